/*
 * Shows one task order's details and the people on both sides of it, by chaining form-encoded POST
 * requests whose callbacks fill the views. onCreate binds the views and hooks up click handling.
 * It then fires the detail request and a separate view-count request. The detail callback stores
 * the publisher and taker ids and starts a chain: publisher info, then taker info, then the
 * taker's grade, each request sent only from the previous one's success callback. The session
 * signature and uid that selectDispute reads from preferences are kept in fields that the count
 * and grade requests also read, so selectDispute must run first.
 */
package com.priveto.zhand;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priveto.adapter.TaskDtailImgAdapter;
import com.priveto.base.BaseActivity;
import com.priveto.bean.UserGradeBean;
import com.priveto.listener.MyTaskRecordListener;
import com.priveto.neturl.JavaHttpUrl;
import com.priveto.parse.TaskParse;
import com.priveto.utils.IMUtils;
import com.priveto.utils.RegLogUtils;
import com.priveto.utils.Send2ImServerUtils;
import com.priveto.utils.SharedApplication;
import com.priveto.utils.SharedPreferencesUtils;
import com.priveto.utils.TimeUtil;
import com.priveto.utils.MyCommonUtils;
import com.priveto.view.RoundImageView;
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
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One onClick serves this activity's clickable views: the return bar, the publisher avatar and the
 * taker avatar.
 */
public class TaskConduceOrComplete extends BaseActivity implements View.OnClickListener{
    private LinearLayout mRetuen;
    private TextView mTitle;
    private TextView tv_ta_totalmoney;
    private LinearLayout ta_task_voice;
    private TextView tv_ta_voice_time;
    private ImageView iv_myvoice;
    private RoundImageView ta_uimg;
    private RoundImageView iv_ta_headimg;
    private TextView ta_name;
    private TextView tv_ta_title;
    private GridView td_ta_imggrid;
    private TextView tv_ta_time;
    private TextView tv_ta_address;
    private TextView tv_ta_nickname;
    private TextView tv_ta_age;
    private ImageView tv_ta_seximg;
    private TextView tv_ta_level;
    private TextView tv_ta_voice_flag;
    private TextView tv_ta_status;
    /**
     * Reused for each profile launch, so it holds only the latest Intent built in onClick.
     */
    private Intent intent;

