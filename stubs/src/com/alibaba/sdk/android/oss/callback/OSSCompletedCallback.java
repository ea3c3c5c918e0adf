// Stand-in for the Aliyun OSS Android SDK (com.alibaba.sdk.android.oss): OSSCompletedCallback, own code written from the app's callers.
package com.alibaba.sdk.android.oss.callback;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;

/** 异步请求的结果; 失败时两个异常之一为 null. 在 SDK 的后台线程回调. */
public interface OSSCompletedCallback<T1, T2> {

	void onSuccess(T1 request, T2 result);

	void onFailure(T1 request, ClientException clientException, ServiceException serviceException);
}
