/*
 * Shows two on/off switches, zdx and zf, and sends a change to the server when either row is
 * tapped. The state lives in four static strings: openX says whether the user has that entry at
 * all, and isOpenX holds "true" or "false". init copies the state from MyInformation if all four
 * values are set there. Otherwise it fetches the list, and getpowerHandler parses it with
 * getpowerList. A tap posts the opposite value to urlPower, and HandlerPower changes the icons and
 * both sets of statics only after the server returns a non-negative result.
 */
package com.sydedex.chatuidemo.activity.setting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sydedex.chatuidemo.DemoApplication;
import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.activity.account.MyInformation;
import com.sydedex.chatuidemo.activity.function.ReleaseSearchPartner;
import com.sydedex.chatuidemo.task.GetAsnyRequest;
import com.sydedex.chatuidemo.task.PostAsnyRequest;
import com.sydedex.chatuidemo.utils.NearPersonTask;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrivacyManage extends Activity implements View.OnClickListener{
	
	private ImageView back;
	private RelativeLayout black;
	private ImageView iv_switch_open_zdx,iv_switch_close_zdx;
	private ImageView iv_switch_open_zf,iv_switch_close_zf;
	private RelativeLayout rl_switch_zdx,rl_switch_zf;
	/**
	 * Replaced as a whole by getpowerHandler with each fetched result, not appended to.
	 */
	private List<NearPersonTask.PowerInfo> listInfos;//声明一个标签列表
	/**
	 * The token is read when the activity instance is constructed; this URL is used for every
	 * switch post.
	 */
	private String urlPower = "http://service.example/User/AddShopPower?token="+DemoApplication.getInstance().getToken();
	/**
	 * Static so that HandlerPower and later instances of the screen see the same value; it is
	 * compared as a string, so anything other than "true" counts as closed.
	 */
	public static String isOpenZDX = null;//当值为true时，表示找对象功能打开，false表示封闭
	/**
	 * Non-null only when MyInformation supplied it or the fetched list contained an "openzdx"
	 * entry; onClick refuses to toggle while it is null.
	 */
	public static String openZDX = null;
	public static String isOpenZF = null;
	public static String openZF = null;
	/**
	 * Captured once at construction and used only to build the fetch URL in init.
	 */
	private String userId = DemoApplication.getUserId(null);
	private String token = DemoApplication.getInstance().getToken();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.privacy_manage);
		
		init();
	}
	/**
	 * 初始化控件
	 */
	private void init() {
		listInfos = new ArrayList<NearPersonTask.PowerInfo>();
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		black = (RelativeLayout) findViewById(R.id.black);
		black.setOnClickListener(this);
		
		//找对象和租房的开关
		iv_switch_open_zdx = (ImageView) findViewById(R.id.iv_switch_open_zdx);
		iv_switch_close_zdx = (ImageView) findViewById(R.id.iv_switch_close_zdx);
	
		iv_switch_open_zf = (ImageView) findViewById(R.id.iv_switch_open_zf);
		iv_switch_close_zf = (ImageView) findViewById(R.id.iv_switch_close_zf);
		
		rl_switch_zdx = (RelativeLayout) findViewById(R.id.rl_switch_zdx);
		rl_switch_zdx.setOnClickListener(this);
		
		rl_switch_zf = (RelativeLayout) findViewById(R.id.rl_switch_zf);
		rl_switch_zf.setOnClickListener(this);
		
		//先从我的信息中读取标签状态
		if(MyInformation.openZDX!=null&&MyInformation.isOpenZDX!=null&&MyInformation.openZF!=null&&MyInformation.isOpenZF!=null){
			openZDX = MyInformation.openZDX;
			isOpenZDX = MyInformation.isOpenZDX;
			
			openZF = MyInformation.openZF;
			isOpenZF = MyInformation.isOpenZF;
			
			Log.d("open", "(隐私)isOpenZDX---"+isOpenZDX);
			Log.d("open", "(隐私)OpenZDX---"+openZDX);
		
			Log.d("open", "(隐私)isOpenZF---"+isOpenZF);
			Log.d("open", "(隐私)OpenZF---"+openZF);
			if (isOpenZDX.equals("true")) {
				setLayoutZDX(1);
			}else {
				setLayoutZDX(0);
			}
			if(isOpenZF.equals("true")){
				setLayoutZF(1);
			}else{
				setLayoutZF(0);
			}
		}else {
			//网络获取自己的标签和信息状态
			String getpowerUrl = "http://service.example/User/GetShopPowerBy/"+userId+"?token="+token;
			// The reply arrives later on getpowerHandler; until then both icon pairs keep the
			// visibility from the layout.
			new GetAsnyRequest(getpowerUrl, getpowerHandler);
		}
	}
	/**
	 * 根据state值是否显示相应的图标
	 * @param state 开关的状态
	 */
	private void setLayoutZDX(int state){
		switch (state) {
		case 0:
			iv_switch_open_zdx.setVisibility(View.GONE);
			iv_switch_close_zdx.setVisibility(View.VISIBLE);
			break;
		case 1:
			iv_switch_open_zdx.setVisibility(View.VISIBLE);
			iv_switch_close_zdx.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}
	private void setLayoutZF(int state){
		switch (state) {
		case 0:
			iv_switch_open_zf.setVisibility(View.GONE);
			iv_switch_close_zf.setVisibility(View.VISIBLE);
			break;
		case 1:
			iv_switch_open_zf.setVisibility(View.VISIBLE);
			iv_switch_close_zf.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}
	
	
	@SuppressLint("HandlerLeak")
	private Handler getpowerHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Only what == 0 is handled, so a failed fetch leaves the switches and statics
			// untouched.
			switch (msg.what) {
			case 0://获取现有的用户标签列表
				String result = msg.obj.toString();
				listInfos = getpowerList(result);
				// If there is no "openzdx" entry, openZDX stays null and a tap shows a toast. An
				// entry whose IsLive is neither 0 nor 1 sets openZDX but leaves isOpenZDX and the
				// icons unchanged. A later entry with the same name overwrites an earlier one.
				if (listInfos.size() != 0) {
					for (int i = 0; i < listInfos.size(); i++) {
						if (listInfos.get(i).getShopName().equals("openzdx")) {//找对象标签
							openZDX = "true";
							if (listInfos.get(i).getIsLive() == 1) {
								System.out.println("展示找对象功能");
								setLayoutZDX(1);
								isOpenZDX = "true";
								
							}else if (listInfos.get(i).getIsLive() == 0) {
								setLayoutZDX(0);
								isOpenZDX = "false";
								
							}
						}
						
						if (listInfos.get(i).getShopName().equals("openzf")) {//租房标签
							openZF = "true";
							if (listInfos.get(i).getIsLive() == 1) {
								System.out.println("展示租房功能");
								setLayoutZF(1);
								isOpenZF = "true";
								
							}else if (listInfos.get(i).getIsLive() == 0) {
								setLayoutZF(0);
								isOpenZF = "false";
								
							}
						}
					}
				}
					
				break;
			
			}
		}
	};
	/**
	 * Expects a JSON array of objects with an int IsLive and a string ShopName. A JSONException
	 * stops parsing and returns whatever was added so far, so a bad third object yields two items
	 * and an unparseable string yields an empty list.
	 */
	public static List<NearPersonTask.PowerInfo> getpowerList(String result){
		
		List<NearPersonTask.PowerInfo> listInfos = new ArrayList<NearPersonTask.PowerInfo>();
		try {
			JSONArray jsonArray = new JSONArray(result);
			for (int i = 0; i < jsonArray.length(); i++) {
			
				JSONObject json = (JSONObject)jsonArray.opt(i);
				NearPersonTask.PowerInfo info = new NearPersonTask.PowerInfo();
				info.setIsLive(json.getInt("IsLive"));
				info.setShopName(json.getString("ShopName"));
				
				listInfos.add(info);
			}
				
		} catch (JSONException e) {
			e.printStackTrace();
		}
			
		return listInfos;
	
	}	
	
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.black:
			intentActivity(BlackInfo.class);
			break;
		case R.id.rl_switch_zdx:
			// Posts the opposite of the current state: 0 when isOpenZDX is "true", else 1. The
			// icons change only when HandlerPower reports success.
			if (openZDX != null) {
				if (isOpenZDX.equals("true")) {
					RequestParams params = ReleaseSearchPartner.postData(DemoApplication.getUserId(null), "openzdx", 0, "");
					// Argument 0 sends the reply to the zdx branch of HandlerPower.
					new PostAsnyRequest(urlPower, params, new HandlerPower(0));
				}else {
					RequestParams params = ReleaseSearchPartner.postData(DemoApplication.getUserId(null), "openzdx", 1, "");
					new PostAsnyRequest(urlPower, params, new HandlerPower(0));
				}
			}else {
				Toast.makeText(PrivacyManage.this, "您还未发布过找对象信息！", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.rl_switch_zf:
			if (openZF != null) {
				if (isOpenZF.equals("true")) {
					RequestParams params = ReleaseSearchPartner.postData(DemoApplication.getUserId(null), "openzf", 0, "");
					// Argument 1 sends the reply to the zf branch.
					new PostAsnyRequest(urlPower, params, new HandlerPower(1));
				}else {
					RequestParams params = ReleaseSearchPartner.postData(DemoApplication.getUserId(null), "openzf", 1, "");
					new PostAsnyRequest(urlPower, params, new HandlerPower(1));
				}
			}else {
				Toast.makeText(PrivacyManage.this, "您还未发布过租房信息！", Toast.LENGTH_SHORT).show();
			}
			break;
				
		default:
			break;
		}
	}
	/**
	 * One instance is made per request; param selects zdx (0) or zf (1).
	 */
	public class HandlerPower extends Handler{
		
		private int param;
		private boolean wasOpen;//发出请求时开关的状态
		
		public HandlerPower(int param) {
			this.param = param;
			// Records the state at send time so the reply is applied relative to what was
			// requested. For example, isOpenZF "true" gives wasOpen true, and a successful reply
			// then hides zf.
			this.wasOpen = param == 0 ? "true".equals(isOpenZDX) : "true".equals(isOpenZF);
		}


		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 10://返回的数据
				// What 10 carries the server's numeric reply as text; a value of 0 or more counts
				// as success, and a negative value shows the failure toast.
				int result = Integer.parseInt(msg.obj.toString());
				switch (param) {
				case 0:
					if (wasOpen) {
						if (result>=0) {
							System.out.println("隐藏找对象标签成功！");
							setLayoutZDX(0);
							isOpenZDX = "false";
							// Also updates MyInformation so that the next init reads the new state
							// without fetching.
							MyInformation.isOpenZDX = "false";
						}else {
							System.out.println("隐藏找对象标签失败！");
							Toast.makeText(PrivacyManage.this, "设置失败，请稍后再试！", Toast.LENGTH_SHORT).show();
						}
					}else{
						if (result>=0) {
							System.out.println("展示找对象标签成功！");
							setLayoutZDX(1);
							isOpenZDX = "true";
							MyInformation.isOpenZDX = "true";
						}else {
							System.out.println("展示找对象标签失败！");
							Toast.makeText(PrivacyManage.this, "设置失败，请稍后再试！", Toast.LENGTH_SHORT).show();
						}
					}
					break;
				case 1:
					if (wasOpen) {
						if (result>=0) {
							System.out.println("隐藏租房标签成功！");
							setLayoutZF(0);
							isOpenZF = "false";
							MyInformation.isOpenZF = "false";
						}else {
							System.out.println("隐藏租房标签失败！");
							Toast.makeText(PrivacyManage.this, "设置失败，请稍后再试！", Toast.LENGTH_SHORT).show();
						}
					}else{
						if (result>=0) {
							System.out.println("展示租房标签成功！");
							setLayoutZF(1);
							isOpenZF = "true";
							MyInformation.isOpenZF = "true";
						}else {
							System.out.println("展示租房标签失败！");
							Toast.makeText(PrivacyManage.this, "设置失败，请稍后再试！", Toast.LENGTH_SHORT).show();
						}
					}
					break;
				}
				break;
			// The request itself failed, so the switch and all statics keep their previous values.
			case -1:
				Toast.makeText(PrivacyManage.this, "设置失败，请稍后再试！", Toast.LENGTH_SHORT).show();
				System.out.println("设置标签失败！");
				break;
			}
		
		}
	}
	private Intent intent;
	/**
	 * Stores the launched Intent in the field, which holds only the most recent one.
	 */
	public void intentActivity(Class<?> cl){
		intent = new Intent(this, cl);
		startActivity(intent);
	}
}
