/*
 * Screen that fills the layout's grid with the fixed names from OfferAngelAdapter. The layout is
 * set before init so the lookups resolve. init hides the unused list, shows the grid, routes
 * filter-row clicks to the base class's dialog and calls OfferPop.showPop.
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

public class OfferAngel extends OfferBaseActivity {
    private TextView mTitleText;
    private ListView offer_list;
    private LinearLayout offer_condition_filter;
    private OfferAngelAdapter offerAngelAdapter;
    private GridView offer_angel_gridview;

    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.offer_angel);

        init();
    }

    private void init(){
        mTitleText = (TextView) findViewById(R.id.titleText);
        mTitleText.setText(R.string.offer_angel);
        offer_list = (ListView) findViewById(R.id.offer_list);
        // The list and grid share this layout; only the grid is populated, so the list is hidden
        // and the grid made visible.
        offer_list.setVisibility(View.GONE);

        offer_angel_gridview = (GridView) findViewById(R.id.offer_gridview);
        offer_angel_gridview.setVisibility(View.VISIBLE);

        offerAngelAdapter = new OfferAngelAdapter(this);
        // The adapter's data is fixed at construction, so the grid always shows the same eleven
        // cells.
        offer_angel_gridview.setAdapter(offerAngelAdapter);

        offer_condition_filter = (LinearLayout) findViewById(R.id.offer_condition_filter);
        // Handled by the base onClick, which matches on this view's id.
        offer_condition_filter.setOnClickListener(this);

        OfferPop.showPop(this);


    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public boolean OnLeftSliderLayoutInterceptTouch(MotionEvent ev) {
        // Returns true unconditionally, whereas the base class returns false.
        return true;
    }

}
