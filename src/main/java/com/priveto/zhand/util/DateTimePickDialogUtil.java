/*
 * Builds a birthday picker dialog from three wheel views (year, month, day) and writes the chosen
 * date into a TextView as "yyyy-MM-dd". The year wheel runs from the current year minus 80 to the
 * current year minus 18, so a wheel index is always the year minus (current year minus 80). Either
 * getDataPick overload must run before the dialog is built, because it sets the Calendar and the
 * three wheels that the confirm button and the shared scroll listener read later. When the year or
 * month wheel stops scrolling, the day wheel is rebuilt with that month's length.
 */
package com.priveto.zhand.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priveto.datepicker.wheelview.OnWheelScrollListener;
import com.priveto.datepicker.wheelview.WheelView;
import com.priveto.datepicker.wheelview.adapter.NumericWheelAdapter;
import com.priveto.utils.LoggerManager;
import com.priveto.zhand.R;

import java.util.Calendar;

/**
 * 时间选择器工具类
 */
public class DateTimePickDialogUtil {
    private Activity activity;
    /**
     * Set by getDataPick and read later by the confirm callback and scrollListener.
     */
    private WheelView year, month, day;
    /**
     * Snapshot of the current time taken in getDataPick; its year is the base for every year-index
     * conversion.
     */
    private Calendar c;
    private AlertDialog ad;
    /**
     * Default year used when no date string is given; if it lies below the wheel's lower bound,
     * its index is clamped to 0.
     */
    private int mYear = 1936;
    /**
     * Zero-based month default, so 0 selects the first month.
     */
    private int mMonth = 0;
    private int mDay = 1;

    public DateTimePickDialogUtil(Activity activity) {
        this.activity = activity;
    }

    /**
     * Calls equals on dateString, so it must be non-null; an empty string selects the default-date
     * overload, anything else is parsed. Returns the dialog that is already shown.
     */
    public AlertDialog dateTimePicKDialog(final TextView inputDate, final String dateString) {
        LinearLayout dateTimeLayout = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.person_birthday_date, null);
        if (dateString.equals(""))
            getDataPick(dateTimeLayout);
        else
            getDataPick(dateTimeLayout, dateString);

