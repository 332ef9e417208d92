package com.sydedex.chatuidemo.adapter.contact;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContact;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.DateUtils;
import com.easemob.util.EasyUtils;
import com.sydedex.chatuidemo.DemoApplication;
import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.activity.account.LoginActivity;
import com.sydedex.chatuidemo.activity.account.MyAlbum;
import com.sydedex.chatuidemo.domain.User;
import com.sydedex.chatuidemo.task.GetAsnyRequest;
import com.sydedex.chatuidemo.utils.SmileUtils;
import com.sydedex.chatuidemo.video.util.AsyncImageLoader;
import com.sydedex.chatuidemo.video.util.AsyncImageLoaderByPath;
import com.sydedex.chatuidemo.widget.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class ChatHistoryAdapter extends ArrayAdapter<EMContact> {

	private LayoutInflater inflater;
	Context context;
	String nameString;
	private AsyncImageLoaderByPath loaderByPath;
	private AsyncImageLoader imageLoader;

	public ChatHistoryAdapter(Context context, int textViewResourceId,
			List<EMContact> objects, ImageLoader imageLoader) {
		super(context, textViewResourceId, objects);
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.imageLoader = new AsyncImageLoader(context);
		this.loaderByPath = new AsyncImageLoaderByPath(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_chat_history, parent,
					false);
		}

		ViewHolder holder = (ViewHolder) convertView.getTag();
		if (holder == null) {
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.unreadLabel = (TextView) convertView
					.findViewById(R.id.unread_msg_number);
			holder.age = (TextView) convertView.findViewById(R.id.age);
			holder.message = (TextView) convertView.findViewById(R.id.message);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.avatar = (RoundImageView) convertView
					.findViewById(R.id.avatar);
			holder.msgState = convertView.findViewById(R.id.msg_state);
			holder.list_item_layout = (RelativeLayout) convertView
					.findViewById(R.id.list_item_layout);
			holder.age = (TextView) convertView.findViewById(R.id.age);
			convertView.setTag(holder);
		}

		// 获取与此用户/群组的会话
		EMContact user = getItem(position);
		if (user instanceof EMGroup) {
			// it is group
			holder.avatar.setImageResource(R.drawable.group_icon);
		} else {
			// it is single chat
			// 显示头像
			final String photo = ((User) user).getPhoto();
			String aa = LoginActivity.getBASICIMG() + "data/" + photo;
			holder.avatar.setTag(photo);
			holder.avatar.setImageResource(R.drawable.fujin_li);
			final String tmpImageUrl = photo;
			try {
				if (!photo.trim().equals("null")) {
					String image_url = LoginActivity.getBASICIMG() + "data/"
							+ photo;
					System.out.println("---头像--->" + image_url);
					Bitmap bitmap = imageLoader.loadImage(holder.avatar,
							image_url,
							new AsyncImageLoader.ImageDownloadCallBack() {
								@Override
								public void onImageDownloaded(ImageView iView,
										Bitmap bitmap) {
									if (iView.getTag() != null) {
										if (iView.getTag().equals(tmpImageUrl)) {
											iView.setImageBitmap(bitmap);
											System.out.println("--------/*-/");
										}
									}
								}
							});
					if (bitmap != null) {
						holder.avatar.setImageBitmap(bitmap);
					} else {
						System.out.println("null======");
					}
				}
			} catch (Exception e) {
				System.out.println(e.toString() + "--历史消息");
			}

		}

		String username = user.getUsername();
		holder.name.setTag(username);
		EMConversation conversation = EMChatManager.getInstance()
				.getConversation(username);
		Log.d("asdf", "附近人名字：" + username);
		Log.d("asdf", "附近人nick：" + user.getNick());

		if (DemoApplication.getInstance().getContactList()
				.containsKey(username)) {

			if (((User) user).getInfo() != null
					&& !((User) user).getInfo().equals("")
					&& !((User) user).getInfo().equals("null")) {
				holder.name.setText(((User) user).getInfo());
			} else {
				if (username.equals(user.getNick())) {
					String url = "https://api.example/User/Id/"
							+ username + "?token="
							+ DemoApplication.getInstance().getToken();
					new GetAsnyRequest(url, new MySelfHandle(holder.name,
							holder.avatar));
				} else {
					holder.name.setText((user.getNick() != null ? user.getNick()
							: username));
				}
			}
		} else {
			if (username.equals(user.getNick())) {
				String url = "https://api.example/User/Id/" + username
						+ "?token="
						+ DemoApplication.getInstance().getToken();
				new GetAsnyRequest(url, new MySelfHandle(holder.name,
						holder.avatar));
			} else {
				holder.name.setText((user.getNick() != null ? user.getNick()
						: username));
			}
		}
		String age = null;
		try {
			if (user.toString().length() > 10) {
				if (((User) user).getBirthday() != null
						&& !((User) user).getBirthday().equals("null")) {
					Calendar c = Calendar.getInstance();
					int now_date = c.get(Calendar.YEAR);
					int birth = Integer.parseInt(((User) user).getBirthday()
							.substring(0, 4));
					age = String.valueOf(now_date - birth);
				}

				String sex = ((User) user).getSex();
				if ("1".equals(sex)) {
					Drawable drawable = context.getResources().getDrawable(
							R.drawable.nv);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(),
							drawable.getMinimumHeight());
					holder.age.setCompoundDrawables(drawable, null, null,
							null);
				} else {
					Drawable drawable = context.getResources().getDrawable(
							R.drawable.nan);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(),
							drawable.getMinimumHeight());
					holder.age.setCompoundDrawables(drawable, null, null,
							null);
				}
				holder.age.setText(age);
			}
		} catch (Exception e) {
			holder.age.setVisibility(View.GONE);
		}

		if (conversation.getUnreadMsgCount() > 0) {
			// 显示与此用户的消息未读数
			holder.unreadLabel
					.setText(String.valueOf(conversation.getUnreadMsgCount()));
			holder.unreadLabel.setVisibility(View.VISIBLE);
		} else {
			holder.unreadLabel.setVisibility(View.INVISIBLE);
		}

		if (conversation.getMsgCount() != 0) {
			// 把最后一条消息的内容作为item的message内容
			EMMessage lastMessage = conversation.getLastMessage();
			holder.message.setText(SmileUtils.getSmiledText(getContext(),
					getMessageDigest(lastMessage, (getContext()))),
					TextView.BufferType.SPANNABLE);

			holder.time.setText(DateUtils.getTimestampString(new Date(
					lastMessage.getMsgTime())));
			if (lastMessage.direct == EMMessage.Direct.SEND
					&& lastMessage.status == EMMessage.Status.FAIL) {
				holder.msgState.setVisibility(View.VISIBLE);
			} else {
				holder.msgState.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	class MySelfHandle extends Handler {
		TextView nameTextView;
		ImageView photo;
		Object requestTag;

		@SuppressLint("HandlerLeak")
		public MySelfHandle(TextView tv, ImageView iv) {
			super();
			this.nameTextView = tv;
			this.photo = iv;
			this.requestTag = tv.getTag();
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				String relust = msg.obj.toString();
				try {
					JSONObject object = new JSONObject(relust);

					nameString = object.getString("NickName");
					final String photoString = object.getString("Photo");

					String url = LoginActivity.getBASICIMG() + "data/"
							+ object.getString("Photo");
					System.out.println("---头像--->" + url);

					if (requestTag == null
							|| !requestTag.equals(nameTextView.getTag())) {
						break;
					}

					final String tmpNameUrl = nameString;

					if (nameString != "") {
						if (tmpNameUrl != null) {
							nameTextView.setText(nameString);
						}
					}

					photo.setTag(photoString);
					photo.setImageResource(R.drawable.fujin_li);
					final String tmpImageUrl = photoString;
					try {
						if (!photoString.trim().equals("null")) {
							String image_url = LoginActivity.getBASICIMG()
									+ "data/" + photoString;
							Bitmap bitmap = imageLoader.loadImage(photo,
									image_url,
									new AsyncImageLoader.ImageDownloadCallBack() {
										@Override
										public void onImageDownloaded(
												ImageView iView, Bitmap bitmap) {
											if (iView.getTag() != null) {
												if (iView.getTag().equals(
														tmpImageUrl)) {
													iView.setImageBitmap(bitmap);
												}
											}
										}
									});
							if (bitmap != null) {
								photo.setImageBitmap(bitmap);
							}
						}
					} catch (Exception e) {
						System.out.println(e.toString());
					}

				} catch (Exception e) {
				}
				break;

			default:
				break;
			}
		}
	}

	/**
	 * 根据消息内容和消息类型获取消息内容提示
	 */
	private String getMessageDigest(EMMessage message, Context context) {
		String digest = "";
		switch (message.getType()) {
		case LOCATION: // 位置消息
			if (message.direct == EMMessage.Direct.RECEIVE) {
				digest = EasyUtils.getAppResourceString(context,
						"location_recv");
				digest = String.format(digest, message.getFrom());
				return digest;
			} else {
				digest = EasyUtils.getAppResourceString(context,
						"location_prefix");
			}
			break;
		case IMAGE: // 图片消息
			ImageMessageBody imageBody = (ImageMessageBody) message.getBody();
			if (message
					.getBooleanAttribute("isPacket", false)) {
				digest = "[MIC红包]";
			} else {
				digest = EasyUtils
						.getAppResourceString(context, "picture")
						+ imageBody.getFileName();
			}
			break;
		case VOICE:// 语音消息
			digest = EasyUtils.getAppResourceString(context, "voice");
			break;
		case VIDEO: // 视频消息
			digest = EasyUtils.getAppResourceString(context, "video");
			break;
		case TXT: // 文本消息
			TextMessageBody txtBody = (TextMessageBody) message.getBody();
			digest = txtBody.getMessage();
			break;

		default:
			System.err.println("error, unknow type");
			return "";
		}

		return digest;
	}

	private static class ViewHolder {
		/** 和谁的聊天记录 */
		TextView name;
		/** 消息未读数 */
		TextView unreadLabel;
		/** 年龄 */
		TextView age;
		/** 最后一条消息的内容 */
		TextView message;
		/** 最后一条消息的时间 */
		TextView time;
		/** 用户头像 */
		RoundImageView avatar;
		/** 最后一条消息的发送状态 */
		View msgState;
		/** 整个list中每一行总布局 */
		RelativeLayout list_item_layout;

	}

	public class DownTask extends AsyncTask<Object, Object, Bitmap> {
		public ImageView iv;

		@Override
		protected Bitmap doInBackground(Object... params) {
			iv = (ImageView) params[0];
			String url_iamge = (String) params[1];
			Bitmap image = MyAlbum.getURLBitmap(url_iamge);
			return image;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			iv.setImageBitmap(result);
		}
	}
}
