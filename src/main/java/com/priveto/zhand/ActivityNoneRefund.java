/*
 * Shows one task order on the screen laid out as the fourth progress step, with its countdown and
 * tips blocks hidden. onCreate binds the views, fixes the static step labels, then starts
 * selectDispute, which posts the order id from the launching Intent and fills in the title, time,
 * address, total amount, images and voice row. That request's success handler then calls
 * getBaseProfile with the order's getBy value to load a nickname and avatar. Both requests reuse
 * the sig and uid fields, which selectDispute reads from SharedPreferences, so getBaseProfile only
 * runs after those fields are set.
 */
package com.priveto.zhand;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priveto.adapter.TaskDtailImgAdapter;
import com.priveto.base.BaseActivity;
import com.priveto.bean.GrabOrderBean;
import com.priveto.neturl.JavaHttpUrl;
import com.priveto.utils.IMUtils;
import com.priveto.utils.MyApplication;
import com.priveto.utils.RegLogUtils;
import com.priveto.utils.Send2ImServerUtils;
import com.priveto.utils.SharedApplication;
import com.priveto.utils.SharedPreferencesUtils;
import com.priveto.utils.TimeUtil;
import com.priveto.utils.MyCommonUtils;
import com.priveto.zhand.util.ProgressDialogUtil;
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

