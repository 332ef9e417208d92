/*
 * Binds IntegralUnitInfo records to rows with the note, the share count with its "股" unit, a fixed
 * "积分" label, the points paid and the time. The text views are looked up on each bind with no
 * holder, and the list is held by reference.
 */
package com.sydedex.chatuidemo.adapter.others;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.db.entity.IntegralUnitInfo;

import java.util.List;

/**
 * Rows of the point-share record: the note, the shares, the points they were bought with and the
 * time.
 */
public class IntegralUnitDetailAdapter extends BaseAdapter {
	private Context context;
	private List<IntegralUnitInfo> list;

	public IntegralUnitDetailAdapter(Context context, List<IntegralUnitInfo> list) {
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
			// Inflated without a parent; recycled rows only get their five texts replaced.
			convertView = LayoutInflater.from(context).inflate(R.layout.integraunit_list_item, null);
		}
		IntegralUnitInfo info = list.get(position);
		((TextView) convertView.findViewById(R.id.type)).setText(info.getInfo());
		((TextView) convertView.findViewById(R.id.count)).setText(info.getMoney() + "股");
		((TextView) convertView.findViewById(R.id.info)).setText("积分");
		((TextView) convertView.findViewById(R.id.price)).setText(info.getBuyScore() + "");
		((TextView) convertView.findViewById(R.id.time)).setText(info.getAddTime());
		return convertView;
	}
}
