/*
 * Pages a ViewPager over a fixed list of views, one page per view, in list order.
 */
package com.sydedex.chatuidemo.adapter.contact;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of a ViewPager, one per view in the list, in list order.
 */
public class MyPagerAdapter extends PagerAdapter {
	private Context mContext;
	private List<View> mList;

	public MyPagerAdapter(Context context, List<View> list) {
		this.mContext = context;
		this.mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Views come from the list and are never created here, so each view must have no parent
		// when its page is built.
		View view = mList.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Detaching the view on destroy lets it be added again when its page comes back.
		container.removeView((View) object);
	}
}
