/*
 * Binds KXBStore products to grid cells with picture, title, coin price and list price, recycling
 * cells through a Holder kept in the tag. Each picture is first reset to a loading drawable and
 * then fetched through the ImageLoader singleton when the product has an image path. A null list
 * shows an empty grid.
 */
package com.sydedex.chatuidemo.adapter.others;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.utils.KXBStore;

import java.util.List;

/**
 * Product cells of the coin shop: picture, title, coin price and the crossed-out list price.
 */
public class KaiXinBiStoreAdapter extends BaseAdapter {
	private List<KXBStore> list;
	private Context context;

	public KaiXinBiStoreAdapter(List<KXBStore> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the grid shows nothing instead of failing.
		return list == null ? 0 : list.size();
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
		Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.kaixinbi_store_griditem, null);
			holder = new Holder();
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.sale_price = (TextView) convertView.findViewById(R.id.sale_price);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		KXBStore store = list.get(position);
		holder.title.setText(store.getTitle());
		// The sale price carries the "开心币" coin unit after it, while the list price below gets a
		// "￥" in front.
		holder.sale_price.setText(store.getSalePrice() + "开心币");
		holder.price.setText("￥" + store.getPrice());
		// Reset before loading, so a recycled cell doesn't show the previous product's picture
		// while the new one arrives.
		holder.image.setImageResource(R.drawable.load);
		String img = store.getSmallImg();
		// Skips null paths and one-character paths, which would leave nothing once the leading
		// slash is removed.
		if (img != null && img.length() > 1) {
			// Image paths come as "/Upload/...": the host is prepended without the leading slash.
			ImageLoader.getInstance().displayImage("http://api.shop.example/" + img.substring(1), holder.image);
		}
		return convertView;
	}

	private static class Holder {
		ImageView image;
		TextView title, sale_price, price;
	}
}
