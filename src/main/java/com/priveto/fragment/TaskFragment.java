/*
 * Shows the signed-in user's in-progress tasks in a pull-to-refresh list and opens the matching
 * detail screen when a row is tapped. Each refresh runs a chain of four POST requests, each
 * started from the previous one's success callback: released tasks, grab-order tasks, unconfirmed
 * executing tasks, then base profiles for the task creators. The first three append into
 * finalList, which is sorted, given profiles, deduplicated by order id, copied into add_data_list
 * for the adapter and then cleared. A tap reads the tapped row's hidden TextViews (creator,
 * status, sub-status, flag, owner type) and routes by whether the current user created the order
 * and by its main status.
 */
package com.priveto.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.priveto.adapter.MyTaskListAdapter;
import com.priveto.bean.MyTaskInfoMsg;
import com.priveto.bean.UserBaseInfoBean;
import com.priveto.neturl.JavaHttpUrl;
import com.priveto.parse.MyTaskParse;
import com.priveto.parse.TaskParse;
import com.priveto.utils.IMUtils;
import com.priveto.utils.Send2ImServerUtils;
import com.priveto.utils.SharedApplication;
import com.priveto.utils.SharedPreferencesUtils;
import com.priveto.utils.SortComparator;
import com.priveto.zhand.ActivityChooseExecutor;
import com.priveto.zhand.ActivityCompleteTaskOrder;
import com.priveto.zhand.ActivityCustomerServiceDispose;
import com.priveto.zhand.ActivityCustomerServiceGetRefund;
import com.priveto.zhand.ActivityCustomerServiceNoneRefund;
import com.priveto.zhand.ActivityReleaseTaskFirstStep;
import com.priveto.zhand.ActivityReleaseWaitPay;
import com.priveto.zhand.ActivitySubmitEvaluate;
import com.priveto.zhand.GrabNbnormalCustomerFailed;
import com.priveto.zhand.GrabNbnormalCustomerProcessing;
import com.priveto.zhand.GrabNbnormalCustomerSuccess;
import com.priveto.zhand.GrabReceivablesComment;
import com.priveto.zhand.GrabSingleSuccess;
import com.priveto.zhand.GrabSystemTaskSuccess;
import com.priveto.zhand.GrabTaskExecution;
import com.priveto.zhand.GrabTaskSuccess;
import com.priveto.zhand.R;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Loading starts from onResume, not onCreateView, so the list reloads each time the fragment
 * becomes visible again.
 */
