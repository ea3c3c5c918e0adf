/*
 * Shows the details of a task order the user published, and lets them cancel it, add to its
 * reward, or share it. onCreate looks up the views and then starts two requests. getImgUrl loads
 * the user's avatar so shareContent can prepare the social-share controller. selectDispute loads
 * the order, fills in the title, time, address, total, countdown, images and voice note, and runs
 * again on pull-to-refresh. Fields hold the shared state: the session sig and uid, the current
 * dialog, the voice listener mm that each menu action stops first, and grouptb, which the
 * group-share button serializes.
 */
package com.priveto.zhand;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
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
import com.priveto.bean.GroupTaskBean;
import com.priveto.listener.MyTaskRecordListener;
import com.priveto.neturl.JavaHttpUrl;
import com.priveto.utils.IMUtils;
import com.priveto.utils.LoggerManager;
import com.priveto.utils.MyApplication;
import com.priveto.utils.RegLogUtils;
import com.priveto.utils.Send2ImServerUtils;
import com.priveto.utils.SharedApplication;
import com.priveto.utils.SharedPreferencesUtils;
import com.priveto.utils.TaskReleaseDetailUtils;
import com.priveto.utils.TimeUtil;
import com.priveto.utils.XmlUtils;
import com.priveto.utils.MyCommonUtils;
import com.priveto.view.TimerTextView;
import com.priveto.zhand.util.ProgressDialogUtil;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/* 
 * 我发布的任务详情
 *
 */

public class ActivityReleaseTaskFirstStep extends BaseActivity implements OnClickListener,OnItemClickListener {
	private Intent intent;
	private UMSocialService mController;
	private ImageView rl_back,iv_closedialog,iv_myvoice;
	private TextView tv_title,iv_sharetofriend,iv_addtomoney,tv_tasktitle,tv_totalmoney
    ,tv_thetime,tv_firstdec,tv_theaddress,tv_myvoicetime,tv_textview1;
	private TimerTextView td_time_minute;
	private ImageView rl_releaserightbar;
	private Button btn_nocancel,btn_canceltask,btn_ensure;
	private EditText et_themoney;
	private Dialog dialog;
	private View dialogView;
	/**
	 * Holds the two strings produced by splitting the remaining time on ":", minutes first and
	 * seconds second.
	 */
	private String[] countDownByte;
	/**
	 * Parsed countdown passed to the timer view: index 0 is minutes and index 1 is seconds.
	 */
	private long[] countdown = new long[2];
	private MediaPlayer mPlayer = null;
	/** 下拉刷新的scrollview */
	private PullToRefreshScrollView activityreleasetaskfirststep_scroll;
	/**图片列表*/
	private GridView td_imggrid;
	private String getBy;
	/**
	 * Image URLs for the grid and the full-screen viewer; selectDispute rebuilds the list on every
	 * successful load.
	 */
	private List<String> imgList;
	/**
	 * URL of the order's voice file. It stays null until an imageList entry that is not filetype
	 * 1, or any videoList entry, supplies one.
	 */
	private String vioceName;
	/**
	 * Playback listener for the voice icon. It is null until the first successful selectDispute,
	 * so every use checks for null first.
	 */
	private MyTaskRecordListener mm;
	private String orderId;
	private String sig;
	private int uid;
	private String createBy;
	private String ownerType;
	private int orderType;
	private int flag;
	/**
	 * Secondary status from the order; a JSON null from the server is stored as 0.
	 */
	private int status;
	private int statusOther;
	/**
	 * One bean per entry of the response's orderList (the users who took the order), rebuilt on
	 * each load.
	 */
	private List<GrabOrderBean> grabOrderList;
	
