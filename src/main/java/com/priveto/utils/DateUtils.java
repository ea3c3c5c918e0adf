/*
 * Converts between millisecond timestamps and date strings in fixed patterns, using the device's
 * default locale and time zone. All parsing goes through one helper that maps null, empty or
 * unparseable text to 0 instead of throwing.
 */
package com.priveto.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 功能说明: 日期与字符串转换
 */
public class DateUtils {

	/**
	 * 毫秒转为 yyyy-MM-dd HH:mm:ss (发布任务时提交给服务器的 taskTime 也用此格式)
	 */
	public static String getDateToString(long ms) {
		// A new SimpleDateFormat is created per call because that class is not thread-safe to
		// share.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(ms));
	}

	/**
	 * 任务时间输入框的文字(yyyy-MM-dd HH:mm)转为毫秒, 无法解析时返回0
	 */
	public static long getStringToDateForRelease(String time) {
		return parse(time, "yyyy-MM-dd HH:mm");
	}

	/**
	 * 时间选择器的文字(yyyy年MM月dd日HH时mm分)转为毫秒, 无法解析时返回0
	 */
	public static long getReleaseStringToDate(String time) {
		return parse(time, "yyyy年MM月dd日HH时mm分");
	}

	/**
	 * 优惠券到期时间, 参数为毫秒
	 */
	public static String myCouponEndtime(long ms) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(ms));
	}

	private static long parse(String time, String pattern) {
		if (time == null || time.length() == 0) {
			return 0;
		}
		try {
			// DateFormat.parse reads from the start and may stop before the end, so trailing text
			// after a valid date is accepted.
			return new SimpleDateFormat(pattern, Locale.getDefault()).parse(time).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}
}
