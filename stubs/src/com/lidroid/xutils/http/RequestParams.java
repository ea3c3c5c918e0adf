// Stand-in for xUtils 2 (com.lidroid.xutils): RequestParams, written from the app's callers.
package com.lidroid.xutils.http;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/** 请求头和表单参数 (POST 时以 application/x-www-form-urlencoded 发送). */
public class RequestParams {

	private final List<NameValuePair> headers = new ArrayList<NameValuePair>();
	private final List<NameValuePair> bodyParams = new ArrayList<NameValuePair>();

	public void addHeader(String name, String value) {
		headers.add(new BasicNameValuePair(name, value));
	}

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new BasicNameValuePair(name, value));
	}

	public List<NameValuePair> getHeaders() {
		return headers;
	}

	/** 表单正文, 如 "orderId=12&page=1"; 没有参数时为 null. */
	public String getBodyString() {
		if (bodyParams.isEmpty())
			return null;
		return URLEncodedUtils.format(bodyParams, "UTF-8");
	}
}
