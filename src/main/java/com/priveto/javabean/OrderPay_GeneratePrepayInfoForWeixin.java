/*
 * Keeps one process-wide success flag in a static field, and each setSuccess call overwrites it
 * for every caller.
 */
package com.priveto.javabean;

public class OrderPay_GeneratePrepayInfoForWeixin
{
	private static boolean success;

	public static boolean isSuccess()
	{
		return success;
	}

	public static void setSuccess(boolean success)
	{
		OrderPay_GeneratePrepayInfoForWeixin.success = success;
	}

}
