// Stand-in for the Ctrip OpenAPI sample's HttpAccessAdapter: start() sends the hotel search request
// (OTA_HotelSearch) over HTTP and returns the reply's XML, never null: an empty XML document when the
// request fails.
package com.ctrip.openapi.java.base;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class HttpAccessAdapter {
    public static final String HOTEL_SEARCH_URL = "http://openapi.ctrip.com/Hotel/OTA_HotelSearch.asmx";
    /** What start() returns when the request fails. */
    public static final String EMPTY_RESPONSE = "<?xml version=\"1.0\" encoding=\"utf-8\"?><Response/>";

    /** The hotels of the city with Ctrip code 2 (Shanghai). */
    public static String start() {
        String request = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<Request>" + header("OTA_HotelSearch")
                + "<HotelRequest><RequestBody xmlns:ns=\"http://www.opentravel.org/OTA/2003/05\">"
                + "<ns:OTA_HotelSearchRQ Version=\"1.0\" PrimaryLangID=\"zh\">"
                + "<ns:Criteria AvailableOnlyIndicator=\"true\"><ns:Criterion>"
                + "<ns:HotelRef HotelCityCode=\"2\"/>"
                + "</ns:Criterion></ns:Criteria>"
                + "</ns:OTA_HotelSearchRQ></RequestBody></HotelRequest></Request>";
        return sendRequestToUrl(request, HOTEL_SEARCH_URL);
    }

    static String header(String requestType) {
        String timeStamp = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(new Date());
        return "<Header AllianceID=\"\" SID=\"\" TimeStamp=\"" + timeStamp + "\" RequestType=\"" + requestType
                + "\" Signature=\"\"/>";
    }

    /** POSTs the request XML to url and returns the reply's body, or EMPTY_RESPONSE on any failure. */
    public static String sendRequestToUrl(String requestContent, String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            try {
                out.write(requestContent.getBytes("UTF-8"));
            } finally {
                out.close();
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return EMPTY_RESPONSE;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    body.write(buffer, 0, n);
                }
            } finally {
                in.close();
            }
            String xml = body.toString("UTF-8").trim();
            return xml.length() == 0 ? EMPTY_RESPONSE : xml;
        } catch (Exception e) {
            return EMPTY_RESPONSE;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
