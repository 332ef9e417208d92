/*
 * Lists Group rows: each row is the caller-given layout with its groupItem TextView set to the
 * group's name, and recycled rows are reused as they are.
 */
package com.sydedex.chatuidemo.adapter.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.domain.Group;

import java.util.List;

/**
 * 好友分组列表
 */
public class MyGroupAdapter extends ArrayAdapter<Group> {
	/**
	 * Layout inflated for new rows; it must contain the groupItem TextView or findViewById returns
	 * null.
	 */
	private final int resource;

	public MyGroupAdapter(Context context, int resource, List<Group> groups) {
		super(context, resource, groups);
		this.resource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
		}
		((TextView) convertView.findViewById(R.id.groupItem)).setText(getItem(position).getGroupName());
		return convertView;
	}
}
