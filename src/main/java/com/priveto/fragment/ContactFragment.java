/*
 * Shows the user's contacts as an alphabetised pull-to-refresh list. The buddy uid list is synced
 * with the server through a shared command channel. getBuddy queues a request, and msgHandler
 * decrypts and parses each reply. msgHandler then either builds the list from the local database
 * or stores one page of uids and asks for the next one, keeping the paging cursor in shared
 * preferences. When paging ends, getBuddyUidList joins the known uids and getBuddyData posts them
 * over HTTP to fetch profiles, writes changed ones to the database and rebuilds the adapter. The
 * handler stays in the shared command map only while the fragment is visible, and a header row
 * opens three related screens.
 */
package com.priveto.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.protobuf.InvalidProtocolBufferException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.priveto.adapter.ContactAdapter;
import com.priveto.bean.ContactBlackBean;
import com.priveto.bean.UserBaseInfoBean;
import com.priveto.db.BuddyUidDao;
import com.priveto.encode.Cryptor;
import com.priveto.letterlist.CPinyinComparator;
import com.priveto.letterlist.CharacterParser;
import com.priveto.letterlist.SideBar;
import com.priveto.neturl.JavaHttpUrl;
import com.priveto.parse.TaskParse;
import com.priveto.utils.BusinessMessageHandler;
import com.priveto.utils.GetByteArray;
import com.priveto.utils.GlobalValue;
import com.priveto.utils.IMUtils;
import com.priveto.utils.LoggerManager;
import com.priveto.utils.MyApplication;
import com.priveto.utils.SharedApplication;
import com.priveto.utils.SharedPreferencesUtils;
import com.priveto.zhand.ActivityGroupInfoList;
import com.priveto.zhand.FriendDataActivity;
import com.priveto.zhand.InvitationBuddyActivity;
import com.priveto.zhand.NewsFriendsActivity;
import com.priveto.zhand.R;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import rennevia.im.RenneViaIMGetBuddyUidList;

public class ContactFragment extends Fragment implements AdapterView.OnItemClickListener,View.OnClickListener{

	public View view;
	private CharacterParser characterParser;  
	private CPinyinComparator pinyinComparator;
	/**
	 * Rows built from the blacklist query. msgHandler appends to it, while getBuddyUidList clears
	 * it first and then uses it as the source of the uid string it sends.
	 */
	private List<ContactBlackBean> contactList = new ArrayList<ContactBlackBean>();
	private SideBar sideBar;  
	private TextView dialog;  
	private ContactAdapter adapter;  
	private PullToRefreshListView sortListView;  
	private LinearLayout contact_one;
	private BuddyUidDao dao;
	/**
	 * Profiles parsed from the last HTTP reply, keyed by uid.
	 */
	private Map<Integer, UserBaseInfoBean> UserBeanInfolist;
	/**
	 * Contacts read from the buddy uid table; profile and blacklist data are attached to these
	 * same objects before sorting.
	 */
	private List<ContactBlackBean> uidList;
	private String uidTableName=GlobalValue.BUDDY_UID_LIST;
	private String uidDataTableName= GlobalValue.PERSONAL_PROFILE_INFO;
	private String uidBlacklistName=GlobalValue.BUDDY_BLACKLIST;
	/**
	 * Map from uid to a blacklist value, filled by dao.queryUidIsExist for the uids in uidList;
	 * its keys drive which uids are sent for profiles.
	 */
	private Map<Integer, Integer> balckList;
	private Intent intent;
	private LinearLayout newFriend,group,invitation;
	/**
	 * Command id under which msgHandler is registered with SharedApplication, and the what value
	 * it checks in incoming messages.
	 */
	private int GET_UIDLIST=516;
	/**
	 * Session values read from shared preferences in onCreateView; they are passed into each
	 * buddy-list request.
	 */
	private String phone, sig, key;
	private int uid;
	private List<Integer> getBuddylist;
	private String OsVersion;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		view= inflater.inflate(R.layout.activity_contact,container,false);
		MyApplication.getInstance().addActivity(getActivity());


