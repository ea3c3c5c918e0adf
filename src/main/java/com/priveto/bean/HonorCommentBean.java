/*
 * Pairs an order ID with its comment count, both kept as strings.
 */
package com.priveto.bean;

public class HonorCommentBean {
	
	public String orderId;
	public String commentCount;
}
