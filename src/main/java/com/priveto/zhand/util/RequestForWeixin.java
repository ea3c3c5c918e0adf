/*
 * Holds seven string fields, each with a plain getter and setter and no checks or conversions, so
 * any value stays null until its setter is called.
 */
package com.priveto.zhand.util;

/**
 * 功能说明: 服务器返回的微信支付参数
 */
public class RequestForWeixin {
	private String partnerId;
	private String appId;
	private String packageValue;
	private String nonceStr;
	/**
	 * Kept as text rather than a number; nothing here parses it or checks its range.
	 */
	private String timeStamp;
	private String sign;
	private String prepayId;

	public String getPartnerId() {
		return partnerId;
	}

	public void setPartnerId(String partnerId) {
		this.partnerId = partnerId;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getPackageValue() {
		return packageValue;
	}

	public void setPackageValue(String packageValue) {
		this.packageValue = packageValue;
	}

	public String getNonceStr() {
		return nonceStr;
	}

	public void setNonceStr(String nonceStr) {
		this.nonceStr = nonceStr;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getPrepayId() {
		return prepayId;
	}

	public void setPrepayId(String prepayId) {
		this.prepayId = prepayId;
	}
}
