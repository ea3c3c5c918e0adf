// Stand-in for Umeng Social share (com.umeng.socialize): SHARE_MEDIA, own code written from the app's callers.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	WEIXIN, WEIXIN_CIRCLE, SINA, TENCENT
}
