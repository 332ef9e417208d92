/*
 * Shows notice rows whose only bound value is an image. Each row's map holds a drawable resource
 * id under "business_image"; getView decodes it and passes it through
 * RoundImageView.getCroppedBitmap before display. Row views are inflated once and reused through
 * the ViewHolder kept in the view tag.
 */
package com.sydedex.chatuidemo.adapter.account;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.widget.RoundImageView;

import java.util.List;
import java.util.Map;

/**
 *   公告，通知   
 * 
 *
 */
public class BusinessDynamicAdapter extends BaseAdapter {
	/**
	 * Each entry is a map of row values; getView reads only its business_image entry.
	 */
	private List<Map<String, Object>> list;// 显示基础数据
	private Context context;
	private LayoutInflater inflater;

	public BusinessDynamicAdapter(List<Map<String, Object>> list, Context context) {
		this.list = list;
		this.context = context;
		this.inflater = LayoutInflater.from(context);	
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
			convertView = inflater.inflate(R.layout.businessdynamic_item, null);
			holder = new ViewHolder();
			holder.business_title = (TextView) convertView.findViewById(R.id.business_title);
			holder.business_message = (TextView) convertView.findViewById(R.id.business_message);
			holder.business_time = (TextView) convertView.findViewById(R.id.business_time);
			holder.business_name = (TextView) convertView.findViewById(R.id.business_name);
			holder.business_image = (RoundImageView) convertView.findViewById(R.id.business_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The value must be an Integer resource id, or the cast throws ClassCastException; the
		// bitmap is decoded again every time a row is bound, with no caching.
		Bitmap mBitmap=BitmapFactory.decodeResource(context.getResources(), (Integer) list.get(position).get("business_image"));
		// The decoded bitmap is passed to getCroppedBitmap with 100, and its output is the image
		// set on the round view.
		Bitmap output = RoundImageView.getCroppedBitmap(mBitmap, 100);
		holder.business_image.setImageBitmap(output);

		return convertView;
	}

	public final class ViewHolder {
		public TextView business_title,business_message,business_time,business_name;	
		public ImageView business_image;

	}

}
