/*
 * Shows one grabbed task order to the user who took it, and lets them open its details, chat with
 * or view the creator, play the attached recording, browse its images and submit a star rating
 * with a comment. Each onResume registers the listeners and starts a refresh whose handler,
 * getTaskDetails, posts the orderId from the launching Intent. A successful load fills the views
 * and the shared fields (createBy, imgList, vioceName, the status values), then calls
 * getPersonInfo for the creator; that reply fills userBean and ends the refresh. Chat relies on
 * createBy and userBean from these loads, image taps rely on imgList, and submitComment relies on
 * starGrade from the rating bar. A successful comment opens GrabReceivablesComment and closes this
 * page.
 */
package com.priveto.zhand;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.priveto.adapter.MineInfoDialogAdapter;
import com.priveto.adapter.TaskDtailImgAdapter;
import com.priveto.base.BaseActivity;
import com.priveto.bean.GrabOrderBean;
import com.priveto.bean.UserBaseInfoBean;
import com.priveto.listener.MyTaskRecordListener;
import com.priveto.neturl.JavaHttpUrl;
import com.priveto.utils.GlobalValue;
import com.priveto.utils.IMUtils;
import com.priveto.utils.MyCommonUtils;
import com.priveto.utils.RegLogUtils;
import com.priveto.utils.Send2ImServerUtils;
import com.priveto.utils.SharedApplication;
import com.priveto.utils.TaskOrderDetailUtils;
import com.priveto.utils.TimeUtil;
import com.priveto.view.InputMethodRelativeLayout;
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

/**
 * The activity implements the four listener interfaces itself, so this one instance handles
 * clicks, keyboard size changes, rating changes and taps in the image grid.
 */
