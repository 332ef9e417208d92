/*
 * Shows a screen titled from a string resource, sends clicks on the condition-filter layout to
 * this activity, and then calls OfferPop.showPop. Clicks go straight to the base class, and
 * left-slider touch interception always returns true.
 */
package com.sydedex.chatuidemo.activity.offer;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.video.util.OfferPop;

public class OfferSpecialOffer extends OfferBaseActivity {
	private TextView mTitleText;
	private LinearLayout offer_condition_filter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.offer_special_offer);
		init();
	}

	private void init() {

		mTitleText = (TextView) findViewById(R.id.titleText);
		mTitleText.setText(R.string.offer_special_offer);

		offer_condition_filter = (LinearLayout) findViewById(R.id.offer_condition_filter);
		// Passing this works only because the base class supplies View.OnClickListener, so these
		// clicks reach the base onClick.
		offer_condition_filter.setOnClickListener(this);

		
		OfferPop.showPop(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	@Override
	public boolean OnLeftSliderLayoutInterceptTouch(MotionEvent event) {
		
		return true;
	}
}
