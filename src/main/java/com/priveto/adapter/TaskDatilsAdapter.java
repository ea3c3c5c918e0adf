/*
 * Binds grab-order entries to task_single rows using a holder stored as the row's tag. When a row
 * is first inflated its views are found and stored, and a recycled row takes the holder back from
 * its tag. Each row shows the entry's userId, the user's age and the grade. The age or grade shows
 * an empty string when the nested user or grade object is null.
 */
package com.priveto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.priveto.base.MyBaseAdapter;
import com.priveto.bean.GrabOrderBean;
import com.priveto.zhand.R;

import java.util.List;

/***************************************************************
 * 功能说明:任务详情抢单列表
 * 
 ***************************************************************/
public class TaskDatilsAdapter extends MyBaseAdapter<GrabOrderBean> {
	private List<GrabOrderBean> list;
	private Context context;

	public TaskDatilsAdapter(Context mContext, List<GrabOrderBean> mList) {
		super(mContext, mList);
		this.context = mContext;
		this.list = mList;
	}
	private ViewHolder viewHolder ;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		viewHolder = new ViewHolder();
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.task_single, null);
			viewHolder.order_img = (ImageView) convertView
					.findViewById(R.id.order_img);
			viewHolder.order_name = (TextView) convertView
					.findViewById(R.id.order_name);
			viewHolder.order_age = (TextView) convertView
					.findViewById(R.id.order_age);
			viewHolder.order_level = (TextView) convertView
					.findViewById(R.id.order_level);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// 获取每一个子节点
		GrabOrderBean ob = list.get(position);
		viewHolder.order_name.setText(ob.userId);
		// Concatenating with "" passes a String to setText, whereas an int alone would pick the
		// overload that reads it as a string resource id. For example, age 25 shows as "25".
		viewHolder.order_age.setText(ob.userBeanInfo == null ? "" : "" + ob.userBeanInfo.age);
		viewHolder.order_level.setText(ob.userGrade == null ? "" : "" + ob.userGrade.grade);
		return convertView;
	}

	class ViewHolder {
		ImageView order_img;
		TextView order_name;
		TextView order_age;
		TextView order_level;
	}

}
