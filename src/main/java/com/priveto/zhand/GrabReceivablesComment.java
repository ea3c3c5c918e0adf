/*
 * Shows one task order that the current user took on and lets the user rate and comment on it. It
 * loads the order details, the publisher's profile and any saved rating from the server. onCreate
 * binds the views and sets a first layout from the Intent extras flag and task_status. onResume
 * registers listeners and starts a pull-to-refresh, whose handler calls getTaskDetails. A
 * successful detail load fills the views, stores createBy, status and flag, calls selectComment
 * when flag is 3 or 4, and then calls getPersonInfo, which ends the refresh and fills userBean for
 * the chat action.
 */
package com.priveto.zhand;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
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
 * Acts as its own listener for clicks, keyboard size changes, rating changes and image-grid taps,
 * so every handler below is wired up in registerListener.
 */
public class GrabReceivablesComment extends BaseActivity implements View.OnClickListener, InputMethodRelativeLayout.OnSizeChangedListener, RatingBar.OnRatingBarChangeListener, AdapterView.OnItemClickListener{

	private ImageView grab_open, grab_release_avatarUri, grab_id_card, grab_release_phone, grab_release_chat, grab_voice, grab_line, grab_time_line, grab_noselect, grab_time_noselect, grab_receivables;
	private LinearLayout grab_datile, mReturn;
	private TextView grab_release_name, grab_voice_time, grab_novoice_content, grab_release_content, grab_td_time, grab_end_address, grab_money, grab_success_getmoneytime,
	grab_evaluation_content, grab_success_prompt, mTitle, evaluation_num_start, grab_time_flag;
	private GridView grab_release_img;
	private Button td_grabtask;
	private RatingBar rb_evaluate;
	private EditText grab_evaluation_info;
	private FrameLayout grab_evaluation_frame;
	private LinearLayout tdview_gone;
	private Intent intent;

