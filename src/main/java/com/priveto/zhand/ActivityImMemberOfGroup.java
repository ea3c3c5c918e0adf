/*
 * Shows a group screen with the default group name and an exit button. The return view closes it,
 * and the exit button opens ActivityImGroupLeader.
 */
package com.priveto.zhand;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.priveto.base.BaseActivity;

/**
 * 群信息页
 */
public class ActivityImMemberOfGroup extends BaseActivity implements View.OnClickListener{

	private Button btn_exitgroup;
	private TextView tv_titlename;
	private ImageView iv_return;
	private Intent intent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title bar has to be removed before setContentView, or the window feature request
		// fails.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_immemberofgroup);
		init();
		initData();
		registerListener();
	}
	
	/**
	 * 初始化布局
	 */
	private void init(){
		tv_titlename=(TextView)findViewById(R.id.tv_titlename);
		btn_exitgroup=(Button)findViewById(R.id.btn_exitgroup);
		iv_return=(ImageView)findViewById(R.id.iv_return);
	}
	
	/**
	 * 设置数据
	 */
	private void initData(){
		// Texts come from fixed string resources rather than from the group itself.
		tv_titlename.setText(R.string.group_defaultname);
		btn_exitgroup.setText(R.string.group_exit);
	}
	
	/**
	 * 注册监听事件
	 */
	private void registerListener(){
		iv_return.setOnClickListener(this);
		btn_exitgroup.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_return:
			finish();
			break;
		case R.id.btn_exitgroup:
			// The screen stays on the back stack while ActivityImGroupLeader is shown.
			intent=new Intent(ActivityImMemberOfGroup.this, ActivityImGroupLeader.class);
			startActivity(intent);
			break;

		default:
			break;
		}		
	}

}
