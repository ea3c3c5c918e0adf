/*
 * Shows a task order the signed-in user has grabbed, and lets the user dial or chat with the
 * order's creator or page through the order's pictures. Each pull-to-refresh chains three POST
 * requests: the order details, then the creator's profile, then the creator's grade record, which
 * carries the phone number. Fields filled by these responses, such as the creator id, profile,
 * picture list and voice URL, are later read by the click handlers. After parsing, the order state
 * is passed to TaskOrderDetailUtils.statusIntentClass unless the status is 101 or 102. Which views
 * show depends on whether the order has a voice clip, a title and pictures.
 */
package com.priveto.zhand;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.priveto.adapter.MineInfoDialogAdapter;
import com.priveto.adapter.TaskDtailImgAdapter;
import com.priveto.base.BaseActivity;
import com.priveto.bean.GrabOrderBean;
import com.priveto.bean.UserBaseInfoBean;
import com.priveto.bean.UserGradeBean;
import com.priveto.listener.MyTaskRecordListener;
import com.priveto.neturl.JavaHttpUrl;
import com.priveto.parse.TaskParse;
import com.priveto.utils.GlobalValue;
import com.priveto.utils.IMUtils;
import com.priveto.utils.MyCommonUtils;
import com.priveto.utils.RegLogUtils;
import com.priveto.utils.Send2ImServerUtils;
import com.priveto.utils.SharedApplication;
import com.priveto.utils.TaskOrderDetailUtils;
import com.priveto.utils.TimeUtil;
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
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GrabNbnormalCustomerProcessing extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private LinearLayout mReturn;
	private TextView mTitle, grab_abnormal_voice_time,
			grab_abnormal_novoice_content, grab_abnormal_td_time,
			grab_abnormal_release_name, grab_abnormal_money,
			grab_abnormal_end_address, grab_nbnormal_flag;
	private ImageView grab_abnormal_release_avatarUri, grab_abnormal_line,
			grab_abnormal_time_line;
	private TextView grab_abnormal_release_content;
	private ImageView grab_abnormal_release_phone, grab_abnormal_release_chat,
			grab_abnormal_voice;
	private GridView grab_abnormal_release_img;
	private Intent intent;
	/**
	 * URL of the order's voice clip, taken from the last entry of videoList; it picks the layout
	 * branch and is given to the playback listener.
	 */
	private String vioceName;
	private Map<Integer, UserGradeBean> userGrade;
	/**
	 * Creator's mobile number, set only when the grade request succeeds; until then the dial
	 * button does nothing.
	 */
	private String grab_abnormalPhone;
	/**
	 * Creator's profile, rebuilt by each getPersonInfo success; the chat button stores it when the
	 * creator is not yet in the buddy list.
	 */
	private UserBaseInfoBean userBean;
	/**
	 * File URLs of the order pictures, rebuilt on each successful detail load and shared by the
	 * grid adapter and the full-screen viewer.
	 */
	private List<String> imgList;
	private MyTaskRecordListener myTaskRecordListener;
	/**
	 * Order status code; 101 and 102 stay on this screen, other values may be passed to the
	 * routing helper.
	 */
	private int status;
	/**
	 * orderType, flag and statusOther become 0 when the server sends JSON null for them.
	 */
	private int orderType;
	private int flag;
	/**
	 * Creator uid as text; used by the avatar and chat clicks and as the key for the profile and
	 * grade requests.
	 */
	private String createBy;
	private String getBy;
	/**
	 * Owner code, compared with "1001", "1002", "1010" and "1020" when the status is 104.
	 */
	private String owner;
	private int statusOther;
	private PullToRefreshScrollView grab_nbnormal_scroll;
	/**
	 * Both values come from the orderList entry whose getBy equals the signed-in uid; grabStatus
	 * is forwarded to routing and stays 0 if no entry has matched.
	 */
	private String getOrderId;
	private int grabStatus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grab_nbnormal_customer_processing);
		// init only looks up views; listeners and the first load wait for onResume.
		init();
		mTitle.setText("我抢到的任务");
	}

	private void init() {
		grab_abnormal_release_avatarUri = (ImageView) findViewById(R.id.grab_abnormal_release_avatarUri);
		grab_abnormal_release_phone = (ImageView) findViewById(R.id.grab_abnormal_release_phone);
		grab_abnormal_release_chat = (ImageView) findViewById(R.id.grab_abnormal_release_chat);
		grab_abnormal_voice = (ImageView) findViewById(R.id.grab_abnormal_voice);
		grab_abnormal_release_name = (TextView) findViewById(R.id.grab_abnormal_release_name);
		grab_abnormal_voice_time = (TextView) findViewById(R.id.grab_abnormal_voice_time);
		grab_abnormal_novoice_content = (TextView) findViewById(R.id.grab_abnormal_novoice_content);
		grab_abnormal_release_content = (TextView) findViewById(R.id.grab_abnormal_release_content);
		grab_abnormal_td_time = (TextView) findViewById(R.id.grab_abnormal_td_time);
		grab_abnormal_end_address = (TextView) findViewById(R.id.grab_abnormal_end_address);
		grab_abnormal_release_img = (GridView) findViewById(R.id.grab_abnormal_release_img);
		grab_abnormal_money = (TextView) findViewById(R.id.grab_abnormal_money);
		grab_abnormal_line = (ImageView) findViewById(R.id.grab_abnormal_line);
		grab_abnormal_time_line = (ImageView) findViewById(R.id.grab_abnormal_time_line);
		mTitle = (TextView) findViewById(R.id.title);
		mReturn = (LinearLayout) findViewById(R.id.r_return);
		grab_nbnormal_flag = (TextView) findViewById(R.id.grab_nbnormal_flag);
		grab_nbnormal_scroll = (PullToRefreshScrollView) findViewById(R.id.grab_nbnormal_scroll);
		grab_nbnormal_flag = (TextView) findViewById(R.id.grab_nbnormal_flag);
	}

	/**
	 * Called from onResume, so each return to this screen re-attaches the listeners and starts a
	 * fresh load of the order.
	 */
	private void registerListener() {
		mReturn.setOnClickListener(this);
		grab_abnormal_release_phone.setOnClickListener(this);
		grab_abnormal_release_chat.setOnClickListener(this);
		grab_abnormal_release_avatarUri.setOnClickListener(this);
		grab_abnormal_release_img.setOnItemClickListener(this);

		// Only pull-down is enabled; there is no pull-up loading.
		grab_nbnormal_scroll.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		grab_nbnormal_scroll
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						getTaskDetails();
					}
				});
		// Starts a refresh without a user pull; the refresh listener is set just before it so that
		// this first refresh reaches getTaskDetails.
		grab_nbnormal_scroll.autoRefresh();
	}

	@Override
	protected void onResume() {
		super.onResume();
		registerListener();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.r_return:
			finish();
			break;

		// createBy is null until the details have loaded, so an early tap passes a null uid to the
		// profile screen.
		case R.id.grab_abnormal_release_avatarUri:
			intent = new Intent(GrabNbnormalCustomerProcessing.this,
					FriendDataActivity.class);
			intent.putExtra("uid", createBy);
			startActivity(intent);
			break;
		// 拨打电话
		case R.id.grab_abnormal_release_phone:
			// The number arrives only at the end of the request chain, so a tap before that is
			// ignored.
			if (grab_abnormalPhone == null) {
				break;
			}
			// ACTION_DIAL opens the dialer with the number filled in; it does not place the call,
			// so no call permission is needed.
			intent = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:" + grab_abnormalPhone));
			startActivity(intent);
			break;
		// 我的任务聊天按钮
		case R.id.grab_abnormal_release_chat:
			// Before the first load there is no creator to chat with, so the tap is ignored.
			if (createBy == null) {
				break;
			}
			// 形成该好友的聊天表名
			String tableName = MyCommonUtils.getC2cMsgTableName(createBy);
			// Integer.valueOf throws NumberFormatException for a non-numeric createBy. When the
			// creator is not a buddy, the loaded profile is written to the profile table before
			// chatting.
			if (!SharedApplication.getDao().queryUidIsExist(
					GlobalValue.BUDDY_UID_LIST,
					Integer.valueOf(createBy).intValue())) {
				SharedApplication.getDao().updateUidData(
						GlobalValue.PERSONAL_PROFILE_INFO, userBean);
			}
			// This local flag hides the field of the same name. The chat table is created on the
			// first chat; both branches then open ChatActivity with the same uid and table name.
			boolean flag = SharedApplication.getDao().tabbleIsExist(tableName);
			if (!(flag)) {
				SharedApplication.getDao().creatTable(tableName);
				intent = new Intent(GrabNbnormalCustomerProcessing.this,
						ChatActivity.class);
				intent.putExtra("uid", createBy);
				intent.putExtra("tableName", tableName);
				startActivity(intent);
			} else {
				intent = new Intent(GrabNbnormalCustomerProcessing.this,
						ChatActivity.class);
				intent.putExtra("uid", createBy);
				intent.putExtra("tableName", tableName);
				startActivity(intent);
			}
			break;
		}
	}

	/**
	 * Loads the order from the orderId extra of the launching intent. With an empty sig, the
	 * headers carry an empty sig and uid "0", but the body's customer field still uses
	 * SharedApplication.uid.
	 */
	private void getTaskDetails() {
		RequestParams params = new RequestParams();
		if (SharedApplication.sig.equals("")) {
			params.addHeader("cookie_sig", "");
			params.addHeader("cookie_uid", "" + "0");
		} else {
			params.addHeader("cookie_sig", SharedApplication.sig);
			params.addHeader("cookie_uid", "" + SharedApplication.uid);
		}
		params.addBodyParameter("orderId", getIntent()
				.getStringExtra("orderId"));
		params.addBodyParameter("customer", "" + SharedApplication.uid);
		HttpUtils_2 utils = new HttpUtils_2();
		// 5000 ms cache expiry and 10000 ms socket timeout, the same values as the two follow-up
		// requests.
		utils.configCurrentHttpCacheExpiry(5000);
		utils.configSoTimeout(10000);
		utils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.SELECT_TASKORDER_BY_GETBY,
				params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						// Ends the refresh indicator, then picks a toast by the cause's text: a
						// cause that matches neither exception name gives no toast, and a null
						// cause gives the generic network message.
						grab_nbnormal_scroll.onRefreshComplete();
						if (error.getCause() != null) {
							Throwable e = error.getCause();
							if (e.toString().contains("ConnectException")) {
								IMUtils.showToast(SharedApplication.mContext,
										"断网了!");
							} else if (e.toString().contains(
									"ConnectTimeoutException")) {
								IMUtils.showToast(SharedApplication.mContext,
										"超时了!");
							}
						} else {
							IMUtils.showToast(SharedApplication.mContext,
									"连接失败，请检查网络");
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> result) {
						Log.i("result", result.result);
						String resultStr = result.result;
						try {
							// Any JSON error or missing key from here on lands in the catch below,
							// which ends the refresh and shows the load-failed toast.
							JSONObject resultObj = Send2ImServerUtils
									.JsonStoken(resultStr);
							boolean resultSuccess = resultObj
									.getBoolean("success");
							if (resultSuccess) {
								JSONObject dataObj = resultObj
										.getJSONObject("data");
								JSONObject taskOrderObj = dataObj
										.getJSONObject("taskOrder");
								double rewardAmount = Double
										.valueOf(taskOrderObj
												.getString("rewardAmount"));
								double serviceAmount = Double
										.valueOf(taskOrderObj
												.getString("serviceAmount"));
								// The shown amount is reward plus service as decimals, so "10" and
								// "2" display as "12.0". A non-numeric amount throws, is caught
								// below, and leaves the rest of the screen unfilled.
								grab_abnormal_money.setText(MyCommonUtils.addAmounts(rewardAmount, serviceAmount));
								// 截止时间
								grab_abnormal_td_time
										.setText(TimeUtil
												.getDescriptionTimeFromTimestamp(Long
														.valueOf(taskOrderObj
																.getString("taskTime"))));

								// 终点地址
								String positionTo = taskOrderObj
										.getString("positionTo");
								// positionTo is run through Send2ImServerUtils.parseString before
								// it is displayed.
								grab_abnormal_end_address
										.setText(Send2ImServerUtils
												.parseString(positionTo));

								// 判断订单状态
								status = Integer.valueOf(taskOrderObj.getString("status"));
								// status was parsed from the string form just above; owner is read
								// for the routing check further down.
								owner = taskOrderObj.getString("owner");
								owner = taskOrderObj.getString("owner");
								// 判断其他状态
								if (taskOrderObj.getString("statusOther")
										.equals("null")) {
									// org.json getString returns the text "null" for a JSON null,
									// so that case becomes 0; other values go through getInt,
									// which also accepts numeric strings.
									statusOther = 0;
								} else {
									 statusOther = taskOrderObj.getInt("statusOther");
								}
								// Same null-to-0 rule for flag and for orderType.
								if (taskOrderObj.getString("flag").equals("null")) {
									flag = 0;
								} else {
									 flag = taskOrderObj.getInt("flag");
								}

								// 任务类型
								if (taskOrderObj.getString("orderType").equals("null")) {
									orderType = 0;
								} else {
									 orderType = taskOrderObj.getInt("orderType");
								}
								/**
								 * 图片和语音
								 */
								JSONArray tdImgList = dataObj
										.getJSONArray("imageList");
								JSONArray videoList = dataObj
										.getJSONArray("videoList");// 语音
								JSONArray orderList = dataObj
										.getJSONArray("orderList");

								// Each entry's getBy is compared with the signed-in uid as text.
								// On a match, getOrderId and grabStatus are stored. With several
								// matches the last one wins, and with none both keep their earlier
								// values.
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

										if (grabOrder.userId
												.equals(String
														.valueOf(SharedApplication.uid))) {
											getOrderId = orderList
													.getJSONObject(ol)
													.getString("getOrderId");
											grabStatus = orderList
													.getJSONObject(ol).getInt(
															"status");
										}
									}
								}
								// createBy feeds the routing call, the avatar and chat clicks, and
								// the profile request at the end of this callback.
								createBy = taskOrderObj.getString("createBy");
								getBy = taskOrderObj.getString("getBy");
								// 判断状态
								if (status != 101 & status != 102) {
									// Example: status 103 with any owner is passed on at once;
									// status 104 with owner "1010" fails the first test and passes
									// the second; status 104 with owner "1003" passes neither and
									// stays here.
									if (status != 104
											|| (owner.equals("1001") || owner
													.equals("1002"))) {
										Log.i("GrabSingleSuccess", "是否跳转");
										TaskOrderDetailUtils.statusIntentClass(
												GrabNbnormalCustomerProcessing.this,
												status, orderType, flag,
												createBy, getBy,
												getIntent().getStringExtra(
														"orderId"), statusOther,
												owner,grabStatus);
									} else if (status == 104
											&& (owner.equals("1010") || owner
													.equals("1020"))) {
										TaskOrderDetailUtils.statusIntentClass(
												GrabNbnormalCustomerProcessing.this,
												status, orderType, flag,
												createBy, getBy,
												getIntent().getStringExtra(
														"orderId"), statusOther,
												owner,grabStatus);
									}
								}

								// A new list on each load, so the grid and the viewer see only
								// this response's pictures.
								imgList = new ArrayList<String>();
								if (tdImgList.length() > 0) {
									for (int il = 0; il < tdImgList.length(); il++) {
										String imgUrl = tdImgList
												.getJSONObject(il).getString(
														"fileUrl");
										imgList.add(imgUrl);
									}
								}
								// Only one voice clip is used: each entry overwrites vioceName, so
								// the last fileUrl is kept.
								if (videoList.length() > 0) {
									for (int vl = 0; vl < videoList.length(); vl++) {
										String videoUrl = videoList
												.getJSONObject(vl).getString(
														"fileUrl");
										vioceName = videoUrl;
									}
								}
								// 图片、语音、文字是否存在
								String orderTitle = taskOrderObj
										.getString("orderTitle");
								// Six combinations of voice, title and pictures each set their own
								// visibilities; images-only, or none of the three, match no branch
								// and leave the views as they were. The voice label is the text
								// after the last "_" and before the first ".", so "a_b_15.amr"
								// shows "15".
								if (vioceName != null && orderTitle.length() > 0
										&& imgList.size() > 0) {
									// 有图、语音和标题
									grab_abnormal_novoice_content
											.setVisibility(View.GONE);
									grab_abnormal_release_content
											.setVisibility(View.VISIBLE);
									grab_abnormal_release_content
											.setText(orderTitle);
									grab_abnormal_voice
											.setVisibility(View.VISIBLE);
									grab_abnormal_voice_time
											.setVisibility(View.VISIBLE);
									grab_abnormal_voice_time
											.setText(vioceName.split("\\_")[vioceName
													.split("\\_").length - 1]
													.split("\\.")[0]);
									grab_nbnormal_flag
											.setVisibility(View.VISIBLE);
								} else if (vioceName == null
										&& orderTitle.length() > 0
										&& imgList.size() > 0) {
									// 有图和标题
									grab_abnormal_novoice_content
											.setVisibility(View.VISIBLE);
									grab_abnormal_release_content
											.setVisibility(View.GONE);
									grab_abnormal_novoice_content
											.setText(orderTitle);
									grab_abnormal_voice
											.setVisibility(View.GONE);
									grab_abnormal_voice_time
											.setVisibility(View.GONE);
									// The divider line shows in the picture branches and is not
									// touched in the branches without pictures.
									grab_abnormal_line
											.setVisibility(View.VISIBLE);
								} else if (vioceName != null
										&& orderTitle.length() <= 0
										&& imgList.size() > 0) {
									// 只有图和语音
									grab_abnormal_novoice_content
											.setVisibility(View.GONE);
									grab_abnormal_release_content
											.setVisibility(View.GONE);
									grab_abnormal_voice
											.setVisibility(View.VISIBLE);
									grab_abnormal_voice_time
											.setVisibility(View.VISIBLE);
									grab_abnormal_voice_time
											.setText(vioceName.split("\\_")[vioceName
													.split("\\_").length - 1]
													.split("\\.")[0]);
									grab_nbnormal_flag
											.setVisibility(View.VISIBLE);
									grab_abnormal_line
											.setVisibility(View.VISIBLE);
								} else if (vioceName != null
										&& orderTitle.length() <= 0
										&& imgList.size() <= 0) {
									// 有语音
									grab_abnormal_novoice_content
											.setVisibility(View.GONE);
									grab_abnormal_release_content
											.setVisibility(View.GONE);
									grab_abnormal_voice
											.setVisibility(View.VISIBLE);
									grab_abnormal_voice_time
											.setVisibility(View.VISIBLE);
									grab_abnormal_voice_time
											.setText(vioceName.split("\\_")[vioceName
													.split("\\_").length - 1]
													.split("\\.")[0]);
									grab_nbnormal_flag
											.setVisibility(View.VISIBLE);
									// With voice only, the picture grid and the time line are
									// hidden.
									grab_abnormal_release_img
											.setVisibility(View.GONE);
									grab_abnormal_time_line
											.setVisibility(View.GONE);
								} else if (vioceName == null
										&& orderTitle.length() > 0
										&& imgList.size() <= 0) {
									// 只有文字无语音
									grab_abnormal_voice
											.setVisibility(View.GONE);
									grab_abnormal_voice_time
											.setVisibility(View.GONE);
									grab_abnormal_release_img
											.setVisibility(View.GONE);
									grab_abnormal_time_line
											.setVisibility(View.GONE);
									grab_abnormal_novoice_content
											.setVisibility(View.VISIBLE);
									grab_abnormal_release_content
											.setVisibility(View.GONE);
									grab_abnormal_novoice_content
											.setText(orderTitle);
								} else if (vioceName != null
										&& orderTitle.length() > 0
										&& imgList.size() <= 0) {
									// Voice and title without pictures: the title goes in the view
									// beside the voice icon, and the grid is hidden.
									grab_abnormal_novoice_content
											.setVisibility(View.GONE);
									grab_abnormal_release_content
											.setVisibility(View.VISIBLE);
									grab_abnormal_release_content
											.setText(orderTitle);
									grab_abnormal_release_img
											.setVisibility(View.GONE);
									grab_abnormal_time_line
											.setVisibility(View.GONE);
									grab_abnormal_voice
											.setVisibility(View.VISIBLE);
									grab_abnormal_voice_time
											.setVisibility(View.VISIBLE);
									grab_abnormal_voice_time
											.setText(vioceName.split("\\_")[vioceName
													.split("\\_").length - 1]
													.split("\\.")[0]);
									grab_nbnormal_flag
											.setVisibility(View.VISIBLE);
								}
								// The grid gets an adapter only when the response has pictures.
								if (imgList.size() > 0) {
									TaskDtailImgAdapter ImgAdapter = new TaskDtailImgAdapter(
											GrabNbnormalCustomerProcessing.this,
											imgList);
									grab_abnormal_release_img
											.setAdapter(ImgAdapter);
								}
								// A new playback listener on each load with the current voice URL;
								// onDestroy stops the latest one.
								myTaskRecordListener = new MyTaskRecordListener(
										vioceName, grab_abnormal_voice);
								grab_abnormal_voice
										.setOnClickListener(myTaskRecordListener);
								// The refresh indicator is not ended on this path; the profile
								// request's callbacks end it.
								getPersonInfo(createBy);
							} else {
								// The server answered but reported success false.
								grab_nbnormal_scroll.onRefreshComplete();
								IMUtils.showToast(SharedApplication.mContext,
										"加载失败");
							}
						} catch (Exception e) {
							e.printStackTrace();
							grab_nbnormal_scroll.onRefreshComplete();
							IMUtils.showToast(SharedApplication.mContext,
									"加载失败");
						}
					}
				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops any progress dialog and the voice playback, so neither keeps running after the
		// screen closes.
		ProgressDialogUtil.stopProgressDialog();
		if (myTaskRecordListener != null) {
			myTaskRecordListener.stopPlayRecord();
		}
	}

	/**
	 * Unlike the other two requests, this one always sends the stored sig and uid headers. On
	 * failure the grade request is never made, so the phone number stays unset.
	 */
	public void getPersonInfo(String creatBy) {
		HttpUtils_2 utils = new HttpUtils_2();
		utils.configSoTimeout(10000);// 设置超时
		utils.configCurrentHttpCacheExpiry(5000);
		RequestParams params = new RequestParams();
		params.addHeader("cookie_sig", SharedApplication.sig);
		params.addHeader("cookie_uid", "" + SharedApplication.uid);
		params.addBodyParameter("uid", creatBy);
		utils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.GETUSER_INFO, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						grab_nbnormal_scroll.onRefreshComplete();
						if (error.getCause() != null) {
							Throwable e = error.getCause();
							if (e.toString().contains("ConnectException")) {
								IMUtils.showToast(SharedApplication.mContext,
										"断网了!");
							} else if (e.toString().contains(
									"ConnectTimeoutException")) {
								IMUtils.showToast(SharedApplication.mContext,
										"超时了!");
							}
						} else {
							IMUtils.showToast(SharedApplication.mContext,
									"连接失败，请检查网络");
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> result) {
						grab_nbnormal_scroll.onRefreshComplete();
						// The bean is assigned before parsing, so a missing key leaves a partly
						// filled profile that the chat button may still store.
						userBean = new UserBaseInfoBean();
						try {
							JSONObject personObj = new JSONObject(result.result)
									.getJSONObject("data");
							userBean.uid = personObj.getInt("uid");
							userBean.nickName = personObj.getString("nickName");
							userBean.avatarUri = personObj
									.getString("avatarUri");
							userBean.gen = personObj.getInt("gen");
							userBean.age = personObj.getInt("age");
							userBean.birthdayYear = personObj
									.getInt("birthdayYear");
							userBean.birthdayMonth = personObj
									.getInt("birthdayMonth");
							userBean.birthdayDay = personObj
									.getInt("birthdayDay");
							userBean.countryCode = personObj
									.getString("countryCode");
							userBean.city = personObj.getString("city");
							userBean.district = personObj.getString("district");
							userBean.modifiedSeq = personObj
									.getInt("modifiedSeq");
							grab_abnormal_release_name.setText(personObj
									.getString("nickName"));
							// The avatar loads from the URL rewritten by
							// RegLogUtils.getScalingImgUrl with "@30p", with default_img shown
							// while it loads and if it fails.
							BitmapUtils utils = new BitmapUtils(
									SharedApplication.mContext);
							utils.configDefaultLoadFailedImage(R.drawable.default_img);
							utils.configDefaultLoadingImage(R.drawable.default_img);
							utils.display(grab_abnormal_release_avatarUri,
									RegLogUtils.getScalingImgUrl(
											personObj.getString("avatarUri"),
											"@30p"));
							// The grade request runs after the profile is parsed, or after parsing fails.
							getUserGredeInfo(creatBy);
						} catch (Exception e) {
							e.printStackTrace();
							getUserGredeInfo(creatBy);
						}
					}
				});
	}

	/**
	 * customerIds holds the creator's single uid here; the parsed grade map is keyed by integer
	 * uid.
	 */
	public void getUserGredeInfo(final String customerIds) {

		RequestParams params = new RequestParams();
		if (SharedApplication.sig.equals("")) {
			params.addHeader("cookie_sig", "");
			params.addHeader("cookie_uid", "" + "0");
		} else {
			params.addHeader("cookie_sig", SharedApplication.sig);
			params.addHeader("cookie_uid", "" + SharedApplication.uid);
		}
		params.addBodyParameter("customerIds", customerIds);
		HttpUtils_2 utils = new HttpUtils_2();
		utils.configCurrentHttpCacheExpiry(5000);
		utils.configSoTimeout(10000);
		utils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.SELECT_UID_ARRAY, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						grab_nbnormal_scroll.onRefreshComplete();
						// Besides ending the refresh, this also stops the progress dialog. A null
						// cause returns with no toast, and the toasts here use the activity as
						// context.
						ProgressDialogUtil.stopProgressDialog();
						Throwable e = error.getCause();
						if (e == null) {
							return;
						}
						if (e.toString().contains("ConnectException")) {
							IMUtils.showToast(
									GrabNbnormalCustomerProcessing.this, "断网了!");
						} else if (e.toString().contains(
								"ConnectTimeoutException")) {
							IMUtils.showToast(
									GrabNbnormalCustomerProcessing.this, "超时了!");
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> result) {
						grab_nbnormal_scroll.onRefreshComplete();
						userGrade = TaskParse.getUserGrade(result.result);
						// Integer.valueOf turns the uid text into the map key; the phone is set
						// only when the map has an entry for it.
						UserGradeBean grade = userGrade.get(Integer.valueOf(customerIds));
						if (grade != null) {
							grab_abnormalPhone = grade.mobileNo;
						}
					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Opens a full-screen dialog whose ViewPager pages through imgList, starting at the tapped
		// picture. The delete button is hidden, so the pictures can only be viewed.
		final Dialog dialog = new Dialog(this, R.style.full_dialog);
		MineInfoDialogAdapter mpageradapter = new MineInfoDialogAdapter(this,
				imgList, dialog);
		final View mview = View.inflate(this, R.layout.dialog_showpic, null);
		final ViewPager mvpPic = (ViewPager) mview
				.findViewById(R.id.vp_showpic);
		Button del = (Button) mview.findViewById(R.id.bt_delpic);
		del.setVisibility(View.GONE);
		mvpPic.setAdapter(mpageradapter);
		mvpPic.setCurrentItem(position);
		dialog.setContentView(mview);// 将镶嵌有viewpager的mview放置在dialog里面。
		dialog.show();
	}
	
}
