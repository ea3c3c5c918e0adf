/*
 * Regex checks for a mobile number, a password and a numeric code; each returns false for null.
 */
package com.priveto.utils;

import java.util.regex.Pattern;

/**
 * 功能说明: 输入校验
 */
public class VerificationUitls {

	/**
	 * 手机号: 1开头的11位数字
	 */
	public static boolean isMobile(String mobile) {
		// Pattern.matches requires the whole string to match.
		return mobile != null && Pattern.matches("^1\\d{10}$", mobile);
	}

	/**
	 * 密码: 6-16位字母、数字或者符号
	 */
	public static boolean isPsd(String psd) {
		// \x21 to \x7E is printable ASCII without the space, so spaces and non-ASCII characters
		// fail.
		return psd != null && Pattern.matches("^[\\x21-\\x7E]{6,16}$", psd);
	}

	/**
	 * 短信验证码: 4-6位数字
	 */
	public static boolean isIdentify(String code) {
		return code != null && Pattern.matches("^\\d{4,6}$", code);
	}
}
