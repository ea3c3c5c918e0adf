/*
 * Shows the details of one task order whose id arrives in the launching intent's "orderId" extra.
 * onCreate binds the views, greys the four step labels, wires the listeners and then calls
 * selectDispute, which POSTs the id with the stored sig and uid as headers. The success callback
 * parses the JSON reply into the title, time, address, total amount, an image grid and a voice
 * clip, and pull-to-refresh repeats the same request. Tapping a grid image opens a full-screen
 * pager over imgList, and onDestroy stops any playback the voice listener started.
 */
package com.priveto.zhand;

import android.app.Dialog;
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
import com.priveto.utils.Send2ImServerUtils;
import com.priveto.utils.SharedPreferencesUtils;
import com.priveto.utils.TaskReleaseDetailUtils;
import com.priveto.utils.TimeUtil;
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

/**
 * 已取消的订单
 */
public class ActivityCancelTask extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{

	private LinearLayout rl_back;
	private ImageView iv_progressstep;
	private TextView tv_firstdec;
	private TextView tv_seconddec;
	private TextView tv_thirddec;
	private TextView tv_fourthdec;
	private TextView tv_tasktitle;
	private TextView tv_thetime;
	private TextView tv_theaddress;
	private TextView tv_totalmoney;
	private GridView td_imggrid;
	private ImageView iv_myvoice;
	private TextView tv_myvoicetime;
	private TextView tv_textview1;
	private RelativeLayout rl_countdown;
	private TextView mTitle;
	/**
	 * sig and uid are re-read from SharedPreferences on every request, so a login change is picked
	 * up on the next pull-to-refresh.
	 */
	private String sig;
	private int uid;
	private String orderId;
	/**
	 * status through statusOther are overwritten by each successful response, and status decides
	 * whether the reply is handed to TaskReleaseDetailUtils.statusIntentClass.
	 */
	private int status;
	private int orderType;
	private int flag;
	private String createBy;
	private String ownerType;
	private int statusOther;
	private boolean transferFlag = false;
	/**
	 * Replaced by a new listener on each successful response; onDestroy uses it to stop playback
	 * and skips it while it is still null.
	 */
	private MyTaskRecordListener mm;
	private List<GrabOrderBean> grabOrderList;
	/**
	 * Holds only entries whose filetype is 1; it is null until the first successful response,
	 * which is also when the grid first gets an adapter and so becomes clickable.
	 */
	private List<String> imgList;
	/**
	 * URL of the clip played by iv_myvoice: the last non-image file, replaced by the last video
	 * entry if the reply has any.
	 */
	private String vioceName;
	private PullToRefreshScrollView activity_canceltask_scroll;

