/*
 * Shows a static progress screen at its final stage: onCreate removes the window title, sets the
 * layout, colours all four step labels with font_zong and sets the fourth-step image. The only
 * interaction is the back button, which finishes the activity.
 */
package com.priveto.zhand;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priveto.base.BaseActivity;
import com.priveto.utils.MyApplication;

/**
* @ClassName: ActivityFinalTask
* @Description: 任务步骤进展页面
 */
public class ActivityFinalTask extends BaseActivity implements View.OnClickListener {
	private LinearLayout rl_back;  //返回按钮
	
	private TextView tv_firstdec; //第一个圆点
	private TextView tv_seconddec; //第二个圆点
	private TextView tv_thirddec; //第三个圆点
	private TextView tv_fourthdec; //第四个圆点
	private ImageView iv_progressstep; //进度步骤图片
	private Intent intent;
	
	private int uid;
	private String sig;
	
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, otherwise Android throws an
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_finaltask);
		MyApplication.getInstance().addActivity(this);
		init();
		setData();
		registerListener();
	}

	private void init() {
		rl_back = (LinearLayout)findViewById(R.id.r_return);
		tv_firstdec = (TextView)findViewById(R.id.tv_firstdec);
		tv_seconddec = (TextView)findViewById(R.id.tv_seconddec);
		tv_thirddec = (TextView)findViewById(R.id.tv_thirddec);
		tv_fourthdec = (TextView)findViewById(R.id.tv_fourthdec);
		iv_progressstep = (ImageView)findViewById(R.id.iv_progressstep);
	}
	
	
	private void setData() {
		//设置4个圆圈的文字颜色
		tv_firstdec.setTextColor(getResources().getColor(R.color.font_zong));
		tv_seconddec.setTextColor(getResources().getColor(R.color.font_zong));
		tv_thirddec.setTextColor(getResources().getColor(R.color.font_zong));
		tv_fourthdec.setTextColor(getResources().getColor(R.color.font_zong));
		// The step image is set as the view's background rather than through setImageResource.
		iv_progressstep.setBackgroundResource(R.drawable.fourthstep);//变化图片
	}

	private void registerListener() {
		rl_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Back simply finishes the activity, with no result set.
		case R.id.r_return:  //返回按钮
			finish();
			break;		
		default:
			break;
		}
	}

}
