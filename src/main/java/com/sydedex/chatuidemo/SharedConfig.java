/*
 * Gives access to the app's private preferences file "config", which holds flags such as the
 * first-run "First" value.
 */
package com.sydedex.chatuidemo;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用配置（是否第一次进入等）
 */
public class SharedConfig {

	private final SharedPreferences shared;

	public SharedConfig(Context context) {
		shared = context.getSharedPreferences("config", Context.MODE_PRIVATE);
	}

	public SharedPreferences GetConfig() {
		return shared;
	}
}
