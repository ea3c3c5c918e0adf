/*
 * Runs the screen where the user creates a chat group. The user enters a name and intro, may pick
 * an avatar image and a location, then presses the create button. That starts a chain of three
 * server requests, and each reply reaches msgHandler: first a group uid is requested, then the
 * group is registered (after an avatar upload if an image was chosen), then its details are
 * fetched and stored locally. The fields written by the pickers and by the location listener are
 * read when the registration request is built, so their latest values are the ones sent.
 */
package com.priveto.zhand;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.protobuf.InvalidProtocolBufferException;
import com.priveto.base.BaseActivity;
import com.priveto.bean.GroupInfoMsg;
import com.priveto.bean.UserBaseInfoBean;
import com.priveto.encode.Cryptor;
import com.priveto.handimgup.HandImgMain;
import com.priveto.map.PoiSearchMyLocation;
import com.priveto.picupload.Bimp;
import com.priveto.utils.BusinessMessageHandler;
import com.priveto.utils.ConstantValue;
import com.priveto.utils.GetByteArray;
import com.priveto.utils.GlobalValue;
import com.priveto.utils.IMUtils;
import com.priveto.utils.LoggerManager;
import com.priveto.utils.MyApplication;
import com.priveto.utils.MyCommonUtils;
import com.priveto.utils.RegLogUtils;
import com.priveto.utils.SharedApplication;
import com.priveto.view.ByteCountEditText;
import com.priveto.zhand.util.ProgressDialogUtil;
import com.lidroid.xutils.BitmapUtils;
import com.ta.utdid2.android.utils.StringUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import rennevia.im.rennevia_im_create_group;
import rennevia.im.rennevia_im_get_group_info;
import rennevia.im.rennevia_im_group_comm;

/**
 * Acts as the TextWatcher for the intro counter and as the click listener for every clickable view
 * on this screen.
 */
