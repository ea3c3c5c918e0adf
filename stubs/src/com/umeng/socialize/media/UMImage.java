// Stand-in for Umeng Social share (com.umeng.socialize): UMImage, own code written from the app's callers.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

	public final String url;

	public UMImage(Context context, String url) {
		this.url = url;
	}
}
