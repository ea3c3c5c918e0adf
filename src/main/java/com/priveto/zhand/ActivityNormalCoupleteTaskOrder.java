/*
 * Shows the detail screen of a task order the user published, fixed in its completed state, and
 * fills it from the server. onCreate binds the views, sets the static completed look, registers
 * listeners, then calls selectDispute and selectComment. selectDispute loads the order, routes
 * away through TaskReleaseDetailUtils when the status combination does not belong here, and starts
 * getBaseProfile and getUserGredeInfo for the taker in getBy. The fields sig and uid are shared by
 * all four requests as headers and are set only by selectDispute, so it must run before the
 * others. Pull-to-refresh reruns selectDispute, and the taps open the taker's profile, a chat or a
 * full-screen image viewer.
 */
package com.priveto.zhand;

import android.app.Dialog;
import android.content.Intent;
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
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 履约中-母单完成状态
 */
public class ActivityNormalCoupleteTaskOrder extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Set from the intent extra on each successful order load and passed to the status routing
	 * helper.
	 */
	private String orderId;
	/**
	 * User id of the taker, from taskOrder.getBy. It stays null until the first successful load,
	 * which the chat tap checks before using it.
	 */
	private String getBy;
	private String createBy;
	private String ownerType;
	/**
	 * Reused for every activity launched from the click handler.
	 */
	private Intent intent;
	private LinearLayout rl_back;
	private int orderType;
	private int status;
	/**
	 * Order flag from the server. Together with status and orderType it decides whether this
	 * screen keeps the order.
	 */
	private int flag;
	/**
	 * Holds 0 when the server sends JSON null, otherwise the integer it sends.
	 */
	private int statusOther;
	/**
	 * Read from shared preferences in selectDispute and sent as the cookie_uid header by every
	 * request.
	 */
	private int uid;
	private TextView tv_firstdec, tv_seconddec, tv_thirddec, tv_fourthdec,
			tv_myvoicetime, tv_textstate;
	private PullToRefreshScrollView activity_normalcoupletetaskorder_scroll;
	private ImageView iv_progressstep, iv_chatto, iv_headimg, iv_myvoice;
	private TextView tv_totalmoney;
	private TextView tv_nickname;
	private TextView tv_tasktitle, tv_thetime;
	private TextView tv_theaddress;
	private GridView td_imggrid;
	private ImageView tv_seximg;
	private RatingBar rb_evaluate;
	/**
	 * URL of the voice note. It takes the last non-image entry of imageList, and each videoList
	 * entry then overwrites it, so the last video wins. Null means there is no voice, which drives
	 * the layout branches.
	 */
	private String vioceName;
	private RelativeLayout rl_countdown, rl_releaserightbar;
	private TextView tv_textview1, tv_thecusstomevaluate, tv_level, tv_age;
	private TextView mTitle;
	/**
	 * Only URLs with filetype 1. The same list backs the grid adapter and the full-screen pager
	 * dialog.
	 */
	private List<String> imgList;
	/**
	 * One GrabOrderBean per entry of the response's orderList, rebuilt on each load.
	 */
	private List<GrabOrderBean> grabOrderList;
	/**
	 * Taker profile built by getBaseProfile. The chat tap stores it locally when the taker is not
	 * in the buddy list.
	 */
	private UserBaseInfoBean userBean;
	/**
	 * Voice player listener, recreated on every load. It is stopped before leaving the screen and
	 * in onDestroy.
	 */
	private MyTaskRecordListener mm;
	/**
	 * Signature header value read in selectDispute. The other request methods reuse it, so they
	 * depend on selectDispute having run.
	 */
	private String sig;
	private double rewardAmount;
	private double serviceAmount;
	private boolean transferFlag = false;

	/**
	 * selectDispute must run before selectComment because it loads sig and uid synchronously,
	 * before its own request goes out. selectComment sends those two fields as headers.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_normalcoupletetaskorder);
		MyApplication.getInstance().addActivity(this);
		init();
		setData();
		registerListener();
		selectDispute();
		selectComment();

	}

	/**
	 * Binds every view field. setData and registerListener dereference these views, so this must
	 * run first.
	 */
	private void init() {
		rl_back = (LinearLayout) findViewById(R.id.r_return);
		tv_firstdec = (TextView) findViewById(R.id.tv_firstdec);
		tv_seconddec = (TextView) findViewById(R.id.tv_seconddec);
		tv_thirddec = (TextView) findViewById(R.id.tv_thirddec);
		tv_fourthdec = (TextView) findViewById(R.id.tv_fourthdec);
		iv_progressstep = (ImageView) findViewById(R.id.iv_progressstep);
		tv_tasktitle = (TextView) findViewById(R.id.tv_tasktitle);
		tv_thetime = (TextView) findViewById(R.id.tv_thetime);
		tv_theaddress = (TextView) findViewById(R.id.tv_theaddress);
		tv_totalmoney = (TextView) findViewById(R.id.tv_totalmoney);
		td_imggrid = (GridView) findViewById(R.id.td_imggrid);
		iv_myvoice = (ImageView) findViewById(R.id.iv_myvoice);
		tv_myvoicetime = (TextView) findViewById(R.id.tv_myvoicetime);
		tv_textview1 = (TextView) findViewById(R.id.tv_textview1);
		tv_nickname = (TextView) findViewById(R.id.tv_nickname);
		iv_headimg = (ImageView) findViewById(R.id.iv_headimg);
		rl_countdown = (RelativeLayout) findViewById(R.id.rl_countdown);
		rl_releaserightbar = (RelativeLayout) findViewById(R.id.rl_releaserightbar);
		tv_textstate = (TextView) findViewById(R.id.tv_textstate);
		iv_chatto = (ImageView) findViewById(R.id.iv_chatto);
		tv_level = (TextView) findViewById(R.id.tv_level);
		tv_age = (TextView) findViewById(R.id.tv_age);
		tv_seximg = (ImageView) findViewById(R.id.tv_seximg);
		tv_thecusstomevaluate = (TextView) findViewById(R.id.tv_thecusstomevaluate);
		rb_evaluate = (RatingBar) findViewById(R.id.rb_evaluate);
		mTitle = (TextView) findViewById(R.id.title);
		mTitle.setText("我发布的任务");
		activity_normalcoupletetaskorder_scroll = (PullToRefreshScrollView) findViewById(R.id.activity_normalcoupletetaskorder_scroll);
	}

	/**
	 * The completed state is fixed and needs no server data. All four step labels share one color,
	 * the progress image shows the fourth step, and the countdown and right bar are hidden.
	 */
	private void setData() {
		tv_firstdec.setTextColor(getResources().getColor(R.color.font_zong));
		tv_seconddec.setTextColor(getResources().getColor(R.color.font_zong));
		tv_thirddec.setTextColor(getResources().getColor(R.color.font_zong));
		tv_fourthdec.setTextColor(getResources().getColor(R.color.font_zong));
		iv_progressstep.setImageResource(R.drawable.fourthstep);
		rl_countdown.setVisibility(View.GONE);
		rl_releaserightbar.setVisibility(View.GONE);
		tv_textstate.setText("已完成");

	}

	/**
	 * Back, avatar and chat taps go to onClick, and grid taps go to onItemClick.
	 */
	private void registerListener() {
		rl_back.setOnClickListener(this);
		iv_headimg.setOnClickListener(this);
		iv_chatto.setOnClickListener(this);
		td_imggrid.setOnItemClickListener(this);
		// 下拉刷新
		activity_normalcoupletetaskorder_scroll
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ScrollView> refreshView) {

						// A refresh reloads only the order and the taker's profile and grade. The
						// comment block is not refetched. Both of selectDispute's callbacks end
						// the refresh spinner.
						selectDispute();

					}

				});

	}

	/**
	 * 查询评论
	 */
	public void selectComment() {
		// Asks for the comment on this order made by the current user, with commentFlag 1. The
		// orderId comes straight from the intent extra, not from the field.
		RequestParams params = new RequestParams();
		params.addHeader("cookie_sig", sig);
		params.addHeader("cookie_uid", String.valueOf(uid));
		params.addBodyParameter("orderId", getIntent().getStringExtra("orderId"));// orderId
		params.addBodyParameter("customerId", String.valueOf(uid));// 当前用户id
		params.addBodyParameter("commentFlag", String.valueOf(1));
		//第三步：获取当前调用器
		HttpUtils_2 utils = new HttpUtils_2();

		// Cache expiry of 5000 ms and a socket timeout of 10000 ms, the same values used by all
		// four requests.
		utils.configCurrentHttpCacheExpiry(5000);
		utils.configSoTimeout(10000);
		//第四部:配置网络参数
		utils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.SELECT_COMMENT, params,
				new RequestCallBack<String>() {

					@Override
					//第五步:实现失败的回调方法
					public void onFailure(HttpException error, String arg1) {
						// Failures are told apart by the text of the cause. A cause containing
						// ConnectException or ConnectTimeoutException gets its own toast, any
						// other cause shows nothing, and no cause at all shows the generic network
						// message.
						if (error.getCause() != null) {
							Throwable throwable = error.getCause();
							if (throwable.toString().contains(
									"ConnectException")) {
								IMUtils.showToast(SharedApplication.mContext,
										"断网了!");
							} else if (throwable.toString().contains(
									"ConnectTimeoutException")) {
								IMUtils.showToast(SharedApplication.mContext,
										"超时了!");
							}
						} else {
							IMUtils.showToast(SharedApplication.mContext,
									"连接失败，请检查网络");
						}
					}

					@Override
					//第六步:实现成功的回调方法
					public void onSuccess(ResponseInfo<String> result) {
						// The data array and its first element are read before success is checked.
						// A response without them ends in the JSONException branch, and no view
						// changes.
						String resultStr = result.result;
						JSONTokener jsonParser = new JSONTokener(resultStr);
						try {
							JSONObject resultObj = (JSONObject) jsonParser
									.nextValue();
							JSONArray resultArr = resultObj.getJSONArray("data");
							JSONObject finalObj = resultArr.getJSONObject(0);

							if (resultObj.getBoolean("success")) {
								Log.i("commentContent************",
										finalObj.getString("commentContent"));
								// A JSON null comes back from getString as the text "null".
								// Comparing against it keeps the placeholder text in the view
								// instead of showing the word.
								if (!"null".equals(finalObj
										.getString("commentContent"))) {
									tv_thecusstomevaluate.setText(finalObj
											.getString("commentContent"));
								}
								if (!"null".equals(finalObj.getString("starScore"))) {
									// starScore arrives as text; for example "4.5" becomes a
									// rating of 4.5. The bar is then disabled so the shown score
									// cannot be changed by touch.
									rb_evaluate.setRating(Float
											.valueOf((finalObj
													.getString("starScore"))));
									rb_evaluate.setEnabled(false);
								}

							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

	}

	/**
	 * 联网操作 查询任务订单 做页面中的显示
	 */
public void selectDispute() {
	// Reloaded on every call, including refreshes, so a change to the stored login is picked up.
	// Both values are kept in fields for the other requests.
	sig = SharedPreferencesUtils.getString(this, "sig", "");
	uid = SharedPreferencesUtils.getInteger(this, "uid", 0);
	RequestParams params = new RequestParams();
	// Without a stored signature the headers are an empty signature and uid "0", whatever uid was
	// stored.
	if (sig.equals("")) {
		params.addHeader("cookie_sig", "");
		params.addHeader("cookie_uid", "0");
	} else {
		params.addHeader("cookie_sig", sig);// 签名
		params.addHeader("cookie_uid", String.valueOf(uid));// 用户id
	}
	params.addBodyParameter("orderId", getIntent().getStringExtra("orderId"));
	//第三步：获取当前调用器
	HttpUtils_2 utils = new HttpUtils_2();
	utils.configCurrentHttpCacheExpiry(5000);
	utils.configSoTimeout(10000);
	//第四部:配置网络参数
	utils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.SELECT_TASK_ORDER, params,
			new RequestCallBack<String>() {
				@Override
	//第五步:实现失败的回调方法
				public void onFailure(HttpException error, String arg1) {
					// The spinner is ended first on both paths, so a failure or a bad response
					// never leaves it running.
					activity_normalcoupletetaskorder_scroll
							.onRefreshComplete();
					// Unlike selectComment and getBaseProfile, a failure with no cause returns
					// silently without a toast.
					Throwable throwable = error.getCause();
					if (throwable == null) {
						return;
					}
					if (throwable.toString().contains("ConnectException")) {
						IMUtils.showToast(ActivityNormalCoupleteTaskOrder.this,
								"断网了!");
					} else if (throwable.toString().contains(
							"ConnectTimeoutException")) {
						IMUtils.showToast(ActivityNormalCoupleteTaskOrder.this,
								"超时了!");
					}
				}

				@Override
	//第六步:实现成功的回调方法
				public void onSuccess(ResponseInfo<String> result) {
					activity_normalcoupletetaskorder_scroll
					.onRefreshComplete();
					String resultStr = result.result;
					Log.i("resultStr", resultStr);

					JSONObject resultObj = null;
					try {
						// Parses the body. Any exception from here to the end of the block is
						// caught at the bottom, which leaves the remaining views unchanged.
						resultObj = Send2ImServerUtils.JsonStoken(resultStr);
						boolean resultSuccess = resultObj
								.getBoolean("success");
						if (resultSuccess) {
							JSONObject dataObj = resultObj.getJSONObject("data");
							JSONObject taskOrderObj = dataObj
									.getJSONObject("taskOrder");

							if (Integer.valueOf(taskOrderObj.getString("status")) == 50) {
								
							}

							// 地点
							String positionFrom = taskOrderObj
									.getString("positionFrom");
							// 市
							int cityStart = positionFrom.lastIndexOf("|");
							positionFrom.substring(cityStart + 1,
									positionFrom.length() - 1);
							//分类
							if (TextUtils.isEmpty(taskOrderObj.getString("orderTitle"))) {


							} 

							JSONArray videoList = dataObj
									.getJSONArray("videoList");
							// Both lookups for the taker start at once and finish in any order.
							// Each one writes only its own views.
							getBy = taskOrderObj.getString("getBy");
							getBaseProfile(taskOrderObj.getString("getBy"));
							getUserGredeInfo(taskOrderObj.getString("getBy"));
							// 声音
							if(videoList.length()>0){
								videoList.getJSONObject(0);
							}
							
							orderId = getIntent().getStringExtra("orderId");
							// These values decide below whether the order stays on this screen.
							status = taskOrderObj.getInt("status");
							orderType = taskOrderObj.getInt("orderType");
							flag = taskOrderObj.getInt("flag");
							createBy = taskOrderObj.getString("createBy");
							ownerType = taskOrderObj.getString("owner");
							// A JSON null reads as the text "null" and maps to 0. For example,
							// statusOther null gives 0, and 3 gives 3.
							if(taskOrderObj.getString("statusOther").equals("null")){
								statusOther = 0;
							}else{
								statusOther = taskOrderObj.getInt("statusOther");
							}
							
							// Only status 60 with flag 2 or 4, or status 200 with orderType 1 or
							// 2, belong on this screen. Any other combination, such as status 60
							// with flag 3, is routed to another screen by the helper. Both
							// branches log the same fields, and this activity still renders the
							// rest below.
							if((status == 60 && (flag == 2 || flag == 4)) || ((status == 200 )&& (orderType == 1 )) || ((status == 200) && (orderType == 2))){
								Log.i(">>>>>","orderId:"+orderId);
								Log.i(">>>>>","status:"+status);
								Log.i(">>>>>","orderType:"+orderType);
								Log.i(">>>>>","flag:"+flag);
								Log.i(">>>>>","createBy:"+createBy);
								Log.i(">>>>>","ownerType:"+ownerType);
								Log.i(">>>>>","statusOther:"+statusOther);
							}else{
								TaskReleaseDetailUtils.statusIntentClass(ActivityNormalCoupleteTaskOrder.this,
										status, orderType, flag, orderId, ownerType);
								Log.i(">>>>>","orderId:"+orderId);
								Log.i(">>>>>","status:"+status);
								Log.i(">>>>>","orderType:"+orderType);
								Log.i(">>>>>","flag:"+flag);
								Log.i(">>>>>","createBy:"+createBy);
								Log.i(">>>>>","ownerType:"+ownerType);
								Log.i(">>>>>","statusOther:"+statusOther);

							}
							
							
							
							// 总额
							double rewardAmount = Double.valueOf(taskOrderObj
											.getString("rewardAmount"));
							// Both amounts are parsed from their text form. A non-numeric value
							// throws NumberFormatException, which the outer catch swallows, so the
							// title, time, address and media stay unset.
							double serviceAmount = Double.valueOf(taskOrderObj
											.getString("serviceAmount"));
							// The total is reward plus service fee as a decimal, e.g. 50 and 5.5
							// give "55.5", and 50 and 5 give "55.0".
							tv_totalmoney.setText(MyCommonUtils.addAmounts(rewardAmount, serviceAmount));
							// An empty title clears the text so that an earlier load's title is
							// not left showing.
							if (taskOrderObj.getString("orderTitle") != null
									&& !TextUtils.isEmpty(taskOrderObj
											.getString("orderTitle"))) {
								tv_tasktitle.setText(taskOrderObj
										.getString("orderTitle"));
							} else {
								tv_tasktitle.setText("");
							}
							// isNull covers both a missing key and JSON null. Otherwise the value
							// is a millisecond timestamp sent as text, which the time helper turns
							// into a description.
							if (taskOrderObj.isNull("taskTime")) {
								tv_thetime.setText("");
							} else {
								long taskTime = Long.parseLong(taskOrderObj
										.getString("taskTime")); // 毫秒
								tv_thetime.setText(TimeUtil
										.getDescriptionTimeFromTimestamp(taskTime));// 任务时间
							}
							// 地址
							String[] s = taskOrderObj.getString("positionTo")
									.split("\\|");
							// positionTo is a |-separated string. Only its first segment is shown,
							// minus its first character; for example "xRoad 5|a|b" shows "Road 5".
							String address = s[0];
							tv_theaddress.setText(address.substring(1, address.length()));
							// 图片集合

							JSONArray tdImgList = dataObj
									.getJSONArray("imageList");
							JSONArray orderList = dataObj
									.getJSONArray("orderList");
							// Rebuilt on each load so that a refresh does not append duplicates.
							imgList = new ArrayList<String>();
							if(tdImgList.length() > 0){
								for (int il = 0; il < tdImgList.length(); il++) {
									String imgUrl = tdImgList.getJSONObject(il)
											.getString("fileUrl");
									int tdImgType = tdImgList.getJSONObject(il)
											.getInt("filetype");
									// filetype 1 is an image. Any other type is taken as the voice
									// note, and later entries overwrite earlier ones.
									if (tdImgType == 1) {
										imgList.add(imgUrl);
									} else {
										vioceName = imgUrl;
										Log.i("vioceName", vioceName);
									}
								}
							}
							// Ids are joined with "|" between entries and no trailing separator.
							// For example, takers 7 and 9 give "7|9", and an empty orderList
							// leaves an empty string.
							grabOrderList = new ArrayList<GrabOrderBean>();
							StringBuffer uids = new StringBuffer();
							if (orderList.length() > 0) {
								for (int ol = 0; ol < orderList.length(); ol++) {
									GrabOrderBean grabOrder = new GrabOrderBean();
									grabOrder.userId = orderList.getJSONObject(
											ol).getString("getBy");
									grabOrder.getOrderId = orderList
											.getJSONObject(ol).getString(
													"getOrderId");
									grabOrder.orderId = orderList
											.getJSONObject(ol).getString(
													"orderId");
									grabOrder.getDesc = orderList
											.getJSONObject(ol).getString(
													"getDesc");
									grabOrderList.add(grabOrder);
									if (ol < orderList.length() - 1) {
										uids.append(grabOrder.userId + "|");
									} else {
										uids.append(grabOrder.userId);
									}
								}
							}
							// Each video overwrites vioceName, so a video takes precedence over
							// any voice entry found in imageList.
							if(videoList.length() > 0){
								for (int il = 0; il < videoList.length(); il++) {
									String videoUrl = videoList.getJSONObject(il)
											.getString("fileUrl");
									vioceName  = videoUrl;
								}
							}
							// 根据语音、标题、图片是否存在切换各控件的显示
							String orderTitle = taskOrderObj.getString("orderTitle");
							// Picks the visibility of the voice row, the voice label and the image
							// grid from three facts: whether there is a voice, a title and images.
							// When no branch matches, as with no voice, no title and no images,
							// the views keep their current visibility.
							if(vioceName != null && orderTitle.length() > 0 && imgList.size() > 0){
								TaskDtailImgAdapter ImgAdapter=new TaskDtailImgAdapter(ActivityNormalCoupleteTaskOrder.this,imgList);	
								tv_textview1.setVisibility(View.VISIBLE);
								tv_myvoicetime.setVisibility(View.VISIBLE);
								iv_myvoice.setVisibility(View.VISIBLE);
								// The duration label is the text after the last underscore, up to
								// the first dot. For example, a URL ending "rec_ab_12.amr" shows
								// "12".
								tv_myvoicetime.setText(vioceName.split("\\_")[vioceName.split("\\_").length-1].split("\\.")[0]+"");
								td_imggrid.setAdapter(ImgAdapter);
								
							}else if(vioceName == null && imgList.size() > 0){
								// With no voice, the voice icon, its caption and its duration are
								// hidden and only the grid is filled.
								tv_textview1.setVisibility(View.GONE);
								tv_myvoicetime.setVisibility(View.GONE);
								iv_myvoice.setVisibility(View.GONE);
								TaskDtailImgAdapter ImgAdapter=new TaskDtailImgAdapter(ActivityNormalCoupleteTaskOrder.this,imgList);	
								td_imggrid.setAdapter(ImgAdapter);
							}else if(vioceName != null && orderTitle.length() <= 0 && imgList.size() > 0){
								TaskDtailImgAdapter ImgAdapter=new TaskDtailImgAdapter(ActivityNormalCoupleteTaskOrder.this,imgList);
								td_imggrid.setAdapter(ImgAdapter);
								tv_myvoicetime.setVisibility(View.VISIBLE);
								tv_myvoicetime.setText(vioceName.split("\\_")[vioceName.split("\\_").length-1].split("\\.")[0]+"");
							}else if(vioceName != null && orderTitle.length() <= 0 && imgList.size() <= 0){
								// Without images the grid is hidden, so an adapter from an earlier
								// load is no longer visible.
								td_imggrid.setVisibility(View.GONE);
								tv_myvoicetime.setVisibility(View.VISIBLE);
								tv_myvoicetime.setText(vioceName.split("\\_")[vioceName.split("\\_").length-1].split("\\.")[0]+"");
							}else if(vioceName == null && orderTitle.length() > 0 && imgList.size() <= 0){
								tv_textview1.setVisibility(View.GONE);
								tv_myvoicetime.setVisibility(View.GONE);
								iv_myvoice.setVisibility(View.GONE);
								td_imggrid.setVisibility(View.GONE);
							}else if(vioceName != null && orderTitle.length() > 0 && imgList.size() <= 0){
								td_imggrid.setVisibility(View.GONE);
								tv_myvoicetime.setVisibility(View.VISIBLE);
								tv_myvoicetime.setText(vioceName.split("\\_")[vioceName.split("\\_").length-1].split("\\.")[0]+"");
							}
							// The listener captures the current vioceName. A null value passes
							// through, as it does when no voice was found.
							mm = new MyTaskRecordListener(vioceName, iv_myvoice);
							iv_myvoice.setOnClickListener(mm);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
}
	/**
	 * 获取 等级
	 */
	public void getUserGredeInfo(String customerIds) {
		// Fetches the grade of the given user ids, here just the taker, and shows
		// data[0].customerAttach.grade. sig must already be set, since it is compared here without
		// a null check.
		RequestParams params = new RequestParams();
		if (sig.equals("")) {
			params.addHeader("cookie_sig", "");
			params.addHeader("cookie_uid", "0");
		} else {
			params.addHeader("cookie_sig", sig);
			params.addHeader("cookie_uid", uid + "");
		}
		// With a single id this is just that id. The same header rules as selectDispute apply.
		params.addBodyParameter("customerIds", customerIds);
		
		//第三步：获取当前调用器
		HttpUtils_2 utils = new HttpUtils_2();
		utils.configCurrentHttpCacheExpiry(5000);
		utils.configSoTimeout(10000);
		//第四部:配置网络参数
		utils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.SELECT_UID_ARRAY, params,
				new RequestCallBack<String>() {
		//第五步:实现失败的回调方法
					@Override
					public void onFailure(HttpException error, String arg1) {
						// A failure with no cause returns without a toast, the same as in
						// selectDispute.
						Throwable throwable = error.getCause();
						if (throwable == null) {
							return;
						}
						if (throwable.toString().contains("ConnectException")) {
							IMUtils.showToast(ActivityNormalCoupleteTaskOrder.this,
									"断网了!");
						} else if (throwable.toString().contains(
								"ConnectTimeoutException")) {
							IMUtils.showToast(ActivityNormalCoupleteTaskOrder.this,
									"超时了!");
						}
					}
		//第六步:实现成功的回调方法
					@Override
					public void onSuccess(ResponseInfo<String> result) {
						String resultStr = result.result;
						JSONObject resultObj = null;
						try {
							resultObj = Send2ImServerUtils.JsonStoken(resultStr);
							boolean resultSuccess = resultObj
									.getBoolean("success");
							// Only the first entry of data is read, which matches the single id
							// sent.
							if (resultSuccess) {
								JSONArray dataArr = resultObj
										.getJSONArray("data");
								JSONObject dataObj = dataArr.getJSONObject(0);
								JSONObject customerAttachObj = dataObj
										.getJSONObject("customerAttach");

								tv_level.setText(customerAttachObj
										.getString("grade"));
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				});
	}

	/**
	 * 获取 名字 年龄 性别
	 */
	public void getBaseProfile(String customerIds) {
		// Fetches the taker's name, age and sex, shows them, builds userBean for the chat tap and
		// loads the avatar.
		RequestParams params = new RequestParams();
		if (sig.equals("")) {
			params.addHeader("cookie_sig", "");
			params.addHeader("cookie_uid", "0");
		} else {
			params.addHeader("cookie_sig", sig);// 签名
			params.addHeader("cookie_uid", uid + "");// 用户id
		}
		params.addBodyParameter("uids", customerIds);

		//第三步：获取当前调用器
		HttpUtils_2 utils = new HttpUtils_2();

		utils.configCurrentHttpCacheExpiry(5000);
		utils.configSoTimeout(10000);
		//第四部:配置网络参数
		utils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.GET_BASE_PROFILE, params,
				new RequestCallBack<String>() {
		//第五步:实现失败的回调方法
					@Override
					public void onFailure(HttpException error, String arg1) {
						// Same failure handling as selectComment, including the generic message
						// when there is no cause.
						if (error.getCause() != null) {
							Throwable throwable = error.getCause();
							if (throwable.toString().contains(
									"ConnectException")) {
								IMUtils.showToast(SharedApplication.mContext,
										"断网了!");
							} else if (throwable.toString().contains(
									"ConnectTimeoutException")) {
								IMUtils.showToast(SharedApplication.mContext,
										"超时了!");
							}
						} else {
							IMUtils.showToast(SharedApplication.mContext,
									"连接失败，请检查网络");
						}
					}

		//第六步:实现成功的回调方法
					@Override
					public void onSuccess(ResponseInfo<String> result) {
						System.out
								.println("onSuccess" + result.result);
						String resultStr = result.result;
						// Replaced before parsing. If parsing fails, userBean is left with
						// whatever fields were filled before the error.
						userBean = new UserBaseInfoBean();
						try {
							JSONObject resultObj = Send2ImServerUtils
									.JsonStoken(resultStr);
							if (resultObj.getBoolean("success")) {

								JSONArray resultArr = resultObj
										.getJSONArray("data");
								JSONObject dataObj = resultArr.getJSONObject(0);

								// The views are set before the bean fields are read. A missing
								// integer field further down still leaves the name, age and sex
								// shown, but it skips the avatar.
								tv_nickname.setText(dataObj
										.getString("nickName"));
								tv_age.setText(dataObj.getString("age"));
								if (dataObj.getString("gen") != null
										&& !TextUtils.isEmpty(dataObj
												.getString("gen"))) {
									// "1" shows the man icon and any other non-empty value shows
									// the woman icon. An empty value leaves the icon as it was.
									if ("1".equals(dataObj.getString("gen"))) {
										tv_seximg.setBackgroundDrawable(getResources()
												.getDrawable(R.drawable.man));
									} else {
										tv_seximg.setBackgroundDrawable(getResources()
												.getDrawable(R.drawable.woman));
									}
								}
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
								// 显示头像
								BitmapUtils bitmapUtils = new BitmapUtils(ActivityNormalCoupleteTaskOrder.this);
								// The avatar URL gets the "@30p" suffix through RegLogUtils before
								// loading, so a scaled image is fetched.
								bitmapUtils.display(iv_headimg, RegLogUtils
										.getScalingImgUrl(
												dataObj.getString("avatarUri"), "@30p"));

							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

	}

	/**
	 * Both navigating taps stop the voice playback first, so audio does not continue behind the
	 * next screen.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.r_return:
			finish();
			break;
		case R.id.iv_headimg:
			if (mm != null) {
				mm.stopPlayRecord();
			}
			intent = new Intent(this, FriendDataActivity.class);
			// Passes the taker id and the currently shown nickname. Before the first load, the id
			// is null and the name is the layout's default.
			intent.putExtra("uid", getBy);
			intent.putExtra("uName", tv_nickname.getText().toString());
			startActivity(intent);

			break;
		case R.id.iv_chatto:
			if (mm != null) {
				mm.stopPlayRecord();
			}
			// There is nothing to chat with until the order has loaded.
			if (getBy == null) {
				break;
			}
			// Each taker has its own message table, whose name comes from their id.
			String tableName = MyCommonUtils.getC2cMsgTableName(getBy);
			// getBy must be a numeric id here. A non-buddy's profile is saved locally, presumably
			// so the chat screen can show the other user. userBean is whatever getBaseProfile last
			// produced.
			if (!SharedApplication.getDao().queryUidIsExist(
					GlobalValue.BUDDY_UID_LIST, Integer.valueOf(getBy))) {
				// 不在好友列表时保存对方资料到sqlite中
				SharedApplication.getDao().updateUidData(
						GlobalValue.PERSONAL_PROFILE_INFO, userBean);
			}
			// The table is created only when it does not exist yet. Both paths then open the same
			// chat with the taker id and the table name.
			boolean flag = SharedApplication.getDao().tabbleIsExist(tableName);
			if (!flag) {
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

		default:
			break;
		}
	}

	/**
	 * Opens a full-screen pager over imgList, starting at the tapped image. The delete button is
	 * hidden because these images are only viewed here.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.td_imggrid:
			// 显示放大图片的Dialog
			Dialog dialog = new Dialog(this, R.style.full_dialog);
			MineInfoDialogAdapter mpageradapter = new MineInfoDialogAdapter(
					this, imgList, dialog);
			View mview = View.inflate(this, R.layout.dialog_showpic, null);
			ViewPager mvpPic = (ViewPager) mview.findViewById(R.id.vp_showpic);
			Button mbtDelpic = (Button) mview.findViewById(R.id.bt_delpic);
			mbtDelpic.setVisibility(View.GONE);
			mvpPic.setAdapter(mpageradapter);
			mvpPic.setCurrentItem(position);
			dialog.setContentView(mview);
			dialog.show();
			break;

		default:
			break;
		}

	}

	/**
	 * Stops any voice playback before the activity is torn down.
	 */
	@Override
	protected void onDestroy() {
		if (mm != null) {
			mm.stopPlayRecord();
		}
		super.onDestroy();
	}

}