	/**
	 * The order matters: init must find the views before setData and registerListener touch them,
	 * and selectDispute then starts the first load.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_canceltask);
		MyApplication.getInstance().addActivity(this);
		init();
		setData();
		registerListener();
		selectDispute();
	}

	private void init() {
		rl_back =  (LinearLayout) findViewById(R.id.r_return);
		iv_progressstep = (ImageView) findViewById(R.id.iv_progressstep);
		tv_firstdec = (TextView) findViewById(R.id.tv_firstdec);
		tv_seconddec = (TextView) findViewById(R.id.tv_seconddec);
		tv_thirddec = (TextView) findViewById(R.id.tv_thirddec);
		tv_fourthdec = (TextView) findViewById(R.id.tv_fourthdec);
		tv_tasktitle = (TextView) findViewById(R.id.tv_tasktitle);
		tv_thetime = (TextView) findViewById(R.id.tv_thetime);
		tv_theaddress = (TextView) findViewById(R.id.tv_theaddress);
		tv_totalmoney = (TextView) findViewById(R.id.tv_totalmoney);
		td_imggrid = (GridView) findViewById(R.id.td_imggrid);
		iv_myvoice = (ImageView) findViewById(R.id.iv_myvoice);
		tv_myvoicetime = (TextView) findViewById(R.id.tv_myvoicetime);
		tv_textview1 = (TextView) findViewById(R.id.tv_textview1);
		
		rl_countdown = (RelativeLayout) findViewById(R.id.rl_countdown);
		
		mTitle = (TextView) findViewById(R.id.title);
		activity_canceltask_scroll = (PullToRefreshScrollView) findViewById(R.id.activity_canceltask_scroll);

	}
	private void setData(){
		// All four step labels are greyed and none is highlighted.
		tv_firstdec.setTextColor(getResources().getColor(R.color.gray));
		tv_seconddec.setTextColor(getResources().getColor(R.color.gray));
		tv_thirddec.setTextColor(getResources().getColor(R.color.gray));
		tv_fourthdec.setTextColor(getResources().getColor(R.color.gray));
		
		rl_countdown.setVisibility(View.GONE);
		
		mTitle.setText("我发布的任务");
	}
	private void registerListener(){
		rl_back.setOnClickListener(this);
		td_imggrid.setOnItemClickListener(this);
		// A pull re-runs the same request; both callbacks call onRefreshComplete so the refresh
		// indicator always ends.
		activity_canceltask_scroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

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
			this.finish();
			break;
		default:
			break;
		}
	}
	/**
	 * 查询订单详情
	 */
	public void selectDispute() {
		sig = SharedPreferencesUtils.getString(this, "sig", "");
		uid = SharedPreferencesUtils.getInteger(this, "uid",0);
		RequestParams params = new RequestParams();
		// With no stored sig the uid header is sent as "0" whatever uid is stored.
		if (sig.equals("")) {
			params.addHeader("cookie_sig", "");
			params.addHeader("cookie_uid", "0");
		} else {
			params.addHeader("cookie_sig", sig);
			params.addHeader("cookie_uid", uid+"");
		}
		params.addBodyParameter("orderId", getIntent().getStringExtra("orderId"));
		HttpUtils_2 utils = new HttpUtils_2();
		// Sets a 5000 ms cache expiry and a 10000 ms socket timeout.
		utils.configCurrentHttpCacheExpiry(5000);
		utils.configSoTimeout(10000);
		utils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.SELECT_TASK_ORDER,
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String arg1) {
						activity_canceltask_scroll.onRefreshComplete();
						Throwable throwable = error.getCause();
						// Only refused connections and connect timeouts, recognised by the cause's
						// toString text, show a toast; any other failure just ends the refresh.
						if (throwable != null && throwable.toString().contains("ConnectException")) {
							IMUtils.showToast(ActivityCancelTask.this, "断网了!");
						} else if (throwable != null && throwable.toString().contains(
								"ConnectTimeoutException")) {
							IMUtils.showToast(ActivityCancelTask.this, "超时了!");
						}
					}
					
					

