/*
 * Binds MyPersonWorkBean rows, each with five text fields and an icon, and marks one row as
 * selected. setPosition stores the selected index; getView compares each row's position with it to
 * choose select_work or normal_work.
 */
package com.priveto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.priveto.base.MyBaseAdapter;
import com.priveto.base.MyPersonWorkBean;
import com.priveto.base.ViewHolder;
import com.priveto.zhand.R;

import java.util.List;

public class MyPersonWorkAdapter extends MyBaseAdapter<MyPersonWorkBean> {
    private Context context;
    private List<MyPersonWorkBean> list;
    /**
     * Defaults to 0, so the first row shows as selected until setPosition is called.
     */
    private int position1;

    public MyPersonWorkAdapter(Context context, List<MyPersonWorkBean> list) {
        super(context, list);
        this.context = context;
        this.list = list;

    }

    /**
     * This does not call notifyDataSetChanged; the caller must refresh the list for the new
     * selection to show.
     */
    public void setPosition(int position) {
        this.position1 = position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.my_petson_work_item, null);
        }
        MyPersonWorkBean workBean = list.get(position);
        TextView work1 = ViewHolder.get(convertView, R.id.person_work);
        TextView work2 = ViewHolder.get(convertView, R.id.person_work1);
        TextView work3 = ViewHolder.get(convertView, R.id.person_work2);
        TextView work4 = ViewHolder.get(convertView, R.id.person_work3);
        TextView work5 = ViewHolder.get(convertView, R.id.person_work4);
        ImageView work_img = ViewHolder.get(convertView, R.id.work_img);
        work1.setText(workBean.work1);
        work2.setText(workBean.work2);
        work3.setText(workBean.work3);
        work4.setText(workBean.work4);
        work5.setText(workBean.work5);
        // Only the row whose position equals position1 gets select_work. Every other row,
        // including recycled views, is reset to normal_work.
        if (position1 != position) {
            work_img.setImageResource(R.drawable.normal_work);

        } else {
            work_img.setImageResource(R.drawable.select_work);
        }


        return convertView;
    }
}
