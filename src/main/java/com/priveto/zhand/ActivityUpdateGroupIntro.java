/*
 * Edits a group's name, description and avatar, and submits the change as an encoded request.
 * initData reads the groupId extra and fills the fields from the stored GROUP_LIST row. It also
 * registers msgHandler under ALTERGROUPINFORSP through SharedApplication.setCmdMapHandler, so the
 * server's reply reaches this screen. A picked image path arrives in onActivityResult and is kept
 * in groupPic. On save with no picked image, the request is built from the stored avatar and
 * queued with addSendList at once; otherwise the image is uploaded first and the request carries
 * the new image URL. msgHandler closes the screen on a zero resultcode and re-enables the save
 * button otherwise.
 */
package com.priveto.zhand;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.priveto.base.BaseActivity;
import com.priveto.bean.GroupInfoMsg;
import com.priveto.handimgup.HandImgMain;
import com.priveto.picupload.Bimp;
import com.priveto.utils.BusinessMessageHandler;
import com.priveto.utils.ConstantValue;
import com.priveto.utils.GetByteArray;
import com.priveto.utils.GlobalValue;
import com.priveto.utils.IMUtils;
import com.priveto.utils.LoggerManager;
import com.priveto.utils.MyApplication;
import com.priveto.utils.RegLogUtils;
import com.priveto.utils.SharedApplication;
import com.lidroid.xutils.BitmapUtils;
import com.ta.utdid2.android.utils.StringUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 修改群资料
 */
public class ActivityUpdateGroupIntro extends BaseActivity implements View.OnClickListener, TextWatcher {

