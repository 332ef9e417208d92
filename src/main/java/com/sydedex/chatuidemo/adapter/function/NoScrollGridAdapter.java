/*
 * Binds a list of image URLs to grid cells and loads each one into its cell's ImageView through
 * the shared ImageLoader singleton. The URL list is held by reference, so the caller's changes
 * show after notifyDataSetChanged.
 */
package com.sydedex.chatuidemo.adapter.function;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sydedex.chatuidemo.R;

import java.util.ArrayList;

/**
 * Thumbnails of a post's pictures, one grid cell per image URL.
 */
public class NoScrollGridAdapter extends BaseAdapter {
	private Context ctx;
	private ArrayList<String> imageUrls;

	public NoScrollGridAdapter(Context ctx, ArrayList<String> urls) {
		this.ctx = ctx;
		this.imageUrls = urls;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the grid shows no cells instead of failing.
		return imageUrls == null ? 0 : imageUrls.size();
	}

	@Override
	public Object getItem(int position) {
		return imageUrls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(ctx).inflate(R.layout.item_gridview, null);
		}
		ImageView imageView = (ImageView) convertView.findViewById(R.id.image);
		// The ImageLoader singleton must be initialized before this runs; it loads asynchronously
		// and rebinds a recycled ImageView to the new URL.
		ImageLoader.getInstance().displayImage(imageUrls.get(position), imageView);
		return convertView;
	}
}
