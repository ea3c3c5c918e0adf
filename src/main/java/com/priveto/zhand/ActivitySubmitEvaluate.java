/*
 * Shows one task order the current user published and lets them rate the worker and submit a
 * comment. onCreate binds the views, wires the listeners and calls selectDispute, which posts the
 * order id from the launching Intent and fills in the title, time, address, total, images and
 * voice clip. From the order's getBy user it then fires getBaseProfile and getUserGredeInfo, which
 * fill the worker's header and build userBean for the chat button. Any order status other than 60
 * is handed to TaskReleaseDetailUtils.statusIntentClass. Submitting posts the star grade and text,
 * and on success opens ActivityNormalCoupleteTaskOrder and finishes.
 */
package com.priveto.zhand;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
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
import com.priveto.utils.MyApplication;
import com.priveto.utils.MyCommonUtils;
import com.priveto.utils.RegLogUtils;
import com.priveto.utils.Send2ImServerUtils;
import com.priveto.utils.SharedApplication;
import com.priveto.utils.SharedPreferencesUtils;
import com.priveto.utils.TaskReleaseDetailUtils;
import com.priveto.utils.TimeUtil;
import com.priveto.view.ByteCountEditText;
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
 * @ClassName: 提交评价页面
 */
public class ActivitySubmitEvaluate extends BaseActivity implements View.OnClickListener, RatingBar.OnRatingBarChangeListener, AdapterView.OnItemClickListener{
	private LinearLayout mReturn;
	private ImageView iv_closedialog;
	private ImageView iv_closedialogred;
	private TextView tv_firstdec;
	private TextView tv_seconddec;
	private TextView tv_thirddec;
	private TextView tv_fourthdec;
	private ImageView iv_progressstep;
	private RelativeLayout rl_releaserightbar;
	private RelativeLayout rl_countdown;
	
	private TextView tv_level; //级别
	private TextView tv_age; //年龄
	private ImageView tv_seximg; //性别图标
	private ImageView iv_tochat; //私信
	
	private TextView mTitle;
	
	private TextView tv_tasktitle;  //任务标题
	private TextView tv_thetime;  //任务时间
	private TextView tv_theaddress; //任务地点
	private TextView tv_totalmoney; //需付总额
	private GridView td_imggrid; //图片
	
	private ImageView iv_myvoice;  //语音播放
	private TextView tv_myvoicetime;  //语音时间
	private TextView tv_textview1;  //文本描述提示
	
	private Button btn_ensure; 
	private Button btn_canceltask;
	private Button btn_nocancel;
	
	private TextView evaluation_num_start;
	private ByteCountEditText tv_evaluatetext;
	private PullToRefreshScrollView activity_submitevaluate_scroll;
	private RatingBar rb_evaluate;
	/**
	 * Star score sent by submitComment; it starts at 5, so a user who never touches the rating bar
	 * submits five stars.
	 */
	private int grade = 5;
	private TextView tv_nickname;  //用户昵称
	private ImageView iv_headimg;  //头像
	
	private View dialogView;
	/**
	 * Voice-clip player, created only after a successful order load; it stays null until then,
	 * which is why every use is null-checked.
	 */
	private MyTaskRecordListener mm;
	private int uid;
	private String sig;
	private Dialog dialog;
	
	/**
	 * Address of the order's voice clip, set from non-image entries of imageList and then
	 * overwritten by each videoList entry, so the last videoList entry wins; selectDispute only
	 * ever assigns it, so a value from an earlier refresh stays set.
	 */
	private String vioceName;
	private Intent intent;
	
	private List<GrabOrderBean> grabOrderList;
	/**
	 * Image URLs shown in the grid; the full-screen viewer in onItemClick pages over this same
	 * list, so grid positions and pager positions match.
	 */
	private List<String> imgList;
	private int flag;
	private int status;
	private int statusOther;
	private int orderType;
	private String orderId;
	private String createBy;
	/**
	 * Worker's user id as a string from the order; it is null until selectDispute succeeds, and
	 * the avatar click passes it on as is.
	 */
	private String getBy;
	private String ownerType;
	/**
	 * Worker profile built by getBaseProfile; the chat button does nothing while it is null or its
	 * uid is 0.
	 */
	private UserBaseInfoBean userBean;
	private boolean transferFlag = false;
	
