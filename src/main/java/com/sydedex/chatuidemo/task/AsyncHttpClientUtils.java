package com.sydedex.chatuidemo.task;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

/**
 * 应用共用的异步 HTTP 客户端（loopj）。带 token 的请求把 token 放在请求头 "Token" 里。
 */
public class AsyncHttpClientUtils {

	private static final AsyncHttpClient client = new AsyncHttpClient();
	private static AsyncHttpClientUtils instance;

	static {
		client.setTimeout(15 * 1000);
	}

	public static synchronized AsyncHttpClientUtils getInstance() {
		if (instance == null) {
			instance = new AsyncHttpClientUtils();
		}
		return instance;
	}

	public static void get(String url, AsyncHttpResponseHandler handler) {
		client.get(url, handler);
	}

	public static void get(String url, AsyncHttpResponseHandler handler, String token) {
		client.get(null, url, tokenHeader(token), null, handler);
	}

	public static void post(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		client.post(url, params, handler);
	}

	public static void post(String url, RequestParams params, AsyncHttpResponseHandler handler, String token) {
		client.post(null, url, tokenHeader(token), params, null, handler);
	}

	private static Header[] tokenHeader(String token) {
		return new Header[] { new BasicHeader("Token", token) };
	}
}
