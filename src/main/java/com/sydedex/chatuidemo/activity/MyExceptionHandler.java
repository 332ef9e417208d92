/*
 * Process-wide crash hook kept as one shared instance. It logs each uncaught exception with the
 * thread name, then passes it on to the default handler that was set when the instance was first
 * built, so the usual crash handling still runs.
 */
package com.sydedex.chatuidemo.activity;

import android.content.Context;
import android.util.Log;

/**
 * 全局捕获异常：记下日志后交给系统原来的处理器
 */
public class MyExceptionHandler implements Thread.UncaughtExceptionHandler {

	private static MyExceptionHandler instance;
	private final Thread.UncaughtExceptionHandler defaultHandler;

	private MyExceptionHandler(Context context) {
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	public static synchronized MyExceptionHandler getInstance(Context context) {
		if (instance == null) {
			instance = new MyExceptionHandler(context);
		}
		return instance;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e("MyExceptionHandler", "uncaught exception in " + thread.getName(), ex);
		if (defaultHandler != null && defaultHandler != this) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
