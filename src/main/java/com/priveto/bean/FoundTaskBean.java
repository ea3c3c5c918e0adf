/*
 * Holds one listed task: tip and reward as doubles, creator id with grade and user info, status
 * values, category, message, order id, grab count, voice URL, time and end address.
 */
package com.priveto.bean;

public class FoundTaskBean {
    public double Service_amount;    //小费
    public String creatBy;      //创建人ID
    public UserGradeBean userGrade;  //个人等级信息
    public  int status;
    public int statusOther;
    public int iv_category;
    public String tcontent;     //发单留言
    public String orderId;    //任务发单订单ID
    public int count;   //抢单人数
    public double reward_amount;   //任务报酬金额
    public String voiceUrl;
    public String tasktime;
    public String td_end_address;
    /**
     * A long, unlike the task time, which is kept as a string.
     */
    public long endTime;
    public TaskWallBean   taskWall;
    public UserBaseInfoBean userBeanInfo;     //发单人信息
}
