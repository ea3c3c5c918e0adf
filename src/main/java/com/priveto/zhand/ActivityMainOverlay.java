/*
 * Shows a map of nearby users as clustered avatar markers, centred on the device's location or on
 * a city picked from a list. A location fix, a city choice or a zoom-out/pan all lead to
 * getPositions, which posts the map centre and a search radius taken from the screen width and
 * collects the returned user positions into overlayList. getBaseProfile then fetches each user's
 * avatar and gender. It clears the old cluster items, and loadToBitmap loads every avatar and adds
 * one cluster item per user through showAllMarkersOnMap2. The chosen city lives in a CityInfoBean
 * that is read from and written back to LeftHandActivity. onCreateView must run init before
 * registerListener and getLocation, because both use the views and map that init looks up.
 */
package com.priveto.zhand;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.clusterutil.clustering.ClusterItem;
import com.baidu.mapapi.clusterutil.clustering.ClusterManager;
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
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.priveto.bean.AvatarUriBean;
import com.priveto.bean.CityInfoBean;
import com.priveto.bean.OverlayBean;
import com.priveto.bean.UserBaseInfoBean;
import com.priveto.letterlist.CitySelActivity;
import com.priveto.neturl.JavaHttpUrl;
import com.priveto.parse.TaskParse;
import com.priveto.roundedimageview.RoundedImageView;
import com.priveto.utils.IMUtils;
import com.priveto.utils.LoggerManager;
import com.priveto.utils.MyApplication;
import com.priveto.utils.RegLogUtils;
import com.priveto.utils.Send2ImServerUtils;
import com.priveto.utils.SharedPreferencesUtils;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Map fragment that also serves as its own click, map-loaded and map-status listener.
 */
