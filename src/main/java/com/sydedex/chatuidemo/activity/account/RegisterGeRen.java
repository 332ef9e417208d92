/*
 * Drives the personal registration screen. Pressing the register button shows a progress dialog,
 * checks the fields in a fixed order and, if they pass, posts them with a sign value to the server
 * through PostAsnyRequest. The reply reaches registerHandler, which dismisses the dialog and then
 * either stores the returned user name and opens LoginActivity or shows the server's message. As
 * the user moves between fields, onFocusChange re-reads all five inputs into the shared String
 * fields and sets the status icon beside the field that gained or lost focus.
 */
package com.sydedex.chatuidemo.activity.account;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sydedex.chatuidemo.DemoApplication;
import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.activity.function.UserAgreementActivity;
import com.sydedex.chatuidemo.activity.others.InviteFriend;
import com.sydedex.chatuidemo.db.DBHelper;
import com.sydedex.chatuidemo.db.entity.UserInfoDT;
import com.sydedex.chatuidemo.task.PostAsnyRequest;
import com.sydedex.chatuidemo.widget.CustomProgressDialog;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册界面(个人)
 * 
 */
@SuppressLint("HandlerLeak")
public class RegisterGeRen extends Activity implements View.OnClickListener,
		View.OnFocusChangeListener {

	private EditText phoneNameEditText;
	private EditText passwordEditText;
	private EditText confirmPwdEditText;
	private EditText nameEditText;
	private EditText emailEditText;
	private ImageView iv_name, iv_pwd, iv_phone, iv_confirmpwd, iv_email;
	private Button registerBtn;
	/**
	 * These hold trimmed copies of the inputs. registerEventHandler and onFocusChange both
	 * overwrite them, so they hold whatever was read last.
	 */
	private String email;
	private String name;
	private String pwd;
	private String confirm_pwd;
	private String phonenum;
	Context context;

	UserInfoDT userInfoDT;

	DBHelper helper;

	private ImageView back;
	StringBuilder result = new StringBuilder();
	/**
	 * onClick creates and shows this before registerEventHandler runs, and every validation exit
	 * and each handled reply dismisses it.
	 */
	private CustomProgressDialog dialog;
	private TextView agreement_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_geren);

		// On this thread, disk reads, disk writes and network access are logged rather than
		// blocked.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.detectDiskReads().detectDiskWrites().detectNetwork()
				.penaltyLog().build();
		StrictMode.setThreadPolicy(policy);

		// Only debuggable builds also kill the process when a SQLite or closable object leaks.
		if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
			StrictMode.VmPolicy vmpolicy = new StrictMode.VmPolicy.Builder()
					.detectLeakedSqlLiteObjects().detectLeakedClosableObjects()
					.penaltyLog().penaltyDeath().build();
			StrictMode.setVmPolicy(vmpolicy);
		}

		init();

	}

	/**
	 * 初始化控件
	 */
	private void init() {

		back = (ImageView) this.findViewById(R.id.back);
		back.setOnClickListener(this);
		phoneNameEditText = (EditText) this.findViewById(R.id.phonenum);
		passwordEditText = (EditText) this.findViewById(R.id.password);
		confirmPwdEditText = (EditText) this.findViewById(R.id.confirm_password);
		nameEditText = (EditText) this.findViewById(R.id.name);
		emailEditText = (EditText) this.findViewById(R.id.email);

		registerBtn = (Button) this.findViewById(R.id.register_btn);
		registerBtn.setOnClickListener(this);

		// This is read before the user has typed anything, and registerEventHandler and
		// onFocusChange re-read the field before using it.
		name = nameEditText.getText().toString();

		iv_phone = (ImageView) this.findViewById(R.id.iv_phone);
		iv_name = (ImageView) this.findViewById(R.id.iv_name);
		iv_pwd = (ImageView) this.findViewById(R.id.iv_pwd);
		iv_confirmpwd = (ImageView) this.findViewById(R.id.iv_confirmpwd);
		iv_email = (ImageView) this.findViewById(R.id.iv_email);
		
		agreement_tv = (TextView) this.findViewById(R.id.agreement_tv);
		agreement_tv.setOnClickListener(this);
		
		//添加获取焦点事件监听
		phoneNameEditText.setOnFocusChangeListener(this);
		passwordEditText.setOnFocusChangeListener(this);
		confirmPwdEditText.setOnFocusChangeListener(this);
		nameEditText.setOnFocusChangeListener(this);
		emailEditText.setOnFocusChangeListener(this);

	}

	@Override
	public void onBackPressed() {
		finish();
	}

	/**
	 * Expects dialog to be shown already, because each failed check dismisses it; onClick does
	 * that. The checks run in order and stop at the first failure, so an empty phone number is
	 * reported even when every other field is empty too.
	 */
	public void registerEventHandler() {
		phonenum = phoneNameEditText.getText().toString().trim();
		pwd = passwordEditText.getText().toString().trim();
		confirm_pwd = confirmPwdEditText.getText().toString().trim();
		name = nameEditText.getText().toString().trim();
		email = emailEditText.getText().toString().trim();

		RequestParams params = new RequestParams();

		if (TextUtils.isEmpty(phonenum)) {
			dialog.dismiss();
			Toast.makeText(this, "手机号不能为空！", Toast.LENGTH_SHORT).show();
			phoneNameEditText.requestFocus();
			return;
		} else if (TextUtils.isEmpty(pwd)) {
			dialog.dismiss();
			Toast.makeText(this, "密码不能为空！", Toast.LENGTH_SHORT).show();
			passwordEditText.requestFocus();
			return;
		} else if (TextUtils.isEmpty(name)) {
			dialog.dismiss();
			Toast.makeText(this, "昵称不能为空!", Toast.LENGTH_SHORT).show();
			nameEditText.requestFocus();
			return;
		} else if (TextUtils.isEmpty(confirm_pwd)) {
			dialog.dismiss();
			Toast.makeText(this, "确认密码不能为空！", Toast.LENGTH_SHORT).show();
			confirmPwdEditText.requestFocus();
			return;
		} else if (!pwd.equals(confirm_pwd)) {
			dialog.dismiss();
			Toast.makeText(this, "两次输入的密码不一致，请重新输入！", Toast.LENGTH_SHORT).show();
			return;
		} else if (phonenum.length() != 11) {
			dialog.dismiss();
			Toast.makeText(this, "手机号格式不正确", Toast.LENGTH_SHORT).show();
			return;
		} else {
			params.put("mobile", phonenum);
			params.put("password", pwd);
			params.put("nickName", name);

			if (!TextUtils.isEmpty(email)) {
				if (email.contains("@") && email.endsWith(".com")) {
					params.put("email", email);
				} else {
					dialog.dismiss();
					Toast.makeText(this, "邮箱格式不正确", Toast.LENGTH_SHORT).show();
					return;
				}
			} else {
				params.put("email", "");
			}
			// The signed text joins mobile, password, nickname, email and InviteFriend.md5Str in
			// that order. With no email that part is the empty string.
			String md5=OrderConfirmationActivtity.get32MD5(phonenum+pwd+name+email+InviteFriend.md5Str);
			params.put("sign", md5);

			String url="https://wwwtest.shop-portal.example/recommend/Register";
			Log.d("TAG", md5);
			// The call is not awaited, and the outcome is handled in registerHandler.
			new PostAsnyRequest(url, params, registerHandler);

		}
	}

	/**
	 * Replies are handled by msg.what: 10 carries the response text in msg.obj and -1 means the
	 * request failed. Other codes do nothing and leave the dialog showing.
	 */
	private Handler registerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 10:
				dialog.dismiss();
				String result = msg.obj.toString();
				Log.d("TAG", result);
				try {
					JSONObject object = new JSONObject(result);
					// Success is compared as the string "true". On success, Data becomes the
					// application's user name before LoginActivity opens and this screen finishes.
					if (object.getString("Success").equals("true")) {
						Toast.makeText(RegisterGeRen.this, "恭喜您,注册成功！",
								Toast.LENGTH_SHORT).show();
						DemoApplication.getInstance().setUserName(object.getString("Data"));
						Intent intent = new Intent(RegisterGeRen.this,
								LoginActivity.class);
						startActivity(intent);
						finish();
					} else {
						Toast.makeText(RegisterGeRen.this,
								object.getString("Msg"), Toast.LENGTH_LONG)
								.show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;
			case -1:
				dialog.dismiss();
				Toast.makeText(RegisterGeRen.this, "注册失败！请稍后再试！",
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.register_btn:
			// A new dialog is built for each press, and it must exist before registerEventHandler
			// runs, since that method dismisses it on any validation failure.
			dialog = new CustomProgressDialog(this, "正在注册信息...");
			dialog.show();
			registerEventHandler();
			break;
		case R.id.agreement_tv:
			Intent i= new Intent(RegisterGeRen.this,UserAgreementActivity.class);
			this.startActivity(i);
			break;
		default:
			break;

		}
	}

	@Override
	public void onFocusChange(View arg0, boolean hasFocus) {
		// Every field is re-read on each focus change because the confirm-password case compares
		// two of them.
		phonenum = phoneNameEditText.getText().toString().trim();
		pwd = passwordEditText.getText().toString().trim();
		confirm_pwd = confirmPwdEditText.getText().toString().trim();
		name = nameEditText.getText().toString().trim();
		email = emailEditText.getText().toString().trim();
		// Gaining focus always shows noedit. On losing focus, an empty field keeps its current
		// icon and a non-empty one gets yesedit or erroredit.
		switch (arg0.getId()) {
		case R.id.name:
			if(hasFocus == true){
				iv_name.setImageResource(R.drawable.noedit);
			}else {
				if(!TextUtils.isEmpty(name)){
					iv_name.setImageResource(R.drawable.yesedit);
				}
			}
			break;
		case R.id.password:
			if(hasFocus == true){
				iv_pwd.setImageResource(R.drawable.noedit);
			}else {
				if(!TextUtils.isEmpty(pwd)){
					iv_pwd.setImageResource(R.drawable.yesedit);
				}
			}
			break;
		case R.id.phonenum:
			if(hasFocus == true){
				iv_phone.setImageResource(R.drawable.noedit);
			}else {
				if(!TextUtils.isEmpty(phonenum)){
					// This uses the same eleven-character rule as registerEventHandler.
					if(phonenum.length() != 11){
						iv_phone.setImageResource(R.drawable.erroredit);
					}else{
						iv_phone.setImageResource(R.drawable.yesedit);
					}
				}
			}
			break;
		case R.id.confirm_password:
			if(hasFocus == true){
				iv_confirmpwd.setImageResource(R.drawable.noedit);
			}else{
				// The match is judged only when both passwords are filled, so leaving confirm
				// empty flags nothing.
				if(!TextUtils.isEmpty(pwd)&&!TextUtils.isEmpty(confirm_pwd)){
					if(!pwd.equals(confirm_pwd)){
						iv_confirmpwd.setImageResource(R.drawable.erroredit);
					}else{
						iv_confirmpwd.setImageResource(R.drawable.yesedit);
					}
				}
			}
			break;
		case R.id.email:
			if(hasFocus == true){
				iv_email.setImageResource(R.drawable.noedit);
			}else{
				if(!TextUtils.isEmpty(email)){
					// This uses the same email rule as registerEventHandler.
					if(email.contains("@")&&email.endsWith(".com")){
						iv_email.setImageResource(R.drawable.yesedit);
					}else{
						iv_email.setImageResource(R.drawable.erroredit);
					}
				}
			}
			break;
		}
		
	}

}
