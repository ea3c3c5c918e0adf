/*
 * Process-wide handler for uncaught exceptions. init installs the singleton as the default handler
 * and keeps the previous one. Each crash is logged with the thread name and stack trace, then
 * passed on to that earlier handler.
 */
package com.priveto.utils;

import android.content.Context;
import android.util.Log;

/**
 * 功能说明: 未捕获异常处理, 记录日志后交给系统默认处理
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static CrashHandler instance = new CrashHandler();
	private Thread.UncaughtExceptionHandler defaultHandler;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return instance;
	}

	public void init(Context context) {
		// 再次初始化时不把自己当作默认处理器, 以免循环调用
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			// The previous handler is saved so the platform's normal crash handling still runs
			// after logging.
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e("CrashHandler", "未捕获异常: " + thread.getName(), ex);
		// When no handler existed before init, the exception is only logged here.
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
