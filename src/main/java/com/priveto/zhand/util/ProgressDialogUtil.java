/*
 * Shows one shared loading dialog with a rotating image and a message. startProgressDialog builds
 * the dialog the first time, or again after a stop, and shows it at 0.9 alpha unless it is already
 * showing. stopProgressDialog dismisses it and clears the static field, so the next start builds a
 * new dialog with the context passed then.
 */
package com.priveto.zhand.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.priveto.base.BaseActivity;
import com.priveto.zhand.R;

/**
 * 进度条工具类
 */
public class ProgressDialogUtil extends BaseActivity {
    /**
     * A single dialog shared by all callers. It keeps the context it was built with until
     * stopProgressDialog clears it.
     */
    private static Dialog progressDialog;

    public static Dialog createLoadingDialog(Context context, String msg) {
        // 创建对话框并设置布局
        Dialog loadingDialog = new Dialog(context, R.style.CustomProgressDialog);
        loadingDialog.setCanceledOnTouchOutside(false);
        // The back key can dismiss the dialog, but the field is not cleared, so a later start
        // shows the same dialog again.
        loadingDialog.setCancelable(true);
        loadingDialog.setContentView(R.layout.custompressdialog);
        // 布局中的ImageView
        ImageView spaceshipImage = (ImageView) loadingDialog.findViewById(R.id.imageview2);
        TextView tipTextView = (TextView) loadingDialog.findViewById(R.id.id_tv_loadingmsg);// 提示文字
        // 加载动画
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context, R.anim.progress_rotate);
        // 使用ImageView显示动画
        spaceshipImage.startAnimation(hyperspaceJumpAnimation);
        tipTextView.setText(msg);// 设置加载信息

        return loadingDialog;

    }

    /**
     * The context only matters when no dialog exists yet; while one exists, later contexts are
     * ignored.
     */
    public static void startProgressDialog(Context ct) {
        if (progressDialog == null) {
            progressDialog = ProgressDialogUtil.createLoadingDialog(ct, "正在加载中...");

        }
        if (!progressDialog.isShowing()) {
            Window window = progressDialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.alpha = 0.9f;
            window.setAttributes(lp);
            progressDialog.show();
        }
    }

    public static void stopProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
