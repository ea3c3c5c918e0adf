/*
 * Collects free-text feedback and posts it to the advice endpoint. A text watcher turns the submit
 * button on and restyles it once text is present, and it refreshes a counter computed by
 * RegLogUtils.calculatePlaces2. The click handler rejects empty text before sendHttpData runs.
 * sendHttpData shows a progress dialog, which both network callbacks and onDestroy stop, and it
 * closes the screen only when the JSON reply reports success as true.
 */
package com.priveto.zhand;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priveto.base.BaseActivity;
import com.priveto.neturl.JavaHttpUrl;
import com.priveto.utils.IMUtils;
import com.priveto.utils.MyApplication;
import com.priveto.utils.RegLogUtils;
import com.priveto.utils.SharedApplication;
import com.priveto.utils.SharedPreferencesUtils;
import com.priveto.zhand.util.ProgressDialogUtil;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONObject;

/**
 * @ClassName: ActivityFeedback
 * @Description: 用户反馈
 */
public class ActivityFeedback extends BaseActivity implements View.OnClickListener {

	private TextView title;
	private LinearLayout r_return;
	private Button bt_commit;
	private EditText et_commit;
	private TextView commit_start;
	/**
	 * Holds the "success" flag parsed from the reply in onSuccess.
	 */
	private Boolean success;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		MyApplication.getInstance().addActivity(this);
		init();
		initData();
		registerListener();
		// This must come after registerListener, because setOnClickListener makes a view clickable
		// again; afterTextChanged is the only place that turns the button back on.
		bt_commit.setClickable(false);
	}

	/**
	 * @Title: init
	 * @Description:初始化
	 * @return void
	 */
	private void init() {
		title = (TextView) findViewById(R.id.title);
		r_return = (LinearLayout) findViewById(R.id.r_return);
		bt_commit = (Button) findViewById(R.id.bt_commit);
		et_commit = (EditText) findViewById(R.id.et_commit);
		commit_start = (TextView) findViewById(R.id.commit_start);
	}

	private void initData() {
		title.setText("意见反馈");
		et_commit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Once enabled, the button is not disabled or restyled when all text is deleted;
				// the empty check in onClick covers that case.
				if (s.length() > 0) {
					bt_commit.setBackgroundResource(R.drawable.btnpresssel);
					bt_commit.setClickable(true);
				}
				// The counter is refreshed on every edit, deletions included.
				commit_start.setText(String.valueOf(RegLogUtils
						.calculatePlaces2(et_commit.getText().toString())));
			}
		});
	}

	/**
	 * @Title: registerListener
	 * @Description: 注册监听器
	 * @return void
	 */
	private void registerListener() {
		r_return.setOnClickListener(this);
		bt_commit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.r_return:
			// Back hands this activity to MyApplication.delActivity instead of calling finish
			// here.
			MyApplication.getInstance().delActivity(this);
			break;
		case R.id.bt_commit:
			// Guards the case where text was typed and then fully deleted after the button was
			// enabled.
			if (et_commit.getText().toString().isEmpty()) {
				IMUtils.showToast(this, "请先填写数据");
			} else {
				sendHttpData();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * @Title: sendHttpData
	 * @Description: 发送http请求
	 * @return void
	 */
	private void sendHttpData() {
		ProgressDialogUtil.startProgressDialog(this);
		HttpUtils_2 utils = new HttpUtils_2(10000);
		// Cached replies expire after 5 seconds.
		utils.configCurrentHttpCacheExpiry(5 * 1000);
		RequestParams params = new RequestParams();
		int uid = SharedPreferencesUtils.getInteger(this, "uid", 0);
		String sig = SharedPreferencesUtils.getString(this, "sig", "");
		params.addHeader("cookie_sig", sig);
		params.addHeader("cookie_uid", uid + "");
		// adviceType and type are sent as fixed values, and createBy repeats the stored uid.
		params.addBodyParameter("adviceType", "1");
		params.addBodyParameter("adviceMsg", et_commit.getText().toString());
		params.addBodyParameter("type", "0");
		params.addBodyParameter("createBy", uid + "");
		utils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.INSERT_ADVICE,
				params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String s) {
						// Both callbacks stop the dialog first, so it does not stay up after the
						// request ends.
						ProgressDialogUtil.stopProgressDialog();
						if (error.getCause() != null) {
							Throwable cause = error.getCause();
							// The cause is matched by its text; a cause matching neither string
							// shows no message.
							if (cause.toString().contains("ConnectException")) {
								IMUtils.showToast(SharedApplication.mContext,
										"断网了!");
							} else if (cause.toString().contains(
									"ConnectTimeoutException")) {
								IMUtils.showToast(SharedApplication.mContext,
										"超时了!");
							}
						} else {
							IMUtils.showToast(SharedApplication.mContext,
									"连接失败，请检查网络");
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> t) {
						ProgressDialogUtil.stopProgressDialog();
						Log.i("onSuccess", t.result);
							try {
								// The reply must be JSON with a boolean "success"; a parse error
								// or a missing key throws, is only printed, and leaves the screen
								// open without a toast.
								success = new JSONObject(t.result).getBoolean("success");
								if(success){
									IMUtils.showToast(ActivityFeedback.this, "提交成功，有您的关注我们将变得更好！");
									// The screen closes only on success; on false the typed text
									// remains so the user can submit again.
									ActivityFeedback.this.finish();
								}else{
									IMUtils.showToast(ActivityFeedback.this, "提交失败");
								}
							} catch (Exception e) {		
								e.printStackTrace();
							}
					}
				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		//页面关闭时确保进度条关闭
		ProgressDialogUtil.stopProgressDialog();
	}
}
