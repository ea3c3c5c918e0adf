/*
 * Handles taps on the system message list by fetching the tapped message's task order and opening
 * the screen that matches the current user's role and the order's state. onItemClick passes the
 * order id to selectDispute. Its success callback fills the shared order fields (creator,
 * executor, status, flag, owner type, order type, the user's own grab status) and then calls
 * getStatusToActivity, which copies those fields into the launch intent. For status 200 orders of
 * type 2, JudgeWhetherHasTransferOrder makes a second request before choosing the screen. The
 * fields hold the last response received, so getStatusToActivity must run after they are set.
 */
package com.priveto.listener;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.priveto.bean.SysNewsBean;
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

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的系统消息
 *         保存 订单号，用户角色，订单状态
 */
public class MyTaskNewsListener implements AdapterView.OnItemClickListener {
    /**
     * Builds every launch intent and starts the activity; the second request also shows its toasts
     * with it.
     */
    private Context context;
    private Intent intent;
    /**
     * Both are compared as strings with SharedApplication.uid to choose the creator branch, the
     * executor branch or the detail screen, and both are passed on as intent extras.
     */
    private String creatBy, getBy;  //创建者  执行者
    /**
     * ownerType chooses the screen for status 104. grabStatus is copied from the orderList entry
     * whose getBy equals the current uid, and only executor status 30 reads it. It is never reset,
     * so when no entry matches it keeps an earlier order's value or stays null.
     */
    private String ownerType, grabStatus;  //owner  执行者中自己的status
    /**
     * Read from statusOther and flag; both narrow the status 60 choice, and only flag is passed on
     * as the "flag" extra.
     */
    private int task_otherStatus, task_flag;
    /**
     * The status selects the switch case and is passed on as "task_status"; orderType 1 or 2
     * decides how status 200 is handled.
     */
    private int task_status, orderType;   // 订单status   订单orderType
    /**
     * onItemClick reads this by adapter position minus one.
     */
    private List<SysNewsBean> sysnews_list;

    /**
     * Keeps the given list by reference, so entries added to it later are visible to onItemClick.
     */
    public MyTaskNewsListener(Context context, List<SysNewsBean> data_list) {
        this.context = context;
        sysnews_list = data_list;
    }

