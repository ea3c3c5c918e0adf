/*
 * Refund request screen: it shows the order title and price passed in through the intent, collects
 * an amount and a reason, checks them, and posts them with the stored login headers. onCreate
 * calls setContentView, then init to bind the views, initData to fill them and read sig and uid,
 * then registerListener. Each later step needs the views that the step before it bound. The submit
 * button validates in onClick and only then calls submitDispute, whose callback reports the
 * outcome by toast and, on success, opens MyPersonTaskActivity. orderId and price are read from
 * the intent again at each use rather than cached.
 */
package com.priveto.zhand;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priveto.base.BaseActivity;
import com.priveto.fragment.MySetFragment;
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

import java.math.BigDecimal;

/**
 * 申请退款处理类
 * 界面操作功能
 */
public class ActivityStateRefund extends BaseActivity implements View.OnClickListener{
	private LinearLayout r_return;
	private ImageView iv_schedule;
	private TextView secondtext, thirdtext, fourthtext;
	private TextView tv_applycustomer;
	private Button affirm_issue;
	private EditText et_refundmoney;	//退款金额
	private EditText et_refundcontent;	//退款理由
	private TextView tv_refundprice;	//原价格
	private TextView tv_stateordertitle;	//订单名称
	private MySetFragment mfa;
	/**
	 * Read once in initData from shared preferences, with 0 as the default when nothing is stored,
	 * and sent as the cookie_uid header.
	 */
	private int uid;	//用户uid
	/**
	 * Empty string when absent from shared preferences; sent unchanged as the cookie_sig header.
	 */
	private String sig;		//登录后生成的安全标记
	/**
	 * Both BigDecimal fields are only assigned in onClick, just before the comparison;
	 * submitDispute parses the text again instead of reading refundmoney.
	 */
	private BigDecimal refundmoney;		//申请退款金额
	private BigDecimal totalmoney;		//订单总金额
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects a window feature request once
		// content has been set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_refund);
		//register the activity with the application
		MyApplication.getInstance().addActivity(this);
		//finds
		init();
		//initializes the data
		initData();
		//sets listener to listen
		registerListener();
	}
	
	/**
	 * Binds every view field; initData, registerListener and onClick all assume these lookups
	 * found their views in activity_refund.
	 */
	private void init() {
		//找到左边返回按钮和进度图标按钮和申请发表按钮
		r_return = (LinearLayout)findViewById(R.id.r_return);
		iv_schedule = (ImageView)findViewById(R.id.iv_schedule);
		//找到第二个圆点的字
		secondtext = (TextView)findViewById(R.id.secondtext);
		//找到第三个圆点的字
		thirdtext = (TextView)findViewById(R.id.thirdtext);
		//找到第四个圆点的字
		fourthtext = (TextView)findViewById(R.id.fourthtext);
		//找到顾客申请退款链接
		tv_applycustomer = (TextView)findViewById(R.id.tv_applycustomer);
		//找到申请退款信息按钮
		affirm_issue = (Button)findViewById(R.id.affirm_issue);
		//找到申请退款金额edittext
		et_refundmoney = (EditText) findViewById(R.id.et_refundmoney);
		//找到申请退款理由edittext
		et_refundcontent = (EditText) findViewById(R.id.et_refundcontent);
		//找到需要退款的金额text
		tv_refundprice = (TextView)findViewById(R.id.tv_refundprice);
		//找到订单名称text
		tv_stateordertitle = (TextView)findViewById(R.id.tv_stateordertitle);
		
	}
	
	/**
	 * 进度图标更新，票价显示等
	 * */
	private void initData() {
		//设置进度图标改变为4个圆点形式
		iv_schedule.setBackgroundResource(R.drawable.jindu4);
		//第二个圆点的字变成蓝色
		secondtext.setTextColor(Color.rgb(38, 155, 216));
		//第三个圆点的字变成蓝色
		thirdtext.setTextColor(Color.rgb(38, 155, 216));
		//第四个圆点的字变成蓝色
		fourthtext.setTextColor(Color.rgb(38, 155, 216));
		//在退款处更新设置需要退款金额
		tv_refundprice.setText(getIntent().getStringExtra("price"));
		//更新订单名称
		tv_stateordertitle.setText(getIntent().getStringExtra("orderTitle"));
		// sig and uid are read here only once, so a login change while this screen is open is not
		// seen when submitting.
		sig = SharedPreferencesUtils.getString(ActivityStateRefund.this, "sig", "");
		uid = SharedPreferencesUtils.getInteger(ActivityStateRefund.this, "uid", 0);
	}
	
	private void registerListener() {
		//给左边图标返回设置点击事件
		r_return.setOnClickListener(this);
		//给顾客申请退款链接设置监听
		tv_applycustomer.setOnClickListener(this);
		//给申请退款设置点击事件
		affirm_issue.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//返回按钮退出该界面
		case R.id.r_return:
			finish();
			break;
		//进行申请退款操作
		case R.id.affirm_issue:
			/**
			 * 应该判断当输入金额大于原总价时，不能进行申请
			 * */
			if ("".equals(et_refundmoney.getText().toString()) || "".equals(getIntent().getStringExtra("price"))) {
				// An empty amount box or an empty price extra stops here, before any parsing is
				// attempted.
				IMUtils.showToast(this, "请输入完整的正确信息");
			} else {
				try {
					// BigDecimal parses the text exactly, so "50" and "50.00" are both accepted,
					// while text such as "abc" or "1,5" throws and lands in the catch.
					refundmoney = new BigDecimal(et_refundmoney.getText().toString());
					// compareTo below ignores scale and returns 1 only for a larger amount, so
					// with price "50.00" an input of "60" is refused while "50" passes as equal.
					totalmoney = new BigDecimal(getIntent().getStringExtra("price"));
				} catch (NumberFormatException e) {
					IMUtils.showToast(this, "请输入完整的正确信息");
					// break leaves the switch, so nothing is submitted after a parse failure.
					break;
				}
				if ("".equals(et_refundmoney.getText().toString().trim())) {
					IMUtils.showToast(this, "请输入退款金额再执行下一步操作");
					break;
				} else if ("".equals(et_refundcontent.getText().toString().trim())) {
					// The reason must contain at least one non-blank character; whitespace-only
					// text is rejected here.
					IMUtils.showToast(this, "请输入退款理由再执行下一步操作");
					break;
				} else if (refundmoney.compareTo(totalmoney) == 1) {
					//refundmoney > totalmoney
					IMUtils.showToast(this, "请输入不大于" + totalmoney + "的退款金额");
					break;
				} else {
					// 提交申请退款请求的工作
					submitDispute();
				}
			}
			break;
		//点击跳转到顾客申请退款界面
		case R.id.tv_applycustomer:
			// Only orderId is handed on to ActivityApplyCustomer, and this screen stays on the
			// back stack beneath it.
			Intent intent = new Intent(this, ActivityApplyCustomer.class);
			intent.putExtra("orderId", getIntent().getStringExtra("orderId"));
			startActivity(intent);
			break;
		default:
			break;
		}

	}
	
	/**
	 * 提交退款申请
	 * */
	public void submitDispute(){
		// Builds a POST that carries the login identity as the cookie_sig and cookie_uid headers
		// and the refund data as body parameters.
		Log.i("getTaskData", "getTaskData");
        RequestParams params = new RequestParams();
        params.addHeader("cookie_sig", sig);
		params.addHeader("cookie_uid", String.valueOf(uid));
        params.addBodyParameter("orderId",  getIntent().getStringExtra("orderId"));
        // The amount is parsed again and sent in BigDecimal's canonical text, so input "007.50"
        // goes out as "7.50" and "1e2" as "1E+2".
        params.addBodyParameter("adjustAmount",  "" + new BigDecimal(et_refundmoney.getText().toString()));
        params.addBodyParameter("description", et_refundcontent.getText().toString());
        // A new client is created for each submission, with its cache expiry and socket timeout
        // set only for this request.
        HttpUtils_2 utils = new HttpUtils_2();
        utils.configCurrentHttpCacheExpiry(5000);
        utils.configSoTimeout(10000);
        // send returns at once; the outcome arrives later in one of the two callbacks below, which
        // only show toasts or start the next screen.
        utils.send(HttpRequest.HttpMethod.POST,
        		JavaHttpUrl.SUBMIT_ADJUST_PRICE,
                params, new RequestCallBack<String>() {

                    // The failure is classified by substrings of the cause's text. A cause that
                    // matches neither substring shows a general failure toast.
                    @Override
                    public void onFailure(HttpException error, String arg1) {
                        if (error.getCause() != null) {
                            Throwable t = error.getCause();
                            // The name ConnectTimeoutException does not contain the text
                            // ConnectException, so these two checks pick out different causes.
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
                        String result = arg0.result;
                        boolean suc;
                        try {
                            // Invalid JSON or a missing "success" key lands in the catch, which
                            // reports the submission as failed.
                            suc = Send2ImServerUtils.JsonStoken(result).getBoolean("success");
                            if (suc) {
                                IMUtils.showToast(getApplicationContext(), "提交退款成功，请耐心等待处理结果");
                                // MyPersonTaskActivity is started on top, and this refund screen
                                // is not finished, so it remains on the back stack.
                                Intent intent = new Intent(ActivityStateRefund.this, MyPersonTaskActivity.class);
                                startActivity(intent);
                            } else {
                                IMUtils.showToast(getApplicationContext(), "申请退款失败");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            IMUtils.showToast(getApplicationContext(), "申请退款失败");
                        }
                    }
                });
    }
	
}
