/*
 * Turns a response string into a list of AccountWater records, one per element of data.results,
 * copying createTime, orderId, amount and the integer type and bussinessType fields. Parsing stops
 * at the first JSONException, which is printed, and the records built before it are returned.
 */
package com.priveto.parse;

import com.priveto.bean.AccountWater;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class AssetWaterParse {


	/**
	 * 解析json拿到网络请求回来的值
	 * @param resultStr
	 * @return
	 */
	public static List<AccountWater> getAccountWater(String resultStr) {
		List<AccountWater> assetList = new ArrayList<AccountWater>();
		
		JSONTokener jsonParser = new JSONTokener(resultStr);
			
			try {
				// The cast assumes the root value is a JSON object.
				JSONObject object = (JSONObject) jsonParser.nextValue();
			
				 JSONArray dataArray = object.getJSONObject("data").getJSONArray("results");
						for(int i=0;i<dataArray.length();i++){
						
							AccountWater account = new AccountWater();
							JSONObject resultsObj = dataArray.getJSONObject(i);
							account.createTime = resultsObj.getString("createTime");
							account.orderId = resultsObj.getString("orderId");
							account.type = resultsObj.getInt("type");
							account.amount = resultsObj.getString("amount");
							account.bussinessType = resultsObj.getInt("bussinessType");
			                assetList.add(account);
						  }
							
			} catch (JSONException e) {
			
				e.printStackTrace();
			}
		
		// Never null; empty when data or results is absent, because getJSONObject or getJSONArray
		// then throws before any record is added.
		return assetList; 
	}
	

}
