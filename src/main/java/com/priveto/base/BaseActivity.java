/*
 * Shared activity base. On creation it hides the title bar, records the screen size in pixels,
 * gets the input method manager and registers itself with MyApplication. It unregisters on back
 * press and on destroy. Each resume reports to Baidu StatService, sends a stop request to
 * ServiceNotifition when MyCommonUtils says the app is not in the background, and forces portrait.
 * Each pause reports to StatService as well.
 */
package com.priveto.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.baidu.mobstat.StatService;
import com.priveto.listener.MyTaskRecordListener;
import com.priveto.service.ServiceNotifition;
import com.priveto.utils.MyApplication;
import com.priveto.utils.MyCommonUtils;

/*****************************************
 * 功能说明 ： 共用Activity 
 *****************************************/
public class BaseActivity extends FragmentActivity {
     protected    InputMethodManager   manager;
     /**
      * Screen width and height in pixels, read once in onCreate through getDisplay_2.
      */
     protected int   width;
     protected int height;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before any setContentView, so subclasses have to call super.onCreate
		// before setting their layout.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDisplay_2();
		manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		MyApplication.getInstance().addActivity(this);
	}
	
	private void getDisplay_2() {
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		height = dm.heightPixels;
	}
	
	/**********************************
     * 功能说明：在当点击系统返回键时，系统activity栈中删除
     **********************************/

	@Override
	public void onBackPressed() {
		MyApplication.getInstance().delActivity(this);
		super.onBackPressed();
	}
	
	/**********************************
     * 功能说明：在当点击Activity销毁时，系统程序activity栈中删除
     **********************************/

	@Override
	protected void onDestroy() {
		MyApplication.getInstance().delActivity(this);
		super.onDestroy();
	}
	
	/***************************************
    * 功能说明 ：隐藏输入法
    **************************************/
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only touches that no view has handled reach this method. On ACTION_DOWN the keyboard is
		// hidden if a focused view with a window token exists.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (getCurrentFocus() != null
					&& getCurrentFocus().getWindowToken() != null) {
				manager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
			break;
		}
		return super.onTouchEvent(event);
	
	}
	
	@Override
	protected void onResume() {
		StatService.onResume(this);

		if(!MyCommonUtils.isBackground(this)){

			/*
			 * 启动通知服务
			 */
		 Intent mIntent = new Intent(this, ServiceNotifition.class);
		 mIntent.putExtra("type",ServiceNotifition.SERVICE_STOP);
		 startService(mIntent);
		}

		if(this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		StatService.onPause(this);

		// Only the constructor of MyTaskRecordListener runs here, and the new instance is not
		// stored.
		new MyTaskRecordListener();
		super.onPause();
	}
}
