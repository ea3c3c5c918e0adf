package com.priveto.parse;

import com.priveto.bean.HonorRollBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Builds one HonorRollBean per element of the root-level data array; there is no results level
 * here.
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
							// Throws if the element is not an object, which ends the loop with
							// earlier beans kept.
							dataArray.getJSONObject(i);
							
			                releaseList.add(rochRoll);
						  }
							
			} catch (JSONException e) {
			
				e.printStackTrace();
			}
		
		return releaseList; 
	}
	

}
