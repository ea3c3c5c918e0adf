/*
 * Lists SysNewsBean system messages, each with a formatted send time, a title, an order id, and
 * order text fields. upSysNewsList swaps the backing list and refreshes. getCount reads whichever
 * list is current, so the count and the rows always come from the same list.
 */
package com.priveto.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priveto.base.ViewHolder;
import com.priveto.bean.SysNewsBean;
import com.priveto.utils.TimeUtil;
import com.priveto.zhand.R;

import java.util.List;

public class MySysNewsAdapter extends BaseAdapter {
    private Context context;
    private Integer type;
    private List<SysNewsBean> sysNewsList;

    public MySysNewsAdapter(Context context, List<SysNewsBean> sysNewsList, int type) {
        this.context = context;
        this.sysNewsList = sysNewsList;
        this.type = type;


    }

    @Override
    public int getCount() {
        // Throws if the list passed to the constructor or to upSysNewsList is null.
        return sysNewsList.size();
    }

    /**
     * 替换消息列表并刷新界面
     */
    public void upSysNewsList(List<SysNewsBean> sysNewsList) {
        // The caller's list is kept by reference, not copied, so later changes to it show after
        // the next refresh.
        this.sysNewsList = sysNewsList;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        // Always returns null, so AdapterView.getItemAtPosition yields null here and callers must
        // read the bean from their own list.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row has id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Log.i("MySysNewsAdapter", "进入MySysNewsAdapter");
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_sysnews_item, null);
        }

        TextView msg_time = ViewHolder.get(convertView, R.id.sys_time);//系统消息时间
        TextView msg_title = ViewHolder.get(convertView, R.id.sys_title);
        TextView orderId = ViewHolder.get(convertView, R.id.orderId);
        TextView order_title = ViewHolder.get(convertView, R.id.order_title);
        TextView order_content = ViewHolder.get(convertView, R.id.order_content);
        LinearLayout layout = ViewHolder.get(convertView, R.id.ll_sys_click);

        SysNewsBean sysBean = sysNewsList.get(position);

        // The raw msg_send_time is formatted by TimeUtil.getChatTime before display.
        msg_time.setText(TimeUtil.getChatTime(sysBean.msg_send_time));
        msg_title.setText(sysBean.msg_title);
        orderId.setText(sysBean.orderId);
        order_title.setText(sysBean.order_title);
        // order_content is set from order_title, not from a separate content field.
        order_content.setText(sysBean.order_title);

        return convertView;
    }


}
