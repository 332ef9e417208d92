/*
 * Catches the back key before the input method sees it. When the key is released while this view
 * has focus, it hides the soft keyboard, drops focus and consumes the key.
 */
package com.sydedex.chatuidemo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * An EditText that gives up its focus on the back key while the soft keyboard is up, so the
 * first back closes the comment box instead of leaving the screen.
 */
public class EditTextPreIme extends EditText {

	public EditTextPreIme(Context context) {
		super(context);
	}

	public EditTextPreIme(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EditTextPreIme(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && isFocused()) {
			InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getWindowToken(), 0);
			clearFocus();
			// Returning true keeps this back key from reaching the input method or the activity;
			// any other key, or back while not focused, goes the usual way.
			return true;
		}
		return super.onKeyPreIme(keyCode, event);
	}
}
