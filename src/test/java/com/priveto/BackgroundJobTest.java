package com.priveto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Application;
import android.content.Intent;

import com.priveto.broadcastReceiver.AlarmBroadcastReceiver;
import com.priveto.service.GetOffLineService;
import com.priveto.utils.GlobalValue;
import com.priveto.utils.SharedApplication;
import com.priveto.utils.SharedPreferencesUtils;

import standin.ImServer;
import standin.Users;

/** The background parts, logged in: the position report after locating, and the heartbeat. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobTest {

	@Test
	public void positionIsReportedAndHeartbeatBringsBackADroppedSocket() throws Exception {
		AppHost.signIn("13800040001", "abc123", "后台");
		final Users.User me = Users.byUid(SharedApplication.uid);

		// LeftHandActivity's fix (Beijing: city 3 of province 2) goes out as 1553 with the ids it stores
		AppHost.waitFor("position report", new Callable<Boolean>() {
			public Boolean call() {
				return me.posTime > 0;
			}
		}, 10000);
		assertEquals(SharedPreferencesUtils.getInteger(SharedApplication.mContext, "cityId", 0).intValue(), me.cityId);
		assertEquals(SharedPreferencesUtils.getInteger(SharedApplication.mContext, "provinceId", 0).intValue(), me.provinceId);
		assertEquals(3, me.cityId);

		ImServer.drop(me.uid);
		AppHost.waitFor("socket down", new Callable<Boolean>() {
			public Boolean call() {
				return !GlobalValue.socketSta;
			}
		}, 10000);
		// the 180 s alarm: the heartbeat reconnects, signs in again by 291 and is answered
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent(app, AlarmBroadcastReceiver.class));
		AppHost.waitFor("heartbeat answered", new Callable<Boolean>() {
			public Boolean call() {
				return GlobalValue.socketSta && GlobalValue.HEART_NUMS == 0;
			}
		}, 10000);
		// the reconnect asked for the messages missed meanwhile
		boolean pull = false;
		for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
			pull |= i.getComponent().getClassName().equals(GetOffLineService.class.getName());
		}
		assertTrue("offline pull started", pull);
	}
}