		phone = SharedPreferencesUtils.getString(getActivity(), "phone","");
		sig = SharedPreferencesUtils.getString(getActivity(), "sig","");
		key = SharedPreferencesUtils.getString(getActivity(), "key","");
		uid = SharedPreferencesUtils.getInteger(getActivity(), "uid", 0);
		// Registers the handler before getBuddy queues a request, so the reply to that request has
		// somewhere to go.
		SharedApplication.upCmdMapHandler(GET_UIDLIST, msgHandler);
		OsVersion = SharedPreferencesUtils.getString(getActivity(), "OsVersion","");
		initViews();
		registerListener();
		// addHead needs sortListView, so it must run after initViews and registerListener.
		addHead();
		dao=SharedApplication.getDao();
		// With no network no request is queued, so the list stays empty until a pull to refresh.
		boolean netFlag = IMUtils.isNetworkAvailable(getActivity());
		if (!netFlag) {
			IMUtils.showToast(getActivity(), "没有网络连接，请检查网络");
		}else {
			
			getBuddy();
		}
		return view;
	}



	/**
	 * Handles the reply to a buddy-list request. The body is decrypted with the stored key, and
	 * only a result code of 0 is parsed. If the flag says no update is needed, the list comes from
	 * the database. Otherwise the reply holds one page of uids to store.
	 */
	BusinessMessageHandler msgHandler=new BusinessMessageHandler(){
		@Override
		public void handleMyMessage(Message msg){
			if(msg.what==GET_UIDLIST){
				Bundle packageBundle=msg.getData();
				byte[] body=packageBundle.getByteArray("srv_body");
				int resultcode=(Integer) packageBundle.get("resultcode");
				Cryptor cryptor = new Cryptor();
				// Reads the key again from preferences rather than using the field, so it matches
				// the current stored value.
				String key = SharedPreferencesUtils.getString(getActivity(), "key","");
				byte[] decrypt_body = cryptor.decrypt(body, key.getBytes());
				Log.e("resultcode", resultcode+"");
				if(resultcode==0){
					try {
						RenneViaIMGetBuddyUidList.BuddyUidListBodyRsp getBuddy= RenneViaIMGetBuddyUidList.BuddyUidListBodyRsp.parseFrom(decrypt_body);
						Log.i("ContactFragment", getBuddy.getInt32BuddyNumSvr()+"    好友数量");
						// Flag 0 means the local tables are current: the uid, blacklist and
						// profile tables are joined and shown without paging.
						if (getBuddy.getFlagNeedUpdate()==0) {
							uidList=dao.queryContact(uidTableName);
							balckList=dao.queryUidIsExist(uidBlacklistName, uidList);
							for (Integer uid : balckList.keySet()) {
								ContactBlackBean blackBean=new ContactBlackBean();
								blackBean.uid=uid;
								blackBean.black=balckList.get(uid);
								contactList.add(blackBean);
							}
							Map<Integer, UserBaseInfoBean> conInfoMap=dao.queryContactData(uidDataTableName);
							for (ContactBlackBean contact : uidList) {
								// Each contact gets its blacklist value and its stored profile by
								// uid; either is null when the uid has no entry.
								contact.black=balckList.get(contact.uid);
								contact.baseInfo=conInfoMap.get(contact.uid);
							}
							if (uidList != null && uidList.size()>0) {
								// 根据a-z进行排序源数据
								List<ContactBlackBean> list = filledData(uidList);

								adapter = new ContactAdapter(getActivity(), list);
								sortListView.setAdapter(adapter);
								// contact_one shows when the sorted list has at most one row;
								// filledData drops contacts without a nickname, so this counts
								// shown rows, not uids.
								if (list.size()<=1) {
									contact_one.setVisibility(View.VISIBLE);
								}else {
									contact_one.setVisibility(View.GONE);
								}
							}else{
								// The local table is empty although the server said no update was
								// needed, so a full sync is asked for with buddy count, sequence
								// and last uid all 0.
								byte []getBuddyByte=GetByteArray.getBuddyList(phone, sig, key, 0, 0 , 0,uid,OsVersion);
								SharedApplication.addSendList(getBuddyByte);
							}
						}else {
							getBuddylist=getBuddy.getRptBuddyListSvrList();
							int buddyNum=getBuddy.getInt32BuddyCurrentRsp();
							int srv_seq=getBuddy.getInt32BuddyListSeqSvr();
							if (getBuddylist.size()>0) {
								// The last uid of this page is the cursor for the next request,
								// and getBuddy reads it after a restart.
								SharedPreferencesUtils.saveInteger(getActivity(), "lastUid", getBuddylist.get(getBuddylist.size()-1));
								
							}
							for (Integer uid : getBuddylist) {
								// Inserts each uid into the buddy uid table; the method name
								// suggests it checks for an existing row first.
								dao.queryByuidAndInsert(uidTableName, uid);
							}
							// A nonzero flag means more pages follow. The next request passes the
							// server count, the server sequence and this page's last uid, so the
							// server resumes after it.
							if (getBuddy.getInt32UpdateCompleteFlag()!=0) {
								byte []updateByte=GetByteArray.getBuddyList(phone, sig, key, buddyNum, srv_seq , getBuddylist.get(getBuddylist.size()-1),uid,OsVersion);
								SharedApplication.addSendList(updateByte);
							}else{
								Log.i("contactFragment", "contactFragment*********************");
								// Paging has finished, so the stored uids are now sent off for
								// their profiles.
								getBuddyUidList();
							}
							
							// Saved after every page so that getBuddy can resume from this
							// sequence and count instead of starting again from zero.
							SharedPreferencesUtils.saveInteger(getActivity(), "srv_seq", srv_seq);
							SharedPreferencesUtils.saveInteger(getActivity(), "buddyNum", buddyNum);
						}
						
					} catch (InvalidProtocolBufferException e1) {
						e1.printStackTrace();
					}
					
				}
			}

		}


	};
	/**
	 * Rebuilds uidList and the blacklist map from the database and sends the uids for a profile
	 * fetch. It is also run on pull to refresh. The uids come from the blacklist map keys and are
	 * joined with "|", so uids 101, 202 and 303 give "101|202|303", and an empty map gives an
	 * empty string.
	 */
	public void getBuddyUidList(){
		if (uidTableName==null) {
			sortListView.onRefreshComplete();
			adapter=new ContactAdapter(getActivity(), new ArrayList<ContactBlackBean>());
			sortListView.setAdapter(adapter);
		}else {
			uidList=dao.queryContact(uidTableName);
			balckList=dao.queryUidIsExist(uidBlacklistName, uidList);
			// Cleared so that a refresh does not add the same uids again on top of an earlier
			// pass.
			contactList.clear();
			for (Integer uid : balckList.keySet()) {
				ContactBlackBean blackBean = new ContactBlackBean();
				blackBean.uid = uid;
				blackBean.black = balckList.get(uid);
				contactList.add(blackBean);
			}
			StringBuffer uidBuffer=new StringBuffer();
			for (int i = 0; i < contactList.size(); i++) {

				// The separator goes after every uid except the last, so there is no trailing "|".
				if (i<contactList.size()-1) {
					Log.i("uidList.get(i)", contactList.get(i).uid+"");
					uidBuffer.append(contactList.get(i).uid+"|");
				}else {
					uidBuffer.append(contactList.get(i).uid+"");
				}
			}
			Log.i("uidBuffer.toString()", uidBuffer.toString());
			getBuddyData(uidBuffer.toString());

		}

	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			LoggerManager.i(isVisibleToUser);
			SharedApplication.upCmdMapHandler(GET_UIDLIST, msgHandler);
		}else {
			LoggerManager.i(isVisibleToUser);
			SharedApplication.delCmdMapHandler(GET_UIDLIST);
		}
	}
	public void registerListener(){
		sortListView.setOnItemClickListener(this);
		// Only pull-down is enabled; each pull runs getBuddyUidList, and getBuddyData ends the
		// refresh animation on success or failure.
		sortListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);  
		sortListView.setShowIndicator(false); 
		sortListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				getBuddyUidList();
			}
		});
		
	}
	/**
	 * Inflates the header with the new friend, group and invitation entries and adds it above the
	 * contact rows. This is why row positions are offset by the header count.
	 */
	public void addHead(){
		View view=LayoutInflater.from(getActivity()).inflate(R.layout.contact_head,null);
		sortListView.getRefreshableView().addHeaderView(view);
		newFriend=(LinearLayout) view.findViewById(R.id.new_friend);
		group=(LinearLayout) view.findViewById(R.id.con_group);
		invitation=(LinearLayout) view.findViewById(R.id.con_invitation);
		newFriend.setOnClickListener(this);
		group.setOnClickListener(this);
		invitation.setOnClickListener(this);
	}

	/**
	 * Queues a buddy-list request on the shared send list. The reply arrives later in msgHandler.
	 * The cursor values are the ones msgHandler saved, so a stored nonzero sequence resumes paging
	 * instead of restarting.
	 */
	public void getBuddy(){
		Log.e("getBuddy", "getBuddy");
		int lastUid=SharedPreferencesUtils.getInteger(getActivity(), "lastUid", 0);
		int srv_seq=SharedPreferencesUtils.getInteger(getActivity(), "srv_seq", 0);
		int buddyNum=SharedPreferencesUtils.getInteger(getActivity(), "buddyNum", 0);
		byte []getBuddyByte = null;
		if (srv_seq==0) {
			// first sync: start from the beginning of the list
			getBuddyByte=GetByteArray.getBuddyList(phone, sig, key, 0, 0 , 0,uid,OsVersion);
		}else {
			getBuddyByte=GetByteArray.getBuddyList(phone, sig, key, buddyNum,srv_seq , lastUid,uid,OsVersion);

		}
		SharedApplication.addSendList(getBuddyByte);
	}

	private void initViews() {  
		//实例化汉字转拼音类  
		pinyinComparator = new CPinyinComparator(); 
		// The parser turns a nickname into pinyin; the comparator then orders contacts by the
		// letter filledData stores.
		characterParser = CharacterParser.getInstance();  

		sortListView = (PullToRefreshListView) view.findViewById(R.id.lv_friend);
		contact_one=(LinearLayout) view.findViewById(R.id.contact_one);
		sortListView = (PullToRefreshListView) view.findViewById(R.id.lv_friend);  
		sideBar = (SideBar) view.findViewById(R.id.contact_sidrbar);  
		dialog = (TextView) view.findViewById(R.id.contact_dialog);    
		// The side bar shows the touched letter in this dialog view.
		sideBar.setTextView(dialog);  

		//设置右侧触摸监听  
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {  

			@Override  
			public void onTouchingLetterChanged(String s) {  

				Log.i("fdasfdsafasfasdfds",s+"                "+s.charAt(0));
				//该字母首次出现的位置  
				if (adapter == null) {
					return;
				}
				// Asks the adapter for the first row in that letter's section; -1 means no contact
				// starts with it.
				int position = adapter.getPositionForSection(s.charAt(0));
				System.out.println("position:"+position);		
				if(position != -1){  
					// 列表行排在所有头部之后
					sortListView.setSelection(position + ((ListView)sortListView.getRefreshableView()).getHeaderViewsCount());
				}  
			}

		});  


	}

	/** 
	 * 为ListView填充数据 
	 * @param list 
	 */  
	private List<ContactBlackBean> filledData(List<ContactBlackBean> list){  
		// Builds a new list of copies for sorting, but each copy shares its baseInfo object with
		// the source contact. The letter written to userInfo.name is therefore seen through both.
		List<ContactBlackBean> mSortList = new ArrayList<ContactBlackBean>();
		Log.i("filledData", list.size()+"");
		for(int i=0; i<list.size(); i++){  
			ContactBlackBean contact = new ContactBlackBean();  
			UserBaseInfoBean userInfo=list.get(i).baseInfo;
			contact.uid = list.get(i).uid;
			contact.black=list.get(i).black;
			contact.baseInfo=list.get(i).baseInfo;
			// A contact with no profile or no nickname is left out of the returned list.
			if (list.get(i).baseInfo==null||list.get(i).baseInfo.nickName==null) {
				continue;
			}
			//汉字转换成拼音  
			String pinyin = characterParser.getSelling(list.get(i).baseInfo.nickName); 
			
			// Takes the first pinyin letter as the section key. For example, pinyin "zhang" gives
			// "Z", while a nickname whose pinyin starts with "3" gives "#".
			String sortString = pinyin.substring(0, 1).toUpperCase();
			// 正则表达式，判断首字母是否是英文字母 
			if (sortString.matches("[A-Z]")) {  
				userInfo.name = sortString.toUpperCase();
				Log.i("userInfo.name", userInfo.name);
			}else{  
				userInfo.name ="#";  
			}  

			mSortList.add(contact);  
		}  
		// Sorts by the section letter set above, so a "#" section and the letters A to Z each stay
		// together.
		Collections.sort(mSortList, pinyinComparator);  
		return mSortList;  

	}  

	@Override
	public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
		LoggerManager.i(position);
		TextView select_uid=(TextView) v.findViewById(R.id.user_uid);
		// Position 0 is skipped because it is not a contact row. The uid is read from the row's
		// user_uid text and passed as a string extra named "uid".
		if(!(position==0)&&select_uid!=null&&select_uid.getText()!=null){
			intent=new Intent(getActivity(),FriendDataActivity.class);
			intent.putExtra("uid", select_uid.getText().toString());
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.new_friend:
			intent=new Intent(getActivity(),NewsFriendsActivity.class);
			startActivity(intent);
			break;
		case R.id.con_group:
			intent=new Intent(getActivity(),ActivityGroupInfoList.class);
			startActivity(intent);
			break;
		case R.id.con_invitation:
			intent=new Intent(getActivity(),InvitationBuddyActivity.class);
			startActivity(intent);
		// The invitation case falls through into default, which only breaks, so each header entry
		// opens exactly one screen.
		default:
			break;
		}
	}


	/**
	 * Posts the "|"-joined uids with the session signature and uid as cookie headers, with a 5000
	 * ms cache expiry and a 10000 ms socket timeout. Both callbacks end the pull-to-refresh
	 * animation.
	 */
	public void getBuddyData(final String uids){
		RequestParams params=new RequestParams();
		params.addHeader("cookie_sig", SharedApplication.sig);
		params.addHeader("cookie_uid", SharedApplication.uid+"");
		Log.i("cookie_sig", SharedApplication.uid+"        "+uids);
		params.addBodyParameter("uids",uids);
		HttpUtils_2 utils=new HttpUtils_2();
		utils.configCurrentHttpCacheExpiry(5000);		
		utils.configSoTimeout(10000);
		utils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.GET_BASE_PROFILE, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> result) {
				Log.i("onSuccess", result.result);
				UserBeanInfolist=TaskParse.getBaseProfile(result.result);

				for (Integer uid : UserBeanInfolist.keySet()) {
					// A profile is written only when its modifiedSeq differs from the stored one,
					// so unchanged profiles cost no database write.
					int seq=UserBeanInfolist.get(uid).modifiedSeq;
					Log.i("seq", seq+"        "+dao.queryUidDataSeq(uidDataTableName, uid));
					if (seq!=dao.queryUidDataSeq(uidDataTableName, uid)) {
						// Copies the parsed fields into a new bean for the table update; fields
						// not copied here are not written.
						UserBaseInfoBean infoBean=new UserBaseInfoBean();
						infoBean.uid=UserBeanInfolist.get(uid).uid;
						infoBean.age=UserBeanInfolist.get(uid).age;
						infoBean.avatarUri=UserBeanInfolist.get(uid).avatarUri;
						infoBean.birthdayDay=UserBeanInfolist.get(uid).birthdayDay;
						infoBean.birthdayMonth=UserBeanInfolist.get(uid).birthdayMonth;
						infoBean.birthdayYear=UserBeanInfolist.get(uid).birthdayYear;
						infoBean.city=UserBeanInfolist.get(uid).city;
						infoBean.countryCode=UserBeanInfolist.get(uid).countryCode;
						infoBean.district=UserBeanInfolist.get(uid).district;
						infoBean.gen=UserBeanInfolist.get(uid).gen;
						infoBean.nickName=UserBeanInfolist.get(uid).nickName;
						infoBean.modifiedSeq=UserBeanInfolist.get(uid).modifiedSeq;
						dao.updateUidData(uidDataTableName, infoBean);
					}
				}



				// Reads the profile table again after the updates, so the contacts show both newly
				// written and unchanged profiles.
				Map<Integer, UserBaseInfoBean> conInfoMap=dao.queryContactData(uidDataTableName);
				for (ContactBlackBean contact : uidList) {
					contact.black=balckList.get(contact.uid);
					contact.baseInfo=conInfoMap.get(contact.uid);
				}

				adapter=new ContactAdapter(getActivity(), filledData(uidList));

				sortListView.setAdapter(adapter);
				// filledData is called a second time here only to count rows; at most one shown
				// contact brings up contact_one.
				if (filledData(uidList).size()<=1) {
					contact_one.setVisibility(View.VISIBLE);
				}else {
					contact_one.setVisibility(View.GONE);
				}
				sortListView.onRefreshComplete();
			}

			@Override
			public void onFailure(HttpException error, String arg1) {
				sortListView.onRefreshComplete();

				// The failure is classified by the cause's text: a connect failure and a connect
				// timeout get their own toasts. Any other cause shows nothing, and a missing cause
				// gives a general network message.
				if(error.getCause() != null) {
					Throwable throwable=error.getCause();
					if (throwable.toString().contains("ConnectException")) {
						IMUtils.showToast(getActivity(), "断网了!");
					}else if (throwable.toString().contains("ConnectTimeoutException")) {
						IMUtils.showToast(getActivity(), "超时了!");
					}

				}else{
					IMUtils.showToast(getActivity(), "连接失败，请检查网络");
				}
			}
		});

	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the handler from the command map so that replies after the fragment is gone are
		// not passed to it.
		SharedApplication.delCmdMapHandler(GET_UIDLIST);
	}

}
