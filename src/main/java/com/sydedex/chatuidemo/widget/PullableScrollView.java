/*
 * A ScrollView that tells PullToRefreshLayout whether it is at its top or its bottom edge.
 */
package com.sydedex.chatuidemo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The ScrollView a PullToRefreshLayout holds: it can be pulled down at its top and up at its
 * bottom.
 */
public class PullableScrollView extends ScrollView {

	public PullableScrollView(Context context) {
		super(context);
	}

	public PullableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullableScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public boolean canPullDown() {
		return getScrollY() == 0;
	}

	public boolean canPullUp() {
		// At the bottom when the scroll reaches the content height minus the view height, e.g.
		// 1500 - 800 = 700; with no child an up pull is always allowed.
		return getChildCount() == 0 || getScrollY() >= getChildAt(0).getMeasuredHeight() - getMeasuredHeight();
	}
}
