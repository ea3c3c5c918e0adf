// Stand-in for Umeng Social share (com.umeng.socialize): Log, own code written from the app's callers;
// writes to android.util.Log.
package com.umeng.socialize.utils;

public class Log {

	private static final String TAG = "umeng";

	public static void d(String tag, String msg) {
		android.util.Log.d(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		android.util.Log.i(tag, String.valueOf(msg));
	}

	public static void i(String msg) {
		android.util.Log.i(TAG, String.valueOf(msg));
	}

	public static void e(String msg) {
		android.util.Log.e(TAG, String.valueOf(msg));
	}
}
