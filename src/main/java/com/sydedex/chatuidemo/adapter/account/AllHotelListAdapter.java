/*
 * Adapts a list of Property records to list rows, each showing the values under HotelName,
 * HotelCode and HotelCityCode. A row is inflated once and then recycled. A ViewHolder kept in the
 * view's tag saves looking up the text views again.
 */
package com.sydedex.chatuidemo.adapter.account;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.db.entity.Property;

import java.util.List;

/**
 * 酒店列表：每行一家酒店的名称、编号和所在城市（旅行服务回复中 Property 的属性）。
 */
public class AllHotelListAdapter extends BaseAdapter {
	private List<Property> list;
	private Context context;

	public AllHotelListAdapter(List<Property> list, Context context) {
		this.list = list;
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
		ViewHolder holder;
		// Only a freshly inflated row looks up its text views; a recycled row takes them from its
		// tag, so the tag must always be set here.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.allhotel_list_item, parent, false);
			holder = new ViewHolder();
			holder.hotelname = (TextView) convertView.findViewById(R.id.hotelname);
			holder.hotel_star = (TextView) convertView.findViewById(R.id.hotel_star);
			holder.hotel_address = (TextView) convertView.findViewById(R.id.hotel_address);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Property property = list.get(position);
		holder.hotelname.setText(property.get("HotelName"));
		// The view named for stars shows the hotel code, and the view named for the address shows
		// the city code.
		holder.hotel_star.setText(property.get("HotelCode"));
		holder.hotel_address.setText(property.get("HotelCityCode"));
		return convertView;
	}

	static class ViewHolder {
		TextView hotelname;
		TextView hotel_star;
		TextView hotel_address;
	}
}
