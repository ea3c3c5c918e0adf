/*
 * Shows the details of one task order, whose id arrives in the launching intent, and refreshes
 * them on pull-down. onCreate binds the views and then calls selectDispute, which posts the order
 * id with the stored login headers. On success it fills the order views and starts two more
 * requests for the provider's profile and grade, which fill the header views on their own. The sig
 * and uid fields are set by selectDispute and read by those two requests, so they must run after
 * it. The mm voice listener, the image list and getBy are rebuilt by each successful load and used
 * later by clicks and onDestroy.
 */
package com.priveto.zhand;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.priveto.adapter.MineInfoDialogAdapter;
import com.priveto.adapter.TaskDtailImgAdapter;
import com.priveto.base.BaseActivity;
import com.priveto.bean.GrabOrderBean;
import com.priveto.listener.MyTaskRecordListener;
import com.priveto.neturl.JavaHttpUrl;
import com.priveto.utils.IMUtils;
import com.priveto.utils.MyApplication;
import com.priveto.utils.MyCommonUtils;
import com.priveto.utils.RegLogUtils;
import com.priveto.utils.Send2ImServerUtils;
import com.priveto.utils.SharedPreferencesUtils;
import com.priveto.utils.TaskReleaseDetailUtils;
import com.priveto.utils.TimeUtil;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityCustomerServiceNoneRefund extends BaseActivity implements
		View.OnClickListener,AdapterView.OnItemClickListener {
	/**
	 * Read from shared preferences at the start of each selectDispute call; getUserGredeInfo and
	 * getBaseProfile read these fields, so they only work once selectDispute has set them.
	 */
	private String sig;
	private int uid;
	private LinearLayout rl_back;
	private ImageView iv_headimg,tv_seximg,iv_myvoice;
	private TextView tv_nickname, tv_age, tv_tasktitle, tv_thetime,
			tv_theaddress, tv_totalmoney;
	private TextView tv_level,tv_myvoicetime,tv_textview1;
	private RelativeLayout rl_countdown;
	private GridView td_imggrid;
	private TextView mTitle;
	private Intent intent;
	/**
	 * getBy holds the provider uid from the last loaded order and stays null until a load
	 * succeeds; vioceName holds an audio file URL and is a field, so a later load that carries
	 * none leaves the earlier value in place.
	 */
	private String getBy,vioceName;
	/**
	 * Playback listener for the voice icon, replaced after each successful load and kept so
	 * onClick and onDestroy can stop playback.
	 */
	private MyTaskRecordListener mm;
	private PullToRefreshScrollView activity_nonerefund_scroll;
	private List<String> imgList;
	private List<GrabOrderBean> grabOrderList;
	private String orderId, createBy, ownerType;
	/**
	 * Copied from the taskOrder object on each load; with orderId and ownerType they pick the
	 * branch of the status check in onSuccess.
	 */
	private int flag, orderType, status,statusOther;
	private boolean transferFlag = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nonerefund);
		MyApplication.getInstance().addActivity(ActivityCustomerServiceNoneRefund.this);
		// init must come before registerListener, because the listeners attach to the views that
		// init looks up.
		init();
		registerListener();
		// First load; pull-to-refresh runs the same query again.
		selectDispute();
	}


	private void init(){
		 rl_back=(LinearLayout) findViewById(R.id.r_return);
		 tv_tasktitle=(TextView) findViewById(R.id.tv_tasktitle);
		 tv_thetime=(TextView) findViewById(R.id.tv_thetime);
		 tv_theaddress=(TextView) findViewById(R.id.tv_theaddress);
		 tv_totalmoney=(TextView) findViewById(R.id.tv_totalmoney);
		 td_imggrid=(GridView) findViewById(R.id.td_imggrid);
		 iv_myvoice=(ImageView) findViewById(R.id.iv_myvoice);//我的语音图片
		 tv_myvoicetime=(TextView) findViewById(R.id.tv_myvoicetime);//我的语音时间
		 tv_textview1=(TextView) findViewById(R.id.tv_textview1);//任务描述
		 tv_nickname=(TextView) findViewById(R.id.tv_nickname);//昵称
		 iv_headimg=(ImageView) findViewById(R.id.iv_headimg);//头像
		 rl_countdown=(RelativeLayout) findViewById(R.id.rl_countdown);//供应商倒计时
		 // The countdown panel is hidden on this screen.
		 rl_countdown.setVisibility(View.GONE);
		 tv_level=(TextView) findViewById(R.id.tv_level);//供应商等级
		 tv_age=(TextView) findViewById(R.id.tv_age);//年龄
		 tv_seximg=(ImageView) findViewById(R.id.tv_seximg);//性别
		 mTitle=(TextView) findViewById(R.id.title);//标题
		 mTitle.setText("我发布的任务");
		 activity_nonerefund_scroll=(PullToRefreshScrollView) findViewById(R.id.activity_nonerefund_scroll);//下拉刷新
		
	}

	private void registerListener() {
		rl_back.setOnClickListener(this);
		iv_headimg.setOnClickListener(this);
		td_imggrid.setOnItemClickListener(this);
		
		// A pull-down re-runs the whole query; both callbacks of selectDispute call
		// onRefreshComplete, so the spinner ends whether the request works or fails.
		activity_nonerefund_scroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				selectDispute();
			}

		});
		
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.r_return:
			finish();
			break;
		case R.id.iv_headimg:
			// Stops any voice playback before the profile screen opens.
			if(mm!=null){
				mm.stopPlayRecord();
			}
			System.out.println("点击了头像");
			intent = new Intent(this, FriendDataActivity.class);
			// getBy is null here if no load has succeeded yet.
			intent.putExtra("uid", getBy);
			intent.putExtra("uName", tv_nickname.getText().toString());
			startActivity(intent);
			break;
		}
	}
	
	/**
	 * 查询任务订单详情
	 */
	public void selectDispute() {
		// Re-read on every call, so a refresh uses the current login values.
		sig = SharedPreferencesUtils.getString(this, "sig", "");
		uid = SharedPreferencesUtils.getInteger(this, "uid", 0);
		RequestParams params=new RequestParams();
		// With an empty signature the uid header is sent as "0", whatever uid is stored.
		if(sig.equals("")){
    		 params.addHeader("cookie_sig", "");
    		 params.addHeader("cookie_uid", "0");
    	}else{
    		 params.addHeader("cookie_sig", sig);
    		 params.addHeader("cookie_uid", uid+"");
    	}
		// The order id comes only from the launching intent; it is read again into the orderId
		// field after a successful response.
		params.addBodyParameter("orderId",getIntent().getStringExtra("orderId"));
		HttpUtils_2 utils=new HttpUtils_2();
		// Cache expiry of 5000 and socket timeout of 10000, in milliseconds as xUtils takes them,
		// set on a new client for each request.
		utils.configCurrentHttpCacheExpiry(5000);
		utils.configSoTimeout(10000);
		utils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.SELECT_TASK_ORDER, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				activity_nonerefund_scroll.onRefreshComplete();
				Throwable throwable=error.getCause();
				// The cause is matched by its text: only a refused connection or a connect timeout
				// gives a toast, and any other failure passes silently.
				if (throwable != null && throwable.toString().contains("ConnectException")) {
					IMUtils.showToast(ActivityCustomerServiceNoneRefund.this, "断网了!");
				} else if (throwable != null && throwable.toString().contains("ConnectTimeoutException")) {

					IMUtils.showToast(ActivityCustomerServiceNoneRefund.this, "超时了!");
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> result) {
				activity_nonerefund_scroll.onRefreshComplete();
				String resultStr = result.result;
				Log.i("resultStr", resultStr);
				try {
					// Any JSON error in this block is caught below and only printed, so views set
					// before the failing key keep their new values and the rest keep the old ones.
					JSONObject resultObj = Send2ImServerUtils.JsonStoken(resultStr);
					boolean resultSuccess = resultObj.getBoolean("success");
					if (resultSuccess) {
						JSONObject dataObj = resultObj.getJSONObject("data");

						JSONObject taskOrderObj = dataObj.getJSONObject("taskOrder");
						String positionFrom = taskOrderObj.getString("positionFrom");
						positionFrom.substring(positionFrom.lastIndexOf("|") + 1,
								positionFrom.length() - 1);
						
						// videoList is read before the profile requests start, so a response
						// without it stops those requests as well.
						JSONArray videoList = dataObj.getJSONArray("videoList");
						getBy=taskOrderObj.getString("getBy");
						// Both requests run at the same time; each fills its own header views, so
						// their order of arrival does not matter.
						getBaseProfile(taskOrderObj.getString("getBy"));
                        getUserGredeInfo(taskOrderObj.getString("getBy"));
                       
						orderId = getIntent().getStringExtra("orderId");
						status = taskOrderObj.getInt("status");
						orderType = taskOrderObj.getInt("orderType");
						flag = taskOrderObj.getInt("flag");
						createBy = taskOrderObj.getString("createBy");
						ownerType = taskOrderObj.getString("owner");
						// org.json returns the text "null" from getString for a JSON null, which
						// is mapped to 0 here.
						if(taskOrderObj.getString("statusOther").equals("null")){
							statusOther=0;
						}else{
							statusOther=taskOrderObj.getInt("statusOther");	
						}
						// && binds tighter than ||, so this reads as (status 104 with owner "1001"
						// or "1002") or (status 200 with orderType 2); only these cases stay
						// without the utility call.
						if (status == 104 && ( ownerType.equals("1001") || ownerType.equals("1002")) || status == 200 && orderType == 2) {
							Log.i(">>>>>", "orderId:" + orderId);
							Log.i(">>>>>", "status:" + status);
							Log.i(">>>>>", "orderType:" + orderType);
							Log.i(">>>>>", "flag:" + flag);
							Log.i(">>>>>", "createBy:" + createBy);
							Log.i(">>>>>", "ownerType:" + ownerType);
							Log.i(">>>>>", "statusOther:" + statusOther);
						} else {
							// Every other combination is passed to
							// TaskReleaseDetailUtils.statusIntentClass with this activity; both
							// branches log the same values.
							TaskReleaseDetailUtils.statusIntentClass(ActivityCustomerServiceNoneRefund.this, status,
									orderType, flag, orderId, ownerType);
							Log.i(">>>>>", "orderId:" + orderId);
							Log.i(">>>>>", "status:" + status);
							Log.i(">>>>>", "orderType:" + orderType);
							Log.i(">>>>>", "flag:" + flag);
							Log.i(">>>>>", "createBy:" + createBy);
							Log.i(">>>>>", "ownerType:" + ownerType);
							Log.i(">>>>>", "statusOther:" + statusOther);

						}
						// The sum is computed in decimal, so 10.0 and 2.5 show "12.5", and whole
						// sums keep ".0", as in "12.0".
						double rewardAmount= Double.valueOf(taskOrderObj.getString("rewardAmount"));
						double serviceAmount= Double.valueOf(taskOrderObj.getString("serviceAmount"));
						tv_totalmoney.setText(MyCommonUtils.addAmounts(rewardAmount, serviceAmount));

						// A blank title gives an empty text view.
						if (taskOrderObj.getString("orderTitle") == null | TextUtils.isEmpty(taskOrderObj.getString("orderTitle"))) {
							tv_tasktitle.setText("");
						} else {
							tv_tasktitle.setText(taskOrderObj.getString("orderTitle"));
						}
						// isNull is true for a missing key or a JSON null; otherwise the string is
						// parsed as a long timestamp and formatted by TimeUtil.
						if(taskOrderObj.isNull("taskTime")){
							tv_thetime.setText("");
						}else{
							tv_thetime.setText(TimeUtil.getDescriptionTimeFromTimestamp(Long.parseLong(taskOrderObj.getString("taskTime"))));
						}
						// Keeps the text before the first "|" and drops its first character, so
						// "#Park Road|1.2|3.4" shows "Park Road"; a piece shorter than one
						// character would throw.
						String positionTo = taskOrderObj.getString("positionTo").split("\\|")[0];
						tv_theaddress.setText(positionTo.substring(1, positionTo.length()));
						JSONArray tdImgList = dataObj.getJSONArray("imageList");
						JSONArray orderList = dataObj.getJSONArray("orderList");
						// Rebuilt on each load, so the image dialog always pages over the latest
						// list.
						imgList = new ArrayList<String>();
						String imgUrl;
						int tdImgType;
						if (tdImgList.length() > 0) {

							for (int il = 0; il < tdImgList.length(); il++) {

								imgUrl = tdImgList.getJSONObject(il).getString("fileUrl");
								tdImgType = tdImgList.getJSONObject(il).getInt("filetype");
								// filetype 1 entries are images; any other type is taken as the
								// voice file, and the last such entry wins.
								if (tdImgType == 1) {
									imgList.add(imgUrl);
								} else {
									vioceName = imgUrl;
									Log.i("vioceName", vioceName);

								}
							}
						}

						GrabOrderBean grabOrder;
						grabOrderList = new ArrayList<GrabOrderBean>();
						// Joins each bidder's getBy with "|" and no trailing separator, so three
						// entries give "u1|u2|u3".
						StringBuffer uids = new StringBuffer();
						if (orderList.length() > 0) {
							for (int ol = 0; ol < orderList.length(); ol++) {
								grabOrder = new GrabOrderBean();
								grabOrder.userId = orderList.getJSONObject(ol).getString("getBy");
								grabOrder.getOrderId = orderList.getJSONObject(ol).getString("getOrderId");
								grabOrder.orderId = orderList.getJSONObject(ol).getString("orderId");
								grabOrder.getDesc = orderList.getJSONObject(ol).getString("getDesc");
								grabOrderList.add(grabOrder);

								if (ol < orderList.length() - 1) {
									uids.append(grabOrder.userId + "|");
								} else {
									uids.append(grabOrder.userId);
								}

							}
						}
						
						// Entries here replace vioceName from the image list, and the last entry
						// wins.
						if(videoList.length()>0){
							for (int il = 0; il < videoList.length(); il++) {

								imgUrl = videoList.getJSONObject(il).getString("fileUrl");
								vioceName = imgUrl;

							}
						}
						
						String orderTitle = taskOrderObj.getString("orderTitle");
						// Branches over three facts: voice present, title not empty, images
						// present. With no voice and an empty title no branch matches, and the
						// views keep their earlier state.
						if (vioceName != null && orderTitle.length()>0 && imgList.size() >0) {
							TaskDtailImgAdapter ImgAdapter = new TaskDtailImgAdapter(ActivityCustomerServiceNoneRefund.this,
									imgList);
							
							tv_textview1.setVisibility(View.VISIBLE);
							tv_myvoicetime.setVisibility(View.VISIBLE);
							iv_myvoice.setVisibility(View.VISIBLE);
							// The duration is the last "_" piece of the file name before its first
							// ".", so "rec_ab_15.amr" shows "15".
							tv_myvoicetime.setText(vioceName.split("\\_")[vioceName.split("\\_").length - 1].split("\\.")[0] + "");

							td_imggrid.setAdapter(ImgAdapter);
						} else if (vioceName == null && orderTitle.length()>0 && imgList.size() > 0) {
                           
							tv_textview1.setVisibility(View.GONE);
							tv_myvoicetime.setVisibility(View.GONE);
							iv_myvoice.setVisibility(View.GONE);
							TaskDtailImgAdapter ImgAdapter = new TaskDtailImgAdapter(ActivityCustomerServiceNoneRefund.this,
									imgList);

							td_imggrid.setAdapter(ImgAdapter);
						} else if (vioceName != null && orderTitle.length() <= 0 && imgList.size() > 0) {
							TaskDtailImgAdapter ImgAdapter = new TaskDtailImgAdapter(ActivityCustomerServiceNoneRefund.this,
									imgList);

							td_imggrid.setAdapter(ImgAdapter);

							tv_myvoicetime.setVisibility(View.VISIBLE);
							tv_myvoicetime
									.setText(vioceName.split("\\_")[vioceName.split("\\_").length - 1].split("\\.")[0] + "");
						} else if (vioceName != null && orderTitle.length() <= 0 && imgList.size() <= 0) {

							td_imggrid.setVisibility(View.GONE);
							tv_myvoicetime.setVisibility(View.VISIBLE);
							tv_myvoicetime
									.setText(vioceName.split("\\_")[vioceName.split("\\_").length - 1].split("\\.")[0] + "");
						} else if (vioceName == null && orderTitle.length() > 0 && imgList.size() <= 0) {

							tv_textview1.setVisibility(View.GONE);
							tv_myvoicetime.setVisibility(View.GONE);
							iv_myvoice.setVisibility(View.GONE);
							td_imggrid.setVisibility(View.GONE);
						} else if (vioceName != null && orderTitle.length() > 0 && imgList.size() <= 0) {

							td_imggrid.setVisibility(View.GONE);
							tv_myvoicetime.setVisibility(View.VISIBLE);
							tv_myvoicetime
									.setText(vioceName.split("\\_")[vioceName.split("\\_").length - 1].split("\\.")[0] + "");
						}
						
						// Rebuilt with the current vioceName, which may be null, and attached to
						// the voice icon.
						mm = new MyTaskRecordListener(vioceName, iv_myvoice);
						iv_myvoice.setOnClickListener(mm);
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
	}
	
	
	/*
	 * 获取供应商等级
	 */
	public void getUserGredeInfo(String customerIds){
		RequestParams params=new RequestParams();
		// Same header rule as selectDispute, using the sig and uid fields that it set.
		if(sig.equals("")){
			params.addHeader("cookie_sig", "");
			params.addHeader("cookie_uid", "0");
		}else{
			params.addHeader("cookie_sig", sig);
			params.addHeader("cookie_uid", uid+"");
		}
		params.addBodyParameter("customerIds", customerIds);
		HttpUtils_2 utils=new HttpUtils_2();
		utils.configCurrentHttpCacheExpiry(5000);
		utils.configSoTimeout(10000);
		// Failure handling matches selectDispute, but there is no refresh to complete here.
		utils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.SELECT_UID_ARRAY, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				Throwable throwable=error.getCause();
				if (throwable != null && throwable.toString().contains("ConnectException")) {
					IMUtils.showToast(ActivityCustomerServiceNoneRefund.this, "断网了!");
				}else if(throwable != null && throwable.toString().contains("ConnectTimeoutException")){

					IMUtils.showToast(ActivityCustomerServiceNoneRefund.this, "超时了!");
				}
			}
			
			
			@Override
			public void onSuccess(ResponseInfo<String> result) {
				String resultStr=result.result;
                try {
					JSONObject resultObj = Send2ImServerUtils.JsonStoken(resultStr);
					if(resultObj.getBoolean("success")){
						// Only the first element of the data array is used; its grade text goes to
						// tv_level.
						JSONObject dataObj = resultObj.getJSONArray("data").getJSONObject(0);
						 JSONObject customerAttachObj=dataObj.getJSONObject("customerAttach");
						 Log.d("looklook", customerAttachObj.getString("grade"));
						 tv_level.setText(customerAttachObj.getString("grade"));
						 
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}
	
	/*
	 * 获取供应商信息
	 */
	public void getBaseProfile(String customerIds){
		RequestParams params=new RequestParams();
		if(sig.equals("")){
			params.addHeader("cookie_sig", "");
			params.addHeader("cookie_uid", "0");
		}else{
			params.addHeader("cookie_sig", sig);
			params.addHeader("cookie_uid", uid+"");
		}
		params.addBodyParameter("uids", customerIds);
		HttpUtils_2 utils=new HttpUtils_2();
		utils.configCurrentHttpCacheExpiry(5000);
		utils.configSoTimeout(10000);
		// The uid goes in the "uids" body field, not "customerIds" as in the grade request.
		utils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.GET_BASE_PROFILE, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				Throwable throwable=error.getCause();
				if (throwable != null && throwable.toString().contains("ConnectException")) {
					IMUtils.showToast(ActivityCustomerServiceNoneRefund.this, "断网了!");
				}else if(throwable != null && throwable.toString().contains("ConnectTimeoutException")){

					IMUtils.showToast(ActivityCustomerServiceNoneRefund.this, "超时了!");
				}				
			}
			
			
			@Override
			public void onSuccess(ResponseInfo<String> result) {
				System.out.println("onSuccess"+result.result);
				String resultStr=result.result;
				try {
					JSONObject resultObj = Send2ImServerUtils.JsonStoken(resultStr);
					if(resultObj.getBoolean("success")){
						// Only the first profile in the data array is used to fill nickname and
						// age.
						JSONObject dataObj = resultObj.getJSONArray("data").getJSONObject(0);
						tv_nickname.setText(dataObj.getString("nickName"));
						tv_age.setText(dataObj.getString("age"));
						// gen "1" selects the man drawable and any other non-empty value the woman
						// drawable; an empty value leaves the icon as it was.
						if(dataObj.getString("gen")!=null&&!TextUtils.isEmpty(dataObj.getString("gen"))){
							if("1".equals(dataObj.getString("gen"))){
								tv_seximg.setBackgroundDrawable(getResources().getDrawable(R.drawable.man));
							}else{
								tv_seximg.setBackgroundDrawable(getResources().getDrawable(R.drawable.woman));
							}
						}
						BitmapUtils bitmapUtils=new BitmapUtils(ActivityCustomerServiceNoneRefund.this);
						// The avatar URI and the "@30p" suffix go through
						// RegLogUtils.getScalingImgUrl, and BitmapUtils loads the result into the
						// head image.
						bitmapUtils.display(iv_headimg, RegLogUtils.getScalingImgUrl(dataObj.getString("avatarUri"), "@30p"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}
	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only taps on the image grid open the viewer.
		switch(parent.getId()){
		case R.id.td_imggrid:
			// Opens a full-screen dialog whose ViewPager shows imgList and starts at the tapped
			// position; the dialog is passed to the adapter as well.
			Dialog dialog =new Dialog(this,R.style.full_dialog);
			MineInfoDialogAdapter mpageradapter=new MineInfoDialogAdapter(this, imgList,dialog);
			View mview=View.inflate(this, R.layout.dialog_showpic, null);
			ViewPager mvpPic=(ViewPager)mview.findViewById(R.id.vp_showpic);
			Button bt_delpic=(Button) mview.findViewById(R.id.bt_delpic);
			// The delete button from the shared picture layout is hidden, so pictures can only be
			// viewed here.
			bt_delpic.setVisibility(View.GONE);
			mvpPic.setAdapter(mpageradapter);
			mvpPic.setCurrentItem(position);
			dialog.setContentView(mview);
			dialog.show();
			break;
		}
		
	}
	
	@Override
	protected void onDestroy() {
		// Stops any voice playback before the activity is torn down; mm is null if no load
		// succeeded.
		if(mm!=null){
			mm.stopPlayRecord();
		}
		super.onDestroy();
	}
}
