/*
 * A Service that offers no binding: onBind returns null, so it can only be started.
 */
package com.sydedex.chatuidemo.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 启动页在活动日开启、登录页离开时结束的服务
 */
public class StartService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
