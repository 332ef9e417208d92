/*
 * Asks the number-lookup web service where a mobile number is registered, with one blocking HTTP
 * GET per call, and returns the body of the answer as text.
 */
package com.sydedex.chatuidemo.service;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Where a mobile number is registered, from the number-lookup web service. The answer reads
 * "<number>：<province> <city> <card type>", e.g. "13812345678：江苏 南京 江苏移动全球通卡".
 */
public class MobileService {
	private static final String URL = "http://service.example/WebServices/MobileCodeWS.asmx/getMobileCodeInfo?userID=&mobileCode=";

	/** Blocks until the service answers; throws when it cannot be reached. */
	public static String getMobileBelong(String mobile) throws Exception {
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			// The number is appended to the query as given, with no encoding.
			HttpResponse response = client.execute(new HttpGet(URL + mobile));
			if (response.getStatusLine().getStatusCode() != 200) {
				throw new Exception("lookup failed: " + response.getStatusLine());
			}
			return EntityUtils.toString(response.getEntity(), "UTF-8").trim();
		} finally {
			// Runs on success and on any exception, so each call's own client releases its
			// connections.
			client.getConnectionManager().shutdown();
		}
	}
}
