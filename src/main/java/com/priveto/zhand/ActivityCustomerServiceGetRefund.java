/*
 * Shows one task order on a refund page. onCreate binds the views, wires the listeners and calls
 * selectDispute, which posts the orderId from the launching Intent with the stored sig and uid as
 * cookie headers. On success, selectDispute reads the order and, depending on status and owner,
 * either stays or passes the order values to TaskReleaseDetailUtils.statusIntentClass. It then
 * fills the title, time, address, total amount, image grid and voice row, and starts
 * getBaseProfile and getUserGredeInfo for the user in getBy. Those two requests reuse the sig and
 * uid fields that selectDispute set. Pull-to-refresh reruns selectDispute, and onDestroy stops any
 * playing recording.
 */
package com.priveto.zhand;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.priveto.adapter.MineInfoDialogAdapter;
import com.priveto.adapter.TaskDtailImgAdapter;
import com.priveto.base.BaseActivity;
import com.priveto.bean.GrabOrderBean;
import com.priveto.listener.MyTaskRecordListener;
import com.priveto.neturl.JavaHttpUrl;
import com.priveto.utils.IMUtils;
import com.priveto.utils.MyApplication;
import com.priveto.utils.RegLogUtils;
import com.priveto.utils.Send2ImServerUtils;
import com.priveto.utils.SharedApplication;
import com.priveto.utils.SharedPreferencesUtils;
import com.priveto.utils.TaskReleaseDetailUtils;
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

/**
 * 处理退款请求的页面
 *
 */
