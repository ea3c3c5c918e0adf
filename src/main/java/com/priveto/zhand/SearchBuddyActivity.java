/*
 * Searches for users by keyword and can queue an add-friend request in reply to a buddy query.
 * Pressing send or Enter encodes the text and queues it through SharedApplication. msgHandler,
 * registered for three reply commands in onCreate and removed in onDestroy, decrypts each reply
 * with SharedApplication.key. A keyword-search reply becomes a pipe-joined uid string, which
 * getBaseProfile posts over HTTP to fill the list with profiles. A buddy-query reply with validate
 * mode 0 queues an add-friend request, and tapping a row opens FriendDataActivity for that row's
 * uid.
 */
package com.priveto.zhand;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.protobuf.InvalidProtocolBufferException;
import com.priveto.adapter.SearchAdapter;
import com.priveto.base.BaseActivity;
import com.priveto.bean.UserBaseInfoBean;
import com.priveto.encode.Cryptor;
import com.priveto.neturl.JavaHttpUrl;
import com.priveto.parse.TaskParse;
import com.priveto.utils.BusinessMessageHandler;
import com.priveto.utils.ConstantValue;
import com.priveto.utils.GetByteArray;
import com.priveto.utils.IMUtils;
import com.priveto.utils.SharedApplication;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rennevia.im.RenneViaIMAddFriend;
import rennevia.im.rennevia_im_search_user;

/**
 * 搜索好友
 *
 */
public class SearchBuddyActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener, AdapterView.OnItemClickListener{