public class ActivityCreateNewGroup extends BaseActivity implements
		TextWatcher, View.OnClickListener {

	private EditText et_groupname;

	private ByteCountEditText et_groupintro;

	private TextView tv_inputcurrentchar;

	private ImageView iv_return;

	private Button btn_creategroup;

	private ImageView iv_createnewgroup;

	private ImageView iv_setlocationicon;

	private TextView tv_locationname;

	private TextView tv_uppic;// 上传图片TextView

	private TextView tv_setLocation;// 指定群地址TextView

	private LinearLayout rl_address;// 指定群地址布局

	private Intent intent;

	/**
	 * Path from the image picker. When it is null or empty, the group is registered without
	 * uploading an avatar.
	 */
	private String mImageCaptureUri; // 客户端传过来的图片的真实路径

	private GroupInfoMsg groupInfoMsg; // 群组信息

	/**
	 * These start empty and are sent as they are if no location fix or picked place arrives first.
	 * Both the location listener and the place picker overwrite them, and the later one wins.
	 */
	private String addressNameCurrentPosition = ""; // 所在位置的位置名称
	private String longitudeCurrentPosition = ""; // 所在位置的经度
	private String latitudeCurrentPosition = ""; // 所在位置的纬度

	public LocationClient mLocationClient;

	public BDLocationListener myListener;

	/**
	 * Set from the CREATEGROUPIDRSP reply. It is then reused for the group-info request, the
	 * member table name and the result handed back to the caller.
	 */
	private int int32GroupUid;

	private GroupInfoMsg groupInfo;

	/**
	 * Stays empty. It is sent as the avatar when no image was picked.
	 */
	private String groupPic = "";

	/**
	 * Used as the request code for the image picker. Together with PICOFMYPHONE, it is also
	 * matched against the result code the picker returns.
	 */
	private final int CAMERA = 1;

	private final int PICOFMYPHONE = 2;

	/**
	 * 返回结果给主页面
	 */
	protected void setResultGroup(int resultcode) {
		Intent intent = new Intent();
		// The caller reads the new group's uid from the groupId extra.
		intent.putExtra("groupId", int32GroupUid);
		setResult(RESULT_OK, intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(ActivityCreateNewGroup.this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_createnewgroup);

		// Views must be looked up before listeners are attached to them. The handlers are
		// registered before any request can be sent.
		init();
		initData();
		registerListener();
		getGps();
	}

	private void init() {
		et_groupname = (EditText) findViewById(R.id.et_groupname);
		tv_inputcurrentchar = (TextView) findViewById(R.id.tv_inputcurrentchar);
		et_groupintro = (ByteCountEditText) findViewById(R.id.et_groupintro);

		iv_return = (ImageView) findViewById(R.id.iv_return);
		btn_creategroup = (Button) findViewById(R.id.btn_creategroup);

		iv_createnewgroup = (ImageView) findViewById(R.id.iv_createnewgroup);

		iv_setlocationicon = (ImageView) findViewById(R.id.iv_setlocationicon);
		tv_locationname = (TextView) findViewById(R.id.tv_locationname);
		tv_uppic = (TextView) findViewById(R.id.tv_uppic);
		tv_setLocation = (TextView) findViewById(R.id.tv_setLocation);// 指定群地址TextView
		rl_address = (LinearLayout) findViewById(R.id.rl_address);// 指定群地址布局
	}

	private void initData() {
		// 注册各个消息的类型和消息的处理函数
		Map<Integer, BusinessMessageHandler> cmdMapHandler = new HashMap<Integer, BusinessMessageHandler>();
		cmdMapHandler.put(ConstantValue.CREATEGROUPIDRSP,
				msgHandler);
		cmdMapHandler.put(ConstantValue.CREATEGROUPRSP,
				msgHandler);
		cmdMapHandler.put(ConstantValue.GETGROUPINFORSP,
				msgHandler);
		SharedApplication.setCmdMapHandler(cmdMapHandler);

		groupInfo = new GroupInfoMsg();
	}

	private void registerListener() {
		et_groupintro.addTextChangedListener(this);
		iv_return.setOnClickListener(this);
		btn_creategroup.setOnClickListener(this);
		iv_createnewgroup.setOnClickListener(this);
		iv_setlocationicon.setOnClickListener(this);
		tv_uppic.setOnClickListener(this);
		tv_setLocation.setOnClickListener(this);
		rl_address.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_createnewgroup:
		case R.id.tv_uppic:
			Intent intent = new Intent(this, SelectPicPopupWindow.class);
			startActivityForResult(intent, CAMERA);
			break;
		case R.id.rl_address:
		case R.id.tv_setLocation:
			this.intent = new Intent();
			this.intent.setClass(ActivityCreateNewGroup.this, PoiSearchMyLocation.class);
			// Request code 0. A RESULT_OK reply from the place picker carries address, longitude
			// and latitude extras.
			startActivityForResult(this.intent, 0);
			break;
		case R.id.btn_creategroup:
			// Disabled so that repeated taps cannot start more than one create chain. Every
			// failure path below turns it back on.
			btn_creategroup.setClickable(false);
			if (et_groupname.getText().toString() != null
					&& !StringUtils.isEmpty(et_groupname.getText().toString())) {

				ProgressDialogUtil
						.startProgressDialog(ActivityCreateNewGroup.this);
				// First step of the chain: ask the server for a new group uid. The reply arrives
				// as CREATEGROUPIDRSP.
				byte[] result_byte = GetByteArray.createGroupId();
				SharedApplication.addSendList(result_byte);
			} else {
				IMUtils.showToast(ActivityCreateNewGroup.this, "昵称还没填写呢");
				btn_creategroup.setClickable(true);
			}
			break;
		case R.id.iv_return:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The switch is on the result code, not the request code. The picture picker answers with
		// CAMERA or PICOFMYPHONE, and the place picker answers with RESULT_OK.
		switch (resultCode) {
		case PICOFMYPHONE:
		case CAMERA:
			if (data != null) {
				// Only the path is kept here. The image is loaded and uploaded later, once the
				// group uid is known.
				mImageCaptureUri = data.getData().getPath();
				Log.i("mImageCaptureUri", mImageCaptureUri + "    String   "
						+ mImageCaptureUri.toString());
				BitmapUtils bitmapUtils = new BitmapUtils(this);
				bitmapUtils.display(iv_createnewgroup, mImageCaptureUri);
			}
			break;
		case RESULT_OK:
			// 接收地址的相关信息
			addressNameCurrentPosition = data.getExtras().getString("address");// 地址名称
			longitudeCurrentPosition = data.getExtras().getString("longitude");// 经度
			latitudeCurrentPosition = data.getExtras().getString("latitude");// 纬度
			tv_locationname.setText(addressNameCurrentPosition);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On each finger-down, the keyboard is hidden if the touch falls outside the focused
		// EditText. The event is still dispatched normally.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// 获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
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
	 * The test uses strict bounds. For example, an EditText at left 20, top 100, 300 wide and 50
	 * high keeps the keyboard only for x strictly between 20 and 320 and y strictly between 100
	 * and 150, so a touch at x = 20 hides it. If the focused view is not an EditText, the keyboard
	 * is left alone.
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
					+ v.getWidth();
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				// 保留点击EditText的事件
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Shows the figure RegLogUtils.calculatePlaces2 computes for the whole intro text,
		// recalculated after every edit.
		tv_inputcurrentchar.setText(String.valueOf(RegLogUtils
				.calculatePlaces2(et_groupintro.getText().toString())));
	}

	/**
	 * 获取当前位置
	 */
	private void getGps() {
		// Requests GPS-backed fixes with full address text in bd09ll coordinates, repeating every
		// 2000 ms until the client is stopped.
		mLocationClient = new LocationClient(
				getApplicationContext());
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setAddrType("all");
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(2000);
		mLocationClient.setLocOption(option);
		myListener = new MyListener();
		mLocationClient.registerLocationListener(myListener);
		mLocationClient.start();
	}

	/**
	 * 停止定位
	 */
	@Override
	protected void onPause() {
		// Stops the periodic fixes while the screen is not in front, for example while the place
		// picker is open.
		mLocationClient.stop(); // 停止定位
		super.onPause();
	}

	/**
	 * 定位SDK监听函数
	 */
	private class MyListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			location.getCity();
			addressNameCurrentPosition = location.getAddrStr();
			latitudeCurrentPosition = String.valueOf(location.getLatitude());
			longitudeCurrentPosition = String.valueOf(location.getLongitude());
			tv_locationname.setText(addressNameCurrentPosition);
		}

	}

	// 消息的处理函数
	BusinessMessageHandler msgHandler = new BusinessMessageHandler() {

		@Override
		public void handleMyMessage(Message msg) {
			Bundle packageBundle = msg.getData();
			// Every reply is expected to carry a resultcode entry. Zero means success in all three
			// branches.
			int resultcode = (Integer) packageBundle.get("resultcode");
			if (msg.what == ConstantValue.CREATEGROUPIDRSP) {
				if (resultcode == 0) {
					LoggerManager.i("新建群");
					byte[] body = packageBundle.getByteArray("srv_body");
					Cryptor cryptor = new Cryptor();
					// The reply body is encrypted with the session key held in SharedApplication
					// and must be decrypted before protobuf parsing.
					byte[] decrypt_body = cryptor.decrypt(body,
							SharedApplication.key.getBytes());
					try {
						final rennevia_im_create_group.create_group_id_rsp createGroupId = rennevia_im_create_group.create_group_id_rsp
								.parseFrom(decrypt_body);
						int32GroupUid = createGroupId.getInt32GroupUid();// 得到群uid

						if (mImageCaptureUri == null
								|| StringUtils.isEmpty(mImageCaptureUri)) {// 群头像为空
							// Without an avatar, the second request goes out at once with the
							// empty groupPic. The signature from the uid reply is passed back with
							// it.
							byte[] msgByte = GetByteArray.registeredGroup(
									createGroupId.getInt32GroupUid(),
									et_groupname.getText().toString(),
									groupPic,
									et_groupintro.getText().toString(),
									latitudeCurrentPosition,
									longitudeCurrentPosition,
									addressNameCurrentPosition,
									1,
									1,
									createGroupId.getBytesGroupSig());
							SharedApplication.addSendList(msgByte);
						} else {
							// The public avatar URL is the fixed prefix plus a file name derived
							// from the local path. That same name is the object key used for the
							// upload.
							String fileName = Bimp
									.getUserImageName(mImageCaptureUri);
							final String fileUrl = "http://group-avatar-images.example/"
									+ fileName;
							Bitmap bitmap = null;
							try {
								// The image is loaded at a reduced size before upload.
								bitmap = Bimp
										.revitionImageSize(mImageCaptureUri);
							} catch (IOException e) {
								e.printStackTrace();
							}
							// The upload is asynchronous. Registration is sent only from
							// onSuccess, with fileUrl as the avatar, so the group never points at
							// an image that failed to upload.
							HandImgMain.getImagePutObjectRequest(
									getApplicationContext(),
									"zs-platform-im-group-avatar-images", 
									bitmap,
									fileName, 
									new OSSCompletedCallback<PutObjectRequest,PutObjectResult>() {				
										@Override
										public void onSuccess(
												PutObjectRequest request, 
												PutObjectResult result) {				
											byte[] msgByte = GetByteArray.registeredGroup(
													createGroupId
															.getInt32GroupUid(),
													et_groupname
															.getText()
															.toString(),
													fileUrl,
													et_groupintro
															.getText()
															.toString(),
													latitudeCurrentPosition,
													longitudeCurrentPosition,
													addressNameCurrentPosition,
													1, 
													1, 
													createGroupId
															.getBytesGroupSig());
									SharedApplication.addSendList(msgByte);
										}					
										// A failed upload ends the chain: the dialog closes and
										// the button can be pressed again. The uid already
										// obtained is not reused.
										@Override
										public void onFailure(
												PutObjectRequest request,
												ClientException clientExcepion,
												ServiceException serviceException) {
											ProgressDialogUtil.stopProgressDialog();
											btn_creategroup.setClickable(true);
											IMUtils.showToast(ActivityCreateNewGroup.this, "群头像上传失败");
										}
									});
						}
					} catch (InvalidProtocolBufferException e) {
						e.printStackTrace();
					}
				} else {
					// A nonzero uid reply ends the chain with the same reset as an upload failure.
					ProgressDialogUtil.stopProgressDialog();
					btn_creategroup.setClickable(true);
				}
			} else if (msg.what == ConstantValue.CREATEGROUPRSP) {
				if (resultcode == 0) {
					LoggerManager.i("新建群，建群成功");
					// Third step: fetch the stored details of the new group. The reply arrives as
					// GETGROUPINFORSP.
					byte[] msgByte = GetByteArray.getGroupInfo(
							int32GroupUid);
					SharedApplication.addSendList(msgByte);
				} else {
					ProgressDialogUtil.stopProgressDialog();
					btn_creategroup.setClickable(true);
				}
			} else if (msg.what == ConstantValue.GETGROUPINFORSP) {
				LoggerManager.i("接收群资料，获取群组资料");
				if (resultcode == 0) {
					// A local groupInfo shadows the field. The parsed details go straight into the
					// local database.
					GroupInfoMsg groupInfo = getGroupInfo(packageBundle
							.getByteArray("srv_body"));
					SharedApplication.getDao().insertGroupInfo(
							GlobalValue.GROUP_LIST, groupInfo);
					UserBaseInfoBean mPersonInfo = MyCommonUtils
							.getGsonPersonInfo();
					// Adds the current user, read from the saved person info, to the new group's
					// member table, named after the group uid.
					SharedApplication
							.getDao()
							.insertSingleGroupMem(
									MyCommonUtils
											.getGroupMemTableName(int32GroupUid),
									1, int32GroupUid, mPersonInfo);
					// The result is set before the activity is removed through MyApplication, so
					// the caller receives the groupId extra.
					setResultGroup(resultcode);
					ProgressDialogUtil.stopProgressDialog();
					MyApplication.getInstance().delActivity(
							ActivityCreateNewGroup.this);
				} else if (resultcode == 7) {
					LoggerManager.i("此群已解散");
					ProgressDialogUtil.stopProgressDialog();
					btn_creategroup.setClickable(true);
				}
			}
		}
	};

	/**
	 * Decrypts and parses a group-info reply into a GroupInfoMsg. If parsing fails, the stack
	 * trace is printed and an object with unset fields is returned.
	 */
	protected GroupInfoMsg getGroupInfo(byte[] byteArray) {

		GroupInfoMsg groupInfo = new GroupInfoMsg();
		Cryptor cryptor = new Cryptor();
		byte[] decrypt_body = cryptor.decrypt(byteArray,
				SharedApplication.key.getBytes());
		try {
			rennevia_im_get_group_info.get_group_info_rsp rs = rennevia_im_get_group_info.get_group_info_rsp
					.parseFrom(decrypt_body);
			rennevia_im_group_comm.group_detail_info groupInfoDetail = rs
					.getGroupInfo();
			groupInfo.group_id = groupInfoDetail.getInt32GroupId();
			groupInfo.group_name = groupInfoDetail.getStrGroupName();
			groupInfo.group_avator = groupInfoDetail.getStrGroupAvator();
			groupInfo.group_create_uid = groupInfoDetail
					.getInt32GroupCreateUid();
			// A group created by the logged-in uid is tagged MYOWNGROUP, and any other group is
			// tagged MYINGROUP.
			if (groupInfo.group_create_uid.intValue() == SharedApplication.uid) {
				groupInfo.letter = ConstantValue.MYOWNGROUP;
			} else {
				groupInfo.letter = ConstantValue.MYINGROUP;
			}
			groupInfo.admin_list = groupInfoDetail.getRptAdminListList();
			groupInfo.group_desc_info = groupInfoDetail.getStrGroupDescInfo();
			groupInfo.group_location_latitude = groupInfoDetail
					.getStrGroupLocationLatitude();
			groupInfo.group_location_longitude = groupInfoDetail
					.getStrGroupLocationLongitude();
			groupInfo.group_location_txt_info = groupInfoDetail
					.getStrGroupLocationTxtInfo();
			groupInfo.group_type_tag = groupInfoDetail.getInt32GroupTypeTag();
			groupInfo.group_scale_type = groupInfoDetail
					.getInt32GroupScaleType();
			groupInfo.group_create_time = groupInfoDetail
					.getStrGroupCreateTime();
			groupInfo.group_level = groupInfoDetail.getInt32GroupLevel();
			groupInfo.lasted_modify_time = groupInfoDetail
					.getStrLastedModifyTime();
			groupInfo.modified_seq = groupInfoDetail.getInt32ModifiedSeq();
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
		}
		return groupInfo;
	}
}
