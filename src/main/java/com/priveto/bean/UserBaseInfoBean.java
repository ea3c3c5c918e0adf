/*
 * A user's profile: ID, names, avatar, age, gender, description, location, country code,
 * profession, member type and birthday.
 */
package com.priveto.bean;

public class UserBaseInfoBean
{
	public int uid;
	public String nickName;
	public String name;
	
	public String avatarUri;
	public int age;
	
	public int gen;
	public String personImg;
	public String personDesc;
	
	public int modifiedSeq;
	
	public String province;
	public String city;
	public String district;
	
	public String countryCode;
	public String profession;
	public int memType;
	
	/**
	 * The birthday is stored as three separate ints.
	 */
	public int birthdayYear;
	public int birthdayMonth;
	public int birthdayDay;
	
}
