/*
 * Starts the app through Start.run three times in one test: with no login, then after a sign-in
 * with the in-memory session wiped, then after another client has logged the same account in. Each
 * time it checks that LeftHandActivity comes up with FoundFragment visible, its list adapter set
 * and no toast containing 网, and then checks the toast that start showed and the session it left.
 */
package com.priveto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.priveto.fragment.FoundFragment;
import com.priveto.utils.GlobalValue;
import com.priveto.utils.SharedApplication;
import com.priveto.utils.SharedPreferencesUtils;
import com.priveto.utils.ThreadUtils;
import com.priveto.zhand.LeftHandActivity;
import com.priveto.zhand.R;

/** The app starts from SplashActivity, first run and with a saved login. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void startsFreshThenWithSavedLogin() throws Exception {
		// 闪屏页开启 IM 线程（JVM 里已有的那条指向本测试的 Application）
		if (!ThreadUtils.isRun) {
			GlobalValue.isRunThread = true;
		}
		// Whether or not the flag was set, the IM thread is pointed at this test's Application
		// before starting.
		AppHost.imOnThisApp();
		assertTaskWall(Start.run());

		ImPeer me = AppHost.signIn("13800010001", "abc123", "起步");
		AppHost.run(4000);
		// Drains every queued activity start, so starts left by the sign-in aren't left on the
		// queue.
		while (AppHost.nextStarted() != null) {
		}
		// 再次启动：进程里的会话没有了，偏好里的登录还在
		SharedApplication.sig = "";
		SharedApplication.key = "";
		// All four fields are reset, so the uid and phone checks below pass only if this start
		// restores them.
		SharedApplication.uid = 0;
		SharedApplication.phone = "";
		// Cleared so the login toast checked below can only come from this start.
		ShadowToast.reset();
		assertTaskWall(Start.run());
		// 闪屏页的 291 成功应答（292）提示登录成功，把会话放回内存
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.showedToast("登录成功"));
		assertEquals(me.uid, SharedApplication.uid);
		assertEquals(me.phone, SharedApplication.phone);

		// 别处登录后保存的 sig 失效：闪屏页的 291 被拒（1），丢掉 sig，以游客进入
		ImPeer other = new ImPeer();
		other.phone = me.phone;
		other.login("abc123");
		other.close();
		ShadowToast.reset();
		assertTaskWall(Start.run());
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.showedToast("登录失败"));
		assertEquals("", SharedPreferencesUtils.getString("sig", ""));
	}

	static void assertTaskWall(Activity screen) {
		// The message is the class name, so a failure names the screen that came up instead.
		assertTrue(screen.getClass().getSimpleName(), screen instanceof LeftHandActivity);
		Fragment center = ((LeftHandActivity) screen).getSupportFragmentManager().findFragmentById(R.id.center_layout);
		assertTrue(center instanceof FoundFragment && center.isVisible());
		PullToRefreshListView wall = (PullToRefreshListView) center.getView().findViewById(R.id.found_view);
		assertNotNull("task wall loaded", wall.getRefreshableView().getAdapter());
		// Passes with no toast at all, or when the latest one lacks 网; earlier toasts in the run
		// aren't checked.
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.shownToastCount() == 0
				|| !ShadowToast.getTextOfLatestToast().contains("网"));
	}
}
