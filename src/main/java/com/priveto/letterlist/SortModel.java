/*
 * Plain holder for one city entry with no validation in its setters.
 */
package com.priveto.letterlist;

/**
 * 城市列表的一项：名称、拼音首字母(A-Z或#)及返回给调用方的城市信息
 */
public class SortModel {
	private String name;
	/**
	 * Read by PinyinComparator and SortAdapter; it must be non-null and non-empty there.
	 */
	private String sortLetters;
	private String provinceId;
	private String cityId;
	private String coordinate;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public String getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getCoordinate() {
		return coordinate;
	}

	public void setCoordinate(String coordinate) {
		this.coordinate = coordinate;
	}
}
