// Stand-in for the Baidu map clusterutil library (com.baidu.mapapi.clusterutil): ClusterManager, own code written from the app's callers.
package com.baidu.mapapi.clusterutil.clustering;

import android.content.Context;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** 点的聚合: 本替身不聚合, cluster() 给每个点在地图上加一个标注. */
public class ClusterManager<T extends ClusterItem> {

	private final BaiduMap map;
	private final List<T> items = new ArrayList<T>();
	private final Set<Marker> markers = new LinkedHashSet<Marker>();

	public ClusterManager(Context context, BaiduMap map) {
		this.map = map;
	}

	public void addItem(T item) {
		items.add(item);
	}

	public void clearItems() {
		items.clear();
		removeMarkers();
	}

	public void cluster() {
		removeMarkers();
		for (T item : items) {
			markers.add((Marker) map.addOverlay(new MarkerOptions().position(item.getPosition())
					.icon(item.getBitmapDescriptor())));
		}
	}

	/** 当前地图上的标注. */
	public Collection<?> getMarkerCollection() {
		return Collections.unmodifiableSet(markers);
	}

	private void removeMarkers() {
		for (Marker m : markers) {
			m.remove();
		}
		markers.clear();
	}
}
