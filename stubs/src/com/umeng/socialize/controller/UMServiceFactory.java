// Stand-in for Umeng Social share (com.umeng.socialize): UMServiceFactory, own code written from the app's callers.
package com.umeng.socialize.controller;

public class UMServiceFactory {

	public static UMSocialService getUMSocialService(String descriptor) {
		return new UMSocialService(descriptor);
	}
}
