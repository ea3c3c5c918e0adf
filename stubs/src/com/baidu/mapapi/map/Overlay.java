// Stand-in for the Baidu map SDK (com.baidu.mapapi.map): Overlay, own code written from the app's callers.
package com.baidu.mapapi.map;

/** 加到地图上的覆盖物 (地图只记下, 不画). */
public abstract class Overlay {

	final BaiduMap map;
	int zIndex;

	Overlay(BaiduMap map) {
		this.map = map;
	}

	public void remove() {
		map.removeOverlay(this);
	}
}
