/*
 * Reads and writes typed values in one private preference file through getSp. Every write uses
 * commit, which saves synchronously before returning.
 */
package com.priveto.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 功能说明: 应用配置的读写, 所有数据保存在同一个文件中; 不带Context的方法使用SharedApplication的上下文
 */
public class SharedPreferencesUtils {
	private static final String SP_NAME = "config";

	/**
	 * Called on every access; the platform caches SharedPreferences instances by name, so repeated
	 * lookups are cheap.
	 */
	private static SharedPreferences getSp(Context context) {
		return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String key, String defValue) {
		return getSp(context).getString(key, defValue);
	}

	public static String getString(String key, String defValue) {
		return getString(SharedApplication.mContext, key, defValue);
	}

	public static Integer getInteger(Context context, String key, int defValue) {
		// The int is boxed, so the result is never null; a key stored with another type makes
		// getInt throw ClassCastException.
		return getSp(context).getInt(key, defValue);
	}

	public static Integer getInteger(String key, int defValue) {
		return getInteger(SharedApplication.mContext, key, defValue);
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return getSp(context).getBoolean(key, defValue);
	}

	public static void saveString(Context context, String key, String value) {
		// commit blocks until the value is written; its boolean result is not returned to the
		// caller.
		getSp(context).edit().putString(key, value).commit();
	}

	public static void saveInteger(Context context, String key, int value) {
		getSp(context).edit().putInt(key, value).commit();
	}

	public static void saveBoolean(Context context, String key, boolean value) {
		getSp(context).edit().putBoolean(key, value).commit();
	}

	/**
	 * Removes only this key and leaves the other entries in the file.
	 */
	public static void delSpData(Context context, String key) {
		getSp(context).edit().remove(key).commit();
	}
}
