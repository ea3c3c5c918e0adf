// Stand-in for the Baidu map search SDK (com.baidu.mapapi.search): PoiDetailResult, own code written from the app's callers.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {

	private String name;
	private String address;

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}
}
