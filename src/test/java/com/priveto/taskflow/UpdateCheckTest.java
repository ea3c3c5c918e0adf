package com.priveto.taskflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import com.priveto.AppHost;
import com.priveto.broadcastReceiver.DownloadCompleteReceiver;
import com.priveto.service.DialogService;
import com.priveto.utils.GlobalValue;
import com.priveto.utils.SharedApplication;
import com.priveto.utils.SharedPreferencesUtils;
import com.priveto.zhand.LeftHandActivity;
import com.priveto.zhand.R;
import com.priveto.zhand.UpgradeDialogActivity;

/** Update check against the backend's newest version (standin.version) and forced list; the app is 1.0.0. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

	@After
	public void reset() {
		System.clearProperty("standin.version");
		System.clearProperty("standin.version.force");
		System.clearProperty("standin.version.description");
		System.clearProperty("standin.version.url");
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

	/**
	 * A newer version outside the forced list is offered in LeftHandActivity's dialog; Update hands it
	 * to DownloadManager, and the finished download, and only that, is installed.
	 */
	@Test
	public void optionalUpdateIsDownloadedAndInstalled() throws Exception {
		System.setProperty("standin.version", "1.0.1");
		System.setProperty("standin.version.url", "http://business-wap.taskhub.example/lefthand-1.0.1.apk");
		// a phone with its storage mounted, kept in the old shared mode for an app targeting 28 or lower as this one
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowEnvironment.setIsExternalStorageLegacy(true);
		LeftHandActivity home = AppHost.launch(LeftHandActivity.class);
		final Dialog[] offer = new Dialog[1];
		AppHost.waitFor("update dialog", new Callable<Boolean>() {
			public Boolean call() {
				for (Dialog d : ShadowDialog.getShownDialogs()) {
					if (d.findViewById(R.id.btn_update) != null) {
						offer[0] = d;
					}
				}
				return offer[0] != null;
			}
		}, 10000);
		assertEquals("版本：1.0.1", ((TextView) offer[0].findViewById(R.id.tv_version)).getText().toString());
		offer[0].findViewById(R.id.btn_update).performClick();

		DownloadManager dm = (DownloadManager) home.getSystemService(Context.DOWNLOAD_SERVICE);
		ShadowDownloadManager.ShadowRequest download = shadowOf(shadowOf(dm).getRequest(GlobalValue.downLoadManagerID));
		assertEquals("http://business-wap.taskhub.example/lefthand-1.0.1.apk", download.getUri().toString());
		File apk = new File(GlobalValue.save_path);
		assertEquals("lefthand", apk.getParentFile().getName());
		assertEquals(Uri.fromFile(apk), download.getDestination());

		while (AppHost.nextStarted() != null) {
			// activities started so far are not the install
		}
		complete(GlobalValue.downLoadManagerID + 1);
		assertNull("another download is not installed", AppHost.nextStarted());
		download.setStatus(DownloadManager.STATUS_FAILED);
		complete(GlobalValue.downLoadManagerID);
		assertNull("a failed download is not installed", AppHost.nextStarted());
		assertFalse(SharedPreferencesUtils.getBoolean(SharedApplication.mContext,
				SharedPreferencesUtils.getInteger(SharedApplication.mContext, "uid", 0) + "_isUpdate", false));
		download.setStatus(DownloadManager.STATUS_SUCCESSFUL);
		complete(GlobalValue.downLoadManagerID);
		Intent install = AppHost.nextStarted();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(Uri.fromFile(apk), install.getData());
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