public class GrabTaskSuccess extends BaseActivity implements View.OnClickListener,
		InputMethodRelativeLayout.OnSizeChangedListener, RatingBar.OnRatingBarChangeListener,
		AdapterView.OnItemClickListener {

	/**
	 * 抢到任务成功页面
	 */

	// 声明控件
	private ImageView grab_open;
	private LinearLayout grab_datile;
	private TextView grab_td_time;
	private TextView grab_end_address;
	private TextView grab_novoice_content;
	private GridView grab_release_img;
	private ImageView grab_line;
	private ImageView grab_time_line;
	private LinearLayout mReturn;
	private TextView mTitle;
	private ImageView grab_time_noselect;
	private ImageView grab_noselect;
	private TextView grab_success_prompt;
	private TextView grab_success_getmoneytime;
	private EditText grab_evaluation_info;
	private TextView evaluation_num_start;
	private InputMethodRelativeLayout layout;
	private Button td_grabtask;
	private RatingBar rb_evaluate;
	private ImageView grab_release_avatarUri;
	private TextView grab_release_name;
	// 声明变量
	private boolean grabOpenOrStopFlag = false;// 是否打开任务详情的变量
	/**
	 * The same field is reused for every screen this page starts: the friend profile, the chat and
	 * nothing else.
	 */
	private Intent intent;// 跳转
	/**
	 * Stays null until getPersonInfo succeeds for the first time, and each later success replaces
	 * it with a new object.
	 */
	private UserBaseInfoBean userBean;// 用户信息
	/**
	 * Null until an order has loaded. The chat click checks for null, but the avatar click passes
	 * the value on unchecked.
	 */
	private String createBy;// 发单人ID
	private List<String> imgList;// 图片集合
	/**
	 * Holds the fileUrl of the last entry in videoList. It stays null until a load returns a
	 * non-empty list, and the voice layout branches test it for null.
	 */
	private String vioceName;// 声音地址
	private String getBy;// 接单人ID
	private ImageView grab_id_card;
	private ImageView grab_release_phone;
	private ImageView grab_release_chat;
	private ImageView grab_voice;
	private TextView grab_voice_time;
	private TextView grab_release_content;
	private TextView grab_money;
	/**
	 * status, statusOther, flag and orderType all come from taskOrder. The last three become 0
	 * when the server sends JSON null, and all four go to TaskOrderDetailUtils.statusIntentClass.
	 */
	private int status;// 订单状态
	private int statusOther;// 其它状态
	private int orderType;// 订单类型
	private int flag;// 评论类型
	private TextView grab_time_flag;
	private PullToRefreshScrollView grab_task_success_scroll;
	/**
	 * Holds the whole-number part of the rating bar. The value 0, whether nothing was rated or the
	 * rating was below 1, is sent to the server as 5.
	 */
	private int starGrade;//  星级
	/**
	 * Holds the status of the current user's entry in orderList. It keeps its previous value, 0 at
	 * first, when no entry matches the user's uid.
	 */
	private int grabStatus;
	/**
	 * Created anew on each successful load. It stays null before that, which is why onStop and
	 * onDestroy check it.
	 */
	private MyTaskRecordListener myTaskRecordListener;
	/**
	 * Only read from the order and passed on to statusIntentClass; no other code here uses it.
	 */
	private String owner;   //  订单放着ID
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before init, because findViewById finds nothing until the view
		// tree has been inflated.
		setContentView(R.layout.grab_task_success);
		init();// 初始化控件
		mTitle.setText("我抢到的任务");
		// Only the phone icon is hidden; the chat icon stays visible and clickable.
		grab_release_phone.setVisibility(View.GONE);
	}

	/*********************************** 初始化控件 ********************************************/
	private void init() {
		grab_open = (ImageView) findViewById(R.id.grab_open);
		grab_datile = (LinearLayout) findViewById(R.id.grab_datile);
		grab_release_avatarUri = (ImageView) findViewById(R.id.grab_release_avatarUri);
		grab_id_card = (ImageView) findViewById(R.id.grab_id_card);
		grab_release_phone = (ImageView) findViewById(R.id.grab_release_phone);
		grab_release_chat = (ImageView) findViewById(R.id.grab_release_chat);
		grab_voice = (ImageView) findViewById(R.id.grab_voice);
		grab_release_name = (TextView) findViewById(R.id.grab_release_name);
		grab_voice_time = (TextView) findViewById(R.id.grab_voice_time);
		grab_novoice_content = (TextView) findViewById(R.id.grab_novoice_content);
		grab_release_content = (TextView) findViewById(R.id.grab_release_content);
		grab_td_time = (TextView) findViewById(R.id.grab_td_time);
		grab_end_address = (TextView) findViewById(R.id.grab_end_address);
		grab_release_img = (GridView) findViewById(R.id.grab_release_img);
		grab_money = (TextView) findViewById(R.id.grab_money);
		grab_line = (ImageView) findViewById(R.id.grab_line);
		grab_time_line = (ImageView) findViewById(R.id.grab_time_line);
		mTitle = (TextView) this.findViewById(R.id.title);
		mReturn = (LinearLayout) this.findViewById(R.id.r_return);
		grab_time_noselect = (ImageView) findViewById(R.id.grab_time_noselect);
		grab_noselect = (ImageView) findViewById(R.id.grab_noselect);
		grab_success_prompt = (TextView) findViewById(R.id.grab_success_prompt);
		grab_success_getmoneytime = (TextView) findViewById(R.id.grab_success_getmoneytime);
		grab_evaluation_info = (EditText) findViewById(R.id.grab_evaluation_info);
		evaluation_num_start = (TextView) findViewById(R.id.evaluation_num_start);
		layout = (InputMethodRelativeLayout) findViewById(R.id.layout);
		td_grabtask = (Button) findViewById(R.id.td_grabtask);
		rb_evaluate = (RatingBar) findViewById(R.id.rb_evaluate);
		grab_time_flag  = (TextView) findViewById(R.id.grab_time_flag);
		grab_task_success_scroll  = (PullToRefreshScrollView) findViewById(R.id.grab_task_success_scroll);
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Giving focus to the prompt text means the page does not open with focus in the comment
		// field.
		grab_success_prompt.setFocusable(true);
		grab_success_prompt.setFocusableInTouchMode(true);
		grab_success_prompt.requestFocus();
		// Runs on every resume rather than once in onCreate, so the order is fetched again each
		// time the page comes back to the front.
		RegisterListener();// 设置监听

	}

	/************************************** 设置监听 ******************************************/
	private void RegisterListener() {
		grab_open.setOnClickListener(this);
		mReturn.setOnClickListener(this);
		grab_release_chat.setOnClickListener(this);
		// Listeners are added here on every resume, so removing the watcher first keeps exactly
		// one watcher attached. The other setters replace a single listener, so calling them again
		// does no harm.
		grab_evaluation_info.removeTextChangedListener(watcher);
		grab_evaluation_info.addTextChangedListener(watcher);
		layout.setOnSizeChangedListener(this);
		td_grabtask.setOnClickListener(this);
		rb_evaluate.setOnRatingBarChangeListener(this);
		grab_release_avatarUri.setOnClickListener(this);
		grab_release_img.setOnItemClickListener(this);
		grab_evaluation_info.setOnClickListener(this);
		//  下拉刷新监听
		grab_task_success_scroll.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		grab_task_success_scroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				getTaskDetails();
			}
		});
		// Runs after the refresh listener has been set; getTaskDetails is reached only through
		// that listener.
		grab_task_success_scroll.autoRefresh();
	}

	/*********************************************** 点击事件 *******************************************************/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.r_return:
			finish();
			break;
		// 提交
		case R.id.td_grabtask:
			// The text is sent even when it is empty; submitComment applies no length check.
			String evluInfof = grab_evaluation_info.getText().toString();
			submitComment(evluInfof);
			break;
		// 进入好友资料界面
		case R.id.grab_release_avatarUri:
			// createBy is still null if the order has not loaded yet, and it is passed as the uid
			// extra anyway.
			intent = new Intent(this, FriendDataActivity.class);
			intent.putExtra("uid", createBy);
			startActivity(intent);
			break;
		// 跳转至聊天页面
		case R.id.grab_release_chat:
			if (createBy == null) {
				break;
			}
			// The name of the chat message table is derived from the creator's id, so each creator
			// has their own table.
			String tableName = MyCommonUtils.getC2cMsgTableName(createBy);
			// createBy must already hold an integer string from a loaded order. If the creator is
			// not in the buddy list, the profile that getPersonInfo filled into userBean is stored
			// first, once it has been loaded.
			boolean buddyFlag = SharedApplication.getDao().queryUidIsExist(GlobalValue.BUDDY_UID_LIST, Integer.valueOf(createBy));
			if (!buddyFlag) {
				SharedApplication.getDao().updateUidData(GlobalValue.PERSONAL_PROFILE_INFO, userBean);
			}
			// Both branches start the same ChatActivity with the same extras. The only difference
			// is that the table is created first when it does not exist yet.
			boolean flag = SharedApplication.getDao().tabbleIsExist(tableName);
			if (!flag) {
				SharedApplication.getDao().creatTable(tableName);
				intent = new Intent(this, ChatActivity.class);
				intent.putExtra("uid", createBy);
				intent.putExtra("tableName", tableName);
				startActivity(intent);
			} else {
				intent = new Intent(this, ChatActivity.class);
				intent.putExtra("uid", createBy);
				intent.putExtra("tableName", tableName);
				startActivity(intent);
			}
			break;
		// 打开任务详情
		case R.id.grab_open:
			// The flag mirrors the visibility of the detail block. Each tap swaps the icon and
			// shows or hides the block, starting from hidden.
			if (grabOpenOrStopFlag == false) {
				grab_open.setImageDrawable(getResources().getDrawable(R.drawable.grab_stop));
				grab_datile.setVisibility(View.VISIBLE);
				grabOpenOrStopFlag = true;
			} else {
				grab_open.setImageDrawable(getResources().getDrawable(R.drawable.grab_open));
				grab_datile.setVisibility(View.GONE);
				grabOpenOrStopFlag = false;
			}
			break;
			// 请留下您宝贵的意见
		case R.id.grab_evaluation_info:
			// This only marks the field as focusable; it does not request focus.
			grab_evaluation_info.setFocusable(true);
			break;
		default:
			break;
		}
	}

	/********************************* 获取任务订单详情 ********************************************/
	private void getTaskDetails() {
		RequestParams params = new RequestParams();
		// When there is no sig, the uid header is sent as 0. The customer body field still carries
		// SharedApplication.uid in both cases.
		if (SharedApplication.sig.equals("")) {
			params.addHeader("cookie_sig", "");
			params.addHeader("cookie_uid", "0");
		} else {
			params.addHeader("cookie_sig", SharedApplication.sig);
			params.addHeader("cookie_uid", SharedApplication.uid + "");
		}
		params.addBodyParameter("orderId", getIntent().getStringExtra("orderId"));
		params.addBodyParameter("customer", SharedApplication.uid + "");
		HttpUtils_2 utils = new HttpUtils_2();
		// The cache entry expires after 5,000 ms and the socket read times out after 10,000 ms;
		// getPersonInfo and submitComment use the same values.
		utils.configCurrentHttpCacheExpiry(5 * 1000);
		utils.configSoTimeout(10 * 1000);
		utils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.SELECT_TASKORDER_BY_GETBY, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String arg1) {
				// The refresh is ended before the cause is checked, so the spinner stops even on
				// the silent paths below.
				grab_task_success_scroll.onRefreshComplete();
				Throwable throwable = error.getCause();
				// A failure without a cause shows no message. Among causes, only the two
				// connection exceptions, matched by substring in toString, produce a toast.
				if (throwable == null) {
					return;
				}
				if (throwable.toString().contains("ConnectException")) {
					IMUtils.showToast(GrabTaskSuccess.this, "断网了!");
				} else if (throwable.toString().contains("ConnectTimeoutException")) {
					IMUtils.showToast(GrabTaskSuccess.this, "超时了!");
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> result) {
				String resultStr = result.result;
				try {
					// Any parsing or conversion error from here to the end of the block falls into
					// the catch, which ends the refresh.
					JSONObject resultObj = Send2ImServerUtils.JsonStoken(resultStr);
					boolean resultSuccess = resultObj.getBoolean("success");
					if (resultSuccess) {
						JSONObject dataObj = resultObj.getJSONObject("data");
						JSONObject taskOrderObj = dataObj.getJSONObject("taskOrder");
						// Both amounts arrive as strings and are parsed with Double.valueOf; text
						// that is not numeric throws and ends the load through the catch.
						double rewardAmount = Double.valueOf(taskOrderObj.getString("rewardAmount"));// 定价
						double serviceAmount = Double.valueOf(taskOrderObj.getString("serviceAmount"));// 服务费用
						// The two amounts are added as decimals, so this shows the numeric
						// total (10.0 + 2.5 gives "12.5").
						grab_money.setText(MyCommonUtils.addAmounts(rewardAmount, serviceAmount));
						grab_td_time
								.setText(TimeUtil.getDescriptionTimeFromTimestamp(Long.valueOf(taskOrderObj.getString("taskTime"))));// 任务时间
						// 目标地点
						String positionTo = taskOrderObj.getString("positionTo");
						grab_end_address.setText(Send2ImServerUtils.parseString(positionTo));
						// The status string is parsed with Integer.valueOf, while the optional
						// values below are read with getInt.
						status = Integer.valueOf(taskOrderObj.getString("status"));// 任务状态
						owner = taskOrderObj.getString("owner");
						// For a JSON null, org.json's getString returns the text "null", which is
						// mapped to 0 here. A missing key throws instead and reaches the catch.
						if (taskOrderObj.getString("statusOther").equals("null")) {
							statusOther = 0;
						} else {
							statusOther = taskOrderObj.getInt("statusOther");// 其它状态
						}
						if (taskOrderObj.getString("flag").equals("null")) {
							flag = 0;
						} else {
							flag = taskOrderObj.getInt("flag");// 评论标志
						}
						if (taskOrderObj.getString("orderType").equals("null")) {
							orderType = 0;
						} else {
							orderType = taskOrderObj.getInt("orderType"); // 订单类型
						}
						createBy = taskOrderObj.getString("createBy");
						getBy = taskOrderObj.getString("getBy");
						// The two amounts are added as decimals before the text is joined, so
						// 10.0 and 2.5 print as "12.5".
						grab_success_prompt.setText("任务完成！你将获得任务款" + MyCommonUtils.addAmounts(rewardAmount, serviceAmount) + "元！");
						// 86,400,000 ms is 24 hours, so the expected payout date is the calendar
						// day after completeTime.
						String getMoneyTime = TimeUtil.longToString(taskOrderObj.getLong("completeTime") + 86400000, "yyyy年MM月dd日");
						grab_success_getmoneytime.setText("预计将在" + getMoneyTime + "打入你的账户");
						JSONArray tdImgList = dataObj.getJSONArray("imageList");
						JSONArray videoList = dataObj.getJSONArray("videoList");
						// 抢单列表解析，取当前用户的抢单状态
						JSONArray orderList = dataObj.getJSONArray("orderList");
						// Every grab entry is read, but only entries whose getBy equals the
						// current uid set grabStatus; if several match, the last one wins.
						if (orderList.length() > 0) {
							for (int ol = 0; ol < orderList.length(); ol++) {
								GrabOrderBean grabOrder = new GrabOrderBean();
								grabOrder.userId = orderList.getJSONObject(ol).getString("getBy");
								grabOrder.getOrderId = orderList.getJSONObject(ol).getString("getOrderId");
								grabOrder.orderId = orderList.getJSONObject(ol).getString("orderId");
								grabOrder.getDesc = orderList.getJSONObject(ol).getString("getDesc");
								if (grabOrder.userId.equals(String.valueOf(SharedApplication.uid))) {
									grabStatus = orderList.getJSONObject(ol).getInt("status");
								}
							}
						}
						// When the order has status 60, statusOther 2 and a flag other than 3, the
						// code only logs. Any other combination is handed to statusIntentClass,
						// and in both cases the views below are still filled.
						if ((status == 60) && (statusOther == 2) && (flag != 3)) {
							Log.i("GrabSingleSuccess", "是跳转");
						} else {
							Log.i("GrabSingleSuccess", "是否跳转");
							TaskOrderDetailUtils.statusIntentClass(GrabTaskSuccess.this, status, orderType, flag, createBy, getBy, getIntent()
									.getStringExtra("orderId"), statusOther, owner, grabStatus);
						}
						// The list is rebuilt on each load, so images from an earlier refresh are
						// not kept.
						imgList = new ArrayList<String>();
						if (tdImgList.length() > 0) {
							for (int il = 0; il < tdImgList.length(); il++) {
								String imgUrl = tdImgList.getJSONObject(il).getString("fileUrl");
								imgList.add(imgUrl);
							}
						}
						// Each iteration overwrites vioceName, so only the last video URL is kept.
						if (videoList.length() > 0) {
							for (int vl = 0; vl < videoList.length(); vl++) {
								String videoUrl = videoList.getJSONObject(vl).getString("fileUrl");
								vioceName = videoUrl;
							}
						}
						String orderTitle = taskOrderObj.getString("orderTitle");// 订单标题
						// Three conditions are tested here: a voice URL is present, the title is
						// non-empty, and there are images. Six of the eight combinations have a
						// branch. With no voice and an empty title, no branch runs and the
						// visibility from the layout or an earlier load stays as it is.
						if ((vioceName != null) && (orderTitle.length() > 0) && (imgList.size() > 0)) {
							grab_novoice_content.setVisibility(View.GONE);
							grab_release_content.setVisibility(View.VISIBLE);
							grab_release_content.setText(orderTitle);
							grab_voice.setVisibility(View.VISIBLE);// 声音
							grab_voice_time.setVisibility(View.VISIBLE);// 声音时间
							// The duration label is the text after the last underscore, cut at the
							// first dot. For example, "rec_a_15.amr" gives "15"; a URL with no
							// underscore is used whole up to its first dot.
							grab_voice_time.setText(vioceName.split("\\_")[vioceName.split("\\_").length - 1].split("\\.")[0]);
							grab_time_flag.setVisibility(View.VISIBLE);
						} else if ((vioceName == null) && (orderTitle.length() > 0) && (imgList.size() > 0)) {
							grab_novoice_content.setVisibility(View.VISIBLE);
							grab_release_content.setVisibility(View.GONE);
							grab_novoice_content.setText(orderTitle);
							grab_voice.setVisibility(View.GONE);// 声音
							grab_voice_time.setVisibility(View.GONE);// 声音时间
							grab_line.setVisibility(View.VISIBLE);
						} else if ((vioceName != null) && (orderTitle.length() <= 0) && (imgList.size() > 0)) {
							grab_novoice_content.setVisibility(View.GONE);
							grab_release_content.setVisibility(View.GONE);
							grab_voice.setVisibility(View.VISIBLE);// 声音
							grab_voice_time.setVisibility(View.VISIBLE);// 声音时间
							grab_voice_time.setText(vioceName.split("\\_")[vioceName.split("\\_").length - 1].split("\\.")[0]);
							grab_time_flag.setVisibility(View.VISIBLE);
							grab_line.setVisibility(View.VISIBLE);
						} else if ((vioceName != null) && (orderTitle.length() <= 0) && (imgList.size() <= 0)) {
							grab_novoice_content.setVisibility(View.GONE);
							grab_release_content.setVisibility(View.GONE);
							grab_voice.setVisibility(View.VISIBLE);// 声音
							grab_voice_time.setVisibility(View.VISIBLE);// 声音时间
							grab_voice_time.setText(vioceName.split("\\_")[vioceName.split("\\_").length - 1].split("\\.")[0]);
							grab_time_flag.setVisibility(View.VISIBLE);
							grab_release_img.setVisibility(View.GONE);
							grab_time_line.setVisibility(View.GONE);
						} else if ((vioceName == null) && (orderTitle.length() > 0) && (imgList.size() <= 0)) {
							grab_voice.setVisibility(View.GONE);
							grab_voice_time.setVisibility(View.GONE);
							grab_release_img.setVisibility(View.GONE);
							grab_time_line.setVisibility(View.GONE);
							grab_novoice_content.setVisibility(View.VISIBLE);
							grab_release_content.setVisibility(View.GONE);
							grab_novoice_content.setText(orderTitle);
						} else if ((vioceName != null) && (orderTitle.length() > 0) && (imgList.size() <= 0)) {
							grab_novoice_content.setVisibility(View.GONE);
							grab_release_content.setVisibility(View.VISIBLE);
							grab_release_content.setText(orderTitle);
							grab_release_img.setVisibility(View.GONE);
							grab_time_line.setVisibility(View.GONE);
							grab_voice.setVisibility(View.VISIBLE);// 声音
							grab_voice_time.setVisibility(View.VISIBLE);// 声音时间
							grab_voice_time.setText(vioceName.split("\\_")[vioceName.split("\\_").length - 1].split("\\.")[0]);
							grab_time_flag.setVisibility(View.VISIBLE);
						}
						// The grid gets an adapter only when there are images, so item clicks, and
						// with them onItemClick, only happen when imgList has entries.
						if (imgList.size() > 0) {
							TaskDtailImgAdapter ImgAdapter = new TaskDtailImgAdapter(GrabTaskSuccess.this, imgList);
							grab_release_img.setAdapter(ImgAdapter);
						}
						// The listener receives vioceName, which is still null if no video was
						// ever returned, together with the voice icon it controls.
						myTaskRecordListener = new MyTaskRecordListener(vioceName, grab_voice);
						grab_voice.setOnClickListener(myTaskRecordListener);
						createBy = taskOrderObj.getString("createBy");
						// The refresh is not ended on this success path; getPersonInfo ends it
						// when its own request finishes.
						getPersonInfo(createBy);// 获取个人信息

					} else {
						// optString returns an empty string when the msg key is missing, so a
						// toast appears even then.
						grab_task_success_scroll.onRefreshComplete();
						IMUtils.showToast(GrabTaskSuccess.this, resultObj.optString("msg"));
					}
				} catch (Exception e) {
					// Ending the refresh here keeps the spinner from staying on after a malformed
					// response.
					e.printStackTrace();
					grab_task_success_scroll.onRefreshComplete();
				}
			}
		});

	}

	// 提交任务评论
	public void submitComment(String comment) {
		RequestParams params = new RequestParams();
		// Unlike getTaskDetails, the stored sig and uid are sent as they are, with no separate
		// handling for an empty sig.
		params.addHeader("cookie_sig", SharedApplication.sig);
		params.addHeader("cookie_uid", SharedApplication.uid + "");
		params.addBodyParameter("orderId", getIntent().getStringExtra("orderId"));
		params.addBodyParameter("commentFlag", "2");
		// For example, a rating of 3.5 is stored as 3 and sent as "3", while 0.5 becomes 0 and is
		// sent as "5".
		if (starGrade == 0) {
			params.addBodyParameter("starScore", "5");// 星级（数值）
		} else {
			params.addBodyParameter("starScore", "" + starGrade);// 星级（数值
		}
		params.addBodyParameter("commentContent", comment);// 评论的内容
		// The log line includes the order id, the comment text and the raw starGrade, which can be
		// 0 even when 5 is sent.
		Log.i("submitComment**********", getIntent().getStringExtra("orderId") + "         " + comment + "      " + starGrade + "   ");
		HttpUtils_2 utils = new HttpUtils_2();
		utils.configCurrentHttpCacheExpiry(5 * 1000);
		utils.configSoTimeout(10 * 1000);
		utils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.SUBMIT_COMMENT, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String arg1) {
				// Unlike the order load, a failure without a cause still shows a generic network
				// message. Toasts here use the application context.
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
				Log.i("submitComment", result.result);
				try {
					JSONObject resultObj = Send2ImServerUtils.JsonStoken(result.result);
					// On success this page starts GrabReceivablesComment with flag "3" and the
					// same orderId, then finishes, so pressing back does not return here.
					if (resultObj.getBoolean("success")) {// 成功
						Intent intent = new Intent(GrabTaskSuccess.this, GrabReceivablesComment.class);
						intent.putExtra("task_status", "");
						intent.putExtra("flag", "3");
						intent.putExtra("orderId", getIntent().getStringExtra("orderId"));
						startActivity(intent);
						finish();
					} else {
						String msg = resultObj.getString("msg");
						// getString throws when msg is missing, and the catch below only prints
						// the stack trace, so the user then sees nothing.
						IMUtils.showToast(GrabTaskSuccess.this, msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Playback of the task recording stops whenever the page leaves the screen, not only when
		// it is destroyed.
		if(myTaskRecordListener != null){
			myTaskRecordListener.stopPlayRecord();	
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Any progress dialog left open by ProgressDialogUtil is dismissed together with the page.
		ProgressDialogUtil.stopProgressDialog();
		if(myTaskRecordListener != null){
			myTaskRecordListener.stopPlayRecord();	
		}
	}

	// 输入法弹出或收起时布局大小变化
	@Override
	public void onSizeChange(boolean flag) {
		// Both keyboard states set the same zero padding, so the layout does not shift when the
		// keyboard opens or closes.
		if (flag) {
			layout.setPadding(0, 0, 0, 0);
		} else {
			layout.setPadding(0, 0, 0, 0);
		}
	}

	// 获取评论输入字数长度
	private TextWatcher watcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// The counter shows the result of RegLogUtils.calculatePlaces2 for the full current
			// text on every change; the watcher is created with the activity, before onResume
			// attaches it.
			evaluation_num_start.setText(RegLogUtils.calculatePlaces2(s.toString()) + "");
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	// 获取评论星级
	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
		// The cast drops the fraction, so half stars are lost before submitComment reads the
		// value.
		starGrade = (int) rating;
	}

	// 获取个人信息
	public void getPersonInfo(String creatBy) {
		// The parameter is the creator id that getTaskDetails has just parsed; the profile is
		// requested after each successful order load.
		HttpUtils_2 utils = new HttpUtils_2();
		utils.configSoTimeout(10 * 1000);
		utils.configCurrentHttpCacheExpiry(5 * 1000);
		RequestParams params = new RequestParams();
		params.addHeader("cookie_sig", SharedApplication.sig);
		params.addHeader("cookie_uid", SharedApplication.uid + "");
		params.addBodyParameter("uid", creatBy);
		utils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.GETUSER_INFO, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String arg1) {
				// The failure path also ends the refresh, because the order load leaves that to
				// this request.
				grab_task_success_scroll.onRefreshComplete();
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
				// When the order loads, the pull-to-refresh begun by getTaskDetails ends here,
				// after this second request.
				grab_task_success_scroll.onRefreshComplete();
				// userBean is replaced before parsing, so if a field is missing or has the wrong
				// type, the bean keeps the fields set before it and the rest at their defaults.
				userBean = new UserBaseInfoBean();
				try {
					// Unlike the other responses, this one is parsed with new JSONObject and its
					// success flag is not checked before data is read.
					JSONObject personObj = new JSONObject(result.result).getJSONObject("data");
					userBean.uid = personObj.getInt("uid");
					userBean.nickName = personObj.getString("nickName");
					userBean.avatarUri = personObj.getString("avatarUri");
					userBean.gen = personObj.getInt("gen");
					userBean.age = personObj.getInt("age");
					userBean.birthdayYear = personObj.getInt("birthdayYear");
					userBean.birthdayMonth = personObj.getInt("birthdayMonth");
					userBean.birthdayDay = personObj.getInt("birthdayDay");
					userBean.countryCode = personObj.getString("countryCode");
					userBean.city = personObj.getString("city");
					userBean.district = personObj.getString("district");
					userBean.modifiedSeq = personObj.getInt("modifiedSeq");
					grab_release_name.setText(personObj.getString("nickName"));
					BitmapUtils utils = new BitmapUtils(SharedApplication.mContext);
					utils.configDefaultLoadFailedImage(R.drawable.default_img);
					utils.configDefaultLoadingImage(R.drawable.default_img);
					// The avatar is fetched through a URL made by RegLogUtils.getScalingImgUrl,
					// with default_img shown while loading and on failure.
					utils.display(grab_release_avatarUri, RegLogUtils.getScalingImgUrl(personObj.getString("avatarUri"), "@30p"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// Each tap builds a new full_dialog-styled dialog that pages through all of imgList,
		// opened at the tapped image.
		final Dialog dialog = new Dialog(GrabTaskSuccess.this, R.style.full_dialog);
		// The adapter receives the dialog itself along with the image list.
		MineInfoDialogAdapter mpageradapter = new MineInfoDialogAdapter(GrabTaskSuccess.this, imgList, dialog);
		View mview = View.inflate(GrabTaskSuccess.this, R.layout.dialog_showpic, null);
		ViewPager mvpPic = (ViewPager) mview.findViewById(R.id.vp_showpic);
		Button mbtnDel = (Button) mview.findViewById(R.id.bt_delpic);
		// The delete button in the shared picture layout is hidden, so the images here can only be
		// viewed.
		mbtnDel.setVisibility(View.GONE);
		mvpPic.setAdapter(mpageradapter);
		// The grid position lines up with the pager index because both are backed by the same
		// imgList.
		mvpPic.setCurrentItem(position);
		dialog.setContentView(mview);
		dialog.show();

	}
}
