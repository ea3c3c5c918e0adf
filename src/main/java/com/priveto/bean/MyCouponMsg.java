package com.priveto.bean;

/**
 * couponCodeId and couponcodeid are separate fields that differ only in case.
 */
public class MyCouponMsg
{
	public String couponCodeId;
	public String quantypeicon; //1:打折     2:减免
	public String couponcodeid;
	public String couponAmount; //减免金额 50
	public double discountratio; //折扣 65 ---->6.5折
	public String code;
	public int couponType; //1:满减   2:相当于是1无门槛  3:免邮
	public String endtime;
	public String name; //名称
	public String discountMax; //最大可抵扣金额
	public String discountMaxAmount; //最大折扣金额
	public String couponCode;
	public int status;
}
