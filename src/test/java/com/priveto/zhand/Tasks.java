package com.priveto.zhand;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.json.JSONObject;

import android.widget.EditText;

import com.priveto.AppHost;
import com.priveto.ImPeer;
import com.priveto.neturl.JavaHttpUrl;
import com.priveto.utils.GetByteArray;

/** Test helpers for the task jobs: a second user, and the HTTP calls the screens make, sent as that user. */
final class Tasks {

	static final String PWD = "abc123";

	private Tasks() {
	}

	/** A registered user with a profile (nickname nick), as RegisterActivity and SetBaseInfoActivity leave it. */
	static ImPeer user(final String phone, final String nick) throws Exception {
		return user(phone, nick, "");
	}

	static ImPeer user(final String phone, final String nick, final String avatar) throws Exception {
		AppHost.run(0);// 先起替身
		final ImPeer p = ImPeer.register(phone, PWD);
		p.send(p.as(new Callable<byte[]>() {
			public byte[] call() {
				return GetByteArray.loginAfterSetInfo(ImPeer.OS, phone, p.key, p.sig, avatar, nick, 1, 1990, 5, 6, p.uid, 36);
			}
		}));
		p.await(546, 5000);
		return p;
	}

	/** p reports its position (lng, lat) as LocationBroadcastReceiver does for a logged-in user. */
	static void report(final ImPeer p, final double lng, final double lat) throws Exception {
		p.send(p.as(new Callable<byte[]>() {
			public byte[] call() {
				return GetByteArray.positionInfo(String.valueOf(lat), String.valueOf(lng), 0, 0, 0);
			}
		}));
		p.await(1554, 5000);
	}

	/** Logs the app in as phone through LoginActivity; the LeftHandActivity it opens. */
	static LeftHandActivity login(String phone) throws Exception {
		AppHost.startIm();
		LoginActivity login = AppHost.launch(LoginActivity.class);
		((EditText) login.findViewById(R.id.lg_phone)).setText(phone);
		((EditText) login.findViewById(R.id.lg_pass)).setText(PWD);
		login.findViewById(R.id.lg_login).performClick();
		return AppHost.follow(LeftHandActivity.class, 20000);
	}

	/** POSTs the form kv to url with the session headers the screens send; the reply as JSON. */
	static JSONObject post(String url, String sig, int uid, String... kv) throws Exception {
		return new JSONObject(AppHost.post(url, uid, sig, kv));
	}

	static JSONObject post(ImPeer p, String url, String... kv) throws Exception {
		return post(url, p.sig, p.uid, kv);
	}

	/** p publishes a text task at (lng, lat) with SendTaskActivity3's request; its order id. */
	static String publish(ImPeer p, String title, String fee, double lng, double lat) throws Exception {
		String at = "地点|" + lng + "|" + lat + "|省|市|区|地址";
		JSONObject r = post(p, JavaHttpUrl.SUBMIT_TASK_ORDER, "orderTitle", title, "description", "task description",
				"rewardAmount", "0", "serviceAmount", fee, "discountPrice", "0", "orderType", "1", "taskType", "1",
				"orderPlatform", "2", "createBy", String.valueOf(p.uid), "taskTime", "2099-01-01 10:00:00",
				"currentPosition", at, "positionFrom", at, "videoContent", "", "orderVideos", "", "orderImages", "");
		if (!r.getBoolean("success")) {
			throw new AssertionError(r.toString());
		}
		return r.getString("data");
	}

	static void ok(JSONObject reply) throws Exception {
		if (!reply.getBoolean("success")) {
			throw new AssertionError(reply.toString());
		}
	}

	/** p grabs orderId as TaskDatilsActivity does. */
	static void grab(ImPeer p, String orderId) throws Exception {
		ok(post(p, JavaHttpUrl.SUBMIT_GET_ORDER, "orderId", orderId, "getbyId", String.valueOf(p.uid), "orderType", "1",
				"getAddress", "这里|0|0|省|市|区|地址", "getDesc", "马上到"));
	}

	/** The billing provider's payment notice for orderId; the backend's answer. */
	static String paid(String orderId) throws Exception {
		HttpURLConnection http = (HttpURLConnection) new URL(JavaHttpUrl.ALIPAY_NOTIFY_HANDLE).openConnection();
		http.setDoOutput(true);
		http.getOutputStream().write(("out_trade_no=" + orderId + "&trade_status=TRADE_SUCCESS").getBytes("UTF-8"));
		Scanner in = new Scanner(http.getInputStream(), "UTF-8");
		String answer = in.nextLine();
		in.close();
		return answer;
	}

	/** orderId of poster carried out by executor: grabbed, chosen, paid, done and confirmed. */
	static void done(ImPeer poster, ImPeer executor, String orderId) throws Exception {
		grab(executor, orderId);
		ok(post(poster, JavaHttpUrl.COMFIRM_TASKORDER, "orderId", orderId, "getPersonId", String.valueOf(executor.uid)));
		ok(post(poster, JavaHttpUrl.SUBMIT_PAYORDER, "taskOrderIds", orderId, "couponCodeId", "0", "couponCode", ""));
		if (!paid(orderId).equals("success")) {
			throw new AssertionError("payment notice refused");
		}
		ok(post(executor, JavaHttpUrl.COMPLETE_TASK_ORDER, "orderId", orderId));
		ok(post(poster, JavaHttpUrl.MANUAL_COMPLETE_TASKORDER, "orderId", orderId));
	}
}
