/*
 * Formats timestamps as relative, readable text for chat, message lists and tasks, and computes
 * age from a birth date. The relative wording rests on two helpers. daysFromToday counts whole
 * days between a time and local midnight today, and isThisYear compares calendar years. Each
 * formatter tests for today and the neighbouring days first, then the current year, and falls back
 * to a full date.
 */
package com.priveto.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 功能说明: 时间显示
 */
public class TimeUtil {

	/**
	 * 根据生日(yyyy-MM-dd)计算周岁, 无法解析时返回0
	 */
	public static int getAge(String birthday) {
		Date birth;
		try {
			birth = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(birthday);
		} catch (ParseException e) {
			e.printStackTrace();
			return 0;
		}
		Calendar now = Calendar.getInstance();
		Calendar born = Calendar.getInstance();
		born.setTime(birth);
		// Starts from the year difference and subtracts one if this year's month and day are still
		// ahead. Example: born on the 15th of a month and checked on the 14th of that month 24
		// years later gives 23.
		int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
		if (now.get(Calendar.MONTH) < born.get(Calendar.MONTH)
				|| (now.get(Calendar.MONTH) == born.get(Calendar.MONTH)
				&& now.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH))) {
			age--;
		}
		// A birth date in the future gives a negative age, which is clamped to 0.
		return age < 0 ? 0 : age;
	}

	/**
	 * 聊天时间(参数为秒): 今天 HH:mm, 昨天 HH:mm, 今年 MM-dd HH:mm, 更早 yyyy-MM-dd HH:mm
	 */
	public static String getChatTime(long sec) {
		// Converts seconds to milliseconds; the 1000L literal keeps the multiplication in long
		// arithmetic.
		long ms = sec * 1000L;
		int days = daysFromToday(ms);
		if (days == 0) {
			return longToString(ms, "HH:mm");
		} else if (days == -1) {
			return "昨天 " + longToString(ms, "HH:mm");
		} else if (isThisYear(ms)) {
			return longToString(ms, "MM-dd HH:mm");
		}
		return longToString(ms, "yyyy-MM-dd HH:mm");
	}

	/**
	 * 消息列表时间(参数为秒): 刚刚, x分钟前, 今天 HH:mm, 昨天, MM-dd, yyyy-MM-dd
	 */
	public static String getDescriptionTime(long sec) {
		long ms = sec * 1000L;
		long diff = System.currentTimeMillis() - ms;
		int days = daysFromToday(ms);
		// diff >= 0 keeps future times out of the first two branches. Example: 150 seconds ago
		// gives a diff of 150000 ms, which integer division turns into 2 minutes.
		if (diff >= 0 && diff < 60 * 1000L) {
			return "刚刚";
		} else if (diff >= 0 && diff < 60 * 60 * 1000L) {
			return diff / (60 * 1000L) + "分钟前";
		} else if (days == 0) {
			return longToString(ms, "HH:mm");
		} else if (days == -1) {
			return "昨天";
		} else if (isThisYear(ms)) {
			return longToString(ms, "MM-dd");
		}
		return longToString(ms, "yyyy-MM-dd");
	}

	/**
	 * 任务时间(参数为毫秒): 今天/明天/昨天 HH:mm, 今年 MM月dd日 HH:mm, 其他 yyyy年MM月dd日 HH:mm
	 */
	public static String getDescriptionTimeFromTimestamp(long ms) {
		int days = daysFromToday(ms);
		if (days == 0) {
			return "今天 " + longToString(ms, "HH:mm");
		} else if (days == 1) {
			return "明天 " + longToString(ms, "HH:mm");
		} else if (days == -1) {
			return "昨天 " + longToString(ms, "HH:mm");
		} else if (isThisYear(ms)) {
			return longToString(ms, "MM月dd日 HH:mm");
		}
		return longToString(ms, "yyyy年MM月dd日 HH:mm");
	}

	/**
	 * 参数为毫秒, 格式 yyyy-MM-dd HH:mm
	 */
	public static String getTime(long ms) {
		return longToString(ms, "yyyy-MM-dd HH:mm");
	}

	public static String longToString(long ms, String pattern) {
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(ms));
	}

	/**
	 * 与今天相差的天数: 0今天, 1明天, -1昨天
	 */
	private static int daysFromToday(long ms) {
		Calendar today = Calendar.getInstance();
		// Truncating to local midnight makes day boundaries follow the calendar rather than
		// 24-hour windows from now.
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		long diff = ms - today.getTimeInMillis();
		// Dividing as a double and flooring makes any time before midnight negative. Example: 1 ms
		// before midnight gives -1, meaning yesterday, not 0.
		return (int) Math.floor(diff / (24 * 60 * 60 * 1000.0));
	}

	private static boolean isThisYear(long ms) {
		Calendar now = Calendar.getInstance();
		Calendar time = Calendar.getInstance();
		time.setTimeInMillis(ms);
		// Only the year field is compared, so any past or future date in the current calendar year
		// matches.
		return now.get(Calendar.YEAR) == time.get(Calendar.YEAR);
	}
}
