/*
 * Builds SkillBean lists for a left and a right list from one response whose data field is a flat
 * array of categories. releaseCategoryData maps every element to a bean with name, picture URL,
 * fee and id. getRightData keeps only the elements whose parentId matches the selected position.
 * Both rely on Send2ImServerUtils.JsonStoken to turn the string into a JSONObject, and both catch
 * any Exception, print it and return the list built so far.
 */
package com.priveto.parse;

import com.priveto.bean.SkillBean;
import com.priveto.utils.Send2ImServerUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetOrderParse{	

	/**
	 * Shared by every call to releaseCategoryData, which replaces it with a fresh list each time,
	 * so a list returned earlier is not cleared or refilled by a later call.
	 */
	private static ArrayList<SkillBean> categoryList;
	/**
	 * 辕门发布-左边
	 * @param resultStr
	 * @return
	 */
	public static ArrayList<SkillBean> releaseCategoryData(String resultStr) {
		categoryList = new ArrayList<SkillBean>();
		try {
			JSONObject object = Send2ImServerUtils.JsonStoken(resultStr);
			JSONArray dataArr = object.getJSONArray("data");
			// 遍历接收参数
			for (int i = 0; i < dataArr.length(); i++) {
				SkillBean sb = new SkillBean();
				JSONObject dataObj = dataArr.getJSONObject(i);
				sb.skill_name = dataObj.getString("categoryName");
				sb.picUrl = dataObj.getString("picUrl");
				sb.fee = dataObj.getString("fee");
				sb.categoryId = dataObj.getString("categoryId");
				categoryList.add(sb);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// On a failure part-way through, this holds the beans for the elements before the failing
		// one.
		return categoryList;
	}
	
	/**
	 * 辕门发布-右边
	 */
	public static ArrayList<SkillBean> getRightData(String resultStr,int position){
		// Stays empty for a position outside 1 to 10, since no case matches.
		ArrayList<SkillBean> list = new ArrayList<SkillBean>();
		try {
			JSONObject object = Send2ImServerUtils.JsonStoken(resultStr);
			JSONArray dataArr = object.getJSONArray("data");
			// Each case runs the same filter and differs only in the parentId string compared,
			// which is the decimal form of position. For example, position 3 scans all of data and
			// keeps, in array order, the elements whose parentId is "3", while an element whose
			// parentId is "13" is skipped.
			switch (position) {
			case 1:
				for (int i = 0; i < dataArr.length(); i++) {
					JSONObject dataObj = dataArr.getJSONObject(i);
					// getString throws when an element lacks parentId, and the catch then returns
					// only the matches found before it.
					if ("1".equals(dataObj.getString("parentId"))) {
						SkillBean sbRight = new SkillBean();
						// Right-side beans get name, fee and id but no picUrl.
						sbRight.skill_name = dataObj.getString("categoryName");
						sbRight.fee = dataObj.getString("fee");
						sbRight.categoryId = dataObj.getString("categoryId");
						list.add(sbRight);
						
					}

				}
				break;
			case 2:
				for (int i = 0; i < dataArr.length(); i++) {
					JSONObject dataObj = dataArr.getJSONObject(i);
					if ("2".equals(dataObj.getString("parentId"))) {
						SkillBean sbRight = new SkillBean();
						sbRight.skill_name = dataObj.getString("categoryName");
						sbRight.fee = dataObj.getString("fee");
						sbRight.categoryId = dataObj.getString("categoryId");
						list.add(sbRight);
						
					}

				}
				break;
			case 3:
				for (int i = 0; i < dataArr.length(); i++) {
					JSONObject dataObj = dataArr.getJSONObject(i);
					if ("3".equals(dataObj.getString("parentId"))) {
						SkillBean sbRight = new SkillBean();
						sbRight.skill_name = dataObj.getString("categoryName");
						sbRight.fee = dataObj.getString("fee");
						sbRight.categoryId = dataObj.getString("categoryId");
						list.add(sbRight);
						
					}

				}
				break;
			case 4:
				for (int i = 0; i < dataArr.length(); i++) {
					JSONObject dataObj = dataArr.getJSONObject(i);
					if ("4".equals(dataObj.getString("parentId"))) {
						SkillBean sbRight = new SkillBean();
						sbRight.skill_name = dataObj.getString("categoryName");
						sbRight.fee = dataObj.getString("fee");
						sbRight.categoryId = dataObj.getString("categoryId");
						list.add(sbRight);
						
					}

				}
				break;
			case 5:
				for (int i = 0; i < dataArr.length(); i++) {
					JSONObject dataObj = dataArr.getJSONObject(i);
					if ("5".equals(dataObj.getString("parentId"))) {
						SkillBean sbRight = new SkillBean();
						sbRight.skill_name = dataObj.getString("categoryName");
						sbRight.fee = dataObj.getString("fee");
						sbRight.categoryId = dataObj.getString("categoryId");
						list.add(sbRight);
						
					}

				}
				break;
			case 6:
				for (int i = 0; i < dataArr.length(); i++) {
					JSONObject dataObj = dataArr.getJSONObject(i);
					if ("6".equals(dataObj.getString("parentId"))) {
						SkillBean sbRight = new SkillBean();
						sbRight.skill_name = dataObj.getString("categoryName");
						sbRight.fee = dataObj.getString("fee");
						sbRight.categoryId = dataObj.getString("categoryId");
						list.add(sbRight);
						
					}

				}
				break;
			case 7:
				for (int i = 0; i < dataArr.length(); i++) {
					JSONObject dataObj = dataArr.getJSONObject(i);
					if ("7".equals(dataObj.getString("parentId"))) {
						SkillBean sbRight = new SkillBean();
						sbRight.skill_name = dataObj.getString("categoryName");
						sbRight.fee = dataObj.getString("fee");
						sbRight.categoryId = dataObj.getString("categoryId");
						list.add(sbRight);
						
					}

				}
				break;
			case 8:
				for (int i = 0; i < dataArr.length(); i++) {
					JSONObject dataObj = dataArr.getJSONObject(i);
					if ("8".equals(dataObj.getString("parentId"))) {
						SkillBean sbRight = new SkillBean();
						sbRight.skill_name = dataObj.getString("categoryName");
						sbRight.fee = dataObj.getString("fee");
						sbRight.categoryId = dataObj.getString("categoryId");
						list.add(sbRight);
						
					}

				}
				break;
			case 9:
				for (int i = 0; i < dataArr.length(); i++) {
					JSONObject dataObj = dataArr.getJSONObject(i);
					if ("9".equals(dataObj.getString("parentId"))) {
						SkillBean sbRight = new SkillBean();
						sbRight.skill_name = dataObj.getString("categoryName");
						sbRight.fee = dataObj.getString("fee");
						sbRight.categoryId = dataObj.getString("categoryId");
						list.add(sbRight);
						
					}

				}
				break;
			// Case 10 compares against "10", so parent id 10 matches only here, not in case 1.
			case 10:
				for (int i = 0; i < dataArr.length(); i++) {
					JSONObject dataObj = dataArr.getJSONObject(i);
					if ("10".equals(dataObj.getString("parentId"))) {
						SkillBean sbRight = new SkillBean();
						sbRight.skill_name = dataObj.getString("categoryName");
						sbRight.fee = dataObj.getString("fee");
						sbRight.categoryId = dataObj.getString("categoryId");
						list.add(sbRight);
						
					}

				}
				break;



			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// A fresh list per call, unlike the shared field used by releaseCategoryData.
		return list;
		
	}

}
