/*
 * Shows a paged ranking of task orders in a pull-to-refresh list, each row carrying view, like,
 * dislike and comment counts. Loading a page runs three POST requests in order: the ranking page
 * gives titles and order IDs, those IDs joined by "|" fetch view, like and dislike counts into one
 * map, and the same IDs then fetch comment counts into another. Only after the third response are
 * the counts attached to the page's rows and the rows appended to the adapter's list. The loading
 * flag keeps a second pull from starting while this chain runs, and taps on a row open a detail
 * screen or send a count increment for that order.
 */
package com.priveto.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.priveto.base.MyBaseAdapter;
import com.priveto.bean.BrowserCountBean;
import com.priveto.bean.HonorCommentBean;
import com.priveto.bean.HonorRollBean;
import com.priveto.neturl.JavaHttpUrl;
import com.priveto.utils.IMUtils;
import com.priveto.utils.SharedApplication;
import com.priveto.zhand.R;
import com.priveto.zhand.TaskDatilsOfHonorRollActivity;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class HonorFragment extends Fragment implements
		AdapterView.OnItemClickListener {
	/**
	 * Root view inflated in onCreateView; init must run after it is set because it looks up the
	 * list inside it.
	 */
	private View releaseView;
	private PullToRefreshListView releaseListView;// 发布任务listview
	/**
	 * Created by the first finished page load and null until then, which is why the pull-down
	 * handler checks it before notifying.
	 */
	private HonorRollAdapter adapter;
	/**
	 * Shared by the row click handlers, each of which overwrites it before starting the detail
	 * screen.
	 */
	private Intent intent;

	/**
	 * Starts at 1, grows by one per pull-up and goes back to 1 on a pull-down.
	 */
	private int pageNo = 1;
	/**
	 * Backing list of the adapter. Rows are appended page by page; a pull-down clears it.
	 */
	private List<HonorRollBean> add_data_list = new ArrayList<HonorRollBean>();// 最终list
	/**
	 * Holds only the rows of the page being loaded: cleared when a ranking response arrives,
	 * filled from it, given counts by the last request, then copied into add_data_list. Copying
	 * the references means the next clear does not empty the displayed list.
	 */
	List<HonorRollBean> releaseList = new ArrayList<HonorRollBean>();// 发布任务listdata

	/**
	 * Written by the callback of updateTaskOrderOthersBrowserCount from the response's success
	 * flag and returned by that method.
	 */
	boolean resultState = false;
	/**
	 * True from the ranking request until the three-request chain ends.
	 */
	private boolean loading = false;
	/**
	 * View, like and dislike counts keyed by order ID and never cleared, so entries from every
	 * loaded page stay; a later response for the same ID replaces its entry.
	 */
	Map<String, BrowserCountBean> browserCountMap = new HashMap<String, BrowserCountBean>();
	/**
	 * Comment counts keyed by order ID, filled the same way as browserCountMap and likewise kept
	 * across pages.
	 */
	Map<String, HonorCommentBean> commentCountMap = new HashMap<String, HonorCommentBean>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		releaseView = inflater.inflate(R.layout.honor_fragment_layout, null);
		// init comes before registerListener because the listeners are set on the list view that
		// init looks up.
		init();
		registerListener();
		return releaseView;
	}

	private void init() {
		releaseListView = (PullToRefreshListView) releaseView
				.findViewById(R.id.honorlist);
	}

	private void registerListener() {
		releaseListView.setOnItemClickListener(this);
		// BOTH enables pull-down, which reloads from page 1, and pull-up, which asks for the next
		// page.
		releaseListView.setMode(PullToRefreshBase.Mode.BOTH);
		releaseListView.setShowIndicator(false);
		releaseListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// A pull while the request chain is running only hides the indicator, so
						// pages are not fetched twice or out of order.
						if (loading) {
							releaseListView.onRefreshComplete();
							return;
						}
						// 下拉从第一页重新加载
						pageNo = 1;
						// The rows are emptied and redrawn right away, so the old rows vanish
						// before page 1 arrives.
						add_data_list.clear();
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
						getHonorListData(pageNo);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						if (loading) {
							releaseListView.onRefreshComplete();
							return;
						}
						// pageNo is advanced before the request; the ranking request's onFailure
						// steps it back, so a failed pull-up at page 3 leaves pageNo at 2 and the
						// next pull-up asks for page 3 again.
						pageNo++;
						getHonorListData(pageNo);
					}
				});

		// Starts the first load as soon as the view is set up, without the user pulling.
		releaseListView.autoRefresh();
	}

	// 查看荣誉榜
	private void getHonorListData(int pageNo) {
		// The failure and parse-error paths of the three requests clear this flag, as does the end
		// of selectCountByOrderId's success handler.
		loading = true;
		RequestParams params = new RequestParams();
		params.addHeader("cookie_sig", "");
		params.addHeader("cookie_uid", "0");
		params.addBodyParameter("pageNo", "" + pageNo);
		HttpUtils_2 http = new HttpUtils_2();
		// Responses may be cached for 5000 ms and a socket read gives up after 10000 ms; the other
		// requests below use the same settings.
		http.configCurrentHttpCacheExpiry(5000);
		http.configSoTimeout(10000);
		http.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.SELECT_SUBMIT_ORDER_RANKING,
				params, new RequestCallBack<String>() {
					// Holds the taskOrder object of the element being parsed and is reassigned for
					// each array element.
					private JSONObject taskOrderObj;

					@Override
					public void onFailure(HttpException error, String arg1) {
						loading = false;
						releaseListView.onRefreshComplete();
						// Undoes the pull-up's increment; page 1 is never lowered, so a failed
						// first load stays on page 1.
						if (HonorFragment.this.pageNo > 1) {
							HonorFragment.this.pageNo--;
						}
						// The toast is chosen from the cause's string: a connection failure and a
						// connect timeout each get their own message, any other cause shows none,
						// and an error without a cause gets the generic network message.
						if (error.getCause() != null) {
							Throwable t = error.getCause();
							if (t.toString().contains("ConnectException")) {
								IMUtils.showToast(getActivity(), "断网了!");
							} else if (t.toString().contains(
									"ConnectTimeoutException")) {
								IMUtils.showToast(getActivity(), "超时了!");
							}
						} else {
							IMUtils.showToast(getActivity(), "网络异常！");
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> result) {
						JSONTokener jsonParser = new JSONTokener(result.result);
						// 每页只解析本页的行，计数返回后追加到 add_data_list
						releaseList.clear();
						{
							try {
								// Each data element must hold a taskOrder object with orderTitle
								// and orderId; a missing key throws JSONException, which clears
								// loading and ends the chain for this page.
								JSONObject jsonObject = (JSONObject) jsonParser
										.nextValue();
								JSONArray dataArray = jsonObject
										.getJSONArray("data");
								// 订单ID以"|"连接
								StringBuffer orderIds = new StringBuffer();
								for (int i = 0; i < dataArray.length(); i++) {
									HonorRollBean honorRoll = new HonorRollBean();
									taskOrderObj = dataArray.getJSONObject(i)
											.getJSONObject("taskOrder");
									honorRoll.orderTitle = taskOrderObj
											.getString("orderTitle");
									honorRoll.orderId = taskOrderObj
											.getString("orderId");
									releaseList.add(honorRoll);
									String orderId = taskOrderObj
											.getString("orderId");
									// The separator goes between IDs, not after the last: IDs 7, 9
									// and 12 give "7|9|12".
									if (i < dataArray.length() - 1) {
										orderIds.append(orderId + "|");
									} else {
										orderIds.append(orderId);
									}
								}
								// Starts the second request; the parsed rows are not shown yet and
								// reach the list only when the comment-count response is handled.
								selectTaskOrderBrowser(orderIds.toString());
							} catch (JSONException e) {
								loading = false;
								e.printStackTrace();
							}

						}
						// Hides the pull indicator once the ranking response is handled, while
						// loading stays true until the count requests finish.
						releaseListView.onRefreshComplete();

					}
				});
	}

	// 点查看，列表也增加查看数量
	public boolean updateTaskOrderOthersBrowserCount(String orderId,
			int hotCount, int praise, int tread) {
		// Sends increments for one order: the two detail-view handlers pass (1, 0, 0), the like
		// button (0, 1, 0) and the dislike button (0, 0, 1). Unlike the ranking request, it sends
		// the stored signature and user ID headers.
		RequestParams params = new RequestParams();
		params.addHeader("cookie_sig", SharedApplication.sig);
		params.addHeader("cookie_uid", SharedApplication.uid + "");
		params.addBodyParameter("orderId", orderId + "");
		params.addBodyParameter("hotCount", hotCount + "");
		params.addBodyParameter("praise", praise + "");
		params.addBodyParameter("tread", tread + "");
		HttpUtils_2 http = new HttpUtils_2();
		http.configCurrentHttpCacheExpiry(5000);
		http.configSoTimeout(10000);
		http.send(HttpRequest.HttpMethod.POST,
				JavaHttpUrl.UPDATE_TASK_ORDER_OTHERS_BROWSER_COUNT, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String arg1) {
						if (error.getCause() != null) {
							Throwable t = error.getCause();
							if (t.toString().contains("ConnectException")) {
								IMUtils.showToast(getActivity(), "断网了!");
							} else if (t.toString().contains(
									"ConnectTimeoutException")) {
								IMUtils.showToast(getActivity(), "超时了!");
							}
						} else {
							IMUtils.showToast(getActivity(), "网络异常！");
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> result) {
						JSONTokener jsonParser = new JSONTokener(result.result);
						try {
							JSONObject jsonObject = (JSONObject) jsonParser
									.nextValue();
							// getBoolean throws JSONException when success is absent or not a
							// boolean value, and resultState then keeps its previous value.
							resultState = jsonObject.getBoolean("success");
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
		// Returns resultState as it stands when send returns; the callback above writes the field
		// only once its response is parsed. The callers shown ignore the result.
		return resultState;
	}

	// 一次返回所有返回数据
	public void selectTaskOrderBrowser(final String orderIds) {
		// Second step of the chain: asks for the view, like and dislike counts of every ID in the
		// "|"-joined string in a single request.
		RequestParams params = new RequestParams();
		params.addHeader("cookie_sig", SharedApplication.sig);
		params.addHeader("cookie_uid", SharedApplication.uid + "");
		params.addBodyParameter("orderIds", orderIds);
		HttpUtils_2 http = new HttpUtils_2();
		http.configCurrentHttpCacheExpiry(5000);
		http.configSoTimeout(10000);
		http.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.SELECT_TASK_ORDER_BROWSER,
				params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String arg1) {
						// Clears loading only; the indicator was already hidden after the ranking
						// response, and this page's rows are not appended.
						loading = false;
						if (error.getCause() != null) {
							Throwable t = error.getCause();
							if (t.toString().contains("ConnectException")) {
								IMUtils.showToast(getActivity(), "断网了!");
							} else if (t.toString().contains(
									"ConnectTimeoutException")) {
								IMUtils.showToast(getActivity(), "超时了!");
							}
						} else {
							IMUtils.showToast(getActivity(), "网络异常！");
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> result) {
						System.out.println("selectTaskOrderBrowser"
								+ result.result);
						JSONTokener jsonParser = new JSONTokener(result.result);
						try {
							JSONObject jsonObject = (JSONObject) jsonParser
									.nextValue();

							JSONArray dataArray = jsonObject
									.getJSONArray("data");
							System.out.println("看看dataArray:::"
									+ dataArray.length());
							for (int i = 0; i < dataArray.length(); i++) {
								BrowserCountBean browsercb = new BrowserCountBean();
								JSONObject dataObj = dataArray
										.getJSONObject(i);
								browsercb.orderId = dataObj
										.getString("orderId");
								// The server's hotCount is stored as browseCount, which the
								// adapter shows as the view count.
								browsercb.browseCount = dataObj
										.getString("hotCount");
								browsercb.tread = dataObj.getString("tread");
								browsercb.praise = dataObj.getString("praise");
								browserCountMap.put(
										dataObj.getString("orderId"), browsercb);
							}

							// The same joined string is passed on, sent here under the body
							// parameter orderId.
							selectCountByOrderId(orderIds);
						} catch (JSONException e) {
							loading = false;
							e.printStackTrace();
						}
					}
				});
	}

	// 一次返回所有评论数
	public void selectCountByOrderId(final String orderId) {
		// Third and last step of the chain: fetches comment counts for the joined IDs, merges both
		// maps into the page's rows and shows them.
		RequestParams params = new RequestParams();
		params.addHeader("cookie_sig", SharedApplication.sig);
		params.addHeader("cookie_uid", SharedApplication.uid + "");
		params.addBodyParameter("orderId", orderId);
		HttpUtils_2 http = new HttpUtils_2();
		http.configCurrentHttpCacheExpiry(5000);
		http.configSoTimeout(10000);
		http.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.SELECT_COUNT_BY_ORDERID, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String arg1) {
						loading = false;
						if (error.getCause() != null) {
							Throwable t = error.getCause();
							if (t.toString().contains("ConnectException")) {
								IMUtils.showToast(getActivity(), "断网了!");
							} else if (t.toString().contains(
									"ConnectTimeoutException")) {
								IMUtils.showToast(getActivity(), "超时了!");
							}
						} else {
							IMUtils.showToast(getActivity(), "网络异常！");
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> result) {
						System.out.println("selectCountByOrderId"
								+ result.result);
						JSONTokener jsonParser = new JSONTokener(result.result);
						try {
							JSONObject jsonObject = (JSONObject) jsonParser
									.nextValue();
							// When success is false, no counts are attached and a toast is shown,
							// but the rows are still appended below.
							if ((Boolean) jsonObject.get("success")) {
								// 操作成功
								JSONArray dataArray = jsonObject
										.getJSONArray("data");
								for (int j = 0; j < dataArray.length(); j++) {
									HonorCommentBean honorcb = new HonorCommentBean();
									JSONObject dataObj = dataArray
											.getJSONObject(j);
									honorcb.orderId = dataObj
											.getString("orderId");
									honorcb.commentCount = dataObj
											.getString("count");
									commentCountMap.put(
											dataObj.getString("orderId"),
											honorcb);
								}
								// Attaches counts to this page's rows by order ID; an ID missing
								// from either map gets null, which the adapter renders as empty
								// text.
								for (int i = 0; i < releaseList.size(); i++) {
									String orderId = releaseList.get(i).orderId;
									releaseList.get(i).browserCount = browserCountMap
											.get(orderId);
									releaseList.get(i).commentCount = commentCountMap
											.get(orderId);
								}
							} else {
								Toast.makeText(getActivity(), "数据错误，请稍后重试",
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

						// Runs after the try even when parsing failed, so the page's rows reach
						// the list, possibly without counts. The adapter is built around
						// add_data_list itself, so later appends show after notifyDataSetChanged.
						if (adapter == null) {
							add_data_list.addAll(releaseList);
							adapter = new HonorRollAdapter(getActivity(),
									add_data_list);
							releaseListView.setAdapter(adapter);
						} else {
							add_data_list.addAll(releaseList);
							adapter.notifyDataSetChanged();
						}

						// End of the chain: a new pull is accepted from here on.
						loading = false;
						releaseListView.onRefreshComplete();

					}
				});
	}

	/**
	 * Binds HonorRollBean rows to honorrollitem views; listData is the same list object as
	 * add_data_list, so the fragment's appends and clears are what it shows.
	 */
	class HonorRollAdapter extends MyBaseAdapter<HonorRollBean> {
		private Context context;
		private List<HonorRollBean> listData;

		public HonorRollAdapter(Context context, List<HonorRollBean> list) {
			super(context, list);
			this.context = context;
			this.listData = list;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Recycled row views are reused; lookups and listeners are redone on each bind, so
			// every click handler uses the current position.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.honorrollitem, null);
			}
			final TextView tv_ordertitle = (TextView) convertView
					.findViewById(R.id.tv_ordertitle);
			RelativeLayout rl_commentcount = (RelativeLayout) convertView
					.findViewById(R.id.rl_commentcount);
			final TextView tv_commentcount = (TextView) convertView
					.findViewById(R.id.tv_commentcount);
			TextView tv_browsecount = (TextView) convertView
					.findViewById(R.id.tv_browsecount);
			LinearLayout ll_honorrollblock = (LinearLayout) convertView
					.findViewById(R.id.ll_honorrollblock);
			RelativeLayout rl_praise = (RelativeLayout) convertView
					.findViewById(R.id.rl_praise);
			final TextView tv_praisecount = (TextView) convertView
					.findViewById(R.id.tv_praisecount);
			RelativeLayout rl_tread = (RelativeLayout) convertView
					.findViewById(R.id.rl_tread);
			final TextView tv_treadcount = (TextView) convertView
					.findViewById(R.id.tv_treadcount);
			// A missing count object or field shows as empty text, which the like and dislike
			// handlers read as 0.
			if (listData.get(position).browserCount != null
					&& listData.get(position).browserCount.praise != null) {
				tv_praisecount.setText(listData.get(position).browserCount.praise);
			} else {
				tv_praisecount.setText("");
			}
			if (listData.get(position).browserCount != null
					&& listData.get(position).browserCount.tread != null) {
				tv_treadcount.setText(listData.get(position).browserCount.tread);
			} else {
				tv_treadcount.setText("");
			}
			tv_ordertitle.setText(listData.get(position).orderTitle);
			if (listData.get(position).commentCount != null
					&& listData.get(position).commentCount.commentCount != null) {
				tv_commentcount
						.setText(listData.get(position).commentCount.commentCount);
			} else {
				tv_commentcount.setText("");
			}

			if (listData.get(position).browserCount != null
					&& listData.get(position).browserCount.browseCount != null) {
				tv_browsecount
						.setText(listData.get(position).browserCount.browseCount);
			} else {
				tv_browsecount.setText("");
			}

			// 评论数
			rl_commentcount.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Opens the detail screen with the order's ID and title, then reports one view
					// for that order.
					intent = new Intent(getActivity(),
							TaskDatilsOfHonorRollActivity.class);
					intent.putExtra("FromHonorFragment", true);
					intent.putExtra("orderId", listData.get(position).orderId);
					intent.putExtra("orderTitle",
							listData.get(position).orderTitle);
					startActivity(intent);
					// 查看任务，任务浏览量+1
					updateTaskOrderOthersBrowserCount(
							listData.get(position).orderId, 1, 0, 0);

				}
			});
			// 点赞
			rl_praise.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					updateTaskOrderOthersBrowserCount(
							listData.get(position).orderId, 0, 1, 0);
					// Only the text changes: the bean keeps its loaded praise string, so the row
					// shows that value again when rebound. For example "4" becomes "5" and empty
					// text becomes "1".
					String praise = tv_praisecount.getText().toString();
					tv_praisecount.setText(""
							+ ((praise.length() == 0 ? 0 : Integer.valueOf(praise)) + 1));
				}
			});
			// 倒赞
			rl_tread.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					updateTaskOrderOthersBrowserCount(
							listData.get(position).orderId, 0, 0, 1);
					// Same local bump for dislikes, shown before the server answers.
					String tread = tv_treadcount.getText().toString();
					tv_treadcount.setText(""
							+ ((tread.length() == 0 ? 0 : Integer.valueOf(tread)) + 1));

				}
			});

			// 查看项目详情
			ll_honorrollblock.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Same as the comment-count area, but without the orderTitle extra.
					intent = new Intent(getActivity(),
							TaskDatilsOfHonorRollActivity.class);
					intent.putExtra("orderId", listData.get(position).orderId);
					intent.putExtra("FromHonorFragment", true);
					startActivity(intent);
					updateTaskOrderOthersBrowserCount(
							listData.get(position).orderId, 1, 0, 0);
				}
			});
			return convertView;
		}
	}

	/**
	 * Rows handle their own taps through the listeners set in getView; this list callback does
	 * nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}
}
