package com.priveto.taskflow;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.priveto.AppHost;
import com.priveto.ImPeer;
import com.priveto.neturl.JavaHttpUrl;
import com.priveto.utils.GetByteArray;
import com.priveto.utils.SharedApplication;

/**
 * Setup shared by the task job tests: the other user's side of a task, played by the same HTTP
 * calls its screens make (SendTaskActivity3, TaskDatilsActivity, ActivityChooseExecutor,
 * ActivityPayForOrder, GrabTaskExecution, ActivityCompleteTaskOrder), and the billing provider's
 * payment notice. A null user means the app's own session.
 */
final class TaskFlow {

	static {
		try {
			Class.forName(AppHost.class.getName()); // the stand-in servers
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	private TaskFlow() {
	}

	/** A registered user with a profile, played by an ImPeer (its socket closed). */
	static ImPeer user(final String phone, final String nick) throws Exception {
		final ImPeer p = ImPeer.register(phone, "abc123");
		p.send(p.as(new Callable<byte[]>() {
			public byte[] call() {
				return GetByteArray.loginAfterSetInfo(ImPeer.OS, phone, p.key, p.sig, "", nick, 1, 1990, 5, 6, p.uid, 36);
			}
		}));
		p.await(546, 5000);
		p.close();
		return p;
	}

	static int uid(ImPeer who) {
		return who == null ? SharedApplication.uid : who.uid;
	}

	/** POSTs kv pairs as who, the way the screens do, and returns the JSON reply. */
	static JSONObject post(ImPeer who, String url, String... kv) throws Exception {
		String out = AppHost.post(url, uid(who), who == null ? SharedApplication.sig : who.sig, kv);
		return new JSONObject(out.trim().startsWith("{") ? out : "{\"success\":true,\"data\":\"" + out.trim() + "\"}");
	}

	static JSONObject ok(ImPeer who, String url, String... kv) throws Exception {
		JSONObject r = post(who, url, kv);
		if (!r.getBoolean("success")) {
			throw new AssertionError(url + ": " + r);
		}
		return r;
	}

	/** A task near the default location, as SendTaskActivity3 submits it. */
	static String publish(ImPeer who, String title) throws Exception {
		String at = "天安门|116.4039|39.9151|北京市|北京市|东城区|北京市东城区东长安街";
		return ok(who, JavaHttpUrl.SUBMIT_TASK_ORDER, "orderTitle", title, "description", "task description",
				"rewardAmount", "0", "serviceAmount", "20", "discountPrice", "0", "orderType", "1", "taskType", "1",
				"orderPlatform", "2", "createBy", String.valueOf(uid(who)), "currentPosition", at, "positionFrom", at,
				"videoContent", "", "orderVideos", "", "orderImages", "").getString("data");
	}

	static void grab(ImPeer who, String orderId) throws Exception {
		ok(who, JavaHttpUrl.SUBMIT_GET_ORDER, "orderId", orderId, "getbyId", String.valueOf(uid(who)), "orderType", "1",
				"getAddress", "|116.40|39.91|||||", "getDesc", "我离得近");
	}

	/** The poster picks taker, as ActivityChooseExecutor does. */
	static void choose(ImPeer poster, String orderId, ImPeer taker) throws Exception {
		String getOrderId = null;
		org.json.JSONArray l = ok(poster, JavaHttpUrl.SELECT_TASK_ORDER, "orderId", orderId).getJSONObject("data")
				.getJSONArray("orderList");
		for (int i = 0; i < l.length(); i++) {
			if (l.getJSONObject(i).getInt("getBy") == uid(taker)) {
				getOrderId = l.getJSONObject(i).getString("getOrderId");
			}
		}
		ok(poster, JavaHttpUrl.COMFIRM_TASKORDER, "orderId", orderId, "getOrderId", getOrderId, "getPersonId",
				String.valueOf(uid(taker)));
	}

	/** The poster's pay order (ActivityPayForOrder), then the billing provider's notice that it was paid. */
	static void pay(ImPeer poster, String orderId) throws Exception {
		ok(poster, JavaHttpUrl.SUBMIT_PAYORDER, "taskOrderIds", orderId, "couponCodeId", "0", "couponCode", "0");
		JSONObject r = post(null, JavaHttpUrl.ALIPAY_NOTIFY_HANDLE, "out_trade_no", orderId, "trade_status", "TRADE_SUCCESS");
		if (!"success".equals(r.optString("data"))) {
			throw new AssertionError("payment notice refused: " + r);
		}
	}

	/** The taker reports the task done, as GrabTaskExecution does. */
	static void done(ImPeer taker, String orderId) throws Exception {
		ok(taker, JavaHttpUrl.COMPLETE_TASK_ORDER, "customerId", String.valueOf(uid(taker)), "orderId", orderId);
	}

	static int status(String orderId) throws Exception {
		return ok(null, JavaHttpUrl.SELECT_TASK_ORDER, "orderId", orderId).getJSONObject("data").getJSONObject("taskOrder")
				.getInt("status");
	}

	static Intent withOrder(Class<?> cls, String orderId) {
		return new Intent(SharedApplication.mContext, cls).putExtra("orderId", orderId);
	}

	/** Waits until the activity shows text. */
	static void shows(final Activity a, final String text) throws Exception {
		AppHost.waitFor(a.getClass().getSimpleName() + " showing " + text, new Callable<Boolean>() {
			public Boolean call() {
				for (String t : AppHost.texts(a)) {
					if (t.contains(text)) {
						return true;
					}
				}
				return false;
			}
		}, 10000);
	}

	/** Waits for a showing dialog with a view of that id (the newest such). */
	static Dialog dialogWith(final int id) throws Exception {
		final Dialog[] d = new Dialog[1];
		AppHost.waitFor("dialog", new Callable<Boolean>() {
			public Boolean call() {
				java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
				for (int i = shown.size() - 1; i >= 0 && d[0] == null; i--) {
					if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) {
						d[0] = shown.get(i);
					}
				}
				return d[0] != null;
			}
		}, 10000);
		return d[0];
	}

	static void click(Activity a, int id) {
		View v = a.findViewById(id);
		v.performClick();
	}
}
