/*
 * Offer page with no adapter of its own. After its layout is set, init titles the page, sends the
 * filter row's clicks to the base class's filter dialog and calls OfferPop.showPop.
 */
package com.sydedex.chatuidemo.activity.offer;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.video.util.OfferPop;

public class OfferAlreadyzhuList extends OfferBaseActivity {
    private LinearLayout offer_condition_filter;

    private TextView mTitleText;

    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.offer_alreadyzhu_list);
        init();
    }

    private void init(){
        mTitleText = (TextView) findViewById(R.id.titleText);
        mTitleText.setText(R.string.offer_alreadyzhu_list);

        offer_condition_filter = (LinearLayout) findViewById(R.id.offer_condition_filter);
        // The base onClick opens the dialog for this id.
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
