/*
 * Lists the user's buddies so some of them can be invited into a group. init builds the list by
 * matching stored profiles against the stored buddy uid list, gives each entry a sort letter,
 * sorts it and binds it to InviteFriendAdapter. Typing in the filter box re-filters that same
 * list. The invite button queues one invite message per checked buddy on SharedApplication's send
 * list. msgHandler, registered in init and removed in onDestroy, counts the INVITETOGROUPRSP
 * replies and closes the screen once their number reaches sendMsgNum.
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
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.priveto.adapter.InviteFriendAdapter;
import com.priveto.base.BaseActivity;
import com.priveto.bean.ContactInfo;
import com.priveto.bean.ContactMember;
import com.priveto.letterlist.CharacterParser;
import com.priveto.letterlist.ClearEditText;
import com.priveto.letterlist.MailListComparator;
import com.priveto.utils.BusinessMessageHandler;
import com.priveto.utils.ConstantValue;
import com.priveto.utils.GetByteArray;
import com.priveto.utils.GlobalValue;
import com.priveto.utils.IMUtils;
import com.priveto.utils.LoggerManager;
import com.priveto.utils.MyApplication;
import com.priveto.utils.SharedApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityInviteFriend extends BaseActivity implements View.OnClickListener{
	
	private InviteFriendAdapter	mail_adapter;
	private Intent intent;
	private TextView tv_titlename;
	private ImageView iv_return;
	private ClearEditText mClearEditText;
	private TextView tv_titleright;
	
	private ListView Cmb_list;
	public Cursor c;
	private List<ContactMember> CM_list;
	private CharacterParser characterParser;
	private MailListComparator pinyinComparator;
	
	/**
	 * Counts the invite replies received since the last reset; msgHandler compares it with
	 * sendMsgNum and sets it back to 0 when they match.
	 */
	private int recMsgNum = 0;
	/**
	 * Number of checked members in the latest invite attempt, recomputed from zero by inviteFriend
	 * on each tap.
	 */
	private int sendMsgNum = 0;
	private int groupId;
	private List<ContactMember> checkedContactList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invitefriend);
		MyApplication.getInstance().addActivity(this);
		init();
		initData();
		registerListener();
	}
	
	private void init(){
		tv_titlename = (TextView) findViewById(R.id.tv_titlename);
		iv_return = (ImageView) findViewById(R.id.iv_return);
		tv_titleright = (TextView) findViewById(R.id.tv_titleright);
		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new MailListComparator();	
		
		Cmb_list = (ListView) findViewById(R.id.lv_invitefriend);
		CM_list = filledData(getBuddyData());
		
		Collections.sort(CM_list, pinyinComparator);
		mail_adapter = new InviteFriendAdapter(this, CM_list, Cmb_list, 10);
		Cmb_list.setAdapter(mail_adapter);
		
		// Target group for every invite; it is 0 when the starting intent has no "groupId" extra.
		groupId = this.getIntent().getIntExtra("groupId", 0);

		Map<Integer, BusinessMessageHandler> cmdMapHandler = new HashMap<Integer, BusinessMessageHandler>();
		cmdMapHandler.put(ConstantValue.INVITETOGROUPRSP, msgHandler);
		// Routes replies for the INVITETOGROUPRSP command to msgHandler; onDestroy removes this
		// registration under the same key.
		SharedApplication.upCmdMapHandler(ConstantValue.INVITETOGROUPRSP, msgHandler);		
	}
	
	@Override
	protected void onDestroy() {
		// Unregisters before the activity is torn down, so later invite replies are no longer
		// delivered to this instance's handler.
		SharedApplication.delCmdMapHandler(ConstantValue.INVITETOGROUPRSP);
		super.onDestroy();
	};
	
	/**
	 * Builds members only for profiles whose uid is in the buddy uid list, copying nickname,
	 * avatar and uid with an empty phone. For example, profiles with uids 1, 2, 3 and buddy uids
	 * 2, 3 give two members. If either query returns null it shows a toast and returns null, which
	 * filledData turns into an empty list.
	 */
	public List<ContactMember> getBuddyData()
	{
		List<ContactMember> contactlist = new ArrayList<ContactMember>();
		
		List<ContactInfo> userInfoList = SharedApplication.getDao().queryUidData(GlobalValue.PERSONAL_PROFILE_INFO);
		List<Integer> queryUid = SharedApplication.getDao().queryUid(GlobalValue.BUDDY_UID_LIST);
		
		if(userInfoList != null && queryUid != null){
			for(ContactInfo contactInfo : userInfoList){
				if(queryUid.contains(contactInfo.uid)){
					ContactMember item = new ContactMember();
					
					item.contact_name = contactInfo.nickname;
					item.contact_phone = "";
					item.avatar = contactInfo.avatar;
					item.uid = contactInfo.uid;
				
					contactlist.add(item);
				}
			}
		}else{
			IMUtils.showToast(this, "没有朋友");
			contactlist = null;
			return contactlist;
		}
		return contactlist;
	}
	
	
	private void initData(){
		tv_titlename.setText("好友");
		tv_titleright.setVisibility(View.VISIBLE);
		tv_titleright.setText("邀请");
	}
	
	private void registerListener(){
		iv_return.setOnClickListener(this);
		tv_titleright.setOnClickListener(this);
		
		mClearEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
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
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_return:
			MyApplication.getInstance().delActivity(this);
			break;
			
		case R.id.tv_titleright:
			inviteFriend();
			break;
		
		default:
			break;
		}
	}
	
	private void inviteFriend(){
		sendMsgNum = 0;
		checkedContactList = mail_adapter.getCheckedContactList();
		// This check only shows a toast; execution goes on to the counting loop either way.
		if (checkedContactList.size() > 500)
		{
			IMUtils.showToast(getApplicationContext(), "Sorry, 您的族群已经满员啦~");
		}
		
		// Counts only the entries whose isChecked flag is set, and the send loop below applies the
		// same test, so the two numbers agree.
		for(ContactMember contactMember : checkedContactList)
		{
			if(contactMember.isChecked)
			{
				sendMsgNum++;
			}
		}
		// More than ten checked means nothing is sent. With three checked, three invites are
		// queued, and the screen closes when the third reply arrives.
		if (sendMsgNum > 10)
		{
			IMUtils.showToast(getApplicationContext(), "Sorry, 邀请名额达上限~");
		}
		else
		{
			for(ContactMember contactMember : checkedContactList)
			{
				if(contactMember.isChecked)
				{
					LoggerManager.i("邀请好友加群：" + contactMember.uid);
					inviteToGroup(contactMember.uid);
				}
			}
		}
	}
	
	// 邀请朋友
	private void inviteToGroup(Integer uid){
		// Encodes the uid and current groupId into a request and queues it; the answer comes back
		// asynchronously as an INVITETOGROUPRSP message.
		LoggerManager.i("邀请好友如群:" + groupId);
		byte[] msgByte = GetByteArray.inviteToGroup(uid,groupId);
		SharedApplication.addSendList(msgByte);
	}
	
	/**
	 * Reads every phone row from the system contacts provider and keeps rows with a non-null
	 * display name as members with name and number. Any exception is printed and the members
	 * collected so far are returned.
	 */
	public List<ContactMember> getContact(Activity context) {
		
		List<ContactMember> listMembers = new ArrayList<ContactMember>();
	        Cursor cursor = null;
	        try {
	        	String[] PHONES_PROJECTION = new String[] {
	                Phone.DISPLAY_NAME, Phone.NUMBER, Photo.PHOTO_ID, Phone.CONTACT_ID };
	            
	            Uri                 uri = Phone.CONTENT_URI;

	            cursor = context.getContentResolver().query(Phone.CONTENT_URI,
	            		PHONES_PROJECTION, null, null, null);
	            if (null != cursor) {
	                if (cursor.moveToFirst()) {
	                    do {
	                    	
	                    	ContactMember contact = new ContactMember();
	                    	String contact_phone = cursor.getString(cursor
	                                .getColumnIndex(Phone.NUMBER));
	                        // Column 0 is DISPLAY_NAME because of the order of PHONES_PROJECTION.
	                        String name = cursor.getString(0);
	                    	contact.contact_name = name;
	                    	contact.contact_phone = contact_phone;
	                    	Log.i("name", String.valueOf(name));
	                    	Log.i("contact_phone", String.valueOf(contact_phone));
	                            if (name != null) {
	                            contact.contact_name = name;
	                            listMembers.add(contact);
	                            }

	                    } while (cursor.moveToNext());
	                    c = cursor;
	                }
	                cursor.close();
	            }
	        } catch (Exception e) {
	        	e.printStackTrace();
	        }
	    return listMembers;
	}
	
	@SuppressLint("DefaultLocale") 
	private List<ContactMember> filledData(List<ContactMember> list){
		List<ContactMember> mSortList = new ArrayList<ContactMember>();
		// getBuddyData returns null when there is no buddy data
		if (list == null) {
			return mSortList;
		}
		
		for (int i = 0; i < list.size(); i++){
			ContactMember cMember = new ContactMember();
			cMember.contact_name = list.get(i).contact_name;
			cMember.contact_phone = list.get(i).contact_phone;
			cMember.uid = list.get(i).uid;
			cMember.avatar = list.get(i).avatar;
			
			String pinyin = characterParser.getSelling(list.get(i).contact_name);
			String sortString = pinyin.length() > 0 ? pinyin.substring(0, 1).toUpperCase() : "#";
			if(sortString.matches("[A-Z]")){
				cMember.letter = sortString.toUpperCase();
			}else{
				cMember.letter = "#";
			}
			mSortList.add(cMember);
		}
		return mSortList;
	}
	
	/**
	 * Empty text restores the full list. Otherwise an entry is kept when its name contains the
	 * text or its pinyin starts with it. The result is re-sorted before it is handed to the
	 * adapter.
	 */
	private void filterData(String filterStr){
		List<ContactMember> filterDateList = new ArrayList<ContactMember>();
		
		if(TextUtils.isEmpty(filterStr)){
			// This is the same list object as CM_list, not a copy, so the sort below reorders
			// CM_list in place.
			filterDateList = CM_list;
		}else{
			filterDateList.clear();
			for(ContactMember sortModel : CM_list){
				String name = sortModel.contact_name;
				if(name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())){
					filterDateList.add(sortModel);
				}
			}
		}
		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		mail_adapter.updateListView(filterDateList);
	}
	
	/**
	 * Each INVITETOGROUPRSP reply increments recMsgNum. When it equals sendMsgNum, the handler
	 * shows a confirmation, closes the activity and resets the counter. The per-reply result code
	 * is only logged.
	 */
	BusinessMessageHandler msgHandler = new BusinessMessageHandler(){

		@Override
		public void handleMyMessage(Message msg) {
			LoggerManager.i("0x718,邀请好友入群");
			int resultcode;
			switch (msg.what) {
			
			case ConstantValue.INVITETOGROUPRSP:
				if (++recMsgNum == sendMsgNum)
				{
					IMUtils.showToast(getApplicationContext(), "邀请已发出，请等待验证");
					MyApplication.getInstance().delActivity(ActivityInviteFriend.this);
					recMsgNum = 0;
				}
				// The result code is read from the message bundle under "resultcode" and unboxed;
				// a value of 0 is logged as success.
				resultcode = (Integer) msg.getData().get("resultcode");
				if(resultcode == 0){
					LoggerManager.i("邀请好友成功");
				}
				break;
				
			default:
				break;
			}
		}
	};
}
