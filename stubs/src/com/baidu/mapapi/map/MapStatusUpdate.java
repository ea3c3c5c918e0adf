// Stand-in for the Baidu map SDK (com.baidu.mapapi.map): MapStatusUpdate, own code written from the app's callers.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** 对地图状态的一次改变: 没给的部分 (zoom < 0 或 target 为 null) 保持原样. */
public final class MapStatusUpdate {

	final float zoom;
	final LatLng target;

	MapStatusUpdate(float zoom, LatLng target) {
		this.zoom = zoom;
		this.target = target;
	}
}
