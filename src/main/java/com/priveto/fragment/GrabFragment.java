/*
 * Shows the user's order tasks in a pull-to-refresh list and opens a detail screen for a tapped
 * row. Each load is two chained POSTs. getGrabData fetches a page of tasks into grDataList and
 * joins their creator ids with "|". getBaseProfile then fetches those creators' profiles, attaches
 * each one to its task, and only then puts the page into add_data_list, the list behind the
 * adapter. pageNo is shared by the listeners and both failure callbacks, which undo a pull-up
 * increment. onItemClick reads the tapped row's TextViews into fields, and getStatusToActivity
 * copies those fields into Intent extras, so the fields must be set before it runs.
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
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.priveto.adapter.PersonGrabTaskAdapter;
import com.priveto.bean.MyTaskInfoMsg;
import com.priveto.bean.UserBaseInfoBean;
import com.priveto.neturl.JavaHttpUrl;
import com.priveto.parse.PersonTaskParse;
import com.priveto.parse.TaskParse;
import com.priveto.utils.IMUtils;
import com.priveto.utils.Send2ImServerUtils;
import com.priveto.utils.SharedApplication;
import com.priveto.zhand.GrabCancelTask;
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
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 期望抢单 待接单
 *
 */
public class GrabFragment extends Fragment  implements  AdapterView.OnItemClickListener {
	/**
	 * Page counter shared with the refresh listeners. getGrabData receives a parameter of the same
	 * name, so its callbacks reach this field through GrabFragment.this.
	 */
	private int pageNo = 1;
	private View grabView;
	private PullToRefreshListView grabListView;
	/**
	 * Latest parsed page. getGrabData's success callback writes it and getBaseProfile's success
	 * callback reads it, which is how the first request hands its tasks to the second.
	 */
	private List<MyTaskInfoMsg> grDataList;
	private PersonGrabTaskAdapter adapter;
	/**
	 * Profiles returned by the second request, keyed by creator id as an Integer.
	 */
	private Map<Integer, UserBaseInfoBean> UserBeanInfolist;
	private Intent intent;
	/**
	 * These views come from the last tapped row. They are kept in fields so that
	 * getStatusToActivity can still read them after onItemClick returns, including when it is
	 * called from the transfer-check callback.
	 */
	private TextView task_status;
	private TextView creatBy;
	private TextView orderId;
	private TextView getBy;
	private TextView nickName;
	private TextView avatarUri;
	private TextView task_statusOther;
	private TextView task_flag;
	private TextView orderType;
	private TextView owner;
	private TextView tv_grab_status;
	private boolean transferFlag;
    /**
     * Backing list shared with the adapter. It is cleared and filled in place.
     */
    private List<MyTaskInfoMsg> add_data_list = new ArrayList<MyTaskInfoMsg>();
    /**
     * Sent with every detail launch as the "IntentFlag" extra, as the string "1".
     */
    private int INTENT_FALG = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		grabView = inflater.inflate(R.layout.person_task_grab, null);
		// Only finds the list here; its listeners are attached in onResume.
		init();
		return grabView;
	}


	private void init() {
		grabListView = (PullToRefreshListView) grabView
				.findViewById(R.id.person_grab_list);
	}
	private void registerListener() {
		grabListView.setOnItemClickListener(this);
		grabListView.setMode(PullToRefreshBase.Mode.BOTH);
		grabListView.setShowIndicator(false);
		grabListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 下拉刷新
						pageNo = 1;
						// The false flag tells getBaseProfile to replace the list contents rather
						// than append to them.
						getGrabData(1, false);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						pageNo++;
						// The true flag asks getBaseProfile to append this page to the rows
						// already shown.
						getGrabData(pageNo, true);
					}
				});

		grabListView.autoRefresh();
	}


	@Override
	public void onResume() {
		super.onResume();
		// Registering here means each resume sets the listeners again and requests a fresh load.
		registerListener();
		
	}

	/**
	 * 获取订单接口数据
	 * @param pageNo
	 * @param grabRefreshFlag
	 */
	private void getGrabData(int pageNo, final boolean grabRefreshFlag) {
		RequestParams params = new RequestParams();
		params.addHeader("cookie_sig", SharedApplication.sig);
		params.addHeader("cookie_uid", SharedApplication.uid+"");
		params.addBodyParameter("dateBegin", "2015-06-01 15:34:22");
		params.addBodyParameter("dateEnd", "2030-06-01 15:34:22");
		params.addBodyParameter("pageNo", pageNo+"");
		params.addBodyParameter("customerId", SharedApplication.uid + "");
		// The "flag" body value is always sent as "0".
		params.addBodyParameter("flag", "0");
		HttpUtils_2 utils = new HttpUtils_2();
		// 5秒内不访问网络，使用缓存
		utils.configCurrentHttpCacheExpiry(5000);
		// Socket read timeout of 10000 ms, that is 10 seconds.
		utils.configSoTimeout(10000);
		utils.send(HttpRequest.HttpMethod.POST,
				JavaHttpUrl.SELECT_GET_ORDER_PAGE, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String arg1) {
						grabListView.onRefreshComplete();
						// Only a pull-up is undone. If page 4 fails, the counter goes back to 3
						// and the next pull-up retries page 4; after a pull-down the counter stays
						// at 1.
						if(grabRefreshFlag&&GrabFragment.this.pageNo>1){
							GrabFragment.this.pageNo--;
						}
						if (error.getCause() != null) {
							Throwable throwable = error.getCause();
							if (throwable.toString().contains(
									"ConnectException")) {
								IMUtils.showToast(getActivity(), "断网了!");
							} else if (throwable.toString().contains(
									"ConnectTimeoutException")) {
								IMUtils.showToast(getActivity(), "超时了!");
							}
						} else {
							IMUtils.showToast(getActivity(), "网络异常！");
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> result) {
						// The parsed page is not shown yet, because display waits until the
						// creator profiles arrive.
						grDataList = PersonTaskParse
								.getPersonGrabData(result.result);
						// For creators 7 and 9 this builds "7|9". Every id but the last gets a
						// trailing "|", so the text never ends in "|". An empty page sends "".
						StringBuilder customerIds = new StringBuilder();
						int i = 0;
						for (MyTaskInfoMsg infoMsg : grDataList) {
							String customerId = String.valueOf(infoMsg.creatBy);
							i++;
							if (i < grDataList.size()) {
								customerIds.append(customerId + "|");
							} else {
								customerIds.append(customerId);
							}
						}
						// The refresh indicator stays on until getBaseProfile finishes, because
						// only its callbacks call onRefreshComplete on the success path.
						getBaseProfile(customerIds.toString(), grabRefreshFlag);
					}
				});
	}
	public void getBaseProfile(final String customerIds,
			final boolean grabRefreshFlag) {
		RequestParams params = new RequestParams();
		params.addHeader("cookie_sig", SharedApplication.sig);
		params.addHeader("cookie_uid", SharedApplication.uid + "");
		// Carries the joined creator ids, for example "7|9".
		params.addBodyParameter("uids", customerIds);

		HttpUtils_2 utils = new HttpUtils_2();
		// 5秒内不访问网络，使用缓存
		utils.configCurrentHttpCacheExpiry(5000);
		utils.configSoTimeout(10000);
		utils.send(HttpRequest.HttpMethod.POST,
				JavaHttpUrl.GET_BASE_PROFILE, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String arg1) {
						grabListView.onRefreshComplete();
						// A profile failure rolls back pageNo just as a task failure does, and the
						// tasks already in grDataList are not shown.
						if(grabRefreshFlag&&GrabFragment.this.pageNo>1){
							GrabFragment.this.pageNo--;
						}
						if (error.getCause() != null) {
							Throwable throwable = error.getCause();
							if (throwable.toString().contains(
									"ConnectException")) {
								IMUtils.showToast(getActivity(), "断网了!");
							} else if (throwable.toString().contains(
									"ConnectTimeoutException")) {
								IMUtils.showToast(getActivity(), "超时了!");
							}
						} else {
							IMUtils.showToast(getActivity(), "连接失败，请检查网络");
						}

					}

					@Override
					public void onSuccess(ResponseInfo<String> result) {
						UserBeanInfolist = TaskParse
								.getBaseProfile(result.result);
						// Attaches each creator's profile to its task. A creator missing from the
						// map gets null, since Map.get returns null for an absent key.
						for (MyTaskInfoMsg infoMsg : grDataList) {
							infoMsg.userBaseInfo = UserBeanInfolist
									.get(Integer.valueOf(infoMsg.creatBy));
						}
						// Appending needs both a pull-up and an existing adapter. A pull-up made
						// before any adapter exists takes the replace path.
						if (grabRefreshFlag&&adapter!=null) {// 上拉加载
							add_data_list.addAll(grDataList);
							adapter.notifyDataSetChanged();
						} else {// 下拉刷新
							if (add_data_list != null) {
								add_data_list.clear();
							}

							add_data_list.addAll(grDataList);
							// Each replace sets a new adapter built over the same list.
							adapter = new PersonGrabTaskAdapter(
									getActivity(), add_data_list);
							grabListView.setAdapter(adapter);
						}
						grabListView.onRefreshComplete();
					}
				});

	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Row values are read back from the tapped row's own TextViews, not from add_data_list.
		task_status = (TextView) view.findViewById(R.id.task_status);
		creatBy = (TextView) view.findViewById(R.id.task_creatby);
		orderId = (TextView) view.findViewById(R.id.task_orderid);
		getBy = (TextView) view.findViewById(R.id.task_getby);
		nickName = (TextView) view.findViewById(R.id.grab_nickname);
		avatarUri = (TextView) view.findViewById(R.id.grab_avatarUri);
		task_statusOther = (TextView) view
				.findViewById(R.id.task_statusOther);
		task_flag = (TextView) view
				.findViewById(R.id.grab_flag);
		orderType = (TextView) view
				.findViewById(R.id.task_type);
		owner = (TextView) view
				.findViewById(R.id.task_owner);
		tv_grab_status = (TextView) view
				.findViewById(R.id.grab_status);
		// Each of these texts must be an integer, or Integer.valueOf throws NumberFormatException.
		int status = Integer.valueOf(task_status.getText().toString());
		int flag = Integer.valueOf(task_flag.getText().toString());
		int statusOther = Integer.valueOf(task_statusOther.getText()
				.toString());
		String ownerType = owner.getText().toString();
		// Routes by status. For 30, 40, 50, 60, 101, 102, 104 and 200, a grab_status text of "3"
		// opens GrabCancelTask before anything else is checked. Status 10 skips that check.
		// Statuses 500, 510, 520, 530, 540 and -1 always open GrabCancelTask, and any other status
		// opens nothing.
		switch (status) {
		case 10:// 抢订单成功
			
			getStatusToActivity(GrabSingleSuccess.class);
			break;
		case 30:
			if (tv_grab_status.getText().toString().equals("3")) {

				getStatusToActivity(GrabCancelTask.class);
			} else {
				getStatusToActivity(GrabSingleSuccess.class);
			}
			break;
		case 40:// 派单状态以后可执行的任务
			
			
			if (tv_grab_status.getText().toString().equals("3")) {

				getStatusToActivity(GrabCancelTask.class);
			} else {
				getStatusToActivity(GrabTaskExecution.class);
			}
			break;
		case 50:// 完成任务状态以后可执行的任务
		
			if (tv_grab_status.getText().toString().equals("3")) {

				getStatusToActivity(GrabCancelTask.class);
			} else {
				getStatusToActivity(GrabTaskExecution.class);
			}
			break;
		case 60:// 平台抢单成功（不包括系统派单）
			if (tv_grab_status.getText().toString().equals("3")) {

				getStatusToActivity(GrabCancelTask.class);
					// This break leaves the switch, so statusOther and flag are not checked for a
					// cancelled row.
					break;
			}
			// A statusOther of 2 picks between two screens by flag: 3 or 4 opens
			// GrabReceivablesComment and any other flag opens GrabTaskSuccess.
			if(statusOther==2){
				if (flag == 3 || flag == 4) {

					Log.i("flag", flag + "");
					getStatusToActivity(GrabReceivablesComment.class);
				} else {
					Log.i("flag", flag + "");
					getStatusToActivity(GrabTaskSuccess.class);
				}
			}else{
				//系统派单成功的跳转
                getStatusToActivity(GrabSystemTaskSuccess.class);
				
			}
			break;
		case 101:// 异常处理状态使用一个详情页面
		case 102:
			if (tv_grab_status.getText().toString().equals("3")) {

				getStatusToActivity(GrabCancelTask.class);
			} else {
				getStatusToActivity(GrabNbnormalCustomerProcessing.class);
			}
			break;
		case 104:// 异常处理失败/成功 使用两个页面

			if (tv_grab_status.getText().toString().equals("3")) {

				getStatusToActivity(GrabCancelTask.class);
			} else {
				// An owner text of "1001" or "1002" opens the success screen, and any other owner
				// text opens the failed screen.
				if (ownerType.equals("1001")
						|| ownerType.equals("1002")) {
					Log.i("ownerType", "任务成功");
					getStatusToActivity(GrabNbnormalCustomerSuccess.class);
				} else {
					Log.i("ownerType", "任务失败");
					getStatusToActivity(GrabNbnormalCustomerFailed.class);
				}

			}
			break;
		case 200:// 可以接转单任务
			if (tv_grab_status.getText().toString().equals("3")) {

				getStatusToActivity(GrabCancelTask.class);
			}else{
				// Order type "1" opens the comment screen and "2" asks the server first. Any other
				// type opens nothing.
				if(orderType.getText().toString().equals("1")){
					
					getStatusToActivity(GrabReceivablesComment.class);
				}else if(orderType.getText().toString().equals("2")){
					// The returned boolean is ignored; the screen is chosen later, inside the
					// request's callback.
					JudgeWhetherHasTransferOrder(orderId.getText().toString());
				}
			}
			break;
		case 530: // 530异常结束l流程，拒绝任务，终止
                getStatusToActivity(GrabCancelTask.class);
			break;
		case 520:// 520该流程结束，退款 不能看见
             
			getStatusToActivity(GrabCancelTask.class);
			break;
		case 510:// 510该任务结束，退款，取消
		
			getStatusToActivity(GrabCancelTask.class);
			break;
		case 500:// 500异常结束流程，拒绝任务，次订单终止
		    
			getStatusToActivity(GrabCancelTask.class);
			break;
		case -1:// 已经完成该任务
		
			getStatusToActivity(GrabCancelTask.class);
			break;
		case 540:// 取消该任务
                 
			getStatusToActivity(GrabCancelTask.class);
			break;

		default:
			break;
		}

	}
	/**
	 * 跳转到相应详情
	 * @param grabActivity 待跳转activity
	 */
	public void getStatusToActivity(Class  grabActivity){
		    // Builds the intent from the fields filled by the last onItemClick, and every extra is
		    // sent as a String.
		    intent = new Intent(getActivity(),
						grabActivity);
				intent.putExtra("orderId", orderId.getText()
						.toString());
				intent.putExtra("creatBy", creatBy.getText()
						.toString());
				intent.putExtra("getBy", getBy.getText()
						.toString());
				intent.putExtra("uName", nickName.getText()
						.toString());
				intent.putExtra("task_status",
						task_status.getText().toString());
				intent.putExtra("avatarUri", avatarUri.getText()
						.toString());
				intent.putExtra("flag", task_flag.getText()
						.toString());
				intent.putExtra("IntentFlag", INTENT_FALG+"");
				startActivity(intent);
	}
	
	/**
	 * 判断是否存在转单
	 * @param orderId
	 * @return
	 */
	public  boolean JudgeWhetherHasTransferOrder(String orderId){
			
			RequestParams params = new RequestParams();
			params.addHeader("cookie_sig", SharedApplication.sig);
			params.addHeader("cookie_uid", SharedApplication.uid + "");
			// Only the order id is sent; the answer decides between the two abnormal-customer
			// screens.
			params.addBodyParameter("orderId", orderId);
			HttpUtils_2 utils = new HttpUtils_2();
			// 手工修改超时时长
			utils.configSoTimeout(10000);
			// 5秒内不访问网络，使用缓存
			utils.configCurrentHttpCacheExpiry(5000);
			utils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.HAS_TRANSFER_ORDER,
					params, new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException error, String arg1) {
							// The screen may have been left while the request was pending.
							if (getActivity() == null) {
								return;
							}
							if (error.getCause() != null) {
								Throwable throwable = error.getCause();
								if (throwable.toString().contains(
										"ConnectException")) {
									IMUtils.showToast(
											getActivity(),
											"断网了!");
								} else if (throwable.toString().contains(
										"ConnectTimeoutException")) {
									IMUtils.showToast(
											getActivity(),
											"超时了!");
								}
							} else {
								IMUtils.showToast(getActivity(), "网络异常！");
							}

						}

						@Override
						public void onSuccess(ResponseInfo<String> result) {
							if (getActivity() == null) {
								return;
							}
							
							JSONObject resultObj;

							try {

								resultObj = Send2ImServerUtils
										.JsonStoken(result.result);
								// If "success" is false, no screen opens.
								if (resultObj
										.getBoolean("success")) {
									String success = resultObj
											.getString("data");
									// A data text equal to "null" opens
									// GrabNbnormalCustomerFailed, and any other text opens
									// GrabNbnormalCustomerSuccess.
									if (success
											.equals("null")) {
										//当存在返回都要做相应跳转,数据为null也跳转执行
										getStatusToActivity(GrabNbnormalCustomerFailed.class);
									} else {
										getStatusToActivity(GrabNbnormalCustomerSuccess.class);
									}
								}

							} catch (Exception e) {
								
								e.printStackTrace();
								// Any exception while reading the response, such as a missing
								// "success" or "data" key, still opens
								// GrabNbnormalCustomerSuccess.
								getStatusToActivity(GrabNbnormalCustomerSuccess.class);
							}

						}
					});
			// Returned as soon as the request is queued, before the callback runs, so the server's
			// answer is not part of this value.
			return transferFlag;
		}
	
}
