/*
 * Shows the details of a task order that the current user grabbed, once the task is finished. Each
 * onResume registers the listeners and starts a pull-to-refresh. That refresh calls
 * selectLastEditTime, which passes the server's "data" string to getTaskDetails. getTaskDetails
 * fills in the amount, time, address, the payout prompt for the status and the voice/text/image
 * layout, then calls getPersonInfo to load the task creator's name and avatar. The results are
 * stored in fields (createBy, userBean, imgList, vioceName) that the click handlers read later, so
 * chat, avatar and image taps only work fully after a refresh has finished.
 */
package com.priveto.zhand;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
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
import com.priveto.bean.UserBaseInfoBean;
import com.priveto.listener.MyTaskRecordListener;
import com.priveto.neturl.JavaHttpUrl;
import com.priveto.utils.GlobalValue;
import com.priveto.utils.IMUtils;
import com.priveto.utils.MyCommonUtils;
import com.priveto.utils.RegLogUtils;
import com.priveto.utils.Send2ImServerUtils;
import com.priveto.utils.SharedApplication;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that is its own click listener for the return, avatar and chat views and its own
 * item-click listener for the image grid.
 */
public class GrabNbnormalCustomerSuccess extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Reused for every activity launch from onClick; it only holds the most recent Intent.
	 */
	private Intent intent;
	/**
	 * 返回按钮
	 */
	private LinearLayout mReturn;
	/**
	 * 标题
	 */
	private TextView mTitle;

	private ImageView grab_abnormal_release_avatarUri;
	private ImageView grab_abnormal_release_phone;
	private ImageView grab_abnormal_release_chat;
	/**
	 * Voice icon; a click plays the recording through the MyTaskRecordListener made in
	 * getTaskDetails.
	 */
	private ImageView grab_abnormal_voice;
	private TextView grab_abnormal_release_name;
	private TextView grab_abnormal_release_content;
	/**
	 * 文本任务时显示的内容
	 */
	private TextView grab_abnormal_novoice_content;
	/**
	 * 录音时长
	 */
	private TextView grab_abnormal_voice_time;
	/**
	 * Shows a relative description of the task's taskTime timestamp.
	 */
	private TextView grab_abnormal_td_time;
	private TextView grab_abnormal_end_address;
	private GridView grab_abnormal_release_img;
	private TextView grab_abnormal_money;
	/**
	 * 弹出文本 内容和图片分割线
	 */
	private ImageView grab_abnormal_line;
	/**
	 * 弹出语音 内容和图片分割线
	 */
	private ImageView grab_abnormal_time_line;
	/**
	 * 系统结束任务后后的提示
	 */
	private TextView grab_system_success_prompt;
	/**
	 * 收款时间
	 */
	private TextView grab_system_success_getmoneytime;
	/**
	 * 成功标识
	 */
	private ImageView grab_normal_success;
	/**
	 * 任务详情页面 最外层下拉刷新控件
	 */
	private PullToRefreshScrollView grab_nbnormal_scroll;
	/**
	 * Made visible in every layout branch that has a voice recording.
	 */
	private TextView grab_nbnormal_flag;

	// 发布人号码
	private String grab_abnormalPhone;
	// 任务状态
	private String status;
	// 任务结束后 钱的去向
	private String owner;
	// 录音Url
	private String vioceName;
	// 图片Url集合
	private List<String> imgList;
	// 创建人的Uid
	private String createBy;
	/**
	 * Filled by getPersonInfo; onClick writes it to the profile table when the creator's uid is
	 * not yet in the buddy list.
	 */
	private UserBaseInfoBean userBean;
	/**
	 * Replaced on each successful details load; onStop and onDestroy stop its playback.
	 */
	private MyTaskRecordListener myTaskRecordListener;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before init looks up views, otherwise findViewById returns null.
		setContentView(R.layout.grab_nbnormal_customer_success);
		init();
		mTitle.setText("我抢到的任务");
		// Read before onResume starts any request and compared with "200"/"104" in getTaskDetails;
		// if the extra is missing, status is null, that comparison throws inside the try, and the
		// catch ends the refresh.
		status = getIntent().getStringExtra("task_status");
		grab_abnormal_release_phone.setVisibility(View.INVISIBLE);
	}

	/**
	 * Binds every view field to the layout; it must run before any other method touches these
	 * fields.
	 */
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
		grab_system_success_prompt = (TextView) findViewById(R.id.grab_nbnormal_success_prompt);
		grab_system_success_getmoneytime = (TextView) findViewById(R.id.grab_nbnormal_success_getmoneytime);
		mTitle = (TextView) findViewById(R.id.title);
		mReturn = (LinearLayout) findViewById(R.id.r_return);
		grab_normal_success = (ImageView) findViewById(R.id.grab_normal_success);
		grab_nbnormal_scroll = (PullToRefreshScrollView) findViewById(R.id.grab_nbnormal_scroll);
		grab_nbnormal_flag = (TextView) findViewById(R.id.grab_nbnormal_flag);

	}

	/**
	 * Runs on every onResume, so listeners are reset and a fresh reload of the details starts each
	 * time the screen comes back to the foreground.
	 */
	private void registerListener() {
		mReturn.setOnClickListener(this);
		grab_abnormal_release_phone.setOnClickListener(this);
		grab_abnormal_release_chat.setOnClickListener(this);
		grab_abnormal_release_avatarUri.setOnClickListener(this);
		grab_abnormal_release_img.setOnItemClickListener(this);

		// Only pull-down is enabled, so the one refresh path is the chain that begins in
		// selectLastEditTime.
		grab_nbnormal_scroll.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		grab_nbnormal_scroll
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// 查询最后编辑时间后 重新从服务器获取任务详情
						selectLastEditTime();
					}
				});
		// Fires onRefresh at once, which starts the chain selectLastEditTime, then getTaskDetails,
		// then getPersonInfo.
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
		case R.id.r_return:
			finish();
			break;
		// If details have not loaded yet, createBy is null and String.valueOf passes the text
		// "null" as the uid.
		case R.id.grab_abnormal_release_avatarUri:
			intent = new Intent(GrabNbnormalCustomerSuccess.this,
					FriendDataActivity.class);
			intent.putExtra("uid", String.valueOf(createBy));
			startActivity(intent);
			break;
		case R.id.grab_abnormal_release_chat:
			// The chat needs the creator's uid, which is only set after getTaskDetails parses
			// successfully.
			if (createBy == null) {
				break;
			}
			// 组装当前会话的表名称
			String tableName = MyCommonUtils.getC2cMsgTableName(createBy);
			// 如果联系人信息表中不存在此uid，将此人的uid添加到联系人信息表中
			if (!SharedApplication.getDao().queryUidIsExist(
					GlobalValue.BUDDY_UID_LIST, Integer.valueOf(createBy))) {
				SharedApplication.getDao().updateUidData(
						GlobalValue.PERSONAL_PROFILE_INFO, userBean);
			}
			// Both branches open ChatActivity with the same extras; the only difference is that a
			// missing conversation table is created first.
			boolean flag = SharedApplication.getDao()
					.tabbleIsExist(tableName);
			if (!flag) {
				// 新建一个会话表
				SharedApplication.getDao().creatTable(tableName);
				intent = new Intent(GrabNbnormalCustomerSuccess.this,
						ChatActivity.class);
				intent.putExtra("uid", String.valueOf(createBy));
				intent.putExtra("tableName", tableName);
				startActivity(intent);
			} else {
				intent = new Intent(GrabNbnormalCustomerSuccess.this,
						ChatActivity.class);
				intent.putExtra("uid", String.valueOf(createBy));
				intent.putExtra("tableName", tableName);
				startActivity(intent);
			}
			break;

		}
	}

	/**
	 * Loads the order by the intent's orderId. lastTime is the raw "data" string from
	 * selectLastEditTime and is parsed as epoch milliseconds only in the status-104/owner-1001
	 * branch.
	 */
	private void getTaskDetails(final String lastTime) {
		// 获取任务详情的网络请求
		RequestParams params = new RequestParams();
		// When there is no session signature, an empty sig and uid "0" are sent instead of the
		// stored values.
		if (SharedApplication.sig.equals("")) {
			params.addHeader("cookie_sig", "");
			params.addHeader("cookie_uid", "0");
		} else {
			params.addHeader("cookie_sig", SharedApplication.sig);
			params.addHeader("cookie_uid", SharedApplication.uid + "");
		}
		params.addBodyParameter("orderId",
				getIntent().getStringExtra("orderId"));
		params.addBodyParameter("customer", SharedApplication.uid + "");
		HttpUtils_2 utils = new HttpUtils_2();
		// Responses are cached for 5000 ms and the socket read times out after 10000 ms;
		// getPersonInfo and selectLastEditTime use the same settings.
		utils.configCurrentHttpCacheExpiry(5000);
		utils.configSoTimeout(10000);
		utils.send(HttpRequest.HttpMethod.POST,
				JavaHttpUrl.SELECT_TASKORDER_BY_GETBY, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						// Ends the refresh, then picks a toast by matching the cause's toString. A
						// cause that matches neither name shows no toast.
						grab_nbnormal_scroll.onRefreshComplete();
						if (error.getCause() != null) {
							Throwable throwable = error.getCause();
							if (throwable.toString().contains(
									"ConnectException")) {
								IMUtils.showToast(SharedApplication.mContext,
										"断网了!");
							} else if (throwable
									.toString()
									.contains("ConnectTimeoutException")) {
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
						// After a successful parse the refresh indicator stops only in
						// getPersonInfo's callbacks, so it spins until the profile request ends.
						String resultStr = result.result;
						try {
							// Parsed through Send2ImServerUtils.JsonStoken; if "success" is false,
							// the else branch only ends the refresh.
							JSONObject resultObj = Send2ImServerUtils
									.JsonStoken(resultStr);
							boolean resultSuccess = resultObj
									.getBoolean("success");
							if (resultSuccess) {
								JSONObject dataObj = resultObj
										.getJSONObject("data");
								JSONObject taskOrderObj = dataObj
										.getJSONObject("taskOrder");
								// Both amounts arrive as strings and are parsed to double;
								// addAmounts builds the displayed total from the pair.
								double rewardAmount = Double
										.valueOf(taskOrderObj
												.getString("rewardAmount"));
								double serviceAmount = Double
										.valueOf(taskOrderObj
												.getString("serviceAmount"));
								// 酬金金额
								grab_abnormal_money.setText(MyCommonUtils.addAmounts(rewardAmount, serviceAmount));

								// 顶部右侧时间显示
								grab_abnormal_td_time
										.setText(TimeUtil
												.getDescriptionTimeFromTimestamp(Long
														.valueOf(taskOrderObj
																.getString("taskTime"))));
								// 尾部定位的地址
								String positionTo = taskOrderObj
										.getString("positionTo");
								// 获取任务结束后的 钱的去向
								owner = taskOrderObj.getString("owner");
								grab_abnormal_end_address
										.setText(Send2ImServerUtils
												.parseString(positionTo));
								// Payout prompt by status. "200", or "104" with owner "1002",
								// shows the paid message and the success mark. "104" with owner
								// "1001" shows a pending payout date. Any other combination leaves
								// these views as the layout defines them.
								if (status.equals("200")) {
									grab_system_success_getmoneytime
											.setVisibility(View.INVISIBLE);
									grab_system_success_prompt
											.setText("任务款已打入您的账户内，请注意查收！");
									grab_normal_success
											.setVisibility(View.VISIBLE);
								} else if (status.equals("104")
										&& owner.equals("1001")) {
									grab_system_success_prompt
											.setText("任务完成！你将获得任务款"
													+ MyCommonUtils.addAmounts(rewardAmount, serviceAmount)
													+ "元！");
									// The expected payout is one day after lastTime. For example,
									// "1000000000000" plus 86400000 gives 1000086400000, formatted
									// as year, month and day.
									long completeTime = Long.parseLong(lastTime) + 24*60*60*1000;
									String getMoneyTime = TimeUtil.longToString(completeTime, "yyyy年MM月dd日");
									grab_system_success_getmoneytime
											.setText("预计将在" + getMoneyTime
													+ "打入你的账户");
									grab_normal_success
											.setVisibility(View.INVISIBLE);
								} else if (status.equals("104")
										&& owner.equals("1002")) {
									grab_system_success_getmoneytime
											.setVisibility(View.INVISIBLE);
									grab_system_success_prompt
											.setText("任务款已打入您的账户内，请注意查收！");
									grab_normal_success
											.setVisibility(View.VISIBLE);
								}
								JSONArray tdImgList = dataObj
										.getJSONArray("imageList");
								JSONArray videoList = dataObj
										.getJSONArray("videoList");
								// Rebuilt on every load, so images from an earlier refresh do not
								// stay in the list.
								imgList = new ArrayList<String>();
								if (tdImgList.length() > 0) {
									for (int il = 0; il < tdImgList.length(); il++) {
										String imgUrl = tdImgList
												.getJSONObject(il).getString(
														"fileUrl");
										imgList.add(imgUrl);
									}
								}
								// When there are several entries, the loop keeps the last fileUrl.
								// vioceName is not cleared here, so an empty list keeps the value
								// from a previous load.
								if (videoList.length() > 0) {
									for (int vl = 0; vl < videoList.length(); vl++) {
										String videoUrl = videoList
												.getJSONObject(vl).getString(
														"fileUrl");
										vioceName = videoUrl;
									}
								}
								String orderTitle = taskOrderObj
										.getString("orderTitle");
								// 以下判断 是针对 有无图片 文本 语音 之间的排列组合判断
								if (vioceName != null && orderTitle.length() > 0
										&& imgList.size() > 0) {
									// 有语音 有文本 有图片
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
									// The duration is the part after the last "_", cut before the
									// first ".". For example, "rec_ab_15.amr" gives "15"; a name
									// with no "_" uses the whole name up to its first ".".
									grab_abnormal_voice_time
											.setText(vioceName.split("\\_")[vioceName
													.split("\\_").length - 1]
													.split("\\.")[0]);
									grab_nbnormal_flag
											.setVisibility(View.VISIBLE);
								} else if (vioceName == null &&orderTitle.length() > 0
										&& imgList.size() > 0) {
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
									grab_abnormal_line
											.setVisibility(View.VISIBLE);

								} else if (vioceName != null &&orderTitle.length() <= 0
										&& imgList.size() > 0) {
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
								} else if (vioceName != null &&orderTitle.length() <= 0
										&& imgList.size() <= 0) {
									// 有语音 无文本 无图片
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
									// With no images, the grid and the separator line under the
									// voice row are removed.
									grab_abnormal_release_img
											.setVisibility(View.GONE);
									grab_abnormal_time_line
											.setVisibility(View.GONE);
								} else if (vioceName == null &&orderTitle.length() > 0
										&& imgList.size() <= 0) {
									// 有文本 无语音 无图片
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

								}else if(vioceName!=null&&orderTitle.length()>0&&imgList.size()<=0){
									//有文本 有语音 无图片
									grab_abnormal_novoice_content
											.setVisibility(View.GONE);
									grab_abnormal_release_content
											.setVisibility(View.VISIBLE);
									grab_abnormal_release_content
									.setText(orderTitle);
									grab_abnormal_release_img.setVisibility(View.GONE);
									grab_abnormal_time_line.setVisibility(View.GONE);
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
								// 如果集合有数据就展示
								if (imgList.size() > 0) {
									TaskDtailImgAdapter ImgAdapter = new TaskDtailImgAdapter(
											GrabNbnormalCustomerSuccess.this,
											imgList);
									grab_abnormal_release_img
											.setAdapter(ImgAdapter);
								}
								// 播放录音文件
								myTaskRecordListener = new MyTaskRecordListener(
										vioceName, grab_abnormal_voice);
								grab_abnormal_voice
										.setOnClickListener(myTaskRecordListener);
								// Read last, so a parse error earlier in this block leaves
								// createBy unset and the chat click does nothing.
								createBy = taskOrderObj
										.getString("createBy");
								// On this path the refresh indicator is stopped by getPersonInfo's
								// callbacks, not here.
								getPersonInfo(createBy);
							} else {
								grab_nbnormal_scroll.onRefreshComplete();
							}
						} catch (Exception e) {
							grab_nbnormal_scroll.onRefreshComplete();
							e.printStackTrace();
						}
					}
				});
	}

	// 获取用户个人信息的网络请求
	public void getPersonInfo(String creatBy) {
		HttpUtils_2 utils = new HttpUtils_2();
		utils.configSoTimeout(10000);
		utils.configCurrentHttpCacheExpiry(5000);
		RequestParams params = new RequestParams();
		params.addHeader("cookie_sig", SharedApplication.sig);
		params.addHeader("cookie_uid", "" + SharedApplication.uid);
		params.addBodyParameter("uid", creatBy);
		utils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.GETUSER_INFO,
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						grab_nbnormal_scroll.onRefreshComplete();
						if (error.getCause() != null) {
							Throwable throwable = error.getCause();
							if (throwable.toString().contains(
									"ConnectException")) {
								IMUtils.showToast(SharedApplication.mContext,
										"断网了!");
							} else if (throwable
									.toString()
									.contains("ConnectTimeoutException")) {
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
						// Ends the refresh before parsing, so the indicator stops even when the
						// body is malformed.
						grab_nbnormal_scroll.onRefreshComplete();
						// A new bean is assigned before parsing; a missing key throws partway
						// through and leaves a partly filled bean that the chat click may still
						// write to the profile table.
						userBean = new UserBaseInfoBean();
						try {
							JSONObject personObj = new JSONObject(result.result)
									.getJSONObject("data");
							userBean.uid = personObj.getInt("uid");
							userBean.nickName = personObj
									.getString("nickName");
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
							userBean.district = personObj
									.getString("district");
							userBean.modifiedSeq = personObj
									.getInt("modifiedSeq");
							grab_abnormal_release_name
									.setText(personObj.getString("nickName"));
							// Uses default_img both while the avatar loads and when loading fails.
							BitmapUtils utils = new BitmapUtils(
									SharedApplication.mContext);
							utils.configDefaultLoadFailedImage(R.drawable.default_img);
							utils.configDefaultLoadingImage(R.drawable.default_img);
							utils.display(
									grab_abnormal_release_avatarUri,
									RegLogUtils.getScalingImgUrl(
											personObj.getString("avatarUri"),
											"@30p"));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	// 页面不可见时 停止录音播放
	@Override
	protected void onStop() {
		super.onStop();
		// Null until the first successful details load; playback stops whenever the screen is no
		// longer visible.
		if(myTaskRecordListener != null){
			myTaskRecordListener.stopPlayRecord();
		}
	}
		
	// 页面销毁时 停止录音播放
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Also closes any progress dialog ProgressDialogUtil still holds.
		ProgressDialogUtil.stopProgressDialog();
		if(myTaskRecordListener != null){
			myTaskRecordListener.stopPlayRecord();
		}
	}

	/**
	 * 点击显示图片的事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Opens a full-screen dialog with a ViewPager over imgList, starting at the tapped
		// position. The adapter also receives the dialog.
		Dialog dialog = new Dialog(GrabNbnormalCustomerSuccess.this,
				R.style.full_dialog);
		// 适配器
		MineInfoDialogAdapter mpageradapter = new MineInfoDialogAdapter(
				GrabNbnormalCustomerSuccess.this, imgList, dialog);
		// 视图
		View mview = View.inflate(GrabNbnormalCustomerSuccess.this,
				R.layout.dialog_showpic, null);
		ViewPager mvpPic = (ViewPager) mview.findViewById(R.id.vp_showpic);
		Button mbtdelpic = (Button) mview.findViewById(R.id.bt_delpic);
		// The dialog layout's delete button is hidden here.
		mbtdelpic.setVisibility(View.GONE);
		mvpPic.setAdapter(mpageradapter);
		mvpPic.setCurrentItem(position);
		dialog.setContentView(mview);
		dialog.show();
	}
	
	//查询任务最后编辑时间 再加载任务详情
	public void selectLastEditTime() {
		HttpUtils_2 utils = new HttpUtils_2();
		utils.configSoTimeout(10000);
		utils.configCurrentHttpCacheExpiry(5000);
		RequestParams params = new RequestParams();
		// Unlike getTaskDetails, the stored sig and uid are sent as they are, even when the sig is
		// empty.
		params.addHeader("cookie_sig", SharedApplication.sig);
    	params.addHeader("cookie_uid", SharedApplication.uid+"");
		params.addBodyParameter("orderId",getIntent().getStringExtra("orderId"));
		utils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.SELECT_LASTEDIT_TIME_BYORDERID,
				params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						grab_nbnormal_scroll.onRefreshComplete();
						if (error.getCause() != null) {
							Throwable throwable = error.getCause();
							if (throwable.toString().contains(
									"ConnectException")) {
								IMUtils.showToast(SharedApplication.mContext,
										"断网了!");
							} else if (throwable.toString().contains(
									"ConnectTimeoutException")) {
								IMUtils.showToast(SharedApplication.mContext,
										"超时了!");
							}
						} else {
							IMUtils.showToast(SharedApplication.mContext, "连接失败，请检查网络");
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> result) {
						try {
							// "data" is kept as a string and passed on unparsed. A malformed body
							// is logged and ends the refresh.
							String lastEdidTime = new JSONObject(result.result)
									.getString("data");
							// Details are requested only after this response, so lastTime is
							// always the value just returned.
							getTaskDetails(lastEdidTime);
						} catch (JSONException e) {
							grab_nbnormal_scroll.onRefreshComplete();
							e.printStackTrace();
						}
					}
				});	
	}
}
