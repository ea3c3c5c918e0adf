/*
 * Process-wide singleton registry of open activities. Activities register themselves when created.
 * The delActivity overloads, delExceptLeftHand and exit remove entries and finish any activity not
 * already finishing. The bulk methods loop over a copy of the list because delActivity removes
 * entries from the live list.
 */
package com.priveto.utils;

import android.app.Activity;

import com.priveto.zhand.LeftHandActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能说明: 打开的Activity栈, 用于统一关闭页面或退出程序 (Android 的 Application 是 SharedApplication)
 */
public class MyApplication {
	private static MyApplication instance;
	private List<Activity> activityList = new ArrayList<Activity>();

	private MyApplication() {
	}

	/**
	 * synchronized ensures lazy creation yields one instance even when first called from several
	 * threads.
	 */
	public static synchronized MyApplication getInstance() {
		if (instance == null) {
			instance = new MyApplication();
		}
		return instance;
	}

	/**
	 * 添加Activity到栈中, 同一个Activity只记录一次
	 */
	public void addActivity(Activity activity) {
		// contains compares with equals, so registering the same activity twice is ignored, and a
		// null activity is never added.
		if (activity != null && !activityList.contains(activity)) {
			activityList.add(activity);
		}
	}

	/**
	 * 从栈中移除并关闭该Activity
	 */
	public void delActivity(Activity activity) {
		if (activity == null) {
			return;
		}
		activityList.remove(activity);
		// Avoids calling finish a second time on an activity that is already closing.
		if (!activity.isFinishing()) {
			activity.finish();
		}
	}

	/**
	 * 关闭栈中所有该类的Activity
	 */
	public void delActivity(Class<?> cls) {
		// Iterating the live list while delActivity removes from it would throw
		// ConcurrentModificationException, hence the copy.
		for (Activity activity : new ArrayList<Activity>(activityList)) {
			// Matches the exact class, so subclasses of cls stay open.
			if (activity.getClass().equals(cls)) {
				delActivity(activity);
			}
		}
	}

	/**
	 * 关闭除主界面(LeftHandActivity)以外的所有Activity
	 */
	public void delExceptLeftHand() {
		for (Activity activity : new ArrayList<Activity>(activityList)) {
			if (!(activity instanceof LeftHandActivity)) {
				delActivity(activity);
			}
		}
	}

	/**
	 * 关闭所有Activity
	 */
	public void exit() {
		for (Activity activity : new ArrayList<Activity>(activityList)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		// Cleared after finishing, so the registry is empty afterwards.
		activityList.clear();
	}
}
