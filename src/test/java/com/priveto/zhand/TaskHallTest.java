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

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.priveto.AppHost;
import com.priveto.ImPeer;
import com.priveto.utils.SharedApplication;
import com.priveto.utils.SharedPreferencesUtils;

/** Issue 17: the task hall in LeftHandActivity's default tab, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class TaskHallTest {

	/** Lhasa: a point no other test publishes near. */
	static final double LNG = 91.111891, LAT = 29.662557;

	@After
	public void home() {
		System.clearProperty(LocationClient.LOCATION_PROPERTY);
	}

	/** The order ids and prices of the wall's rows, in list order. */
	static List<String[]> rows(ListView lv) {
		List<String[]> out = new ArrayList<String[]>();
		ListAdapter a = lv.getAdapter();
		for (int i = lv.getHeaderViewsCount(); a != null && i < a.getCount(); i++) {
			View row = a.getView(i, null, lv);
			out.add(new String[] { ((TextView) row.findViewById(R.id.tv_orderid)).getText().toString(),
					((TextView) row.findViewById(R.id.found_money)).getText().toString() });
		}
		return out;
	}

	static List<String> ids(ListView lv) {
		List<String> out = new ArrayList<String>();
		for (String[] r : rows(lv)) {
			out.add(r[0]);
		}
		return out;
	}

	/** A device at (LNG, LAT): LeftHandActivity's location fix and city lookup have landed in the preferences. */
	static LeftHandActivity homeAt(double lng, double lat) throws Exception {
		System.setProperty(LocationClient.LOCATION_PROPERTY, lng + "," + lat);
		LeftHandActivity home = AppHost.launch(LeftHandActivity.class);
		AppHost.waitFor("location", new Callable<Boolean>() {
			public Boolean call() {
				return SharedPreferencesUtils.getInteger(SharedApplication.mContext, "provinceId", 0) != 0;
			}
		}, 10000);
		return home;
	}

	/** Pulls the wall down and waits until the app has finished reloading it. */
	static void pull(final PullToRefreshListView wall) throws Exception {
		wall.autoRefresh();
		loaded("wall", wall);
	}

	static void loaded(String what, final PullToRefreshListView wall) throws Exception {
		AppHost.waitFor(what, new Callable<Boolean>() {
			public Boolean call() {
				return wall.getState() == PullToRefreshBase.State.RESET && wall.getRefreshableView().getAdapter() != null;
			}
		}, 15000);
	}

	@Test
	public void wallNearestFirstAmountFilterAndDetails() throws Exception {
		ImPeer poster = Tasks.user("13800020001", "拉萨发单人");
		// about 6 km, 200 m and 2 km away, posted in that order
		final String far = Tasks.publish(poster, "搬家具", "120", LNG + 0.062, LAT);
		final String near = Tasks.publish(poster, "取快递", "15", LNG + 0.002, LAT);
		final String mid = Tasks.publish(poster, "排队买票", "35", LNG + 0.021, LAT);

		LeftHandActivity home = homeAt(LNG, LAT);
		final PullToRefreshListView wall = (PullToRefreshListView) home.findViewById(R.id.found_view);
		final ListView lv = wall.getRefreshableView();
		loaded("first load", wall);
		pull(wall);
		assertEquals(java.util.Arrays.asList(near, mid, far), ids(lv).subList(0, 3));
		assertEquals("15.00", rows(lv).get(0)[1]);

		// 筛选：金额 20-50 元
		home.findViewById(R.id.home_screening).performClick();
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		pop.findViewById(R.id.found_screening_money).performClick();
		AppHost.run(200);
		ListView money = (ListView) pop.findViewById(R.id.screening_money_list);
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
		AppHost.waitFor("filtered wall", new Callable<Boolean>() {
			public Boolean call() {
				return !ids(lv).contains(far);
			}
		}, 15000);
		List<String> left = ids(lv);
		assertTrue(left.contains(mid));
		assertTrue(!left.contains(near));
		for (String[] r : rows(lv)) {
			double price = Double.parseDouble(r[1].replace(",", ""));
			assertTrue(r[0] + " " + r[1], price >= 20 && price < 50);
		}

		// 点开一行：别人的任务打开任务详情
		int pos = lv.getHeaderViewsCount() + left.indexOf(mid);
		View row = lv.getAdapter().getView(pos, null, lv);
		lv.performItemClick(row, pos, pos);
		final TaskDatilsActivity details = AppHost.follow(TaskDatilsActivity.class, 5000);
		AppHost.waitFor("details", new Callable<Boolean>() {
			public Boolean call() {
				List<String> t = AppHost.texts(details);
				return t.contains("排队买票") && t.contains("35.0");
			}
		}, 10000);
	}
}
