/*
 * Shows the user's tasks in a CustomViewPager with ReleaseFragment at page 0 and GrabFragment at
 * page 1, switched by a single MyButton. onCreate builds the pager first and only then inspects
 * the launching intent. This way an orderId launch can override the default page 0 set in
 * initViewPager. pageFlag mirrors the page the button or that launch last chose.
 */
package com.priveto.zhand;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priveto.base.BaseActivity;
import com.priveto.fragment.GrabFragment;
import com.priveto.fragment.ReleaseFragment;
import com.priveto.view.CustomViewPager;
import com.priveto.view.MyButton;

import java.util.ArrayList;
import java.util.List;

/**
 *@class description  我的任务
 **/
public class MyPersonTaskActivity extends BaseActivity implements View.OnClickListener {

	private TextView mTitle;
	private LinearLayout r_return;
	private CustomViewPager viewPager;//选项卡
	private MyButton switchButton;//切换选项卡按钮
	private List<Fragment> fragmentList;
	//切换Fragment标识
	private boolean pageFlag = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mytask);
		init();
		registerListener();
		mTitle.setText("我的任务");
		// initViewPager must run before the orderId check below, because it creates viewPager and
		// sets it to page 0.
		initViewPager();
		// opened with an order: show the second page
		String orderId = getIntent().getStringExtra("orderId");
		// Any non-null orderId, even an empty one, selects page 1, and the button then goes back
		// to page 0.
		if(orderId != null){
			viewPager.setCurrentItem(1);
			pageFlag = true;
		}
	}
	private void init() {
		mTitle = (TextView)findViewById(R.id.title);
		switchButton = (MyButton)findViewById(R.id.task_button);
		r_return = (LinearLayout)findViewById(R.id.r_return);
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.r_return:
				finish();
				break;
			// When pageFlag is false the press moves to page 1 (GrabFragment) and sets the flag
			// true; when it is true the press returns to page 0 and clears it.
			case R.id.task_button:
				//判断切换选项卡
				if(!pageFlag){
					viewPager.setCurrentItem(1);
					pageFlag = true;
				}else{
					viewPager.setCurrentItem(0);
					pageFlag = false;
				}
				break;
			}
	}
	private void registerListener() {
		switchButton.setOnClickListener(this);
		r_return.setOnClickListener(this);
	}
	/**
	 * The order of adding fixes the page indices: ReleaseFragment is 0 and GrabFragment is 1,
	 * matching the toggle in onClick.
	 */
	public void initViewPager() {
		viewPager = (CustomViewPager) findViewById(R.id.task_viewPager);
		fragmentList = new ArrayList<Fragment>();
		
		Fragment releaseFragment = new ReleaseFragment();
		Fragment grabFragment = new GrabFragment();
		
		fragmentList.add(releaseFragment);
		fragmentList.add(grabFragment);
		
		viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
		viewPager.setCurrentItem(0);

	}
	
	/**
	 * getCount returns the list size of 2, and getItem hands back the stored instance for each
	 * position, so the fragments are built once in initViewPager.
	 */
	public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
		List<Fragment> list;
	    public MyFragmentPagerAdapter(FragmentManager fm,List<Fragment> list) {
	        super(fm);
	        this.list = list;
	    }
	    @Override
	    public Fragment getItem(int position) {
	        return list.get(position);
	    }
	    @Override
	    public int getCount() {
	        return list.size();
	    }
	}
}
