/*
 * Turns a response string into a list of CommentBean objects, one per element of data.results,
 * with the bean's commentFlag filled from the commentType key. A JSONException, such as a missing
 * key or a non-integer starScore, is printed and ends parsing. The beans already added stay in the
 * returned list.
 */
package com.priveto.parse;

import com.priveto.bean.CommentBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class CommentParse {


	/**
	 * 解析json拿到网络请求回来的值
	 * @param resultStr
	 * @return
	 */
	public static List<CommentBean> getComment(String resultStr) {
		List<CommentBean> comList = new ArrayList<CommentBean>();
		
		JSONTokener jsonParser = new JSONTokener(resultStr);
			
			try {
				// The root must be a JSON object for this cast.
				JSONObject object = (JSONObject) jsonParser.nextValue();
			
				 JSONArray dataArray = object.getJSONObject("data").getJSONArray("results");
						for(int i=0;i<dataArray.length();i++){
						
							CommentBean bean = new CommentBean();
							JSONObject resultsObj = dataArray.getJSONObject(i);
							bean.commentContent = resultsObj.getString("commentContent");
							bean.orderId = resultsObj.getString("orderId");
							bean.commentFlag = resultsObj.getInt("commentType");
							bean.taskBy = resultsObj.getString("taskBy");
							bean.getBy = resultsObj.getString("getBy");
							bean.starScore = resultsObj.getInt("starScore");
							
			                comList.add(bean);
						  }
							
			} catch (JSONException e) {
			
				e.printStackTrace();
			}
		
		return comList; 
	}
	

}
