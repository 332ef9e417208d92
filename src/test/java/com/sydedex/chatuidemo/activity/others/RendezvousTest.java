/*
 * Tests the dates ("rendezvous") screens: a list near the user filtered by type, paging and
 * refresh, a details screen that records a view and a join, and creating a date after choosing a
 * place in a web page. The date() and dates() helpers build appointment JSON in the server's
 * shape. The same JSON is also parsed with Gson for the details screen, and shown() counts only
 * data rows. A fixed user and location are set before each test.
 */
package com.sydedex.chatuidemo.activity.others;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.sydedex.chatuidemo.DemoApplication;
import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.TestSupport;
import com.sydedex.chatuidemo.db.entity.Appointment;
import com.sydedex.chatuidemo.widget.AutoListView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.sydedex.chatuidemo.AppTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Dates: listed near me by type, joined, and created. */
@RunWith(AppTestRunner.class)
public class RendezvousTest {
    /**
     * Builds one appointment with the given id and text. The poster is user u9, the business is
     * 5544, and there is one join record.
     */
    static String date(int id, String content) {
        return "{\"id\":" + id + ",\"DataType\":\"看电影\",\"DateState\":0,\"AddTime\":\"2015-06-12T08:30:00\","
                + "\"MeetingTime\":\"2015-06-20 19:00\",\"Business_id\":\"5544\",\"ObjectType\":\"限女生\","
                + "\"PayType\":\"我请客\",\"DateContent\":\"" + content + "\",\"UserId\":\"u9\",\"distance\":300,"
                + "\"address\":\"Wanda\",\"AppointmentRecords\":[{\"id\":1,\"IsEntered\":1,\"UserId\":\"u8\"}]}";
    }

    @Before
    public void serve() throws Exception {
        // Signing in and setting the location before each test supplies the user id and the
        // coordinates the screens send.
        TestSupport.serve();
        TestSupport.signIn("u1", "u1", "tok");
        DemoApplication.setLocation("116.4", "39.9");
    }

    @Test
    public void datesOfATypeAreListedNearMeAndOneOpens() throws Exception {
        TestSupport.reply("http://api.example/Appointments/LocalSerch",
                "[" + date(11, "Movie night") + "," + date(12, "Late show") + "]");
        RendezvousActivity activity = Robolectric.buildActivity(RendezvousActivity.class,
                new Intent().putExtra("type", 2)).setup().get();
        String body = TestSupport.awaitRequest("https://api.example/Appointments/LocalSerch").body;
        assertTrue(body, body.contains("MtType=4") && body.contains("longitude=116.4") && body.contains("latitude=39.9"));
        ListView list = activity.findViewById(R.id.list_rendezvous);
        assertTrue(TestSupport.waitUntil(() -> TestSupport.rows(list).contains("Late show")));
        // Each date's poster profile (u9) is also requested, so the list fetches user data for its
        // rows.
        assertNotNull(TestSupport.awaitRequest("https://api.example/User/Id/u9"));

        TestSupport.clickRow(list, 1);
        Intent next = TestSupport.started(activity);
        assertEquals(RendezvousInfoActivity.class.getName(), next.getComponent().getClassName());
        // The second row opens details, and the whole Appointment is passed as a serializable
        // extra; its id is 12.
        assertEquals(12, ((Appointment) next.getSerializableExtra("data")).getId());
    }

    /** n dates with ids from first on. */
    private static String dates(int first, int n) {
        // The ids run from first to first+n-1. For example, dates(11, 10) yields ids 11 to 20 with
        // texts "Date 11" … "Date 20".
        StringBuilder sb = new StringBuilder("[");
        for (int id = first; id < first + n; id++) {
            sb.append(id == first ? "" : ",").append(date(id, "Date " + id));
        }
        return sb.append("]").toString();
    }

