/*
 * Binds MyCouponMsg rows into my_person_coupon_item, looking views up through the shared
 * ViewHolder helper. Each row shows the name, the end time formatted from endtime, a discount
 * figure and a max-deduction tip.
 */
package com.priveto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priveto.base.MyBaseAdapter;
import com.priveto.base.ViewHolder;
import com.priveto.bean.MyCouponMsg;
import com.priveto.utils.DateUtils;
import com.priveto.zhand.R;

import java.util.List;

public class MyPersonCouponAdapter extends MyBaseAdapter<MyCouponMsg> {
	private Context context;
	private List<MyCouponMsg> couponList;

	public MyPersonCouponAdapter(Context context, List<MyCouponMsg> couponList) {
		super(context, couponList);
		this.context = context;
		this.couponList = couponList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.my_person_coupon_item, null);
		}
		MyCouponMsg couponMsg=couponList.get(position);
		TextView person_discountratio=ViewHolder.get(convertView,R.id.person_discountratio);
		TextView person_endtime=ViewHolder.get(convertView,R.id.person_endtime);
		TextView person_name=ViewHolder.get(convertView,R.id.person_name);
		TextView person_coupontips=ViewHolder.get(convertView,R.id.person_coupontips);
		person_name.setText(couponMsg.name);
		// Long.valueOf throws if endtime is null or not numeric.
		person_endtime.setText(DateUtils.myCouponEndtime(Long.valueOf(couponMsg.endtime)));
		// Rounds, then divides as integers, so a ratio of 75 shows "7".
		person_discountratio.setText(Math.round(couponMsg.discountratio) / 10 + "");
		// discountMaxAmount is inserted as is, so a null amount shows as "null" in the tip.
		person_coupontips.setText("最高抵用"+couponMsg.discountMaxAmount+"元，使用后失效");
		return convertView;
	}
}
