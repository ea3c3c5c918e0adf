/*
 * Shows the last step of publishing a task: a read-only summary of the ReleaseDataBean passed in
 * the intent, covering title, voice clip, time, place, amount and a picture grid, and on
 * confirmation runs the publish chain. Confirming first asks the server whether the user may post
 * at all. It then uploads each local picture and the voice clip through HandImgMain, writing the
 * resulting URLs back into the same bean, and finally posts the order form. Each stage starts the
 * next only from its success callback, and the failure paths go through publishFailed so the
 * progress dialog closes and the confirm button works again. The playback button, publish and back
 * paths share one MediaPlayer field and one AnimationDrawable field.
 */
package com.priveto.zhand;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.priveto.base.BaseActivity;
import com.priveto.bean.ReleaseDataBean;
import com.priveto.fragment.ReleaseActivity;
import com.priveto.handimgup.HandImgMain;
import com.priveto.javabean.TaskOrder_SubmitOrder;
import com.priveto.neturl.JavaHttpUrl;
import com.priveto.picupload.Bimp;
import com.priveto.utils.DateUtils;
import com.priveto.utils.IMUtils;
import com.priveto.utils.MyApplication;
import com.priveto.utils.Send2ImServerUtils;
import com.priveto.utils.SharedApplication;
import com.priveto.utils.SharedPreferencesUtils;
import com.priveto.utils.TimeUtil;
import com.priveto.zhand.util.ProgressDialogUtil;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 任务发布页面
 */
