/*
 * A custom-drawn two-state switch with a rounded track, a round thumb at the left or right end and
 * a label centred in each half. A tap goes through performClick, which flips the state and redraws
 * before the normal click handling runs. Its default size is 52 by 30 dp, bounded by the parent's
 * measure specs.
 */
package com.priveto.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关按钮：点击时先切换选中状态，再回调OnClickListener，监听里读到的isChecked()已是新状态。
 * 布局里的 android:textOff、android:textOn 是左边（未选中）和右边（选中）两侧的文字
 */
public class MyButton extends View {
	private boolean checked;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF rect = new RectF();
	private CharSequence textOff, textOn;

	public MyButton(Context context) {
		this(context, null);
	}

	public MyButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Clickable so that a tap reaches performClick and toggles the switch.
		setClickable(true);
		// Values are read back by index in this array's order: 0 is textOn and 1 is textOff.
		TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.textOn, android.R.attr.textOff });
		textOn = a.getText(0);
		textOff = a.getText(1);
		a.recycle();
		paint.setTextAlign(Paint.Align.CENTER);
		// 14 scaled pixels, converted with the user's font scale.
		paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setChecked(boolean checked) {
		// Redraws only when the state actually changes; calling it directly does not fire the
		// click listener.
		if (this.checked != checked) {
			this.checked = checked;
			invalidate();
		}
	}

	public boolean isChecked() {
		return checked;
	}

	@Override
	public boolean performClick() {
		setChecked(!checked);
		return super.performClick();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// resolveSize keeps the default unless the spec is EXACTLY or a smaller AT_MOST. Example:
		// density 2 gives a default of 104 x 60 px.
		setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
				resolveSize((int) (30 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth();
		float h = getHeight();
		// r is half the height, so the track ends are semicircles and the thumb fills the height
		// less a 2 px inset.
		float r = h / 2;
		// 轨道：选中绿色，未选中灰色
		paint.setColor(checked ? 0xFF4CD964 : 0xFFD6D6D6);
		rect.set(0, 0, w, h);
		canvas.drawRoundRect(rect, r, r, paint);
		// 滑块：选中在右，未选中在左
		paint.setColor(0xFFFFFFFF);
		// The thumb's centre sits one radius in from the chosen end, which keeps it flush with the
		// track.
		float cx = checked ? w - r : r;
		canvas.drawCircle(cx, r, r - 2, paint);
		// 两侧文字
		paint.setColor(0xFF212121);
		// Subtracting half of ascent plus descent centres the text vertically on the line y = r.
		float y = r - (paint.descent() + paint.ascent()) / 2;
		if (textOff != null) {
			// Labels are centred at one quarter and three quarters of the width.
			canvas.drawText(textOff.toString(), w / 4, y, paint);
		}
		if (textOn != null) {
			canvas.drawText(textOn.toString(), w * 3 / 4, y, paint);
		}
	}
}
