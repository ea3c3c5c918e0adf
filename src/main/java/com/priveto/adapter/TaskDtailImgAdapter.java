/*
 * Shows a grid of image addresses as thumbnails, loading each through xUtils BitmapUtils with one
 * placeholder for both loading and failure, while the base class answers count and item lookups.
 */
package com.priveto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.priveto.base.MyBaseAdapter;
import com.priveto.base.ViewHolder;
import com.priveto.utils.RegLogUtils;
import com.priveto.zhand.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 任务详情里的图片网格，每项一个图片地址（缩略图加载），点击由页面打开全屏查看
 */
public class TaskDtailImgAdapter extends MyBaseAdapter<String> {
	private Context context;
	private List<String> list;
	private BitmapUtils bitmapUtils;

	public TaskDtailImgAdapter(Context context, List<String> list) {
		super(context, list);
		this.context = context;
		this.list = list;
		bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultLoadingImage(R.drawable.photo_default_img);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.photo_default_img);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.photo_grid_item, null);
		}
		ImageView img = ViewHolder.get(convertView, R.id.frid_img);
		// Each bind rewrites the address with RegLogUtils.getScalingImgUrl and the "@30p" argument
		// before loading, so a recycled cell is reloaded for its new position.
		bitmapUtils.display(img, RegLogUtils.getScalingImgUrl(list.get(position), "@30p"));
		return convertView;
	}
}
