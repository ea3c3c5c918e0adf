/*
 * Routes a task order to the screen that matches its state. statusIntentClass picks an activity
 * class from the order's main status, and for some statuses also from the pay status, order type
 * or role code. getStatusToActivity then opens that class with the order id and finishes the
 * calling screen. For a type-2 order in status 200 the choice needs the server, so
 * JudgeWhetherHasTransferOrder posts the order id and picks a dispute screen in its success
 * callback. The context passed in has to be an Activity, because each jump ends by finishing it.
 */
package com.priveto.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.priveto.neturl.JavaHttpUrl;
import com.priveto.zhand.ActivityCancelTask;
import com.priveto.zhand.ActivityChooseExecutor;
import com.priveto.zhand.ActivityCompleteTaskOrder;
import com.priveto.zhand.ActivityCustomerServiceDispose;
import com.priveto.zhand.ActivityCustomerServiceGetRefund;
import com.priveto.zhand.ActivityCustomerServiceNoneRefund;
import com.priveto.zhand.ActivityLoseTask;
import com.priveto.zhand.ActivityNormalCoupleteTaskOrder;
import com.priveto.zhand.ActivityReleaseTaskFirstStep;
import com.priveto.zhand.ActivityReleaseWaitPay;
import com.priveto.zhand.ActivitySubmitEvaluate;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONObject;

public class TaskReleaseDetailUtils {
	/**
	 * 任务订单状态的切换跳转
	 * 
	 * @param context
	 * @param status
	 *            订单主状态
	 * @param type
	 *            订单类型
	 * @param pay_status
	 *            支付状态
	 * @param orderId
	 *            订单ID
	 * @param roleType
	 *            角色类型
	 */
	public static void statusIntentClass(Context context, int status, int type,
			int pay_status, String orderId, String roleType) {
		// A status with no case here, such as 0, 440, 501 or 511, opens nothing and leaves the
		// current screen open.
		switch (status) {
		// 订单主状态:0无 1发单中 10待接单 30待支付 40进行中 50已支付 60已完成
		// 200已放入公共池 440挑选服务商 500已流标 510无成员接单 520已取消 530买家同意退款
		// 540 服务商同意退款 501 流标无退款 511 无接单无退款

		case 1:
			// 发单中界面
			getStatusToActivity(ActivityReleaseTaskFirstStep.class, context,
					orderId);
			break;
		case 10:
			// 选择执行者界面
			getStatusToActivity(ActivityChooseExecutor.class, context, orderId);
			break;
		case 30:
			// 待付款界面
			getStatusToActivity(ActivityReleaseWaitPay.class, context, orderId);
			break;
		case 40:
			// 进行中界面
			getStatusToActivity(ActivityCompleteTaskOrder.class, context,
					orderId);
			break;
		case 50:
			// 已支付，代完成界面 --------和进行中的界面是同一个
			getStatusToActivity(ActivityCompleteTaskOrder.class, context,
					orderId);
			break;
		case 60:
			// Pay status 2 or 4 shows the finished order; any other pay status, for example 1,
			// sends the user to the evaluation screen.
			if (pay_status == 2 || pay_status == 4) {
				// 已完成界面
				getStatusToActivity(ActivityNormalCoupleteTaskOrder.class,
						context, orderId);
			} else {
				// 评价界面
				getStatusToActivity(ActivitySubmitEvaluate.class, context,
						orderId);
			}
			break;
		case 200:
			// Type 1 goes straight to the finished order, type 2 waits on the network check below,
			// and any other type opens nothing.
			if (type == 1) {
				getStatusToActivity(ActivityNormalCoupleteTaskOrder.class,
						context, orderId);
			}else if(type == 2){
				// 判断是否有纠纷单
				JudgeWhetherHasTransferOrder(context, type, orderId);
			}
			break;
		case 500:
			// 已流标，有退款
			getStatusToActivity(ActivityLoseTask.class, context, orderId);
			break;
		case 510:
			// 无接单，有退款
			getStatusToActivity(ActivityLoseTask.class, context, orderId);
			break;
		case 520:
			// 已取消
			getStatusToActivity(ActivityCancelTask.class, context, orderId);
			break;
		case 530:
			// 已取消
			getStatusToActivity(ActivityCancelTask.class, context, orderId);
			break;
		case 540:
			// 已取消
			getStatusToActivity(ActivityCancelTask.class, context, orderId);
			break;
		case 101:
			// 纠纷通用状态
			getStatusToActivity(ActivityCustomerServiceDispose.class, context, orderId);
			break;
		case 102:
			// 纠纷通用状态
			getStatusToActivity(ActivityCustomerServiceDispose.class, context, orderId);
			break;
		// equals is called on roleType, so it must not be null here; codes 1010 and 1020 open the
		// refund screen, 1001 and 1002 the no-refund screen, and any other code opens nothing.
		case 104:
			// 纠纷详情
			if(roleType.equals("1010")||roleType.equals("1020")){
				// 商家
				getStatusToActivity(ActivityCustomerServiceGetRefund.class, context, orderId);
			}else if(roleType.equals("1001")||roleType.equals("1002")){
				// 客户
				getStatusToActivity(ActivityCustomerServiceNoneRefund.class, context, orderId);
			}
			break;

		}
	}

