/*
 * Reads three optional extras in onCreate and adjusts the layout from them. The ok and cancel
 * methods take the clicked View and close the screen; only ok sets a result.
 */
package com.sydedex.chatuidemo.activity.others;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sydedex.chatuidemo.R;

/**
 * A dialog-styled screen that shows the message of extra "msg". With "titleIsCancel" true it has
 * no title; with "cancel" true it also offers a cancel button. OK ends it with RESULT_OK, cancel
 * or back with RESULT_CANCELED.
 */
public class AlertDialog extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alert_dialog);
		TextView title = (TextView) findViewById(R.id.title);
		TextView message = (TextView) findViewById(R.id.alert_message);
		Button cancel = (Button) findViewById(R.id.btn_cancel);

		String msg = getIntent().getStringExtra("msg");
		boolean titleIsCancel = getIntent().getBooleanExtra("titleIsCancel", false);
		// All extras are optional. Without them, the layout's own message and title stay, and the
		// cancel button keeps its layout visibility.
		boolean showCancel = getIntent().getBooleanExtra("cancel", false);

		if (msg != null)
			message.setText(msg);
		if (titleIsCancel)
			title.setVisibility(View.GONE);
		if (showCancel)
			cancel.setVisibility(View.VISIBLE);
	}

	public void ok(View view) {
		setResult(RESULT_OK);
		finish();
	}

	public void cancel(View view) {
		// No setResult is needed, because finishing without one leaves the default
		// RESULT_CANCELED.
		finish();
	}
}
