/*
 * Chat screen for one user or one group. onCreate reads the target from the intent into the static
 * toChatUsername, opens its conversation and binds MessageAdapter. Every outgoing message is built
 * by createMessage and goes out through send, which refreshes the list at once and again when the
 * SDK reports the outcome. Other screens hand work back through the static flags and fields that
 * onResume checks: collected items, exchanged gifts and added emoticon pages. Red packets and
 * favourites come back through onActivityResult.
 */
package com.sydedex.chatuidemo.activity.contact;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sydedex.chatuidemo.DemoApplication;
import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.activity.account.LoginActivity;
import com.sydedex.chatuidemo.activity.account.LuckyMoneyGroupActivity;
import com.sydedex.chatuidemo.activity.account.LuckyMoneySingleActivity;
import com.sydedex.chatuidemo.activity.account.MyCollect;
import com.sydedex.chatuidemo.activity.account.MyExpression;
import com.sydedex.chatuidemo.activity.others.Transfer2FriendActivity;
import com.sydedex.chatuidemo.adapter.others.MessageAdapter;
import com.sydedex.chatuidemo.db.CollectDao;
import com.sydedex.chatuidemo.db.entity.CollectDT;
import com.sydedex.chatuidemo.task.GetAsnyRequest;
import com.sydedex.chatuidemo.utils.SmileUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 聊天页面：单聊（userId）或群聊（chatType 2，groupId）
 */
public class ChatActivity extends Activity {
	public static final int CHATTYPE_SINGLE = 1;
	public static final int CHATTYPE_GROUP = 2;
	public static final int REQUEST_CODE_PACKET = 20;
	public static final int REQUEST_CODE_CONTEXT_MENU = 21;
	/** 每页表情数；表情是 R.drawable.ee_1 起，共4页 */
	private static final int SMILES_PER_PAGE = 30;

	/**
	 * These statics hold the current chat's state for the whole process; each onCreate overwrites
	 * the target and photo.
	 */
	public static String toChatUsername; // 当前聊天对象（用户id或群id）
	public static String toChatPhoto; // 对方头像
	public static String BgImages; // 个人主页背景图
	public static String BgMusicUrl; // 背景音乐
	/**
	 * initFacePages builds this many pages, each holding SMILES_PER_PAGE emoticons.
	 */
	public static int SmileNum = 2; // 已有的表情页数，下载表情后增加
	public static int flagCollect = 0; // 从收藏返回，需发送收藏内容
	public static int flagGift = 0; // 兑换礼物后返回，需发送礼物
	public static ListView listView;
	public static EditText mEditTextContent;

	private int chatType;
	private String toChatNick;
	private EMConversation conversation;
	private MessageAdapter adapter;
	private View more;
	private View faceContainer;
	private ImageView iv_bg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		listView = (ListView) findViewById(R.id.list);
		mEditTextContent = (EditText) findViewById(R.id.et_sendmessage);
		more = findViewById(R.id.more);
		faceContainer = findViewById(R.id.ll_face_container);
		iv_bg = (ImageView) findViewById(R.id.iv_bg);
		TextView name = (TextView) findViewById(R.id.name);

		// Without a chatType extra the chat is a single chat.
		chatType = getIntent().getIntExtra("chatType", CHATTYPE_SINGLE);
		if (chatType == CHATTYPE_SINGLE) {
			toChatUsername = getIntent().getStringExtra("userId");
			toChatNick = getIntent().getStringExtra("usernick");
			toChatPhoto = getIntent().getStringExtra("photo");
			name.setText(TextUtils.isEmpty(toChatNick) ? toChatUsername : toChatNick);
		} else {
			toChatUsername = getIntent().getStringExtra("groupId");
			// A group not known locally shows its id as the title.
			EMGroup group = EMGroupManager.getInstance().getGroup(toChatUsername);
			toChatNick = group != null ? group.getGroupName() : toChatUsername;
			toChatPhoto = null;
			name.setText(toChatNick);
		}
		// Only an explicit false hides the group entry; a missing extra keeps it.
		if (!getIntent().getBooleanExtra("isShow", true)) {
			findViewById(R.id.container_to_group).setVisibility(View.GONE);
		}

