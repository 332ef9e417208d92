/*
 * Sends text by SMS, using the multipart call when the platform splits it into more than one
 * message.
 */
package com.sydedex.chatuidemo.activity.near;

import java.util.ArrayList;

import android.telephony.SmsManager;

/**
 * Sends a text message from this phone.
 */
public class SMSSend {

	public void testSend(String phone, String text) {
		SmsManager smsManager = SmsManager.getDefault();
		ArrayList<String> parts = smsManager.divideMessage(text);
		// No sent or delivery intents are passed, so the outcome is not reported.
		if (parts.size() > 1)
			smsManager.sendMultipartTextMessage(phone, null, parts, null, null);
		else
			smsManager.sendTextMessage(phone, null, text, null, null);
	}
}
