package com.priveto.zhand;

import static com.priveto.zhand.ChatJobTest.list;
import static com.priveto.zhand.ChatJobTest.pull;
import static com.priveto.zhand.ChatJobTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.priveto.AppHost;
import com.priveto.ImPeer;

/** 找人、加好友、接受、通讯录、删好友。 */
@RunWith(RobolectricTestRunner.class)
public class FriendJobTest {
	static final String PWD = "friend44";

	@Test
	public void friendFoundByKeywordIsAcceptedListedOnBothSidesAndDeleted() throws Exception {
		ImPeer a = AppHost.account("13800040101", PWD, "甲方友");
		ImPeer b = AppHost.account("13800040102", PWD, "乙方友");
		a.close();
		b.close();
		AppHost.logIn(b.phone, PWD);

		// A 从“新的朋友”的搜索框按关键词找到 B，在 B 的资料页申请加好友
		LeftHandActivity home = AppHost.logIn(a.phone, PWD);
		contacts(home);
		home.findViewById(R.id.new_friend).performClick();
		Activity newFriends = AppHost.follow(NewsFriendsActivity.class, 5000);
		newFriends.findViewById(R.id.edit_search).performClick();
		Activity search = AppHost.follow(SearchBuddyActivity.class, 5000);
		EditText keyword = (EditText) search.findViewById(R.id.search_buddy);
		keyword.setText("乙方");
		keyword.onEditorAction(EditorInfo.IME_ACTION_SEND);
		ListView found = (ListView) search.findViewById(R.id.search_buddy_list);
		View hit = row(found, "乙方友", 10000);
		found.performItemClick(hit, found.getPositionForView(hit), 0);
		Activity profile = AppHost.follow(FriendDataActivity.class, 5000);
		menu(profile, R.id.ll_add_friend);
		toast("发送成功");

		// B 登录，在“新的朋友”里接受
		home = AppHost.logIn(b.phone, PWD);
		home.findViewById(R.id.zs_home_news).performClick();
		PullToRefreshListView news = (PullToRefreshListView) list(home, R.id.contcat_list).getParent();
		View request = pulled(news, "请求添加你为好友");
		news.getRefreshableView().performItemClick(request, news.getRefreshableView().getPositionForView(request), 0);
		newFriends = AppHost.follow(NewsFriendsActivity.class, 5000);
		ListView requests = (ListView) newFriends.findViewById(R.id.lv_new_friend);
		row(requests, "请求添加你为好友", 5000).findViewById(R.id.chat_accept).performClick();
		row(requests, "你们现在已经是好友啦，来聊聊吧~", 5000);
		assertEquals(View.GONE, row(requests, "你们现在已经是好友啦，来聊聊吧~", 0).findViewById(R.id.chat_accept).getVisibility());

		// B 的通讯录里有 A
		newFriends.finish();
		pulled(contacts(home), "甲方友");

		// A 再登录：通讯录里有 B；从通讯录打开 B 删除，B 从 A 的通讯录消失
		home = AppHost.logIn(a.phone, PWD);
		PullToRefreshListView mine = contacts(home);
		View friend = pulled(mine, "乙方友");
		mine.getRefreshableView().performItemClick(friend, mine.getRefreshableView().getPositionForView(friend), 0);
		profile = AppHost.follow(FriendDataActivity.class, 5000);
		menu(profile, R.id.ll_delete_friend);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_update).performClick();
		final Activity deleting = profile;
		AppHost.waitFor("profile closed", new Callable<Boolean>() {
			public Boolean call() {
				return deleting.isFinishing();
			}
		}, 5000);
		pull(mine);
		assertFalse(ChatJobTest.has(mine.getRefreshableView(), "乙方友"));
	}

	/** 主界面的“联系人”页（通讯录）的列表 */
	static PullToRefreshListView contacts(LeftHandActivity home) throws Exception {
		home.findViewById(R.id.zs_home_news).performClick();
		AppHost.run(100);
		home.findViewById(R.id.tv_friend).performClick();
		return (PullToRefreshListView) list(home, R.id.lv_friend).getParent();
	}

	/** 下拉刷新直到列表里出现 text 的那一行 */
	static View pulled(final PullToRefreshListView view, final String text) throws Exception {
		for (int i = 0; i < 10 && !ChatJobTest.has(view.getRefreshableView(), text); i++) {
			pull(view);
		}
		return row(view.getRefreshableView(), text, 0);
	}

	/** 资料页右上角菜单里点 item */
	static void menu(Activity profile, int item) throws Exception {
		profile.findViewById(R.id.menu).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item)
				.performClick();
	}

	static void toast(final String text) throws Exception {
		AppHost.waitFor("toast " + text, new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
			}
		}, 5000);
	}
}
