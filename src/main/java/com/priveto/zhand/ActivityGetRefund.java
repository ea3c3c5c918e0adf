/*
 * Shows the detail page of a task order in its refund stage: a four-step progress header, the
 * order's title, time, address, total amount, attached images and voice note, and the profile of
 * the user named by the order's getBy field. onCreate binds the views, styles the header, wires
 * the back button and then calls selectDispute, which posts the order id from the launching Intent
 * and fills the page from the reply. That reply's success handler then calls getBaseProfile, which
 * reuses the sig and uid fields that selectDispute stored, so the two requests always run in that
 * order.
 */
package com.priveto.zhand;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priveto.adapter.TaskDtailImgAdapter;
import com.priveto.base.BaseActivity;
import com.priveto.bean.GrabOrderBean;
import com.priveto.neturl.JavaHttpUrl;
import com.priveto.utils.IMUtils;
import com.priveto.utils.MyApplication;
import com.priveto.utils.RegLogUtils;
import com.priveto.utils.Send2ImServerUtils;
import com.priveto.utils.SharedApplication;
import com.priveto.utils.SharedPreferencesUtils;
import com.priveto.utils.TimeUtil;
import com.priveto.utils.MyCommonUtils;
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

public class ActivityGetRefund extends BaseActivity implements View.OnClickListener {
    private LinearLayout rl_back;
    private Intent intent;
    private TextView tv_firstdec;
    private TextView tv_seconddec;
    private TextView tv_thirddec;
    private TextView tv_fourthdec;
    private ImageView iv_progressstep;
    private TextView tv_tasktitle;
    private TextView tv_thetime;
    private TextView tv_theaddress;
    private TextView tv_totalmoney;
    private GridView td_imggrid;
    private ImageView iv_myvoice;
    private TextView tv_myvoicetime;
    /**
     * Set to the fileUrl of the last non-image entry in imageList; while it stays null, the voice
     * controls are hidden.
     */
    private String vioceName;
    /**
     * Session values read from shared preferences by selectDispute and reused by getBaseProfile
     * for its request headers.
     */
    private String sig;
    private int uid;
    /**
     * Parsed from the order reply; their sum is the total shown on the page.
     */
    private double rewardAmount;
    private double serviceAmount;
    private TextView tv_textview1;
    private TextView tv_nickname;
    private ImageView iv_headimg;
    /**
     * Filled from orderList in the order reply, one bean per entry, in reply order.
     */
    private List<GrabOrderBean> grabOrderList;
    private List<String> imgList;
    private RelativeLayout rl_countdown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_getrefund);
        MyApplication.getInstance().addActivity(this);

        // init must run first because setData and registerListener dereference the view fields it
        // assigns.
        init();
        setData();
        registerListener();
        // Started last, so that every view its callback writes to is already bound.
        selectDispute();
    }

    private void init() {
        rl_back = (LinearLayout) this.findViewById(R.id.r_return);
        tv_firstdec = (TextView) this.findViewById(R.id.tv_firstdec);
        tv_seconddec = (TextView) this.findViewById(R.id.tv_seconddec);
        tv_thirddec = (TextView) this.findViewById(R.id.tv_thirddec);
        tv_fourthdec = (TextView) this.findViewById(R.id.tv_fourthdec);
        iv_progressstep = (ImageView) this.findViewById(R.id.iv_progressstep);
        tv_tasktitle = (TextView) this.findViewById(R.id.tv_tasktitle);
        tv_thetime = (TextView) this.findViewById(R.id.tv_thetime);
        tv_theaddress = (TextView) this.findViewById(R.id.tv_theaddress);
        tv_totalmoney = (TextView) this.findViewById(R.id.tv_totalmoney);
        td_imggrid = (GridView) this.findViewById(R.id.td_imggrid);
        iv_myvoice = (ImageView) this.findViewById(R.id.iv_myvoice);
        tv_myvoicetime = (TextView) this.findViewById(R.id.tv_myvoicetime);
        tv_textview1 = (TextView) this.findViewById(R.id.tv_textview1);
        tv_nickname = (TextView) this.findViewById(R.id.tv_nickname);
        iv_headimg = (ImageView) this.findViewById(R.id.iv_headimg);
        rl_countdown = (RelativeLayout) this.findViewById(R.id.rl_countdown);
    }

    /**
     * Fixes the header at its fourth step: all four labels get the same colour, the third and
     * fourth get new texts, and the countdown block is hidden.
     */
    private void setData() {
        tv_firstdec.setTextColor(getResources().getColor(R.color.font_zong));
        tv_seconddec.setTextColor(getResources().getColor(R.color.font_zong));
        tv_thirddec.setTextColor(getResources().getColor(R.color.font_zong));
        tv_thirddec.setText("任务执行中");
        tv_fourthdec.setText("退款");
        tv_fourthdec.setTextColor(getResources().getColor(R.color.font_zong));
        iv_progressstep.setBackgroundResource(R.drawable.fourthstep);
        rl_countdown.setVisibility(View.GONE);
    }

    private void registerListener() {
        rl_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back area is registered, so every other id falls through and does nothing.
        switch (v.getId()) {
            case R.id.r_return:
                finish();
                break;
        }
    }

    //查询任务订单详情
    public void selectDispute() {
        // An empty sig means no session: the request then sends an empty cookie_sig and a
        // cookie_uid of "0", whatever uid holds.
        sig = SharedPreferencesUtils.getString(this, "sig", "");
        uid = SharedPreferencesUtils.getInteger(this, "uid", 0);
        RequestParams params = new RequestParams();
        if (sig.equals("")) {
            params.addHeader("cookie_sig", "");
            params.addHeader("cookie_uid", "0");
        } else {
            params.addHeader("cookie_sig", sig);
            params.addHeader("cookie_uid", String.valueOf(uid));
        }
        params.addBodyParameter("orderId", getIntent().getStringExtra("orderId"));

        HttpUtils_2 utils = new HttpUtils_2();
        utils.configCurrentHttpCacheExpiry(5000);
        utils.configSoTimeout(10000);
        // The response arrives through this callback; until it does, the detail views keep their
        // layout defaults.
        utils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.SELECT_TASK_ORDER, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                // Only a cause whose text names ConnectException or ConnectTimeoutException shows
                // a toast; any other cause fails silently, and a missing cause gets the generic
                // network message.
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
                String resultStr = result.result;
                Log.i("resultStr", resultStr);
                try {
                    JSONObject resultObj = Send2ImServerUtils.JsonStoken(resultStr);
                    // When success is false nothing on the page changes; any parse error below is
                    // caught at the end, leaving the views filled only up to the step that threw.
                    boolean resultSuccess = resultObj.getBoolean("success");
                    if (resultSuccess) {
                        JSONObject dataObj = resultObj.getJSONObject("data");
                        JSONObject taskOrderObj = dataObj.getJSONObject("taskOrder");
                        rewardAmount = Double.valueOf(taskOrderObj.getString("rewardAmount"));
                        serviceAmount = Double.valueOf(taskOrderObj.getString("serviceAmount"));
                        // The total is reward plus service, added as decimals so the sum is
                        // exact. For example, 10.0 + 2.5 shows "12.5".
                        tv_totalmoney.setText(MyCommonUtils.addAmounts(rewardAmount, serviceAmount));
                        tv_tasktitle.setText(taskOrderObj.getString("orderTitle"));
                        // Starts the second request for the getBy user's profile; it runs in
                        // parallel with the rest of this handler.
                        getBaseProfile(taskOrderObj.getString("getBy"));
                        System.out.println("onSuccess" + taskOrderObj.getString("orderTitle"));
                        // getString returns the text "null" for a JSON null, which is shown as is;
                        // otherwise the value is taken as milliseconds and divided by 1000, so
                        // "90000" passes 90 to TimeUtil.getChatTime.
                        if(taskOrderObj.getString("taskTime").equals("null")){
                            tv_thetime.setText(taskOrderObj.getString("taskTime"));
                        }else {
                            tv_thetime.setText(TimeUtil.getChatTime(Long.valueOf(taskOrderObj.getString("taskTime"))/1000));
                        }
                        // Keeps the part before the first "|" and drops its first character, so
                        // "xAB|tail" shows "AB"; an empty value makes substring throw, which the
                        // catch below absorbs.
                        String positionTo = taskOrderObj.getString("positionTo").split("\\|")[0];
                        tv_theaddress.setText(positionTo.substring(1, positionTo.length()));

                        JSONArray tdImgList = dataObj.getJSONArray("imageList");
                        JSONArray orderList = dataObj.getJSONArray("orderList");
                        imgList = new ArrayList<String>();
                        if (tdImgList.length() > 0) {
                            // An entry with filetype 1 is an image URL; any other type is kept as
                            // the voice file, and a later one overwrites an earlier one.
                            for (int il = 0; il < tdImgList.length(); il++) {
                                String imgUrl = tdImgList.getJSONObject(il).getString("fileUrl");
                                int tdImgType = tdImgList.getJSONObject(il).getInt("filetype");
                                if (tdImgType == 1) {
                                    imgList.add(imgUrl);
                                } else {
                                    vioceName = imgUrl;
                                    Log.i("vioceName", vioceName);
                                }
                            }
                        }

                        grabOrderList = new ArrayList<GrabOrderBean>();
                        StringBuffer uids = new StringBuffer();
                        // Also joins the user ids with "|" between them, so users a, b and c give
                        // "a|b|c"; a single entry gives just its id.
                        if (orderList.length() > 0) {
                            for (int ol = 0; ol < orderList.length(); ol++) {
                                GrabOrderBean grabOrder = new GrabOrderBean();
                                grabOrder.userId = orderList.getJSONObject(ol).getString("getBy");
                                grabOrder.getOrderId = orderList.getJSONObject(ol).getString("getOrderId");
                                grabOrder.orderId = orderList.getJSONObject(ol).getString("orderId");
                                grabOrder.getDesc = orderList.getJSONObject(ol).getString("getDesc");
                                grabOrderList.add(grabOrder);
                                if (ol < orderList.length() - 1) {
                                    uids.append(grabOrder.userId + "|");
                                } else {
                                    uids.append(grabOrder.userId);
                                }
                            }
                        }
                        String orderTitle = taskOrderObj.getString("orderTitle");
                        // Six of the eight combinations of voice present, title non-empty and
                        // images present are handled: voice controls are hidden when there is no
                        // voice, the grid when there are no images, and the title when it is
                        // empty. With no voice and an empty title no branch matches and the views
                        // keep their layout state.
                        if (vioceName != null && orderTitle.length() > 0 && imgList.size() > 0) {
                            TaskDtailImgAdapter imgAdapter = new TaskDtailImgAdapter(ActivityGetRefund.this, imgList);
                            tv_textview1.setVisibility(View.VISIBLE);
                            tv_myvoicetime.setVisibility(View.VISIBLE);
                            iv_myvoice.setVisibility(View.VISIBLE);
                            td_imggrid.setAdapter(imgAdapter);
                        } else if (vioceName == null && orderTitle.length() > 0 && imgList.size() > 0) {
                            tv_textview1.setVisibility(View.GONE);
                            tv_myvoicetime.setVisibility(View.GONE);
                            iv_myvoice.setVisibility(View.GONE);
                            TaskDtailImgAdapter imgAdapter = new TaskDtailImgAdapter(ActivityGetRefund.this, imgList);
                            td_imggrid.setAdapter(imgAdapter);

                        } else if (vioceName != null && orderTitle.length() <= 0 && imgList.size() > 0) {
                            tv_tasktitle.setVisibility(View.GONE);
                            TaskDtailImgAdapter imgAdapter = new TaskDtailImgAdapter(ActivityGetRefund.this, imgList);
                            td_imggrid.setAdapter(imgAdapter);
                        } else if (vioceName != null && orderTitle.length() <= 0 && imgList.size() <= 0) {
                            tv_tasktitle.setVisibility(View.GONE);
                            td_imggrid.setVisibility(View.GONE);
                        } else if (vioceName == null && orderTitle.length() > 0 && imgList.size() <= 0) {
                            tv_textview1.setVisibility(View.GONE);
                            tv_myvoicetime.setVisibility(View.GONE);
                            iv_myvoice.setVisibility(View.GONE);
                            td_imggrid.setVisibility(View.GONE);
                        } else if (vioceName != null && orderTitle.length() > 0 && imgList.size() <= 0) {
                            td_imggrid.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        });
    }

    /**
     * Posts the given ids as uids and fills the nickname and avatar from the first profile
     * returned; it reads sig and uid from the fields, which selectDispute must have set first.
     */
    public void getBaseProfile(String customerIds) {
        RequestParams params = new RequestParams();
        if (sig.equals("")) {
            params.addHeader("cookie_sig", "");
            params.addHeader("cookie_uid", "0");
        } else {
            params.addHeader("cookie_sig", sig);
            params.addHeader("cookie_uid", "" + uid);
        }
        params.addBodyParameter("uids", customerIds);
        HttpUtils_2 utils = new HttpUtils_2();
        utils.configCurrentHttpCacheExpiry(5000);
        utils.configSoTimeout(10000);
        utils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.GET_BASE_PROFILE, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                // Unlike selectDispute, a failure without a cause shows nothing here.
                Throwable throwable = error.getCause();
                if (throwable == null) {
                    return;
                }
                if (throwable.toString().contains("ConnectException")) {
                    IMUtils.showToast(ActivityGetRefund.this, "断网了!");
                } else if (throwable.toString().contains("ConnectTimeoutException")) {
                    IMUtils.showToast(ActivityGetRefund.this, "超时了!");
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> result) {
                System.out.println("onSuccess" + result.result);
                String resultStr = result.result;
                try {
                    JSONObject resultObj = Send2ImServerUtils.JsonStoken(resultStr);
                    boolean resultSuccess = resultObj.getBoolean("success");
                    if (resultSuccess) {
                        JSONArray dataJsonArry = resultObj.getJSONArray("data");
                        // Only the first profile is used; an empty data array makes getJSONObject
                        // throw, which the catch absorbs, leaving nickname and avatar unset.
                        JSONObject dataObj = dataJsonArry.getJSONObject(0);
                        tv_nickname.setText(dataObj.getString("nickName"));
                        BitmapUtils bitmapUtils = new BitmapUtils(ActivityGetRefund.this);
                        // The avatar URL is passed to RegLogUtils.getScalingImgUrl with "@30p"
                        // before BitmapUtils loads it into the head image.
                        bitmapUtils.display(iv_headimg, RegLogUtils.getScalingImgUrl(dataObj.getString("avatarUri"), "@30p"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

}
