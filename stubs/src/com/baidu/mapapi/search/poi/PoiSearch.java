// Stand-in for the Baidu map search SDK (com.baidu.mapapi.search): PoiSearch, own code written from the app's callers.
package com.baidu.mapapi.search.poi;

/** 兴趣点检索; 页面只设置监听, 从不发起检索. */
public class PoiSearch {

	private OnGetPoiSearchResultListener listener;

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	public void destroy() {
		listener = null;
	}
}
