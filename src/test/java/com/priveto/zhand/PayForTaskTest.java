/*
 * Runs one order from publish to a payment that is left unpaid, and checks the coupon on the way.
 * Server calls through Tasks set up the data: the inviter's invite code, the payer registering
 * with it, and a first order done with the runner, which per the test's notes earns the payer a 5
 * yuan invite coupon. The second order then goes through the app's screens in order: grab dialog,
 * choose executor, wait-pay, pay screen, coupon list, payment. Each screen is reached through
 * AppHost.follow, so every click must open the next screen within its timeout.
 */
package com.priveto.zhand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.priveto.AppHost;
import com.priveto.ImPeer;
import com.priveto.alipaydemo.PayDemoActivity;
import com.priveto.neturl.JavaHttpUrl;
import com.priveto.utils.SharedApplication;

/**
 * A published task is grabbed, the poster chooses the executor and pays
 * with a coupon; Alipay (billing) answers unpaid and the order stays waiting for payment.
 */
@RunWith(RobolectricTestRunner.class)
public class PayForTaskTest {

	static final double LNG = 104.067923, LAT = 30.679943;

	/**
	 * Casts the view to TextView, so an id that is missing or is another kind of view throws
	 * instead of returning text.
	 */
	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void grabbedChosenPaidWithCouponAnswersUnpaid() throws Exception {
		// 付款人 a 由 c 邀请；a 的第一单完成后得到邀请奖励券（直减 5 元）
		ImPeer c = Tasks.user("13800020201", "邀请人");
		ImPeer a = Tasks.user("13800020202", "付款人");
		ImPeer b = Tasks.user("13800020203", "跑腿小哥");
		// The inviter's invite code is read from data[0].customerAttach.inviteCode in the customer
		// lookup reply.
		String code = Tasks.post(c, JavaHttpUrl.SELECT_UID_ARRAY, "customerIds", String.valueOf(c.uid))
				.getJSONArray("data").getJSONObject(0).getJSONObject("customerAttach").getString("inviteCode");
		Tasks.ok(Tasks.post(a, JavaHttpUrl.REGISTOR_CUSTOMER, "invitorCode", code));
		Tasks.done(a, b, Tasks.publish(a, "第一单", "20", LNG, LAT));

		// 第二单：a 在应用里，b 抢单
		final String second = Tasks.publish(a, "帮我取个快递", "30", LNG, LAT);
		// The payer is logged in before the grab, so the grab reaches the running app and opens
		// GrabTaskDialog.
		Tasks.login(a.phone);
		Tasks.grab(b, second);
		GrabTaskDialog grabbed = AppHost.follow(GrabTaskDialog.class, 10000);
		grabbed.findViewById(R.id.btn_grabtask_ok).performClick();
		final ActivityChooseExecutor choose = AppHost.follow(ActivityChooseExecutor.class, 5000);
		final ListView grabbers = (ListView) choose.findViewById(R.id.lv_grabber);
		// Waits for exactly one grabber, the runner, before clicking row 0.
		AppHost.waitFor("grabbers", new Callable<Boolean>() {
			public Boolean call() {
				return grabbers.getAdapter() != null && grabbers.getAdapter().getCount() == 1;
			}
		}, 10000);
		grabbers.performItemClick(grabbers.getAdapter().getView(0, null, grabbers), 0, 0);
		// The newest dialog is the confirmation, and its title must name the chosen runner.
		AlertDialog sure = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("确定选择“跑腿小哥”为执行人吗？", shadowOf(sure).getTitle().toString());
		sure.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		// 待支付 → 付款
		final ActivityReleaseWaitPay waitPay = AppHost.follow(ActivityReleaseWaitPay.class, 10000);
		// An empty total means the order has not loaded yet, and tapping pay before that would act
		// on no data.
		AppHost.waitFor("amount", new Callable<Boolean>() {
			public Boolean call() {
				return text(waitPay, R.id.tv_totalmoney).length() > 0;
			}
		}, 10000);
		waitPay.findViewById(R.id.btn_topay).performClick();
		final ActivityPayForOrder pay = AppHost.follow(ActivityPayForOrder.class, 5000);
		// The 30 yuan fee from the second publish is shown with one decimal.
		assertEquals("30.0", text(pay, R.id.tv_shortmoney));
		AppHost.run(500);

		// 左手券：选邀请奖励券，应付 25
		pay.findViewById(R.id.rl_couponchoose).performClick();
		// The coupon row starts a screen for result; the test launches that intent itself and
		// hands back the result with AppHost.result.
		Intent pick = shadowOf(pay).getNextStartedActivityForResult().intent;
		final ActivityDiscountCoupon coupons = AppHost.launch(pick);
		final ListView list = ((PullToRefreshListView) coupons.findViewById(R.id.lv_tasklist)).getRefreshableView();
		AppHost.waitFor("coupons", new Callable<Boolean>() {
			public Boolean call() {
				// Two rows must load; the click below picks position 1, which the test expects to
				// be the invite coupon.
				return list.getAdapter() != null && list.getAdapter().getCount() == 2;
			}
		}, 10000);
		assertTrue(!"您还没有优惠券".equals(ShadowToast.getTextOfLatestToast()));
		View row = list.getAdapter().getView(1, null, list);
		list.performItemClick(row, 1, 1);
		AppHost.result(pay, coupons);
		// 30 minus the 5 yuan coupon gives 25, shown with two decimals as "25.00".
		AppHost.waitFor("discount", new Callable<Boolean>() {
			public Boolean call() {
				return text(pay, R.id.tv_shortmoney).equals("25.00");
			}
		}, 10000);
		assertEquals("5", text(pay, R.id.tv_discount));

		// 支付宝：替身答未付款，页面说明，订单仍待支付
		pay.findViewById(R.id.rl_alipayblock).performClick();
		// With the Alipay block selected, confirming opens PayDemoActivity carrying the discounted
		// amount.
		pay.findViewById(R.id.btn_ensure).performClick();
		final PayDemoActivity alipay = AppHost.follow(PayDemoActivity.class, 10000);
		assertTrue(AppHost.texts(alipay).contains("金额：25.00元"));
		// Clicks every Button on the payment screen; the page is then expected to show a text
		// starting with 支付未完成.
		for (View v : alipay.getWindow().getDecorView().getTouchables()) {
			if (v instanceof android.widget.Button) {
				v.performClick();
			}
		}
		AppHost.waitFor("unpaid", new Callable<Boolean>() {
			public Boolean call() {
				for (String t : AppHost.texts(alipay)) {
					if (t.startsWith("支付未完成")) {
						return true;
					}
				}
				return false;
			}
		}, 10000);
		// The query runs as the logged-in payer. Status 30 is the value the order had after the
		// executor was chosen, so the unpaid answer left it unchanged.
		JSONObject order = Tasks.post(JavaHttpUrl.SELECT_TASK_ORDER, SharedApplication.sig, SharedApplication.uid, "orderId", second).getJSONObject("data").getJSONObject("taskOrder");
		assertEquals(30, order.getInt("status"));
	}
}
