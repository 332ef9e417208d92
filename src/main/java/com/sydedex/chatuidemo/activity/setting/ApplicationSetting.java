/*
 * Settings screen. onCreate inflates the layout, and init routes the back button and every
 * settings row to the single onClick. onClick switches on the view id: it opens another activity
 * through intentActivity, shows an about dialog, or starts CheckUpdate. CheckUpdate fetches a JSON
 * document asynchronously and compares its "Version" string with the installed versionName read by
 * getVersion. On a mismatch it passes the returned "Url" to a new UpdateManager; otherwise it
 * shows an up-to-date dialog.
 */
package com.sydedex.chatuidemo.activity.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.activity.account.MyAdvice;
import com.sydedex.chatuidemo.activity.account.ReceivingAddressActivity;
import com.sydedex.chatuidemo.activity.contact.ChatBackground;
import com.sydedex.chatuidemo.activity.others.DesignPWD;
import com.sydedex.chatuidemo.activity.others.UpdateManager;
import com.sydedex.chatuidemo.widget.CustomProgressDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ApplicationSetting extends Activity implements View.OnClickListener{
	
	/**
	 * Holds this activity so the anonymous HTTP handler below can pass a Context to getVersion
	 * without qualifying the outer instance.
	 */
	private Context context=this;
	private ImageView back;
	private RelativeLayout chat_background;	   //聊天背景
	private RelativeLayout designPwd;	//设置密码
	private RelativeLayout receivingAddress;//购物车地址
	private RelativeLayout Privacy;	//隐私设置
	private RelativeLayout advice;	//意见反馈
	private RelativeLayout checkUpdate;//检查更新
	private RelativeLayout about;	//关于
	private UpdateManager mUpdateManager;
	private Intent intent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.application_setting);
		// init must run after setContentView, because findViewById only finds views in the
		// inflated layout.
		init();
	}

	private void init() {
		back=(ImageView)findViewById(R.id.back);
		back.setOnClickListener(this);
		
		about=(RelativeLayout)findViewById(R.id.about);
		about.setOnClickListener(this);
		advice=(RelativeLayout)findViewById(R.id.advice);
		advice.setOnClickListener(this);
		chat_background=(RelativeLayout)findViewById(R.id.chat_background);
		chat_background.setOnClickListener(this);
		checkUpdate=(RelativeLayout)findViewById(R.id.checkUpdate);
		checkUpdate.setOnClickListener(this);
		designPwd=(RelativeLayout)findViewById(R.id.designPwd);
		designPwd.setOnClickListener(this);
		Privacy=(RelativeLayout)findViewById(R.id.Privacy);
		Privacy.setOnClickListener(this);
		receivingAddress=(RelativeLayout)findViewById(R.id.receivingAddress);
		receivingAddress.setOnClickListener(this);
	}
		@Override
		public void onClick(View v) {
			// Dispatch depends on each wired view having its own id; any id not listed reaches
			// default and does nothing.
			switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.chat_background:
				intentActivity(ChatBackground.class);
				break;
			case R.id.designPwd:
				intentActivity(DesignPWD.class);
				break;
			case R.id.receivingAddress:
				// Started directly rather than through intentActivity so the "noIntent" extra can
				// be attached; this local Intent shadows the intent field.
				Intent intent = new Intent(this,ReceivingAddressActivity.class);
				intent.putExtra("noIntent", "noIntent");
				startActivity(intent);
				break;
			case R.id.advice:
				intentActivity(MyAdvice.class);
				break;
			case R.id.Privacy:
				intentActivity(PrivacyManage.class);
				break;
			case R.id.checkUpdate:
				CheckUpdate();
				break;
			case R.id.about:
				try {
					// The title appends the installed versionName, so "1.2" gives "关于MIC V1.2";
					// the try exists only because getVersion declares NameNotFoundException.
					new AlertDialog.Builder(ApplicationSetting.this).setTitle("关于MIC V"+getVersion(context)).setMessage("这是一个集社交、商务、健康、智能、文教于一体的多功能应用软件，脑基因芯片和脑基因传感器正在改变着未来的新趋势\n").show();
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	
		//升级软件
		private void CheckUpdate() {
			// The dialog is shown in onStart and dismissed in both onSuccess and onFailure, so it
			// closes whether or not the request succeeds.
			final CustomProgressDialog pd = new CustomProgressDialog(this, "正在加载中...");
			AsyncHttpClient client = new AsyncHttpClient();
			try{
				String url="https://api.example/app/update.json";
				client.get(url,new AsyncHttpResponseHandler(){
					public void onStart(){
						pd.show();
					}
		
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						pd.dismiss();
						try {
							String response=new String(responseBody);
							JSONObject jsonObject=new JSONObject(response);
							String version=jsonObject.getString("Version");
							String url=jsonObject.getString("Url");
							// This is plain string inequality, not a version ordering: any
							// difference, such as server "1.1" against installed "1.2", takes the
							// update branch.
							if(!version.equals(getVersion(context))){
								mUpdateManager = new UpdateManager(ApplicationSetting.this,url);
								mUpdateManager.checkUpdateInfo(1);
							}
							else{
								new AlertDialog.Builder(ApplicationSetting.this).setMessage("亲，已经是最新版本了，不需要更新").setPositiveButton("确定", null).create().show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (PackageManager.NameNotFoundException e) {
							e.printStackTrace();
						}
					}
		
					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						pd.dismiss();
					}
				});
			}catch(Exception e){
			}
		}
		
		/**
		 * Reads versionName from this application's own package info, with flags 0. It is static,
		 * so any Context works, and a failed package lookup surfaces as NameNotFoundException.
		 */
		public static String getVersion(Context context) throws PackageManager.NameNotFoundException {
			PackageManager packageManager = context.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(),0);
            String version = packInfo.versionName;
            return version;
		}

		/**
		 * 页面显示一个Activity
		 */
		public void intentActivity(Class<?> cl) {
			// Each call overwrites the shared intent field before starting the activity.
			intent = new Intent(ApplicationSetting.this, cl);
			startActivity(intent);
		}
		
}
