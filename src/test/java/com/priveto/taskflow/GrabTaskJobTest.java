package com.priveto.taskflow;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RatingBar;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.priveto.AppHost;
import com.priveto.ImPeer;
import com.priveto.neturl.JavaHttpUrl;
import com.priveto.zhand.GrabFaileActivity;
import com.priveto.zhand.GrabReceivablesComment;
import com.priveto.zhand.GrabSingleSuccess;
import com.priveto.zhand.GrabTaskExecution;
import com.priveto.zhand.GrabTaskSuccess;
import com.priveto.zhand.LeftHandActivity;
import com.priveto.zhand.MyIdentificationAllActivity;
import com.priveto.zhand.R;
import com.priveto.zhand.TaskDatilsActivity;

/** The taker (the app, user B) grabs user A's task, carries it out and rates A. */
@RunWith(RobolectricTestRunner.class)
public class GrabTaskJobTest {

	@Test
	public void takerGrabsCarriesOutAndRatesPoster() throws Exception {
		ImPeer a = TaskFlow.user("13800030001", "发单人甲");
		ImPeer c = TaskFlow.user("13800030002", "抢单人丙");
		String taken = TaskFlow.publish(a, "取快递");
		String open = TaskFlow.publish(a, "买咖啡");
		AppHost.signIn("13800030003", "abc123", "接单人乙");

		// B looks at the first task while C has grabbed it; A picks C meanwhile
		TaskFlow.grab(c, taken);
		TaskDatilsActivity details = AppHost.launch(TaskFlow.withOrder(TaskDatilsActivity.class, taken));
		TaskFlow.shows(details, "取快递");
		TaskFlow.choose(a, taken, c);

		// no payout account bound yet: the verify dialog leads to MyIdentificationAllActivity
		TaskFlow.click(details, R.id.td_grabtask);
		TaskFlow.dialogWith(R.id.grab_task_prompt).findViewById(R.id.task_do).performClick();
		AppHost.follow(MyIdentificationAllActivity.class, 5000).finish();
		TaskFlow.ok(null, JavaHttpUrl.BIND_ALIPAY_NO, "alipayNo", "b@example.com", "realName", "乙");

		// bound: the advantage dialog grabs, the task is taken, GrabFaileActivity offers the other one
		grab(details, "我离得近");
		GrabFaileActivity failed = AppHost.follow(GrabFaileActivity.class, 10000);
		TaskFlow.shows(failed, "买咖啡");
		TaskFlow.click(failed, R.id.grab_more);
		Intent wall = AppHost.nextStarted();
		assertEquals(LeftHandActivity.class.getName(), wall.getComponent().getClassName());
		assertEquals(10, wall.getIntExtra("grab_faile", 0));

		// the second task: grabbed, waiting to be chosen
		details = AppHost.launch(TaskFlow.withOrder(TaskDatilsActivity.class, open));
		TaskFlow.shows(details, "买咖啡");
		grab(details, "马上到");
		GrabSingleSuccess waiting = AppHost.follow(GrabSingleSuccess.class, 10000);

		// A chooses B and pays: the grab screen follows to GrabTaskExecution
		TaskFlow.choose(a, open, null);
		TaskFlow.pay(a, open);
		((PullToRefreshScrollView) waiting.findViewById(R.id.grabsinglesuccess_scroll)).autoRefresh();
		GrabTaskExecution running = AppHost.follow(GrabTaskExecution.class, 10000);
		TaskFlow.shows(running, "买咖啡");
		TaskFlow.click(running, R.id.grab_task_success);
		TaskFlow.shows(running, running.getString(R.string.grab_wait_release));
		assertEquals(50, TaskFlow.status(open));

		// A confirms: the screen follows to GrabTaskSuccess, where B rates A
		TaskFlow.ok(a, JavaHttpUrl.MANUAL_COMPLETE_TASKORDER, "orderId", open);
		((PullToRefreshScrollView) running.findViewById(R.id.grab_task_execution_scroll)).autoRefresh();
		GrabTaskSuccess success = AppHost.follow(GrabTaskSuccess.class, 10000);
		TaskFlow.shows(success, "买咖啡");
		((RatingBar) success.findViewById(R.id.rb_evaluate)).setRating(3);
		((EditText) success.findViewById(R.id.grab_evaluation_info)).setText("发单人很爽快");
		TaskFlow.click(success, R.id.td_grabtask);
		GrabReceivablesComment comment = AppHost.follow(GrabReceivablesComment.class, 10000);
		TaskFlow.shows(comment, "发单人很爽快");

		JSONObject stored = TaskFlow.ok(a, JavaHttpUrl.SELECT_COMMENT, "orderId", open, "commentFlag", "2")
				.getJSONArray("data").getJSONObject(0);
		assertEquals(3, stored.getInt("starScore"));
		assertEquals("发单人很爽快", stored.getString("commentContent"));
		assertEquals(a.uid, stored.getInt("taskBy"));
	}

	/** The grab button, through the payout check and the advantage dialog. */
	private static void grab(TaskDatilsActivity details, String desc) throws Exception {
		TaskFlow.click(details, R.id.td_grabtask);
		Dialog advantage = TaskFlow.dialogWith(R.id.grab_task_desc);
		((EditText) advantage.findViewById(R.id.grab_task_desc)).setText(desc);
		advantage.findViewById(R.id.task_do).performClick();
	}
}