	/**
	 * Reads the stored session values first because the requests need them, binds views before
	 * setData and registerListener touch them, and starts the order load last.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_submitevaluate);
		MyApplication.getInstance().addActivity(this);
		// Missing values fall back to an empty sig and uid 0, which the request methods turn into
		// anonymous headers.
		sig = SharedPreferencesUtils.getString(this, "sig", "");
		uid = SharedPreferencesUtils.getInteger(this, "uid", 0);
		init();
		setData();
		registerListener();		
		selectDispute();
	}
	
	/**
	 * Looks up every view of the page layout and sets the fixed title; the dialog views are bound
	 * separately by cancelTaskInit.
	 */
	private void init(){
		mReturn = (LinearLayout) findViewById(R.id.r_return);
		tv_firstdec = (TextView) findViewById(R.id.tv_firstdec);
		tv_seconddec = (TextView) findViewById(R.id.tv_seconddec);
		tv_thirddec = (TextView) findViewById(R.id.tv_thirddec);
		tv_fourthdec = (TextView) findViewById(R.id.tv_fourthdec);
		btn_ensure = (Button) findViewById(R.id.btn_ensure);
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
		
		rb_evaluate = (RatingBar) findViewById(R.id.rb_evaluate);
		tv_evaluatetext = (ByteCountEditText) findViewById(R.id.tv_evaluatetext);
		
		tv_nickname = (TextView) findViewById(R.id.tv_nickname);
		iv_headimg = (ImageView) findViewById(R.id.iv_headimg);
		rl_countdown = (RelativeLayout) findViewById(R.id.rl_countdown);
		
		iv_tochat = (ImageView) findViewById(R.id.iv_tochat);
		
		tv_level = (TextView) findViewById(R.id.tv_level);
		tv_age = (TextView) findViewById(R.id.tv_age);
		tv_seximg = (ImageView) findViewById(R.id.tv_seximg); //性别图标
		
		mTitle = (TextView) findViewById(R.id.title);
		evaluation_num_start = (TextView) findViewById(R.id.evaluation_num_start);
		mTitle.setText("我发布的任务");
		activity_submitevaluate_scroll = (PullToRefreshScrollView) findViewById(R.id.activity_submitevaluate_scroll);
		//输入框字数的实时监控
		tv_evaluatetext.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // On every keystroke the counter label shows the value
                // RegLogUtils.calculatePlaces2 computes for the whole current text, not just the
                // changed part.
                evaluation_num_start.setText(RegLogUtils.calculatePlaces2(s.toString())+"");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            	
            }

