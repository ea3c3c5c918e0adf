/*
 * Shows one published task order together with the person who took it, and lets the user call or
 * chat with that person or ask for a customer-service call. onCreate binds the views, then
 * selectDispute posts the orderId from the launching intent and fills in the title, time, address,
 * total amount, image grid and voice item. That success also starts getBaseProfile and
 * getUserGredeInfo for the taker id (getBy), which fill in nickname, age, sex icon, avatar, grade
 * level and the phone number behind the call button. selectDispute stores sig and uid in fields,
 * and getBaseProfile and getCustomerServicePhone reuse them, so it must run before either. Every
 * handler that leaves the screen first stops any voice playback held in mm.
 */
package com.priveto.zhand;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.priveto.adapter.MineInfoDialogAdapter;
import com.priveto.adapter.TaskDtailImgAdapter;
import com.priveto.base.BaseActivity;
import com.priveto.bean.GrabOrderBean;
import com.priveto.bean.UserBaseInfoBean;
import com.priveto.bean.UserGradeBean;
import com.priveto.listener.MyTaskRecordListener;
import com.priveto.neturl.JavaHttpUrl;
import com.priveto.parse.TaskParse;
import com.priveto.utils.GlobalValue;
import com.priveto.utils.IMUtils;
import com.priveto.utils.MyApplication;
import com.priveto.utils.MyCommonUtils;
import com.priveto.utils.RegLogUtils;
import com.priveto.utils.Send2ImServerUtils;
import com.priveto.utils.SharedApplication;
import com.priveto.utils.SharedPreferencesUtils;
import com.priveto.utils.TaskReleaseDetailUtils;
import com.priveto.utils.TimeUtil;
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
 * 客服处理中
 */
public class ActivityCustomerServiceDispose extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {

    private LinearLayout mReturn;
    private ImageView mMenu;
    /**
     * Shared by every navigation in this screen: each launch builds a new Intent and overwrites
     * this field before starting it.
     */
    private Intent intent;
    private TextView mTitle;
    private PullToRefreshScrollView activity_customerservicedispose_scroll;

    private TextView tv_tasktitle, tv_thetime,tv_theaddress,tv_totalmoney,tv_myvoicetime,tv_textview1,tv_nickname,tv_age,tv_statusdec;
    private ImageView iv_myvoice,iv_headimg,iv_tochat,tv_seximg,iv_callto;
    private GridView td_imggrid;
    private RelativeLayout rl_countdown;
    /**
     * Image URLs from the last successful detail response (entries whose filetype is 1). It is
     * null until then, and it backs both the grid adapter and the full-screen picture dialog.
     */
    private List<String> imgList;
    private List<GrabOrderBean> grabOrderList;
    /**
     * Address of the playable voice file. Each successful detail load can overwrite it but never
     * resets it to null, so a refresh that returns no voice keeps the earlier value.
     */
    private String vioceName;
    private TextView tv_level;

