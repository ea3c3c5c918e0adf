/*
 * Shows two ranking pages, an honor list and a rich list, in a paging view. initViewPager puts one
 * HonorFragment and one RichFragment into a fixed list backed by MyFragmentPagerAdapter and opens
 * on the first. The switch button flips between them, and the back layout finishes the activity.
 */
package com.priveto.zhand;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.RelativeLayout;

import com.priveto.base.BaseActivity;
import com.priveto.fragment.HonorFragment;
import com.priveto.fragment.RichFragment;
import com.priveto.view.CustomViewPager;
import com.priveto.view.MyButton;

import java.util.ArrayList;
import java.util.List;

/**
 *荣誉榜及富豪榜：
 */
public class ActivityHonorRichRoll extends BaseActivity implements View.OnClickListener {
	private RelativeLayout rl_backlayout;
	private MyButton switchButton;
	/**
	 * Records which page the switch button last chose: false for position 0, true for position 1.
	 * Only the button updates it.
	 */
	private boolean pageFlag = false;
	private CustomViewPager viewPager;
	private List<Fragment> fragmentList;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_honorrichroll);
		init();
		registerListener();
		initViewPager();
	}
	private void init() {
		rl_backlayout = (RelativeLayout) findViewById(R.id.rl_backlayout);
		switchButton = (MyButton) findViewById(R.id.task_button);
	}
	private void registerListener() {
		switchButton.setOnClickListener(this);
		rl_backlayout.setOnClickListener(this);
	}
	private void initViewPager() {
		viewPager = (CustomViewPager) findViewById(R.id.task_viewPager);
		fragmentList = new ArrayList<Fragment>();
		HonorFragment hfragment = new HonorFragment();
		fragmentList.add(hfragment);
		RichFragment rfragment = new RichFragment();
		fragmentList.add(rfragment);
		viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
        viewPager.setCurrentItem(0);
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		//返回
		case R.id.rl_backlayout:
			finish();
			break;
		//切换
		case R.id.task_button:
			// Chooses the target page from pageFlag, not from the pager's current item, so a page
			// change made any other way is not seen here.
			if (!pageFlag) {
				viewPager.setCurrentItem(1);
				pageFlag = true;
			}else {
				pageFlag = false;
				viewPager.setCurrentItem(0);
			}
			break;
		default:
			break;
		}
	}
	// 内部类
	public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
		List<Fragment> list;
		/*构造方法*/
		public MyFragmentPagerAdapter(FragmentManager fm,List<Fragment> list) {
			super(fm);/*调用父类的构造器*/
			this.list = list;
		}
		@Override
		public int getCount() {
			return list.size();
		}
		@Override
		public Fragment getItem(int position) {
			return list.get(position);
		}
	}
}
