/*
 * Lists phone contacts, each a map with the keys head, name and num. A letter header appears above
 * the first row of each run of equal head values. The list must be sorted by head for every letter
 * to get exactly one header. getSelectionPosition lets an index bar jump to a letter's first row.
 */
package com.sydedex.chatuidemo.adapter.contact;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sydedex.chatuidemo.R;

import java.util.HashMap;
import java.util.List;

/**
 * 手机通讯录列表，按首字母分段（键 head、name、num）
 */
public class LocalContactAdapter extends BaseAdapter {
	private final Context context;
	private final List<HashMap<String, String>> contacts;

	public LocalContactAdapter(Context context, List<HashMap<String, String>> contacts) {
		this.context = context;
		this.contacts = contacts;
	}

	@Override
	public int getCount() {
		return contacts.size();
	}

	@Override
	public Object getItem(int position) {
		return contacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** 首字母为 letter 的第一行，没有时为 -1 */
	public int getSelectionPosition(String letter) {
		// A linear, case-insensitive scan that returns the first match; letter must not be null.
		for (int i = 0; i < contacts.size(); i++) {
			if (letter.equalsIgnoreCase(contacts.get(i).get("head"))) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.row_local_contact, parent, false);
		}
		HashMap<String, String> contact = contacts.get(position);
		TextView head = (TextView) convertView.findViewById(R.id.tv_head);
		String letter = contact.get("head");
		// For heads A, A, B the header shows on rows 0 and 2. Every contact needs a non-null head.
		boolean first = position == 0 || !letter.equals(contacts.get(position - 1).get("head"));
		head.setText(letter);
		head.setVisibility(first ? View.VISIBLE : View.GONE);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(contact.get("name"));
		((TextView) convertView.findViewById(R.id.tv_num)).setText(contact.get("num"));
		return convertView;
	}
}
