/*
 * Lets the user pick a profession from a grid and reports the choice by broadcast. The incoming
 * person_work extra is matched against twelve labels to get selectPosition. getWorkData then
 * builds the twelve MyPersonWorkBean entries in the order those indices expect and marks that
 * cell. A cell click sends the chosen label on the com.priveto.work action before the screen
 * finishes.
 */
package com.priveto.zhand;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priveto.adapter.MyPersonWorkAdapter;
import com.priveto.base.BaseActivity;
import com.priveto.base.MyPersonWorkBean;
import com.priveto.utils.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 认证
 * */
public class AttestationActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{

	private LinearLayout r_return;
	private TextView mTitle;
	private GridView person_work_grid;
	private List<MyPersonWorkBean> workList;
	private MyPersonWorkAdapter adapter;
	/**
	 * Grid index marked as selected. It stays 0, the IT cell, when the incoming label matches none
	 * of the twelve.
	 */
	private int selectPosition = 0;
	private String person_work;
	private Intent intent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myprofession);
		MyApplication.getInstance().addActivity(this);
		// This is read before init because init compares it with each label. The extra must be
		// present, since init calls equals on it directly.
		person_work = getIntent().getStringExtra("person_work");
		init();
		registerListener();
		
		mTitle.setText("职业");
	}
	
	/**
	 * 初始化组件
	 * */
	private void init() {
		r_return = (LinearLayout) this.findViewById(R.id.r_return);
		mTitle = (TextView) this.findViewById(R.id.title);
		person_work_grid = (GridView) this.findViewById(R.id.person_work_grid);
		// Each index here must equal the bean's place in workList. For example, 金融 maps to 9, and
		// workList index 9 holds personWork4, the 金融 bean.
		if (person_work.equals("IT")) {
			selectPosition = 0;
		}else if (person_work.equals("制造")) {
			selectPosition = 1;
		}else if (person_work.equals("医疗")) {
			selectPosition = 2;
		}else if (person_work.equals("行政")) {
			selectPosition = 3;
		}else if (person_work.equals("商业")) {
			selectPosition = 4;
		}else if (person_work.equals("文化")) {
			selectPosition = 5;
		}else if (person_work.equals("艺术")) {
			selectPosition = 6;
		}else if (person_work.equals("法律")) {
			selectPosition = 7;
		}else if (person_work.equals("教育")) {
			selectPosition = 8;
		}else if (person_work.equals("金融")) {
			selectPosition = 9;
		}else if (person_work.equals("学生")) {
			selectPosition = 10;
		}else if (person_work.equals("其他")) {
			selectPosition = 11;
		}
		getWorkData(selectPosition);
	}
	
	/**
	 * 注册监听器
	 * */
	private void registerListener() {
		r_return.setOnClickListener(this);
		person_work_grid.setOnItemClickListener(this);
	}
	
	/**
	 * 设置列表数据
	 * */
	public void getWorkData(int position) {
		// Each call builds a new list and a new adapter, so the grid contents are rebuilt from
		// these constants.
		workList = new ArrayList<MyPersonWorkBean>();
		MyPersonWorkBean personWork1 = new MyPersonWorkBean("IT", "计算机", "通信", "互联网","");
		MyPersonWorkBean personWork2 = new MyPersonWorkBean("制造", "生产", "工艺", "制造","");
		MyPersonWorkBean personWork3 = new MyPersonWorkBean("医疗", "医疗", "护理", "制药","");
		MyPersonWorkBean personWork4 = new MyPersonWorkBean("金融", "金融", "银行", "投资","保险");
		MyPersonWorkBean personWork5 = new MyPersonWorkBean("商业", "服务业", "商业", "个体经营","");
		MyPersonWorkBean personWork6 = new MyPersonWorkBean("文化", "文化", "广告", "传媒","");
		MyPersonWorkBean personWork7 = new MyPersonWorkBean("艺术", "娱乐", "艺术", "表演","");
		MyPersonWorkBean personWork8 = new MyPersonWorkBean("法律", "法律", "法务", "","");
		MyPersonWorkBean personWork9 = new MyPersonWorkBean("教育", "教育", "培训", "","");
		MyPersonWorkBean personWork10 = new MyPersonWorkBean("行政", "公务员", "行政", "事业单位","");
		MyPersonWorkBean personWork11 = new MyPersonWorkBean("学生", "学生", "", "","");
		MyPersonWorkBean personWork12 = new MyPersonWorkBean("其他", "其他职业", "", "","");
		// Beans are added out of numeric order so the list matches the indices in init:
		// personWork10 (行政) goes in at index 3 and personWork4 (金融) at index 9.
		workList.add(personWork1);
		workList.add(personWork2);
		workList.add(personWork3);
		workList.add(personWork10);
		workList.add(personWork5);
		workList.add(personWork6);
		workList.add(personWork7);
		workList.add(personWork8);
		workList.add(personWork9);
		workList.add(personWork4);
		workList.add(personWork11);
		workList.add(personWork12);
		adapter = new MyPersonWorkAdapter(this,workList);
		adapter.setPosition(position);
		person_work_grid.setAdapter(adapter);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.r_return:
				finish();
				break;
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// The clicked cell is marked before the screen closes.
		adapter.setPosition(position);
		adapter.notifyDataSetChanged();
		// The label shown in the clicked cell is sent as person_work on the com.priveto.work
		// broadcast, then this screen finishes.
		TextView work1 = (TextView) view.findViewById(R.id.person_work);
		Intent intent = new Intent();
		intent.setAction("com.priveto.work");
		intent.putExtra("person_work", work1.getText().toString());
		sendBroadcast(intent);
		finish();
	}
	
	
	
}
