/*
 * Turns a JSON response string into a list of MyTaskInfoMsg rows for two task lists: one method
 * reads orders the user created, the other reads orders the user grabbed. Both expect a top-level
 * object whose "data" array holds elements with a nested "taskOrder" object plus an "mp3Url". They
 * copy fields from both levels, then map the numeric status to a display label and colour. Each
 * element also copies the response's "success" boolean into the static flag on
 * TaskOrder_SelectTaskOrderListByUserId, so callers should read that flag only after the parse
 * returns. The two methods differ in timestamp source, time formatter, colour, and the labels and
 * owner codes for several statuses.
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

public class MyTaskParse {

    /**解析已发布页面数据*/
    public static List<MyTaskInfoMsg> getReleaseData(String resultStr) {

        // Rows are appended in the order of the data array. An empty array yields an empty list
        // and leaves the success flag untouched, because setSuccess is only called inside the
        // loop.
        List<MyTaskInfoMsg> list = new ArrayList<MyTaskInfoMsg>();
        JSONTokener jsonParser = new JSONTokener(resultStr);

        JSONObject resultObj;
        try {
            // The cast assumes the text starts with a JSON object; any other top-level value
            // throws ClassCastException, which the JSONException handler below does not catch.
            resultObj = (JSONObject) jsonParser.nextValue();

            JSONArray dataArray = resultObj.getJSONArray("data"); // data的key

            for (int i = 0; i < dataArray.length(); i++) {
                MyTaskInfoMsg myTask = new MyTaskInfoMsg();

                JSONObject resultsObj = dataArray.getJSONObject(i);

                JSONObject taskOrderObj = resultsObj.getJSONObject("taskOrder"); // taskOrder的key

                // createTime is reduced with long integer division, so 1234567 becomes 1234; the
                // remainder is dropped, not rounded.
                myTask.task_data = (long) (taskOrderObj.getLong("createTime")/1000);
                myTask.task_title = taskOrderObj.getString("orderTitle");
                String positionto = taskOrderObj.getString("positionFrom");
                // Keeps the text from index 1 up to the first '|', so "#ab|cd" gives "ab". With no
                // '|', indexOf returns -1 and substring throws StringIndexOutOfBoundsException,
                // which escapes this method.
                myTask.task_positionto = positionto.substring(1, positionto.indexOf("|"));
                // status arrives as a string and must be an integer literal; a non-numeric value
                // throws NumberFormatException, which is not caught here.
                myTask.task_status = Integer.valueOf(taskOrderObj.getString("status"));
                myTask.task_time = TimeUtil.getTime(taskOrderObj.getLong("taskTime"));
                // The shown total is the sum of the two amounts, e.g. serviceAmount 20.0 and
                // rewardAmount 5.5 give 25.5.
                myTask.task_totalmoney = taskOrderObj.getDouble("serviceAmount") + taskOrderObj.getDouble("rewardAmount");
                myTask.task_orderid = taskOrderObj.getString("orderId");
                myTask.task_voiceurl = resultsObj.getString("mp3Url");
                myTask.creatBy = taskOrderObj.getString("createBy");  //创建者id
                myTask.getBy = taskOrderObj.getString("getBy");  //抢单者id
                myTask.task_otherStatus = taskOrderObj.getInt("statusOther"); //区分支付中
                myTask.flag = taskOrderObj.getInt("flag"); //区分是否追加金额
                myTask.orderType = taskOrderObj.getInt("orderType"); //区分是推广
                myTask.owner = taskOrderObj.getString("owner"); //区分支付与完成

                // Every matched status uses the same colour in this method, so only the label
                // varies. A status with no case leaves task_statustext and color as MyTaskInfoMsg
                // initialises them.
                switch (myTask.task_status) {
                    case 1: //待抢单
                        myTask.task_statustext = "待抢单";
                        myTask.color = Color.rgb(235, 114, 91);
                        break;
                    case 10: //待选人
                        myTask.task_statustext = "待选人";
                        myTask.color = Color.rgb(235, 114, 91);
                        break;
                    case 30: //待支付
                        // statusOther 3 turns status 30 into the payment-in-progress label; any
                        // other value keeps the awaiting-payment label.
                        if (myTask.task_otherStatus == 3) { //支付中
                            myTask.task_statustext = "支付中";
                            myTask.color = Color.rgb(235, 114, 91);
                        } else {
                            myTask.task_statustext = "待支付";
                            myTask.color = Color.rgb(235, 114, 91);
                        }
                        break;
                    case 40: //待确认
                        myTask.task_statustext = "待确认";
                        myTask.color = Color.rgb(235, 114, 91);
                        break;
                    case 50: //待确认
                        myTask.task_statustext = "待确认";
                        myTask.color = Color.rgb(235, 114, 91);
                        break;
                    case 60: //已完成
                        myTask.task_statustext = "已完成";
                        myTask.color = Color.rgb(235, 114, 91);
                        break;
                    case 101: //客服处理中
                        myTask.task_statustext = "客服处理中";
                        myTask.color = Color.rgb(235, 114, 91);
                        break;
                    case 102: //客服处理中
                        myTask.task_statustext = "客服处理中";
                        myTask.color = Color.rgb(235, 114, 91);
                        break;
                    case 104: //待收款
                        // For status 104 only owner "1010" shows the awaiting-collection label;
                        // "1020" and every other owner show completed.
                        if (myTask.owner.equals("1010")) {
                            myTask.task_statustext = "待收款";
                        } else if (myTask.owner.equals("1020")) {
                            myTask.task_statustext = "已完成";
                        } else {
                            myTask.task_statustext = "已完成";
                        }
                        myTask.color = Color.rgb(235, 114, 91);
                        break;
                }

                // The same top-level value is rewritten once per element, so the flag ends up
                // holding it whenever at least one element was parsed.
                TaskOrder_SelectTaskOrderListByUserId.setSuccess(resultObj
                        .getBoolean("success"));

                list.add(myTask);
            }

        } catch (JSONException e) {
            // On a JSONException the rows parsed before the failure stay in the list and the
            // success flag keeps whatever it last held, so a partial list can be returned.
            e.printStackTrace();
        }

        return list;
    }

    /**解析已抢到页面数据*/
    public static List<MyTaskInfoMsg> getGrabOrderData(String resultStr) {

        // Walks the response exactly as getReleaseData does; the differences are in the timestamp,
        // the formatter, the labels, the owner codes and the error handling.
        List<MyTaskInfoMsg> list = new ArrayList<MyTaskInfoMsg>();
        JSONTokener jsonParser = new JSONTokener(resultStr);

        JSONObject resultObj;
        try {
            resultObj = (JSONObject) jsonParser.nextValue();

            JSONArray dataArray = resultObj.getJSONArray("data"); // data的key

            for (int i = 0; i < dataArray.length(); i++) {
                MyTaskInfoMsg myTask = new MyTaskInfoMsg();

                JSONObject resultsObj = dataArray.getJSONObject(i);

                JSONObject taskOrderObj = resultsObj.getJSONObject("taskOrder"); // taskOrder的key

                // The timestamp here is getTime from the outer element rather than createTime from
                // taskOrder, again reduced by integer division by 1000.
                myTask.task_data = (long) (resultsObj.getLong("getTime")/1000);
                myTask.task_title = taskOrderObj.getString("orderTitle");
                String positionto = taskOrderObj.getString("positionFrom");
                myTask.task_positionto = positionto.substring(1, positionto.indexOf("|"));
                myTask.task_status = Integer.valueOf(taskOrderObj.getString("status"));
                // Uses a different TimeUtil method from getReleaseData, so the two lists can
                // render taskTime differently.
                myTask.task_time = TimeUtil.getDescriptionTimeFromTimestamp(taskOrderObj.getLong("taskTime"));
                myTask.task_totalmoney = taskOrderObj.getDouble("serviceAmount") + taskOrderObj.getDouble("rewardAmount");
                myTask.task_orderid = taskOrderObj.getString("orderId");
                myTask.task_voiceurl = resultsObj.getString("mp3Url");
                myTask.creatBy = taskOrderObj.getString("createBy");  //创建者id
                myTask.getBy = taskOrderObj.getString("getBy");  //抢单者id
                myTask.task_otherStatus = taskOrderObj.getInt("statusOther"); //区分支付中
                myTask.flag = taskOrderObj.getInt("flag"); //区分是否追加金额
                myTask.orderType = taskOrderObj.getInt("orderType"); //区分是推广
                myTask.owner = taskOrderObj.getString("owner"); //区分支付与完成

                // Some codes read differently from the release list: 10 shows 待指定, 40 and 50 show
                // 待完成, and 60 shows 待收款. All cases share one colour.
                switch (myTask.task_status) {
                    case 1: //待抢单
                        myTask.task_statustext = "待抢单";
                        myTask.color = Color.rgb(89, 113, 39);
                        break;
                    case 10: //指定任务
                        myTask.task_statustext = "待指定";
                        myTask.color = Color.rgb(89, 113, 39);
                        break;
                    case 30: //待支付
                        if (myTask.task_otherStatus == 3) { //支付中
                            myTask.task_statustext = "支付中";
                            myTask.color = Color.rgb(89, 113, 39);
                        } else {
                            myTask.task_statustext = "待支付";
                            myTask.color = Color.rgb(89, 113, 39);
                        }
                        break;
                    case 40: //待完成
                        myTask.task_statustext = "待完成";
                        myTask.color = Color.rgb(89, 113, 39);
                        break;
                    case 50: //待完成
                        myTask.task_statustext = "待完成";
                        myTask.color = Color.rgb(89, 113, 39);
                        break;
                    case 60: //待收款
                        myTask.task_statustext = "待收款";
                        myTask.color = Color.rgb(89, 113, 39);
                        break;
                    case 101: //客服处理中
                        myTask.task_statustext = "客服处理中";
                        myTask.color = Color.rgb(89, 113, 39);
                        break;
                    case 102: //客服处理中
                        myTask.task_statustext = "客服处理中";
                        myTask.color = Color.rgb(89, 113, 39);
                        break;
                    case 104: //待收款
                        myTask.color = Color.rgb(89, 113, 39);
                        // Status 104 checks owner codes "1001" and "1002" here, not the
                        // "1010"/"1020" pair used in getReleaseData; anything other than "1001"
                        // shows as completed.
                        if (myTask.owner.equals("1001")) {
                            myTask.task_statustext = "待收款";
                        } else if (myTask.owner.equals("1002")) {
                            myTask.task_statustext = "已完成";
                        } else {
                            myTask.task_statustext = "已完成";
                        }
                        break;
                }

                TaskOrder_SelectTaskOrderListByUserId.setSuccess(resultObj
                        .getBoolean("success"));

                list.add(myTask);
            }

        } catch (JSONException e) {
            // Unlike getReleaseData, a JSONException discards rows already parsed and forces the
            // success flag to false, so callers get an empty list marked as failed.
            e.printStackTrace();
            list.clear();
            TaskOrder_SelectTaskOrderListByUserId.setSuccess(false);
        }

        return list;
    }
}
