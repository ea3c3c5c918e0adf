/*
 * Lets the publisher choose an executor for one task order. onCreate reads orderId and the stored
 * sig/uid credentials, then selectTaskOrder queries the order. If the status is not 10, control
 * goes to TaskReleaseDetailUtils; otherwise the title and total are filled and getBaseProfile then
 * getUserGredeInfo attach profile and grade data to grabOrderList before the list is shown.
 * Tapping a row confirms through a dialog and comfirmTaskOrder posts the choice; on success
 * selectTaskOrder runs again so the new status routes the user onward.
 */
package com.priveto.zhand;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.priveto.adapter.TaskDatilsGetOrderAdapter;
import com.priveto.base.BaseActivity;
import com.priveto.bean.GrabOrderBean;
import com.priveto.bean.UserBaseInfoBean;
import com.priveto.bean.UserGradeBean;
import com.priveto.javabean.TaskOrder_ComfirmTaskOrder;
import com.priveto.neturl.JavaHttpUrl;
import com.priveto.parse.TaskParse;
import com.priveto.utils.IMUtils;
import com.priveto.utils.MyApplication;
import com.priveto.utils.Send2ImServerUtils;
import com.priveto.utils.SharedPreferencesUtils;
import com.priveto.utils.TaskReleaseDetailUtils;
import com.priveto.zhand.util.ProgressDialogUtil;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我发布的任务 -- 选择执行人（状态10）。列出抢单人，发单人选中一人后提交 COMFIRM_TASKORDER，
 * 再重新查询任务单，按新状态（30 待支付）跳转。extra：orderId
 */
