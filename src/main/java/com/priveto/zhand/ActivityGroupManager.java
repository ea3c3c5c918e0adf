/*
 * Shows the administrators of one group in a grid. On create it reads the cached group record for
 * the groupId extra and shows the group avatar and the admin count. It then joins the admin uids
 * into a pipe-separated string and POSTs it to fetch base profiles, which fill the grid. A handler
 * registered under the admin-change notification repeats that reload, and onDestroy unregisters
 * it. The adapter's first cell opens the admin-setting screen, each later cell opens a profile,
 * and the header row opens the group intro editor.
 */
package com.priveto.zhand;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priveto.base.BaseActivity;
import com.priveto.bean.GroupInfoMsg;
import com.priveto.bean.UserBaseInfoBean;
import com.priveto.neturl.JavaHttpUrl;
import com.priveto.parse.TaskParse;
import com.priveto.utils.BusinessMessageHandler;
import com.priveto.utils.ConstantValue;
import com.priveto.utils.GlobalValue;
import com.priveto.utils.IMUtils;
import com.priveto.utils.LoggerManager;
import com.priveto.utils.MyApplication;
import com.priveto.utils.RegLogUtils;
import com.priveto.utils.SharedApplication;
import com.priveto.zhand.util.ProgressDialogUtil;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityGroupManager extends BaseActivity implements android.view.View.OnClickListener {

    private TextView tv_titlename;
    private ImageView iv_return;
    private ImageView iv_leaderimg;
    private GridView gv_manager;
    private RelativeLayout rl_oneoffirstblock;
    private TextView tv_managernumber;

    /**
     * Read from the "groupId" extra with a default of 0, and 0 means no group, so nothing is
     * loaded or fetched.
     */
    private int groupId;
    /**
     * Filled only in onSuccess of getData, in the order the parsed map yields its keys; the
     * adapter reads it with a one-cell offset.
     */
    private List<UserBaseInfoBean> groupManagers;
    private GroupInfoMsg groupInfo;
    private ManagerAdapter adapter;
    private Intent intent;
    /**
     * Maps the notify command to msgHandler and is handed to SharedApplication, so pushed messages
     * reach this screen while it exists.
     */
    HashMap<Integer, BusinessMessageHandler> cmdMapHandler;

    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_groupmanager);
        MyApplication.getInstance().addActivity(this);

        // Order matters: init binds the views that initData writes to, and registerListener needs
        // iv_return and rl_oneoffirstblock already found.
        init();
        initData();
        registerListener();
    }

    private void init() {
        tv_titlename = (TextView) this.findViewById(R.id.tv_titlename);
        iv_return = (ImageView) this.findViewById(R.id.iv_return);
        rl_oneoffirstblock = (RelativeLayout) this.findViewById(R.id.rl_oneoffirstblock);
        iv_leaderimg = (ImageView) this.findViewById(R.id.iv_leaderimg);
        gv_manager = (GridView) this.findViewById(R.id.gv_manager);
        tv_managernumber= (TextView) this.findViewById(R.id.tv_managernumber);
    }

    private void initData() {
        //静态初始化
        tv_titlename.setText(R.string.group_manager);
        groupId = getIntent().getIntExtra("groupId", 0);
        groupManagers = new ArrayList<UserBaseInfoBean>();
        //动态初始化
        adapter = new ManagerAdapter();
        // The adapter is attached only for a real group; with groupId 0 the grid has no adapter
        // and stays empty.
        if (groupId != 0) {
            groupInfo = SharedApplication.getDao().querySigGroupInfo(GlobalValue.GROUP_LIST, groupId);
            if (groupInfo != null && groupInfo.group_avator != null) {
                BitmapUtils bitmap = new BitmapUtils(this);
                bitmap.display(iv_leaderimg, groupInfo.group_avator);
            }
            gv_manager.setAdapter(adapter);
            if (groupInfo != null && groupInfo.admin_list != null) {
                tv_managernumber.setText(groupInfo.admin_list.size() + "");
                if (groupInfo.admin_list.size() > 0) {
                    // The size check keeps dealData from reading the first element of an empty
                    // list.
                    getData(dealData(groupInfo.admin_list));
                }
            }
        }

        cmdMapHandler = new HashMap<Integer, BusinessMessageHandler>();
        cmdMapHandler.put(ConstantValue.SET_GROUP_ADMINISTRATOR_NOTIFY, msgHandler);
        // Registration happens even for groupId 0, so the notify handler can run with that id and
        // find no record.
        SharedApplication.upCmdMapHandler(cmdMapHandler);
    }

    @Override
    protected void onDestroy() {
        // Removes the entry by command key, so the shared map no longer calls back into this
        // finished activity.
        SharedApplication.delCmdMapHandler(Integer.valueOf(ConstantValue.SET_GROUP_ADMINISTRATOR_NOTIFY));
        super.onDestroy();
    }

    //管理员变更通知，重新加载管理员信息
    BusinessMessageHandler msgHandler = new BusinessMessageHandler() {
        public void handleMyMessage(Message msg) {
            // The cast assumes the Bundle holds an Integer under "resultcode"; other admin changes
            // or non-zero codes are ignored.
            int resultcode = (Integer) msg.getData().get("resultcode");
            if (msg.what == ConstantValue.SET_GROUP_ADMINISTRATOR_NOTIFY && resultcode == 0) {
                groupInfo = SharedApplication.getDao().querySigGroupInfo(GlobalValue.GROUP_LIST, groupId);
                if (groupInfo != null && groupInfo.admin_list != null) {
                    tv_managernumber.setText(groupInfo.admin_list.size() + "");
                    // The old list is cleared and the grid notified first, so only the add cell
                    // shows until the new profiles arrive.
                    groupManagers.clear();
                    adapter.notifyDataSetChanged();
                    if (groupInfo.admin_list.size() > 0) {
                        getData(dealData(groupInfo.admin_list));
                    }
                }
            }
        }
    };

    /**
     * Joins uids with '|' and drops the final separator. For [12, 34] the loop builds "12|34|" and
     * deleteCharAt leaves "12|34". The list must not be empty, because get(0) is logged first.
     */
    private String dealData(List<Integer> admin_list) {
        StringBuffer sb = new StringBuffer();
        LoggerManager.i("admin_list:" + String.valueOf(admin_list.get(0)));
        for (Integer item : admin_list) {
            sb.append(item + "|");
        }
        sb.deleteCharAt(sb.length() - 1);
        LoggerManager.i("处理数据：" + sb.toString());
        return sb.toString();
    }


    //注册监听事件
    private void registerListener() {
        iv_return.setOnClickListener(this);
        rl_oneoffirstblock.setOnClickListener(this);
    }

    //处理点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_oneoffirstblock:
                Intent intent = new Intent(ActivityGroupManager.this, ActivityUpdateGroupIntro.class);
                intent.putExtra("groupId", groupId);
                startActivity(intent);
                break;
            case R.id.iv_return:
                finish();
                break;
        }
    }

    /**
     * Shows a progress dialog that both callbacks stop, then POSTs the uid string as "uids" to the
     * base-profile URL.
     */
    public void getData(String customerIds) {
        ProgressDialogUtil.startProgressDialog(this);

        RequestParams params = new RequestParams();
        // With no session signature it sends an empty cookie_sig and cookie_uid "0". Otherwise it
        // sends the stored sig and uid.
        if (SharedApplication.sig.equals("")) {
            params.addHeader("cookie_sig", "");
            params.addHeader("cookie_uid", "0");
        } else {
            params.addHeader("cookie_sig", SharedApplication.sig);
            params.addHeader("cookie_uid", "" + SharedApplication.uid);
        }
        //请求所需参数
        params.addBodyParameter("uids", customerIds);

        HttpUtils_2 utils = new HttpUtils_2();
        // Cached responses expire after 5 seconds, and the socket read timeout is 10 seconds.
        utils.configCurrentHttpCacheExpiry(5 * 1000);
        utils.configSoTimeout(10000);
        utils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.GET_BASE_PROFILE,
                params,
                new RequestCallBack<String>() {

                    /**
                     * 请求失败的情况（断网了，服务器出问题了。。。。。）
                     */
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        ProgressDialogUtil.stopProgressDialog();
                        // The message comes from the cause's text. A cause that matches neither
                        // "ConnectException" nor "ConnectTimeoutException" shows no toast, and
                        // only a null cause gives the generic network message.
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
                                    "连接失败，请检查网络");
                        }
                    }

                    /*
                     * 请求成功的情况
                     */
                    @Override
                    public void onSuccess(ResponseInfo<String> result) {
                        ProgressDialogUtil.stopProgressDialog();
                        // The parser returns profiles keyed by uid. Only the values are kept, so
                        // the grid order follows the map's key iteration rather than admin_list.
                        Map<Integer, UserBaseInfoBean> UserBeanInfolist = TaskParse.getBaseProfile(result.result);
                        groupManagers.clear();
                        for (Integer item : UserBeanInfolist.keySet()) {
                            groupManagers.add(UserBeanInfolist.get(item));
                        }
                        // Setting the adapter again makes the grid rebuild all cells from the
                        // refilled list.
                        gv_manager.setAdapter(adapter);
                    }
                });
    }

    //首位是添加按钮，所以是+1
    class ManagerAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One extra cell for the add button at position 0, so two managers give a count of 3
            // and positions 1 and 2 map to indexes 0 and 1.
            return groupManagers.size() + 1;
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            //显示图片的配置
            View view = View.inflate(getApplicationContext(), R.layout.photo_grid_item, null);
            final ImageView iv = (ImageView) view.findViewById(R.id.frid_img);
            //获取网络头像
            BitmapUtils bitmap = new BitmapUtils(getApplicationContext());

            // Position 0 is always the add cell, whatever the list holds.
            if (position == 0) {
                iv.setImageResource(R.drawable.add_group_mem);
                iv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getApplicationContext(), ActivityGroupSetManager.class);
                        intent.putExtra("groupId", groupId);
                        int groupAdminNum = 0;
                        if(groupInfo!=null&&groupInfo.admin_list!=null) {
                            groupAdminNum = groupInfo.admin_list.size();
                        }
                        // Passes 5 minus the cached admin count, read when the button is clicked.
                        // With 2 admins it sends 3, and with no cached record it sends 5.
                        intent.putExtra("managerNum", 5 - groupAdminNum);
                        startActivity(intent);
                    }
                });
            } else {
                // A manager with no avatar URI gets no image and no click listener, so that cell
                // is blank and does nothing.
                if (groupManagers.get(position -1).avatarUri != null) {
                    bitmap.display(iv, RegLogUtils.getScalingImgUrl(groupManagers.get(position - 1).avatarUri, 1));
                    iv.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            LoggerManager.i("个人资料");
                            Intent intent = new Intent(ActivityGroupManager.this, FriendDataActivity.class);
                            intent.putExtra("groupId", groupId);
                            // The uid is sent as a String, built by concatenation, next to the
                            // groupId and an isGroup flag of true.
                            intent.putExtra("uid", "" + groupManagers.get(position -1).uid);
                            intent.putExtra("isGroup", true);
                            startActivity(intent);
                        }
                    });

                }
            }

            return view;
        }
    }

}
