/*
 * Pairs an order ID with an int distance value.
 */
package com.priveto.bean;

public class TaskWallBean {
	public int dis;
	public String orderId;
}
