/*
 * Holds one home-page advertisement: id, name, type, image URL and link URL, all as public
 * strings.
 */
package com.priveto.bean;

/*****************************
 * 功能说明 ： 主页面广告
 *****************************/
public class AdBean {
	public String id;     	      	
	public String advertisementName;  
	public String advertisementType ;
	public String imageurl     ;  
	public String linkUrl  ;           
}
