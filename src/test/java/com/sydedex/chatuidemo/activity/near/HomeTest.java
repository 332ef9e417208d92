/*
 * Covers housing in three flows: listings of one type, a search filtered by region and house type,
 * and publishing a listing. Each test serves a backend, signs in as "u1" and registers the region
 * table, so region code 110101 can be shown as "北京北京市东城区". The search flow goes through a popup, a
 * province chooser result and a spinner before the submit button sends a form. The publish flow
 * fills the form and expects the activity to finish once the server answers.
 */
package com.sydedex.chatuidemo.activity.near;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.AppTestRunner;
import com.sydedex.chatuidemo.TestSupport;
import com.sydedex.chatuidemo.activity.choose.ChooseProvince;
import com.sydedex.chatuidemo.activity.function.ReleaseHome;
import com.sydedex.chatuidemo.activity.others.HomeDeailInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Housing: listings of a type, a search by region and type, a listing published. */
@RunWith(AppTestRunner.class)
public class HomeTest {
    /**
     * Builds one listing in the JSON shape the list parses; every listing shares region 110101,
     * price 1500 and size 60, and only the id and address differ.
     */
    static String home(int id, String address) {
        return "{\"id\":" + id + ",\"UserId\":\"u9\",\"SmallImg\":\"\",\"Address\":\"" + address
                + "\",\"Price\":1500,\"Size\":60,\"Region\":110101,\"AddTime\":\"2015-06-12T08:30:00\"}";
    }

    @Before
    public void serve() throws Exception {
        TestSupport.serve();
        TestSupport.signIn("u1", "u1", "tok");
        // Without the region table the list could not turn 110101 into the province, city and
        // region text the assertions wait for.
        TestSupport.replyRegions();
    }

    @Test
    public void listingsOfATypeAreListedAndOneOpens() throws Exception {
        // The URL path carries the "hometype" extra "0" followed by 1 and 10, so starting with
        // that extra must request exactly this path.
        TestSupport.reply("http://api.example/Housing/Search/0/1/10",
                "[" + home(1, "Xinjiekou 1") + "," + home(2, "Dongzhimen 8") + "]");
        SearchHomeActivity activity = Robolectric.buildActivity(SearchHomeActivity.class,
                new Intent().putExtra("hometype", "0")).setup().get();
        ListView list = activity.findViewById(R.id.searchhome_list);
        // Waiting on the region text proves both that the rows arrived and that the region lookup
        // resolved.
        assertTrue(TestSupport.waitUntil(() -> TestSupport.rows(list).contains("北京北京市东城区")));
        assertTrue(TestSupport.rows(list).contains("Xinjiekou 1"));

        // Clicking row 1 opens the second listing, so the detail intent must carry id 2.
        TestSupport.clickRow(list, 1);
        Intent next = TestSupport.started(activity);
        assertEquals(HomeDeailInfo.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("id", 0));
    }

    @Test
    public void listingsAreSearchedByRegionAndType() throws Exception {
        // (the stand-in serves a path as a file or as a folder, so the first list of this run is not found)
        SearchHomeActivity activity = Robolectric.buildActivity(SearchHomeActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.searchhome_list);
        // Opening the filter popup first is needed because the province button and the type
        // spinner live in its content view, fetched just below.
        activity.findViewById(R.id.pop_home).performClick();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        pop.findViewById(R.id.btn_province).performClick();
        Intent choose = TestSupport.started(activity);
        assertEquals(ChooseProvince.class.getName(), choose.getComponent().getClassName());
        // The chooser's result is fed back by hand with the region code 110101 that the later
        // request must contain.
        shadowOf(activity).receiveResult(choose, Activity.RESULT_OK, new Intent()
                .putExtra("province_name", "北京").putExtra("city_name", "北京市")
                .putExtra("region_name", "东城区").putExtra("region_code", 110101));
        Spinner type = pop.findViewById(R.id.sp_house_type);
        // Calling the listener directly with position 2 selects the type, and that position is
        // expected to reach the form as Type=2.
        type.getOnItemSelectedListener().onItemSelected(type, null, 2, 2);

        // The reply is registered only now, just before submit, so that the earlier list load in
        // this test finds no reply.
        TestSupport.reply("http://api.example/Housing/Search", "[" + home(2, "Dongzhimen 8") + "]");
        pop.findViewById(R.id.common_submit).performClick();
        // The trailing "?" picks the filtered search, whose parameters go in the query, and not
        // the path form used for a plain type listing.
        String body = TestSupport.awaitRequest("Housing/Search?").body;
        assertTrue(body, body.contains("Region=110101") && body.contains("Type=2"));
        assertTrue(TestSupport.waitUntil(() -> TestSupport.rows(list).contains("Dongzhimen 8")));
        // The list must be made visible once results arrive, not just filled.
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void aListingIsPublished() throws Exception {
        // The test expects a plain "1" reply to count as an accepted listing, because it waits for
        // the activity to finish.
        TestSupport.reply("http://api.example/Housing/Add", "1");
        ReleaseHome activity = Robolectric.buildActivity(ReleaseHome.class).setup().get();
        // Tapping the area field starts the region chooser, and that started intent is what the
        // result is delivered against.
        activity.findViewById(R.id.home_area).performClick();
        shadowOf(activity).receiveResult(TestSupport.started(activity), Activity.RESULT_OK, new Intent()
                .putExtra("province_name", "北京").putExtra("city_name", "北京市")
                .putExtra("region_name", "东城区").putExtra("region_code", 110101));
        ((EditText) activity.findViewById(R.id.home_address)).setText("Dongzhimen 8");
        ((EditText) activity.findViewById(R.id.home_price)).setText("2000");
        ((EditText) activity.findViewById(R.id.home_tel)).setText("13800000000");
        activity.findViewById(R.id.home_relese).performClick();
        String body = TestSupport.awaitRequest("Housing/Add").body;
        // The body is form-encoded, so the space in "Dongzhimen 8" arrives as "+", and the user id
        // comes from the signed-in session.
        assertTrue(body, body.contains("Region=110101") && body.contains("Price=2000")
                && body.contains("Address=Dongzhimen+8") && body.contains("UserId=u1"));
        // Finishing follows the server's answer asynchronously, so it is polled.
        assertTrue(TestSupport.waitUntil(activity::isFinishing));
    }
}
