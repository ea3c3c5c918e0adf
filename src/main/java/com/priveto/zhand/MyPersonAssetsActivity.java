/*
 * Presents a wallet screen with two pages in a CustomViewPager: AssetFragment at index 0 and
 * CouponFragment at index 1. A single MyButton flips between the two pages. pageFlag records which
 * page the button last selected, so the next press goes to the other one.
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
import com.priveto.fragment.AssetFragment;
import com.priveto.fragment.CouponFragment;
import com.priveto.view.CustomViewPager;
import com.priveto.view.MyButton;

import java.util.ArrayList;
import java.util.List;

/**
 *@class description  我的钱包
 **/
public class MyPersonAssetsActivity extends BaseActivity implements View.OnClickListener{

	//我的钱包
	private TextView mTitle;//标题
	private LinearLayout r_return;//返回键
	private CustomViewPager viewPager;//选项卡
	private MyButton switchButton;//切换选项卡按钮
	private List<Fragment> fragmentList;
	//切换Fragment标识
	private boolean pageFlag = false;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_assets_activity);
		init();
		registerListener();
		mTitle.setText("钱包");
		initViewPager();
	}
	private void init() {
		mTitle = (TextView)findViewById(R.id.title);
		switchButton = (MyButton)findViewById(R.id.asset_button);
		r_return = (LinearLayout)findViewById(R.id.r_return);
		
	}
	private void registerListener() {
		switchButton.setOnClickListener(this);
		r_return.setOnClickListener(this);
	}
	
	/**
	 * The order in which fragments are added fixes their page index, and onClick relies on index 1
	 * being the coupon page. The adapter receives this list and serves these same instances.
	 */
	public void initViewPager() {
		viewPager = (CustomViewPager) findViewById(R.id.asset_viewPager);
		fragmentList = new ArrayList<Fragment>();
		
		Fragment assetFragment = new AssetFragment();
		Fragment couponFragment = new CouponFragment();
		
		
		fragmentList.add(assetFragment);
		fragmentList.add(couponFragment);
		
		viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
		viewPager.setCurrentItem(0);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.r_return:
			finish();
			break;
		// pageFlag false means the button last chose page 0, which is also the start state. A
		// press then moves to page 1 and sets the flag true, and the next press returns to page 0
		// and clears it.
		case R.id.asset_button:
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
	/**
	 * Backs the pager with a fixed list. getCount is the list size, here 2, and getItem returns
	 * the stored fragment for a position rather than creating a new one.
	 */
	private class MyFragmentPagerAdapter extends FragmentPagerAdapter {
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
