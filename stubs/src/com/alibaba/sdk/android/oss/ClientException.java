// Stand-in for the Aliyun OSS Android SDK (com.alibaba.sdk.android.oss): ClientException, own code written from the app's callers.
package com.alibaba.sdk.android.oss;

/** 客户端一侧的失败 (连不上、读不了文件...). */
public class ClientException extends Exception {

	public ClientException(String message) {
		super(message);
	}

	public ClientException(Throwable cause) {
		super(cause);
	}
}
