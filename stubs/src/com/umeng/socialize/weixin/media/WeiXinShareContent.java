// Stand-in for Umeng Social share (com.umeng.socialize): WeiXinShareContent, own code written from the app's callers.
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

public class WeiXinShareContent extends BaseShareContent {
}
