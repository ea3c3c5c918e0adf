// Stand-in for Umeng Social share (com.umeng.socialize): SocializeListeners, own code written from the app's callers.
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

public class SocializeListeners {

	/** 分享的开始和结束; eCode 200 表示成功. */
	public interface SnsPostListener {
		void onStart();

		void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity);
	}
}
