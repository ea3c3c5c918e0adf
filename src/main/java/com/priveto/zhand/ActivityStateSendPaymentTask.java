/*
 * Read-only status screen for an order. It copies the title, start and end addresses and price
 * from intent extras into text views, and offers only ways back. onCreate binds the views, fills
 * them, wires the back button and then fills the shared static largePicIds list. Both the back
 * button and the hardware back key finish the activity.
 */
package com.priveto.zhand;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priveto.base.BaseActivity;
import com.priveto.utils.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务状态Activity
 * 界面操作功能
 */
public class ActivityStateSendPaymentTask extends BaseActivity implements View.OnClickListener{
	private LinearLayout r_return;
	private TextView tv_stateordertitle;	//订单标题
	private TextView tv_startaddress;	//开始地址
	private TextView tv_endaddress;	//结束地址
	private TextView tv_orderprice;	//原价格
	private GridView gridview;
	/**
	 * Static, so shared by every instance for the life of the process; nothing in this class adds
	 * to it.
	 */
	public static List<Integer> thumbPicIds = new ArrayList<Integer>();
	/**
	 * Reassigned by getImgData on each onCreate, which replaces whatever list an earlier instance
	 * built.
	 */
	public static List<Integer> largePicIds;
	private Intent intent;
	
	public Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_statesendpaymenttask);
		//register the activity with the application
		MyApplication.getInstance().addActivity(this);
		//finds
		init();
		//initializes the data
		initData();
		//sets listener to listen
		registerListener();
		//获取图片信息
		getImgData();
	}
	
	public void init(){
		r_return = (LinearLayout)findViewById(R.id.r_return);
		tv_stateordertitle = (TextView)findViewById(R.id.tv_stateordertitle);
		tv_startaddress = (TextView)findViewById(R.id.tv_startaddress);
		tv_endaddress = (TextView)findViewById(R.id.tv_endaddress);
		tv_orderprice = (TextView)findViewById(R.id.tv_orderprice);
	}
	
	public void registerListener(){
		r_return.setOnClickListener(this);
	}
	
	public void initData(){
		tv_stateordertitle.setText(getIntent().getStringExtra("orderTitle"));
		tv_startaddress.setText(getIntent().getStringExtra("startAddress"));
		tv_endaddress.setText(getIntent().getStringExtra("endAddress"));
		tv_orderprice.setText(getIntent().getStringExtra("price"));
	}
	
	public void getImgData(){
		// Always ends up with three entries, all the same td_img drawable.
		largePicIds = new ArrayList<Integer>();
		largePicIds.add(R.drawable.td_img);
		largePicIds.add(R.drawable.td_img);
		largePicIds.add(R.drawable.td_img);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//按下back键返回
		if(keyCode==KeyEvent.KEYCODE_BACK){
			finish();
		}
		// false is returned for every key, including back after finish has been called, so this
		// method never reports a key as consumed.
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//返回按钮退出该界面
		case R.id.r_return:
			finish();
			break;
		}
	}
	
}