    /**
     * Session signature read from preferences by selectDispute and null until then; the count and
     * grade requests call sig.equals, so they depend on selectDispute having run first.
     */
    private String sig;
    /**
     * Session uid from the same preferences, 0 when none is stored.
     */
    private int uid;
    /**
     * URLs of the task's images, rebuilt on every successful detail response and handed to the
     * grid adapter.
     */
    private List<String> imgList;
    /**
     * fileUrl of the last entry in videoList, or null when that list is empty; it feeds both the
     * duration label and the playback listener.
     */
    private String voiceName;
    /**
     * Publisher and taker ids as strings from the task order; both stay null until the detail
     * response is parsed, so avatar taps before then do nothing.
     */
    private String createBy = null;
    private String getBy = null;
    /**
     * Created only after a successful detail parse; onStop checks it for null because a stop can
     * come first.
     */
    private MyTaskRecordListener myTaskRecordListener;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_conduct_orcomplete);
         // Order matters here. Views must be bound before listeners are set. selectDispute must
         // also assign sig before updateTaskOrderWallBrowserCount calls sig.equals, or that call
         // throws on a null field.
         init();
        registerListener();
        selectDispute();
        updateTaskOrderWallBrowserCount();
    }

    /**
     * Binds every view field from task_conduct_orcomplete; later methods and all request callbacks
     * assume these are non-null, so this must run before registerListener.
     */
    public void init() {
        mRetuen = (LinearLayout) findViewById(R.id.r_return);
        mTitle = (TextView) findViewById(R.id.title);
        ta_uimg = (RoundImageView) findViewById(R.id.ta_uimg);
        ta_name = (TextView) findViewById(R.id.ta_name);
        ta_task_voice = (LinearLayout) findViewById(R.id.ta_task_voice);
        tv_ta_voice_time = (TextView) findViewById(R.id.tv_ta_voice_time);
        tv_ta_title = (TextView) findViewById(R.id.tv_ta_title);
        td_ta_imggrid = (GridView) findViewById(R.id.td_ta_imggrid);
        tv_ta_time = (TextView) findViewById(R.id.tv_ta_time);
        tv_ta_address = (TextView) findViewById(R.id.tv_ta_address);
        iv_ta_headimg = (RoundImageView) findViewById(R.id.iv_ta_headimg);
        tv_ta_nickname = (TextView) findViewById(R.id.tv_ta_nickname);
        tv_ta_level = (TextView) findViewById(R.id.tv_ta_level);
        tv_ta_age = (TextView) findViewById(R.id.tv_ta_age);
        tv_ta_seximg = (ImageView) findViewById(R.id.tv_ta_seximg);
        tv_ta_totalmoney = (TextView) findViewById(R.id.tv_ta_totalmoney);
        tv_ta_voice_flag = (TextView) findViewById(R.id.tv_ta_voice_flag);
        iv_myvoice = (ImageView) findViewById(R.id.iv_myvoice);
        tv_ta_status = (TextView) findViewById(R.id.tv_ta_status);
        mTitle.setText("任务详情");
    }

    /**
     * Only these three views get this activity as their listener; the voice icon gets its own
     * listener later, in the detail callback.
     */
    public void registerListener() {
        mRetuen.setOnClickListener(this);
        ta_uimg.setOnClickListener(this);
        iv_ta_headimg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each avatar opens FriendDataActivity with the id passed as a string extra named uid; the
        // null checks skip the launch until the detail response has set that id.
        switch (v.getId()) {
            case R.id.r_return:
                finish();
                break;
            case R.id.ta_uimg:  //发布人资料
                if(createBy != null){
                    intent = new Intent(this, FriendDataActivity.class);
                    intent.putExtra("uid", createBy);
                    startActivity(intent);
                }
                break;
            case R.id.iv_ta_headimg: //接单人资料
                if(getBy != null){
                    intent = new Intent(this, FriendDataActivity.class);
                    intent.putExtra("uid", getBy);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * 加载任务详情
     */
    public void selectDispute() {
        // The dialog opened here stays open on success; getPersonInfo's response closes it, while
        // a failure or parse error in this request closes it at once.
        ProgressDialogUtil.startProgressDialog(this);
        sig = SharedPreferencesUtils.getString(this, "sig", "");
        uid = SharedPreferencesUtils.getInteger(this, "uid", 0);
        RequestParams params = new RequestParams();
        // With no stored signature, an empty cookie_sig and a cookie_uid of 0 are sent; otherwise
        // both headers carry the stored values. The body uid below is sent either way, so it is 0
        // when nothing is stored.
        if (sig.equals("")) {
            params.addHeader("cookie_sig", "");
            params.addHeader("cookie_uid", "" + 0);
        } else {
            params.addHeader("cookie_sig", sig);
            params.addHeader("cookie_uid", "" + uid);
        }
        // orderId comes from the launching Intent; updateTaskOrderWallBrowserCount sends the same
        // extra again.
        params.addBodyParameter("orderId", getIntent().getStringExtra("orderId"));
        params.addBodyParameter("uid", uid + "");

        //查看任务详情
        HttpUtils_2 utils = new HttpUtils_2();
        // Responses may be served from the HTTP cache for 5000 ms, and reads time out after 10000
        // ms; the other requests in this class use the same two values.
        utils.configCurrentHttpCacheExpiry(5000);
        utils.configSoTimeout(10000);
        utils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.SELECT_TASK_ORDER, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                ProgressDialogUtil.stopProgressDialog();
                // Only a cause whose text names ConnectException or ConnectTimeoutException gets a
                // toast. Any other cause shows nothing, and a failure with no cause gets the
                // generic network message.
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
                Log.i("getUserGredeInfo******", result.result);
                try {
                    // Unlike the user-info responses, this body goes through
                    // Send2ImServerUtils.JsonStoken rather than new JSONObject. Any JSON error in
                    // this block drops to the catch, which closes the dialog, leaves the remaining
                    // views as they were and starts no further requests.
                    JSONObject resultObj = Send2ImServerUtils.JsonStoken(result.result);
                    boolean resultSuccess = resultObj.getBoolean("success");
                    if (resultSuccess) {
                        JSONObject dataObj = resultObj.getJSONObject("data");
                        JSONObject taskOrderObj = dataObj.getJSONObject("taskOrder");

                        // Both amounts arrive as strings and are added as decimals. For example,
                        // "10" and "2.5" give "12.5", and "10" and "2" give "12.0".
                        double rewardAmount = Double.valueOf(taskOrderObj.getString("rewardAmount"));
                        double serviceAmount = Double.valueOf(taskOrderObj.getString("serviceAmount"));
                        tv_ta_totalmoney.setText(MyCommonUtils.addAmounts(rewardAmount, serviceAmount));

                        //任务时间
                        if (taskOrderObj.getString("taskTime").equals("null")) {
                            tv_ta_time.setText("");
                        } else {
                            long taskTime = Long.valueOf(taskOrderObj.getString("taskTime"));
                            String description_time = TimeUtil.getDescriptionTimeFromTimestamp(taskTime);
                            tv_ta_time.setText(description_time);
                        }
                        //任务地址
                        String positionTo = taskOrderObj.getString("positionTo");
                        // The raw positionTo value is turned into display text by
                        // Send2ImServerUtils.parseString before it is shown.
                        String descript = Send2ImServerUtils.parseString(positionTo);
                        tv_ta_address.setText(descript);
                        //获取到集合数据
                        JSONArray tdImgList = dataObj.getJSONArray("imageList");
                        JSONArray videoList = dataObj.getJSONArray("videoList");
                        // Stored in the fields here, before any view branch, so onClick can use
                        // them from this point on and getPersonInfo receives them at the end.
                        createBy = taskOrderObj.getString("createBy");
                        int status=taskOrderObj.getInt("status");
                        getBy = taskOrderObj.getString("getBy");
                        // A fresh list each time, so a repeated response does not append to old
                        // URLs; an empty imageList leaves it empty, which selects the no-image
                        // branches below.
                        imgList = new ArrayList<>();
                        if (tdImgList.length() > 0) {
                            for (int il = 0; il < tdImgList.length(); il++) {
                                String imgUrl = tdImgList.getJSONObject(il).getString("fileUrl");
                                imgList.add(imgUrl);
                            }
                        }
                        // Each pass overwrites voiceName, so with several videos only the last
                        // fileUrl is kept.
                        if (videoList.length() > 0) {
                            for (int il = 0; il < videoList.length(); il++) {
                                String videoUrl = videoList.getJSONObject(il).getString("fileUrl");
                                voiceName = videoUrl;
                            }
                        }
                        /**
                         * 标题，语音
                         */
                        String orderTitle = taskOrderObj.getString("orderTitle");
                        // Six branches cover the combinations of voice present, title non-empty
                        // and images present. With no voice and an empty title none matches, and
                        // the title, voice and grid views keep the state the layout gives them.
                        // Only this first branch makes tv_ta_voice_time and tv_ta_voice_flag
                        // visible.
                        if (voiceName != null && orderTitle.length() > 0&&imgList.size()>0) {
                            tv_ta_title.setVisibility(View.VISIBLE);
                            tv_ta_title.setText(orderTitle);
                            //语音
                            ta_task_voice.setVisibility(View.VISIBLE);
                            tv_ta_voice_time.setVisibility(View.VISIBLE);
                            // The label is the text after the last underscore, up to its first
                            // dot. For example, "rec_7_15.amr" splits on underscores into rec, 7
                            // and 15.amr, and 15.amr splits on the dot to give 15. A name with no
                            // underscore yields the whole name up to its first dot.
                            tv_ta_voice_time.setText(voiceName.split("\\_")[voiceName.split("\\_").length - 1].split("\\.")[0]);
                            //图片
                            TaskDtailImgAdapter ImgAdapter = new TaskDtailImgAdapter(
                                    TaskConduceOrComplete.this, imgList);
                            td_ta_imggrid.setAdapter(ImgAdapter);
                            tv_ta_voice_flag.setVisibility(View.VISIBLE);
                        } else if (voiceName == null && orderTitle.length() > 0&&imgList.size()>0) {
                            tv_ta_title.setVisibility(View.VISIBLE);
                            tv_ta_title.setText(orderTitle);
                            //语音
                            ta_task_voice.setVisibility(View.GONE);
                            //图片
                            TaskDtailImgAdapter ImgAdapter = new TaskDtailImgAdapter(
                                    TaskConduceOrComplete.this, imgList);
                            td_ta_imggrid.setAdapter(ImgAdapter);
                        } else if (voiceName != null && orderTitle.length() <= 0&&imgList.size()>0) {
                            tv_ta_title.setVisibility(View.GONE);
                            //语音
                            ta_task_voice.setVisibility(View.VISIBLE);
                            tv_ta_voice_time.setText(voiceName.split("\\_")[voiceName.split("\\_").length - 1].split("\\.")[0]);
                            //图片
                            TaskDtailImgAdapter ImgAdapter = new TaskDtailImgAdapter(
                                    TaskConduceOrComplete.this, imgList);
                            td_ta_imggrid.setAdapter(ImgAdapter);
                        } else if (voiceName != null && orderTitle.length() <= 0&&imgList.size()<=0) {
                            tv_ta_title.setVisibility(View.GONE);
                            //语音
                            ta_task_voice.setVisibility(View.VISIBLE);
                            tv_ta_voice_time.setText(voiceName.split("\\_")[voiceName.split("\\_").length - 1].split("\\.")[0]);
                            //图片
                            td_ta_imggrid.setVisibility(View.GONE);
                        } else if (voiceName == null && orderTitle.length() >0&&imgList.size()<= 0) {
                            ta_task_voice.setVisibility(View.GONE);
                            td_ta_imggrid.setVisibility(View.GONE);
                            tv_ta_title.setVisibility(View.VISIBLE);
                            tv_ta_title.setText(orderTitle);
                        }  else if (voiceName != null && orderTitle.length()>0&&imgList.size()<= 0) {
                            tv_ta_title.setVisibility(View.VISIBLE);
                            tv_ta_title.setText(orderTitle);
                            ta_task_voice.setVisibility(View.VISIBLE);
                            tv_ta_voice_time.setText("" + voiceName.split("\\_")[voiceName.split("\\_").length - 1].split("\\.")[0]);
                            td_ta_imggrid.setVisibility(View.GONE);
                        }

                        /**
                         * 语音播放
                         */
                        myTaskRecordListener = new MyTaskRecordListener(voiceName, iv_myvoice);
                        iv_myvoice.setOnClickListener(myTaskRecordListener);
                        //状态
                        if (status>60) {
                            tv_ta_status.setText("已完成");
                            tv_ta_status.setTextColor(getResources().getColor(R.color.t8_green));
                        } else {
                            tv_ta_status.setText("进行中");
                            tv_ta_status.setTextColor(getResources().getColor(R.color.t8_orange));
                        }
                        //查看用户信息
                        getPersonInfo(createBy, getBy);
                    } else {
                        // When success is false the dialog closes, a toast is shown and the
                        // user-info chain is never started.
                        ProgressDialogUtil.stopProgressDialog();
                        IMUtils.showToast(SharedApplication.mContext, "获取到的返回信息错误");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ProgressDialogUtil.stopProgressDialog();
                }
            }
        });
    }


    /**
     * 根据用户的uid获取信息
     */
    public void getPersonInfo(String createBy, final String getBy) {
        // Fetches the publisher's profile by posting createBy as uid. Only on success does it
        // request the taker, passing getBy through, so the two profile requests never overlap.
        // Unlike selectDispute, its headers use SharedApplication.sig and SharedApplication.uid
        // instead of the preference values.
        HttpUtils_2 utils = new HttpUtils_2();
        //设置读取超时
        utils.configSoTimeout(10000);
        //设置缓存过期时间
        utils.configCurrentHttpCacheExpiry(5000);
        RequestParams params = new RequestParams();
        params.addHeader("cookie_sig", SharedApplication.sig);
        params.addHeader("cookie_uid", "" + SharedApplication.uid);
        //在请求消息体中携带用户的标识
        params.addBodyParameter("uid", createBy);
        utils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.GETUSER_INFO,
                params, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        ProgressDialogUtil.stopProgressDialog();
                        if (error.getCause() != null) {
                            Throwable throwable = error.getCause();
                            if (throwable.toString().contains(
                                    "ConnectException")) {
                                IMUtils.showToast(
                                        SharedApplication.mContext,
                                        "断网了!");
                            } else if (throwable.toString().contains(
                                    "ConnectTimeoutException")) {
                                IMUtils.showToast(
                                        SharedApplication.mContext,
                                        "超时了!");
                            }
                        } else {
                            IMUtils.showToast(
                                    SharedApplication.mContext,
                                    "连接失败，请检查网络");
                        }
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> result) {
                        // Closes the dialog before parsing, so the later taker and grade requests
                        // run with no dialog shown.
                        ProgressDialogUtil.stopProgressDialog();
                        try {
                            JSONObject returnJson = new JSONObject(result.result);
                            JSONObject personObj = returnJson.getJSONObject("data");
                            ta_name.setText(personObj.getString("nickName"));
                            //头像
                            BitmapUtils utils = new BitmapUtils(SharedApplication.mContext);
                            utils.configDefaultLoadFailedImage(R.drawable.default_img);
                            utils.configDefaultLoadingImage(R.drawable.default_img);
                            // BitmapUtils shows default_img while the avatar loads and if loading
                            // fails; the URL first passes through RegLogUtils.getScalingImgUrl
                            // with the suffix "@30p".
                            utils.display(ta_uimg, RegLogUtils.getScalingImgUrl(personObj.getString("avatarUri"), "@30p"));
                            //获取接单人信息
                            getGrabInfo(getBy);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

    }


    /**
     * 获取接单人信息
     */
    public void getGrabInfo(final String getBy) {
        // Same request as getPersonInfo but with the taker's id; it fills the taker's name,
        // avatar, age and sex, then requests the taker's grade.
        HttpUtils_2 utils = new HttpUtils_2();
        //设置读取超时
        utils.configSoTimeout(10000);
        //设置缓存过期时间
        utils.configCurrentHttpCacheExpiry(5000);
        RequestParams params = new RequestParams();
        params.addHeader("cookie_sig", SharedApplication.sig);
        params.addHeader("cookie_uid", "" + SharedApplication.uid);
        //在请求消息体中携带用户的标识
        params.addBodyParameter("uid", getBy);
        utils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.GETUSER_INFO,
                params, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        ProgressDialogUtil.stopProgressDialog();
                        if (error.getCause() != null) {
                            Throwable throwable = error.getCause();
                            if (throwable.toString().contains(
                                    "ConnectException")) {
                                IMUtils.showToast(
                                        SharedApplication.mContext,
                                        "断网了!");
                            } else if (throwable.toString().contains(
                                    "ConnectTimeoutException")) {
                                IMUtils.showToast(
                                        SharedApplication.mContext,
                                        "超时了!");
                            }
                        } else {
                            IMUtils.showToast(
                                    SharedApplication.mContext,
                                    "连接失败，请检查网络");
                        }
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> result) {
                        ProgressDialogUtil.stopProgressDialog();
                        try {
                            JSONObject returnJson = new JSONObject(result.result);
                            JSONObject personObj = returnJson.getJSONObject("data");
                            tv_ta_nickname.setText(personObj.getString("nickName"));
                            //头像
                            BitmapUtils utils = new BitmapUtils(SharedApplication.mContext);
                            utils.configDefaultLoadFailedImage(R.drawable.default_img);
                            utils.configDefaultLoadingImage(R.drawable.default_img);
                            utils.display(iv_ta_headimg, RegLogUtils.getScalingImgUrl(personObj.getString("avatarUri"), "@30p"));
                            //年龄
                            tv_ta_age.setText(personObj.getString("age"));
                            //性别
                            if (personObj.getInt("gen") == 0) {
                                tv_ta_seximg.setImageResource(R.drawable.woman);
                            } else {
                                tv_ta_seximg.setImageResource(R.drawable.man);
                            }
                            //等级
                            getUserGredeInfo(getBy);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * 获取信用等级
     */
    public void getUserGredeInfo(final String customerIds) {
        // Uses the same header rule as selectDispute, so sig must already be set. The response is
        // parsed by TaskParse.getUserGrade into a map keyed by integer id.
        RequestParams params = new RequestParams();
        if (sig.equals("")) {
            params.addHeader("cookie_sig", "");
            params.addHeader("cookie_uid", "" + 0);
        } else {
            params.addHeader("cookie_sig", sig);
            params.addHeader("cookie_uid", "" + uid);
        }
        params.addBodyParameter("customerIds", customerIds);
        //查看信用等级
        HttpUtils_2 utils = new HttpUtils_2();
        utils.configCurrentHttpCacheExpiry(5000);
        utils.configSoTimeout(10000);
        utils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.SELECT_UID_ARRAY, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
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

            @Override
            public void onSuccess(ResponseInfo<String> result) {
                ProgressDialogUtil.stopProgressDialog();
                Map<Integer, UserGradeBean> userGrade = TaskParse.getUserGrade(result.result);
                // The lookup key is the id parsed as an Integer, so "42" finds the entry stored
                // under 42; an absent entry shows grade 1.
                UserGradeBean userGrabBean = userGrade.get(Integer.valueOf(customerIds));
                if (userGrabBean != null) {
                    tv_ta_level.setText("" + userGrabBean.grade);
                } else {
                    tv_ta_level.setText("1");
                }
            }
        });
    }

    /**
     * 任务详情查看总量
     */
    private void updateTaskOrderWallBrowserCount() {
        // Sends the order id once per onCreate, independent of the detail chain and without the
        // progress dialog; a successful reply is ignored and only failures are shown as toasts.
        RequestParams params = new RequestParams();
        if (sig.equals("")) {
            params.addHeader("cookie_sig", "");
            params.addHeader("cookie_uid", "" + 0);
        } else {
            params.addHeader("cookie_sig", sig);
            params.addHeader("cookie_uid", "" + uid);
        }
        params.addBodyParameter("orderId", getIntent().getStringExtra("orderId"));
        HttpUtils_2 utils = new HttpUtils_2();
        utils.configCurrentHttpCacheExpiry(5000);
        utils.configSoTimeout(10000);
        utils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.UPDATE_TASK_ORDER_WALL_BROWSER_COUNT, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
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

                    }
                });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the dialog in case a request is still pending when the activity ends, since
        // otherwise only the request callbacks close it.
        ProgressDialogUtil.stopProgressDialog();
    }

    /**
     * 停止语音播放
     */
    @Override
    protected void onStop() {
        super.onStop();
        // Stops voice playback when the screen is no longer visible; skipped when the detail
        // response has not created a listener yet.
        if (myTaskRecordListener != null) {
            myTaskRecordListener.stopPlayRecord();
        }
    }
}
