/*
 * Shows the add-friends menu with a return row and entry rows, and onClick routes each click by
 * view id. Choosing the phone-friends row opens MailListActivity and finishes this screen.
 */
package com.priveto.zhand;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priveto.base.BaseActivity;

public class AddFriendsActivity extends BaseActivity implements View.OnClickListener{


	private LinearLayout addPFridends;
	private LinearLayout addSweep;
	private Intent intent;
	private TextView mTitle;
	private LinearLayout mReturn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_friends);
		init();
		registerListener();
		
		mTitle.setText("添加朋友");
		
	}

	private void init() {
		addPFridends = (LinearLayout) this.findViewById(R.id.add_phonefriend);
		addSweep = (LinearLayout) this.findViewById(R.id.add_sweep);
		mTitle = (TextView) this.findViewById(R.id.title);
		mReturn = (LinearLayout) this.findViewById(R.id.r_return);
	}
	
	private void registerListener() {
		addPFridends.setOnClickListener(this);
		addSweep.setOnClickListener(this);
		mReturn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.r_return:
			finish();
			break;
		case R.id.add_phonefriend:
			intent = new Intent(AddFriendsActivity.this,MailListActivity.class);
			startActivity(intent);
			// Finishing after the launch drops this menu from the back stack, so leaving
			// MailListActivity returns to the screen before it.
			finish();
			break;
		}
		
	}
	
	
	
}
