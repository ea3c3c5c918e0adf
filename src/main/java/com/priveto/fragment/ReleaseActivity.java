/*
 * Builds the first page of publishing a request: the user types a description, records an optional
 * voice note, attaches pictures and picks a category. Everything is gathered in one
 * ReleaseDataBean, which is handed as a Parcelable to SendTaskActivity2 once the next-step checks
 * pass. A long press on the record button starts the Mp3Recorder and schedules the time limit.
 * Either lifting the finger or MyCount.onFinish then stops it and shows the length, play and
 * delete controls. Pictures arrive through onActivityResult from the camera, the picker and the
 * preview screen, each time reshaping the path list that GridAdapter reads directly. The category
 * grid is filled by an asynchronous POST, and its click handler copies the chosen fee and id into
 * the bean.
 */
package com.priveto.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.buihha.audiorecorder.Mp3Recorder;
import com.priveto.adapter.ReleaseCategoryAdapter;
import com.priveto.base.BaseActivity;
import com.priveto.bean.CategoryBean;
import com.priveto.bean.ReleaseDataBean;
import com.priveto.bean.SkillBean;
import com.priveto.neturl.JavaHttpUrl;
import com.priveto.parse.GetOrderParse;
import com.priveto.picupload.PhotoActivity;
import com.priveto.picupload.TestPicActivity;
import com.priveto.utils.IMUtils;
import com.priveto.utils.LoggerManager;
import com.priveto.utils.MyApplication;
import com.priveto.utils.RegLogUtils;
import com.priveto.utils.Send2ImServerUtils;
import com.priveto.utils.SharedPreferencesUtils;
import com.priveto.view.ByteCountEditText;
import com.priveto.view.SelectImagePopup;
import com.priveto.zhand.R;
import com.priveto.zhand.SendTaskActivity2;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ReleaseActivity extends BaseActivity
		implements SelectImagePopup.OnSelectImageClickLis, OnClickListener,
		TextWatcher,OnItemClickListener{
	/**
	 * Marker entry kept at the end of the picture list while more pictures may be added. The grid
	 * draws it through ImageLoader's drawable scheme, and a click on it opens the photo-source
	 * popup instead of the preview. onActivityResult removes it first and re-adds it only while
	 * fewer than three entries remain.
	 */
	public static final String DEFAULT_IMAGE = "drawable://2130837865";
	/**
	 * Category rows from the last successful category response; null until that callback has run,
	 * and onItemClick indexes into it.
	 */
	private List<SkillBean> list;
	private GridView noScrollGridView;
	private GridAdapter adapter;
	private SelectImagePopup popup;
	private Uri photoUri;
	private LinearLayout rl_back;
	/**
	 * Single holder of everything this page collects. GridAdapter reads its picture list live, so
	 * every change to that list must be followed by notifyDataSetChanged.
	 */
	ReleaseDataBean releaseDataBean;

	private RelativeLayout rlTipBlock;
	private GridView gvTaskType;
	private View vGoneLine;
	private TextView tvCategoryText;
	private TextView tvStatusText;
	private ImageView tip_icon;
	private TextView tvPpPicTips;
	private Button btnNextStep;
	private Button ivRecordVoice;
	private TextView tvSaySome;
	private ImageView iv_frame;
	private ImageView iv_record_play;
	private TextView tvVoiceTime;
	private TextView tvTimeUnit;
	private TextView tvDelVoice;
	private ImageView ivMoneyTipLine;
	private TextView tvTryPlayVoice;
	private TextView tvCurrentTextCount;
	private ByteCountEditText etDecContent;
	/**
	 * Created in init, replaced on every recordPlay and released in onDestroy; stopPlay expects it
	 * to be non-null.
	 */
	private MediaPlayer mPlayer = null;
	/**
	 * Wall-clock bounds of the current recording; their difference divided by 1000 gives whole
	 * seconds, e.g. 3500 ms becomes 3.
	 */
	private long RecorderTimeStart;
	private long RecorderTimeEnd;
	/**
	 * Length in seconds of the kept recording; zero means no voice, which the next-step check in
	 * onClick relies on.
	 */
	private long voiceTime = 0;
	/**
	 * Playback animation taken from the play icon in startRecordAnimation; null until the first
	 * play.
	 */
	private AnimationDrawable anim = null;
	private AnimationDrawable frameAnim;
	/**
	 * Set by setTimer when the limit is cancelled or reached, so the following finger lift skips
	 * the stop-and-measure path that MyCount.onFinish already ran; that lift clears it again.
	 */
	private Boolean isFinishTimeCounter = false;
	private Dialog dialog;
	private ImageView ivCloseDialog;
	private Button btnCancelTask;
	private Button btnNoCancel;
	private int uid;
	private String sig;
	private ReleaseCategoryAdapter categoryAdapter;
	/**
	 * Ten-second countdown ticking once a second. Only runnable starts it, and the long press
	 * posts runnable 50 seconds after recording begins, so a recording runs about 60 seconds
	 * before onFinish stops it.
	 */
	private MyCount mc = new MyCount(10000, 1000);
	/**
	 * Carries the delayed runnable that starts the countdown; setTimer removes it again.
	 */
	Handler handler = new Handler();
	private FrameLayout fl_anim;
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			mc.start();
		}
	};
	/**
	 * One recorder reused for every recording; fileName holds the name passed to its latest
	 * startRecording.
	 */
	final Mp3Recorder recorder = new Mp3Recorder();
	String fileName;

	/**
	 * Order matters: the bean and its one-entry picture list must exist before init builds
	 * GridAdapter. init must also find the views before registerListener attaches to them and
	 * before iv_frame receives the animation.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_release_page1);
		MyApplication.getInstance().addActivity(this);

		sig = SharedPreferencesUtils.getString(ReleaseActivity.this, "sig", "");
		uid = SharedPreferencesUtils.getInteger(ReleaseActivity.this, "uid", 0);
		releaseDataBean = new ReleaseDataBean();
		releaseDataBean.setLocPicUrlList(new ArrayList<String>());
		releaseDataBean.getLocPicUrlList().add(DEFAULT_IMAGE);
		init();
		saveData();
		registerListener();

		// Six 250 ms frames followed by eleven 150 ms frames, looped because one-shot is off, so
		// one cycle lasts 6*250 + 11*150 = 3150 ms.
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
		iv_frame.setBackgroundDrawable(frameAnim);
	}

	/**
	 * Cancels both stages of the recording limit, the pending runnable and a running countdown,
	 * then restores the status label that onTick overwrote. As mc is never reassigned, this always
	 * sets isFinishTimeCounter.
	 */
	public void setTimer() {
		if (handler != null) {
			handler.removeCallbacks(runnable);
		}
		if (mc != null) {
			mc.cancel();
			isFinishTimeCounter = true;
		}
		tvStatusText.setText("我来说几句");
	}

	@Override
	public void onTakePhoto(int viewId) {
		takePhoto();
	}

	/**
	 * Tells the picker how many more pictures fit, derived from the current list size, e.g. two
	 * pictures plus the marker give 4 - 3 = 1. The result returns with request code 1.
	 */
	@Override
	public void onPickPhoto(int viewId) {
		Intent selectintent = new Intent(this, TestPicActivity.class);
		selectintent.putExtra("releaseImageCount", 4 - releaseDataBean.getLocPicUrlList().size());
		selectintent.setAction("android.intent.action.zhand.PICK_PIC");
		startActivityForResult(selectintent, 1);
	}

	/**
	 * Must run after delVoice has set the dialog's content view, since these buttons are looked up
	 * in the dialog window.
	 */
	private void delVoiceInit() {
		ivCloseDialog = (ImageView) dialog.findViewById(R.id.iv_closedialog);
		btnCancelTask = (Button) dialog.findViewById(R.id.btn_canceltask);
		btnNoCancel = (Button) dialog.findViewById(R.id.btn_nocancel);
	}

	/**
	 * Looks up views and wires the picture grid; the listeners of the other views are attached in
	 * registerListener.
	 */
	private void init() {
		tip_icon = (ImageView) findViewById(R.id.tip_icon);
		btnNextStep = (Button) findViewById(R.id.btn_nextstep);
		ivRecordVoice = (Button) findViewById(R.id.iv_record_voice);
		iv_frame = (ImageView) findViewById(R.id.iv_frame);
		fl_anim=(FrameLayout) findViewById(R.id.fl_anim);
		iv_record_play = (ImageView) findViewById(R.id.iv_record_play);
		etDecContent = (ByteCountEditText) findViewById(R.id.et_deccontent);
		tvSaySome = (TextView) findViewById(R.id.tv_saysome);
		mPlayer = new MediaPlayer();
		noScrollGridView = (GridView) findViewById(R.id.noScrollgridview);
		// A transparent selector hides the grid's default press highlight.
		noScrollGridView.setSelector(new ColorDrawable(0));
		adapter = new GridAdapter(this);
		noScrollGridView.setAdapter(adapter);
		noScrollGridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, final int position, long id) {
				tvPpPicTips.setVisibility(View.GONE);
				// Only the last cell, when it is the marker, opens the photo-source popup, which
				// is created once and reused. Any other cell opens PhotoActivity with the full
				// list and the tapped index, and its result returns as request code 2.
				if (position == adapter.getCount() - 1
						&& adapter.getItem(position).equals(DEFAULT_IMAGE)) {
					if (popup == null) {
						popup = new SelectImagePopup(ReleaseActivity.this,
								R.id.noScrollgridview);
					}
					popup.showAtLocation(noScrollGridView, Gravity.BOTTOM, 0, 0);
				} else {
					Intent intent = new Intent(ReleaseActivity.this,
							PhotoActivity.class);
					Bundle bundle = new Bundle();
					bundle.putStringArrayList("pic",
							(ArrayList<String>) releaseDataBean.getLocPicUrlList());
					bundle.putInt("currentPage", position);
					intent.putExtra("pic", bundle);
					startActivityForResult(intent, 2);
				}
			}
		});

		// Consuming ACTION_MOVE keeps the grid from scrolling on its own, while taps still reach
		// the item listener.
		noScrollGridView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent ev) {
				if (MotionEvent.ACTION_MOVE == ev.getAction()) {
					return true;
				}
				return false;
			}
		});
		tvVoiceTime = (TextView) findViewById(R.id.tv_voicetime);
		tvTimeUnit = (TextView) findViewById(R.id.tv_timeunit);
		tvDelVoice = (TextView) findViewById(R.id.tv_delvoice);
		ivMoneyTipLine = (ImageView) findViewById(R.id.iv_moneytipline);
		tvTryPlayVoice = (TextView) findViewById(R.id.tv_tryplayvoice);
		rl_back = (LinearLayout) findViewById(R.id.r_return);
		tvCurrentTextCount = (TextView) findViewById(R.id.tv_currenttextcount);
		gvTaskType = (GridView) findViewById(R.id.gv_tasktype);
		rlTipBlock=(RelativeLayout) findViewById(R.id.rl_biaoqianblock);
		vGoneLine=findViewById(R.id.tv_goneline);
		tvCategoryText=(TextView) findViewById(R.id.tv_categorytext);
		tvPpPicTips=(TextView) findViewById(R.id.tv_uppictips);
		tvStatusText=(TextView) findViewById(R.id.tv_statustext);
		
		TextView tv=(TextView) findViewById(R.id.title);
		tv.setText("发布需求");
	}

	private void registerListener() {
		btnNextStep.setOnClickListener(this);
		// Starts a recording: posts the limit runnable, stamps the start time and starts the
		// recorder with a time-based file name. The bean then gets a path joining the external
		// storage subfolder with that same file name.
		ivRecordVoice.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				isLongClick = true;
				int[] location = new int[2];
				ivRecordVoice.getLocationInWindow(location); // 获取在当前窗口内的绝对坐标
				handler.postDelayed(runnable, 50000);
				RecorderTimeStart = System.currentTimeMillis();
				try {
					fileName = System.currentTimeMillis() + ".mp3";
					recorder.startRecording(fileName);
					String catchPath = Environment.getExternalStorageDirectory()
							.getAbsolutePath();
					File voiceFile = new File(catchPath + "/lefthand");
					if (!voiceFile.exists()) {
						voiceFile.mkdirs();
					}
					String voiceUrl=voiceFile + "/" + fileName;
					LoggerManager.e("Voice","voiceUrl--"+voiceUrl);
					releaseDataBean.setLocVoiceUrl(voiceUrl);
				} catch (IOException e) {
					e.printStackTrace();
					handler.removeCallbacks(runnable);
					isLongClick = false;
					return false;
				}
				fl_anim.setVisibility(View.VISIBLE);
				frameAnim.start();
				// Stops a playback animation still running from an earlier play.
				if (anim != null) {
					if (anim.isRunning()) {
						anim.stop();
					}
				}
				return false;
			}
		});

		// Acts only on the finger lift that ends a long press; returning false leaves the button's
		// own press and long-press detection working.
		ivRecordVoice.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (isLongClick) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_UP:
						// If the countdown already ended the recording, onFinish has done the
						// work, so only the flag is reset.
						if (isFinishTimeCounter) {
							isFinishTimeCounter = false;
						} else {
							handler.removeCallbacks(runnable);
							mc.cancel();
							ivRecordVoice.setBackgroundResource(R.drawable.record_voice);
							frameAnim.stop();
							fl_anim.setVisibility(View.GONE);
							try {
								recorder.stopRecording();
							} catch (IOException e) {
								e.printStackTrace();
							}

							RecorderTimeEnd = System.currentTimeMillis();
							// Whole seconds, truncated: 900 ms gives 0 and counts as too short,
							// 1999 ms gives 1.
							long RecorderTime = (RecorderTimeEnd - RecorderTimeStart) / 1000;

							// Recordings under one second are removed from the bean, so the
							// next-step check treats the page as having no voice.
							if (RecorderTime < 1) {
								releaseDataBean.setVoiceTime(0);
								releaseDataBean.setLocVoiceUrl(null);
								fl_anim.setVisibility(View.GONE);
							}

							if (RecorderTime < 1) {
								try {
									Thread.sleep(120);
									
									tvVoiceTime.setVisibility(View.GONE);
									tvTimeUnit.setVisibility(View.GONE);
									tvDelVoice.setVisibility(View.GONE);
									ivMoneyTipLine.setVisibility(View.GONE);
									tvTryPlayVoice.setVisibility(View.GONE);
									fl_anim.setVisibility(View.GONE);
									
								} catch (Exception e) {
									e.printStackTrace();
								}
								IMUtils.showToast("说话时间太短啦");
							} else if (RecorderTime >= 1) {
								frameAnim.stop();
								fl_anim.setVisibility(View.GONE);
								try {
									recorder.stopRecording();
									Thread.sleep(100);
								} catch (Exception e) {
									e.printStackTrace();
								}

								voiceTime = RecorderTime;
								releaseDataBean.setVoiceTime(voiceTime);
								tvVoiceTime.setVisibility(View.VISIBLE);
								tvVoiceTime.setText(voiceTime + "");
								
								tvTimeUnit.setVisibility(View.VISIBLE);
								
								tvDelVoice.setVisibility(View.VISIBLE);
								
								ivMoneyTipLine.setVisibility(View.VISIBLE);
								
								tvTryPlayVoice.setVisibility(View.VISIBLE);
								
								fl_anim.setVisibility(View.GONE);
								iv_record_play.setVisibility(View.VISIBLE);
								ivRecordVoice.setVisibility(View.GONE);
								tvSaySome.setVisibility(View.GONE);
							}
						}
						
						// Cleared on every lift so later ordinary touches are ignored.
						isLongClick = false;
						break;
					default:
						break;
					}
				}
				return false;
			}
		});
		
		iv_record_play.setOnClickListener(this);
		tvDelVoice.setOnClickListener(this);
		rl_back.setOnClickListener(this);
		etDecContent.addTextChangedListener(this);
		rlTipBlock.setOnClickListener(this);
		gvTaskType.setOnItemClickListener(this);

	}

	/**
	 * Defaults used until a category is chosen in onItemClick, which overwrites both.
	 */
	public void saveData() {
		releaseDataBean.setCategoryId("1");
		releaseDataBean.setServiceAmount("20.0");
	}

	/**
	 * True from a successful long press until the next finger lift; gates the record button's
	 * touch listener.
	 */
	boolean isLongClick = false;

	public void onClick(View v) {
		switch (v.getId()) {
		// Stops any playback before leaving the page.
		case R.id.r_return:
			if(mPlayer!=null){
				if (mPlayer.isPlaying()) {
					stopPlay();
				}
			}
			finish();
			break;
		case R.id.rl_biaoqianblock:
			// Re-requests the categories on every toggle; the grid's adapter is replaced whenever
			// the response arrives, which may be after the grid is already shown.
			GetCategoryListByCache();
			if (gvTaskType.getVisibility() == View.VISIBLE) {
				gvTaskType.setVisibility(View.GONE);
				vGoneLine.setVisibility(View.GONE);
				tip_icon.setImageResource(R.drawable.tip_icon_close);
			} else {
				gvTaskType.setVisibility(View.VISIBLE);
				vGoneLine.setVisibility(View.VISIBLE);
				tip_icon.setImageResource(R.drawable.tip_icon_open);
			}
			break;
		// Toggles playback of the recorded file together with the play icon animation.
		case R.id.iv_record_play:
			if(mPlayer!=null){
				if (!mPlayer.isPlaying()) {
					recordPlay();
					startRecordAnimation();
				} else {
					stopPlay();
					stopRecordAnimation();
				}
			}
			break;
		case R.id.tv_delvoice:
			delVoice();
			break;
		case R.id.btn_nextstep:
			stopPlay();
			Intent currentIntent = new Intent(this, SendTaskActivity2.class);
			Bundle bundle = new Bundle();
			bundle.putParcelable("releaseData", releaseDataBean);
			currentIntent.putExtra("releaseData", bundle);

			// Either a non-blank description or a recording of at least one second is required,
			// and a category name must be shown; only then is the title set and SendTaskActivity2
			// started.
			if (etDecContent.getText().toString().trim().equals("") && voiceTime <= 0) {
				IMUtils.showToast("任务内容还没有填写呢,文字或者语音必须填一个吖");
			} else if (tvCategoryText.getText().toString().equals("")) {
				IMUtils.showToast(this, "需求类别不能为空");
			} else {
				// Whitespace-only text becomes an empty title; otherwise the untrimmed text is
				// stored.
				if (!TextUtils.isEmpty(etDecContent.getText().toString().trim())) {
					releaseDataBean.setOrderTitle(etDecContent.getText().toString());
				} else {
					releaseDataBean.setOrderTitle("");
				}
				startActivity(currentIntent);
			}
			
			break;
		}

	}

	/**
	 * Shows a confirmation dialog five sixths of the screen wide, e.g. 1080 px gives 1080 - 180 =
	 * 900 px. Only the confirm button removes the recording.
	 */
	public void delVoice() {
		View dialog_del = LayoutInflater.from(this).inflate(R.layout.dialog_delvoice, null);// 获得layout布局
		dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.getWindow().setContentView(dialog_del);
		dialog.setCanceledOnTouchOutside(true);
		int width = getWindowManager().getDefaultDisplay().getWidth();
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
		p.width = width - width / 6;
		p.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
		p.gravity = Gravity.CENTER;
		dialog.getWindow().setAttributes(p);

		// The content view is placed into the window after show, and only then can delVoiceInit
		// find the buttons.
		delVoiceInit();

		ivCloseDialog.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		// Confirming cancels the limit, stops playback, deletes the file and hides the playback
		// views. It also restores the record button and clears the bean's voice fields, so the
		// next-step check sees no voice.
		btnCancelTask.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setTimer();
				isFinishTimeCounter = false;
				if (mPlayer != null) {
					stopPlay();
				}
				File file = new File(releaseDataBean.getLocVoiceUrl());
				if (file.exists()) {
					file.delete();
					voiceTime = 0;
				}
				tvVoiceTime.setVisibility(View.GONE);
				tvTimeUnit.setVisibility(View.GONE);
				tvDelVoice.setVisibility(View.GONE);
				ivMoneyTipLine.setVisibility(View.GONE);
				ivRecordVoice.setVisibility(View.VISIBLE);
				iv_record_play.setVisibility(View.GONE);
				tvSaySome.setVisibility(View.VISIBLE);
				tvTryPlayVoice.setVisibility(View.GONE);
				releaseDataBean.setLocVoiceUrl(null);
				releaseDataBean.setVoiceTime(0);
				dialog.dismiss();
			}
		});
		btnNoCancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// These override the earlier setCanceledOnTouchOutside(true), so the dialog closes only
		// through its own buttons.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
	}

	public void stopPlay() {
		if (mPlayer.isPlaying()) {
			mPlayer.stop();
		}
	}

	/**
	 * Releases the previous player and builds a fresh one for each play, preparing synchronously
	 * from the stored voice path. The completion listener resets the play icon when the file ends.
	 */
	public void recordPlay() {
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
		mPlayer.setOnCompletionListener(new OnCompletionListener() {

			public void onCompletion(MediaPlayer mp) {
				stopRecordAnimation();
			}
		});
	}

	/**
	 * Cancels the pending runnable and countdown so they cannot touch views after the activity is
	 * gone, then releases the player.
	 */
	protected void onDestroy() {
		super.onDestroy();
		setTimer();
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
	}

	/**
	 * 拍照
	 */
	public void takePhoto() {
		// The camera writes into a new MediaStore row whose Uri is kept in photoUri.
		// onActivityResult for request code 0 reads that row back or deletes it.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Intent cameraintent = new Intent("android.media.action.IMAGE_CAPTURE");
			ContentValues values = new ContentValues();
			photoUri = getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			cameraintent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			startActivityForResult(cameraintent, 0);
		} else {
			IMUtils.showToast(this, "内存卡不存在");
		}
	}

	/**
	 * Every branch first drops the marker, then appends or replaces paths and re-adds the marker
	 * while the list is short. For example, two pictures become two plus the marker, while three
	 * pictures leave no marker.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
		releaseDataBean.getLocPicUrlList().remove(DEFAULT_IMAGE);
		switch (requestCode) {
		case 0:
			if (resultCode == -1) {
				// Reads the file path of the camera's new image from the DATA column of its
				// MediaStore row.
				String[] proj = { MediaStore.Images.Media.DATA };
				Cursor cursor = managedQuery(photoUri, proj, null, null, null);
				if (cursor != null) {
					int column_index = cursor.getColumnIndexOrThrow(proj[0]);
					cursor.moveToFirst();
					String path = cursor.getString(column_index);
					releaseDataBean.getLocPicUrlList().add(path);
					try {
						// Below API 14 the managed cursor is closed here.
						if (Integer.parseInt(Build.VERSION.SDK) < 14) {
							cursor.close();
						}
					} catch (Exception e) {
						Log.e("TAG", "error:" + e);
					}
				}
				if (releaseDataBean.getLocPicUrlList().size() < 3) {
					releaseDataBean.getLocPicUrlList().add(DEFAULT_IMAGE);
				}
				adapter.notifyDataSetChanged();
			} else {
				getContentResolver().delete(photoUri, null, null);// 如果拍照没有取得新的照片，不用上传
				// The marker is re-added without a size check, since the list did not grow.
				releaseDataBean.getLocPicUrlList().add(DEFAULT_IMAGE);
				adapter.notifyDataSetChanged();
			}
			break;
		case 1:
			if (resultCode == -1) {
				List<String> temp = data.getStringArrayListExtra("pic");
				releaseDataBean.getLocPicUrlList().addAll(temp);
				if (releaseDataBean.getLocPicUrlList().size() < 3) {
					releaseDataBean.getLocPicUrlList().add(DEFAULT_IMAGE);
				}
				adapter.notifyDataSetChanged();
			} else {
				releaseDataBean.getLocPicUrlList().add(DEFAULT_IMAGE);
				adapter.notifyDataSetChanged();
			}
			break;
		case 2:
			// The preview screen returns the whole list, which replaces the current one; e.g.
			// deleting one of three pictures there returns two, and the marker comes back.
			List<String> tempList = data.getStringArrayListExtra("pic");
			releaseDataBean.getLocPicUrlList().clear();
			releaseDataBean.getLocPicUrlList().addAll(tempList);
			if (tempList.size() < 3) {
				releaseDataBean.getLocPicUrlList().add(DEFAULT_IMAGE);
			}
			adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	/**
	 * Reads releaseDataBean's picture list on every call instead of holding a copy, so getCount
	 * and getItem follow the current list.
	 */
	private class GridAdapter extends BaseAdapter {

		public boolean isShape() {
			return shape;
		}

		public void setShape(boolean shape) {
			this.shape = shape;
		}

		private boolean shape;
		private LayoutInflater inflater;

		public GridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return releaseDataBean.getLocPicUrlList().size();
		}

		public String getItem(int position) {
			return releaseDataBean.getLocPicUrlList().get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater
						.inflate(R.layout.item_published_grida, parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (getItem(position).startsWith("drawable")) {
				ImageLoader.getInstance().displayImage(getItem(position), holder.image);
			} else {
				ImageLoader.getInstance().displayImage("file://" + getItem(position),
						holder.image);
			}
			return convertView;
		}

		public class ViewHolder {
			public ImageView image;
		}
	}

	/**
	 * On ACTION_DOWN, hides the keyboard when a focused EditText is touched outside its bounds,
	 * then dispatches normally. Other actions go to the window first and fall back to
	 * onTouchEvent.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			return super.dispatchTouchEvent(ev);
		}
		// 必不可少，否则所有的组件都不会有TouchEvent了
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}

	/**
	 * Compares the event position with the view's rectangle in the window. Bounds are exclusive,
	 * so a field at left 40 and width 600 counts x only strictly between 40 and 640 as inside.
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
					+ v.getWidth();
			if (event.getX() > left && event.getX() < right && event.getY() > top
					&& event.getY() < bottom) {
				// 点击EditText的事件，忽略它。
				return false;
			} else {
				return true;
			}
		}
		// 如果焦点不是EditText则忽略，这个发生在视图刚绘制完，第一个焦点不在EditText上，和用户用轨迹球选择其他的焦点
		return false;
	}

	/**
	 * 自定义定时任务
	 */
	class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		/**
		 * Ends a recording that reached the limit: stops the animation and recorder, then calls
		 * setTimer. That restores the status text and sets isFinishTimeCounter, so the finger lift
		 * skips its own handling. Finally it stores the length and shows the playback controls as
		 * the normal stop does.
		 */
		@Override
		public void onFinish() {
			frameAnim.stop();
			fl_anim.setVisibility(View.GONE);
			try {
				recorder.stopRecording();
			} catch (IOException e) {
				e.printStackTrace();
			}
			setTimer();
			RecorderTimeEnd = System.currentTimeMillis();
			// With the 50 s delay plus the 10 s countdown this comes to about 60.
			long RecorderTime = (RecorderTimeEnd - RecorderTimeStart) / 1000;

			frameAnim.stop();
			fl_anim.setVisibility(View.GONE);
			try {
				recorder.stopRecording();
				Thread.sleep(100);
			} catch (Exception e) {
				e.printStackTrace();
			}
			voiceTime = RecorderTime;
			releaseDataBean.setVoiceTime(voiceTime);
			tvVoiceTime.setVisibility(View.VISIBLE);
			tvVoiceTime.setText(voiceTime + "");
			
			tvTimeUnit.setVisibility(View.VISIBLE);
			
			tvDelVoice.setVisibility(View.VISIBLE);
			
			ivMoneyTipLine.setVisibility(View.VISIBLE);
			
			tvTryPlayVoice.setVisibility(View.VISIBLE);
			
			fl_anim.setVisibility(View.GONE);
			iv_record_play.setVisibility(View.VISIBLE);
			ivRecordVoice.setVisibility(View.GONE);
			tvSaySome.setVisibility(View.GONE);
		}

		/**
		 * Shows the remaining whole seconds, e.g. 7400 ms shows 7.
		 */
		@Override
		public void onTick(long millisUntilFinished) {// millisUntilFinished
														// 参数是剩余时间
			tvStatusText.setText("剩余" + millisUntilFinished / 1000 + "s");
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	/**
	 * After each change, shows the RegLogUtils.calculatePlaces count of the whole current text;
	 * the other two watcher callbacks are left empty.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		tvCurrentTextCount.setText(String.valueOf(RegLogUtils.calculatePlaces(etDecContent
				.getText().toString())));

	}

	/**
	 * Sends the session sig and uid as headers and, when the response has a true success flag,
	 * parses the rows and installs a new ReleaseCategoryAdapter. The request is asynchronous, so
	 * the returned value is the list held before this call, null on the first; onClick ignores it.
	 */
	private List<SkillBean> GetCategoryListByCache() {
		RequestParams params = new RequestParams();
		params.addHeader("cookie_sig", sig);
		params.addHeader("cookie_uid", String.valueOf(uid));
		HttpUtils_2 http = new HttpUtils_2();
		http.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.GET_CATEGORY_CONFIG_LIST, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						IMUtils.showToast("网络错误，请重试");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String resultStr = arg0.result;
						try {
							// Parse errors and a missing success field are only printed, and the
							// grid keeps its previous adapter.
							boolean resultstate = Send2ImServerUtils.JsonStoken(resultStr)
									.getBoolean("success");
							if (resultstate) {
								list = GetOrderParse.releaseCategoryData(resultStr);

								categoryAdapter = new ReleaseCategoryAdapter(
										ReleaseActivity.this, list);
								gvTaskType.setAdapter(categoryAdapter);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
		return list;
	}
	
	/**
	 * Copies the chosen category's name, fee and id into the label, the shared CategoryBean and
	 * the release bean, then collapses the grid. position indexes list, which backs the adapter
	 * set by the last response.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		tvCategoryText.setText(list.get(position).skill_name);
		CategoryBean.setCategoryName(list.get(position).skill_name);
		releaseDataBean.setServiceAmount(list.get(position).fee);
		releaseDataBean.setCategoryId(list.get(position).categoryId);
		gvTaskType.setVisibility(View.GONE);
		vGoneLine.setVisibility(View.GONE);
		tip_icon.setImageResource(R.drawable.tip_icon_close);
	}
	
	/**
	 * Sets the animation-list resource on the play icon and starts it; anim keeps it so
	 * stopRecordAnimation and a new long press can stop it.
	 */
	public void startRecordAnimation(){
		iv_record_play.setImageResource(R.anim.anim_releaseplayvoice);
		anim=((AnimationDrawable) iv_record_play.getDrawable());
		anim.start();
	}
	
	/**
	 * Restores the static play icon and stops the playback animation if one was started.
	 */
	private void stopRecordAnimation() {
		iv_record_play.setImageResource(R.drawable.record_play);
		if (anim != null) {
			anim.stop();
		}
	}
}