        ad = new AlertDialog.Builder(activity).setView(dateTimeLayout).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                // Turns wheel indices back into values: the year index plus (current year minus
                // 80), and the month and day indices plus one, each padded to two digits. For
                // example, month index 2 and day index 8 give "-03-09".
                String birthday = (year.getCurrentItem() + c.get(Calendar.YEAR) - 80) + "-" + ((month.getCurrentItem() + 1) < 10 ? "0" + (month.getCurrentItem() + 1) : (month
                        .getCurrentItem() + 1)) + "-" + ((day.getCurrentItem() + 1) < 10 ? "0" + (day.getCurrentItem() + 1) : day.getCurrentItem() + 1);
                inputDate.setText(birthday);
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                // Cancel writes the original string back, so the TextView is left unchanged.
                inputDate.setText(dateString);
            }
        }).show();
        return ad;
    }

    /**
     * Parses a "year-month-day" string into wheel indices; missing parts stay "0". So a lone year
     * gives month and day indices of -1. More than three parts throw
     * ArrayIndexOutOfBoundsException, and non-numeric parts throw NumberFormatException.
     */
    private void getDataPick(View dateTimeLayout, String dateString) {
        c = Calendar.getInstance();
        int norYear = c.get(Calendar.YEAR) - 18;
        String date[] = new String[]{"0", "0", "0"};
        String dateTemp[] = dateString.split("-");
        for (int i = 0; i < dateTemp.length; i++) {
            date[i] = dateTemp[i];
        }
        // For example, a stored year 30 below the current year maps to index 50.
        int curYear = Integer.valueOf(date[0]) - (c.get(Calendar.YEAR) - 80);
        int curMonth = Integer.valueOf(date[1]) - 1;
        int curDate = Integer.valueOf(date[2]) - 1;

        year = (WheelView) dateTimeLayout.findViewById(R.id.year);
        NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(activity, c.get(Calendar.YEAR) - 80, norYear);
        numericWheelAdapter1.setLabel("年");
        year.setViewAdapter(numericWheelAdapter1);
        // Unlike the default-date overload, this year wheel wraps around.
        year.setCyclic(true);
        year.addScrollingListener(scrollListener);

        month = (WheelView) dateTimeLayout.findViewById(R.id.month);
        NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(activity, 1, 12);
        numericWheelAdapter2.setLabel("月");
        month.setViewAdapter(numericWheelAdapter2);
        month.setCyclic(false);
        month.addScrollingListener(scrollListener);

        day = (WheelView) dateTimeLayout.findViewById(R.id.day);
        // 天数按实际年份和 1 起的月份计算
        initDay(Integer.valueOf(date[0]), curMonth + 1);
        day.setCyclic(false);

        // Seven rows are visible on each wheel.
        year.setVisibleItems(7);
        month.setVisibleItems(7);
        day.setVisibleItems(7);

        // The current items are set only after every adapter is attached, so each index refers to
        // the right range.
        year.setCurrentItem(curYear);
        month.setCurrentItem(curMonth);
        day.setCurrentItem(curDate);
    }

    /**
     * Preselects the default date from the fields. The month is made one-based for initDay, then
     * reduced by one again to get its wheel index.
     */
    private void getDataPick(View dateTimeLayout) {
        c = Calendar.getInstance();
        int norYear = c.get(Calendar.YEAR) - 18;
        int curYear = mYear;
        int curMonth = mMonth + 1;
        int curDate = mDay;

        year = (WheelView) dateTimeLayout.findViewById(R.id.year);
        NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(activity, c.get(Calendar.YEAR) - 80, norYear);
        numericWheelAdapter1.setLabel("年");
        year.setViewAdapter(numericWheelAdapter1);
        year.setCyclic(false);
        year.addScrollingListener(scrollListener);

        month = (WheelView) dateTimeLayout.findViewById(R.id.month);
        NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(activity, 1, 12);
        numericWheelAdapter2.setLabel("月");
        month.setViewAdapter(numericWheelAdapter2);
        month.setCyclic(false);
        month.addScrollingListener(scrollListener);

        day = (WheelView) dateTimeLayout.findViewById(R.id.day);
        initDay(curYear, curMonth);
        day.setCyclic(false);

        year.setVisibleItems(7);
        month.setVisibleItems(7);
        day.setVisibleItems(7);

        // Math.max keeps the index from going negative when the default year is earlier than the
        // wheel's first year.
        year.setCurrentItem(Math.max(0, curYear - (c.get(Calendar.YEAR) - 80)));
        month.setCurrentItem(curMonth - 1);
        day.setCurrentItem(curDate - 1);
    }

    /**
     * Attached only to the year and month wheels. The day wheel's adapter is replaced, but its
     * current index is not adjusted here.
     */
    OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {
        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            // Uses the same offset as the confirm button to recover the real year from the index.
            int n_year = year.getCurrentItem() + c.get(Calendar.YEAR) - 80;//年
            int n_month = month.getCurrentItem() + 1;//月

            initDay(n_year, n_month);
        }
    };

    /**
     * Returns the number of days in a one-based month using the Gregorian leap rule. A year
     * divisible by 4 is a leap year unless it is divisible by 100 and not by 400, so February
     * gives 28 for such a century year. Any month outside 1 to 12 falls to 30.
     */
    private int getDay(int year, int month) {
        int day = 30;
        boolean flag = false;
        flag = year % 4 == 0 ? (year % 100 == 0 ? (year % 400 == 0 ? true : false) : true) : false;
        LoggerManager.i("year" + year + "flag" + flag);
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                day = 31;
                break;
            case 2:
                day = flag ? 29 : 28;
                break;
            default:
                day = 30;
                break;
        }
        return day;
    }

    /**
     * Takes the actual year and a one-based month, and replaces the day wheel's adapter with 1
     * through that month's length.
     */
    private void initDay(int arg1, int arg2) {
        NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(activity, 1, getDay(arg1, arg2));
        numericWheelAdapter.setLabel("日");
        day.setViewAdapter(numericWheelAdapter);
    }
}