public class ActivityChooseExecutor extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private LinearLayout r_return;
	private TextView mTitle, tv_tasktitle, tv_totalmoney;
	private ListView lv_grabber;
	/**
	 * Replaced on each successful order query; the adapter rows are built from it, and onItemClick
	 * reads it by position.
	 */
	private List<GrabOrderBean> grabOrderList = new ArrayList<GrabOrderBean>();
	/**
	 * Profiles keyed by numeric user id, set by getBaseProfile and read only once grades arrive;
	 * it is null-checked before each lookup.
	 */
	private Map<Integer, UserBaseInfoBean> userBeanInfolist;
	private String orderId;
	private String sig;
	private int uid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_executor);
		MyApplication.getInstance().addActivity(this);
		orderId = getIntent().getStringExtra("orderId");
		sig = SharedPreferencesUtils.getString(this, "sig", "");
		uid = SharedPreferencesUtils.getInteger(this, "uid", 0);
		r_return = (LinearLayout) findViewById(R.id.r_return);
		mTitle = (TextView) findViewById(R.id.title);
		tv_tasktitle = (TextView) findViewById(R.id.tv_tasktitle);
		tv_totalmoney = (TextView) findViewById(R.id.tv_totalmoney);
		lv_grabber = (ListView) findViewById(R.id.lv_grabber);
		mTitle.setText("选择执行人");
		r_return.setOnClickListener(this);
		lv_grabber.setOnItemClickListener(this);
		selectTaskOrder();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.r_return:
			finish();
			break;
		}
	}

	/**
	 * Every request sends the session signature and uid as cookie_sig / cookie_uid headers; a
	 * fresh RequestParams per call keeps body parameters of one request out of another.
	 */
	private RequestParams headerParams() {
		RequestParams params = new RequestParams();
		params.addHeader("cookie_sig", sig);
		params.addHeader("cookie_uid", String.valueOf(uid));
		return params;
	}

	/**
	 * Stops the progress dialog for any failure, but only shows a toast when the cause's text
	 * names a connection refusal or a connect timeout; other causes show no message.
	 */
	private void showFailure(HttpException error) {
		ProgressDialogUtil.stopProgressDialog();
		Throwable throwable = error.getCause();
		if (throwable != null && throwable.toString().contains("ConnectException")) {
			IMUtils.showToast(this, "断网了!");
		} else if (throwable != null && throwable.toString().contains("ConnectTimeoutException")) {
			IMUtils.showToast(this, "超时了!");
		}
	}

	/**
	 * 查询任务单：状态不是10就按状态跳转，否则列出抢单人
	 */
	public void selectTaskOrder() {
		// One progress dialog covers the whole query chain; it is stopped on failure, on an
		// unsuccessful reply, on an empty grabber list, or after the grades load.
		ProgressDialogUtil.startProgressDialog(this);
		RequestParams params = headerParams();
		params.addBodyParameter("orderId", orderId);
		HttpUtils_2 http = new HttpUtils_2();
		http.configCurrentHttpCacheExpiry(5000);
		http.configSoTimeout(10000);
		http.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.SELECT_TASK_ORDER, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String arg1) {
						showFailure(error);
					}

					@Override
					public void onSuccess(ResponseInfo<String> result) {
						try {
							JSONObject resultObj = Send2ImServerUtils.JsonStoken(result.result);
							if (!resultObj.getBoolean("success")) {
								ProgressDialogUtil.stopProgressDialog();
								return;
							}
							JSONObject dataObj = resultObj.getJSONObject("data");
							JSONObject taskOrderObj = dataObj.getJSONObject("taskOrder");
							int status = taskOrderObj.getInt("status");
							// Status 10 is the choose-executor state this screen handles; any
							// other status, including the one reached after a confirmation, goes
							// to statusIntentClass with order type, flag and owner, and the list
							// is not built.
							if (status != 10) {
								ProgressDialogUtil.stopProgressDialog();
								TaskReleaseDetailUtils.statusIntentClass(ActivityChooseExecutor.this, status,
										taskOrderObj.getInt("orderType"), taskOrderObj.getInt("flag"),
										orderId, taskOrderObj.getString("owner"));
								return;
							}
							tv_tasktitle.setText(taskOrderObj.getString("orderTitle"));
							// BigDecimal keeps the sum exact: "12.50" plus "1.25" shows 13.75,
							// where double arithmetic could print a long fraction. A non-numeric
							// amount throws and lands in the catch below.
							BigDecimal rewardAmount = new BigDecimal(taskOrderObj.getString("rewardAmount").trim());
							BigDecimal serviceAmount = new BigDecimal(taskOrderObj.getString("serviceAmount").trim());
							tv_totalmoney.setText(rewardAmount.add(serviceAmount).toPlainString());

							JSONArray orderList = dataObj.getJSONArray("orderList");
							grabOrderList = new ArrayList<GrabOrderBean>();
							// Builds a pipe-separated id list for the follow-up queries; the
							// separator is written before every id but the first, so getBy values
							// 101, 205, 318 give "101|205|318".
							StringBuffer uids = new StringBuffer();
							for (int ol = 0; ol < orderList.length(); ol++) {
								GrabOrderBean grabOrder = new GrabOrderBean();
								grabOrder.userId = orderList.getJSONObject(ol).getString("getBy");
								grabOrder.getOrderId = orderList.getJSONObject(ol).getString("getOrderId");
								grabOrder.orderId = orderList.getJSONObject(ol).getString("orderId");
								grabOrder.getDesc = orderList.getJSONObject(ol).getString("getDesc");
								grabOrderList.add(grabOrder);
								if (ol > 0) {
									uids.append("|");
								}
								uids.append(grabOrder.userId);
							}
							// Only a non-empty list starts the profile and grade chain, which
							// stops the dialog itself; with no grabbers the dialog is stopped here
							// and no adapter is set.
							if (grabOrderList.size() > 0) {
								getBaseProfile(uids.toString());
							} else {
								ProgressDialogUtil.stopProgressDialog();
							}
						} catch (Exception e) {
							// Any missing key or malformed value in the reply ends here; the
							// dialog is stopped and nothing is shown.
							ProgressDialogUtil.stopProgressDialog();
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 查询抢单人的资料
	 */
	public void getBaseProfile(final String customerIds) {
		// Runs while the dialog from selectTaskOrder is still up; only a failure stops it here.
		RequestParams params = headerParams();
		params.addBodyParameter("uids", customerIds);
		HttpUtils_2 http = new HttpUtils_2();
		http.configCurrentHttpCacheExpiry(5000);
		http.configSoTimeout(10000);
		http.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.GET_BASE_PROFILE, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String arg1) {
						showFailure(error);
					}

					@Override
					public void onSuccess(ResponseInfo<String> result) {
						// The profile map is stored and the same id string is reused for the grade
						// query, so both lookups cover the same users.
						userBeanInfolist = TaskParse.getBaseProfile(result.result);
						getUserGredeInfo(customerIds);
					}
				});
	}

	/**
	 * 查询抢单人的等级，然后显示列表
	 */
	public void getUserGredeInfo(String customerIds) {
		RequestParams params = headerParams();
		params.addBodyParameter("customerIds", customerIds);
		HttpUtils_2 http = new HttpUtils_2();
		http.configCurrentHttpCacheExpiry(5000);
		http.configSoTimeout(10000);
		http.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.SELECT_UID_ARRAY, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String arg1) {
						showFailure(error);
					}

					@Override
					public void onSuccess(ResponseInfo<String> result) {
						// Last link of the chain, so the dialog started in selectTaskOrder ends
						// here.
						ProgressDialogUtil.stopProgressDialog();
						Map<Integer, UserGradeBean> userGrade = TaskParse.getUserGrade(result.result);
						for (GrabOrderBean grabOrder : grabOrderList) {
							// getBy is parsed to an int so it matches the Integer keys of both
							// maps.
							int userUid = Integer.valueOf(grabOrder.userId);
							// A grabber absent from either map keeps a null profile or grade, and
							// the adapter receives it that way.
							grabOrder.userBeanInfo = userBeanInfolist == null ? null : userBeanInfolist.get(userUid);
							grabOrder.userGrade = userGrade == null ? null : userGrade.get(userUid);
						}
						lv_grabber.setAdapter(new TaskDatilsGetOrderAdapter(ActivityChooseExecutor.this, grabOrderList));
					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		final GrabOrderBean grabOrder = grabOrderList.get(position);
		// Uses the raw user id as the name when no profile was found for this grabber.
		String name = grabOrder.userBeanInfo != null ? grabOrder.userBeanInfo.nickName : grabOrder.userId;
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle("确定选择“" + name + "”为执行人吗？");
		dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				comfirmTaskOrder(grabOrder);
			}
		});
		dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.create().show();
	}

	/**
	 * 提交选中的执行人
	 */
	public void comfirmTaskOrder(final GrabOrderBean grabOrder) {
		// Sends the parent orderId with the grabber's own getOrderId and user id; grabOrder is
		// final so the callback can record its id.
		ProgressDialogUtil.startProgressDialog(this);
		RequestParams params = headerParams();
		params.addBodyParameter("orderId", orderId);
		params.addBodyParameter("getOrderId", grabOrder.getOrderId);
		params.addBodyParameter("getPersonId", grabOrder.userId);
		HttpUtils_2 http = new HttpUtils_2();
		http.configCurrentHttpCacheExpiry(5000);
		http.configSoTimeout(10000);
		http.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.COMFIRM_TASKORDER, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String arg1) {
						showFailure(error);
					}

					@Override
					public void onSuccess(ResponseInfo<String> result) {
						ProgressDialogUtil.stopProgressDialog();
						try {
							JSONObject resultObj = Send2ImServerUtils.JsonStoken(result.result);
							// The success flag is written through TaskOrder_ComfirmTaskOrder and
							// read back from it to choose the branch.
							TaskOrder_ComfirmTaskOrder.setSuccess(resultObj.getBoolean("success"));
							if (TaskOrder_ComfirmTaskOrder.isSuccess()) {
								// Long.valueOf on a non-numeric id throws, which the catch below
								// only logs.
								TaskOrder_ComfirmTaskOrder.setGetPersonId(Long.valueOf(grabOrder.userId));
								IMUtils.showToast(ActivityChooseExecutor.this, "已选定执行人，请尽快支付");
								// 状态已变为待支付，重新查询后按状态跳转
								selectTaskOrder();
							} else {
								IMUtils.showToast(ActivityChooseExecutor.this, "选择执行人失败");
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
		// Stops a dialog left running by a request still in flight when the screen closes.
		ProgressDialogUtil.stopProgressDialog();
	}
}