    /**
     * The order fields from here through statusOther are copied from taskOrder on each successful
     * load, mainly so they can be logged and handed to TaskReleaseDetailUtils.
     */
    private int status;
    private int orderType;
    private int flag;
    private String createBy;
    private String ownerType;
    private String orderId;
    private int statusOther;
    /**
     * Voice player bound to iv_myvoice. It is rebuilt on each successful detail load and stopped
     * before the screen navigates away or is destroyed.
     */
    private MyTaskRecordListener mm;
    private boolean transferFlag = false;
    /**
     * Login pair read from SharedPreferences in selectDispute. getBaseProfile and
     * getCustomerServicePhone send it as request headers.
     */
    private String sig;
    private int uid;
    /**
     * Id of the user who took the order. It is null until the first detail load succeeds, so the
     * chat and profile actions have no target before then.
     */
    private String getBy;
    /**
     * Grade entries keyed by integer user id, parsed by TaskParse from the grade response.
     */
    private Map<Integer, UserGradeBean> userGrade;
    /**
     * Taker profile built in getBaseProfile. The chat action stores it locally when the taker is
     * not yet in the buddy list.
     */
    private UserBaseInfoBean userBean;
    /**
     * Taker's mobile number taken from the grade response. It stays null or empty until that
     * response arrives, and until then the call button does nothing.
     */
    private String grabPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: the layout must be inflated before init looks up views, and setData
        // and registerListener need those views. selectDispute runs last because its callbacks
        // write into the views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customerservicedispose);
        MyApplication.getInstance().addActivity(this);
        init();
        setData();
        registerListener();
        selectDispute();
    }

    /**
     * Looks up each view once and keeps it in a field; every later method assumes this has already
     * run.
     */
    private void init() {
        mReturn = (LinearLayout) findViewById(R.id.r_return);
        mMenu = (ImageView) findViewById(R.id.menu);
        tv_tasktitle = (TextView) findViewById(R.id.tv_tasktitle);//任务标题
        tv_thetime = (TextView) findViewById(R.id.tv_thetime);//任务时间
        tv_theaddress = (TextView) findViewById(R.id.tv_theaddress);//任务地点
        tv_totalmoney = (TextView) findViewById(R.id.tv_totalmoney);//任务价格
        td_imggrid = (GridView) findViewById(R.id.td_imggrid);
        iv_myvoice = (ImageView) findViewById(R.id.iv_myvoice);//语音播放
        tv_myvoicetime = (TextView) findViewById(R.id.tv_myvoicetime);//语音时间
        tv_textview1 = (TextView) findViewById(R.id.tv_textview1);//语音分割线
        tv_nickname = (TextView) findViewById(R.id.tv_nickname);//接单人昵称
        iv_headimg = (ImageView) findViewById(R.id.iv_headimg);//接单人头像
        iv_tochat = (ImageView) findViewById(R.id.iv_tochat);//聊天
        rl_countdown = (RelativeLayout) findViewById(R.id.rl_countdown);//倒计时
        iv_callto = (ImageView) findViewById(R.id.iv_callto);
        tv_level = (TextView) findViewById(R.id.tv_level);
        tv_age = (TextView) findViewById(R.id.tv_age);
        tv_seximg = (ImageView) findViewById(R.id.tv_seximg);
        tv_statusdec = (TextView) findViewById(R.id.tv_statusdec);
        mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText("我发布的任务");
        activity_customerservicedispose_scroll = (PullToRefreshScrollView) findViewById(R.id.activity_customerservicedispose_scroll);
    }

    /**
     * Fixed initial visibility: the countdown is hidden, and the menu, call and chat icons are
     * shown even before any data is loaded.
     */
    private void setData() {
        rl_countdown.setVisibility(View.GONE);
        mMenu.setVisibility(View.VISIBLE);
        mMenu.setImageResource(R.drawable.releaserightbar);
        iv_callto.setVisibility(View.VISIBLE);
        iv_tochat.setVisibility(View.VISIBLE);
    }

    /**
     * A pull-to-refresh runs the whole detail load again, and that load also requests the taker's
     * profile and grade again.
     */
    private void registerListener() {
        mReturn.setOnClickListener(this);
        iv_tochat.setOnClickListener(this);
        iv_callto.setOnClickListener(this);
        iv_headimg.setOnClickListener(this);
        td_imggrid.setOnItemClickListener(this);
        mMenu.setOnClickListener(this);
        activity_customerservicedispose_scroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                selectDispute();
            }
        });
    }

    /**
     * Every branch that opens another screen first stops voice playback, so audio does not keep
     * playing behind the new screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.r_return:
                finish();
                break;
            case R.id.menu://任务详情页右上角设置
                showPopupWindow();
                break;
            case R.id.iv_callto:
                //移除正在播放的语音
                if (mm!=null) {
                    mm.stopPlayRecord();
                }
                // Until the grade response has supplied grabPhone, tapping the call icon has no
                // effect.
                if (TextUtils.isEmpty(grabPhone)) {
                    break;
                }
                // ACTION_DIAL only opens the dialer with the number filled in; the user still has
                // to press call.
                intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + grabPhone));
                startActivity(intent);
                break;
            case R.id.iv_tochat://任务详情页聊天
                //移除正在播放的语音
                if (mm!=null) {
                    mm.stopPlayRecord();
                }
                // getBy is filled in by selectDispute, so tapping chat before the first successful
                // load does nothing.
                if (getBy == null) {
                    break;
                }
                // The message table name comes from the taker id, so each chat partner gets a
                // separate local table.
                String tableName = MyCommonUtils.getC2cMsgTableName(getBy);
                // getBy must be a decimal integer string at this point, otherwise Integer.valueOf
                // throws and the chat does not open.
                if (!SharedApplication.getDao().queryUidIsExist(
                        GlobalValue.BUDDY_UID_LIST, Integer.valueOf(getBy))) {
                    SharedApplication.getDao().updateUidData(GlobalValue.PERSONAL_PROFILE_INFO, userBean);
                }
                // This local flag hides the order field of the same name. If the table is missing
                // it is created first; after that, both branches start ChatActivity with the same
                // uid and table name.
                boolean flag = SharedApplication.getDao().tabbleIsExist(tableName);
                if (!flag) {
                    SharedApplication.getDao().creatTable(tableName);
                    intent = new Intent(ActivityCustomerServiceDispose.this, ChatActivity.class);
                    intent.putExtra("uid", String.valueOf(getBy));
                    intent.putExtra("tableName", tableName);
                    startActivity(intent);
                } else {
                    intent = new Intent(ActivityCustomerServiceDispose.this, ChatActivity.class);
                    intent.putExtra("uid", String.valueOf(getBy));
                    intent.putExtra("tableName", tableName);
                    startActivity(intent);
                }
                break;
            case R.id.iv_headimg:
                //移除正在播放的语音
                if (mm!=null) {
                    mm.stopPlayRecord();
                }
                // Passes the taker id and whatever nickname is shown at that moment. Both can be
                // empty if the profile request has not yet come back.
                intent = new Intent(ActivityCustomerServiceDispose.this, FriendDataActivity.class);
                intent.putExtra("uid", getBy);
                intent.putExtra("uName", tv_nickname.getText().toString());
                startActivity(intent);
                break;
        }
    }

    /**
     * Posts the given id(s) as customerIds, then shows the returned grade and stores the phone
     * number. The login headers come from SharedApplication here, not from the sig and uid fields.
     * It is called both from selectDispute and from a successful getBaseProfile, so one load can
     * trigger two requests.
     */
    public void getUserGredeInfo(String customerIds){
        RequestParams params = new RequestParams();
        // With no stored signature the request is sent with an empty sig and uid "0"; otherwise
        // the current session pair is sent.
        if (SharedApplication.sig.equals("")) {
            params.addHeader("cookie_sig", "");
            params.addHeader("cookie_uid", "0");
        } else {
            params.addHeader("cookie_sig", SharedApplication.sig);
            params.addHeader("cookie_uid", SharedApplication.uid + "");
        }
        params.addBodyParameter("customerIds",customerIds);
        HttpUtils_2 utils = new HttpUtils_2();
        // Cached responses expire after 5000 ms, and the socket read timeout is 10000 ms.
        utils.configCurrentHttpCacheExpiry(5000L);
        utils.configSoTimeout(10000);
        utils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.SELECT_UID_ARRAY, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        ProgressDialogUtil.stopProgressDialog();
                        // Only a cause whose text contains ConnectException or
                        // ConnectTimeoutException shows a toast. Any other cause fails silently,
                        // and a missing cause shows the generic network message.
                        if (error.getCause() != null) {
                            Throwable throwable = error.getCause();
                            if (throwable.toString().contains("ConnectException")) {
                                IMUtils.showToast(SharedApplication.mContext, "断网了!");
                            } else if (throwable.toString().contains("ConnectTimeoutException")) {
                                IMUtils.showToast(SharedApplication.mContext, "超时了!");
                            }
                        } else {
                            IMUtils.showToast(SharedApplication.mContext,
                                    "连接失败，请检查网络");
                        }
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> result) {
                        // The grade label comes from data[0].customerAttach.grade. A missing key
                        // or an empty array throws; the catch swallows it and the label stays
                        // unchanged.
                        String resultStr = result.result;
                        try {
                            JSONObject resultObj = Send2ImServerUtils.JsonStoken(resultStr);
                            boolean resultSuccess = resultObj.getBoolean("success");
                            if (resultSuccess) {
                                JSONArray dataArray = resultObj.getJSONArray("data");
                                JSONObject dataObj = dataArray.getJSONObject(0);
                                JSONObject customerAttachObj = dataObj.getJSONObject("customerAttach");
                                String grade = customerAttachObj.getString("grade");
                                tv_level.setText(grade);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // This step runs even when the grade label parse above failed, because it
                        // sits outside that try block. It parses the same body a second time into
                        // the userGrade map.
                        ProgressDialogUtil.stopProgressDialog();
                        Log.i("result", result.result);
                        userGrade = TaskParse.getUserGrade(result.result);
                        // grabPhone is set only here, so the call button has a number only after
                        // this request succeeds with an entry for customerIds.
                        UserGradeBean grade = userGrade.get(Integer.valueOf(customerIds));
                        if (grade != null) {
                            grabPhone = grade.mobileNo;
                        }
                    }
                });
    }

    /**
     * 查询详情
     */
    public void selectDispute() {
         // Reloads the session from SharedPreferences on each call, so a refresh picks up a sig or
         // uid that changed in the meantime.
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

        // The order id comes only from the launching intent; if the extra is missing, a null
        // orderId is posted.
        params.addBodyParameter("orderId",getIntent().getStringExtra("orderId"));

        HttpUtils_2 utils = new HttpUtils_2();
        utils.configCurrentHttpCacheExpiry(5000L);
        utils.configSoTimeout(10000);
        utils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.SELECT_TASK_ORDER, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // 获取数据时的异常回调，参数： error：异常对象 msg：描述异常的字符串
                        //停止刷新
                        activity_customerservicedispose_scroll.onRefreshComplete();
                        // When the failure has no cause, the refresh spinner is stopped and
                        // nothing else is shown.
                        Throwable throwable = error.getCause();
                        if (throwable == null) {
                            return;
                        }
                        if (throwable.toString().contains("ConnectException")) {
                            IMUtils.showToast(ActivityCustomerServiceDispose.this, "断网了!");
                        } else if (throwable.toString().contains("ConnectTimeoutException")) {
                            IMUtils.showToast(ActivityCustomerServiceDispose.this, "超时了!");
                        }
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> result) {
                        // 获取数据成功，参数：responseInfo中result为服务器返回结果
                        //停止刷新
                        activity_customerservicedispose_scroll.onRefreshComplete();
                        String resultStr = result.result;
                        Log.i("resultStr", resultStr);
                        // Every view update below sits in one try block, so the first missing key
                        // or bad number stops all later updates on this load, while earlier ones
                        // stay applied.
                        try {
                            JSONObject resultObj = Send2ImServerUtils.JsonStoken(resultStr);
                            boolean resultSuccess = resultObj.getBoolean("success");
                            JSONObject dataObj, taskOrderObj;

                            JSONArray videoList, tdImgList, orderList;
                            if (resultSuccess) {
                                dataObj = resultObj.getJSONObject("data");
                                taskOrderObj = dataObj.getJSONObject("taskOrder");
                                int taskStatus = Integer.valueOf(taskOrderObj.getString("status"));
                                if (taskStatus==50) {
                                }
                                String positionFrom = taskOrderObj.getString("positionFrom");
                                int lastIndexOf = positionFrom.lastIndexOf("|");
                                String substringCounty = positionFrom.substring(lastIndexOf+1, positionFrom.length()-1);
                                String orderTitleStr = taskOrderObj.getString("orderTitle");
                                if (TextUtils.isEmpty(orderTitleStr)) {
                                }
                                videoList = dataObj.getJSONArray("videoList");
                                // getBy is stored before the two follow-up requests are sent, so
                                // chat and profile taps work as soon as this line has run. The
                                // profile and grade requests then run at the same time, and their
                                // answers can arrive in either order.
                                getBy=taskOrderObj.getString("getBy");
                                getBaseProfile(taskOrderObj.getString("getBy"));
                                getUserGredeInfo(taskOrderObj.getString("getBy"));
                                if (videoList.length() > 0) {
                                    videoList.getJSONObject(0);
                                }

                                // orderId is read from the intent, not from the response, so the
                                // id logged and passed on is the one this screen was opened with.
                                orderId = getIntent().getStringExtra("orderId");
                                status = taskOrderObj.getInt("status");
                                orderType = taskOrderObj.getInt("orderType");
                                flag = taskOrderObj.getInt("flag");
                                createBy = taskOrderObj.getString("createBy");
                                ownerType = taskOrderObj.getString("owner");
                                // For a JSON null, org.json's getString returns the text "null",
                                // which is turned into 0 here instead of calling getInt.
                                if (taskOrderObj.getString("statusOther").equals("null")) {
                                    statusOther = 0;
                                }else {
                                    statusOther = taskOrderObj.getInt("statusOther");
                                }

                                // statusIntentClass is called only when status is neither 101 nor
                                // 102. It receives the status, order type, flag, order id and
                                // owner. Both branches log the same fields.
                                if (status != 101 && status != 102) {
                                    TaskReleaseDetailUtils.statusIntentClass(ActivityCustomerServiceDispose.this, status, orderType, flag, orderId,ownerType);
                                    Log.i(">>>>>", "orderId:" + orderId);
                                    Log.i(">>>>>", "status:" + status);
                                    Log.i(">>>>>", "orderType:" + orderType);
                                    Log.i(">>>>>", "flag:" + flag);
                                    Log.i(">>>>>", "createBy:" + createBy);
                                    Log.i(">>>>>", "ownerType:" + ownerType);
                                    Log.i(">>>>>", "statusOther:" + statusOther);
                                }else {
                                    Log.i(">>>>>", "orderId:" + orderId);
                                    Log.i(">>>>>", "status:" + status);
                                    Log.i(">>>>>", "orderType:" + orderType);
                                    Log.i(">>>>>", "flag:" + flag);
                                    Log.i(">>>>>", "createBy:" + createBy);
                                    Log.i(">>>>>", "ownerType:" + ownerType);
                                    Log.i(">>>>>", "statusOther:" + statusOther);
                                }

                                // The displayed total is built from both amounts by
                                // MyCommonUtils.addAmounts. For example, rewardAmount "20" and
                                // serviceAmount "2" are passed as 20.0 and 2.0. A value that is
                                // not numeric throws, and the rest of the layout is skipped.
                                String rewardAmount = taskOrderObj.getString("rewardAmount");
                                double rA = Double.valueOf(rewardAmount);
                                String serviceAmount = taskOrderObj.getString("serviceAmount");
                                double sA = Double.valueOf(serviceAmount);
                               tv_totalmoney.setText(MyCommonUtils.addAmounts(rA, sA));

                                // org.json's getString throws rather than return null, so in
                                // practice only an empty title leads to the blank text.
                                if (taskOrderObj.getString("orderTitle") == null
                                        || TextUtils.isEmpty(taskOrderObj.getString("orderTitle"))) {
                                    tv_tasktitle.setText("");
                                } else {
                                    String taskTitleStr = taskOrderObj.getString("orderTitle");
                                    tv_tasktitle.setText(taskTitleStr);
                                }
                                // isNull is true for both a missing key and a JSON null. Either
                                // way the time is left blank instead of letting Long.parseLong
                                // fail.
                                if (taskOrderObj.isNull("taskTime")) {
                                    tv_thetime.setText("");
                                } else {
                                    String taskTimeStr = taskOrderObj.getString("taskTime");
                                    String DescriptionTimeFromTimestamp = TimeUtil
                                            .getDescriptionTimeFromTimestamp(Long
                                                    .parseLong(taskTimeStr));
                                    tv_thetime.setText(DescriptionTimeFromTimestamp);
                                }
                                String positionTo = taskOrderObj.getString("positionTo");

                                // Only the part before the first '|' is shown, minus its first
                                // character. For example, "#Main St|x|y" gives "Main St". An empty
                                // first part makes substring(1, 0) throw.
                                String[] split = positionTo.split("\\|");

                                tv_theaddress.setText(split[0].substring(1, split[0].length()));
                                tdImgList = dataObj.getJSONArray("imageList");
                                orderList = dataObj.getJSONArray("orderList");
                                // A new list is built on every load. Entries with filetype 1 are
                                // grid images; any other filetype is treated as the voice file,
                                // and the last such entry wins.
                                imgList = new ArrayList<String>();
                                if (tdImgList.length() > 0) {
                                    for (int i = 0; i < tdImgList.length(); i++) {
                                        String imgUrl = tdImgList.getJSONObject(i).getString(
                                                "fileUrl");
                                        int tdImgType = tdImgList.getJSONObject(i).getInt(
                                                "filetype");
                                        if (tdImgType == 1) {
                                            imgList.add(imgUrl);
                                        } else {
                                            vioceName = imgUrl;
                                            Log.i("vioceName", vioceName);
                                        }
                                    }
                                }
                                // Each taker entry becomes a GrabOrderBean, and the ids are joined
                                // with '|'. For example, takers 11, 12 and 13 give "11|12|13",
                                // with no trailing separator.
                                grabOrderList = new ArrayList<GrabOrderBean>();
                                StringBuffer uids = new StringBuffer();
                                if (orderList.length() > 0) {
                                    for (int i = 0; i < orderList.length(); i++) {
                                        GrabOrderBean grabOrder = new GrabOrderBean();
                                        grabOrder.userId = orderList.getJSONObject(i).getString(
                                                "getBy");
                                        grabOrder.getOrderId = orderList.getJSONObject(i)
                                                .getString("getOrderId"); //接单ID
                                        grabOrder.orderId = orderList.getJSONObject(i).getString("orderId"); //订单ID
                                        grabOrder.getDesc = orderList.getJSONObject(i).getString("getDesc"); //接单描述
                                        grabOrderList.add(grabOrder);
                                        if (i < orderList.length() - 1) {
                                            uids.append(grabOrder.userId + "|");
                                        } else {
                                            uids.append(grabOrder.userId);
                                        }
                                    }
                                }
                                // A video entry replaces any voice address taken from imageList,
                                // and if there are several videos the last fileUrl is kept.
                                if (videoList.length() > 0) {
                                    for (int i = 0; i < videoList.length(); i++) {
                                        String videoUrl = videoList.getJSONObject(i).getString("fileUrl");
                                        vioceName = videoUrl;
                                    }
                                }
                                String orderTitle = taskOrderObj.getString("orderTitle");
                                // Three conditions choose the layout: whether a voice file exists,
                                // whether the title is non-empty, and whether there are images.
                                // Six of the eight combinations are handled. With no voice and an
                                // empty title, none of the branches runs and the views keep their
                                // earlier state.
                                if (vioceName != null && orderTitle.length() > 0 && imgList.size() > 0) {//语音，标题，图片都有
                                    TaskDtailImgAdapter ImgAdapter = new TaskDtailImgAdapter(ActivityCustomerServiceDispose.this, imgList);
                                    tv_textview1.setVisibility(View.VISIBLE);
                                    tv_myvoicetime.setVisibility(View.VISIBLE);
                                    iv_myvoice.setVisibility(View.VISIBLE);
                                    // The duration label is the last '_' segment of the voice
                                    // address, up to its first '.'. For example, "rec_ab_15.amr"
                                    // gives "15".
                                    tv_myvoicetime.setText(vioceName.split("\\_")[vioceName.split("\\_").length - 1].split("\\.")[0] + "");
                                    td_imggrid.setAdapter(ImgAdapter);
                                } else if (vioceName == null && orderTitle.length() > 0 && imgList.size() > 0) {//标题，图片有，语音没有
                                    tv_textview1.setVisibility(View.GONE);
                                    tv_myvoicetime.setVisibility(View.GONE);
                                    iv_myvoice.setVisibility(View.GONE);
                                    TaskDtailImgAdapter ImgAdapter = new TaskDtailImgAdapter(ActivityCustomerServiceDispose.this, imgList);
                                    td_imggrid.setAdapter(ImgAdapter);
                                } else if (vioceName != null && orderTitle.length() <= 0 && imgList.size() > 0) {//语音，图片有，标题没有
                                    TaskDtailImgAdapter ImgAdapter = new TaskDtailImgAdapter(ActivityCustomerServiceDispose.this, imgList);
                                    td_imggrid.setAdapter(ImgAdapter);
                                    tv_myvoicetime.setVisibility(View.VISIBLE);
                                    tv_myvoicetime.setText(vioceName.split("\\_")[vioceName.split("\\_").length - 1].split("\\.")[0] + "");
                                }else
                                if (vioceName != null && orderTitle.length() <= 0 && imgList.size() <= 0) {//语音有，图片，标题没有
                                    td_imggrid.setVisibility(View.GONE);
                                    tv_myvoicetime.setVisibility(View.VISIBLE);
                                    tv_myvoicetime.setText(vioceName.split("\\_")[vioceName.split("\\_").length - 1].split("\\.")[0] + "");
                                }
                                else if (vioceName == null && orderTitle.length() > 0 && imgList.size() <= 0) {//标题有，图片，语音没有
                                    tv_textview1.setVisibility(View.GONE);
                                    tv_myvoicetime.setVisibility(View.GONE);
                                    iv_myvoice.setVisibility(View.GONE);
                                    td_imggrid.setVisibility(View.GONE);
                                } else if (vioceName != null && orderTitle.length() > 0 && imgList.size() <= 0) {//标题，语音有，图片没有
                                    td_imggrid.setVisibility(View.GONE);
                                    tv_myvoicetime.setVisibility(View.VISIBLE);
                                    tv_myvoicetime.setText(vioceName.split("\\_")[vioceName.split("\\_").length - 1].split("\\.")[0] + "");
                                }
                                // A new listener is attached on every successful load, replacing
                                // the earlier one. It receives vioceName even when that is null.
                                mm = new MyTaskRecordListener(vioceName, iv_myvoice);
                                iv_myvoice.setOnClickListener(mm);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * Posts the id as uids and fills in the taker's nickname, age, sex icon and avatar. It reads
     * the sig and uid fields, so selectDispute must already have set them.
     */
    public void getBaseProfile(String customerIds) {
        RequestParams params = new RequestParams();
        if (sig.equals("")) {
            params.addHeader("cookie_sig", "");
            params.addHeader("cookie_uid", "0");
        } else {
            params.addHeader("cookie_sig", sig);
            params.addHeader("cookie_uid", uid + "");
        }
        params.addBodyParameter("uids", customerIds);
        HttpUtils_2 utils = new HttpUtils_2();
        utils.configCurrentHttpCacheExpiry(5000L);
        utils.configSoTimeout(10000);
        utils.send(HttpRequest.HttpMethod.POST,
                JavaHttpUrl.GET_BASE_PROFILE, params,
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
                            IMUtils.showToast(SharedApplication.mContext,
                                    "连接失败，请检查网络");
                        }
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> result) {
                        System.out.println("onSuccess" + result.result);
                        String resultStr = result.result;
                        // userBean is replaced before parsing starts. A failed or unsuccessful
                        // response therefore leaves a new bean that is empty or only partly
                        // filled, not the earlier one.
                        userBean = new UserBaseInfoBean();
                        JSONObject resultObj = null,dataObj;
                        JSONArray dataArr;
                        try {
                            resultObj = Send2ImServerUtils.JsonStoken(resultStr);
                            boolean resultSuccess = resultObj.getBoolean("success");
                            if (resultSuccess) {
                                dataArr = resultObj.getJSONArray("data");
                                dataObj = dataArr.getJSONObject(0);
                                tv_nickname.setText(dataObj.getString("nickName"));
                                tv_age.setText( dataObj.getString("age"));
                                // Gender "1" selects the man icon, any other non-empty value
                                // selects the woman icon, and an empty value leaves the icon as it
                                // was.
                                if (dataObj.getString("gen") != null && !TextUtils.isEmpty(dataObj.getString("gen"))) {
                                    if ("1".equals(dataObj.getString("gen"))) {
                                        tv_seximg.setBackgroundDrawable(getResources().getDrawable(R.drawable.man));
                                    } else {
                                        tv_seximg.setBackgroundDrawable(getResources().getDrawable(R.drawable.woman));
                                    }
                                }
                                // Each getInt below throws if the field is missing or not numeric.
                                // That abandons the rest of the bean, the second grade request and
                                // the avatar load.
                                userBean.uid = dataObj.getInt("uid");
                                userBean.nickName = dataObj.getString("nickName");
                                userBean.avatarUri = dataObj.getString("avatarUri");
                                userBean.gen = dataObj.getInt("gen");
                                userBean.age = dataObj.getInt("age");
                                userBean.birthdayYear = dataObj.getInt("birthdayYear");
                                userBean.birthdayMonth = dataObj.getInt("birthdayMonth");
                                userBean.birthdayDay = dataObj.getInt("birthdayDay");
                                userBean.countryCode = dataObj.getString("countryCode");
                                userBean.city = dataObj.getString("city");
                                userBean.district = dataObj.getString("district");
                                userBean.modifiedSeq = dataObj.getInt("modifiedSeq");

                                BitmapUtils bitmapUtils = new BitmapUtils(ActivityCustomerServiceDispose.this);
                                // Requests the grade again for the same id. It runs only after the
                                // profile fields above have parsed without error.
                                getUserGredeInfo(customerIds);
                                // The avatar address goes through RegLogUtils.getScalingImgUrl
                                // with the "@30p" argument before BitmapUtils loads it into the
                                // header image.
                                bitmapUtils.display(iv_headimg,
                                        RegLogUtils.getScalingImgUrl(
                                                dataObj.getString("avatarUri"), "@30p"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only taps on the image grid are handled. They open a full-screen dialog whose pager
        // shows imgList, starting at the tapped picture.
        switch (parent.getId()) {
            case R.id.td_imggrid:
                final Dialog dialog = new Dialog(this,
                        R.style.full_dialog);
                // The adapter receives the dialog, so a page inside the pager can close it.
                final MineInfoDialogAdapter mpageradapter = new MineInfoDialogAdapter(
                        this, imgList, dialog);
                View mview = View.inflate(this, R.layout.dialog_showpic, null);// dialog页面
                final ViewPager mvpPic = (ViewPager) mview
                        .findViewById(R.id.vp_showpic);// dialog页面vp
                final Button bt_delpic = (Button) mview
                        .findViewById(R.id.bt_delpic);// dialog页面bt
                // The delete button in this shared picture layout is hidden, so pictures here can
                // only be viewed.
                bt_delpic.setVisibility(View.GONE);// 任务详情页隐藏删除键
                mvpPic.setAdapter(mpageradapter);
                mvpPic.setCurrentItem(position);
                dialog.setContentView(mview);
                dialog.show();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        //移除正在播放的语音
        if (mm!=null) {
            mm.stopPlayRecord();
        }
        super.onDestroy();
    }

    /**
     * Shows a small menu under the top-right icon with one entry that asks for a customer-service
     * call. Each tap builds a new PopupWindow.
     */
    public void showPopupWindow(){
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentview = inflater.inflate(R.layout.dialog_taskrightclick, null);
        // Focusable content together with outside-touchable lets a tap outside the popup close it.
        contentview.setFocusable(true);
        contentview.setFocusableInTouchMode(true);
        final PopupWindow popupWindow = new PopupWindow(contentview,LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT );
        popupWindow.setOutsideTouchable(true);
        // 触摸弹窗内容区域时关闭窗体
        popupWindow.getContentView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                    popupWindow.dismiss();
                return true;
            }
        });
        TextView tv_dectext = (TextView) contentview.findViewById(R.id.tv_dectext);//描述
        ImageView iv_decpic = (ImageView) contentview.findViewById(R.id.iv_decpic);//描述图片
        tv_dectext.setText("申请客服");
        iv_decpic.setBackgroundDrawable(getResources().getDrawable(R.drawable.shenqingkefu));
        RelativeLayout rl_rightclickblock = (RelativeLayout) contentview
                .findViewById(R.id.rl_rightclickblock);//View框
        rl_rightclickblock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is closed before the request starts, so it does not stay on screen
                // while the phone number is fetched.
                popupWindow.dismiss();
                getCustomerServicePhone();
            }
        });
        popupWindow.showAsDropDown(findViewById(R.id.menu));
    }

    /**
     * Asks the server for the customer-service number and calls it straight away. The sig and uid
     * fields are sent as they are, without the empty-signature fallback used by the other
     * requests.
     */
    public void getCustomerServicePhone() {
        RequestParams params = new RequestParams();
        params.addHeader("cookie_sig", sig);
        params.addHeader("cookie_uid", String.valueOf(uid));
        HttpUtils_2 utils = new HttpUtils_2();
        utils.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST,
                JavaHttpUrl.get_Customer_Service_Phone, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // 获取数据时的异常回调，参数： error：异常对象 msg：描述异常的字符串
                        IMUtils.showToast(getApplicationContext(), "操作异常，请稍后重试");
                    }
                    @Override
                    public void onSuccess(ResponseInfo<String> result) {
                        // 获取数据成功，参数：responseInfo中result为服务器返回结果
                        String resultStr = result.result;
                        System.out.println(resultStr);
                        try {
                            JSONObject resultObj = Send2ImServerUtils.JsonStoken(resultStr);
                            boolean resultSuccess = resultObj.getBoolean("success");
                            // ACTION_CALL places the call directly, without the dialer step used
                            // for the taker's number. The number is taken from the response's data
                            // field.
                            if (resultSuccess) {
                                intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                                        + resultObj.getString("data")));
                                startActivity(intent);
                            }else {
                                IMUtils.showToast(getApplicationContext(), "获取客服电话失败，请到官网查询");
                            }
                        }catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
