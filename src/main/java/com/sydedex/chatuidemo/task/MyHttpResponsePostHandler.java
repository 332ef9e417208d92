/*
 * Forwards messages the same way as MyHttpResponseHandler, but is used for POST replies: success
 * sends the body string with what SUCCESS, and failure logs, then sends the Throwable with what
 * FAIL.
 */
package com.sydedex.chatuidemo.task;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

public class MyHttpResponsePostHandler extends TextHttpResponseHandler {

    /**
     * 10 differs from the GET handler's 0, so a Handler receiving both can tell a POST success
     * apart; FAIL is -1 in both, so failures carry no such distinction.
     */
    public static final int SUCCESS = 10;


    public static final int FAIL = -1;

    public static String TAG = "MyHttpResponseHandler";

    private Handler mHandler;

    public MyHttpResponsePostHandler(Handler mHandler, String tag) {
        super();
        this.mHandler = mHandler;

    }

    public MyHttpResponsePostHandler(Handler mHandler) {
        super();
        this.mHandler = mHandler;

    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
        Log.v(TAG, "返回码：" + statusCode + "  响应内容:" + responseBody + "  错误信息:" + error);
        Message msg = Message.obtain();
        msg.what = FAIL;
        msg.obj = error;
        mHandler.sendMessage(msg);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseBody) {
        Log.v(TAG, "返回码：" + statusCode + "  响应内容:" + responseBody);
        Message msg = Message.obtain();
        msg.what = SUCCESS;
        msg.obj = responseBody;
        mHandler.sendMessage(msg);
    }

}
