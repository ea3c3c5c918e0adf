/*
 * A distance filter option pairing an ID with its condition string.
 */
package com.priveto.bean;

public class ScreeningDistanceBean {
	public String screeningDistanceId;
	public String screeningDistanceCondition;
}
