/*
 * Listens for screen on and off broadcasts through receivers registered in onCreate and removed in
 * onDestroy. When the screen turns on and GlobalValue.HEART_NUMS is at least 2, it sets
 * GlobalValue.socketSta to false. Screen off only prints a message.
 */
package com.priveto.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.priveto.utils.GlobalValue;

public class ScreenChangedService extends Service {

	public final static String ACTION_CHECK = "com.priveto.screenon.service.CHECK";

	private ScreenOnReceiver onReceiver;
	private ScreenOffReceiver offReceiver;

	@Override
	public void onCreate() {
		onReceiver = new ScreenOnReceiver();
		// SCREEN_ON and SCREEN_OFF are delivered only to receivers registered at runtime, so the
		// receivers are registered here rather than in the manifest.
		IntentFilter on = new IntentFilter("android.intent.action.SCREEN_ON");
		registerReceiver(onReceiver, on);

		offReceiver = new ScreenOffReceiver();
		IntentFilter off = new IntentFilter("android.intent.action.SCREEN_OFF");
		registerReceiver(offReceiver, off);

		super.onCreate();
		System.out.println("server screen");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, START_STICKY, startId);
	}

	@Override
	public void onDestroy() {
		// Both receivers must be unregistered before the service goes away; dropping the
		// references afterwards prevents them from being reused.
		unregisterReceiver(offReceiver);
		unregisterReceiver(onReceiver);
		offReceiver = null;
		onReceiver = null;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private class ScreenOffReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
	
			System.out.println("屏幕锁屏");
		}

	}

	private class ScreenOnReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			
			System.out.println("屏幕解锁");


			// A count of 2 or more sets socketSta to false; a count of 0 or 1 leaves it unchanged.
			if (GlobalValue.HEART_NUMS >= 2) {// 心跳已经出现问题的话
					GlobalValue.socketSta = false;
				}
		}

	}

}
