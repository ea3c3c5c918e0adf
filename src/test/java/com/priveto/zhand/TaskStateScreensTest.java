/*
 * Walks one poster and one taker through the task screens against the backend. The poster
 * publishes three tasks, the taker grabs two of them, and the poster picks the taker on the third,
 * so each order ends up in a different state. The test then opens the poster's screens with the
 * orderId extras their callers pass. It logs in as the taker and opens the taker's screens with
 * the extras built by taker(). Last, it cancels one order and forces a paid-out status to check
 * the text each of those states shows.
 */
package com.priveto.zhand;

import static com.priveto.zhand.Screens.dialog;
import static com.priveto.zhand.Screens.intent;
import static com.priveto.zhand.Screens.open;
import static com.priveto.zhand.Screens.popup;
import static com.priveto.zhand.Screens.shows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.priveto.AppHost;
import com.priveto.ImPeer;
import com.priveto.neturl.JavaHttpUrl;
import com.priveto.utils.SharedApplication;

/** The task detail, grab and order-state screens open with their callers' extras and hold the views the code looks up. */
@RunWith(RobolectricTestRunner.class)
public class TaskStateScreensTest {

	@Test
	public void detailGrabAndOrderStateScreensOpen() throws Exception {
		AppHost.signIn("13800070301", "pw123456", "发单甲");
		int me = SharedApplication.uid;
		String sig = SharedApplication.sig;
		ImPeer taker = Tasks.user("13800070302", "接单乙");
		// open is never grabbed. grabbed gets one grab, which moves it to status 10 in the
		// backend's submitGetOrder. chosen is grabbed and then has the taker picked as executor.
		String open = Screens.task(me, sig, "帮我取快递");
		String grabbed = Screens.task(me, sig, "帮我买咖啡");
		Tasks.grab(taker, grabbed);
		String chosen = Screens.task(me, sig, "帮我遛狗");
		Tasks.grab(taker, chosen);
		Screens.choose(me, sig, chosen, taker);

		// 发单人：选执行人、有人抢单的对话框、各状态页（TaskReleaseDetailUtils 只带 orderId）、我的任务列表
		open(intent(ActivityChooseExecutor.class, "orderId", grabbed), R.id.tv_tasktitle, R.id.tv_totalmoney,
				R.id.lv_grabber);
		open(intent(GrabTaskDialog.class, "orderId", grabbed), R.id.btn_grabtask_ok, R.id.btn_grabtask_cancel);
		Activity complete = open(intent(ActivityCompleteTaskOrder.class, "orderId", chosen), R.id.tv_tasktitle,
				R.id.tv_nickname, R.id.iv_headimg, R.id.iv_callto, R.id.iv_tochat, R.id.btn_ensure);
		shows(complete, "接单乙");
		complete.findViewById(R.id.btn_ensure).performClick();
		dialog(R.id.btn_completetask);
		complete.findViewById(R.id.rl_releaserightbar).performClick();
		popup(R.id.rl_rightclickblock).performClick();
		dialog(R.id.btn_canceltask);
		GridView images = (GridView) complete.findViewById(R.id.td_imggrid);
		images.performItemClick(images.getChildAt(0), 0, 0);
		dialog(R.id.vp_showpic);
		// Each of these state pages gets only orderId from its caller, yet must still show
		// chosen's title.
		for (Class<?> screen : new Class<?>[] { ActivitySubmitEvaluate.class, ActivityNormalCoupleteTaskOrder.class,
				ActivityLoseTask.class, ActivityCancelTask.class, ActivityCustomerServiceGetRefund.class,
				ActivityCustomerServiceNoneRefund.class, ActivityGetRefund.class, ActivityNoneRefund.class }) {
			shows(open(intent(screen, "orderId", chosen), R.id.tv_tasktitle, R.id.tv_thetime, R.id.tv_theaddress,
					R.id.tv_totalmoney, R.id.td_imggrid), "帮我遛狗");
		}
		Activity dispose = open(intent(ActivityCustomerServiceDispose.class, "orderId", chosen), R.id.tv_tasktitle,
				R.id.tv_statusdec, R.id.iv_callto, R.id.menu);
		dispose.findViewById(R.id.menu).performClick();
		popup(R.id.rl_rightclickblock);
		// 旧的状态页：没有调用者，带上它们读的附加项
		String[] old = { "orderId", chosen, "orderTitle", "帮我遛狗", "price", "20.00", "startAddress", "和乔大厦",
				"endAddress", "光华路", "adjustAmount", "10.00", "createTime", String.valueOf(System.currentTimeMillis()), "description",
				"退一半" };
		open(intent(ActivityStateSendPaymentTask.class, old), R.id.tv_stateordertitle, R.id.tv_orderprice);
		open(intent(ActivityStateTaskRunning.class, old), R.id.tv_stateordertitle, R.id.affirm_issue, R.id.btn_drawback);
		open(intent(ActivityStateRefund.class, old), R.id.et_refundmoney, R.id.et_refundcontent, R.id.affirm_issue);
		open(intent(ActivityStateCompleteOrder.class, old), R.id.rb_evaluate, R.id.affirm_issue);
		open(intent(ActivityRefundWaitAffirm.class, old), R.id.tv_description, R.id.tv_submit, R.id.tv_applycustomer);
		open(intent(ActivityRefundResults.class, old), R.id.tv_stateordertitle, R.id.tv_orderprice);
		open(intent(ActivityCancelOrder.class, old), R.id.tv_stateordertitle, R.id.tv_orderprice);
		open(intent(ActivityFinalTask.class, old), R.id.iv_progressstep);
		open(intent(ActivityApplyCustomer.class, old));
		// The comment typed into et_commentcontent and sent with tv_addcomment must then appear on
		// the same screen.
		Activity honor = open(intent(TaskDatilsOfHonorRollActivity.class, "orderId", chosen, "orderTitle", "帮我遛狗"),
				R.id.lv_honorcomment, R.id.et_commentcontent, R.id.tv_addcomment);
		((EditText) honor.findViewById(R.id.et_commentcontent)).setText("跑得真快");
		honor.findViewById(R.id.tv_addcomment).performClick();
		shows(honor, "跑得真快");
		shows(open(intent(MyPersonTaskActivity.class), R.id.task_button, R.id.task_viewPager), "帮我遛狗");
		Activity home = open(intent(LeftHandActivity.class));
		home.findViewById(R.id.zs_home_contact).performClick();
		shows(home, "帮我遛狗");

		// 接单人：任务详情（抢单对话框）、抢单结果、执行与完成、客服处理、取消；我抢的任务
		Tasks.login("13800070302");
		// open is the only one of the three tasks the taker never grabbed, so its detail page is
		// the one where td_grabtask is clicked.
		Activity details = open(intent(TaskDatilsActivity.class, "orderId", open), R.id.td_grabtask, R.id.td_name,
				R.id.taskd_money, R.id.td_imggrid, R.id.btn_tochat);
		shows(details, "帮我取快递");
		details.findViewById(R.id.td_grabtask).performClick();
		dialog(R.id.grab_task_prompt);
		// Both payout accounts are bound between the two clicks on td_grabtask. The backend then
		// reports isAlipayConfirmed and isWeixinConfirmed as 2, and the second click is expected
		// to raise a different dialog from the first.
		Screens.ok(Tasks.post(JavaHttpUrl.BIND_ALIPAY_NO, SharedApplication.sig, SharedApplication.uid, "alipayNo",
				"13800070302", "realName", "接单乙"));
		Screens.ok(Tasks.post(JavaHttpUrl.BIND_WEIXIN_NO, SharedApplication.sig, SharedApplication.uid, "weixinNo",
				"wx13800070302", "weixinNickname", "接单乙"));
		details.findViewById(R.id.td_grabtask).performClick();
		dialog(R.id.grab_task_desc);
		// grabbed still holds the taker's active grab, so its single-success screen is opened with
		// task_status 10.
		Activity single = open(taker(GrabSingleSuccess.class, grabbed, "10"), R.id.grab_release_name,
				R.id.grab_money, R.id.grab_release_img, R.id.menu);
		shows(single, "帮我买咖啡");
		single.findViewById(R.id.menu).performClick();
		popup(R.id.grab_cancel_task).performClick();
		dialog();
		for (Class<?> screen : new Class<?>[] { GrabTaskExecution.class, GrabTaskSuccess.class,
				GrabReceivablesComment.class }) {
			// These three taker screens share the grab_release_* view ids. The five in the next
			// loop use the grab_abnormal_* ids instead.
			shows(open(taker(screen, chosen, "30"), R.id.grab_release_name, R.id.grab_money, R.id.grab_release_img,
					R.id.grab_td_time), "帮我遛狗");
		}
		for (Class<?> screen : new Class<?>[] { GrabSystemTaskSuccess.class, GrabNbnormalCustomerFailed.class,
				GrabNbnormalCustomerProcessing.class, GrabNbnormalCustomerSuccess.class, GrabCancelTask.class }) {
			shows(open(taker(screen, chosen, "30"), R.id.grab_abnormal_release_name, R.id.grab_abnormal_money,
					R.id.grab_abnormal_release_img), "帮我遛狗");
		}
		shows(open(intent(TaskConduceOrComplete.class, "orderId", chosen), R.id.tv_ta_title, R.id.tv_ta_nickname,
				R.id.tv_ta_totalmoney, R.id.td_ta_imggrid), "帮我遛狗");
		shows(open(intent(GrabFaileActivity.class), R.id.taskListView, R.id.grab_more), "帮我取快递");
		Activity mine = open(intent(MyPersonTaskActivity.class), R.id.task_button);
		mine.findViewById(R.id.task_button).performClick();
		shows(mine, "帮我遛狗");

		// 发单人在付款前取消了选定接单乙的任务：接单乙看到的是发单人取消了任务
		Screens.ok(Tasks.post(JavaHttpUrl.CANCEL_TASK_ORDER_BEFORE_PAY, sig, me, "orderId", chosen));
		shows(open(taker(GrabCancelTask.class, chosen, "520")), "发单人已取消任务");

		// 平台把任务款打给接单人后（状态 200，替身没有这一步），系统派单成功页说款已到账
		Object order = ((java.util.Map<?, ?>) field(Class.forName("standin.Backend"), "ORDERS").get(null)).get(chosen);
		field(order.getClass(), "status").setInt(order, 200);
		shows(open(taker(GrabSystemTaskSuccess.class, chosen, "200")), "任务款已打入您的账户内");
	}

	/**
	 * getDeclaredField finds only fields declared on c itself, not inherited ones. setAccessible
	 * lets the test read package-private fields such as ORDERS and status.
	 */
	static java.lang.reflect.Field field(Class<?> c, String name) throws Exception {
		java.lang.reflect.Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	/** A taker's screen as TaskFragment opens it for a row. */
	static Intent taker(Class<?> screen, String orderId, String status) {
		// getBy is read from SharedApplication.uid at call time, so after Tasks.login it names
		// whoever the app is signed in as. avatarUri is always empty and flag always 0.
		return intent(screen, "orderId", orderId, "getBy", String.valueOf(SharedApplication.uid), "uName", "发单甲",
				"task_status", status, "flag", "0", "avatarUri", "");
	}
}
