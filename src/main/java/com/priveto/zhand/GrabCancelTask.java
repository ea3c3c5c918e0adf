/*
 * Shows the details of a task the current user grabbed that has since been canceled or has lapsed.
 * onResume attaches the listeners and starts the pull-to-refresh view's auto refresh. Its refresh
 * handler, getTaskDetails, posts the order id and fetches the task order. From it, the method
 * picks the current user's entry in the order list to choose the status badge and prompt, then
 * fills in the amount, time, address, title, images and voice clip. It then calls getPersonInfo
 * with the creator's uid, whose callbacks end the refresh and fill in the creator's name and
 * avatar. The creator uid and profile bean loaded here are shared with onClick, which opens the
 * creator's profile or a chat, and imgList is shared with onItemClick's full-screen picture
 * viewer.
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/***
 * 抢到的任务（已取消或已失效）
 */
public class GrabCancelTask extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private LinearLayout mReturn;
	private GridView grab_abnormal_release_img; 
	/**
	 * mTitle is the header title, the grab_abnormal_* views show the task content, and
	 * grab_task_prompt holds the explanation chosen from the user's own grab status.
	 */
	private TextView mTitle, grab_abnormal_release_name, grab_abnormal_release_content, grab_abnormal_td_time, grab_abnormal_voice_time,
			grab_abnormal_novoice_content, grab_abnormal_end_address, grab_abnormal_money, grab_task_prompt,grab_time_flag;
	private ImageView grab_abnormal_line,grab_abnormal_time_line;
	private ImageView grab_abnormal_release_avatarUri, grab_abnormal_release_phone,
			grab_abnormal_release_chat, grab_abnormal_voice,grab_failed_or_canceled;
	/**
	 * Reused by each branch of onClick for the Intent it starts.
	 */
	private Intent intent;
	/**
	 * Creator profile filled in by getPersonInfo. It is null before the first load and after a
	 * failed parse, and it is written to the local database when a chat is opened with a
	 * non-buddy.
	 */
	private UserBaseInfoBean userBean;
	/**
	 * status starts as the "task_status" extra and is overwritten with the task order's status on
	 * each load. mGrabStatus is the status of the current user's own entry in the order list.
	 * createBy is the creator uid read from the task order.
	 */
	private String grab_abnormalPhone, status, createBy,mGrabStatus;
	private PullToRefreshScrollView grab_cancel_scroll;
	/**
	 * Plays the task's voice clip. It is replaced on every successful load and stopped in onStop
	 * and onDestroy.
	 */
	private MyTaskRecordListener myTaskRecordListener;
	private String vioceName;//音频路径
	private List<String> imgList;//图片路径
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grab_cancel_task);
		init();
		mTitle.setText("我抢到的任务");
		// The call button is hidden from the start, so the avatar and chat icons are the visible
		// ways to reach the creator.
		grab_abnormal_release_phone.setVisibility(View.GONE);
		// A "-1" status passed by the caller switches the badge to the canceled image before any
		// data loads. The server response may set it again later.
		status = getIntent().getStringExtra("task_status");
		if (status!=null&&status.equals("-1")) {
			grab_failed_or_canceled.setImageResource(R.drawable.grab_cancel_task);
		}
	}
	
	/**
	 * Only binds the views. Click and refresh listeners are attached later in RegisterListener, so
	 * none are active until onResume.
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
		grab_failed_or_canceled = (ImageView) findViewById(R.id.grab_failed_or_canceled);
		grab_cancel_scroll = (PullToRefreshScrollView) findViewById(R.id.grab_cancel_task_scroll);
		grab_task_prompt = (TextView) findViewById(R.id.grab_task_prompt);
	}

	/**
	 * Runs on every onResume, so each return to the screen re-attaches the listeners and calls
	 * autoRefresh again, reloading the task through getTaskDetails.
	 */
	private void RegisterListener() {
		mReturn.setOnClickListener(this);
		grab_abnormal_release_phone.setOnClickListener(this);
		grab_abnormal_release_chat.setOnClickListener(this);
		grab_abnormal_release_avatarUri.setOnClickListener(this);
		grab_abnormal_release_img.setOnItemClickListener(this);
		// Only a downward pull triggers onRefresh; there is no pull-up loading.
		grab_cancel_scroll.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		grab_cancel_scroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				getTaskDetails();
			}
		});
		// onCreate makes no request, so the screen's data arrives only through the refresh handler
		// set above.
		grab_cancel_scroll.autoRefresh();
	}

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
			
		// Opens the creator's profile screen. createBy is null until the first load succeeds.
		case R.id.grab_abnormal_release_avatarUri:
			intent = new Intent(GrabCancelTask.this, FriendDataActivity.class);
			intent.putExtra("uid", createBy);
			startActivity(intent);
			break;
			
		// Dials grab_abnormalPhone through the system dialer; the button for it is hidden in
		// onCreate.
		case R.id.grab_abnormal_release_phone:
			intent = new Intent("android.intent.action.DIAL",Uri.parse("tel:" + grab_abnormalPhone));
			startActivity(intent);
			break;
			
		case R.id.grab_abnormal_release_chat:
			// Before the task has loaded there is no creator uid, so the tap is ignored.
			if (createBy == null) {
				break;
			}
			String tableName = MyCommonUtils.getC2cMsgTableName(createBy);
			// The creator's uid is parsed as an integer here. If the creator is not a buddy, the
			// profile loaded by getPersonInfo is stored first, once it has loaded.
			boolean uidExist1 = SharedApplication.getDao()
					.queryUidIsExist(GlobalValue.BUDDY_UID_LIST, Integer.valueOf(createBy));
			if (!uidExist1) {
				SharedApplication.getDao()
						.updateUidData(GlobalValue.PERSONAL_PROFILE_INFO, userBean);
			}
			// If the creator's message table does not exist yet it is created first. Both branches
			// then open ChatActivity with the same uid and tableName extras.
			boolean flag = SharedApplication.getDao().tabbleIsExist(tableName);
			if (!flag) {
				SharedApplication.getDao().creatTable(tableName);
				intent = new Intent(GrabCancelTask.this, ChatActivity.class);
				intent.putExtra("uid", createBy);
				intent.putExtra("tableName", tableName);
				startActivity(intent);
			} else {
				intent = new Intent(GrabCancelTask.this, ChatActivity.class);
				intent.putExtra("uid", createBy);
				intent.putExtra("tableName", tableName);
				startActivity(intent);
			}
			break;
		}
	}
	
	private void getTaskDetails(){
		RequestParams params = new RequestParams();
		// Without a session signature the request is still sent, with an empty signature and uid
		// "0" as headers.
		if (SharedApplication.sig != null && !SharedApplication.sig.equals("")) {
			params.addHeader("cookie_sig", SharedApplication.sig);
			params.addHeader("cookie_uid", SharedApplication.uid + "");
		} else {
			params.addHeader("cookie_sig", "");
			params.addHeader("cookie_uid", "0");
		}
		// The order id comes from the starting Intent, and customer identifies the current user.
		params.addBodyParameter("orderId", getIntent().getStringExtra("orderId"));
		params.addBodyParameter("customer", SharedApplication.uid+"");
		
		HttpUtils_2 utils = new HttpUtils_2();
		// Responses are cached for 5000 ms, and the socket read timeout is 10000 ms.
		utils.configCurrentHttpCacheExpiry(5000);
		utils.configSoTimeout(10000);
		utils.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST, 
				JavaHttpUrl.SELECT_TASKORDER_BY_GETBY, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						// The refresh is ended on failure. The toast is chosen by searching the
						// cause's toString for an exception class name, and a cause matching
						// neither name shows no toast.
						grab_cancel_scroll.onRefreshComplete();
						if (error.getCause()!=null) {
							Throwable throwable = error.getCause();
							if (throwable.toString().contains("ConnectException")) {
								IMUtils.showToast(SharedApplication.mContext, "断网了!");
							} else if (throwable.toString().contains("ConnectTimeoutException")) {
								IMUtils.showToast(SharedApplication.mContext, "超时了!");
							}
						}else{
							IMUtils.showToast(SharedApplication.mContext, "连接失败，请检查网络");
						}
					}
					@Override
					public void onSuccess(ResponseInfo<String> result) {
						String resultStr = result.result;
						Log.i("result", result.result);
						JSONObject resultObj;
						try {
							// Any parse error or missing field from here on lands in the catch
							// below, which ends the refresh and shows the load-failed toast.
							resultObj = Send2ImServerUtils.JsonStoken(resultStr);
							boolean resultSuccess = resultObj.getBoolean("success");
								// On success the refresh is not ended here. It ends in
								// getPersonInfo's callbacks, after the second request returns.
								if (resultSuccess) {
									JSONObject dataObj = resultObj.getJSONObject("data");
									JSONObject taskOrderObj = dataObj.getJSONObject("taskOrder");
									JSONArray orderList = dataObj.getJSONArray("orderList");
									double rewardAmount = Double.valueOf(taskOrderObj.getString("rewardAmount"));
									double serviceAmount = Double.valueOf(taskOrderObj.getString("serviceAmount"));
									status=taskOrderObj.getString("status");
									// Scans every order entry and keeps the status of the last one
									// whose getBy equals the current uid. If none matches,
									// mGrabStatus keeps its earlier value, which is null on the
									// first load, and the equals call below then throws into the
									// catch.
									for(int i=0;i<orderList.length();i++){
										String orderUid=orderList.getJSONObject(i).getString("getBy");
										if(SharedApplication.uid == Integer.valueOf(orderUid)){
											mGrabStatus=orderList.getJSONObject(i).getString("status");
										}
									}
									// "-1" shows the canceled badge with an empty prompt, while
									// "-2" and "-3" say the creator canceled. "3" and every other
									// value show the not-selected prompt.
									if(mGrabStatus.equals("-1")){
										grab_failed_or_canceled.setImageResource(R.drawable.grab_cancel_task);
										grab_task_prompt.setText("");
									}else if(mGrabStatus.equals("-2")||mGrabStatus.equals("-3")){
										grab_task_prompt.setText("提示：发单人已取消任务,任务失效，再去看看别的任务吧");
									}else if(mGrabStatus.equals("3")){
										grab_task_prompt.setText("提示：因未被发起人选定，任务已失效，再去看看别的任务吧");
									}else{
										grab_task_prompt.setText("提示：因未被发起人选定，任务已失效，再去看看别的任务吧");
									}
									// The two amounts are added as decimals, so 10.5
									// and 2.0 show as "12.5". A whole sum shows with a trailing
									// ".0", as in "12.0".
									grab_abnormal_money.setText(MyCommonUtils.addAmounts(rewardAmount, serviceAmount));
									// taskTime arrives as a string and is parsed to a long
									// timestamp before it is formatted as a description.
									grab_abnormal_td_time.setText(TimeUtil.getDescriptionTimeFromTimestamp(Long.valueOf(taskOrderObj.getString("taskTime"))));
									String positionTo= taskOrderObj.getString("positionTo");
									grab_abnormal_end_address.setText(Send2ImServerUtils.parseString(positionTo));
									JSONArray tdImgList = dataObj.getJSONArray("imageList");
									JSONArray videoList = dataObj.getJSONArray("videoList");
									
									// imgList is rebuilt on every load and also backs the picture
									// viewer in onItemClick.
									imgList = new ArrayList<String>();
									if (tdImgList.length()>0) {
										for(int il=0;il<tdImgList.length();il++){
											String imgUrl = tdImgList.getJSONObject(il).getString("fileUrl");
											imgList.add(imgUrl);
										}
									}
									if (videoList.length()>0) {
										// Only the last entry's fileUrl is kept. vioceName is not
										// cleared first, so an empty video list leaves the value
										// from an earlier load.
										for(int vl=0;vl<videoList.length();vl++){
											String videoUrl = videoList.getJSONObject(vl).getString("fileUrl");
											vioceName= videoUrl;
										}
									}
									String orderTitle = taskOrderObj.getString("orderTitle");
									// Six combinations of voice, title and images are handled. A
									// task with neither voice nor title matches no branch, and its
									// views keep their current visibility.
									if (vioceName!=null&&orderTitle.length()>0&&imgList.size()>0) {
										grab_abnormal_novoice_content.setVisibility(View.GONE);
										grab_abnormal_release_content.setVisibility(View.VISIBLE);
										grab_abnormal_release_content.setText(orderTitle);
										grab_abnormal_voice.setVisibility(View.VISIBLE);
										grab_abnormal_voice_time.setVisibility(View.VISIBLE);
										// The clip length is the part of the URL after the last
										// underscore and before the first dot. For example,
										// "rec_a_15.amr" splits on "_" into "rec", "a" and
										// "15.amr", and splitting "15.amr" on "." gives "15".
										grab_abnormal_voice_time.setText(vioceName.split("\\_")[vioceName.split("\\_").length-1].split("\\.")[0]);
									}else if (vioceName==null&&orderTitle.length()>0&&imgList.size()>0) {
										grab_abnormal_novoice_content.setVisibility(View.VISIBLE);
										grab_abnormal_release_content.setVisibility(View.GONE);
										grab_abnormal_novoice_content.setText(orderTitle);
										grab_abnormal_voice.setVisibility(View.GONE);
										grab_abnormal_voice_time.setVisibility(View.GONE);
										grab_abnormal_line.setVisibility(View.VISIBLE);
									}else if (vioceName!=null&&orderTitle.length()<=0&&imgList.size()>0) {
										grab_abnormal_novoice_content.setVisibility(View.GONE);
										grab_abnormal_release_content.setVisibility(View.GONE);
										grab_abnormal_voice.setVisibility(View.VISIBLE);
										grab_abnormal_voice_time.setVisibility(View.VISIBLE);
										grab_abnormal_voice_time.setText(vioceName.split("\\_")[vioceName.split("\\_").length-1].split("\\.")[0]);
										grab_abnormal_line.setVisibility(View.VISIBLE);
									}else if (vioceName!=null&&orderTitle.length()<=0&&imgList.size()<=0) {
										grab_abnormal_novoice_content.setVisibility(View.GONE);
										grab_abnormal_release_content.setVisibility(View.GONE);
										grab_abnormal_voice.setVisibility(View.VISIBLE);
										grab_abnormal_voice_time.setVisibility(View.VISIBLE);
										grab_abnormal_voice_time.setText(vioceName.split("\\_")[vioceName.split("\\_").length-1].split("\\.")[0]);
										grab_abnormal_release_img.setVisibility(View.GONE);
										grab_abnormal_time_line.setVisibility(View.GONE);
									}else if (vioceName==null&&orderTitle.length()>0&&imgList.size()<=0) {
										grab_abnormal_voice.setVisibility(View.GONE);
										grab_abnormal_voice_time.setVisibility(View.GONE);
										grab_abnormal_release_img.setVisibility(View.GONE);
										grab_abnormal_time_line.setVisibility(View.GONE);
										
										grab_abnormal_novoice_content.setVisibility(View.VISIBLE);
										grab_abnormal_release_content.setVisibility(View.GONE);
										grab_abnormal_novoice_content.setText(orderTitle);
									}else if (vioceName!=null&&orderTitle.length()>0&&imgList.size()<=0) {
										grab_abnormal_novoice_content.setVisibility(View.GONE);
										grab_abnormal_release_content.setVisibility(View.VISIBLE);
										grab_abnormal_release_content.setText(orderTitle);
										grab_abnormal_release_img.setVisibility(View.GONE);
										grab_abnormal_time_line.setVisibility(View.GONE);
										
										grab_abnormal_voice.setVisibility(View.VISIBLE);
										grab_abnormal_voice_time.setVisibility(View.VISIBLE);
										grab_abnormal_voice_time.setText(vioceName.split("\\_")[vioceName.split("\\_").length-1].split("\\.")[0]);
									}
									// The grid adapter is set only when there are images, so with
									// none, any adapter from an earlier load stays.
									if (imgList.size()>0) {
										
										TaskDtailImgAdapter ImgAdapter = new TaskDtailImgAdapter(GrabCancelTask.this,imgList);
										grab_abnormal_release_img.setAdapter(ImgAdapter);
										
									}
									// A new player listener is created even when vioceName is
									// null, and it is attached to the voice icon.
									myTaskRecordListener = new MyTaskRecordListener(vioceName,grab_abnormal_voice);
									grab_abnormal_voice.setOnClickListener(myTaskRecordListener );
									// The creator uid is stored before the profile request, so
									// onClick can use it even if that request fails.
									createBy=taskOrderObj.getString("createBy");
									getPersonInfo(createBy);
								} else {
									grab_cancel_scroll.onRefreshComplete();
									IMUtils.showToast(SharedApplication.mContext, "加载失败，请稍后重试");
								}
						} catch (Exception e) {
							e.printStackTrace();
							grab_cancel_scroll.onRefreshComplete();
							IMUtils.showToast(SharedApplication.mContext, "加载失败，请稍后重试");
						}
						
						
					}
				}
		);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stops any playing clip when the screen leaves the foreground.
		if (myTaskRecordListener!=null) {
			myTaskRecordListener.stopPlayRecord();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes any shared progress dialog and stops playback.
		ProgressDialogUtil.stopProgressDialog();
		if (myTaskRecordListener!=null) {
			myTaskRecordListener.stopPlayRecord();
		}
	}
	
	/**
	 * Fetches the creator's profile by uid with the current session headers. On success it fills
	 * userBean and the name and avatar views. Both callbacks end the refresh that getTaskDetails
	 * left running.
	 */
	public void getPersonInfo(String creatBy) {
		HttpUtils_2 utils = new HttpUtils_2();
		utils.configSoTimeout(10000);
		utils.configCurrentHttpCacheExpiry(5000);
		RequestParams params = new RequestParams();
		params.addHeader("cookie_sig", SharedApplication.sig);
		params.addHeader("cookie_uid", SharedApplication.uid + "");
		params.addBodyParameter("uid", creatBy);
		utils.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST,
				JavaHttpUrl.GETUSER_INFO, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						grab_cancel_scroll.onRefreshComplete();
						if (error.getCause()!=null) {
							Throwable throwable = error.getCause();
							if (throwable.toString().contains("ConnectException")) {
								IMUtils.showToast(SharedApplication.mContext, "断网了!");
							} else if (throwable.toString().contains("ConnectTimeoutException")) {
								IMUtils.showToast(SharedApplication.mContext, "超时了!");
							}
						}else{
							IMUtils.showToast(SharedApplication.mContext, "连接失败，请检查网络");
						}
					}
					@Override
					public void onSuccess(ResponseInfo<String> result) {
						grab_cancel_scroll.onRefreshComplete();
						JSONObject personInfo;
						// userBean is replaced before parsing. If a field is missing, it is
						// cleared again.
						userBean = new UserBaseInfoBean();
						try {
							JSONObject bodyInfo = new JSONObject(result.result);
							personInfo = bodyInfo.getJSONObject("data");
							userBean.uid=personInfo.getInt("uid");
							userBean.nickName=personInfo.getString("nickName");
							userBean.avatarUri=personInfo.getString("avatarUri");
							userBean.gen=personInfo.getInt("gen");
							userBean.age=personInfo.getInt("age");
							userBean.birthdayYear=personInfo.getInt("birthdayYear");
							userBean.birthdayMonth=personInfo.getInt("birthdayMonth");
							userBean.birthdayDay=personInfo.getInt("birthdayDay");
							userBean.countryCode=personInfo.getString("countryCode");
							userBean.city=personInfo.getString("city");
							userBean.district=personInfo.getString("district");
							userBean.modifiedSeq=personInfo.getInt("modifiedSeq");

							// The name and avatar are set only after every bean field has parsed,
							// so a missing field leaves both views unchanged.
							grab_abnormal_release_name.setText(personInfo.getString("nickName"));
							// The default image shows while loading and when loading fails. The
							// avatar URL gets the "@30p" scaling suffix from RegLogUtils.
							BitmapUtils utils = new BitmapUtils(SharedApplication.mContext);
							utils.configDefaultLoadFailedImage(R.drawable.default_img);
							utils.configDefaultLoadingImage(R.drawable.default_img);
							utils.display(grab_abnormal_release_avatarUri, 
											RegLogUtils.getScalingImgUrl(
												personInfo.getString("avatarUri"),"@30p"));
						} catch (Exception e) {
							e.printStackTrace();
							userBean = null;
						}
					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Opens a full-screen dialog with a pager over imgList, starting at the tapped image. The
		// delete button from the shared layout is hidden.
		final Dialog dialog = new Dialog(GrabCancelTask.this, R.style.full_dialog);
		MineInfoDialogAdapter mpageradapter = new MineInfoDialogAdapter(GrabCancelTask.this, imgList,dialog);
		View mview = View.inflate(GrabCancelTask.this, R.layout.dialog_showpic, null);
		ViewPager mvpPic = (ViewPager) mview.findViewById(R.id.vp_showpic);
		Button bt_delpic = (Button) mview.findViewById(R.id.bt_delpic);
		bt_delpic.setVisibility(View.GONE);
		mvpPic.setAdapter(mpageradapter);
		mvpPic.setCurrentItem(position);
		dialog.setContentView(mview);
		dialog.show();
	}
	
}