public class ActivityCustomerServiceGetRefund extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Views filled from the order and profile responses; task_complete and refund_prompt are shown
     * together, and only when the order's owner value is "1020".
     */
    private ImageView iv_headimg, task_complete, tv_seximg, iv_myvoice;// 头像
    /**
     * Text views written by the three response callbacks; tv_level comes from the grade request,
     * tv_nickname and tv_age from the profile request, and the rest from the order request.
     */
    private TextView tv_age, mTitle, tv_nickname, tv_level, tv_tasktitle,
            tv_thetime, tv_theaddress, tv_totalmoney, tv_myvoicetime,
            tv_textview1;
    /**
     * rl_back finishes the page; refund_prompt is toggled together with task_complete on each
     * load.
     */
    private LinearLayout rl_back, refund_prompt;
    private RelativeLayout rl_countdown;
    /**
     * Grid whose adapter is built from imgList, so a tapped position also indexes imgList in
     * onItemClick.
     */
    private GridView td_imggrid;// 添加的图片
    /**
     * getBy is the user id taken from the order and later sent by the avatar click. sig is read
     * from preferences and reused as the cookie header by all three requests. vioceName holds the
     * last non-image file URL seen, and stays null when none has been seen.
     */
    private String getBy, sig, orderId, createBy, vioceName, ownerType;
    /**
     * Order values read on each successful load; statusOther becomes 0 when the server sends null
     * for it.
     */
    private int uid, status, flag, orderType, statusOther;
    /**
     * Pull-to-refresh container; both selectDispute callbacks call onRefreshComplete on it so the
     * spinner stops whether the request succeeds or fails.
     */
    private PullToRefreshScrollView activity_getrefund_scroll;
    /**
     * grabOrderList is rebuilt from orderList on every successful load.
     */
    private List<GrabOrderBean> grabOrderList;
    /**
     * Holds only entries whose filetype is 1; the grid adapter and the full-screen pager both
     * index into this list.
     */
    private List<String> imgList;
    /**
     * Intent field reused by the avatar click.
     */
    private Intent intent;
    /**
     * Listener bound to the voice icon; kept in a field so onDestroy can stop playback.
     */
    private MyTaskRecordListener mm;
    private boolean transferFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: init binds the views before registerListener attaches to them, and
        // selectDispute's callbacks write into those views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_getrefund);
        MyApplication.getInstance().addActivity(this);
        init();
        registerListener();
        selectDispute();
    }

    private void init() {
        // Binds the views once per Activity; every later method reads these fields instead of
        // looking views up again.
        rl_back = (LinearLayout) findViewById(R.id.r_return);
        tv_tasktitle = (TextView) findViewById(R.id.tv_tasktitle);// 任务标题
        tv_thetime = (TextView) findViewById(R.id.tv_thetime);// 任务上面的时间
        tv_theaddress = (TextView) findViewById(R.id.tv_theaddress);// 任务上面的地址
        tv_totalmoney = (TextView) findViewById(R.id.tv_totalmoney);// 任务的总金额
        td_imggrid = (GridView) findViewById(R.id.td_imggrid);// 添加的图片
        iv_myvoice = (ImageView) findViewById(R.id.iv_myvoice);// 录音doc
        tv_myvoicetime = (TextView) findViewById(R.id.tv_myvoicetime);// 录音时间
        tv_textview1 = (TextView) findViewById(R.id.tv_textview1);// 语音描述
        tv_nickname = (TextView) findViewById(R.id.tv_nickname);// 昵称
        iv_headimg = (ImageView) findViewById(R.id.iv_headimg);// 用户头像
        tv_level = (TextView) findViewById(R.id.tv_level);// 信用等级
        tv_age = (TextView) findViewById(R.id.tv_age);// 年龄
        tv_seximg = (ImageView) findViewById(R.id.tv_seximg);// 性别
        mTitle = (TextView) findViewById(R.id.title);// 标题
        rl_countdown = (RelativeLayout) findViewById(R.id.rl_countdown);
        refund_prompt = (LinearLayout) findViewById(R.id.refund_prompt);// 我同意退款的提示信息
        task_complete = (ImageView) findViewById(R.id.task_complete);

        // The countdown block is hidden here and nothing in this page turns it back on.
        rl_countdown.setVisibility(View.GONE);
        mTitle.setText("我发布的任务");
        activity_getrefund_scroll = (PullToRefreshScrollView) findViewById(R.id.activity_getrefund_scroll);
    }

    /**
     * Attaches the back and avatar clicks, the grid taps and pull-down refresh; refresh reruns the
     * full load rather than a partial one.
     */
    private void registerListener() {
        rl_back.setOnClickListener(this);
        iv_headimg.setOnClickListener(this);
        td_imggrid.setOnItemClickListener(this);
        // 下拉刷新
        activity_getrefund_scroll
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
                    @Override
                    public void onRefresh(
                            PullToRefreshBase<ScrollView> refreshView) {
                        // Each pull repeats the order request, and a successful response starts
                        // the profile and grade requests again.
                        selectDispute();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; only the back button and the avatar have handlers.
        switch (v.getId()) {
            case R.id.r_return:
                finish();
                break;
            case R.id.iv_headimg:// 到个人展示页面
                // Opens the profile page of the user in getBy.
                intent = new Intent(ActivityCustomerServiceGetRefund.this,
                        FriendDataActivity.class);
                // getBy stays null until the first order load succeeds, so a tap before then sends
                // no user id.
                intent.putExtra("uid", getBy);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Only taps on the image grid are handled.
        switch (parent.getId()) {
            case R.id.td_imggrid: // 图片列表
                // Full-screen dialog whose pager pages through imgList; the adapter also receives
                // the dialog it lives in.
                Dialog dialog = new Dialog(this, R.style.full_dialog);
                MineInfoDialogAdapter mpageradapter = new MineInfoDialogAdapter(
                        this, imgList, dialog);
                View mview = View.inflate(this, R.layout.dialog_showpic, null);
                ViewPager mvpPic = (ViewPager) mview
                        .findViewById(R.id.vp_showpic);
                Button button = (Button) mview.findViewById(R.id.bt_delpic);
                // The delete button is hidden, so the pager only views images here.
                button.setVisibility(View.GONE);
                mvpPic.setAdapter(mpageradapter);
                // Opens the pager at the tapped index; with imgList [a, b, c], tapping the second
                // cell shows b first.
                mvpPic.setCurrentItem(position);
                dialog.setContentView(mview);
                dialog.show();
                break;

            default:
                break;

        }
    }

    // 查询任务详情
    public void selectDispute() {
        // sig and uid are stored in fields because getBaseProfile and getUserGredeInfo, started
        // from this method's success callback, read them instead of reloading preferences.
        sig = SharedPreferencesUtils.getString(this, "sig", "");
        uid = SharedPreferencesUtils.getInteger(this, "uid", 0);
        RequestParams params = new RequestParams();
        // Without a sig the request still goes out as an anonymous one, with an empty sig and uid
        // "0".
        if (sig.equals("")) {
            params.addHeader("cookie_sig", "");
            params.addHeader("cookie_uid", "0");
        } else {
            params.addHeader("cookie_sig", sig);
            params.addHeader("cookie_uid", String.valueOf(uid));
        }

        // orderId 任务id
        params.addBodyParameter("orderId", getIntent().getStringExtra("orderId"));

        // Each call builds its own client: responses are cached for 5000 ms and the socket timeout
        // is 10000 ms.
        HttpUtils_2 utils = new HttpUtils_2();
        utils.configCurrentHttpCacheExpiry(1000 * 5);
        utils.configSoTimeout(10000);
        utils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.SELECT_TASK_ORDER, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String arg1) {
                        // The spinner is stopped before anything else, so it clears even when no
                        // toast follows.
                        activity_getrefund_scroll.onRefreshComplete();
                        Throwable cause = error.getCause();
                        // A failure without a cause ends silently; otherwise only causes whose
                        // text contains ConnectException or ConnectTimeoutException raise a toast.
                        if (cause == null) {
                            return;
                        }
                        if (cause.toString().contains("ConnectException")) {
                            IMUtils.showToast(
                                    ActivityCustomerServiceGetRefund.this,
                                    "断网了!");
                        } else if (cause
                                .toString()
                                .contains("ConnectTimeoutException")) {
                            IMUtils.showToast(
                                    ActivityCustomerServiceGetRefund.this,
                                    "超时了!");
                        }
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> result) {
                        activity_getrefund_scroll.onRefreshComplete();
                        // The raw body is logged before parsing.
                        String resultStr = result.result;
                        Log.i("resultStr", resultStr);
                        // Any missing key or bad number throws into the catch below, which only
                        // prints the trace; views already set by then keep their new values and
                        // the later ones keep the old.
                        try {
                            JSONObject resultObj = Send2ImServerUtils
                                    .JsonStoken(resultStr);
                            boolean resultSuccess = resultObj
                                    .getBoolean("success");
                            // When success is false nothing on the page changes.
                            if (resultSuccess) {
                                // data must carry taskOrder and videoList here, and imageList and
                                // orderList further down.
                                JSONObject dataObj = resultObj
                                        .getJSONObject("data");
                                JSONObject taskOrderObj = dataObj
                                        .getJSONObject("taskOrder");
                                JSONArray videoList = dataObj
                                        .getJSONArray("videoList");// 语音列表
                                // The two profile requests start here, before the rest of the
                                // order is parsed, and may finish in either order.
                                getBy = taskOrderObj.getString("getBy");
                                // 获取头像和合格性别
                                getBaseProfile(taskOrderObj.getString("getBy"));
                                // 获取用户的当前的信用积分和等级
                                getUserGredeInfo(taskOrderObj.getString("getBy"));
                                // orderId comes from the launching Intent, not from the response.
                                orderId = getIntent().getStringExtra("orderId");
                                status = taskOrderObj.getInt("status");
                                orderType = taskOrderObj.getInt("orderType");
                                flag = taskOrderObj.getInt("flag");
                                createBy = taskOrderObj.getString("createBy");
                                ownerType = taskOrderObj.getString("owner");
                                // getString turns a JSON null into the text "null", so that text
                                // is what marks a missing statusOther.
                                if (taskOrderObj.getString("statusOther").equals(
                                        "null")) {
                                    statusOther = 0;
                                } else {
                                    statusOther = taskOrderObj
                                            .getInt("statusOther");
                                }
                                // status为104且owner为1010或1020，或者status为200时留在本页面，否则跳转到对应页面
                                if (((status == 104)
                                        && ((ownerType.equals("1010")) || ownerType
                                        .equals("1020")))
                                        || (status == 200)) {
                                    Log.i(">>>>>", "orderId:" + orderId);
                                    Log.i(">>>>>", "status:" + status);
                                    Log.i(">>>>>", "orderType:" + orderType);
                                    Log.i(">>>>>", "flag:" + flag);
                                    Log.i(">>>>>", "createBy:" + createBy);
                                    Log.i(">>>>>", "ownerType:" + ownerType);
                                    Log.i(">>>>>", "statusOther:" + statusOther);
                                } else {
                                    TaskReleaseDetailUtils.statusIntentClass(
                                            ActivityCustomerServiceGetRefund.this,
                                            status, orderType, flag, orderId,
                                            ownerType);
                                    Log.i(">>>>>", "orderId:" + orderId);
                                    Log.i(">>>>>", "status:" + status);
                                    Log.i(">>>>>", "orderType:" + orderType);
                                    Log.i(">>>>>", "flag:" + flag);
                                    Log.i(">>>>>", "createBy:" + createBy);
                                    Log.i(">>>>>", "ownerType:" + ownerType);
                                    Log.i(">>>>>", "statusOther:" + statusOther);
                                }
                                // 求和
                                double rewardAmount = Double.valueOf(taskOrderObj.getString("rewardAmount"));
                                double serviceAmount = Double.valueOf(taskOrderObj.getString("serviceAmount"));
                                tv_totalmoney.setText(MyCommonUtils.addAmounts(rewardAmount, serviceAmount));

                                // Re-reads owner into a local that hides the field of the same
                                // name; only "1020" shows the completion mark and the refund
                                // notice.
                                String ownerType = taskOrderObj.getString("owner");
                                if (ownerType.equals("1020")) {
                                    task_complete.setVisibility(View.VISIBLE);
                                    refund_prompt.setVisibility(View.VISIBLE);
                                } else {
                                    refund_prompt.setVisibility(View.GONE);
                                    task_complete.setVisibility(View.GONE);
                                }

                                // 标题
                                if (taskOrderObj.getString("orderTitle") != null
                                        && !TextUtils.isEmpty(taskOrderObj
                                        .getString("orderTitle"))) {
                                    tv_tasktitle.setText(taskOrderObj
                                            .getString("orderTitle"));
                                } else {
                                    tv_tasktitle.setText("");
                                }

                                // 时间
                                if ("null".equals(taskOrderObj.getString("taskTime"))) {
                                    tv_thetime.setText("");
                                } else {
                                    tv_thetime
                                            .setText(TimeUtil
                                                    .getDescriptionTimeFromTimestamp(Long
                                                            .parseLong(taskOrderObj
                                                                    .getString("taskTime"))));
                                }

                                // 地址
                                String positionTo = taskOrderObj.getString(
                                        "positionTo").split("\\|")[0];
                                tv_theaddress.setText(positionTo.substring(1,
                                        positionTo.length()));

                                // （图片和语言）
                                JSONArray tdImgList = dataObj
                                        .getJSONArray("imageList");
                                JSONArray orderList = dataObj
                                        .getJSONArray("orderList");// 抢单列表
                                // A new list on every load, so a refresh does not duplicate
                                // images.
                                imgList = new ArrayList<String>();
                                if (tdImgList.length() > 0) {
                                    for (int il = 0; il < tdImgList.length(); il++) {
                                        String imgUrl = tdImgList
                                                .getJSONObject(il).getString(
                                                        "fileUrl");
                                        int tdImgType = tdImgList.getJSONObject(
                                                il).getInt("filetype");
                                        // filetype 1 marks an image; any other type is taken as
                                        // the voice file, and a later one replaces an earlier one.
                                        if (tdImgType == 1) {
                                            imgList.add(imgUrl);
                                        } else {
                                            vioceName = imgUrl;
                                            Log.i("vioceName", vioceName);
                                        }
                                    }
                                }

                                /***************************** 抢单数组 *******************************/
                                grabOrderList = new ArrayList<GrabOrderBean>();
                                StringBuffer uids = new StringBuffer();
                                if (orderList.length() > 0) {
                                    for (int ol = 0; ol < orderList.length(); ol++) {
                                        GrabOrderBean grabOrder = new GrabOrderBean();
                                        grabOrder.userId = orderList
                                                .getJSONObject(ol).getString(
                                                        "getBy");
                                        grabOrder.getOrderId = orderList
                                                .getJSONObject(ol).getString(
                                                        "getOrderId");
                                        grabOrder.orderId = orderList
                                                .getJSONObject(ol).getString(
                                                        "orderId");
                                        grabOrder.getDesc = orderList
                                                .getJSONObject(ol).getString(
                                                        "getDesc");
                                        grabOrderList.add(grabOrder);
                                        // The last entry is appended without a separator.
                                        if (ol < orderList.length() - 1) {
                                            uids.append(grabOrder.userId + "|");
                                        } else {
                                            uids.append(grabOrder.userId);
                                        }
                                    }
                                }
                                // Entries in videoList also set the voice file; being read after
                                // imageList, the last of them replaces any voice found there.
                                if (videoList.length() > 0) {
                                    for (int il = 0; il < videoList.length(); il++) {
                                        String videoUrl = videoList
                                                .getJSONObject(il).getString(
                                                        "fileUrl");
                                        vioceName = videoUrl;
                                    }
                                }

                                // vioceName 文件名(音频)
                                String orderTitle = taskOrderObj
                                        .getString("orderTitle");
                                // The branches below cover the voice present or absent, the title
                                // empty or not, and images present or absent. With no voice and an
                                // empty title, no branch runs and those views keep their earlier
                                // state.
                                if (vioceName != null && orderTitle.length() > 0
                                        && imgList.size() > 0) {
                                    // Title, voice and images: the grid gets its adapter and the
                                    // whole voice row is shown.
                                    TaskDtailImgAdapter ImgAdapter = new TaskDtailImgAdapter(
                                            ActivityCustomerServiceGetRefund.this,
                                            imgList);
                                    tv_textview1.setVisibility(View.VISIBLE);
                                    tv_myvoicetime.setVisibility(View.VISIBLE);
                                    iv_myvoice.setVisibility(View.VISIBLE);
                                    // The duration label is the text between the last "_" and the
                                    // first "." after it, so "rec_2_15.amr" gives "15".
                                    tv_myvoicetime
                                            .setText(vioceName
                                                    .split("\\_")[vioceName
                                                    .split("\\_").length - 1]
                                                    .split("\\.")[0]);
                                    td_imggrid.setAdapter(ImgAdapter);
                                } else if (vioceName == null
                                        && orderTitle.length() > 0
                                        && imgList.size() > 0) {
                                    // Title and images without a voice: the voice row is hidden
                                    // and only the grid is filled.
                                    tv_textview1.setVisibility(View.GONE);
                                    tv_myvoicetime.setVisibility(View.GONE);
                                    iv_myvoice.setVisibility(View.GONE);
                                    TaskDtailImgAdapter ImgAdapter = new TaskDtailImgAdapter(
                                            ActivityCustomerServiceGetRefund.this,
                                            imgList);
                                    td_imggrid.setAdapter(ImgAdapter);
                                } else if (vioceName != null
                                        && orderTitle.length() <= 0
                                        && imgList.size() > 0) {
                                    // Voice and images without a title: only the duration text is
                                    // made visible, and tv_textview1 and iv_myvoice keep their
                                    // current visibility.
                                    TaskDtailImgAdapter ImgAdapter = new TaskDtailImgAdapter(
                                            ActivityCustomerServiceGetRefund.this,
                                            imgList);
                                    td_imggrid.setAdapter(ImgAdapter);
                                    tv_myvoicetime.setVisibility(View.VISIBLE);
                                    tv_myvoicetime
                                            .setText(vioceName
                                                    .split("\\_")[vioceName
                                                    .split("\\_").length - 1]
                                                    .split("\\.")[0]);
                                } else if (vioceName != null
                                        && orderTitle.length() <= 0
                                        && imgList.size() <= 0) {
                                    // Voice only: the grid is hidden and the duration shown.
                                    td_imggrid.setVisibility(View.GONE);
                                    tv_myvoicetime.setVisibility(View.VISIBLE);
                                    tv_myvoicetime
                                            .setText(vioceName
                                                    .split("\\_")[vioceName
                                                    .split("\\_").length - 1]
                                                    .split("\\.")[0]);
                                } else if (vioceName == null
                                        && orderTitle.length() > 0
                                        && imgList.size() <= 0) {
                                    // Title only: the whole voice row and the grid are hidden.
                                    tv_textview1.setVisibility(View.GONE);
                                    tv_myvoicetime.setVisibility(View.GONE);
                                    iv_myvoice.setVisibility(View.GONE);
                                    td_imggrid.setVisibility(View.GONE);

                                } else if (vioceName != null
                                        && orderTitle.length() > 0
                                        && imgList.size() <= 0) {
                                    // Title and voice without images: the grid is hidden and the
                                    // duration shown.
                                    td_imggrid.setVisibility(View.GONE);
                                    tv_myvoicetime.setVisibility(View.VISIBLE);
                                    tv_myvoicetime
                                            .setText(vioceName
                                                    .split("\\_")[vioceName
                                                    .split("\\_").length - 1]
                                                    .split("\\.")[0]);
                                }

                                // A new listener is built on every successful load, even when
                                // vioceName is null, and the field points at the newest one.
                                mm = new MyTaskRecordListener(vioceName,
                                        iv_myvoice);
                                iv_myvoice.setOnClickListener(mm);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    // 获取用户的当前的信用积分和等级
    public void getUserGredeInfo(String customerIds) {
        // Reads the sig and uid fields that selectDispute set just before starting this request.
        RequestParams params = new RequestParams();
        if (sig.equals("")) {
            params.addHeader("cookie_sig", "");
            params.addHeader("cookie_uid", "0");
        } else {
            params.addHeader("cookie_sig", sig);
            params.addHeader("cookie_uid", uid + "");
        }
        // customerIds carries the single getBy id taken from the order.
        params.addBodyParameter("customerIds", customerIds);
        HttpUtils_2 utils = new HttpUtils_2();
        utils.configCurrentHttpCacheExpiry(1000 * 5);
        utils.configSoTimeout(10000);
        // Failures here do not touch the refresh spinner; that is handled by the order request.
        utils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.SELECT_UID_ARRAY, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String arg1) {
                        Throwable cause = error.getCause();
                        if (cause == null) {
                            return;
                        }
                        if (cause.toString().contains("ConnectException")) {
                            IMUtils.showToast(
                                    ActivityCustomerServiceGetRefund.this,
                                    "断网了!");
                        } else if (cause
                                .toString()
                                .contains("ConnectTimeoutException")) {
                            IMUtils.showToast(
                                    ActivityCustomerServiceGetRefund.this,
                                    "超时了!");
                        }
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> result) {
                        String resultStr = result.result;
                        try {
                            JSONObject resultObj = Send2ImServerUtils
                                    .JsonStoken(resultStr);
                            boolean resultSuccess = resultObj
                                    .getBoolean("success");
                            if (resultSuccess) {
                                JSONArray dataObj = resultObj
                                        .getJSONArray("data");
                                // Only the first entry's customerAttach.grade is shown; an empty
                                // array makes getJSONObject(0) throw, and the level text stays as
                                // it was.
                                JSONObject customerAttachObj = dataObj
                                        .getJSONObject(0).getJSONObject(
                                                "customerAttach");
                                tv_level.setText(customerAttachObj
                                        .getString("grade"));
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                });
    }

    // 获取单户基本信息
    public void getBaseProfile(String customerIds) {
        // Same header rule as the other two requests: with an empty sig it sends an empty sig and
        // uid "0".
        RequestParams params = new RequestParams();
        if (sig.equals("")) {
            params.addHeader("cookie_sig", "");
            params.addHeader("cookie_uid", "0");
        } else {
            params.addHeader("cookie_sig", sig);
            params.addHeader("cookie_uid", uid + "");
        }
        // The same user id is sent here under the name uids.
        params.addBodyParameter("uids", customerIds);
        HttpUtils_2 utils = new HttpUtils_2();
        utils.configCurrentHttpCacheExpiry(1000 * 5);
        utils.configSoTimeout(10000);
        utils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.GET_BASE_PROFILE, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String arg1) {
                        // Unlike the other two requests, this one also toasts when there is no
                        // cause, and it toasts through SharedApplication.mContext instead of this
                        // Activity.
                        if (error.getCause() != null) {
                            Throwable cause = error.getCause();
                            if (cause.toString().contains("ConnectException")) {
                                IMUtils.showToast(SharedApplication.mContext,
                                        "断网了!");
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
                    public void onSuccess(ResponseInfo<String> result) {
                        System.out.println("onSuccess" + result.result);
                        String resultStr = result.result;
                        try {
                            JSONObject resultObj = Send2ImServerUtils
                                    .JsonStoken(resultStr);
                            boolean resultSuccess = resultObj
                                    .getBoolean("success");
                            if (resultSuccess) {
                                JSONArray dataArray = resultObj
                                        .getJSONArray("data");
                                // Only the first profile in data is used.
                                JSONObject dataObj = dataArray.getJSONObject(0);
                                // 昵称
                                tv_nickname.setText(dataObj
                                        .getString("nickName"));

                                // The age is shown as the server's text, without any formatting.
                                tv_age.setText(dataObj.getString("age"));
                                // gen "1" selects the man drawable, any other non-empty value
                                // selects the woman drawable, and an empty value leaves the icon
                                // unchanged.
                                if (dataObj.getString("gen") != null
                                        && !TextUtils.isEmpty(dataObj
                                        .getString("gen"))) {
                                    // 性别
                                    if ("1".equals(dataObj.getString("gen"))) {
                                        tv_seximg
                                                .setBackgroundDrawable(getResources()
                                                        .getDrawable(
                                                                R.drawable.man));
                                    } else {
                                        tv_seximg
                                                .setBackgroundDrawable(getResources()
                                                        .getDrawable(
                                                                R.drawable.woman));
                                    }
                                }
                                // The avatar URL goes through RegLogUtils.getScalingImgUrl with
                                // "@30p" before BitmapUtils loads it into the head image.
                                BitmapUtils bitmapUtils = new BitmapUtils(
                                        ActivityCustomerServiceGetRefund.this);
                                bitmapUtils.display(
                                        iv_headimg,
                                        RegLogUtils.getScalingImgUrl(
                                                dataObj.getString("avatarUri"),
                                                "@30p"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                });
    }

    @Override
    protected void onDestroy() {
        // mm is null when no load has succeeded; stopPlayRecord runs before super.onDestroy, so
        // playback ends together with the page.
        if (mm != null) {
            mm.stopPlayRecord();
        }
        super.onDestroy();
    }

}
