/*
 * Exercises the task hall in LeftHandActivity: each test creates its own users and tasks at points
 * far from the other tests. A location is set for LocationClient through a system property, the
 * home screen is launched, and the test waits for the list to load before reading it. The helpers
 * read rows by asking the adapter for a fresh view at each position. They simulate pulls with
 * synthetic touch events, reach private fields by reflection, and upload avatar pictures over
 * HTTP. The @After hook clears the location property, so one test's position does not carry into
 * the next.
 */
package com.priveto.zhand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.priveto.AppHost;
import com.priveto.ImPeer;
import com.priveto.letterlist.CitySelActivity;
import com.priveto.neturl.JavaHttpUrl;
import com.priveto.utils.SharedApplication;
import com.priveto.utils.SharedPreferencesUtils;

/** The task hall in LeftHandActivity's default tab, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class TaskHallTest {

	/** Lhasa: a point no other test publishes near. */
	static final double LNG = 91.111891, LAT = 29.662557;

	/**
	 * Clearing LOCATION_PROPERTY after each test means a test that does not call homeAt starts
	 * with no location set.
	 */
	@After
	public void home() {
		System.clearProperty(LocationClient.LOCATION_PROPERTY);
	}

	/** The order ids and prices of the wall's rows, in list order. */
	static List<String[]> rows(ListView lv) {
		// The loop starts after the header views and runs to the wrapped adapter's end. A null
		// adapter gives an empty list. Each getView call with a null convertView inflates a new
		// row, so rows off screen are read as well.
		List<String[]> out = new ArrayList<String[]>();
		ListAdapter a = lv.getAdapter();
		for (int i = lv.getHeaderViewsCount(); a != null && i < a.getCount(); i++) {
			View row = a.getView(i, null, lv);
			out.add(new String[] { ((TextView) row.findViewById(R.id.tv_orderid)).getText().toString(),
					((TextView) row.findViewById(R.id.found_money)).getText().toString() });
		}
		return out;
	}

	/**
	 * Only the order id, the first element of each row, is kept, in list order.
	 */
	static List<String> ids(ListView lv) {
		List<String> out = new ArrayList<String>();
		for (String[] r : rows(lv)) {
			out.add(r[0]);
		}
		return out;
	}

	/**
	 * A device at (lng, lat): this LeftHandActivity's location fix and city lookup have landed in the
	 * preferences (an earlier fix elsewhere may have left other values there).
	 */
	static LeftHandActivity homeAt(final double lng, final double lat) throws Exception {
		// The location is set as "lng,lat", for example "91.111891,29.662557" for the Lhasa point.
		System.setProperty(LocationClient.LOCATION_PROPERTY, lng + "," + lat);
		// The city name and id stored before launch are recorded, so a value left by an earlier
		// fix can be told apart from the new lookup.
		final String oldCity = SharedPreferencesUtils.getString(SharedApplication.mContext, "city", "");
		final int oldId = SharedPreferencesUtils.getInteger(SharedApplication.mContext, "cityId", 0);
		LeftHandActivity home = AppHost.launch(LeftHandActivity.class);
		AppHost.waitFor("location", new Callable<Boolean>() {
			public Boolean call() {
				int id = SharedPreferencesUtils.getInteger(SharedApplication.mContext, "cityId", 0);
				// The lat and lng preferences must equal String.valueOf of the doubles, and cityId
				// must be non-zero. The id must also differ from the old one, unless the city name
				// is unchanged. For example, after a fix in Urumqi, the wait lasts until the id
				// changes; after an earlier fix in Lhasa, the unchanged id passes at once.
				return SharedPreferencesUtils.getString(SharedApplication.mContext, "lat", "").equals(String.valueOf(lat))
						&& SharedPreferencesUtils.getString(SharedApplication.mContext, "lng", "").equals(String.valueOf(lng))
						&& id != 0 && (id != oldId || SharedPreferencesUtils.getString(SharedApplication.mContext, "city", "").equals(oldCity));
			}
		}, 10000);
		return home;
	}

	/** Pulls the wall down and waits until the app has finished reloading it. */
	static void pull(final PullToRefreshListView wall) throws Exception {
		// autoRefresh starts the same reload a pull-down does; loaded then waits up to 15000 ms.
		wall.autoRefresh();
		loaded("wall", wall);
	}

	static void loaded(String what, final PullToRefreshListView wall) throws Exception {
		AppHost.waitFor(what, new Callable<Boolean>() {
			public Boolean call() {
				// State RESET means no refresh is running, and a non-null adapter means at least
				// one load has set the list's adapter.
				return wall.getState() == PullToRefreshBase.State.RESET && wall.getRefreshableView().getAdapter() != null;
			}
		}, 15000);
	}

	/** JUnit runs this first in the class: no task is posted yet, so the wall is empty anywhere. */
	@Test
	public void emptyWallDismissesTheLoadingDialog() throws Exception {
		// Every shown dialog either has no loading message view or is no longer showing.
		LeftHandActivity home = homeAt(LNG, LAT);
		PullToRefreshListView wall = (PullToRefreshListView) home.findViewById(R.id.found_view);
		loaded("first load", wall);
		assertEquals(0, ids(wall.getRefreshableView()).size());
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// 加载框（正在加载中...）已经关了
			assertTrue("the loading dialog is still showing", d.findViewById(R.id.id_tv_loadingmsg) == null || !d.isShowing());
		}
	}

	@Test
	public void wallNearestFirstAmountFilterAndDetails() throws Exception {
		ImPeer poster = Tasks.user("13800020001", "拉萨发单人");
		// about 6 km, 200 m and 2 km away, posted in that order
		final String far = Tasks.publish(poster, "搬家具", "120", LNG + 0.062, LAT);
		final String near = Tasks.publish(poster, "取快递", "15", LNG + 0.002, LAT);
		final String mid = Tasks.publish(poster, "排队买票", "35.1", LNG + 0.021, LAT);
		// A 0.2 reward is added to the middle task; the details screen later shows it added to the
		// 35.1 service amount.
		Tasks.ok(Tasks.post(poster, JavaHttpUrl.UPDATE_ATTACH_AMOUNT, "orderId", mid, "rewardAmount", "0.2"));

		LeftHandActivity home = homeAt(LNG, LAT);
		final PullToRefreshListView wall = (PullToRefreshListView) home.findViewById(R.id.found_view);
		final ListView lv = wall.getRefreshableView();
		loaded("first load", wall);
		pull(wall);
		// The tasks were posted far, near, mid but must be listed near, mid, far. Only the first
		// three rows are compared.
		assertEquals(java.util.Arrays.asList(near, mid, far), ids(lv).subList(0, 3));
		// The price "15" is shown with two decimals.
		assertEquals("15.00", rows(lv).get(0)[1]);

		// 筛选：金额 20-50 元
		home.findViewById(R.id.home_screening).performClick();
		// The filter popup is found through Robolectric's record of the most recent PopupWindow on
		// the application.
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		pop.findViewById(R.id.found_screening_money).performClick();
		AppHost.run(200);
		ListView money = (ListView) pop.findViewById(R.id.screening_money_list);
		// Each money option is inflated and matched by its text; the one reading 20-50元 is
		// clicked. pick > 0 asserts the option was found and is not at position 0.
		int pick = -1;
		for (int i = 0; i < money.getCount(); i++) {
			View item = money.getAdapter().getView(i, null, money);
			if (((TextView) item.findViewById(R.id.screening_condition)).getText().toString().equals("20-50元")) {
				pick = i;
				money.performItemClick(item, i, i);
			}
		}
		assertTrue(pick > 0);
		home.findViewById(R.id.home_screening_ok).performClick();
		// The wait ends once the 120 task has left the list, after the filter is applied with
		// home_screening_ok.
		AppHost.waitFor("filtered wall", new Callable<Boolean>() {
			public Boolean call() {
				return !ids(lv).contains(far);
			}
		}, 15000);
		List<String> left = ids(lv);
		assertTrue(left.contains(mid));
		assertTrue(!left.contains(near));
		for (String[] r : rows(lv)) {
			// Thousands separators are removed before parsing, for example "1,200.00" → 1200.0.
			// Each price must lie in [20, 50).
			double price = Double.parseDouble(r[1].replace(",", ""));
			assertTrue(r[0] + " " + r[1], price >= 20 && price < 50);
		}

		// 点开一行：别人的任务打开任务详情
		int pos = lv.getHeaderViewsCount() + left.indexOf(mid);
		View row = lv.getAdapter().getView(pos, null, lv);
		lv.performItemClick(row, pos, pos);
		// AppHost.follow returns the TaskDatilsActivity the item click started, waiting up to 5000
		// ms.
		final TaskDatilsActivity details = AppHost.follow(TaskDatilsActivity.class, 5000);
		AppHost.waitFor("details", new Callable<Boolean>() {
			public Boolean call() {
				return AppHost.texts(details).contains("排队买票");
			}
		}, 10000);
		// 服务费 35.1 加感谢费 0.2
		assertEquals("35.3", ((TextView) details.findViewById(R.id.taskd_money)).getText().toString());
	}

	@Test
	public void wallPagesAgainAfterAPullDown() throws Exception {
		// 乌鲁木齐：最近的 13 单，一页 10 单
		double lng = 87.617733, lat = 43.792818;
		// Thirteen tasks are placed 0.001° of longitude apart, about 80 m each at latitude 43.79°.
		// With 10 per page, the first load shows 10 and the second page brings in the other 3.
		ImPeer poster = Tasks.user("13800020041", "乌市发单人");
		final List<String> mine = new ArrayList<String>();
		for (int i = 0; i < 13; i++) {
			mine.add(Tasks.publish(poster, "乌市任务" + i, "10", lng + 0.001 * i, lat));
		}
		LeftHandActivity home = homeAt(lng, lat);
		final PullToRefreshListView wall = (PullToRefreshListView) home.findViewById(R.id.found_view);
		final ListView lv = wall.getRefreshableView();
		loaded("first load", wall);
		assertEquals(10, ids(lv).size());
		// Page two is reached only when every one of the 13 ids is listed and no refresh is still
		// running.
		final Callable<Boolean> second = new Callable<Boolean>() {
			public Boolean call() {
				return ids(lv).containsAll(mine) && wall.getState() == PullToRefreshBase.State.RESET;
			}
		};
		toEnd(lv);
		// The drag runs from near the bottom to near the top, a pull-up that asks for the next
		// page.
		drag(wall, wall.getHeight() - 10, 10);
		AppHost.waitFor("page 2", second, 15000);
		// 下拉重新加载第一页，再上拉：又是第二页
		pull(wall);
		assertEquals(10, ids(lv).size());
		toEnd(lv);
		drag(wall, wall.getHeight() - 10, 10);
		AppHost.waitFor("page 2 after the pull-down", second, 15000);
	}

	/** A finger drawn over v from fromY to toY (a pull). */
	static void drag(View v, float fromY, float toY) {
		// Four events are sent: down at fromY, a move halfway, a move to toY, and up there. They
		// are 50 ms apart, at the view's horizontal centre. Each event is recycled after dispatch.
		long t = SystemClock.uptimeMillis();
		float[] ys = { fromY, (fromY + toY) / 2, toY, toY };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < 4; i++) {
			MotionEvent e = MotionEvent.obtain(t, t + 50 * i, actions[i], v.getWidth() / 2, ys[i], 0);
			v.dispatchTouchEvent(e);
			e.recycle();
		}
	}

	/** Scrolls lv to its very end. */
	static void toEnd(ListView lv) throws Exception {
		// setSelection brings the last row into view. setSelectionFromTop then aligns that row's
		// bottom with the list's bottom. AppHost.run between the calls lets layout happen, and the
		// second call needs at least one laid-out child.
		lv.setSelection(lv.getCount() - 1);
		AppHost.run(100);
		lv.setSelectionFromTop(lv.getCount() - 1, lv.getHeight() - lv.getChildAt(lv.getChildCount() - 1).getHeight());
		AppHost.run(100);
	}

	/**
	 * Works like rows but reads the title view of each non-header row.
	 */
	static List<String> titles(ListView lv) {
		List<String> out = new ArrayList<String>();
		for (int i = lv.getHeaderViewsCount(); lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
			View row = lv.getAdapter().getView(i, null, lv);
			out.add(((TextView) row.findViewById(R.id.tv_ordertitle)).getText().toString());
		}
		return out;
	}

	@Test
	public void honorPagesRemarksAndRichList() throws Exception {
		// 榜单的任务发在别处（呼和浩特以南），不挤进拉萨的任务墙
		ImPeer poster = Tasks.user("13800020011", "榜上发单人");
		ImPeer runner = Tasks.user("13800020012", "榜上跑腿");
		// All honor-roll tasks sit at 111.0, 40.0. The top task gets a browse count of 100000, so
		// it ranks first. The 11 more and the completed one make 13 tasks, more than one page of
		// 10.
		String top = Tasks.publish(poster, "最热的任务", "50", 111.0, 40.0);
		// 浏览最多的排第一；再发 11 单，榜单至少两页
		Tasks.ok(Tasks.post(poster, JavaHttpUrl.UPDATE_TASK_ORDER_OTHERS_BROWSER_COUNT, "orderId", top, "hotCount", "100000",
				"praise", "0", "tread", "0"));
		for (int i = 0; i < 11; i++) {
			Tasks.publish(poster, "榜上任务" + i, "20", 111.0, 40.0);
		}
		// Tasks.done uses a completed task to put the runner on the rich list.
		Tasks.done(poster, runner, Tasks.publish(poster, "跑腿赚钱", "88", 111.0, 40.0));

		LeftHandActivity home = AppHost.launch(LeftHandActivity.class);
		home.findViewById(R.id.home_honor).performClick();
		final ActivityHonorRichRoll roll = AppHost.follow(ActivityHonorRichRoll.class, 5000);
		final PullToRefreshListView honor = (PullToRefreshListView) roll.findViewById(R.id.honorlist);
		final ListView lv = honor.getRefreshableView();
		loaded("honor roll", honor);
		assertEquals(10, titles(lv).size());
		assertEquals("最热的任务", titles(lv).get(0));
		// 上拉加第二页，下拉回到第一页
		final Callable<Boolean> more = new Callable<Boolean>() {
			public Boolean call() {
				return titles(lv).size() > 10;
			}
		};
		toEnd(lv);
		drag(honor, honor.getHeight() - 10, 10);
		AppHost.waitFor("page 2", more, 15000);
		loaded("page 2", honor);
		// The list is scrolled up by its own height once per item, which is enough to reach the
		// top before the pull-down drag from 10 to height − 10.
		for (int i = 0; i < lv.getCount(); i++) {
			lv.scrollListBy(-lv.getHeight());
		}
		AppHost.run(100);
		drag(honor, 10, honor.getHeight() - 10);
		AppHost.waitFor("page 1 again", new Callable<Boolean>() {
			public Boolean call() {
				return titles(lv).size() == 10;
			}
		}, 15000);
		loaded("page 1 again", honor);
		toEnd(lv);
		drag(honor, honor.getHeight() - 10, 10);
		AppHost.waitFor("page 2 again", more, 15000);

		// 点第一行：它的详情；加一条评论，再进来时在列表里
		final View row = lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv);
		row.findViewById(R.id.ll_honorrollblock).performClick();
		final TaskDatilsOfHonorRollActivity details = AppHost.follow(TaskDatilsOfHonorRollActivity.class, 5000);
		assertEquals(top, details.getIntent().getStringExtra("orderId"));
		((EditText) details.findViewById(R.id.et_commentcontent)).setText("围观一下");
		details.findViewById(R.id.tv_addcomment).performClick();
		// The remark counts as saved when the latest toast reads 评价成功. Clicking the same row again
		// opens new details, which must then list the remark.
		AppHost.waitFor("remark saved", new Callable<Boolean>() {
			public Boolean call() {
				return "评价成功".equals(ShadowToast.getTextOfLatestToast());
			}
		}, 10000);
		row.findViewById(R.id.ll_honorrollblock).performClick();
		final TaskDatilsOfHonorRollActivity again = AppHost.follow(TaskDatilsOfHonorRollActivity.class, 5000);
		AppHost.waitFor("remarks", new Callable<Boolean>() {
			public Boolean call() {
				return AppHost.texts(again).contains("围观一下");
			}
		}, 10000);

		// 财富榜：跑腿的人只出现一次
		roll.findViewById(R.id.task_button).performClick();
		final ListView rich = ((PullToRefreshListView) roll.findViewById(R.id.richlist)).getRefreshableView();
		AppHost.waitFor("rich list", new Callable<Boolean>() {
			public Boolean call() {
				return rich.getAdapter() != null && rich.getAdapter().getCount() > rich.getHeaderViewsCount();
			}
		}, 10000);
		AppHost.run(500);
		int seen = 0;
		for (int i = rich.getHeaderViewsCount(); i < rich.getAdapter().getCount(); i++) {
			View r = rich.getAdapter().getView(i, null, rich);
			if (((TextView) r.findViewById(R.id.tv_nickname)).getText().toString().equals("榜上跑腿")) {
				seen++;
			}
		}
		assertEquals(1, seen);
	}

	/** Opens the city picker from the wall and waits until it shows the located city. */
	static CitySelActivity picker(LeftHandActivity home) throws Exception {
		home.findViewById(R.id.home_location).performClick();
		final CitySelActivity pick = AppHost.follow(CitySelActivity.class, 5000);
		AppHost.waitFor("located city", new Callable<Boolean>() {
			public Boolean call() {
				// The wait ends when the first cell of the located-city grid reads 拉萨市, so this
				// helper only fits a home started with homeAt(LNG, LAT).
				View located = ((GridView) pick.findViewById(R.id.tv_gpscity)).getChildAt(0);
				return located != null && ((TextView) located.findViewById(R.id.bt_itembutton)).getText().toString().equals("拉萨市");
			}
		}, 10000);
		return pick;
	}

	/** Taps the cell shown at position. */
	static void tap(AdapterView<?> list, int position) {
		// Children exist only for visible cells, so the child index is position minus the first
		// visible position; for example, position 5 with 3 first visible uses child 2.
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
	}

	/** The picked city, handed back to the wall; the name the picker returned. */
	static String picked(LeftHandActivity home, CitySelActivity pick) {
		// AppHost.result hands the picker's result to home; the returned name is read from the
		// picker's result intent.
		AppHost.result(home, pick);
		return shadowOf(pick).getResultIntent().getStringExtra("name");
	}

	@Test
	public void cityPicksReloadTheWall() throws Exception {
		ImPeer poster = Tasks.user("13800020021", "成都发单人");
		// This task sits about a hundred metres from the city centre the wall measures from. The
		// regex accepts 距您 followed by 90–99 or 100–199 and 米.
		final String chengdu = Tasks.publish(poster, "春熙路取件", "20", 104.068923, 30.679943);
		final LeftHandActivity home = homeAt(LNG, LAT);
		final PullToRefreshListView wall = (PullToRefreshListView) home.findViewById(R.id.found_view);
		loaded("first load", wall);
		final TextView city = (TextView) home.findViewById(R.id.home_loc_name);

		// 定位城市
		CitySelActivity pick = picker(home);
		tap((GridView) pick.findViewById(R.id.tv_gpscity), 0);
		assertEquals("拉萨市", picked(home, pick));
		assertEquals("拉萨市", city.getText().toString());

		// 城市列表里的成都：任务墙换到成都
		pick = picker(home);
		ListView all = (ListView) pick.findViewById(R.id.country_lvcountry);
		// The full city list is searched for the row reading 成都市, which is clicked; the loop stops
		// at the first match.
		for (int i = all.getHeaderViewsCount(); i < all.getCount(); i++) {
			View row = all.getAdapter().getView(i, null, all);
			if (((TextView) row.findViewById(R.id.sort_name)).getText().toString().equals("成都市")) {
				all.performItemClick(row, i, i);
				break;
			}
		}
		assertEquals("成都市", picked(home, pick));
		// 任务墙按成都市中心算距离：离中心一百米左右的那单
		AppHost.waitFor("wall in Chengdu", new Callable<Boolean>() {
			public Boolean call() {
				ListView lv = wall.getRefreshableView();
				int i = ids(lv).indexOf(chengdu);
				return i >= 0 && ((TextView) lv.getAdapter().getView(lv.getHeaderViewsCount() + i, null, lv)
						.findViewById(R.id.found_distance)).getText().toString().matches("距您(9\\d|1\\d\\d)米");
			}
		}, 15000);
		assertEquals("成都市", city.getText().toString());

		// 最近访问：拉萨（定位时记下的）
		pick = picker(home);
		tap((GridView) pick.findViewById(R.id.gv_commomcity), 0);
		assertEquals("拉萨市", picked(home, pick));
		// 再打开：拉萨还在最近访问里
		pick = picker(home);
		// getItemAtPosition returns the adapter's item, which must equal the plain string 拉萨市.
		assertEquals("拉萨市", ((GridView) pick.findViewById(R.id.gv_commomcity)).getItemAtPosition(0));

		// 列表里没有的城市：选择器给出没有坐标的默认城市，任务墙回到默认城市
		Intent none = new Intent().putExtra("name", "北京市").putExtra("cityid", "3").putExtra("provinceid", "2");
		shadowOf(home).receiveResult(pick.getIntent(), 1, none);
		assertEquals("北京市", city.getText().toString());
	}

	@SuppressWarnings("unchecked")
	static <T> T field(Object o, String name) throws Exception {
		// getDeclaredField searches only the object's runtime class, not its superclasses. The
		// cast to T is unchecked, so a wrong type surfaces only where the value is used.
		java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(o);
	}

	/** A size×size avatar picture in the avatar bucket, as SetBaseInfoActivity uploads it; its URL. */
	static String avatar(String key, int size) throws Exception {
		AppHost.run(0);// 先起替身
		// A blank JPEG of size×size pixels is written straight into a PUT request body. The
		// response must be 200, and the URL is returned for use as an avatar.
		String url = "http://avatar-bucket.example/" + key;
		java.net.HttpURLConnection put = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
		put.setRequestMethod("PUT");
		put.setDoOutput(true);
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(size, size, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg",
				put.getOutputStream());
		assertEquals(200, put.getResponseCode());
		return url;
	}

	@Test
	public void mapShowsEachNearbyUserAtItsPlaceWithItsFace() throws Exception {
		// 西宁：附近三个人，乙没有头像
		double lng = 101.778916, lat = 36.623178;
		// Three nearby users are reported east, north and west of the centre. Only 甲 (40 px) and 丙
		// (60 px) get avatars.
		ImPeer a = Tasks.user("13800020031", "西宁甲", avatar("xn_a.jpg", 40));
		ImPeer b = Tasks.user("13800020032", "西宁乙");
		ImPeer c = Tasks.user("13800020033", "西宁丙", avatar("xn_c.jpg", 60));
		Tasks.report(a, lng + 0.001, lat);
		Tasks.report(b, lng, lat + 0.002);
		Tasks.report(c, lng - 0.001, lat);
		LeftHandActivity home = homeAt(lng, lat);
		home.findViewById(R.id.rl_theoverlay).performClick();
		// The map overlay and its cluster manager are private, so they are read by reflection.
		final ActivityMainOverlay map = field(home, "mainOverlay");
		// 每个标注：位置 → 头像的宽（没有头像的是默认头像，0）
		final java.util.Map<String, Integer> at = new java.util.TreeMap<String, Integer>();
		AppHost.waitFor("markers", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// The cluster manager may still be null before the map is ready; in that case an
				// empty list is used, and the wait keeps polling. Each marker is keyed by
				// "longitude,latitude", and its value is the bitmap width, or 0 with no bitmap.
				Object markers = field(map, "mClusterManager");
				at.clear();
				for (Object o : markers == null ? new ArrayList<Object>() : TaskHallTest.<List<?>> field(markers, "items")) {
					ActivityMainOverlay.MyItem m = (ActivityMainOverlay.MyItem) o;
					at.put(m.getPosition().longitude + "," + m.getPosition().latitude,
							m.getBitmap() == null ? 0 : m.getBitmap().getWidth());
				}
				return at.size() >= 3;
			}
		}, 15000);
		// Keys are built with the same double-to-string concatenation as the markers, so the
		// strings match exactly. TreeMap keeps keys sorted, so a failure prints both maps in the
		// same order.
		java.util.Map<String, Integer> want = new java.util.TreeMap<String, Integer>();
		want.put((lng + 0.001) + "," + lat, 40);
		want.put(lng + "," + (lat + 0.002), 0);
		want.put((lng - 0.001) + "," + lat, 60);
		assertEquals(want, at);
	}
}
