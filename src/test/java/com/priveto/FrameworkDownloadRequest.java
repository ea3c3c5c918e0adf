package com.priveto;

import static org.robolectric.util.reflector.Reflector.reflector;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import android.app.DownloadManager;

/**
 * DownloadManager.Request choosing its public directory as the framework does: by the app's
 * target SDK and the device's storage mode. Robolectric's copy refuses any non-standard directory
 * from SDK 29 on, whatever the target, which a phone does only for apps targeting 29 or later.
 */
@Implements(DownloadManager.Request.class)
public class FrameworkDownloadRequest extends ShadowDownloadManager.ShadowRequest {

	@RealObject
	private DownloadManager.Request request;

	@Implementation
	@Override
	protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
		return reflector(RequestReflector.class, request).setDestinationInExternalPublicDir(dirType, subPath);
	}

	@ForType(DownloadManager.Request.class)
	interface RequestReflector {
		@Direct
		DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath);
	}
}
