// Stand-in for the Baidu map search SDK (com.baidu.mapapi.search): OnGetPoiSearchResultListener, own code written from the app's callers.
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {

	void onGetPoiResult(PoiResult result);

	void onGetPoiDetailResult(PoiDetailResult result);
}
