/*
 * Lets the user add a WeChat account to their customer profile and make it the default transfer
 * type. onCreate reads the intent extras and starts a request that loads the customer record; the
 * record's defaultTransferType decides whether the checkbox can be used. The bind button posts the
 * openid and nickname to the server. Checking the box opens a confirmation dialog whose confirm
 * button posts defaultTransferType 2. The menu popup starts a new WeChat authorization. Each
 * request re-reads sig and uid from SharedPreferences and sends them as cookie headers. The
 * progress dialog is started by the bind and load requests and stopped by their callbacks, onPause
 * or onDestroy.
 */
package com.priveto.zhand;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.priveto.base.BaseActivity;
import com.priveto.neturl.JavaHttpUrl;
import com.priveto.utils.IMUtils;
import com.priveto.utils.Send2ImServerUtils;
import com.priveto.utils.SharedApplication;
import com.priveto.utils.SharedPreferencesUtils;
import com.priveto.zhand.util.ProgressDialogUtil;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class MyBindWeiXiActivity extends BaseActivity implements
		OnClickListener {
	private LinearLayout mReturn;
	private TextView mTitle, person_weichat;
	private Button bind_wx;
	private ImageView menu;
	private Intent intent;
	/**
	 * Re-read from SharedPreferences before every request; the defaults are "" and 0 when nothing
	 * is stored.
	 */
	private String sig;
	private int uid;
	private TextView wx_openId;
	private LinearLayout wxbind_layout;
	private IWXAPI api;
	private CheckBox my_person_select;
	/**
	 * Created by dialogShow, so it stays null until the checkbox has been checked once; the wait
	 * button and a successful changeReceivable both dismiss it.
	 */
	private Dialog dialog; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_person_bingwchat);
		init();
		registerListener();
		mTitle.setText("添加微信");
		menu.setVisibility(View.VISIBLE);
		menu.setImageResource(R.drawable.popup_menu);
		// An extra value of 2 hides the bind section; a missing extra reads as 0 and leaves it
		// visible.
		if (getIntent().getIntExtra("wxbind", 0) == 2) {
			wxbind_layout.setVisibility(View.GONE);
		}
		// The caller must supply the state extra, because equals is called on it directly;
		// "wxLogin" lets the server response overwrite the displayed nickname.
		if (getIntent().getStringExtra("state").equals("wxLogin")) {
			selectCustomerInfo("wxLogin");
		} else {
			selectCustomerInfo("");
		}
		// Runs before the asynchronous response arrives, so in the wxLogin case a non-null server
		// nickname later replaces this value.
		person_weichat.setText(getIntent().getStringExtra("nickname"));
	}


	private void init() {
		mReturn = (LinearLayout) findViewById(R.id.r_return);
		person_weichat = (TextView) findViewById(R.id.person_weichat);
		mTitle = (TextView) findViewById(R.id.title);
		bind_wx = (Button) findViewById(R.id.bind_wx);
		wx_openId = (TextView) findViewById(R.id.openid);
		wxbind_layout = (LinearLayout) findViewById(R.id.wxbind_layout);
		my_person_select = (CheckBox) findViewById(R.id.my_person_select);
		menu = (ImageView) findViewById(R.id.menu);
	}

	private void registerListener() {
		menu.setOnClickListener(this);
		mReturn.setOnClickListener(this);
		bind_wx.setOnClickListener(this);
		// Calling setChecked(false) from code also reaches this listener and resets the background
		// through the unchecked branch.
		my_person_select.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                	my_person_select.setBackgroundResource(R.drawable.select_account);
                	dialogShow();
                }else{
                	my_person_select.setBackgroundResource(R.drawable.account);
                }
            }
        });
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
		case R.id.bind_wx:
			bindWeixinNo();
			break;
		default:
			break;
		}

	}

	public void showMenu() {
		View contentview = ((LayoutInflater) getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.bind_account_menu, null);
		contentview.setFocusable(true);
		contentview.setFocusableInTouchMode(true);
		// 设置好参数之后再show
		final PopupWindow popupWindow = new PopupWindow(contentview,
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// Touches that reach the popup's root view dismiss it and are consumed.
		popupWindow.getContentView().setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				popupWindow.dismiss();
				return true;
			}
		});

		LinearLayout cancelTask = (LinearLayout) contentview
				.findViewById(R.id.grab_cancel_task);
		cancelTask.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new API instance is created and registered on every tap before the request is
				// sent.
				api = WXAPIFactory.createWXAPI(MyBindWeiXiActivity.this, "YOUR_WX_APP_ID",
						true);
				api.registerApp("YOUR_WX_APP_ID");
				SendAuth.Req req = new SendAuth.Req();
				req.scope = "snsapi_userinfo";
				// 用于保持请求和回调的状态，授权请求后原样带回
				req.state = "changeLogin";
				// The authorization request is sent only when the WeChat app is installed;
				// otherwise the user just sees a toast.
				boolean flag = api.isWXAppInstalled();
				if (flag) {
					api.sendReq(req);
				} else {
					IMUtils.showToast(SharedApplication.mContext, "未检测到微信，请安装微信");
				}
			}
		});
		popupWindow.showAsDropDown(findViewById(R.id.menu));

	}
   
	/**
	 * Posts the openid from the intent and the nickname currently shown. isDefaultTransferType is
	 * sent as "0", so binding alone does not change the default.
	 */
	public void bindWeixinNo(){
		ProgressDialogUtil.startProgressDialog(MyBindWeiXiActivity.this);
		sig = SharedPreferencesUtils.getString(MyBindWeiXiActivity.this,
				"sig", "");
		uid = SharedPreferencesUtils.getInteger(MyBindWeiXiActivity.this,
				"uid", 0);
		RequestParams params = new RequestParams();
		
		params.addHeader("cookie_sig", sig);
		params.addHeader("cookie_uid", String.valueOf(uid));
		params.addBodyParameter("customerId", String.valueOf(uid));
		params.addBodyParameter("weixinNo", getIntent().getStringExtra("openid"));
		params.addBodyParameter("realName", "");
		params.addBodyParameter("applyDesc", "");
		// Taken from the TextView, so this is whichever nickname was last displayed: the one from
		// the intent or the one from the server.
		params.addBodyParameter("weixinNickname",person_weichat.getText().toString());
		params.addBodyParameter("isDefaultTransferType", "0");
		
		HttpUtils_2 utils = new HttpUtils_2();
		// Cache entries expire after 5000 ms and the socket times out after 10000 ms.
		utils.configCurrentHttpCacheExpiry(5000);
		utils.configSoTimeout(10000);
		utils.send(HttpMethod.POST, JavaHttpUrl.BIND_WEIXIN_NO,
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						ProgressDialogUtil.stopProgressDialog();
						// The cause is classified by its string form; a cause that matches neither
						// name shows no toast, and only a missing cause shows the generic network
						// message.
						if (error.getCause() != null) {
							Throwable throwable = error.getCause();
							if (throwable.toString().contains(
									"ConnectException")) {
								IMUtils.showToast(
										SharedApplication.mContext,
										"断网了!");
							} else if (throwable
									.toString()
									.contains(
											"ConnectTimeoutException")) {
								IMUtils.showToast(
										SharedApplication.mContext,
										"超时了!");
							}
						} else {
							IMUtils.showToast(
									SharedApplication.mContext,
									"连接失败，请检查网络");
						}
					}

					@Override
					public void onSuccess(
							ResponseInfo<String> result) {
						ProgressDialogUtil.stopProgressDialog();
						String resultStr = result.result;
						System.out.println(resultStr);
						try {
							JSONObject jsstr = Send2ImServerUtils
									.JsonStoken(resultStr);
							// A missing success key throws; the catch below only prints the stack
							// trace, so the user sees no message.
							if (jsstr.getBoolean("success")) {
								IMUtils.showToast(
										MyBindWeiXiActivity.this, "添加成功");
								// The identification screen is opened on top of this one, which
								// stays in the back stack.
								intent = new Intent(
										MyBindWeiXiActivity.this,
										MyIdentificationAllActivity.class);
								MyBindWeiXiActivity.this
								.startActivity(intent);
							} else {
								IMUtils.showToast(
										MyBindWeiXiActivity.this, "添加失败");

							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
		
	}
   /**
    * Loads the customer record for the stored uid and updates the nickname and checkbox from each
    * entry in the data array. With more than one entry, the last entry decides the final state.
    * Example: defaultTransferType 2 shows normal_account and locks the box, 0 shows account and
    * locks it, and any other value such as 1 shows account and leaves it clickable.
    */
   public void selectCustomerInfo( final String state) {
		ProgressDialogUtil.startProgressDialog(MyBindWeiXiActivity.this);
		sig = SharedPreferencesUtils.getString(MyBindWeiXiActivity.this,
				"sig", "");
		uid = SharedPreferencesUtils.getInteger(MyBindWeiXiActivity.this,
				"uid", 0);
		RequestParams params = new RequestParams();
		params.addHeader("cookie_sig", sig);
		params.addHeader("cookie_uid", String.valueOf(uid));
		params.addBodyParameter("customerIds", String.valueOf(uid));
		HttpUtils_2 utils = new HttpUtils_2();
		utils.configCurrentHttpCacheExpiry(5000);
		utils.configSoTimeout(10000);
		utils.send(HttpMethod.POST, JavaHttpUrl.SELECT_UID_ARRAY,
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						ProgressDialogUtil.stopProgressDialog();
						if (error.getCause() != null) {
							Throwable throwable = error.getCause();
							if (throwable.toString().contains(
									"ConnectException")) {
								IMUtils.showToast(
										SharedApplication.mContext,
										"断网了!");
							} else if (throwable.toString()
									.contains("ConnectTimeoutException")) {
								IMUtils.showToast(
										SharedApplication.mContext,
										"超时了!");
							}
						} else {
							IMUtils.showToast(SharedApplication.mContext,
									"连接失败，请检查网络");
						}
					}

					@Override
					public void onSuccess(
							ResponseInfo<String> responseInfo) {
						ProgressDialogUtil.stopProgressDialog();
						JSONTokener jsonParser = new JSONTokener(
								responseInfo.result);
						try {
							// The response must be a JSON object holding a data array; if a key is
							// missing, the JSONException is only printed and the views keep their
							// current state.
							JSONObject person = (JSONObject) jsonParser
									.nextValue();
							JSONArray userData = person
									.getJSONArray("data");

							for (int i = 0; i < userData.length(); i++) {
								JSONObject customer = userData
										.getJSONObject(i);
								// Every entry must contain grade and customerAttach objects; a
								// missing one throws and stops the loop at that entry.
								JSONObject grade_info = userData
										.getJSONObject(i)
										.getJSONObject("grade");
								JSONObject customerAttch = userData
										.getJSONObject(i).getJSONObject(
												"customerAttach");
								if(state.equals("wxLogin")){
									// Compared with the string "null" because getString turns a
									// JSON null into that text.
									if(!customerAttch.getString("weixinNickname").equals("null")){
										person_weichat.setText(customerAttch.getString("weixinNickname"));
									}
								}
								int defaultTransferType = customerAttch.getInt("defaultTransferType");
								if(defaultTransferType == 2){
									my_person_select.setButtonDrawable(R.drawable.normal_account);
									my_person_select.setClickable(false);
								}else if(defaultTransferType == 0){
									my_person_select.setButtonDrawable(R.drawable.account);
									my_person_select.setClickable(false);
								}else{
									my_person_select.setButtonDrawable(R.drawable.account);
									my_person_select.setClickable(true);
								}
							     
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
	}
  /**
   * Shows the confirmation dialog for changing the default transfer type; its two buttons either
   * send the change or restore the unchecked state.
   */
  public void dialogShow(){
	  LayoutInflater inflater = LayoutInflater.from(this);
		View dialogView = inflater.inflate(R.layout.my_person_change_receivables,
				null);
		dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		// The custom layout is set after show(), once the dialog window exists.
		dialog.getWindow().setContentView(dialogView);
		// 获取屏幕宽度
		int width = getWindowManager().getDefaultDisplay().getWidth();
		Window dialogWindow = dialog.getWindow();
		// 设置Dialog的宽高
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Uses five sixths of the screen width; for example, on a 1080 px screen the width is 1080
		// - 180 = 900 px.
		lp.width = width - width / 6;
		lp.height = LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.CENTER;
		dialogWindow.setAttributes(lp);
		Button task_cancel = ((Button) dialogView
				.findViewById(R.id.task_cancel));
		task_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog stays open here; a successful change closes it and finishes the
				// activity.
				changeReceivable();
			}
		});
		Button task_wait = ((Button) dialogView.findViewById(R.id.task_wait));
		task_wait.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Undoes the check: setChecked(false) makes the checked listener reset the
				// background, and the box stays clickable for another try.
				my_person_select.setButtonDrawable(R.drawable.account);
				my_person_select.setChecked(false);
				my_person_select.setClickable(true);
				dialog.dismiss();
			}
		});
  }
   /**
    * 防止提示框不消失
    */
   @Override
   protected void onDestroy() {
	   super.onDestroy();
	   ProgressDialogUtil.stopProgressDialog();
   }
   @Override
   protected void onPause() {
	   super.onPause();
	   // A request still running when the screen is left loses its progress indicator here, and
	   // its callback later stops an already stopped dialog.
	   ProgressDialogUtil.stopProgressDialog();
   }
   /**
    * Posts defaultTransferType 2 for the stored uid. Unlike the other two requests, it starts no
    * progress dialog.
    */
   public void changeReceivable(){
	   sig = SharedPreferencesUtils.getString(MyBindWeiXiActivity.this,
				"sig", "");
	   uid = SharedPreferencesUtils.getInteger(MyBindWeiXiActivity.this,
				"uid", 0);
	   RequestParams params = new RequestParams();
		params.addHeader("cookie_sig", sig);
		params.addHeader("cookie_uid", String.valueOf(uid));
		params.addBodyParameter("customerId", String.valueOf(uid));
		params.addBodyParameter("defaultTransferType", "2");
		HttpUtils_2 utils = new HttpUtils_2();
		utils.configCurrentHttpCacheExpiry(5000);
		utils.configSoTimeout(10000);
		utils.send(HttpMethod.POST, JavaHttpUrl.UPDATE_DEFAULT_TRANSFER_TYPE,
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						ProgressDialogUtil.stopProgressDialog();
						if (error.getCause() != null) {
							Throwable throwable = error.getCause();
							if (throwable.toString().contains(
									"ConnectException")) {
								IMUtils.showToast(
										SharedApplication.mContext,
										"断网了!");
							} else if (throwable
									.toString()
									.contains(
											"ConnectTimeoutException")) {
								IMUtils.showToast(
										SharedApplication.mContext,
										"超时了!");
							}
						} else {
							IMUtils.showToast(
									SharedApplication.mContext,
									"连接失败，请检查网络");
						}

					}

					@Override
					public void onSuccess(
							ResponseInfo<String> result) {
						try {
							JSONObject jsstr = Send2ImServerUtils
									.JsonStoken(result.result);
							// On success the background changes, the dialog closes and the
							// activity finishes. On failure the dialog stays open and the checkbox
							// stays checked.
							if (jsstr.getBoolean("success")) {
								IMUtils.showToast(
										MyBindWeiXiActivity.this, "更改成功");
								my_person_select.setBackgroundResource(R.drawable.normal_account);
								dialog.dismiss();
								finish();
							} else {
								IMUtils.showToast(
										MyBindWeiXiActivity.this, "更改失败");

							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
   }
}
