/*
 * Shows another user's profile page. On creation it reads the target user id from the launching
 * intent and sends separate requests for the profile detail, visit logging, the visit count,
 * recent posts, unlocked products and the province list; each reply arrives on its own Handler,
 * which fills one part of the screen. The detail reply drives putValueToUI, which then requests
 * the background images and the VIP level. The hometown text needs both the detail and the
 * province list, and whichever of handlerInfo or handlerHomeRegion runs second writes it. Taps
 * lead to chat, voice call, a friend request, the post feed, an enlarged avatar dialog, or
 * background music toggled through BackgroundMusicPlayer. Static fields such as intence, FriendId,
 * psName, BgImages and BgMusicUrl expose the latest page's state to other code.
 */
package com.sydedex.chatuidemo.activity.others;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.easemob.chat.EMChatManager;
import com.flaviofaria.kenburnsview.KenBurnsView;
import com.flaviofaria.kenburnsview.Transition;
import com.sydedex.chatuidemo.DemoApplication;
import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.activity.account.LoginActivity;
import com.sydedex.chatuidemo.activity.account.MyAlbum;
import com.sydedex.chatuidemo.activity.account.PhotoWallActivity;
import com.sydedex.chatuidemo.activity.contact.ChatActivity;
import com.sydedex.chatuidemo.activity.contact.ChatInfoExtra;
import com.sydedex.chatuidemo.activity.contact.FriendDynamicActivity;
import com.sydedex.chatuidemo.activity.contact.ManageFriend;
import com.sydedex.chatuidemo.activity.contact.VoiceCallActivity;
import com.sydedex.chatuidemo.adapter.setting.DeailGridViewAdapter;
import com.sydedex.chatuidemo.db.UserDao;
import com.sydedex.chatuidemo.db.entity.Citiy;
import com.sydedex.chatuidemo.db.entity.DetailUserInfo;
import com.sydedex.chatuidemo.db.entity.DynamicDT;
import com.sydedex.chatuidemo.db.entity.Province;
import com.sydedex.chatuidemo.db.entity.Region;
import com.sydedex.chatuidemo.domain.User;
import com.sydedex.chatuidemo.task.GetAsnyRequest;
import com.sydedex.chatuidemo.task.LoadAllProvinceTask;
import com.sydedex.chatuidemo.task.PostAsnyRequest;
import com.sydedex.chatuidemo.utils.BackgroundMusicPlayer;
import com.sydedex.chatuidemo.utils.JsonTool;
import com.sydedex.chatuidemo.utils.NearPersonTask;
import com.sydedex.chatuidemo.utils.Tools;
import com.sydedex.chatuidemo.widget.CustomProgressDialog;
import com.sydedex.chatuidemo.widget.DeailRoundImageView;
import com.sydedex.chatuidemo.widget.ImageSwitchUtil;
import com.sydedex.chatuidemo.widget.RoundImageView;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 陌生人信息详情
 */
