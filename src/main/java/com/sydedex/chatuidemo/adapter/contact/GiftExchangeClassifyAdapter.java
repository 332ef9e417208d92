/*
 * Lists gift categories by name, colouring the one at index selected red and the rest black.
 */
package com.sydedex.chatuidemo.adapter.contact;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.utils.GiftClassifyInfo;

import java.util.List;

/**
 * 礼物分类：选中的分类高亮
 */
public class GiftExchangeClassifyAdapter extends BaseAdapter {
	private final List<GiftClassifyInfo> list;
	/**
	 * Fixed at construction, so moving the highlight needs a new adapter. A value outside the
	 * list, such as -1, highlights nothing.
	 */
	private final int selected;
	private final Context context;

	public GiftExchangeClassifyAdapter(List<GiftClassifyInfo> list, int selected, Context context) {
		this.list = list;
		this.selected = selected;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated against the parent without attaching to it, so the layout's own layout
			// parameters apply.
			convertView = LayoutInflater.from(context).inflate(R.layout.gift_gvclassify_item, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.tv_classify);
		name.setText(list.get(position).getName());
		// The colour is set on every call because recycled rows keep the colour of their previous
		// position.
		name.setTextColor(position == selected ? Color.RED : Color.BLACK);
		return convertView;
	}
}
