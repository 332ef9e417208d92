/*
 * Lists delivery addresses, showing name, mobile and city followed by address for each
 * AddressListInfo, with a delete action per row. A tap builds a delete request for that address's
 * id, passing the token and the adapter's handler, and stores in index where the address sits in
 * the list. When the handler later receives a positive number, it removes the entry at index from
 * the same list and refreshes. index is a single shared field, so it always describes the most
 * recent tap.
 */
package com.sydedex.chatuidemo.adapter.account;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.sydedex.chatuidemo.DemoApplication;
import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.activity.account.OrderConfirmationActivtity;
import com.sydedex.chatuidemo.task.GetAsnyRequest;
import com.sydedex.chatuidemo.utils.AddressListInfo;

import java.security.NoSuchAlgorithmException;
import java.util.List;

public class ReceivingAddressAdapter extends BaseAdapter {
	private Context context;
	private List<AddressListInfo> list_address;
	/**
	 * Rebuilt on every bind. If the digest throws, it keeps its previous value, which is null at
	 * first.
	 */
	private String tokenString = null;
	/**
	 * Written by the delete listener and read by the handler. A value of -1 means the address id
	 * was not found.
	 */
	private int index;

	public ReceivingAddressAdapter(Context context,
			List<AddressListInfo> list_address) {
		this.context = context;
		this.list_address = list_address;
	}

	@Override
	public int getCount() {
		return list_address.size();
	}

	@Override
	public Object getItem(int position) {
		return list_address.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.receiving_address_list_item, null);
			holder.receiving_name = (TextView) convertView
					.findViewById(R.id.receiving_name);
			holder.receiving_mobile = (TextView) convertView
					.findViewById(R.id.receiving_mobile);
			holder.receiving_address = (TextView) convertView
					.findViewById(R.id.receiving_address);
			holder.address_delete = (TextView) convertView
					.findViewById(R.id.address_delete);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// The token is the user id, a % separator and the MD5Encoding result of the id followed by
		// the password. It depends only on the current user, yet it is recomputed on every bind.
		try {
			tokenString = DemoApplication.getUserId(null) + "%"
					+ OrderConfirmationActivtity.MD5Encoding(DemoApplication.getUserId(null)
							+ DemoApplication.getInstance().getPassword());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		final AddressListInfo addressListInfo = list_address.get(position);
		holder.receiving_name.setText(addressListInfo.getName());
		holder.receiving_mobile.setText(addressListInfo.getMobile());
		holder.receiving_address.setText(addressListInfo.getCity()
				+ addressListInfo.getAddress());
		// The listener is replaced on each bind and captures this row's final addressListInfo, so
		// a recycled view deletes the address it currently shows.
		holder.address_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String url = "http://api.shop.example/v1/ChongSong/deleteAddress/"
						+ addressListInfo.getId();
				GetAsnyRequest getAsnyRequest = new GetAsnyRequest(url,
						handler, tokenString);
				// The position is found by id at tap time, not taken from the bound row position,
				// so it matches the list as it stands when tapped.
				index = getPosition(addressListInfo.getId());
			}
		});
		return convertView;
	}

	private static class Holder {
		TextView receiving_name;
		TextView receiving_mobile;
		TextView receiving_address;
		TextView address_delete;
	}

	/**
	 * Runs on the thread that created the adapter. For what 0, msg.obj must be numeric text, and
	 * any value above 0 counts as success. Non-numeric text makes Integer.valueOf throw
	 * NumberFormatException.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case -1:
				Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
				break;
			case 0:
				int msg1 = Integer.valueOf(msg.obj.toString());
				if (msg1 > 0) {
					Toast.makeText(context, "删除成功！", Toast.LENGTH_SHORT).show();
					// Removes by the index recorded at the last tap. If that index is -1, failure
					// is reported and nothing is removed.
					if (index != -1) {
						list_address.remove(index);
						ReceivingAddressAdapter.this.notifyDataSetChanged();

					} else {
						Toast.makeText(context, "删除失败...", Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					Toast.makeText(context, "删除失败!", Toast.LENGTH_SHORT).show();
				}
				break;
			}
		};
	};

	/**
	 * Linear scan that returns the index of the first entry with a matching id, or -1 when none
	 * matches or the list is empty.
	 */
	private int getPosition(int id) {
		for (int i = 0; i < list_address.size(); i++) {
			AddressListInfo addressListInfo = list_address.get(i);
			if (addressListInfo.getId() == id) {
				return i;
			}
		}
		return -1;

	}
}
