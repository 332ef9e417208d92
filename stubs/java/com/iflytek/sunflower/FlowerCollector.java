// Stand-in for the iFlytek analytics SDK's FlowerCollector: analytics, nothing is recorded or sent.
package com.iflytek.sunflower;

import android.content.Context;

public class FlowerCollector {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }
}
