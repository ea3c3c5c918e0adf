/*
 * Tests two pickers through their views alone. One checks the birthday wheels in
 * SetBaseInfoActivity: confirming without moving them zero-pads the date, and moving the year onto
 * a non-leap year pulls 29 February back to 28. The other checks CitySelActivity: the city
 * adapter's order and section lookup, then the side bar scrolling the list. The drag helper sends
 * synthetic touches and then idles the main looper, so a wheel is settled before its dialog is
 * confirmed.
 */
package com.priveto.zhand;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.priveto.AppHost;
import com.priveto.datepicker.wheelview.WheelView;
import com.priveto.datepicker.wheelview.adapter.NumericWheelAdapter;
import com.priveto.letterlist.CitySelActivity;
import com.priveto.letterlist.SideBar;
import com.priveto.letterlist.SortAdapter;
import com.priveto.letterlist.SortModel;

/** 生日的滚轮日期选择（SetBaseInfoActivity）和城市列表的拼音排序与字母索引（CitySelActivity）。 */
@RunWith(RobolectricTestRunner.class)
public class PickersTest {

	/** 手指在控件上竖直拖动 dy 像素，停稳后抬起（不甩动）。 */
	static void drag(View v, float dy) {
		// One DOWN, then twenty MOVEs 20 ms apart all at the same target point, then UP at 420 ms.
		// The finger is still when lifted, so the wheel scrolls by dy with no fling.
		long t = SystemClock.uptimeMillis();
		float x = 10, y = 200;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 20; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, y + dy, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 420, MotionEvent.ACTION_UP, x, y + dy, 0));
		// Idling the looper one second lets the wheel finish settling on an item.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void birthdayWheelsSetAndReadBackTheDate() throws Exception {
		AppHost.signIn("13800060101", "pw60101", "生日");
		SetBaseInfoActivity screen = AppHost.launch(SetBaseInfoActivity.class);
		TextView birthday = (TextView) screen.findViewById(R.id.ed_birthday);
		// 518 回填的写法
		birthday.setText("2000-2-29");
		birthday.performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2000-02-29", birthday.getText().toString());

		// 年份往后拨一年：2001 年二月只有 28 天
		birthday.performClick();
		dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// A month-wheel row, measured at its natural size, gives the height of one wheel step; the
		// year wheel is assumed to use rows of the same height.
		View item = new NumericWheelAdapter(screen, 1, 12).getItem(0, null, null);
		item.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		// Dragging up by one row moves the year from 2000 to 2001. February 2001 has 28 days, so
		// the day wheel must fall from 29 to 28.
		drag(dialog.findViewById(R.id.year), -item.getMeasuredHeight());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2001-02-28", birthday.getText().toString());
	}

	@Test
	public void citiesSortUnderTheirLetterAndSideBarFindsIt() throws Exception {
		CitySelActivity screen = AppHost.launch(CitySelActivity.class);
		final ListView list = (ListView) screen.findViewById(R.id.country_lvcountry);
		AppHost.waitFor("city list", new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null;
			}
		}, 10000);
		// The list has a header view, so its adapter is a HeaderViewListAdapter and the
		// SortAdapter sits inside it.
		SortAdapter cities = (SortAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		int beijing = -1;
		String letters = "";
		for (int i = 0; i < cities.getCount(); i++) {
			SortModel city = (SortModel) cities.getItem(i);
			letters += city.getSortLetters();
			if (city.getName().equals("北京市")) {
				beijing = i;
			} else if (city.getName().equals("重庆市") || city.getName().equals("厦门市")) {
				// 多音字按地名读：chongqing、xiamen
				assertEquals(city.getName().equals("重庆市") ? "C" : "X", city.getSortLetters());
			}
		}
		assertEquals("B", ((SortModel) cities.getItem(beijing)).getSortLetters());
		// Beijing must be the first city under B, since the section lookup returns the first
		// position with that letter.
		assertEquals(beijing, cities.getPositionForSection('B'));
		View row = cities.getView(beijing, null, list);
		// Only the first row of a letter shows the catalog heading.
		assertEquals(View.VISIBLE, row.findViewById(R.id.sort_catalog).getVisibility());
		assertEquals("B", ((TextView) row.findViewById(R.id.sort_catalog)).getText().toString());
		// Sorting the letters and comparing to the original proves they were already in order;
		// "AABC" passes, "ABA" would not.
		char[] sorted = letters.toCharArray();
		java.util.Arrays.sort(sorted);
		assertEquals(new String(sorted), letters);

		SideBar bar = (SideBar) screen.findViewById(R.id.sidrbar);
		// 1.5 letter heights down is the middle of the second letter slot. For example, a 260 px
		// bar with 26 letters gives y = 15. The test expects that slot to select B.
		float y = bar.getHeight() * (1.5f / SideBar.letters.length);
		long t = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
		// ListView positions count header views, so Beijing's adapter index is offset by the
		// header count.
		assertEquals(beijing + list.getHeaderViewsCount(), list.getFirstVisiblePosition());
		assertEquals("北京市", ((TextView) list.getChildAt(0).findViewById(R.id.sort_name)).getText().toString());
	}
}
