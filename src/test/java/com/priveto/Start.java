package com.priveto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.priveto.splash.GuideActivity;
import com.priveto.splash.SplashActivity;
import com.priveto.zhand.R;

/**
 * The start command (README): the stand-in servers run, SplashActivity is launched as Android
 * launches the launcher activity, every activity the app then starts is launched in turn (the
 * first-run guide is paged through to its enter button, as a person would), and the screen it
 * settles on is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Activity screen = run();
		System.out.println("== " + screen.getClass().getSimpleName() + " ==");
		for (String text : AppHost.texts(screen)) {
			System.out.println(text);
		}
	}

	/** Launches the app and follows it until no new screen opens for 5 s; returns that screen. */
	static Activity run() throws Exception {
		Activity screen = AppHost.launch(SplashActivity.class);
		// 跟着应用走：5 秒内没有再启动新界面就算停下了
		for (long quiet = 0; quiet < 5000; quiet += 100) {
			AppHost.run(100);
			Intent next = AppHost.nextStarted();
			if (next != null && next.getComponent() != null) {
				screen = AppHost.launch(next);
				quiet = 0;
				if (screen instanceof GuideActivity) {
					// 引导页：一页页翻到最后，点“进入”
					ViewPager pager = (ViewPager) screen.findViewById(R.id.vp_guide);
					for (int i = 1; i < pager.getAdapter().getCount(); i++) {
						AppHost.run(300);
						pager.setCurrentItem(i);
					}
					View enter = screen.findViewById(R.id.btn_guide_enter);
					if (enter.getVisibility() == View.VISIBLE) {
						enter.performClick();
					}
				}
			}
		}
		return screen;
	}
}
