/*
 * Sends a friend request or accepts a friend invitation through a web endpoint and then the chat
 * SDK; the "Handle" extra picks which. onCreate reads the mode and the friend id, and the user may
 * pick a group in MyGroup, which comes back through onActivityResult into GroupId. Send starts a
 * worker thread that posts the JSON built by getJsonReq. On a reply whose Code is 1, the thread
 * calls the SDK (addContact or acceptInvitation). Every UI result is posted back with
 * runOnUiThread as a toast.
 */
package com.sydedex.chatuidemo.activity.contact;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.sydedex.chatuidemo.DemoApplication;
import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.activity.account.MyAlbum;
import com.sydedex.chatuidemo.db.InviteMessgeDao;
import com.sydedex.chatuidemo.domain.InviteMessage;
import com.sydedex.chatuidemo.domain.InviteMessage.InviteMesageStatus;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 好友管理
 * 
 * 
 */
public class ManageFriend extends Activity {

	private EditText MarkName;
	private TextView CurrGroup;
	private RelativeLayout layout_addToGroup;
	private TextView Send;
	/**
	 * Holds -1 until a group comes back from MyGroup, and the -1 is sent to the server as is.
	 */
	private int GroupId;
	private String GroupName;
	/**
	 * Set only in agree mode; acceptInvitation reads it to update the stored invite row.
	 */
	InviteMessage message;
	String handerStr;
	public final String APPLY = "apply";
	public final String AGREE = "agree";
	private InviteMessgeDao messgeDao;
	/**
	 * The other user's id: the invite sender in agree mode, or the "UserId" extra in apply mode.
	 */
	String userid;
	/**
	 * Set only in apply mode and used as the SDK addContact reason, not as the "Info" sent to the
	 * server.
	 */
	String info;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_group);
		messgeDao = new InviteMessgeDao(this);
		Intent it = getIntent();
		// Any value other than APPLY or AGREE leaves userid null and makes the Send click do
		// nothing.
		handerStr = it.getExtras().getString("Handle");

		if (handerStr.equals(AGREE)) {
			message = (InviteMessage) it.getExtras().getSerializable("Msg");
			userid = message.getFrom();
		}else if (handerStr.equals(APPLY)) {
			userid = it.getExtras().getString("UserId");
			info = it.getExtras().getString("Info");
		}
		init();
	}
	private void init() {
		GroupId = -1;
		MarkName = (EditText) findViewById(R.id.beizhuming);
		CurrGroup = (TextView) findViewById(R.id.currGroup);
		Send = (TextView) findViewById(R.id.send_msg);
		
		Send.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Both threads send the remark-name text as the JSON "Info" value.
				if (handerStr.equals(AGREE)) {
					// Agree mode keeps the screen open; acceptInvitation closes it only after the
					// SDK call.
					new MyThread(DemoApplication.getUserId(null), userid, MarkName.getText().toString(), GroupId).start();
				}else if (handerStr.equals(APPLY)) {
					new ApplyThread(DemoApplication.getUserId(null), userid, MarkName.getText().toString(), GroupId).start();
					// Apply mode closes at once without waiting for the thread. Later toasts use
					// the application context, so they still show.
					ManageFriend.this.finish();
				}
				
			}
		});
		
		layout_addToGroup = (RelativeLayout) findViewById(R.id.layout_addToGroup);
		layout_addToGroup.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent it = new Intent();
				it.setClass(ManageFriend.this, MyGroup.class);
				it.putExtra("flag", false);
				// Request code 0; only the result code is checked in onActivityResult.
				startActivityForResult(it, 0);
			}
		});

	}

	/**
	 * 获取动态提交出的json数据
	 */
	public static String getJsonReq(String uid, String fid, String info, int gid) {
		// Example: ("a","b","hi",-1) gives an object with UserId "a", FriendId "b", Info "hi" and
		// GroupId -1. A JSONException is only logged, so the keys put before it are still
		// returned.
		JSONObject req = new JSONObject();
		try {
			req.put("UserId", uid);
			req.put("FriendId", fid);
			req.put("Info", info);
			req.put("GroupId", gid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return req.toString();
	}

	class ApplyThread extends Thread {
		/**
		 * The token is read when the thread object is built, not when it runs.
		 */
		final String url = "https://api.chatdemo.example/Friends/Apply"
				+ "?token=" + DemoApplication.getInstance().getToken();
		private String uid;
		private String fid;
		private String info;
		private int gid;

		public ApplyThread(String uid, String fid, String info, int gid) {
			this.uid = uid;
			this.fid = fid;
			this.info = info;
			this.gid = gid;
		}
		
		@Override
		public void run() {
			super.run();
			try {
				String reqString = getJsonReq(uid, fid, info, gid);
				HttpEntity entity = new StringEntity(reqString, "utf-8");
				HttpResponse httpResponse = MyAlbum.getHttpResponse(url, entity);
				// Only HTTP 200 bodies are parsed, and only a Code of 1 counts as success.
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					String jsonString = EntityUtils.toString(httpResponse
							.getEntity());
					JSONObject jsonObject = new JSONObject(jsonString);
					int code = jsonObject.getInt("Code");
					if (code == 1) {
						addContactLocal();
					}else {
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								Toast.makeText(DemoApplication.applicationContext, "请求添加好友失败!", Toast.LENGTH_LONG).show();
							}
						});
					}
				}else {
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							Toast.makeText(DemoApplication.applicationContext, "添加好友失败，请检查网络!", Toast.LENGTH_LONG).show();
						}
					});
				}
			} catch (IOException e) {
				e.printStackTrace();
				showFailToast("添加好友失败，请检查网络!");
			} catch (JSONException e) {
				// A malformed reply or a missing Code is only logged, with no toast.
				e.printStackTrace();
			}
		}
	}

	// 在本地服务器进行添加好友操作
	class MyThread extends Thread {
		/**
		 * Same request shape as ApplyThread, posted to the accept endpoint.
		 */
		final String url = "https://api.chatdemo.example/Friends/Accept"
				+ "?token=" + DemoApplication.getInstance().getToken();
		private String uid;
		private String fid;
		private String info;
		private int gid;

		public MyThread(String uid, String fid, String info, int gid) {
			this.uid = uid;
			this.fid = fid;
			this.info = info;
			this.gid = gid;
		}

		@Override
		public void run() {
			super.run();
			try {

				HttpEntity entity = new StringEntity(getJsonReq(uid, fid,
						info, gid), "utf-8");
				HttpResponse response = MyAlbum.getHttpResponse(url, entity);
				if (response.getStatusLine().getStatusCode() == 200) {
					String jsonString = EntityUtils
							.toString(response.getEntity());
					JSONObject jsonObject = new JSONObject(jsonString);
					int code = jsonObject.getInt("Code");
					if (code == 1) {
						// Runs the SDK accept on this worker thread; the stored status changes
						// only if that call does not throw.
						acceptInvitation();
					} else {
						showFailToast("添加好友失败!");
					}
				} else {
					showFailToast("添加好友失败，请检查网络!");
				}
			} catch (IOException e) {
				e.printStackTrace();
				showFailToast("添加好友失败，请检查网络!");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Callers run on worker threads, so the toast is posted to the UI thread.
	 */
	private void showFailToast(final String text) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(DemoApplication.applicationContext, text, Toast.LENGTH_LONG).show();
			}
		});
	}

	private void addContactLocal() {
		try {
			// Runs on the ApplyThread worker; any exception from the SDK becomes a toast with its
			// message.
			EMContactManager.getInstance().addContact(userid, info);
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(
							DemoApplication.applicationContext,
							"申请已经发出,等待对方验证", 1).show();
				}
			});
		} catch (final Exception e) {
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(
							DemoApplication.applicationContext,
							"请求添加好友失败:"+e.getMessage(), 1).show();
					
				}
			});
		}
	}

	@SuppressLint("ShowToast")
	private void acceptInvitation() {
		// 调用sdk的同意接口
		try {
			// 同意邀请到聊天
			EMChatManager.getInstance().acceptInvitation(userid);
			// The invite row is marked agreed only after the SDK accept returns without throwing.
			runOnUiThread(new Runnable() {
				public void run() {
					message.setStatus(InviteMesageStatus.AGREED);
					ContentValues values = new ContentValues();
					// The enum ordinal is what gets stored, so reordering InviteMesageStatus
					// changes the meaning of saved rows.
					values.put("status",
							message.getStatus().ordinal());
					messgeDao.updateMessage(message.getId(), values);
					Toast.makeText(DemoApplication.applicationContext, "添加好友成功!", 500).show();
					ManageFriend.this.finish();
				}
			});
		} catch (Exception e1) {
			// The screen closes on failure as well, so the user must open it again to retry.
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(DemoApplication.applicationContext, "添加好友失败!", Toast.LENGTH_LONG)
							.show();
					ManageFriend.this.finish();
				}
			});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancel keeps the earlier choice, or -1 if none was made.
		if (resultCode == RESULT_OK) {
			GroupName = data.getExtras().getString("GroupName");
			GroupId = data.getExtras().getInt("GroupId");
			// Only the name is shown; the id is used on the next Send.
			CurrGroup.setText(GroupName);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
