/*
 * Builds a payment screen in code from the amount, order id and title extras, and on tap runs the
 * payment SDK's PayTask on a worker thread. The raw result string returns to the main thread
 * through mHandler with what set to SDK_PAY_FLAG, where getValue extracts resultStatus and memo.
 * Status 9000 closes the screen; any other status shows the memo and re-enables the button for
 * another attempt.
 */
package com.priveto.alipaydemo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.priveto.base.BaseActivity;
import com.priveto.utils.IMUtils;

/**
 * 支付宝支付任务订单
 * extras: task_totalmoney 金额, task_orderid 任务单号, task_title 订单标题
 */
public class PayDemoActivity extends BaseActivity implements View.OnClickListener {

	private static final int SDK_PAY_FLAG = 1;

	private String totalMoney;
	private String orderId;
	private String title;
	private Button btn_pay;
	private TextView tv_paystate;

	/**
	 * Created with the looper of the thread that builds the activity, so result handling and UI
	 * updates run there rather than on the payment thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what != SDK_PAY_FLAG) {
				return;
			}
			String result = (String) msg.obj;
			// 9000 才是支付成功
			if ("9000".equals(getValue(result, "resultStatus"))) {
				tv_paystate.setText("支付成功");
				IMUtils.showToast(PayDemoActivity.this, "支付成功");
				finish();
			} else {
				tv_paystate.setText("支付未完成：" + getValue(result, "memo"));
				IMUtils.showToast(PayDemoActivity.this, "支付失败");
				btn_pay.setEnabled(true);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		totalMoney = getIntent().getStringExtra("task_totalmoney");
		orderId = getIntent().getStringExtra("task_orderid");
		title = getIntent().getStringExtra("task_title");

		// 16dp converted to pixels, e.g. 32 px at density 2.0.
		int pad = (int) (16 * getResources().getDisplayMetrics().density);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(pad, pad, pad, pad);
		TextView tv_head = new TextView(this);
		tv_head.setText("支付宝支付");
		tv_head.setTextSize(20);
		tv_head.setGravity(Gravity.CENTER);
		layout.addView(tv_head);
		layout.addView(text(title));
		layout.addView(text("任务单号：" + orderId));
		layout.addView(text("金额：" + totalMoney + "元"));
		btn_pay = new Button(this);
		btn_pay.setText("确认支付");
		btn_pay.setOnClickListener(this);
		layout.addView(btn_pay);
		tv_paystate = text("");
		layout.addView(tv_paystate);
		setContentView(layout);
	}

	private TextView text(String s) {
		TextView tv = new TextView(this);
		tv.setText(s);
		// These 8s are raw pixels, not density-scaled.
		tv.setPadding(0, 8, 0, 8);
		return tv;
	}

	@Override
	public void onClick(View v) {
		// Disabling first stops a second tap from starting another payment thread; the handler
		// re-enables the button only on failure.
		btn_pay.setEnabled(false);
		tv_paystate.setText("正在支付...");
		// Quoted key="value" pairs joined by &, e.g.
		// out_trade_no="T1"&subject="Fix"&total_fee="10".
		final String orderInfo = "out_trade_no=\"" + orderId + "\"&subject=\"" + title
				+ "\"&total_fee=\"" + totalMoney + "\"";
		new Thread(new Runnable() {
			@Override
			public void run() {
				// pay blocks until the SDK returns, so it must stay off the main thread.
				String result = new PayTask(PayDemoActivity.this).pay(orderInfo, true);
				Message msg = Message.obtain();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		}).start();
	}

	/** 取支付结果 "resultStatus={9000};memo={...};result={...}" 中 key 的值 */
	private static String getValue(String result, String key) {
		// E.g. for "resultStatus={x};memo={y}" and key memo, the part "memo={y}" matches and the
		// substring from key length plus 2 to one before the end gives y; no matching part returns
		// an empty string.
		for (String part : result.split(";")) {
			if (part.startsWith(key + "={") && part.endsWith("}")) {
				return part.substring(key.length() + 2, part.length() - 1);
			}
		}
		return "";
	}
}
