/*
 * Filters the contacts in ContactlistFragment.contactList as the user types and opens a chat with
 * the result that is tapped. Each text change switches between a hint panel and the result list,
 * then passes the text to the adapter's filter. The keyboard is forced open on start. Typing can
 * only begin after onCreate has finished, so the adapter exists before the text watcher first
 * runs.
 */
package com.sydedex.chatuidemo.activity.contact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.adapter.contact.SearchAdapter;

/**
 * 搜索功能界面
 * 
 * 
 */
public class ContactSearch extends Activity {

	private EditText searchText;
	private SearchAdapter adapter;
	private ImageButton clearSearch;
	private TextView cancelBack;
	private ListView search_list;
	private LinearLayout search_tip;
	private InputMethodManager inputMethodManager; // 软键盘管理类

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.contact_search);

		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		init();
		// 展开软键盘
		inputMethodManager.showSoftInput(searchText, InputMethodManager.SHOW_FORCED);
		// The adapter is built over ContactlistFragment.contactList, which must already be set
		// when this page starts.
		adapter = new SearchAdapter(this, R.layout.row_search_info, ContactlistFragment.contactList);
		search_list.setAdapter(adapter);
		// The list starts hidden to match the empty search box. Only the text watcher shows it.
		search_list.setVisibility(View.GONE);
	}

	/**
	 * 初始化各种控件
	 */
	private void init() {
		searchText = (EditText) findViewById(R.id.search_content);
		clearSearch = (ImageButton) findViewById(R.id.search_clear);
		cancelBack = (TextView) findViewById(R.id.back_to_contact);
		search_list = (ListView) findViewById(R.id.search_list);
		search_tip = (LinearLayout) findViewById(R.id.search_tip);

		// 搜索框里内容的监听
		searchText.addTextChangedListener(new TextWatcher() {
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						// Non-empty text shows the clear button and the results, and empty text
						// brings back the hint. The filter runs in both cases, so clearing resets
						// the adapter to an empty query.
						if (s.length() > 0) {
							clearSearch.setVisibility(View.VISIBLE);
							search_tip.setVisibility(View.GONE);
							search_list.setVisibility(View.VISIBLE);
						} else {
							clearSearch.setVisibility(View.INVISIBLE);
							search_tip.setVisibility(View.VISIBLE);
							search_list.setVisibility(View.GONE);
						}
						adapter.getFilter().filter(s);
					}
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						
					}
					public void afterTextChanged(Editable arg0) {
					}
				});

		// 搜索框中清除button的点击事件,设置成搜索对象也可清空
		clearSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the text also fires onTextChanged, which sets these same visibilities
				// and refilters.
				searchText.getText().clear();
				clearSearch.setVisibility(View.INVISIBLE);
				search_list.setVisibility(View.GONE);
				search_tip.setVisibility(View.VISIBLE);
			}
		});

		// 取消搜索，关闭搜索界面
		cancelBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 点击对应的item开始聊天
		search_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// arg2 indexes the adapter's current filtered items, so the tapped row maps to the
				// matching contact. The search page then finishes, so going back skips it.
				Intent intent = new Intent(ContactSearch.this, ChatActivity.class);
				intent.putExtra("userId", adapter.getItem(arg2).getUsername());
				intent.putExtra("usernick", adapter.getItem(arg2).getNick());
				startActivity(intent);
				finish();
			}
		});

	}

	/*
	 * 消费空白界面的点击事件，不关闭界面
	 * 
	 * @see android.app.Activity#onTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}
}
