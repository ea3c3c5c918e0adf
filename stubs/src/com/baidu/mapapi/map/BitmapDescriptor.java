// Stand-in for the Baidu map SDK (com.baidu.mapapi.map): BitmapDescriptor, own code written from the app's callers.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

/** 标注的图标 (地图什么都不画, 只保存). */
public final class BitmapDescriptor {

	final int resourceId;
	Bitmap bitmap;

	BitmapDescriptor(int resourceId, Bitmap bitmap) {
		this.resourceId = resourceId;
		this.bitmap = bitmap;
	}

	public void recycle() {
		bitmap = null;
	}
}
