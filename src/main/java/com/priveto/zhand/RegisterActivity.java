/*
 * Drives phone-number sign-up. The user can request an image code and an SMS code, enters a
 * password and an optional invitation code, and the activity queues binary requests built by
 * GetByteArray on SharedApplication's send list. Replies arrive as Messages at msgHandler, which
 * onResume registers in cmdMapHandler by reply code and onPause removes again. Each successful
 * reply starts the next step: the register reply sends the password, and the password reply sends
 * a first login. The login reply is decrypted with the field key, its sig, key, uid and phone are
 * stored, and two HTTP calls follow before SetBaseInfoActivity opens.
 */
package com.priveto.zhand;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.priveto.base.BaseActivity;
import com.priveto.encode.Cryptor;
import com.priveto.neturl.JavaHttpUrl;
import com.priveto.letterlist.LetterActivity;
import com.priveto.utils.BusinessMessageHandler;
import com.priveto.utils.GetByteArray;
import com.priveto.utils.IMUtils;
import com.priveto.utils.LoggerManager;
import com.priveto.utils.MyApplication;
import com.priveto.utils.MyCommonUtils;
import com.priveto.utils.RegLogUtils;
import com.priveto.utils.SharedApplication;
import com.priveto.utils.SharedPreferencesUtils;
import com.priveto.utils.VerificationUitls;
import com.priveto.zhand.util.ProgressDialogUtil;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import rennevia.im.rennevia_im_msg_login;
import rennevia.im.rennevia_im_msg_register;

/**
 * The activity is its own OnClickListener, so onClick tells the registered views apart by id.
 */
