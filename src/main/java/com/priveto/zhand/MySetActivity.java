/*
 * Settings screen that opens the privacy, about, notice and feedback screens and performs logout
 * through the IM connection. Logout is a two-step exchange. First the confirmation dialog queues a
 * logOut packet with SharedApplication.addSendList. Later the server's answer arrives as a Message
 * handled by msgHandler, which onCreate registers under the LOGOUT command number. The uid, sig,
 * phone and OsVersion read once in init are the values placed in that packet.
 */
package com.priveto.zhand;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priveto.base.BaseActivity;
import com.priveto.utils.BusinessMessageHandler;
import com.priveto.utils.GetByteArray;
import com.priveto.utils.IMUtils;
import com.priveto.utils.MyApplication;
import com.priveto.utils.MyCommonUtils;
import com.priveto.utils.SharedApplication;
import com.priveto.utils.SharedPreferencesUtils;
import com.priveto.zhand.util.ProgressDialogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 *@class description  设置
 **/
public class MySetActivity extends BaseActivity implements View.OnClickListener{
	//设置
	private TextView title;//标题
	private RelativeLayout rl_saveandpsd,rl_feedback,rl_notice;
	private LinearLayout r_return;//返回键
	private RelativeLayout rl_about;
	private Intent intent;
	private Button affirm_issue;//确认退出
	private View dialogView;
	private Dialog dialog;
	//退出登录 1542
	private int LOGOUT = 1542;
	//---------------退出确认对话框
   		private Button btn_canceltask;
   		private Button btn_nocancel;
    	private TextView tv_cancletasktext;
    	private TextView tv_canceltasktip;
   	 //--------基本数据---------
    private String OsVersion;
    private String phone;
    private String sig;
    private int uid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myset);
		MyApplication.getInstance().addActivity(this);
		// msgHandler is an instance field initialized before onCreate runs, so it is non-null when
		// put into this map. Registration happens before any button can trigger logout, so a reply
		// keyed by LOGOUT has a handler waiting.
		Map<Integer,BusinessMessageHandler> cmdMapHandler=new HashMap<Integer, BusinessMessageHandler>();
		cmdMapHandler.put(LOGOUT, msgHandler);
		SharedApplication.upCmdMapHandler(cmdMapHandler);
		init();
		viewSet();
		registerListener();
		
	}
	private void init() {
		title = (TextView)findViewById(R.id.title);
		rl_saveandpsd = (RelativeLayout)findViewById(R.id.rl_saveandpsd);
		r_return = (LinearLayout)findViewById(R.id.r_return);
		rl_feedback = (RelativeLayout)findViewById(R.id.rl_suggest);
		//注销
		affirm_issue = (Button)findViewById(R.id.affirm_issue);
		//关于
		rl_about = (RelativeLayout)findViewById(R.id.rl_about);
		OsVersion = SharedPreferencesUtils.getString(this, "OsVersion", "");
		phone = SharedPreferencesUtils.getString(MySetActivity.this, "phone", "");
		sig = SharedPreferencesUtils.getString(this, "sig", "");
		uid = SharedPreferencesUtils.getInteger(MySetActivity.this, "uid", 0);
		rl_notice = (RelativeLayout)findViewById(R.id.rl_notice);
		
	}
	public void viewSet(){
		title.setText("设置");
	}
	private void registerListener(){
		rl_saveandpsd.setOnClickListener(this);
		r_return.setOnClickListener(this);
		rl_feedback.setOnClickListener(this);
		//退出该账号
		affirm_issue.setOnClickListener(this);
		//关于
		rl_about.setOnClickListener(this);
		rl_notice.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.r_return:
			// The back row closes the screen through MyApplication.delActivity rather than by
			// calling finish directly.
			MyApplication.getInstance().delActivity(this);
			break;
		case R.id.rl_saveandpsd://隐私与安全
			intent = new Intent(MySetActivity.this,ActivitySaveAndPsd.class);
			startActivity(intent);
			break;
		case R.id.rl_about://关于
			startActivity(new Intent(MySetActivity.this,AcitivityAboutLH.class));
			break;
		
		case R.id.affirm_issue://退出登陆这个账号
			ensureLogInDialog();
			break;
		case R.id.rl_notice:
			intent = new Intent(MySetActivity.this,MySetNewsNoticeActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_suggest://意见反馈
			intent = new Intent(MySetActivity.this,ActivityFeedback.class);
			startActivity(intent);
			break;
		}
	}
    public void ensureLogInDialog(){
  	  // The dialog is shown before its window content is replaced. An AlertDialog from create()
  	  // installs its own content on first show and would overwrite an earlier setContentView.
  	  dialogView =LayoutInflater.from(this).inflate(R.layout.dialog_ensurelogin, null);
  	  dialog = new AlertDialog.Builder(this).create();
  	  dialog.show();
  	  dialog.getWindow().setContentView(dialogView);
  	  dialog.setCanceledOnTouchOutside(true);
  	  // The width is the screen width minus one sixth, e.g. 1080 - 1080/6 = 900 pixels; the height
  	  // wraps the content.
  	  int width = getWindowManager().getDefaultDisplay().getWidth();
  	  WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
  	  params.width = width - width/6;
  	  params.height = WindowManager.LayoutParams.WRAP_CONTENT;
  	  params.gravity = Gravity.CENTER;
  	  dialog.getWindow().setAttributes(params);
  	  
  	  // btn_canceltask is labelled cancel and only dismisses the dialog; btn_nocancel is labelled
  	  // confirm and carries out the logout.
  	  btn_canceltask = (Button) dialog.findViewById(R.id.btn_canceltask);
  	  btn_nocancel = (Button) dialog.findViewById(R.id.btn_nocancel);
  	  tv_cancletasktext = (TextView)dialog.findViewById(R.id.tv_cancletasktext);
  	  tv_canceltasktip = (TextView)dialog.findViewById(R.id.tv_canceltasktip);
  	  
  	  tv_canceltasktip.setText("您确认要退出吗？");
  	  btn_canceltask.setText("取消");
  	  btn_nocancel.setText("确定");
	   	 btn_canceltask.setOnClickListener(new View.OnClickListener() {
			
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
	   	 btn_nocancel.setOnClickListener(new View.OnClickListener() {
				
			@Override
			public void onClick(View v) {
				 // The dialog is dismissed before the network check. With no network the user sees
				 // only the toast and must reopen the dialog to try again.
				 dialog.dismiss();
				 if(!IMUtils.isNetworkAvailable(getApplicationContext())) {
					IMUtils.showToast("网络异常，请稍后再试");
					return;
				}
				 // Stopping before starting closes any progress dialog still open, so a single one
				 // is shown while the logout reply is pending; msgHandler closes it.
				 ProgressDialogUtil.stopProgressDialog();
				 ProgressDialogUtil.startProgressDialog(MySetActivity.this);
	   			 // The packet is only queued here; the result reaches msgHandler later, as a
	   			 // message whose what equals LOGOUT.
	   			 byte[] sendForLogOut = GetByteArray.logOut(uid, OsVersion,
	   					phone, sig, 0x605);
	   			 SharedApplication.addSendList(sendForLogOut);
			}
		});
	   	 // These calls replace the earlier setCanceledOnTouchOutside(true). Neither back nor an
	   	 // outside touch closes the dialog, so its two buttons are the only way out.
	   	 dialog.setCancelable(false);
	  	 dialog.setCanceledOnTouchOutside(false);
  	
    }
	/**
	 * 处理服务器返回的退出登录结果
	 */
	BusinessMessageHandler msgHandler = new BusinessMessageHandler() {
		@Override
		public void handleMyMessage(Message msg) {
			// The bundle carries the reply as srv_body bytes and an integer resultcode. Code 0
			// clears login state through MyCommonUtils.logOut, opens LeftHandActivity and removes
			// this screen. Code 1 shows a failure toast. Any other code only closes the progress
			// dialog.
			if(msg.what == LOGOUT){//注销
				ProgressDialogUtil.stopProgressDialog();
				Bundle packageBundle = msg.getData();
				byte[] body = packageBundle.getByteArray("srv_body");
				int resultcode=(Integer) packageBundle.get("resultcode");
				Log.i("handleMyMessage", resultcode+"   "+body.length);
				if(0 == resultcode){
					IMUtils.showToast(getApplicationContext(), "退出登录成功");
					MyCommonUtils.logOut();
					intent = new Intent(MySetActivity.this, LeftHandActivity.class);
					startActivity(intent);
					MyApplication.getInstance().delActivity(MySetActivity.this);
				}else if(1 == resultcode){
					IMUtils.showToast(MySetActivity.this, "退出登录失败");
				}
			}
		}
	};
	    
}
