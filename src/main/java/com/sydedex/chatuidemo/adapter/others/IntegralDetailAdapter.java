/*
 * Binds IntegralInfo records to rows with the action, the points, the product and seller, and the
 * time, looking up the text views on every bind instead of keeping a holder. The list is held by
 * reference.
 */
package com.sydedex.chatuidemo.adapter.others;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.db.entity.IntegralInfo;

import java.util.List;

/**
 * Rows of the points record: what happened, the points, the product and seller, and the time.
 */
public class IntegralDetailAdapter extends BaseAdapter {
	private Context context;
	private List<IntegralInfo> list;

	public IntegralDetailAdapter(Context context, List<IntegralInfo> list) {
		this.context = context;
		this.list = list;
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
			// Inflated without a parent; later binds reuse the view and only reset its text.
			convertView = LayoutInflater.from(context).inflate(R.layout.integra_list_item, null);
		}
		IntegralInfo info = list.get(position);
		((TextView) convertView.findViewById(R.id.type)).setText(info.getActionStr());
		((TextView) convertView.findViewById(R.id.count)).setText(info.getScoremoney() + "");
		((TextView) convertView.findViewById(R.id.info)).setText(info.getProductName() + "  " + info.getSalerUserName());
		((TextView) convertView.findViewById(R.id.time)).setText(info.getAddTime());
		return convertView;
	}
}
