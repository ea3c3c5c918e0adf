// Stand-in for the Baidu map search SDK (com.baidu.mapapi.search): OnGetGeoCoderResultListener, own code written from the app's callers.
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {

	void onGetGeoCodeResult(GeoCodeResult result);

	void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
