/*
 * Shows a published task order whose taker has been chosen and that now waits for payment. It
 * loads the order named by the launching intent's "orderId" through SELECT_TASK_ORDER, then fills
 * in the title, time, destination, total, images and voice clip, and starts a payment countdown;
 * pull-to-refresh runs the same load again. That load stores the taker id in getBy and starts two
 * more requests, GET_BASE_PROFILE and SELECT_UID_ARRAY, for the taker's profile and grade. The
 * chat and avatar taps read getBy, so they depend on the load having finished. The top-right menu
 * opens a cancel dialog that posts CANCEL_TASK_ORDER_BEFORE_PAY, and the pay button hands the
 * shown total and title to ActivityPayForOrder.
 */
package com.priveto.zhand;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.priveto.utils.DateUtils;
import com.priveto.utils.GlobalValue;
import com.priveto.utils.IMUtils;
import com.priveto.utils.MyApplication;
import com.priveto.utils.MyCommonUtils;
import com.priveto.utils.RegLogUtils;
import com.priveto.utils.Send2ImServerUtils;
import com.priveto.utils.SharedApplication;
import com.priveto.utils.SharedPreferencesUtils;
import com.priveto.utils.TaskReleaseDetailUtils;
import com.priveto.utils.TimeUtil;
import com.priveto.view.TimerTextView;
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

