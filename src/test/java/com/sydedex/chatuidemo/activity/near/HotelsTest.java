/*
 * Drives the hotel search from the search screen to the hotel list and then to one hotel's detail,
 * with the travel service's XML served as the reply. The search button must start
 * AllHotelActivity. That list must show both hotels from the Property elements, and tapping the
 * second row must open a detail that shows its name.
 */
package com.sydedex.chatuidemo.activity.near;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.AppTestRunner;
import com.sydedex.chatuidemo.TestSupport;
import com.sydedex.chatuidemo.activity.function.AllHotelActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** Hotels from the travel service's replies, as the discover entries reach them. */
@RunWith(AppTestRunner.class)
public class HotelsTest {
    /**
     * Replies are matched on this exact URL, so it has to match what the hotel activities request.
     */
    static final String HOTEL_URL = "http://openapi.ctrip.com/Hotel/OTA_HotelSearch.asmx";

    @Before
    public void serve() throws Exception {
        TestSupport.serve();
        TestSupport.signIn("u1", "u1", "tok");
    }

    @Test
    public void hotelsAreListedAndOneOpens() throws Exception {
        // Hotels are read from the attributes of each Property element inside the OTA namespace,
        // not from child elements.
        TestSupport.reply(HOTEL_URL, "<?xml version=\"1.0\" encoding=\"utf-8\"?><Response><HotelResponse>"
                + "<OTA_HotelSearchRS xmlns=\"http://www.opentravel.org/OTA/2003/05\"><Properties>"
                + "<Property HotelCode=\"101\" HotelName=\"Lakeside Inn\" HotelCityCode=\"2\"/>"
                + "<Property HotelCode=\"102\" HotelName=\"Harbour Hotel\" HotelCityCode=\"2\"/>"
                + "</Properties></OTA_HotelSearchRS></HotelResponse></Response>");
        HotelActivity order = Robolectric.buildActivity(HotelActivity.class).setup().get();
        order.findViewById(R.id.search_hotel).performClick();
        // The list activity is then built from this very intent, so any extras the search screen
        // puts on it reach the list.
        Intent toList = TestSupport.started(order);
        assertEquals(AllHotelActivity.class.getName(), toList.getComponent().getClassName());

        AllHotelActivity hotels = Robolectric.buildActivity(AllHotelActivity.class, toList).setup().get();
        ListView list = hotels.findViewById(R.id.hotel_list);
        // Rows appear only after the background request and parse, so the test waits for the
        // second hotel before checking the first.
        assertTrue(TestSupport.waitUntil(() -> TestSupport.rows(list).contains("Harbour Hotel")));
        assertTrue(TestSupport.rows(list).contains("Lakeside Inn"));

        // Row 1 is "Harbour Hotel", so the detail built from the started intent must show that
        // name and not the first hotel's.
        TestSupport.clickRow(list, 1);
        Intent detail = TestSupport.started(hotels);
        HotelDetailActivity shown = Robolectric.buildActivity(HotelDetailActivity.class, detail).setup().get();
        assertTrue(TestSupport.text(shown.getWindow().getDecorView()).contains("Harbour Hotel"));
    }

}
