/*
 * Shows each group's name in a row built from the layout passed in, which must contain a view with
 * id name.
 */
package com.sydedex.chatuidemo.adapter.contact;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.easemob.chat.EMGroup;
import com.sydedex.chatuidemo.R;

import java.util.List;

/**
 * 群组列表，一行一个群名；getItemId 即位置
 */
public class GroupListAdapter extends ArrayAdapter<EMGroup> {
	private final int resource;

	public GroupListAdapter(Context context, int resource, List<EMGroup> groups) {
		super(context, resource, groups);
		// Kept because ArrayAdapter does not expose the resource it was given, and getView
		// inflates that resource for new rows.
		this.resource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
		}
		((TextView) convertView.findViewById(R.id.name)).setText(getItem(position).getGroupName());
		return convertView;
	}
}