public class ActivityNoneRefund extends BaseActivity implements
		View.OnClickListener {
	private LinearLayout rl_back;
	private TextView tv_firstdec,tv_seconddec,tv_thirddec,tv_fourthdec,tv_tasktitle, tv_thetime,tv_theaddress,tv_totalmoney;
	private TextView tv_textview1,tv_myvoicetime,tv_nickname;
	private ImageView iv_headimg,iv_progressstep,iv_myvoice;
	private RelativeLayout rl_countdown,rl_tipsblock;
	private Intent intent;
	private GridView td_imggrid;
	/**
	 * Holds the URL of the last non-image file in imageList; it stays null when there is none, and
	 * the layout choice below depends on that null.
	 */
	private String vioceName;
	/**
	 * Read once in selectDispute and reused by getBaseProfile for the same two headers.
	 */
	private String sig;
	private int uid;
	private List<String> imgList;
	private List<GrabOrderBean> grabOrderList;
	private double rewardAmount,serviceAmount;

    /**
     * init must run first because setData and registerListener use the views it binds; the network
     * request goes last so its callbacks find every view ready.
     */
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_getrefund);
		MyApplication.getInstance().addActivity(this);
		init();
		setData();
		registerListener();
		//网络请求
		selectDispute();
	}

	private void init() {
		rl_back = (LinearLayout) findViewById(R.id.r_return);
		tv_firstdec = (TextView) findViewById(R.id.tv_firstdec);
		tv_seconddec = (TextView) findViewById(R.id.tv_seconddec);
		tv_thirddec = (TextView) findViewById(R.id.tv_thirddec);
		tv_fourthdec = (TextView) findViewById(R.id.tv_fourthdec);
		iv_progressstep = (ImageView) findViewById(R.id.iv_progressstep);
		tv_tasktitle = (TextView) findViewById(R.id.tv_tasktitle);
		tv_thetime = (TextView) findViewById(R.id.tv_thetime);
		tv_theaddress = (TextView) findViewById(R.id.tv_theaddress);
		tv_totalmoney = (TextView) findViewById(R.id.tv_totalmoney);
		td_imggrid = (GridView) findViewById(R.id.td_imggrid);
		iv_myvoice = (ImageView) findViewById(R.id.iv_myvoice);
		tv_myvoicetime = (TextView) findViewById(R.id.tv_myvoicetime);
		tv_textview1 = (TextView) findViewById(R.id.tv_textview1);
		tv_nickname = (TextView) findViewById(R.id.tv_nickname);
		iv_headimg = (ImageView) findViewById(R.id.iv_headimg);

		rl_countdown = (RelativeLayout) findViewById(R.id.rl_countdown);
		rl_tipsblock = (RelativeLayout) findViewById(R.id.rl_tipsblock);
	}

	/**
	 * Sets labels and colours for the step indicator and hides the countdown and tips blocks,
	 * since this screen shows neither.
	 */
	private void setData() {
		tv_firstdec.setTextColor(getResources().getColor(R.color.font_zong));
		tv_seconddec.setTextColor(getResources().getColor(R.color.font_zong));
		tv_thirddec.setTextColor(getResources().getColor(R.color.font_zong));
		tv_thirddec.setText("任务执行中");
		tv_fourthdec.setText("确认完成");
		tv_fourthdec.setTextColor(getResources().getColor(R.color.font_zong));
		iv_progressstep.setBackgroundResource(R.drawable.fourthstep);
		rl_countdown.setVisibility(View.GONE);
		rl_tipsblock.setVisibility(View.GONE);
	}

	/**
	 * Only the back area gets a listener, so onClick handles that single id and finishes the
	 * screen.
	 */
	private void registerListener() {
		rl_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.r_return:
			finish();
			break;
		}
	}
	/**
	 * 向服务器上传任务订单id，获得订单的详细信息
	 * 
	 */
	public void selectDispute() {
		// The dialog opened here is closed in either callback, or in onDestroy if the screen
		// closes first.
		ProgressDialogUtil.startProgressDialog(ActivityNoneRefund.this);
		sig = SharedPreferencesUtils.getString(ActivityNoneRefund.this, "sig", "");
		uid = SharedPreferencesUtils.getInteger(ActivityNoneRefund.this, "uid", 0);
		RequestParams params = new RequestParams();
		// With no stored sig, uid is sent as "0" whatever value was read from preferences.
		if (sig.equals("")) {
			params.addHeader("cookie_sig", "");
			params.addHeader("cookie_uid", "0");
		} else {
			params.addHeader("cookie_sig", sig);
			params.addHeader("cookie_uid", String.valueOf(uid));
		}
		params.addBodyParameter("orderId",getIntent().getStringExtra("orderId"));
		HttpUtils_2 utils = new HttpUtils_2();
		// Responses are cached for 5000 ms and the socket read times out after 10000 ms.
		utils.configCurrentHttpCacheExpiry(1000*5);
		utils.configSoTimeout(10000);
		utils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.SELECT_TASK_ORDER,
				params,
				new RequestCallBack<String>() {
					
					@Override
					public void onFailure(HttpException error, String msg) {
						ProgressDialogUtil.stopProgressDialog();
						 // The message is chosen by text-matching the cause; a cause that matches
						 // neither name shows no toast, and only a missing cause gives the generic
						 // message.
						 if(error.getCause()!=null){
				                Throwable cServer = error.getCause();
				                if(cServer.toString().contains("ConnectException")){
				    				IMUtils.showToast(SharedApplication.mContext, "断网了!");
				                }else if(cServer.toString().contains("ConnectTimeoutException")){
				    				IMUtils.showToast(SharedApplication.mContext, "超时了!");
				                }
				            }else {
				    			IMUtils.showToast(SharedApplication.mContext, "连接失败，请检查网络");
				            }
					}

					@Override
					public void onSuccess(ResponseInfo<String> result) {
						// The dialog is closed before parsing. Any JSON or number error is caught
						// at the bottom, which stops filling the views and leaves the ones already
						// set as they are.
						ProgressDialogUtil.stopProgressDialog();
						String resultStr = result.result;
						Log.i("resultStr", resultStr);
						JSONObject resultObj;
						try {
							resultObj = Send2ImServerUtils.JsonStoken(resultStr);
							boolean resultSuccess = resultObj.getBoolean("success");
							// A false success flag changes nothing on screen.
							if (resultSuccess) {
								JSONObject dataObj = resultObj.getJSONObject("data");
								JSONObject taskOrderObj = dataObj.getJSONObject("taskOrder");
								//任务订单的基本信息
								rewardAmount = Double.valueOf(taskOrderObj.getString("rewardAmount"));
								serviceAmount = Double.valueOf(taskOrderObj.getString("serviceAmount"));
								// Sums the two as decimals so no binary rounding tail shows, e.g.
								// 10.0 + 2.5 shows "12.5".
								tv_totalmoney.setText(MyCommonUtils.addAmounts(rewardAmount, serviceAmount));
								tv_tasktitle.setText(taskOrderObj.getString("orderTitle"));
								// Starts the second request from inside this callback, which is
								// what guarantees sig and uid are already filled.
								getBaseProfile(taskOrderObj.getString("getBy"));
								System.out.println("onSuccess"+taskOrderObj.getString("orderTitle"));
								// The literal text "null" is shown as it is; any other value is
								// divided by 1000 before TimeUtil.getChatTime, e.g. "1500000"
								// becomes 1500.
								if (taskOrderObj.getString("taskTime").equals("null")) {
									tv_thetime.setText(taskOrderObj.getString("taskTime"));
								}else {
									tv_thetime.setText(TimeUtil.getChatTime(Long.valueOf(taskOrderObj.getString("taskTime"))/1000));
								}
								// split takes a regex, so the pipe is escaped; with no pipe, index
								// 0 is the whole string. For "X12|34" this keeps "X12", and the
								// next line drops its first character to show "12". An empty value
								// makes substring throw, and that is caught below.
								String positionTo = taskOrderObj.getString("positionTo").split("\\|")[0];
								tv_theaddress.setText(positionTo.substring(1,positionTo.length()));
								//任务订单的语音图片等详细描述
								JSONArray tdImgList = dataObj.getJSONArray("imageList");
								JSONArray orderList = dataObj.getJSONArray("orderList");
								imgList = new ArrayList<String>();
								//语音和图片的url
								if (tdImgList.length() >0 ) {
									// filetype 1 adds the URL to the image list; every other type
									// overwrites vioceName, so the last such entry wins.
									for (int il = 0; il < tdImgList.length(); il++) {
										String imgUrl = tdImgList.getJSONObject(il).getString("fileUrl");
										int tdImgType = tdImgList.getJSONObject(il).getInt("filetype");
										if (tdImgType == 1) {
											imgList.add(imgUrl);
										}else {
											vioceName = imgUrl;
											Log.i("vioceName", vioceName);
										}	
									}
								}
								//任务抢单的集合
								grabOrderList = new ArrayList<GrabOrderBean>();
								//用户的集合
								//对uid以|为间隔进行拼接
								StringBuffer uids = new StringBuffer();
								if (orderList.length() > 0) {
									// Each entry becomes a GrabOrderBean, and its getBy ids are
									// joined with a pipe only between items, e.g. A, B, C gives
									// "A|B|C".
									for (int ol = 0; ol < orderList.length(); ol++) {
										GrabOrderBean grabOrder = new GrabOrderBean();
										grabOrder.userId = orderList.getJSONObject(ol).getString("getBy");
										grabOrder.getOrderId = orderList.getJSONObject(ol).getString("getOrderId");
										grabOrder.orderId = orderList.getJSONObject(ol).getString("orderId");
										grabOrder.getDesc = orderList.getJSONObject(ol).getString("getDesc");
										grabOrderList.add(grabOrder);
										if (ol < orderList.length()-1) {
											uids.append(grabOrder.userId+"|");
										}else {
											uids.append(grabOrder.userId);
										}
									}
								}
								
								//根据语音，图片，类型.来判断blog的显示
								String orderTitle = taskOrderObj.getString("orderTitle");
								// Six combinations of voice present, title non-empty and images
								// present pick which views to hide; the grid gets an adapter only
								// when there are images. The two cases with no voice and an empty
								// title match no branch and leave the layout unchanged.
								if (vioceName !=null && orderTitle.length()>0 && imgList.size() > 0) {
									TaskDtailImgAdapter ImgAdapter = new TaskDtailImgAdapter(ActivityNoneRefund.this,imgList);
									tv_textview1.setVisibility(View.VISIBLE);
									tv_myvoicetime.setVisibility(View.VISIBLE);
									iv_myvoice.setVisibility(View.VISIBLE);
									td_imggrid.setAdapter(ImgAdapter);
								}else if (vioceName == null && orderTitle.length()>0 && imgList.size() > 0) {
									tv_textview1.setVisibility(View.GONE);
									tv_myvoicetime.setVisibility(View.GONE);
									iv_myvoice.setVisibility(View.GONE);
									TaskDtailImgAdapter ImgAdapter = new TaskDtailImgAdapter(ActivityNoneRefund.this,imgList);
									td_imggrid.setAdapter(ImgAdapter);
								}else if (vioceName !=null && orderTitle.length()<=0 && imgList.size() > 0) {
									tv_tasktitle.setVisibility(View.GONE);
									TaskDtailImgAdapter ImgAdapter = new TaskDtailImgAdapter(ActivityNoneRefund.this,imgList);
									td_imggrid.setAdapter(ImgAdapter);
								}else if (vioceName != null && orderTitle.length() <=0 && imgList.size() <= 0) {
									tv_tasktitle.setVisibility(View.GONE);
									td_imggrid.setVisibility(View.GONE);
								}else if (vioceName == null && orderTitle.length() >0 && imgList.size() <= 0) {
									tv_textview1.setVisibility(View.GONE);
									tv_myvoicetime.setVisibility(View.GONE);
									iv_myvoice.setVisibility(View.GONE);
									td_imggrid.setVisibility(View.GONE);
								}else if (vioceName != null && orderTitle.length() >0 && imgList.size() <= 0) {
									td_imggrid.setVisibility(View.GONE);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}
	/**
	 * Takes an id string, sends the same header pair as selectDispute, and puts the first
	 * profile's nickname and avatar in the header area; unlike selectDispute it has no progress
	 * dialog.
	 */
	public void getBaseProfile(String customerIds) {
		RequestParams params = new RequestParams();
		if (sig.equals("")) {
			params.addHeader("cookie_sig", "");
			params.addHeader("cookie_uid", "0");
		} else {
			params.addHeader("cookie_sig", sig);
			params.addHeader("cookie_uid", "" + uid);
		}
		params.addBodyParameter("uids", customerIds);
		HttpUtils_2 utils = new HttpUtils_2();
		utils.configCurrentHttpCacheExpiry(1000*5);
		utils.configSoTimeout(10000);
		utils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.GET_BASE_PROFILE, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						if(error.getCause()!=null){
			                Throwable cServer = error.getCause();
			                if(cServer.toString().contains("ConnectException")){
			    				IMUtils.showToast(SharedApplication.mContext, "断网了!");
			                }else if(cServer.toString().contains("ConnectTimeoutException")){
			    				IMUtils.showToast(SharedApplication.mContext, "超时了!");
			                }
			            }else {
			    			IMUtils.showToast(SharedApplication.mContext, "连接失败，请检查网络");
			            }
					}

					@Override
					public void onSuccess(ResponseInfo<String> result) {
						System.out.println("onSuccess"+result.result);
						String resultStr = result.result;
						 JSONObject resultObj;
						try {
							resultObj = Send2ImServerUtils.JsonStoken(resultStr);
							boolean resultSuccess = resultObj.getBoolean("success");
							if (resultSuccess) {
								 JSONArray dataStr = resultObj.getJSONArray("data");
								 // Only element 0 is read, so with several ids only the first
								 // profile is shown; an empty array throws and is caught below.
								 JSONObject dataObj = dataStr.getJSONObject(0);
								tv_nickname.setText(dataObj.getString("nickName"));
								BitmapUtils bitmapUtils = new BitmapUtils(ActivityNoneRefund.this);
								// The avatar URL passes through RegLogUtils.getScalingImgUrl with
								// "@30p" before BitmapUtils loads it into the image view.
								bitmapUtils.display(iv_headimg, RegLogUtils.getScalingImgUrl(dataObj.getString("avatarUri"), "@30p"));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}
	/**
	 * Closing the dialog here covers the case where the screen is destroyed before selectDispute's
	 * callback runs.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ProgressDialogUtil.stopProgressDialog();
	}
}
