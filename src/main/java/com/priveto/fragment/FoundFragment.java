/*
 * Shows a pull-to-refresh list of tasks near a chosen city, plus a filter popup, and loads each
 * page through a chain of four POST requests. The first request sends the city coordinates and
 * filter ids and gets back order ids with distances. Its success handler saves the '|'-joined ids
 * and starts the second request, which fetches a page of tasks; the third fetches the creators'
 * base profiles and the fourth their grades. Only the fourth handler attaches all three results to
 * each task and then either replaces the list or, after a pull-up, appends to it. cityInfo,
 * isCityPosition, the filter ids and pageNo are shared fields: city selection, the popup and the
 * refresh callbacks change them, and the requests read them.
 */
package com.priveto.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.priveto.adapter.FoundTaskAdapter;
import com.priveto.adapter.ScreeningAmountAdapter;
import com.priveto.adapter.ScreeningCategoryConfigAdapter;
import com.priveto.adapter.ScreeningDistanceAdapter;
import com.priveto.bean.CategoryBean;
import com.priveto.bean.CityInfoBean;
import com.priveto.bean.FoundTaskBean;
import com.priveto.bean.ScreeningAmountBean;
import com.priveto.bean.ScreeningCategoryConfigBean;
import com.priveto.bean.ScreeningDistanceBean;
import com.priveto.bean.TaskWallBean;
import com.priveto.bean.UserBaseInfoBean;
import com.priveto.bean.UserGradeBean;
import com.priveto.letterlist.CitySelActivity;
import com.priveto.listener.MyTaskRecordListener;
import com.priveto.neturl.JavaHttpUrl;
import com.priveto.parse.TaskParse;
import com.priveto.utils.IMUtils;
import com.priveto.utils.LoggerManager;
import com.priveto.utils.MyApplication;
import com.priveto.utils.SharedApplication;
import com.priveto.utils.SharedPreferencesUtils;
import com.priveto.view.CustomWarpViewPager;
import com.priveto.zhand.ActivityChooseExecutor;
import com.priveto.zhand.ActivityHonorRichRoll;
import com.priveto.zhand.ActivityReleaseTaskFirstStep;
import com.priveto.zhand.FriendDataActivity;
import com.priveto.zhand.LeftHandActivity;
import com.priveto.zhand.R;
import com.priveto.zhand.TaskConduceOrComplete;
import com.priveto.zhand.TaskDatilsActivity;
import com.priveto.zhand.util.ProgressDialogUtil;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Serves as the click listener for the header buttons and as the item listener for the task list;
 * registerListener wires both once init has looked the views up.
 */
public class FoundFragment extends Fragment implements OnItemClickListener,OnClickListener {
	private PullToRefreshListView mListView;
	private LinearLayout selLocation;
	private ImageView screening;
	private ImageView honor;
	private ImageView home_log;
	private TextView location_name;
	/**
	 * Holds the latest page parsed by the second request. The fourth handler fills in each entry's
	 * profile, grade and wall data before copying the entries into add_data_list.
	 */
	private List<FoundTaskBean> TaskBeanList;
	/**
	 * Creator profiles from the third request, keyed by the integer uid that the fourth handler
	 * gets by parsing each task's creatBy.
	 */
	private Map<Integer, UserBaseInfoBean> UserBeanInfolist;
	private Map<Integer, UserGradeBean> userGrade;
	/**
	 * Rebuilt by every first request. It maps each orderId to the TaskWallBean holding that
	 * order's dis value, which is looked up again when a page is assembled.
	 */
	private Map<String, TaskWallBean> taskWallList;
	/**
	 * Backing list of the task adapter. A first-page load clears and refills it and a pull-up
	 * appends to it; failure handlers rebind it, so rows already shown stay visible.
	 */
	private List<FoundTaskBean> add_data_list=new ArrayList<FoundTaskBean>();
	private FoundTaskAdapter adapter;
	/**
	 * Number of the last page appended. The first request resets it to 1, and only the append path
	 * of the fourth handler raises it.
	 */
	private int pageNo=1;
	private CityInfoBean cityInfo;
	/**
	 * Every request sends these two as the cookie_sig and cookie_uid headers; an empty sig sends
	 * the uid "0" instead.
	 */
	private String sig;
	private int uid;
	private ViewPager adViewPager;
	private int currentItem = 0;// 当前图片的索引号
	private Intent intent;
	private RelativeLayout found_title;
	private TextView screening_distance;
	private TextView screening_money;
	private TextView screening_type;
	private ImageView screening_distance_img;
	private ImageView screening_money_img;
	private ImageView screening_type_img;
	private PopupWindow popupWindow;
	private View popView;
	private List<View> viewList;
	private CustomWarpViewPager viewPager;
	private ScreeningDistanceAdapter distanceAdapter;
	private ScreeningAmountAdapter amountAdapter;
	private ScreeningCategoryConfigAdapter categoryConfigAdapter;
	private List<ScreeningDistanceBean> screeningDistanceList = new ArrayList<ScreeningDistanceBean>();
	private List<ScreeningAmountBean> screeningAmountList = new ArrayList<ScreeningAmountBean>();
	private List<ScreeningCategoryConfigBean> screeningCategoryConfigList = new ArrayList<ScreeningCategoryConfigBean>();
	/**
	 * Filter ids picked in the popup. They persist across popups but are sent only when the ok
	 * button is pressed; a null id is sent as "0".
	 */
	private String screeningDistanse=null;
	private String screeningMoney=null;
	private String screeningType=null;
	//定位
	LocationClient mLocClient;
	/**
	 * True while the list follows the stored located position. getCityPosition reloads cityInfo
	 * from preferences only while this is set, and the first request sends coordsType 0 for true
	 * and 1 for false.
	 */
	private boolean isCityPosition=true;
	private TextView home_screening_ok;
	/**
	 * Row index picked in each filter list. New adapters receive it, so a reopened popup
	 * highlights the earlier choice.
	 */
	private int distancePosition=0;
	private int amountPosition=0;
	private int categoryConfigPosition=0;
	/**
	 * Inflated once and kept, so a re-created view reuses the same layout and the header is never
	 * added a second time.
	 */
	private View foundView;
	private View headerView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (foundView == null) {
			foundView = inflater.inflate(R.layout.activity_found_list, null);
		}

