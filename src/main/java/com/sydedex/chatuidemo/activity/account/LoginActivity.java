/*
 * Signs users in with a personal or a company account and then opens the main screen. On start it
 * fills the fields from credentials saved in the application object and may sign in on its own;
 * otherwise it waits for one of the two login buttons. Each login path posts the credentials
 * asynchronously. A main-thread Handler parses the JSON reply, stores the user id, token and
 * nickname in fields, and then calls loginToChatServer. That method signs in to the chat service
 * and, on success, saves the credentials and login mode and starts MainActivity. The shared flag
 * field must hold the right mode before that point, because it is saved and passed on.
 */
package com.sydedex.chatuidemo.activity.account;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.util.HanziToPinyin;
import com.hisun.phone.core.voice.CCPCall;
import com.hisun.phone.core.voice.Device;
import com.sydedex.chatuidemo.DemoApplication;
import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.activity.MainActivity;
import com.sydedex.chatuidemo.activity.contact.CallActivity;
import com.sydedex.chatuidemo.domain.User;
import com.sydedex.chatuidemo.service.StartService;
import com.sydedex.chatuidemo.task.GetAsnyRequest;
import com.sydedex.chatuidemo.task.PostAsnyRequest;
import com.sydedex.chatuidemo.utils.CCPHelper;
import com.sydedex.chatuidemo.utils.CommonUtils;
import com.sydedex.chatuidemo.utils.ImageUtils;
import com.sydedex.chatuidemo.utils.VOIPListener;
import com.sydedex.chatuidemo.widget.RoundImageView;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.stat.StatService;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as the click listener for both login buttons and the forgotten-password link, and
 * onClick dispatches on the view id.
 */
@SuppressLint("DefaultLocale")
public class LoginActivity extends Activity implements View.OnClickListener {

	private EditText usernameEditText;
	private EditText passwordEditText;

	/**
	 * Set from the saved credentials in onCreate or from the fields in loginEventHandler; both are
	 * sent as request parameters, and password is also the chat-service password.
	 */
	private String username;
	private String password;
	/**
	 * Read from the application object only when the network is available; loginToChatServer saves
	 * the token passed to it instead.
	 */
	private String token;

	/**
	 * Taken from the BasicUrl of a personal or phone login reply and copied into the application
	 * object, where getBASICIMG reads it back.
	 */
	private String basicUrl;
	private int companyid;
	
	/**
	 * Filled only from a successful login reply; UID is also used as the voice device's own
	 * number.
	 */
	private String UID;
	private String TOKEN;

	private String nick;

	private Intent intent;

	private TextView forget_pwd;
	/**
	 * Each check method replaces this with a new dialog; it is dismissed on failure, in
	 * loginToChatServer's success callback, or in onDestroy.
	 */
	private ProgressDialog pd;
	private String companyname;

	/**
	 * It is saved as the login way and passed to MainActivity, so it must be set before
	 * loginToChatServer succeeds.
	 */
	private int flag = 0;//flag=0代表个人登录，flag=1代表企业登录

	/**
	 * Assigned only inside the voice SDK's init callback in RegistrVoice.
	 */
	private Device device;
	// 获取渐变圆角头像、修改密码
	private PopupWindow popWindow;
	private RoundImageView roundIcon;
	private Button personLogin, businessLogin;
	/**
	 * Static, so it keeps the last login's photo URL after this activity finishes; it is only set
	 * when the reply's Photo is not the text "null".
	 */
	public static String icon = null;
	
	private ImageLoader loader;

