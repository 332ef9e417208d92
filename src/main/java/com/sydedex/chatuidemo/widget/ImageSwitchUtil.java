/*
 * Creates a full-size KenBurnsView, starts Picasso loading a network picture into it, and returns
 * the view at once while the picture arrives later.
 */
package com.sydedex.chatuidemo.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.flaviofaria.kenburnsview.KenBurnsView;
import com.squareup.picasso.Picasso;

/**
 * Builds the slowly panning background picture of the profile pages.
 */
public class ImageSwitchUtil {

	/**
	 * A KenBurnsView filling its parent that shows the picture at url once it is loaded.
	 */
	public static View loadNetImage(Context context, String url) {
		KenBurnsView kbv = new KenBurnsView(context);
		kbv.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// CENTER_CROP fills the parent whatever the picture's shape.
		kbv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		Picasso.with(context).load(url).into(kbv);
		return kbv;
	}
}
