/*
 * Loads a paged list of comments for the customer id held by the hosting MyCommentActivity, with
 * commentFlag 2, and shows them in a pull-to-refresh list. Each load is a chain of two POSTs.
 * getGrabComment fetches a page into commentGrabList and passes the joined getBy ids to
 * getBaseProfile, which attaches a profile to each comment. It then appends the page to
 * add_data_list, the list the adapter shows, or replaces that list's contents. pageNo is shared by
 * both pull directions and is rolled back when a pull-up load fails at either step.
 */
package com.priveto.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.priveto.adapter.CommentGrabAdapter;
import com.priveto.bean.CommentBean;
import com.priveto.bean.UserBaseInfoBean;
import com.priveto.neturl.JavaHttpUrl;
import com.priveto.parse.CommentParse;
import com.priveto.parse.TaskParse;
import com.priveto.utils.IMUtils;
import com.priveto.utils.SharedApplication;
import com.priveto.zhand.MyCommentActivity;
import com.priveto.zhand.R;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 我的评价（抢单评价）
 */
public class CommentGrabFragment extends Fragment {

	private View commentGrabView;
	private PullToRefreshListView comListView;

	private CommentGrabAdapter adapter; // 适配器

	private String uid;
	private List<CommentBean> commentGrabList;
	/**
	 * Profiles keyed by numeric user id, parsed from the profile response and replaced on every
	 * profile load.
	 */
	private Map<Integer, UserBaseInfoBean> UserBeanInfolist;
	/**
	 * The list given to the adapter. A pull-up appends to it in place, and a pull-down clears and
	 * refills it, so the same list object is always what is shown.
	 */
	private List<CommentBean> add_data_list = new ArrayList<CommentBean>();
	/**
	 * The last page requested. It starts at 1, is reset to 1 on pull-down, is raised before a
	 * pull-up request and is lowered again if that load fails.
	 */
	protected int pageNo = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		commentGrabView = inflater.inflate(R.layout.my_comment_grab,
				null);
		init();
		registerLisetener();
		return commentGrabView;
	}

	private void init() {

		comListView = (PullToRefreshListView) commentGrabView
				.findViewById(R.id.comment_grab_list);

	}

	private void registerLisetener() {

		comListView.setMode(PullToRefreshBase.Mode.BOTH);

		comListView.setShowIndicator(false);

		comListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull-down always reloads from page 1 and passes refreshFlag false, so the
				// result replaces the list instead of extending it.
				pageNo = 1;
				getGrabComment(1, false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The page number is raised before the request so it asks for the next page. For
				// example, with page 2 shown, a pull-up requests 3, and a failed load puts pageNo
				// back to 2.
				pageNo++;
				getGrabComment(pageNo, true);
			}
		});

		comListView.autoRefresh();
	}

	/**
	 * 
	 * 获得评价列表(后台回调)
	 */
	public void getGrabComment(int pageNo, final boolean refreshFlag) {

		// 创建请求参数
		RequestParams params = new RequestParams();
		params.addHeader("cookie_sig",
				SharedApplication.sig);
		params.addHeader("cookie_uid",
				"" + SharedApplication.uid);
		params.addBodyParameter("startTime", "2015-06-01 15:34:22");
		params.addBodyParameter("endTime", "2030-06-01 15:34:22");
		params.addBodyParameter("page", pageNo + "");
		// The fragment must be hosted by MyCommentActivity, or this cast throws
		// ClassCastException.
		params.addBodyParameter("customerId", ((MyCommentActivity)getActivity()).getUid());
		params.addBodyParameter("commentFlag", "2");
		// 创建httpUtils对象,相当于从servlet里获取service对象
		HttpUtils_2 utils = new HttpUtils_2();
		// 设置缓存时间和超时时间
		utils.configCurrentHttpCacheExpiry(1000 * 5);
		utils.configSoTimeout(10000);
		// 调用创建的httpUtils对象的send方法，并实现相应的接口，相当于从service获取doGet，doPost方法
		utils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.SELECT_COMMENT_ALLPAGE, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						if (refreshFlag) {
							// The pageNo parameter shadows the field, so the qualified name is
							// needed to roll back the field itself.
							CommentGrabFragment.this.pageNo--;
						}
						comListView.onRefreshComplete();
						// With a cause, a toast appears only if its text contains ConnectException
						// or ConnectTimeoutException; other causes show nothing. With no cause, a
						// generic network toast is shown.
						if (error.getCause() != null) {
							Throwable target = error.getCause();
							if (target.toString().contains(
									"ConnectException")) {
								IMUtils.showToast(getActivity(),
										"断网了!");
							} else if (target
									.toString()
									.contains(
											"ConnectTimeoutException")) {
								IMUtils.showToast(getActivity(),
										"超时了!");
							}
						} else {
							IMUtils.showToast(getActivity(), "网络异常！");
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						//日志
						Log.i("CommentGrabFragment", info.result);

						// The page is kept in a field because the profile callback reads it to
						// attach profiles.
						commentGrabList = CommentParse.getComment(info.result);

						// The getBy ids are joined with "|" and no trailing separator, so ids 12,
						// 7 and 30 give "12|7|30". An empty page gives an empty string, which is
						// still sent.
						StringBuffer custmoreId = new StringBuffer();
						for (int i = 0; i < commentGrabList.size(); i++) {
							Log.i("getBy******************", commentGrabList.get(i).getBy);
							if (i == commentGrabList.size() - 1) {// 如果分割到最后一个元素的位置则不加"|"
								custmoreId.append(commentGrabList.get(i).getBy);
							} else {
								custmoreId.append(commentGrabList.get(i).getBy	 + "|");
							}
						}

						getBaseProfile(custmoreId.toString(), refreshFlag);

					}
				});
	}

	/**
	 * 
	 * 根据uid 获取用户头像、名字（后台回调）
	 */
	public void getBaseProfile(String customerIds, final boolean refreshFlag) {

		// 创建请求参数
		RequestParams params = new RequestParams();
		params.addHeader("cookie_sig",
				SharedApplication.sig);
		params.addHeader("cookie_uid",
				""+SharedApplication.uid);
		params.addBodyParameter("uids", customerIds);
		// 创建httpUtils对象,相当于从servlet里获取service对象
		HttpUtils_2 utils = new HttpUtils_2();
		// 设置缓存时间和超时时间
		utils.configCurrentHttpCacheExpiry(1000 * 5);
		utils.configSoTimeout(10000);
		// 调用创建的httpUtils对象的send方法，并实现相应的接口，相当于从service获取doGet，doPost方法
		utils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.GET_BASE_PROFILE, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						if (refreshFlag) {
							CommentGrabFragment.this.pageNo--;
						}
						comListView.onRefreshComplete();
						Throwable target = error.getCause();
						// Unlike the list request, a failure with no cause ends here without a
						// toast.
						if (target == null) {
							return;
						}
						if (target.toString().contains("ConnectException")) {
							IMUtils.showToast(getActivity(), "断网了!");
						} else if (target.toString().contains(
								"ConnectTimeoutException")) {
							IMUtils.showToast(getActivity(), "超时了!");
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {

						UserBeanInfolist = TaskParse
								.getBaseProfile(info.result);

						// Each getBy must parse as an int, or Integer.valueOf throws
						// NumberFormatException. An id that is missing from the map leaves
						// userBaseInfo null.
						for (int i = 0; i < commentGrabList.size(); i++) {
							int uId = Integer.valueOf(commentGrabList.get(i).getBy);
							commentGrabList.get(i).userBaseInfo = UserBeanInfolist.get(uId);

						}

						// The page is appended only for a pull-up once an adapter exists. A
						// pull-down or the first load clears the list and installs a new adapter
						// on it.
						if (refreshFlag && adapter != null) {

							add_data_list.addAll((commentGrabList));

							adapter.notifyDataSetChanged();
						} else {
							if (add_data_list != null) {
								add_data_list.clear();
							}

							add_data_list.addAll((commentGrabList));

							adapter = new CommentGrabAdapter(
									getActivity(), add_data_list);
							comListView.setAdapter(adapter);
						}

						comListView.onRefreshComplete();
					}
				});
	}

}
