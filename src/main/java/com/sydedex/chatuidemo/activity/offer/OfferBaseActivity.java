/*
 * Base for the offer screens: a left slide-out menu of nine entries, a filter dialog and a
 * two-press back exit. Subclasses call setContentView in their own onCreate. onResume then binds
 * the slider, open button, title and menu list from that layout. It also rebuilds the menu data
 * and installs a handler that finishes the current screen and opens the chosen one.
 */
package com.sydedex.chatuidemo.activity.offer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.adapter.others.ListViewAdapter;
import com.sydedex.chatuidemo.utils.ListItem;
import com.sydedex.chatuidemo.widget.LeftSliderLayout;

import java.util.ArrayList;
import java.util.List;

public class OfferBaseActivity extends Activity implements LeftSliderLayout.OnLeftSliderLayoutStateListener, View.OnClickListener {
    private static final String TAG = "BaseActivity";
    private ListView mListView;
    private ImageView mOpenButton;
    private List<ListItem> mDataList;
    private TextView mTitleText;
    private LeftSliderLayout leftSliderLayout;

    private View horizontalScrollView;
    /**
     * Milliseconds allowed between two back presses for the second one to exit.
     */
    private long waitTime = 2000;
    /**
     * Starting at 0 makes the first back press always show the toast, since the current time minus
     * 0 far exceeds 2000.
     */
    private long touchTime = 0;
    private Intent intent;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        horizontalScrollView = findViewById(R.id.main_horizontal_scroll_view);

    }

    /**
     * Starts the target screen without finishing this one; the menu handler calls finish itself
     * first.
     */
    public void intentActivity(Class<?> toClasss){
        intent = new Intent(this, toClasss);
        startActivity(intent);
    }

    /**
     * Runs after the subclass's onCreate, so the lookups in bindView find views in the subclass
     * layout; every resume rebinds them and builds a new adapter and listener.
     */
    protected void onResume() {
        super.onResume();
        bindView();
        initialDataList();

        ListViewAdapter listViewAdapter = new ListViewAdapter(this, mDataList);
        mListView.setAdapter(listViewAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // finish runs before the switch, so the current screen is closed for every
                // position, including the default case.
                OfferBaseActivity.this.finish();
                // Position i matches the menu item built with image type i in initialDataList. For
                // example, position 4 titles the page and opens OfferAlreadyjuanList.
                switch (position) {
                    case 0:
                        mTitleText.setText(getText(R.string.offer_goods));
                        intentActivity(OfferGoods.class);
                        break;
                    case 1:
                        mTitleText.setText(getText(R.string.offer_money));
                        intentActivity(OfferMoney.class);
                        break;
                    case 2:
                        mTitleText.setText(getText(R.string.offer_special_defficult));
                        intentActivity(OfferSpecialDefficult.class);
                        break;
                    case 3:
                        mTitleText.setText(getText(R.string.offer_special_offer));
                        intentActivity(OfferSpecialOffer.class);
                        break;
                    case 4:
                        mTitleText.setText(getText(R.string.offer_alreadyjuan_list));
                        intentActivity(OfferAlreadyjuanList.class);
                        break;
                    case 5:
                        mTitleText.setText(getText(R.string.offer_alreadyzhu_list));
                        intentActivity(OfferAlreadyzhuList.class);
                        break;
                    case 6:
                        mTitleText.setText(getText(R.string.offer_angel));
                        intentActivity(OfferAngel.class);
                        break;
                    case 7:
                        mTitleText.setText(getText(R.string.offer_goods_line));
                        intentActivity(OfferGoodLine.class);
                        break;
                    case 8:
                        mTitleText.setText(getText(R.string.offer_money_line));
                        intentActivity(OfferMoneyLine.class);
                        break;
                    default:
                        leftSliderLayout.close();
                        break;

                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the filter row's id is handled; clicks from any other view do nothing.
        switch (v.getId()) {
            case R.id.offer_condition_filter:
                AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                alertDialog.setCancelable(true);
                // show comes first so the dialog's window has its own content before the inflated
                // filter layout is added on top of it.
                alertDialog.show();

                Window window = alertDialog.getWindow();
                View view = View.inflate(this, R.layout.offer_condition_pop, null);
                WindowManager.LayoutParams para = new WindowManager.LayoutParams();
                para.x = 0;
                // The filter view is added with these params (x 0, y 200), and the window is then
                // pinned to the right edge by its gravity.
                para.y = 200;
                window.addContentView(view, para);
                window.setGravity(Gravity.RIGHT);
                break;
            default:
                ;
        }
    }

    @Override
    public void OnLeftSliderLayoutStateChanged(boolean bIsOpen) {
        if (bIsOpen) {
            Log.d(TAG, " leftsilder is open");
        } else {
            Log.d(TAG, " leftsilder is close");
        }
    }

    @Override
    public boolean OnLeftSliderLayoutInterceptTouch(MotionEvent ev) {
        // Base default; every subclass shown overrides this to return true.
        return false;
    }

    private void initialDataList() {
        mDataList = new ArrayList<ListItem>();
        // i runs from 0 through 8, giving nine items with image types 0 to 8, one per switch case
        // in onResume.
        for (int i = 0; i <= 8; i++) {
            ListItem data = new ListItem();
            data.setImageType(i);
            mDataList.add(data);
        }
    }


    private void bindView() {
        // Each id must exist in the subclass's layout; the button below toggles the slider between
        // open and closed.
        leftSliderLayout = (LeftSliderLayout) findViewById(R.id.main_slider_layout);
        leftSliderLayout.setOnLeftSliderLayoutListener(this);
        mOpenButton = (ImageView) findViewById(R.id.openButton);
        mTitleText = (TextView) findViewById(R.id.titleText);
        mListView = (ListView) findViewById(R.id.listTab);
        mOpenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftSliderLayout.isOpen()) {
                    leftSliderLayout.close();
                } else {
                    leftSliderLayout.open();
                }
            }
        });


    }

    public void openLeftSlider(boolean bOpen) {
        if (bOpen) {
            // Delegates directly, so calling this before onResume has bound leftSliderLayout finds
            // it still null.
            leftSliderLayout.open();
        } else {
            leftSliderLayout.close();
        }
    }

    public void enableSlider(boolean bEnable) {
        if (bEnable) {
            leftSliderLayout.enableSlide(true);
        } else {
            leftSliderLayout.enableSlide(false);
        }
    }


    @Override
    public void onBackPressed() {
        // Example: with touchTime 0, a press at 10000 ms shows the toast and stores 10000. A press
        // at 11500 differs by 1500, under 2000, so it finishes; a press at 12500 instead shows the
        // toast again and restarts the window.
        long currentTime = System.currentTimeMillis();
        if ((currentTime - touchTime) >= waitTime) {
            Toast.makeText(this, "再按一次返回", Toast.LENGTH_SHORT).show();
            touchTime = currentTime;
        } else {
            finish();
        }

    }

}
