/*
 * Keeps the id of a submitted order and a success flag in static fields, so the whole process
 * shares one value of each, and orderId stays null until set.
 */
package com.priveto.javabean;

public class TaskOrder_SubmitOrder {
    private static String orderId;

    public static String getOrderId() {
        return orderId;
    }

    public static void setOrderId(String orderId) {
        TaskOrder_SubmitOrder.orderId = orderId;
    }

    private static boolean success;

    public static boolean isSuccess() {
        return success;
    }

    public static void setSuccess(boolean success) {
        TaskOrder_SubmitOrder.success = success;
    }
}
