/*
 * Shows one group's chat and sends text, picture and voice messages to it. Each reload reads a
 * window of rows from the group's local message table through the DAO and turns system rows into
 * readable text before binding them to a pull-to-refresh list. A sent message is first inserted
 * locally with a sending status and a random msg_seq, so its bubble appears at once. Its encoded
 * bytes are then handed to SharedApplication.addSendList, and for media this happens only after
 * the OSS upload succeeds. Server replies reach msgHandler through cmdMapHandler, which is
 * registered in onResume and removed in onPause; ack replies and text timeouts both update the row
 * by its sequence and reload the list.
 */
package com.priveto.zhand;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.util.Pair;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.buihha.audiorecorder.Mp3Recorder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.priveto.adapter.GroupChatAdapter;
import com.priveto.base.BaseActivity;
import com.priveto.bean.ChatMessage;
import com.priveto.bean.ContactMember;
import com.priveto.bean.GroupInfoMsg;
import com.priveto.bean.GroupMsgInfo;
import com.priveto.bean.UserBaseInfoBean;
import com.priveto.db.BuddyUidDao;
import com.priveto.encode.EncodeMD5;
import com.priveto.handimgup.HandImgMain;
import com.priveto.listener.MyChatRecordListener;
import com.priveto.neturl.JavaHttpUrl;
import com.priveto.parse.TaskParse;
import com.priveto.picupload.Bimp;
import com.priveto.utils.BusinessMessageHandler;
import com.priveto.utils.ConstantValue;
import com.priveto.utils.GetByteArray;
import com.priveto.utils.GetOffLineNews;
import com.priveto.utils.GlobalValue;
import com.priveto.utils.IMUtils;
import com.priveto.utils.LoggerManager;
import com.priveto.utils.MyApplication;
import com.priveto.utils.MyCommonUtils;
import com.priveto.utils.RegLogUtils;
import com.priveto.utils.SharedApplication;
import com.priveto.utils.SharedPreferencesUtils;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The lint suppression covers the HashMap<Integer, ...> fields cmdMapHandler and adminMap, which
 * lint would otherwise flag as candidates for SparseArray.
 */
