/*
 * Shows fund-flow records as rows of order id, direction label, signed amount and creation time,
 * reusing row views through MyBaseAdapter and the tag-cached ViewHolder lookups.
 */
package com.priveto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priveto.base.MyBaseAdapter;
import com.priveto.base.ViewHolder;
import com.priveto.bean.AccountWater;
import com.priveto.zhand.R;

import java.util.List;

/**
 * 资金流水列表：每行显示订单号、收支方向、金额和时间。点击时AssetFragment从asset_orderid读订单号。
 */
public class AssetWaterAdapter extends MyBaseAdapter<AccountWater> {
	/**
	 * Keeps its own references to the same context and list handed to the base class; getView
	 * reads rows from these.
	 */
	private Context context;
	private List<AccountWater> list;

	public AssetWaterAdapter(Context context, List<AccountWater> list) {
		super(context, list);
		this.context = context;
		this.list = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates only when the list offers no recycled row; a reused row keeps its cached child
		// lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.asset_water_item, null);
		}
		AccountWater water = list.get(position);
		TextView asset_orderid = ViewHolder.get(convertView, R.id.asset_orderid);
		TextView asset_type = ViewHolder.get(convertView, R.id.asset_type);
		TextView asset_amount = ViewHolder.get(convertView, R.id.asset_amount);
		TextView asset_time = ViewHolder.get(convertView, R.id.asset_time);
		asset_orderid.setText(water.orderId);
		// type为流水流向：1 资金流入，其他为流出
		boolean income = water.type != null && water.type == 1;
		asset_type.setText(income ? "收入" : "支出");
		asset_amount.setText((income ? "+" : "-") + water.amount);
		asset_time.setText(water.createTime);
		return convertView;
	}
}
