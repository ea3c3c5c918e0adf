/*
 * Holds two static values shared by the whole process, a person id and a success flag, which read
 * as 0 and false until they are set.
 */
package com.priveto.javabean;

public class TaskOrder_ComfirmTaskOrder
{
	private static long getPersonId;
	private static boolean success;

	public static long getGetPersonId()
	{
		return getPersonId;
	}

	public static void setGetPersonId(long getPersonId)
	{
		TaskOrder_ComfirmTaskOrder.getPersonId = getPersonId;
	}

	public static boolean isSuccess()
	{
		return success;
	}

	public static void setSuccess(boolean success)
	{
		TaskOrder_ComfirmTaskOrder.success = success;
	}
}
