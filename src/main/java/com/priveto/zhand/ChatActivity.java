/*
 * Runs one chat conversation. Text, voice clips and photos are first written as rows into a local
 * table named by the "tableName" extra, then encoded with GetByteArray.sendMessage and handed to
 * SharedApplication.addSendList; voice and photos are sent only after their object-storage upload
 * succeeds. Each outgoing row carries a random tag that also goes into the packet, the timeout
 * Handler and the 306 reply handler, which use it to update that row's status. getChatMsg is the
 * single refresh path. onCreate must call init before registerListener and updateDisplay, and
 * onResume/onPause add and remove the 306 and 308 handlers.
 */
package com.priveto.zhand;

import android.annotation.SuppressLint;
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
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.priveto.adapter.ChatAdapter;
import com.priveto.base.BaseActivity;
import com.priveto.bean.ChatMessage;
import com.priveto.bean.ContactInfo;
import com.priveto.bean.GroupInfoMsg;
import com.priveto.bean.UserBaseInfoBean;
import com.priveto.db.BuddyUidDao;
import com.priveto.encode.EncodeMD5;
import com.priveto.handimgup.HandImgMain;
import com.priveto.listener.MyChatRecordListener;
import com.priveto.neturl.JavaHttpUrl;
import com.priveto.parse.TaskParse;
import com.priveto.picupload.Bimp;
import com.priveto.utils.BusinessMessageHandler;
import com.priveto.utils.GetByteArray;
import com.priveto.utils.GlobalValue;
import com.priveto.utils.IMUtils;
import com.priveto.utils.LoggerManager;
import com.priveto.utils.MyApplication;
import com.priveto.utils.RegLogUtils;
import com.priveto.utils.SharedApplication;
import com.priveto.utils.SharedPreferencesUtils;
import com.priveto.zhand.util.ProgressDialogUtil;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles one conversation and implements the click, item-click, focus and touch listener
 * interfaces itself; registerListener attaches the click, focus and touch ones to its views.
 */
