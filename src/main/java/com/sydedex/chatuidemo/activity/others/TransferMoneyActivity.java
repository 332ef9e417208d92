/*
 * Lists the user's contacts so one can be picked for a transfer. onCreate builds two parallel
 * lists: friends holds each User, and names holds the label shown for it, so a clicked position
 * selects the matching User. The pick is sent to Transfer2FriendActivity as extras, and this
 * screen then closes.
 */
package com.sydedex.chatuidemo.activity.others;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.sydedex.chatuidemo.Constant;
import com.sydedex.chatuidemo.DemoApplication;
import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.domain.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 转账: pick the friend to send money to; Transfer2FriendActivity then takes the amount and the
 * pay password.
 */
public class TransferMoneyActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private ImageView back;
	private ListView list;
	/**
	 * Kept index-aligned with names: both gain an entry in the same loop step, and skipped entries
	 * are added to neither.
	 */
	private List<User> friends = new ArrayList<User>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.transfermoney);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		list = (ListView) findViewById(R.id.list);
		List<String> names = new ArrayList<String>();
		Map<String, User> contacts = DemoApplication.getInstance().getContactList();
		// A null contact list gives an empty picker instead of an error.
		if (contacts != null) {
			for (User user : contacts.values()) {
				String username = user.getUsername();
				// The contact list also holds the entries for new friends, groups and companies.
				if (username == null || username.equals(Constant.NEW_FRIENDS_USERNAME)
						|| username.equals(Constant.GROUP_USERNAME) || username.equals(Constant.BUSINESS_USERNAME)) {
					continue;
				}
				friends.add(user);
				// Every row gets a label: the nickname when set, otherwise the username.
				names.add(user.getNick() != null ? user.getNick() : username);
			}
		}
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		list.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		User user = friends.get(position);
		Intent intent = new Intent(this, Transfer2FriendActivity.class);
		// friendName is the raw nickname, so it is null for a contact whose row showed the
		// username.
		intent.putExtra("friendName", user.getNick());
		intent.putExtra("friendPhoto", user.getPhoto());
		intent.putExtra("username", user.getUsername());
		startActivity(intent);
		// Finishing here means going back from the amount screen skips this picker.
		finish();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		}
	}
}
