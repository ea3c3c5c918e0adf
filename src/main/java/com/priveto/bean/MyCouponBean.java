/*
 * Coupon discount values kept as static strings, not per instance.
 */
package com.priveto.bean;

public class MyCouponBean {
	/**
	 * All six fields are static, so there is one copy for the whole process, and a write through
	 * any reference replaces the value for every reader.
	 */
	public static String discountMax;
	public static String discountMin;
	public static String discountratio;
	public static String discountAmount;
	public static String consumptionAmount;
	public static String discountMaxAmount;
}
