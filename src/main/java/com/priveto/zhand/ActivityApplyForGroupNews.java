/*
 * Shows the locally stored group-join requests in a pull-to-refresh list and lets the user approve
 * or delete them. Rows come from the DAO's queryApplyForGroup, are filled in by getRefreshNews
 * with cached applicant profiles and group names, and are shown by MyGroupApplyNewsAdapter.
 * Pulling down, a server reply and a popup delete each query the DAO again and swap the adapter's
 * list. The accept button stores a random seq with the request and queues an approval packet. The
 * server's reply reaches msgHandler, which init registers under APPLYFORGROUPADMINRSPACK and
 * onDestroy unregisters; it updates the row keyed by head_seq and refreshes the list.
 */
package com.priveto.zhand;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.priveto.base.BaseActivity;
import com.priveto.bean.GroupForApplyBean;
import com.priveto.bean.GroupInfoMsg;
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
import com.priveto.utils.TimeUtil;
import com.priveto.view.RoundImageView;
import com.priveto.zhand.util.ProgressDialogUtil;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rennevia.im.rennevia_im_apply_for_group;

/**
 * The activity is its own listener: long-presses on list rows open the delete popup, and taps on
 * the return bar reach onClick.
 */
public class ActivityApplyForGroupNews extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener, AdapterView.OnItemLongClickListener {

	private LinearLayout mReturn;
	private PullToRefreshListView ptrListView;
	private TextView title;
	private MyGroupApplyNewsAdapter mAdapter;
	private Intent intent;
	/**
	 * Latest DAO result, replaced on every refresh; the adapter shows this same list, so popup
	 * positions index into it.
	 */
	private List<GroupForApplyBean> queryApplyForGroup;
	

