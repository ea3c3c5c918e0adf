package com.priveto.db;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.priveto.bean.ChatMessage;
import com.priveto.bean.NewsBean;
import com.priveto.utils.GlobalValue;
import com.priveto.utils.MyCommonUtils;
import com.priveto.utils.SharedApplication;
import com.priveto.utils.SharedPreferencesUtils;
import com.priveto.zhand.LeftHandActivity;
import com.priveto.splash.SplashActivity;

/**
 * 本地库和配置：按 NioUtils（收到 308）、ChatActivity（发送、306 回执、10 秒超时）、NewsFragment（列表、未读、点开清零）
 * 的调用顺序走 BuddyUidDao；LoginActivity 存的登录信息由 SplashActivity 读回。
 */
@RunWith(RobolectricTestRunner.class)
public class LocalStoreTest {
	static final int ME = 70061, PEER = 70062;
	int savedUid;
	String[] saved;
	BuddyUidDao dao;
	String table;

	@Before
	public void login() {
		savedUid = SharedApplication.uid;
		saved = new String[] { SharedApplication.sig, SharedApplication.key, SharedApplication.phone };
		SharedApplication.uid = ME;
		MyCommonUtils.setGlobalDbTableName();
		dao = SharedApplication.getDao();
		table = MyCommonUtils.getC2cMsgTableName(PEER);
	}

	@After
	public void restore() {
		SharedApplication.uid = savedUid;
		SharedApplication.sig = saved[0];
		SharedApplication.key = saved[1];
		SharedApplication.phone = saved[2];
	}

	private void receive(int seq, int time, String text) {
		dao.creatTable(table);
		dao.insertNews(table, PEER, ME, 1, 0, seq, time, text, 0);
		dao.insertNewList(GlobalValue.BUDDY_NEWLIST, PEER, ME, time, text, 1, 0, 0, 50, seq);
		dao.insertMsgNum(GlobalValue.BUDDY_NEWS_NUM, PEER, ME, 0, 50, 0);
	}

	@Test
	public void receivedMessagesAreListedCountedAndCleared() {
		receive(111, 1700000000, "在吗");
		receive(112, 1700000005, "明天见");
		List<ChatMessage> chat = dao.getChatData(table, 10);
		assertEquals(2, chat.size());
		assertEquals("在吗", chat.get(0).FromContent);
		assertEquals(PEER, chat.get(1).FromUser);

		List<NewsBean> list = dao.queryNewList(GlobalValue.BUDDY_NEWLIST);
		assertEquals(1, list.size());
		NewsBean item = list.get(0);
		assertEquals(PEER, item.from_uid);
		assertEquals("明天见", item.msg_content);
		assertEquals(2, dao.selectMsgNum(GlobalValue.BUDDY_NEWS_NUM, item.from_uid, item.to_uid, item.groupId, item.type));
		assertEquals(2, dao.selectMsgNumAll(GlobalValue.BUDDY_NEWS_NUM));

		// 自己回一条：同一个会话，仍按对方的 uid 打开
		dao.insertNewList(GlobalValue.BUDDY_NEWLIST, ME, PEER, 1700000009, "好的", 1, 0, 0, 50, 113);
		list = dao.queryNewList(GlobalValue.BUDDY_NEWLIST);
		assertEquals(1, list.size());
		assertEquals(PEER, list.get(0).from_uid);
		assertEquals("好的", list.get(0).msg_content);

		item = list.get(0);
		dao.delMsgNum(GlobalValue.BUDDY_NEWS_NUM, item.from_uid, item.to_uid, item.groupId, item.type);
		assertEquals(0, dao.selectMsgNum(GlobalValue.BUDDY_NEWS_NUM, item.from_uid, item.to_uid, item.groupId, item.type));
		assertEquals(0, dao.selectMsgNumAll(GlobalValue.BUDDY_NEWS_NUM));
	}

	@Test
	public void timeoutFailsOnlyMessagesStillSending() {
		dao.insertNews(table, ME, PEER, 1, 0, 201, 1700000000, "送到了", 3);
		dao.insertNews(table, ME, PEER, 1, 0, 202, 1700000001, "没回执", 3);
		dao.updateStatusRandom(table, 201, 0); // 306 回执
		dao.updateStatusRandom(table, 201, 2); // 10 秒后的超时
		dao.updateStatusRandom(table, 202, 2);
		List<ChatMessage> chat = dao.getChatData(table, 10);
		assertEquals(0, chat.get(0).MsgStatus);
		assertEquals(2, chat.get(1).MsgStatus);
	}

	@Test
	public void splashReadsBackTheSavedLoginAndDropsItAfterAnUpdate() {
		Application app = RuntimeEnvironment.getApplication();
		// LoginActivity 登录成功时存的，GuideActivity 存的 isFirstIn
		SharedPreferencesUtils.saveString(app, "sig", "a1b2c3");
		SharedPreferencesUtils.saveString(app, "key", "K0123456789abcde");
		SharedPreferencesUtils.saveInteger(app, "uid", ME);
		SharedPreferencesUtils.saveString(app, "phone", "13800060002");
		app.getSharedPreferences("first_pref", Context.MODE_PRIVATE).edit().putBoolean("isFirstIn", false).commit();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

		// 没有网络时 SplashActivity 用存下的登录信息直接进主界面
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("a1b2c3", SharedApplication.sig);
		assertEquals("K0123456789abcde", SharedApplication.key);
		assertEquals(ME, SharedApplication.uid);
		assertEquals("13800060002", SharedApplication.phone);
		assertEquals(LeftHandActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		splash.pause().stop().destroy();

		// 升级后第一次启动要重新登录
		SharedPreferencesUtils.saveBoolean(app, ME + "_isUpdate", true);
		Robolectric.buildActivity(SplashActivity.class).setup().pause().stop().destroy();
		assertEquals("", SharedPreferencesUtils.getString("sig", ""));
		assertEquals("", SharedPreferencesUtils.getString(app, "key", ""));
		assertEquals(Integer.valueOf(0), SharedPreferencesUtils.getInteger("uid", 0));
		assertEquals(false, SharedPreferencesUtils.getBoolean(app, ME + "_isUpdate", false));
	}
}
