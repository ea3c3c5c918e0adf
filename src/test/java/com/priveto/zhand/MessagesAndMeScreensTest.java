/*
 * Opens the screens of the messages, contacts, groups, Me, wallet, rankings and comments areas
 * under Robolectric, each with the extras its callers pass. Data is set up first through ImPeer IM
 * sessions and backend HTTP calls, so the lists have rows to show. to packs key/value pairs into
 * an Intent, and open launches a screen and checks its view ids. rows waits for data rows and
 * builds each one through the adapter, while dialog and popup check the latest shown window. Every
 * check goes through has, which names any missing id by its resource entry name. group creates an
 * IM group for a peer, taskXml builds a task message, and send posts a text, a photo and a voice
 * clip on a chat screen.
 */
package com.priveto.zhand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.priveto.AppHost;
import com.priveto.ImPeer;
import com.priveto.bean.GroupTaskBean;
import com.priveto.neturl.JavaHttpUrl;
import com.priveto.utils.GetByteArray;
import com.priveto.utils.MyCommonUtils;
import com.priveto.utils.SharedApplication;
import com.priveto.utils.XmlUtils;

import rennevia.im.rennevia_im_create_group;

/**
 * Every screen of the area opens with the extras its callers pass, shows the
 * views its code looks up, and its list rows, dialogs and popups open.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesAndMeScreensTest {
	/**
	 * The Robolectric application, used for Intents, files and resource names.
	 */
	static final Context APP = RuntimeEnvironment.getApplication();
	/**
	 * One picture URL used for photo walls, chat pictures and image screens.
	 */
	static final String PIC = "http://sample-photo-bucket.storage.example/a.jpg";

	/**
	 * Keys and values must alternate: to(X, "groupId", 7, "letter", 0) puts two int extras.
	 * Integer, Boolean and Bundle values keep their type, and any other value is cast to String,
	 * so another type throws ClassCastException. An odd number of arguments throws
	 * ArrayIndexOutOfBoundsException.
	 */
	static Intent to(Class<?> cls, Object... extras) {
		Intent i = new Intent(APP, cls);
		for (int k = 0; k < extras.length; k += 2) {
			Object v = extras[k + 1];
			if (v instanceof Integer) {
				i.putExtra((String) extras[k], (Integer) v);
			} else if (v instanceof Boolean) {
				i.putExtra((String) extras[k], (Boolean) v);
			} else if (v instanceof Bundle) {
				i.putExtra((String) extras[k], (Bundle) v);
			} else {
				i.putExtra((String) extras[k], (String) v);
			}
		}
		return i;
	}

	/**
	 * Epoch seconds as an int, the time unit of the message and task frames built here.
	 */
	static int now() {
		return (int) (System.currentTimeMillis() / 1000);
	}

	/** Asserts root holds a view of each id. */
	static void has(String what, View root, int... ids) {
		for (int id : ids) {
			// The failure message names the missing id, e.g. "ChatActivity lacks chat_send".
			assertNotNull(what + " lacks " + APP.getResources().getResourceEntryName(id), root.findViewById(id));
		}
	}

	/** Launches the screen and finds the views its code looks up. */
	static <T extends Activity> T open(Intent i, int... ids) throws Exception {
		T a = AppHost.launch(i);
		// Gives the screen 200 ms to inflate and start its loads before its ids are checked.
		AppHost.run(200);
		has(a.getClass().getSimpleName(), a.getWindow().getDecorView(), ids);
		return a;
	}

	static ListView list(Activity a, int id) {
		View v = a.findViewById(id);
		// A PullToRefreshListView wraps a ListView, and the rows live in that inner list.
		return v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getRefreshableView() : (ListView) v;
	}

	/**
	 * Waits for at least n rows (headers aside) and makes each through the adapter, as the list does;
	 * the list has room on the screen.
	 */
	static List<View> rows(final AdapterView<?> list, final int n) throws Exception {
		// Adapter positions of data rows from the latest poll; cleared on each poll because the
		// adapter can grow or be replaced in between.
		final List<Integer> items = new ArrayList<Integer>();
		AppHost.waitFor("rows of " + APP.getResources().getResourceEntryName(list.getId()), new Callable<Boolean>() {
			public Boolean call() {
				items.clear();
				for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
					// Header and footer views, such as the pull-to-refresh header, are skipped, so
					// n counts data rows only.
					if (list.getAdapter().getItemViewType(i) != AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER) {
						items.add(i);
					}
				}
				return items.size() >= n;
			}
		}, 15000);
		// A list with zero height lays out no rows on screen, so the check fails early and names
		// the list.
		assertTrue(APP.getResources().getResourceEntryName(list.getId()) + " has no room", list.getHeight() > 0);
		List<View> out = new ArrayList<View>();
		for (int i : items) {
			// Each row is built with a null convertView, so every returned view is a fresh one
			// whose child ids can be checked.
			out.add(list.getAdapter().getView(i, null, list));
		}
		return out;
	}

	/** The dialog the screen shows, with the views its code looks up. */
	static Dialog dialog(int... ids) {
		Dialog d = ShadowDialog.getLatestDialog();
		// A dialog that was shown and then dismissed fails this check.
		assertTrue(d != null && d.isShowing());
		has("dialog", d.getWindow().getDecorView(), ids);
		return d;
	}

	/** The popup the screen shows, with the views its code looks up; closed again. */
	static void popup(int... ids) {
		// Robolectric records the latest popup that the application showed.
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(p != null && p.isShowing());
		has("popup", p.getContentView(), ids);
		// Dismissed so that it does not stay over the screen during the next clicks.
		p.dismiss();
	}

	/** A group owned by p (2049 → 2051), as ActivityCreateNewGroup registers it. */
	static int group(final ImPeer p, final String name) throws Exception {
		// The frame is built under p's credentials through p.as and sent on p's session.
		p.send(p.as(new Callable<byte[]>() {
			public byte[] call() {
				return GetByteArray.createGroupId();
			}
		}));
		final rennevia_im_create_group.create_group_id_rsp id = rennevia_im_create_group.create_group_id_rsp
				.parseFrom(p.open(p.await(2050, 5000)));
		p.send(p.as(new Callable<byte[]>() {
			public byte[] call() {
				// Registers the group under the uid and signature from that reply, along with a
				// name, an intro and location fields.
				return GetByteArray.registeredGroup(id.getInt32GroupUid(), name, "", "群简介", "39.91", "116.40", "北京市", 1, 1,
						id.getBytesGroupSig());
			}
		}));
		// Returns only after the command 2052 frame arrives, so callers can use the group at once.
		p.await(2052, 5000);
		return id.getInt32GroupUid();
	}

	static String taskXml() {
		// A task card used in group messages and the share screen; task_time comes from now().
		GroupTaskBean t = new GroupTaskBean();
		t.version = "1.0";
		t.icon_pic_url = "";
		t.task_id = "1";
		t.task_position = "北京市";
		t.task_reward = "20.00";
		t.task_time = String.valueOf(now());
		t.task_type = "1";
		t.txt_content = "帮我取快递";
		t.voice_url = "";
		return XmlUtils.createTaskXML(t);
	}

	/** Sends a text, a photo from the gallery and a voice clip, as a person does on the chat screens. */
	static void send(Activity a) throws Exception {
		((EditText) a.findViewById(R.id.chat_input)).setText("收到");
		// Sends the typed text first.
		a.findViewById(R.id.chat_send).performClick();
		File photo = new File(APP.getExternalFilesDir(null), "photo.jpg");
		FileOutputStream f = new FileOutputStream(photo);
		// An 8 by 8 JPEG, written at the path the picker's result Uri points to.
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, f);
		f.close();
		a.findViewById(R.id.btn_picture).performClick();
		// Answers the Intent the picture button started with RESULT_OK and the file Uri.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(photo)));
		View talk = a.findViewById(R.id.chat_press_to_speak);
		// A long press starts the voice key; the sleep holds it for more than a second of real
		// time before the up event releases it.
		talk.performLongClick();
		Thread.sleep(1100);
		talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		AppHost.run(500);
	}

	/** Waits until a chat list shows n kinds of rows (text, picture, voice, task each way; notices). */
	static void rowKinds(final ListView list, final int n) throws Exception {
		// Distinct view types; never cleared between polls, so kinds seen in earlier polls still
		// count.
		final java.util.Set<Integer> kinds = new java.util.TreeSet<Integer>();
		AppHost.waitFor("kinds of chat rows", new Callable<Boolean>() {
			public Boolean call() {
				for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
					// Negative types (ignored, header or footer) are left out, so only real row
					// kinds count.
					if (list.getAdapter().getItemViewType(i) >= 0) {
						kinds.add(list.getAdapter().getItemViewType(i));
					}
				}
				return kinds.size() >= n;
			}
		}, 15000);
		// Every data row, whatever its kind, must have a time view.
		for (View r : rows(list, 1)) {
			has("chat row", r, R.id.tv_time);
		}
	}

	@Test
	public void messagesContactsChatAndGroupScreensOpen() throws Exception {
		final ImPeer owner = Tasks.user("13800080001", "群主");
		final ImPeer stranger = ImPeer.register("13800080003", "abc123");
		// The group is created before the app's user signs in, with the owner as its creator.
		final int gid = group(owner, "测试群");
		final ImPeer me = AppHost.signIn("13800080002", "abc123", "我");
		AppHost.run(1000);
		// The owner fills a photo wall, takes the user into the group as an elder, asks to be
		// friends and writes to the user and the group; a stranger asks to join the group. The
		// frames are built before any is sent: while a peer builds one, the app's session is set
		// aside.
		byte[] ownerFrames = owner.as(new Callable<byte[]>() {
			public byte[] call() throws Exception {
				ByteArrayOutputStream o = new ByteArrayOutputStream();
				o.write(GetByteArray.RenneViaIMSetInfo(owner.key, owner.sig, owner.uid, "群主", "null", 36, 1990, 5, 6, "",
						"null", "null", "null", owner.phone, "简介", "IT", ImPeer.OS, Arrays.asList(PIC)));
				o.write(GetByteArray.inviteToGroup(me.uid, gid));
				o.write(GetByteArray.setGroupAdministrator(me.uid, gid, 1));
				o.write(GetByteArray.addFriendreq(owner.sig, owner.key, owner.phone, owner.uid, me.uid, ImPeer.OS));
				String[] c = { "你好", PIC, "http://sample-audio-bucket.storage.example/a.mp3" };
				for (int t = 0; t < 3; t++) {
					o.write(GetByteArray.sendMessage(owner.phone, owner.sig, owner.key, c[t], owner.uid, me.uid, t, 100 + t,
							now(), ImPeer.OS, 3));
				}
				String[] g = { "大家好", PIC, "http://sample-audio-bucket.storage.example/a.mp3", taskXml() };
				for (int t = 0; t < 4; t++) {
					o.write(GetByteArray.sendGroupMsg(gid, g[t], t, 200 + t, now(), 3));
				}
				return o.toByteArray();
			}
		});
		byte[] apply = stranger.as(new Callable<byte[]>() {
			public byte[] call() {
				return GetByteArray.applyForGroup(gid);
			}
		});
		owner.send(ownerFrames);
		// Eleven awaits for the eleven frames above, in order: one each for the first four, three
		// for the direct messages and four for the group messages.
		for (int cmd : new int[] { 546, 2098, 2194, 562, 306, 306, 306, 2210, 2210, 2210, 2210 }) {
			owner.await(cmd, 5000);
		}
		// The stranger's join request goes out only after all of the owner's frames are answered.
		stranger.send(apply);
		stranger.await(2082, 5000);
		// Two notices with codes 1282 and 1284 and JSON bodies, one a task notice and one a system
		// notice, so that the messages list has six kinds of row.
		standin.ImServer.notice(me.uid, 1282,
				"{\"msgTitle\":\"任务通知\",\"orderId\":\"1\",\"orderTitle\":\"帮我取快递\",\"msgType\":\"2\"}");
		standin.ImServer.notice(me.uid, 1284, "{\"msgTitle\":\"系统消息\",\"msgBody\":\"欢迎使用\",\"orderId\":\"\",\"url\":\"\"}");
		// The owner's uid as text, the form in which the chat, profile and comment screens take
		// it.
		final String b = String.valueOf(owner.uid);

		// Messages and contacts tabs
		LeftHandActivity home = AppHost.launch(LeftHandActivity.class);
		home.findViewById(R.id.zs_home_news).performClick();
		AppHost.run(500);
		has("friends tab", home.getWindow().getDecorView(), R.id.iv_message, R.id.iv_functionmsg, R.id.tv_message,
				R.id.tv_friend, R.id.viewPager, R.id.contcat_list, R.id.iv_brg);
		home.findViewById(R.id.iv_functionmsg).performClick();
		// The function button's popup, with its create-group, add-friend and QR entries.
		popup(R.id.ll_create_group, R.id.ll_add_friend, R.id.ll_qr_code);
		ListView news = list(home, R.id.contcat_list);
		// a chat, the group, the friend request, the join request, a task notice and a system notice
		List<View> newsRows = rows(news, 6);
		for (View r : newsRows) {
			has("news row", r, R.id.chat_img, R.id.chat_name, R.id.chat_news, R.id.chat_time, R.id.tv_msgnum, R.id.tv_from_uid);
		}
		// Calls the long-click listener directly on the first row, which should show the delete
		// popup.
		news.getOnItemLongClickListener().onItemLongClick(news, newsRows.get(0), 1, 1);
		popup(R.id.iv_del_item);
		// New friends: the request row, accepted
		NewsFriendsActivity nf = open(to(NewsFriendsActivity.class), R.id.add_Phonefriend, R.id.add_newsweep,
				R.id.edit_search, R.id.lv_new_friend);
		View req = rows(list(nf, R.id.lv_new_friend), 1).get(0);
		has("new friend row", req, R.id.chat_img, R.id.chat_name, R.id.chat_news, R.id.chat_time, R.id.chat_accept);
		// Accepting makes the owner a friend; the contacts tab below relies on that.
		req.findViewById(R.id.chat_accept).performClick();
		AppHost.run(1000);
		// Opened again with insert set to 1, to check the layout that this extra selects.
		open(to(NewsFriendsActivity.class, "insert", "1"), R.id.add_Phonefriend);
		// the contacts tab, opened again now that the owner is a friend
		home = AppHost.launch(LeftHandActivity.class);
		home.findViewById(R.id.zs_home_news).performClick();
		AppHost.run(300);
		// Switches the home screen from messages to contacts.
		home.findViewById(R.id.tv_friend).performClick();
		AppHost.run(500);
		has("contacts tab", home.getWindow().getDecorView(), R.id.lv_friend, R.id.contact_sidrbar, R.id.contact_dialog,
				R.id.new_friend, R.id.con_group, R.id.con_invitation);
		for (View r : rows(list(home, R.id.lv_friend), 1)) {
			has("contact row", r, R.id.user_img, R.id.userName, R.id.user_catalog, R.id.user_uid);
		}

		// Sharing a task to the group (a sent task row), then the chats: the owner's text, picture,
		// voice (and task) and a text, a photo and a voice clip sent from here
		ActivityGroupInfoShareList sl = open(to(ActivityGroupInfoShareList.class, "task", taskXml()), R.id.lv_group,
				R.id.tv_titlename, R.id.ev_search_group);
		View g = rows((ListView) sl.findViewById(R.id.lv_group), 1).get(0);
		has("group row", g, R.id.group_text, R.id.iv_groupportraits, R.id.btn_addfriend, R.id.tv_group_own_name, R.id.rl_item);
		// Tapping the group opens the share dialog, and its share button sends the task into the
		// group chat.
		g.findViewById(R.id.rl_item).performClick();
		dialog(R.id.iv_share_task, R.id.tv_task_info, R.id.iv_voice_info).findViewById(R.id.bt_share).performClick();
		// The direct chat with the owner; MyCommonUtils derives its tableName from the owner's
		// uid.
		Activity chat = open(to(ChatActivity.class, "uid", b, "tableName", MyCommonUtils.getC2cMsgTableName(b), "uName",
				"群主"), R.id.chat_send, R.id.chat_input, R.id.chat_more, R.id.chat_set_mode_voice, R.id.chat_press_to_speak,
				R.id.title, R.id.r_return, R.id.bntRecord, R.id.volume1, R.id.record_anim, R.id.chat_list);
		Activity gchat = open(to(GroupChatActivity.class, "groupId", gid, "letter", 0), R.id.chat_send, R.id.chat_input,
				R.id.chat_press_to_speak, R.id.menu, R.id.title, R.id.chat_list);
		// The same text, photo and voice steps run on both chats.
		for (Activity a : new Activity[] { chat, gchat }) {
			send(a);
		}
		// At least 7 distinct row kinds in the direct chat and 9 in the group chat, which also has
		// task rows.
		rowKinds(list(chat, R.id.chat_list), 7);
		rowKinds(list(gchat, R.id.chat_list), 9);
		open(to(ChatImageActivity.class, "picUrl", PIC), R.id.iv_big_pic);

		// Profile of the owner, seen from the group
		FriendDataActivity fd = open(to(FriendDataActivity.class, "uid", b, "isGroup", true, "groupId", gid, "uName", "群主"),
				R.id.fd_chat, R.id.menu, R.id.iv_avatar_url, R.id.fd_nickname, R.id.handsip_id, R.id.fd_photo_gridview,
				R.id.horizontal_gridview, R.id.grab_task_num, R.id.release_task_num, R.id.other_evalaute);
		// The profile menu's popup offers the elder, group, blacklist and friend actions.
		fd.findViewById(R.id.menu).performClick();
		popup(R.id.ll_add_manager, R.id.ll_del_manager, R.id.ll_del_group, R.id.ll_in_black, R.id.ll_out_black,
				R.id.ll_delete_friend, R.id.ll_add_friend);
		fd.findViewById(R.id.qrCode_dialog).performClick();
		dialog(R.id.qr_avatar_url, R.id.qr_userName, R.id.qr_handsup_id, R.id.qr_code).dismiss();
		fd.findViewById(R.id.iv_avatar_url).performClick();
		dialog(R.id.iv_big_pic).dismiss();
		// The wall holds the picture the owner set through RenneViaIMSetInfo; tapping it opens the
		// viewer dialog.
		AdapterView<?> wall = (AdapterView<?>) fd.findViewById(R.id.fd_photo_gridview);
		View photo = rows(wall, 1).get(0);
		has("photo", photo, R.id.frid_img);
		wall.performItemClick(photo, 0, 0);
		dialog(R.id.vp_showpic, R.id.bt_delpic).dismiss();

		// Finding friends
		SearchBuddyActivity sb = open(to(SearchBuddyActivity.class), R.id.search_buddy, R.id.search_layout,
				R.id.friend_cancel, R.id.search_buddy_list);
		((EditText) sb.findViewById(R.id.search_buddy)).setText(owner.phone);
		((EditText) sb.findViewById(R.id.search_buddy)).onEditorAction(EditorInfo.IME_ACTION_SEND);
		// The send action on the keyboard starts a search by the owner's phone; the first result
		// must carry the search row ids.
		has("search row", rows((ListView) sb.findViewById(R.id.search_buddy_list), 1).get(0), R.id.search_img,
				R.id.search_name, R.id.search_user_uid);
		// A contacts provider for MailListActivity with two numbers: the owner's, which has an
		// account, and 13800089999, which has none.
		ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new ContentProvider() {
			public boolean onCreate() {
				return true;
			}

			public Cursor query(Uri u, String[] cols, String s, String[] a, String o) {
				// The columns follow the projection the screen asks for; each row gives four
				// values, and MatrixCursor rejects a row whose length differs from the column
				// count.
				MatrixCursor c = new MatrixCursor(cols);
				c.addRow(new Object[] { "群主", "qunzhu", 1, owner.phone });
				c.addRow(new Object[] { "李四", "lisi", 2, "13800089999" });
				return c;
			}

			public String getType(Uri u) {
				return null;
			}

			public Uri insert(Uri u, ContentValues v) {
				return null;
			}

			public int delete(Uri u, String s, String[] a) {
				return 0;
			}

			public int update(Uri u, ContentValues v, String s, String[] a) {
				return 0;
			}
		});
		MailListActivity ml = open(to(MailListActivity.class), R.id.mail_list, R.id.mail_search);
		for (View r : rows((ListView) ml.findViewById(R.id.mail_list), 2)) {
			has("mail row", r, R.id.mail_img, R.id.phone_name, R.id.zs_nickname, R.id.insert_or_invatation, R.id.letter);
		}
		// 没有账号的号码：邀请
		final ListView mail = (ListView) ml.findViewById(R.id.mail_list);
		AppHost.waitFor("李四 to invite", new Callable<Boolean>() {
			public Boolean call() {
				// Rows are rebuilt from the adapter until the 李四 row shows the invite label rather
				// than an add label.
				for (int i = 0; i < mail.getAdapter().getCount(); i++) {
					View r = mail.getAdapter().getView(i, null, mail);
					if (((android.widget.TextView) r.findViewById(R.id.phone_name)).getText().toString().equals("李四")) {
						return ((android.widget.TextView) r.findViewById(R.id.insert_or_invatation)).getText().toString().equals("邀请");
					}
				}
				return false;
			}
		}, 10000);
		open(to(AddFriendsActivity.class), R.id.add_phonefriend, R.id.add_sweep);
		open(to(InvitationBuddyActivity.class), R.id.tv_invitation_code, R.id.rl_invite_contacts, R.id.rl_invite_share);

		// Groups
		ActivityGroupInfoList gl = open(to(ActivityGroupInfoList.class), R.id.lv_group, R.id.ev_search_group,
				R.id.iv_groupresearchbtn, R.id.tv_search_group, R.id.rl_oneofsecondblock);
		has("group row", rows((ListView) gl.findViewById(R.id.lv_group), 1).get(0), R.id.group_text, R.id.iv_groupportraits,
				R.id.btn_addfriend, R.id.group_list_item_text, R.id.tv_group_own_name, R.id.rl_item, R.id.tv_groupown);
		ActivityImGroupLeader gi = open(to(ActivityImGroupLeader.class, "groupId", gid, "letter", 0), R.id.tv_groupname,
				R.id.tv_group_desc, R.id.btn_exitgroup, R.id.gv_secondblock, R.id.iv_qr_code, R.id.cb_sound_switch);
		gi.findViewById(R.id.iv_qr_code).performClick();
		dialog(R.id.qr_code).dismiss();
		// At least two members: the owner and the app's user, taken in as an elder.
		has("member", rows((AdapterView<?>) gi.findViewById(R.id.gv_secondblock), 2).get(0), R.id.frid_img);
		open(to(ActivityImMemberOfGroup.class, "groupId", gid), R.id.btn_exitgroup);
		open(to(ActivityImNotMemberOfGroup.class, "groupId", gid), R.id.btn_joingroup);
		Activity gm = open(to(ActivityGroupManager.class, "groupId", gid), R.id.gv_manager, R.id.tv_managernumber,
				R.id.iv_leaderimg);
		has("elder", rows((AdapterView<?>) gm.findViewById(R.id.gv_manager), 1).get(0), R.id.frid_img);
		// managerNum 1 matches the single elder set with setGroupAdministrator.
		Activity set = open(to(ActivityGroupSetManager.class, "groupId", gid, "managerNum", 1), R.id.lv_invitefriend,
				R.id.tv_titleright);
		has("member row", rows((ListView) set.findViewById(R.id.lv_invitefriend), 1).get(0), R.id.mail_img,
				R.id.zs_nickname, R.id.cb_invitegroupfriend);
		Activity mem = open(to(ActivityGroupOfMem.class, "groupId", gid), R.id.lv_invitefriend, R.id.filter_edit);
		for (View r : rows((ListView) mem.findViewById(R.id.lv_invitefriend), 2)) {
			has("member row", r, R.id.mail_img, R.id.zs_nickname, R.id.letter, R.id.tv_group_position);
		}
		open(to(ActivityUpdateGroupIntro.class, "groupId", gid), R.id.et_groupname, R.id.et_groupintro, R.id.btn_save);
		Activity inv = open(to(ActivityInviteFriend.class, "groupId", gid), R.id.lv_invitefriend, R.id.filter_edit);
		has("friend row", rows((ListView) inv.findViewById(R.id.lv_invitefriend), 1).get(0), R.id.mail_img,
				R.id.zs_nickname, R.id.cb_invitegroupfriend);
		open(to(ActivityCreateNewGroup.class), R.id.et_groupname, R.id.et_groupintro, R.id.btn_creategroup,
				R.id.tv_setLocation);

		// Notices
		for (Class<?> c : new Class<?>[] { ActivityApplyForGroupNews.class, ActivitySysNews.class,
				ActivitySysNotifyNews.class }) {
			// All three notice screens use the same list and title ids.
			Activity a = open(to(c), R.id.sysNewsList, R.id.title);
			ListView l = list(a, R.id.sysNewsList);
			View r = rows(l, 1).get(0);
			// The join-request screen's rows carry accept controls, and the two system notice
			// screens' rows carry title, time and order fields.
			has("notice row", r, c == ActivityApplyForGroupNews.class ? new int[] { R.id.chat_name, R.id.chat_accept,
					R.id.tv_accept } : new int[] { R.id.sys_title, R.id.sys_time, R.id.order_title, R.id.ll_sys_click });
			l.getOnItemLongClickListener().onItemLongClick(l, r, 1, 1);
			popup(R.id.iv_del_item);
		}
		// ShowImageActivity takes a Bundle, with the picture list under pic and the starting index
		// under current.
		Bundle pic = new Bundle();
		pic.putStringArrayList("pic", new ArrayList<String>(Arrays.asList(PIC)));
		pic.putInt("current", 0);
		open(to(ShowImageActivity.class, "pic", pic), R.id.vp_showpic, R.id.bt_delpic);
	}

	/** The Intent the app started from a, after it got there (null if none). */
	static Intent started(final Activity a) throws Exception {
		// A one-element array, because the anonymous Callable can only write through a final
		// reference.
		final Intent[] i = new Intent[1];
		AppHost.waitFor("a screen started from " + a.getClass().getSimpleName(), new Callable<Boolean>() {
			public Boolean call() {
				// Each poll takes the next started Intent off the screen's queue.
				i[0] = shadowOf(a).getNextStartedActivity();
				return i[0] != null;
			}
		}, 10000);
		return i[0];
	}

	/** Shows page 1 of a CustomViewPager screen through its MyButton switch. */
	static void page1(Activity a, int button) throws Exception {
		a.findViewById(button).performClick();
		// Gives the pager 300 ms to settle after the switch.
		AppHost.run(300);
	}

	@Test
	public void meWalletRankingsAndCommentsScreensOpen() throws Exception {
		ImPeer taker = Tasks.user("13800080012", "接单人");
		AppHost.signIn("13800080011", "abc123", "我");
		int me = SharedApplication.uid;
		String sig = SharedApplication.sig;
		// A task of the user's, taken, paid and confirmed, and rated both ways; the user came by
		// the taker's invitation, so the confirmation brings a coupon
		String code = MeTabJobTest.post(JavaHttpUrl.SELECT_INVITE_CODE_BY_CUSTOMERID, taker.uid, taker.sig, "customerId",
				String.valueOf(taker.uid)).getString("data");
		// Registers the poster with the taker's invite code, so that completing the task below
		// grants a coupon.
		MeTabJobTest.post(JavaHttpUrl.REGISTOR_CUSTOMER, me, sig, "customerId", String.valueOf(me), "phoneNo",
				"13800080011", "invitor", "", "invitorCode", code);
		String order = MeTabJobTest.post(JavaHttpUrl.SUBMIT_TASK_ORDER, me, sig, "orderTitle", "帮取快递", "serviceAmount",
				"20", "taskType", "1", "positionFrom", "小区|116.395645|39.929986|北京市|北京市|东城区|小区门口").getString("data");
		MeTabJobTest.post(JavaHttpUrl.SUBMIT_GET_ORDER, taker.uid, taker.sig, "orderId", order);
		MeTabJobTest.post(JavaHttpUrl.COMFIRM_TASKORDER, me, sig, "orderId", order, "getBy", String.valueOf(taker.uid));
		MeTabJobTest.post(JavaHttpUrl.SUBMIT_PAYORDER, me, sig, "taskOrderIds", order, "couponCodeId", "", "couponCode", "");
		assertEquals("success", AppHost.post(JavaHttpUrl.ALIPAY_NOTIFY_HANDLE, 0, "", "out_trade_no", order,
				"trade_status", "TRADE_SUCCESS"));
		MeTabJobTest.post(JavaHttpUrl.MANUAL_COMPLETE_TASKORDER, me, sig, "orderId", order);
		// Comments go both ways, flag 1 with 5 stars from the poster and flag 2 with 4 stars from
		// the taker, so both comment lists get a row.
		MeTabJobTest.post(JavaHttpUrl.SUBMIT_COMMENT, me, sig, "orderId", order, "commentFlag", "1", "starScore", "5",
				"commentContent", "很快");
		MeTabJobTest.post(JavaHttpUrl.SUBMIT_COMMENT, taker.uid, taker.sig, "orderId", order, "commentFlag", "2",
				"starScore", "4", "commentContent", "爽快");

		// Profile editor: a photo added to the wall, a profession picked, saved
		MyPersonInfo info = open(to(MyPersonInfo.class), R.id.r_return, R.id.menu, R.id.iv_personinfo_avatar,
				R.id.et_personinfo_nickname, R.id.rl_personinfo_profession, R.id.tv_personinfo_profession,
				R.id.et_personinfo_desc, R.id.gv_personinfo_wall, R.id.iv_personinfo_addpic);
		info.findViewById(R.id.iv_personinfo_addpic).performClick();
		Intent pick = shadowOf(info).getNextStartedActivity();
		// The picker's answer is the picture list under pic, with RESULT_OK.
		shadowOf(info).receiveResult(pick, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra("pic", new ArrayList<String>(Arrays.asList(PIC))));
		has("wall photo", rows((AdapterView<?>) info.findViewById(R.id.gv_personinfo_wall), 1).get(0), R.id.frid_img);
		info.findViewById(R.id.rl_personinfo_profession).performClick();
		// The profession screen is opened from the Intent that the row click started.
		AttestationActivity work = open(started(info), R.id.person_work_grid, R.id.title);
		AdapterView<?> works = (AdapterView<?>) work.findViewById(R.id.person_work_grid);
		// Waits for at least 12 professions and takes the first.
		View it = rows(works, 12).get(0);
		has("profession", it, R.id.work_img, R.id.person_work, R.id.person_work1, R.id.person_work2);
		works.performItemClick(it, 0, 0);
		AppHost.run(300);
		info.findViewById(R.id.menu).performClick();
		// 2000 ms for the save before the Me tab loads the profile.
		AppHost.run(2000);

		// Me tab: the photo strip and its pager, the QR card
		LeftHandActivity home = AppHost.launch(LeftHandActivity.class);
		home.findViewById(R.id.zs_home_my).performClick();
		AppHost.run(300);
		has("Me tab", home.getWindow().getDecorView(), R.id.rl_mytask, R.id.rl_mywallet, R.id.rl_myidentifi, R.id.rl_myset,
				R.id.rl_myevaluation, R.id.my_avatar_url, R.id.my_nickname, R.id.my_userAge, R.id.my_personDesc,
				R.id.my_update, R.id.my_data_qrcode, R.id.my_handsup_id, R.id.my_userLevel, R.id.my_user_area,
				R.id.my_userVirgo, R.id.my_work, R.id.my_id_card, R.id.my_userSex);
		AdapterView<?> strip = (AdapterView<?>) home.findViewById(R.id.my_photo_gridview);
		// The strip shows the wall photo added in the editor.
		View shot = rows(strip, 1).get(0);
		has("strip photo", shot, R.id.frid_img);
		strip.performItemClick(shot, 0, 0);
		dialog(R.id.vp_showpic, R.id.bt_delpic).dismiss();
		home.findViewById(R.id.my_data_qrcode).performClick();
		dialog(R.id.qr_avatar_url, R.id.qr_userName, R.id.qr_handsup_id, R.id.qr_user_area, R.id.qr_code).dismiss();

		// Wallet: the money flow (a row opens its order), then the coupons
		MyPersonAssetsActivity wallet = open(to(MyPersonAssetsActivity.class), R.id.title, R.id.asset_button,
				R.id.asset_viewPager, R.id.asset_revenue_amount, R.id.asset_revenue_task, R.id.asset_expenditure_amount,
				R.id.asset_expenditure_task, R.id.asset_list, R.id.money_task, R.id.nomoney_task);
		ListView flow = list(wallet, R.id.asset_list);
		View paid = rows(flow, 1).get(0);
		has("money row", paid, R.id.asset_amount, R.id.asset_orderid, R.id.asset_time, R.id.asset_type);
		// Position 1 is the first row after the list's header; the tap must start a screen for its
		// order.
		flow.performItemClick(paid, 1, 0);
		assertNotNull(started(wallet));
		// Switches to the coupons page, where the invitation's coupon appears.
		page1(wallet, R.id.asset_button);
		has("coupons", wallet.getWindow().getDecorView(), R.id.my_coupon_list, R.id.coupon, R.id.no_coupon);
		has("coupon row", rows(list(wallet, R.id.my_coupon_list), 1).get(0), R.id.person_coupontips,
				R.id.person_discountratio, R.id.person_endtime, R.id.person_name);

		// Rankings: the honor roll (a row opens its remarks), then the rich list
		ActivityHonorRichRoll roll = open(to(ActivityHonorRichRoll.class), R.id.rl_backlayout, R.id.task_button,
				R.id.task_viewPager, R.id.honorlist, R.id.richlist);
		View task = rows(list(roll, R.id.honorlist), 1).get(0);
		has("honor row", task, R.id.tv_ordertitle, R.id.rl_commentcount, R.id.tv_commentcount, R.id.tv_browsecount,
				R.id.ll_honorrollblock, R.id.rl_praise, R.id.tv_praisecount, R.id.rl_tread, R.id.tv_treadcount);
		// Tapping the block must start the remarks screen.
		task.findViewById(R.id.ll_honorrollblock).performClick();
		assertNotNull(started(roll));
		page1(roll, R.id.task_button);
		has("rich row", rows(list(roll, R.id.richlist), 1).get(0), R.id.tv_nickname, R.id.tv_totalmoney,
				R.id.tv_releasetaskcount, R.id.tv_gettaskcount, R.id.iv_rankingnum, R.id.iv_rankingicon, R.id.iv_headimg);

		// Comments: the user's (as poster, on page 1) and the taker's (as taker, on page 0)
		MyCommentActivity mine = open(to(MyCommentActivity.class), R.id.title, R.id.comment_button, R.id.comment_viewPager,
				R.id.comment_release_list, R.id.comment_grab_list);
		page1(mine, R.id.comment_button);
		int[] row = { R.id.comment_content, R.id.comment_img, R.id.comment_nickname, R.id.comment_stars };
		has("comment row", rows(list(mine, R.id.comment_grab_list), 1).get(0), row);
		// With the taker's uid, the screen lists the taker's comments on page 0, so no switch is
		// needed.
		MyCommentActivity his = open(to(MyCommentActivity.class, "uid", String.valueOf(taker.uid)), R.id.comment_release_list);
		has("comment row", rows(list(his, R.id.comment_release_list), 1).get(0), row);

		// Only checks that the screen launches; no view ids are asked for.
		open(to(AnimationRelease.class));
	}
}
