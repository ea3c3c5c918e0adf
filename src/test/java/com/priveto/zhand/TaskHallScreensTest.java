/*
 * Seeds three tasks before any screen opens: one by a second user, and two by the signed-in user.
 * The other user grabs one of the signed-in user's tasks, and the signed-in user then chooses them
 * for it; the remaining one is left open. The test then walks the task hall and map, the three
 * publish steps and the nearby-notice screen. It goes on through the poster's pages for the open
 * and the chosen order, payment with coupon selection, and the album and photo screens. Steps 2
 * and 3 and the notice screen share one Bundle built by hand. The order ids of the seeded tasks
 * are passed as the orderId extras of the later screens.
 */
package com.priveto.zhand;

import static com.priveto.zhand.Screens.dialog;
import static com.priveto.zhand.Screens.intent;
import static com.priveto.zhand.Screens.open;
import static com.priveto.zhand.Screens.popup;
import static com.priveto.zhand.Screens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.priveto.AppHost;
import com.priveto.ImPeer;
import com.priveto.alipaydemo.PayDemoActivity;
import com.priveto.bean.ReleaseDataBean;
import com.priveto.fragment.ReleaseActivity;
import com.priveto.javabean.TaskOrder_SubmitOrder;
import com.priveto.letterlist.CitySelActivity;
import com.priveto.map.PoiSearchMyLocation;
import com.priveto.neturl.CIpUrl;
import com.priveto.picupload.ImageGridActivity;
import com.priveto.picupload.ImageItem;
import com.priveto.picupload.PhotoActivity;
import com.priveto.picupload.TestPicActivity;
import com.priveto.utils.SharedApplication;

/** The task hall, publishing and payment screens open with their callers' extras and hold the views the code looks up. */
@RunWith(RobolectricTestRunner.class)
public class TaskHallScreensTest {

