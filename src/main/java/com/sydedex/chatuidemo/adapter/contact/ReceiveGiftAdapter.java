/*
 * Feeds an expandable list of money records: each group is one ReceiveGiftInfo shown as its month,
 * and its children are that group's ReceiveGiftDataInfo entries. Group and child views are bound
 * straight from the listGroup passed in, so the caller owns that list and must call
 * notifyDataSetChanged after changing it. The fixed type decides how every child row is labelled
 * and signed.
 */
package com.sydedex.chatuidemo.adapter.contact;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.utils.ReceiveGiftDataInfo;
import com.sydedex.chatuidemo.utils.ReceiveGiftInfo;

import java.util.List;

/**
 * Coin records grouped by month: one group per ReceiveGiftInfo, one child per record.
 * type tells which record list it shows: 1 top-ups, 2 withdrawals, 3 gifts received, 4 gifts
 * sent (0 while the first page is not in yet).
 */
public class ReceiveGiftAdapter extends BaseExpandableListAdapter {
	private Context context;
	private List<ReceiveGiftInfo> listGroup;
	/**
	 * Read on every child bind and set only in the constructor, so showing a different record kind
	 * needs a new adapter.
	 */
	private int type;

	public ReceiveGiftAdapter(Context context, List<ReceiveGiftInfo> listGroup, int type) {
		this.context = context;
		this.listGroup = listGroup;
		this.type = type;
	}

	@Override
	public int getGroupCount() {
		return listGroup.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		List<ReceiveGiftDataInfo> list = listGroup.get(groupPosition).getList();
		// A group whose list is null counts as having no children, so it still shows its month
		// header but expands to nothing.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return listGroup.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return listGroup.get(groupPosition).getList().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions and hasStableIds is false, so ids shift when groups are inserted
		// or removed.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated without a parent, so the list gives the root its layout params; recycled
			// headers skip this and only get their text reset.
			convertView = LayoutInflater.from(context).inflate(R.layout.gift_groupitem, null);
		}
		TextView month = (TextView) convertView.findViewById(R.id.month);
		month.setText(listGroup.get(groupPosition).getMonth() + "月");
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.gift_childitem, null);
		}
		ReceiveGiftDataInfo info = listGroup.get(groupPosition).getList().get(childPosition);
		TextView name = (TextView) convertView.findViewById(R.id.child_name);
		TextView money = (TextView) convertView.findViewById(R.id.child_money);
		TextView time = (TextView) convertView.findViewById(R.id.child_time);
		TextView detail = (TextView) convertView.findViewById(R.id.child_info);
		// Incoming kinds (1 and 3) get a plus sign and outgoing kinds (2 and 4) a minus sign, e.g.
		// type 2 with money 50 shows "-50"; kinds 3 and 4 also name the other party.
		switch (type) {
		case 1:
			name.setText("充值");
			money.setText("+" + info.getMoney());
			break;
		case 2:
			name.setText("提现");
			money.setText("-" + info.getMoney());
			break;
		case 3:
			name.setText("来自 " + info.getSideUserName());
			money.setText("+" + info.getMoney());
			break;
		case 4:
			name.setText("送给 " + info.getSideUserName());
			money.setText("-" + info.getMoney());
			break;
		default:
			// Any other type, including 0, shows the other party's name and the bare amount with
			// no sign.
			name.setText(info.getSideUserName());
			money.setText("" + info.getMoney());
			break;
		}
		String addTime = info.getAddTime();
		// The "T" between date and time becomes a space, e.g. "yyyy-MM-ddTHH:mm" turns into
		// "yyyy-MM-dd HH:mm"; a null time shows blank.
		time.setText(addTime == null ? "" : addTime.replace("T", " "));
		// The literal text "null" is treated like a missing product name, so it never appears in
		// the row.
		detail.setText(info.getProdName() == null || info.getProdName().equals("null") ? "" : info.getProdName());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true lets the list deliver child clicks to its listener.
		return true;
	}
}
