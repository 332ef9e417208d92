/*
 * Adds nothing to RoundImageView; every constructor passes straight through, so it draws the same
 * circle-cropped picture.
 */
package com.sydedex.chatuidemo.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The round picture of RoundImageView under the name the detail pages' layouts use.
 */
public class DeailRoundImageView extends RoundImageView {

	public DeailRoundImageView(Context context) {
		super(context);
	}

	public DeailRoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DeailRoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
