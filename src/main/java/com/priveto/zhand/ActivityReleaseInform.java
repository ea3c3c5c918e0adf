/*
 * Shows a just-released task order on a Baidu map and lets its poster follow it up. onCreate reads
 * the release data from the intent and centres the map on the task's coordinates. It then starts
 * three independent POST requests: one fetches the user's avatar to set up WeChat share content,
 * one asks the server to notify nearby users and returns their positions, and one loads the order
 * details into a GroupTaskBean for in-app group sharing. The nearby users' ids feed a profile
 * request, whose avatars load asynchronously and are drawn as markers through the shared
 * markerIndex1 and markerIndex2 counters. The header menu, add-fee dialog and share popup drive
 * cancellation, extra reward and sharing.
 */
package com.priveto.zhand;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.priveto.base.BaseActivity;
import com.priveto.bean.AvatarUriBean;
import com.priveto.bean.GroupTaskBean;
import com.priveto.bean.OverlayBean;
import com.priveto.bean.ReleaseDataBean;
import com.priveto.bean.UserBaseInfoBean;
import com.priveto.javabean.TaskOrder_SubmitOrder;
import com.priveto.neturl.JavaHttpUrl;
import com.priveto.parse.TaskParse;
import com.priveto.roundedimageview.RoundedImageView;
import com.priveto.utils.IMUtils;
import com.priveto.utils.LoggerManager;
import com.priveto.utils.MyApplication;
import com.priveto.utils.RegLogUtils;
import com.priveto.utils.Send2ImServerUtils;
import com.priveto.utils.SharedApplication;
import com.priveto.utils.SharedPreferencesUtils;
import com.priveto.utils.TimeUtil;
import com.priveto.utils.XmlUtils;
import com.priveto.view.TimerTextView;
import com.priveto.zhand.util.ProgressDialogUtil;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements OnClickListener so that one onClick switch serves the four views wired up in
 * registerListener.
 */
public class ActivityReleaseInform extends BaseActivity implements OnClickListener {
	/**
	 * dialog and dialogView are shared by the cancel dialog and the add-fee dialog; each one
	 * replaces these references, and the button lookups in cancelTaskInit and addMoneyInit go
	 * through whichever dialog was built last.
	 */
	private Dialog dialog;
	private View dialogView;
	private TextView tv_addtomoney, tv_sharetofriend;
	private ImageButton rl_releaserightbar;
	private EditText et_themoney;
	/**
	 * Stays null until getImgUrl succeeds and shareContent builds it; until then both WeChat share
	 * buttons return early and do nothing.
	 */
	private UMSocialService mController;// 友盟分享控制器
	private Button btn_canceltask, btn_nocancel, btn_ensure;
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private Marker mMarkerMy;
	private LatLng latlng;
	private LatLng pt;
	private String sig;
	/**
	 * Filled from SharedPreferences with defaults "" and 0; cancelTaskOrderBeforePay and
	 * selectDispute read them again before their requests.
	 */
	private int uid;
	private Intent intent;
	private ImageView iv_closedialog;
	/**
	 * Built only by a successful selectDispute response; the group-share button passes whatever it
	 * holds at tap time to XmlUtils.createTaskXML.
	 */
	private GroupTaskBean grouptb;
	/**
	 * Holds the last "data" value from a successful add-fee response and is what
	 * GetCategoryListByCache returns.
	 */
	private int data;
	private String userCount;
	private TextView tv_informpeoplenum;
	private Map<Integer, UserBaseInfoBean> UserBeanInfolist;
	boolean isFirstLoc = true;
	/**
	 * One entry per nearby user, in the order the server listed them; markerIndex1 and
	 * markerIndex2 are indexes into this list.
	 */
	private List<OverlayBean> overlayList = new ArrayList<OverlayBean>();
	/**
	 * Keyed by user id as a String so lookups match the String userId stored in each OverlayBean.
	 */
	Map<String, AvatarUriBean> avatarUrlMap = new HashMap<String, AvatarUriBean>();
	Map<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();
	/**
	 * Reassigned each time a marker icon is built and recycled in onDestroy, so it always refers
	 * to the most recent descriptor.
	 */
	BitmapDescriptor bdOverlay = BitmapDescriptorFactory.fromResource(R.drawable.manlocationicon);
	BitmapDescriptor bdMine = BitmapDescriptorFactory.fromResource(R.drawable.mylocation);
	private TimerTextView td_time_minute;
	private String[] countDownByte;
	/**
	 * Two-slot {minutes, seconds} array that setTime overwrites and returns, so every call hands
	 * back the same array instance.
	 */
	private long[] countdown = new long[2];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The map SDK is initialised before setContentView because the inflated layout contains
		// the MapView.
		SDKInitializer.initialize(this);
		setContentView(R.layout.activity_releaseinform);
		MyApplication.getInstance().addActivity(this);
		sig = SharedPreferencesUtils.getString(this, "sig", "");
		uid = SharedPreferencesUtils.getInteger(this, "uid", 0);
		// The bundle and the bean are both read under the key "releaseData"; finish() only marks
		// the activity for closing, so the statements below still run in this call.
		Bundle mBundleData = getIntent().getBundleExtra("releaseData");
		if (mBundleData != null) {
			releaseDataBean = mBundleData.getParcelable("releaseData");
		} else {
			finish();
		}
		if (releaseDataBean == null) {
			finish();
		}
		// init must run first: registerListener, the map setup and the timer all use views that it
		// looks up.
		init();
		registerListener();
		getImgUrl();
		// 地图初始化
		mBaiduMap = mMapView.getMap();
		// Sets zoom 18 at once; refreshMap then animates to the task position at the same level.
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(18);
		mBaiduMap.setMapStatus(msu);
		// The coordinates arrive as strings, so Double.valueOf throws NumberFormatException if
		// either one is not numeric.
		refreshMap(Double.valueOf(releaseDataBean.getLat()), Double.valueOf(releaseDataBean.getLng()), 18);
		// 通知周边用户
		informAroundAfterSubmitOrder();
		selectDispute(getIntent().getStringExtra("orderId"));
		// The countdown is started only if it is not already running.
		if (!td_time_minute.isRun()) {
			td_time_minute.beginRun();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Recycles each still-live bitmap in the map; the entries stay in place, so the isRecycled
		// check keeps a later onStop from recycling the same bitmap twice.
		Set<String> keySet = bitmaps.keySet();
		for (Iterator<String> iter = keySet.iterator(); iter.hasNext();) {
			Bitmap bitmap = bitmaps.get(iter.next());
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
	}

	/**
	 * 控件初始化
	 */
	private void init() {
		tv_addtomoney = (TextView) findViewById(R.id.tv_addtomoney);
		tv_sharetofriend = (TextView) findViewById(R.id.tv_sharetofriend);
		rl_releaserightbar = (ImageButton) findViewById(R.id.rl_releaserightbar);
		mMapView = (MapView) findViewById(R.id.bmapView);
		tv_informpeoplenum = (TextView) findViewById(R.id.tv_informpeoplenum);
		td_time_minute = (TimerTextView) findViewById(R.id.td_time_minute);
		// 1500000 ms is 25 minutes; setTime turns the "mm:ss" text from TimeUtil into the
		// {minutes, seconds} pair that the timer view takes.
		td_time_minute.setTimes(setTime(1500000l));
		// Both marker counters start at the first overlayList entry before any avatar callback can
		// move them.
		markerIndex1 = 0;
		markerIndex2 = 0;
	}

	/**
	 * @param lat
	 *            纬度
	 * @param lng
	 *            经度
	 * @param level
	 *            缩放因子
	 */
	private void refreshMap(Double lat, Double lng, int level) {
		// The Double arguments are unboxed; a 0 in either coordinate counts as "no position", so
		// only the zoom is animated and the centre stays where it is. For example, (0, 116.4)
		// changes only the zoom.
		if (lat == 0 || lng == 0) {
			MapStatus ms = new MapStatus.Builder().zoom(level).build();
			mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(ms));
			mMapView.refreshDrawableState();
		} else {
			// With both coordinates set, one update moves the centre and the zoom together.
			LatLng centerLatLng = new LatLng(lat, lng);
			MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngZoom(centerLatLng, level);
			mBaiduMap.animateMapStatus(msu);
			mMapView.refreshDrawableState();
		}

	}

