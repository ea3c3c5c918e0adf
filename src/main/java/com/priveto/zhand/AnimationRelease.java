/*
 * Shows the activity_anirelease layout and passes itself to MyApplication's addActivity; it does
 * nothing else.
 */
package com.priveto.zhand;

import android.os.Bundle;

import com.priveto.base.BaseActivity;
import com.priveto.utils.MyApplication;

public class AnimationRelease extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_anirelease);
		MyApplication.getInstance().addActivity(this);
	}

	
}
