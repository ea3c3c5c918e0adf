/*
 * System notice: order ID and title, send time, sequence, title.
 */
package com.priveto.bean;

public class SysNewsBean {
	public String orderId;
	public String order_title;
	public int msg_send_time;
	public String seq;
	public String msg_title;
}
