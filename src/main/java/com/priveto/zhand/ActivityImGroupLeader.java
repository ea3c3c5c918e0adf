/*
 * Shows a group's profile screen: name, avatar, description, group number, a QR code for the
 * group, the sound switch and a grid of up to ten member avatars. On start, initData picks the
 * viewer's role (own group, member, or outsider) from the intent and the local group table, and
 * fills the screen from local data or from HTTP requests. getDataGroupInfo, getGroupMemData and
 * getUserInfoData chain asynchronously and share the groupInfo and adminMap fields, writing
 * profiles into local member tables before the grid is rebuilt. The disband, leave and join
 * buttons send binary commands through SharedApplication, and msgHandler reacts to the server's
 * replies.
 */
package com.priveto.zhand;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.zxing.WriterException;
import com.priveto.base.BaseActivity;
import com.priveto.bean.ContactMember;
import com.priveto.bean.GroupInfoMsg;
import com.priveto.bean.GroupInfoMsgJson;
import com.priveto.bean.GroupInfoMsgJson.DataJson;
import com.priveto.bean.UserBaseInfoBean;
import com.priveto.neturl.JavaHttpUrl;
import com.priveto.parse.TaskParse;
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
import com.priveto.utils.SharedApplication;
import com.priveto.zhand.util.ProgressDialogUtil;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.zbar.lib.ZxingBuildQRCode;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**@describe  群资料界面
* 
*/

