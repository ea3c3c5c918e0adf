/*
 * Shows the comments for one order and lets the user post a new one. onCreate binds the views,
 * sets the title and click handlers, then, if the launching intent carries an orderId, posts it to
 * the remark-list endpoint. Each item in the reply's data array becomes a CommentContentBean
 * appended to commentContentList, which the inner adapter renders as one text row per comment.
 * Tapping the add button posts the typed text with the intent's orderTitle and orderId and the
 * shared uid, and reports the outcome only in a toast, without reloading the list. Both requests
 * send the shared sig and uid as headers.
 */
package com.priveto.zhand;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.priveto.base.MyBaseAdapter;
import com.priveto.bean.CommentContentBean;
import com.priveto.neturl.JavaHttpUrl;
import com.priveto.utils.IMUtils;
import com.priveto.utils.SharedApplication;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class TaskDatilsOfHonorRollActivity extends Activity implements View.OnClickListener {

	// view
	private LinearLayout rl_back;
	private TextView tv_title;
	private ListView lv_honorcomment;
	private TextView tv_addcomment;
	private EditText et_commentcontent;
	/**
	 * 评论内容
	 */
	List<CommentContentBean> commentContentList = new ArrayList<CommentContentBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Must stay after requestWindowFeature, because Android rejects window features once
		// content has been set.
		setContentView(R.layout.taskdetailsofhonorroll);
		// 初始化
		init();
		// 为主页面设置内容
		setData();
		// 设置监听器
		registerListener();

		// Without an orderId there is nothing to query, so only a toast is shown and the list
		// stays empty.
		if (getIntent().getStringExtra("orderId") != null) {
			// 获得服务器连接
			selectCountByOrderId(getIntent().getStringExtra("orderId"));
		} else {
			IMUtils.showToast(getApplicationContext(), "暂时无法获取评论详情，请稍后重试");
		}
	}

	/**
	 * 初始化各组件
	 */
	private void init() {
		tv_title = (TextView) findViewById(R.id.title);
		rl_back = (LinearLayout) findViewById(R.id.r_return);
		lv_honorcomment = (ListView) findViewById(R.id.lv_honorcomment);
		tv_addcomment = (TextView) findViewById(R.id.tv_addcomment);
		et_commentcontent = (EditText) findViewById(R.id.et_commentcontent);
	}

	/**
	 * 为主页面设置内容
	 */
	private void setData() {
		tv_title.setText("任务详情");
	}

	/**
	 * 设置监听器
	 */
	private void registerListener() {
		rl_back.setOnClickListener(this);
		tv_addcomment.setOnClickListener(this);
	}

	/**
	 * 功能:点击事件都在这里 由onClickListener在onCreate方法中进行监听
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.r_return:
			finish();
			break;
		case R.id.tv_addcomment:
			if (getIntent().getStringExtra("orderId") != null) {
				// Only zero-length text is rejected; text made only of spaces still has a length
				// above zero and is sent.
				if (et_commentcontent.getText().toString().length() > 0) {
					// 获得服务器连接
					selectremarklist(getIntent().getStringExtra("orderTitle"),
							et_commentcontent.getText().toString(), getIntent().getStringExtra("orderId"),
							SharedApplication.uid + "");
				} else {
					IMUtils.showToast(getApplicationContext(), "评价内容不能为空");
				}
			} else {
				// Reached when the intent has no orderId, so the post button can never send in
				// that case.
				IMUtils.showToast(getApplicationContext(), "参数错误，请重试");
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 获得任务的评论列表
	 * 
	 * @param orderId
	 */
	public void selectCountByOrderId(String orderId) {
		RequestParams params = new RequestParams();
		params.addHeader("cookie_sig", SharedApplication.sig);
		params.addHeader("cookie_uid", SharedApplication.uid + "");
		params.addBodyParameter("orderId", orderId);
		// 通过xUtils发送post请求
		HttpUtils_2 utils = new HttpUtils_2();
		// Cache expiry is 5000 ms and the socket read timeout is 10000 ms, set for this one
		// request object.
		utils.configCurrentHttpCacheExpiry(5000);
		utils.configSoTimeout(10000);
		utils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.SELECTREMARKLIST, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String arg1) {
						// A cause whose text matches neither "ConnectException" nor
						// "ConnectTimeoutException" shows no toast at all; the generic network
						// message appears only when the error has no cause.
						if (error.getCause() != null) {
							Throwable throwable = error.getCause();
							if (throwable.toString().contains("ConnectException")) {
								IMUtils.showToast(TaskDatilsOfHonorRollActivity.this, "断网了!");
							} else if (throwable.toString()
									.contains("ConnectTimeoutException")) {
								IMUtils.showToast(TaskDatilsOfHonorRollActivity.this, "超时了!");
							}
						} else {
							IMUtils.showToast(TaskDatilsOfHonorRollActivity.this, "网络异常！");
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> result) {
						System.out.println("selectCountByOrderId" + result.result);
						JSONTokener jsonParser = new JSONTokener(result.result);
						try {
							JSONObject resultObj = (JSONObject) jsonParser
									.nextValue();
							boolean success = (boolean) resultObj
									.get("success");
							// When success is false, a toast is shown and the list keeps whatever
							// it held before.
							if (success) {
								JSONArray dataArray = resultObj
										.getJSONArray("data");
								// Reads remark_Content from each element; if one element lacks it,
								// getString throws, the catch shows the error toast, items already
								// added stay in the list, and no adapter is set.
								for (int i = 0; i < dataArray.length(); i++) {
									JSONObject dataObj = dataArray
											.getJSONObject(i);
									CommentContentBean commentContentBean = new CommentContentBean();
									commentContentBean.commentContent = dataObj
											.getString("remark_Content");
									com.umeng.socialize.utils.Log.d("comment",
											dataObj.getString("remark_Content"));
									commentContentList
											.add(commentContentBean);
								}
								// A new adapter is built on every successful load; an empty data
								// array gives an empty list.
								lv_honorcomment.setAdapter(new CommentContentAdapter(TaskDatilsOfHonorRollActivity.this,
										commentContentList));
							} else {
								IMUtils.showToast(getApplicationContext(),
										"数据错误，请稍后重试");
							}
						} catch (JSONException e) {
							e.printStackTrace();
							IMUtils.showToast(getApplicationContext(),
									"数据错误，请稍后重试");
						}

					}
				});
	}

	/**
	 * 添加评论信息
	 * 
	 * @param title
	 */
	public void selectremarklist(String title, String remark_Content,
			String order_Id, String remark_User_Id) {
		// remark_Type, is_Private, is_Anonymous and status are always sent as "1"; only the title,
		// text, order id and user id vary per call.
		RequestParams params = new RequestParams();
		params.addHeader("cookie_sig", SharedApplication.sig);
		params.addHeader("cookie_uid", SharedApplication.uid + "");
		params.addBodyParameter("title", title);
		params.addBodyParameter("remark_Type", "1");
		params.addBodyParameter("order_Id", order_Id);
		params.addBodyParameter("remark_Content", remark_Content);
		params.addBodyParameter("remark_User_Id", remark_User_Id);
		params.addBodyParameter("is_Private", "1");
		params.addBodyParameter("is_Anonymous", "1");
		params.addBodyParameter("status", "1");

		// 通过xUtils发送post请求
		HttpUtils_2 utils = new HttpUtils_2();
		utils.configCurrentHttpCacheExpiry(5000);
		utils.configSoTimeout(10000);
		utils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.SAVEREMARK, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String arg1) {
						if (error.getCause() != null) {
							Throwable throwable = error.getCause();
							if (throwable.toString().contains("ConnectException")) {
								IMUtils.showToast(TaskDatilsOfHonorRollActivity.this, "断网了!");
							} else if (throwable.toString()
									.contains("ConnectTimeoutException")) {
								IMUtils.showToast(TaskDatilsOfHonorRollActivity.this, "超时了!");
							}
						} else {
							IMUtils.showToast(TaskDatilsOfHonorRollActivity.this, "网络异常！");
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> result) {
						// 1.String转化为jsonobj
						JSONTokener jsonParser = new JSONTokener(result.result);
						Log.d("comment", result.result);
						try {
							JSONObject resultObj = (JSONObject) jsonParser
									.nextValue();
							boolean success = (boolean) resultObj
									.get("success");
							 // In both branches the input box keeps its text and the shown list is
							 // not refreshed.
							 if(success){
								 IMUtils.showToast(getApplicationContext(), "评价成功");
							 }else{
									IMUtils.showToast(getApplicationContext(), "数据错误，请稍后重试");
							 }
						} catch (JSONException e) {
							e.printStackTrace();
							IMUtils.showToast(getApplicationContext(), "数据错误，请稍后重试");
						}
					}

				});
	}

	/**
	 * 功能：对评论进行处理
	 */
	class CommentContentAdapter extends MyBaseAdapter<CommentContentBean> {
		/**
		 * Keeps its own reference to the list so getView can read rows by position.
		 */
		private Context context;
		private List<CommentContentBean> listData;

		public CommentContentAdapter(Context context,
				List<CommentContentBean> list) {
			super(context, list);
			this.context = context;
			this.listData = list;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// The cast below works because the root of android.R.layout.simple_list_item_1 is
				// a TextView; a reused convertView has the same type.
				convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
			}
			((TextView) convertView).setText(listData.get(position).commentContent);
			return convertView;
		}
	}
}
