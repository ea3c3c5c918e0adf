/*
 * Lists stored system notifications from the BUDDY_SYSTEM_NOTIFY table in a pull-to-refresh list,
 * and lets the user open or delete them. onCreate loads the rows through SharedApplication's DAO
 * into sysnews_list and gives that list to MySysNewsAdapter. Item clicks read the same list to
 * open an order page in WebViewActivity. Long clicks open a small delete popup that removes the
 * row by its seq and reloads the list. Adapter positions are reduced by one before they index
 * sysnews_list.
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
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.priveto.adapter.MySysNewsAdapter;
import com.priveto.base.BaseActivity;
import com.priveto.bean.SysNewsBean;
import com.priveto.utils.GlobalValue;
import com.priveto.utils.LoggerManager;
import com.priveto.utils.MyApplication;
import com.priveto.utils.MyCommonUtils;
import com.priveto.utils.SharedApplication;

import java.util.ArrayList;
import java.util.List;

public class ActivitySysNotifyNews extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener,AdapterView.OnItemLongClickListener{
	
	private PullToRefreshListView ptrListView;
	private TextView title;
	private LinearLayout mReturn;
	private MySysNewsAdapter sysNewsAdapter;
	private List<SysNewsBean> sysnews_list;
	private Intent intent;
	/**
	 * The initial query, the delete and the reload all use this table, so all three act on the
	 * same stored rows.
	 */
	private String tableName = GlobalValue.BUDDY_SYSTEM_NOTIFY;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sys_news);
		MyApplication.getInstance().addActivity(this);
		init();
		registerListener();
		
		title.setText("系统消息");
		sysnews_list = new ArrayList<SysNewsBean>();

		sysnews_list = SharedApplication.getDao().querySysList(tableName);

		sysNewsAdapter = new MySysNewsAdapter(this, sysnews_list,2);
		ptrListView.getRefreshableView().setAdapter(sysNewsAdapter);

	}

	private void init() {
		ptrListView = (PullToRefreshListView) this.findViewById(R.id.sysNewsList);
		title = (TextView) this.findViewById(R.id.title);
		mReturn = (LinearLayout) this.findViewById(R.id.r_return);
	}
	
	private void registerListener(){
		mReturn.setOnClickListener(this);
		ptrListView.getRefreshableView().setOnItemClickListener(this);
		ptrListView.getRefreshableView().setOnItemLongClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// The position is reduced by one to index sysnews_list. Only rows with a non-null,
		// non-empty orderId open a page, and that orderId is passed as the url extra with
		// order_title as mTitle.
		if (sysnews_list.get(position-1).orderId != null && !sysnews_list.get(position-1).orderId.isEmpty()) {
			intent = new Intent(ActivitySysNotifyNews.this, WebViewActivity.class);
			LoggerManager.i("order:"+sysnews_list.get(position-1).orderId);
			intent.putExtra("url", String.valueOf(sysnews_list.get(position-1).orderId));
			intent.putExtra("mTitle", String.valueOf(sysnews_list.get(position-1).order_title));
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		// The return row hands this activity to MyApplication's delActivity instead of calling
		// finish directly.
		MyApplication.getInstance().delActivity(this);
	}

	
	@Override
    protected void onDestroy() {
        SharedApplication.getDao().delMsgNum(GlobalValue.BUDDY_NEWS_NUM, 1);
        super.onDestroy();
    }
	
	public void showPopupWindow(View v,int position){

	    // 一个自定义的布局，作为显示的内容
	    View contentView = ((LayoutInflater)this
	    .getSystemService(this.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.del_popupwindow, null);

	    contentView.setFocusable(true);
	    contentView.setFocusableInTouchMode(true);

	    final PopupWindow popupWindow = new PopupWindow(contentView, 
	    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

	    // Outside touches dismiss the popup. The touch listener below also dismisses it on any
	    // touch on its own content, and returns true to consume that event.
	    popupWindow.setOutsideTouchable(true);
	    
	    // 触摸弹窗任意位置时关闭弹窗
        popupWindow.getContentView().setOnTouchListener(new View.OnTouchListener() {
             
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                popupWindow.dismiss();
                
                return true;
            }
        });
        ImageView iv_del_item = (ImageView) contentView.findViewById(R.id.iv_del_item);
        iv_del_item.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                popupWindow.dismiss();

                // This uses the same one-row shift as onItemClick, so position 0 gives -1 and
                // deletes nothing.
                int xposition = position-1;
                if(xposition >= 0){
                	SysNewsBean sysNewsBean = sysnews_list.get(xposition);
                	SharedApplication.getDao().deleteSysMsg(tableName, sysNewsBean.seq);
                	// The list is reloaded from the table instead of having the item removed in
                	// memory. The field is reassigned so later clicks index the same list the
                	// adapter now shows.
                	sysnews_list = SharedApplication.getDao().querySysList(tableName);
        			sysNewsAdapter.upSysNewsList(sysnews_list);
                }
            }
        });
	    
	    
	    int popupWidth = MyCommonUtils.dip2px(ActivitySysNotifyNews.this, 150);// 弹窗宽度
	    int popupHeight = MyCommonUtils.dip2px(ActivitySysNotifyNews.this, 30);// 弹窗高度
	    // The popup is right-aligned with the row and placed just above it. With the row at screen
	    // (0, 600), 1080 px wide, and popupWidth 450, x is 0 + 1080 - 450 = 630 and y is 600 -
	    // popupHeight.
	    int[] location = new int[2];  
	    v.getLocationOnScreen(location); 
	    //设置显示的位置
	    popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, (location[0] + v.getWidth()) - popupWidth, location[1]-popupHeight);

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		showPopupWindow(view,position);
		// Returning true consumes the long press, so no item click follows it.
		return true;
	}
	
}
