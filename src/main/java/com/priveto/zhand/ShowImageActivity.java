/*
 * Shows a full-screen pager of the images passed in the intent's "pic" bundle, opening at the page
 * stored under "current". Each image path becomes a ShowImageFragment, and SlidePagerAdapter
 * serves those fragments from fragmentList by position. The screen finishes when the user taps an
 * image (reported through onImageClick) or presses back.
 */
package com.priveto.zhand;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.priveto.base.BaseActivity;
import com.priveto.fragment.ShowImageFragment;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ShowImageActivity extends BaseActivity implements ShowImageFragment.OnImageClickListener{
private List<Fragment> fragmentList;//fragment列表
List<String> imageList;
    int currentPage;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_showpic);
		// The delete button in the shared layout is hidden, so images here can only be viewed.
		findViewById(R.id.bt_delpic).setVisibility(View.GONE);
		Bundle bundle=getIntent().getBundleExtra("pic");
		// Without the bundle no adapter is set and the pager stays empty; fragmentList then stays
		// null, which onDestroy checks for.
		if (bundle!=null){
			currentPage=bundle.getInt("current");
			imageList = bundle.getStringArrayList("pic");
			fragmentList = new ArrayList<Fragment>();
			int size = imageList.size();
			for (int i = 0; i < size; i++) {
				fragmentList.add(ShowImageFragment.newInstance(imageList
						.get(i)));
			}
			ViewPager mViewPager = (ViewPager) findViewById(R.id.vp_showpic);
			SlidePagerAdapter mSlidePagerAdapter = new SlidePagerAdapter(
					getSupportFragmentManager());
			mViewPager.setAdapter(mSlidePagerAdapter);
			// Set after the adapter is attached, so the pager has pages to select.
			mViewPager.setCurrentItem(currentPage);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Frees the loader's cached bitmaps when the screen leaves the foreground.
		ImageLoader.getInstance().clearMemoryCache();//清除掉imageLoader的内存缓存
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the page fragments when the screen is destroyed.
		if (fragmentList!=null){
		fragmentList.clear();}
	}
	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void onImageClick() {
		finish();
	}

	class SlidePagerAdapter extends FragmentStatePagerAdapter {

		public SlidePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int i) {
			// Positions map one-to-one onto the order of imageList.
			return fragmentList.get(i);
		}

		@Override
		public int getCount() {
			return fragmentList.size();
		}
	}
}
