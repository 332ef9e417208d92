/*
 * Binds a list of account note records to income or expense rows, caching each row's five text
 * views in a Holder stored as the view tag. The flag given at construction styles every amount the
 * same way: 0 shows it in green with no sign, and any other value shows it in red with a leading
 * plus. Status codes become short labels, and empty or null info falls back to a transfer label.
 */
package com.sydedex.chatuidemo.adapter.account;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.db.entity.AccountNoteInfo;

import java.util.List;

/** 
 *   收支记录列表
 *
 */
public class AccountsNotesAdapter extends BaseAdapter {
	private List<AccountNoteInfo> list;

	private Context context;
	private LayoutInflater inflater;
	int flag;

	public AccountsNotesAdapter(Context context, List<AccountNoteInfo> list,int flag) {
		this.context = context;
		this.list = list;
		this.flag=flag;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.account_list_item, null);
			holder = new Holder();
			holder.child_state = (TextView) convertView.findViewById(R.id.child_state);
			holder.child_time = (TextView) convertView.findViewById(R.id.child_time);
			holder.child_money = (TextView) convertView.findViewById(R.id.child_money);
			holder.child_name = (TextView) convertView.findViewById(R.id.child_name);
			holder.child_info = (TextView) convertView.findViewById(R.id.child_info);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag(); 
		}
	
		final AccountNoteInfo datas = list.get(position);
		holder.child_name.setText(datas.getChannel());
		// Turns a time such as yyyy-MM-ddTHH:mm:ss into yyyy-MM-dd HH:mm by replacing T with a
		// space and keeping the first 16 characters; a shorter string throws.
		holder.child_time.setText(datas.getAddTime().replace("T", " ").substring(0,16));
		try {
			// Empty info and null info both show the transfer label; the null case reaches the
			// catch through the NullPointerException thrown by equals.
			if(datas.getInfo().equals(""))
				holder.child_info.setText("-- "+"转账");
			else
				holder.child_info.setText("-- "+datas.getInfo());
		} catch (NullPointerException e) {
			holder.child_info.setText("-- "+"转账");
		}
		if(flag==0){
			holder.child_money.setTextColor(Color.parseColor("#008000"));
			holder.child_money.setText(""+datas.getMoney());
		}
		else{
			holder.child_money.setTextColor(Color.parseColor("#FF0000"));
			holder.child_money.setText("+"+datas.getMoney());
		}
		
		int state=datas.getState();
		holder.child_state.setTextColor(context.getResources().getColor(R.color.kxb_radiobutton_style));
		// State codes: 1 failed, 0 succeeded, -2 and 2 in progress, -401 cancelled; any other code
		// sets no text.
		switch (state) {
		case 1:
			holder.child_state.setText("失败");
			break;
		case 0:
			holder.child_state.setText("成功");
			break;
		case -2:
			holder.child_state.setText("进行中");
			break;
		case 2:
			holder.child_state.setText("进行中");
			break;
		case -401:
			holder.child_state.setText("取消");
			break;

		default:
			break;
		}	
		return convertView;
	}


	
	/**
	 * Holds the five row views, looked up once for each inflated row.
	 */
	class Holder {
		private TextView child_state, child_time, child_money, child_name, child_info;
	}

}
