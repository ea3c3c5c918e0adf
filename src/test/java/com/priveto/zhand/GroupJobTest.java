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
import com.priveto.AppHost;
import com.priveto.ImPeer;
import com.priveto.utils.GetByteArray;
import com.priveto.utils.SharedApplication;

import rennevia.im.rennevia_im_get_group_id_list;
import rennevia.im.rennevia_im_search_group;

/** Issue 23: groups, created, found, joined, chatted in and dissolved against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class GroupJobTest {

	static final String PWD = "abc123";

	/** A second user with a profile, its socket kept open. */
	static ImPeer peer(final String phone, final String nick) throws Exception {
		final ImPeer p = ImPeer.register(phone, PWD);
		p.send(p.as(new Callable<byte[]>() {
			public byte[] call() {
				return GetByteArray.loginAfterSetInfo(ImPeer.OS, phone, p.key, p.sig, "", nick, 1, 1991, 3, 4, p.uid, 36);
			}
		}));
		p.await(546, 5000);
		return p;
	}

	static ImPeer.Frame ask(ImPeer p, int replyCmd, Callable<byte[]> build) throws Exception {
		p.send(p.as(build));
		return p.await(replyCmd, 10000);
	}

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
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (has(row, text)) {
				int pos = list.getPositionForView(row);
				list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
				return;
			}
		}
		throw new AssertionError("no row shows " + text);
	}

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
		org.robolectric.shadows.ShadowLog.stream = System.out;
		AppHost.signIn("13800050001", PWD, "族长甲");
		final ImPeer b = peer("13800050002", "族人乙");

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
		final int gid = shadowOf(create).getResultIntent().getIntExtra("groupId", 0);
		assertTrue(gid > 0);

		// B finds it by keyword and applies
		ImPeer.Frame f = ask(b, 2146, new Callable<byte[]>() {
			public byte[] call() {
				return GetByteArray.searchGroupId("登山", null, null, 10000, 0, 15);
			}
		});
		rennevia_im_search_group.search_group_rsp found = rennevia_im_search_group.search_group_rsp.parseFrom(b.open(f));
		assertEquals(gid, found.getResult(0).getInt32GroupId());
		assertEquals(0, ask(b, 2082, new Callable<byte[]>() {
			public byte[] call() {
				return GetByteArray.applyForGroup(gid);
			}
		}).result());

		// A accepts in ActivityApplyForGroupNews, opened from the request's row in NewsFragment
		final LeftHandActivity home = AppHost.launch(LeftHandActivity.class);
		home.findViewById(R.id.zs_home_news).performClick();
		AppHost.waitFor("join request row", new Callable<Boolean>() {
			public Boolean call() {
				return shows(home, "群通知");
			}
		}, 10000);
		clickRow((ListView) home.findViewById(R.id.contcat_list).findViewById(android.R.id.list), "群通知");
		final ActivityApplyForGroupNews inbox = AppHost.follow(ActivityApplyForGroupNews.class, 5000);
		inbox.findViewById(R.id.chat_accept).performClick();
		AppHost.waitFor("accepted", new Callable<Boolean>() {
			public Boolean call() {
				return shows(inbox, "已同意");
			}
		}, 10000);
		b.await(2092, 10000);

		// B's message reaches A's GroupChatActivity
		Intent chat = new Intent(SharedApplication.mContext, GroupChatActivity.class);
		chat.putExtra("groupId", gid);
		chat.putExtra("letter", 1);
		final GroupChatActivity aChat = AppHost.launch(chat);
		assertEquals(0, ask(b, 2210, new Callable<byte[]>() {
			public byte[] call() {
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
		leader.findViewById(R.id.btn_exitgroup).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.btn_update).performClick();
		AppHost.waitFor("dissolved", new Callable<Boolean>() {
			public Boolean call() {
				return leader.isFinishing() && aChat.isFinishing();
			}
		}, 10000);
		b.await(2068, 10000);
		byte[] body = b.open(ask(b, 2178, new Callable<byte[]>() {
			public byte[] call() {
				return GetByteArray.getGroupIdList();
			}
		}));
		assertFalse(body != null && rennevia_im_get_group_id_list.get_group_id_list_rsp.parseFrom(body).getInt32GroupIdList()
				.contains(gid));
		b.close();
	}
}