@SuppressLint("HandlerLeak")
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

	protected static final int SEND_MSG = 1;
	private static Intent intent;
	private boolean mob;
	private TextView mValideCode;
	private RelativeLayout rl_return;
	private LinearLayout tv_xiyi;
	private int uid;
	/**
	 * Signature and picture bytes from the latest image-code reply; each new PIC_IDENTIFY reply
	 * overwrites both.
	 */
	private ByteString ValideCodeSig;
	private String sig;
	private EditText et_invitationcode;
	// 当受邀用户没有填写邀请码时默认值为0
	private String registerInvitorCode = "0";

	private String mCnum;// 选择的国家代号
	private TextView mCountry;
	private LinearLayout mSelCountry;
	private ImageButton btn_showpsd;
	private EditText mMobile;

	/**
	 * Countdown for the resend button. A new one is created each time an SMS code send succeeds,
	 * and onDestroy cancels it.
	 */
	private TimeCount time;
	private EditText mPass;
	private EditText mInputIdentifying;
	private Button mRegister;
	private Button mGetIdentifying;
	private MyBroadcastReciver myBroadcastReciver;
	/**
	 * Reply codes compared with msg.what in msgHandler and used as keys in cmdMapHandler. The
	 * requests that trigger them go out under their own codes, such as 0x0101, 0x0103, 0x0105 and
	 * 0x0107.
	 */
	private int REGISTER_RSP = 0x0106;
	private int GET_IDENTIFY = 0x0104;
	private int SET_PASS = 0x0108;
	private int FIRST_LOG = 0x0122;
	private int PIC_IDENTIFY = 0x0102;

	private String OsVersion;
	private ImageView mPicidentify;
	private ByteString PicBinary;
	/**
	 * Result of isIdentify on the typed SMS code, recomputed on every register click.
	 */
	private boolean iden;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		MyApplication.getInstance().addActivity(this);
		// Listens for the country picked in LetterActivity. onDestroy unregisters it, so each
		// registration here is matched by exactly one removal.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("cn.left.login.country");
		myBroadcastReciver = new MyBroadcastReciver();
		uid = SharedPreferencesUtils.getInteger(this, "uid", 0);
		sig = SharedPreferencesUtils.getString(this, "sig", "");
		this.registerReceiver(myBroadcastReciver, intentFilter);
		// init must run before registerListener and indentifying, because both use the views it
		// looks up.
		init();
		registerListener();
		indentifying();
		OsVersion = SharedPreferencesUtils.getString(this, "OsVersion", "");
		// setOnClickListener makes a view clickable, so this disable has to come after
		// registerListener. The TextWatcher enables the button again once an 11-character number
		// passes isMobile.
		mGetIdentifying.setClickable(false);
	}

	/**
	 * Binds layout views to fields and gives the password toggle its hidden-state image, which
	 * matches the starting value is = true.
	 */
	public void init() {
		mRegister = (Button) findViewById(R.id.re_register);
		mInputIdentifying = (EditText) findViewById(R.id.re_identifying);
		mMobile = (EditText) findViewById(R.id.lg_phone);
		mGetIdentifying = (Button) findViewById(R.id.re_getIdentifying);
		btn_showpsd = (ImageButton) findViewById(R.id.btn_showpsd);
		btn_showpsd.setBackgroundResource(R.drawable.hintpsd);
		mSelCountry = (LinearLayout) findViewById(R.id.select_country);
		mCountry = (TextView) findViewById(R.id.country_name);
		mPicidentify = (ImageView) findViewById(R.id.picidentify);
		mPass = (EditText) findViewById(R.id.lg_pass);
		mValideCode = (TextView) findViewById(R.id.et_idetifypic);
		rl_return = (RelativeLayout) findViewById(R.id.rl_return);
		et_invitationcode = (EditText) findViewById(R.id.et_invitationcode);
		tv_xiyi = (LinearLayout) findViewById(R.id.tv_xiyi);

	}

	public void registerListener() {
		mRegister.setOnClickListener(this);
		mGetIdentifying.setOnClickListener(this);
		btn_showpsd.setOnClickListener(this);
		mSelCountry.setOnClickListener(this);
		mPass.setOnClickListener(this);
		// 点击更换验证码
		mPicidentify.setOnClickListener(this);
		rl_return.setOnClickListener(this);
		tv_xiyi.setOnClickListener(this);

	}

	/**
	 * Requests a new image code, and the PIC_IDENTIFY reply replaces the picture. The field key
	 * sent here is the same one later used to decrypt the FIRST_LOG body.
	 */
	public void getPicIdentify() {

		byte[] result_byte = GetByteArray.getPicIdentify(0x0101, OsVersion, key);
		SharedApplication.addSendList(result_byte);

	}

	/**
	 * Set once for each activity instance, so the image-code request, the first login and the
	 * FIRST_LOG decryption all use the same value.
	 */
	String key = RegLogUtils.getRandomString(16);
	// 密码当前是否处于隐藏状态
	boolean is = true;

	@Override
	public void onClick(View v) {
		// All three inputs are read on every click, including clicks on views that ignore them.
		String mobile = mMobile.getText().toString();
		String identify = mInputIdentifying.getText().toString();
		String setpsd = mPass.getText().toString();
		switch (v.getId()) {
		case R.id.rl_return:
			finish();
			break;
		case R.id.btn_showpsd:

			// A null transformation shows the password as plain text, and the else branch restores
			// masking.
			if (is) {
				btn_showpsd.setBackgroundResource(R.drawable.showpsd);
				mPass.setTransformationMethod(null);
				is = false;
			} else {
				btn_showpsd.setBackgroundResource(R.drawable.hintpsd);
				mPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
				is = true;
			}
			break;
		case R.id.picidentify:
			getPicIdentify();
			break;
		case R.id.select_country:
			startActivity(new Intent(this, LetterActivity.class));
			break;
		case R.id.re_getIdentifying:

			if (VerificationUitls.isMobile(mobile) || mobile.length() >= 11) {

				// Queued with code 0x0103. A reply of 0 under GET_IDENTIFY starts the 60-second
				// countdown.
				byte[] getIdentifyByte = GetByteArray.getReqCode(mobile, 0x0103, OsVersion, "",
						ByteString.copyFrom("".getBytes()));
				SharedApplication.list.add(getIdentifyByte);

			} else {
				IMUtils.showToast(this, "手机号错啦，请输入正确的手机号码");
			}

			break;
		case R.id.tv_xiyi:
			intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("url", JavaHttpUrl.LICENSE);
			intent.putExtra("mTitle", "左手服务平台协议");
			startActivity(intent);
			break;
		case R.id.re_register:
			iden = VerificationUitls.isIdentify(identify);

			// The checks run in order and return at the first one that fails, so only one toast
			// shows: empty phone, empty password, bad phone, then bad password.
			if (mobile.equals("")) {
				IMUtils.showToast(this, "还没填写手机号呢，请输入正确的手机号码！");
				return;
			}
			if (setpsd.equals("")) {
				IMUtils.showToast(this, "还没填写密码呢，请输入6-16位字母、数字或者符号");
				return;
			}
			if (!VerificationUitls.isMobile(mobile)) {
				IMUtils.showToast(this, "手机号错啦，请输入正确的手机号码");
				return;
			}
			if (!VerificationUitls.isPsd(setpsd)) {
				IMUtils.showToast(this, "密码不符合规范，要6-16位字母、数字或者符号");
				return;
			}

			// A new invitation code is checked first; once it is valid and stored in
			// registerInvitorCode, the click is repeated and registers.
			if (!TextUtils.isEmpty(et_invitationcode.getText().toString())
					&& !et_invitationcode.getText().toString().equals(registerInvitorCode)) {
				// The progress dialog is not started on this path. Only the replayed click below
				// starts it.
				selectCustomerIdByInviteCode(et_invitationcode.getText().toString());
			} else {
				// With an empty invitation field the check is skipped, and registerInvitorCode
				// keeps its default 0 or a code validated earlier; javaRegisterCustomer later
				// sends that value. Registration needs a non-empty SMS code that passes
				// isIdentify, and the dialog started here stays open until a reply branch stops
				// it.
				if (iden & !TextUtils.isEmpty(mInputIdentifying.getText().toString())) {
					ProgressDialogUtil.startProgressDialog(this);
					byte[] result_byte = GetByteArray.getreRegist(mobile, identify, 0x0105, OsVersion, "",
							ByteString.copyFrom("".getBytes()));
					SharedApplication.addSendList(result_byte);
				} else {
					// The toast depends on whether any code was typed: a wrong or expired code,
					// versus no code at all.
					if (mInputIdentifying.getText().toString().length() != 0) {
						IMUtils.showToast(this, "验证码输入错误/已失效");
					} else {
						IMUtils.showToast(this, "请输入验证码");
					}
				}
			}

			break;
		default:
			break;
		}
	}

	public void indentifying() {

		mMobile.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// Only an exact 11-character entry is checked. For example, 10 or 12 characters
				// disable the button and switch it to the inactive image without a toast.
				if (s.length() == 11) {
					mob = VerificationUitls.isMobile(s.toString());
					Log.i("mob***************", "" + mob);
					if (mob == false) {
						mGetIdentifying.setClickable(false);
						IMUtils.showToast(RegisterActivity.this, "手机号错啦，请输入正确的手机号码");
					} else {
						mGetIdentifying.setClickable(true);
						mGetIdentifying.setBackgroundDrawable(getResources().getDrawable(R.drawable.getyanzhengmabg));
					}
				} else {
					Log.i("indentifying**********", "indentifying");
					mGetIdentifying.setClickable(false);
					mGetIdentifying.setBackgroundDrawable(getResources().getDrawable(R.drawable.unclickyzm));
				}

			}
		});

	}

	/**
	 * 
	 * @param invitorCode 邀请码
	 */
	private void selectCustomerIdByInviteCode(String invitorCode) {
		// No session exists yet, so the check is sent with an empty sig and uid 0. The body
		// carries only inviteCode.
		HttpUtils_2 utils = new HttpUtils_2(10000);
		utils.configCurrentHttpCacheExpiry(1000 * 5);
		RequestParams params = new RequestParams();
		params.addHeader("cookie_sig", "");
		params.addHeader("cookie_uid", "0");
		params.addBodyParameter("inviteCode", invitorCode);
		utils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.SELECT_CUSTOMER_ID_BY_INVITECODE, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						// A ConnectException or ConnectTimeoutException cause gets its own toast.
						// Any other non-null cause shows nothing, and a null cause shows the
						// generic network message.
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
						System.out.println("onSuccess" + result.result);
						JSONTokener jsonParser = new JSONTokener(result.result);
						try {
							/*
							 * data=0的时候说明邀请码无效或失效；
							 */
							JSONObject resultObj = (JSONObject) jsonParser.nextValue();
							// The code is accepted only when success is true and data is neither
							// empty nor 0. It is then stored, and the register click is replayed
							// so the codes now match and registration proceeds.
							if (resultObj.getBoolean("success")) {
								if (!TextUtils.isEmpty(resultObj.getString("data"))) {
									if ("0".equals(resultObj.getString("data"))) {
										IMUtils.showToast(getApplicationContext(), "邀请码输入错误或已失效");
									} else {
										registerInvitorCode = invitorCode;
										onClick(mRegister);
									}
								} else {
									IMUtils.showToast(getApplicationContext(), "邀请码输入错误或已失效");
								}

							} else {
								IMUtils.showToast(getApplicationContext(), "邀请码输入错误或已失效");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				});
	}

	/**
	 * 注册
	 */
	public void javaRegisterCustomer() {
		// uid and sig come from the preferences that the FIRST_LOG branch saved just before
		// calling this, not from the fields read in onCreate.
		int uid = SharedPreferencesUtils.getInteger(this, "uid", 0);
		String sig = SharedPreferencesUtils.getString(this, "sig", "");
		String mobile = mMobile.getText().toString();
		HttpUtils_2 utils = new HttpUtils_2(10000);
		utils.configCurrentHttpCacheExpiry(1000 * 5);
		RequestParams params = new RequestParams();
		params.addHeader("cookie_sig", sig);
		params.addHeader("cookie_uid", uid + "");
		params.addBodyParameter("customerId", uid + "");
		params.addBodyParameter("phoneNo", mobile);
		params.addBodyParameter("invitor", "");
		// 0 unless an invitation code has been validated by selectCustomerIdByInviteCode.
		params.addBodyParameter("invitorCode", registerInvitorCode);
		Log.i("uid", uid + "          " + mobile);

		utils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.REGISTOR_CUSTOMER, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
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
				LoggerManager.i("javaRegisterCustomer", result.result);
				// The device report is not awaited: its success callback is empty, and the
				// activity moves on and finishes right away.
				submitRelationByCustomerDevice();
				ProgressDialogUtil.stopProgressDialog();
				intent = new Intent(RegisterActivity.this, SetBaseInfoActivity.class);
				startActivity(intent);
				finish();
			}

		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Calling onFinish first resets the button label, the clickable state and phone-field
		// focus; cancel then stops further ticks.
		if (time != null) {
			time.onFinish();
			time.cancel();
		}
		ProgressDialogUtil.stopProgressDialog();
		// 取消广播注册
		unregisterReceiver(myBroadcastReciver);
	}

	/**
	 * A new map is built in each onResume and given to SharedApplication, and onPause removes it.
	 * The handler is therefore registered only between those two callbacks.
	 */
	Map<Integer, BusinessMessageHandler> cmdMapHandler;
	/**
	 * One handler serves all five reply codes. It branches on msg.what and reads the body bytes,
	 * the result code and the error text from the Message bundle.
	 */
	BusinessMessageHandler msgHandler = new BusinessMessageHandler() {

		// Phone number captured in the REGISTER_RSP and SET_PASS branches and saved to preferences
		// and SharedApplication in FIRST_LOG.
		private String phone;

		@Override
		public void handleMyMessage(Message msg) {
			Bundle packageBundle = msg.getData();
			byte[] body = (byte[]) packageBundle.getByteArray("srv_body");
			int resultcode = (Integer) packageBundle.get("resultcode");
			String msgError = packageBundle.getString("MsgError");

			// A non-zero result leaves the current picture and signature unchanged.
			if (msg.what == PIC_IDENTIFY) {
				if (resultcode == 0) {
					try {
						rennevia_im_msg_register.get_register_page_rsp register_page = rennevia_im_msg_register.get_register_page_rsp
								.parseFrom(body);
						ValideCodeSig = register_page.getBytesValideCodeSig();
						PicBinary = register_page.getBytesPicBinary();
						mPicidentify.setImageBitmap(BitmapFactory.decodeByteArray(PicBinary.toByteArray(), 0,
								PicBinary.toByteArray().length));
					} catch (InvalidProtocolBufferException e) {
						e.printStackTrace();
					}
				}
			} else if (msg.what == GET_IDENTIFY) {
				// Only 0, 1 and 2 are handled; any other result code passes through without a
				// toast.
				switch (resultcode) {
				// 发送成功
				case 0:
					IMUtils.showToast(getApplicationContext(), "验证码发送成功");
					if (time != null) {
						time = null;
					}
					// 60000 ms in steps of 1000 ms. The label counts down in whole seconds, and
					// onFinish makes the button clickable again.
					time = new TimeCount(60000, 1000);
					time.start();
					mGetIdentifying.setBackgroundDrawable(getResources().getDrawable(R.drawable.waityzm));
					break;

				// 发送失败
				case 1:
					IMUtils.showToast(getApplicationContext(), "验证码发送失败");
					break;
				// 该号码已注册
				case 2:
					IMUtils.showToast(getApplicationContext(), "该号码已注册");
					break;

				}
			} else if (msg.what == REGISTER_RSP) {
				// 注册成功
				if (resultcode == 0) {
					try {
						rennevia_im_msg_register.register_rsp srv_body = rennevia_im_msg_register.register_rsp
								.parseFrom(body);
						// This local uid hides the field of the same name. It is the new account
						// id passed to setPass.
						int uid = srv_body.getInt32Uid();
						Log.i("uid*****************", "" + uid);
						phone = mMobile.getText().toString();
						String pass = mPass.getText().toString();
						// This local key hides the activity's key only inside this block; the
						// FIRST_LOG branch still decrypts with the field.
						String key = mInputIdentifying.getText().toString() + "ZuoShou@@@";
						byte[] passByte = GetByteArray.setPass(pass, uid, phone, key, 0x0107, OsVersion);
						SharedApplication.addSendList(passByte);

					} catch (InvalidProtocolBufferException e) {
						e.printStackTrace();
					}
				}
				// 注册失败
				else if (resultcode == 1) {
					// An empty MsgError falls back to a generic failure text; otherwise the
					// server's text is shown.
					if (msgError.equals("")) {
						ProgressDialogUtil.stopProgressDialog();
						IMUtils.showToast(RegisterActivity.this, "注册失败");
					} else {
						ProgressDialogUtil.stopProgressDialog();
						IMUtils.showToast(RegisterActivity.this, msgError);
					}
				}
			} else if (msg.what == SET_PASS) {
				if (resultcode == 0) {
					phone = mMobile.getText().toString();
					String pass = mPass.getText().toString();

					// Uses the activity's key field, the same bytes that decrypt the FIRST_LOG
					// reply below.
					byte[] firstLoginByte = GetByteArray.firstLogin(pass, phone, key, OsVersion);
					Log.i("firstLoginByte", "firstLoginByte");
					SharedApplication.addSendList(firstLoginByte);
				} else {
					ProgressDialogUtil.stopProgressDialog();
					IMUtils.showToast(RegisterActivity.this, "设置密码请求失败，请稍候重试");

				}
			} else if (msg.what == FIRST_LOG) {
				Cryptor cryptor = new Cryptor();
				// The body is decrypted before resultcode is checked. A null result on a 0 reply
				// is reported as a failed registration.
				byte[] decrypt_body = cryptor.decrypt(body, key.getBytes());
				if (resultcode == 0) {
					if (decrypt_body != null) {
						try {
							rennevia_im_msg_login.login_pw_rsp lg = rennevia_im_msg_login.login_pw_rsp.parseFrom(decrypt_body);
							// Each value goes both to preferences and to SharedApplication's
							// static fields. The sig is stored as a hex string of the cookie
							// bytes.
							SharedPreferencesUtils.saveString(RegisterActivity.this, "sig",
									RegLogUtils.bytesToHexString(lg.getBytesCookieSig().toByteArray()));
							SharedPreferencesUtils.saveString(RegisterActivity.this, "key", lg.getStrCookieKey());
							SharedPreferencesUtils.saveInteger(RegisterActivity.this, "uid", lg.getInt32Uid());
							SharedPreferencesUtils.saveString(RegisterActivity.this, "phone", phone);

							SharedApplication.sig = RegLogUtils
									.bytesToHexString(lg.getBytesCookieSig().toByteArray());
							SharedApplication.key = lg.getStrCookieKey();
							SharedApplication.uid = lg.getInt32Uid();
							SharedApplication.phone = phone;
							SharedApplication.OsVersion = OsVersion;

							// Runs after the globals are filled and before javaRegisterCustomer,
							// which reads uid and sig back from the preferences just written.
							MyCommonUtils.setGlobalDbTableName();
							javaRegisterCustomer();
						} catch (InvalidProtocolBufferException e) {
							e.printStackTrace();
						}
					} else {
						ProgressDialogUtil.stopProgressDialog();
						IMUtils.showToast(RegisterActivity.this, "注册失败");
					}
				} else {
					ProgressDialogUtil.stopProgressDialog();
					IMUtils.showToast(RegisterActivity.this, "注册失败");
				}
			}
		}
	};

	private class MyBroadcastReciver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The extra must contain at least two space-separated parts. For example, "Abc +86"
			// shows "+86" and sets mCnum to "86". str keeps at most the first three characters of
			// the first part.
			if (intent.getAction().equals("cn.left.login.country")) {
				String country[] = intent.getStringExtra("re_country").split(" ");
				mCnum = country[1].substring(1, country[1].length());
				String str;

				if (country[0].length() > 3) {
					str = country[0].substring(0, 3);
				} else {
					str = country[0];
				}

				mCountry.setText(country[1]);
			}

		}
	}

	/**
	 * While counting, the resend button is disabled and the phone field cannot take focus, which
	 * keeps the number fixed. onFinish restores both and relabels the button.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			mGetIdentifying.setText("重新获取");
			mMobile.setFocusable(true);
			mMobile.setFocusableInTouchMode(true);
			mGetIdentifying.setClickable(true);

		}

		@Override
		public void onTick(long millisUntilFinished) {
			mGetIdentifying.setClickable(false);
			mMobile.setFocusable(false);
			// Integer division drops the fraction: with 59400 ms left, the label reads "59 s".
			mGetIdentifying.setText(millisUntilFinished / 1000 + " s");
			mGetIdentifying.setTextColor(Color.rgb(172, 231, 255));
		}

	}

	@Override
	protected void onPause() {
		// Removes the map built in onResume; the next onResume builds and registers a new one.
		SharedApplication.delCmdMapHandler(cmdMapHandler);
		super.onPause();
	}

	/**
	 * Reports the device for the new account. It sends uid and sig from preferences, the
	 * BaiduMobAd_CHANNEL meta-data (or an empty string when absent), Build.MODEL and the
	 * TelephonyManager device id.
	 */
	public void submitRelationByCustomerDevice() {
		TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		int uid = SharedPreferencesUtils.getInteger(this, "uid", 0);
		String sig = SharedPreferencesUtils.getString(this, "sig", "");
		String mobile = mMobile.getText().toString();

		String channel = MyCommonUtils.getAppMetaData(this, "BaiduMobAd_CHANNEL");
		if (channel == null) {
			channel = "";
		}

		HttpUtils_2 utils = new HttpUtils_2(10000);
		utils.configCurrentHttpCacheExpiry(1000 * 5);
		RequestParams params = new RequestParams();
		params.addHeader("cookie_sig", sig);
		params.addHeader("cookie_uid", uid + "");
		params.addBodyParameter("customerId", uid + "");
		params.addBodyParameter("phoneNo", mobile);
		params.addBodyParameter("channelName", "");
		params.addBodyParameter("channelId", channel);
		params.addBodyParameter("operationgSystem", "android");
		params.addBodyParameter("model", android.os.Build.MODEL);
		// IMEI：国际移动设备身识别码的缩写，国际移动装备辨识码，
		params.addBodyParameter("imei", tm.getDeviceId());

		System.out.println("tm.getDeviceId()" + tm.getDeviceId() + "=====Build.MODEL" + android.os.Build.MODEL);
		utils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.SUBMIT_RELATION_BY_CUSTOMER_DEVICE, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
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

					}

				});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Maps each reply code handled here to the same msgHandler. A new reply type needs both an
		// entry here and a branch in handleMyMessage.
		cmdMapHandler = new HashMap<Integer, BusinessMessageHandler>();
		cmdMapHandler.put(REGISTER_RSP, msgHandler);
		cmdMapHandler.put(GET_IDENTIFY, msgHandler);
		cmdMapHandler.put(FIRST_LOG, msgHandler);
		cmdMapHandler.put(SET_PASS, msgHandler);
		cmdMapHandler.put(PIC_IDENTIFY, msgHandler);

		SharedApplication.upCmdMapHandler(cmdMapHandler);

		// Puts the cursor back in the phone field each time the activity returns to the front.
		mMobile.requestFocus();
	}

}
