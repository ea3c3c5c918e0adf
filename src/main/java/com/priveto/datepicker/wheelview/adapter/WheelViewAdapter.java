/*
 * Contract through which a wheel asks for its item count and item views, reusing convertView where
 * possible. Observers registered here are told when the data set changes.
 */
package com.priveto.datepicker.wheelview.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {

	/**
	 *	获取条目数量
	 */
	public int getItemsCount();

	public View getItem(int index, View convertView, ViewGroup parent);

	/**
	 * 获取空白条目
     */
	public View getEmptyItem(View convertView, ViewGroup parent);

	/**
	 *	注册数据观察者
	 */
	public void registerDataSetObserver(DataSetObserver observer);

	/**
	 *	注销数据观察者
	 */
	public void unregisterDataSetObserver(DataSetObserver observer);

}
