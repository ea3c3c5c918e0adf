/*
 * Runs background tasks on one shared fixed pool of three threads; tasks beyond three wait in the
 * pool's unbounded queue.
 */
package com.priveto.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 功能说明: 后台任务线程池
 */
public class ThreadPoolUtils {
	private static ExecutorService pool = Executors.newFixedThreadPool(3);

	public static void execute(Runnable runnable) {
		pool.execute(runnable);
	}
}
