/*
 * Caches child view lookups per row in a SparseArray stored as the row's tag, so repeated binds
 * skip findViewById.
 */
package com.priveto.base;

import android.util.SparseArray;
import android.view.View;

/**
 * 功能说明: 列表项控件缓存, 保存在convertView的tag中
 */
public class ViewHolder {

	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View convertView, int id) {
		// Assumes the tag is either unset or this cache; any other tag object makes the cast
		// throw.
		SparseArray<View> viewHolder = (SparseArray<View>) convertView.getTag();
		if (viewHolder == null) {
			viewHolder = new SparseArray<View>();
			convertView.setTag(viewHolder);
		}
		View childView = viewHolder.get(id);
		// A null result is stored but read as a miss, so it is looked up again on the next call.
		if (childView == null) {
			childView = convertView.findViewById(id);
			viewHolder.put(id, childView);
		}
		return (T) childView;
	}
}
