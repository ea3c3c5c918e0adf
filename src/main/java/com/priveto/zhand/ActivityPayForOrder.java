/*
 * Runs the payment screen for one task order, paying through Alipay or WeChat. onCreate takes the
 * amount, order id and title from the launching Intent. It then loads the session sig and uid and
 * starts two async POSTs: selectDispute fills categoryId, and selectPayOrder sets payOrderResult,
 * plus payPrice when the reply's data is an object. On confirm, a payOrderResult of 9999 first
 * submits a pay order through submitPayOrder; any other value goes straight to Alipay with
 * payPrice or to WeChat through sendPayReq. A chosen coupon comes back through onActivityResult,
 * which asks the server for the reduction and rewrites tv_shortmoney. sendPayReq later reads
 * tv_shortmoney as the WeChat fee.
 */
package com.priveto.zhand;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priveto.alipaydemo.PayDemoActivity;
import com.priveto.base.BaseActivity;
import com.priveto.neturl.JavaHttpUrl;
import com.priveto.utils.IMUtils;
import com.priveto.utils.MyApplication;
import com.priveto.utils.Send2ImServerUtils;
import com.priveto.utils.SharedApplication;
import com.priveto.utils.SharedPreferencesUtils;
import com.priveto.zhand.util.RequestForWeixin;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.math.BigDecimal;

import org.apache.http.util.TextUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付命令类
 */
public class ActivityPayForOrder extends BaseActivity implements View.OnClickListener {


    private Button btn_ensure;
    private LinearLayout rl_back;

