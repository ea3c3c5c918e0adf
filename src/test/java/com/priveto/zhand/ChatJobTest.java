/*
 * Tests one-to-one chat end to end. ImPeer objects play the other user over the IM socket: they
 * send 305 frames built by say and wait for 306 and 308 frames. Meanwhile the app runs under
 * Robolectric and is driven through LeftHandActivity, the NewsFragment list and ChatActivity. The
 * three tests cover live text and pictures followed by offline delivery, a 25-message offline
 * batch paged 10 then 15, and a sent message's status moving through 306 acknowledgement, network
 * loss, timeout and resend. The helpers list, row and has find views by id or exact text. pull and
 * touch synthesise the pull-to-refresh gesture, and MediaStoreStandIn hands the camera intent a
 * file.
 */
package com.priveto.zhand;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import rennevia.im.rennevia_im_send_msg;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.priveto.AppHost;
import com.priveto.ImPeer;
import com.priveto.bean.ChatMessage;
import com.priveto.handimgup.HandImgMain;
import com.priveto.utils.GetByteArray;
import com.priveto.utils.GlobalValue;
import com.priveto.utils.MyCommonUtils;
import com.priveto.utils.RegLogUtils;
import com.priveto.utils.SharedApplication;

/** 单聊：ChatActivity、消息列表 NewsFragment 和离线消息。 */
@RunWith(RobolectricTestRunner.class)
public class ChatJobTest {
	/**
	 * Every account in these tests shares this password, so logIn can be repeated after logOut.
	 */
	static final String PWD = "chat4444";

	/** A 像 ChatActivity 那样发一条 305 给 to */
	static byte[] say(ImPeer from, int to, String content, int subtype) {
		// Builds the frame from the sender's own phone, sig and key. It uses a random sequence and
		// the current time in whole seconds; subtype 0 is used for text and 1 for a picture URL.
		return GetByteArray.sendMessage(from.phone, from.sig, from.key, content, from.uid, to, subtype,
				RegLogUtils.getRandomInt(9), (int) (System.currentTimeMillis() / 1000), ImPeer.OS, 0);
	}

	@Test
	public void textAndPictureReachOnlineReceiverAndOfflineMessageIsCountedAfterLogin() throws Exception {
		ImPeer a = AppHost.account("13800040001", PWD, "阿甲");
		ImPeer b = AppHost.account("13800040002", PWD, "阿乙");
		// From here B is played by the app through logIn; the peer object only supplied the
		// account and its uid.
		b.close();
		LeftHandActivity home = AppHost.logIn(b.phone, PWD);
		home.findViewById(R.id.zs_home_news).performClick();

		// 在线：A 的文字到了，B 的消息列表有这个会话，未读 1
		a.send(say(a, b.uid, "你好，乙", 0));
		// Waiting for A's 306 with result 0 makes sure the server took the message before the list
		// is checked.
		assertEquals(0, a.await(306, 5000).result());
		final ListView news = list(home, R.id.contcat_list);
		View row = row(news, "你好，乙", 10000);
		// One message received gives an unread count of "1" on the conversation row.
		assertEquals("1", ((TextView) row.findViewById(R.id.tv_msgnum)).getText().toString());

		// 点开会话进入 ChatActivity，看到文字
		news.performItemClick(row, news.getPositionForView(row), 0);
		final ChatActivity chat = AppHost.follow(ChatActivity.class, 5000);
		assertTrue(AppHost.texts(chat).contains("你好，乙"));

		// A 上传一张图片再发它的网址；B 的聊天页收到 308 后显示它，点开的大图网址就是 A 选的字节
		final byte[] picture = png();
		// A one-element array lets the anonymous upload callback hand the URL back to the test
		// thread.
		final String[] url = new String[1];
		HandImgMain.getImagePutObjectRequest(RuntimeEnvironment.getApplication(), "sample-photo-bucket", picture,
				a.uid + "_photo.png", new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
					public void onSuccess(PutObjectRequest request, PutObjectResult result) {
						url[0] = "http://sample-photo-bucket.storage.example/" + request.getObjectKey();
					}

					// Failure leaves url[0] null, so a failed upload shows up as the upload wait
					// timing out.
					public void onFailure(PutObjectRequest request, ClientException e, ServiceException s) {
					}
				});
		AppHost.waitFor("upload", new Callable<Boolean>() {
			public Boolean call() {
				return url[0] != null;
			}
		}, 5000);
		// Subtype 1 sends the uploaded URL as a picture rather than as text.
		a.send(say(a, b.uid, url[0], 1));
		final ListView list = list(chat, R.id.chat_list);
		final View[] pic = new View[1];
		// Only rows that have an iv_picture view count, so the wait ends once the picture row is
		// laid out.
		AppHost.waitFor("picture row", new Callable<Boolean>() {
			public Boolean call() {
				for (int i = 0; i < list.getChildCount(); i++) {
					View v = list.getChildAt(i).findViewById(R.id.iv_picture);
					if (v != null) {
						pic[0] = v;
					}
				}
				return pic[0] != null;
			}
		}, 10000);
		// 两条都在聊天列表里（列表头部之后），文字在前
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("你好，乙", ((ChatMessage) list.getAdapter().getItem(1)).FromContent);
		pic[0].performClick();
		Intent big = AppHost.nextStarted();
		assertEquals(ChatImageActivity.class.getName(), big.getComponent().getClassName());
		// Fetching the big-image URL must return exactly the PNG bytes that A uploaded.
		assertArrayEquals(picture, get(big.getStringExtra("picUrl")));