	/** 表名 */
	private String tableName = GlobalValue.GROUP_APPLY_BOX;
	/**
	 * Maps command ids to handlers for SharedApplication's dispatcher; the same map object is
	 * later passed to delCmdMapHandler.
	 */
	private Map<Integer, BusinessMessageHandler> cmdMapHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sys_news);
		MyApplication.getInstance().addActivity(this);
		init();
		registerListener();
		title.setText("群通知");
		
		//显示初始化查询结果
		queryApplyForGroup = SharedApplication.getDao().queryApplyForGroup();
		// When the DAO returns null no adapter is set here, and the refresh listener creates one
		// on the first non-null query.
		if (queryApplyForGroup!=null) {
			getRefreshNews(queryApplyForGroup);
			mAdapter = new MyGroupApplyNewsAdapter(ActivityApplyForGroupNews.this,queryApplyForGroup);
			ptrListView.getRefreshableView().setAdapter(mAdapter);
			
		}
	}

	private void init() {
		ptrListView = (PullToRefreshListView) findViewById(R.id.sysNewsList);
		title = (TextView) findViewById(R.id.title);
		mReturn = (LinearLayout) findViewById(R.id.r_return);
		cmdMapHandler = new HashMap<Integer, BusinessMessageHandler>();
		// Packets with this command id are routed to msgHandler while this activity is alive.
		cmdMapHandler.put(ConstantValue.APPLYFORGROUPADMINRSPACK,
				msgHandler);
		SharedApplication.upCmdMapHandler(cmdMapHandler);
	}

	private void registerListener() {
		mReturn.setOnClickListener(this);
		ptrListView.getRefreshableView().setOnItemLongClickListener(this);
		// Only pull-down is enabled, and each pull reloads the whole list from the DAO.
		ptrListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		ptrListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				queryApplyForGroup = SharedApplication.getDao().queryApplyForGroup();
				if (queryApplyForGroup!=null) {
					getRefreshNews(queryApplyForGroup);
					// The adapter is still null here if the query in onCreate returned null.
					if (mAdapter==null) {
						mAdapter = new MyGroupApplyNewsAdapter(ActivityApplyForGroupNews.this,queryApplyForGroup);
						ptrListView.getRefreshableView().setAdapter(mAdapter);
					} else {
						mAdapter.addListItem(queryApplyForGroup);
					}
				}
				// The header is closed after 500 ms even when the query returned null, so the list
				// never stays in the refreshing state.
				ptrListView.postDelayed(new Runnable() {
					public void run() {
						ptrListView.onRefreshComplete();
					}
					
				}, 500);

			}
		});
	}
	/**
	 * Reads resultcode and head_seq from the message bundle and updates the matching request row
	 * before reloading the list.
	 */
	BusinessMessageHandler msgHandler = new BusinessMessageHandler(){
		@Override
		public void handleMyMessage(Message msg) {
				if (msg.what == ConstantValue.APPLYFORGROUPADMINRSPACK) {
					Bundle packageBundle = msg.getData();
					int resultcode = (Integer) packageBundle.get("resultcode");
					int head_seq = (Integer) packageBundle.get("head_seq");
					// 处理数据
					if (resultcode==10) {
						int client_seq = Long.valueOf(System.currentTimeMillis()/1000).intValue();
						Cryptor cry4 = new Cryptor();
						byte[] srv_body = packageBundle.getByteArray("srv_body");
						byte[] data = cry4.decrypt(srv_body,
								SharedApplication.key.getBytes());
						try {
							rennevia_im_apply_for_group.apply_for_group_admin_rsp_ack apply_for_group_admin_rsp_ack = rennevia_im_apply_for_group.apply_for_group_admin_rsp_ack.parseFrom(data);
							int group_admin_id = apply_for_group_admin_rsp_ack.getInt32GroupAdminId();
							int result_code = apply_for_group_admin_rsp_ack.getInt32ResultCode();
							// The request row is matched by the packet's head_seq.
							SharedApplication.getDao().updateApplyForGroupStatus(head_seq, result_code,group_admin_id);
							queryApplyForGroup = SharedApplication.getDao().queryApplyForGroup();
							if (queryApplyForGroup!=null) {
								getRefreshNews(queryApplyForGroup);
								mAdapter.addListItem(queryApplyForGroup);
							}
							
						} catch (InvalidProtocolBufferException e) {
							e.printStackTrace();
						}
						
					}else if (resultcode==0) {
						SharedApplication.getDao().updateApplyForGroupStatus(head_seq, 0,0);
						queryApplyForGroup = SharedApplication.getDao().queryApplyForGroup();
						if (queryApplyForGroup!=null) {
							getRefreshNews(queryApplyForGroup);
							mAdapter.addListItem(queryApplyForGroup);
						}
					}
					
					
					
					
				}
			}
	};

	@Override
	protected void onDestroy() {
		// Removes the map registered in init so the dispatcher stops routing to msgHandler.
		SharedApplication.delCmdMapHandler(cmdMapHandler);
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.r_return:
			// 清除消息数
			SharedApplication.getDao().delMsgNum(
					GlobalValue.BUDDY_NEWS_NUM,
					3);
			finish();
			break;
		default:
			break;
		}

	}


	/**
	 * Posts customerIds as the "uids" form field to the base-profile URL, copies each returned
	 * profile onto the request with the matching applicant_uid, and then sets a new adapter over
	 * applyForGroup.
	 */
	public void getUserInfoData(final List<GroupForApplyBean> applyForGroup,
			String customerIds){
		
		RequestParams params = new RequestParams();
		// 签名
		if (SharedApplication.sig.equals("")) {
			params.addHeader("cookie_sig", "");
			params.addHeader("cookie_uid", "0");
		} else {
			params.addHeader("cookie_sig", SharedApplication.sig);
			params.addHeader("cookie_uid", "" + SharedApplication.uid);
		}
		LoggerManager.i("uids:"+customerIds);
		params.addBodyParameter("uids", customerIds);
		
		HttpUtils_2 http = new HttpUtils_2();
		// Cache expiry is 5000 ms and socket timeout is 10000 ms.
		http.configCurrentHttpCacheExpiry(5000);
		http.configSoTimeout(10000);
		http.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.GET_BASE_PROFILE, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						// Stops any progress dialog, then shows a toast only when the cause's text
						// names a connect failure or a connect timeout; other failures show
						// nothing.
						ProgressDialogUtil.stopProgressDialog();
						Throwable cause = error.getCause();

						if (cause != null && cause.toString().contains("ConnectException")) {
							IMUtils.showToast(SharedApplication.mContext, "断网了!");
						} else if (cause != null && cause.toString().contains(
								"ConnectTimeoutException")) {
							IMUtils.showToast(SharedApplication.mContext, "超时了!");
						}

					}

					@Override
					public void onSuccess(ResponseInfo<String> result) {
						LoggerManager.i(result.result);
						Map<Integer, UserBaseInfoBean> UserBeanInfolist = TaskParse.getBaseProfile(result.result);
						for (GroupForApplyBean nb : applyForGroup) {
							// A request with no returned profile keeps its current userBean.
							if (UserBeanInfolist.get(nb.applicant_uid)!=null) {
								nb.userBean = UserBeanInfolist.get(nb.applicant_uid);
							}
						}
						mAdapter = new MyGroupApplyNewsAdapter(ActivityApplyForGroupNews.this, applyForGroup);
						ptrListView.getRefreshableView().setAdapter(mAdapter);
					}
				});
	}
	
	public class MyGroupApplyNewsAdapter extends BaseAdapter {

		private Context context;
		private List<GroupForApplyBean> list;
		private ViewHolder holder;

		public MyGroupApplyNewsAdapter(Context context, List<GroupForApplyBean> queryApplyForGroup) {
			this.context = context;
			this.list = queryApplyForGroup;
		}

		/**
		 * Replaces the backing list instead of appending to it, then redraws every row.
		 */
		public void addListItem(List<GroupForApplyBean> list) {
			this.list = list;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are just positions, so they change whenever the list is reloaded.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Log.i("NewsAdapter", "进入NewsAdapter");
			// A new holder is built on every call, but the one stored in the tag replaces it when
			// a view is recycled.
			holder = new ViewHolder();
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.newlist_item, null);
				holder.img = (RoundImageView) convertView
						.findViewById(R.id.chat_img);
				holder.name = (TextView) convertView.findViewById(R.id.chat_name);
				holder.news = (TextView) convertView.findViewById(R.id.chat_news);
				holder.time = (TextView) convertView.findViewById(R.id.chat_time);
				holder.accept = (Button) convertView.findViewById(R.id.chat_accept);
				holder.from_uid = (TextView) convertView.findViewById(R.id.tv_from_uid);
				holder.to_uid = (TextView) convertView.findViewById(R.id.tv_to_uid);
				holder.tv_msgnum = (TextView) convertView.findViewById(R.id.tv_msgnum);
				holder.tv_accept = (TextView) convertView.findViewById(R.id.tv_accept);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			final GroupForApplyBean nb = list.get(position);
			LoggerManager.i("nb.result_code:"+nb.result_code);
			
			// A result_code of 0 shows "已同意", 1 shows "其他长老已同意", and any other value hides the
			// label and shows the accept button.
			if (nb.result_code==0) {
				holder.tv_accept.setVisibility(View.VISIBLE);
				holder.accept.setVisibility(View.GONE);
				holder.tv_accept.setText("已同意");
			}else if (nb.result_code==1) {
				holder.tv_accept.setVisibility(View.VISIBLE);
				holder.accept.setVisibility(View.GONE);
				holder.tv_accept.setText("其他长老已同意");
			}else {
				holder.tv_accept.setVisibility(View.GONE);
				holder.accept.setVisibility(View.VISIBLE);
			}
			
			
			
			if (nb.userBean!=null&&nb.userBean.nickName!=null) {
				holder.name.setText(nb.userBean.nickName);
			}
			if (nb.userBean!=null&&nb.userBean.avatarUri!=null) {
				BitmapUtils bitmapUt = new BitmapUtils(context);
				bitmapUt.display(holder.img, nb.userBean.avatarUri);
			}
			// A send_time of 0 leaves the time field untouched.
			if (nb.send_time!=0) {
				holder.time.setText(TimeUtil.getChatTime(nb.send_time));
			}
			
			
			holder.news.setText(nb.msg_content);
			holder.accept.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Turns the hex string bytes_sig into bytes for the packet's signature field.
					ByteString sig = ByteString.copyFrom(RegLogUtils.hexStringToBytes(nb.bytes_sig));
					LoggerManager.i("入群申请sig保存", nb.bytes_sig+","+nb.group_id);
					int seq = RegLogUtils.getRandomInt(9);
					// The random seq is saved for this group and applicant and is also sent in the
					// packet.
					SharedApplication.getDao().updateApplyForGroupSeq(seq,nb.group_id,nb.applicant_uid);
					// Builds the approval packet with 1 as the second argument and queues it on
					// the shared send list.
					byte[] byteYes = GetByteArray.applyForGroupAdmin(nb.applicant_uid, 1, sig, nb.group_id, nb.serial_number, seq);
					SharedApplication.addSendList(byteYes);
				}

			});
			return convertView;
		}

		/**
		 * Keeps a row's views in its tag so recycled rows skip findViewById.
		 */
		class ViewHolder {
			RoundImageView img;
			TextView name;
			TextView news;
			TextView time;
			Button accept;
			TextView from_uid;
			TextView to_uid;
			TextView tv_msgnum;
			TextView tv_accept;
		}
	}

	@Override
	public void onBackPressed() {
		// Makes the same counter-clearing call as the return bar, so both ways out reset it.
		SharedApplication.getDao().delMsgNum(
				GlobalValue.BUDDY_NEWS_NUM,
				3);
		super.onBackPressed();
	}
	
	/**
	 * Changes each bean in place: userBean becomes the locally cached profile, which may be null.
	 * msg_content names the group, for example "请求加入群\"<group_name>\"". If either the applicant's
	 * nickname or the group name is missing it uses the id, so group 123 gives "请求加入群\"123\"".
	 */
	private void getRefreshNews(List<GroupForApplyBean> listNews){
		if (listNews!=null) {
			for (GroupForApplyBean nb : listNews) {
				//个人信息
				UserBaseInfoBean userBaseInfoBean = SharedApplication.getDao().queryUidData(GlobalValue.PERSONAL_PROFILE_INFO, nb.applicant_uid);
				// This replaces any profile set earlier, including one copied in by
				// getUserInfoData.
				nb.userBean = userBaseInfoBean;
				UserBaseInfoBean strangerUidInfo = SharedApplication.getDao().queryUidData(
						GlobalValue.PERSONAL_PROFILE_INFO,
						Integer.valueOf(nb.applicant_uid));
				GroupInfoMsg sigGroupInfo = SharedApplication.getDao().querySigGroupInfo(GlobalValue.GROUP_LIST, nb.group_id);
				if (strangerUidInfo!=null&&strangerUidInfo.nickName!=null&&sigGroupInfo!=null&&sigGroupInfo.group_name!=null) {
					nb.msg_content = "请求加入群\""+sigGroupInfo.group_name+"\"";
				}else {
					nb.msg_content = "请求加入群\""+nb.group_id+"\"";
				}
				
			}
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		showPopupWindow(view, position);
		// Returning true consumes the long-press, so no item click follows it.
		return true;
	}

	public void showPopupWindow(View parent, final int position) {
		// 获取自定义布局文件del_popupwindow.xml的视图
		View contentview = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.del_popupwindow, null);
		contentview.setFocusable(true);
		contentview.setFocusableInTouchMode(true);

		final PopupWindow popupWindow = new PopupWindow(contentview,
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Outside touches dismiss the popup.
		popupWindow.setOutsideTouchable(true);

		// 触摸弹窗内容时关闭弹窗
		popupWindow.getContentView().setOnTouchListener(
				new View.OnTouchListener() {
					public boolean onTouch(View v, MotionEvent event) {
						popupWindow.dismiss();
						return true;
					}
				});

		ImageView iv_del_item = (ImageView) contentview
				.findViewById(R.id.iv_del_item);
		iv_del_item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				// 列表第一行是下拉刷新头部
				int itemPos = position - 1;
				if (itemPos >= 0) {
					// 删除数据库数据

					GroupForApplyBean item = queryApplyForGroup.get(itemPos);
					// Deletes the row from the table named by tableName, matched by msg_seq as a
					// string.
					SharedApplication.getDao().deleteSysMsg(tableName,String.valueOf(item.msg_seq));
					LoggerManager.i("item.msg_seq:"+tableName+","+item.msg_seq);
					
					// Reloading before calling addListItem keeps later popup positions in line
					// with the list the adapter shows.
					queryApplyForGroup = SharedApplication.getDao().queryApplyForGroup();
					getRefreshNews(queryApplyForGroup);
					mAdapter.addListItem(queryApplyForGroup);
					
				}
			}
		});
		// The same 100 dp offset is used on both axes: the popup's left edge sits 100 dp inside
		// the row's right edge and its top 100 dp above the row's top (200 px on a 2x screen).
		int xPos = MyCommonUtils.dip2px(ActivityApplyForGroupNews.this, 100);
		int[] location = new int[2];
		parent.getLocationOnScreen(location);
		popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, location[0]
				+ parent.getWidth() - xPos, location[1] - xPos);
	}
}
