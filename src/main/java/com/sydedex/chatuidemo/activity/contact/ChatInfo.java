/*
 * Settings screen for one chat partner, whose name arrives as the toChatUsername extra. init wires
 * the buttons and shows the contact's group name from the contact list and
 * ContactlistFragment.groupList. It also mirrors the SDK's notification options in a checkbox and
 * loads the partner's photo. Clearing history, changing group and picking a background each start
 * another activity for a result. onActivityResult applies each outcome: it clears the
 * conversation, updates the group label, or sets the chosen image as the background of
 * ChatActivity's static list view.
 */
package com.sydedex.chatuidemo.activity.contact;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.sydedex.chatuidemo.DemoApplication;
import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.activity.account.LoginActivity;
import com.sydedex.chatuidemo.activity.function.ReleaseHome;
import com.sydedex.chatuidemo.activity.near.SearchContent;
import com.sydedex.chatuidemo.activity.others.AlertDialog;
import com.sydedex.chatuidemo.activity.others.NewGroupActivity;
import com.sydedex.chatuidemo.activity.others.OtherInformation;
import com.sydedex.chatuidemo.adapter.others.MessageAdapter;
import com.sydedex.chatuidemo.domain.Group;
import com.sydedex.chatuidemo.domain.User;
import com.sydedex.chatuidemo.widget.DeailRoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.Map;

