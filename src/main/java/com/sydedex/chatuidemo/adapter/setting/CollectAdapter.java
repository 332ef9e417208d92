/*
 * Binds a list of saved favorites to rows that show the sender's avatar, name, time, text content
 * and an attached picture. The list is kept by reference, so changes the caller makes to it show
 * up once the list view refreshes. Rows are recycled through a ViewHolder stored as the view tag,
 * and every field is set again on each bind, so a reused row never keeps an earlier entry's data.
 */
package com.sydedex.chatuidemo.adapter.setting;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.db.entity.CollectDT;
import com.sydedex.chatuidemo.widget.RoundImageView;

import java.util.List;

public class CollectAdapter extends BaseAdapter {

	private List<CollectDT> list;
	private Context context;
	private LayoutInflater inflater; // 布局填充器

	public CollectAdapter(List<CollectDT> list, Context context) {
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(context); // 从上下文中获得填充器
	}

	@Override
	public int getCount() {
		return list.size(); // 获得收藏条数
	}

	@Override
	public Object getItem(int position) {
		return list.get(position); // 每条收藏
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.collect_item, null); // 把指定id的布局转换并填充成view
			holder = new ViewHolder();
			holder.collect_content = (TextView) convertView.findViewById(R.id.collect_content);
			holder.collect_name = (TextView) convertView.findViewById(R.id.collect_name);
			holder.collect_photo = (RoundImageView) convertView.findViewById(R.id.collect_head);
			holder.collect_time = (TextView) convertView.findViewById(R.id.collect_time);
			holder.collect_picture = (ImageView) convertView.findViewById(R.id.collect_picture);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CollectDT collectDT = list.get(position);// 收藏对象，用来获得相应的信息数据
		// All five views are set unconditionally for each position; skipping any of them would
		// leave a recycled row showing the previous favorite's value.
		holder.collect_content.setText(collectDT.getContent());
		holder.collect_name.setText(collectDT.getName());
		holder.collect_time.setText(collectDT.getTime());
		// Both images are decoded synchronously from local file paths on the calling thread.
		// decodeFile returns null when the file can't be decoded, and setting a null bitmap clears
		// the image.
		holder.collect_photo.setImageBitmap(BitmapFactory.decodeFile(collectDT.getHeard()));
		System.out.println("----"+collectDT.get_id());
		holder.collect_picture.setImageBitmap(BitmapFactory.decodeFile(collectDT.getImage()));
		return convertView;
	}

	/**
	 * views
	 */
	public class ViewHolder {
		public RoundImageView collect_photo;
		public TextView collect_name;
		public TextView collect_time;
		public TextView collect_content;
		public ImageView collect_picture;
	}

}
