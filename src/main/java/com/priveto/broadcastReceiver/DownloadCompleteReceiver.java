/*
 * Reacts to download-complete broadcasts, keeps only the id saved in GlobalValue, asks
 * DownloadManager for that download's status, and only on success records the update flag for the
 * stored uid before starting the install.
 */
package com.priveto.broadcastReceiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.priveto.utils.GlobalValue;
import com.priveto.utils.MyCommonUtils;
import com.priveto.utils.SharedPreferencesUtils;

import java.io.File;

/**
 * 新版本下载完成：只处理 GlobalValue.downLoadManagerID 这个下载，下载成功时才安装 GlobalValue.save_path。
 * 同时记下 <uid>_isUpdate，下次启动时 SplashActivity 据此要求重新登录。
 */
public class DownloadCompleteReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
			return;
		}
		long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
		// Other downloads' completions, and a missing save path, are ignored.
		if (id != GlobalValue.downLoadManagerID || GlobalValue.save_path == null) {
			return;
		}
		DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		Cursor c = dm.query(new DownloadManager.Query().setFilterById(id));
		boolean ok = false;
		if (c != null) {
			try {
				// A failed or absent download leaves ok false; the cursor is closed even if
				// reading throws.
				ok = c.moveToFirst() && c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL;
			} finally {
				c.close();
			}
		}
		if (!ok) {
			return;
		}
		int uid = SharedPreferencesUtils.getInteger(context, "uid", 0);
		// With no stored uid the key becomes 0_isUpdate; the flag is written before the install
		// starts.
		SharedPreferencesUtils.saveBoolean(context, uid + "_isUpdate", true);
		MyCommonUtils.installApk(context, new File(GlobalValue.save_path));
	}
}