public class ChatInfo extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	public static final int IMAGE_REQUEST_CODE = 0;
	public static final int CAMERA_REQUEST_CODE = 1;
	public static final int RESULT_REQUEST_CODE = 2;
	public static final int GROUP_RESQUEST_CODE = 3;
	private DeailRoundImageView myImage;
	String picname;
	private TextView search_content;
	private Intent intent;
	private ImageLoader loder;
	private String toChatUsername;
	private int chatType;
	private MessageAdapter adapter;
	/**
	 * Assigned in onCreate, so it refers to the most recently created ChatInfo.
	 */
	public static ChatInfo instance;
	public static int resendPos;
	File file;

	Uri uri;
	/**
	 * deleteAll starts its confirmation with the literal 2, and the result is matched through this
	 * constant.
	 */
	private static final int REQUEST_CODE_EMPTY_HISTORY = 2;
	private EMChatOptions chatOptions;
	private CheckBox cb_notice;
	/**
	 * 1 when the SDK has notification, sound and vibration all disabled, 0 otherwise; kept in step
	 * with cb_notice.
	 */
	private int flag = 0;
	private ImageView back;
	private ImageView addGroup;
	private TextView deleteAll;
	private TextView setBackground;

	private LinearLayout LayoutModifyGroup;
	private TextView DisplayGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chatinfo);
		instance = this;
		init();

	}

	private void init() {
		loder = ImageLoader.getInstance();
		toChatUsername = getIntent().getStringExtra("toChatUsername");
		chatType = getIntent().getIntExtra("chatType", 0);
		Log.d("asdf", "toChatUsername" + toChatUsername);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);

		deleteAll = (TextView) findViewById(R.id.deleteAll);
		deleteAll.setOnClickListener(this);

		setBackground = (TextView) findViewById(R.id.setBackground);
		setBackground.setOnClickListener(this);

		addGroup = (ImageView) findViewById(R.id.addGroup);
		addGroup.setOnClickListener(this);

		search_content = (TextView) findViewById(R.id.search_content);
		search_content.setOnClickListener(this);
		cb_notice = (CheckBox) findViewById(R.id.cb_notice);
		cb_notice.setOnCheckedChangeListener(this);

		LayoutModifyGroup = (LinearLayout) findViewById(R.id.layout_modify_group);
		LayoutModifyGroup.setOnClickListener(this);
		DisplayGroup = (TextView) findViewById(R.id.display_group);
		// A NullPointerException anywhere in the lookup chain falls back to a failure label; a
		// group id with no match in groupList gives null from getCurrGroupName instead.
		try{
			DisplayGroup.setText(getCurrGroupName(getGroupInfo().getGroupIdFrom()));
		}catch(NullPointerException e){
			DisplayGroup.setText("加载失败");
		}
		
		// The change-group row is hidden for partners who are not in the contact list.
		if (!DemoApplication.getInstance().getContactList().containsKey(toChatUsername))
			LayoutModifyGroup.setVisibility(View.GONE);

		adapter = new MessageAdapter(this, toChatUsername, chatType);
		chatOptions = EMChatManager.getInstance().getChatOptions();
		// The checkbox starts checked if any of notification, sound or vibration is on; only all
		// three off leaves it unchecked.
		if (!(chatOptions.getNotificationEnable()) && !(chatOptions.getNoticedBySound()) && !(chatOptions.getNoticedByVibrate())) {
			flag = 1;
		} else {
			flag = 0;
		}
		if (flag == 0) {
			cb_notice.setChecked(true);
		} else {
			cb_notice.setChecked(false);
		}

		myImage = (DeailRoundImageView) findViewById(R.id.myImage);
		myImage.setOnClickListener(this);
		getMyImage();
	}

	private void getMyImage() {
		// toChatPhoto is a static field on ChatActivity; the literal text "null" is treated as
		// absent, along with null and the empty string.
		if (ChatActivity.toChatPhoto != null && !ChatActivity.toChatPhoto.equals("") && !ChatActivity.toChatPhoto.equals("null")) {
			String url = LoginActivity.getBASICIMG() + "data/" + ChatActivity.toChatPhoto;
			Log.d("oo", "--url" + url);
			if (ChatActivity.toChatPhoto != "null") {
				loder.displayImage(url, myImage);
			}

		}
	}

	private void getImage() {
		// Looks for a cached copy under a per-user, per-partner folder, then falls back to
		// downloading picname from the server's data/ path.
		file = new File("sdcard/myImage/" + DemoApplication.getInstance().getUserId_2() + "/" + toChatUsername + "/" + picname);
		if (file.exists()) {
			myImage.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
		} else {
			String url = LoginActivity.getBASICIMG() + "data/" + picname;
			new MessageAdapter.DownTask().execute(myImage, url);
		}
	}

	@SuppressLint({ "NewApi", "SdCardPath" })
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reached when the deleteAll confirmation returns OK; refreshing the adapter after
		// clearing drops the removed messages from its view.
		if (requestCode == REQUEST_CODE_EMPTY_HISTORY && resultCode == RESULT_OK) {
			// 清空会话
			EMChatManager.getInstance().clearConversation(toChatUsername);
			adapter.refresh();
		}
		if (requestCode == GROUP_RESQUEST_CODE && resultCode == Activity.RESULT_OK) {
			// Runs only on RESULT_OK, and the new name is read from the GroupName extra of the
			// returned intent.
			String GroupName = data.getExtras().getString("GroupName");
			DisplayGroup.setText(GroupName);
		}
		
		// Results without a content URI, cancelled picks included, skip the background step.
		if (data != null && data.getData() != null) {
			Bitmap bitmap;
			String image_res;
			switch (requestCode) {
			case IMAGE_REQUEST_CODE:
				// 从相册获取
				image_res = ReleaseHome.getPath(ChatInfo.this, data.getData());
				// The path is stored through setChatResource, and the bitmap, decoded at one
				// eighth of each side, is applied straight to ChatActivity's static listView,
				// which must already exist.
				DemoApplication.setChatResource(image_res);
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 8; // width，hight设为原来的八分一
				bitmap = BitmapFactory.decodeFile(image_res, options);

				ChatActivity.listView.setBackground(new BitmapDrawable(bitmap));
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.myImage:
			intent = new Intent(ChatInfo.this, OtherInformation.class);
			intent.putExtra("toChatUsername", toChatUsername);
			intent.putExtra("flag", "intentActivity");
			startActivity(intent);
			break;
		case R.id.addGroup:
			intentActivity(NewGroupActivity.class);
			break;
		case R.id.setBackground:
			Intent intentFromGallery = new Intent();
			intentFromGallery.setType("image/*"); // 设置文件类型
			intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(intentFromGallery, IMAGE_REQUEST_CODE);
			break;
		case R.id.layout_modify_group:
			intent = new Intent(ChatInfo.this,MyGroup.class);
			intent.putExtra("UserId", toChatUsername);
			intent.putExtra("flag", true);
			startActivityForResult(intent, GROUP_RESQUEST_CODE);
			break;

		case R.id.search_content:
			intentActivity(SearchContent.class);
			break;
		case R.id.deleteAll:
			startActivityForResult(new Intent(ChatInfo.this, AlertDialog.class).putExtra("titleIsCancel", true).putExtra("msg", "是否清空所有聊天记录").putExtra("cancel", true), 2);
			break;
		default:
			break;
		}
	}

	// 跳转
	private void intentActivity(Class<?> cl) {
		intent = new Intent(ChatInfo.this, cl);
		startActivity(intent);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only notificationEnable follows the checkbox; sound and vibrate settings are left
		// unchanged. Calling setChecked with the state it already has does not fire this listener
		// again.
		EMChatOptions chatOptions = EMChatManager.getInstance().getChatOptions();
		if (cb_notice.isChecked()) {
			chatOptions.setNotificationEnable(true);
			cb_notice.setChecked(true);
			flag = 0;
		} else {
			chatOptions.setNotificationEnable(false);
			cb_notice.setChecked(false);
			flag = 1;

		}
	}
	
	private User getGroupInfo() {
        Map<String, User> users = DemoApplication.getInstance().getContactList();
        // Falls back to a new User when the partner is not a contact, so the caller never receives
        // null.
        User myuser = new User();
        if (users.containsKey(toChatUsername)) {
        	myuser = users.get(toChatUsername);
        }
        return myuser;
	}
	
	private String getCurrGroupName(int groupid) {
		String groupName = null;
		// Scans the shared group list linearly, and the first group with a matching id wins.
		for (Group group : ContactlistFragment.groupList) {
			if (group.getGroupid() == groupid) {
				groupName = group.getGroupName();
				break;
			}
		}
		return groupName;
	}

}
