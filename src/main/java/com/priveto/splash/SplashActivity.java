/*
 * Shows the splash screen, starts a screen-monitoring service and the shared network thread, and
 * then decides where the user goes after a 3-second delay. A first run opens GuideActivity.
 * Otherwise the stored login is checked: with no stored sig, or with no network, the user goes
 * straight to LeftHandActivity; with a session and a connection, a second-login packet is sent.
 * The replies arrive in msgHandler and form a chain: login success asks for server time, and the
 * time reply asks for user info. The user-info reply picks SetBaseInfoActivity or the main screen.
 * msgHandler is registered with SharedApplication for three command ids, added in onResume and
 * removed in onPause.
 */
package com.priveto.splash;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.google.protobuf.InvalidProtocolBufferException;
import com.priveto.base.BaseActivity;
import com.priveto.encode.Cryptor;
import com.priveto.service.ScreenChangedService;
import com.priveto.utils.BusinessMessageHandler;
import com.priveto.utils.ConstantValue;
import com.priveto.utils.GetByteArray;
import com.priveto.utils.GetOffLineNews;
import com.priveto.utils.GlobalValue;
import com.priveto.utils.IMUtils;
import com.priveto.utils.MyApplication;
import com.priveto.utils.MyCommonUtils;
import com.priveto.utils.SharedApplication;
import com.priveto.utils.SharedPreferencesUtils;
import com.priveto.utils.ThreadUtils;
import com.priveto.zhand.LeftHandActivity;
import com.priveto.zhand.R;
import com.priveto.zhand.RegisterActivity;
import com.priveto.zhand.SetBaseInfoActivity;
import com.priveto.zhand.util.ProgressDialogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rennevia.im.RenneViaIMGetBuddyInfo;
import rennevia.im.RenneViaIMGetServerTime;
import rennevia.im.rennevia_im_msg_login;

/**
 * Routing reads credential fields that onCreate fills after init() has queued the delayed message;
 * this works because the message cannot be handled until onCreate returns on the main thread.
 */
public class SplashActivity extends BaseActivity {
	private static final String SHAREDPREFERENCES_NAME = "first_pref";

	private static final long SPLASH_DELAY_MILLIS = 3000;

	// 跳转到引导界面
	private static final int GO_GUIDE = 1001;
	// 跳转到主界面
	private static final int GO_HOME = 1000;

	/**
	 * Read from the "first_pref" preferences in init; nothing in this class writes it back.
	 */
	boolean isFirstIn = false;

	/**
	 * Shared by goHome and msgHandler for whichever screen is launched next.
	 */
	private Intent intent;
	private boolean netFlag;
	private ImageView splash_img;

	/**
	 * Empty when no login is stored, which makes goHome skip the second login.
	 */
	private String sig;

	private int uid;
	private String phone;
	private String key;
	private String OsVersion;
	private String strDstIp, strDstPort;

	/**
	 * Command id to handler map; all three ids point at the same msgHandler, which branches on
	 * msg.what.
	 */
	Map<Integer, BusinessMessageHandler> cmdMapHandler;
	private int SECOND_LOG = 292;// 二次登陆
	private int GET_SRV_TIME = 1540;// 获取服务器时间

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		MyApplication.getInstance().addActivity(this);
		// 打开监控屏幕运行的服务
		Intent intent = new Intent(SplashActivity.this,
				ScreenChangedService.class);
		startService(intent);

		// init may wipe the stored credentials, so it must run before the reads below, which then
		// see the defaults ("" and 0).
		init();
		start_thread();

		// 缓存登陆者信息
		phone = SharedPreferencesUtils.getString(this, "phone", "");
		key = SharedPreferencesUtils.getString(this, "key", "");
		uid = SharedPreferencesUtils.getInteger(this, "uid", 0);
		sig = SharedPreferencesUtils.getString(this, "sig", "");
		// 获取手机软件版本
		PackageManager manager = this.getPackageManager();
		try {
			PackageInfo info = manager
					.getPackageInfo(this.getPackageName(), 0);
			String[] version = info.versionName.split("\\.");
			OsVersion = "android_" + Build.VERSION.RELEASE + "|V" + version[0]
					+ "." + version[1] + "." + version[2] + "|Build"
					+ version[version.length - 1];
			Log.i("OsVersion", OsVersion);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// If the package lookup failed, OsVersion is still null at this point.
		SharedPreferencesUtils.saveString(this, "OsVersion", OsVersion);
	}

