/*
 * Lets the user send an invitation to a phone number, either by texting a generated short link or
 * by opening CodeInviteActivity with a signed link. The user enters or picks a number, then
 * confirms a referrer name in a dialog. The fields phone_num, accumulate_points and codeInvite are
 * set by the UI callbacks and read when the request is built. The GET response reaches handler,
 * which decides whether to show an error or open the SMS composer with the returned text.
 */
package com.sydedex.chatuidemo.activity.others;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sydedex.chatuidemo.DemoApplication;
import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.activity.account.OrderConfirmationActivtity;
import com.sydedex.chatuidemo.activity.contact.AddLocalContacts;
import com.sydedex.chatuidemo.activity.setting.CodeInviteActivity;
import com.sydedex.chatuidemo.task.GetAsnyRequest;

public class InviteFriend extends Activity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {

	private RadioGroup bottle_radioGroup;
	private RadioGroup top_Group;
	private EditText invite_et_phone_num;
	private RadioButton radio_yellow;
	private RadioButton radio_blue;
	private RadioButton radio_red;
	private Button invite_btn_sure;
	private TextView invite_tv_contacts;
	private ImageView back;

	/**
	 * Request code for the contact picker; onActivityResult matches it as the literal 100.
	 */
	private static final int choseContact = 100;
	/**
	 * Set both by the contact picker and by the dialog's confirm button, and read later by handler
	 * when it composes the SMS, so it must be set before reqShortUrl runs.
	 */
	private String phone_num;
	/**
	 * Replaced with a new EditText each time the confirm dialog is built; the dialog's positive
	 * button reads this field when tapped.
	 */
	EditText view;
	String tuijiannum;
	// 积分
	private String accumulate_points = "1";
	private String urlString;
	// md5加密
	public static String md5Str = "YOUR_SIGN_SALT";

