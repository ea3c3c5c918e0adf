/*
 * Shows the signed-in user's groups in three sections (groups they created, groups they joined,
 * nearby groups) and switches the same list to keyword search results. The first visit has no
 * local flag, so it queues a socket request for the user's group ids. msgHandler receives the
 * reply, getData fetches group details over HTTP, exChange turns them into GroupInfoMsg rows, and
 * getUserInfoData fills in owner nicknames before the adapter is attached. Later visits read the
 * groups from the local database and run one radius search for nearby groups. The shared lists
 * (groupList, myOwnGroup, myInGroup, myNearGroup, searchGroupList) are created in initData, which
 * must run before onResume calls groupListShow.
 */
package com.priveto.zhand;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.protobuf.InvalidProtocolBufferException;
import com.priveto.base.BaseActivity;
import com.priveto.bean.GroupInfoMsg;
import com.priveto.bean.GroupInfoMsgJson;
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
import com.priveto.zhand.util.ProgressDialogUtil;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rennevia.im.RenneViaIMGetBuddyInfo;
import rennevia.im.rennevia_im_get_group_id_list;
import rennevia.im.rennevia_im_get_group_info;
import rennevia.im.rennevia_im_group_comm;
import rennevia.im.rennevia_im_search_group;

public class ActivityGroupInfoList extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,TextView.OnEditorActionListener,View.OnFocusChangeListener{
	private RelativeLayout rl_secondblock;
	private Intent intent;
	private TextView tv_titlename;
	private ImageView iv_return;
	private ListView lv_group;
	/**
	 * Raw results of the last group search; filled from the search reply and read in the same loop
	 * that fills myNearMap.
	 */
	List<rennevia_im_search_group.search_group_result> aroundGroupIdList;
	/**
	 * Maps group id to the radius reported by the last search; exChange reads it to set each
	 * nearby group's distance.
	 */
	private Map<Integer, Integer> myNearMap; //附近的群
	private MySearchGroupAdapter searchAdapter;
	/**
	 * Pipe-separated list of the user's group ids, rebuilt from scratch on each group-id-list
	 * reply before it is sent to getData.
	 */
	private StringBuffer groupIds;
	List<Integer> GroupIdList;
	private MyGroupAdapter mAdapter;
	/**
	 * Keyword search results; searchAdapter holds this same list instance, so clear/addAll here
	 * changes what the search list shows.
	 */
	private List<GroupInfoMsg> searchGroupList;
	private EditText ev_search_group;
	private ImageView iv_groupresearchbtn;
	private TextView tv_search_group;
	private Map<Integer, UserBaseInfoBean> mBaseInfo;
	private List<GroupInfoMsg> groupList;
	private List<GroupInfoMsg> myOwnGroup;
	private List<GroupInfoMsg> myInGroup;
	private List<GroupInfoMsg> myNearGroup;
	private View headView;
	/**
	 * Reply command code to handler; the whole map is registered with SharedApplication so server
	 * replies reach msgHandler, and it is removed again in onDestroy.
	 */
	Map<Integer, BusinessMessageHandler> cmdMapHandler;
	/**
	 * Request code for the create-group screen, matched in onActivityResult.
	 */
	final private int CREATEFORRESULT = 1;
	private int getMsgType;
	/**
	 * Type codes passed through getData, exChange and getUserInfoData to decide how a reply is
	 * merged: own groups, nearby groups, keyword search, or a newly created group.
	 */
	final private int GROUPMY = 1;
	final private int GROUPNEAR = 2;
	final private int GROUPKEYSEARCH = 3;
	final private int GROUPCREATE = 4; //创建群 群主与成员的关系存储
	/**
	 * Text of the last keyword search; the search adapter highlights it in the group id and name.
	 */
	private String searchKey;
	/**
	 * True until the first nearby-group search of this activity instance is sent, so later resumes
	 * only reload from the database.
	 */
	private boolean isCreateOrUp = true;
	private RelativeLayout rl_oneoffirstblock;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_groupinfolist);
		
		MyApplication.getInstance().addActivity(this);
		
		init();   //初始化控件
		initData();  //初始化数据 注册消息处理
		
		registerListener();  //注册控件监听事件
	}
	/**
	 * Chooses between the local database and the server, keyed by the "<uid>_group" preference
	 * that is saved as true once a full load has finished.
	 */
	private void groupListShow() {
		if(SharedPreferencesUtils.getBoolean(ActivityGroupInfoList.this, SharedApplication.uid+"_group", false)){
			//不是第一次登陆  可以从sql数据库中拿数据
			groupList.clear();   
			groupList = SharedApplication.getDao().queryGroupInfos();   //拿数据
			// false: database rows already carry owner names from the member table, so no nickname
			// request is sent.
			showList(false);    //整理列表数据
			if(mAdapter==null){
				mAdapter = new MyGroupAdapter();
				lv_group.setAdapter(mAdapter);
			}else{
				mAdapter.notifyDataSetChanged();
			}
			ProgressDialogUtil.stopProgressDialog();
			logShowList();
			if(isCreateOrUp){  //只从网络刷新一次
				// Coordinates come from preferences as strings and default to empty when no
				// location has been stored.
				String lat = SharedPreferencesUtils.getString(this, "lat", "");
				String lng = SharedPreferencesUtils.getString(this, "lng", "");
				LoggerManager.i(lat+","+lng);
				seatchGroup(null, lat, lng);    //搜索附近的群
				isCreateOrUp=false;
			}
		}else{
			// The adapter is created now but only attached once the server data or an empty result
			// arrives.
			mAdapter = new MyGroupAdapter();
			//第一次登陆  组装消息到服务器拿数据
			sendGroupIdList();    //获取群id列表
			ProgressDialogUtil.startProgressDialog(ActivityGroupInfoList.this);
		}
	}
	protected void logShowList() {
		
	}
	/**
	 * Hook for subclasses; the flag becomes dealList's isNetData and decides whether owner
	 * nicknames are fetched.
	 */
	protected void showList(boolean isDbData) {
		dealList(isDbData);
	}
	@Override
	protected void onDestroy() {
		ProgressDialogUtil.stopProgressDialog();
		// Unregisters this screen's handlers so replies stop arriving after the activity is gone.
		SharedApplication.delCmdMapHandler(cmdMapHandler);
		super.onDestroy();
	}

	/**
	 * Handles socket replies on the command codes registered in initData. Each branch reads
	 * "resultcode" from the bundle, and 0 means success.
	 */
	BusinessMessageHandler msgHandler = new BusinessMessageHandler() {
		@Override
		public void handleMyMessage(Message msg) {
			Bundle packageBundle = msg.getData();
			int resultcode = (Integer)packageBundle.get("resultcode");
			if(msg.what == ConstantValue.GETGROUPINFORSP){  //创建群成功之后拿群id调群信息
				LoggerManager.i("接收群资料，获取群组资料");
				// Stores the new group locally, asks for its owner's profile with GROUPCREATE so
				// the owner is saved as a member, then rebuilds the sections.
				if(resultcode==0){
					GroupInfoMsg groupInfo = getGroupInfo(packageBundle.getByteArray("srv_body"));
					groupList.add(groupInfo);
					InsertList(groupInfo);
					List<GroupInfoMsg> groupInfos = new ArrayList<GroupInfoMsg>();
					groupInfos.add(groupInfo);
					getUserInfoData(String.valueOf(groupInfo.group_create_uid), GROUPCREATE,groupInfos);
					showList(true);   //调页面加载新拿的数据库数据
				}else if(resultcode==7){
					LoggerManager.i("此群已解散");
				}
			}
			if(msg.what == ConstantValue.GETGROUPIDLISTRSP){
				if(resultcode==0){
					LoggerManager.i("获取加入的群");
					byte[] decrypt_body = decypt(packageBundle);
					// A null decrypted body means the user is in no group: the empty adapter is
					// attached and the flag is saved so later visits use the database path.
					if(decrypt_body==null){
						IMUtils.showToast(getApplicationContext(), "您没有加入群");
						lv_group.setAdapter(mAdapter);
						SharedPreferencesUtils.saveBoolean(ActivityGroupInfoList.this, SharedApplication.uid+"_group", true);
						ProgressDialogUtil.stopProgressDialog();
						return;
					}else{
						try {
							rennevia_im_get_group_id_list.get_group_id_list_rsp getGroupidList = rennevia_im_get_group_id_list.get_group_id_list_rsp.parseFrom(decrypt_body);
							GroupIdList = getGroupidList.getInt32GroupIdList();
							LoggerManager.i("GroupIdList.size():"+GroupIdList.size());
							// Clears the local group table because getData with GROUPMY re-inserts
							// every group it receives through exChange.
							SharedApplication.getDao().delGroupInfo();
							groupIds.setLength(0);
							// Example: ids [9, 12] give "9|12|", and the trailing pipe is removed
							// below to send "9|12".
							for (Integer groupId : GroupIdList) {
								groupIds.append(groupId + "|");
							}
							if (groupIds.length() > 0) {
								groupIds.deleteCharAt(groupIds.length() - 1);
							}
							LoggerManager.i("群:"+groupIds.toString());
							getData(groupIds.toString(),GROUPMY);
						} catch (InvalidProtocolBufferException e) {
							e.printStackTrace();
						}
					}
				}
			}else if(msg.what == ConstantValue.SEARCHGROUPRSP){ //搜索群 
				if(resultcode==0){
					LoggerManager.i("搜索群成功");
					searchGroupList.clear();
					byte[] decrypt_body = decypt(packageBundle);
					if(decrypt_body==null){
						ProgressDialogUtil.stopProgressDialog();
						IMUtils.showToast(getApplicationContext(), "没有搜到您要找的群");
					}else{
						try {
							rennevia_im_search_group.search_group_rsp searchGroupRsp = rennevia_im_search_group.search_group_rsp.parseFrom(decrypt_body);
							aroundGroupIdList = searchGroupRsp.getResultList();   //获取搜索群的id
							StringBuffer bf = new StringBuffer();
							myNearMap.clear();
							for (rennevia_im_search_group.search_group_result item : aroundGroupIdList) {
								LoggerManager.i("群半径距离： "+item.getRadiusInfo().getInt32Radius());
								myNearMap.put(item.getInt32GroupId(), item.getRadiusInfo().getInt32Radius());
								// In a radius search, groups already in the local group table are
								// left out, so the nearby section only lists groups the user is
								// not in.
								if(searchGroupRsp.getType()==rennevia_im_search_group.SearchConditionType.SEARCH_BY_RADIUS){ //获取的是附近的群
									if(SharedApplication.getDao().querySigGroupInfo(GlobalValue.GROUP_LIST, item.getInt32GroupId())==null){
										bf.append(item.getInt32GroupId()+"|"); //获取本地群表 若查到 则不需要和群产生关联
									}
								}else if(searchGroupRsp.getType()==rennevia_im_search_group.SearchConditionType.SEARCH_BY_KEY_WORD){ //关键字搜索
									bf.append(item.getInt32GroupId()+"|");
									// Keyword search hides the normal list while results load;
									// getUserInfoData shows it again with the search adapter.
									lv_group.setVisibility(View.INVISIBLE);
								}
							}
							// Only the radius path trims the trailing pipe before its request; the
							// keyword path passes bf as built.
							if(searchGroupRsp.getType()==rennevia_im_search_group.SearchConditionType.SEARCH_BY_RADIUS){
								if(bf.length()>0){
									bf.deleteCharAt(bf.length()-1);
								}
								getData(bf.toString(), GROUPNEAR);   //附近的群 
							}else if(searchGroupRsp.getType()==rennevia_im_search_group.SearchConditionType.SEARCH_BY_KEY_WORD){
								getData(bf.toString(), GROUPKEYSEARCH);  //关键字搜索: 获取网络的资料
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
	 * 解密服务器返回的消息体
	 * @param packageBundle
	 * @return
	 */
	private byte[] decypt(Bundle packageBundle) {
		// Decrypts the encrypted "srv_body" bytes with the session key from SharedApplication.
		// Callers treat a null result as "no data".
		byte[] body = packageBundle.getByteArray("srv_body");    //获得返回的结果
		Cryptor cryptor = new Cryptor();   //解密
		byte [] decrypt_body = cryptor.decrypt(body, SharedApplication.key.getBytes());
		return decrypt_body;
	}
	/**
	 * Queues a group search on the socket send list. Keyword searches pass coordinates as null,
	 * and nearby searches pass the keyword as null. The reply comes back as SEARCHGROUPRSP.
	 */
	private void seatchGroup(String groupId, String latitude, String longitude) {
		byte[] searchGpByte = GetByteArray.searchGroupId(groupId, latitude, longitude, 10000, 0, 15);
		SharedApplication.addSendList(searchGpByte);
	}
	/**
	 * Saves one group into the local GROUP_LIST table, which groupListShow later reads.
	 */
	protected void InsertList(GroupInfoMsg groupInfo) {
		SharedApplication.getDao().insertGroupInfo(GlobalValue.GROUP_LIST, groupInfo);
	}
	/**
	 * Splits groupList into created and joined groups, copies owner names from each group's member
	 * table, then rebuilds groupList in the order created, joined, nearby. That order is what
	 * getPositionForSection relies on to place the section headers.
	 */
	protected void dealList(boolean isNetData) {
		myOwnGroup.clear();
		myInGroup.clear();
		StringBuffer sb = new StringBuffer();
		for (GroupInfoMsg item : groupList) {
			// Rows with letter 3 are skipped here because nearby groups are appended from
			// myNearGroup at the end.
			if(item.letter.intValue()==3){ //跳过附近的群
				continue;
			}
			if(SharedApplication.uid==item.group_create_uid){ //我创建的群
				myOwnGroup.add(item);
			}else{
				myInGroup.add(item);  
			}
			if(SharedApplication.getDao().queryGroupMem(MyCommonUtils.getGroupMemTableName(item.group_id), item.group_create_uid)!=null){
				String name = SharedApplication.getDao().queryGroupMem(MyCommonUtils.getGroupMemTableName(item.group_id), item.group_create_uid).nickName;
				item.group_create_name=name;
			}
			// Collects owner ids as "101|205|" for the nickname request; the trailing pipe is
			// removed before sending.
			sb.append(item.group_create_uid+"|");
		}
		// Only server-loaded lists trigger the profile request, whose GROUPMY reply stores owners
		// as members and attaches the adapter.
		if(isNetData){   //只拿网络获取的群，才去调昵称接口
			sb.deleteCharAt(sb.length()-1);   //拿到用户id去网络拿值
			getUserInfoData(sb.toString(),GROUPMY, null);
		}
		groupList.clear();
		groupList.addAll(myOwnGroup);
		groupList.addAll(myInGroup);
		if(myNearGroup.size()>0){
			groupList.addAll(myNearGroup);
		}
		LoggerManager.i("群数据处理："+groupList.size());
	}
	
	/**
	 * 群主变更群信息
	 */
	private void changeGroupMessage() {
		byte[] msgByte = GetByteArray.alterGroupInfo(9000351, "新改的名字", "", "", "", "", "",1, 1);
		SharedApplication.addSendList(msgByte);
	}
	/**
	 * 申请加入群
	 */
	private void applyForGroup() {
		byte[] msgByte = GetByteArray.applyForGroup(9000316);
		SharedApplication.addSendList(msgByte);
	}
	/**
	 * 把人拉入群
	 */
	private void inviteToGroup() {
		byte[] msgByte = GetByteArray.inviteToGroup(10160,9000330);
		SharedApplication.addSendList(msgByte);
	}
/**
 * 解散群
 */
	private void releaseGroup() {
		byte[] msgByte = GetByteArray.releaseGroup(9000328);
		SharedApplication.addSendList(msgByte);
	}

	/**
	 * 获取groupId列表
	 */
	private void sendGroupIdList() {
		// The reply arrives in msgHandler as GETGROUPIDLISTRSP once the connection sends the
		// queued message.
		byte[] msgByte = GetByteArray.getGroupIdList();  //封装一个消息 发送到服务器
		SharedApplication.addSendList(msgByte);   //将消息同意存入到 发送集合中 连接后进行发送
	}
		
	/**
	 * Decrypts a buddy-info reply and caches each user's uid, nickname and avatar in mBaseInfo,
	 * keyed by uid, so a repeated uid overwrites the earlier entry.
	 */
	protected void paramFormBuddy(byte[] byteArray) {
		GroupInfoMsg groupInfo = new GroupInfoMsg();
		Cryptor cryptor = new Cryptor();   //解密
		byte [] decrypt_body = cryptor.decrypt(byteArray, SharedApplication.key.getBytes());
		try {
			RenneViaIMGetBuddyInfo.GetBuddyBaseInfoRsp baseInfoRsp = RenneViaIMGetBuddyInfo.GetBuddyBaseInfoRsp.parseFrom(decrypt_body);
			List<RenneViaIMGetBuddyInfo.UseBaseInfoRet> baseInfo = baseInfoRsp.getRptUserBaseInfoListRspList();
			for(RenneViaIMGetBuddyInfo.UseBaseInfoRet item : baseInfo){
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
	 * Decrypts and parses one group-detail reply into a GroupInfoMsg. The section letter is
	 * MYOWNGROUP when the creator is the current user, else MYINGROUP. If parsing fails, the stack
	 * trace is printed and the object is returned without its fields filled.
	 */
	protected GroupInfoMsg getGroupInfo(byte[] byteArray) {
		GroupInfoMsg groupInfo = new GroupInfoMsg();
		Cryptor cryptor = new Cryptor();   //解密
		byte [] decrypt_body = cryptor.decrypt(byteArray, SharedApplication.key.getBytes());
		try {
			rennevia_im_get_group_info.get_group_info_rsp groupInfoRsp = rennevia_im_get_group_info.get_group_info_rsp.parseFrom(decrypt_body);
			rennevia_im_group_comm.group_detail_info groupDetailInfo = groupInfoRsp.getGroupInfo();
			groupInfo.group_id = groupDetailInfo.getInt32GroupId();
			groupInfo.group_name = groupDetailInfo.getStrGroupName();
			groupInfo.group_avator = groupDetailInfo.getStrGroupAvator();
			groupInfo.group_create_uid = groupDetailInfo.getInt32GroupCreateUid();
			if(groupInfo.group_create_uid.intValue()==SharedApplication.uid){
				groupInfo.letter=ConstantValue.MYOWNGROUP;
			}else{
				groupInfo.letter=ConstantValue.MYINGROUP;
			}
			groupInfo.admin_list = groupDetailInfo.getRptAdminListList();
			groupInfo.group_desc_info = groupDetailInfo.getStrGroupDescInfo();
			groupInfo.group_location_latitude = groupDetailInfo.getStrGroupLocationLatitude();
			groupInfo.group_location_longitude = groupDetailInfo.getStrGroupLocationLongitude();
			groupInfo.group_location_txt_info = groupDetailInfo.getStrGroupLocationTxtInfo();
			groupInfo.group_type_tag = groupDetailInfo.getInt32GroupTypeTag();
			groupInfo.group_scale_type = groupDetailInfo.getInt32GroupScaleType();
			groupInfo.group_create_time = groupDetailInfo.getStrGroupCreateTime();
			groupInfo.group_level = groupDetailInfo.getInt32GroupLevel();
			groupInfo.lasted_modify_time = groupDetailInfo.getStrLastedModifyTime();
			groupInfo.modified_seq = groupDetailInfo.getInt32ModifiedSeq();
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
		}
		return groupInfo;
	}

	private void init() {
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
	 * Adds the list header with the create-group entry, registers msgHandler for the group-id,
	 * search and user-info replies, and creates every list and map the other methods share.
	 */
	private void initData() {
		headView = View.inflate(this, R.layout.group_list_item_head, null); //添加列表头
		RelativeLayout rl_oneofsecondblock = (RelativeLayout) headView.findViewById(R.id.rl_oneofsecondblock);
		rl_oneofsecondblock.setOnClickListener(this); 
		lv_group.addHeaderView(headView);
		tv_titlename.setText("族群");
		groupList = new ArrayList<GroupInfoMsg>();
		groupIds = new StringBuffer();
		cmdMapHandler = new HashMap<Integer, BusinessMessageHandler>();
		cmdMapHandler.put(ConstantValue.GETGROUPIDLISTRSP, msgHandler);  //获得要加入的群id列表
		cmdMapHandler.put(ConstantValue.SEARCHGROUPRSP, msgHandler);   //搜索群信息 群id以及群名称，群主id
		cmdMapHandler.put(ConstantValue.QUERY_USER_INFO_RSP, msgHandler);
		SharedApplication.upCmdMapHandler(cmdMapHandler);
		// Stores the "uid" extra on SharedApplication for use outside this screen; it is null when
		// the extra is missing.
		SharedApplication.to_uid = getIntent().getStringExtra("uid");
		myOwnGroup = new ArrayList<GroupInfoMsg>();
		myInGroup = new ArrayList<GroupInfoMsg>();
		myNearGroup = new ArrayList<GroupInfoMsg>();
		mBaseInfo = new HashMap<Integer, UserBaseInfoBean>();
		myNearMap = new HashMap<Integer,Integer>();
		searchGroupList = new ArrayList<GroupInfoMsg>();
		// The search adapter wraps searchGroupList itself rather than a copy, so later updates to
		// that list reach the adapter directly.
		searchAdapter = new MySearchGroupAdapter(searchGroupList);
	}
	@Override
	protected void onResume() {
		groupListShow();   //群资料显示
		super.onResume();
	}

	private void registerListener() {
		rl_secondblock.setOnClickListener(this);
		iv_return.setOnClickListener(this);
		lv_group.setOnItemClickListener(this);
		iv_groupresearchbtn.setOnClickListener(this);
		ev_search_group.setOnEditorActionListener(this);
		ev_search_group.setOnFocusChangeListener(this);
		tv_search_group.setOnClickListener(this);
	}
	/**
	 * One holder type serves both adapters; the search adapter leaves tv_distance and
	 * rl_oneofsecondblock unset.
	 */
	class GroupViewHolder{
		public TextView tv_own_name;
		public ImageView iv_head;
		public Button invite_friend;
		public RelativeLayout rl_item;
		public TextView tv_group_title;
		public TextView tv_distance;
		public RelativeLayout rl_oneofsecondblock;
		public TextView tv_group_name;
		public TextView tv_groupown;
	}
	/**
	 * Shows keyword search results and colours the matched search text in each row's group id and
	 * name.
	 */
	class MySearchGroupAdapter extends BaseAdapter{
		private List<GroupInfoMsg> searchGroupList;
		public MySearchGroupAdapter(List<GroupInfoMsg> searchGroupList){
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A fresh holder is replaced by the tagged one when the row is recycled, so views are
			// looked up only once per inflated row.
			GroupViewHolder mHolder = new GroupViewHolder();
			if(convertView == null){
				convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.group_list_item, null);
				mHolder.tv_group_title = (TextView) convertView.findViewById(R.id.group_text);
				mHolder.iv_head = (ImageView) convertView.findViewById(R.id.iv_groupportraits);
				mHolder.invite_friend = (Button) convertView.findViewById(R.id.btn_addfriend);
				mHolder.tv_group_name = (TextView) convertView.findViewById(R.id.group_list_item_text);
				mHolder.tv_own_name = (TextView) convertView.findViewById(R.id.tv_group_own_name);
				mHolder.rl_item = (RelativeLayout) convertView.findViewById(R.id.rl_item);
			    mHolder.tv_groupown = (TextView) convertView.findViewById(R.id.tv_groupown);
				convertView.setTag(mHolder);
			}else{
				mHolder=(GroupViewHolder) convertView.getTag();
			}
			mHolder.tv_groupown.setVisibility(View.GONE);
			// Example: searchKey "123" and group id 91234 give "群号：91234"; the id starts after the
			// 3-character prefix, so the match index is 4 and the span covers indexes 4 to 7.
			String groupSpanGroupIdStr = "群号："+searchGroupList.get(position).getGroup_id();
			int indexOfId = groupSpanGroupIdStr.indexOf(ActivityGroupInfoList.this.searchKey);
			SpannableStringBuilder builderId = new SpannableStringBuilder(groupSpanGroupIdStr);
			ForegroundColorSpan blueSpan = new ForegroundColorSpan(0XFF66C0FF);
			String groupSpanGroupNameStr = searchGroupList.get(position).getGroup_name();
			SpannableStringBuilder builderName = new SpannableStringBuilder(groupSpanGroupNameStr);
			int indexOfName = groupSpanGroupNameStr.indexOf(ActivityGroupInfoList.this.searchKey);
			if(indexOfId>=0){
				builderId.setSpan(blueSpan, indexOfId, indexOfId+ActivityGroupInfoList.this.searchKey.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				mHolder.tv_own_name.setText(builderId);
			}else{
				mHolder.tv_own_name.setText(groupSpanGroupIdStr);
			}
			mHolder.tv_own_name.setTextColor(Color.BLACK);
			if(indexOfName>=0){
				builderName.setSpan(blueSpan, indexOfName, indexOfName+ActivityGroupInfoList.this.searchKey.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				mHolder.tv_group_name.setText(builderName);
			}else{
				mHolder.tv_group_name.setText(groupSpanGroupNameStr);
			}
			if(searchGroupList.get(position).group_avator!=null){
				BitmapUtils bitmap = new BitmapUtils(getApplicationContext());
				bitmap.display(mHolder.iv_head, RegLogUtils.getScalingImgUrl(searchGroupList.get(position).group_avator,1));
			}
			mHolder.tv_group_title.setVisibility(View.GONE);
			mHolder.invite_friend.setVisibility(View.GONE);
			// Tapping a result opens the group page with only the group id; no letter extra is
			// sent.
			mHolder.rl_item.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ActivityGroupInfoList.this,ActivityImGroupLeader.class);
					intent.putExtra("groupId", searchGroupList.get(position).group_id);
					startActivity(intent);
				}
			});
			return convertView;
		}
		
		
	}
	/**
	 * Renders groupList as sections, where the first row of each section also shows a header with
	 * that section's count.
	 */
	class MyGroupAdapter extends BaseAdapter{
		@Override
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
		 * Returns the index of the first row whose letter equals the section, or -1 when the
		 * section is empty. Example: letters [own, own, joined] give 0 for created groups and 2
		 * for joined groups.
		 */
		public int getPositionForSection(int section) {
			for (int i = 0; i < getCount(); i++) {
				int sortLetter = groupList.get(i).letter;
				if (sortLetter == section) {
					return i;
				}
			}
			return -1;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			GroupViewHolder mHolder = new GroupViewHolder();
			if(convertView == null){
				convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.group_list_item, null);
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
				mHolder=(GroupViewHolder) convertView.getTag();
				// Resets the parts that the header branches below change, so a recycled row does
				// not keep the previous row's state.
				mHolder.rl_oneofsecondblock.setVisibility(View.GONE);
				mHolder.invite_friend.setVisibility(View.VISIBLE);
			}
			if(groupList.get(position).group_name!=null&&!StringUtils.isEmpty(groupList.get(position).group_name)){
				mHolder.tv_group_name.setText(groupList.get(position).group_name);
			}else{
				mHolder.tv_group_name.setText("");
			}
			if(groupList.get(position).group_avator!=null){
				BitmapUtils bitmap = new BitmapUtils(getApplicationContext());
				bitmap.display(mHolder.iv_head, RegLogUtils.getScalingImgUrl(groupList.get(position).group_avator,1));
			}
			if(groupList.get(position).group_create_name!=null){
				mHolder.tv_own_name.setText(groupList.get(position).group_create_name);
			}else{
				mHolder.tv_own_name.setText("");
			}
			if(groupList.get(position).distance!=null){
				// The distance comes from myNearMap through exChange and is shown as "距您N米".
				mHolder.tv_distance.setText("距您"+groupList.get(position).distance+"米");
			}
			// Section headers go on the first row of each section; other rows show distance only
			// when they are nearby groups.
			if(position==getPositionForSection(ConstantValue.MYOWNGROUP)){
				mHolder.tv_distance.setVisibility(View.GONE);
				mHolder.invite_friend.setVisibility(View.VISIBLE);
				mHolder.tv_group_title.setVisibility(View.VISIBLE);
				mHolder.tv_group_title.setText("我创建的群"+"("+myOwnGroup.size()+")");
			}else if(position==getPositionForSection(ConstantValue.MYINGROUP)){
				mHolder.tv_distance.setVisibility(View.GONE);
				mHolder.invite_friend.setVisibility(View.VISIBLE);
				mHolder.tv_group_title.setVisibility(View.VISIBLE);
				mHolder.tv_group_title.setText("我加入的群"+"("+myInGroup.size()+")");
			}else if(position==getPositionForSection(ConstantValue.MYOTHERGROUP)){
				mHolder.tv_distance.setVisibility(View.VISIBLE);
				mHolder.invite_friend.setVisibility(View.GONE);
				mHolder.tv_group_title.setVisibility(View.VISIBLE);
				mHolder.tv_group_title.setText("我附近的群"+"("+myNearGroup.size()+")");
			}else{
				if(groupList.get(position).letter==ConstantValue.MYOTHERGROUP){
					mHolder.invite_friend.setVisibility(View.GONE);
					mHolder.tv_distance.setVisibility(View.VISIBLE);
					mHolder.tv_group_title.setVisibility(View.GONE);
				}else{
					mHolder.tv_distance.setVisibility(View.GONE);
					mHolder.tv_group_title.setVisibility(View.GONE);
				}
				
			}
			mHolder.invite_friend.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intents = new Intent(ActivityGroupInfoList.this, ActivityInviteFriend.class);
					intents.putExtra("groupId", groupList.get(position).group_id);
					startActivity(intents);
				}
			});
			// Nearby groups open the group page because the user is not a member; own and joined
			// groups open group chat. Both screens receive groupId and letter.
			mHolder.rl_item.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(groupList.get(position).letter==ConstantValue.MYOTHERGROUP){
						Intent intent = new Intent(ActivityGroupInfoList.this,ActivityImGroupLeader.class);
						intent.putExtra("groupId", groupList.get(position).group_id);
						intent.putExtra("letter", groupList.get(position).letter);
						startActivity(intent);
					}else{
						Intent intent = new Intent(ActivityGroupInfoList.this, GroupChatActivity.class);   //进入群聊天界面
						intent.putExtra("groupId", groupList.get(position).group_id);
						intent.putExtra("letter",groupList.get(position).letter);
						startActivity(intent);
					}
				}
			});
			mHolder.iv_head.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(groupList.get(position).letter==ConstantValue.MYOTHERGROUP){
						Intent intent = new Intent(ActivityGroupInfoList.this,ActivityImGroupLeader.class);
						intent.putExtra("groupId", groupList.get(position).group_id);
						intent.putExtra("letter", groupList.get(position).letter);
						startActivity(intent);
					}else{
						Intent intent = new Intent(ActivityGroupInfoList.this, GroupChatActivity.class);   //进入群聊天界面
						intent.putExtra("groupId", groupList.get(position).group_id);
						intent.putExtra("letter",groupList.get(position).letter);
						startActivity(intent);
					}
				}
			});
			mHolder.rl_oneofsecondblock.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Opens group creation for a result; onActivityResult then adds the created
					// group from the database.
					intent = new Intent(ActivityGroupInfoList.this,ActivityCreateNewGroup.class);
					startActivityForResult(intent, CREATEFORRESULT);
				}
			});
			return convertView;
		}
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_secondblock:   //创建族群
			intent  = new Intent(ActivityGroupInfoList.this, ActivityCreateNewGroup.class);
			startActivityForResult(intent, CREATEFORRESULT);
			break;
		// Sends the keyword search, then remembers the keyword for highlighting results.
		case R.id.iv_groupresearchbtn:    //搜索群
			if(ev_search_group.getText()!=null){
				seatchGroup(ev_search_group.getText().toString(),null,null);
				searchKey = ev_search_group.getText().toString();
			}
			break;
		// Leaves search mode: the header row is shown again at full size and the list goes back to
		// the group adapter.
		case R.id.tv_search_group:
			if(lv_group.getHeaderViewsCount()>0){  //列表头是否添加
				headView.setVisibility(View.VISIBLE);
				headView.setPadding(0, 0, 0, 0);
			}
			tv_search_group.setVisibility(View.GONE);
			lv_group.setAdapter(mAdapter);
			lv_group.setVisibility(View.VISIBLE);
			break;
		case R.id.rl_oneofsecondblock:   //第一个选项
			intent  = new Intent(ActivityGroupInfoList.this, ActivityCreateNewGroup.class);
			startActivityForResult(intent, CREATEFORRESULT);
			break;
		case R.id.iv_return:
			MyApplication.getInstance().delActivity(this);
			break;
		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("onActivityResult返回："+requestCode+","+resultCode);
		switch (requestCode) {
		case CREATEFORRESULT:
			// -1 is RESULT_OK. The new group id is read from the "groupId" extra and defaults to 0
			// when absent.
			if(-1 == resultCode){
				int groupId = data.getIntExtra("groupId",0);
				System.out.println("群号："+groupId);
				// Registers the reply handlers again after the create screen has run.
				SharedApplication.setCmdMapHandler(cmdMapHandler);  //重新注册消息处理
				GroupInfoMsg mCreateGroupInfo = SharedApplication.getDao().querySigGroupInfo(GlobalValue.GROUP_LIST, groupId);
				if(mCreateGroupInfo!=null){
					groupList.add(mCreateGroupInfo);
					// true makes dealList send a GROUPMY nickname request for the rebuilt list.
					showList(true);
				}
			}
			break;
		default:
			break;
		}
	}
	/**
	 * POSTs the pipe-separated group ids with the session cookie headers and fetches their
	 * details. The type decides how the result is merged: GROUPMY replaces groupList, while
	 * GROUPNEAR and GROUPKEYSEARCH go on to an owner-nickname lookup.
	 */
	public void getData(String groupsData,final int type) {
		
		// 10000 is passed to the HTTP helper's constructor, and responses are cached for 5000 ms.
		HttpUtils_2 utils = new HttpUtils_2(10000);
		utils.configCurrentHttpCacheExpiry(5000);
		RequestParams params = new RequestParams();
		params.addHeader("cookie_sig", SharedApplication.sig);
		params.addHeader("cookie_uid", SharedApplication.uid + "");
		params.addBodyParameter("groupIds", groupsData);
		LoggerManager.i("groupIds",groupsData+","+type);
		utils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.SELECT_GROUP_INFO_BY_GROUP_IDS, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String arg1) {
				Log.i("onFaile", arg1);
				ProgressDialogUtil.stopProgressDialog();
				Throwable throwable = error.getCause();
				// Only connection and timeout causes get a toast; other failures just close the
				// dialog.
				if (throwable != null
						&& throwable.toString().contains("ConnectException")) {
					IMUtils.showToast(ActivityGroupInfoList.this, "断网了!");
				} else if (throwable != null
						&& throwable.toString().contains(
								"ConnectTimeoutException")) {
					IMUtils.showToast(ActivityGroupInfoList.this, "超时了!");
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> result) {
				Log.i("onSuccess", result.result);
				StringBuffer groupBf = new StringBuffer();
				GroupInfoMsgJson JsonBean = new GroupInfoMsgJson();
				Gson gson = new Gson();
				JsonBean = gson.fromJson(result.result,GroupInfoMsgJson.class);
				if (JsonBean.success.equals("true")) {
					// An empty own-group result still counts as a finished load, so the flag is
					// saved and later visits read the database.
					if (JsonBean.data == null || JsonBean.data.size() == 0) {
						if(type==GROUPMY){
							lv_group.setAdapter(mAdapter);
							SharedPreferencesUtils.saveBoolean(ActivityGroupInfoList.this, SharedApplication.uid+"_group", true);
						}
						ProgressDialogUtil.stopProgressDialog();
					}
					// Any non-empty result is converted by exChange, which also collects the owner
					// ids into groupBf.
					if (JsonBean.data != null && JsonBean.data.size() != 0) {
						if(type==GROUPMY){  //等于1的时候 我自身的群  2 为附近的群 3为搜索群
							ActivityGroupInfoList.this.groupList.clear();
							ActivityGroupInfoList.this.groupList.addAll(exChange(JsonBean.data, GROUPMY, groupBf));
							showList(true);  //调接口 拿用户资料 展示列表
						}else if(type==GROUPNEAR){
							groupBf.setLength(0);
							List<GroupInfoMsg> exChange = exChange(JsonBean.data, type, groupBf);
							getUserInfoData(groupBf.toString(), type,exChange);
						}else if(type==GROUPKEYSEARCH){
							groupBf.setLength(0);
							List<GroupInfoMsg> exChange = exChange(JsonBean.data, type, groupBf);
							getUserInfoData(groupBf.toString(), type,exChange);
						}
					}
				}else{
					ProgressDialogUtil.stopProgressDialog();
				}
			}
		});
	}
	/**
	 * POSTs the pipe-separated user ids for basic profiles and copies each owner's nickname onto
	 * the given groups. Without a session sig, it sends an empty sig and uid "0".
	 */
	public void getUserInfoData(String customerIds, final int type,
			final List<GroupInfoMsg> exChange) {
		RequestParams params = new RequestParams();
		if(SharedApplication.sig.equals("")){
			params.addHeader("cookie_sig", "");
			params.addHeader("cookie_uid", "0");
		}else{
			params.addHeader("cookie_sig", SharedApplication.sig);
			params.addHeader("cookie_uid", SharedApplication.uid + "");
		}
		LoggerManager.i("uids:"+customerIds);
		params.addBodyParameter("uids", customerIds);
		HttpUtils_2 utils = new HttpUtils_2();
		utils.configCurrentHttpCacheExpiry(5000);
		utils.configSoTimeout(10000);
		utils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.GET_BASE_PROFILE, params, new RequestCallBack<String>() {
							@Override
							public void onFailure(HttpException error,
									String arg1) {
								ProgressDialogUtil.stopProgressDialog();
								Throwable throwable = error.getCause();
								if (throwable != null && throwable.toString().contains(
										"ConnectException")) {
									IMUtils.showToast(getApplicationContext(), "断网了!");
								} else if (throwable != null && throwable.toString().contains(
										"ConnectTimeoutException")) {
									IMUtils.showToast(getApplicationContext(),"超时了!");
								}
							}

							@Override
							public void onSuccess(ResponseInfo<String> result) {
								LoggerManager.i(result.result);
								// Profiles are keyed by uid, so each group's owner is looked up by
								// group_create_uid.
								Map<Integer, UserBaseInfoBean> UserBeanInfolist = TaskParse.getBaseProfile(result.result);
								// GROUPMY works on groupList rather than the passed list, saves
								// each owner as a member of its group table, then attaches the
								// adapter and marks the load as finished.
								if(type==GROUPMY){
									for (GroupInfoMsg item : groupList) {
										if(item==null){
											continue;
										}
										if(item.group_create_uid!=null&&item.group_create_uid!=0){	
											if(UserBeanInfolist.get(item.group_create_uid)!=null){
												if(UserBeanInfolist.get(item.group_create_uid)!=null){
													SharedApplication.getDao().insertSingleGroupMem(MyCommonUtils.getGroupMemTableName(item.group_id), 
																	1,item.group_id, UserBeanInfolist.get(item.group_create_uid));
													item.group_create_name=UserBeanInfolist.get(item.group_create_uid).nickName;
												}
											}
										}
									}
									lv_group.setAdapter(mAdapter);
									SharedPreferencesUtils.saveBoolean(ActivityGroupInfoList.this, SharedApplication.uid+"_group", true);
									ProgressDialogUtil.stopProgressDialog();
								}else if(type==GROUPNEAR){
									// Nearby groups are appended only when at least one profile
									// came back; otherwise the dialog stays open and nothing is
									// added.
									if(UserBeanInfolist.size()!=0){
										for (GroupInfoMsg item : exChange) {
											if(item!=null){
												if(item.group_create_uid!=null&&item.group_create_uid!=0){
													if(UserBeanInfolist.get(item.group_create_uid)!=null){
														item.group_create_name=UserBeanInfolist.get(item.group_create_uid).nickName;
													}
												}
											}
										}
								        myNearGroup.addAll(exChange);
								        groupList.addAll(myNearGroup);
								        lv_group.setAdapter(mAdapter);
								        ProgressDialogUtil.stopProgressDialog();
									}
								}else if(type==GROUPKEYSEARCH){
									if(UserBeanInfolist.size()!=0){
										for (GroupInfoMsg item : exChange) {
											if(item.group_create_uid!=null&&item.group_create_uid!=0&&UserBeanInfolist.get(item.group_create_uid)!=null){
												item.group_create_name=UserBeanInfolist.get(item.group_create_uid).nickName;
											}
										}
										searchGroupList.clear();
										searchGroupList.addAll(exChange);
										// Collapses the header row by giving it a negative top
										// padding equal to its height, because the search list
										// should not show the create-group entry.
										headView.setVisibility(View.GONE);
										if(headView.getHeight()>0){
											headView.setPadding(0, -headView.getHeight(), 0, 0);
										}
										lv_group.setVisibility(View.VISIBLE);
										lv_group.setAdapter(searchAdapter);
								        ProgressDialogUtil.stopProgressDialog();
									}	
								}else if(type==GROUPCREATE){
									// A newly created group's owner is written to that group's
									// member table, so dealList can later read the name locally.
									for (GroupInfoMsg item : exChange) {
										if(item.group_create_uid!=null&&item.group_create_uid!=0&&UserBeanInfolist.get(item.group_create_uid)!=null){
											SharedApplication.getDao().insertSingleGroupMem(MyCommonUtils.getGroupMemTableName(item.group_id), 
													1,item.group_id, UserBeanInfolist.get(item.group_create_uid));
											item.group_create_name=UserBeanInfolist.get(item.group_create_uid).nickName;
										}
									}
									ProgressDialogUtil.stopProgressDialog();
								}
								}
						});
	}

	/**
	 * Converts server JSON rows into GroupInfoMsg objects and keeps only rows that have a creator
	 * uid and a non-zero group id. Own groups get their section letter and are saved to the
	 * database, nearby groups get MYOTHERGROUP and their distance, and keyword results keep the
	 * default letter.
	 */
	protected List<GroupInfoMsg> exChange(List<GroupInfoMsgJson.DataJson> data, final int type, StringBuffer groupBf) {
		List<GroupInfoMsg> groupInfos = new ArrayList<GroupInfoMsg>();
		// groupBf is reset here, so callers get only this call's owner ids.
		groupBf.setLength(0);
		for (GroupInfoMsgJson.DataJson item : data) {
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
			if(groupInfo.group_create_uid!=null&&groupInfo.group_id!=0){
				if(type==GROUPMY&&groupInfo.group_create_uid==SharedApplication.uid){ //我创建的群
					groupInfo.letter=ConstantValue.MYOWNGROUP;
					InsertList(groupInfo);
				}else if(type==GROUPMY){
					groupInfo.letter=ConstantValue.MYINGROUP;
					InsertList(groupInfo);
				}else if(type==GROUPNEAR){
					groupInfo.letter=ConstantValue.MYOTHERGROUP;
					if(myNearMap.get(item.imGroupInfo.groupId)!=null){
						groupInfo.distance = myNearMap.get(item.imGroupInfo.groupId);
					}
				}
				// Example: owners 7, 7 and 9 give "7|7|9" after trimming; repeated owners are
				// kept.
				groupBf.append(groupInfo.getGroup_create_uid()+"|"); //拼接群主id
				LoggerManager.i("网络数据:"+groupInfo.toString());
				groupInfos.add(groupInfo);
			}
			
		}
		if(groupBf.length()>0){
			LoggerManager.i("groupBf:"+groupBf.toString());
			groupBf.deleteCharAt(groupBf.length()-1);
		}
		LoggerManager.i("groupList-size:"+groupList.size());
		return groupInfos;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		
	}
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean isSearch = false;
		if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
			if(ev_search_group.getText()!=null){
				ProgressDialogUtil.startProgressDialog(ActivityGroupInfoList.this);
				searchKey = ev_search_group.getText().toString();
				searchGroupList.clear();
				seatchGroup(ev_search_group.getText().toString(),null,null);
				closeInputMethod();
				tv_search_group.setVisibility(View.VISIBLE);
				lv_group.setVisibility(View.GONE);
				 // Moving focus away from the search box lets onFocusChange show the cancel text
				 // again the next time the box is focused.
				 rl_oneoffirstblock.requestFocus();
			}
			isSearch = true;
		}
		return isSearch;
	}
	/**
	 * 点击键盘搜索键是关闭软键盘事件
	 * 
	 */
	private void closeInputMethod() {
	    // Hides the soft keyboard for the search box's window, but only when the input method
	    // reports itself active.
	    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	    boolean isOpen=imm.isActive();
	    if(isOpen){
	       imm.hideSoftInputFromWindow(ev_search_group.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	    }
	}
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if(hasFocus){
			tv_search_group.setVisibility(View.VISIBLE);
		}
	}
}