	/**
	 * 取消任务对话框的初始化
	 */
	private void cancelTaskInit() {
		// These lookups search the dialog's window, so they only find the views after
		// cancelTaskDialog has set dialogView as the window content.
		iv_closedialog = (ImageView) dialog.findViewById(R.id.iv_closedialog);
		btn_canceltask = (Button) dialog.findViewById(R.id.btn_canceltask);
		btn_nocancel = (Button) dialog.findViewById(R.id.btn_nocancel);
	}

	/**
	 * 追加服务费对话框的初始化
	 */
	private void addMoneyInit() {
		iv_closedialog = (ImageView) dialog.findViewById(R.id.iv_closedialog);
		btn_ensure = (Button) dialog.findViewById(R.id.btn_ensure);
		et_themoney = (EditText) dialog.findViewById(R.id.et_themoney);
		// The watcher keeps the amount to at most two decimal places.
		et_themoney.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Example: "12.345" splits into ["12", "345"]; the fraction has 3 digits, so a
				// toast is shown and the text becomes "12.34". The setText call fires this watcher
				// again, but the second pass sees only 2 decimals and stops. "12." splits into one
				// part only, because Java drops trailing empty strings, so it is left alone.
				String str = et_themoney.getText().toString();
				if (!TextUtils.isEmpty(str) && str.contains(".")) {
					String[] strs = str.split("\\.");
					if (strs.length > 1) {
						if (str.split("\\.")[1].length() > 2) {
							IMUtils.showToast(getApplicationContext(), "服务费格式错误");
							et_themoney.setText(strs[0] + "." + strs[1].substring(0, 2));
							Editable e = et_themoney.getText();
							// setText resets the cursor, so it is moved back to the end to let
							// typing continue.
							et_themoney.setSelection(e.length());
						}
					}
				}
			}
		});

	}

	/**
	 * 设置监听
	 */
	private void registerListener() {
		tv_addtomoney.setOnClickListener(this);
		tv_sharetofriend.setOnClickListener(this);
		rl_releaserightbar.setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id; ids other than the four registered ones fall through to default.
		switch (v.getId()) {
		case R.id.rl_releaserightbar:
			showPopupWindow();
			break;
		case R.id.back:
			// The header back button and the hardware back key both go to LeftHandActivity, but
			// only this path adds the "comeFromInform" extra.
			intent = new Intent(ActivityReleaseInform.this, LeftHandActivity.class);
			intent.putExtra("comeFromInform", "comeFromInform");
			startActivity(intent);
			finish();
			break;
		case R.id.tv_addtomoney:
			addMoneyDialog();
			break;
		case R.id.tv_sharetofriend:

			showPopwindow();
			break;
		default:
			break;
		}
	}

	/**
	 * 屏幕下方列表式分享方式弹出框
	 */
	public void showPopwindow() {
		// 加载popupWindow视图
		View view = LayoutInflater.from(this).inflate(R.layout.task_share_pop, null);
		// 获取焦点
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		// Full-width, content-height popup used as a bottom share sheet.
		final PopupWindow popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		// Focusable plus outside-touchable lets a tap outside, or the back key, dismiss the popup.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// 监听popupWindow的触摸焦点
		popupWindow.getContentView().setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				popupWindow.dismiss();
				return true;
			}
		});
		ImageView wxChat = (ImageView) view.findViewById(R.id.share_wxchat);
		wxChat.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mController == null) {
					return;
				}
				// Posts the content that shareContent stored for WEIXIN; only this callback
				// reports success, and only when the code is 200.
				mController.postShare(ActivityReleaseInform.this, SHARE_MEDIA.WEIXIN, new SnsPostListener() {

					@Override
					public void onStart() {

					}

					@Override
					public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
						if (eCode == 200) {
							IMUtils.showToast(getApplicationContext(), "分享成功");
						}
					}
				});
			}
		});
		ImageView wxCircle = (ImageView) view.findViewById(R.id.share_wxcircle);
		wxCircle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (mController == null) {
					return;
				}
				// Posts the stored circle content; the empty callback means the user gets no
				// feedback here.
				mController.postShare(ActivityReleaseInform.this, SHARE_MEDIA.WEIXIN_CIRCLE, new SnsPostListener() {

					@Override
					public void onStart() {

					}

					@Override
					public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {

					}
				});
			}
		});
		ImageView share_group = (ImageView) view.findViewById(R.id.share_group);
		share_group.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sends the current grouptb, serialised as task XML, to the group share list
				// screen.
				intent = new Intent(ActivityReleaseInform.this, ActivityGroupInfoShareList.class);
				intent.putExtra("task", XmlUtils.createTaskXML(grouptb));
				startActivity(intent);

			}
		});

		// Shown at the bottom of the window; tv_sharetofriend only supplies the window token.
		popupWindow.showAtLocation(tv_sharetofriend, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 分享到微信设置
	 */
	public void shareContent(String orderId, int uid, String imageUrl) {
		// Creates the share controller that the share buttons check for null.
		mController = UMServiceFactory.getUMSocialService("com.umeng.share");
		// weixin
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent("我正在使用【左手】，轻松接发生活任务，与千万小伙伴PK一切生活难题，开启互助交友新姿势。快来一起玩儿吧！");
		weixinContent.setTitle("世界的智慧为你所用！");
		// Link built from the WX_SHARE base plus orderId and userId query parameters; the friend
		// and circle content use the same text, title, link and image.
		weixinContent.setTargetUrl(JavaHttpUrl.WX_SHARE + "/ZsWapWeb/active/wxshare?orderId=" + orderId + "&userId="
				+ uid);
		// The avatar URL is passed through RegLogUtils.getScalingImgUrl with argument 4 before
		// being wrapped as the share image.
		weixinContent.setShareImage(new UMImage(this, RegLogUtils.getScalingImgUrl(imageUrl, 4)));
		mController.setShareMedia(weixinContent);
		// 设置朋友圈分享的内容
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent("我正在使用【左手】，轻松接发生活任务，与千万小伙伴PK一切生活难题，开启互助交友新姿势。快来一起玩儿吧！");
		circleMedia.setTitle("世界的智慧为你所用！");
		circleMedia.setTargetUrl(JavaHttpUrl.WX_SHARE + "/ZsWapWeb/active/wxshare?orderId=" + orderId + "&userId="
				+ uid);
		circleMedia.setShareImage(new UMImage(this, RegLogUtils.getScalingImgUrl(imageUrl, 4)));
		mController.setShareMedia(circleMedia);
		// SINA and TENCENT are removed from the share configuration before the WeChat handlers are
		// registered.
		mController.getConfig().removePlatform(SHARE_MEDIA.SINA, SHARE_MEDIA.TENCENT);
		addWXPlatform();

	}

	/**
	 * 添加微信平台分享
	 */
	public void addWXPlatform() {
		// 添加微信平台
		String appID = "YOUR_WX_APP_ID";
		String appSecret = "YOUR_WX_APP_SECRET";
		// Two handlers with the same credentials are registered: the first for chats, the second
		// switched to the moments feed by setToCircle(true).
		UMWXHandler wxHandler = new UMWXHandler(ActivityReleaseInform.this, appID, appSecret);
		wxHandler.addToSocialSDK();
		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(ActivityReleaseInform.this, appID, appSecret);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key opens LeftHandActivity and closes this screen; the method returns false for
		// every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			intent = new Intent(this, LeftHandActivity.class);
			startActivity(intent);
			finish();
		}

		return false;
	}

	/**
	 * 获得头像url地址
	 */
	public void getImgUrl() {
		// The progress dialog is closed in both callbacks, so it never outlives this request's
		// response.
		ProgressDialogUtil.startProgressDialog(this);
		HttpUtils_2 utils = new HttpUtils_2();
		utils.configSoTimeout(10000);
		utils.configCurrentHttpCacheExpiry(5000);
		RequestParams params = new RequestParams();
		// Headers and body use SharedApplication's sig and uid, not the fields read from
		// SharedPreferences in onCreate.
		params.addHeader("cookie_sig", SharedApplication.sig);
		params.addHeader("cookie_uid", SharedApplication.uid + "");
		params.addBodyParameter("uid", SharedApplication.uid + "");
		utils.send(HttpMethod.POST, JavaHttpUrl.GETUSER_INFO, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String message) {
				ProgressDialogUtil.stopProgressDialog();
				// Failures are classified by the cause's text: a connect error and a timeout get
				// their own toasts, a null cause gets the generic message, and any other cause
				// shows no toast.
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
					JSONObject strObj = new JSONObject(result.result);
					JSONObject personObj = strObj.getJSONObject("data");

					// Any parse error lands in the catch below, which leaves mController null, so
					// sharing stays disabled.
					shareContent(getIntent().getStringExtra("orderId"), uid, personObj.getString("avatarUri"));
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}

	/**
	 * 取消任务订单
	 */
	public void cancelTaskOrderBeforePay() {
		// Credentials are read again so the request carries the values stored at tap time.
		sig = SharedPreferencesUtils.getString(this, "sig", "");
		uid = SharedPreferencesUtils.getInteger(this, "uid", 0);
		RequestParams params = new RequestParams();
		params.addHeader("cookie_sig", sig);
		params.addHeader("cookie_uid", String.valueOf(uid));
		// The order id comes from TaskOrder_SubmitOrder, not from the intent extra used by the
		// add-fee and detail requests.
		params.addBodyParameter("orderId", TaskOrder_SubmitOrder.getOrderId());
		params.addBodyParameter("customerId", String.valueOf(uid));
		HttpUtils_2 utils = new HttpUtils_2();
		utils.configCurrentHttpCacheExpiry(5000);
		utils.configSoTimeout(10000);
		utils.send(HttpMethod.POST, JavaHttpUrl.CANCEL_TASK_ORDER_BEFORE_PAY, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String message) {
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

				String resultStr = result.result;
				System.out.println(resultStr);
				JSONObject object;
				try {
					object = Send2ImServerUtils.JsonStoken(resultStr);
					// The response is parsed by Send2ImServerUtils.JsonStoken, and its "success"
					// flag picks the toast; a missing key throws into the catch with no message
					// shown.
					boolean resultSuccess = object.getBoolean("success");
					if (resultSuccess) {
						IMUtils.showToast(getApplicationContext(), "取消订单成功");
						// On success LeftHandActivity is opened, but this activity is not
						// finished.
						intent = new Intent(ActivityReleaseInform.this, LeftHandActivity.class);
						startActivity(intent);
					} else {
						IMUtils.showToast(getApplicationContext(), "取消订单失败");
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}

	/**
	 * 取消任务的弹出框显示
	 */
	public void showPopupWindow() {

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflates the header menu, whose rl_rightclickblock row leads to the cancel dialog.
		View contentview = inflater.inflate(R.layout.dialog_taskrightclick, null);
		// 获取焦点
		contentview.setFocusable(true);
		contentview.setFocusableInTouchMode(true);
		final PopupWindow popupWindow = new PopupWindow(contentview, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// Unlike the share sheet, this popup is not made focusable; it only closes on outside
		// touches and on its own content touches.
		popupWindow.setOutsideTouchable(true);
		// 监听popupWindow的触摸焦点
		popupWindow.getContentView().setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				popupWindow.dismiss();
				return true;
			}
		});

		RelativeLayout rl_rightclickblock = (RelativeLayout) contentview.findViewById(R.id.rl_rightclickblock);
		rl_rightclickblock.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The menu is dismissed before the dialog opens, so the two never show together.
				popupWindow.dismiss();
				cancelTaskDialog();
			}
		});
		// 显示PopupWindow
		popupWindow.showAsDropDown(findViewById(R.id.rl_releaserightbar));
	}

	/**
	 * 取消任务对话框
	 */
	public void cancelTaskDialog() {

		dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_releasecanceltask, null);
		dialog = new AlertDialog.Builder(this).create();
		// The dialog is shown before its window content is replaced, so that the window already
		// exists when setContentView is called on it.
		dialog.show();
		dialog.getWindow().setContentView(dialogView);
		dialog.setCanceledOnTouchOutside(true);
		int width = getWindowManager().getDefaultDisplay().getWidth();
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		// The dialog takes five sixths of the screen width; for example, on a 1080-pixel screen it
		// is 1080 - 180 = 900 pixels wide.
		params.width = width - width / 6;
		params.height = LayoutParams.WRAP_CONTENT;
		params.gravity = Gravity.CENTER;
		dialog.getWindow().setAttributes(params);
		cancelTaskInit();
		iv_closedialog.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});

		btn_canceltask.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The request is asynchronous: the dialog closes at once, and the outcome arrives
				// later as a toast.
				cancelTaskOrderBeforePay();
				dialog.dismiss();
			}
		});
		btn_nocancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * 追加服务费对话框
	 */
	private void addMoneyDialog() {
		dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_releaseaddmoney, null);
		dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.getWindow().setContentView(dialogView);
		dialog.setCanceledOnTouchOutside(true);
		int width = getWindowManager().getDefaultDisplay().getWidth();
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = width - width / 6;
		params.height = LayoutParams.WRAP_CONTENT;
		params.gravity = Gravity.CENTER;
		dialog.getWindow().setAttributes(params);
		addMoneyInit();
		// Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard open for the amount field inside
		// this AlertDialog.
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		iv_closedialog.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {

				dialog.dismiss();
			}
		});
		btn_ensure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String amount = et_themoney.getText().toString();
				// After trimming, only a leading "-" is rejected here; any other text, empty text
				// included, is sent to the server unchanged.
				if (amount.trim().startsWith("-")) {
					IMUtils.showToast(getApplicationContext(), "感谢费金额不能小于0喔！");
				} else {
					GetCategoryListByCache(amount);
				}
			}
		});

	}

	/**
	 * Posts the extra reward for the intent's order id. The returned value is whatever data held
	 * when send returned; the callback updates data only later, when the response arrives.
	 */
	private int GetCategoryListByCache(String rewardAmount) {
		RequestParams params = new RequestParams();
		params.addHeader("cookie_sig", sig);
		params.addHeader("cookie_uid", String.valueOf(uid));
		params.addBodyParameter("rewardAmount", rewardAmount + "");
		params.addBodyParameter("orderId", getIntent().getStringExtra("orderId"));
		HttpUtils_2 utils = new HttpUtils_2();
		utils.send(HttpMethod.POST, JavaHttpUrl.UPDATE_ATTACH_AMOUNT, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String message) {
				System.out.println("返回数据失败！");
				// On a network failure the dialog stays open so the user can retry.
				IMUtils.showToast(getApplicationContext(), "请求网络失败，请稍后重试");
			}

			@Override
			public void onSuccess(ResponseInfo<String> result) {
				String resultStr = result.result;
				System.out.println("resultStr" + resultStr);
				JSONObject object;
				try {
					object = Send2ImServerUtils.JsonStoken(resultStr);
					boolean resultSuccess = object.getBoolean("success");
					if (resultSuccess) {
						data = object.getInt("data");
						// Only a data value of 1 shows the success toast and closes the dialog;
						// any other value on success leaves the dialog open with no message. When
						// success is false, the server's msg is shown and the dialog closes.
						if (object.getInt("data") == 1) {
							IMUtils.showToast(getApplicationContext(), "追加感谢费成功");
							dialog.dismiss();
						}

					} else {
						IMUtils.showToast(getApplicationContext(), object.getString("msg"));
						dialog.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		return data;
	}

	/**
	 * 通知周边
	 */
	public void informAroundAfterSubmitOrder() {
		// This progress dialog is closed by the marker-drawing methods once a marker is drawn, or
		// in onDestroy.
		ProgressDialogUtil.startProgressDialog(this);
		RequestParams params = new RequestParams();
		params.addHeader("cookie_sig", sig);
		params.addHeader("cookie_uid", String.valueOf(uid));
		params.addBodyParameter("orderId", TaskOrder_SubmitOrder.getOrderId());
		HttpUtils_2 utils = new HttpUtils_2();

		utils.send(HttpMethod.POST, JavaHttpUrl.INFORM_AROUND_AFTER_SUBMIT_ORDER_V2, params,
				new RequestCallBack<String>() {
					private int num;

					@Override
					public void onSuccess(ResponseInfo<String> result) {
						System.out.println("informAroundAfterSubmitOrder" + result.result);
						String resultStr = result.result;
						JSONObject object;
						try {
							object = Send2ImServerUtils.JsonStoken(resultStr);
							boolean resultSuccess = object.getBoolean("success");
							// data and positionDetail are read before success is checked, so a
							// reply without them throws into the catch, even when success is
							// false.
							JSONObject dataJSONObject = object.getJSONObject("data");
							JSONArray positionDetail = dataJSONObject.getJSONArray("positionDetail");
							if (resultSuccess) {
								StringBuilder buffer = new StringBuilder();
								// The count is shown as the server sent it, and only when it is
								// not empty.
								userCount = dataJSONObject.getString("userCount");
								if (!TextUtils.isEmpty(userCount)) {
									tv_informpeoplenum.setText(userCount);
								}
								OverlayBean ob;
								// 获取通知周围人坐标位置
								for (int i = 0; i < positionDetail.length(); i++) {
									ob = new OverlayBean();
									JSONObject jsonObject = positionDetail.getJSONObject(i);
									ob.Lat = jsonObject.getString("lat");
									ob.Lng = jsonObject.getString("lng");
									ob.userId = jsonObject.getString("userId");
									// Each position arrives as strings, which are parsed into the
									// LatLng used for its marker.
									ob.LatLng = new LatLng(Double.valueOf(ob.Lat), Double.valueOf(ob.Lng));
									overlayList.add(ob);
									// Builds the id list with no trailing separator; for example,
									// userIds 5, 8 and 9 give "5|8|9".
									if (i < positionDetail.length() - 1) {
										buffer.append(jsonObject.getString("userId") + "|");
									} else {
										buffer.append(jsonObject.getString("userId"));
									}
								}
								// Called even when positionDetail is empty, in which case the list
								// is "".
								getBaseProfile(buffer.toString());
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(HttpException error, String message) {
						System.out.println("返回数据失败！");
					}
				});
	}

	/**
	 * 获得图片url地址
	 * 
	 * @param customerIds
	 */
	public void getBaseProfile(String customerIds) {
		RequestParams params = new RequestParams();
		// With no stored sig, the request goes out with an empty sig and uid "0".
		if (sig.equals("")) {
			params.addHeader("cookie_sig", "");
			params.addHeader("cookie_uid", "0");
		} else {
			params.addHeader("cookie_sig", sig);
			params.addHeader("cookie_uid", uid + "");
		}

		params.addBodyParameter("uids", customerIds);
		HttpUtils_2 utils = new HttpUtils_2();
		utils.configCurrentHttpCacheExpiry(5000);
		utils.configSoTimeout(10000);
		utils.send(HttpMethod.POST, JavaHttpUrl.GET_BASE_PROFILE, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String message) {
				IMUtils.showToast(getApplicationContext(), "请求网络失败，请稍后重试");
			}

			@Override
			public void onSuccess(ResponseInfo<String> result) {
				// TaskParse returns profiles keyed by integer uid; each one is copied into
				// avatarUrlMap under its uid as a String.
				UserBeanInfolist = TaskParse.getBaseProfile(result.result);
				for (UserBaseInfoBean bean : UserBeanInfolist.values()) {
					AvatarUriBean abt = new AvatarUriBean();
					abt.avatarUri = bean.avatarUri;
					abt.userId = bean.uid + "";
					abt.gen = bean.gen;
					avatarUrlMap.put(bean.uid + "", abt);
				}
				// Matches each overlay entry to its profile by userId; entries with no profile
				// keep a null avatarUriBean and are skipped by loadToBitmap.
				for (int i = 0; i < overlayList.size(); i++) {
					String uid = overlayList.get(i).userId;
					AvatarUriBean avatarUriBean = avatarUrlMap.get(uid);
					overlayList.get(i).avatarUriBean = avatarUriBean;
				}
				loadToBitmap(); // 调加载bitmap
			}
		});
	}

	/**
	 * 设置本地标注
	 */
	private void setMeMarker() {
		// The own position comes from the stored "lat" and "lng" strings; Double.valueOf throws
		// NumberFormatException if either one is the empty default.
		OverlayOptions ooMy = new MarkerOptions().position(new LatLng(Double.valueOf(SharedPreferencesUtils.getString(
				this, "lat", "")), Double.valueOf(SharedPreferencesUtils.getString(this, "lng", "")))).icon(bdMine)
				.zIndex(0).draggable(true);
		mMarkerMy = (Marker) mBaiduMap.addOverlay(ooMy);
		mMarkerMy.setToTop();
		mMapView.refreshDrawableState();
	}

	/**
	 * 加载图片至bitmap
	 */
	private void loadToBitmap() {
		// Clearing first removes the markers of any earlier load; the own marker is then added
		// back before the avatars.
		if (mBaiduMap != null) {
			mBaiduMap.clear();
		}
		setMeMarker();
		// Empty URIs and failed loads fall back to R.drawable.local; RGB_565 uses 2 bytes per
		// pixel instead of ARGB_8888's 4.
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.local)
				.showImageOnFail(R.drawable.local).bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoader imageLoader = ImageLoader.getInstance();

		for (int i = 0; i < overlayList.size(); i++) {
			if (overlayList.get(i).avatarUriBean != null) {
				// The loop index is copied into a final local so that each listener keeps its own
				// entry's position.
				final int index = i;
				ImageLoadingListener imageLoadingLis = new ImageLoadingListener() {

					// Each avatar load has its own listener, which points markerIndex1 or
					// markerIndex2 at its own overlayList entry before drawing.
					@Override
					public void onLoadingStarted(String uri, View view) {
						// As soon as a load starts, a placeholder marker is drawn for this entry;
						// the photo marker is added later on top at the same position.
						markerIndex1 = index;
						showAllMarkersOnMap(null);
					}

					@Override
					public void onLoadingFailed(String uri, View view, FailReason failReason) {

						// A failed load only advances markerIndex2, so the entry keeps just its
						// placeholder marker.
						markerIndex2++;
					}

					@Override
					public void onLoadingComplete(String arg0, View arg1, Bitmap loadedImage) {
						// On success the photo marker is drawn for this entry's own index; the
						// increment that follows is overwritten by the next callback's assignment.
						markerIndex2 = index;
						showAllMarkersOnMap2(loadedImage);
						markerIndex2++;
					}

					@Override
					public void onLoadingCancelled(String arg0, View arg1) {

					}
				};
				String str = overlayList.get(i).avatarUriBean.avatarUri;
				imageLoader.loadImage(RegLogUtils.getScalingImgUrl(str, 3), options, imageLoadingLis);
			}
		}
	}

	/**
	 * Shared cursors into overlayList: markerIndex1 is used by the placeholder pass and
	 * markerIndex2 by the photo pass.
	 */
	int markerIndex1, markerIndex2;

	/**
	 * 在地图上添加带默认头像的标注
	 * 
	 * @param bitmap
	 */
	private void showAllMarkersOnMap(Bitmap bitmap) {
		// For the last overlayList index, a point_me view is drawn at latlng instead of at that
		// entry's position, and only if latlng is not null; this branch neither advances
		// markerIndex1 nor stops the progress dialog.
		if (markerIndex1 == overlayList.size() - 1) {
			View viewPoint = LayoutInflater.from(this).inflate(R.layout.point_me, null);
			RoundedImageView iv = (RoundedImageView) viewPoint.findViewById(R.id.roundiv_point);
			iv.setBackgroundResource(R.drawable.mylocation);
			bdOverlay = BitmapDescriptorFactory.fromBitmap(getViewBitmap(viewPoint));
			if (latlng != null) {
				OverlayOptions oo = new MarkerOptions().position(latlng).icon(bdOverlay).zIndex(14).draggable(true);
				mBaiduMap.addOverlay(oo);

			}
		} else if (markerIndex1 != overlayList.size()) {
			LatLng latLng = overlayList.get(markerIndex1).LatLng;
			View viewPoint = LayoutInflater.from(this).inflate(R.layout.point, null);
			RoundedImageView iv = (RoundedImageView) viewPoint.findViewById(R.id.roundiv_point);
			ImageView iv_backpoint = (ImageView) viewPoint.findViewById(R.id.iv_backpoint);
			// gen 0 selects point_woman, gen 1 point_man, and anything else, including a missing
			// profile, falls back to point_woman.
			if (overlayList.get(markerIndex1) != null && overlayList.get(markerIndex1).avatarUriBean != null
					&& overlayList.get(markerIndex1).avatarUriBean.gen == 0) {
				iv_backpoint.setBackgroundDrawable(getResources().getDrawable(R.drawable.point_woman));
			} else if (overlayList.get(markerIndex1) != null && overlayList.get(markerIndex1).avatarUriBean != null
					&& overlayList.get(markerIndex1).avatarUriBean.gen == 1) {
				iv_backpoint.setBackgroundDrawable(getResources().getDrawable(R.drawable.point_man));
			} else {
				iv_backpoint.setBackgroundDrawable(getResources().getDrawable(R.drawable.point_woman));
			}
			// The placeholder face is default_img until the real avatar arrives.
			iv.setImageDrawable(getResources().getDrawable(R.drawable.default_img));

			// fromView renders the inflated view into a marker icon; a null result is only logged.
			bdOverlay = BitmapDescriptorFactory.fromView(viewPoint);
			if (bdOverlay != null) {
				OverlayOptions options = new MarkerOptions().position(latLng).icon(bdOverlay).zIndex(14);
				mBaiduMap.addOverlay(options);
			} else {
				Log.i("TAG", "加载头像出错");
			}
			// Advanced after drawing, though the next onLoadingStarted sets it to its own index
			// anyway.
			markerIndex1++;
			// The progress dialog is closed after the first marker drawn, not after all of them.
			ProgressDialogUtil.stopProgressDialog();
		}
	}

	private void showAllMarkersOnMap2(Bitmap bitmap) {

		// Has no special case for the last index, so unlike the placeholder pass, the last entry
		// gets a photo marker at its own position.
		if (markerIndex2 != overlayList.size()) {
			LatLng latLng = overlayList.get(markerIndex2).LatLng;
			View viewPoint = LayoutInflater.from(this).inflate(R.layout.point, null);
			RoundedImageView iv = (RoundedImageView) viewPoint.findViewById(R.id.roundiv_point);
			ImageView iv_backpoint = (ImageView) viewPoint.findViewById(R.id.iv_backpoint);
			OverlayBean overlayBean = overlayList.get(markerIndex2);
			if (overlayBean != null && overlayBean.avatarUriBean != null) {
				if (overlayBean.avatarUriBean.gen == 0) {
					iv_backpoint.setBackgroundDrawable(getResources().getDrawable(R.drawable.point_woman));
				} else if (overlayBean.avatarUriBean.gen == 1) {
					iv_backpoint.setBackgroundDrawable(getResources().getDrawable(R.drawable.point_man));
				} else {
					iv_backpoint.setBackgroundDrawable(getResources().getDrawable(R.drawable.point_woman));
				}
			}

			// A null bitmap shows the point_man drawable as the face.
			if (bitmap != null) {
				iv.setImageBitmap(bitmap);
			} else {
				iv.setImageDrawable(getResources().getDrawable(R.drawable.point_man));
			}
			bdOverlay = BitmapDescriptorFactory.fromView(viewPoint);
			if (bdOverlay != null) {
				OverlayOptions options = new MarkerOptions().position(latLng).icon(bdOverlay).zIndex(14);
				mBaiduMap.addOverlay(options);
				// The descriptor is recycled right after its marker is added, and bdOverlay still
				// points to it afterwards.
				bdOverlay.recycle();
			} else {
				LoggerManager.e("TAG", "加载头像出错");
			}
			ProgressDialogUtil.stopProgressDialog();
		}
	}

	/**
	 * 将view转换为Bitmap
	 * 
	 * @param addViewContent
	 */
	private Bitmap getViewBitmap(View addViewContent) {
		// Measuring with UNSPECIFIED lets the view take its natural size, and layout places it at
		// the origin so the drawing cache can be built at that size.
		addViewContent.setDrawingCacheEnabled(true);
		addViewContent.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		addViewContent.layout(0, 0, addViewContent.getMeasuredWidth(), addViewContent.getMeasuredHeight());
		addViewContent.buildDrawingCache();
		Bitmap cacheBitmap = addViewContent.getDrawingCache();
		// createBitmap returns a separate bitmap from the drawing cache, which the view keeps for
		// itself.
		Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);
		return bitmap;
	}

	/**
	 * Set in onCreate from the "releaseData" parcel and used for the initial map centre.
	 */
	ReleaseDataBean releaseDataBean;

	public void selectDispute(String orderId) {
		// Credentials are read again; an empty sig sends anonymous headers, as in getBaseProfile.
		sig = SharedPreferencesUtils.getString(this, "sig", "");
		uid = SharedPreferencesUtils.getInteger(this, "uid", 0);
		RequestParams params = new RequestParams();
		if (sig.equals("")) {
			params.addHeader("cookie_sig", "");
			params.addHeader("cookie_uid", "0");
		} else {
			params.addHeader("cookie_sig", sig);
			params.addHeader("cookie_uid", String.valueOf(uid));
		}
		params.addBodyParameter("orderId", orderId);
		params.addBodyParameter("uid", uid + "");
		HttpUtils_2 utils = new HttpUtils_2();
		utils.configCurrentHttpCacheExpiry(5000);
		utils.configSoTimeout(10000);
		utils.send(HttpMethod.POST, JavaHttpUrl.SELECT_TASK_ORDER, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String message) {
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
				String resultStr = result.result;
				Log.i("resultStr", resultStr);
				JSONObject object;
				try {
					object = Send2ImServerUtils.JsonStoken(resultStr);
					boolean resultSuccess = object.getBoolean("success");
					if (resultSuccess) {
						grouptb = new GroupTaskBean();
						JSONObject dataJSONObject = object.getJSONObject("data");
						JSONObject taskOrder = dataJSONObject.getJSONObject("taskOrder");
						// version and icon_pic_url are fixed values; the remaining fields come
						// from taskOrder and videoList.
						grouptb.version = "1.0";
						grouptb.icon_pic_url = "";
						grouptb.task_id = taskOrder.getString("orderId");
						String positionFrom = taskOrder.getString("positionFrom");
						// Keeps the text after the last "|" and drops the final character; for
						// example, "116.4|39.9|Main St]" gives "Main St". With no "|", lastIndexOf
						// returns -1 and the text starts at index 0.
						String resultPositionStr = positionFrom.substring(positionFrom.lastIndexOf("|") + 1,
								positionFrom.length() - 1);
						grouptb.task_position = resultPositionStr;
						grouptb.task_reward = taskOrder.getString("paidPrice");
						// createTime is in milliseconds and is stored as whole seconds; for
						// example, 1234567890123 becomes "1234567890".
						grouptb.task_time = Long.parseLong(taskOrder.getString("createTime")) / 1000 + "";
						// An empty title marks the task as type "2" with empty text; otherwise it
						// is type "1" and the title becomes its text.
						if (TextUtils.isEmpty(taskOrder.getString("orderTitle"))) {
							grouptb.task_type = "2";
							grouptb.txt_content = "";
						} else {
							grouptb.task_type = "1";
							grouptb.txt_content = taskOrder.getString("orderTitle");
						}
						JSONArray jsonArray = dataJSONObject.getJSONArray("videoList");
						// Only the first videoList entry's fileUrl is kept as voice_url; an empty
						// list gives "".
						if (jsonArray.length() > 0) {
							JSONObject videoList = jsonArray.getJSONObject(0);
							grouptb.voice_url = videoList.getString("fileUrl");
						} else {
							grouptb.voice_url = "";
						}

					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}

    /*
     	计时器设置 (长整型数)
    */
	public long[] setTime(Long countTime) {
		// The "mm:ss" text is split at the colon, and each part is parsed with Integer.valueOf
		// into the shared countdown array.
		countDownByte = TimeUtil.longToString(countTime, "mm:ss").split("\\:");
		countdown[0] = Integer.valueOf(countDownByte[0]);
		countdown[1] = Integer.valueOf(countDownByte[1]);
		return countdown;
	}

	public void clearOverlay(View view) {
		// Removes every overlay, including the own-position marker.
		mBaiduMap.clear();

	}

	public void resetOverlay(View view) {
		clearOverlay(null);

	}

	@Override
	protected void onPause() {
		// The MapView's lifecycle calls are forwarded from onPause, onResume and onDestroy, as the
		// map SDK requires.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		mMapView.onDestroy();
		super.onDestroy();
		// After the map is destroyed, the last marker descriptor is recycled, any progress dialog
		// still showing is closed and the countdown stops.
		bdOverlay.recycle();
		ProgressDialogUtil.stopProgressDialog();
		td_time_minute.stopRun();
	}

}
