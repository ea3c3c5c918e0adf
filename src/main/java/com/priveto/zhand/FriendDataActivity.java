/*
 * Shows another user's profile page for the uid passed in the launching Intent, and offers chat, a
 * QR code, photo viewing and a context menu for friend, blacklist and group-member actions.
 * onCreate binds the views in init, attaches listeners, then initData reads the session values,
 * decides which header controls show, and starts getData. Each HTTP success starts the next
 * request, getData to getUserGredeInfo to getAccountTaskNum, so later sections fill in only after
 * earlier ones parse. Menu actions either edit local tables through the dao or queue encoded
 * request bytes with SharedApplication.addSendList, and the IM server's replies come back through
 * msgHandler, which onResume registers by command code and onDestroy removes. The role and
 * relationship flags set by getPopWindowValues are shared state, read by both the popup layout and
 * the group-member sync in getData.
 */
package com.priveto.zhand;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.zxing.WriterException;
import com.priveto.adapter.MineInfoDialogAdapter;
import com.priveto.adapter.MySetFragmentAdapter;
import com.priveto.base.BaseActivity;
import com.priveto.bean.GroupInfoMsg;
import com.priveto.bean.UserBaseInfoBean;
import com.priveto.db.BuddyUidDao;
import com.priveto.encode.Cryptor;
import com.priveto.neturl.JavaHttpUrl;
import com.priveto.picupload.NoScrollGridView;
import com.priveto.utils.BusinessMessageHandler;
import com.priveto.utils.ConstantValue;
import com.priveto.utils.GetByteArray;
import com.priveto.utils.GlobalValue;
import com.priveto.utils.IMUtils;
import com.priveto.utils.LoggerManager;
import com.priveto.utils.MyApplication;
import com.priveto.utils.MyCommonUtils;
import com.priveto.utils.RegLogUtils;
import com.priveto.utils.Send2ImServerUtils;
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
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.ta.utdid2.android.utils.StringUtils;
import com.zbar.lib.ZxingBuildQRCode;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rennevia.im.RenneViaIMAddFriend;
import rennevia.im.RenneViaIMDeleteFirend;

/**
 * 说明：好友页
 *
 */
public class FriendDataActivity extends BaseActivity implements OnClickListener, OnItemClickListener {

	private LinearLayout r_return;    //左上角返回键
	private ImageView return_close;
	private NoScrollGridView mPhoto;  //图片展示区
	private Button friend_chat; //好友聊天请求   
	private ImageView mMenu;
	private ImageView img_avatar;      //  用户头像
	private TextView fd_sex;     // 年龄
	private TextView tv_nickName;			//  用户昵称
	private TextView fd_area;      //               地址
	private TextView tv_personDesc;		            //   个性说明
	private TextView mTitle;
	private ImageView data_qrcode;
	private LinearLayout qrDialog;
	private Dialog dialog;
	private ImageView userSex;
	private ImageView default_img;
	private HorizontalScrollView horizontal_gridview;
	private ImageView horizontal_left;
	private ImageView horizontal_right;
	private TextView handsip_id;
	private String personImg;
	/**
	 * True when the viewed user is the group's creator; the isMy counterparts describe the
	 * signed-in user instead. All four are set only by getPopWindowValues.
	 */
	private boolean isGroupCreate ;
	private boolean isMyGroupCreate ;
	private boolean isGroupManager ;
	private boolean isMyGroupManager ;
	private boolean isGroup ;//是否是群聊
	/**
	 * Group id from the "groupId" extra, 0 when absent; used for the group-info lookup, the member
	 * table name and the admin and remove-member requests.
	 */
	private int groupId ;
	private boolean isFriend ;
	private boolean isBlack ; //是否在黑名单
	
	/**
	 * Popup menu items, looked up afresh each time showPopupWindow inflates the menu layout.
	 */
	private LinearLayout ll_add_manager,ll_del_manager,ll_del_group,ll_in_black
	,ll_out_black,ll_delete_friend,ll_add_friend;
	

	private String phone;
	/**
	 * Signed-in user's id, copied from SharedApplication in initData and sent as cookie_uid and
	 * inside the friend requests.
	 */
	private int uid;
	private BuddyUidDao dao;

	/**
	 * Command codes used as keys in cmdMapHandler; msgHandler compares msg.what against these same
	 * fields to pick a branch.
	 */
	private int GET_USERINFO = ConstantValue.QUERY_BUDDY_RSP;
	private String sig ;
	private String key ;
	private String intentUid;
	/**
	 * Viewed user's id, parsed from the "uid" extra by getPopWindowValues; it stays 0 until that
	 * method runs, which initData skips for one's own profile and when not signed in.
	 */
	private int uidOther ;
	/**
	 * Key for the reply branch in msgHandler that parses a DeleteFrinedRsp.
	 */
	private int DEFRIEND = 536;
	private int ADD_FRIEND_RETURN = ConstantValue.INSERT_BUDDY_RSP;
	private Intent intent;
	
	/**
	 * Profile built from the getData response; fd_chat stores it locally for non-friends, and the
	 * group sync compares its modifiedSeq.
	 */
	private UserBaseInfoBean userBean ;
	private MySetFragmentAdapter adapter;

	/**
	 * Built in onResume, handed to SharedApplication, and handed back for removal in onDestroy.
	 */
	private Map<Integer, BusinessMessageHandler> cmdMapHandler;
	/**
	 * Photo URLs from the personImg field; shared by the grid adapter and the full-screen pager
	 * opened by onItemClick.
	 */
	private List<String> NetImageList;

	/**
	 * Avatar URL from getData; null until that request succeeds, so an early tap on the avatar
	 * opens the dialog without loading an image.
	 */
	private String str_avatar;
	private int sex;
	private String province;
	private String city;
	private String district;
    private String profession;
    private int birthdayMonth;
    private int birthdayDay;
    private   TextView fd_userLevel;
    private int  isIdentityConfirmed;
    private ImageView user_work;
    private ImageView userVirgo;
    private ImageView id_card;
    private TextView grab_task_num;
    private TextView release_task_num;
    private LinearLayout other_evalaute;
    private PopupWindow popupWindow;
	private String createByid;
	private String personDesc;
	private String OsVersion;

    private	Dialog loginDialog;
    private	View loginDialogView;
	private Button btn_canceltask;
	private Button btn_nocancel;
	private TextView tv_cancletasktext;
	private TextView tv_canceltasktip;

	/**
	 * Tables the deleted uid is removed from when a delete-friend reply succeeds.
	 */
	private String uidTableName = GlobalValue.BUDDY_UID_LIST;
	private String uidDataTableName = GlobalValue.PERSONAL_PROFILE_INFO;
	
