/*
 * Holds the outcome of a list query in static fields: the raw result string, the list and its
 * size, a success flag, and the fields of a single item (address name, title, price, creation
 * time). listSize is stored apart from resultList and is never derived from it, so callers must
 * set both to keep them in step.
 */
package com.priveto.javabean;

import java.math.BigDecimal;
import java.util.List;

public class TaskOrder_SelectTaskOrderList
{
	private static String resultStr;
	private static int listSize;
	/**
	 * A raw List with no element type, so readers must cast its elements themselves.
	 */
	private static List resultList;
	private static boolean success;
	private static String addressName;
	private static String orderTitle;
	/**
	 * Kept as a BigDecimal here, unlike the String price in TaskOrder_SelectTaskOrder.
	 */
	private static BigDecimal price;
	/**
	 * A plain long that reads as 0 until set, and this class does not fix its unit.
	 */
	private static long createTime;

	public static List getResultList()
	{
		return resultList;
	}

	public static void setResultList(List resultList)
	{
		TaskOrder_SelectTaskOrderList.resultList = resultList;
	}

	public static String getResultStr()
	{
		return resultStr;
	}

	public static void setResultStr(String resultStr)
	{
		TaskOrder_SelectTaskOrderList.resultStr = resultStr;
	}

	public static int getListSize()
	{
		return listSize;
	}

	public static void setListSize(int listSize)
	{
		TaskOrder_SelectTaskOrderList.listSize = listSize;
	}

	public static boolean isSuccess()
	{
		return success;
	}

	public static void setSuccess(boolean success)
	{
		TaskOrder_SelectTaskOrderList.success = success;
	}

	public static String getAddressName()
	{
		return addressName;
	}

	public static void setAddressName(String addressName)
	{
		TaskOrder_SelectTaskOrderList.addressName = addressName;
	}

	public static String getOrderTitle()
	{
		return orderTitle;
	}

	public static void setOrderTitle(String orderTitle)
	{
		TaskOrder_SelectTaskOrderList.orderTitle = orderTitle;
	}

	public static BigDecimal getPrice()
	{
		return price;
	}

	public static void setPrice(BigDecimal price)
	{
		TaskOrder_SelectTaskOrderList.price = price;
	}

	public static long getCreateTime()
	{
		return createTime;
	}

	public static void setCreateTime(long createTime)
	{
		TaskOrder_SelectTaskOrderList.createTime = createTime;
	}
}
