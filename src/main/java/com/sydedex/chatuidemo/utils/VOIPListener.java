/*
 * Turns call-progress callbacks from the voice SDK into app-wide signals. Four events (alerting,
 * answered, proceeding, released) log, show a short toast and send a broadcast with action
 * "voip_listener". A failed call attempt broadcasts without a toast, and every other callback only
 * logs. Each broadcast carries one boolean extra, set to true, whose key is the callback name. A
 * receiver registered for that action tells events apart by which key is present.
 */
package com.sydedex.chatuidemo.utils;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.hisun.phone.core.voice.DeviceListener;
import com.hisun.phone.core.voice.listener.OnVoIPListener;

public class VOIPListener implements OnVoIPListener{
	/**
	 * Used for every toast and broadcast, so the constructor must be given a non-null context.
	 */
	private Context context;
	private TextView layout_call_duration;

	public VOIPListener(Context context){
		this.context=context;
	}

	@Override
	public void onCallAlerting(String paramString) {
		Log.v("asdf","对方收到VoIP,可以处理响铃等操作____"+paramString);
		Toast.makeText(context, "对方收到VoIP", Toast.LENGTH_SHORT).show();
		// A fresh Intent per event carries only this callback's extra key, so receivers never see
		// stale keys from earlier events.
		Intent intent=new Intent();
		intent.setAction("voip_listener");
		intent.putExtra("onCallAlerting", true);
		context.sendBroadcast(intent);
	}

	@Override
	public void onCallAnswered(String paramString) {
		Log.v("asdf","对方接受VoIP通话____"+paramString);
		Toast.makeText(context, "对方接受VoIP通话", Toast.LENGTH_SHORT).show();
		Intent intent=new Intent();
		intent.setAction("voip_listener");
		intent.putExtra("onCallAnswered", true);
		context.sendBroadcast(intent);
	}

	@Override
	public void onCallMediaInitFailed(String paramString, int paramInt) {
		// This and the media, pause, transfer and ratio callbacks below only log the first string
		// argument; the other arguments are dropped.
		Log.v("asdf","onCallMediaInitFailed"+paramString);
	}

	@Override
	public void onCallMediaUpdateRequest(String paramString, int paramInt) {
		Log.v("asdf","onCallMediaUpdateRequest"+paramString);
	}

	@Override
	public void onCallMediaUpdateResponse(String paramString, int paramInt) {
		Log.v("asdf","onCallMediaUpdateResponse"+paramString);
	}

	@Override
	public void onCallPaused(String paramString) {
		Log.v("asdf","onCallPaused"+paramString);
	}

	@Override
	public void onCallPausedByRemote(String paramString) {
		Log.v("asdf","onCallPausedByRemote"+paramString);
	}

	@Override
	public void onCallProceeding(String paramString) {
		Log.v("asdf","与云通讯服务器建立连接，返回本次通话连接的通话id____"+paramString);
		Toast.makeText(context, "与云通讯服务器建立连接", Toast.LENGTH_SHORT).show();
		Intent intent=new Intent();
		intent.setAction("voip_listener");
		intent.putExtra("onCallProceeding", true);
		context.sendBroadcast(intent);
	}

	@Override
	public void onCallReleased(String paramString) {
		Log.v("asdf","对方挂断本次VoIP通话____"+paramString);
		Toast.makeText(context, "对方挂断本次VoIP通话", Toast.LENGTH_SHORT).show();
		Intent intent=new Intent();
		intent.setAction("voip_listener");
		intent.putExtra("onCallReleased", true);
		context.sendBroadcast(intent);
	}

	@Override
	public void onCallTransfered(String paramString1, String paramString2) {
		Log.v("asdf","onCallTransfered"+paramString1);
	}

	@Override
	public void onCallVideoRatioChanged(String paramString1,
			String paramString2) {
		Log.v("asdf","onCallVideoRatioChanged"+paramString1);
	}

	@Override
	public void onCallback(int paramInt, String paramString1, String paramString2) {
		// Only the int argument is logged; both strings are ignored.
		Log.v("asdf","onCallback"+paramInt);
	}

	@Override
	public void onMakeCallFailed(String paramString, DeviceListener.Reason paramReason) {
		// Unlike the other broadcasting callbacks, no toast is shown here, and the failure reason
		// is neither logged nor put on the intent.
		Log.v("asdf","onMakeCallFailed"+paramString);
		Intent intent=new Intent();
		intent.setAction("voip_listener");
		intent.putExtra("onMakeCallFailed", true);
		context.sendBroadcast(intent);
	}

	@Override
	public void onTransferStateSucceed(String paramString, boolean paramBoolean) {
		Log.v("asdf","onTransferStateSucceed"+paramString);
	}

}
