/*
 * Holds the WeChat merchant number, API key and app ID; APP_ID is read by the receiver and the
 * login activity.
 */
package com.priveto.zhand.wxapi;

public class Constants {

	// 商户号 
	public static final String MCH_ID = "YOUR_MCH_ID";

	// API密钥
	public static final String API_KEY = "YOUR_API_KEY";
	
	// APP_ID 替换为你的应用 
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
}
