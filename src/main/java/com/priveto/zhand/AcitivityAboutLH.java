/*
 * An about screen that shows the installed version name, opens web pages in WebViewActivity, shows
 * a QR-code dialog, dials a support number fetched from the server, and checks for updates. The
 * update check posts to the version endpoint, reads XML from the JSON data field and compares its
 * version with the installed one. If the server version is newer, versionCheck builds a
 * DownloadManager request and stores the target path in GlobalValue. isMayUpdate then shows a
 * dialog whose update button either installs a file already at that path or enqueues the download.
 */
package com.priveto.zhand;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priveto.base.BaseActivity;
import com.priveto.bean.VersionUpdateBean;
import com.priveto.broadcastReceiver.DownloadCompleteReceiver;
import com.priveto.neturl.JavaHttpUrl;
import com.priveto.utils.GlobalValue;
import com.priveto.utils.IMUtils;
import com.priveto.utils.LoggerManager;
import com.priveto.utils.MyApplication;
import com.priveto.utils.MyCommonUtils;
import com.priveto.utils.Send2ImServerUtils;
import com.priveto.utils.SharedApplication;
import com.priveto.utils.XmlUtils;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关于左手界面
 */
public class AcitivityAboutLH extends BaseActivity implements View.OnClickListener {

    private TextView title;
    private LinearLayout r_return;
    private RelativeLayout rl_feedback;
    private RelativeLayout rl_saveandpsd;
    private RelativeLayout rl_about;
    private TextView about_wx;
    private TextView abouth_rule;
    private TextView abouth_wb;
    /**
     * Holds the dial intent built from the support number reply.
     */
    private Intent intent;
    /**
     * Reused for each WebViewActivity launch. Each launch carries a url extra with the page
     * address and an mTitle extra with the page title.
     */
    private Intent inetnt;
    /**
     * The QR-code dialog, kept as a field so the content click listener can cancel it.
     */
    private Dialog dialog;
    private TextView app_edition;
    /**
     * Set in versionCheck and read by the update button to enqueue down. It stays null until a
     * newer version has been found.
     */
    private DownloadManager manager;
    DownloadCompleteReceiver receiver;
    /**
     * Download request for the newer version's URL, built in versionCheck before the update dialog
     * appears.
     */
    private DownloadManager.Request down;
    private TextView mMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutlh);
        MyApplication.getInstance().addActivity(this);
        // init must run before registerListener and the title and edition updates, because those
        // use the views it looks up.
        init();
        registerListener();
        title.setText("关于左手");
        // 获取软件版本号
        PackageManager manager = getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            String version = info.versionName;
            // Prefixes versionName with V. If the package lookup throws, the edition view keeps
            // its layout text.
            app_edition.setText("V" + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void registerListener() {
        r_return.setOnClickListener(this);
        rl_feedback.setOnClickListener(this);
        rl_saveandpsd.setOnClickListener(this);
        rl_about.setOnClickListener(this);
        about_wx.setOnClickListener(this);
        abouth_rule.setOnClickListener(this);
        abouth_wb.setOnClickListener(this);
        mMenu.setOnClickListener(this);
    }

    private void init() {
        title = (TextView) findViewById(R.id.title);
        r_return = (LinearLayout) findViewById(R.id.r_return);
        rl_feedback = (RelativeLayout) findViewById(R.id.rl_feedback);
        rl_saveandpsd = (RelativeLayout) findViewById(R.id.rl_saveandpsd);
        rl_about = (RelativeLayout) findViewById(R.id.rl_about);
        about_wx = (TextView) findViewById(R.id.abouth_wx);
        abouth_rule = (TextView) findViewById(R.id.abouth_rule);
        abouth_wb = (TextView) findViewById(R.id.abouth_wb);
        app_edition = (TextView) findViewById(R.id.app_edition);
        mMenu = (TextView) findViewById(R.id.menu);

    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; a view without its own case falls to default and does nothing.
        switch (v.getId()) {
            case R.id.r_return:
                MyApplication.getInstance().delActivity(this);
                break;
            case R.id.menu:
                // The view with id menu starts the support phone lookup instead of opening a page.
                getCustomerServicePhone();
                break;
            case R.id.rl_saveandpsd:
                // This row starts the server update check.
                getVersionData();
                break;
            case R.id.rl_feedback:
                //功能介绍
                inetnt = new Intent(this, WebViewActivity.class);
                inetnt.putExtra("url", JavaHttpUrl.HELP);
                inetnt.putExtra("mTitle", "功能介绍");
                startActivity(inetnt);
                break;
            case R.id.rl_about:
                //帮助
                inetnt = new Intent(this, WebViewActivity.class);
                inetnt.putExtra("url", JavaHttpUrl.INSTRUCTIONS);
                inetnt.putExtra("mTitle", "帮助");
                startActivity(inetnt);
                break;
            case R.id.abouth_wx:
                showQRCode();
                break;
            case R.id.abouth_rule:
                //服务
                inetnt = new Intent(this, WebViewActivity.class);
                inetnt.putExtra("url", JavaHttpUrl.LICENSE);
                inetnt.putExtra("mTitle", "左手平台服务协议");
                startActivity(inetnt);
                break;
            case R.id.abouth_wb:
                //微博
                inetnt = new Intent(this, WebViewActivity.class);
                inetnt.putExtra("url", JavaHttpUrl.ZUOSHOUUAPP);
                inetnt.putExtra("mTitle", "微博");
                startActivity(inetnt);
                break;

            default:
                break;
        }
    }

    /**
     * Inflates the QR-code layout and shows it in an AlertDialog. The dialog is shown first so
     * that AlertDialog has built its own layout, which the custom view then replaces through the
     * window. A tap anywhere on the content cancels the dialog.
     */
    private void showQRCode() {
        View dialogView = LayoutInflater.from(AcitivityAboutLH.this).inflate(
                R.layout.official_wx_dialog, null);
        dialog = new AlertDialog.Builder(AcitivityAboutLH.this).create();
        dialog.show();
        dialog.getWindow().setContentView(dialogView);
        int width = getWindowManager().getDefaultDisplay().getWidth();
        // 设置参数放到Window里面
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Five sixths of the screen width; for example, 1080 px gives 1080 - 180 = 900 px.
        params.width = width - width / 6;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(params);
        dialogView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               dialog.cancel();
            }
        });
    }

    /**
     * 连接服务器，获取软件版本
     */
    public void getVersionData() {
        // Posts with no body parameters, a 5 s cache expiry and a 10 s socket timeout. Success,
        // failure and the later dialogs are all handled in the callback.
        RequestParams params = new RequestParams();

        HttpUtils_2 utils = new HttpUtils_2();
        utils.configCurrentHttpCacheExpiry(5 * 1000L);
        utils.configSoTimeout(10 * 1000);
        utils.send(HttpRequest.HttpMethod.POST,
                JavaHttpUrl.GETANDROIDVERSIONUPDATE, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String arg1) {
                        // Only a cause whose text contains ConnectException or
                        // ConnectTimeoutException gets a toast; any other failure shows nothing.
                        Throwable throwable = error.getCause();
                        if (null != throwable && throwable.toString().contains("ConnectException")) {
                            IMUtils.showToast(AcitivityAboutLH.this, "断网了!");
                        } else if (null != throwable && throwable.toString().contains("ConnectTimeoutException")) {
                            IMUtils.showToast(AcitivityAboutLH.this, "超时了!");
                        }
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> result) {
                        LoggerManager.i(result.result);
                        try {
                            JSONObject dataJson = new JSONObject(result.result);
                            // success is read as a string and compared with "true", and Android's
                            // getString turns a JSON boolean into its text form. A missing key
                            // throws JSONException and shows the failure toast. A false value
                            // shows nothing.
                            boolean success = dataJson.getString("success").equals(
                                    "true");
                            if (success) {
                                String data = dataJson.getString("data");
                                VersionUpdateBean versionBean = XmlUtils
                                        .readVersionXML(data);
                                String mVersion = getAppVersion();
                                // A result below zero sends the parsed bean to versionCheck. Zero
                                // or above shows the already-latest toast.
                                if (MyCommonUtils.compareVersion(mVersion, versionBean.getVersion()) < 0) {
                                    versionCheck(versionBean);
                                } else {
                                    IMUtils.showToast(AcitivityAboutLH.this, "该版本已是最新版本");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            IMUtils.showToast(AcitivityAboutLH.this, "检查更新失败，请稍后重试");
                        }
                    }
                });
    }

    /**
     * Returns the installed versionName; it keeps its initial value when the package lookup
     * throws.
     */
    public String getAppVersion() {
        String versionName = "";
        PackageManager pm = getPackageManager();
        try {
            PackageInfo packInfo = pm.getPackageInfo(getPackageName(), 0);
            versionName = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Does nothing when the URL is null. The save path joins the folder from isFolderExist with
     * the URL's last segment including its slash, so a URL ending in /x.apk gives dir + "/x.apk".
     * The download target uses that segment without the slash, inside the public lefthand folder.
     * The update button later checks GlobalValue.save_path to decide whether to install or
     * download.
     */
    public void versionCheck(VersionUpdateBean versionBean) {
        manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        receiver = new DownloadCompleteReceiver();
        String dir = MyCommonUtils.isFolderExist("lefthand");
        if (versionBean.getUrl() != null) {
            GlobalValue.save_path = dir
                    + versionBean.getUrl().substring(
                    versionBean.getUrl().lastIndexOf("/"));
            LoggerManager.i(versionBean.getUrl() + ",receiver.save_path:"
                    + GlobalValue.save_path);
            down = new DownloadManager.Request(Uri.parse(versionBean.getUrl()));
            // Lets the download run over both mobile data and Wi-Fi.
            down.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
                    | DownloadManager.Request.NETWORK_WIFI);
            down.setShowRunningNotification(true);
            down.setTitle("左手程序更新");
            down.setDescription("程序正在下载中");
            down.setVisibleInDownloadsUi(true);
            down.setDestinationInExternalPublicDir("lefthand",
                    versionBean.getUrl().substring(
                            versionBean.getUrl().lastIndexOf("/") + 1));
            // The dialog is shown only after down is built, because its update button enqueues
            // that request.
            isMayUpdate(versionBean);
        }
    }

    /**
     * Fills the dialog with the bean's title, version and description, turning each | in the
     * description into a line break. The dialog is five sixths of the screen wide, centered, and
     * closes on an outside tap.
     */
    private void isMayUpdate(VersionUpdateBean versionBean) {
        View dialogView = LayoutInflater.from(this).inflate(
                R.layout.dialog_update_version, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(true);

        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
        TextView tv_version = (TextView) dialog.findViewById(R.id.tv_version);
        TextView tv_msg = (TextView) dialog.findViewById(R.id.tv_msg);
        Button btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);
        Button btn_update = (Button) dialog.findViewById(R.id.btn_update);

        tv_title.setText(versionBean.getTitle());
        tv_version.setText("版本：" + versionBean.getVersion());
        tv_msg.setText(versionBean.getDescription().replace("|", "\n"));
        int width = getWindowManager().getDefaultDisplay().getWidth();
        // 设置参数放到Window里面
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = width - width / 6;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(params);

        btn_update.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Requires mounted external storage; otherwise a toast is shown and the dialog
                // stays open.
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    File f = new File(GlobalValue.save_path);
                    // A file already at the save path is installed directly rather than downloaded
                    // again.
                    if (f.exists()) {
                        MyCommonUtils.installApk(AcitivityAboutLH.this, f);
                        dialog.dismiss();
                    } else {
                        // enqueue returns the download id, which is kept in GlobalValue for later
                        // lookup of this download.
                        GlobalValue.downLoadManagerID = manager.enqueue(down);
                        dialog.dismiss();
                    }

                } else {
                    IMUtils.showToast(AcitivityAboutLH.this, "sd卡不可用");
                }

            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });

    }
    /**
     * 获取客服电话
     */
    public void getCustomerServicePhone() {
        // Sends the session signature and user id from SharedApplication as the cookie_sig and
        // cookie_uid headers. The request has no body parameters.
        RequestParams params = new RequestParams();
        params.addHeader("cookie_sig",SharedApplication.sig);
        params.addHeader("cookie_uid",String.valueOf(SharedApplication.uid));
        HttpUtils_2 utils = new HttpUtils_2();
        utils.send(HttpRequest.HttpMethod.POST,
                JavaHttpUrl.get_Customer_Service_Phone, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        IMUtils.showToast(AcitivityAboutLH.this, "操作异常，请稍后重试");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> result) {
                        String resultStr = result.result;
                        System.out.println(resultStr);
                        try {
                            // Any exception while parsing the reply or reading its keys ends in
                            // the same toast as a false success.
                            JSONObject resultObj = Send2ImServerUtils.JsonStoken(resultStr);
                            boolean resultSuccess = resultObj.getBoolean("success");
                            if (resultSuccess) {
                                // ACTION_DIAL opens the dialer with the number from data filled in
                                // but does not place the call.
                                intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + resultObj.getString("data")));
                                startActivity(intent);
                            }else{
                                IMUtils.showToast(AcitivityAboutLH.this, "获取客服电话失败，请到官网查询");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            IMUtils.showToast(AcitivityAboutLH.this, "获取客服电话失败，请到官网查询");
                        }
                    }
                });
    }
}
