/*
 * Shows a "grab failed" screen that suggests up to two nearby tasks, built by a chain of four POST
 * requests where each success callback starts the next. The first request sends the saved location
 * and category and gets order ids with distances. The second loads those orders as tasks. The
 * third loads their creators' profiles, and the fourth loads those users' grades. Each step stores
 * its result in a field, so the last callback can join them all onto the tasks, drop duplicate
 * orders and fill the list. A Handler passed to the adapter opens a creator's detail page.
 */
package com.priveto.zhand;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priveto.adapter.GrabFaileAdapter;
import com.priveto.base.BaseActivity;
import com.priveto.bean.CategoryBean;
import com.priveto.bean.FoundTaskBean;
import com.priveto.bean.TaskWallBean;
import com.priveto.bean.UserBaseInfoBean;
import com.priveto.bean.UserGradeBean;
import com.priveto.neturl.JavaHttpUrl;
import com.priveto.parse.TaskParse;
import com.priveto.utils.IMUtils;
import com.priveto.utils.Send2ImServerUtils;
import com.priveto.utils.SharedApplication;
import com.priveto.utils.SharedPreferencesUtils;
import com.priveto.view.ListViewForScrollView;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen activity; its list fields are written by successive network callbacks and are only all
 * set when the final grade request succeeds.
 */
public class GrabFaileActivity extends BaseActivity implements View.OnClickListener{

	private LinearLayout mReturn;
	private TextView mTitle;
    private ListViewForScrollView grabListView;

