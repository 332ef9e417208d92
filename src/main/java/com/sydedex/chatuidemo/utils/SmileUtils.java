/*
 * Turns each "[ee_N]" token in a text into a picture span, looking the drawable up by name at run
 * time.
 */
package com.sydedex.chatuidemo.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import android.content.Context;
import android.text.Spannable;
import android.text.style.ImageSpan;

/**
 * Shows the emoticons of a chat text as pictures. An emoticon is written in the text as
 * "[ee_N]", the name of its drawable (R.drawable.ee_1 ...) in brackets.
 */
public class SmileUtils {
	/**
	 * Group 1 is the name without brackets, e.g. "[ee_12]" gives "ee_12".
	 */
	private static final Pattern SMILE = Pattern.compile("\\[(ee_\\d+)\\]");
	private static final Spannable.Factory spannableFactory = Spannable.Factory.getInstance();

	public static Spannable getSmiledText(Context context, CharSequence text) {
		Spannable spannable = spannableFactory.newSpannable(text);
		Matcher matcher = SMILE.matcher(text);
		while (matcher.find()) {
			int resId = context.getResources().getIdentifier(matcher.group(1), "drawable",
					context.getPackageName());
			// 0 means no drawable has that name, so the token stays as plain text.
			if (resId != 0) {
				// The span covers the brackets too, so the whole token shows as one picture.
				spannable.setSpan(new ImageSpan(context, resId), matcher.start(), matcher.end(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannable;
	}
}
