/*
 * A Dialog with the app's dialog style and layout, whose text view shows the message passed to the
 * constructor.
 */
package com.sydedex.chatuidemo.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.sydedex.chatuidemo.R;

/**
 * A small wait dialog: a spinner over the given message.
 */
public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context, String message) {
		super(context, R.style.MyDialogStyle);
		setContentView(R.layout.progress_dialog);
		((TextView) findViewById(R.id.id_tv_loadingmsg)).setText(message);
	}
}
