/*
 * Loads one task order by the order id in the launching intent and lets the user grab it, chat
 * with its publisher or view its pictures full screen. onCreate binds the views and listeners,
 * then selectDispute fetches the order and fills in amount, publish time, countdown, address,
 * text, voice and images, and sets the grab button's state. It then chains getBaseProfile into
 * getUserGredeInfo to fill the list of users who already took the order, and calls getPersonInfo
 * to load the publisher into userBean. The sig and uid fields are read from preferences in
 * selectDispute and reused as headers by the later requests, so selectDispute must run first.
 * Grabbing goes through validVerifyInfo, then one of two dialogs, then submitGetOrder.
 */
package com.priveto.zhand;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priveto.adapter.MineInfoDialogAdapter;
import com.priveto.adapter.TaskDatilsGetOrderAdapter;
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
import com.priveto.utils.MyApplication;
import com.priveto.utils.MyCommonUtils;
import com.priveto.utils.RegLogUtils;
import com.priveto.utils.Send2ImServerUtils;
import com.priveto.utils.SharedApplication;
import com.priveto.utils.SharedPreferencesUtils;
import com.priveto.utils.TimeUtil;
import com.priveto.view.ListViewForScrollView;
import com.priveto.view.RoundImageView;
import com.priveto.view.TimerTextView;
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

/**
 *@Description 任务详情界面
 *
 */
