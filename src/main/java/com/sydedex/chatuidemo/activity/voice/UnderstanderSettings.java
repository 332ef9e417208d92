/*
 * Settings screen for speech understanding whose values are stored in the preferences file
 * PREFER_NAME rather than the default one.
 */
package com.sydedex.chatuidemo.activity.voice;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.Window;

import com.sydedex.chatuidemo.R;

/**
 * 语义理解设置：语言、前后端点超时、标点（R.xml.understand_setting），保存在 PREFER_NAME 中。
 */
public class UnderstanderSettings extends PreferenceActivity {
    public static final String PREFER_NAME = "com.iflytek.setting";

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Must come before addPreferencesFromResource so that the preferences read and write that
        // file.
        getPreferenceManager().setSharedPreferencesName(PREFER_NAME);
        addPreferencesFromResource(R.xml.understand_setting);
    }
}