    /**
     * Counts data rows only, by subtracting the pull-down header and the load-more footer from the
     * adapter count.
     */
    private static int shown(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void aFullTabAfterAShortOneLoadsMoreAndRefreshesFromPageOne() throws Exception {
        String url = "http://api.example/Appointments/LocalSerch";
        TestSupport.reply(url, dates(1, 2));
        RendezvousActivity activity = Robolectric.buildActivity(RendezvousActivity.class,
                new Intent().putExtra("type", 2)).setup().get();
        AutoListView list = activity.findViewById(R.id.list_rendezvous);
        // Two dates are a short page.
        assertTrue(TestSupport.waitUntil(() -> shown(list) == 2));
        TestSupport.reply(url, dates(11, 10));
        // Switching to the first tab sends the second request, which returns a full page of ten.
        activity.findViewById(R.id.radio0).performClick();
        assertTrue(TestSupport.waitUntil(() -> shown(list) == 10));

        TestSupport.reply(url, dates(21, 10));
        TestSupport.loadMore(list);
        assertTrue(TestSupport.waitUntil(() -> shown(list) == 20));
        // The third request is the load-more, and it asks for pageNo 2 in a JSON body.
        assertTrue(TestSupport.sent("LocalSerch").get(2).body.contains("\"pageNo\":2"));

        TestSupport.reply(url, dates(11, 10));
        // The fourth request is the pull-down. The drain lets its reply be applied before the rows
        // are counted.
        TestSupport.pullDown(list);
        assertTrue(TestSupport.waitUntil(() -> TestSupport.sent("LocalSerch").size() == 4));
        TestSupport.drain();
        String refresh = TestSupport.sent("LocalSerch").get(3).body;
        assertTrue(refresh, refresh.contains("\"pageNo\":1") && refresh.contains("\"MtType\":1"));
        // The refresh asks for page 1 of the first tab's type (MtType 1), and the ten rows show
        // that the earlier 20 were replaced.
        assertEquals(10, shown(list));
    }

    @Test
    public void aDateIsRecordedAsSeenAndJoined() throws Exception {
        TestSupport.reply("http://api.example/Appointments/IsBrowseppointmentRecords", "0");
        TestSupport.reply("http://api.example/Appointments/AppointmentRecords", "1");
        TestSupport.reply("http://api.example/Appointments/LocalSerch", "[" + date(11, "Movie night") + "]");
        // Parsing the same JSON the list would receive gives the details screen an Appointment of
        // the same shape the list passes.
        List<Appointment> dates = new com.google.gson.Gson().fromJson("[" + date(11, "Movie night") + "]",
                new com.google.gson.reflect.TypeToken<List<Appointment>>() { }.getType());
        RendezvousInfoActivity activity = Robolectric.buildActivity(RendezvousInfoActivity.class,
                new Intent().putExtra("data", dates.get(0))).setup().get();
        // Opening the details sends a record with IsEntered=0, a view without joining.
        assertTrue(TestSupport.awaitRequest("Appointments/AppointmentRecords").body.contains("IsEntered=0"));

        // join is called with a null view, so it must not depend on the clicked view.
        activity.join(null);
        assertTrue(TestSupport.waitUntil(() -> TestSupport.sent("Appointments/AppointmentRecords").size() == 2));
        String joined = TestSupport.sent("Appointments/AppointmentRecords").get(1).body;
        // A second record is sent, with IsEntered=1 for this user and date 11.
        assertTrue(joined, joined.contains("AppointmentId=11") && joined.contains("UserId=u1")
                && joined.contains("IsEntered=1"));
    }

    @Test
    public void aDateIsCreated() throws Exception {
        TestSupport.reply("http://rendezvous.example/Appointments/AddAppointment", "5");
        ApplyRendezvousActivity activity = Robolectric.buildActivity(ApplyRendezvousActivity.class).setup().get();
        // Tapping the address field opens the place picker in a web view.
        activity.findViewById(R.id.rendezvous_address).performClick();
        Intent toPlace = TestSupport.started(activity);
        EatPlayActivity place = Robolectric.buildActivity(EatPlayActivity.class, toPlace).setup().get();
        WebView web = place.findViewById(R.id.webview);
        // The place is chosen by simulating a navigation to a shop page. The request body below
        // shows that 5544 is taken from that URL as Business_id.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://m.dianping.com/shop/5544");
        place.findViewById(R.id.btn_sure).performClick();
        // The picker's own result code and intent are passed back by hand, because Robolectric
        // does not route results between the two activities.
        shadowOf(activity).receiveResult(toPlace, shadowOf(place).getResultCode(), shadowOf(place).getResultIntent());
        assertEquals("已选择", ((TextView) activity.findViewById(R.id.address)).getText().toString());
        // The chosen type button decides the DataType value, which is compared below in its
        // URL-encoded form.
        activity.findViewById(R.id.radio1).performClick();
        ((TextView) activity.findViewById(R.id.time)).setText("2030-01-02  19:30");
        activity.findViewById(R.id.tv_finish).performClick();
        String body = TestSupport.awaitRequest("https://rendezvous.example/Appointments/AddAppointment").body;
        // The form encoding turns the two spaces in the time into ++ and the colon into %3A.
        assertTrue(body, body.contains("MeetingTime=2030-01-02++19%3A30") && body.contains("UserId=u1")
                && body.contains("Business_id=5544")
                && body.contains("DataType=%E7%94%B5%E5%BD%B1"));
        // Success is reported in an alert dialog once the server replies, so the test waits for
        // the dialog before reading its message.
        assertTrue(TestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        assertEquals("发布成功", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
