/*
 * Keeps an activity's window and, once tinting is switched on, paints that window's status bar
 * with a colour resource.
 */
package com.sydedex.chatuidemo.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colours the status bar of an activity.
 */
public class SystemBarTintManager {
	private Window window;
	private boolean statusBarTintEnabled;

	public SystemBarTintManager(Context context) {
		// The context must be an Activity; any other Context fails here with a ClassCastException.
		window = ((Activity) context).getWindow();
	}

	public void setStatusBarTintEnabled(boolean enabled) {
		statusBarTintEnabled = enabled;
	}

	/**
	 * Sets the colour resource res as the status bar's colour, if tinting is enabled.
	 */
	public void setStatusBarTintResource(int res) {
		// Window.setStatusBarColor exists only from API 21, so older devices and a disabled
		// manager leave the bar as it is.
		if (!statusBarTintEnabled || Build.VERSION.SDK_INT < 21)
			return;
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(window.getContext().getResources().getColor(res));
	}
}
