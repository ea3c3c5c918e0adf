// Stand-in for xUtils 2 (com.lidroid.xutils): BitmapLoadFrom, written from the app's callers.
package com.lidroid.xutils.bitmap.callback;

public enum BitmapLoadFrom {
	MEMORY_CACHE, URI
}
