/*
 * Parses a person's grabbed orders and released orders from paged JSON responses into
 * MyTaskInfoMsg rows. Both methods expect a top-level object with "data" holding a "results"
 * array. Each result carries a "taskOrder" object and a "videoList" array, and grab results also
 * carry a "getOrder" object describing the grab itself. Fields are copied, the last video's
 * fileUrl becomes the audio URL, and the status code is mapped to a label and a colour, with grey
 * for cancelled or invalid states. Each result writes the response's "success" value into the
 * static flag on TaskOrder_SelectTaskOrderListByUserId, so the flag reflects the parse only after
 * the call returns.
 */
package com.priveto.parse;

import android.graphics.Color;

import com.priveto.bean.MyTaskInfoMsg;
import com.priveto.javabean.TaskOrder_SelectTaskOrderListByUserId;
import com.priveto.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class PersonTaskParse {

    /**解析个人抢单信息的json*/
    public static List<MyTaskInfoMsg> getPersonGrabData(String releaseResult) {
        // A JSONException stops parsing and returns an empty list, with the success flag cleared.
        // A top-level value that is not an object throws ClassCastException, which is not caught.
        List<MyTaskInfoMsg> releaseList = new ArrayList<MyTaskInfoMsg>();
        JSONTokener jsonParser = new JSONTokener(releaseResult);
        JSONObject resultObj;
        try {
            resultObj = (JSONObject) jsonParser.nextValue();

            JSONObject data = resultObj.getJSONObject("data");
            // Rows sit one level deeper than in MyTaskParse, under data.results. A response whose
            // "data" is an array fails here with a JSONException.
            JSONArray resultsArray = data.getJSONArray("results");

            for (int i = 0; i < resultsArray.length(); i++) {
                MyTaskInfoMsg infoMsg = new MyTaskInfoMsg();
                JSONObject resultsObj = resultsArray.getJSONObject(i);
                JSONObject psonTask = resultsObj.getJSONObject("taskOrder");
                JSONObject getOrder = resultsObj.getJSONObject("getOrder"); //获取抢单状态
                // A cancelled grab ("-1" in getOrder.status) replaces the order's own status, so
                // the row shows as cancelled even if the order moved on; any other grab status
                // defers to taskOrder.status.
                if (getOrder.getString("status").equals("-1")) {
                    infoMsg.task_status = Integer.valueOf(getOrder.getString("status"));
                } else {
                    // A non-numeric status string throws NumberFormatException, which the
                    // JSONException handler does not catch.
                    infoMsg.task_status = Integer.valueOf(psonTask.getString("status"));
                }
                // getTime is stored as-is, without the division by 1000 that MyTaskParse applies,
                // so task_data holds different units in rows from the two parsers.
                infoMsg.task_data = getOrder.getLong("getTime");
                infoMsg.task_title = psonTask.getString("orderTitle");
                String positionto = psonTask.getString("positionFrom");
                // Same slice as in MyTaskParse, from index 1 up to the first '|'. A value without
                // '|' throws StringIndexOutOfBoundsException, which is not caught.
                infoMsg.task_positionto = positionto.substring(1, positionto.indexOf("|"));
                infoMsg.task_time = TimeUtil.getDescriptionTimeFromTimestamp(psonTask.getLong(
                        "taskTime"));
                infoMsg.task_totalmoney = psonTask.getDouble("serviceAmount")
                        + psonTask.getDouble("rewardAmount");
                infoMsg.task_orderid = psonTask.getString("orderId");
                infoMsg.orderType = psonTask.getInt("orderType");  //判断是否有推广标志图标
                // A result without a videoList key throws JSONException, which empties the whole
                // returned list.
                JSONArray videoList = resultsObj.getJSONArray("videoList");
                infoMsg.creatBy = psonTask.getString("createBy");  //创建者id
                infoMsg.getBy = psonTask.getString("getBy");  //抢单者id
                infoMsg.task_otherStatus = psonTask.getInt("statusOther"); //区分支付中
                infoMsg.flag = psonTask.getInt("flag"); //区分是否追加金额
                infoMsg.orderType = psonTask.getInt("orderType"); //区分是推广
                infoMsg.owner = psonTask.getString("owner"); //区分支付与完成
                // Each pass overwrites task_voiceurl, so only the last entry's fileUrl survives;
                // entries "a" then "b" leave "b". An empty array gives an empty string.
                if (videoList.length() > 0) {
                    String imgUrl = "";
                    for (int il = 0; il < videoList.length(); il++) {
                        imgUrl = videoList.getJSONObject(il).getString("fileUrl");
                        infoMsg.task_voiceurl = imgUrl;
                    }
                } else {
                    infoMsg.task_voiceurl = "";
                }
                // grabStatus is kept apart from task_status because the switch below uses it: a
                // value of 3 turns most active statuses into the invalid label.
                infoMsg.grabStatus = getOrder.getInt("status"); //获取抢单状态,0是正常，-1是取消,3交易无效
                // Grey (133,133,133) marks codes -2, -1 and 500 to 530, plus any branch where
                // grabStatus is 3; the remaining branches use green (89,113,39). Codes with no
                // case leave label and colour unset by this method.
                switch (infoMsg.task_status) {
                    case -2: //已失效
                        infoMsg.task_statustext = "已失效";
                        infoMsg.color = Color.rgb(133, 133, 133);
                        break;
                    case -1: //已取消
                        infoMsg.task_statustext = "已取消";
                        infoMsg.color = Color.rgb(133, 133, 133);
                        break;
                    case 1: //待抢单
                        infoMsg.task_statustext = "待抢单";
                        infoMsg.color = Color.rgb(89, 113, 39);
                        break;
                    case 10: //指定任务
                        infoMsg.task_statustext = "待指定";
                        infoMsg.color = Color.rgb(89, 113, 39);
                        break;
                    case 30: //雇主待支付
                        // statusOther 3 is checked before grabStatus, so a payment in progress
                        // shows 支付中 even when grabStatus is 3.
                        if (infoMsg.task_otherStatus == 3) { //支付中
                            infoMsg.task_statustext = "支付中";
                            infoMsg.color = Color.rgb(89, 113, 39);
                        } else {
                            if (infoMsg.grabStatus == 3) {
                                infoMsg.task_statustext = "已失效";
                                infoMsg.color = Color.rgb(133, 133, 133);
                            } else {
                                infoMsg.task_statustext = "待支付";
                                infoMsg.color = Color.rgb(89, 113, 39);
                            }
                        }
                        break;
                    case 40: //雇主待完成
                        if (infoMsg.grabStatus == 3) {
                            infoMsg.task_statustext = "已失效";
                            infoMsg.color = Color.rgb(133, 133, 133);
                        } else {
                            infoMsg.task_statustext = "待完成";
                            infoMsg.color = Color.rgb(89, 113, 39);
                        }
                        break;
                    case 50: //雇主待完成
                        // Here a valid grab with status 50 reads 已完成, whereas
                        // MyTaskParse.getGrabOrderData shows 待完成 for 50.
                        if (infoMsg.grabStatus == 3) {
                            infoMsg.task_statustext = "已失效";
                            infoMsg.color = Color.rgb(133, 133, 133);
                        } else {
                            infoMsg.task_statustext = "已完成";
                            infoMsg.color = Color.rgb(89, 113, 39);
                        }
                        break;
                    case 60: //待收款
                        if (infoMsg.grabStatus == 3) {
                            infoMsg.task_statustext = "已失效";
                            infoMsg.color = Color.rgb(133, 133, 133);
                        } else {
                            infoMsg.task_statustext = "待收款";
                            infoMsg.color = Color.rgb(89, 113, 39);
                        }
                        break;
                    case 101: //客服处理中
                        if (infoMsg.grabStatus == 3) {
                            infoMsg.task_statustext = "已失效";
                            infoMsg.color = Color.rgb(133, 133, 133);
                        } else {
                            infoMsg.task_statustext = "客服处理中";
                            infoMsg.color = Color.rgb(89, 113, 39);
                        }
                        break;
                    case 102: //客服处理中
                        if (infoMsg.grabStatus == 3) {
                            infoMsg.task_statustext = "已失效";
                            infoMsg.color = Color.rgb(133, 133, 133);
                        } else {
                            infoMsg.task_statustext = "客服处理中";
                            infoMsg.color = Color.rgb(89, 113, 39);
                        }
                        break;
                    case 104: //待收款
                        if (infoMsg.grabStatus == 3) {
                            infoMsg.task_statustext = "已失效";
                            infoMsg.color = Color.rgb(133, 133, 133);
                        } else {
                            // Owner codes "1001"/"1002" match getGrabOrderData; only "1001" gives
                            // the awaiting-collection label.
                            if (infoMsg.owner.equals("1001")) {
                                infoMsg.task_statustext = "待收款";
                            } else if (infoMsg.owner.equals("1002")) {
                                infoMsg.task_statustext = "已完成";
                            } else {
                                infoMsg.task_statustext = "已完成";
                            }
                            infoMsg.color = Color.rgb(89, 113, 39);
                        }
                        break;
                    case 200: //已完成
                        if (infoMsg.grabStatus == 3) {
                            infoMsg.task_statustext = "已失效";
                            infoMsg.color = Color.rgb(133, 133, 133);
                        } else {
                            infoMsg.task_statustext = "已完成";
                            infoMsg.color = Color.rgb(89, 113, 39);
                        }
                        break;
                    case 500: //已失效
                        infoMsg.task_statustext = "已失效";
                        infoMsg.color = Color.rgb(133, 133, 133);
                        break;
                    case 510: //已失效
                        infoMsg.task_statustext = "已失效";
                        infoMsg.color = Color.rgb(133, 133, 133);
                        break;
                    case 514: //已失效
                        infoMsg.task_statustext = "已失效";
                        infoMsg.color = Color.rgb(133, 133, 133);
                        break;
                    case 520: //已失效
                        infoMsg.task_statustext = "已失效";
                        infoMsg.color = Color.rgb(133, 133, 133);
                        break;
                    case 530: //已取消
                        infoMsg.task_statustext = "已取消";
                        infoMsg.color = Color.rgb(133, 133, 133);
                        break;
                }

                // Written per result with the same top-level boolean each time, so an empty
                // results array leaves the flag as it was.
                TaskOrder_SelectTaskOrderListByUserId.setSuccess(resultObj.getBoolean("success"));
                releaseList.add(infoMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            releaseList.clear();
            TaskOrder_SelectTaskOrderListByUserId.setSuccess(false);
        }

        return releaseList;
    }

    /**解析个人发布信息的json*/
    public static List<MyTaskInfoMsg> getPersonReleaseData(String releaseResult) {
        // Same traversal as getPersonGrabData without the getOrder object, so status always comes
        // from taskOrder and no grab-invalid override applies.
        List<MyTaskInfoMsg> releaseList = new ArrayList<MyTaskInfoMsg>();
        JSONTokener jsonParser = new JSONTokener(releaseResult);
        JSONObject resultObj;

        try {
            // A non-object top-level value throws ClassCastException here; only JSONException is
            // handled below.
            resultObj = (JSONObject) jsonParser.nextValue();

            JSONObject data = resultObj.getJSONObject("data");
            JSONArray resultsArray = data.getJSONArray("results");

            for (int i = 0; i < resultsArray.length(); i++) {
                MyTaskInfoMsg infoMsg = new MyTaskInfoMsg();
                JSONObject resultsObj = resultsArray.getJSONObject(i);
                JSONObject psonTask = resultsObj.getJSONObject("taskOrder");
                // createTime is kept unscaled, while taskTime below is divided by 1000 before
                // formatting.
                infoMsg.task_data = psonTask.getLong("createTime");
                infoMsg.task_title = psonTask.getString("orderTitle");
                String positionto = psonTask.getString("positionFrom");
                infoMsg.task_positionto = positionto.substring(1, positionto.indexOf("|"));
                // A non-numeric status string throws NumberFormatException, which the
                // JSONException handler does not catch.
                infoMsg.task_status = Integer.valueOf(psonTask.getString("status")); //status订单任务状态
                // getChatTime receives taskTime after integer division by 1000, e.g. 5999 becomes
                // 5. This is a different formatter from the ones the grab parsers use.
                infoMsg.task_time = TimeUtil.getChatTime(psonTask.getLong("taskTime") / 1000);
                infoMsg.task_totalmoney = psonTask.getDouble("serviceAmount") + psonTask
                        .getDouble("rewardAmount");
                infoMsg.task_orderid = psonTask.getString("orderId");
                infoMsg.orderType = psonTask.getInt("orderType");  //判断是否有推广标志图标
                JSONArray videoList = resultsObj.getJSONArray("videoList"); //音频集合
                infoMsg.creatBy = psonTask.getString("createBy");  //创建者id
                infoMsg.getBy = psonTask.getString("getBy");  //抢单者id
                infoMsg.task_otherStatus = psonTask.getInt("statusOther"); //区分支付中
                infoMsg.flag = psonTask.getInt("flag"); //区分是否追加金额
                infoMsg.orderType = psonTask.getInt("orderType"); //区分是推广
                infoMsg.owner = psonTask.getString("owner"); //区分支付与完成
                // As in getPersonGrabData, the last fileUrl wins and an empty videoList gives an
                // empty string.
                if (videoList.length() > 0) {
                    String imgUrl = "";
                    for (int il = 0; il < videoList.length(); il++) {
                        imgUrl = videoList.getJSONObject(il).getString("fileUrl");
                        infoMsg.task_voiceurl = imgUrl;
                    }
                } else {
                    infoMsg.task_voiceurl = "";
                }
                // Labels for codes 1 to 104 mirror MyTaskParse.getReleaseData, all in
                // (235,114,91); 200 also uses that colour, while 500 and above switch to grey.
                switch (infoMsg.task_status) {
                    case 1: //待抢单
                        infoMsg.task_statustext = "待抢单";
                        infoMsg.color = Color.rgb(235, 114, 91);
                        break;
                    case 10: //待选人
                        infoMsg.task_statustext = "待选人";
                        infoMsg.color = Color.rgb(235, 114, 91);
                        break;
                    case 30: //待支付
                        if (infoMsg.task_otherStatus == 3) { //支付中
                            infoMsg.task_statustext = "支付中";
                            infoMsg.color = Color.rgb(235, 114, 91);
                        } else {
                            infoMsg.task_statustext = "待支付";
                            infoMsg.color = Color.rgb(235, 114, 91);
                        }
                        break;
                    case 40: //待确认
                        infoMsg.task_statustext = "待确认";
                        infoMsg.color = Color.rgb(235, 114, 91);
                        break;
                    case 50: //待确认
                        infoMsg.task_statustext = "待确认";
                        infoMsg.color = Color.rgb(235, 114, 91);
                        break;
                    case 60: //已完成
                        infoMsg.task_statustext = "已完成";
                        infoMsg.color = Color.rgb(235, 114, 91);
                        break;
                    case 101: //客服处理中
                        infoMsg.task_statustext = "客服处理中";
                        infoMsg.color = Color.rgb(235, 114, 91);
                        break;
                    case 102: //客服处理中
                        infoMsg.task_statustext = "客服处理中";
                        infoMsg.color = Color.rgb(235, 114, 91);
                        break;
                    case 104: //待收款
                        // Owner codes here are "1010"/"1020", matching getReleaseData rather than
                        // the grab parsers.
                        if (infoMsg.owner.equals("1010")) {
                            infoMsg.task_statustext = "待收款";
                        } else if (infoMsg.owner.equals("1020")) {
                            infoMsg.task_statustext = "已完成";
                        } else {
                            infoMsg.task_statustext = "已完成";
                        }
                        infoMsg.color = Color.rgb(235, 114, 91);
                        break;
                    case 200: //已完成
                        infoMsg.task_statustext = "已完成";
                        infoMsg.color = Color.rgb(235, 114, 91);
                        break;
                    case 500: //已失效
                        infoMsg.task_statustext = "已失效";
                        infoMsg.color = Color.rgb(133, 133, 133);
                        break;
                    case 510: //已失效
                        infoMsg.task_statustext = "已失效";
                        infoMsg.color = Color.rgb(133, 133, 133);
                        break;
                    case 514: //已失效
                        infoMsg.task_statustext = "已失效";
                        infoMsg.color = Color.rgb(133, 133, 133);
                        break;
                    // In this list 520 reads 已取消, whereas getPersonGrabData labels 520 as 已失效.
                    case 520: //已取消
                        infoMsg.task_statustext = "已取消";
                        infoMsg.color = Color.rgb(133, 133, 133);
                        break;
                    case 523: //已取消
                        infoMsg.task_statustext = "已取消";
                        infoMsg.color = Color.rgb(133, 133, 133);
                        break;
                    case 530: //待抢单取消
                        infoMsg.task_statustext = "已取消";
                        infoMsg.color = Color.rgb(133, 133, 133);
                        break;
                }

                TaskOrder_SelectTaskOrderListByUserId.setSuccess(resultObj.getBoolean("success"));
                releaseList.add(infoMsg);
            }
        } catch (JSONException e) {
            // On a JSONException the rows already parsed are returned and the success flag keeps
            // its last value, unlike getPersonGrabData, which clears both.
            e.printStackTrace();
        }

        return releaseList;
    }
}
