/*
 * Starts and ends the chat session. onInit turns on message notifications and logs in again when a
 * user id and password are already stored. logout leaves the chat server, drops the cached
 * contacts and reports success.
 */
package com.sydedex.chatuidemo;

import android.content.Context;
import android.text.TextUtils;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

/**
 * 环信SDK的初始化与退出
 */
public class DemoHXSDKHelper {

	private Context appContext;

	/**
	 * 初始化聊天SDK：消息提醒按默认打开；已登录过的用户自动登录聊天服务器
	 */
	public void onInit(Context context) {
		appContext = context;
		EMChatManager.getInstance().getChatOptions().setNotificationEnable(true);
		String userId = DemoApplication.getUserId(context);
		String password = DemoApplication.getInstance().getPassword();
		// Auto-login needs a non-empty id and a non-null password, and its outcome is not
		// reported.
		if (!TextUtils.isEmpty(userId) && password != null) {
			EMChatManager.getInstance().login(userId, password, null);
		}
	}

	/**
	 * 退出聊天服务器，并清掉本地的联系人缓存
	 */
	public void logout(EMCallBack callback) {
		EMChatManager.getInstance().logout();
		DemoApplication.getInstance().setContactList(null);
		// onSuccess runs as soon as logout returns; a null callback means no one is told.
		if (callback != null) {
			callback.onSuccess();
		}
	}
}
