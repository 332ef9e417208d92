/*
 * Dialog-styled menu for a long-pressed text message: it shows the menu layout, and its collect
 * button hands the launching intent back unchanged with RESULT_OK, so the caller gets back
 * whatever extras it packed.
 */
package com.sydedex.chatuidemo.activity.contact;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.sydedex.chatuidemo.R;

/**
 * 长按文字消息的菜单（对话框样式）：收藏后以 RESULT_OK 带回所给的 position
 */
public class ContextMenu extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.context_menu_for_text);
	}

	/** 收藏 */
	public void collect(View view) {
		setResult(RESULT_OK, getIntent());
		finish();
	}
}
