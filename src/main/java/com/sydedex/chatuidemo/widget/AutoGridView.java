/*
 * Makes the grid measure at its full content height instead of scrolling, by giving it an AT_MOST
 * height spec with a huge bound.
 */
package com.sydedex.chatuidemo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView that is as tall as all its rows, for use inside a scrolling page.
 */
public class AutoGridView extends GridView {

	public AutoGridView(Context context) {
		super(context);
	}

	public AutoGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 because the top two bits of a measure spec hold the mode, so the
		// size must fit in the lower 30 bits.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