    private EditText search_buddy;
    private LinearLayout search_layout;
    private TextView friend_cancel;
    private ListView search_buddy_list;
    /**
     * Holds the profiles from the latest getBaseProfile reply and is replaced on each success; the
     * list shows this map's values in the map's iteration order.
     */
    private Map<Integer, UserBaseInfoBean> UserBeanInfolist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_activity);
        init();
        registerListener();
        // The three registrations route replies to msgHandler by command id; onDestroy removes the
        // same three ids, so the two lists must change together.
        SharedApplication.upCmdMapHandler(ConstantValue.QUERY_USER_RSP, msgHandler);
        SharedApplication.upCmdMapHandler(ConstantValue.INSERT_BUDDY_RSP, msgHandler);
        SharedApplication.upCmdMapHandler(ConstantValue.QUERY_BUDDY_RSP, msgHandler);
    }

    private void init() {
        search_buddy = (EditText) findViewById(R.id.search_buddy);
        search_layout = (LinearLayout) findViewById(R.id.search_layout);
        friend_cancel = (TextView) findViewById(R.id.friend_cancel);
        search_buddy_list = (ListView) findViewById(R.id.search_buddy_list);

    }

    private void registerListener() {
        search_buddy.setOnEditorActionListener(this);
        friend_cancel.setOnClickListener(this);
        search_buddy_list.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.friend_cancel:
                finish();
                break;

            default:
                break;
        }

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Fires for the keyboard's send action or for a hardware Enter on key-down only, so a
        // single press is not handled again on key-up.
        if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
            if (search_buddy.getText() != null) {
                // The query is only queued here; results come back asynchronously through
                // msgHandler as a QUERY_USER_RSP message.
                byte[] queryByte = GetByteArray.getQueryData(search_buddy.getText().toString());
                SharedApplication.addSendList(queryByte);
                closeInputMethod();
                // Moving focus to the layout takes it off the edit field once the keyboard is
                // hidden.
                search_layout.requestFocus();
            }

        }
        // Returning false leaves the event unconsumed, so the editor's default handling still
        // runs.
        return false;
    }

    /**
     * 隐藏软键盘
     */
    private void closeInputMethod() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE); // 隐藏键盘

        // Hiding is attempted only when the input method reports itself active.
        boolean isOpen = imm.isActive();
        if (isOpen) {
            imm.hideSoftInputFromWindow(search_buddy.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    BusinessMessageHandler msgHandler = new BusinessMessageHandler() {
        @Override
        public void handleMyMessage(Message msg) {
            // The bundle must carry resultcode as an Integer, because it is unboxed straight into
            // an int.
            Bundle packageBundle = msg.getData();
            byte[] body = packageBundle.getByteArray("srv_body");
            int resultcode = (Integer) packageBundle.get("resultcode");
            Cryptor cryptor = new Cryptor();
            // Every reply body is decrypted with the session key before the command is checked, so
            // all three branches parse plaintext.
            byte[] decrypt_body = cryptor.decrypt(body, SharedApplication.key.getBytes());
            if (msg.what == ConstantValue.QUERY_USER_RSP) {// 搜索好友请求结果
                if (resultcode == 0) {
                    try {
                        rennevia_im_search_user.search_user_rsp searInfo = rennevia_im_search_user.search_user_rsp.parseFrom(decrypt_body);
                        // Only keyword-type search replies are turned into a profile lookup; other
                        // search types are parsed and then ignored.
                        if (searInfo.getType() == rennevia_im_search_user.SearchCondType.SEARCH_BY_KEY_WORD) {
                            List<rennevia_im_search_user.search_user_result> resultList = searInfo.getResultList();
                            StringBuffer uidBuffer = new StringBuffer();
                            int i = 0;
                            // Joins the uids with "|" and no trailing separator, so uids 101, 202
                            // and 303 become "101|202|303" and a single uid 101 stays "101". An
                            // empty result list leaves the buffer empty, and it is still sent.
                            for (rennevia_im_search_user.search_user_result search_uid : resultList) {
                                uidBuffer.append(String.valueOf(search_uid.getInt32Uid()));
                                i++;
                                if (i < resultList.size()) {
                                    uidBuffer.append("|");
                                }
                            }
                            Log.i("uidBuffer*******", uidBuffer.toString());
                            getBaseProfile(uidBuffer.toString());
                        }
                    } catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                    }
                }
            } else if (msg.what == ConstantValue.QUERY_BUDDY_RSP && resultcode == 0) {
                try {
                    RenneViaIMAddFriend.QueryBeAddUidSettingRsp queryBeAddUidSettingRsp = RenneViaIMAddFriend.QueryBeAddUidSettingRsp.parseFrom(decrypt_body);
                    int validateMode = queryBeAddUidSettingRsp.getInt32ValidateMode();
                    // With validate mode 0 the request is queued at once using the from and to
                    // uids echoed in this reply. Any other mode shows a "no such person" toast.
                    if (validateMode == 0) {
                        int form_uid = queryBeAddUidSettingRsp.getInt32FromUid();
                        int to_uid = queryBeAddUidSettingRsp.getInt32ToUid();
                        byte[] addFriend = GetByteArray.addFriendreq(SharedApplication.sig, SharedApplication.key, SharedApplication.phone, form_uid, to_uid, SharedApplication.OsVersion);
                        SharedApplication.addSendList(addFriend);
                    } else {
                        IMUtils.showToast(getApplicationContext(), "没有这个人");
                    }
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
            } else if (msg.what != ConstantValue.QUERY_BUDDY_RSP && resultcode == 0) {
                IMUtils.showToast(getApplicationContext(), "发送成功");
            }
        }
    } ;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing by command id balances the registrations in onCreate, so the shared map no
        // longer points at this activity's handler.
        SharedApplication.delCmdMapHandler(ConstantValue.QUERY_USER_RSP);
        SharedApplication.delCmdMapHandler(ConstantValue.INSERT_BUDDY_RSP);
        SharedApplication.delCmdMapHandler(ConstantValue.QUERY_BUDDY_RSP);
    }

    // 查询用户基础信息
    public void getBaseProfile(String customerIds) {
        RequestParams params = new RequestParams();
        params.addHeader("cookie_sig", SharedApplication.sig);
        params.addHeader("cookie_uid", SharedApplication.uid + "");
        params.addBodyParameter("uids", customerIds);
        HttpUtils_2 utils = new HttpUtils_2();
        utils.configCurrentHttpCacheExpiry(5 * 1000);
        utils.configSoTimeout(10 * 1000);
        utils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.GET_BASE_PROFILE, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                if (error.getCause() != null) {
                    Throwable throwable = error.getCause();
                    // The cause is matched by its text. A failure whose cause matches neither
                    // exception name shows no toast, while a failure with no cause shows the
                    // generic network message.
                    if (throwable.toString().contains("ConnectException")) {
                        IMUtils.showToast(SearchBuddyActivity.this, "断网了!");
                    } else if (throwable.toString().contains("ConnectTimeoutException")) {
                        IMUtils.showToast(SearchBuddyActivity.this, "超时了!");
                    }
                } else {
                    IMUtils.showToast(SearchBuddyActivity.this, "连接失败，请检查网络");
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> result) {
                Log.i("result", result.result);
                // TaskParse turns the response text into a map; a new adapter is built from its
                // values on each success instead of updating the previous one.
                UserBeanInfolist = TaskParse.getBaseProfile(result.result);
                List<UserBaseInfoBean> mapValuesList = new ArrayList<UserBaseInfoBean>(UserBeanInfolist.values());
                for (UserBaseInfoBean userBaseInfoBean : mapValuesList) {
                    Log.i("userBaseInfoBean",userBaseInfoBean.uid+"");

                }
                SearchAdapter adapter = new SearchAdapter(SearchBuddyActivity.this, mapValuesList);
                search_buddy_list.setAdapter(adapter);

            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The uid comes from the row view's TextView, not from position or the adapter, so the row
        // layout must keep R.id.search_user_uid filled.
        TextView uid = (TextView) view.findViewById(R.id.search_user_uid);
        Intent intent = new Intent(this, FriendDataActivity.class);
        intent.putExtra("uid", uid.getText().toString());
        startActivity(intent);
    }

}