	private List<String> imgList;
	private UserBaseInfoBean userBean;
	/**
	 * createBy is the publisher's uid from the last successful detail load; it stays null until
	 * then, which the chat click checks for.
	 */
	private String vioceName, taskFlag, createBy, status, getBy;
	/**
	 * starGrade holds the whole-number rating the user picked and is sent as starScore; it stays 0
	 * until the rating bar reports a change.
	 */
	private int statusOther, orderType, starGrade, flag;
	/**
	 * True while the detail panel grab_datile is expanded; flipped on each tap of grab_open.
	 */
	private boolean grabOpenOrStopFlag = false;
	private InputMethodRelativeLayout layout;
	private MyTaskRecordListener myTaskRecordListener;
	private PullToRefreshScrollView grab_scroll;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grab_receivables_comment);
		init();
		// The phone button is hidden on every entry, and no code in this class makes it visible
		// again.
		grab_release_phone.setVisibility(View.GONE);
		// Applies a first layout from the Intent extras so the screen is shaped before any network
		// reply; getTaskDetails later applies the same rules again from server values.
		hideLayout();
	}

	/**
	 * Both the flag and task_status extras must be present, because equals is called on them
	 * directly.
	 */
	public void hideLayout(){
		status = getIntent().getStringExtra("task_status");
		mTitle.setText("我抢到的任务"); 
		getBy = getIntent().getStringExtra("getBy");
		taskFlag = getIntent().getStringExtra("flag");
		// Flag "3" or "4" switches to a read-only view: the input frame and submit row are hidden,
		// the saved comment text is shown, and the rating bar swallows every touch.
		if(taskFlag.equals("3") || taskFlag.equals("4")){
			grab_evaluation_frame.setVisibility(View.GONE);
			grab_evaluation_content.setVisibility(View.VISIBLE);
			tdview_gone.setVisibility(View.GONE);
			rb_evaluate.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Returning true consumes the event before the RatingBar handles it, so the
					// fetched rating cannot be changed by the user.
					return true;
				}
			});
			selectComment();
		} else {
			grab_evaluation_frame.setVisibility(View.VISIBLE);
			grab_evaluation_content.setVisibility(View.GONE);

		}
		// Only a status of exactly "200" shows the grab_receivables image.
		if(status.equals("200")){
			grab_receivables.setVisibility(View.VISIBLE);
		} else {
			grab_receivables.setVisibility(View.GONE);
		}
	}

	/**
	 * Binds every view field; it must run before hideLayout and registerListener, which use these
	 * fields.
	 */
	private void init(){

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
		mTitle = (TextView) findViewById(R.id.title);
		mReturn = (LinearLayout) findViewById(R.id.r_return);
		grab_time_noselect = (ImageView) findViewById(R.id.grab_time_noselect);
		grab_noselect = (ImageView) findViewById(R.id.grab_noselect);
		grab_success_prompt = (TextView) findViewById(R.id.grab_success_prompt);
		grab_success_getmoneytime = (TextView) findViewById(R.id.grab_success_getmoneytime);
		grab_evaluation_info = (EditText) findViewById(R.id.grab_evaluation_info);
		evaluation_num_start = (TextView) findViewById(R.id.evaluation_num_start);
		layout = (InputMethodRelativeLayout) findViewById(R.id.layout);
		td_grabtask = (Button) findViewById(R.id.td_grabtask);
		rb_evaluate = (RatingBar) findViewById(R.id.rb_evaluate);
		grab_evaluation_content = (TextView) findViewById(R.id.grab_evaluation_content);
		grab_evaluation_frame = (FrameLayout) findViewById(R.id.grab_evaluation_frame);
		tdview_gone = (LinearLayout) findViewById(R.id.tdview_gone);
		grab_receivables = (ImageView) findViewById(R.id.grab_receivables);
		grab_time_flag = (TextView) findViewById(R.id.grab_time_flag);
		grab_scroll = (PullToRefreshScrollView) findViewById(R.id.grab_receivables_scroll);
	}

	/**
	 * Called from onResume, so the listeners are set again on every resume and each resume starts
	 * a fresh refresh.
	 */
	private void registerListener(){

		grab_open.setOnClickListener(this);
		mReturn.setOnClickListener(this);
		grab_release_chat.setOnClickListener(this);
		grab_evaluation_info.addTextChangedListener(watcher);
		layout.setOnSizeChangedListener(this);
		td_grabtask.setOnClickListener(this);
		rb_evaluate.setOnRatingBarChangeListener(this);
		grab_release_avatarUri.setOnClickListener(this);
		grab_release_img.setOnItemClickListener(GrabReceivablesComment.this); 
		// Only pull-down is enabled, and its handler reloads the order details.
		grab_scroll.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		grab_scroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>(){

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				getTaskDetails();
			}
		});
		// Starts the refresh from code, so getTaskDetails runs without a user gesture; the spinner
		// stays until one of the completion paths in getTaskDetails or getPersonInfo calls
		// onRefreshComplete.
		grab_scroll.autoRefresh();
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
		case R.id.td_grabtask:
			// The raw text, empty or not, is sent together with the current starGrade; nothing
			// checks the length or the rating here.
			String evluInfof = grab_evaluation_info.getText().toString();
			submitComment(evluInfof);
			break;
		// Opens the publisher's profile; before the first detail load createBy is null and is
		// passed on as null.
		case R.id.grab_release_avatarUri:
			intent = new Intent(GrabReceivablesComment.this, FriendDataActivity.class);
			intent.putExtra("uid", createBy);
			startActivity(intent);
			break;
		case R.id.grab_release_chat:
			// No publisher uid is known until getTaskDetails succeeds, so the tap is ignored
			// before that.
			if (createBy == null) {
				break;
			}

			String tableName = MyCommonUtils.getC2cMsgTableName(createBy);

			// createBy must be a numeric string, since Integer.valueOf parses it for the buddy
			// lookup.
			boolean buddyFlag = SharedApplication.getDao().queryUidIsExist(GlobalValue.BUDDY_UID_LIST, Integer.valueOf(createBy));
			// When the publisher is not in the buddy list, the profile fetched by getPersonInfo is
			// written to the profile table.
			if(!buddyFlag){
				SharedApplication.getDao().updateUidData(GlobalValue.PERSONAL_PROFILE_INFO, userBean);
			}
			// Makes sure the one-to-one message table named from createBy exists; both branches
			// then start ChatActivity with the same uid and tableName extras.
			boolean flag= SharedApplication.getDao().tabbleIsExist(tableName);
			if(!flag){
				SharedApplication.getDao().creatTable(tableName);
				intent = new Intent(GrabReceivablesComment.this, ChatActivity.class);
				intent.putExtra("uid", createBy);
				intent.putExtra("tableName", tableName);
				startActivity(intent);
			}else{
				intent = new Intent(GrabReceivablesComment.this, ChatActivity.class);
				intent.putExtra("uid", createBy);
				intent.putExtra("tableName", tableName);
				startActivity(intent);
			}
			break;
			
		case R.id.grab_open:
			// When expanded, the panel collapses and shows the open icon; otherwise it expands and
			// shows the stop icon.
			if (grabOpenOrStopFlag) {
				Log.i("grabOpenOrStopFlag", grabOpenOrStopFlag + "");
				grab_open.setImageResource(R.drawable.grab_open);
				grab_datile.setVisibility(View.GONE);
				grabOpenOrStopFlag = false;
			} else {
				Log.i("grabOpenOrStopFlag", grabOpenOrStopFlag + "");
				grab_open.setImageResource(R.drawable.grab_stop);
				grab_datile.setVisibility(View.VISIBLE);
				grabOpenOrStopFlag = true;
			}
			break;
		}
	}


	/**
	 * Posts the orderId and the current uid to the order lookup endpoint and rebuilds the page
	 * from the reply. Every failure path ends the refresh here; on success the refresh keeps
	 * running until getPersonInfo finishes.
	 */
	private void getTaskDetails(){
		RequestParams params = new RequestParams();
		// With no stored signature the cookie_uid header carries "0" instead of the stored uid;
		// the body still sends SharedApplication.uid as customer.
		if(SharedApplication.sig.equals("")){
			params.addHeader("cookie_sig", "");
			params.addHeader("cookie_uid", "0"); 
		} else {
			params.addHeader("cookie_sig", SharedApplication.sig);
			params.addHeader("cookie_uid", SharedApplication.uid + "");
		}
		params.addBodyParameter("orderId", getIntent().getStringExtra("orderId"));
		params.addBodyParameter("customer", SharedApplication.uid + "");

		HttpUtils_2 utils = new HttpUtils_2();
		// Both values are in milliseconds: replies are cached for 5 s, and the socket read timeout
		// is 10 s.
		utils.configCurrentHttpCacheExpiry(5000);
		utils.configSoTimeout(10000);
		utils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.SELECT_TASKORDER_BY_GETBY, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String arg1) {
				// Ends the refresh before reporting, so a network error does not leave the spinner
				// showing.
				grab_scroll.onRefreshComplete();
				// Maps the cause to a toast. A cause whose text contains ConnectException shows
				// the offline message; ConnectTimeoutException shows the timeout message; any
				// other cause shows nothing. A missing cause shows the generic connection-failed
				// message.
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
				Log.i("result*******", result.result + "            ");
				String resultStr = result.result;
				try {
					// The reply goes through Send2ImServerUtils.JsonStoken and must carry a
					// boolean success; any parse error or missing key falls to the catch, which
					// ends the refresh.
					JSONObject resultObj = Send2ImServerUtils.JsonStoken(resultStr);
					boolean resultSuccess = resultObj.getBoolean("success");
					if (resultSuccess) {

						JSONObject dataObj = resultObj.getJSONObject("data");

						JSONObject taskOrderObj = dataObj.getJSONObject("taskOrder");

						// Both amounts arrive as strings and are parsed with Double.valueOf; a
						// non-numeric value throws and lands in the catch block.
						double rewardAmount = Double.valueOf(taskOrderObj.getString("rewardAmount")); 
						double serviceAmount = Double.valueOf(taskOrderObj.getString("serviceAmount")); 
						// Shows the decimal sum, e.g. 10.0 + 2.5 displays "12.5".
						grab_money.setText(MyCommonUtils.addAmounts(rewardAmount, serviceAmount)); 
						grab_td_time.setText(TimeUtil.getDescriptionTimeFromTimestamp(Long.valueOf(taskOrderObj.getString("taskTime"))));
						String positionTo = taskOrderObj.getString("positionTo");
						grab_end_address.setText(Send2ImServerUtils.parseString(positionTo));

						// Replaces the Intent-derived getBy and status with server values;
						// createBy is what the chat and profile clicks later use.
						createBy = taskOrderObj.getString("createBy");
						getBy = taskOrderObj.getString("getBy");

						status = taskOrderObj.getString("status");  
						statusOther = taskOrderObj.getInt("statusOther");
						flag = taskOrderObj.getInt("flag");
						orderType = taskOrderObj.getInt("orderType");

						// Repeats hideLayout's read-only switch using the server's integer flag,
						// so the view follows the server even if the Intent extra differed;
						// selectComment then fills in the saved comment.
						if(flag == 3 || flag == 4 ){
							grab_evaluation_frame.setVisibility(View.GONE);
							grab_evaluation_content.setVisibility(View.VISIBLE);
							tdview_gone.setVisibility(View.GONE);
							rb_evaluate.setOnTouchListener(new View.OnTouchListener() {

								@Override
								public boolean onTouch(View v, MotionEvent event) {
									return true;
								}
							});
							selectComment();
						} else {
							grab_evaluation_frame.setVisibility(View.VISIBLE);
							grab_evaluation_content.setVisibility(View.GONE);

						}

						// Status "200" shows the paid message and hides the expected-payment date
						// while keeping its space (INVISIBLE, not GONE).
						if(status.equals("200")){

							grab_success_getmoneytime.setVisibility(View.INVISIBLE);
							grab_receivables.setVisibility(View.VISIBLE);
							grab_success_prompt.setText("任务款已打入您的账户内，请注意查收！");

						} else {
							grab_receivables.setVisibility(View.GONE);
							// Otherwise tells the user the total they will receive, built with the
							// same sum as grab_money.
							grab_success_prompt.setText("任务完成！你将获得任务款" + MyCommonUtils.addAmounts(rewardAmount, serviceAmount) + "元！");
							long completeTime = taskOrderObj.getLong("completeTime");

							// Adds one day: 1*60*60*1000*24 = 86,400,000 ms, which fits in an int
							// before the addition widens it to long. A completeTime of
							// 1,000,000,000,000 gives 1,000,086,400,000.
							long getMoneytim = completeTime + 1*60*60*1000*24;
							String getMoneyTime = TimeUtil.longToString(getMoneytim, "yyyy年MM月dd日");
							grab_success_getmoneytime.setText("预计将在" + getMoneyTime + "打入你的账户");
						}

						// Both arrays must be present in data, or getJSONArray throws and the
						// catch ends the refresh.
						JSONArray tdImgList = dataObj.getJSONArray("imageList");
						JSONArray videoList = dataObj.getJSONArray("videoList");

						// The image list is rebuilt on every successful load, so the grid and the
						// full-screen viewer see only the latest URLs.
						imgList = new ArrayList<>();
						if (tdImgList.length() > 0) {
							for (int il = 0; il < tdImgList.length(); il++) {
								String imgUrl = tdImgList.getJSONObject(il).getString("fileUrl");
								imgList.add(imgUrl);
							}
						}
						// Each pass overwrites vioceName, so when there are several entries only
						// the last fileUrl is kept.
						if (videoList.length() > 0) {
							for (int vl = 0; vl < videoList.length(); vl++) {
								String videoUrl = videoList.getJSONObject(vl).getString("fileUrl");
								vioceName = videoUrl;
							}
						}

						String orderTitle = taskOrderObj.getString("orderTitle");

						// Chooses the layout from three facts: whether there is a voice URL, a
						// non-empty title and at least one image. Six of the eight combinations
						// have a branch. With no voice and an empty title, no branch matches and
						// the views keep their current visibility.
						if (vioceName!=null && orderTitle.length() > 0 && imgList.size() > 0){

							grab_novoice_content.setVisibility(View.GONE);
							grab_release_content.setVisibility(View.VISIBLE);
							grab_release_content.setText(orderTitle);
							grab_voice.setVisibility(View.VISIBLE);
							grab_voice_time.setVisibility(View.VISIBLE);
							// The voice label is the last underscore-separated part of the URL,
							// cut at its first dot. For example, "a/b_c_12.amr" gives "12". A URL
							// with no underscore uses all of its text before the first dot.
							grab_voice_time.setText(vioceName.split("\\_")[vioceName.split("\\_").length - 1].split("\\.")[0]);
							grab_time_flag.setVisibility(View.VISIBLE);

						} else if (vioceName==null && orderTitle.length() > 0 && imgList.size() > 0) {

							grab_novoice_content.setVisibility(View.VISIBLE);
							grab_release_content.setVisibility(View.GONE);
							grab_novoice_content.setText(orderTitle);
							grab_voice.setVisibility(View.GONE);
							grab_voice_time.setVisibility(View.GONE);
							grab_line.setVisibility(View.VISIBLE);

						} else if (vioceName!=null && orderTitle.length()<= 0 && imgList.size() > 0) {

							grab_novoice_content.setVisibility(View.GONE);
							grab_release_content.setVisibility(View.GONE);
							grab_voice.setVisibility(View.VISIBLE);
							grab_voice_time.setVisibility(View.VISIBLE);
							grab_voice_time.setText(vioceName.split("\\_")[vioceName.split("\\_").length - 1].split("\\.")[0]);
							grab_line.setVisibility(View.VISIBLE);
							grab_time_flag.setVisibility(View.VISIBLE);

						} else if (vioceName!=null && orderTitle.length()<= 0 && imgList.size() <= 0) {

							grab_novoice_content.setVisibility(View.GONE);
							grab_release_content.setVisibility(View.GONE);
							grab_voice.setVisibility(View.VISIBLE);
							grab_voice_time.setVisibility(View.VISIBLE);
							grab_voice_time.setText(vioceName.split("\\_")[vioceName.split("\\_").length - 1].split("\\.")[0]);
							// With no images, the grid and its separator line are hidden, and the
							// adapter step below is skipped too.
							grab_release_img.setVisibility(View.GONE);
							grab_time_line.setVisibility(View.GONE);
							grab_time_flag.setVisibility(View.VISIBLE);
							
						} else if (vioceName==null && orderTitle.length()> 0 && imgList.size() <= 0) {

							grab_voice.setVisibility(View.GONE);
							grab_voice_time.setVisibility(View.GONE);
							grab_release_img.setVisibility(View.GONE);
							grab_time_line.setVisibility(View.GONE);
							grab_novoice_content.setVisibility(View.VISIBLE);
							grab_release_content.setVisibility(View.GONE);
							grab_novoice_content.setText(orderTitle);
							
						} else if (vioceName!=null && orderTitle.length()> 0 && imgList.size() <= 0) {
							
							grab_novoice_content.setVisibility(View.GONE);
							grab_release_content.setVisibility(View.VISIBLE);
							grab_release_content.setText(orderTitle);
							grab_release_img.setVisibility(View.GONE);
							grab_time_line.setVisibility(View.GONE);
							grab_voice.setVisibility(View.VISIBLE);
							grab_voice_time.setVisibility(View.VISIBLE);
							grab_voice_time.setText(vioceName.split("\\_")[vioceName.split("\\_").length - 1].split("\\.")[0]);
							grab_time_flag.setVisibility(View.VISIBLE);   
						}

						// Each load creates a new playback listener that replaces the old one;
						// onStop and onDestroy stop whichever one is current.
						myTaskRecordListener = new MyTaskRecordListener(vioceName, grab_voice);
						grab_voice.setOnClickListener(myTaskRecordListener);

						// The grid adapter is set only when there is at least one image.
						if (imgList.size() > 0) {
							TaskDtailImgAdapter ImgAdapter = new TaskDtailImgAdapter(GrabReceivablesComment.this, imgList);
							grab_release_img.setAdapter(ImgAdapter);
						}
						// Called last, so the profile request starts only after the order fields
						// are applied; on this path it is the call that ends the refresh.
						getPersonInfo(createBy); 
					} else {
						// A reply with success false ends the refresh without changing any view.
						grab_scroll.onRefreshComplete();
					}
				} catch (Exception e) {
					grab_scroll.onRefreshComplete();
					e.printStackTrace();
				} 
			}  
		}); 
	}

	/**
	 * Posts the comment text and starGrade for this order with commentFlag "2", the same flag
	 * selectComment uses to read it back.
	 */
	public void submitComment(String comment){

		RequestParams params = new RequestParams();

		params.addHeader("cookie_sig", SharedApplication.sig);
		params.addHeader("cookie_uid", SharedApplication.uid + "");

		params.addBodyParameter("orderId", getIntent().getStringExtra("orderId")); 
		params.addBodyParameter("commentFlag", "2");
		params.addBodyParameter("starScore", starGrade + "");
		params.addBodyParameter("commentContent", comment);

		HttpUtils_2 utils = new HttpUtils_2();
		utils.configCurrentHttpCacheExpiry(5000);
		utils.configSoTimeout(10000);
		utils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.SUBMIT_COMMENT, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String arg1) {
				// Same cause-to-toast mapping as getTaskDetails; no refresh view is involved here.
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
				try {					
					JSONObject resultObj = Send2ImServerUtils.JsonStoken(result.result);
					boolean resultSuccess = resultObj.getBoolean("success");

					// On success, opens LeftHandActivity without finishing this one; on failure,
					// shows the server's msg text as a toast.
					if (resultSuccess) {

						Intent intent = new Intent(GrabReceivablesComment.this, LeftHandActivity.class);
						startActivity(intent);

					} else {
						String msg = resultObj.getString("msg");
						IMUtils.showToast(GrabReceivablesComment.this, msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Reads the saved comment for this order and customer, with commentFlag "2", and shows it in
	 * the read-only views; it is called only from the flag 3 or 4 paths.
	 */
	public void selectComment(){
		RequestParams params = new RequestParams();

		params.addHeader("cookie_sig", SharedApplication.sig);
		params.addHeader("cookie_uid", SharedApplication.uid + "");

		params.addBodyParameter("orderId", getIntent().getStringExtra("orderId")); 
		params.addBodyParameter("customerId", SharedApplication.uid + "");
		params.addBodyParameter("commentFlag", "2");

		HttpUtils_2 utils = new HttpUtils_2();
		utils.configCurrentHttpCacheExpiry(5000);
		utils.configSoTimeout(10000);
		utils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.SELECT_COMMENT, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String arg1) {

				// Dismisses any progress dialog held by ProgressDialogUtil, on both outcomes.
				ProgressDialogUtil.stopProgressDialog();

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

				ProgressDialogUtil.stopProgressDialog();

				try {
					JSONObject resultObj = Send2ImServerUtils.JsonStoken(result.result);
					boolean resultSuccess = resultObj.getBoolean("success");

					if (resultSuccess) {

						JSONArray personObj = resultObj.getJSONArray("data");

						// Each entry overwrites the text and the rating, so when several come
						// back, the last one stays shown.
						for(int i = 0; i < personObj.length(); i++){

							String commentContent = personObj.getJSONObject(i).getString("commentContent");
							int starScore = personObj.getJSONObject(i).getInt("starScore");
							// org.json's getString returns the text "null" for a JSON null, so
							// this check leaves the view's text unchanged instead of showing that
							// word.
							if(!commentContent.equals("null") ){
								grab_evaluation_content.setText(personObj.getJSONObject(i).getString("commentContent"));
							}
							// starScore is read as an int, so the bar shows whole stars only.
							rb_evaluate.setRating(starScore);
						}
					} else {
						String msg = resultObj.getString("msg");
						IMUtils.showToast(GrabReceivablesComment.this, msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Fetches the publisher's profile by uid, keeps it in userBean for the chat action, and shows
	 * the nickname and avatar. On the success path, this is where the refresh started by
	 * registerListener ends.
	 */
	public void getPersonInfo(String creatBy){
		HttpUtils_2 utils = new HttpUtils_2();
		utils.configSoTimeout(10000);
		utils.configCurrentHttpCacheExpiry(5000); 
		RequestParams params = new RequestParams();
		params.addHeader("cookie_sig", SharedApplication.sig);
		params.addHeader("cookie_uid", SharedApplication.uid + "");
		params.addBodyParameter("uid", creatBy);
		utils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.GETUSER_INFO, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String arg1) {
				grab_scroll.onRefreshComplete();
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
				// Ends the refresh before parsing, so a malformed reply still stops the spinner.
				grab_scroll.onRefreshComplete();
				// userBean is replaced before parsing; if a key is missing, the catch leaves it
				// only partly filled.
				userBean = new UserBaseInfoBean();
				try {
					// Unlike the other replies, this one is parsed directly and its success flag
					// is not read; the profile sits under data.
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
					userBean.modifiedSeq =personObj.getInt("modifiedSeq");
					grab_release_name.setText(personObj.getString("nickName"));
					// default_img is shown while the avatar loads and if the load fails.
					BitmapUtils utils = new BitmapUtils(SharedApplication.mContext);
					utils.configDefaultLoadFailedImage(R.drawable.default_img);
					utils.configDefaultLoadingImage(R.drawable.default_img);
					utils.display(grab_release_avatarUri, RegLogUtils.getScalingImgUrl(personObj.getString("avatarUri"), "@30p"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The listener exists only after a successful detail load, hence the null check; stopping
		// here ends voice playback when the screen is no longer visible.
		if(myTaskRecordListener!=null){
			myTaskRecordListener.stopPlayRecord();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses any progress dialog still held by ProgressDialogUtil and stops playback, as
		// onStop does.
		ProgressDialogUtil.stopProgressDialog();
		if(myTaskRecordListener!=null){
			myTaskRecordListener.stopPlayRecord();
		}
	}

	/**
	 * On each change, shows RegLogUtils.calculatePlaces2 of the full text in evaluation_num_start;
	 * the other two callbacks do nothing.
	 */
	private TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,int count) {
			evaluation_num_start.setText(RegLogUtils.calculatePlaces2(s.toString()) + "");

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * Both keyboard states set the padding to zero on all sides.
	 */
	@Override
	public void onSizeChange(boolean flag) {
		if(flag){
			layout.setPadding(0, 0, 0, 0);
		}else
			layout.setPadding(0, 0, 0, 0);
	}

	/**
	 * The cast truncates, so a rating of 3.5 is stored as 3; the value is used only when the
	 * comment is submitted.
	 */
	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating,
			boolean fromUser) {
		starGrade = (int)rating;

	}

	/**
	 * Opens a full-screen dialog whose ViewPager pages through imgList, starting at the tapped
	 * image; the delete button in dialog_showpic is hidden.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		Dialog dialog = new Dialog(GrabReceivablesComment.this, R.style.full_dialog);
		MineInfoDialogAdapter mpageradapter = new MineInfoDialogAdapter(GrabReceivablesComment.this, imgList, dialog);

		View mview = View.inflate(GrabReceivablesComment.this, R.layout.dialog_showpic, null);
		ViewPager mvpPic = (ViewPager)mview.findViewById(R.id.vp_showpic);
		Button bt_delPic = (Button) mview.findViewById(R.id.bt_delpic);
		bt_delPic.setVisibility(View.GONE);

		mvpPic.setAdapter(mpageradapter);
		mvpPic.setCurrentItem(position);
		dialog.setContentView(mview);
		dialog.show();

	}
}
