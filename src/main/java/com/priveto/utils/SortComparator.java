/*
 * Sorts MyTaskInfoMsg by task_data, cast to int, in descending order.
 */
package com.priveto.utils;

import android.util.Log;

import com.priveto.bean.MyTaskInfoMsg;

import java.util.Comparator;

public class SortComparator implements Comparator<MyTaskInfoMsg> {

	public SortComparator() {

	}

	@Override
	public int compare(MyTaskInfoMsg lhs, MyTaskInfoMsg rhs) {
		int timeA = (int) lhs.task_data;
		int timeB = (int) rhs.task_data;
		Log.i("timeB - timeA", "" + (timeB - timeA));
		// Subtracting puts larger values first, e.g. 30 against 10 returns -20.
		return timeB - timeA;
	}

}
