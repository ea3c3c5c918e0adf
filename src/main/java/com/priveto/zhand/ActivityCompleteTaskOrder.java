/*
 * Shows a task order the user published and lets them confirm that it is complete. `selectDispute`
 * posts the order id from the launching intent, then fills the title, time, address, total, images
 * and voice attachment from the response. It also starts `getBaseProfile` for the taker, whose
 * success then starts `getUserGredeInfo` for the level and phone number. Confirming runs
 * `manualCompleteTaskOrder`, which on success opens the evaluation screen and finishes. The
 * right-bar popup either opens the cancel dialog or requests the customer-service phone, depending
 * on the status the load stored. Fields such as `sig`, `uid`, `getBy`, `status`, `imgList` and
 * `mm` are written by these async callbacks and read by later clicks, so they reflect the latest
 * response.
 */
package com.priveto.zhand;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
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
import com.priveto.utils.MyApplication;
import com.priveto.utils.MyCommonUtils;
import com.priveto.utils.RegLogUtils;
import com.priveto.utils.Send2ImServerUtils;
import com.priveto.utils.SharedApplication;
import com.priveto.utils.SharedPreferencesUtils;
import com.priveto.utils.TaskReleaseDetailUtils;
import com.priveto.utils.TimeUtil;
import com.priveto.zhand.util.ProgressDialogUtil;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the click listener for the buttons and icons and as the item-click listener for the
 * image grid; both callbacks dispatch on the view id.
 */
public class ActivityCompleteTaskOrder extends BaseActivity implements OnClickListener, OnItemClickListener{
	private ImageView iv_callto,iv_closedialog,iv_tochat,iv_headimg,iv_progressstep,iv_myvoice,tv_seximg;//姓别
	private TextView tv_nickname,tv_tasktitle,tv_level,tv_age,tv_status;
	private TextView tv_totalmoney,tv_myvoicetime,tv_thetime,tv_textview1,tv_theaddress,tv_canceltasktip;
	private TextView tv_firstdec,tv_seconddec,tv_thirddec;
	private GridView td_imggrid;
	private RelativeLayout rl_releaserightbar,rl_countdown;
	private LinearLayout mReturn;
	private TextView mTitle;
	private Dialog dialog;
	private Button btn_ensure,btn_canceltask,btn_nocancel,btn_completetask;
	private UserBaseInfoBean userBean;
	/**
	 * Keyed by integer customer id; filled from the grade response by `TaskParse.getUserGrade` and
	 * only read there to pick the taker's phone.
	 */
	private Map<Integer, UserGradeBean> userGrade;
	/**
	 * Rebuilt on every successful order load with the URLs of attachments whose filetype is 1; the
	 * grid adapter and the full-screen pager in `onItemClick` both read this list.
	 */
	private List<String> imgList;//图片数组
	/**
	 * Rebuilt on each successful load from the response's orderList, one bean per entry, in
	 * response order.
	 */
	private List<GrabOrderBean> grabOrderList;//抢单列表数据
	private PullToRefreshScrollView activity_completetaskorder_scroll;

