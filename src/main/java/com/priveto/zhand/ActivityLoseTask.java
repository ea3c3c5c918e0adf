/*
 * Shows one of the user's own posted task orders that has lapsed, loading its details from the
 * server by the orderId passed in the launching intent. onCreate binds the views, greys the step
 * labels, registers listeners and then calls selectDispute, which pull-to-refresh calls again. On
 * a successful response the handler either hands the order to TaskReleaseDetailUtils (statuses
 * other than 500 and 510) or shows why it lapsed. In both cases it fills title, time, address,
 * total, the image grid and the voice widgets. imgList and the playback listener are shared with
 * the image-tap dialog and with onDestroy.
 */
package com.priveto.zhand;

import android.app.Dialog;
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
import com.priveto.utils.IMUtils;
import com.priveto.utils.MyApplication;
import com.priveto.utils.Send2ImServerUtils;
import com.priveto.utils.SharedPreferencesUtils;
import com.priveto.utils.TaskReleaseDetailUtils;
import com.priveto.utils.TimeUtil;
import com.priveto.zhand.util.ProgressDialogUtil;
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
 * Acts as its own click listener for the back button and its own item listener for the image grid,
 * both set in registerListener.
 */
public class ActivityLoseTask extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private LinearLayout rl_back;
	private boolean transferFlag=false;
	private TextView tv_firstdec;
	private TextView tv_seconddec;
	private TextView tv_thirddec;
	private TextView tv_fourthdec;
	private ImageView iv_progressstep;
	private TextView iv_tipstext;
	private TextView tv_tasktitle;
	private TextView tv_thetime;
	private TextView tv_theaddress;
	private TextView tv_totalmoney;
	private GridView td_imggrid;
	private TextView tv_textview1;
	private TextView tv_myvoicetime;
	private ImageView iv_myvoice;
	/**
	 * Holds the URLs of imageList entries with filetype 1, rebuilt on every successful response
	 * and handed to the full-screen pager in onItemClick.
	 */
	private List<String> imgList;
	/**
	 * Never reset to null, so after a refresh it can still hold a voice or video URL from an
	 * earlier response.
	 */
	private String vioceName;
	private RelativeLayout rl_countdown;
	/**
	 * Replaced on every successful response, and stopped in onDestroy if one was created.
	 */
	private MyTaskRecordListener mm;
	private List<GrabOrderBean> grabOrderList;
	private String getBy;
	private String createBy;
	/**
	 * These order fields are copied from the response so they can be passed to
	 * TaskReleaseDetailUtils and logged.
	 */
	private int status;
	private int orderType;
	private int flag;
	private String orderId;
	private String ownerType;
	private int statusOther;
	private TextView mTitle;
	private PullToRefreshScrollView activity_losetask_scroll;
	private String sig;
	private int uid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_losetask);
		MyApplication.getInstance().addActivity(this);
		// init must run first because setData and registerListener use the view fields it fills;
		// selectDispute runs last to load the data.
		init();
		setData();
        registerListener();
        selectDispute();
	}

	private void init() {
		rl_back=(LinearLayout) findViewById(R.id.r_return);
		tv_firstdec=(TextView) findViewById(R.id.tv_firstdec);
		tv_seconddec=(TextView) findViewById(R.id.tv_seconddec);
		tv_thirddec=(TextView) findViewById(R.id.tv_thirddec);
		tv_fourthdec=(TextView) findViewById(R.id.tv_fourthdec);
		iv_progressstep=(ImageView) findViewById(R.id.iv_progressstep);
		tv_tasktitle=(TextView) findViewById(R.id.tv_tasktitle);
		tv_thetime=(TextView) findViewById(R.id.tv_thetime);
		tv_theaddress=(TextView) findViewById(R.id.tv_theaddress);
		tv_totalmoney=(TextView) findViewById(R.id.tv_totalmoney);
		td_imggrid=(GridView) findViewById(R.id.td_imggrid);
		iv_myvoice=(ImageView) findViewById(R.id.iv_myvoice);
		tv_myvoicetime=(TextView) findViewById(R.id.tv_myvoicetime);
		tv_textview1=(TextView) findViewById(R.id.tv_textview1);
		iv_tipstext=(TextView) findViewById(R.id.iv_tipstext);
		rl_countdown=(RelativeLayout) findViewById(R.id.rl_countdown);
		mTitle=(TextView) findViewById(R.id.title);
		mTitle.setText("我发布的任务");
		activity_losetask_scroll = (PullToRefreshScrollView) findViewById(R.id.activity_losetask_scroll);
	}

	private void setData() {
		// All four step labels are greyed, and the countdown area is hidden here and never shown
		// again on this screen.
		tv_firstdec.setTextColor(getResources().getColor(R.color.gray));
		tv_seconddec.setTextColor(getResources().getColor(R.color.gray));
		tv_thirddec.setTextColor(getResources().getColor(R.color.gray));
		tv_fourthdec.setTextColor(getResources().getColor(R.color.gray));
		rl_countdown.setVisibility(View.GONE);
	}

	private void registerListener() {
		rl_back.setOnClickListener(this);
		td_imggrid.setOnItemClickListener(this);

		// A pull reruns the same request; both callbacks call onRefreshComplete so the spinner
		// stops whether or not it succeeds.
		activity_losetask_scroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                selectDispute();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.r_return:
			this.finish();
			break;
		default:
			break;
		}

	}

	public void selectDispute(){
        // The session values are read on each call, so a refresh uses whatever is stored at that
        // moment.
        sig=SharedPreferencesUtils.getString(this, "sig", "");
        uid=SharedPreferencesUtils.getInteger(this, "uid", 0);
		RequestParams params = new RequestParams();
        // With no stored sig, an empty sig and uid "0" are sent; otherwise the stored uid is sent,
        // which is itself 0 if it was never saved.
        if(sig.equals("")){
            params.addHeader("cookie_sig", "");
            params.addHeader("cookie_uid", "0");
        }else {
            //添加header参数
            params.addHeader("cookie_sig", sig);
            params.addHeader("cookie_uid", String.valueOf(uid));
        }

		params.addBodyParameter("orderId", getIntent().getStringExtra("orderId"));
		HttpUtils_2 http=new HttpUtils_2();

		http.configCurrentHttpCacheExpiry(5000);//设置缓存5秒
		http.configSoTimeout(10000);//设置超时时间10秒
		http.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.SELECT_TASK_ORDER, params,
				new RequestCallBack<String>(){
					// Ends the refresh first, then chooses a toast by matching the cause's text;
					// any other failure shows nothing.
					@Override public void onFailure(HttpException error, String arg1) {
						activity_losetask_scroll.onRefreshComplete();
						Throwable throwable=error.getCause();
						if(throwable!=null&&throwable.toString().contains("ConnectException")){
							IMUtils.showToast(ActivityLoseTask.this, "断网了!");
						}else if(throwable!=null&&throwable.toString().contains("ConnectTimeoutException")){
							IMUtils.showToast(ActivityLoseTask.this, "超时了!");
						}
					}

					@Override public void onSuccess(ResponseInfo<String> result) {
						activity_losetask_scroll.onRefreshComplete();
						String resultStr=result.result;
						try{
							// Any parse failure, missing key or bad number below throws into the
							// catch at the end, which only prints the trace and leaves the views
							// as they were.
							JSONObject resultObj= Send2ImServerUtils.JsonStoken(resultStr);

							boolean resultSuccess=resultObj.getBoolean("success");
							if(resultSuccess){
								JSONObject dataObj=resultObj.getJSONObject("data");
								JSONObject taskOrderObj=dataObj.getJSONObject("taskOrder");
								String positionFrom=taskOrderObj.getString("positionFrom");
								String positionFromEnd=positionFrom.substring(positionFrom.lastIndexOf("|")+1, positionFrom.length()-1);
								if(TextUtils.isEmpty(taskOrderObj.getString("orderTitle"))){
								}
								JSONArray videoList=dataObj.getJSONArray("videoList");
								String imgurl;
								if(videoList.length()>0){
									videoList.getJSONObject(0);
								}
								////////////////////////////////////////////////////////////////
								orderId=getIntent().getStringExtra("orderId");
								status=taskOrderObj.getInt("status");
								orderType=taskOrderObj.getInt("orderType");
								flag=taskOrderObj.getInt("flag");
								createBy=taskOrderObj.getString("createBy");
								ownerType=taskOrderObj.getString("owner");
								// org.json returns the text "null" for a JSON null, so a null
								// statusOther becomes 0 instead of making getInt throw.
								if(taskOrderObj.getString("statusOther").equals("null")){
									statusOther = 0;
								}else{
									statusOther=taskOrderObj.getInt("statusOther");
								}
								//////////////////////////////////////////////////////////////
								if(status==500||status==510){
									Log.i(">>>>>", "orderId:"+orderId);
									Log.i(">>>>>", "status:"+status);
									Log.i(">>>>>", "orderType:"+orderType);
									Log.i(">>>>>", "flag:"+flag);
									Log.i(">>>>>", "createBy:"+createBy);
									Log.i(">>>>>", "ownerType:"+ownerType);
									Log.i(">>>>>", "statusOther:"+statusOther);
								}else{
									TaskReleaseDetailUtils.statusIntentClass(ActivityLoseTask.this, status,
											orderType,flag,orderId,ownerType);
									Log.i(">>>>>", "orderId:"+orderId);
									Log.i(">>>>>", "status:"+status);
									Log.i(">>>>>", "orderType:"+orderType);
									Log.i(">>>>>", "flag:"+flag);
									Log.i(">>>>>", "createBy:"+createBy);
									Log.i(">>>>>", "ownerType:"+ownerType);
									Log.i(">>>>>", "statusOther:"+statusOther);
								}
								// Only these two statuses get a reason text; for any other status
								// the tip keeps its layout text.
								if(status==500){
									iv_tipstext.setText("任务因规定的时间内未支付，已失效~");
								}else if(status==510){
									iv_tipstext.setText("任务因规定的时间内无人抢单，已失效~");
								}

								// The total is reward plus service fee parsed from strings, e.g.
								// "10.5" and "1.5" give 12.0, shown as "12.0" because a double is
								// concatenated.
								double f1=Double.valueOf(taskOrderObj.getString("rewardAmount"));
								double f2=Double.valueOf(taskOrderObj.getString("serviceAmount"));
								double f3=f1+f2;
								tv_totalmoney.setText(f3+"");
								// getString throws on a missing key rather than returning null, so
								// only the empty case really reaches the else.
								if(taskOrderObj.getString("orderTitle")!=null&&!TextUtils.isEmpty(taskOrderObj.getString("orderTitle"))){
									tv_tasktitle.setText(taskOrderObj.getString("orderTitle"));
								}else{
									tv_tasktitle.setText("");
								}
								// isNull is true for a missing key or a JSON null; otherwise the
								// text is parsed as a long timestamp and formatted by TimeUtil.
								if(taskOrderObj.isNull("taskTime")){
									tv_thetime.setText("");
								}else{
									tv_thetime.setText(TimeUtil.getDescriptionTimeFromTimestamp(
											Long.parseLong(taskOrderObj.getString("taskTime"))));
								}
								// Takes the text before the first "|" and drops its first
								// character, e.g. "xPark Road|12.3|45.6" shows "Park Road".
								String desstr=taskOrderObj.getString("positionTo").split("\\|")[0];
								tv_theaddress.setText(desstr.substring(1, desstr.length()));

								JSONArray tdImgList=dataObj.getJSONArray("imageList");
								JSONArray orderList=dataObj.getJSONArray("orderList");
								imgList = new ArrayList<String>();
								// Filetype 1 entries go to the grid; each other entry overwrites
								// vioceName, so the last non-image file wins.
								if(tdImgList.length()>0){
									int tdImgType;
									for(int il=0;il<tdImgList.length();il++){
										imgurl= tdImgList.getJSONObject(il).getString("fileUrl");
										tdImgType= tdImgList.getJSONObject(il).getInt("filetype");
										if(tdImgType==1){
											imgList.add(imgurl);
										}else{
											vioceName=imgurl;
											Log.i("vioceName",vioceName);
										}
									}
								}
								grabOrderList=new ArrayList<GrabOrderBean>();
								StringBuffer uids = new StringBuffer();
								if(orderList.length()>0){
									GrabOrderBean grabOrder;
									for (int ol = 0; ol < orderList.length(); ol++) {
										grabOrder=new GrabOrderBean();
										grabOrder.userId= orderList.getJSONObject(ol).getString("getBy");
										grabOrder.getOrderId= orderList.getJSONObject(ol).getString("getOrderId");
										grabOrder.orderId= orderList.getJSONObject(ol).getString("orderId");
										grabOrder.getDesc= orderList.getJSONObject(ol).getString("getDesc");
										grabOrderList.add(grabOrder);
										if(ol<orderList.length()-1){
											uids.append(grabOrder.userId+"|");
										}else{
											uids.append(grabOrder.userId);
										}
									}
								}
								// Each video URL overwrites vioceName, so the last video entry
								// replaces any voice file taken from imageList.
								if(videoList.length()>0){
									for(int il=0;il<videoList.length();il++){
										String videoUrl1= videoList.getJSONObject(il).getString("fileUrl");
										vioceName=videoUrl1;
									}
								}
								String orderTitle = taskOrderObj.getString("orderTitle");
								TaskDtailImgAdapter ImgAdapter;
								// Chooses the layout from three facts: voice URL present, title
								// non-empty, images present. The case with no voice and an empty
								// title matches no branch and changes nothing. The label is the
								// last "_" segment of the URL up to its first ".", e.g.
								// "rec_ab_15.amr" gives "15".
								if(vioceName!=null&&orderTitle.length()>0&&imgList.size()>0){
									ImgAdapter=new TaskDtailImgAdapter(ActivityLoseTask.this,imgList);
									tv_textview1.setVisibility(View.VISIBLE);
									tv_myvoicetime.setVisibility(View.VISIBLE);
									iv_myvoice.setVisibility(View.VISIBLE);
									tv_myvoicetime.setText("" + vioceName.split("\\_")[vioceName.split("\\_").length - 1].split("\\.")[0]);
									td_imggrid.setAdapter(ImgAdapter);
								}else if(vioceName==null&&orderTitle.length()>0&&imgList.size()>0){
									tv_textview1.setVisibility(View.GONE);
									tv_myvoicetime.setVisibility(View.GONE);
									iv_myvoice.setVisibility(View.GONE);
									ImgAdapter=new TaskDtailImgAdapter(ActivityLoseTask.this,imgList);
									td_imggrid.setAdapter(ImgAdapter);
								}else if(vioceName!=null&&orderTitle.length()<=0&&imgList.size()>0) {
									ImgAdapter=new TaskDtailImgAdapter(ActivityLoseTask.this,imgList);
									td_imggrid.setAdapter(ImgAdapter);
									tv_myvoicetime.setVisibility(View.VISIBLE);
									tv_myvoicetime.setText("" + vioceName.split("\\_")[vioceName.split("\\_").length - 1].split("\\.")[0]);
								}else if(vioceName!=null&&orderTitle.length()<=0&&imgList.size()<=0){
									td_imggrid.setVisibility(View.GONE);
									tv_myvoicetime.setVisibility(View.VISIBLE);
									tv_myvoicetime.setText("" + vioceName.split("\\_")[vioceName.split("\\_").length - 1].split("\\.")[0]);
								}else if(vioceName==null&&orderTitle.length()>0&&imgList.size()<=0){
									tv_textview1.setVisibility(View.GONE);
									tv_myvoicetime.setVisibility(View.GONE);
									iv_myvoice.setVisibility(View.GONE);
									td_imggrid.setVisibility(View.GONE);
								}else if(vioceName!=null&&orderTitle.length()>0&&imgList.size()<=0){
									td_imggrid.setVisibility(View.GONE);
									tv_myvoicetime.setVisibility(View.VISIBLE);
									tv_myvoicetime.setText("" + vioceName.split("\\_")[vioceName.split("\\_").length - 1].split("\\.")[0]);
								}
								// A new listener is attached even when vioceName is null.
								mm=new MyTaskRecordListener(vioceName,iv_myvoice);
								iv_myvoice.setOnClickListener(mm);
							}
						}catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Opens a full-screen dialog whose pager pages through imgList, starting at the tapped
		// position, with the delete button hidden.
		switch (parent.getId()) {
		case R.id.td_imggrid:
			Dialog dialog=new Dialog(this, R.style.full_dialog);
			MineInfoDialogAdapter mpageradapter=null;
			// The adapter is given the dialog it is shown in.
			mpageradapter=new MineInfoDialogAdapter(this,imgList,dialog);
			View mview= android.view.View.inflate(this, R.layout.dialog_showpic, null);
			ViewPager mvpPic=(ViewPager) mview.findViewById(R.id.vp_showpic);
			Button bt_delpic=(Button) mview.findViewById(R.id.bt_delpic);
			bt_delpic.setVisibility(View.GONE);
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
		// mm is null if no response has succeeded, so playback is only stopped when a listener was
		// created.
		if(mm!=null){
			mm.stopPlayRecord();
		}
		super.onDestroy();
		// Runs after super.onDestroy and calls the static stopProgressDialog even if this screen
		// never started a progress dialog.
		ProgressDialogUtil.stopProgressDialog();
	}

}
