/*
 * Orders SortModel entries by sortLetters, with "@" first, "#" last and everything else by
 * compareTo. For o1 "A" and o2 "#", the second branch returns -1, so "A" sorts before "#".
 */
package com.priveto.letterlist;

import java.util.Comparator;

/**
 * 按首字母排序，"@"排最前，"#"排最后（同CPinyinComparator）
 */
public class PinyinComparator implements Comparator<SortModel> {

	@Override
	public int compare(SortModel o1, SortModel o2) {
		if (o1.getSortLetters().equals(o2.getSortLetters())) {
			return 0;
		} else if (o1.getSortLetters().equals("@") || o2.getSortLetters().equals("#")) {
			return -1;
		} else if (o1.getSortLetters().equals("#") || o2.getSortLetters().equals("@")) {
			return 1;
		} else {
			return o1.getSortLetters().compareTo(o2.getSortLetters());
		}
	}
}
