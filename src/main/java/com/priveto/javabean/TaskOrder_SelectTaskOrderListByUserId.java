/*
 * Keeps one static success flag, and because the field is public it can be written without the
 * setter.
 */
package com.priveto.javabean;

public class TaskOrder_SelectTaskOrderListByUserId
{
	public static boolean success;

	public static boolean isSuccess()
	{
		return success;
	}

	public static void setSuccess(boolean success)
	{
		TaskOrder_SelectTaskOrderListByUserId.success = success;
	}
}
