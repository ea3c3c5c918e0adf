/*
 * Fetches group data and user base profiles from the server with asynchronous POST requests and
 * writes the results into the local database through SharedApplication.getDao(). getData posts
 * group ids, parses the reply with Gson, and hands each entry to exChange, which stores the group
 * and builds a "|"-joined string of creator uids; for sendType 1 that string goes to
 * getUserInfoData to fetch the creators' profiles. Every request shares one static HttpUtils_2
 * client and takes its cookie headers from SharedApplication.sig and uid. Results arrive only in
 * callbacks, so no method returns data to its caller. getUserInfoGroupMem uses
 * GlobalValue.groupMems to decide whether the local member table is tried before the network.
 */
package com.priveto.utils;

import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.priveto.bean.GroupInfoMsg;
import com.priveto.bean.GroupInfoMsgJson;
import com.priveto.bean.GroupMsgInfo;
import com.priveto.bean.UserBaseInfoBean;
import com.priveto.neturl.JavaHttpUrl;
import com.priveto.parse.TaskParse;
import com.priveto.zhand.util.ProgressDialogUtil;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyHttpUtils {
	/**
	 * One client serves every request in this class, so settings applied before a send (pool size,
	 * cache expiry, socket timeout) change the shared client, not just that request.
	 */
	static HttpUtils_2 utils = new HttpUtils_2();

	/**
	 * Called at the start of each request method to keep the shared client's request thread pool
	 * at five threads.
	 */
	static void utilsSet() {
		utils.configRequestThreadPoolSize(5);
	}

	/**
	 * 
	 * @param groupsData
	 *            群ids
	 */
	public static void getData(String groupsData, int type,
			final int sendType) {
		utilsSet();
		// 5 * 1000 gives a 5000 ms cache expiry; the socket timeout on the next line is 10000 ms,
		// or 10 seconds.
		utils.configCurrentHttpCacheExpiry(5 * 1000);
		utils.configSoTimeout(10000);// 请求超时时间
		RequestParams params = new RequestParams();
		// Session credentials travel as headers; appending the int uid to "" turns it into text,
		// so uid 1001 is sent as "1001".
		params.addHeader("cookie_sig", SharedApplication.sig);
		params.addHeader("cookie_uid", SharedApplication.uid + "");
		params.addBodyParameter("groupIds", groupsData);
		LoggerManager.i("groupIds", groupsData + "," + type);
		utils.send(HttpRequest.HttpMethod.POST,
				JavaHttpUrl.SELECT_GROUP_INFO_BY_GROUP_IDS, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						Log.i("onFaile", msg);
						ProgressDialogUtil.stopProgressDialog();
						// Only the cause's toString is checked: a ConnectException gives an
						// offline toast and a ConnectTimeoutException a timeout toast, while a
						// null or other cause just closes the progress dialog.
						Throwable throwable = error.getCause();
						if (throwable != null
								&& throwable.toString().contains(
										"ConnectException")) {
							IMUtils.showToast(SharedApplication.mContext,
									"断网了!");
						} else if (throwable != null
								&& throwable.toString().contains(
										"ConnectTimeoutException")) {
							IMUtils.showToast(SharedApplication.mContext,
									"超时了!");
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> result) {
						Log.i("onSuccess", result.result);
						final StringBuffer groupBf = new StringBuffer();
						GroupInfoMsgJson JsonBean = new GroupInfoMsgJson();
						Gson g = new Gson();
						// The Gson result replaces the empty instance made on the previous line.
						JsonBean = g.fromJson(result.result,
								GroupInfoMsgJson.class);

						// success is compared as the string "true"; any other value closes the
						// dialog and shows a failure toast, and a missing or empty data list ends
						// the callback without touching the database.
						if (JsonBean.success.equals("true")) {
							if (JsonBean.data == null
									|| JsonBean.data.size() == 0) {
								return;
							}
							// sendType 1 stores the groups and then fetches their creators'
							// profiles using the uid string exChange leaves in groupBf; 2 and 3
							// only store the groups, and any other value does nothing more.
							if (sendType == 1) {
								List<GroupInfoMsg> exChange = exChange(
										JsonBean.data, type, groupBf);
								getUserInfoData(exChange, groupBf.toString(),
										type);

							} else if (sendType == 2) {
								exChange(JsonBean.data, type, groupBf);

							} else if (sendType == 3) {
								exChange(JsonBean.data, type, groupBf);

							}

						} else {
							ProgressDialogUtil.stopProgressDialog();
							Toast.makeText(SharedApplication.mContext, "获取群资料失败", 0).show();
						}
					}
				});
	}

	// JSONT解析出来得data集合转换为集合
	protected static List<GroupInfoMsg> exChange(
			List<GroupInfoMsgJson.DataJson> data, int type, StringBuffer groupBf) {
		// Copies each parsed entry into a GroupInfoMsg, stores it, and returns the stored ones,
		// while groupBf collects their creator uids.
		List<GroupInfoMsg> groupInfos = new ArrayList<GroupInfoMsg>();
		// Clears the buffer first, so a reused buffer never carries uids from an earlier call.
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
			groupInfo.lasted_modify_time = String
					.valueOf(item.imGroupInfo.lastedModifyTime);
			groupInfo.modified_seq = item.imGroupInfo.modifiedSeq;
			groupInfo.admin_list = item.adminUidList;
			// An entry with no creator uid or with group id 0 is skipped entirely: not stored, not
			// returned, and not added to groupBf.
			if (groupInfo.group_create_uid == null
			|| groupInfo.group_id == 0) {
				continue;
			}
			// Type 10 stores into the stranger group table with no letter; every other type stores
			// into the group list, marking the group as owned when its creator is the signed-in
			// uid and as joined otherwise.
			if(type==10){
				SharedApplication.getDao().insertGroupInfo(
						GlobalValue.GROUP_STRANGER_LIST, groupInfo);
			}else{
				// Compares an Integer with the int uid, which unboxes it; null creators were
				// already skipped above.
				if (groupInfo.group_create_uid == SharedApplication.uid) {
					groupInfo.letter = ConstantValue.MYOWNGROUP;
					SharedApplication.getDao().insertGroupInfo(
							GlobalValue.GROUP_LIST, groupInfo);
				} else {
					groupInfo.letter = ConstantValue.MYINGROUP;
					SharedApplication.getDao().insertGroupInfo(
							GlobalValue.GROUP_LIST, groupInfo);
				}
			}

			// Duplicates are kept, so two groups made by the same creator put that uid in the
			// string twice.
			groupBf.append(groupInfo.getGroup_create_uid() + "|");
			groupInfos.add(groupInfo);
		}
		// Drops the trailing bar, so creators 12 and 34 give "12|34"; an empty buffer stays empty.
		if (groupBf.length() > 0) {
			groupBf.deleteCharAt(groupBf.length() - 1);
		}

		return groupInfos;
	}

	/**
	 * Posts the uids, maps each returned uid to its profile, stores each group's creator as member
	 * type 1 in that group's member table, and sets group_create_name on the same objects exChange
	 * returned.
	 */
	public static void getUserInfoData(final List<GroupInfoMsg> data,
			String customerIds, final int type) {
		utilsSet();
		RequestParams params = new RequestParams();
		// An empty sig means no session, so the request goes out with an empty sig and uid "0".
		if (SharedApplication.sig.equals("")) {
			params.addHeader("cookie_sig", "");
			params.addHeader("cookie_uid", "0");
		} else {
			params.addHeader("cookie_sig", SharedApplication.sig);
			params.addHeader("cookie_uid", SharedApplication.uid + "");
		}
		LoggerManager.i("uids:" + customerIds);
		params.addBodyParameter("uids", customerIds);
		utils.configCurrentHttpCacheExpiry(5 * 1000);
		utils.configSoTimeout(10000);// 请求超时时间
		utils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.GET_BASE_PROFILE,
				params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						ProgressDialogUtil.stopProgressDialog();
						Throwable throwable = error.getCause();
						if (throwable != null
								&& throwable.toString().contains("ConnectException")) {
							IMUtils.showToast(SharedApplication.mContext,
									"断网了!");
						} else if (throwable != null
								&& throwable.toString().contains(
								"ConnectTimeoutException")) {
							IMUtils.showToast(SharedApplication.mContext,
									"超时了!");
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> result) {
						LoggerManager.i(result.result);
						Map<Integer, UserBaseInfoBean> UserBeanInfolist = TaskParse
								.getBaseProfile(result.result);
						for (GroupInfoMsg item : data) {
							// Groups with no creator, or whose creator is absent from the reply,
							// are skipped.
							if (item.group_create_uid == null
									|| item.group_create_uid == 0) {
								continue;
							}
							UserBaseInfoBean groupHeadBean = UserBeanInfolist
									.get(item.group_create_uid);
							if (groupHeadBean == null) {
								continue;
							}
							SharedApplication.getDao().insertSingleGroupMem(
									MyCommonUtils.getGroupMemTableName(item.group_id),
									1, item.group_id, groupHeadBean);
							// Only the in-memory GroupInfoMsg gets the name; the group rows
							// written earlier by exChange are not rewritten here.
							item.group_create_name = groupHeadBean.nickName;

						}
						// For type 2, records a per-user flag in SharedPreferences, e.g. uid 1001
						// writes key "1001_group" as true.
						if (type == 2) {
							SharedPreferencesUtils
									.saveBoolean(
											SharedApplication.mContext,
											SharedApplication.uid+"_"+"group", true);
						}
					}

				});

	}

	/**
	 * 调用api换取用户资料,并更新到数据库
	 * 
	 * @param customerIds
	 */
	public static void getUserInfoData(String customerIds, final int type,
			final int memType, final String remark) {
		// Posts the uids and writes each returned profile according to type: 1, 3 and 4 update the
		// personal profile table, 2 adds a member to the group named by remark with memType, and
		// any other value writes nothing.
		utilsSet();
		RequestParams params = new RequestParams();
		if (SharedApplication.sig.equals("")) {
			params.addHeader("cookie_sig", "");
			params.addHeader("cookie_uid", "0");
		} else {
			params.addHeader("cookie_sig", SharedApplication.sig);
			params.addHeader("cookie_uid", SharedApplication.uid + "");
		}
		LoggerManager.i("uids:" + customerIds);
		params.addBodyParameter("uids", customerIds);
		utils.configCurrentHttpCacheExpiry(5 * 1000);
		utils.configSoTimeout(10000);// 请求超时时间
		utils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.GET_BASE_PROFILE,
				params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						ProgressDialogUtil.stopProgressDialog();
						// Unlike the other failure handlers, a null cause here shows an
						// unknown-error toast instead of staying silent.
						if (error.getCause() != null) {
							Throwable throwable = error.getCause();
							if (throwable.toString().contains(
									"ConnectException")) {
								IMUtils.showToast(SharedApplication.mContext,
										"断网了!");
							} else if (throwable.toString().contains(
									"ConnectTimeoutException")) {
								IMUtils.showToast(SharedApplication.mContext,
										"超时了!");
							}
						} else {
							IMUtils.showToast(SharedApplication.mContext,
									"发生未知错误!");
						}

					}

					@Override
					public void onSuccess(ResponseInfo<String> result) {
						LoggerManager.i(result.result);
						Map<Integer, UserBaseInfoBean> UserBeanInfolist = TaskParse
								.getBaseProfile(result.result);
						for (Integer item : UserBeanInfolist.keySet()) {
							if (type == 1) {
								SharedApplication.getDao().updateUidData(
										GlobalValue.PERSONAL_PROFILE_INFO,
										UserBeanInfolist.get(item));
							} else if (type == 2) {
								// remark must hold a decimal group id; otherwise Integer.valueOf
								// throws NumberFormatException inside the callback.
								SharedApplication.getDao().insertSingleGroupMem(
										MyCommonUtils.getGroupMemTableName(Integer
												.valueOf(remark)), memType,
										Integer.valueOf(remark),
										UserBeanInfolist.get(item));
							} else if (type == 3) {
								SharedApplication.getDao().updateUidData(
										GlobalValue.PERSONAL_PROFILE_INFO,
										UserBeanInfolist.get(item));
							} else if (type == 4) {
								SharedApplication.getDao().updateUidData(
										GlobalValue.PERSONAL_PROFILE_INFO,
										UserBeanInfolist.get(item));
							}

						}
					}

				});
	}

	/**
	 * For a uid seen before, the local member table is tried first: a valid avatar URL is shown,
	 * and for message subtypes 0 to 3 a stored nickname is shown and the method returns without a
	 * request. Otherwise the profile is fetched, stored and shown.
	 */
	public static void getUserInfoGroupMem(final String customerId,
			final GroupInfoMsg groupInfo, GroupMsgInfo itemMsg,
			BitmapUtils bitmapUtils, ImageView ivHead, TextView tvMemName) {
		// 缓存到全局的集合
		if (GlobalValue.groupMems.contains(customerId)) {
			// 已请求过的成员先查本地库，查到昵称就不再请求
			UserBaseInfoBean groupMem = SharedApplication
					.getDao()
					.queryGroupMem(
							MyCommonUtils.getGroupMemTableName(groupInfo.group_id),
							Integer.valueOf(customerId));
			if (groupMem != null && groupMem.avatarUri != null
					&& MyCommonUtils.isValidUrl(groupMem.avatarUri)) {
				bitmapUtils
						.display(ivHead, RegLogUtils.getScalingImgUrl(
								groupMem.avatarUri, 1));
			}
			switch (itemMsg.msg_subtype) {
			case 0:
			case 1:
			case 2:
			case 3:
				if (groupMem != null && groupMem.nickName != null
						&& tvMemName != null) {
					tvMemName.setText(groupMem.nickName);
					return;
				}
				break;
			}
		}
		// Recording the uid before sending means later calls for it try the local table first; if
		// no nickname is found there, the request is sent again.
		GlobalValue.groupMems.add(customerId);
		utilsSet();
		RequestParams params = new RequestParams();
		if (SharedApplication.sig.equals("")) {
			params.addHeader("cookie_sig", "");
			params.addHeader("cookie_uid", "0");
		} else {
			params.addHeader("cookie_sig", SharedApplication.sig);
			params.addHeader("cookie_uid", SharedApplication.uid + "");
		}
		params.addBodyParameter("uids", customerId);
		// No cache expiry is set here, so the shared client keeps whatever value the last request
		// set.
		utils.configSoTimeout(10000);// 请求超时时间
		utils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.GET_BASE_PROFILE,
				params, new RequestCallBack<String>() {
					// Failures are silent here: no toast, and the progress dialog is left alone.
					@Override
					public void onFailure(HttpException error, String msg) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> result) {
						LoggerManager.i(result.result);
						Map<Integer, UserBaseInfoBean> UserBeanInfolist = TaskParse
								.getBaseProfile(result.result);
						for (Integer item : UserBeanInfolist.keySet()) {
							// Member type is 1 for the group creator, 2 for a uid in admin_list,
							// and 3 otherwise; with creator 7 and admins [9], uid 9 gets 2 and uid
							// 5 gets 3.
							Integer memType = groupInfo.group_create_uid.intValue() == UserBeanInfolist
									.get(item).uid ? 1
									: isGroupManager(groupInfo, UserBeanInfolist
											.get(item).uid) ? 2 : 3;
							SharedApplication.getDao().insertSingleGroupMem(
									MyCommonUtils.getGroupMemTableName(groupInfo.group_id),
									memType, groupInfo.group_id,
									UserBeanInfolist.get(item));
							if (UserBeanInfolist != null
									&& UserBeanInfolist.get(item) != null
									&& UserBeanInfolist.get(item).avatarUri != null
									&& MyCommonUtils
											.isValidUrl(UserBeanInfolist.get(item).avatarUri)) {
								bitmapUtils.display(ivHead, RegLogUtils
										.getScalingImgUrl(
												UserBeanInfolist.get(item).avatarUri,
												1));
							}

							// As in the local path, only message subtypes 0 to 3 show the
							// nickname; the avatar is shown for every subtype.
							switch (itemMsg.msg_subtype) {
							case 0:
							case 1:
							case 2:
							case 3:
								if (UserBeanInfolist != null
										&& UserBeanInfolist.get(item) != null
										&& UserBeanInfolist.get(item).nickName != null
										&& tvMemName != null) {
									LoggerManager.i("UserBeanInfolist.get(item).nickName:"+UserBeanInfolist.get(item).nickName);
									tvMemName.setText(UserBeanInfolist.get(
											item).nickName);
								}
								break;
							}
						}
					}

				});
	}

	// 判断是否是群管理
	protected static boolean isGroupManager(GroupInfoMsg groupInfo, Integer uid) {
		// Returns false when the group, the uid or the admin list is null or empty; otherwise
		// scans the list with equals, so Integer values compare by value, not identity.
		boolean flag = false;
		if (groupInfo == null || uid == null || groupInfo.admin_list == null
				|| groupInfo.admin_list.size() == 0)
			return flag;
		for (Integer item : groupInfo.admin_list) {
			if (uid.equals(item)) {
				flag = true;
				break;
			}
		}
		return flag;
	}

}
