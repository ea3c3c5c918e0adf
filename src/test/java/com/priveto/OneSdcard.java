package com.priveto;

import java.io.File;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

import android.os.Environment;

/**
 * The phone's external storage: one directory for the whole run, as a phone has one. Robolectric
 * gave each test a new one and removed it after, while the app keeps the path in statics for the
 * life of the JVM (Bimp, ChatActivity, SelectPicPopupWindow), so a later test wrote under a removed
 * directory.
 */
@Implements(value = Environment.class, isInAndroidSdk = false)
public class OneSdcard extends ShadowEnvironment {

	private static final File DIR = new File("target/sdcard").getAbsoluteFile();

	@Implementation
	protected static File getExternalStorageDirectory() {
		DIR.mkdirs();
		return DIR;
	}
}
