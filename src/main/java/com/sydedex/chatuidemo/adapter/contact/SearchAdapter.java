/*
 * Shows contacts and filters them as the user types. The constructor copies the given list twice:
 * once as the adapter's displayed items and once as the full set that every search scans. Each
 * filter pass builds a new match list from the full set and swaps it into the displayed items, so
 * narrowing a search never loses users.
 */
package com.sydedex.chatuidemo.adapter.contact;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.domain.User;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人搜索结果：按昵称、备注或账号过滤
 */
public class SearchAdapter extends ArrayAdapter<User> {
	private final int resource;
	/**
	 * Never changed after construction; every search starts from it, not from what is currently
	 * shown.
	 */
	private final List<User> all;
	private Filter filter;

	public SearchAdapter(Context context, int resource, List<User> users) {
		super(context, resource, new ArrayList<User>(users));
		this.resource = resource;
		this.all = new ArrayList<User>(users);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
		}
		User user = getItem(position);
		String info = user.getInfo();
		// The shown name is info when it holds real text, else nick, else username; an info of
		// "null" counts as empty.
		String nick = !TextUtils.isEmpty(info) && !info.equals("null") ? info : user.getNick();
		((TextView) convertView.findViewById(R.id.name)).setText(TextUtils.isEmpty(nick) ? user.getUsername() : nick);
		return convertView;
	}

	@Override
	public Filter getFilter() {
		if (filter == null) {
			filter = new Filter() {
				@Override
				protected FilterResults performFiltering(CharSequence prefix) {
					// Lowercased once here, and contains lowercases each field, so matching
					// ignores case: key "li" matches the nick "Lily".
					String key = prefix == null ? "" : prefix.toString().toLowerCase();
					List<User> found = new ArrayList<User>();
					for (User user : all) {
						// A user is added once even when several fields match, because the checks
						// short-circuit into a single add.
						if (contains(user.getNick(), key) || contains(user.getInfo(), key)
								|| contains(user.getUsername(), key)) {
							found.add(user);
						}
					}
					FilterResults results = new FilterResults();
					results.values = found;
					results.count = found.size();
					return results;
				}

				@SuppressWarnings("unchecked")
				@Override
				protected void publishResults(CharSequence constraint, FilterResults results) {
					// Runs on the UI thread after performFiltering has finished on a worker
					// thread, and replaces all displayed items with the matches.
					clear();
					addAll((List<User>) results.values);
					notifyDataSetChanged();
				}
			};
		}
		return filter;
	}

	/**
	 * Null fields never match, whatever the key.
	 */
	private static boolean contains(String value, String key) {
		return value != null && value.toLowerCase().contains(key);
	}
}