		// B 读完返回，再退出登录；A 这时发的消息留在服务器
		chat.onBackPressed();
		logOut();
		a.send(say(a, b.uid, "你不在吗", 0));
		// The 306 shows the server accepted the message while B was logged out.
		a.await(306, 5000);

		// B 再登录：离线拉取后消息列表里这条未读 1
		home = AppHost.logIn(b.phone, PWD);
		// The badge must reach 1 after login, which shows the offline message was fetched.
		badge(home, "1");
		home.findViewById(R.id.zs_home_news).performClick();
		ListView news2 = list(home, R.id.contcat_list);
		row = row(news2, "你不在吗", 10000);
		assertEquals("1", ((TextView) row.findViewById(R.id.tv_msgnum)).getText().toString());
		a.close();
	}

	@Test
	public void offlineBatchArrivesInOrderOlderMessagesLoadOnPullAndReadingClearsTheCount() throws Exception {
		ImPeer a = AppHost.account("13800040021", PWD, "老友");
		// B is signed in through the app, then logged out, so all 25 messages arrive while B is
		// offline.
		ImPeer b = AppHost.signIn("13800040022", PWD, "读者");
		logOut();
		for (int i = 1; i <= 25; i++) {
			a.send(say(a, b.uid, "第" + i + "条", 0));
			// Waiting for each ack keeps the 25 sends strictly in order on the server.
			a.await(306, 5000);
		}

		// 登录后一次拉下 25 条，未读 25
		LeftHandActivity home = AppHost.logIn(b.phone, PWD);
		badge(home, "25");
		home.findViewById(R.id.zs_home_news).performClick();
		PullToRefreshListView newsView = (PullToRefreshListView) list(home, R.id.contcat_list).getParent();
		ListView news = newsView.getRefreshableView();
		View row = row(news, "第25条", 5000);
		assertEquals("25", ((TextView) row.findViewById(R.id.tv_msgnum)).getText().toString());

		// 聊天页先显示最近 10 条；下拉载入更早的 15 条；再拉就没有了
		news.performItemClick(row, news.getPositionForView(row), 0);
		ChatActivity chat = AppHost.follow(ChatActivity.class, 5000);
		PullToRefreshListView chatView = (PullToRefreshListView) list(chat, R.id.chat_list).getParent();
		ListAdapter messages = chatView.getRefreshableView().getAdapter();
		// The count of 11 is the header plus the latest 10, so item 1 is message 16 and the page
		// holds messages 16 to 25.
		assertEquals(11, messages.getCount());
		assertEquals("第16条", ((ChatMessage) messages.getItem(1)).FromContent);
		pull(chatView);
		messages = chatView.getRefreshableView().getAdapter();
		// After one pull the count is 26: the header and all 25 messages, oldest at item 1 and
		// newest at item 25.
		assertEquals(26, messages.getCount());
		assertEquals("第1条", ((ChatMessage) messages.getItem(1)).FromContent);
		assertEquals("第25条", ((ChatMessage) messages.getItem(25)).FromContent);
		pull(chatView);
		// A third pull finds nothing older; it only shows the toast and leaves the count at 26.
		assertEquals("已无更多数据", ShadowToast.getTextOfLatestToast());
		assertEquals(26, chatView.getRefreshableView().getAdapter().getCount());

		// 读过以后：标签上的数字没了，消息列表下拉刷新后这行也没有未读数
		chat.onBackPressed();
		home.findViewById(R.id.zs_home_news).performClick();
		assertEquals(View.INVISIBLE, home.findViewById(R.id.iv_news_num).getVisibility());
		pull(newsView);
		row = row(news, "第25条", 5000);
		assertEquals(View.INVISIBLE, row.findViewById(R.id.tv_msgnum).getVisibility());

		// 长按删掉这行；再次登录也不会重新拉到这些消息
		news.getOnItemLongClickListener().onItemLongClick(news, row, news.getPositionForView(row), 0);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.iv_del_item).performClick();
		// Only header views remain, so the conversation row is gone.
		assertEquals(news.getHeaderViewsCount(), news.getAdapter().getCount());
		logOut();
		home = AppHost.logIn(b.phone, PWD);
		// This gives the offline fetch time to run; the badge must still stay hidden.
		AppHost.run(2000);
		assertEquals(View.INVISIBLE, home.findViewById(R.id.iv_news_num).getVisibility());
		// The deleted row does not remove the stored messages: A's message table still holds all
		// 25.
		assertEquals(25, SharedApplication.getDao().getCountMsg(MyCommonUtils.getC2cMsgTableName(a.uid)));
		a.close();
	}

	@Test
	public void sentMessageIsMarkedByThe306AckOrFailsAfterTenSeconds() throws Exception {
		ImPeer b = AppHost.account("13800040011", PWD, "收信人");
		AppHost.signIn("13800040012", PWD, "发信人");
		Intent open = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
		// Opens the chat straight from extras, with the peer's uid and its message table, without
		// going through the list.
		open.putExtra("uid", String.valueOf(b.uid)).putExtra("tableName", MyCommonUtils.getC2cMsgTableName(b.uid));
		final ChatActivity chat = AppHost.launch(open);
		final ListView list = list(chat, R.id.chat_list);

		// 发出的文字先是“发送中”，306 回来后是“已发送”；对方收到 308
		send(chat, "在吗");
		// Right after sending, the status is 3; the wait below expects it to become 0 once the 306
		// returns.
		assertEquals(3, status(list, "在吗"));
		AppHost.waitFor("306", new Callable<Boolean>() {
			public Boolean call() {
				return status(list, "在吗") == 0;
			}
		}, 5000);
		assertEquals("在吗", text(b, b.await(308, 5000)));

		// 拍照发图：消息里的网址就是上传的对象
		Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
		chat.findViewById(R.id.chat_more).performClick();
		chat.findViewById(R.id.btn_take_camera).performClick();
		Intent camera = shadowOf(chat).getNextStartedActivityForResult().intent;
		// The PNG is written to the file behind the camera's EXTRA_OUTPUT URI, as a camera would,
		// before the result is delivered.
		Files.write(MediaStoreStandIn.file((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).toPath(), png());
		shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, null);
		ImPeer.Frame pic = b.awaitRunning(308, 10000);
		// The picture URL is read from the body that b.open returns for the 308 frame, and it must
		// be downloadable.
		String url = rennevia_im_send_msg.send_msg.parseFrom(b.open(pic)).getMsgSendMsg().getMsgPicAttr().getStrPicUrl();
		assertTrue(get(url).length > 0);

		// 断网：没有 306，10 秒后标为失败；先发的那条仍是已发送
		ConnectivityManager cm = (ConnectivityManager) chat.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		// With no active network and socketSta false, the next send gets no 306.
		GlobalValue.socketSta = false;
		send(chat, "还在吗");
		assertEquals(3, status(list, "还在吗"));
		// Running 10.5 seconds passes the ten-second limit; the unacked message turns to status 2
		// and the earlier one keeps 0.
		AppHost.run(10500);
		assertEquals(2, status(list, "还在吗"));
		assertEquals(0, status(list, "在吗"));
		assertEquals(View.VISIBLE, row(list, "还在吗", 0).findViewById(R.id.iv_fail_resend).getVisibility());

		// 网络恢复后重连，排队的消息发出
		shadowOf(cm).setActiveNetworkInfo(online);
		// Restoring the network lets the queued message reach B as a 308.
		assertEquals("还在吗", text(b, b.awaitRunning(308, 10000)));
		b.close();
	}

	/** 在设置页退出登录（确认框里点“确定”） */
	static void logOut() throws Exception {
		Activity set = AppHost.launch(MySetActivity.class);
		set.findViewById(R.id.affirm_issue).performClick();
		// This taps the confirm button in the logout dialog; the wait that follows expects
		// LeftHandActivity to come back.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_nocancel).performClick();
		AppHost.follow(LeftHandActivity.class, 5000);
	}

	/** 等主界面消息标签上的数字成为 n */
	static void badge(Activity home, final String n) throws Exception {
		final TextView badge = (TextView) home.findViewById(R.id.iv_news_num);
		AppHost.waitFor("badge " + n, new Callable<Boolean>() {
			public Boolean call() {
				// The badge must be visible and show exactly n; a hidden badge with old text does
				// not count.
				return badge.getVisibility() == View.VISIBLE && badge.getText().toString().equals(n);
			}
		}, 10000);
	}

	/** 手指按住列表（停下自动滚动）、往下划到顶，再下拉松开，等刷新做完 */
	static void pull(PullToRefreshListView view) throws Exception {
		ListView list = view.getRefreshableView();
		// A down and up first stops any fling, so the scroll loop below works on a list that is
		// standing still.
		touch(view, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
		// The list scrolls up by half its height at a time until its first row is at the top,
		// since pull-to-refresh acts only from there.
		while (list.getChildCount() > 0 && (list.getFirstVisiblePosition() > 0 || list.getChildAt(0).getTop() < 0)) {
			list.scrollListBy(-list.getHeight() / 2);
			AppHost.run(20);
		}
		touch(view, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP);
		// Gives the refresh 800 ms to load and redraw before the caller reads the adapter.
		AppHost.run(800);
	}

	/** 一串触摸事件，从列表顶部往下每次移动 180 像素 */
	static void touch(View view, int... actions) {
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < actions.length; i++) {
			// For down, move, move, up this gives y = 5, 185, 365, 365, so the release happens
			// where the last move ended. With a single action, min gives -1 and y = -175, which
			// Math.max raises to 5.
			float y = 5 + 180 * Math.min(i, actions.length - 2);
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, actions[i], view.getWidth() / 2f, Math.max(5, y), 0));
		}
	}

	/** 手机的媒体库，只到相机 Intent 用到的程度：扫描一个文件得到它的 content 网址 */
	public static class MediaStoreStandIn extends ContentProvider {
		static final List<File> FILES = new ArrayList<File>();

		/**
		 * Each scan records the file named in arg and returns a content URI ending in its 1-based
		 * index, so the first file gets /1.
		 */
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			FILES.add(new File(arg));
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://" + MediaStore.AUTHORITY + "/external/file/" + FILES.size()));
			return out;
		}

		/** 相机照片写到的文件 */
		static File file(Uri uri) {
			// This reverses call's numbering: segment 1 maps back to FILES[0].
			return FILES.get(Integer.parseInt(uri.getLastPathSegment()) - 1);
		}

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	static void send(ChatActivity chat, String text) {
		((EditText) chat.findViewById(R.id.chat_input)).setText(text);
		chat.findViewById(R.id.chat_send).performClick();
	}

	static String text(ImPeer to, ImPeer.Frame f) throws Exception {
		return rennevia_im_send_msg.send_msg.parseFrom(to.open(f)).getMsgSendMsg().getMsgTxtAttr().getMsgContent();
	}

	/** 聊天列表里内容为 text 的消息的发送状态 */
	static int status(ListView list, String text) {
		// Adapter items that are not ChatMessage, such as the header, are skipped. The first match
		// wins, and a missing message fails the test.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object m = list.getAdapter().getItem(i);
			if (m instanceof ChatMessage && text.equals(((ChatMessage) m).FromContent)) {
				return ((ChatMessage) m).MsgStatus;
			}
		}
		throw new AssertionError("no message " + text);
	}

	/** 界面上 id 为 id 的下拉刷新列表（等它的 Fragment 加上） */
	static ListView list(final Activity activity, final int id) throws Exception {
		// The list lives in a fragment that may attach later, so the lookup waits until the view
		// exists.
		AppHost.waitFor("list", new Callable<Boolean>() {
			public Boolean call() {
				return activity.findViewById(id) != null;
			}
		}, 5000);
		return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
	}

	/** 列表里显示 text 的那一行 */
	static View row(final ListView list, final String text, long ms) throws Exception {
		// Only children currently laid out are searched. With ms 0 the lookup is a single
		// immediate check.
		final View[] found = new View[1];
		AppHost.waitFor("row " + text, new Callable<Boolean>() {
			public Boolean call() {
				for (int i = 0; i < list.getChildCount(); i++) {
					if (has(list.getChildAt(i), text)) {
						found[0] = list.getChildAt(i);
						return true;
					}
				}
				return false;
			}
		}, ms);
		return found[0];
	}

	static boolean has(View v, String text) {
		// Matching is exact on the whole text and recurses through nested view groups.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return true;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (has(((ViewGroup) v).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	static byte[] png() throws Exception {
		// An 8×6 image with one red pixel gives a small PNG with content that a byte comparison
		// can tell apart.
		BufferedImage img = new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB);
		img.setRGB(3, 2, 0xff0000);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	static byte[] get(String url) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		// A status other than 200 fails the test before the body is read.
		assertEquals(200, c.getResponseCode());
		InputStream in = c.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		// Reads until read returns -1 and gathers every chunk into one array.
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}
