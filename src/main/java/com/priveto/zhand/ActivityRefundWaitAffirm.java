/*
 * Shows an order whose refund is waiting for confirmation and lets the user go back or ask for
 * customer-service help. onCreate sets up the window and registers the activity with
 * MyApplication, then runs init, initData and registerListener in order, since each step uses the
 * views found before it. The displayed values come from Intent string extras. The orderId extra is
 * read only when the help link is tapped, and it is handed on to ActivityApplyCustomer.
 */
package com.priveto.zhand;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priveto.base.BaseActivity;
import com.priveto.utils.MyApplication;
import com.priveto.utils.TimeUtil;

/**用户订单退单待确定状态
 */
public class ActivityRefundWaitAffirm extends BaseActivity implements View.OnClickListener {
	private LinearLayout r_return;
	private ImageView iv_schedule;
	//四个小圈圈的文本  用来改变文字颜色
	private TextView secondtext,thirdtext,fourthtext;
	private TextView tv_stateordertitle,textviewmoney,tv_submit,tv_description,tv_applycustomer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_refundwaitaffirm);
		MyApplication.getInstance().addActivity(this);
		init();
		initData();
		registerListener();
	}
	private void init() {
		//返回按钮和倒数第二个进度条
		r_return = (LinearLayout) findViewById(R.id.r_return);
		iv_schedule = (ImageView) findViewById(R.id.iv_schedule);
		
		secondtext = (TextView) findViewById(R.id.secondtext);
		thirdtext = (TextView) findViewById(R.id.thirdtext);
		fourthtext = (TextView) findViewById(R.id.fourthtext);
		
		tv_stateordertitle = (TextView) findViewById(R.id.tv_stateordertitle);
		tv_applycustomer = (TextView) findViewById(R.id.tv_applycustomer);
		textviewmoney = (TextView) findViewById(R.id.textviewmoney);
		tv_description = (TextView) findViewById(R.id.tv_description);
		tv_submit = (TextView) findViewById(R.id.tv_submit);
		
	}
	private void initData() {
		iv_schedule.setBackgroundResource(R.drawable.jindu4);
		secondtext.setTextColor(Color.rgb(38, 155, 216));
		thirdtext.setTextColor(Color.rgb(38, 155, 216));
		fourthtext.setTextColor(Color.rgb(38, 155, 216));
		
		tv_stateordertitle.setText(getIntent().getStringExtra("orderTitle"));
		textviewmoney.setText(getIntent().getStringExtra("adjustAmount"));
		tv_description.setText(getIntent().getStringExtra("description"));
		// createTime must be a numeric string, because Long.valueOf throws NumberFormatException
		// otherwise and onCreate stops there. The division is integer division, so 5500 becomes 5
		// before TimeUtil.getChatTime formats it.
		tv_submit.setText(TimeUtil.getChatTime((Long.valueOf(getIntent().getStringExtra("createTime")))/1000));
	
		
	}
	private void registerListener() {
		r_return.setOnClickListener(this);
		tv_applycustomer.setOnClickListener(this);
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.r_return:
			finish();
			break;
		case R.id.tv_applycustomer:
			//申请客服介入
			Intent intent = new Intent(this,ActivityApplyCustomer.class);
			// Forwards the orderId this screen was started with, so the next screen works on the
			// same order; a missing extra is passed on as null.
			intent.putExtra("orderId", getIntent().getStringExtra("orderId"));
			startActivity(intent);
			break;

		default:
			break;
		}
		
	}

}
