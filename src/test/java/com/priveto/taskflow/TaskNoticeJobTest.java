package com.priveto.taskflow;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.priveto.AppHost;
import com.priveto.ImPeer;
import com.priveto.utils.GlobalValue;
import com.priveto.utils.SharedApplication;
import com.priveto.zhand.ActivityChooseExecutor;
import com.priveto.zhand.ActivityReleaseWaitPay;
import com.priveto.zhand.ActivitySysNews;
import com.priveto.zhand.ActivitySysNotifyNews;
import com.priveto.zhand.GrabTaskDialog;
import com.priveto.zhand.R;
import com.priveto.zhand.WebViewActivity;

import standin.ImServer;

/** Task notices (the poster, user A, is told that B grabbed the task) and system notices, followed from their lists. */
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

	/** A system notice (1284) from the operator is stored, listed in ActivitySysNotifyNews, and a tap opens its page. */
	@Test
	public void systemNoticeIsListedAndOpensItsPage() throws Exception {
		AppHost.signIn("13800030023", "abc123", "用户丙");
		String page = "http://business-wap.taskhub.example/notice/1.html";
		ImServer.notice(SharedApplication.uid, 1284, "{\"msgTitle\":\"平台公告\",\"msgBody\":\"春节服务安排\",\"orderId\":\"\",\"url\":\"" + page + "\"}");
		AppHost.waitFor("stored system notice", new Callable<Boolean>() {
			public Boolean call() {
				return SharedApplication.getDao().querySysList(GlobalValue.BUDDY_SYSTEM_NOTIFY).size() == 1;
			}
		}, 10000);
		ActivitySysNotifyNews news = AppHost.launch(ActivitySysNotifyNews.class);
		TaskFlow.shows(news, "平台公告");
		ListView list = (ListView) news.findViewById(android.R.id.list);
		assertEquals("平台公告", ((TextView) list.getChildAt(1).findViewById(R.id.sys_title)).getText().toString());
		list.performItemClick(list.getChildAt(1), 1, 1);
		WebViewActivity web = AppHost.follow(WebViewActivity.class, 10000);
		assertEquals(page, web.getIntent().getStringExtra("url"));
		assertEquals("春节服务安排", web.getIntent().getStringExtra("mTitle"));
	}

	private static void stored(final int n) throws Exception {
		AppHost.waitFor(n + " stored notices", new Callable<Boolean>() {
			public Boolean call() {
				return SharedApplication.getDao().querySysList(GlobalValue.BUDDY_SYSTEM).size() == n;
			}
		}, 10000);
	}
}