		MyApplication.getInstance().addActivity(getActivity());
		// init must run before addHeadView and registerListener, because both use mListView and
		// the other views that init looks up.
		init();
		if (headerView == null) {
			addHeadView();
		}

		boolean netFlag =IMUtils.isNetworkAvailable(getActivity());	
		// sig must be assigned before getScreeningCondition below, since every request calls
		// sig.equals and the field is null until this line.
		sig=SharedPreferencesUtils.getString(getActivity(), "sig","");
		uid=SharedPreferencesUtils.getInteger(getActivity(), "uid",0);
		if (netFlag == false) {
			IMUtils.showToast(getActivity(),
					"没有网络连接，请检查网络");
		}else {
			// With a network the adapter list starts out empty. Without one, only a toast is shown
			// and the existing list is kept.
			add_data_list=new ArrayList<FoundTaskBean>();
		}
		home_log.setVisibility(View.VISIBLE);
		getScreeningCondition();// 获取筛选条件
		// LeftHandActivity holds the city shared with other screens. When it has none yet, the
		// stored located position, or the fallback city, is used and published there by
		// setCityInfo.
		if(LeftHandActivity.getCityInfo()!=null){
			cityInfo=LeftHandActivity.getCityInfo();
		}else{
			getCityPosition();
		}
		registerListener();
		return foundView;
	}

	//添加头部
	public void addHeadView(){
		// The header is inflated against the refreshable list with attachToRoot false, then given
		// list layout params so it fills the width and wraps its height.
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		headerView =getLayoutInflater(getArguments()).inflate(R.layout.found_head, mListView,false);
	    headerView.setLayoutParams(layoutParams);
	    ListView lv = mListView.getRefreshableView();
	    lv.addHeaderView(headerView);
	}

	// 初始化
	public void init() {
		mListView = (PullToRefreshListView) foundView.findViewById(R.id.found_view);
		selLocation = (LinearLayout) foundView.findViewById(R.id.home_location);
		screening = (ImageView) foundView.findViewById(R.id.home_screening);
		honor = (ImageView) foundView.findViewById(R.id.home_honor);
		home_log = (ImageView) foundView.findViewById(R.id.home_log);
		location_name = (TextView) foundView.findViewById(R.id.home_loc_name);
		found_title=(RelativeLayout) foundView.findViewById(R.id.found_title);
		home_screening_ok = (TextView) foundView.findViewById(R.id.home_screening_ok);
		// A fresh CityInfoBean is created on every call; onCreateView then replaces it or fills it
		// right afterwards.
		cityInfo=new CityInfoBean();
	}

	// 获取城市位置并赋值
		private void getCityPosition() {
			// After the user picks another city in CitySelActivity this flag is false, so
			// refreshes, resumes and hide changes keep the chosen cityInfo instead of reverting to
			// the stored position.
			if(isCityPosition){
					String lat=SharedPreferencesUtils.getString(getActivity(),"lat","");
					String lng=SharedPreferencesUtils.getString(getActivity(),"lng","");
					String city=SharedPreferencesUtils.getString(getActivity(),"city","");
					int cityId=SharedPreferencesUtils.getInteger(getActivity(),"cityId",0);
					int provinceId=SharedPreferencesUtils.getInteger(getActivity(),"provinceId",0);
					setCityInfo(cityId,provinceId,city,lat,lng);
			}
			
		}
		
		private void setCityInfo(int cityId,int provinceId,String cityName,String lat,String lng){
			// The fixed fallback city is used when provinceId is 0 or when the name or either
			// coordinate is empty; a cityId of 0 on its own does not trigger it. Both branches set
			// district to 0.
			if(provinceId==0||TextUtils.isEmpty(lat)||TextUtils.isEmpty(lng)||TextUtils.isEmpty(cityName)){//没有获取到定位
				cityInfo.setCity_id(3);
				cityInfo.setCity_name("北京市");
				cityInfo.setLat("39.929986");
				cityInfo.setLng("116.395645");
				cityInfo.setProvince_id(2);
				cityInfo.setDistrict(0);
			}else{
				cityInfo.setCity_id(cityId);
				cityInfo.setCity_name(cityName);
				cityInfo.setLat(lat);
				cityInfo.setLng(lng);
				cityInfo.setProvince_id(provinceId);
				cityInfo.setDistrict(0);
			}
			// Publishing the bean makes LeftHandActivity.getCityInfo return it on the next
			// onCreateView or onResume.
			LeftHandActivity.setCityInfo(cityInfo);
		}
	// 注册事件
	public void registerListener() {
		mListView.setOnItemClickListener(this);
		selLocation.setOnClickListener(this);
		screening.setOnClickListener(this);
		honor.setOnClickListener(this);
		home_screening_ok.setOnClickListener(this);
		// BOTH turns on pull-down, which reloads the first page, and pull-up, which fetches the
		// next page.
		mListView.setMode(Mode.BOTH);
		mListView.setShowIndicator(false);
		mListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						LoggerManager.i("onPullDownToRefresh");
						// An open filter popup is closed first and the icon and ok button are
						// swapped back, the same way the other dismissal paths do it.
						if(popupWindow != null && popupWindow.isShowing()){
							screening.setVisibility(View.VISIBLE);
							home_screening_ok.setVisibility(View.GONE);		
							popupWindow.dismiss();
						}
						// 重置筛选条件
						CategoryBean.setCategory(null);
						CategoryBean.setShowType(null);
						getCityPosition();
						location_name.setText(cityInfo.getCity_name());
						if (refreshView.getState() == PullToRefreshBase.State.REFRESHING
								|| refreshView.getState() == PullToRefreshBase.State.MANUAL_REFRESHING) {
							// The logo stays hidden while refreshing; the request handlers show it
							// again when they finish.
							home_log.setVisibility(View.INVISIBLE);
						} 
						// refreshFlag false makes the fourth handler replace the list rather than
						// append to it.
						mapControllerSelectTaskOrderWall(null,null,null, false);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						LoggerManager.i("onPullUpToRefresh");
						// Pull-up reuses the ids saved by the last successful first request.
						// The next page is asked for and pageNo is raised once it has loaded; each
						// first-page load sets it back to 1, so the first pull-up after it asks for page 2.
						String orderId=SharedPreferencesUtils.getString(getActivity(),"MapOrderId","");
						taskOrderSelectTaskOrderWall(orderId,pageNo+1, true);
					}				
				});
		mListView.getRefreshableView().setOnScrollListener(
				new AbsListView.OnScrollListener() {

					@Override
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {
						
					}

					@Override
					@SuppressLint("ResourceAsColor")
					public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {
						// The title background is cleared when item 1 is the first visible item
						// and turned white when item 2 is; any other first item leaves it
						// unchanged.
						if(firstVisibleItem==1){
							found_title.setBackgroundResource(0);
						}else if(firstVisibleItem==2){
							found_title.setBackgroundResource(R.color.white);
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_location:// 跳转到选择城市界面
			intent = new Intent(getActivity(), CitySelActivity.class);
			// onActivityResult tests resultCode 1, not this request code.
			startActivityForResult(intent, 1);
			break;
		case R.id.home_screening:// 弹出popWindow
			// Opening the popup swaps the filter icon for the ok button; every path that dismisses
			// the popup swaps them back.
			screening.setVisibility(View.GONE);
			home_screening_ok.setVisibility(View.VISIBLE);
			screeningTaskPopupWindow();
			break;
		case R.id.home_screening_ok:
			if(popupWindow.isShowing()){
				popupWindow.dismiss();
			}
			// Sends the held filter ids with refreshFlag false, so the filtered first page
			// replaces the list.
			mapControllerSelectTaskOrderWall(screeningDistanse,screeningMoney,screeningType, false);
			screening.setVisibility(View.VISIBLE);
			home_screening_ok.setVisibility(View.GONE);
			popupWindow.dismiss();
			break;
		case R.id.home_honor:// 跳转到荣耀榜界面
			intent = new Intent(getActivity(),ActivityHonorRichRoll.class);
			startActivity(intent);
			break;
		}
	}

	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only resultCode 1 is handled, whatever the request code. A picked city whose name
		// contains the stored located city name switches back to following the located position.
		if (resultCode == 1) {
			Bundle bundle = data.getExtras();
			String cityName = bundle.getString("name");
			String cityId = bundle.getString("cityid");
			String provinceId = bundle.getString("provinceid");
			String coordinate = bundle.getString("coordinate");// 默认城市没有坐标
			// The coordinate is read as "x,y", with x as longitude and y as latitude: "a,b" passes
			// lat b and lng a. Any other number of parts, or no coordinate at all, passes empty
			// strings, which leads to the fallback city in setCityInfo.
			String[] splitCity = coordinate == null ? new String[0] : coordinate.split(",");
			String locatedCity = SharedPreferencesUtils.getString("city", "");
			if (!TextUtils.isEmpty(cityName) && !TextUtils.isEmpty(locatedCity) && cityName.contains(locatedCity)) {
				// Only the label changes here. Now that isCityPosition is true, the next
				// getCityPosition call restores cityInfo from preferences.
				isCityPosition=true;
				location_name.setText(cityName);
			} else {
				isCityPosition=false;
				int cityid;
				if(cityId!= null && TextUtils.isDigitsOnly(cityId)){//不为空,且为数字才能取整数
					cityid=Integer.valueOf(cityId);
				}else{
					cityid=0;
				}
				int provinceid;
				if(provinceId!= null && TextUtils.isDigitsOnly(provinceId)){//不为空,且为数字才能取整数
					provinceid=Integer.valueOf(provinceId);
				}else{
					provinceid=0;
				}
				setCityInfo(cityid,provinceid,cityName,splitCity.length==2?splitCity[1]:"",splitCity.length==2?splitCity[0]:"");
				// The label shows the picked name even when setCityInfo stored the fallback city
				// instead.
				location_name.setText(cityName);
			}
		}
	}

	/**
	 * Fragment does not call this itself. It returns false for every key, and on back it calls
	 * exit on MyApplication first.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			MyApplication.getInstance().exit();
		}
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		new MyTaskRecordListener();
		// Rows below position 2 are ignored; the found_head header added in addHeadView is one of
		// them.
		if (position >=2) {
			if(popupWindow != null && popupWindow.isShowing()){
				screening.setVisibility(View.VISIBLE);
				home_screening_ok.setVisibility(View.GONE);		
				popupWindow.dismiss();
			}
			// Task data is read back from hidden TextViews in the clicked row, not from
			// add_data_list.
			TextView orderId = (TextView) view.findViewById(R.id.tv_orderid);
			TextView uName = (TextView) view.findViewById(R.id.found_name);
			TextView avatarUri = (TextView) view.findViewById(R.id.td_avatarUri);
			TextView isIdentityConfirmed = (TextView) view.findViewById(R.id.isIdentityConfirmed);
			TextView creatBy = (TextView) view.findViewById(R.id.task_createBy);
			TextView status =  (TextView) view.findViewById(R.id.task_status);
			int taskStatus ;
			if(status.getText().toString()!=null){
				// The status text must be numeric, because Integer.valueOf throws on anything
				// else.
				taskStatus=Integer.valueOf(status.getText().toString());
			}else{
				taskStatus=0;
			}
			// Status 30 to 200 inclusive opens TaskConduceOrComplete for any user. Otherwise, on
			// the user's own task, status 1 opens the first release step, status 10 opens executor
			// choice and other values do nothing; anyone else's task opens the detail page. For
			// example, status 10 on one's own task opens ActivityChooseExecutor, while on another
			// user's task it opens TaskDatilsActivity.
			if(taskStatus>=30&&taskStatus<=200){
				intent = new Intent(getActivity(), TaskConduceOrComplete.class);
				intent.putExtra("orderId", orderId.getText().toString());
				startActivity(intent);
			}else{
				// The creator is compared as a string against SharedApplication.uid, not against
				// the uid field read from preferences.
				if(creatBy.getText().toString()!=null && creatBy.getText().toString().equals(String.valueOf(SharedApplication.uid))){
					
					switch (taskStatus) {
					case 1:
						intent = new Intent(getActivity(),ActivityReleaseTaskFirstStep.class);
						intent.putExtra("orderId", orderId.getText().toString());
						startActivity(intent);
						break;
					case 10:
						  intent=new Intent(getActivity(),ActivityChooseExecutor.class);
						   intent.putExtra("orderId", orderId.getText().toString());
	               		 startActivity(intent);
						break;
					default:
						break;
					}
					
				}else{
					// The detail screen receives the order id plus the creator's name, avatar and
					// identity flag, all read from the row.
					intent = new Intent(getActivity(), TaskDatilsActivity.class);
				intent.putExtra("orderId", orderId.getText().toString());
				intent.putExtra("orderName", uName.getText().toString());
				intent.putExtra("avatarUri",
						avatarUri.getText().toString());
				intent.putExtra("isIdentityConfirmed",
						isIdentityConfirmed.getText().toString());
				startActivity(intent);					
				}

			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	//第一个接口
	public void mapControllerSelectTaskOrderWall(String screeningDistanse,String screeningMoney,String screeningType,final boolean refreshFlag){
		Log.i("开始接口拉取", System.currentTimeMillis()+"");
		// The title starts transparent for each load and onScroll changes it again as the list
		// moves.
		found_title.setBackgroundResource(0);
		RequestParams params = new RequestParams();
		if (sig.equals("")) {
			params.addHeader("cookie_sig", "");
			params.addHeader("cookie_uid", "0");
		} else {
			params.addHeader("cookie_sig", sig);
			params.addHeader("cookie_uid", uid + "");
		}
		params.addBodyParameter("lat", cityInfo.getLat());
		params.addBodyParameter("lng", cityInfo.getLng());
		// Each filter sent as null becomes "0" in the request.
		if (screeningDistanse != null) {
			params.addBodyParameter("distanceId", screeningDistanse);
		} else {
			params.addBodyParameter("distanceId", "0");
		}
		if (screeningMoney != null) {
			params.addBodyParameter("amountId", screeningMoney);
		} else {
			params.addBodyParameter("amountId", "0");
		}
		if (screeningType != null) {
			params.addBodyParameter("categoryId", screeningType);
		} else {
			params.addBodyParameter("categoryId", "0");
		}
		int coordsType=0;//true就传0，false就传1
		if(!isCityPosition){
			coordsType=1;
		}
		params.addBodyParameter("provinceId", cityInfo.getProvince_id()+"");
		params.addBodyParameter("cityId", cityInfo.getCity_id()+"");
		params.addBodyParameter("district", cityInfo.getDistrict()+"");
		params.addBodyParameter("showType", "0");
		params.addBodyParameter("coordsType", coordsType+"");
		
		HttpUtils_2 utils = new HttpUtils_2();
		// Every request uses a 10 s socket timeout. The cache expiry is 5 s here and 10 s for the
		// second request.
		utils.configCurrentHttpCacheExpiry(5000);
		utils.configSoTimeout(10000);
		utils.send(HttpMethod.POST, JavaHttpUrl.SELECT_TASK_ORDERWALLV2, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String arg1) {
						ProgressDialogUtil.stopProgressDialog();
						// On failure the current add_data_list is rebound, so rows already shown
						// stay. The toast depends on the cause's text: ConnectException and
						// ConnectTimeoutException each have a message, any other cause shows
						// nothing, and a missing cause shows the generic message.
						adapter = new FoundTaskAdapter(SharedApplication.mContext, add_data_list,handler);
						mListView.setAdapter(adapter);
						mListView.onRefreshComplete();
						home_log.setVisibility(View.VISIBLE);
					   if(error.getCause() != null){
						   Throwable th=error.getCause();
							if(th.toString().contains("ConnectException")){
								IMUtils.showToast(SharedApplication.mContext, "断网了!");
							}else if(th.toString().contains("ConnectTimeoutException")){
								IMUtils.showToast(SharedApplication.mContext, "超时了!");
							}
					   }else{
						   IMUtils.showToast(getActivity(), "网络异常！");
					   }
					}

					@Override
					public void onSuccess(ResponseInfo<String> result) {
						// Replaced on every first request, so wall data always matches the latest
						// id list.
						taskWallList=new HashMap<String,TaskWallBean>();
						try {
							JSONTokener jsonTokener = new JSONTokener(result.result);
							JSONObject resultObj = (JSONObject)jsonTokener.nextValue();
							boolean state = resultObj.getBoolean("success");
							if(state){
								JSONArray dataArr = resultObj.getJSONArray("data");
								StringBuffer sb1=new StringBuffer();
								Log.i("dataArrlength", dataArr.length() + "");
								// Ids are joined with '|' and no trailing separator: ids 7, 9 and
								// 12 give "7|9|12".
								for(int i = 0 ; i < dataArr.length() ;i++){
									TaskWallBean task=new TaskWallBean();
									JSONObject	dataObj = dataArr.getJSONObject(i);
									String	orderId = dataObj.getString("orderId");
									task.orderId=orderId;
									task.dis=dataObj.getInt("dis");
									if(i<dataArr.length()-1){
										sb1.append(orderId + "|");
									}else{
										sb1.append(orderId);
									}
									taskWallList.put(orderId, task);
								}
								 Log.i("length", sb1.toString().length() + "     ");
								 // A non-empty id string is saved under MapOrderId for later
								 // pull-ups, and page 1 is requested with it. An empty result
								 // binds an adapter over a new empty list and leaves add_data_list
								 // itself untouched.
								 if(sb1.toString().length()>0){
									 SharedPreferencesUtils.saveString(getActivity(), "MapOrderId", sb1.toString());
									 pageNo=1;
									  taskOrderSelectTaskOrderWall(sb1.toString(),1,refreshFlag);
		                           }else{
		                        	   home_log.setVisibility(View.VISIBLE);
		                        	   adapter = new FoundTaskAdapter(getActivity(),new ArrayList<FoundTaskBean>(), handler);
		      						   mListView.setAdapter(adapter);
		      						   mListView.onRefreshComplete();
		      						   ProgressDialogUtil.stopProgressDialog();
		                           }
							}else{
								// A response with success false only stops the spinner and the
								// refresh; the list keeps its rows.
								ProgressDialogUtil.stopProgressDialog();
								mListView.onRefreshComplete();
								home_log.setVisibility(View.VISIBLE);
							}
						} catch (Exception e) {
							  // Parse errors, such as a missing success or data key, are handled
							  // the same way as an unsuccessful response.
							  ProgressDialogUtil.stopProgressDialog();		
							  mListView.onRefreshComplete();
							  home_log.setVisibility(View.VISIBLE);
							e.printStackTrace();
					     	}
						}
		});
	}
	
	//第二个接口
	public void taskOrderSelectTaskOrderWall( String orderIds,int pageNo,final boolean refreshFlag){
		// The pageNo parameter hides the field, and this method leaves the field unchanged. The
		// full id string is sent each time; only pageNo differs between pages.
		RequestParams params = new RequestParams();
		if (sig.equals("")) {
			params.addHeader("cookie_sig", "");
			params.addHeader("cookie_uid", "0");
		} else {
			params.addHeader("cookie_sig", sig);
			params.addHeader("cookie_uid", uid + "");
		}
		Log.i("pageNo", pageNo+"");
	    Log.i("orderIds", orderIds+"");
		params.addBodyParameter("pageNo", pageNo+"");
		params.addBodyParameter("orderIds",orderIds);
		HttpUtils_2 utils = new HttpUtils_2();
		utils.configCurrentHttpCacheExpiry(10000);
		utils.configSoTimeout(10000);
		utils.send(HttpMethod.POST, JavaHttpUrl.MAP_AFTER_SELECT_TASK_ORDER_WALL, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String arg1) {
						   //执行第二个接口加载失败
						  ProgressDialogUtil.stopProgressDialog();		
						  mListView.onRefreshComplete();
						  adapter = new FoundTaskAdapter(getActivity(),add_data_list, handler);
		      			  mListView.setAdapter(adapter);
						   home_log.setVisibility(View.INVISIBLE);
						   if(error.getCause() != null){
							   Throwable th=error.getCause();
								if(th.toString().contains("ConnectException")){
									IMUtils.showToast(getActivity(), "断网了!");
								}else if(th.toString().contains("ConnectTimeoutException")){
									IMUtils.showToast(getActivity(), "超时了!");
								}
						   }else{
							   IMUtils.showToast(getActivity(), "连接失败，请检查网络");
						   }				
					}

					@Override
					public void onSuccess(ResponseInfo<String> result) {
						// TaskBeanList is replaced here and read again by the fourth handler.
						// Creator uids are joined in task order with duplicates kept: creators 5,
						// 8 and 5 give "5|8|5".
						TaskBeanList = TaskParse.getData(result.result);
						 StringBuffer uids=new StringBuffer();
						 for (int i = 0; i < TaskBeanList.size(); i++) {
							 String uid=TaskBeanList.get(i).creatBy;
							if (i < TaskBeanList.size( ) -1) {
								uids.append(uid + "|");
							} else {
								uids.append(uid);
							}
						}
							getBaseProfile(uids.toString(), refreshFlag);				
					}   
				});
	}
	
	//第三个接口
	public void getBaseProfile(String customerIds, final boolean refreshFlag){
		// Third request: sends the '|'-joined creator uids and passes the returned profiles on to
		// the grade request.
		RequestParams params = new RequestParams();
		if (sig.equals("")) {
			params.addHeader("cookie_sig", "");
			params.addHeader("cookie_uid", "0");
		} else {
			params.addHeader("cookie_sig", sig);
			params.addHeader("cookie_uid", uid + ""); 
		}
		params.addBodyParameter("uids", customerIds);
		HttpUtils_2 utils = new HttpUtils_2();
		utils.configCurrentHttpCacheExpiry(5000);
		utils.configSoTimeout(10000);
		utils.send(HttpMethod.POST, JavaHttpUrl.GET_BASE_PROFILE, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String arg1) {
						ProgressDialogUtil.stopProgressDialog();
						adapter = new FoundTaskAdapter(getActivity(),add_data_list, handler);
						mListView.setAdapter(adapter);
						mListView.onRefreshComplete();
						home_log.setVisibility(View.INVISIBLE);
					   if(error.getCause() != null){
						   Throwable th=error.getCause();
							if(th.toString().contains("ConnectException")){
								IMUtils.showToast(getActivity(), "断网了!");
							}else if(th.toString().contains("ConnectTimeoutException")){
								IMUtils.showToast(getActivity(), "超时了!");
							}
					   }else{
						   IMUtils.showToast(getActivity(), "连接失败，请检查网络");
					   }
					}

					@Override
					public void onSuccess(ResponseInfo<String> result) {
						// Each profile's uid is joined into the next request. Counting i up to the
						// map size puts '|' after every id except the last, and the order follows
						// the map's iteration.
						UserBeanInfolist = TaskParse.getBaseProfile(result.result);
						StringBuilder customerIds = new StringBuilder();
						int i=0;
						for (Iterator<UserBaseInfoBean> iterator = UserBeanInfolist.values().iterator(); iterator.hasNext();) {
								UserBaseInfoBean userBaseInfo= (UserBaseInfoBean) iterator.next();
								String customerId = String.valueOf(userBaseInfo.uid);
								i++;
							if(i<UserBeanInfolist.size()){
								customerIds.append(customerId + "|");
							}else{
								customerIds.append(customerId);
							} 
						}
		            	getUserGredeInfo(customerIds.toString(), refreshFlag);	
					}
				});
	}
	//第四个接口
	public void getUserGredeInfo(String customerIds, final boolean refreshFlag){
		// Fourth request: its success handler is the only place where a loaded page reaches the
		// list.
		RequestParams params = new RequestParams();
		if (sig.equals("")) {
			params.addHeader("cookie_sig", "");
			params.addHeader("cookie_uid", "0");
		} else {
			params.addHeader("cookie_sig", sig);
			params.addHeader("cookie_uid",  uid + "");
		}
		params.addBodyParameter("customerIds", customerIds);
		HttpUtils_2 utils = new HttpUtils_2();
		utils.configCurrentHttpCacheExpiry(5000);
		utils.configSoTimeout(10000);
		utils.send(HttpMethod.POST, JavaHttpUrl.SELECT_UID_ARRAY, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String arg1) {
						   ProgressDialogUtil.stopProgressDialog();
						   adapter = new FoundTaskAdapter(getActivity(), add_data_list,handler);
						   mListView.setAdapter(adapter);
						   mListView.onRefreshComplete();
						   home_log.setVisibility(View.INVISIBLE);
							   if(error.getCause() != null){
								   Throwable th=error.getCause();
									if(th.toString().contains("ConnectException")){
										IMUtils.showToast(getActivity(), "断网了!");
									}else if(th.toString().contains("ConnectTimeoutException")){
										IMUtils.showToast(getActivity(), "超时了!");
									}
							   }else{
								   IMUtils.showToast(getActivity(), "连接失败，请检查网络");	
							   }				
					}

					@Override
					public void onSuccess(ResponseInfo<String> result) {
					    // The spinner is stopped as soon as the last response arrives, before the
					    // page is assembled.
					    ProgressDialogUtil.stopProgressDialog();
					    Log.i("最后一个接口调完", System.currentTimeMillis()+"");
						userGrade = TaskParse.getUserGrade(result.result);
						Log.i("接口拼接开始", System.currentTimeMillis()+"");
						// Each task gets its profile and grade by Integer.valueOf(creatBy) and its
						// wall data by orderId. A key missing from a map leaves that field null,
						// because Map.get returns null for it.
						for (int task_i = 0; task_i < TaskBeanList.size(); task_i++) {
							int UserUid = Integer.valueOf(TaskBeanList.get(task_i).creatBy);
							String orderid = TaskBeanList.get(task_i).orderId;
							TaskBeanList.get(task_i).userBeanInfo = UserBeanInfolist.get(UserUid);
							TaskBeanList.get(task_i).userGrade = userGrade.get(UserUid);
							TaskBeanList.get(task_i).taskWall = taskWallList.get(orderid);
						}
						Log.i("接口数据展现", System.currentTimeMillis()+"");
						// A pull-up with an adapter already in place appends the deduplicated
						// page, notifies the adapter and raises pageNo. Every other case, whether
						// pull-down, resume, ok or no adapter yet, clears the list, refills it and
						// binds a new adapter.
						if (refreshFlag&& adapter != null) {
							if (refreshFlag) {
								add_data_list.addAll(removeDuplicate(TaskBeanList));
								adapter.notifyDataSetChanged();
								pageNo++;
							}
						} else {
							if (add_data_list != null) {
								// The list is cleared in place, so failure handlers that rebind
								// add_data_list later still see the rows of this load.
								add_data_list.clear();
							}
							add_data_list.addAll(removeDuplicate(TaskBeanList));
							adapter = new FoundTaskAdapter(getActivity(), add_data_list,handler);
							mListView.setAdapter(adapter);
						}
						mListView.onRefreshComplete();
						home_log.setVisibility(View.VISIBLE);
					}
				});
	}
	

// 去除list 中重复数据,防止出现上拉、下拉加载后有重复的情况发生
	public static List<FoundTaskBean> removeDuplicate(List<FoundTaskBean> list) {   
       // Compares entries by orderId, keeps the first occurrence and changes the given list in
       // place. j runs backwards so that a removal at j never shifts an index still to be checked.
       // For example, ids A,B,A,C,B become A,B,C. Only entries within this list are compared with
       // one another.
       for  ( int  i  =   0 ; i  <  list.size()  -   1 ; i ++ )  {   
               for  ( int  j  =  list.size()  -   1 ; j  >  i; j -- )  {   
                     if  (list.get(j).orderId.equals(list.get(i).orderId))  {   
                         list.remove(j);   
                    }
               }
          } 
	 return list;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Only a visible fragment reloads on resume.
		if(!isHidden()){
			if(LeftHandActivity.getCityInfo()!=null){
				cityInfo=LeftHandActivity.getCityInfo();
			}else{
				getCityPosition();
			}
			// In both branches this call then reloads cityInfo from preferences whenever
			// isCityPosition is true.
			getCityPosition();
			// Shown on every visible resume. The fourth request, a failure, an unsuccessful or empty
			// first response, or a parse error in the first request stops it.
			ProgressDialogUtil.startProgressDialog(getActivity());
			// Unfiltered first-page load with refreshFlag false, so it replaces the list.
			mapControllerSelectTaskOrderWall(null,null,null,false);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		Log.i("onStop", "onStop");
		new MyTaskRecordListener();
	}
	
	
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 跳转到对方页面
			if (msg.what == 1) {
				String creatBy = msg.getData().getString("creatBy");
				intent = new Intent(getActivity(),FriendDataActivity.class);
				intent.putExtra("uid", creatBy);
				startActivity(intent);
				// 滚动自动
			} else if (msg.what == 218) {
				
			} else {
				adViewPager.setCurrentItem(currentItem);
			}
		}
	};

	

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Hiding the fragment closes an open popup; the location is refreshed whether the fragment
		// is shown or hidden.
		if(hidden){
			if(popupWindow != null && popupWindow.isShowing()){
				screening.setVisibility(View.VISIBLE);
				home_screening_ok.setVisibility(View.GONE);		
				popupWindow.dismiss();
			}
		}
		getCityPosition();

	}

	// 弹出筛选任务windows
	public void screeningTaskPopupWindow() {
		// A new popup is built every time it opens. It is not focusable and ignores outside
		// touches, so it closes only through the hide strip, the mask, ok, pull-down, a task click
		// or hiding the fragment.
		popView = LayoutInflater.from(getActivity()).inflate(R.layout.screening_layout, null);
		popView.setFocusable(true);
		popView.setFocusableInTouchMode(true);
		popupWindow = new PopupWindow(popView,LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,false);
		popupWindow.setOutsideTouchable(false);
		// Anchored below the filter icon and shifted down by 30 pixels.
		popupWindow.showAsDropDown(foundView.findViewById(R.id.home_screening),0, 30);
		LinearLayout screeningHide=(LinearLayout) popView.findViewById(R.id.found_screening_hide);
		viewPager=(CustomWarpViewPager) popView.findViewById(R.id.screening_viewPager);
		// 点击隐藏popWindow
		screeningHide.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				screening.setVisibility(View.VISIBLE);
				home_screening_ok.setVisibility(View.GONE);	
				popupWindow.dismiss();
			}
		});
		View screening_mask=popView.findViewById(R.id.screening_mask);
		screening_mask.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				screening.setVisibility(View.VISIBLE);
				home_screening_ok.setVisibility(View.GONE);	
				popupWindow.dismiss();
			}
		});
		// Must run after popView is inflated, because it looks up every filter view inside it.
		initViewpager();
	}

	// 初始化viewpager及其数据
		public void initViewpager() {
			screening_distance=(TextView) popView.findViewById(R.id.screening_distance);
			screening_distance_img=(ImageView) popView.findViewById(R.id.screening_distance_img);
			screening_money=(TextView) popView.findViewById(R.id.screening_money);
			screening_money_img=(ImageView) popView.findViewById(R.id.screening_money_img);
			screening_type=(TextView) popView.findViewById(R.id.screening_type);
			screening_type_img=(ImageView) popView.findViewById(R.id.screening_type_img);
			// Page order is distance, money, type, which matches the indices 0, 1 and 2 that the
			// tab handlers pass to setCurrentItem.
			viewList = new ArrayList<View>();
			View distanceView=  LayoutInflater.from(getActivity()).inflate(R.layout.found_distance_layout, null);
			View moneyView= LayoutInflater.from(getActivity()).inflate(R.layout.found_money_layout, null);
			View typeView= LayoutInflater.from(getActivity()).inflate(R.layout.found_type_layout, null);
			
			viewList.add(distanceView);
			viewList.add(moneyView);
			viewList.add(typeView);
			MyAdapter adapter= new MyAdapter(viewList);
			viewPager.setAdapter(adapter);
			viewPager.setCurrentItem(0);// 默认选择距离项
			ListView distanceList = (ListView) distanceView.findViewById(R.id.screening_distance_list);
			// The adapters wrap the shared lists filled by getScreeningCondition; a popup opened
			// before that response arrives shows empty lists.
			distanceAdapter = new ScreeningDistanceAdapter(getActivity(), screeningDistanceList);
			distanceAdapter.setPosition(distancePosition);
			distanceList.setAdapter(distanceAdapter);
			
			ListView moneyList = (ListView) moneyView.findViewById(R.id.screening_money_list);
			amountAdapter = new ScreeningAmountAdapter(getActivity(), screeningAmountList);
			amountAdapter.setPosition(amountPosition);
			moneyList.setAdapter(amountAdapter);	
			
			ListView typeList = (ListView) typeView.findViewById(R.id.screening_type_list);
			categoryConfigAdapter = new ScreeningCategoryConfigAdapter(getActivity(), screeningCategoryConfigList);
			categoryConfigAdapter.setPosition(categoryConfigPosition);
			typeList.setAdapter(categoryConfigAdapter);		
			
			// Must come after setAdapter, because setListViewHeightBasedOnChildren returns without
			// changing anything when a list has no adapter.
			setListViewHeightBasedOnChildren(distanceList);
			setListViewHeightBasedOnChildren(moneyList);
			setListViewHeightBasedOnChildren(typeList);
			LinearLayout distance=(LinearLayout) popView.findViewById(R.id.found_screening_distance);
			distance.setOnClickListener(new View.OnClickListener() {		
				@Override
				public void onClick(View v) {
					// All tabs are reset to the unselected look, then this tab is highlighted and
					// its page shown; the money and type tabs work the same way.
					changeLinearLayout();
					screening_distance.setTextAppearance(getActivity(), R.style.TvT8T5);
					screening_distance_img.setImageResource(R.drawable.screening_select);
					viewPager.setCurrentItem(0);
				}
			});
			LinearLayout money=(LinearLayout) popView.findViewById(R.id.found_screening_money);
			money.setOnClickListener(new View.OnClickListener() {		
				@Override
				public void onClick(View v) {
					changeLinearLayout();
					screening_money.setTextAppearance(getActivity(), R.style.TvT8T5);
					screening_money_img.setImageResource(R.drawable.screening_select);
					viewPager.setCurrentItem(1);
				}
			});
			LinearLayout type=(LinearLayout) popView.findViewById(R.id.found_screening_type);
			type.setOnClickListener(new View.OnClickListener() {		
				@Override
				public void onClick(View v) {
					changeLinearLayout();
					screening_type.setTextAppearance(getActivity(), R.style.TvT8T5);
					screening_type_img.setImageResource(R.drawable.screening_select);
					viewPager.setCurrentItem(2);
				}
			});		
			
		distanceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					 // The row's hidden screening_id text becomes the id sent by the first
					 // request, and the position is kept for highlighting.
					 TextView screening_id=(TextView) view.findViewById(R.id.screening_id);
					 distancePosition=position;
					 screeningDistanse=screening_id.getText().toString();
					 distanceAdapter.setPosition(position);
					 distanceAdapter.notifyDataSetChanged();
				}
			});
			moneyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					TextView screening_id=(TextView) view.findViewById(R.id.screening_id);
					amountPosition=position;
					screeningMoney=screening_id.getText().toString();
					amountAdapter.setPosition(position);
				    amountAdapter.notifyDataSetChanged();
					
				}
			});
			typeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					TextView screening_id=(TextView) view.findViewById(R.id.screening_id);
					categoryConfigPosition=position;
					screeningType=screening_id.getText().toString();
					categoryConfigAdapter.setPosition(position);
					categoryConfigAdapter.notifyDataSetChanged();
				}
			});
		}

	@SuppressWarnings("deprecation")
	public void getScreeningCondition() {
		RequestParams params = new RequestParams();
		if (sig.equals("")) {
			params.addHeader("cookie_sig", "");
			params.addHeader("cookie_uid", "0");
		} else {
			params.addHeader("cookie_sig", sig);
			params.addHeader("cookie_uid", uid + "");
		}
		HttpUtils_2 utils = new HttpUtils_2();
		utils.configCurrentHttpCacheExpiry(5000);
		utils.configSoTimeout(10000);
		utils.send(HttpMethod.POST, JavaHttpUrl.GET_SELECT_OPTION, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String arg1) {
						   if(error.getCause() != null){
							   Throwable th=error.getCause();
								if(th.toString().contains("ConnectException")){
									IMUtils.showToast(getActivity(), "断网了!");
								}else if(th.toString().contains("ConnectTimeoutException")){
									IMUtils.showToast(getActivity(), "超时了!");
								}
						   }else{
							   IMUtils.showToast(getActivity(), "连接失败，请检查网络");
						   }						   
					}

					@Override
					public void onSuccess(ResponseInfo<String> result) {
						Log.i("getScreeningCondition", result.result);
						try {
							JSONTokener jsonParser = new JSONTokener(result.result);
							JSONObject resultObj = (JSONObject)jsonParser.nextValue();
							// Expects data to hold distance_list and amount_list with attributeCn
							// and attributeId fields, and categoryConfig_list with categoryName
							// and categoryId fields.
							JSONObject data = resultObj.getJSONObject("data");
							JSONArray distance_list=data.getJSONArray("distance_list");
							JSONArray amount_list=data.getJSONArray("amount_list");
							JSONArray categoryConfig_list=data.getJSONArray("categoryConfig_list");
							// The lists are cleared in place because the popup adapters hold these
							// same objects. The catch does nothing, so after a parse error each
							// list keeps whatever entries were added before the error.
							screeningDistanceList.clear();
							screeningAmountList.clear();
							screeningCategoryConfigList.clear();
							for(int i=0;i<distance_list.length();i++){
								JSONObject screeningDistanceObj=distance_list.getJSONObject(i);
								ScreeningDistanceBean screeningDistanceBean=new ScreeningDistanceBean();
								screeningDistanceBean.screeningDistanceCondition=screeningDistanceObj.getString("attributeCn");
								screeningDistanceBean.screeningDistanceId=screeningDistanceObj.getString("attributeId");
								screeningDistanceList.add(screeningDistanceBean);
							}
							for(int i=0;i<amount_list.length();i++){
								JSONObject screeningAmountObj=amount_list.getJSONObject(i);
								ScreeningAmountBean screeningAmountBean=new ScreeningAmountBean();
								screeningAmountBean.screeningAmountCondition=screeningAmountObj.getString("attributeCn");
								screeningAmountBean.screeningAmountId=screeningAmountObj.getString("attributeId");
								screeningAmountList.add(screeningAmountBean);
							}
							for(int i=0;i<categoryConfig_list.length();i++){
								JSONObject screeningCategoryConfigObj=categoryConfig_list.getJSONObject(i);
								ScreeningCategoryConfigBean screeningCategoryConfigBean=new ScreeningCategoryConfigBean();
								screeningCategoryConfigBean.screeningCategoryConfigCondition=screeningCategoryConfigObj.getString("categoryName");
								screeningCategoryConfigBean.screeningCategoryConfigId=screeningCategoryConfigObj.getString("categoryId");
								screeningCategoryConfigList.add(screeningCategoryConfigBean);
							}		
						} catch (Exception e) {
						}
					}
				});
	}
	
	//改变布局中的字体颜色  图片
	public void changeLinearLayout(){
		// Gives all three tabs the unselected text style and icon; each tab handler then gives
		// only its own tab the selected style.
		screening_distance.setTextAppearance(getActivity(), R.style.TvT3T5);
		screening_distance_img.setImageResource(R.drawable.screening_noselect);
		screening_money.setTextAppearance(getActivity(), R.style.TvT3T5);
		screening_money_img.setImageResource(R.drawable.screening_noselect);
		screening_type.setTextAppearance(getActivity(), R.style.TvT3T5);
		screening_type_img.setImageResource(R.drawable.screening_noselect);
	}
	
	/**
	 * Pager over a fixed list of prebuilt pages, where each page view also serves as its own key.
	 */
	public class MyAdapter extends PagerAdapter{
		 
		List<View> viewLists;
		private View mCurrentView;
		public MyAdapter(List<View> lists){
			viewLists = lists;
		}
		@Override
		public int getCount() {
			return viewLists.size();
		}
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
		/**
		 * destroyItem removes the page view at the given position, and instantiateItem adds it
		 * again at child index 0, so pages are reused rather than rebuilt.
		 */
		@Override
	    public void destroyItem(View view, int position, Object object) {
	        ((ViewPager)view).removeView(viewLists.get(position));
	    }
	    /**
	     * 初始化children view
	     */
	    @Override
	    public Object instantiateItem(View view, int position) {
	        ((ViewPager)view).addView(viewLists.get(position), 0);
		    return viewLists.get(position);
	    }
	    
	   @Override
		public void setPrimaryItem(ViewGroup container, int position,
				Object object) {
			 // Remembers the page view most recently made primary; getPrimaryItem returns it.
			 mCurrentView = (View) object;
		} 
	   public View getPrimaryItem() {
		   return mCurrentView;
	   }
	}
	
	//动态设置高度
	public  void setListViewHeightBasedOnChildren(ListView listView) {   
		    ListAdapter listAdapter = listView.getAdapter();   
		    if (listAdapter == null) {   
		        return;   
		    }
		    // Sums each row's measured height, measuring with 0,0 so size is unconstrained, then
		    // adds a divider between rows. For example, three 40-pixel rows with a 1-pixel divider
		    // give 120 + 2 = 122.
		    int totalHeight = 0;   
		    for (int i = 0, len = listAdapter.getCount(); i < len; i++) {   
		        View listItem = listAdapter.getView(i, null, listView);   
		        listItem.measure(0,0);
		        totalHeight += listItem.getMeasuredHeight();   
		    }   
		    ViewGroup.LayoutParams params = listView.getLayoutParams();   
		    params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));   
		    listView.setLayoutParams(params);   
		}  
}
