/*
 * Checks group features end to end: the app under test plays one user through its screens, while a
 * second user is an `ImPeer` socket client. The peer sends frames built by `GetByteArray` and
 * waits for numbered replies. `peer` registers a second user and sets its profile. `ask` sends a
 * request and returns its reply. `group` chains two such requests to create and register a group.
 * `shows`, `has` and `clickRow` find text on screen. Each test signs the app in, has the peer act,
 * then waits for the app's screens or its DAO to reflect it. Some tests also check the peer's
 * replies, results or HTTP fetches.
 */
package com.priveto.zhand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.protobuf.ByteString;
import com.priveto.AccountJobTest;
import com.priveto.AppHost;
import com.priveto.ImPeer;
import com.priveto.utils.GetByteArray;
import com.priveto.utils.SharedApplication;

import rennevia.im.rennevia_im_get_group_id_list;
import rennevia.im.rennevia_im_search_group;

/** Groups, created, found, joined, chatted in and dissolved against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class GroupJobTest {

	static final String PWD = "abc123";

	/** A second user with a profile, its socket kept open. */
	static ImPeer peer(final String phone, final String nick) throws Exception {
		// Registers the phone, sends the nickname and fixed birth date through `p.as`, and blocks
		// on the reply before the peer is used.
		final ImPeer p = ImPeer.register(phone, PWD);
		p.send(p.as(new Callable<byte[]>() {
			public byte[] call() {
				return GetByteArray.loginAfterSetInfo(ImPeer.OS, phone, p.key, p.sig, "", nick, 1, 1991, 3, 4, p.uid, 36);
			}
		}));
		p.await(546, 5000);
		return p;
	}

	/**
	 * Every peer request goes through here: the built bytes are sent and the reply with `replyCmd`
	 * is awaited with a bound of 10000.
	 */
	static ImPeer.Frame ask(ImPeer p, int replyCmd, Callable<byte[]> build) throws Exception {
		p.send(p.as(build));
		return p.await(replyCmd, 10000);
	}

	/** Peer c creates a group near 上海 and registers it with name, intro, type 2 and scale 3 (2050, 2052); its id. */
	static int group(ImPeer c, final String name, final String intro) throws Exception {
		// The first reply carries the group uid and signature; the second request needs both, so
		// the two calls must run in this order.
		final rennevia.im.rennevia_im_create_group.create_group_id_rsp id = rennevia.im.rennevia_im_create_group.create_group_id_rsp
				.parseFrom(c.open(ask(c, 2050, new Callable<byte[]>() {
					public byte[] call() {
						return GetByteArray.createGroupId();
					}
				})));
		// Registering must return result 0, else the test fails before any group id is handed
		// back.
		assertEquals(0, ask(c, 2052, new Callable<byte[]>() {
			public byte[] call() {
				return GetByteArray.registeredGroup(id.getInt32GroupUid(), name, "", intro, "31.23", "121.47", "上海", 2, 3,
						id.getBytesGroupSig());
			}
		}).result());
		return id.getInt32GroupUid();
	}

	/**
	 * Substring match over every text `AppHost.texts` returns, so "读书会" also matches a longer
	 * label that contains it.
	 */
	static boolean shows(Activity a, String text) {
		for (String t : AppHost.texts(a)) {
			if (t.contains(text)) {
				return true;
			}
		}
		return false;
	}

	/** Taps the list row that shows text. */
	static void clickRow(ListView list, String text) {
		// Only rows currently laid out as children are scanned, so an item scrolled out of view is
		// reported as absent.
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (has(row, text)) {
				int pos = list.getPositionForView(row);
				// Passes the adapter's own item id, so listeners that read the id see the real
				// one.
				list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
				return;
			}
		}
		throw new AssertionError("no row shows " + text);
	}

	/**
	 * Depth-first search that returns on the first `TextView` whose text contains `text`.
	 */
	static boolean has(View v, String text) {
		if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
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

	@Test
	public void createFindJoinChatDissolve() throws Exception {
		AppHost.signIn("13800050001", PWD, "族长甲");
		final ImPeer b = peer("13800050002", "族人乙");

		// A picks an avatar picture that is deleted before creating: its upload fails, the loading
		// dialog closes and the create button can be tapped again
		final ActivityCreateNewGroup broken = AppHost.launch(ActivityCreateNewGroup.class);
		// The avatar file is gone before create is tapped, so the upload fails first.
		pickAvatarThenDeleteIt(broken);
		((EditText) broken.findViewById(R.id.et_groupname)).setText("头像没了");
		broken.findViewById(R.id.btn_creategroup).performClick();
		AccountJobTest.awaitToast("群头像上传失败");
		// After the failure toast, the latest dialog (the loading one) must be dismissed and the
		// button usable again.
		assertFalse("loading dialog still showing", ShadowDialog.getLatestDialog().isShowing());
		assertTrue("create can be tapped again", broken.findViewById(R.id.btn_creategroup).isClickable());
		broken.finish();

		// A creates the group
		final ActivityCreateNewGroup create = AppHost.launch(ActivityCreateNewGroup.class);
		((EditText) create.findViewById(R.id.et_groupname)).setText("登山小队");
		((EditText) create.findViewById(R.id.et_groupintro)).setText("周末去爬山");
		create.findViewById(R.id.btn_creategroup).performClick();
		AppHost.waitFor("group created", new Callable<Boolean>() {
			public Boolean call() {
				return create.isFinishing();
			}
		}, 20000);
		// 0 is the default for a missing extra, so `gid > 0` also proves the screen set `groupId`
		// in its result.
		final int gid = shadowOf(create).getResultIntent().getIntExtra("groupId", 0);
		assertTrue(gid > 0);

		// B finds it by keyword and applies
		ImPeer.Frame f = ask(b, 2146, new Callable<byte[]>() {
			public byte[] call() {
				return GetByteArray.searchGroupId("登山", null, null, 10000, 0, 15);
			}
		});
		rennevia_im_search_group.search_group_rsp found = rennevia_im_search_group.search_group_rsp.parseFrom(b.open(f));
		// Only the first search result is compared, so the new group must rank first for "登山".
		assertEquals(gid, found.getResult(0).getInt32GroupId());
		assertEquals(0, ask(b, 2082, new Callable<byte[]>() {
			public byte[] call() {
				return GetByteArray.applyForGroup(gid);
			}
		}).result());

		// A accepts in ActivityApplyForGroupNews, opened from the request's row in NewsFragment
		final LeftHandActivity home = AppHost.launch(LeftHandActivity.class);
		// The news tab must be open for its list to show the "群通知" row.
		home.findViewById(R.id.zs_home_news).performClick();
		AppHost.waitFor("join request row", new Callable<Boolean>() {
			public Boolean call() {
				return shows(home, "群通知");
			}
		}, 10000);
		// The `contcat_list` view wraps a list with the `android.R.id.list` id, and the rows live
		// in that inner list.
		clickRow((ListView) home.findViewById(R.id.contcat_list).findViewById(android.R.id.list), "群通知");
		final ActivityApplyForGroupNews inbox = AppHost.follow(ActivityApplyForGroupNews.class, 5000);
		inbox.findViewById(R.id.chat_accept).performClick();
		AppHost.waitFor("accepted", new Callable<Boolean>() {
			public Boolean call() {
				return shows(inbox, "已同意");
			}
		}, 10000);
		// B must get this frame once A accepts, or the test fails on the wait.
		b.await(2092, 10000);

		// B's message reaches A's GroupChatActivity
		Intent chat = new Intent(SharedApplication.mContext, GroupChatActivity.class);
		chat.putExtra("groupId", gid);
		chat.putExtra("letter", 1);
		// A's chat screen is open before B sends, so the message must reach a running screen.
		final GroupChatActivity aChat = AppHost.launch(chat);
		assertEquals(0, ask(b, 2210, new Callable<byte[]>() {
			public byte[] call() {
				// Seconds since the epoch, cast to `int`; the cast stays exact while the count is
				// under 2^31.
				return GetByteArray.sendGroupMsg(gid, "山顶见", 0, 123456, (int) (System.currentTimeMillis() / 1000), 0L);
			}
		}).result());
		AppHost.waitFor("B's message in A's chat", new Callable<Boolean>() {
			public Boolean call() {
				return shows(aChat, "山顶见");
			}
		}, 10000);

		// A dissolves the group; it leaves B's list
		Intent info = new Intent(SharedApplication.mContext, ActivityImGroupLeader.class);
		info.putExtra("groupId", gid);
		info.putExtra("letter", 1);
		final ActivityImGroupLeader leader = AppHost.launch(info);
		// For the owner this button dissolves the group; it needs the confirmation dialog's
		// `btn_update` to go through.
		leader.findViewById(R.id.btn_exitgroup).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.btn_update).performClick();
		AppHost.waitFor("dissolved", new Callable<Boolean>() {
			public Boolean call() {
				// Dissolving must close both the info page and the open chat.
				return leader.isFinishing() && aChat.isFinishing();
			}
		}, 10000);
		b.await(2068, 10000);
		byte[] body = b.open(ask(b, 2178, new Callable<byte[]>() {
			public byte[] call() {
				return GetByteArray.getGroupIdList();
			}
		}));
		// A null reply body passes as well as a list without `gid`.
		assertFalse(body != null && rennevia_im_get_group_id_list.get_group_id_list_rsp.parseFrom(body).getInt32GroupIdList()
				.contains(gid));
		b.close();
	}

	/**
	 * A user who owns a group logs in: the main screen is opened once, and the group details that
	 * arrive after it do not open it again (which would send it back to its first tab).
	 */
	@Test
	public void groupOwnerLogsInToOneMainScreen() throws Exception {
		// The group is made through the peer before the app logs in, so the login is what pulls
		// the group details.
		ImPeer me = AppHost.account("13800050091", PWD, "晨跑团长");
		final int gid = group(me, "晨跑群", "");
		me.close();
		AppHost.logIn("13800050091", PWD);
		AppHost.waitFor("group details stored", new Callable<Boolean>() {
			public Boolean call() {
				return SharedApplication.getDao().querySigGroupInfo(com.priveto.utils.GlobalValue.GROUP_LIST, gid) != null;
			}
		}, 10000);
		com.priveto.bean.GroupInfoMsg stored = SharedApplication.getDao().querySigGroupInfo(com.priveto.utils.GlobalValue.GROUP_LIST, gid);
		// These must match the type 2 and scale 3 that `group` registers.
		assertEquals("type registered", 2, stored.getGroup_type_tag());
		assertEquals("scale registered", 3, stored.getGroup_scale_type());
		// After the looper runs for 500, every started intent left in the queue is drained; any
		// that targets `LeftHandActivity` fails the test.
		AppHost.run(500);
		for (Intent i = AppHost.nextStarted(); i != null; i = AppHost.nextStarted()) {
			assertFalse("main screen started again",
					i.getComponent() != null && LeftHandActivity.class.getName().equals(i.getComponent().getClassName()));
		}
	}

	/** The app finds a stranger's group by keyword on its own list, applies as a stranger, is let in and then kicked out. */
	@Test
	public void joinAsStrangerThenKicked() throws Exception {
		AppHost.signIn("13800050011", PWD, "读者丁");
		// The app user's uid is read right after sign-in, before the peer is made.
		final int me = SharedApplication.uid;
		final ImPeer c = peer("13800050012", "会长丙");
		final int gid = group(c, "读书会", "每月一本");

		Intent list = new Intent(SharedApplication.mContext, ActivityGroupInfoList.class);
		list.putExtra("uid", String.valueOf(SharedApplication.uid));
		final ActivityGroupInfoList groups = AppHost.launch(list);
		// The looper runs for 1000 before the search so the list screen can load first.
		AppHost.run(1000);
		((EditText) groups.findViewById(R.id.ev_search_group)).setText("读书");
		groups.findViewById(R.id.iv_groupresearchbtn).performClick();
		AppHost.waitFor("search result", new Callable<Boolean>() {
			public Boolean call() {
				return shows(groups, "读书会");
			}
		}, 10000);
		ListView rows = (ListView) groups.findViewById(R.id.lv_group);
		// Taps `rl_item` in each visible row showing the name, not only the first.
		for (int i = 0; i < rows.getChildCount(); i++) {
			if (has(rows.getChildAt(i), "读书会")) {
				rows.getChildAt(i).findViewById(R.id.rl_item).performClick();
			}
		}
		final ActivityImGroupLeader page = AppHost.follow(ActivityImGroupLeader.class, 5000);
		// For a non-member the page shows "加入", and `btn_exitgroup` then sends the join request.
		assertTrue(shows(page, "加入"));
		page.findViewById(R.id.btn_exitgroup).performClick();
		AppHost.waitFor("applied", new Callable<Boolean>() {
			public Boolean call() {
				return page.isFinishing();
			}
		}, 10000);

		// The owner gets the admin request, and its applicant uid, signature and serial number are
		// echoed back in the reply; 1 and 77 are literal fields.
		final rennevia.im.rennevia_im_apply_for_group.apply_for_group_admin_req req = rennevia.im.rennevia_im_apply_for_group.apply_for_group_admin_req
				.parseFrom(c.open(c.await(2084, 10000)));
		assertEquals(me, req.getInt32ApplicantUid());
		assertEquals(0, ask(c, 2088, new Callable<byte[]>() {
			public byte[] call() {
				return GetByteArray.applyForGroupAdmin(req.getInt32ApplicantUid(), 1, req.getBytesSig(), gid,
						req.getInt32SerialNumber(), 77);
			}
		}).result());
		AppHost.waitFor("joined group stored", new Callable<Boolean>() {
			public Boolean call() {
				return SharedApplication.getDao().querySigGroupInfo(com.priveto.utils.GlobalValue.GROUP_LIST, gid) != null;
			}
		}, 10000);
		groups.finish();
		// Relaunching with the same intent rebuilds the list, which must now show one joined
		// group.
		final ActivityGroupInfoList again = AppHost.launch(list);
		AppHost.waitFor("joined section", new Callable<Boolean>() {
			public Boolean call() {
				return shows(again, "我加入的群(1)") && shows(again, "读书会");
			}
		}, 10000);

		// kicked out: the notice shows in the open NewsFragment, and the group leaves the list
		final LeftHandActivity home = AppHost.launch(LeftHandActivity.class);
		home.findViewById(R.id.zs_home_news).performClick();
		// The news tab is open, and the looper has run, before the kick is sent, so the notice
		// reaches a live fragment.
		AppHost.run(500);
		assertEquals(0, ask(c, 2114, new Callable<byte[]>() {
			public byte[] call() {
				return GetByteArray.deleteGroupMember(gid, me);
			}
		}).result());
		AppHost.waitFor("kick notice", new Callable<Boolean>() {
			public Boolean call() {
				return shows(home, "移出族群");
			}
		}, 10000);
		again.finish();
		ActivityGroupInfoList last = AppHost.launch(list);
		AppHost.run(500);
		// A fresh list screen, given 500 to load, must no longer show the group.
		assertFalse(shows(last, "读书会"));
		c.close();
	}

	/** A gallery picture sent in GroupChatActivity shows at once, and a member pulls it and its stored image. */
	@Test
	public void pictureReachesMember() throws Exception {
		AppHost.signIn("13800050081", PWD, "摄影师");
		final int me = SharedApplication.uid;
		final ImPeer c = peer("13800050082", "群主戊");
		final int gid = group(c, "摄影群", "");
		assertEquals(0, ask(c, 2098, new Callable<byte[]>() {
			public byte[] call() {
				// The owner invites the app user directly, so the member test needs no apply and
				// accept round.
				return GetByteArray.inviteToGroup(me, gid);
			}
		}).result());
		AppHost.waitFor("group stored", new Callable<Boolean>() {
			public Boolean call() {
				return SharedApplication.getDao().querySigGroupInfo(com.priveto.utils.GlobalValue.GROUP_LIST, gid) != null;
			}
		}, 10000);

		Intent chat = new Intent(SharedApplication.mContext, GroupChatActivity.class);
		chat.putExtra("groupId", gid);
		GroupChatActivity g = AppHost.launch(chat);
		// Drains earlier intents, so the next `nextStarted` returns the gallery request the
		// picture button starts.
		AppHost.nextStarted();
		g.findViewById(R.id.btn_picture).performClick();
		// the gallery hands back a picture file
		new java.io.File(com.priveto.picupload.Bimp.BMOB_PICTURE_PATH).mkdirs();
		java.io.File pic = new java.io.File(com.priveto.picupload.Bimp.BMOB_PICTURE_PATH, "hill.jpg");
		// Writes an 80 by 60 all-black JPEG where the app expects pictures.
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(80, 60, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", pic);
		ListView rows = (ListView) g.findViewById(R.id.chat_list).findViewById(android.R.id.list);
		int before = rows.getAdapter().getCount();
		shadowOf(g).receiveResult(AppHost.nextStarted(), Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(pic)));
		// The row must appear as soon as the result is delivered, before any upload.
		assertEquals(before + 1, rows.getAdapter().getCount());
		AppHost.run(2000);

		// The owner's pushed message must name the app user as sender.
		assertEquals(me, c.await(2212, 10000).head.getMsgCshead().getInt32FromUid());
		java.io.InputStream in = new java.net.URL("http://" + com.priveto.neturl.CIpUrl.g2c + "/grp_msg/get?uid=" + c.uid + "&gid=" + gid
				+ "&cookies_sig=" + c.sig + "&sequence_start=0").openStream();
		byte[] batch = in.readAllBytes();
		// Skips the first 12 bytes of the response, then reads only the first frame's "body"
		// field.
		byte[] frame = java.util.Arrays.copyOfRange(batch, 12, batch.length);
		String url = rennevia.im.rennevia_im_group_send_msg.send_group_msg.parseFrom(com.priveto.utils.RegLogUtils.getByte(frame, "body"))
				.getMsgSendMsg().getMsgPicAttr().getStrPicUrl();
		java.net.HttpURLConnection img = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
		assertEquals(200, img.getResponseCode());
		// The stored image must be served with status 200 and have a non-empty body.
		assertTrue(img.getInputStream().readAllBytes().length > 0);
		c.close();
	}

	/**
	 * The group intro editor opens for a group this phone has not stored, and save sends the change
	 * (refused here, as the user is no admin); a picked avatar deleted before saving fails to upload
	 * and save can be tapped again.
	 */
	@Test
	public void introEditorForUnstoredGroup() throws Exception {
		AppHost.signIn("13800050101", PWD, "路人庚");
		final ImPeer c = peer("13800050102", "群主辛");
		Intent edit = new Intent(SharedApplication.mContext, ActivityUpdateGroupIntro.class);
		// The id goes straight into the intent; the app has no stored record of this group.
		edit.putExtra("groupId", group(c, "跑步群", "晨跑"));
		ActivityUpdateGroupIntro intro = AppHost.launch(edit);
		((EditText) intro.findViewById(R.id.et_groupname)).setText("夜跑群");
		intro.findViewById(R.id.btn_save).performClick();
		// A non-admin's rename must be refused with this toast.
		AccountJobTest.awaitToast("修改失败");

		pickAvatarThenDeleteIt(intro);
		intro.findViewById(R.id.btn_save).performClick();
		AccountJobTest.awaitToast("修改群资料失败");
		assertTrue("save can be tapped again", intro.findViewById(R.id.btn_save).isClickable());
		c.close();
	}

	/** Picks a picture as the avatar on screen a (its tv_uppic) and deletes the file, so its upload fails. */
	static void pickAvatarThenDeleteIt(Activity a) throws Exception {
		java.io.File gone = new java.io.File(com.priveto.picupload.Bimp.BMOB_PICTURE_PATH, "deleted.jpg");
		gone.getParentFile().mkdirs();
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(60, 60, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", gone);
		AppHost.nextStarted();
		a.findViewById(R.id.tv_uppic).performClick();
		// The picture comes back as the result of the intent `tv_uppic` started, with result code
		// 1.
		shadowOf(a).receiveResult(AppHost.nextStarted(), 1, new Intent().setData(android.net.Uri.fromFile(gone)));
		// Deleting the file also asserts it existed, so its later upload must fail.
		assertTrue(gone.delete());
	}
}
