/*
 * Shows the name, owner and description of the public group last found by
 * PublicGroupsSeachActivity, which it reads from that class's static searchedGroup. The join
 * button records the group locally and opens the group chat.
 */
package com.sydedex.chatuidemo.activity.contact;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.sydedex.chatuidemo.R;

/**
 * 搜到的公开群的简介，可加入后进入群聊
 */
public class GroupSimpleDetailActivity extends Activity {
	private EMGroup group;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_simle_details);
		// The group is not passed in the intent; when the static field is empty the screen closes
		// at once.
		group = PublicGroupsSeachActivity.searchedGroup;
		if (group == null) {
			finish();
			return;
		}
		((TextView) findViewById(R.id.name)).setText(group.getGroupName());
		((TextView) findViewById(R.id.tv_admin)).setText("群主：" + group.getOwner());
		((TextView) findViewById(R.id.tv_introduction)).setText(group.getDescription());
	}

	/** 加入群并进入群聊 */
	public void addToGroup(View view) {
		// The group is stored in the local group manager before ChatActivity opens in group mode
		// with its id; this screen then finishes, so Back skips it.
		EMGroupManager.getInstance().createOrUpdateLocalGroup(group);
		startActivity(new Intent(this, ChatActivity.class).putExtra("chatType", ChatActivity.CHATTYPE_GROUP)
				.putExtra("groupId", group.getGroupId()));
		finish();
	}

	public void back(View view) {
		finish();
	}
}
