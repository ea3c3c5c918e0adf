/*
 * Receives WeChat SDK callbacks: onCreate hands the launching intent to the SDK, which calls onReq
 * or onResp on this activity. For a successful authorization, onResp posts the returned code to
 * the OAuth token endpoint. getWXNickeName then uses the access token and openid to fetch the user
 * info, and opens MyBindWeiXiActivity with the openid, the nickname and the original state. Cancel
 * and deny show toasts. onResp always calls finish right after queuing the asynchronous request,
 * so the HTTP callbacks run after finish has been requested.
 */
package com.priveto.zhand.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.priveto.base.BaseActivity;
import com.priveto.utils.IMUtils;
import com.priveto.utils.Send2ImServerUtils;
import com.priveto.zhand.MyBindWeiXiActivity;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    /**
     * Created in onCreate with APP_ID and signature checking turned off.
     */
    private IWXAPI api;
    /**
     * Overwritten each time user info is fetched successfully.
     */
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        api = WXAPIFactory.createWXAPI(this, Constants.APP_ID, false);
        // Dispatches the WeChat result carried by the launching intent to onReq or onResp on this
        // object.
        api.handleIntent(getIntent(), this);
    }

    /**
     * Requests coming from WeChat are ignored.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                try {
                    // Assumes the response is a SendAuth.Resp. A ClassCastException, or a null
                    // state reaching equals, is caught below and finishes the activity.
                    String code = ((SendAuth.Resp) resp).code;
                    final String state = ((SendAuth.Resp) resp).state;
                    // Both branches send the same request; the state is just carried through to
                    // the next activity.
                    if (state.equals("wxLogin")) {
                        String url = "https://api.weixin.qq.com/sns/oauth2/access_token";
                        HttpUtils_2 util = new HttpUtils_2();
                        RequestParams params = new RequestParams();
                        params.addBodyParameter("appid", Constants.APP_ID);
                        params.addBodyParameter("secret", "YOUR_APP_SECRET");
                        params.addBodyParameter("code", code);
                        params.addBodyParameter("grant_type", "authorization_code");
                        // Asynchronous: onResp continues to finish() before either callback runs.
                        util.send(HttpRequest.HttpMethod.POST, url, params, new
                                RequestCallBack<String>() {
                                    @Override
                                    public void onFailure(HttpException error, String arg1) {
                                        // The cause's text decides the toast: "ConnectException"
                                        // means offline and "ConnectTimeoutException" means timed
                                        // out. Any other cause shows nothing, and a missing cause
                                        // shows a generic network error.
                                        if (error.getCause() != null) {
                                            Throwable throwable = error.getCause();
                                            if (throwable.toString().contains("ConnectException")) {
                                                IMUtils.showToast(WXEntryActivity.this, "断网了!");
                                            } else if (throwable.toString().contains("ConnectTimeoutException")) {
                                                IMUtils.showToast(WXEntryActivity.this, "超时了!");
                                            }
                                        } else {
                                            IMUtils.showToast(WXEntryActivity.this, "网络异常！");
                                        }
                                    }

                                    @Override
                                    public void onSuccess(ResponseInfo<String> arg0) {
                                        try {
                                            // A parse failure, or a missing access_token or openid
                                            // key, lands in the catch and shows a login-failure
                                            // toast instead of fetching user info.
                                            JSONObject resultObj = Send2ImServerUtils.JsonStoken(arg0.result);
                                            String access_token = resultObj.getString("access_token");
                                            String openid = resultObj.getString("openid");
                                            getWXNickeName(access_token, openid, state);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            IMUtils.showToast(WXEntryActivity.this, "微信登录失败！");
                                        }
                                    }
                                });
                    } else {
                        String url = "https://api.weixin.qq.com/sns/oauth2/access_token";
                        HttpUtils_2 util = new HttpUtils_2();
                        RequestParams params = new RequestParams();
                        params.addBodyParameter("appid", Constants.APP_ID);
                        params.addBodyParameter("secret", "YOUR_APP_SECRET");
                        params.addBodyParameter("code", code);
                        params.addBodyParameter("grant_type", "authorization_code");
                        util.send(HttpRequest.HttpMethod.POST, url, params, new
                                RequestCallBack<String>() {
                                    @Override
                                    public void onFailure(HttpException error, String arg1) {
                                        if (error.getCause() != null) {
                                            Throwable throwable = error.getCause();
                                            if (throwable.toString().contains("ConnectException")) {
                                                IMUtils.showToast(WXEntryActivity.this, "断网了!");
                                            } else if (throwable.toString().contains("ConnectTimeoutException")) {
                                                IMUtils.showToast(WXEntryActivity.this, "超时了!");
                                            }
                                        } else {
                                            IMUtils.showToast(WXEntryActivity.this, "网络异常！");
                                        }
                                    }

                                    @Override
                                    public void onSuccess(ResponseInfo<String> arg0) {
                                        try {
                                            JSONObject resultObj = Send2ImServerUtils.JsonStoken(arg0.result);
                                            String access_token = resultObj.getString("access_token");
                                            String openid = resultObj.getString("openid");
                                            getWXNickeName(access_token, openid, state);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            IMUtils.showToast(WXEntryActivity.this, "微信登录失败！");
                                        }
                                    }
                                });
                    }

                } catch (Exception e) {
                    // Runs only when building the request throws; finish is then called again
                    // after the switch.
                    finish();
                }
                break;
            // Only cancel and deny get a toast; any other error code just falls through to finish.
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                IMUtils.showToast(this, "您取消授权");
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                IMUtils.showToast(this, "您拒绝授权");
                break;
        }

        // Reached for every result code, without waiting for the network calls started above.
        finish();
    }

    /**
     * Posts the token and openid to the user-info endpoint. On success it starts
     * MyBindWeiXiActivity with extras "openid", "state" and "nickname". A network failure shows
     * the same toasts as the token request, and a parse or missing-key error shows a user-info
     * failure toast.
     */
    public void getWXNickeName(String access_token, String openId, final String state) {
        String url = "https://api.weixin.qq.com/sns/userinfo";
        HttpUtils_2 util = new HttpUtils_2();
        RequestParams params = new RequestParams();
        params.addBodyParameter("access_token", access_token);
        params.addBodyParameter("openid", openId);
        util.send(HttpRequest.HttpMethod.POST, url, params, new
                RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String arg1) {
                        if (error.getCause() != null) {
                            Throwable throwable = error.getCause();
                            if (throwable.toString().contains("ConnectException")) {
                                IMUtils.showToast(WXEntryActivity.this, "断网了!");
                            } else if (throwable.toString().contains("ConnectTimeoutException")) {
                                IMUtils.showToast(WXEntryActivity.this, "超时了!");
                            }
                        } else {
                            IMUtils.showToast(WXEntryActivity.this, "网络异常！");
                        }
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        try {
                            JSONObject resultObj = Send2ImServerUtils.JsonStoken(arg0.result);
                            // Both openid and nickname must be present; if either getString
                            // throws, the activity is not started.
                            intent = new Intent(WXEntryActivity.this, MyBindWeiXiActivity.class);
                            intent.putExtra("openid", resultObj.getString("openid"));
                            intent.putExtra("state", state);
                            intent.putExtra("nickname", resultObj.getString("nickname"));
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            IMUtils.showToast(WXEntryActivity.this, "获取微信用户信息失败！");
                        }
                    }
                });
    }
}
