/*
 * Parses server JSON strings into beans and maps for the task discovery list, user base profiles,
 * user grades and task distances. Each method wraps the string in a JSONTokener, reads the
 * top-level object and walks its "data" array (for getData, "data.results"), building one entry
 * per element. On a caught exception the stack trace is printed and the collection is returned
 * holding whatever was added before the failure. getData also writes the list size and the success
 * flag into static state on TaskOrder_SelectTaskOrderList.
 */
package com.priveto.parse;

import android.annotation.SuppressLint;

import com.priveto.bean.FoundTaskBean;
import com.priveto.bean.UserBaseInfoBean;
import com.priveto.bean.UserGradeBean;
import com.priveto.javabean.TaskOrder_SelectTaskOrderList;
import com.priveto.utils.Send2ImServerUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class TaskParse {
	
	//从服务获取发现页面信息
	public static List<FoundTaskBean> getData(String resultStr){
		// Returned even when parsing fails, so a caller gets an empty or partly filled list rather
		// than null.
		List<FoundTaskBean> list = new ArrayList<FoundTaskBean>();
		JSONTokener jsonParser = new JSONTokener(resultStr);
		try {
			// nextValue reads only the first JSON value, and the cast requires it to be an object.
			JSONObject resultObj = (JSONObject) jsonParser.nextValue();
			JSONObject data = resultObj.getJSONObject("data");
			JSONArray resultsArray = data.getJSONArray("results");
			for(int i =0;i<resultsArray.length();i++) {
				FoundTaskBean FoundTask = new FoundTaskBean();
				JSONObject resultsObj = resultsArray.getJSONObject(i);
				JSONObject taskOrderObj = resultsObj.getJSONObject("taskOrder");
				String positionTo = taskOrderObj.getString("positionTo");
				// The raw positionTo string goes through Send2ImServerUtils.parseString and the
				// result is stored as td_end_address.
				String positionToStr = Send2ImServerUtils.parseString(positionTo);
				// Written on each pass with the same total, so it ends as the results length; an
				// empty results array never sets it.
				TaskOrder_SelectTaskOrderList.setListSize(resultsArray.length());
				FoundTask = new FoundTaskBean();
				FoundTask.endTime = taskOrderObj.getLong("endTime");
				FoundTask.tcontent = taskOrderObj.getString("orderTitle");
				FoundTask.reward_amount = taskOrderObj.getDouble("rewardAmount");
				FoundTask.Service_amount = taskOrderObj.getDouble("serviceAmount");
				FoundTask.td_end_address = positionToStr;
				FoundTask.orderId = taskOrderObj.getString("orderId");
				FoundTask.creatBy = taskOrderObj.getString("createBy");
				FoundTask.endTime = taskOrderObj.getLong("endTime");
				// The view count comes from the sibling "taskOrderBrowse" object, not from
				// "taskOrder".
				JSONObject orderBrowse = resultsObj.getJSONObject("taskOrderBrowse");
				FoundTask.count = orderBrowse.getInt("count");
				FoundTask.status = taskOrderObj.getInt("status");
				FoundTask.statusOther = taskOrderObj.getInt("statusOther");
				// Each pass overwrites voiceUrl, so the last entry's fileUrl wins; an empty array
				// stores "".
				JSONArray videoList = resultsObj.getJSONArray("videoList");
				if(videoList.length()>0)
				{
					for (int i1=0;i1<videoList.length();i1++) {
				       	String imgUrl = videoList.getJSONObject(i1).getString("fileUrl");
				    	FoundTask.voiceUrl= imgUrl;
					}
				}
			    else
                {
			    	FoundTask.voiceUrl="";
                }
				// taskType arrives as a string; a non-numeric value throws NumberFormatException,
				// which the generic catch turns into an early return of the entries already added.
				FoundTask.iv_category = Integer.valueOf(taskOrderObj.getString("taskType"));
                // Set once per entry from the top-level "success" field; empty results leave it
                // untouched.
                TaskOrder_SelectTaskOrderList.setSuccess(resultObj.getBoolean("success"));
			    list.add(FoundTask);
		    }
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	//从服务器获取基本信息
	@SuppressLint("UseSparseArrays")
	public static Map<Integer, UserBaseInfoBean> getBaseProfile(String resultStr) {
		// Keyed by uid, so a later entry with the same uid replaces the earlier one.
		Map<Integer, UserBaseInfoBean> UserBaseMap = new HashMap<Integer, UserBaseInfoBean>();
		JSONTokener jsonParser = new JSONTokener(resultStr);
		JSONObject resultObj;
		try {
			resultObj = (JSONObject) jsonParser.nextValue();
			if(resultObj.getJSONArray("data")!=null)
			{
				// An empty "data" array yields an empty map.
				if(resultObj.getJSONArray("data").length()>0) {
					
					JSONArray userData = resultObj.getJSONArray("data");
							
					for(int i = 0;i<userData.length();i++){
						JSONObject UserInfo= userData.getJSONObject(i);
						
						UserBaseInfoBean userBeanInfo = new UserBaseInfoBean();
						int userUid = UserInfo.getInt("uid");
						// A JSON null reads back through getString as the text "null", so these
						// checks treat null as missing: age becomes 0 and gen becomes 1.
						if(UserInfo.getString("age").equals("null")){
							userBeanInfo.age = 0;
						}
						else {
							userBeanInfo.age = Integer.valueOf(UserInfo.getString("age"));
						}
						if(!UserInfo.getString("gen").equals("null")) {
							userBeanInfo.gen = Integer.valueOf(UserInfo.getString("gen"));
						}
						else {
							userBeanInfo.gen = 1;
						}
						userBeanInfo.uid = userUid;
						userBeanInfo.nickName = UserInfo.getString("nickName");
						userBeanInfo.avatarUri = UserInfo.getString("avatarUri");
						
						if(!UserInfo.getString("age").equals("null")){
							userBeanInfo.age = Integer.valueOf(UserInfo.getString("age"));
						}
						else
						{
							userBeanInfo.age = 0;
						}
						
						// The birthday fields each fall back to 0 when null.
						if(!UserInfo.getString("birthdayYear").equals("null")){
							userBeanInfo.birthdayYear = UserInfo.getInt("birthdayYear");
						}
						else
						{
							userBeanInfo.birthdayYear = 0;
						}
						
						if(!UserInfo.getString("birthdayMonth").equals("null")){
							userBeanInfo.birthdayMonth = UserInfo.getInt("birthdayMonth");
						}
						else
						{
							userBeanInfo.birthdayMonth = 0;
						}
						
						if(!UserInfo.getString("birthdayDay").equals("null")){
							userBeanInfo.birthdayDay = UserInfo.getInt("birthdayDay");
						}
						else
						{
							userBeanInfo.birthdayDay = 0;
						}
						userBeanInfo.countryCode  = UserInfo.getString("countryCode");
						userBeanInfo.city = UserInfo.getString("city");
						userBeanInfo.district =UserInfo.getString("district");
						// modifiedSeq has no null fallback, so a null or missing value throws
						// JSONException and stops the loop, leaving only the users already added.
						userBeanInfo.modifiedSeq =UserInfo.getInt("modifiedSeq");
						
						UserBaseMap.put(userUid, userBeanInfo);
					}
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return UserBaseMap;
	}
	
	//从服务器得到用户等级
	public static Map<Integer, UserGradeBean> getUserGrade(String resultStr) {
		// Keyed by customerId; duplicate ids keep the last entry.
		Map<Integer, UserGradeBean> GradeMap = new HashMap<Integer, UserGradeBean>();
		JSONTokener jsonParser = new JSONTokener(resultStr);
		JSONObject resultObj;
		try {
			resultObj = (JSONObject) jsonParser.nextValue();
			
			JSONArray userData = resultObj.getJSONArray("data");
					
			for(int i = 0;i<userData.length();i++){
				JSONObject UserGradeInfo= userData.getJSONObject(i);
				// Each entry must carry a "grade" object; if it is absent, getJSONObject throws
				// and parsing ends.
				userData.getJSONObject(i).getJSONObject("grade");
				JSONObject customerAttch = userData.getJSONObject(i).getJSONObject("customerAttach");
				UserGradeBean userGrade = new UserGradeBean();
				int customerId = UserGradeInfo.getInt("customerId");
				// The stored grade, identity flag and mobile number all come from
				// "customerAttach".
				userGrade.grade = (customerAttch.getInt("grade"));
				userGrade.isIdentityConfirmed = (customerAttch.getInt("isIdentityConfirmed"));
				userGrade.mobileNo = (customerAttch.getString("mobileNo"));
				
				GradeMap.put(customerId, userGrade);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return GradeMap;
	}

	//得到任务地址和用户的距离
	public static Map<Integer, Integer> getTaskDistanceFromGrab(String result) {
		// Maps user id to distance, and a repeated user id keeps the last distance.
		Map<Integer, Integer> distanceMap = new HashMap<Integer, Integer>();
		JSONTokener jsonParser = new JSONTokener(result);
		try {
			JSONObject resultObj = (JSONObject) jsonParser.nextValue();
			JSONArray distanceArray = resultObj.getJSONArray("data");
			for(int i = 0; i<distanceArray.length(); i++){
				String userId = distanceArray.getJSONObject(i).getString("userId");
				int distance = distanceArray.getJSONObject(i).getInt("distance");
				// userId arrives as a string; only JSONException is caught here, so a non-numeric
				// id throws out of the method.
				distanceMap.put(Integer.valueOf(userId), distance);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return distanceMap;
	}
}
