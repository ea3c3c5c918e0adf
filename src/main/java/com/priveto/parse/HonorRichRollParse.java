package com.priveto.parse;

import com.priveto.bean.HonorRollBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Builds one HonorRollBean per element of the root-level data array, with the orderId and
 * orderTitle of its taskOrder; there is no results level here.
 */
public class HonorRichRollParse {


	/**
	 * 解析json拿到网络请求回来的值
	 * @param releaseResult
	 * @return
	 */
	public static List<HonorRollBean> getHonorRollData(String releaseResult) {
		List<HonorRollBean> releaseList = new ArrayList<HonorRollBean>();
		
		JSONTokener jsonParser = new JSONTokener(releaseResult);
			
			try {
				JSONObject object = (JSONObject) jsonParser.nextValue();
			
				 JSONArray dataArray = object.getJSONArray("data");
						for(int i=0;i<dataArray.length();i++){
						
							HonorRollBean rochRoll = new HonorRollBean();
							// Throws if the element or its taskOrder is not an object, which ends
							// the loop with earlier beans kept.
							JSONObject taskOrderObj = dataArray.getJSONObject(i).getJSONObject("taskOrder");
							rochRoll.orderTitle = taskOrderObj.getString("orderTitle");
							rochRoll.orderId = taskOrderObj.getString("orderId");
							
			                releaseList.add(rochRoll);
						  }
							
			} catch (JSONException e) {
			
				e.printStackTrace();
			}
		
		return releaseList; 
	}
	

}
