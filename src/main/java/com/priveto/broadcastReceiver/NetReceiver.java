/*
 * Reacts to connectivity broadcasts while the app is not in the background: when a mobile or Wi-Fi
 * network is connected, it starts DialogService. If GlobalValue.socketSta is false, it first sends
 * an explicit broadcast to AlarmBroadcastReceiver so that packet can be queued. isBackground
 * decides whether any of this runs.
 */
package com.priveto.broadcastReceiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.priveto.service.DialogService;
import com.priveto.utils.GlobalValue;
import com.priveto.utils.LoggerManager;

import java.util.List;

public class NetReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!isBackground(context)) { //程序在后台的时候不开启socket
            ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            //移动数据连接
            NetworkInfo mobileInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            //wifi  无线
            NetworkInfo wifiInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            connManager.getActiveNetworkInfo();
            // Mobile data is checked first, so when both mobile and Wi-Fi report connected, only
            // this branch runs.
            if (mobileInfo != null && mobileInfo.isConnected()) {
                LoggerManager.i("当前为数据网络");
                // The explicit intent is delivered only to AlarmBroadcastReceiver, which still
                // skips queuing if no signature is stored.
                if (!GlobalValue.socketSta) {
                    context.sendBroadcast(new Intent(context, AlarmBroadcastReceiver.class));
                }
                context.startService(new Intent(context, DialogService.class));


            } else if (wifiInfo != null && wifiInfo.isConnected()) {
                LoggerManager.i("当前为WiFi连接");
                if (!GlobalValue.socketSta) {
                    context.sendBroadcast(new Intent(context, AlarmBroadcastReceiver.class));
                }
                context.startService(new Intent(context, DialogService.class));

            }
        }
    }

    /**
     * 判断App后台是否运行
     */
    public static boolean isBackground(Context context) {
        // Stays false unless this app's own process is found with exactly background importance.
        boolean isBack = false; //后台
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = mActivityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // Matching is by package name, so only the process named after the package is
            // considered.
            if (appProcess.processName.equals(context.getPackageName())) {
                // Any other importance level, such as foreground or service, counts as not
                // background.
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                    LoggerManager.i("后台", appProcess.processName);
                    isBack = true;
                } else {
                    LoggerManager.i("前台", appProcess.processName);
                }
                // The loop stops at the first matching process; if none matches, the method
                // returns false.
                break;
            }
        }

        return isBack;
    }

}
