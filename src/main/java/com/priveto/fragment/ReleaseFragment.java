/*
 * Shows the current user's own released task orders in a pull-to-refresh list and opens a
 * follow-up screen when a row is tapped. Each resume wires the list and calls autoRefresh. A
 * pull-down reloads page 1 and replaces all rows. A pull-up fetches the next page and appends it
 * after dropping repeated order ids within that page, with getReleaseData winding the shared
 * pageNo back when that page fails. A tap reads the order's status, type, flag and owner from text
 * views in the row to pick the next screen; for status 200 with orderType 2 it first asks the
 * server whether a transfer dispute exists.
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
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.priveto.adapter.PersonReleaseTaskAdapter;
import com.priveto.bean.MyTaskInfoMsg;
import com.priveto.neturl.JavaHttpUrl;
import com.priveto.parse.PersonTaskParse;
import com.priveto.utils.IMUtils;
import com.priveto.utils.Send2ImServerUtils;
import com.priveto.utils.SharedApplication;
import com.priveto.utils.SharedPreferencesUtils;
import com.priveto.zhand.ActivityCancelTask;
import com.priveto.zhand.ActivityChooseExecutor;
import com.priveto.zhand.ActivityCompleteTaskOrder;
import com.priveto.zhand.ActivityCustomerServiceDispose;
import com.priveto.zhand.ActivityCustomerServiceGetRefund;
import com.priveto.zhand.ActivityCustomerServiceNoneRefund;
import com.priveto.zhand.ActivityLoseTask;
import com.priveto.zhand.ActivityNormalCoupleteTaskOrder;
import com.priveto.zhand.ActivityReleaseTaskFirstStep;
import com.priveto.zhand.ActivityReleaseWaitPay;
import com.priveto.zhand.ActivitySubmitEvaluate;
import com.priveto.zhand.R;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ReleaseFragment  extends Fragment implements AdapterView.OnItemClickListener{
	
	/**
	 * Backing list handed to the adapter; a pull-down clears and refills this same list object
	 * before a new adapter is built around it, and a pull-up only appends to it.
	 */
	private List<MyTaskInfoMsg> add_data_list=new ArrayList<MyTaskInfoMsg>();
	private PullToRefreshListView releaseListView;
	/**
	 * Last page requested by pull-up; starts at 1, grows by pull-up and goes back to 1 on pull-down.
	 */
	private int pageNo=1;
	private PersonReleaseTaskAdapter adapter;
	private List<MyTaskInfoMsg> reDataList;	
	private View releaseView;
	private Intent intent;
	private TextView orderId;
	private TextView task_status;
	private TextView task_statusOther;
	private TextView orderType;
	/**
	 * Read from preferences in onCreateView and used only by JudgeWhetherHasTransferOrder; the
	 * list request takes its session values from SharedApplication instead.
	 */
	private String sig;
	private int uid;
	private TextView flag;
	private TextView owner;
	private boolean disputeFlag=false;
	/**
	 * Written by the dispute-check response: true when the server returns no transfer data or the
	 * response fails to parse, false when transfer data is present.
	 */
	private boolean transferFlag=false;
	//发布fragment
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		releaseView=inflater.inflate(R.layout.person_task_release, null);
		//初始化
		sig=SharedPreferencesUtils.getString(getActivity(), "sig", "");
		uid=SharedPreferencesUtils.getInteger(getActivity(), "uid", 0);
		init();
		return releaseView;
	}
	
	
	private void init(){
		releaseListView=(PullToRefreshListView)releaseView.findViewById(R.id.release_list);
	}
	
	/**
	 * Runs on every onResume, so the click and refresh listeners are set again and autoRefresh is
	 * called each time the fragment comes back into view.
	 */
	private void registerListener(){
		//设置ListView
		releaseListView.setOnItemClickListener(this);
		releaseListView.setMode(PullToRefreshBase.Mode.BOTH);
		releaseListView.setShowIndicator(false);
		releaseListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// A pull-down always restarts at page 1 and passes false so the response replaces
				// the rows instead of appending.
				pageNo=1;
		        getReleaseData(1,false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The counter is advanced before the request so the callback can roll it back;
				// from page 2 this asks for page 3.
				pageNo=pageNo+1;
				getReleaseData(pageNo,true);
			}
		});
		releaseListView.autoRefresh();
	}
	
	
	/**
	 * The pageNo parameter shadows the field, so the callbacks reach the counter through
	 * ReleaseFragment.this; releaseFlag true means the page is appended.
	 */
	private void getReleaseData(int pageNo,final boolean releaseFlag) {
        RequestParams params=new RequestParams();
        params.addHeader("cookie_sig", SharedApplication.sig);
        params.addHeader("cookie_uid", SharedApplication.uid+"");
        params.addBodyParameter("pageNo",pageNo+"");
        params.addBodyParameter("createBy",SharedApplication.uid+"");
        HttpUtils_2 httpUtils=new HttpUtils_2();
		// Responses to an identical request may be served from the 5000 ms cache, and socket reads
		// give up after 10000 ms.
		httpUtils.configCurrentHttpCacheExpiry(1000*5);
		httpUtils.configSoTimeout(10000);
		httpUtils.send(HttpRequest.HttpMethod.POST,JavaHttpUrl.selectTaskOrderListAll, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				releaseListView.onRefreshComplete();
				// Undoes the pull-up increment so the next pull-up asks for the same page again;
				// for example, a failed page 3 sets the counter back to 2. Page 1 is never
				// decremented.
				if(releaseFlag&&ReleaseFragment.this.pageNo>1){
					ReleaseFragment.this.pageNo--;
				}
				// A cause whose text names neither exception shows no toast at all; only a failure
				// without a cause gets the generic message.
				if(error.getCause()!=null){
					Throwable cause = error.getCause();
					if(cause.toString().contains("ConnectException")){
						IMUtils.showToast(getActivity(), "断网了!");
					}
	    		    //连接超时
	    		    else if(cause.toString().contains("ConnectTimeoutException")){
	    		    	IMUtils.showToast(getActivity(), "超时了!");
	    		    }
				}else{
					IMUtils.showToast(getActivity(), "网络异常！");
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				reDataList = PersonTaskParse.getPersonReleaseData(responseInfo.result);//解析发布任务json数据
				// Append only on pull-up once an adapter exists; a first load that arrives as a
				// pull-up falls through to the replace branch and builds the adapter.
				if(releaseFlag&&adapter!=null){
					// removeDuplicate only compares order ids inside the new page, so an order
					// already shown from an earlier page can still be added again.
					add_data_list.addAll(removeDuplicate(reDataList));
					adapter.notifyDataSetChanged();
			    }else{
			    	if(add_data_list!=null){
			    		add_data_list.clear();
			    	}
			    	add_data_list.addAll(reDataList);
			    	adapter = new PersonReleaseTaskAdapter(getActivity(),add_data_list);
			    	releaseListView.setAdapter(adapter);
			    }
				releaseListView.onRefreshComplete();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		orderId=(TextView)view.findViewById(R.id.task_orderid);
		//任务状态
		task_status=(TextView)view.findViewById(R.id.task_status);
		task_statusOther=(TextView)view.findViewById(R.id.task_statusOther);
		orderType=(TextView)view.findViewById(R.id.task_type);
		flag=(TextView)view.findViewById(R.id.grab_flag);
		owner=(TextView)view.findViewById(R.id.task_owner);
		// The status text must be a plain integer; Integer.valueOf throws NumberFormatException on
		// anything else, including empty text.
		int status = Integer.valueOf(task_status.getText().toString());
		String ownerType = owner.getText().toString();
		Log.i("ownerType************", status+"         "+ownerType);
		
		// Any status not listed below, such as 20 or 103, leaves the tap without effect.
		switch (status) {
		case 1:
			intent=new Intent(getActivity(),ActivityReleaseTaskFirstStep.class);//发布任务第一步，编辑任务
			intent.putExtra("orderId", orderId.getText().toString());
			startActivity(intent);
			break;
		case 10:
			intent=new Intent(getActivity(),ActivityChooseExecutor.class);//选标
			intent.putExtra("orderId", orderId.getText().toString());
			startActivity(intent);
			break;
		case 30:
			intent=new Intent(getActivity(),ActivityReleaseWaitPay.class);//达成意向
			intent.putExtra("orderId", orderId.getText().toString());
			startActivity(intent);
			break;
		case 40:
			intent=new Intent(getActivity(),ActivityCompleteTaskOrder.class);		//进行中订单
			intent.putExtra("orderId", orderId.getText().toString());
			startActivity(intent);
			break;
		case 50:
			intent=new Intent(getActivity(),ActivityCompleteTaskOrder.class);//提交交稿的
			intent.putExtra("orderId", orderId.getText().toString());
			startActivity(intent);
			break;
		case 60:
			// Flag values 2 and 4 go to the completed-order screen, and every other flag goes to
			// the evaluation screen.
			if(flag.getText().toString().equals("2") || flag.getText().toString().equals("4")){//担保
				intent=new Intent(getActivity(),ActivityNormalCoupleteTaskOrder.class);
				intent.putExtra("orderId", orderId.getText().toString());
				startActivity(intent);
			}else{
				intent=new Intent(getActivity(),ActivitySubmitEvaluate.class);//进入提交评价页面
				intent.putExtra("orderId", orderId.getText().toString());
				startActivity(intent);
			}
			break;
		case 101:
			intent=new Intent(getActivity(),ActivityCustomerServiceDispose.class);//进入客服留言页面
			intent.putExtra("orderId", orderId.getText().toString());
			startActivity(intent);
			break;
		case 102:
			intent=new Intent(getActivity(),ActivityCustomerServiceDispose.class);//进入客服留言页面
			intent.putExtra("orderId", orderId.getText().toString());
			startActivity(intent);
			break;
		case 104:
			//跳转至大后面的退款页面
			Log.i("ownerType************", ownerType);
			// Owner types outside these four values open nothing.
			if(ownerType.equals("1010") || ownerType.equals("1020")){
				// 卖家申请仲裁
				intent=new Intent(getActivity(),ActivityCustomerServiceGetRefund.class);
				intent.putExtra("orderId", orderId.getText().toString());
				startActivity(intent);
			}else if(ownerType.equals("1001") || ownerType.equals("1002")){
				// 买家申请仲裁
				intent=new Intent(getActivity(),ActivityCustomerServiceNoneRefund.class);
				intent.putExtra("orderId", orderId.getText().toString());
				startActivity(intent);
			}
			break;
		case 200:
			// Type 1 opens the completed-order screen directly, type 2 defers the choice to the
			// server's dispute check, and any other type only shows a toast.
			if(orderType.getText().toString()!=null && orderType.getText().toString().equals("1")){
				// 交易已完成
				intent=new Intent(getActivity(),ActivityNormalCoupleteTaskOrder.class);
				intent.putExtra("orderId", orderId.getText().toString());
				startActivity(intent);
			}else if(orderType.getText().toString()!=null && orderType.getText().toString().equals("2")){
				// 担保完成后，需要判断是否有转账退款的任务需要仲裁
				JudgeWhetherHasTransferOrder(orderId.getText().toString());
			}else{
				IMUtils.showToast(getActivity(), "网络异常，请稍后重试");
			}
			break;
		case 500:
			intent=new Intent(getActivity(),ActivityLoseTask.class);		//已跳标
			intent.putExtra("orderId", orderId.getText().toString());
			startActivity(intent);
			break;	
			
		case 510:
			intent=new Intent(getActivity(),ActivityLoseTask.class);//未达成意向
			intent.putExtra("orderId", orderId.getText().toString());
			startActivity(intent);
			break;		
			
		case 520:
			intent=new Intent(getActivity(),ActivityCancelTask.class);
			intent.putExtra("orderId", orderId.getText().toString());
			startActivity(intent);
			break;
			
		case 530:
			intent=new Intent(getActivity(),ActivityCancelTask.class);//暂停中
			intent.putExtra("orderId", orderId.getText().toString());
			startActivity(intent);
			break;
			
		case 540:
			intent=new Intent(getActivity(),ActivityCancelTask.class);
			intent.putExtra("orderId", orderId.getText().toString());
			startActivity(intent);
			break;
		}
	}
	
	/**
	 * Posts the order id to the dispute endpoint and opens the no-refund screen when the
	 * response's data is JSON null, or the refund screen otherwise. The request is asynchronous,
	 * so the value returned is transferFlag as it stood when the request was sent, not this
	 * order's answer.
	 */
	public boolean JudgeWhetherHasTransferOrder(final String orderId){
		RequestParams params=new RequestParams();
		params.addHeader("cookie_sig", sig);
		params.addHeader("cookie_uid", String.valueOf(uid));
		params.addBodyParameter("orderId", orderId);
		HttpUtils_2 httpUtils=new HttpUtils_2();
		httpUtils.configSoTimeout(10000);
		httpUtils.configCurrentHttpCacheExpiry(1000*5);
		httpUtils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.HAS_DISPUTER_ORDER, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				// The screen may have been left while the request was pending.
				if (getActivity() == null) {
					return;
				}
				if(error.getCause()!=null){
					Throwable cause = error.getCause();
	    		    if(cause.toString().contains("ConnectException")){
	    		    	IMUtils.showToast(getActivity(), "断网了!");
	    		    }  
	    		    //连接超时
	    		    else if(cause.toString().contains("ConnectTimeoutException")){
	    		    	IMUtils.showToast(getActivity(), "超时了!");
	    		    }	
				}else{
					IMUtils.showToast(getActivity(), "网络异常！");
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (getActivity() == null) {
					return;
				}
				try {
					JSONObject resultObj = Send2ImServerUtils.JsonStoken(responseInfo.result);
					// A false success field leaves the user on the list with no screen opened and
					// transferFlag unchanged.
					boolean resultSuccess = resultObj.getBoolean("success");
					if(resultSuccess){
						// With org.json, getString on a JSON null value yields the text "null",
						// which is how an empty dispute result is recognised here.
						if(resultObj.getString("data").equals("null")){
							transferFlag=true;
							intent=new Intent(getActivity(),ActivityCustomerServiceNoneRefund.class);
							intent.putExtra("orderId", orderId);
							startActivity(intent);
						}else{//转账申诉
							transferFlag=false;
							intent=new Intent(getActivity(),ActivityCustomerServiceGetRefund.class);
							intent.putExtra("orderId", orderId);
							startActivity(intent);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					// A missing field or unparseable body throws into this catch, which opens
					// nothing and marks the flag true.
					transferFlag=true;
				}
			}
		});
		return transferFlag;
	}

	
	@Override
	public void onResume() {
		super.onResume();
		// Wiring the listeners here rather than in onCreateView makes the list call autoRefresh
		// each time the user returns from a detail screen.
		registerListener();
	}
	
	/**
	 * Removes entries whose task_orderid repeats, keeping the first occurrence, and returns the
	 * same list it was given after changing it in place. For ids [A, B, A, A], i = 0 removes index
	 * 3 then index 2, and i = 1 finds nothing, leaving [A, B]. An empty or one-item list skips the
	 * loops.
	 */
	public static List<MyTaskInfoMsg> removeDuplicate(List<MyTaskInfoMsg> list)   
	  {   
	    for ( int i  =   0 ; i  <  list.size()  -   1 ; i ++ )  
	    {   
	      // j runs from the end down, so removing index j never shifts an element that this inner
	      // loop has yet to compare.
	      for ( int j  =  list.size()  -   1 ; j  >  i; j -- )  
	      {   
	        if  (list.get(j).task_orderid.equals(list.get(i).task_orderid))  
	        {   
	          list.remove(j);    
	        }   
	      }    
	    }    
	    return  list;   
	  }  
}
