// Stand-in for the Baidu map SDK (com.baidu.mapapi.map): OverlayOptions, own code written from the app's callers.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

	abstract Overlay newOverlay(BaiduMap map);
}
