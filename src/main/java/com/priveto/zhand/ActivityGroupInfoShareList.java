/*
 * Lists the user's groups so the task passed in as XML through the "task" extra can be posted into
 * one of them as a group message. On each resume the list comes from one of two places. If the
 * "<uid>_group" preference is true, it is read from the local database. Otherwise a chain starts
 * by queueing a group-id request: msgHandler receives the reply, getData fetches the groups over
 * HTTP, exChange converts them, and getUserInfoData fills in each creator's nickname. dealList
 * orders the shared groupList as groups the user created, then joined groups, then nearby groups,
 * and MyGroupAdapter draws it with a header above the first row of each kind. A keyword search
 * follows the same reply, getData and getUserInfoData path but fills searchGroupList, which
 * MySearchGroupAdapter shares and highlights; tapping a row opens the share dialog from
 * isMayUpdate.
 */
package com.priveto.zhand;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.google.gson.Gson;
import com.google.protobuf.InvalidProtocolBufferException;
import com.priveto.base.BaseActivity;
import com.priveto.bean.GroupInfoMsg;
import com.priveto.bean.GroupInfoMsgJson;
import com.priveto.bean.GroupInfoMsgJson.DataJson;
import com.priveto.bean.GroupMsgInfo;
import com.priveto.bean.GroupTaskBean;
import com.priveto.bean.UserBaseInfoBean;
import com.priveto.encode.Cryptor;
import com.priveto.neturl.JavaHttpUrl;
import com.priveto.parse.TaskParse;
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
import com.priveto.utils.SharedPreferencesUtils;
import com.priveto.utils.XmlUtils;
import com.priveto.zhand.util.ProgressDialogUtil;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rennevia.im.RenneViaIMGetBuddyInfo.GetBuddyBaseInfoRsp;
import rennevia.im.RenneViaIMGetBuddyInfo.UseBaseInfoRet;
import rennevia.im.rennevia_im_get_group_id_list.get_group_id_list_rsp;
import rennevia.im.rennevia_im_get_group_info.get_group_info_rsp;
import rennevia.im.rennevia_im_group_comm.group_detail_info;
import rennevia.im.rennevia_im_search_group;
import rennevia.im.rennevia_im_search_group.SearchConditionType;
import rennevia.im.rennevia_im_search_group.search_group_result;
import rennevia.im.rennevia_im_search_group.search_group_rsp;

/**
 * The activity is its own listener for clicks, list items, the search box's editor action and its
 * focus changes, all wired up in registerListener.
 */
public class ActivityGroupInfoShareList extends BaseActivity implements OnClickListener, OnItemClickListener, OnEditorActionListener, OnFocusChangeListener{

	private RelativeLayout rl_secondblock;
	private TextView tv_titlename;
	private ImageView iv_return;
	private ListView lv_group;
	private EditText ev_search_group;
	private ImageView iv_groupresearchbtn;
	private TextView tv_search_group;
	private RelativeLayout rl_oneoffirstblock;
	
	/**
	 * Request code used for every launch of ActivityCreateNewGroup; onActivityResult only acts on
	 * this code.
	 */
	private final int CREATEFORRESULT = 1;
	private Intent intent;
	/**
	 * List shown by MyGroupAdapter; dealList rebuilds it in place and groupListShow may replace it
	 * with the list returned by the DAO.
	 */
	private List<GroupInfoMsg> groupList;

	/**
	 * Working buckets filled by dealList and getUserInfoData; their sizes also appear in the
	 * section headers drawn by MyGroupAdapter.
	 */
	private List<GroupInfoMsg> myOwnGroup;
	private List<GroupInfoMsg> myInGroup;
	private List<GroupInfoMsg> myNearGroup;
	/**
	 * Ids from the latest group-id list reply, kept only to build the "id|id" string for getData.
	 */
	List<Integer> GroupIdList;
	/**
	 * Filled by paramFormBuddy, keyed by uid, so a repeated uid overwrites the earlier entry.
	 */
	private Map<Integer, UserBaseInfoBean> mBaseInfo;
	/**
	 * Maps server command codes to msgHandler; it is registered with SharedApplication in
	 * initData, onResume and onActivityResult, and removed in onDestroy.
	 */
	Map<Integer, BusinessMessageHandler> cmdMapHandler;
	List<rennevia_im_search_group.search_group_result> aroundGroupIdList;
	/**
	 * Group id to radius from the latest search reply; exChange reads it to set distance on nearby
	 * groups.
	 */
	private Map<Integer, Integer> myNearMap;
	/**
	 * Same list instance that searchAdapter holds, so clearing or filling it changes what the
	 * search list shows.
	 */
	private List<GroupInfoMsg> searchGroupList;
	/**
	 * Raw task XML from the intent; it becomes the message content when the task is shared.
	 */
	private String task;
	private GroupTaskBean taskBean;
	private MyGroupAdapter mAdapter;
	private MySearchGroupAdapter searchAdapter;
	/**
	 * Reused buffer for the "id|id|..." request string, reset before each group-id reply is
	 * processed.
	 */
	private StringBuffer groupIds;
	private boolean isCreateOrUp = true;
	private int getMsgType;
	
	//接收分组的类型 1.我的群 2.附近的群 3.关键字搜索过来的群 4.新创建的群
	private final int GROUPMY = 1,GROUPNEAR = 2, GROUPKEYSEARCH = 3, GROUPCREATE = 4;
	/**
	 * Text of the last search; MySearchGroupAdapter highlights its first occurrence in each result
	 * row.
	 */
	private String searchKey;
	/**
	 * Views must be bound in init before initData sets the title and before registerListener
	 * attaches listeners. The task is parsed last, and only isMayUpdate reads taskBean.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_groupinfolist);
		init();
		initData();
		registerListener();
		// Kept as the raw string because the share button sends it unchanged as the message body.
		task = getIntent().getStringExtra("task");
		LoggerManager.i("task:"+task);
		taskBean = XmlUtils.readTaskXML(task);
		LoggerManager.i("b:"+taskBean.toString());
	}
	/**
	 * Chooses the local or the network source. The local path draws at once; the network path only
	 * queues the id request and leaves the progress dialog up until the msgHandler chain finishes.
	 */
	private void groupListShow(){
		if (SharedPreferencesUtils.getBoolean(this, SharedApplication.uid + "_group", false)) {
			// Empties the old list before the field is pointed at the DAO result; the adapters
			// read the field, so they pick up the new list.
			groupList.clear();
			groupList = SharedApplication.getDao().queryGroupInfos();
			showList(false);
			if (mAdapter == null) {
				mAdapter = new MyGroupAdapter();
				lv_group.setAdapter(mAdapter);
			} else {
				mAdapter.notifyDataSetChanged();
			}
			ProgressDialogUtil.stopProgressDialog();
			logShowList();
		} else {
			// A fresh adapter is created here so that the 0x0882 reply branch and getUserInfoData
			// have one to attach to.
			mAdapter = new MyGroupAdapter();
			sendGroupIdList();
			 ProgressDialogUtil.startProgressDialog(ActivityGroupInfoShareList.this);
		}
	}
	/**
	 * Called after the cached list is shown and does nothing in this class.
	 */
	protected void logShowList() {
	}
	/**
	 * The flag is passed straight to dealList, where true makes it fetch creator profiles; callers
	 * pass true after network data and false for database data.
	 */
	protected void showList(boolean isDbData) {
		dealList(isDbData);
	}
	
