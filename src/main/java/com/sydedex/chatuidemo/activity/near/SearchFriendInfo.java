/*
 * Shows the profile of a user or company passed in through the intent extras nickname, Photo, uid
 * and type, and lets the viewer add them. The avatar is fetched off the main thread by DownTask.
 * addContact first refuses the viewer's own id and anyone already in the contact list. For type
 * "user" it asks for a verification message, shows a progress dialog for one second, and then
 * hands off to ManageFriend. Any other type sends a GET follow request whose reply is read by
 * handler.
 */
package com.sydedex.chatuidemo.activity.near;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sydedex.chatuidemo.DemoApplication;
import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.activity.MainActivity;
import com.sydedex.chatuidemo.activity.account.LoginActivity;
import com.sydedex.chatuidemo.activity.account.MyAlbum;
import com.sydedex.chatuidemo.activity.contact.ManageFriend;
import com.sydedex.chatuidemo.activity.others.AlertDialog;
import com.sydedex.chatuidemo.task.GetAsnyRequest;
import com.sydedex.chatuidemo.widget.CustomProgressDialog;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchFriendInfo extends Activity implements View.OnClickListener{

	private ImageView back, avatar;
	private TextView nameText;
	private String nickname, type;
	/**
	 * Copied from uid in showInfo. It is then used as the contact-list key and as the UserId
	 * passed to ManageFriend, so addContact depends on showInfo having run from onCreate.
	 */
	private String toAddUsername;
	private String  Photo, uid;;
	private CustomProgressDialog progressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friend_info);
		init();
	}

	private void init(){
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		nameText = (TextView) findViewById(R.id.name);
		avatar = (ImageView) findViewById(R.id.avatar);
		nickname = getIntent().getStringExtra("nickname");
		Photo = getIntent().getStringExtra("Photo");
		uid = getIntent().getStringExtra("uid");
		type = getIntent().getStringExtra("type");
		Log.d("ffffff", "类型："+type);
		showInfo();
	}
	
	private void showInfo(){
		runOnUiThread(new Runnable() {
			public void run() {
				// Concatenating with "" means a missing extra shows the text "null" instead of
				// passing null to setText.
				nameText.setText(nickname+"");
				toAddUsername=uid;
				
				// The download is skipped when the extra is absent, equals the literal "null", or
				// is empty. Otherwise the URL is the base from LoginActivity.getBASICIMG, then
				// "data/", then Photo.
				if(Photo != null && !Photo.equals("null") && !Photo.equals("")){
					new DownTask().execute(avatar, LoginActivity.getBASICIMG() + "data/" + Photo);
					Log.d("ffffff", LoginActivity.getBASICIMG() + "data/" + Photo);
				}
			}
		});
	}
	
	public void addContact(View view){
		// If DemoApplication.getUserId_2 matches the profile's uid, an AlertDialog activity is
		// shown and nothing is sent.
		if(DemoApplication.getInstance().getUserId_2().equals(uid)){
			startActivity(new Intent(this, AlertDialog.class).putExtra("msg", "不能添加自己"));
			return;
		}
		
		// The contact list is keyed by user id, so an existing key stops here before any dialog or
		// request.
		if(DemoApplication.getInstance().getContactList().containsKey(toAddUsername)){
			//提示已在好友列表中，无需添加
			startActivity(new Intent(this, AlertDialog.class).putExtra("msg", "此用户已是你的好友"));
			return;
		}
		String type1 = "";
		// Only the trimmed value "user" takes the verification-dialog path; every other type goes
		// straight to the follow request.
		type1 = type.toString().trim();
		if(type1.equals("user")){
			final EditText inputReson=new EditText(this);
			android.app.AlertDialog.Builder builder=new android.app.AlertDialog.Builder(this);
			builder.setTitle("验证信息");
			builder.setView(inputReson);
			builder.setNegativeButton("取消", null);
			builder.setPositiveButton("发送", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The text is read when "send" is pressed, not when the dialog is built, so it
					// holds whatever the user typed.
					final String reson = inputReson.getText().toString();

					progressDialog = new CustomProgressDialog(SearchFriendInfo.this,
							"正在发送请求...");
					progressDialog.setCanceledOnTouchOutside(false);
					progressDialog.show();
					
					// After one second the progress dialog is dismissed and ManageFriend is
					// started with the target id, Handle "apply" and the typed text as Info.
					new Handler().postDelayed(new Runnable() {
						public void run() {
							progressDialog.dismiss();
							Intent it = new Intent(SearchFriendInfo.this, ManageFriend.class);
							it.putExtra("UserId", toAddUsername);
							it.putExtra("Handle", "apply");
							it.putExtra("Info", reson);
							startActivity(it);
						}
					}, 1000);
				}
			});
			builder.show();
		}else{
			//非个人用户，直接关注
			String url = "http://api.example/Friends/AcceptCompany/" + DemoApplication.getInstance().getUserId(null) + "/" + uid;
			Log.d("ffffff", "添加网址："+url);
			// The reply goes to handler below, where what -1 is a failure and what 0 carries the
			// response body in obj.
			new GetAsnyRequest(url + "?token=" + DemoApplication.getInstance().getToken(), handler);
		}
	}
	
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -1:
				Toast.makeText(SearchFriendInfo.this, "关注失败", Toast.LENGTH_SHORT).show();
				break;
			case 0:
				String result = msg.obj.toString().trim();
				Log.d("ffffff", "返回数据："+result);
				
				try {
					JSONObject jobj = new JSONObject(result);
					int code = jobj.getInt("Code");
					Log.d("ffffff", "返回code："+code);
					// A Code above zero, for example 1, shows success and opens MainActivity. Zero
					// or below shows the failure toast. A body that is not valid JSON is only
					// printed, with no toast.
					if(code > 0){
						Toast.makeText(SearchFriendInfo.this, "关注成功！", Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(SearchFriendInfo.this, MainActivity.class);
						startActivity(intent);
					}else{
						Toast.makeText(SearchFriendInfo.this, "关注失败！", Toast.LENGTH_SHORT).show();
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
	 * Packs the four values into a JSON object and wraps its text in a StringEntity. It returns
	 * null if building the JSON or the entity throws.
	 */
	private StringEntity getJsonRequest(String userid, String friendid, String info, int groupid){
		StringEntity se = null;
		JSONObject jobj = new JSONObject();
		try {
			jobj.put("UserId", userid);
			jobj.put("FriendId", friendid);
			jobj.put("Info", info);
			jobj.put("GroupId", groupid);
			
			se = new StringEntity(jobj.toString());
			Log.d("ffffff", "提交数据："+jobj.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return se;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}
	
	/**
	 * execute takes the target ImageView as params[0] and the URL string as params[1]. iv is kept
	 * because onPostExecute, which runs on the main thread, receives only the bitmap.
	 */
	public class DownTask extends AsyncTask<Object, Object, Bitmap>{
		public ImageView iv;

		@Override
		protected Bitmap doInBackground(Object... params) {
			iv=(ImageView) params[0];
			String url=(String) params[1];
			Bitmap bitmap=MyAlbum.getURLBitmap(url);
			return bitmap;
		}
		
		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			iv.setImageBitmap(result);
		}
	}
}