	/**
	 * Only whether this is null matters: non-null sends the confirm flow to CodeInviteActivity,
	 * and null sends it to the short-link SMS path.
	 */
	private String codeInvite = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invite_friend);
		init();
	}

	private void init() {
		// 瓶子积分
		bottle_radioGroup = (RadioGroup) findViewById(R.id.bottle_radioGroup);
		top_Group = (RadioGroup) findViewById(R.id.radioGroup1);
		invite_et_phone_num = (EditText) findViewById(R.id.invite_et_phone_num);

		radio_yellow = (RadioButton) findViewById(R.id.radio_yellow);
		radio_blue = (RadioButton) findViewById(R.id.radio_blue);
		radio_red = (RadioButton) findViewById(R.id.radio_red);

		codeInvite = getIntent().getStringExtra("codeInvite");

		WindowManager wm = getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		// Indents the red option by a quarter of the display width, for example 270 px on a
		// 1080-px-wide screen.
		radio_red.setPadding(width / 4, 0, 0, 0);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		invite_btn_sure = (Button) findViewById(R.id.invite_btn_sure);
		invite_btn_sure.setOnClickListener(this);
		invite_tv_contacts = (TextView) findViewById(R.id.invite_tv_contacts);
		invite_tv_contacts.setOnClickListener(this);

		bottle_radioGroup.setOnCheckedChangeListener(this);
		top_Group.setOnCheckedChangeListener(this);
	}

	/**
	 * Receives the body of the reqShortUrl request on the main thread as what 0; other message
	 * codes are ignored.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				String jsonString = msg.obj.toString();
				String s_url = null;
				Log.v("asdf", jsonString);
				if (jsonString == null) {
					Toast.makeText(InviteFriend.this, "生成网址错误", Toast.LENGTH_SHORT).show();
				} else {

					try {
						// json数据状态码
						int code = Integer.parseInt(jsonString);
						if (code == -1) {
							Toast.makeText(InviteFriend.this, "生成网址错误", Toast.LENGTH_SHORT).show();
						}

					} catch (NumberFormatException  e) {
						//添加上下载的短网址
						s_url = jsonString;
						// Any body that is not an integer is taken to be the short link and is
						// texted to the number captured when the dialog was confirmed.
						sendSMS(phone_num,s_url);
					}

				}

				break;

			}
		};
	};

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		// 获取选中单选按钮id
		int rb_id = group.getCheckedRadioButtonId();

		switch (rb_id) {
		case R.id.radio0:
			// The top group shows the phone-entry layout for radio0 and hides it for radio1.
			findViewById(R.id.invite_layout).setVisibility(View.VISIBLE);

			break;
		case R.id.radio1:
			findViewById(R.id.invite_layout).setVisibility(View.GONE);

			break;
		case R.id.radio_yellow:

			accumulate_points = "1";

			break;
		// Red and blue both map to "2"; only yellow gives "1".
		case R.id.radio_red:

			accumulate_points = "2";

			break;
		case R.id.radio_blue:

			accumulate_points = "2";

			break;

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// The picker reports a selection only with result code 200 and a "phone_num" extra; the
		// number both fills the field and is stored in phone_num.
		if (data != null) {

			switch (requestCode) {

			case 100:
				if (resultCode == 200) {
					phone_num = data.getStringExtra("phone_num");

					invite_et_phone_num.setText(phone_num);
				}

				break;

			default:
				break;
			}

		}
	}

	private void sendSMS(String num,String urlString) {

		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SENDTO);
		// ACTION_SENDTO with an sms: URI opens the messaging composer addressed to num, prefilled
		// through the sms_body extra; nothing is sent until the user sends it.
		intent.setData(Uri.parse("sms:" + num));
		intent.putExtra("sms_body", "亲~~我已下载了智能应用软件-MIC，使用后真是太棒了~~MIC是集社交、商务、健康、智能功能于一体的，你也下载体验一下吧~~\n" + "下载地址:" + urlString);
		startActivity(intent);
	}

	@SuppressLint({ "InflateParams", "NewApi" })
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.invite_tv_contacts:
			Intent intent = new Intent(InviteFriend.this, AddLocalContacts.class);
			startActivityForResult(intent, choseContact);
			break;
		case R.id.invite_btn_sure:

			// Stops before the dialog when the field is blank or holds only spaces.
			if (invite_et_phone_num.getText().toString().trim().equals("")) {

				Toast.makeText(InviteFriend.this, "手机号不能为空", Toast.LENGTH_SHORT).show();
			} else {

				AlertDialog.Builder builder = new AlertDialog.Builder(InviteFriend.this);
				builder.setTitle("请确认您的靓号！");
				view = new EditText(InviteFriend.this);
				view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));

				// Prefills the referrer name with the logged-in user name, which the user may edit
				// before confirming.
				view.setText(DemoApplication.getInstance().getUserName());
				builder.setView(view);
				builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {

						tuijiannum = view.getText().toString().trim();
						String hynumber = invite_et_phone_num.getText().toString().trim();
						// Stores the trimmed field text so handler uses the same number that was
						// sent in the request.
						phone_num = hynumber;
						if (tuijiannum == null || tuijiannum.equals("")) {

							Toast.makeText(InviteFriend.this, "靓号不能为空", Toast.LENGTH_SHORT).show();

						} else {

							if (codeInvite != null) {

								Intent intent = new Intent(InviteFriend.this, CodeInviteActivity.class);
								
								String userId = DemoApplication.getUserId(null);
								String aimMobile = invite_et_phone_num.getText().toString().trim();
								String nodeUserName = view.getText().toString().trim();
								String department = accumulate_points;
								
								// The signature is the 32-character MD5 of userId, aimMobile,
								// nodeUserName, department and md5Str joined with no separators,
								// in that order, matching the order of the query parameters.
								String sign = OrderConfirmationActivtity.get32MD5(userId+aimMobile+nodeUserName+department+md5Str);
								Log.d("TAG", userId+"--"+aimMobile+"--"+nodeUserName+"--"+department);
								Log.d("TAG",sign);
								String url = "http://wwwtest.invite.example/"
										+ "recommend/CreateRecommendedUrl?userId="+userId+"&aimMobile="+aimMobile+"&nodeUserName="+nodeUserName
										+"&department="+department +"&sign="+sign;
								
								Log.d("TAG", url);
								
								intent.putExtra("url", url);
								startActivity(intent);
							} else {

								// Runs asynchronously; the reply arrives in handler.
								reqShortUrl(hynumber,tuijiannum,accumulate_points);
							}
						}
					}

				});
				builder.setNegativeButton("取消", null);
				builder.create().show();

			}

			break;

		}
	}

	/**
	 * 生成短网址
	 */
	private void reqShortUrl(String Hynumber,String tuijiannum,String department) {

		// The parameter values are concatenated into the query as is, with no encoding and no
		// signature, unlike the CodeInviteActivity link.
		String url = "http://www.invite.example/Recommend/CreateRecommendedUrl?" + "userId=" +DemoApplication.getUserId(null)+"&aimMobile="+Hynumber+"&nodeUserName="+tuijiannum+"&department="+department;
		new GetAsnyRequest(url, handler);

	}

}
