// Stand-in for the Baidu map SDK (com.baidu.mapapi.map): BaiduMap, own code written from the app's callers.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图的状态 (中心, 缩放级别) 和覆盖物. 本替身什么都不画, 也没有手势, 所以地图状态只由代码改变,
 * 不会回调 OnMapStatusChangeListener 和 OnMapLoadedCallback.
 */
public class BaiduMap {

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	public interface OnMapLoadedCallback {
		void onMapLoaded();
	}

	private MapStatus status = new MapStatus(12, new LatLng(39.929986, 116.395645));
	private float maxZoom = 19;
	private float minZoom = 3;
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final UiSettings uiSettings = new UiSettings();
	private boolean myLocationEnabled;
	private OnMapStatusChangeListener onMapStatusChangeListener;
	private OnMapLoadedCallback onMapLoadedCallback;

	BaiduMap() {
	}

	public MapStatus getMapStatus() {
		return status;
	}

	public void setMapStatus(MapStatusUpdate update) {
		float zoom = update.zoom < 0 ? status.zoom : Math.max(minZoom, Math.min(maxZoom, update.zoom));
		status = new MapStatus(zoom, update.target != null ? update.target : status.target);
	}

	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public void setMaxAndMinZoomLevel(float max, float min) {
		maxZoom = max;
		minZoom = min;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		onMapStatusChangeListener = listener;
	}

	public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
		onMapLoadedCallback = callback;
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.newOverlay(this);
		overlays.add(overlay);
		return overlay;
	}

	public void clear() {
		overlays.clear();
	}

	void removeOverlay(Overlay overlay) {
		overlays.remove(overlay);
	}

	int topZIndex() {
		int top = 0;
		for (Overlay o : overlays) {
			top = Math.max(top, o.zIndex);
		}
		return top;
	}
}
