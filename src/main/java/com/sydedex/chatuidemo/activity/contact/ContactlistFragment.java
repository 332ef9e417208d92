/*
 * Contacts tab. refresh takes the cached friends from DemoApplication, sorts them into the friend
 * groups held in groupList, counts members and online members per group, and then rebuilds the
 * expandable list. loadGroups fetches the groups from the server and calls refresh again when they
 * arrive, so the list first shows whatever groups were already known. Tapping a group opens or
 * closes it through its stored state; tapping a friend opens a chat.
 */
package com.sydedex.chatuidemo.activity.contact;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.sydedex.chatuidemo.DemoApplication;
import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.activity.MainActivity;
import com.sydedex.chatuidemo.activity.others.NewFriendsMsgActivity;
import com.sydedex.chatuidemo.adapter.setting.ContactlistAdapter;
import com.sydedex.chatuidemo.domain.Group;
import com.sydedex.chatuidemo.domain.User;
import com.sydedex.chatuidemo.task.GetAsnyRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联系人列表FRAGMENT：本地好友按服务器上的好友分组显示；搜索、新的朋友、群聊、企业号入口
 */
public class ContactlistFragment extends Fragment implements View.OnClickListener {

	/** 全部好友 */
	public static List<User> contactList = new ArrayList<User>();
	/** 好友分组，第一个为默认分组 */
	public static List<Group> groupList = new ArrayList<Group>();

	private ExpandableListView groupListView;
	private ContactlistAdapter adapter;
	private ImageView iv_ResideMenu;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_contact_list, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		iv_ResideMenu = (ImageView) getView().findViewById(R.id.iv_ResideMenu);
		iv_ResideMenu.setOnClickListener(this);
		// The search bar and the three entries share onClick with the menu button.
		for (int id : new int[] { R.id.search_bar_view, R.id.MIC_friend, R.id.groupchat, R.id.company }) {
			getView().findViewById(id).setOnClickListener(this);
		}
		groupListView = (ExpandableListView) getView().findViewById(R.id.groupListView);
		groupListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// 进入聊天页面
				User user = adapter.getChild(groupPosition, childPosition);
				Intent intent = new Intent(getActivity(), ChatActivity.class);
				intent.putExtra("userId", user.getUsername());
				intent.putExtra("usernick", user.getNick());
				intent.putExtra("photo", user.getPhoto());
				startActivity(intent);
				return true;
			}
		});
		groupListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// 记住展开状态，刷新后保持
				Group group = groupList.get(groupPosition);
				// The open state lives on the Group, and returning true stops the list from
				// toggling the group itself. refresh then expands every group whose state is true.
				group.setState(!group.getState());
				refresh();
				return true;
			}
		});
		refresh();
		loadGroups();
	}

	/**
	 * 用本地好友刷新列表
	 */
	public void refresh() {
		// A fresh list is built each time; a null cache, as after logout, gives an empty list.
		contactList = new ArrayList<User>();
		Map<String, User> users = DemoApplication.getInstance().getContactList();
		if (users != null) {
			contactList.addAll(users.values());
		}
		// Works on a copy of groupList. A friend joins the group whose id equals its group id, and
		// one matching no group is not shown. For example, three matches with one online give
		// numAll 3 and numOnline 1.
		Group[] groups = groupList.toArray(new Group[groupList.size()]);
		User[][] children = new User[groups.length][];
		for (int i = 0; i < groups.length; i++) {
			List<User> members = new ArrayList<User>();
			int online = 0;
			for (User user : contactList) {
				if (user.getGroupIdFrom() == groups[i].getGroupid()) {
					members.add(user);
					if (user.getUserState()) {
						online++;
					}
				}
			}
			children[i] = members.toArray(new User[members.size()]);
			groups[i].setNumAll(members.size());
			groups[i].setNumOnline(online);
		}
		// Before the view exists, only the counts are updated.
		if (groupListView == null) {
			return;
		}
		// A new adapter is made every time, so expansion is restored from each group's state
		// below.
		adapter = new ContactlistAdapter(children, groups, getActivity(), groupListView);
		groupListView.setAdapter(adapter);
		for (int i = 0; i < groups.length; i++) {
			if (groups[i].getState()) {
				groupListView.expandGroup(i);
			}
		}
	}

	/**
	 * 从服务器获取好友分组
	 */
	private void loadGroups() {
		String url = "http://api.example/Group/GetUsersGroup/" + DemoApplication.getUserId(null)
				+ "?token=" + DemoApplication.getInstance().getToken();
		new GetAsnyRequest(url, groupHandler);
	}

	@SuppressLint("HandlerLeak")
	private Handler groupHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// On failure the earlier groups stay in place.
			if (msg.what != 0) {
				Log.d("asdf", "获取好友分组失败");
				return;
			}
			try {
				JSONArray array = new JSONArray(msg.obj.toString());
				List<Group> groups = new ArrayList<Group>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					Group group = new Group();
					// index is the group's place in the reply; IsSpread gives the initial open
					// state, and the group is closed when it is absent.
					group.setGroupid(object.getInt("GroupId"));
					group.setGroupName(object.getString("GroupName"));
					group.setIndex(i);
					group.setState(object.optBoolean("IsSpread", false));
					groups.add(group);
				}
				// A parse error part way through leaves groupList untouched, since the new list is
				// only assigned after the loop.
				groupList = groups;
				refresh();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_ResideMenu:
			((MainActivity) getActivity()).getResideMenu().openMenu(0);
			break;
		case R.id.search_bar_view:
			startActivity(new Intent(getActivity(), ContactSearch.class));
			break;
		case R.id.MIC_friend:
			startActivity(new Intent(getActivity(), NewFriendsMsgActivity.class));
			break;
		case R.id.groupchat:
			startActivity(new Intent(getActivity(), GroupsActivity.class));
			break;
		case R.id.company:
			startActivity(new Intent(getActivity(), BusinessNumActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
	}

	public static class DensityUtil {
		/** dp 转 px */
		public static int dip2px(Context context, float dpValue) {
			final float scale = context.getResources().getDisplayMetrics().density;
			// Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 gives
			// 4.5 + 0.5 = 5 px.
			return (int) (dpValue * scale + 0.5f);
		}
	}
}
