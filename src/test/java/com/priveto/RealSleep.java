package com.priveto;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

import android.os.SystemClock;

/**
 * The phone's SystemClock.sleep: the calling thread waits for real, as on a device (the clock itself
 * follows real time through AppHost.waitFor). Robolectric's paused clock only jumped ahead, so a
 * background timer built on sleep (ChatActivity's 10-second send timeout) fired at once.
 */
@Implements(value = SystemClock.class, isInAndroidSdk = false)
public class RealSleep extends ShadowPausedSystemClock {

	@Implementation
	protected static void sleep(long ms) {
		long end = System.currentTimeMillis() + ms;
		for (long left = ms; left > 0; left = end - System.currentTimeMillis()) {
			try {
				Thread.sleep(left);
			} catch (InterruptedException e) {
				// 和 SystemClock.sleep 一样睡满
			}
		}
	}
}
