/*
 * Drives the Me tab's screens under Robolectric through AppHost, with each test signed in under
 * its own phone number. Each test then checks the result on screen or in the backend's HTTP
 * replies. The static helpers are shared by all tests: shows and waitShows look for a substring
 * among the screen's texts, and waitFinished waits until a screen finishes. post sends a signed
 * request as a given uid and sig and fails unless the JSON reply reports success; the other screen
 * test reuses it. meTab opens the home screen on its Me tab. SharedApplication.uid and sig are
 * read only after AppHost.signIn.
 */
package com.priveto.zhand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.priveto.AccountJobTest;
import com.priveto.AppHost;
import com.priveto.ImPeer;
import com.priveto.neturl.JavaHttpUrl;
import com.priveto.utils.SharedApplication;

/** The Me tab's payout account, coupons and feedback against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class MeTabJobTest {

	/**
	 * Password for every account here; each test pairs it with a different phone number.
	 */
	static final String PWD = "abc123";

	/**
	 * True when any text AppHost.texts collects from the screen contains the substring, so a
	 * longer label holding it still matches; false when the screen has no texts.
	 */
	static boolean shows(Activity a, String text) {
		for (String t : AppHost.texts(a)) {
			if (t.contains(text)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Polls shows for up to 10000 ms, for content that arrives after the screen is up.
	 */
	static void waitShows(final Activity a, final String text) throws Exception {
		AppHost.waitFor(text, new Callable<Boolean>() {
			public Boolean call() {
				return shows(a, text);
			}
		}, 10000);
	}

	/**
	 * Waits up to 10000 ms for the screen to be finishing, which is how the tests learn that a
	 * save or submit closed it.
	 */
	static void waitFinished(final Activity a) throws Exception {
		AppHost.waitFor(a.getClass().getSimpleName() + " closed", new Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing();
			}
		}, 10000);
	}

	/** A screen's HTTP call as user uid/sig (RequestParams with the cookie headers); the reply's JSON. */
	static JSONObject post(String url, int uid, String sig, String... kv) throws Exception {
		// The raw reply is kept so that a failed assertion prints it next to the URL.
		String reply = AppHost.post(url, uid, sig, kv);
		// Throws JSONException if the reply is not a JSON object, which also fails the test.
		JSONObject o = new JSONObject(reply);
		// A reply with success false stops the test at the failing request rather than at a later
		// screen check.
		assertTrue(url + ": " + reply, o.getBoolean("success"));
		return o;
	}

	/** The Me tab of a freshly launched home screen. */
	static Activity meTab() throws Exception {
		// A fresh launch on every call, so the tab loads what the backend holds now.
		Activity home = AppHost.launch(LeftHandActivity.class);
		home.findViewById(R.id.zs_home_my).performClick();
		AppHost.run(300);
		return home;
	}

	@Test
	public void alipayBoundShowsInIdentification() throws Exception {
		AppHost.signIn("13800050021", PWD, "收款人");
		meTab().findViewById(R.id.rl_myidentifi).performClick();
		MyIdentificationAllActivity ids = AppHost.follow(MyIdentificationAllActivity.class, 5000);
		waitShows(ids, "添加支付宝");
		ids.findViewById(R.id.alpay_indentification).performClick();
		ActivityAlipayAuthentication bind = AppHost.follow(ActivityAlipayAuthentication.class, 5000);
		AppHost.run(500);
		((EditText) bind.findViewById(R.id.ali_account_name)).setText("王收款");
		((EditText) bind.findViewById(R.id.ali_account_num)).setText("payee@example.com");
		bind.findViewById(R.id.bind_alipay).performClick();
		// The bind screen closing itself shows that the bind request went through.
		waitFinished(bind);
		// A new list screen, so the bound label comes from a fresh load.
		waitShows(AppHost.launch(MyIdentificationAllActivity.class), "支付宝已绑定");

		// bound: the account screen comes prefilled, and the default payout becomes Alipay
		final MyIdentificationAllActivity again = AppHost.launch(MyIdentificationAllActivity.class);
		waitShows(again, "支付宝已绑定");
		again.findViewById(R.id.alpay_indentification).performClick();
		final ActivityAlipayAuthentication change = AppHost.follow(ActivityAlipayAuthentication.class, 5000);
		// The account field fills in asynchronously; its exact value proves the prefill came from
		// the bound account.
		AppHost.waitFor("prefilled account", new Callable<Boolean>() {
			public Boolean call() {
				return "payee@example.com".equals(((EditText) change.findViewById(R.id.ali_account_num)).getText().toString());
			}
		}, 10000);
		// Once an account is bound, the bind form stays hidden.
		assertEquals(View.GONE, change.findViewById(R.id.alibind_layout).getVisibility());
		change.findViewById(R.id.my_person_select).performClick();
		// Picks an option in the dialog that the select control opens; the stored choice is
		// checked next.
		ShadowDialog.getLatestDialog().findViewById(R.id.task_cancel).performClick();
		AppHost.run(1000);
		// Asks for one id, so element 0 of data is this user's record.
		JSONObject info = post(JavaHttpUrl.SELECT_UID_ARRAY, SharedApplication.uid, SharedApplication.sig, "customerIds",
				String.valueOf(SharedApplication.uid));
		assertEquals(1, info.getJSONArray("data").getJSONObject(0).getJSONObject("customerAttach").getInt("defaultTransferType"));
		final ActivityAlipayAuthentication locked = AppHost.launch(ActivityAlipayAuthentication.class);
		AppHost.run(1000);
		// On a fresh launch after the choice, the select control is no longer clickable.
		assertFalse(locked.findViewById(R.id.my_person_select).isClickable());
	}

	/**
	 * The backend grants a coupon to an invited user when their first task is done: the app's user
	 * registers with the peer's invite code, publishes a task the peer takes, pays and confirms.
	 * The wallet's money flow then lists the payment.
	 */
	@Test
	public void grantedCouponShowsInWallet() throws Exception {
		AppHost.signIn("13800050031", PWD, "新人");
		// Captured once, so every request below names this user explicitly.
		final int me = SharedApplication.uid;
		final String sig = SharedApplication.sig;
		ImPeer inviter = ImPeer.register("13800050032", PWD);

		// Baseline: a new account shows the empty view and no invite reward.
		Activity wallet = walletCoupons();
		assertEquals(View.VISIBLE, wallet.findViewById(R.id.no_coupon).getVisibility());
		assertFalse(shows(wallet, "邀请好友奖励券"));

		String code = post(JavaHttpUrl.SELECT_INVITE_CODE_BY_CUSTOMERID, inviter.uid, inviter.sig, "customerId",
				String.valueOf(inviter.uid)).getString("data");
		// Registers this user as invited through the inviter's code, with an empty invitor field.
		post(JavaHttpUrl.REGISTOR_CUSTOMER, me, sig, "customerId", String.valueOf(me), "phoneNo", "13800050031", "invitor", "",
				"invitorCode", code);
		// positionFrom is one string of seven pipe-separated fields; the reply's data is the order
		// id that every later step uses.
		String order = post(JavaHttpUrl.SUBMIT_TASK_ORDER, me, sig, "orderTitle", "帮取快递", "serviceAmount", "20", "taskType", "1",
				"positionFrom", "小区|116.395645|39.929986|北京市|北京市|东城区|小区门口").getString("data");
		post(JavaHttpUrl.SUBMIT_GET_ORDER, inviter.uid, inviter.sig, "orderId", order);
		post(JavaHttpUrl.COMFIRM_TASKORDER, me, sig, "orderId", order, "getBy", String.valueOf(inviter.uid));
		post(JavaHttpUrl.SUBMIT_PAYORDER, me, sig, "taskOrderIds", order, "couponCodeId", "", "couponCode", "");
		// This endpoint answers with the plain text success, not JSON, so it goes through
		// AppHost.post directly with uid 0 and an empty sig.
		assertEquals("success", AppHost.post(JavaHttpUrl.ALIPAY_NOTIFY_HANDLE, 0, "", "out_trade_no", order, "trade_status", "TRADE_SUCCESS"));
		post(JavaHttpUrl.MANUAL_COMPLETE_TASKORDER, me, sig, "orderId", order);
		inviter.close();

		// Reopened from the Me tab so that the coupon list reloads after the grant.
		wallet = walletCoupons();
		waitShows(wallet, "邀请好友奖励券");
		assertTrue(shows(wallet, "最高抵用5.00元"));
		assertEquals(View.GONE, wallet.findViewById(R.id.no_coupon).getVisibility());

		// The money flow lists the payment. A row tapped just before the wallet is closed opens
		// nothing once the order arrives.
		ActivityController<MyPersonAssetsActivity> gone = Robolectric.buildActivity(MyPersonAssetsActivity.class).setup();
		// The rows of a wallet built directly with Robolectric rather than through AppHost.launch.
		final ListView rows = ((PullToRefreshListView) gone.get().findViewById(R.id.asset_list)).getRefreshableView();
		AppHost.waitFor("money row", new Callable<Boolean>() {
			public Boolean call() {
				return rows.getChildCount() > 1;
			}
		}, 10000);
		// Calls nextStarted until it returns null, so the assertNull below sees only what the tap
		// starts.
		while (AppHost.nextStarted() != null) {
		}
		// Position 1 is the first row after the pull-to-refresh header; the screen is destroyed
		// right after the tap.
		rows.performItemClick(rows.getChildAt(1), 1, 0);
		gone.pause().stop().destroy();
		AppHost.run(1500);
		assertNull(AppHost.nextStarted());

		// A row tapped while a pull-down reloads the money flow is ignored; the list then shows the row again.
		wallet.findViewById(R.id.asset_button).performClick();
		final PullToRefreshListView flow = (PullToRefreshListView) wallet.findViewById(R.id.asset_list);
		final ListView list = flow.getRefreshableView();
		AppHost.waitFor("money row shown", new Callable<Boolean>() {
			public Boolean call() {
				// Waits for a laid-out row, because the tap coordinates come from its position and
				// size.
				return list.getChildCount() > 1 && list.getChildAt(1).getHeight() > 0;
			}
		}, 10000);
		View row = list.getChildAt(1);
		// Centre of the row in the list's coordinates; for example, left 0, width 480, top 100 and
		// height 80 give x 240 and y 140.
		float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
		// Starts the reload first, so the tap lands while it runs.
		flow.autoRefresh();
		long t = SystemClock.uptimeMillis();
		// A real tap through the list's touch handling: down and up share downTime t and are 50 ms
		// apart.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		AppHost.waitFor("money row again", new Callable<Boolean>() {
			public Boolean call() {
				return list.getCount() > 1;
			}
		}, 10000);
	}

	static Activity walletCoupons() throws Exception {
		meTab().findViewById(R.id.rl_mywallet).performClick();
		Activity wallet = AppHost.follow(MyPersonAssetsActivity.class, 5000);
		// asset_button switches the wallet's pager to its coupon page, which then gets 1500 ms to
		// load.
		wallet.findViewById(R.id.asset_button).performClick();
		AppHost.run(1500);
		return wallet;
	}

	/** The invite code the app shows is one the backend takes at registration. */
	@Test
	public void shownInviteCodeNamesTheUser() throws Exception {
		AppHost.signIn("13800050041", PWD, "邀请人");
		InvitationBuddyActivity invite = AppHost.launch(InvitationBuddyActivity.class);
		AppHost.run(1000);
		String code = ((android.widget.TextView) invite.findViewById(R.id.tv_invitation_code)).getText().toString();
		// Looked up with no session (uid 0, empty sig); data must be this user's uid as text.
		assertEquals(String.valueOf(SharedApplication.uid), post(JavaHttpUrl.SELECT_CUSTOMER_ID_BY_INVITECODE, 0, "", "inviteCode", code)
				.getString("data"));
	}

	@Test
	public void feedbackIsStored() throws Exception {
		AppHost.signIn("13800050051", PWD, "提意见");
		meTab().findViewById(R.id.rl_myset).performClick();
		AppHost.follow(MySetActivity.class, 5000).findViewById(R.id.rl_suggest).performClick();
		ActivityFeedback feedback = AppHost.follow(ActivityFeedback.class, 5000);
		((EditText) feedback.findViewById(R.id.et_commit)).setText("地图加载有点慢");
		feedback.findViewById(R.id.bt_commit).performClick();
		waitFinished(feedback);
		// Reads the private static ADVICE list of standin.Backend by reflection to see what was
		// stored.
		Field f = Class.forName("standin.Backend").getDeclaredField("ADVICE");
		f.setAccessible(true);
		boolean stored = false;
		for (String[] a : (List<String[]>) f.get(null)) {
			// A match needs this user's uid in slot 0 and the exact text in slot 3; |= keeps the
			// result true once any entry matches.
			stored |= a[0].equals(String.valueOf(SharedApplication.uid)) && a[3].equals("地图加载有点慢");
		}
		assertTrue(stored);
	}

	/** Profile edits saved by 545 show back in the Me tab's header. */
	@Test
	public void profileEditShowsInMeTab() throws Exception {
		AppHost.signIn("13800050061", PWD, "旧名字");
		meTab().findViewById(R.id.my_update).performClick();
		MyPersonInfo info = AppHost.follow(MyPersonInfo.class, 5000);
		AppHost.run(500);
		((EditText) info.findViewById(R.id.et_personinfo_nickname)).setText("新名字");
		((EditText) info.findViewById(R.id.et_personinfo_desc)).setText("周末爬山");
		// menu saves the edits, and the editor then closes itself.
		info.findViewById(R.id.menu).performClick();
		waitFinished(info);
		Activity home = meTab();
		waitShows(home, "新名字");
		assertTrue(shows(home, "周末爬山"));
	}

	/** Watermarked ID photos are uploaded and bound; the identity row then reads "under review". */
	@Test
	public void identitySubmittedIsUnderReview() throws Exception {
		AppHost.signIn("13800050071", PWD, "实名");
		ActivityIdentityAuthentication id = AppHost.launch(ActivityIdentityAuthentication.class);
		// the picture picker's result: a jpg under its folder, as a file Uri
		new java.io.File(SelectPicPopupWindow.BMOB_PICTURE_PATH).mkdirs();
		java.io.File jpg = new java.io.File(SelectPicPopupWindow.BMOB_PICTURE_PATH, "card.jpg");
		// A blank 64 by 40 RGB image, written with javax.imageio on the JVM that runs the test.
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(64, 40, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", jpg);
		android.content.Intent picked = new android.content.Intent().setData(android.net.Uri.fromFile(jpg));
		// Discards one pending started Intent, so the call after the click returns the one the
		// click starts.
		AppHost.nextStarted();
		id.findViewById(R.id.insert_idcars_z).performClick();
		// Returns picked for the front photo with result code 4; the back photo below uses 5.
		org.robolectric.Shadows.shadowOf(id).receiveResult(AppHost.nextStarted(), 4, picked);
		Thread.sleep(1100); // a person takes more than a second between the two picks (names are per second)
		java.io.File dir = new java.io.File(SelectPicPopupWindow.BMOB_PICTURE_PATH);
		// The folder's files before the back pick, so that the file this pick saves can be told
		// apart.
		List<String> before = java.util.Arrays.asList(dir.list());
		id.findViewById(R.id.insert_idcars_f).performClick();
		org.robolectric.Shadows.shadowOf(id).receiveResult(AppHost.nextStarted(), 5, picked);
		((EditText) id.findViewById(R.id.et_realname)).setText("张实名");

		// the saved back photo is gone at submit: its upload fails, the loading dialog closes, the
		// user is asked to submit again and is not told it was submitted
		for (java.io.File f : dir.listFiles()) {
			if (!before.contains(f.getName())) {
				assertTrue(f.delete());
			}
		}
		id.findViewById(R.id.btn_submit).performClick();
		AccountJobTest.awaitToast("图片上传失败，请重新提交");
		assertFalse("loading dialog still showing", ShadowDialog.getLatestDialog().isShowing());
		assertFalse(ShadowToast.showedToast("信息已提交，请等待审核~"));
		// Picking the back photo again saves a new file for the second submit.
		id.findViewById(R.id.insert_idcars_f).performClick();
		org.robolectric.Shadows.shadowOf(id).receiveResult(AppHost.nextStarted(), 5, picked);

		id.findViewById(R.id.btn_submit).performClick();
		waitFinished(id);
		assertTrue(ShadowToast.showedToast("信息已提交，请等待审核~"));
		waitShows(AppHost.launch(MyIdentificationAllActivity.class), "身份证审核中");
	}
}
