/*
 * Shows one task order that the signed-in user has taken, loads its details by the "orderId"
 * intent extra, and lets the user view the creator's profile, chat with them, play a voice note,
 * browse images or cancel. onCreate binds the views and starts the countdown, and onResume
 * attaches listeners and starts a pull-to-refresh. A refresh posts getTaskDetails, whose success
 * fills the screen and then chains getPersonInfo, which ends the refresh. Fields filled from those
 * responses (createBy, imgList, getOrderId, userBean) are read later by the click handlers, and
 * grabCancelTask dismisses the dialog that dialogShow creates.
 */
package com.priveto.zhand;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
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
import com.priveto.utils.SharedPreferencesUtils;
import com.priveto.utils.TaskOrderDetailUtils;
import com.priveto.utils.TimeUtil;
import com.priveto.view.TimerMinuterTextView;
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

public class GrabSingleSuccess extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	private ImageView grab_open;
	private LinearLayout grab_datile;
	private ImageView grab_release_avatarUri;
	private ImageView grab_id_card;
	private ImageView grab_release_phone;
	private ImageView grab_release_chat;
	private ImageView grab_voice;
	private TextView grab_release_name;
	private TextView grab_voice_time;
	private TextView grab_novoice_content;
	private TextView grab_release_content;
	private TextView grab_td_time;
	private TextView grab_end_address;
	private GridView grab_release_img;
	private TextView grab_money;
	private ImageView grab_line;
	private ImageView grab_time_line;
	/**
	 * One-element array handed to grab_pay_time.setTimes, holding the remaining whole minutes from
	 * the last response, clamped so it never goes below 0.
	 */
	private long [] time=new long[1];
	private ImageView grab_time_noselect;
	private ImageView grab_noselect;
	private ImageView menu;
	private TextView single_prompt;
	private TextView single_pay_prompt;
	private TextView single_payTime_prompt;
	private TextView grab_time_flag;
	private PullToRefreshScrollView grabsinglesuccess_scroll;
	private String owner;
	/**
	 * status, flag, orderType, statusOther and grabStatus are overwritten by each successful
	 * getTaskDetails and passed together to TaskOrderDetailUtils.statusIntentClass; a JSON null
	 * for flag, orderType or statusOther is stored as 0.
	 */
	private int status;
	private int flag;
	private int orderType;
	private int statusOther;
	private int grabStatus;
	/**
	 * Confirmation dialog built by dialogShow; grabCancelTask dismisses it in its success
	 * callback, so that request is only started from this dialog's button.
	 */
	private Dialog dialog;
	private String createBy;
	/**
	 * Read once from the intent in onCreate; the literal string "null" is treated as "no executor
	 * chosen" by getTaskDetails and grabCancelTask.
	 */
	private String getBy;
	/**
	 * Taken from the orderList row whose getBy equals the signed-in uid; stays null until a
	 * response contains such a row, and is sent as-is by grabCancelTask.
	 */
	private String getOrderId;
	/**
	 * Holds the fileUrl of the last videoList entry; whether it is null picks the display branch
	 * and sets the source given to MyTaskRecordListener.
	 */
	private String vioceName;
	/**
	 * Image URLs from the latest response, shared by the grid adapter and the full-screen viewer
	 * in onItemClick.
	 */
	private List<String> imgList;
	private Intent intent;
	/**
	 * Creator's profile from getPersonInfo; the chat button does nothing while this is still null.
	 */
	private UserBaseInfoBean userBean;
	/**
	 * Tracks whether grab_datile is expanded, so each tap on grab_open flips the icon and the
	 * visibility together.
	 */
	private boolean grabOpenOrStopFlag=false;
	private MyTaskRecordListener myTaskRecordListener;
	private TimerMinuterTextView grab_pay_time;
	
	private LinearLayout mReturn;
	private TextView mTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grab_single_success);
		// init must run before any view field is used, because each view field stays null until it
		// is looked up there.
		init();
		mTitle.setText("我抢到的任务");
		grab_release_phone.setVisibility(View.GONE);
		menu.setVisibility(View.VISIBLE);
		menu.setImageDrawable(getResources().getDrawable(R.drawable.popup_menu));
		getBy = getIntent().getStringExtra("getBy");
		// The countdown runs from creation and is stopped in onDestroy; the minutes it shows are
		// replaced by setTimes after each load.
		grab_pay_time.beginRun();
	}

	/**
	 * Looks up every view once from the layout set in onCreate; no other method assigns these
	 * fields.
	 */
	private void init() {
		grab_open=(ImageView) findViewById(R.id.grab_open);
		grab_datile=(LinearLayout) findViewById(R.id.grab_datile);
		grab_release_avatarUri=(ImageView) findViewById(R.id.grab_release_avatarUri);
		grab_id_card=(ImageView) findViewById(R.id.grab_id_card);
		grab_release_phone=(ImageView) findViewById(R.id.grab_release_phone);
		grab_release_chat=(ImageView) findViewById(R.id.grab_release_chat);
		grab_voice=(ImageView) findViewById(R.id.grab_voice);
		grab_release_name=(TextView) findViewById(R.id.grab_release_name);
		grab_voice_time=(TextView) findViewById(R.id.grab_voice_time);
		grab_novoice_content=(TextView) findViewById(R.id.grab_novoice_content);
		grab_release_content=(TextView) findViewById(R.id.grab_release_content);
		grab_td_time=(TextView) findViewById(R.id.grab_td_time);
		grab_end_address=(TextView) findViewById(R.id.grab_end_address);
		grab_release_img=(GridView) findViewById(R.id.grab_release_img);
		grab_money=(TextView) findViewById(R.id.grab_money);
		grab_line=(ImageView) findViewById(R.id.grab_line);
		grab_time_line=(ImageView) findViewById(R.id.grab_time_line);
		mTitle=(TextView) findViewById(R.id.title);
		mReturn=(LinearLayout) findViewById(R.id.r_return);
		grab_time_noselect=(ImageView) findViewById(R.id.grab_time_noselect);
		grab_noselect=(ImageView) findViewById(R.id.grab_noselect);
		grab_pay_time=(TimerMinuterTextView) findViewById(R.id.grab_pay_time);
		menu=(ImageView) findViewById(R.id.menu);
		single_prompt=(TextView) findViewById(R.id.single_prompt);
		single_pay_prompt=(TextView) findViewById(R.id.single_pay_prompt);
		single_payTime_prompt=(TextView) findViewById(R.id.single_payTime_prompt);
		grabsinglesuccess_scroll=(PullToRefreshScrollView) findViewById(R.id.grabsinglesuccess_scroll);
		grab_time_flag=(TextView) findViewById(R.id.grab_time_flag);
	}
	/**
	 * Runs from onResume, so listeners are reattached and a refresh is requested on every return
	 * to the screen, not only the first time.
	 */
	private void registerListener() {
		grab_open.setOnClickListener(this);
		mReturn.setOnClickListener(this);
		grab_release_chat.setOnClickListener(this);
		menu.setOnClickListener(this);
		grab_release_avatarUri.setOnClickListener(this);
		// onClick has no case for grab_voice, so taps do nothing until a successful load replaces
		// this listener with a MyTaskRecordListener.
		grab_voice.setOnClickListener(this);
		grab_release_img.setOnItemClickListener(this);
		//下拉刷新（下拉动作）
		grabsinglesuccess_scroll.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		// A pull-down reloads everything through getTaskDetails; the spinner is ended either by
		// getPersonInfo or by a failure path.
		grabsinglesuccess_scroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
						getTaskDetails();
					}});
		// Starts the same refresh from code, so the screen loads without a manual pull.
		grabsinglesuccess_scroll.autoRefresh();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.r_return:
			finish();
			break;
		case R.id.menu:
			showMenu();
			break;
		// createBy is only set by getTaskDetails, so before the first successful load the profile
		// screen receives a null uid.
		case R.id.grab_release_avatarUri:
			intent=new Intent(GrabSingleSuccess.this, FriendDataActivity.class);
			intent.putExtra("uid", createBy);
			startActivity(intent);
			break;
		case R.id.grab_release_chat:
			// userBean is set by getPersonInfo, which only starts after task details load, so this
			// guards taps made before both requests finish.
			if(userBean==null){
				break;
			}
			String tableName = MyCommonUtils.getC2cMsgTableName(createBy);
			// If the creator is not in the buddy list, their profile is written to the
			// personal-profile store first so the chat screen can find it.
			boolean buddyFlag = SharedApplication.getDao().queryUidIsExist(GlobalValue.BUDDY_UID_LIST,userBean.uid);
			if(!buddyFlag){
				SharedApplication.getDao().updateUidData(GlobalValue.PERSONAL_PROFILE_INFO, userBean);  
			}
			// This local flag hides the field of the same name; it only records whether the chat
			// table for createBy exists, and the table is created if not before ChatActivity opens
			// with the same extras in both branches.
			boolean flag = SharedApplication.getDao().tabbleIsExist(tableName);
			if (!flag) {
				SharedApplication.getDao().creatTable(tableName); // 创建表
				intent = new Intent(GrabSingleSuccess.this, ChatActivity.class);
				intent.putExtra("uid", createBy);
				intent.putExtra("tableName", tableName);
				startActivity(intent);
			}else{
				intent = new Intent(GrabSingleSuccess.this, ChatActivity.class);
				intent.putExtra("uid", createBy);
				intent.putExtra("tableName", tableName);
				startActivity(intent);
			}
			break;
		case R.id.grab_open:
			if(!grabOpenOrStopFlag){
				grab_open.setImageResource(R.drawable.grab_stop);
				grab_datile.setVisibility(View.VISIBLE);
				grabOpenOrStopFlag=true;
			}else {
				grab_open.setImageResource(R.drawable.grab_open);
				grab_datile.setVisibility(View.GONE);
				grabOpenOrStopFlag=false;
			}
			break;
		}
	}
	/**
	 * 抢单成功界面接口
	 */
	private void getTaskDetails() {
		
		// Without a session signature the request is sent with an empty sig and uid "0"; otherwise
		// the stored sig and uid are sent.
		RequestParams params=new RequestParams();
		if(SharedApplication.sig.equals("")){
			params.addHeader("cookie_sig", "");
			params.addHeader("cookie_uid", "0");
		}else{
			params.addHeader("cookie_sig", SharedApplication.sig);
			params.addHeader("cookie_uid", String.valueOf(SharedApplication.uid));
		}
		
		params.addBodyParameter("orderId", getIntent().getStringExtra("orderId"));
		params.addBodyParameter("customer", SharedApplication.uid+"");
		HttpUtils_2 utils=new HttpUtils_2();
		// Responses may be served from cache for 5000 ms and reads time out after 10000 ms.
		utils.configCurrentHttpCacheExpiry(5000);
		utils.configSoTimeout(10000);
		utils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.SELECT_TASKORDER_BY_GETBY, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String arg1) {
						// The spinner is ended first so it never stays up after a failed request.
						grabsinglesuccess_scroll.onRefreshComplete();
						if (error.getCause() != null) {
							Throwable throwable = error.getCause();
							// 断网
							if (throwable.toString().contains("ConnectException")) {
								IMUtils.showToast(SharedApplication.mContext, "断网了!");
							}
							// 超时
							else if (throwable.toString().contains("ConnectTimeoutException")) {
								IMUtils.showToast(SharedApplication.mContext, "超时了!");
							}
						} else {
							IMUtils.showToast(SharedApplication.mContext, "连接失败，请检查网络");
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> result) {
							String resultStr=result.result;
							Log.i("result", result.result);
							try{
								// The response is parsed by JsonStoken; on success the spinner is
								// not ended here but by getPersonInfo, which is started at the end
								// of this block.
								JSONObject resultObj = Send2ImServerUtils.JsonStoken(resultStr);
								boolean resultSuccess = resultObj.getBoolean("success");
								if (resultSuccess) {
									 JSONObject dataObj=resultObj.getJSONObject("data");
									JSONObject taskOrderObj=dataObj.getJSONObject("taskOrder");
									 // The sum is computed as a decimal, so 10 and 2 display
									 // as "12.0".
									 double rewardAmount=Double.valueOf(taskOrderObj.getString("rewardAmount"));
									 double serviceAmount=Double.valueOf(taskOrderObj.getString("serviceAmount"));
									 grab_money.setText(MyCommonUtils.addAmounts(rewardAmount, serviceAmount));
									 grab_td_time.setText(TimeUtil.getDescriptionTimeFromTimestamp(Long.valueOf(taskOrderObj.getString("taskTime"))));
									 String positionTo=taskOrderObj.getString("positionTo");
									 grab_end_address.setText(Send2ImServerUtils.parseString(positionTo));
									// Stored clock offset in seconds, default 0; it is multiplied
									// by 1000 below and added to the device time.
									int timePoor=SharedPreferencesUtils.getInteger(GrabSingleSuccess.this, "timePoor", 0);
									 status=Integer.valueOf(taskOrderObj.getString("status"));
									 owner=taskOrderObj.getString("owner");
									 // org.json's getString returns the text "null" for a JSON
									 // null, so that text is mapped to 0 before getInt would fail.
									 if(taskOrderObj.getString("statusOther").equals("null")){
										 statusOther=0;
									 }else{
										 statusOther=taskOrderObj.getInt("statusOther");
									 }
									 if(taskOrderObj.getString("flag").equals("null")){
										 flag=0;
									 }else{
										 flag=taskOrderObj.getInt("flag");
									 }
									 if(taskOrderObj.getString("orderType").equals("null")){
										 orderType=0;
									 }else{
										 orderType=taskOrderObj.getInt("orderType");
									 }
									 createBy=taskOrderObj.getString("createBy");
									 long endPayTime;
									 // Status 10 counts down to endTime; every other status counts
									 // down to endPayTime.
									 if(status==10){
										 endPayTime=taskOrderObj.getLong("endTime");
									 }else{
										 endPayTime=taskOrderObj.getLong("endPayTime");
									 }
									 // Example: endPayTime 900000 ms ahead of now and timePoor 30
									 // give 900000 − 30000 = 870000 ms left, shown as 14 minutes.
									 long last_time=endPayTime-(System.currentTimeMillis()+(timePoor*1000));
									 // The cast applies before the division, so the text is
									 // truncated toward zero: −30000 ms shows "0", while −90000 ms
									 // shows "-1" and the timer below still gets 0.
									 grab_pay_time.setText(""+(int)last_time/60000);
									 if((int)last_time/60000<=0){
										 time[0]=0;
									 }else{
										 time[0]=(int)last_time/60000;
									 }
									 grab_pay_time.setTimes(time);
									 JSONArray orderList=dataObj.getJSONArray("orderList");
									 JSONArray tdImgList=dataObj.getJSONArray("imageList");
									 JSONArray videoList=dataObj.getJSONArray("videoList");
									 // The list is rebuilt on each load, so a refresh never adds
									 // duplicate images.
									 imgList=new ArrayList<String>();
									 if(tdImgList.length()>0){
											for(int il=0;il<tdImgList.length();il++){
												String imgUrl=tdImgList.getJSONObject(il).getString("fileUrl");
												imgList.add(imgUrl);
											}
										}
									 // Each entry overwrites the last, so only the final video URL
									 // is kept; the field is not cleared first, so an earlier
									 // value remains when videoList is empty.
									 if(videoList.length()>0){
											for(int vl=0;vl<videoList.length();vl++){
												String videoUrl=videoList.getJSONObject(vl).getString("fileUrl");
												vioceName=videoUrl;
											}
										}
									
									 // Each GrabOrderBean is built but not kept; only the row
									 // whose getBy equals the signed-in uid matters, and if
									 // several match, the last one wins.
									 if(orderList.length()>0){
										 for(int ol=0;ol<orderList.length();ol++){
											 	GrabOrderBean grabOrder=new GrabOrderBean();
												grabOrder.userId=orderList.getJSONObject(ol).getString("getBy");
												grabOrder.getOrderId=orderList.getJSONObject(ol).getString("getOrderId");
												grabOrder.orderId=orderList.getJSONObject(ol).getString("orderId");
												grabOrder.getDesc=orderList.getJSONObject(ol).getString("getDesc");	
												if(grabOrder.userId.equals(String.valueOf(SharedApplication.uid))){
													getOrderId=orderList.getJSONObject(ol).getString("getOrderId");
													grabStatus=orderList.getJSONObject(ol).getInt("status");
												} 
											}
									 }

									 
									// Statuses 10 and 30 keep this screen; any other status is
									// passed with the parsed fields to
									// TaskOrderDetailUtils.statusIntentClass.
									if(status ==10||status==30){
											Log.i("GrabSingleSuccess", "是跳转");
										}else{
											Log.i("status", status + "");
											TaskOrderDetailUtils.statusIntentClass(GrabSingleSuccess.this,status,orderType,flag, createBy, getBy, getIntent().getStringExtra("orderId"),statusOther,owner,grabStatus);
										}
									 
								String orderTitle=taskOrderObj.getString("orderTitle");
								// Six branches cover voice present or absent, title empty or not,
								// and images present or absent; with no voice and an empty title,
								// no branch runs and the layout's default visibility stays.
								if(vioceName!=null&&orderTitle.length()>0&&imgList.size()>0){
									grab_novoice_content.setVisibility(View.GONE);
									grab_release_content.setVisibility(View.VISIBLE);
									grab_release_content.setText(orderTitle);
									grab_voice.setVisibility(View.VISIBLE);
									grab_voice_time.setVisibility(View.VISIBLE);
									// The duration label is the text after the last underscore and
									// before the first dot, so a URL ending "rec_12.amr" shows
									// "12".
									grab_voice_time.setText(vioceName.split("\\_")[vioceName.split("\\_").length -1].split("\\.")[0]);
									grab_time_flag.setVisibility(View.VISIBLE);
									TaskDtailImgAdapter ImgAdapter = new TaskDtailImgAdapter(GrabSingleSuccess.this, imgList);
									grab_release_img.setAdapter(ImgAdapter);
								}else if(vioceName==null&&orderTitle.length() > 0&&imgList.size()>0){
									grab_novoice_content.setVisibility(View.VISIBLE);
									grab_release_content.setVisibility(View.GONE);
									grab_novoice_content.setText(orderTitle);
									grab_voice.setVisibility(View.GONE);
									grab_voice_time.setVisibility(View.GONE);
									TaskDtailImgAdapter ImgAdapter = new TaskDtailImgAdapter(GrabSingleSuccess.this, imgList);
									grab_release_img.setAdapter(ImgAdapter);
									grab_line.setVisibility(View.VISIBLE);
								}else if(vioceName!=null&&orderTitle.length()<=0&&imgList.size()>0){
									grab_novoice_content.setVisibility(View.GONE);
									grab_release_content.setVisibility(View.GONE);
									grab_voice.setVisibility(View.VISIBLE);
									grab_voice_time.setVisibility(View.VISIBLE);
									grab_voice_time.setText(vioceName.split("\\_")[vioceName.split("\\_").length -1].split("\\.")[0]);
									grab_time_flag.setVisibility(View.VISIBLE);
									TaskDtailImgAdapter ImgAdapter = new TaskDtailImgAdapter(GrabSingleSuccess.this, imgList);
									grab_release_img.setAdapter(ImgAdapter);
									grab_line.setVisibility(View.VISIBLE);
								}else if(vioceName!=null&&orderTitle.length()<=0&&imgList.size()<=0){
									grab_novoice_content.setVisibility(View.GONE);
									grab_release_content.setVisibility(View.GONE);
									grab_voice.setVisibility(View.VISIBLE);
									grab_voice_time.setVisibility(View.VISIBLE);
									grab_voice_time.setText(vioceName.split("\\_")[vioceName.split("\\_").length -1].split("\\.")[0]);
									grab_time_flag.setVisibility(View.VISIBLE);
									grab_release_img.setVisibility(View.GONE);
									grab_time_line.setVisibility(View.GONE);
								}else if(vioceName==null&&orderTitle.length()>0&&imgList.size()<=0){
									grab_voice.setVisibility(View.GONE);
									grab_voice_time.setVisibility(View.GONE);
									grab_release_img.setVisibility(View.GONE);
									grab_time_line.setVisibility(View.GONE);
									grab_novoice_content.setVisibility(View.VISIBLE);
									grab_release_content.setVisibility(View.GONE);
									grab_novoice_content.setText(orderTitle);
								}else if(vioceName!=null&&orderTitle.length() > 0&&imgList.size()<=0){
									grab_novoice_content.setVisibility(View.GONE);
									grab_release_content.setVisibility(View.VISIBLE);
									grab_release_content.setText(orderTitle);
									grab_release_img.setVisibility(View.GONE);
									grab_time_line.setVisibility(View.GONE);
									grab_voice.setVisibility(View.VISIBLE);
									grab_voice_time.setVisibility(View.VISIBLE);
									grab_voice_time.setText(vioceName.split("\\_")[vioceName.split("\\_").length -1].split("\\.")[0]);
									grab_time_flag.setVisibility(View.VISIBLE);
								}
								
								/**
								 * 已被选定执行时，显示等待付款的提示并隐藏菜单
								 */
								if (!getBy.equals("null")&&getBy.equals(taskOrderObj.getString("getBy"))) {
									grab_time_noselect.setImageDrawable(getResources().getDrawable(R.drawable.grab_time_select));
									grab_noselect.setImageDrawable(getResources().getDrawable(R.drawable.grab_beselect));
									single_prompt.setText("你已被选定执行任务啦！请等待对方付款~");
									single_pay_prompt.setText("距离发起人完成付款");
									single_payTime_prompt.setText("提示：如发单人逾时未支付，任务将自动失效");
									menu.setVisibility(View.GONE);
								}
								 // Sets the image adapter whenever images exist, whichever display
								 // branch ran above.
								 if(imgList.size()>0){
									 TaskDtailImgAdapter ImgAdapter=new TaskDtailImgAdapter(GrabSingleSuccess.this, imgList);
										grab_release_img.setAdapter(ImgAdapter);
								 }
								 // A new playback listener is made on each load, taking the
								 // current vioceName, which may be null, and replacing whatever
								 // listener grab_voice had.
								 myTaskRecordListener = new MyTaskRecordListener(vioceName, grab_voice);
								 grab_voice.setOnClickListener(myTaskRecordListener);
								 // Chained last so the creator's profile loads only after createBy
								 // is known; that call ends the refresh.
								 getPersonInfo(createBy);
							}else{
								// A response with success false ends the spinner and leaves the
								// previous screen contents in place.
								grabsinglesuccess_scroll.onRefreshComplete();
							}
			} catch (Exception e) {
				grabsinglesuccess_scroll.onRefreshComplete();
				e.printStackTrace();
			}		
						
					}
				});
	}
	/**
	 * 请求用户信息
	 * @param creatBy
	 */
	public void getPersonInfo(String creatBy) {
		// Unlike getTaskDetails, this sends the stored sig and uid without the empty-signature
		// fallback.
		HttpUtils_2 utils=new HttpUtils_2();
		utils.configSoTimeout(10000);
		utils.configCurrentHttpCacheExpiry(5000);
		RequestParams params=new RequestParams();
		params.addHeader("cookie_sig", SharedApplication.sig);
		params.addHeader("cookie_uid", SharedApplication.uid+"");
		params.addBodyParameter("uid", creatBy);
		utils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.GETUSER_INFO,params,new RequestCallBack<String>(){
			@Override
			public void onFailure(HttpException error, String arg1) {
				grabsinglesuccess_scroll.onRefreshComplete();
				if (error.getCause() != null) {
					Throwable throwable = error.getCause();
					// 断网
					if (throwable.toString().contains("ConnectException")) {
						IMUtils.showToast(SharedApplication.mContext, "断网了!");
					}
					// 超时
					else if (throwable.toString().contains("ConnectTimeoutException")) {
						IMUtils.showToast(SharedApplication.mContext, "超时了!");
					}
				} else {
					IMUtils.showToast(SharedApplication.mContext, "连接失败，请检查网络");
				}
			}
			@Override
			public void onSuccess(ResponseInfo<String> result) {
				// Both outcomes end the refresh that getTaskDetails left open.
				grabsinglesuccess_scroll.onRefreshComplete();
				// The bean is assigned before parsing, so a failed parse still leaves a non-null
				// userBean holding only the fields read so far, and the chat button then proceeds.
				userBean=new UserBaseInfoBean();
				try {
					JSONObject resultstr=new JSONObject(result.result);
					JSONObject personObj=resultstr.getJSONObject("data");
					userBean.uid=personObj.getInt("uid");
					userBean.nickName=personObj.getString("nickName");
					userBean.avatarUri=personObj.getString("avatarUri");
					userBean.gen=personObj.getInt("gen");
					userBean.age=personObj.getInt("age");
					userBean.birthdayYear=personObj.getInt("birthdayYear");
					userBean.birthdayMonth=personObj.getInt("birthdayMonth");
					userBean.birthdayDay=personObj.getInt("birthdayDay");
					userBean.countryCode=personObj.getString("countryCode");
					userBean.city=personObj.getString("city");
					userBean.district=personObj.getString("district");
					userBean.modifiedSeq=personObj.getInt("modifiedSeq");
					grab_release_name.setText(personObj.getString("nickName"));
					BitmapUtils bitmapUtils = new BitmapUtils(SharedApplication.mContext);
					bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_img);
					bitmapUtils.configDefaultLoadingImage(R.drawable.default_img);
					// The avatar URL is passed through RegLogUtils.getScalingImgUrl with "@30p",
					// and default_img is shown while loading or on failure.
					bitmapUtils.display(grab_release_avatarUri, RegLogUtils.getScalingImgUrl(personObj.getString("avatarUri"), "@30p"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * 取消任务接口
	 */
	public void grabCancelTask() {
		// The progress dialog is stopped in both callbacks and again in onDestroy.
		ProgressDialogUtil.startProgressDialog(this);
		RequestParams params = new RequestParams();
		params.addHeader("cookie_sig", SharedApplication.sig);
		params.addHeader("cookie_uid", String.valueOf(SharedApplication.uid));
		// With no chosen executor the signed-in uid is sent as customerId; otherwise the getBy
		// extra is sent.
		if(getBy.equals("null")){
			params.addBodyParameter("customerId", String.valueOf(SharedApplication.uid));
		}else{
			params.addBodyParameter("customerId", getBy);
		}
		// getOrderId comes from the last getTaskDetails response and is null if the user's row was
		// never found.
		params.addBodyParameter("getOrderId", getOrderId);
		HttpUtils_2 utils = new HttpUtils_2();
		utils.configCurrentHttpCacheExpiry(5000);
		utils.configSoTimeout(10000);
		utils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.CANCEL_GET_ORDER, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String arg1) {
						ProgressDialogUtil.stopProgressDialog();
						if (error.getCause() != null) {
							Throwable throwable = error.getCause();
							// 断网
							if (throwable.toString().contains("ConnectException")) {
								IMUtils.showToast(SharedApplication.mContext, "断网了!");
							}
							// 超时
							else if (throwable.toString().contains("ConnectTimeoutException")) {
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
								JSONObject responseObj = Send2ImServerUtils.JsonStoken(result.result);
								boolean flag = responseObj.getBoolean("success");
								if (flag) {
									// The confirmation dialog is closed in both outcomes; only
									// success closes the activity, while a network failure leaves
									// the dialog open.
									dialog.dismiss();
									IMUtils.showToast(GrabSingleSuccess.this, "取消任务成功");
									finish();
								} else {
									dialog.dismiss();
									IMUtils.showToast(SharedApplication.mContext, "取消任务失败");
								}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}
	/**
	 * 显示右上角取消任务菜单
	 */
	public void showMenu() {
		// A new popup is built on every menu tap; a touch that reaches its root view closes it.
		final LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View contentview = inflater.inflate(R.layout.grab_single_menu, null);
		contentview.setFocusable(true);
		contentview.setFocusableInTouchMode(true);
		final PopupWindow popupWindow = new PopupWindow(contentview, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.getContentView().setOnTouchListener(new View.OnTouchListener() {
					public boolean onTouch(View v, MotionEvent event) {
						popupWindow.dismiss();
						return true;
					}
				});
		LinearLayout cancelTask = (LinearLayout) contentview.findViewById(R.id.grab_cancel_task);
		cancelTask.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Opens the confirmation dialog; the cancel request itself is only sent
						// from that dialog's button.
						dialogShow();
					}
				});
		popupWindow.showAsDropDown(findViewById(R.id.menu));
	}
	/**
	 * 显示放弃任务dialog
	 */
	public void dialogShow() {
		// The confirmation's "cancel" button calls grabCancelTask, and its "wait" button only
		// closes the dialog.
		View dialogView = LayoutInflater.from(this).inflate(R.layout.cancel_task_dialog, null);
		dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		// The custom view is set after show(), because AlertDialog installs its own layout when
		// first shown and would replace a view set earlier.
		dialog.getWindow().setContentView(dialogView);
		WindowManager m = getWindowManager();
		int width = m.getDefaultDisplay().getWidth();
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		// Five-sixths of the screen width, so a 1080-pixel-wide display gives 1080 − 180 = 900.
		params.width = width - width / 6;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.gravity = Gravity.CENTER;
		dialog.getWindow().setAttributes(params);
		Button task_cancel = (Button) dialogView.findViewById(R.id.task_cancel);
		task_cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						grabCancelTask();
					}
				});

		Button task_wait = (Button) dialogView.findViewById(R.id.task_wait);
		task_wait.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// Opens a full-screen pager over imgList at the tapped index, with the delete button
		// hidden so the images can only be viewed.
		Dialog dialog = new Dialog(this,R.style.full_dialog);
		MineInfoDialogAdapter mpageradapter = new MineInfoDialogAdapter(this,imgList, dialog);
		View mview = View.inflate(this, R.layout.dialog_showpic, null);
		ViewPager mvpPic = (ViewPager) mview.findViewById(R.id.vp_showpic);
		Button mbtDel = (Button) mview.findViewById(R.id.bt_delpic);
		mbtDel.setVisibility(View.GONE);
		mvpPic.setAdapter(mpageradapter);
		mvpPic.setCurrentItem(position);
		dialog.setContentView(mview);
		dialog.show();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		registerListener();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Voice playback is stopped when the screen leaves view, and again in onDestroy.
		if(myTaskRecordListener != null){
			myTaskRecordListener.stopPlayRecord();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases what this screen started: the progress dialog from grabCancelTask, the
		// countdown from onCreate and any playing voice note.
		ProgressDialogUtil.stopProgressDialog();
		grab_pay_time.stopRun();
		if(myTaskRecordListener != null){
			myTaskRecordListener.stopPlayRecord();
		}
	}

}
