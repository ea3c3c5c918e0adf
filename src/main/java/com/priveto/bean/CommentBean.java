/*
 * Holds one comment on an order: commenter info, getBy and taskBy ids, text, star score and a
 * comment flag.
 */
package com.priveto.bean;

public class CommentBean {
    public UserBaseInfoBean userBaseInfo;
    public String getBy;
    public String orderId;//订单ID
    public String commentContent;
    public String taskBy;
    public int starScore;
    public int commentFlag;
}
