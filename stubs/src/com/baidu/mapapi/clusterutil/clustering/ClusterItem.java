// Stand-in for the Baidu map clusterutil library (com.baidu.mapapi.clusterutil): ClusterItem, own code written from the app's callers.
package com.baidu.mapapi.clusterutil.clustering;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.model.LatLng;

public interface ClusterItem {

	LatLng getPosition();

	BitmapDescriptor getBitmapDescriptor();
}
