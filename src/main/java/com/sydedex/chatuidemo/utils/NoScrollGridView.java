/*
 * AutoGridView under another name, adding nothing of its own. The three constructors just pass
 * through, so it can be created in code, inflated from XML, or given a default style.
 */
package com.sydedex.chatuidemo.utils;

import android.content.Context;
import android.util.AttributeSet;

import com.sydedex.chatuidemo.widget.AutoGridView;

/**
 * The full-height grid of AutoGridView under the name the dynamic list's layouts use.
 */
public class NoScrollGridView extends AutoGridView {

	public NoScrollGridView(Context context) {
		super(context);
	}

	public NoScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoScrollGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
