/*
 * Message list screen titled 任务消息. It shows system messages stored locally in the
 * GlobalValue.BUDDY_SYSTEM table, reached through SharedApplication.getDao(). The list is loaded
 * once in init, reloaded on pull-down, and reloaded again after a long-press delete. Each reload
 * hands the new list to the adapter through upSysNewsList and to a fresh MyTaskNewsListener.
 * onDestroy makes a delMsgNum call on the DAO.
 */
package com.priveto.zhand;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.priveto.adapter.MySysNewsAdapter;
import com.priveto.base.BaseActivity;
import com.priveto.bean.SysNewsBean;
import com.priveto.listener.MyTaskNewsListener;
import com.priveto.utils.GlobalValue;
import com.priveto.utils.MyApplication;
import com.priveto.utils.MyCommonUtils;
import com.priveto.utils.SharedApplication;

import java.util.ArrayList;
import java.util.List;

public class ActivitySysNews extends BaseActivity implements View.OnClickListener, AdapterView.OnItemLongClickListener{
	private LinearLayout mReturn;
	private TextView title;
	/**
	 * Every query and delete in this class goes to this one table.
	 */
	private String tableName = GlobalValue.BUDDY_SYSTEM;
    private PullToRefreshListView ptrListView;
	/**
	 * Replaced with a new list object on every reload and never modified in place.
	 */
	private List<SysNewsBean> sysnews_list;
	private MySysNewsAdapter sysNewsAdapter;
	private Intent intent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sys_news);
		MyApplication.getInstance().addActivity(this);
		
		// init must run first, because registerListener and the adapter both use the list and
		// views it sets up.
		init();
		registerListener();
		title.setText("任务消息");
		// The adapter is created after registerListener, so it starts with the same list object
		// the first MyTaskNewsListener received.
		sysNewsAdapter = new MySysNewsAdapter(this, sysnews_list, 1);
    	// set adapter
    	ptrListView.getRefreshableView().setAdapter(sysNewsAdapter);
	}
	
	private void init() {
		ptrListView = (PullToRefreshListView)findViewById(R.id.sysNewsList);
		title = (TextView) findViewById(R.id.title);
		mReturn = (LinearLayout) findViewById(R.id.r_return);
    	sysnews_list = new ArrayList<SysNewsBean>();
    	// A null result from the DAO leaves the empty list in place, so the adapter does not start
    	// with null.
    	List<SysNewsBean> tSysNewsBeans = SharedApplication.getDao().querySysList(tableName);
        if (tSysNewsBeans != null) {
            sysnews_list = tSysNewsBeans;
        }
	}
	
	private void registerListener() {
		//设置返回事件监听
        mReturn.setOnClickListener(this);
        // Long clicks are set on the inner ListView directly, while item clicks are set on the
        // pull-to-refresh wrapper.
        ptrListView.getRefreshableView().setOnItemLongClickListener(this);;
        // The listener receives the list object current at this moment; refreshes and deletes
        // hand it the new list.
        ptrListView.setOnItemClickListener(new MyTaskNewsListener(ActivitySysNews.this, sysnews_list));
        // 设置下拉刷新事件监听
    	ptrListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        ptrListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // 下拉刷新调用的方法，重新从数据库中查出所有信息。
                sysnews_list = new ArrayList<SysNewsBean>();
                // Only a non-null result is pushed to the adapter and to a new click listener; on
                // null, both keep the list they already had.
                List<SysNewsBean> cSysNewsBeans = SharedApplication.getDao().querySysList(tableName);
                if (cSysNewsBeans != null) {
                	sysnews_list = cSysNewsBeans;
                	sysNewsAdapter.upSysNewsList(sysnews_list);
                	ptrListView.setOnItemClickListener(new MyTaskNewsListener(ActivitySysNews.this, sysnews_list));
                }
                // 提示停止刷新
                ptrListView.postDelayed(new Runnable() {
                    // Runs 500 ms later on the UI thread; the data was already swapped
                    // synchronously above, so this only ends the refresh state.
                    @Override
                    public void run() {
                        // 在ui上刷新数据
                        ptrListView.onRefreshComplete();
                    }
                }, 500);

            }
        });
	}
	
	/**
     * Activity销毁时调用方法
     */
    @Override
    protected void onDestroy() {
        // The DAO call is made before super.onDestroy on every destruction, including recreation
        // after a configuration change.
        SharedApplication.getDao().delMsgNum(GlobalValue.BUDDY_NEWS_NUM, 2);
        super.onDestroy();
    }
    
	@Override
	public void onClick(View v) {
		// Only mReturn registers this listener, so any click here comes from the return button; it
		// calls delActivity on the application rather than finish.
		MyApplication.getInstance().delActivity(this);
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
	   showPopupWindow(view, position);
        // Returning true consumes the long press, so the item click listener does not also fire
        // for it.
        return true;
	}
	
	// 出现长按的popupwindow
    public void showPopupWindow(View view, final int position) {
        // 一个自定义的布局，作为显示的内容
        View contentview = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.del_popupwindow,
                null);
        contentview.setFocusable(true);
        contentview.setFocusableInTouchMode(true);
        // 设置PopupWindow的View
        final PopupWindow popupWindow = new PopupWindow(contentview, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // 设置当PopupWindow显示的时候，触摸屏幕外要不要关闭,默认是false
        popupWindow.setOutsideTouchable(true);
        // Touches on the popup body that the delete icon does not take dismiss the popup and are
        // consumed.
        popupWindow.getContentView().setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                popupWindow.dismiss();
                return true;
            }
        });
        ImageView iv_del_item = (ImageView) contentview.findViewById(R.id.iv_del_item);
        iv_del_item.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ///////////////////////////////////////////////////
                // 删除事件
                ///////////////////////////////////////////////////
                popupWindow.dismiss();
                // 列表位置减去头部一项
                int index = position - 1;
                // position counts the pull-to-refresh header as row 0, so a long press on the
                // first message gives position 1 and index 0, while a press on the header gives -1
                // and deletes nothing.
                if (index >= 0) {
                    SysNewsBean bean = sysnews_list.get(index);
                    // The message is deleted by its seq, not by position, and then the whole table
                    // is reloaded so the list matches storage.
                    SharedApplication.getDao().deleteSysMsg(tableName, bean.seq);
                    // 重新从数据库中查出所有信息并刷新列表
                    sysnews_list = SharedApplication.getDao().querySysList(tableName);
                    sysNewsAdapter.upSysNewsList(sysnews_list);
                    ptrListView.setOnItemClickListener(new MyTaskNewsListener(ActivitySysNews.this, sysnews_list));
                }
            }
        });

        // Example: if dip2px returns 450 and 90, a row at screen point (0, 600) that is 1080 wide
        // puts the popup at (630, 510), above the row and 450 px left of its right edge.
        int xoff = MyCommonUtils.dip2px(ActivitySysNews.this, 150);
        int yoff = MyCommonUtils.dip2px(ActivitySysNews.this, 30);
        // 在控件上方显示
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0] + view.getWidth() - xoff,
                location[1] - yoff);
    }
}
