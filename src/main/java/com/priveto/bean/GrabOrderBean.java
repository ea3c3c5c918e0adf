/*
 * Holds one user's grab of a task order with nested user info and grade. TaskDatilsGetOrderAdapter
 * reads it to fill a row.
 */
package com.priveto.bean;

/********************************************************
 * 功能说明 ：任务抢单
 ********************************************************/
public class GrabOrderBean {
    public UserBaseInfoBean userBeanInfo;
    public UserGradeBean userGrade;
    public String orderId;
    public String userId;
    public String getOrderId;
    public String getDesc;
    public int buddyFlag;
    /**
     * TaskDatilsGetOrderAdapter treats 0 as no distance and shows any other value in metres.
     */
    public int diatance;
}
