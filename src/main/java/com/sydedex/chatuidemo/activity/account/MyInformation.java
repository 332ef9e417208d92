/*
 * Shows the signed-in user's own profile page and fills it from several independent server
 * requests. onCreate builds the views, then asks for the visit count, the feature permissions and
 * the background image. onResume fetches the detail record and the province tree each time the
 * screen returns. Each result arrives through a Handler or callback bound to the main looper. The
 * home-region label needs both userInfo and provinces, so whichever of the two arrives second
 * fills it. Public static fields such as the option arrays, the feature flags and the background
 * URLs hold state that other screens can read.
 */
package com.sydedex.chatuidemo.activity.account;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.flaviofaria.kenburnsview.KenBurnsView;
import com.flaviofaria.kenburnsview.Transition;
import com.sydedex.chatuidemo.DemoApplication;
import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.activity.contact.ChatActivity;
import com.sydedex.chatuidemo.activity.contact.EditInformation;
import com.sydedex.chatuidemo.activity.function.ReleaseSearchPartner;
import com.sydedex.chatuidemo.activity.others.OtherInformation;
import com.sydedex.chatuidemo.activity.setting.AllSettingFragment;
import com.sydedex.chatuidemo.activity.setting.PrivacyManage;
import com.sydedex.chatuidemo.db.entity.Citiy;
import com.sydedex.chatuidemo.db.entity.DetailUserInfo;
import com.sydedex.chatuidemo.db.entity.Province;
import com.sydedex.chatuidemo.db.entity.Region;
import com.sydedex.chatuidemo.task.AsyncHttpClientUtils;
import com.sydedex.chatuidemo.task.GetAsnyRequest;
import com.sydedex.chatuidemo.task.LoadAllProvinceTask;
import com.sydedex.chatuidemo.utils.BackgroundMusicPlayer;
import com.sydedex.chatuidemo.utils.JsonTool;
import com.sydedex.chatuidemo.utils.NearPersonTask;
import com.sydedex.chatuidemo.utils.Tools;
import com.sydedex.chatuidemo.widget.CustomProgressDialog;
import com.sydedex.chatuidemo.widget.ImageSwitchUtil;
import com.sydedex.chatuidemo.widget.RoundImageView;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class MyInformation extends Activity implements View.OnClickListener, KenBurnsView.TransitionListener {
	/**
	 * Read once when the instance is created; the backMusic branch of onClick declares a local
	 * with the same name that hides this field.
	 */
	String urlString = LoginActivity.getBASICIMG();
	// 昵称，用户名，等级
	private TextView myinfo_nickname, myinfo_username, myinfo_level;
	// 个人资料：性别，注册时间，学历，学校，属相，民族，感情，兴趣爱好，最喜爱的城市，老家，长住城市
	private TextView myinfo_sex, register_time, myinfo_degree, myinfo_school, myinfo_animal, myinfo_nation,
			myinfo_affectionstate, myinfo_interest, myinfo_favoritecity, myinfo_homeregion, myinfo_regularylivingcity;
	// 目前状态：体重，年龄，身高，宗教信仰，星座，目前工作，最近的事，目前需求，心情签名等
	private TextView myinfo_wr, myinfo_weight, myinfo_age, myinfo_height, myinfo_religion, myinfo_constellation,
			myinfo_currjob, myinfo_recentbusiness, myinfo_whatneed, myinfo_sdf;
	// 头像
	private RoundImageView photo;
	/**
	 * Filled by handlerVisitCount once the visit-count request answers.
	 */
	private TextView visitCount;

	private List<OtherInformation.GroupInfo> listGroupInfos;
	// 编辑按钮
	private LinearLayout edit_info;
	public LinearLayout info_background;
	// 清除按钮
	private LinearLayout clear_address;
	// 加载中...对话框
	private CustomProgressDialog dialog;
	/**
	 * Stays null until the detail request parses successfully, so the edit button can pass null if
	 * it is tapped before then.
	 */
	private DetailUserInfo userInfo;
	/**
	 * Set only by handler2; the detail callback checks it for null to learn whether the region
	 * tree arrived first.
	 */
	private List<Province> provinces;
	// 民族数组
	public static String[] nations;
	// 宗教数组
	public static String[] religions;
	// 属相数组
	public static String[] array_animals;
	// 注册时间
	public static String registertime;
	// 体型数组
	public static String[] body_type;
	// 学历数组
	public static String[] array_degree;
	// 感情数组
	public static String[] feeling;
	// 目前工作数组
	public static String[] array_job;
	// 搜对象和搜住房
	private TextView search_partner, search_home;
	/**
	 * Holds the KenBurnsView children added by init or bgHandler; onTransitionStart advances it.
	 */
	private ViewSwitcher mViewSwitcher;
	private ImageView backMusic;
	// 获取token
	private String token;
	/**
	 * Replaced with the parsed permission list on each successful permission response.
	 */
	private List<NearPersonTask.PowerInfo> listInfos;

	private int screenWidth;
	// 是否播放音乐
	private boolean ISPLAY = false;

	/**
	 * Created lazily in setIcon and released in onDestroy; playThread is assigned in the same
	 * branch that creates it.
	 */
	private BackgroundMusicPlayer player = null;

	/**
	 * Flags held as the strings "true"/"false" or null, not booleans; openZDX marks that an
	 * openzdx entry was seen, isOpenZDX whether it is live.
	 */
	public static String isOpenZDX = null;
	public static String openZDX = null;
	public static String isOpenZF = null;
	public static String openZF = null;
	/**
	 * Taken from the background response; ChatActivity keeps its own copies, which init and
	 * onClick check first.
	 */
	public static String BgImages = null;
	public static String ChatImages = null;
	public static String BgMusicUrl = null;

	/**
	 * Rebuilt on every photo tap and dismissed in onDestroy so the window does not outlive the
	 * activity.
	 */
	private Dialog imageDialog = null;
	private ImageView imageView;
	
	private static final int TRANSITIONS_TO_SWITCH = 1;
	/**
	 * Incremented on each transition start; when it equals TRANSITIONS_TO_SWITCH the switcher
	 * shows its next child and the count resets to 0.
	 */
	private int mTransitionsCount = TRANSITIONS_TO_SWITCH;
	// 获取背景图片的handler
	private Handler bgHandler = new Handler() {
		// what -1 means the background request failed and 0 carries the body; any other code is
		// ignored.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case -1:
				Log.d("ffffff", "背景数据：获取失败");
				break;
			case 0:
				// 获取到正确请求后做的操作
				String string = msg.obj.toString();
				// A JSONException from any field is caught below, so a malformed body or a missing
				// key leaves the switcher without an image.
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(string);
					Log.d("ffffff","背景数据："+ "---" + jsonObject.toString());
					if (jsonObject.getInt("id") != -1) {
						// The value is discarded, but getString still throws if UserId is absent,
						// which skips the three assignments that follow.
						jsonObject.getString("UserId");
						BgImages = jsonObject.getString("BgImages");
						ChatImages = jsonObject.getString("ChatImages");
						BgMusicUrl = jsonObject.getString("BgMusicUrl");
						// The literal text "null" and the empty string both count as no background
						// image.
						if (BgImages.equals("null") == false && BgImages != null && !BgImages.equals("")) {
							
							// The stored value is a relative path and is joined to the image base
							// URL. The listener lets this view's transitions drive the switcher.
							KenBurnsView kbv = (KenBurnsView) ImageSwitchUtil.loadNetImage(MyInformation.this, LoginActivity.getBASICIMG()+BgImages);
							// 设置过渡动画监听
							kbv.setTransitionListener(MyInformation.this);
							mViewSwitcher.addView(kbv);
						}else {
							System.out.println("BgImages+++"+BgImages);
						}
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
	private Handler getpowerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -1:
				Log.d("open", "(资料)Open---失败！");
				break;
			case 0:
				String result = msg.obj.toString();
				Log.d("open", "(资料)ZDX---" + result);
				// Each entry is matched by shop name. IsLive 1 shows the button and IsLive 0 only
				// records "false", so this handler never hides a button. For example, {openzf,
				// IsLive 0} gives openZF "true" and isOpenZF "false".
				listInfos = PrivacyManage.getpowerList(result);
				Log.d("open", "(资料)ZDX---" + listInfos.toString());
				if (listInfos.size() != 0) {
					for (int j = 0; j < listInfos.size(); j++) {

						if (listInfos.get(j).getShopName().equals("openzdx")) {
							openZDX = "true";
							if (listInfos.get(j).getIsLive() == 1) {
								System.out.println("展示找对象功能");
								search_partner.setVisibility(View.VISIBLE);// 这里是找对象
								isOpenZDX = "true";
								Log.d("open", "(资料)isOpenZDX---" + isOpenZDX);
								Log.d("open", "(资料)OpenZDX---" + openZDX);
							} else if (listInfos.get(j).getIsLive() == 0) {
								isOpenZDX = "false";
								Log.d("open", "(资料)isOpenZDX---" + isOpenZDX);
								Log.d("open", "(资料)OpenZDX---" + openZDX);
							}
						}

						if (listInfos.get(j).getShopName().equals("openzf")) {
							openZF = "true";
							if (listInfos.get(j).getIsLive() == 1) {
								System.out.println("展示租房功能");
								search_home.setVisibility(View.VISIBLE); // 这里是找住房
								isOpenZF = "true";
								Log.d("open", "(资料)isOpenZF---" + isOpenZF);
								Log.d("open", "(资料)OpenZF---" + openZF);
							} else if (listInfos.get(j).getIsLive() == 0) {
								isOpenZF = "false";
								Log.d("open", "(资料)isOpenZF---" + isOpenZF);
								Log.d("open", "(资料)OpenZF---" + openZF);
							}
						}
					}
				}

			default:
				break;
			}
		}
	};

	/**
	 * init must run before the requests below, because their handlers write into the views it
	 * looks up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myinformation);
		init();

		// 阅读数量
		DemoApplication.getInstance();
		// The user id goes in the path and the token in the query; the result is parsed by
		// handlerVisitCount.
		String urlVisitCountString = "http://api.example/GetVisitNum/"
				+ DemoApplication.getUserId(null) + "?token=" + DemoApplication.getInstance().getToken();
		new GetAsnyRequest(urlVisitCountString, handlerVisitCount);

		// The permission request is sent only when all four PrivacyManage flags are non-null.
		// Otherwise the cached values decide the button visibility, and only openZDX and openZF
		// are copied into this class.
		if (PrivacyManage.openZDX != null && PrivacyManage.isOpenZDX != null && PrivacyManage.openZF != null
				&& PrivacyManage.isOpenZF != null) {
			openZDX = PrivacyManage.openZDX;
			openZF = PrivacyManage.openZF;
			if (PrivacyManage.isOpenZDX.equals("true")) {
				search_partner.setVisibility(View.VISIBLE);// 这里是找对象
			}
			if (PrivacyManage.isOpenZF.equals("true")) {
				search_home.setVisibility(View.VISIBLE); // 这里是找住房
			}
		} else {
			DemoApplication.getInstance();
			String getpowerUrl = "http://api.example/User/GetShopPowerBy/" + DemoApplication.getUserId(null) + "?token="
					+ DemoApplication.getInstance().getToken();
			// Logs only the part before '?', which leaves the token out of the log.
			Log.d("open", getpowerUrl.split("\\?")[0]);
			// 用来判断权限是否开启

			new GetAsnyRequest(getpowerUrl, getpowerHandler);

		}

	}

	private void init() {
		listInfos = new ArrayList<>();
		DisplayMetrics dm = new DisplayMetrics();

		dialog = new CustomProgressDialog(this, "正在加载中...");
		dialog.setCanceledOnTouchOutside(false);
		// Stays visible until the detail request in onResume succeeds or fails.
		dialog.show();
		info_background = (LinearLayout) findViewById(R.id.info_background);
		edit_info = (LinearLayout) findViewById(R.id.edit_info);
		edit_info.setOnClickListener(this);
		clear_address = (LinearLayout) findViewById(R.id.clear_address);
		clear_address.setOnClickListener(this);
		initFindviewbyid();
		// 加载数组
		nations = getResources().getStringArray(R.array.nations);
		religions = getResources().getStringArray(R.array.religion);
		body_type = getResources().getStringArray(R.array.body_type);
		array_animals = getResources().getStringArray(R.array.array_animals);
		array_degree = getResources().getStringArray(R.array.array_degree);
		feeling = getResources().getStringArray(R.array.feeling);
		array_job = getResources().getStringArray(R.array.array_job);
		search_partner = (TextView) findViewById(R.id.search_partner);
		search_home = (TextView) findViewById(R.id.search_home);
		backMusic = (ImageView) findViewById(R.id.backMusic);
		backMusic.setOnClickListener(this);
		mViewSwitcher = (ViewSwitcher) findViewById(R.id.viewSwitcher);
		mViewSwitcher.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(MyInformation.this, PhotoWallActivity.class);
				MyInformation.this.startActivity(i);
			}
		});
		// Reuses a background path that ChatActivity already holds; otherwise it requests one, and
		// bgHandler adds the image later.
		if (ChatActivity.BgImages != null) {
			System.out.println(ChatActivity.BgImages);
			KenBurnsView kbv = (KenBurnsView) ImageSwitchUtil.loadNetImage(this, LoginActivity.getBASICIMG()+ChatActivity.BgImages);
			// 设置过渡动画监听
			kbv.setTransitionListener(this);
			mViewSwitcher.addView(kbv);
		}else {
			// 获取背景图片
			DemoApplication.getInstance();
			String url_get = "http://api.example/User/GetUserBackImage/" + DemoApplication.getUserId(null) + "?token="
					+  DemoApplication.getInstance().getToken();

			System.out.println(url_get.split("\\?")[0]);
			new GetAsnyRequest(url_get, bgHandler);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// 瞬时爱心数
		String url = "http://counter.example/v1/User/GetKaixinCount/" + DemoApplication.getUserId(null);
		// The token is the user id, an underscore, and Tools.MD5 of id plus password. For id 42
		// and password "pw" it is "42_" followed by the MD5 result for "42pw".
		String u_p = DemoApplication.getUserId(null) + DemoApplication.getInstance().getPassword();
		token = DemoApplication.getUserId(null) + "_" + Tools.MD5(u_p);
		Log.d("asdf", url);
	}

	private void initProvince() {
		String url = "http://api.example/region/province.json";
		Log.d("asdf", url + "   " + "**");
		// LoadAllProvinceTask is started as a thread and reports to handler2: 0 with the province
		// list, or -1, 2 or 3 on failure.
		new LoadAllProvinceTask(url, handler2).start();
	}
	/**
	 * Runs on every resume, so coming back from EditInformation re-fetches the details and the
	 * province tree.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// 请求个人信息
		String url = "http://api.example/User/GetDetail/" + DemoApplication.getUserId(null) + "?token="
				+ DemoApplication.getInstance().getToken();
		Log.d("asdf", url.split("\\?")[0]);
		AsyncHttpClientUtils client = new AsyncHttpClientUtils();
		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				// Decoded with the platform default charset.
				String jsonString = new String(arg2);
				Log.v("asdf", "个人信息" + jsonString);
				dialog.dismiss(); // 取消加载框
				userInfo = JsonTool.getUserInfoFromJson(jsonString);
				// If provinces already arrived, handler2 ran while userInfo was null and wrote the
				// fallback text, so the region is filled in here instead.
				if (userInfo != null) {
					putValueToUI();
					// 地区先于资料到达时，家乡在这里补上
					if (provinces != null) {
						myinfo_homeregion.setText(getRegionFromCode(provinces, userInfo.getHomeRegion()));
					}
				} else {
					Toast.makeText(MyInformation.this, "解析错误", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				dialog.dismiss();
				Toast.makeText(MyInformation.this, "获取信息失败！", Toast.LENGTH_SHORT).show();
			}
		});
		// 获取所有地区
		initProvince();
	}

	/**
	 * 初始化控件
	 */
	void initFindviewbyid() {
		myinfo_level = (TextView) findViewById(R.id.myinfo_level); // 等级
		photo = (RoundImageView) findViewById(R.id.photo); // 相片
		photo.setOnClickListener(this);
		register_time = (TextView) findViewById(R.id.register_time); // 注册时间
		myinfo_sex = (TextView) findViewById(R.id.myinfo_sex); // 性别
		myinfo_degree = (TextView) findViewById(R.id.myinfo_degree); // 学历
		myinfo_nickname = (TextView) findViewById(R.id.myinfo_nickname); // 昵称
		myinfo_username = (TextView) findViewById(R.id.myinfo_username); // 用户名
		myinfo_animal = (TextView) findViewById(R.id.myinfo_animal); // 属相
		myinfo_nation = (TextView) findViewById(R.id.myinfo_nation); // 民族
		myinfo_school = (TextView) findViewById(R.id.myinfo_school); // 毕业院校
		myinfo_affectionstate = (TextView) findViewById(R.id.myinfo_affectionstate); // 感情状况
		myinfo_interest = (TextView) findViewById(R.id.myinfo_interest); // 兴趣爱好
		myinfo_favoritecity = (TextView) findViewById(R.id.myinfo_favoritecity); // 最喜爱的城市
		myinfo_homeregion = (TextView) findViewById(R.id.myinfo_homeregion); // 家乡
		myinfo_regularylivingcity = (TextView) findViewById(R.id.myinfo_regularylivingcity); // 长住城市
		myinfo_wr = (TextView) findViewById(R.id.myinfo_wr);
		myinfo_weight = (TextView) findViewById(R.id.myinfo_weight); // 体重
		myinfo_religion = (TextView) findViewById(R.id.myinfo_religion); // 宗教信仰
		myinfo_currjob = (TextView) findViewById(R.id.myinfo_currjob); // 目前的工作
		myinfo_recentbusiness = (TextView) findViewById(R.id.myinfo_recentbusiness); // 最近事务
		myinfo_whatneed = (TextView) findViewById(R.id.myinfo_whatneed); // 目前的需求
		myinfo_sdf = (TextView) findViewById(R.id.myinfo_sdf); // 心情签名
		myinfo_age = (TextView) findViewById(R.id.myinfo_age); // 年龄
		myinfo_height = (TextView) findViewById(R.id.myinfo_height); // 身高
		myinfo_constellation = (TextView) findViewById(R.id.myinfo_constellation); // 星座
		visitCount = (TextView) findViewById(R.id.visitCount);
		listGroupInfos = new ArrayList<OtherInformation.GroupInfo>();
	}

	/**
	 * 设置数据到各个控件上
	 */
	@SuppressLint("SdCardPath")
	private void putValueToUI() {
		// Only 1 maps to male; any other value, including 0 or an unset code, shows female.
		if (userInfo.getSex() == 1) {
			myinfo_sex.setText("男");
		} else {
			myinfo_sex.setText("女");
		}
		// Numeric codes are turned into labels using the arrays loaded in init, so those arrays
		// must be loaded before this runs.
		myinfo_degree.setText(OtherInformation.itemAt(array_degree, userInfo.getDegree()));
		myinfo_nickname.setText(userInfo.getNickName());
		myinfo_username.setText(DemoApplication.getInstance().getUserName());
		// The level shows whatever AllSettingFragment.vipString holds at this moment.
		myinfo_level.setText(AllSettingFragment.vipString);
		myinfo_school.setText(userInfo.getSchool());
		myinfo_animal.setText(OtherInformation.itemAt(array_animals, userInfo.getAnimal()));
		myinfo_nation.setText(OtherInformation.itemAt(nations, userInfo.getNation()));
		myinfo_affectionstate.setText(OtherInformation.itemAt(feeling, userInfo.getAffectionState()));
		myinfo_interest.setText(userInfo.getInterest());
		myinfo_favoritecity.setText(userInfo.getFavoriteCity());
		myinfo_regularylivingcity.setText(userInfo.getRegularyLivingCity());
		myinfo_wr.setText(userInfo.getWR());
		myinfo_weight.setText(userInfo.getWeight() + "kg");
		myinfo_constellation.setText(EditInformation.getConstellation(this, userInfo.getBirthDay()));
		myinfo_religion.setText(OtherInformation.itemAt(religions, userInfo.getReligion()));
		myinfo_currjob.setText(OtherInformation.itemAt(array_job, userInfo.getCurrJob()));
		myinfo_recentbusiness.setText(userInfo.getRecentBusiness());
		myinfo_whatneed.setText(userInfo.getWhatNeed());
		Log.d("asdf", "签名:" + userInfo.getSdf());
		// Only null gets the placeholder; an empty signature is shown as empty.
		if (userInfo.getSdf() == null) {
			myinfo_sdf.setText("没个性不签名...");
		} else {
			myinfo_sdf.setText(userInfo.getSdf());
		}
		myinfo_height.setText(userInfo.getHeight() + "cm");
		// Keeps the first ten characters of AddTime; a shorter value throws
		// StringIndexOutOfBoundsException.
		registertime = userInfo.getAddTime().substring(0, 10);
		register_time.setText(registertime);
		Log.d("asdf", "registertime" + registertime);
		// The avatar is read from a local file named after the user id and is set only if that
		// file exists.
		String head_path = Environment.getExternalStorageDirectory() + "/myImage/" + DemoApplication.getUserId(null) + ".jpg";
		File file2 = new File(head_path);
		if (file2.exists()) {
			Bitmap bm = BitmapFactory.decodeFile(head_path);
			try {
				photo.setImageBitmap(bm);
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}
		// Age is the current calendar year minus the first four characters of the birthday; month
		// and day are not considered.
		int year = Integer.parseInt(userInfo.getBirthDay().substring(0, 4));
		Calendar c = Calendar.getInstance();
		int nowYear = c.get(Calendar.YEAR);
		myinfo_age.setText((nowYear - year) + "岁");
	}

	/**
	 * handler消息分发中心
	 */
	@SuppressLint("HandlerLeak")
	public Handler handlerVisitCount = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:// 当我们返回的是0的时候 进行的操作
				Log.d("asdf", "访问数量：" + msg.obj.toString().trim());
				// The body is trimmed and parsed as an int; a non-numeric body throws
				// NumberFormatException, and failure codes are not handled.
				int result = Integer.parseInt(msg.obj.toString().trim());
				visitCount.setText(result + "");
				break;
			}

		}
	};
	private Handler handler2 = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// 失败
			case -1:
				Log.d("asdf", "加载信息失败");
				Toast.makeText(MyInformation.this, "加载信息失败", Toast.LENGTH_SHORT).show();
				break;
			// 成功
			case 0:
				// Stored first so that a detail response arriving later can resolve the home
				// region itself.
				provinces = (List<Province>) msg.obj;
				try {
					// When userInfo is still null, this throws NullPointerException and the label
					// falls back to the placeholder.
					String s = getRegionFromCode(provinces, userInfo.getHomeRegion());
					Log.d("asdf", provinces.toString() + "------省");
					Log.d("asdf", s + "******省");
					myinfo_homeregion.setText(s);
				} catch (NullPointerException e) {
					myinfo_homeregion.setText("未填写");
				}
				break;
			// 加载省信息失败1
			case 2:
				Log.d("asdf", "加载省信息失败1");
				break;
			// 加载省信息失败2
			case 3:
				Log.d("asdf", "加载省信息失败2");
				break;
			}
		}
	};
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:// 当我们返回的是0的时候 进行的操作
				// Same parsing as the onResume callback, but this path does not fill the home
				// region.
				String jsonString = msg.obj.toString();
				Log.v("asdf", "个人信息" + jsonString);
				dialog.dismiss(); // 取消加载框
				userInfo = JsonTool.getUserInfoFromJson(jsonString);
				if (userInfo != null) {
					putValueToUI();
				} else {
					Toast.makeText(MyInformation.this, "解析错误", Toast.LENGTH_SHORT).show();
				}
				break;
			case -1:// 当我们返回的是-1的时候 进行的操作
				dialog.dismiss();
				Toast.makeText(MyInformation.this, "获取信息失败！", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	private String getRegionFromCode(List<Province> provinces, int code) {
		// Searches province, then city, then region, and returns the first region whose code
		// matches. The names are joined with no separator, so province A, city B and region C give
		// "ABC". It returns "" when no code matches.
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < provinces.size(); i++) {
			List<Citiy> citiys = provinces.get(i).getCitiys();
			for (int j = 0; j < citiys.size(); j++) {
				List<Region> regions = citiys.get(j).getRegions();
				for (int k = 0; k < regions.size(); k++) {
					if (regions.get(k).getCode() == code) {
						builder.append(provinces.get(i).getName());
						builder.append(citiys.get(j).getName());
						builder.append(regions.get(k).getName());
						return builder.toString();
					}
				}
			}
		}
		return "";
	}

	/**
	 * onclick方法
	 */
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.photo:
			// The dialog is built first so that imageView exists before the bitmap is set on it.
			showBigImage(this);
			String image_path = Environment.getExternalStorageDirectory() + "/myImage/" + DemoApplication.getUserId(null) + ".jpg";
			File file = new File(image_path);

			try {
				if (file.exists()) {
					Bitmap bm = BitmapFactory.decodeFile(image_path);
					imageView.setImageBitmap(bm);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case R.id.search_partner:
			Intent it = new Intent(MyInformation.this, ReleaseSearchPartner.class);
			startActivity(it);
			break;
		case R.id.backMusic:

			// Accounts whose level text is 普通用户 are refused; the literal 1 is Toast.LENGTH_LONG.
			if (AllSettingFragment.vipString.trim().equals("普通用户")) {
				Toast.makeText(MyInformation.this, "您当前的套餐没有权限设置背景音乐！", 1).show();
			} else {
				// The music URL is looked up in order: ChatActivity's copy, then this class's,
				// then a server request answered by handlerMusic.
				if (ChatActivity.BgMusicUrl != null) {
					setIcon(ChatActivity.BgMusicUrl);
				} else {
					if (BgMusicUrl != null) {
						setIcon(BgMusicUrl);
					} else {
						DemoApplication.getInstance();
						String urlString = "http://api.example/User/GetBgMusic/" + DemoApplication.getUserId(null) + "?token="
								+ DemoApplication.getInstance().getToken();// 地址
						Log.i("Demo", "获取音乐URL：" + urlString.split("\\?")[0]);
						new GetAsnyRequest(urlString, handlerMusic);
					}
				}
			}

			break;
		case R.id.edit_info:
			Intent intent = new Intent(MyInformation.this, EditInformation.class);
			// userInfo is passed as an extra, and the resolved home-region text is passed under
			// "TAG".
			intent.putExtra("USERINFO", userInfo); // 将用户信息传给编辑页面
			intent.putExtra("TAG", myinfo_homeregion.getText().toString());
			startActivity(intent);
			break;
		case R.id.clear_address:
			final CustomProgressDialog MyDialog = new CustomProgressDialog(this, "正在清除...");
			MyDialog.show();
			// No request is made; the dialog closes after 3000 ms and a success toast follows.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					MyDialog.dismiss();
					Toast.makeText(MyInformation.this, "清除成功！", Toast.LENGTH_SHORT).show();
				}
			}, 3000);
			break;
		}
	}

	private Handler handlerMusic = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -1:
				// 失败
				Toast.makeText(MyInformation.this, "获取背景音乐失败！", Toast.LENGTH_SHORT).show();
				break;
			case 0:
				// 成功
				String musicUrlString = msg.obj.toString().replace("\"", "");
				Log.i("Demo", "获得到的音乐URL：" + musicUrlString);
				setIcon(musicUrlString);
				break;
			default:
				break;
			}
		}
	};
	Thread playThread = null;

	private void setIcon(final String musicUrlString) {
		// The text "null", after trimming, means no music has been set.
		if (musicUrlString.trim().equals("null")) {
			Toast.makeText(this, "您还没有设置背景音乐！", Toast.LENGTH_SHORT).show();

		} else {
			// ISPLAY toggles between play and stop. When stopping, the URL argument is not used.
			if (ISPLAY == false) {
				backMusic.setBackground(getResources().getDrawable(R.drawable.play_music));
				if (player == null) {
					player = new BackgroundMusicPlayer();
				}
				// A final local lets the Runnable capture the player even if the field changes
				// later.
				final BackgroundMusicPlayer musicPlayer = player;
				// playUrl runs on a separate thread, off the main thread.
				playThread = new Thread(new Runnable() {
					@Override
					public void run() {
						musicPlayer.playUrl(musicUrlString);
					}
				});
				playThread.start();
				ISPLAY = true;

			} else {
				backMusic.setBackground(getResources().getDrawable(R.drawable.start_music));
				player.stop();
				ISPLAY = false;
			}

		}
	}

	/**
	 * 显示大头像
	 */
	private void showBigImage(Context context) {
		// 加载图片
		imageDialog = new Dialog(context, R.style.HeadImageDialog);
		// 设置
		View view = View.inflate(context, R.layout.layout_bigpic, null);
		// The image view is kept in a field so onClick can put the bitmap into it after this
		// method returns.
		imageView = (ImageView) view.findViewById(R.id.iv_imageee);
		// 点击图片，退出
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				imageDialog.dismiss();
			}
		});

		imageDialog.setContentView(view); // 展示图片
		imageDialog.show();

	}

	// 设置请求参数，并返回请求参数
	public static StringEntity getJsonRequest(int pageNum, int pageCount) {
		// Builds {"UserId","PageNo","CountPerPage"}; for example, (2, 10) gives PageNo 2 and
		// CountPerPage 10. Returns null if encoding or JSON building fails.
		StringEntity entity = null;
		try {
			JSONObject req = new JSONObject();
			req.put("UserId", DemoApplication.getUserId(null));
			req.put("PageNo", pageNum); // 第几页
			req.put("CountPerPage", pageCount); // 每页显示条数
			System.out.println("-----请求json--------->" + req.toString());

			entity = new StringEntity(req.toString());

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return entity;

	}


	/**
	 * Nothing happens at transition end; switching is driven from onTransitionStart.
	 */
	@Override
	public void onTransitionEnd(Transition arg0) {

	}

	@Override
	public void onTransitionStart(Transition arg0) {
		mTransitionsCount++;
        if (mTransitionsCount == TRANSITIONS_TO_SWITCH) {
            mViewSwitcher.showNext();
            mTransitionsCount = 0;
        }
	}
	
	@Override
	protected void onDestroy() {
		
		// A non-null player means setIcon also assigned playThread, so interrupt here has a thread
		// to act on.
		if(player!=null) {
			playThread.interrupt();
			player.stop();
			player.release();
			player = null;
		}
		// Dismissing the dialog here keeps its window from outliving the destroyed activity.
		if(imageDialog!=null) {
			imageDialog.dismiss();
			imageDialog = null;
		}
		super.onDestroy();
	}
}
