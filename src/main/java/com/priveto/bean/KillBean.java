/*
 * Holds a title and an int image value for one item.
 */
package com.priveto.bean;

public class KillBean {
	public String title;
	public int img;

}
