/*
 * Runs a one-time version check when started. It posts a request only if no check has succeeded
 * yet, none is in flight and the app-in flag is set. On a successful response it reads the
 * "success" and "data" JSON fields, parses the data as version XML and compares the installed
 * version with the offered one. If the installed version is older and matches an entry in the
 * refresh list, it opens the upgrade dialog activity. The isLoading field guards against parallel
 * requests, and GlobalValue.isUpdate stops later starts from checking again.
 */
package com.priveto.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.priveto.bean.VersionUpdateBean;
import com.priveto.neturl.JavaHttpUrl;
import com.priveto.utils.GlobalValue;
import com.priveto.utils.LoggerManager;
import com.priveto.utils.MyCommonUtils;
import com.priveto.utils.SharedApplication;
import com.priveto.utils.XmlUtils;
import com.priveto.zhand.UpgradeDialogActivity;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogService extends Service{

	private Context context;
	/**
	 * True while a request is in flight. It is reset on failure and after a response is handled,
	 * so a later start can issue a new request.
	 */
	private boolean isLoading = false;



	@Override
	public void onCreate() {
		context = this;
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LoggerManager.i(GlobalValue.isUpdate + ","
				+isLoading + "," + GlobalValue.isAppIn);


		// All three conditions must hold. For example, once isUpdate has become true, every
		// further start only logs.
		if(!GlobalValue.isUpdate && !isLoading && GlobalValue.isAppIn){
			isLoading = true;
			getVersionData();
      	}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	@Nullable
	public IBinder onBind(Intent intent) {
		return null;
	}

	
	
	public void getVersionData(){
        //通过xutils创建连接
        RequestParams params=new RequestParams();

        HttpUtils_2 httpUtils=new HttpUtils_2();
        
        
        
        
        
        // Cached responses expire after 5000 ms, and the socket read timeout is 10000 ms.
        httpUtils.configCurrentHttpCacheExpiry(5000L);
        httpUtils.configSoTimeout(10000);
        
        //检查版本更新
        httpUtils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.GETANDROIDVERSIONUPDATE, params, new RequestCallBack<String>() {

            
            @Override
        public void onFailure(HttpException error, String msg) {
            			Throwable t =error.getCause();
    					if(t==null||!t.toString().contains("ConnectException")){
    						t=new Throwable("ConnectException");
    					} else if(t.toString().contains("ConnectTimeoutException")){
    						t = new Throwable("ConnectTimeoutException");
    					}
    					
    					
    					// Clearing the flag lets the next onStartCommand try the check again.
    					isLoading = false;
            }

            @Override
            public void onSuccess(ResponseInfo<String> result) {
            	// Set before parsing, so even an unsuccessful or unparsable response blocks
            	// further checks.
            	GlobalValue.isUpdate = true;
            	String RResult = result.result;
            	LoggerManager.i(RResult);
            
            	try {
					JSONObject dataJson = new JSONObject(RResult);
					 // getString throws JSONException when "success" or "data" is missing.
					 if(dataJson.getString("success").equals("true")){
					    String data = dataJson.getString("data");
					    VersionUpdateBean versionBean = XmlUtils.readVersionXML(data);
					    
					    
					    String mVersion = MyCommonUtils.getAppVersion();
						// Only a negative compareVersion result combined with a non-null refresh
						// list leads to the dialog.
						if (MyCommonUtils.compareVersion(mVersion, versionBean.getVersion()) < 0
								&& versionBean.getRefreshVersionList() != null){
							for(String str : versionBean.getRefreshVersionList()){
								// This is a substring test, so an installed "1.2.3" matches a list
								// entry "1.2".
								if(mVersion.contains(str)){
							Intent mIntent = new Intent(SharedApplication.mContext,
									UpgradeDialogActivity.class);
							// NEW_TASK is needed because the activity is started from a Service
							// context rather than an Activity.
							mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							mIntent.putExtra("versionBean",versionBean);
							startActivity(mIntent);
							// Stops after the first match, so at most one dialog is opened per
							// response.
							break;
								}
							}
					    }
					}
					 
					 isLoading = false;
				} catch (JSONException e) {
					e.printStackTrace();
				}

            }
        });

	
}
}
