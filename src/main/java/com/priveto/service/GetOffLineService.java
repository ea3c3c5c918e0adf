/*
 * On each start, if GlobalValue.HEART_NUMS is positive, resets it to zero and fetches offline
 * messages through MyCommonUtils. Otherwise it does nothing.
 */
package com.priveto.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.priveto.utils.GlobalValue;
import com.priveto.utils.MyCommonUtils;

/**
 * 获取离线消息的服务
 *
 */
public class GetOffLineService extends Service {

	@Override
	@Nullable
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		if (GlobalValue.HEART_NUMS>0) {
			GlobalValue.HEART_NUMS=0;
			MyCommonUtils.getOffLineCommon();
		}

		return super.onStartCommand(intent, flags, startId);
	}

}
