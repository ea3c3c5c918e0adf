/*
 * Rich-list entry: total money, counts, avatar and user profile.
 */
package com.priveto.bean;

public class RichRollBean {
 public String totalmoney;
 public String getby;
 public String getCount;
 public String createCount;
 public String avatarUri;
 public UserBaseInfoBean userBeanInfo;
}
