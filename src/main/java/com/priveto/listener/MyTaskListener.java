/*
 * Opens the screen that matches a task order's state and the current user's role in it when a view
 * is clicked. onClick calls selectDispute, which posts the order id to the order query endpoint,
 * copies the returned taskOrder fields into this listener's fields, and then picks an activity by
 * role (creator, the grabber named in getBy, or bystander) and by numeric status.
 * getStatusToActivity reads those fields to fill the intent, so it has to run after the response
 * is parsed. For status 200 with orderType 2, a second request to the transfer endpoint makes the
 * final choice.
 */
package com.priveto.listener;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.priveto.neturl.JavaHttpUrl;
import com.priveto.utils.IMUtils;
import com.priveto.utils.Send2ImServerUtils;
import com.priveto.utils.SharedApplication;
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
import com.priveto.zhand.GrabCancelTask;
import com.priveto.zhand.GrabNbnormalCustomerFailed;
import com.priveto.zhand.GrabNbnormalCustomerProcessing;
import com.priveto.zhand.GrabNbnormalCustomerSuccess;
import com.priveto.zhand.GrabReceivablesComment;
import com.priveto.zhand.GrabSingleSuccess;
import com.priveto.zhand.GrabSystemTaskSuccess;
import com.priveto.zhand.GrabTaskExecution;
import com.priveto.zhand.GrabTaskSuccess;
import com.priveto.zhand.TaskDatilsActivity;
import com.priveto.zhand.util.ProgressDialogUtil;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 根据订单状态跳转Activity的Listener
 */
public class MyTaskListener implements View.OnClickListener {

    private Context context;
    /**
     * Filled from the server response in selectDispute; they stay null until the first successful
     * query, and each successful query overwrites them.
     */
    private String orderId, creatBy, getBy, grabStatus, ownerType;
    private Intent intent;
    /**
     * task_status is parsed from a string field, while task_flag and task_otherStatus come from
     * int fields; all of them are passed onward as strings.
     */
    private int task_status, task_flag, task_otherStatus, orderType;

    public MyTaskListener(Context context, String orderId) {
        this.context = context;
        this.orderId = orderId;
    }

    @Override
    public void onClick(View v) {
        selectDispute();

    }

