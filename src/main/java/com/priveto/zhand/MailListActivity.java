/*
 * Reads the phone's contacts, asks the server in batches of up to 99 numbers which of them belong
 * to registered users, then fetches those users' profiles over HTTP and shows a letter-sorted,
 * de-duplicated list with a search box. onCreate queues the batch requests, and
 * businessMessageHandler collects each INSERT_PHONE_RSP reply until the reply count equals the
 * request count. It then builds phoneUidMap and a "|"-joined uid string and calls getBuddyData,
 * whose success callback fills memberList, builds CM_list and sets the adapter. Messages posted to
 * handler, which every MailListAdapter receives, either open an SMS invitation or queue an
 * add-uid-setting request, while QUERY_BUDDY_RSP and INSERT_BUDDY_RSP replies finish the
 * add-friend exchange.
 */
package com.priveto.zhand;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.protobuf.InvalidProtocolBufferException;
import com.priveto.adapter.MailListAdapter;
import com.priveto.base.BaseActivity;
import com.priveto.bean.ContactMember;
import com.priveto.bean.UserBaseInfoBean;
import com.priveto.db.BuddyUidDao;
import com.priveto.encode.Cryptor;
import com.priveto.letterlist.CharacterParser;
import com.priveto.letterlist.MailListComparator;
import com.priveto.neturl.JavaHttpUrl;
import com.priveto.parse.TaskParse;
import com.priveto.utils.BusinessMessageHandler;
import com.priveto.utils.ConstantValue;
import com.priveto.utils.GetByteArray;
import com.priveto.utils.GlobalValue;
import com.priveto.utils.IMUtils;
import com.priveto.utils.SharedApplication;
import com.priveto.utils.SharedPreferencesUtils;
import com.priveto.utils.VerificationUitls;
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
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rennevia.im.RenneViaIMAddFriend;
import rennevia.im.RenneViaIMTelephoneBook;

public class MailListActivity extends BaseActivity implements View.OnClickListener {
	
