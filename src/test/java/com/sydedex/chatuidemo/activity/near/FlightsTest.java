/*
 * Drives the flight search from the order screen to the list and then to one flight's detail, with
 * the travel service's XML reply served in place of the network. A round-trip search must start
 * the list activity with flag 1. The list must show both flights and a total count. The second row
 * must open a detail page showing the round trip, its flight number and its price.
 */
package com.sydedex.chatuidemo.activity.near;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.sydedex.chatuidemo.AppTestRunner;

/** Flights from the travel service's replies, as the discover entries reach them. */
@RunWith(AppTestRunner.class)
public class FlightsTest {
    /**
     * Replies are matched on this exact service URL, so it must match what the activities request.
     */
    static final String FLIGHT_URL = "http://openapi.ctrip.com/Flight/DomesticFlight/OTA_FlightSearch.asmx";

    /**
     * Each test begins with a served backend and a signed-in user "u1" with token "tok".
     */
    @Before
    public void serve() throws Exception {
        TestSupport.serve();
        TestSupport.signIn("u1", "u1", "tok");
    }

    @Test
    public void returnFlightsAreListedAndOneOpens() throws Exception {
        // The XML nests the flight list under the response, route and list elements that the
        // parser walks; two flights give the count "共2条" checked below.
        TestSupport.reply(FLIGHT_URL, "<?xml version=\"1.0\" encoding=\"utf-8\"?><Response><FlightSearchResponse>"
                + "<FlightSearchRS xmlns=\"http://ctrip.com/\"><FlightRoutes><DomesticFlightRoute><FlightsList>"
                + flight("CA1501", "BJS", "SHA", "870") + flight("MU5102", "BJS", "SHA", "920")
                + "</FlightsList></DomesticFlightRoute></FlightRoutes></FlightSearchRS></FlightSearchResponse></Response>");
        OrderTicketActivity order = Robolectric.buildActivity(OrderTicketActivity.class).setup().get();
        // Choosing the round-trip option before searching is what makes the started intent carry
        // flag 1 instead of the default 0.
        order.findViewById(R.id.double_ticket).performClick();
        order.findViewById(R.id.search_ticket).performClick();
        Intent toList = TestSupport.started(order);
        assertEquals(1, toList.getIntExtra("flag", 0));

        // The list activity is built from the exact intent the order screen started, so its extras
        // reach it unchanged.
        AllTicketsActivity flights = Robolectric.buildActivity(AllTicketsActivity.class, toList).setup().get();
        ListView list = flights.findViewById(R.id.tickets_list);
        // Rows appear only after the background parse, so the test waits for the second flight's
        // number.
        assertTrue(TestSupport.waitUntil(() -> TestSupport.rows(list).contains("MU5102")));
        assertTrue(TestSupport.text(flights.findViewById(R.id.flight_size)).contains("共2条"));

        // Row 1 is the second flight, MU5102 priced 920, so the detail must show "￥920" and not
        // 870.
        TestSupport.clickRow(list, 1);
        TicketDetailActivity shown = Robolectric.buildActivity(TicketDetailActivity.class,
                TestSupport.started(flights)).setup().get();
        String text = TestSupport.text(shown.getWindow().getDecorView());
        assertTrue(text, text.contains("往返") && text.contains("MU5102") && text.contains("￥920"));
    }

    /**
     * Builds one DomesticFlightData element with fixed take-off and arrival times and a "free
     * meal" note, so only the number, cities and price differ between flights.
     */
    static String flight(String no, String from, String to, String price) {
        return "<DomesticFlightData><DepartCityCode>" + from + "</DepartCityCode><ArriveCityCode>" + to
                + "</ArriveCityCode><TakeOffTime>2015-07-01T08:00:00</TakeOffTime><ArriveTime>2015-07-01T10:10:00"
                + "</ArriveTime><Rernote>free meal</Rernote><Price>" + price + "</Price><Flight>" + no
                + "</Flight></DomesticFlightData>";
    }
}