	/**
	 * Returns whatever base URL the last personal or phone login stored.
	 */
	public static String getBASICIMG() {
		return DemoApplication.getInstance().getUrl();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		// The thread policy only logs main-thread disk and network access; the VM policy, which
		// kills the process on leaked SQLite or closeable objects, applies only in debuggable
		// builds.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
				.detectDiskReads().detectDiskWrites().detectNetwork()
				.penaltyLog().build());
		if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
					.detectLeakedSqlLiteObjects().detectLeakedClosableObjects()
					.penaltyLog().penaltyDeath().build());
		}
		// Must run before anything that uses roundIcon or the buttons.
		init();
		// if user changed, clear the password
		usernameEditText = (EditText) findViewById(R.id.username);
		passwordEditText = (EditText) findViewById(R.id.password);
		// A "hint" extra of 0 replaces the username hint with a phone-number hint; the default of
		// 1 keeps the layout's hint.
		int login = getIntent().getIntExtra("hint", 1);
		if (login == 0) {
			usernameEditText.setHint("手机号");
		}
		// Either saved value may be null, and a null value blocks the automatic login below.
		username = DemoApplication.getInstance().getUserName();
		usernameEditText.setText(username);
		password = DemoApplication.getInstance().getPassword();
		passwordEditText.setText(password);
		if (!CommonUtils.isNetWorkConnected(this)) {
			Toast.makeText(this, R.string.network_isnot_available,
					Toast.LENGTH_SHORT).show();
		} else {

			// Auto-login runs unless the caller passed "login" = 0, and the saved login way
			// chooses the path; empty strings still pass the null checks.
			if (getIntent().getIntExtra("login", 1) != 0) {
				if (DemoApplication.getInstance().getLoginWay() == 0) {
					if (username != null && password != null) {

						checkLoginPersonal();
					}
				} else {
					if (username != null && password != null) {
						// Set before the company check so the login way saved on success stays
						// company.
						flag = 1;
						checkLoginCompany();
					}

				}
			}

			//获取登录账号对应的头像
			usernameEditText.addTextChangedListener( new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
					// The watcher is added after the fields are prefilled, so the initial setText
					// calls above do not clear the saved password.
					passwordEditText.setText(null);
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
					
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					
				}
			});
	        passwordEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View v, boolean hasFocus){
					// The avatar is looked up by the trimmed username: a cached file named
					// username + "_MyPhoto" is decoded if it exists, otherwise the user record is
					// requested.
					if (hasFocus) {
						String Path_MyPhoto = ImageUtils.backPath(LoginActivity.this, usernameEditText.getText().toString().trim() + "_MyPhoto");
						File file2 = new File(Path_MyPhoto);
						if (file2.exists()) {
							Bitmap bm = BitmapFactory.decodeFile(Path_MyPhoto);
							roundIcon.setImageBitmap(bm);
						} else {
							
							String url = "http://api.example/User/GetSingelUserBy/"+usernameEditText.getText().toString().trim();
							// The request is given getIconHandler, which handles its reply under
							// what 0.
							GetAsnyRequest request = new GetAsnyRequest(url,getIconHandler);
						}
						
					}
					
				}
			});


			token = DemoApplication.getInstance().getToken();
		}

	}

	//初始化获取头像handler
	private Handler getIconHandler = new Handler(){
		
		// Only what 0 is handled; it carries the response text, and any other code is ignored.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				String result = msg.obj.toString();

				try {
					JSONObject object = new JSONObject(result);
					String photoUrl = object.getString("Photo");
					String userId = object.getString("UserId");

					// org.json returns a JSON null as the text "null", hence the string
					// comparison.
					if (photoUrl != null && !"null".equals(photoUrl)) {
						loader.displayImage(photoUrl, roundIcon);
						// The photo is cached under the same name the password-focus listener
						// checks, so the next focus reads it from disk.
						ImageUtils.loadImage(LoginActivity.this,
								photoUrl, usernameEditText.getText().toString().trim() + "_MyPhoto");
						
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				break;

			default:
				break;
			}
		};
	};
	
	//初始化
	private void init() {
		// Binds the avatar, link and buttons and registers this activity as their click listener.
		loader = ImageLoader.getInstance();
		roundIcon = (RoundImageView) findViewById(R.id.roundIcon);
		forget_pwd = (TextView) findViewById(R.id.forget_pwd);
		forget_pwd.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		forget_pwd.setOnClickListener(this);
		personLogin = (Button) findViewById(R.id.personLogin);
		businessLogin = (Button) findViewById(R.id.businessLogin);
		personLogin.setOnClickListener(this);
		businessLogin.setOnClickListener(this);
	}

	/**
	 * Personal login sends lowercase username/password, phone login sends Mobile/PassWord, and
	 * company login sends UserName/PassWord, one naming per endpoint.
	 */
	private RequestParams GetUrlParam() {
		RequestParams params = new RequestParams();
		params.put("username", username);
		params.put("password", password);
		return params;
	}

	private RequestParams GetUrlParamPhone() {
		RequestParams params = new RequestParams();
		params.put("Mobile", username);
		params.put("PassWord", password);
		return params;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// pd stays null if no login was ever attempted.
		if (pd != null) {
			pd.dismiss();
		}
	}

	@Override
	protected void onStop() {
		//结束服务
		Intent intent = new Intent(LoginActivity.this, StartService.class);
		// The service is stopped every time this screen leaves the foreground, not only when it
		// finishes.
		stopService(intent);
		super.onStop();
	}

	/**
	 * Shows a dialog that cannot be dismissed by tapping outside, then posts the credentials. In
	 * the reply, what 10 carries the body and -1 means the request failed. An id above 0 means the
	 * server accepted the login. On success the dialog stays up until the chat login finishes.
	 */
	@SuppressLint("HandlerLeak")
	private void checkLoginPersonal() {

		final String url = "https://api.example/user/LoginCheck";
		RequestParams params = GetUrlParam();
		pd = new ProgressDialog(LoginActivity.this);
		pd.setCanceledOnTouchOutside(false);
		pd.setMessage("正在登录...");
		pd.show();
		Handler handlerGet = new Handler() {

			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 10:
					String result = msg.obj.toString();
					try {
						JSONObject jsonObject = new JSONObject(result);
						Log.d("ffffff", jsonObject.getString("id"));
						int id = Integer.parseInt(jsonObject.getString("id"));
						if (id > 0) {

							UID = jsonObject.getString("UserId").toString();
							TOKEN = jsonObject.getString("Token");
							nick = jsonObject.getString("NickName").toString();

							DemoApplication.getInstance().setNick(nick);
							basicUrl = jsonObject.getString("BasicUrl")
									.toString();
							// equals is null-safe, so the "null" test can come first.
							if (!"null".equals(jsonObject.getString("Photo"))
									&& jsonObject.getString("Photo") != null) {
								icon = jsonObject.getString("Photo");
							}
							DemoApplication.getInstance().setUrl(basicUrl);

							// The dialog is deliberately left showing; loginToChatServer dismisses
							// it on success.
							loginToChatServer(UID, TOKEN);

						} else {
							pd.dismiss();
							Toast.makeText(LoginActivity.this, "登录验证失败,账号或密码错误",
									Toast.LENGTH_LONG).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						// The parse error is also sent to the statistics service before the user
						// sees a failure toast.
						StatService.reportException(null, e);
						pd.dismiss();
						Toast.makeText(getApplicationContext(), "登录失败 ",Toast.LENGTH_LONG).show();
					}
					break;
				case -1:
					pd.dismiss();
					Toast.makeText(LoginActivity.this, "登录失败,请检查网络！",
							Toast.LENGTH_LONG).show();
					break;

				default:
					break;
				}
			};

		};
		PostAsnyRequest request = new PostAsnyRequest(url, params, handlerGet);
	}

	/**
	 * Same flow and reply handling as checkLoginPersonal, but with the mobile endpoint and field
	 * names; loginEventHandler picks it when the trimmed username has 11 or more characters.
	 */
	@SuppressLint("HandlerLeak")
	private void checkLoginPhone() {

		final String url = "https://api.example/User/Mobile/LoginCheck";
		Log.d("ffffff", url + "   ----");
		RequestParams params = GetUrlParamPhone();
		pd = new ProgressDialog(LoginActivity.this);
		pd.setCanceledOnTouchOutside(false);
		pd.setMessage("正在登录...");
		pd.show();
		Handler handlerGet = new Handler() {

			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 10:
					String result = msg.obj.toString();
					try {
						JSONObject jsonObject = new JSONObject(result);
						Log.d("ffffff", jsonObject.getString("id"));
						int id = Integer.parseInt(jsonObject.getString("id"));
						if (id > 0) {
							UID = jsonObject.getString("UserId").toString();
							TOKEN = jsonObject.getString("Token");
							nick = jsonObject.getString("NickName").toString();

							DemoApplication.getInstance().setNick(nick);
							basicUrl = jsonObject.getString("BasicUrl")
									.toString();
							if (!"null".equals(jsonObject.getString("Photo"))
									&& jsonObject.getString("Photo") != null) {
								icon = jsonObject.getString("Photo");
							}
							DemoApplication.getInstance().setUrl(basicUrl);
							loginToChatServer(UID, TOKEN);
						} else {
							pd.dismiss();
							Toast.makeText(LoginActivity.this, "登录验证失败，账号或密码错误",
									Toast.LENGTH_LONG).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						StatService.reportException(null, e);
						pd.dismiss();
						Toast.makeText(getApplicationContext(), "登录失败 ",Toast.LENGTH_LONG).show();
					}
					break;
				case -1:
					pd.dismiss();
					Toast.makeText(LoginActivity.this, "登录失败,请检查网络！",
							Toast.LENGTH_LONG).show();
					break;

				default:
					break;
				}
			};

		};
		PostAsnyRequest request = new PostAsnyRequest(url, params, handlerGet);
	}

	// 判断wifi是否开启
	public static boolean isWiFiActive(Context inContext) {
		Context context = inContext.getApplicationContext();
		WifiManager mWifiManager = (WifiManager) context
				.getSystemService("wifi");

		if (mWifiManager.isWifiEnabled()) {
			return true;
		}
		return false;

	}

	// 初始化云之讯
	private void RegistrVoice() {
		try {
			CCPCall.shutdown();
			CCPCall.init(DemoApplication.applicationContext,
					new CCPCall.InitListener() {
						@Override
						public void onInitialized() {
							Log.v("asdf", "初始化成功..");
							CCPHelper.getInstance().createDevice();
							device = CCPHelper.getInstance()
									.getDeviceHelper();
							device.setOnVoIPListener(new VOIPListener(
									DemoApplication.applicationContext));
							device.setSelfPhoneNumber(UID);
							device.setSelfName(nick);

							Intent intent = new Intent(
									DemoApplication.applicationContext,
									CallActivity.class);
							PendingIntent pending = PendingIntent.getActivity(
									DemoApplication.applicationContext, 0, intent,
									PendingIntent.FLAG_UPDATE_CURRENT);
							device.setIncomingIntent(pending);
						}

						@Override
						public void onError(Exception arg0) {
							Log.v("asdf", "初始化失败.." + arg0.getMessage());
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads and validates the fields, then picks the endpoint. For example, in personal mode
	 * "alice" (5 characters) goes to checkLoginPersonal, while "12345678901" (11 characters) goes
	 * to checkLoginPhone. Company mode always uses checkLoginCompany.
	 */
	public void loginEventHandler(int flag)
			throws UnsupportedEncodingException, JSONException {

		if (!CommonUtils.isNetWorkConnected(this)) {
			Toast.makeText(this, R.string.network_isnot_available,
					Toast.LENGTH_SHORT).show();
		} else {
			// The untrimmed text is sent, although only the trimmed length decides the endpoint.
			username = usernameEditText.getText().toString();
			password = passwordEditText.getText().toString();
			if (TextUtils.isEmpty(username)) {
				Toast.makeText(this, "用户名不能为空", Toast.LENGTH_LONG).show();
			} else if (TextUtils.isEmpty(password)) {
				Toast.makeText(this, "密码不能为空", Toast.LENGTH_LONG).show();
			} else {
				if (flag == 0) {
					if (usernameEditText.getText().toString().trim().length() < 11) {
						checkLoginPersonal();
					} else {
						checkLoginPhone();
					}
				} else if (flag == 1) {
					checkLoginCompany();
				}
			}
		}
	}


	// 企业登录
	@SuppressLint("ShowToast")
	private void checkLoginCompany() {
		final String url = "https://api.example/Company/Login";

		pd = new ProgressDialog(LoginActivity.this);
		pd.setCanceledOnTouchOutside(true);
		pd.setMessage("正在登录...");
		pd.show();
		Handler handler = new Handler() {
			public void handleMessage(final Message msg) {

				switch (msg.what) {
				case 10:
					pd.dismiss();
					String jsonString = msg.obj.toString();
					try {
						JSONObject jsonObject = new JSONObject(jsonString);
						int id = Integer
								.parseInt(jsonObject.getString("id"));
						if (id > 0) {
							UID = jsonObject.getString("UserId").toString();
							TOKEN = jsonObject.getString("Token");
							nick = jsonObject.getString("CompanyName")
									.toString();
							DemoApplication.getInstance().setNick(nick);
							// The same id that signalled success is saved as the company id.
							companyid = jsonObject.getInt("id");
							DemoApplication.getInstance().setCompanyId(companyid);
							Log.d("asdf", companyid + "-------");
							loginToChatServer(UID, TOKEN);
						} else {
							Toast.makeText(LoginActivity.this, "登录验证失败,账号或密码错误",
									Toast.LENGTH_LONG).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(getApplicationContext(), "登录失败 ",Toast.LENGTH_LONG).show();
					}
					break;
				case -1:
					pd.dismiss();
					Toast.makeText(getApplicationContext(), "登录失败 ",Toast.LENGTH_LONG).show();
					break;

				default:
					break;
				}
			};

		};

		// Uses the username and password fields, which hold the saved values during auto-login.
		RequestParams params = getJsonParam(username, password);
		PostAsnyRequest request = new PostAsnyRequest(url, params, handler);
	}

	private RequestParams getJsonParam(String loginname, String pwd) {
		RequestParams params = new RequestParams();
		params.put("UserName", loginname);
		params.put("PassWord", pwd);
		return params;
	}

	/**
	 * Logs in to the chat service with userId and the password field; the token argument is only
	 * saved. If either value is empty, nothing happens and any open dialog stays up. On success,
	 * group loading failures are swallowed, the credentials, token and login mode are saved, and
	 * MainActivity starts with flag before this activity finishes.
	 */
	public void loginToChatServer(final String userId, final String token) {
		if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(password)) {
			EMChatManager.getInstance().login(userId, password, new EMCallBack() {

				@Override
				public void onSuccess() {

					try {
						// 从服务器获取群组
						EMGroupManager.getInstance().getGroupsFromServer();
					} catch (Exception e) {
						e.printStackTrace();
					}


					DemoApplication.getInstance().setUserName(username);
					DemoApplication.getInstance().setPassword(password);
					DemoApplication.getInstance().setUserId(userId);
					DemoApplication.getInstance().setToken(token);
					DemoApplication.getInstance().setLoginWay(flag);
					pd.dismiss();
					// These statics are set before MainActivity starts so it sees a fresh login
					// with no pending new-friend count.
					DemoApplication.isFromLogin = true;
					DemoApplication.newfriendMsgCount = 0;
					intent = new Intent(LoginActivity.this,
							MainActivity.class);
					intent.putExtra("flag", flag);
					startActivity(intent);
					finish();
				}

				@Override
				public void onProgress(int progress, String status) {

				}

				@Override
				public void onError(final int code, final String message) {
					// The toast is posted through runOnUiThread so it shows on the main thread
					// whatever thread the callback uses.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(getApplicationContext(),
									"登录失败-聊天服务器异常！" + code + message,
									Toast.LENGTH_SHORT).show();
						}
					});
				}
			});

		} else {
			System.out.println("/////////////////////");
		}

	}

	/**
	 * Offers two choices; index 0 opens personal registration and any other index opens merchant
	 * registration.
	 */
	public void registerEventHandler(View view) {
		// 注册：个人或商户
		new AlertDialog.Builder(this).setItems(new String[] { "个人注册", "商户注册" },
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						startActivity(new Intent(LoginActivity.this,
								which == 0 ? RegisterGeRen.class : RegisterShangHu.class));
					}
				}).show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Cleared every time this screen comes back into view.
		DemoApplication.IsLoadSuccessFromLogin = false;
		System.out.println("LoginActivity:onResume+++++++++++");
		if (DemoApplication.getInstance().getUserName() != null) {
			// The username is set first because its watcher clears the password; setting the
			// password second restores it.
			usernameEditText.setText(DemoApplication.getInstance().getUserName());
			passwordEditText.setText(DemoApplication.getInstance().getPassword());
		}

	}

	/**
	 * Computes the index letter used to group a user. The nickname is used if present, else the
	 * username. The new-friends row gets an empty header, and a name starting with a digit gets
	 * "#". Otherwise the header is the uppercased first letter of the first character's pinyin,
	 * with anything outside a–z or any exception giving "#". For example, "9lives" gives "#".
	 */
	@SuppressLint("DefaultLocale")
	public static void setUserHearder(String username, User user) {
		String headerName = null;
		if (!TextUtils.isEmpty(user.getNick())) {
			headerName = user.getNick();
		} else {
			headerName = user.getUsername();
		}
		if (username.equals("item_new_friends")) {
			user.setHeader("");
		} else if (Character.isDigit(headerName.charAt(0))) {
			user.setHeader("#");
		} else {
			try {
				user.setHeader(HanziToPinyin.getInstance()
						.get(headerName.substring(0, 1)).get(0).target
						.substring(0, 1).toUpperCase(Locale.ENGLISH));

				char header = user.getHeader().toLowerCase(Locale.ENGLISH)
						.charAt(0);
				if (header < 'a' || header > 'z') {
					user.setHeader("#");
				}
			} catch (Exception e) {
				user.setHeader("#");
				e.printStackTrace();
			}
		}
	}

	/**
	 * Runs a blocking GET on the calling thread. A non-200 status or an exception caught at the
	 * first record returns an empty list. If a caught JSON exception hits record 3, the two users
	 * already parsed are returned.
	 */
	public static List<User> getFriends(String urlStr) {
		List<User> list = new ArrayList<User>();

		try {
			HttpGet httpGet = new HttpGet(urlStr);
			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse response = httpClient.execute(httpGet);
			System.out.println("获得好友返回状态--->>"
					+ response.getStatusLine().getStatusCode());
			if (response.getStatusLine().getStatusCode() == 200) {
				String jarray = EntityUtils.toString(response.getEntity());
				if (jarray != null) {
					JSONArray arrayArray = new JSONArray(jarray);
					System.out.println("获得好友列表--->>" + arrayArray.length()
							+ "``" + jarray);
					for (int i = 0; i < arrayArray.length(); i++) {
						// Each array element is expected to be an object; every listed key must be
						// present or getString/getInt throws.
						JSONObject mJsonObject = (JSONObject) arrayArray.opt(i);
						// 创建好友对象实例
						User myfirends = new User();

						myfirends.setBirthday(mJsonObject.getString("BirthDay"));
						myfirends.setInfo(mJsonObject.getString("Info"));
						myfirends.setNick(mJsonObject.getString("NickName"));
						myfirends.setPhoto(mJsonObject.getString("Photo"));
						myfirends.setSdf(mJsonObject.getString("Sdf"));
						myfirends.setSex(mJsonObject.getString("Sex"));
						String userid = mJsonObject.getString("UserId");
						// The user id is stored lowercased as the username, while the login name
						// goes to userNum.
						myfirends.setUsername(userid.toLowerCase());
						myfirends.setLevel(mJsonObject.getString("VipLevel"));
						myfirends.setPower(mJsonObject.getInt("Power"));
						myfirends.setGroupId(mJsonObject.getInt("GroupId")); // 把用户数据存入JavaBean

						myfirends.setUserNum(mJsonObject.getString("UserName"));

						String StateStr = mJsonObject.getString("OnlineState");
						// Only the exact text "online" marks a user as online.
						if ("online".equals(StateStr)) {
							myfirends.setUserState(true);
						} else {
							myfirends.setUserState(false);
						}
						list.add(myfirends);

					}
					return list;
				}

			}

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;

	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.personLogin:
			// flag is set before the call so that both the endpoint choice and the saved login way
			// follow the pressed button.
			flag = 0;
			try {
				loginEventHandler(flag);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case R.id.businessLogin:
			flag = 1;
			try {
				loginEventHandler(flag);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}

			break;
		case R.id.forget_pwd:
			// 账号用于忘记密码验证
			username = usernameEditText.getText().toString();
			// Opens the browser with the typed account appended as the last path segment, with no
			// validation and even when empty.
			String webPath = "http://api.example/CommonSecurity/GetingbackLoginkPwd/" + username;
			Uri uri = Uri.parse(webPath);  
			Intent it = new Intent(Intent.ACTION_VIEW, uri);  
			startActivity(it);
			break;

		default:
			break;
		}

	}
}
