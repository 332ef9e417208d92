/*
 * Lists only the public groups among those returned by getAllGroups, filtered once in onCreate.
 * Clicking a group passes it to the detail screen through the static
 * PublicGroupsSeachActivity.searchedGroup, not through the intent. The search button opens the
 * group search screen.
 */
package com.sydedex.chatuidemo.activity.others;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.activity.contact.GroupSimpleDetailActivity;
import com.sydedex.chatuidemo.activity.contact.PublicGroupsSeachActivity;
import com.sydedex.chatuidemo.adapter.contact.GroupListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 公开群列表，可按群号搜索；点开看群简介
 */
public class PublicGroupsActivity extends Activity {
	/**
	 * This same list is given to the adapter, so a clicked position indexes the group shown in
	 * that row.
	 */
	private List<EMGroup> groups;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_public_groups);
		groups = new ArrayList<EMGroup>();
		for (EMGroup group : EMGroupManager.getInstance().getAllGroups()) {
			if (group.isPublic()) {
				groups.add(group);
			}
		}
		ListView listView = (ListView) findViewById(R.id.list);
		listView.setAdapter(new GroupListAdapter(this, R.layout.row_group, groups));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The detail screen reads its group from this static field, so the assignment has
				// to come before startActivity.
				PublicGroupsSeachActivity.searchedGroup = groups.get(position);
				startActivity(new Intent(PublicGroupsActivity.this, GroupSimpleDetailActivity.class));
			}
		});
	}

	public void search(View view) {
		startActivity(new Intent(this, PublicGroupsSeachActivity.class));
	}

	public void back(View view) {
		finish();
	}
}
