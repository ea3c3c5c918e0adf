/*
 * Loads one task order's detail from the server, fills the views held by a TaskOrderBean, then
 * chains a second request for the order creator's profile to fill name and avatar.
 * selectTaskOrderDetail runs first and shows a progress dialog; its success path hands off to
 * getPersonInfo, whose callbacks close that dialog. statusIntentClass turns a status code into a
 * screen class and calls getStatusToActivity, which starts that screen and finishes the caller;
 * for one case it first asks the server through JudgeWhetherHasTransferOrder. All state sits in
 * static fields shared by every caller, and each response overwrites it.
 */
package com.priveto.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.priveto.adapter.TaskDtailImgAdapter;
import com.priveto.bean.GrabOrderBean;
import com.priveto.bean.TaskOrderBean;
import com.priveto.bean.UserBaseInfoBean;
import com.priveto.listener.MyTaskRecordListener;
import com.priveto.neturl.JavaHttpUrl;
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
import com.priveto.zhand.util.ProgressDialogUtil;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaskOrderDetailUtils {
    /**
     * Image URLs from the last handled response, in server order. Each successful response
     * replaces it with a new list, so an adapter built earlier keeps the old list.
     */
    private static List<String> imgList;
    /**
     * Holds the fileUrl of the last entry in "videoList". It is null when the last handled
     * response had no video.
     */
    private static String vioceName;
    /**
     * One-element array, so the same object handed to setTimes can be refilled with the minute
     * count by later responses; it is shared across all calls.
     */
    private static long[] time = new long[1];
    /**
     * getOrderId of the orderList entry whose getBy equals the current uid. It is set only on a
     * match and never cleared, so a later response with no match leaves the earlier value.
     */
    private static String getOrderId;
    /**
     * Creator profile filled by getPersonInfo. It is replaced with an empty bean at the start of
     * each successful response, so a parse error can leave it partly filled.
     */
    private static UserBaseInfoBean userBean;
    /**
     * Posts orderId and the current uid, and the callback fills OrderBean's views. The value
     * returned is the getOrderId field read right after send queues the request; the callback sets
     * it later, so it holds the value from an earlier completed response, or null on first use.
     * getBy is compared as text, and the literal "null" skips the selected-executor styling.
     */
    public static String selectTaskOrderDetail(final Context context, String orderId,final TaskOrderBean OrderBean,final String getBy) {
        ProgressDialogUtil.startProgressDialog(context);
        RequestParams params = new RequestParams();
        // With no session sig the headers carry an empty sig and uid "0" instead of the stored
        // uid.
        if (SharedApplication.sig.equals("")) {
            params.addHeader("cookie_sig", "");
            params.addHeader("cookie_uid", "0");
        } else {
            params.addHeader("cookie_sig", SharedApplication.sig);
            params.addHeader("cookie_uid", String.valueOf(SharedApplication.uid));
        }
        params.addBodyParameter("orderId", orderId);
        // The customer body field always carries the stored uid, even when the header above sends
        // "0".
        params.addBodyParameter("customer",""+SharedApplication.uid);
        HttpUtils_2 utils = new HttpUtils_2();
        // Cache expiry of 5 s and a 10 s socket timeout, the same settings as the other two
        // requests.
        utils.configCurrentHttpCacheExpiry(5000);
        utils.configSoTimeout(10000);
        utils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.SELECT_TASKORDER_BY_GETBY,
                params, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String arg1) {
                        ProgressDialogUtil.stopProgressDialog();
                        // Only the cause's toString is inspected, checked in this order: a connect
                        // failure and a connect timeout each get their own toast, any other cause
                        // shows nothing, and a missing cause gets the generic toast. The dialog is
                        // closed first in every case.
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
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String resultStr = responseInfo.result;
                        try {
                            JSONObject resultObj = Send2ImServerUtils.JsonStoken(resultStr);
                            // Any missing key or non-numeric string from here on throws into the
                            // catch below, which closes the dialog; views already set before the
                            // throw stay set.
                            boolean resultSuccess = resultObj.getBoolean("success");
                            if (resultSuccess) {
                                JSONObject dataObj = resultObj.getJSONObject("data");
                                JSONObject taskOrderObj = dataObj.getJSONObject("taskOrder");
                                // Both amounts arrive as strings, and the sum is added in decimal
                                // so no binary rounding tail shows. For example, 10 and 2.5 display as "12.5".
                                double rewardAmount = Double.valueOf(taskOrderObj.getString("rewardAmount"));
                                double serviceAmount =Double.valueOf(taskOrderObj.getString("serviceAmount"));
                                OrderBean.grab_money.setText(MyCommonUtils.addAmounts(rewardAmount, serviceAmount));
                                OrderBean.grab_td_time.setText(TimeUtil.getTime(Long.valueOf(taskOrderObj.getString("taskTime"))));
                                String positionTo = taskOrderObj.getString("positionTo");
                                OrderBean.grab_end_address.setText(Send2ImServerUtils.parseString(positionTo));
                                // timePoor defaults to 0 and is multiplied by 1000, so it is taken
                                // as seconds and moves the current time forward, shortening the
                                // countdown.
                                int timePoor = SharedPreferencesUtils.getInteger(context,"timePoor",0);
                                int status = Integer.valueOf(taskOrderObj.getString("status"));
                                long endTime ;
                                // Status 10 counts down to endTime; every other status counts down
                                // to endPayTime.
                                if (status == 10){
                                    endTime = taskOrderObj.getLong("endTime");
                                }else {
                                    endTime = taskOrderObj.getLong("endPayTime");
                                }
                                // Example: the deadline is 600000 ms away and timePoor is 60, so
                                // 600000 - 60000 = 540000 ms, which shows as 9 minutes. The cast
                                // to int applies after the division by 60000.
                                long lastTime = endTime - (System.currentTimeMillis()+timePoor*1000);
                                OrderBean.grab_pay_time.setText((int) (lastTime/60000) +"");
                                // A remainder below one minute or past the deadline stores 0 in
                                // the shared array, while the text set above shows the raw
                                // quotient; for example -90000 ms gives -1 there, since integer
                                // division truncates toward zero.
                                if((int) (lastTime/60000) <=0){
                                    time[0] =0;
                                }else{
                                    time[0] =(int) (lastTime/60000);
                                }
                                OrderBean.grab_pay_time.setTimes(time);
                                // All three arrays must be present; getJSONArray throws on a
                                // missing key.
                                JSONArray orderList = dataObj.getJSONArray("orderList");
                                JSONArray tdImgList = dataObj.getJSONArray("imageList");
                                JSONArray videoList = dataObj.getJSONArray("videoList");
                                // A fresh list each time, so an empty imageList leaves it empty
                                // and selects the no-image branches below.
                                imgList = new ArrayList<String>();
                                if(tdImgList.length()>0){
                                    for(int il=0;il<tdImgList.length();il++){
                                        String imgUrl = tdImgList.getJSONObject(il).getString("fileUrl");
                                        imgList.add(imgUrl);
                                    }
                                }
                                // Reset before the loop so a voice from an earlier response can't
                                // carry over; when several videos exist the loop keeps only the
                                // last fileUrl.
                                vioceName = null;
                                if(videoList.length()>0){
                                    for(int vl=0;vl< videoList.length();vl++){
                                        String videoUrl = videoList.getJSONObject(vl).getString("fileUrl");
                                        vioceName = videoUrl;
                                    }
                                }
                                // Only an entry whose getBy matches the current uid updates
                                // getOrderId; a later match overwrites an earlier one.
                                if(orderList.length()>0){
                                    for(int ol=0 ;ol<orderList.length();ol++){
                                        GrabOrderBean grabOrder = new GrabOrderBean();
                                        grabOrder.userId = orderList.getJSONObject(ol).getString("getBy");
                                        grabOrder.getOrderId = orderList.getJSONObject(ol).getString("getOrderId");
                                        grabOrder.orderId = orderList.getJSONObject(ol).getString("orderId");
                                        grabOrder.getDesc = orderList.getJSONObject(ol).getString("getDesc");
                                        if(grabOrder.userId.equals(String.valueOf(SharedApplication.uid))){
                                            getOrderId = orderList.getJSONObject(ol).getString("getOrderId");
                                        }
                                    }
                                }

                                //发布类型
                                String orderTitle = taskOrderObj.getString("orderTitle");
                                // These six branches cover voice present or absent, title empty or
                                // not and images present or absent, except the two cases with no
                                // voice and an empty title; those match no branch and leave every
                                // view as it was.
                                if(vioceName!=null&&orderTitle.length()>0 && imgList.size()>0){
                                    OrderBean.grab_novoice_content.setVisibility(View.GONE);
                                    OrderBean.grab_release_content.setVisibility(View.VISIBLE);
                                    OrderBean.grab_release_content.setText(orderTitle);
                                    OrderBean.grab_voice.setVisibility(View.VISIBLE);
                                    OrderBean.grab_voice_time.setVisibility(View.VISIBLE);
                                    // The voice label is the text after the last underscore, cut
                                    // at its first dot; for example "rec_a_12.amr" shows "12". A
                                    // name without an underscore is used whole up to its first
                                    // dot.
                                    OrderBean.grab_voice_time.setText(vioceName.split("\\_")[vioceName.split("\\_").length -1].split("\\.")[0]);
                                    TaskDtailImgAdapter ImgAdapter = new TaskDtailImgAdapter(context,imgList);
                                    OrderBean.grab_release_img.setAdapter(ImgAdapter);
                                }else if(vioceName==null &&orderTitle.length()>0 && imgList.size()>0){//有图片
                                    OrderBean.grab_novoice_content.setVisibility(View.VISIBLE);
                                    OrderBean.grab_release_content.setVisibility(View.GONE);
                                    OrderBean.grab_novoice_content.setText(orderTitle);
                                    OrderBean.grab_voice.setVisibility(View.GONE);
                                    OrderBean.grab_voice_time.setVisibility(View.GONE);
                                    TaskDtailImgAdapter ImgAdapter = new TaskDtailImgAdapter(context,imgList);
                                    OrderBean.grab_release_img.setAdapter(ImgAdapter);
                                    OrderBean.grab_line.setVisibility(View.VISIBLE);
                                }else if(vioceName!=null&&orderTitle.length()<=0 && imgList.size()>0){
                                    OrderBean.grab_novoice_content.setVisibility(View.GONE);
                                    OrderBean.grab_release_content.setVisibility(View.GONE);
                                    OrderBean.grab_voice.setVisibility(View.VISIBLE);
                                    OrderBean.grab_voice_time.setVisibility(View.VISIBLE);
                                    OrderBean.grab_voice_time.setText(vioceName.split("\\_")[vioceName.split("\\_").length -1].split("\\.")[0]);
                                    TaskDtailImgAdapter ImgAdapter = new TaskDtailImgAdapter(context,imgList);
                                    OrderBean.grab_release_img.setAdapter(ImgAdapter);
                                    OrderBean.grab_line.setVisibility(View.VISIBLE);
                                }else if(vioceName!=null&&orderTitle.length()<=0 && imgList.size()<=0){
                                    OrderBean.grab_novoice_content.setVisibility(View.GONE);
                                    OrderBean.grab_release_content.setVisibility(View.GONE);
                                    OrderBean.grab_voice.setVisibility(View.VISIBLE);
                                    OrderBean.grab_voice_time.setVisibility(View.VISIBLE);
                                    OrderBean.grab_voice_time.setText(vioceName.split("\\_")[vioceName.split("\\_").length -1].split("\\.")[0]);
                                    OrderBean.grab_release_img.setVisibility(View.GONE);
                                    OrderBean.grab_time_line.setVisibility(View.GONE);
                                }else if(vioceName==null&&orderTitle.length()>0 && imgList.size()<=0) {
                                    OrderBean.grab_voice.setVisibility(View.GONE);
                                    OrderBean.grab_voice_time.setVisibility(View.GONE);
                                    OrderBean.grab_release_img.setVisibility(View.GONE);
                                    OrderBean.grab_time_line.setVisibility(View.GONE);
                                    OrderBean.grab_novoice_content.setVisibility(View.VISIBLE);
                                    OrderBean.grab_release_content.setVisibility(View.GONE);
                                    OrderBean.grab_novoice_content.setText(orderTitle);
                                }else if(vioceName!=null&&orderTitle.length()>0 && imgList.size()<=0){
                                    OrderBean.grab_novoice_content.setVisibility(View.GONE);
                                    OrderBean.grab_release_content.setVisibility(View.VISIBLE);
                                    OrderBean.grab_release_content.setText(orderTitle);
                                    OrderBean.grab_release_img.setVisibility(View.GONE);
                                    OrderBean.grab_time_line.setVisibility(View.GONE);
                                    OrderBean.grab_voice.setVisibility(View.VISIBLE);
                                    OrderBean.grab_voice_time.setVisibility(View.VISIBLE);
                                    OrderBean.grab_voice_time.setText(vioceName.split("\\_")[vioceName.split("\\_").length -1].split("\\.")[0]);
                                }

                                // 选定我执行
                                if(!getBy.equals("null")){
                                    if(getBy.equals(taskOrderObj.getString("getBy"))){
                                        OrderBean.grab_time_noselect.setImageDrawable(context.getResources().getDrawable(R.drawable.grab_time_select));
                                        OrderBean.grab_noselect.setImageDrawable(context.getResources().getDrawable(R.drawable.grab_beselect));
                                        OrderBean.single_prompt.setText("你已被选定执行任务啦！请等待对方付款~");
                                        OrderBean.single_pay_prompt.setText("距离发起人完成付款");
                                        OrderBean.single_payTime_prompt.setText("提示：如发单人逾时未支付，任务将自动失效");
                                        OrderBean.menu.setVisibility(View.GONE);
                                    }
                                }

                                // Sets the image adapter again whenever images exist, whichever
                                // branch ran above.
                                if (imgList.size() > 0) {
                                    TaskDtailImgAdapter ImgAdapter = new TaskDtailImgAdapter(context, imgList);
                                    OrderBean.grab_release_img.setAdapter(ImgAdapter);
                                }
                                // The listener receives vioceName even when it is null because the
                                // response had no video.
                                OrderBean.grab_voice.setOnClickListener(new MyTaskRecordListener(vioceName,OrderBean.grab_voice));
                                String createBy = taskOrderObj.getString("createBy");
                                // Chains the creator lookup; on this path the progress dialog is
                                // closed only by that request's callbacks.
                                getPersonInfo(createBy,OrderBean);
                            } else {
                                ProgressDialogUtil.stopProgressDialog();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ProgressDialogUtil.stopProgressDialog();
                        }
                    }
                });
        return getOrderId;
    }

    /**
     * Posts uid=creatBy and fills the name and avatar views. The headers use the stored sig as is,
     * without the empty-sig check in selectTaskOrderDetail. The progress dialog is closed on both
     * success and failure.
     */
    public static void getPersonInfo(String creatBy,final TaskOrderBean OrderBean) {
        HttpUtils_2 utils = new HttpUtils_2();
        utils.configSoTimeout(10000);
        utils.configCurrentHttpCacheExpiry(5000);
        RequestParams params = new RequestParams();
        params.addHeader("cookie_sig",SharedApplication.sig);
        params.addHeader("cookie_uid", SharedApplication.uid+"");
        params.addBodyParameter("uid",creatBy);
        utils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.GETUSER_INFO
                , params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        ProgressDialogUtil.stopProgressDialog();
                        // Every field read below must be present with the right type; a failure at
                        // any of them lands in the catch before the name and avatar are set.
                        userBean = new UserBaseInfoBean();
                        try {
                            JSONObject resultStr = new JSONObject(responseInfo.result);
                            JSONObject personObj = resultStr.getJSONObject("data");
                            userBean.uid = personObj.getInt("uid");
                            userBean.nickName = personObj.getString("nickName");
                            userBean.avatarUri = personObj.getString("avatarUri");
                            userBean.gen = personObj.getInt("gen");
                            userBean.age = personObj.getInt("age");
                            userBean.birthdayYear = personObj.getInt("birthdayYear");
                            userBean.birthdayMonth = personObj.getInt("birthdayMonth");
                            userBean.birthdayDay = personObj.getInt("birthdayDay");
                            userBean.countryCode = personObj.getString("countryCode");
                            userBean.city = personObj.getString("city");
                            userBean.district = personObj.getString("district");
                            userBean.modifiedSeq = personObj.getInt("modifiedSeq");
                            OrderBean.grab_release_name.setText(personObj.getString("nickName"));
                            // The avatar loads through a new BitmapUtils on the app context,
                            // showing default_img while loading and on failure; the URL first goes
                            // through getScalingImgUrl with "@30p".
                            BitmapUtils utils = new BitmapUtils(SharedApplication.mContext);
                            utils.configDefaultLoadFailedImage(R.drawable.default_img);
                            utils.configDefaultLoadingImage(R.drawable.default_img);
                            utils.display(OrderBean.grab_release_avatarUri,
                                    RegLogUtils.getScalingImgUrl(personObj.getString("avatarUri"),"@30p"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onFailure(HttpException error, String arg1) {
                        // Same toast rules as the order-detail request: the cause's toString picks
                        // the message, and other causes show nothing.
                        ProgressDialogUtil.stopProgressDialog();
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
                });
    }

    //获取后台传来的状态 跳转到相应的页面
    public static void statusIntentClass(Context context,int status, int orderType, int flag, String creatBy, String getBy, String orderId,
                                         int statusOther, String ownerType,int grabStatus) {
        // Maps the server status to a screen and opens it through getStatusToActivity, which
        // finishes the caller. For statuses 30 to 200 a grabStatus of 3 overrides everything and
        // opens GrabCancelTask; -1 and 500 to 540 always open it. Status values not listed open
        // nothing.
        switch (status) {
            case -1: // 取消单
                getStatusToActivity(GrabCancelTask.class,context, status, orderType,flag, creatBy, getBy, orderId);
                 break;

            case 10:
                // Status 10 opens GrabSingleSuccess whatever grabStatus is, unlike the cases from
                // 30 on.
                getStatusToActivity(GrabSingleSuccess.class,context, status, orderType,flag, creatBy, getBy, orderId);
                break;

            case 30:
                if(grabStatus == 3) { // 帮单已取消
                    getStatusToActivity(GrabCancelTask.class,context, status, orderType,flag, creatBy, getBy, orderId);
                }else {// 帮单正常进行中
                    getStatusToActivity(GrabSingleSuccess.class, context, status, orderType, flag, creatBy, getBy, orderId);
                }
                break;

            case 40:
                if(grabStatus == 3) { // 帮单已取消
                    getStatusToActivity(GrabCancelTask.class,context, status, orderType,flag, creatBy, getBy, orderId);
                }else {// 帮单正常进行中
                    getStatusToActivity(GrabTaskExecution.class, context, status, orderType, flag, creatBy, getBy, orderId);
                }
                break;

            case 50:
                if(grabStatus == 3) { // 帮单已取消
                    getStatusToActivity(GrabCancelTask.class,context, status, orderType,flag, creatBy, getBy, orderId);
                }else {// 帮单正常进行中
                    getStatusToActivity(GrabTaskExecution.class, context, status, orderType, flag, creatBy, getBy, orderId);
                }
                break;

            case 60:
                if(grabStatus == 3) { // 帮单已取消
                    getStatusToActivity(GrabCancelTask.class,context, status, orderType,flag, creatBy, getBy, orderId);
                }else {// 帮单正常进行中
                    // statusOther 2 with flag 3 opens GrabReceivablesComment, statusOther 2 with
                    // any other flag opens GrabTaskSuccess, and any other statusOther opens
                    // GrabSystemTaskSuccess.
                    if (statusOther == 2) {
                        if (flag == 3) {
                            getStatusToActivity(GrabReceivablesComment.class, context, status, orderType, flag, creatBy, getBy, orderId);
                        } else {
                            getStatusToActivity(GrabTaskSuccess.class, context, status, orderType, flag, creatBy, getBy, orderId);
                        }
                    } else {
                        getStatusToActivity(GrabSystemTaskSuccess.class, context, status, orderType, flag, creatBy, getBy, orderId);
                    }
                }
                break;

            case 101:
                if(grabStatus == 3) { // 帮单已取消
                    getStatusToActivity(GrabCancelTask.class,context, status, orderType,flag, creatBy, getBy, orderId);
                }else {// 帮单正常进行中
                    // Statuses 101 and 102 both open GrabNbnormalCustomerProcessing.
                    getStatusToActivity(GrabNbnormalCustomerProcessing.class, context, status, orderType, flag, creatBy, getBy, orderId);
                }
                break;

            case 102:
                if(grabStatus == 3) { // 帮单已取消
                    getStatusToActivity(GrabCancelTask.class,context, status, orderType,flag, creatBy, getBy, orderId);
                }else {// 帮单正常进行中
                    getStatusToActivity(GrabNbnormalCustomerProcessing.class, context, status, orderType, flag, creatBy, getBy, orderId);
                }
                break;

            case 104:
                if(grabStatus == 3) { // 帮单已取消
                    getStatusToActivity(GrabCancelTask.class,context, status, orderType,flag, creatBy, getBy, orderId);
                }else {// 帮单正常进行中
                    // Only the four ownerType values listed lead anywhere; any other value opens
                    // nothing, and a null ownerType throws here.
                    if (ownerType.equals("1001") || ownerType.equals("1002")) {
                        getStatusToActivity(GrabNbnormalCustomerSuccess.class, context, status, orderType, flag, creatBy, getBy, orderId);
                    } else if (ownerType.equals("1010") || ownerType.equals("1020")) {
                        getStatusToActivity(GrabNbnormalCustomerFailed.class, context, status, orderType, flag, creatBy, getBy, orderId);
                    }
                }
                break;
            case 200:
                if(grabStatus == 3) { // 帮单已取消
                    getStatusToActivity(GrabCancelTask.class,context, status, orderType,flag, creatBy, getBy, orderId);
                }else {// 帮单正常进行中
                    // orderType 1 picks by flag, 0 versus any other value; orderType 2 defers to a
                    // server check; other types open nothing.
                    if (orderType == 1) {
                        if (flag == 0) {
                            getStatusToActivity(GrabSystemTaskSuccess.class, context, status, orderType, flag, creatBy, getBy, orderId);
                        } else {
                            getStatusToActivity(GrabReceivablesComment.class, context, status, orderType, flag, creatBy, getBy, orderId);
                        }
                    } else if (orderType == 2) {
                        // Navigation happens later in the request callback, so this method returns
                        // before any screen opens.
                        JudgeWhetherHasTransferOrder(context, status, orderType, flag, creatBy, getBy, orderId);
                    }
                }
                break;
            case 500: // 已取消
                getStatusToActivity(GrabCancelTask.class,context, status, orderType,flag, creatBy, getBy, orderId);
                break;

            case 510:
                getStatusToActivity(GrabCancelTask.class,context, status, orderType,flag, creatBy, getBy, orderId);
                break;

            case 520: // 已取消
                getStatusToActivity(GrabCancelTask.class,context, status, orderType,flag, creatBy, getBy, orderId);
                break;

            case 530:
                getStatusToActivity(GrabCancelTask.class,context, status, orderType,flag, creatBy, getBy, orderId);
                break;

            case 540:
                getStatusToActivity(GrabCancelTask.class,context, status, orderType,flag, creatBy, getBy, orderId);
                break;
            default:
                break;
        }
    }

    /**
     * Puts orderId, creator, getBy, and status and flag as strings into the intent; orderType is
     * accepted but not added. The context must be an Activity: the cast runs after startActivity,
     * so a non-Activity context throws after the new screen was already requested.
     */
    public static void getStatusToActivity(Class grabActivity, Context context, int status, int orderType, int flag,
                                           String createBy, String getBy, String orderId) {
        Intent intent = new Intent(context, grabActivity);
        intent.putExtra("orderId", orderId);
        intent.putExtra("creatBy", createBy);
        intent.putExtra("getBy", getBy);
        intent.putExtra("task_status", status+"");
        intent.putExtra("flag", flag+"");
        context.startActivity(intent);
        Activity activity = (Activity) context;
        activity.finish();
    }

    /**
     * Posts orderId and picks the success or failure screen from the reply. No progress dialog is
     * shown, and a reply with success false opens nothing.
     */
    public static void JudgeWhetherHasTransferOrder(final Context context,final int status, final int orderType,
                                                     final int flag, final String createBy, final String getBy, final String orderId) {
        RequestParams params = new RequestParams();
        params.addHeader("cookie_sig",SharedApplication.sig);
        params.addHeader("cookie_uid",SharedApplication.uid+"");
        params.addBodyParameter("orderId",orderId);
        HttpUtils_2 utils = new HttpUtils_2();
        utils.configSoTimeout(10000);
        utils.configCurrentHttpCacheExpiry(5000);
        utils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.HAS_TRANSFER_ORDER,
                params, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String arg1) {
                        // Toasts here use the passed context rather than the app context, and a
                        // missing cause shows a different generic message.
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
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            JSONObject resultObj = Send2ImServerUtils.JsonStoken(responseInfo.result);
                            boolean success = resultObj.getBoolean("success");
                            if (success) {
                                String data = resultObj.getString("data");
                                // data is read as a string, so a JSON null arrives as the text
                                // "null"; that case means no transfer record and opens the failed
                                // screen, and any other content opens the success screen.
                                if (data.equals("null")) {// 没有转单记录
                                    getStatusToActivity(GrabNbnormalCustomerFailed.class, context,status,orderType,flag,createBy, getBy,orderId);
                                } else {
                                    getStatusToActivity(GrabNbnormalCustomerSuccess.class, context,status,orderType,flag,createBy, getBy,orderId);
                                }
                            }
                        } catch (Exception e) {
                            // Any parse error, including a missing "data" key, falls back to the
                            // success screen.
                            e.printStackTrace();
                            getStatusToActivity(GrabNbnormalCustomerSuccess.class, context,status,orderType,flag,createBy, getBy,orderId);
                        }
                    }
                });
    }
}
