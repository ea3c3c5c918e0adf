/*
 * A category filter option pairing an ID with its condition string.
 */
package com.priveto.bean;

public class ScreeningCategoryConfigBean {
	public String screeningCategoryConfigId;
	public String screeningCategoryConfigCondition;
}
