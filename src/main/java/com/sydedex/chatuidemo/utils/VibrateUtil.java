/*
 * Vibrates the device for the given number of milliseconds through the system vibrator service.
 */
package com.sydedex.chatuidemo.utils;

import android.content.Context;
import android.os.Vibrator;

public class VibrateUtil {

	public static void Vibrate(final Context context, int milliseconds) {
		//获取系统震动服务
		Vibrator vib =(Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		vib.vibrate(milliseconds);
	}
}
