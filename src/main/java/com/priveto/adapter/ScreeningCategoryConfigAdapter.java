/*
 * Lists category config filter options as screening_item rows, each with a label, an id text and a
 * check mark. position1 holds the index of the selected row. getView gives that row the selected
 * image and every other row the unselected image.
 */
package com.priveto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.priveto.base.MyBaseAdapter;
import com.priveto.bean.ScreeningCategoryConfigBean;
import com.priveto.zhand.R;

import java.util.List;

public class ScreeningCategoryConfigAdapter extends MyBaseAdapter {
	private Context context;
	private List<ScreeningCategoryConfigBean> screeningCategoryConfigList;

	public ScreeningCategoryConfigAdapter(Context context,
			List<ScreeningCategoryConfigBean> screeningCategoryConfigList) {
		super(context, screeningCategoryConfigList);
		this.context = context;
		this.screeningCategoryConfigList = screeningCategoryConfigList;
	}

	/**
	 * Java starts this at 0, so the first row appears selected until setPosition is called.
	 */
	private int position1;

	/**
	 * The new selection appears only when the rows are drawn again.
	 */
	public void setPosition(int position1) {
		this.position1 = position1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.screening_item, null);
		}
		TextView screening_condition = (TextView) convertView
				.findViewById(R.id.screening_condition);
		TextView screening_id = (TextView) convertView
				.findViewById(R.id.screening_id);
		ImageView screening_checkbox = (ImageView) convertView
				.findViewById(R.id.screening_checkbox);

		// 判断筛选中的钩是否被选中
		if (this.position1 == position) {
			// Setting one of the two images on every call clears a check mark left on a recycled
			// row.
			screening_checkbox.setImageResource(R.drawable.screening_son_select);
		} else {
			screening_checkbox
					.setImageResource(R.drawable.screening_son_noselect);
		}
		screening_id
				.setText(screeningCategoryConfigList.get(position).screeningCategoryConfigId);
		screening_condition.setText(screeningCategoryConfigList.get(position).screeningCategoryConfigCondition);

		return convertView;
	}

}
