/*
 * Checks the two status routers, TaskReleaseDetailUtils.statusIntentClass for the poster and
 * TaskOrderDetailUtils.statusIntentClass for the taker, against tables that pair a status input
 * with the screen it should start. Each case runs from a freshly built Robolectric activity and
 * ends in check. check takes the next started intent from AppHost.nextStarted. It then asserts one
 * of two outcomes: an intent for the expected class with orderId "77" and a finishing caller, or
 * no intent and a caller still open. Taker cases also check the status, flag and creator extras on
 * the started intent.
 */
package com.priveto.taskflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;

import com.priveto.AppHost;
import com.priveto.utils.TaskOrderDetailUtils;
import com.priveto.utils.TaskReleaseDetailUtils;
import com.priveto.zhand.ActivityCancelTask;
import com.priveto.zhand.ActivityChooseExecutor;
import com.priveto.zhand.ActivityCompleteTaskOrder;
import com.priveto.zhand.ActivityCustomerServiceDispose;
import com.priveto.zhand.ActivityCustomerServiceGetRefund;
import com.priveto.zhand.ActivityCustomerServiceNoneRefund;
import com.priveto.zhand.ActivityLoseTask;
import com.priveto.zhand.ActivityNormalCoupleteTaskOrder;
import com.priveto.zhand.ActivityReleaseTaskFirstStep;
import com.priveto.zhand.ActivityReleaseWaitPay;
import com.priveto.zhand.ActivitySubmitEvaluate;
import com.priveto.zhand.GrabCancelTask;
import com.priveto.zhand.GrabNbnormalCustomerFailed;
import com.priveto.zhand.GrabNbnormalCustomerProcessing;
import com.priveto.zhand.GrabNbnormalCustomerSuccess;
import com.priveto.zhand.GrabReceivablesComment;
import com.priveto.zhand.GrabSingleSuccess;
import com.priveto.zhand.GrabSystemTaskSuccess;
import com.priveto.zhand.GrabTaskExecution;
import com.priveto.zhand.GrabTaskSuccess;

/** The status routers every order screen hands over to when the order's status moves on. */
@RunWith(RobolectricTestRunner.class)
public class StatusRouteTest {

	/** Poster's side: status, orderType, flag, owner → screen (null: stays). */
	@Test
	public void posterStatusOpensItsScreen() {
		// Columns are status, orderType, flag, owner and expected screen. Status 60 picks by flag:
		// 0 goes to ActivitySubmitEvaluate and 4 to ActivityNormalCoupleteTaskOrder. Status 104
		// picks by owner: "1020" and "1001" give different screens, and "0" starts nothing.
		Object[][] cases = { { 1, 1, 0, "0", ActivityReleaseTaskFirstStep.class }, { 10, 1, 0, "0", ActivityChooseExecutor.class },
				{ 30, 1, 0, "0", ActivityReleaseWaitPay.class }, { 50, 1, 0, "0", ActivityCompleteTaskOrder.class },
				{ 60, 1, 0, "0", ActivitySubmitEvaluate.class }, { 60, 1, 4, "0", ActivityNormalCoupleteTaskOrder.class },
				{ 200, 1, 0, "0", ActivityNormalCoupleteTaskOrder.class }, { 102, 1, 0, "0", ActivityCustomerServiceDispose.class },
				{ 104, 1, 0, "1020", ActivityCustomerServiceGetRefund.class },
				{ 104, 1, 0, "1001", ActivityCustomerServiceNoneRefund.class }, { 104, 1, 0, "0", null },
				{ 510, 1, 0, "0", ActivityLoseTask.class }, { 530, 1, 0, "0", ActivityCancelTask.class }, { 514, 1, 0, "0", null } };
		for (Object[] c : cases) {
			// Each case gets a new activity so that one case's finish() cannot leak into the next
			// case's isFinishing check.
			Activity from = Robolectric.buildActivity(Activity.class).setup().get();
			// "77" is the order id that check later expects as the orderId extra.
			TaskReleaseDetailUtils.statusIntentClass(from, (Integer) c[0], (Integer) c[1], (Integer) c[2], "77", (String) c[3]);
			check(from, c, (Class<?>) c[4]);
		}
	}

	/** Taker's side: status, orderType, flag, statusOther, owner, grab status → screen (null: stays). */
	@Test
	public void takerStatusOpensItsScreen() {
		// Columns are status, orderType, flag, statusOther, owner, grab status and expected
		// screen. Status 60 picks by flag: 2 gives GrabTaskSuccess, 3 gives
		// GrabReceivablesComment, and 0 with statusOther 0 gives GrabSystemTaskSuccess. Status 30
		// reaches GrabCancelTask through grab status 3.
		Object[][] cases = { { -1, 1, 0, 0, "0", 0, GrabCancelTask.class }, { 10, 1, 0, 0, "0", 0, GrabSingleSuccess.class },
				{ 30, 1, 0, 0, "0", 3, GrabCancelTask.class }, { 40, 1, 0, 2, "0", 0, GrabTaskExecution.class },
				{ 60, 1, 2, 2, "0", 0, GrabTaskSuccess.class }, { 60, 1, 3, 2, "0", 0, GrabReceivablesComment.class },
				{ 60, 1, 0, 0, "0", 0, GrabSystemTaskSuccess.class }, { 101, 1, 0, 2, "0", 0, GrabNbnormalCustomerProcessing.class },
				{ 104, 1, 0, 2, "1002", 0, GrabNbnormalCustomerSuccess.class },
				{ 104, 1, 0, 2, "1010", 0, GrabNbnormalCustomerFailed.class }, { 200, 1, 0, 2, "0", 0, GrabSystemTaskSuccess.class },
				{ 200, 1, 3, 2, "0", 0, GrabReceivablesComment.class }, { 540, 1, 0, 0, "0", 0, GrabCancelTask.class },
				{ 440, 1, 0, 0, "0", 0, null } };
		for (Object[] c : cases) {
			Activity from = Robolectric.buildActivity(Activity.class).setup().get();
			// Of the three string arguments, "7" must come back as the creatBy extra and "77" as
			// the orderId.
			TaskOrderDetailUtils.statusIntentClass(from, (Integer) c[0], (Integer) c[1], (Integer) c[2], "7", "8", "77",
					(Integer) c[3], (String) c[4], (Integer) c[5]);
			Intent i = check(from, c, (Class<?>) c[6]);
			// check returns null for cases that stay put, so there are no extras to inspect.
			if (i != null) {
				// Extras are strings built from the inputs; the status 40 case must carry
				// task_status "40" and flag "0".
				assertEquals(String.valueOf(c[0]), i.getStringExtra("task_status"));
				assertEquals(String.valueOf(c[2]), i.getStringExtra("flag"));
				assertEquals("7", i.getStringExtra("creatBy"));
			}
		}
	}

	/** The screen started for order 77, the caller closed; or nothing started and the caller open. */
	private static Intent check(Activity from, Object[] c, Class<?> expected) {
		// Reads the intent this case started; it is null when the router started nothing.
		Intent i = AppHost.nextStarted();
		// The whole case row is printed in any failure message, so a failing assertion names its
		// inputs.
		String what = java.util.Arrays.toString(c);
		if (expected == null) {
			assertNull(what, i);
			assertEquals(what, false, from.isFinishing());
			return null;
		}
		// Matching on the component's class name ties the route to the exact activity rather than
		// to an action.
		assertEquals(what, expected.getName(), i.getComponent().getClassName());
		assertEquals(what, "77", i.getStringExtra("orderId"));
		assertEquals(what, true, from.isFinishing());
		return i;
	}
}
