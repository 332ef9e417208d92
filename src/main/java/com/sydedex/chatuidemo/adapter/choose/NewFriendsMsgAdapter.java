/*
 * Shows friend requests, one row each, with the sender's name, the reason for the request and a
 * status button. A pending request gets an enabled "同意" button that hands the message to the
 * hosting activity's EnterMyGroup. A handled request shows a disabled button with its outcome.
 */
package com.sydedex.chatuidemo.adapter.choose;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.activity.others.NewFriendsMsgActivity;
import com.sydedex.chatuidemo.domain.InviteMessage;
import com.sydedex.chatuidemo.domain.InviteMessage.InviteMesageStatus;

import java.util.List;

/**
 * 新的朋友（好友申请）列表：未处理的申请可点“同意”，进入分组与备注后接受
 */
public class NewFriendsMsgAdapter extends ArrayAdapter<InviteMessage> {
	private final Context context;

	public NewFriendsMsgAdapter(Context context, int textViewResourceId, List<InviteMessage> objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.row_invite_msg, parent, false);
		}
		final InviteMessage msg = getItem(position);
		TextView name = (TextView) convertView.findViewById(R.id.name);
		TextView reason = (TextView) convertView.findViewById(R.id.message);
		Button status = (Button) convertView.findViewById(R.id.user_state);
		// Falls back to the sender id when there is no nickname.
		name.setText(TextUtils.isEmpty(msg.getNickname()) ? msg.getFrom() : msg.getNickname());
		reason.setText(msg.getReason());
		// Rows are reused, so both branches set the text, the enabled state and the click
		// listener. Otherwise a recycled row could keep an earlier request's listener.
		if (msg.getStatus() == InviteMesageStatus.BEINVITEED) {
			status.setText("同意");
			status.setEnabled(true);
			// The context must be a NewFriendsMsgActivity, or the click fails with
			// ClassCastException.
			status.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((NewFriendsMsgActivity) context).EnterMyGroup(msg);
				}
			});
		} else {
			// Any status other than pending or agreed is shown as "已拒绝".
			status.setText(msg.getStatus() == InviteMesageStatus.AGREED ? "已同意" : "已拒绝");
			status.setEnabled(false);
			status.setOnClickListener(null);
		}
		return convertView;
	}
}
