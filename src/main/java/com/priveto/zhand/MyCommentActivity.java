/*
 * Hosts two comment fragments in a CustomViewPager and moves between them with one button. The
 * target user is the optional uid extra or, when that is absent, SharedApplication.uid. The
 * fragments read it back through getUid.
 */
package com.priveto.zhand;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priveto.base.BaseActivity;
import com.priveto.fragment.CommentGrabFragment;
import com.priveto.fragment.CommentReleaseFragment;
import com.priveto.utils.MyApplication;
import com.priveto.utils.SharedApplication;
import com.priveto.view.CustomViewPager;
import com.priveto.view.MyButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 评价：第0页发单评价，第1页抢单评价。可选 extra uid 查看他人的评价，否则是自己的
 */
public class MyCommentActivity extends BaseActivity implements View.OnClickListener {

	private TextView mTitle;
	private LinearLayout r_return;
	private CustomViewPager viewPager;
	private MyButton switchButton;
	private List<Fragment> fragmentList;
	/**
	 * Tracks which page the button last selected: false for page 0, true for page 1.
	 */
	private boolean pageFlag = false;
	private String uid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycomment);
		MyApplication.getInstance().addActivity(this);
		uid = getIntent().getStringExtra("uid");
		mTitle = (TextView) findViewById(R.id.title);
		r_return = (LinearLayout) findViewById(R.id.r_return);
		switchButton = (MyButton) findViewById(R.id.comment_button);
		viewPager = (CustomViewPager) findViewById(R.id.comment_viewPager);
		if (uid == null) {
			// When no uid extra is given, the stored own uid is turned into a string so both cases
			// share one type.
			uid = String.valueOf(SharedApplication.uid);
			mTitle.setText("我的评价");
		} else {
			mTitle.setText("TA的评价");
		}
		r_return.setOnClickListener(this);
		switchButton.setOnClickListener(this);

		fragmentList = new ArrayList<Fragment>();
		fragmentList.add(new CommentReleaseFragment());
		fragmentList.add(new CommentGrabFragment());
		// Both fragments are created once and kept in fragmentList; getItem hands back these same
		// instances by position.
		viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return fragmentList.get(position);
			}

			@Override
			public int getCount() {
				return fragmentList.size();
			}
		});
		// Starting on page 0 matches the initial false value of pageFlag, so the first press goes
		// to page 1.
		viewPager.setCurrentItem(0);
	}

	/**
	 * 评价所属用户的uid，两个评价Fragment用它做customerId
	 */
	public String getUid() {
		return uid;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.r_return:
			finish();
			break;
		case R.id.comment_button:
			// 每按一次在两页之间切换
			if (!pageFlag) {
				viewPager.setCurrentItem(1);
				pageFlag = true;
			} else {
				viewPager.setCurrentItem(0);
				pageFlag = false;
			}
			break;
		}
	}
}
