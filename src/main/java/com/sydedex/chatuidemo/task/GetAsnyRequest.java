/*
 * Issues an HTTP GET as a side effect of construction and wires the reply into a
 * MyHttpResponseHandler, which posts SUCCESS or FAIL messages to the given Handler.
 */
package com.sydedex.chatuidemo.task;

import android.os.Handler;

import com.loopj.android.http.RequestParams;

public class GetAsnyRequest extends BaseAsnyRequest {
    public MyHttpResponseHandler handler;

    public GetAsnyRequest(String url, RequestParams params) {
        super(url, params);

    }

    public GetAsnyRequest(String url, RequestParams params, Handler mHandler) {
        super(url, params, mHandler);

    }


    /**
     * Sends right away; the constructors taking RequestParams only store values and send nothing.
     */
    public GetAsnyRequest(String url, Handler mHandler) {
        super(url, mHandler);
        handler = new MyHttpResponseHandler(mHandler);
        AsyncHttpClientUtils.get(url, handler);

    }

    public GetAsnyRequest(String url, Handler mHandler, String token) {
        super(url, mHandler);
        handler = new MyHttpResponseHandler(mHandler);
        AsyncHttpClientUtils.get(url, handler, token);

    }


}