public class TaskFragment extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * Maps a creator uid to that user's profile; it is replaced on each successful profile request
     * and read once per row.
     */
    private Map<Integer, UserBaseInfoBean> UserBeanInfolist;
	private PullToRefreshListView lv_tasklist;
	private MyTaskListAdapter adapter;
	public View view;
	private TextView mTitle;
	private LinearLayout mReturn;

	/**
	 * These row views are reassigned on every tap; getStatusToActivity reads them afterwards, so
	 * it only works once onItemClick has set them.
	 */
	private TextView task_status;
	private TextView creatBy;
	private TextView orderId;
	private TextView getBy;
	private TextView nickName;
	private TextView avatarUri;
	private Intent intent;
	private TextView task_status_other;
	// 发布的任务数据
	private List<MyTaskInfoMsg> listReleaseData = new ArrayList<MyTaskInfoMsg>();
	// 抢单中的任务数据
	private List<MyTaskInfoMsg> listGrabOrderData = new ArrayList<MyTaskInfoMsg>();
	// 正在执行的任务数据
	private List<MyTaskInfoMsg> listGetTaskOrderUnconfirmed = new ArrayList<MyTaskInfoMsg>();
	// 把上面的数据包装成一个数组再操作
	private List<MyTaskInfoMsg> finalList = new ArrayList<MyTaskInfoMsg>();
	/**
	 * Read from preferences in onCreateView, defaulting to 0, and sent as the cookie_uid header
	 * and customerId body value.
	 */
	private int uid;
	/**
	 * Read from preferences in onCreateView, defaulting to the empty string; getBaseProfile checks
	 * for that empty value.
	 */
	private String sig;
	private TextView task_flag;

	private TextView orderType;
	private TextView taskOwner;

	// 判断订单是否有争议单
	private boolean disputeFlag = false;

	// 判断订单是否有转单
	private boolean transferFlag = false;
    //id项目任务列表过来的标记是2
	private int INTENT_FLAG = 2;
	/**
	 * The list the adapter shows; it is cleared and refilled from the deduplicated finalList on
	 * each successful load.
	 */
	private List<MyTaskInfoMsg> add_data_list = new ArrayList<MyTaskInfoMsg>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view must be inflated before initView runs, because initView looks up its children.
		view = inflater.inflate(R.layout.fragment_task, container, false);
		sig = SharedPreferencesUtils.getString(getActivity(), "sig", "");
		uid = SharedPreferencesUtils.getInteger(getActivity(), "uid", 0);
		initView();
		return view;
	}

	private void initView() {
		lv_tasklist = (PullToRefreshListView) view.findViewById(R.id.lv_tasklist);
		mTitle = (TextView) view.findViewById(R.id.title);
		mReturn = (LinearLayout) view.findViewById(R.id.r_return);
		mTitle.setText("进行的任务");
		mReturn.setVisibility(View.GONE);
	}

	/**
	 * Runs on every onResume, so the listeners are set again and autoRefresh starts a fresh load
	 * each time.
	 */
	private void registerListener() {
		lv_tasklist.getRefreshableView().setOnItemClickListener(this);
		lv_tasklist.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		lv_tasklist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				getReleaseTaskData();
			}
		});
		// Shows the refresh indicator and fires onRefresh, which starts the four-request chain.
		lv_tasklist.autoRefresh();
	}

	// 发布的任务数据
	public void getReleaseTaskData() {
		RequestParams params = new RequestParams();
		// Every request sends the stored sig and uid as cookie headers, and the uid as the
		// customerId body field.
		params.addHeader("cookie_sig", sig);
		params.addHeader("cookie_uid", String.valueOf(uid));
		params.addBodyParameter("customerId", String.valueOf(uid));
		HttpUtils_2 utils = new HttpUtils_2();
		// Cached responses expire after 5000 ms; the socket timeout is 10000 ms.
		utils.configCurrentHttpCacheExpiry(5000);
		utils.configSoTimeout(10000);
		utils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.PROCESSING_TASK_ORDER, params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String arg1) {
						// A failure ends the chain here, so later requests never run and the list
						// is not replaced. The toast depends on the cause's text: a cause
						// containing ConnectException shows the offline toast, one containing
						// ConnectTimeoutException shows the timeout toast, any other cause shows
						// no toast, and no cause shows the generic network-error toast.
						lv_tasklist.onRefreshComplete();
						if (error.getCause() != null) {
							Throwable throwable = error.getCause();
							if (throwable.toString().contains(
									"ConnectException")) {
								IMUtils.showToast(SharedApplication.mContext,
										"断网了!");
							} else if (throwable.toString().contains(
									"ConnectTimeoutException")) {
								IMUtils.showToast(SharedApplication.mContext,
										"超时了!");
							}
						} else {
							IMUtils.showToast(SharedApplication.mContext,
									"网络异常！");
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> result) {
						// The parsed list replaces the previous field value, and its rows are
						// appended to finalList before the next request is started.
						listReleaseData = MyTaskParse.getReleaseData(result.result);
						if (listReleaseData.size() > 0) {
							finalList.addAll(listReleaseData);
						}
						getGrabGrabTaskData();
					}
				});
	}

	// 抢单中的任务数据
	public void getGrabGrabTaskData() {
		RequestParams params = new RequestParams();
		params.addHeader("cookie_sig", sig);
		params.addHeader("cookie_uid", String.valueOf(uid));
		params.addBodyParameter("customerId", String.valueOf(uid));
		HttpUtils_2 utils = new HttpUtils_2();
		utils.configCurrentHttpCacheExpiry(5000);
		utils.configSoTimeout(10000);
		utils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.PROCESSING_GET_TASK_ORDER, params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String arg1) {
						lv_tasklist.onRefreshComplete();
						if (error.getCause() != null) {
							Throwable throwable = error.getCause();
							if (throwable.toString().contains(
									"ConnectException")) {
								IMUtils.showToast(SharedApplication.mContext,
										"断网了!");
							} else if (throwable.toString().contains(
									"ConnectTimeoutException")) {
								IMUtils.showToast(SharedApplication.mContext,
										"超时了!");
							}
						} else {
							IMUtils.showToast(SharedApplication.mContext,
									"网络异常！");
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> result) {
						// Second step of the chain; it only runs after the released-task request
						// has succeeded.
						listGrabOrderData = MyTaskParse.getGrabOrderData(result.result);
						if (listGrabOrderData.size() > 0) {
							finalList.addAll(listGrabOrderData);
						}
						GetTaskOrderUnconfirmed();
					}
				});
	}
	//正在执行的任务数据
	public void GetTaskOrderUnconfirmed() {
		RequestParams params = new RequestParams();
		params.addHeader("cookie_sig", sig);
		params.addHeader("cookie_uid", String.valueOf(uid));
		params.addBodyParameter("customerId", String.valueOf(uid));
		HttpUtils_2 utils = new HttpUtils_2();
		utils.configCurrentHttpCacheExpiry(5000);
		utils.configSoTimeout(10000);
		utils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.SELECT_PROCESSING_GET_TASKORDER_UNCONFIRMED, params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String arg1) {
						lv_tasklist.onRefreshComplete();
						if (error.getCause() != null) {
							Throwable throwable = error.getCause();
							if (throwable.toString().contains(
									"ConnectException")) {
								IMUtils.showToast(SharedApplication.mContext,
										"断网了!");
							} else if (throwable.toString().contains(
									"ConnectTimeoutException")) {
								IMUtils.showToast(SharedApplication.mContext,
										"超时了!");
							}
						} else {
							IMUtils.showToast(SharedApplication.mContext, "网络异常！");
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> result) {
						// Parsed with the same parser as the grab-order response.
						listGetTaskOrderUnconfirmed = MyTaskParse.getGrabOrderData(result.result);
						if (listGetTaskOrderUnconfirmed.size() > 0) {
							finalList.addAll(listGetTaskOrderUnconfirmed);
						}
                     // 排序
						Comparator<MyTaskInfoMsg> comp = new SortComparator();
						// The merged list is sorted with SortComparator before the creator ids are
						// collected, so the adapter receives rows in that order.
						Collections.sort(finalList, comp);

						// Joins creator ids with "|", with no separator after the last one. For
						// creators 12, 7 and 12 the result is "12|7|12"; repeated ids are kept,
						// and an empty list gives an empty string.
						StringBuffer custmoreId = new StringBuffer();
						for (int i = 0; i < finalList.size(); i++) {
							Log.i("finalList", finalList.get(i).creatBy);
							String custmore = finalList.get(i).creatBy;
							if (i == finalList.size() - 1) {
								custmoreId.append(custmore);
							} else {
								custmoreId.append(custmore + "|");
							}
						}
						getBaseProfile(custmoreId.toString());
					}
				});
	}
	@Override
	public void onResume() {
		super.onResume();
		registerListener();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// This local uid comes from SharedApplication and hides the field read from preferences.
		int uid = SharedApplication.uid;
		// The lookups use the tapped row's view, so the values come from that row's hidden fields.
		task_status = (TextView) view.findViewById(R.id.task_status);
		creatBy = (TextView) view.findViewById(R.id.task_creatby);
		orderId = (TextView) view.findViewById(R.id.task_orderid);
		getBy = (TextView) view.findViewById(R.id.task_getby);
		nickName = (TextView) view.findViewById(R.id.grab_nickname);
		avatarUri = (TextView) view.findViewById(R.id.grab_avatarUri);
		task_status_other = (TextView) view.findViewById(R.id.task_statusOther);
		task_flag = (TextView) view.findViewById(R.id.grab_flag);
		// 订单类型
		orderType = (TextView) view.findViewById(R.id.task_type);
		//订单的ownerType
		taskOwner = (TextView) view.findViewById(R.id.task_owner);

		// 再次请求接口查看订单是否有争议
		disputeFlag = JudgeWhetherHasDisputeOrder(orderId.getText().toString());
		transferFlag = JudgeWhetherHasTransferOrder(orderId.getText()
				.toString());

		// 当前订单的状态（副状态）
		int statusOther = Integer.valueOf(task_status_other.getText()
				.toString());

		// 当前订单的状态（主状态）
		int status = Integer.valueOf(task_status.getText().toString());

		int flag = Integer.valueOf(task_flag.getText().toString());

		// 个体户的type
		String ownerType = taskOwner.getText().toString();

		// A creator match takes the publisher branch; any other user is treated as the order
		// taker.
		if (uid == Integer.valueOf(creatBy.getText().toString())) {
			switch (status) {
			case 1://跳接单修改页面
				intent = new Intent(getActivity(),
						ActivityReleaseTaskFirstStep.class);
				intent.putExtra("orderId", orderId.getText().toString());
				startActivity(intent);
				break;

			case 10:
				intent = new Intent(getActivity(), ActivityChooseExecutor.class);
				intent.putExtra("orderId", orderId.getText().toString());
				startActivity(intent);
				break;

			case 30:
				// 30代表待支付（这个状态下是生成了支付宝订单，没付款后就查看支付宝的订单状态）
				if (statusOther == 3) {
					System.out.println("这一单的状态在支付中");
					return;
				}
				intent = new Intent(getActivity(), ActivityReleaseWaitPay.class);
				intent.putExtra("orderId", orderId.getText().toString());
				startActivity(intent);
				break;
			case 40://任务进行中页面
				intent = new Intent(getActivity(),
						ActivityCompleteTaskOrder.class);
				intent.putExtra("status", "40");
				intent.putExtra("orderId", orderId.getText().toString());
				startActivity(intent);
				break;
				//任务进行中页面
			case 50:
				intent = new Intent(getActivity(),
						ActivityCompleteTaskOrder.class);
				intent.putExtra("status", "50");
				intent.putExtra("orderId", orderId.getText().toString());
				startActivity(intent);
				break;
			case 60:
				intent = new Intent(getActivity(), ActivitySubmitEvaluate.class);
				intent.putExtra("orderId", orderId.getText().toString());
				startActivity(intent);
				break;
			case 101:
				intent = new Intent(getActivity(),
						ActivityCustomerServiceDispose.class);
				intent.putExtra("orderId", orderId.getText().toString());
				startActivity(intent);
				break;
			case 102:

				intent = new Intent(getActivity(),
						ActivityCustomerServiceDispose.class);
				intent.putExtra("orderId", orderId.getText().toString());
				startActivity(intent);
				break;
			case 104:
				// For status 104, owner types 1010 and 1020 open the refund screen, 1001 and 1002
				// open the no-refund screen, and any other value opens the dispute screen; each
				// receives status "104".
				if ((ownerType.equals("1010")) || (ownerType.equals("1020"))) {
					intent = new Intent(getActivity(), ActivityCustomerServiceGetRefund.class);
					intent.putExtra("orderId", orderId.getText().toString());
					intent.putExtra("status", "104");
					startActivity(intent);
				} else if ((ownerType.equals("1001"))
						|| (ownerType.equals("1002"))) {
					intent = new Intent(getActivity(),
							ActivityCustomerServiceNoneRefund.class);
					intent.putExtra("orderId", orderId.getText().toString());
					intent.putExtra("status", "104");
					startActivity(intent);
				} 
				else {
					intent = new Intent(getActivity(),
							ActivityCustomerServiceDispose.class);
					intent.putExtra("orderId", orderId.getText().toString());
					intent.putExtra("status", "104");
					startActivity(intent);
				}
				break;
			// Statuses not listed here do nothing when tapped.
			default:
				break;
			}
		} else {
			// On the taker side, statuses 10 and 30 share one screen, 40 and 50 share another, and
			// 101 and 102 both open the processing screen.
			switch (status) {
			case 10:
				getStatusToActivity(GrabSingleSuccess.class);
				break;
			case 30:
				getStatusToActivity(GrabSingleSuccess.class);
				break;
			case 40:
				getStatusToActivity(GrabTaskExecution.class);
				break;
			case 50:
				getStatusToActivity(GrabTaskExecution.class);
				break;
			case 60:
				Log.i("flag", flag + "          " + statusOther);
				// With sub-status 2, flag 3 or 4 opens GrabReceivablesComment and any other flag,
				// such as 1, opens GrabTaskSuccess. Any other sub-status opens
				// GrabSystemTaskSuccess.
				if ((statusOther == 2)) { // 副状态为成功或者已退款
					if (flag == 3 || (flag == 4)) { // 1普通单 2官方下单
													// 3新客专享 4规则
						getStatusToActivity(GrabReceivablesComment.class);
					}
					else {
						getStatusToActivity(GrabTaskSuccess.class);
					}
				} else {
					getStatusToActivity(GrabSystemTaskSuccess.class);
				}
				break;
				//我抢的 任务异常处理中
			case 101:
				getStatusToActivity(GrabNbnormalCustomerProcessing.class);
				break;
				//任务异常处理中
			case 102:
				getStatusToActivity(GrabNbnormalCustomerProcessing.class);
				break;
			case 104:
				Log.i("ownerType", ownerType + "       ******************");
				// Owner types 1001 and 1002 open the success screen; every other value opens the
				// failure screen.
				if ((ownerType.equals("1001")) || (ownerType.equals("1002"))) {
					Log.i("ownerType", "任务成功");
					getStatusToActivity(GrabNbnormalCustomerSuccess.class);
				}
				else {
					Log.i("ownerType", "任务失败");
					getStatusToActivity(GrabNbnormalCustomerFailed.class);
				}
				break;
			default:
				break;
			}
		}
	}

	// 跳转到接单方对应状态的页面
	public void getStatusToActivity(Class grabActivity) {
		// 接单人，为空时用当前用户
		String singleBy = getBy.getText().toString();
		// The row text is compared with the literal string "null", and in that case the current
		// user's id is sent instead.
		if (singleBy.equals("null")) {
			singleBy = String.valueOf(SharedApplication.uid);
		}
		intent = new Intent(getActivity(), grabActivity);
		intent.putExtra("orderId", orderId.getText().toString());
		intent.putExtra("getBy", singleBy);
		intent.putExtra("uName", nickName.getText().toString());
		intent.putExtra("task_status", task_status.getText().toString());
		intent.putExtra("flag", task_flag.getText().toString());
		intent.putExtra("avatarUri", avatarUri.getText().toString());
		// Always sends "2", as a string, so the target screen can tell the request came from this
		// list.
		intent.putExtra("intentFlag", ""+INTENT_FLAG);

		startActivity(intent);
	}
	
	public void getBaseProfile(String customerIds){
		RequestParams params = new RequestParams();
		// With no stored sig, the request is sent with an empty sig and a uid of "0" instead of
		// the stored uid.
		if (sig.equals("")) {
			params.addHeader("cookie_sig", "");
			params.addHeader("cookie_uid", "0");
		} else {
			params.addHeader("cookie_sig", sig);
			params.addHeader("cookie_uid", ""+uid);
		}
		params.addBodyParameter("uids", customerIds);

		HttpUtils_2 utils = new HttpUtils_2();
		utils.configCurrentHttpCacheExpiry(5000);
		utils.configSoTimeout(10000);
		utils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.GET_BASE_PROFILE, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String arg1) {
				lv_tasklist.onRefreshComplete();
				// The indicator is already dismissed, so a failure with no cause ends quietly.
				// Unlike the other callbacks, the toast uses getActivity() as its context.
				Throwable throwable = error.getCause();
				if (throwable == null) {
					return;
				}
				if (throwable.toString().contains("ConnectException")) {
					IMUtils.showToast(getActivity(), "断网了!");
				}else if (throwable.toString().contains("ConnectTimeoutException")) {
					IMUtils.showToast(getActivity(), "超时了!");
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> result) {
				// Each row's creatBy is parsed as an int and used as the map key; a creator absent
				// from the map gets a null userBaseInfo.
				UserBeanInfolist = TaskParse.getBaseProfile(result.result);
				if (add_data_list != null) {
					add_data_list.clear();
				}
				for (int i = 0; i < finalList.size(); i++) {
					int uId = Integer.valueOf(finalList.get(i).creatBy);
					finalList.get(i).userBaseInfo = UserBeanInfolist.get(uId);
				}

				// removeDuplicate edits finalList in place and returns it, and the surviving rows
				// are copied into add_data_list.
				add_data_list.addAll(removeDuplicate(finalList));

				// An empty result shows a placeholder drawable behind the list; resource 0 clears
				// it once rows exist.
				if (add_data_list.size() <= 0){
					Log.i("add_data_list", ""+add_data_list.size());
					lv_tasklist.getRefreshableView().setBackgroundResource(R.drawable.progress_normal_img);
				} else {
					lv_tasklist.getRefreshableView().setBackgroundResource(0);
				}
				// 避免数据叠加
				finalList.clear();
				// A new adapter is built on each load instead of updating the existing one.
				adapter = new MyTaskListAdapter(getActivity(), add_data_list);

				lv_tasklist.setAdapter(adapter);
				// Here the refresh indicator is dismissed after all four requests in the chain
				// have succeeded. Each onFailure in the chain also dismisses it.
				lv_tasklist.onRefreshComplete();
			}
		});
	}

	/**
	 * 是否有争议订单
	 */
	public boolean JudgeWhetherHasDisputeOrder(String orderId) {
		// Posts the order id to HAS_DISPUTER_ORDER and returns the disputeFlag field; the callback
		// updates that field when the response arrives.
		Log.i("orderId****************", orderId);
		RequestParams params = new RequestParams();
		params.addHeader("cookie_sig", sig);
		params.addHeader("cookie_uid", String.valueOf(uid));
		params.addBodyParameter("orderId", orderId);

		HttpUtils_2 utils = new HttpUtils_2();
		utils.configSoTimeout(10000);
		utils.configCurrentHttpCacheExpiry(5000);

		utils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.HAS_DISPUTER_ORDER, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String arg1) {
						// A failure leaves disputeFlag unchanged; without a cause no toast is
						// shown.
						Throwable throwable = error.getCause();
						if (throwable == null) {
							return;
						}
						if (throwable.toString().contains("ConnectException")) {
							IMUtils.showToast(SharedApplication.mContext,
									"断网了!");
						} else if (throwable.toString().contains(
								"ConnectTimeoutException")) {
							IMUtils.showToast(SharedApplication.mContext,
									"超时了!");
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> result) {
						System.out.println("result.result" + result.result);

						try {
							JSONObject resultObj = Send2ImServerUtils
									.JsonStoken(result.result);
							// 是否获取成功
							boolean resultSuccess = resultObj
									.getBoolean("success");
							// When success is true, a non-null data field sets the flag to false
							// and a null one sets it to true. If success is false the flag is left
							// as it was, and any parse error sets it to true.
							if (resultSuccess) {
								// 是否有争议 单 有或者没
								if (!resultObj.isNull("data")) {
									disputeFlag = false;
								} else {
									disputeFlag = true;
								}
							}

						} catch (Exception e) {
							e.printStackTrace();
							disputeFlag = true;
						}

					}
				});
		return disputeFlag;
	}

	/**
	 * 是否有转单中订单
	 */
	public boolean JudgeWhetherHasTransferOrder(String orderId) {
		RequestParams params = new RequestParams();
		params.addHeader("cookie_sig", sig);
		params.addHeader("cookie_uid", String.valueOf(uid));
		params.addBodyParameter("orderId", orderId);

		HttpUtils_2 utils = new HttpUtils_2();
		utils.configSoTimeout(10000);
		utils.configCurrentHttpCacheExpiry(5000);

		// Uses the same endpoint and the same data rule as the dispute check, but writes
		// transferFlag.
		utils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.HAS_DISPUTER_ORDER, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String arg1) {
						// Unlike the dispute check, a failure with no cause shows the generic
						// network-error toast.
						if (error.getCause() != null) {
							Throwable throwable = error.getCause();
							if (throwable.toString().contains(
									"ConnectException")) {
								IMUtils.showToast(SharedApplication.mContext,
										"断网了!");
							} else if (throwable.toString().contains(
									"ConnectTimeoutException")) {
								IMUtils.showToast(SharedApplication.mContext,
										"超时了!");
							}
						} else {
							IMUtils.showToast(SharedApplication.mContext,
									"网络异常！");
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> result) {
						System.out.println("result.result" + result.result);

						try {
							JSONObject resultObj = Send2ImServerUtils
									.JsonStoken(result.result);
							// 是否获取成功
							boolean resultSuccess = resultObj
									.getBoolean("success");
							if (resultSuccess) {
								// 是否有争议 单 有或者没
								if (!resultObj.isNull("data")) {
									transferFlag = false;
								} else {
									transferFlag = true;
								}
							}

						} catch (Exception e) {
							e.printStackTrace();
							transferFlag = true;
						}

					}
				});
		return transferFlag;
	}
	/*
	 * 去除重复数据
	 */
	public static List<MyTaskInfoMsg> removeDuplicate(List<MyTaskInfoMsg> list) {

		// Keeps the first row for each order id. The inner loop runs from the end so a removal
		// never shifts an index it has yet to visit. For ids [A,B,A,C,B], i=0 removes the second A
		// to give [A,B,C,B], then i=1 removes the last B to give [A,B,C]. Lists of zero or one
		// element are returned unchanged.
		for (int i = 0; i < list.size() - 1; i++) {
			for (int j = list.size() - 1; j > i; j--) {
				if (list.get(j).task_orderid.equals(list.get(i).task_orderid)) {
					list.remove(j);
				}
			}
		}
		return list;
	}
}
