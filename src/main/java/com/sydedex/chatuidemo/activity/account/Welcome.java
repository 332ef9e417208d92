/*
 * Splash screen that waits one second (TIME is in milliseconds), then opens login and finishes
 * itself so back does not return to it.
 */
package com.sydedex.chatuidemo.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.sydedex.chatuidemo.R;

/**
 * 欢迎页：停留片刻后进入登录
 */
public class Welcome extends Activity {

	private static final int TIME = 1000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				startActivity(new Intent(Welcome.this, LoginActivity.class));
				finish();
			}
		}, TIME);
	}
}
