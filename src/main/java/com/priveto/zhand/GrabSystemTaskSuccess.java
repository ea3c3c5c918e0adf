/*
 * Shows the current user's grabbed task and its payout status, loading it again every time the
 * screen resumes. onResume sets up pull-to-refresh and starts an automatic refresh. That refresh
 * posts the order id from the launching intent, then fills in the amount, time, destination,
 * payout prompt, images and voice note. When the order loads, a second request fetches the
 * publisher's profile and fills the name and avatar. The callbacks set shared state (userBean,
 * imgList, vioceName, myTaskRecordListener) that the avatar, chat, image-tap and lifecycle
 * handlers read later, so those handlers do little or nothing until the loads have finished.
 */
package com.priveto.zhand;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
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
import com.priveto.bean.UserBaseInfoBean;
import com.priveto.listener.MyTaskRecordListener;
import com.priveto.neturl.JavaHttpUrl;
import com.priveto.utils.GlobalValue;
import com.priveto.utils.IMUtils;
import com.priveto.utils.MyCommonUtils;
import com.priveto.utils.RegLogUtils;
import com.priveto.utils.Send2ImServerUtils;
import com.priveto.utils.SharedApplication;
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

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Listens for its own button clicks and for taps on grid cells, so onClick and onItemClick both
 * handle events from views bound in init.
 */
