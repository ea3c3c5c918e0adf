// Stand-in for the Baidu map search SDK (com.baidu.mapapi.search): OnGetSuggestionResultListener, own code written from the app's callers.
package com.baidu.mapapi.search.sug;

public interface OnGetSuggestionResultListener {

	void onGetSuggestionResult(SuggestionResult result);
}
