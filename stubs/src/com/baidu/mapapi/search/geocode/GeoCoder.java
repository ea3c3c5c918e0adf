// Stand-in for the Baidu map search SDK (com.baidu.mapapi.search): GeoCoder, own code written from the app's callers.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.CityCenters;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 地理编码, 答案来自 assets/city_center.json 的城市: 地址 (或指定城市) 里出现的城市给出它的中心坐标;
 * 坐标给出最近的城市, 兴趣点列表里是这个城市 (位置就是所查的坐标).
 * 结果和真的一样稍后在主线程送给那时设置的监听.
 */
public class GeoCoder {

	private OnGetGeoCoderResultListener listener;
	private final Handler main = new Handler(Looper.getMainLooper());

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean geocode(final GeoCodeOption option) {
		if (option == null || option.address == null)
			return false;
		CityCenters.City city = CityCenters.find(option.address);
		if (city == null)
			city = CityCenters.find(option.city);
		final LatLng location = city == null ? null : new LatLng(city.latitude, city.longitude);
		main.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onGetGeoCodeResult(new GeoCodeResult(option.address, location));
			}
		});
		return true;
	}

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		if (option == null || option.location == null)
			return false;
		final LatLng location = option.location;
		CityCenters.City city = CityCenters.nearest(location.latitude, location.longitude);
		ReverseGeoCodeResult.AddressComponent detail = new ReverseGeoCodeResult.AddressComponent();
		List<PoiInfo> pois = null;
		if (city != null) {
			detail.province = city.province;
			detail.city = city.name;
			detail.district = "";
			PoiInfo poi = new PoiInfo();
			poi.name = city.name;
			poi.address = city.province.equals(city.name) ? city.name : city.province + city.name;
			poi.city = city.name;
			poi.location = location;
			pois = new ArrayList<PoiInfo>();
			pois.add(poi);
		}
		final ReverseGeoCodeResult result = new ReverseGeoCodeResult(location, detail, pois);
		main.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onGetReverseGeoCodeResult(result);
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
	}
}
