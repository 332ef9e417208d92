/*
 * Searches the text messages of the conversation named by ChatActivity.toChatUsername as the user
 * types. Every text change reruns search, which rebuilds found and refreshes the adapter that
 * wraps it. Non-text messages are skipped.
 */
package com.sydedex.chatuidemo.activity.near;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.sydedex.chatuidemo.activity.contact.ChatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 查找当前聊天的聊天记录
 */
public class SearchContent extends Activity {
	private ArrayAdapter<String> adapter;
	/**
	 * The adapter holds this same list, so it is cleared and refilled in place, never replaced.
	 */
	private final List<String> found = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.sydedex.chatuidemo.R.layout.search_content);
		EditText query = (EditText) findViewById(com.sydedex.chatuidemo.R.id.query);
		ListView list = (ListView) findViewById(com.sydedex.chatuidemo.R.id.list);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, found);
		list.setAdapter(adapter);
		query.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Runs on every keystroke, so each change scans every message getAllMessages
				// returns.
				search(s.toString());
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});
	}

	private void search(String key) {
		found.clear();
		// An empty query, or no current chat, leaves the list empty.
		if (key.length() > 0 && ChatActivity.toChatUsername != null) {
			for (EMMessage message : EMChatManager.getInstance().getConversation(ChatActivity.toChatUsername)
					.getAllMessages()) {
				if (message.getType() == EMMessage.Type.TXT) {
					String text = ((TextMessageBody) message.getBody()).getMessage();
					// Matching is a case-sensitive substring test, so "Hi" does not find "hi".
					if (text.contains(key)) {
						found.add(text);
					}
				}
			}
		}
		adapter.notifyDataSetChanged();
	}

	public void back(View view) {
		finish();
	}
}
