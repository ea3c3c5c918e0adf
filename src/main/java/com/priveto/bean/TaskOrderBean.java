/*
 * Holds references to the image, text, grid and countdown widgets used to show grab-order and
 * single-order states. It has no logic, so the code that creates it must assign each widget before
 * any of them is read.
 */
package com.priveto.bean;

import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.priveto.view.TimerMinuterTextView;

public class TaskOrderBean {
	/*--------------------抢单模块begin---------------*/
	/**
	 * 左 第一个图标
	 */
	public ImageView grab_noselect;
	public ImageView grab_time_noselect;
	
	/**
	 * 右 图标
	 */
	public ImageView grab_voice;
	/**
	 * 样式
	 */
	public ImageView grab_line;
	public ImageView grab_time_line;
	
	/***
	 * 右 内容
	 */
	public ImageView grab_release_avatarUri;
	public TextView grab_release_name;
	public TextView grab_release_content;
	public GridView grab_release_img;
	public TextView grab_voice_time;
	public TextView grab_novoice_content;
	public TextView grab_end_address;
	public TextView grab_money;
	
	/**
	 * Custom view type from com.priveto.view for the payment countdown.
	 */
	public TimerMinuterTextView grab_pay_time;
	/**
	 * 退单和进行中 成功
	 */
	public TextView grab_td_time;
	public ImageView menu;
	public TextView grab_success_prompt;
	public TextView grab_success_getmoneytime;
    
	
	
	/**
	 * The single_* prompts belong to the single-order state.
	 */
	public TextView single_prompt;
	public TextView single_pay_prompt;
	public TextView single_payTime_prompt;
}
