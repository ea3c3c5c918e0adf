/*
 * Runs the app's main screen, where a bottom bar of tabs swaps fragments in one container and an
 * overlay toggle sits on the found tab. onCreate sends a logged-out launch with a particular
 * command back to the splash screen. Otherwise it binds views, adds the found fragment, registers
 * badge handlers, starts the notification service, schedules a heartbeat alarm and a ten-minute
 * relocation loop, and posts a version check. Every fragment switch hides mContent and shows or
 * adds the target, so mContent must track the visible fragment. Location fixes go from
 * startLocation to the listener to saveLocation, and a newer server version can lead to a
 * DownloadManager download and an install after an MD5 match.
 */
package com.priveto.zhand;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.DownloadManager.Request;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.priveto.base.BaseActivity;
import com.priveto.bean.CityInfoBean;
import com.priveto.bean.VersionUpdateBean;
import com.priveto.broadcastReceiver.AlarmBroadcastReceiver;
import com.priveto.broadcastReceiver.DownloadCompleteReceiver;
import com.priveto.broadcastReceiver.LocationBroadcastReceiver;
import com.priveto.broadcastReceiver.NetReceiver;
import com.priveto.encode.EncodeMD5;
import com.priveto.fragment.FoundFragment;
import com.priveto.fragment.MyFriendFragment;
import com.priveto.fragment.MySetFragment;
import com.priveto.fragment.ReleaseActivity;
import com.priveto.fragment.TaskFragment;
import com.priveto.handimgup.FileToByte;
import com.priveto.interfaces.DialogCallBack;
import com.priveto.listener.MyTaskRecordListener;
import com.priveto.neturl.JavaHttpUrl;
import com.priveto.service.ServiceNotifition;
import com.priveto.splash.SplashActivity;
import com.priveto.utils.BusinessMessageHandler;
import com.priveto.utils.ConstantValue;
import com.priveto.utils.GlobalValue;
import com.priveto.utils.IMUtils;
import com.priveto.utils.LoggerManager;
import com.priveto.utils.MyApplication;
import com.priveto.utils.MyCommonUtils;
import com.priveto.utils.SharedApplication;
import com.priveto.utils.SharedPreferencesUtils;
import com.priveto.utils.ThreadUtils;
import com.priveto.utils.XmlUtils;
import com.priveto.zhand.util.ProgressDialogUtil;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class LeftHandActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Fragment currently shown in center_layout; setFragmentView and onNewIntent hide it before
	 * showing another, so it must be updated in the same place as every transaction.
	 */
	private Fragment mContent;
	/**
	 * The tab fragments are created lazily and reused; onNewIntent removes nf, tf and mfa and sets
	 * them to null, so the next tap builds fresh instances.
	 */
	private FoundFragment ff;
	private  MyFriendFragment nf;
	private TaskFragment tf;
	private MySetFragment mfa;
	private ActivityMainOverlay mainOverlay;
	private LinearLayout mFound;
	private LinearLayout mContact;
	private LinearLayout mRelease;
	private RelativeLayout mNews;
	private LinearLayout mMy;
	private Intent intent;
	private TextView iv_news_num;
	private LocationClient mLocClient;
	/**
	 * Login signature read from preferences; the click handlers treat an empty value as not logged
	 * in and show ensureLogInDialog.
	 */
	private String sig;
	private RelativeLayout rl_theoverlay,rl_exitoverlay;
	private ImageView mIfound,mInews,mIcontact,mIrelease,mImy;
	/**
	 * Time of the last back press that showed the exit toast; exit() measures the 2000 ms
	 * double-press window from it.
	 */
	private long exitTime = 0;
	private MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * Reset to false by startLocation; only the first accepted fix of each location run is saved
	 * and broadcast.
	 */
	private boolean locationFlag = false;
	private String lat, lng, city, province;
	//方案一:DownloadManager
	private DownloadManager manager;
	/**
	 * Built in versionCheck but enqueued only when the user taps update in isMayUpdate.
	 */
	private DownloadManager.Request down;
	DownloadCompleteReceiver receiver ;
	/**
	 * Registered by either version-check callback and unregistered in onDestroy when non-null.
	 */
	private NetReceiver netReceiver;
	
	private AlarmManager alarmManager;
	/**
	 * Receives the MY_MSG_NUM and MY_MSG_NUM_EMPTY commands registered in onCreate. MY_MSG_NUM
	 * recounts from the database, MY_MSG_NUM_CONST shows msg.arg1 as given, and any other code
	 * hides the badge with 0.
	 */
	BusinessMessageHandler msgHandler = new BusinessMessageHandler() {

		@Override
		public void handleMyMessage(Message msg) {
			
			LoggerManager.i("收到message:"+msg.what);
			switch (msg.what) {
			case ConstantValue.MY_MSG_NUM:
			
				setMsgNum();
				
				break;
				
			case ConstantValue.MY_MSG_NUM_EMPTY:
				
			
				iv_news_num.setVisibility(View.INVISIBLE);
				iv_news_num.setText(String.valueOf(0));
				break;
			case ConstantValue.MY_MSG_NUM_CONST:
				iv_news_num.setVisibility(View.VISIBLE);
				iv_news_num.setText(String.valueOf(msg.arg1));
				break;
				
			default:
				iv_news_num.setVisibility(View.INVISIBLE);
				iv_news_num.setText(String.valueOf(0));
				break;
			}
		}
		
	};
	/**
	 * Counts unread messages through the DAO only when a buddy list exists and a user id is set;
	 * in every other case the badge is hidden and reset to 0.
	 */
	private void setMsgNum() {
		
		if ((GlobalValue.BUDDY_NEWS_NUM != null) && (SharedApplication.uid != 0)) {
			
			int msgNum = SharedApplication.getDao().selectMsgNumAll(GlobalValue.BUDDY_NEWS_NUM);
			
			if (msgNum == 0) {
				iv_news_num.setVisibility(View.INVISIBLE);
				iv_news_num.setText(String.valueOf(0));
				
			} else {
				iv_news_num.setVisibility(View.VISIBLE);
				// The conditional has type Object, so String.valueOf prints either the ellipsis or
				// the number: 42 shows "42" and 120 shows "...".
				iv_news_num.setText(String.valueOf(msgNum > 99 ? "..." : msgNum));
			}
			
		} else {
			
			iv_news_num.setVisibility(View.INVISIBLE);
			iv_news_num.setText(String.valueOf(0));
			
		}
	}
	

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lefthand);
		
		//未登录时收到该跳转,回到闪屏页
		Intent intent = getIntent();
		// A launch whose Rcmd is -1442840575 while no user id is set finishes here and opens the
		// splash screen; none of the setup below runs, so views and handlers stay unbound.
		if(intent.getIntExtra("Rcmd", 0)==-1442840575 && SharedApplication.uid==0){
			finish();
			//跳转到闪屏页
			Intent i = new Intent(this, SplashActivity.class);
			startActivity(i);
			
		}else{
			// Adds this activity to the application's list, which MyApplication.exit() later
			// closes during exit().
			MyApplication.getInstance().addActivity(this);
			
			// Order matters: init binds the views that initFragment, registerListener and
			// setMsgNum all touch.
			init();
			initFragment();
			registerListener();
			
			//更改消息数
			setMsgNum();

			startService(new Intent(this, ServiceNotifition.class));
			SharedApplication.upCmdMapHandler(ConstantValue.MY_MSG_NUM, msgHandler);
			SharedApplication.upCmdMapHandler(ConstantValue.MY_MSG_NUM_EMPTY, msgHandler);
			//百度地图初始化
			SDKInitializer.initialize(SharedApplication.mContext);
			sig = SharedPreferencesUtils.getString(this, "sig", "");
			// Stored delay, default 0, used both as the alarm's start offset and as the first
			// delay of the relocation task; with 5000 the heartbeat first fires about 5 s from now
			// and the first relocation runs 5 s later, then every ten minutes.
			int timePoor = SharedPreferencesUtils.getInteger(this, "timePoor", 0);
			
			Heartbeat(timePoor);//启动心跳
			handler.postDelayed(task, timePoor);
			
			// 打开我的页面
			if (getIntent().getStringExtra("startMySet")  != null && getIntent().getStringExtra("startMySet").equals("startMySet")) {
				
				mfa = new MySetFragment();
				setFragmentView(mfa);
				
			}
			
			//跳到任务页
			if(getIntent().getStringExtra("taskTab") !=null && getIntent().getStringExtra("taskTab").endsWith("taskTab")){
				
				tf = new TaskFragment();
				setFragmentView(tf);
				
			}
			// 点击通知消息栏回到主界面
			if(getIntent().getStringExtra("comeFromInform")!=null && getIntent().getStringExtra("comeFromInform").endsWith("comeFromInform")){
				// Only this branch also resets the bottom icons and hides both overlay toggles.
				changeBottom();
				mIcontact.setImageResource(R.drawable.task_02);
				rl_theoverlay.setVisibility(View.GONE);
				rl_exitoverlay.setVisibility(View.GONE);
				tf = new TaskFragment();
				setFragmentView(tf);
			}
			
			
			//任务分配失败，跳到寻找
			if(getIntent().getIntExtra("grab_faile", 0) == 10){
				// Replaces ff with a new instance, which setFragmentView adds while hiding the one
				// added by initFragment.
				ff = new FoundFragment();
				setFragmentView(ff);
			}
			
			//检查更新
			
			getVersionData();
			
			
			
			GlobalValue.isAppIn = true;
		}
		
	}
	


	

	@Override
	protected void onDestroy() {
		// Stops the self-reposting relocation task first, so it cannot start another location run
		// after the client is stopped.
		handler.removeCallbacks(task);
		if (mLocClient != null) {
			mLocClient.stop();
		}
		if(netReceiver!=null){
			unregisterReceiver(netReceiver);
		}
		stopService(new Intent(this,ServiceNotifition.class));
		super.onDestroy();
	}

	/**
	 * 初始化fragment
	 */
	private void initFragment(){
		
		//寻找
		if(ff ==null){
			ff= new FoundFragment();
		}
			
		//搜索状态
		rl_theoverlay.setVisibility(View.VISIBLE);
		rl_exitoverlay.setVisibility(View.GONE);
		
    	// Sets the first mContent; setFragmentView does nothing while mContent is null, so later
    	// tab switches depend on this.
    	mContent =ff;
		FragmentTransaction trans=getSupportFragmentManager().beginTransaction();
		
    	// Fragments are added and then hidden or shown rather than replaced, so each one keeps its
    	// view state across tab switches.
    	trans.add(R.id.center_layout, ff);
    	
    	trans.commit();

	}
	
	
	@Override
	protected void onNewIntent(Intent intent) {
		
		// Rcmd selects the action: 320 and 322 log the user out, -1442840575 opens the friends
		// tab, and any other value, including a missing one (0), falls through to the found-tab
		// reset below.
		int returnCmd = intent.getIntExtra("Rcmd", 0);
		
		if (returnCmd == 320) {
			
			// Logs out, clears the stored sig and key, and shows the other-device warning dialog;
			// the found-tab reset below still runs afterwards.
			MyCommonUtils.logOut();
			rl_theoverlay.setVisibility(View.VISIBLE);
			rl_exitoverlay.setVisibility(View.GONE);
			SharedPreferencesUtils.saveString(this, "sig", "");
			SharedPreferencesUtils.saveString(this, "key", "");
			
			AlartDialogShow();
			
		} else if(returnCmd == 322){
			
			// Same logout and clearing as 320, but shows a short "kicked offline" toast instead of
			// a dialog.
			MyCommonUtils.logOut();
			rl_theoverlay.setVisibility(View.VISIBLE);
			rl_exitoverlay.setVisibility(View.GONE);
			SharedPreferencesUtils.saveString(this, "sig", "");
			SharedPreferencesUtils.saveString(this, "key", "");
			
			IMUtils.showToast(getApplicationContext(), "被踢下线");
			
		} else if(returnCmd == -1442840575){	//点通知栏进入好友页
			
			// Clears the notification service's pending message count, since the user opened that
			// notification.
			ServiceNotifition.msgNumNotify = 0;
			changeBottom();
			mInews.setImageResource(R.drawable.friend_02);
			if(TextUtils.isEmpty(SharedPreferencesUtils.getString(this, "sig", ""))){
				ensureLogInDialog();
			}else{
				// Inline form of setFragmentView using commitAllowingStateLoss, which does not
				// throw if onNewIntent arrives after the activity has saved its state.
				FragmentTransaction trans=getSupportFragmentManager().beginTransaction();
		        if(nf==null){
		        	nf = new MyFriendFragment();
		        }
		        if (mContent != null && mContent != nf) { //判断要添加或者隐藏的fg与当前显示的fg是否一致.
		            if (!nf.isAdded()) {
		            	trans.hide(mContent).add(R.id.center_layout, nf).commitAllowingStateLoss();
		            } else {
		            	trans.hide(mContent).show(nf).commitAllowingStateLoss();
	               }
	               mContent = nf;
	            }
				rl_theoverlay.setVisibility(View.GONE);
				rl_exitoverlay.setVisibility(View.GONE);

			}
			super.onNewIntent(intent);
			
			// Returns early so the found-tab reset and fragment removal below do not run for this
			// command.
			return;
		}
		
		
		
		// Restarts location and switches to ff. In the same transaction it removes nf, tf and mfa
		// and sets them to null, so after a logout no tab fragment from the old session is shown
		// again.
		rl_theoverlay.setVisibility(View.VISIBLE);
		startLocation();
		FragmentTransaction trans=getSupportFragmentManager().beginTransaction();
        if(ff==null){
        	ff = new FoundFragment();
        }
        // ff is shown even when it is already current, so the transaction still has the removals
        // below to commit.
        if (mContent == ff) {
        	trans.show(ff);
        } else {
        	trans.hide(mContent).show(ff);
           mContent = ff;
        }
        changeBottom();
		mIfound.setImageResource(R.drawable.found_02);
		
		if (nf != null && nf.isAdded()) {
			trans.remove(nf);
			nf = null;
		}
		if (tf != null && tf.isAdded()) {
			trans.remove(tf);
			tf = null;
		}
		if (mfa != null && mfa.isAdded()) {
			trans.remove(mfa);
			mfa = null;
		}
		
		trans.commitAllowingStateLoss();
		super.onNewIntent(intent);
	}




	/**
	 * Binds views only; click wiring is done separately in registerListener.
	 */
	private void init(){
		mFound = (LinearLayout) findViewById(R.id.zs_home_found);
		mContact = (LinearLayout) findViewById(R.id.zs_home_contact);
		mRelease = (LinearLayout) findViewById(R.id.zs_home_release);
		mNews = (RelativeLayout) findViewById(R.id.zs_home_news);
		mMy = (LinearLayout) findViewById(R.id.zs_home_my);
		mIfound = (ImageView) findViewById(R.id.img_found);
		mIcontact = (ImageView) findViewById(R.id.img_contact);
		mIrelease = (ImageView) findViewById(R.id.img_release);
		mInews = (ImageView) findViewById(R.id.img_news);
		mImy = (ImageView) findViewById(R.id.img_my);
		
		rl_theoverlay = (RelativeLayout) findViewById(R.id.rl_theoverlay);
		rl_exitoverlay = (RelativeLayout) findViewById(R.id.rl_exitoverlay);
		// The exit toggle starts hidden; initFragment shows the overlay-open toggle instead.
		rl_exitoverlay.setVisibility(View.GONE);
		
		iv_news_num = (TextView) findViewById(R.id.iv_news_num);
		
	}
	/**
	 * All seven clickable views go to this activity's onClick, which switches on the view id.
	 */
	private void registerListener(){
		mFound.setOnClickListener(this);
		mContact.setOnClickListener(this);
		mRelease.setOnClickListener(this);
		mNews.setOnClickListener(this);
		mMy.setOnClickListener(this);
		rl_theoverlay.setOnClickListener(this);
		rl_exitoverlay.setOnClickListener(this);
		
	}
	
	//其他设备登陆弹框
	public void AlartDialogShow(){
		// The positive button opens LoginActivity and keeps the intent in the intent field; the
		// negative button only dismisses.
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle("警告");
		dialog.setMessage("您的账号在其他手机登录，您被迫退出。如过着非您本人操作，您的密码可能已泄露，建议您修改密码。");
		dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				intent = new Intent(LeftHandActivity.this,LoginActivity.class);
				startActivity(intent);
			}
		});
		dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int arg1) {
				dialog.dismiss();
			}
		});
		dialog.create().show();
	}



	
	@Override
	public void onClick(View v) {
		// Each tab first calls changeBottom to reset all five icons to their _01 images, then sets
		// its own icon to _02. Friends, task, my and release need a non-empty sig; without one the
		// login dialog opens and the current fragment stays.
		switch (v.getId()) {
		case R.id.zs_home_found:
			new MyTaskRecordListener();
			changeBottom();
			mIfound.setImageResource(R.drawable.found_02);
			if(ff==null){
				ff = new FoundFragment();
			}
			setFragmentView(ff);
			rl_theoverlay.setVisibility(View.VISIBLE);
			rl_exitoverlay.setVisibility(View.GONE);
			
			break;
			
		case R.id.zs_home_news:
			new MyTaskRecordListener();
			changeBottom();
			// The friends tab refreshes the badge before the login check, so the count updates
			// even when logged out.
			setMsgNum();
			
			mInews.setImageResource(R.drawable.friend_02);
			sig = SharedPreferencesUtils.getString(this, "sig", "");
			if(sig.equals("")){
				ensureLogInDialog();
			}else{
				if(nf==null){
					nf = new MyFriendFragment();
				}
				setFragmentView(nf);
			}
			// Both toggles are hidden even when the login dialog is shown instead of the fragment.
			rl_theoverlay.setVisibility(View.GONE);
			rl_exitoverlay.setVisibility(View.GONE);
			
			
			break;
			
		case R.id.zs_home_contact:
			new MyTaskRecordListener();
			changeBottom();
			mIcontact.setImageResource(R.drawable.task_02);
			sig = SharedPreferencesUtils.getString(this, "sig", "");
			if(sig.equals("")){
				ensureLogInDialog();
			}else{
				if(tf==null){
					tf = new TaskFragment();
				}
				setFragmentView(tf);
			}
			rl_theoverlay.setVisibility(View.GONE);
			rl_exitoverlay.setVisibility(View.GONE);
			
			break;
			
		case R.id.zs_home_my:
			new MyTaskRecordListener();
			changeBottom();
			mImy.setImageResource(R.drawable.me_02);
			sig = SharedPreferencesUtils.getString(this, "sig", "");
			
			
			if(sig.equals("")){
				ensureLogInDialog();
			}else if(sig.equals("")){
				ensureLogInDialog();
			}else{
				if(mfa==null){
					mfa = new MySetFragment();
				}
				setFragmentView(mfa);
				
			}
			rl_theoverlay.setVisibility(View.GONE);
			rl_exitoverlay.setVisibility(View.GONE);
			
			break;
			
		// Release opens ReleaseActivity rather than a fragment and leaves the icons unchanged; the
		// overlay-open toggle is shown again.
		case R.id.zs_home_release:

			new MyTaskRecordListener();
			sig = SharedPreferencesUtils.getString(this, "sig", "");
			
			if(sig.equals("")){
				ensureLogInDialog();
			}else{
				Intent intent = new Intent(this,ReleaseActivity.class);
				startActivity(intent);
				
			}
			rl_theoverlay.setVisibility(View.VISIBLE);
			rl_exitoverlay.setVisibility(View.GONE);
			break;
			
		// Shows the overlay fragment in the container and swaps the toggles so rl_exitoverlay can
		// return to ff.
		case R.id.rl_theoverlay:
			changeBottom();
			mIfound.setImageResource(R.drawable.found_02);
			if(mainOverlay==null){
				mainOverlay = new ActivityMainOverlay();
			}
			setFragmentView(mainOverlay);
			rl_theoverlay.setVisibility(View.GONE);
			rl_exitoverlay.setVisibility(View.VISIBLE);
			
			break;
		case R.id.rl_exitoverlay:
			changeBottom();
			
			mIfound.setImageResource(R.drawable.found_02);
			if(ff==null){
				ff = new FoundFragment();
			}
			setFragmentView(ff);
			rl_theoverlay.setVisibility(View.VISIBLE);
			rl_exitoverlay.setVisibility(View.GONE);
			break;
			
		default:
			break;
		}
	}
	//点击未登录没有账号弹出来的dialog
	private Button btn_canceltask,btn_nocancel;
	/**
	 * Dialog fields are overwritten on each call to ensureLogInDialog, so they refer only to the
	 * most recent dialog.
	 */
	private Dialog dialog;
	private View dialogView;
	private TextView tv_cancletasktext,tv_canceltasktip;
	
	
	
	public void ensureLogInDialog(){
		
		dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_ensurelogin, null);
		dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		// The custom layout is set on the window after show(), once the dialog's window exists.
		dialog.getWindow().setContentView(dialogView);
		dialog.setCanceledOnTouchOutside(true);
	
		int width = this.getWindowManager().getDefaultDisplay().getWidth(); 
		 WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		 // Width is five sixths of the screen: a 1080 px display gives 1080 - 180 = 900 px.
		 params.width = width-(width/6);
		 params.height = LayoutParams.WRAP_CONTENT;
		 params.gravity=Gravity.CENTER;
		 dialog.getWindow().setAttributes(params);
		 
		btn_canceltask = (Button) dialog.findViewById(R.id.btn_canceltask);
		 btn_nocancel = (Button) dialog.findViewById(R.id.btn_nocancel);
		 
		tv_cancletasktext = (TextView) dialog.findViewById(R.id.tv_cancletasktext);
		tv_canceltasktip = (TextView) dialog.findViewById(R.id.tv_canceltasktip);
	
		 
		 tv_canceltasktip.setText("赶快登录开启新世界的大门吧");
		 btn_canceltask.setText("取消");
		 btn_nocancel.setText("去登录");
		 
		 // Cancel returns to the found tab before dismissing, so the bottom bar does not stay on a
		 // tab that needs login.
		 btn_canceltask.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					changeBottom();
					mIfound.setImageResource(R.drawable.found_02);
					if(ff==null){
						ff = new FoundFragment();
					}
					setFragmentView(ff);
					dialog.dismiss();
				}
			});
		 
		 btn_nocancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					dialog.dismiss();
					intent = new Intent(LeftHandActivity.this,LoginActivity.class);
					startActivity(intent);
				}
			});
		 // These final calls override the earlier setCanceledOnTouchOutside(true), so neither back
		 // nor an outside touch closes the dialog; only its two buttons do.
		 dialog.setCancelable(false);
		 dialog.setCanceledOnTouchOutside(false);
	}
	
	
	
	
	/**
	 * 改变底部图片
	 */
	private void changeBottom(){
		// Resets every tab icon to its unselected image; callers then mark the chosen tab.
		mIfound.setImageResource(R.drawable.found_01);
		mIcontact.setImageResource(R.drawable.task_01);
		mIrelease.setImageResource(R.drawable.dotask_01);
		mInews.setImageResource(R.drawable.friend_01);
		mImy.setImageResource(R.drawable.me_01);

	}
	/**
	 * 切换fragment
	 * @param to
	 */
    public void setFragmentView(Fragment to) {
        // Does nothing when mContent is null or already the target. Going from ff to a new tf
        // hides ff and adds tf; going back later hides tf and shows ff.
        if (mContent !=null &&  mContent != to) {
           FragmentTransaction trans=getSupportFragmentManager().beginTransaction();
           if (!to.isAdded()) {
        	   trans.hide(mContent).add(R.id.center_layout, to).commit();
           } else {
               trans.hide(mContent).show(to).commit();
            }
            mContent = to;
         }

    }
    /**
     * 设置心跳
     */
    public void Heartbeat(int timePoor) {
		// First trigger is timePoor ms from now, then repeats about every 180000 ms (3 minutes)
		// with RTC_WAKEUP, which wakes the device. FLAG_CANCEL_CURRENT with request code 0 cancels
		// an earlier PendingIntent for the same receiver.
		long now = System.currentTimeMillis() + timePoor;
		alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		Intent intent = new Intent(this,AlarmBroadcastReceiver.class);
		PendingIntent pi = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, now, 180000L, pi);
	}
    
    @Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Handles only the first down event of the back key and skips super, so the default back
		// behaviour (finishing the activity) never runs; exit() decides instead.
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0){
			
			exit();
			
			return false;
		}
		return super.dispatchKeyEvent(event);
	}
	
	public void exit(){
		
		
		// A press at t=0 shows the toast and records the time. Another press at t=1500 ms exits;
		// one at t=2500 ms shows the toast again.
		if(System.currentTimeMillis() - exitTime > 2000L){
			IMUtils.showToast(getApplicationContext(),"再按一次退出程序");
			exitTime = System.currentTimeMillis();
		}else{
			// Stops worker threads, closes the tracked activities, then ends the process.
			ThreadUtils.close_thread();
			MyApplication.getInstance().exit();
			System.exit(0);  
		}
		
	}
	
	/**
	 * 开始定位
	 */
	public void startLocation() {
		// Each call stops any previous client and builds a new one. The listener stops it after
		// the first accepted fix, so the 1000 ms scan span only matters while no fix arrives.
		if (mLocClient != null) {
			mLocClient.stop();
		}
		locationFlag = false;
		mLocClient = new LocationClient(SharedApplication.mContext);
		mLocClient.registerLocationListener(myListener); // 注册监听函数
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		option.setIsNeedAddress(true); // 返回详细地址
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();
		
	}
	
	/**
	 * 保存经纬度
	 * @param lat
	 * @param lng
	 * @param city
	 * @param province
	 */
	public void saveLocation(String lat, String lng, String city, String province){
		// Stores lat, lng and city, but not province. The explicit broadcast to
		// LocationBroadcastReceiver is sent only when both coordinates are non-empty.
		SharedPreferencesUtils.saveString(this, "lat", lat);
		SharedPreferencesUtils.saveString(this, "lng", lng);
		SharedPreferencesUtils.saveString(this, "city", city);
		if (! TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
			Intent intent = new Intent(this, LocationBroadcastReceiver.class);
			Bundle bundle = new Bundle();
			bundle.putString("lat", lat);
			bundle.putString("lng", lng);
			bundle.putString("cityName", city);
			bundle.putString("provinceName", province);
			intent.putExtras(bundle);
			sendBroadcast(intent);
		}
	}
	
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(final BDLocation location) {
			
			// Only GPS, network and offline fixes are used; any other type leaves the client
			// running, so it tries again on the next scan.
			switch (location.getLocType()) {
			case BDLocation.TypeGpsLocation:
			case BDLocation.TypeNetWorkLocation:
			case BDLocation.TypeOffLineLocation:
					lng = String.valueOf(location.getLongitude());
					lat = String.valueOf(location.getLatitude());
					city = location.getCity();
					province = location.getProvince();
					if (! locationFlag) {
						if ((lng != null) && (lat != null)) {
							saveLocation(lat, lng, city, province);
							locationFlag = true;
						}
					}
				// Stops the client after any accepted fix, even when locationFlag was already set.
				mLocClient.stop();
				break;
			default:
				break;
			}
		}
	}
	
	private Handler handler = new Handler();
	private Runnable task = new Runnable() {
		
		
		@Override
		public void run() {
			// Reposts itself before relocating, so the ten-minute cycle continues until onDestroy
			// removes it.
			handler.postDelayed(this, 600000L); //每十分钟重新定位一次
			startLocation();
		}
	};
	
	//版本检测
	public void getVersionData(){
		// POST with no parameters, a 5 s cache expiry and a 10 s socket timeout. Both callbacks
		// register a NetReceiver for connectivity changes.
		RequestParams params = new RequestParams();
		HttpUtils_2 utils = new HttpUtils_2();
		utils.configCurrentHttpCacheExpiry(5 * 1000);  //设置缓存时间
		utils.configSoTimeout(10000);//设置超时时间
		utils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.GETANDROIDVERSIONUPDATE, params,
				new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String arg1) {

				Throwable throwable = error.getCause();
				// The cause is matched by its string, so only ConnectException and
				// ConnectTimeoutException produce a toast; other failures are silent.
				if(throwable !=null && throwable.toString().contains("ConnectException")){

					IMUtils.showToast(LeftHandActivity.this, "断网了!");
				}else if(throwable !=null && throwable.toString().contains("ConnectTimeoutException")){

					IMUtils.showToast(LeftHandActivity.this, "超时了!");
				}
				//网络状态监听
				netReceiver = new NetReceiver();
				IntentFilter mFilter = new IntentFilter();
				mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
				registerReceiver(netReceiver, mFilter);
				
			}

			@Override
			public void onSuccess(ResponseInfo<String> result) {

				//版本检测成功
				
				GlobalValue.isUpdate = true;
				
				//网络状态监听
				netReceiver = new NetReceiver();
				IntentFilter mFilter = new IntentFilter();
				mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
				registerReceiver(netReceiver, mFilter);
				try {
					JSONObject dataJson = new JSONObject(result.result);
					// The data field holds XML that XmlUtils turns into a VersionUpdateBean; a
					// success value other than "true" skips the update logic.
					if (dataJson.getString("success").equals("true")) {
						String data = dataJson.getString("data");
						VersionUpdateBean versionBean = XmlUtils.readVersionXML(data);
						String mVersion = getAppVersion();
						
						/**
						 * 当前版本小于服务器上该应用的最新版本时提示更新.
						 */
						if (MyCommonUtils.compareVersion(mVersion, versionBean.getVersion()) <0) {
							
							// When compareVersion is negative and any refresh entry is a substring
							// of the current version name, a full-screen upgrade activity is
							// started and the method returns. With current "1.2.0" and list
							// ["1.2"], that path runs; with ["1.1"], versionCheck shows the
							// optional dialog instead.
							if(versionBean.getRefreshVersionList() != null && versionBean.getRefreshVersionList().size() > 0){
								boolean isRefresh = false;
								for(String refreshVer : versionBean.getRefreshVersionList()){
									if(mVersion.contains(refreshVer)){
										isRefresh = true;
										break;
									}
								}
								if(isRefresh){
									Intent i = new Intent(SharedApplication.mContext,UpgradeDialogActivity.class);
									// The activity is started with the application context, which
									// needs FLAG_ACTIVITY_NEW_TASK.
									i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									i.putExtra("versionBean", versionBean);
									startActivity(i);
									return;
								}
							}
							versionCheck(versionBean);
						}
						
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				// Runs after JSON errors too, but not after the forced-upgrade return.
				lefthandDialog();
				
			}
		});
	}
	
	//版本检测当前版本
	public String getAppVersion(){
	    // Returns the installed versionName, or "" when the package lookup fails.
	    PackageManager pm = getPackageManager();
	    String versionName="";
	    try {
	    PackageInfo packInfo = pm.getPackageInfo(getPackageName(), 0);
	    versionName=packInfo.versionName;
	    } catch (PackageManager.NameNotFoundException e) {
	    e.printStackTrace();
	    }
	    return versionName;
	}
	
	//检查版本
	public void versionCheck(VersionUpdateBean versionBean) {
		
		manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
		receiver = new DownloadCompleteReceiver();
		
		 String dir = MyCommonUtils.isFolderExist("lefthand");
		LoggerManager.i(versionBean.getUrl() + ",receiver.save_path:"+GlobalValue.save_path);
		if(versionBean.getUrl()!=null){
			// Save path is the folder from isFolderExist plus the URL's last segment including its
			// slash: a URL ending "/app.apk" gives dir + "/app.apk". The request below uses the
			// same name without the slash in the public "lefthand" directory.
			GlobalValue.save_path = dir+versionBean.getUrl().substring(versionBean.getUrl().lastIndexOf("/"));
			LoggerManager.i("versionBean.getUrl()", versionBean.getUrl());
			down = new Request(Uri.parse(versionBean.getUrl()));
			down.setAllowedNetworkTypes(Request.NETWORK_WIFI | Request.NETWORK_MOBILE);
			down.setShowRunningNotification(true);
			down.setTitle("左手程序更新");                             
			down.setDescription("程序正在下载中");
			down.setVisibleInDownloadsUi(true);
			down.setDestinationInExternalPublicDir("lefthand", versionBean.getUrl().substring(versionBean.getUrl().lastIndexOf("/") + 1));
			// With a null URL no dialog appears; otherwise nothing is downloaded until the user
			// taps update.
			isMayUpdate(versionBean);
		}
	}
	
	private void isMayUpdate(final VersionUpdateBean versionBean) {
		final View dialogView = LayoutInflater.from(LeftHandActivity.this).inflate(R.layout.dialog_update_version, null);
		final AlertDialog dialog = new AlertDialog.Builder(LeftHandActivity.this).create();
		dialog.show();
		dialog.setContentView(dialogView);
		dialog.setCanceledOnTouchOutside(true);
		TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
		TextView tv_version = (TextView) dialog.findViewById(R.id.tv_version);
		TextView tv_msg = (TextView) dialog.findViewById(R.id.tv_msg);
		
		Button btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);
		Button btn_update = (Button) dialog.findViewById(R.id.btn_update);
		
		tv_title.setText(versionBean.getTitle());
		tv_version.setText("版本："+versionBean.getVersion());
		// Lines in the server description are separated by "|", turned into line breaks here.
		tv_msg.setText(versionBean.getDescription().replace("|", "\n"));
		
		int width = getWindowManager().getDefaultDisplay().getWidth(); 
		 WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		 params.width = width-(width/6);
		 params.height = LayoutParams.WRAP_CONTENT;
		 params.gravity=Gravity.CENTER;
		 dialog.getWindow().setAttributes(params);
		 
		 btn_update.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Needs mounted external storage. An existing file whose MD5 matches the bean's
				// value is installed directly. Otherwise it is deleted and re-downloaded, and the
				// download ID is stored in GlobalValue.downLoadManagerID.
				if ((Environment.getExternalStorageState()).equals(Environment.MEDIA_MOUNTED)) {
					File f = new File(GlobalValue.save_path);
					if(f.exists()){
						//文件已经存在下载过了比较md5值
						
						if(versionBean.getMd5().equals(EncodeMD5.hashByte(FileToByte.getBytesFromFile(new File(GlobalValue.save_path))))){
							//安装最新版本
							MyCommonUtils.installApk(LeftHandActivity.this, f);
							dialog.dismiss();
						}else{
							//下载新的apk
							f.delete();
							GlobalValue.downLoadManagerID = manager.enqueue(down);
							dialog.dismiss();
						}
					}else{
						//下载新的apk
						GlobalValue.downLoadManagerID =manager.enqueue(down);
						dialog.dismiss();
					}
				}else{
					IMUtils.showToast(getApplicationContext(), "sd卡不可用");
				}
				
			}
		});
		 
		 btn_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 dialog.dismiss();
				
			}
		});
	}
	
	// 本地没有用户信息时重新获取
	@Override
	public void onResume() {
		
		super.onResume();
		
		// Refetches the profile only when a user id is set, no profile is cached for that id and a
		// sig is present.
		if (SharedApplication.uid != 0) {
			
			String personInfo = SharedPreferencesUtils.getString(this, SharedApplication.uid + "_personInfo", "");
			if (personInfo.isEmpty()) {
				if (SharedApplication.sig != null && ! SharedApplication.sig.isEmpty()) {
					getPersonInfo();
				}
			} 
		}
	}
	
	// 获取 登录 用户 的信息 
	public void getPersonInfo() {
		
		HttpUtils_2 utils = new HttpUtils_2();
		utils.configSoTimeout(10000);
		utils.configCurrentHttpCacheExpiry(5*1000);
		
		RequestParams params = new RequestParams();
		// Sends the session as cookie_sig and cookie_uid headers plus uid in the body.
		params.addHeader("cookie_sig", SharedApplication.sig );
		params.addHeader("cookie_uid", "" + SharedApplication.uid);
			params.addBodyParameter("uid", "" + SharedApplication.uid);
		
		
		utils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.GETUSER_INFO, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String arg1) {

						ProgressDialogUtil.stopProgressDialog();
						if (error.getCause() != null) {
							Throwable throwable = error.getCause();
							if(throwable.toString().contains("ConnectException")){

								IMUtils.showToast(SharedApplication.mContext, "断网了!");
							}else if(throwable.toString().contains("ConnectTimeoutException")){

								IMUtils.showToast(SharedApplication.mContext, "超时了!");
							}
						} else {

							IMUtils.showToast(SharedApplication.mContext, "连接失败，请检查网络");
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> result) {

						// Caches the raw response under "<uid>_personInfo", so later onResume
						// calls skip the request.
						SharedPreferencesUtils.saveString(LeftHandActivity.this , SharedApplication.uid + "_personInfo", result.result);

					}
					
				});


	}
	
	/**
	 * Static, so the value is shared across instances and outlives this activity.
	 */
	private static CityInfoBean cityInfo;

	public static void setCityInfo(CityInfoBean cityInfo) {
		LeftHandActivity.cityInfo = cityInfo;
	}

	public static CityInfoBean getCityInfo() {
		return cityInfo;
	}
	
	/**
	 * 测试弹框,只弹一次
	 */
	public void lefthandDialog(){
		// Builds a TYPE_TEST DialogCallBack with empty button handlers, then clears the global
		// flag so later calls do nothing until something sets it again.
		if(GlobalValue.isTestDialog){
			new DialogCallBack(LeftHandActivity.this, DialogCallBack.TYPE_TEST) {
				@Override
				public void btnConfirm() {
				}
				@Override
				public void btnCancel() {
				}
			};
			GlobalValue.isTestDialog = false;
		}
	}
	
}
