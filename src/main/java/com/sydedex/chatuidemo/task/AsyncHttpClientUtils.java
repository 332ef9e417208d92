/*
 * Sends the app's GET and POST requests through one shared loopj client with a 15-second timeout.
 * Each request method comes in two forms: a plain one and one that adds a "Token" header.
 * Responses reach the caller's handler asynchronously.
 */
package com.sydedex.chatuidemo.task;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.Header;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * 应用共用的异步 HTTP 客户端（loopj）。带 token 的请求把 token 放在请求头 "Token" 里。
 */
public class AsyncHttpClientUtils {

	/**
	 * 每个请求用自己的上下文（继承共用的上下文）：loopj 让所有请求共用一个上下文，并发时一个请求会读到另一个请求已释放的连接
	 */
	private static final AsyncHttpClient client = new AsyncHttpClient() {
		@Override
		protected RequestHandle sendRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
				String contentType, ResponseHandlerInterface responseHandler, Context context) {
			// BasicHttpContext takes the shared context as its parent, so attributes set during
			// this request stay in the child while lookups still fall back to the shared context.
			return super.sendRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType, responseHandler,
					context);
		}
	};
	private static AsyncHttpClientUtils instance;

	static {
		// The timeout is in milliseconds and is set once, when the class loads.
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
		// With a null Android context and null params, only the URL and the header are sent.
		client.get(null, url, tokenHeader(token), null, handler);
	}

	public static void post(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		client.post(url, params, handler);
	}

	public static void post(String url, RequestParams params, AsyncHttpResponseHandler handler, String token) {
		client.post(null, url, tokenHeader(token), params, null, handler);
	}

	private static Header[] tokenHeader(String token) {
		// The token goes into the header value exactly as given.
		return new Header[] { new BasicHeader("Token", token) };
	}
}