	private LinearLayout mReturn;
	private Intent intent;
	private TextView mTitle;
	public Cursor c;
	private EditText mail_search;
	private CharacterParser characterParser;
	private MailListComparator pinyinComparator;
	private MailListAdapter mail_adapter;
	private List<ContactMember> memberList;
	/**
	 * Full sorted list built only after profiles arrive; it stays null until then, so filterData
	 * shows nothing before the first profile response.
	 */
	private List<ContactMember> CM_list;
	private ListView Cmb_list;
	private BuddyUidDao dao;
	private Map<Integer, UserBaseInfoBean> UserBeanInfolist;
	private int sendByteLength;
	/**
	 * Maps each phone number string returned by the server to its uid, including uids of 0; it is
	 * filled only once every batch reply has arrived.
	 */
	private Map<String, Integer> phoneUidMap = new HashMap<String, Integer>();
	/**
	 * Only the sizes of these two lists are used: one entry per batch request sent and one per
	 * successful batch reply, and equal sizes trigger the profile fetch.
	 */
	private List<Integer> sendByteFrequency = new ArrayList<Integer>();
	private List<Integer> receiveByteFrequency = new ArrayList<Integer>();
	/**
	 * Accumulates the number-to-uid entries from every batch reply until the last one arrives.
	 */
	private List<RenneViaIMTelephoneBook.TelephoneUidList> totalTelephoneList = new ArrayList<RenneViaIMTelephoneBook.TelephoneUidList>();
	private List<String> phoneList;
	/**
	 * Collects non-zero uids as "12|34|"; the trailing bar is cut off before the string is passed
	 * to getBuddyData.
	 */
	private StringBuffer phoneBuffer = new StringBuffer();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mail_list);
		init();
		registerListener();
		dao = SharedApplication.getDao();

		// Handlers are registered before any request is queued so every reply command reaches
		// businessMessageHandler; INSERT_PHONE_RSP is also re-added in onResume and removed in
		// onPause.
		SharedApplication.upCmdMapHandler(Integer.valueOf(ConstantValue.INSERT_PHONE_RSP), businessMessageHandler);
		SharedApplication.upCmdMapHandler(Integer.valueOf(ConstantValue.INSERT_BUDDY_RSP), businessMessageHandler);
		SharedApplication.upCmdMapHandler(Integer.valueOf(ConstantValue.QUERY_BUDDY_RSP), businessMessageHandler);
		mTitle.setText("手机通讯录");
		
		memberList = getContact(MailListActivity.this);
		phoneList = new ArrayList<String>();
		
		for (ContactMember member : memberList) {
			// Only numbers of at least 11 characters are sent, counted as stored in the contact
			// row, so separators count toward the length.
			if (member.contact_phone.length()>=11) {
				phoneList.add(member.contact_phone);
			}
		}
		
		// 每批最多99个号码
		sendByteLength = (phoneList.size()+98)/99;
		
		// Under 100 numbers a single request is sent with one counter entry, even when phoneList
		// is empty; at 0 numbers sendByteLength would be 0, so the else branch could not send
		// anything.
		if (phoneList.size()<100) {
			ProgressDialogUtil.startProgressDialog(this);
			sendByteFrequency.add(1);
			byte[] QueryUidByTelephoneByte = GetByteArray.getRegisterPhoneNum(phoneList);
			SharedApplication.addSendList(QueryUidByTelephoneByte);
		}else{
			ProgressDialogUtil.startProgressDialog(this);
			// Each pass adds one counter entry so sendByteFrequency.size() equals the number of
			// requests sent; the value added does not matter.
			for (int i=0; i<sendByteLength; i++) {
				sendByteFrequency.add(i);
				List<String> subPhoneList;
				// The last batch takes whatever remains: with 250 numbers there are (250+98)/99 =
				// 3 batches, and i=2 gives subList(198, 250) because 250 < 297; with exactly 198
				// numbers, i=1 takes subList(99, 198).
				if ((phoneList.size()<((i+1)*99))) {
					subPhoneList = phoneList.subList((i*99), phoneList.size());
				}else{
					subPhoneList = phoneList.subList((i*99), ((i+1)*99));
				}
				byte[] QueryUidByTelephoneByte = GetByteArray.getRegisterPhoneNum(subPhoneList);
				SharedApplication.addSendList(QueryUidByTelephoneByte);
			}
		}
	}

	private void init() {
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new MailListComparator();
		mTitle = (TextView) findViewById(R.id.title);
		Cmb_list = (ListView) findViewById(R.id.mail_list);
		mReturn = (LinearLayout) findViewById(R.id.r_return);
		mail_search = (EditText) findViewById(R.id.mail_search);
	}

	private void registerListener() {
		mReturn.setOnClickListener(this);
		mail_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				filterData(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}
	
	
	/**
	 * Returns one ContactMember per phone data row in sort_key order, so a contact with two
	 * numbers appears twice; any exception is printed and the members read so far are returned.
	 */
	public List<ContactMember> getContact(Activity context) 
	{ 
		List<ContactMember> listMembers = new ArrayList<ContactMember>();
	    Cursor cursor = null; 
	    try { 
	        // 获得手机通讯录信息 
	    	Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
	        cursor = context.getContentResolver().query(uri, 
	                new String[]{"display_name", "sort_key", "contact_id", "data1"}, 
	                null, 
	                null, 
	                "sort_key"); 
	        if (cursor != null) { 
	            if (cursor.moveToFirst()) { 
	                do { 
	                	ContactMember contact = new ContactMember();//联系人bean
					    // 取得电话号码
					    String contact_phone = cursor.getString(cursor.getColumnIndex("data1"));
					    String name = cursor.getString(0); 
					    contact.contact_name = name;
					    contact.contact_phone = contact_phone;
					    // Rows without a display name are dropped, which keeps later name-based
					    // sorting and filtering from seeing null names.
					    if (name != null) 
					    {   //null值不能加入列表
					    	listMembers.add(contact);//加入列表
						}
	                } 
	                while (cursor.moveToNext()); 
	                c = cursor;
	            } 
	            cursor.close();
	        } 
	    } catch (Exception e) { 
	        e.printStackTrace(); 
	    } 
	    return listMembers;
    } 

	/**
	 * Copies each member into a new object and sets its index letter from the first character of
	 * the getSelling result, uppercased: a result starting with "z" gives "Z", and anything
	 * outside A–Z gives "#".
	 */
	private List<ContactMember> filledData(List<ContactMember> cm_list) {
		List<ContactMember> mSortList = new ArrayList<ContactMember>();

		for (int i = 0; i < cm_list.size(); i++) {
			ContactMember contactMember = new ContactMember();

			contactMember.uid = cm_list.get(i).uid;
			contactMember.contact_name = cm_list.get(i).contact_name;
			contactMember.contact_phone = cm_list.get(i).contact_phone;
			contactMember.userBaseInfo = cm_list.get(i).userBaseInfo;
			contactMember.buddyOrNoBuddy = cm_list.get(i).buddyOrNoBuddy;
			// 汉字转换成拼音
			String sortString = characterParser.getSelling(cm_list.get(i).contact_name).substring(0, 1).toUpperCase(Locale.ENGLISH);
			if (sortString.matches("[A-Z]")) {
				contactMember.letter = sortString.toUpperCase(Locale.ENGLISH);
			} else {
				contactMember.letter = "#";
			}
			mSortList.add(contactMember);
		}
		return mSortList;
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.r_return:
			finish();
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		SharedApplication.upCmdMapHandler(Integer.valueOf(ConstantValue.INSERT_PHONE_RSP), businessMessageHandler);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		SharedApplication.delCmdMapHandler(Integer.valueOf(ConstantValue.INSERT_PHONE_RSP));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ProgressDialogUtil.stopProgressDialog();
		// INSERT_PHONE_RSP is not removed here because onPause has already removed it.
		SharedApplication.delCmdMapHandler(Integer.valueOf(ConstantValue.QUERY_BUDDY_RSP));
		SharedApplication.delCmdMapHandler(Integer.valueOf(ConstantValue.INSERT_BUDDY_RSP));
	}
	
	/**
	 * Rebuilds the adapter on every text change; empty text with a loaded list shows all of
	 * CM_list, and otherwise a contact matches when its name contains the text or its getSelling
	 * result starts with it.
	 */
	private void filterData(String filterStr) {

		List<ContactMember> filterDateList = new ArrayList<ContactMember>();

		if (TextUtils.isEmpty(filterStr) && CM_list != null) {
			filterDateList = CM_list;
			// 清空搜索框时回到完整列表
			mail_adapter = new MailListAdapter(MailListActivity.this, removeDuplicate(CM_list), handler);
			Cmb_list.setAdapter(mail_adapter);
		} else {
			filterDateList.clear();
			if (CM_list != null) {

				// This loop adds the original objects and the loop below adds fresh copies with
				// recomputed letters, so each match appears twice with the same phone number until
				// removeDuplicate keeps only the earlier one after sorting.
				for (ContactMember sortModel : CM_list) {

					String name = sortModel.contact_name;
					if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name)
							.startsWith(filterStr.toString())) {// 模糊查询
						filterDateList.add(sortModel);
					}

				}
				for (int i = 0; i < CM_list.size(); i++) {

					ContactMember contact = new ContactMember();
					String name = CM_list.get(i).contact_name;
					contact.uid = CM_list.get(i).uid;
					contact.contact_name = CM_list.get(i).contact_name;
					contact.contact_phone = CM_list.get(i).contact_phone;
					contact.userBaseInfo = CM_list.get(i).userBaseInfo;
					contact.buddyOrNoBuddy = CM_list.get(i).buddyOrNoBuddy;
					// 汉字转换成拼音
					String sortString = characterParser.getSelling(CM_list.get(i).contact_name).substring(0, 1).toUpperCase(Locale.ENGLISH);
					if (sortString.matches("[A-Z]")) {
						contact.letter = sortString.toUpperCase(Locale.ENGLISH);
					} else {
						contact.letter = "#";
					}
					if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name)
							.startsWith(filterStr.toString())) {// 模糊查询
						filterDateList.add(contact);
					}
				}
				// 根据a-z进行排序
				Collections.sort(filterDateList, pinyinComparator);
				// This variant of the adapter constructor also receives the current search text.
				mail_adapter = new MailListAdapter(MailListActivity.this, removeDuplicate(filterDateList), handler,mail_search.getText().toString());
				Cmb_list.setAdapter(mail_adapter);
			}
		}
	}
	

	/**
	   * 按电话号码去重
	   */
	public static List<ContactMember> removeDuplicate(List<ContactMember> list) {  
	        // Keeps the first occurrence of each phone number and returns the same list object; j
	        // runs from the end so removals never shift indices not yet visited, e.g. phones
	        // [A,B,A,C,B] become [A,B,C,B] after i=0 and [A,B,C] after i=1.
	        for (int i = 0; i < list.size() - 1; i++) {  
	            for (int j = list.size() - 1; j > i; j--) {  
	                	if (list.get(j).contact_phone.equals(list.get(i).contact_phone)) {
	                		list.remove(j);
						}
	            }  
	        }  
	        return list;  
	 }
	
	/**
	 * 获取好友基本资料
	 * @param uids
	 */
	public void getBuddyData(String uids){
		// The session sig and uid travel as headers, and uids is a "|"-separated list such as
		// "12|34".
		RequestParams params = new RequestParams();
		params.addHeader("cookie_sig", SharedApplication.sig);
		params.addHeader("cookie_uid", "" + SharedApplication.uid);
		params.addBodyParameter("uids", uids);
		
		HttpUtils_2 utils = new HttpUtils_2();
		// Responses may be served from cache for 5 seconds, and reads time out after 10 seconds.
		utils.configCurrentHttpCacheExpiry(1000 * 5);
		utils.configSoTimeout(10000);
		utils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.GET_BASE_PROFILE, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				ProgressDialogUtil.stopProgressDialog();
				// Only connect failures and connect timeouts show a message; any other cause just
				// closes the dialog.
				if (error.getCause()!=null) {
					Throwable throwable = error.getCause();
					if(throwable.toString().contains("ConnectException")){
						IMUtils.showToast(MailListActivity.this,"断网了!");
					}else if(throwable.toString().contains("ConnectTimeoutException") ){
						IMUtils.showToast(MailListActivity.this,"超时了!");
					}
				}else{
					IMUtils.showToast(MailListActivity.this,"连接失败，请检查网络");
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> result) {
				ProgressDialogUtil.stopProgressDialog();
				Log.i("result", result.result);
				UserBeanInfolist = TaskParse.getBaseProfile(result.result);
				List<Integer> uidList = new ArrayList<Integer>();
				// split takes a regular expression, so the bar is escaped; a bare "|" would split
				// between every character.
				String[] uid = uids.split("\\|");
				for (int i = 0; i < uid.length; i++) {
					uidList.add(Integer.valueOf(uid[i]));
				}
				
				// Asks the local dao which of the returned uids are already in
				// GlobalValue.BUDDY_UID_LIST, keyed by uid.
				Map<Integer, Integer> uidMap = dao.queryUidToBuddyIsExist(GlobalValue.BUDDY_UID_LIST, uidList);
				// Every contact, including those never sent or not registered, looks up its uid by
				// its exact number string, then uses that uid to pick its profile and buddy flag.
				for (ContactMember contactMember : memberList) {
					contactMember.uid = phoneUidMap.get(contactMember.contact_phone);
					contactMember.userBaseInfo = UserBeanInfolist.get(contactMember.uid);
					contactMember.buddyOrNoBuddy = uidMap.get(contactMember.uid);
				}
				
				// Members are copied with index letters, sorted, then de-duplicated in place
				// before display.
				CM_list = filledData(memberList);
				// 根据a-z进行排序
				Collections.sort(CM_list, pinyinComparator);
				mail_adapter = new MailListAdapter(MailListActivity.this, removeDuplicate(CM_list), handler);
				Cmb_list.setAdapter(mail_adapter);
		
			}
		});
	}
	
	BusinessMessageHandler businessMessageHandler = new BusinessMessageHandler() {
		@Override
		public void handleMyMessage(Message msg) {
			
			Log.i("msg", ""+msg.what);
			Bundle packageBundle = msg.getData();
			// Each reply body is decrypted with the session key before the command is checked, so
			// every branch works on plain protobuf bytes.
			byte[] body = packageBundle.getByteArray("srv_body");
			int resultcode = (Integer) packageBundle.get("resultcode");
			Cryptor cryptor = new Cryptor();
			byte[] decrypt_body = cryptor
					.decrypt(body, SharedApplication.key.getBytes());
			// 通讯录号码查询结果，全部批次返回后再拉取资料
			if (msg.what == ConstantValue.INSERT_PHONE_RSP) {
				if (resultcode == 0) {
					try {
						if (decrypt_body!=null) {
							RenneViaIMTelephoneBook.QueryUidByTelephoneRsp phoneByte = RenneViaIMTelephoneBook.QueryUidByTelephoneRsp.parseFrom(decrypt_body);
							List<RenneViaIMTelephoneBook.TelephoneUidList> telephoneList = phoneByte.getRptTelephoneUidList();
							// Only replies with resultcode 0, a non-null decrypted body and a
							// valid parse are counted, so profiles are fetched only when every
							// batch succeeds.
							receiveByteFrequency.add(0);
							totalTelephoneList.addAll(telephoneList);
							
							if (sendByteFrequency.size()==receiveByteFrequency.size()) {
								Log.i("totalTelephoneList", ""+totalTelephoneList.size());
								for (RenneViaIMTelephoneBook.TelephoneUidList telephoneUidList : totalTelephoneList) {
									String phone = telephoneUidList.getStrTelephone();
									int phoneUid = telephoneUidList.getInt32Uid();
									phoneUidMap.put(phone, phoneUid);
									// Entries with uid 0 stay in phoneUidMap but are not sent to
									// the profile request.
									if (phoneUid !=0) {
										phoneBuffer.append(phoneUid+"|");
									}
								}
								// With no non-zero uid the dialog is closed and no list is built;
								// otherwise "12|34|" becomes "12|34".
								if (phoneBuffer.length() > 0) {
									getBuddyData(phoneBuffer.toString().substring(0, phoneBuffer.length()-1));
								} else {
									ProgressDialogUtil.stopProgressDialog();
								}
							}
						} else {
							ProgressDialogUtil.stopProgressDialog();
						}
					} catch (InvalidProtocolBufferException e) {
						e.printStackTrace();
						ProgressDialogUtil.stopProgressDialog();
					}
				} else {
					ProgressDialogUtil.stopProgressDialog();
				}
			} else if (msg.what == ConstantValue.QUERY_BUDDY_RSP) {// 被加好友的验证设置
				if (resultcode == 0) {
					try {
						RenneViaIMAddFriend.QueryBeAddUidSettingRsp queryBeAddUidSettingRsp = RenneViaIMAddFriend.QueryBeAddUidSettingRsp.parseFrom(decrypt_body);
						int validateMode = queryBeAddUidSettingRsp.getInt32ValidateMode();
						// Only a validate mode of 0 leads straight to an add-friend request built
						// from the from and to uids in the reply; any other mode shows a toast.
						if (validateMode == 0) {
							int form_uid = queryBeAddUidSettingRsp.getInt32FromUid();
							int to_uid = queryBeAddUidSettingRsp.getInt32ToUid();
							byte[] addFriend = GetByteArray.addFriendreq(SharedApplication.sig, SharedApplication.key, SharedApplication.phone,form_uid,to_uid,SharedApplication.OsVersion);
							SharedApplication.addSendList(addFriend);
						} else {
							IMUtils.showToast(getApplicationContext(), "没有这个人");
						}
					} catch (InvalidProtocolBufferException e) {
						e.printStackTrace();
					}
				}
			} else if (msg.what == ConstantValue.INSERT_BUDDY_RSP) {
				// Only success shows a message; a non-zero result code is ignored.
				if (resultcode == 0) {
					IMUtils.showToast(getApplicationContext(), "发送成功");
				}
			}
		}
	};
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle b = msg.getData();
			// Each message carries an action string, a target uid and a phone number; "邀请" selects
			// the SMS invitation and any other value sends an add request for the uid.
			String insert_or_invatation = b.getString("insert_or_invatation");
			int inserUid = b.getInt("uid");
			String sendPhone = b.getString("phone");
			if (insert_or_invatation.equals("邀请") ) {
				// The invitation text uses the nickname from the cached profile JSON stored under
				// "<uid>_personInfo" and the stored phone; a missing or malformed entry only
				// prints the JSONException and sends nothing.
				String result = SharedPreferencesUtils.getString(MailListActivity.this, SharedApplication.uid + "_personInfo", "");
				try {
					JSONObject o = new JSONObject(result).getJSONObject("data");
					String phone = SharedPreferencesUtils.getString(MailListActivity.this, "phone", "");
					String userNickname = o.getString("nickName");
					String message = "我正在使用【左手】，轻松接发生活任务，与千万小伙伴PK一切难题，开启互助交友新姿势。搜索" + userNickname + "或" + phone + "都可以找到我，快来一起玩儿吧！点击下载手机客户端注册有大礼相送！”";
					doSendSMSTo(sendPhone, message);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			} else {
				// 添加好友
				byte[] result_byte2 = GetByteArray.addUidSettingReq(SharedApplication.sig, SharedApplication.key, SharedApplication.uid, SharedApplication.phone, inserUid,SharedApplication.OsVersion);
				SharedApplication.addSendList(result_byte2);
			}
		}
	};
	
	public void doSendSMSTo(String phoneNumber, String message) {
		// Opens the messaging app with the recipient and text pre-filled instead of sending
		// directly, and only when the number passes isMobile.
		if (VerificationUitls.isMobile(phoneNumber)) {
			Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"
					+ phoneNumber));
			intent.putExtra("sms_body", message);
			startActivity(intent);
		} else {
			IMUtils.showToast(MailListActivity.this, "此联系人号码不对");
		}

	}

}
