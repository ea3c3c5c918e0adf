// Stand-in for the Baidu map SDK (com.baidu.mapapi.map): MapView, own code written from the app's callers.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 不画地图的 MapView: 一块空白的地图区和一个 "百度地图" 标志 (第二个子 View, 页面会用 removeViewAt(1) 去掉它).
 */
public class MapView extends FrameLayout {

	private final BaiduMap map = new BaiduMap();
	private final int scaleControlWidth;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		addView(new View(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		TextView logo = new TextView(context);
		logo.setText("百度地图");
		addView(logo, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				android.view.Gravity.BOTTOM | android.view.Gravity.LEFT));
		scaleControlWidth = (int) (60 * context.getResources().getDisplayMetrics().density);
	}

	public BaiduMap getMap() {
		return map;
	}

	public void showZoomControls(boolean show) {
	}

	/** 比例尺一格代表的米数, 随缩放级别变化 (级别 18 为 20 米, 每小一级翻倍). */
	public int getMapLevel() {
		return (int) (20 * Math.pow(2, 18 - map.getMapStatus().zoom));
	}

	public int getScaleControlViewWidth() {
		return scaleControlWidth;
	}

	public int getScaleControlViewHeight() {
		return scaleControlWidth / 4;
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}
}
