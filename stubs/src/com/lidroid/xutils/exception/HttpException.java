// Stand-in for xUtils 2 (com.lidroid.xutils): HttpException, written from the app's callers.
package com.lidroid.xutils.exception;

/**
 * 请求失败: 网络错误时 getCause() 是原来的 IO 异常 (如 java.net.ConnectException),
 * 服务器回了非 2xx 时 getExceptionCode() 是状态码.
 */
public class HttpException extends Exception {

	private int exceptionCode;

	public HttpException(Throwable cause) {
		super(cause);
	}

	public HttpException(int exceptionCode, String detailMessage) {
		super(detailMessage);
		this.exceptionCode = exceptionCode;
	}

	public int getExceptionCode() {
		return exceptionCode;
	}
}
