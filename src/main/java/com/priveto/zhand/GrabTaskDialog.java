/*
 * Dialog-styled prompt shown to the publisher when the order is grabbed. OK forwards the incoming
 * orderId extra to ActivityChooseExecutor and closes itself; cancel only closes.
 */
package com.priveto.zhand;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.priveto.base.BaseActivity;
import com.priveto.utils.MyApplication;

/**
 * 发单人被抢单的提醒（对话框样式），extra：orderId。确定后进入选择执行人界面
 */
public class GrabTaskDialog extends BaseActivity implements View.OnClickListener {

	private Button btn_grabtask_ok, btn_grabtask_cancel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_grabtask);
		MyApplication.getInstance().addActivity(this);
		btn_grabtask_ok = (Button) findViewById(R.id.btn_grabtask_ok);
		btn_grabtask_cancel = (Button) findViewById(R.id.btn_grabtask_cancel);
		btn_grabtask_ok.setOnClickListener(this);
		btn_grabtask_cancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_grabtask_ok:
			Intent intent = new Intent(this, ActivityChooseExecutor.class);
			// Passed through unchanged; if the extra is missing, the next screen receives a null
			// orderId.
			intent.putExtra("orderId", getIntent().getStringExtra("orderId"));
			startActivity(intent);
			// Finishing after the start means pressing back in the executor screen does not return
			// to this prompt.
			finish();
			break;
		case R.id.btn_grabtask_cancel:
			finish();
			break;
		}
	}
}
