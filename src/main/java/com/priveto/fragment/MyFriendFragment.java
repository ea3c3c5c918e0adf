/*
 * Shows a two-page pager (news page, then contact page) under a header with two text tabs, an
 * indicator image and a function icon that opens a popup menu. onCreateView inflates the layout,
 * looks up the header views, builds the pager and only then registers click listeners, because
 * registering needs the views already found. Tab clicks and page swipes both move the indicator
 * drawable, so the header follows the page whichever way it changes. The popup has three entries;
 * each starts another activity and then closes the menu.
 */
package com.priveto.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.priveto.utils.LoggerManager;
import com.priveto.zhand.ActivityCreateNewGroup;
import com.priveto.zhand.NewsFriendsActivity;
import com.priveto.zhand.R;
import com.zbar.lib.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 主联系人Fragment
 */
@SuppressLint("ResourceAsColor")
public class MyFriendFragment extends Fragment implements OnClickListener,OnPageChangeListener{

	
	 private TextView tv_message;
	 private TextView tv_friend;
	 private ViewPager  viewPager;//页卡内容  
	 private ImageView iv_message;  
	 private ImageView iv_functionmsg;
	 /**
	  * Inflated root. initView, initViewPager and showPopupWindow all find their views through it,
	  * so it must be set before any of them runs.
	  */
	 public View view;
	 /**
	  * Reused by every popup entry, so it only holds the intent most recently started.
	  */
	 private Intent intent;
	 /**
	  * Pages in pager order: index 0 is the news page and index 1 is the contact page. The
	  * adapter, the tab clicks and onPageSelected all rely on this order.
	  */
	 private List<Fragment> fragmentList;
		
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_friend, container, false);
		initView();
		initViewPager();
		registerListener();
		LoggerManager.i("onCreateView");
		return view;
	}
	
	public void initView(){
		iv_message = (ImageView) view.findViewById(R.id.iv_message);
		iv_functionmsg = (ImageView) view.findViewById(R.id.iv_functionmsg);
		tv_message = (TextView) view.findViewById(R.id.tv_message);/*信息布局*/
		tv_friend = (TextView) view.findViewById(R.id.tv_friend);/*通讯录布局*/

	}
    public void registerListener(){
    	tv_message.setOnClickListener(this);
    	tv_friend.setOnClickListener(this);
    	iv_functionmsg.setOnClickListener(this);
    }
		

	public void initViewPager(){
		viewPager = (ViewPager) view.findViewById(R.id.viewPager);
		// A new list and new page instances are built each time the view is created.
		fragmentList = new ArrayList<Fragment>();
		fragmentList.add(new NewsFragment());
		fragmentList.add(new ContactFragment());
		// The child fragment manager is used because the pages live inside this fragment.
		viewPager.setAdapter(new MyFragmentAdapter(getChildFragmentManager()));
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_functionmsg:/*功能*/
			showPopupWindow();
			break;
		case R.id.tv_message:/*信息Frag布局*/
			viewPager.setCurrentItem(0);
			// The indicator is also set here, not only in onPageSelected, so a tap on the tab that
			// is already showing still sets the right drawable.
			iv_message.setBackgroundResource(R.drawable.message);
			break;
		case R.id.tv_friend:/*通讯录Frag布局*/
			viewPager.setCurrentItem(1);
			iv_message.setBackgroundResource(R.drawable.friend);

			break;
		default:
			break;
		}
	}
  //填充数据  

  class MyFragmentAdapter extends  FragmentStatePagerAdapter {
    public MyFragmentAdapter(FragmentManager fm) {
		super(fm);
	}
    
	@Override
	public Fragment getItem(int position) {
		return fragmentList.get(position);
	}

	@Override
	public int getCount() {
		return fragmentList.size();
	}
  } 
  
  
    /**
    * 弹出功能窗口，显示如下功能： 新建群,添加好友，扫一扫
    */
    public  void showPopupWindow() {

	   View contentview = ((LayoutInflater) getActivity().getSystemService(
			   Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.chat_popupwindow,null);
	   contentview.setFocusable(true); // 这个很重要
	   contentview.setFocusableInTouchMode(true);
	   // -2 is WRAP_CONTENT for both width and height, so the popup takes the size of its content.
	   final PopupWindow popupWindow = new PopupWindow(contentview, -2, -2);
	   popupWindow.setOutsideTouchable(true);
	   // A touch that reaches the content view itself closes the popup and is consumed.
	   popupWindow.getContentView().setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
		         popupWindow.dismiss();
		         return true;
			}
	    }); 
		   
	    LinearLayout ll_create_group = (LinearLayout) contentview.findViewById(R.id.ll_create_group);
	    LinearLayout ll_add_friend = (LinearLayout) contentview.findViewById(R.id.ll_add_friend);
	    LinearLayout ll_qr_code = (LinearLayout) contentview.findViewById(R.id.ll_qr_code);
		// All three entries are made visible every time, whatever the layout's default is.
		ll_create_group.setVisibility(View.VISIBLE);
		ll_add_friend.setVisibility(View.VISIBLE);
		ll_qr_code.setVisibility(View.VISIBLE);
		
		ll_create_group.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				intent = new Intent(getActivity(),ActivityCreateNewGroup.class);
				startActivity(intent);
				popupWindow.dismiss();
			}
		});  
		
		ll_add_friend.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				intent = new Intent(getActivity(),NewsFriendsActivity.class);
				// The extra "insert" is passed with the value "insert".
				intent.putExtra("insert", "insert");
				startActivity(intent);
				popupWindow.dismiss();
			}
		});
		
		ll_qr_code.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				intent = new Intent(getActivity(),CaptureActivity.class);
				startActivity(intent);
	    	    popupWindow.dismiss();

			}
		});
		// Anchored just below the function icon.
		popupWindow.showAsDropDown(view.findViewById(R.id.iv_functionmsg));
   }

	@Override
	public void onPageScrollStateChanged(int arg0) {
	
	}
	@Override
	public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) {
	
	}
    
	@Override
	public void onPageSelected(int pageid) {
		// Cases 0 and 1 follow the fragmentList order. Any other position leaves the indicator
		// unchanged.
		switch (pageid) {
		case 0:
			iv_message.setBackgroundResource(R.drawable.message);
			break;
		case 1:
			iv_message.setBackgroundResource(R.drawable.friend);
			break;
		default:
			break;
		}
		
	}	
	
	@Override
	public void onStart() {
		// These lifecycle callbacks only log before calling super.
		LoggerManager.i("onStart");
		super.onStart();
	}

	@Override
	public void onResume() {
		LoggerManager.i("onResume");
		super.onResume();
	}
	
	@Override
	public void onPause() {
   		LoggerManager.i("onPause");
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		LoggerManager.i("onDestroyView");
		super.onDestroyView();
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		LoggerManager.i("onHiddenChanged");
		super.onHiddenChanged(hidden);
	}
	
}
