/*
 * Shows a list of User rows, inflating the caller's layout resource and setting its name view to
 * each user's nick.
 */
package com.sydedex.chatuidemo.adapter.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.domain.User;

import java.util.List;

/**
 * 黑名单列表：每行显示一个用户的昵称。
 */
public class BlackAdapter extends ArrayAdapter<User> {
	/**
	 * The layout passed to the constructor; it must contain a TextView with id name.
	 */
	private int res;

	public BlackAdapter(Context context, int resource, List<User> objects) {
		super(context, resource, objects);
		res = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated only when no row is recycled.
			convertView = LayoutInflater.from(getContext()).inflate(res, parent, false);
		}
		((TextView) convertView.findViewById(R.id.name)).setText(getItem(position).getNick());
		return convertView;
	}
}
