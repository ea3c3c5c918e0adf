/*
 * Process-wide mutable state held in public static fields, with no synchronization, that any class
 * can read or change. Flags start with fixed defaults, while the list-name strings are null until
 * some code assigns them, so readers must handle null.
 */
package com.priveto.utils;

import java.util.ArrayList;
import java.util.List;

public class GlobalValue {
	public static boolean isRunThread = true;
	public static boolean socketSta = true;
	public static boolean firstLoginSta = false;
	public static boolean isUpdate = false;
	public static long downLoadManagerID;
	public static boolean isTestDialog = true;
	public static boolean isAppIn = false;
	public static String save_path;

	public static String BUDDY_NEWLIST;
	public static String BUDDY_BLACKLIST;
	public static String BUDDY_UID_LIST;
	public static String BUDDY_NEWS_NUM;
	public static String GROUP_UID;
	public static String BUDDY_SYSTEM_NOTIFY;
	public static String BUDDY_SYSTEM;
	public static String GROUP_LIST;
	public static String GROUP_STRANGER_LIST;
	public static String GROUP_APPLY_BOX;

	/**
	 * One shared list instance, never replaced in this class, so every holder of the reference
	 * sees all additions and removals.
	 */
	public static List<String> groupMems = new ArrayList<String>();
    public static String synStr = new String();
	
	public static String PERSONAL_PROFILE_INFO = "personal_profile_info";
	public static String GROUP_PROFILE_INFO = "group_profile_info";
	
	/**
	 * Boxed Integer starting at 0, and each increment replaces the object rather than changing it
	 * in place.
	 */
	public static Integer HEART_NUMS = 0;
	
}