    // 根据订单号，选择跳转对话框
    public void selectDispute(final String orderId) {
        // Shows a progress dialog that both callbacks close. It then posts the order id and uid,
        // with the session sig and uid as cookie headers, and routes on the response.
        ProgressDialogUtil.startProgressDialog(context);
        RequestParams rParams = new RequestParams();
        rParams.addHeader("cookie_sig", SharedApplication.sig);
        rParams.addHeader("cookie_uid", SharedApplication.uid + "");
        rParams.addBodyParameter("orderId", orderId);
        rParams.addBodyParameter("uid", SharedApplication.uid + "");

        HttpUtils_2 httpUtils_2 = new HttpUtils_2();
        // The client gets a 5 000 ms cache expiry and a 10 000 ms socket timeout.
        httpUtils_2.configCurrentHttpCacheExpiry(1000 * 5);
        httpUtils_2.configSoTimeout(1000 * 10);
        httpUtils_2.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.SELECT_TASK_ORDER,
                rParams, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        ProgressDialogUtil.stopProgressDialog();
                        // Checks cause.toString(), which holds the exception class name. A
                        // connection failure or a connect timeout gets its own toast. Any other
                        // non-null cause closes the dialog with no message, and a missing cause
                        // shows the generic network toast.
                        if (error.getCause() != null) {
                            Throwable cause = error.getCause();
                            if (cause.toString().contains("ConnectException")) {
                                IMUtils.showToast(SharedApplication.mContext, "断网了!");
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
                    public void onSuccess(ResponseInfo<String> mResponseInfo) {
                        // The dialog closes before parsing. A response with success false, or one
                        // that throws while being read, leaves the user on the list with no
                        // message.
                        ProgressDialogUtil.stopProgressDialog();
                        String content = mResponseInfo.result;
                        Log.i("result", content);
                        try {
                            JSONObject jsonObject = Send2ImServerUtils
                                    .JsonStoken(content);
                            boolean success = jsonObject.getBoolean("success");
                            if (success) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                JSONObject taskOrder = data.getJSONObject("taskOrder");
                                creatBy = taskOrder.getString("createBy");
                                getBy = taskOrder.getString("getBy");
                                // status arrives as a string and is parsed. A non-numeric value,
                                // like any missing key, throws into the catch below and no screen
                                // opens.
                                task_status = Integer.valueOf(taskOrder.getString("status"));
                                task_flag = taskOrder.getInt("flag");
                                task_otherStatus = taskOrder.getInt("statusOther");
                                JSONArray orderList = data.getJSONArray("orderList");
                                ownerType = taskOrder.getString("owner");
                                orderType = taskOrder.getInt("orderType");
                                // Scans every entry; if several entries match the current uid, the
                                // last one wins.
                                for (int i = 0; i < orderList.length(); i++) {
                                    String uid = orderList.getJSONObject(i).getString("getBy");
                                    if (SharedApplication.uid == Integer.valueOf(uid)) {
                                        grabStatus = orderList.getJSONObject(i).getString("status");
                                    }
                                }

                                // The creator test runs first, so a user who is both creator and
                                // executor always gets the creator screens. A user who is neither
                                // gets TaskDatilsActivity, and a status with no case opens
                                // nothing.
                                if (creatBy.equals(SharedApplication.uid + "")) {// 创建方

                                    switch (task_status) {
                                        case 1:
                                            MyTaskNewsListener.this.getStatusToActivity(ActivityReleaseTaskFirstStep.class, orderId);
                                            break;
                                        case 10:
                                            MyTaskNewsListener.this.getStatusToActivity(ActivityChooseExecutor.class, orderId);
                                            break;
                                        case 30:
                                            MyTaskNewsListener.this.getStatusToActivity(ActivityReleaseWaitPay.class, orderId);
                                            break;
                                        case 40:
                                            MyTaskNewsListener.this.getStatusToActivity(ActivityCompleteTaskOrder.class, orderId);
                                            break;
                                        case 50:
                                            MyTaskNewsListener.this.getStatusToActivity(ActivityCompleteTaskOrder.class, orderId);
                                            break;
                                        case 60:
                                            // For example, status 60 with flag 2 or 4 opens
                                            // ActivityNormalCoupleteTaskOrder, while flag 3 falls
                                            // to the else branch and opens ActivitySubmitEvaluate.
                                            if (task_flag == 2 || task_flag == 4) {
                                                MyTaskNewsListener.this.getStatusToActivity(ActivityNormalCoupleteTaskOrder.class, orderId);
                                            } else {
                                                MyTaskNewsListener.this.getStatusToActivity(ActivitySubmitEvaluate.class, orderId);
                                            }
                                            break;
                                        case 101:
                                            MyTaskNewsListener.this.getStatusToActivity(ActivityCustomerServiceDispose.class, orderId);
                                            break;
                                        case 102:
                                            MyTaskNewsListener.this.getStatusToActivity(ActivityCustomerServiceDispose.class, orderId);
                                            break;
                                        case 104:
                                            // Owner types other than these four open nothing for
                                            // the creator.
                                            if (ownerType.equals("1010") || ownerType.equals("1020")) {
                                                MyTaskNewsListener.this.getStatusToActivity(ActivityCustomerServiceGetRefund.class, orderId);
                                            } else if (ownerType.equals("1001") || ownerType.equals("1002")) {
                                                MyTaskNewsListener.this.getStatusToActivity(ActivityCustomerServiceNoneRefund.class, orderId);
                                            }
                                            break;
                                        case 200:
                                            // orderType 2 leaves the choice to the transfer-order
                                            // request, and any other value opens nothing.
                                            if (orderType == 1) {
                                                MyTaskNewsListener.this.getStatusToActivity(ActivityNormalCoupleteTaskOrder.class, orderId);
                                            } else if (orderType == 2) {
                                                MyTaskNewsListener.this.JudgeWhetherHasTransferOrder(orderId, creatBy);
                                            }
                                            break;
                                        case 500:
                                            MyTaskNewsListener.this.getStatusToActivity(ActivityLoseTask.class, orderId);
                                            break;
                                        case 510:
                                            MyTaskNewsListener.this.getStatusToActivity(ActivityLoseTask.class, orderId);
                                            break;
                                        case 520:
                                            MyTaskNewsListener.this.getStatusToActivity(ActivityCancelTask.class, orderId);
                                            break;
                                        case 530:
                                            MyTaskNewsListener.this.getStatusToActivity(ActivityCancelTask.class, orderId);
                                            break;
                                        case 540:
                                            MyTaskNewsListener.this.getStatusToActivity(ActivityCancelTask.class, orderId);
                                            break;
                                    }
                                } else if (getBy.equals(SharedApplication.uid + "")) {//执行方
                                    // Same status values as the creator branch, plus -1, but
                                    // mapped to the executor's screens.
                                    switch (task_status) {
                                        case -1:
                                            MyTaskNewsListener.this.getStatusToActivity(GrabCancelTask.class, orderId);
                                            break;
                                        case 10:
                                            MyTaskNewsListener.this.getStatusToActivity(GrabSingleSuccess.class, orderId);
                                            break;
                                        case 30:
                                            // If grabStatus is still null, equals throws, the
                                            // catch logs it and nothing opens.
                                            if (grabStatus.equals("3")) {
                                                MyTaskNewsListener.this.getStatusToActivity(GrabCancelTask.class, orderId);
                                            } else {
                                                MyTaskNewsListener.this.getStatusToActivity(GrabSingleSuccess.class, orderId);
                                            }
                                            break;
                                        case 40:
                                            MyTaskNewsListener.this.getStatusToActivity(GrabTaskExecution.class, orderId);
                                            break;
                                        case 50:
                                            MyTaskNewsListener.this.getStatusToActivity(GrabTaskExecution.class, orderId);
                                            break;
                                        case 60:
                                            // Only statusOther 2 opens a screen. With flag 3 it
                                            // opens GrabReceivablesComment, with any other flag
                                            // GrabTaskSuccess, and statusOther 1 opens nothing.
                                            if (task_otherStatus == 2) {
                                                if (task_flag == 3) {
                                                    MyTaskNewsListener.this.getStatusToActivity(GrabReceivablesComment.class, orderId);
                                                } else {
                                                    MyTaskNewsListener.this.getStatusToActivity(GrabTaskSuccess.class, orderId);
                                                }
                                            }
                                            break;
                                        case 101:
                                            MyTaskNewsListener.this.getStatusToActivity(GrabNbnormalCustomerProcessing.class, orderId);
                                            break;
                                        case 102:
                                            MyTaskNewsListener.this.getStatusToActivity(GrabNbnormalCustomerProcessing.class, orderId);
                                            break;
                                        case 104:
                                            if (ownerType.equals("1001") || ownerType.equals("1002")) {//任务成功
                                                Log.i("ownerType", "任务成功");
                                                MyTaskNewsListener.this.getStatusToActivity(GrabNbnormalCustomerSuccess.class, orderId);
                                            } else if (ownerType.equals("1010") || ownerType.equals("1020")) {
                                                MyTaskNewsListener.this.getStatusToActivity(GrabNbnormalCustomerFailed.class, orderId);
                                            } else {
                                                // Unlike the creator branch, an owner type outside
                                                // the four listed still opens a screen here: the
                                                // processing one.
                                                Log.i("ownerType", "任务失败");
                                                MyTaskNewsListener.this.getStatusToActivity(GrabNbnormalCustomerProcessing.class, orderId);
                                            }
                                            break;
                                        case 200:
                                            if (orderType == 1) {
                                                MyTaskNewsListener.this.getStatusToActivity(GrabReceivablesComment.class, orderId);
                                            } else if (orderType == 2) {
                                                // Passing the creator's id makes the second
                                                // request's creator test fail for this user, so it
                                                // picks the executor screens.
                                                MyTaskNewsListener.this.JudgeWhetherHasTransferOrder(orderId, creatBy);
                                            }
                                            break;
                                        case 500:
                                            MyTaskNewsListener.this.getStatusToActivity(GrabCancelTask.class, orderId);
                                            break;
                                        case 510:
                                            MyTaskNewsListener.this.getStatusToActivity(GrabCancelTask.class, orderId);
                                            break;
                                        case 520:
                                            MyTaskNewsListener.this.getStatusToActivity(GrabCancelTask.class, orderId);
                                            break;
                                        case 530:
                                            MyTaskNewsListener.this.getStatusToActivity(GrabCancelTask.class, orderId);
                                            break;
                                        case 540:
                                            MyTaskNewsListener.this.getStatusToActivity(GrabCancelTask.class, orderId);
                                            break;
                                    }
                                } else {
                                    // Covers observers of the order, including the case where
                                    // neither id matches because the uid formatting differs.
                                    MyTaskNewsListener.this.getStatusToActivity(TaskDatilsActivity.class, orderId);
                                }
                            }

                        } catch (Exception e) {
                            // Catches every exception from reading the response or from launching,
                            // prints it and opens nothing.
                            e.printStackTrace();
                        }

                    }
                });
    }

    //	跳转到对应状态的页面
    public void getStatusToActivity(Class grabActivity, String orderId) {
        // Each call replaces the shared intent and adds the order id plus the fields that
        // selectDispute filled. Status and flag go as strings, so status 60 arrives as "60".
        // Called before any response, it would send null ids and "0".
        intent = new Intent(context, grabActivity);
        intent.putExtra("orderId", orderId);
        intent.putExtra("creatBy", creatBy);
        intent.putExtra("getBy", getBy);
        intent.putExtra("task_status", task_status + "");
        intent.putExtra("flag", task_flag + "");
        context.startActivity(intent);
    }

    // 根据订单号，判断是否有转单，执行用户-----创建用户
    public void JudgeWhetherHasTransferOrder(final String orderId, final String creatBy) {
        // Posts only the order id with the cookie headers. Unlike selectDispute, it shows no
        // progress dialog and sends no uid.
        RequestParams params = new RequestParams();
        params.addHeader("cookie_sig", SharedApplication.sig);
        params.addHeader("cookie_uid", SharedApplication.uid + "");
        params.addBodyParameter("orderId", orderId);

        HttpUtils_2 httpUtils_2 = new HttpUtils_2();
        httpUtils_2.configSoTimeout(1000 * 10);
        httpUtils_2.configCurrentHttpCacheExpiry(1000 * 5);
        // The creatBy parameter hides the field, and both callers pass the field, so the creator
        // test matches the one in selectDispute.
        httpUtils_2.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.HAS_TRANSFER_ORDER, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                // Same cause checks as selectDispute, but toasts go through context and the
                // fallback message differs.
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
            public void onSuccess(ResponseInfo<String> mResponseInfo) {
                String content = mResponseInfo.result;
                Log.i("result", content);
                try {
                    JSONObject jsonObject = Send2ImServerUtils
                            .JsonStoken(content);
                    // A response with success false opens nothing.
                    boolean success = jsonObject.getBoolean("success");
                    if (success) {
                        if (creatBy.equals(SharedApplication.uid + "")) {
                            // getString on a JSON null yields the text "null". So a creator with
                            // no transfer gets the refund screen and otherwise the no-refund
                            // screen, while anyone else gets the failed screen with no transfer
                            // and the success screen with one.
                            if (jsonObject.getString("data").equals("null")) { //执行方没有任务接手者
                                MyTaskNewsListener.this.getStatusToActivity(ActivityCustomerServiceGetRefund.class, orderId);
                            } else {
                                MyTaskNewsListener.this.getStatusToActivity(ActivityCustomerServiceNoneRefund.class, orderId);
                            }
                        } else {
                            if (jsonObject.getString("data").equals("null")) {
                                MyTaskNewsListener.this.getStatusToActivity(GrabNbnormalCustomerFailed.class, orderId);
                            } else {
                                MyTaskNewsListener.this.getStatusToActivity(GrabNbnormalCustomerSuccess.class, orderId);
                            }

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any parse failure opens the no-refund screen for the creator and the success
                    // screen for everyone else.
                    if (creatBy.equals(SharedApplication.uid + "")) {
                        MyTaskNewsListener.this.getStatusToActivity(ActivityCustomerServiceNoneRefund.class, orderId);
                    } else {
                        MyTaskNewsListener.this.getStatusToActivity(GrabNbnormalCustomerSuccess.class, orderId);
                    }
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracts one, so adapter position 1 opens the first message's order; only the order id
        // of that entry is used.
        MyTaskNewsListener.this.selectDispute(sysnews_list.get(position - 1).orderId);
    }

}