	/**
	 * Type codes passed to showMyDialog; its message text and confirm action branch on them.
	 */
	private final int DELGROUPMEM =1;  //移出群成员
	private final int PUTINBLACK = 2; //加入黑名单
	private final int DELFRIEND = 3; //删除好友
	

	
	/**
	 * Order matters: init must bind the views before registerListener attaches to them and before
	 * initData writes text and starts the requests whose callbacks update those views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_fred_data);

		
		MyApplication.getInstance().addActivity(this);
		init();
		registerListener();
		initData();
	}

	/**
	 * 
	 * 说明：初始化数据
	 */
	private void initData() {
		
		// Caches the session values that the requests and protobuf builders use; sig comes from
		// SharedPreferences with "" as the default, so a signed-out user yields an empty string.
		phone = SharedApplication.phone;
		sig = SharedPreferencesUtils.getString(this,"sig","");
		key = SharedApplication.key;
		uid = SharedApplication.uid;
		dao = SharedApplication.getDao();
		OsVersion = SharedApplication.OsVersion;
		
		mTitle.setText("详细资料");
		handsip_id.setText(getIntent().getStringExtra("uid"));
		return_close.setImageResource(R.drawable.page1_title_left);
	
		// Three cases: viewing one's own uid hides both the menu and the chat button; a signed-in
		// viewer of uid "10001" gets only the chat button shown; any other signed-in view gets the
		// popup menu and has its flags computed now. Without a sig the menu stays hidden.
		if(sig!=null && String.valueOf(SharedApplication.uid).equals(getIntent().getStringExtra("uid"))){
			mMenu.setVisibility(View.INVISIBLE);
			friend_chat.setVisibility(View.INVISIBLE);
		} else if(sig!=null && !sig.isEmpty()) {
			if(getIntent().getStringExtra("uid").equals("10001")){
				friend_chat.setVisibility(View.VISIBLE);
			}else{
				mMenu.setImageDrawable(getResources().getDrawable(R.drawable.popup_menu));
				mMenu.setVisibility(View.VISIBLE);
				getPopWindowValues();
			}
			
		}else{
			mMenu.setVisibility(View.INVISIBLE);
		}
      // The profile request and the QR code are produced whichever branch above was taken.
      getData();
        onSC();
	}

	/**
	 * 
	 * 说明：生成二维码	
	 */
	private void onSC() {
		String uid="zuoshou://"+getIntent().getStringExtra("uid");
		
		Bitmap mIcon = BitmapFactory.decodeResource(getResources(), R.drawable.log);
		
		try {
			// A WriterException or encoding failure is only logged and leaves the image view as
			// the layout set it.
			Bitmap bitmap = ZxingBuildQRCode.cretaeBitmap(new String(uid.getBytes(), "UTF-8"), mIcon, 20, 150, 150);
			data_qrcode.setImageBitmap(bitmap);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (WriterException e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Binds every view field the page uses; it must run first in onCreate.
	 */
	private void init() {
		r_return = (LinearLayout)findViewById(R.id.r_return);
		mPhoto = (NoScrollGridView)findViewById(R.id.fd_photo_gridview);
		friend_chat = (Button)findViewById(R.id.fd_chat);
		mMenu = (ImageView)findViewById(R.id.menu);
		img_avatar = (ImageView)findViewById(R.id.iv_avatar_url);
		fd_sex = (TextView)findViewById(R.id.fd_userAge);
		tv_nickName = (TextView)findViewById(R.id.fd_nickname);
		fd_area = (TextView)findViewById(R.id.fd_user_area);
		tv_personDesc = (TextView)findViewById(R.id.tv_personDesc);
		mTitle = (TextView)findViewById(R.id.title);
        data_qrcode = (ImageView)findViewById(R.id.data_qrcode);
        qrDialog = (LinearLayout)findViewById(R.id.qrCode_dialog);
        return_close = (ImageView)findViewById(R.id.return_close);
        userSex = (ImageView)findViewById(R.id.userSex);
        default_img = (ImageView)findViewById(R.id.default_img);
        horizontal_gridview = (HorizontalScrollView)findViewById(R.id.horizontal_gridview);
        horizontal_left = (ImageView)findViewById(R.id.horizontal_left);
        horizontal_right = (ImageView)findViewById(R.id.horizontal_right);
        handsip_id = (TextView)findViewById(R.id.handsip_id);
		userVirgo = (ImageView)findViewById(R.id.userVirgo);
		user_work = (ImageView)findViewById(R.id.user_work);
		fd_userLevel = (TextView)findViewById(R.id.fd_userLevel);
		id_card =  (ImageView)findViewById(R.id.id_card);
		grab_task_num = (TextView)findViewById(R.id.grab_task_num);
		release_task_num = (TextView)findViewById(R.id.release_task_num);
		other_evalaute = (LinearLayout)findViewById(R.id.other_evalaute);
	}

	private void getPopWindowValues(){
		// Integer.valueOf throws NumberFormatException if the uid extra is not numeric. isFriend
		// and isBlack come from the local buddy and blacklist tables, not from the server.
		uidOther = Integer.valueOf(getIntent().getStringExtra("uid"));
		isGroup = getIntent().getBooleanExtra("isGroup", false);
		isFriend = SharedApplication.getDao().queryUidIsExist(GlobalValue.BUDDY_UID_LIST, uidOther);
		isBlack = SharedApplication.getDao().queryUidIsExist(GlobalValue.BUDDY_BLACKLIST, uidOther);
		if (isGroup) {
			groupId = getIntent().getIntExtra("groupId", 0);
			LoggerManager.i("groupId:"+groupId);
			// If the group is not in the local group list, isGroup is cleared so the popup falls
			// back to the plain friend menu.
			GroupInfoMsg groupInfo = SharedApplication.getDao().querySigGroupInfo(GlobalValue.GROUP_LIST, groupId);
			if (null != groupInfo) {
				// Viewer roles: creator when the group's creator uid equals the session uid,
				// manager when that uid appears in admin_list. The comparisons unbox Integer to
				// int, so values are compared, not references.
				if (groupInfo.group_create_uid == SharedApplication.uid) {
					isMyGroupCreate = true;
				}else {
					isMyGroupCreate = false;
				}
				
				isMyGroupManager = false;
				if(null != groupInfo.admin_list && groupInfo.admin_list.size() >0) {
					for (Integer num : groupInfo.admin_list) {
						if (num == SharedApplication.uid) {
							isMyGroupManager = true;
							break;
						}
					}
				}
				// Same two checks for the viewed user. The return on a match ends the method,
				// which acts like a break because nothing follows the loop.
				if (groupInfo.group_create_uid == uidOther) {
					isGroupCreate = true;
				}else {
					isGroupCreate = false;
				}
				isGroupManager = false;
				if(null != groupInfo.admin_list && groupInfo.admin_list.size() >0) {
					for (Integer num : groupInfo.admin_list) {
						if (num == uidOther) {
							isGroupManager = true;
							return;
						}
					}
				}
			}else {
				isGroup=false;
			}
		}
	}
	
	/**
	 * The activity handles all clicks through onClick's id switch, and photo taps through
	 * onItemClick.
	 */
	private void registerListener() {
		r_return.setOnClickListener(this);
		friend_chat.setOnClickListener(this);
		qrDialog.setOnClickListener(this);
		mMenu.setOnClickListener(this);
		other_evalaute.setOnClickListener(this);
		img_avatar.setOnClickListener(this);
		mPhoto.setOnItemClickListener(this);
	}



	/**
	 * 说明：多张图片展示
	 * */
	private void galleryData(List<String> list) {
		// Sizes the grid so every photo sits in one row inside the horizontal scroll view: 84dp
		// per photo for the whole grid and 80dp per column, converted with the screen density. For
		// 3 photos at density 2.0 the grid is 84*3*2 = 504px wide with 160px columns.
		final int size = list.size();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		float density = dm.density;
		int allWidth = (int) (84 * size * density);
		int itemWidth = (int) (80 * density);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				allWidth, LinearLayout.LayoutParams.MATCH_PARENT);

		mPhoto.setLayoutParams(params);
		mPhoto.setColumnWidth(itemWidth);
		mPhoto.setStretchMode(GridView.NO_STRETCH);
		 // One column per photo keeps the grid to a single row; NO_STRETCH keeps each column at
		 // itemWidth instead of spreading the columns to fill the width.
		 mPhoto.setNumColumns(size);

		// The adapter reads the NetImageList field, which getData assigns before calling this
		// method with that same list.
		adapter = new MySetFragmentAdapter(this, NetImageList);
		mPhoto.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.r_return:    //返回键
			finish();
			break;
		case R.id.menu:	  //右上角菜单
			// The flags are recomputed on each open, so a blacklist or friend change made since
			// the last open shows up in the menu.
			getPopWindowValues();
			showPopupWindow();
			break;
		case R.id.qrCode_dialog:
			showQRCode();
			break;
		case R.id.iv_avatar_url :		//点击头像事件

			final Dialog dialog = new Dialog(this, R.style.full_dialog);
			View mview = View.inflate(this, R.layout.dialog_showbigpic, null);
			ImageView iv_big_pic = (ImageView) mview.findViewById(R.id.iv_big_pic);
			// Before getData succeeds str_avatar is null and the full-screen dialog shows an empty
			// image; tapping the image closes the dialog.
			if (str_avatar !=null) {
				BitmapUtils bmUtils = new BitmapUtils(this);
				bmUtils.display(iv_big_pic, str_avatar);
			
			}
			iv_big_pic.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					
				}
			});
			dialog.setContentView(mview);
			dialog.show();
			