    // 任务订单不同状态跳转到不同的界面
    public void selectDispute() {
        // Both callbacks stop this dialog as their first step, so every outcome of the request
        // dismisses it.
        ProgressDialogUtil.startProgressDialog(context);
        RequestParams params = new RequestParams();
        // The session signature and user id go as headers, and the uid goes again in the body.
        params.addHeader("cookie_sig", SharedApplication.sig);
        params.addHeader("cookie_uid", String.valueOf(SharedApplication.uid));
        params.addBodyParameter("orderId", orderId);
        params.addBodyParameter("uid", "" + SharedApplication.uid);

        HttpUtils_2 utils = new HttpUtils_2();
        utils.configCurrentHttpCacheExpiry(5000);
        utils.configSoTimeout(10000);
        utils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.SELECT_TASK_ORDER,
                params, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String arg1) {
                        ProgressDialogUtil.stopProgressDialog();
                        // Only a failure that wraps a cause gets a specific message, matched by
                        // its text: a ConnectException cause shows the offline toast, a
                        // ConnectTimeoutException cause shows the timeout toast, and any other
                        // cause shows nothing; a failure with no cause shows the generic network
                        // toast.
                        if (error.getCause() != null) {
                            Throwable throwable = error.getCause();
                            if (throwable.toString().contains("ConnectException")) {
                                IMUtils.showToast(SharedApplication.mContext, "断网了!");
                            } else if (throwable.toString().contains("ConnectTimeoutException")) {
                                IMUtils.showToast(SharedApplication.mContext, "超时了!");
                            }
                        } else {
                            IMUtils.showToast(SharedApplication.mContext, "连接失败，请检查网络");
                        }
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> result) {
                        ProgressDialogUtil.stopProgressDialog();
                        String resultStr = result.result;
                        Log.i("resultStr", resultStr);
                        try {
                            // JsonStoken turns the body into a JSONObject; a response whose
                            // success flag is false leaves the screen unchanged and shows no
                            // message.
                            JSONObject resultObj = Send2ImServerUtils.JsonStoken(resultStr);
                            if (resultObj.getBoolean("success")) {

                                // Only data.taskOrder and data.orderList are read; a missing key
                                // throws and lands in the catch below.
                                JSONObject dataObj = resultObj.getJSONObject("data");
                                JSONObject taskOrderObj = dataObj.getJSONObject("taskOrder");

                                creatBy = taskOrderObj.getString("createBy");
                                getBy = taskOrderObj.getString("getBy");
                                // status arrives as a string, so a non-numeric value throws here
                                // and the catch swallows it, opening no screen.
                                task_status = Integer.valueOf(taskOrderObj.getString("status"));
                                task_flag = taskOrderObj.getInt("flag");
                                task_otherStatus = taskOrderObj.getInt("statusOther");
                                JSONArray orderList = dataObj.getJSONArray("orderList");
                                ownerType = taskOrderObj.getString("owner");
                                orderType = taskOrderObj.getInt("orderType");

                                // Scans all bids for the one whose getBy matches the current uid;
                                // if several match, the last one wins, and if none match
                                // grabStatus keeps its value from an earlier query, or null.
                                for (int i = 0; i < orderList.length(); i++) {

                                    String orderUid = orderList.getJSONObject(i).getString("getBy");
                                    if (SharedApplication.uid == Integer.valueOf(orderUid)) {
                                        grabStatus = orderList.getJSONObject(i).getString("status");
                                    }
                                }

                                // creat_order
                                if (creatBy.equals("" + SharedApplication.uid)) {
                                    // task_status为1,点击任务订单跳转到“发布任务，任务信息补充”界面
                                    switch (task_status) {

                                        // 发布中
                                        case 1:
                                            // The creator branch runs when createBy equals the
                                            // current uid as a string; statuses not listed in this
                                            // switch, and status 200 with an orderType other than
                                            // 1 or 2, open nothing.
                                            getStatusToActivity(ActivityReleaseTaskFirstStep.class);
                                            break;

                                        // 争单中,点击任务订单跳转到“自己发布的任务状态（争单中，未支付）”界面
                                        case 10:
                                            getStatusToActivity(ActivityChooseExecutor.class);
                                            break;

                                        // 未支付
                                        case 30:
                                            getStatusToActivity(ActivityReleaseWaitPay.class);
                                            break;

                                        // 执行中
                                        case 40:
                                            // Executing (40) and confirmed complete (50) share one
                                            // screen, which can tell them apart by the task_status
                                            // extra.
                                            getStatusToActivity(ActivityCompleteTaskOrder.class);
                                            break;

                                        // 确认执行完成
                                        case 50:
                                            getStatusToActivity(ActivityCompleteTaskOrder.class);
                                            break;

                                        // 已支付
                                        case 60:
                                            // For a paid order, flags 2 and 4 go to the
                                            // completed-order screen and every other flag to the
                                            // evaluation screen; for example, flag 3 opens
                                            // ActivitySubmitEvaluate.
                                            if (task_flag == 2 || task_flag == 4) {
                                                getStatusToActivity(ActivityNormalCoupleteTaskOrder.class);
                                            } else {
                                                getStatusToActivity(ActivitySubmitEvaluate.class);
                                            }
                                            break;
                                        // 申诉中
                                        case 101:
                                            // 101 and 102 open the same dispute screen; only the
                                            // task_status extra differs.
                                            getStatusToActivity(ActivityCustomerServiceDispose.class);
                                            break;

                                        // 申诉通过，退回中
                                        case 102:
                                            getStatusToActivity(ActivityCustomerServiceDispose.class);
                                            break;

                                        // 退回中不申诉，跳转“客服调解中”界面
                                        case 104:
                                            // 申诉通过
                                            if (ownerType.equals("1010") || ownerType.equals("1020")) {
                                                // Status 104 is decided by the owner code: 1010 or
                                                // 1020 opens the refund screen, 1001 or 1002 the
                                                // no-refund screen, and any other code the dispute
                                                // screen.
                                                getStatusToActivity(ActivityCustomerServiceGetRefund.class);

                                            } else if (ownerType.equals("1001") || ownerType.equals("1002")) {
                                                getStatusToActivity(ActivityCustomerServiceNoneRefund.class);

                                                // 申诉未通过
                                            } else {
                                                getStatusToActivity(ActivityCustomerServiceDispose.class);
                                            }
                                            break;

                                        case 200:
                                            // 普通单价已评价
                                            if (orderType == 1) {
                                                // For status 200, an ordinary order (orderType 1)
                                                // opens the completed screen, while an abnormal one
                                                // (2) defers to JudgeWhetherHasTransferOrder, which
                                                // launches a screen later from its own request.
                                                getStatusToActivity(ActivityNormalCoupleteTaskOrder.class);

                                                // 异常单价已评价
                                            } else if (orderType == 2) {
                                                Log.i("orderType", "异常单查询");
                                                JudgeWhetherHasTransferOrder(orderId, creatBy);
                                            }
                                            break;
                                        // 取消定单
                                        case 500:
                                            // 500 and 510 open the lost-task screen; 520 through
                                            // 540 open the cancelled-task screen.
                                            getStatusToActivity(ActivityLoseTask.class);
                                            break;

                                        // 请高手过来
                                        case 510:
                                            getStatusToActivity(ActivityLoseTask.class);
                                            break;

                                        // 放弃争单
                                        case 520:
                                            getStatusToActivity(ActivityCancelTask.class);
                                            break;

                                        // 系统取消
                                        case 530:
                                            getStatusToActivity(ActivityCancelTask.class);
                                            break;

                                        //支付超时，订单取消
                                        case 540:
                                            getStatusToActivity(ActivityCancelTask.class);
                                            break;

                                    }
                                } else if (getBy.equals(String.valueOf(SharedApplication.uid))) {
                                    // The grabber branch runs only when the creator test failed,
                                    // so a user named in both createBy and getBy is treated as the
                                    // creator.
                                    switch (task_status) {
                                        // 放弃争单
                                        case -1:
                                            // -1 appears only in this branch; the creator switch
                                            // has no case for it.
                                            getStatusToActivity(GrabCancelTask.class);
                                            break;

                                        // 抢单成功
                                        case 10:
                                            getStatusToActivity(GrabSingleSuccess.class);
                                            break;

                                        // 未支付
                                        case 30:
                                            // Unpaid status splits on this user's own bid: bid
                                            // status "3" opens the cancelled screen and any other
                                            // the grab-success screen; grabStatus comes from the
                                            // loop over orderList.
                                            if (grabStatus.equals("3")) {
                                                getStatusToActivity(GrabCancelTask.class);
                                            } else {
                                                getStatusToActivity(GrabSingleSuccess.class);
                                            }
                                            break;

                                        // 执行中
                                        case 40:
                                            // Executing and confirmed complete share the execution
                                            // screen, as in the creator branch.
                                            getStatusToActivity(GrabTaskExecution.class);
                                            break;

                                        // 确认执行完成
                                        case 50:
                                            getStatusToActivity(GrabTaskExecution.class);
                                            break;

                                        // 已支付
                                        case 60:
                                            // 申诉中
                                            if (task_otherStatus == 2) {
                                                // 异常单
                                                if (task_flag == 3 || task_flag == 4) {
                                                    // For paid orders, statusOther 2 with flag 3 or 4
                                                    // opens the receivables-comment screen, statusOther
                                                    // 2 with any other flag the task-success screen, and
                                                    // any other statusOther the system-task screen.
                                                    getStatusToActivity(GrabReceivablesComment.class);
                                                    // 常规单
                                                } else {
                                                    getStatusToActivity(GrabTaskSuccess.class);
                                                }
                                            } else {
                                                // 赛车单、常规已评价
                                                getStatusToActivity(GrabSystemTaskSuccess.class);
                                            }
                                            break;

                                        // 申诉通过
                                        case 101:
                                            // 101 and 102 both open the processing screen for the
                                            // grabber.
                                            getStatusToActivity(GrabNbnormalCustomerProcessing.class);
                                            break;

                                        // 申诉通过，退回中
                                        case 102:
                                            getStatusToActivity(GrabNbnormalCustomerProcessing.class);
                                            break;

                                        // 申诉不通过,不退回
                                        case 104:
                                            // 申诉通过
                                            if (ownerType.equals("1001") || ownerType.equals("1002")) {
                                                // For the grabber, owner 1001 or 1002 means success;
                                                // every other owner code, 1010 and 1020 included,
                                                // opens the processing screen.
                                                Log.i("ownerType", "任务成功");
                                                getStatusToActivity(GrabNbnormalCustomerSuccess.class);

                                                // 申诉不通过
                                            } else {
                                                Log.i("ownerType", "任务失败");
                                                getStatusToActivity(GrabNbnormalCustomerProcessing.class);
                                            }
                                            break;

                                        case 200:
                                            // 普通单价已评价
                                            if (orderType == 1) {
                                                // Mirrors the creator's 200 case but opens the
                                                // receivables-comment screen for orderType 1;
                                                // orderType 2 goes through the same transfer check,
                                                // which picks grabber screens because creatBy
                                                // differs from the uid.
                                                getStatusToActivity(GrabReceivablesComment.class);

                                                // 异常单价已评价
                                            } else if (orderType == 2) {
                                                JudgeWhetherHasTransferOrder(orderId, creatBy);
                                            }
                                            break;

                                        // 取消定单
                                        case 500:
                                            // Every cancellation status from 500 to 540 opens the
                                            // same cancelled screen for the grabber.
                                            getStatusToActivity(GrabCancelTask.class);
                                            break;

                                        // 请高手过来
                                        case 510:
                                            getStatusToActivity(GrabCancelTask.class);
                                            break;

                                        // 放弃争单
                                        case 520:
                                            getStatusToActivity(GrabCancelTask.class);
                                            break;

                                        // 系统取消
                                        case 530:
                                            getStatusToActivity(GrabCancelTask.class);
                                            break;

                                        //支付超时，订单取消
                                        case 540:
                                            getStatusToActivity(GrabCancelTask.class);
                                            break;

                                    }
                                    // 旁观者
                                } else {
                                    // Anyone who neither created nor grabbed the order gets the
                                    // plain details screen, whatever the status.
                                    getStatusToActivity(TaskDatilsActivity.class);
                                }

                            }
                        } catch (Exception e) {
                            // Any JSON or parse error is only logged; the progress dialog has
                            // already been stopped, so the click ends with no visible result.
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Builds the intent from the current field values, so it must run after selectDispute has
     * parsed them; creatBy and getBy are passed as they are, and the two numbers are turned into
     * strings, so status 60 becomes "60" and task_flag goes under the key "flag".
     */
    public void getStatusToActivity(Class grabActivity) {
        intent = new Intent(context, grabActivity);
        intent.putExtra("orderId", orderId);
        intent.putExtra("creatBy", creatBy);
        intent.putExtra("getBy", getBy);
        intent.putExtra("task_status", "" + task_status);
        intent.putExtra("flag", "" + task_flag);
        context.startActivity(intent);
    }

    /**
     * Asks the transfer endpoint whether the abnormal order has a transfer order and picks the
     * screen from the answer. The parameters shadow the fields of the same names, but
     * getStatusToActivity still reads the fields, which hold the same values when this is called
     * from selectDispute.
     */
    public void JudgeWhetherHasTransferOrder(final String orderId, final String creatBy) {

        Log.i("JudgeWhetherHasTransferOrder", "JudgeWhetherHasTransferOrder");
        RequestParams params = new RequestParams();
        params.addHeader("cookie_sig", SharedApplication.sig);
        // Unlike selectDispute, only the order id goes in the body and no progress dialog is
        // shown.
        params.addHeader("cookie_uid", "" + SharedApplication.uid);
        params.addBodyParameter("orderId", orderId);
        HttpUtils_2 utils = new HttpUtils_2();
        utils.configSoTimeout(10000);
        utils.configCurrentHttpCacheExpiry(5000);
        utils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.HAS_TRANSFER_ORDER, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String arg1) {

                // Same failure handling as selectDispute, except the toasts use this listener's
                // context and the no-cause message is the generic network-error text.
                if (error.getCause() != null) {
                    Throwable throwable = error.getCause();
                    if (throwable.toString().contains("ConnectException")) {
                        IMUtils.showToast(context, "断网了!");
                    } else if (throwable.toString().contains("ConnectTimeoutException")) {
                        IMUtils.showToast(context, "超时了!");
                    }
                } else {
                    IMUtils.showToast(context, "网络异常！");
                }

            }

            @Override
            public void onSuccess(ResponseInfo<String> result) {
                Log.i("result", result.result);
                Log.i("creatBy", creatBy + "           " + SharedApplication.uid);
                try {
                    JSONObject resultObj = Send2ImServerUtils.JsonStoken(result.result);
                    // A false success flag opens nothing.
                    if (resultObj.getBoolean("success")) {

                        // The role is checked again from the creatBy argument because this runs
                        // later, in its own callback.
                        if (creatBy.equals(String.valueOf(SharedApplication.uid))) {
                            // A data value equal to the string "null" (a JSON null read through
                            // getString) means no transfer order, so the creator gets the refund
                            // screen and the grabber the failed screen; any other data value flips
                            // both choices, to no-refund and to success.
                            if (resultObj.getString("data").equals("null")) {

                                getStatusToActivity(ActivityCustomerServiceGetRefund.class);
                            } else {

                                getStatusToActivity(ActivityCustomerServiceNoneRefund.class);
                            }
                        } else {

                            if (resultObj.getString("data").equals("null")) {
                                getStatusToActivity(GrabNbnormalCustomerFailed.class);
                            } else {
                                getStatusToActivity(GrabNbnormalCustomerSuccess.class);
                            }
                        }


                    }
                } catch (Exception e) {
                    // This fallback covers only exceptions thrown inside the try, such as a body
                    // that isn't JSON; network failures go to onFailure instead.
                    e.printStackTrace();
                    // Any parse error opens the no-refund screen for the creator and the success
                    // screen for everyone else.
                    if (creatBy.equals(String.valueOf(SharedApplication.uid))) {
                        getStatusToActivity(ActivityCustomerServiceNoneRefund.class);
                    } else {
                        getStatusToActivity(GrabNbnormalCustomerSuccess.class);
                    }
                }

            }

        });
    }
}
