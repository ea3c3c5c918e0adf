/*
 * Lists order grabbers from GrabOrderBean, showing user id, age, grade and grab-order id through a
 * holder stored in each row's tag. The adapter itself is the one click listener for every choose
 * button. It passes the clicked view to the Callback, and the receiver reads the row index from
 * that button's tag.
 */
package com.priveto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.priveto.base.MyBaseAdapter;
import com.priveto.bean.GrabOrderBean;
import com.priveto.zhand.R;

import java.util.List;

public class GetOrderAdapter extends MyBaseAdapter<GrabOrderBean> implements View.OnClickListener {
	private List<GrabOrderBean> list;
	private Callback mCallback;

	private ViewHolder holder;
	private GrabOrderBean task;

	public GetOrderAdapter(Context context, List<GrabOrderBean> list, Callback callback) {
		super(context, list);
		// context here is the field inherited from MyBaseAdapter; this class declares none of its
		// own.
		this.context = context;
		this.list = list;
		this.mCallback=callback;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh holder is made on each call and replaced by the one stored in the tag when the
		// row is reused. The holder field is only meaningful during this call.
		holder = new ViewHolder();
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.task_single, null);
			holder.order_img = (ImageView) convertView
					.findViewById(R.id.order_img);
			holder.order_name = (TextView) convertView
					.findViewById(R.id.order_name);
			holder.order_age = (TextView) convertView
					.findViewById(R.id.order_age);
			holder.order_level = (TextView) convertView
					.findViewById(R.id.order_level);
			holder.tv_getorderid = (TextView) convertView
					.findViewById(R.id.tv_getorderid);
			holder.btn_choose = (Button) convertView
					.findViewById(R.id.btn_choose);
			// Storing the holder lets a recycled row skip the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		GrabOrderBean ob = list.get(position);
		holder.order_name.setText(ob.userId);
		// Missing user or grade info prints empty text; otherwise the number is turned into a
		// string by concatenation.
		holder.order_age.setText(ob.userBeanInfo == null ? "" : "" + ob.userBeanInfo.age);
		holder.order_level.setText(ob.userGrade == null ? "" : "" + ob.userGrade.grade);
		holder.tv_getorderid.setText(ob.getOrderId);
		holder.btn_choose.setOnClickListener(this);
		
		// The position tag is refreshed on every bind, so a reused button reports the row it now
		// shows.
		holder.btn_choose.setTag(position);

		return convertView;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		ImageView order_img;
		TextView order_name;
		TextView order_age;
		TextView order_level;
		TextView tv_getorderid;
		Button btn_choose;
	}

	@Override
	public void onClick(View v) {
		// mCallback must be non-null, since it is called directly on every click.
		mCallback.click(v);
	}
	  /** 
     * 回调接口 
     */  
    public interface Callback{  
        public void click(View v);  
    }  

}
