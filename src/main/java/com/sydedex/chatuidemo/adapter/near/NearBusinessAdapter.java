/*
 * Binds a list of maps to rows with a group icon, name and introduction, recycling row views
 * through a ViewHolder kept in the tag. Each map is read by fixed keys, so whoever builds the list
 * must use exactly those keys and value types.
 */
package com.sydedex.chatuidemo.adapter.near;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydedex.chatuidemo.R;

import java.util.List;
import java.util.Map;

/**
 * 附近的群：每行一个群的图标、名称和介绍
 * (map 的 "group_image" 为图片资源 id，"group_name"、"group_introduce" 为文字)。
 */
public class NearBusinessAdapter extends BaseAdapter {
	/**
	 * Shared with the caller and not copied.
	 */
	private List<Map<String, Object>> list;
	private Context context;

	public NearBusinessAdapter(List<Map<String, Object>> list, Context context) {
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.neargroup_item, parent, false);
			holder = new ViewHolder();
			holder.group_image = (ImageView) convertView.findViewById(R.id.group_image);
			holder.group_name = (TextView) convertView.findViewById(R.id.group_name);
			holder.group_introduce = (TextView) convertView.findViewById(R.id.group_introduce);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map<String, Object> map = list.get(position);
		// The value must be an Integer resource id: a missing key unboxes null and throws, and a
		// value of any other type fails the cast.
		holder.group_image.setImageResource((Integer) map.get("group_image"));
		// A missing name or introduction passes null, which TextView shows as empty text.
		holder.group_name.setText((String) map.get("group_name"));
		holder.group_introduce.setText((String) map.get("group_introduce"));
		return convertView;
	}

	static class ViewHolder {
		ImageView group_image;
		TextView group_name;
		TextView group_introduce;
	}
}
