/*
 * Exercises partner search through a SearchPartner list and a SearchKey filter screen, and
 * publishing one's own partner profile with ReleaseSearchPartner. The filter screen's result
 * intent is fed back to the list by hand, and the list then sends a filtered search. Later pages
 * and refreshes must keep those filters, and a refresh must not duplicate rows. The JSON helpers
 * build partner records so that page size and row counts can be controlled.
 */
package com.sydedex.chatuidemo.activity.near;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.AppTestRunner;
import com.sydedex.chatuidemo.TestSupport;
import com.sydedex.chatuidemo.activity.function.ReleaseSearchPartner;
import com.sydedex.chatuidemo.widget.AutoListView;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Partner search: the hub's choice, then an advanced search with filters. */
@RunWith(AppTestRunner.class)
public class PartnerTest {
    /**
     * Builds one partner record. Only the id and the nickname vary, so rows can be matched by
     * nickname.
     */
    static String partner(String id, String nick) {
        return "{\"UserId\":\"" + id + "\",\"NickName\":\"" + nick + "\",\"Photo\":\"\",\"BirthDay\":\"1992-03-04\","
                + "\"Height\":165,\"Region\":110101,\"Sex\":2,\"Degree\":4,\"Salary\":2}";
    }

    /** A full page of ten partners, the named one first. */
    private static String page(String id, String nick) {
        // Gives ten records with ids id, id-2 … id-10 and nicknames nick, nick2 … nick10. For
        // example, page("p1", "Lily") ends with p1-10/Lily10, a full page that lets the list page
        // further.
        StringBuilder page = new StringBuilder("[" + partner(id, nick));
        for (int i = 2; i <= 10; i++) {
            page.append(",").append(partner(id + "-" + i, nick + i));
        }
        return page + "]";
    }

    @Test
    public void partnersAreSearchedWithFilters() throws Exception {
        TestSupport.serve();
        TestSupport.signIn("u1", "u1", "tok");
        TestSupport.reply("http://api.example/Mate/Search", page("p1", "Lily"));
        SearchPartner activity = Robolectric.buildActivity(SearchPartner.class, new Intent()
                .putExtra("sex", 2).putExtra("AffectionState", 0).putExtra("flag", false)).setup().get();
        // The first search is form-encoded, and its Sex and AffectionState come straight from the
        // intent extras.
        String first = TestSupport.awaitRequest("https://api.example/Mate/Search").body;
        assertTrue(first, first.contains("Sex=2") && first.contains("AffectionState=0"));
        ListView list = activity.findViewById(R.id.partner_list);
        assertTrue(TestSupport.waitUntil(() -> TestSupport.rows(list).contains("Lily")));

        // The advanced-search button starts the filter screen, and its intent is kept so the
        // result can be routed back to this activity later.
        activity.findViewById(R.id.vip_search).performClick();
        Intent toKey = TestSupport.started(activity);
        SearchKey key = Robolectric.buildActivity(SearchKey.class, toKey).setup().get();
        ((Spinner) key.findViewById(R.id.spinner_sex)).setSelection(1);
        ((Spinner) key.findViewById(R.id.spinner_ageTo)).setSelection(2);
        ((Spinner) key.findViewById(R.id.spinner_ageEnd)).setSelection(4);
        ((Spinner) key.findViewById(R.id.spinner_state)).setSelection(1);
        // Pressing search on the filter screen must finish it with RESULT_OK. The assertions below
        // link the spinner indices 1, 2, 4 and 1 to Sex=2, MinAge=20, MaxAge=30 and
        // AffectionState=8.
        key.findViewById(R.id.partner_search).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(key).getResultCode());

        TestSupport.reply("http://api.example/Mate/Search", page("p2", "Anna"));
        // Robolectric does not deliver results between activities built separately, so the filter
        // result is handed to the list by hand.
        shadowOf(activity).receiveResult(toKey, Activity.RESULT_OK, shadowOf(key).getResultIntent());
        assertTrue(TestSupport.waitUntil(() -> TestSupport.sent("Mate/Search").size() == 2));
        String second = TestSupport.sent("Mate/Search").get(1).body;
        assertTrue(second, second.contains("Sex=2") && second.contains("MinAge=20")
                && second.contains("MaxAge=30") && second.contains("AffectionState=8"));
        assertTrue(TestSupport.waitUntil(() -> TestSupport.rows(list).contains("Anna")));

        TestSupport.reply("http://api.example/Mate/Search", page("p3", "Bob"));
        TestSupport.loadMore((AutoListView) list);
        assertTrue(TestSupport.waitUntil(() -> TestSupport.sent("Mate/Search").size() == 3));
        String next = TestSupport.sent("Mate/Search").get(2).body;
        // The load-more request is sent as JSON rather than form fields. It keeps the age filters
        // and asks for page 2.
        assertTrue(next, next.contains("\"MinAge\":20") && next.contains("\"MaxAge\":30") && next.contains("\"PageNo\":2"));
        assertTrue(TestSupport.waitUntil(() -> TestSupport.rows(list).contains("Bob")));