	private void init() {

		cmdMapHandler = new HashMap<Integer, BusinessMessageHandler>();
		cmdMapHandler.put(SECOND_LOG, msgHandler);
		cmdMapHandler.put(GET_SRV_TIME, msgHandler);
		cmdMapHandler.put(ConstantValue.QUERY_USER_INFO_RSP, msgHandler);
		// Registered here for the first start, and again in every onResume.
		SharedApplication.setCmdMapHandler(cmdMapHandler);
		// 重新安装软件必须重新登陆，否则发送不了消息

		Integer uid = SharedPreferencesUtils.getInteger(SplashActivity.this,
				"uid", 0);
		// A uid of 0 means no login was ever stored, so there is nothing to invalidate.
		if (uid != 0) {
			boolean isUpdate = SharedPreferencesUtils.getBoolean(
					SharedApplication.mContext, uid + "_isUpdate", false);

			// The flag is reset before the wipe so the credentials are cleared only once per
			// update. With sig removed, goHome later sends the user to LeftHandActivity.
			if (isUpdate) {
				SharedPreferencesUtils.saveBoolean(
						SharedApplication.mContext, uid + "_isUpdate",
						false);
				SharedPreferencesUtils.delSpData(this, "sig");
				SharedPreferencesUtils.delSpData(this, "key");
				SharedPreferencesUtils.delSpData(this, "uid");
				SharedPreferencesUtils.delSpData(this, "phone");
			}
		}

		// 读取SharedPreference中需要的数据
		// 使用SharedPreference保存应用是否是第一次使用
		SharedPreferences preferences = getSharedPreferences(
				SHAREDPREFERENCES_NAME, MODE_PRIVATE);

		// 取得相应的值，如果没有该值，说明还未写入，用true作为默认值
		isFirstIn = preferences.getBoolean("isFirstIn", true);

		// 判断程序与第几次运行，如果是第一次运行则跳转到引导界面，否则跳转到主界面
		if (!isFirstIn) {
			// 3秒后跳转到主界面
			mHandler.sendEmptyMessageDelayed(GO_HOME, SPLASH_DELAY_MILLIS);
		} else {
			// Both branches wait the same SPLASH_DELAY_MILLIS (3000 ms) before routing.
			mHandler.sendEmptyMessageDelayed(GO_GUIDE, SPLASH_DELAY_MILLIS);
		}

	}

	/**
	 * 描述：开启网络线程
	 * 
	 */
	void start_thread() {
		// The global flag is cleared after the first start, so later launches in the same process
		// do not start a second network thread.
		if (GlobalValue.isRunThread) {
			ThreadUtils utils = new ThreadUtils();
			utils.start_thread();
			GlobalValue.isRunThread = false;
		}
	}

	/*
	 * 主界面处理
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case GO_HOME:
				goHome();
				break;
			case GO_GUIDE:
				goGuide();
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 描述：跳转到主界面或发起二次登陆
	 * 
	 */
	private void goHome() {
		// Connectivity is sampled when the delay expires, not when the activity is created.
		netFlag = IMUtils.isNetworkAvailable(this);
		if (sig.equals("")) {
			intent = new Intent(this, LeftHandActivity.class);
			startActivity(intent);
			MyApplication.getInstance().delActivity(SplashActivity.this);
		} else if (netFlag == false) {
			// Offline path: the stored session is copied into SharedApplication without server
			// confirmation, so later screens still see uid and key.
			SharedApplication.sig = SharedPreferencesUtils.getString("sig", "");
			SharedApplication.key = SharedPreferencesUtils.getString("key", "");
			SharedApplication.uid = SharedPreferencesUtils
					.getInteger("uid", 0);
			SharedApplication.phone = SharedPreferencesUtils.getString("phone",
					"");
			SharedApplication.OsVersion = SharedPreferencesUtils.getString(
					"OsVersion", "");
			MyCommonUtils.setGlobalDbTableName();
			intent = new Intent(this, LeftHandActivity.class);
			IMUtils.showToast(this, "没有网络连接，请检查网络");
			startActivity(intent);
			MyApplication.getInstance().delActivity(SplashActivity.this);
		}

		else {

			// Online path: the splash stays up until msgHandler gets a SECOND_LOG reply; this
			// packet is built from the fields cached in onCreate.
			byte[] secondLoginByte = GetByteArray.secondLogin(sig, key, phone,
					uid, OsVersion);
			SharedApplication.addSendList(secondLoginByte);
		}
	}

