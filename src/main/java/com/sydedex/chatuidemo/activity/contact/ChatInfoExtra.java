/*
 * Shows a small action page for one contact, picked by the "FriendId" extra, with four actions:
 * edit the remark name, add to the blacklist, remove from the blacklist, and delete the contact.
 * Each action first calls the server; blacklist changes also go to the chat SDK's contact manager.
 * On success the code rebuilds the shared contact map held by DemoApplication, saves it through
 * UserDao and asks MainActivity.ma to refresh its list. The page finishes once an action succeeds
 * or fails.
 */
package com.sydedex.chatuidemo.activity.contact;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMContactManager;
import com.easemob.exceptions.EaseMobException;
import com.sydedex.chatuidemo.DemoApplication;
import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.activity.MainActivity;
import com.sydedex.chatuidemo.activity.others.OtherInformation;
import com.sydedex.chatuidemo.db.InviteMessgeDao;
import com.sydedex.chatuidemo.db.UserDao;
import com.sydedex.chatuidemo.domain.User;
import com.sydedex.chatuidemo.task.PostAsnyRequest;
import com.sydedex.chatuidemo.widget.CustomProgressDialog;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 联系人对应的聊天信息页面
 * 
 */
public class ChatInfoExtra extends Activity implements View.OnClickListener {