        // A refresh puts the first page again at the top, without repeating its rows.
        TestSupport.reply("http://api.example/Mate/Search", page("p2", "Anna"));
        // At this point the list holds Anna's page and Bob's page, 20 partners in all. The refresh
        // serves Anna's page again.
        TestSupport.pullDown((AutoListView) list);
        assertTrue(TestSupport.waitUntil(() -> TestSupport.sent("Mate/Search").size() == 4));
        TestSupport.drain();
        // Two partners a row: 20 partners.
        assertEquals(10, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }

    @Test
    public void aFullSearchAfterAShortListPagesAndRefreshes() throws Exception {
        TestSupport.serve();
        TestSupport.signIn("u1", "u1", "tok");
        TestSupport.reply("http://api.example/Mate/Search", "[" + partner("p1", "Lily") + "]");
        SearchPartner activity = Robolectric.buildActivity(SearchPartner.class, new Intent()
                .putExtra("sex", 2).putExtra("AffectionState", 0).putExtra("flag", false)).setup().get();
        AutoListView list = activity.findViewById(R.id.partner_list);
        assertTrue(TestSupport.waitUntil(() -> TestSupport.rows(list).contains("Lily")));

        activity.findViewById(R.id.vip_search).performClick();
        Intent toKey = TestSupport.started(activity);
        SearchKey key = Robolectric.buildActivity(SearchKey.class, toKey).setup().get();
        // No spinner is changed, so the filter screen returns its default filters.
        key.findViewById(R.id.partner_search).performClick();
        TestSupport.reply("http://api.example/Mate/Search", page("p2", "Anna"));
        shadowOf(activity).receiveResult(toKey, Activity.RESULT_OK, shadowOf(key).getResultIntent());
        assertTrue(TestSupport.waitUntil(() -> TestSupport.rows(list).contains("Anna")));

        TestSupport.loadMore(list);
        // The requests are counted in order: the first search, the advanced search, then
        // load-more, so load-more is the third request and asks for page 2.
        assertTrue(TestSupport.waitUntil(() -> TestSupport.sent("Mate/Search").size() == 3));
        assertTrue(TestSupport.sent("Mate/Search").get(2).body.contains("\"PageNo\":2"));
        TestSupport.pullDown(list);
        assertTrue(TestSupport.waitUntil(() -> TestSupport.sent("Mate/Search").size() == 4));
        // The fourth request is the pull-down, and it goes back to page 1.
        assertTrue(TestSupport.sent("Mate/Search").get(3).body.contains("\"PageNo\":1"));
    }

    @Test
    public void myPartnerProfileIsPublishedAfterEditingAgain() throws Exception {
        TestSupport.serve();
        TestSupport.signIn("u1", "u1", "tok");
        TestSupport.reply("http://micapi.example/Mate/CompleteInfo", "1");
        TestSupport.reply("http://micapi.example/User/AddShopPower", "0");
        ReleaseSearchPartner activity = Robolectric.buildActivity(ReleaseSearchPartner.class).setup().get();
        // The dismiss button opens a confirmation dialog, and its positive button has to be
        // pressed before the form can be used. Settle lets the work started by that press finish.
        activity.findViewById(R.id.partner_disimiss).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.settle();
        EditText minAge = activity.findViewById(R.id.objpartner_agemin);
        // The age field starts disabled and only becomes editable after the edit button is
        // pressed.
        assertFalse(minAge.isEnabled());
        activity.findViewById(R.id.edit_info).performClick();
        assertTrue(minAge.isEnabled());

        minAge.setText("25");
        ((EditText) activity.findViewById(R.id.objpartner_agemax)).setText("30");
        ((EditText) activity.findViewById(R.id.objpartner_height)).setText("170");
        activity.findViewById(R.id.partner_submit).performClick();
        // The minimum age is sent as a birth date on January 1 of the current year minus the age.
        // For example, with current year Y and age 25, the body holds ObjReq_minBirth=(Y-25)-1-1.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        String body = TestSupport.awaitRequest("Mate/CompleteInfo").body;
        assertTrue(body, body.contains("UserId=u1") && body.contains("ObjReq_height=170")
                && body.contains("ObjReq_minBirth=" + (year - 25) + "-1-1"));
        // After the profile is saved, a second call is sent to AddShopPower, and then the activity
        // finishes.
        assertTrue(TestSupport.awaitRequest("User/AddShopPower").body.contains("ShopName=openzdx"));
        assertTrue(TestSupport.waitUntil(activity::isFinishing));
    }

    @Test
    public void myPartnerProfileWithoutAHeightIsNotPublished() throws Exception {
        TestSupport.serve();
        TestSupport.signIn("u1", "u1", "tok");
        TestSupport.reply("http://micapi.example/Mate/CompleteInfo", "1");
        ReleaseSearchPartner activity = Robolectric.buildActivity(ReleaseSearchPartner.class).setup().get();
        ((EditText) activity.findViewById(R.id.objpartner_agemin)).setText("25");
        ((EditText) activity.findViewById(R.id.objpartner_agemax)).setText("30");
        activity.findViewById(R.id.partner_submit).performClick();
        // Settle gives any pending request time to go out, so an empty list of sent requests means
        // the submit was refused.
        TestSupport.settle();
        assertTrue(TestSupport.sent("Mate/CompleteInfo").isEmpty());
    }
}
