// Stand-in for the Ctrip OpenAPI sample's HttpAccessAdapter2: start() sends the domestic flight search
// request (OTA_FlightSearch) over HTTP and returns the reply's XML, never null: an empty XML document
// when the request fails.
package com.ctrip.openapi.java.base;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class HttpAccessAdapter2 {
    public static final String FLIGHT_SEARCH_URL = "http://openapi.ctrip.com/Flight/DomesticFlight/OTA_FlightSearch.asmx";

    /** One-way flights from Shanghai (SHA) to Beijing (BJS) for tomorrow. */
    public static String start() {
        String departDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US)
                .format(new Date(System.currentTimeMillis() + 24L * 60 * 60 * 1000));
        String request = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<Request>" + HttpAccessAdapter.header("OTA_FlightSearch")
                + "<FlightSearchRequest><SearchType>S</SearchType><Routes><FlightRoute>"
                + "<DepartCity>SHA</DepartCity><ArriveCity>BJS</ArriveCity>"
                + "<DepartDate>" + departDate + "</DepartDate>"
                + "</FlightRoute></Routes></FlightSearchRequest></Request>";
        return HttpAccessAdapter.sendRequestToUrl(request, FLIGHT_SEARCH_URL);
    }
}
