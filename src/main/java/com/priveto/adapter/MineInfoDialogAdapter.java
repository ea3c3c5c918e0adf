/*
 * Pages a list of image addresses inside a dialog, creating one full-size ImageView per page and
 * removing it when the pager drops that page; tapping any page dismisses the dialog passed in.
 */
package com.priveto.adapter;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.priveto.zhand.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 全屏看图对话框里的ViewPager适配器：每页一张网络图片，点击图片关闭对话框
 */
public class MineInfoDialogAdapter extends PagerAdapter {
	private Context context;
	private List<String> list;
	private Dialog dialog;
	private BitmapUtils bitmapUtils;

	public MineInfoDialogAdapter(Context context, List<String> list, Dialog dialog) {
		this.context = context;
		this.list = list;
		this.dialog = dialog;
		bitmapUtils = new BitmapUtils(context);
		// The same placeholder covers loading and failed loads, so a broken address still shows an
		// image.
		bitmapUtils.configDefaultLoadingImage(R.drawable.photo_default_img);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.photo_default_img);
	}

	@Override
	public int getCount() {
		// A null list yields zero pages, so instantiateItem is never asked for a position then.
		return list == null ? 0 : list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Holds because instantiateItem returns the page view itself as the key object.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		bitmapUtils.display(imageView, list.get(position));
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// The page must be added to the container here, with both dimensions set to fill the
		// pager.
		container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