			break;
		case R.id.other_evalaute:	//他人的评价

			intent = new Intent(this, MyCommentActivity.class);			
			// Without a uid extra, nothing is launched.
			if (getIntent().getStringExtra("uid") != null) {
				intent.putExtra("uid",getIntent().getStringExtra("uid"));
				startActivity(intent);
			}
			break;
		case R.id.fd_chat:

			// Chatting needs a signed-in session; otherwise only the login prompt is shown.
			if (SharedApplication.sig == null || SharedApplication.sig.equals("")) {				
                ensureLogInDialog();//登陆提示框
			} else {
                
				String tableName = MyCommonUtils.getC2cMsgTableName(getIntent().getStringExtra("uid"));
			    Log.i("tableName", tableName+"    ");
			    //非好友时保存其资料
					if ( userBean != null ) {
						// userBean is null until getData succeeds, and then nothing is saved;
						// users already in the buddy list are not written again.
						if (!SharedApplication.getDao().queryUidIsExist(GlobalValue.BUDDY_UID_LIST, userBean.uid)){
							SharedApplication.getDao().updateUidData(GlobalValue.PERSONAL_PROFILE_INFO, userBean);
						}
					}

				// Both branches start the same ChatActivity with name, uid and table name and then
				// finish this page; the only difference is that a missing per-conversation table
				// is created first.
				boolean flag = dao.tabbleIsExist(tableName);  //判断聊天表是否存在
				
				if (!flag) {
					dao.creatTable(tableName);
					intent = new Intent(this,ChatActivity.class);
					intent.putExtra("uName", getIntent().getStringExtra("uName"));
					intent.putExtra("uid", getIntent().getStringExtra("uid"));
					intent.putExtra("tableName", tableName);
					startActivity(intent);
					finish();
				}else {
					intent = new Intent(this,ChatActivity.class);
					intent.putExtra("uName", getIntent().getStringExtra("uName"));
					intent.putExtra("uid", getIntent().getStringExtra("uid"));
					intent.putExtra("tableName", tableName);
					startActivity(intent);
					finish();
				}
			}
			break;
		case R.id.btn_addfriend:
			// Creates the conversation table without checking whether it exists and opens
			// ChatActivity without the uName extra, unlike the fd_chat path.
			intentUid = getIntent().getStringExtra("uid");
			String tableName = MyCommonUtils.getC2cMsgTableName(intentUid);
			intent = new Intent(this, ChatActivity.class);
			dao.creatTable(tableName);
			intent.putExtra("uid", getIntent().getStringExtra("uid"));
			intent.putExtra("tableName", tableName);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	

