/*
 * Task-order row with almost every column as an int, including amounts, times and status codes.
 */
package com.priveto.bean;

/**
 * Only orderTitle, creatBy and getBy are strings.
 */
public class TaskListBean {
	public int id;
    public int orderId;
    public int orderType;
    public String orderTitle;
    public String creatBy;
    public String getBy;
    public int taskType;
    public int description;
    public int currentPosition;
    public int positionTo;
    public int rewardAmount;
    public int completeTimeDuration;
    public int getTime;
    public int endTime;
    public int status;
    public int serviceAmount;
    public int payOrderId;
    public int paidPrice;
    public int disconutPrice;
    public int price;
    public int statusOther;
    public int flag;
    public int creatTime;
    public int orderPlatform;
}
