/*
 * Shows a fixed list of country names with dialing codes. Tapping an entry sends a broadcast
 * carrying that entry's string and then closes the screen, and the return control also just closes
 * it. The list rows and the broadcast payload come from the same COUNTRIES array.
 */
package com.priveto.letterlist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.priveto.base.BaseActivity;
import com.priveto.utils.MyApplication;
import com.priveto.zhand.R;

/**
 * 国家和地区区号选择。选中后广播 cn.left.login.country，re_country 为 "名称 +区号"
 */
public class LetterActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	// 名称中不能有空格，接收方按空格拆分
	private static final String[] COUNTRIES = { "中国 +86", "中国香港 +852",
			"中国澳门 +853", "中国台湾 +886", "美国 +1", "加拿大 +1", "英国 +44",
			"法国 +33", "德国 +49", "意大利 +39", "西班牙 +34", "俄罗斯 +7",
			"日本 +81", "韩国 +82", "新加坡 +65", "马来西亚 +60", "泰国 +66",
			"印度 +91", "澳大利亚 +61", "新西兰 +64" };

	private LinearLayout r_return;
	private TextView mTitle;
	private ListView lv_country;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_letter);
		MyApplication.getInstance().addActivity(this);
		r_return = (LinearLayout) findViewById(R.id.r_return);
		mTitle = (TextView) findViewById(R.id.title);
		lv_country = (ListView) findViewById(R.id.lv_country);
		mTitle.setText("选择国家和地区");
		// Each row inflates country_item, with the entry's text placed in tv_country.
		lv_country.setAdapter(new ArrayAdapter<String>(this,
				R.layout.country_item, R.id.tv_country, COUNTRIES));
		r_return.setOnClickListener(this);
		lv_country.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the return control is registered with this listener, so it is the only case
		// handled.
		switch (v.getId()) {
		case R.id.r_return:
			finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		intent.setAction("cn.left.login.country");
		// position indexes COUNTRIES directly because the adapter was built from the same array in
		// the same order; position 1 sends "中国香港 +852".
		intent.putExtra("re_country", COUNTRIES[position]);
		sendBroadcast(intent);
		// Finishing right after the broadcast means a selection also closes the picker.
		finish();
	}
}
