/*
 * Splash screen that checks a remote update descriptor before routing the user onward. On the
 * first onResume it downloads JSON behind a progress dialog. If its "Version" differs from the
 * installed versionName, it passes "Url" to UpdateManager. Otherwise, and on any request failure
 * or parse error, into() fades the splash in and after TIME ms opens FristWelcome or Welcome by
 * the stored "First" flag, then finishes. onCreate may also start StartService and swap the splash
 * image on specific calendar days.
 */
package com.sydedex.chatuidemo.activity.account;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.SharedConfig;
import com.sydedex.chatuidemo.activity.others.UpdateManager;
import com.sydedex.chatuidemo.service.StartService;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.tencent.stat.StatService;

import java.util.Calendar;

import org.apache.http.Header;
import org.json.JSONObject;

public class IsFristCome extends Activity
{
	private UpdateManager mUpdateManager;
	/**
	 * Static flag written by into() from preferences just before the delayed runnable reads it to
	 * choose the next screen.
	 */
	static boolean				first	= false;
	private View				view;
	private Context				context;
	private SharedPreferences	shared;
	private Animation			animation;
	private ImageView			iv_start;
	/**
	 * Delay in milliseconds between the end of the fade and the navigation.
	 */
	private static int			TIME	= 1000;
	/**
	 * Holds the descriptor's "Message" text after a successful parse.
	 */
	public static String		message;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = View.inflate(this, R.layout.appstart, null);
		setContentView(view);
		context = this;
		// Preferences are read in into() for the "First" flag.
		shared = new SharedConfig(context).GetConfig();
		StatService.trackCustomEvent(this, "onCreate", "");
		iv_start = (ImageView) findViewById(R.id.iv_start);
		
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR); // 获取当前年份
		// Calendar months are zero-based, hence the +1 to get 1 to 12.
		int month = c.get(Calendar.MONTH) + 1;// 获取当前月份
		int day = c.get(Calendar.DAY_OF_MONTH);// 获取当前月份的日期号码
		if (year == 2016 && month == 1 && day == 11)	{
			Intent intent1 = new Intent(this, StartService.class);
			startService(intent1);
		}
		//春节图
		if (year == 2016 && month ==2 && (day == 7 || day == 8||day == 9)) {
			iv_start.setImageResource(R.drawable.load2);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	
	/**
	 * Guard so the update check runs only on the first onResume, not again when the activity
	 * resumes after a dialog or another screen.
	 */
	int i = 0;
	@Override
	protected void onResume() {
		if (i == 0) 
		{
			CheckUpdate();
			i = 1;
		}
		
		super.onResume();
		
	}
	
	public void onPause(){
		super.onPause();
	}
	
	//是否检查更新
	private void CheckUpdate() {
		// Shown from the request's onStart callback and dismissed in both onSuccess and onFailure.
		final ProgressDialog pd = new ProgressDialog(this);
		pd.setMessage("请稍等...");
		pd.setCanceledOnTouchOutside(false);
		AsyncHttpClient client = new AsyncHttpClient();
		try {
			 String url = "https://update.service.example/app/update.json";
			
			 client.get(url, new AsyncHttpResponseHandler() {

				 @Override
				    public void onStart() {
				        // called before request is started
				        pd.show();
				    }

				 @Override
				 public void onSuccess(int statusCode, Header[] headers, byte[] response) {
					// called when response HTTP status is "200 OK"
					 pd.dismiss();
					try {
				        String josn = new String(response);
				        JSONObject jsonObject = new JSONObject(josn);  
				        String android = jsonObject.getString("Version");
				        String Url = jsonObject.getString("Url");
				        message = jsonObject.getString("Message");
				        // Any difference triggers the update path, not only a higher version:
				        // installed "1.2" against remote "1.1" still goes to UpdateManager; into()
				        // is not called on this path.
				        if (android.equals(getVersion()) == false) {
				            mUpdateManager = new UpdateManager(IsFristCome.this, Url);
				            mUpdateManager.checkUpdateInfo(0);
						} else {
							into();
						}
					} catch (Exception e) {
						// Covers malformed JSON, a missing key, and NameNotFoundException from
						// getVersion(); each proceeds into the app.
						into();
					}
				 }

				 @Override
				 public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
				 Throwable error) {
					 // called when the request fails
					 pd.dismiss();
					 into();
				 }
				 
				 
				 
			});
		} 
		catch (Exception e) 
		{
			// Catches exceptions thrown synchronously while issuing the request, again proceeding
			// into the app.
			into();
		}
	}
	
	/**
	 * Reads versionName of this app's own package, compared as a string with the remote "Version".
	 */
	private String getVersion() throws PackageManager.NameNotFoundException {
    	PackageManager packageManager = getPackageManager();
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
		String version = packInfo.versionName;
		return version;
	}
	
	//进入欢迎界面
	public void into()
	{
		 // Defaults to true, so with no stored value the first-run screen is chosen.
		 first = shared.getBoolean("First", true);
		
		// 渐变展示启动屏
				animation = AnimationUtils.loadAnimation(IsFristCome.this, R.anim.alpha);
				view.startAnimation(animation);
				animation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						// Navigation waits for the fade to end and then TIME more milliseconds on
						// the main thread.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {

								
								
								Intent intent ;
								if (first) {
									 intent = new Intent(IsFristCome.this,FristWelcome.class);
									 
								} else {
									 intent = new Intent(IsFristCome.this,Welcome.class);
									 
										}
									startActivity(intent);
									overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
									// Removes the splash from the back stack so Back from the next
									// screen does not return here.
									finish();
							}
						}, TIME);
					}
				});
	}
}
