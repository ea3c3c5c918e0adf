/*
 * A fragment whose whole view is one ImageView showing the image at the path passed to
 * newInstance. The path travels in the fragment arguments and is read back in onCreateView. Taps
 * are passed to the host Activity when it implements OnImageClickListener.
 */
package com.priveto.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 全屏显示一张图片（本地路径或网址），点击图片回调宿主Activity的OnImageClickListener
 */
public class ShowImageFragment extends Fragment {
	private static final String KEY_PATH = "path";

	public static ShowImageFragment newInstance(String path) {
		ShowImageFragment fragment = new ShowImageFragment();
		Bundle args = new Bundle();
		args.putString(KEY_PATH, path);
		// Keeping the path in the arguments bundle lets the framework restore it when it recreates
		// the fragment.
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ImageView imageView = new ImageView(getActivity());
		imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// With no arguments or no path, the view is still returned and stays empty.
		String path = getArguments() == null ? null : getArguments().getString(KEY_PATH);
		if (path != null) {
			// 没有协议头的是本地文件路径
			ImageLoader.getInstance().displayImage(path.contains("://") ? path : "file://" + path, imageView);
		}
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Activity activity = getActivity();
				// The host is checked at click time; if it does not implement the interface, the
				// tap is ignored.
				if (activity instanceof OnImageClickListener) {
					((OnImageClickListener) activity).onImageClick();
				}
			}
		});
		return imageView;
	}

	public interface OnImageClickListener {
		void onImageClick();
	}
}
