/*
 * One task-order record for display: status, title, voice and position details, total money,
 * creator, taker and owner.
 */
package com.priveto.bean;

public class MyTaskInfoMsg
{
	public String task_orderid;
	public String task_time;
	public int task_status;
	public String task_statustext;
	public String task_title;
	public String task_voiceurl;
	public String task_positionto;
	public double task_totalmoney;
	public int orderType;
	public int task_otherStatus;
	public long task_data;
	public int grabStatus;
	public String creatBy;
	public String getBy;
	public String owner;
	
	public int color; //0:发订单  1:接订单
	public int flag; //0: 已逾期	1：待支付	2：待评价	3：完成
	/**
	 * Profile of the related user; its voice duration follows.
	 */
	public UserBaseInfoBean userBaseInfo;
	public int task_voicetime;
}