public class TaskDatilsActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	
	private LinearLayout mReturn;//返回按钮
	private TextView mTitle;//界面标题
	private Button mGrab;//进行抢单按钮
	private GridView imgGrid;//存放图片的GridView
	/**
	 * Shows the order title only in the layouts that also have a voice clip; the other layouts use
	 * fd_novoice_content.
	 */
	private TextView task_content;//任务内容
	private TextView taskd_money;//任务总金额
	private TextView td_creat_time;//任务发布时间
	private TextView td_end_address;//任务结束的地点
	/**
	 * Minutes at index 0 and seconds at index 1, filled from the "mm:ss" split in selectDispute
	 * and handed to the TimerTextView.
	 */
	private long[] countdown = new long[2];//倒计时展示时间
	private TimerTextView td_time_minute;//取得倒计时的时间
	private Button btn_tochat;
	/**
	 * Lists the users who already took the order; its adapter is only set once both the profile
	 * and the grade requests have succeeded.
	 */
	private ListViewForScrollView td_grab_single;
	/**
	 * Reused by every navigation path here and overwritten on each use; the intent that started
	 * this activity is always read through getIntent() instead.
	 */
	private Intent intent;
	private TextView td_name;//发布任务的名字
	private RoundImageView td_uimg;//发布任务用户的头像
	private ImageView td_sound;//播放录音的按钮
	private MyTaskRecordListener myTaskRecordListener;
	/**
	 * Hidden when the order status is above 10, together with the chat area and the takers list.
	 */
	private FrameLayout td_timeTask;//倒计时的视图
	private TextView td_vioce_time;//语音的时间
	private ImageView td_time_line;//倒计时的分割线
	private LinearLayout chat_and_sing;//装语音与聊天室的父布局
	private LinearLayout other_prompt;//别人的任务提示
	private ImageView td_line;//分割线，为了处理语音和文字的分割线
	private TextView fd_novoice_content;//无语音是的文件内容
	/**
	 * Holds whichever of the advantage or certification dialogs was created last; the close and
	 * confirm listeners dismiss whatever this field holds at click time.
	 */
	private Dialog dialog;
	private ImageView td_id_card;
	/**
	 * Stays null until getPersonInfo succeeds; the avatar and chat clicks do nothing while it is
	 * null.
	 */
	private UserBaseInfoBean userBean;//发布任务用户的信息
	
	private String avatarUri;//话题头像图像url
	
	private String lat;
	private String lng;
	private TextView td_voice_time_symbol;
	private View loginDialogView;
	/**
	 * Separate from dialog, so the login prompt never replaces the advantage or certification
	 * dialog held there.
	 */
	private Dialog loginDialog;
	private Button btn_nocancel;//否按钮
	private Button btn_canceltask;//是按钮
	private TextView tv_cancletasktext;//标题
	private TextView tv_canceltasktip;//详细
	
	/**
	 * Rebuilt on each successful load, one entry per taker. Profile and grade are attached in
	 * getUserGredeInfo before the list reaches the adapter.
	 */
	private List<GrabOrderBean> grabOrderList;
	/**
	 * Keyed by user id as parsed from the profile response; each taker is looked up by its numeric
	 * id.
	 */
	private Map<Integer,UserBaseInfoBean> UserBeanInfolist;
	/**
	 * Keyed by user id like UserBeanInfolist; a taker missing from the grade response gets a null
	 * grade.
	 */
	private  Map<Integer,UserGradeBean> userGrade;
	
	/**
	 * Image URLs in server order. The full-screen viewer pages over this same list, so an image
	 * tap uses whatever the last load put here.
	 */
	private List<String> imgList;//存放图片的数据源
	private TaskDatilsGetOrderAdapter grabOrderAdapter;//存放抢单数据源
	/**
	 * The two parts of the "mm:ss" countdown string, minutes first.
	 */
	private String[] countDownByte;//存放倒计时的数据
	/**
	 * Ends up as the fileUrl of the last entry in the video list. It stays null when that list is
	 * empty, which selects the no-voice layout branches.
	 */
	private String vioceName;//语音存放的数据源
	private boolean orderUidFlag;//此标志为当前问题是否已经抢单
	private View authenticationDialog;//没有认证的对话框界面
	private View dialogView;//增加优势对话框的界面
	
	private String uName;// 用户昵称
	private int uid;// 用户ID
	private String sig;// 数据交互秘钥(用于服务器验证)
	/**
	 * Local table that is checked for the publisher's id before a chat is opened.
	 */
	private String uidTableName = GlobalValue.BUDDY_UID_LIST;
	private Map<Integer,Integer> buddyList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_taskdatils);
		MyApplication.getInstance().addActivity(this);
		// init must run before registerListener and selectDispute, because both use the views it
		// finds.
		init();
		registerListener();
		mTitle.setText("任务详情");
		
		// selectDispute assigns sig from preferences before sending.
		// updateTaskOrderWallBrowserCount reads that field on the next line, so swapping the two
		// calls would read a null sig.
		selectDispute();
		
		// The browse-count request runs alongside the detail request, and nothing is done with its
		// successful response.
		updateTaskOrderWallBrowserCount(getIntent().getStringExtra("orderId"));
		if(getIntent().getBooleanExtra("FromHonorFragment",false)){
			System.out.println("跳转来自热门榜榜单,无倒计时");
			
		}
	}
	
	/**
	 * 初始化界面组件
	 */
	public void init(){
		// Each id must exist in activity_taskdatils; otherwise the later calls on these fields
		// fail.
		td_line=(ImageView)findViewById(R.id.td_line);
		mTitle = (TextView)findViewById(R.id.title);//界面标题
		mReturn = (LinearLayout)findViewById(R.id.r_return);//返回
		mGrab = (Button)findViewById(R.id.td_grabtask);//我要抢单
		imgGrid=(GridView)findViewById(R.id.td_imggrid);//GridView存放图片
		task_content=(TextView)findViewById(R.id.td_grab_content);//任务内容
		taskd_money =(TextView)findViewById(R.id.taskd_money);//任务总金额
		td_creat_time=(TextView)findViewById(R.id.td_creat_time);//任务发布时间
		td_end_address=(TextView)findViewById(R.id.td_end_address);//任务结束的地点
		td_time_minute=(TimerTextView)findViewById(R.id.td_remaining_minute);
		btn_tochat=(Button) findViewById(R.id.btn_tochat);
		td_grab_single=(ListViewForScrollView)findViewById(R.id.tdatils_grab_single);
		td_name=(TextView)findViewById(R.id.td_name);//姓名
		td_uimg=(RoundImageView)findViewById(R.id.td_uimg);//头像
		fd_novoice_content=(TextView)findViewById(R.id.fd_novoice_content);//无语音时的内容
		td_id_card=(ImageView)findViewById(R.id.td_id_card);
		td_timeTask=(FrameLayout)findViewById(R.id.td_timeTask);//倒计时
		td_sound=(ImageView)findViewById(R.id.td_sound);//播放声音
		td_vioce_time=(TextView)findViewById(R.id.td_vioce_time);//语音的时间
		td_time_line=(ImageView)findViewById(R.id.td_time_line);
		chat_and_sing=(LinearLayout)findViewById(R.id.chat_and_sing);//聊天和语音界面
		other_prompt=(LinearLayout)findViewById(R.id.other_prompt);
		td_voice_time_symbol=(TextView)findViewById(R.id.td_voice_time_symbol);
	}
	
	/**
	 * 注册监听事件
	 */
	public void registerListener(){
		mReturn.setOnClickListener(this);
		mGrab.setOnClickListener(this);
		// Clicks on takers also reach onItemClick, but only the image grid id has a case there, so
		// they do nothing.
		td_grab_single.setOnItemClickListener(this);
		btn_tochat.setOnClickListener(this);//与发单人聊天
		imgGrid.setOnItemClickListener(this);
		td_uimg.setOnClickListener(this);//跳转到个人界面
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.r_return://返回
				finish();
				break;
			case R.id.td_uimg://跳转到个人界面
					// Ignored until the publisher's profile has loaded.
					if(userBean==null) break;
					intent = new Intent(TaskDatilsActivity.this,FriendDataActivity.class);
					intent.putExtra("uid",String.valueOf(userBean.uid));
					startActivity(intent);
				break;
			case R.id.btn_tochat:
				// Login state for both chat and grab is judged by the in-memory
				// SharedApplication.sig; a null or empty value shows the login dialog instead.
				if(SharedApplication.sig!=null&&!SharedApplication.sig.equals("")){
					if(userBean==null) break;
					String tableName = MyCommonUtils.getC2cMsgTableName(userBean.uid);//存新建表的名字
					//查询用户表是否存在该uid
					//没有存改uid
					//有说明之前已经开始聊天了
					boolean flag = SharedApplication.getDao().queryUidIsExist(uidTableName, userBean.uid);
					// When the publisher's id is not yet in the buddy table, the publisher profile
					// is written to the personal-profile table first.
					if (!flag) {
						//更新用户信息
						SharedApplication.getDao().updateUidData(GlobalValue.PERSONAL_PROFILE_INFO, userBean);
					} 
					// The per-peer message table is created when absent. Both branches then open
					// ChatActivity with the same uid and table name, so they differ only in that
					// creation step.
					boolean  flag1= SharedApplication.getDao().tabbleIsExist(tableName);
					if (!flag1) {
						SharedApplication.getDao().creatTable(tableName);
						TaskDatilsActivity.this.intent = new Intent(TaskDatilsActivity.this,ChatActivity.class);
						intent.putExtra("uid", String.valueOf(userBean.uid));
						intent.putExtra("tableName", tableName);
						startActivity(intent);
					}else{
						TaskDatilsActivity.this.intent = new Intent(TaskDatilsActivity.this,ChatActivity.class);
						intent.putExtra("uid", String.valueOf(userBean.uid));
						intent.putExtra("tableName", tableName);
						startActivity(intent);
					}
				} else {
					ensureLogInDialog();
				}
				break;
			case R.id.td_grabtask:
				//进行抢单前信息的校验
				if(SharedApplication.sig!=null&&!SharedApplication.sig.equals("")){
							// The server is asked for the user's verification state before any
							// grab dialog appears.
							validVerifyInfo();
				} else {
					//显示登录对话框
					ensureLogInDialog();
				}
				break;
		}
	}
	//查询任务详情
	public void selectDispute(){
		// This progress dialog is closed by whichever request ends the chain: here on failure, on
		// a parse error or when there are no takers, otherwise in getUserGredeInfo or
		// getPersonInfo.
		ProgressDialogUtil.startProgressDialog(this);
		  // sig and uid are refreshed here and stored in fields that getBaseProfile,
		  // getUserGredeInfo and updateTaskOrderWallBrowserCount reuse as headers.
		  sig = SharedPreferencesUtils.getString(this, "sig", "");
		  uid = SharedPreferencesUtils.getInteger(this, "uid", 0);
		  RequestParams params =new RequestParams();
		  // A user who is not logged in sends an empty sig and uid "0" in the cookie headers.
		  if(sig.equals("")){
			  params.addHeader("cookie_sig","");
			  params.addHeader("cookie_uid", "0");
		  }else{
			  params.addHeader("cookie_sig",sig);
			  params.addHeader("cookie_uid", String.valueOf(uid));
		  }
		  params.addBodyParameter("orderId",getIntent().getStringExtra("orderId"));//orderId
		  params.addBodyParameter("uid", ""+uid);
		  
		  HttpUtils_2 utils =new HttpUtils_2();
		  utils.configCurrentHttpCacheExpiry(5000);//请求超过缓存过期时间5s
	        utils.configSoTimeout(10000);//this setting time out 10s
	        utils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.SELECT_TASK_ORDER,params, new RequestCallBack<String>() {	
				@Override
				public void onFailure(HttpException error, String arg1) {
					  ProgressDialogUtil.stopProgressDialog();
					  //运用异常
	                    if (null != error.getCause()) {  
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
					Log.i("getUserGredeInfo******",result.result);
					try {
						  // The body goes through JsonStoken before the success flag is read; when
						  // success is false, nothing on the screen is updated.
						  JSONObject	resultObj=Send2ImServerUtils.JsonStoken(result.result);
						  boolean  resultSuccess =resultObj.getBoolean("success");
						  if(resultSuccess){
							  JSONObject dataObj = resultObj.getJSONObject("data");
						      JSONObject taskOrderObj = dataObj.getJSONObject("taskOrder");
						    //金额
							  double rewardAmount = Double.valueOf(taskOrderObj.getString("rewardAmount"));
							  double serviceAmount = Double.valueOf(taskOrderObj.getString("serviceAmount"));
							  // The displayed total is reward plus service summed as decimals, e.g. 10 +
							  // 2.5 gives "12.5" and 10 + 2 gives "12.0".
							  taskd_money.setText(MyCommonUtils.addAmounts(rewardAmount, serviceAmount));
							//时间
							  if(taskOrderObj.getString("taskTime").equals("null")){
								  td_creat_time.setText("");
							  }else{
								  td_creat_time.setText(TimeUtil.getDescriptionTimeFromTimestamp(Long.valueOf(taskOrderObj.getString("taskTime"))));
							  }
							  
							  // timePoor is treated as seconds (it is multiplied by 1000) and
							  // added to the device clock before subtracting from endTime. For
							  // example, an endTime 125000 ms ahead of the corrected clock gives
							  // countDown 125000; if longToString returns "02:05", countdown
							  // becomes {2, 5}.
							  int timePoor=SharedPreferencesUtils.getInteger(TaskDatilsActivity.this, "timePoor",0);//时间差
							  long endTime	=taskOrderObj.getLong("endTime");
							  long countDown = endTime-(System.currentTimeMillis()+timePoor*1000);
							  String countDownTime= TimeUtil.longToString(countDown, "mm:ss");
					        	  countDownByte = countDownTime.split("\\:");
								  countdown[0]=Integer.valueOf(countDownByte[0]);//主界委托订单页面的倒计时
								  countdown[1]=Integer.valueOf(countDownByte[1]);
								  Log.i("********",countdown[0]+"       "+countdown[1]);
							  td_time_minute.setText(countDownTime);
							  td_time_minute.setTimes(countdown);
							  // The timer starts only when it is not already running; otherwise
							  // setTimes alone resets it.
							  if (!td_time_minute.isRun()){
						            //开始倒计时
								  td_time_minute.beginRun();
						        }
							//地址
							  String positionTo = taskOrderObj.getString("positionTo");
							  // positionTo is '|'-separated, with longitude at index 1 and
							  // latitude at index 2. For "name|116.4|39.9|..." lng is "116.4" and
							  // lat is "39.9". With fewer than three fields the split throws into
							  // the catch.
							  lng=taskOrderObj.getString("positionTo").split("\\|")[1];
							  lat=taskOrderObj.getString("positionTo").split("\\|")[2];
								td_end_address.setText(Send2ImServerUtils.parseString(positionTo));
							//图片列表
							  
							  JSONArray tdImgList =dataObj.getJSONArray("imageList");
							//接单列表
							JSONArray orderList = dataObj.getJSONArray("orderList");
							//视频列表
							JSONArray videoList= dataObj.getJSONArray("videoList");
							//createBy用户Id
							Integer createBy =Integer.valueOf(taskOrderObj.getString("createBy"));
							//状态
							int status=taskOrderObj.getInt("status");
							int otherStaus=taskOrderObj.getInt("statusOther");
							// The list is replaced, not appended to, so each load shows only the
							// current order's images.
							imgList=new ArrayList<String>();
							//处理图片列表
							if(tdImgList.length()>0){
								for( int il =0;il<tdImgList.length();il++){
									//解析图片地址
									 String imgUrl =tdImgList.getJSONObject(il).getString("fileUrl");
									 imgList.add(imgUrl);
								}
							}
							//处理视频列表
							if(videoList.length()>0){
								for( int il =0;il<videoList.length();il++){
									//解析语音地址
									 String videoUrl =videoList.getJSONObject(il).getString("fileUrl");
									 vioceName=videoUrl;
								}
							}
							//判断是否可以抢单
							if(status == 10){
								if(otherStaus == 1){
					        		mGrab.setBackgroundResource(R.drawable.buttom_btn_gray);
									mGrab.setClickable(false);
					        	}else{
					        		mGrab.setBackgroundResource(R.drawable.buttom_but_bg);
									mGrab.setClickable(true);
					        	}
							}else if(status > 10){
								//不可以抢单
								//隐藏倒计时
								td_timeTask.setVisibility(View.GONE);
								//隐藏聊天
								chat_and_sing.setVisibility(View.GONE);
								//显示别人的任务提示
								other_prompt.setVisibility(View.VISIBLE);
								//隐藏抢单列表
								td_grab_single.setVisibility(View.GONE);
							}else{
								mGrab.setBackgroundResource(R.drawable.buttom_but_bg);
								mGrab.setClickable(true);
							}
							grabOrderList=new ArrayList<GrabOrderBean>();
							//接单处理
							StringBuffer uids = new StringBuffer();
							// This loop runs after the status check, so finding the current user
							// among the takers greys out the button even where the status had
							// enabled it.
							if(orderList.length()>0){
								 for(int ol =0;ol<orderList.length();ol++){
									 //解析接单列表
									 GrabOrderBean grabOrder =new GrabOrderBean();
									 // Every field is read with getString; a missing key throws
									 // and abandons the rest of the load through the catch.
									 grabOrder.userId=orderList.getJSONObject(ol).getString("getBy");
									 grabOrder.getOrderId=orderList.getJSONObject(ol).getString("getOrderId");
									 grabOrder.orderId=orderList.getJSONObject(ol).getString("orderId");
									 grabOrder.getDesc=orderList.getJSONObject(ol).getString("getDesc");
									//拿id 去请求个人信息 并加入订单
									 grabOrderList.add(grabOrder);
									 
									 // Compared with the in-memory SharedApplication.uid, not the
									 // uid field read from preferences.
									 if(SharedApplication.uid ==orderList.getJSONObject(ol).getInt("getBy")){
										 //用户已经抢过单
										 mGrab.setBackgroundResource(R.drawable.buttom_btn_gray);
										 mGrab.setClickable(false);
									 }
									 // Ids are joined with '|' and no trailing separator; takers
									 // 7, 9 and 12 give "7|9|12".
									 if(ol <orderList.length()-1){
											  
											  uids.append(grabOrder.userId+"|");//如此拼凑在一起用于个人信息查询接口
										 }else{
											 uids.append(grabOrder.userId);//如此拼凑在一起用于个人信息查询接口
										 }
								  }
								 //去 查询个人的信息
								 getBaseProfile(uids.toString());
							}else{
								  
							  // With no takers, the chained profile and grade requests never
							  // start, so the progress dialog is closed here.
							  ProgressDialogUtil.stopProgressDialog();
								}
							
							//处理文字 是否有声音
							String orderTitle=taskOrderObj.getString("orderTitle");
							// Six branches choose the layout from three facts: whether a voice
							// file exists, whether the title is non-empty and whether there are
							// images. The second branch ignores the title. With no voice, no title
							// and no images, no branch matches and the layout keeps its defaults.
							if(vioceName!=null&&orderTitle.length()>0&&imgList.size()>0){
								//有语音
								 fd_novoice_content.setVisibility(View.GONE);
								 task_content.setVisibility(View.VISIBLE);
								 task_content.setText(orderTitle);
								 td_sound.setVisibility(View.VISIBLE);
								 td_vioce_time.setVisibility(View.VISIBLE);
								 // The voice length label is the text after the last '_' up to the
								 // first '.'; "rec_ab_15.amr" shows "15".
								 td_vioce_time.setText(vioceName.split("\\_")[vioceName.split("\\_").length-1].split("\\.")[0]);
								 TaskDtailImgAdapter	ImgAdapter =new TaskDtailImgAdapter(TaskDatilsActivity.this,imgList);
									imgGrid.setAdapter(ImgAdapter);
									td_voice_time_symbol.setVisibility(View.VISIBLE);
								}else if(vioceName==null&&imgList.size()>0){
									//显示文件
									fd_novoice_content.setVisibility(View.VISIBLE);
									task_content.setVisibility(View.GONE);
									fd_novoice_content.setText(orderTitle);
									td_sound.setVisibility(View.GONE);
									td_vioce_time.setVisibility(View.GONE);
									 TaskDtailImgAdapter	ImgAdapter =new TaskDtailImgAdapter(TaskDatilsActivity.this,imgList);
										imgGrid.setAdapter(ImgAdapter);
										td_line.setVisibility(View.VISIBLE);
										td_voice_time_symbol.setVisibility(View.GONE);
								}else if(vioceName!=null&&orderTitle.length()<=0&&imgList.size()>0){
									fd_novoice_content.setVisibility(View.GONE);
									task_content.setVisibility(View.GONE);
									td_sound.setVisibility(View.VISIBLE);
									td_vioce_time.setVisibility(View.VISIBLE);
									td_vioce_time.setText(vioceName.split("\\_")[vioceName.split("\\_").length-1].split("\\.")[0]);
									 TaskDtailImgAdapter	ImgAdapter =new TaskDtailImgAdapter(TaskDatilsActivity.this,imgList);
									imgGrid.setAdapter(ImgAdapter);
										td_line.setVisibility(View.VISIBLE);
										td_voice_time_symbol.setVisibility(View.VISIBLE);
								}else if(vioceName!=null&&orderTitle.length()<=0&&imgList.size()<=0){
										fd_novoice_content.setVisibility(View.GONE);
										task_content.setVisibility(View.GONE);
										td_sound.setVisibility(View.VISIBLE);
										td_vioce_time.setVisibility(View.VISIBLE);
										td_vioce_time.setText(vioceName.split("\\_")[vioceName.split("\\_").length-1].split("\\.")[0]);
										imgGrid.setVisibility(View.GONE);
										td_time_line.setVisibility(View.GONE);
										td_voice_time_symbol.setVisibility(View.VISIBLE);
								}else if(vioceName==null&&orderTitle.length()>0&&imgList.size()<=0){
										td_sound.setVisibility(View.GONE);
										td_vioce_time.setVisibility(View.GONE);
										imgGrid.setVisibility(View.GONE);
										td_time_line.setVisibility(View.GONE);
										 fd_novoice_content.setVisibility(View.VISIBLE);
										 task_content.setVisibility(View.GONE);
										 fd_novoice_content.setText(orderTitle);
										 td_voice_time_symbol.setVisibility(View.GONE);
								}else if(vioceName!=null&&orderTitle.length()>0&&imgList.size()<=0){
										fd_novoice_content.setVisibility(View.GONE);
										task_content.setVisibility(View.VISIBLE);
										task_content.setText(orderTitle);
										td_vioce_time.setVisibility(View.VISIBLE);
										td_vioce_time.setText(""+vioceName.split("\\_")[vioceName.split("\\_").length-1].split("\\.")[0]);
										td_time_line.setVisibility(View.GONE);
										td_voice_time_symbol.setVisibility(View.VISIBLE);
								}
							// Created on every successful load with vioceName as it stands, even
							// when that is null; onDestroy stops its playback.
							myTaskRecordListener = new MyTaskRecordListener(vioceName,td_sound);
							td_sound.setOnClickListener(myTaskRecordListener);
							//发布任务的 人 的信息
							getPersonInfo(taskOrderObj.getString("createBy")); 
						  }
					} catch (Exception e) {
						// Any JSON or parsing error in the block ends here with an error toast;
						// views already filled stay on screen.
						e.printStackTrace();
						ProgressDialogUtil.stopProgressDialog();
						IMUtils.showToast(TaskDatilsActivity.this,"获取到的返回信息错误");
					}
				}
			});
	}
	
	//查询个人的信息
	public void getBaseProfile(String customerIds){
		
		  // Reached only from selectDispute with a non-empty '|'-joined id string, and relies on
		  // the sig and uid fields set there.
		  RequestParams params=new RequestParams();
		  if(sig.equals("")){
			  params.addHeader("cookie_sig", "");
			  params.addHeader("cookie_uid", "0");
		  }else{
			  params.addHeader("cookie_sig", sig);
			  params.addHeader("cookie_uid", ""+uid);
		  }
			params.addBodyParameter("uids",customerIds);
			Log.i("customerIds", ""+customerIds);
			HttpUtils_2 utils =new HttpUtils_2();
			  utils.configCurrentHttpCacheExpiry(5000);//请求超过缓存过期时间5s
		        utils.configSoTimeout(10000);//this setting time out 10s
		        utils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.GET_BASE_PROFILE,params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String arg1) {
						  ProgressDialogUtil.stopProgressDialog();
						// A failure whose cause names neither exception, or that has no cause,
						// closes the dialog without any toast.
						Throwable throwable = error.getCause();

						if(throwable!=null){
							   if (throwable.toString().contains("ConnectException")) {  
		                            IMUtils.showToast(TaskDatilsActivity.this, "断网了!");  
		                      } else if (throwable.toString().contains("ConnectTimeoutException")) {  
		                            IMUtils.showToast(TaskDatilsActivity.this, "超时了!");  
		                      }
						}
						
					
					}
					@Override
					public void onSuccess(ResponseInfo<String> result) {
						// The grade ids are rebuilt from the parsed map's values, not from the
						// request string. Only users present in the profile response are queried,
						// in the map's iteration order.
						UserBeanInfolist = TaskParse.getBaseProfile(result.result);
						StringBuilder customerIds= new StringBuilder();
						List<Integer> uilList= new ArrayList<Integer>();
						int i=0;
						for (UserBaseInfoBean userBaseInfo:UserBeanInfolist.values()){
							 	String customerId= String.valueOf(userBaseInfo.uid);
							 	uilList.add(userBaseInfo.uid);
							 	//判断分割用什么
							 	if(i==UserBeanInfolist.size()-1){
							 		customerIds.append(customerId);
							 	}else{
							 		customerIds.append(customerId+"|");
							 	}
							 	i++;
						     }
						//查询用户的等级
						if (customerIds.toString().length()>0){
							 getUserGredeInfo(customerIds.toString());
					    }
					}
		  });
		  
	}
	
	//查询用户的等级
	public void getUserGredeInfo(String customerIds){
		  // Last step of the takers chain; runs only after getBaseProfile succeeds, and closes the
		  // progress dialog on either outcome.
		  RequestParams params=new RequestParams();
		  if(sig.equals("")){
			  params.addHeader("cookie_sig", "");
			  params.addHeader("cookie_uid", "0");
		  }else{
			  params.addHeader("cookie_sig", sig);
			  params.addHeader("cookie_uid", ""+uid);
		  }
			params.addBodyParameter("customerIds",customerIds);
			HttpUtils_2 utils =new HttpUtils_2();
			  utils.configCurrentHttpCacheExpiry(5000);//请求超过缓存过期时间5s
		        utils.configSoTimeout(10000);//this setting time out 10s
		        utils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.SELECT_UID_ARRAY ,params, new RequestCallBack<String>() {	
					@Override
					public void onFailure(HttpException error, String arg1) {
						ProgressDialogUtil.stopProgressDialog();
					  //运用异常
	                    if (null != error.getCause()) {  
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
						 userGrade=TaskParse.getUserGrade(result.result);
						 for(int  task_i=0;task_i<grabOrderList.size();task_i++){
							 // Each taker's id string is parsed to an int to look up both maps; a
							 // taker absent from a map gets null for that part.
							 int UserUid =Integer.valueOf(grabOrderList.get(task_i).userId);
							 grabOrderList.get(task_i).userBeanInfo=UserBeanInfolist.get(UserUid);
							 grabOrderList.get(task_i).userGrade=userGrade.get(UserUid);
						 }
						 // A new adapter replaces any earlier one, so the list shows exactly this
						 // load's takers with their profiles and grades.
						 grabOrderAdapter =new TaskDatilsGetOrderAdapter(TaskDatilsActivity.this,grabOrderList);
						 td_grab_single.setAdapter(grabOrderAdapter);
							}
		        });
	}
	
	
	//抢单的处理
	public void submitGetOrder(String grabTaskDesc){
		// Called from the advantage dialog, which validVerifyInfo opens only when a non-empty sig
		// is stored, so both headers are sent without the anonymous fallback.
		ProgressDialogUtil.startProgressDialog(this);
		sig = SharedPreferencesUtils.getString(this, "sig", "");
		uid = SharedPreferencesUtils.getInteger(this,"uid",0);
		String lat=SharedPreferencesUtils.getString(this,"lat","");
		String lng=SharedPreferencesUtils.getString(this,"lng","");
		String locdistrict=SharedPreferencesUtils.getString(this,"locdistrict","");//地区
		String loccity=SharedPreferencesUtils.getString(this,"loccity","");//城市
		String locprovince=SharedPreferencesUtils.getString(this,"locprovince","");//省份
		String locname=SharedPreferencesUtils.getString(this,"locname","");//地点描述
		String locationAdd=SharedPreferencesUtils.getString(this,"locationAdd","");//详细地址
		RequestParams params =new RequestParams();
		params.addHeader("cookie_sig",sig);
		params.addHeader("cookie_uid", String.valueOf(uid));
		//{orderId：xxx,getBy:xxx,orderType:xxx,getAddress:xxx,{getDesc:xxx}}
		
		String currentPositionStr;
		// The fixed fallback string is used only when both coordinates are empty; with just one
		// empty, the stored values are sent as they are.
		if(lng.equals("")&&lat.equals("")){
			currentPositionStr="北京市朝阳区，和乔大厦|164.434|143.433|北京市|北京市|朝阳区|中国北京北京市朝阳区，和乔大厦";
		}else{
			// getAddress has seven '|'-separated fields: place name, longitude, latitude,
			// province, city, district and full address, the same order as the fallback.
			currentPositionStr=locname+"|"+lng+"|"+lat+"|"+locprovince+"|"+loccity+"|"+locdistrict+"|"+locationAdd;
		}
		params.addBodyParameter("orderId", getIntent().getStringExtra("orderId"));//
		params.addBodyParameter("orderId", getIntent().getStringExtra("orderId"));//
		params.addBodyParameter("getbyId", String.valueOf(uid));//
		params.addBodyParameter("orderType", String.valueOf(1));
		params.addBodyParameter("getAddress",currentPositionStr);//
		params.addBodyParameter("getDesc",grabTaskDesc);//
		
		 HttpUtils_2 utils =new HttpUtils_2();
		  utils.configCurrentHttpCacheExpiry(5000);//请求超过缓存过期时间5s
	        utils.configSoTimeout(10000);//this setting time out 10s
	        utils.send(HttpRequest.HttpMethod.POST,JavaHttpUrl.SUBMIT_GET_ORDER ,params, new RequestCallBack<String>() {	
				@Override
				public void onFailure(HttpException error, String arg1) {
					
						ProgressDialogUtil.stopProgressDialog();
						
					 if (null != error.getCause()) {  
			                Throwable throwable = error.getCause();  
			                if (throwable.toString().contains("ConnectException")) {  
			                    IMUtils.showToast(TaskDatilsActivity.this, "断网了!");  
			                } else if (throwable.toString().contains("ConnectTimeoutException")) {  
			                    IMUtils.showToast(TaskDatilsActivity.this, "超时了!");  
			                }
			            } else {
			            	IMUtils.showToast(TaskDatilsActivity.this, "网络异常！");
			            }
				}

				//接单失败或成功都会有
				@Override
				public void onSuccess(ResponseInfo<String> result) {
					
					  ProgressDialogUtil.stopProgressDialog();
					String resultStr=result.result;
					Log.i("onSuccess",result.result);
					JSONObject resultObj;
					try {
						resultObj = Send2ImServerUtils.JsonStoken(resultStr);
						boolean  resultSuccess =resultObj.getBoolean("success");
						// On success the result screen gets the order id and the current user as
						// getBy, and this screen finishes so Back does not return to the grabbed
						// order.
						if(resultSuccess){
								Intent intent = new Intent(TaskDatilsActivity.this,GrabSingleSuccess.class);
								intent.putExtra("orderId",getIntent().getStringExtra("orderId"));
								intent.putExtra("getBy", String.valueOf(SharedApplication.uid));
								startActivity(intent);
								finish();
								IMUtils.showToast(TaskDatilsActivity.this,"抢单成功");
							}else{
								String msg=resultObj.getString("msg");
								IMUtils.showToast(TaskDatilsActivity.this,msg);
								// Routing to the failure screen depends on the exact server
								// message text; any other message only appears as a toast.
								if(msg.equals("对不起，该任务单抢单数量已达上限，请重新选择任务单!")){
									intent = new Intent(TaskDatilsActivity.this,GrabFaileActivity.class);
									startActivity(intent);
								}else if(msg.equals("对不起，该任务单已选定执行人，请重新选择任务单！")){
									intent = new Intent(TaskDatilsActivity.this,GrabFaileActivity.class);
									startActivity(intent);
								}
							}
					} catch (Exception e) {
						// Parse errors here are only printed; the user sees no toast.
						e.printStackTrace();
					}
				  }
		  });
	}
	
	/**
	 * 抢单前进行信息校验
	 */
	 private void validVerifyInfo() {
		 // sig is read again from preferences. With none stored, the login screen opens and this
		 // screen finishes, instead of showing the login dialog.
		 sig = SharedPreferencesUtils.getString(this, "sig", "");
		 if(sig.equals("")){
			 intent = new Intent(TaskDatilsActivity.this,LoginActivity.class);
			 startActivity(intent);
			 finish();
		 }else{
				uid = SharedPreferencesUtils.getInteger(this, "uid", 0);
				RequestParams params =new RequestParams();
				params.addHeader("cookie_sig",sig);
				params.addHeader("cookie_uid", String.valueOf(uid));
			    params.addBodyParameter("customerId",String.valueOf(uid));//
			    HttpUtils_2 utils = new HttpUtils_2();
				utils.configCurrentHttpCacheExpiry(5000);// 请求超过缓存过期时间5s
				utils.configSoTimeout(10000);// this setting time out 10s
				utils.send(HttpRequest.HttpMethod.POST,JavaHttpUrl.VALID_VERIFY_INFO, params,new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException error,String arg1) {
								  if (null != error.getCause()) {  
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
								JSONObject resultObj;
								try {
									resultObj = Send2ImServerUtils.JsonStoken(resultStr);
									boolean resultSuccess = resultObj.getBoolean("success");
									if (resultSuccess) {
										// The two confirmation flags decide the next step: the
										// advantage dialog leads on to submitGetOrder, while
										// indentifyDialog(1) only offers to go and certify,
										// showing its payment-account text because 1 is not 4.
										JSONObject dataObj = resultObj.getJSONObject("data");
										String isAlipayConfirmed = dataObj.getString("isAlipayConfirmed");
										String isWeixinConfirmed = dataObj.getString("isWeixinConfirmed");
										// "1" 为未绑定：支付宝或微信有一个已绑定时显示增加任务优势对话框
										if (!(isAlipayConfirmed.equals("1"))|| !(isWeixinConfirmed.equals("1"))) {
											addAdvantageDialog();
										} else {
											indentifyDialog(1);
										}
	
									} else {
										// A response with success false only shows the generic
										// error toast; no dialog opens.
										IMUtils.showToast(getApplicationContext(),"获取到的返回信息错误");
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
	
							}
						  });
			   }
		    }
		   //更新任务单的浏览量
		   private void updateTaskOrderWallBrowserCount(String orderId){
			   // Reads the sig field, so it must run after selectDispute has assigned it; a
			   // failure only shows a toast.
			   RequestParams params=new RequestParams();
			   if(sig.equals("")){
				   params.addHeader("cookie_sig","");
				   params.addHeader("cookie_uid", "0");
			   }else{
				   params.addHeader("cookie_sig",sig);
				   params.addHeader("cookie_uid", ""+uid);
			   }
			   params.addBodyParameter("orderId",orderId);
			   HttpUtils_2 utils =new HttpUtils_2();
			  utils.configCurrentHttpCacheExpiry(5000);
		      utils.configSoTimeout(10000);
		      utils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.UPDATE_TASK_ORDER_WALL_BROWSER_COUNT,params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String arg1) {
					  if (null != error.getCause()) {  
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
						
					}
		      });
		   }
		
		@Override
		protected void onDestroy() {
			// Stops the progress dialog, the countdown and any voice playback so that none of them
			// outlive the activity.
			ProgressDialogUtil.stopProgressDialog();
			td_time_minute.stopRun();//结束倒计时
			if(myTaskRecordListener!= null)
				myTaskRecordListener.stopPlayRecord();
			super.onDestroy();
		}
	
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			switch(parent.getId()){
				case R.id.td_imggrid:
					//全屏查看图片
					Dialog dialog=new Dialog(TaskDatilsActivity.this,R.style.full_dialog);
					MineInfoDialogAdapter mpageradapter=new MineInfoDialogAdapter(TaskDatilsActivity.this,imgList,dialog);
					View mview=View.inflate(TaskDatilsActivity.this, R.layout.dialog_showpic, null);
					ViewPager mvpPic=(ViewPager)mview.findViewById(R.id.vp_showpic);
					//隐藏删除按钮
					Button delpic=(Button)mview.findViewById(R.id.bt_delpic);
					delpic.setVisibility(View.GONE);
					mvpPic.setAdapter(mpageradapter);
					mvpPic.setCurrentItem(position);
					dialog.setContentView(mview);
					dialog.show();
					break;
			
			}
		}
		//获取个人信息
		public void getPersonInfo(String creatBy){
			// Unlike the other requests, the headers use the in-memory SharedApplication sig and
			// uid; the progress dialog is closed on both outcomes.
			HttpUtils_2 utils =new HttpUtils_2();
			utils.configSoTimeout(10000);//this setting time out 10s
			utils.configCurrentHttpCacheExpiry(5000);//请求超过缓存过期时间5s
			RequestParams params =new RequestParams();
			params.addHeader("cookie_sig",SharedApplication.sig);
			params.addHeader("cookie_uid",SharedApplication.uid+"");
			params.addBodyParameter("uid", creatBy);
			utils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.GETUSER_INFO, params, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException error, String arg1) {
					 //隐藏对话框
					 ProgressDialogUtil.stopProgressDialog();
					 //运用异常
	                    if (null != error.getCause()) {  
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
					//隐藏对话框
					ProgressDialogUtil.stopProgressDialog();
					// 赋值
					userBean = new UserBaseInfoBean();
					JSONObject obj;
					try {
						obj = new JSONObject(result.result);
						JSONObject personObj = obj.getJSONObject("data");
						// Fields are copied from the data object one by one; a missing key throws
						// and skips the name and avatar updates below.
						userBean.uid = personObj.getInt("uid");
						userBean.nickName = personObj.getString("nickName");
						userBean.avatarUri = personObj.getString("avatarUri");
						userBean.gen = personObj.getInt("gen");
						userBean.age = personObj.getInt("age");
						userBean.birthdayYear = personObj.getInt("birthdayYear");
						userBean.birthdayMonth = personObj.getInt("birthdayMonth");
						userBean.birthdayDay=personObj.getInt("birthdayDay");
						userBean.countryCode=personObj.getString("countryCode");
						userBean.city=personObj.getString("city");
						userBean.district=personObj.getString("district");
						userBean.modifiedSeq=personObj.getInt("modifiedSeq");
						//给控件赋值
						td_name.setText(personObj.getString("nickName"));//姓名
						BitmapUtils	 utils =new BitmapUtils(SharedApplication.mContext);
						 utils.configDefaultLoadFailedImage(R.drawable.default_img);
						 utils.configDefaultLoadingImage(R.drawable.default_img);
						 // The avatar loads through BitmapUtils, showing default_img while loading
						 // and on failure.
						 utils.display(td_uimg,RegLogUtils.getScalingImgUrl(personObj.getString("avatarUri"),"@30p"));
						 
					} catch (Exception e) {
						e.printStackTrace();
					}
				  }
			});
		}
		
		@Override
		protected void onNewIntent(Intent intent) {
			super.onNewIntent(intent);
			String uid =getIntent().getStringExtra("orderId");
			String	intentUid=intent.getStringExtra("orderId");
			 IMUtils.showToast(TaskDatilsActivity.this,intentUid);
		}
		//增加任务优势
		private void addAdvantageDialog(){
			// Asks for an optional description before grabbing; its confirm button sends the text
			// through submitGetOrder.
			dialogView	=LayoutInflater.from(TaskDatilsActivity.this).inflate(R.layout.taskdatails_grab_advantage_dialog, null);
			dialog = new AlertDialog.Builder(this).create();
			// show() comes before replacing the window content, because showing an AlertDialog
			// installs its own layout.
			dialog.show();
			dialog.getWindow().setContentView(dialogView);
			dialog.setCanceledOnTouchOutside(false);
			 //该参数是按比例缩小或增大
	        int width = getWindowManager().getDefaultDisplay().getWidth();
	        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
	        // The width is five sixths of the screen: a 1080 px display gives 1080 - 180 = 900.
	        params.width = width-width/6;
	        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
	        params.gravity=Gravity.CENTER;
	        dialog.getWindow().setAttributes(params);
	        // Clearing FLAG_ALT_FOCUSABLE_IM lets the EditText inside this dialog bring up the
	        // soft keyboard.
	        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
	        ImageView dialog_cancel=(ImageView) dialog.findViewById(R.id.dialog_cancel);
	        dialog_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					dialog.dismiss();
				}
			});
			        
			final EditText grab_task_desc=(EditText) dialog.findViewById(R.id.grab_task_desc);//抢单描述
			final TextView grab_task_desc_num=(TextView) dialog.findViewById(R.id.grab_task_desc_num);//抢单描述的个数
	         //监听
			grab_task_desc.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
	
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}
				@Override
				public void afterTextChanged(Editable s) {
					// After every edit, the counter shows the value calculatePlaces2 returns for
					// the whole text.
					grab_task_desc_num.setText(String.valueOf(RegLogUtils.calculatePlaces2(grab_task_desc.getText().toString())));
				}
			});
			
			Button task_do=(Button) dialog.findViewById(R.id.task_do);//确定抢单
			task_do.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
	
					// 抢单处理
					submitGetOrder(grab_task_desc.getText().toString());
					dialog.dismiss();
				}
			});
		}
		/**
		 * Certification prompt. idCardResult 4 shows the identity-review text with the title
		 * hidden; any other value shows the payment-account text with the title shown. The confirm
		 * button opens MyIdentificationAllActivity without dismissing the dialog.
		 */
		public void indentifyDialog(final int idCardResult){
	
			authenticationDialog	=LayoutInflater.from(this).inflate(R.layout.taskdatails_grab_authentication_dialog, null);
			dialog = new AlertDialog.Builder(this).create();
			dialog.show();
			dialog.getWindow().setContentView(authenticationDialog);
			dialog.setCanceledOnTouchOutside(false);
	        int width = getWindowManager().getDefaultDisplay().getWidth();
	        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
	        params.width = width-width/6;
	        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
	        params.gravity=Gravity.CENTER;
	        dialog.getWindow().setAttributes(params);
	        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
	        ImageView dialog_cancel=(ImageView) dialog.findViewById(R.id.dialog_cancel);
	        TextView grab_task_prompt=(TextView) dialog.findViewById(R.id.grab_task_prompt);
	        TextView dialog_title=(TextView) dialog.findViewById(R.id.dialog_title);
	        if(idCardResult==4){
	        	grab_task_prompt.setText("您的身份信息审核未通过，要通过认证才能接单哦~");
	        	dialog_title.setVisibility(View.GONE);
	        }else{
	        	grab_task_prompt.setText("何方隐士？您还未认证收款账户，尚且不能接单啊！~ ");
	        	dialog_title.setVisibility(View.VISIBLE);
	        }
	        dialog_cancel.setOnClickListener(new View.OnClickListener() { 
				@Override
				public void onClick(View arg0) {
						dialog.dismiss();
				}
			});
	        
			Button task_do=(Button) dialog.findViewById(R.id.task_do);//去认证
			task_do.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
						intent = new Intent(TaskDatilsActivity.this, MyIdentificationAllActivity.class);
						startActivity(intent);
				}
			});
		}
		//确定登录对话框
		public void ensureLogInDialog() {
			//获取布局文件
			loginDialogView=LayoutInflater.from(this).inflate(R.layout.dialog_ensurelogin, null);
			// Login prompt shown when chat or grab is tapped without an in-memory sig.
			loginDialog = new AlertDialog.Builder(this).create();
			loginDialog.show();
			loginDialog.getWindow().setContentView(loginDialogView);
			//能取消
			loginDialog.setCanceledOnTouchOutside(true);
			//该参数是按比例缩小或增大
	        int width = getWindowManager().getDefaultDisplay().getWidth();
	        WindowManager.LayoutParams params = loginDialog.getWindow().getAttributes();
	        params.width = width-width/6;
	        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
	        params.gravity= Gravity.CENTER;
	        loginDialog.getWindow().setAttributes(params);
	        //根据id在布局中找到控件对象
	        btn_canceltask=(Button)loginDialog.findViewById(R.id.btn_canceltask);
	        btn_nocancel=(Button)loginDialog.findViewById(R.id.btn_nocancel);
	        tv_cancletasktext=(TextView)loginDialog.findViewById(R.id.tv_cancletasktext);
	        tv_canceltasktip=(TextView)loginDialog.findViewById(R.id.tv_canceltasktip);
	        // The texts set here decide the buttons' roles: btn_canceltask becomes the cancel
	        // button and btn_nocancel the login button.
	        tv_canceltasktip.setText("赶快登录开启新世界的大门吧");
	        btn_canceltask.setText("取消");
	        btn_nocancel.setText("去登录");
	        btn_canceltask.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					loginDialog.dismiss();
				}
			});
	        btn_nocancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					loginDialog.dismiss();
					//跳入登录界面
					intent = new Intent(TaskDatilsActivity.this, LoginActivity.class);
					startActivity(intent);
					
				}
			});
	        // These last calls override the earlier setCanceledOnTouchOutside(true), so neither
	        // the back key nor an outside touch closes the prompt; only its two buttons do.
	        loginDialog.setCancelable(false);
	        loginDialog.setCanceledOnTouchOutside(false);
	        
		}
		
}
