/*
 * Links a contact uid with an integer black value and the contact's base user info.
 */
package com.priveto.bean;

public class ContactBlackBean {
	public int uid;
	public int black;
	public UserBaseInfoBean baseInfo;
	
}