	/**
	 * Task summary built from the last loaded order; the group-share button serializes it with
	 * XmlUtils.createTaskXML.
	 */
	private GroupTaskBean grouptb;
	boolean resultState;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_releasetaskfirststep);
        MyApplication.getInstance().addActivity(this);//加入堆栈管理
        // The session credentials are read once here; selectDispute reads them again before each
        // of its requests.
        sig = SharedPreferencesUtils.getString(this,"sig","");
		uid = SharedPreferencesUtils.getInteger(this,"uid",0);
        getBy = getIntent().getStringExtra("getBy");
        // init must come first, because setData and registerListener both use the views it looks
        // up.
        init();
        setData();
        registerListener();
        // Both requests run at the same time and their callbacks arrive in no fixed order:
        // getImgUrl prepares sharing and selectDispute fills the screen.
        getImgUrl();
        selectDispute();
    }
	/**
	 * 初始化所有组件
	 */
	private void init(){
		rl_back = (ImageView) findViewById(R.id.iv_close);
		tv_title = (TextView) findViewById(R.id.title);
		iv_sharetofriend = (TextView) findViewById(R.id.iv_sharetofriend);
		tv_firstdec = (TextView) findViewById(R.id.tv_firstdec);
		rl_releaserightbar = (ImageView) findViewById(R.id.rl_releaserightbar);
		iv_addtomoney = (TextView) findViewById(R.id.iv_addtomoney);
		tv_tasktitle = (TextView) findViewById(R.id.tv_tasktitle);
		tv_thetime = (TextView) findViewById(R.id.tv_thetime);
		tv_theaddress = (TextView) findViewById(R.id.tv_theaddress);
		tv_totalmoney = (TextView) findViewById(R.id.tv_totalmoney);
		td_imggrid = (GridView) findViewById(R.id.td_imggrid);
		iv_myvoice = (ImageView) findViewById(R.id.iv_myvoice);
		tv_myvoicetime = (TextView) findViewById(R.id.tv_myvoicetime);
		tv_textview1 = (TextView) findViewById(R.id.tv_textview1);
		td_time_minute = (TimerTextView) findViewById(R.id.td_time_minute);
		activityreleasetaskfirststep_scroll = (PullToRefreshScrollView) findViewById(R.id.activityreleasetaskfirststep_scroll);
	}
	
	/**
	 * Looks the buttons up in the dialog field, so it only works after cancelTaskDialog has
	 * created and shown that dialog.
	 */
	private void cancelTaskInit(){
		btn_canceltask =  (Button) dialog.findViewById(R.id.btn_canceltask);
		btn_nocancel =  (Button) dialog.findViewById(R.id.btn_nocancel);
	}
	/**
	 * Like cancelTaskInit, it relies on addMoneyDialog having already created and shown the
	 * dialog.
	 */
	private void addMoneyInit(){
		btn_ensure =  (Button) dialog.findViewById(R.id.btn_ensure);
		et_themoney =  (EditText) dialog.findViewById(R.id.et_themoney);
		et_themoney.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Limits the amount to two decimals. For example, "12.345" becomes "12.34" with a
				// toast. The setText call runs the watcher again, but the second pass finds only
				// two decimals and stops.
				String str = et_themoney.getText().toString();
				if(!TextUtils.isEmpty(str)){
					if(str.contains(".")){
						String[] strs = str.split("\\.");
						// Input such as "5." splits into one part only, so the length check leaves
						// it unchanged.
						if(strs.length>1 && str.split("\\.")[1].length()>2){
							IMUtils.showToast(getApplicationContext(), "服务费格式错误");
							et_themoney.setText(strs[0]+"."+strs[1].substring(0, 2));
							et_themoney.setSelection(et_themoney.getText().length());
						}
					}
				}
				
			}
		});
	}
	/**
	 * 设置界面
	 */
	private void setData(){
		tv_title.setText("我发布的任务");
		tv_firstdec.setTextColor(getResources().getColor(R.color.font_zong));
	}
	/**
	 * 注册所有的点击监听
	 */
	private void registerListener(){
		rl_back.setOnClickListener(this);
		iv_sharetofriend.setOnClickListener(this);
		rl_releaserightbar.setOnClickListener(this);
		iv_addtomoney.setOnClickListener(this);
		//内容ITEM选择
		td_imggrid.setOnItemClickListener(this);
		// Pulling down reloads the order; each selectDispute callback calls onRefreshComplete so
		// the indicator stops.
		activityreleasetaskfirststep_scroll.setOnRefreshListener(new OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				selectDispute();
			}
			
		});
	}
	/**
	 * 点击监听事件
	 */
	@Override
	public void onClick(View v) {
		// Every branch except back stops voice playback first, so no recording keeps playing under
		// a popup or dialog.
		switch (v.getId()) {
		case R.id.rl_releaserightbar://菜单对话框
			if(mm!=null){
				mm.stopPlayRecord();
			}
			showPopupWindow();
			break;
		case R.id.iv_close://返回
			finish();
			break;
		case R.id.iv_addtomoney://加价
			if(mm!=null){
				mm.stopPlayRecord();
			}
			addMoneyDialog();
			break;
		case R.id.iv_sharetofriend://分享
			if(mm!=null){
				mm.stopPlayRecord();
			}
			showPopwindow();
			break;
		}
	}
	
	/**
	 * 点击子条目监听
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.td_imggrid:
			// This local dialog hides the dialog field, so the cancel and add-money dialogs stored
			// there are not touched.
			Dialog dialog = new Dialog(this, R.style.full_dialog);
			MineInfoDialogAdapter mpageradapter = new MineInfoDialogAdapter(this, imgList,dialog);
			View mview = View.inflate(this, R.layout.dialog_showpic, null);
			ViewPager mvpPic = (ViewPager) mview.findViewById(R.id.vp_showpic);
			Button mbtDel=(Button) mview.findViewById(R.id.bt_delpic);
			
			// The delete button is hidden because the pictures are only viewed here, not edited.
			mbtDel.setVisibility(View.GONE);
			mvpPic.setAdapter(mpageradapter);
			// The pager uses the same imgList as the grid, so the tapped position opens the same
			// picture.
			mvpPic.setCurrentItem(position);
			dialog.setContentView(mview);
			dialog.show();
			break;
		}
	}
	
	/**
	 * 右上角点击获取菜单对话框
	 */
	public void showPopupWindow() {
        View contentview = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_taskrightclick, null);
        contentview.setFocusable(true);
        contentview.setFocusableInTouchMode(true);
        // Wrap-content popup anchored below the menu icon by showAsDropDown.
        final PopupWindow popupWindow = new PopupWindow(contentview,
                 LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        // A touch that reaches the popup's content view itself dismisses it.
        popupWindow.getContentView().setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View arg0, MotionEvent arg1) {
                popupWindow.dismiss();
                return true;
            }
        });
        RelativeLayout rl_rightclickblock =  (RelativeLayout) contentview.findViewById(R.id.rl_rightclickblock);
        rl_rightclickblock.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The menu closes before the cancel dialog opens, so only one window is on screen.
				popupWindow.dismiss();
				cancelTaskDialog();		
			}
		});
        popupWindow.showAsDropDown(findViewById(R.id.rl_releaserightbar));
    }
	/**
	 * 
	 * 取消任务对话框
	 */
	public void cancelTaskDialog(){
		dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_releasecanceltask,null);
		dialog = new AlertDialog.Builder(this).create();
		// The dialog is shown before its window content is replaced, because AlertDialog installs
		// its own content when shown and would cover a layout set earlier.
		dialog.show();
		dialog.getWindow().setContentView(dialogView);
		dialog.setCanceledOnTouchOutside(true);
		int width = getWindowManager().getDefaultDisplay().getWidth();
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		// The dialog takes five sixths of the screen width; for example 1080 - 1080/6 = 900
		// pixels.
		params.width = (width - width/6);
		params.height = LayoutParams.WRAP_CONTENT;
		params.gravity = Gravity.CENTER;
		dialog.getWindow().setAttributes(params);
		iv_closedialog = (ImageView) dialog.findViewById(R.id.iv_closedialog);
		// This call must come after the dialog assignment above, because it looks up the buttons
		// inside that dialog.
		cancelTaskInit();
		btn_canceltask.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View arg0){
				// The request is asynchronous; the dialog closes at once and the result arrives
				// later as a toast.
				cancelTaskOrderBeforePay();
				dialog.dismiss();
			}
		});
		btn_nocancel.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		iv_closedialog.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		//让点击框以外无效
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
	}
	
	//取消订单
	public void cancelTaskOrderBeforePay(){
        RequestParams params =new RequestParams();
        params.addHeader("cookie_sig",sig);
        params.addHeader("cookie_uid", String.valueOf(uid));
        
        // The order id comes from the launching intent, not from the loaded order data.
        params.addBodyParameter("orderId", getIntent().getStringExtra("orderId"));//订单ID
        params.addBodyParameter("customerId", String.valueOf(uid));// 用户ID
        HttpUtils_2 utils = new HttpUtils_2();
		// Same cache and socket-timeout settings (5000 and 10000) as the load and avatar requests.
		utils.configCurrentHttpCacheExpiry(5000);
		utils.configSoTimeout(10000);
		utils.send(HttpMethod.POST, JavaHttpUrl.CANCEL_TASK_ORDER_BEFORE_PAY,
			params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String arg1){
		  					// The failure cause is classified by its text: a ConnectException
		  					// gives an offline toast and a ConnectTimeoutException gives a timeout
		  					// toast. Any other cause shows nothing, and a missing cause shows a
		  					// generic network message.
		  					Throwable t = error.getCause();
		  					if (t != null){ 					
		  						if(t.toString().contains("ConnectException")){
		  							IMUtils.showToast(SharedApplication.mContext, "断网了!");
		  						}else if(t.toString().contains("ConnectTimeoutException")){
		  							IMUtils.showToast(SharedApplication.mContext, "超时了!");
		  						}
		  					}else{
		  						IMUtils.showToast(SharedApplication.mContext, "连接失败，请检查网络");
		  					}	
						}

					@Override
					public void onSuccess(ResponseInfo<String> result) {
						 String resultStr = result.result;
						 System.out.println(resultStr);
						 try {
							// The response is parsed by Send2ImServerUtils.JsonStoken. A missing
							// "success" field throws JSONException, which is only printed.
							JSONObject resultObj = Send2ImServerUtils.JsonStoken(resultStr);
							boolean resultSuccess = resultObj.getBoolean("success");
							if(resultSuccess){//取消成功
								IMUtils.showToast(getApplicationContext(), "取消订单成功");
								// A successful cancel closes this screen, since the order no
								// longer exists.
								ActivityReleaseTaskFirstStep.this.finish();
							}else{
								// On failure the server's "msg" text is shown as is.
								IMUtils.showToast(getApplicationContext(), resultObj.getString("msg"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
	/**
	 * 
	 * 加价对话框
	 */
	private void addMoneyDialog(){
		dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_releaseaddmoney,null);
		dialog = new AlertDialog.Builder(this).create();
		// Shown before its content is set, for the same reason as the cancel dialog.
		dialog.show();
		dialog.getWindow().setContentView(dialogView);
		dialog.setCanceledOnTouchOutside(true);
		int width = getWindowManager().getDefaultDisplay().getWidth();
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = (width - width/6);
		params.height = LayoutParams.WRAP_CONTENT;
		params.gravity = Gravity.CENTER;
		dialog.getWindow().setAttributes(params);
		iv_closedialog = (ImageView) dialog.findViewById(R.id.iv_closedialog);
		addMoneyInit();
		// Clearing this flag lets the soft keyboard open for the amount field inside the
		// AlertDialog.
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		iv_closedialog.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		btn_ensure.setOnClickListener(new android.view.View.OnClickListener() {
						@Override
						public void onClick(View v) {
		 					// The raw field text is sent as the added amount; the watcher's
		 					// two-decimal limit is the only check applied before sending.
		 					GetCategoryListByCache(et_themoney.getText().toString());
						}
		});
		//让点击框以外无效
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);	
	}
	//----------------------------------------------------
	private int data;
	/**
	 * Posts the added amount for the intent's order. When the server reports data 1, the amount is
	 * added to the total shown on screen.
	 */
	private int GetCategoryListByCache(String rewardAmount){
		RequestParams params =new RequestParams();
		params.addHeader("cookie_sig",sig);
		params.addHeader("cookie_uid", String.valueOf(uid));
		params.addBodyParameter("rewardAmount",  ""+rewardAmount);// 加价金额
		params.addBodyParameter("orderId", getIntent().getStringExtra("orderId"));// 订单ID
		HttpUtils_2 utils = new HttpUtils_2();
		utils.send(HttpMethod.POST, JavaHttpUrl.UPDATE_ATTACH_AMOUNT,
			params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
					System.out.println("返回数据失败！");//返回数据失败
					}
					@Override
						public void onSuccess(ResponseInfo<String> result) {
							LoggerManager.i(result.result);
							String resultStr = result.result;
							try {
								JSONObject resultObj = Send2ImServerUtils.JsonStoken(resultStr);
								boolean resultSuccess = resultObj.getBoolean("success");
								if(resultSuccess){
									//result 0修改失败,1修改成功
									data = resultObj.getInt("data");
									if(resultObj.getInt("data") == 1){
										IMUtils.showToast(getApplicationContext(), "追加感谢费成功");		
										// The new total is the entered amount plus the total
										// currently shown. For example 3 + 12.5 shows "15.5": at
										// most two fraction digits and no grouping separators.
										double agoMoney = Double.valueOf(et_themoney.getText().toString());
										double endMoney = Double.valueOf(tv_totalmoney.getText().toString());
										LoggerManager.i("agoMoney",agoMoney);
										LoggerManager.i("endMoney",endMoney);
										LoggerManager.i("endMoney",agoMoney+endMoney);
										NumberFormat dformat = DecimalFormat.getInstance();
										dformat.setMaximumFractionDigits(2);
										dformat.setGroupingUsed(false);
										tv_totalmoney.setText(dformat.format(agoMoney+endMoney));
										dialog.dismiss();
									}
								}else{
									IMUtils.showToast(getApplicationContext(), resultObj.getString("msg"));
									// A server error closes the dialog; a success with data other
									// than 1 leaves it open.
									dialog.dismiss();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}	
						}

				});
		return data;
	}
	/**
	 * 
	 * 查询单个任务
	 */
	public void selectDispute(){	
		// Credentials are read again so a refresh after login or logout sends the current session.
		sig = SharedPreferencesUtils.getString(this,"sig","");
		uid = SharedPreferencesUtils.getInteger(this,"uid",0);			
		RequestParams params =new RequestParams();
		// With no stored sig, an empty sig and uid "0" are sent instead.
		if(sig.equals("")){
			params.addHeader("cookie_sig","");
			params.addHeader("cookie_uid", "0");
		}else{
			params.addHeader("cookie_sig",sig);
			params.addHeader("cookie_uid", String.valueOf(uid));
		}
		params.addBodyParameter("orderId", getIntent().getStringExtra("orderId"));// 订单ID
		HttpUtils_2 utils = new HttpUtils_2();
		utils.configCurrentHttpCacheExpiry(5000);
		utils.configSoTimeout(10000);
		utils.send(HttpMethod.POST, JavaHttpUrl.SELECT_TASK_ORDER,
		params, new RequestCallBack<String>() {

		@Override
		public void onFailure(HttpException error, String arg1) {
			activityreleasetaskfirststep_scroll.onRefreshComplete();
			Throwable t = error.getCause();

			if (t != null) {
				if (t.toString().contains("ConnectException")) {
					IMUtils.showToast(ActivityReleaseTaskFirstStep.this, "断网了!");
				} else if (t.toString().contains("ConnectTimeoutException")) {
					IMUtils.showToast(ActivityReleaseTaskFirstStep.this, "超时了!");
				}
			}
		}

		@Override
		public void onSuccess(ResponseInfo<String> result) {
		String resultStr = result.result;
			Log.i("resultStr", resultStr);
			try {
				JSONObject resultObj = Send2ImServerUtils.JsonStoken(resultStr);
				boolean resultSuccess = resultObj.getBoolean("success");
				if(resultSuccess){
					JSONObject dataObj = resultObj.getJSONObject("data");
					JSONObject taskOrderObj = dataObj.getJSONObject("taskOrder");//Order
					grouptb = new GroupTaskBean();
					/** Group任务类 */
					grouptb.version = "1.0";
					grouptb.icon_pic_url="";
					grouptb.task_id = taskOrderObj.getString("orderId");
					String positionFrom = taskOrderObj.getString("positionFrom");
					// Takes the text after the last "|" and drops the final character. For example
					// "a|b|cd#" gives "cd"; with no "|" the text starts at index 0.
					String resultPositionStr = positionFrom.substring(positionFrom.lastIndexOf("|")+1,positionFrom.length()-1);
					grouptb.task_position = resultPositionStr;
					grouptb.task_reward = taskOrderObj.getString("paidPrice");
					// createTime is in milliseconds and is stored as seconds; for example
					// "1500000000000" becomes "1500000000".
					grouptb.task_time = Long.parseLong(taskOrderObj.getString("createTime"))/1000+"";
					// The order id comes from the intent, not from the response.
					orderId = getIntent().getStringExtra("orderId");
					status = taskOrderObj.getInt("status");
					orderType = taskOrderObj.getInt("orderType");
					flag = taskOrderObj.getInt("flag");
					createBy = taskOrderObj.getString("createBy");
					ownerType = taskOrderObj.getString("owner");
					// org.json returns the text "null" for a JSON null, so that text is mapped to
					// 0 before getInt is tried.
					if(taskOrderObj.getString("statusOther").equals("null")){
						statusOther = 0;
					}else{
						statusOther = taskOrderObj.getInt("statusOther");
					}
					// Only status 1 stays on this screen; the other values are passed on below.
					if(status == 1){
						Log.i(">>>>>", "orderId:"+orderId);
						Log.i(">>>>>", "status:"+status);
						Log.i(">>>>>", "orderType:"+orderType);
						Log.i(">>>>>", "flag:"+flag);
						Log.i(">>>>>", "createBy:"+createBy);
						Log.i(">>>>>", "ownerType:"+ownerType);
						Log.i(">>>>>", "statusOther:"+statusOther);
					}else{
						// Status, order type, flag, id and owner are passed to
						// TaskReleaseDetailUtils.statusIntentClass, which decides what happens for
						// this status.
						TaskReleaseDetailUtils.statusIntentClass(ActivityReleaseTaskFirstStep.this, status, orderType, flag, orderId, ownerType);
						Log.i(">>>>>", "orderId:"+orderId);
						Log.i(">>>>>", "status:"+status);
						Log.i(">>>>>", "orderType:"+orderType);
						Log.i(">>>>>", "flag:"+flag);
						Log.i(">>>>>", "createBy:"+createBy);
						Log.i(">>>>>", "ownerType:"+ownerType);
						Log.i(">>>>>", "statusOther:"+statusOther);
					}
					// An order without a title is task type "2" with no text; an order with a
					// title is type "1" and carries that title.
					if(TextUtils.isEmpty(taskOrderObj.getString("orderTitle"))){//Group任务类型
						grouptb.task_type = "2";
						grouptb.txt_content = "";
					}else{
						grouptb.task_type = "1";
						grouptb.txt_content = taskOrderObj.getString("orderTitle");
					}
					//录音地址
					JSONArray videoList = dataObj.getJSONArray("videoList");
					// Only the first videoList entry is used as the summary's voice URL.
					if(videoList.length()>0){
						JSONObject videoObj = videoList.getJSONObject(0);
						grouptb.voice_url = videoObj.getString("fileUrl");//录音文件地址
					}else{
						grouptb.voice_url = "";
					}
					// timePoor is an offset in seconds, stored in preferences and added to the
					// device clock.
					int timePoor = SharedPreferencesUtils.getInteger(ActivityReleaseTaskFirstStep.this, "timePoor", 0);
					long endTime= taskOrderObj.getLong("endTime");//任务截止时间
					// Remaining time = endTime - (now + timePoor*1000). For example, an end 10
					// minutes ahead with timePoor 30 leaves 570000 ms, which is formatted as
					// "mm:ss".
					String countDownTime = TimeUtil.longToString(endTime-(System.currentTimeMillis()+timePoor*1000), "mm:ss");
					countDownByte = countDownTime.split("\\:");
					// Integer.valueOf accepts leading zeros, so "09:30" gives countdown {9, 30}.
					countdown[0] =Integer.valueOf(countDownByte[0]);
					countdown[1] =Integer.valueOf(countDownByte[1]);
					td_time_minute.setText(countDownTime);
					td_time_minute.setTimes(countdown);
					// A refresh only replaces the times; the timer starts only if it is not
					// already running.
					if (!td_time_minute.isRun()) {
						td_time_minute.beginRun();
					}	
					//任务总金额 = rewardAmount + serviceAmount
					double rewardAmount = Double.valueOf(taskOrderObj.getString("rewardAmount"));
					double serviceAmount = Double.valueOf(taskOrderObj.getString("serviceAmount"));
					// Total = rewardAmount + serviceAmount, added as decimals, e.g. 10 + 2
					// shows "12.0".
					tv_totalmoney.setText(MyCommonUtils.addAmounts(rewardAmount, serviceAmount));
					if(taskOrderObj.getString("orderTitle")!=null && !TextUtils.isEmpty(taskOrderObj.getString("orderTitle"))){
						tv_tasktitle.setText(taskOrderObj.getString("orderTitle"));
					}else{
						tv_tasktitle.setText("");
					}
					// A null taskTime clears the field instead of parsing "null" as a number.
					if(taskOrderObj.isNull("taskTime")){
			     		tv_thetime.setText("");
			     	}else{
			     		tv_thetime.setText(TimeUtil.getDescriptionTimeFromTimestamp(Long.parseLong(taskOrderObj.getString("taskTime"))));
			     	}
					//positionTo 以 | 分隔，显示第一段（去掉首字符）
					String[] tdSplit = taskOrderObj.getString("positionTo").split("\\|");
					String positionTo = tdSplit[0];
					tv_theaddress.setText(positionTo.substring(1, positionTo.length()));
					JSONArray tdImgList = dataObj.getJSONArray("imageList");//图片
					JSONArray orderList = dataObj.getJSONArray("orderList");//接单列表
					imgList = new ArrayList<String>();	
					if (tdImgList.length() > 0) {
						for (int il = 0; il < tdImgList.length(); il++) {
							String imgUrl = tdImgList.getJSONObject(il).getString("fileUrl");
							int tdImgType = tdImgList.getJSONObject(il).getInt("filetype");
							// Entries with filetype 1 are pictures; any other entry is taken as
							// the voice file, and the last one wins.
							if(tdImgType == 1){
								imgList.add(imgUrl);
							}else{
								vioceName = imgUrl;
								Log.i("vioceName", vioceName);
							}
						}
					}
					//接单信息
					grabOrderList = new ArrayList<GrabOrderBean>();
					StringBuffer uids = new StringBuffer();
					if(orderList.length()>0){
						for (int ol = 0; ol < orderList.length(); ol++) {
							GrabOrderBean grabOrder = new GrabOrderBean();
							grabOrder.userId = orderList.getJSONObject(ol).getString("getBy");//接单人ID
							grabOrder.getOrderId = orderList.getJSONObject(ol).getString("getOrderId");//接单记录ID
							grabOrder.orderId = orderList.getJSONObject(ol).getString("orderId");//订单ID
							grabOrder.getDesc = orderList.getJSONObject(ol).getString("getDesc");//接单留言
							grabOrderList.add(grabOrder);
							// The taker ids are joined with "|" and no trailing separator; for
							// example ids 7 and 9 give "7|9".
							if(ol<orderList.length()-1){
								uids.append(grabOrder.userId+"|");
							}else{
								uids.append(grabOrder.userId);
							}
						}
					}
					// Each videoList entry replaces vioceName, so the last video URL wins over any
					// voice file found in imageList.
					if(videoList.length()>0){
						for(int il =0; il<videoList.length(); il++){
							String videoUrl = videoList.getJSONObject(il).getString("fileUrl");			
							vioceName = videoUrl;
						}
					}
					String orderTitle = taskOrderObj.getString("orderTitle");
					// The branches cover the combinations of voice present, title present and
					// pictures present, and set the visibility of the grid and voice views for
					// each.
					if(vioceName!=null&&orderTitle.length()>0&&imgList.size()>0){
						//有照片,有文字，有声音
						TaskDtailImgAdapter ImgAdapter = new TaskDtailImgAdapter(ActivityReleaseTaskFirstStep.this, imgList);
						tv_textview1.setVisibility(View.VISIBLE);
						tv_myvoicetime.setVisibility(View.VISIBLE);
						iv_myvoice.setVisibility(View.VISIBLE);
						// The duration label is the last "_" segment of the voice URL without its
						// extension; for example "rec_123_15.amr" shows "15".
						tv_myvoicetime.setText(vioceName.split("\\_")[vioceName.split("\\_").length-1].split("\\.")[0]+"");//取录音文件名最后一段
						td_imggrid.setAdapter(ImgAdapter);
					}else if(vioceName==null&&orderTitle.length()>0&&imgList.size()>0){
						//有照片，有文字，没有声音
						tv_textview1.setVisibility(View.GONE);
						tv_myvoicetime.setVisibility(View.GONE);
						iv_myvoice.setVisibility(View.GONE);
						TaskDtailImgAdapter ImgAdapter = new TaskDtailImgAdapter(ActivityReleaseTaskFirstStep.this, imgList);
						td_imggrid.setAdapter(ImgAdapter);
					}else if(vioceName!=null&&orderTitle.length()<=0&&imgList.size()>0){
						//有照片，没文字，有声音
						TaskDtailImgAdapter ImgAdapter = new TaskDtailImgAdapter(ActivityReleaseTaskFirstStep.this, imgList);
						td_imggrid.setAdapter(ImgAdapter);
						tv_myvoicetime.setText(vioceName.split("\\_")[vioceName.split("\\_").length-1].split("\\.")[0]+"");//取录音文件名最后一段
					}else if(vioceName!=null&&orderTitle.length()<=0&&imgList.size()<=0){
						//没照片，没文字，有声音
						td_imggrid.setVisibility(View.GONE);
						tv_myvoicetime.setText(vioceName.split("\\_")[vioceName.split("\\_").length-1].split("\\.")[0]+"");//取录音文件名最后一段
					}else if(vioceName==null&&orderTitle.length()>0&&imgList.size()<=0){
						tv_textview1.setVisibility(View.GONE);
						tv_myvoicetime.setVisibility(View.GONE);
						iv_myvoice.setVisibility(View.GONE);
						td_imggrid.setVisibility(View.GONE);
						//没照片，有文字，没有声音
					}else if(vioceName!=null&&orderTitle.length()>0&&imgList.size()<=0){
						//没照片，有文字，有声音
						td_imggrid.setVisibility(View.GONE);
						tv_myvoicetime.setVisibility(View.VISIBLE);
						tv_myvoicetime.setText(vioceName.split("\\_")[vioceName.split("\\_").length-1].split("\\.")[0]+"");//取录音文件名最后一段
					}
					// A new listener replaces the previous one on every load, so playback always
					// uses the latest voice URL.
					mm = new MyTaskRecordListener(vioceName, iv_myvoice);
					iv_myvoice.setOnClickListener(mm);
				}
				// Called after any parsed response, including one with success false, so the pull
				// indicator always stops.
				activityreleasetaskfirststep_scroll.onRefreshComplete();
			} catch (JSONException e) {
				e.printStackTrace();
				activityreleasetaskfirststep_scroll.onRefreshComplete();
			}
				}
			});
	}
	//分享功能==========
    /**
     * 
     * popup弹出分享
     */
    public void showPopwindow(){
    	
    	View view = LayoutInflater.from(this).inflate(R.layout.task_share_pop, null);
    	view.setFocusable(true);
	    view.setFocusableInTouchMode(true);
        // Full-width popup shown at the bottom of the screen.
        final PopupWindow popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // A focusable popup with outside touch enabled closes on back or on a touch outside it.
        popupWindow.setFocusable(true);

        popupWindow.setOutsideTouchable(true);
        
        popupWindow.getContentView().setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View arg0, MotionEvent arg1) {
                popupWindow.dismiss();
                return true;
            }
        });
        
        ImageView wxChat = (ImageView) view.findViewById(R.id.share_wxchat);
        wxChat.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// mController is set only by shareContent, which runs after getImgUrl succeeds;
				// until then the WeChat buttons do nothing.
				if(mController == null){
					return;
				}
				mController.postShare(ActivityReleaseTaskFirstStep.this, SHARE_MEDIA.WEIXIN,new SnsPostListener() {
					
					@Override
					public void onStart() {

					}

					@Override
					public void onComplete(SHARE_MEDIA platform, int eCode,
							SocializeEntity entity) {
					}
				});
			}
		});
        
        ImageView wxCircle = (ImageView) view.findViewById(R.id.share_wxcircle);
        wxCircle.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mController == null){
					return;
				}
				mController.postShare(ActivityReleaseTaskFirstStep.this, SHARE_MEDIA.WEIXIN_CIRCLE, new SnsPostListener() {
					
					@Override
					public void onStart() {
						
					}
					
					@Override
					public void onComplete(SHARE_MEDIA platform, int eCode,
							SocializeEntity entity) {
					}
				});
			}
		});
        
        ImageView share_group = (ImageView) view.findViewById(R.id.share_group);
        share_group.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Group sharing does not need mController; it passes the serialized grouptb from
				// the last load to the group list screen.
				intent = new Intent(ActivityReleaseTaskFirstStep.this,ActivityGroupInfoShareList.class);
				intent.putExtra("task", XmlUtils.createTaskXML(grouptb));//将任务进行拼装
				startActivity(intent);
			}
		});
        
        popupWindow.showAtLocation(iv_sharetofriend, Gravity.BOTTOM, 0, 0);
    }
    
    /**
     * Configures the share controller with WeChat friend and moments content, each linking to the
     * order id and user id with the user's avatar as image.
     */
    public void shareContent(String orderId,int uid,String imageUrl){
    	
    	LoggerManager.i(imageUrl);
    	
    	mController = UMServiceFactory.getUMSocialService("com.umeng.share");

        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setShareContent("我正在使用【左手】，轻松接发生活任务，与千万小伙伴PK一切生活难题，开启互助交友新姿势。快来一起玩儿吧！");
        weixinContent.setTitle("世界的智慧为你所用！");
        weixinContent.setTargetUrl(JavaHttpUrl.WX_SHARE+"/ZsWapWeb/active/wxshare?orderId="+orderId+"&userId="+uid);
        // The image URL is passed through RegLogUtils.getScalingImgUrl with 4 before the share
        // image is built.
        weixinContent.setShareImage(new UMImage(this, RegLogUtils.getScalingImgUrl(imageUrl,4)));
        mController.setShareMedia(weixinContent);
        
        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setShareContent("我正在使用【左手】，轻松接发生活任务，与千万小伙伴PK一切生活难题，开启互助交友新姿势。快来一起玩儿吧！");
        circleMedia.setTitle("世界的智慧为你所用！");
        circleMedia.setTargetUrl(JavaHttpUrl.WX_SHARE+"/ZsWapWeb/active/wxshare?orderId="+orderId+"&userId="+uid);
        circleMedia.setShareImage(new UMImage(this, RegLogUtils.getScalingImgUrl(imageUrl,4)));
        mController.setShareMedia(circleMedia);

        // Sina and Tencent are removed from the share platforms, so only the WeChat targets added
        // below stay.
        mController.getConfig().removePlatform( SHARE_MEDIA.SINA, SHARE_MEDIA.TENCENT); 
        
        // The WeChat handlers must be added to the SDK before postShare can reach them.
        addWXPlatform();
    }
    
    /**
     * Fetches the user's profile to get the avatar URL, then calls shareContent. A progress dialog
     * covers the screen until either callback ends.
     */
    public void getImgUrl(){
    	ProgressDialogUtil.startProgressDialog(this);
    	HttpUtils_2 utils=new HttpUtils_2();
		utils.configSoTimeout(10000);
		utils.configCurrentHttpCacheExpiry(5000);
		RequestParams params =new RequestParams();
		// This request takes sig and uid from SharedApplication rather than from the preference
		// fields used by the other requests.
		params.addHeader("cookie_sig", SharedApplication.sig);
		params.addHeader("cookie_uid", SharedApplication.uid+"");
		params.addBodyParameter("uid", SharedApplication.uid+"");
		utils.send(HttpMethod.POST, JavaHttpUrl.GETUSER_INFO, params, new RequestCallBack<String>() {

	  					@Override
	  					public void onFailure(com.lidroid.xutils.exception.HttpException error, String arg1) {
	  						ProgressDialogUtil.stopProgressDialog();
	  						Throwable t = error.getCause();
	  						if (t != null){ 					
	  	  						if(t.toString().contains("ConnectException")){
	  	  							IMUtils.showToast(SharedApplication.mContext, "断网了!");
	  	  						}else if(t.toString().contains("ConnectTimeoutException")){
	  	  							IMUtils.showToast(SharedApplication.mContext, "超时了!");
	  	  						}
	  	  					}else{
	  	  						IMUtils.showToast(SharedApplication.mContext, "连接失败，请检查网络");
	  	  					}
	  					}

	  					@Override
	  					public void onSuccess(ResponseInfo<String> result) {
	  						ProgressDialogUtil.stopProgressDialog();
	  					try {
	  							// The body is parsed directly rather than through JsonStoken; any
	  							// exception is printed and sharing stays unset.
	  							JSONObject resultJ = new JSONObject(result.result);
		  						JSONObject personObj = resultJ.getJSONObject("data");
		  						// The uid here is the field read from preferences in onCreate.
		  						shareContent(getIntent().getStringExtra("orderId"),uid,personObj.getString("avatarUri"));
	  						} catch (Exception e) {
	  								e.printStackTrace();
		  					}
	  			}
		});
    }
    
    public void addWXPlatform() {
        String appID = "YOUR_WX_APP_ID";
        String appSecret = "YOUR_WX_APP_SECRET"; 
        UMWXHandler wxHandler = new UMWXHandler(this,appID,appSecret);
        wxHandler.addToSocialSDK(); 
        // The second handler is marked for moments, so one app id serves both the friend and the
        // moments targets.
        UMWXHandler wxCircleHandler = new UMWXHandler(this,appID,appSecret);
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
    }
    
    private boolean transferFlag = false;
    /**
     * 判断是否有转账转入
     */
	public boolean JudgeWhetherHasTransferOrder(final String orderId){
		// Asks the server whether the order has a transfer record, then opens the refund screen or
		// the no-refund screen with the order id.
		RequestParams params =new RequestParams();
		params.addHeader("cookie_sig",sig);
		params.addHeader("cookie_uid", String.valueOf(uid));
		params.addBodyParameter("orderId", orderId);
		HttpUtils_2 utils = new HttpUtils_2();
		utils.configSoTimeout(10000);
		utils.configCurrentHttpCacheExpiry(5000);
		utils.send(HttpMethod.POST, JavaHttpUrl.HAS_DISPUTER_ORDER,
			params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String arg1) {
					Throwable t = error.getCause();
					if (t != null){ 					
						if(t.toString().contains("ConnectException")){
							IMUtils.showToast(ActivityReleaseTaskFirstStep.this, "断网了!");
						}else if(t.toString().contains("ConnectTimeoutException")){
							IMUtils.showToast(ActivityReleaseTaskFirstStep.this, "超时了!");
						}
					}else{
						IMUtils.showToast(ActivityReleaseTaskFirstStep.this, "网络异常！");
					}			
				}
			@Override
			public void onSuccess(ResponseInfo<String> result) {
				System.out.println("result.result判断是否有转账单"+result.result);
				 try {
						JSONObject resultObj = Send2ImServerUtils.JsonStoken(result.result);
						boolean resultSuccess = resultObj.getBoolean("success");
						if(resultSuccess){
							// A "data" value other than the text "null" means a transfer record
							// exists, so the refund screen is opened.
							if(!resultObj.getString("data").equals("null")){//有转帐单
								transferFlag = false;
								intent = new Intent(ActivityReleaseTaskFirstStep.this,ActivityCustomerServiceGetRefund.class);
								intent.putExtra("orderId", orderId);
								startActivity(intent);
							}else{//没有转帐单
								transferFlag = true;
								intent = new Intent(ActivityReleaseTaskFirstStep.this,ActivityCustomerServiceNoneRefund.class);
								intent.putExtra("orderId", orderId);
								startActivity(intent);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						// A parse error sets transferFlag to true and opens no screen.
						transferFlag = true;
					}
				}		
			});
		return transferFlag;
	}
	 /**
	  * 停止播放录音
	  */
	public void stopPlay(){
    	if(mPlayer.isPlaying()){
    		mPlayer.stop();
    	}
    }
	@Override
	protected void onDestroy() {
		// Playback, the countdown timer and the progress dialog are all stopped before the
		// activity is destroyed, so none of them outlives the screen.
		if(mm!=null){
			mm.stopPlayRecord();
		}
		td_time_minute.stopRun();
		ProgressDialogUtil.stopProgressDialog();
		super.onDestroy();
	}
}
