// Stand-in for the iFlytek speech cloud SDK's SpeechUtility: the SDK's set-up; there is no speech cloud,
// the recognizer dialog takes typed words instead.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private static SpeechUtility utility;
    private final String params;

    private SpeechUtility(String params) {
        this.params = params;
    }

    /** params is "appid=..." (any id is taken). */
    public static synchronized SpeechUtility createUtility(Context context, String params) {
        utility = new SpeechUtility(params);
        return utility;
    }

    public static SpeechUtility getUtility() {
        return utility;
    }

    public String getParameter(String key) {
        for (String pair : params == null ? new String[0] : params.split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).trim().equals(key)) {
                return pair.substring(eq + 1).trim();
            }
        }
        return null;
    }
}
