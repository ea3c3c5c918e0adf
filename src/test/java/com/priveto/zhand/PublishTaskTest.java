/*
 * Three publish tests that drive the real screens and then check the result through Tasks server
 * queries. The first fixes the device location with a system property, which the @After method
 * clears again. It goes through the release screen, step 2 and step 3, then reads the stored order
 * and finds it on a nearby user's task wall through TaskHallTest's helpers. The second gets a user
 * banned for the day with three cancels, then checks that step 3 refuses to publish and frees its
 * button. The third opens the poster's own open task from the wall, adds a reward, and cancels it.
 * photo and get supply an album image and fetch its uploaded bytes.
 */
package com.priveto.zhand;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.priveto.AppHost;
import com.priveto.ImPeer;
import com.priveto.bean.ReleaseDataBean;
import com.priveto.datepicker.wheelview.WheelView;
import com.priveto.fragment.ReleaseActivity;
import com.priveto.map.PoiSearchMyLocation;
import com.priveto.neturl.JavaHttpUrl;
import com.priveto.picupload.Bimp;
import com.priveto.picupload.TestPicActivity;
import com.priveto.utils.SharedApplication;

/**
 * A task published from LeftHandActivity's centre button through
 * the three release screens, seen on another user's wall.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishTaskTest {

	/** Urumqi: a point no other test publishes near. */
	static final double LNG = 87.564988, LAT = 43.84038;

	/**
	 * Clears the fixed location so it cannot leak into later tests run in the same JVM.
	 */
	@After
	public void home() {
		System.clearProperty(LocationClient.LOCATION_PROPERTY);
	}

	/** A photo in the album, as the camera leaves it. */
	static File photo() throws Exception {
		// A 64×48 image with one diagonal line: x*48/64 maps x 0..63 onto y 0..47 (x=63 gives 47).
		// It is written as a JPEG into the app's external cache dir.
		BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 64; x++) {
			img.setRGB(x, x * 48 / 64, 0xff3366);
		}
		File f = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "DCIM_0001.jpg");
		ImageIO.write(img, "jpg", f);
		return f;
	}

	/**
	 * Reads the whole response body; read returns -1 at the end, which ends the loop.
	 */
	static byte[] get(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	/**
	 * Same as AppHost.waitFor but with a 15 s limit, for steps that go through the server.
	 */
	static void waitFor(String what, Callable<Boolean> cond) throws Exception {
		AppHost.waitFor(what, cond, 15000);
	}

	@Test
	public void publishWithTextPhotoAndFeeThenSeenOnAnotherWall() throws Exception {
		// LocationClient reads the "lng,lat" string from this property as the device position.
		System.setProperty(LocationClient.LOCATION_PROPERTY, LNG + "," + LAT);
		// 附近的另一个用户
		ImPeer near = Tasks.user("13800020102", "乌市路人");
		Tasks.report(near, LNG + 0.001, LAT);
		AppHost.signIn("13800020101", Tasks.PWD, "乌市发单人");
		LeftHandActivity home = AppHost.launch(LeftHandActivity.class);
		home.findViewById(R.id.zs_home_release).performClick();

		// 第一步：文字、一张相册里的图片、类别
		final ReleaseActivity release = AppHost.follow(ReleaseActivity.class, 5000);
		((EditText) release.findViewById(R.id.et_deccontent)).setText("帮我排队买两张电影票 3D");
		assertEquals("12", ((TextView) release.findViewById(R.id.tv_currenttextcount)).getText().toString());
		// 代码里写成数字的“添加图片”格就是 add_pic
		assertEquals("drawable://" + R.drawable.add_pic, ReleaseActivity.DEFAULT_IMAGE);
		GridView pics = (GridView) release.findViewById(R.id.noScrollgridview);
		// Position 0 is the add-picture cell; tapping it opens a popup with the pick-photo button.
		pics.performItemClick(pics.getAdapter().getView(0, null, pics), 0, 0);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.btn_pick_photo).performClick();
		Intent album = AppHost.nextStarted();
		assertEquals(TestPicActivity.class.getName(), album.getComponent().getClassName());
		assertEquals(3, album.getIntExtra("releaseImageCount", 0));
		File photo = photo();
		ArrayList<String> picked = new ArrayList<String>();
		picked.add(photo.getAbsolutePath());
		// The album screen is never run; its result is fed straight to the release screen with the
		// photo path in the "pic" list.
		shadowOf(release).receiveResult(album, Activity.RESULT_OK, new Intent(album.getAction()).putStringArrayListExtra("pic", picked));
		// One picked photo plus the add cell.
		assertEquals(2, pics.getAdapter().getCount());

		release.findViewById(R.id.rl_biaoqianblock).performClick();
		final GridView types = (GridView) release.findViewById(R.id.gv_tasktype);
		waitFor("categories", new Callable<Boolean>() {
			public Boolean call() {
				return types.getAdapter() != null && types.getAdapter().getCount() > 0;
			}
		});
		// Clicks each category whose label is 排队占位.
		for (int i = 0; i < types.getAdapter().getCount(); i++) {
			View item = types.getAdapter().getView(i, null, types);
			if (((TextView) item.findViewById(R.id.skill_name)).getText().toString().equals("排队占位")) {
				types.performItemClick(item, i, i);
			}
		}
		release.findViewById(R.id.btn_nextstep).performClick();

		// 第二步：时间、地点、服务费（排队占位最低 15 元）
		final SendTaskActivity2 step2 = AppHost.follow(SendTaskActivity2.class, 5000);
		waitFor("minimum fee", new Callable<Boolean>() {
			public Boolean call() {
				return step2.minServiceAmount != null;
			}
		});
		step2.findViewById(R.id.et_thetime).performClick();
		Dialog wheel = ShadowDialog.getLatestDialog();
		WheelView year = (WheelView) wheel.findViewById(R.id.year);
		// Moves the year one ahead so the task time lies in the future.
		year.setCurrentItem(year.getCurrentItem() + 1);
		wheel.findViewById(R.id.btn_ensure).performClick();

		step2.findViewById(R.id.rl_addressblock).performClick();
		Intent mapIntent = AppHost.nextStarted();
		final PoiSearchMyLocation map = AppHost.launch(mapIntent);
		final ListView pois = (ListView) map.findViewById(R.id.lv_listmap);
		waitFor("places", new Callable<Boolean>() {
			public Boolean call() {
				return pois.getAdapter() != null && pois.getAdapter().getCount() > 0;
			}
		});
		pois.performItemClick(pois.getAdapter().getView(0, null, pois), 0, 0);
		AppHost.result(step2, map);
		assertEquals("乌鲁木齐市", ((TextView) step2.findViewById(R.id.tv_theaddress)).getText().toString());

		EditText fee = (EditText) step2.findViewById(R.id.tv_fwf);
		// 12 is below the 15 yuan minimum for this category. The toast must appear, and the loop
		// drains every started intent to prove none opened step 3.
		fee.setText("12");
		step2.findViewById(R.id.btn_nextstep).performClick();
		assertEquals("金额不能小于15元哦", ShadowToast.getTextOfLatestToast());
		for (Intent i = AppHost.nextStarted(); i != null; i = AppHost.nextStarted()) {
			assertTrue(!i.getComponent().getClassName().equals(SendTaskActivity3.class.getName()));
		}
		fee.setText("25");
		step2.findViewById(R.id.btn_nextstep).performClick();

		// 第三步：发布
		SendTaskActivity3 step3 = AppHost.follow(SendTaskActivity3.class, 5000);
		step3.findViewById(R.id.affirm_issue).performClick();
		// Publishing goes to the server, hence the longer wait. The new order id comes from the
		// intent of the screen that follows.
		final ActivityReleaseInform informed = AppHost.follow(ActivityReleaseInform.class, 15000);
		final String orderId = informed.getIntent().getStringExtra("orderId");
		waitFor("nearby users notified", new Callable<Boolean>() {
			public Boolean call() {
				// Matches a positive whole number with no leading zero, so at least one nearby
				// user was notified.
				return ((TextView) informed.findViewById(R.id.tv_informpeoplenum)).getText().toString().matches("[1-9]\\d*");
			}
		});

		// 存下的任务：状态 1，图片网址给出上传的字节
		JSONObject task = Tasks.post(JavaHttpUrl.SELECT_TASK_ORDER, SharedApplication.sig, SharedApplication.uid,
				"orderId", orderId).getJSONObject("data");
		assertEquals(1, task.getJSONObject("taskOrder").getInt("status"));
		assertEquals("帮我排队买两张电影票 3D", task.getJSONObject("taskOrder").getString("orderTitle"));
		assertEquals(25.0, task.getJSONObject("taskOrder").getDouble("serviceAmount"), 0);
		assertEquals(1, task.getJSONArray("imageList").length());
		String url = task.getJSONArray("imageList").getJSONObject(0).getString("fileUrl");
		// The stored image must equal the compressed bytes that Bimp.compBitmapFromFilePath makes
		// from the photo, not the raw file.
		assertArrayEquals(Bimp.compBitmapFromFilePath(photo.getAbsolutePath()), get(url));

		// 附近的那个用户在任务墙上看到它
		Tasks.login(near.phone);
		LeftHandActivity other = TaskHallTest.homeAt(LNG, LAT);
		final PullToRefreshListView wall = (PullToRefreshListView) other.findViewById(R.id.found_view);
		TaskHallTest.loaded("first load", wall);
		TaskHallTest.pull(wall);
		final ListView lv = wall.getRefreshableView();
		// indexOf gives -1 for a missing order, so pos falls below the header count and the next
		// assertion fails. For example, with one header, pos is 0.
		int pos = lv.getHeaderViewsCount() + TaskHallTest.ids(lv).indexOf(orderId);
		assertTrue(pos >= lv.getHeaderViewsCount());
		View row = lv.getAdapter().getView(pos, null, lv);
		assertEquals("1", ((TextView) row.findViewById(R.id.task_status)).getText().toString());
		assertEquals("25.00", ((TextView) row.findViewById(R.id.found_money)).getText().toString());
		lv.performItemClick(row, pos, pos);
		AppHost.follow(TaskDatilsActivity.class, 5000);
	}

	@Test
	public void thirdCancelTodayStopsPublishingAndTheButtonWorksAgain() throws Exception {
		AppHost.signIn("13800020111", Tasks.PWD, "爱取消的人");
		// Three orders are submitted and cancelled before payment over HTTP; per the expected
		// toast, that is the third cancel of the day and the user is banned from publishing.
		for (int i = 0; i < 3; i++) {
			String id = Tasks.post(JavaHttpUrl.SUBMIT_TASK_ORDER, SharedApplication.sig, SharedApplication.uid, "orderTitle",
					"又不想要了", "serviceAmount", "20", "taskType", "1", "positionFrom", "这里|" + LNG + "|" + LAT + "|||")
					.getString("data");
			Tasks.ok(Tasks.post(JavaHttpUrl.CANCEL_TASK_ORDER_BEFORE_PAY, SharedApplication.sig, SharedApplication.uid,
					"orderId", id, "customerId", String.valueOf(SharedApplication.uid)));
		}
		// 第二步交给第三步的任务
		ReleaseDataBean task = new ReleaseDataBean();
		task.setOrderTitle("再发一单");
		task.setCategoryId("1");
		task.setServiceAmount("20.00");
		task.setTaskTime(System.currentTimeMillis() + 3600 * 1000L);
		task.setLocName("乌鲁木齐市");
		task.setLng(String.valueOf(LNG));
		task.setLat(String.valueOf(LAT));
		task.setLocPicUrlList(new ArrayList<String>());
		Bundle extra = new Bundle();
		extra.putParcelable("releaseData", task);
		final SendTaskActivity3 step3 = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), SendTaskActivity3.class)
				.putExtra("releaseData", extra));
		final View publish = step3.findViewById(R.id.affirm_issue);
		publish.performClick();
		// The button is disabled as soon as it is clicked, and must be clickable again once the
		// refusal arrives.
		assertTrue(!publish.isClickable());
		waitFor("refused", new Callable<Boolean>() {
			public Boolean call() {
				return "您在当天已连续取消任务单三次，被禁止发单".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertTrue(publish.isClickable());
		// No dialog showing a loading message may still be on screen after the refusal.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			assertTrue(!d.isShowing() || d.findViewById(R.id.id_tv_loadingmsg) == null);
		}
	}

	@Test
	public void ownOpenTaskFromTheWallTakesARewardAndIsCancelled() throws Exception {
		AppHost.signIn("13800020121", Tasks.PWD, "加价的人");
		// The order sits 0.001° of latitude from the home position, so it shows on the wall.
		final String id = Tasks.post(JavaHttpUrl.SUBMIT_TASK_ORDER, SharedApplication.sig, SharedApplication.uid, "orderTitle",
				"帮我买早饭", "serviceAmount", "990", "taskType", "1", "positionFrom", "这里|" + LNG + "|" + (LAT + 0.001) + "|||")
				.getString("data");
		LeftHandActivity home = TaskHallTest.homeAt(LNG, LAT);
		PullToRefreshListView wall = (PullToRefreshListView) home.findViewById(R.id.found_view);
		TaskHallTest.loaded("first load", wall);
		TaskHallTest.pull(wall);
		ListView lv = wall.getRefreshableView();
		int pos = lv.getHeaderViewsCount() + TaskHallTest.ids(lv).indexOf(id);
		lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);

		// 自己的任务（状态 1）：追加感谢费
		final ActivityReleaseTaskFirstStep mine = AppHost.follow(ActivityReleaseTaskFirstStep.class, 5000);
		final TextView total = (TextView) mine.findViewById(R.id.tv_totalmoney);
		waitFor("task", new Callable<Boolean>() {
			public Boolean call() {
				// The loaded total is the 990 service fee.
				return total.getText().toString().equals("990.0");
			}
		});
		mine.findViewById(R.id.iv_addtomoney).performClick();
		final Dialog add = ShadowDialog.getLatestDialog();
		((EditText) add.findViewById(R.id.et_themoney)).setText("20");
		add.findViewById(R.id.btn_ensure).performClick();
		waitFor("reward added", new Callable<Boolean>() {
			public Boolean call() {
				return !add.isShowing();
			}
		});
		// 990 plus the 20 yuan reward gives 1010.
		assertEquals("1010", total.getText().toString());

		// 取消任务
		mine.findViewById(R.id.rl_releaserightbar).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.rl_rightclickblock).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_canceltask).performClick();
		waitFor("cancelled", new Callable<Boolean>() {
			public Boolean call() {
				return mine.isFinishing();
			}
		});
		JSONObject task = Tasks.post(JavaHttpUrl.SELECT_TASK_ORDER, SharedApplication.sig, SharedApplication.uid, "orderId", id)
				.getJSONObject("data").getJSONObject("taskOrder");
		// After the cancel the order reads 520, and the 20 yuan reward is stored on it.
		assertEquals(520, task.getInt("status"));
		assertEquals(20.0, task.getDouble("rewardAmount"), 0);
	}
}
