/*
 * Lists amount filter options as screening_item rows, each with a label, an id text and a check
 * mark. position1 holds the index of the selected row. getView shows the selected image only on
 * that row and the unselected image on every other row.
 */
package com.priveto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.priveto.base.MyBaseAdapter;
import com.priveto.bean.ScreeningAmountBean;
import com.priveto.zhand.R;

import java.util.List;

public class ScreeningAmountAdapter extends MyBaseAdapter {
	private Context context;
	private List<ScreeningAmountBean> screeningAmountList;

	public ScreeningAmountAdapter(Context context,
			List<ScreeningAmountBean> screeningAmountList) {
		super(context, screeningAmountList);
		this.context = context;
		this.screeningAmountList = screeningAmountList;
	}

	/**
	 * Starts at 0, so the first row shows as selected until setPosition is called.
	 */
	private int position1;

	/**
	 * The new selection appears only when the rows are next drawn.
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
			// Both images are set on every call, so a recycled row loses an old check mark.
			screening_checkbox.setImageResource(R.drawable.screening_son_select);
		} else {
			screening_checkbox
					.setImageResource(R.drawable.screening_son_noselect);
		}

		screening_id
				.setText(screeningAmountList.get(position).screeningAmountId);
		screening_condition.setText(screeningAmountList.get(position).screeningAmountCondition);

		return convertView;
	}

}
