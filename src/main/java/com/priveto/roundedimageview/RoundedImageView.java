/*
 * An ImageView that clips its drawing to a rounded rectangle covering the whole view. Each
 * corner's radius is read from cornerRadii by Corner index. A negative entry means half the
 * shorter side, so when all four start at -1, a square view draws as a circle.
 */
package com.priveto.roundedimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片：四个角的半径按Corner下标存放，半径小于0时取短边的一半（即圆形，地图标注头像用）
 */
public class RoundedImageView extends ImageView {
	/**
	 * Indexed by Corner values; every entry starts at -1, which selects the half-short-side
	 * default.
	 */
	private float[] cornerRadii = {-1, -1, -1, -1};
	private Path clipPath = new Path();
	private RectF rect = new RectF();

	public RoundedImageView(Context context) {
		super(context);
	}

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Example: a 100x60 view gives half = 30, so an entry of -1 yields a radius of 30 while an
	 * entry of 8 yields 8.
	 */
	private float radius(@Corner int corner, float half) {
		float r = cornerRadii[corner];
		return r < 0 ? half : r;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		// Without a drawable or with a zero size, the view draws normally without any clipping.
		if (getDrawable() == null || w == 0 || h == 0) {
			super.onDraw(canvas);
			return;
		}
		float half = Math.min(w, h) / 2f;
		float tl = radius(Corner.TOP_LEFT, half);
		float tr = radius(Corner.TOP_RIGHT, half);
		float br = radius(Corner.BOTTOM_RIGHT, half);
		float bl = radius(Corner.BOTTOM_LEFT, half);
		rect.set(0, 0, w, h);
		clipPath.reset();
		// addRoundRect expects an x,y radius pair for each corner, clockwise from top-left, which
		// is why each value appears twice.
		clipPath.addRoundRect(rect, new float[] {tl, tl, tr, tr, br, br, bl, bl}, Path.Direction.CW);
		// save and restore keep the clip from affecting anything drawn after this view.
		canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
