/*
 * Screen that lists the fixed names of OfferGoodsLineAdapter in the layout's grid. onCreate sets
 * the layout before init so its lookups succeed. init hides the list view, shows the grid, routes
 * filter-row clicks to the base class's dialog and calls OfferPop.showPop. The base class's
 * onResume then binds the slider menu from this layout.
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

public class OfferGoodLine extends OfferBaseActivity {

    private OfferGoodsLineAdapter offerGoodsLineAdapter;
    private LinearLayout offer_condition_filter;
    private TextView mTitleText;
    private ListView offer_list;
    private GridView offer_line_gridview;
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.offer_goods_line);
        init();
    }

    private void init(){
        mTitleText = (TextView) findViewById(R.id.titleText);
        mTitleText.setText(R.string.offer_goods_line);

        offer_list = (ListView) findViewById(R.id.offer_list);
        // The list and grid come from the same layout; only the grid gets an adapter, so the list
        // is hidden.
        offer_list.setVisibility(View.GONE);

        offer_line_gridview = (GridView) findViewById(R.id.offer_gridview);
        offer_line_gridview.setVisibility(View.VISIBLE);

        offerGoodsLineAdapter = new OfferGoodsLineAdapter(this);
        // The adapter's names are fixed, so the grid always has eleven cells.
        offer_line_gridview.setAdapter(offerGoodsLineAdapter);


        offer_condition_filter = (LinearLayout) findViewById(R.id.offer_condition_filter);
        // The base onClick opens the filter dialog when this view's id is clicked.
        offer_condition_filter.setOnClickListener(this);

        OfferPop.showPop(this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

    }


    @Override
    public boolean OnLeftSliderLayoutInterceptTouch(MotionEvent ev) {
        // Returns true unconditionally, overriding the base class's false.
        return true;
    }
}
