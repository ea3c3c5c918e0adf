// Stand-in for the Baidu map SDK (com.baidu.mapapi): SDKInitializer, own code written from the app's callers.
package com.baidu.mapapi;

import android.content.Context;

/** 本替身只记下应用的 Context (地理编码读 assets/city_center.json 时用). */
public class SDKInitializer {

	public static void initialize(Context context) {
		CityCenters.init(context);
	}
}
