/*
 * Binds PerCenterBean order entries to rows of a single layout, keeping a holder in each row's tag
 * so a recycled row skips the findViewById lookups. getView inflates the row and caches its views
 * only when no row is passed in, then copies the entry's fields into them.
 */
package com.priveto.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priveto.base.MyBaseAdapter;
import com.priveto.bean.PerCenterBean;
import com.priveto.zhand.R;

import java.util.List;

public class PerCenterAdapter extends MyBaseAdapter<PerCenterBean> {

	private List<PerCenterBean> list;
	/**
	 * holder and task are overwritten on every getView call, so they only reflect the most
	 * recently bound row.
	 */
	private ViewHolder holder;
	private PerCenterBean task;
	private Handler handler;

	public PerCenterAdapter(Context context, List<PerCenterBean> list){
		super(context, list);
		this.context = context;
		this.list = list;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh holder is built on each call; when a recycled row is passed in, it is replaced
		// by the holder stored in that row's tag.
		holder = new ViewHolder();
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_mytaskitem, null);
			holder.createTime = (TextView) convertView.findViewById(R.id.tv_createTime);
			holder.status = (TextView) convertView.findViewById(R.id.tv_orderstate);
			holder.orderTitle = (TextView) convertView.findViewById(R.id.tv_orderTitle);
			holder.rewardAmount = (TextView) convertView.findViewById(R.id.tv_price);
			// status and tv_orderstate are both looked up from tv_orderstate, so they are the same
			// view: one receives the status text and the other its colour.
			holder.tv_orderstate = (TextView)convertView.findViewById(R.id.tv_orderstate);
			holder.orderId = (TextView)convertView.findViewById(R.id.tv_orderid);
			holder.startAddress = (TextView)convertView.findViewById(R.id.tv_startaddress);
			holder.endAddress = (TextView)convertView.findViewById(R.id.tv_endaddress);
			holder.substate = (TextView)convertView.findViewById(R.id.tv_substate);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		task = list.get(position);
		holder.createTime.setText(task.createTime);
		holder.status.setText(task.status);
		holder.orderTitle.setText(task.orderTitle);
		// rewardAmount becomes text by string concatenation, with no number formatting.
		holder.rewardAmount.setText(task.rewardAmount+"");
		holder.tv_orderstate.setTextColor(task.color);
		holder.orderId.setText(task.orderId);
		holder.startAddress.setText(task.startAddress);
		holder.endAddress.setText(task.endAddress);
		holder.substate.setText(task.substate);
		return convertView;
	}

	class ViewHolder {
		TextView createTime, status, orderTitle, rewardAmount, tv_orderstate, orderId,
		startAddress, endAddress, substate;

	}

}
