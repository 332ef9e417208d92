/*
 * Holds the URL, request parameters, token and Android Handler that the GET and POST request
 * subclasses are built from. Each constructor only stores its arguments through the setters, and
 * any sending happens in a subclass constructor. Fields that a constructor does not take stay
 * null.
 */
package com.sydedex.chatuidemo.task;

import android.os.Handler;

import com.google.gson.JsonObject;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public abstract class BaseAsnyRequest {
    AsyncHttpClientUtils clientUtils = AsyncHttpClientUtils.getInstance();

    private String url;

    private RequestParams params;

    private String token;

    /**
     * Handler stored for the request; the subclasses build their response handlers from the same
     * constructor argument.
     */
    private Handler mHandler;

    public int Tag;

    public BaseAsnyRequest(String url, Handler mHandler) {
        super();
        setUrl(url);
        setmHandler(mHandler);
    }

    public BaseAsnyRequest(String url, RequestParams params) {
        super();
        setUrl(url);
        setParams(params);
    }

    public BaseAsnyRequest(String url, RequestParams params, Handler mHandler) {
        super();
        setUrl(url);
        setParams(params);
        setmHandler(mHandler);

    }

    /**
     * Only constructor that sets the token; after the other constructors getToken returns null.
     */
    public BaseAsnyRequest(String url, RequestParams params, Handler mHandler,
                           String token) {
        super();
        setUrl(url);
        setParams(params);
        setmHandler(mHandler);
        setToken(token);
    }


    public RequestParams getParams(JsonObject object){
        RequestParams params=new RequestParams();


        return null;

    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public RequestParams getParams() {
        return params;
    }

    public void setParams(RequestParams params) {
        this.params = params;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Handler getmHandler() {
        return mHandler;
    }

    public void setmHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    public JsonHttpResponseHandler httpResponseHandler() {

        return null;
    }

}
