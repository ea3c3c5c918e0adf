/*
 * Runs the second step of password recovery: the user types a new password, may toggle its
 * visibility, and submits it. The submit queues a request built from the password, the uid and SMS
 * code passed in by FindPassActivity, and the phone number that screen saved. msgHandler,
 * registered only between onResume and onPause, opens LoginActivity when the FINDPASSOK reply has
 * result code 0.
 */
package com.priveto.zhand;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.priveto.base.BaseActivity;
import com.priveto.utils.BusinessMessageHandler;
import com.priveto.utils.GetByteArray;
import com.priveto.utils.IMUtils;
import com.priveto.utils.MyApplication;
import com.priveto.utils.SharedApplication;
import com.priveto.utils.SharedPreferencesUtils;
import com.priveto.utils.VerificationUitls;

import java.util.HashMap;
import java.util.Map;

public class FindPassOKActivity extends BaseActivity implements
		View.OnClickListener {

	private RelativeLayout rl_return;
	private EditText mPass;
	private int FINDPASSOK = 776;
	private Button mOk;
	private String OsVersion;
	private Map<Integer, BusinessMessageHandler> cmdMapHandler;
	private Intent intent;
	private ImageView showpsd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_findpok);
		MyApplication.getInstance().addActivity(this);
		init();
		registerListener();
		OsVersion = SharedPreferencesUtils.getString(this, "OsVersion", "");
	}

	public void init() {
		rl_return = (RelativeLayout) findViewById(R.id.rl_return);
		mPass = (EditText) findViewById(R.id.fok_pass);
		mOk = (Button) findViewById(R.id.fok_ok);
		showpsd = (ImageView) findViewById(R.id.showpsd);
	}

	public void registerListener() {
		rl_return.setOnClickListener(this);
		mOk.setOnClickListener(this);
		showpsd.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		cmdMapHandler = new HashMap<Integer, BusinessMessageHandler>();
		cmdMapHandler.put(FINDPASSOK, msgHandler);
		SharedApplication.setCmdMapHandler(cmdMapHandler);
	}

	@Override
	protected void onPause() {
		super.onPause();
		SharedApplication.delCmdMapHandler(cmdMapHandler);
	}

	BusinessMessageHandler msgHandler = new BusinessMessageHandler() {
		@Override
		public void handleMyMessage(Message msg) {
			Bundle packageBundle = msg.getData();
			packageBundle.getByteArray("srv_body");
			// The code is read through the untyped get and unboxed as Integer; any non-zero value
			// only shows a generic toast.
			int resultcode = (Integer) packageBundle.get("resultcode");
			if (msg.what == FINDPASSOK) {
				if (resultcode == 0) {
					intent = new Intent(FindPassOKActivity.this,
							LoginActivity.class);
					startActivity(intent);
					FindPassOKActivity.this.finish();
				} else {
					IMUtils.showToast(getApplicationContext(), "failed");
				}
			}
		}

	};
	/**
	 * True while the password is masked; the first tap on showpsd reveals it by clearing the
	 * transformation method.
	 */
	boolean is = true;

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.rl_return:
			this.finish();
			break;
		case R.id.showpsd:
			if (is == true) {
				showpsd.setBackgroundResource(R.drawable.showpsd);
				mPass.setTransformationMethod(null);
				is = false;
			} else {
				showpsd.setBackgroundResource(R.drawable.hintpsd);
				mPass.setTransformationMethod(PasswordTransformationMethod
						.getInstance());
				is = true;
			}
			break;
		case R.id.fok_ok:
			// Phone number saved by FindPassActivity when Next was pressed.
			String phone = SharedPreferencesUtils.getString(this, "phone", "");
			String pass = mPass.getText().toString();
			// The SMS code from the previous screen with a fixed suffix appended, e.g. code
			// "123456" gives "123456" followed by that suffix.
			String key = getIntent().getStringExtra("SecureNum") + "ZuoShou@@@";
			// Defaults to 0 when the extra is missing.
			int uid = getIntent().getIntExtra("uid", 0);
			// An empty password and one rejected by isPsd each get their own toast; only a
			// password passing both checks is sent.
			if (pass.equals("") && pass != null) {
				IMUtils.showToast(this, "还没填写密码呢，请输入6-16位字母、数字或者符号");
			} else if (!VerificationUitls.isPsd(pass)) {
				IMUtils.showToast(this, "密码不符合规范，要6-16位字母、数字或者符号");
			} else {
				byte[] setPsdOfAlertPsd = GetByteArray.setPass(pass, uid, phone,
						key, 775, OsVersion);
				SharedApplication.addSendList(setPsdOfAlertPsd);
			}

			break;
		}

	}

}
