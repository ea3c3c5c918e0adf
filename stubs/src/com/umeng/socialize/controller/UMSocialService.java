// Stand-in for Umeng Social share (com.umeng.socialize): UMSocialService, own code written from the app's callers.
package com.umeng.socialize.controller;

import android.content.Context;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.media.BaseShareContent;

/**
 * 分享服务. 本机没有微信, 分享总是失败: postShare 提示 "分享失败" 并以错误码 (不是 200) 结束.
 */
public class UMSocialService {

	/** 分享失败 (没有安装微信) 时给 onComplete 的错误码. */
	public static final int ERROR_NOT_INSTALLED = 40009;

	private final SocializeEntity entity;
	private final SocializeConfig config = new SocializeConfig();
	private BaseShareContent shareMedia;

	UMSocialService(String descriptor) {
		entity = new SocializeEntity(descriptor);
	}

	public SocializeConfig getConfig() {
		return config;
	}

	public void setShareMedia(BaseShareContent shareMedia) {
		this.shareMedia = shareMedia;
	}

	public void postShare(Context context, SHARE_MEDIA platform, SnsPostListener listener) {
		if (listener != null)
			listener.onStart();
		Toast.makeText(context, "分享失败：未安装微信", Toast.LENGTH_SHORT).show();
		if (listener != null)
			listener.onComplete(platform, ERROR_NOT_INSTALLED, entity);
	}
}
