/*
 * Feeds a grid from a list of strings, inflating cityitembutton for each cell and setting the
 * button's text from the list entry. The list is held by reference, so callers must call
 * notifyDataSetChanged after changing it. Recycled cells are reused, and the button is looked up
 * again on every call.
 */
package com.priveto.letterlist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.priveto.zhand.R;

import java.util.List;

/**
 * 最近访问城市的网格，每格一个城市名按钮
 */
public class CommonAddAdapter extends BaseAdapter {
	private Context ct;
	private List<String> list;

	public CommonAddAdapter(Context ct, List<String> list) {
		this.ct = ct;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids are not stable across list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(ct, R.layout.cityitembutton, null);
		}
		Button bt = (Button) convertView.findViewById(R.id.bt_itembutton);
		bt.setText(list.get(position));
		return convertView;
	}
}
