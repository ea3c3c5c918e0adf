/*
 * Lets the user pick one of their coupons for an order and returns the choice to the calling
 * screen as an activity result. onCreate reads the stored sig and uid, finds the views, wires the
 * listeners and then immediately posts the user id, the "categoryId" extra and the "shortmoney"
 * extra to the coupon-selection endpoint. The parsed reply is kept in listData, which both the
 * adapter and onItemClick read. Tapping a row packs that coupon's fields into a result Intent,
 * sets RESULT_OK and closes the screen. The back button and the rl_ensurecoupon area only close
 * it.
 */
package com.priveto.zhand;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.priveto.adapter.MyCouponAdapter;
import com.priveto.base.BaseActivity;
import com.priveto.bean.MyCouponMsg;
import com.priveto.neturl.JavaHttpUrl;
import com.priveto.parse.MyPayCouponParse;
import com.priveto.utils.IMUtils;
import com.priveto.utils.MyApplication;
import com.priveto.utils.SharedApplication;
import com.priveto.utils.SharedPreferencesUtils;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
* @ClassName: ActivityDiscountCoupon
* @Description: 优惠券
*/
public class ActivityDiscountCoupon extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
	private LinearLayout rl_back;  //返回按钮
	private int pageNo = 1;  
	
	private TextView tv_title;  //标题
	private PullToRefreshListView lv_tasklist;  //集合
	private RelativeLayout rl_ensurecoupon; //返回按钮
	private TextView tv_coupontips; //优惠券标签
	private TextView tv_name; //优惠券标签
	private TextView tv_endtime; //结束时间
	private ImageView iv_quantypeicon; //优惠券类型图标
	
	
	/**
	 * Rows from any response that arrives after the adapter exists are appended here; the adapter
	 * itself is built on listData.
	 */
	private List<MyCouponMsg> add_data_list;
	/**
	 * Most recent parsed reply; onItemClick indexes into it, so rows can only be tapped once a
	 * reply has filled it.
	 */
	private List<MyCouponMsg> listData;
	private MyCouponAdapter adapter;
	/**
	 * Rebuilt on every row tap and handed back through setResult.
	 */
	private Intent intent;
	
	/**
	 * Read from SharedPreferences in onCreate, defaulting to 0 when nothing is stored; sent both
	 * as the cookie_uid header and as customerId.
	 */
	private int uid;
	/**
	 * Stored session value, defaulting to an empty string, sent as the cookie_sig header.
	 */
	private String sig;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_discountcoupon);
		add_data_list = new ArrayList<MyCouponMsg>();
		MyApplication.getInstance().addActivity(this);
		
		// These reads must come before selectCouponForUse, which puts both values into the
		// request.
		sig = SharedPreferencesUtils.getString(this, "sig", "");
		uid = SharedPreferencesUtils.getInteger(this, "uid", 0);
		
		init();
		setData();
        registerListener();
		// The request runs on every onCreate, so a recreated activity fetches the list again.
		selectCouponForUse();
	}

	private void init() {
		rl_back = (LinearLayout)findViewById(R.id.r_return);
		tv_title = (TextView)findViewById(R.id.title);
		lv_tasklist = (PullToRefreshListView)findViewById(R.id.lv_tasklist);
		rl_ensurecoupon = (RelativeLayout)findViewById(R.id.rl_ensurecoupon);
		tv_coupontips = (TextView)findViewById(R.id.tv_coupontips);
		tv_name = (TextView)findViewById(R.id.tv_name);
		iv_quantypeicon = (ImageView)findViewById(R.id.iv_quantypeicon);
		tv_endtime = (TextView)findViewById(R.id.tv_endtime);
	}
	

	private void setData() {
		tv_title.setText("左手券");  //标题
	}


	private void registerListener() {
		rl_back.setOnClickListener(this);
		lv_tasklist.getRefreshableView().setOnItemClickListener(this);
        rl_ensurecoupon.setOnClickListener(this);
        
        // Pulling is enabled at both ends, but this class registers no refresh listener, so a pull
        // does not start a new request here.
        lv_tasklist.setMode(PullToRefreshBase.Mode.BOTH);// 设置刷新模式
        lv_tasklist.setShowIndicator(false);// 不显示指示箭头
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.r_return:
			finish();
			break;
	      // Closes without calling setResult, so the caller receives the default canceled result.
	      case R.id.rl_ensurecoupon:  //返回按钮
	    	  finish();
	      break;
		default:
			break;
		}
	}
	//选择优惠券
    private void selectCouponForUse() {
		RequestParams params = new RequestParams();
		params.addHeader("cookie_sig",sig);  
		params.addHeader("cookie_uid",String.valueOf(uid));
		params.addBodyParameter("customerId", String.valueOf(uid));//用户id
		// getStringExtra returns null when the caller did not supply the extra; the same holds for
		// "shortmoney" below.
		params.addBodyParameter("categoryId",getIntent().getStringExtra("categoryId"));//任务分类id
		params.addBodyParameter("amount",getIntent().getStringExtra("shortmoney"));//使用该优惠券的订单金额（即订单总金额）
		HttpUtils_2 utils = new HttpUtils_2();
		// Cache expiry of 5000 ms and socket timeout of 10000 ms.
		utils.configCurrentHttpCacheExpiry(5000);
 		utils.configSoTimeout(10000);
 		utils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.SELECT_COUPON_FOR_USE,params,new RequestCallBack<String>() {
 			@Override
 			public void onFailure(HttpException error, String arg1) {
 				// The cause is matched by its text; any cause other than these two shows a general message.
 				if(error.getCause() != null){
 		    		 Throwable cause = error.getCause();
 		    		 if(cause.toString().contains("ConnectException")){
 		    			IMUtils.showToast(SharedApplication.mContext, "断网了!"); 
 		    		 }else if(cause.toString().contains("ConnectTimeoutException")){
 		    			IMUtils.showToast(SharedApplication.mContext, "超时了!");
 		    		 }else{
 		    			IMUtils.showToast(SharedApplication.mContext, "连接失败，请检查网络");
 		    		 } 
 				}else{
					IMUtils.showToast(SharedApplication.mContext, "连接失败，请检查网络");
 				}
 			}

 			@Override
 			public void onSuccess(ResponseInfo<String> result) {
 				System.out.println("看看我的优惠券:"+result.result);
 				// A null or empty body is ignored: no toast, and the list stays as it was.
 				if (!TextUtils.isEmpty(result.result)) {
 					//数据解析
 					listData = MyPayCouponParse.getData(result.result);
 					// An empty result still reaches the adapter below, so the list is shown empty
 					// along with the toast.
 					if (listData.isEmpty()) {
 						IMUtils.showToast(ActivityDiscountCoupon.this, "您还没有优惠券");
 					}
 					// The first reply builds the adapter on listData; later replies go into
 					// add_data_list and only trigger notifyDataSetChanged.
 					if (null == adapter) {
						adapter = new MyCouponAdapter(ActivityDiscountCoupon.this,listData);
						lv_tasklist.setAdapter(adapter); 
					}else{
						add_data_list.addAll(listData);
						adapter.notifyDataSetChanged();
					}
 				}
 			}
		});
 	}
    //当item被点击的时候
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The tapped position is shifted down by one before indexing listData; for example, a tap
		// at position 3 reads the coupon at index 2.
		final int index = position -1;
		Bundle bundle = new Bundle();
		// couponType goes into every result bundle so the caller can tell which of the other keys
		// to read.
		bundle.putInt("couponType", listData.get(index).couponType);
		switch (listData.get(index).couponType) {
		// Types 1 and 2 return discountratio, turned into a string by concatenation, while types 3
		// and 4 return couponAmount instead.
		case 1:
			intent = new Intent(ActivityDiscountCoupon.this,ActivityReleaseWaitPay.class);
			bundle.putString("discountratio",listData.get(index).discountratio+"");
			bundle.putString("couponCodeId", listData.get(index).couponCodeId);
			bundle.putString("couponCode", listData.get(index).couponCode);
			intent.putExtras(bundle);
			// The Intent is only returned as a result and never started, so its target class does
			// not cause any navigation.
			setResult(RESULT_OK, intent);
			finish();
			break;
		case 2:
			intent = new Intent(ActivityDiscountCoupon.this,ActivityReleaseWaitPay.class);
			bundle.putString("discountratio",listData.get(index).discountratio+"");
			bundle.putString("couponCodeId", listData.get(index).couponCodeId);
			bundle.putString("couponCode", listData.get(index).couponCode);
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
			finish();
		break;
		case 3:
			intent = new Intent(ActivityDiscountCoupon.this,ActivityReleaseWaitPay.class);
			bundle.putString("couponAmount",listData.get(index).couponAmount+"");
			bundle.putString("couponCodeId", listData.get(index).couponCodeId);
			bundle.putString("couponCode", listData.get(index).couponCode);
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
			finish();
		break;
		case 4:
			intent = new Intent(ActivityDiscountCoupon.this,ActivityReleaseWaitPay.class);
			bundle.putString("couponAmount",listData.get(index).couponAmount+"");
			bundle.putString("couponCodeId", listData.get(index).couponCodeId);
			bundle.putString("couponCode", listData.get(index).couponCode);
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
			finish();
		break;
		// Any other couponType returns no data, and the caller gets the default canceled result.
		default:
			break;
		}
		// Runs after every branch, so any tap closes the screen, whether or not a result was set.
		finish();
	}
}