public class ActivityImGroupLeader extends BaseActivity implements
		OnClickListener, OnCheckedChangeListener {
	/**
	 * TextViews filled from groupInfo or from fetched profiles; tv_member_num shows the member
	 * count followed by a suffix.
	 */
	private TextView tv_titlename, tv_groupname, tv_group_desc,
			tv_groupnumbercontent, tv_firstlineofthirdblock,
			tv_leadernickname, tv_member_num;
	/**
	 * Label and action change with letter: disband for the owner, leave for a member, join for an
	 * outsider.
	 */
	private Button btn_exitgroup;
	private ImageView iv_return, iv_groupportrait, iv_leader, iv_arrow,
			iv_qr_code;
	/**
	 * Shows up to ten avatar cells through MyAdapter.
	 */
	private NoScrollGridView gv_secondblock;
	/**
	 * rl_twooffirstblock opens group management and is visible only to the owner; rl_leader shows
	 * the creator's avatar and nickname to non-owners.
	 */
	private RelativeLayout rl_twooffirstblock, rl_twoofthirdblock, rl_leader;
	/**
	 * Its checked state mirrors groupInfo.sound_switch == 1, and toggling it writes the new value
	 * straight to the local group table.
	 */
	private CheckBox cb_sound_switch;
	/**
	 * groupId comes from the intent, defaulting to 0; letter holds the viewer's role, compared
	 * against the ConstantValue MYOWNGROUP, MYINGROUP and MYOTHERGROUP values.
	 */
	private int groupId, letter;
	private Intent intent;
	private MyAdapter mAdapter;
	/**
	 * Profile of the group creator, set only when an outsider's creator lookup (getUserInfoData
	 * type 1) succeeds.
	 */
	private UserBaseInfoBean groupCreate;
	/**
	 * Local member table name for groupId, computed once in initData and used by the member fetch
	 * and insert paths.
	 */
	String tableGroupMemName;
	/**
	 * Set of admin uids (key and value equal) built in getGroupMemData; getUserInfoData types 2
	 * and 3 read it to pick role 2 for admins and 3 for others, so it must be filled before those
	 * calls.
	 */
	private Map<Integer, Integer> adminMap;
	/**
	 * Records the same command-to-handler entries passed to SharedApplication.upCmdMapHandler, so
	 * onDestroy can hand them back to delCmdMapHandler.
	 */
	private HashMap<Integer, BusinessMessageHandler> cmdMapHandler;

	/**
	 * QR image built once by onSC and reused by each showQRCode dialog; it stays unset if building
	 * it throws.
	 */
	private Bitmap bitmapQr;

	/**
	 * Group record from the local table, or for an outsider the first record returned by
	 * getDataGroupInfo; showQRCode and the type-3 member path read it.
	 */
	private GroupInfoMsg groupInfo;

	/**
	 * Kept as a field so onClick can skip opening a second confirm dialog while one is still
	 * showing.
	 */
	private AlertDialog dialog;
	/**
	 * ABORTGROUP is used for the owner's dialog and leads to releaseGroup; RELEASEGROUP is used
	 * for a member's dialog and leads to abortGroup.
	 */
	private final Integer ABORTGROUP = 1;
	private final Integer RELEASEGROUP = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_imgroupleader);
		ProgressDialogUtil.startProgressDialog(this);
		// Views must be bound before initData, which writes to them right away.
		init();
		initData();
		// Listeners are attached after initData, so the setChecked call made there does not fire
		// onCheckedChanged or write back to the table.
		registerListener();
	}

	private void init() {
		tv_titlename = (TextView) findViewById(R.id.tv_titlename);
		btn_exitgroup = (Button) findViewById(R.id.btn_exitgroup);
		iv_return = (ImageView) findViewById(R.id.iv_return);
		iv_groupportrait = (ImageView) findViewById(R.id.iv_groupportrait);
		tv_groupname = (TextView) findViewById(R.id.tv_groupname);
		tv_group_desc = (TextView) findViewById(R.id.tv_group_desc);
		tv_groupnumbercontent = (TextView) findViewById(R.id.tv_groupnumbercontent);
		tv_firstlineofthirdblock = (TextView) findViewById(R.id.tv_firstlineofthirdblock);
		rl_twooffirstblock = (RelativeLayout) findViewById(R.id.rl_twooffirstblock);
		rl_twoofthirdblock = (RelativeLayout) findViewById(R.id.rl_twoofthirdblock);
		rl_leader = (RelativeLayout) findViewById(R.id.rl_leader);
		gv_secondblock = (NoScrollGridView) findViewById(R.id.gv_secondblock);
		iv_leader = (ImageView) findViewById(R.id.iv_leader);
		tv_leadernickname = (TextView) findViewById(R.id.tv_leadernickname);
		cb_sound_switch = (CheckBox) findViewById(R.id.cb_sound_switch);
		iv_arrow = (ImageView) findViewById(R.id.iv_arrow);

		iv_qr_code = (ImageView) findViewById(R.id.iv_qr_code);

		tv_member_num = (TextView) findViewById(R.id.tv_member_num);
	}

	private void initData() {
		groupId = getIntent().getIntExtra("groupId", 0);
		letter = getIntent().getIntExtra("letter", 0);

		// Runs after groupId is read, because the QR content embeds the group number.
		onSC();

		tv_groupnumbercontent.setText(groupId + "");
		tableGroupMemName = MyCommonUtils.getGroupMemTableName(groupId);

		// With groupId 0 no lookup happens and letter keeps whatever value the intent gave it.
		if (groupId != 0) {
			groupInfo = SharedApplication.getDao().querySigGroupInfo(
					GlobalValue.GROUP_LIST, groupId);
			if (groupInfo != null) {
				// The stored value 1 means checked; any other value means unchecked.
				if (groupInfo.sound_switch == 1)
					cb_sound_switch.setChecked(true);
				else
					cb_sound_switch.setChecked(false);

				if (groupInfo.group_avator != null) {
					BitmapUtils bitmap = new BitmapUtils(this);
					bitmap.display(iv_groupportrait,
							RegLogUtils
									.getScalingImgUrl(groupInfo.group_avator,
											1));
				}
				if (groupInfo.group_name != null) {
					tv_groupname.setText(groupInfo.group_name);
					tv_titlename.setText(groupInfo.group_name);
				}
				if (groupInfo.group_desc_info != null)
					tv_group_desc.setText(groupInfo.group_desc_info);

				// 通过creator再次判断
				if (letter == 0
						&& groupInfo.group_create_uid == SharedApplication.uid) {
					// A letter of 0 from the intent means the role is worked out here: the owner
					// if the stored creator uid equals the signed-in uid, otherwise a member.
					letter = ConstantValue.MYOWNGROUP;
				} else if (letter == 0)
					letter = ConstantValue.MYINGROUP;

				// 群成员未更新过则网络请求群成员，否则本地获取
				if (groupInfo == null
						|| !(groupInfo.group_mem_uptime != null && groupInfo.group_mem_uptime > 0)) {
					// A missing or non-positive group_mem_uptime means members were never fetched,
					// so they are loaded over HTTP and shown with the add tile (type 1).
					getGroupMemData(1);
				} else {
					// Members were fetched before, so the cached table is shown, and the progress
					// dialog started in onCreate is closed here because no request follows.
					List<UserBaseInfoBean> groupMems = SharedApplication
							.getDao().queryGroupMems(
									MyCommonUtils.getGroupMemTableName(groupId));
					mAdapter = new MyAdapter(groupMems, 1);
					gv_secondblock.setAdapter(mAdapter);
					tv_member_num.setText(groupMems.size() + "人");
					ProgressDialogUtil.stopProgressDialog();
				}
			} else {
				// No local record means the viewer is not in the group; the role becomes outsider
				// and the data is fetched below.
				letter = ConstantValue.MYOTHERGROUP;
			}
		}
		if (letter == ConstantValue.MYOWNGROUP) {
			btn_exitgroup.setText(R.string.group_delete);
			rl_leader.setVisibility(View.GONE);
			rl_twooffirstblock.setVisibility(View.VISIBLE);
		} else if (letter == ConstantValue.MYINGROUP) {
			btn_exitgroup.setText(R.string.group_exit);
			rl_leader.setVisibility(View.VISIBLE);
			rl_twooffirstblock.setVisibility(View.GONE);

			// The creator's avatar and nickname come from the local member table; if the creator
			// row is missing the leader row stays blank.
			String tableGroupMemName = MyCommonUtils.getGroupMemTableName(groupId);
			UserBaseInfoBean groupMem = SharedApplication.getDao().queryGroupMem(tableGroupMemName, groupInfo.group_create_uid);
			if (groupMem != null) {
				if (groupMem.avatarUri != null) {
				BitmapUtils bitmapUtils = new BitmapUtils(this);
				bitmapUtils.display(iv_leader, RegLogUtils.getScalingImgUrl(groupMem.avatarUri, 1));
				}
				if (groupMem.nickName != null)
					tv_leadernickname.setText(groupMem.nickName);
			}
		} else if (letter == ConstantValue.MYOTHERGROUP) {
			btn_exitgroup.setText(R.string.group_join);
			rl_leader.setVisibility(View.VISIBLE);
			rl_twooffirstblock.setVisibility(View.GONE);
			rl_twoofthirdblock.setVisibility(View.GONE);
			tv_firstlineofthirdblock.setVisibility(View.GONE);

			// The outsider path loads the group record over HTTP, and that request then chains to
			// the creator and member lookups.
			getDataGroupInfo(String.valueOf(groupId), 1);
		}

		// Each reply command is mapped to msgHandler, so the server's disband, join and leave
		// answers reach this screen.
		cmdMapHandler = new HashMap<Integer, BusinessMessageHandler>();
		cmdMapHandler.put(ConstantValue.RELEASEGROUPRSP,
				msgHandler);
		cmdMapHandler.put(ConstantValue.APPLYFORGROUPRSP,
				msgHandler);
		cmdMapHandler.put(ConstantValue.ACTIVE_ABORT_GROUP_RSP,
				msgHandler);
		SharedApplication.upCmdMapHandler(
				ConstantValue.RELEASEGROUPRSP, msgHandler);
		SharedApplication.upCmdMapHandler(
				ConstantValue.APPLYFORGROUPRSP, msgHandler);
		SharedApplication.upCmdMapHandler(
				ConstantValue.ACTIVE_ABORT_GROUP_RSP, msgHandler);
	}

	@Override
	protected void onDestroy() {
		ProgressDialogUtil.stopProgressDialog();
		// Unregisters the reply handlers so replies arriving after the screen closes are not
		// delivered to it.
		SharedApplication.delCmdMapHandler(cmdMapHandler);
		super.onDestroy();
	}

	/** 申请加入群 */
	private void applyForGroup() {
		// Builds the join-request command for groupId and queues it for sending; the result
		// arrives as APPLYFORGROUPRSP in msgHandler.
		LoggerManager.i(groupId);
		byte[] msgByte = GetByteArray.applyForGroup(groupId);
		SharedApplication.addSendList(msgByte);
	}

	/** 解散族群 */
	private void releaseGroup() {
		// Queues the disband command; the result arrives as RELEASEGROUPRSP.
		byte[] msgByte = GetByteArray.releaseGroup(groupId);
		SharedApplication.addSendList(msgByte);
	}

	/** 主动退群 */
	private void abortGroup() {
		// Queues the leave command; the result arrives as ACTIVE_ABORT_GROUP_RSP.
		byte[] msgByte = GetByteArray.abortGroup(groupId);
		SharedApplication.addSendList(msgByte);
	}

	private void registerListener() {
		iv_return.setOnClickListener(this);
		btn_exitgroup.setOnClickListener(this);
		rl_twooffirstblock.setOnClickListener(this);
		cb_sound_switch.setOnCheckedChangeListener(this);
		iv_arrow.setOnClickListener(this);
		iv_qr_code.setOnClickListener(this);
	}

	/**
	 * Handles the command replies registered in initData; a resultcode of 0 means success and any
	 * other value means failure.
	 */
	BusinessMessageHandler msgHandler = new BusinessMessageHandler() {
		@Override
		public void handleMyMessage(Message msg) {
			// Unboxing assumes each registered reply carries an Integer "resultcode" in its data
			// bundle.
			int resultcode = (Integer) msg.getData().get("resultcode");
			if (msg.what == ConstantValue.RELEASEGROUPRSP) {
				if (resultcode == 0) {
					IMUtils.showToast(getApplicationContext(), "成功解散族群");
					// On a successful disband, the local group record, its news-list entries and
					// its unread counts are removed, then the chat screen and this screen are
					// closed.
					SharedApplication.getDao().delGroupInfo(groupId);
					SharedApplication.getDao().delNewList(
							GlobalValue.BUDDY_NEWLIST, 0,
							SharedApplication.uid, groupId, 100);
					SharedApplication.getDao().delMsgNum(
							GlobalValue.BUDDY_NEWS_NUM, 0,
							SharedApplication.uid, groupId, 100);

					MyApplication.getInstance().delActivity(
							GroupChatActivity.class);
					MyApplication.getInstance().delActivity(
							ActivityImGroupLeader.this);
				} else {
					// Re-enables the button that was disabled when the request was sent, so the
					// user can try again.
					btn_exitgroup.setClickable(true);
					IMUtils.showToast(getApplicationContext(), "解散族群失败，请稍后再试");
				}
				ProgressDialogUtil.stopProgressDialog();
			} else if (msg.what == ConstantValue.APPLYFORGROUPRSP) {
				if (resultcode == 0) {
					LoggerManager.i("申请提交成功与否0x822");
					IMUtils.showToast(getApplicationContext(),
							"申请已发出，管理员验证中……");
					// A join request sent from here never started a progress dialog, so this
					// branch does not stop one.
					MyApplication.getInstance().delActivity(
							ActivityImGroupLeader.this);
				} else {
					btn_exitgroup.setClickable(true);
					IMUtils.showToast(getApplicationContext(), "管理员处理中……");
				}
			} else if (msg.what == ConstantValue.ACTIVE_ABORT_GROUP_RSP) {
				if (resultcode == 0) {
					LoggerManager.i("主动退群应答0x848");
					IMUtils.showToast(getApplicationContext(), "退出族群成功");

					// Leaving the group clears the same local data as disbanding it, then closes
					// the chat screen and this screen.
					SharedApplication.getDao().delGroupInfo(groupId);
					SharedApplication.getDao().delNewList(
							GlobalValue.BUDDY_NEWLIST, 0,
							SharedApplication.uid, groupId, 100);
					SharedApplication.getDao().delMsgNum(
							GlobalValue.BUDDY_NEWS_NUM, 0,
							SharedApplication.uid, groupId, 100);

					SharedApplication.getDao().delNewList(
							GlobalValue.BUDDY_NEWLIST, 0,
							SharedApplication.uid, groupId, 100);
					// 关闭
					MyApplication.getInstance().delActivity(
							GroupChatActivity.class);
					MyApplication.getInstance().delActivity(
							ActivityImGroupLeader.this);
				} else {
					btn_exitgroup.setClickable(true);
					IMUtils.showToast(getApplicationContext(), "退出族群失败，请稍后再试");
				}
				ProgressDialogUtil.stopProgressDialog();
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_twooffirstblock:// 群管理
			// Opens group management for the owner; this row is hidden for the other roles.
			intent = new Intent(this, ActivityGroupManager.class);
			intent.putExtra("groupId", groupId);
			startActivity(intent);
			break;
		case R.id.iv_arrow:// 查看群员
			Intent intent = new Intent(this, ActivityGroupOfMem.class);
			intent.putExtra("groupId", groupId);
			// Adds the extra groupType 3 only when letter equals 3.
			if (letter == 3)
				intent.putExtra("groupType", 3);
			startActivity(intent);
			break;
		// 显示二维码
		case R.id.iv_qr_code:
			showQRCode();
			break;
		// 解散 //退出
		case R.id.btn_exitgroup:
			// Does nothing while a confirm dialog is already showing, so repeated taps cannot
			// stack dialogs.
			if (dialog != null && dialog.isShowing()) {

			} else {
				// The owner and member roles ask for confirmation first; an outsider sends the
				// join request at once and the button stays disabled until a failure reply
				// re-enables it.
				if (letter == ConstantValue.MYOWNGROUP) {
					showMyDialog(ABORTGROUP);
				} else if (letter == ConstantValue.MYINGROUP) {
					showMyDialog(RELEASEGROUP);
				} else if (letter == ConstantValue.MYOTHERGROUP) {
					btn_exitgroup.setClickable(false);
					applyForGroup();
				}
			}
			break;
		case R.id.iv_return://返回
			// Closes this screen through the app's activity list rather than calling finish
			// directly.
			MyApplication.getInstance().delActivity(this);
			break;
		default:
			break;
		}
	}

	/**
	 * @param type
	 *            1：获取并显示群成员 3：不需要显示群却需要存群成员
	 */
	public void getGroupMemData(final Integer type) {
		// type 1 fetches, stores and shows members with the add tile; type 3 caches members into
		// the stranger table for an outsider's view. Both run after this request returns.
		ProgressDialogUtil.startProgressDialog(this);
		// App 信息配置
		RequestParams params = new RequestParams();
		// An empty sig sends an empty cookie_sig and cookie_uid "0"; otherwise the session sig and
		// the signed-in uid are sent.
		if (SharedApplication.sig.equals("")) {
			params.addHeader("cookie_sig", "");
			params.addHeader("cookie_uid", "0");
		} else {
			params.addHeader("cookie_sig",
					SharedApplication.sig);
			params.addHeader("cookie_uid", ""
					+ SharedApplication.uid);
		}
		params.addBodyParameter("groupId", String.valueOf(groupId));
		LoggerManager.i("groupId", groupId);
		HttpUtils_2 utils = new HttpUtils_2();
		utils.configCurrentHttpCacheExpiry(5000);
		utils.configSoTimeout(10000);
		utils.send(HttpMethod.POST, JavaHttpUrl.SELECT_MEMBERS_OF_GROUP,
				params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String arg1) {
						ProgressDialogUtil.stopProgressDialog();
						LoggerManager.i("onFail," + "获取群成员列表", arg1);
						Throwable throwable = error.getCause();
						// Only connection and connect-timeout causes, matched by name in the
						// cause's text, show a toast; other failures only close the progress
						// dialog.
						if (throwable != null
								&& throwable.toString().contains(
										"ConnectException"))
							IMUtils.showToast(getApplicationContext(), "断网了!");
						else if (throwable != null
								&& throwable.toString().contains(
										"ConnectTimeoutException"))
							IMUtils.showToast(getApplicationContext(), "超时了!");
					}

					@Override
					public void onSuccess(ResponseInfo<String> result) {
						try {
							LoggerManager.i(result.result);
							JSONObject dataJson = new JSONObject(result.result);
							String success = dataJson.getString("success");
							StringBuffer sb = new StringBuffer();
							// When success is not "true", the cached member table is shown instead
							// and, for type 1, the uptime is stamped so later opens read the
							// cache.
							if (!success.equals("true")) {
								ProgressDialogUtil.stopProgressDialog();
								List<UserBaseInfoBean> groupMems = SharedApplication
										.getDao().queryGroupMems(
												tableGroupMemName);
								if (type == 1) {
									// 显示群成员
									mAdapter = new MyAdapter(groupMems, 1);
									gv_secondblock.setAdapter(mAdapter);
									updateGroupInfoUptime();
									List<UserBaseInfoBean> lGroupMems = SharedApplication
											.getDao().queryGroupMems(
													tableGroupMemName);
									tv_member_num.setText(lGroupMems.size()
											+ "人");
								}
							} else {
								JSONArray jsonUserIds = dataJson
										.getJSONArray("data");
								// An empty uid list ends the chain here and only closes the
								// progress dialog.
								if (jsonUserIds == null
										|| jsonUserIds.length() == 0)
									ProgressDialogUtil.stopProgressDialog();
								else if (jsonUserIds != null) {
									if (type == 1) {
										GroupInfoMsg querySigGroupInfo = SharedApplication
												.getDao()
												.querySigGroupInfo(
														GlobalValue.GROUP_LIST,
														groupId);
										// Admin uids come from the local group record, which must
										// exist because type 1 is only used when that record was
										// found.
										List<Integer> admin_list = querySigGroupInfo.admin_list;
										adminMap = new HashMap<Integer, Integer>();
										if (admin_list != null
												&& admin_list.size() > 0) {
											for (Integer item : admin_list) {
												adminMap.put(item, item);
												sb.append(item + "|");
											}
										}
										// The uid string joins admins first, then members, each
										// followed by "|", with the last bar removed; admins [5]
										// and members [7, 8] give "5|7|8". Repeated uids are kept.
										for (int i = 0; i < jsonUserIds
												.length(); i++) {
											sb.append(jsonUserIds.get(i) + "|");
										}
										if (sb.length() > 0)
											sb.deleteCharAt(sb.length() - 1);
										LoggerManager.i("jsonUserIds:"
												+ sb.toString());
										// Type 2 stores each profile into the group's member table
										// and refills the grid.
										getUserInfoData(sb.toString(), 2);// 获取用户信息，类型2
									} else if (type == 3) {
										// Type 3 reads groupInfo set by getDataGroupInfo and puts
										// the creator first, so creator 1, admins [5] and members
										// [7] give "1|5|7".
										List<Integer> admin_list = groupInfo.admin_list;
										adminMap = new HashMap<Integer, Integer>();
										sb.append(groupInfo
												.getGroup_create_uid() + "|");
										if (admin_list != null
												&& admin_list.size() > 0) {
											for (Integer item : admin_list) {
												adminMap.put(item, item);
												sb.append(item + "|");
											}
										}
										for (int i = 0; i < jsonUserIds
												.length(); i++) {
											sb.append(jsonUserIds.get(i) + "|");
										}
										if (sb.length() > 0)
											sb.deleteCharAt(sb.length() - 1);
										LoggerManager.i("jsonUserIds",
												sb.toString());
										getUserInfoData(sb.toString(), 3);// 获取用户信息，类型3
									}
								}
							}
						} catch (Exception e) {
							ProgressDialogUtil.stopProgressDialog();
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * @param customerIds
	 *            以|来进行分割 1:获得群长 2:获取群成员 3:获取临时群成员
	 */
	public void getUserInfoData(String customerIds, int type) {
		// customerIds is a "|"-joined uid list; type 1 expects exactly one uid, type 2 stores
		// members, type 3 stores members for an outsider.
		ProgressDialogUtil.startProgressDialog(this);
		// App 信息配置
		RequestParams params = new RequestParams();
		if (SharedApplication.sig.equals("")) {
			params.addHeader("cookie_sig", "");
			params.addHeader("cookie_uid", "0");
		} else {
			params.addHeader("cookie_sig",
					SharedApplication.sig);
			params.addHeader("cookie_uid", ""
					+ SharedApplication.uid);
		}

		LoggerManager.i("uids:" + customerIds);
		// Sent as one "uids" body field; TaskParse.getBaseProfile turns the reply into a map of
		// profiles.
		params.addBodyParameter("uids", customerIds);

		HttpUtils_2 utils = new HttpUtils_2();
		utils.configCurrentHttpCacheExpiry(5000);
		utils.configSoTimeout(10000);
		utils.send(HttpMethod.POST, JavaHttpUrl.GET_BASE_PROFILE, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String arg1) {
						ProgressDialogUtil.stopProgressDialog();
						// Unlike the other requests, a failure without a cause still gets a
						// generic network toast.
						if (error.getCause() != null) {
							Throwable throwable = error.getCause();
							if (throwable.toString().contains("ConnectException"))
								IMUtils.showToast(SharedApplication.mContext, "断网了!");
							else if (throwable.toString().contains("ConnectTimeoutException"))
								IMUtils.showToast(SharedApplication.mContext, "超时了!");
						} else {
							IMUtils.showToast(SharedApplication.mContext, "连接失败，请检查网络");
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> result) {
						LoggerManager.i(result.result);
						List<ContactMember> contactMemTempList = new ArrayList<ContactMember>();
						// The progress dialog is closed before parsing, so parse results never
						// leave it open.
						ProgressDialogUtil.stopProgressDialog();
						Map<Integer, UserBaseInfoBean> UserBeanInfolist = TaskParse.getBaseProfile(result.result);
						if (type == 2) {
							for (Integer item : UserBeanInfolist.keySet()) {
								ContactMember contactMem = new ContactMember();
								contactMem.avatar = UserBeanInfolist.get(item).avatarUri;
								contactMem.contact_name = UserBeanInfolist.get(item).nickName;
								contactMem.uid = UserBeanInfolist.get(item).uid;
								contactMem.contact_phone = "";
								contactMemTempList.add(contactMem);

								// Role 2 goes to uids found in adminMap and role 3 to all others.
								if (adminMap.get(contactMem.uid) != null){
									SharedApplication.getDao().insertSingleGroupMem(tableGroupMemName, 2, groupId, UserBeanInfolist.get(item));
								} else
									SharedApplication.getDao().insertSingleGroupMem(tableGroupMemName, 3, groupId, UserBeanInfolist.get(item));
							}
							// Stamping the uptime lets initData use the local table on later opens
							// instead of fetching again.
							updateGroupInfoUptime();
							List<UserBaseInfoBean> groupMems = SharedApplication.getDao().queryGroupMems(tableGroupMemName);

							mAdapter = new MyAdapter(groupMems, 1);

							tv_member_num.setText(groupMems.size() + "人");
							gv_secondblock.setAdapter(mAdapter);
						} else if (type == 1) {
							// Type 1 handles only the profile whose uid equals the parsed
							// customerIds; the others in the map are ignored.
							for (Integer item : UserBeanInfolist.keySet()) {
								if (UserBeanInfolist.get(item).uid == Integer.valueOf(customerIds)) {
									if (UserBeanInfolist.get(item).avatarUri != null) {
										BitmapUtils bitmapUtils = new BitmapUtils(getApplicationContext());
										bitmapUtils.display(iv_leader, RegLogUtils.getScalingImgUrl(UserBeanInfolist.get(item).avatarUri,1));
										
									}
									if (UserBeanInfolist.get(item).nickName != null){
										tv_leadernickname.setText(UserBeanInfolist.get(item).nickName);
									}
										
									// The grid shows just the creator, with no add tile, until the
									// type-3 reply replaces it; whichever reply arrives last
									// decides the grid.
									groupCreate = UserBeanInfolist.get(item);
									
									List<UserBaseInfoBean> groupMems = new ArrayList<UserBaseInfoBean>();
									groupMems.add(groupCreate);
									mAdapter = new MyAdapter(groupMems, 3);
									gv_secondblock.setAdapter(mAdapter);
									tv_member_num.setText(UserBeanInfolist.size()+ "人");
									// Outsider data goes to a separate table named from the
									// signed-in uid and groupId, for example uid 100 and group 200
									// give "table_100_200stranger_member".
									String tableGroupStrMemName = "table_"+ SharedApplication.uid + "_" + groupId+"stranger_member";
									SharedApplication.getDao().insertSingleGroupMem(tableGroupStrMemName, 1, groupId, UserBeanInfolist.get(item));
								}
							}
						} else if (type == 3) {// 群成员更新到临时群表中
							// All returned profiles are shown, but only non-creators are written
							// here, because the type-1 path already stored the creator with role
							// 1.
							List<UserBaseInfoBean> groupMems = new ArrayList<UserBaseInfoBean>();
							for (Integer item : UserBeanInfolist.keySet()) {
								groupMems.add(UserBeanInfolist.get(item));
								String tableGroupStrMemName = "table_"
										+ SharedApplication.uid + "_" + groupId
										+ "stranger_member";
								// 群长不更新，群员根据adminMap分配到群员和管理员
								if (groupInfo.getGroup_create_uid() != UserBeanInfolist.get(item).uid) {
									if (adminMap.get(UserBeanInfolist.get(item).uid) != null)
										SharedApplication.getDao().insertSingleGroupMem(tableGroupStrMemName, 2, groupId, UserBeanInfolist.get(item));
									else
										SharedApplication.getDao().insertSingleGroupMem(tableGroupStrMemName, 3, groupId, UserBeanInfolist.get(item));
								}
							}
							// Type 3 has no add tile, and the shown count is the number of
							// profiles returned, capped to ten cells by getCount.
							mAdapter = new MyAdapter(groupMems, 3);
							tv_member_num.setText(UserBeanInfolist.size() + "人");
							gv_secondblock.setAdapter(mAdapter);
						}
					}
				});
	}

	/**
	 * 根据群号获取族群的资料
	 */
	public void getDataGroupInfo(String groupsData, final int type) {
		// Fetches group records by id; type 1 fills this screen for an outsider and chains the
		// creator and member lookups.
		HttpUtils_2 utils = new HttpUtils_2(10000);
		utils.configCurrentHttpCacheExpiry(5000);
		RequestParams params = new RequestParams();
		// Unlike the member requests, the session sig and uid are sent as they are, even when the
		// sig is empty.
		params.addHeader("cookie_sig", SharedApplication.sig);
		params.addHeader("cookie_uid", "" + SharedApplication.uid);

		params.addBodyParameter("groupIds", groupsData);
		LoggerManager.i("groupIds", groupsData + "," + type);
		utils.send(HttpMethod.POST, JavaHttpUrl.SELECT_GROUP_INFO_BY_GROUP_IDS,
				params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String arg1) {
						Log.i("onFaile", arg1);
						ProgressDialogUtil.stopProgressDialog();
						Throwable throwable = error.getCause();
						if (throwable != null
								&& throwable.toString().contains(
										"ConnectException"))
							IMUtils.showToast(ActivityImGroupLeader.this, "断网了!");
						else if (throwable != null
								&& throwable.toString().contains(
										"ConnectTimeoutException"))
							IMUtils.showToast(ActivityImGroupLeader.this, "超时了!");
					}

					@Override
					public void onSuccess(ResponseInfo<String> result) {
						Log.i("onSuccess", result.result);
						StringBuffer groupBf = new StringBuffer();
						GroupInfoMsgJson JsonBean = new GroupInfoMsgJson();

						Gson gson = new Gson();
						// Gson maps the reply onto GroupInfoMsgJson; its success field is then
						// compared against "true".
						JsonBean = gson.fromJson(result.result,
								GroupInfoMsgJson.class);
						if (!JsonBean.success.equals("true")) {
							ProgressDialogUtil.stopProgressDialog();
						} else {
							if (JsonBean.data == null
									|| JsonBean.data.size() == 0){
								ProgressDialogUtil.stopProgressDialog();
							} else if (type == 1) {
								List<GroupInfoMsg> groupList = exChange(
										JsonBean.data, type, groupBf);
								if (groupList.size() > 0) {
									// Stored before the chained calls, because the type-3 member
									// path and showQRCode both read groupInfo.
									groupInfo = groupList.get(0);

									// Fetches the creator's profile (type 1) and then the members
									// (type 3); both run at the same time and either may finish
									// first.
									getUserInfoData(
											String.valueOf(groupList.get(0).group_create_uid),
											type);
									getGroupMemData(3);
									if (groupList.get(0).group_avator != null) {
										BitmapUtils bitmap = new BitmapUtils(getApplicationContext());
										bitmap.display(iv_groupportrait, RegLogUtils.getScalingImgUrl(groupList.get(0).group_avator, 1));
									}
									if (groupList.get(0).group_name != null) {
										tv_groupname.setText(groupList.get(0).group_name);
										tv_titlename.setText(groupList.get(0).group_name);
									}
									if (groupList.get(0).group_desc_info != null) {
										tv_group_desc.setText(groupList.get(0).group_desc_info);
									}
								} else {
									ProgressDialogUtil.stopProgressDialog();
								}

							}
						}
					}
				});
	}

	/**
	 * Grid adapter whose groupType 1 puts an invite tile first and groupType 3 shows only avatars;
	 * it holds the given list without copying it.
	 */
	class MyAdapter extends BaseAdapter {
		private List<UserBaseInfoBean> list;
		private int groupType;

		public MyAdapter(List<UserBaseInfoBean> groupMems, int groupType) {
			list = groupMems;
			this.groupType = groupType;
		}

		@Override
		public int getCount() {
			// The count is capped at 10 cells; for type 1 the tile takes one, so 3 members give 4
			// cells and 12 members give 10 (the tile plus 9 members).
			if (groupType == 1) {
				return (list.size() + 1 <= 10 ? list.size() + 1 : 10);
			} else
				return (list.size() <= 10 ? list.size() : 10);
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// A new cell is inflated on every call and convertView is not reused.
			View view = View.inflate(getApplicationContext(),
					R.layout.photo_grid_item_60, null);
			ImageView iv = (ImageView) view.findViewById(R.id.frid_img);
			BitmapUtils bitmap = new BitmapUtils(getApplicationContext());

			// The first cell of a type-1 grid opens the invite screen for this group instead of
			// showing a member.
			if (position == 0 && groupType == 1) {
				iv.setBackgroundResource(R.drawable.add_group_mem);
				iv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intents = new Intent(
								ActivityImGroupLeader.this,
								ActivityInviteFriend.class);
						intents.putExtra("groupId", groupId);
						startActivity(intents);
					}
				});
			} else {
				int mPosition = position;
				// The type-1 tile shifts member indexes by one, so position 3 maps to list index
				// 2.
				if (groupType == 1)
					mPosition = position - 1;

				// Avatars are shown from the stored URI without the scaling helper used elsewhere
				// on this screen.
				if (list.get(mPosition).avatarUri != null) {
					bitmap.display(iv, list.get(mPosition).avatarUri);
				}
				final int finalmPosition = mPosition;
				iv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						LoggerManager.i("个人资料");
						Intent intent = new Intent(ActivityImGroupLeader.this,
								FriendDataActivity.class);
						intent.putExtra("groupId", groupId);
						intent.putExtra("uid", ""
								+ list.get(finalmPosition).uid);
						intent.putExtra("isGroup", true);
						startActivity(intent);
					}
				});
			}
			return view;
		}
	}

	/**
	 * 更新了群成员后修改该群的group_mem_uptime
	 */
	private void updateGroupInfoUptime() {
		// A partial record holding only the id and the current time is passed to updateGroupInfo,
		// which is called with a partial record again in onCheckedChanged.
		GroupInfoMsg groupMemInfo = new GroupInfoMsg();
		// 更新群成员的更新时间
		groupMemInfo.group_id = groupId;
		groupMemInfo.group_mem_uptime = System.currentTimeMillis();
		SharedApplication.getDao().updateGroupInfo(groupMemInfo);
	}

	/**
	 * Converts the server's group entries into GroupInfoMsg records and writes the creator uids
	 * into groupBf, joined by "|".
	 */
	protected List<GroupInfoMsg> exChange(List<DataJson> data, int type,
			StringBuffer groupBf) {
		List<GroupInfoMsg> groupInfos = new ArrayList<GroupInfoMsg>();// 后台获取回来的数据
		// groupBf is cleared first, so it reflects only this batch.
		groupBf.setLength(0);
		for (DataJson item : data) {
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
			groupInfo.lasted_modify_time = item.imGroupInfo.lastedModifyTime
					+ "";
			groupInfo.modified_seq = item.imGroupInfo.modifiedSeq;
			// The admin uid list from the reply becomes admin_list, which the member fetch later
			// turns into adminMap.
			groupInfo.admin_list = item.adminUidList;

			// 跳过没有创建者或群号为0的数据
			if (groupInfo.group_create_uid == null
					|| groupInfo.group_id == 0) {

			} else {
				// Entries with a null creator or a group id of 0 are dropped, so they never reach
				// the screen.
				groupBf.append(groupInfo.getGroup_create_uid() + "|");
				LoggerManager.i("网络数据:" + groupInfo.toString());
				groupInfos.add(groupInfo);
			}
		}
		if (groupBf.length() > 0) {
			LoggerManager.i("groupBf:" + groupBf.toString());
			// Removes the trailing bar, so creators 11 and 22 give "11|22".
			groupBf.deleteCharAt(groupBf.length() - 1);
		}
		return groupInfos;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only group_id and sound_switch are set, and the record is passed to updateGroupInfo.
		GroupInfoMsg groupInfo = new GroupInfoMsg();
		groupInfo.group_id = groupId;
		// Checked stores 1 and unchecked stores 0, the same mapping initData uses when it sets the
		// box.
		if (isChecked) {
			groupInfo.sound_switch = 1;
			IMUtils.showToast(this, "该族群提醒声音已关闭");
		} else {
			groupInfo.sound_switch = 0;
			IMUtils.showToast(this, "该族群提醒声音已打开");
		}
		SharedApplication.getDao().updateGroupInfo(groupInfo);
	}

	/**
	 * 生成群二维码
	 */
	public void onSC() {
		// The app logo drawable is passed to the QR builder together with the content.
		Bitmap mIcon = BitmapFactory.decodeResource(getResources(),
				R.drawable.log);

		// The QR text is a fixed scheme prefix followed by the group number, for example group 200
		// gives the prefix plus "200".
		String content = "zuoshougroup://" + groupId;
		try {
			// If either exception is thrown, bitmapQr keeps its old value and the dialog shows
			// whatever it holds.
			bitmapQr = ZxingBuildQRCode.cretaeBitmap(new String(content.getBytes(),
					"UTF-8"), mIcon, 35, 250, 250);
			iv_qr_code.setImageBitmap(bitmapQr);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示群二维码对话框
	 */
	public void showQRCode() {
		// Each tap builds a new dialog, and tapping anywhere on its content cancels it.
		View dialogView = LayoutInflater.from(this).inflate(
				R.layout.fd_qrcode_dialog, null);

		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		// show() runs before the window's content is replaced, so the custom layout takes over the
		// dialog's window.
		dialog.show();
		dialog.getWindow().setContentView(dialogView);

		int width = getWindowManager().getDefaultDisplay().getWidth();
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		// The dialog takes five sixths of the screen width, so a 1080-pixel-wide screen gives 1080
		// - 180 = 900.
		params.width = width - (width / 6);
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.gravity = Gravity.CENTER;
		dialog.getWindow().setAttributes(params);

		dialogView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		ImageView qr_avatar_url = (ImageView) dialog
				.findViewById(R.id.qr_avatar_url);
		ImageView qr_card = (ImageView) dialog.findViewById(R.id.qr_card);
		ImageView qr_code = (ImageView) dialogView.findViewById(R.id.qr_code);
		TextView qr_user_area = (TextView) dialogView
				.findViewById(R.id.qr_user_area);
		TextView tv_zuoshou = (TextView) dialogView
				.findViewById(R.id.tv_zuoshou);
		TextView tv_remark = (TextView) dialogView.findViewById(R.id.tv_remark);
		TextView qr_handsup_id = (TextView) dialogView
				.findViewById(R.id.qr_handsup_id);
		TextView qr_userName = (TextView) dialogView
				.findViewById(R.id.qr_userName);
		tv_zuoshou.setText("群号：");
		tv_remark.setText("扫描二维码，加入群");
		qr_handsup_id.setText(groupId + "");
		// For an outsider whose group fetch has not finished, groupInfo is still null, so the name
		// and avatar stay empty.
		if (groupInfo != null) {
			qr_userName.setText(groupInfo.group_name);

			if (groupInfo.group_avator != null) {
				BitmapUtils mBitmap = new BitmapUtils(this);
				mBitmap.display(qr_avatar_url, RegLogUtils.getScalingImgUrl(groupInfo.group_avator, 1));
			}
		}
		qr_user_area.setVisibility(View.GONE);
		qr_card.setVisibility(View.GONE);
		// Shows the bitmap built by onSC instead of building a new one.
		qr_code.setImageBitmap(bitmapQr);
	}

	/**
	 * 提示对话框解散，退出
	 */
	private void showMyDialog(int type) {
		View dialogView = LayoutInflater.from(this).inflate(
				R.layout.dialog_update_version, null);
		// Stored in the field so onClick can see whether a confirm dialog is already open.
		dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.setContentView(dialogView);
		// Tapping outside the dialog dismisses it without sending anything.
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

		// The owner's dialog gets its own button labels and message; the member's dialog keeps the
		// defaults set above and changes only the message.
		if (type == ABORTGROUP) {
			btn_update.setText("解散");
			btn_cancel.setText("保留");
			tv_msg.setText("看看群列表，真的要解散该族群吗？");
		} else if (type == RELEASEGROUP) {
			tv_msg.setText("往事不可追，您确定要退出吗？");
		}

		// Uses the same five-sixths width as the QR dialog.
		int width = getWindowManager().getDefaultDisplay().getWidth();
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = width - (width / 6);
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.gravity = Gravity.CENTER;
		dialog.getWindow().setAttributes(params);
		btn_update.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The progress dialog and the disabled button stay in place until msgHandler gets
				// the reply, which stops the dialog and re-enables the button on failure.
				ProgressDialogUtil.startProgressDialog(ActivityImGroupLeader.this);
				btn_exitgroup.setClickable(false);
				// ABORTGROUP sends the disband command and RELEASEGROUP sends the leave command.
				if (type == ABORTGROUP) {
					releaseGroup();
				} else if (type == RELEASEGROUP) {
					abortGroup();
				}
				dialog.dismiss();
			}
		});
		// Cancel only closes the dialog; no command is sent and the button stays clickable.
		btn_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
}
