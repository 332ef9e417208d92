// Stand-in for the Umeng analytics SDK's MobclickAgent: analytics, nothing is recorded or sent.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    /**
     * Does nothing, unlike Umeng, which enables error reporting.
     */
    public static void onError(Context context) {
    }
}
