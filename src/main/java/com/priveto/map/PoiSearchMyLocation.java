/*
 * Lets the user pick a nearby place on a Baidu map and hands it back to the launching activity.
 * Location fixes from LocationClient move a marker, center the map once, and are reverse-geocoded;
 * the resulting POIs fill datalist, which myList binds to the ListView. Each time the map stops
 * moving, searchMoveFinish reverse-geocodes the new center and geoResultListener refills the list.
 * Text typed in edit_search is forward-geocoded, the map jumps there, and a second reverse geocode
 * fills the list. Tapping a row copies that row's fields into the launching intent and finishes
 * with RESULT_OK, so every writer of datalist must rebind the adapter to keep row positions in
 * step.
 */
package com.priveto.map;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.priveto.base.BaseActivity;
import com.priveto.utils.IMUtils;
import com.priveto.utils.MyApplication;
import com.priveto.zhand.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Receives POI-search and suggestion callbacks itself; the suggestion callback does nothing, and
 * the POI callbacks only print or toast.
 */
public class PoiSearchMyLocation extends BaseActivity implements
		View.OnClickListener, OnGetPoiSearchResultListener,
		OnGetSuggestionResultListener {
	private PoiSearch mPoiSearch = null;
	/**
	 * Registered only on the LocationClient built in onCreate; the client built by the relocate
	 * button uses its own one-shot listener instead.
	 */
	public MyLocationListenner myListener = new MyLocationListenner();
	MapView mMapView = null;
	BaiduMap mBaiduMap;
	/**
	 * Only the first fix animates the camera; later fixes just move the marker and refill the
	 * list, so the user's panning is not undone.
	 */
	boolean isFirstLoc = true;// 是否首次定位
	LocationClient mLocClient;
	/**
	 * Each row map holds ItemName, ItemAddress, Longitude, Latitude, province, city and district
	 * as strings; the adapter wraps this same instance and the click listener indexes it by row
	 * position.
	 */
	ArrayList<HashMap<String, String>> datalist = new ArrayList<HashMap<String, String>>();

	ListView lv_listmap;
	private Button btn_location;

	/**
	 * Removed before each new fix adds a marker, so at most one own-location marker stays on the
	 * map.
	 */
	private Marker mMarkerMy;

	private BitmapDescriptor bdMine;

	private TextView tv_tomyloc;

	/**
	 * Forward geocoder for the search box; the previous one is destroyed before each new search.
	 */
	GeoCoder geoCoder = null;
	/**
	 * Reverse geocoder for the last map move; replaced on every move and destroyed in onDestroy.
	 */
	private GeoCoder moveGeoCoder = null;

	GeoCodeOption geoCodeOption = null;
	private EditText edit_search;
	/**
	 * Set from each location fix and used to scope the forward geocode; when empty the search
	 * falls back to "北京".
	 */
	private String city;
	/**
	 * The launching intent, reused as the result intent so its original extras travel back with
	 * the chosen place.
	 */
	private Intent intent;
	private View iv_backarrow;
	/**
	 * Each finished move queues a reverse geocode of the new center, then clears the list and
	 * rebinds it empty so stale rows vanish until geoResultListener fills it.
	 */
	BaiduMap.OnMapStatusChangeListener mapStateChangeListener = new BaiduMap.OnMapStatusChangeListener() {

		public void onMapStatusChangeStart(MapStatus arg0) {
		}

		public void onMapStatusChangeFinish(MapStatus status) {
			searchMoveFinish(status);
			datalist.clear();
			myList(datalist);
			lv_listmap.setOnItemClickListener(listItem);
		}

		public void onMapStatusChange(MapStatus arg0) {
		}
	};
	/**
	 * Set once a reverse geocode yields a POI list; the location client is then stopped, ending
	 * the 1000 ms updates.
	 */
	private boolean getLocationSuccess = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		// Runs before setContentView inflates the layout that holds the MapView.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_mapdemo);
		intent = getIntent();
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(this);
		// init must run first because setRegisterListener uses the views it looks up.
		init();
		setRegisterListener();
		// 地图初始化
		mMapView = (MapView) findViewById(R.id.bmapView);
		mMapView.showZoomControls(false);
		mMapView.removeViewAt(1);
		mBaiduMap = mMapView.getMap();
		// Zoom 18 is also used whenever the code centers the map on a point.
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(18.0f);
		mBaiduMap.setMapStatus(msu);
		mBaiduMap.setMyLocationEnabled(true);
		// 定位初始化
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Asks for a fix every 1000 ms until the client is stopped after the first successful POI
		// list.
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();
		mBaiduMap.setOnMapStatusChangeListener(mapStateChangeListener);

	}

	// 初始化
	private void init() {
		lv_listmap = (ListView) findViewById(R.id.lv_listmap);
		btn_location = (Button) findViewById(R.id.btn_location);
		bdMine = BitmapDescriptorFactory
				.fromResource(R.drawable.mylocation);
		tv_tomyloc = (TextView) findViewById(R.id.tv_tomyloc);
		edit_search = (EditText) findViewById(R.id.edit_search);
		iv_backarrow = findViewById(R.id.iv_backarrow);
	}

	// 注册监听
	private void setRegisterListener() {
		btn_location.setOnClickListener(this);
		tv_tomyloc.setOnClickListener(this);
		iv_backarrow.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_backarrow:
			finish();
			break;
		// 重新定位
		case R.id.btn_location:
			// Stops the current client and builds a fresh one whose listener centers the map at
			// zoom 18 and stops itself after one fix; MyLocationListenner is not attached to it,
			// so no marker or list update comes from it.
			mBaiduMap.setMyLocationEnabled(true);
			IMUtils.showToast("重新定位");
			mLocClient.stop();
			mLocClient = new LocationClient(this);
			mLocClient.registerLocationListener(new BDLocationListener() {
				public void onReceiveLocation(BDLocation location) {
					LatLng cenpt = new LatLng(location.getLatitude(),
							location.getLongitude());
					MapStatus mMapStatus = new MapStatus.Builder().target(cenpt)
							.zoom(18).build();
					MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
							.newMapStatus(mMapStatus);
					mBaiduMap.setMapStatus(mMapStatusUpdate);
					// Stopping here makes the relocation a single fix rather than a stream.
					mLocClient.stop();
				}
			});
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);// 打开gps
			option.setCoorType("bd09ll"); // 设置坐标类型
			option.setScanSpan(1000);
			mLocClient.setLocOption(option);
			mLocClient.start();

			// Replaces mapStateChangeListener with one that behaves the same way.
			mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
				public void onMapStatusChangeStart(MapStatus arg0) {
				}

				public void onMapStatusChangeFinish(MapStatus status) {
					searchMoveFinish(status);
					datalist.clear();
					myList(datalist);
					lv_listmap.setOnItemClickListener(listItem);
				}

				public void onMapStatusChange(MapStatus arg0) {
				}
			});

			break;

		case R.id.tv_tomyloc:
			geoCodeOption = new GeoCodeOption();

			if (!TextUtils.isEmpty(edit_search.getText().toString().trim())) {
				geoCodeOption.address(edit_search.getText().toString().trim());
			} else {
				IMUtils.showToast("查询位置有误，请重新输入");
				// An empty box still runs a search: after the toast, "天安门" is geocoded as the
				// fallback address.
				geoCodeOption.address("天安门");
			}
			if (!TextUtils.isEmpty(city)) {
				geoCodeOption.city(city);
			} else {
				geoCodeOption.city("北京");
			}
			// Destroying the old coder before the new one keeps only one forward geocoder alive.
			if (geoCoder != null) {
				geoCoder.destroy();
			}
			geoCoder = GeoCoder.newInstance();
			
			// A false return means the request was not sent, so the method returns before
			// attaching a listener.
			if(!geoCoder.geocode(geoCodeOption)){
				IMUtils.showToast("搜索位置有误，请重试");
				return;
			}
			geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

				public void onGetReverseGeoCodeResult(
						ReverseGeoCodeResult result) {
				}

				public void onGetGeoCodeResult(GeoCodeResult result) {
					result.getAddress();
					if(result.getLocation()!=null){
					LatLng cenpt = new LatLng(result.getLocation().latitude,
							result.getLocation().longitude);
					MapStatus mMapStatus = new MapStatus.Builder().target(cenpt)
							.zoom(18).build();
					MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
							.newMapStatus(mMapStatus);

					mBaiduMap.setMapStatus(mMapStatusUpdate);

					// This local coder shadows the field and is destroyed in its own callback once
					// the reverse result arrives.
					final GeoCoder geoCoder = GeoCoder.newInstance();
					ReverseGeoCodeOption op = new ReverseGeoCodeOption();
					op.location(cenpt);
					geoCoder.reverseGeoCode(op);

					geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
						public void onGetReverseGeoCodeResult(
								ReverseGeoCodeResult result) {
							// Province, city and district come from the one address detail, so
							// they are equal on every row; a longitude of 116.397 is stored as
							// "116.397".
							if (result != null && result.getPoiList() != null) {
								datalist.clear();
								for (int i = 0; i < result.getPoiList().size(); i++) {
									HashMap<String, String> map = new HashMap<String, String>();
									map.put("ItemName", result.getPoiList()
											.get(i).name);
									map.put("ItemAddress", result.getPoiList()
											.get(i).address);
									map.put("Longitude", result.getPoiList()
											.get(i).location.longitude + "");
									map.put("Latitude", result.getPoiList()
											.get(i).location.latitude + "");
									map.put("province", result
											.getAddressDetail().province);
									map.put("city", result.getAddressDetail().city);
									map.put("district", result.getAddressDetail().district);
									datalist.add(map);
								}
								// The flag is set just before it is tested, so this path always
								// stops whichever LocationClient mLocClient currently holds.
								getLocationSuccess = true;
								myList(datalist);
								lv_listmap.setOnItemClickListener(listItem);
								if(getLocationSuccess){
									mLocClient.stop();
								}
							}
							// Runs whether or not POIs came back, freeing the coder after its
							// single use.
							geoCoder.destroy();
						}

						public void onGetGeoCodeResult(GeoCodeResult result) {
						}
					});
					}else{
						IMUtils.showToast("搜索位置有误，请重试");
					}
				}
			});
			break;
		default:
			break;

		}
	}

	@Override
	protected void onPause() {
		// MapView must receive the activity lifecycle events to pause and resume its rendering.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	// 销毁定位
	@Override
	protected void onDestroy() {
		// 停止定位
		mLocClient.stop();
		mPoiSearch.destroy();
		if (geoCoder != null) {
			geoCoder.destroy();
		}
		if (moveGeoCoder != null) {
			moveGeoCoder.destroy();
		}
		// mMapView is nulled after onDestroy so MyLocationListenner ignores fixes arriving later.
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		mMapView = null;
		super.onDestroy();
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
		// Any error code other than NO_ERROR shows a "not found" toast; otherwise name and address
		// are shown.
		if (result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(PoiSearchMyLocation.this, "抱歉，未找到结果",
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(
					PoiSearchMyLocation.this,
					result.getName() + ": " + result.getAddress(),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onGetSuggestionResult(SuggestionResult res) {
	}

	/**
	 * Destroying the previous move coder first means only the latest move's request stays alive;
	 * its result goes to geoResultListener.
	 */
	private void searchMoveFinish(MapStatus status) {
		if (moveGeoCoder != null) {
			moveGeoCoder.destroy();
		}
		GeoCoder geoCoder = GeoCoder.newInstance();
		moveGeoCoder = geoCoder;
		ReverseGeoCodeOption reverCoder = new ReverseGeoCodeOption();
		reverCoder.location(status.target);
		geoCoder.reverseGeoCode(reverCoder);
		geoCoder.setOnGetGeoCodeResultListener(geoResultListener);
	}

	/**
	 * Replaces the contents of datalist with the POIs of each result.
	 */
	OnGetGeoCoderResultListener geoResultListener = new OnGetGeoCoderResultListener() {

		// Unlike the other two copies of this loop, this one neither stops location nor reattaches
		// the click listener; mapStateChangeListener has already attached it.
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
			if (result != null && result.getPoiList() != null) {
				datalist.clear();
				for (int i = 0; i < result.getPoiList().size(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("ItemName", result.getPoiList().get(i).name);
					map.put("ItemAddress", result.getPoiList().get(i).address);
					map.put("Longitude", result.getPoiList().get(i).location.longitude+ "");
					map.put("Latitude", result.getPoiList().get(i).location.latitude+ "");
					map.put("province", result.getAddressDetail().province);
					map.put("city", result.getAddressDetail().city);
					map.put("district", result.getAddressDetail().district);
					datalist.add(map);

				}
				myList(datalist);
			}
		}

		// Forward-geocode results from a move coder are not used; only a line is printed.
		public void onGetGeoCodeResult(GeoCodeResult result) {
			System.out.println("Hello");
		}
	};

	@Override
	public void onGetPoiResult(PoiResult result) {

		// Only prints how many POIs came back.
		System.out.println(result.getAllPoi().size());

	}

	// 绑定数据
	public void myList(ArrayList<HashMap<String, String>> mylist) {
		// A new adapter is built on each call, showing only ItemName and ItemAddress; the other
		// keys are kept for the result intent.
		SimpleAdapter mSchedule = new SimpleAdapter(this, mylist,
				R.layout.map_listitem, new String[] { "ItemName", "ItemAddress" },
				new int[] { R.id.ItemName, R.id.ItemAddress });
		lv_listmap.setAdapter(mSchedule);
	}

	/**
	 * Adds a draggable arrow marker at the result location with zIndex 0, below the own-location
	 * marker at 9.
	 */
	protected void setMark(ReverseGeoCodeResult result) {
		// 定义Maker坐标点
		LatLng point = new LatLng(result.getLocation().latitude, result
				.getLocation().longitude);
		// 构建Marker图标
		BitmapDescriptor bmp = BitmapDescriptorFactory
				.fromResource(R.drawable.arrow);
		// 构建MarkerOption，用于在地图上添加Marker
		OverlayOptions options = new MarkerOptions().position(point).icon(bmp)
				.zIndex(0).draggable(true);
		// 在地图上添加Marker，并显示
		mBaiduMap.addOverlay(options);
	}

	/**
	 * position indexes datalist directly, which holds because every fill of datalist is followed
	 * by myList rebinding it.
	 */
	AdapterView.OnItemClickListener listItem = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			Bundle bundle = new Bundle();
			bundle.putString("Address", datalist.get(position).get("ItemName"));
			// "Address" and "name" both carry ItemName.
			bundle.putString("name", datalist.get(position).get("ItemName"));
			bundle.putString("address", datalist.get(position).get("ItemAddress"));
			bundle.putString("longitude", datalist.get(position).get("Longitude"));
			bundle.putString("latitude", datalist.get(position).get("Latitude"));
			bundle.putString("province", datalist.get(position).get("province"));
			bundle.putString("city", datalist.get(position).get("city"));
			bundle.putString("district", datalist.get(position).get("district"));
			intent.putExtras(bundle);
			// The caller receives the place fields as string extras on its own intent.
			setResult(RESULT_OK, intent);
			finish();
		}
	};

	// 定位时监听
	public class MyLocationListenner implements BDLocationListener {
		/**
		 * Runs for each fix from the onCreate client until it is stopped.
		 */
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null) {
				return;
			}
			if (mMarkerMy != null) {
				mMarkerMy.remove();
			}

			// city follows the latest fix so later text searches are scoped to it.
			city = location.getCity();
			// A new coder per fix, destroyed in its callback once the reverse result arrives.
			final GeoCoder geoCoder = GeoCoder.newInstance();
			ReverseGeoCodeOption op = new ReverseGeoCodeOption();
			op.location(new LatLng(location.getLatitude(), location
					.getLongitude()));
			geoCoder.reverseGeoCode(op);

			geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
				public void onGetReverseGeoCodeResult(
						ReverseGeoCodeResult result) {
					if (result != null && result.getPoiList() != null) {
						datalist.clear();
						for (int i = 0; i < result.getPoiList().size(); i++) {
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("ItemName", result.getPoiList().get(i).name);
							map.put("ItemAddress", result.getPoiList().get(i).address);

							map.put("Longitude", result.getPoiList().get(i).location.longitude+ "");
							map.put("Latitude", result.getPoiList().get(i).location.latitude+ "");
							map.put("province", result.getAddressDetail().province);
							map.put("city", result.getAddressDetail().city);
							map.put("district", result.getAddressDetail().district);

							System.out.println("address"+ result.getPoiList().get(i).address);
							datalist.add(map);
						}
						getLocationSuccess = true;
						myList(datalist);
						lv_listmap.setOnItemClickListener(listItem);
						if(getLocationSuccess){
							mLocClient.stop();
						}
					}
					geoCoder.destroy();
				}

				@Override
				public void onGetGeoCodeResult(GeoCodeResult result) {
				}
			});

			// zIndex 9 draws the own-location marker above markers placed at 0.
			OverlayOptions ooMy = new MarkerOptions()
					.position(
							new LatLng(location.getLatitude(), location
									.getLongitude())).icon(bdMine).zIndex(9)
					.draggable(true);
			mMarkerMy = (Marker) mBaiduMap.addOverlay(ooMy);
			mMapView.refreshDrawableState();
			// Clearing the flag before animating makes the first fix the only one that moves the
			// camera.
			if (isFirstLoc) {
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);
			}
		}

		/**
		 * Nothing is done with POI callbacks from the location client.
		 */
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
}
