// Stand-in for the Alipay SDK (com.alipay.sdk.app): PayTask, payment; called by the app's
// com.priveto.alipaydemo.PayDemoActivity. Billing stand-in: every payment answers unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	public PayTask(Activity activity) {
	}

	/**
	 * 支付 (阻塞, 在后台线程调用). 结果形如 "resultStatus={9000};memo={...};result={...}", 9000 表示支付成功.
	 * 本替身没有支付宝, 总是回答 4000 (订单未支付).
	 */
	public String pay(String orderInfo, boolean isShowPayLoading) {
		return "resultStatus={4000};memo={支付宝不可用，订单未支付};result={}";
	}
}
