/*
 * An amount filter option pairing an ID with its condition string.
 */
package com.priveto.bean;

public class ScreeningAmountBean {
	public String screeningAmountId;
	public String screeningAmountCondition;
}
