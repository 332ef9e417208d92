/*
 * Collects user feedback and submits it. Submitting sends UserId plus one Info string that joins
 * the app version, the Android release and the trimmed feedback text, separated by tab-dash-tab
 * markers. handlerAdvice shows the outcome, closing the screen after any server reply and keeping
 * it open when the request fails.
 */
package com.sydedex.chatuidemo.activity.account;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.sydedex.chatuidemo.DemoApplication;
import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.activity.setting.ApplicationSetting;
import com.sydedex.chatuidemo.task.PostAsnyRequest;
import com.loopj.android.http.RequestParams;

public class MyAdvice extends Activity implements View.OnClickListener {

	private EditText sendmessage;
	private Button btn_yes;
	private ImageView back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myadvice);

		init();
	}

	private void init() {
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);

		sendmessage = (EditText) findViewById(R.id.sendmessage);
		btn_yes = (Button) findViewById(R.id.btn_yes);
		btn_yes.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.btn_yes:
			String url = "http://api.feedback.example/User/SubmitAdvice?token="
					+ DemoApplication.getInstance().getToken();
			// Stays null if the version lookup throws NameNotFoundException, and is passed on
			// as-is.
			RequestParams params = null;
			try {
				params = postInfo(
						DemoApplication.getUserId(null),
						"当前版本： " + ApplicationSetting.getVersion(this) + "\t--\t系统版本："
								+ Build.VERSION.RELEASE + "\t--\t用户意见："
								+ sendmessage.getText().toString().trim());
			} catch (PackageManager.NameNotFoundException e1) {
				e1.printStackTrace();
			}
			PostAsnyRequest post = new PostAsnyRequest(url, params,
					handlerAdvice);
			break;
		}

	}

	/**
	 * what 10 carries an integer reply where a value above 0 means success; the screen finishes
	 * either way. what -1 only toasts, so the user can retry.
	 */
	private Handler handlerAdvice = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10:
				String result = msg.obj.toString();
				int i = Integer.parseInt(result);
				if (i > 0) {
					Toast.makeText(MyAdvice.this, "提交成功!", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(MyAdvice.this, "提交失败!", Toast.LENGTH_SHORT).show();
				}
				MyAdvice.this.finish();
				break;
			case -1:
				Toast.makeText(MyAdvice.this, "提交失败!", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	/**
	 * Form fields UserId and Info as the feedback endpoint expects them.
	 */
	private RequestParams postInfo(String UserId, String Info) {
		RequestParams params = new RequestParams();
		params.put("UserId", UserId);
		params.put("Info", Info);
		return params;
	}
}
