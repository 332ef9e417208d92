/*
 * Renders one conversation's messages: count and items are read from the EMConversation by
 * position on each call, so refresh only needs to tell the list to redraw. getItemViewType sorts a
 * message into sent or received, text or image; getView inflates the matching layout, shows a
 * timestamp after gaps, sets the avatar and the sender or send-status views, then fills the text
 * or starts LoadImageTask for the picture.
 */
package com.sydedex.chatuidemo.adapter.others;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.DateUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sydedex.chatuidemo.Constant;
import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.activity.account.LoginActivity;
import com.sydedex.chatuidemo.activity.contact.ChatActivity;
import com.sydedex.chatuidemo.task.LoadImageTask;
import com.sydedex.chatuidemo.utils.SmileUtils;

import java.util.Date;

/**
 * 聊天消息列表的适配器：文字和图片（含红包、礼物）消息，发出的在右，收到的在左
 */
public class MessageAdapter extends BaseAdapter {
	/**
	 * These values double as indexes into the layouts array in getView, so their order must match
	 * it and stay within the 4 that getViewTypeCount declares.
	 */
	private static final int TYPE_SENT_TXT = 0;
	private static final int TYPE_RECV_TXT = 1;
	private static final int TYPE_SENT_IMAGE = 2;
	private static final int TYPE_RECV_IMAGE = 3;
	/** 两条消息相隔超过这个时间（毫秒）才显示时间 */
	private static final long TIME_GAP = 30 * 1000;

	private final Context context;
	private final LayoutInflater inflater;
	private final EMConversation conversation;
	private final int chatType;

	public MessageAdapter(Context context, String username, int chatType) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.conversation = EMChatManager.getInstance().getConversation(username);
		this.chatType = chatType;
	}

	/** 会话有变化时刷新列表 */
	public void refresh() {
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return conversation.getMsgCount();
	}

	@Override
	public EMMessage getItem(int position) {
		return conversation.getMessage(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 4;
	}

	@Override
	public int getItemViewType(int position) {
		EMMessage message = getItem(position);
		boolean sent = message.direct == EMMessage.Direct.SEND;
		// Every non-image type, not only text, gets a text layout, so its body must be a
		// TextMessageBody when getView casts it.
		if (message.getType() == EMMessage.Type.IMAGE) {
			return sent ? TYPE_SENT_IMAGE : TYPE_RECV_IMAGE;
		}
		return sent ? TYPE_SENT_TXT : TYPE_RECV_TXT;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EMMessage message = getItem(position);
		int type = getItemViewType(position);
		if (convertView == null) {
			int[] layouts = { R.layout.row_sent_message, R.layout.row_received_message, R.layout.row_sent_picture,
					R.layout.row_received_picture };
			convertView = inflater.inflate(layouts[type], parent, false);
		}
		TextView timestamp = (TextView) convertView.findViewById(R.id.timestamp);
		// Example: a previous message at 10:00:00 and this one at 10:00:31 differ by 31000 ms,
		// over TIME_GAP, so the time shows; a gap of exactly 30000 ms hides it. The position 0
		// test short-circuits before getItem(-1) could run.
		if (position == 0 || message.getMsgTime() - getItem(position - 1).getMsgTime() > TIME_GAP) {
			timestamp.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
			timestamp.setVisibility(View.VISIBLE);
		} else {
			timestamp.setVisibility(View.GONE);
		}

		ImageView head = (ImageView) convertView.findViewById(R.id.iv_userhead);
		// Reset first because a recycled row may still show another contact's picture.
		head.setImageResource(R.drawable.default_image);
		if (message.direct == EMMessage.Direct.RECEIVE) {
			TextView nick = (TextView) convertView.findViewById(R.id.tv_userid);
			// 群聊里显示发言人
			nick.setText(chatType == ChatActivity.CHATTYPE_GROUP ? message.getFrom() : "");
			String photo = ChatActivity.toChatPhoto;
			// Only single chats load the peer's photo; an empty value or the literal text "null"
			// keeps the default image.
			if (chatType != ChatActivity.CHATTYPE_GROUP && !TextUtils.isEmpty(photo) && !photo.equals("null")) {
				ImageLoader.getInstance().displayImage(LoginActivity.getBASICIMG() + "data/" + photo, head);
			}
		} else {
			// Each status view is set both ways on every bind, so a recycled sent row never keeps
			// a stale failure mark, spinner or ack.
			convertView.findViewById(R.id.msg_status).setVisibility(
					message.status == EMMessage.Status.FAIL ? View.VISIBLE : View.GONE);
			convertView.findViewById(R.id.pb_sending).setVisibility(
					message.status == EMMessage.Status.INPROGRESS ? View.VISIBLE : View.GONE);
			convertView.findViewById(R.id.tv_ack).setVisibility(message.isAcked ? View.VISIBLE : View.GONE);
		}

		if (type == TYPE_SENT_TXT || type == TYPE_RECV_TXT) {
			TextView content = (TextView) convertView.findViewById(R.id.tv_chatcontent);
			String text = ((TextMessageBody) message.getBody()).getMessage();
			content.setText(SmileUtils.getSmiledText(context, text), TextView.BufferType.SPANNABLE);
		} else {
			ImageView picture = (ImageView) convertView.findViewById(R.id.iv_sendPicture);
			ImageMessageBody body = (ImageMessageBody) message.getBody();
			String local = body.getLocalUrl();
			// Uses the local file path when the body has no thumbnail URL.
			String thumbnail = body.getThumbnailUrl() != null ? body.getThumbnailUrl() : local;
			// The context is cast to Activity, so the adapter must be built with one; isPacket
			// defaults to false when the message lacks that attribute.
			new LoadImageTask().execute(thumbnail, local, body.getRemoteUrl(), message.getChatType(), picture,
					(Activity) context, message, message.getBooleanAttribute("isPacket", false));
		}
		return convertView;
	}

	/** 下载网络图片并显示，即 {@link Constant.DownTask} */
	public static class DownTask extends Constant.DownTask {
	}
}
