/*
 * Loads the user's profile, lets the user edit it, and saves it in two stages. getData fetches the
 * profile, stores the raw reply in preferences and fills the fields through showInfo. Avatar and
 * wall pictures come back from picker and viewer screens through onActivityResult, and the
 * profession comes back through a broadcast. saveInfo uploads local pictures on a worker thread,
 * then on the UI thread packs every field into an IM message queued with
 * SharedApplication.addSendList. The reply arrives later as message 546 at msgHandler, registered
 * in onResume, which stops the progress dialog and reports the result.
 */
package com.priveto.zhand;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.priveto.base.BaseActivity;
import com.priveto.base.MyBaseAdapter;
import com.priveto.base.ViewHolder;
import com.priveto.bean.UserBaseInfoBean;
import com.priveto.handimgup.HandImgMain;
import com.priveto.neturl.CIpUrl;
import com.priveto.neturl.JavaHttpUrl;
import com.priveto.picupload.Bimp;
import com.priveto.picupload.PhotoActivity;
import com.priveto.picupload.TestPicActivity;
import com.priveto.utils.BusinessMessageHandler;
import com.priveto.utils.GetByteArray;
import com.priveto.utils.IMUtils;
import com.priveto.utils.MyApplication;
import com.priveto.utils.MyCommonUtils;
import com.priveto.utils.SharedApplication;
import com.priveto.utils.SharedPreferencesUtils;
import com.priveto.zhand.util.ProgressDialogUtil;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 编辑个人资料：头像、昵称、职业（AttestationActivity）、个人描述、照片墙。保存时先上传新选的图片，再发 IM 545
 */
