/*
 * First-run walkthrough in which a ViewPager shows each of the GUIDE_IMAGES stretched to fill the
 * page. The enter button is visible only on the final page. Pressing it saves the flag, starts
 * LeftHandActivity and closes this screen through MyApplication, which also removes it from the
 * activity registry.
 */
package com.priveto.splash;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.priveto.base.BaseActivity;
import com.priveto.utils.MyApplication;
import com.priveto.zhand.LeftHandActivity;
import com.priveto.zhand.R;

/**
 * 首次运行的引导页，最后一页点击进入后写入 first_pref:isFirstIn=false，再进入主界面
 */
public class GuideActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Name of the preference file in which goHome stores the isFirstIn flag.
	 */
	private static final String SHAREDPREFERENCES_NAME = "first_pref";

	private static final int[] GUIDE_IMAGES = { R.drawable.guide_1,
			R.drawable.guide_2, R.drawable.guide_3 };

	private ViewPager vp_guide;
	private Button btn_guide_enter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		MyApplication.getInstance().addActivity(this);
		vp_guide = (ViewPager) findViewById(R.id.vp_guide);
		btn_guide_enter = (Button) findViewById(R.id.btn_guide_enter);
		btn_guide_enter.setOnClickListener(this);
		// Hidden at start because the pager opens on page 0 and onPageSelected is not called for
		// that initial page.
		btn_guide_enter.setVisibility(View.GONE);

		vp_guide.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return GUIDE_IMAGES.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page's key object is its ImageView itself, so the pager's lookup is a plain
				// identity check.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView iv = new ImageView(GuideActivity.this);
				// FIT_XY stretches each guide image to fill the page whatever its aspect ratio.
				iv.setScaleType(ImageView.ScaleType.FIT_XY);
				iv.setImageResource(GUIDE_IMAGES[position]);
				container.addView(iv);
				return iv;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Removes pages the pager drops, so views that are off screen are not kept in the
				// container.
				container.removeView((View) object);
			}
		});
		// 只有最后一页显示进入按钮
		vp_guide.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// With three images the last index is 2; every other position hides the button
				// again.
				btn_guide_enter.setVisibility(position == GUIDE_IMAGES.length - 1 ? View.VISIBLE : View.GONE);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_guide_enter:
			goHome();
			break;
		}
	}

	private void goHome() {
		SharedPreferences preferences = getSharedPreferences(
				SHAREDPREFERENCES_NAME, MODE_PRIVATE);
		// commit writes synchronously, so the flag is already saved before the main screen starts.
		preferences.edit().putBoolean("isFirstIn", false).commit();
		Intent intent = new Intent(this, LeftHandActivity.class);
		startActivity(intent);
		// Finishes this activity, so going back from the main screen does not return to the guide.
		MyApplication.getInstance().delActivity(GuideActivity.this);
	}
}
