/*
 * Turns a location broadcast carrying lat, lng, cityName and provinceName extras into stored
 * province and city ids, and also queues a position packet when a session signature is saved. The
 * extras are read on the receiving thread, and the city lookup and packet building run on
 * ThreadPoolUtils. The saved "cityId" and "provinceId" values are updated in both branches, so
 * later readers see the latest resolved city whether or not the position was sent.
 */
package com.priveto.broadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.priveto.bean.CityInfoBean;
import com.priveto.utils.GetByteArray;
import com.priveto.utils.LoggerManager;
import com.priveto.utils.MyCommonUtils;
import com.priveto.utils.SharedApplication;
import com.priveto.utils.SharedPreferencesUtils;
import com.priveto.utils.ThreadPoolUtils;

/**
 * 上报当前城市的定位信息
 */
public class LocationBroadcastReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(final Context context, Intent intent) {

        String sig = SharedPreferencesUtils.getString(context, "sig", "");
        SharedPreferencesUtils.getString(context, "OsVersion", "");
        SharedPreferencesUtils.getString(context, "phone", "");
        SharedPreferencesUtils.getString(context, "key", "");
        SharedPreferencesUtils.getInteger(context, "uid", 0).intValue();
        // The signature decides only whether a position packet is queued; the city lookup and
        // saving of ids happen in both branches.
        if (TextUtils.isEmpty(sig)) {
            final String lat = intent.getStringExtra("lat");
            final String lng = intent.getStringExtra("lng");
            final String cityName = intent.getStringExtra("cityName");
            final String provinceName = intent.getStringExtra("provinceName");
            // The lookup runs off the receiving thread, so the extras and context are captured as
            // final locals for the runnable.
            ThreadPoolUtils.execute(new Runnable() {
                @Override
                public void run() {
                    new Gson();
                    // If either name extra is missing, the runnable does nothing and no ids are
                    // saved.
                    if (cityName != null && provinceName != null) {
                        CityInfoBean cityInfoBean = MyCommonUtils.getCityGson(context, cityName, provinceName);
                        SharedPreferencesUtils.saveInteger(context, "cityId", cityInfoBean.getCity_id());
                        SharedPreferencesUtils.saveInteger(context, "provinceId", cityInfoBean.getProvince_id());
                        LoggerManager.i("LocationBroadcastReceiver", lat + "," + lng + "," + cityInfoBean.toString());
                    }
                }
            });
            // This log runs as soon as the task is scheduled, possibly before the lookup has
            // finished.
            LoggerManager.i("AlarmBroadcastReceiver****************", "不发送位置");
        } else {
            final String lat = intent.getStringExtra("lat");
            final String lng = intent.getStringExtra("lng");
            final String cityName = intent.getStringExtra("cityName");
            final String provinceName = intent.getStringExtra("provinceName");
            ThreadPoolUtils.execute(new Runnable() {
                @Override
                public void run() {
                    new Gson();
                    if (cityName != null && provinceName != null) {
                        CityInfoBean cityInfoBean = MyCommonUtils.getCityGson(context, cityName, provinceName);
                        // The packet combines the raw lat and lng strings from the intent with the
                        // province id, city id and district resolved by getCityGson.
                        byte[] cityInfoByte = GetByteArray.positionInfo(lat, lng, cityInfoBean.getProvince_id(), cityInfoBean.getCity_id(), cityInfoBean.getDistrict());
                        // The packet is queued before the ids are saved, so the send list receives
                        // it even if saving preferences fails afterwards.
                        SharedApplication.addSendList(cityInfoByte);
                        SharedPreferencesUtils.saveInteger(context, "cityId", cityInfoBean.getCity_id());
                        SharedPreferencesUtils.saveInteger(context, "provinceId", cityInfoBean.getProvince_id());
                        LoggerManager.i("LocationBroadcastReceiver", lat + "," + lng + "," + cityInfoBean.toString());
                    }
                }
            });
        }
    }
}
