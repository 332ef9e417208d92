/*
 * Shows a title-less layout, immediately hands a fixed APK download address to the system viewer,
 * and finishes itself on its first onResume so only the opened viewer remains.
 */
package com.sydedex.chatuidemo.activity.others;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;

import com.sydedex.chatuidemo.R;

public class MainZhishu extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_top_zhishu);
		init();
	}

	
	private void init() {
		String url = "http://apps.example/app/zhishu/zhishu.apk";
		Uri uri = Uri.parse(url);
		Intent viewIntent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(viewIntent);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MainZhishu.this.finish();
	}
}
