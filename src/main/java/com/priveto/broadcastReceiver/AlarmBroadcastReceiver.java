/*
 * Runs when an alarm or explicit broadcast fires and, if a session signature is stored, builds a
 * packet from the saved uid, OS version, phone and signature and queues it for sending. A shared
 * counter, GlobalValue.HEART_NUMS, limits how often it queues while the send list still holds
 * items.
 */
package com.priveto.broadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.priveto.utils.GetByteArray;
import com.priveto.utils.GlobalValue;
import com.priveto.utils.LoggerManager;
import com.priveto.utils.SharedApplication;
import com.priveto.utils.SharedPreferencesUtils;

public class AlarmBroadcastReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {

        String sig = SharedPreferencesUtils.getString(context, "sig", "");
        String OsVersion = SharedPreferencesUtils.getString(context, "OsVersion", "");
        String phone = SharedPreferencesUtils.getString(context, "phone", "");
        int uid = SharedPreferencesUtils.getInteger(context, "uid", 0);
        // With no stored signature nothing is built or queued, and the counter is left unchanged.
        if (sig.isEmpty()) {
            LoggerManager.i("AlarmBroadcastReceiver****************","不发送心跳");
        } else {
            // A packet is queued when fewer than two have been counted or the send list is empty;
            // for example, with HEART_NUMS at 2 and one pending item, this call queues nothing.
            if (GlobalValue.HEART_NUMS < 2 || SharedApplication.list.size() <=0 ) {
                // 发送心跳包
                byte[] heartBeat = GetByteArray.logOut(uid, OsVersion, phone, sig, 1537);
                SharedApplication.addSendList(heartBeat);
                GlobalValue.HEART_NUMS++;
                LoggerManager.i("GlobalValue.HEART_NUMS:" + GlobalValue.HEART_NUMS);
            }
        }
    }
}
