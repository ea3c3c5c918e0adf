/*
 * Shows the message list backed by the local BUDDY_NEWLIST table, covering chats, friend requests
 * and group or system notices. Each load reads the rows through the DAO, and getBuddyBaseInfo
 * fills them with group and profile data and rewritten message text. It then adds unread counts
 * and binds a NewsAdapter to the pull-to-refresh list. Loads run on view creation when the network
 * is up, on pull-down, on resume, after a long-press delete, and when msgHandler receives one of
 * the command codes registered through SharedApplication.upCmdMapHandler. Tapping an item clears
 * its unread count and opens a screen chosen by the item's type.
 */
package com.priveto.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.priveto.adapter.NewsAdapter;
import com.priveto.bean.GroupInfoMsg;
import com.priveto.bean.NewsBean;
import com.priveto.bean.UserBaseInfoBean;
import com.priveto.utils.BusinessMessageHandler;
import com.priveto.utils.ConstantValue;
import com.priveto.utils.GetByteArray;
import com.priveto.utils.GlobalValue;
import com.priveto.utils.IMUtils;
import com.priveto.utils.LoggerManager;
import com.priveto.utils.MyApplication;
import com.priveto.utils.MyCommonUtils;
import com.priveto.utils.MyHttpUtils;
import com.priveto.utils.SharedApplication;
import com.priveto.utils.SharedPreferencesUtils;
import com.priveto.zhand.ActivityApplyForGroupNews;
import com.priveto.zhand.ActivitySysNews;
import com.priveto.zhand.ActivitySysNotifyNews;
import com.priveto.zhand.ChatActivity;
import com.priveto.zhand.GroupChatActivity;
import com.priveto.zhand.NewsFriendsActivity;
import com.priveto.zhand.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsFragment extends Fragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private View view;

    /**
     * These fields are package-visible so BaseProfileCallBack can read and replace them.
     */
    PullToRefreshListView ptrlv;
    /**
     * Each reload replaces this list with a fresh DAO result rather than changing it in place.
     */
    List<NewsBean> newsBeanList;
    Map<Integer, UserBaseInfoBean> UserBeanInfolist;
    NewsAdapter adapter;
    private ImageView iv_brg;

    private Intent intent;
    /**
     * from_uid and to_uid are static: the adapter's "agree" message sets them, and msgHandler
     * reads them later when the friend-add result arrives, so the agree message must come first.
     */
    private static int from_uid;
    private static int to_uid;//接收好友请求的uid
    private static String sig;
    private static String OsVersion;
    private static String phone;
    private static String key;
    /**
     * Used both as a key in cmdMapHandler and as the msg.what value tested in msgHandler.
     */
    private int ADD_FRINEND_RETSULT = 0x238;
    private String tableName;
    Map<Integer, BusinessMessageHandler> cmdMapHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The view must be inflated before init, because init looks up its child views in it.
        view = inflater.inflate(R.layout.activity_news, container, false);

        MyApplication.getInstance().addActivity(getActivity());
        init();
        registerListener();

        // Every code below routes to the same msgHandler, and handleMyMessage checks for the same
        // codes, so a code added here also needs a matching branch there.
        cmdMapHandler = new HashMap<Integer, BusinessMessageHandler>();
        cmdMapHandler.put(ADD_FRINEND_RETSULT, msgHandler);
        cmdMapHandler.put(ConstantValue.ALTERGROUPINFONOTIFY, msgHandler);
        cmdMapHandler.put(ConstantValue.INVITETOGROUPNOTIFY, msgHandler);
        cmdMapHandler.put(ConstantValue.RELEASEGROUPNOTIFY, msgHandler);
        cmdMapHandler.put(308, msgHandler);
        cmdMapHandler.put(ConstantValue.APPLYFORGROUPRESULT, msgHandler);
        cmdMapHandler.put(ConstantValue.APPLYFORGROUPNOTIFY, msgHandler);
        cmdMapHandler.put(564, msgHandler);
        cmdMapHandler.put(ConstantValue.SET_GROUP_ADMINISTRATOR_NOTIFY, msgHandler);
        cmdMapHandler.put(ConstantValue.DELETE_GROUP_MEMBER_NOTIFY, msgHandler);
        cmdMapHandler.put(ConstantValue.APPLYFORGROUPADMINREQ, msgHandler);
        cmdMapHandler.put(2214, msgHandler);
        cmdMapHandler.put(1282, msgHandler);
        cmdMapHandler.put(1284, msgHandler);
        SharedApplication.upCmdMapHandler(cmdMapHandler);

        // The empty list is set first, so newsBeanList is never null when offline, and in that
        // case nothing is loaded or bound.
        newsBeanList = new ArrayList<NewsBean>();
        boolean netFlag = IMUtils.isNetworkAvailable(getActivity());
        if (!netFlag) {
            IMUtils.showToast(getActivity(), "没有网络连接，请检查网络");
        } else {
            newsBeanList = SharedApplication.getDao().queryNewList(GlobalValue.BUDDY_NEWLIST);
            getBuddyBaseInfo();
        }
        return view;
    }

    /**
     * 进入或离开页面时调用，记录当前可见状态
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Both branches only log the visibility flag.
        if (isVisibleToUser) { // 进入页面时
            LoggerManager.i(isVisibleToUser);
        } else { // 离开页面时
            LoggerManager.i(isVisibleToUser);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 查询消息数量
     */
    final void updateNewsBeanList() {
        // Each item gets its own DAO count lookup, keyed by both uids, its group id and its type.
        for (NewsBean item : newsBeanList) {
            //对方号码
            item.msg_num = SharedApplication.getDao().selectMsgNum(GlobalValue.BUDDY_NEWS_NUM, item.from_uid, item.to_uid, item.groupId, item.type);
        }
    }

    public void init() {
        ptrlv = (PullToRefreshListView) view.findViewById(R.id.contcat_list);
        iv_brg = (ImageView) view.findViewById(R.id.iv_brg);
    }

    public void registerListener() {
        ptrlv.setOnItemClickListener(this);
        // The long-click listener is set on the inner ListView, while the wrapper takes the
        // item-click listener.
        ptrlv.getRefreshableView().setOnItemLongClickListener(this);
        ptrlv.setShowIndicator(false);
        ptrlv.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);

        ptrlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Pull-down reloads from the local database only; the spinner is closed by the
                // delayed runnable at the end of getBuddyBaseInfo.
                newsBeanList = SharedApplication.getDao().queryNewList(GlobalValue.BUDDY_NEWLIST);//从数据库中取出数据
                getBuddyBaseInfo();
            }
        });

    }

    @Override
    public void onItemClick(
            AdapterView<?> parent, View view, int position, long id) {
        // The uid is read from the row's TextView and is used only by the final chat branch.
        TextView from_uid = (TextView) view.findViewById(R.id.tv_from_uid);
        final String fromUid = from_uid.getText().toString();

        // List positions are one ahead of the list indices, so position 1 maps to newsBeanList
        // index 0.
        final NewsBean item = newsBeanList.get(position - 1);
        SharedApplication.getDao().delMsgNum(GlobalValue.BUDDY_NEWS_NUM, item.from_uid, item.to_uid, item.groupId, item.type);//删除消息数

//		双方是好友的时候，type:50，不是好友的时候type:51
        if (item.type == 3) {//申请入群
            // For group join requests, the count is also cleared under group id 0 as well as the
            // item's own group id.
            SharedApplication.getDao().delMsgNum(GlobalValue.BUDDY_NEWS_NUM, item.from_uid, item.to_uid, 0, item.type);//删除消息数
            intent = new Intent(
                    getActivity(), ActivityApplyForGroupNews.class);
            startActivity(intent);
        } else if (item.type == 2) {//系统消息
            intent = new Intent(
                    getActivity(), ActivitySysNews.class);
            startActivity(intent);
        } else if (item.type == 1) {//公司通知
            intent = new Intent(
                    getActivity(), ActivitySysNotifyNews.class);
            startActivity(intent);
        } else if (item.type == 100) {//群聊
            // A member-removal notice (type_second 5) whose removed uid in remark1 is the current
            // user opens nothing.
            if (item.type_second == 5 && item.remark1.equals(String.valueOf(SharedApplication.uid))) {
                return;
            }
            GroupInfoMsg groupInfo = SharedApplication.getDao().querySigGroupInfo(GlobalValue.GROUP_LIST, item.groupId);
            // Nothing opens when the group is no longer in the local GROUP_LIST table.
            if (groupInfo == null) {
                return;
            }

            Intent intent = new Intent(getActivity(), GroupChatActivity.class);
            intent.putExtra("groupId", item.groupId);
            startActivity(intent);

        } else if (item.type == 101) {
            IMUtils.showToast(getActivity(), "族群已经解散");
        } else if (item.type == 51) {
            Intent intent = new Intent(getActivity(), NewsFriendsActivity.class);
            startActivity(intent);
        } else {
            // Uids below 10000 open no chat, and non-numeric text makes Integer.valueOf throw
            // NumberFormatException.
            if (fromUid != null && Integer.valueOf(fromUid) >= 10000) {
                tableName = MyCommonUtils.getC2cMsgTableName(fromUid);
                //如果查询到的表不存在就新建一个表
                SharedApplication.getDao().creatTable(tableName);

                intent = new Intent(getActivity(), ChatActivity.class);
                intent.putExtra("tableName", tableName);
                intent.putExtra("uid", fromUid);
                startActivity(intent);
            }
        }

    }


    /**
     * Rewrites each item's display data by type. For type 100 group events, type_second 1 or 2
     * means a member joined, 3 left, 4 is an elder change and 5 is a removal. Type 3 is a join
     * request whose remark1 holds the group id and remark2 the applicant. Type 51 gets the
     * sender's profile, and types 50 and 52 get the other party's profile. The remark fields are
     * parsed with Integer.valueOf, so they must hold numbers for the branches that read them.
     * Afterwards it rebinds the list and closes the spinner.
     */
    public void getBuddyBaseInfo() {
        if (newsBeanList != null) {
            GroupInfoMsg groupInfo = new GroupInfoMsg();
            UserBaseInfoBean userBaseInfo;
            for (NewsBean item : newsBeanList) {
//				查询数据库中相对应的群组的或者个人的profile 获取name
                if (item.type == 100) {
                    // The item keeps this group info even when it is null; the rewrites below then
                    // leave msg_content unchanged.
                    groupInfo = SharedApplication.getDao().querySigGroupInfo(GlobalValue.GROUP_LIST, item.groupId);
                    item.groupInfo = groupInfo;
                    if ((item.type_second == 1 || item.type_second == 2) && groupInfo != null && groupInfo.group_name != null) {
                        String tableName = MyCommonUtils.getGroupMemTableName(item.groupId);
                        UserBaseInfoBean userBaseBean = SharedApplication.getDao().queryGroupMem(tableName, Integer.valueOf(item.remark1));
                        if (userBaseBean != null && userBaseBean.nickName != null) {
                            item.msg_content = "欢迎\"" + userBaseBean.nickName + "\"加入 " + item.groupInfo.group_name;
                            // The continue skips the other type_second checks once the welcome
                            // text is set.
                            continue;
                        }

                    }
                    if ((item.type_second == 3 || item.type_second == 5)) {
                        UserBaseInfoBean userBaseInfo1 = SharedApplication.getDao().queryUidData(GlobalValue.PERSONAL_PROFILE_INFO, Integer.valueOf(item.remark1));
                        if (userBaseInfo1 != null && userBaseInfo1.nickName != null) {
                            LoggerManager.i(item.type + "-" + item.remark1 + "-" + item.remark2);
                            if (item.type_second == 3) {
                                item.msg_content = userBaseInfo1.nickName + "已退出族群";
                            } else {
                                // The remover in remark2 is looked up in the group's member table
                                // first, then in the personal profile table.
                                UserBaseInfoBean userBaseInfo2 = SharedApplication.getDao().queryGroupMem(MyCommonUtils.getGroupMemTableName(item.groupId), Integer.valueOf(item.remark2));
                                if (userBaseInfo2 == null) {
                                    userBaseInfo2 = SharedApplication.getDao().queryUidData(GlobalValue.PERSONAL_PROFILE_INFO, Integer.valueOf(item.remark2));
                                }
                                if (userBaseInfo2 != null && userBaseInfo2.nickName != null) {
                                    item.msg_content = userBaseInfo2.nickName + "已将" + userBaseInfo1.nickName + "移出族群";
                                }
                            }
                        }

                        if (item.type_second == 5 && item.remark1.equals(String.valueOf(SharedApplication.uid))) {
                            // When the current user is the one removed, the group info is taken
                            // from GROUP_STRANGER_LIST instead of GROUP_LIST.
                            groupInfo = SharedApplication.getDao().querySigGroupInfo(GlobalValue.GROUP_STRANGER_LIST, item.groupId);
                            item.groupInfo = groupInfo;
                        }
                        continue;
                    }
                    if (item.type_second == 4) {//长老任免
                        UserBaseInfoBean userBaseInfo1 = SharedApplication.getDao().queryGroupMem(MyCommonUtils.getGroupMemTableName(item.groupId), Integer.valueOf(item.remark1));
                        if (userBaseInfo1 != null && userBaseInfo1.nickName != null) {
                            // A remark2 of "1" means promoted to elder and "2" means the title was
                            // removed; any other value leaves msg_content unchanged.
                            if (item.remark2.equals("1")) {
                                item.msg_content = "族长已将" + userBaseInfo1.nickName + "晋升为长老";
                                continue;
                            }
                            if (item.remark2.equals("2")) {
                                item.msg_content = "族长已将" + userBaseInfo1.nickName + "取消长老";
                            }
                        }
                    }
                } else if (item.type == 3) {
                    UserBaseInfoBean userBaseInfo1 = SharedApplication.getDao().queryUidData(GlobalValue.PERSONAL_PROFILE_INFO, Integer.valueOf(item.remark2));
                    GroupInfoMsg groupInfo1 = SharedApplication.getDao().querySigGroupInfo(GlobalValue.GROUP_LIST, Integer.valueOf(item.remark1));
                    if (userBaseInfo1 != null && userBaseInfo1.nickName != null && groupInfo1 != null && groupInfo1.group_name != null) {
                        item.msg_content = userBaseInfo1.nickName + "请求加入群" + "\"" + groupInfo1.group_name + "\"";
                        continue;
                    }
                } else if (item.type == 51) {
                    userBaseInfo = SharedApplication.getDao().queryUidData(GlobalValue.PERSONAL_PROFILE_INFO, Integer.valueOf(item.from_uid));
                    item.userBaseInfo = userBaseInfo;
                } else if (item.type == 50 || item.type == 52) { //好友关系

                    int uid;
                    // This picks the other party: with from_uid equal to our own uid 10001 and
                    // to_uid 10002, uid becomes 10002.
                    if (item.from_uid == SharedApplication.uid) {
                        uid = item.to_uid;
                    } else {
                        uid = item.from_uid;
                    }
                    UserBaseInfoBean userBaseInfo1 = SharedApplication.getDao().queryUidData(GlobalValue.PERSONAL_PROFILE_INFO, Integer.valueOf(uid));
                    if (userBaseInfo1 == null) {
                        userBaseInfo1 = SharedApplication.getDao().queryUidData(GlobalValue.PERSONAL_PROFILE_INFO, Integer.valueOf(uid));
                    }
                    if (item.type == 52 && userBaseInfo1 != null && userBaseInfo1.nickName != null) {
                        item.msg_content = userBaseInfo1.nickName + "已同意您的申请，来聊聊吧~";
                    }
                    item.userBaseInfo = userBaseInfo1;

                }
            }
            // 如果newsBeanList中有数据就显示
            if (newsBeanList.size() > 0) {
                // A non-empty list hides the background image, refreshes counts and binds a new
                // adapter. An empty list shows the image and only updates an existing adapter, if
                // one exists.
                iv_brg.setVisibility(View.GONE);
                updateNewsBeanList();
                adapter = new NewsAdapter(
                        getActivity(), newsBeanList, handler);
                ptrlv.getRefreshableView().setAdapter(adapter);
            } else {
                iv_brg.setVisibility(View.VISIBLE);
                if (adapter != null) {
                    adapter.UpdateList(newsBeanList);
                }
            }

            // The spinner closes 500 ms later on every call, whether or not a refresh was in
            // progress.
            ptrlv.postDelayed(new Runnable() {

                @Override
                public void run() {
                    ptrlv.onRefreshComplete();
                }
            }, 500);
        }
    }

    /**
     * Passed to each NewsAdapter. An "agree" message carries the requester in arg1 and the
     * receiver in arg2, and stores both in the static fields.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            if (msg.obj.equals("agree")) {
//				同意好友请求
                Log.i("from_uid", msg.arg1 + "         " + msg.arg2);
                from_uid = msg.arg1;
                to_uid = msg.arg2;

                byte[] agreeAddFriend = GetByteArray.agreeAddFriend(
                        SharedApplication.sig, SharedApplication.key, SharedApplication.phone, from_uid, to_uid,
                        1, SharedApplication.OsVersion);
                // The packet is only queued for sending; the server's answer comes back to
                // msgHandler as ADD_FRINEND_RETSULT.
                SharedApplication.addSendList(agreeAddFriend);

            }
        }
    };

    @Override
    public boolean onItemLongClick(AdapterView<?> parent,
                                   View view, final int position, long id) {
        showPopupWindow(view, position);
        // Returning true consumes the long press, so the item click does not also fire.
        return true;
    }

    /**
     * 定义一个删除popwindo
     */
    public void showPopupWindow(View itemView, final int position) {
        View contentview = ((LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE)).inflate(R.layout.del_popupwindow, null);
        contentview.setFocusable(true);
        contentview.setFocusableInTouchMode(true);
        final PopupWindow popupWindow = new PopupWindow(contentview, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.getContentView().setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                // Any touch on the popup's content view dismisses it.
                popupWindow.dismiss();
                return true;
            }
        });
        ImageView iv_del_item = (ImageView) contentview.findViewById(R.id.iv_del_item);
        iv_del_item.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // This uses the same one-position offset as onItemClick; position 0 maps to no
                // item and deletes nothing.
                int itemPos = position - 1;
                if (itemPos >= 0) {
                    NewsBean bean = newsBeanList.get(itemPos);
                    LoggerManager.i(bean.from_uid + "," + bean.to_uid + "," + bean.groupId + "," + bean.type);
                    // Rows stored with the uids swapped are deleted too, unless from_uid is 0, in
                    // which case only the direct orientation is removed.
                    if (bean.from_uid != 0) {
                        SharedApplication.getDao().delMsgNum(GlobalValue.BUDDY_NEWS_NUM, bean.to_uid, bean.from_uid, bean.groupId, bean.type);//删除消息数
                        SharedApplication.getDao().delNewList(GlobalValue.BUDDY_NEWLIST, bean.to_uid, bean.from_uid, bean.groupId, bean.type);
                    }
                    SharedApplication.getDao().delMsgNum(GlobalValue.BUDDY_NEWS_NUM, bean.from_uid, bean.to_uid, bean.groupId, bean.type);//删除消息数
                    SharedApplication.getDao().delNewList(GlobalValue.BUDDY_NEWLIST, bean.from_uid, bean.to_uid, bean.groupId, bean.type);

                    newsBeanList = SharedApplication.getDao().queryNewList(
                            GlobalValue.BUDDY_NEWLIST);
                    // For an empty list the adapter is updated directly.
                    if (newsBeanList.size() == 0) {
                        adapter.UpdateList(newsBeanList);
                    } else {
                        getBuddyBaseInfo();
                    }
                }
            }
        });

        // The popup is placed left of the row's right edge and above the row: with dip2px
        // returning 200, a row at (0, 500) that is 1080 wide puts it at (880, 300).
        int dip2px = MyCommonUtils.dip2px(getActivity(), 100);
        int[] location = new int[2];
        // 获取ListView指定view的位置坐标
        itemView.getLocationOnScreen(location);
        popupWindow.showAtLocation(
                itemView, Gravity.NO_GRAVITY,
                location[0] + itemView.getWidth() - dip2px, location[1] - dip2px);
    }

    @Override
    public void onResume() {
        // When visible, the fragment registers its command handlers again, so notifications are
        // routed here after returning, and then reloads the list.
        if (!isHidden()) {
            SharedApplication.upCmdMapHandler(cmdMapHandler);
            newsBeanList = SharedApplication.getDao().queryNewList(
                    GlobalValue.BUDDY_NEWLIST);
            getBuddyBaseInfo();

            if (SharedApplication.getCmdMapHandler().get(ConstantValue.MY_MSG_NUM) != null) {
                // If any handler is registered for MY_MSG_NUM, a message with that code is posted
                // to the shared mainHandler.
                Message msg = Message.obtain();
                msg.what = ConstantValue.MY_MSG_NUM;
                SharedApplication.mainHandler.sendMessage(msg);
            }
        }

        super.onResume();
    }

    /**
     * 每次收到通知后会被执行
     */
    BusinessMessageHandler msgHandler = new BusinessMessageHandler() {
        @Override
        public void handleMyMessage(Message msg) {

            if (msg.what == ADD_FRINEND_RETSULT) {
                Bundle packageBundle = msg.getData();
                int resultcode = (Integer) packageBundle.get("resultcode");
                // Only resultcode 0 updates anything; any other result is ignored.
                if (resultcode == 0) {
                    Log.i("newsfragment", "添加好友成功");

//					更新一下newList
//					时间
                    int msg_send_time = Long.valueOf(System.currentTimeMillis() / 1000).intValue() + SharedPreferencesUtils.getInteger(SharedApplication.mContext, "timePoor", 0);
                    String msg_content = "您已添加对方为好友";
                    int msg_type = 0;

                    // A cached profile is written back; otherwise it is requested over HTTP.
                    UserBaseInfoBean userBaseInfo = SharedApplication.getDao().queryUidData(GlobalValue.PERSONAL_PROFILE_INFO, Integer.valueOf(from_uid));
                    if (userBaseInfo != null) {
                        SharedApplication.getDao().updateUidData(GlobalValue.PERSONAL_PROFILE_INFO, userBaseInfo);
                    } else {
                        MyHttpUtils.getUserInfoData(String.valueOf(from_uid), 3, 0, null);
                    }

                    SharedApplication.getDao().queryByuidAndInsert(GlobalValue.BUDDY_UID_LIST, from_uid);
                    // The pending request row (type 51) is replaced by a friendship row of type
                    // 50.
                    SharedApplication.getDao().delNewList(GlobalValue.BUDDY_NEWLIST, from_uid, to_uid, 0, 51);
                    LoggerManager.i("删除原加好友数据:" + from_uid + "," + to_uid);
                    SharedApplication.getDao().insertNewList(GlobalValue.BUDDY_NEWLIST, from_uid, to_uid, msg_send_time, msg_content, msg_type, 0, 0, null, null, null, null, 50, 1, 0);
                    String tablePersonName = MyCommonUtils.getC2cMsgTableName(from_uid);
                    SharedApplication.getDao().creatTable(tablePersonName);
                    // A greeting is inserted into the contact's chat table, which is created first
                    // if missing.
                    SharedApplication.getDao().insertNews(tablePersonName, to_uid, from_uid, 1, 100, msg_send_time, msg_send_time, "你们已经是好友了，和对方聊聊吧~", 0);
                    newsBeanList = SharedApplication.getDao().queryNewList(GlobalValue.BUDDY_NEWLIST);
                    updateNewsBeanList();
                    if (newsBeanList.size() > 0) {
                        adapter = new NewsAdapter(
                                getActivity(), newsBeanList, handler);
                        // getBuddyBaseInfo fills the reloaded items and binds its own new adapter
                        // to the list.
                        getBuddyBaseInfo();
                    }
                }

            } else if (msg.what == ConstantValue.APPLYFORGROUPADMINREQ || msg.what == ConstantValue.INVITETOGROUPNOTIFY || msg.what == ConstantValue.SET_GROUP_ADMINISTRATOR_NOTIFY || msg.what == 564 || msg.what == ConstantValue.APPLYFORGROUPRESULT
                    || msg.what == ConstantValue.APPLYFORGROUPNOTIFY || msg.what == ConstantValue.RELEASEGROUPNOTIFY || msg.what == ConstantValue.DELETE_GROUP_MEMBER_NOTIFY || msg.what == ConstantValue.ALTERGROUPINFONOTIFY
                    || msg.what == 308 || msg.what == 2214 || msg.what == 1282 || msg.what == 1284) {
                // Every group-related code only reloads the list from the database and rebuilds
                // it.
                Log.i("newsfragment", msg.what + " 通知--处理");
                newsBeanList = SharedApplication.getDao().queryNewList(GlobalValue.BUDDY_NEWLIST);
                getBuddyBaseInfo();
            }

        }
    };
}