public class GrabSystemTaskSuccess extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private LinearLayout mReturn;
    private TextView mTitle;
    private Intent intent;

    /**
     * Tapping the avatar opens the publisher's profile, but only once userBean has been filled by
     * getPersonInfo.
     */
    private ImageView grab_abnormal_release_avatarUri;
    private ImageView grab_abnormal_release_phone;
    private ImageView grab_abnormal_release_chat;
    private ImageView grab_abnormal_line, grab_abnormal_time_line;

    /**
     * Null until a profile response parses fully, and set back to null if parsing fails; the
     * avatar and chat clicks check it before reading uid.
     */
    private UserBaseInfoBean userBean;
    private ImageView grab_abnormal_voice;

    private TextView grab_abnormal_release_name;
    private TextView grab_abnormal_voice_time, grab_abnormal_novoice_content;
    private TextView grab_abnormal_release_content;
    private TextView grab_abnormal_td_time;
    private TextView grab_abnormal_end_address;
    private GridView grab_abnormal_release_img;
    private TextView grab_abnormal_money;

    /**
     * Rebuilt from the order's imageList on every successful load; onItemClick hands this list to
     * the full-screen viewer, so taps show the latest load.
     */
    private List<String> imgList;

    /**
     * Holds the fileUrl of the last entry in videoList; null means no voice note, which is what
     * the layout branches in getTaskDetails check.
     */
    private String vioceName;
    /**
     * Created on each successful detail load and bound to the voice icon; onStop and onDestroy use
     * it to stop playback.
     */
    private MyTaskRecordListener myTaskRecordListener;
    private String grab_abnormalPhone;
    private String createBy;
    /**
     * Raw status string from the order; only the value "200" changes the payout prompt.
     */
    private String status;
    private TextView grab_system_success_prompt;
    private TextView grab_system_success_getmoneytime;
    /**
     * Pull-to-refresh container whose refresh callback drives getTaskDetails; each request path
     * must call onRefreshComplete on it, or the spinner keeps showing.
     */
    private PullToRefreshScrollView grab_nbnormal_scroll;
    private TextView grab_nbnormal_flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before init, because init looks up every view by id in it.
        setContentView(R.layout.grab_system_task_success);

        init();
        mTitle.setText("我抢到的任务");

        // The dial button is hidden here, so the dial branch in onClick runs only if something
        // makes the button visible again.
        grab_abnormal_release_phone.setVisibility(View.GONE);

    }

    /**
     * Binds every view field and attaches click listeners. It runs once in onCreate, before any
     * network callback can touch these fields.
     */
    private void init() {
        grab_abnormal_release_avatarUri = (ImageView) findViewById(R.id.grab_abnormal_release_avatarUri);
        grab_abnormal_release_phone = (ImageView) findViewById(R.id.grab_abnormal_release_phone);
        grab_abnormal_release_chat = (ImageView) findViewById(R.id.grab_abnormal_release_chat);
        grab_abnormal_voice = (ImageView) findViewById(R.id.grab_abnormal_voice);

        grab_abnormal_release_name = (TextView) findViewById(R.id.grab_abnormal_release_name);
        grab_abnormal_voice_time = (TextView) findViewById(R.id.grab_abnormal_voice_time);
        grab_abnormal_novoice_content = (TextView) findViewById(R.id.grab_abnormal_novoice_content);
        grab_abnormal_release_content = (TextView) findViewById(R.id.grab_abnormal_release_content);
        grab_abnormal_td_time = (TextView) findViewById(R.id.grab_abnormal_td_time);
        grab_abnormal_end_address = (TextView) findViewById(R.id.grab_abnormal_end_address);
        grab_abnormal_release_img = (GridView) findViewById(R.id.grab_abnormal_release_img);
        grab_abnormal_money = (TextView) findViewById(R.id.grab_abnormal_money);

        grab_abnormal_line = (ImageView) findViewById(R.id.grab_abnormal_line);
        grab_abnormal_time_line = (ImageView) findViewById(R.id.grab_abnormal_time_line);

        mTitle = (TextView) findViewById(R.id.title);
        mReturn = (LinearLayout) findViewById(R.id.r_return);
        grab_system_success_prompt = (TextView) findViewById(R.id.grab_system_success_prompt);
        grab_system_success_getmoneytime = (TextView) findViewById(R.id.grab_system_success_getmoneytime);
        grab_nbnormal_scroll = (PullToRefreshScrollView) findViewById(R.id.grab_nbnormal_scroll);
        grab_nbnormal_flag = (TextView) findViewById(R.id.grab_nbnormal_flag);
        mReturn.setOnClickListener(this);
        grab_abnormal_release_phone.setOnClickListener(this);
        grab_abnormal_release_chat.setOnClickListener(this);
        grab_abnormal_release_avatarUri.setOnClickListener(this);

        // Grid taps go to onItemClick, which opens the image viewer at the tapped position.
        grab_abnormal_release_img.setOnItemClickListener(this);

    }

    //刷新
    private void registerListener() {

        // Looks the view up again if it is still unset, so the refresh setup does not depend on
        // init having bound it.
        if (grab_nbnormal_scroll == null) {
            grab_nbnormal_scroll = (PullToRefreshScrollView) findViewById(R.id.grab_nbnormal_scroll);
        }
        // Only pulling down triggers a refresh; there is no pull-up loading.
        grab_nbnormal_scroll.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);

        grab_nbnormal_scroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getTaskDetails();
            }

        });
        // Starts a refresh in code, which calls onRefresh and therefore getTaskDetails, so the
        // screen loads without the user pulling.
        grab_nbnormal_scroll.autoRefresh();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Calling this on every resume means returning from the chat or profile screen reloads the
        // order and the publisher data.
        registerListener();

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.r_return:
                finish();
                break;

            case R.id.grab_abnormal_release_avatarUri:

                // No profile has been parsed yet, so there is no uid to open.
                if (userBean == null) break;
                intent = new Intent(this, FriendDataActivity.class);
                intent.putExtra("uid", String.valueOf(userBean.uid));
                startActivity(intent);
                break;
            case R.id.grab_abnormal_release_phone: // 拨打电话
                // ACTION_DIAL opens the dialer with the number filled in; it does not place the
                // call.
                intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + grab_abnormalPhone));
                startActivity(intent);
                break;

            case R.id.grab_abnormal_release_chat:
                if (userBean == null) break;
                // Each chat partner has its own message table, named from their uid.
                String tableName = MyCommonUtils.getC2cMsgTableName(userBean.uid);
                // If the publisher is not a buddy, their profile is saved to the personal profile
                // table, so the chat screen has local data for this uid.
                if (!SharedApplication.getDao().queryUidIsExist(GlobalValue.BUDDY_UID_LIST, userBean.uid)) {
                    SharedApplication.getDao().updateUidData(GlobalValue.PERSONAL_PROFILE_INFO, userBean);
                }
                // The message table is created before ChatActivity opens if it does not exist yet;
                // after that, both paths start the chat with the same uid and tableName extras.
                boolean flag = SharedApplication.getDao().tabbleIsExist(tableName);
                if (!flag) {
                    SharedApplication.getDao().creatTable(tableName);
                    intent = new Intent(this, ChatActivity.class);
                    intent.putExtra("uid", String.valueOf(userBean.uid));

                    intent.putExtra("tableName", tableName);
                    startActivity(intent);
                } else {
                    intent = new Intent(this, ChatActivity.class);
                    intent.putExtra("uid", String.valueOf(userBean.uid));

                    intent.putExtra("tableName", tableName);
                    startActivity(intent);
                }

                break;

            default:
                break;
        }
    }

    /**
     * Loads the grabbed order and renders it. It sends POST to SELECT_TASKORDER_BY_GETBY with the
     * session headers, the order id and the current uid as customer. A successful parse chains
     * into getPersonInfo, and that call ends the refresh; any failure ends it here.
     */
    private void getTaskDetails() {

        RequestParams params = new RequestParams();

        // With no session signature, the request goes out as uid "0" with an empty signature;
        // otherwise it uses the stored session.
        if (SharedApplication.sig.equals("")) {
            params.addHeader("cookie_sig", "");
            params.addHeader("cookie_uid", "0");
        } else {
            params.addHeader("cookie_sig", SharedApplication.sig);
            params.addHeader("cookie_uid", SharedApplication.uid + "");
        }
        // The order id comes only from the launching intent's "orderId" extra, so every refresh
        // requests the same order.
        params.addBodyParameter("orderId", getIntent().getStringExtra("orderId"));
        params.addBodyParameter("customer", SharedApplication.uid + "");
        // 创建连网方法
        HttpUtils_2 utils = new HttpUtils_2();
        // Cached responses expire after 5,000 ms and the socket read times out after 10,000 ms; a
        // refresh within five seconds may be served from cache.
        utils.configCurrentHttpCacheExpiry(5 * 1000);
        utils.configSoTimeout(10000);
        utils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.SELECT_TASKORDER_BY_GETBY, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                grab_nbnormal_scroll.onRefreshComplete();
                // The toast is picked by the cause's text: a connect failure shows "offline" and a
                // connect timeout shows "timed out". A non-null cause matching neither string
                // shows no toast. With no cause at all, a generic connection-failure toast
                // appears.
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

                String result = responseInfo.result;
                try {
                    JSONObject json = Send2ImServerUtils.JsonStoken(result);
                    // A missing "success" key throws and lands in the catch below, which ends the
                    // refresh.
                    boolean flag = json.getBoolean("success");
                    if (flag) {
                        JSONObject object = json.getJSONObject("data");
                        JSONObject obj = object.getJSONObject("taskOrder");
                        // Both amounts arrive as strings and are shown as their decimal sum. For
                        // example, "10.5" + "2" displays "12.5", and "10" + "2" displays "12.0".
                        Double rewardAmount = Double.valueOf(obj.getString("rewardAmount"));
                        Double serviceAmount = Double.valueOf(obj.getString("serviceAmount"));
                        String totalAmount = MyCommonUtils.addAmounts(rewardAmount, serviceAmount);
                        grab_abnormal_money.setText(totalAmount);

                        grab_abnormal_td_time
                                .setText(TimeUtil.getDescriptionTimeFromTimestamp(Long.valueOf(obj.getString("taskTime"))));
                        String positionTo = obj.getString("positionTo");
                        grab_abnormal_end_address.setText(Send2ImServerUtils.parseString(positionTo));
                        // Status 200 means the task money has been paid out.
                        status = obj.getString("status");
                        if(status.equals("200")){
                            grab_system_success_getmoneytime.setVisibility(View.INVISIBLE);
                            grab_system_success_prompt.setText("任务款已打入您的账户内，请注意查收！");
                        }else{
                            // The unpaid prompt quotes the same summed amount that is shown in
                            // grab_abnormal_money.
                            grab_system_success_prompt.setText("任务完成！你将获得任务款"+totalAmount+"元！");
                            // The expected payout date is the completion timestamp plus
                            // 24*60*60*1000 = 86,400,000 ms, i.e. one day later, formatted as
                            // year, month and day.
                            long nian = obj.getLong("completeTime")+24*60*60*1000;
                            String getMoneyTime = TimeUtil.longToString(nian,"yyyy年MM月dd日");
                            grab_system_success_getmoneytime.setText("预计将在"+getMoneyTime+"打入你的账户");
                        }
                        // Both arrays must be present; getJSONArray throws on a missing key, and
                        // the catch then ends the refresh.
                        JSONArray imagelist = object.getJSONArray("imageList");
                        JSONArray videolist = object.getJSONArray("videoList");

                        imgList = new ArrayList<String>();

                        if (imagelist.length() > 0) {
                            for (int index = 0; index < imagelist.length(); index++) {
                                JSONObject imgObj = imagelist.getJSONObject(index);
                                String imgUrl = imgObj.getString("fileUrl");
                                imgList.add(imgUrl);
                            }

                        }
                        // 语音
                        if (videolist.length() > 0) {
                            // Each entry overwrites vioceName, so with several voice files only
                            // the last URL is kept.
                            for (int index = 0; index < videolist.length(); index++) {
                                JSONObject vioceObj = videolist.getJSONObject(index);
                                String videoUrl = vioceObj.getString("fileUrl");

                                vioceName = videoUrl;
                            }

                        }


                        String orderTitle = obj.getString("orderTitle");

                        // Picks a layout from three facts: whether there is a voice note, whether
                        // the title is non-empty and whether there are images. Six of the eight
                        // combinations are handled. With no voice, no title and no images, no
                        // branch runs and the views keep their current visibility.
                        if (vioceName != null && orderTitle.length() > 0 && imgList.size() > 0) {

                            grab_abnormal_novoice_content.setVisibility(View.GONE);

                            grab_abnormal_release_content.setVisibility(View.VISIBLE);
                            grab_abnormal_release_content.setText(orderTitle);
                            grab_abnormal_voice.setVisibility(View.VISIBLE);
                            grab_abnormal_voice_time.setVisibility(View.VISIBLE);

                            // The duration label is the text after the last underscore, cut at the
                            // first dot; for example "rec_a_15.amr" splits into "rec", "a",
                            // "15.amr", giving "15".
                            grab_abnormal_voice_time
                                    .setText(vioceName.split("\\_")[vioceName.split("\\_").length - 1].split("\\.")[0]);

                            grab_nbnormal_flag.setVisibility(View.VISIBLE);

                        } else if (vioceName == null && orderTitle.length() > 0 && imgList.size() > 0) {

                            // Without a voice note, the title goes into the separate no-voice text
                            // view and the voice icon and label are hidden.
                            grab_abnormal_novoice_content.setVisibility(View.VISIBLE);
                            grab_abnormal_release_content.setVisibility(View.GONE);
                            grab_abnormal_novoice_content.setText(orderTitle);
                            grab_abnormal_voice.setVisibility(View.GONE);
                            grab_abnormal_voice_time.setVisibility(View.GONE);
                            grab_abnormal_line.setVisibility(View.VISIBLE);

                        } else if (vioceName != null && orderTitle.length() <= 0 && imgList.size() > 0) {

                            // Voice and images but no title: both text views are hidden and the
                            // voice row and divider line are shown.
                            grab_abnormal_novoice_content.setVisibility(View.GONE);
                            grab_abnormal_release_content.setVisibility(View.GONE);
                            grab_abnormal_voice.setVisibility(View.VISIBLE);
                            grab_abnormal_voice_time.setVisibility(View.VISIBLE);
                            grab_abnormal_voice_time
                                    .setText(vioceName.split("\\_")[vioceName.split("\\_").length - 1].split("\\.")[0]);
                            grab_nbnormal_flag.setVisibility(View.VISIBLE);
                            grab_abnormal_line.setVisibility(View.VISIBLE);
                        } else if (vioceName != null && orderTitle.length() <= 0 && imgList.size() <= 0) {

                            grab_abnormal_novoice_content.setVisibility(View.GONE);
                            grab_abnormal_release_content.setVisibility(View.GONE);
                            grab_abnormal_voice.setVisibility(View.VISIBLE);
                            grab_abnormal_voice_time.setVisibility(View.VISIBLE);
                            grab_abnormal_voice_time
                                    .setText(vioceName.split("\\_")[vioceName.split("\\_").length - 1].split("\\.")[0]);
                            grab_nbnormal_flag.setVisibility(View.VISIBLE);
                            // With no images, the grid and its divider are hidden, so no empty
                            // grid area appears.
                            grab_abnormal_release_img.setVisibility(View.GONE);
                            grab_abnormal_time_line.setVisibility(View.GONE);
                        } else if (vioceName == null && orderTitle.length() > 0 && imgList.size() <= 0) {

                            // Title only: the voice row, image grid and divider are hidden and the
                            // title shows in the no-voice text view.
                            grab_abnormal_voice.setVisibility(View.GONE);
                            grab_abnormal_voice_time.setVisibility(View.GONE);
                            grab_abnormal_release_img.setVisibility(View.GONE);
                            grab_abnormal_time_line.setVisibility(View.GONE);

                            grab_abnormal_novoice_content.setVisibility(View.VISIBLE);
                            grab_abnormal_release_content.setVisibility(View.GONE);
                            grab_abnormal_novoice_content.setText(orderTitle);

                        } else if (vioceName != null && orderTitle.length() > 0 && imgList.size() <= 0) {

                            // Voice and title but no images: the title goes into the text view
                            // shown alongside the voice row, and the grid is hidden.
                            grab_abnormal_novoice_content.setVisibility(View.GONE);

                            grab_abnormal_release_content.setVisibility(View.VISIBLE);
                            grab_abnormal_release_content.setText(orderTitle);

                            grab_abnormal_release_img.setVisibility(View.GONE);
                            grab_abnormal_time_line.setVisibility(View.GONE);
                            grab_abnormal_voice.setVisibility(View.VISIBLE);
                            grab_abnormal_voice_time.setVisibility(View.VISIBLE);

                            grab_abnormal_voice_time
                                    .setText(vioceName.split("\\_")[vioceName.split("\\_").length - 1].split("\\.")[0]);

                            grab_nbnormal_flag.setVisibility(View.VISIBLE);

                        }

                        // The adapter is set only when images exist, so an empty result leaves any
                        // earlier adapter on the grid.
                        if (imgList.size() > 0) {
                            TaskDtailImgAdapter adapter = new TaskDtailImgAdapter(GrabSystemTaskSuccess.this, imgList);
                            grab_abnormal_release_img.setAdapter(adapter);
                        }

                        // A listener is attached even when vioceName is null; it receives whatever
                        // URL the last load produced.
                        myTaskRecordListener = new MyTaskRecordListener(vioceName, grab_abnormal_voice);
                        grab_abnormal_voice.setOnClickListener(myTaskRecordListener);

                        // The publisher's uid is read last, so any earlier parse failure skips the
                        // profile request.
                        createBy = obj.getString("createBy");

                        // createBy is the publisher's uid. This request's success callback is what
                        // ends the refresh spinner when the order loads; this method's own onSuccess
                        // only ends it when the order does not load.
                        getPersonInfo(createBy);
                    } else {
                        // A response with success false still has to stop the spinner, because
                        // getPersonInfo is not reached.
                        grab_nbnormal_scroll.onRefreshComplete();
                    }
                } catch (Exception e) {
                    // Any parse or conversion error, such as a non-numeric amount or timestamp,
                    // stops the spinner and leaves the fields shown so far in place.
                    grab_nbnormal_scroll.onRefreshComplete();
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Posts the publisher uid to GETUSER_INFO and fills userBean, the name text and the avatar. It
     * is called from getTaskDetails, and both of its callbacks end the refresh that started that
     * chain.
     */
    public void getPersonInfo(String creatBy) {

        HttpUtils_2 utils = new HttpUtils_2();
        utils.configSoTimeout(10000);
        utils.configCurrentHttpCacheExpiry(5 * 1000);

        RequestParams params = new RequestParams();
        // Unlike getTaskDetails, the stored signature and uid are sent as they are, without the
        // empty-signature check.
        params.addHeader("cookie_sig", SharedApplication.sig);
        params.addHeader("cookie_uid", "" + SharedApplication.uid);
        params.addBodyParameter("uid", creatBy);

        utils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.GETUSER_INFO, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                // Same toast rules as the order request, applied to the profile request.
                grab_nbnormal_scroll.onRefreshComplete();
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
                // The spinner stops before parsing, so it ends whether or not the profile parses.
                grab_nbnormal_scroll.onRefreshComplete();
                // A fresh bean is assigned before parsing. If any field is missing,
                // getInt/getString throws, the bean is discarded, and the
                // name and avatar are left unchanged.
                userBean = new UserBaseInfoBean();
                try {
                    JSONObject json = new JSONObject(responseInfo.result);
                    JSONObject data = json.getJSONObject("data");

                    userBean.uid = data.getInt("uid");
                    userBean.nickName = data.getString("nickName");
                    userBean.avatarUri = data.getString("avatarUri");
                    userBean.gen = data.getInt("gen");
                    userBean.age = data.getInt("age");
                    userBean.birthdayYear = data.getInt("birthdayYear");
                    userBean.birthdayMonth = data.getInt("birthdayMonth");
                    userBean.birthdayDay = data.getInt("birthdayDay");
                    userBean.countryCode = data.getString("countryCode");

                    userBean.city = data.getString("city");
                    userBean.district = data.getString("district");
                    userBean.modifiedSeq = data.getInt("modifiedSeq");

                    // The name is set only after every bean field has parsed, so a partial profile
                    // never reaches the screen.
                    grab_abnormal_release_name.setText(data.getString("nickName"));

                    BitmapUtils utils = new BitmapUtils(SharedApplication.mContext);
                    utils.configDefaultLoadFailedImage(R.drawable.default_img);
                    utils.configDefaultLoadingImage(R.drawable.default_img);
                    // The avatar URL goes through getScalingImgUrl with "@30p" before display, and
                    // default_img shows while loading and on failure.
                    utils.display(grab_abnormal_release_avatarUri,
                            RegLogUtils.getScalingImgUrl(data.getString("avatarUri"), "@30p"));
                } catch (Exception e) {
                    userBean = null;
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Voice playback stops whenever the screen is no longer visible, including when chat or
        // profile screens open over it.
        if (myTaskRecordListener != null) {
            myTaskRecordListener.stopPlayRecord();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any progress dialog that ProgressDialogUtil still holds, and stops playback
        // again in case onStop did not run first.
        ProgressDialogUtil.stopProgressDialog();
        if (myTaskRecordListener != null) {
            myTaskRecordListener.stopPlayRecord();
        }
    }

    /**
     * Opens a full-screen pager over imgList, starting at the tapped cell.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Dialog dialog;
        dialog = new Dialog(this, R.style.full_dialog);
        // The adapter receives the dialog as well as the image list and this activity.
        MineInfoDialogAdapter mpageradapter = new MineInfoDialogAdapter(this, imgList, dialog);
        View mview = View.inflate(this, R.layout.dialog_showpic, null);
        ViewPager mvpPic = (ViewPager) mview.findViewById(R.id.vp_showpic);
        Button mbtDelpic = (Button) mview.findViewById(R.id.bt_delpic);
        // The delete button in the shared picture layout is hidden, so this viewer only displays
        // images.
        mbtDelpic.setVisibility(View.GONE);
        mvpPic.setAdapter(mpageradapter);
        // The pager's page index matches the grid position because both are built from the same
        // imgList.
        mvpPic.setCurrentItem(position);
        dialog.setContentView(mview);
        dialog.show();

    }

}
