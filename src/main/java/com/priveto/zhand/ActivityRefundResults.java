/*
 * Shows a read-only view of a refunded order. onCreate drops the title bar, inflates the layout
 * and registers the activity with MyApplication, then runs init, initData and registerListener in
 * that order. The order matters because initData and registerListener use every field that init
 * looks up. All order text comes from the launching Intent's string extras orderTitle,
 * startAddress, endAddress and price, and the screen keeps no other state.
 */
package com.priveto.zhand;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priveto.base.BaseActivity;
import com.priveto.utils.MyApplication;

/**用户订单已退款状态界面
 */
public class ActivityRefundResults extends BaseActivity implements View.OnClickListener {
	//返回按钮和倒数第二个进度条
	private LinearLayout r_return;
	private ImageView iv_schedule;
	//四个小圈圈的文本  用来改变文字颜色
	private TextView secondtext,thirdtext,fourthtext;
	//派单状态  起点  终点   价格 
	private TextView tv_stateordertitle,tv_startaddress,tv_endaddress,tv_orderprice;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, because Android refuses window
		// feature requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_refundresults);
		MyApplication.getInstance().addActivity(this);
		init();
		initData();
		registerListener();
	}
	
	private void init() {
		r_return = (LinearLayout) findViewById(R.id.r_return);
		iv_schedule = (ImageView) findViewById(R.id.iv_schedule);
		
		secondtext = (TextView) findViewById(R.id.secondtext);
		thirdtext = (TextView) findViewById(R.id.thirdtext);
		fourthtext = (TextView) findViewById(R.id.fourthtext);
		
		tv_stateordertitle = (TextView) findViewById(R.id.tv_stateordertitle);
		tv_startaddress = (TextView) findViewById(R.id.tv_startaddress);
		tv_endaddress = (TextView) findViewById(R.id.tv_endaddress);
		tv_orderprice = (TextView) findViewById(R.id.tv_orderprice);
	}
	private void initData() {
		// Sets the progress image to the jindu4 drawable and gives the second, third and fourth
		// step labels the same RGB color; the first label keeps its layout color.
		iv_schedule.setBackgroundResource(R.drawable.jindu4);
		secondtext.setTextColor(Color.rgb(38, 155, 216));
		thirdtext.setTextColor(Color.rgb(38, 155, 216));
		fourthtext.setTextColor(Color.rgb(38, 155, 216));
		tv_stateordertitle.setText(getIntent().getStringExtra("orderTitle"));
		tv_startaddress.setText(getIntent().getStringExtra("startAddress"));
		tv_endaddress.setText(getIntent().getStringExtra("endAddress"));
		tv_orderprice.setText(getIntent().getStringExtra("price"));
		
	}
	private void registerListener() {
		r_return.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.r_return:
			finish();
			break;

		default:
			break;
		}
	}
}
