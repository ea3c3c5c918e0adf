// Stand-in for Umeng Social share (com.umeng.socialize): CircleShareContent, own code written from the app's callers.
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

public class CircleShareContent extends BaseShareContent {
}
