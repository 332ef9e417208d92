/*
 * Lets the user tick contacts for a new group. It snapshots the application's contact map into a
 * list so that row positions stay fixed. The ListView's multi-choice mode holds the ticks, and
 * each row's checkbox only mirrors that state. save maps the ticked positions back to usernames
 * and returns them as the newmembers string array.
 */
package com.sydedex.chatuidemo.activity.contact;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.sydedex.chatuidemo.DemoApplication;
import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.domain.User;

import java.util.ArrayList;
import java.util.List;

/**
 * 建群时选择群成员，结果放在 newmembers
 */
public class GroupPickContactsActivity extends Activity {
	private ListView listView;
	private List<User> contacts;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_pick_contacts);
		// The copy fixes the order once, so the position indexes used by save refer to the same
		// users that the rows showed.
		contacts = new ArrayList<User>(DemoApplication.getInstance().getContactList().values());
		listView = (ListView) findViewById(R.id.list);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listView.setAdapter(new ArrayAdapter<User>(this, R.layout.row_contact_with_checkbox, contacts) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(R.layout.row_contact_with_checkbox, parent, false);
				}
				// Rows are recycled, so the checkbox is always set from the ListView's checked
				// state, never kept on the view. Each row shows the nickname, or the username when
				// the nickname is empty.
				User user = getItem(position);
				((TextView) convertView.findViewById(R.id.name))
						.setText(TextUtils.isEmpty(user.getNick()) ? user.getUsername() : user.getNick());
				((CheckBox) convertView.findViewById(R.id.checkbox)).setChecked(listView.isItemChecked(position));
				return convertView;
			}
		});
		// In multiple-choice mode the ListView has already toggled the position before this runs,
		// so the checkbox just copies the new state.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				((CheckBox) view.findViewById(R.id.checkbox)).setChecked(listView.isItemChecked(position));
			}
		});
	}

	public void save(View view) {
		List<String> members = new ArrayList<String>();
		// Positions never ticked are absent from the array, and get returns false for them.
		SparseBooleanArray checked = listView.getCheckedItemPositions();
		for (int i = 0; i < contacts.size(); i++) {
			if (checked.get(i)) {
				members.add(contacts.get(i).getUsername());
			}
		}
		// An empty selection still returns RESULT_OK with an empty array.
		setResult(RESULT_OK, new Intent().putExtra("newmembers", members.toArray(new String[0])));
		finish();
	}

	public void back(View view) {
		finish();
	}
}
