/*
 * Reads the whole agreement text from a raw resource and shows it in one text view before the
 * screen appears. The back image closes the screen.
 */
package com.sydedex.chatuidemo.activity.function;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydedex.chatuidemo.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 用户协议：显示 res/raw/agreement 中的协议文本
 */
public class UserAgreementActivity extends Activity {

	private ImageView back;
	private TextView content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_agreement);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		content = (TextView) findViewById(R.id.content);
		content.setText(readAgreement());
	}

	/** 读取协议文本 */
	private String readAgreement() {
		InputStream in = getResources().openRawResource(R.raw.agreement);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		try {
			int n;
			// read returns -1 only at the end of the stream. Each pass copies just the n bytes
			// actually read, so a short last chunk adds no stale bytes left in buf.
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			// All collected bytes are decoded at once as UTF-8, so a multi-byte character split
			// across two 1024-byte chunks is still joined correctly.
			return out.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			// If reading fails, the screen shows no agreement text instead of failing to open.
			return "";
		} finally {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
	}
}