public class OtherInformation extends Activity implements View.OnClickListener,
		KenBurnsView.TransitionListener {
	
	/**
	 * Set from the loaded profile's user id in putValueToUI. Because it is static, it holds the id
	 * of the last profile whose detail arrived, across every instance of this page.
	 */
	public static String FriendId;
	
	/** 是否加入播放音乐 */
	private boolean ISPLAY = false;
	/** 音乐播放 */
	private BackgroundMusicPlayer player = null;

	private GridView deail_gridview;
	private DeailGridViewAdapter deailGridViewAdapter;
	private ImageLoader loader;

	/**
	 * Built in init and used only when the enlarged avatar is shown; the small avatar in
	 * putValueToUI is loaded without these options.
	 */
	private DisplayImageOptions options;
	private RoundImageView deailinfo_photo;
	private LinearLayout mydynamic;
	private LinearLayout ll_bottom;
	private LinearLayout info_background;
	/**
	 * Read by setLayparams, which sizes image cells from a quarter of this width.
	 */
	private int screenWidth;
	int screenHeigh;
	private File file;
	private String picname;
	/**
	 * Field passed to the DownTask that getMyImage starts.
	 */
	protected String urlPhoto;
	private User user;
	/**
	 * Province, city and region tree delivered by LoadAllProvinceTask. It stays null until
	 * handlerHomeRegion runs, which is why handlerInfo checks it before resolving the hometown.
	 */
	private List<Province> provinces;
	/**
	 * Parsed profile detail. It is null until handlerInfo parses a reply, so code that may run
	 * earlier, such as handlerHomeRegion and sendMessage, has to cope with it being absent.
	 */
	private DetailUserInfo userInfo;
	private LinearLayout bt_sendMessage, bt_addFriend, bt_voiceCall;
	private RelativeLayout rl_sendMessage, rl_addFriend, rl_voiceCall;
	private ImageView iv_sendMessage, iv_addFriend, iv_voiceCall;
	/**
	 * Label tables loaded from resources in init. The profile stores indexes into them, and
	 * putValueToUI maps each index through itemAt, except religion, which has its own range check.
	 */
	public String[] array_job, nations, religions, body_type, array_degree,
			array_animals, feeling;
	/**
	 * userid comes from the toChatUsername extra and appears in every request URL; flag decides
	 * whether sending a message just closes this page.
	 */
	private String userid, flag;
	private Intent intent;
	private String lastContent;
	private TextView deailInfo_lastContent, register_time, otherinfo_username,
			vipLevelTV;

	private TextView otherinfo_sex, otherinfo_degree, otherinfo_nation,
			otherinfo_animal, otherinfo_affectionstate, otherinfo_interest,
			otherinfo_favoritecity, otherinfo_regularylivingcity,
			otherinfo_wr, otherinfo_weight, otherinfo_bodytype,
			otherinfo_height, otherinfo_religion, otherinfo_currjob,
			otherinfo_recentbusiness, otherinfo_whatneed, otherinfo_sdf,
			otherinfo_constellation, otherinfo_age, otherinfo_homeregion;

	private TextView tv_name, tv_birth;

	/** 查看密友产品 */
	private TextView search_partner;
	/** 限号房产品 */
	private TextView limit_house;

	/** 是否显示查看密友，限号房 */
	private List<NearPersonTask.PowerInfo> listInfos;
	/** 群组好友 */
	private List<GroupInfo> listGroupInfos;

	private static UserDao userDao;
	/**
	 * Points at the most recently created page so other classes can reach it; it is assigned first
	 * thing in onCreate.
	 */
	public static OtherInformation intence;
	private String registertime;
	/**
	 * View of the enlarged avatar, replaced each time showPigImage builds a dialog and then filled
	 * by onClick.
	 */
	public static ImageView imageView;

	/**
	 * 解析用户数据
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		// Turns a success message's JSON body into a User through getUserFormJson; every other
		// what code is ignored.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Log.v("asdf", msg.obj.toString());
				user = getUserFormJson(msg.obj.toString());
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 开通产品
	 */
	private Handler handlerOpen = new Handler() {
		// Receives the products the viewed user has opened and reveals the matching entry points.
		// Code 0 carries the raw body and -1 marks a failed request.
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 0: // 网络请求成功
				Log.v("asdf", msg.obj.toString());
				String result = msg.obj.toString();

				// The server sends the literal text null when there is nothing to list, so no
				// parsing is attempted then.
				if (!result.equals("null")) {
					try {
						JSONArray jsonArray = new JSONArray(result);
						// Each array element becomes a PowerInfo appended to listInfos, which
						// initFindviewbyid created empty before this request was sent.
						for (int i = 0; i < jsonArray.length(); i++) {
							NearPersonTask.PowerInfo powerInfo = new NearPersonTask.PowerInfo();
							JSONObject object = jsonArray.getJSONObject(i);
							powerInfo.setShopName(object.getString("ShopName"));
							powerInfo.setIsLive(object.getInt("IsLive"));
							powerInfo.setShopUrl(object.getString("ShopUrl"));
							listInfos.add(powerInfo);
						}

						System.out.println("他人开通的功能：" + listInfos.toString());

						// search_partner becomes visible only if some entry is live (IsLive == 1)
						// and named openzdx, and the loop stops at the first match. Example:
						// entries openzf live and openzdx not live leave it hidden, while the next
						// loop still shows limit_house.
						for (int i = 0; i < listInfos.size(); i++) {
							if (listInfos.get(i).getIsLive() == 1
									&& listInfos.get(i).getShopName()
											.equals("openzdx")) {
								search_partner.setVisibility(View.VISIBLE);
								break;
							}
						}
						for (int i = 0; i < listInfos.size(); i++) {
							if (listInfos.get(i).getIsLive() == 1
									&& listInfos.get(i).getShopName()
											.equals("openzf")) {
								limit_house.setVisibility(View.VISIBLE);
								break;
							}
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
				break;
			case -1: // 网络请求失败
				System.out.println("资料获取开通功能失败！");
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 用户头像地址
	 */
	String urlUserPhoto = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.deail_info1);
		intence = OtherInformation.this;
		// 上一个用户的背景、音乐和备注不带到这个用户
		BgImages = null;
		BgMusicUrl = null;
		psName = null;
		userDao = new UserDao(this);
		// init must run before the detail request below, because it reads userid from the intent
		// and loads the label arrays that putValueToUI indexes.
		init();
		// The province list is requested independently of the detail, and either reply may come
		// first; handlerInfo and handlerHomeRegion each fill the hometown when the other half is
		// already there.
		initProvince();
		
		// Profile detail request. handlerInfo parses the reply and starts the follow-up background
		// and VIP requests.
		String url = "http://api.app-server.example/User/GetDetail/"+userid+"?token="+DemoApplication.getInstance().getToken();
		new GetAsnyRequest(url, handlerInfo);
		// The switcher hosts the background KenBurnsView images that handlerBack adds; tapping it
		// opens the viewed user's photo wall.
		mViewSwitcher = (ViewSwitcher) findViewById(R.id.viewSwitcher);
		// 背景切换
		mViewSwitcher.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(OtherInformation.this, PhotoWallActivity.class);
				i.putExtra("userid", userid);
				startActivity(i);
			}
		});
		
		// 访问量
		String urlVisit = "http://api.app-server.example/AddVisitNum/" + userid
				+ "/" + DemoApplication.getUserId(null) + "?token="
				+ DemoApplication.getInstance().getToken();
		// Only the part of the URL before ?token= is logged, which keeps the token out of the log.
		Log.d("asdf", urlVisit.substring(0, urlVisit.indexOf("?token=")));
		// Records a visit by the current user (the second path segment) to the viewed user;
		// handlerVisit only logs the outcome.
		new GetAsnyRequest(urlVisit, handlerVisit);
		// 获取访问数量
		String urlNum = "http://api.app-server.example/GetVisitNum/" + userid
				+ "?token=" + DemoApplication.getInstance().getToken();
		Log.d("asdf", urlNum.substring(0, urlNum.indexOf("?token=")));
		// Separate request for the total visit count, which handlerVisitCount shows.
		new GetAsnyRequest(urlNum, handlerVisitCount);
	}	

	/**
	 * Reads the launch extras, binds views and listeners, loads the label arrays, and requests
	 * recent posts and product permissions.
	 */
	private void init() {
		loader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_stub)
				// 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.ic_empty)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.load)
				// 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true)
				// 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.imageScaleType(ImageScaleType.EXACTLY)// 设置图片以如何的编码方式显示
				.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
				.build();// 构建完成

		// getExtras() is dereferenced directly, so this page has to be launched with a
		// toChatUsername extra.
		userid = getIntent().getExtras().getString("toChatUsername");
		
		// Optional extra; only the value finishActivity changes behaviour, in sendMessage.
		flag = getIntent().getStringExtra("flag");
		kxb_num = (TextView) findViewById(R.id.kxb_num);
		String u_p = DemoApplication.getUserId(null)
				+ DemoApplication.getInstance().getPassword();
		String url_kxb_num = userid + "_" + Tools.MD5(u_p);

		ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
		info_background = (LinearLayout) findViewById(R.id.info_background);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_name.requestFocus();
		tv_birth = (TextView) findViewById(R.id.tv_birth);

		deailinfo_photo = (RoundImageView) findViewById(R.id.deailinfo_photo);

		deailinfo_photo.setOnClickListener(this);

		rl_sendMessage = (RelativeLayout) findViewById(R.id.rl_sendMessage);
		iv_sendMessage = (ImageView) findViewById(R.id.iv_sendMessage);
		bt_sendMessage = (LinearLayout) findViewById(R.id.bt_sendMessage);

		rl_addFriend = (RelativeLayout) findViewById(R.id.rl_addFriend);
		iv_addFriend = (ImageView) findViewById(R.id.iv_addFriend);
		bt_addFriend = (LinearLayout) findViewById(R.id.bt_addFriend);

		rl_voiceCall = (RelativeLayout) findViewById(R.id.rl_voiceCall);
		iv_voiceCall = (ImageView) findViewById(R.id.iv_voiceCall);
		bt_voiceCall = (LinearLayout) findViewById(R.id.bt_voiceCall);
		
		ll_opa = (LinearLayout) findViewById(R.id.infomoreopa);
		vipLevelTV = (TextView) findViewById(R.id.vipLevel);
		register_time = (TextView) findViewById(R.id.register_time);
		otherinfo_username = (TextView) findViewById(R.id.otherinfo_username);

		visitCount = (TextView) findViewById(R.id.visitCount);
		pBar = (ProgressBar) findViewById(R.id.pBar);
		mydynamic = (LinearLayout) findViewById(R.id.mydynamic);
		deailInfo_lastContent = (TextView) findViewById(R.id.deailInfo_lastContent);
		
		backMusic = (ImageView) findViewById(R.id.backMusic);
		backMusic.setOnClickListener(this);

		// Sends the post request now; its reply is written into deailInfo_lastContent, which was
		// bound just above.
		showContent();// 加载动态

		ll_opa.setOnClickListener(this);
		bt_sendMessage.setOnClickListener(this);
		bt_addFriend.setOnClickListener(this);
		bt_voiceCall.setOnClickListener(this);
		mydynamic.setOnClickListener(this);

		// Must run before the product request at the end of this method, since it creates
		// listInfos and binds the search_partner and limit_house views that handlerOpen uses.
		initFindviewbyid();

		// 如果是好友显示进入详情的界面。
		if (DemoApplication.getInstance().getContactList().containsKey(userid)) {
			ll_opa.setVisibility(View.VISIBLE);
		} else {
			ll_opa.setVisibility(View.INVISIBLE);
		}

		nations = getResources().getStringArray(R.array.nations);
		religions = getResources().getStringArray(R.array.religion);
		body_type = getResources().getStringArray(R.array.body_type);
		array_animals = getResources().getStringArray(R.array.array_animals);
		array_degree = getResources().getStringArray(R.array.array_degree);
		feeling = getResources().getStringArray(R.array.feeling);
		array_job = getResources().getStringArray(R.array.array_job);
		
		// 获取密友限号房权限
				String urlOpen = "http://api.app-server.example/User/GetShopPowerBy/" + userid
						+ "?token=" + DemoApplication.getInstance().getToken();
				// Asks which paid products the viewed user has opened; handlerOpen reveals
				// search_partner or limit_house to match.
				new GetAsnyRequest(urlOpen, handlerOpen);

	}

	void initFindviewbyid() {
		// Starts both lists empty and binds the profile text views. Only search_partner gets a
		// click listener here; limit_house is only shown or hidden.
		listInfos = new ArrayList<NearPersonTask.PowerInfo>();
		listGroupInfos = new ArrayList<GroupInfo>();
		// 性别
		otherinfo_sex = (TextView) findViewById(R.id.otherinfo_sex);
		// 学历
		otherinfo_degree = (TextView) findViewById(R.id.otherinfo_degree);
		// 属相
		otherinfo_animal = (TextView) findViewById(R.id.otherinfo_animal);
		// 民族
		otherinfo_nation = (TextView) findViewById(R.id.otherinfo_nation);

		// 感情状态
		otherinfo_affectionstate = (TextView) findViewById(R.id.otherinfo_affectionstate);

		// 兴趣爱好
		otherinfo_interest = (TextView) findViewById(R.id.otherinfo_interest);
		// 喜爱都市
		otherinfo_favoritecity = (TextView) findViewById(R.id.otherinfo_favoritecity);
		// 籍&nbsp;贯
		otherinfo_homeregion = (TextView) findViewById(R.id.otherinfo_homeregion);
		// 长居城市
		otherinfo_regularylivingcity = (TextView) findViewById(R.id.otherinfo_regularylivingcity);

		// 外表
		otherinfo_wr = (TextView) findViewById(R.id.otherinfo_wr);

		// 体重
		otherinfo_weight = (TextView) findViewById(R.id.otherinfo_weight);

		// 体型&nbsp;
		otherinfo_bodytype = (TextView) findViewById(R.id.otherinfo_bodytype);

		// 身高
		otherinfo_height = (TextView) findViewById(R.id.otherinfo_height);

		// 宗教
		otherinfo_religion = (TextView) findViewById(R.id.otherinfo_religion);

		// 现职
		otherinfo_currjob = (TextView) findViewById(R.id.otherinfo_currjob);

		// 最近业务
		otherinfo_recentbusiness = (TextView) findViewById(R.id.otherinfo_recentbusiness);

		// 需要
		otherinfo_whatneed = (TextView) findViewById(R.id.otherinfo_whatneed);

		// 个性签名
		otherinfo_sdf = (TextView) findViewById(R.id.otherinfo_sdf);

		// 年龄
		otherinfo_age = (TextView) findViewById(R.id.otherinfo_age);

		// 星座
		otherinfo_constellation = (TextView) findViewById(R.id.otherinfo_constellation);

		// 限号房
		limit_house = (TextView) findViewById(R.id.limit_house);
		// 查看密友
		search_partner = (TextView) findViewById(R.id.search_partner);
		search_partner.setOnClickListener(this);
	}

	/** 动态内容 */
	private void showContent() {
		// Requests page 1 of the viewed user's posts, three per page with up to four latest
		// comments each. Only the first returned post is displayed.
		String url = "http://api.app-server.example//Actv/Rich?token="
				+ DemoApplication.getInstance().getToken();

		RequestParams params = new RequestParams();
		params.put("Friends", userid);
		params.put("PageNo", String.valueOf(1));
		params.put("CountPerPage", String.valueOf(3));
		params.put("LatestCommentCount", String.valueOf(4));

		Handler handlerContent = new Handler() {

			public void handleMessage(Message msg) {
				switch (msg.what) {
				// What code 10 marks a successful reply for this request; any other code leaves
				// the text as it was.
				case 10:
					String result = msg.obj.toString();
					Log.d("ffffff", result + "///");
					List<DynamicDT> list = FriendDynamicActivity
							.JsonDynamic(result);
					// FriendDynamicActivity.JsonDynamic parses the body. An empty list shows the
					// no-posts text; otherwise the newest post's content is shown and also kept in
					// lastContent.
					if (list.size() != 0) {
						DynamicDT dt = list.get(0);
						lastContent = dt.getContent();
						deailInfo_lastContent.setText(lastContent);
						Log.d("ffffff", list.toString() + "~~~");
						Log.d("ffffff", dt.toString() + "!!!");
					} else {
						deailInfo_lastContent.setText("暂无动态");
					}
					break;

				default:
					break;
				}
			}
		};
		new PostAsnyRequest(url, params, handlerContent);
	}

	public void setLayparams(DeailRoundImageView imageView) {
		// Stretches the image to its parent's width and sets its height to a quarter of
		// screenWidth minus 20 px. For a 1080 px screen that is 270 - 20 = 250 px.
		ViewGroup.LayoutParams params = imageView.getLayoutParams();
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		params.height = screenWidth / 4 - 20;
		imageView.setLayoutParams(params);
	}

	private void getMyImage() {
		String urlPhoto;
		// When ChatActivity.toChatPhoto is set, a DownTask loads the urlPhoto field into
		// deailinfo_photo; otherwise the built-in fujin_li drawable is shown.
		if (ChatActivity.toChatPhoto != null) {
			try {
				urlPhoto = LoginActivity.getBASICIMG() + "data/"
						+ ChatActivity.toChatPhoto;

				Log.d("oo", urlPhoto);
			} catch (Exception e) {
				System.out.println(e.toString());
			}
			new DownTask().execute(deailinfo_photo, this.urlPhoto);
		} else {
			deailinfo_photo.setImageDrawable(getResources().getDrawable(
					R.drawable.fujin_li));
		}

	}

	/**
	 * Remark of the last viewed contact. initContents writes it only when a remark exists, and
	 * onCreate clears it.
	 */
	public static String psName = null;

	private void initContents(String psString) {
		/** 显示格式： 备注(昵称) */
		String name;
		// A remark that is not null, not empty and not the text null gives a name in the form
		// remark(nickname); for example, remark A and nickname B show A(B). Otherwise the name is
		// just the nickname.
		if (psString != null && !psString.equals("") && !psString.equals("null")) {
			/** 通讯录的备注 */
			name = psString + "(" + userInfo.getNickName() + ")";
			psName = psString;
		} else {
			name = userInfo.getNickName();
		}

		tv_name.setText(name);
		// 1910 is the fallback year. A birthday longer than five characters supplies its first
		// four characters as the year Y, so the age shown is the current year minus Y. An empty or
		// short birthday shows the current year minus 1910.
		int birthYear = 1910;
		if (!userInfo.getBirthDay().isEmpty() && userInfo.getBirthDay().length() > 5) {
			birthYear = Integer.parseInt(userInfo.getBirthDay().substring(0, 4));
		}
		int nowYear = Calendar.getInstance().get(Calendar.YEAR);
		otherinfo_age.setText((nowYear - birthYear) + "岁");
	}

	/**
	 * Plain holder for a group's id and name, used as the element type of listGroupInfos.
	 */
	public static class GroupInfo {
		private String groupid;
		private String groupname;

		public String getGroupid() {
			return groupid;
		}

		public void setGroupid(String groupid) {
			this.groupid = groupid;
		}

		public String getGroupname() {
			return groupname;
		}

		public void setGroupname(String groupname) {
			this.groupname = groupname;
		}

		@Override
		public String toString() {
			return "GroupInfo [groupid=" + groupid + ", groupname=" + groupname
					+ "]";
		}
	}

	private TextView kxb_num;
	/**
	 * Progress indicator that handlerInfo hides after either outcome of the detail request.
	 */
	private ProgressBar pBar;

	/** 访问量 */
	private TextView visitCount;
	/** 更多资料入口（仅好友可见） */
	private LinearLayout ll_opa;

	/**
	 * 加载访问情况
	 */
	@SuppressLint("HandlerLeak")
	public Handler handlerVisit = new Handler() {
		// The body is a bare integer; a positive value means the visit was recorded. Failure code
		// -1 is ignored.
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 0: // 网络请求成功

				Log.d("asdf", "访问：" + msg.obj.toString());

				int code = Integer.parseInt(msg.obj.toString().trim());

				if (code > 0) { // 成功访问

					Log.d("asdf", "访问成功");

				} else {
					Log.d("asdf", "访问失败");
				}
				break;
			case -1: // 网络请求失败

				break;
			default:
				break;
			}
		}

	};

	/**
	 * 加载访问数量
	 */
	@SuppressLint("HandlerLeak")
	public Handler handlerVisitCount = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 0: // 网络请求成功

				Log.d("asdf", "访问数量：" + msg.obj.toString().trim());

				// The trimmed body is parsed as an integer and shown unchanged in visitCount.
				int count = Integer.parseInt(msg.obj.toString().trim());
				visitCount.setText(count + "");

				break;
			case -1: // 网络请求失败

				break;
			default:
				break;
			}
		}

	};

	/**
	 * 加载背景
	 * 
	 */
	Handler handlerBack = new Handler() {
		// Handles the reply to the background request sent by putValueToUI. An id of -1 means the
		// user has no background record. Otherwise BgImages and BgMusicUrl are stored statically,
		// so the music button can skip its own request.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case -1:
				Log.d("ffffff", "背景数据：获取失败");
				break;
			case 0:
				String string = msg.obj.toString();
				// 解析背景数据
				try {
					JSONObject jsonObject = new JSONObject(string);
					int id = jsonObject.getInt("id");
					if (id != -1) {
						String userid = jsonObject.getString("UserId");
						BgImages = jsonObject.getString("BgImages");
						BgMusicUrl = jsonObject.getString("BgMusicUrl");
						Log.d("ffffff", LoginActivity.getBASICIMG() + BgImages);
						KenBurnsView kbv = new KenBurnsView(OtherInformation.this);
						// A background view is added only when BgImages is not the text null; its
						// URL is the image base host followed by the stored path.
						if(!BgImages.equals("null") && BgImages != null && BgImages != ""){
							// 第一次加载个人信息的时候，设置背景
							kbv = (KenBurnsView) ImageSwitchUtil
									.loadNetImage(OtherInformation.this,
											LoginActivity.getBASICIMG() + BgImages);

							Log.d("ffffff", LoginActivity.getBASICIMG() + BgImages);
							// Each added view becomes a child of mViewSwitcher, and this activity
							// listens for its transitions to flip between backgrounds.
							mViewSwitcher.addView(kbv);

							kbv.setTransitionListener(OtherInformation.this);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		};

	};

	/**
	 * 加载用户信息详情
	 * 
	 */
	@SuppressLint("HandlerLeak")
	public Handler handlerInfo = new Handler() {
		// -1 hides the progress bar and reports the failure. 0 parses the detail, fills the page
		// on success, and hides the bar whether or not parsing worked.
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case -1:
				pBar.setVisibility(View.GONE);
				Toast.makeText(OtherInformation.this, "信息加载失败", Toast.LENGTH_SHORT).show();
				break;
			case 0:
				String jsonString = msg.obj.toString();
				Log.d("asdf", "好友信息：" + jsonString);
				userInfo = JsonTool.getUserInfoFromJson(jsonString);
				if (userInfo != null) {
					putValueToUI();
					// 地区先于资料到达时，籍贯在这里补上
					if (provinces != null) {
						otherinfo_homeregion.setText(getRegionFromCode(provinces, userInfo.getHomeRegion()));
					}
				} else {
					Toast.makeText(OtherInformation.this, "解析错误", Toast.LENGTH_SHORT).show();
				}
				pBar.setVisibility(View.GONE);
				break;

			default:
				break;
			}
		}

	};

	/**
	 * Bounds-checked lookup: any index below 0, or at or past the array length, gives an empty
	 * string, so unknown codes leave the field blank. Example: a four-entry array with index 4
	 * returns an empty string.
	 */
	public static String itemAt(String[] array, int index) {
		return index >= 0 && index < array.length ? array[index] : "";
	}

	@SuppressLint("NewApi")
	private void putValueToUI() {

		if (userInfo.getSex() == 1) {
			otherinfo_sex.setText("男");
		} else {
			otherinfo_sex.setText("女");
		}
		otherinfo_degree.setText(itemAt(array_degree, userInfo.getDegree()));// 学历
		otherinfo_animal.setText(itemAt(array_animals, userInfo.getAnimal())); // 属相

		otherinfo_nation.setText(itemAt(nations, userInfo.getNation()));
		otherinfo_affectionstate.setText(itemAt(feeling, userInfo.getAffectionState()));

		otherinfo_interest.setText(userInfo.getInterest());
		otherinfo_favoritecity.setText(userInfo.getFavoriteCity());
		otherinfo_regularylivingcity
				.setText(userInfo.getRegularyLivingCity());
		otherinfo_wr.setText(userInfo.getWR()); // 外表
		otherinfo_weight.setText(userInfo.getWeight() + "kg");

		otherinfo_height.setText(userInfo.getHeight() + "cm");

		// Religion codes 0 to 17 index religions directly, and any other code shows entry 17, so
		// the religion array needs at least 18 entries.
		if (userInfo.getReligion() <= 17 && userInfo.getReligion() >= 0)
			otherinfo_religion.setText(religions[userInfo.getReligion()]);
		else
			otherinfo_religion.setText(religions[17]); // 宗教

		otherinfo_currjob.setText(itemAt(array_job, userInfo.getCurrJob())); // 现职
		
		otherinfo_recentbusiness.setText(userInfo.getRecentBusiness());
		otherinfo_whatneed.setText(userInfo.getWhatNeed());
		FriendId = userInfo.getUserId();

		try {
			// The server may send the literal text null for an empty signature. Both that and a
			// Java null show the placeholder text, as does any exception while reading it.
			if (userInfo.getSdf() != null && !userInfo.getSdf().equals("null")) {
				otherinfo_sdf.setText(userInfo.getSdf());
			} else {
				otherinfo_sdf.setText("没个性不签名。。");
			}
		} catch (Exception e) {
			otherinfo_sdf.setText("没个性不签名。。");
		}

		// 获取背景
		String url_get = "http://api.app-server.example/User/GetUserBackImage/"
				+ userid + "?token=" + DemoApplication.getInstance().getToken();
		// Sent from here rather than onCreate, so background loading starts only after a detail
		// reply has been parsed.
		new GetAsnyRequest(url_get, handlerBack);

		otherinfo_username.setText(userInfo.getUserName()); // 账号
		// AddTime must have at least ten characters; its first ten are shown as the registration
		// date.
		registertime = userInfo.getAddTime().substring(0, 10);
		register_time.setText(registertime); // 注册时间

		Map<String, User> users = DemoApplication.getInstance()
				.getContactList();
		// The id is lowercased before the contact lookup, as in getUserFormJson. A
		// NullPointerException while reading the contact's remark falls back to showing no remark.
		if (users.containsKey(userInfo.getUserId().toLowerCase())) {
			try {
				initContents(users.get(userInfo.getUserId().toLowerCase()).getInfo());
			} catch (NullPointerException e) {
				initContents(null);
				e.printStackTrace();
			}
		} else {
			initContents(null);
		}

		// 获取VIP等级
		String urlVip = "http://api.app-server.example/User/Id/" + userid
				+ "?token=" + DemoApplication.getInstance().getToken();
		// The reply goes to vip_handler, which also sets the vipLevel string that the music button
		// checks.
		new GetAsnyRequest(urlVip, vip_handler);

		/** 头像 */
		if (userInfo.getPhoto() != null && !userInfo.getPhoto().equals("") && !userInfo.getPhoto().equals("null")) {
			urlUserPhoto = LoginActivity.getBASICIMG() + "data/"
					+ userInfo.getPhoto();
			Log.d("asdf", "头像：" + urlUserPhoto);
			loader.displayImage(urlUserPhoto, deailinfo_photo);
		}
	}

	/**
	 * 详情页判断是否已经存在或是本身，既实现跳转又提示
	 */
	public void addContact() {
		// 如果用户是自己
		if (DemoApplication.getInstance().getUserId_2().equals(this.userid)) {
			// The self-check compares against getUserId_2. Refusals are shown by starting the
			// project's AlertDialog activity with a msg extra, not an Android dialog.
			startActivity(new Intent(OtherInformation.this, AlertDialog.class)
					.putExtra("msg", "不能添加自己"));
			return;
		}

		if (DemoApplication.getInstance().getContactList()
				.containsKey(this.userid)) {
			// 已是好友，无需添加
			startActivity(new Intent(OtherInformation.this, AlertDialog.class)
					.putExtra("msg", "此用户已是你的好友"));
			return;
		}

		// 弹出框,输入请求信息
		final EditText inputReson = new EditText(this);
		// Asks for a verification message. Cancel just closes the dialog. Send shows a progress
		// dialog for 1000 ms and then opens ManageFriend with UserId, Handle set to apply, and the
		// typed text as Info.
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
		builder.setTitle("验证信息");
		builder.setView(inputReson);
		builder.setNegativeButton("取消", null);
		builder.setPositiveButton("发送", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				final String reson = inputReson.getText().toString();
				progressDialog = new CustomProgressDialog(
						OtherInformation.this, "正在发送请求...");
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.show();
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						progressDialog.dismiss();
						Intent it = new Intent(OtherInformation.this,
								ManageFriend.class);
						it.putExtra("UserId", userid);
						it.putExtra("Handle", "apply");
						it.putExtra("Info", reson);
						startActivity(it);
					}
				}, 1000);

			}
		});
		builder.show();
	}

	private CustomProgressDialog progressDialog;

	@Override
	public void onClick(View v) {
		// The first switch handles navigation and the avatar; the second handles actions, where
		// the container, icon and button ids of each action all lead to the same call. Each id
		// matches a case in at most one of the two switches.
		switch (v.getId()) {
		
		case R.id.infomoreopa:
			Intent intent = new Intent(OtherInformation.this,
					ChatInfoExtra.class);
			intent.putExtra("FriendId", userid);
			startActivity(intent);
			break;
		case R.id.deailinfo_photo:
			// The dialog is built first because showPigImage assigns the static imageView that
			// displayImage then fills. Without a photo URL, the dialog shows the layout's own
			// image.
			showPigImage(OtherInformation.this);
			if (urlUserPhoto != null) {
				loader.displayImage(urlUserPhoto, imageView, options);
			}
			break;
		// 进入好友动态
		case R.id.mydynamic:
			intent = new Intent(OtherInformation.this,
					FriendDynamicActivity.class);
			// The feed receives the viewed user's id plus the VIP text and the name as currently
			// shown on this page, so those reflect whichever replies had arrived by the time of
			// the tap.
			intent.putExtra("otherinformation", 1);
			intent.putExtra("otheruserid", userid);
			intent.putExtra("otherVipLevel", vipLevelTV.getText().toString());
			intent.putExtra("otherNickName", tv_name.getText().toString());
			startActivity(intent);
			break;
		// 查看密友
		case R.id.search_partner:
			Intent it = new Intent(this, PartnerInfoActivity.class);
			it.putExtra("userid", userid);
			startActivity(it);
			break;
		}

		switch (v.getId()) {
		// 加为好友
		case R.id.rl_addFriend:
			addContact();
			break;
		case R.id.iv_addFriend:
			addContact();
			break;
		case R.id.bt_addFriend:
			addContact();
			break;
		case R.id.rl_sendMessage:
			sendMessage();
			break;
		case R.id.iv_sendMessage:
			sendMessage();
			break;
		case R.id.bt_sendMessage:
			sendMessage();
			break;
		case R.id.rl_voiceCall:
			voiceCall();
			break;
		case R.id.iv_voiceCall:
			voiceCall();
			break;
		case R.id.bt_voiceCall:
			voiceCall();
			break;
		case R.id.backMusic:
			// vipLevel is set only by vip_handler on a successful level reply, and a level text of
			// 普通用户 blocks music. Otherwise a music URL already stored by handlerBack is used
			// directly, or else it is requested through handlerMusic.
			if (vipLevel.trim().equals("普通用户")) {
				Toast.makeText(this, "该用户没有设置背景音乐的权限！", 0).show();
				return;
			}else if (BgMusicUrl != null) {
				setIcon(BgMusicUrl);
			}else {
				String urlString = "http://api.app-server.example/User/GetBgMusic/"
						+ userid
						+ "?token="
						+ DemoApplication.getInstance().getToken();
				Log.i("Demo", "获取音乐URL：" + urlString.substring(0, urlString.indexOf("?token=")));
				new GetAsnyRequest(urlString, handlerMusic);
			}
			break;
		}

	}

	/**
	 * 设置背景音乐图标
	 * 
	 * @param musicUrlString
	 */
	private void setIcon(final String musicUrlString) {
		// The text null means the user has set no music, so nothing is played and the icon is left
		// as it is.
		if (musicUrlString.trim().equals("null")) {
			Toast.makeText(this, "该用户还未设置背景音乐！", Toast.LENGTH_SHORT).show();
			return;
		}
		// Toggles playback. Starting swaps in the play_music icon, creates the player only once,
		// and reuses it afterwards; stopping swaps back to start_music and stops that same player.
		if (!ISPLAY) {
			
			backMusic.setBackground(getResources().getDrawable(R.drawable.play_music));
			if (player == null) {
				player = new BackgroundMusicPlayer();
			}
			// Copied to a final local so the anonymous Runnable can use it; playUrl then runs on a
			// new thread rather than the main thread.
			final BackgroundMusicPlayer musicPlayer = player;
			new Thread(new Runnable() {

				@Override
				public void run() {
					musicPlayer.playUrl(musicUrlString);
				}
			}).start();
			// ISPLAY flips as soon as the thread is started, not when audio begins, so a second
			// tap stops the player even if playback has not started yet.
			ISPLAY = true;
		} else {
			backMusic.setBackground(getResources().getDrawable(R.drawable.start_music));
			player.stop();
			ISPLAY = false;
		}
	}

	private ImageView backMusic;

	/**
	 * 加载背景音乐
	 */
	private Handler handlerMusic = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {

			case -1: // 获取音乐失败
				Toast.makeText(OtherInformation.this, "获取背景音乐失败，请稍后再试！", Toast.LENGTH_SHORT)
						.show();
				break;
			case 0: // 获取音乐成功
				// 首尾两边带有双引号
				String musicUrlString = msg.obj.toString().replace("\"", "");
				Log.i("Demo", "获得到的音乐url：" + musicUrlString);
				// 播放音乐
				setIcon(musicUrlString);
				break;

			default:
				break;
			}

		};

	};
	/**
	 * These stay null until handlerBack reads a record whose id is not -1, and they may hold the
	 * text null as sent by the server.
	 */
	public static String BgImages = null;
	public static String BgMusicUrl = null;

	private void voiceCall() {
		// The Wi-Fi check only shows a centred warning and the method carries on. The call screen
		// opens only while the chat server connection is up, with the viewed user id and
		// isComingCall set to false for an outgoing call.
		if (!LoginActivity.isWiFiActive(this)) {
			Toast toast = Toast.makeText(this, "请在WiFi的条件下登录", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
		
		if (!EMChatManager.getInstance().isConnected())
			Toast.makeText(OtherInformation.this, "服务器没有连接，请稍后再试！", Toast.LENGTH_SHORT).show();
		else {
			startActivity(new Intent(OtherInformation.this,
					VoiceCallActivity.class).putExtra("username", userid)
					.putExtra("isComingCall", false));
		}
	}

	/**
	 * 发送聊天事件
	 */
	private void sendMessage() {
		// When the page was opened with flag set to finishActivity, it just closes instead of
		// starting a new ChatActivity. Otherwise the chat receives the user id and nickname; if
		// userInfo has not arrived yet, the nickname is --- and isShow is not set.
		if (flag != null && flag.equals("finishActivity")) {
			finish();
		} else {
			intent = new Intent(this, ChatActivity.class);
			intent.putExtra("userId", userid);
			try {
				intent.putExtra("usernick", userInfo.getNickName());
				intent.putExtra("isShow", false);
			} catch (NullPointerException e) {
				intent.putExtra("usernick", "---");
			}
			startActivity(intent);
		}
	}

	public void intentActivity(Class<?> cl) {
		// Starts the given activity class with no extras, reusing the intent field.
		intent = new Intent(this, cl);
		startActivity(intent);
	}

	/**
	 * Static parser that does not touch this page. It builds a User from UserId, BirthDay,
	 * NickName, Photo and Sdf, with the id lowercased. A remark is copied from the contact list
	 * only when it is non-empty and not the text null. Bad JSON or any missing field returns null.
	 */
	public static User getUserFormJson(String data) {
		Map<String, User> contact = DemoApplication.getInstance()
				.getContactList();
		User user = null;
		try {
			JSONObject object = new JSONObject(data);
			user = new User();
			String id = object.getString("UserId");
			id = id.toLowerCase();
			user.setUsername(id);
			user.setBirthday(object.getString("BirthDay"));
			user.setNick(object.getString("NickName"));
			user.setPhoto(object.getString("Photo"));
			user.setSdf(object.getString("Sdf"));
			if (contact.containsKey(id)) {
				try {
					// 不等于空的时候
					if (contact.get(id).getInfo() != null
							&& !contact.get(id).getInfo().equals("")
							&& !contact.get(id).getInfo().equals("null")) {
						// 给用户的Information赋值
						user.setInfo(contact.get(id).getInfo());
					}
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			user = null;
		}
		return user;
	}

	private ViewSwitcher mViewSwitcher;
	/**
	 * Switch threshold for onTransitionStart; the counter also starts at this value.
	 */
	private static final int TRANSITIONS_TO_SWITCH = 1;
	private int mTransitionsCount = TRANSITIONS_TO_SWITCH;

	@Override
	public void onTransitionEnd(Transition transition) {
	}

	@Override
	public void onTransitionStart(Transition transition) {
		// Counts KenBurnsView transition starts. When the count equals TRANSITIONS_TO_SWITCH, the
		// switcher shows its next background and the count resets to 0.
		mTransitionsCount++;
		if (mTransitionsCount == TRANSITIONS_TO_SWITCH) {
			mViewSwitcher.showNext();
			mTransitionsCount = 0;
		}
	}

	private Dialog dialog = null;

	/**
	 * 显示大图
	 * 
	 * @param context
	 */
	private void showPigImage(final Context context) {
		// Builds a new dialog on every call and keeps it in the field so onDestroy can dismiss it;
		// tapping the image closes it.
		dialog = new Dialog(context, R.style.HeadImageDialog);
		View vi = View.inflate(context, R.layout.layout_bigpic, null);
		imageView = (ImageView) vi.findViewById(R.id.iv_imageee);
		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(vi);
		dialog.show();

	}

	/**
	 * 通用的请求数据方法
	 * @param pageNum
	 * 				：页码
	 * @param pageCount
	 * 				： 每页显示的数量
	 * @return
	 * 				：封装请求数据
	 */
	public StringEntity getJsonRequest(int pageNum, int pageCount) {
		// For getJsonRequest(2, 10) the body holds UserId, PageNo 2 and CountPerPage 10. It
		// returns null when either the JSON or the entity cannot be built.
		StringEntity requestJson = null;
		try {
			JSONObject req = new JSONObject();
			req.put("UserId", userid);
			req.put("PageNo", pageNum);
			req.put("CountPerPage", pageCount);
			System.out.println("-----请求json--------->" + req.toString());
			requestJson = new StringEntity(req.toString());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return requestJson;
	}

	/**
	 * 用户等级
	 */
	private String vipLevel;
	@SuppressLint("HandlerLeak")
	Handler vip_handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case -1:
				Toast.makeText(OtherInformation.this, "获取等级失败!", Toast.LENGTH_SHORT).show();
				break;
			case 0:
				String jsonString = (String) msg.obj;
				try {
					JSONObject jsonObject = new JSONObject(jsonString);
					int id = jsonObject.getInt("id");
					Log.d("asdf", jsonString + "---");
					/**
					 * 获取成功，对数据进行解析
					 */
					if (id >= 1) {
						vipLevel = jsonObject.getString("VipLevelStr");
						vipLevelTV.setText(vipLevel);
					} else {
						Toast.makeText(OtherInformation.this, "获取等级失败", Toast.LENGTH_SHORT)
								.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			default:
				break;
			}
		};
	};

	/**
	 * 解析省市地址数据
	 */
	private void initProvince() {

		String urlHomeRegion = "http://api.app-server.example/region/province.json";

		// Loads the whole province file through LoadAllProvinceTask, started with start(), which
		// reports its result to handlerHomeRegion.
		LoadAllProvinceTask loadAllProvinceTask = new LoadAllProvinceTask(
				urlHomeRegion, handlerHomeRegion);
		loadAllProvinceTask.start();
	}
	private Handler handlerHomeRegion = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case -1: // 获取省市地址失败
				Toast.makeText(OtherInformation.this, "加载信息失败", Toast.LENGTH_SHORT).show();
				break;
			case 0: // 获取省市地址成功
				// Unchecked cast: the task posts the parsed province list as the message object.
				provinces = (List<Province>) msg.obj;

				// userInfo may still be null here if the detail has not arrived. The resulting
				// exception shows 未填写, and handlerInfo overwrites that text once the detail
				// arrives.
				try {
					Log.d("asdf", "地址：" + userInfo.getHomeRegion());
					if (String.valueOf(userInfo.getHomeRegion()) != null) {
						String region = getRegionFromCode(provinces,
								userInfo.getHomeRegion());
						otherinfo_homeregion.setText(region);
					} else {
						otherinfo_homeregion.setText("未填写");
					}
				} catch (Exception e) {
					otherinfo_homeregion.setText("未填写");
				}
			
				break;

			default:
				break;
			}
		};
	};

	/**
	 * 获取地区
	 *
	 * @param provinces
	 * @param code
	 * @return
	 */
	private String getRegionFromCode(List<Province> provinces, int code) {
		// Walks each province, its cities and each city's regions, and for the first region whose
		// code matches returns the province, city and region names joined without separators;
		// names P, C and R give PCR. No match yields an empty string.
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < provinces.size(); i++) {
			List<Citiy> citiys = provinces.get(i).getCitiys();
			for (int j = 0; j < citiys.size(); j++) {
				Citiy citiy = citiys.get(j);
				List<Region> regions = citiy.getRegions();
				for (int k = 0; k < regions.size(); k++) {
					Region region = regions.get(k);
					if (region.getCode() == code) {
						builder.append(provinces.get(i).getName());
						builder.append(citiy.getName());
						builder.append(region.getName());
						return builder.toString();
					}
				}
			}
		}
		return "";
	}

	/**
	 * Execute with an ImageView and a URL string. The view is stored during doInBackground and
	 * used in onPostExecute. Any download error becomes a null bitmap, which clears the view's
	 * image.
	 */
	public static class DownTask extends AsyncTask<Object, Object, Bitmap> {
		public ImageView iv;

		@Override
		protected Bitmap doInBackground(Object... params) {
			iv = (ImageView) params[0];
			Bitmap bitmap = null;
			try {
				bitmap = MyAlbum.getURLBitmap((String) params[1]);
			} catch (Exception e) {
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			iv.setImageBitmap(result);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The player is stopped and released so audio does not outlive the page, and the avatar
		// dialog is dismissed so its window is not left attached to a destroyed activity.
		if (player != null) { // 关闭音乐
			player.stop();
			player.release();
			player = null;
		}
		if (dialog != null) { // 关闭头像
			dialog.dismiss();
			dialog = null;
		}
	}

}
