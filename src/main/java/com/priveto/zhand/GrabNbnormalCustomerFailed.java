/*
 * Shows a task order that the current user has taken, together with the publisher's profile, and
 * lets the user view images, play the attached recording, open the publisher's profile or start a
 * chat. Each time the screen resumes, RegisterListener attaches the click handlers and starts a
 * pull-down refresh, and that refresh calls getTaskDetails. A successful task response fills in
 * the amount, time, destination, images and recording, and picks which text and voice views to
 * show. It then stores the publisher id in createBy and calls getPersonInfo, which fills userBean
 * and shows the publisher's name and avatar. The fields imgList, createBy, userBean and
 * myTaskRecordListener are shared between these network callbacks and the click handlers, so each
 * click path relies on loads that have already finished.
 */
package com.priveto.zhand;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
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
import org.json.JSONObject;

/**
 * The activity is its own click handler for the header buttons and its own item-click handler for
 * the image grid.
 */
public class GrabNbnormalCustomerFailed extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	private TextView grab_abnormal_release_name;
	private TextView grab_abnormal_voice_time;
	private TextView grab_abnormal_novoice_content;
	private TextView grab_abnormal_release_content;
	private TextView grab_abnormal_td_time;
	private TextView grab_abnormal_end_address;
	private GridView grab_abnormal_release_img;
	private TextView grab_abnormal_money;
	private TextView mTitle;
	private ImageView grab_abnormal_voice;
	private LinearLayout mReturn;
	private ImageView grab_abnormal_release_avatarUri;
	private ImageView grab_abnormal_release_phone;
	private ImageView grab_abnormal_release_chat;
	private ImageView grab_abnormal_time_line;
	private ImageView grab_abnormal_line;
	private Intent intent;
	/**
	 * Holds the recording URL. It is set to the fileUrl of the last entry in the response's
	 * videoList, and whether it is null decides which layout branch is chosen.
	 */
	private String vioceName;
	private String grab_abnormalPhone;
	private MyTaskRecordListener myTaskRecordListener;
	private PullToRefreshScrollView grab_nbnormal_scroll;
	private String createBy;
	/**
	 * Holds the publisher profile built by getPersonInfo. The chat branch of onClick saves it when
	 * the publisher is not yet in the buddy list.
	 */
	private UserBaseInfoBean userBean;
	private TextView grab_nbnormal_flag;
	/**
	 * Holds the image URLs from the latest successful load. The grid adapter and the full-screen
	 * pager in onItemClick both read this list.
	 */
	private List<String> imgList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grab_nbnormal_customer_failed);
		init();
		mTitle.setText("我抢到的任务");
		grab_abnormal_release_phone.setVisibility(View.GONE);
	}

	/**
	 * Only binds views from the layout. The listeners are attached later, in RegisterListener.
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
		mTitle = (TextView) findViewById(R.id.title);
		mReturn = (LinearLayout) findViewById(R.id.r_return);
		grab_nbnormal_flag = (TextView) findViewById(R.id.grab_nbnormal_flag);
		grab_nbnormal_scroll = (PullToRefreshScrollView) findViewById(R.id.grab_nbnormal_scroll);
		grab_nbnormal_flag = (TextView) findViewById(R.id.grab_nbnormal_flag);
	}
	
	/**
	 * Runs on every onResume, so the listeners are set again each time. autoRefresh then starts a
	 * new load whenever the screen returns to the foreground.
	 */
	private void RegisterListener() {
		mReturn.setOnClickListener(this);
		grab_abnormal_release_phone.setOnClickListener(this);
		grab_abnormal_release_chat.setOnClickListener(this);
		grab_abnormal_release_avatarUri.setOnClickListener(this);
		grab_abnormal_release_img.setOnItemClickListener(this);
		// Only pull-down refresh is enabled. The refresh listener is what calls getTaskDetails,
		// both for a user's pull and for the autoRefresh below.
		grab_nbnormal_scroll.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		grab_nbnormal_scroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				getTaskDetails();
			}
		});
		grab_nbnormal_scroll.autoRefresh();
	}
	@Override
	protected void onResume() {
		super.onResume();
		RegisterListener();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.r_return:
			finish();
			break;
		case R.id.grab_abnormal_release_avatarUri:
			intent = new Intent(this, FriendDataActivity.class);
			intent.putExtra("uid", createBy);
			startActivity(intent);
			break;
		case R.id.grab_abnormal_release_phone:
			intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+grab_abnormalPhone));
			startActivity(intent);
			break;
		case R.id.grab_abnormal_release_chat:
			if (createBy == null) {
				break;
			}
			// The message table name is derived from the publisher id. The chat screen receives
			// both the uid and this table name.
			String tableName = MyCommonUtils.getC2cMsgTableName(createBy);
			// Integer.valueOf requires createBy to be numeric text and throws
			// NumberFormatException otherwise. If the publisher is not in the buddy list, userBean
			// is first written as profile data.
			boolean flag = SharedApplication.getDao().queryUidIsExist(GlobalValue.BUDDY_UID_LIST, Integer.valueOf(createBy));
			if ( !flag ){
				SharedApplication.getDao().updateUidData(GlobalValue.PERSONAL_PROFILE_INFO, userBean);
			}
			// Both branches open ChatActivity with the same extras. The else branch only creates
			// the message table first, so the chat screen finds it.
			flag = SharedApplication.getDao().tabbleIsExist(tableName);
			if ( flag ){
				intent = new Intent(this, ChatActivity.class);
				intent.putExtra("uid", createBy);
				intent.putExtra("tableName", tableName);
				startActivity(intent);
			}
			else{
				SharedApplication.getDao().creatTable(tableName);
				intent = new Intent(this, ChatActivity.class);
				intent.putExtra("uid", createBy);
				intent.putExtra("tableName", tableName);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Posts the order id from the launching intent's orderId extra, with the current user's uid as
	 * customer. The response is handled in the callback below.
	 */
	private void getTaskDetails() {
		RequestParams params = new RequestParams();
		// With no session signature, the headers carry an empty signature and uid 0. Otherwise
		// they carry the stored signature and uid.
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
		utils.configCurrentHttpCacheExpiry(5000);
		utils.configSoTimeout(10000);
		utils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.SELECT_TASKORDER_BY_GETBY,
				params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String message) {
						// The refresh indicator is stopped first so a failed load does not leave
						// the spinner running. Only a cause whose text names ConnectException or
						// ConnectTimeoutException gets a toast. A cause of any other kind shows
						// nothing, and a failure with no cause shows the generic network message.
						grab_nbnormal_scroll.onRefreshComplete();
						if (error.getCause() !=null ){
							Throwable throwable = error.getCause();
							if (throwable.toString().contains("ConnectException")){
								IMUtils.showToast(SharedApplication.mContext, "断网了!");
							}else if ( throwable.toString().contains("ConnectTimeoutException")) {
								IMUtils.showToast(SharedApplication.mContext, "超时了!");
							}
						}else {
							IMUtils.showToast(SharedApplication.mContext, "连接失败，请检查网络");
						}
					}
					@Override
					public void onSuccess(ResponseInfo<String> result) {
						Log.i("result",result.result);
						String resultStr = result.result;
						try {
							// A missing key, or an amount or time that is not numeric, throws
							// inside this try and lands in the catch, which only ends the refresh.
							// Views filled before the throw keep their new values.
							JSONObject resultObj = Send2ImServerUtils.JsonStoken(resultStr);
							boolean resultSuccess = resultObj.getBoolean("success");
							if (resultSuccess) {
								JSONObject dataObj = resultObj.getJSONObject("data");
								JSONObject taskOrderObj = dataObj.getJSONObject("taskOrder");
								double rewardAmount = Double.valueOf(taskOrderObj.getString("rewardAmount"));
								double serviceAmount = Double.valueOf(taskOrderObj.getString("serviceAmount"));
								// The two amounts are added as decimals; 10.0 and 2.5 show as
								// "12.5", not "10.02.5".
								grab_abnormal_money.setText(MyCommonUtils.addAmounts(rewardAmount, serviceAmount));
								// taskTime arrives as a string and is parsed with Long.valueOf
								// before it is turned into a descriptive time text.
								grab_abnormal_td_time.setText(TimeUtil.getDescriptionTimeFromTimestamp(Long.valueOf(taskOrderObj.getString("taskTime"))));
								String positionTo = taskOrderObj.getString("positionTo");
								grab_abnormal_end_address.setText(Send2ImServerUtils.parseString(positionTo));
								JSONArray tdImgList = dataObj.getJSONArray("imageList");
								JSONArray videoList = dataObj.getJSONArray("videoList");
								// imgList is replaced by a new list on each load, so the adapter
								// set below and any later picture dialog see only this load's
								// images.
								imgList = new ArrayList<String>();
								if (tdImgList.length() > 0) {
									for (int il = 0; il < tdImgList.length(); il++) {
										String imgUrl = tdImgList.getJSONObject(il).getString("fileUrl");
										imgList.add(imgUrl);
									}
								}
								if (videoList.length() > 0) {
									// Each entry overwrites vioceName, so when there are several
									// recordings only the last fileUrl is kept.
									for (int vl = 0; vl < videoList.length(); vl++) {
										String videoUrl = videoList.getJSONObject(vl).getString("fileUrl");
										vioceName = videoUrl;
									}
								}
								String orderTitle = taskOrderObj.getString("orderTitle");
								// The six branches cover combinations of recording present or
								// absent, title non-empty or empty, and images present or absent.
								// With neither a recording nor a title, no branch matches and the
								// text and voice views keep their current visibility.
								if (vioceName != null && orderTitle.length() > 0 && imgList.size() > 0) {
									grab_abnormal_novoice_content.setVisibility(View.GONE);
									grab_abnormal_release_content.setVisibility(View.VISIBLE);
									grab_abnormal_release_content.setText(orderTitle);
									grab_abnormal_voice.setVisibility(View.VISIBLE);
									grab_abnormal_voice_time.setVisibility(View.VISIBLE);
									// The duration label is the part after the last underscore,
									// cut at the first dot. For a URL ending in rec_12.amr,
									// splitting on underscore gives rec and 12.amr; the last part
									// is 12.amr, and splitting that on the dot leaves 12.
									grab_abnormal_voice_time.setText(vioceName.split("\\_")[vioceName.split("\\_").length-1].split("\\.")[0]);
									grab_nbnormal_flag.setVisibility(View.VISIBLE);
								}else if (vioceName ==null && orderTitle.length() > 0 && imgList.size() >0) {
									grab_abnormal_novoice_content.setVisibility(View.VISIBLE);
									grab_abnormal_release_content.setVisibility(View.GONE);
									grab_abnormal_novoice_content.setText(orderTitle);
									grab_abnormal_voice.setVisibility(View.GONE);
									grab_abnormal_voice_time.setVisibility(View.GONE);
									grab_abnormal_line.setVisibility(View.VISIBLE);
								}else if (vioceName !=null && orderTitle.length() <=0 && imgList.size() >0) {
									grab_abnormal_novoice_content.setVisibility(View.GONE);
									grab_abnormal_release_content.setVisibility(View.GONE);
									grab_abnormal_voice.setVisibility(View.VISIBLE);
									grab_abnormal_voice_time.setVisibility(View.VISIBLE);
									grab_abnormal_voice_time.setText(vioceName.split("\\_")[vioceName.split("\\_").length-1].split("\\.")[0]);
									grab_nbnormal_flag.setVisibility(View.VISIBLE);
									grab_abnormal_line.setVisibility(View.VISIBLE);
								}else if (vioceName !=null && orderTitle.length() <=0 && imgList.size() <=0) {
									grab_abnormal_novoice_content.setVisibility(View.GONE);
									grab_abnormal_release_content.setVisibility(View.GONE);
									grab_abnormal_voice.setVisibility(View.VISIBLE);
									grab_abnormal_voice_time.setVisibility(View.VISIBLE);
									grab_abnormal_voice_time.setText(vioceName.split("\\_")[vioceName.split("\\_").length-1].split("\\.")[0]);
									grab_nbnormal_flag.setVisibility(View.VISIBLE);
									grab_abnormal_release_img.setVisibility(View.GONE);
									grab_abnormal_time_line.setVisibility(View.GONE);
								}else if (vioceName ==null && orderTitle.length()> 0 && imgList.size()<=0) {
									grab_abnormal_voice.setVisibility(View.GONE);
									grab_abnormal_voice_time.setVisibility(View.GONE);
									grab_abnormal_release_img.setVisibility(View.GONE);
									grab_abnormal_time_line.setVisibility(View.GONE);
									grab_abnormal_novoice_content.setVisibility(View.VISIBLE);
									grab_abnormal_release_content.setVisibility(View.GONE);
									grab_abnormal_novoice_content.setText(orderTitle);
								}else if (vioceName !=null && orderTitle.length() > 0 && imgList.size()<=0) {
									grab_abnormal_novoice_content.setVisibility(View.GONE);
									grab_abnormal_release_content.setVisibility(View.VISIBLE);
									grab_abnormal_release_content.setText(orderTitle);
									grab_abnormal_release_img.setVisibility(View.GONE);
									grab_abnormal_time_line.setVisibility(View.GONE);
									grab_abnormal_voice.setVisibility(View.VISIBLE);
									grab_abnormal_voice_time.setVisibility(View.VISIBLE);
									grab_abnormal_voice_time.setText(vioceName.split("\\_")[vioceName.split("\\_").length-1].split("\\.")[0]);
									grab_nbnormal_flag.setVisibility(View.VISIBLE);
								}
								// The adapter is set only when there are images. With none, the
								// branches above hide the grid, except when there is neither a
								// recording nor a title.
								if (imgList.size() > 0) {
									TaskDtailImgAdapter ImgAdapter = new TaskDtailImgAdapter(GrabNbnormalCustomerFailed.this, imgList);
									grab_abnormal_release_img.setAdapter(ImgAdapter);
								}
								// A new player listener is built from the current recording URL on
								// every load, replacing the one that onStop and onDestroy stop. It
								// is created even when vioceName is null.
								myTaskRecordListener = new MyTaskRecordListener(vioceName, grab_abnormal_voice);
								grab_abnormal_voice.setOnClickListener(myTaskRecordListener);
								// createBy is set only after a successful load. Before that, the
								// avatar and chat clicks have no publisher id, and the chat branch
								// does nothing.
								createBy = taskOrderObj.getString("createBy");
								getPersonInfo(createBy);
							} else {
								// A response whose success flag is false only ends the refresh.
								// The views keep whatever they showed before.
								grab_nbnormal_scroll.onRefreshComplete();
							}
						} catch (Exception e) {
							grab_nbnormal_scroll.onRefreshComplete();
							e.printStackTrace();
						}
					}
				});
	}
	@Override
	protected void onStop() {
		super.onStop();
		// Stops recording playback when the screen leaves the foreground. The null check covers a
		// stop that happens before any load has succeeded.
		if (myTaskRecordListener !=null) {
			myTaskRecordListener.stopPlayRecord();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses any progress dialog still shown through ProgressDialogUtil and stops playback
		// before the activity is destroyed.
		ProgressDialogUtil.stopProgressDialog();
		if (myTaskRecordListener !=null) {
			myTaskRecordListener.stopPlayRecord();
		}
	}
	
	/**
	 * Fetches the publisher's profile by uid, fills userBean and shows the nickname and avatar.
	 * Unlike getTaskDetails, it sends the stored signature and uid without checking whether the
	 * signature is empty.
	 */
	public void getPersonInfo(String creatBy) {
		HttpUtils_2 utils = new HttpUtils_2();
		utils.configSoTimeout(10000);
		utils.configCurrentHttpCacheExpiry(5000);
		RequestParams params = new RequestParams();
		params.addHeader("cookie_sig", SharedApplication.sig);
		params.addHeader("cookie_uid", SharedApplication.uid + "");
		params.addBodyParameter("uid", creatBy);
		utils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.GETUSER_INFO, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String message) {
						// On failure the progress dialog and the refresh indicator are stopped.
						ProgressDialogUtil.stopProgressDialog();
						grab_nbnormal_scroll.onRefreshComplete();
						// Uses the same toast rules as the failure path of the task request: one
						// toast for each of the two named exception types, none for other causes,
						// and the generic message when there is no cause.
						if (error.getCause() !=null ){
							Throwable throwable = error.getCause();
							if (throwable.toString().contains("ConnectException")){
								IMUtils.showToast(SharedApplication.mContext, "断网了!");
							}else if ( throwable.toString().contains("ConnectTimeoutException")) {
								IMUtils.showToast(SharedApplication.mContext, "超时了!");
							}
						}else {
							IMUtils.showToast(SharedApplication.mContext, "连接失败，请检查网络");
						}
					}
					@Override
					public void onSuccess(ResponseInfo<String> result) {
						// The pull-to-refresh indicator started by getTaskDetails is completed
						// here, or in onFailure, or in getTaskDetails when no profile is asked for.
						grab_nbnormal_scroll.onRefreshComplete();
						// userBean is replaced before parsing starts. If a key is missing, the
						// JSONException leaves a partly filled bean in the field, and the name and
						// avatar views stay unchanged.
						userBean = new UserBaseInfoBean();
						try {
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
							grab_abnormal_release_name.setText(personObj.getString("nickName"));
							// A new BitmapUtils is built for each response, and the default image
							// is shown both while loading and when the avatar fails to load. The
							// avatar URL goes through RegLogUtils.getScalingImgUrl with the @30p
							// argument before it is displayed.
							BitmapUtils utils = new BitmapUtils(SharedApplication.mContext);
							utils.configDefaultLoadFailedImage(R.drawable.default_img);
							utils.configDefaultLoadingImage(R.drawable.default_img);
							utils.display(grab_abnormal_release_avatarUri,RegLogUtils.getScalingImgUrl(personObj.getString("avatarUri"), "@30p"));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Dialog dialog = new Dialog(this,R.style.full_dialog);
		MineInfoDialogAdapter mpageradapter = new MineInfoDialogAdapter(this,imgList, dialog);
		View mview = View.inflate(this, R.layout.dialog_showpic, null);
		ViewPager mvpPic = (ViewPager) mview.findViewById(R.id.vp_showpic);
		Button mbt = (Button) mview.findViewById(R.id.bt_delpic);
		mbt.setVisibility(View.GONE);
		mvpPic.setAdapter(mpageradapter);
		mvpPic.setCurrentItem(position);
		dialog.setContentView(mview);
		dialog.show();
	}
}
