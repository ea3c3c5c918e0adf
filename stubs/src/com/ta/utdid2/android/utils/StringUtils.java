// Stand-in for Alibaba UTDID (com.ta.utdid2.android.utils): StringUtils, own code written from the app's callers.
package com.ta.utdid2.android.utils;

public class StringUtils {

	/** null 或长度为 0. */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
