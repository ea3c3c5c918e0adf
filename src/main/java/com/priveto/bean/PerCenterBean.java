/*
 * Summary row for an order in a personal list; the reward is a BigDecimal, unlike the other
 * fields, which are strings.
 */
package com.priveto.bean;

import java.math.BigDecimal;

public class PerCenterBean {
	public String orderId;
	public String orderTitle;
	public String status;
	public BigDecimal rewardAmount;
	  
	public String startAddress;
	public String endAddress;
	public String substate;
	/**
	 * 设置支付剩余时间的颜色的方案 
	 */
	public int color;
	
	
	public String createTime;
	
}
