/*
 * Issues an HTTP POST with the given parameters as soon as a constructor taking a Handler runs,
 * and routes the reply through a MyHttpResponsePostHandler to that Handler.
 */
package com.sydedex.chatuidemo.task;

import android.os.Handler;

import com.loopj.android.http.RequestParams;

public class PostAsnyRequest extends BaseAsnyRequest {

    public MyHttpResponsePostHandler myHandler;

    /**
     * Stores url and params only; nothing is sent and myHandler stays null.
     */
    public PostAsnyRequest(String url, RequestParams params) {
        super(url, params);

    }

    public PostAsnyRequest(String url, RequestParams params, Handler mHandler,
                           String token) {
        super(url, params, mHandler, token);
        myHandler = new MyHttpResponsePostHandler(mHandler);
        AsyncHttpClientUtils.post(url, params, myHandler, token);

    }

    public PostAsnyRequest(String url, RequestParams params, Handler mHandler) {
        super(url, params, mHandler);
        myHandler = new MyHttpResponsePostHandler(mHandler);
        AsyncHttpClientUtils.post(url, params, myHandler);
    }

}
