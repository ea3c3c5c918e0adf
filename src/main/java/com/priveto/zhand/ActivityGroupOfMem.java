/*
 * Shows the members of one chat group in a list: the creator first, then admins, then ordinary
 * members sorted by pinyin initial, with a search box that filters the list as the user types.
 * onCreate finds the views and reads groupId from the intent, and onResume rebuilds the list and
 * adapter from the local database. getData and getUserInfoData form a two-step network path: the
 * first fetches the group's member uids, the second fetches their profiles and replaces CM_list
 * with a pinyin-sorted list. filterData reads CM_list, groupCreateList and groupManagerList, so it
 * relies on getDataByDb having filled them.
 */
package com.priveto.zhand;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.priveto.adapter.GroupMemAdapter;
import com.priveto.base.BaseActivity;
import com.priveto.bean.ContactInfo;
import com.priveto.bean.ContactMember;
import com.priveto.bean.UserBaseInfoBean;
import com.priveto.letterlist.CharacterParser;
import com.priveto.letterlist.ClearEditText;
import com.priveto.letterlist.MailListComparator;
import com.priveto.neturl.JavaHttpUrl;
import com.priveto.parse.TaskParse;
import com.priveto.utils.ConstantValue;
import com.priveto.utils.GlobalValue;
import com.priveto.utils.IMUtils;
import com.priveto.utils.LoggerManager;
import com.priveto.utils.MyApplication;
import com.priveto.utils.MyCommonUtils;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityGroupOfMem extends BaseActivity implements OnClickListener, TextWatcher {
	private ImageView iv_return;
	private TextView tv_titlename, tv_titleright;
	private CharacterParser characterParser;// 汉字转拼音的解析对象
	private MailListComparator pinyinComparator;// 按拼音排序的比较器
	private ClearEditText filter_edit;// 过滤框
	private GroupMemAdapter mail_adapter; // 成员列表的适配器
	private List<ContactMember> groupManagerList; // 群主管理员的成员数据
	private List<ContactMember> groupPersonList;// 群普通成员的数据
	/**
	 * Source list behind the adapter: creator, then admins, then sorted ordinary members after
	 * getDataByDb; getUserInfoData replaces it with a single sorted list.
	 */
	private List<ContactMember> CM_list;
	private List<ContactMember> groupCreateList;
	private List<ContactMember> checkedContactList;
	private List<ContactMember> groupMemList;
	/**
	 * Holds the member uids parsed from the SELECT_MEMBERS_OF_GROUP response; each successful
	 * getData appends to it.
	 */
	private List<Integer> groupIdList;
	/**
	 * Read from the "groupId" intent extra, defaulting to 0; it picks the member table, is sent in
	 * requests and is passed to every adapter.
	 */
	private int groupId;
	private ListView Cmb_list;
	private int msgNum = 0;
	private Intent intent;
	public Cursor c;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_invitefriend);
		MyApplication.getInstance().addActivity(this);
		// init must run first, because initData and registerListener use the views it finds and
		// getDataByDb needs the groupId it reads.
		init();
		initData();
		registerListener();
	}

	private void init() {
		tv_titlename = (TextView) findViewById(R.id.tv_titlename);
		iv_return = (ImageView) findViewById(R.id.iv_return);
		tv_titleright = (TextView) findViewById(R.id.tv_titleright);
		Cmb_list = (ListView) findViewById(R.id.lv_invitefriend);
		filter_edit = (ClearEditText) findViewById(R.id.filter_edit);
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new MailListComparator();
		groupId = getIntent().getIntExtra("groupId", 0);
		checkedContactList = new ArrayList<>();
	}

	@Override
	protected void onResume() {
		// The list is reloaded from the database on every resume, so the member lists and the
		// adapter are rebuilt each time.
		getDataByDb();
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		// Drops the handler kept under SET_GROUP_ADMINISTRATOR_RSP and closes any progress dialog,
		// so neither outlives the activity.
		SharedApplication.delCmdMapHandler(ConstantValue.SET_GROUP_ADMINISTRATOR_RSP);
		ProgressDialogUtil.stopProgressDialog();
		super.onDestroy();
	}

	private void getDataByDb() {
		int groupType = getIntent().getIntExtra("groupType", 0);
		String tableGroupMemName;
		// Type 3 reads a per-user table built from uid and groupId; with uid 42 and groupId 7 the
		// name is "table_42_7stranger_member". Other types use the shared helper.
		if (groupType==3) {
			tableGroupMemName = "table_"+SharedApplication.uid+"_"+groupId+"stranger_member";
		}else{
			tableGroupMemName = MyCommonUtils.getGroupMemTableName(groupId);
		}
		LoggerManager.i("tableGroupMemName:"+tableGroupMemName+","+groupType);
		List<UserBaseInfoBean> queryGroupMems = SharedApplication.getDao()
				.queryGroupMems(tableGroupMemName);
		groupMemList = new ArrayList<ContactMember>();
		groupPersonList = new ArrayList<ContactMember>();
		groupManagerList = new ArrayList<ContactMember>();
		groupCreateList = new ArrayList<ContactMember>();
		for (UserBaseInfoBean info : queryGroupMems) {
			ContactMember memGroup = new ContactMember();
			memGroup.avatar = info.avatarUri;
			memGroup.contact_name = info.nickName;
			memGroup.uid = info.uid;
			memGroup.contact_phone = "";
			memGroup.mem_type = info.memType;
			// Rows whose memType is not 1, 2 or 3 land in no list and are not shown.
			if (info.memType == 1) {
				groupCreateList.add(memGroup);
			} else if (info.memType == 2) {
				groupManagerList.add(memGroup);
			} else if (info.memType == 3) {
				groupPersonList.add(memGroup);
			}
		}

		// Only ordinary members get a letter and are sorted; creator and admin entries keep
		// database order.
		groupMemList = filledData(groupPersonList);
		// 根据a-z进行排序源数据
		Collections.sort(groupMemList, pinyinComparator);

		CM_list = new ArrayList<ContactMember>();
		CM_list.addAll(groupCreateList);
		CM_list.addAll(groupManagerList);
		CM_list.addAll(groupMemList);

		for (ContactMember info : CM_list) {
			LoggerManager.i(info.contact_name + "");
		}

		// A new adapter is built on each load rather than updating the old one.
		mail_adapter = new GroupMemAdapter(ActivityGroupOfMem.this, CM_list,
				Cmb_list, groupId);

		Cmb_list.setAdapter(mail_adapter);

	}

	// 从数据库取出好友
	public List<ContactMember> getBuddyData() {
		// Returns null and shows a toast when the DAO returns null, but an empty list when it
		// returns an empty list.
		List<ContactInfo> uLists = new ArrayList<>();
		List<ContactMember> contactlist = new ArrayList<ContactMember>();
		List<ContactInfo> userInfoList = SharedApplication
				.getDao().queryUidData(GlobalValue.PERSONAL_PROFILE_INFO);
		if (userInfoList != null) {
			uLists.addAll(userInfoList);
			for (ContactInfo u : uLists) {

				ContactMember item = new ContactMember();
				item.contact_name = u.nickname;
				item.contact_phone = "";
				item.avatar = u.avatar;
				item.uid = u.uid;

				contactlist.add(item);
			}
		} else {
			IMUtils.showToast(ActivityGroupOfMem.this, "没有朋友");
			contactlist = null;

		}

		return contactlist;
	}

	private void initData() {
		tv_titlename.setText("群成员");
		tv_titleright.setVisibility(View.INVISIBLE);
		groupIdList = new ArrayList<Integer>();
	}

	private void registerListener() {
		iv_return.setOnClickListener(this);
		tv_titleright.setOnClickListener(this);
		filter_edit.addTextChangedListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_return:
			this.finish();
			break;
		case R.id.tv_titleright:
			break;
		}

	}

	/**
	 * 为ListView填充数据
	 * 
	 */
	@SuppressLint("DefaultLocale")
	private List<ContactMember> filledData(List<ContactMember> list) {
		// Each member is copied, so the input objects are never changed. The copy's letter is the
		// first pinyin character in upper case, or "#" when the pinyin is empty or starts with
		// something other than A–Z.
		List<ContactMember> mSortList = new ArrayList<ContactMember>();

		for (int i = 0; i < list.size(); i++) {
			ContactMember cMember = new ContactMember();
			cMember.contact_name = list.get(i).contact_name;
			cMember.contact_phone = list.get(i).contact_phone;
			cMember.uid = list.get(i).uid;
			cMember.avatar = list.get(i).avatar;
			cMember.mem_type = list.get(i).mem_type;

			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(list.get(i).contact_name);
			// For pinyin "zhangsan" this gives "Z"; for a name whose pinyin starts with "3" it
			// gives "3", which fails the regex and becomes "#".
			String sortString = pinyin.length() > 0 ? pinyin.substring(0, 1).toUpperCase() : "#";

			// 正则表达式，判断首字母是否是英文字母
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
	 * 根据输入框中的值来过滤数据并更新ListView
	 * 
	 * @param filterStr
	 */
	private void filterData(String filterStr) {
		List<ContactMember> filterDateList = new ArrayList<ContactMember>();

		// An empty filter restores the full CM_list, including creator and admins.
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = CM_list;
			mail_adapter.updateListView(CM_list);
		} else {
			filterDateList.clear();
			for (ContactMember sortModel : CM_list) {
				String name = sortModel.contact_name;
				// A member matches when the typed text appears anywhere in the name or starts its
				// pinyin; both checks are case-sensitive.
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(
								filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
			// Entries equal to creator or admin entries are removed, so a non-empty filter shows
			// only ordinary members, re-sorted by pinyin.
			filterDateList.removeAll(groupCreateList);
			filterDateList.removeAll(groupManagerList);
			// 根据a-z进行排序
			Collections.sort(filterDateList, pinyinComparator);
			mail_adapter.updateListView(filterDateList);

		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
		filterData(s.toString());

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	// 加载群成员
	public void getData(){
		// The dialog stays open when member uids arrive, because getUserInfoData reopens it and
		// closes it in its own callbacks; every other outcome closes it here.
		ProgressDialogUtil.startProgressDialog(ActivityGroupOfMem.this);
		
		RequestParams params = new RequestParams();
		// Without a session sig, the request carries an empty sig and uid "0".
		if (SharedApplication.sig.equals("")) {
			params.addHeader("cookie_sig", "");
			params.addHeader("cookie_uid", "0");
		} else {
			params.addHeader("cookie_sig", SharedApplication.sig);
			params.addHeader("cookie_uid", SharedApplication.uid + "");
		}
		params.addBodyParameter("groupId", String.valueOf(groupId));
		LoggerManager.i("groupId",groupId + "," + SharedApplication.uid);
		HttpUtils_2 httpUtils = new HttpUtils_2();
		// Responses are cached for 5 seconds, and the socket times out after 10 seconds.
		httpUtils.configCurrentHttpCacheExpiry(1000 * 5);
		httpUtils.configSoTimeout(10000);
		httpUtils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.SELECT_MEMBERS_OF_GROUP, params,
				new RequestCallBack<String>() {
		
			@Override
			public void onFailure(HttpException error, String msg) {
				ProgressDialogUtil.stopProgressDialog();
				LoggerManager.i("onFail,获取群成员列表", msg);
                //判断是否超时或断网
                Throwable throwable = error.getCause();
                // The cause is matched by its string form; failures with other causes, or with no
                // cause, close the dialog without a toast.
                if (throwable != null && throwable.toString().contains("ConnectException")) {
                     IMUtils.showToast(getApplicationContext(), "断网了!");
                }else if (throwable != null && throwable.toString().contains("ConnectTimeoutException")){
                     IMUtils.showToast(getApplicationContext(), "超时了!");
                 } 
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				
				try {
					LoggerManager.i(arg0.result);
					JSONObject dataJson = new JSONObject(arg0.result);
	            	// success is compared as the string "true"; a missing key throws, and the
	            	// catch block closes the dialog.
	            	String success = dataJson.getString("success");
	            	StringBuffer sb =new StringBuffer();
	            	if (success.equals("true")) {
	            		JSONArray jsonUserIds = dataJson.getJSONArray("data");
						if (jsonUserIds == null || jsonUserIds.length() == 0) {
							ProgressDialogUtil.stopProgressDialog();
							IMUtils.showToast(getApplicationContext(), "您的群没有成员可以设置为管理员");
						}else{
							// Each uid is added to groupIdList and to a bar-joined string, so uids
							// 5 and 9 build "5|9|" and the trailing bar is then removed, giving
							// "5|9". A non-integer entry throws NumberFormatException, which is
							// caught below.
							for (int i = 0; i < jsonUserIds.length(); i++) {
								groupIdList.add(Integer.valueOf(jsonUserIds.get(i).toString()));
								sb.append(jsonUserIds.get(i)+"|");
							}
							sb.deleteCharAt(sb.length()-1);
							LoggerManager.i("jsonUserIds:"+sb.toString());
							getUserInfoData(sb.toString());
						}
					}else{
						ProgressDialogUtil.stopProgressDialog();
						IMUtils.showToast(getApplicationContext(), "您的群没有成员可以设置为管理员");
					}
				} catch (Exception e) {
					e.printStackTrace();
					ProgressDialogUtil.stopProgressDialog();
				}
			}
		});
	}


	/**
	 * customerIds is the bar-joined uid string built by getData.
	 */
	public void getUserInfoData(String customerIds) {
			ProgressDialogUtil.startProgressDialog(ActivityGroupOfMem.this);
				RequestParams params = new RequestParams();
				if (SharedApplication.sig.equals("")) {
					params.addHeader("cookie_sig", "");
					params.addHeader("cookie_uid", "0");
				} else {
					params.addHeader("cookie_sig", SharedApplication.sig);
					params.addHeader("cookie_uid", SharedApplication.uid + "");
				}
				LoggerManager.i("uids:"+customerIds);
				params.addBodyParameter("uids", customerIds);
	
				HttpUtils_2 httpUtils = new HttpUtils_2();
				httpUtils.configCurrentHttpCacheExpiry(1000 * 5);
				httpUtils.configSoTimeout(10000);
				httpUtils.send(HttpRequest.HttpMethod.POST,
						JavaHttpUrl.GET_BASE_PROFILE, params,
						new RequestCallBack<String>() {
	
						@Override
						public void onFailure(HttpException error, String msg) {
							ProgressDialogUtil.stopProgressDialog();
							// Unlike getData, a failure without a cause still shows a generic
							// network toast.
							if (error.getCause() != null) {
								Throwable throwable = error.getCause();
								if (throwable.toString().contains("ConnectException")) {
									IMUtils.showToast(SharedApplication.mContext, "断网了!");
								} else if (throwable.toString().contains(
										"ConnectTimeoutException")) {
									IMUtils.showToast(SharedApplication.mContext, "超时了!");
								}
							} else {
								IMUtils.showToast(SharedApplication.mContext, "连接失败，请检查网络");
							}
						}
	
						@Override
						public void onSuccess(ResponseInfo<String> result) {
							LoggerManager.i(result.result);
							List<ContactMember> contactMemTempList = new ArrayList<ContactMember>();
							ProgressDialogUtil.stopProgressDialog();
							// Profiles come back as a map keyed by uid; the key order does not
							// matter because the list is sorted afterwards.
							Map<Integer, UserBaseInfoBean> UserBeanInfolist = TaskParse.getBaseProfile(result.result);
							Iterator<Integer> key = UserBeanInfolist.keySet().iterator();
							while (key.hasNext()) {
								Integer k = key.next();
								ContactMember contactMem = new ContactMember();
								// mem_type is not set here, so this list carries no creator or
								// admin roles and is sorted as one block.
								contactMem.avatar = UserBeanInfolist.get(k).avatarUri;
								contactMem.contact_name = UserBeanInfolist.get(k).nickName;
								contactMem.uid = UserBeanInfolist.get(k).uid;
								contactMem.contact_phone = "";
								contactMemTempList.add(contactMem);
							}
							// Replacing CM_list means later filtering works on these fetched
							// members, not on the database list.
							CM_list = filledData(contactMemTempList);
							// 根据a-z进行排序源数据
							Collections.sort(CM_list, pinyinComparator);
							mail_adapter = new GroupMemAdapter(ActivityGroupOfMem.this, CM_list,Cmb_list,groupId);
							Cmb_list.setAdapter(mail_adapter);
						}
					});
			}
}
