/*
 * Shows, in a pull-to-refresh list, paged comments for the hosting MyCommentActivity's customer id
 * with commentFlag 1. Each comment is paired with the profile of its taskBy user.
 * getReleaseComment fetches a page into commentList, and its success callback sends the joined
 * taskBy ids to getBaseProfile, which fills each comment's userBaseInfo. Before display,
 * removeDuplicate drops later comments in the page whose orderId was seen earlier. The page is
 * then appended to add_data_list, the list backing the adapter, or replaces its contents. A
 * pull-up raises the shared pageNo, and any failure along that chain lowers it again.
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
import com.priveto.adapter.CommentReleaseAdapter;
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
 * 我的评价（发布任务评价）
 */

public class CommentReleaseFragment extends Fragment {


	private View commentReleaseView;
	private PullToRefreshListView comListView;

	private CommentReleaseAdapter adapter; // 适配器

	private List<CommentBean> commentList;
	/**
	 * Profiles keyed by numeric user id; this is refilled from each profile response.
	 */
	private Map<Integer, UserBaseInfoBean> UserBeanInfolist;

	/**
	 * The page last requested, kept so that a pull-up can ask for the following one.
	 */
	private int pageNo = 1;
	/**
	 * The adapter holds this same list, so adding to it and calling notifyDataSetChanged updates
	 * the screen without a new adapter.
	 */
	private List<CommentBean> add_data_list = new ArrayList<CommentBean>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		commentReleaseView = inflater.inflate(R.layout.my_comment_release,
				null);
		init();
		registerLisetener();
		return commentReleaseView;
	}

	private void init() {

		comListView = (PullToRefreshListView) commentReleaseView
				.findViewById(R.id.comment_release_list);

	}

	private void registerLisetener() {

		comListView.setMode(PullToRefreshBase.Mode.BOTH);

		comListView.setShowIndicator(false);

		comListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull-down always restarts at page 1, and refreshFlag false makes the result
				// replace the list.
				pageNo = 1;
				getReleaseComment(pageNo, false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The page is raised before the request so it targets the next page; the failure
				// callbacks lower it again when refreshFlag is true.
				pageNo++;
				getReleaseComment(pageNo, true);
			}
		});

		comListView.autoRefresh();
	}

	/**
	 * 
	 * 获得评价列表(后台回调)
	 */
	public void getReleaseComment(int pageNo, final boolean refreshFlag) {
		// 创建请求参数
		RequestParams params = new RequestParams();
		params.addHeader("cookie_sig",
				SharedApplication.sig);
		params.addHeader("cookie_uid",
				"" + SharedApplication.uid);
		params.addBodyParameter("startTime", "2015-06-01 15:34:22");
		params.addBodyParameter("endTime", "2030-06-01 15:34:22");
		params.addBodyParameter("page", pageNo + "");
		// The cast requires MyCommentActivity as the host activity, or it throws
		// ClassCastException.
		params.addBodyParameter("customerId", ((MyCommentActivity)getActivity()).getUid());
		params.addBodyParameter("commentFlag", "1");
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
						comListView.onRefreshComplete();
						if (refreshFlag) {
							// The field is shadowed by the pageNo parameter, hence the qualified
							// name.
							CommentReleaseFragment.this.pageNo--;
						}
						// A cause whose text contains ConnectException or ConnectTimeoutException
						// gets a specific toast, and other causes get none. A missing cause gets
						// the generic network toast.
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
						Log.i("CommentReleaseFragment", info.result);

						// The page is stored in a field because getBaseProfile's callback reads it
						// later.
						commentList = CommentParse.getComment(info.result);

						// The taskBy ids are joined with "|" without a trailing one, so 5, 9 and
						// 14 give "5|9|14". An empty page sends an empty string.
						StringBuffer custmoreId = new StringBuffer();
						for (int i = 0; i < commentList.size(); i++) {
							if (i == commentList.size() - 1) {// 如果分割到最后一个元素的位置则不加"|"
								custmoreId.append(commentList.get(i).taskBy);
							} else {
								custmoreId.append(commentList.get(i).taskBy + "|");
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
				"" + SharedApplication.uid);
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
						comListView.onRefreshComplete();
						if (refreshFlag) {
							// No parameter shadows the field here, so this lowers the field
							// directly.
							pageNo--;
						}
						Throwable target = error.getCause();
						// A failure without a cause returns without any toast.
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

						for (int i = 0; i < commentList.size(); i++) {

							// taskBy must be numeric, or NumberFormatException is thrown. A user
							// absent from the map leaves userBaseInfo null.
							int uId = Integer.valueOf(commentList.get(i).taskBy);
							commentList.get(i).userBaseInfo = UserBeanInfolist.get(uId);

						}

						// This appends only on a pull-up with an existing adapter. Otherwise the
						// list is cleared and a fresh adapter is set on it.
						if (refreshFlag && adapter != null) {

							// Duplicates are removed only within this page; new items are not
							// compared with those already in add_data_list.
							add_data_list.addAll(removeDuplicate(commentList));

							adapter.notifyDataSetChanged();
						} else {
							if (add_data_list != null) {
								add_data_list.clear();
							}

							add_data_list.addAll(removeDuplicate(commentList));

							adapter = new CommentReleaseAdapter(
									getActivity(), add_data_list);
							comListView.setAdapter(adapter);
						}

						comListView.onRefreshComplete();
					}
				});
	}


	/**
	 *
	 * 判断评价项目重复啊，重复的去掉
	 */
	public static List<CommentBean> removeDuplicate(List<CommentBean> list) {
		// The given list is changed in place and returned. For each i, j runs from the end down to
		// i+1, so a removal never shifts an index still to be checked, and the first item with
		// each orderId stays. For example, orderIds A, B, A, C, B become A, B, C. An empty or
		// one-item list is returned unchanged.
		for ( int i = 0 ; i < list.size() - 1 ; i++ ) {
			for ( int j = list.size() - 1 ; j > i; j-- ) {
				if (list.get(j).orderId.equals(list.get(i).orderId)) {
					list.remove(j);
				}
			}
		}
		return list;
	}

}
