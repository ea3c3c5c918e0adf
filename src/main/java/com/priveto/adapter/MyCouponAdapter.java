/*
 * Binds MyCouponMsg rows into the discountcouponlist layout through a local ViewHolder stored as
 * the row view's tag. couponType picks the icon and the main value text. Each row also shows the
 * maximum deduction after MyPayCouponParse.setData and rounding, the name, and an end time
 * formatted by DateUtils from endtime.
 */
package com.priveto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.priveto.base.MyBaseAdapter;
import com.priveto.bean.MyCouponMsg;
import com.priveto.parse.MyPayCouponParse;
import com.priveto.utils.DateUtils;
import com.priveto.zhand.R;

import java.util.List;

/**
 * 用户选择优惠券类型
 * 
 */
public class MyCouponAdapter extends MyBaseAdapter<MyCouponMsg> {
	private LayoutInflater mInflater;
	/**
	 * This is a field, not a local, and every getView call overwrites it. It only ever holds the
	 * holder of the row being bound.
	 */
	private ViewHolder holder;
	private List<MyCouponMsg> listData;
	private int position1;
	public MyCouponAdapter(Context context, List<MyCouponMsg> list) {
		super(context, list);

		this.context = context;
		listData = list;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new holder is created on every call, but for a recycled view it is replaced at once by
		// the one stored in the tag.
		holder = new ViewHolder();
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.discountcouponlist,
					null);
			holder.tv_discountratio = (TextView) convertView//折扣
					.findViewById(R.id.tv_discountratio);
			holder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			holder.tv_endtime = (TextView) convertView
					.findViewById(R.id.tv_endtime);
			holder.cheb_wechatchooess = (CheckBox) convertView
					.findViewById(R.id.cheb_wechatchooess);
			holder.iv_quantypeicon = (ImageView) convertView
					.findViewById(R.id.iv_quantypeicon);
			holder.tv_discountmaxamount = (TextView) convertView
					.findViewById(R.id.tv_discountmaxamount);
			// Storing the holder in the tag lets recycled views skip the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// couponType goes through Integer.valueOf, so a value that doesn't parse as an integer
		// throws here.
		switch (Integer.valueOf(listData.get(position).couponType)) {
		case 1:
			holder.iv_quantypeicon.setBackgroundResource(R.drawable.discount);//------------折扣券
			// Integer division after rounding drops the fraction: discountratio 85 shows "8", and
			// 89.6 rounds to 90 and shows "9".
			holder.tv_discountratio.setText(Math.round(listData.get(position).discountratio)/10+"");
			break;
		case 2:
			holder.iv_quantypeicon.setBackgroundResource(R.drawable.discount);//------------折扣券
			holder.tv_discountratio.setText(Math.round(listData.get(position).discountratio)/10+"");
			break;
		case 3:
			holder.iv_quantypeicon.setBackgroundResource(R.drawable.discount);
			holder.tv_discountratio.setText(listData.get(position).couponAmount);
			break;
		case 4:

			holder.iv_quantypeicon.setBackgroundResource(R.drawable.moneyyuan);//------------优惠券
			holder.tv_discountratio.setText(listData.get(position).couponAmount);

			break;
		// Type 5 sets the icon and the coupon amount, like type 4. MyPayCouponParse leaves that
		// amount null for type 5, so the text is cleared.
		// Unmatched types keep both the icon and the text.
		case 5:

			holder.iv_quantypeicon.setBackgroundResource(R.drawable.moneyyuan);//------------返现券
			holder.tv_discountratio.setText(listData.get(position).couponAmount);
			break;

		default:
			break;
		}
		
		holder.tv_discountmaxamount.setText(Math.round(MyPayCouponParse.setData(listData.get(position).discountMaxAmount))+"");
		
		// Long.parseLong throws if endtime is null or not numeric.
		String time=DateUtils.myCouponEndtime(Long.parseLong(listData.get(position).endtime));
		holder.tv_name.setText(listData.get(position).name);
		holder.tv_endtime.setText(time);
		return convertView;
	}

	/**
	 * Caches this layout's views per row. It is kept apart from com.priveto.base.ViewHolder.
	 */
	class ViewHolder {

		public TextView tv_discountratio;//折扣
		public TextView tv_name;// 标题
		public TextView tv_endtime;// 失效时间
		public CheckBox cheb_wechatchooess;// 复选控件
		public ImageView iv_quantypeicon;//优惠券类型
		public TextView tv_discountmaxamount;// 最高抵扣金额

	}

}
