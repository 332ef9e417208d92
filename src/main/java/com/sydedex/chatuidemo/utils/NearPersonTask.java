/*
 * Supports the nearby-people feature. getjsonReq builds a JSON body with the user id and
 * coordinates. A task instance posts that body to the save-location URL in doInBackground and
 * shows a toast from onPostExecute when the save fails. getNearUsers turns a server JSON array
 * into User objects, each with its PowerInfo list. The context and token are read when the task is
 * constructed, so each run needs a new instance, as an AsyncTask executes only once.
 */
package com.sydedex.chatuidemo.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.sydedex.chatuidemo.DemoApplication;
import com.sydedex.chatuidemo.activity.account.MyAlbum;
import com.sydedex.chatuidemo.domain.User;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保存位置信息
 *
 */
public class NearPersonTask extends AsyncTask<Object, Void, Boolean> {

	private StringEntity jsonEntity;
	private Context context = DemoApplication.applicationContext;

	
	/**
	 * Field initializers run top to bottom, so this line relies on context being assigned on the
	 * line above.
	 */
	TelephonyManager tm = (TelephonyManager) context
			.getSystemService(Context.TELEPHONY_SERVICE);
	String DEVICE_ID = tm.getDeviceId();
	


	private String url_path = "https://api.example/User/SaveLocation?token="
			+ DemoApplication.getInstance().getToken();// 保存实时位置链接

	@Override
	protected Boolean doInBackground(Object... params) {

		try {
			// params[0] must be the string from getjsonReq; any other type throws
			// ClassCastException, which none of the catches below handle.
			jsonEntity = new StringEntity((String)params[0]);

			System.out.println("保存位置URL：" + url_path);
			HttpResponse httpResponse = MyAlbum.getHttpResponse(
					url_path, jsonEntity);

			// Success needs both HTTP 200 and a Code field equal to "1". Any other status, any
			// other Code, or any caught exception, including a NullPointerException while sending
			// or parsing, falls through to return false.
			if (httpResponse.getStatusLine().getStatusCode() == 200) {

				String entity = EntityUtils.toString(httpResponse.getEntity());
				JSONObject jsonObject = new JSONObject(entity);
				String Code = jsonObject.getString("Code");
				System.out.println(Code+"******************");
				if (Code.equals("1")) {
					return true;
				}
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		catch (NullPointerException e) {
			e.printStackTrace();
		}

		return false;

	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		if (!result) {

			Toast.makeText(context, "定位失败...", Toast.LENGTH_SHORT).show();

		}
	}
	
	/**
	 * 附近的人——保存位置构造json字符串
	 * 
	 * @param longitude
	 *            经度
	 * @param latitude
	 *            纬度
	 * @return
	 */
	public static String getjsonReq(double longitude, double latitude) {
		JSONObject req_json= new JSONObject();
		try {
			req_json.put("UserId", DemoApplication.getUserId(null));
			req_json.put("Longitude", longitude);
			req_json.put("Latitude", latitude);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return req_json.toString();

	}
	
	/**
	 * 附近的人解析
	 * @param reStr
	 * @return
	 */
	public static List<User> getNearUsers(String reStr){
		
		// Created before the try, so a JSONException partway through, such as a missing NickName
		// in the third element, still returns the users parsed from the first two.
		List<User> near_users = new ArrayList<User>();
		
		try {
			JSONArray jsonArray1 = new JSONArray(reStr);
			for (int i = 0; i < jsonArray1.length(); i++) {
				// 链接用户显示信息数据集
				List<PowerInfo> UserPowerlists = new ArrayList<PowerInfo>();

				User near_user = new User();

				JSONObject jsonObject = jsonArray1.getJSONObject(i);

				// Ids are lowercased here and compared case-insensitively below, where the entry
				// matching the current user's id is dropped from the result.
				String esemId = jsonObject.getString("UserId").toLowerCase();

				near_user.setUsername(esemId);
				near_user.setNick(jsonObject.getString("NickName"));
				near_user.setPhoto(jsonObject.getString("Photo"));
				near_user.setSdf(jsonObject.getString("Sdf"));
				near_user.setSex(jsonObject.getString("Sex"));
				near_user.setBirthday(jsonObject.getString("BirthDay"));
				near_user.setInfo(jsonObject.getString("Distance"));
				near_user.setCurrjob(jsonObject.getInt("CurrJob"));
				near_user.setVipLevelStr(jsonObject.getString("VipLevelStr"));

				// 用户权限
				String strPower = jsonObject.get("UserPower").toString();

				// get returns JSONObject.NULL for a JSON null, whose toString is "null", so this
				// test catches both a null value and the literal text; a missing key throws
				// JSONException instead.
				if (!strPower.toString().equals("null")) {
					//启用
					System.out.println(jsonObject.get("UserPower").toString());

					// Reparsing the text accepts UserPower either as a JSON array or as a string
					// that contains one.
					JSONArray jsonObjs = new JSONArray(jsonObject.get(
							"UserPower").toString());

					for (int j = 0; j < jsonObjs.length(); j++) {

						JSONObject jsonobj = (JSONObject) jsonObjs.opt(j);
						PowerInfo info = new PowerInfo();

						info.setShopName(jsonobj.getString("ShopName"));
						info.setIsLive(jsonobj.getInt("IsLive"));

						if (!jsonobj.getString("ShopUrl").equals("")
								|| !jsonobj.getString("ShopUrl").equals(null)) {

							info.setShopUrl(jsonobj.getString("ShopUrl"));

						}

						UserPowerlists.add(info);

						System.out.println("开通功能---"

						+ UserPowerlists.toString());

					}
				} else {
					//关闭状态
					PowerInfo info = new PowerInfo();
					// Without power data the list gets one placeholder entry named close with
					// IsLive 0, so every returned user has a non-empty power list.
					info.setShopName("close");
					info.setIsLive(0);
					info.setShopUrl(null);
					UserPowerlists.add(info);
				}

				near_user.setUserPower(UserPowerlists);

				
				 if(!near_user.getUsername().equalsIgnoreCase(DemoApplication.getUserId(null))){
					 near_users.add(near_user);
				 }
				 

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return near_users;
		
	}

	/**
	 * 功能开启信息
	 *
	 */
	public static class PowerInfo {

		private String ShopName;
		private int IsLive;
		private String ShopUrl;

		@Override
		public String toString() {
			return "Info [ShopName=" + ShopName + ", IsLive=" + IsLive
					+ ", ShopUrl=" + ShopUrl + "]";
		}

		public String getShopName() {
			return ShopName;
		}

		public void setShopName(String shopName) {
			ShopName = shopName;
		}

		public int getIsLive() {
			return IsLive;
		}

		public void setIsLive(int isLive) {
			IsLive = isLive;
		}

		public String getShopUrl() {
			return ShopUrl;
		}

		public void setShopUrl(String shopUrl) {
			ShopUrl = shopUrl;
		}

	}



}
