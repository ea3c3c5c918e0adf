// Stand-in for the Baidu map search SDK (com.baidu.mapapi.search): SuggestionResult, own code written from the app's callers.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.search.core.SearchResult;

public class SuggestionResult extends SearchResult {
}
