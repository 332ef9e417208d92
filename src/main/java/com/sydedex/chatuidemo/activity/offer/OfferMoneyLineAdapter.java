/*
 * Gives a GridView one cell per entry of a fixed in-memory name array. The item count, item and id
 * all come from that array's index, and each cell shows the name in a single TextView. Cells are
 * recycled through a Holder kept in the view's tag.
 */
package com.sydedex.chatuidemo.activity.offer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sydedex.chatuidemo.R;

import java.util.List;

public class OfferMoneyLineAdapter extends BaseAdapter {

	private List<String> mLists;
	private Context mContext;
	/**
	 * The only data source: getCount returns its length, 11, and positions 0 to 10 index straight
	 * into it.
	 */
	private String[] names={"小天","小地","小花","小树","小草","小河","小水","小明","小强","小川","小海"};

	public OfferMoneyLineAdapter(Context mContext) {
		super();

		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return names.length;
	}

	@Override
	public Object getItem(int position) {
		return names[position];
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as a stable id because the array never changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		
		// A null convertView means there is no recycled cell, so one is inflated and its TextView
		// is cached in a Holder tag. Otherwise the cached Holder is reused, which avoids calling
		// findViewById again on scroll.
		if (null == convertView) {
			holder=new Holder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.offer_money_line_griditem, null);
			
			holder.line_name=(TextView) convertView.findViewById(R.id.offer_line_name);
			convertView.setTag(holder);
		} else {
			holder=(Holder) convertView.getTag();
		}
		// This runs for both new and recycled cells, so a reused cell never keeps the text of its
		// earlier position.
		holder.line_name.setText(names[position]);
		return convertView;
	}
	
	private static class Holder{
		TextView line_name;
	}
}
