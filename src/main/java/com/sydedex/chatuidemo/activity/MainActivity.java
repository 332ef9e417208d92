package com.sydedex.chatuidemo.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.special.ResideMenu.ResideMenu;
import com.sydedex.chatuidemo.DemoApplication;
import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.activity.account.LoginActivity;
import com.sydedex.chatuidemo.activity.contact.ChatHistoryFragment;
import com.sydedex.chatuidemo.activity.contact.ContactlistFragment;
import com.sydedex.chatuidemo.activity.near.NearPersonFragment;
import com.sydedex.chatuidemo.activity.others.DiscoveryFragment;
import com.sydedex.chatuidemo.activity.setting.AllSettingFragment;
import com.sydedex.chatuidemo.db.UserDao;
import com.sydedex.chatuidemo.domain.User;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 登录后的主界面：底部五个标签（附近、消息、发现、通讯录、设置）和侧边菜单
 */
public class MainActivity extends FragmentActivity {

	public static MainActivity ma;

	private Button[] mTabs;
	private ChatHistoryFragment chatHistoryFragment = new ChatHistoryFragment();
	private ContactlistFragment contactlistFragment = new ContactlistFragment();
	private Fragment[] fragments = { new NearPersonFragment(), chatHistoryFragment, new DiscoveryFragment(),
			contactlistFragment, new AllSettingFragment() };
	private int currentTabIndex = -1;
	private TextView unreadLabel;
	private ResideMenu resideMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ma = this;
		setContentView(R.layout.activity_main);
		mTabs = new Button[] { (Button) findViewById(R.id.btn_near), (Button) findViewById(R.id.btn_conversation),
				(Button) findViewById(R.id.btn_discovery), (Button) findViewById(R.id.btn_address_list),
				(Button) findViewById(R.id.btn_setting) };
		unreadLabel = (TextView) findViewById(R.id.unread_msg_number);
		resideMenu = new ResideMenu(this);
		resideMenu.attachToActivity(this);
		// 五个标签的 fragment 一开始就加上（其他界面要读它们准备好的数据），只显示当前的
		FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
		for (Fragment fragment : fragments) {
			trx.add(R.id.fragment_container, fragment).hide(fragment);
		}
		trx.commit();
		showTab(1);
		if (DemoApplication.isFromLogin) {
			loadFriends();
		}
	}

	public void onTabClicked(View view) {
		for (int i = 0; i < mTabs.length; i++) {
			if (mTabs[i].getId() == view.getId()) {
				showTab(i);
			}
		}
	}

	private void showTab(int index) {
		if (index == currentTabIndex) {
			return;
		}
		FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
		if (currentTabIndex >= 0) {
			trx.hide(fragments[currentTabIndex]);
		}
		trx.show(fragments[index]).commit();
		for (int i = 0; i < mTabs.length; i++) {
			mTabs[i].setSelected(i == index);
		}
		currentTabIndex = index;
	}

	/**
	 * 登录后从服务器取好友列表，存到本地并刷新通讯录
	 */
	private void loadFriends() {
		final String url = "http://api.example/Friends/GetFriends/" + DemoApplication.getUserId(null)
				+ "?token=" + DemoApplication.getInstance().getToken();
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<User> friends = LoginActivity.getFriends(url);
				final Map<String, User> contacts = new HashMap<String, User>();
				for (User user : friends) {
					LoginActivity.setUserHearder(user.getUsername(), user);
					contacts.put(user.getUsername(), user);
				}
				new UserDao(MainActivity.this).saveContactList(friends);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// 在主线程上设置，主线程先前从数据库读到的旧列表不会再盖过服务器的列表
						DemoApplication.getInstance().setContactList(contacts);
						DemoApplication.IsLoadSuccessFromLogin = true;
						refreshContactlist();
					}
				});
			}
		}).start();
	}

	/**
	 * 刷新未读消息数和会话列表（不调 ChatHistoryFragment.display()，它会再调回这里）
	 */
	public void refreshUI() {
		updateUnreadLabel();
		if (chatHistoryFragment.getView() != null) {
			chatHistoryFragment.refresh();
		}
	}

	/**
	 * 好友列表有变化时刷新通讯录
	 */
	public void refreshContactlist() {
		if (contactlistFragment.getView() != null) {
			contactlistFragment.refresh();
		}
	}

	/**
	 * 底部“消息”标签上的未读消息数
	 */
	public void updateUnreadLabel() {
		int count = 0;
		for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values()) {
			count += conversation.getUnreadMsgCount();
		}
		if (count > 0) {
			unreadLabel.setText(String.valueOf(count));
			unreadLabel.setVisibility(View.VISIBLE);
		} else {
			unreadLabel.setVisibility(View.INVISIBLE);
		}
	}

	public ResideMenu getResideMenu() {
		return resideMenu;
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshUI();
	}
}
