/*
 * Holds one process-wide success flag that each setSuccess call replaces for all readers.
 */
package com.priveto.javabean;

public class TaskOrder_SubmitGetOrder {

    private static boolean success;

    public static boolean isSuccess() {
        return success;
    }

    public static void setSuccess(boolean success) {
        TaskOrder_SubmitGetOrder.success = success;
    }
}
