/*
 * Shows a scrollable feed of posts, either the signed-in user's friend feed or, when started with
 * an "otherinformation" extra above zero, the posts of one other user whose id, VIP level and
 * nickname come from intent extras. onCreate builds the image options and calls init, which wires
 * the views and starts the header requests: VIP level or visitor record and avatar, plus daily and
 * total visit counts. Each header request reports to its own Handler, keyed on msg.what. onStart
 * and the pull-to-refresh callbacks request feed pages into one shared handler, which replaces or
 * appends to list and then rebuilds the adapter. The static flag and the shared pageNum,
 * countPerPage and latestCommentCount decide which endpoint and page every feed request uses.
 */
package com.sydedex.chatuidemo.activity.contact;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.sydedex.chatuidemo.DemoApplication;
import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.activity.account.LoginActivity;
import com.sydedex.chatuidemo.activity.account.MyAlbum;
import com.sydedex.chatuidemo.activity.function.UploadPhotoActivity;
import com.sydedex.chatuidemo.activity.near.NearPersonFragment;
import com.sydedex.chatuidemo.activity.others.WriteInfoActivity;
import com.sydedex.chatuidemo.adapter.account.FriendDynamicAdapter;
import com.sydedex.chatuidemo.db.entity.DynamicDT;
import com.sydedex.chatuidemo.task.GetAsnyRequest;
import com.sydedex.chatuidemo.task.PostAsnyRequest;
import com.sydedex.chatuidemo.widget.PullToRefreshLayout;
import com.sydedex.chatuidemo.widget.PullableScrollView;
import com.sydedex.chatuidemo.widget.SystemBarTintManager;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 类： 朋友动态页面 <br/>
 * 
 */
public class FriendDynamicActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener {
	private ImageView back, add; // 返回，添加
	private ListView dynamic_list; //朋友动态列表
	private TextView writeInfo, cameraInfo,relatemeInfo; // 点击加号的弹出方式
	private TextView no_dynamic_yet; // 没有动态的提示信息
	private ImageView f_dy_head;//用户头像
	private TextView myinfo_nickname ,myinfo_level,today_views_number,total_views_number;//昵称  等级  今日访问   总的访问
	private ProgressBar progressBar; // 圆形进度条
	private String vipString; // vip等级
	private String vip_url ;//获取个人信息用的url
	/**
	 * Posts gathered across pages: null until the first result arrives, replaced wholesale on page
	 * 1 and appended to on later pages.
	 */
	List<DynamicDT> list = null;
	/**
	 * The most recently parsed page, kept separate so it can be merged into list.
	 */
	List<DynamicDT> list2;
	private FriendDynamicAdapter dynamicAdapter; //朋友动态适配器
	/**
	 * Public and static, assigned in init each time an instance is created.
	 */
	public static LinearLayout friend_dynamic_ll; // 父布局
	private PullableScrollView sv_dynamic;
	/**
	 * Shared by the static showProgressDialog and dismissProgressDialog; it is created on the
	 * first show and reused after that.
	 */
	static ProgressDialog dialog = null; // 进度条对话框
	private PopupWindow pop; //弹框
	private DisplayImageOptions options;//图片选项

	private String otherUserId; //他人的UserId
	private String otherVipLevel; //他人的VIP等级
	private String otherNickName; //他人的昵称
	/**
	 * Above zero means another user's posts are shown and zero means the own friend feed; being
	 * static, it holds whatever value the last instance read.
	 */
	public static int flag =0; //此页面传过来看是否为他人展示的标志位

	/**
	 * Set in init; showFriendDynamic passes it to DemoApplication.getUserId to get the current
	 * user's id.
	 */
	private static Context context;
	
	/**
	 * Avatar file name of the other user, used both as the local file name and as the last part of
	 * the remote image URL.
	 */
	private String picname; //图片连接
	
