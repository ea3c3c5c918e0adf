package com.priveto.taskflow;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.priveto.AppHost;
import com.priveto.ImPeer;
import com.priveto.zhand.ActivityCompleteTaskOrder;
import com.priveto.zhand.ActivityNormalCoupleteTaskOrder;
import com.priveto.zhand.ActivitySubmitEvaluate;
import com.priveto.zhand.MyPersonTaskActivity;
import com.priveto.zhand.R;

/** The poster (the app, user A) confirms the order B carried out and rates B. */
@RunWith(RobolectricTestRunner.class)
public class ReleasedTaskJobTest {

	@Test
	public void posterConfirmsRatesAndSeesItDone() throws Exception {
		ImPeer b = TaskFlow.user("13800030011", "接单人乙");
		AppHost.signIn("13800030012", "abc123", "发单人甲");
		String id = TaskFlow.publish(null, "搬家具");
		TaskFlow.grab(b, id);
		TaskFlow.choose(null, id, b);
		TaskFlow.pay(null, id);
		TaskFlow.done(b, id);

		// the poster's list routes the reported order (50) to ActivityCompleteTaskOrder
		ActivityCompleteTaskOrder complete = AppHost.launch(tapRow(AppHost.launch(MyPersonTaskActivity.class), "待确认"));
		TaskFlow.shows(complete, "搬家具");

		// at 50 the menu offers customer service, and calls it
		TaskFlow.click(complete, R.id.rl_releaserightbar);
		PopupWindow menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertEquals("申请客服", ((TextView) menu.getContentView().findViewById(R.id.tv_dectext)).getText().toString());
		menu.getContentView().findViewById(R.id.rl_rightclickblock).performClick();
		Intent call = next(Intent.ACTION_CALL);
		assertEquals("tel:4000000000", call.getDataString());

		// confirm done, then rate B with four stars and a comment
		TaskFlow.click(complete, R.id.btn_ensure);
		TaskFlow.dialogWith(R.id.btn_completetask).findViewById(R.id.btn_completetask).performClick();
		ActivitySubmitEvaluate evaluate = AppHost.follow(ActivitySubmitEvaluate.class, 10000);
		TaskFlow.shows(evaluate, "搬家具");
		((RatingBar) evaluate.findViewById(R.id.rb_evaluate)).setRating(4);
		((EditText) evaluate.findViewById(R.id.tv_evaluatetext)).setText("准时又细心");
		TaskFlow.click(evaluate, R.id.btn_ensure);
		assertDone(AppHost.follow(ActivityNormalCoupleteTaskOrder.class, 10000));

		// the list now shows it done, and its row opens the done screen with the rating
		assertDone((ActivityNormalCoupleteTaskOrder) AppHost.launch(tapRow(AppHost.launch(MyPersonTaskActivity.class), "已完成")));
	}

	private static void assertDone(ActivityNormalCoupleteTaskOrder done) throws Exception {
		TaskFlow.shows(done, "准时又细心");
		TaskFlow.shows(done, "已完成");
		assertEquals(4f, ((RatingBar) done.findViewById(R.id.rb_evaluate)).getRating(), 0);
	}

	/** Waits for the poster's list to show the order with state, taps it, returns the screen started. */
	private static Intent tapRow(Activity tasks, String state) throws Exception {
		TaskFlow.shows(tasks, state);
		ListView list = ((PullToRefreshListView) tasks.findViewById(R.id.release_list)).getRefreshableView();
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent i = AppHost.nextStarted();
		tasks.finish();
		return i;
	}

	private static Intent next(final String action) throws Exception {
		final Intent[] found = new Intent[1];
		AppHost.waitFor(action, new Callable<Boolean>() {
			public Boolean call() {
				for (Intent i = AppHost.nextStarted(); i != null && found[0] == null; i = AppHost.nextStarted()) {
					found[0] = action.equals(i.getAction()) ? i : null;
				}
				return found[0] != null;
			}
		}, 10000);
		return found[0];
	}
}
