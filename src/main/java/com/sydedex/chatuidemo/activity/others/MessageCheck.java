/*
 * Runs the SMS-code step of registration, using the phone, name, password, age, sex, expected code
 * and account passed in the launching Intent. The obtain button starts a 60-second countdown and
 * sends the code by SMS on a worker thread. The commit button compares the typed code with the
 * expected one, saves the user locally and posts a registration request. On a reply with a
 * positive id, it keeps the returned UserId and registers that id on the chat server. It then
 * stores the login data in DemoApplication and hands over to LoginActivity.
 */
package com.sydedex.chatuidemo.activity.others;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sydedex.chatuidemo.DemoApplication;
import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.activity.account.LoginActivity;
import com.sydedex.chatuidemo.activity.near.SMSSend;
import com.sydedex.chatuidemo.db.DBHelper;
import com.sydedex.chatuidemo.db.UserInfoDao;
import com.sydedex.chatuidemo.db.entity.UserInfoDT;
import com.sydedex.chatuidemo.task.GetAsnyRequest;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机号码验证 注册UI页面
 * 
 */
public class MessageCheck extends Activity implements View.OnClickListener {

	

	private ImageView back;
	private Intent intent;
	private String phonenum;// 手机号码
	private String name;
	private String pwd;
	private String sex;
	private String age;
	/**
	 * Comes from the Intent, not generated here; the same value goes into the SMS text and is the
	 * only code commit accepts.
	 */
	private String randomSMS;// 验证码
	private String message;// 输入的验证码
	private Button commit;

	private TextView obtain;

	private TimeCount time;

	private SMSSend smsSend;
	
	DBHelper helper;
	
	UserInfoDT userInfoDT;
	UserInfoDao userInfoDao;
	
	/**
	 * 1 when the sex extra is exactly "男", otherwise 2; sent as the Sex field and saved in the
	 * local row.
	 */
	int sexnum = 0;
	
	private String account;
	
