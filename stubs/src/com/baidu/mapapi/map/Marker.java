// Stand-in for the Baidu map SDK (com.baidu.mapapi.map): Marker, own code written from the app's callers.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {

	final LatLng position;
	final BitmapDescriptor icon;

	Marker(BaiduMap map, MarkerOptions options) {
		super(map);
		position = options.position;
		icon = options.icon;
		zIndex = options.zIndex;
	}

	public LatLng getPosition() {
		return position;
	}

	/** 放到所有覆盖物的最上面. */
	public void setToTop() {
		zIndex = map.topZIndex() + 1;
	}
}
