/*
 * Small helpers for showing a short toast and for checking whether the active network is
 * connected.
 */
package com.priveto.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

/**
 * 功能说明: 提示与网络状态
 */
public class IMUtils {

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 使用SharedApplication的上下文
	 */
	public static void showToast(String msg) {
		// Relies on SharedApplication.mContext having been set before this is called.
		showToast(SharedApplication.mContext, msg);
	}

	/**
	 * 是否有可用的网络连接
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service counts as no network.
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		// Only the active network is checked; a null NetworkInfo means no network is active.
		return info != null && info.isConnected();
	}
}
