/*
 * Backs a photo-picking grid in which each cell shows an ImageItem's thumbnail, or its full image
 * when there is no thumbnail, plus a check mark when the item is selected. Selection state lives
 * on the ImageItem objects themselves. Because of that, getSelectImages rescans the list on every
 * call and reflects whatever list was last handed in through setDataList. In head-pick mode a tap
 * clears every other item, marks the tapped one and calls onSelectHead on the hosting
 * ImageGridActivity. In any other mode a tap toggles the item, and a new selection is refused with
 * a toast once picCount items are chosen.
 */
package com.priveto.picupload;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.priveto.zhand.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册图片网格：点击切换选中，最多选picCount张（-1为不限）；选头像模式下点一张即返回
 */
public class ImageGridAdapter extends BaseAdapter {
	private Activity act;
	private List<ImageItem> dataList = new ArrayList<ImageItem>();
	/**
	 * -1 means there is no cap; any other value is the most items that may be selected at once.
	 */
	private int picCount = -1;

	public ImageGridAdapter(Activity act) {
		this.act = act;
	}

	/**
	 * The list is kept by reference, so the selection flags changed here are written into the
	 * caller's own ImageItem objects.
	 */
	public void setDataList(List<ImageItem> dataList) {
		this.dataList = dataList;
		notifyDataSetChanged();
	}

	public void setPicCount(int picCount) {
		this.picCount = picCount;
	}

	/** 已选图片的原图路径 */
	public List<String> getSelectImages() {
		// Keeps list order and returns an empty list, never null, when nothing is selected.
		ArrayList<String> list = new ArrayList<String>();
		for (ImageItem item : dataList) {
			if (item.isSelected) {
				list.add(item.imagePath);
			}
		}
		return list;
	}

	/**
	 * True only when the host is an ImageGridActivity whose action field equals the head-pick
	 * action string; any other host gets multi-select.
	 */
	private boolean isHeadMode() {
		return act instanceof ImageGridActivity
				&& "android.intent.action.zhand.HEAD_PICK_PIC".equals(((ImageGridActivity) act).action);
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(act).inflate(R.layout.image_grid_item, parent, false);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.grid_image);
		ImageView selected = (ImageView) convertView.findViewById(R.id.grid_selected);
		final ImageItem item = dataList.get(position);
		// Falls back to imagePath when thumbnailPath is null or empty; the file scheme prefix lets
		// ImageLoader read from local storage.
		String path = TextUtils.isEmpty(item.thumbnailPath) ? item.imagePath : item.thumbnailPath;
		ImageLoader.getInstance().displayImage("file://" + path, image);
		selected.setVisibility(item.isSelected ? View.VISIBLE : View.GONE);
		// A fresh listener is bound on every getView call, so a recycled cell always acts on the
		// item at its current position.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isHeadMode()) {
					// 选头像：只选这一张并立即返回
					for (ImageItem other : dataList) {
						other.isSelected = false;
					}
					item.isSelected = true;
					((ImageGridActivity) act).onSelectHead();
					return;
				}
				// Only adding a selection is capped, and deselecting is always allowed. Example:
				// with picCount 3 and three items selected, tapping a fourth is refused but
				// tapping a selected one clears it.
				if (!item.isSelected && picCount != -1 && getSelectImages().size() >= picCount) {
					Toast.makeText(act, "最多选择" + picCount + "张图片", Toast.LENGTH_SHORT).show();
					return;
				}
				item.isSelected = !item.isSelected;
				// Redraws the grid so this cell's check mark follows the new state.
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
}
