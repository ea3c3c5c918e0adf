// Stand-in for Umeng Social share (com.umeng.socialize): UMWXHandler, own code written from the app's callers.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

/** 微信 (或朋友圈) 分享平台; 本机没有微信, 加进来也分享不了. */
public class UMWXHandler {

	private boolean toCircle;

	public UMWXHandler(Context context, String appId, String appSecret) {
	}

	public void setToCircle(boolean toCircle) {
		this.toCircle = toCircle;
	}

	public void addToSocialSDK() {
	}
}
