/*
 * Shows a full-width popup with take-photo, pick-photo and cancel buttons and passes the chosen
 * source to the hosting Activity. The viewId given at construction goes back with the callback, so
 * one Activity can serve several views.
 */
package com.priveto.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.priveto.zhand.R;

/**
 * 选择图片来源的弹窗（拍照 / 相册），结果回调给实现了OnSelectImageClickLis的Activity
 */
public class SelectImagePopup extends PopupWindow implements View.OnClickListener {
	private Activity activity;
	/**
	 * Passed back unchanged to both callbacks, so the host can tell which of its views opened the
	 * popup.
	 */
	private int viewId;

	public SelectImagePopup(Activity activity, int viewId) {
		super(LayoutInflater.from(activity).inflate(R.layout.select_image_popup, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.activity = activity;
		this.viewId = viewId;
		View view = getContentView();
		view.findViewById(R.id.btn_take_photo).setOnClickListener(this);
		view.findViewById(R.id.btn_pick_photo).setOnClickListener(this);
		view.findViewById(R.id.btn_cancel).setOnClickListener(this);
		// 有背景时点击弹窗外部才能关闭
		setBackgroundDrawable(new ColorDrawable(0));
		setOutsideTouchable(true);
	}

	@Override
	public void onClick(View v) {
		// Dismissing before the switch closes the popup for every button; cancel reaches the
		// default branch and does nothing more.
		dismiss();
		// The host Activity must implement OnSelectImageClickLis, because the cast happens here at
		// click time, not in the constructor.
		switch (v.getId()) {
		case R.id.btn_take_photo:
			((OnSelectImageClickLis) activity).onTakePhoto(viewId);
			break;
		case R.id.btn_pick_photo:
			((OnSelectImageClickLis) activity).onPickPhoto(viewId);
			break;
		default:
			break;
		}
	}

	public interface OnSelectImageClickLis {
		void onTakePhoto(int viewId);

		void onPickPhoto(int viewId);
	}
}
