/*
 * Lets the user bind an Alipay real name and account number to their customer record and make
 * Alipay their default receiving account. onCreate looks up the views, attaches listeners, then
 * calls selectCustomerInfo to prefill the fields and set the checkbox from the server's stored
 * state; the "alibind" intent extra decides whether the bind form is shown. The bind button
 * validates both fields and calls bindAlipayNo, while checking the box opens a confirmation dialog
 * whose confirm button calls changeReceivable. Each request re-reads sig and uid from shared
 * preferences and sends them as cookie headers, writing them into the shared fields first.
 */
package com.priveto.zhand;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.priveto.base.BaseActivity;
import com.priveto.neturl.JavaHttpUrl;
import com.priveto.utils.IMUtils;
import com.priveto.utils.Send2ImServerUtils;
import com.priveto.utils.SharedApplication;
import com.priveto.utils.SharedPreferencesUtils;
import com.priveto.zhand.util.ProgressDialogUtil;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Handles its own clicks through onClick, so every view registered with this listener must have
 * its id matched in the switch there.
 */
public class ActivityAlipayAuthentication extends BaseActivity implements View.OnClickListener {
    //返回
    private LinearLayout r_return;
    private TextView tv_title;
    private ImageView menu;
    //支付宝实名
    private EditText ali_account_name;
    //支付宝账号
    private EditText ali_account_num;
    /**
     * Checking it asks to make Alipay the default receiving account; selectCustomerInfo sets its
     * drawable and whether it can be clicked.
     */
    private CheckBox my_person_select;
    //执行按钮
    private Button btn_perform;
    /**
     * Overwritten at the start of each request from shared preferences, so it holds whatever was
     * stored when the last request began.
     */
    private String sig;
    /**
     * Falls back to 0 when no "uid" is stored, and that 0 is then sent as the customer id.
     */
    private int uid;
    /**
     * Kept as a field so the dialog's button handlers can dismiss it and onDestroy can close it if
     * it is still showing.
     */
    private Dialog dialog;
    private LinearLayout alibind_layout;
    private LinearLayout bindalipay_title;
    private LinearLayout aliname_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alipayauthentication);
        init();
        initData();
        registerListener();
        menu.setVisibility(View.VISIBLE);
        menu.setImageResource(R.drawable.popup_menu);
        // Runs after init so the fields and checkbox it fills are already looked up; the reply
        // arrives later and may replace text typed meanwhile.
        selectCustomerInfo();
        String alibind = getIntent().getStringExtra("alibind");
        // An "alibind" value of "2" hides the bind form and its title; any other value, or a
        // missing extra, shows them.
        if (alibind != null && alibind.equals("2")) {
            alibind_layout.setVisibility(View.GONE);
            bindalipay_title.setVisibility(View.GONE);
            // The cast holds only while the name layout's parent is a FrameLayout; another parent
            // type throws ClassCastException here.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) aliname_layout.getLayoutParams();
            layoutParams.setMargins(0, 50, 0, 0);
            aliname_layout.setLayoutParams(layoutParams);
        } else {
            alibind_layout.setVisibility(View.VISIBLE);
            bindalipay_title.setVisibility(View.VISIBLE);
            aliname_layout.setTop(50);
        }
    }

    private void init() {
        tv_title = (TextView) findViewById(R.id.title);
        r_return = (LinearLayout) findViewById(R.id.r_return);
        ali_account_name = (EditText) findViewById(R.id.ali_account_name);
        ali_account_num = (EditText) findViewById(R.id.ali_account_num);
        my_person_select = (CheckBox) findViewById(R.id.my_person_select);
        btn_perform = (Button) findViewById(R.id.bind_alipay);
        alibind_layout = (LinearLayout) findViewById(R.id.alibind_layout);
        menu = (ImageView) findViewById(R.id.menu);
        bindalipay_title = (LinearLayout) findViewById(R.id.bindalipay_title);
        aliname_layout = (LinearLayout) findViewById(R.id.name_layout);
        // The menu icon gets its listener here instead of in registerListener; both routes lead to
        // the same onClick.
        menu.setOnClickListener(this);

    }

    private void initData() {
        tv_title.setText("添加支付宝");
        // Also fires on programmatic changes, so the dialog's decline handler calling
        // setChecked(false) runs the else branch and restores the plain background.
        my_person_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    my_person_select.setBackgroundResource(R.drawable.select_account);
                    dialogShow();
                } else {
                    my_person_select.setBackgroundResource(R.drawable.account);
                }

            }
        });
    }

    private void registerListener() {
        r_return.setOnClickListener(this);
        btn_perform.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the return row, the menu icon and the bind button are handled; any other id falls
        // through to default and does nothing.
        switch (v.getId()) {
            case R.id.r_return:
                finish();
                break;
            case R.id.menu:
                showMenu();
                break;
            case R.id.bind_alipay:
                // Both fields are trimmed for this check, so a name of only blanks is rejected;
                // the name is still sent as typed.
                if (ali_account_name.getText().toString().trim().equals("")) {
                    IMUtils.showToast(this, "请填写您本人的真实姓名/请填写您本人的支付宝账号");
                } else if (ali_account_num.getText().toString().trim().equals("")) {
                    IMUtils.showToast(this, "请填写您本人的真实姓名/请填写您本人的支付宝账号");
                } else {
                    bindAlipayNo();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Posts the customer id, the trimmed account number, the untrimmed real name, an empty
     * applyDesc and an isDefaultTransferType of "0"; the screen closes only when the reply says
     * success.
     */
    public void bindAlipayNo() {
        sig = SharedPreferencesUtils.getString(this, "sig", "");
        uid = SharedPreferencesUtils.getInteger(this, "uid", 0);
        RequestParams params = new RequestParams();
        params.addHeader("cookie_sig", sig);
        params.addHeader("cookie_uid", String.valueOf(uid));
        params.addBodyParameter("customerId", String.valueOf(uid));
        params.addBodyParameter("alipayNo", ali_account_num.getText().toString().trim());
        params.addBodyParameter("realName", ali_account_name.getText().toString());
        params.addBodyParameter("applyDesc", "");
        params.addBodyParameter("isDefaultTransferType", "0");
        HttpUtils_2 utils = new HttpUtils_2();
        // Sets the cache expiry to 5 000 ms and the socket read timeout to 10 000 ms; the same
        // values are used by every request in this class.
        utils.configCurrentHttpCacheExpiry(1000 * 5);
        utils.configSoTimeout(10000);
        utils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.BIND_ALIPAY_NO, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                // With a cause present, connect and connect-timeout failures show their own toast;
                // any other cause shows the general failure toast.
                if (error.getCause() != null) {
                    Throwable cause = error.getCause();
                    // Cause types are matched by substring of their toString, and
                    // "ConnectTimeoutException" does not contain "ConnectException", so each check
                    // reaches its own toast.
                    if (cause.toString().contains("ConnectException")) {
                        IMUtils.showToast(SharedApplication.mContext, "断网了!");
                    } else if (cause.toString().contains("ConnectTimeoutException")) {
                        IMUtils.showToast(SharedApplication.mContext, "超时了!");
                    } else {
                        IMUtils.showToast(SharedApplication.mContext, "连接失败，请检查网络");
                    }
                } else {
                    IMUtils.showToast(SharedApplication.mContext, "连接失败，请检查网络");
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> result) {
                String resultStr = result.result;
                System.out.println(resultStr);
                try {
                    // Any parse error or non-JSON reply lands in the catch below and shows the
                    // failure toast.
                    JSONObject json = Send2ImServerUtils.JsonStoken(resultStr);
                    // A missing "success" key throws and is caught below, where a failure toast is shown.
                    boolean success = json.getBoolean("success");
                    if (success) {
                        IMUtils.showToast(SharedApplication.mContext, "添加成功");
                        finish();
                    } else {
                        IMUtils.showToast(SharedApplication.mContext, "添加失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    IMUtils.showToast(SharedApplication.mContext, "添加失败");
                }
            }

        });
    }

    /**
     * Shows a progress dialog, then requests the customer record; both callbacks stop the dialog
     * before showing anything else.
     */
    public void selectCustomerInfo() {
        ProgressDialogUtil.startProgressDialog(this);
        sig = SharedPreferencesUtils.getString(this, "sig", "");
        uid = SharedPreferencesUtils.getInteger(this, "uid", 0);
        RequestParams params = new RequestParams();
        params.addHeader("cookie_sig", sig);
        params.addHeader("cookie_uid", String.valueOf(uid));
        // The key here is the plural "customerIds", but only the current uid is sent.
        params.addBodyParameter("customerIds", String.valueOf(uid));
        HttpUtils_2 utils = new HttpUtils_2();
        utils.configCurrentHttpCacheExpiry(1000 * 5);
        utils.configSoTimeout(10000);
        utils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.SELECT_UID_ARRAY, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                ProgressDialogUtil.stopProgressDialog();
                if (error.getCause() != null) {
                    Throwable cause = error.getCause();
                    if (cause.toString().contains("ConnectException")) {
                        IMUtils.showToast(SharedApplication.mContext, "断网了!");
                    } else if (cause.toString().contains("ConnectTimeoutException")) {
                        IMUtils.showToast(SharedApplication.mContext, "超时了!");
                    }
                } else {
                    IMUtils.showToast(SharedApplication.mContext, "连接失败，请检查网络");
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> result) {
                Log.i("result*****", result.result);
                ProgressDialogUtil.stopProgressDialog();
                // nextValue returns whatever the top-level value is; a reply that is an array or a
                // string makes the cast throw ClassCastException, caught below.
                JSONTokener jsonParser = new JSONTokener(result.result);
                try {
                    JSONObject jsonob = (JSONObject) jsonParser.nextValue();
                    JSONArray jsonarray = jsonob.getJSONArray("data");
                    // With several entries in "data", each one overwrites the fields, so the last
                    // entry decides what is shown.
                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject jsonCus = jsonarray.getJSONObject(i);
                        JSONObject jsonAt = jsonCus.getJSONObject("customerAttach");
                        // org.json turns a JSON null into the text "null" in getString, so this
                        // skips records with no stored name and leaves both fields untouched.
                        if (!jsonAt.getString("param1").equals("null")) {
                            ali_account_name.setText(jsonAt.getString("param1"));
                            ali_account_num.setText(jsonAt.getString("alipayNo"));
                        }
                        // Type 2 or 0 keeps the checkbox usable with the account drawable; any
                        // other value, for example 1, shows normal_account and blocks clicks.
                        int transferType = jsonAt.getInt("defaultTransferType");
                        Log.i("defaultTransferType", transferType + "");
                        if (transferType == 2) {
                            my_person_select.setButtonDrawable(R.drawable.account);
                            my_person_select.setClickable(true);
                        } else if (transferType == 0) {
                            my_person_select.setButtonDrawable(R.drawable.account);
                            my_person_select.setClickable(true);
                        } else {
                            my_person_select.setButtonDrawable(R.drawable.normal_account);
                            my_person_select.setClickable(false);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    IMUtils.showToast(SharedApplication.mContext, "加载失败");
                } catch (ClassCastException e) {
                    e.printStackTrace();
                    IMUtils.showToast(SharedApplication.mContext, "加载失败");
                }
            }
        });
    }

    /**
     * Builds the confirmation dialog from a custom layout and sizes it to five sixths of the
     * screen width.
     */
    public void dialogShow() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.my_person_change_receivables, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        dialog = builder.create();
        dialog.show();
        // The custom view replaces the window content after show(), once the dialog has already
        // installed its own layout.
        dialog.getWindow().setContentView(dialogView);
        int width = getWindowManager().getDefaultDisplay().getWidth();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Example: a 720-pixel-wide display gives 720 - 120 = 600 pixels.
        params.width = width - width / 6;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(params);

        Button task_cancel = (Button) dialogView.findViewById(R.id.task_cancel);
        TextView dialog_title = (TextView) dialogView.findViewById(R.id.dialog_title);
        dialog_title.setText("您的默认收款账户将更改为--支付宝账户收款");
        // Sends the change request and closes the dialog at once, without waiting for the server's
        // reply.
        task_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeReceivable();
                dialog.dismiss();
            }
        });
        Button task_wait = (Button) dialogView.findViewById(R.id.task_wait);
        // Declining resets the drawable and clickability and unchecks the box.
        task_wait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                my_person_select.setChecked(false);
                my_person_select.setButtonDrawable(R.drawable.account);
                my_person_select.setClickable(true);
                dialog.dismiss();
            }
        });
    }

    /**
     * Posts defaultTransferType "1" for the current uid; on success the checkbox background
     * switches to normal_account, the look selectCustomerInfo gives to type 1.
     */
    public void changeReceivable() {
        sig = SharedPreferencesUtils.getString(ActivityAlipayAuthentication.this, "sig",
                "");
        uid = SharedPreferencesUtils.getInteger(ActivityAlipayAuthentication.this, "uid",
                0);
        RequestParams params = new RequestParams();
        params.addHeader("cookie_sig", sig);
        params.addHeader("cookie_uid", String.valueOf(uid));
        params.addBodyParameter("customerId", String.valueOf(uid));
        params.addBodyParameter("defaultTransferType", "1");
        HttpUtils_2 utils = new HttpUtils_2();
        utils.configCurrentHttpCacheExpiry(1000 * 5);
        utils.configSoTimeout(10000);
        utils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.UPDATE_DEFAULT_TRANSFER_TYPE, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // No progress dialog is started by this request, so this stop call only
                        // affects one left open elsewhere.
                        ProgressDialogUtil.stopProgressDialog();
                        if (error.getCause() != null) {
                            Throwable cause = error.getCause();
                            if (cause.toString().contains("ConnectException")) {
                                IMUtils.showToast(SharedApplication.mContext, "断网了!");
                            } else if (cause.toString().contains("ConnectTimeoutException")) {
                                IMUtils.showToast(SharedApplication.mContext, "超时了!");
                            }
                        } else {
                            IMUtils.showToast(SharedApplication.mContext, "连接失败，请检查网络");
                        }
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> result) {
                        try {
                            JSONObject json = Send2ImServerUtils
                                    .JsonStoken(result.result);
                            boolean success = json.getBoolean("success");
                            if (success) {
                                IMUtils.showToast(ActivityAlipayAuthentication.this,
                                        "更改成功");
                                my_person_select
                                        .setBackgroundResource(R.drawable.normal_account);
                            } else {
                                IMUtils.showToast(ActivityAlipayAuthentication.this,
                                        "更改失败");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                });
    }

    /**
     * Shows a popup menu anchored below the menu icon; it is focusable and outside-touchable, so
     * touching elsewhere closes it.
     */
    public void showMenu() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View contentview = inflater.inflate(R.layout.bind_account_menu, null);
        contentview.setFocusable(true);
        contentview.setFocusableInTouchMode(true);
        final PopupWindow popupWindow = new PopupWindow(contentview, FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Touches that reach the content view itself dismiss the popup and are consumed by
        // returning true.
        popupWindow.getContentView().setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                popupWindow.dismiss();
                return true;
            }
        });
        LinearLayout grab_cancel_task = (LinearLayout) contentview.findViewById(R.id.grab_cancel_task);
        grab_cancel_task.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Shows the bind form again and empties both fields so another account can be
                // entered.
                alibind_layout.setVisibility(View.VISIBLE);
                ali_account_num.setText("");
                ali_account_name.setText("");
            }
        });
        popupWindow.showAsDropDown(findViewById(R.id.menu));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any progress dialog and the confirmation dialog so their windows do not outlive
        // the activity.
        ProgressDialogUtil.stopProgressDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

}