public class ActivityMainOverlay extends Fragment implements View.OnClickListener,BaiduMap.OnMapLoadedCallback,BaiduMap.OnMapStatusChangeListener{
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private BitmapDescriptor bdMine;
	private BitmapDescriptor bdOverlay;
	private Marker mMarkerMy;
	private Intent intent;
	private ImageView home_screening;
	private LinearLayout home_location;
	private TextView location_name;
	private ImageView home_honor;
	private Button btn_location;
	private View MainOverlayView;
	/**
	 * Cleared by the first location fix, so only that fix recentres the map unless isCityPosition
	 * is set.
	 */
	boolean isFirstLoc =true; 
	private LocationClient mLocClient;
	private OverlayBean ob;
	private CityInfoBean cityInfo;
	/**
	 * Null until the location listener stores its first fix; onMapStatusChangeFinish checks lat to
	 * decide whether a fix exists yet.
	 */
	private Double lng;
	private Double lat;
	private UiSettings mUiSettings;
	private int uid;
	private String sig;
	int markerIndex1;
	private View viewPoint;
	private LatLng pt;
	private LatLng latlng;
	/**
	 * Search radius sent with position queries, recomputed by getScreenWidth before every request.
	 */
	private long distance;
	/**
	 * Replaced by a new list on every positions response; pending avatar loads compare their
	 * captured list with this field to drop results from older responses.
	 */
	private List<OverlayBean> overlayList=new ArrayList<OverlayBean>();
	private Map<Integer, UserBaseInfoBean> UserBeanInfolist;
	/**
	 * Avatar data keyed by user id as a string. It is never cleared, so entries from earlier
	 * responses stay, and a later response overwrites a repeated id.
	 */
	Map<String, AvatarUriBean> avatarUrlMap=new HashMap<String, AvatarUriBean>();
	Map<String, Bitmap> bitmaps=new  HashMap<String, Bitmap>();
	private ClusterManager<MyItem> mClusterManager;
	/**
	 * Zoom levels at the start and end of a map gesture; only a zoom-out or a pan triggers a new
	 * query.
	 */
	float endZoom;
	float startZoom;
	/**
	 * True when the picked city matches the stored city, which makes the location listener use the
	 * GPS fix instead of the city's stored coordinates.
	 */
	private boolean isCityPosition =false;
	/**
	 * Listener added by the locate button, kept so a second press can unregister the earlier one
	 * first.
	 */
	private BDLocationListener btnLocListener;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root view is inflated only once and reused when the view is created again; the child
		// at index 1 of the MapView is removed only on that first inflation.
		if (MainOverlayView==null) {
			MainOverlayView= inflater.inflate(R.layout.activity_mainoverlay, null);
			((MapView) MainOverlayView.findViewById(R.id.bmapView)).removeViewAt(1);
		}
		MyApplication.getInstance().addActivity(getActivity());
		SDKInitializer.initialize(getActivity());
		// Session signature and user id; an empty sig makes getBaseProfile send anonymous headers.
		this.sig=SharedPreferencesUtils.getString(getActivity(), "sig","");
		this.uid=SharedPreferencesUtils.getInteger(getActivity(), "uid",0);
		init();
		registerListener();
		// Starts the map at zoom 15; onMapLoaded applies the same zoom again once the map has
		// loaded.
		MapStatus ms =new  MapStatus.Builder().zoom(15).build();
		mBaiduMap.animateMapStatus( MapStatusUpdateFactory.newMapStatus(ms));
		mMapView.refreshDrawableState();
		getLocation();
		return MainOverlayView;
	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Each time the fragment becomes visible, it re-reads the city that may have been changed
		// elsewhere and refreshes the map.
		if (!hidden) {
			getCityPosition();
		}
	}
	@Override
	public void onStop() {
		super.onStop();
		
		// Recycles every non-null bitmap in the bitmaps map that is not already recycled, when the
		// fragment stops.
		Set<String> keySet = bitmaps.keySet();
		Iterator<String> iter = keySet.iterator();
		while (iter.hasNext()) {
			String key = iter.next();
			Bitmap bitmap = bitmaps.get(key);
			if(bitmap!=null){
				if(!bitmap.isRecycled()){
					bitmap.recycle();
				}
			}
		}
	}
	
	/**
	 * Looks up the map and views and builds the marker icons, the empty city holder and the
	 * cluster manager. It must run before registerListener, which uses these fields.
	 */
	private void init(){
		mMapView = (MapView) MainOverlayView.findViewById(R.id.bmapView);
		mBaiduMap=mMapView.getMap();
		// Zoom is limited to levels 3 through 18.
		mBaiduMap.setMaxAndMinZoomLevel(18, 3);
		mUiSettings = mBaiduMap.getUiSettings();
		
		bdOverlay= BitmapDescriptorFactory
				.fromResource(R.drawable.manlocationicon);
		bdMine= BitmapDescriptorFactory
				.fromResource(R.drawable.me);
		
		this.home_screening=(ImageView) MainOverlayView.findViewById(R.id.home_screening);
		this.home_location=(LinearLayout) MainOverlayView.findViewById(R.id.home_location);
		this.location_name=(TextView) MainOverlayView.findViewById(R.id.home_loc_name);
		this.home_honor=(ImageView) MainOverlayView.findViewById(R.id.home_honor);
		this.btn_location=(Button) MainOverlayView.findViewById(R.id.btn_location);
		cityInfo = new CityInfoBean();
	    mClusterManager= new ClusterManager<MyItem>(getActivity(), mBaiduMap);
	}
	
	private void registerListener(){
		home_screening.setOnClickListener(this);
		home_location.setOnClickListener(this);
		home_honor.setOnClickListener(this);
		btn_location.setOnClickListener(this);
		mBaiduMap.setOnMapLoadedCallback(this);
		mBaiduMap.setOnMapStatusChangeListener(this);
	}
	
	//初始化定位 mapview
	private void getLocation() {
		mMapView.showZoomControls(false);
		mBaiduMap=mMapView.getMap();
		mBaiduMap.setMaxAndMinZoomLevel(18, 3);
		mBaiduMap.setMyLocationEnabled(true);
		mLocClient = new LocationClient(getActivity());
		mLocClient.registerLocationListener(new MyLocationListenner());
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}
	
	/***
	 * 获取最新的城市位置
	 */
	private void getCityPosition() {
		// Does nothing when LeftHandActivity holds no city. Otherwise it queries users around the
		// city's coordinates, pans there and writes the city back through setCityInfo.
		if (LeftHandActivity.getCityInfo()!=null) {
			cityInfo=LeftHandActivity.getCityInfo();
			int provinceId = cityInfo.getProvince_id();
			int cityId = cityInfo.getCity_id();
			String cityName = cityInfo.getCity_name();
			String lng = cityInfo.getLng();
			String lat = cityInfo.getLat();
			LoggerManager.i("GetCityPosition_getCityPosition","lat= "+lat+
					",lng="+lng+",city="+cityName+",cityid="
					+cityId+",provinceId="+provinceId);
			// Double.valueOf throws NumberFormatException when lat or lng is null or not numeric.
			getPositions(Double.valueOf(lat), Double.valueOf(lng));
			pt = new LatLng(Double.valueOf(lat), Double.valueOf(lng));
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(pt);
		    mBaiduMap.animateMapStatus(u);
		    setCityInfo(cityId, provinceId, cityName, lat, lng);
			location_name.setText(cityName);
		}
	}
	/**
	 * Stores the city in the shared bean and publishes it to LeftHandActivity.
	 */
	private void setCityInfo(int cityId,int provinceId,String cityName,String lat,String lng) {
		// The data counts as usable only when provinceId is non-zero and name, lat and lng are
		// non-empty; cityId is not checked.
		if (provinceId!=0&&!TextUtils.isEmpty(lat)&&!TextUtils.isEmpty(lng)&&!TextUtils.isEmpty(cityName)) {
			cityInfo.setCity_id(cityId);
			cityInfo.setCity_name(cityName);
			cityInfo.setLat(lat);
			cityInfo.setLng(lng);
			cityInfo.setProvince_id(provinceId);
			cityInfo.setDistrict(0);
		}else {
			// Any other input is replaced by the fixed default city below, whatever the arguments
			// held.
			cityInfo.setCity_id(3);
			cityInfo.setCity_name("北京市");
			cityInfo.setLat("39.929986");
			cityInfo.setLng("116.395645");
			cityInfo.setProvince_id(2);
			cityInfo.setDistrict(0);
		}
		LeftHandActivity.setCityInfo(cityInfo);
		LoggerManager.i("GetCityPosition_setCityInfo","lat= "+lat+",lng="+lng+",city="+cityName+",cityid="
				+cityId+",provinceId="+provinceId);
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Handles result code 1 regardless of the request code. The extras carry the name, ids and
		// a "lng,lat" coordinate string.
		if (resultCode==1) {
			Bundle bundle=data.getExtras();
			String cityName=bundle.getString("name");
			String cityId=bundle.getString("cityid");
			String provinceId=bundle.getString("provinceid");
			String coordinate =bundle.getString("coordinate");
			if (cityName == null || cityName.equals("")) {
				location_name.setText("北京市"); 
			} else {
				location_name.setText(cityName); 
			}
			// For example, "116.39,39.92" gives lng 116.39 and lat 39.92. A string without a comma
			// makes splitCity[1] throw ArrayIndexOutOfBoundsException.
			String[] splitCity = coordinate.split(",");
			double lng = Double.valueOf(splitCity[0]);
			double lat = Double.valueOf(splitCity[1]);
			// If the picked city contains the stored city name, the location client restarts and
			// the next fix uses GPS coordinates. An empty stored name matches every non-empty
			// city.
			if (!TextUtils.isEmpty(cityName)&&cityName.contains(SharedPreferencesUtils.getString("city",""))) {
				isCityPosition=true;
				mLocClient.start();
			}else {
				isCityPosition=false;
			}
			// A null or non-digit id becomes 0, which makes setCityInfo fall back to the default
			// city when it is the province id.
			int cityIdValue = cityId == null? 0: (TextUtils.isDigitsOnly(cityId) ? Integer.valueOf(cityId): 0);
			int provinceIdValue = provinceId == null ? 0 : (TextUtils.isDigitsOnly(provinceId) ? Integer
							.valueOf(provinceId) : 0);
			// Passes lat as splitCity[1] and lng as splitCity[0], matching the "lng,lat" order;
			// this is stored again below from the parsed doubles.
			setCityInfo(cityIdValue,
						provinceIdValue,
					cityName,
					splitCity.length == 2 ? splitCity[1] : "",
					splitCity.length == 2 ? splitCity[0] : "");
			location_name.setText(cityName);
			getPositions(lat, lng);
			pt = new LatLng(lat, lng);
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(pt);
			mBaiduMap.animateMapStatus(u);
			LoggerManager.i("GetCityPosition_onActivityResult","lat= "+lat+",lng="+lng+",city="+cityName+",cityid="
					+cityId+",provinceId="+provinceId);
			setCityInfo(cityIdValue, provinceIdValue, cityName, ""+lat,""+lng);
		}
	}
	@Override
	public void onMapLoaded() {
		LoggerManager.i(">>>>onMapLoad");
		MapStatus ms =new  MapStatus.Builder().zoom(15).build();
		mBaiduMap.animateMapStatus( MapStatusUpdateFactory.newMapStatus(ms));
		mMapView.refreshDrawableState();
	}
	
	
	
	@Override
	public void onMapStatusChangeStart(MapStatus mapStatus) {
		// Remembers the zoom at the start of a gesture for comparison in onMapStatusChangeFinish.
		startZoom=mapStatus.zoom;
	    LoggerManager.i(">>>>onMapStatusChange");
	}
	@Override
	public void onMapStatusChange(MapStatus mapStatus) {
		LoggerManager.i(">>>>onMapStatusChange");
	}
	@Override
	public void onMapStatusChangeFinish(MapStatus mapStatus) {
		endZoom=mapStatus.zoom;
		DisplayMetrics metric = new DisplayMetrics();
		// A zoom-in keeps the current markers and returns. A pan or a zoom-out queries around the
		// new centre.
		if (endZoom-startZoom>0) {
			return;
		}else{
			mMapView.getScaleControlViewHeight();  
			int scaleControlViewWidth = mMapView.getScaleControlViewWidth();  
			int mapLevel = mMapView.getMapLevel();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
			int width = metric.widthPixels;  
			// Integer arithmetic, for example width 1080 px, level 500 and scale bar 100 px give
			// 1080*500/200 = 2700. getPositions recomputes this through getScreenWidth anyway.
			distance = width*mapLevel/(2*scaleControlViewWidth);
			markerIndex1=0;
			double latitude=mapStatus.target.latitude;
			double longitude=mapStatus.target.longitude;
			// Before any fix has set lat, the query goes to a fixed default point rather than the
			// map centre.
			if (lat!=null) {
				getPositions(latitude, longitude);				
			}else {
				getPositions(39.913055592500, 116.471504805);//判断定位是否成功，如果没有，则默认设置为北京
			}
			
			LoggerManager.i(">>>>中心,onMapStatusChange Finish"+latitude+":"+longitude);
		}
	}
	
	/**
	 * Frees the bitmaps of all current cluster items and empties the cluster manager;
	 * getBaseProfile calls it before loadToBitmap adds the new items.
	 */
	private void recycleMarker(){
		if (mClusterManager.getMarkerCollection() instanceof List){
			List<MyItem> myItems=(List<MyItem>) mClusterManager.getMarkerCollection();
			int size = myItems.size();
			// Walks backwards so that removing an item does not shift the indexes still to be
			// visited.
			for(int i=size-1;i>=0;i--){
				MyItem myItem = myItems.get(i);
				if(myItem!=null){
					if(myItem.getBitmapDescriptor()!=null){
						myItem.getBitmapDescriptor().recycle();
					}
					if(myItem.getBitmap()!=null&&!myItem.getBitmap().isRecycled()){
						myItem.getBitmap().recycle();
					}
					myItems.remove(myItem);
				}
			}
		}
		mClusterManager.clearItems();
	}
	
	/**
	 * Despite its name, returns the search radius: screen width in pixels, times the scale bar's
	 * value, divided by twice the scale bar's pixel width, which is half the visible map width in
	 * the scale's unit. It also stores the result in distance. A scale bar width of 0 makes the
	 * division throw ArithmeticException.
	 */
	public long getScreenWidth() {
		mMapView.getScaleControlViewHeight();
		int scaleControlWidth = mMapView.getScaleControlViewWidth();
		int mapLevel = mMapView.getMapLevel();
		DisplayMetrics metric = new DisplayMetrics();
		// 获取屏幕的尺寸 此metric代表该手机设备的分辨率  
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels;
		distance = width * mapLevel / (2 * scaleControlWidth);
		return distance;
	}
		
		
	/**
	 * Posts the centre and radius, then parses the list of nearby users. Province, city and
	 * district ids are always sent as 0 with anonymous headers.
	 */
	public void getPositions(double lat,double lng){
		distance = getScreenWidth();
		RequestParams params = new RequestParams();
		params.addHeader("cookie_sig", "");
		params.addHeader("cookie_uid", String.valueOf(0));
		params.addBodyParameter("distance", ""+distance);
		params.addBodyParameter("provinceId", "0");
		params.addBodyParameter("cityId", "0");
		params.addBodyParameter("districtId", "0");
		params.addBodyParameter("lng", ""+lng);
		params.addBodyParameter("lat", ""+lat);
		HttpUtils_2 utils = new HttpUtils_2();
		utils.configCurrentHttpCacheExpiry(5000);
		utils.configSoTimeout(10000);
		utils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.GET_POSITIONSV2, params,new RequestCallBack<String>() {
					private int num=0;
					@Override
					public void onFailure(HttpException error, String arg1) {
						IMUtils.showToast(getActivity(), "请求网络失败，请重试");
					}
					@Override
					public void onSuccess(ResponseInfo<String> result) {
						Log.i("getPositions", result.result);
						String resultStr=result.result;
						// A new list replaces the old one before parsing, so a failed parse leaves
						// it empty and any in-flight avatar loads for the old list are ignored.
						overlayList=new ArrayList<OverlayBean>();
						try {
							JSONObject resultObj=Send2ImServerUtils.JsonStoken(resultStr);
							boolean resultSuccess = resultObj.getBoolean("success");
							// The data array is read before success is checked; a missing array
							// throws, and the exception is caught below, so no profile request
							// follows.
							JSONArray dataArray = resultObj.getJSONArray("data");
							if (resultSuccess) {
								StringBuilder customerIds=new StringBuilder();
								num=dataArray.length();
								for (int i = 0; i < num; i++) {
									ob=new OverlayBean();
									JSONObject userLocInfoObj=dataArray.getJSONObject(i);
									Log.d("uid", userLocInfoObj.getString("userId"));
									ob.Lat=userLocInfoObj.getString("lat");
									ob.Lng=userLocInfoObj.getString("lng");
									ob.LatLng = new LatLng(Double.valueOf(ob.Lat), Double.valueOf(ob.Lng));
									ob.userId=userLocInfoObj.getString("userId");
									overlayList.add(ob);
									// Joins the user ids with "|", then adds the own uid. For
									// example, ids 5 and 7 with uid 42 give "5|7|42", and an empty
									// array gives "|42".
									if(i<num-1){
										customerIds.append(userLocInfoObj.getString("userId")+"|");
									}else if(i==(num-1)){
										customerIds.append(userLocInfoObj.getString("userId"));
									}
								}
								customerIds=customerIds.append("|").append(uid);
								getBaseProfile(customerIds.toString());
								LoggerManager.i(">>>overlaylist size in getPositions", overlayList.size());
								LoggerManager.i(">>>customerIds size in getPositions",customerIds.length());
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}
	
	
	
	
	/**
	 * Fetches profiles for a "|"-separated id list. It uses the session sig and uid when a sig is
	 * stored, or empty/0 headers otherwise.
	 */
	public void getBaseProfile(String customerIds) {
		RequestParams params = new RequestParams();
		if (sig.equals("")) {
			params.addHeader("cookie_sig", "");
			params.addHeader("cookie_uid", "0");
		} else {
			params.addHeader("cookie_sig", sig);
			params.addHeader("cookie_uid", ""+uid);
		}

		params.addBodyParameter("uids", customerIds);
		HttpUtils_2 utils = new HttpUtils_2();
		utils.configCurrentHttpCacheExpiry(5000);
		utils.configSoTimeout(10000);
		utils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.GET_BASE_PROFILE, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String arg1) {
						IMUtils.showToast(getActivity(), "请求网络失败，请重试");
					}
					@Override
					public void onSuccess(ResponseInfo<String> result) {
						Log.i("getBaseProfile", result.result);
						// Parses the response into a map of profiles. Each profile's avatar URI,
						// id and gender are copied into avatarUrlMap.
						UserBeanInfolist = TaskParse.getBaseProfile(result.result);
						 Iterator<UserBaseInfoBean> iterU=UserBeanInfolist.values().iterator(); 
						for (; iterU.hasNext();) {
							UserBaseInfoBean userBaseInfoBean = (UserBaseInfoBean) iterU
									.next();
							AvatarUriBean avatarUriBean=new AvatarUriBean();
							avatarUriBean.avatarUri=userBaseInfoBean.avatarUri;
							avatarUriBean.userId=""+userBaseInfoBean.uid;
							avatarUriBean.gen=userBaseInfoBean.gen;
							avatarUrlMap.put(""+userBaseInfoBean.uid, avatarUriBean);
						}
						// Users with no returned profile get a null avatarUriBean, so loadToBitmap
						// adds no marker for them.
						for (int i = 0; i < overlayList.size(); i++) {
							String uid=overlayList.get(i).userId;
							overlayList.get(i).avatarUriBean=avatarUrlMap.get(uid);
						}
						LoggerManager.i(">>>overlaylist.size in getBaseProfile",overlayList.size());
						// Old cluster items are cleared only after the new profiles arrive, so the
						// previous markers stay up while the requests run.
						recycleMarker();
						loadToBitmap();
						
					}
				});
		LoggerManager.i(">>>customerIds", customerIds.toString());
	}
    
	/**
	 * Starts one avatar load per user with profile data. Each result reaches showAllMarkersOnMap2
	 * asynchronously, in whatever order the loads finish.
	 */
	private void loadToBitmap(){
		// An empty URI or a failed load shows the default image. RGB_565 drops the alpha channel
		// and uses two bytes per pixel.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.default_img_man)
		.showImageOnFail(R.drawable.default_img_man)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		for (int i=0;i<overlayList.size();i++) {
			if (overlayList.get(i).avatarUriBean != null) {
				// Each load carries its user's index, so the face is marked at that user's
				// place whichever load finishes first; a failed load gets the default face.
				final int index = i;
				final List<OverlayBean> loadList = overlayList;
				ImageLoadingListener imageLoadingLis = new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String arg0, View arg1) {}
					@Override
					public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
						if (loadList == overlayList) {
							showAllMarkersOnMap2(index, null);
						}
					}
					@Override
					public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
						if (loadList == overlayList) {
							showAllMarkersOnMap2(index, arg2);
						}
					}

					@Override
					public void onLoadingCancelled(String arg0, View arg1) {
					}
				};
				// The avatar URI can arrive as the literal text "null". Such entries start no load
				// and are marked with the default face.
				if (overlayList.get(i).avatarUriBean != null
						&& !overlayList.get(i).avatarUriBean.avatarUri.equals("null")) {
					//显示人像
					String str = overlayList.get(i).avatarUriBean.avatarUri;
					ImageLoader.getInstance().loadImage(RegLogUtils.getScalingImgUrl(str,2), options,
							imageLoadingLis);
					} else {
						showAllMarkersOnMap2(index, null);
					}
				}
			}
	}
	
	/**
	 * Adds one cluster item for the user at markerIndex2, with its gender and loaded face, then
	 * reclusters. A null bitmap falls back to a drawable face.
	 */
	private void showAllMarkersOnMap2(int markerIndex2, Bitmap bitmap) {
		// markerIndex2 is the user's place in overlayList. The three clauses amount to
		// markerIndex2 >= overlayList.size().
		if ((markerIndex2 == overlayList.size() || markerIndex2 > overlayList.size() ||markerIndex2==overlayList.size())) {
			return;
		}
		final LatLng latLng = overlayList.get(markerIndex2).LatLng;
		viewPoint = LayoutInflater.from(getActivity()).inflate(
				R.layout.point, null);
		RoundedImageView iv = (RoundedImageView) viewPoint.findViewById(R.id.roundiv_point);
		ImageView iv_backpoint=(ImageView) viewPoint.findViewById(R.id.iv_backpoint);
		if (overlayList.get(markerIndex2).avatarUriBean!=null) {
			// Gender 1 gets the man background; 0 and any other value get the woman background.
			if (overlayList.get(markerIndex2).avatarUriBean.gen == 0) {
				iv_backpoint.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.point_woman));
			} else if (overlayList.get(markerIndex2).avatarUriBean.gen == 1) {
				iv_backpoint.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.point_man));
			} else {
				iv_backpoint.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.point_woman));
			}
			if (bitmap!=null) {
				iv.setImageBitmap(bitmap);
			} else {
				iv.setImageDrawable(getResources().getDrawable(
						R.drawable.point_man));
			}
			// Renders the point view to a bitmap. The cluster item itself is built from only the
			// position, gender and face; uid and uri are passed as empty strings.
			bdOverlay = BitmapDescriptorFactory
					.fromBitmap(getViewBitmap(viewPoint));
			
			if (bdOverlay!=null) {
				OverlayOptions ooO = new MarkerOptions().position(latLng)
						.icon(bdOverlay).zIndex(14);
				MyItem myItem = new MyItem(latLng,"","",overlayList.get(markerIndex2).avatarUriBean.gen, bitmap);
				mClusterManager.addItem(myItem);
				mMapView.refreshDrawableState();
				// Reclusters after each added item, so the clusters update while avatars are still
				// loading.
				mClusterManager.cluster();
				mMapView.refreshDrawableState();
			}
			
			if (markerIndex2==overlayList.size()-1) {
			}
			if (markerIndex2==overlayList.size()) {
				MapStatus ms =new  MapStatus.Builder().zoom(15).build();
				mBaiduMap.animateMapStatus( MapStatusUpdateFactory.newMapStatus(ms));
			}
		}
	}
	
	
	/**
	 * Draws a detached view to a bitmap. Measuring with UNSPECIFIED gives the view its natural
	 * size, and layout places it at the origin before the drawing cache is built.
	 */
	private Bitmap getViewBitmap(View addViewContent) {
		addViewContent.setDrawingCacheEnabled(true);
		addViewContent.measure(
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		addViewContent.layout(0, 0, addViewContent.getMeasuredWidth(),
				addViewContent.getMeasuredHeight());
		addViewContent.buildDrawingCache();
		Bitmap cacheBitmap = addViewContent.getDrawingCache();
		Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);
		return bitmap;
	}
	/**
	 * 清除所有Overlay
	 * 
	 */
	public void clearOverlay(View view) {
		// Removes every overlay from the map, including the own-position marker.
		mBaiduMap.clear();
	}

	/**
	 * The view argument is ignored.
	 */
	public void resetOverlay(View view) {
		clearOverlay(null);
	}

	
	
	/**
	 * 定位SDK监听函数
	 */
	class MyLocationListenner implements BDLocationListener {
		/**
		 * Handles fixes from the location client started by getLocation, by a city pick, or by the
		 * locate button.
		 */
		@Override
		public void onReceiveLocation(BDLocation location) {
			markerIndex1=0;
			
			// map view 销毁后不再处理新接收的位置
			if (mMapView == null)
				return;
			else {
				// Removes the previous own-position marker so that only one is shown.
				if (mMarkerMy!=null) {
					mMarkerMy.remove();					
				}
				cityInfo=LeftHandActivity.getCityInfo();
				location_name.setText(cityInfo.getCity_name());
				// Uses GPS coordinates when the picked city matches the stored one. Otherwise it
				// uses the shared city's stored coordinates, which fail to parse if they are null
				// or not numeric.
				if (isCityPosition) {
					lat=location.getLatitude();
					lng=location.getLongitude();
				}else {
					lat=Double.parseDouble(cityInfo.getLat());
					lng=Double.parseDouble(cityInfo.getLng());
				}
				latlng = new LatLng(lat,lng);
				LoggerManager.i("<<<<locate"+String.valueOf(lat)+":"+String.valueOf(lng));
				
				OverlayOptions ooMy = new MarkerOptions().position(new LatLng(lat, lng))
						.icon(bdMine).zIndex(0).draggable(true);
			    // The own marker uses zIndex 0 and setToTop to keep it above the user markers.
			    mMarkerMy = (Marker) (mBaiduMap.addOverlay(ooMy));
			    mMarkerMy.setToTop();
				
				// Stops after one fix; the next start comes from a city pick or the locate button.
				mLocClient.stop();
				LoggerManager.i(">>>onReceive",location.getLatitude()+":::"+location.getLongitude());
				getPositions(lat, lng);
				mMapView.refreshDrawableState();
				
				// Pans to the fix only on the first fix, or on every fix while isCityPosition is
				// set.
				if (isFirstLoc) {
					isFirstLoc = false;
					pt = new LatLng(lat, lng);
					MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(pt);
					mBaiduMap.animateMapStatus(u);
				}
				if (isCityPosition) {
					pt = new LatLng(lat, lng);
					MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(pt);
					mBaiduMap.animateMapStatus(u);
				}
			}
		}
	}
	
	
	
	
	@Override
	public void onPause() {
		super.onPause();
		// Forwards each lifecycle call to the MapView, and stops location updates on destroy.
		mMapView.onPause();
	}
	@Override
	public void onResume() {
		super.onResume();
		mMapView.onResume();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
		if (mLocClient!=null) {
			mLocClient.stop();
		}
	}
	
	/**
	 * A cluster item that holds a user's position, gender and optional loaded face; the cluster
	 * manager asks it for its marker icon.
	 */
	public class MyItem implements ClusterItem {
		private final LatLng mPosition;
		private	String mUid;
		private String mUri;
		private int mGen;
		private Bitmap bitmap;
		public MyItem(LatLng latLng,String uid,String uri,int gen) {
			mPosition = latLng;
			mUid=uid;
			mUri=uri;
			mGen=gen;
		}
		public MyItem(LatLng latLng,String uid,String uri,int gen,Bitmap bitmap) {
			mPosition = latLng;
			mUid=uid;
			mUri=uri;
			mGen=gen;
			this.bitmap=bitmap;
		}
		public int getmGen() {
			return mGen;
		}
		public Bitmap getBitmap() {
			return bitmap;
		}
		public void setBitmap(Bitmap bitmap) {
			this.bitmap = bitmap;
		}
		@Override
		public LatLng getPosition() {
			return mPosition;
		}

		/**
		 * Builds a new marker icon on each call. Gender 0 or 1 picks the matching background and
		 * default face, another value keeps the layout's own images, and a loaded bitmap replaces
		 * the face.
		 */
		@Override
		public BitmapDescriptor getBitmapDescriptor() {
			View viewPoint = LayoutInflater.from(
					getActivity()).inflate(R.layout.point, null);
			RoundedImageView iv = (RoundedImageView) viewPoint
					.findViewById(R.id.roundiv_point);
			ImageView iv_backpoint = (ImageView) viewPoint
					.findViewById(R.id.iv_backpoint);
			if (mGen == 0) {
				iv_backpoint.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.point_woman));
				iv.setImageDrawable(getResources().getDrawable(
						R.drawable.default_img_woman));
			} else if (mGen == 1) {
				iv_backpoint.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.point_man));
				iv.setImageDrawable(getResources().getDrawable(
						R.drawable.default_img_man));
			}
			if(bitmap!=null){
				iv.setImageBitmap(bitmap);
			}
			return BitmapDescriptorFactory.fromView(viewPoint);
		}
	}

	@Override
	public void onClick(View v) {
		// The city picker uses request code 1, the screening screen 2, and the honor roll screen
		// expects no result.
		switch (v.getId()) {
		case R.id.home_location:
			intent=new Intent(getActivity(),CitySelActivity.class);
			startActivityForResult(intent, 1);
			break;
		case R.id.home_screening:
			intent=new Intent(getActivity(),SkillActivity.class);
			startActivityForResult(intent, 2);
			break;
		case R.id.home_honor:
			intent=new Intent(getActivity(),ActivityHonorRichRoll.class);
			startActivity(intent);
			break;
		case R.id.btn_location:
			Log.d("loc", "你点的是定位");
			mBaiduMap.setMyLocationEnabled(true);
			// Unregisters the previous button listener, so at most one is attached.
			// MyLocationListenner stays registered and also gets this fix.
			if (btnLocListener!=null) {
				mLocClient.unRegisterLocationListener(btnLocListener);
			}
			// Moves the map to the fix at zoom 15 without animation, shows the fix's city name,
			// and stops the client after the first fix.
			btnLocListener = new BDLocationListener() {
				@Override
				public void onReceiveLocation(BDLocation arg0) {
					location_name.setText(arg0.getCity());
	 				LatLng cenpt=new LatLng(arg0.getLatitude(), arg0.getLongitude());
	 				MapStatus  mMapStatus=new MapStatus.Builder().target(cenpt).zoom(15).build();
	 				MapStatusUpdate mMapStatusUpdate=MapStatusUpdateFactory.newMapStatus(mMapStatus);
	 				mBaiduMap.setMapStatus(mMapStatusUpdate);
					mLocClient.stop();
				}
			};
			mLocClient.registerLocationListener(btnLocListener);
			LocationClientOption  option=new LocationClientOption();
			option.setOpenGps(true);// 打开gps
			option.setCoorType("bd09ll"); // 设置坐标类型
			option.setScanSpan(1000);
			mLocClient.setLocOption(option);
			mLocClient.start();
			break;
		default:
			break;
		}
		
	}
}
