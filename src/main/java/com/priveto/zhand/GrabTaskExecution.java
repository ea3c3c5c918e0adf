/*
 * Loads one task order by the intent's "orderId", shows its details, and lets the current user
 * post it as complete. Each onResume attaches the listeners and starts a pull-to-refresh that runs
 * getTaskDetails. On success that method fills the amount, time, address, title, voice and image
 * views, then starts two parallel requests for the publisher's grade (the phone number) and
 * profile (name, avatar and userBean). The click handlers read the fields these callbacks fill:
 * createBy, getBy, imgList, grabPhone and userBean. The avatar, chat, dial and image actions
 * therefore act on whatever the latest load left there. The complete button posts to the
 * completion endpoint and, on success, switches the button to its waiting look.
 */
package com.priveto.zhand;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.priveto.utils.MyCommonUtils;
import com.priveto.utils.RegLogUtils;
import com.priveto.utils.Send2ImServerUtils;
import com.priveto.utils.SharedApplication;
import com.priveto.utils.TaskOrderDetailUtils;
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
 * 抢到任务执行界面
 */
public class GrabTaskExecution extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * View references bound once in init(); every handler and network callback below assumes
     * init() ran first in onCreate.
     */
    private ImageView grab_open, grab_release_avatarUri, grab_id_card, grab_release_phone, grab_release_chat,
            grab_voice, grab_line, grab_time_line;
    private LinearLayout grab_datile;
    private TextView grab_time_flag, grab_release_name, grab_voice_time, grab_novoice_content, grab_release_content,
            grab_td_time, grab_end_address, grab_money, mTitle;
    private GridView grab_release_img;
    /**
     * grabPhone is filled by the grade response and used by the dial button; vioceName ends up as
     * the last voice file URL from the task details; createBy is the publisher's uid used for the
     * profile, grade and chat; getBy starts from the intent and is overwritten by each details
     * load.
     */
    private String grabPhone, vioceName, owner, createBy, getBy;
    /**
     * Map from uid to grade data, replaced whenever a grade response arrives; getUserGredeInfo
     * looks up the publisher's entry by its integer uid.
     */
    private Map<Integer, UserGradeBean> userGrade;
    private List<String> imgList;
    /**
     * Whether the detail panel grab_datile is shown; it starts false, so the first tap on
     * grab_open reveals the panel.
     */
    private boolean grabOpenOrStopFlag = false;
    /**
     * Values copied from the task order JSON and passed to TaskOrderDetailUtils.statusIntentClass;
     * statusOther, flag and orderType become 0 when the server sends null, and grabStatus comes
     * from the matching entry in orderList.
     */
    private int task_status, orderType, statusOther, grabStatus, flag;
    /**
     * Reused for every navigation in onClick; it holds only the Intent most recently started.
     */
    private Intent intent;
    private LinearLayout mReturn;
    private Button grab_task_success;
    /**
     * Created on each successful details load and kept so onStop and onDestroy can stop playback;
     * it stays null until the first load succeeds.
     */
    private MyTaskRecordListener myTaskRecordListener;
    private PullToRefreshScrollView grab_scroll;
    /**
     * Publisher profile filled by getPersonInfo and written to the local profile table when chat
     * is opened for someone not yet in the buddy list; it is set to null if that profile fails to
     * parse.
     */
    private UserBaseInfoBean userBean;
    private ImageView grab_noselect, grab_time_noselect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grab_task_execution);
        // init() must run before any view is touched, including the title text set on the next
        // line.
        init();
        mTitle.setText("我抢到的任务");
        // This value is only provisional: a successful getTaskDetails replaces getBy with the
        // order's own "getBy" field before taskSuccess sends it as customerId.
        getBy = getIntent().getStringExtra("getBy");
        // The dial button is shown before grabPhone is known; the number comes later, when
        // getUserGredeInfo's response arrives.
        grab_release_phone.setVisibility(View.VISIBLE);
    }

    /**
     * Binds every view field to the layout inflated by setContentView; none of these lookups run
     * again, so the layout must contain all these ids.
     */
    private void init() {
        grab_open = (ImageView) findViewById(R.id.grab_open);
        grab_datile = (LinearLayout) findViewById(R.id.grab_datile);
        grab_release_avatarUri = (ImageView) findViewById(R.id.grab_release_avatarUri);
        grab_id_card = (ImageView) findViewById(R.id.grab_id_card);
        grab_release_phone = (ImageView) findViewById(R.id.grab_release_phone);
        grab_release_chat = (ImageView) findViewById(R.id.grab_release_chat);
        grab_voice = (ImageView) findViewById(R.id.grab_voice);
        grab_release_name = (TextView) findViewById(R.id.grab_release_name);
        grab_voice_time = (TextView) findViewById(R.id.grab_voice_time);
        grab_novoice_content = (TextView) findViewById(R.id.grab_novoice_content);
        grab_release_content = (TextView) findViewById(R.id.grab_release_content);
        grab_td_time = (TextView) findViewById(R.id.grab_td_time);
        grab_end_address = (TextView) findViewById(R.id.grab_end_address);
        grab_release_img = (GridView) findViewById(R.id.grab_release_img);
        grab_money = (TextView) findViewById(R.id.grab_money);
        grab_line = (ImageView) findViewById(R.id.grab_line);
        grab_time_line = (ImageView) findViewById(R.id.grab_time_line);
        mTitle = (TextView) findViewById(R.id.title);
        mReturn = (LinearLayout) findViewById(R.id.r_return);
        grab_time_noselect = (ImageView) findViewById(R.id.grab_time_noselect);
        grab_noselect = (ImageView) findViewById(R.id.grab_noselect);
        grab_task_success = (Button) findViewById(R.id.grab_task_success);
        grab_scroll = (PullToRefreshScrollView) findViewById(R.id.grab_task_execution_scroll);
        grab_time_flag = (TextView) findViewById(R.id.grab_time_flag);
    }

    /**
     * 方法描述：添加控件监听事件
     */
    private void registerListener() {
        // Every clickable view is routed to onClick in this activity, and the image grid to
        // onItemClick.
        grab_open.setOnClickListener(this);
        mReturn.setOnClickListener(this);
        grab_task_success.setOnClickListener(this);
        grab_release_phone.setOnClickListener(this);
        grab_release_chat.setOnClickListener(this);
        grab_release_avatarUri.setOnClickListener(this);
        grab_release_img.setOnItemClickListener(this);
        // Only pulling down refreshes; each refresh reloads the whole task through getTaskDetails.
        grab_scroll.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        grab_scroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getTaskDetails();
            }
        });
        // Starts a refresh at once, so the page loads without a manual pull; because
        // registerListener runs from onResume, returning to this screen reloads the task every
        // time.
        grab_scroll.autoRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listeners are attached here instead of in onCreate, which ties the automatic reload in
        // registerListener to every resume.
        registerListener();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.r_return:
            this.finish();
            break;
        case R.id.grab_release_avatarUri:// 个人资料
            // createBy is null until a details load succeeds, so a tap before then passes a null
            // "uid" extra.
            intent = new Intent(GrabTaskExecution.this, FriendDataActivity.class);
            intent.putExtra("uid", createBy);
            startActivity(intent);
            break;
        case R.id.grab_release_phone:// 拨打电话
            // ACTION_DIAL opens the dialer with the number filled in but does not call; grabPhone
            // comes from the grade response, e.g. "13800000000" gives "tel:13800000000".
            intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + grabPhone));
            startActivity(intent);
            break;
        case R.id.grab_release_chat:
            // Chat needs the publisher uid from a finished details load; before that the tap does
            // nothing.
            if (createBy == null) {
                break;
            }
            // The chat message table name is derived from the publisher uid; the same name is
            // checked, created if needed, and passed to ChatActivity.
            String tableName = MyCommonUtils.getC2cMsgTableName(createBy);
            // 判断好友表是否存在
            boolean buddyFlag = SharedApplication.getDao().queryUidIsExist(GlobalValue.BUDDY_UID_LIST,
                    Integer.valueOf(createBy));
            // createBy must be a decimal integer string, since Integer.valueOf above throws
            // otherwise. When the publisher is not in the buddy list, the fetched profile is
            // stored locally, so the chat screen can presumably show them.
            if (!buddyFlag) {
                SharedApplication.getDao().updateUidData(GlobalValue.PERSONAL_PROFILE_INFO, userBean);
            }

            // The table is created only when missing; either way ChatActivity is started with the
            // same uid and table name, so the two branches differ only in the creation step.
            boolean flag = SharedApplication.getDao().tabbleIsExist(tableName);
            if (!flag) {
                SharedApplication.getDao().creatTable(tableName);
                intent = new Intent(GrabTaskExecution.this, ChatActivity.class);
                intent.putExtra("uid", createBy);
                intent.putExtra("tableName", tableName);
                startActivity(intent);
            } else {
                intent = new Intent(GrabTaskExecution.this, ChatActivity.class);
                intent.putExtra("uid", createBy);
                intent.putExtra("tableName", tableName);
                startActivity(intent);
            }
            break;
        case R.id.grab_open:
            // Toggles between showing the panel with the grab_stop icon and hiding it with the
            // grab_open icon, flipping grabOpenOrStopFlag each time.
            if (!grabOpenOrStopFlag) {
                grab_open.setImageDrawable(getResources().getDrawable(R.drawable.grab_stop));
                grab_datile.setVisibility(View.VISIBLE);
                grabOpenOrStopFlag = true;
            } else {
                grab_open.setImageDrawable(getResources().getDrawable(R.drawable.grab_open));
                grab_datile.setVisibility(View.GONE);
                grabOpenOrStopFlag = false;
            }
            break;
        case R.id.grab_task_success:// 任务完成按钮监听
            taskSuccess();
            break;
        }
    }

    /**
     * 方法描述：提交任务完成
     */
    public void taskSuccess() {
        // The progress dialog is stopped in both callbacks and also in onDestroy, so leaving the
        // screen mid-request does not leave it showing.
        ProgressDialogUtil.startProgressDialog(GrabTaskExecution.this);
        RequestParams params = new RequestParams();
        params.addHeader("cookie_sig", SharedApplication.sig);
        params.addHeader("cookie_uid", "" + SharedApplication.uid);
        // getBy here is the value from the last successful details load, or the intent extra if no
        // load has finished yet.
        params.addBodyParameter("customerId", getBy);
        params.addBodyParameter("orderId", getIntent().getStringExtra("orderId"));
        HttpUtils_2 utils = new HttpUtils_2();
        // Responses may be served from the HTTP cache for 5 seconds, and the socket read times out
        // after 10 seconds.
        utils.configCurrentHttpCacheExpiry(5 * 1000);
        utils.configSoTimeout(10 * 1000);
        utils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.COMPLETE_TASK_ORDER, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String arg1) {
                ProgressDialogUtil.stopProgressDialog();
                // Only connection failures and connect timeouts get a specific toast; any other
                // cause shows nothing, and a null cause shows the generic network message.
                if (error.getCause() != null) {
                    Throwable throwable = error.getCause();
                    if (throwable.toString().contains("ConnectException"))
                        IMUtils.showToast(GrabTaskExecution.this, "断网了!");
                    else if (throwable.toString().contains("ConnectTimeoutException"))
                        IMUtils.showToast(GrabTaskExecution.this, "超时了!");
                } else {
                    IMUtils.showToast(GrabTaskExecution.this, "网络异常！");
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> result) {
                ProgressDialogUtil.stopProgressDialog();
                try {
                    // The response must parse to an object with a boolean "success"; a missing key
                    // or bad JSON lands in the catch and shows the same "提交失败" toast as
                    // success=false.
                    JSONObject resultObj = Send2ImServerUtils.JsonStoken(result.result);
                    boolean resultSuccess = resultObj.getBoolean("success");
                    // On success the button takes the same drawable and text that getTaskDetails
                    // applies when the status is 50, so a later refresh shows a consistent state.
                    if (resultSuccess) {
                        grab_task_success.setBackgroundDrawable(getResources().getDrawable(
                                R.drawable.grab_task_success));
                        grab_task_success.setText(R.string.grab_wait_release);
                    } else {
                        IMUtils.showToast(GrabTaskExecution.this, "提交失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    IMUtils.showToast(GrabTaskExecution.this, "提交失败");
                }
            }
        });

    }

    /**
     * 方法描述：获取用户等级信息
     * 
     * @param customerIds
     */
    public void getUserGredeInfo(String customerIds) {
        RequestParams params = new RequestParams();
        // With no session signature the request still goes out, with an empty signature and uid
        // "0"; SharedApplication.sig must not be null here.
        if (SharedApplication.sig.equals("")) {
            params.addHeader("cookie_sig", "");
            params.addHeader("cookie_uid", "0");
        } else {
            params.addHeader("cookie_sig", SharedApplication.sig);
            params.addHeader("cookie_uid", "" + SharedApplication.uid);
        }
        // Called with the single createBy uid; the response map is then looked up with
        // Integer.valueOf(customerIds), so a value that is not one integer (e.g. "12,34") would
        // throw in onSuccess.
        params.addBodyParameter("customerIds", customerIds);
        HttpUtils_2 utils = new HttpUtils_2();
        utils.configCurrentHttpCacheExpiry(5 * 1000);
        utils.configSoTimeout(10 * 1000);
        utils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.SELECT_UID_ARRAY, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String arg1) {
                // Ends the pull-to-refresh that getTaskDetails left open; getPersonInfo does the
                // same, so whichever of the two responses arrives first ends it.
                grab_scroll.onRefreshComplete();
                ProgressDialogUtil.stopProgressDialog();
                Throwable throwable = error.getCause();
                if (throwable != null) {
                    if (throwable.toString().contains("ConnectException")) {
                        IMUtils.showToast(GrabTaskExecution.this, "断网了!");
                    } else if (throwable.toString().contains("ConnectTimeoutException")) {
                        IMUtils.showToast(GrabTaskExecution.this, "超时了!");
                    }
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> result) {
                grab_scroll.onRefreshComplete();
                // The whole map is replaced, so grade data from an earlier load is not kept.
                userGrade = TaskParse.getUserGrade(result.result);
                // Example: createBy "1024" looks up key 1024; if the publisher is absent,
                // grabPhone keeps its earlier value, which is null on the first load.
                UserGradeBean grade = userGrade.get(Integer.valueOf(customerIds));
                if (grade != null) {
                    grabPhone = grade.mobileNo;
                }
            }
        });
    }

    /**
     * 方法描述：获取任务详情
     */
    private void getTaskDetails() {
        // Same header rule as getUserGredeInfo: an empty signature sends uid "0" instead of the
        // stored uid.
        RequestParams params = new RequestParams();
        if (SharedApplication.sig.equals("")) {
            params.addHeader("cookie_sig", "");
            params.addHeader("cookie_uid", "0");
        } else {
            params.addHeader("cookie_sig", SharedApplication.sig);
            params.addHeader("cookie_uid", "" + SharedApplication.uid);
        }
        // The order comes from the intent's "orderId" and is requested for the current uid as
        // "customer"; the same extra is read again later for statusIntentClass and taskSuccess.
        params.addBodyParameter("orderId", getIntent().getStringExtra("orderId"));
        params.addBodyParameter("customer", "" + SharedApplication.uid);
        HttpUtils_2 utils = new HttpUtils_2();
        utils.configCurrentHttpCacheExpiry(5 * 1000);
        utils.configSoTimeout(10 * 1000);
        utils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.SELECT_TASKORDER_BY_GETBY, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String arg1) {
                grab_scroll.onRefreshComplete();
                if (error.getCause() != null) {
                    Throwable throwable = error.getCause();
                    if (throwable.toString().contains("ConnectException"))
                        IMUtils.showToast(SharedApplication.mContext, "断网了!");
                    else if (throwable.toString().contains("ConnectTimeoutException"))
                        IMUtils.showToast(SharedApplication.mContext, "超时了!");
                } else {
                    IMUtils.showToast(SharedApplication.mContext, "连接失败，请检查网络");
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> result) {
                // After a successful parse, the grade and profile requests started at the end
                // end the pull-to-refresh. When success is false or parsing throws before them,
                // neither runs, so the refresh is ended here instead.
                String resultStr = result.result;
                // The full response body is logged under the "result" tag on every successful
                // load.
                Log.i("result", result.result);
                JSONObject resultObj;
                try {
                    resultObj = Send2ImServerUtils.JsonStoken(resultStr);
                    boolean resultSuccess = resultObj.getBoolean("success");
                    if (resultSuccess) {
                        JSONObject dataObj = resultObj.getJSONObject("data");
                        // 任务信息
                        JSONObject taskOrderObj = dataObj.getJSONObject("taskOrder");

                        // Both amounts arrive as strings; a non-numeric value makes Double.valueOf
                        // throw, which skips the rest and shows "加载失败" through the catch below.
                        double rewardAmount = Double.valueOf(taskOrderObj.getString("rewardAmount"));
                        double serviceAmount = Double.valueOf(taskOrderObj.getString("serviceAmount"));
                        // The amounts are added as decimals before the text is made, so a reward of
                        // "12.5" and a service amount of "2.5" display as "15.0", not "12.52.5".
                        grab_money.setText(MyCommonUtils.addAmounts(rewardAmount, serviceAmount));

                        // 任务时间
                        grab_td_time.setText(TimeUtil.getDescriptionTimeFromTimestamp(Long.valueOf(taskOrderObj
                                .getString("taskTime"))));
                        // 任务结束地址
                        String positionTo = taskOrderObj.getString("positionTo");
                        grab_end_address.setText(Send2ImServerUtils.parseString(positionTo));
                        // 任务发布人
                        createBy = taskOrderObj.getString("createBy");
                        // Overwrites the intent's getBy, so taskSuccess later sends the server's
                        // value as customerId.
                        getBy = taskOrderObj.getString("getBy");
                        // 任务状态
                        task_status = taskOrderObj.getInt("status");
                        owner = taskOrderObj.getString("owner");
                        // 任务状态其它
                        if (taskOrderObj.getString("statusOther").equals("null")) {
                            statusOther = 0;
                        } else {
                            statusOther = taskOrderObj.getInt("statusOther");
                        }

                        if (taskOrderObj.getString("flag").equals("null")) {
                            flag = 0;
                        } else {
                            flag = taskOrderObj.getInt("flag");
                        }

                        // 订单的类型
                        if (taskOrderObj.getString("orderType").equals("null")) {
                            orderType = 0;
                        } else {
                            orderType = taskOrderObj.getInt("orderType");
                        }

                        // 图片数据
                        JSONArray tdImgList = dataObj.getJSONArray("imageList");
                        // 语音数据
                        JSONArray videoList = dataObj.getJSONArray("videoList");
                        // 抢单信息
                        JSONArray orderList = dataObj.getJSONArray("orderList");
                        // Only an entry whose "getBy" equals the current uid sets grabStatus; if
                        // several match, the last one wins, and if none match, grabStatus keeps
                        // its previous value (0 on first load).
                        if (orderList.length() > 0) {
                            for (int ol = 0; ol < orderList.length(); ol++) {
                                GrabOrderBean grabOrder = new GrabOrderBean();
                                grabOrder.userId = orderList.getJSONObject(ol).getString("getBy");
                                grabOrder.getOrderId = orderList.getJSONObject(ol).getString("getOrderId");
                                grabOrder.orderId = orderList.getJSONObject(ol).getString("orderId");
                                grabOrder.getDesc = orderList.getJSONObject(ol).getString("getDesc");
                                if (grabOrder.userId.equals(String.valueOf(SharedApplication.uid))) {
                                    grabStatus = orderList.getJSONObject(ol).getInt("status");
                                }
                            }
                        }
                        // Statuses 40 and 50 skip statusIntentClass; every other status passes the
                        // values parsed above to it, before the views are filled.
                        if (task_status != 40 && task_status != 50) {
                            TaskOrderDetailUtils.statusIntentClass(GrabTaskExecution.this, task_status, orderType,
                                    flag, createBy, getBy, getIntent().getStringExtra("orderId"), statusOther, owner,
                                    grabStatus);
                        }

                        // A new list is built on each load, and onItemClick's image viewer reads
                        // whichever list is current; "fileUrl" is read from each image entry in
                        // order.
                        imgList = new ArrayList<String>();
                        if (tdImgList.length() > 0) {
                            for (int il = 0; il < tdImgList.length(); il++) {
                                String imgUrl = tdImgList.getJSONObject(il).getString("fileUrl");
                                imgList.add(imgUrl);
                            }
                        }

                        // 语音文件地址
                        if (videoList.length() > 0) {
                            // Only the last voice entry's URL is kept; with several entries the
                            // earlier ones are dropped.
                            for (int vl = 0; vl < videoList.length(); vl++) {
                                String videoUrl = videoList.getJSONObject(vl).getString("fileUrl");
                                vioceName = videoUrl;
                            }
                        }

                        // The title decides the layout below together with vioceName and the image
                        // count; an empty title counts as no text.
                        String orderTitle = taskOrderObj.getString("orderTitle");
                        // 语音 ，文字 ，图片
                        if (vioceName != null && orderTitle.length() > 0 && imgList.size() > 0) {
                            grab_novoice_content.setVisibility(View.GONE);
                            grab_release_content.setVisibility(View.VISIBLE);
                            grab_release_content.setText(orderTitle);
                            grab_voice.setVisibility(View.VISIBLE);
                            grab_voice_time.setVisibility(View.VISIBLE);
                            // The voice label is the part after the last underscore, cut at the
                            // first dot; for example "rec_a_15.amr" gives "15". A URL with no
                            // underscore yields the whole name up to its first dot.
                            grab_voice_time.setText(vioceName.split("\\_")[vioceName.split("\\_").length - 1]
                                    .split("\\.")[0]);
                            grab_time_flag.setVisibility(View.VISIBLE);
                        }
                        // 没有语音 ，文字 ，图片
                        else if (vioceName == null && orderTitle.length() > 0 && imgList.size() > 0) {
                            // Without voice the title goes into grab_novoice_content; with voice
                            // it goes into grab_release_content next to the voice button, so only
                            // one of the two is visible.
                            grab_novoice_content.setVisibility(View.VISIBLE);
                            grab_release_content.setVisibility(View.GONE);
                            grab_novoice_content.setText(orderTitle);
                            grab_voice.setVisibility(View.GONE);
                            grab_voice_time.setVisibility(View.GONE);
                            grab_line.setVisibility(View.VISIBLE);
                        }
                        // 语音 ，没有文字 ，图片
                        else if (vioceName != null && orderTitle.length() <= 0 && imgList.size() > 0) {
                            // With voice but no title, both text views are hidden and only the
                            // voice button, its length label and the divider show.
                            grab_novoice_content.setVisibility(View.GONE);
                            grab_release_content.setVisibility(View.GONE);
                            grab_voice.setVisibility(View.VISIBLE);
                            grab_voice_time.setVisibility(View.VISIBLE);
                            grab_voice_time.setText(vioceName.split("\\_")[vioceName.split("\\_").length - 1]
                                    .split("\\.")[0]);
                            grab_line.setVisibility(View.VISIBLE);
                            grab_time_flag.setVisibility(View.VISIBLE);
                        }
                        // 语音 ，没有文字 ，没有图片
                        else if (vioceName != null && orderTitle.length() <= 0 && imgList.size() <= 0) {
                            // With no images the grid and grab_time_line are hidden; this and the
                            // next two branches share that rule.
                            grab_novoice_content.setVisibility(View.GONE);
                            grab_release_content.setVisibility(View.GONE);
                            grab_voice.setVisibility(View.VISIBLE);
                            grab_voice_time.setVisibility(View.VISIBLE);
                            grab_voice_time.setText(vioceName.split("\\_")[vioceName.split("\\_").length - 1]
                                    .split("\\.")[0]);
                            grab_release_img.setVisibility(View.GONE);
                            grab_time_line.setVisibility(View.GONE);
                            grab_time_flag.setVisibility(View.VISIBLE);
                        }
                        // 没有语音 ，有文字 ，没有图片
                        else if (vioceName == null && orderTitle.length() > 0 && imgList.size() <= 0) {
                            grab_voice.setVisibility(View.GONE);
                            grab_voice_time.setVisibility(View.GONE);
                            grab_release_img.setVisibility(View.GONE);
                            grab_time_line.setVisibility(View.GONE);
                            grab_novoice_content.setVisibility(View.VISIBLE);
                            grab_release_content.setVisibility(View.GONE);
                            grab_novoice_content.setText(orderTitle);
                        }
                        // 语音 ，有文字 ，没有图片
                        else if (vioceName != null && orderTitle.length() > 0 && imgList.size() <= 0) {
                            grab_novoice_content.setVisibility(View.GONE);
                            grab_release_content.setVisibility(View.VISIBLE);
                            grab_release_content.setText(orderTitle);
                            grab_release_img.setVisibility(View.GONE);
                            grab_time_line.setVisibility(View.GONE);
                            grab_voice.setVisibility(View.VISIBLE);
                            grab_voice_time.setVisibility(View.VISIBLE);
                            grab_voice_time.setText(vioceName.split("\\_")[vioceName.split("\\_").length - 1]
                                    .split("\\.")[0]);
                            grab_time_flag.setVisibility(View.VISIBLE);
                        }

                        // Status 50 shows the waiting look that taskSuccess also applies; any
                        // other status resets the button to the normal background and grab_ok
                        // text, even after a local success.
                        if (task_status == 50) {
                            grab_task_success.setBackgroundDrawable(getResources().getDrawable(
                                    R.drawable.grab_task_success));
                            grab_task_success.setText(R.string.grab_wait_release);
                        } else {
                            grab_task_success

                            .setBackgroundDrawable(getResources()

                            .getDrawable(R.drawable.buttom_but_bg));
                            grab_task_success.setText(R.string.grab_ok);
                        }

                        // The grid adapter is set only when there are images; otherwise the grid
                        // was hidden by the branch above, or keeps its previous adapter.
                        if (imgList.size() > 0) {
                            TaskDtailImgAdapter ImgAdapter = new TaskDtailImgAdapter(GrabTaskExecution.this, imgList);
                            grab_release_img.setAdapter(ImgAdapter);
                        }

                        // 语音播放
                        myTaskRecordListener = new MyTaskRecordListener(vioceName, grab_voice);
                        // A new listener replaces the previous one on each load; it may get a null
                        // vioceName when the order has no voice file.
                        grab_voice.setOnClickListener(myTaskRecordListener);
                        // 等级信息
                        getUserGredeInfo(createBy);
                        // 个人信息
                        getPersonInfo(createBy);
                    } else {
                        // The grade and profile requests are not started on this path, so the
                        // refresh must be ended here.
                        grab_scroll.onRefreshComplete();
                        IMUtils.showToast(SharedApplication.mContext, "加载失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    grab_scroll.onRefreshComplete();
                    IMUtils.showToast(SharedApplication.mContext, "加载失败");
                }

            }
        });
    }

    /**
     * 个人资料的展示
     */
    public void getPersonInfo(String creatBy) {
        // Unlike the other requests here, the signature and uid headers are always sent as they
        // are, with no empty-signature substitute.
        HttpUtils_2 utils = new HttpUtils_2();
        utils.configSoTimeout(10 * 1000);
        utils.configCurrentHttpCacheExpiry(5 * 1000);
        RequestParams params = new RequestParams();// 请求参数
        // The uid sent is the publisher's (createBy), not the current user's.
        params.addHeader("cookie_sig", SharedApplication.sig);
        params.addHeader("cookie_uid", "" + SharedApplication.uid);
        params.addBodyParameter("uid", creatBy);
        utils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.GETUSER_INFO, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String arg1) {
                grab_scroll.onRefreshComplete();
                ProgressDialogUtil.stopProgressDialog();
                if (error.getCause() != null) {
                    Throwable throwable = error.getCause();
                    if (throwable.toString().contains("ConnectException"))
                        IMUtils.showToast(SharedApplication.mContext, "断网了!");
                    else if (throwable.toString().contains("ConnectTimeoutException"))
                        IMUtils.showToast(SharedApplication.mContext, "超时了!");
                } else
                    IMUtils.showToast(SharedApplication.mContext, "连接失败，请检查网络");
            }

            @Override
            public void onSuccess(ResponseInfo<String> result) {
                grab_scroll.onRefreshComplete();
                // A new bean replaces the old one before parsing, so a failed parse leaves
                // userBean null instead of holding the previous publisher's data.
                userBean = new UserBaseInfoBean();
                JSONObject personObj;
                try {
                    // A plain JSONObject is used here, not JsonStoken. Any missing key throws
                    // before setText, so the name and avatar update only when every field parses.
                    // userBean is then cleared.
                    personObj = new JSONObject(result.result).getJSONObject("data");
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
                    // The name and avatar are only touched after all twelve fields above parsed
                    // without throwing.
                    grab_release_name.setText(personObj.getString("nickName"));
                    // A placeholder image shows while the avatar loads and stays if loading fails;
                    // the URL is first passed through getScalingImgUrl with "@30p".
                    BitmapUtils utils = new BitmapUtils(SharedApplication.mContext);
                    utils.configDefaultLoadFailedImage(R.drawable.default_img);
                    utils.configDefaultLoadingImage(R.drawable.default_img);
                    utils.display(grab_release_avatarUri,
                            RegLogUtils.getScalingImgUrl(personObj.getString("avatarUri"), "@30p"));
                } catch (Exception e) {
                    e.printStackTrace();
                    userBean = null;
                }
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Playback is stopped whenever the activity leaves the screen; the listener exists only
        // after a successful details load.
        if (myTaskRecordListener != null) {
            myTaskRecordListener.stopPlayRecord();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog started by taskSuccess if the activity is destroyed before the
        // response arrives.
        ProgressDialogUtil.stopProgressDialog();
        if (myTaskRecordListener != null) {
            myTaskRecordListener.stopPlayRecord();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        // Opens a full-screen pager over the task images, starting at the tapped one; taps only
        // reach here when the grid has an adapter, which requires a non-empty imgList.
        Dialog dialog = new Dialog(GrabTaskExecution.this, R.style.full_dialog);

        // The adapter gets the dialog as well as the list built by the last details load.
        MineInfoDialogAdapter mpageradapter = new MineInfoDialogAdapter(GrabTaskExecution.this, imgList, dialog);
        View mview = View.inflate(GrabTaskExecution.this, R.layout.dialog_showpic, null);
        ViewPager mvpPic = (ViewPager) mview.findViewById(R.id.vp_showpic);
        Button bt_delpic = (Button) mview.findViewById(R.id.bt_delpic);
        // The delete button in the shared picture layout is hidden, so these images are view-only
        // here.
        bt_delpic.setVisibility(View.GONE);
        mvpPic.setAdapter(mpageradapter);
        // The grid position maps straight to the pager page because both use the same imgList
        // order.
        mvpPic.setCurrentItem(position);
        dialog.setContentView(mview);
        dialog.show();
    }

}
