/*
 * Checks whether the package named by SERVICE_PACKAGE is installed, showing an install prompt when
 * it is not, and answers pay() from a static flag that setPaid changes.
 */
package com.sydedex.chatuidemo.db;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.sydedex.chatuidemo.R;

/**
 * Stand-in for the secure-payment (Alipay) plugin helper. It checks, as the plugin helper does,
 * whether the payment service is installed and prompts for it when it is not; it cannot take a
 * payment here, so every payment answers unpaid. Only a test may set the answer to paid
 * ({@link #setPaid(boolean)}).
 */
public class MobileSecurePayHelper {
	/** The package of the secure-payment service the plugin (PartnerConfig.ALIPAY_PLUGIN_NAME) installs. */
	static final String SERVICE_PACKAGE = "com.alipay.android.app";

	/**
	 * Static, so one setPaid call changes what pay() returns on every instance.
	 */
	private static boolean paid = false;

	private Context mContext;

	public MobileSecurePayHelper(Context context) {
		this.mContext = context;
	}

	/** Test hook: what {@link #pay()} answers. Nothing in the app calls it. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	/**
	 * Whether the secure-payment service is installed; when it is not, asks the user to install it
	 * (returns at once either way).
	 */
	public boolean detectMobile_sp() {
		boolean exist = isMobile_spExist();
		if (!exist) {
			// The OK button has no listener, so tapping it only closes the dialog; mContext must
			// be an Activity for the dialog to show.
			new AlertDialog.Builder(mContext)
					.setTitle(R.string.confirm_install_hint)
					.setMessage(R.string.confirm_install)
					.setPositiveButton("确定", null)
					.show();
		}
		return exist;
	}

	private boolean isMobile_spExist() {
		PackageManager manager = mContext.getPackageManager();
		// Scans every installed package with flags 0, so the cost grows with the number of
		// installed apps.
		for (PackageInfo info : manager.getInstalledPackages(0)) {
			if (SERVICE_PACKAGE.equals(info.packageName)) {
				return true;
			}
		}
		return false;
	}

	/** Pays through the service: the stand-in answers unpaid unless a test set it paid. */
	public boolean pay() {
		return paid;
	}
}
