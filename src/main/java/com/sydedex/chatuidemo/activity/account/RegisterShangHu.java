/*
 * Registers a merchant account and then a matching chat account. On start, a GET request fills in
 * a suggested login name. Pressing register checks the form and POSTs the user name, password and
 * company name. The reply goes to handler: a positive id saves the details in the application
 * singleton and then calls RegisterToChatServer. The fields loginname, companyname, pwd, userId
 * and token are written by register and handler and read later by the success branch and the chat
 * call, so register must run before a reply reaches handler.
 */
package com.sydedex.chatuidemo.activity.account;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.sydedex.chatuidemo.task.GetAsnyRequest;
import com.sydedex.chatuidemo.task.PostAsnyRequest;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: RegisterShangHu.java
 * @Description: 商户注册
 */
public class RegisterShangHu extends Activity implements View.OnClickListener {
	/**
	 * Base address for the login-name suggestion; a suffix is added to it, "1" on start and the
	 * login box's current text on refresh.
	 */
	private static final String url_account = "http://www.numbershop.example/BeautifulNumber/RandomNumberbForMicAPP/";
	private ImageView back;
	private EditText loginName;
	private EditText companyName;
	private EditText companyPwd;
	private EditText companyConfirmPwd;
	private Button companyRegister;
	private TextView buy_account;
	/**
	 * Created only after validation in register passes, and dismissed by handler on the -1 and 10
	 * replies.
	 */
	private ProgressDialog pd;
	private String loginname;
	private String companyname;
	private String pwd;
	private String confirm_pwd;
	private ImageView refresh;
	/**
	 * Set from the registration reply and used as the chat account's user name, so it must be
	 * filled before RegisterToChatServer runs.
	 */
	private String userId;
	private String token;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_shanghu);
		init();
		// The reply goes to handler2, which writes the suggested name into the login-name box.
		new GetAsnyRequest(url_account + "1", handler2);
	}

	private void init() {
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		loginName = (EditText) findViewById(R.id.loginName);
		companyName = (EditText) findViewById(R.id.companyName);
		companyPwd = (EditText) findViewById(R.id.companyPwd);
		companyConfirmPwd = (EditText) findViewById(R.id.companyConfirmPwd);
		companyRegister = (Button) findViewById(R.id.companyRegister);
		companyRegister.setOnClickListener(this);
		refresh = (ImageView) findViewById(R.id.refresh);
		refresh.setOnClickListener(this);
		buy_account = (TextView) findViewById(R.id.buy_account);
		// Underlines the link-style text by setting a flag on its paint.
		buy_account.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		buy_account.setOnClickListener(this);
	}

	@SuppressWarnings("deprecation")
	public void register() {
		loginname = loginName.getText().toString().trim();
		companyname = companyName.getText().toString().trim();
		pwd = companyPwd.getText().toString().trim();
		confirm_pwd = companyConfirmPwd.getText().toString().trim();
		// Checks run in this order and stop at the first failure, focusing the offending box. For
		// example, a filled company name with passwords "abc" and "abd" passes the first three
		// checks and fails only the match. The login name is not checked.
		if (TextUtils.isEmpty(companyname)) {
			Toast.makeText(this, "公司名称不能为空！", Toast.LENGTH_SHORT).show();
			companyName.requestFocus();
		} else if (TextUtils.isEmpty(pwd)) {
			Toast.makeText(this, "密码不能为空！", Toast.LENGTH_SHORT).show();
			companyPwd.requestFocus();
		} else if (TextUtils.isEmpty(confirm_pwd)) {
			Toast.makeText(this, "确认密码不能为空！", Toast.LENGTH_SHORT).show();
			companyConfirmPwd.requestFocus();
		} else if (!pwd.equals(confirm_pwd)) {
			Toast.makeText(this, "两次输入的密码不一致，请重新输入！", Toast.LENGTH_SHORT).show();
		} else {
			// The dialog is shown before the POST because handler dismisses it when the reply
			// arrives.
			pd = new ProgressDialog(this);
			pd.setMessage("正在注册...");
			pd.show();
			String url = "https://api.merchant.example/Company/Register";
			Log.d("ffffff", url + "**********");
			// Values were trimmed above, so leading or trailing spaces typed in a password are not
			// sent.
			RequestParams params = getJsonParam(loginname, pwd, companyname);
			new PostAsnyRequest(url, params, handler);
		}
	}

	private RequestParams getJsonParam(String loginname, String pwd,
			String companyname) {
		// Builds plain form parameters, not a JSON body.
		RequestParams params = new RequestParams();
		params.put("UserName", loginname);
		params.put("PassWord", pwd);
		params.put("CompanyName", companyname);

		return params;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;
		case R.id.refresh:
			// Sends the untrimmed text of the login box as the suffix, so whatever the user typed
			// is used as is.
			new GetAsnyRequest(url_account + loginName.getText().toString(),
					handler2);
			break;
		case R.id.buy_account:
			Uri uri = Uri
					.parse("http://www.numbershop.example/BeautifulNumber/LHaoShopIndex");
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(it);
			break;
		case R.id.companyRegister:
			register();
			break;
		default:
			break;
		}
	}

	/**
	 * Handles PostAsnyRequest replies. For what -1 it reports failure; for what 10 it reads the
	 * response text from obj. Any other code is ignored and leaves the dialog showing.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -1:
				pd.dismiss();
				Toast.makeText(getApplicationContext(), "注册失败 ", Toast.LENGTH_LONG).show();
				break;
			case 10:
				pd.dismiss();
				String jsonString = msg.obj.toString();
				try {
					// The reply must contain id, UserId and Token. A missing key throws
					// JSONException, which is only logged, so the user sees no message.
					JSONObject object = new JSONObject(jsonString);
					String id = object.getString("id");
					userId = object.getString("UserId");
					token = object.getString("Token");
					// id is read as a number: "12" means success, "-1" means the login name is
					// taken, and "0" or "-5" means a generic failure. A non-numeric id throws
					// NumberFormatException here, which is not caught.
					if (Integer.valueOf(id) > 0) {
						// The details are stored before the chat registration, so they persist
						// even if that second call fails.
						DemoApplication.getInstance().setNick(companyname);
						DemoApplication.getInstance().setPassword(pwd);
						DemoApplication.getInstance().setUserName(loginname);
						DemoApplication.getInstance().setToken(token);
						Toast.makeText(getApplicationContext(), "注册成功! ", Toast.LENGTH_LONG)
								.show();
						// 注册环信聊天账户
						try {
							RegisterToChatServer();
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					} else if (Integer.valueOf(id) == -1) {
						// A duration of 1 equals Toast.LENGTH_LONG.
						Toast.makeText(getApplicationContext(), "此登录名已存在",
								1).show();
					} else {
						Toast.makeText(getApplicationContext(), "注册失败!", Toast.LENGTH_LONG)
								.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;
			default:
				break;
			}
		}
	};

	/**
	 * Keeps the text before the first colon: "A123:xyz" gives "A123", and text without a colon is
	 * used whole after trimming.
	 */
	Handler handler2 = new Handler() {
		public void handleMessage(Message msg) {

			String value = msg.obj.toString();
			if (value != null) {
				String[] arr = value.split(":");
				loginName.setText(arr[0].trim());
			}
		};
	};

	/*
	 * 注册环信聊天账号
	 */
	public void RegisterToChatServer()
			throws UnsupportedEncodingException, JSONException {
		// Creates the chat account with the merchant's UserId as its name and the same password,
		// sent as a UTF-8 JSON body. The outcome only shows a toast and changes no state.
		String url = "https://a1.easemob.com/ORG_NAME/APP_NAME/users/";
		AsyncHttpClient get = new AsyncHttpClient();

		JSONObject body = new JSONObject();
		body.put("username", userId);
		body.put("password", pwd);
		HttpEntity entity = new StringEntity(body.toString(), "UTF-8");

		get.post(this, url, entity, "application/json",
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						Toast.makeText(RegisterShangHu.this, "注册成功...", 3).show();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {

						// The failure toast joins the error, the status code and the header array
						// into one string.
						Toast.makeText(RegisterShangHu.this,"登录3：" + error + statusCode + headers, 3).show();

					}

				});
	
	}
}
