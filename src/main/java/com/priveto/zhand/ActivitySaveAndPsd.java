/*
 * Lets a logged-in user change their password through a queued byte request and a message reply.
 * onCreate registers msgHandler under UPDATEPASS with SharedApplication, reads OsVersion from
 * preferences, then sets up the views and listeners. Tapping submit validates the three fields,
 * queues the encoded request and starts a progress dialog. The reply reaches msgHandler, which
 * closes the dialog and acts on resultcode. onDestroy removes the UPDATEPASS entry again.
 */
package com.priveto.zhand;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priveto.base.BaseActivity;
import com.priveto.utils.BusinessMessageHandler;
import com.priveto.utils.GetByteArray;
import com.priveto.utils.IMUtils;
import com.priveto.utils.MyApplication;
import com.priveto.utils.SharedApplication;
import com.priveto.utils.SharedPreferencesUtils;
import com.priveto.utils.VerificationUitls;
import com.priveto.zhand.util.ProgressDialogUtil;

import java.util.HashMap;
import java.util.Map;

/**更改密码界面
 */
public class ActivitySaveAndPsd extends BaseActivity implements View.OnClickListener {
	//返回,标题,提交修改按钮
	private LinearLayout r_return;
	private TextView  title;
	private Button affirm_issue;
	private EditText et_inportoldpsd,et_inportnewpsd,et_inportconfirmpsd;
	private String key,sig,OsVersion;
	//修改密码
	private int UPDATEPASS = 784;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alertpsd);
		MyApplication.getInstance().addActivity(this);
		// The new map has a single entry, UPDATEPASS mapped to msgHandler, and it is handed to
		// SharedApplication as its command map.
		Map<Integer, BusinessMessageHandler> cmdMapHandler = new HashMap<Integer, BusinessMessageHandler>();
		cmdMapHandler.put(UPDATEPASS, msgHandler);
		SharedApplication.setCmdMapHandler(cmdMapHandler);
		OsVersion = SharedPreferencesUtils.getString(this, "OsVersion", "");
		init();// 初始化界面
		viewSet();// 填充数据
		registerListener();// 界面点击事件
	}
	
	/**
	 *  初始化界面
	 */
	private void init() {
		title = (TextView) findViewById(R.id.title);
		r_return = (LinearLayout) findViewById(R.id.r_return);
		affirm_issue = (Button) findViewById(R.id.affirm_issue);
		et_inportoldpsd = (EditText) findViewById(R.id.et_inportoldpsd);
		et_inportnewpsd = (EditText) findViewById(R.id.et_inportnewpsd);
		et_inportconfirmpsd = (EditText) findViewById(R.id.et_inportconfirmpsd);
	}
	/**
	 *  填充数据
	 */
	private void viewSet() {
		title.setText("修改密码");
	}
	/**
	 * 绑定控件事件
	 */
	private void registerListener() {
		r_return.setOnClickListener(this);
		affirm_issue.setOnClickListener(this);
		
	}
	/**
	 * 修改密码
	 */
	BusinessMessageHandler msgHandler = new BusinessMessageHandler() {
		@Override
		public void handleMyMessage(Message msg) {
			ProgressDialogUtil.stopProgressDialog();
			Bundle packageBundle = msg.getData();
			packageBundle.getByteArray("srv_body");
			// resultcode is read before msg.what is checked. A value of 0 means success, 1 shows a
			// general failure, and any other value is reported as a wrong old password.
			int resultcode = (Integer) packageBundle.get("resultcode");
			if (msg.what == UPDATEPASS) {
				if (resultcode == 0) {
					ProgressDialogUtil.stopProgressDialog();
			        IMUtils.showToast(getApplicationContext(), "密码修改成功！用新的密码登录一下吧");
					Intent intent = new Intent(ActivitySaveAndPsd.this, LoginActivity.class);
					// Empties the signature both in SharedApplication and in the saved
					// preferences, then opens LoginActivity and finishes this screen.
					SharedApplication.sig = "";
					SharedPreferencesUtils.saveString(ActivitySaveAndPsd.this, "sig", "");
					startActivity(intent);
					finish();
		        }else if(resultcode ==1){
		        	ProgressDialogUtil.stopProgressDialog();
		        	IMUtils.showToast(ActivitySaveAndPsd.this, "密码修改失败");
		        }else{
		        	ProgressDialogUtil.stopProgressDialog();
		        	IMUtils.showToast(ActivitySaveAndPsd.this, "请输入正确的旧密码");
		        }
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.r_return:
			MyApplication.getInstance().delActivity(this);
			break;
		case R.id.affirm_issue:
			//修改密码
			key = SharedPreferencesUtils.getString(this, "key", "");
			sig = SharedPreferencesUtils.getString(this, "sig", "");
			// The checks run in order and only the first failure shows a toast: old password
			// empty, old password format, new password empty, new password format, confirmation
			// empty, then new password and confirmation differing. For example, new "abc123" with
			// confirmation "abc124" stops at the mismatch toast.
			if(et_inportoldpsd.getText().toString().isEmpty()){
				IMUtils.showToast(this, "请输入正确的密码");
			}else if(!VerificationUitls.isPsd(et_inportoldpsd.getText().toString())){
				IMUtils.showToast(this, "密码不符合规范，要6-16位字母、数字或者符号");
			}else if(et_inportnewpsd.getText().toString().isEmpty()){
				IMUtils.showToast(this, "还没填写新密码呢，请输入6-16位字母、数字或者符号");
			}else if(!VerificationUitls.isPsd(et_inportnewpsd.getText().toString())){
				IMUtils.showToast(this, "新密码不符合规范，要6-16位字母、数字或者符号");
			} else if (TextUtils.isEmpty(et_inportconfirmpsd.getText().toString())){
				IMUtils.showToast(getApplicationContext(), "请输入确认新密码");
			} else if (!et_inportnewpsd.getText().toString().equals(et_inportconfirmpsd.getText().toString())){
				IMUtils.showToast(getApplicationContext(), "两次输入的密码不一致，请填写相同的密码！");
			} else if (et_inportconfirmpsd.getText().toString().isEmpty()){
				IMUtils.showToast(getApplicationContext(), "请输入新密码");
			}
			else{
				// The arguments go in this order: new password, old password, key, sig, the phone
				// held in SharedApplication, then OsVersion. The progress dialog started below is
				// closed by msgHandler when the reply arrives.
				byte[] resultByteAlterPasswdReq = GetByteArray.Alter_passwd_req(et_inportnewpsd.getText().toString(), et_inportoldpsd.getText().toString(),
						key, sig, SharedApplication.phone, OsVersion);
				SharedApplication.addSendList(resultByteAlterPasswdReq);
				ProgressDialogUtil.startProgressDialog(this);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SharedApplication.getCmdMapHandler().remove(UPDATEPASS);
	}
}
