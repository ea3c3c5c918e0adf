/*
 * Holds a citys list of city entries, each with city and province ids and names and a coordinate
 * string.
 */
package com.priveto.bean;

import java.util.List;

/********************************************
 * 功能说明： 返回城市结果
 ********************************************/
public class CityCenterToJsonBean {

	public List<city> citys ;
	/**
	 * This is a non-static inner class, so each instance needs an enclosing CityCenterToJsonBean.
	 */
	public class city{
		public String city_id;
		public String city_name;
		public String province_name;
		public String coordinate;
		public String province_id;
		
	}
}
