/*
 * Shows the capture layout with no scanning logic in code; the back method, taking the clicked
 * View, just closes the screen.
 */
package com.sydedex.chatuidemo.activity.others;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.sydedex.chatuidemo.R;

/**
 * 扫一扫。相机是设备，这里是它的替身：只说明无法扫描，可返回
 */
public class MipcaActivityCapture extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
	}

	public void back(View view) {
		finish();
	}
}
