/*
 * Sets up the process on start and acts as the app-wide store for login session data. onCreate
 * installs StrictMode policies and a global exception handler. Only when the current process name
 * can be found does it publish the static context and instance, then set up image loading, error
 * reporting and the chat SDK helper. Most getters and setters below reach SharedPreferences
 * through that static context, so they must not run before onCreate has set it. Several login
 * values are cached in fields after a first read, and setters update a field only when the
 * preference commit succeeds; logout clears the password, token and in-memory contact list.
 */
package com.sydedex.chatuidemo;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.util.Log;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.sydedex.chatuidemo.activity.MyExceptionHandler;
import com.sydedex.chatuidemo.db.DbOpenHelper;
import com.sydedex.chatuidemo.db.UserDao;
import com.sydedex.chatuidemo.domain.User;
import com.sydedex.chatuidemo.utils.LoaderConfiguration;
import com.iflytek.cloud.SpeechUtility;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DemoApplication extends Application {

	/**
	 * Set only in onCreate after the process name lookup succeeds; it stays null otherwise, and
	 * every helper that dereferences it would then fail.
	 */
	public static Context applicationContext;
	private static DemoApplication instance;
	// login user name
	public final String PREF_USERNAME = "username";
	
	/**
	 * Created when the class loads and initialised in onCreate through onInit.
	 */
	public static DemoHXSDKHelper hxSDKHelper = new DemoHXSDKHelper();
	
	public static boolean isFromLogin = false;
	
	public static boolean IsLoadSuccessFromLogin = false;
	
	/**
	 * 新好友消息数
	 */
	public static int newfriendMsgCount = 0;
	
	@Override
	public void onCreate() {
		 // 讯飞语音配置
        SpeechUtility.createUtility(this , "appid=" + getString(R.string.app_id) );
		super.onCreate();
		
		// The thread policy applies to the calling thread and only logs disk and network access.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
				.detectDiskReads()
				.detectDiskWrites()
				.detectNetwork()
				.penaltyLog()
				.build());
		if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
			// Only in debuggable builds, a leaked SQLite object kills the whole process instead of
			// just being logged.
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
					.detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath()
					.build());
		}
		// 全局捕获异常处理器
		MyExceptionHandler mExceptionHandler = MyExceptionHandler.getInstance(getApplicationContext());
		// Installed before the process check, so crashes in a process that returns early below
		// still reach the handler.
		Thread.setDefaultUncaughtExceptionHandler(mExceptionHandler);
		
		int pid = android.os.Process.myPid();
		String processAppName = getAppName(pid);

		// getAppName returns null when no running process matches this pid or every lookup throws;
		// then the static context, image loader and chat SDK are all left uninitialised.
		if (processAppName == null ||processAppName.equals("")) {
			 // 查不到当前进程名时不初始化SDK，直接返回
			return;
		}
		applicationContext = this;
		instance = this;
		
		Log.d("EMChat Demo", "initialize EMChat SDK");
		//初始化聊天图片加载配置
		ImageLoader.getInstance().init(LoaderConfiguration.Config(applicationContext));
		// 开启错误报告
		MobclickAgent.onError(applicationContext);
		
		//初始化环信SDK
		hxSDKHelper.onInit(applicationContext);
		
	}
	
	
	
	public static DemoApplication getInstance(){
	    return instance;
	}

	/**
	 * 获取好友id列表
	 */
	public String[] getFriendsId() {
		// Fallback result: a one-slot array holding the current user name, which itself may be
		// null.
		String [] friendsId = new String[1];
		// The contact list is loaded through getContactList(), so this early return happens only
		// when no contacts can be loaded.
		if(getUserName()==null || getContactList()==null){
			friendsId[0] = getUserName();
			return friendsId;
		}
		
		UserDao dao = new UserDao(applicationContext);
		//获取本地联系人好友列表
		 contactList = getContactList();
		//设置好友列表信息
		 friendsId = new String[contactList.size()];
		 int index = 0;
		System.out.println("本地好友："+contactList.toString());
		for(User user:contactList.values()){
			EMConversation conversation = EMChatManager.getInstance().getConversation(user.getUsername());
			// Skips the placeholder rows for new friends, groups and business, plus any
			// conversation whose user name is the text "null", since these are not real friends.
			if(conversation.getUserName().equals(Constant.NEW_FRIENDS_USERNAME) || conversation.getUserName().equals(Constant.GROUP_USERNAME)
					|| conversation.getUserName().equals(Constant.BUSINESS_USERNAME) || conversation.getUserName().equals("null"))
				continue;
			friendsId[index] = conversation.getUserName();
			index++;
		}
		// Returns only the filled slots; for example, 5 contacts of which 2 are placeholder rows
		// give index 3 and a 3-element array.
		return Arrays.copyOf(friendsId, index);
	}

	private Map<String, User> contactList;
		/**
		 * 获取内存中好友user list
		 */
		public Map<String, User> getContactList() {
			// The cached map wins, so the DAO is read at most once until setContactList or logout
			// resets the field to null.
			if (contactList != null) {
				return contactList;
			}
			// With no stored user name nothing is loaded and null is returned.
			if (getUserName() != null && contactList == null) {
				UserDao dao = new UserDao(applicationContext);
				// 获取本地联系人列表
				contactList = dao.getContactList();
			}
			return contactList;
		}

		/**
		 * 设置好友user list到内存中
		 *
		 * @param contactList
		 */
		public void setContactList(Map<String, User> contactList) {
			this.contactList = contactList;
		}
		
		
		
		// login password
			private static final String PREF_PWD = "pwd";
			
			private String userName = null;
			private String password = null;
			
			

			public String getUserName(){
			    // Cached after the first non-null read; a missing preference leaves it null, so
			    // the next call reads again.
			    if(userName == null){
			        userName = PreferenceManager.getDefaultSharedPreferences(applicationContext).getString(PREF_USERNAME, null);
			    }
			    return userName;
			}
			
			public String getPassword(){
			    if(password == null){
			    	//读取写入的密码
			        password = PreferenceManager.getDefaultSharedPreferences(applicationContext).getString(PREF_PWD, null);
			    }
			    return password;
			}

			public final String PREF_TOKEN = "token";
			private String token = null;
			public String getToken(){
			    if(token == null){
			    	//读取写入的token
			    	token = PreferenceManager.getDefaultSharedPreferences(applicationContext).getString(PREF_TOKEN, null);
			    }
			    return token;
			}

		// user's imageurl
			public final String IMAGE_BASIC = "imagebasic";
			private String imagebasic_url = null;
			public String getUrl(){
				if(imagebasic_url == null){
					//读取写入的url
					imagebasic_url = PreferenceManager.getDefaultSharedPreferences(applicationContext).getString(IMAGE_BASIC, null);
				}
				return imagebasic_url;
			}
			
		// userid
			public static final  String PREF_USERID = "userid";
			private String userid = "";
			public String getUserId_2(){
				// "0" is the read default, so while no id is stored every call goes back to the
				// preferences.
				if(userid.equals("0") || userid.equals("")){
					//读取写入的userid
					userid = PreferenceManager.getDefaultSharedPreferences(applicationContext).getString(PREF_USERID, "0");
				}
				return userid;
			}
			/**
			 * Uses the static applicationContext to open a named preferences file and returns an
			 * empty string when no id is stored.
			 */
			public static String getUserId(Context context){
				String userid = applicationContext.getSharedPreferences("com.sydedex.chatuidemo_preferences", 0).getString(PREF_USERID, "");
				return userid;
			}
			
			
			/**
			 * A null name is ignored, so the stored user name cannot be cleared through this
			 * setter.
			 */
			public void setUserName(String username){
			    if(username != null){
			        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
			        if(preferences.edit().putString(PREF_USERNAME, username).commit()){
			            userName = username;
			        }
			    }
			}
			
			public void setPassword(String pwd){
			    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
			    // The field follows the stored value only when commit reports success; passing
			    // null removes the key, so a later getPassword reads null again.
			    if(preferences.edit().putString(PREF_PWD, pwd).commit()){
			        password = pwd;
			    }
			}
			
			public void setToken(String t){
				SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
				if(preferences.edit().putString(PREF_TOKEN, t).commit()){
					token = t;
				}
			}
			
			public void setUrl(String url){
				SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
				if(preferences.edit().putString(IMAGE_BASIC, url).commit()){
					imagebasic_url = url;
				}
			}
			public void setUserId(String userId){
				SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
				if(preferences.edit().putString(PREF_USERID, userId).commit()){
					this.userid = userId;
				}
			}
			
			/**
			 * 昵称
			 */
			private String nick="";
			public final String NICK_NAME = "nick";
			/**
			 * Unlike the login getters, nick is re-read from preferences on every call, so the
			 * field only mirrors the last read or successful write.
			 */
			public String getNick(){
					//读取写入的昵称
				nick = PreferenceManager.getDefaultSharedPreferences(applicationContext).getString(NICK_NAME, "");
				return nick;
			}
			
			public void setNick(String nick){
				SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
				if(preferences.edit().putString(NICK_NAME, nick).commit()){
					this.nick = nick;
				}
			}
			
			/**
			 * 设置登录方式
			 */
			private int loginway;
			public final int LOGIN_WAY = 0;
			public int getLoginWay(){
				// The key is the string form of LOGIN_WAY, so with LOGIN_WAY = 0 the value lives
				// under key "0" in the default preferences, defaulting to 0.
				loginway = PreferenceManager.getDefaultSharedPreferences(applicationContext).getInt(LOGIN_WAY+"", 0);
				return loginway;
			}
			public void setLoginWay(int loginway){
				SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
				if(preferences.edit().putInt(LOGIN_WAY+"", loginway).commit()){
					this.loginway = loginway;
				}
			}
			
			
			/**
			 * 设置公司id
			 */
			private int businessid;
			public final String COMPANYID = "companyId";
			public int getCompanyId(){
				// Company id and shop token each use their own preferences file, and these getters
				// always read that file, so the setters need not update the fields.
				businessid = getSharedPreferences(COMPANYID, 0).getInt("companyid", 0);
				return businessid;
			}
			public void setCompanyId(int businessid){
				SharedPreferences mySharedPreferences =  getSharedPreferences(COMPANYID, 0);
				SharedPreferences.Editor editor = mySharedPreferences.edit();
				editor.putInt("companyid", businessid);
				editor.commit();
			}
			/**
			 * 商城token
			 */
			public final String SHOP_TOKEN = "shoptoken";
			private String shoptoken = null;
			public String getShopToken(){
				// Returns an empty string, not null, when no shop token has been stored.
				shoptoken  = getSharedPreferences(SHOP_TOKEN, 0).getString("shoptoken", "");
				return shoptoken;
			}
			
			public void setShopToken(String shopToken){
				SharedPreferences mySharedPreferences =  getSharedPreferences(SHOP_TOKEN, 0);
				SharedPreferences.Editor editor = mySharedPreferences.edit();
				editor.putString("shoptoken", shopToken);
				editor.commit();
			}
	
	/**
	 * Logs out of the chat SDK before closing the local database, then clears the password, cached
	 * contacts and token; the user name, user id and other preferences stay stored.
	 */
	public void logout(){
		EMChatManager.getInstance().logout();
		DbOpenHelper.getInstance(applicationContext).closeDB();
		setPassword(null);
		setContactList(null);
		setToken(null);
	}
	
	/**
	 * Walks the running processes and returns the name of the one whose pid matches; an exception
	 * for one entry is swallowed and the scan continues, and null means no match.
	 */
	private String getAppName(int pID) {
        String processName = null;
        ActivityManager am = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
        List l = am.getRunningAppProcesses();
        Iterator i = l.iterator();
        PackageManager pm = this.getPackageManager();
        while (i.hasNext()) {
              ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i.next());
              try {
                    if (info.pid == pID) {
                          CharSequence c = pm.getApplicationLabel(pm.getApplicationInfo(info.processName, PackageManager.GET_META_DATA));
                          processName = info.processName;
                          return processName;
                    }
              } catch (Exception e) {
              }
        }
        return processName;
    }
	
	/**
	 * 保存VOIP帐号信息
	 * @param main_count
	 * @param main_pwd
	 * @param sub_count
	 * @param sub_token
	 */
	public static boolean setVOIPInfo(String main_count, String main_pwd, String sub_count, String sub_token){
	    // All four values go into one editor, so a single commit stores them together and its
	    // result tells the caller whether the write succeeded.
	    SharedPreferences preferences = applicationContext.getSharedPreferences("VOIPINFO", 0);
	    SharedPreferences.Editor editor = preferences.edit();
	    editor.putString("main_count", main_count);
	    editor.putString("main_pwd", main_pwd);
	    editor.putString("sub_count", sub_count);
	    editor.putString("sub_token", sub_token);
	    
	    // 返回操作结果
	    return editor.commit();
	}
	
	/**
	 * 获取VOIP帐号信息
	 */
	public static String[] getVOIPInfo(){
		// Fixed order: 0 main_count, 1 main_pwd, 2 sub_count, 3 sub_token; a slot is null when
		// that value was never stored.
		String[] voips = new String[4];
	    SharedPreferences preferences =  applicationContext.getSharedPreferences("VOIPINFO", 0);
	    voips[0] = preferences.getString("main_count", null);
	    voips[1] = preferences.getString("main_pwd", null);
	    voips[2] = preferences.getString("sub_count", null);
	    voips[3] = preferences.getString("sub_token", null);
	    
	    return voips;
	}
	
	
	/**
	 * 保存经纬度信息
	 * @param longitude
	 * @param latitude
	 */
	public static boolean setLocation(String longitude, String latitude){
	    SharedPreferences preferences = applicationContext.getSharedPreferences("LOCATION", 0);
	    SharedPreferences.Editor editor = preferences.edit();
	    editor.putString("longitude", longitude);
	    editor.putString("latitude", latitude);
	    
	    // 返回操作结果
	    return editor.commit();
	}
	
	/**
	 * 获取经纬度信息
	 */
	public static String[] getLocation(){
		// Index 0 is longitude and index 1 latitude, matching the argument order of setLocation;
		// each is null when unset.
		String[] locations = new String[2];
	    SharedPreferences preferences =  applicationContext.getSharedPreferences("LOCATION", 0);
	    locations[0] = preferences.getString("longitude", null);
	    locations[1] = preferences.getString("latitude", null);
	    
	    return locations;
	}
	
	/**
	 * 保存聊天相关资源id值
	 * @param resource
	 */
	public static boolean setChatResource(String resource){
	    // Chat background and message-centre resources live in separate files, CHATBG and INFOBG,
	    // under different keys.
	    SharedPreferences preferences = applicationContext.getSharedPreferences("CHATBG", 0);
	    SharedPreferences.Editor editor = preferences.edit();
	    editor.putString("resource", resource);
	    
	    // 返回操作结果
	    return editor.commit();
	}
	
	/**
	 * 获取聊天相关资源id值
	 */
	public static String getChatResource(){
	    SharedPreferences preferences =  applicationContext.getSharedPreferences("CHATBG", 0);
	    // Null when no resource id has been saved.
	    String resource = preferences.getString("resource", null);
	    
	    return resource;
	}
	
	/**
	 * 保存消息中心相关资源id值
	 * @param resource
	 */
	public static boolean setInfoResource(String resource){
	    SharedPreferences preferences = applicationContext.getSharedPreferences("INFOBG", 0);
	    SharedPreferences.Editor editor = preferences.edit();
	    editor.putString("resourceInfo", resource);
	    
	    // 返回操作结果
	    return editor.commit();
	}
	
	/**
	 * 获取消息中心相关资源id值
	 */
	public static String getInfoResource(){
	    SharedPreferences preferences =  applicationContext.getSharedPreferences("INFOBG", 0);
	    String resource = preferences.getString("resourceInfo", null);
	    
	    return resource;
	}

	/**
	 * This overload only delegates to the SDK helper with the callback and does not itself touch
	 * the fields or preferences that logout() clears.
	 */
	public void logout(EMCallBack emCallBack){
		hxSDKHelper.logout(emCallBack);
	}

}
