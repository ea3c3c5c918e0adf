package com.priveto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;

import com.priveto.splash.SplashActivity;

/**
 * The start command (README): the stand-in servers run, SplashActivity is launched as Android
 * launches the launcher activity, every activity the app then starts is launched in turn, and the
 * screen it settles on is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Activity screen = AppHost.launch(SplashActivity.class);
		// 跟着应用走：5 秒内没有再启动新界面就算停下了
		for (long quiet = 0; quiet < 5000; quiet += 100) {
			AppHost.run(100);
			Intent next = AppHost.nextStarted();
			if (next != null && next.getComponent() != null) {
				screen = AppHost.launch(next);
				quiet = 0;
			}
		}
		System.out.println("== " + screen.getClass().getSimpleName() + " ==");
		for (String text : AppHost.texts(screen)) {
			System.out.println(text);
		}
	}
}
