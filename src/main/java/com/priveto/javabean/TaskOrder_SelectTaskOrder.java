/*
 * Holds the display fields of one task order (time, both positions, title, id, price, creator) and
 * a success flag, all in static fields. Only one order's values exist per process, and each setter
 * overwrites them for every reader. The text fields stay null until set, and price is kept as text
 * rather than as a number.
 */
package com.priveto.javabean;

public class TaskOrder_SelectTaskOrder
{
	private static String time;
	private static String positionTo;
	private static String positionFrom;
	private static String orderTitle;
	private static String orderId;
	private static String price;
	private static String createBy;
	/**
	 * Defaults to false, and none of the text setters change it, so it has to be set on its own.
	 */
	private static boolean success;

	public static String getTime()
	{
		return time;
	}

	public static void setTime(String time)
	{
		TaskOrder_SelectTaskOrder.time = time;
	}

	public static String getPositionTo()
	{
		return positionTo;
	}

	public static void setPositionTo(String positionTo)
	{
		TaskOrder_SelectTaskOrder.positionTo = positionTo;
	}

	public static String getPositionFrom()
	{
		return positionFrom;
	}

	public static void setPositionFrom(String positionFrom)
	{
		TaskOrder_SelectTaskOrder.positionFrom = positionFrom;
	}

	public static String getOrderTitle()
	{
		return orderTitle;
	}

	public static void setOrderTitle(String orderTitle)
	{
		TaskOrder_SelectTaskOrder.orderTitle = orderTitle;
	}

	public static String getOrderId()
	{
		return orderId;
	}

	public static void setOrderId(String orderId)
	{
		TaskOrder_SelectTaskOrder.orderId = orderId;
	}

	public static String getPrice()
	{
		return price;
	}

	public static void setPrice(String price)
	{
		TaskOrder_SelectTaskOrder.price = price;
	}

	public static String getCreateBy()
	{
		return createBy;
	}

	public static void setCreateBy(String createBy)
	{
		TaskOrder_SelectTaskOrder.createBy = createBy;
	}

	public static boolean isSuccess()
	{
		return success;
	}

	public static void setSuccess(boolean success)
	{
		TaskOrder_SelectTaskOrder.success = success;
	}
}
