// Stand-in for the Baidu location SDK (com.baidu.location): LocationClient, own code written from the app's callers.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.CityCenters;

import java.util.ArrayList;
import java.util.List;

/**
 * 定位. 位置来自本替身的设置: 系统属性 standin.location = "经度,纬度" (bd09ll),
 * 默认是北京 (116.395645,39.929986); 省和城市是 assets/city_center.json 里离它最近的城市.
 * start() 之后在主线程把位置交给监听; scanSpan >= 1000 时按间隔反复, 直到 stop().
 */
public class LocationClient {

	public static final String LOCATION_PROPERTY = "standin.location";

	private final Handler main = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable deliver = new Runnable() {
		@Override
		public void run() {
			if (!started)
				return;
			BDLocation location = currentLocation();
			for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
				l.onReceiveLocation(location);
			}
			if (started && option.scanSpan >= 1000)
				main.postDelayed(this, option.scanSpan);
		}
	};

	public LocationClient(Context context) {
		CityCenters.init(context);
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (started)
			return;
		started = true;
		main.post(deliver);
	}

	public void stop() {
		started = false;
		main.removeCallbacks(deliver);
	}

	public boolean isStarted() {
		return started;
	}

	static BDLocation currentLocation() {
		String[] lngLat = System.getProperty(LOCATION_PROPERTY, "116.395645,39.929986").split(",");
		double longitude = Double.parseDouble(lngLat[0].trim());
		double latitude = Double.parseDouble(lngLat[1].trim());
		CityCenters.City city = CityCenters.nearest(latitude, longitude);
		return new BDLocation(BDLocation.TypeNetWorkLocation, latitude, longitude,
				city == null ? null : city.province, city == null ? null : city.name);
	}
}
