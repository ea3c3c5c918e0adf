/*
 * Stores a single static success flag that each setSuccess call replaces.
 */
package com.priveto.javabean;

public class TaskOrder_completeTaskOrder
{

	private static boolean success;

	public static boolean isSuccess()
	{
		return success;
	}

	public static void setSuccess(boolean success)
	{
		TaskOrder_completeTaskOrder.success = success;
	}

}
