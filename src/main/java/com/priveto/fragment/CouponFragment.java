/*
 * Shows the user's coupons in a pull-to-refresh list that pages in both directions. Pulling down
 * resets pageNo to 1 and pulling up increments it, and either way selectCouponForManage posts the
 * page request. Its callback parses the response into add_data_list, which is the one list the
 * adapter is built on. The first non-empty response creates the adapter; later responses clear the
 * list (for page 1) or append to it and then notify the adapter. After each successful response
 * exactly one of the coupon and no_coupon containers is visible.
 */
package com.priveto.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.priveto.adapter.MyPersonCouponAdapter;
import com.priveto.bean.MyCouponMsg;
import com.priveto.neturl.JavaHttpUrl;
import com.priveto.parse.MyCouponParse;
import com.priveto.utils.IMUtils;
import com.priveto.utils.SharedApplication;
import com.priveto.zhand.R;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的优惠券
 * 
 */
public class CouponFragment extends Fragment {
	private View couponView;
	private PullToRefreshListView couponListView;
	private MyPersonCouponAdapter adapter;
	private List<MyCouponMsg> listData;
	/**
	 * Next page to request. The pull-up listener increments it before sending and the failure
	 * callback steps it back, so it stays at the last page that loaded or is in flight.
	 */
	private int pageNo = 1;
	/**
	 * Backing list handed to the adapter. It is only cleared and appended in place, never
	 * reassigned, so the adapter keeps reading the same object.
	 */
	private List<MyCouponMsg> add_data_list;
	private LinearLayout coupon, no_coupon;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		couponView = inflater.inflate(R.layout.my_coupon, null);
		// Created before registerListener, because the refresh requested there leads to callbacks
		// that append to this list.
		add_data_list = new ArrayList<MyCouponMsg>();
		init();
		registerListener();
		return couponView;

	}

	private void init() {
		couponListView = (PullToRefreshListView) couponView
				.findViewById(R.id.my_coupon_list);
		coupon = (LinearLayout) couponView.findViewById(R.id.coupon);
		no_coupon = (LinearLayout) couponView.findViewById(R.id.no_coupon);
	}

	private void registerListener() {
		couponListView.setMode(PullToRefreshBase.Mode.BOTH);
		couponListView.setShowIndicator(false);
		couponListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						pageNo = 1;
						selectCouponForManage(1);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						pageNo++;
						selectCouponForManage(pageNo);
					}
				});
		// Requests a refresh while the view is being built, which is how the first page loads
		// without a gesture.
		couponListView.autoRefresh();

	}

	/**
	 * 查询优惠券列表
	 *
	 */
	private void selectCouponForManage(int pageNo) {
		// The pageNo parameter shadows the field. The callbacks treat the parameter as the page
		// that was requested and CouponFragment.this.pageNo as the current counter.
		RequestParams params = new RequestParams();
		// The session signature and user id are read from static fields at send time and go out as
		// headers; the uid is also sent as customerId.
		params.addHeader("cookie_sig", SharedApplication.sig);
		params.addHeader("cookie_uid", String.valueOf(SharedApplication.uid));
		params.addBodyParameter("customerId",
				String.valueOf(SharedApplication.uid));
		params.addBodyParameter("couponType", "0");
		params.addBodyParameter("couponStatus", "0");
		params.addBodyParameter("pageNo", "" + pageNo);
		HttpUtils_2 utils = new HttpUtils_2();
		// 5秒内不访问网络，使用缓存
		utils.configCurrentHttpCacheExpiry(5000);
		// Socket read timeout of 10000 ms, that is 10 seconds.
		utils.configSoTimeout(10000);
		utils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.SELECT_COUPON_FOR_MANAGE,
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String arg1) {
						// Failures are classified by the text of the cause, and a cause matching
						// neither name shows no toast. "ConnectTimeoutException" does not contain
						// "ConnectException", so the two checks never both match.
						if (error.getCause() != null) {
							Throwable throwable = error.getCause();
							if (throwable.toString().contains(
									"ConnectException")) {
								IMUtils.showToast(SharedApplication.mContext,
										"断网了!");
							} else if (throwable.toString().contains(
									"ConnectTimeoutException")) {
								IMUtils.showToast(SharedApplication.mContext,
										"超时了!");
							}
						} else {
							IMUtils.showToast(SharedApplication.mContext,
									"连接失败，请检查网络");
						}
						// Rolls back a failed pull-up. If the counter went from 2 to 3 and page 3
						// fails, it returns to 2, so the next pull-up asks for page 3 again. The
						// equality test leaves the counter alone when a pull-down has reset it
						// meanwhile, and page 1 is never rolled back.
						if (pageNo > 1 && CouponFragment.this.pageNo == pageNo) {
							CouponFragment.this.pageNo--;
						}
						// Called on both outcomes, so the list leaves its refreshing state either
						// way.
						couponListView.onRefreshComplete();

					}

					@Override
					public void onSuccess(ResponseInfo<String> result) {
						Log.i("selectCouponForManage***********", result.result);
						listData = MyCouponParse.getData(result.result);
						// Until a non-empty page arrives there is no adapter. An empty response
						// then shows no_coupon and leaves adapter null, so the next response takes
						// this branch again.
						if (adapter == null) {
							if (listData.size() > 0) {
								add_data_list.addAll(listData);
								adapter = new MyPersonCouponAdapter(
										getActivity(), add_data_list);
								couponListView.setAdapter(adapter);
								coupon.setVisibility(View.VISIBLE);
								no_coupon.setVisibility(View.GONE);
							} else {
								no_coupon.setVisibility(View.VISIBLE);
								coupon.setVisibility(View.GONE);

							}
						} else {
							// Later pages are collected here, in the adapter's list; page 1 starts it
							// again. The empty layout shows only when nothing has accumulated.
							if (pageNo == 1) {
								add_data_list.clear();
							}
							add_data_list.addAll(listData);
							if (add_data_list.size() > 0) {
								adapter.notifyDataSetChanged();
								coupon.setVisibility(View.VISIBLE);
								no_coupon.setVisibility(View.GONE);
							} else {
								no_coupon.setVisibility(View.VISIBLE);
								coupon.setVisibility(View.GONE);

							}

						}
						// Ends the refresh gesture only after the list and containers have been
						// updated.
						couponListView.onRefreshComplete();

					}
				});

	}

}
