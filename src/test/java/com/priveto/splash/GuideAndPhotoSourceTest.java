/*
 * Drives the first-run path and the photo-source picker's results. A first run goes from splash to
 * the guide, and clicking the guide's enter button stores isFirstIn as false, so a later splash
 * goes straight to LeftHandActivity. Each picker case starts it with or without an extra, clicks a
 * button and feeds back a photo, then checks the result code and the copied file.
 */
package com.priveto.splash;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.priveto.zhand.LeftHandActivity;
import com.priveto.zhand.R;
import com.priveto.zhand.SelectPicPopupWindow;

/** 首次运行的引导页；选图来源页返回调用方按它分支的结果码。 */
@RunWith(RobolectricTestRunner.class)
public class GuideAndPhotoSourceTest {

	/**
	 * Sends a splash screen to the background and advances the main looper by three seconds so its
	 * delayed start fires, then returns the class of the activity it started.
	 */
	private static String splashLeadsTo() {
		Robolectric.buildActivity(SplashActivity.class).setup().pause().stop();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void guideRunsOnceThenSplashGoesHome() {
		assertEquals(GuideActivity.class.getName(), splashLeadsTo());
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		View enter = guide.findViewById(R.id.btn_guide_enter);
		assertEquals(View.GONE, enter.getVisibility());
		ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_guide);
		// The enter button is expected to appear only on the last page, so jumping there must make
		// it visible.
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		assertEquals(View.VISIBLE, enter.getVisibility());
		enter.performClick();
		assertEquals(LeftHandActivity.class.getName(),
				shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		assertFalse(guide.getSharedPreferences("first_pref", Context.MODE_PRIVATE).getBoolean("isFirstIn", true));

		// The preference written by the click outlives the guide, so the second splash in the same
		// test skips it.
		assertEquals(LeftHandActivity.class.getName(), splashLeadsTo());
	}

	@Test
	public void photoSourceReturnsTheCallersCode() throws Exception {
		// 调用方：SetBaseInfoActivity 等不带参数（相册 1、拍照 2），身份认证带 zmuppic "4" / fmuppic "5"
		String[] extra = { null, null, "zmuppic", "fmuppic" };
		// The three arrays are read at the same index: case 2 starts with zmuppic set to "4",
		// clicks pick-photo and expects result code 4.
		int[] button = { R.id.btn_pick_photo, R.id.btn_take_photo, R.id.btn_pick_photo, R.id.btn_take_photo };
		int[] code = { 1, 2, 4, 5 };
		for (int i = 0; i < 4; i++) {
			Intent start = new Intent(RuntimeEnvironment.getApplication(), SelectPicPopupWindow.class);
			if (extra[i] != null) {
				start.putExtra(extra[i], String.valueOf(code[i]));
			}
			Activity picker = Robolectric.buildActivity(SelectPicPopupWindow.class, start).setup().get();
			picker.findViewById(button[i]).performClick();
			ShadowActivity shadow = shadowOf(picker);
			ShadowActivity.IntentForResult asked = shadow.getNextStartedActivityForResult();
			byte[] photo = ("photo " + i).getBytes();
			Intent data = null;
			Uri source;
			// A camera request carries its own output Uri, so the photo bytes are registered
			// there; a gallery pick instead returns a made-up media Uri with id 40 + i, e.g. 41
			// for case 1.
			if (button[i] == R.id.btn_take_photo) {
				assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.intent.getAction());
				source = (Uri) asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
			} else {
				assertEquals(Intent.ACTION_PICK, asked.intent.getAction());
				source = Uri.parse("content://media/external/images/media/" + (40 + i));
				data = new Intent().setData(source);
			}
			shadowOf(picker.getContentResolver()).registerInputStream(source, new ByteArrayInputStream(photo));
			shadow.receiveResult(asked.intent, Activity.RESULT_OK, data);
			assertEquals(code[i], shadow.getResultCode());
			// The result Uri must name a file that holds exactly the bytes registered for the
			// source and sits directly in BMOB_PICTURE_PATH.
			File file = new File(shadow.getResultIntent().getData().getPath());
			assertArrayEquals(photo, Files.readAllBytes(file.toPath()));
			assertEquals(new File(SelectPicPopupWindow.BMOB_PICTURE_PATH), file.getParentFile());
		}
	}
}
