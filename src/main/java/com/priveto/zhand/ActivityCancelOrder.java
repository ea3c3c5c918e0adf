/*
 * Shows the details of a grabbed task using only the launching Intent's "orderTitle",
 * "startAddress", "endAddress" and "price" extras. It greys out the progress image and the first
 * step label, and its only action is the return bar, which finishes the activity.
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

public class ActivityCancelOrder extends BaseActivity implements View.OnClickListener{
	private LinearLayout r_return;
	private ImageView iv_schedule;
	private TextView firsttext,tv_title,tv_stateordertitle,
	tv_startaddress,tv_endaddress,tv_orderprice;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/* 去除标题 */
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_cancelorder);
		MyApplication.getInstance().addActivity(this);
		init();
		initData();
		registerListener();
	}

	private void init() {
		r_return = (LinearLayout)findViewById(R.id.r_return);
		iv_schedule = (ImageView)findViewById(R.id.iv_schedule);
		firsttext = (TextView)findViewById(R.id.firsttext);
		tv_title = (TextView)findViewById(R.id.tv_title);
		tv_stateordertitle = (TextView)findViewById(R.id.tv_stateordertitle);
		tv_startaddress = (TextView)findViewById(R.id.tv_startaddress);
		tv_endaddress = (TextView)findViewById(R.id.tv_endaddress);
		tv_orderprice = (TextView)findViewById(R.id.tv_orderprice);
		
	}

	private void initData() {
		iv_schedule.setBackgroundResource(R.drawable.jindugray);
		// Grey for the first progress label, matching the grey progress image.
		firsttext.setTextColor(Color.rgb(162, 162, 162));
		tv_title.setText("我抢到的任务");
		// A missing extra returns null, which TextView shows as empty text.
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
