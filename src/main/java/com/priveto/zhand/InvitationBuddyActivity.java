/*
 * Fetches the user's invitation code once in onCreate and shows it. The share row builds a
 * plain-text send intent from that code and a link based on JavaHttpUrl.NVITATION_CODE; the
 * contacts row opens MailListActivity. Sharing depends on the asynchronous fetch having stored
 * inviteCode first.
 */
package com.priveto.zhand;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priveto.base.BaseActivity;
import com.priveto.neturl.JavaHttpUrl;
import com.priveto.utils.IMUtils;
import com.priveto.utils.MyApplication;
import com.priveto.utils.Send2ImServerUtils;
import com.priveto.utils.SharedApplication;
import com.priveto.utils.SharedPreferencesUtils;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONObject;

/**
 * 邀请好友：显示自己的邀请码，可从通讯录邀请或把邀请链接分享出去
 */
public class InvitationBuddyActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout r_return;
	private TextView mTitle, tv_invitation_code;
	private RelativeLayout rl_invite_contacts, rl_invite_share;
	/**
	 * Null until the code request succeeds; the share branch checks it before building the
	 * message.
	 */
	private String inviteCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invitation_buddy);
		MyApplication.getInstance().addActivity(this);
		r_return = (LinearLayout) findViewById(R.id.r_return);
		mTitle = (TextView) findViewById(R.id.title);
		tv_invitation_code = (TextView) findViewById(R.id.tv_invitation_code);
		rl_invite_contacts = (RelativeLayout) findViewById(R.id.rl_invite_contacts);
		rl_invite_share = (RelativeLayout) findViewById(R.id.rl_invite_share);
		mTitle.setText("邀请好友");
		r_return.setOnClickListener(this);
		rl_invite_contacts.setOnClickListener(this);
		rl_invite_share.setOnClickListener(this);
		getInviteCode();
	}

	/**
	 * 查询自己的邀请码
	 */
	private void getInviteCode() {
		// uid comes from preferences, defaulting to 0, and is sent both as the cookie_uid header
		// and as the customerId body parameter.
		int uid = SharedPreferencesUtils.getInteger(this, "uid", 0);
		HttpUtils_2 utils = new HttpUtils_2(10000);
		utils.configCurrentHttpCacheExpiry(1000 * 5);
		RequestParams params = new RequestParams();
		params.addHeader("cookie_sig", SharedPreferencesUtils.getString(this, "sig", ""));
		params.addHeader("cookie_uid", uid + "");
		params.addBodyParameter("customerId", uid + "");
		utils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.SELECT_INVITE_CODE_BY_CUSTOMERID, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						// The failure toast uses the application context held by SharedApplication
						// rather than this activity.
						IMUtils.showToast(SharedApplication.mContext, "连接失败，请检查网络");
					}

					@Override
					public void onSuccess(ResponseInfo<String> result) {
						try {
							JSONObject resultObj = Send2ImServerUtils.JsonStoken(result.result);
							// If success is false, the code label keeps its layout text and
							// inviteCode stays null, so sharing stays blocked.
							if (resultObj.getBoolean("success")) {
								inviteCode = resultObj.getString("data");
								tv_invitation_code.setText(inviteCode);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.r_return:
			finish();
			break;
		case R.id.rl_invite_contacts:
			startActivity(new Intent(this, MailListActivity.class));
			break;
		case R.id.rl_invite_share:
			// Leaves without sharing while the request is still pending or after it failed.
			if (inviteCode == null) {
				IMUtils.showToast(this, "邀请码还没取到");
				break;
			}
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("text/plain");
			// The code appears twice: once in the sentence, and once after "=" on the link base.
			// For a code X, the message ends with NVITATION_CODE followed by "=X".
			share.putExtra(Intent.EXTRA_TEXT, "我正在使用【左手】，注册时填写我的邀请码" + inviteCode
					+ "有大礼相送：" + JavaHttpUrl.NVITATION_CODE + "=" + inviteCode);
			// createChooser shows the picker titled 邀请好友 on every share instead of going straight
			// to a remembered default app.
			startActivity(Intent.createChooser(share, "邀请好友"));
			break;
		}
	}
}
