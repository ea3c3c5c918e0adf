/*
 * Holds one address-book entry with name, phone, index letter, optional app account data and a
 * selection flag.
 */
package com.priveto.bean;

/*********************************
 * 功能说明: 通讯录成员
 *********************************/
public class ContactMember {
	public String contact_name;
	public String contact_phone;
	public String letter;
	public Integer uid;
	public String avatar;
	public UserBaseInfoBean userBaseInfo;
	public Integer mem_type;
	public Integer buddyOrNoBuddy;

	/**
	 * Starts false, so new entries appear unselected.
	 */
	public boolean isChecked = false;
}
