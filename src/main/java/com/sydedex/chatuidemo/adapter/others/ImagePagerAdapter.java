/*
 * Supplies ViewPager pages, one ImageView for each drawable resource id in images. Pages are
 * created on demand in instantiateItem and removed in destroyItem, and setImages swaps the whole
 * array and tells the pager.
 */
package com.sydedex.chatuidemo.adapter.others;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 轮播图：每页一张图片资源。
 */
public class ImagePagerAdapter extends PagerAdapter {
	private Context context;
	/**
	 * Starts empty, so getCount is 0 until setImages is called.
	 */
	private int[] images = new int[0];

	public ImagePagerAdapter(Context context) {
		this.context = context;
	}

	public void setImages(int[] images) {
		this.images = images;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return images.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as its key, so an identity check is all
		// that is needed.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(context);
		// Fills the page and crops the overflow instead of leaving bars.
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setImageResource(images[position]);
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
