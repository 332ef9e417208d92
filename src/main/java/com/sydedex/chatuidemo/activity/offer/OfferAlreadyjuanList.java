/*
 * Screen that shows the fixed grid from OfferAlreadyjuanAdapter instead of the layout's list.
 * onCreate sets the layout before init, so init's lookups find their views. init then titles the
 * page, swaps list for grid, wires the filter row to the base class's dialog and calls
 * OfferPop.showPop. The base class's onResume later binds the slider menu from this same layout.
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

public class OfferAlreadyjuanList extends OfferBaseActivity {
    private OfferAlreadyjuanAdapter offerAlreadyjuanAdapter;
    private LinearLayout offer_condition_filter;
    private TextView mTitleText;
    private ListView offer_list;
    private GridView offer_line_gridview;

    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Must come before init, because every findViewById in init searches this layout.
        setContentView(R.layout.offer_alreadyjuan_list);
        init();
    }

    private void init(){
        mTitleText = (TextView) findViewById(R.id.titleText);
        mTitleText.setText(R.string.offer_alreadyjuan_list);

        offer_list = (ListView) findViewById(R.id.offer_list);
        // The layout holds both a ListView and a GridView under these ids; only the grid is used,
        // so the list is hidden.
        offer_list.setVisibility(View.GONE);

        offer_line_gridview = (GridView) findViewById(R.id.offer_gridview);
        offer_line_gridview.setVisibility(View.VISIBLE);

        offerAlreadyjuanAdapter = new OfferAlreadyjuanAdapter(this);
        offer_line_gridview.setAdapter(offerAlreadyjuanAdapter);

        offer_condition_filter = (LinearLayout) findViewById(R.id.offer_condition_filter);
        // Clicks land in onClick below, which passes them to OfferBaseActivity, where this view's
        // id opens the filter dialog.
        offer_condition_filter.setOnClickListener(this);

        OfferPop.showPop(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public boolean OnLeftSliderLayoutInterceptTouch(MotionEvent ev) {
        return true;
    }
}
