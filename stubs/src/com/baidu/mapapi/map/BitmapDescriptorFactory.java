// Stand-in for the Baidu map SDK (com.baidu.mapapi.map): BitmapDescriptorFactory, own code written from the app's callers.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.view.View;

public final class BitmapDescriptorFactory {

	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId, null);
	}

	public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
		return new BitmapDescriptor(0, bitmap);
	}

	/** 地图不画标注, 所以不把 view 画成图片. */
	public static BitmapDescriptor fromView(View view) {
		return new BitmapDescriptor(0, null);
	}
}
