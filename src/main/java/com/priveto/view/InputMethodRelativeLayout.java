/*
 * A RelativeLayout that reports soft-keyboard open and close, inferred from size changes, to a
 * single listener. It relies on the layout actually changing height when the keyboard shows or
 * hides.
 */
package com.priveto.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 监听软键盘弹出/收起：宽度不变而高度变小视为键盘弹出，高度变大视为收起
 */
public class InputMethodRelativeLayout extends RelativeLayout {
	private OnSizeChangedListener onSizeChangedListener;

	public InputMethodRelativeLayout(Context context) {
		super(context);
	}

	public InputMethodRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InputMethodRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnSizeChangedListener(OnSizeChangedListener listener) {
		this.onSizeChangedListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// oldh != 0 skips the first layout, an unchanged width keeps rotations from being
		// reported, and equal heights are ignored.
		if (onSizeChangedListener != null && oldw == w && oldh != 0 && oldh != h) {
			// Example: a height change from 1800 to 1000 reports true, and from 1000 back to 1800
			// reports false.
			onSizeChangedListener.onSizeChange(h < oldh);
		}
	}

	public interface OnSizeChangedListener {
		/**
		 * @param flag true 软键盘弹出，false 软键盘收起
		 */
		void onSizeChange(boolean flag);
	}
}
