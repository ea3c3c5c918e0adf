/*
 * Shows an upgrade prompt built from the VersionUpdateBean passed in the intent and starts the
 * upgrade when its button is pressed. The press disables the button, which onResume enables again.
 * It then builds a DownloadManager request for the bean's URL and either installs a saved package
 * whose MD5 matches the bean's, or deletes that file and enqueues the download, keeping the
 * enqueue ID in GlobalValue. Back never closes the screen: it clears GlobalValue.isUpdate and
 * needs a second press within two seconds to exit the whole app.
 */
package com.priveto.zhand;

import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priveto.base.BaseActivity;
import com.priveto.bean.VersionUpdateBean;
import com.priveto.broadcastReceiver.DownloadCompleteReceiver;
import com.priveto.encode.EncodeMD5;
import com.priveto.handimgup.FileToByte;
import com.priveto.service.DialogService;
import com.priveto.utils.GlobalValue;
import com.priveto.utils.IMUtils;
import com.priveto.utils.LoggerManager;
import com.priveto.utils.MyApplication;
import com.priveto.utils.MyCommonUtils;

import java.io.File;

public class UpgradeDialogActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Time in milliseconds of the last back press that showed the exit hint; 0 means none yet.
	 */
	private long exitTime = 0;

	private RelativeLayout rl_bg;
	private TextView tv_title;
	private TextView tv_version;
	private TextView tv_msg;

	private Button btn_update;
	VersionUpdateBean versionBean;
	DownloadCompleteReceiver receiver;

	private DownloadManager.Request down;
	private DownloadManager manager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upgrade_dialog_activity);

		versionBean = (VersionUpdateBean) getIntent().getSerializableExtra(
				"versionBean");

		init();
		registerListener();
		tv_title.setText(versionBean.getTitle());
		tv_version.setText("版本：" + versionBean.getVersion());
		// The description uses "|" as a line break, so "a|b" is shown on two lines.
		tv_msg.setText(versionBean.getDescription().replace("|", "\n"));
	}

	@Override
	protected void onResume() {
		btn_update.setClickable(true);
		super.onResume();
	}

	public void init() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_version = (TextView) findViewById(R.id.tv_version);
		tv_msg = (TextView) findViewById(R.id.tv_msg);
		btn_update = (Button) findViewById(R.id.btn_update);
		rl_bg = (RelativeLayout) findViewById(R.id.rl_bg);

	}

	public void registerListener() {
		btn_update.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_update:
			btn_update.setClickable(false);
			versionCheck(versionBean);
			break;
		default:
			break;
		}
	}

	public void versionCheck(VersionUpdateBean versionBean) {
		manager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
		receiver = new DownloadCompleteReceiver();
		String dir = MyCommonUtils.isFolderExist("lefthand");
		// The substring keeps the last slash, so a URL ending in "/app.apk" gives dir +
		// "/app.apk"; the download destination below drops that slash and uses "app.apk" in the
		// public "lefthand" folder.
		GlobalValue.save_path = dir
				+ versionBean.getUrl().substring(
						versionBean.getUrl().lastIndexOf("/"));
		LoggerManager.i(versionBean.getUrl() + ",receiver.save_path:"
				+ GlobalValue.save_path);
		if (versionBean.getUrl() != null) {
			LoggerManager.i("versionBean.getUrl()", versionBean.getUrl());
			down = new DownloadManager.Request(Uri.parse(versionBean.getUrl()));
			down.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
					| DownloadManager.Request.NETWORK_MOBILE);
			// 通知栏中显示
			down.setShowRunningNotification(true);
			// 设置标题
			down.setTitle("左手程序更新");
			// 设置描述
			down.setDescription("程序正在下载中");
			down.setVisibleInDownloadsUi(true);
			// 设置下载的路径
			down.setDestinationInExternalPublicDir(
					"lefthand",
					versionBean.getUrl().substring(
							versionBean.getUrl().lastIndexOf("/") + 1));

			isMayUpdate(versionBean);
		}
	}

	private void isMayUpdate(VersionUpdateBean versionBean) {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// 已经存在安装包则直接进行安装，否则下载后安装
			File f = new File(GlobalValue.save_path);
			// A null MD5 in the bean never matches, so in that case the package is always
			// downloaded again.
			if (f.exists()
					&& versionBean.getMd5() != null
					&& versionBean.getMd5().equals(
							EncodeMD5.hashByte(FileToByte
									.getBytesFromFile(new File(
											GlobalValue.save_path))))) {
				MyCommonUtils.installApk(this, f);
			} else {
				// Deleting a file that does not exist just returns false, so this step is harmless
				// before a first download.
				f.delete();
				GlobalValue.downLoadManagerID = manager.enqueue(down);
			}
		} else {
			// No download starts here, and the button stays disabled until the activity resumes.
			IMUtils.showToast(getApplicationContext(), "sd卡不可用");
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			GlobalValue.isUpdate = false;
			// 双击退出
			exit();
			// super is skipped for the first back press, so the system's default back handling
			// does not close this screen.
			return false;
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * 双击退出
	 */
	public void exit() {
		// Example: with exitTime 0, a press at 10000 ms shows the hint and stores 10000; a press
		// at 11500 ms gives 1500, which is not above 2000, so the app exits.
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			IMUtils.showToast(getApplicationContext(),
					"再按一次退出程序");
			exitTime = System.currentTimeMillis();
		} else {
			MyApplication.getInstance().exit();
		}
	}

	@Override
	protected void onDestroy() {
		// Closing this screen also stops DialogService.
		stopService(new Intent(new Intent(this, DialogService.class)));
		super.onDestroy();
	}

}
