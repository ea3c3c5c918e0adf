// Stand-in for the Baidu map SDK (com.baidu.mapapi.map): UiSettings, own code written from the app's callers.
package com.baidu.mapapi.map;

/** 地图手势设置; 页面只取得它, 不调用什么. */
public final class UiSettings {

	UiSettings() {
	}
}