	/**
	 * Set only in Register's success callback, just before RegisterToChatServer reads it as the
	 * chat user name.
	 */
	private String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_check);
		init();
	}
	

	/**
	 * The sex extra must be present, because equals is called on it directly; the other extras may
	 * be null.
	 */
	private void init() {
		intent = getIntent();
		phonenum = intent.getStringExtra("phonenum");
		name = intent.getStringExtra("name");
		pwd = intent.getStringExtra("pwd");
		age = intent.getStringExtra("age");
		sex = intent.getStringExtra("sex");
		randomSMS = intent.getStringExtra("randomSMS");
		account = intent.getStringExtra("account");
		if(sex.equals("男")){
			sexnum = 1;
		}else{
			sexnum = 2;
		}
		messageEditText = (EditText) findViewById(R.id.write_message);

		obtain = (TextView) findViewById(R.id.obtain);
		obtain.setOnClickListener(this);

		commit = (Button) findViewById(R.id.commit);
		commit.setOnClickListener(this);

		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);

		// 60000 ms with a 1000 ms tick: a first tick at about 59999 ms left shows 59999 / 1000 =
		// "59秒".
		time = new TimeCount(60000L, 1000L);
	}

	public void sys(String str) {
		Toast.makeText(this, str, Toast.LENGTH_LONG).show();
	}
	/**
	 * Hand-builds the JSON body, escaping each text value with JSONObject.quote; the progress
	 * dialog opens in onStart and is closed on both success and failure.
	 */
	public void Register(final UserInfoDT userInfo) throws UnsupportedEncodingException, JSONException{
		
		String url = "http://api.service.example/user/reg";
		final ProgressDialog pd = new ProgressDialog(MessageCheck.this);
		pd.setCanceledOnTouchOutside(false);
		
		AsyncHttpClient client = new AsyncHttpClient();
		// String.valueOf turns a null value into the text "null", so a missing account is sent as
		// "UserName":"null" instead of failing.
		HttpEntity entity = new StringEntity("{\"UserName\":"+JSONObject.quote(String.valueOf(account))+",\"Mobile\":"+JSONObject.quote(String.valueOf(userInfo.getPhone()))+","
				+ "\"PassWord\":"+JSONObject.quote(String.valueOf(userInfo.getPwd()))+",\"NickName\":"+JSONObject.quote(String.valueOf(userInfo.getTitle()))+","
				+ "\"Age\":"+JSONObject.quote(String.valueOf(userInfo.getAge()))+",\"Sex\":\""+sexnum+"\"}", "UTF-8");
		client.post(MessageCheck.this, url, entity, "application/json", new AsyncHttpResponseHandler() {
			
			@Override
			public void onStart() {
				pd.setMessage("请稍等...");
				pd.show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				try {
					String json = new String(response);
					JSONObject jsonObject = new JSONObject(json);
					// A positive "id" means success; this local int hides the userId field, which
					// gets the separate "UserId" string below.
					int userId = jsonObject.getInt("id");
					
					if (userId > 0) {
						
						MessageCheck.this.userId = jsonObject.getString("UserId");
						
						// The chat-server post is asynchronous and not awaited, so its toast can
						// appear after this activity has already finished.
						RegisterToChatServer();
						
						// The numeric id, not the UserId string, becomes the application's user
						// id.
						LoginAfterRegister(userInfo,userId+"", jsonObject.getString("Token"));
					} else {
						sys("注册失败");
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Sits after the try block, so the dialog also closes when parsing the reply
				// throws.
				pd.dismiss();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse,
					Throwable error) {
				sys(statusCode+"");
				pd.dismiss();
			}

			@Override
			public void onRetry(int retryNo) {
				
			}
		});
		
	}
	
	/**
	 * Saves the phone number as the login name, along with the password, token and id, before
	 * opening LoginActivity with hint 0 and closing this screen.
	 */
	public void LoginAfterRegister(UserInfoDT userInfo,String userId,String token){
			
			DemoApplication.getInstance().setUserName(userInfo.getPhone());
			DemoApplication.getInstance().setPassword(userInfo.getPwd());
			DemoApplication.getInstance().setToken(token);		
			DemoApplication.getInstance().setUserId(userId);
			
			//注册推荐信息  微信端
			new GetAsnyRequest("http://www.portal.example/Recommend/AfterReg/"+phonenum, new Handler());
			Intent it = new Intent(MessageCheck.this, LoginActivity.class);
			it.putExtra("hint", 0);
			startActivity(it);
			finish();
				
		
	}

	/**
	 * Signs up on the chat server with the UserId from registration as user name and the entered
	 * password.
	 */
	public void RegisterToChatServer() throws UnsupportedEncodingException, JSONException {

		String url = "https://a1.easemob.com/ORG_NAME/APP_NAME/users/";
		AsyncHttpClient client = new AsyncHttpClient();
		HttpEntity entity = new StringEntity("{\"username\":"
				+ JSONObject.quote(String.valueOf(userId)) + ","
				+ "\"password\":" + JSONObject.quote(String.valueOf(pwd)) + "}", "UTF-8");
		client.post(MessageCheck.this, url, entity, "application/json",
				new AsyncHttpResponseHandler() {

					public void onSuccess(int statusCode, Header[] headers, byte[] response) {

						Toast.makeText(MessageCheck.this, "注册成功...", 3).show();

					}

					public void onFailure(int statusCode, Header[] headers,
							byte[] errorResponse, Throwable error) {
						Toast.makeText(MessageCheck.this,
								"登录3：" + error + statusCode + headers, 3).show();
					}
				});
	}

	private EditText messageEditText;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		case R.id.obtain:
			// The timer's ticks make obtain unclickable until it finishes.
			time.start();
			
			// 开户线程发送短信
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						SMSSend smsSender = new SMSSend();
						smsSender.testSend(phonenum, "您正在注册MIC6.0，您的验证码是" + randomSMS + "【MIC6.0】");// 发送短信

					} catch (Exception e) {
						e.printStackTrace();

					}

				}
			}).start();

			break;

		case R.id.commit:
			
			// This toast appears on every commit and does not stop the checks below.
			Toast.makeText(MessageCheck.this, "手机端暂时关闭注册功能！请到营业厅注册！", Toast.LENGTH_SHORT).show();
			
			message = messageEditText.getText().toString();

			// 判断短信验证是否输入正确
			if (message.trim().equals(randomSMS)) {
				
				
				try {
					//存入本地数据库
					userInfoDao = new UserInfoDao(MessageCheck.this);
					userInfoDT = new UserInfoDT();
					
					userInfoDT.setPhone(phonenum);
					userInfoDT.setTitle(name);
					userInfoDT.setPwd(pwd);
					userInfoDT.setAge(age);
					userInfoDT.setSex(sexnum+"");
					
					// The local row is written before the server request, so it stays even if
					// server registration fails.
					userInfoDao.insertData(userInfoDT);
					
					//注册
					
					Register(userInfoDT);
					
					
					
					
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			} else {
				sys("随机码输入错误！");
			}

			break;
		}
	}

	/**
	 * 定时 -------获取验证码的倒计时器
	 * 
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			obtain.setText("重新发送");
			obtain.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			obtain.setClickable(false);
			obtain.setText(millisUntilFinished / 1000 + "秒");
		}
	}

}
