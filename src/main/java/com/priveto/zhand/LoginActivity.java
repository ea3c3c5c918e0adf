/*
 * Drives phone-and-password sign-in as a chain of queued request packets and replies. One handler
 * is registered under four command ids while the screen is in front, and each reply queues or
 * posts the next step. The login reply stores the session values and asks for server time; that
 * reply stores the clock offset and posts an HTTP customer registration, whose success queues a
 * user-info request. The user-info reply opens profile setup or the main screen, or asks for the
 * joined group ids, and that reply starts an HTTP group-details fetch that rewrites the local
 * group table.
 */
package com.priveto.zhand;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.protobuf.InvalidProtocolBufferException;
import com.priveto.base.BaseActivity;
import com.priveto.letterlist.LetterActivity;
import com.priveto.bean.GroupInfoMsg;
import com.priveto.bean.GroupInfoMsgJson;
import com.priveto.encode.Cryptor;
import com.priveto.neturl.JavaHttpUrl;
import com.priveto.utils.BusinessMessageHandler;
import com.priveto.utils.ConstantValue;
import com.priveto.utils.GetByteArray;
import com.priveto.utils.GetOffLineNews;
import com.priveto.utils.GlobalValue;
import com.priveto.utils.IMUtils;
import com.priveto.utils.LoggerManager;
import com.priveto.utils.MyApplication;
import com.priveto.utils.MyCommonUtils;
import com.priveto.utils.MyHttpUtils;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rennevia.im.RenneViaIMGetBuddyInfo;
import rennevia.im.RenneViaIMGetServerTime;
import rennevia.im.rennevia_im_get_group_id_list;
import rennevia.im.rennevia_im_msg_login;

/**
 * cmdMapHandler is a HashMap keyed by Integer command ids; the annotation silences lint's
 * sparse-array suggestion for it.
 */
