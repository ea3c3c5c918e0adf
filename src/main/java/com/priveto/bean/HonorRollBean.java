/*
 * Honor-roll entry: order ID, title, comment-count and browse-count objects.
 */
package com.priveto.bean;

public class HonorRollBean {
	
	public String orderId;
	public String orderTitle;
	public HonorCommentBean commentCount;
	public BrowserCountBean browserCount;
}
