/*
 * Answers count, item and id lookups over a list held by the base, so subclasses only build row
 * views; a null list reads as empty.
 */
package com.priveto.base;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 功能说明: 列表适配器基类, 子类只需实现getView
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {
	protected Context context;
	protected List<T> list;

	public MyBaseAdapter(Context context, List<T> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are row positions, not identities of the items.
		return position;
	}
}
