/*
 * Shows a ranking of order takers in a pull-to-refresh list by chaining two requests. The ranking
 * request needs no login and yields rows with totals and the taker's uid; it joins those uids with
 * "|" and passes them to getBaseProfile. The profile response attaches each taker's profile to the
 * rows of the load that asked for it, then builds the adapter or swaps the shown rows. Taps on
 * rows do nothing.
 */
package com.priveto.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.priveto.adapter.RichRollAdapter;
import com.priveto.bean.RichRollBean;
import com.priveto.bean.UserBaseInfoBean;
import com.priveto.neturl.JavaHttpUrl;
import com.priveto.parse.TaskParse;
import com.priveto.utils.IMUtils;
import com.priveto.utils.SharedPreferencesUtils;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class RichFragment extends Fragment implements AdapterView.OnItemClickListener {
	
	 /**
	  * Rows from the most recent ranking response; each success replaces this field with a new
	  * list rather than clearing the old one.
	  */
	 private List<RichRollBean> releaseList=new ArrayList<RichRollBean>();//要下载的数据
	 /**
	  * Backing list given to the adapter; each profile response refills it with its load's rows.
	  */
	 private List<RichRollBean> add_data_list=new ArrayList<RichRollBean>();
	 private PullToRefreshListView releaseListView;
	 /**
	  * Only ever incremented, by pull-ups; the ranking request never sends it, so every load
	  * returns the same full ranking.
	  */
	 private int pageNo=1;
	 private RichRollAdapter adapter;	
	 private View releaseView;
	 private String sig;
	    private int uid;
	    private Map<Integer,UserBaseInfoBean> UserBeanInfolist;
	   
		
	  
	    
	    
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			releaseView=inflater.inflate(R.layout.rich_fragment_layout, null);
	    	//初始化
	    	sig=SharedPreferencesUtils.getString(getActivity(), "sig", "");
	    	uid=SharedPreferencesUtils.getInteger(getActivity(), "uid", 0);
	    	init();
			// Listeners are wired once per view creation, and autoRefresh runs each time the view
			// is created.
			registerListener();
			return releaseView;
		}
		
		
		private void init(){
			releaseListView=(PullToRefreshListView)releaseView.findViewById(R.id.richlist);
		}
		
		private void registerListener(){
			//设置ListView
			releaseListView.setOnItemClickListener(this);
			releaseListView.setMode(PullToRefreshBase.Mode.BOTH);
			releaseListView.setShowIndicator(false);
			releaseListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
				
				@Override
				public void onPullDownToRefresh(
						PullToRefreshBase<ListView> refreshView) {
					// A pull-down passes the current counter without resetting it; the value has
					// no effect on the request.
					getRichListData(pageNo);
				}
				@Override
				public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
					pageNo=pageNo+1;
					getRichListData(pageNo);
				}
			});
			releaseListView.autoRefresh();
		}
		
		
		private void getRichListData(int pageNo) {
	        RequestParams params=new RequestParams();
	        // The ranking is requested with an empty signature and uid 0 whether or not the user
	        // is logged in.
	        params.addHeader("cookie_sig", "");
	        params.addHeader("cookie_uid", "0");
	        HttpUtils_2 httpUtils=new HttpUtils_2();
			httpUtils.configCurrentHttpCacheExpiry(1000*5);
			httpUtils.configSoTimeout(10000);
			httpUtils.send(HttpRequest.HttpMethod.POST,JavaHttpUrl.SELECT_GETORDER_RANKING, params, new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException error, String msg) {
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
					releaseListView.onRefreshComplete();
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					// A fresh list per response lets an earlier profile request keep its own rows
					// while this load builds new ones.
					releaseList = new ArrayList<RichRollBean>();
					  // Rows are parsed on every load.
					      JSONTokener jsonParser = new JSONTokener(responseInfo.result);
						     try {
						    	       // 此时还未读取任何json文本，直接读取就是一个JSONObject对象。 
						    	        JSONObject jsonObj =  (JSONObject) jsonParser.nextValue();  
						    	        JSONArray dataArray = jsonObj.getJSONArray("data");  
						    	        StringBuffer sb1 = new StringBuffer();
						    	        RichRollBean rochRoll;
						    	        for (int i = 0; i < dataArray.length(); i++) {  
						    	        	rochRoll = new RichRollBean();
						    	            JSONObject jsonObject=dataArray.getJSONObject(i); 
						    	            rochRoll.totalmoney=jsonObject.getString("totalAmount");
						    	            rochRoll.createCount=jsonObject.getString("createCount");
						    	            rochRoll.getCount=jsonObject.getString("getCount");
						    	            rochRoll.getby = jsonObject.getString("getBy");
						    	            String customerId = jsonObject.getString("getBy");
						    	            // Separators go between ids only; takers 5, 9 and 12
						    	            // produce "5|9|12".
						    	            if(i < dataArray.length()-1){
						    	            	sb1.append(customerId+"|");
						    	            }else{
						    	            	sb1.append(customerId);
						    	            }
						    	            releaseList.add(rochRoll);
						    	      }
						    	        // An empty data array sends no profile request, so the
						    	        // rows already shown stay unchanged.
						    	        if(sb1.toString().length()>0){
						    	        	getBaseProfile(sb1.toString());
						    	        }
						     } catch (JSONException e) {
						       e.printStackTrace();
						        }
					  // The refresh indicator is cleared here, before the profile request
					  // finishes, and also when parsing fails.
					  releaseListView.onRefreshComplete();
				}
			});
		}
		
		/**
		 * The fragment is registered as the list's click listener, but a tap takes no action.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
		}
		
		/**
		 * Sends the login session only when a signature is stored, otherwise the same anonymous
		 * headers as the ranking request.
		 */
		public void getBaseProfile(String customerIds){
			RequestParams params=new RequestParams();
			if(sig.equals("")){
				params.addHeader("cookie_sig", "");
				params.addHeader("cookie_uid", "0");
			}else{
				params.addHeader("cookie_sig", sig);
				params.addHeader("cookie_uid", uid+"");
			}
			params.addBodyParameter("uids", customerIds);
			// Captured now so the response fills the rows of the load that sent these ids, even if
			// a later ranking response has replaced releaseList by then.
			final List<RichRollBean> rows=releaseList;
	        HttpUtils_2 httpUtils=new HttpUtils_2();
	        httpUtils.configCurrentHttpCacheExpiry(1000*5);
	        httpUtils.configSoTimeout(10000);
	        httpUtils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.GET_BASE_PROFILE, params, new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException error, String msg) {
					Throwable cause = error.getCause();
					// A failure without a cause is dropped silently; the list's refresh indicator
					// was already cleared by the ranking callback.
					if(cause==null){
						return;
					}
	    		    if(cause.toString().contains("ConnectException")){
	    		    	IMUtils.showToast(getActivity(), "断网了!");
	    		    }  
	    		    //连接超时
	    		    else if(cause.toString().contains("ConnectTimeoutException")){
	    		    	IMUtils.showToast(getActivity(), "超时了!");
	    		    }	
					
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					 UserBeanInfolist = TaskParse.getBaseProfile(responseInfo.result);
					 for (int i = 0; i < rows.size(); i++) {
						   // Each getby must parse as an integer or Integer.valueOf throws; a uid
						   // missing from the profile map leaves that row's userBeanInfo null.
						   int UserUid = Integer.valueOf(rows.get(i).getby);
					       RichRollBean roach = rows.get(i);
					       roach.userBeanInfo = UserBeanInfolist.get(UserUid);
					  }
					 // The first profile response creates the adapter; later ones replace the
					 // rows of add_data_list, since every load returns the whole ranking.
					 if(adapter==null){
					      add_data_list.addAll(rows);
					      adapter=new RichRollAdapter(getActivity(),add_data_list);
					      releaseListView.setAdapter(adapter);
					  }else{
						     add_data_list.clear();
						     add_data_list.addAll(rows);
						     adapter.notifyDataSetChanged();
					  }
					  releaseListView.onRefreshComplete();
				}
			});
		}

}