public class MyPersonInfo extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private static final int REQUEST_HEAD = 1;// 选头像
	private static final int REQUEST_WALL_ADD = 2;// 照片墙加图
	private static final int REQUEST_WALL_SHOW = 3;// 照片墙查看删除

	private LinearLayout r_return;
	private TextView mTitle, menu, tv_profession;
	private ImageView iv_avatar, iv_addpic;
	private EditText et_nickname, et_desc;
	private RelativeLayout rl_profession;
	private GridView gv_wall;
	private WallAdapter wallAdapter;
	/**
	 * Wall entries in display order; each is either an http address already stored on the server
	 * or a local path picked in this session, and saveInfo tells them apart by the http prefix.
	 */
	private List<String> wallList = new ArrayList<String>();
	/**
	 * Null until getData parses a profile; saveInfo does nothing while it is null, and its
	 * unedited fields (age, birthday, location) are sent back as they are.
	 */
	private UserBaseInfoBean personInfo;
	/**
	 * Stays null when the avatar was not changed, in which case saveInfo reuses
	 * personInfo.avatarUri.
	 */
	private String avatarPath;// 新选头像的本地路径
	private String sig, key, phone, OsVersion;
	private int uid;
	/**
	 * Maps message type to handler and is handed to SharedApplication so IM replies reach this
	 * screen; onDestroy removes the same map.
	 */
	private Map<Integer, BusinessMessageHandler> cmdMapHandler;
	private WorkReceiver workReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personinfo);
		MyApplication.getInstance().addActivity(this);
		sig = SharedPreferencesUtils.getString(this, "sig", "");
		key = SharedPreferencesUtils.getString(this, "key", "");
		phone = SharedPreferencesUtils.getString(this, "phone", "");
		uid = SharedPreferencesUtils.getInteger(this, "uid", 0);
		OsVersion = SharedPreferencesUtils.getString(this, "OsVersion", "");

		r_return = (LinearLayout) findViewById(R.id.r_return);
		mTitle = (TextView) findViewById(R.id.title);
		menu = (TextView) findViewById(R.id.menu);
		iv_avatar = (ImageView) findViewById(R.id.iv_personinfo_avatar);
		et_nickname = (EditText) findViewById(R.id.et_personinfo_nickname);
		rl_profession = (RelativeLayout) findViewById(R.id.rl_personinfo_profession);
		tv_profession = (TextView) findViewById(R.id.tv_personinfo_profession);
		et_desc = (EditText) findViewById(R.id.et_personinfo_desc);
		gv_wall = (GridView) findViewById(R.id.gv_personinfo_wall);
		iv_addpic = (ImageView) findViewById(R.id.iv_personinfo_addpic);
		mTitle.setText("编辑资料");
		menu.setText("保存");
		wallAdapter = new WallAdapter(this, wallList);
		gv_wall.setAdapter(wallAdapter);

		r_return.setOnClickListener(this);
		menu.setOnClickListener(this);
		iv_avatar.setOnClickListener(this);
		rl_profession.setOnClickListener(this);
		iv_addpic.setOnClickListener(this);
		gv_wall.setOnItemClickListener(this);

		// 职业选择页通过广播返回
		workReceiver = new WorkReceiver();
		registerReceiver(workReceiver, new IntentFilter("com.priveto.work"));
		getData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registering in onResume rather than onCreate puts the handler back each time the screen
		// returns to the front.
		cmdMapHandler = new HashMap<Integer, BusinessMessageHandler>();
		cmdMapHandler.put(546, msgHandler);// 修改资料
		SharedApplication.upCmdMapHandler(cmdMapHandler);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver registered in onCreate is removed here; otherwise its registration would
		// outlive the activity.
		unregisterReceiver(workReceiver);
		SharedApplication.delCmdMapHandler(cmdMapHandler);
		ProgressDialogUtil.stopProgressDialog();
	}

	/**
	 * 取个人资料，存入 <uid>_personInfo 后按 MyCommonUtils.getGsonPersonInfo 解析显示
	 */
	public void getData() {
		ProgressDialogUtil.startProgressDialog(this);
		HttpUtils_2 utils = new HttpUtils_2(10000);
		utils.configCurrentHttpCacheExpiry(5 * 1000);
		RequestParams params = new RequestParams();
		params.addHeader("cookie_sig", sig);
		params.addHeader("cookie_uid", "" + uid);
		params.addBodyParameter("uid", "" + uid);
		utils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.GETUSER_INFO, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String arg1) {
						ProgressDialogUtil.stopProgressDialog();
						IMUtils.showToast(SharedApplication.mContext, "请检查网络连接");
					}

					@Override
					public void onSuccess(ResponseInfo<String> result) {
						ProgressDialogUtil.stopProgressDialog();
						// The reply is saved first because the parse call on the next line takes
						// no argument and is given nothing else.
						SharedPreferencesUtils.saveString(MyPersonInfo.this,
								SharedApplication.uid + "_personInfo", result.result);
						personInfo = MyCommonUtils.getGsonPersonInfo();
						if (personInfo != null) {
							showInfo();
						}
					}
				});
	}

	private void showInfo() {
		// Missing server values arrive as the literal text "null", so avatar, profession and
		// description are each compared against it.
		if (!personInfo.avatarUri.equals("null")) {
			new BitmapUtils(this).display(iv_avatar, personInfo.avatarUri);
		}
		et_nickname.setText(personInfo.nickName);
		tv_profession.setText(personInfo.profession.equals("null") ? "" : personInfo.profession);
		et_desc.setText(personInfo.personDesc.equals("null") ? "" : personInfo.personDesc);
		wallList.clear();
		if (!TextUtils.isEmpty(personInfo.personImg) && !personInfo.personImg.equals("null")) {
			// personImg separates addresses with "|", escaped because a bare | means alternation
			// in a regex; "a.jpg|b.jpg" gives two wall entries.
			for (String img : personInfo.personImg.split("\\|")) {
				wallList.add(img);
			}
		}
		wallAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.r_return:
			finish();
			break;
		case R.id.menu:
			saveInfo();
			break;
		case R.id.iv_personinfo_avatar:
			// The chosen picture returns in onActivityResult under REQUEST_HEAD, as the first
			// entry of the "pic" list.
			intent = new Intent(this, TestPicActivity.class);
			intent.setAction(CIpUrl.ACTION_HEAD_PICK_PIC);
			startActivityForResult(intent, REQUEST_HEAD);
			break;
		case R.id.iv_personinfo_addpic:
			intent = new Intent(this, TestPicActivity.class);
			intent.setAction(CIpUrl.ACTION_IMAGE_WALL_PICK_PIC);
			startActivityForResult(intent, REQUEST_WALL_ADD);
			break;
		case R.id.rl_personinfo_profession:
			intent = new Intent(this, AttestationActivity.class);
			// The current profession goes out as an extra; the new one comes back through the
			// com.priveto.work broadcast to WorkReceiver, not as a result, so a plain
			// startActivity is enough.
			intent.putExtra("person_work", tv_profession.getText().toString());
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, PhotoActivity.class);
		intent.setAction(CIpUrl.ACTION_PERSON_INFO_IMAGE_WALL);
		Bundle bundle = new Bundle();
		// The viewer gets a copy of the list; the pictures it deletes come back as the result list
		// under REQUEST_WALL_SHOW.
		bundle.putStringArrayList("pic", new ArrayList<String>(wallList));
		bundle.putInt("currentPage", position);
		intent.putExtra("pic", bundle);
		startActivityForResult(intent, REQUEST_WALL_SHOW);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// All three requests return their pictures as a "pic" string list; a cancel, a null intent
		// or a missing list leaves everything unchanged.
		if (resultCode != RESULT_OK || data == null || data.getStringArrayListExtra("pic") == null) {
			return;
		}
		List<String> pic = data.getStringArrayListExtra("pic");
		switch (requestCode) {
		case REQUEST_HEAD:
			// Only the first entry becomes the avatar; an empty list keeps the previous choice.
			if (pic.size() > 0) {
				avatarPath = pic.get(0);
				new BitmapUtils(this).display(iv_avatar, avatarPath);
			}
			break;
		case REQUEST_WALL_ADD:
			// New entries are local paths and stay local until saveInfo uploads them.
			wallList.addAll(pic);
			wallAdapter.notifyDataSetChanged();
			break;
		// removeAll drops every equal entry, so a path added twice disappears completely when
		// deleted once in the viewer.
		case REQUEST_WALL_SHOW:
			// 照片墙模式下返回的是删除的图片
			wallList.removeAll(pic);
			wallAdapter.notifyDataSetChanged();
			break;
		}
	}

	/**
	 * 上传新选的本地图片后发送修改资料请求
	 */
	private void saveInfo() {
		final String nickName = et_nickname.getText().toString();
		// Without a loaded profile there are no unedited fields to send back, so the save does
		// nothing.
		if (personInfo == null) {
			return;
		}
		if (TextUtils.isEmpty(nickName)) {
			IMUtils.showToast(this, "给自己起个昵称吧");
			return;
		}
		final String personDesc = et_desc.getText().toString();
		final String profession = tv_profession.getText().toString();
		// A snapshot taken on the UI thread keeps the worker from reading wallList while the UI
		// may still change it.
		final List<String> localWall = new ArrayList<String>(wallList);
		ProgressDialogUtil.startProgressDialog(this);
		// putSyncFile 是阻塞的，放到子线程
		new Thread(new Runnable() {
			@Override
			public void run() {
				// An unchanged avatar keeps its existing address; a new one is uploaded, and a
				// failed upload gives null.
				String avatar = avatarPath == null ? personInfo.avatarUri : upload(avatarPath);
				final List<String> wall = new ArrayList<String>();
				for (String img : localWall) {
					// Server addresses are kept as they are and each local path is uploaded in
					// turn, so the order is preserved; for [server address, local path], only the
					// second entry is uploaded.
					wall.add(img.startsWith("http") ? img : upload(img));
				}
				final String avatarUrl = avatar;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// A single failed upload aborts the save before any message is built, and
						// the dialog is closed here.
						if (avatarUrl == null || wall.contains(null)) {
							ProgressDialogUtil.stopProgressDialog();
							IMUtils.showToast(MyPersonInfo.this, "上传图片失败，请稍候重试");
							return;
						}
						// Nickname, avatar, description, profession and wall come from the edits;
						// the remaining profile fields are copied from personInfo, and key, sig,
						// uid, phone and OsVersion are the values read in onCreate.
						byte[] setInfo = GetByteArray.RenneViaIMSetInfo(key, sig, uid, nickName, avatarUrl,
								personInfo.age, personInfo.birthdayYear, personInfo.birthdayMonth,
								personInfo.birthdayDay, personInfo.countryCode, personInfo.city,
								personInfo.province, personInfo.district, phone, personDesc,
								profession, OsVersion, wall);
						// The message is only queued; its outcome arrives later as message 546, so
						// the progress dialog stays up until msgHandler runs.
						SharedApplication.addSendList(setInfo);
					}
				});
			}
		}).start();
	}

	/**
	 * 上传到头像空间，返回图片地址，失败返回 null
	 */
	private String upload(String path) {
		// A null name from Bimp.getUserImageName skips the upload and counts as a failure.
		String fileName = Bimp.getUserImageName(path);
		if (fileName == null) {
			return null;
		}
		PutObjectRequest put = new PutObjectRequest("avatar-bucket", fileName, path);
		// A negative return from putSyncFile counts as a failed upload.
		if (HandImgMain.putSyncFile(getApplicationContext(), put) < 0) {
			return null;
		}
		// The address is the fixed base plus the object name used for the put, so it refers to the
		// file just uploaded.
		return "http://avatar-bucket.example/" + fileName;
	}

	BusinessMessageHandler msgHandler = new BusinessMessageHandler() {
		@Override
		public void handleMyMessage(Message msg) {
			if (msg.what == 546) {
				ProgressDialogUtil.stopProgressDialog();
				// A resultcode of 0 means success and hands this screen to
				// MyApplication.delActivity; any other value keeps the screen open so the user can
				// try again.
				int resultcode = (Integer) msg.getData().get("resultcode");
				if (resultcode == 0) {
					IMUtils.showToast(MyPersonInfo.this, "保存成功");
					MyApplication.getInstance().delActivity(MyPersonInfo.this);
				} else {
					IMUtils.showToast(MyPersonInfo.this, "保存失败");
				}
			}
		}
	};

	private class WorkReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Replaces the profession label with the broadcast's person_work extra; saveInfo later
			// reads the profession from this label.
			tv_profession.setText(intent.getStringExtra("person_work"));
		}
	}

	/**
	 * 照片墙格子：网络地址或本地路径
	 */
	private class WallAdapter extends MyBaseAdapter<String> {
		/**
		 * One BitmapUtils per adapter, using the same placeholder image while loading and on
		 * failure.
		 */
		private BitmapUtils bitmapUtils;

		public WallAdapter(Context context, List<String> list) {
			super(context, list);
			bitmapUtils = new BitmapUtils(context);
			bitmapUtils.configDefaultLoadingImage(R.drawable.photo_default_img);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.photo_default_img);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// A new cell is inflated only when no recycled view is offered; the picture is
				// rebound on every call, so a reused cell gets the image for its new position.
				convertView = LayoutInflater.from(context).inflate(R.layout.photo_grid_item, null);
			}
			ImageView photo_img = ViewHolder.get(convertView, R.id.frid_img);
			bitmapUtils.display(photo_img, list.get(position));
			return convertView;
		}
	}
}
