package com.priveto.zhand;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.priveto.AppHost;
import com.priveto.ImPeer;
import com.priveto.neturl.JavaHttpUrl;

/** Shared by the screen tests: orders made through the screens' HTTP calls, and opening a screen. */
final class Screens {

	static final String PLACE = "和乔大厦-A座|116.477023|39.917817|北京市|北京市|朝阳区|北京市朝阳区光华路甲8号";

	private Screens() {
	}

	static String ok(JSONObject reply) throws Exception {
		assertTrue(reply.toString(), reply.getBoolean("success"));
		return reply.optString("data");
	}

	/** A task with one photo, posted by (uid, sig) as SendTaskActivity3 sends it (status 1). */
	static String task(int uid, String sig, String title) throws Exception {
		return ok(Tasks.post(JavaHttpUrl.SUBMIT_TASK_ORDER, sig, uid, "orderTitle", title, "description",
				"task description", "rewardAmount", "0", "serviceAmount", "20", "discountPrice", "0", "orderType", "1",
				"taskType", "1", "orderPlatform", "2", "createBy", String.valueOf(uid), "taskTime", "2030-01-01 12:00:00",
				"currentPosition", PLACE, "positionFrom", PLACE, "videoContent", "", "orderVideos", "", "orderImages",
				"http://sample-photo-bucket.storage.example/screens.jpg"));
	}

	/** The poster (uid, sig) chooses taker as ActivityChooseExecutor does (status 30). */
	static void choose(int uid, String sig, String orderId, ImPeer taker) throws Exception {
		ok(Tasks.post(JavaHttpUrl.COMFIRM_TASKORDER, sig, uid, "orderId", orderId, "getPersonId",
				String.valueOf(taker.uid)));
	}

	static Intent intent(Class<?> cls, String... extras) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), cls);
		for (int k = 0; k < extras.length; k += 2) {
			i.putExtra(extras[k], extras[k + 1]);
		}
		return i;
	}

	/** Launches the screen for intent, lets it load, and checks it came up with the views ids and its list rows. */
	static <T extends Activity> T open(Intent intent, int... ids) throws Exception {
		T a = AppHost.launch(intent);
		AppHost.run(300);
		for (int id : ids) {
			assertNotNull(a.getClass().getSimpleName() + " lacks view " + name(id), a.findViewById(id));
		}
		rows(a.getWindow().getDecorView());
		return a;
	}

	/** Every list or grid shown under v that has rows lays out at least one of them. */
	static void rows(View v) {
		if (!v.isShown()) {
			return;
		}
		if (v instanceof AdapterView) {
			Adapter ad = ((AdapterView<?>) v).getAdapter();
			assertTrue(v.getContext().getClass().getSimpleName() + ": " + (v.getId() > 0 ? name(v.getId()) : "list")
					+ " has rows but shows none", ad == null || ad.getCount() == 0 || ((AdapterView<?>) v).getChildCount() > 0);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				rows(((ViewGroup) v).getChildAt(i));
			}
		}
	}

	/** Waits until the screen shows a text containing part, then checks its list rows. */
	static void shows(final Activity a, final String part) throws Exception {
		AppHost.waitFor(a.getClass().getSimpleName() + " showing " + part, new Callable<Boolean>() {
			public Boolean call() {
				for (String t : AppHost.texts(a)) {
					if (t.contains(part)) {
						return true;
					}
				}
				return false;
			}
		}, 10000);
		rows(a.getWindow().getDecorView());
	}

	/** The newest showing dialog that holds a view id (or any, for 0), waited for; its rows checked. */
	static Dialog dialogWith(final int id) throws Exception {
		final Dialog[] found = new Dialog[1];
		AppHost.waitFor("a dialog with " + (id == 0 ? "content" : name(id)), new Callable<Boolean>() {
			public Boolean call() {
				List<Dialog> shown = ShadowDialog.getShownDialogs();
				for (int i = shown.size() - 1; i >= 0 && found[0] == null; i--) {
					if (shown.get(i).isShowing() && (id == 0 || shown.get(i).findViewById(id) != null)) {
						found[0] = shown.get(i);
					}
				}
				return found[0] != null;
			}
		}, 10000);
		rows(found[0].getWindow().getDecorView());
		return found[0];
	}

	static Dialog dialog() throws Exception {
		return dialogWith(0);
	}

	static View dialog(int id) throws Exception {
		return dialogWith(id).findViewById(id);
	}

	/** The view id of the popup shown last. */
	static View popup(int id) throws Exception {
		AppHost.run(100);
		PopupWindow p = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue("no popup showing", p != null && p.isShowing());
		View v = p.getContentView().findViewById(id);
		assertNotNull("popup lacks view " + name(id), v);
		rows(p.getContentView());
		return v;
	}

	static String name(int id) {
		return RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id);
	}
}