	/**
	 * 描述：跳转到引导界面
	 * 
	 */
	private void goGuide() {

		Intent intent = new Intent(this, GuideActivity.class);
		startActivity(intent);
		MyApplication.getInstance().delActivity(SplashActivity.this);

	}

	BusinessMessageHandler msgHandler = new BusinessMessageHandler() {

		@Override
		public void handleMyMessage(Message msg) {
			Bundle packageBundle = msg.getData();
			byte[] body = packageBundle.getByteArray("srv_body");
			int resultcode = (Integer) packageBundle.get("resultcode");

			if (msg.what == GET_SRV_TIME) {
				Log.i("resultcode", resultcode + "");
				Cryptor cryptor = new Cryptor();
				// The body is decrypted with the stored key before resultcode is checked.
				byte[] srvTime = cryptor.decrypt(body, key.getBytes());
				if (resultcode == 0) {
					try {
						RenneViaIMGetServerTime.get_server_time_rsp getSrvTime = RenneViaIMGetServerTime.get_server_time_rsp
								.parseFrom(srvTime);
						int srv_time = getSrvTime.getInt32Time();

						// Converted to whole seconds to match the server's int32 time.
						int systemTime = (int) (System.currentTimeMillis() / 1000);
						// 客户端时间同服务端时间之间差值（服务器时间减去本地时间）
						int timePoor = srv_time - systemTime;
						SharedPreferencesUtils.saveInteger(
								SplashActivity.this, "timePoor", timePoor);

						// Next step of the chain: the user-info request, answered under
						// QUERY_USER_INFO_RSP.
						byte[] msgByte = GetByteArray.getUserInfo();
						SharedApplication.addSendList(msgByte);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			} else if (msg.what == SECOND_LOG) {
				String msgError = packageBundle.getString("MsgError");
				Log.i("resultcode", resultcode + "");

				Cryptor cryptor = new Cryptor();
				// Only resultcode 4 reads this decrypted body.
				byte[] decrypt_body = cryptor.decrypt(body, key.getBytes());
				// 用于弹出相应提示对话框
				if (resultcode == 0) {// 登陆成功
					IMUtils.showToast(SplashActivity.this, "登录成功");
					// The QUERY_USER_INFO_RSP branch decrypts with SharedApplication.key, so this
					// copy must happen before the user-info request goes out.
					SharedApplication.sig = sig;
					SharedApplication.key = key;
					SharedApplication.uid = uid;
					SharedApplication.phone = phone;
					SharedApplication.OsVersion = OsVersion;
					MyCommonUtils.setGlobalDbTableName();
					byte[] getSrvTime = GetByteArray.getSrvTime();
					SharedApplication.addSendList(getSrvTime);

				} else if (resultcode == 1) {// 重新登陆
					try {
						IMUtils.showToast(SplashActivity.this, "登录失败");
						// Only sig and key are removed; uid and phone stay stored.
						SharedPreferencesUtils.delSpData(SplashActivity.this,
								"sig");
						SharedPreferencesUtils.delSpData(SplashActivity.this,
								"key");
						intent = new Intent(SplashActivity.this,
								LeftHandActivity.class);
						startActivity(intent);
						MyApplication.getInstance().delActivity(
								SplashActivity.this);
					} catch (Exception e) {

					}
				} else if (resultcode == 2) {// 跳转注册界面
					// Unlike the other outcomes, this does not remove the splash from the
					// application's activity list.
					IMUtils.showToast(SplashActivity.this, msgError);
					intent = new Intent(SplashActivity.this,
							RegisterActivity.class);
					startActivity(intent);

				} else if (resultcode == 3) {
					// Code 3 only shows the server's message and leaves the user on the splash.
					IMUtils.showToast(SplashActivity.this, msgError);

				}

				else if (resultcode == 4) {
					try {
						// Code 4 stores the login server ip and port from the decrypted reply; no
						// new login is sent from here.
						rennevia_im_msg_login.cookie_login_rsp lg = rennevia_im_msg_login.cookie_login_rsp
								.parseFrom(decrypt_body);
						strDstIp = lg.getStrDstIp();// 新的登录服务ip
						strDstPort = lg.getStrDstPort();// 新的登录服务端口
						SharedPreferencesUtils.saveString(SplashActivity.this,
								"strDstIp", strDstIp);
						SharedPreferencesUtils.saveString(SplashActivity.this,
								"strDstPort", strDstPort);
					} catch (InvalidProtocolBufferException e) {
						e.printStackTrace();
					}
				}
				else if (resultcode == 5) {

					// Code 5 and any unlisted code both log out and return to LeftHandActivity,
					// differing only in the toast.
					ProgressDialogUtil.stopProgressDialog();
					IMUtils.showToast(SplashActivity.this, "由于您长时间没有登录，为保障您账号安全，请重新登录");
					MyCommonUtils.logOut();
					intent = new Intent(SplashActivity.this,
							LeftHandActivity.class);
					startActivity(intent);
					MyApplication.getInstance().delActivity(SplashActivity.this);
				}
				else {
					ProgressDialogUtil.stopProgressDialog();
					IMUtils.showToast(SplashActivity.this, "登录失败");
					MyCommonUtils.logOut();
					intent = new Intent(SplashActivity.this,
							LeftHandActivity.class);
					startActivity(intent);
					MyApplication.getInstance().delActivity(SplashActivity.this);
				}
			}

			else if (msg.what == ConstantValue.QUERY_USER_INFO_RSP) {

				if (resultcode == 0) {
					Cryptor cryptor = new Cryptor();
					// Uses the key set in SharedApplication by the login-success branch.
					byte[] decrypt_body = cryptor.decrypt(body,
							SharedApplication.key.getBytes());
					try {
						RenneViaIMGetBuddyInfo.GetBuddyBaseInfoRsp userInfoRsp = RenneViaIMGetBuddyInfo.GetBuddyBaseInfoRsp
								.parseFrom(decrypt_body);
						int repBuddyNum = userInfoRsp.getInt32RspBuddyNum();
						List<RenneViaIMGetBuddyInfo.UseBaseInfoRet> list = userInfoRsp
								.getRptUserBaseInfoListRspList();

						// No buddy entries at all means the profile was never set up.
						if (repBuddyNum == 0 && list.size() <= 0) {

							Intent intent = new Intent(SplashActivity.this,
									SetBaseInfoActivity.class);
							startActivity(intent);

						} else if (repBuddyNum == 1 && list.size() > 0) {
							// Each entry decides navigation on its own, so several entries could
							// start several activities.
							for (int i = 0; i < list.size(); i++) {
								Log.i("list", list.get(i).getFlagNeedUpdate()
										+ "");
								int ModifySeq = list.get(i).getUidBaseInfo()
										.getInt32ModifySeq();
								boolean genFlag = list.get(i).getUidBaseInfo()
										.hasNGen();

								// 如果之前没有设置个人信息或者没有设置性别信息
								if (ModifySeq == 0) {
									IMUtils.showToast(SplashActivity.this,
											"您还没有设置个人资料，请设置");
									Intent intent = new Intent(
											SplashActivity.this,
											SetBaseInfoActivity.class);

									startActivity(intent);
									MyApplication.getInstance().delActivity(
											SplashActivity.this);
								} else if (ModifySeq != 0 && genFlag == false) {
									Intent intent = new Intent(
											SplashActivity.this,
											SetBaseInfoActivity.class);
									startActivity(intent);
									MyApplication.getInstance().delActivity(
											SplashActivity.this);
								} else {

									// Complete profile: main screen plus an offline-message fetch.
									// The splash is not removed from the activity list on this
									// path.
									intent = new Intent(SplashActivity.this,
											LeftHandActivity.class);
									startActivity(intent);
									// 拉取离线消息
									GetOffLineNews mCommonUt = new GetOffLineNews();
									mCommonUt.getOffLineNews(1, 0);
									mCommonUt.getOffLineNews(3, 0);
									mCommonUt.getOffLineNums(5);// 拉取离线消息数
								}

							}
						}
					} catch (InvalidProtocolBufferException e) {
						e.printStackTrace();
					}
				}
			}

		};
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Restores the registration that onPause removed, so replies arriving after a resume are
		// handled here again.
		if (cmdMapHandler != null) {
			SharedApplication.setCmdMapHandler(cmdMapHandler);
		}
	}

	@Override
	protected void onPause() {
		if (cmdMapHandler != null) {
			// Unregistered while paused so that replies do not reach this screen when another
			// screen is in front.
			SharedApplication.delCmdMapHandler(cmdMapHandler);
		}
		super.onPause();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the first ACTION_DOWN of Back acts, so key repeats do not trigger it again.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			// The network thread is closed and the activities finished before the process is
			// killed; the return is never reached once System.exit runs.
			ThreadUtils.close_thread();
			MyApplication.getInstance().exit();
			System.exit(0);
			return false;
		} else {
			return super.dispatchKeyEvent(event);
		}

	};
}
