/*
 * Holds one row of five job names for the occupation picker, set once through the constructor and
 * read through public fields.
 */
package com.priveto.base;

/**
 * 功能说明: 职业选择的一行
 */
public class MyPersonWorkBean {
	public String work1;
	public String work2;
	public String work3;
	public String work4;
	public String work5;

	public MyPersonWorkBean(String work1, String work2, String work3, String work4, String work5) {
		this.work1 = work1;
		this.work2 = work2;
		this.work3 = work3;
		this.work4 = work4;
		this.work5 = work5;
	}
}
