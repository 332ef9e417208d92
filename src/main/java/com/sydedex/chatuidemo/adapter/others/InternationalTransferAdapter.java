/*
 * Shows a fixed set of nine destination names in grid cells, one name per cell; only the context
 * is passed in.
 */
package com.sydedex.chatuidemo.adapter.others;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sydedex.chatuidemo.R;

/**
 * The countries and regions international transfers go to, one grid cell each.
 */
public class InternationalTransferAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * The array order is the grid order, and getItem returns the name at the same index, so a
	 * clicked position maps straight back to its name.
	 */
	private String[] texts = { "美国", "英国", "日本", "韩国", "澳大利亚", "加拿大", "新加坡", "香港", "台湾" };

	public InternationalTransferAdapter(Context context) {
		mContext = context;
	}

	@Override
	public int getCount() {
		return texts.length;
	}

	@Override
	public Object getItem(int position) {
		return texts[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with a null parent; recycled cells only get their text replaced.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.wallet_gridview_item, null);
		}
		((TextView) convertView.findViewById(R.id.text)).setText(texts[position]);
		return convertView;
	}
}
