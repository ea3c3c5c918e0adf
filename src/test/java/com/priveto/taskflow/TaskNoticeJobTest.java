package com.priveto.taskflow;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import android.content.DialogInterface;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.priveto.AppHost;
import com.priveto.ImPeer;
import com.priveto.utils.GlobalValue;
import com.priveto.utils.SharedApplication;
import com.priveto.zhand.ActivityChooseExecutor;
import com.priveto.zhand.ActivityReleaseWaitPay;
import com.priveto.zhand.ActivitySysNews;
import com.priveto.zhand.GrabTaskDialog;
import com.priveto.zhand.R;

/** Issue 25: the poster (the app, user A) is told that B grabbed the task, and follows the notice. */
@RunWith(RobolectricTestRunner.class)
public class TaskNoticeJobTest {

	@Test
	public void grabNoticeIsListedAndOpensTheTaskForItsStatus() throws Exception {
		ImPeer b = TaskFlow.user("13800030021", "抢单人乙");
		AppHost.signIn("13800030022", "abc123", "发单人甲");
		String pipe = TaskFlow.publish(null, "修水管");
		String lamp = TaskFlow.publish(null, "换灯泡");
		TaskFlow.grab(b, pipe);

		// the live 1282 notice with msgType 1002 pops GrabTaskDialog, whose OK opens the chooser
		GrabTaskDialog prompt = AppHost.follow(GrabTaskDialog.class, 10000);
		TaskFlow.click(prompt, R.id.btn_grabtask_ok);
		assertEquals(pipe, AppHost.nextStarted().getStringExtra("orderId"));

		// the stored notice is listed in ActivitySysNews
		stored(1);
		ActivitySysNews news = AppHost.launch(ActivitySysNews.class);
		TaskFlow.shows(news, "您发布的“修水管”，有人抢单了");

		// a newer notice, pulled in by a refresh, is the one a tap on the top row follows
		TaskFlow.grab(b, lamp);
		stored(2);
		((PullToRefreshListView) news.findViewById(R.id.sysNewsList)).autoRefresh();
		TaskFlow.shows(news, "您发布的“换灯泡”，有人抢单了");
		ListView list = (ListView) news.findViewById(android.R.id.list);
		list.performItemClick(list.getChildAt(1), 1, 1);

		// status 10 opens the chooser, where B is chosen: the task moves on to waiting for payment
		ActivityChooseExecutor chooser = AppHost.follow(ActivityChooseExecutor.class, 10000);
		assertEquals(lamp, chooser.getIntent().getStringExtra("orderId"));
		TaskFlow.shows(chooser, "抢单人乙");
		ListView grabbers = (ListView) chooser.findViewById(R.id.lv_grabber);
		grabbers.performItemClick(grabbers.getChildAt(0), 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.follow(ActivityReleaseWaitPay.class, 10000);
		assertEquals(30, TaskFlow.status(lamp));
	}

	private static void stored(final int n) throws Exception {
		AppHost.waitFor(n + " stored notices", new Callable<Boolean>() {
			public Boolean call() {
				return SharedApplication.getDao().querySysList(GlobalValue.BUDDY_SYSTEM).size() == n;
			}
		}, 10000);
	}
}