	private Intent intent;
	/**
	 * Tasks parsed by the second request; the last callback attaches profile, grade and wall data
	 * to each element in place.
	 */
	private List<FoundTaskBean> TaskBeanList;
	/**
	 * Profiles keyed by integer uid, looked up with each task's creatBy parsed to Integer.
	 */
	private Map<Integer, UserBaseInfoBean> UserBeanInfolist;
	private Map<Integer, UserGradeBean> userGrade;
	/**
	 * Wall entries keyed by orderId, holding each order's distance; replaced with a new map on
	 * every successful wall query.
	 */
	private Map<String,TaskWallBean> taskWallList;
	private GrabFaileAdapter adapter;
	private static int GRAB_FAILE = 10;
	/**
	 * Leads to the task wall screen and closes this one.
	 */
	private Button grab_more;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views must be found in init before registerListener attaches click handlers to them, and
		// both before the title is set.
		setContentView(R.layout.grab_faile_activity);
		init();
		registerListener();
		mTitle.setText("抢单失败");
		// Location is stored as strings, so an empty value cannot be parsed and is mapped to 0.0
		// instead.
		String lat = SharedPreferencesUtils.getString(this,"lat", "");
		String lng = SharedPreferencesUtils.getString(this,"lng", "");
		// a missing location falls back to 0, which selects the default coordinates
		mapControllerSelectTaskOrderWall(lat.isEmpty() ? 0.0 : Double.valueOf(lat), lng.isEmpty() ? 0.0 : Double.valueOf(lng));
	}
	
	private void init() {
		mReturn = (LinearLayout) findViewById(R.id.r_return);
		mTitle = (TextView) findViewById(R.id.title);

		grabListView = (ListViewForScrollView) findViewById(R.id.taskListView);
		
		grab_more = (Button) findViewById(R.id.grab_more);

	}

	private void registerListener() {
		mReturn.setOnClickListener(this);
		grab_more.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.r_return:
			finish();
			break;
			case R.id.grab_more:
				Intent intent = new Intent(GrabFaileActivity.this, LeftHandActivity.class);
				// 10 tells LeftHandActivity to show the task wall.
				intent.putExtra("grab_faile", 10);
				startActivity(intent);
				finish();
				break;
		default:
			break;
		}
	}

	/**
	 * Starts the chain. Each axis is replaced on its own when it equals 0, so lat 0 with lng 121.5
	 * sends lat 39.915599 and lng 121.5.
	 */
	public void mapControllerSelectTaskOrderWall(double lat,double lng){
	
		Log.i("mapControllerSelectTaskOrderWall", "" + System.currentTimeMillis());
			RequestParams params = new RequestParams();
			params.addHeader("cookie_sig", SharedApplication.sig);
			params.addHeader("cookie_uid", "" + SharedApplication.uid);
			if (lat !=0) {
				params.addBodyParameter("lat", ""+lat);
			} else {
				params.addBodyParameter("lat", String.valueOf(39.915599).trim());
			}
			if (lng != 0) {
				params.addBodyParameter("lng", ""+lng);
			} else {
				params.addBodyParameter("lng", String.valueOf(116.401969).trim());
			}
				// A null show type or category is sent as "0".
				if (CategoryBean.getShowType() != null) {
					params.addBodyParameter("showType", CategoryBean.getShowType());
				} else {
					params.addBodyParameter("showType","0");
				}

				if (CategoryBean.getCategory() != null) {
					params.addBodyParameter("categoryId", CategoryBean.getCategory());
				} else {
					params.addBodyParameter("categoryId", "0");
				}
			HttpUtils_2 utils = new HttpUtils_2();
			// Short 5-second cache expiry and 10-second socket timeout; the later requests use the
			// same timeout.
			utils.configCurrentHttpCacheExpiry(5 * 1000);
			utils.configSoTimeout(10 * 1000);

			utils.send(HttpRequest.HttpMethod.POST,JavaHttpUrl.MAP_SELECT_TASK_ORDER_WALL, params, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException error, String arg1) {
					// Only a cause whose text names a connect failure or a connect timeout gets a
					// toast; any other cause is silent, and a missing cause gets the generic
					// message.
					if (error.getCause() != null) {
						Throwable throwable = error.getCause();
						if (throwable.toString().contains("ConnectException")) {
							IMUtils.showToast(GrabFaileActivity.this,"断网了!");
						}else if (throwable.toString().contains("ConnectTimeoutException")) {
							IMUtils.showToast(GrabFaileActivity.this,"超时了!");
						}
					}else {
						IMUtils.showToast(GrabFaileActivity.this,"网络异常！");
					}
				}

				@Override
				public void onSuccess(ResponseInfo<String> result) {
					Log.i("mapControllerSelectTaskOrderWall", "" + System.currentTimeMillis());
					taskWallList = new HashMap<String,TaskWallBean>();
	        		try {
		        		JSONObject resultObj = Send2ImServerUtils.JsonStoken(result.result);
		        		// When success is false nothing further is requested and the list stays
		        		// empty.
		        		if(resultObj.getBoolean("success")){
		        			 JSONArray dataArr = resultObj.getJSONArray("data");
		        			 StringBuffer sb1 = new StringBuffer();
		        			 Log.i("dataArrlength", ""+dataArr.length());
						 for (int i = 0; i < dataArr.length(); i++) {
							 TaskWallBean wallBean = new TaskWallBean();
							 JSONObject dataObj = dataArr.getJSONObject(i);
							 String orderId = dataObj.getString("orderId");
							 wallBean.orderId = orderId;
							 wallBean.dis = dataObj.getInt("dis");
							 // Ids are joined with "|" and no trailing separator, e.g. A, B, C
							 // gives "A|B|C".
							 if (i < dataArr.length() - 1) {
								 sb1.append(orderId+ "|");
							} else {
								sb1.append(orderId);
							}
							 taskWallList.put(orderId, wallBean);
						 }
						 // An empty data array skips both saving and the next request.
						 if ((sb1.toString()).length()>0) {
							 SharedPreferencesUtils.saveString(GrabFaileActivity.this, "MapOrderId", sb1.toString());
							 // The saved joined ids can be read elsewhere; only page 1 is ever
							 // requested here.
							 taskOrderSelectTaskOrderWall(sb1.toString(), 1);
						 }

		        		}
	        		} catch (Exception e) {
					e.printStackTrace();
					}
				}
			});
 	 }

	 /**
	  * Second step: fetches the full tasks for the joined order ids and collects their creators
	  * for the profile request.
	  */
	 public void taskOrderSelectTaskOrderWall(String orderIds, int pageNo){
			Log.i("taskOrderSelectTaskOrderWall", "" + System.currentTimeMillis());
			RequestParams params = new RequestParams();
			params.addHeader("cookie_sig", SharedApplication.sig);
			params.addHeader("cookie_uid", ""+SharedApplication.uid);
		 Log.i("pageNo", ""+pageNo);
		 Log.i("orderIds", ""+orderIds);
		 params.addBodyParameter("pageNo", ""+pageNo);
		  params.addBodyParameter("orderIds", orderIds);


			HttpUtils_2 utils = new HttpUtils_2();

			utils.configCurrentHttpCacheExpiry(10 * 1000);
			utils.configSoTimeout(10 * 1000);
			utils.send(HttpRequest.HttpMethod.POST,JavaHttpUrl.MAP_AFTER_SELECT_TASK_ORDER_WALL, params, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException error, String arg1) {
					if (error.getCause() != null) {
						Throwable throwable = error.getCause();
						if (throwable.toString().contains("ConnectException")) {
							IMUtils.showToast(GrabFaileActivity.this,"断网了!");
						}else if (throwable.toString().contains("ConnectTimeoutException")) {
							IMUtils.showToast(GrabFaileActivity.this,"超时了!");
						}
					}else {
						IMUtils.showToast(GrabFaileActivity.this,"连接失败，请检查网络");
					}
				}

				@Override
				public void onSuccess(ResponseInfo<String> result) {
						Log.i("taskOrderSelectTaskOrderWall", ""+System.currentTimeMillis());
						TaskBeanList = TaskParse.getData(result.result);
						StringBuffer uids = new StringBuffer();
						// Creator ids are joined without removing repeats, so two tasks by uid 7
						// give "7|7".
						for(int i=0;i<TaskBeanList.size(); i++){
						String uid = TaskBeanList.get(i).creatBy;
						if (i < TaskBeanList.size() - 1) {
							uids.append(uid + "|");
						} else {
							uids.append(uid);
						}
				 	}
					 // Called even when no tasks came back, in which case an empty uid list is
					 // sent.
					 getBaseProfile(uids.toString());
					}
			});

		}


		/**
		 * Third step: fetches basic profiles for the joined uids.
		 */
		public void getBaseProfile(String customerIds) {
			Log.i("getBaseProfile", "" + System.currentTimeMillis());
			RequestParams params = new RequestParams();
			params.addHeader("cookie_sig", SharedApplication.sig);
			params.addHeader("cookie_uid", "" + SharedApplication.uid);
			params.addBodyParameter("uids", customerIds);
			HttpUtils_2 utils = new HttpUtils_2();
			utils.configCurrentHttpCacheExpiry(5 * 1000);
			utils.configSoTimeout(10 * 1000);

			utils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.GET_BASE_PROFILE, params, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException error, String arg1) {
					if (error.getCause() != null) {
						Throwable throwable = error.getCause();
						if (throwable.toString().contains("ConnectException")) {
							IMUtils.showToast(GrabFaileActivity.this,"断网了!");
						}else if (throwable.toString().contains("ConnectTimeoutException")) {
							IMUtils.showToast(GrabFaileActivity.this, "超时了!");
						}
					}else {
						IMUtils.showToast(GrabFaileActivity.this, "连接失败，请检查网络");
					}
				}
				@Override
				public void onSuccess(ResponseInfo<String> result) {
					Log.i("getBaseProfile", ""+System.currentTimeMillis());
					UserBeanInfolist = TaskParse.getBaseProfile(result.result);
					int count = 0;
					StringBuilder customerIds = new StringBuilder();
					// Separators follow a running count against the map size, since map values
					// have no index; only uids that came back with a profile reach the grade
					// request.
					for (UserBaseInfoBean userBaseInfo : UserBeanInfolist
							.values()) {
						String customerId = String.valueOf(userBaseInfo.uid);

						count++;
						if (count < UserBeanInfolist.size()) {
							customerIds.append(customerId + "|");
						} else {
							customerIds.append(customerId);
						}
					}

					getUserGredeInfo(customerIds.toString());

				}
			});
		}

		/**
		 * Final step: fetches grades for the profiled users, then merges everything and fills the
		 * list.
		 */
		public void getUserGredeInfo(String customerIds){
			Log.i("getUserGredeInfo", ""+System.currentTimeMillis());
			RequestParams params = new RequestParams();
			params.addHeader("cookie_sig",SharedApplication.sig);
			params.addHeader("cookie_uid", ""+SharedApplication.uid);
			params.addBodyParameter("customerIds", customerIds);
			HttpUtils_2 utils = new HttpUtils_2();
			utils.configCurrentHttpCacheExpiry(5 * 1000);
			utils.configSoTimeout(10 * 1000);
			utils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.SELECT_UID_ARRAY, params,new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException error, String arg1) {
					if (error.getCause() != null) {
						Throwable throwable = error.getCause();
						if (throwable.toString().contains("ConnectException")) {
							IMUtils.showToast(GrabFaileActivity.this, "断网了!");
						} else if (throwable.toString().contains("ConnectTimeoutException")) {
							IMUtils.showToast(GrabFaileActivity.this, "超时了!");
						}
					} else {
						IMUtils.showToast(GrabFaileActivity.this,"连接失败，请检查网络");

					}
				}

				@Override
				public void onSuccess(ResponseInfo<String> result) {
                    userGrade = TaskParse.getUserGrade(result.result);
					//到这一步所有数据都取到了，拼接list数据
					  for (int task_i = 0; task_i < TaskBeanList.size(); task_i++) {
							// creatBy must be a numeric string; a creator with no profile or grade
							// leaves that field null.
							int UserUid = (Integer.valueOf(TaskBeanList.get(task_i).creatBy));
							String orderid = TaskBeanList.get(task_i).orderId;
							TaskBeanList.get(task_i).userBeanInfo = UserBeanInfolist
									.get(UserUid);
							TaskBeanList.get(task_i).userGrade = userGrade.get(UserUid);

							// Joins the distance entry from the first request by orderId.
							TaskBeanList.get(task_i).taskWall = taskWallList.get(orderid);
						}
					//////////////剔除json中重复的数据
					List<FoundTaskBean> finalList = removeDuplicate(TaskBeanList);
					// At most two tasks are shown: five tasks give the first two, one task gives
					// just that one.
					if(finalList.size()>2){
						// The adapter receives the handler so a row can ask to open its creator's
						// details.
						adapter = new GrabFaileAdapter(GrabFaileActivity.this, finalList.subList(0,2),handler);
					}else{
						adapter = new GrabFaileAdapter(GrabFaileActivity.this, finalList.subList(0,finalList.size()),handler);
					}
					grabListView.setAdapter(adapter);
				}
			});
		}
	///////////////////////////////剔除重复数据//////////////////////////////////////
	public static List<FoundTaskBean> removeDuplicate(List<FoundTaskBean> list) {
		for (int i = 0; i < list.size() - 1; i++) {
			for (int j = list.size() - 1; j > i; j--) {
				if (list.get(j).orderId.equals(list.get(i).orderId)) {
					list.remove(j);
				}
			}
		}
		return list;
	}
//////////////////////////进入好友详情页面/////////////////////////////////
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 1){
				try {
					Bundle bundle = msg.getData();
					String creatBy = bundle.getString("creatBy");
					String uName = bundle.getString("uName");
					String isIdentityConfirmed = bundle.getString("isIdentityConfirmed");

					// Reuses the intent field rather than a local, so it always holds the last
					// friend page opened.
					intent=new Intent(GrabFaileActivity.this, FriendDataActivity.class);
					intent.putExtra("uid", creatBy);
					intent.putExtra("uName", uName);
					intent.putExtra("isIdentityConfirmed", isIdentityConfirmed);
					startActivity(intent);
				} catch (Exception e) {
					// Any exception while reading the bundle or starting the activity is printed
					// and no page opens.
					e.printStackTrace();
				}

			}
		}
	};

}
