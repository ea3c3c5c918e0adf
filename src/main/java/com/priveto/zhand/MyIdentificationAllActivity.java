/*
 * Shows the user's identity card, Alipay and WeChat verification states and routes taps on each
 * row to the matching next step. Each time the screen resumes, validVerifyInfo posts the stored
 * uid and sig to the VALID_VERIFY_INFO endpoint and stores the three status strings it returns in
 * fields. Those fields drive both the row texts set in onSuccess and the branches taken in
 * onClick. Until the first successful response all three are null, so taps on the rows start
 * nothing.
 */
package com.priveto.zhand;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priveto.base.BaseActivity;
import com.priveto.neturl.JavaHttpUrl;
import com.priveto.utils.IMUtils;
import com.priveto.utils.MyApplication;
import com.priveto.utils.Send2ImServerUtils;
import com.priveto.utils.SharedApplication;
import com.priveto.utils.SharedPreferencesUtils;
import com.priveto.zhand.util.ProgressDialogUtil;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;

public class MyIdentificationAllActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * The same id goes to WXAPIFactory.createWXAPI and to registerApp, so changing it here changes
	 * both calls.
	 */
	private static final String WX_APP_ID = "WX_APP_ID_PLACEHOLDER";

	private TextView tv_title;
	private LinearLayout r_return;
	private TextView idCardIndent,alipayiden,wechatiden;
	private RelativeLayout idCardRel;
	private RelativeLayout wxRel;
	private RelativeLayout alPayRel;
	private ImageView idCardRedbag;
	private ImageView wxRedbag;
	/**
	 * Server status codes are kept as strings. They stay null until validVerifyInfo succeeds and
	 * are overwritten on each successful refresh.
	 */
	private String isIdentityConfirmed;
	private String isAlipayConfirmed;
	private String isWeixinConfirmed;
	private Intent intent;
	private String sig;
	private int uid;
	private ImageView idcard_right;
	private IWXAPI api;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_identificationall);
		init();
		initData();
		registerListener();
		
	}
	private void init() {
		tv_title = (TextView) findViewById(R.id.title);
		r_return = (LinearLayout) findViewById(R.id.r_return);
		idCardIndent = (TextView)this.findViewById(R.id.sfz_indentification);
		alipayiden = (TextView)this.findViewById(R.id.zfb_indentification);
		wechatiden = (TextView)this.findViewById(R.id.wx_indentification);
		idCardRel =(RelativeLayout)this.findViewById(R.id.idcard_indentification);
		wxRel = (RelativeLayout)this.findViewById(R.id.wxchat_indentification);
		alPayRel = (RelativeLayout)this.findViewById(R.id.alpay_indentification);
		idCardRedbag = (ImageView) this.findViewById(R.id.idcard_redbag);
		wxRedbag = (ImageView) this.findViewById(R.id.wx_redbag);
		idcard_right = (ImageView) this.findViewById(R.id.idcard_right);
	
	}
	private void initData(){
		tv_title.setText("认证信息");
	
	}
	private void registerListener(){
		r_return.setOnClickListener(this);
		idCardRel.setOnClickListener(this);
		wxRel.setOnClickListener(this);
		alPayRel.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.r_return:
			finish();
			break;
		case R.id.idcard_indentification:
			// Only status 1 and 4 open the identity screen. These are the same two states in which
			// onSuccess shows the idcard_right arrow; states 2 and 3 and a null status leave the
			// tap without effect.
			if("1".equals(isIdentityConfirmed)||"4".equals(isIdentityConfirmed)){
				intent = new Intent(this,ActivityIdentityAuthentication.class);
				startActivity(intent);
			}
			break;
		case R.id.wxchat_indentification:
			Log.i("wechatiden", wechatiden.getText().toString());
			if(isWeixinConfirmed == null){
				break;
			}
			// Status "1" starts a WeChat auth request through the SDK with scope snsapi_userinfo
			// and state wxLogin, and this class has no handler for the reply. Any other non-null
			// status opens MyBindWeiXiActivity with wxbind 2 and the same state string.
			if(isWeixinConfirmed.equals("1")){
				Log.i("wxchat_indentification", "wxchat_indentification");
				api = WXAPIFactory.createWXAPI(MyIdentificationAllActivity.this,
						WX_APP_ID, true);
				api.registerApp(WX_APP_ID);
				SendAuth.Req req = new SendAuth.Req();
				req.scope = "snsapi_userinfo";
				req.state = "wxLogin";
				// sendReq is only called when the WeChat app is installed; otherwise a toast asks
				// the user to install it.
				boolean installed = api.isWXAppInstalled();
				IMUtils.showToast(SharedApplication.mContext, installed+"      ");
				if(installed){
					api.sendReq(req);
				}else{
					IMUtils.showToast(SharedApplication.mContext, "未检测到微信，请安装微信");
				}
				
			}else{
				intent = new Intent(MyIdentificationAllActivity.this,MyBindWeiXiActivity.class);
				intent.putExtra("wxbind", 2);
				intent.putExtra("state", "wxLogin");
				startActivity(intent);
			}
			break;
		case R.id.alpay_indentification:
			if(isAlipayConfirmed == null){
				break;
			}
			// Both branches open ActivityAlipayAuthentication and differ only in the alibind
			// extra: "1" when the status is "1", and "2" for any other non-null status.
			if(isAlipayConfirmed.equals("1")){
				intent = new Intent(MyIdentificationAllActivity.this,ActivityAlipayAuthentication.class);
				intent.putExtra("alibind", "1");
				startActivity(intent);
			}else{
				intent = new Intent(MyIdentificationAllActivity.this,ActivityAlipayAuthentication.class);
				intent.putExtra("alibind", "2");
				startActivity(intent);
			}
			break;

		default:
			break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Running the check in onResume rather than onCreate refreshes the statuses each time the
		// user comes back, for example from ActivityIdentityAuthentication. That way the row texts
		// and the click branches follow the latest server answer.
		validVerifyInfo();
	}
	private void validVerifyInfo(){
		// The progress dialog opened here is closed in both callbacks and again in onDestroy.
		ProgressDialogUtil.startProgressDialog(this);
		// Missing login values fall back to an empty sig and uid 0, and these are still sent. The
		// uid goes both in the cookie_uid header and in the customerId body field.
		sig = SharedPreferencesUtils.getString(this, "sig", "");
		uid =SharedPreferencesUtils.getInteger(this, "uid", 0);
		RequestParams params = new RequestParams();
		params.addHeader("cookie_sig", sig);
		params.addHeader("cookie_uid", String.valueOf(uid));
		params.addBodyParameter("customerId", String.valueOf(uid));
		HttpUtils_2 utils = new HttpUtils_2();
		utils.configCurrentHttpCacheExpiry(5000L);
		utils.configSoTimeout(10000);
		utils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.VALID_VERIFY_INFO, 
				params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						ProgressDialogUtil.stopProgressDialog();
						// The cause is matched by its toString: ConnectException gives the offline
						// toast and ConnectTimeoutException the timeout toast. The name
						// ConnectTimeoutException does not contain the substring ConnectException,
						// so the two tests do not overlap. Any other cause shows no toast, and a
						// null cause gives the generic connection-failure toast.
						if(error.getCause()!=null){
							Throwable tt = error.getCause();
							if(tt.toString().contains("ConnectException")){
								IMUtils.showToast(SharedApplication.mContext, "断网了!");
							}else if(tt.toString().contains("ConnectTimeoutException")){
								IMUtils.showToast(SharedApplication.mContext, "超时了!");
							}
						}else{
							IMUtils.showToast(SharedApplication.mContext, "连接失败，请检查网络");
						}
					}
					
					@Override
					public void onSuccess(ResponseInfo<String> result) {
						ProgressDialogUtil.stopProgressDialog();
						String resultStr = result.result;
						System.out.println(resultStr);
						try {
							// Any exception in this block, such as a missing data key or a
							// non-numeric isIdentityConfirmed, is caught below and only printed,
							// leaving the row texts as they were.
							JSONObject json = Send2ImServerUtils.JsonStoken(resultStr);
							if(json.getBoolean("success")){
								JSONObject data = json.getJSONObject("data");
								isIdentityConfirmed = data.getString("isIdentityConfirmed");
								isAlipayConfirmed = data.getString("isAlipayConfirmed");
								isWeixinConfirmed = data.getString("isWeixinConfirmed");
								Log.i("isIdentityConfirmed", isIdentityConfirmed +"             " + isAlipayConfirmed +"       " +
										 isWeixinConfirmed);
								// For WeChat and Alipay only "2" selects the ok text; "1" and
								// every other value select the insert text.
								if(isWeixinConfirmed.equals("2")){
									wechatiden.setText(R.string.wx_ok);
								}else{
									wechatiden.setText(R.string.wx_insert);
								}
								if(isAlipayConfirmed.equals("2")){
									alipayiden.setText(R.string.zfb_ok);
								}else{
									alipayiden.setText(R.string.zfb_insert);
								}
								// Identity status 1 shows the add text, 2 passed, 3 under review
								// and 4 review failed. The arrow is visible only for 1 and 4, the
								// two states onClick acts on. Any other number leaves both the
								// text and the arrow untouched.
								switch (Integer.valueOf(isIdentityConfirmed)) {
								case 1:
									idcard_right.setVisibility(View.VISIBLE);
									idCardIndent.setText("添加身份证认证");
									break;
								case 2:
									idcard_right.setVisibility(View.GONE);
									idCardIndent.setText("已通过身份认证");
									break;
								case 3:
									idcard_right.setVisibility(View.GONE);
									idCardIndent.setText("身份证审核中");
									break;
								case 4:
									idcard_right.setVisibility(View.VISIBLE);
									idCardIndent.setText("身份证审核失败");
									break;

								default:
									break;
								}
							}else{
								IMUtils.showToast(getApplicationContext(), "获取到的返回信息错误");
							}
							
						} catch (Exception e) {
							e.printStackTrace();
						}
						
					}
		});
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the progress dialog in case the screen is destroyed while the request is still
		// pending; otherwise only the callbacks would stop it.
		ProgressDialogUtil.stopProgressDialog();
	}
	
}