	private LinearLayout info_delete;
	private LinearLayout black_name;
	private LinearLayout ps_name;
	private LinearLayout black_off;
	private AlertDialog.Builder builder;
	private AlertDialog dialog; // 修改备注信息弹出层
	// 修改备注信息相关设置
	private LayoutInflater inflater;
	private View layout;
	private EditText change_content;
	private TextView queding;
	private TextView quxiao;
	private String psName;
	/**
	 * Username of the contact this page acts on. It is read once in onCreate and used by every
	 * request and local update.
	 */
	private String friendid;
	private TextView changeName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.chat_info_extral);
		// The starting intent must carry extras that include "FriendId", because getExtras()
		// returns null when there are none and this line would then throw.
		friendid = getIntent().getExtras().getString("FriendId");

		init();
	}

	private void init() {
		info_delete = (LinearLayout) findViewById(R.id.info_delete);
		info_delete.setOnClickListener(this);
		ps_name = (LinearLayout) findViewById(R.id.ps_name);
		ps_name.setOnClickListener(this);
		black_name = (LinearLayout) findViewById(R.id.black_name);
		black_name.setOnClickListener(this);
		black_off = (LinearLayout) findViewById(R.id.black_off);
		black_off.setOnClickListener(this);

		/**
		 * 黑名单列表里的人不可以加入黑名单，应该将移除黑名单按钮显示
		 */
		if (EMContactManager.getInstance().getBlackListUsernames()
				.contains(friendid)) {
			// Which button shows depends on the chat SDK's own blacklist, not on the contact's
			// local group id.
			black_name.setVisibility(View.GONE);
			black_off.setVisibility(View.VISIBLE);
		} else {
			black_name.setVisibility(View.VISIBLE);
			black_off.setVisibility(View.GONE);
		}
	}

	/**
	 * The same value that getparams sends as GroupId and that pushToBlacklist stores locally.
	 */
	final int BlackId = 1; // 黑名单划为的组id

	/**
	 * 设置按钮以外点击空白处关闭页面
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true consumes the event. Touches reach the activity only when no child view
		// handles them, so tapping a button does not close the page.
		finish();
		return true;
	}

	@Override
	public void onClick(View arg0) {
		// Adding to the blacklist and deleting both ask for confirmation first. Removing from the
		// blacklist runs at once.
		switch (arg0.getId()) {
		case R.id.ps_name:
			showDialog();
			break;
		case R.id.black_name:
			new AlertDialog.Builder(this)
					.setTitle("加入黑名单")
					.setMessage("加入黑名单你将不再收到对方的消息")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
									pushToBlacklist();
								}
							}).setNegativeButton("取消", null).create().show();
			break;
		case R.id.black_off:
			pullOffBlacklist();
			break;

		case R.id.info_delete:

			new AlertDialog.Builder(this).setTitle("提示")
					.setMessage("删除此联系人将同时删除所有相关的聊天记录")
					.setPositiveButton("删除", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							deleteFriend();
						}
					}).setNegativeButton("取消", null).create().show();
			break;
		}
	}

	/**
	 * Builds the remark dialog fresh on each call. On confirm it posts UserId, FriendId and the
	 * typed text as JSON, and only an HTTP 200 whose body holds Code 1 updates the local remark.
	 * Both buttons dismiss the dialog and close the page whatever the outcome.
	 */
	public void showDialog() {
		inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layout = inflater.inflate(R.layout.change_information, null);
		changeName = (TextView) layout.findViewById(R.id.change);
		changeName.setText("备注名称");
		change_content = (EditText) layout.findViewById(R.id.change_content);
		// The prefill comes from the static OtherInformation.psName, not from this contact's
		// stored info. The cursor is placed at the end of the text.
		if (OtherInformation.psName != null) {
			change_content.setText(OtherInformation.psName);
			change_content.setSelection(OtherInformation.psName.length());
		}
		queding = (TextView) layout.findViewById(R.id.queding);
		quxiao = (TextView) layout.findViewById(R.id.quxiao);
		// 点击确定按钮的时候
		queding.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The text is sent exactly as typed, including when it is empty.
				psName = change_content.getText().toString();
				// 使用HttpClient传递备注修改信息
				String urlRemark = "http://api.example/Friends/UpdateInfo?token="
						+ (DemoApplication.getInstance().getToken());
				HttpEntity entity = null;
				try {
					JSONObject object = new JSONObject();
					object.put("UserId", DemoApplication.getUserId(null));
					object.put("FriendId", friendid);
					object.put("Info", psName);
					entity = new StringEntity(object.toString(), "utf-8");
					HttpClient client = new DefaultHttpClient();
					HttpPost httppost = new HttpPost(urlRemark);
					httppost.setHeader("Content-Type", "application/json");
					httppost.setEntity(entity);
					HttpResponse response = null;
					// Exceptions from the request or the parsing are caught here. In that case the
					// local remark stays unchanged, and the dialog still closes below.
					try {
						response = client.execute(httppost);
						if (response.getStatusLine().getStatusCode() == 200) {
							String strResponse = EntityUtils.toString(response
									.getEntity());
							JSONObject json = new JSONObject(strResponse);
							// Code 1 is the only result that leads to a local change. getInt
							// throws if Code is missing, and the catch below handles that.
							if (1 == json.getInt("Code")) {
								modifyRemarksFromlocal(friendid, psName);
							}
						}
					} catch (NullPointerException e) {
						e.printStackTrace();
					} catch (Exception e) {
					}

				} catch (Exception e) {
				}
				dialog.dismiss();
				ChatInfoExtra.this.finish();

			}
		});

		// 点击取消按钮的时候
		quxiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				ChatInfoExtra.this.finish();
			}
		});

		// The dialog is created after both listeners are set. The listeners read the dialog field
		// only when clicked, and by then it is assigned.
		builder = new AlertDialog.Builder(this);
		builder.setView(layout);
		dialog = builder.create();
		dialog.show();
	}

	/**
	 * 加入到黑名单
	 */
	private void pushToBlacklist() {
		// The SDK blacklist is updated first, and if that call throws, the server request is never
		// sent. When the handler gets message 10, the contact's local group becomes 1. On -1 the
		// page closes with local data unchanged. Any other value leaves the page open.
		String url = "http://api.example/Group/UpdateUsersGroup?token="
				+ (DemoApplication.getInstance().getToken());
		RequestParams params = getparams();
		try {
			EMContactManager.getInstance().addUserToBlackList(friendid, false);
			new PostAsnyRequest(url, params, new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
					case 10:
						// Stores group 1 locally, which matches the GroupId that getparams sent.
						handleBlackFromlocal(1, friendid);
						ChatInfoExtra.this.finish();
						break;
					case -1:
						ChatInfoExtra.this.finish();
						break;
					}
				}
			});
		} catch (Exception e1) {
			e1.printStackTrace();
		}

	}

	/**
	 * 从黑名单移除
	 */
	private void pullOffBlacklist() {
		// Mirrors pushToBlacklist. It removes the contact from the SDK blacklist, then asks the
		// server to move it into the first group of ContactlistFragment.groupList.
		// getDefaultParams runs outside the try, so an empty groupList throws here.
		String url = "http://api.example/Group/UpdateUsersGroup?token="
				+ (DemoApplication.getInstance().getToken());
		RequestParams params = getDefaultParams();
		try {
			EMContactManager.getInstance().deleteUserFromBlackList(friendid);
			new PostAsnyRequest(url, params, new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
					case 10:
						// groupList is read again here, when the reply arrives, not when the
						// request was sent.
						handleBlackFromlocal(
								ContactlistFragment.groupList.get(0)
										.getGroupid(), friendid);
						ChatInfoExtra.this.finish();
						break;
					case -1:
						ChatInfoExtra.this.finish();
						break;
					}
				}
			});
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (EaseMobException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 删除联系人
	 */
	private void deleteFriend() {
		// The contact is removed only after the server replies, in deleteContact's handler. The
		// invite messages below are deleted immediately, whatever that reply turns out to be.
		deleteContact(getUserInfo());
		InviteMessgeDao dao = new InviteMessgeDao(ChatInfoExtra.this);
		// 删除和此人的所有邀请信息
		dao.deleteMessage(friendid);
	}

	/**
	 * 得到用户信息
	 * 
	 * @return 联系人信息，不在联系人列表中时为新建的空User
	 */
	private User getUserInfo() {
		Map<String, User> users = ((DemoApplication) DemoApplication
				.getInstance()).getContactList();
		User myuser = new User();
		// A contact missing from the map gives a new User rather than null, so callers never get
		// null.
		if (users.containsKey(friendid)) {
			myuser = users.get(friendid);
		}
		return myuser;

	}

	// 获得除删除以外的默认参数
	private RequestParams getDefaultParams() {
		// Needs ContactlistFragment.groupList to hold at least one group. get(0) throws on an
		// empty list.
		RequestParams params = new RequestParams();
		params.put("UserId", DemoApplication.getUserId(null));
		params.put("FriendId", friendid);
		params.put("GroupId",
				ContactlistFragment.groupList.get(0).getGroupid());
		return params;
	}

	/**
	 * Sends the same fields as getDefaultParams, but with GroupId fixed at 1.
	 */
	private RequestParams getparams() {
		RequestParams params = new RequestParams();
		params.put("UserId", DemoApplication.getUserId(null));
		params.put("FriendId", friendid);
		params.put("GroupId", 1);
		return params;
	}

	// 删除时候的请求参数
	private RequestParams getDeleteParams(User user) {
		RequestParams params = new RequestParams();
		params.put("UserId", DemoApplication.getUserId(null));
		// The key here is "FriendsId", unlike the "FriendId" key used by the other requests.
		params.put("FriendsId", user.getUsername());
		return params;
	}

	private void deleteContact(final User tobeDeleteUser) {
		final CustomProgressDialog pd = new CustomProgressDialog(this, "正在删除...");
		// Outside taps can't dismiss the progress dialog, so it stays until the handler sees 10 or
		// -1.
		pd.setCanceledOnTouchOutside(false);
		pd.show();

		String url = "http://api.example/Friends/Delete?token="
				+ (DemoApplication.getInstance().getToken());
		RequestParams params = getDeleteParams(tobeDeleteUser);
		new PostAsnyRequest(url, params, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 10:
					pd.dismiss();
					try {
						// The SDK and local removal run only after the server reports success. An
						// error from either is printed, and the page still finishes with the
						// success toast.
						EMContactManager.getInstance().deleteContact(
								tobeDeleteUser.getUsername());
						deleteFriendFromlocal(tobeDeleteUser.getUsername());
					} catch (Exception e) {
						e.printStackTrace();
					}
					ChatInfoExtra.this.finish();
					Toast.makeText(getApplicationContext(), "删除成功！ ", 200).show();
					break;

				case -1:
					pd.dismiss();
					ChatInfoExtra.this.finish();
					Toast.makeText(getApplicationContext(),
							"删除失败，请检查网络！ ", 200).show();
					break;
				}
			}
		});
	}

	// 本地修改备注
	private void modifyRemarksFromlocal(String friendid,String info) {
		// 本地修改备注信息
		Map<String, User> users = ((DemoApplication) DemoApplication
				.getInstance()).getContactList();
		// Copies every contact into a new HashMap keyed by username and sets the remark on the one
		// whose username equals friendid. The new map replaces the application's contact list.
		// Every contact is then saved to the db, not just the changed one. The User objects are
		// the same instances as in the old map, so setInfo shows through both.
		List<User> mylist = new ArrayList<User>();
		Iterator<Map.Entry<String, User>> iterator = users.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, User> entry = iterator.next();
			mylist.add(entry.getValue());
		}

		Map<String, User> userlist = new HashMap<String, User>();
		for (User user : mylist) {
			if (user.getUsername().equals(friendid))
				user.setInfo(info);
			userlist.put(user.getUsername(), user);
		}
		// 存入内存
		((DemoApplication) DemoApplication.getInstance())
				.setContactList(userlist);
		// 存入db
		UserDao dao = new UserDao(ChatInfoExtra.this);
		List<User> items = new ArrayList<User>(userlist.values());
		dao.saveContactList(items);
		// MainActivity.ma must be set when this runs.
		MainActivity.ma.refreshContactlist();
	}

	/**
	 * 从本地修改黑名单
	 * 
	 * @param groupid
	 * @param friendid
	 */
	private void handleBlackFromlocal(int groupid, String friendid) {
		// 本地修改分组信息
		Map<String, User> users = ((DemoApplication) DemoApplication
				.getInstance()).getContactList();
		// Does the same copy-and-replace as modifyRemarksFromlocal, but changes the group id. For
		// example, pushToBlacklist passes 1, while pullOffBlacklist passes the id of
		// groupList.get(0).
		List<User> mylist = new ArrayList<User>();
		Iterator<Map.Entry<String, User>> iterator = users.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, User> entry = iterator.next();
			mylist.add(entry.getValue());
		}

		Map<String, User> userlist = new HashMap<String, User>();
		for (User user : mylist) {
			if (user.getUsername().equals(friendid))
				user.setGroupId(groupid);
			userlist.put(user.getUsername(), user);
		}
		// 存入内存
		((DemoApplication) DemoApplication.getInstance())
				.setContactList(userlist);
		// 存入db
		UserDao dao = new UserDao(ChatInfoExtra.this);
		List<User> items = new ArrayList<User>(userlist.values());
		dao.saveContactList(items);
		MainActivity.ma.refreshContactlist();
	}

	/**
	 * 删除联系人本地处理
	 * 
	 * @param friendid
	 */
	private void deleteFriendFromlocal(String friendid) {
		// Removes the contact from the in-memory map in place instead of replacing the map, then
		// from the db. ChatHistoryFragment.instance then drops that conversation before the list
		// refreshes. Both statics must be set when this runs.
		DemoApplication.getInstance().getContactList().remove(friendid);
		UserDao dao = new UserDao(ChatInfoExtra.this);
		dao.deleteContact(friendid);
		ChatHistoryFragment.instance.delete(friendid); // 对应列表里的item不至于还是之前的信息
		MainActivity.ma.refreshContactlist();
	}

}
