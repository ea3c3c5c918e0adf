/*
 * Lets the user pick a filter from a grid of categories loaded from the server, choose a sort mode
 * in a radio group, or tick an "all" checkbox, then returns those choices to the calling screen.
 * onCreate reads the saved sig and uid, looks up the views, attaches listeners and then posts the
 * category request. Every selection is written into CategoryBean's static state, and the confirm
 * button copies that state into the result Intent. The list and adapter stay null until the
 * request succeeds, so the grid and checkbox handlers depend on that response having arrived.
 */
package com.priveto.zhand;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.priveto.adapter.SkillAdapter;
import com.priveto.base.BaseActivity;
import com.priveto.bean.CategoryBean;
import com.priveto.bean.SkillBean;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SkillActivity extends BaseActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	/**
	 * sig and uid are read once in onCreate, defaulting to "" and 0, and are sent as request
	 * headers by getCategoryConfigList.
	 */
	private String sig;
	private int uid;
	private GridView skill_blist;
	/**
	 * list and adapter are built only in onSuccess, and each successful response replaces both
	 * with new instances.
	 */
	private List<SkillBean> list;
	private SkillAdapter adapter;
	private LinearLayout mReturn;
	private TextView title, tv_ensure;
	private ImageView skill_img, cb_skill;
	private RadioGroup rg_bestskillgroup;
	private RadioButton btn_bestnear, btn_bestmoney;
	private CheckBox btn_allskill;
	private boolean isChecked = true;
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_skill);

		// 获取保存到SharesPreferences里面的skey字段，如果有的话 获取存到sig里面的字段
		sig = SharedPreferencesUtils.getString(this,
				"sig", "");
		uid = SharedPreferencesUtils.getInteger(this,
				"uid", 0);

		MyApplication.getInstance().addActivity(this);

		// init must run before registerListener, because the listeners attach to the views that
		// init looks up.
		init();

		registerListener();

		getCategoryConfigList();

		skill_blist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Choosing one category unchecks the "all" box; if it was checked, this fires
				// onCheckedChanged with false, which stores false in CategoryBean.
				btn_allskill.setChecked(false);
				adapter.setPosition(position);
				adapter.notifyDataSetChanged();
				Log.i("categoryId***********", list.get(position).categoryId
						+ "");

				// 将categoryID传到CategoryBean里面
				CategoryBean.setCategory(list.get(position).categoryId);

			}
		});

	}

	public void init() {
		skill_blist = (GridView) findViewById(R.id.skill_blist);
		mReturn = (LinearLayout) findViewById(R.id.r_return);
		skill_img = (ImageView) findViewById(R.id.skill_img);
		tv_ensure = (TextView) findViewById(R.id.tv_ensure);
		rg_bestskillgroup = (RadioGroup) findViewById(R.id.rg_bestskillgroup);

		title = (TextView) findViewById(R.id.title);
		title.setText("筛选");
		btn_allskill = (CheckBox) findViewById(R.id.btn_allskill);
		// Before the adapter is set, the grid has no cells, so this lookup can return null;
		// onCheckedChanged looks the view up again.
		cb_skill = (ImageView) skill_blist.findViewById(R.id.cb_skill);
	}

	public void registerListener() {
		mReturn.setOnClickListener(this);
		tv_ensure.setOnClickListener(this);
		rg_bestskillgroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group,
							int checkedId) {
						// Both buttons are looked up on every change. showType becomes "1" for the
						// nearby option and "2" for the money option, and if neither is checked
						// the previous value is kept.
						btn_bestnear = (RadioButton) group
								.findViewById(R.id.btn_bestnear);
						btn_bestmoney = (RadioButton) group
								.findViewById(R.id.btn_bestmoney);

						if (btn_bestnear.isChecked()) {
							// 将showType的值传到自定义的CategoryBean里面
							CategoryBean.setShowType("1");
						} else if (btn_bestmoney.isChecked()) {
							// 将showType的值传到自定义的CategoryBean里面
							CategoryBean.setShowType("2");
						}
					}
				});

		btn_allskill.setOnCheckedChangeListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.r_return:
			finish();
			break;
		case R.id.tv_ensure:

			// Returns result code 2, with extras taken from CategoryBean rather than from the null
			// argument.
			setForResult(2, null);
			break;
		}
	}

	public void getCategoryConfigList() {
		RequestParams params = new RequestParams();
		// 判断，若是第一次进入时，没有sig的情况时的值
		if (sig.equals("")) {
			params.addHeader("cookie_sig", "");
			params.addHeader("cookie_uid", "0");

		} else {
			params.addHeader("cookie_sig", sig);
			params.addHeader("cookie_uid", String.valueOf(uid));

		}

		HttpUtils_2 utils = new HttpUtils_2();
		// With a 5 s cache expiry, reopening the screen within 5 seconds may be answered from the
		// cache.
		utils.configCurrentHttpCacheExpiry(5 * 1000);

		// 设置超时响应时长为10秒
		utils.configSoTimeout(10 * 1000);

		utils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.GET_CATEGORY_CONFIG_LIST,
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// The cause's text is matched by substring: "ConnectException" shows the
						// offline toast and "ConnectTimeoutException" shows the timeout toast. Any
						// other cause shows nothing, and a null cause shows the generic message.
						if (arg0.getCause() != null) {
							Throwable th = arg0.getCause();
							if (th.toString().contains("ConnectException")) {
								IMUtils.showToast(SharedApplication.mContext,
										"断网了!");
							} else if (th.toString().contains(
									"ConnectTimeoutException")) {
								IMUtils.showToast(SharedApplication.mContext,
										"超时了!");
							}
						} else {
							IMUtils.showToast(SharedApplication.mContext,
									"连接失败，请检查网络");
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						

						list = new ArrayList<SkillBean>();
						try {
							// Every item needs all four string keys. A missing key throws and is
							// caught below, so no new adapter is set and list keeps only the items
							// parsed before the failure.
							JSONArray dataArr = Send2ImServerUtils.JsonStoken(arg0.result)
									.getJSONArray("data");
							
							// Every entry in the data array is read into the grid.
							for (int i = 0; i < dataArr.length(); i++) {
								SkillBean sb = new SkillBean();
								JSONObject dataObj = dataArr
										.getJSONObject(i);
								sb.skill_name = dataObj.getString("categoryName");
								sb.picUrl = dataObj.getString("picUrl");
								sb.fee = dataObj.getString("fee");
								sb.categoryId = dataObj.getString("categoryId");
								list.add(sb);
							}

							adapter = new SkillAdapter(SkillActivity.this, list);
							skill_blist.setAdapter(adapter);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
	}
	
	/**
	 * id becomes the result code.
	 */
	private void setForResult(int id, CategoryBean categoryBean) {
		Intent mIntent = new Intent();
		Bundle mBundle = new Bundle();

		/** 将字符串数据传入Bundle中. */
		mBundle.putString("categoryId", CategoryBean.getCategory());
		mBundle.putString("showType", CategoryBean.getShowType());
		// isChecked tells the caller whether the "all" option is on.
		mBundle.putBoolean("isChecked", CategoryBean.isChecked());
		mIntent.putExtras(mBundle);
		setResult(id, mIntent);

		MyApplication.getInstance().delActivity(SkillActivity.this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.btn_allskill:
			// The cell image is looked up again, since the grid may have rendered cells by now.
			cb_skill = (ImageView)skill_blist.findViewById(R.id.cb_skill);
			if (!btn_allskill.isChecked()) {
				btn_allskill.setChecked(false);
				CategoryBean.setChecked(isChecked);
				System.out.println("当前是未选中状态");
			} else {
				// The checked branch acts only when a cell image exists, that is after the grid
				// has drawn its cells. It resets that image, stores true, and calls setPosition
				// for indices 1 through list.size(); with 4 items the last call is setPosition(4).
				if (cb_skill != null) {
					cb_skill.setBackgroundResource(R.drawable.skillcheckbox_normal);
					
					adapter.notifyDataSetChanged();
					CategoryBean.setChecked(isChecked);
					System.out.println("当前是已选中状态");
					btn_allskill.setChecked(true);
					for (int i = 1; i < list.size()+1; i++) {
						adapter.setPosition(i);
					}
					 adapter.notifyDataSetChanged();
				} else
				{
					Log.i("onCheckedChanged", "onCheckedChanged");
				}
			}
			break;
		default:
			break;
		}
	}

	
}
