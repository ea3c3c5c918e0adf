// Stand-in for the app's zbar/zxing module (com.zbar.lib): CaptureActivity, the QR scanner screen; own code
// written from the app's callers. There is no camera here: the scanned text is given in the Intent extra
// EXTRA_SCAN_TEXT.
package com.zbar.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.priveto.utils.GlobalValue;
import com.priveto.utils.SharedApplication;
import com.priveto.zhand.ActivityImGroupLeader;
import com.priveto.zhand.ActivityImNotMemberOfGroup;
import com.priveto.zhand.FriendDataActivity;

/**
 * 扫描到的文字由 Intent 的 EXTRA_SCAN_TEXT 给出, 按应用二维码的内容打开对应页面:
 * "zuoshou://<uid>" 打开这个人的资料 (FriendDataActivity, extra uid);
 * "zuoshougroup://<群号>" 打开群资料 (本地有这个群时 ActivityImGroupLeader, 否则申请入群的
 * ActivityImNotMemberOfGroup, extra groupId). 扫描结果也以 RESULT_OK 和 extra "result" 返回, 然后关闭.
 */
public class CaptureActivity extends Activity {

	public static final String EXTRA_SCAN_TEXT = "scan_text";

	private static final String USER_PREFIX = "zuoshou://";
	private static final String GROUP_PREFIX = "zuoshougroup://";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String text = getIntent().getStringExtra(EXTRA_SCAN_TEXT);
		if (text == null) {
			Toast.makeText(this, "没有扫描到二维码", Toast.LENGTH_SHORT).show();
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		handleDecode(text);
		setResult(RESULT_OK, new Intent().putExtra("result", text));
		finish();
	}

	private void handleDecode(String text) {
		try {
			if (text.startsWith(GROUP_PREFIX)) {
				int groupId = Integer.parseInt(text.substring(GROUP_PREFIX.length()));
				boolean member = SharedApplication.getDao().querySigGroupInfo(GlobalValue.GROUP_LIST,
						groupId) != null;
				Intent intent = new Intent(this, member ? ActivityImGroupLeader.class
						: ActivityImNotMemberOfGroup.class);
				intent.putExtra("groupId", groupId);
				startActivity(intent);
				return;
			}
			if (text.startsWith(USER_PREFIX)) {
				String uid = String.valueOf(Integer.parseInt(text.substring(USER_PREFIX.length())));
				Intent intent = new Intent(this, FriendDataActivity.class);
				intent.putExtra("uid", uid);
				startActivity(intent);
				return;
			}
		} catch (NumberFormatException e) {
		}
		Toast.makeText(this, "无法识别的二维码：" + text, Toast.LENGTH_SHORT).show();
	}
}
