package com.priveto.taskflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.DownloadManager;
import android.content.Intent;

import com.priveto.AppHost;
import com.priveto.broadcastReceiver.DownloadCompleteReceiver;
import com.priveto.service.DialogService;
import com.priveto.utils.GlobalValue;
import com.priveto.utils.SharedApplication;
import com.priveto.utils.SharedPreferencesUtils;
import com.priveto.zhand.UpgradeDialogActivity;

/** Update check against the backend's newest version (standin.version) and forced list; the app is 1.0.0. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

	@After
	public void reset() {
		System.clearProperty("standin.version");
		System.clearProperty("standin.version.force");
		System.clearProperty("standin.version.description");
	}

	/** DialogService opens UpgradeDialogActivity only for a newer version whose forced list names this one. */
	@Test
	public void forcedNewerVersionOpensUpgrade() throws Exception {
		System.setProperty("standin.version.description", "修复抢单|更快");
		assertNull(check("1.0.1", "0.9.9"));
		assertNull(check("1.0.0", "1.0.0"));
		Intent forced = check("1.0.1", "0.9.9,1.0.0");
		assertEquals(UpgradeDialogActivity.class.getName(), forced.getComponent().getClassName());
		TaskFlow.shows(AppHost.launch(forced), "版本：1.0.1");
	}

	/** DownloadCompleteReceiver installs the app's own finished download, and only that. */
	@Test
	public void finishedUpdateDownloadIsInstalled() throws Exception {
		// what versionCheck leaves behind when it hands the download to DownloadManager
		GlobalValue.downLoadManagerID = 42;
		GlobalValue.save_path = "/sdcard/lefthand/lefthand-1.0.1.apk";
		complete(41);
		assertNull("another download is not installed", AppHost.nextStarted());
		complete(42);
		Intent install = AppHost.nextStarted();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("file:///sdcard/lefthand/lefthand-1.0.1.apk", install.getDataString());
		assertTrue(SharedPreferencesUtils.getBoolean(SharedApplication.mContext,
				SharedPreferencesUtils.getInteger(SharedApplication.mContext, "uid", 0) + "_isUpdate", false));
	}

	/** Runs DialogService's check with the backend at version, forcing force; the activity it started, if any. */
	private static Intent check(String version, String force) throws Exception {
		System.setProperty("standin.version", version);
		System.setProperty("standin.version.force", force);
		GlobalValue.isUpdate = false;
		GlobalValue.isAppIn = true;
		Robolectric.buildService(DialogService.class).create().startCommand(0, 1);
		AppHost.waitFor("version check", new Callable<Boolean>() {
			public Boolean call() {
				return GlobalValue.isUpdate;
			}
		}, 10000);
		return AppHost.nextStarted();
	}

	/** DownloadManager's completion notice, delivered to the receiver the manifest declares for it. */
	private static void complete(long id) {
		new DownloadCompleteReceiver().onReceive(SharedApplication.mContext, new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
				.setPackage(SharedApplication.mContext.getPackageName()).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
	}
}