	protected void  InsertList(GroupInfoMsg groupInfo){
		SharedApplication.getDao().insertGroupInfo(GlobalValue.GROUP_LIST, groupInfo);
	}
	
	/**
	 * Splits groupList into own and joined groups by comparing each creator uid with the current
	 * uid, then rebuilds groupList in the order own, joined, nearby. For example, with creator
	 * uids 10 and 20 the request string is "10|20".
	 */
	protected void dealList(boolean isNetData){
		myOwnGroup.clear();
		myInGroup.clear();
		StringBuffer sb = new StringBuffer();
		for (GroupInfoMsg item : groupList) {
			// Entries whose letter is 3 are skipped, so they are left out of the rebuilt list
			// unless they are also held in myNearGroup.
			if(item.letter != 3){
				if(SharedApplication.uid == item.group_create_uid){
					myOwnGroup.add(item);
				}else{
					myInGroup.add(item);
				}
				// Uses the creator's nickname from the local member table when a row exists;
				// otherwise the name already on the item stays.
				if(SharedApplication.getDao().queryGroupMem(MyCommonUtils.getGroupMemTableName(item.group_id), item.group_create_uid)!= null){
					String name = SharedApplication.getDao().queryGroupMem(MyCommonUtils.getGroupMemTableName(item.group_id), item.group_create_uid).nickName;
					item.group_create_name = name;
				}
				sb.append(item.group_create_uid+"|");
		   }
		}
		// The profile request is asynchronous, so its type 1 callback walks groupList after the
		// rebuild below has finished.
		if(isNetData){
			if(sb.length()>0){
				sb.deleteCharAt(sb.length()-1);
			}
			getUserInfoData(sb.toString(), 1,null);
		}
		// Rebuilt in place rather than replaced, so the adapter keeps its reference and sees the
		// new order.
		groupList.clear();
		groupList.addAll(myOwnGroup);
		groupList.addAll(myInGroup);
		if(myNearGroup.size()>0){
			groupList.addAll(myNearGroup);
		}
		LoggerManager.i("群数据处理：" +groupList.size());
	}
	private void changeGroupMessage(){
		byte[] msgByte = GetByteArray.alterGroupInfo(9000351,"新改的名字","","","","","",1,1);
		SharedApplication.addSendList(msgByte);
	}
	private void applyForGroup(){
		byte[] msgByte = GetByteArray.applyForGroup(9000316);
		SharedApplication.addSendList(msgByte);
	}
	private void inviteToGroup(){
		byte[] msgByte = GetByteArray.inviteToGroup(10160, 9000330);
		SharedApplication.addSendList(msgByte);
	}
	private void releaseGroup(){
		byte[] msgByte = GetByteArray.releaseGroup(9000328);
		SharedApplication.addSendList(msgByte);
	}
	/**
	 * The reply comes back as command 0x0882 and is handled in msgHandler.
	 */
	private void sendGroupIdList(){
		byte[] msgByte = GetByteArray.getGroupIdList();
		SharedApplication.addSendList(msgByte);
	}
	/**
	 * Decrypts the body with the session key, parses the buddy info reply and stores one
	 * UserBaseInfoBean per uid in mBaseInfo. A parse failure prints the stack trace and adds
	 * nothing.
	 */
	protected void paramFormBuddy(byte[] byteArray) {
		GroupInfoMsg groupInfo = new GroupInfoMsg();
		Cryptor cryptor = new Cryptor();
		byte[] decrypt_body = cryptor.decrypt(byteArray,SharedApplication.key.getBytes());
		try {
			GetBuddyBaseInfoRsp baseInfoRsp = GetBuddyBaseInfoRsp.parseFrom(decrypt_body);
			List<UseBaseInfoRet> baseInfo=baseInfoRsp.getRptUserBaseInfoListRspList();
			for (UseBaseInfoRet item : baseInfo) {
				 UserBaseInfoBean userBean = new UserBaseInfoBean();
				 userBean.uid = item.getUidBaseInfo().getInt32Uid();
				 userBean.nickName = item.getUidBaseInfo().getStrNickname();
				 userBean.avatarUri = item.getUidBaseInfo().getStrAvatar();
				 mBaseInfo.put(userBean.uid, userBean);
			}
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Decrypts a single group-info reply and copies its fields into a new GroupInfoMsg. If parsing
	 * fails, the new object is returned without any fields copied.
	 */
	protected GroupInfoMsg getGroupInfo(byte[] byteArray){
		GroupInfoMsg groupInfo = new GroupInfoMsg();
		Cryptor cryptor = new Cryptor();
		byte[] decrypt_body = cryptor.decrypt(byteArray, SharedApplication.key.getBytes());
		try {
			get_group_info_rsp groupInfoRsp = get_group_info_rsp.parseFrom(decrypt_body);
			group_detail_info groupDetailInfo = groupInfoRsp.getGroupInfo();
			groupInfo.group_id= groupDetailInfo.getInt32GroupId();
			groupInfo.group_name = groupDetailInfo.getStrGroupName();
			groupInfo.group_avator = groupDetailInfo.getStrGroupAvator();
			groupInfo.group_create_uid= groupDetailInfo.getInt32GroupCreateUid();
			// Marks the group as owned when the current user created it, and as joined otherwise;
			// dealList and the adapter headers rely on this letter.
			if (groupInfo.group_create_uid == SharedApplication.uid) {
				groupInfo.letter = ConstantValue.MYOWNGROUP;
			} else {
				groupInfo.letter = ConstantValue.MYINGROUP;
			}
			groupInfo.admin_list = groupDetailInfo.getRptAdminListList();
			groupInfo.group_desc_info= groupDetailInfo.getStrGroupDescInfo();
			groupInfo.group_location_latitude = groupDetailInfo.getStrGroupLocationLatitude();
			groupInfo.group_location_longitude = groupDetailInfo.getStrGroupLocationLongitude();
			groupInfo.group_location_txt_info = groupDetailInfo.getStrGroupLocationTxtInfo();
			groupInfo.group_type_tag = groupDetailInfo.getInt32GroupTypeTag();
			groupInfo.group_scale_type= groupDetailInfo.getInt32GroupScaleType();
			groupInfo.group_create_time = groupDetailInfo.getStrGroupCreateTime();
			groupInfo.group_level = groupDetailInfo.getInt32GroupLevel();
			groupInfo.lasted_modify_time = groupDetailInfo.getStrLastedModifyTime();
			groupInfo.modified_seq = groupDetailInfo.getInt32ModifiedSeq();
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
		}
		return groupInfo;
	}
	/**
	 * Binds the views from activity_groupinfolist; it must run before initData and
	 * registerListener touch them.
	 */
	private void init(){
		rl_secondblock = (RelativeLayout) findViewById(R.id.rl_secondblock);
		tv_titlename = (TextView) findViewById(R.id.tv_titlename);
		iv_return = (ImageView) findViewById(R.id.iv_return);
		lv_group = (ListView) findViewById(R.id.lv_group);
		ev_search_group = (EditText) findViewById(R.id.ev_search_group);
		iv_groupresearchbtn = (ImageView) findViewById(R.id.iv_groupresearchbtn);
		tv_search_group = (TextView) findViewById(R.id.tv_search_group);
		rl_oneoffirstblock = (RelativeLayout) findViewById(R.id.rl_oneoffirstblock);
	}
	/**
	 * Creates the collections and registers msgHandler for four command codes. It also stores the
	 * "uid" extra in SharedApplication.to_uid.
	 */
	private void initData(){
		tv_titlename.setText("分享到族群");
		groupList = new ArrayList<GroupInfoMsg>();
		groupIds = new StringBuffer();
		cmdMapHandler = new HashMap<Integer,BusinessMessageHandler>();
		// msgHandler is a field initializer, so it is already set when onCreate reaches this call.
		cmdMapHandler.put(0x0882, msgHandler);
		cmdMapHandler.put(0x0872, msgHandler);
		cmdMapHandler.put(0x0862, msgHandler);
		cmdMapHandler.put(0x0206, msgHandler);
		SharedApplication.upCmdMapHandler(cmdMapHandler);
		SharedApplication.to_uid = getIntent().getStringExtra("uid");
		myOwnGroup = new ArrayList<GroupInfoMsg>();
		myInGroup = new ArrayList<GroupInfoMsg>();
		myNearGroup = new ArrayList<GroupInfoMsg>();
		mBaseInfo = new HashMap<Integer, UserBaseInfoBean>();
		myNearMap = new HashMap<Integer, Integer>();
		searchGroupList = new ArrayList<GroupInfoMsg>();
		// The adapter keeps a reference to searchGroupList rather than a copy, so later clear and
		// addAll calls change its rows directly.
		searchAdapter = new MySearchGroupAdapter(searchGroupList);
	}
	/**
	 * Registers the command map again each time the screen comes to the foreground, then reloads
	 * the list through groupListShow.
	 */
	@Override
	protected void onResume() {
	   SharedApplication.upCmdMapHandler(cmdMapHandler);
	   groupListShow();
	   super.onResume();
	}
	/**
	 * Receives server replies by command code: 0x0882 carries the joined group ids, 0x0872 a
	 * single group's info, and 0x0862 search results. Every branch first reads "resultcode" from
	 * the message bundle.
	 */
	BusinessMessageHandler msgHandler = new BusinessMessageHandler() {
		@Override
		public void handleMyMessage(Message msg) {
			Bundle packageBundle = msg.getData();
		    // The value is cast straight to Integer and unboxed, so the bundle has to carry
		    // "resultcode" for every command routed here.
		    int  resultcode = (Integer) packageBundle.get("resultcode");
			// A non-zero result code for the group-id reply is ignored, and the progress dialog
			// stays open.
			if(msg.what==0x0882){
				if(resultcode == 0){
							LoggerManager.i("获取加入的群");
							byte[] decrypt_body =  decypt(packageBundle);
							// An empty decrypted body means the user is in no group: a toast is
							// shown, the empty adapter is attached and the dialog is closed.
							if(decrypt_body == null){
								IMUtils.showToast(getApplicationContext(), "您没有加入群");
								lv_group.setAdapter(mAdapter);
								ProgressDialogUtil.stopProgressDialog();
							}else{
							try {
								get_group_id_list_rsp getGroupidList = get_group_id_list_rsp.parseFrom(decrypt_body);
								GroupIdList = getGroupidList.getInt32GroupIdList();
								LoggerManager.i("GroupIdList.size():"+GroupIdList.size());
								// Local group rows are deleted before the HTTP fetch; exChange
								// inserts the fresh ones with type 1.
								SharedApplication.getDao().delGroupInfo();
								groupIds.setLength(0);
								for (Integer groupId : GroupIdList) {
									 groupIds.append(groupId+"|");
								}
								//去掉多余的符号
								if(groupIds.length()>0){
									groupIds.deleteCharAt(groupIds.length()-1);
								}
								LoggerManager.i("群:"+groupIds.toString());
								// For example, ids [5, 7] are sent as "5|7"; the type 1 callback
								// replaces groupList and calls showList(true).
								getData(groupIds.toString(), 1);
							} catch (InvalidProtocolBufferException e) {
								e.printStackTrace();
							}
						}
				}
			}else if(msg.what == 0x0872){
					// This reply follows the request queued in onActivityResult after a group is
					// created.
					LoggerManager.i("接收群资料，获取群组资料");
					if(resultcode==0){
						GroupInfoMsg groupInfo = getGroupInfo(packageBundle.getByteArray("srv_body"));
						// The same object goes into groupList and into the one-item list passed
						// below, so the nickname set by the type 4 callback appears in groupList
						// as well.
						groupList.add(groupInfo);
						InsertList(groupInfo);
						List<GroupInfoMsg> groupInfos = new ArrayList<GroupInfoMsg>();
						groupInfos.add(groupInfo);
						// showList(true) also starts a type 1 profile request for every own and
						// joined group.
						getUserInfoData(String.valueOf(groupInfo.group_create_uid), GROUPCREATE,groupInfos);
						showList(true);
					}else if(resultcode==7){
						// Result code 7 is only logged; nothing is added to the list.
						LoggerManager.i("此群已解散");
					}
			}else if(msg.what == 0x0862){
				// Handles both radius and keyword search replies; searchGroupList is emptied first
				// so old results never mix with new ones.
				if(resultcode == 0){
					LoggerManager.i("搜索群成功");
					searchGroupList.clear();
					byte[] decrypt_body =  decypt(packageBundle);
					if(decrypt_body ==null){
						ProgressDialogUtil.stopProgressDialog();
						IMUtils.showToast(getApplicationContext(), "没有搜到您要找的群");
					}else{
						try {
							search_group_rsp searchGroupRsp = rennevia_im_search_group.search_group_rsp.parseFrom(decrypt_body);
							aroundGroupIdList = searchGroupRsp.getResultList();
					    	StringBuffer bf = new StringBuffer();
					    	// Holds only the latest reply's radii; it is keyed by group id.
					    	myNearMap.clear();
					    	for(search_group_result item : aroundGroupIdList){
					    		LoggerManager.i("群半径距离： " +item.getRadiusInfo().getInt32Radius());
					    		myNearMap.put(item.getInt32GroupId(),item.getRadiusInfo().getInt32Radius());
					    		// Radius results skip groups already in the local group table, so
					    		// nearby groups never duplicate the user's own or joined groups.
					    		if(searchGroupRsp.getType() == SearchConditionType.SEARCH_BY_RADIUS){
					    			if(SharedApplication.getDao().querySigGroupInfo(GlobalValue.GROUP_LIST, item.getInt32GroupId())==null){
					    				bf.append(item.getInt32GroupId()+"|");
					    			}
								}else if(searchGroupRsp.getType() == SearchConditionType.SEARCH_BY_KEY_WORD){
									// Keyword results keep every id, and the main list is hidden
									// until the search adapter is attached in getUserInfoData.
									bf.append(item.getInt32GroupId()+"|");
									lv_group.setVisibility(View.INVISIBLE);
								}
					    	}
					    	// Radius ids are fetched as type 2 (nearby) and keyword ids as type 3
					    	// (search), which decides where getData and getUserInfoData put the
					    	// groups.
					    	if(searchGroupRsp.getType() == SearchConditionType.SEARCH_BY_RADIUS){
								if(bf.length()>0){
					    			bf.deleteCharAt(bf.length()-1);
					    		}
					    		getData(bf.toString(), 2);
							}else if(searchGroupRsp.getType() == SearchConditionType.SEARCH_BY_KEY_WORD){
								//根据群号和群名查找
								getData(bf.toString(), 3);
							}
						} catch (InvalidProtocolBufferException e) {
							e.printStackTrace();
					}
				}
			}
		}
		}
	};
	/**
	 * Takes the "srv_body" bytes from the bundle and decrypts them with the session key; callers
	 * treat a null result as an empty reply.
	 */
	private byte[] decypt(Bundle packageBundle){
		byte[] body = packageBundle.getByteArray("srv_body");
		Cryptor cryptor = new Cryptor();
		return cryptor.decrypt(body, SharedApplication.key.getBytes());
	}
	//按关键字或位置搜索群
	private void seatchGroup(String groupId,String latitude,String longitude){
		// The keyword and coordinates go straight to the request builder. Both callers on this
		// screen pass null coordinates, and the reply arrives as command 0x0862.
		byte[] searchGpByte = GetByteArray.searchGroupId(groupId, latitude, longitude, 10000,0,15);
		SharedApplication.addSendList(searchGpByte);
	}
	
	/**
	 * List item clicks are routed to onItemClick, which does nothing; row taps are handled by the
	 * rl_item listeners set in getView.
	 */
	private void registerListener(){
		rl_secondblock.setOnClickListener(this);
		iv_return.setOnClickListener(this);
		lv_group.setOnItemClickListener(this);
		iv_groupresearchbtn.setOnClickListener(this);
		ev_search_group.setOnEditorActionListener(this);
		ev_search_group.setOnFocusChangeListener(this);
		tv_search_group.setOnClickListener(this);
	}
	/**
	 * Handles the header, back and search controls on this screen.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The new group comes back through onActivityResult with request code CREATEFORRESULT.
		case R.id.rl_secondblock:
			intent = new Intent(this,ActivityCreateNewGroup.class);
			startActivityForResult(intent, CREATEFORRESULT);
			break;
		case R.id.rl_oneofsecondblock:
			intent = new Intent(this,ActivityCreateNewGroup.class);
			startActivityForResult(intent, CREATEFORRESULT);
			break;
		// Removes this activity through MyApplication rather than calling finish directly.
		case R.id.iv_return:
		    MyApplication.getInstance().delActivity(this);
			break;
		// Unlike the keyboard path in onEditorAction, this path neither shows the progress dialog
		// nor hides the list. searchKey is stored only after the request is queued.
		case R.id.iv_groupresearchbtn:
			if(ev_search_group.getText()!=null){
				seatchGroup(ev_search_group.getText()+"", null, null);
				searchKey = ev_search_group.getText()+"";
			}
			break;
		// Leaves search mode by putting the main adapter back on the list.
		case R.id.tv_search_group:
			tv_search_group.setVisibility(View.GONE);
			lv_group.setAdapter(mAdapter);
			lv_group.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Closes any open progress dialog and unregisters the command map, so later replies are no
	 * longer delivered to this activity.
	 */
	@Override
	protected void onDestroy() {
		ProgressDialogUtil.stopProgressDialog();
		SharedApplication.delCmdMapHandler(cmdMapHandler);
		super.onDestroy();
	}
	/**
	 * Android calls this before onResume, so the map registered here is in place when the
	 * group-info reply arrives.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("onActivityResult返回："+requestCode+","+resultCode);
		switch (requestCode) {
		case CREATEFORRESULT:
			if(RESULT_OK == resultCode){
				// Missing extras give group id 0, which is still requested.
				int groupId = data.getIntExtra("groupId", 0); 	
				System.out.println("群号："+ groupId);
				byte[] msgByte = GetByteArray.getGroupInfo(groupId);
				// Registers the map before queueing the request so the 0x0872 reply is routed to
				// msgHandler.
				SharedApplication.setCmdMapHandler(cmdMapHandler);
				SharedApplication.addSendList(msgByte);
			}
			break;
		}
	}
  /**
   * Posts "id|id|..." to the group lookup endpoint. type 1 replaces groupList with the user's
   * groups, while types 2 and 3 pass the converted groups on to getUserInfoData.
   */
  public void getData(String groupsData,final int type){
	  	HttpUtils_2 utils = new HttpUtils_2(10*1000);
		// Responses are cached for 1000 * 5 = 5000 ms.
		utils.configCurrentHttpCacheExpiry(1000 * 5);
		RequestParams params = new RequestParams(); 
		// The session signature and uid are sent as headers on every lookup.
		params.addHeader("cookie_sig", SharedApplication.sig);
		params.addHeader("cookie_uid", SharedApplication.uid+"");
		params.addBodyParameter("groupIds", groupsData);
		LoggerManager.i("groupIds", groupsData+","+type);
		utils.send(HttpMethod.POST, JavaHttpUrl.SELECT_GROUP_INFO_BY_GROUP_IDS, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String arg1) {
				Log.i("onFaile",arg1);
				ProgressDialogUtil.stopProgressDialog();
				// Only a cause whose text names ConnectException or ConnectTimeoutException gets a
				// toast; any other failure just closes the dialog.
				Throwable throwable=error.getCause();
				if(throwable!=null){
					if(throwable.toString().contains("ConnectException")){
						IMUtils.showToast(ActivityGroupInfoShareList.this, "断网了!");
					}else if(throwable.toString().contains("ConnectTimeoutException")){
						IMUtils.showToast(ActivityGroupInfoShareList.this, "超时了!");
					}
				}
			}
			// Parses the JSON body with Gson into GroupInfoMsgJson and dispatches on type.
			@Override
			public void onSuccess(ResponseInfo<String> result) {
				Log.i("onSuccess",result.result);
				StringBuffer groupBf = new StringBuffer();
				GroupInfoMsgJson JsonBean = new GroupInfoMsgJson();
				Gson gson = new Gson();
				JsonBean = gson.fromJson(result.result, GroupInfoMsgJson.class);
				// success is compared as the string "true", not as a boolean.
				if(JsonBean.success.equals("true")){
					if(JsonBean.data!=null && JsonBean.data.size() != 0){
						// exChange also stores each group locally for type 1, and showList(true)
						// then sorts the groups and requests creator names.
						if(type == 1){
							groupList.clear();
							groupList.addAll(exChange(JsonBean.data, 1,groupBf));
							showList(true);
						}else if(type == 2){
							// groupBf comes back filled with the creator uids, for example "3|9",
							// and is sent as the uids of the profile request.
							groupBf.setLength(0);
							List<GroupInfoMsg> exChange = exChange(JsonBean.data, type,groupBf);
							getUserInfoData(groupBf.toString(), type,exChange);
						}else if(type == 3 ){
							// Search results take the same path as nearby groups and are split by
							// type in the callback.
							groupBf.setLength(0);
							List<GroupInfoMsg> exChange = exChange(JsonBean.data, type,groupBf);
							getUserInfoData(groupBf.toString(), type,exChange);
						}
					}else{
						// An empty result makes the list visible again, undoing the hiding done by
						// a keyword search.
						ProgressDialogUtil.stopProgressDialog();
						lv_group.setVisibility(View.VISIBLE);
					}
				}else{
					ProgressDialogUtil.stopProgressDialog();
				}
			}
		});
}
  //请求群主资料，type区分处理：1.我的群 2.附近的群 3.关键字搜索过来的群 4.新创建的群
  public void getUserInfoData(String customerIds,final int type,final List<GroupInfoMsg> exChange){
		// Posts the "uid|uid" string to the base-profile endpoint. The callback fills
		// group_create_name on the matching groups, and for types 1 and 4 it also stores the
		// creator in the group's member table.
		RequestParams params = new RequestParams(); 
		// When no signature is stored, an empty signature and uid 0 are sent instead of the
		// session values.
		if(SharedApplication.sig.equals("")){
			params.addHeader("cookie_sig", "");
			params.addHeader("cookie_uid", 0+"");
		}else{
			params.addHeader("cookie_sig", SharedApplication.sig);
			params.addHeader("cookie_uid", SharedApplication.uid+"");
		}
		LoggerManager.i("uids:"+customerIds);
		params.addBodyParameter("uids", customerIds);
		HttpUtils_2 utils = new HttpUtils_2();
		utils.configCurrentHttpCacheExpiry(1000 * 5);
		// Read timeout of 10 * 1000 ms, with responses cached for 5000 ms.
		utils.configSoTimeout(10*1000);
		utils.send(HttpMethod.POST, JavaHttpUrl.GET_BASE_PROFILE, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String arg1) {
				 ProgressDialogUtil.stopProgressDialog();
				 Throwable throwable = error.getCause();
				 if(throwable!=null){
					 if(throwable.toString().contains("ConnectException")){
						 IMUtils.showToast(getApplicationContext(), "断网了!");
					 }else if(throwable.toString().contains("ConnectTimeoutException")){
						 IMUtils.showToast(getApplicationContext(), "超时了!");
					 }
				 }
			}

			@Override
			public void onSuccess(ResponseInfo<String> result) {
				LoggerManager.i(result.result);
				// The result map is keyed by uid, so each group's creator is looked up by
				// group_create_uid.
				Map<Integer, UserBaseInfoBean>  UserBeanInfolist =  TaskParse.getBaseProfile(result.result);
				// Walks groupList rather than exChange, which is null for this type. Groups
				// without a creator uid, or with creator uid 0, are skipped.
				if(type == 1){
					for(GroupInfoMsg item:groupList){
						if(item.group_create_uid != null && item.group_create_uid != 0){
							if(UserBeanInfolist.get(item.group_create_uid)!=null){
								SharedApplication.getDao().insertSingleGroupMem(MyCommonUtils.getGroupMemTableName(item.group_id), 1, item.group_id, UserBeanInfolist.get(item.group_create_uid));
								item.group_create_name = UserBeanInfolist.get(item.group_create_uid).nickName;
							}
						}
					}
					// Setting the adapter again redraws every row with the new creator names.
					lv_group.setAdapter(mAdapter);
					ProgressDialogUtil.stopProgressDialog();
				}else if(type == 2 ){
					// When no profile comes back, nothing is added and the progress dialog stays
					// open.
					if(UserBeanInfolist.size() !=0){
						for(GroupInfoMsg item : exChange){
							if(item.group_create_uid!=null&&item.group_create_uid!=0&&UserBeanInfolist.get(item.group_create_uid)!=null){
								item.group_create_name = UserBeanInfolist.get(item.group_create_uid).nickName;
							}
						}
						// Nearby groups are appended after the own and joined groups already in
						// groupList, matching the order dealList builds.
						myNearGroup.addAll(exChange);
						groupList.addAll(myNearGroup);
						lv_group.setAdapter(mAdapter);
						ProgressDialogUtil.stopProgressDialog();
					}
				}else if(type == 3){
					// Creator names are filled before the results are shown in the search list.
					if(UserBeanInfolist.size() !=0){
						for(GroupInfoMsg item : exChange){
							if(item.group_create_uid!=null&&item.group_create_uid!=0&&UserBeanInfolist.get(item.group_create_uid)!=null){
								item.group_create_name = UserBeanInfolist.get(item.group_create_uid).nickName;
							}
						}
						// Refills the list that searchAdapter shares, then attaches that adapter
						// in place of the main one.
						searchGroupList.clear();
						searchGroupList.addAll(exChange);
						lv_group.setVisibility(View.VISIBLE);
						lv_group.setAdapter(searchAdapter);
						ProgressDialogUtil.stopProgressDialog();
					}else{
						lv_group.setVisibility(View.VISIBLE);
						ProgressDialogUtil.stopProgressDialog();
					}
				}else if(type == 4){
					// The objects here are also in groupList, so the names show on the next redraw
					// even though the adapter is not reset.
					for(GroupInfoMsg item : exChange){
						if(item.group_create_uid!=null&&item.group_create_uid!=0&&UserBeanInfolist.get(item.group_create_uid)!=null){
							SharedApplication.getDao().insertSingleGroupMem(MyCommonUtils.getGroupMemTableName(item.group_id), 1, item.group_id, UserBeanInfolist.get(item.group_create_uid));
							item.group_create_name = UserBeanInfolist.get(item.group_create_uid).nickName;
						}
					}
					ProgressDialogUtil.stopProgressDialog();
				}
			}
		});
  }
	/**
	 * Turns each JSON entry into a GroupInfoMsg and writes the creator uids of the kept groups
	 * into groupBf. For example, kept creators 3 and 9 give "3|9".
	 */
	protected List<GroupInfoMsg> exChange(List<DataJson> data,int type,StringBuffer groupBf) {
		List<GroupInfoMsg> groupInfos = new ArrayList<GroupInfoMsg>();
		// Emptied first so a caller can hand in a buffer that was used before.
		groupBf.setLength(0);
		for(DataJson item : data){
			 GroupInfoMsg groupInfo = new GroupInfoMsg();
			 groupInfo.group_id = item.imGroupInfo.groupId;
			 groupInfo.group_avator = item.imGroupInfo.groupAvator;
			 groupInfo.group_name = item.imGroupInfo.groupName;
			 groupInfo.group_create_time = item.imGroupInfo.groupCreateTime;
			 groupInfo.group_create_uid = item.imGroupInfo.groupCreateUid;
			 groupInfo.group_desc_info = item.imGroupInfo.groupDescInfo;
			 groupInfo.group_level = item.imGroupInfo.groupLevel;
			 groupInfo.group_location_latitude = item.imGroupInfo.groupLocationLatitude;
			 groupInfo.group_location_longitude = item.imGroupInfo.groupLocationLongitude;
			 groupInfo.group_location_txt_info = item.imGroupInfo.groupLocationTxtInfo;
			 groupInfo.group_scale_type = item.imGroupInfo.groupScaleType;
			 groupInfo.group_type_tag = item.imGroupInfo.groupTypeTag;
			 groupInfo.lasted_modify_time = String.valueOf(item.imGroupInfo.lastedModifyTime);
			 groupInfo.modified_seq = item.imGroupInfo.modifiedSeq;
			 groupInfo.admin_list = item.adminUidList;
			 // Entries with a null creator uid or group id 0 are dropped and their creators are
			 // not added to groupBf.
			 if(groupInfo.group_create_uid != null && groupInfo.group_id != 0){
				 // Only type 1 stores groups locally; the letter follows the same own or joined
				 // rule as getGroupInfo.
				 if(type ==1 && groupInfo.group_create_uid == SharedApplication.uid){
					 groupInfo.letter = ConstantValue.MYOWNGROUP;
					 InsertList(groupInfo);
				 }else if(type ==1){
					 groupInfo.letter = ConstantValue.MYINGROUP;
					 InsertList(groupInfo);
				 }else if(type ==2){
					 // Nearby groups get their distance from the radius recorded by the last
					 // search reply, if one was recorded.
					 groupInfo.letter = ConstantValue.MYOTHERGROUP;
					 if(myNearMap.get(item.imGroupInfo.groupId)!=null){
						 groupInfo.distance = myNearMap.get(item.imGroupInfo.groupId);
					 }
				 }
				 // Each kept entry adds "uid|", and the final separator is removed below.
				 groupBf.append(groupInfo.getGroup_create_uid()+"|");
				 LoggerManager.i("网络数据:"+groupInfo.toString());
				 groupInfos.add(groupInfo);
				 
			 }
		  }
		// Removing the last character turns "3|9|" into "3|9"; an empty buffer is left as it is.
		if(groupBf.length()>0){
    	    LoggerManager.i("groupBf:"+groupBf.toString());
    	    groupBf.deleteCharAt(groupBf.length()-1);
		}
		LoggerManager.i("groupList-size:"+groupList.size());
		return groupInfos;
	}
	/**
	 * Row taps are handled by the rl_item listener set in MyGroupAdapter.getView, so this callback
	 * has nothing to do.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	}
	
	/**
	 * Draws groupList with a section header on the first row of each kind: own, joined and nearby.
	 */
	class MyGroupAdapter extends BaseAdapter{
		/**
		 * Reads the activity's field on every call, so replacing or rebuilding groupList is seen
		 * without a new adapter.
		 */
		public int getCount() {
			return groupList.size();
		}

		@Override
		public Object getItem(int position) {
			return groupList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		/**
		 * Returns the first index whose letter equals section, or -1 when no row matches. With
		 * rows [own, own, joined], MYOWNGROUP gives 0 and MYINGROUP gives 2.
		 */
		public int getPositionForSection(int section) {
			for (int i = 0; i < getCount(); i++) {
				int sortLetter = groupList.get(i).letter;
				if(sortLetter ==section){
					return i;
				}
			}
			return -1;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new holder is created on each call and only kept when the row is being inflated;
			// recycled rows use the holder from their tag.
			GroupViewHolder mHolder = new GroupViewHolder();
			
			if(convertView == null){
				convertView  = LayoutInflater.from(getApplicationContext()).inflate(R.layout.group_list_item, null);
				mHolder.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
				mHolder.tv_group_title = (TextView) convertView.findViewById(R.id.group_text);
				mHolder.iv_head = (ImageView) convertView.findViewById(R.id.iv_groupportraits);
				mHolder.invite_friend = (Button) convertView.findViewById(R.id.btn_addfriend);
				mHolder.tv_group_name = (TextView) convertView.findViewById(R.id.group_list_item_text);
				mHolder.tv_own_name = (TextView) convertView.findViewById(R.id.tv_group_own_name);
				mHolder.rl_oneofsecondblock = (RelativeLayout) convertView.findViewById(R.id.rl_oneofsecondblock);
				mHolder.rl_item = (RelativeLayout) convertView.findViewById(R.id.rl_item);
				convertView.setTag(mHolder);
			}else{
				mHolder = (GroupViewHolder) convertView.getTag();
				// Recycled rows hide the create-group block.
				mHolder.rl_oneofsecondblock.setVisibility(View.GONE);
			}
			mHolder.invite_friend.setVisibility(View.GONE);
			// Empty or null names leave the text the row already had.
			if(groupList.get(position).group_name != null && !StringUtils.isEmpty(groupList.get(position).group_name)){
				mHolder.tv_group_name.setText(groupList.get(position).group_name);
			}
			if(groupList.get(position).group_avator!=null){
				BitmapUtils bitmap = new BitmapUtils(getApplicationContext());
				bitmap.display(mHolder.iv_head, groupList.get(position).group_avator);
			}
			if(groupList.get(position).group_create_name!=null){
				mHolder.tv_own_name.setText(groupList.get(position).group_create_name);
			}
			// The distance comes from the search radius and is shown in metres.
			if(groupList.get(position).distance!=null){
				mHolder.tv_distance.setText("距您"+groupList.get(position).distance+"米");
			}
			// getPositionForSection scans the whole list for each row, and only the first row of
			// each kind gets a header with that bucket's count.
			if(position==getPositionForSection(ConstantValue.MYOWNGROUP)){
				mHolder.tv_distance.setVisibility(View.GONE);
				mHolder.tv_group_title.setVisibility(View.VISIBLE);
				mHolder.tv_group_title.setText("我创建的群"+"("+myOwnGroup.size()+")");
			}else if(position==getPositionForSection(ConstantValue.MYINGROUP)){
				mHolder.tv_distance.setVisibility(View.GONE);
				mHolder.tv_group_title.setVisibility(View.VISIBLE);
				mHolder.tv_group_title.setText("我加入的群"+"("+myInGroup.size()+")");
			}else if(position==getPositionForSection(ConstantValue.MYOTHERGROUP)){
				mHolder.tv_distance.setVisibility(View.VISIBLE);
				mHolder.tv_group_title.setVisibility(View.VISIBLE);
				mHolder.tv_group_title.setText("我附近的群"+"("+myNearGroup.size()+")");
			}else if(groupList.get(position).letter == ConstantValue.MYOTHERGROUP){
				// Nearby rows after the first show their distance and no header.
				mHolder.tv_distance.setVisibility(View.VISIBLE);
				mHolder.tv_group_title.setVisibility(View.GONE);
			}else{
				// Own and joined rows after the first show neither header nor distance.
				mHolder.tv_distance.setVisibility(View.GONE);
				mHolder.tv_group_title.setVisibility(View.GONE);
			}
			
			mHolder.invite_friend.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					Intent intents = new Intent(ActivityGroupInfoShareList.this, ActivityInviteFriend.class);
					intents.putExtra("groupId", groupList.get(position).group_id);
					startActivity(intents);
				}
			});
			// Tapping a row opens the share dialog for the group at that position in groupList.
			mHolder.rl_item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					isMayUpdate(position);
				}
			});
			// This block opens the create-group screen with the same request code as the header.
			mHolder.rl_oneofsecondblock.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					intent = new Intent(ActivityGroupInfoShareList.this,ActivityCreateNewGroup.class);
					startActivityForResult(intent, CREATEFORRESULT);
				}
			});
			return convertView;
		}
	}

	/**
	 * Shows keyword results, highlighting searchKey in the group number line and in the group
	 * name.
	 */
	class MySearchGroupAdapter extends BaseAdapter {

		/**
		 * Holds the activity's searchGroupList instance, which the activity refills.
		 */
		private List<GroupInfoMsg> searchGroupList;

		public MySearchGroupAdapter(List<GroupInfoMsg> searchGroupList) {
			this.searchGroupList = searchGroupList;
		}

		@Override
		public int getCount() {
			return searchGroupList.size();
		}

		@Override
		public Object getItem(int position) {
			return searchGroupList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Only the views this adapter uses are bound, so the distance and block fields of its
			// holders stay unset.
			GroupViewHolder mHolder = new GroupViewHolder();
			if (convertView == null) {
				convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.group_list_item, null);
				mHolder.tv_group_title = (TextView) convertView.findViewById(R.id.group_text);
				mHolder.iv_head = (ImageView) convertView.findViewById(R.id.iv_groupportraits);
				mHolder.invite_friend = (Button) convertView.findViewById(R.id.btn_addfriend);
				mHolder.tv_group_name = (TextView) convertView.findViewById(R.id.group_list_item_text);
				mHolder.tv_own_name = (TextView) convertView.findViewById(R.id.tv_group_own_name);
				mHolder.tv_groupown = (TextView) convertView.findViewById(R.id.tv_groupown);
				convertView.setTag(mHolder);
			} else {
				mHolder = (GroupViewHolder) convertView.getTag();
			}
			// The owner label is always hidden in search rows.
			mHolder.tv_groupown.setVisibility(View.GONE);
			// 匹配搜索的关键字
			// 匹配群ID
			String groupSpanGroupIdStr = "群号：" + searchGroupList.get(position).getGroup_id();
			// Finds the first match of the search text in the id line. For key "12" and id 9123
			// the line is "群号：9123", so the match is at index 4 and characters 4 to 6 are
			// coloured.
			int indexOfId = groupSpanGroupIdStr.indexOf(searchKey);
			SpannableStringBuilder builderId = new SpannableStringBuilder(groupSpanGroupIdStr);
			// One span object colours the match in both the id line and the name line.
			ForegroundColorSpan blueSpan = new ForegroundColorSpan(0xff66c0ff);
			// 匹配群名称
			String groupSpanGroupNameStr = searchGroupList.get(position).getGroup_name();
			SpannableStringBuilder builderName = new SpannableStringBuilder(groupSpanGroupNameStr);
			int indexOfName = groupSpanGroupNameStr.indexOf(searchKey);
			// Without a match, the plain id line is set and nothing is coloured.
			if (indexOfId >= 0) {
				builderId.setSpan(blueSpan, indexOfId, indexOfId + searchKey.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				mHolder.tv_own_name.setText(builderId);
			} else {
				mHolder.tv_own_name.setText(groupSpanGroupIdStr);
			}
			// Black is the base colour of the id line; only the spanned match is coloured
			// differently.
			mHolder.tv_own_name.setTextColor(Color.BLACK);

			// The name line is highlighted the same way as the id line.
			if (indexOfName >= 0) {
				builderName.setSpan(blueSpan, indexOfName, indexOfName + searchKey.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				mHolder.tv_group_name.setText(builderName);
			} else {
				mHolder.tv_group_name.setText(groupSpanGroupNameStr);
			}
			if (searchGroupList.get(position).group_avator != null) {
				BitmapUtils bitmap = new BitmapUtils(getApplicationContext());
				bitmap.display(mHolder.iv_head, searchGroupList.get(position).group_avator);
			}

			mHolder.tv_group_title.setVisibility(View.GONE);
			mHolder.invite_friend.setVisibility(View.GONE);
			// Tapping the avatar opens the group's detail screen marked as another user's group.
			mHolder.iv_head.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ActivityGroupInfoShareList.this,ActivityImGroupLeader.class);
					intent.putExtra("groupId", searchGroupList.get(position).group_id);
					intent.putExtra("letter", ConstantValue.MYOTHERGROUP);
					startActivity(intent);
				}
			});
			return convertView;
		}
	}
	
	/**
	 * Caches the row views in the convertView tag; each adapter fills only the fields it binds.
	 */
	class GroupViewHolder{
		public TextView tv_group_title;
		public ImageView iv_head;
		public TextView tv_group_name;
		public TextView tv_own_name;
		public Button   invite_friend;
		public RelativeLayout rl_oneofsecondblock;
		public RelativeLayout rl_item;
		public TextView tv_groupown;
		public TextView tv_distance;
		}
	/**
	 * Runs a keyword search when the keyboard sends the Send action or when Enter is pressed.
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// event can be null for IME actions, so it is checked before the key code is read.
		if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
			if(ev_search_group.getText()!=null){
				ProgressDialogUtil.startProgressDialog(this);
				// searchKey is stored before the request goes out, so the highlight text is ready
				// when results are drawn.
				searchKey = ev_search_group.getText()+"";
				searchGroupList.clear();
				seatchGroup(ev_search_group.getText()+"", null, null);
				closeInputMethod();
				// The list stays hidden until getData or getUserInfoData shows it again with
				// results.
				tv_search_group.setVisibility(View.VISIBLE);
				lv_group.setVisibility(View.GONE);
				// Moving focus to another view takes it away from the search box.
				rl_oneoffirstblock.requestFocus();
			}
			// Returning true consumes the action; any other action returns false and is left to
			// the default handling.
			return true;
		}
		return false;
	}
	/**
	 * Hides the soft keyboard from the search box's window when the input method reports itself
	 * active.
	 */
	private void closeInputMethod() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		boolean isOpen = imm.isActive();
		if (isOpen) {
			imm.hideSoftInputFromWindow(ev_search_group.getWindowToken(), 2);
		}
	}
	/**
	 * Gaining focus shows the search label; losing focus leaves it as it is.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			tv_search_group.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Builds the share dialog for the group at this position in groupList. The content reflects
	 * taskBean's type, and the share button stores the task message, queues it for sending and
	 * closes the screen.
	 */
	private void isMayUpdate(int position){
		 final GroupInfoMsg groupInfoMsg = groupList.get(position);
		 View dialogView = LayoutInflater.from(ActivityGroupInfoShareList.this).inflate(R.layout.dialog_task_share, null);
		 final AlertDialog dialog = new AlertDialog.Builder(ActivityGroupInfoShareList.this).create();
		 // The custom view is set after show(), because AlertDialog installs its own content view
		 // when it is first shown and would replace an earlier one.
		 dialog.show();
		 dialog.setContentView(dialogView);
		 dialog.setCanceledOnTouchOutside(true);	 
		 ImageView iv_share_task = (ImageView) dialog.findViewById(R.id.iv_share_task);
		 TextView tv_task_info = (TextView) dialog.findViewById(R.id.tv_task_info);
		 Button bt_share = (Button) dialog.findViewById(R.id.bt_share);
		 ImageView iv_voice_info = (ImageView) dialog.findViewById(R.id.iv_voice_info);
		 // Type "1" shows the task text and type "2" shows the voice icon; any other type leaves
		 // the layout defaults.
		 if(taskBean.task_type.equals("1")){
			 iv_voice_info.setVisibility(View.GONE);
			 tv_task_info.setVisibility(View.VISIBLE);
			 tv_task_info.setText(taskBean.txt_content);
		 }else if(taskBean.task_type.equals("2")){
			 iv_voice_info.setVisibility(View.VISIBLE);
			 tv_task_info.setVisibility(View.GONE);
		 }
		 
		 // The width is five sixths of the screen; for example, 1080 px gives 1080 - 180 = 900 px.
		 int width = getWindowManager().getDefaultDisplay().getWidth();//获得当前屏幕宽度
		 android.view.WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		 params.width = width-width/6;//弹窗宽度为屏幕宽度的六分之五
		 params.height = LayoutParams.WRAP_CONTENT;
		 params.gravity = Gravity.CENTER;
		 dialog.getWindow().setAttributes(params);
		 
		 // Always returns false, so back and every other key keep their default behaviour.
		 dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			 @Override
			 public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				 if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                 }
				 return false;
			 }
		 });
		 
		 // The task image only closes the dialog.
		 iv_share_task.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				dialog.dismiss();
			}
		});
		 //分享到即时消息
		 bt_share.setOnClickListener(new OnClickListener() {
					
			@Override
			public void onClick(View v) {
				
				// The message is saved to the group's message table and the recent list before it
				// is queued, and it is marked as sent up front.
				String tableGroupMsgName = MyCommonUtils.getGroupMsgTableName(groupInfoMsg.group_id);
				GroupMsgInfo gMsgBean = new GroupMsgInfo();
				gMsgBean.from_uid = SharedApplication.uid;
				gMsgBean.group_id = groupInfoMsg.group_id;
				gMsgBean.msg_content = task;
				gMsgBean.msg_format_type = 1;
				// Epoch seconds plus the stored "timePoor" offset, which defaults to 0; for
				// example, 1000 s with an offset of 5 gives 1005.
				gMsgBean.msg_send_time = System.currentTimeMillis() / 1000 + SharedPreferencesUtils.getInteger(SharedApplication.mContext, "timePoor", 0);
				// The sequence number comes from RegLogUtils.getRandomInt(9), and the same value
				// is passed to the send request.
				gMsgBean.msg_seq = RegLogUtils.getRandomInt(9);
				// Status and subtype mark the entry as a sent group task message in local storage.
				gMsgBean.msg_status = ConstantValue.MSGSENDSUCCESS;
				gMsgBean.msg_subtype = ConstantValue.MSGGROUPTASK;
				gMsgBean.msg_type = 3;
				
				// The same group id and send time go both to the message table and to the
				// recent-conversation list.
				SharedApplication.getDao().insertGroupMsgTable(tableGroupMsgName, 1, groupInfoMsg.group_id, gMsgBean);
				SharedApplication.getDao().insertNewList(GlobalValue.BUDDY_NEWLIST, 0, SharedApplication.uid, (int)gMsgBean.msg_send_time, gMsgBean.msg_content,gMsgBean.msg_type, gMsgBean.msg_subtype,gMsgBean.group_id,  100);
				
				// The send time is narrowed to int for both the recent-list entry and the outgoing
				// request.
				byte[] newsByte = GetByteArray.sendGroupMsg(gMsgBean.group_id, task, ConstantValue.MSGGROUPTASK, gMsgBean.msg_seq, (int)gMsgBean.msg_send_time, 0L);
				SharedApplication.addSendList(newsByte);
				dialog.dismiss();
				// After the message is queued, the dialog is dismissed and the whole share screen
				// is removed through MyApplication.
				MyApplication.getInstance().delActivity(ActivityGroupInfoShareList.this);
			}
		});
	}

}
