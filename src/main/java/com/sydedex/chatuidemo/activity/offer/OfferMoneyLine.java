/*
 * Shows a screen that displays a grid of names. The shared layout holds both a list and a grid, so
 * the list is hidden and the grid is shown and filled by an OfferMoneyLineAdapter. The condition
 * filter sends clicks to this activity, and OfferPop.showPop runs last. Clicks go to the base
 * class, and left-slider touch interception always returns true.
 */
package com.sydedex.chatuidemo.activity.offer;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.video.util.OfferPop;

public class OfferMoneyLine extends OfferBaseActivity {
	private OfferMoneyLineAdapter offerMoneyLineAdapter;
	private TextView mTitleText;
	private ListView offer_list;
	private GridView offer_line_gridview;
	private LinearLayout offer_condition_filter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.offer_money_line);
		init();
	}

	private void init() {

		mTitleText = (TextView) findViewById(R.id.titleText);
		mTitleText.setText(R.string.offer_money_line);

		offer_list = (ListView) findViewById(R.id.offer_list);
		// The same layout carries a ListView and a GridView with fixed ids, and only the grid is
		// used here, so the list is collapsed with GONE and takes no space.
		offer_list.setVisibility(View.GONE);
		offer_line_gridview = (GridView) findViewById(R.id.offer_gridview);
		offer_line_gridview.setVisibility(View.VISIBLE);
		// The adapter gets this activity as its Context and uses it to inflate each grid cell.
		offerMoneyLineAdapter = new OfferMoneyLineAdapter(this);
		offer_line_gridview.setAdapter(offerMoneyLineAdapter);
		offer_condition_filter = (LinearLayout) findViewById(R.id.offer_condition_filter);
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