	public static String lastContent; 
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friend_dynamic);
		// 图片的初始化,设置属性
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_stub)
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_error).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// init must run after setContentView because every findViewById inside it needs the
		// inflated layout.
		init();
		initSystemBar();
	}

	/**
	 * 初始化控件
	 */
	private void init() { 
		// * 获得PullableScrollView 对象,提前滑到最顶部 
		context = FriendDynamicActivity.this;
		// The list sits inside this pull-aware scroll view, so scrolling to 0,0 starts the page at
		// its top.
		sv_dynamic = (PullableScrollView) findViewById(R.id.sv_dynamic);
		sv_dynamic.smoothScrollTo(0, 0); // 滑到顶部 
		// * 获得PullToRefreshLayout容器和 监听下拉刷新对象 
		PullToRefreshLayout pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_scrollview);
		pullToRefreshLayout.setOnRefreshListener(new RefreshScrollListener()); 

		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		add = (ImageView) findViewById(R.id.add);
		add.setOnClickListener(this);
		dynamic_list = (ListView) findViewById(R.id.dynamic_list);
		dynamic_list.setOnItemClickListener(this); //设置列表点击事件
		f_dy_head=(ImageView)findViewById(R.id.f_dy_head);
		myinfo_nickname=(TextView)findViewById(R.id.myinfo_nickname);
		
		// Starts with the signed-in user's nickname; the other-user branch below overwrites it.
		myinfo_nickname.setText(DemoApplication.getInstance().getNick());
		myinfo_level = (TextView)findViewById(R.id.myinfo_level);
		today_views_number = (TextView)findViewById(R.id.today_views_number);
		total_views_number = (TextView)findViewById(R.id.total_views_number);
		
		no_dynamic_yet = (TextView) findViewById(R.id.no_dynamic_yet);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		//获取控件父布局
		friend_dynamic_ll = (LinearLayout) findViewById(R.id.friend_dynamic_ll);
		//接受从他人详情进入朋友动态页面传来的    flag
		flag = getIntent().getIntExtra("otherinformation", 0);
		// A missing "otherinformation" extra reads as 0, which selects the own-feed branch below.
		otherUserId = getIntent().getStringExtra("otheruserid"); //他人的UserId
		otherVipLevel = getIntent().getStringExtra("otherVipLevel"); //他人的VIP等级
		otherNickName = getIntent().getStringExtra("otherNickName"); //他人的昵称
		//按照flag标志位，如果有值的情况下，加号隐藏    VIP等级使用传入的值
		if(flag>0){ //是他人的情况
			add.setVisibility(View.GONE);
			myinfo_nickname.setText(otherNickName);// 昵称
			myinfo_level.setText(otherVipLevel);// VIP
			this.addVisitNum(); //加入访问记录
			this.getVisitDayNum(otherUserId); //获取访问次数  走网络
			this.getVisitAllNum(otherUserId); //获取总的访问次数  走网络
			getMyImage(); //获取对方的头像
		}else{ //是自己的情况
			f_dy_head.setImageBitmap(MyAlbum.getHeadBmp(this));// 用户头像
			// 设置等级
			this.getVipLevel();
			this.getVisitDayNum(DemoApplication.getUserId(null)); //获取访问次数  走网络
			this.getVisitAllNum(DemoApplication.getUserId(null)); //获取总的访问次数  走网络
		}
		
		
	}
	
