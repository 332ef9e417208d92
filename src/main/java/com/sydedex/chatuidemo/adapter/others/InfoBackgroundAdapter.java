/*
 * Binds background image paths to grid cells, loading each from LoginActivity.getBASICIMG() plus
 * its path, and shows a check mark on the one selected position. The selection comes from the
 * second constructor and the adapter never changes it, so a new choice needs a new adapter.
 */
package com.sydedex.chatuidemo.adapter.others;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.activity.account.LoginActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 个人资料背景图片的网格：服务器给的图片路径，已选中的一项打勾
 */
public class InfoBackgroundAdapter extends BaseAdapter {
	private Context mContext;
	private String[] background;
	private ImageLoader loader;
	/**
	 * -1 means nothing is selected, since no position can equal it.
	 */
	private int selected = -1;

	public InfoBackgroundAdapter(Context context, String[] background, ImageLoader loader) {
		this.mContext = context;
		this.background = background;
		this.loader = loader;
	}

	public InfoBackgroundAdapter(Context context, String[] background, ImageLoader loader, int selected) {
		this(context, background, loader);
		this.selected = selected;
	}

	@Override
	public int getCount() {
		return background.length;
	}

	@Override
	public Object getItem(int position) {
		return background[position];
	}

	/** 选中项以位置保存(InfoBackground) */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			// Inflated with no parent, so the cell takes the grid's default layout params.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.info_bg_gridview_item, null);
			holder.info_bg = (ImageView) convertView.findViewById(R.id.info_bg);
			holder.download_ok = (ImageView) convertView.findViewById(R.id.download_ok);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		loader.displayImage(LoginActivity.getBASICIMG() + background[position], holder.info_bg);
		// Set both ways on every bind, so a recycled cell never keeps another cell's check; with
		// selected 2, only the third cell shows it.
		holder.download_ok.setVisibility(position == selected ? View.VISIBLE : View.GONE);
		return convertView;
	}

	private static class Holder {
		ImageView info_bg, download_ok;
	}
}