public class ActivityReleaseWaitPay extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private LinearLayout rl_back;
	// 按钮上的字
	private TextView tv_firstdec;
	private TextView tv_seconddec;
	private TextView tv_thirddec;
	private Button btn_topay;
	/**
	 * Session signature and user id from SharedPreferences. selectDispute re-reads both, and the
	 * grade and profile requests reuse whatever it last read.
	 */
	private String sig;
	private int uid;
	private ImageView iv_progressstep;
	private RelativeLayout rl_releaserightbar;
	private TextView tv_tasktitle;
	private TextView tv_thetime;
	private TextView tv_theaddress;
	private TextView tv_totalmoney;
	private GridView td_imggrid;
	private ImageView iv_myvoice;
	private TextView tv_myvoicetime;
	private TextView tv_textview1;
	private TextView tv_nickname;
	private ImageView iv_headimg;
	private RelativeLayout rl_countdown;
	private ImageView iv_tochat;
	private List<GrabOrderBean> grabOrderList;
	// 返回图片列表
	private List<String> imgList;
	// 返回语音名字
	private String vioceName;
	private TimerTextView td_time_minute1;
	private Intent intent;
	// 接单人信息
	private String getBy;

	private View dialogView;
	private String orderId;
	private int status;
	private int orderType;
	private int flag;
	private String createBy;
	private String ownerType;
	private int statusOther;

	// 倒计时初始化
	private Handler timeHandler = new Handler();
	/**
	 * Remaining pay time as {minutes, seconds}, parsed from the "mm:ss" text in selectDispute and
	 * handed to the TimerTextView.
	 */
	private long[] countdown = new long[2];
	private String[] countDownByte;

	private TextView mTitle;
	/**
	 * Voice playback listener, rebuilt on each successful load. The chat and avatar taps and
	 * onDestroy stop its playback when it exists.
	 */
	private MyTaskRecordListener mm;

	// 等级、年龄、
	private TextView tv_level;
	private TextView tv_age;
	private ImageView tv_seximg;
	private PullToRefreshScrollView activity_releasewaitpay_scroll;

	private boolean transferFlag = false;

	/**
	 * Cancel-task dialog, built again each time cancelTaskDialog runs. cancelTaskInit looks up its
	 * buttons through this field.
	 */
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_releasewaitpay);
		MyApplication.getInstance().addActivity(this);

		// The initial read of the session values. selectDispute reads them again before every
		// load, so a refresh picks up a session that changed in the meantime.
		sig = SharedPreferencesUtils.getString(ActivityReleaseWaitPay.this, "sig", "");
		uid = SharedPreferencesUtils.getInteger(ActivityReleaseWaitPay.this, "uid", 0);

		// init must run first, because setData and registerListener use the views that it looks
		// up.
		init();
		setData();
		registerListener();

		selectDispute();
		// Started here with no times, the timer stops at 00:00 at once; selectDispute sets its
		// times and starts it again. isRun prevents a second start.
		if (!td_time_minute1.isRun()) {
			td_time_minute1.beginRun();
		}

	}

	private void init() {

		rl_back = (LinearLayout) findViewById(R.id.r_return);
		tv_firstdec = (TextView) findViewById(R.id.tv_firstdec);
		tv_seconddec = (TextView) findViewById(R.id.tv_seconddec);

		tv_thirddec = (TextView) findViewById(R.id.tv_thirddec);
		btn_topay = (Button) findViewById(R.id.btn_topay);
		iv_progressstep = (ImageView) findViewById(R.id.iv_progressstep);
		rl_releaserightbar = (RelativeLayout) findViewById(R.id.rl_releaserightbar);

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
		iv_tochat = (ImageView) findViewById(R.id.iv_tochat);

		td_time_minute1 = (TimerTextView) findViewById(R.id.td_time_minute1);

		tv_level = (TextView) findViewById(R.id.tv_level);
		tv_age = (TextView) findViewById(R.id.tv_age);
		tv_seximg = (ImageView) findViewById(R.id.tv_seximg);
		mTitle = (TextView) findViewById(R.id.title);
		// The title is fixed in code rather than taken from the layout.
		mTitle.setText("我发布的任务");
		activity_releasewaitpay_scroll = (PullToRefreshScrollView) findViewById(R.id.activity_releasewaitpay_scroll);

	}

	// 取消任务dialog的初始化
	private ImageView iv_closedialog;
	private Button btn_canceltask;
	private Button btn_nocancel;
	private TextView tv_canceltasktip;

	/**
	 * Must run after the dialog's content view is set, or these lookups find no views.
	 */
	private void cancelTaskInit() {

		iv_closedialog = (ImageView) dialog.findViewById(R.id.iv_closedialog);
		btn_canceltask = (Button) dialog.findViewById(R.id.btn_canceltask);
		btn_nocancel = (Button) dialog.findViewById(R.id.btn_nocancel);

	}

	/**
	 * Marks the first two step labels and the second progress image as the current stage, and
	 * hides the countdown block.
	 */
	private void setData() {
		tv_firstdec.setTextColor(getResources().getColor(R.color.font_zong));
		tv_seconddec.setTextColor(getResources().getColor(R.color.font_zong));
		iv_progressstep.setImageResource(R.drawable.secondstep);
		rl_countdown.setVisibility(View.GONE);

	}

	private void registerListener() {
		rl_back.setOnClickListener(this);
		btn_topay.setOnClickListener(this);
		rl_releaserightbar.setOnClickListener(this);
		iv_headimg.setOnClickListener(this);
		iv_tochat.setOnClickListener(this);
		td_imggrid.setOnItemClickListener(this);
		// A pull gesture reloads the whole order. Both callbacks of selectDispute end the refresh
		// spinner.
		activity_releasewaitpay_scroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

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

		case R.id.rl_releaserightbar:
			showPopupWindow();
			break;

		// Stops any playing voice clip before leaving the page.
		case R.id.iv_tochat:
			if (mm != null) {
				mm.stopPlayRecord();
			}

			// getBy is empty until selectDispute succeeds, so a tap before then does nothing.
			if (TextUtils.isEmpty(getBy)) {
				break;
			}
			// 创建单聊
			String tableName = MyCommonUtils.getC2cMsgTableName(getBy);

			SharedApplication.getDao().queryUidIsExist(GlobalValue.BUDDY_UID_LIST, Integer.valueOf(getBy));
			// Creates the per-user message table on first chat. Both branches then open
			// ChatActivity with the same uid and table name.
			boolean flag = SharedApplication.getDao().tabbleIsExist(tableName);
			if (!flag) {
				SharedApplication.getDao().creatTable(tableName);

				intent = new Intent(ActivityReleaseWaitPay.this, ChatActivity.class);
				intent.putExtra("uid", String.valueOf(getBy));
				intent.putExtra("tableName", tableName);
				startActivity(intent);

			} else {
				intent = new Intent(ActivityReleaseWaitPay.this, ChatActivity.class);
				intent.putExtra("uid", String.valueOf(getBy));
				intent.putExtra("tableName", tableName);
				startActivity(intent);
			}

			break;

		// Opens the taker's profile with the nickname currently shown. Unlike chat, this does not
		// check getBy, so a tap before the load finishes sends its initial value.
		case R.id.iv_headimg:
			if (mm != null) {

				mm.stopPlayRecord();
			}
			// 查看执行人个人信息
			// 跳转个人信息页面
			intent = new Intent(ActivityReleaseWaitPay.this, FriendDataActivity.class);
			intent.putExtra("uid", getBy);
			intent.putExtra("uName", tv_nickname.getText().toString());
			startActivity(intent);

			break;

		case R.id.btn_topay:

			// 调起支付页面
			intent = new Intent(ActivityReleaseWaitPay.this, ActivityPayForOrder.class);
			// Passes the displayed total text and title rather than the raw amounts, so the
			// payment page gets exactly what the user sees here.
			intent.putExtra("task_totalmoney", tv_totalmoney.getText().toString());
			intent.putExtra("orderId", getIntent().getStringExtra("orderId"));
			intent.putExtra("task_title", tv_tasktitle.getText().toString());
			startActivity(intent);
			// Closes this page once the payment page is opened.
			finish();
			break;

		default:
			break;
		}
	}

	// ===================================================================================popupwindow，右上角三个点
	public void showPopupWindow() {

		// The popup is inflated fresh on each tap and anchored below the menu bar.
		View contentview = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.dialog_taskrightclick, null);
		contentview.setFocusable(true);
		contentview.setFocusableInTouchMode(true);
		final PopupWindow popupWindow = new PopupWindow(contentview, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		// 处理popupwindow 点击外部摧毁逻辑
		popupWindow.setOutsideTouchable(true);
		// Any touch that reaches the content view's own listener dismisses the popup. The cancel
		// row below has its own click listener.
		popupWindow.getContentView().setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				popupWindow.dismiss();
				return true;
			}
		});

		RelativeLayout rl_rightclickblock = (RelativeLayout) contentview.findViewById(R.id.rl_rightclickblock);
		// Dismisses the popup before opening the cancel dialog, so the two are never shown
		// together.
		rl_rightclickblock.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();

				cancelTaskDialog();

			}
		});

		popupWindow.showAsDropDown(findViewById(R.id.rl_releaserightbar));
	}

	// ==========================================================================dialog,取消任务
	public void cancelTaskDialog() {

		dialogView = LayoutInflater.from(ActivityReleaseWaitPay.this).inflate(R.layout.dialog_releasecanceltask, null);
		dialog = new AlertDialog.Builder(ActivityReleaseWaitPay.this).create();
		// The dialog is shown first and its window content replaced afterwards, so the custom
		// layout takes the place of the AlertDialog's default layout.
		dialog.show();
		dialog.getWindow().setContentView(dialogView);
		dialog.setCanceledOnTouchOutside(true);
		// 获取屏幕宽度
		int width = getWindowManager().getDefaultDisplay().getWidth();
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		// Takes five sixths of the screen width: a 1080 px screen gives 1080 - 180 = 900 px.
		params.width = width - (width / 6);
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.gravity = Gravity.CENTER;
		dialog.getWindow().setAttributes(params);

		tv_canceltasktip = (TextView) dialog.findViewById(R.id.tv_canceltasktip);
		tv_canceltasktip.setText("已经选定任务执行人了，当日连续取消任务三次将不能再发任务哦");

		// cancelTaskInit needs the content view set above, since it finds the buttons through the
		// dialog.
		cancelTaskInit();

		iv_closedialog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				dialog.dismiss();

			}
		});

		// The request is only started here and the dialog closes at once. The page finishes only
		// if the server later reports success.
		btn_canceltask.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// dialog消失
				cancelTaskOrderBeforePay();
				dialog.dismiss();

			}
		});

		btn_nocancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				dialog.dismiss();

			}
		});

		// These calls override the earlier setCanceledOnTouchOutside(true), so only the close icon
		// and the two buttons can dismiss the dialog.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);

	}

	/**
	 * Posts the order id and the current user as customerId, with the session cookies in the
	 * headers, to cancel the order before it is paid.
	 */
	public void cancelTaskOrderBeforePay() {

		RequestParams params = new RequestParams();
		params.addHeader("cookie_sig", sig);
		params.addHeader("cookie_uid", String.valueOf(uid));
		params.addBodyParameter("orderId", getIntent().getStringExtra("orderId"));
		params.addBodyParameter("customerId", String.valueOf(uid));

		HttpUtils_2 utils = new HttpUtils_2();

		utils.configCurrentHttpCacheExpiry(5 * 1000);
		utils.configSoTimeout(10000);

		utils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.CANCEL_TASK_ORDER_BEFORE_PAY, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String arg1) {
				// Reports only a connect failure or a connect timeout, matched by the cause's
				// text. Any other cause shows nothing, and a missing cause shows a general
				// connection message.
				if (error.getCause() != null) {
					Throwable throwable = error.getCause();
					if (throwable.toString().contains("ConnectException")) {
						IMUtils.showToast(SharedApplication.mContext, "断网了!");
					} else if (throwable.toString().contains("ConnectTimeoutException")) {
						IMUtils.showToast(SharedApplication.mContext, "超时了!");
					}
				} else {
					IMUtils.showToast(SharedApplication.mContext, "连接失败，请检查网络");
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> result) {
				String resultStr = result.result;
				System.out.println(resultStr);
				JSONObject jsonData;

				try {
					jsonData = Send2ImServerUtils.JsonStoken(resultStr);

					// A missing or non-boolean "success" throws, and the catch below only prints
					// it, so the user sees no toast in that case.
					boolean resultSuccess = jsonData.getBoolean("success");

					if (resultSuccess == true) {
						IMUtils.showToast(getApplicationContext(), "取消订单成功");

						finish();

					} else {
						IMUtils.showToast(getApplicationContext(), "取消订单失败");
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Loads the order and fills the whole page. It runs from onCreate and from each
	 * pull-to-refresh, and every successful run rebuilds the image list, the voice listener and
	 * the countdown.
	 */
	public void selectDispute() {

		sig = SharedPreferencesUtils.getString(ActivityReleaseWaitPay.this, "sig", "");
		uid = SharedPreferencesUtils.getInteger(ActivityReleaseWaitPay.this, "uid", 0);

		RequestParams params = new RequestParams();

		// An empty signature sends an empty sig and uid "0" instead of the stored uid.
		if (sig.equals("")) {
			params.addHeader("cookie_sig", "");
			params.addHeader("cookie_uid", "0");

		} else {
			params.addHeader("cookie_sig", sig);
			params.addHeader("cookie_uid", String.valueOf(uid));
		}

		params.addBodyParameter("orderId", getIntent().getStringExtra("orderId"));
		HttpUtils_2 utils = new HttpUtils_2();

		utils.configCurrentHttpCacheExpiry(5 * 1000);
		utils.configSoTimeout(10000);

		utils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.SELECT_TASK_ORDER, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String arg1) {
				// Ends the pull-to-refresh state first, so the spinner stops even when no toast is
				// shown.
				activity_releasewaitpay_scroll.onRefreshComplete();
				Throwable throwable = error.getCause();
				if (throwable != null && throwable.toString().contains("ConnectException")) {
					IMUtils.showToast(ActivityReleaseWaitPay.this, "断网了!");
				} else if (throwable != null && throwable.toString().contains("ConnectTimeoutException")) {
					IMUtils.showToast(ActivityReleaseWaitPay.this, "超时了!");
				}

			}

			@Override
			public void onSuccess(ResponseInfo<String> result) {
				// 结束下拉刷新

				activity_releasewaitpay_scroll.onRefreshComplete();

				String resultStr = result.result;
				Log.i("resultStr", resultStr);

				try {
					JSONObject jsonData = Send2ImServerUtils.JsonStoken(resultStr);

					boolean resultSuccess = jsonData.getBoolean("success");
					if (resultSuccess == true) {

						// Everything below needs the "data" object with "taskOrder", "videoList",
						// "imageList" and "orderList". If any of these is missing, a JSONException
						// skips the rest of the update.
						JSONObject jsonData1 = jsonData.getJSONObject("data");

						JSONObject taskOrderBean = jsonData1.getJSONObject("taskOrder");

						// 任务的起始点
						String positionFrom = taskOrderBean.getString("positionFrom");
						String taskFrontAdd = positionFrom.substring(positionFrom.lastIndexOf("|") + 1,
								positionFrom.length() - 1);

						if (TextUtils.isEmpty(taskOrderBean.getString("orderTitle"))) {
						}

						// 存放vioceName取得的音频
						JSONArray videoList = jsonData1.getJSONArray("videoList");

						// Saved before the follow-up requests so that the chat and avatar taps can
						// use it.
						getBy = taskOrderBean.getString("getBy");

						if (videoList.length() > 0) {
							JSONObject jsonData2 = videoList.getJSONObject(0);

						}

						// 请求接单人信息
						getBaseProfile(taskOrderBean.getString("getBy"));
						// Both follow-up requests get the same single taker id. They run in
						// parallel and fill separate views.
						getUserGredeInfo(taskOrderBean.getString("getBy"));

						// 任务时间
						if (taskOrderBean.isNull("taskTime")) {
							tv_thetime.setText("");

						} else {
							tv_thetime.setText(TimeUtil.getDescriptionTimeFromTimestamp(
									Long.parseLong(taskOrderBean.getString("taskTime"))));
						}

						// 为各条件赋值
						orderId = getIntent().getStringExtra("orderId");
						status = taskOrderBean.getInt("status");
						orderType = taskOrderBean.getInt("orderType");
						flag = taskOrderBean.getInt("flag");
						createBy = taskOrderBean.getString("createBy");
						ownerType = taskOrderBean.getString("owner");
						// A JSON null comes back from getString as the text "null", so that case
						// maps to 0 instead of letting getInt throw.
						if (taskOrderBean.getString("statusOther").equals("null")) {
							statusOther = 0;
						} else {
							statusOther = taskOrderBean.getInt("statusOther");
						}

						// 根据返回的订单状态判断是否跳转
						if (status == 30) {
							Log.i(">>>>>", "orderId:" + orderId);
							Log.i(">>>>>", "status:" + status);
							Log.i(">>>>>", "orderType:" + orderType);
							Log.i(">>>>>", "flag:" + flag);
							Log.i(">>>>>", "createBy:" + createBy);
							Log.i(">>>>>", "ownerType:" + ownerType);
							Log.i(">>>>>", "statusOther:" + statusOther);

						} else {

							// Status 30 keeps the user on this page. Any other status is passed to
							// TaskReleaseDetailUtils.statusIntentClass together with orderType,
							// flag, orderId and ownerType, and this method then goes on filling
							// the page either way.
							TaskReleaseDetailUtils.statusIntentClass(ActivityReleaseWaitPay.this, status, orderType,
									flag, orderId, ownerType);

							Log.i(">>>>>", "orderId:" + orderId);
							Log.i(">>>>>", "status:" + status);
							Log.i(">>>>>", "orderType:" + orderType);
							Log.i(">>>>>", "flag:" + flag);
							Log.i(">>>>>", "createBy:" + createBy);
							Log.i(">>>>>", "ownerType:" + ownerType);
							Log.i(">>>>>", "statusOther:" + statusOther);
						}

						// 计时

						long endTime = taskOrderBean.getLong("endPayTime");

						// A stored offset in seconds, added to the device clock before it is
						// subtracted from endPayTime; it is 0 when nothing is stored.
						int timePoor = SharedPreferencesUtils.getInteger(ActivityReleaseWaitPay.this, "timePoor", 0);
						// 剩余支付时间
						String scriptTime = TimeUtil.longToString(endTime - (System.currentTimeMillis() + timePoor * 1000),
								"mm:ss");

						// Splits the "mm:ss" text into minutes and seconds, so "14:05" gives
						// countdown = {14, 5}.
						countDownByte = scriptTime.split("\\:");

						countdown[0] = Integer.valueOf(countDownByte[0]);
						countdown[1] = Integer.valueOf(countDownByte[1]);

						td_time_minute1.setText(scriptTime);
						// setTimes loads the new values, and isRun keeps a timer that is already
						// running from being started again.
						td_time_minute1.setTimes(countdown);
						if (!td_time_minute1.isRun()) {
							td_time_minute1.beginRun();
						}

						// 总计金额
						double js1 = Double.valueOf(taskOrderBean.getString("rewardAmount"));
						double js2 = Double.valueOf(taskOrderBean.getString("serviceAmount"));

						// The two amounts are added in decimal: 10.0 and 2.5 give "12.5". btn_topay
						// later forwards this exact text.
						tv_totalmoney.setText(MyCommonUtils.addAmounts(js1, js2));

						if (taskOrderBean.getString("orderTitle") != null
								&& !TextUtils.isEmpty(taskOrderBean.getString("orderTitle"))) {
							// 赋值tv_tasktitle的任务
							tv_tasktitle.setText(taskOrderBean.getString("orderTitle"));
						} else {
							// 任务标题
							tv_tasktitle.setText("");
						}

						// 任务时间
						if (taskOrderBean.isNull("taskTime")) {
							tv_thetime.setText("");

						} else {
							// This replaces the time text set earlier in this callback, so the
							// DateUtils format is what stays on screen.
							tv_thetime.setText(DateUtils.getDateToString(Long.parseLong(taskOrderBean.getString("taskTime"))));
						}

						// 目的地址
						String positionTo = taskOrderBean.getString("positionTo");
						// The destination label is the first "|"-separated piece without its first
						// character: "aXYZ|rest" gives "XYZ". If positionTo is empty, substring(1)
						// throws and the rest of the update is skipped.
						String[] splitPosition = positionTo.split("\\|");

						// 任务的目的点
						String taskBackAdd = splitPosition[0];

						tv_theaddress.setText(taskBackAdd.substring(1, taskBackAdd.length()));

						JSONArray imageList = jsonData1.getJSONArray("imageList");
						// 执行人信息:orderList
						JSONArray orderList = jsonData1.getJSONArray("orderList");
						// 初始化存放图片的ArrayList
						imgList = new ArrayList<String>();

						// Entries with filetype 1 are collected as image URLs. Any other filetype
						// is kept as the voice file, and a later entry replaces an earlier one.
						if (imageList.length() > 0) {
							for (int il = 0; il < imageList.length(); il++) {
								String imageFileUrl = imageList.getJSONObject(il).getString("fileUrl");
								int fileType = imageList.getJSONObject(il).getInt("filetype");
								// 将图片装进来
								if (fileType == 1) {
									// 再存入img数组
									imgList.add(imageFileUrl);

								} else {
									// 将语音存起来
									vioceName = imageFileUrl;
									Log.i("vioceName", vioceName);

								}
							}
						}

						grabOrderList = new ArrayList<GrabOrderBean>();

						// 级别请求所需的拼串
						StringBuffer uids = new StringBuffer();

						if (orderList.length() > 0) {
							for (int ol = 0; ol < orderList.length(); ol++) {
								// 定义一个grabOrderBean的变量来接收数据
								GrabOrderBean orderListBean = new GrabOrderBean();
								orderListBean.userId = orderList.getJSONObject(ol).getString("getBy");
								orderListBean.getOrderId = orderList.getJSONObject(ol).getString("getOrderId");
								orderListBean.orderId = orderList.getJSONObject(ol).getString("orderId");
								orderListBean.getDesc = orderList.getJSONObject(ol).getString("getDesc");

								// 将接单人的实体类，添加到接单人的list里面
								grabOrderList.add(orderListBean);

								if (ol < orderList.length() - 1) {
									// 拼等级请求拼串
									uids.append(orderListBean.userId + "|");

								} else {
									uids.append(orderListBean.userId);
								}
							}
						}

						// Each video entry overwrites vioceName, so the last fileUrl here wins
						// over any voice found in imageList.
						if (videoList.length() > 0) {
							for (int il = 0; il < videoList.length(); il++) {
								String videoFileUrl = videoList.getJSONObject(il).getString("fileUrl");
								// 将语音存起来
								vioceName = videoFileUrl;

							}
						}

						String task_title = taskOrderBean.getString("orderTitle");

						// Picks which media views to show from three facts: a voice exists, the
						// title is non-empty, images exist. When there is neither a voice nor a
						// title, no branch matches and the views keep their current state.
						if (vioceName != null && task_title.length() > 0 && imgList.size() > 0) {// 语音和文字存在，图片也存在，三种一起显示
							// 网络图片显示
							TaskDtailImgAdapter ImgAdapter = new TaskDtailImgAdapter(ActivityReleaseWaitPay.this,
									imgList);

							tv_textview1.setVisibility(TextView.VISIBLE);
							tv_myvoicetime.setVisibility(TextView.VISIBLE);
							iv_myvoice.setVisibility(ImageView.VISIBLE);

							// The duration label is the text after the last "_" and before the
							// first ".": "rec_12.amr" shows "12".
							tv_myvoicetime.setText(vioceName.split("\\_")[vioceName.split("\\_").length - 1].split("\\.")[0]);

							td_imggrid.setAdapter(ImgAdapter);

						} else if (vioceName == null && task_title.length() > 0 && imgList.size() > 0) {// 无语音，文字和图片存在
							tv_textview1.setVisibility(TextView.GONE);
							tv_myvoicetime.setVisibility(TextView.GONE);
							iv_myvoice.setVisibility(ImageView.GONE);

							// 网络图片显示
							TaskDtailImgAdapter ImgAdapter = new TaskDtailImgAdapter(ActivityReleaseWaitPay.this,
									imgList);

							td_imggrid.setAdapter(ImgAdapter);
						} else if (vioceName != null && task_title.length() <= 0 && imgList.size() > 0) {
							// 网络图片显示
							TaskDtailImgAdapter ImgAdapter = new TaskDtailImgAdapter(ActivityReleaseWaitPay.this,
									imgList);
							td_imggrid.setAdapter(ImgAdapter);

							tv_myvoicetime.setVisibility(TextView.VISIBLE);
							tv_myvoicetime.setText(vioceName.split("\\_")[vioceName.split("\\_").length - 1].split("\\.")[0]);

						} else if (vioceName != null && task_title.length() <= 0 && imgList.size() <= 0) {
							// 网络图片隐藏
							td_imggrid.setVisibility(View.GONE);
							// 语音时间显示
							tv_myvoicetime.setVisibility(TextView.VISIBLE);
							tv_myvoicetime.setText(vioceName.split("\\_")[vioceName.split("\\_").length - 1].split("\\.")[0]);

						} else if (vioceName == null && task_title.length() > 0 && imgList.size() <= 0) {
							// 只有文字
							tv_textview1.setVisibility(TextView.GONE);
							// With only a title, the voice views and the image grid are all
							// hidden.
							tv_myvoicetime.setVisibility(TextView.GONE);
							iv_myvoice.setVisibility(ImageView.GONE);
							td_imggrid.setVisibility(View.GONE);

						} else if (vioceName != null && task_title.length() > 0 && imgList.size() <= 0) {

							td_imggrid.setVisibility(View.GONE);

							tv_myvoicetime.setVisibility(TextView.VISIBLE);
							tv_myvoicetime.setText(vioceName.split("\\_")[vioceName.split("\\_").length - 1].split("\\.")[0]);
						}

						// 语音播放监听

						mm = new MyTaskRecordListener(vioceName, iv_myvoice);

						// Built even when vioceName is null, so tapping the voice icon always
						// reaches this listener.
						iv_myvoice.setOnClickListener(mm);

					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}

	/**
	 * 获取用户等级信息
	 */

	public void getUserGredeInfo(String customerIds) {
		// Sends the id string as customerIds and shows only the grade of the first returned
		// customer. An empty data array throws and is printed, leaving the level text unchanged.
		RequestParams params = new RequestParams();

		if (sig.equals("")) {
			params.addHeader("cookie_sig", "");
			params.addHeader("cookie_uid", "0");
		} else {
			params.addHeader("cookie_sig", sig);
			params.addHeader("cookie_uid", uid + "");
		}
		params.addBodyParameter("customerIds", customerIds);

		HttpUtils_2 utils = new HttpUtils_2();

		utils.configCurrentHttpCacheExpiry(5 * 1000);
		utils.configSoTimeout(10000);

		utils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.SELECT_UID_ARRAY, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String arg1) {
				Throwable throwable = error.getCause();
				if (throwable != null && throwable.toString().contains("ConnectException")) {
					IMUtils.showToast(ActivityReleaseWaitPay.this, "断网了!");
				} else if (throwable != null && throwable.toString().contains("ConnectTimeoutException")) {
					IMUtils.showToast(ActivityReleaseWaitPay.this, "超时了!");
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> result) {

				String resultStr = result.result;
				JSONObject jsonData;

				try {
					jsonData = Send2ImServerUtils.JsonStoken(resultStr);

					boolean success = jsonData.getBoolean("success");

					if (success) {
						JSONArray dataArr = jsonData.getJSONArray("data");

						JSONObject dataObj = dataArr.getJSONObject(0);

						JSONObject customerAttach = dataObj.getJSONObject("customerAttach");

						tv_level.setText(customerAttach.getString("grade"));

					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		});

	}

	/**
	 * 请求用户基本信息
	 */

	public void getBaseProfile(String customerIds) {
		// Sends the id as "uids" and fills the nickname, age, gender icon and avatar from the
		// first returned profile.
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

		utils.configCurrentHttpCacheExpiry(5 * 1000);
		utils.configSoTimeout(10000);

		utils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.GET_BASE_PROFILE, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String arg1) {
				Throwable throwable = error.getCause();
				if (throwable != null && throwable.toString().contains("ConnectException")) {
					IMUtils.showToast(ActivityReleaseWaitPay.this, "断网了!");
				} else if (throwable != null && throwable.toString().contains("ConnectTimeoutException")) {
					IMUtils.showToast(ActivityReleaseWaitPay.this, "超时了!");
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> result) {

				String resultStr = result.result;
				JSONObject jsonData;

				try {
					jsonData = Send2ImServerUtils.JsonStoken(resultStr);

					boolean success = jsonData.getBoolean("success");

					if (success) {
						JSONArray dataArr = jsonData.getJSONArray("data");

						JSONObject dataObj = dataArr.getJSONObject(0);

						tv_nickname.setText(dataObj.getString("nickName"));
						tv_age.setText(dataObj.getString("age"));

						// An empty gender value leaves the icon untouched. "1" shows the man icon,
						// and any other value shows the woman icon.
						if (dataObj.getString("gen") != null && !TextUtils.isEmpty(dataObj.getString("gen"))) {
							// 设置性别图标，"1"为男
							if ("1".equals(dataObj.getString("gen"))) {
								tv_seximg.setBackgroundDrawable(getResources().getDrawable(R.drawable.man));

							} else {
								tv_seximg.setBackgroundDrawable(getResources().getDrawable(R.drawable.woman));
							}
						}

						// The avatar URL goes through RegLogUtils.getScalingImgUrl with the "@30p"
						// argument before loading.
						BitmapUtils bitmapUtils = new BitmapUtils(ActivityReleaseWaitPay.this);
						bitmapUtils.display(iv_headimg,
								RegLogUtils.getScalingImgUrl(dataObj.getString("avatarUri"), "@30p"));

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Opens the tapped image full screen in a pager over imgList, starting at the tapped
		// position.
		switch (parent.getId()) {
		case R.id.td_imggrid:
			// This local dialog shadows the cancel-dialog field, so the field is left unchanged.
			final Dialog dialog = new Dialog(this, R.style.full_dialog);
			MineInfoDialogAdapter mpageradapter = new MineInfoDialogAdapter(this, imgList, dialog);
			View mview = View.inflate(this, R.layout.dialog_showpic, null);
			ViewPager mvpPic = (ViewPager) mview.findViewById(R.id.vp_showpic);
			Button mbtndel = (Button) mview.findViewById(R.id.bt_delpic);
			// The delete button is hidden because these images are only viewed here.
			mbtndel.setVisibility(View.GONE);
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

		// Stops voice playback and the countdown before the activity is torn down, so neither
		// keeps running after the page is gone.
		if (mm != null) {
			mm.stopPlayRecord();
		}

		td_time_minute1.stopRun();
		super.onDestroy();
	}

}
