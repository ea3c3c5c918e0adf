// Stand-in for xUtils 2 (com.lidroid.xutils): BitmapDisplayConfig, written from the app's callers.
package com.lidroid.xutils.bitmap;

import android.graphics.drawable.Drawable;

/** 一次显示所用的配置 (默认图片). */
public class BitmapDisplayConfig {

	private Drawable loadingDrawable;
	private Drawable loadFailedDrawable;

	public Drawable getLoadingDrawable() {
		return loadingDrawable;
	}

	public void setLoadingDrawable(Drawable loadingDrawable) {
		this.loadingDrawable = loadingDrawable;
	}

	public Drawable getLoadFailedDrawable() {
		return loadFailedDrawable;
	}

	public void setLoadFailedDrawable(Drawable loadFailedDrawable) {
		this.loadFailedDrawable = loadFailedDrawable;
	}
}
