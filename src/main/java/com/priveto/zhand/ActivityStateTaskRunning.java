/*
 * Detail screen for a task in progress: it shows the order title, addresses and price from intent
 * extras, marks progress at step three, and offers a confirm-completion action and a refund
 * action. Confirm posts the orderId with the stored sig and uid headers and, when the JSON reply
 * has success true, opens LeftHandActivity. The refund button forwards orderId, price and
 * orderTitle, the three extras that ActivityStateRefund reads. init must bind the views before
 * initData and registerListener touch them.
 */
package com.priveto.zhand;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priveto.base.BaseActivity;
import com.priveto.neturl.JavaHttpUrl;
import com.priveto.utils.IMUtils;
import com.priveto.utils.MyApplication;
import com.priveto.utils.Send2ImServerUtils;
import com.priveto.utils.SharedApplication;
import com.priveto.utils.SharedPreferencesUtils;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 赚钱详细信息Activity
 * 界面操作功能
 */
public class ActivityStateTaskRunning extends BaseActivity implements View.OnClickListener {
	private LinearLayout r_return;
	private ImageView iv_schedule;
	private TextView secondtext,
			thirdtext;
	private TextView tv_stateordertitle;	//订单标题
	private TextView tv_startaddress;	//订单开始地址
	private TextView tv_endaddress;		//订单结束地址
	private TextView tv_orderprice;		//订单价格
	private Button affirm_issue;
	private Button btn_drawback;
	/**
	 * sig and uid are loaded from shared preferences at each confirm click rather than at
	 * creation, so the latest stored login is used; the defaults are an empty string and 0.
	 */
	private String sig;
	private int uid;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_statetaskrunning);
		// register the activity with the application
		MyApplication.getInstance().addActivity(this);
		// finds
		init();
		// initializes the data
		initData();
		// sets listener to listen
		registerListener();
	}

	public void init() {// 找到左边返回按钮和进度图标按钮和申请发表按钮
		iv_schedule = (ImageView) findViewById(R.id.iv_schedule);
		// 找到进度图标secondtext和thirdtext
		secondtext = (TextView) findViewById(R.id.secondtext);
		thirdtext = (TextView) findViewById(R.id.thirdtext);
		// 找到左边返回按钮
		r_return = (LinearLayout) findViewById(R.id.r_return);
		tv_stateordertitle = (TextView) findViewById(R.id.tv_stateordertitle);
		tv_startaddress = (TextView) findViewById(R.id.tv_startaddress);
		tv_endaddress = (TextView) findViewById(R.id.tv_endaddress);
		tv_orderprice = (TextView) findViewById(R.id.tv_orderprice);
		affirm_issue = (Button) findViewById(R.id.affirm_issue);
		btn_drawback = (Button) findViewById(R.id.btn_drawback);
	}

	/**
	 * 注册点击事件监听
	 * */
	public void registerListener() {
		r_return.setOnClickListener(this);
		affirm_issue.setOnClickListener(this);
		btn_drawback.setOnClickListener(this);
	}

	/**
	 * 数据初始化加载
	 * */
	public void initData() {
		// 设置进度图标改变为3个圆点形式
		iv_schedule.setBackgroundResource(R.drawable.jindu3);
		// 中间圆点的字变成蓝色
		secondtext.setTextColor(Color.rgb(38, 155, 216));
		// 第三个圆点的字变成蓝色
		thirdtext.setTextColor(Color.rgb(38, 155, 216));
		// 更新订单标题
		tv_stateordertitle.setText(getIntent().getStringExtra("orderTitle"));
		// 更新开始地址
		tv_startaddress.setText(getIntent().getStringExtra("startAddress"));
		// 更新结束地址
		tv_endaddress.setText(getIntent().getStringExtra("endAddress"));
		// 更新订单金额
		tv_orderprice.setText(getIntent().getStringExtra("price"));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回按钮退出该界面
		case R.id.r_return:
			finish();
			break;
		// 点击确认完成，发送请求，成功后跳转到主界面
		case R.id.affirm_issue:
			// The request is sent right away, with no confirmation step or input check before it.
			manualCompleteTaskOrder();
			break;
		// 点击申请退款按钮跳转到申请退款界面
		case R.id.btn_drawback:
			// The refund screen parses and compares against this price text, so a refund can only
			// be submitted there if the price extra parses as a number.
			Intent intent = new Intent(this, ActivityStateRefund.class);
			intent.putExtra("orderId", getIntent().getStringExtra("orderId"));
			intent.putExtra("price", getIntent().getStringExtra("price"));
			intent.putExtra("orderTitle", getIntent().getStringExtra("orderTitle"));
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * 手动完成订单请求并返回相应结果
	 * */
	public void manualCompleteTaskOrder(){
		sig = SharedPreferencesUtils.getString(ActivityStateTaskRunning.this, "sig", "");
		uid = SharedPreferencesUtils.getInteger(ActivityStateTaskRunning.this, "uid", 0);
	    Log.i("getTaskData", "getTaskData");
        // Only orderId goes in the body; the user identity travels in the cookie_sig and
        // cookie_uid headers.
        RequestParams params = new RequestParams();
        params.addHeader("cookie_sig", sig);
		params.addHeader("cookie_uid", String.valueOf(uid));
        params.addBodyParameter("orderId",  getIntent().getStringExtra("orderId"));
        // A fresh client is made for each click, with a 5000 cache expiry and a 10000 socket
        // timeout.
        HttpUtils_2 utils = new HttpUtils_2();
        utils.configCurrentHttpCacheExpiry(5000);
        utils.configSoTimeout(10000);
        utils.send(HttpRequest.HttpMethod.POST,
        		JavaHttpUrl.MANUAL_COMPLETE_TASKORDER,
                params, new RequestCallBack<String>() {

                    // A cause that is neither a ConnectException nor a ConnectTimeoutException by
                    // name produces the generic connection failure toast.
                    @Override
                    public void onFailure(HttpException error, String arg1) {
                        if (error.getCause() != null) {
                            // The cause is classified by its text: a connect failure and a connect
                            // timeout get their own toasts, and any other cause gets the generic
                            // one.
                            Throwable t = error.getCause();
                            if (t.toString().contains("ConnectException")) {
                                IMUtils.showToast(SharedApplication.mContext, "断网了!");
                            } else if (t.toString().contains("ConnectTimeoutException")) {
                                IMUtils.showToast(SharedApplication.mContext, "超时了!");
                            } else {
                                IMUtils.showToast(SharedApplication.mContext, "连接失败，请检查网络");
                            }
                        } else {
                            IMUtils.showToast(SharedApplication.mContext, "连接失败，请检查网络");
                        }

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                    	// Logs the raw server reply before it is parsed.
                    	Log.i("onSuccess--452b", arg0.result);
                        String result = arg0.result;
                        boolean suc;
                        try {
                            // Throws for a reply that is not JSON or has no success key; the catch
                            // then only prints the stack trace and shows nothing to the user.
                            suc = Send2ImServerUtils.JsonStoken(result).getBoolean("success");
                                // When success is false, no message is shown and the screen stays
                                // as it is.
                                if (suc) {
									// LeftHandActivity is started on top of this screen, which is
									// not finished here.
									Intent intent = new Intent(ActivityStateTaskRunning.this, LeftHandActivity.class);
									startActivity(intent);
                                }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
