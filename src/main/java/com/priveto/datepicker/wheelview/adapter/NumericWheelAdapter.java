/*
 * Supplies a wheel with the consecutive integers from minValue to maxValue, each shown as the
 * number followed by the label. Position i maps to minValue + i, so the adapter stores no list.
 * The text methods give the strings, and the view methods put that text into reusable TextViews,
 * which are created here when none can be reused. Registered observers hear of a change only when
 * setLabel is called.
 */
package com.priveto.datepicker.wheelview.adapter;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priveto.datepicker.wheelview.WheelAdapter;

/**
 * 数字滚轮的适配器：显示minValue到maxValue的整数，每项后面带上label（如"年"、"月"）
 */
public class NumericWheelAdapter implements WheelViewAdapter, WheelAdapter {
	/**
	 * Used only to build item TextViews and to read the screen density for their padding.
	 */
	private Context context;
	private int minValue;
	private int maxValue;
	private String label = "";
	/**
	 * Holds the observers the wheel registers, so that a label change can make them redraw.
	 */
	private DataSetObservable observable = new DataSetObservable();

	public NumericWheelAdapter(Context context, int minValue, int maxValue) {
		this.context = context;
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	public void setLabel(String label) {
		// A null label is stored as "", so the concatenation in getItem and label.length() in
		// getMaximumLength never meet null.
		this.label = label == null ? "" : label;
		observable.notifyChanged();
	}

	@Override
	public int getItemsCount() {
		// Inclusive range: 1..12 gives 12 items, and min == max gives 1.
		return maxValue - minValue + 1;
	}

	@Override
	public String getItem(int index) {
		// Indexes outside 0..count-1 return null instead of a number outside the range.
		if (index >= 0 && index < getItemsCount()) {
			// For example, minValue 2000, index 5 and label "年" give "2005年".
			return (minValue + index) + label;
		}
		return null;
	}

	@Override
	public int getMaximumLength() {
		// Width is taken from the larger magnitude. For min -5 and max 12 that is "12" (2 chars),
		// plus 1 for the minus sign, giving 3 before the label's length is added.
		int max = Math.max(Math.abs(maxValue), Math.abs(minValue));
		int len = Integer.toString(max).length();
		if (minValue < 0) {
			len++;
		}
		return len + label.length();
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// convertView is reused only when it is a TextView; null or any other view type gets a
		// fresh styled one.
		TextView view = convertView instanceof TextView ? (TextView) convertView : createTextView();
		view.setText(getItem(index));
		return view;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		TextView view = convertView instanceof TextView ? (TextView) convertView : createTextView();
		// Blank filler rows use the same styling as real items, so the rows keep a uniform height.
		view.setText("");
		return view;
	}

	private TextView createTextView() {
		TextView view = new TextView(context);
		// 条目不挂在父布局上，重设文字时TextView要读LayoutParams
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		view.setGravity(Gravity.CENTER);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		view.setTextColor(0xFF333333);
		// 条目不挂在窗口上，单行模式的横向滚动不会把居中的文字移回视野，所以只限一行
		view.setMaxLines(1);
		// 8dp converted to pixels; at density 2.0 this is 16px above and below the text.
		int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
		view.setPadding(0, pad, 0, pad);
		return view;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		observable.registerObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		observable.unregisterObserver(observer);
	}
}