            @Override
            public void afterTextChanged(Editable s) {
            	
            }
        });
	}
	
	/**
	 * Binds the cancel dialog's buttons; it must run only after cancelTaskDialog has created the
	 * dialog and set its content, or dialog is null or the lookups return null.
	 */
	private void cancelTaskInit(){
	  	iv_closedialog = (ImageView) dialog.findViewById(R.id.iv_closedialog);
  		btn_canceltask = (Button) dialog.findViewById(R.id.btn_canceltask);
  		btn_nocancel = (Button) dialog.findViewById(R.id.btn_nocancel);		
	}
	
	/**
	 * Paints all four step labels in the same colour, shows the fourth progress image and hides
	 * the countdown and right bar, so the right bar's click listener has no visible target.
	 */
	private void setData(){
		tv_firstdec.setTextColor(getResources().getColor(R.color.font_zong));
		tv_seconddec.setTextColor(getResources().getColor(R.color.font_zong));
		tv_thirddec.setTextColor(getResources().getColor(R.color.font_zong));
		tv_fourthdec.setTextColor(getResources().getColor(R.color.font_zong));
		iv_progressstep.setImageResource(R.drawable.fourthstep);
		rl_countdown.setVisibility(View.GONE);
		rl_releaserightbar.setVisibility(View.GONE);
	}
	
	/**
	 * Routes the buttons, rating bar and image grid to this activity's own handlers; a pull on the
	 * scroll view reruns selectDispute to reload the whole order.
	 */
	private void registerListener(){
		btn_ensure.setOnClickListener(this);
		rl_releaserightbar.setOnClickListener(this);
		mReturn.setOnClickListener(this);
		rb_evaluate.setOnRatingBarChangeListener(this);
		td_imggrid.setOnItemClickListener(this);
		iv_tochat.setOnClickListener(this);
		iv_headimg.setOnClickListener(this);
		activity_submitevaluate_scroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {   //下拉刷新详情
        	
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
            	selectDispute();
            }
          });
	}
	
	/**
	 * The float rating is truncated to an int, so a half-star rating of 3.5 becomes 3.
	 */
	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating,boolean fromUser) {
		grade = (int) rating;
	}
	
	/**
	 * Chat and submit first stop any playing voice clip; the avatar opens FriendDataActivity with
	 * getBy, and back just finishes.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {		
		case R.id.r_return:
			finish();
			break;
		case R.id.iv_tochat: //私信
			if(mm != null){
				mm.stopPlayRecord();
			}
			if(userBean != null && userBean.uid!=0){
				String tableName = MyCommonUtils.getC2cMsgTableName(userBean.uid);
				// A worker missing from the buddy list has their profile written to the profile
				// table so the chat screen can show it.
				if(!SharedApplication.getDao().queryUidIsExist(GlobalValue.BUDDY_UID_LIST, userBean.uid)){
					SharedApplication.getDao().updateUidData(GlobalValue.PERSONAL_PROFILE_INFO, userBean);						
				}
				// The per-user message table is created when absent; both branches then open
				// ChatActivity with the same uid and table-name extras.
				boolean flag = SharedApplication.getDao().tabbleIsExist(tableName);
				if(!flag){
					SharedApplication.getDao().creatTable(tableName);
					intent = new Intent(this, ChatActivity.class);
					intent.putExtra("uid", String.valueOf(userBean.uid));
					intent.putExtra("tableName", tableName);
					this.startActivity(intent);
				}else{   
					intent = new Intent(this, ChatActivity.class);
					intent.putExtra("uid", String.valueOf(userBean.uid));
					intent.putExtra("tableName", tableName);
					this.startActivity(intent);
				}
			}
			
			break;
			
		case R.id.iv_headimg: //头像
			intent = new Intent(this, FriendDataActivity.class);
			intent.putExtra("uid", getBy);
			startActivity(intent);
			break;
		case R.id.btn_ensure:  //提交评论
			if(mm != null){
				mm.stopPlayRecord();
			}
			submitComment(grade);
			break;
		}
	}
	
	/**
	 * Posts the comment for the order id taken from the launching Intent, with commentFlag fixed
	 * at 1 and the given star score.
	 */
	public void submitComment(int showScore){  //提交评论
		RequestParams params = new RequestParams();
		params.addHeader("cookie_sig", sig);
		params.addHeader("cookie_uid", String.valueOf(uid));
		params.addBodyParameter("orderId", getIntent().getStringExtra("orderId")); //订单ID
		params.addBodyParameter("commentFlag", String.valueOf(1));  //评论方标识
		params.addBodyParameter("starScore", String.valueOf(showScore));  //评分星级
		// commentContent is always sent, as an empty string when the box is empty, so the request
		// has the same fields either way.
		if(!TextUtils.isEmpty(tv_evaluatetext.getText().toString())){
			params.addBodyParameter("commentContent", tv_evaluatetext.getText().toString()); //评论内容
		}else{
			params.addBodyParameter("commentContent", "");
		}
		HttpUtils_2 utils = new HttpUtils_2();
		// Five-second cache expiry and ten-second socket timeout, the same settings every request
		// in this class uses.
		utils.configCurrentHttpCacheExpiry(5*1000);
		utils.configSoTimeout(10*1000);
		utils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.SUBMIT_COMMENT, params, new RequestCallBack<String>() {
				
			@Override
			public void onFailure(HttpException error, String arg1) {
				// A failure with no cause gets a generic network toast; a cause whose text
				// contains ConnectException or ConnectTimeoutException gets its own toast; any
				// other cause shows nothing.
				if(error.getCause() == null){
					IMUtils.showToast(SharedApplication.mContext, "连接失败，请检查网络"); 
				}else{
					Throwable throwable=error.getCause();
					if(throwable.toString().contains("ConnectException")){
						IMUtils.showToast(SharedApplication.mContext, "断网了!");
					}else if(throwable.toString().contains("ConnectTimeoutException")){
						IMUtils.showToast(SharedApplication.mContext, "超时了!");
					}
				}
				
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> result) {
				String resultStr = result.result;
				Log.i("resultStr", resultStr);
				try {
					JSONObject resultObj = Send2ImServerUtils.JsonStoken(resultStr);
					// On success the next screen gets the same order id and this activity finishes
					// so back does not return to the form; otherwise the server's msg is shown.
					if(resultObj.getBoolean("success")){
						IMUtils.showToast(getApplicationContext(), "评论成功");
						intent = new Intent(ActivitySubmitEvaluate.this, ActivityNormalCoupleteTaskOrder.class);
						intent.putExtra("orderId", getIntent().getStringExtra("orderId"));
						startActivity(intent);
						finish();
					}else{
						IMUtils.showToast(getApplicationContext(), resultObj.getString("msg"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Builds a confirmation dialog for cancelling the order; confirming posts the cancel request
	 * and closes it, and declining just closes it.
	 */
	public void cancelTaskDialog(){  //弹出层
		dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_releasecanceltask, null);
		dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		// The content view is set on the window after show(), replacing the alert's own layout.
		dialog.getWindow().setContentView(dialogView);
		dialog.setCanceledOnTouchOutside(true);
		int width = getWindowManager().getDefaultDisplay().getWidth();
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		// Dialog width is five sixths of the screen by integer division; a 1080-pixel screen gives
		// 1080 - 180 = 900.
		params.width = width - width/6;
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		params.gravity = Gravity.CENTER;
		dialog.getWindow().setAttributes(params);
		// The dialog's buttons exist only now, so binding has to follow setContentView.
		cancelTaskInit();
		iv_closedialog.setVisibility(View.GONE);
		btn_canceltask.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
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

		// These later calls override the earlier setCanceledOnTouchOutside(true), so in the end
		// neither back nor an outside touch closes the dialog and only its buttons do.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * Shows the coupon layout at the same five-sixths width; its red close icon is the only way
	 * out, since back and outside touches are turned off below.
	 */
	public void getCouponDialog(){   //领取优惠券弹出层
		dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_getcoupon, null);
		dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.getWindow().setContentView(dialogView);
		dialog.setCanceledOnTouchOutside(true);
		int width = getWindowManager().getDefaultDisplay().getWidth();
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = width - width/6;
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		params.gravity = Gravity.CENTER;
		dialog.getWindow().setAttributes(params);
		iv_closedialogred = (ImageView) dialog.findViewById(R.id.iv_closedialogred);
		iv_closedialogred.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});	

		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
	}
	
	/**
	 * Posts the cancel request for the Intent's order id with the current uid as customer, and
	 * reports the success flag only by toast without changing this screen.
	 */
	public void cancelTaskOrderBeforePay(){   //任务取消
		RequestParams params = new RequestParams();
		params.addHeader("cookie_sig", sig);
		params.addHeader("cookie_uid", String.valueOf(uid));
		params.addBodyParameter("orderId", getIntent().getStringExtra("orderId"));
		params.addBodyParameter("customerId", String.valueOf(uid));  //当前用户ID
		HttpUtils_2 utils = new HttpUtils_2();
		utils.configCurrentHttpCacheExpiry(5*1000);
		utils.configSoTimeout(10*1000);
		utils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.CANCEL_TASK_ORDER_BEFORE_PAY, params, new RequestCallBack<String>(){  //取消订单

			@Override
			public void onFailure(HttpException error, String arg1) {
				if(error.getCause() == null){
					IMUtils.showToast(SharedApplication.mContext, "连接失败，请检查网络");
				}else{
					Throwable throwable=error.getCause();
					if(throwable.toString().contains("ConnectException")){
						IMUtils.showToast(SharedApplication.mContext, "断网了!");
					}else if(throwable.toString().contains("ConnectTimeoutException")){
						IMUtils.showToast(SharedApplication.mContext, "超时了!");
					}
				}
				
			}

			@Override
			public void onSuccess(ResponseInfo<String> result) {
				String resultStr = result.result;
				System.out.println(resultStr);
				try {
					JSONObject resultObj = Send2ImServerUtils.JsonStoken(resultStr);
					boolean resultSuccess = resultObj.getBoolean("success");
					if(resultSuccess){
						IMUtils.showToast(getApplicationContext(), "取消订单成功");
					}else{
						IMUtils.showToast(getApplicationContext(), "取消订单失败");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}});
	}
	
	/**
	 * Loads the order detail, fills the page and chooses which media views to show; it runs on
	 * create and on each pull-to-refresh.
	 */
	public void selectDispute(){  //请求订单详情
		// Session values are read again here so a refresh picks up a login that changed after
		// onCreate; the two profile requests reuse these fields.
		sig = SharedPreferencesUtils.getString(this, "sig", "");
		uid = SharedPreferencesUtils.getInteger(this, "uid", 0);
		RequestParams params = new RequestParams();
	    if(sig.equals("")){
	      	params.addHeader("cookie_sig", "");
	      	params.addHeader("cookie_uid", "0");
	    }else{
	      	params.addHeader("cookie_sig", sig);
	      	params.addHeader("cookie_uid", String.valueOf(uid));
	    }
		params.addBodyParameter("orderId", getIntent().getStringExtra("orderId"));  //订单ID
	    HttpUtils_2 utils = new HttpUtils_2();
	    utils.configCurrentHttpCacheExpiry(5*1000);
	    utils.configSoTimeout(10*1000);
	    utils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.SELECT_TASK_ORDER, params, new RequestCallBack<String>(){
		  @Override
		  public void onFailure(HttpException error, String arg1) {
			// The refresh indicator is stopped first in both callbacks, so it also stops when the
			// body then fails to parse.
			activity_submitevaluate_scroll.onRefreshComplete();
		  	Throwable throwable=error.getCause();
		  	if(throwable == null){
		  		return;
		  	}
		  	if(throwable.toString().contains("ConnectException")){
		  		IMUtils.showToast(ActivitySubmitEvaluate.this, "断网了!");
		  	}else if(throwable.toString().contains("ConnectTimeoutException")){
			  	IMUtils.showToast(ActivitySubmitEvaluate.this, "超时了!");
		  	}
		  }
		  @Override
		  public void onSuccess(ResponseInfo<String> result) {
			activity_submitevaluate_scroll.onRefreshComplete();
			String resultStr = result.result;
			Log.i("resultStr", resultStr);
			try {
				JSONObject resultObj = Send2ImServerUtils.JsonStoken(resultStr);
				boolean resultSuccess = resultObj.getBoolean("success");
				if(resultSuccess){					
					JSONObject dataObj = resultObj.getJSONObject("data");
					JSONObject taskOrderObj = dataObj.getJSONObject("taskOrder");
					String positionFrom = taskOrderObj.getString("positionFrom");
					// Keeps the text after the last "|" minus its final character; with "A|B|Cx"
					// it takes index 4 up to 5, giving "C", and with no "|" it starts at index 0.
					String fromcity = TextUtils.isEmpty(positionFrom) ? "" : positionFrom.substring(positionFrom.lastIndexOf("|")+1,positionFrom.length()-1);
					if(TextUtils.isEmpty(taskOrderObj.getString("orderTitle"))){
						
					}
					JSONArray videoList = dataObj.getJSONArray("videoList");   //语音/视频列表
					JSONObject vedioUrl;
					if(videoList.length()>0){
						vedioUrl = videoList.getJSONObject(0);
					}
					
					// The total shown is reward plus service fee as a decimal. For example 20 and 3
					// display as "23.0".
					double rewardAmount = Double.valueOf(taskOrderObj.getString("rewardAmount"));   //获取任务总价
					double serviceAmount = Double.valueOf(taskOrderObj.getString("serviceAmount"));
					tv_totalmoney.setText(MyCommonUtils.addAmounts(rewardAmount, serviceAmount)); //总的金额：奖励金跟服务费的和					
					if(taskOrderObj.getString("orderTitle") != null && !TextUtils.isEmpty(taskOrderObj.getString("orderTitle"))){
						tv_tasktitle.setText(taskOrderObj.getString("orderTitle")); //任务标题   
					}else{
						tv_tasktitle.setText("");
					}
					if(taskOrderObj.isNull("taskTime")){  //任务时间 
						tv_thetime.setText("");
					}else{
						tv_thetime.setText(TimeUtil.getDescriptionTimeFromTimestamp(Long.parseLong(taskOrderObj.getString("taskTime"))));
					}
					// The address is the part before the first "|" with its first character
					// dropped; "#Main St|..." gives "Main St".
					String[] addressToSubStringArr = taskOrderObj.getString("positionTo").split("\\|");
					String addressToSubString = addressToSubStringArr[0];
					tv_theaddress.setText(addressToSubString.substring(1, addressToSubString.length())); //任务地址
					JSONArray tdImgList = dataObj.getJSONArray("imageList");  //图片集合
					JSONArray orderList = dataObj.getJSONArray("orderList");
					imgList = new ArrayList<String>();
					if(tdImgList.length()>0){
						for(int il=0;il<tdImgList.length();il++){
							String imgUrl = tdImgList.getJSONObject(il).getString("fileUrl");
							int tdImgType = tdImgList.getJSONObject(il).getInt("filetype");
							// filetype 1 marks a picture for the grid; every other type is taken
							// as the voice clip.
							if(tdImgType == 1){
								imgList.add(imgUrl);
							}else{
								vioceName = imgUrl;
								Log.i("vioceName",vioceName);
							}							
						}
					}
					// The worker id starts both profile requests; each runs on its own, so the
					// header may fill in either order.
					getBy = taskOrderObj.getString("getBy");
					getBaseProfile(taskOrderObj.getString("getBy"));
					getUserGredeInfo(taskOrderObj.getString("getBy"));
					grabOrderList = new ArrayList<GrabOrderBean>();
					// Collects the bidders' user ids joined by "|" with no trailing separator;
					// users 7 and 9 give "7|9".
					StringBuffer uids = new StringBuffer();
					orderId = getIntent().getStringExtra("orderId");
					status = taskOrderObj.getInt("status");
					orderType = taskOrderObj.getInt("orderType");
					flag = taskOrderObj.getInt("flag");
					createBy = taskOrderObj.getString("createBy");
					ownerType = taskOrderObj.getString("owner");
					// With org.json, getString on a JSON null returns the text "null", which is
					// mapped to 0 here; any other value is read as an int.
					if(taskOrderObj.getString("statusOther").equals("null")){
						statusOther = 0;
					}else{
						statusOther = taskOrderObj.getInt("statusOther");
					}
					// Status 60 keeps the user on this page; every other status is passed with the
					// order details to statusIntentClass, and the same values are logged either
					// way.
					if(status == 60){
						Log.i(">>>>>", "orderId:"+orderId);
						Log.i(">>>>>", "status:"+status);
						Log.i(">>>>>", "orderType:"+orderType);
						Log.i(">>>>>", "flag:"+flag);
						Log.i(">>>>>", "createBy:"+createBy);
						Log.i(">>>>>", "ownerType:"+ownerType);
						Log.i(">>>>>", "statusOther:"+statusOther);
					}else{   //其它状态按订单状态跳转到对应页面
						TaskReleaseDetailUtils.statusIntentClass(ActivitySubmitEvaluate.this,status, orderType, flag, orderId, ownerType);
						Log.i(">>>>>", "orderId:"+orderId);
						Log.i(">>>>>", "status:"+status);
						Log.i(">>>>>", "orderType:"+orderType);
						Log.i(">>>>>", "flag:"+flag);
						Log.i(">>>>>", "createBy:"+createBy);
						Log.i(">>>>>", "ownerType:"+ownerType);
						Log.i(">>>>>", "statusOther:"+statusOther);
					}
					if(orderList.length()>0){
						for(int ol=0;ol<orderList.length();ol++){
							GrabOrderBean grabOrder = new GrabOrderBean();
							grabOrder.userId = orderList.getJSONObject(ol).getString("getBy");
							grabOrder.getOrderId = orderList.getJSONObject(ol).getString("getOrderId");
							grabOrder.orderId = orderList.getJSONObject(ol).getString("orderId");
							grabOrder.getDesc = orderList.getJSONObject(ol).getString("getDesc");
							grabOrderList.add(grabOrder);
						    if(ol<orderList.length()-1){
							  uids.append(grabOrder.userId+"|");
						    }else{
							  uids.append(grabOrder.userId);
						    }
						}
					}
					
					if(videoList.length()>0){
						for(int il=0;il<videoList.length();il++){
							String videoUrl = videoList.getJSONObject(il).getString("fileUrl");							
							vioceName = videoUrl;
						}
					}
					String orderTitle = taskOrderObj.getString("orderTitle");
					
					// The branch is picked by three facts: a voice clip exists, the title is
					// non-empty, and images exist. A combination no branch covers, such as no
					// voice, no title and no images, leaves the views as the layout set them.
					if(vioceName != null && orderTitle.length()>0 && imgList.size()>0){
						TaskDtailImgAdapter ImgAdapter = new TaskDtailImgAdapter(ActivitySubmitEvaluate.this, imgList);
						tv_textview1.setVisibility(View.VISIBLE);//文本描述文字提示
						tv_myvoicetime.setVisibility(View.VISIBLE);//语音时间提示
						iv_myvoice.setVisibility(View.VISIBLE);//语音图标
						// The clip length label is the file name's last "_" part before its first
						// "."; "rec_abc_15.amr" shows "15".
						tv_myvoicetime.setText(vioceName.split("\\_")[vioceName.split("\\_").length-1].split("\\.")[0]+"");//语音时间提示
						td_imggrid.setAdapter(ImgAdapter);
					}else if(vioceName == null && orderTitle.length()>0 && imgList.size()>0){//文本描述+图片
						tv_textview1.setVisibility(View.GONE);//文本描述文字提示
						tv_myvoicetime.setVisibility(View.GONE);//语音时间提示
						iv_myvoice.setVisibility(View.GONE);//语音图标
						TaskDtailImgAdapter ImgAdapter = new TaskDtailImgAdapter(ActivitySubmitEvaluate.this, imgList);
						td_imggrid.setAdapter(ImgAdapter);
					}else if(vioceName != null && orderTitle.length()<=0 && imgList.size()>0){//图片+语音
						TaskDtailImgAdapter ImgAdapter = new TaskDtailImgAdapter(ActivitySubmitEvaluate.this, imgList);
						td_imggrid.setAdapter(ImgAdapter);
						tv_myvoicetime.setVisibility(View.VISIBLE);//语音时间提示
						tv_myvoicetime.setText(vioceName.split("\\_")[vioceName.split("\\_").length-1].split("\\.")[0]+"");//语音时间提示
					}else if(vioceName != null && orderTitle.length()<=0 && imgList.size()<=0){	//有语音，没有标题和图片
						td_imggrid.setVisibility(View.GONE);
						tv_myvoicetime.setVisibility(View.VISIBLE);
						tv_myvoicetime.setText(vioceName.split("\\_")[vioceName.split("\\_").length-1].split("\\.")[0]+"");
					}else if(vioceName == null && orderTitle.length()>0 && imgList.size()<=0){
						tv_textview1.setVisibility(View.GONE);//文本描述文字提示
						tv_myvoicetime.setVisibility(View.GONE);//语音时间提示
						iv_myvoice.setVisibility(View.GONE);//语音图标
						td_imggrid.setVisibility(View.GONE);
					}else if(vioceName != null && orderTitle.length()>0 && imgList.size()<=0){
						td_imggrid.setVisibility(View.GONE);
						tv_myvoicetime.setVisibility(View.VISIBLE);
						tv_myvoicetime.setText(vioceName.split("\\_")[vioceName.split("\\_").length-1].split("\\.")[0]+"");
					}
					
					// A new player is built on every successful load and replaces the click
					// listener, so it always plays the latest vioceName, which may be null.
					mm = new MyTaskRecordListener(vioceName, iv_myvoice);//语音播放
					iv_myvoice.setOnClickListener(mm);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		  }
		});	
	}

	/**
	 * Fetches grade data for the given user ids and shows only the first returned entry's
	 * customerAttach grade in the level label.
	 */
	public void getUserGredeInfo(String customerIds){  //获取用户集合的等级信息
		RequestParams params = new RequestParams();
	    if(sig.equals("")){
	      	params.addHeader("cookie_sig", "");
	      	params.addHeader("cookie_uid", "0");
	    }else{
	      	params.addHeader("cookie_sig", sig);
	      	params.addHeader("cookie_uid", uid + "");
	    }
		params.addBodyParameter("customerIds", customerIds); //请求的用户ID集合
		HttpUtils_2 utils = new HttpUtils_2();
	    utils.configCurrentHttpCacheExpiry(5*1000);
	    utils.configSoTimeout(10*1000);
	    utils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.SELECT_UID_ARRAY, params, new RequestCallBack<String>(){
		  @Override
		  public void onFailure(HttpException error, String arg1) {
		  	Throwable throwable=error.getCause();
		  	if(throwable == null){
		  		return;
		  	}
		  	if(throwable.toString().contains("ConnectException")){
		  		IMUtils.showToast(ActivitySubmitEvaluate.this, "断网了!");
		  	}else if(throwable.toString().contains("ConnectTimeoutException")){
			  	IMUtils.showToast(ActivitySubmitEvaluate.this, "超时了!");
		  	}
			}
		  @Override
		    public void onSuccess(ResponseInfo<String> result) {
			  String resultStr = result.result;
				try {
					JSONObject resultObj = Send2ImServerUtils.JsonStoken(resultStr);
					boolean resultSuccess = resultObj.getBoolean("success");
					if(resultSuccess){
						JSONObject customerAttachObj = resultObj.getJSONArray("data").getJSONObject(0).getJSONObject("customerAttach");
						tv_level.setText(customerAttachObj.getString("grade")); //等级
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
		  }
		});
	}
	
	/**
	 * Fetches the base profile for the given uids, fills the nickname, age, sex icon and avatar
	 * from the first entry, and builds userBean from it.
	 */
	public void getBaseProfile(String customerIds){
		RequestParams params = new RequestParams();
	    if(sig.equals("")){
	    	params.addHeader("cookie_sig", "");
	        params.addHeader("cookie_uid", "0");
	    }else{
	       params.addHeader("cookie_sig", sig);
	       params.addHeader("cookie_uid", ""+uid);
	    }
		params.addBodyParameter("uids", customerIds);
		HttpUtils_2 utils = new HttpUtils_2();
		utils.configCurrentHttpCacheExpiry(5*1000);
		utils.configSoTimeout(10*1000);
		utils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.GET_BASE_PROFILE, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String arg1) {
				Throwable throwable=error.getCause();
				if(throwable == null){
					return;
				}
				if(throwable.toString().contains("ConnectException")){
					IMUtils.showToast(ActivitySubmitEvaluate.this, "断网了!");
				}else if(throwable.toString().contains("ConnectTimeoutException")){
					IMUtils.showToast(ActivitySubmitEvaluate.this, "超时了!");
				}
			}
			@Override
			public void onSuccess(ResponseInfo<String> result) {
				System.out.println("onSuccess"+result.result);
				String resultStr = result.result;
				try {
					JSONObject resultObj = Send2ImServerUtils.JsonStoken(resultStr);
					boolean resultSuccess = resultObj.getBoolean("success");
					if(resultSuccess){
						// userBean is assigned before its fields are read, so if a later field
						// fails to parse the bean keeps only the fields set so far and its uid may
						// still be 0.
						userBean = new UserBaseInfoBean();
						JSONObject dataObj = resultObj.getJSONArray("data").getJSONObject(0);
						tv_nickname.setText(dataObj.getString("nickName"));//用户昵称
						tv_age.setText(dataObj.getString("age")); //年龄 
						// gen "1" shows the man icon and any other non-empty value the woman icon;
						// an empty gen leaves the icon unchanged.
						if(dataObj.getString("gen") !=null && !TextUtils.isEmpty(dataObj.getString("gen"))){
							if("1".equals(dataObj.getString("gen"))){  //性别图标
								tv_seximg.setBackgroundDrawable(getResources().getDrawable(R.drawable.man));
							}else{
								tv_seximg.setBackgroundDrawable(getResources().getDrawable(R.drawable.woman)); 
							}
						}
						
						BitmapUtils bitmapUtils = new BitmapUtils(ActivitySubmitEvaluate.this);
						// The avatar address is passed through RegLogUtils.getScalingImgUrl with
						// the "@30p" suffix before loading.
						bitmapUtils.display(iv_headimg, RegLogUtils.getScalingImgUrl(dataObj.getString("avatarUri"), "@30p"));
						
						userBean.uid = dataObj.getInt("uid");
						userBean.nickName = dataObj.getString("nickName");
						userBean.avatarUri = dataObj.getString("avatarUri");
						userBean.gen = dataObj.getInt("gen");
						userBean.age = dataObj.getInt("age");
						userBean.birthdayYear = dataObj.getInt("birthdayYear");
						userBean.birthdayMonth = dataObj.getInt("birthdayMonth");
						userBean.birthdayDay = dataObj.getInt("birthdayDay");
						userBean.countryCode = dataObj.getString("countryCode");
						userBean.city = dataObj.getString("city");
						userBean.district = dataObj.getString("district");
						userBean.modifiedSeq = dataObj.getInt("modifiedSeq");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Opens a full-screen pager over imgList starting at the tapped image, with the delete button
	 * hidden since these pictures belong to the order.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
		case R.id.td_imggrid:
			// This local dialog shadows the field, so the viewer never replaces the cancel or
			// coupon dialog held there.
			Dialog dialog = new Dialog(this,R.style.full_dialog);
			MineInfoDialogAdapter mpageradapter = new MineInfoDialogAdapter(this, imgList, dialog);
			View mview = View.inflate(this, R.layout.dialog_showpic, null);
			ViewPager mvpPic = (ViewPager) mview.findViewById(R.id.vp_showpic);
			Button mbtn = (Button) mview.findViewById(R.id.bt_delpic);
			mbtn.setVisibility(View.GONE);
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
		// Stops any voice clip still playing so audio does not outlive the page.
		if(mm != null){
			mm.stopPlayRecord();
		}
		super.onDestroy();
	}
}