	/**
	 * One test method keeps the seeded tasks and the session for all the screens below.
	 */
	@Test
	public void hallPublishingAndPaymentScreensOpen() throws Exception {
		AppHost.signIn("13800070201", "pw123456", "大厅甲");
		// uid and sig are read from SharedApplication right after signIn, so Screens.task and
		// Screens.choose act as the signed-in user.
		int me = SharedApplication.uid;
		String sig = SharedApplication.sig;
		ImPeer other = Tasks.user("13800070202", "大厅乙");
		// A task by another user puts a row on the wall that the signed-in user did not post.
		Screens.task(other.uid, other.sig, "帮我买早餐");
		// The local String open holds an order id. Calls such as open(intent(...)) still reach the
		// static import, because Java keeps variable and method names apart.
		String open = Screens.task(me, sig, "帮我取快递");
		String chosen = Screens.task(me, sig, "帮我遛狗");
		// After the other user grabs chosen, Screens.choose picks them for it; this is the order
		// the wait-pay and payment screens use.
		Tasks.grab(other, chosen);
		Screens.choose(me, sig, chosen, other);

		// 任务大厅：列表头、任务行、筛选弹窗；地图页
		Activity home = open(intent(LeftHandActivity.class), R.id.found_view, R.id.home_location, R.id.home_screening,
				R.id.home_honor, R.id.home_loc_name);
		// found_view is a PullToRefreshListView; getRefreshableView gives the inner ListView whose
		// counts include header and footer views.
		final ListView wall = ((PullToRefreshListView) home.findViewById(R.id.found_view)).getRefreshableView();
		// Waits up to 10000 ms until there is at least one task row. For example, with 1 header
		// and 1 footer, getCount must reach 3.
		AppHost.waitFor("the wall's tasks", new Callable<Boolean>() {
			public Boolean call() {
				return wall.getCount() > wall.getHeaderViewsCount() + wall.getFooterViewsCount();
			}
		}, 10000);
		Screens.rows(wall);
		// Opening the filter raises a popup. popup returns the looked-up view, so
		// found_screening_money can be clicked directly.
		home.findViewById(R.id.home_screening).performClick();
		popup(R.id.screening_viewPager);
		popup(R.id.found_screening_money).performClick();
		// rl_theoverlay switches the home to its map. After 500 ms the map views must be present,
		// with Screens.name(id) as each failure message.
		home.findViewById(R.id.rl_theoverlay).performClick();
		AppHost.run(500);
		for (int id : new int[] { R.id.bmapView, R.id.home_loc_name, R.id.btn_location, R.id.home_screening }) {
			assertNotNull(Screens.name(id), home.findViewById(id));
		}
		// The skill and city pickers are opened with no extras.
		open(intent(SkillActivity.class), R.id.skill_blist, R.id.rg_bestskillgroup, R.id.tv_ensure);
		open(intent(CitySelActivity.class), R.id.country_lvcountry, R.id.sidrbar, R.id.filter_edit);
		AppHost.run(3000);
		open(intent(PoiSearchMyLocation.class), R.id.bmapView, R.id.edit_search, R.id.lv_listmap);

		// 发布：第一步（类别、照片、删除语音）、第二步（时间）、第三步、通知附近的人
		Activity release = open(intent(ReleaseActivity.class), R.id.et_deccontent, R.id.tv_currenttextcount,
				R.id.iv_record_voice, R.id.noScrollgridview, R.id.rl_biaoqianblock, R.id.btn_nextstep);
		// Clicking the tag block must show the text 排队占位 on the release screen. The first task
		// type and the first photo cell are then clicked.
		release.findViewById(R.id.rl_biaoqianblock).performClick();
		shows(release, "排队占位");
		GridView types = (GridView) release.findViewById(R.id.gv_tasktype);
		// getChildAt(0) needs the grid's cells already laid out; the first photo cell raises the
		// popup holding btn_take_photo.
		types.performItemClick(types.getChildAt(0), 0, 0);
		GridView photos = (GridView) release.findViewById(R.id.noScrollgridview);
		photos.performItemClick(photos.getChildAt(0), 0, 0);
		popup(R.id.btn_take_photo);
		// Deleting the voice note asks for confirmation in a dialog holding btn_canceltask.
		release.findViewById(R.id.tv_delvoice).performClick();
		dialog(R.id.btn_canceltask);
		// The ReleaseDataBean carries what step 1 would hand on: a picture list, title, category,
		// amount, time, place and address. Arrays.asList is copied into a new ArrayList, so the
		// list can be resized.
		ReleaseDataBean data = new ReleaseDataBean();
		data.setLocPicUrlList(new ArrayList<String>(Arrays.asList(ReleaseActivity.DEFAULT_IMAGE)));
		data.setOrderTitle("帮我取快递");
		data.setCategoryId("1");
		data.setServiceAmount("20.0");
		// The task time is one hour ahead: 3600 * 1000L = 3,600,000 ms. The L suffix keeps the
		// product in long arithmetic.
		data.setTaskTime(System.currentTimeMillis() + 3600 * 1000L);
		data.setLocName("和乔大厦-A座");
		data.setLng("116.477023");
		data.setLat("39.917817");
		data.setLocProvince("北京市");
		data.setLocCity("北京市");
		data.setLocDistrict("朝阳区");
		data.setLocAddress("北京市朝阳区光华路甲8号");
		// The bean is put in a Bundle under releaseData, and that Bundle is put in the intent
		// under the same key, so the data sits two levels deep.
		Bundle bundle = new Bundle();
		bundle.putParcelable("releaseData", data);
		Intent second = intent(SendTaskActivity2.class);
		second.putExtra("releaseData", bundle);
		Activity step2 = open(second, R.id.et_thetime, R.id.tv_theaddress, R.id.tv_fwf, R.id.tv_categorytext,
				R.id.btn_nextstep);
		// Clicking the time field raises a picker holding the year view.
		step2.findViewById(R.id.et_thetime).performClick();
		dialog(R.id.year);
		Intent third = intent(SendTaskActivity3.class);
		// Step 3 and the notice screen receive the same Bundle object as step 2.
		third.putExtra("releaseData", bundle);
		open(third, R.id.tv_tasktitles, R.id.tv_thetime, R.id.tv_theaddress, R.id.td_imggrid, R.id.affirm_issue);
		TaskOrder_SubmitOrder.setOrderId(open); // SendTaskActivity3 keeps the new order here
		Intent inform = intent(ActivityReleaseInform.class, "orderId", open);
		inform.putExtra("releaseData", bundle);
		Activity informed = open(inform, R.id.bmapView, R.id.tv_informpeoplenum, R.id.td_time_minute,
				R.id.tv_addtomoney, R.id.tv_sharetofriend);
		// On the notice screen, the add-money dialog, the share popup and the right bar are each
		// checked in turn. Clicking the right bar popup's block leads to a dialog holding
		// btn_nocancel.
		informed.findViewById(R.id.tv_addtomoney).performClick();
		dialog(R.id.et_themoney);
		informed.findViewById(R.id.tv_sharetofriend).performClick();
		popup(R.id.share_group);
		informed.findViewById(R.id.rl_releaserightbar).performClick();
		popup(R.id.rl_rightclickblock).performClick();
		dialog(R.id.btn_nocancel);

		// 发单人的任务单：待抢（状态 1）、待支付（状态 30）、支付与优惠券
		Activity first = open(intent(ActivityReleaseTaskFirstStep.class, "orderId", open), R.id.tv_tasktitle,
				R.id.tv_totalmoney, R.id.td_imggrid, R.id.iv_addtomoney, R.id.iv_sharetofriend);
		shows(first, "帮我取快递");
		first.findViewById(R.id.iv_addtomoney).performClick();
		dialog(R.id.btn_ensure);
		first.findViewById(R.id.iv_sharetofriend).performClick();
		popup(R.id.share_wxcircle);
		first.findViewById(R.id.rl_releaserightbar).performClick();
		popup(R.id.rl_rightclickblock).performClick();
		dialog(R.id.btn_canceltask);
		// The chosen order waits for payment, so its page must show the nickname of the other user
		// who grabbed it.
		Activity wait = open(intent(ActivityReleaseWaitPay.class, "orderId", chosen), R.id.tv_tasktitle,
				R.id.tv_nickname, R.id.iv_headimg, R.id.btn_topay);
		shows(wait, "大厅乙");
		wait.findViewById(R.id.rl_releaserightbar).performClick();
		popup(R.id.rl_rightclickblock).performClick();
		dialog(R.id.btn_nocancel);
		// The payment screen receives the total as the string "20.00", the chosen order id and its
		// title.
		Activity pay = open(intent(ActivityPayForOrder.class, "task_totalmoney", "20.00", "orderId", chosen,
				"task_title", "帮我遛狗"), R.id.et_totalmoney, R.id.rl_couponchoose, R.id.cheb_alipaychooess,
				R.id.cheb_wechatchooess, R.id.btn_ensure);
		// The coupon row starts an activity instead of opening it directly. AppHost.nextStarted
		// returns that intent, its target class is checked, and it is then opened as built by the
		// payment screen.
		pay.findViewById(R.id.rl_couponchoose).performClick();
		Intent coupon = AppHost.nextStarted();
		assertEquals(ActivityDiscountCoupon.class.getName(), coupon.getComponent().getClassName());
		open(coupon, R.id.lv_tasklist, R.id.rl_ensurecoupon);
		// PayDemoActivity gets a title built from the order id, for example 左手任务(任务单号：<chosen>).
		// No view ids are checked.
		open(intent(PayDemoActivity.class, "task_totalmoney", "20.00", "task_orderid", chosen, "task_title",
				"左手任务(任务单号：" + chosen + ")"));

		// 相册与照片
		Intent album = intent(TestPicActivity.class);
		// The album and the grid are both opened with the release-task pick action and an image
		// limit of 3.
		album.setAction(CIpUrl.ACTION_RELEASE_TASK_PICK_PIC);
		album.putExtra("releaseImageCount", 3);
		open(album, R.id.bucket_gridview);
		Intent grid = intent(ImageGridActivity.class);
		grid.setAction(CIpUrl.ACTION_RELEASE_TASK_PICK_PIC);
		ImageItem image = new ImageItem();
		// The chained assignment gives imagePath and thumbnailPath the same path.
		image.imagePath = image.thumbnailPath = "/sdcard/DCIM/a.jpg";
		grid.putExtra("imageList", new ArrayList<ImageItem>(Arrays.asList(image)));
		grid.putExtra("releaseImageCount", 3);
		open(grid, R.id.gridview, R.id.bt);
		// PhotoActivity receives a Bundle under pic holding the path list under pic and the start
		// page 0.
		Bundle pics = new Bundle();
		pics.putStringArrayList("pic", new ArrayList<String>(Arrays.asList("/sdcard/a.jpg", ReleaseActivity.DEFAULT_IMAGE)));
		pics.putInt("currentPage", 0);
		Intent photo = intent(PhotoActivity.class);
		photo.putExtra("pic", pics);
		open(photo, R.id.viewpager, R.id.bt_delpic);
	}
}
