/*
 * Lets the user promote group members to administrator. onCreate binds the views, and init starts
 * a POST for the group's member uids. Its success handler joins the uids with "|" and posts a
 * second request for their profiles, whose reply builds lettered ContactMember rows, sorts them
 * and hands them to InviteFriendAdapter. The title's right button queues one binary
 * set-administrator message per checked row. Replies come back through msgHandler, which init
 * registers for SET_GROUP_ADMINISTRATOR_RSP and onDestroy removes, and are tallied against
 * sendMsgNum.
 */
package com.priveto.zhand;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.priveto.adapter.InviteFriendAdapter;
import com.priveto.base.BaseActivity;
import com.priveto.bean.ContactInfo;
import com.priveto.bean.ContactMember;
import com.priveto.bean.UserBaseInfoBean;
import com.priveto.letterlist.CharacterParser;
import com.priveto.letterlist.MailListComparator;
import com.priveto.neturl.JavaHttpUrl;
import com.priveto.parse.TaskParse;
import com.priveto.utils.BusinessMessageHandler;
import com.priveto.utils.ConstantValue;
import com.priveto.utils.GetByteArray;
import com.priveto.utils.GlobalValue;
import com.priveto.utils.IMUtils;
import com.priveto.utils.LoggerManager;
import com.priveto.utils.MyApplication;
import com.priveto.utils.SharedApplication;
import com.priveto.zhand.util.ProgressDialogUtil;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen for choosing group members to make administrators. It loads the group's member uids, then
 * their profiles, and lists them sorted by pinyin. It sends one set-administrator message per
 * checked member and closes once as many replies have arrived as messages were sent, if none failed.
 */
public class ActivityGroupSetManager extends BaseActivity implements View.OnClickListener {
	private Intent intent;
	/**
	 * Group being edited, read from the "groupId" extra (0 when absent); it is sent both in the
	 * member-list request and in every set-administrator message.
	 */
	private int groupId;
	/**
	 * Read from the "managerNum" extra (default 0) and passed unchanged to InviteFriendAdapter,
	 * which decides its use.
	 */
	private int managerNum;

	private TextView tv_titlename;
	private ImageView iv_return;
	private TextView tv_titleright;
	/**
	 * Rows shown in the list; replaced by the sorted, lettered list once profiles arrive.
	 */
	private List<ContactMember> CM_list;
	/**
	 * Filled from the adapter when the set button is pressed; only entries whose isChecked is true
	 * get a message.
	 */
	private List<ContactMember> checkedContactList;
	private ListView Cmb_list;
	private InviteFriendAdapter mail_adapter;
	private CharacterParser characterParser;
	private MailListComparator pinyinComparator;
	/**
	 * Contacts cursor kept open by getContact after a non-empty query; an older one is closed when
	 * it is replaced, and onDestroy closes and clears the last one.
	 */
	public Cursor c;
	/**
	 * Member uids parsed from the first request, in response order.
	 */
	private List<Integer> groupIdList;

