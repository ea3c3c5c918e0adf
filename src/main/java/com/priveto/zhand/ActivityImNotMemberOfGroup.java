/*
 * Lets a user ask to join a group. The group id comes from the launching intent, and the join
 * button queues an application command for it with SharedApplication. msgHandler is registered for
 * the APPLYFORGROUPRSP response. When the reply carries result code 0 it shows a confirmation and
 * closes the screen.
 */
package com.priveto.zhand;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.priveto.base.BaseActivity;
import com.priveto.utils.BusinessMessageHandler;
import com.priveto.utils.ConstantValue;
import com.priveto.utils.GetByteArray;
import com.priveto.utils.IMUtils;
import com.priveto.utils.LoggerManager;
import com.priveto.utils.SharedApplication;

import java.util.HashMap;

public class ActivityImNotMemberOfGroup extends BaseActivity implements View.OnClickListener{

	private Button btn_joingroup;
	private TextView tv_titlename;
	private ImageView iv_return;
	private int groupId;
	private Intent intent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_imnotmemberofgroup);
		init();
		initData();
		registerListener();
	}
	
	/**
	 * 初始化布局
	 */
	private void init(){
		tv_titlename=(TextView)findViewById(R.id.tv_titlename);
		btn_joingroup=(Button)findViewById(R.id.btn_joingroup);
		iv_return=(ImageView)findViewById(R.id.iv_return);
	}
	
	/**
	 * 设置数据
	 */
	private void initData(){
		// Defaults to group 0 when the intent carries no "groupId" extra.
		groupId=getIntent().getIntExtra("groupId", 0);
		tv_titlename.setText(R.string.group_infogroupname);
		btn_joingroup.setText(R.string.group_join);
		
		HashMap<Integer, BusinessMessageHandler> cmdMapHandler = new HashMap<Integer, BusinessMessageHandler>();
		cmdMapHandler.put(ConstantValue.APPLYFORGROUPRSP, msgHandler);
		// Registers msgHandler with the application for the APPLYFORGROUPRSP command id, so
		// replies to the join request reach this screen.
		SharedApplication.upCmdMapHandler(ConstantValue.APPLYFORGROUPRSP, msgHandler);
	}
	
	/**
	 * 注册监听事件
	 */
	private void registerListener(){
		iv_return.setOnClickListener(this);
		btn_joingroup.setOnClickListener(this);
	}
	
	/**
	 * 发送申请群消息
	 */
	private void applyForGroup(){
		LoggerManager.i(Integer.valueOf(groupId));
		// The command bytes are built from groupId and handed to the application's send list
		// rather than sent here.
		byte[] msgByte = GetByteArray.applyForGroup(groupId);//发送申请群命令
		SharedApplication.addSendList(msgByte);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_return:
			finish();	 
			break;
		case R.id.btn_joingroup:
			applyForGroup();		
			break;

		default:
			break;
		}		
	}
	
	/**
	 * 申请提交成功消息处理
	 */
	BusinessMessageHandler msgHandler = new BusinessMessageHandler() {
		@Override
		public void handleMyMessage(Message msg) {
			if (msg.what == ConstantValue.APPLYFORGROUPRSP) {
				// The result code is unboxed from the message bundle; any non-zero code leaves the
				// screen open with no message.
				int resultcode = (Integer) msg.getData().get("resultcode");
				if (resultcode == 0) {
					LoggerManager.i("申请提交成功与哈0x822");
					IMUtils.showToast(ActivityImNotMemberOfGroup.this.getApplicationContext(), "申请提交成功");
					ActivityImNotMemberOfGroup.this.finish();
				}
			}
		}
	};
}
