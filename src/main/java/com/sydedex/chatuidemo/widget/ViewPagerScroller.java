/*
 * A Scroller that makes every scroll last mScrollDuration ms, which is 1000 by default.
 */
package com.sydedex.chatuidemo.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * The scroller put into a ViewPager to slow its page changes down to mScrollDuration ms.
 */
public class ViewPagerScroller extends Scroller {
	private int mScrollDuration = 1000;

	public ViewPagerScroller(Context context) {
		super(context);
	}

	public ViewPagerScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		// The caller's duration is dropped, so a ViewPager that asks for 250 ms still scrolls for
		// 1000 ms.
		super.startScroll(startX, startY, dx, dy, mScrollDuration);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		// Without this override the four-argument form would use Scroller's default duration, so
		// it is fixed to the same value.
		super.startScroll(startX, startY, dx, dy, mScrollDuration);
	}
}
