/*
 * Turns text HTTP responses into Handler messages. Success sends what SUCCESS with the body
 * string; failure logs status, body and error and sends what FAIL with the Throwable. Messages are
 * delivered on whatever thread the given Handler belongs to.
 */
package com.sydedex.chatuidemo.task;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

public class MyHttpResponseHandler extends TextHttpResponseHandler {

    public static final int SUCCESS = 0;


    public static final int FAIL = -1;

    public static String TAG = "MyHttpResponseHandler";

    private Handler mHandler;

    public MyHttpResponseHandler(Handler mHandler, String tag) {
        super();
        this.mHandler = mHandler;

    }

    public MyHttpResponseHandler(Handler mHandler) {
        super();
        this.mHandler = mHandler;

    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
        Log.v(TAG, "返回码：" + statusCode + "  响应内容:" + responseBody + "  错误信息:" + error);
        Message msg = Message.obtain();
        msg.what = FAIL;
        // Receivers must cast obj to Throwable for FAIL and to String for SUCCESS.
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