	public static void getStatusToActivity(Class grabActivity, Context context,
			String orderId) {
		// The opened screen gets the order through the "orderId" extra.
		Intent intent = new Intent(context, grabActivity);
		intent.putExtra("orderId", orderId);
		context.startActivity(intent);
		// If context is not an Activity, the cast throws ClassCastException after the new screen
		// has already been started.
		Activity activity = (Activity) context;
		activity.finish();
	}

	/*
	 * 判断是否有退款按钮
	 */
	public static void JudgeWhetherHasTransferOrder(final Context context,
			final int type, final String orderId) {
		// 创建params对象
		final RequestParams params = new RequestParams();
		// The session signature and user id from SharedApplication go as request headers.
		params.addHeader("cookie_sig", SharedApplication.sig);
		params.addHeader("cookie_uid", String.valueOf(SharedApplication.uid));
		// 设置post的数据
		params.addBodyParameter("orderId", orderId);
		// 创建http对象
		HttpUtils_2 httpUtils = new HttpUtils_2();
		// A socket read that takes longer than 10 seconds ends in onFailure.
		httpUtils.configSoTimeout(10000);
		httpUtils.configCurrentHttpCacheExpiry(5 * 1000);
		// 方法：发送post请求
		httpUtils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.HAS_DISPUTER_ORDER, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String arg1) {
						// The toast is chosen from the cause's text. A cause naming
						// ConnectException or ConnectTimeoutException gets its own message, any
						// other cause shows no toast, and a missing cause gets the generic
						// message.
						if (error.getCause() != null) {
							Throwable cause = error.getCause();
							if (cause.toString().contains("ConnectException")) {
								IMUtils.showToast(context, "断网了!");
							} else if (cause.toString().contains(
									"ConnectTimeoutException")) {
								IMUtils.showToast(context, "超时了!");
							}
						} else {
							IMUtils.showToast(context, "网络异常！");
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> result) {
						try {
							// JsonStoken turns the raw body into a JSONObject; any exception while
							// parsing or while jumping below ends in the generic toast.
							JSONObject json = Send2ImServerUtils
									.JsonStoken(result.result);
							// When success is false nothing happens. A missing key throws and is
							// reported below.
							boolean success = json.getBoolean("success");
							if (success) {
								String data = json.getString("data");
								// getString gives the text "null" for a JSON null, so both a null
								// data field and the literal string mean no refund button; any
								// other value, even an empty string, opens the refund screen.
								if(!data.equals("null")){
									//有退款按钮的客户订单
									getStatusToActivity(ActivityCustomerServiceGetRefund.class, context, orderId);
								}else{
									getStatusToActivity(ActivityCustomerServiceNoneRefund.class, context, orderId);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							IMUtils.showToast(context, "网络异常！");
						}
					}
				});
	}
}
