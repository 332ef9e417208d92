/*
 * Supplies a fixed grid of 16 wallet tiles, each an icon with a pressed look and a label. getView
 * inflates a fresh tile on every call and builds all 16 state-list icons. It then picks the icon
 * and label at the tile's position. setDrawable fills a StateListDrawable so that focus, selection
 * or press all show the pressed image.
 */
package com.sydedex.chatuidemo.adapter.others;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydedex.chatuidemo.R;

public class WeigouWalletGridAdapter1 extends BaseAdapter {
	private Context mContext;

	public WeigouWalletGridAdapter1(Context mContext) {
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		// Must equal the lengths of images1 and texts1, which getView indexes by position. A
		// larger count would index past their end.
		return 16;
	}

	@Override
	public Object getItem(int position) {
		// Tiles carry no item object. Callers identify a tile by its position alone.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater mInflater = LayoutInflater.from(mContext);
		// convertView is always replaced by a new inflation, so recycled views are never reused
		// here.
		convertView = mInflater.inflate(R.layout.wallet_gridview_item, null);

		ImageView image = (ImageView) convertView.findViewById(R.id.image);
		TextView text = (TextView) convertView.findViewById(R.id.text);

		// Each tile gets new StateListDrawable objects. Every tile therefore tracks its own
		// pressed or selected state instead of sharing one drawable.
		StateListDrawable mStateListDrawable_01 = new StateListDrawable();
		Drawable drawable_01 = setDrawable(mStateListDrawable_01,
				R.drawable.my_wallet_01, R.drawable.my_wallet_01_pressed);

		StateListDrawable mStateListDrawable_02 = new StateListDrawable();
		Drawable drawable_02 = setDrawable(mStateListDrawable_02,
				R.drawable.my_wallet_02, R.drawable.my_wallet_02_pressed);

		StateListDrawable mStateListDrawable_03 = new StateListDrawable();
		Drawable drawable_03 = setDrawable(mStateListDrawable_03,
				R.drawable.my_wallet_03, R.drawable.my_wallet_03_pressed);

		StateListDrawable mStateListDrawable_04 = new StateListDrawable();
		Drawable drawable_04 = setDrawable(mStateListDrawable_04,
				R.drawable.my_wallet_04, R.drawable.my_wallet_04_pressed);

		StateListDrawable mStateListDrawable_05 = new StateListDrawable();
		Drawable drawable_05 = setDrawable(mStateListDrawable_05,
				R.drawable.my_wallet_05, R.drawable.my_wallet_05_pressed);

		StateListDrawable mStateListDrawable_06 = new StateListDrawable();
		Drawable drawable_06 = setDrawable(mStateListDrawable_06,
				R.drawable.my_wallet_06, R.drawable.my_wallet_06_pressed);

		StateListDrawable mStateListDrawable_07 = new StateListDrawable();
		Drawable drawable_07 = setDrawable(mStateListDrawable_07,
				R.drawable.my_wallet_07, R.drawable.my_wallet_07_pressed);

		StateListDrawable mStateListDrawable_08 = new StateListDrawable();
		Drawable drawable_08 = setDrawable(mStateListDrawable_08,
				R.drawable.my_wallet_08, R.drawable.my_wallet_08_pressed);

		StateListDrawable mStateListDrawable_09 = new StateListDrawable();
		Drawable drawable_09 = setDrawable(mStateListDrawable_09,
				R.drawable.my_wallet_09, R.drawable.my_wallet_09_pressed);

		StateListDrawable mStateListDrawable_10 = new StateListDrawable();
		Drawable drawable_10 = setDrawable(mStateListDrawable_10,
				R.drawable.my_wallet_10, R.drawable.my_wallet_10_pressed);

		StateListDrawable mStateListDrawable_11 = new StateListDrawable();
		Drawable drawable_11 = setDrawable(mStateListDrawable_11,
				R.drawable.my_wallet_11, R.drawable.my_wallet_11_pressed);

		StateListDrawable mStateListDrawable_12 = new StateListDrawable();
		Drawable drawable_12 = setDrawable(mStateListDrawable_12,
				R.drawable.my_wallet_12, R.drawable.my_wallet_12_pressed);

		StateListDrawable mStateListDrawable_13 = new StateListDrawable();
		Drawable drawable_13 = setDrawable(mStateListDrawable_13,
				R.drawable.my_wallet_13, R.drawable.my_wallet_13_pressed);

		StateListDrawable mStateListDrawable_14 = new StateListDrawable();
		Drawable drawable_14 = setDrawable(mStateListDrawable_14,
				R.drawable.my_wallet_14, R.drawable.my_wallet_14_pressed);

		StateListDrawable mStateListDrawable_15 = new StateListDrawable();
		Drawable drawable_15 = setDrawable(mStateListDrawable_15,
				R.drawable.my_wallet_15, R.drawable.my_wallet_15_pressed);

		StateListDrawable mStateListDrawable_16 = new StateListDrawable();
		Drawable drawable_16 = setDrawable(mStateListDrawable_16,
				R.drawable.my_wallet_16, R.drawable.my_wallet_16_pressed);

		// Position i of images1 and of texts1 belong to the same tile, so both arrays must keep
		// the same order.
		final Drawable[] images1 = { drawable_01, drawable_02, drawable_03,
				drawable_04, drawable_05, drawable_06, drawable_07, drawable_08,
				drawable_09, drawable_10, drawable_11, drawable_12, drawable_13,
				drawable_14, drawable_15, drawable_16 };

		final String[] texts1 = { "靓号销售", "话费充值", "转账汇款", "信用卡还款", "国际汇款",
				"酷聊红包", "获利宝", "享福宝", "环淘网", "特权商城", "智能餐厅", "智能商街", "环游世界",
				"预订机票", "预订酒店", "医院挂号" };

		image.setImageDrawable(images1[position]);
		text.setText(texts1[position]);

		return convertView;
	}