					@Override
					public void onSuccess(ResponseInfo<String> result) {
						activity_canceltask_scroll.onRefreshComplete();
						String resultStr = result.result;
						Log.i("resultStr", resultStr);
						try {
							// Any exception from here on, including missing keys and number
							// parsing, falls into the catch at the end, which only prints the
							// stack trace, so the views keep what they showed before.
							JSONObject resultObj = Send2ImServerUtils
									.JsonStoken(resultStr);
							boolean resultSuccess = resultObj
									.getBoolean("success");
							if (resultSuccess) {
								JSONObject dataObj = resultObj
										.getJSONObject("data");

								JSONObject taskOrderObj = dataObj
										.getJSONObject("taskOrder");
								String positionFrom = taskOrderObj
										.getString("positionFrom");
								String cityName = positionFrom.substring(positionFrom.lastIndexOf("|")+1,positionFrom.length()-1);
								
								if (TextUtils.isEmpty(taskOrderObj.getString("orderTitle"))) {
								}

								JSONArray videoList = dataObj
										.getJSONArray("videoList");
								if (videoList.length()>0) {
									JSONObject mv = videoList.getJSONObject(0);
								}
								orderId = getIntent().getStringExtra("orderId");
								status = taskOrderObj.getInt("status");
								orderType = taskOrderObj.getInt("orderType");
								flag = taskOrderObj.getInt("flag");
								createBy = taskOrderObj.getString("createBy");
								ownerType = taskOrderObj.getString("owner");
								// A JSON null comes back from getString as the text "null", and
								// this check maps it to 0 rather than letting getInt throw.
								if (taskOrderObj.getString("statusOther").equals("null")) {
									statusOther = 0;
								}else{
									statusOther = taskOrderObj.getInt("statusOther");
								}
								
								// Statuses 520, 530 and 540 are only logged; every other status
								// goes to statusIntentClass together with the order type, flag, id
								// and owner.
								if (status==520||status==530||status==540) {
									Log.i(">>>>>", "orderId:"+orderId);
									Log.i(">>>>>", "status:"+status);
									Log.i(">>>>>", "orderType:"+orderType);
									Log.i(">>>>>", "flag:"+flag);
									Log.i(">>>>>", "createBy:"+createBy);
									Log.i(">>>>>", "ownerType:"+ownerType);
									Log.i(">>>>>", "statusOther:"+statusOther);
								}else {
									TaskReleaseDetailUtils.statusIntentClass(ActivityCancelTask.this, status, orderType, flag, orderId,ownerType);
									Log.i(">>>>>", "orderId:"+orderId);
									Log.i(">>>>>", "status:"+status);
									Log.i(">>>>>", "orderType:"+orderType);
									Log.i(">>>>>", "flag:"+flag);
									Log.i(">>>>>", "createBy:"+createBy);
									Log.i(">>>>>", "ownerType:"+ownerType);
									Log.i(">>>>>", "statusOther:"+statusOther);
								}
								
								double rewardAmount = Double
										.valueOf(taskOrderObj
												.getString("rewardAmount"));
								double serviceAmount = Double
										.valueOf(taskOrderObj
												.getString("serviceAmount"));
								// The sum is taken in decimal:
								// 10.0 and 2.5 show "12.5". A non-numeric amount
								// throws and is caught below.
								tv_totalmoney.setText(MyCommonUtils.addAmounts(rewardAmount, serviceAmount));
								// An empty title clears the text view, so a refresh never leaves
								// an earlier title showing.
								if (taskOrderObj.getString("orderTitle") != null&&!TextUtils.isEmpty(taskOrderObj.getString("orderTitle"))) {
									tv_tasktitle.setText(taskOrderObj
											.getString("orderTitle"));
								}else{
									tv_tasktitle.setText("");
								}
								// A JSON null taskTime shows nothing; otherwise the value is
								// parsed as a long timestamp and formatted by TimeUtil.
								if (taskOrderObj.isNull("taskTime")) {
									tv_thetime.setText("");
								}else {
									tv_thetime
									.setText(TimeUtil
											.getDescriptionTimeFromTimestamp(Long.parseLong(taskOrderObj.getString("taskTime"))));
								}
								
								// Takes the text before the first "|" and drops its first
								// character, e.g. "aStreet 1|x|y" gives "Street 1"; an empty first
								// segment makes substring throw into the catch.
								String positionTo = taskOrderObj.getString("positionTo").split("\\|")[0];
								tv_theaddress.setText(positionTo.substring(1, positionTo.length()));
								JSONArray tdImgList = dataObj
										.getJSONArray("imageList");
								JSONArray orderList = dataObj
										.getJSONArray("orderList");
								// The list is rebuilt on every response; entries with filetype 1
								// are images, and any other type overwrites vioceName, so the last
								// one wins.
								imgList = new ArrayList<String>();
								if (tdImgList.length() > 0) {
									for (int il = 0; il < tdImgList.length(); il++) {
										String imgUrl = tdImgList
												.getJSONObject(il).getString(
														"fileUrl");
										int tdImgType = tdImgList.getJSONObject(il).getInt("filetype");
										if (tdImgType == 1) {
											imgList.add(imgUrl);
										}else{
											vioceName = imgUrl;
											Log.i("vioceName", vioceName);
										}
										
										
									}
								}
								grabOrderList = new ArrayList<GrabOrderBean>();
								// Joins the getBy ids with "|" and no trailing separator, e.g. 7,
								// 9 and 12 give "7|9|12"; an empty orderList leaves it empty.
								StringBuffer uids = new StringBuffer();
								if (orderList.length() > 0) {
									for (int ol = 0; ol < orderList.length(); ol++) {
										GrabOrderBean grabOrder = new GrabOrderBean();
										grabOrder.userId = orderList
												.getJSONObject(ol).getString(
														"getBy");
										grabOrder.getOrderId = orderList
												.getJSONObject(ol).getString(
														"getOrderId");
										grabOrder.orderId = orderList
												.getJSONObject(ol).getString(
														"orderId");
										grabOrder.getDesc = orderList
												.getJSONObject(ol).getString(
														"getDesc");
										grabOrderList.add(grabOrder);
										if (ol < orderList.length() - 1) {
											uids.append(grabOrder.userId + "|");
										} else {
											uids.append(grabOrder.userId);
										}
									}
								}
								
								// Each video URL overwrites vioceName, so a video entry takes
								// precedence over any non-image file found in imageList.
								if (videoList.length() > 0) {
									for (int il = 0; il < videoList.length(); il++) {
										String videoUrl = videoList
												.getJSONObject(il).getString(
														"fileUrl");
										vioceName = videoUrl;
										
									}
								}
								String orderTitle = taskOrderObj.getString("orderTitle") ;
								//根据语音、标题和图片的有无切换显示
								if (vioceName!=null&&orderTitle.length()>0&&imgList.size()>0) {
									TaskDtailImgAdapter ImgAdapter = new TaskDtailImgAdapter(ActivityCancelTask.this, imgList);
									tv_textview1.setVisibility(View.VISIBLE);
									tv_myvoicetime.setVisibility(View.VISIBLE);
									iv_myvoice.setVisibility(View.VISIBLE);
									// The duration label is the part after the last "_" up to the
									// first ".", e.g. "rec_x_15.amr" gives "15".
									tv_myvoicetime.setText(vioceName.split("\\_")[vioceName.split("\\_").length-1].split("\\.")[0]+"");
									td_imggrid.setAdapter(ImgAdapter);
								}else if (vioceName==null&&orderTitle.length()>0&&imgList.size()>0) {
									tv_textview1.setVisibility(View.GONE);
									tv_myvoicetime.setVisibility(View.GONE);
									iv_myvoice.setVisibility(View.GONE);
									TaskDtailImgAdapter ImgAdapter = new TaskDtailImgAdapter(ActivityCancelTask.this, imgList);
									td_imggrid.setAdapter(ImgAdapter);
								}else if (vioceName!=null&&orderTitle.length()<=0&&imgList.size()>0) {
									TaskDtailImgAdapter ImgAdapter = new TaskDtailImgAdapter(ActivityCancelTask.this, imgList);
									td_imggrid.setAdapter(ImgAdapter);
									tv_myvoicetime.setVisibility(View.VISIBLE);
									tv_myvoicetime.setText(vioceName.split("\\_")[vioceName.split("\\_").length-1].split("\\.")[0]+"");
								}else if ((vioceName!=null)&&(orderTitle.length()<=0)&&(imgList.size()<=0)) {
									td_imggrid.setVisibility(View.GONE);
									tv_myvoicetime.setVisibility(View.VISIBLE);
									
									tv_myvoicetime.setText(vioceName.split("\\_")[vioceName.split("\\_").length-1].split("\\.")[0]+"");
								}else if (vioceName==null&&orderTitle.length()>0&&imgList.size()<=0) {
									tv_textview1.setVisibility(View.GONE);
									tv_myvoicetime.setVisibility(View.GONE);
									iv_myvoice.setVisibility(View.GONE);
									td_imggrid.setVisibility(View.GONE);
								}else if(vioceName!=null&&orderTitle.length()>0&&imgList.size()<=0){
									td_imggrid.setVisibility(View.GONE);
									tv_myvoicetime.setVisibility(View.VISIBLE);
									tv_myvoicetime.setText(vioceName.split("\\_")[vioceName.split("\\_").length-1].split("\\.")[0]+"");
								}
								// The listener is built even when vioceName is null and is bound
								// to iv_myvoice, which the branches above may have hidden.
								mm =  new MyTaskRecordListener(vioceName,iv_myvoice);
								iv_myvoice.setOnClickListener(mm);
								
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

				});
	}
	/**
	 * Opens the tapped image in a full-screen dialog whose pager pages over imgList, starting at
	 * the grid position; the delete button is hidden, so the dialog is view-only.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.td_imggrid:
			Dialog dialog = new Dialog(this, R.style.full_dialog);
			MineInfoDialogAdapter mpageradapter = new MineInfoDialogAdapter(this,imgList,dialog);
			View mview = View.inflate(this, R.layout.dialog_showpic, null);
			ViewPager mvpPic = (ViewPager) mview.findViewById(R.id.vp_showpic);
			Button delbtn = (Button) mview.findViewById(R.id.bt_delpic);
			delbtn.setVisibility(View.GONE);
			mvpPic.setAdapter(mpageradapter);
			mvpPic.setCurrentItem(position);
			dialog.setContentView(mview);
			dialog.show();

			break;

		default:
			break;
		}
		
	}
	@Override
	protected void onDestroy() {
		// Stops any clip the voice listener is playing before the activity is torn down; mm stays
		// null if no response has succeeded yet.
		if (mm!=null) {
			mm.stopPlayRecord();
		}
		
		super.onDestroy();
	}
	
}
