/*
 * Shows the saved bank cards in a grid, one cell each, with the bank and the last four digits of
 * the card number. It reads the list through AddBank.getCards and registers on the same
 * preferences file. Every write to that file therefore reloads the whole list and redraws the
 * grid.
 */
package com.sydedex.chatuidemo.adapter.choose;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.activity.setting.AddBank;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The user's bank cards (the ones AddBank saved), one grid cell each: bank and the card's last
 * four digits. The grid follows the saved list as it changes.
 */
public class WalletGridViewAdapter extends BaseAdapter implements SharedPreferences.OnSharedPreferenceChangeListener {
	private Context mContext;
	private SharedPreferences prefs;
	private JSONArray cards;

	public WalletGridViewAdapter(Context context) {
		mContext = context;
		prefs = context.getSharedPreferences(AddBank.PREFS, Context.MODE_PRIVATE);
		prefs.registerOnSharedPreferenceChangeListener(this);
		cards = AddBank.getCards(context);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// Any key change reloads everything, because the key is not checked.
		cards = AddBank.getCards(mContext);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return cards.length();
	}

	@Override
	public Object getItem(int position) {
		return cards.optJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.wallet_gridview_item, null);
		}
		JSONObject card = cards.optJSONObject(position);
		String number = card.optString("number");
		// "6222021234" shows as "1234". A number of four or fewer characters is shown whole, and a
		// missing number as an empty string.
		String tail = number.length() > 4 ? number.substring(number.length() - 4) : number;
		((TextView) convertView.findViewById(R.id.text)).setText(card.optString("bank") + "\n尾号 " + tail);
		return convertView;
	}
}
