// Stand-in for the Baidu map search SDK (com.baidu.mapapi.search): PoiInfo, own code written from the app's callers.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {

	public String name;
	public String address;
	public String city;
	public LatLng location;
}