@SuppressLint("UseSparseArrays")
public class ChatActivity extends BaseActivity implements OnClickListener,
		OnItemClickListener, OnFocusChangeListener,OnTouchListener {

	/**
	 * Text entry; its watcher swaps the more button and the send button depending on whether it
	 * holds text.
	 */
	private EditText mChatInput;
	
	private LinearLayout mChatMoreContainer;
	/**
	 * Send and more share one slot: only one of them is visible, chosen by whether the input is
	 * empty.
	 */
	private Button mChatMore, mChatSetModeVoice, mChatSetModeKeyboard,
			mChatSend;
	/**
	 * Label inside the hold-to-talk strip, switched between the press prompt and the release
	 * prompt while recording.
	 */
	private TextView bntRecord;
	private LinearLayout mChatEdittextLayout, mMore, mChatPressToSpeak;
	/**
	 * Input method service looked up once in init and used by hideKeyboard.
	 */
	private InputMethodManager manager;
	private PullToRefreshListView pullListView;
	private ChatAdapter chatAdapter;
	/**
	 * Backing list of the adapter; getChatMsg clears and refills it on every reload.
	 */
	private List<ChatMessage> list = new ArrayList<ChatMessage>();
	private BuddyUidDao dao;
	private Button mKryword;
	/**
	 * Empty at creation and copied into list once in init.
	 */
	private ArrayList<ChatMessage> messageList =  new ArrayList<ChatMessage>();
	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult.
	 */
	public static final int REQUESTCODE_TAKE_CAMERA = 0x000001;
	public static final int REQUESTCODE_TAKE_LOCAL = 0x000002;
	private TextView mTitls;
	/**
	 * Command-number-to-handler map rebuilt in onResume and onPause; both map 306 and 308 to
	 * msgHandler.
	 */
	private Map<Integer, BusinessMessageHandler> cmdMapHandler;
	private int current = 0;
	private AnimationDrawable frameAnim;
	/**
	 * Static, so shared by every instance of this activity; onCreate reloads them from preferences
	 * and the intent each time it runs.
	 */
	private static int uid;
	private static String phone;
	private static String sig;
	private static String key;
	/**
	 * Peer id as a string from the "uid" extra; converted with Integer.valueOf wherever a numeric
	 * id is needed.
	 */
	private static String to_uid;
	
	
	/**
	 * Written by the voice upload callback; the text and image paths use local arrays instead.
	 */
	private static byte[] newsByte;
	private UserBaseInfoBean myBeanInfo;
	private ImageView volume;
    /**
     * Holds a bare "<millis>.mp3" while recording and is replaced by the absolute path on release.
     */
    private String FileName = null;
    private MediaPlayer mPlayer = null;  
    private MediaRecorder mRecorder = null;
    private LinearLayout mReturn;
    /**
     * Peer's cached profile row; its avatar is copied onto incoming messages in getChatMsg.
     */
    private ContactInfo dataUid;
    private String str_avatar;
    /**
     * Overlay shown while recording; hidden in onCreate when no peer id was passed.
     */
    private RelativeLayout record_anim;
    private HandImgMain handimg;
    /**
     * Wall-clock marks of press and release; their difference in whole seconds decides whether a
     * clip is sent.
     */
    private long RecorderTimeStart;
    private long RecorderTimeEnd;
    /**
     * Scratch fields shared by the voice, camera and gallery paths, each overwriting them before
     * use.
     */
    private String[] urlByte;
    private String imgName;
    private String suffix;
    /**
     * Path of the photo the camera app was asked to write, carried from selectImageFromCamera to
     * onActivityResult.
     */
    private String localCameraPath = "";
    /**
     * Both this and timePoor read the "timePoor" preference, seconds added to the device clock
     * when stamping messages; timePorr is set only when a peer id is present and is used by text
     * sends and the greeting, while voice and image sends use timePoor.
     */
    private int timePorr = 0;
    /**
     * Row status codes written through dao: 3 while sending, 2 after the timeout, 0 on a
     * successful 306 reply; a failed reply stores its own result code instead.
     */
    private int STATUS_SEND_START = 3;
    private int STATUS_SEND_FAIL = 2;
    private int STATUS_SEND_SUCCESS = 0;
    /**
     * Number of rows getChatMsg loads; starts at 10 and grows through pull-to-refresh.
     */
    private int numLimit = 10;
    private String tableName;
    private int timePoor;
    private String msgContent;
    private boolean flag;
	private static String OsVersion;
	 /**
	  * Bound to the looper of the thread that builds the activity, so handleMessage runs on the UI
	  * thread; it receives only the delayed messages posted after a text send, with the row tag in
	  * arg1.
	  */
	 Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Sets the row whose tag equals arg1 to the fail status, then reloads the list so
				// the change shows.
				dao.updateStatusRandom(tableName, msg.arg1, STATUS_SEND_FAIL);
				LoggerManager.i("msg.arg1:" + msg.arg1);
				getChatMsg();
			}
		};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		MyApplication.getInstance().addActivity(this);
		// Session values the encoder needs on every send; empty strings or 0 when nothing is
		// stored.
		sig = SharedPreferencesUtils.getString(this, "sig", "");
		key = SharedPreferencesUtils.getString(this, "key", "");
		phone = SharedPreferencesUtils.getString(this, "phone", "");
		uid = SharedPreferencesUtils.getInteger(this, "uid", 0);
		OsVersion = SharedPreferencesUtils.getString(this, "OsVersion", "");
		timePoor = SharedPreferencesUtils.getInteger(this, "timePoor", 0);
		
		// Null or empty means no peer: the setup below is skipped and the recording overlay is
		// hidden.
		to_uid = getIntent().getStringExtra("uid");
		// Must be set before init's callbacks or getChatMsg run, since every storage call goes
		// through it.
		dao = SharedApplication.getDao();
		init();
		registerListener();
		updateDisplay();
		if (to_uid != null && !to_uid.isEmpty()) {

			// Looks up the peer's cached profile for the title and the incoming avatar; the title
			// stays unchanged when no row or nickname exists.
			dataUid = SharedApplication.getDao().queryUidDataByUid(
					GlobalValue.PERSONAL_PROFILE_INFO, Integer.valueOf(to_uid));
			if (dataUid != null && dataUid.nickname != null) {
				mTitls.setText(dataUid.nickname);
			}
			// Own profile JSON is stored under "<uid>_personInfo"; only data.avatarUri is kept,
			// and a parse error leaves myBeanInfo with a null avatar.
			String personInfo = SharedPreferencesUtils.getString(this,SharedApplication.uid + "_personInfo", "");
			
			if (!personInfo.isEmpty()) {
				try {
					myBeanInfo = new UserBaseInfoBean();
					JSONObject personObj;
					personObj = new JSONObject(personInfo)
							.getJSONObject("data");
					myBeanInfo.avatarUri = personObj
							.getString("avatarUri");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Must be read before getChatMsg, which queries this table.
			tableName = getIntent().getStringExtra("tableName");
			timePorr = SharedPreferencesUtils.getInteger(this, "timePoor", 0);
			getChatMsg();
			// Delayed 300 ms so the list has laid out the loaded rows before scrolling past the
			// last one.
			pullListView.postDelayed(new Runnable() {

				@Override
				public void run() {
					((ListView) pullListView.getRefreshableView())
							.smoothScrollToPosition(chatAdapter.getCount() + 1);
				}
			}, 300);
	

		}else{
			record_anim.setVisibility(View.GONE);
		}

	}
	/**
	 * One recorder shared by the long-click start and the touch-release stop.
	 */
	final Mp3Recorder recorder = new Mp3Recorder();
	 /**
	  * Set only when recording actually started; onTouch ignores releases while it is false.
	  */
	 boolean isLongClick;
	@Override
	protected void onPause() {
		// Builds the same 306/308 map that onResume registered and passes it to delCmdMapHandler,
		// the counterpart of the upCmdMapHandler call there.
		cmdMapHandler = new HashMap<Integer, BusinessMessageHandler>();
		cmdMapHandler.put(306, msgHandler);
		cmdMapHandler.put(308, msgHandler);
		SharedApplication.delCmdMapHandler(cmdMapHandler);
		MyChatRecordListener milis = new MyChatRecordListener();
		super.onPause();
	}

	/**
	 * Looks up the views, keeps the keyboard closed on entry and builds the first adapter; must
	 * run before registerListener and updateDisplay, which use these views.
	 */
	public void init() {

		manager = ((InputMethodManager) this
				.getSystemService(INPUT_METHOD_SERVICE));
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		mChatSend = (Button) this.findViewById(R.id.chat_send);
		mChatInput = (EditText) this.findViewById(R.id.chat_input);
		mChatEdittextLayout = (LinearLayout) this
				.findViewById(R.id.chat_edittext_layout);
		mMore = (LinearLayout) this.findViewById(R.id.more);
		mChatMoreContainer = (LinearLayout) this
				.findViewById(R.id.chat_more_container);
		mChatMore = (Button) this.findViewById(R.id.chat_more);
		mChatSetModeVoice = (Button) this.findViewById(R.id.chat_set_mode_voice);
		mChatSetModeKeyboard = (Button) this
				.findViewById(R.id.chat_set_mode_keyboard);

		mChatPressToSpeak = (LinearLayout) this.findViewById(R.id.chat_press_to_speak);

		mTitls = (TextView) this.findViewById(R.id.title);
		mReturn = (LinearLayout) this.findViewById(R.id.r_return);
		
		// Same view id as mChatSetModeKeyboard.
		mKryword = (Button) this.findViewById(R.id.chat_set_mode_keyboard);
		bntRecord = (TextView) this.findViewById(R.id.bntRecord);
		volume = (ImageView)this.findViewById(R.id.volume1);
		record_anim = (RelativeLayout)this.findViewById(R.id.record_anim);
		ImageView menu  = (ImageView) this.findViewById(R.id.menu);
		menu.setVisibility(View.INVISIBLE);
		// Runs on every edit, so clearing the input after a send brings the more button back.
		mChatInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (!TextUtils.isEmpty(s)) {
					mChatMore.setVisibility(View.GONE);
					mChatSend.setVisibility(View.VISIBLE);
				} else {
					mChatMore.setVisibility(View.VISIBLE);
					mChatSend.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		pullListView = (PullToRefreshListView) findViewById(R.id.chat_list);

		list.addAll(messageList);
		chatAdapter = new ChatAdapter(this, list);
		// Image taps in the adapter open ChatImageActivity with the tapped URL under "picUrl"; the
		// listener is kept in a field so getChatMsg can hand it to each new adapter.
		onChatImageClickLis = new OnChatImageClickLis() 
		{	
			@Override
			public void onChatImageClick(String imageUrl) 
			{
								Intent intent = new Intent(getApplicationContext(),
										ChatImageActivity.class);
								intent.putExtra("picUrl", imageUrl);
								startActivity(intent);
			}
	
		};chatAdapter.setChatImageClickLis(onChatImageClickLis);
		// Attached to the inner ListView here; getChatMsg later replaces it through
		// pullListView.setAdapter.
		pullListView.getRefreshableView().setAdapter(chatAdapter);
		mChatInput = (EditText) findViewById(R.id.chat_input);
	}
	
	 OnChatImageClickLis onChatImageClickLis;
    
    /**
     * Callback the adapter uses to report a tap on an image message.
     */
    public interface OnChatImageClickLis{
    	void onChatImageClick(String imageUrl); 
    }
	/**
	 * Wires every input control to this activity and sets up hold-to-talk and pull-to-refresh;
	 * frameAnim is only touched inside the callbacks, so updateDisplay may run after this.
	 */
	@SuppressWarnings("deprecation")
	public void registerListener() {

		mChatSend.setOnClickListener(this);
		mChatSetModeVoice.setOnClickListener(this);
		mChatSetModeKeyboard.setOnClickListener(this);
		mChatMore.setOnClickListener(this);
		mReturn.setOnClickListener(this);
		mChatInput.setOnClickListener(this);
		mChatInput.setOnFocusChangeListener(this);
		
		
		mChatPressToSpeak.setOnLongClickListener(new OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) 
			{
			    // Flag and start time are set before recording starts; a failed start clears the
			    // flag so the next release is ignored.
			    isLongClick = true;
			    RecorderTimeStart = System.currentTimeMillis();
				try {
					// Only a bare millisecond file name is passed; onTouch rebuilds the full path
					// from it after stopping.
					FileName = System.currentTimeMillis()+".mp3";
					recorder.startRecording(FileName);
				} catch (IOException e) {
					e.printStackTrace();
					isLongClick = false;
					return false;
				}
				
				bntRecord.setText("松开结束");
				record_anim.setVisibility(View.VISIBLE);
				frameAnim.start();
				return false;
			}
		});
		// The touch listener sees the release that ends recording; it returns false so the view
		// can still detect the long press.
		mChatPressToSpeak.setOnTouchListener(this);
		
		pullListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		pullListView.setShowIndicator(false);
		// Loads older rows by raising numLimit. With 45 rows stored and 10 shown: 10+20 < 45, so
		// 20 more (numLimit 30); next pull 30+20 is not below 45, so 15 more (numLimit 45); next
		// pull finds 45 of 45 and only toasts. Fewer than 10 shown also just toasts.
		pullListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
			int pullNum;
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				int countMsg = dao.getCountMsg(tableName);
				if(chatAdapter.getCount() < numLimit){
					IMUtils.showToast(getApplicationContext(), "已无更多数据");
					// pullNum is used after the reload as the list selection, at index pullNum+1.
					pullNum = chatAdapter.getCount()-1;
					
				}else if(chatAdapter.getCount() == countMsg){
					IMUtils.showToast(getApplicationContext(), "已无更多数据");
					pullNum =0;
				}else{
					if(numLimit + 20 < countMsg){
						pullNum =20;
					}else{
						pullNum = countMsg - numLimit;
					}
					numLimit = numLimit + pullNum;
				}
				// Waits 500 ms before ending the refresh animation, reloading with the new
				// numLimit and moving the selection.
				pullListView.postDelayed(new Runnable() {

					@Override
					public void run() {
						pullListView.onRefreshComplete();
						getChatMsg();
						pullListView.setSelection(pullNum +1);
					}

				}, 500);
			}
		});
	}

	/**
	 * Acts only when some view has focus, since the window token comes from the focused view; the
	 * mode check compares the window's whole softInputMode value.
	 */
	private void hideKeyboard() {
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null)
				manager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Leaving via the title bar clears this peer's unread count, toggles the keyboard if one
		// is active and removes the activity through MyApplication; onBackPressed makes the same
		// delMsgNum call.
		case R.id.r_return:
		    MyChatRecordListener milis = new MyChatRecordListener();
		    if(to_uid!= null && uid != 0){
		    	dao.delMsgNum(GlobalValue.BUDDY_NEWS_NUM,Integer.valueOf(to_uid), uid ,0 ,50);
		    }
		    InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);   
	        if (imm.isActive()) {   
	        	imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,InputMethodManager.HIDE_NOT_ALWAYS);   
	        }
			MyApplication.getInstance().delActivity(this);
			hideKeyboard();
			break;
		// Switches to voice input: hides the text row and the keyboard, and shows the hold-to-talk
		// strip and the more button.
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

		// Back to text input: focuses the field, toggles the keyboard, restores send or more by
		// the field's current text, then scrolls to the end after 300 ms.
		case R.id.chat_set_mode_keyboard:
			mChatEdittextLayout.setVisibility(View.VISIBLE);
			mChatSetModeKeyboard.setVisibility(View.GONE);
			mChatSetModeVoice.setVisibility(View.VISIBLE);

			mChatInput.requestFocus();
			mChatPressToSpeak.setVisibility(View.GONE);

			InputMethodManager inputMethodManager = (InputMethodManager) this
					.getSystemService(INPUT_METHOD_SERVICE);
			inputMethodManager.toggleSoftInput(0,
					InputMethodManager.HIDE_NOT_ALWAYS);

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
					((ListView) pullListView.getRefreshableView())
							.smoothScrollToPosition(chatAdapter.getCount() + 1);
				}
			}, 300);
			break;

		case R.id.chat_send:
			// The field's text is read several times below; every read must happen before
			// setText("") clears it at the end.
			ChatMessage mTempProduct = new ChatMessage("2130838030", uid,
					mChatInput.getText().toString(), 0,
					System.currentTimeMillis() / 1000 + timePorr,
					STATUS_SEND_START);
			// Random tag for this message: stored in the row, encoded in the packet, and used by
			// the timer to find the row again.
			int mathRandom = RegLogUtils.getRandomInt(9);
			// Send time in seconds shifted by the stored offset; the same value goes into the row,
			// the conversation list and the packet.
			int time = (int) (System.currentTimeMillis() / 1000) + timePorr;
			
			// Type 0 marks text, the same code passed to sendMessage; images use 1 and voice 2.
			// Status starts at 3 until a reply or the timer changes it.
			dao.insertNews(tableName, uid, Integer.valueOf(to_uid), 1, 0,
					mathRandom, time,
					mChatInput.getText().toString(), STATUS_SEND_START);
			getChatMsg();
			// Writes the conversation list entry for this peer with the latest text and time.
			SharedApplication.getDao().insertNewList(
					GlobalValue.BUDDY_NEWLIST, uid, Integer.valueOf(to_uid),
					time, mChatInput.getText().toString(), 1, 0, 0, 50,
					mathRandom);
			Log.i("tableName", tableName
					+ "            ***************");
			byte[] newsByte = GetByteArray.sendMessage(phone, sig, key,
					mChatInput.getText().toString(), uid, Integer.valueOf(to_uid), 0, mathRandom, time, OsVersion, 0);
			SharedApplication.addSendList(newsByte);

			// After 10 seconds posts the tag to handler, which writes the fail status for that
			// row.
			new Thread(new Runnable() {

				@Override
				public void run() {
					SystemClock.sleep(10000);
					Message msg = Message.obtain();
					msg.arg1 = mathRandom;
					handler.sendMessage(msg);

				}
			}).start();

			mChatInput.setText("");

			break;
		case R.id.btn_picture:
			selectImageFromLocal();
			break;
		case R.id.btn_take_camera:
			selectImageFromCamera();
			break;
		// Tapping the field closes the more panel and scrolls to the end after 300 ms.
		case R.id.chat_input:
			mChatEdittextLayout.setBackgroundResource(R.drawable.shape_rounded_msg);
			mMore.setVisibility(View.GONE);
			mChatMoreContainer.setVisibility(View.GONE);
			pullListView.getRefreshableView().postDelayed(new Runnable() {

				@Override
				public void run() {
					((ListView) pullListView.getRefreshableView())
							.smoothScrollToPosition(chatAdapter.getCount() + 1);
				}
			}, 300);
			
			break;
		// Toggles the more panel; opening it also hides the keyboard.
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
		default:
			break;
		}
	}

	

	/**
	 * Empty; no view in this class is registered for item clicks.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
	}

	/**
	 * Every back press clears the peer's unread count; a press while the more panel is open only
	 * closes it, otherwise the activity is removed and finishes normally.
	 */
	@Override
	public void onBackPressed() {
		MyChatRecordListener milis = new MyChatRecordListener();
		if(to_uid!= null && uid != 0){
	    	dao.delMsgNum(GlobalValue.BUDDY_NEWS_NUM,Integer.valueOf(to_uid), uid, 0 ,50);
	    }
		if (mMore.getVisibility() == View.VISIBLE) {
			mMore.setVisibility(View.GONE);
		} else {
			MyApplication.getInstance().delActivity(this);
			super.onBackPressed();
		}
	}

	/**
	 * Both branches set the same background.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			mChatEdittextLayout.setBackgroundResource(R.drawable.shape_rounded_msg);
			
		} else {
			mChatEdittextLayout.setBackgroundResource(R.drawable.shape_rounded_msg);
		}
	}




	/**
	 * Only a release on the hold-to-talk strip after a successful long press ends a recording;
	 * other touches pass through because it returns false.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
	    case R.id.chat_press_to_speak:
	    	if(isLongClick){
	    		switch(event.getAction()){
	    		case MotionEvent.ACTION_UP:
	    			try {
						// Stops, then pauses 100 ms before the file is read; if stopping throws,
						// the overlay is reset and nothing is sent.
						recorder.stopRecording();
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
	    			// The recorder got only the bare name; the absolute path under external
	    			// storage is rebuilt here for reading the file, the row and the upload.
	    			FileName = Environment.getExternalStorageDirectory().getAbsolutePath()+"/lefthand/"+FileName;
			    	bntRecord.setText("按住说话");
			    	record_anim.setVisibility(View.GONE);
			    	RecorderTimeEnd = System.currentTimeMillis();
			    	// Whole seconds by integer division: 850 ms gives 0 and is rejected as too
			    	// short, 60,999 ms gives 60 and is sent, 61,500 ms gives 61 and is rejected as
			    	// too long.
			    	long RecorderTime = (RecorderTimeEnd - RecorderTimeStart)/1000;
			    	if(RecorderTime <1){
			    		IMUtils.showToast(this, "录音时间太短，请重新录制");
			    	}else if(RecorderTime <= 60){
			    		urlByte = FileName.split("/");
						imgName = urlByte[urlByte.length - 1];
						// Last four characters of the name, ".mp3" because the name was built that
						// way at recording start.
						suffix = imgName.substring(imgName.length()-4, imgName.length());
						File file = new File(FileName);
						byte[] fileByte = RegLogUtils.getBytesFromFile(file);
						// Remote object key is "<seconds>_<md5 of the file>_<duration>"; with the
						// suffix, a 5-second clip becomes "1000_<md5>_5.mp3" when the clock reads
						// 1000 seconds.
						final String recordMd5 = System.currentTimeMillis()/1000+"_"+EncodeMD5.hashByte(fileByte)+"_"+RecorderTime;
						final int mathRandom = RegLogUtils.getRandomInt(9);
						final int time = (int) (System.currentTimeMillis() / 1000) + timePoor;
						
						tableName= getIntent().getStringExtra("tableName");
						// Row is stored before uploading, with type 2 and content "<local
						// path>^<seconds>", so the clip shows at once with the sending status.
						dao.insertNews(tableName, uid, Integer.valueOf(to_uid), 1, 2,
								mathRandom, time,
								FileName+"^"+RecorderTime, STATUS_SEND_START);
						getChatMsg();
						final String voiceUrl = "http://sample-audio-bucket.storage.example/" +recordMd5+suffix;
			    		// The packet and the conversation list entry are written only after the
			    		// upload succeeds; a failed upload only shows a toast, and no timer is
			    		// started for voice rows.
			    		HandImgMain.getVoicePutObjectRequest(getApplicationContext(),"sample-audio-bucket", FileName,  recordMd5+suffix,new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
							@Override
							public void onSuccess(PutObjectRequest request,PutObjectResult result) {
								newsByte = GetByteArray.sendMessage(phone, sig, key,voiceUrl,
										uid, Integer.valueOf(to_uid),2, mathRandom, time, OsVersion,RecorderTime);
								SharedApplication.addSendList(newsByte);
								SharedApplication.getDao().insertNewList(GlobalValue.BUDDY_NEWLIST,uid,Integer.valueOf(to_uid),time,"[语音]",1,0, 0,50,mathRandom);
							}
							@Override
							public void onFailure(PutObjectRequest request,ClientException clientException, ServiceException serviceException) {
								IMUtils.showToast(getApplicationContext(), "发送语音失败");
							}
						});
			    	}else{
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
	 * Folder for camera photos, built from external storage when the class loads.
	 */
	public static String BMOB_PICTURE_PATH = Environment.getExternalStorageDirectory() + "/lefthand/image/";
    /**
     * 从相机获取
     */
    public void selectImageFromCamera() {
        // Creates the folder if needed, names the file by current millis, keeps its path in
        // localCameraPath and asks the camera app to write there.
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 用于保存调用相机拍照后所生成的文件
        File dir = new File(BMOB_PICTURE_PATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir,String.valueOf(System.currentTimeMillis())+".jpg");
        // 指定调用相机拍照后照片的储存路径
        // 跳转到调用系统相机
        localCameraPath =file.getPath();
        Uri imageUri = Uri.fromFile(file);
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(openCameraIntent, REQUESTCODE_TAKE_CAMERA);
    }
	
	   /**
     * 从相册获取图片
     */
    public void selectImageFromLocal() {
        // Below API 19 a generic content picker filtered to images; from 19 on a pick from the
        // media store's external images.
        Intent intent;
        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");

        } else {
            intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, REQUESTCODE_TAKE_LOCAL);
    }
 
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

		 // Canceled or failed picks are ignored; only RESULT_OK is processed.
		 if (resultCode == RESULT_OK) {
                switch (requestCode) {
                    case REQUESTCODE_TAKE_CAMERA:
                        // The camera file name was built with ".jpg", so the last dot exists here.
                        urlByte = localCameraPath.split("/");
    					imgName = urlByte[urlByte.length - 1];
    					suffix = imgName.substring(imgName.lastIndexOf("."));
                        
                    	//重设图片大小
						Bitmap bitMap;
						try {
							
							// The resized bitmap is saved under the same file name; a null file
							// stops here before any row is written.
							bitMap = Bimp.revitionImageSize(localCameraPath);
						
							File file = Bimp.saveMyBitmap(imgName, bitMap);
							if (file == null) {
								return;
							}
							byte[] fileByte = RegLogUtils.getBytesFromFile(file);
							final String imageMd5 = System.currentTimeMillis()/1000+"_"+EncodeMD5.hashByte(fileByte);
							// 地址与上传时用的名字相同
							final String cameraImageName = Bimp.getImageName(localCameraPath);
							final String local_imgUrl  = "http://sample-photo-bucket.storage.example/"+cameraImageName;
							final int mathRandom = RegLogUtils.getRandomInt(9);
							final int timeCamera = (int) (System.currentTimeMillis() / 1000) + timePoor;
							
							tableName= getIntent().getStringExtra("tableName");
							// Type 1 row with content "<local path><&<%>&><remote URL>", the
							// remote URL built from the same name used for the upload.
							dao.insertNews(tableName, uid, Integer.valueOf(to_uid), 1, 1,
									mathRandom, timeCamera,
									localCameraPath+"<&<%>&>"+local_imgUrl , STATUS_SEND_START);
							getChatMsg();
							// This branch uploads bytes from compBitmapFromFilePath on the
							// original camera path; the gallery branch uploads the saved file's
							// bytes.
							HandImgMain.getImagePutObjectRequest(getApplicationContext(), "sample-photo-bucket", Bimp.compBitmapFromFilePath(localCameraPath), cameraImageName,new OSSCompletedCallback<PutObjectRequest,PutObjectResult>() {
								@Override
								public void onSuccess(PutObjectRequest request,PutObjectResult result) {
								    byte[] newsByte = GetByteArray.sendMessage(phone, sig, key,local_imgUrl,
											uid, Integer.valueOf(to_uid), 1, mathRandom, timeCamera, OsVersion,0);
									SharedApplication.addSendList(newsByte);
									SharedApplication.getDao().insertNewList(GlobalValue.BUDDY_NEWLIST,uid,Integer.valueOf(to_uid),timeCamera,"[图片]",1,0, 0,50,mathRandom);
								}
								@Override
								public void onFailure(PutObjectRequest request,ClientException clientException, ServiceException serviceException) {
									IMUtils.showToast(getApplicationContext(), "发送图片失败");
								}
							});
						} catch (IOException e) {
							e.printStackTrace();
						}
                        break;
                    case REQUESTCODE_TAKE_LOCAL:
                    	// A null intent or URI ends the gallery path with nothing written.
                    	if(data != null){
                    		Uri selectedImage = data.getData();
                    		
                    		if (selectedImage != null) {
                    			Cursor cursor = getContentResolver().query(selectedImage, null, null, null, null);
                    			String localSelectPath;
                    			// Prefers the media store's DATA column as the file path; if the
                    			// query returns no rows, falls back to the URI's own path. A null
                    			// or "null" path stops here.
                    			if (cursor!=null && cursor.getCount() > 0) {
                    				cursor.moveToFirst();
                    				int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    				localSelectPath = cursor.getString(columnIndex);
                    				cursor.close();
                    				if (localSelectPath == null || localSelectPath.equals("null")) {
                    					
                    					return;
                    				}
                    			}else {
                    				if (cursor != null) {
                    					cursor.close();
                    				}
                    				localSelectPath = selectedImage.getPath();
                    			}
                    			urlByte = localSelectPath.split("/");
            					imgName = urlByte[urlByte.length - 1];
            					// Gallery names may lack an extension, in which case the suffix is
            					// empty.
            					suffix = imgName.lastIndexOf(".") < 0 ? "" : imgName.substring(imgName.lastIndexOf("."));
            					//重设图片大小
            					Bitmap bitmap;
            						try {
            							bitmap = Bimp.revitionImageSize(localSelectPath);
            							File fileLocal = Bimp.saveMyBitmap(imgName, bitmap);
            							if (fileLocal == null) {
            								return;
            							}
            							byte[] fileLocalbyte = RegLogUtils.getBytesFromFile(fileLocal);
        								final int mathRandom2 = RegLogUtils.getRandomInt(9);
        								final int timeLocal = (int) (System.currentTimeMillis() / 1000) + timePoor;
        								
        								tableName= getIntent().getStringExtra("tableName");
        								Log.i("localCameraPath",localCameraPath);
										// The upload name and remote URL come from the saved
										// file's path, not the source path.
										String fileName = Bimp.getImageName(fileLocal.getAbsolutePath());
            							String imgUrl = "http://sample-photo-bucket.storage.example/"+fileName;
        								dao.insertNews(tableName, uid, Integer.valueOf(to_uid), 1, 1,
        										mathRandom2, timeLocal,
        										fileLocal.getAbsolutePath()+"<&<%>&>"+imgUrl, STATUS_SEND_START);
        								getChatMsg();
        				    			HandImgMain.getImagePutObjectRequest(getApplicationContext(), "sample-photo-bucket", fileLocalbyte, fileName,new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
        									@Override
        									public void onSuccess(PutObjectRequest request,PutObjectResult result) {
        								        byte[] newsByte = GetByteArray.sendMessage(phone, sig, key,imgUrl,
        												uid, Integer.valueOf(to_uid), 1, mathRandom2, timeLocal, OsVersion,0);
        										SharedApplication.addSendList(newsByte);
        										SharedApplication.getDao().insertNewList(GlobalValue.BUDDY_NEWLIST,uid,Integer.valueOf(to_uid),timeLocal,"[图片]",1,0, 0,50,mathRandom2);
        									}
        									@Override
        									public void onFailure(PutObjectRequest request,ClientException clientException, ServiceException serviceException) {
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
     * Refresh path used after sends, replies, timeouts and pulls: loads up to numLimit rows,
     * assigns avatars, then builds a new adapter and selects its last row.
     */
    public void getChatMsg() {
		List<ChatMessage> chatMsg = dao.getChatData(tableName,numLimit);
  
		
		// For the peer id "10001" an empty table gets one greeting row, written as sent from the
		// peer to this user with the success status, and the query is repeated.
		if(chatMsg.size() ==0  && to_uid.equals("10001")){
			dao.insertNews(tableName, Integer.valueOf(to_uid), Integer.valueOf(SharedApplication.uid), 1, 0,
					RegLogUtils.getRandomInt(9), (int) (System.currentTimeMillis() / 1000) + timePorr,
					"Hello~我是您的万能助手小Z，您对左手有任何的建议都可以告诉我^_^", STATUS_SEND_SUCCESS);
			 chatMsg = dao.getChatData(tableName,numLimit);
		}

		list.clear();
		list.addAll(chatMsg);
		// Rows from the peer take dataUid's avatar, own rows take myBeanInfo's; either stays
		// unchanged when that profile is missing.
		for (ChatMessage msg : list) {
			if (msg.FromUser != SharedApplication.uid) {
				if (dataUid != null) {
					msg.imgurl = dataUid.avatar;
				}

			} else {
				if (myBeanInfo != null && myBeanInfo.avatarUri != null){
					msg.imgurl = myBeanInfo.avatarUri;
				}

			}
		}
		// A new adapter is made each time and must get the image listener again, or image taps
		// would stop opening the viewer.
		chatAdapter = new ChatAdapter(this, list);	
		chatAdapter.setChatImageClickLis(onChatImageClickLis);
		pullListView.setAdapter(chatAdapter);
		pullListView.setSelection(chatAdapter.getCount());
		
	}

	/**
	 * Registered for commands 306 and 308 through cmdMapHandler; reads the body and result code
	 * from the message bundle.
	 */
	BusinessMessageHandler msgHandler = new BusinessMessageHandler() {

		@Override
		public void handleMyMessage(Message msg) {
			Bundle packageBundle = msg.getData();
			byte[] srv_body = packageBundle.getByteArray("srv_body");
			int resultCode = packageBundle.getInt("resultcode");
			
			
			if (msg.what == 306) {// 递发消息
				// head_seq is passed where the timer passes the row tag, so it selects the row by
				// that tag.
				int head_seq = packageBundle.getInt("head_seq");
				LoggerManager.i("head_seq:" + head_seq);
				// Result 0 writes the success status and reloads; any other code is stored as the
				// status itself and the list is not reloaded.
				if (resultCode == 0) {
					
					dao.updateStatusRandom(tableName,head_seq, STATUS_SEND_SUCCESS);
					getChatMsg();					
				} else {
					dao.updateStatusRandom(tableName,head_seq, resultCode);
				}
			} else if (msg.what == 308) {// 用户收消息
				/**
				 * 当收到新的好友消息的时候那让列表跳动一下
				 */
				getChatMsg();

			}

		}

	};
	
	/**
	 * Posts the peer id to GETUSER_INFO with a 5-second cache and 10-second socket timeout;
	 * success keeps data.avatarUri in str_avatar.
	 */
	public void getData() {

		HttpUtils_2 utils = new HttpUtils_2();
		// 设置当前请求的缓存时间(5秒)
		utils.configCurrentHttpCacheExpiry(5 * 1000);
		utils.configSoTimeout(10000);
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", to_uid);
		utils.send(HttpMethod.POST, JavaHttpUrl.GETUSER_INFO, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException e, String msg) {

						// The cause's text picks the toast: connection failure or timeout, and a
						// generic message when there is no cause.
						if (e.getCause() != null) {
							Throwable throwable = e.getCause();
							if (throwable.toString().contains(
									"ConnectException")) {
								IMUtils.showToast(SharedApplication.mContext,
										"断网了!");
							} else if (throwable
									.toString()
									.contains("ConnectTimeoutException")) {
								IMUtils.showToast(SharedApplication.mContext,
										"超时了!");
							}
						} else {
							IMUtils.showToast(SharedApplication.mContext,
									"连接失败，请检查网络");
						}

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i("onSuccess", responseInfo.result);
						try {
							JSONObject data;

						
								data = new JSONObject(responseInfo.result).getJSONObject("data");
								str_avatar  = data.getString("avatarUri");

							
						} catch (Exception e) {
							e.printStackTrace();
						}
						
					}
				});
	}
	/**
	 * Sends the peer id to GET_BASE_PROFILE with session cookie headers, or an empty sig and uid 0
	 * when no session is stored.
	 */
	public void getUserInfoData(String customerIds, final int type,final List<GroupInfoMsg> exChange) {

		RequestParams params = new RequestParams();
		if (SharedApplication.sig.equals("")) {
			params.addHeader("cookie_sig", "");
			params.addHeader("cookie_uid", "" + 0);
		} else {
			params.addHeader("cookie_sig", SharedApplication.sig);
			params.addHeader("cookie_uid", "" + SharedApplication.uid);
		}
		params.addBodyParameter("uid", to_uid);
		HttpUtils_2 utils = new HttpUtils_2();
		// 设置当前请求的缓存时间(5秒)
		utils.configCurrentHttpCacheExpiry(5 * 1000);
		utils.configSoTimeout(10000);

		utils.send(HttpMethod.POST, JavaHttpUrl.GET_BASE_PROFILE, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException e, String msg) {
						// Stops any progress dialog first; with no cause no toast is shown.
						ProgressDialogUtil.stopProgressDialog();
						Throwable throwable = e.getCause();
						if (throwable == null) {
							return;
						}
						if (throwable.toString().contains("ConnectException")) {
							IMUtils.showToast(getApplicationContext(), "断网了!");
						} else if (throwable
								.toString()
								.contains("ConnectTimeoutException")) {
							IMUtils.showToast(getApplicationContext(), "超时了!");
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LoggerManager.i(responseInfo.result);
						Map<Integer,UserBaseInfoBean> UserBeanInfolist = TaskParse.getBaseProfile(responseInfo.result);

						// Each entry overwrites the title with its avatarUri, so the last key in
						// the map's iteration order remains.
						for (Integer item: UserBeanInfolist.keySet())
						{
							mTitls.setText(UserBeanInfolist.get(item).avatarUri);
						}
							
						}
					
				});
	}
	
	
	/**
	 * Registers msgHandler for 306 and 308 through upCmdMapHandler each time the screen returns;
	 * onPause removes the same pair.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		cmdMapHandler = new HashMap<Integer, BusinessMessageHandler>();
		cmdMapHandler.put(306, msgHandler);
		cmdMapHandler.put(308, msgHandler);
		SharedApplication.upCmdMapHandler(cmdMapHandler);

	}
}
