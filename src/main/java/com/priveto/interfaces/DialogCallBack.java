/*
 * Builds and shows a confirm/cancel AlertDialog as soon as a subclass is constructed, so
 * construction must happen on the UI thread. Each button dismisses the dialog and then calls the
 * matching abstract hook. Any type other than TYPE_TEST shows a title and buttons with no message.
 */
package com.priveto.interfaces;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 功能说明: 带确定/取消按钮的提示框, 创建即显示; type决定提示内容
 */
public abstract class DialogCallBack {
	// 测试版提示
	public static final int TYPE_TEST = 3;

	public DialogCallBack(Context context, int type) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("提示");
		if (type == TYPE_TEST) {
			builder.setMessage("当前为测试版本，使用中遇到问题请反馈给我们");
		}
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				btnConfirm();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				btnCancel();
			}
		});
		// No cancel listener is set, so closing the dialog by other means calls neither hook.
		builder.create().show();
	}

	public abstract void btnConfirm();

	public abstract void btnCancel();
}