	private void showQRCode() {
		// Enlarged QR card: the nickname and area are copied from the views getData fills, so they
		// show whatever has loaded by the time of the tap.
		View dialogView = LayoutInflater.from(FriendDataActivity.this).inflate(R.layout.fd_qrcode_dialog, null);
		dialog = new AlertDialog.Builder(FriendDataActivity.this).create();
		// The custom view is installed after show() so that it replaces the content the
		// AlertDialog sets up when shown.
		dialog.show();
		dialog.getWindow().setContentView(dialogView);
		
		int width = getWindowManager().getDefaultDisplay().getWidth();
		LayoutParams params = dialog.getWindow().getAttributes();
		// The dialog is five sixths of the screen width: on a 1080px-wide screen, 1080 - 180 =
		// 900px. A height of -2 is WRAP_CONTENT.
		params.width = width-width/6;
		params.height = -2;
		params.gravity=Gravity.CENTER;
		dialog.getWindow().setAttributes(params);
		// Tapping anywhere on the card cancels the dialog.
		dialogView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.cancel();
				
			}
		});
		ImageView qr_avatar_url = (ImageView)dialogView.findViewById(R.id.qr_avatar_url);
		TextView qr_userName =(TextView)dialogView.findViewById(R.id.qr_userName);
		TextView qr_handsup_id = (TextView) dialogView.findViewById(R.id.qr_handsup_id);
		TextView qr_user_area = (TextView)dialogView.findViewById(R.id.qr_user_area);
		
		BitmapUtils	utils = new BitmapUtils(FriendDataActivity.this);
		utils.configDefaultLoadingImage(R.drawable.default_img); // 设置默认的加载图片
		utils.configDefaultLoadFailedImage(R.drawable.default_img); // 设置默认的图片失败
		utils.display(qr_avatar_url, RegLogUtils.getScalingImgUrl(str_avatar, "@30p"));
		
		qr_userName.setText(tv_nickName.getText().toString());
		qr_handsup_id.setText(getIntent().getStringExtra("uid"));
		qr_user_area.setText(fd_area.getText().toString());
		
		ImageView qr_code = (ImageView)dialogView.findViewById(R.id.qr_code);		
		
		Bitmap mIcon = BitmapFactory.decodeResource(getResources(), R.drawable.log);
		
		String content="zuoshou://"+getIntent().getStringExtra("uid");
		
		try {
			// Same content as the small code from onSC, generated with larger size arguments for
			// the enlarged card.
			Bitmap bitmap = ZxingBuildQRCode.cretaeBitmap(new String(content.getBytes(), "UTF-8"), mIcon, 40, 450, 450);
			qr_code.setImageBitmap(bitmap);
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (WriterException e) {
			e.printStackTrace();
		}
		
		
	}

	/**
	 * 说明：获取数据
	 */
	private void getData() {
		 // The progress dialog opened here is closed in both callbacks, and again in onDestroy in
		 // case the page closes first. A signed-out viewer sends an empty sig with cookie_uid "0".
		 ProgressDialogUtil.startProgressDialog(this);
		final HttpUtils_2 utils = new HttpUtils_2();
		utils.configCurrentHttpCacheExpiry(5000);
		utils.configSoTimeout(10000);
		RequestParams params = new RequestParams();
		if (sig.equals("")) {
			params.addHeader("cookie_sig", "");
			params.addHeader("cookie_uid", "0");
		} else {
			params.addHeader("cookie_sig", sig);
			params.addHeader("cookie_uid", ""+uid);
		}
		params.addBodyParameter("uid", getIntent().getStringExtra("uid"));
		utils.send(HttpMethod.POST, JavaHttpUrl.GETUSER_INFO, params,new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String arg1) {
				ProgressDialogUtil.stopProgressDialog();
				// Only failures with a cause produce a message, and only for connection or timeout
				// causes, which are detected from the cause's text.
				if (error.getCause()!= null) {
					ProgressDialogUtil.stopProgressDialog();
					if (error.getCause()!=null) {
						Throwable throwable = error.getCause();
						if (throwable.toString().contains("ConnectException")) {
							IMUtils.showToast(SharedApplication.mContext, "断网了!");
						}
						else if (throwable.toString().contains("ConnectTimeoutException")){
							IMUtils.showToast(SharedApplication.mContext, "超时了!");

						}
					}else{
						IMUtils.showToast(SharedApplication.mContext, "连接失败，请检查网络");

					}
				}

			}

			@Override
			public void onSuccess(ResponseInfo<String> result) {
				Log.i("result", result.result);
				ProgressDialogUtil.stopProgressDialog();
				userBean = new UserBaseInfoBean() ;
				try {
					// Every field is read with getString or getInt, which throw on a missing key;
					// the catch below then abandons the rest, so the views after the failing key
					// keep their previous content.
					JSONObject object = new JSONObject(result.result).getJSONObject("data");
					userBean.uid = object.getInt("uid");
					userBean.nickName = object.getString("nickName");
					userBean.avatarUri = object.getString("avatarUri");
					userBean.gen = object.getInt("gen");
					userBean.age = object.getInt("age");
					userBean.birthdayYear = object.getInt("birthdayYear");
					userBean.birthdayMonth = object.getInt("birthdayMonth");
					userBean.birthdayDay = object.getInt("birthdayDay");
					userBean.countryCode = object.getString("countryCode");
					userBean.city = object.getString("city"); 
					userBean.district = object.getString("district");
					userBean.modifiedSeq = object.getInt("modifiedSeq");//本地uid的修改seq
					tv_nickName.setText(object.getString("nickName"));
					str_avatar = object.getString("avatarUri");
					sex = object.getInt("gen");
					fd_sex.setText(""+object.getInt("age"));
					province = object.getString("province");
					city = object.getString("city");
					district = object.getString("district");
					profession = object.getString("profession");
					personDesc = object.getString("personDesc");
					birthdayMonth =  object.getInt("birthdayMonth");
					birthdayDay =  object.getInt("birthdayDay");
					BitmapUtils	utils = new BitmapUtils(FriendDataActivity.this);
					utils.configDefaultLoadingImage(R.drawable.default_img); // 设置默认的加载图片
					utils.configDefaultLoadFailedImage(R.drawable.default_img); // 设置默认的图片失败
					utils.display(img_avatar, RegLogUtils.getScalingImgUrl(str_avatar, "@30p"));

					// A gen of 0 shows the female icon; any other value shows the male one.
					if (sex == 0) {
						userSex.setImageResource(R.drawable.woman);
					}else{
						userSex.setImageResource(R.drawable.man);
					}

					// A month of 0 is treated as no birthday, and the sign icon is hidden instead
					// of computed.
					if (birthdayMonth!=0) {
						getStarSeat(userVirgo, birthdayMonth,birthdayDay);
					}else {
						userVirgo.setVisibility(View.INVISIBLE);
					}
					
                   // An empty profession hides the tag; getWork sets an icon only for the values
                   // it knows.
                   if (profession.equals("")) {
                	   user_work.setVisibility(View.INVISIBLE);
					   }else {
                   getWork(user_work, profession); 	
					} 
					personImg = object.getString("personImg");

					NetImageList = new ArrayList<String>();

					// personImg is a '|'-separated list of URLs, and the pattern escapes the pipe
					// because split takes a regex. For "a|b|c" the grid gets three columns; with
					// more than four photos the scroll arrows appear.
					if (!StringUtils.isEmpty(personImg)) {
						String[] pImgArr = personImg.split("\\|");

						// Arrays.asList returns a fixed-size list backed by the array, so nothing
						// can be added to or removed from NetImageList afterwards.
						NetImageList = Arrays.asList(pImgArr);
						if (NetImageList.size()>4) {
							horizontal_left.setVisibility(View.VISIBLE);
							horizontal_right.setVisibility(View.VISIBLE);
						}

						galleryData(NetImageList);
						horizontal_gridview.setVisibility(View.VISIBLE);
						default_img.setVisibility(View.GONE);
					}else{
						horizontal_gridview.setVisibility(View.GONE);
						default_img.setVisibility(View.VISIBLE);
					}
					// A JSON null comes back from getString as the text "null", so it is treated
					// like an empty description and the default text is shown.
					if (!personDesc.equals("null")&&!personDesc.equals("")) {
						tv_personDesc.setText(personDesc);
					}else{
						tv_personDesc.setText("这家伙忙着在左手上做任务，什么都没来得及写呢~");
					}
					Log.i("district", district+"    "+"province      "+province + "    "+"city  "+city);
					// Area text rules. All three "null" gives blank. All three present gives
					// "province|city|district". District "null" with province and city present
					// gives "province|city". Province present without a city gives the province,
					// followed by "|district" when there is one. Any other combination leaves the
					// previous text.
					if (district.equals("null") && province.equals("null") && city.equals("null")) {
						fd_area.setText("");

					}else if(!province.equals("null") && !city.equals("null") && !district.equals("null") ){

						fd_area.setText(province + "|" + city + "|" + district);
					}else if( district.equals("null") && !province.equals("null") && !city.equals("null") ){

						fd_area.setText(province + "|" + city);
					}else if(!province.equals("null")){
						fd_area.setText(district.equals("null") ? province : province + "|" + district);
					}

					// Starts the grade request; its success in turn starts the task-count request.
					getUserGredeInfo(getIntent().getStringExtra("uid"));
					//对群成员里的联系人重新赋值，判断是否有更新
					if (isGroup) {
						if(isGroupCreate||isGroupManager){
						}
						// When the page is opened from a group, the stored member row is replaced
						// only when the server's modifiedSeq is higher: stored 3 and server 5
						// triggers an update, equal values leave it alone. isGroup stays false
						// whenever getPopWindowValues did not run.
						UserBaseInfoBean groupMem = SharedApplication.getDao().queryGroupMem(
								MyCommonUtils.getGroupMemTableName(groupId), Integer.valueOf(getIntent().getStringExtra("uid")));
						if (null != groupMem && null != userBean) {
							if (groupMem.modifiedSeq < userBean.modifiedSeq) {
								SharedApplication.getDao().updateSingleGroupMem( MyCommonUtils.getGroupMemTableName(groupId), groupId, userBean);
							}
						}
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		});
	}

	@SuppressLint("NewApi")
	private void showPopupWindow() {
		// Builds a fresh popup on each menu tap. The items shown depend on the viewer's role
		// (creator, manager, ordinary member or no group), the viewed user's role and the isFriend
		// and isBlack flags. Every case shows exactly one of the blacklist in/out items and
		// exactly one of delete/add friend.
		View contentview = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.chat_popupwindow, null);
		contentview.setFocusable(true);
		
        contentview.setFocusableInTouchMode(true);
        
        popupWindow = new PopupWindow(contentview, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		
		popupWindow.setOutsideTouchable(true);//触摸外部取消 当点击外面取消的时候取消popupwindow
		// Any touch that reaches the content view itself dismisses the popup and is consumed.
		popupWindow.getContentView().setOnTouchListener(new OnTouchListener() {
			

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				popupWindow.dismiss();
				return true;
			}
		});

		ll_add_manager = (LinearLayout)contentview.findViewById(R.id.ll_add_manager);
		ll_del_manager = (LinearLayout)contentview.findViewById(R.id.ll_del_manager);
		ll_del_group = (LinearLayout)contentview.findViewById(R.id.ll_del_group);
		ll_in_black = (LinearLayout)contentview.findViewById(R.id.ll_in_black);
		ll_out_black = (LinearLayout)contentview.findViewById(R.id.ll_out_black);
		ll_delete_friend = (LinearLayout)contentview.findViewById(R.id.ll_delete_friend);
		ll_add_friend = (LinearLayout)contentview.findViewById(R.id.ll_add_friend);
	
		TextView tv_add_friend = (TextView)contentview.findViewById(R.id.tv_add_friend);
		tv_add_friend.setText("加为好友");
		
		// Group rules: the creator can remove the member in every case and toggles manager status
		// (remove for a manager, add otherwise); a manager can remove only ordinary members and
		// gets no manager items; an ordinary member gets only the blacklist and friend items.
		if (isGroup) {
			if (isMyGroupCreate) {
				//群主可移出成员、设置或撤销管理员
				if (isGroupManager){
					//对方是群管理员
					if(isFriend){
						//是好友
						if(isBlack){
							ll_del_manager.setVisibility(View.VISIBLE);
							ll_del_group.setVisibility(View.VISIBLE);
							ll_out_black.setVisibility(View.VISIBLE);
							ll_delete_friend.setVisibility(View.VISIBLE);
						}else{
							ll_del_manager.setVisibility(View.VISIBLE);
							ll_del_group.setVisibility(View.VISIBLE);
							ll_in_black.setVisibility(View.VISIBLE);
							ll_delete_friend.setVisibility(View.VISIBLE);
						}
					}else{
						//不是好友
						if (isBlack) {
							ll_del_manager.setVisibility(View.VISIBLE);
							ll_del_group.setVisibility(View.VISIBLE);
							ll_add_friend.setVisibility(View.VISIBLE);
							ll_out_black.setVisibility(View.VISIBLE);
						}else {
							ll_del_manager.setVisibility(View.VISIBLE);
							ll_del_group.setVisibility(View.VISIBLE);
							ll_add_friend.setVisibility(View.VISIBLE);
							ll_in_black.setVisibility(View.VISIBLE);
						}
					}
				}else {
					//对方不是群管理员
					if(isFriend){
						//是好友
						if(isBlack){
							ll_add_manager.setVisibility(View.VISIBLE);
							ll_del_group.setVisibility(View.VISIBLE);
							ll_out_black.setVisibility(View.VISIBLE);
							ll_delete_friend.setVisibility(View.VISIBLE);
						}else{
							ll_add_manager.setVisibility(View.VISIBLE);
							ll_del_group.setVisibility(View.VISIBLE);
							ll_in_black.setVisibility(View.VISIBLE);
							ll_delete_friend.setVisibility(View.VISIBLE);
						}
					}else{
						//不是好友
						if (isBlack) {
							ll_add_manager.setVisibility(View.VISIBLE);
							ll_del_group.setVisibility(View.VISIBLE);
							ll_add_friend.setVisibility(View.VISIBLE);
							ll_out_black.setVisibility(View.VISIBLE);
						}else {
							ll_add_manager.setVisibility(View.VISIBLE);
							ll_del_group.setVisibility(View.VISIBLE);
							ll_add_friend.setVisibility(View.VISIBLE);
							ll_in_black.setVisibility(View.VISIBLE);
						}
					}
				}
			} else if(isMyGroupManager) {
				//群管理员，加群管选项的权限没有
				if (isGroupCreate||isGroupManager) {
					//对方是群主或管理员
					if(isFriend){
						//是好友
						if(isBlack){
							ll_out_black.setVisibility(View.VISIBLE);
							ll_delete_friend.setVisibility(View.VISIBLE);
						}else{
							ll_in_black.setVisibility(View.VISIBLE);
							ll_delete_friend.setVisibility(View.VISIBLE);
						}
					}else{
						//不是好友
						if (isBlack) {
							ll_out_black.setVisibility(View.VISIBLE);
							ll_add_friend.setVisibility(View.VISIBLE);
						}else {
							ll_in_black.setVisibility(View.VISIBLE);
							ll_add_friend.setVisibility(View.VISIBLE);

						}
					}
				}else {
					//对方是普通成员
					if(isFriend){
						//是好友
						if(isBlack){
							ll_del_group.setVisibility(View.VISIBLE);
							ll_out_black.setVisibility(View.VISIBLE);
							ll_delete_friend.setVisibility(View.VISIBLE);	
						}else{
							ll_del_group.setVisibility(View.VISIBLE);
							ll_in_black.setVisibility(View.VISIBLE);

							ll_delete_friend.setVisibility(View.VISIBLE);
						}
					}else{
						//不是好友
						if (isBlack) {
							ll_del_group.setVisibility(View.VISIBLE);
							ll_out_black.setVisibility(View.VISIBLE);
							ll_add_friend.setVisibility(View.VISIBLE);
						}else {
							ll_del_group.setVisibility(View.VISIBLE);
							ll_in_black.setVisibility(View.VISIBLE);
							ll_add_friend.setVisibility(View.VISIBLE);
						}
					}
				}
			}else {
				//普通成员
				if(isFriend){
					//是好友
					if(isBlack){
						ll_out_black.setVisibility(View.VISIBLE);
						ll_delete_friend.setVisibility(View.VISIBLE);	
					}else{
						ll_in_black.setVisibility(View.VISIBLE);

						ll_delete_friend.setVisibility(View.VISIBLE);
					}
				}else{
					//不是好友
					if (isBlack) {
						ll_out_black.setVisibility(View.VISIBLE);
						ll_add_friend.setVisibility(View.VISIBLE);
					}else {
						ll_in_black.setVisibility(View.VISIBLE);
						ll_add_friend.setVisibility(View.VISIBLE);
					}
				}
			}
		} else { //不是群聊
			if(isFriend){
				//是好友
				if(isBlack){
					ll_out_black.setVisibility(View.VISIBLE);
					ll_delete_friend.setVisibility(View.VISIBLE);
				}else{
					ll_in_black.setVisibility(View.VISIBLE);
					ll_delete_friend.setVisibility(View.VISIBLE);
				}
			}else{
				//不是好友
				if (isBlack) {
					ll_out_black.setVisibility(View.VISIBLE);
					ll_add_friend.setVisibility(View.VISIBLE);
				}else {
					ll_in_black.setVisibility(View.VISIBLE);
					ll_add_friend.setVisibility(View.VISIBLE);
				}
			}
		}
		
		
		// Blacklisting goes through the confirmation dialog, while leaving the blacklist below
		// removes the local entry at once without any request to the server.
		ll_in_black.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showMyDialog(PUTINBLACK);
				popupWindow.dismiss();
			}
		});
		ll_out_black.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dao.deleteUid(GlobalValue.BUDDY_BLACKLIST, uidOther);
				IMUtils.showToast(getApplicationContext(), "TA已经被释放了，快来聊聊吧~");
				popupWindow.dismiss();
			}
		});
		ll_add_friend.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Adding a friend first sends the add-setting request; the reply handled under
				// GET_USERINFO decides whether the actual add-friend request follows.
				createByid = getIntent().getStringExtra("uid");
				byte[] resultByte = GetByteArray.addUidSettingReq(sig, key, uid, phone,
						Integer.valueOf(createByid), OsVersion);
					SharedApplication.addSendList(resultByte);
				popupWindow.dismiss();
			}
		});
		// Unlike the other items, this one leaves the popup open while the confirmation dialog
		// shows.
		ll_delete_friend.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showMyDialog(DELFRIEND);
			}
		});
		ll_add_manager.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both manager items send the same request, with 1 for add and 2 for remove; only
				// removal shows a toast, and it appears before any reply arrives.
				byte[] msgByte = GetByteArray.setGroupAdministrator(uidOther, groupId, 1);
					SharedApplication.addSendList(msgByte);
					popupWindow.dismiss();
			}
		});
		ll_del_manager.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				byte[] msgByte = GetByteArray.setGroupAdministrator(uidOther, groupId, 2);
					SharedApplication.addSendList(msgByte);
					IMUtils.showToast(getApplicationContext(), "已成功撤销");
					popupWindow.dismiss();
			}
		});
		ll_del_group.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showMyDialog(DELGROUPMEM);
				popupWindow.dismiss();
			}
		});
		
		// Anchored below the header menu icon.
		popupWindow.showAsDropDown(findViewById(R.id.menu));
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// A new map is built on every resume and passed to SharedApplication; all five command
		// codes route to the same msgHandler, which tells them apart by msg.what.
		cmdMapHandler = new HashMap<Integer, BusinessMessageHandler>();
		cmdMapHandler.put(GET_USERINFO, msgHandler);
		cmdMapHandler.put(DEFRIEND, msgHandler);
		cmdMapHandler.put(ADD_FRIEND_RETURN, msgHandler);
		cmdMapHandler.put(ConstantValue.SET_GROUP_ADMINISTRATOR_RSP, msgHandler);
		cmdMapHandler.put(ConstantValue.DELETEGROUPMEMBERRSP, msgHandler);


		SharedApplication.upCmdMapHandler(cmdMapHandler);
	}

	@Override
	protected void onDestroy() {
		// Removes this page's handlers so that replies arriving later are no longer delivered to
		// it.
		SharedApplication.delCmdMapHandler(cmdMapHandler);
		ProgressDialogUtil.stopProgressDialog();
		super.onDestroy();
	}

	BusinessMessageHandler msgHandler = new BusinessMessageHandler() {

		@Override
		public void handleMyMessage(Message msg) {
			// Each reply carries the encrypted body under "srv_body" and the server result under
			// "resultcode"; bodies are decrypted with the session key before protobuf parsing.
			Bundle packageBundle = msg.getData();
			byte[] body = packageBundle.getByteArray("srv_body");
			int result_code = packageBundle.getInt("resultcode");

			if (msg.what == ConstantValue.DELETEGROUPMEMBERRSP) {
				// A successful removal takes this page out of the application's activity list.
				if (result_code == 0) {
					//移出群成员成功，关闭本页面
					MyApplication.getInstance().delActivity(FriendDataActivity.this);
					LoggerManager.i("删除群中成员发送成功");
				} else {
					LoggerManager.i("删除群中成员发送失败");
				}
			}else if(msg.what == ConstantValue.SET_GROUP_ADMINISTRATOR_RSP) {
					if (result_code == 0) {
						LoggerManager.i("管理员操作发送成功");
					}
			} else if (msg.what == GET_USERINFO) {

				// The body is parsed only on resultcode 0. Validate mode 0 sends addFriendreq with
				// the from and to uids taken from the reply; any other mode shows a "no such
				// person" toast. Parse errors are only logged.
				if (result_code == 0) {
					Cryptor cryptor = new Cryptor();
					byte[] decrypt_body = cryptor.decrypt(body, key.getBytes());
					try {
						RenneViaIMAddFriend.QueryBeAddUidSettingRsp queryBeAddUidSettingRsp = RenneViaIMAddFriend.QueryBeAddUidSettingRsp.parseFrom(decrypt_body);
						int validate_mode = queryBeAddUidSettingRsp.getInt32ValidateMode();
						if (validate_mode == 0) {
							int form_uid = queryBeAddUidSettingRsp.getInt32FromUid();
							int to_uid = queryBeAddUidSettingRsp.getInt32ToUid();
							IMUtils.showToast(getApplicationContext(), "申请已发出，对方验证中……");
							byte[] addFriend = GetByteArray.addFriendreq(sig, key, phone,
									form_uid, to_uid, OsVersion);
							SharedApplication.addSendList(addFriend);
						}else{
							IMUtils.showToast(getApplicationContext(), "没有这个人");

						}
					} catch (InvalidProtocolBufferException e) {
						e.printStackTrace();
					}
				}

			}else if (msg.what == DEFRIEND) {
				// The body is decrypted before the result check but parsed only when resultcode is
				// 0; a non-zero code shows the delete-failed toast.
				Cryptor cryptor = new Cryptor();
				byte[] decrypt_body = cryptor.decrypt(body, key.getBytes());
				if (result_code == 0) {
					try {
						RenneViaIMDeleteFirend.DeleteFrinedRsp deleteFrinedRsp = RenneViaIMDeleteFirend.DeleteFrinedRsp.parseFrom(decrypt_body);
						int ResultCode = deleteFrinedRsp.getInt32ResultCode();
						if (ResultCode == 0) {
							// On success, entries between the two users are removed from the
							// new-items list in both directions and for two type values. Then the
							// deleted uid leaves the buddy and profile tables, the server's latest
							// seq is saved as "srv_seq", and the page closes.
							int delete_uid = deleteFrinedRsp.getInt32ToUid();
							//删除好友后删除与此人好友关系的消息，分享，添加好友等记录
							dao.delNewList(GlobalValue.BUDDY_NEWLIST, uid, uidOther, 0, 50);
							dao.delNewList(GlobalValue.BUDDY_NEWLIST, uidOther, uid, 0, 50);
							dao.delNewList(GlobalValue.BUDDY_NEWLIST, uid, uidOther, 0, 52);
							dao.delNewList(GlobalValue.BUDDY_NEWLIST, uidOther, uid, 0, 52);
							dao.deleteUid(uidTableName, delete_uid);
							dao.deleteUid(uidDataTableName, delete_uid);
							SharedPreferencesUtils.saveInteger(FriendDataActivity.this, "srv_seq", deleteFrinedRsp.getInt32SvrLastedSeq());
							finish();
						}
					} catch (InvalidProtocolBufferException e) {
						e.printStackTrace();
					}
				}else {
					IMUtils.showToast(FriendDataActivity.this, "删除失败");
				}
			} else if (msg.what == ADD_FRIEND_RETURN) {
				// Only a zero result is acknowledged; failures show nothing.
				if (result_code == 0) {
					IMUtils.showToast(getApplicationContext(), "发送成功");
				}

			}
		}
	};

	/**
	 * 图片的点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
							long arg3) {
		// Opens a full-screen pager over NetImageList positioned at the tapped photo; the layout's
		// delete button is hidden, so photos cannot be removed from here.
		Dialog dialog = new Dialog(this, R.style.full_dialog);
		MineInfoDialogAdapter mpageradapter = new MineInfoDialogAdapter(this,  NetImageList,
				dialog);
		View mview = View.inflate(this, R.layout.dialog_showpic, null);
		ViewPager mvpPic = (ViewPager) mview.findViewById(R.id.vp_showpic);
		Button btnDelPic = (Button) mview.findViewById(R.id.bt_delpic);
		btnDelPic.setVisibility(View.GONE);
		mvpPic.setAdapter(mpageradapter);
		/**
		 * 定位点击的图片
		 */
		mvpPic.setCurrentItem(position);
		dialog.setContentView(mview);
		dialog.show();
	}

	/**
	 * 说明：根据生日判定星座
	 * 
	 * @param starImg
	 */

	public void getStarSeat(ImageView starImg, int mouth, int day) {
		// Each branch covers a range spanning two months, checked in calendar order, and the final
		// else catches 19 February to 20 March as well as any month outside 1 to 12. Example:
		// month 8, day 23 fails the lion range (August only up to 22) and matches virgo.
		if ((mouth == 3 && day >= 21) || (mouth == 4 && day <= 19)) {
			starImg.setImageResource(R.drawable.aries); // 白羊
		} else if ((mouth == 4 && day >= 20) || (mouth == 5 && day <= 20)) {
			starImg.setImageResource(R.drawable.taurus);// 金牛
		} else if ((mouth == 5 && day >= 21) || (mouth == 6 && day <= 21)) {
			starImg.setImageResource(R.drawable.gemini); // 双子
		} else if ((mouth == 6 && day >= 22) || (mouth == 7 && day <= 22)) {
			starImg.setImageResource(R.drawable.cancer);// 巨蟹
		} else if ((mouth == 7 && day >= 23) || (mouth == 8 && day <= 22)) {
			starImg.setImageResource(R.drawable.lion);// 狮子
		} else if ((mouth == 8 && day >= 23) || (mouth == 9 && day <= 22)) {
			starImg.setImageResource(R.drawable.virgo); // 处女
		} else if ((mouth == 9 && day >= 23) || (mouth == 10 && day <= 23)) {
			starImg.setImageResource(R.drawable.scales);// 天平
		} else if ((mouth == 10 && day >= 24) || (mouth == 11 && day <= 22)) {
			starImg.setImageResource(R.drawable.scorpio); // 天蝎
		} else if ((mouth == 11 && day >= 23) || (mouth == 12 && day <= 21)) {
			starImg.setImageResource(R.drawable.shooter);// 射手
		} else if ((mouth == 12 && day >= 22) || (mouth == 1 && day <= 19)) {
			starImg.setImageResource(R.drawable.capricorn); // 摩羯
		} else if ((mouth == 1 && day >= 20) || (mouth == 2 && day <= 18)) {
			starImg.setImageResource(R.drawable.water_bottle);// 水瓶
		} else {
			starImg.setImageResource(R.drawable.pisces);// 双鱼
		}

	}

	/**
	 * 说明：根据用户填写的信息，显示出不同的标签
	 * 
	 * @param workImg
	 */
	public void getWork(ImageView workImg, String work) {
		// Matches exact profession strings; any other value leaves the image as it was, still
		// visible.
		if (work.equals("IT")) {
			workImg.setImageResource(R.drawable.it);
		} else if (work.equals("制造")) {
			workImg.setImageResource(R.drawable.manufacture);
		} else if (work.equals("医疗")) {
			workImg.setImageResource(R.drawable.medical);
		} else if (work.equals("行政")) {
			workImg.setImageResource(R.drawable.administration);
		} else if (work.equals("商业")) {
			workImg.setImageResource(R.drawable.business);
		} else if (work.equals("文化")) {
			workImg.setImageResource(R.drawable.culture);
		} else if (work.equals("艺术")) {
			workImg.setImageResource(R.drawable.art);
		} else if (work.equals("法律")) {
			workImg.setImageResource(R.drawable.law);
		} else if (work.equals("教育")) {
			workImg.setImageResource(R.drawable.education);
		} else if (work.equals("金融")) {
			workImg.setImageResource(R.drawable.finnace);
		} else if (work.equals("学生")) {
			workImg.setImageResource(R.drawable.student);
		} else if (work.equals("其他")) {
			workImg.setImageResource(R.drawable.other);
		}
	}

	/**
	 * customerIds carries a single uid here. Each array element writes to the same views, so the
	 * last element decides the grade and the ID badge; isIdentityConfirmed 2 shows the badge and
	 * any other value hides it.
	 */
	public void getUserGredeInfo(String customerIds) {
		Log.i("getUserGredeInfo", ""+System.currentTimeMillis());

		RequestParams params = new RequestParams();
		if (sig.equals("")) {
			params.addHeader("cookie_sig", "");
			params.addHeader("cookie_uid", "0");
		} else {
			params.addHeader("cookie_sig", sig);
			params.addHeader("cookie_uid", ""+uid);
		}

		params.addBodyParameter("customerIds", customerIds);
		HttpUtils_2 utils = new HttpUtils_2();
		utils.configCurrentHttpCacheExpiry(5000);
		utils.configSoTimeout(10000);
		utils.send(HttpMethod.POST, JavaHttpUrl.SELECT_UID_ARRAY, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String arg1) {
						if (error.getCause()!=null) {
							Throwable throwable = error.getCause();
							if (throwable.toString().contains("ConnectException")) {
								IMUtils.showToast(FriendDataActivity.this, "断网了!");
							}
							else if (throwable.toString().contains("ConnectTimeoutException")){
								IMUtils.showToast(FriendDataActivity.this, "超时了!");

							}
						}else{
							IMUtils.showToast(FriendDataActivity.this, "连接失败，请检查网络");

						}


					}

					@Override
					public void onSuccess(ResponseInfo<String> result) {
						JSONArray personObj;
						try {
							personObj = new JSONObject(result.result).getJSONArray("data");
							if (personObj.length()>0) {
								for (int i=0;i<personObj.length();i++){
									JSONObject customerAttach = personObj.getJSONObject(i);	
									fd_userLevel.setText(""+customerAttach.getJSONObject("customerAttach").getInt("grade"));
									isIdentityConfirmed =customerAttach.getJSONObject("customerAttach").getInt("isIdentityConfirmed");
									if (isIdentityConfirmed == 2) {
										id_card.setVisibility(View.VISIBLE);
									}else {
										id_card.setVisibility(View.INVISIBLE);
									}
								}
							}
							// Task counts are requested after a successful parse even when the
							// array is empty; a JSON error skips them.
							getAccountTaskNum();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	public void getAccountTaskNum(){
		// Unlike the earlier requests, the headers come straight from SharedApplication.sig and
		// SharedApplication.uid instead of the fields set in initData.
		HttpUtils_2 utils = new HttpUtils_2(10000);
		utils.configCurrentHttpCacheExpiry(5000);
		RequestParams params = new RequestParams();

		params.addHeader("cookie_sig", SharedApplication.sig);
		params.addHeader("cookie_uid", ""+SharedApplication.uid);

		params.addBodyParameter("customerId", getIntent().getStringExtra("uid"));
		utils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.SELECT_TASK_STATISTICS_BY_COUSTMOER_ID, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String arg1) {
				// getCause may be null; it is read before the check but used only in the non-null
				// branch.
				Throwable throwable = error.getCause();
				if(error.getCause() == null){
					IMUtils.showToast(FriendDataActivity.this, "请检查网络连接");
				}else{
					if (throwable.toString().contains("ConnectException")) {
						IMUtils.showToast(FriendDataActivity.this, "断网了!");
					}
					else if (throwable.toString().contains("ConnectTimeoutException")){
						IMUtils.showToast(FriendDataActivity.this, "超时了!");

					}
				}

			}

			@Override
			public void onSuccess(ResponseInfo<String> result) {
				Log.i("result", result.result);
				try {
					JSONObject resultObj = Send2ImServerUtils.JsonStoken(result.result);
					boolean flag = resultObj.getBoolean("success");

					// A false success flag shows zeros for both counts; a parse error leaves them
					// unchanged.
					if (flag) {
						JSONObject TaskNumObj = resultObj.getJSONObject("data");
						grab_task_num.setText(TaskNumObj.getString("getqty"));
						release_task_num.setText(TaskNumObj.getString("taskqty"));
					}else {
						grab_task_num.setText("0");
						release_task_num.setText("0");
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * System-styled confirmation that sends the same delete-friend request as the DELFRIEND case
	 * of showMyDialog, then dismisses the popup if one was created.
	 */
	public void AlartDialogShow(){
		AlertDialog.Builder dialog =new AlertDialog.Builder(this);
		dialog.setTitle("删除好友后，与该好友的聊天记录也将被删除，确定删除吗？");
		dialog.setPositiveButton("确定",new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				String delete_uid = getIntent().getStringExtra("uid");
				byte[] resultByte = GetByteArray.deleteFriendReq(sig, key, phone,
						Integer.valueOf(delete_uid), uid, OsVersion);
				SharedApplication.addSendList(resultByte);
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
			}
		});

		dialog.setNegativeButton("取消",new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
        dialog.create().show();
	}
	
	/**
	 * Reuses the version-update layout as a generic confirm dialog and stores it in the dialog
	 * field, replacing any QR dialog reference. The message and button labels follow type, and the
	 * confirm button performs the matching action and closes the dialog.
	 */
	private void showMyDialog(final int type) {
		final View dialogView = LayoutInflater.from(FriendDataActivity.this).inflate(R.layout.dialog_update_version, null);
		dialog = new AlertDialog.Builder(FriendDataActivity.this).create();
		dialog.show();
		dialog.setContentView(dialogView);
		dialog.setCanceledOnTouchOutside(true);
		TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
		TextView tv_version = (TextView) dialog.findViewById(R.id.tv_version);
		TextView tv_msg = (TextView) dialog.findViewById(R.id.tv_msg);
		Button btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);
		Button btn_update = (Button) dialog.findViewById(R.id.btn_update);
		tv_title.setText("提示");
		btn_update.setText("确定");
		btn_cancel.setText("取消");
		tv_version.setVisibility(View.GONE);
		if (DELGROUPMEM == type) {
			tv_msg.setText("您确定要将TA移出族群吗？");
		} else if (PUTINBLACK == type) {
			btn_cancel.setText("放过TA");
			btn_update.setText("拉黑");
			tv_msg.setText("移入黑名单后TA发的消息你都看不见了，确定要拉黑吗？");
		} else if (DELFRIEND == type) {
			tv_msg.setText("删除好友后，与该好友的聊天记录也将被删除，确定删除吗？");
		}
		
		//设置对话框的大小
		int width = getWindowManager().getDefaultDisplay().getWidth();
		LayoutParams params = dialog.getWindow().getAttributes();
		params.width = width - width / 6;
		params.height = -2;
		params.gravity = Gravity.CENTER;
		dialog.getWindow().setAttributes(params);

		btn_update.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Removing a member and deleting a friend only queue requests, whose results
				// arrive through msgHandler; blacklisting is local only and reports success
				// immediately.
				if (DELGROUPMEM == type) {
					byte[] msgByte = GetByteArray.deleteGroupMember(groupId, uidOther);
						SharedApplication.addSendList(msgByte);
				} else if (PUTINBLACK == type) {
					dao.queryByuidAndInsert(GlobalValue.BUDDY_BLACKLIST, uidOther);
					IMUtils.showToast(getApplicationContext(), "拉黑成功");
				} else if (DELFRIEND == type) {
					String delete_uid = getIntent().getStringExtra("uid");
					byte[] resultByte = GetByteArray.deleteFriendReq(sig, key, phone,
							Integer.valueOf(delete_uid), uid, OsVersion);
					SharedApplication.addSendList(resultByte);
				}
				
				dialog.dismiss();
			}
		});
		
		btn_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
}

	/**
	 * Login prompt sized like the other dialogs. The touch-outside setting made true here is
	 * overridden at the end, where the dialog is also made non-cancelable, so only its two buttons
	 * close it.
	 */
	public void ensureLogInDialog(){
		//创建该Dialog
		loginDialogView = LayoutInflater.from(FriendDataActivity.this).inflate(R.layout.dialog_ensurelogin, null);
		loginDialog =new AlertDialog.Builder(FriendDataActivity.this).create();
		loginDialog.show();
		loginDialog.getWindow().setContentView(loginDialogView);
		loginDialog.setCanceledOnTouchOutside(true);
		//设置对话框的大小
		int width = getWindowManager().getDefaultDisplay().getWidth();
		LayoutParams params = loginDialog.getWindow().getAttributes();
		params.width = width-width/6;
		params.height = -2;
		params.gravity=Gravity.CENTER;
		loginDialog.getWindow().setAttributes(params);
		
		btn_canceltask  = (Button) loginDialog.findViewById(R.id.btn_canceltask);
		btn_nocancel = (Button) loginDialog.findViewById(R.id.btn_nocancel);
		tv_cancletasktext = (TextView) loginDialog.findViewById(R.id.tv_cancletasktext);
		tv_canceltasktip = (TextView) loginDialog.findViewById(R.id.tv_canceltasktip);
	
		tv_canceltasktip.setText("赶快登录开启新世界的大门吧");
		btn_canceltask.setText("取消");
		btn_nocancel.setText("去登录");
		
		btn_canceltask.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				loginDialog.dismiss();
			}
		});

		btn_nocancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				loginDialog.dismiss();	
				// Opens the login screen without finishing this page.
				intent = new Intent(FriendDataActivity.this, LoginActivity.class);

				startActivity(intent);
			}

		});
		loginDialog.setCancelable(false);
		loginDialog.setCanceledOnTouchOutside(false);
	}

}