@SuppressLint("UseSparseArrays")
public class GroupChatActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener, View.OnFocusChangeListener,
        View.OnTouchListener {

    /**
     * Directory for camera shots, under the external storage root. It is computed once when the
     * class loads and is created on demand by selectImageFromCamera.
     */
    public static String BMOB_PICTURE_PATH = Environment.getExternalStorageDirectory() + "/lefthand/image/";

    private Button mChatMore;
    private Button mChatSend;
    private EditText mChatInput;
    private LinearLayout mChatPressToSpeak;
    private LinearLayout mChatEdittextLayout;
    private LinearLayout mChatMoreContainer;
    private Button mKryword;
    private Button mChatSetModeVoice;
    private Button mChatSetModeKeyboard;
    private PullToRefreshListView pullListView;
    private TextView bntRecord;
    private ImageView volume;
    private AnimationDrawable frameAnim;
    private ImageView menu;
    private RelativeLayout record_anim;
    private LinearLayout mReturn;
    private TextView mTitls;
    private LinearLayout mMore;
    private InputMethodManager manager;

    private GroupChatAdapter mChatAdapter;
    /**
     * Rows currently on screen. getChatMsg replaces it on each reload, and pull-to-refresh reads
     * its size and scans it in list order for the first row with a nonzero server sequence.
     */
    private LinkedList<GroupMsgInfo> msgList = new LinkedList<GroupMsgInfo>();
    private ArrayList<ChatMessage> messageList = new ArrayList<ChatMessage>();

    /**
     * Request codes passed to startActivityForResult and switched on in onActivityResult: one for
     * the camera, one for the gallery.
     */
    public static final int REQUESTCODE_TAKE_CAMERA = 0x0001;
    public static final int REQUESTCODE_TAKE_LOCAL = 0x0002;
    private int current = 0;
    private HandImgMain handimg;
    /**
     * Scratch values shared by the voice and image paths. Each send overwrites them: the split
     * path, its last segment and that segment's extension.
     */
    private String urlByte[];
    private String suffix;
    private String imgName;

    /**
     * Holds the bare mp3 name while Mp3Recorder records. On ACTION_UP it is rewritten to an
     * absolute path, and recordStart and recordPlay reuse it for their own file.
     */
    private String FileName = null;
    private MediaPlayer mPlayer = null;
    private MediaRecorder mRecorder = null;
    /**
     * Path the camera is told to write to. onActivityResult reads the photo back from it, so it
     * must survive until the camera returns.
     */
    private String localCameraPath = "";
    private String msgContent;

    private String str_avatar;

    /**
     * Offset in seconds added to the device clock for every msg_send_time. For example, with a
     * stored value of 5, a message sent at device second 1000 gets send time 1005.
     */
    private int timePorr = 0;
    private int STATUS_SEND_START = ConstantValue.MSGSENDING;
    private int STATUS_SEND_FAIL = ConstantValue.MSGSENDFAIL;
    private int STATUS_SEND_SUCCESS = ConstantValue.MSGSENDSUCCESS;//0代表发送成功

    /**
     * Static session values filled from preferences in onCreate. Because they are static, the most
     * recent onCreate of any instance sets them for all instances.
     */
    private static byte[] newsByte;
    private static String to_uid;
    private static String sig;
    private static String phone;
    private static String key;
    private static int uid;
    private static String OsVersion;
    /**
     * Message codes handled by MyHandler. TEXTTIMEOUT is posted by chat_send. PULLREFLESH is
     * expected on the handler passed to GetOffLineNews, with arg1 holding a count.
     */
    private static int TEXTTIMEOUT = 0x01;
    private static int PICTIMEOUT = 0x02;
    private static int VOICETIMEOUT = 0x03;
    private static int PULLREFLESH = 0x05;
    private BuddyUidDao dao;
    private boolean flag;
    private int letter;
    /**
     * Group id from the intent, default 0. It derives both table names and filters pushed group
     * updates in msgHandler.
     */
    private int groupId;
    private int timePoor;
    /**
     * Wall-clock milliseconds at long-press and at ACTION_UP. Their difference in whole seconds is
     * the clip duration.
     */
    private long RecorderTimeStart;
    private long RecorderTimeEnd;
    /**
     * Receives the delayed text timeout and pull replies on the main thread. It reaches the
     * activity only through a weak reference.
     */
    Handler handler = new MyHandler(this);
    /**
     * Maps server command codes to msgHandler. It is handed to SharedApplication only while the
     * activity is resumed.
     */
    private Map<Integer, BusinessMessageHandler> cmdMapHandler;
    private GroupInfoMsg groupInfo;
    /**
     * Per-group table names, derived from groupId in init. Every DAO read and write for messages
     * and members goes through them.
     */
    private String tableName;
    private String tableGroupMemName;
    /**
     * Size of the display window passed to queryGroupMsgTableLimit. It starts at 10 and grows by
     * pullMsgNum on each successful pull, so two full pulls of 20 make it 50. Nothing here lowers
     * it.
     */
    private int SHOWLISTNUM = 10;

    /**
     * Created the first time the adapter is built in getChatMsg and reused afterwards. The adapter
     * calls it with the picture address when an image bubble is tapped.
     */
    OnChatImageClickLis onChatImageClickLis;
    /**
     * Admin uids used as keys, built by getGroupMemData with type 1. getUserInfoData with type 2
     * reads it to choose member roles, so it must already exist when that call's response arrives.
     */
    private HashMap<Integer, Integer> adminMap;

    /**
     * The call order matters here. init binds views and table names that registerListener and
     * getChatMsg use. updateDisplay builds frameAnim before any long-press can start it.
     * getChatMsg creates mChatAdapter, which the delayed scroll reads.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_chat);
        MyApplication.getInstance().addActivity(this);
        sig = SharedPreferencesUtils.getString(this, "sig", "");
        key = SharedPreferencesUtils.getString(this, "key", "");
        phone = SharedPreferencesUtils.getString(this, "phone", "");
        uid = SharedPreferencesUtils.getInteger(this, "uid", 0);
        OsVersion = SharedPreferencesUtils.getString(this, "OsVersion", "");
        timePoor = SharedPreferencesUtils.getInteger(this, "timePoor", 0);
        to_uid = getIntent().getStringExtra("uid");
        cmdMapHandler = new HashMap<Integer, BusinessMessageHandler>();
        // All three command codes go to the same handler, which branches on msg.what itself.
        cmdMapHandler.put(ConstantValue.SEND_GROUP_MSG_ACK, msgHandler);
        cmdMapHandler.put(ConstantValue.SEND_GROUP_MSG_NOTIFY, msgHandler);
        cmdMapHandler.put(2214, msgHandler);
        init();
        registerListener();
        updateDisplay();
        getChatMsg();
        // After 300 ms, once the list has laid out, it scrolls to one past the last row, which
        // brings the newest message into view.
        pullListView.getRefreshableView().postDelayed(new Runnable() {
            @Override
            public void run() {
                ((ListView) pullListView.getRefreshableView()).smoothScrollToPosition(mChatAdapter.getCount() + 1);
            }
        }, 300);
        // Read after the first getChatMsg. It only affects messages created by later sends.
        timePorr = SharedPreferencesUtils.getInteger(this, "timePoor", 0);
    }


    /**
     * Registers for server commands before reloading, so messages stored while the activity was
     * paused show up. On first launch this is a second reload after the one in onCreate.
     */
    @Override
    protected void onResume() {
        SharedApplication.upCmdMapHandler(cmdMapHandler);
        getChatMsg();
        super.onResume();
    }

    /**
     * Unregisters the command map, so pushes arriving while paused are not delivered to this
     * instance.
     */
    @Override
    protected void onPause() {
        SharedApplication.delCmdMapHandler(cmdMapHandler);
        new MyChatRecordListener();
        super.onPause();
    }

    /**
     * Receives server command messages, with fields in the Bundle from getData(). Each branch
     * reads resultcode, and most successful branches end in getChatMsg, so the list reflects the
     * new state.
     */
    BusinessMessageHandler msgHandler = new BusinessMessageHandler() {

        @Override
        public void handleMyMessage(Message msg) {
            Bundle packageBundle = msg.getData();
            packageBundle.getByteArray("srv_body");
            int resultCode = packageBundle.getInt("resultcode");
            if (msg.what == 306) {
                if (resultCode == 0) {//代表发送成功
                    // This call passes no sequence, only the table and the result code.
                    dao.updateStatus(tableName, resultCode);
                    getChatMsg();
                } else {
                    dao.updateStatus(tableName, resultCode);
                }
            } else if (msg.what == 308) {//服务器推送的消息
                getChatMsg();
            } else if (msg.what == 2214) {//服务器推送的本群更新
                // Only pushes whose arg1 matches this group's id trigger a reload.
                if (msg.arg1 == groupId) {
                    getChatMsg();
                }
            } else if (msg.what == ConstantValue.SEND_GROUP_MSG_ACK) {//发送成功后，更新消息状态
                // A nonzero result here changes nothing. For text, the TEXTTIMEOUT message posted
                // at send time then marks the row failed after ten seconds.
                if (resultCode == 0) {
                    // Plays the same role as msg.arg1 in MyHandler's timeout branch: it is the
                    // sequence that updateGroupMsgStatus uses to find the row.
                    int head_seq = packageBundle.getInt("head_seq");
                    LoggerManager.i("head_seq:", head_seq);
                    dao.updateGroupMsgStatus(tableName, resultCode, head_seq);
                    getChatMsg();
                }
            }
        }
    };


    /**
     * Binds views, reads the group id and group info, derives the table names and syncs the user's
     * own member row. registerListener and getChatMsg depend on all of these.
     */
    public void init() {
        menu = (ImageView) findViewById(R.id.menu);
        menu.setVisibility(View.VISIBLE);
        dao = SharedApplication.getDao();
        manager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        // 默认隐藏输入法
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mChatSend = (Button) findViewById(R.id.chat_send);
        mChatInput = (EditText) findViewById(R.id.chat_input);
        mChatEdittextLayout = (LinearLayout) findViewById(R.id.chat_edittext_layout);
        mMore = (LinearLayout) findViewById(R.id.more);
        mChatMoreContainer = (LinearLayout) findViewById(R.id.chat_more_container);
        mChatMore = (Button) findViewById(R.id.chat_more);
        mChatSetModeVoice = (Button) findViewById(R.id.chat_set_mode_voice);
        mChatSetModeKeyboard = (Button) findViewById(R.id.chat_set_mode_keyboard);
        mChatPressToSpeak = (LinearLayout) findViewById(R.id.chat_press_to_speak);
        mTitls = (TextView) findViewById(R.id.title);
        mReturn = (LinearLayout) findViewById(R.id.r_return);
        mKryword = (Button) findViewById(R.id.chat_set_mode_keyboard);
        bntRecord = (TextView) findViewById(R.id.bntRecord);
        volume = (ImageView) findViewById(R.id.volume1);
        record_anim = (RelativeLayout) findViewById(R.id.record_anim);
        // Swaps the more button and the send button with the text state. As long as the box is
        // empty, only the more button is visible.
        mChatInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    mChatMore.setVisibility(View.GONE);
                    mChatSend.setVisibility(View.VISIBLE);
                } else {
                    mChatMore.setVisibility(View.VISIBLE);
                    mChatSend.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }


            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        pullListView = (PullToRefreshListView) findViewById(R.id.chat_list);
        mChatInput = (EditText) findViewById(R.id.chat_input);
        groupId = getIntent().getIntExtra("groupId", 0);
        // Null when the group is not in GROUP_LIST. The title then keeps its layout text, and
        // getChatMsg skips the join-text rewrite for the same reason.
        groupInfo = SharedApplication.getDao().querySigGroupInfo(GlobalValue.GROUP_LIST, groupId);
        if (groupInfo != null && groupInfo.group_name != null) {
            mTitls.setText(groupInfo.group_name);
        }
        letter = getIntent().getIntExtra("letter", 0);
        MyApplication.getInstance().addActivity(this);
        tableName = MyCommonUtils.getGroupMsgTableName(groupId);
        tableGroupMemName = MyCommonUtils.getGroupMemTableName(groupId);

        //本地群成员表中自己的资料过期时，用个人资料更新
        UserBaseInfoBean myInfo = MyCommonUtils.getGsonPersonInfo();
        // Compares modifiedSeq values. If the group's copy has 3 and the personal profile has 5,
        // the member row is rewritten from the profile.
        UserBaseInfoBean myGroupInfo = SharedApplication.getDao().queryGroupMem(MyCommonUtils.getGroupMemTableName(groupId), SharedApplication.uid);
        if (myGroupInfo != null && myInfo != null) {
            if (myGroupInfo.modifiedSeq < myInfo.modifiedSeq) {
                SharedApplication.getDao().updateSingleGroupMem(MyCommonUtils.getGroupMemTableName(groupId), groupId, myInfo);
            }
        }

        // Empties the shared member cache on entry. The return button and the back key empty it
        // again on exit.
        GlobalValue.groupMems.clear();
    }

    /**
     * 初始化事件
     */
    public void registerListener() {


        mChatSend.setOnClickListener(this);
        mChatSetModeVoice.setOnClickListener(this);
        mChatSetModeKeyboard.setOnClickListener(this);
        mChatMore.setOnClickListener(this);
        mReturn.setOnClickListener(this);
        mChatInput.setOnClickListener(this);
        mChatInput.setOnFocusChangeListener(this);
        // A long press creates a timestamped mp3 name and starts Mp3Recorder. It sets isLongClick,
        // which is the only thing that lets onTouch act on the following ACTION_UP. If starting
        // fails, the flag is reset and the release is ignored.
        mChatPressToSpeak.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                isLongClick = true;
                RecorderTimeStart = System.currentTimeMillis();
                try {
                    FileName = System.currentTimeMillis() + ".mp3";
                    recorder.startRecording(FileName);
                } catch (IOException e) {
                    e.printStackTrace();
                    isLongClick = false;
                    // Returning false from onLongClick leaves the event unconsumed. Both return
                    // paths use false.
                    return false;
                }
                bntRecord.setText("松开结束");
                record_anim.setVisibility(View.VISIBLE);
                frameAnim.start();
                return false;
            }
        });
        // Delivers the release of the press-to-speak button to onTouch, which always returns false
        // so the long-click detection keeps working.
        mChatPressToSpeak.setOnTouchListener(this);
        menu.setOnClickListener(this);

        pullListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        pullListView.setShowIndicator(false);
        // Chooses among four cases by the number of loaded rows: empty with a server sequence,
        // empty without one, 300 or fewer, or more than 300. Every path ends the refresh spinner,
        // either after 500 ms or when MyHandler receives PULLREFLESH.
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {

                final GetOffLineNews utils = new GetOffLineNews();
                // Nothing is stored locally but the group has a server sequence. The handler asks
                // GetOffLineNews, in mode 4, for the range from 0 to that sequence.
                if (msgList.size() == 0 && groupInfo != null && groupInfo.getMsg_seq() != 0) {
                    utils.getOffLineNews(4, groupId, 0, groupInfo.getMsg_seq(), handler);
                    pullListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pullListView.onRefreshComplete();
                        }
                    }, 500);
                } else if (msgList.size() == 0 && groupInfo != null && groupInfo.getMsg_seq() == 0) {//没有拉到消息
                    pullListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pullListView.onRefreshComplete();
                            IMUtils.showToast(getApplicationContext(), "已无更多数据");
                        }
                    }, 500);
                } else if (msgList.size() <= 300) {//300条以内
                    int maxMsgSeq = 0;
                    // Reset before each pull. The field is read later by both the delayed runnable
                    // and MyHandler, so it carries this pull's count until the reply arrives.
                    pullMsgNum = 0;
                    // The assignment happens inside the condition. The loop stops at the first
                    // row, in list order, whose msg_seq_svr is nonzero, and maxMsgSeq keeps that
                    // value, or 0 if no row has one.
                    for (GroupMsgInfo bean : msgList) {//取第一条服务器seq不为0的消息的seq
                        if ((maxMsgSeq = bean.msg_seq_svr) != 0) {
                            break;
                        }
                    }

                    // No loaded row has a server sequence yet. The spinner closes and
                    // GetOffLineNews is called in mode 2 with just the group id.
                    if (maxMsgSeq == 0) {
                        pullListView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                pullListView.onRefreshComplete();
                                utils.getOffLineNews(2, groupId);

                            }
                        }, 500);
                        return;
                    } else if (maxMsgSeq == 1) {
                        pullListView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                pullListView.onRefreshComplete();
                            }
                        }, 500);
                        IMUtils.showToast(getApplicationContext(), "已无更多数据");
                        return;
                    } else if (maxMsgSeq > 20) {
                        pullMsgNum = 20;
                    } else {
                        pullMsgNum = maxMsgSeq - 1;
                    }
                    List<Integer> seqList = dao.queryGroupMsgTablePull(tableName, maxMsgSeq);
                    // If the local table already holds exactly pullMsgNum earlier sequences, no
                    // request is needed. Widening SHOWLISTNUM and reloading is enough.
                    if (seqList.size() == pullMsgNum) {//说明本地数据库中消息是连贯的
                        pullListView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                pullListView.onRefreshComplete();
                                SHOWLISTNUM = SHOWLISTNUM + pullMsgNum;
                                getChatMsg();
                                // Runs after getChatMsg, which jumps to the bottom. It moves the
                                // view to the row that was on top before the older rows were added
                                // above it.
                                pullListView.setSelection(pullMsgNum);
                                LoggerManager.i("pullMsgNum:" + pullMsgNum);
                            }
                        }, 500);
                        return;
                    }

                    // Local rows have gaps, so MyCommonUtils derives a sequence range from the
                    // stored list and maxMsgSeq. That range is requested in mode 4, and MyHandler
                    // finishes the refresh.
                    Pair<Integer, Integer> maxMinValues = MyCommonUtils.getMaxMinValues(seqList, maxMsgSeq);
                    utils.getOffLineNews(4, groupId, maxMinValues.first, maxMinValues.second, handler);
                    LoggerManager.i(String.valueOf(maxMinValues.first) + "," + String.valueOf(maxMinValues.second));
                } else {
                    pullListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pullListView.onRefreshComplete();
                        }
                    }, 500);
                }
            }
        });
    }

    /**
     * Static, with a WeakReference, so the ten-second delayed timeout does not keep a closed
     * activity alive. If the activity has been collected, the message is dropped. The constructor
     * casts its Context, so it must be given the activity itself.
     */
    static class MyHandler extends Handler {
        WeakReference<GroupChatActivity> weak;

        public MyHandler(Context context) {
            this.weak = new WeakReference<GroupChatActivity>((GroupChatActivity) context);
        }

        @Override
        public void handleMessage(final Message msg) {
            if (weak.get() != null) {
                if (msg.what == TEXTTIMEOUT) {
                    // Sets the row whose msg_seq equals arg1 to STATUS_SEND_FAIL and reloads. The
                    // branch does not check whether an ack arrived first.
                    weak.get().dao.updateGroupMsgStatus(weak.get().tableName, weak.get().STATUS_SEND_FAIL, msg.arg1);
                    weak.get().getChatMsg();
                } else if (msg.what == PULLREFLESH) {
                    LoggerManager.i("拉取更多消息：" + msg.arg1);
                    weak.get().pullListView.onRefreshComplete();
                    // Only a positive arg1 widens the window by the pullMsgNum saved in onRefresh
                    // and keeps the view anchored at that offset. Zero or negative just stops the
                    // spinner.
                    if (msg.arg1 > 0) {
                        weak.get().SHOWLISTNUM = weak.get().SHOWLISTNUM + weak.get().pullMsgNum;
                        weak.get().getChatMsg();
                        weak.get().pullListView.setSelection(weak.get().pullMsgNum);
                    }
                }
            }
        }
    }

    /**
     * Count of older rows the current pull expects. It is written in onRefresh and read by the
     * runnables and by MyHandler.
     */
    int pullMsgNum;


    /**
     * Hides the keyboard only if the window's soft-input mode is not STATE_HIDDEN and some view
     * has focus. The ALWAYS_HIDDEN mode set in init is a different value, so it passes this check.
     */
    private void hideKeyboard() {
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * True from a successful recording start until the ACTION_UP that ends it. Every branch of
     * that ACTION_UP handling resets it.
     */
    boolean isLongClick;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.r_return:
                new MyChatRecordListener();
                // Deletes this group's row, for the current uid, from the BUDDY_NEWS_NUM table.
                // The same call runs on every back press.
                dao.delMsgNum(GlobalValue.BUDDY_NEWS_NUM, 0, uid, groupId, 100);
                GlobalValue.groupMems.clear();
                MyApplication.getInstance().delActivity(this);
                break;
            case R.id.menu:
                // Opens the group management screen with the same groupId and letter this activity
                // received.
                Intent ii = new Intent(this, ActivityImGroupLeader.class);
                ii.putExtra("groupId", groupId);
                ii.putExtra("letter", letter);
                startActivity(ii);
                break;

            // Voice mode hides the text box and the keyboard, shows press-to-speak, and shows the
            // more button instead of send.
            case R.id.chat_set_mode_voice:
                hideKeyboard();
                mChatEdittextLayout.setVisibility(View.GONE);
                mMore.setVisibility(View.GONE);
                mChatSetModeVoice.setVisibility(View.GONE);
                mChatSetModeKeyboard.setVisibility(View.VISIBLE);
                mChatSend.setVisibility(View.GONE);
                mChatMore.setVisibility(View.VISIBLE);
                mChatPressToSpeak.setVisibility(View.VISIBLE);
                mChatMoreContainer.setVisibility(View.VISIBLE);
                break;
            // Keyboard mode brings back the text box, focuses it and toggles the soft keyboard. It
            // restores the send or more button from the current text, as the TextWatcher would,
            // then scrolls to the newest row once layout settles.
            case R.id.chat_set_mode_keyboard:
                mChatEdittextLayout.setVisibility(View.VISIBLE);
                mChatSetModeKeyboard.setVisibility(View.GONE);
                mChatSetModeVoice.setVisibility(View.VISIBLE);
                mChatInput.requestFocus();
                mChatPressToSpeak.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                if (TextUtils.isEmpty(mChatInput.getText())) {
                    mChatMore.setVisibility(View.VISIBLE);
                    mChatSend.setVisibility(View.GONE);
                } else {
                    mChatMore.setVisibility(View.GONE);
                    mChatSend.setVisibility(View.VISIBLE);
                }
                pullListView.getRefreshableView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((ListView) pullListView.getRefreshableView()).smoothScrollToPosition(mChatAdapter.getCount() + 1);
                    }
                }, 300);
                break;
            case R.id.chat_input:
                mChatEdittextLayout.setBackgroundResource(R.drawable.shape_rounded_msg);
                mMore.setVisibility(View.GONE);
                mChatMoreContainer.setVisibility(View.GONE);
                pullListView.getRefreshableView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((ListView) pullListView.getRefreshableView()).smoothScrollToPosition(mChatAdapter.getCount() + 1);
                    }
                }, 300);
                break;
            case R.id.chat_more:
                if (mChatMoreContainer.getVisibility() == View.VISIBLE) {
                    mChatMoreContainer.setVisibility(View.GONE);
                    mMore.setVisibility(View.GONE);
                } else {
                    mChatMoreContainer.setVisibility(View.VISIBLE);
                    hideKeyboard();
                    mMore.setVisibility(View.VISIBLE);
                    mChatMoreContainer.setVisibility(View.VISIBLE);
                }
                break;
            // The order matters. The row is inserted with a sending status and reloaded so the
            // bubble appears. The packet is then built from the same msg_seq and send time and
            // queued, and a TEXTTIMEOUT carrying that msg_seq is scheduled ten seconds out. The
            // input is cleared last, because setGroupMsg and sendGroupMsg both read the text from
            // mChatInput.
            case R.id.chat_send:
                final GroupMsgInfo gMsgBean = new GroupMsgInfo();
                setGroupMsg(gMsgBean, ConstantValue.MSGGROUPTEXT);
                dao.insertGroupMsgTable(tableName, 1, groupId, gMsgBean);
                getChatMsg();
                // This local newsByte hides the static field of the same name.
                byte[] newsByte = GetByteArray.sendGroupMsg(groupId, mChatInput.getText().toString(), ConstantValue.MSGGROUPTEXT, gMsgBean.msg_seq, (int) gMsgBean.msg_send_time, 0L);
                int randomSeq = gMsgBean.msg_seq;
                SharedApplication.addSendList(newsByte);
                Message m = Message.obtain();
                m.what = TEXTTIMEOUT;
                m.arg1 = randomSeq;
                // The timeout is keyed by msg_seq, so MyHandler fails exactly the row inserted
                // above.
                handler.sendMessageDelayed(m, 10000);
                mChatInput.setText("");
                break;
            case R.id.btn_picture: {
                selectImageFromLocal();
                break;
            }
            case R.id.btn_take_camera: {
                selectImageFromCamera();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Fills a new outgoing row from the current input text, the user's uid and groupId. msg_seq is
     * a random value from RegLogUtils.getRandomInt(9), and it is the key later used to match
     * timeouts and acks. Picture and voice sends also copy whatever text is in the box into
     * msg_content.
     */
    private void setGroupMsg(GroupMsgInfo gMsgBean, int msgSubType) {
        new ChatMessage("2130838030", uid, mChatInput.getText().toString(), 0, System.currentTimeMillis() / 1000 + timePorr, STATUS_SEND_START);
        gMsgBean.from_uid = SharedApplication.uid;
        gMsgBean.group_id = groupId;
        gMsgBean.msg_content = mChatInput.getText().toString();
        gMsgBean.msg_format_type = 1;
        // Unix seconds plus the stored offset. The cast to int at the send sites keeps this in
        // seconds.
        gMsgBean.msg_send_time = System.currentTimeMillis() / 1000 + timePorr;
        gMsgBean.msg_seq = RegLogUtils.getRandomInt(9);
        gMsgBean.msg_status = STATUS_SEND_START;//0:表示发送成功  2:发送失败  3:发送开始
        gMsgBean.msg_subtype = msgSubType;//消息格式  0：文本，1：图片，2：语音
        gMsgBean.msg_type = 3;
        gMsgBean.send_uid = SharedApplication.uid;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * With the more panel open, the first back press only hides it. The BUDDY_NEWS_NUM row is
     * still deleted on that press.
     */
    @Override
    public void onBackPressed() {
        new MyChatRecordListener();
        dao.delMsgNum(GlobalValue.BUDDY_NEWS_NUM, 0, uid, groupId, 100);
        if (mMore.getVisibility() == View.VISIBLE) {
            mMore.setVisibility(View.GONE);
        } else {
            MyApplication.getInstance().delActivity(this);
            GlobalValue.groupMems.clear();
            super.onBackPressed();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            mChatEdittextLayout.setBackgroundResource(R.drawable.shape_rounded_msg);
        } else {
            mChatEdittextLayout.setBackgroundResource(R.drawable.shape_rounded_msg);
        }
    }

    /**
     * One Mp3Recorder serves the whole activity. It is given the bare file name, and the ACTION_UP
     * path reads the clip back from the lefthand folder under external storage plus that name.
     */
    final Mp3Recorder recorder = new Mp3Recorder();

    /**
     * Acts only on ACTION_UP of the press-to-speak view, and only after a successful long-press
     * start. It always returns false, so other listeners still get the events.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.chat_press_to_speak:

                if (isLongClick) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_UP:

                            try {
                                recorder.stopRecording();
                                // Blocks the UI thread for 100 ms between stopping the recorder
                                // and reading the file.
                                Thread.sleep(100);
                                frameAnim.stop();
                            } catch (Exception e) {
                                e.printStackTrace();
                                frameAnim.stop();
                                bntRecord.setText("按住说话");
                                record_anim.setVisibility(View.GONE);
                                isLongClick = false;
                                break;
                            }
                            FileName = Environment.getExternalStorageDirectory()
                                    .getAbsolutePath() + "/lefthand/" + FileName;
                            bntRecord.setText("按住说话");
                            record_anim.setVisibility(View.GONE);
                            RecorderTimeEnd = System.currentTimeMillis();
                            // Integer division truncates. 900 ms gives 0, which is too short. 1900
                            // ms gives 1 and 60900 ms gives 60, both accepted. 61000 ms gives 61,
                            // which is too long.
                            final long RecorderTime = (RecorderTimeEnd - RecorderTimeStart) / 1000;
                            if (RecorderTime < 1) {
                                IMUtils.showToast(this, "录音时间太短，请重新录制");
                            } else if (RecorderTime <= 60) {
                                urlByte = FileName.split("/");
                                imgName = urlByte[urlByte.length - 1];
                                // The last four characters of the name, which is ".mp3" for names
                                // built at the long-press.
                                suffix = imgName.substring(imgName.length() - 4, imgName.length());
                                File file = new File(FileName);
                                byte[] fileByte = RegLogUtils.getBytesFromFile(file);
                                // The upload key is Unix seconds, an underscore, the MD5 of the
                                // clip bytes, an underscore, the duration and the suffix. A
                                // 7-second clip gives seconds_md5_7.mp3.
                                String recordMd5 = System.currentTimeMillis() / 1000 + "_" + EncodeMD5.hashByte(fileByte) + "_" + RecorderTime + suffix;
                                final GroupMsgInfo gMsgBean = new GroupMsgInfo();
                                setGroupMsg(gMsgBean, ConstantValue.MSGGROUPVOICE);
                                gMsgBean.msg_local_content = FileName;
                                final GroupMsgInfo gTempBeanVio = gMsgBean;

                                // The row is inserted before the upload, so the bubble shows as
                                // sending. On upload failure only a toast appears, and this code
                                // does not change the row's status.
                                dao.insertGroupMsgTable(tableName, 1, groupId, gMsgBean);
                                getChatMsg();
                                final String voiceUrl = "http://voice-store.example/" + recordMd5;
                                HandImgMain.getVoicePutObjectRequest(
                                        getApplicationContext(),
                                        "zs-platform-im-group-chat-voices", FileName, recordMd5,
                                        new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                                            @Override
                                            public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {

                                                // Runs only after the upload succeeds. The packet
                                                // carries the remote address, the same msg_seq and
                                                // send time as the local row, and the duration in
                                                // seconds.
                                                byte[] newsByte = GetByteArray.sendGroupMsg(groupId, voiceUrl, ConstantValue.MSGGROUPVOICE, gTempBeanVio.msg_seq, (int) gTempBeanVio.msg_send_time, RecorderTime);
                                                SharedApplication.addSendList(newsByte);
                                            }

                                            @Override
                                            public void onFailure(PutObjectRequest putObjectRequest, ClientException e, ServiceException e1) {
                                                IMUtils.showToast(getApplicationContext(), "发送语音失败");
                                            }
                                        });

                            } else {
                                IMUtils.showToast(this, "录音时间太长，请重新录制");
                            }
                            isLongClick = false;
                            break;
                    }
                }
                break;
        }
        return false;
    }


    /**
     * Separate MediaRecorder path that records AMR audio in a 3GP container into lefthand/audio.
     * It does nothing while a recorder already exists. MediaRecorder needs this order: source,
     * output format, then encoder, then prepare before start.
     */
    public void recordStart(String name) {
        if (mRecorder == null) {
            try {
                mRecorder = new MediaRecorder();
                mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);// 设置麦克风
                mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/lefthand/audio/");// 目录路径
                if (!file.exists()) {// 如果目录不存在，则创建一个目录
                    file.mkdirs();
                }
                frameAnim.start();
                RecorderTimeStart = System.currentTimeMillis();
                FileName = Environment.getExternalStorageDirectory() + "/lefthand/audio/" + name;
                mRecorder.setOutputFile(FileName);// 设置录音文件输出路径
                mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                mRecorder.prepare();// 准备录音
            } catch (IOException e) {
                Log.e("recordFailed", e.getMessage());
            }
            mRecorder.start();// 开始录音
        }
    }

    /**
     * Releases the recorder and clears it, so a later recordStart can build a new one. If stop
     * throws, as MediaRecorder does when almost nothing was recorded, the toast is shown and
     * RecorderTimeEnd is not updated.
     */
    public void recordStop() {
        try {
            if (mRecorder != null) {
                mRecorder.stop();
                frameAnim.stop();
                mRecorder.release();
                mRecorder = null;
            }
            RecorderTimeEnd = System.currentTimeMillis();
        } catch (Exception e) {
            IMUtils.showToast(getApplicationContext(), "录音时间太短");
        }
    }

    /**
     * Builds a new MediaPlayer on each call and plays whatever path FileName holds at that moment.
     */
    public void recordPlay() {
        mPlayer = new MediaPlayer();
        try {
            Log.i("FileName", FileName);
            mPlayer.setDataSource(FileName);// 设置录音文件路径
            mPlayer.prepare();// 准备或缓冲
            mPlayer.start();// 开始播放
        } catch (IOException e) {
            Log.e("recordPlayInfo", "false");
            return;
        }
    }

    /**
     * Builds the recording overlay animation from 17 frames: six at 250 ms, then eleven at 150 ms,
     * for one loop of 3150 ms. It repeats until stopped and is set as the background of the volume
     * view.
     */
    private void updateDisplay() {
        frameAnim = new AnimationDrawable();
        frameAnim.addFrame(getResources().getDrawable(R.drawable.ani_001), 250);
        frameAnim.addFrame(getResources().getDrawable(R.drawable.ani_002), 250);
        frameAnim.addFrame(getResources().getDrawable(R.drawable.ani_003), 250);
        frameAnim.addFrame(getResources().getDrawable(R.drawable.ani_004), 250);
        frameAnim.addFrame(getResources().getDrawable(R.drawable.ani_005), 250);
        frameAnim.addFrame(getResources().getDrawable(R.drawable.ani_006), 250);
        frameAnim.addFrame(getResources().getDrawable(R.drawable.ani_01), 150);
        frameAnim.addFrame(getResources().getDrawable(R.drawable.ani_02), 150);
        frameAnim.addFrame(getResources().getDrawable(R.drawable.ani_03), 150);
        frameAnim.addFrame(getResources().getDrawable(R.drawable.ani_04), 150);
        frameAnim.addFrame(getResources().getDrawable(R.drawable.ani_05), 150);
        frameAnim.addFrame(getResources().getDrawable(R.drawable.ani_06), 150);
        frameAnim.addFrame(getResources().getDrawable(R.drawable.ani_07), 150);
        frameAnim.addFrame(getResources().getDrawable(R.drawable.ani_08), 150);
        frameAnim.addFrame(getResources().getDrawable(R.drawable.ani_09), 150);
        frameAnim.addFrame(getResources().getDrawable(R.drawable.ani_10), 150);
        frameAnim.addFrame(getResources().getDrawable(R.drawable.ani_11), 150);
        frameAnim.setOneShot(false);
        volume.setBackgroundDrawable(frameAnim);
    }

    /**
     * 从相机获取
     */
    public void selectImageFromCamera() {

        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File dir = new File(BMOB_PICTURE_PATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Names the file with the current milliseconds plus ".jpg". The path is stored in
        // localCameraPath because the camera writes into EXTRA_OUTPUT and returns no path.
        File file = new File(dir, String.valueOf(System.currentTimeMillis()) + ".jpg");
        localCameraPath = file.getPath();
        Uri imageUri = Uri.fromFile(file);
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(openCameraIntent, REQUESTCODE_TAKE_CAMERA);
    }

    /**
     * 从图库获取图片
     */
    public void selectImageFromLocal() {
        Intent intent;
        // Below API 19 it asks for any image through GET_CONTENT. From API 19 on it picks from the
        // external images provider.
        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, REQUESTCODE_TAKE_LOCAL);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so nothing is inserted or uploaded.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUESTCODE_TAKE_CAMERA: {
                    // Everything from the last dot, so "123.jpg" gives ".jpg".
                    suffix = localCameraPath.substring(localCameraPath.lastIndexOf("."));
                    Bitmap revitionImageSize = null;
                    try {
                        // Stays null if decoding throws. The null file check that follows then
                        // ends the case before any row is written.
                        revitionImageSize = Bimp.revitionImageSize(localCameraPath);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    urlByte = localCameraPath.split("/");
                    imgName = urlByte[urlByte.length - 1];
                    File file = Bimp.saveMyBitmap(imgName, revitionImageSize);
                    if (file == null) {
                        break;
                    }
                    byte[] fileByte = RegLogUtils.getBytesFromFile(file);
                    // The upload key is Unix seconds, an underscore, the MD5 of the saved file's
                    // bytes, and the extension.
                    String imageMd5 = System.currentTimeMillis() / 1000 + "_" + EncodeMD5.hashByte(fileByte) + suffix;
                    final GroupMsgInfo gMsgBean = new GroupMsgInfo();
                    setGroupMsg(gMsgBean, ConstantValue.MSGGROUPPIC);
                    gMsgBean.msg_local_content = file.getAbsolutePath();
                    final String getFileUrl = "http://image-store.example/" + imageMd5;
                    final GroupMsgInfo gTempBean = gMsgBean;
                    // The row is inserted with the local file path before the upload, so the
                    // picture shows while sending.
                    dao.insertGroupMsgTable(tableName, 1, groupId, gMsgBean);
                    getChatMsg();
                    // Uploads the decoded bitmap rather than the saved file. The group packet is
                    // queued only in onSuccess, and it carries the remote address.
                    HandImgMain.getImagePutObjectRequest(
                            getApplicationContext(),
                            "zs-platform-im-group-chat-images", revitionImageSize, imageMd5, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                                @Override
                                public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
                                    byte[] newsByte = GetByteArray.sendGroupMsg(groupId, getFileUrl, ConstantValue.MSGGROUPPIC, gTempBean.msg_seq, (int) gTempBean.msg_send_time, 0L);
                                    SharedApplication.addSendList(newsByte);
                                }

                                @Override
                                public void onFailure(PutObjectRequest putObjectRequest, ClientException e, ServiceException e1) {
                                    IMUtils.showToast(getApplicationContext(), "发送图片失败");
                                }
                            });


                    break;
                }
                case REQUESTCODE_TAKE_LOCAL:
                    if (data != null) {
                        Uri selectedImage = data.getData();
                        if (selectedImage != null) {
                            // Reads the DATA column for a real file path. An empty DATA value, or
                            // the text "null", ends the case. If the query returns no cursor or no
                            // rows, the URI's own path is used instead.
                            Cursor cursor = getContentResolver().query(selectedImage, null, null, null, null);
                            String localSelectPath = null;
                            if (cursor != null && cursor.getCount() > 0) {
                                cursor.moveToFirst();
                                int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                                localSelectPath = cursor.getString(idx);
                                cursor.close();
                                if (localSelectPath == null || localSelectPath.equals("null")) {
                                    break;
                                }
                            } else {
                                if (cursor != null) {
                                    cursor.close();
                                }
                                localSelectPath = selectedImage.getPath();
                            }
                            urlByte = localSelectPath.split("/");
                            imgName = urlByte[urlByte.length - 1];
                            // Takes an empty suffix when the name has no dot, so the key then ends
                            // right after the hash.
                            suffix = imgName.lastIndexOf(".") < 0 ? "" : imgName.substring(imgName.lastIndexOf("."));
                            Bitmap revitionImageSize1 = null;
                            try {
                                revitionImageSize1 = Bimp.revitionImageSize(localSelectPath);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            File fileLocal = Bimp.saveMyBitmap(imgName, revitionImageSize1);
                            if (fileLocal == null) {
                                break;
                            }
                            byte[] fileLocalbyte = RegLogUtils.getBytesFromFile(fileLocal);
                            String fileLocalMd5 = System.currentTimeMillis() / 1000 + "_" + EncodeMD5.hashByte(fileLocalbyte) + suffix;
                            final String imageUrl = "http://image-store.example/" + fileLocalMd5;
                            final GroupMsgInfo gMsgBean = new GroupMsgInfo();
                            setGroupMsg(gMsgBean, ConstantValue.MSGGROUPPIC);
                            gMsgBean.msg_local_content = fileLocal.getAbsolutePath();
                            final GroupMsgInfo gTempBeanPicL = gMsgBean;
                            dao.insertGroupMsgTable(tableName, 1, groupId, gMsgBean);
                            getChatMsg();
                            try {
                                // The bitmap passed to the upload is decoded again from
                                // localSelectPath. An IOException here is only printed, and the
                                // row inserted above keeps its sending status.
                                HandImgMain.getImagePutObjectRequest(
                                        getApplicationContext(),
                                        "zs-platform-im-group-chat-images", Bimp.revitionImageSize(localSelectPath), fileLocalMd5,
                                        new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                                            @Override
                                            public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
                                                byte[] newsByte = GetByteArray.sendGroupMsg(groupId, imageUrl, ConstantValue.MSGGROUPPIC, gTempBeanPicL.msg_seq, (int) gTempBeanPicL.msg_send_time, 0L);
                                                SharedApplication.addSendList(newsByte);
                                            }

                                            @Override
                                            public void onFailure(PutObjectRequest putObjectRequest, ClientException e, ServiceException e1) {
                                                IMUtils.showToast(getApplicationContext(), "发送图片失败");
                                            }
                                        });
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;

            }
        }
    }

    /**
     * Reloads the newest SHOWLISTNUM rows and rewrites msg_content for system rows by type_second.
     * Types 1 and 2 become a join notice, 3 a leave notice, 5 a removal naming the operator from
     * remark2, and 4 a promotion or demotion depending on whether remark2 is "1" or "2". Other
     * rows with a sender get that sender's member profile attached. remark1 and remark2 are parsed
     * with Integer.valueOf, so they must hold digits.
     */
    public void getChatMsg() {
        msgList.clear();
        msgList = dao.queryGroupMsgTableLimit(tableName, SHOWLISTNUM);
        for (GroupMsgInfo bean : msgList) {
            if (bean.type_second == 1 || bean.type_second == 2) {
                UserBaseInfoBean buBean = SharedApplication.getDao().queryGroupMem(tableGroupMemName, Integer.valueOf(bean.remark1));
                if (buBean != null && buBean.nickName != null && groupInfo != null && groupInfo.group_name != null) {
                    bean.msg_content = "欢迎\"" + buBean.nickName + "\"加入 " + groupInfo.group_name;
                }
            } else if (bean.type_second == 3 || bean.type_second == 5) {
                UserBaseInfoBean buBean = SharedApplication.getDao().queryUidData(GlobalValue.PERSONAL_PROFILE_INFO, Integer.valueOf(bean.remark1));
                if (buBean != null && buBean.nickName != null) {
                    if (bean.type_second == 3) {
                        bean.msg_content = buBean.nickName + "已退出族群";
                    } else if (bean.type_second == 5) {
                        if (bean.remark2 != null) {
                            // The operator is looked up in the group member table first, then in
                            // the personal profile table when the member table has no row for that
                            // uid.
                            UserBaseInfoBean optBeaen = SharedApplication.getDao().queryGroupMem(MyCommonUtils.getGroupMemTableName(groupId), Integer.valueOf(bean.remark2));
                            if (optBeaen == null) {
                                optBeaen = SharedApplication.getDao().queryUidData(GlobalValue.PERSONAL_PROFILE_INFO, Integer.valueOf(bean.remark2));
                            }
                            if (optBeaen != null && optBeaen.nickName != null) {
                                bean.msg_content = optBeaen.nickName + "已将" + buBean.nickName + "移出族群";
                            }
                        }
                    }
                }
            } else if (bean.type_second == 4) {//族长设置长老
                String tableMName = MyCommonUtils.getGroupMemTableName(groupId);
                UserBaseInfoBean infoBean = SharedApplication.getDao().queryGroupMem(tableMName, Integer.valueOf(bean.remark1));
                if (infoBean != null && infoBean.nickName != null) {
                    if (bean.remark2.equals("1")) {
                        bean.msg_content = "族长已将" + infoBean.nickName + "晋升为长老";
                    } else if (bean.remark2.equals("2")) {
                        bean.msg_content = "族长已将" + infoBean.nickName + "取消长老";
                    }
                }
            } else {
                if (bean.send_uid != 0) {
                    UserBaseInfoBean buBean = SharedApplication.getDao().queryGroupMem(tableGroupMemName, bean.send_uid);
                    bean.user_bean = buBean;
                }
            }
        }
        LoggerManager.i("msgList size:" + msgList.size());
        // The adapter and its image listener are created on the first call only. Later calls pass
        // the new list to updateNewList.
        if (mChatAdapter == null) {
            mChatAdapter = new GroupChatAdapter(this, groupInfo, msgList);
            if (onChatImageClickLis == null) {
                // Opens ChatImageActivity with the "groupImage" action and the tapped picture
                // address. Empty addresses are ignored.
                onChatImageClickLis = new OnChatImageClickLis() {
                    @Override
                    public void onChatImageClick(String picUrl) {
                        if (!TextUtils.isEmpty(picUrl)) {
                            Intent intent = new Intent(
                                    getApplicationContext(),
                                    ChatImageActivity.class);
                            intent.setAction("groupImage");
                            intent.putExtra("picUrl", picUrl);
                            startActivity(intent);
                        }
                    }
                };
            }
            mChatAdapter.setChatImageClickLis(onChatImageClickLis);
            pullListView.getRefreshableView().setAdapter(mChatAdapter);
        } else {
            mChatAdapter.updateNewList(msgList);
        }

        // Every reload jumps to the last row. Pull-to-refresh calls setSelection afterwards to
        // override this.
        pullListView.setSelection(mChatAdapter.getCount());
    }

    /**
     * Posts to_uid to the user-info endpoint and stores data.avatarUri in str_avatar. Parse errors
     * are only printed.
     */
    public void getData() {
        HttpUtils_2 utils = new HttpUtils_2();
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", to_uid);
        utils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.GETUSER_INFO, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                IMUtils.showToast(
                        getApplicationContext(),
                        "网络连接失败");
            }

            JSONObject object;

            @Override
            public void onSuccess(ResponseInfo<String> result) {
                Log.i("onSuccess", result.result);
                try {
                    object = new JSONObject(result.result).getJSONObject("data");
                    str_avatar = object.getString("avatarUri");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Fetches the group's member ids, with a 5 s cache expiry and a 10 s socket timeout. Without a
     * stored sig, an empty sig and uid "0" are sent as cookie headers. With type 1 and a
     * successful reply, it builds a uid list and passes it to getUserInfoData with type 2, which
     * needs the adminMap built here.
     */
    public void getGroupMemData(final Integer type) {
        RequestParams params = new RequestParams();
        if (SharedApplication.sig.equals("")) {
            params.addHeader("cookie_sig", "");
            params.addHeader("cookie_uid", "0");
        } else {
            params.addHeader("cookie_sig", SharedApplication.sig);
            params.addHeader("cookie_uid", "" + SharedApplication.uid);
        }
        params.addBodyParameter("groupId", String.valueOf(groupId));
        LoggerManager.i("groupId", groupId);
        HttpUtils_2 httpUtils = new HttpUtils_2();
        httpUtils.configCurrentHttpCacheExpiry(5 * 1000);
        httpUtils.configSoTimeout(10000);
        httpUtils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.SELECT_MEMBERS_OF_GROUP, params, new RequestCallBack<String>() {

            JSONObject jo;

            @Override
            public void onFailure(HttpException error, String msg) {
                Throwable cause = error.getCause();
                // Failures are told apart by matching the cause's text. A cause that matches
                // neither name shows no message.
                if (cause != null && cause.toString().contains("ConnectException")) {
                    IMUtils.showToast(getApplicationContext(), "断网了!");
                } else if (cause != null && cause.toString().contains("ConnectTimeoutException")) {
                    IMUtils.showToast(getApplicationContext(), "超时了!");
                }

            }

            @Override
            public void onSuccess(ResponseInfo<String> result) {
                try {
                    LoggerManager.i(result.result);
                    jo = new JSONObject(result.result);
                    String success = jo.getString("success");
                    StringBuffer sb = new StringBuffer();
                    if (!success.equals("true")) {
                        SharedApplication.getDao().queryGroupMems(tableGroupMemName);
                    } else {
                        JSONArray jsonUserIds = jo.getJSONArray("data");
                        if (jsonUserIds == null || jsonUserIds.length() == 0) {
                            IMUtils.showToast(getApplicationContext(), "没有群成员");
                        } else {
                            if (type == 1) {
                                GroupInfoMsg groupInfo = SharedApplication.getDao().querySigGroupInfo(GlobalValue.GROUP_LIST, groupId);
                                List<Integer> admin_list = groupInfo.admin_list;
                                // A fresh map on every type-1 success. Admin uids come from the
                                // locally stored group info, not from this response.
                                adminMap = new HashMap<Integer, Integer>();
                                if (admin_list != null && admin_list.size() > 0) {
                                    for (Integer item : admin_list) {
                                        adminMap.put(item, item);
                                        sb.append(item + "|");
                                    }
                                }
                                //组装请求uid的格式，形如：uid1|uid2|uid3
                                for (int i = 0; i < jsonUserIds.length(); i++) {
                                    // Admin uids come first, then every returned member id, each
                                    // followed by "|". Admins [7] and members [7, 9] give
                                    // "7|7|9|", and the trailing "|" is dropped just below.
                                    sb.append(jsonUserIds.get(i) + "|");
                                }

                                if (sb.length() > 0) {
                                    sb.deleteCharAt(sb.length() - 1);
                                }
                                LoggerManager.i("jsonUserIds:" + sb.toString());

                                getUserInfoData(sb.toString(), 2);

                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Posts the "|"-separated uids to the base-profile endpoint and parses the reply into a
     * uid-to-profile map with TaskParse. With type 2, each profile is inserted into the group
     * member table as role 2 if it is in adminMap, otherwise role 3. Afterwards the group's member
     * update time is recorded.
     */
    public void getUserInfoData(String customerIds, final int type) {
        RequestParams params = new RequestParams();
        if (SharedApplication.sig.equals("")) {
            params.addHeader("cookie_sig", "");
            params.addHeader("cookie_uid", "0");
        } else {
            params.addHeader("cookie_sig", SharedApplication.sig);
            params.addHeader("cookie_uid", "" + SharedApplication.uid);
        }
        LoggerManager.i("uids:" + customerIds);
        params.addBodyParameter("uids", customerIds);
        HttpUtils_2 http = new HttpUtils_2();
        http.configCurrentHttpCacheExpiry(5 * 1000);
        http.configSoTimeout(10000);
        http.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.GET_BASE_PROFILE, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                if (error.getCause() != null) {
                    Throwable cause = error.getCause();
                    if (cause.toString().contains("ConnectException")) {
                        IMUtils.showToast(SharedApplication.mContext, "断网了!");
                    } else if (cause.toString().contains("ConnectTimeoutException")) {
                        IMUtils.showToast(SharedApplication.mContext, "超时了!");
                    }
                } else {
                    IMUtils.showToast(SharedApplication.mContext, "连接失败，请检查网络");
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> result) {
                LoggerManager.i(result.result);
                List<ContactMember> contactMemTempList = new ArrayList<ContactMember>();
                Map<Integer, UserBaseInfoBean> UserBeanInfolist = TaskParse.getBaseProfile(result.result);
                if (type == 2) {
                    for (Integer item : UserBeanInfolist.keySet()) {
                        ContactMember contactMem = new ContactMember();
                        contactMem.avatar = UserBeanInfolist.get(item).avatarUri;
                        contactMem.contact_name = UserBeanInfolist.get(item).nickName;
                        contactMem.uid = UserBeanInfolist.get(item).uid;
                        contactMem.contact_phone = "";
                        contactMemTempList.add(contactMem);
                        if (adminMap.get(contactMem.uid) != null) {
                            SharedApplication.getDao().insertSingleGroupMem(tableGroupMemName, 2, groupId, UserBeanInfolist.get(item));
                        } else {
                            SharedApplication.getDao().insertSingleGroupMem(tableGroupMemName, 3, groupId, UserBeanInfolist.get(item));
                        }

                    }
                    GroupInfoMsg groupMemInfo = new GroupInfoMsg();
                    groupMemInfo.group_id = groupId;
                    // Stored in milliseconds, unlike the message send times, which are in seconds.
                    groupMemInfo.group_mem_uptime = System.currentTimeMillis();
                    SharedApplication.getDao().updateGroupInfo(groupMemInfo);
                }
            }
        });
    }


    /**
     * Callback the adapter calls with the image address when a picture in the chat is tapped.
     * getChatMsg installs it when it first builds the adapter.
     */
    public interface OnChatImageClickLis {
        public void onChatImageClick(String imageUrl);
    }
}