public class SendTaskActivity3 extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    /**
     * Acts both as the play/stop button for the recorded clip and as the host of the playing
     * animation.
     */
    private ImageView ivMyVoice;
    private TextView tvTaskTitles, tvTaskTime, tvTaskAddress, tvTaskMoney, tvVoiceTime;
    private Button btnLastStep, affirmIssue;
    private LinearLayout mReturn;

    /**
     * Replaced by a fresh instance on every play in recordPlay and released in onDestroy, so other
     * methods must read the field rather than keep a reference.
     */
    private MediaPlayer mPlayer = null;
    /**
     * Stays null until startRecordAnimation runs once, which is why stopRecordAnimation checks it.
     */
    private AnimationDrawable anim = null;

    private GridView gvTaskImage;
    /**
     * The bean's local picture paths with the placeholder entry removed; it backs GridAdapter and
     * stays null when the bean holds no list, in which case the grid is hidden.
     */
    List<String> picList;

    /**
     * Reused for the result screen opened after a successful submission.
     */
    private Intent intent;
    private LinearLayout voice_content;

    ReleaseDataBean releaseDataBean;

    /**
     * Defaults to 0 and an empty sig when nothing is stored; both values are sent as cookie
     * headers on the two server requests.
     */
    private int uid; // 当前登陆用户id
    private String sig;    // 登录标识对象

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_releasethirdstep);
        MyApplication.getInstance().addActivity(this); // 加入activity管理
        // finish() only schedules closing and does not end onCreate, so the null check on the bean
        // below is what actually stops setup when no data arrived.
        Bundle extra = getIntent().getBundleExtra("releaseData");
        if (extra != null) {
            releaseDataBean = extra.getParcelable("releaseData");
        } else {
            finish();
        }
        if (releaseDataBean == null) {
            finish();
            return;
        }
        if (releaseDataBean.getLocPicUrlList() != null) {
            picList = releaseDataBean.getLocPicUrlList();
            // List.remove(Object) drops only the first entry equal to the placeholder, so the grid
            // shows just the real pictures.
            picList.remove(ReleaseActivity.DEFAULT_IMAGE);
        }
        sig = SharedPreferencesUtils.getString(this, "sig", "");
        uid = SharedPreferencesUtils.getInteger(this, "uid", 0);
        // Order matters: init binds the views and creates the player, setData fills those views,
        // and listeners are attached last.
        init();
        setData();
        registerListener();
    }

    private void init() {
        ivMyVoice = (ImageView) findViewById(R.id.iv_myvoice);
        tvTaskTitles = (TextView) findViewById(R.id.tv_tasktitles);
        tvTaskTime = (TextView) findViewById(R.id.tv_thetime);
        tvTaskAddress = (TextView) findViewById(R.id.tv_theaddress);
        tvTaskMoney = (TextView) findViewById(R.id.tv_fwfright);
        btnLastStep = (Button) findViewById(R.id.btn_laststep);
        affirmIssue = (Button) findViewById(R.id.affirm_issue);
        mReturn = (LinearLayout) findViewById(R.id.r_return);

        gvTaskImage = (GridView) findViewById(R.id.td_imggrid);

        tvVoiceTime = (TextView) findViewById(R.id.tv_myvoicetime);
        ImageView returnImg = (ImageView) findViewById(R.id.return_close);
        TextView mTitle = (TextView) findViewById(R.id.title);
        voice_content = (LinearLayout) findViewById(R.id.voice_content);

        // An initial player with no data source, so the isPlaying() check in onClick and stopPlay
        // both have an instance before any playback.
        mPlayer = new MediaPlayer();
        mTitle.setText("发布需求");
        returnImg.setImageResource(R.drawable.page1_title_left);
    }

    private void registerListener() {
        ivMyVoice.setOnClickListener(this);
        btnLastStep.setOnClickListener(this);
        affirmIssue.setOnClickListener(this);
        mReturn.setOnClickListener(this);

        gvTaskImage.setOnItemClickListener(this);
    }

    private void setData() {
        tvTaskMoney.setText(releaseDataBean.getServiceAmount());
        if (releaseDataBean.getLocName() != null) {
            tvTaskAddress.setText(releaseDataBean.getLocName());
        }
        // The bean keeps the task time as a timestamp; it is shown as descriptive text.
        tvTaskTime.setText(TimeUtil.getDescriptionTimeFromTimestamp(releaseDataBean.getTaskTime()));
        if (picList != null && picList.size() > 0) {
            GridAdapter ImgAdapter = new GridAdapter(this);
            gvTaskImage.setAdapter(ImgAdapter);
        } else {
            gvTaskImage.setVisibility(View.GONE);
        }
        // Three cases: voice only hides the title, text only hides the voice row, text plus a
        // positive voice length shows both. With an empty title and voice length 0 no branch runs
        // and both views keep their layout state.
        if (TextUtils.isEmpty(releaseDataBean.getOrderTitle()) && 0 != releaseDataBean.getVoiceTime()) {
            tvTaskTitles.setVisibility(View.GONE);
            tvVoiceTime.setText(String.valueOf(releaseDataBean.getVoiceTime()));
        } else if (!TextUtils.isEmpty(releaseDataBean.getOrderTitle()) && 0 == releaseDataBean.getVoiceTime()) {
            tvTaskTitles.setText(releaseDataBean.getOrderTitle());
            voice_content.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(releaseDataBean.getOrderTitle()) && 0 < releaseDataBean.getVoiceTime()) {
            voice_content.setVisibility(View.VISIBLE);
            tvVoiceTime.setText(String.valueOf(releaseDataBean.getVoiceTime()));
            tvTaskTitles.setText(releaseDataBean.getOrderTitle());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // The back key raises the same cancel dialog as the return button; confirming opens
        // LeftHandActivity and closes this screen, while continuing just dismisses the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AlertDialog.Builder dia = new AlertDialog.Builder(this);
            dia.setCancelable(false);
            dia.setMessage("确定是否取消任务发布，取消后任务信息将一同被删除！");
            dia.setPositiveButton("取消发布", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(SendTaskActivity3.this,
                            LeftHandActivity.class);
                    startActivity(intent);
                    finish();
                }
            });

            dia.setNegativeButton("继续发布", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            dia.show();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Same cancel dialog as the back key, so both exits ask before the collected task data
            // is dropped.
            case R.id.r_return:
                AlertDialog.Builder dialog1 = new AlertDialog.Builder(this);
                dialog1.setCancelable(false);
                dialog1.setMessage("确定是否取消任务发布，取消后任务信息将一同被删除！");
                dialog1.setPositiveButton("取消发布", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(SendTaskActivity3.this,
                                LeftHandActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });

                dialog1.setNegativeButton("继续发布", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialog1.show();
                break;
            case R.id.affirm_issue:
                // A task time of 0 means no usable time was chosen, so the publish chain is not
                // started and only a toast is shown.
                if (releaseDataBean.getTaskTime() != 0) {
                    ProgressDialogUtil.startProgressDialog(SendTaskActivity3.this);
                    selectTaskOrderCancelNum();
                    stopPlay();
                    // Kept unclickable until publishFailed re-enables it or the activity finishes
                    // on success, so a second chain cannot start while one is running.
                    affirmIssue.setClickable(false);
                } else {
                    IMUtils.showToast(getApplicationContext(), "时间不合理，请重新选择");
                }
                break;
            case R.id.iv_myvoice:
                // Toggles: an idle player starts playback and the animation, a playing one is
                // stopped along with the animation.
                if (mPlayer != null) {
                    if (!mPlayer.isPlaying()) {
                        recordPlay();
                        startRecordAnimation();
                    } else {
                        stopPlay();
                        stopRecordAnimation();
                    }
                }
                break;
            case R.id.btn_laststep:
                // Playback is stopped before leaving so the clip does not keep sounding on the
                // previous step.
                stopPlay();
                finish();
                break;
            default:
                break;

        }
    }

    /**
     * @Description：查询是否连续取消任务单超过三次
     */
    private void selectTaskOrderCancelNum() {
        // The login pair goes in cookie headers, and the same uid is sent as customerId in the
        // body.
        RequestParams param = new RequestParams();
        param.addHeader("cookie_sig", sig);
        param.addHeader("cookie_uid", String.valueOf(uid));
        param.addBodyParameter("customerId", String.valueOf(uid));

        com.lidroid.xutils.HttpUtils_2 service = new com.lidroid.xutils.HttpUtils_2();
        // Responses are cached for 5000 ms and the socket read times out after 10000 ms.
        service.configCurrentHttpCacheExpiry(5000);
        service.configSoTimeout(10000);
        service.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.SELECT_TASK_ORDER_CANCEL_NUM, param,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // The dialog is closed and the button re-enabled before any message is
                        // chosen.
                        publishFailed();
                        // The message is picked by matching the cause's text: a ConnectException
                        // shows the offline toast, a ConnectTimeoutException the timeout toast,
                        // and any other cause shows nothing.
                        if (error.getCause() != null) {
                            Throwable t = error.getCause();
                            if (t.toString().contains("ConnectException")) {
                                IMUtils.showToast(SharedApplication.mContext, "断网了!");
                            } else if (t.toString().contains("ConnectTimeoutException")) {
                                IMUtils.showToast(SharedApplication.mContext, "超时了!");
                            }
                        } else {
                            IMUtils.showToast(SharedApplication.mContext, "连接失败，请检查网络");
                        }

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String reponseId = responseInfo.result;
                        try {
                            // The body is parsed by Send2ImServerUtils.JsonStoken; a true success
                            // flag means the user may post, false means the daily cancel limit was
                            // hit.
                            JSONObject j = Send2ImServerUtils.JsonStoken(reponseId);
                            boolean success = j.getBoolean("success");
                            if (success) {
                                // The upload chain is started on a new thread so the picture
                                // preparation in upLoadFile runs off the main thread.
                                new Thread(new Runnable() {

                                    @Override
                                    public void run() {
                                        upLoadFile();
                                    }
                                }).start();
                            } else {
                                publishFailed();
                                IMUtils.showToast(getApplicationContext(), "您在当天已连续取消任务单三次，被禁止发单");
                            }
                        } catch (Exception e) {
                            // A parse failure or a missing success key is treated like a refusal
                            // and resets the screen.
                            e.printStackTrace();
                            publishFailed();
                        }

                    }
                });
    }

    // 上传图片
    private void upLoadFile() {

        // A null list is treated as having no pictures.
        final List<String> list = releaseDataBean.getLocPicUrlList();
        final int size = list == null ? 0 : list.size();
        if (size > 0) {

            // A new list per attempt, so a retry after a failed upload starts counting from zero.
            final ArrayList<String> serverImageList = new ArrayList<>();

            for (int i = 0; i < size; i++) {

                // The name derived from the local path is both the stored object name and the tail
                // of the public URL built on success.
                final String fileName = Bimp.getImageName(list.get(i));
                // Every picture is uploaded in the same loop without waiting for the previous one,
                // so all uploads run at once.
                HandImgMain.getImagePutObjectRequest(getApplicationContext(),
                        "zs-platform-business-task-images", Bimp.compBitmapFromFilePath(list.get(i)),
                        fileName, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                            @Override
                            public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
                                serverImageList.add("http://task-images.example/" + fileName);
                                // Each upload reports back on its own callback (HandImgMain posts
                                // them all to the main thread), so completions are collected in
                                // this attempt's list and the voice step starts only once it holds
                                // size URLs. With three images, the third success moves on and the
                                // first two do nothing further. URLs are added in completion
                                // order, which need not match the local list order.
                                if (serverImageList.size() == size) {
                                    releaseDataBean.setServerPicUrlList(serverImageList);
                                    uploadVoice();
                                }
                            }

                            @Override
                            public void onFailure(PutObjectRequest putObjectRequest, ClientException e, ServiceException e1) {
                                // A failed image is not counted, so this attempt's list never
                                // reaches size and neither the voice upload nor the order
                                // submission runs after it; the button is enabled again for
                                // another try.
                                publishFailed();
                                IMUtils.showToast(getApplicationContext(), "上传图片失败");
                            }
                        });
            }
        } else {
            uploadVoice();
        }

    }

    // 发布失败：关掉进度框，按钮可再点
    private void publishFailed() {
        ProgressDialogUtil.stopProgressDialog();
        affirmIssue.setClickable(true);
    }

    private void uploadVoice() {
        // A null or empty local voice path skips the voice upload and goes straight to submitting
        // the order.
        if (!TextUtils.isEmpty(releaseDataBean.getLocVoiceUrl())) {
            // The object name comes from Bimp using both the local path and the voice length.
            final String voiceUrl = Bimp.getVoiceName(releaseDataBean.getLocVoiceUrl(), releaseDataBean.getVoiceTime());
            HandImgMain.getVoicePutObjectRequest(getApplicationContext(), "zs-platform-business-task-voices",
                    releaseDataBean.getLocVoiceUrl(),
                    voiceUrl,
                    new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                        @Override
                        public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
                            // Stored on the bean because submitTaskOrder reads it back to fill
                            // orderVideos.
                            releaseDataBean.setVoiceUrl("http://task-voices.example/" + voiceUrl);
                            submitTaskOrder();
                        }

                        @Override
                        public void onFailure(PutObjectRequest putObjectRequest, ClientException e, ServiceException e1) {
                            // No toast is shown here, unlike the picture failure; only the dialog
                            // and button are reset.
                            publishFailed();
                        }
                    });
        } else {
            submitTaskOrder();
        }

    }

    private void submitTaskOrder() {
        // The publisher id is read again from preferences rather than from the uid field, and is
        // sent both as the cookie uid and as createBy.
        int createBy = SharedPreferencesUtils.getInteger(this, "uid", 0); // 任务发布者  发单人id
        try {
            String orderTitle;
            orderTitle = new String(releaseDataBean.getOrderTitle().getBytes("UTF-8"),"UTF-8");
        String ServiceAmount = releaseDataBean.getServiceAmount();
        // Discount, reward amount, order type 1 and platform 2 are fixed values sent with every
        // order.
        BigDecimal discountPrice = new BigDecimal(0);
        int orderType = 1;
        int orderPlatform = 2;
        String completeTime = DateUtils.getDateToString(releaseDataBean.getTaskTime());
        String currentPositionStr = "和乔大厦-A座|116.477023|39.917817|北京市|北京市|朝阳区|北京市朝阳区光华路甲8号";
        // Seven fields joined by "|": name, longitude, latitude, province, city, district,
        // address. Java string concatenation writes a null field as "null", so an unnamed place
        // starts with "null|".
        String positionFromStr = releaseDataBean.getLocName()
                + "|" + releaseDataBean.getLng()
                + "|" + releaseDataBean.getLat()
                + "|" + releaseDataBean.getLocProvince()
                + "|" + releaseDataBean.getLocCity()
                + "|" + releaseDataBean.getLocDistrict()
                + "|" + releaseDataBean.getLocAddress();
        List<String> picUrlList = releaseDataBean.getServerPicUrlList();
        RequestParams param = new RequestParams();
        param.addHeader("cookie_sig", sig);
        param.addHeader("cookie_uid", String.valueOf(createBy));
                param.addBodyParameter("orderTitle",orderTitle);
        param.addBodyParameter("description", "task description");
        param.addBodyParameter("rewardAmount", String.valueOf(0));
        param.addBodyParameter("serviceAmount", String.valueOf(ServiceAmount));
        param.addBodyParameter("discountPrice", String.valueOf(discountPrice));
        param.addBodyParameter("orderType", String.valueOf(orderType));
        // An empty or null category falls back to task type "1".
        if (!TextUtils.isEmpty(releaseDataBean.getCategoryId())) {
            param.addBodyParameter("taskType", releaseDataBean.getCategoryId());
        } else {
            param.addBodyParameter("taskType", "1");// default
        }
        param.addBodyParameter("orderPlatform", String.valueOf(orderPlatform));
        param.addBodyParameter("createBy", String.valueOf(createBy));// 任务发单人
        // A non-zero task time is sent as formatted by DateUtils; the fallback formats the current
        // time plus the stored timePoor seconds, so timePoor 30 gives now plus 30000 ms.
        if (0 != releaseDataBean.getTaskTime()) {
            param.addBodyParameter("taskTime", completeTime);
        } else {
            int timePoor = SharedPreferencesUtils.getInteger(this, "timePoor", 0);
            param.addBodyParameter("taskTime", DateUtils.getDateToString(System.currentTimeMillis() + timePoor * 1000));
        }
        // The place string is used as currentPosition only when there is an address but no name;
        // every other case sends the fixed position string.
        if (!TextUtils.isEmpty(releaseDataBean.getLocAddress()) && TextUtils.isEmpty(releaseDataBean.getLocName())) {
            param.addBodyParameter("currentPosition", positionFromStr);
        } else {
            param.addBodyParameter("currentPosition", currentPositionStr);
        }
        param.addBodyParameter("positionFrom", positionFromStr);
        param.addBodyParameter("videoContent", "");
        // An empty voice URL, meaning no clip was uploaded, is sent as an empty orderVideos value.
        if (TextUtils.isEmpty(releaseDataBean.getVoiceUrl())) {
            param.addBodyParameter("orderVideos", "");
        } else {
            param.addBodyParameter("orderVideos", releaseDataBean.getVoiceUrl());
        }
        // Server picture URLs are joined with "|" and no trailing separator, so a, b, c become
        // "a|b|c"; the order is the order in which the uploads finished.
        StringBuffer srvImgBuffer = new StringBuffer();
        if (picUrlList != null && picUrlList.size() > 0) {
            for (int i = 0; i < picUrlList.size(); i++) {
                if (i == picUrlList.size() - 1) {
                    srvImgBuffer.append(picUrlList.get(i));
                } else {
                    srvImgBuffer.append(picUrlList.get(i) + "|");
                }
            }
            param.addBodyParameter("orderImages", srvImgBuffer.toString());
        } else {
            param.addBodyParameter("orderImages", "");
        }
        com.lidroid.xutils.HttpUtils_2 service = new com.lidroid.xutils.HttpUtils_2();
        service.send(HttpRequest.HttpMethod.POST,JavaHttpUrl.SUBMIT_TASK_ORDER,param,new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                publishFailed();
                IMUtils.showToast(getApplicationContext(), "操作异常，请稍后重试");
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                String result = arg0.result;
                // A null body counts as a failed publish and resets the button.
                if (result == null) {
                    IMUtils.showToast("发布任务失败，稍后重试");
                    publishFailed();
                    return;
                }
                try {
                    JSONObject jsonobj = Send2ImServerUtils.JsonStoken(result);
                    boolean success = jsonobj.getBoolean("success");
                    if (success) {
                        // The success flag and the new order id from the data field are kept in
                        // TaskOrder_SubmitOrder's static setters for later screens.
                        TaskOrder_SubmitOrder.setSuccess(success);
                        TaskOrder_SubmitOrder.setOrderId(jsonobj.getString("data"));
                        // The local recording file is deleted once the order is accepted, if the
                        // path is set and the file exists.
                        if(!TextUtils.isEmpty(releaseDataBean.getLocVoiceUrl())){
                            File ff = new File(releaseDataBean.getLocVoiceUrl());
                            if (ff.exists()) {
                                ff.delete();
                            }
                        }
                        // The result screen receives the order id plus the whole bean in a Bundle
                        // under the same releaseData key used to open this activity.
                        intent = new Intent(SendTaskActivity3.this, ActivityReleaseInform.class);
                        intent.putExtra("orderId", jsonobj.getString("data"));
                        Bundle extra = new Bundle();
                        extra.putParcelable("releaseData", releaseDataBean);
                        intent.putExtra("releaseData", extra);
                        startActivity(intent);
                        // The dialog is stopped here because the success path never calls
                        // publishFailed.
                        ProgressDialogUtil.stopProgressDialog();
                        finish();
                    } else {
                        publishFailed();
                        IMUtils.showToast(getApplicationContext(), jsonobj.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    publishFailed();
                }
            }
        });} catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public void recordPlay() {
        // A new MediaPlayer is created on every play, after the previous one is released.
        // stopPlay() and the isPlaying() check in onClick act on this latest instance.
        if (mPlayer != null) {
            mPlayer.release();
        }
        mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(releaseDataBean.getLocVoiceUrl());
            mPlayer.prepare();
            mPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // When playback ends the icon goes back to static, but the player is not released; the
        // next tap sees isPlaying() false and recordPlay releases it then.
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                stopRecordAnimation();
            }
        });
    }

    public void stopPlay() {
        // Only a playing player is stopped; a stopped player keeps its source and is replaced on
        // the next play.
        if (mPlayer.isPlaying()) {
            mPlayer.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The progress dialog is closed here as well, in case the activity is destroyed
        // mid-publish.
        ProgressDialogUtil.stopProgressDialog();
        if (mPlayer != null) {
            mPlayer.release();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        switch (parent.getId()) {
            case R.id.td_imggrid:
                Intent intent = new Intent(this, ShowImageActivity.class);

                Bundle bundle = new Bundle();
                bundle.putInt("current", position);
                // The tapped index and the bean's local picture list go to ShowImageActivity; the
                // list is cast to ArrayList because Bundle only stores ArrayList.
                bundle.putStringArrayList("pic", (ArrayList<String>) releaseDataBean.getLocPicUrlList());
                intent.putExtra("pic", bundle);

                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 播放录音ｇｉｆ动画
     */
    public void startRecordAnimation() {
        // The voice icon is swapped for the animation resource and its drawable is cast and
        // started; stopRecordAnimation puts the static icon back.
        ivMyVoice.setImageResource(R.anim.anim_task_voice);
        anim = (AnimationDrawable) ivMyVoice.getDrawable();
        anim.start();
    }

    private void stopRecordAnimation() {
        ivMyVoice.setImageResource(R.drawable.stay_voice4);
        if (anim != null) {
            anim.stop();
        }
    }

    /**
     * Reads the outer picList directly, so it is only attached in setData when that list is
     * non-null and non-empty.
     */
    public class GridAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public GridAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return picList.size();
        }

        @Override
        public String getItem(int arg0) {
            return picList.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // Rows are inflated once and then reused, with the ImageView kept in a ViewHolder tag
            // to avoid repeated lookups.
            if (convertView == null) {

                convertView = inflater.inflate(R.layout.item_published_grida,
                        parent, false);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView
                        .findViewById(R.id.item_grida_image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (getItem(position).startsWith("drawable")) {
                ImageLoader.getInstance().displayImage(
                        getItem(position),
                        holder.image,
                        SharedApplication.getImageOptions());
            } else {
                ImageLoader.getInstance().displayImage(
                        "file://" + getItem(position),
                        holder.image,
                        SharedApplication.getImageOptions());
            }
            return convertView;
        }

        public class ViewHolder {
            public ImageView image;
        }
    }
}