    private CheckBox cheb_wechatchooess;
    private CheckBox cheb_alipaychooess;
    private RelativeLayout rl_alipayblock;
    private RelativeLayout rl_wechatblock;
    /**
     * Built when the activity instance is created, with the activity as context and no app id. It
     * is registered only inside sendPayReq, just before a payment request is sent.
     */
    final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);

    private TextView et_theorderid;
    private TextView et_totalmoney;

    /**
     * Stays null until selectDispute gets a successful reply, so the coupon screen receives null
     * if it is opened before then.
     */
    private String categoryId;
    private Intent intent;
    private String task_totalmoney;
    private String orderId;
    private TextView tv_title;
    private String task_title;
    private String sig;
    /**
     * Loaded from shared preferences with a default of 0 and sent as the cookie_uid header on
     * every request.
     */
    private int uid;
    private TextView tv_residuecount;

    private TextView tv_discount;
    private TextView tv_shortmoney;

    private RelativeLayout rl_couponchoose;
    private Bundle bundle;
    /**
     * Both coupon fields stay null until a coupon is picked. submitPayOrder then sends "0" for the
     * id and an empty code, while selectCouponSubtractionAmount sends "0" for both.
     */
    private String couponCodeId;
    private String couponCode;
    /**
     * Set only by the fallback path in selectPayOrder, when the reply's data holds a price. It
     * stays null otherwise, and the direct Alipay branch then refuses to proceed.
     */
    private String payPrice;
    /**
     * Holds 0 until selectPayOrder answers. It becomes the integer data from the server, or 1 when
     * data is an object, and onClick compares it with 9999.
     */
    private int payOrderResult;
    /**
     * Float text form of the order total, for example "20" becomes "20.0". It is the undiscounted
     * base sent to the coupon screen and to the reduction query.
     */
    private String shortmoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payfororder);
        MyApplication.getInstance().addActivity(this);
        // setData must run before the two queries below, because both read orderId from the Intent
        // that setData stores.
        init();
        setData();
        registerListener();
        // sig and uid are loaded here, before selectPayOrder runs, because that method uses the
        // fields without reloading them. selectDispute reloads them itself.
        sig = SharedPreferencesUtils.getString(this, "sig", "");
        uid = SharedPreferencesUtils.getInteger(this, "uid", 0);
        selectDispute();
        selectPayOrder();
    }

    /**
     * 初始化控件
     */
    private void init() {
        rl_back = (LinearLayout) findViewById(R.id.r_return);
        tv_title = (TextView) findViewById(R.id.title);
        btn_ensure = (Button) findViewById(R.id.btn_ensure);
        cheb_wechatchooess = (CheckBox) findViewById(R.id.cheb_wechatchooess);
        cheb_alipaychooess = (CheckBox) findViewById(R.id.cheb_alipaychooess);
        rl_alipayblock = (RelativeLayout) findViewById(R.id.rl_alipayblock);
        rl_wechatblock = (RelativeLayout) findViewById(R.id.rl_wechatblock);
        et_theorderid = (TextView) findViewById(R.id.et_theorderid);
        et_totalmoney = (TextView) findViewById(R.id.et_totalmoney);
        tv_discount = (TextView) findViewById(R.id.tv_discount);
        tv_shortmoney = (TextView) findViewById(R.id.tv_shortmoney);
        rl_couponchoose = (RelativeLayout) findViewById(R.id.rl_couponchoose);
        tv_residuecount = (TextView) findViewById(R.id.tv_residuecount);

    }

    private void setData() {
        tv_title.setText("付款");
        task_totalmoney = getIntent().getStringExtra("task_totalmoney");
        orderId = getIntent().getStringExtra("orderId");
        task_title = getIntent().getStringExtra("task_title");
        // Requires the task_totalmoney extra to be present and numeric, otherwise onCreate throws.
        // Multiplying by 1.0f leaves the value unchanged, so the result is just the float's string
        // form.
        shortmoney=""+(Float.valueOf(task_totalmoney)*1.0f);
        tv_shortmoney.setText(shortmoney);
        et_theorderid.setText(orderId);
        // Both the payable amount and the total start at the same value. Only tv_shortmoney is
        // later replaced by the coupon-reduced amount.
        et_totalmoney.setText(shortmoney);
    }

    private void registerListener() {
        rl_back.setOnClickListener(this);
        btn_ensure.setOnClickListener(this);
        rl_alipayblock.setOnClickListener(this);
        rl_wechatblock.setOnClickListener(this);
        rl_couponchoose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.r_return:
                finish();
                break;
            case R.id.btn_ensure:
                Log.i("payOrderResult",payOrderResult+"          ");
                // The value 9999 comes only from an integer data field in the selectPayOrder
                // reply. Any other value, including 0 before that reply arrives, takes the
                // direct-payment branch. If neither checkbox is checked, nothing happens.
                if (payOrderResult==9999){
                    if (cheb_alipaychooess.isChecked()) {
                        submitPayOrder(1, sig, uid, orderId,couponCodeId,couponCode);
                    } else if (cheb_wechatchooess.isChecked()) {
                        submitPayOrder(2, sig, uid, orderId,couponCodeId,couponCode);
                    }
                }else {
                    if (cheb_alipaychooess.isChecked()) {
                        // payPrice is filled only when the selectPayOrder reply carried an object
                        // with a price. The break leaves the switch without opening the Alipay
                        // screen.
                        if (payPrice == null) {
                            IMUtils.showToast(ActivityPayForOrder.this, "订单状态出错，请重试或联系客服");
                            break;
                        }
                        Intent intent = new Intent(ActivityPayForOrder.this, PayDemoActivity.class);
                        // The Alipay screen gets the server price, not the coupon-adjusted amount
                        // shown in tv_shortmoney.
                        intent.putExtra("task_totalmoney", payPrice);
                        intent.putExtra("task_orderid", orderId);
                        intent.putExtra("task_title", "左手任务(任务单号：" + orderId + ")");
                        startActivity(intent);
                        // Closing this screen means going back from the Alipay screen does not
                        // return to the payment form.
                        finish();
                    } else if (cheb_wechatchooess.isChecked()) {
                        // The WeChat path takes its fee from tv_shortmoney, so any coupon
                        // reduction shown there is paid.
                        sendPayReq();
                    }
                }
                break;
            // A tap on either block checks its own box and clears the other. A tap on a block that
            // is already checked keeps it checked, so these taps never leave both boxes checked.
            case R.id.rl_wechatblock:
                if (cheb_wechatchooess.isChecked()) {
                    if (cheb_alipaychooess.isChecked()) {
                        cheb_alipaychooess.setChecked(false);
                    }
                } else {
                    cheb_wechatchooess.setChecked(true);
                    cheb_alipaychooess.setChecked(false);
                }
                break;
            case R.id.rl_alipayblock:
                if (cheb_alipaychooess.isChecked()) {
                    if (cheb_wechatchooess.isChecked()) {
                        cheb_wechatchooess.setChecked(false);
                    }
                } else {
                    cheb_alipaychooess.setChecked(true);
                    cheb_wechatchooess.setChecked(false);

                }
                break;
            case R.id.rl_couponchoose:
                // Request code 1 is the only code handled in onActivityResult. The coupon screen
                // gets the undiscounted shortmoney and a categoryId that may still be null.
                Intent couponIntent = new Intent(this, ActivityDiscountCoupon.class);
                couponIntent.putExtra("categoryId", categoryId);
                couponIntent.putExtra("shortmoney", shortmoney);
                startActivityForResult(couponIntent, 1);
                break;

            default:
                break;

        }
    }

    /**
     * Fetches the task order only to learn its taskType. That value becomes categoryId, which
     * onClick passes to the coupon screen.
     */
    public void selectDispute() {


        sig = SharedPreferencesUtils.getString(this, "sig", "");
        uid = SharedPreferencesUtils.getInteger(this, "uid", 0);
        RequestParams params = new RequestParams();


        // With no stored sig, the uid header is forced to 0 even if a uid is stored.
        if (sig.equals("")) {
            params.addHeader("cookie_sig", "");
            params.addHeader("cookie_uid", 0 + "");
        } else {
            params.addHeader("cookie_sig", sig);
            params.addHeader("cookie_uid", uid + "");
        }
        params.addBodyParameter("orderId", orderId);

        HttpUtils_2 http = new HttpUtils_2();
        // Responses are cached for 5 seconds and the socket read timeout is 10 seconds. The other
        // requests use the same settings, except sendPayReq, which sets neither.
        http.configCurrentHttpCacheExpiry(1000 * 5);
        http.configSoTimeout(1000 * 10);
        http.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.SELECT_TASK_ORDER,
                params, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String arg1) {
                        // A failure with no cause returns silently. Causes are matched by their
                        // class name in toString, and any cause other than a connect failure or a
                        // connect timeout shows nothing.
                        Throwable cause = error.getCause();
                        if (cause == null) {
                            return;
                        }
                        if (cause.toString().contains("ConnectException")) {
                            IMUtils.showToast(ActivityPayForOrder.this, "断网了!");

                        } else if (cause.toString().contains(
                                "ConnectTimeoutException")) {
                            IMUtils.showToast(ActivityPayForOrder.this, "超时了!");

                        }
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                        String resultStr = responseInfo.result;
                        Log.i("resultStr", resultStr);
                        try {
                            JSONObject obj = Send2ImServerUtils
                                    .JsonStoken(resultStr);
                            // Only taskType under data.taskOrder is kept. Any parse error or
                            // missing key is swallowed, leaving categoryId unchanged.
                            boolean resultSuccess = obj.getBoolean("success");
                            if (resultSuccess) {
                                JSONObject data = obj.getJSONObject("data");
                                JSONObject taskOrder = data
                                        .getJSONObject("taskOrder");
                                categoryId = taskOrder.getString("taskType");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is ignored. Any return from the coupon screen with a non-null Intent is
        // processed, and getExtras must then be non-null because getInt is called on it directly.
        switch (requestCode) {
            case 1:
                if (data != null){
                    bundle = data.getExtras();
                    // Types 1, 2 and 5 show discountratio divided by 10, so "85" shows 8.5. Types
                    // 3 and 4 show couponAmount unchanged, and other types do nothing. Each case
                    // stores the id and code and re-queries the reduction only when its value
                    // extra is present.
                    switch (bundle.getInt("couponType")){
                        case 1:
                            if (bundle.getString("discountratio")!=null){
                                couponCodeId=bundle.getString("couponCodeId");
                                couponCode=bundle.getString("couponCode");
                                tv_discount.setText(""+Double.valueOf(bundle.getString("discountratio"))/10);
                                selectCouponSubtractionAmount(couponCodeId, couponCode);}
                            break;
                        case 2:
                            if (bundle.getString("discountratio")!=null){
                                couponCodeId=bundle.getString("couponCodeId");
                                couponCode=bundle.getString("couponCode");
                                tv_discount.setText(""+Double.valueOf(bundle.getString("discountratio"))/10);
                                selectCouponSubtractionAmount(couponCodeId, couponCode);}
                            break;
                        case 3:
                            if (bundle.getString("couponAmount")!=null){
                                couponCodeId=bundle.getString("couponCodeId");
                                couponCode=bundle.getString("couponCode");
                                tv_discount.setText(bundle.getString("couponAmount"));
                                selectCouponSubtractionAmount(couponCodeId, couponCode);
                            }
                            break;
                        case 4:
                            if (bundle.getString("couponAmount")!=null){
                                couponCodeId=bundle.getString("couponCodeId");
                                couponCode=bundle.getString("couponCode");
                                tv_discount.setText(bundle.getString("couponAmount"));
                                selectCouponSubtractionAmount(couponCodeId, couponCode);
                            }
                            break;
                        case 5:
                            if (bundle.getString("discountratio")!=null){
                                couponCodeId=bundle.getString("couponCodeId");
                                couponCode=bundle.getString("couponCode");
                                tv_discount.setText(""+Double.valueOf(bundle.getString("discountratio"))/10);
                                selectCouponSubtractionAmount(couponCodeId, couponCode);}
                            break;
                            default:
                                break;
                    }
                }
                break;
        }
    }

    /**
     * 查询优惠券服务接口  selectCouponSubtractionAmount
     */
    public void selectCouponSubtractionAmount(String couponCodeId,String couponCode) {
        RequestParams params = new RequestParams();
        params.addHeader("cookie_sig", sig);
        params.addHeader("cookie_uid", uid + "");
        // The base is always the undiscounted shortmoney, so picking another coupon replaces the
        // earlier reduction instead of stacking on it.
        params.addBodyParameter("amount", shortmoney);
        // A missing id or code is sent as "0".
        if (couponCodeId!=null){
            params.addBodyParameter("couponCodeId", couponCodeId);
            Log.d("datamoney",couponCodeId);
        }else {
            params.addBodyParameter("couponCodeId", "0");
        }
        if (couponCode!=null){
            params.addBodyParameter("couponCode", couponCode);
            Log.d("datamoney",couponCode);
        }else {
            params.addBodyParameter("couponCode", "0");
        }
        HttpUtils_2 http = new HttpUtils_2();
        http.configCurrentHttpCacheExpiry(1000 * 5);
        http.configSoTimeout(1000 * 10);
        http.send(HttpRequest.HttpMethod.POST,
                JavaHttpUrl.SELECT_COUPON_SUBTRACTION_AMOUNT, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String arg1) {
                        // Unlike selectDispute, a failure with no cause still shows a generic
                        // connection message. Toasts here use the application context.
                        if (error.getCause() != null) {
                            Throwable cause = error.getCause();
                            if (cause.toString().contains("ConnectException")) {

                                IMUtils.showToast(SharedApplication.mContext, "断网了!");

                            } else if (cause.toString().contains(
                                    "ConnectTimeoutException")) {

                                IMUtils.showToast(SharedApplication.mContext, "超时了!");

                            }
                        } else {
                            IMUtils.showToast(SharedApplication.mContext, "连接失败，请检查网络");
                        }

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            Log.d("datamoney",responseInfo.result);
                            JSONObject obj = Send2ImServerUtils
                                    .JsonStoken(responseInfo.result);
                            boolean resultSuccess = obj.getBoolean("success");
                            if (resultSuccess) {
                                // BigDecimal keeps the subtraction exact in decimal: for example
                                // "20" minus "3.5" gives 16.5. The base is read from the Intent
                                // again, not from shortmoney, and data must parse as a decimal or
                                // the catch skips the update.
                                tv_shortmoney
                                        .setText(String.valueOf(new BigDecimal(getIntent().getStringExtra("task_totalmoney")).subtract(new BigDecimal(obj.getString("data")))));
                                Log.d("datamoney",obj.getString("data"));
                            } else {
                                // A rejected coupon shows the server's msg and leaves the
                                // previously shown amount in place.
                                IMUtils.showToast(ActivityPayForOrder.this,
                                        obj.getString("msg"));
                            }
                        } catch (Exception e) {

                            e.printStackTrace();
                        }
                    }

                });
    }
    /**
     * 提交支付订单
     *
     * @param customerIds 订单Id
     */
    public void submitPayOrder(final int flag, String sig, int uid, String customerIds,String couponCodeId,String couponCode) {
        Log.i("submitPayOrder","调起支付****************");
        RequestParams params = new RequestParams();

        params.addHeader("cookie_sig", sig);
        params.addHeader("cookie_uid", uid + "");
        // The order id is sent under the plural key taskOrderIds.
        params.addBodyParameter("taskOrderIds", customerIds);
        if (couponCodeId!=null){
            params.addBodyParameter("couponCodeId", couponCodeId);
        }else {
            params.addBodyParameter("couponCodeId", "0");
        }
        if (couponCode!=null){
            params.addBodyParameter("couponCode", couponCode);
        }else {
            // Here a missing coupon code is sent as an empty string, while the coupon id still
            // falls back to "0".
            params.addBodyParameter("couponCode", "");
        }
        HttpUtils_2 http = new HttpUtils_2();
        http.configCurrentHttpCacheExpiry(1000 * 5);
        http.configSoTimeout(1000 * 10);
        http.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.SUBMIT_PAYORDER,
                params, new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String arg1) {
                        if (error.getCause() != null) {
                            Throwable cause = error.getCause();
                            if (cause.toString().contains("ConnectException")) {

                                IMUtils.showToast(SharedApplication.mContext, "断网了!");

                            } else if (cause.toString().contains(
                                    "ConnectTimeoutException")) {

                                IMUtils.showToast(SharedApplication.mContext, "超时了!");

                            }
                        } else {
                            IMUtils.showToast(SharedApplication.mContext, "连接失败，请检查网络");
                        }
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        Log.i("result", result);
                        try {
                            JSONObject obj = Send2ImServerUtils.JsonStoken(result);
                            boolean resultSuccess = obj.getBoolean("success");
                            if (resultSuccess) {


                                // org.json returns the text "null" for a JSON null, so that text
                                // counts as empty here. The | operator evaluates all three tests,
                                // and a missing data key throws a JSONException that the catch
                                // below absorbs.
                                if ("null".equals(obj.getString("data")) | TextUtils.isEmpty(obj.getString("data"))  | obj.getString("data")==null)  {
                                    IMUtils.showToast(ActivityPayForOrder.this, "订单状态出错，请重试或联系客服");

                                } else if (flag == 1) {
                                    // For Alipay, the amount returned in data is passed on as the
                                    // total to pay.
                                    Intent intent = new Intent(ActivityPayForOrder.this, PayDemoActivity.class);
                                    intent.putExtra("task_totalmoney", obj.getString("data"));
                                    intent.putExtra("task_orderid", orderId);
                                    intent.putExtra("task_title", "左手任务(任务单号：" + orderId + ")");
                                    startActivity(intent);
                                    finish();
                                } else if (flag == 2) {
                                    // For WeChat, the data value is not used, because sendPayReq
                                    // computes the fee from tv_shortmoney.
                                    sendPayReq();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * 微信支付
     */
    PayReq req;

    /**
     * Requests WeChat prepay parameters for this order, copies them into req and sends req through
     * msgApi. The screen closes only when WeChat is installed.
     */
    public void sendPayReq() {
        sig = SharedPreferencesUtils.getString(this, "sig", "");
        uid = SharedPreferencesUtils.getInteger(this, "uid", 0);
        msgApi.registerApp("YOUR_WEIXIN_APP_ID");
        req = new PayReq();
        HttpUtils_2 http = new HttpUtils_2();
        RequestParams params = new RequestParams();
        params.addHeader("cookie_sig", sig);
        params.addHeader("cookie_uid", uid + "");
        params.addBodyParameter("orderId", orderId);

        // The fee is sent in hundredths of the shown amount, truncated toward zero: "16.5" gives
        // 1650 and "16.505" also gives 1650. tv_shortmoney must hold a plain decimal, or
        // BigDecimal throws before the request is sent.
        params.addBodyParameter("totalFee", String.valueOf(new BigDecimal(tv_shortmoney.getText().toString()).multiply(new BigDecimal(100)).longValue()));
        params.addBodyParameter("body", "左手任务(任务单号：" + orderId + ")");
        http.send(HttpRequest.HttpMethod.POST,
                JavaHttpUrl.GENERATE_PREPAY_INFO_FOR_WEIXIN, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String failResult) {
                        Log.i("FaileResult", String.valueOf(failResult));
                        // As in selectDispute, a failure without a cause only logs the failure
                        // text and shows nothing.
                        Throwable cause = error.getCause();
                        if (cause == null) {
                            return;
                        }
                        if (cause.toString().contains("ConnectException")) {
                            IMUtils.showToast(ActivityPayForOrder.this, "断网了!");

                        } else if (cause.toString().contains(
                                "ConnectTimeoutException")) {
                            IMUtils.showToast(ActivityPayForOrder.this, "超时了!");

                        }
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            // This reply is parsed directly and its success flag is not checked. A
                            // missing data object or field throws a JSONException, which shows the
                            // order-error message.
                            JSONObject Data = new JSONObject(responseInfo.result);
                            JSONObject WeiXin = Data.getJSONObject("data");
                            RequestForWeixin request = new RequestForWeixin();
                            request.setPartnerId(WeiXin.getString("partnerId"));
                            request.setAppId(WeiXin.getString("appId"));
                            request.setPackageValue(WeiXin
                                    .getString("packageValue"));
                            request.setNonceStr(WeiXin.getString("nonceStr"));
                            request.setTimeStamp(WeiXin.getString("timeStamp"));
                            request.setSign(WeiXin.getString("sign"));
                            request.setPrepayId(WeiXin.getString("prepayId"));
                            // The PayReq gets exactly the seven values read from the reply.
                            // RequestForWeixin serves only as an intermediate holder for them.
                            req.partnerId = request.getPartnerId();
                            req.appId = request.getAppId();
                            req.prepayId = request.getPrepayId();
                            req.packageValue = request.getPackageValue();
                            req.nonceStr = request.getNonceStr();
                            req.timeStamp = request.getTimeStamp();
                            req.sign = request.getSign();
                            Log.i("partnerId", req.partnerId);
                            Log.i("appId", req.appId);
                            Log.i("prepayId", req.prepayId);
                            Log.i("packageValue", req.packageValue);
                            Log.i("nonceStr", req.nonceStr);
                            Log.i("timeStamp", req.timeStamp);
                            Log.i("sign", req.sign);
                            boolean state = msgApi.isWXAppInstalled();
                            // The order id is saved before the install check, so it is stored even
                            // when WeChat is missing and no request is sent.
                            SharedPreferencesUtils.saveString(ActivityPayForOrder.this,
                                    "orderId", orderId);
                            if (state) {
                                msgApi.sendReq(req);
                                // The activity finishes only after the request is handed to
                                // WeChat. Without WeChat the user stays on this screen with a
                                // toast.
                                finish();
                            } else {
                                IMUtils.showToast(SharedApplication.mContext,
                                        "未检测到微信，请安装微信");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            IMUtils.showToast(ActivityPayForOrder.this, "订单状态出错，请重试或联系客服");
                        }
                    }
                });
    }
    /**
     * Reads the order's pay state and stores it in payOrderResult, or in payPrice when the server
     * returns a pay order object. Both onCreate values must be set before it runs, since it reads
     * sig, uid and orderId from fields.
     */
    public void selectPayOrder() {


        RequestParams params = new RequestParams();
        params.addHeader("cookie_sig", sig);
        params.addHeader("cookie_uid", uid + "");
        params.addBodyParameter("orderId", orderId);

        HttpUtils_2 http = new HttpUtils_2();
        http.configCurrentHttpCacheExpiry(1000 * 5);
        http.configSoTimeout(1000 * 10);
        http.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.SELECT_PAY_ORDER,
                params, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String arg1) {
                        if (error.getCause() != null) {
                            Throwable cause = error.getCause();
                            if (cause.toString().contains("ConnectException")) {

                                IMUtils.showToast(SharedApplication.mContext, "断网了!");

                            } else if (cause.toString().contains(
                                    "ConnectTimeoutException")) {

                                IMUtils.showToast(SharedApplication.mContext, "超时了!");

                            }
                        } else {
                            IMUtils.showToast(SharedApplication.mContext, "连接失败，请检查网络");
                        }

                    }
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                        String resultStr = responseInfo.result;
                        Log.i("result", resultStr);
                        try {
                            JSONObject obj = new JSONObject(responseInfo.result);
                           // getInt also accepts a numeric string. On success payPrice is left as
                           // it was.
                           payOrderResult=obj.getInt("data");
                        } catch (Exception e) {
                            e.printStackTrace();
                            // "data" is not a status code but a pay order object
                            payOrderResult=1;
                            try {
                                // If data is not an object with a price either, payOrderResult
                                // stays 1 and payPrice stays null. A later Alipay tap then shows
                                // the order-error toast.
                                JSONObject obj = new JSONObject(responseInfo.result);
                                JSONObject dataobj=obj.getJSONObject("data");
                                payPrice=dataobj.getString("price");
                                Log.i("payPrice",payPrice+"***************************");
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                });

    }

}
