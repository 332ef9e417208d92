/*
 * Screen that lists one row per entry of a six-value array. init first fills the array and finds
 * the ListView, then showListData wraps each value in its own map under the key "offer_sex" and
 * hands the list of maps to OfferGoodAdapter. The filter row is wired to the base class's dialog,
 * and OfferPop.showPop is called last.
 */
package com.sydedex.chatuidemo.activity.offer;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.video.util.OfferPop;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class OfferGoods extends OfferBaseActivity {

    private ListView offer_goods_list;
    private OfferGoodAdapter offerGoodsAdapter;
    private ArrayList<Map<String, Object>> list;
    private LinearLayout offer_condition_filter;
    private TextView mTitleText;
    private String [] offer_sex;


    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.offer_goods);
        init();
    }

    private void init(){
        mTitleText = (TextView) findViewById(R.id.titleText);
        mTitleText.setText(R.string.offer_goods);
        // Must be filled before showListData, which sizes its loop by this array; six values give
        // six rows.
        offer_sex = new String[]{"男","男","女","女","女","男"};
        // Found before showListData, which sets the adapter on it.
        offer_goods_list = (ListView) findViewById(R.id.offer_list);
        showListData();

        offer_condition_filter = (LinearLayout) findViewById(R.id.offer_condition_filter);
        offer_condition_filter.setOnClickListener(this);

        OfferPop.showPop(this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    private void showListData(){
        list = new ArrayList<Map<String, Object>>();
        // Each row gets a fresh map, so row i holds only offer_sex[i]; for example row 2 maps
        // "offer_sex" to the third value.
        for (int i=0; i<offer_sex.length; i++){
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("offer_sex", offer_sex[i]);
            list.add(map);
        }
        // Rebuilding the list creates a new adapter each call rather than updating the old one.
        offerGoodsAdapter = new OfferGoodAdapter(list, this);
        offer_goods_list.setAdapter(offerGoodsAdapter);
    }


    @Override
    public boolean OnLeftSliderLayoutInterceptTouch(MotionEvent ev) {
        // Returns true unconditionally, where the base class returns false.
        return true;
    }
}
