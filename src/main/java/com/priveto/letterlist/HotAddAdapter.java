/*
 * Supplies nine fixed city names to a list view as button rows, or, in the single-row mode chosen
 * at construction, one row showing the first city with its image made visible. In list mode
 * getView keeps a ViewHolder on each new row through the view tag and reads it back when a row is
 * recycled.
 */
package com.priveto.letterlist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.priveto.zhand.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HotAddAdapter extends BaseAdapter {
    private Context ct;
    /**
     * True means one-row mode: getCount reports 1 and getItem returns the most recent holder
     * instead of a city name.
     */
    private boolean isPosition;
    private ViewHolder holder;
    private List<String> list = new ArrayList<String>();
    private String[] cityhot = {"北京市", "上海市", "广州市", "深圳市", "杭州市", "南京市", "天津市", "武汉市", "重庆市"};

    public HotAddAdapter(Context ct, boolean isposition) {
        this.ct = ct;
        this.isPosition = isposition;
        list =  Arrays.asList(cityhot);
    }

    @Override
    public int getCount() {
        return  isPosition?1:list.size();
    }

    @Override
    public Object getItem(int position) {
        // In one-row mode this is whatever holder the last getView call built, or null before any
        // row is drawn.
        return  isPosition?holder:list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        holder = new ViewHolder();
        // One-row mode ignores convertView and inflates on every call, so the tag-based reuse
        // below never applies to it.
        if (isPosition){
            convertView = View.inflate(ct, R.layout.cityitembutton,null);
            holder.bt = (Button)convertView.findViewById(R.id.bt_itembutton);
            holder.iv =(ImageView)convertView.findViewById(R.id.iv_poisition);
            holder.iv.setVisibility(View.VISIBLE);
        }else {
            if (convertView==null){
                convertView = View.inflate(ct, R.layout.cityitembutton, null);
                holder.bt = (Button)convertView.findViewById(R.id.bt_itembutton);
                holder.iv =(ImageView)convertView.findViewById(R.id.iv_poisition);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder)convertView.getTag();
            }
        }
        holder.bt.setText(list.get(position));
        return convertView;
    }

    public class  ViewHolder{
        public Button bt;
        public ImageView iv;
    }
}
