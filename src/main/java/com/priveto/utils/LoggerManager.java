/*
 * Thin wrappers over android.util.Log that turn any message into a string, plus a lookup of the
 * external storage root path.
 */
package com.priveto.utils;

import android.os.Environment;
import android.util.Log;

/**
 * 功能说明: 日志输出
 */
public class LoggerManager {
	private static final String TAG = "zhand";

	public static void i(Object msg) {
		// String.valueOf makes a null message log as the text "null".
		Log.i(TAG, String.valueOf(msg));
	}

	public static void i(String tag, Object msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	/**
	 * SD卡根目录
	 */
	public static String getSDPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}
}
