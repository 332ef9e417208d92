/*
 * Real-name check screen. The launching intent tells it, through IDCState, whether the user is
 * already checked: if so, the saved card number (masked), name and first ten characters of the
 * effective time are shown; otherwise the entry form is shown. Commit requires both fields to be
 * non-empty and posts UserId, IdCard and IDCRealName to AddIdCard; the reply reaches handlerPost,
 * where what 10 carries a numeric result and -1 marks a failed request. Dismiss clears both
 * inputs.
 */
package com.sydedex.chatuidemo.activity.others;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sydedex.chatuidemo.DemoApplication;
import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.task.PostAsnyRequest;
import com.loopj.android.http.RequestParams;

import java.util.Calendar;

/** 实名认证 */

public class RealName extends Activity implements View.OnClickListener {
	private ImageView back;
	private Button btn_commit, btn_dissmis;
	private LinearLayout real_name_no, real_name_yes;
	private EditText real_IDcard, real_name;
	private String IDcardEt, nameEt;

	private TextView identification_IDcard, identification_name,
			identification_time;

	/**
	 * Any value above 0 counts as already checked; 0 is also used when the intent has no such
	 * extra.
	 */
	private int IDCState = 0;
	private String IDCRealName, IDCEffTime, IdCard;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.real_name);
		init();
		// The extras are read after init, so the views exist before they are filled in.
		IDCState = getIntent().getIntExtra("IDCState", 0);
		IdCard = getIntent().getStringExtra("IdCard");
		IDCRealName = getIntent().getStringExtra("IDCRealName");
		IDCEffTime = getIntent().getStringExtra("IDCEffTime");

		if (IDCState > 0) {
			real_name_no.setVisibility(View.GONE);
			real_name_yes.setVisibility(View.VISIBLE);
			// Masks the card number as its first 6 and last 4 characters, e.g. 6 digits +
			// "********" + 4 digits; shorter or missing numbers are shown as they are.
			String card = IdCard == null ? "" : IdCard;
			identification_IDcard
					.setText(card.length() >= 10 ? card.substring(0, 6)
							+ "********" + card.substring(card.length() - 4)
							: card);
			identification_name.setText(IDCRealName);
			// Needs at least ten characters whenever IDCState is above 0; only this leading part
			// of the time is shown.
			identification_time.setText(IDCEffTime.substring(0, 10));
		} else {
			real_name_no.setVisibility(View.VISIBLE);
			real_name_yes.setVisibility(View.GONE);
		}
	}

	/** 初始化 */
	private void init() {
		real_name_no = (LinearLayout) findViewById(R.id.real_name_no);
		real_name_yes = (LinearLayout) findViewById(R.id.real_name_yes);

		identification_IDcard = (TextView) findViewById(R.id.identification_IDcard);
		identification_name = (TextView) findViewById(R.id.identification_name);
		identification_time = (TextView) findViewById(R.id.identification_time);

		real_IDcard = (EditText) findViewById(R.id.real_IDcard);
		real_name = (EditText) findViewById(R.id.real_name);

		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		btn_commit = (Button) findViewById(R.id.btn_commit);
		btn_commit.setOnClickListener(this);
		btn_dissmis = (Button) findViewById(R.id.btn_dissmis);
		btn_dissmis.setOnClickListener(this);
		Log.d("asdf", IDCState + "----");
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.btn_commit:
			String url = "https://api.example" + "/User/AddIdCard" + "?token="
					+ DemoApplication.getInstance().getToken();
			nameEt = real_name.getText().toString().trim();
			IDcardEt = real_IDcard.getText().toString().trim();

			// Only emptiness is checked here; a badly formed card number is reported by the server
			// as result -1.
			if (nameEt.isEmpty()) {
				Toast.makeText(this, "请填写真实姓名！", Toast.LENGTH_SHORT).show();
				break;
			}

			if (IDcardEt.isEmpty()) {
				Toast.makeText(this, "请填写真实身份证号！", Toast.LENGTH_SHORT).show();
				break;
			}

			String UserId = DemoApplication.getInstance().getUserId(null);
			RequestParams params = getJsonParam(UserId, IDcardEt, nameEt);

			Log.v("asdf", params.toString());

			// The request object is not kept; its result comes back only through handlerPost.
			@SuppressWarnings("unused")
			PostAsnyRequest postAsynRequest = new PostAsnyRequest(url, params,
					handlerPost);
			break;
		// Clears the inputs without sending anything or changing which panel is shown.
		case R.id.btn_dissmis:
			real_IDcard.setText("");
			real_name.setText("");
			break;
		}
	}

	/**
	 * The form keys are the names the AddIdCard endpoint receives; the values are sent as given.
	 */
	private RequestParams getJsonParam(String UserId, String IdCard,
			String IDCRealName) {
		RequestParams params = new RequestParams();
		params.put("UserId", UserId);
		params.put("IdCard", IdCard);
		params.put("IDCRealName", IDCRealName);

		return params;
	}

	/** 处理PostAsnyRequest发送过来的消息 */
	private Handler handlerPost = new Handler() {
		public void handleMessage(Message msg) {
			int result;
			switch (msg.what) {
			// What -1 means the request itself failed, with no result to parse.
			case -1:
				Toast.makeText(RealName.this, "提交认证信息失败！", Toast.LENGTH_SHORT)
						.show();
				break;
			case 10:// 提交结果
				// msg.obj must hold an integer in text form, or parseInt throws.
				result = Integer.parseInt(msg.obj.toString());
				Log.d("asdf", result + "");
				if (result > 0) {
					Toast.makeText(RealName.this, "提交认证信息成功！",
							Toast.LENGTH_SHORT).show();
					real_name_no.setVisibility(View.GONE);
					real_name_yes.setVisibility(View.VISIBLE);
					// This panel shows the card number as typed, without the masking that onCreate
					// applies to saved data.
					identification_IDcard.setText(IDcardEt);
					identification_name.setText(nameEt);
					Calendar c = Calendar.getInstance();
					// Calendar.MONTH counts from 0, hence the +1. Month and day are not
					// zero-padded, so the third month's fifth day ends in "-3-5", unlike the
					// ten-character time shown by onCreate.
					identification_time.setText(c.get(Calendar.YEAR) + "-"
							+ (c.get(Calendar.MONTH) + 1) + "-"
							+ c.get(Calendar.DATE));
				} else if (result == -1) {
					Toast.makeText(RealName.this, "请填写正确格式的身份证号！",
							Toast.LENGTH_SHORT).show();
					break;
				} else {
					Toast.makeText(RealName.this, "提交认证信息失败！",
							Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
	};
}