		conversation = EMChatManager.getInstance().getConversation(toChatUsername);
		// Opening the chat counts every message in it as read.
		conversation.markAllMessagesAsRead();
		// 会话列表回到前台时按此刷新
		ChatHistoryFragment.isChanged = true;
		adapter = new MessageAdapter(this, toChatUsername, chatType);
		listView.setAdapter(adapter);
		// Starts scrolled to the newest message.
		listView.setSelection(listView.getCount() - 1);
		// 长按文字消息弹出菜单（收藏）
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Only text messages get the menu; returning false leaves other long presses
				// unhandled.
				if (adapter.getItem(position).getType() != EMMessage.Type.TXT) {
					return false;
				}
				startActivityForResult(new Intent(ChatActivity.this, ContextMenu.class).putExtra("position", position),
						REQUEST_CODE_CONTEXT_MENU);
				return true;
			}
		});
		showChatBackground();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each flag is reset before sending, so a later resume does not send again. A collected
		// picture goes first, then whatever text the input box holds; sendText ignores an empty
		// box.
		if (flagCollect == 1) {
			flagCollect = 0;
			if (MyCollect.imageUri != null) {
				sendPicture(MyCollect.imageUri);
				MyCollect.imageUri = null;
			}
			sendText(mEditTextContent.getText().toString());
		}
		if (flagGift == 1) {
			flagGift = 0;
			EMMessage gift = createMessage(EMMessage.Type.IMAGE);
			// The gift is an image message whose file path and cost come from
			// GiftExchangeActicity's static fields.
			gift.addBody(new ImageMessageBody(new File(GiftExchangeActicity.giftUri)));
			gift.setAttribute("giftCost", GiftExchangeActicity.giftCost);
			send(gift);
		}
		// Face pages are rebuilt on every resume, so pages added since the last build, which raise
		// SmileNum, appear.
		adapter.refresh();
		initFacePages();
	}

	/** 表情页：已有 SmileNum 页（下载表情包后增加），点一个表情插入输入框 */
	private void initFacePages() {
		final List<View> pages = new ArrayList<View>();
		for (int page = 0; page < SmileNum; page++) {
			final List<String> names = new ArrayList<String>();
			for (int i = 1; i <= SMILES_PER_PAGE; i++) {
				// Names run on across pages: page 0 holds ee_1 to ee_30, and page 1 holds ee_31 to
				// ee_60.
				names.add("ee_" + (page * SMILES_PER_PAGE + i));
			}
			GridView grid = new GridView(this);
			grid.setNumColumns(6);
			grid.setAdapter(new ArrayAdapter<String>(this, 0, names) {
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					// Cells look up their drawable by name at runtime and reuse a recycled
					// ImageView when one is given.
					ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(
							getContext());
					image.setImageResource(getResources().getIdentifier(getItem(position), "drawable",
							getPackageName()));
					return image;
				}
			});
			grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// getSelectionStart is -1 when the box has no cursor, so the insert falls back
					// to position 0.
					int start = Math.max(mEditTextContent.getSelectionStart(), 0);
					// A code such as [ee_5] is inserted in the form returned by
					// SmileUtils.getSmiledText.
					mEditTextContent.getText().insert(start,
							SmileUtils.getSmiledText(ChatActivity.this, "[" + names.get(position) + "]"));
				}
			});
			pages.add(grid);
		}
		((ViewPager) findViewById(R.id.vPager)).setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Pages are built in advance, so the same GridView is added back each time it is
				// shown.
				container.addView(pages.get(position));
				return pages.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return with data sends the packet. Each listed extra becomes a message
		// attribute, and a missing one is stored as an empty string so every attribute is present.
		if (requestCode == REQUEST_CODE_PACKET && resultCode == RESULT_OK && data != null) {
			// 红包以图片消息发出，金额等信息放在消息属性里，由LoadImageTask打开
			EMMessage packet = createMessage(EMMessage.Type.IMAGE);
			packet.addBody(new ImageMessageBody(packetImage()));
			packet.setAttribute("isPacket", true);
			for (String key : new String[] { "lucky_money_mark", "lucky_money_date", "lucky_money_money", "password",
					"user_send", "user_receive", "token" }) {
				String value = data.getStringExtra(key);
				packet.setAttribute(key, value == null ? "" : value);
			}
			send(packet);
		}
		// ContextMenu returns the position it was started with. Since only text messages open it,
		// the cast to TextMessageBody holds. The time stored is the message's own time, formatted
		// to the minute as yyyy-MM-dd HH:mm.
		if (requestCode == REQUEST_CODE_CONTEXT_MENU && resultCode == RESULT_OK) {
			// 收藏：我的收藏里列出，聊天的收藏按钮可再发出
			EMMessage message = adapter.getItem(data.getIntExtra("position", 0));
			CollectDT collect = new CollectDT();
			collect.setName(message.getFrom());
			collect.setContent(((TextMessageBody) message.getBody()).getMessage());
			collect.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(message.getMsgTime())));
			new CollectDao(this).insertData(collect);
		}
	}

	/** 返回 */
	public void back(View view) {
		finish();
	}

	/** 聊天详情 */
	public void toChatInfo(View view) {
		startActivity(new Intent(this, ChatInfo.class).putExtra("toChatUsername", toChatUsername).putExtra("chatType",
				chatType));
	}

	/** 显示或隐藏更多功能 */
	public void more(View view) {
		// Opening more always closes the emoticon panel.
		faceContainer.setVisibility(View.GONE);
		more.setVisibility(more.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}

	/** 显示或隐藏表情 */
	public void toggleSmile(View view) {
		// Both panels follow the emoticon panel's new state, opening or closing together.
		boolean show = faceContainer.getVisibility() != View.VISIBLE;
		faceContainer.setVisibility(show ? View.VISIBLE : View.GONE);
		more.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void setModeVoice(View view) {
		findViewById(R.id.edittext_layout).setVisibility(View.GONE);
		findViewById(R.id.btn_set_mode_voice).setVisibility(View.GONE);
		findViewById(R.id.btn_set_mode_keyboard).setVisibility(View.VISIBLE);
		findViewById(R.id.btn_press_to_speak).setVisibility(View.VISIBLE);
	}

	public void setModeKeyboard(View view) {
		findViewById(R.id.edittext_layout).setVisibility(View.VISIBLE);
		findViewById(R.id.btn_set_mode_voice).setVisibility(View.VISIBLE);
		findViewById(R.id.btn_set_mode_keyboard).setVisibility(View.GONE);
		findViewById(R.id.btn_press_to_speak).setVisibility(View.GONE);
	}

	/**
	 * Click handler for the input bar and the more panel; any other id only shows a
	 * not-yet-available toast.
	 */
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_send:
			sendText(mEditTextContent.getText().toString());
			break;
		case R.id.btn_collect:
			startActivity(new Intent(this, MyCollect.class).putExtra("chat2collect", 1));
			break;
		case R.id.btn_expression:
			startActivity(new Intent(this, MyExpression.class));
			break;
		case R.id.btn_gift:
			startActivity(new Intent(this, GiftExchangeActicity.class));
			break;
		case R.id.btn_packet:
			Intent packet = new Intent(this,
					chatType == CHATTYPE_GROUP ? LuckyMoneyGroupActivity.class : LuckyMoneySingleActivity.class);
			packet.putExtra("toChatUserName", toChatUsername);
			packet.putExtra("toChatUserNick", toChatNick);
			startActivityForResult(packet, REQUEST_CODE_PACKET);
			break;
		case R.id.btn_transfer:
			startActivity(new Intent(this, Transfer2FriendActivity.class).putExtra("friendName", toChatNick)
					.putExtra("friendPhoto", toChatPhoto).putExtra("username", toChatUsername));
			break;
		case R.id.btn_voice_call:
			startActivity(new Intent(this, VoiceCallActivity.class).putExtra("username", toChatUsername)
					.putExtra("isComingCall", false));
			break;
		default:
			Toast.makeText(this, "暂未开放，敬请期待", Toast.LENGTH_SHORT).show();
			break;
		}
	}

	/**
	 * Messages default to single chat, so only group chats set the type; the receiver is always
	 * the current toChatUsername.
	 */
	private EMMessage createMessage(EMMessage.Type type) {
		EMMessage message = EMMessage.createSendMessage(type);
		if (chatType == CHATTYPE_GROUP) {
			message.setChatType(EMMessage.ChatType.GroupChat);
		}
		message.setReceipt(toChatUsername);
		return message;
	}

	/** 发送文本消息 */
	private void sendText(String content) {
		// Empty text is never sent. After sending, the box is cleared and RESULT_OK is set for the
		// caller.
		if (content.length() > 0) {
			EMMessage message = createMessage(EMMessage.Type.TXT);
			message.addBody(new TextMessageBody(content));
			send(message);
			mEditTextContent.setText("");
			setResult(RESULT_OK);
		}
	}

	private void sendPicture(String path) {
		EMMessage message = createMessage(EMMessage.Type.IMAGE);
		message.addBody(new ImageMessageBody(new File(path)));
		send(message);
	}

	private void send(EMMessage message) {
		// The SDK reports the outcome through this callback, which may run off the main thread, so
		// both outcomes redraw through runOnUiThread; progress is ignored.
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
			@Override
			public void onSuccess() {
				refreshOnUi();
			}

			@Override
			public void onError(int code, String error) {
				refreshOnUi();
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
		// The list is redrawn right away so the new message shows before the server answers, and
		// the history list is told to reload.
		ChatHistoryFragment.isChanged = true;
		adapter.refresh();
		listView.setSelection(listView.getCount() - 1);
	}

	private void refreshOnUi() {
		runOnUiThread(new Runnable() {
			public void run() {
				adapter.refresh();
			}
		});
	}

	/** 红包消息的图片 */
	private File packetImage() {
		// The packet picture is drawn once from the selector drawable and cached as a PNG in the
		// cache directory, and later calls reuse the file. On any failure the partial file is
		// deleted so the next call tries again, which means the returned file may not exist.
		File file = new File(getCacheDir(), "lucky_money.png");
		if (!file.exists()) {
			try {
				Drawable drawable = getResources().getDrawable(R.drawable.lucky_money_selector);
				Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
						Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bitmap);
				// The drawable fills the whole bitmap, which has the drawable's intrinsic size.
				drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
				drawable.draw(canvas);
				FileOutputStream out = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.close();
			} catch (Exception e) {
				e.printStackTrace();
				file.delete();
			}
		}
		return file;
	}

	/** 聊天背景：本地选的图片优先，其次服务器上设置的聊天背景 */
	private void showChatBackground() {
		String local = DemoApplication.getChatResource();
		// A local image chosen by the user goes on the message list. The server's chat image is
		// loaded separately into iv_bg, so both may apply.
		if (!TextUtils.isEmpty(local) && new File(local).exists()) {
			listView.setBackground(new BitmapDrawable(getResources(), BitmapFactory.decodeFile(local)));
		}
		String url = "http://api.example/User/GetUserBackImage/" + DemoApplication.getUserId(null) + "?token="
				+ DemoApplication.getInstance().getToken();
		new GetAsnyRequest(url, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// A non-zero what means the request failed, and nothing changes.
				if (msg.what != 0) {
					return;
				}
				try {
					JSONObject object = new JSONObject(msg.obj.toString());
					// An id of -1 stops here with no fields read.
					if (object.getInt("id") == -1) {
						return;
					}
					// The profile background and music URL are kept in statics; a missing
					// BgMusicUrl becomes null rather than empty.
					BgImages = object.getString("BgImages");
					BgMusicUrl = object.optString("BgMusicUrl", null);
					String chatImages = object.getString("ChatImages");
					// The server may send an empty value or the text "null", and either leaves
					// iv_bg unchanged. Otherwise the path is appended to
					// LoginActivity.getBASICIMG().
					if (!TextUtils.isEmpty(chatImages) && !chatImages.equals("null")) {
						ImageLoader.getInstance().displayImage(LoginActivity.getBASICIMG() + chatImages, iv_bg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
