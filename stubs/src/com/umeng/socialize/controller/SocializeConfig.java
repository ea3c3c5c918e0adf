// Stand-in for Umeng Social share (com.umeng.socialize): SocializeConfig, own code written from the app's callers.
package com.umeng.socialize.controller;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SocializeConfig {

	private final List<SHARE_MEDIA> removed = new ArrayList<SHARE_MEDIA>();

	public void removePlatform(SHARE_MEDIA... platforms) {
		removed.addAll(Arrays.asList(platforms));
	}
}
