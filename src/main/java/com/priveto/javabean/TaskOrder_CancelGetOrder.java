/*
 * Stores one static success flag that all callers share, where the last setSuccess wins.
 */
package com.priveto.javabean;

public class TaskOrder_CancelGetOrder
{
	private static boolean success;

	public static boolean isSuccess()
	{
		return success;
	}

	public static void setSuccess(boolean success)
	{
		TaskOrder_CancelGetOrder.success = success;
	}

}