@SuppressLint("UseSparseArrays")
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired or the
	 * receiver leaks or unregistering throws.
	 */
	private MyBroadcastReciver myBroadcastReciver;
	private EditText mPhone, mPass;
	private Button mLogin;
	private ImageView mRegister, mFpass;
	private RelativeLayout rl_return;
	/**
	 * Shared by every navigation branch; each branch overwrites it before calling startActivity.
	 */
	private Intent intent;
	// 与后台交互的map集合
	private Map<Integer, BusinessMessageHandler> cmdMapHandler = null;
	/**
	 * key is the session key from a successful login reply; the server-time branch calls
	 * key.getBytes(), so that reply must not arrive before a login reply succeeds.
	 */
	private String key,strDstIp,strDstPort;
	private LinearLayout mSelCountry;
	private TextView mCountry;
	/**
	 * mCnum is the dialing code taken from the country broadcast; OsVersion is read from
	 * preferences in onCreate and sent inside the login packet.
	 */
	private String mCnum,OsVersion;
	/**
	 * Command ids, compared with msg.what in msgHandler and used as keys in cmdMapHandler.
	 */
	private int  FIRST_LOG = 0x122;
	private int GetSrvTime=0x604;
	/**
	 * Random 16-character key made once per activity instance; it goes into the login packet and
	 * decrypts the login reply, so that reply must reach the same instance.
	 */
	String key1 = RegLogUtils.getRandomString(16);
	private ImageButton btn_showpsd;
	/**
	 * True while the password is masked; it starts true to match the hint icon set in init.
	 */
	boolean  is=true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		MyApplication.getInstance().addActivity(this);//保存Activity
		// Created before onResume fills it, because onResume runs after onCreate.
		cmdMapHandler = new HashMap<Integer, BusinessMessageHandler>();

		// 1.初始化模块化布局信息
		init();
		// 2.注册监听器
		registerListener();

		IntentFilter localIntentFilter = new IntentFilter();
		localIntentFilter.addAction("cn.left.login.country");
		myBroadcastReciver = new MyBroadcastReciver();
		registerReceiver(myBroadcastReciver, localIntentFilter);
		OsVersion=SharedPreferencesUtils.getString(this, "OsVersion", "");
		// An optional "result" extra from the launching screen is shown as a toast.
		if (getIntent().getStringExtra("result") != null) {
			IMUtils.showToast(getApplicationContext(), getIntent().getStringExtra("result"));
		}
		// Global flags are reset each time the login screen is created.
		GlobalValue.firstLoginSta = true;
		GlobalValue.socketSta = false;
	}

	public void init() {
		mFpass = (ImageView) findViewById(R.id.findpass);
		mLogin = (Button) findViewById(R.id.lg_login);
		mPhone = (EditText) findViewById(R.id.lg_phone);
		mPass = (EditText) findViewById(R.id.lg_pass);
		mRegister = (ImageView) findViewById(R.id.register);
		btn_showpsd = (ImageButton) findViewById(R.id.btn_showpsd);
		// Starts with the masked-password icon, matching is = true.
		btn_showpsd.setBackgroundResource(R.drawable.hintpsd);
		mSelCountry = (LinearLayout) findViewById(R.id.select_country);
		mCountry = (TextView) findViewById(R.id.country_name);
		rl_return = (RelativeLayout) findViewById(R.id.rl_return);
	}

	public void registerListener() {
		mFpass.setOnClickListener(this);
		rl_return.setOnClickListener(this);
		mLogin.setOnClickListener(this);
		mRegister.setOnClickListener(this);
		btn_showpsd.setOnClickListener(this);
		mSelCountry.setOnClickListener(this);
		// 监听硬键盘按键用来实现回车键登录
		mPass.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean isDown = false;
				// Only the Enter key-down starts a login and is consumed; every other key event
				// returns false and is handled normally.
				if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					// 隐藏软件
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(getCurrentFocus()
								.getWindowToken(), 0);
					}
					logIn();
					isDown = true;
				}
				return isDown;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_return:
			finish();
			break;
		case R.id.btn_showpsd:
			// Toggles between plain text (a null transformation) and masked dots, swapping the
			// icon and flipping is.
			if(is){
				btn_showpsd.setBackgroundDrawable(LoginActivity.this.getResources().getDrawable(R.drawable.showpsd));
				mPass.setTransformationMethod(null);
				is=false;
			}else{
				btn_showpsd.setBackgroundDrawable(LoginActivity.this.getResources().getDrawable(R.drawable.hintpsd));
				mPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
				is=true;
			}
			break;
		case R.id.register:
		 intent = new Intent(this, RegisterActivity.class);
		 startActivity(intent);
		 break;
		case R.id.findpass:
			intent = new Intent(this, FindPassActivity.class);
			startActivity(intent);
			break;
		case R.id.select_country:
			startActivity(new Intent(this, LetterActivity.class));
			break;
		case R.id.lg_login://登录按钮
			logIn();
			break;
		default:
			break;
		}
	}
	/**
	 * 登录
	 */
	private void logIn() {
		// Checks the network, shows a progress dialog, then validates the input in order: empty
		// phone, empty password, phone format, password format. Each failing check closes the
		// dialog and toasts. On success the dialog stays up until a reply branch closes it.
		if (!IMUtils.isNetworkAvailable(getApplicationContext())) {
			IMUtils.showToast("网络连接异常，请重试");
		} else {
			// Any open dialog is closed before a new one starts, so repeated presses go through
			// the same dialog reset.
			ProgressDialogUtil.stopProgressDialog();
			ProgressDialogUtil.startProgressDialog(this);
			String uPhone = mPhone.getText().toString();// 手机号
			String uPass = mPass.getText().toString();// 密码
			if (uPhone.equals("") && mPhone != null) {
				ProgressDialogUtil.stopProgressDialog();
				IMUtils.showToast(this, "请填写手机号码");
			} else if (uPass.equals("") && uPass != null) {
				ProgressDialogUtil.stopProgressDialog();
				IMUtils.showToast(this, "懒虫，密码不能为空");
			} else if (!VerificationUitls.isMobile(uPhone)) {
				ProgressDialogUtil.stopProgressDialog();
				// The phone-format and password-format failures share one message, so the user is
				// not told which field was wrong.
				IMUtils.showToast(this, "手机号或密码错误，请重新输入");
			}
			// 校验密码格式
			else if (!VerificationUitls.isPsd(uPass)) {
				ProgressDialogUtil.stopProgressDialog();
				IMUtils.showToast(this, "手机号或密码错误，请重新输入");
			} else {
				// 组装登录数据
				byte[] firstLoginByte = GetByteArray.firstLogin(mPass.getText().toString(), mPhone.getText().toString(), key1, OsVersion);
				SharedApplication.addSendList(firstLoginByte);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// All four reply ids point to the same msgHandler. onPause removes the map again, so the
		// two calls bracket the time the screen is in front.
		cmdMapHandler.put(FIRST_LOG, msgHandler);
		cmdMapHandler.put(GetSrvTime, msgHandler);
		cmdMapHandler.put(0x0206, msgHandler);
		cmdMapHandler.put(0x0882, msgHandler);
		SharedApplication.upCmdMapHandler(cmdMapHandler);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.unregisterReceiver(this.myBroadcastReciver);
		// 数据加载对话框，销毁时，需要取消
		ProgressDialogUtil.stopProgressDialog();
	}

	@Override
	protected void onPause() {
		super.onPause();
		SharedApplication.delCmdMapHandler(cmdMapHandler);
	}

	private class MyBroadcastReciver extends BroadcastReceiver {
		@Override
		public void onReceive(Context paramContext, Intent paramIntent) {
			// The re_country extra must hold at least one space: the part after it loses its first
			// character to form mCnum, and the part before is cut to three characters. For
			// example, "Canada +1" gives mCnum "1" and the label "+1 Can".
			if (paramIntent.getAction().equals("cn.left.login.country")) {
				String[] country = paramIntent.getStringExtra("re_country")
						.split(" ");
				mCnum = country[1].substring(1, country[1].length());
				String country_name;
				if (country[0].length() > 3) {
					country_name = country[0].substring(0, 3);
				} else {
					country_name = country[0];
				}
				mCountry.setText(country[1] + " " + country_name);
			}
		}
	}

	BusinessMessageHandler msgHandler = new BusinessMessageHandler() {
		@Override
		public void handleMyMessage(Message msg) {
			// Every reply bundle must carry resultcode, because it is unboxed to int here;
			// srv_body holds the encrypted payload and MsgError holds the server's text.
			Bundle packageBundle = msg.getData();
			byte[] body = packageBundle.getByteArray("srv_body");
			int resultcode = (Integer) packageBundle.get("resultcode");
			String msgError = packageBundle.getString("MsgError");
			if (msg.what == FIRST_LOG) {//登录
				Cryptor cryptor = new Cryptor();
				// The login reply is decrypted with key1, the key sent with the login packet,
				// before resultcode is checked.
				byte[] decrypt_body = cryptor.decrypt(body, key1.getBytes());
				if (resultcode == 0) {
					rennevia_im_msg_login.login_pw_rsp lg;
					try {
						lg = rennevia_im_msg_login.login_pw_rsp.parseFrom(decrypt_body);
						// The cookie signature bytes are stored as a hex string.
						String sig = RegLogUtils.bytesToHexString(lg.getBytesCookieSig().toByteArray());
						key = lg.getStrCookieKey();
						strDstIp = lg.getStrDstIp();
						strDstPort = lg.getStrDstPort();
						String phone = mPhone.getText().toString();
						// The preference copies are what javaRegisterCustomer reads back. The
						// static copies are what later reply branches and getDataGroupInfo read,
						// so both must be written before the time request goes out.
						SharedPreferencesUtils.saveString(LoginActivity.this, "sig", sig);
						SharedPreferencesUtils.saveString(LoginActivity.this, "key", key);
						SharedPreferencesUtils.saveInteger(LoginActivity.this, "uid", lg.getInt32Uid());
						SharedPreferencesUtils.saveString(LoginActivity.this, "phone", phone);
						//保存到公有变量
						SharedApplication.sig = sig;
						SharedApplication.key = key;
						SharedApplication.uid = lg.getInt32Uid();
						SharedApplication.phone = phone;
						SharedApplication.OsVersion=OsVersion;
						// 设置全局表名变量
						MyCommonUtils.setGlobalDbTableName();
						// Queues the server-time request, answered under GetSrvTime.
						byte[] getSrvTime = GetByteArray.getSrvTime();
						SharedApplication.addSendList(getSrvTime);
					} catch (InvalidProtocolBufferException e) {
						e.printStackTrace();
					}
				} else if (resultcode == 1) {
					ProgressDialogUtil.stopProgressDialog();
					IMUtils.showToast(LoginActivity.this, "登陆失败");
				} else if (resultcode == 2) {
					ProgressDialogUtil.stopProgressDialog();
					IMUtils.showToast(LoginActivity.this, msgError);
					// 跳转到注册页面
					intent = new Intent(LoginActivity.this, RegisterActivity.class);
					startActivity(intent);
				} else if (resultcode == 3) {
					ProgressDialogUtil.stopProgressDialog();
					IMUtils.showToast(LoginActivity.this, msgError);
				} else if (resultcode == 4) {
					ProgressDialogUtil.stopProgressDialog();
				} else {
					ProgressDialogUtil.stopProgressDialog();
					IMUtils.showToast(LoginActivity.this, "登陆失败");
				}

			} else if (msg.what == GetSrvTime) {
				
				if (resultcode == 0) {
					Cryptor cryptor = new Cryptor();
					// From this step on, replies are decrypted with the session key from the login
					// reply, not key1.
					byte[] decrypt_body = cryptor.decrypt(body, key.getBytes());
					RenneViaIMGetServerTime.get_server_time_rsp getSrvTime;
					try {
						getSrvTime = RenneViaIMGetServerTime.get_server_time_rsp.parseFrom(decrypt_body);
						int srv_time = getSrvTime.getInt32Time();
						// The offset is server seconds minus device seconds. For example, server
						// 1000 and device 990 store 10; a device clock that runs ahead gives a
						// negative value.
						int systemTime = (int) (System.currentTimeMillis() / 1000);
						int timePoor = srv_time - systemTime;
						SharedPreferencesUtils.saveInteger(LoginActivity.this, "timePoor", timePoor);
						// Registration is posted only after the offset is saved.
						javaRegisterCustomer();
					} catch (InvalidProtocolBufferException e) {
						e.printStackTrace();
					}
				}else {
					
					// A non-zero time result skips registration and the later steps and opens the
					// main screen at once.
					intent = new Intent(LoginActivity.this, LeftHandActivity.class);
					startActivity(intent);
					MyApplication.getInstance().delActivity(LoginActivity.this);
				}
			}

			//获取用户资料
			else if (msg.what == 0x0206) {
				if (resultcode == 0) {
					Cryptor cryptor = new Cryptor();
					// Uses the static session key set in the login branch.
					byte[] decrypt_body = cryptor.decrypt(body, SharedApplication.key.getBytes());
					try {
						RenneViaIMGetBuddyInfo.GetBuddyBaseInfoRsp userInfoRsp = RenneViaIMGetBuddyInfo.GetBuddyBaseInfoRsp.parseFrom(decrypt_body);
						int repBuddyNum = userInfoRsp.getInt32RspBuddyNum();
						List<RenneViaIMGetBuddyInfo.UseBaseInfoRet> list = userInfoRsp.getRptUserBaseInfoListRspList();
						// A buddy count of 0 with an empty list opens profile setup. Count 1 with
						// a non-empty list checks each entry. Any other pairing takes no branch
						// and leaves the dialog open.
						if (repBuddyNum == 0 && list.size() <= 0) {
							Intent intent = new Intent(LoginActivity.this,SetBaseInfoActivity.class);
							startActivity(intent);
						} else if (repBuddyNum == 1 && list.size() > 0) {
							for (int i = 0; i < list.size(); i++) {
								Log.i("list", list.get(i).getFlagNeedUpdate()+ "");
								int ModifySeq = list.get(i).getUidBaseInfo().getInt32ModifySeq();
								boolean genFlag = list.get(i).getUidBaseInfo().hasNGen();
								// A modify sequence of 0 means no profile has been saved yet. A
								// non-zero sequence without the NGen field also goes to setup, but
								// without the toast.
								if (ModifySeq == 0) {
									IMUtils.showToast(
											LoginActivity.this,
											"您还没有设置个人资料，请设置");
									Intent intent = new Intent(LoginActivity.this,SetBaseInfoActivity.class);
									startActivity(intent);
									MyApplication.getInstance().delActivity(LoginActivity.this);
								} else if (ModifySeq != 0 && !genFlag) {
									Intent intent = new Intent(LoginActivity.this,SetBaseInfoActivity.class);
									startActivity(intent);
									MyApplication.getInstance().delActivity(LoginActivity.this);
								} else {
									// The "<uid>_group" flag records whether this user's groups
									// were handled at an earlier login. If it is set, the code
									// fetches offline data and opens the main screen. Otherwise it
									// requests the group-id list, answered under 0x0882.
									boolean flag = SharedPreferencesUtils.getBoolean(
													LoginActivity.this,SharedApplication.uid + "_group", false);
									if (flag) {
										// 调用离线新消息协议//获取离线数据
										GetOffLineNews mCommonUt = new GetOffLineNews();
										mCommonUt.getOffLineNews(1, 0);
										mCommonUt.getOffLineNews(3, 0);
										mCommonUt.getOffLineNums(5);
										ProgressDialogUtil.stopProgressDialog();
										intent = new Intent(LoginActivity.this,LeftHandActivity.class);
										startActivity(intent);
										MyApplication.getInstance().delActivity(LoginActivity.this);
									} else {
										// 向服务器发送获取我加入群的请求
										SharedApplication.addSendList(GetByteArray.getGroupIdList());
									}
								}
							}
						}
					} catch (InvalidProtocolBufferException e) {
						e.printStackTrace();
					}
				} else {
					// A non-zero user-info result goes straight to the main screen.
					intent = new Intent(LoginActivity.this, LeftHandActivity.class);
					startActivity(intent);
					MyApplication.getInstance().delActivity(LoginActivity.this);
				}

			} else if (msg.what == 0x0882) {		
				if (resultcode == 0) {
					LoggerManager.i("获取加入的群");
					Cryptor cryptor = new Cryptor();
					byte[] decrypt_body = cryptor.decrypt(body, SharedApplication.key.getBytes());
					try {
						// A null decrypted body is treated as "no groups". The "<uid>_group" flag
						// is saved as true, so the next login skips the group request.
						if (decrypt_body == null) {
							IMUtils.showToast(getApplicationContext(), "您没有加入群");
							ProgressDialogUtil.stopProgressDialog();
							SharedPreferencesUtils.saveBoolean(
									SharedApplication.mContext,SharedApplication.uid + "_group", true);
							intent = new Intent(LoginActivity.this, LeftHandActivity.class);
							startActivity(intent);
							MyApplication.getInstance().delActivity(LoginActivity.this);
						} else {
							rennevia_im_get_group_id_list.get_group_id_list_rsp groupRsp = rennevia_im_get_group_id_list.get_group_id_list_rsp.parseFrom(decrypt_body);
							// Ids are joined with "|" and the trailing separator is removed; for
							// example, [7, 12, 30] becomes "7|12|30". An empty list gives "", and
							// the fetch is still started.
							List<Integer> GroupIdList = groupRsp.getInt32GroupIdList();
							StringBuffer groupIds = new StringBuffer();
							for (Integer groupId : GroupIdList) {
								groupIds.append(groupId + "|");
							}
							if (groupIds.length() > 0) {
								groupIds.deleteCharAt(groupIds.length() - 1);
							}
								// The HTTP fetch is asynchronous, so the main screen opens here
								// before its callback runs.
								getDataGroupInfo(groupIds.toString());
							intent = new Intent(LoginActivity.this,LeftHandActivity.class);
							startActivity(intent);
							MyApplication.getInstance().delActivity(LoginActivity.this);
						}
					} catch (InvalidProtocolBufferException e) {
						e.printStackTrace();
					}
				} else {
					intent = new Intent(LoginActivity.this, LeftHandActivity.class);
					startActivity(intent);
					MyApplication.getInstance().delActivity(LoginActivity.this);
				}
			}
		}
	};
	/**
	 * 注册客户信息
	 */
	public void javaRegisterCustomer(){

		// Reads uid and sig from the preferences written by the login branch; the defaults are 0
		// and "".
		int uid = SharedPreferencesUtils.getInteger(this,"uid",0);
		String sig = SharedPreferencesUtils.getString(this,"sig","");

		String mobile = mPhone.getText().toString();
		HttpUtils_2 utils = new HttpUtils_2(10000);
		utils.configCurrentHttpCacheExpiry(5000);
		RequestParams params = new RequestParams();
		// The session is sent as the cookie_sig and cookie_uid headers. The invitor fields are
		// posted empty.
		params.addHeader("cookie_sig", sig);
		params.addHeader("cookie_uid", uid + "");
		params.addBodyParameter("customerId", uid+"");
		params.addBodyParameter("phoneNo", mobile);
		params.addBodyParameter("invitor", "");
		params.addBodyParameter("invitorCode","");
		utils.send(HttpRequest.HttpMethod.POST,JavaHttpUrl.REGISTOR_CUSTOMER, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error,String arg1) {
						ProgressDialogUtil.stopProgressDialog();
						if (error.getCause() != null) {
							Throwable throwable = error.getCause();
							if (throwable.toString().contains("ConnectException")) {
								IMUtils.showToast(SharedApplication.mContext, "断网了!");
							} else if (throwable.toString().contains("ConnectTimeoutException")) {
								IMUtils.showToast(SharedApplication.mContext, "超时了!");
							}
						} else {
							IMUtils.showToast(
									SharedApplication.mContext, "连接失败，请检查网络");
						}
					}
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						byte[] msgByte = GetByteArray.getUserInfo();
						SharedApplication.addSendList(msgByte);
					}
				});
	}
	/**
	 *  获取我加入群详细的资料
	 */
	public void getDataGroupInfo(String groupsData) {
		HttpUtils_2 utils = new HttpUtils_2(10000);
		utils.configCurrentHttpCacheExpiry(5000);
		RequestParams params = new RequestParams();
		// Reads the static session fields, not the preferences that javaRegisterCustomer uses.
		params.addHeader("cookie_sig", SharedApplication.sig);
		params.addHeader("cookie_uid", SharedApplication.uid + "");
		//拼装字符串
		params.addBodyParameter("groupIds", groupsData);
		
		utils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.SELECT_GROUP_INFO_BY_GROUP_IDS, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String arg1) {
						
						Log.i("onFaile", arg1);
						Throwable throwable = error.getCause();
						if (throwable != null&&throwable.toString().contains("ConnectException")) {
							IMUtils.showToast( LoginActivity.this, "断网了!");
						} else if (throwable != null&&throwable.toString().contains("ConnectTimeoutException")) {
							IMUtils.showToast(LoginActivity.this, "超时了!");
						}
						
						// The 0x0882 reply has already opened the main screen and closed this one.
						if (!isFinishing()) {
							intent = new Intent(LoginActivity.this, LeftHandActivity.class);
							startActivity(intent);
							MyApplication.getInstance().delActivity(LoginActivity.this);
						}
					}
					@Override
					public void onSuccess(ResponseInfo<String> result) {
						StringBuffer groupBf = new StringBuffer();
						GroupInfoMsgJson JsonBean = new GroupInfoMsgJson();
						Gson gson = new Gson();
						// The body is parsed with Gson, and success is compared as the string
						// "true".
						JsonBean = gson.fromJson(result.result,GroupInfoMsgJson.class);

						if (JsonBean.success.equals("true")) {
							if (JsonBean.data == null|| JsonBean.data.size() == 0) {
								// Returns before the navigation below when no groups come back.
								return;
							} else {
								// 清空数据库里面原有的群列表
								SharedApplication.getDao().delGroupInfo();
								List<GroupInfoMsg> groupInfos = exChange(JsonBean.data, 1, groupBf);
								StringBuffer groupIds = new StringBuffer();
								// Creator uids are joined with "|" and the last separator is
								// dropped, for the user-info lookup below.
								for (GroupInfoMsg item : groupInfos) {
									groupIds.append(item.getGroup_create_uid()+ "|");
								}
								if (groupIds.length() > 0) {
									groupIds.deleteCharAt(groupIds.length() - 1);
								}

								/* 调用离线新消息协议,获取离线数据 */
								GetOffLineNews mCommonUt = new GetOffLineNews();
								mCommonUt.getOffLineNews(1, 0);
								mCommonUt.getOffLineNews(3, 0);
								mCommonUt.getOffLineNums(5);
								MyHttpUtils.getUserInfoData(groupInfos,groupIds.toString(), 2);
							}
							
							
						} 
						
						// Navigation runs whether or not success was "true".
						if (!isFinishing()) {
							intent = new Intent(LoginActivity.this, LeftHandActivity.class);
							startActivity(intent);
							MyApplication.getInstance().delActivity(LoginActivity.this);
						}
					}
				});
	}
	/**
	 * 处理群group信息，更新数据库，返回处理后的群列表
	 */
	protected List<GroupInfoMsg> exChange(List<GroupInfoMsgJson.DataJson> data, int type,StringBuffer groupBf) {
		List<GroupInfoMsg> groupInfos = new ArrayList<GroupInfoMsg>();
		// groupBf is cleared first, so a reused buffer does not keep earlier ids.
		groupBf.setLength(0);
		for (GroupInfoMsgJson.DataJson item : data) {
			GroupInfoMsg groupInfo = new GroupInfoMsg();
			groupInfo.group_id = item.imGroupInfo.groupId;
			groupInfo.group_avator = item.imGroupInfo.groupAvator;
			groupInfo.group_name = item.imGroupInfo.groupName;
			groupInfo.group_create_time = item.imGroupInfo.groupCreateTime;
			groupInfo.group_create_uid = item.imGroupInfo.groupCreateUid;
			groupInfo.group_desc_info = item.imGroupInfo.groupDescInfo;
			groupInfo.group_level = item.imGroupInfo.groupLevel;
			groupInfo.group_location_latitude = item.imGroupInfo.groupLocationLatitude;
			groupInfo.group_location_longitude = item.imGroupInfo.groupLocationLongitude;
			groupInfo.group_location_txt_info = item.imGroupInfo.groupLocationTxtInfo;
			groupInfo.group_scale_type = item.imGroupInfo.groupScaleType;
			groupInfo.group_type_tag = item.imGroupInfo.groupTypeTag;
			// The modify time is stored as text.
			groupInfo.lasted_modify_time = String.valueOf(item.imGroupInfo.lastedModifyTime);
			groupInfo.modified_seq = item.imGroupInfo.modifiedSeq;
			groupInfo.admin_list = item.adminUidList;

			if (groupInfo.group_create_uid != null&& groupInfo.group_id != 0) {
				// 群的创建者Uid和当前登录Uid相等，则说明是我创建的群；两种情况都插入数据库
				if (type == 1 && groupInfo.group_create_uid == SharedApplication.uid) {
					// 显示到我的群列表中(我创建的群)
					groupInfo.letter = ConstantValue.MYOWNGROUP;
					SharedApplication.getDao().insertGroupInfo(GlobalValue.GROUP_LIST, groupInfo);
				} else {
					// 显示到我的群列表中(我加入的群)
					groupInfo.letter = ConstantValue.MYINGROUP;
					SharedApplication.getDao().insertGroupInfo(GlobalValue.GROUP_LIST, groupInfo);
				}
				groupBf.append(groupInfo.getGroup_create_uid() + "|");
				groupInfos.add(groupInfo);
			}

		}
		// The log line runs before the trailing separator is removed; for example, creators 5 and
		// 9 log "5|9|" and leave "5|9".
		if (groupBf.length() > 0) {
			LoggerManager.i("groupBf:" + groupBf.toString());
			groupBf.deleteCharAt(groupBf.length() - 1);
		}
		return groupInfos;
	}
}
