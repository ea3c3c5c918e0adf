/*
 * Plain holder for the current location: province and city ids and names, a district id, and
 * latitude and longitude kept as strings, with toString printing every field.
 */
package com.priveto.bean;

/**
 * 功能说明: 当前城市(省市id与坐标)
 */
public class CityInfoBean {
	private int city_id;
	private int province_id;
	/**
	 * A numeric id, unlike the name fields.
	 */
	private int district;
	private String city_name;
	private String province_name;
	/**
	 * Coordinates are stored as text, not numbers.
	 */
	private String lat;
	private String lng;

	public int getCity_id() {
		return city_id;
	}

	public void setCity_id(int city_id) {
		this.city_id = city_id;
	}

	public int getProvince_id() {
		return province_id;
	}

	public void setProvince_id(int province_id) {
		this.province_id = province_id;
	}

	public int getDistrict() {
		return district;
	}

	public void setDistrict(int district) {
		this.district = district;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public String getProvince_name() {
		return province_name;
	}

	public void setProvince_name(String province_name) {
		this.province_name = province_name;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	@Override
	public String toString() {
		// Prints each field in declaration order, with null strings shown as "null".
		return "CityInfoBean [city_id=" + city_id + ", province_id=" + province_id
				+ ", district=" + district + ", city_name=" + city_name
				+ ", province_name=" + province_name + ", lat=" + lat + ", lng=" + lng + "]";
	}
}