	/**
	 * Replies counted for the current batch; reset to 0 once it equals sendMsgNum.
	 */
	private int ackMsgNum = 0;
	/**
	 * Messages queued across presses of the set button; it grows on each press and returns to 0
	 * only after a batch with a failure.
	 */
	private int sendMsgNum = 0;
	/**
	 * Set by any reply with a nonzero result code; cleared when the batch completes.
	 */
	private boolean setFailed = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_invitefriend);
		MyApplication.getInstance().addActivity(this);
		// init starts the member-list request before initData creates groupIdList, so the success
		// callback, which adds to that list, depends on arriving after onCreate returns.
		init();
		initData();
		registerListener();
	}

	private void init() {
		tv_titlename = (TextView) this.findViewById(R.id.tv_titlename);
		iv_return = (ImageView) this.findViewById(R.id.iv_return);
		tv_titleright = (TextView) this.findViewById(R.id.tv_titleright);
		Cmb_list = (ListView) this.findViewById(R.id.lv_invitefriend);

		characterParser = CharacterParser.getInstance();
		pinyinComparator = new MailListComparator();
		groupId=getIntent().getIntExtra("groupId",0);
		managerNum = getIntent().getIntExtra("managerNum",0);
		checkedContactList = new ArrayList<ContactMember>();

		Map<Integer,BusinessMessageHandler> cmdMapHandler = new HashMap<Integer, BusinessMessageHandler>();
		cmdMapHandler.put(ConstantValue.SET_GROUP_ADMINISTRATOR_RSP, msgHandler);
		// Routes incoming SET_GROUP_ADMINISTRATOR_RSP messages to msgHandler through the shared
		// registry; onDestroy removes the same key.
		SharedApplication.upCmdMapHandler(Integer.valueOf(ConstantValue.SET_GROUP_ADMINISTRATOR_RSP),msgHandler);
		// The progress dialog opened here stays up until a callback ends the two-request chain.
		getData();
	}
	@Override
	protected void onDestroy() {
		// Drops the reply handler registered in init, then dismisses any dialog left by an
		// unfinished request.
		SharedApplication.delCmdMapHandler(Integer.valueOf(ConstantValue.SET_GROUP_ADMINISTRATOR_RSP));
		ProgressDialogUtil.stopProgressDialog();
		if (c != null) {
			c.close();
			c = null;
		}
		super.onDestroy();
	}
	/**
	 * Maps each locally stored profile from the DAO to a ContactMember with an empty phone; when
	 * the DAO returns null it shows a toast and returns null rather than an empty list, so callers
	 * must check for null.
	 */
	public List<ContactMember> getBuddyData(){
		List<ContactInfo> userInfoList = new ArrayList<ContactInfo>();
		List<ContactMember> contactlist = new ArrayList<ContactMember>();
		ContactMember item;
		userInfoList = SharedApplication.getDao().queryUidData(GlobalValue.PERSONAL_PROFILE_INFO);
		if(userInfoList != null) {
			for(ContactInfo contactInfo : userInfoList){
				item = new ContactMember();
				item.contact_name = contactInfo.nickname;
				item.contact_phone = "";
				item.avatar = contactInfo.avatar;
				item.uid = contactInfo.uid;
				contactlist.add(item);
			}
		}
		else {
			IMUtils.showToast(this, "没有朋友");
			contactlist = null;
		}
		return contactlist;
	}
	private void initData() {
		tv_titlename.setText("设置管理员");
		tv_titleright.setVisibility(View.VISIBLE);
		tv_titleright.setText("设置");
		CM_list = new ArrayList<ContactMember>();
		groupIdList = new ArrayList<Integer>();
	}
	private void registerListener() {
		iv_return.setOnClickListener(this);
		tv_titleright.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.iv_return:
			MyApplication.getInstance().delActivity(this);
			break;
		case R.id.tv_titleright:
			setManagaer();
			break;
		}
	}
	/**
	 * Does nothing until the profiles have loaded and the adapter exists. With three checked rows,
	 * sendMsgNum rises by three and three messages are queued; a second press before the replies
	 * arrive adds to the same counter, so the batch completes only after the replies to both
	 * presses are in.
	 */
	private void setManagaer() {
		if (mail_adapter != null) {
			checkedContactList = mail_adapter.getCheckedContactList();
			for (ContactMember contactMember:checkedContactList) {
				if(contactMember.isChecked) {
					sendMsgNum++;
					setManagerOfGroup(contactMember.uid);
				}
			}
		}
	}
	//设置管理员
	private void setManagerOfGroup(Integer uid) {
		LoggerManager.i("设置管理员:"+groupId);
		// The message is only queued on the shared send list here; its reply arrives later through
		// msgHandler.
		byte[] msgByte = GetByteArray.setGroupAdministrator(uid,groupId,1);
		SharedApplication.addSendList(msgByte);
	}
	/**
	 * Runs for each SET_GROUP_ADMINISTRATOR_RSP; the reply's Bundle must carry an Integer
	 * "resultcode", or the unboxing cast throws.
	 */
	BusinessMessageHandler msgHandler = new BusinessMessageHandler() {
		@Override
		public void handleMyMessage(Message msg)
		{
			LoggerManager.i("0x892,设置管理员");
			switch (msg.what){
				case ConstantValue.SET_GROUP_ADMINISTRATOR_RSP:

					// Each reply is counted, and a nonzero result code marks the batch as failed,
					// which keeps the screen open.
					int resultcode = (Integer)msg.getData().get("resultcode");
					if (resultcode != 0) {
						setFailed = true;
					}
					ackMsgNum++;
					// Replies are matched only by count against sendMsgNum, not by uid. The ack
					// counter resets after the last reply; sendMsgNum resets only after a failure.
					if (ackMsgNum == sendMsgNum){
						ackMsgNum = 0;
						if (setFailed) {
							setFailed = false;
							sendMsgNum = 0;
							IMUtils.showToast(getApplicationContext(),"设置失败");
						} else {
							IMUtils.showToast(getApplicationContext(),"设置成功");
							MyApplication.getInstance().delActivity(ActivityGroupSetManager.this);
						}
					}
					// Success is only logged for each reply; the user sees one toast per batch.
					if (resultcode == 0) {
						LoggerManager.i("设置管理员成功");
					}
					break;
				default:
					break;

			}
		}
	};
	/**
	 * 获取通讯录数据
	 */
	public List<ContactMember> getContact(Activity context) {
		// Reads every phone row from the system contacts provider, so a contact with several
		// numbers yields one entry per number; rows with a null display name (column 0 of the
		// projection) are dropped.
		List<ContactMember> listMembers = new ArrayList<ContactMember>();
		Cursor cursor = null;
		try {
			String[] PHONES_PROJECTION = new String[] { Phone.DISPLAY_NAME, Phone.NUMBER, Photo.PHOTO_ID, Phone.CONTACT_ID };
			Uri uri = Phone.CONTENT_URI;
			cursor = context.getContentResolver().query(Phone.CONTENT_URI, PHONES_PROJECTION, null, null, null);
			if (cursor.moveToFirst()) {
				do {
					ContactMember contact = new ContactMember();
					String contact_phone = cursor.getString(cursor.getColumnIndex(Phone.NUMBER));
					String name = cursor.getString(0);
					contact.contact_name = name;
					contact.contact_phone = contact_phone;
					Log.i("name", String.valueOf(name));
					Log.i("contact_phone", String.valueOf(contact_phone));
					if (name != null) {
						listMembers.add(contact);
					}
				} while (cursor.moveToNext());
				// On a non-empty result the cursor is moved into c and the local is nulled, so the
				// finally block skips it; an empty result leaves the local set and it is closed
				// there.
				if (c != null) {
					c.close();
				}
				c = cursor;
				cursor = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return listMembers;
	}
	/**
	 * 为ListView填充数据
	 */
	@SuppressLint("DefaultLocale")
	private List<ContactMember> filledData(List<ContactMember> list) {
		// Copies each entry's name, phone, uid and avatar into a new ContactMember, so the input
		// list is left as it was, and adds the grouping letter.
		List<ContactMember> mSortList = new ArrayList<ContactMember>();
		for (int i = 0; i < list.size(); i++) {
			ContactMember cMember = new ContactMember();
			cMember.contact_name = list.get(i).contact_name;
			cMember.contact_phone = list.get(i).contact_phone;
			cMember.uid = list.get(i).uid;
			cMember.avatar = list.get(i).avatar;
			// The sort letter is the first character of the pinyin spelling, uppercased. A
			// spelling starting with "z" gives "Z", and one starting with a digit gives "#".
			// An empty spelling gives "#".
			String pinyin = characterParser.getSelling(list.get(i).contact_name);
			String sortString = pinyin.length() > 0 ? pinyin.substring(0, 1).toUpperCase() : "#";
			if (sortString.matches("[A-Z]")) {
				cMember.letter = sortString.toUpperCase();
			} else {
				cMember.letter = "#";
			}
			mSortList.add(cMember);
		}
		return mSortList;
	}
	/**
	 * With an empty filter, CM_list itself is sorted in place and passed on, not a copy. Otherwise
	 * a row matches when its name contains the filter or its pinyin starts with it. mail_adapter
	 * must already exist.
	 */
	private void filterData(String filterStr) {
		List<ContactMember> filterDateList = new ArrayList<ContactMember>();
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = CM_list;
		} else {
			filterDateList.clear();
			for (ContactMember sortModel : CM_list) {
				String name = sortModel.contact_name;
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}
		Collections.sort(filterDateList, pinyinComparator);
		mail_adapter.updateListView(filterDateList);
	}
	//获取群成员列表的id
	public void getData(){
		ProgressDialogUtil.startProgressDialog(this);
		RequestParams params = new RequestParams();
		// With a stored sig, the sig and uid go out as cookie headers; with an empty sig they are
		// sent as "" and "0".
		if (SharedApplication.sig.equals("")){
			params.addHeader("cookie_sig","");
			params.addHeader("cookie_uid","0");
		}
		else {
			params.addHeader("cookie_sig", SharedApplication.sig);
			params.addHeader("cookie_uid", ""+SharedApplication.uid);
		}
		params.addBodyParameter("groupId", String.valueOf(groupId));
		LoggerManager.i("groupId", groupId + "," + SharedApplication.uid);
		HttpUtils_2 utils = new HttpUtils_2();
		// 5000 ms cache expiry and a 10000 ms socket timeout; the profile request uses the same
		// settings.
		utils.configCurrentHttpCacheExpiry(5000);
		utils.configSoTimeout(10000);
		utils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.SELECT_MEMBERS_OF_GROUP, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String arg1) {
				ProgressDialogUtil.stopProgressDialog();
				LoggerManager.i("onFail,获取群成员列表",arg1);
				Throwable throwable = error.getCause();
				// Only connection and timeout causes get a toast, matched by the cause's text; any
				// other failure just closes the dialog.
				if (throwable != null&&throwable.toString().contains("ConnectException")){
					IMUtils.showToast(getApplicationContext(),"断网了!");
				}else if (throwable != null&&throwable.toString().contains("ConnectTimeoutException")){
					IMUtils.showToast(getApplicationContext(),"超时了!");
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> result) {
				try {
					LoggerManager.i(result.result);
					JSONObject dataJson = new JSONObject(result.result);
					String success = dataJson.getString("success");
					StringBuffer sb = new StringBuffer();
					// The "success" field is read as a string and must equal "true"; a missing
					// field makes getString throw, which lands in the catch below.
					if(!success.equals("true")){
						ProgressDialogUtil.stopProgressDialog();
						IMUtils.showToast(getApplicationContext(),"您的群没有成员可以设置为管理员");
					}
					else{
						JSONArray jsonUserIds = dataJson.getJSONArray("data");
						if (jsonUserIds == null||jsonUserIds.length()==0){
							ProgressDialogUtil.stopProgressDialog();
							IMUtils.showToast(getApplicationContext(),"您的群没有成员可以设置为管理员");
						}
						else {
							// For data [5, 9] the buffer becomes "5|9|", and the trailing
							// separator is then removed to give "5|9".
							for (int i = 0; i < jsonUserIds.length(); i++) {
								groupIdList.add(Integer.valueOf(jsonUserIds.get(i).toString()));
								sb.append(jsonUserIds.get(i) + "|");
							}
							sb.deleteCharAt(sb.length() - 1);
							LoggerManager.i("jsonUserIds:" + sb.toString());
							// The dialog stays open here; getUserInfoData starts it again, and its
							// callbacks close it.
							getUserInfoData(sb.toString());
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					ProgressDialogUtil.stopProgressDialog();
					IMUtils.showToast(getApplicationContext(),"获取群成员失败");
				}
			}
		});
	}
	/**
	 * 根据以"|"分隔的uid获取基本信息
	 */
	public void getUserInfoData(String customerIds) {
		ProgressDialogUtil.startProgressDialog(this);
		RequestParams params = new RequestParams();
		if (SharedApplication.sig.equals("")){
			params.addHeader("cookie_sig","");
			params.addHeader("cookie_uid","0");
		}
		else {
			params.addHeader("cookie_sig", SharedApplication.sig);
			params.addHeader("cookie_uid", ""+SharedApplication.uid);
		}
		LoggerManager.i("uids:"+customerIds);
		params.addBodyParameter("uids", customerIds);
		HttpUtils_2 utils = new HttpUtils_2();
		utils.configCurrentHttpCacheExpiry(5000);
		utils.configSoTimeout(10000);
		utils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.GET_BASE_PROFILE, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String arg1) {
				ProgressDialogUtil.stopProgressDialog();
				// Unlike the member-list request, a failure with no cause still shows a general
				// network toast.
				if (error.getCause() != null) {
					Throwable throwable = error.getCause();
					if (throwable.toString().contains("ConnectException")) {
						IMUtils.showToast(SharedApplication.mContext, "断网了!");
					} else if (throwable.toString().contains("ConnectTimeoutException")) {
						IMUtils.showToast(SharedApplication.mContext, "超时了!");
					}
				} else {
					IMUtils.showToast(SharedApplication.mContext,"连接失败，请检查网络");
				}
			}
			@Override
			public void onSuccess(ResponseInfo<String> result) {
				LoggerManager.i(result.result);
				List<ContactMember> contactMemTempList = new ArrayList<ContactMember>();
				ProgressDialogUtil.stopProgressDialog();
				// Rows start in the parsed map's key order, and the sort below replaces that
				// order.
				Map<Integer, UserBaseInfoBean> UserBeanInfolist = TaskParse.getBaseProfile(result.result);
				for (Integer item : UserBeanInfolist.keySet()) {
					ContactMember contactMem = new ContactMember();
					contactMem.avatar = UserBeanInfolist.get(item).avatarUri;
					contactMem.contact_name = UserBeanInfolist.get(item).nickName;
					contactMem.uid = UserBeanInfolist.get(item).uid;
					contactMem.contact_phone = "";
					contactMemTempList.add(contactMem);
				}
				// Letters are filled in before sorting with pinyinComparator, and each reply
				// builds a fresh adapter that replaces any earlier one.
				CM_list = filledData(contactMemTempList);
				Collections.sort(CM_list, pinyinComparator);
				mail_adapter = new InviteFriendAdapter(ActivityGroupSetManager.this, CM_list, Cmb_list, managerNum);
				Cmb_list.setAdapter(mail_adapter);
			}
		});
	}
}
