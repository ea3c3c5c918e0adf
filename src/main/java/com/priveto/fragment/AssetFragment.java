/*
 * Shows the user's account totals and a paged list of money-flow records, and opens an order
 * screen when a record is tapped. On view creation it finds its views, sets up the pull-to-refresh
 * list and asks the list to refresh itself. The pull-down handler reloads the totals and page 1,
 * and pull-up appends the next page to the list that the adapter holds. A tap reads the order id
 * from the row, fetches that task order and stores its creator, taker, status and flag in fields.
 * It then picks a screen by whether the current user created the order and by order type; type 2
 * needs one more request first. Every request carries SharedApplication's sig and uid as cookie
 * headers.
 */
package com.priveto.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.priveto.adapter.AssetWaterAdapter;
import com.priveto.bean.AccountWater;
import com.priveto.neturl.JavaHttpUrl;
import com.priveto.parse.AssetWaterParse;
import com.priveto.utils.IMUtils;
import com.priveto.utils.Send2ImServerUtils;
import com.priveto.utils.SharedApplication;
import com.priveto.zhand.ActivityCustomerServiceGetRefund;
import com.priveto.zhand.ActivityCustomerServiceNoneRefund;
import com.priveto.zhand.ActivityNormalCoupleteTaskOrder;
import com.priveto.zhand.GrabNbnormalCustomerFailed;
import com.priveto.zhand.GrabNbnormalCustomerSuccess;
import com.priveto.zhand.GrabReceivablesComment;
import com.priveto.zhand.R;
import com.priveto.zhand.util.ProgressDialogUtil;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AssetFragment extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * Root of the inflated layout; init looks up every child view in it, so it must be set before
     * init runs.
     */
    private View assetView;
    private PullToRefreshListView assetListView;
    private TextView asset_revenue_amount, asset_revenue_task, asset_expenditure_amount, asset_expenditure_task;
    private AssetWaterAdapter adapter;
    /**
     * The last page parsed by getAsountWater, replaced on each successful load; its rows are
     * copied into add_data_list.
     */
    private List<AccountWater> accountList;
    /**
     * The adapter is built around this same list object, so rows appended here show up after
     * notifyDataSetChanged. Assigning a new list to the field would leave the adapter showing the
     * old one.
     */
    private List<AccountWater> add_data_list;
    /**
     * Number of the last page requested. Pull-down sets it back to 1, pull-up raises it, and a
     * failed load of a later page lowers it again.
     */
    private int pageNo = 1;
    private LinearLayout money_task, nomoney_task;
    /**
     * Filled by getTaskDtails and read by getStatusToActivity, so the extras passed on always
     * describe the order fetched most recently.
     */
    private String creatBy, orderType, getBy;
    private Intent intent;
    private int task_status;
    private int task_flag;
    private int task_otherStatus;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout_ attributes on the XML root are not applied.
        assetView = inflater.inflate(R.layout.my_asset, null);
        // Created before any load can start, since getAsountWater appends to it without a null
        // check.
        add_data_list = new ArrayList<AccountWater>();
        init();
        // registerListener ends by starting a refresh, which uses the views found in init, so the
        // two calls must run in this order.
        registerListener();
        return assetView;
    }

    private void init() {
        asset_revenue_amount = (TextView) assetView.findViewById(R.id.asset_revenue_amount);
        asset_revenue_task = (TextView) assetView.findViewById(R.id.asset_revenue_task);
        asset_expenditure_amount = (TextView) assetView.findViewById(R.id.asset_expenditure_amount);
        asset_expenditure_task = (TextView) assetView.findViewById(R.id.asset_expenditure_task);
        assetListView = (PullToRefreshListView) assetView.findViewById(R.id.asset_list);
        money_task = (LinearLayout) assetView.findViewById(R.id.money_task);
        nomoney_task = (LinearLayout) assetView.findViewById(R.id.nomoney_task);
    }

    private void registerListener() {
        assetListView.getRefreshableView().setOnItemClickListener(this);
        // BOTH turns on pull-down (reload) and pull-up (next page) on the same list.
        assetListView.setMode(PullToRefreshBase.Mode.BOTH);
        assetListView.setShowIndicator(false);
        assetListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pages are appended to add_data_list, so it must be emptied and pageNo reset
                // before page 1 is reloaded. Otherwise every pull-down would repeat the rows
                // already shown. The list view is told at once, since page 1 may fail to load.
                if (add_data_list != null) {
                    add_data_list.clear();
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                pageNo = 1;
                getAccountMoney();
                getAsountWater(1);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // pageNo is advanced before the request is sent; a failed page load lowers it again
                // and a pull-down resets it.
                pageNo++;
                getAsountWater(pageNo);
            }
        });
        // Starts the first load without waiting for the user to pull.
        assetListView.autoRefresh();
    }

    // 获取账户资金
    public void getAccountMoney() {
        HttpUtils_2 utils = new HttpUtils_2(10000);
        // The same client setup (timeout, cache expiry, cookie headers, customerId) is repeated in
        // getAsountWater.
        utils.configCurrentHttpCacheExpiry(5000);
        RequestParams params = new RequestParams();
        params.addHeader("cookie_sig", SharedApplication.sig);
        params.addHeader("cookie_uid", SharedApplication.uid + "");
        params.addBodyParameter("customerId", SharedApplication.uid + "");
        // Posts the user's uid as customerId and fills the four total views from the reply.
        utils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.SELECT_ACCOUNT_BY_CUSTOMERID, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String arg1) {
                        // The toast depends on the cause. No cause gives the check-connection
                        // message, a cause whose text contains ConnectException gives the offline
                        // message, and one containing ConnectTimeoutException gives the timeout
                        // message. Any other cause shows nothing.
                        Throwable throwable = error.getCause();
                        if (error.getCause() == null) {
                            IMUtils.showToast(getActivity(), "请检查网络连接");
                        } else {
                            if (throwable.toString().contains("ConnectException")) {
                                IMUtils.showToast(getActivity(), "断网了!");
                            } else {
                                if (throwable.toString().contains("ConnectTimeoutException")) {
                                    IMUtils.showToast(getActivity(), "超时了!");
                                }
                            }
                        }
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> result) {
                        Log.i("result", result.result);
                        // Ends the pull spinner as soon as the totals arrive, even if the page
                        // request is still pending.
                        assetListView.onRefreshComplete();
                        try {
                            JSONObject resultObj = Send2ImServerUtils.JsonStoken(result.result);
                            // A reply without a success key makes getBoolean throw; the catch
                            // below only prints it, so the totals keep their previous text.
                            boolean flag = resultObj.getBoolean("success");
                            if (flag) {

                                JSONObject dataObj = resultObj.getJSONObject("data");
                                // Amounts and counts are shown as the server's strings, without
                                // formatting; e.g. transferQty "5" is shown as (总计5单).
                                asset_revenue_amount.setText(dataObj.getString("transferAmount"));
                                asset_expenditure_amount.setText(dataObj.getString("paidAmount"));
                                asset_revenue_task.setText("(总计" + dataObj.getString("transferQty") + "单)");
                                asset_expenditure_task.setText("(总计" + dataObj.getString("taskQty") + "单)");
                            } else {
                                // A reply with success=false swaps the money panel for the
                                // no-money panel and writes zero totals.
                                money_task.setVisibility(View.GONE);
                                nomoney_task.setVisibility(View.VISIBLE);
                                asset_revenue_amount.setText("0.00");
                                asset_expenditure_amount.setText("0.00");
                                asset_revenue_task.setText("(总计0单)");
                                asset_expenditure_task.setText("(总计0单)");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    // 获取资金明细
    public void getAsountWater(final int pageNo) {
        HttpUtils_2 utils = new HttpUtils_2(10000);
        utils.configCurrentHttpCacheExpiry(5000);
        RequestParams params = new RequestParams();
        params.addHeader("cookie_sig", SharedApplication.sig);
        params.addHeader("cookie_uid", SharedApplication.uid + "");
        params.addBodyParameter("customerId", SharedApplication.uid + "");
        params.addBodyParameter("pageNo", pageNo + "");
        Log.i("SharedApplication.uid", SharedApplication.uid + "");
        utils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.SELECT_ACCOUNT_WATER_PAGES, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String arg1) {
                        assetListView.onRefreshComplete();
                        // Rolls the counter back only for a later page that nothing has changed
                        // since. Example: the field is 3 and the request for page 3 fails, so the
                        // field goes to 2 and the next pull-up asks for 3 again. If a pull-down
                        // has already reset the field to 1, 1 ≠ 3 and it is left alone.
                        if (pageNo > 1 && AssetFragment.this.pageNo == pageNo) {
                            AssetFragment.this.pageNo--;
                        }
                        Throwable throwable = error.getCause();
                        if (error.getCause() == null) {
                            IMUtils.showToast(getActivity(), "请检查网络连接");
                        } else {
                            if (throwable.toString().contains("ConnectException")) {
                                IMUtils.showToast(getActivity(), "断网了!");
                            } else {
                                if (throwable.toString().contains("ConnectTimeoutException")) {
                                    IMUtils.showToast(getActivity(), "超时了!");
                                }
                            }
                        }

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> result) {
                        Log.i("result", result.result);
                        // 添加新元素到列表
                        accountList = AssetWaterParse.getAccountWater(result.result);
                        // The first successful page creates the adapter and every later one
                        // appends to the shared list. After a pull-down, page 1 therefore goes
                        // into the list that handler just cleared, not into a new adapter.
                        if (adapter == null) {
                            add_data_list.addAll(accountList);
                            adapter = new AssetWaterAdapter(getActivity(), add_data_list);
                            assetListView.setAdapter(adapter);
                        } else {
                            add_data_list.addAll(accountList);
                            adapter.notifyDataSetChanged();
                        }
                        // Called after the rows are added, so the spinner stops only once the new
                        // page is in the list.
                        assetListView.onRefreshComplete();
                    }
                });

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.i("onItemClick", "onItemClick");
        // The order id comes from the text of the tapped row's view, not from the backing list, so
        // the row layout must show it in asset_orderid.
        TextView oiderId = (TextView) view.findViewById(R.id.asset_orderid);
        TextView assetTypeView = (TextView) view.findViewById(R.id.asset_type);
        getTaskDtails(oiderId.getText().toString());

    }

    public void getTaskDtails(final String orderId) {
        // The dialog is stopped in both callbacks and also in onDestroy, so it does not stay on
        // screen if the fragment goes away mid-request.
        ProgressDialogUtil.startProgressDialog(getActivity());
        RequestParams params = new RequestParams();
        params.addHeader("cookie_sig", SharedApplication.sig);
        params.addHeader("cookie_uid", String.valueOf(SharedApplication.uid));
        params.addBodyParameter("orderId", orderId);
        HttpUtils_2 utils = new HttpUtils_2();
        utils.configCurrentHttpCacheExpiry(5000);
        utils.configSoTimeout(10000);
        utils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.SELECT_TASK_ORDER, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String arg1) {
                ProgressDialogUtil.stopProgressDialog();
                if (error.getCause() != null) {
                    Throwable throwable = error.getCause();
                    if (throwable.toString().contains("ConnectException")) {
                        // Uses the application context for toasts, since this callback may run
                        // after the fragment has left its activity.
                        IMUtils.showToast(SharedApplication.mContext, "断网了!");
                    } else {
                        if (throwable.toString().contains("ConnectTimeoutException")) {
                            IMUtils.showToast(SharedApplication.mContext, "超时了!");
                        }
                    }
                } else {
                    IMUtils.showToast(SharedApplication.mContext, "连接失败，请检查网络");
                }

            }

            @Override
            public void onSuccess(ResponseInfo<String> result) {
                ProgressDialogUtil.stopProgressDialog();
                // The screen may have been left while the request was pending.
                if (getActivity() == null) {
                    return;
                }
                try {
                    JSONObject resultObj = Send2ImServerUtils.JsonStoken(result.result);
                    boolean flag = resultObj.getBoolean("success");
                    if (flag) {
                        JSONObject dataObj = resultObj.getJSONObject("data");
                        JSONObject taskOrderObj = dataObj.getJSONObject("taskOrder");
                        creatBy = taskOrderObj.getString("createBy");
                        orderType = taskOrderObj.getString("orderType");
                        getBy = taskOrderObj.getString("getBy");
                        // status is read as a string and converted with Integer.valueOf, while
                        // flag and statusOther are read as JSON ints.
                        task_status = Integer.valueOf(taskOrderObj.getString("status"));
                        task_flag = taskOrderObj.getInt("flag");
                        task_otherStatus = taskOrderObj.getInt("statusOther");
                        // 雇主
                        if (creatBy.equals(String.valueOf(SharedApplication.uid))) {
                            // 参数1表示正常任务，参数2表示非正常任务
                            if (orderType != null && orderType.equals("1")) {
                                intent = new Intent(getActivity(), ActivityNormalCoupleteTaskOrder.class);
                                intent.putExtra("orderId", orderId);
                                startActivity(intent);
                            } else {
                                if (orderType != null && orderType.equals("2")) {
                                    JudgeWhetherHasReturnOrder(orderId);
                                } else {
                                    IMUtils.showToast(getActivity(), "网络异常，请稍后重试!");
                                }
                            }
                        } else {
                            // 接手人
                            if (orderType.equals("1")) {
                                getStatusToActivity(GrabReceivablesComment.class, orderId);
                            } else {
                                if (orderType.equals("2")) {
                                    JudgeWhetherHasTransferOrder(orderId);
                                }
                            }

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Asks whether a disputed order is linked to orderId and opens the refund screen or the
     * no-refund screen to match. No progress dialog is shown for this second request.
     */
    public void JudgeWhetherHasReturnOrder(final String orderId) {
        RequestParams params = new RequestParams();
        params.addHeader("cookie_sig", SharedApplication.sig);
        params.addHeader("cookie_uid", String.valueOf(SharedApplication.uid));
        params.addBodyParameter("orderId", orderId);
        HttpUtils_2 utils = new HttpUtils_2();
        utils.configSoTimeout(10000);
        utils.configCurrentHttpCacheExpiry(5000);
        utils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.HAS_DISPUTER_ORDER, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String arg1) {
                if (getActivity() == null) {
                    return;
                }
                if (error.getCause() != null) {
                    Throwable throwable = error.getCause();
                    if (throwable.toString().contains("ConnectException")) {
                        IMUtils.showToast(getActivity(), "断网了!");
                    } else {
                        if (throwable.toString().contains("ConnectTimeoutException")) {
                            IMUtils.showToast(getActivity(), "超时了!");
                        }
                    }
                } else {
                    IMUtils.showToast(getActivity(), "网络异常！");
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> result) {
                if (getActivity() == null) {
                    return;
                }
                System.out.println("result.result判断是否有转账单" + result.result);
                try {
                    JSONObject resultObj = Send2ImServerUtils.JsonStoken(result.result);
                    boolean flag = resultObj.getBoolean("success");
                    if (flag) {
                        // org.json reads a JSON null under data back as the text "null", which
                        // means no dispute order exists. Any other value opens the refund screen.
                        // A reply without a data key throws, is caught below, and opens nothing.
                        if (resultObj.getString("data").equals("null")) {
                            intent = new Intent(getActivity(), ActivityCustomerServiceNoneRefund.class);
                            intent.putExtra("orderId", orderId);
                            startActivity(intent);
                        } else {
                            intent = new Intent(getActivity(), ActivityCustomerServiceGetRefund.class);
                            intent.putExtra("orderId", orderId);
                            startActivity(intent);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Taker-side version of the check above: asks whether a transfer order exists for orderId and
     * opens the failed or the succeeded screen. Both screens receive the fields stored by
     * getTaskDtails.
     */
    public void JudgeWhetherHasTransferOrder(final String orderId) {
        RequestParams params = new RequestParams();
        params.addHeader("cookie_sig", SharedApplication.sig);
        params.addHeader("cookie_uid", SharedApplication.uid + "");
        params.addBodyParameter("orderId", orderId);
        HttpUtils_2 utils = new HttpUtils_2();
        utils.configSoTimeout(10000);
        utils.configCurrentHttpCacheExpiry(5000);
        utils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.HAS_TRANSFER_ORDER, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String arg1) {
                if (getActivity() == null) {
                    return;
                }
                if (error.getCause() != null) {
                    Throwable throwable = error.getCause();
                    if (throwable.toString().contains("ConnectException")) {
                        IMUtils.showToast(getActivity(), "断网了!");
                    } else {
                        if (throwable.toString().contains("ConnectTimeoutException")) {
                            IMUtils.showToast(getActivity(), "超时了!");
                        }
                    }
                } else {
                    IMUtils.showToast(getActivity(), "网络异常！");
                }

            }

            @Override
            public void onSuccess(ResponseInfo<String> result) {
                if (getActivity() == null) {
                    return;
                }
                try {
                    JSONObject resultObj = Send2ImServerUtils.JsonStoken(result.result);
                    boolean flag = resultObj.getBoolean("success");
                    if (flag) {
                        // As in JudgeWhetherHasReturnOrder, a JSON null data reads as "null" and
                        // means no transfer order exists.
                        if (resultObj.getString("data").equals("null")) {
                            // 跳转到非正常单接手人的评论页面
                            getStatusToActivity(GrabNbnormalCustomerFailed.class, orderId);
                        } else {
                            // 跳转到非正常单接手人的评论页面
                            getStatusToActivity(GrabNbnormalCustomerSuccess.class, orderId);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception here, a parse error included, still sends the user to the
                    // succeeded screen; a reply with success=false opens nothing.
                    getStatusToActivity(GrabNbnormalCustomerSuccess.class, orderId);
                }
            }
        });
    }

    @SuppressWarnings("rawtypes")
    public void getStatusToActivity(Class grabActivity, final String orderId) {
        intent = new Intent(getActivity(), grabActivity);
        intent.putExtra("orderId", orderId);
        intent.putExtra("creatBy", creatBy);
        intent.putExtra("getBy", getBy);
        intent.putExtra("task_status", task_status + "");
        intent.putExtra("flag", task_flag + "");
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes a progress dialog left open by a pending getTaskDtails request when the fragment
        // is destroyed.
        ProgressDialogUtil.stopProgressDialog();
    }
}