	private ImageView iv_return;
	private TextView tv_titlename;
	private Button btn_creategroup;
	private Intent intent;
	private TextView tv_inputcurrentchar;
	private EditText et_groupintro;
	private Button btn_save;
	private ImageView iv_createnewgroup;
	/**
	 * Holds the path of the picked image, which is copied into groupPic once a result arrives.
	 */
	private String mImageCaptureUri;
	private GroupInfoMsg groupInfo;
	private TextView tv_uppic;
	private int groupId;
	/**
	 * This is non-null only after onActivityResult has accepted an image, and it chooses between
	 * the direct save and the upload path.
	 */
	private String groupPic;
	private EditText et_groupname;
	private Map<Integer, BusinessMessageHandler> cmdMapHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_updategroupintro);
		init();
		initData();
		registerListener();
	}

	private void init() {
		tv_titlename = (TextView) this.findViewById(R.id.tv_titlename);
		btn_creategroup = (Button) this.findViewById(R.id.btn_creategroup);
		iv_return = (ImageView) this.findViewById(R.id.iv_return);

		tv_inputcurrentchar = (TextView) this.findViewById(R.id.tv_inputcurrentchar);
		et_groupintro = (EditText) this.findViewById(R.id.et_groupintro);
		btn_save = (Button) this.findViewById(R.id.btn_save);
		iv_createnewgroup = (ImageView) this.findViewById(R.id.iv_createnewgroup);
		tv_uppic = (TextView)this.findViewById(R.id.tv_uppic);
		et_groupname = (EditText)this.findViewById(R.id.et_groupname);
	}

	private void initData() {

		tv_titlename.setText(R.string.group_updatename);

		btn_save.setText(R.string.group_save);
		groupId = getIntent().getIntExtra("groupId", 0);
		cmdMapHandler = new HashMap<Integer, BusinessMessageHandler>();
		cmdMapHandler.put(ConstantValue.ALTERGROUPINFORSP, msgHandler);
		// Registration happens before any request can be sent, so the ALTERGROUPINFORSP reply has
		// a handler. msgHandler is a field initializer, so it is already built by the time
		// onCreate runs.
		SharedApplication.setCmdMapHandler(cmdMapHandler);
		
		groupId = getIntent().getIntExtra("groupId", 0);
		// 0 is the default when the extra is absent; only a nonzero id loads stored group info,
		// and groupInfo stays null when the group is not stored.
		if (groupId != 0) {
			groupInfo = SharedApplication.getDao().querySigGroupInfo(GlobalValue.GROUP_LIST, groupId);
			if(groupInfo != null && groupInfo.group_avator !=null){
				BitmapUtils bitmap = new BitmapUtils(this);
				bitmap.display(iv_createnewgroup, groupInfo.group_avator);
			}
			if(groupInfo != null && groupInfo.group_name !=null){
				et_groupname.setText(groupInfo.group_name);
			}
			if(groupInfo != null && groupInfo.group_desc_info !=null){
				et_groupintro.setText(groupInfo.group_desc_info);
			}
		}

	}

	private void registerListener() {
		iv_return.setOnClickListener(this);
		et_groupintro.addTextChangedListener(this);
		btn_save.setOnClickListener(this);
		iv_createnewgroup.setOnClickListener(this);
		tv_uppic.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The avatar image and the upload label both open the same picker with request code 1.
		case R.id.iv_createnewgroup:
		case R.id.tv_uppic:
			intent = new Intent(ActivityUpdateGroupIntro.this, SelectPicPopupWindow.class);
			startActivityForResult(intent, 1);
			break;
		case R.id.iv_return:
			MyApplication.getInstance().delActivity(this);
			break;
		case R.id.btn_save:
			LoggerManager.i("0x726:" + groupId + "," + groupPic + "," + et_groupintro.getText().toString());
			 // This is null-safe when the group was not found locally; in that case the direct
			 // path sends a null avatar.
			 String groupAvator = groupInfo == null ? null : groupInfo.group_avator;
			 LoggerManager.i("groupInfo.group_avator:"+groupAvator);
			
			// The name is checked before the button is disabled, so an empty name leaves save
			// clickable.
			if(et_groupname.getText().toString().isEmpty()){
				IMUtils.showToast("昵称还没填写呢");
				return;
			}
			
			// Stays disabled until the 2130 reply or a failed upload; msgHandler re-enables it only
			// for a nonzero resultcode.
			btn_save.setClickable(false);
			
			if(groupPic == null){
				// The code returns instead of breaking, so the upload code below is skipped.
				byte[] result_byte = GetByteArray.alterGroupInfo(groupId, et_groupname.getText().toString(), groupAvator, et_groupintro.getText().toString(), null, null, null, 1, 1);
				SharedApplication.addSendList(result_byte);
				return;
			}
			 //上传图片
			 final String fileName = Bimp.getUserImageName(groupPic);
			 Bitmap uploadImg = null;
			 try {
			 // If resizing throws, uploadImg stays null and is still passed to the upload call.
			 uploadImg = Bimp.revitionImageSize(groupPic);
			 } catch (IOException e) {
			 e.printStackTrace();
			 }
			
			 // The final URL is built from fileName before the upload starts, so onSuccess can
			 // send it without reading anything from the result.
			 final String uploadImgUrl = "http://group-avatar-images.example/" + fileName;
			
			 HandImgMain.getImagePutObjectRequest(getApplicationContext(),
					 "zs-platform-im-group-avatar-images", uploadImg, fileName,
			 new OSSCompletedCallback<PutObjectRequest,
			 PutObjectResult>() {
			
			 @Override
			 public void onSuccess(PutObjectRequest putObjectRequest,
			 PutObjectResult putObjectResult) {
				 // Name and description are read from the fields when the upload finishes, not
				 // when save was pressed.
				 byte[] result_byte = GetByteArray.alterGroupInfo(groupId, et_groupname.getText().toString(), uploadImgUrl, et_groupintro.getText().toString(), null, null, null, 1, 1);
					SharedApplication.addSendList(result_byte);
			 }
			
			 @Override
			 public void onFailure(PutObjectRequest putObjectRequest,
			 ClientException clientException, ServiceException serviceException) {
			 IMUtils.showToast(getApplicationContext(), "修改群资料失败");
			 btn_save.setClickable(true);
			 }
			 });
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The switch is on resultCode, not requestCode. The picker's codes 1 and 2 are handled the
		// same way, and any other code keeps the previous groupPic.
		switch (resultCode) {
		case 1: // 相册
		case 2: // 拍照
			if (null != data) {
				mImageCaptureUri = data.getData().getPath();

				BitmapUtils utils = new BitmapUtils(this);
				utils.display(iv_createnewgroup, mImageCaptureUri);

				if (mImageCaptureUri != null && !StringUtils.isEmpty(mImageCaptureUri)) {
					LoggerManager.i("mImageCaptureUri:" + mImageCaptureUri);
				}
				groupPic = mImageCaptureUri;
			}
		}
	}

	/**
	 * 点击空白位置 隐藏软键盘
	 */
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only ACTION_DOWN checks the focused view, and it then falls through to the normal
		// Activity dispatch.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// 获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {

				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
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
		// A non-DOWN event the window does not consume goes to onTouchEvent, the same order
		// Activity.dispatchTouchEvent follows.
		return onTouchEvent(ev);
	}

	public boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			// 获取输入框当前的location位置
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			// Bounds are in window coordinates and the test is strict. For an EditText at left 40,
			// top 200, 600 wide and 100 tall, a touch at (300, 250) keeps the keyboard, while a
			// touch at (300, 300) lies on the bottom edge and hides it.
			if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
				// 点击的是输入框区域，保留点击EditText的事件
				return false;
			} else {
				return true;
			}
		}
		// A null focus, or a focused view that is not an EditText, never hides the keyboard.
		return false;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Only et_groupintro has this watcher, so the counter shows whatever calculatePlaces2
		// returns for the description alone.
		String str = et_groupintro.getText().toString();
		int count = RegLogUtils.calculatePlaces2(str);
		tv_inputcurrentchar.setText(count + "");
	}
	
	BusinessMessageHandler msgHandler = new BusinessMessageHandler() {
		@Override
		public void handleMyMessage(Message msg) {
			if (msg.what == ConstantValue.ALTERGROUPINFORSP) {
				// The reply bundle carries resultcode as an Integer, which is unboxed here; 0
				// means success.
				int resultcode = (Integer) msg.getData().get("resultcode");
				if (resultcode == 0) {
					LoggerManager.i("修改群资料成功 0x726");
					IMUtils.showToast(getApplicationContext(), "修改成功");
					MyApplication.getInstance().delActivity(ActivityUpdateGroupIntro.this);
				} else {
					IMUtils.showToast(getApplicationContext(), "修改失败");
					btn_save.setClickable(true);
				}
			}
		}
	};


	
}
