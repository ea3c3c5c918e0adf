// Stand-in for Umeng Social share (com.umeng.socialize): SocializeEntity, own code written from the app's callers.
package com.umeng.socialize.bean;

/** 一个分享服务 (按描述符区分). */
public class SocializeEntity {

	public final String descriptor;

	public SocializeEntity(String descriptor) {
		this.descriptor = descriptor;
	}
}
