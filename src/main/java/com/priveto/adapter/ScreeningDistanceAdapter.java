/*
 * Lists distance filter options as screening_item rows with a label, an id text and a check mark.
 * position1 holds the selected index, and getView marks only that row with the selected image
 * while every other row gets the unselected one.
 */
package com.priveto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.priveto.base.MyBaseAdapter;
import com.priveto.bean.ScreeningDistanceBean;
import com.priveto.zhand.R;

import java.util.List;

public class ScreeningDistanceAdapter extends MyBaseAdapter {
	private Context context;
	private List<ScreeningDistanceBean> screeningDistanceList;

	public ScreeningDistanceAdapter(Context context,
			List<ScreeningDistanceBean> screeningDistanceList) {
		super(context, screeningDistanceList);
		this.context = context;
		this.screeningDistanceList = screeningDistanceList;
	}

	/**
	 * Starts at 0, so the first row is shown as selected until setPosition is called.
	 */
	private int position1;

	/**
	 * Takes effect only when rows are next drawn.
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
			// Both images are set on each call, so a recycled row does not keep a stale check
			// mark.
			screening_checkbox.setImageResource(R.drawable.screening_son_select);
		} else {
			screening_checkbox
					.setImageResource(R.drawable.screening_son_noselect);
		}
		screening_id
				.setText(screeningDistanceList.get(position).screeningDistanceId);
		screening_condition.setText(screeningDistanceList.get(position).screeningDistanceCondition);

		return convertView;
	}

}
