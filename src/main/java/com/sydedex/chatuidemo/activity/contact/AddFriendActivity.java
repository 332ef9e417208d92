/*
 * Looks up one user by the typed name. searchContact sends the trimmed text to the server and
 * shows a progress indicator. handler then either opens that user's profile page with id, nickname
 * and photo, or says the user does not exist.
 */
package com.sydedex.chatuidemo.activity.contact;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.activity.near.SearchFriendInfo;
import com.sydedex.chatuidemo.task.GetAsnyRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加好友：按账号或手机号查找用户，找到后进入其资料页添加
 */
public class AddFriendActivity extends Activity {
	private EditText editText;
	private View indicator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_contact);
		editText = (EditText) findViewById(R.id.edit_note);
		indicator = findViewById(R.id.indicator);
	}

	public void searchContact(View view) {
		String name = editText.getText().toString().trim();
		// Blank or whitespace-only input is rejected before any request is made.
		if (TextUtils.isEmpty(name)) {
			Toast.makeText(this, "请输入用户名", Toast.LENGTH_SHORT).show();
			return;
		}
		indicator.setVisibility(View.VISIBLE);
		// Uri.encode escapes the name so spaces or non-ASCII text fit in the path.
		new GetAsnyRequest("http://api.example/User/GetSingelUserBy/" + Uri.encode(name), handler);
	}

	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			indicator.setVisibility(View.GONE);
			// what 0 is a successful reply. Any other value, or a body without UserId, falls
			// through to the not-found toast. NickName and Photo default to empty strings.
			if (msg.what == 0) {
				try {
					JSONObject user = new JSONObject(msg.obj.toString());
					Intent intent = new Intent(AddFriendActivity.this, SearchFriendInfo.class);
					intent.putExtra("uid", user.getString("UserId"));
					intent.putExtra("nickname", user.optString("NickName"));
					intent.putExtra("Photo", user.optString("Photo"));
					intent.putExtra("type", "user");
					startActivity(intent);
					return;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			Toast.makeText(AddFriendActivity.this, "用户不存在", Toast.LENGTH_SHORT).show();
		}
	};

	public void back(View view) {
		finish();
	}
}