private void initSystemBar() {
		// FLAG_TRANSLUCENT_STATUS exists only from KitKat on, so older devices skip it but still
		// get the tint manager.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
		}

		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.top_bar_normal_bg);// 通知栏所需颜色	
		
	}

	/**
	 * 设置透明
	 * @param on
	 */
	@SuppressLint("InlinedApi")
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			// OR sets just the translucent bit and AND with its complement clears just that bit,
			// so the other window flags keep their values.
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	/**
	 * @Title: getVipLevel 
	 * @Description: 获取Vip等级
	 * @return void    
	 */
	public void getVipLevel(){
		// The user id goes in the path and the session token in the query; the reply arrives at
		// vip_handler.
		vip_url = "https://api.example/User/Id/" + DemoApplication.getUserId(null)+"?"+"token="+DemoApplication.getInstance().getToken();  //获取等级走网络
		new GetAsnyRequest(vip_url, vip_handler); 
	}
	
	
	/**
	 * what 0 carries the JSON reply string in obj, and -1 means the request failed.
	 */
	@SuppressLint("HandlerLeak")
	Handler vip_handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:// 返回成功
				String jsonString = (String) msg.obj;
				System.out.println(jsonString+"-----");
				
				JSONObject obj;
				try {
					obj = new JSONObject(jsonString);
					// An id below 1 counts as a failed lookup; a missing "id" or "VipLevelStr" key
					// throws JSONException, which is only printed, so the level text keeps its old
					// value.
					int intData=obj.getInt("id");
					if (intData < 1) {
						Toast.makeText(FriendDynamicActivity.this,"获取等级失败", Toast.LENGTH_SHORT)
								.show();
				
					} else { 
				
						vipString = obj.getString("VipLevelStr");
						myinfo_level.setText(vipString); // 设置等级
				
					}
				
				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;

			case -1:// 请求失败
				// A NullPointerException while showing the toast is logged rather than thrown.
				try{
					Toast.makeText(FriendDynamicActivity.this, "获取等级失败!",
							Toast.LENGTH_SHORT).show();
				}catch(NullPointerException e){
					Log.d("asdf", "获取等级失败!!!");
				}
				break;

			default:
				break;
			}
		}
	};

		
	/**
	 * @Description: 加载动态的处理  _handler
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		// Feed results arrive here: what 10 carries the response body and -1 reports a failed
		// request; both hide the progress bar.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10:
				progressBar.setVisibility(View.INVISIBLE); // 隐藏进度条
				String result = msg.obj.toString(); // 传进来的结果

				System.out.println("result of obj" + result);
				// JsonDynamic returns an empty list for an unparsable body, so a bad page 1 ends
				// up in the empty-state branch below.
				list2 = JsonDynamic(result); // 返回解析后的集合
				// Page 1 replaces the list. For later pages with an existing list, addList merges
				// in place: if list2 is empty, its get(0) throws inside addList, the error is
				// swallowed and list stays unchanged.
				if(pageNum== 1){
				list = list2;
				
			}else{
				list = (list == null) ? list2 : addList(list, list2);
			}
				
				// A non-empty list rebuilds the adapter; an empty one hides the ListView and shows
				// the "no posts yet" text.
				if(list.size()!=0){
					setListAdapter(list); //改变adapter
				}else{ //没有一条数据
					dynamic_list.setVisibility(View.GONE);
					no_dynamic_yet.setVisibility(View.VISIBLE);
				}
				break;
			case -1: // 请求失败
				progressBar.setVisibility(View.INVISIBLE); // 隐藏进度条
				Toast.makeText(FriendDynamicActivity.this, "载入动态失败",
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	/**
	 * 功能作用:控件的事件监听
	 * 
	 * Description: <br/>
	 * 
	 * @param arg0
	 * 
	 */
	@Override
	public void onClick(View arg0) {
		// The writeInfo, cameraInfo and relatemeInfo ids belong to views inside the popup, so
		// those cases only fire after showPop has inflated them.
		switch (arg0.getId()) {
		case R.id.back: // 返回
			this.finish();
			break;
		case R.id.add: // 添加

			// showPop builds a new PopupWindow and dims the window on every tap, so isShowing() on
			// that new instance is false and the drop-down opens below the tapped view.
			showPop(); //显示弹窗
			
			if(pop.isShowing()){
				pop.dismiss();
			}else{
				pop.showAsDropDown(arg0);
			}
			
			break;
		case R.id.writeInfo: // 写说说
			startActivity(new Intent(this, WriteInfoActivity.class));
			// Dismissing triggers the popup's dismiss listener, which restores the window's full
			// opacity.
			pop.dismiss();
			break;
		case R.id.cameraInfo: // 上传照片
			
			startActivity(new Intent(this, UploadPhotoActivity.class));
			pop.dismiss();
			
			break;
		case R.id.relatemeInfo: // 与我相关
			Toast.makeText(this, "暂未开放", Toast.LENGTH_SHORT).show();
			pop.dismiss();
			break;
		}
	}

	/**
	 * listview的item点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Row taps only print the position.
		System.out.println("position="+position);
	}

	
	/**
	 * @Title: getMyImage 
	 * @Description: 获取对方的头像
	 * @return void    
	 */
	private void getMyImage(){
		// The avatar name comes from FriendDynamicAdapter.getUserPhoto and falls back to the
		// static NearPersonFragment.picname; if both are empty, getImage is skipped and the
		// layout's default image stays.
		picname = FriendDynamicAdapter.getUserPhoto(otherUserId, this);
		if(!TextUtils.isEmpty(picname)){
			getImage();
		}else{
			picname = NearPersonFragment.picname;
			if(!TextUtils.isEmpty(picname)){
				
				getImage();
			}
		}
		
	}
	
	/**
	 * @Title: getImage
	 * @Description: 这个方法是专门出来加载对方的头像
	 * @return void
	 */
	private void getImage() {
		// 获取对方的头像
		File f = new File("sdcard/myImage/" + DemoApplication.getInstance().getUserId_2() + "/"
				+ otherUserId + "/" + picname);
		// Three cases: a cached file under sdcard/myImage/<own id>/<other id>/ is decoded
		// directly; otherwise a name other than "-1" is loaded from the image server with options
		// (stub while loading, error image on failure); otherwise the fixed fujin_li drawable is
		// shown.
		if (f.exists()) {
			f_dy_head.setImageBitmap(BitmapFactory.decodeFile(f.getPath()));// 获取头像
		} else if (!TextUtils.isEmpty(picname) && !picname.equals("-1")) {
			String url = LoginActivity.getBASICIMG() + "data/" + picname;
			ImageLoader.getInstance().displayImage(url, f_dy_head, options);
		} else {
			f_dy_head.setImageDrawable(getResources().getDrawable(
					R.drawable.fujin_li));
		}
		
	}
	

	/**
	 * 功能作用: 创建Popu对象用来显示加号概况的一些事件 弹出窗口设置 Description: <br/>
	 * 
	 */
	public void showPop() {
		View view = LayoutInflater.from(this).inflate(R.layout.frienddynamic_pop, null);
		// Full screen width and content height; focusable is set on the next lines.
		pop = new PopupWindow(view,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, false);
		// The second setBackgroundDrawable replaces this one, leaving a fully transparent
		// ColorDrawable; a background lets setOutsideTouchable close the popup on a touch outside
		// it.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		pop.setFocusable(true);
		ColorDrawable cd = new ColorDrawable(0x0000); // 设置弹出窗体的背景图
		pop.setBackgroundDrawable(cd);
		// 设置层叠颜色, 窗体的背景图和在它底下的元素叠加 (两个图片融合成一个)
		final WindowManager.LayoutParams mLayoutParams = getWindow().getAttributes();
		// Dims the whole activity window to 40% opacity while the popup is open; the dismiss
		// listener set below resets it to 1.
		mLayoutParams.alpha = 0.4f;
		getWindow().setAttributes(mLayoutParams);
		// 添加按键事件监听
		writeInfo = (TextView) view.findViewById(R.id.writeInfo);
		// 设置点击事件
		writeInfo.setOnClickListener(this);
		cameraInfo = (TextView) view.findViewById(R.id.cameraInfo);
		cameraInfo.setOnClickListener(this);
		relatemeInfo = (TextView) view.findViewById(R.id.relatemeInfo);
		relatemeInfo.setOnClickListener(this);
		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			public void onDismiss() {
				popShadowDismiss();
			}
		});
	}

	/**
	 * 功能作用:恢复弹窗关闭后的窗口透明度
	 * 
	 * Description: <br/>
	 * 
	 */
	public void popShadowDismiss() {
		// Reverses the 0.4 alpha set in showPop and runs on every popup dismissal.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 1f;
		getWindow().setAttributes(lp);
	}

	@Override
	protected void onStart() {
		// onStart runs again when the user returns from screens such as WriteInfoActivity, so page
		// 1 is reloaded and replaces the list.
		super.onStart();
		pageNum = 1; //重置页号
		// Re-read from this activity's own intent, since the static field is shared with other
		// instances.
		flag = getIntent().getIntExtra("otherinformation", 0);
		if(flag>0){ //是他人情况
			// 调用用户动态方法
			showPersonalDynamics(pageNum, countPerPage,
					latestCommentCount);
		}else{ //是自己情况
			// 调用用户动态方法
			showFriendDynamic(pageNum, countPerPage,
					latestCommentCount);
		}
	}
	
	/***
	 * @Description: 获取朋友动态
	 * @visibility 
	 */
	@SuppressLint("HandlerLeak")
	public void showFriendDynamic(int pageNo, int count,
			int latestCommentCount) {
	
		// 组装url.发起请求
		String url = "http://api.example/Actv/RichNew?token=" + DemoApplication.getInstance().getToken();
		// The parameters come from the fields pageNum, countPerPage and latestCommentCount rather
		// than the method's arguments; callers pass those same fields. LatestZanCount is fixed at
		// 10, and the reply goes to handler.
		RequestParams params = new RequestParams();
		
		String userId=DemoApplication.getUserId(context);
		
		params.put("UserId", userId);
		params.put("PageNo", String.valueOf(pageNum));
		params.put("CountPerPage", String.valueOf(countPerPage));
		params.put("LatestZanCount", "10");
		params.put("LatestCommentCount", String.valueOf(this.latestCommentCount));
		new PostAsnyRequest(url, params,
				handler); 
	}

	/***
	 * @Description: 获取他人的个人动态
	 * @visibility 
	 */
	public void showPersonalDynamics(int pageNo, int count,
			int latestCommentCount) {
		
		// 组装url.发起请求
		String url = "http://api.example/Actv/RichNewForOne?token=" + DemoApplication.getInstance().getToken();
		// Same request shape as showFriendDynamic, but the own id goes as UserId and the viewed
		// user as FriendId, with the same shared paging fields.
		RequestParams params = new RequestParams();
		
		String friendId=otherUserId;
		String myid = DemoApplication.getUserId(null);
		
		params.put("UserId", myid);
		params.put("FriendId", friendId);
		params.put("PageNo", String.valueOf(pageNum));
		params.put("CountPerPage", String.valueOf(countPerPage));
		params.put("LatestZanCount", "10");
		params.put("LatestCommentCount", String.valueOf(this.latestCommentCount));
		new PostAsnyRequest(url, params,
				handler); 
	}
	
	/**
	 * @Title: addVisitNum 
	 * @Description: 添加访问次数
	 * @return void    
	 */
	public void addVisitNum(){
		// The path holds the viewed user's id first and then the visitor's own id; the reply goes
		// to avnhandler.
		String urlAddVisitStr = "http://api.example/Actv/AddVisitNum/"  + otherUserId+ "/" + DemoApplication.getUserId(null) + "?token="+DemoApplication.getInstance().getToken();
		new GetAsnyRequest(urlAddVisitStr, avnhandler);
	}
	
	/**
	 * Only what 0 is handled: the trimmed body is parsed as an integer and a positive value is
	 * logged as a recorded visit; a non-numeric body makes Integer.parseInt throw, and nothing
	 * here catches it.
	 */
	@SuppressLint("HandlerLeak")
	private Handler avnhandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Log.d("asdf", "访问：" + msg.obj.toString());
				int result = Integer.parseInt(msg.obj.toString().trim());
				if (result > 0) {
					Log.d("asdf", "访问成功");
				} else {
					Log.d("asdf", "访问失败");
				}
				break;
			}
		}
	};
	
	/**
	 * @Title: getVisitDayNum 
	 * @Description: 获取访问次数
	 * @param UserId
	 * @return void
	 */
	public void getVisitDayNum(String UserId){
		
		// The result is shown in today_views_number via vdnhandler; init calls this with either
		// the other user's id or the own id.
		String urlGetVisitStr = "http://api.example/Actv/GetVisitDayNum/"  + UserId + "?token="+DemoApplication.getInstance().getToken();
		new GetAsnyRequest(urlGetVisitStr, vdnhandler);
	}
	
	/**
	 * Parses the trimmed body as an integer and shows it, so a reply such as " 7\n" displays "7";
	 * non-numeric text throws NumberFormatException.
	 */
	@SuppressLint("HandlerLeak")
	public Handler vdnhandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				
				int result = Integer.parseInt(msg.obj.toString().trim());
				today_views_number.setText(result+"");//加载访客记录
				break;
			}
		}
	};
	
	/**
	 * @Title: getVisitAllNum 
	 * @Description: 获取总的访问次数
	 * @param UserId
	 * @return void
	 */
	public void getVisitAllNum(String UserId){
		// Same pattern as getVisitDayNum, but for the all-time count, shown via vanhandler.
		String urlGetVisitAllStr = "http://api.example/Actv/GetVisitAllNum/" +UserId+ "?token="+DemoApplication.getInstance().getToken();
		new GetAsnyRequest(urlGetVisitAllStr, vanhandler);
	}
	
	/**
	 * Like vdnhandler, this trims and parses the body to an int before showing it, so only numeric
	 * replies display.
	 */
	@SuppressLint("HandlerLeak")
	public Handler vanhandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				
				int result = Integer.parseInt(msg.obj.toString().trim());
				total_views_number.setText(result+"");//加载所有的访客记录
				break;
			}
		}
	};
	
	/**************************************** 以下的代码和刷新相关 *******************************************/

	// 核心思想就是进入朋友动态界面的时候进行一次刷新，然后使用刷新和加载控件进行刷新
	boolean isFlushUp = false; // 上拉刷新
	boolean isFlushDown = false; // 下拉刷新

	/**
	 * One-based page index: reset to 1 by onStart and by pull-down, incremented by pull-up.
	 */
	int pageNum = 1; // 当前页号
	int countPerPage = 10; // 每页获取总数
	int latestCommentCount = 10; // 获取最新评论数量
	

	/**
	 * 首条主键不同时把新一页的数据追加到已有集合
	 * 
	 * @param baseList
	 * @param otherList
	 * @return
	 */
	private List<DynamicDT> addList(List<DynamicDT> baseList,
			List<DynamicDT> otherList) {
		// Appends in place only when the two lists' first primary keys differ. For example, a base
		// starting at id 57 and a new page starting at 48 gains all of that page's items, while a
		// repeated page starting at 57 adds nothing. An empty list on either side throws in
		// get(0); the catch swallows it and returns the base unchanged.
		try {
			if (baseList.get(0).getPkId() != otherList.get(0).getPkId()) {
				for (DynamicDT dt : otherList) {
					baseList.add(dt);
				}
			}
		} catch (Exception e) {
		}
		return baseList;
	}

	/**
	 * Description: 代码的复用，系统默认返回解析后的数据
	 * 
	 * @param data
	 * @return
	 */
	public static ArrayList<DynamicDT> JsonDynamic(String data) {
		// Expects a JSON array of post objects. Each getInt or getString throws when a key is
		// missing, and the first JSONException stops the loop, so the posts parsed before that row
		// are still returned. For example, if the third row lacks "Link", the first two come back.
		ArrayList<DynamicDT> list = new ArrayList<DynamicDT>();
		try {
			JSONArray arr = new JSONArray(data);
			for (int i = 0; i < arr.length(); i++) {
				JSONObject row = (JSONObject) arr.get(i);
				DynamicDT dynamic = new DynamicDT(); // 实例化朋友动态对象
				dynamic.setPKId(row.getInt("id")); // ID主键，用于分页
				dynamic.setUid(row.getString("UserId")); // 用户ID
				dynamic.setTitle(row.getString("NickName")); // 用户名

				dynamic.setContent(row.getString("Doc")); // 内容
				dynamic.setImage(row.getString("Link")); // 图像
				dynamic.setTime(row.getString("AddTimeEx")); // 时间

				dynamic.setZanCount(row.getInt("ZanCount")); // 点赞数目
				dynamic.setIsZan(row.getBoolean("IsZan")); // 用户动态是否被赞
				dynamic.setZfNickName(row.getString("zfNickName")); // 转发用户的昵称

				// Nicknames of the users who liked the post, in the order the array gives them.
				JSONArray zanArray = row.getJSONArray("Zans");
				String zan_nickname[] = new String[zanArray.length()];
				for (int m = 0; m < zanArray.length(); m++) {
					JSONObject zanObject = zanArray.getJSONObject(m);
					zan_nickname[m] = zanObject.getString("NickName"); // 点赞人员的昵称集合
				}
				dynamic.setZan_nickname(zan_nickname);
				// Comments are split into six parallel arrays of equal length; index n in each of
				// them describes the same comment.
				JSONArray commentArray = row.getJSONArray("Comments");
				String comms[] = new String[commentArray.length()];
				String comms_persons[] = new String[commentArray.length()];
				int type[] = new int[commentArray.length()];
				String reply_nickname[] = new String[commentArray.length()];
				int comment_id[] = new int[commentArray.length()];
				String comment_user_id[] = new String[commentArray.length()];
				for (int n = 0; n < commentArray.length(); n++) {
					JSONObject commObject = (JSONObject) commentArray.get(n);
					comms[n] = commObject.getString("Content"); // 评论内容集合
					comms_persons[n] = commObject.getString("NickName"); // 评论人员的昵称集合
					type[n] = commObject.getInt("Type"); // 评论的标志位
					reply_nickname[n] = commObject.getString("ReplyNickName"); // 回复人的昵称
					comment_id[n] = commObject.getInt("id"); // 主键pkid
					comment_user_id[n] = commObject.getString("UserId"); // 评论用户id
				}
				dynamic.setComment(comms);
				dynamic.setComment_person(comms_persons);
				dynamic.setType(type);
				dynamic.setReply_nickname(reply_nickname);
				dynamic.setComment_id(comment_id);
				dynamic.setComment_user_id(comment_user_id);
				list.add(dynamic); // 集合中添加对象
			}
			return list;
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		return list;

	}

	/**
	 * Description: 设置适配器数据
	 * 
	 * @param dataList
	 */
	private void setListAdapter(List<DynamicDT> dataList) {
		// A new adapter is built for every result instead of updating the old one; the list
		// becomes visible and the empty-state text is hidden.
		dynamic_list.setVisibility(View.VISIBLE);
		no_dynamic_yet.setVisibility(View.GONE);
		dynamicAdapter = new FriendDynamicAdapter(dataList,FriendDynamicActivity.this);
		dynamic_list.setAdapter(dynamicAdapter);
		// 刷新adapter
		dynamicAdapter.notifyDataSetChanged();
		// The ListView lives inside a scroll view, so its height is set to fit all rows rather
		// than scrolling on its own.
		setListHeight(dynamicAdapter, dynamic_list);
	}

	/**
	 * Description: 代码复用 默认返回listview 重新设置关联的ScrollView 的高度
	 * 
	 * @param adapter
	 * @param lv
	 */
	private void setListHeight(Adapter adapter, ListView lv) {
		// Each row is measured with a width of at most the list's width and an unspecified height
		// (a spec of 0), and the heights are summed. One divider height per item is added, so
		// three 120px rows with 2px dividers give 360 + 6 = 366.
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View listItem = adapter.getView(i, null, lv); // 获取item对象
			int desiredWidth = View.MeasureSpec.makeMeasureSpec(lv.getWidth(),
					View.MeasureSpec.AT_MOST);
			listItem.measure(desiredWidth, 0);
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = lv.getLayoutParams();
		params.height = totalHeight
				+ (lv.getDividerHeight() * (adapter.getCount()));
		lv.setLayoutParams(params);

	}

	/**
	 * 内部类 下拉刷新   上拉加载
	 */
	class RefreshScrollListener implements PullToRefreshLayout.OnRefreshListener {

		/**
		 * 下拉刷新
		 */
		@SuppressLint("HandlerLeak")
		@Override
		public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
			// 下拉刷新操作
			new Handler() {
				// Pull-down waits 5000 ms on a main-thread Handler, then resets to page 1 so the
				// handler replaces the list. refreshFinish(0) is called right after the request
				// starts, without waiting for the reply.
				@Override
				public void handleMessage(Message msg) {
					pageNum = 1; // 当前页号重置为1
					if(flag>0){ //是他人情况
						// 调用用户动态方法
						showPersonalDynamics(pageNum, countPerPage,
								latestCommentCount);
					}else{ //是自己情况
						// 调用用户动态方法
						showFriendDynamic(pageNum, countPerPage,
								latestCommentCount);
					}
					// 千万别忘了告诉控件刷新完毕了哦！
					pullToRefreshLayout.refreshFinish(0);
				}
			}.sendEmptyMessageDelayed(0, 5000); // 设置5秒后刷新完成.实际应用中应该在获取数据后执行
		}

		/**
		 * 上拉刷新
		 */
		@SuppressLint("HandlerLeak")
		@Override
		public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {

			new Handler() {
				@Override
				public void handleMessage(Message msg) {

					// The page number is raised before the request, so the first pull-up after
					// page 1 asks for page 2 and the handler appends it through addList.
					pageNum++; // 每刷新一次 增加一页
					if(flag>0){ //是他人情况
						// 调用用户动态方法
						showPersonalDynamics(pageNum, countPerPage,
								latestCommentCount);
					}else{ //是自己情况
						// 调用用户动态方法
						showFriendDynamic(pageNum, countPerPage,
								latestCommentCount);
					}

					// 千万别忘了告诉控件加载完毕了哦！
					pullToRefreshLayout.loadmoreFinish(0);
				}
			}.sendEmptyMessageDelayed(0, 5000);

		}

	}
	
	/***************************************************** 进度条开始和结束 **********************************************/
	// 开始进度条
		public static void showProgressDialog(Context context, String msg) {
			// The first call creates the dialog with its context and message; later calls show
			// that same dialog again and ignore the new arguments.
			if (dialog == null) {
				dialog = new ProgressDialog(context);
				dialog.setMessage(msg);
				dialog.show();
			} else {
				dialog.show();
			}
		}

		// 结束进度条
		public static void dismissProgressDialog(Context context) {
			// The dialog is only hidden, not cleared, so the next showProgressDialog reuses it.
			if (dialog != null) {
				dialog.dismiss();
			}
		}

		/**************************************************** 进度条开始和结束 **********************************************/

}
