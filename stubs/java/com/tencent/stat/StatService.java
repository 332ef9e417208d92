// Stand-in for the Tencent MTA analytics SDK's StatService: analytics, nothing is recorded or sent.
package com.tencent.stat;

import android.content.Context;

public class StatService {
    /**
     * Empty here, unlike MTA, which reports the throwable.
     */
    public static void reportException(Context context, Throwable throwable) {
    }

    public static void trackCustomEvent(Context context, String event, String... args) {
    }
}
