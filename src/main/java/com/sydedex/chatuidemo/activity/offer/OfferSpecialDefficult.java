/*
 * Shows a screen whose grid lists fixed age labels. The list view in the layout is hidden and the
 * grid is shown, and showData turns each label into a one-entry map that an OfferAlreadyAdapter
 * displays. The condition filter sends clicks to this activity, and OfferPop.showPop runs last.
 * Clicks go to the base class, and left-slider touch interception always returns true.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OfferSpecialDefficult extends OfferBaseActivity {
	private List<Map<String, Object>> list;
	private OfferAlreadyAdapter offerAlreadyAdapter;
	/**
	 * Entries may repeat, and each one becomes its own grid cell in array order, so the 8 labels
	 * give 8 cells.
	 */
	private String[] goods_age = {"5岁","8岁","2岁","7岁","4岁","6岁","5岁","5岁"};;
	private TextView mTitleText;
	private ListView offer_list;
	private GridView offer_line_gridview;
	private LinearLayout offer_condition_filter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.offer_special_defficult);
		init();
	}

	private void init() {

		mTitleText = (TextView) findViewById(R.id.titleText);
		mTitleText.setText(R.string.offer_special_defficult);

		offer_list = (ListView) findViewById(R.id.offer_list);
		offer_list.setVisibility(View.GONE);
		offer_line_gridview = (GridView) findViewById(R.id.offer_gridview);
		offer_line_gridview.setVisibility(View.VISIBLE);
		// showData sets the adapter on offer_line_gridview, so it must run after the grid lookup
		// above, or that field would still be null.
		showData();
		offer_condition_filter = (LinearLayout) findViewById(R.id.offer_condition_filter);
		offer_condition_filter.setOnClickListener(this);

		OfferPop.showPop(this);
	}
	/**
	 * Builds a fresh list on every call, one HashMap per label under the single key "near_name".
	 * For example, index 0 gives a map holding "5岁", and all 8 labels give 8 maps.
	 */
	void showData(){
		list = new ArrayList<Map<String, Object>>();

		for (int i = 0; i < goods_age.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("near_name", goods_age[i]);
			list.add(map);
		}
		// A new adapter replaces any earlier one, so calling showData again rebuilds the grid
		// rather than appending to it.
		offerAlreadyAdapter=new OfferAlreadyAdapter(list,this);
		offer_line_gridview.setAdapter(offerAlreadyAdapter);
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
