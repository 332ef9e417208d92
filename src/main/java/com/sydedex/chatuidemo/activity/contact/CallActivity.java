/*
 * Minimal incoming-call screen whose whole content is one hang-up button that closes it.
 */
package com.sydedex.chatuidemo.activity.contact;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * 网络电话来电页（VoIP 服务把来电交给它；这里的 VoIP 服务是替身，不会来电）：只能挂断
 */
public class CallActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Button hangUp = new Button(this);
		hangUp.setText("挂断");
		hangUp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// No layout file is used; the button built in code fills the window.
		setContentView(hangUp);
	}
}
