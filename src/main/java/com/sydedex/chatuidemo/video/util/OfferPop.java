/*
 * Shows a bottom bar of two radio buttons in a PopupWindow over an offer screen. showPop waits
 * until the window is attached, then addButton makes one equal-width button per target screen. A
 * button is checked when its screen is the current one. Clicking the other button dismisses the
 * bar, finishes this screen and opens the target through OfferBaseActivity.
 */
package com.sydedex.chatuidemo.video.util;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.activity.offer.OfferBaseActivity;
import com.sydedex.chatuidemo.activity.offer.OfferGoods;
import com.sydedex.chatuidemo.activity.offer.OfferMoney;

/**
 * The offer screens' pop-up bar at the bottom: "donate goods" and "donate money", each opening its
 * offer screen in place of the current one, as the slider menu does.
 */
public class OfferPop {

    /** Called from onCreate: the bar shows once the screen's window is attached. */
    public static void showPop(final Activity activity) {
        final View decor = activity.getWindow().getDecorView();
        // post runs after the view is attached; showing a PopupWindow before the window has a
        // token throws.
        decor.post(new Runnable() {
            @Override
            public void run() {
                // The screen may have finished, or may still have no window, by the time the
                // posted code runs.
                if (activity.isFinishing() || decor.getWindowToken() == null) {
                    return;
                }
                RadioGroup bar = new RadioGroup(activity);
                bar.setOrientation(RadioGroup.HORIZONTAL);
                final PopupWindow pop = new PopupWindow(bar, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                addButton(activity, pop, bar, R.string.offer_goods, OfferGoods.class);
                addButton(activity, pop, bar, R.string.offer_money, OfferMoney.class);
                // A transparent background, color 0.
                pop.setBackgroundDrawable(new ColorDrawable(0));
                // Touches outside the bar do not dismiss it.
                pop.setOutsideTouchable(false);
                pop.showAtLocation(decor, Gravity.BOTTOM, 0, 0);
            }
        });
    }

    private static void addButton(final Activity activity, final PopupWindow pop, RadioGroup bar, int text,
                                  final Class<?> screen) {
        RadioButton button = new RadioButton(activity, null, 0, R.style.offer_pop_radio);
        button.setText(text);
        button.setChecked(activity.getClass() == screen);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity.getClass() == screen) {
                    return;
                }
                // Dismissed before finishing so the popup does not outlive its screen's window.
                // The cast on the next line needs the activity to extend OfferBaseActivity.
                pop.dismiss();
                activity.finish();
                ((OfferBaseActivity) activity).intentActivity(screen);
            }
        });
        // Width 0 with weight 1 gives each of the two buttons half of the bar.
        bar.addView(button, new RadioGroup.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }
}