	// 获取本地保存的用户uid、登录标识sig
	private String sig;
	/**
	 * `sig` and `uid` are re-read from SharedPreferences in `selectDispute` and
	 * `manualCompleteTaskOrder`; `getCustomerServicePhone` and `cancelTaskOrderBeforePay` send
	 * whatever the latest such read left here.
	 */
	private int uid;
	private View dialogView;
	/**
	 * `grabPhone` is set only when the grade response has an entry for the taker. `vioceName`
	 * keeps its value across reloads, because the order load assigns it but never clears it.
	 */
	private String grabPhone,vioceName,FileName;//vioceName录音名、FileName录音文件路径名
	private MediaPlayer mPlayer = null;
	private Intent intent;
	/**
	 * `status` comes from the loaded order. 40 and 50 keep this screen; 50 also switches the popup
	 * to the customer-service action.
	 */
	private int status,flag,orderType,statusOther;//订单状态
	/**
	 * Created only at the end of a successful order load, so it is null before then; every use
	 * checks for null first.
	 */
	private MyTaskRecordListener mm;
	/**
	 * `getBy` is the taker's uid as a string from the order. The chat path converts it with
	 * `Integer.valueOf`, so it must be numeric there.
	 */
	private String getBy, orderId,createBy,ownerType;
	private double rewardAmount, serviceAmount;// 奖赏金额、服务费

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// `init` must run before `setData` and `registerListener` because both use the views it
		// finds. `selectDispute` runs last and only starts an async request.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_completetaskorder);
		MyApplication.getInstance().addActivity(this);
		init();//初始化控件
		setData();//设置数据
		registerListener();//注册监听
		selectDispute();//获取订单信息
	}

	private void init() {
		mReturn = (LinearLayout)findViewById(R.id.r_return);
		tv_firstdec = (TextView)findViewById(R.id.tv_firstdec);
		tv_seconddec= (TextView)findViewById(R.id.tv_seconddec);
		tv_thirddec = (TextView)findViewById(R.id.tv_thirddec);
		btn_ensure = (Button)findViewById(R.id.btn_ensure);
		iv_progressstep = (ImageView)findViewById(R.id.iv_progressstep);
		rl_releaserightbar =(RelativeLayout)findViewById(R.id.rl_releaserightbar);
		tv_tasktitle = (TextView)findViewById(R.id.tv_tasktitle);
		tv_thetime = (TextView)findViewById(R.id.tv_thetime);
		tv_theaddress =(TextView)findViewById(R.id.tv_theaddress);
		tv_totalmoney = (TextView)findViewById(R.id.tv_totalmoney);
		td_imggrid = (GridView)findViewById(R.id.td_imggrid);
		iv_myvoice = (ImageView)findViewById(R.id.iv_myvoice);
		tv_myvoicetime = (TextView)findViewById(R.id.tv_myvoicetime);
		tv_textview1 = (TextView)findViewById(R.id.tv_textview1);
		tv_nickname = (TextView)findViewById(R.id.tv_nickname);
		iv_headimg = (ImageView)findViewById(R.id.iv_headimg);
		iv_callto = (ImageView)findViewById(R.id.iv_callto);
		rl_countdown = (RelativeLayout)findViewById(R.id.rl_countdown);
		iv_tochat = (ImageView)findViewById(R.id.iv_tochat);
		tv_status = (TextView)findViewById(R.id.tv_status);//订单状态
		tv_level = (TextView)findViewById(R.id.tv_level);//订单等级
		tv_age =(TextView)findViewById(R.id.tv_age);//年龄
		tv_seximg = (ImageView)findViewById(R.id.tv_seximg);
		mTitle = (TextView)findViewById(R.id.title);
		// Fixed title; this screen is always the publisher's own task view.
		mTitle.setText("我发布的任务");
		activity_completetaskorder_scroll=(PullToRefreshScrollView) findViewById(R.id.activity_completetaskorder_scroll);
	}
	//撤销任务初始化按钮点击
	private void cancelTaskInit(){
		// Looks the views up in the dialog window, so it works only after `cancelTaskDialog` has
		// set the dialog's content view.
		iv_closedialog = (ImageView) dialog.findViewById(R.id.iv_closedialog);
		btn_canceltask = (Button) dialog.findViewById(R.id.btn_canceltask);
		btn_nocancel = (Button)dialog.findViewById(R.id.btn_nocancel);
	}
	private void setData() {
		tv_firstdec.setTextColor(getResources().getColor(R.color.font_zong));
		tv_seconddec.setTextColor(getResources().getColor(R.color.font_zong));
		tv_thirddec.setTextColor(getResources().getColor(R.color.font_zong));
		// Fixes the progress indicator at the third step and hides the countdown, whatever status
		// the order later reports.
		iv_progressstep.setImageResource(R.drawable.thirdstep);
		rl_countdown.setVisibility(View.GONE);
	}
	private void registerListener() {
		btn_ensure.setOnClickListener(this);
		rl_releaserightbar.setOnClickListener(this);
		mReturn.setOnClickListener(this);
		iv_callto.setOnClickListener(this);
		iv_tochat.setOnClickListener(this);
		iv_headimg.setOnClickListener(this);
		td_imggrid.setOnItemClickListener(this);
		//刷新订单信息
		activity_completetaskorder_scroll.setOnRefreshListener(new OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                selectDispute();
            }
        });
	}
	@Override
	public void onClick(View v) {
		// Every branch except back first stops any voice playback through `mm`, so audio does not
		// keep playing over the next screen or dialog.
		switch(v.getId()){
		case R.id.r_return://回退
			finish();
			break;
		case R.id.rl_releaserightbar://弹出右键
			if(mm != null){
				mm.stopPlayRecord();
			}
			showPopupWindow();
			break;
		case R.id.iv_callto://呼叫电话
			if(mm != null){
				mm.stopPlayRecord();
			}
			// The number arrives only after the profile and grade requests finish. Until then a
			// tap does nothing.
			if (TextUtils.isEmpty(grabPhone)) {
				break;
			}
			// `ACTION_DIAL` only opens the dialer with the number filled in. The user still has to
			// place the call.
			this.intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+grabPhone));
			startActivity(intent);
			break;
		case R.id.iv_tochat://去聊天
			if(mm != null){
				mm.stopPlayRecord();
			}
			if (TextUtils.isEmpty(getBy)) {
				break;
			}
			// `getBy` must be numeric here, since `Integer.valueOf` would throw on anything else.
			String tableName = MyCommonUtils.getC2cMsgTableName(getBy);
			// 先判断buddyList表中是否存在该uid
			boolean queryUidIsExist = SharedApplication.getDao().queryUidIsExist(
					GlobalValue.BUDDY_UID_LIST, Integer.valueOf(getBy)
					.intValue());
			// If the taker is not in the buddy list, the profile bean from `getBaseProfile` is
			// stored. `userBean` is still null if that request has not succeeded yet.
			if (!queryUidIsExist) {
				SharedApplication.getDao().updateUidData(
						GlobalValue.PERSONAL_PROFILE_INFO, userBean);
			}
			// 先判断消息表中是否存在与该人聊天记录的表
			boolean flag = SharedApplication.getDao().tabbleIsExist(tableName);
			// Both branches start `ChatActivity` with the same uid and table name. The only
			// difference is that a missing message table is created first.
			if (!flag) {
				// 在数据库中创建消息表
				SharedApplication.getDao().creatTable(tableName);
				intent = new Intent(this, ChatActivity.class);
				intent.putExtra("uid", String.valueOf(getBy));
				intent.putExtra("tableName", tableName);
				startActivity(intent);
			} else {
				intent = new Intent(this, ChatActivity.class);
				intent.putExtra("uid", String.valueOf(getBy));
				intent.putExtra("tableName", tableName);
				startActivity(intent);
			}
			break;
		case R.id.iv_headimg://跳转到个人信息
			if(mm != null){
				mm.stopPlayRecord();
			}
			System.out.println("点击了头像");
			// The name passed on is whatever the nickname view shows, which the profile callback
			// sets.
			intent = new Intent(this,FriendDataActivity.class);
			intent.putExtra("uid", getBy);
			intent.putExtra("uName", tv_nickname.getText().toString());
			startActivity(intent);
			break;
		case R.id.btn_ensure://点击确认完成				
			// Opens the confirmation dialog before stopping playback. The completion request
			// itself is sent only from that dialog's button.
			complateTaskDialog(); 
			if(mm != null){
				mm.stopPlayRecord();
			}
			break;
		}
	}
	//右键按消息 调用提示框
	public void showPopupWindow(){
		// Builds a fresh popup on every tap, so the label always matches the current `status`.
		View contentview = ((LayoutInflater)this.getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_taskrightclick, null);
		contentview.setFocusable(true);
		contentview.setFocusableInTouchMode(true);
		final PopupWindow popupWindow = new PopupWindow(contentview,LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// 触摸外面消失
		popupWindow.setOutsideTouchable(true);
		// 触摸菜单时消失
		popupWindow.getContentView().setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				popupWindow.dismiss();
				return true;
			}
		});
		TextView tv_dectext = (TextView)contentview.findViewById(R.id.tv_dectext);
		ImageView iv_decpic = (ImageView)contentview.findViewById(R.id.iv_decpic);
		// Only status 50 replaces the label and icon. For any other status, the layout's default
		// text and icon remain.
		if(this.status != 40){
			if(this.status == 50){
				tv_dectext.setText("申请客服");
				iv_decpic.setBackgroundDrawable(getResources().getDrawable(R.drawable.shenqingkefu));
			}
		}
        RelativeLayout rl_rightclickblock = (RelativeLayout)contentview.findViewById(R.id.rl_rightclickblock);
		rl_rightclickblock.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
					popupWindow.dismiss();
					// Like the label, the action follows the status loaded from the server.
					if(ActivityCompleteTaskOrder.this.status == 50){
						getCustomerServicePhone();
					}else{
						cancelTaskDialog();//撤销订单弹框
					}
			}
		});
		// Anchored directly below the right-bar view that opened it.
		popupWindow.showAsDropDown(findViewById(R.id.rl_releaserightbar));
	}
	//获取用户等级信息
	public void getUserGredeInfo(final String customerIds) {
		RequestParams params = new RequestParams();
		// Uses the global `SharedApplication` credentials, unlike the other requests, which use
		// the fields read from preferences.
		if (SharedApplication.sig.equals("")) {//未登陆
			params.addHeader("cookie_sig", "");
			params.addHeader("cookie_uid", "" + 0);
		} else {//已登陆
			params.addHeader("cookie_sig", SharedApplication.sig);
			params.addHeader("cookie_uid", "" + SharedApplication.uid);
		}
		params.addBodyParameter("customerIds", customerIds);
		HttpUtils_2 utils = new HttpUtils_2();
		// Responses are cached for 5 s (`1000 * 5` ms), and the socket times out after 10 s.
		utils.configCurrentHttpCacheExpiry(1000 * 5);
		utils.configSoTimeout(10*1000);//设置超时
		utils.send(HttpMethod.POST, 
					JavaHttpUrl.SELECT_UID_ARRAY,
					params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String arg1) {
						ProgressDialogUtil.stopProgressDialog();
						// A connect failure or timeout shows its own toast. A failure without a
						// cause shows the generic network message. Any other cause shows nothing.
						if(error.getCause() != null){
							Throwable cause = error.getCause();
							if (cause.toString().contains("ConnectException")) {
								IMUtils.showToast(SharedApplication.mContext, "断网了!");
							}else if(cause.toString().contains("ConnectTimeoutException")){
								IMUtils.showToast(SharedApplication.mContext, "超时了!");
							}
							}else{
								IMUtils.showToast(SharedApplication.mContext, "连接失败，请检查网络");
							}
					}
					@Override
					public void onSuccess(ResponseInfo<String> result) {
						String resultStr = result.result;
						try {
							JSONObject resultObj = Send2ImServerUtils.JsonStoken(resultStr);
							boolean resultSuccess = resultObj.getBoolean("success");
							// Only the first element of data is read, so the level shown is for
							// the first customer in the response.
							if (resultSuccess) {
								JSONArray dataArray = resultObj.getJSONArray("data");
								JSONObject dataObj = dataArray.getJSONObject(0);
								JSONObject customerAttachObj = dataObj.getJSONObject("customerAttach");
								tv_level.setText(customerAttachObj.getString("grade"));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						ProgressDialogUtil.stopProgressDialog();
						Log.i("result", result.result);
						// This runs outside the try. customerIds must be a single numeric id; with
						// no entry for it, grabPhone stays unset.
						userGrade = TaskParse.getUserGrade(result.result);
						UserGradeBean grade = userGrade.get(Integer.valueOf(customerIds));
						if (grade != null) {
							grabPhone = grade.mobileNo;
						}
					}
				});
	}
	
	//撤销任务dialog
	public void cancelTaskDialog(){
		// A new dialog and view are built on each call and stored in the shared `dialog` field,
		// replacing any earlier one.
		dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_releasecanceltask, null);
		dialog = new AlertDialog.Builder(this).create();
		// `show()` comes first so the AlertDialog installs its own layout, which `setContentView`
		// on the window then replaces with the custom view.
		dialog.show();
		dialog.getWindow().setContentView(dialogView);
		dialog.setCanceledOnTouchOutside(true);
		int width = getWindowManager().getDefaultDisplay().getWidth();
		LayoutParams params = dialog.getWindow().getAttributes();
		// Sizes the dialog to five sixths of the screen width with integer division; for example,
		// 1080 px gives 1080 - 180 = 900 px.
		params.width = width - width/6;
		params.height = LayoutParams.WRAP_CONTENT;
		params.gravity = Gravity.CENTER;
		dialog.getWindow().setAttributes(params);
	    cancelTaskInit();
		// The layout's cancel button is repurposed to call customer service, and its keep button
		// to contact the taker.
		btn_canceltask.setText("呼叫客服");
		btn_nocancel.setText("联系对方");
		tv_canceltasktip= (TextView)dialog.findViewById(R.id.tv_canceltasktip);
		tv_canceltasktip.setText("任务正在进行中呢，与对方沟通后才能向客服申请取消哦！");
		iv_closedialog.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		// The phone request is async. The dialog closes at once, and the call starts later from
		// the callback.
		btn_canceltask.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				getCustomerServicePhone();
				dialog.dismiss();
			}
		});
		btn_nocancel.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				// When `getBy` is empty this does nothing, and the dialog stays open.
				if (!TextUtils.isEmpty(getBy)) {
					String tableName = MyCommonUtils.getC2cMsgTableName(getBy);
					// 先判断buddyList表中是否存在该uid
					boolean queryUidIsExist = SharedApplication.getDao().queryUidIsExist(
							GlobalValue.BUDDY_UID_LIST, Integer.valueOf(getBy)
							.intValue());
					if (!queryUidIsExist) {
						SharedApplication.getDao().updateUidData(
								GlobalValue.PERSONAL_PROFILE_INFO, userBean);
					}
					// 先判断消息表中是否存在与该人聊天记录的表
					boolean flag = SharedApplication.getDao().tabbleIsExist(tableName);
					if (!flag) {
						// 在数据库中创建消息表
						SharedApplication.getDao().creatTable(tableName);
						intent = new Intent(ActivityCompleteTaskOrder.this, ChatActivity.class);
						intent.putExtra("uid", String.valueOf(getBy));
						intent.putExtra("tableName", tableName);
						startActivity(intent);
					} else {
						intent = new Intent(ActivityCompleteTaskOrder.this, ChatActivity.class);
						intent.putExtra("uid", String.valueOf(getBy));
						intent.putExtra("tableName", tableName);
						startActivity(intent);
					}
					dialog.dismiss();
				}
			}
		});
	    // These lines override the earlier `setCanceledOnTouchOutside(true)`. Neither back nor an
	    // outside touch closes the dialog, only the close icon or a button.
	    dialog.setCancelable(false);
	    dialog.setCanceledOnTouchOutside(false);//触摸屏幕,不可删除
	}
	//获取客服电话 申请客服
	public void getCustomerServicePhone(){		
		//获取鉴权参数
		RequestParams params = new RequestParams();
		// Sends the `sig`/`uid` fields as they stand. They are set only after `selectDispute` or
		// `manualCompleteTaskOrder` has run.
		params.addHeader("cookie_sig", sig);
		params.addHeader("cookie_uid", String.valueOf(uid));
		HttpUtils_2 utils = new HttpUtils_2();
		utils.send(HttpMethod.POST,			
				JavaHttpUrl.get_Customer_Service_Phone,
				params,
				new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				IMUtils.showToast(SharedApplication.mContext, 
						"操作异常，请稍后重试");				
			}
			@Override
			public void onSuccess(ResponseInfo<String> result) {
				String resultStr = result.result;
				System.out.println(resultStr);
				JSONObject resultObj;
				try {
					resultObj = Send2ImServerUtils.JsonStoken(resultStr);
					boolean resultSuccess = resultObj.getBoolean("success");//判断是否成功
					if (resultSuccess) {
						// `ACTION_CALL` places the call directly and needs the CALL_PHONE
						// permission. A `SecurityException` from `startActivity` is caught by the
						// catch below.
						intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + resultObj.getString("data")));
						startActivity(intent);
					}else{
						IMUtils.showToast(ActivityCompleteTaskOrder.this,"获取客服电话失败，请到官网查询");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	//完成任务点击事件
	public void complateTaskDialog(){
		// Same dialog construction as `cancelTaskDialog`, including show-then-setContentView and
		// the 5/6 width.
		dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_completetask, null);
		dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.getWindow().setContentView(dialogView);
		dialog.setCanceledOnTouchOutside(true);
		int width = getWindowManager().getDefaultDisplay().getWidth();
		LayoutParams params = dialog.getWindow().getAttributes();
		params.width = width - width/6;
		params.height = LayoutParams.WRAP_CONTENT;
		params.gravity = Gravity.CENTER;
		dialog.getWindow().setAttributes(params);
		tv_canceltasktip= (TextView)dialog.findViewById(R.id.tv_canceltasktip);
		// The confirm text warns that confirming pays the task money to the other party.
		tv_canceltasktip.setText("确认完成后，任务款将付给对方，请确定对方已完成任务之后再进行确认");
		btn_completetask = (Button) dialog.findViewById(R.id.btn_completetask);
		iv_closedialog = (ImageView) dialog.findViewById(R.id.iv_closedialog);
		iv_closedialog.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		btn_completetask.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				// The request is async and the dialog closes immediately. A network failure only
				// produces a toast, and the screen stays.
				manualCompleteTaskOrder();//人工确认完成
				dialog.dismiss();
			}
		});
	    dialog.setCancelable(false);
	    dialog.setCanceledOnTouchOutside(false);//触摸屏幕,不可删除
	}
	//未支付时撤销任务订单
	public void cancelTaskOrderBeforePay(){
		//获取鉴权参数
		RequestParams params = new RequestParams();
		// Sends the order id from the launching intent and the current `uid` as `customerId`. The
		// result is only shown as a toast, and the screen is not reloaded.
		params.addHeader("cookie_sig", sig);
		params.addHeader("cookie_uid", String.valueOf(uid));
		params.addBodyParameter("orderId",getIntent().getStringExtra("orderId"));
		params.addBodyParameter("customerId",String.valueOf(uid));
		HttpUtils_2 utils = new HttpUtils_2();
        utils.send(HttpMethod.POST,			
        		JavaHttpUrl.CANCEL_TASK_ORDER_BEFORE_PAY,
        		params,
				new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				IMUtils.showToast(ActivityCompleteTaskOrder.this, "操作异常，请稍后重试");				
				System.out.println(arg1);
			}
			@Override
			public void onSuccess(ResponseInfo<String> result) {
				String resultStr = result.result;
				System.out.println(resultStr);
				JSONObject resultObj;
				try {
					resultObj = Send2ImServerUtils.JsonStoken(resultStr);
					boolean resultSuccess = resultObj.getBoolean("success");//判断是否成功
					if (resultSuccess) {//取消成功
						IMUtils.showToast(ActivityCompleteTaskOrder.this, "取消订单成功");
					}else{
						IMUtils.showToast(ActivityCompleteTaskOrder.this, "取消订单失败");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	//人工确认完成
	public void manualCompleteTaskOrder(){
		//获取本地保存的用户uid和鉴权
		sig = SharedPreferencesUtils.getString(this, "sig", "");
		uid = SharedPreferencesUtils.getInteger(this, "uid", 0);
		Log.i("getTaskData", "getTaskData");
		//获取鉴权参数
		RequestParams params = new RequestParams();
		params.addHeader("cookie_sig", sig);
		params.addHeader("cookie_uid", String.valueOf(uid));
		params.addBodyParameter("orderId",getIntent().getStringExtra("orderId"));
		HttpUtils_2 utils = new HttpUtils_2();
        utils.send(HttpMethod.POST,			
        		JavaHttpUrl.MANUAL_COMPLETE_TASKORDER,
        		params,
				new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				IMUtils.showToast(ActivityCompleteTaskOrder.this, "当前网络不好，请稍后重试");			
			}
			@Override
			public void onSuccess(ResponseInfo<String> result) {
				Log.i("确认完成时候onSuccess", result.result);
				String resultStr = result.result;
				JSONObject resultObj;
				try {
					resultObj = Send2ImServerUtils.JsonStoken(resultStr);
					boolean resultSuccess = resultObj.getBoolean("success");//判断是否成功
					// On success, opens the evaluation screen for the same order id and finishes
					// this one. When success is false, nothing is shown.
					if (resultSuccess) {//确认成功
						Intent intent = new Intent(ActivityCompleteTaskOrder.this,ActivitySubmitEvaluate.class);
						intent.putExtra("orderId", getIntent().getStringExtra("orderId"));
						startActivity(intent);
						ActivityCompleteTaskOrder.this.finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * 查询任务订单信息
	 */
	public void selectDispute() {
		// 获取本地保存的用户uid和鉴权
		sig = SharedPreferencesUtils.getString(this, "sig", "");
		// Re-read on every call, including refresh. `getBaseProfile`, started from this callback,
		// then reuses these same field values.
		uid = SharedPreferencesUtils.getInteger(this, "uid", 0);
		// 获取鉴权参数
		RequestParams params = new RequestParams();
		// An empty `sig` sends an empty sig and uid 0, an anonymous request, instead of the stored
		// uid.
		if (sig.equals("")) {// 未登陆
			params.addHeader("cookie_sig", "");
			params.addHeader("cookie_uid", "" + 0);
		} else {// 已登陆
			params.addHeader("cookie_sig", sig);
			params.addHeader("cookie_uid", String.valueOf(uid));
		}

		// The order id always comes from the launching intent, so refreshes reload the same order.
		params.addBodyParameter("orderId", getIntent().getStringExtra("orderId"));
		HttpUtils_2 utils = new HttpUtils_2();
		utils.configCurrentHttpCacheExpiry(1000 * 5);
		utils.configSoTimeout(10 * 1000);// 设置超时
		utils.send(HttpMethod.POST, JavaHttpUrl.SELECT_TASK_ORDER, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String arg1) {
				// 断网情况下
				activity_completetaskorder_scroll.onRefreshComplete();
				Throwable cause = error.getCause();
				if (cause == null) {
					return;
				}
				if (cause.toString().contains("ConnectException")) {
					IMUtils.showToast(ActivityCompleteTaskOrder.this, "断网了!");
				} else if (cause.toString().contains("ConnectTimeoutException")) {
					IMUtils.showToast(ActivityCompleteTaskOrder.this, "超时了!");
				}
			}
			@Override
			public void onSuccess(ResponseInfo<String> result) {
				activity_completetaskorder_scroll.onRefreshComplete();
				String resultStr = result.result;
				Log.i("resultStr", resultStr);
				JSONObject resultObj;
				try {
					resultObj = Send2ImServerUtils.JsonStoken(resultStr);
					boolean resultSuccess = resultObj.getBoolean("success");// 判断是否成功
					if (resultSuccess) {
						JSONObject dataObj = resultObj.getJSONObject("data");
						JSONObject taskOrderObj = dataObj.getJSONObject("taskOrder");
						// Only status 50 changes the status text, to completed in blue. Other
						// statuses leave the layout text.
						if(Integer.valueOf(taskOrderObj.getString("status")) == 50){
							tv_status.setText("已完成");
							tv_status.setTextColor(Color.BLUE);
						}

						String distance = taskOrderObj.getString("positionFrom");
						// Keeps the text after the last '|' and drops the final character; for
						// example "p|q|r9" gives "r". Without any '|', `lastIndexOf` gives -1, so
						// the whole string minus its last character is kept.
						distance = distance.substring(distance.lastIndexOf("|") + 1, distance.length() - 1);
						boolean orderTitle = TextUtils.isEmpty(taskOrderObj.getString("orderTitle"));
						JSONArray videoList = dataObj.getJSONArray("videoList");
						// 用户id
						getBy = taskOrderObj.getString("getBy");
						getBaseProfile(taskOrderObj.getString("getBy"));
						// 订单ID
						orderId = getIntent().getStringExtra("orderId");
						// 订单状态
						status = taskOrderObj.getInt("status");
						// 任务类型
						orderType = taskOrderObj.getInt("orderType");
						flag = taskOrderObj.getInt("flag");
						// 发布人Id
						createBy = taskOrderObj.getString("createBy");
						// 订单归属
						ownerType = taskOrderObj.getString("owner");
						// A JSON null reads back as the string "null" through `getString`, and is
						// mapped to 0 here.
						if(taskOrderObj.getString("statusOther").equals("null")){
							statusOther = 0;
						}else{
							statusOther = taskOrderObj.getInt("statusOther");
						}
						// Statuses other than 40 and 50 are passed to
						// `TaskReleaseDetailUtils.statusIntentClass` with the order fields. In
						// both branches, the view filling below still runs.
						if (status == 40 || status == 50) {
							Log.i(">>>>>", "orderId:" + orderId);
							Log.i(">>>>>", "status:" + status);
							Log.i(">>>>>", "orderType:" + orderType);
							Log.i(">>>>>", "flag:" + flag);
							Log.i(">>>>>", "createBy:" + createBy);
							Log.i(">>>>>", "ownerType:" + ownerType);
							Log.i(">>>>>", "statusOther:" + statusOther);
						} else {
							TaskReleaseDetailUtils.statusIntentClass(ActivityCompleteTaskOrder.this, status, orderType, flag, orderId,ownerType);
							Log.i(">>>>>", "orderId:" + orderId);
							Log.i(">>>>>", "status:" + status);
							Log.i(">>>>>", "orderType:" + orderType);
							Log.i(">>>>>", "flag:" + flag);
							Log.i(">>>>>", "createBy:" + createBy);
							Log.i(">>>>>", "ownerType:" + ownerType);
							Log.i(">>>>>", "statusOther:" + statusOther);
						}
						JSONObject videoListObj = null;
						if (videoList.length() > 0) {
							videoListObj = videoList.getJSONObject(0);
						}
						// Both amounts arrive as strings. A non-numeric value throws into the
						// catch below, and every view update after this point is skipped,
						// including creating `mm`.
						double rewardAmount = Double.valueOf(taskOrderObj.getString("rewardAmount"));
						double serviceAmount = Double.valueOf(taskOrderObj.getString("serviceAmount"));
						// 计算总金额
						tv_totalmoney.setText(MyCommonUtils.addAmounts(rewardAmount, serviceAmount));//总金额
						// 文字描述显示
						if ((taskOrderObj.getString("orderTitle")) != null	&& (!"".equals(taskOrderObj.getString("orderTitle")))) {
							tv_tasktitle.setText(taskOrderObj.getString("orderTitle"));
						} else {
							tv_tasktitle.setText("");
						}
						// 显示任务时间
						if((taskOrderObj.getString("taskTime"))==null){
							tv_thetime.setText("");
						}else{
							// `taskTime` must be a numeric timestamp string. A non-numeric value
							// throws `NumberFormatException` and aborts the rest of the update.
							tv_thetime.setText(TimeUtil
									.getDescriptionTimeFromTimestamp(Long
											.parseLong(taskOrderObj.getString("taskTime"))));
						}
						// 服务地点
						String positionTo = taskOrderObj.getString("positionTo").split("\\|")[0];
						tv_theaddress.setText(positionTo.substring(1,positionTo.length()));
						// 显示任务图片
						JSONArray tdImgList = dataObj.getJSONArray("imageList");
						JSONArray orderList = dataObj.getJSONArray("orderList");
						// Attachments with filetype 1 go to the image list. Any other type
						// overwrites `vioceName`, so the last such entry wins.
						imgList = new ArrayList<String>();
						if (tdImgList.length() > 0) {
							for (int il = 0; il < tdImgList.length(); il++) {
								String imgUrl = tdImgList.getJSONObject(il).getString("fileUrl");
								int tdImgType = tdImgList.getJSONObject(il).getInt("filetype");
								if (tdImgType == 1) {// 图片
									imgList.add(imgUrl);
								} else {
									vioceName = imgUrl;
									Log.i("vioceName", vioceName);
								}
							}
						}
						// 抢单列表
						GrabOrderBean grabOrder;
						// Collects taker ids joined by '|' with no trailing separator; for
						// example, entries 7, 8 and 9 give "7|8|9".
						grabOrderList = new ArrayList<GrabOrderBean>();
						StringBuffer uids = new StringBuffer();
						int orderListLength = orderList.length();
						if (orderListLength > 0) {
							for (int ol = 0; ol < orderListLength; ol++) {
								grabOrder = new GrabOrderBean();
								grabOrder.userId = orderList.getJSONObject(ol).getString("getBy");
								grabOrder.getOrderId = orderList.getJSONObject(ol).getString("getOrderId");
								grabOrder.orderId = orderList.getJSONObject(ol).getString("orderId");
								grabOrder.getDesc = orderList.getJSONObject(ol).getString("getDesc");
								grabOrderList.add(grabOrder);
								if (ol < orderList.length() - 1) {
									uids.append(grabOrder.userId + "|");
								} else {
									uids.append(grabOrder.userId);
								}
							}
						}
						// Any `videoList` entry overrides a voice found in `imageList`, and the
						// last entry in the array wins.
						if (videoList.length() > 0) {
							for (int il = 0; il < videoList.length(); il++) {
								String videoUrl = videoList.getJSONObject(il).getString("fileUrl");
								vioceName = videoUrl;
							}
						}
						String orderTitleurl = taskOrderObj.getString("orderTitle");
						// Picks visibility by whether a voice URL, a title and images are present.
						// Six combinations are handled. No voice and no title, with or without
						// images, matches no branch, so the views keep their earlier state.
						if ((vioceName != null)&& (orderTitleurl.length() > 0)&& (imgList.size() > 0)) {
							TaskDtailImgAdapter ImgAdapter = new TaskDtailImgAdapter(ActivityCompleteTaskOrder.this,imgList);
							tv_textview1.setVisibility(View.VISIBLE);
							tv_myvoicetime.setVisibility(View.VISIBLE);
							iv_myvoice.setVisibility(View.VISIBLE);
							// The duration label is the text after the last '_' and before the
							// first '.'; for example ".../rec_a_15.amr" shows "15".
							tv_myvoicetime.setText(""+ vioceName.split("\\_")[vioceName.split("\\_").length - 1].split("\\.")[0]);
							td_imggrid.setAdapter(ImgAdapter);
						} else if ((vioceName == null)&& (orderTitleurl.length() > 0)&& (imgList.size() > 0)) {
							tv_textview1.setVisibility(View.GONE);
							tv_myvoicetime.setVisibility(View.GONE);
							iv_myvoice.setVisibility(View.GONE);
							TaskDtailImgAdapter ImgAdapter = new TaskDtailImgAdapter(ActivityCompleteTaskOrder.this,imgList);
							td_imggrid.setAdapter(ImgAdapter);
						} else if ((vioceName != null)&& (orderTitleurl.length() <= 0)	&& (imgList.size() > 0)) {
							TaskDtailImgAdapter ImgAdapter = new TaskDtailImgAdapter(ActivityCompleteTaskOrder.this,imgList);
							td_imggrid.setAdapter(ImgAdapter);
							tv_myvoicetime.setVisibility(View.VISIBLE);
							tv_myvoicetime.setText(""+ vioceName.split("\\_")[vioceName.split("\\_").length - 1].split("\\.")[0]);
						} else if ((vioceName != null)&& (orderTitleurl.length() <= 0)&& (imgList.size() <= 0)) {
							td_imggrid.setVisibility(View.GONE);
							tv_myvoicetime.setVisibility(View.VISIBLE);
							tv_myvoicetime.setText(""+ vioceName.split("\\_")[vioceName.split("\\_").length - 1].split("\\.")[0]);
						} else if ((vioceName == null)&& (orderTitleurl.length() > 0)	&& (imgList.size() <= 0)) {
							tv_textview1.setVisibility(View.GONE);
							tv_myvoicetime.setVisibility(View.GONE);
							iv_myvoice.setVisibility(View.GONE);
							td_imggrid.setVisibility(View.GONE);
						} else if ((vioceName != null)&& (orderTitleurl.length() > 0)	&& (imgList.size() <= 0)) {
							td_imggrid.setVisibility(View.GONE);
							tv_myvoicetime.setVisibility(View.VISIBLE);
							tv_myvoicetime.setText(""+ vioceName.split("\\_")[vioceName.split("\\_").length - 1].split("\\.")[0]);
						}
						// A new listener for the current voice URL replaces the old one on each
						// load. The previous `mm` is not stopped here.
						mm = new MyTaskRecordListener(vioceName, iv_myvoice);
						iv_myvoice.setOnClickListener(mm);
					}
				} catch (Exception e) {
				   e.printStackTrace();
				}
			}
		});

	}
	//获取任务下单用户信息
	public void getBaseProfile(final String customerIds) {
		RequestParams params = new RequestParams();
		// Reads the `sig`/`uid` fields that `selectDispute` set just before calling this.
		if (sig.equals("")) {//未登陆
			params.addHeader("cookie_sig", "");
			params.addHeader("cookie_uid", "" + 0);
		} else {//已登陆
			params.addHeader("cookie_sig", sig);
			params.addHeader("cookie_uid", "" + uid);
		}
		// The body key is "uids", though only a single taker id is passed.
		params.addBodyParameter("uids", customerIds);
		HttpUtils_2 utils = new HttpUtils_2();
		utils.configCurrentHttpCacheExpiry(1000 * 5);
		utils.configSoTimeout(10*1000);//设置超时
		utils.send(HttpMethod.POST, 
					JavaHttpUrl.GET_BASE_PROFILE,
					params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String arg1) {
						if(error.getCause() != null){
							Throwable cause = error.getCause();
							if (cause.toString().contains("ConnectException")) {
								IMUtils.showToast(ActivityCompleteTaskOrder.this, "断网了!");
							}else if(cause.toString().contains("ConnectTimeoutException")){
								IMUtils.showToast(ActivityCompleteTaskOrder.this, "超时了!");
							}
						}
					}
					@Override
					public void onSuccess(ResponseInfo<String> result) {
						String resultStr = result.result;
						// A fresh bean replaces `userBean` before the success check. If success is
						// false, the chat path stores an empty bean.
						userBean = new UserBaseInfoBean();
						JSONObject resultObj;
						boolean resultSuccess;
						try {
							resultObj = Send2ImServerUtils.JsonStoken(resultStr);
							resultSuccess = resultObj.getBoolean("success");
							if (resultSuccess) {
								JSONArray dataArray = resultObj
										.getJSONArray("data");
								// Only the first returned profile is used, and it fills both the
								// bean and the header views.
								JSONObject dataObj = dataArray.getJSONObject(0);
								userBean.uid = dataObj.getInt("uid");
								userBean.nickName = dataObj
										.getString("nickName");
								userBean.avatarUri = dataObj
										.getString("avatarUri");
								userBean.gen = dataObj.getInt("gen");
								userBean.age = dataObj.getInt("age");
								userBean.birthdayYear = dataObj
										.getInt("birthdayYear");
								userBean.birthdayMonth = dataObj
										.getInt("birthdayMonth");
								userBean.birthdayDay = dataObj
										.getInt("birthdayDay");
								userBean.countryCode = dataObj
										.getString("countryCode");
								userBean.city = dataObj.getString("city");
								userBean.district = dataObj
										.getString("district");
								userBean.modifiedSeq = dataObj
										.getInt("modifiedSeq");
								tv_nickname.setText(dataObj.getString("nickName"));
								tv_age.setText(dataObj.getString("age"));
								// Gender "1" shows the man icon, and any other non-empty value
								// shows the woman icon. An empty value keeps the layout default.
								if((dataObj.getString("gen")!=null) && (!TextUtils.isEmpty(dataObj.getString("gen")))){
									if("1".equals(dataObj.getString("gen"))){
										tv_seximg.setBackgroundDrawable(getResources().getDrawable(R.drawable.man));
									}else{
										tv_seximg.setBackgroundDrawable(getResources().getDrawable(R.drawable.woman));
									}
								}
								// The grade request starts only after a successful profile parse.
								// A failed profile therefore also leaves the level and phone
								// unset.
								getUserGredeInfo(customerIds);//等级
								BitmapUtils bitmapUtils = new BitmapUtils(ActivityCompleteTaskOrder.this);
								bitmapUtils.display(iv_headimg,RegLogUtils.getScalingImgUrl(dataObj.getString("avatarUri"), "@30p"));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}
	// 播放录音
	public void recordPlay() {
		// Creates a new player on every call and plays `FileName`. An `IOException` is ignored, so
		// playback simply does not start.
		mPlayer = new MediaPlayer();
		try {
			mPlayer.setDataSource(FileName);
			mPlayer.prepare();
			mPlayer.start();
		} catch (IOException e) {
		}
	}
	
	// 结束播放
	public void stopPlay() {
		// Must follow `recordPlay`, which creates `mPlayer`. The player is stopped only while it
		// is playing.
		if (mPlayer.isPlaying()) {
			mPlayer.stop();
		}
	}
	private boolean transferFlag = false;
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// A grid tap opens a full-screen pager over `imgList` starting at the tapped image. The
		// delete button is hidden because the images are view-only here.
		Dialog dialog;
		Button mDelpic;
		switch (parent.getId()) {
		case R.id.td_imggrid:
			dialog = new Dialog(this, R.style.full_dialog);
			MineInfoDialogAdapter mpageradapter = new MineInfoDialogAdapter(this, imgList, dialog);
			View mview = View.inflate(this, R.layout.dialog_showpic, null);
			ViewPager mvpPic = (ViewPager) mview.findViewById(R.id.vp_showpic);
			mDelpic = (Button) mview.findViewById(R.id.bt_delpic);
			mDelpic.setVisibility(View.GONE);
			mvpPic.setAdapter(mpageradapter);
			mvpPic.setCurrentItem(position);
			dialog.setContentView(mview);
			dialog.show();
			break;
		}
	}
	@Override
	protected void onDestroy() {
		// Stops voice playback before the activity is torn down, so audio does not outlive the
		// screen.
		if(mm != null){
			mm.stopPlayRecord();//关闭播放
		}
		super.onDestroy();
	}
}
