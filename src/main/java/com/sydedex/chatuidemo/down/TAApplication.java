/*
 * Keeps a static handle to the running application, set in onCreate, and lazily builds and loads a
 * preference-backed configuration.
 */
package com.sydedex.chatuidemo.down;

import android.app.Application;

public class TAApplication extends Application {

	/**
	 * preference Config
	 */
	public static final int PREFERENCECONFIG = 0;
	private static TAApplication application;
	private TAIConfig mCurrentConfig;

	@Override
	public void onCreate() {
		super.onCreate();
		application = this;
	}

	public static TAApplication getApplication() {
		return application;
	}

	/**
	 * 获取当前app配置对象, 外部可使用 <E> E getConfig()方法强转
	 */
	public TAIConfig getCurrentConfig() {
		// With no config yet, the preference config is built and loaded first.
		if (mCurrentConfig == null) {
			getPreferenceConfig();
		}
		return mCurrentConfig;
	}

	/**
	 * 配置文件存放在preference文件里面的配置,简单直接!!但是不易扩展, 若想更换配置需要实现TAIConfig接口
	 */
	public TAIConfig getPreferenceConfig() {
		return getConfig(PREFERENCECONFIG);
	}

	public TAIConfig getConfig(int confingType) {
		// Only the preference type replaces the current config; other types keep the existing one,
		// which must already be set.
		if (confingType == PREFERENCECONFIG)
			mCurrentConfig = TAPreferenceConfig.getPreferenceConfig(this);

		// Loading runs only while the config reports it is not loaded.
		if (!mCurrentConfig.isLoadConfig())
			mCurrentConfig.loadConfig();

		return mCurrentConfig;
	}
}
