/*
 * Outgoing or incoming voice-call screen: it shows the other user's name from the username extra,
 * shows an invitation text when isComingCall is true, and closes on hang-up.
 */
package com.sydedex.chatuidemo.activity.contact;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sydedex.chatuidemo.R;

/**
 * 语音通话（呼出）。通话走VoIP服务，这里只有呼叫界面：显示对方和状态，可挂断
 */
public class VoiceCallActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_voice_call);
		((TextView) findViewById(R.id.tv_nick)).setText(getIntent().getStringExtra("username"));
		// Without the extra, the layout's own call-state text stays as it is.
		if (getIntent().getBooleanExtra("isComingCall", false)) {
			((TextView) findViewById(R.id.tv_call_state)).setText("对方邀请你进行语音通话");
		}
	}

	public void hangup(View view) {
		finish();
	}
}
