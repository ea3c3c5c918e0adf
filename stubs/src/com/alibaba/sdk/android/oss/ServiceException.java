// Stand-in for the Aliyun OSS Android SDK (com.alibaba.sdk.android.oss): ServiceException, own code written from the app's callers.
package com.alibaba.sdk.android.oss;

/** 存储服务回了错误 (非 2xx). */
public class ServiceException extends Exception {

	private final int statusCode;

	public ServiceException(int statusCode, String message) {
		super(message);
		this.statusCode = statusCode;
	}

	public int getStatusCode() {
		return statusCode;
	}
}
