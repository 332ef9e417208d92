/*
 * Sets up a voice-call device from the call library using account credentials kept in static
 * fields. handleJsonRes fills those fields from a JSON reply and passes them to the application.
 * createDevice must run after it so that the parameter map carries the filled-in values. The
 * shared instance keeps the created device for getDeviceHelper.
 */
package com.sydedex.chatuidemo.utils;

import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.hisun.phone.core.voice.CCPCall;
import com.hisun.phone.core.voice.Device;
import com.hisun.phone.core.voice.DeviceListener;
import com.sydedex.chatuidemo.DemoApplication;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CCPHelper 
{
	public static String app_name ="YOUR_APP_ID";
	public static String VOIP_ID = "";//账号ID
	public static String VOIP_PSW = "";//账号TOKEN
	public static String SUB_ID = "";//子账号ID
	public static String SUB_PWD = "";//子账号密码

	private static CCPHelper instance;
	
	private Device device;
	
	public static CCPHelper getInstance()
	{
		if (instance == null)
		{
			instance = new CCPHelper();
		}
		return instance;
	}
	
	public CCPHelper()
	{
	}
	
	public Device getDeviceHelper()
	{
		return device;
	}
	
	/**
	 * 创建设备
	 */
	public void createDevice()
	{
		// The credentials are read from the static fields at this moment, so later changes made by
		// handleJsonRes do not reach a device that already exists.
		Map<String, String> params = new HashMap<String, String>();
		params.put("ccp_key_ip", "sandboxapp.cloopen.com");
		params.put("ccp_key_port", "8883");
		params.put("ccp_key_sid", VOIP_ID);
		params.put("ccp_key_pwd", VOIP_PSW);
		params.put("ccp_key_subid", SUB_ID);
		params.put("ccp_key_subpwd", SUB_PWD);
		params.put("ccp_key_useragent", getUser_Agent());
		device = CCPCall.createDevice(new DeviceListener()
		{
			@Override
			public void onReceiveEvents(CCPEvents paramCCPEvents)
			{
				
			}
			@Override
			public void onFirewallPolicyEnabled() {}
			
			@Override
			public void onDisconnect(Reason reason) 
			{
				Log.v("asdf", "连接失败...");
				// Any disconnect shuts the call library down, but the device field still holds its
				// old reference.
				CCPCall.shutdown();
			}
			
			@Override
			public void onConnected() 
			{
				Log.v("asdf", "连接成功...");
			}
		}, params);
	}
	
	public String getUser_Agent()
	{
		// Builds a semicolon-separated string from the platform, OS release, a fixed build string,
		// library version, brand-model, device number and current time in milliseconds.
		String ua = "Android;" + Build.VERSION.RELEASE + ";3.6.3.1406131434;" + com.hisun.phone.core.voice.Build.LIBVERSION.FULL_VERSION + ";" + Build.BRAND + "-" + Build.MODEL + ";";
		return ua + getDevicNO() + ";" + System.currentTimeMillis() + ";";
	}	
	
	public String getDevicNO()
	{
		// Prefers the telephony device ID and falls back to the Wi-Fi MAC address. It returns a
		// single space when both are null or empty, so the agent field is never blank.
		return !TextUtils.isEmpty(getDeviceId()) ? getDeviceId() : !TextUtils.isEmpty(getMacAddress()) ? getMacAddress() : " ";
	}
	
	public String getDeviceId()
	{
		TelephonyManager telephonyManager= (TelephonyManager) DemoApplication.getInstance().getSystemService("phone");
		return telephonyManager != null ? telephonyManager.getDeviceId() : null;
	}
	
	public String getMacAddress()
	{
		WifiManager wifiMan = (WifiManager) DemoApplication.getInstance().getSystemService("wifi");
		if (wifiMan != null)
		{
			WifiInfo wifiInf = wifiMan.getConnectionInfo();
			if (wifiInf != null && wifiInf.getMacAddress() != null)
			{
				return wifiInf.getMacAddress();
			}
		}
		return null;
	}
	
	public static boolean handleJsonRes(String jsonString) {
		boolean handleSuccess = false;
		
		JSONObject object;
		try {
			object = new JSONObject(jsonString);
			// getString throws JSONException when a key is missing. Fields assigned before that
			// key keep their new values while the method returns false.
			VOIP_ID = object.getString("voipAccount");//获取VOIP
			VOIP_PSW = object.getString("voipPwd");//获取VOIP密码
			SUB_ID = object.getString("subAccountSid");//获取SUB_ID
			SUB_PWD = object.getString("subToken");//获取SUB_PWD	
			DemoApplication.setVOIPInfo(VOIP_ID, VOIP_PSW, SUB_ID, SUB_PWD);
			
			handleSuccess = true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return handleSuccess;
	}
}