	/**
	 * Adds the state sets in order and returns the same drawable it was given. A StateListDrawable
	 * uses the first set that matches the view's current states. A negative attribute means that
	 * state must be absent.
	 */
	public Drawable setDrawable(StateListDrawable mStateListDrawable,
			int image_normal, int image_pressed) {
		// Matches only when the view is neither focused, selected nor pressed. This is the sole
		// case that shows the normal image.
		mStateListDrawable.addState(new int[] { -android.R.attr.state_focused,
				-android.R.attr.state_selected, -android.R.attr.state_pressed },
				mContext.getResources().getDrawable(image_normal));

		// The three not-pressed combinations with focus, selection or both all map to the pressed
		// image.
		mStateListDrawable.addState(new int[] { -android.R.attr.state_focused,
				android.R.attr.state_selected, -android.R.attr.state_pressed },
				mContext.getResources().getDrawable(image_pressed));

		mStateListDrawable.addState(new int[] { android.R.attr.state_focused,
				-android.R.attr.state_selected, -android.R.attr.state_pressed },
				mContext.getResources().getDrawable(image_pressed));

		mStateListDrawable.addState(new int[] { android.R.attr.state_focused,
				android.R.attr.state_selected, -android.R.attr.state_pressed },
				mContext.getResources().getDrawable(image_pressed));

		// Pressed states come after the not-pressed ones. A press with no focus or selection fails
		// every earlier set and the selected-and-pressed set, so it only matches the bare pressed
		// set below.
		mStateListDrawable.addState(new int[] { android.R.attr.state_selected,
				android.R.attr.state_pressed }, mContext.getResources()
				.getDrawable(image_pressed));

		mStateListDrawable.addState(new int[] { android.R.attr.state_pressed },
				mContext.getResources().getDrawable(image_pressed));

		return mStateListDrawable;
	}

}
