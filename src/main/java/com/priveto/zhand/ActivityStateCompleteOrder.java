/*
 * Shows a completed order and lets the user rate it with a star bar, then sends the rating over
 * HTTP. onCreate runs init, initData and registerListener in order, and initData fills the title,
 * addresses and price from Intent extras. onRatingChanged keeps the latest star count in grade,
 * and the submit button passes grade to submitComment. submitComment posts orderId, commentFlag
 * and starScore, with the stored sig and uid as headers. The callback opens MyPersonTaskActivity
 * when the server reports success and otherwise shows a toast.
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
import android.widget.RatingBar;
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

import org.json.JSONObject;

/**订单完成状态
 */
public class ActivityStateCompleteOrder extends BaseActivity implements View.OnClickListener,RatingBar.OnRatingBarChangeListener {
	//返回按钮和倒数第二个进度条
	private LinearLayout r_return;
	private ImageView iv_schedule;
	//四个小圈圈的文本  用来改变文字颜色
	private TextView secondtext,thirdtext,fourthtext;
	//派单状态  起点  终点   价格 
	private TextView tv_stateordertitle,tv_startaddress,tv_endAddress,tv_orderprice;
	private Button affirm_issue;
	//星星   几颗星
	private RatingBar rb_evaluate;
	/**
	 * Holds the last whole-star rating from the bar. It stays 0 if the user never moves the bar,
	 * and 0 is then the score that gets submitted.
	 */
	private int grade;
	/**
	 * sig and uid are loaded again from preferences on each submit, and uid falls back to 0 when
	 * none is stored.
	 */
	private  String sig;
	private int uid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_statecompleteorder);
		MyApplication.getInstance().addActivity(this);
		init();
		initData();
		registerListener();
	}

	public void init(){
		//返回按钮和倒数第二个进度条
		iv_schedule = (ImageView) findViewById(R.id.iv_schedule);
		secondtext = (TextView) findViewById(R.id.secondtext);
		thirdtext = (TextView) findViewById(R.id.thirdtext);
		fourthtext = (TextView) findViewById(R.id.fourthtext);
		r_return = (LinearLayout) findViewById(R.id.r_return);
		
		tv_stateordertitle = (TextView) findViewById(R.id.tv_stateordertitle);
		tv_startaddress = (TextView) findViewById(R.id.tv_startaddress);
		tv_endAddress = (TextView) findViewById(R.id.tv_endaddress);//终点
		tv_orderprice = (TextView) findViewById(R.id.tv_orderprice);
		
		affirm_issue = (Button) findViewById(R.id.affirm_issue);
		rb_evaluate = (RatingBar) findViewById(R.id.rb_evaluate);
		
	}
	public void registerListener(){
		r_return.setOnClickListener(this);
		affirm_issue.setOnClickListener(this);
		rb_evaluate.setOnRatingBarChangeListener(this);
	}
	public void initData(){
		iv_schedule.setBackgroundResource(R.drawable.jindu4);
		secondtext.setTextColor(Color.rgb(38, 155, 216));
		thirdtext.setTextColor(Color.rgb(38, 155, 216));
		fourthtext.setTextColor(Color.rgb(38, 155, 216));
		tv_stateordertitle.setText(getIntent().getStringExtra("orderTitle"));
		tv_startaddress.setText(getIntent().getStringExtra("startAddress"));
		tv_endAddress.setText(getIntent().getStringExtra("endAddress"));
		tv_orderprice.setText(getIntent().getStringExtra("price"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.r_return:
			finish();
			break;

		// Submits whatever grade holds at the moment of the tap. onClick has no default case, so
		// other views do nothing.
		case R.id.affirm_issue: 
			// 提交评分
			submitComment(grade);
			break;
			
		}
		
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating,	boolean fromUser) {
		// rating是多少就是星星是多少
		grade = (int) rating;
	}
	
	/**
	 * 提交评分
	 */
	 public void submitComment(int showScore) {
		 sig = SharedPreferencesUtils.getString(this, "sig", "");
	     uid = SharedPreferencesUtils.getInteger(this, "uid", 0);
	        RequestParams params = new RequestParams();
	     	params.addHeader("cookie_sig", sig);
			params.addHeader("cookie_uid", String.valueOf(uid));
	        // The order id comes from the Intent extra orderId, and the uid header is sent as its
	        // decimal string.
	        params.addBodyParameter("orderId", getIntent().getStringExtra("orderId"));
	        // commentFlag is always sent as 1. Only the score depends on the user.
	        params.addBodyParameter("commentFlag", String.valueOf(1));
	        params.addBodyParameter("starScore", String.valueOf(showScore));// 用户评分
	        HttpUtils_2 utils = new HttpUtils_2();
	        // The cache expiry for this request is 5000 ms and the socket read timeout is 10000
	        // ms.
	        utils.configCurrentHttpCacheExpiry(5000);
	        utils.configSoTimeout(10000);
	        // send returns at once, and one of the two callbacks below runs when the request
	        // finishes.
	        utils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.SUBMIT_COMMENT, params, new RequestCallBack<String>() {
	            @Override
	            public void onFailure(HttpException error, String arg1) {
	            	// The cause is matched by its string form. A cause that matches neither name,
	            	// or a failure without a cause, shows the generic network message.
	            	if (error.getCause() != null) {
	            		Throwable throwable = error.getCause();
	            		// ConnectException is tested first. The name ConnectTimeoutException does
	            		// not contain that substring, so a timeout reaches the second branch.
	            		if (throwable.toString().contains("ConnectException")) {
	            			IMUtils.showToast(SharedApplication.mContext, "断网了!");
						} else if (throwable.toString().contains("ConnectTimeoutException")) {
							IMUtils.showToast(SharedApplication.mContext, "超时了!");
						} else {
							IMUtils.showToast(SharedApplication.mContext, "连接失败，请检查网络");
						}
	            	} else {
	            		IMUtils.showToast(SharedApplication.mContext, "连接失败，请检查网络");
	            	}
	            }

	            @Override
	            public void onSuccess(ResponseInfo<String> result) {
	                String resultStr = result.result;
	                Log.i("resultStr", resultStr);
	                try {
						// Any parse error, or a missing "success" or "msg" key, is caught, printed
						// and reported to the user with a toast.
						JSONObject resultObj = Send2ImServerUtils.JsonStoken(resultStr);
						// On success this screen starts MyPersonTaskActivity but does not finish
						// itself, so it stays on the back stack.
						if (resultObj.getBoolean("success")) {
							Intent intent = new Intent(ActivityStateCompleteOrder.this, MyPersonTaskActivity.class);
							startActivity(intent);
						} else {
							IMUtils.showToast(getApplicationContext(), resultObj.getString("msg"));
						}
					} catch (Exception e) {
						e.printStackTrace();
						IMUtils.showToast(getApplicationContext(), "连接失败，请检查网络");
					}
	            }
	        });
	    }
}
