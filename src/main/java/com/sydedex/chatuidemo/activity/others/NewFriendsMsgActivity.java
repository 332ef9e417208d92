/*
 * Lists stored friend-invitation messages. display loads every message from InviteMessgeDao and
 * gives the list a new adapter. It runs in onCreate and again on each onResume through
 * DisplayTask. EnterMyGroup opens ManageFriend to agree to a chosen invitation.
 */
package com.sydedex.chatuidemo.activity.others;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.activity.contact.ManageFriend;
import com.sydedex.chatuidemo.adapter.choose.NewFriendsMsgAdapter;
import com.sydedex.chatuidemo.db.InviteMessgeDao;
import com.sydedex.chatuidemo.domain.InviteMessage;

import java.util.List;

public class NewFriendsMsgActivity extends Activity {

	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_friends_msg);
		listView = (ListView) findViewById(R.id.list);
		display();
	}

	/**
	 * Passes the invitation under "Msg" with Handle set to "agree".
	 */
	public void EnterMyGroup(InviteMessage msg) {
		Intent it = new Intent(this, ManageFriend.class);
		it.putExtra("Handle", "agree");
		it.putExtra("Msg", msg);
		startActivity(it);
	}

	public void back(View view) {
		finish();
	}

	private void display() {
		InviteMessgeDao dao = new InviteMessgeDao(this);
		final List<InviteMessage> msgs = dao.getMessagesList();

		// Calls toString on the returned list, so getMessagesList must not return null.
		Log.d("TAG", msgs.toString());

		NewFriendsMsgAdapter adapter = new NewFriendsMsgAdapter(this, 1, msgs);
		listView.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		new DisplayTask().execute("");
	}

	/**
	 * doInBackground does no work, so the task only defers display to onPostExecute on the main
	 * thread, where the DAO read also runs.
	 */
	class DisplayTask extends AsyncTask<Object, Object, String> {

		@Override
		protected String doInBackground(Object... params) {
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			display();
		}

	}
}
