/*
 * Lists the contact groups held in ContactlistFragment.groupList and acts on the one tapped. The
 * "flag" extra picks the mode. With false, the chosen group id and name go back to the caller, as
 * ManageFriend expects. With true, the friend's new group is posted to the server and, on success,
 * written to the in-memory contact map, the local database and the main contact list.
 */
package com.sydedex.chatuidemo.activity.contact;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.sydedex.chatuidemo.DemoApplication;
import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.activity.MainActivity;
import com.sydedex.chatuidemo.adapter.setting.MyGroupAdapter;
import com.sydedex.chatuidemo.db.UserDao;
import com.sydedex.chatuidemo.domain.User;
import com.sydedex.chatuidemo.task.PostAsnyRequest;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class MyGroup extends Activity {
	private MyGroupAdapter adapter;
	private ListView allGroup;
	private ImageView back;

	private String GroupName;
	private int GroupId;

	private String FriendId;
	private boolean handleState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mygroup);
		Intent it = getIntent();
		// getExtras must be non-null; a missing "flag" reads as false.
		handleState = it.getExtras().getBoolean("flag");
		if (handleState) {
			// FriendId is set only in edit mode and is read only by getparams.
			FriendId = it.getExtras().getString("UserId");
		}

		init();
	}

	private void init() {
		back = (ImageView) findViewById(R.id.back);
		allGroup = (ListView) findViewById(R.id.allGroup);

		

		ViewGroup.LayoutParams params = allGroup.getLayoutParams();
		// Height is 50 dp per row plus the dividers between rows, converted to pixels. For
		// example, 4 groups with a divider height of 1 give dip2px(4*50 + 1*3) = dip2px(203).
		params.height =ContactlistFragment.DensityUtil.dip2px(
				DemoApplication.getInstance(),
				ContactlistFragment.groupList.size()*50+allGroup.getDividerHeight()*(ContactlistFragment.groupList.size()-1));

		adapter = new MyGroupAdapter(getApplicationContext(),
				R.layout.group_item, ContactlistFragment.groupList); // 自定义适配器
		allGroup.setAdapter(adapter);

		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				MyGroup.this.finish();
			}
		});
		allGroup.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Reads GroupId and GroupName first, because both modes send them out. focusIcon
				// marks the tapped row before the screen closes.
				GroupId = adapter.getItem(position).getGroupid();
				GroupName = adapter.getItem(position).getGroupName();
				view.findViewById(R.id.focusIcon).setVisibility(View.VISIBLE);
				if (handleState) {
					modifyGroup();
				} else {
					chooseGroup();
				}
			}
		});

	}

	private void chooseGroup() {
		Intent it = new Intent();
		it.putExtra("GroupName", GroupName);
		it.putExtra("GroupId", GroupId);
		this.setResult(RESULT_OK, it);
		MyGroup.this.finish();
	}

	/**
	 * Reads the GroupId and FriendId fields, so it must run after a tap has set GroupId.
	 */
	private RequestParams getparams() {
		RequestParams params = new RequestParams();
		params.put("UserId", DemoApplication.getUserId(null));
		params.put("FriendId", FriendId);
		params.put("GroupId", GroupId);
		return params;
	}

	private void modifyGroup() {

		final String url = "http://api.chatdemo.example/Group/UpdateUsersGroup"
				+ "?token=" + DemoApplication.getInstance().getToken();
		RequestParams params = getparams();
		@SuppressWarnings("unused")
		PostAsnyRequest request = new PostAsnyRequest(url, params, new Handler() {

			@Override
			public void handleMessage(Message msg) {

				super.handleMessage(msg);
				switch (msg.what) {
				case 10:
					modifyGroupFromlocal(GroupId, FriendId);
					Intent it = new Intent();
					it.putExtra("GroupName", GroupName);
					// Edit mode returns only GroupName, not GroupId.
					MyGroup.this.setResult(RESULT_OK, it);
					MyGroup.this.finish();
					break;
				case -1:
					MyGroup.this.finish();
					Toast.makeText(DemoApplication.applicationContext, "修改分组失败，请检查网络！", 500)
							.show();
					break;
				default:
					break;
				}
			}
		});
	}

	// 服务器修改分组成功后同步本地联系人数据
	private void modifyGroupFromlocal(int groupid, String friendid) {
		// 此处修改本地数据
		Map<String, User> users = ((DemoApplication) DemoApplication
				.getInstance()).getContactList();
		// Copies the map values and then builds a new map keyed by username. User objects are not
		// copied, so setGroupId also changes the entry in the old map.
		List<User> mylist = new ArrayList<User>();
		Iterator<Entry<String, User>> iterator = users.entrySet().iterator();
		while (iterator.hasNext()) {
			Entry<String, User> entry = iterator.next();
			mylist.add(entry.getValue());
		}
		Map<String, User> userlist = new HashMap<String, User>();
		for (User user : mylist) {
			if (user.getUsername().equals(friendid)) {
				user.setGroupId(groupid);
			}
			userlist.put(user.getUsername(), user);
		}

		((DemoApplication) DemoApplication.getInstance())
				.setContactList(userlist);
		// 存入本地数据库
		UserDao dao = new UserDao(this);
		// Saves every contact, not just the one that changed.
		List<User> items = new ArrayList<User>(userlist.values());
		dao.saveContactList(items);
		// MainActivity.ma must be non-null here, because it is dereferenced without a check.
		MainActivity.ma.refreshContactlist();
	}
}
