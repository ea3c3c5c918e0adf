/*
 * Parses coupons for an in-service order from a response whose data field is itself the coupon
 * array, filling MyCouponMsg objects much as MyCouponParse does but with lenient number handling.
 * setIntegerData, setIntegerData2 and setData turn numeric strings into int or double. They return
 * 0 for null, empty or unparseable input and log the bad value, so only a JSONException, which is
 * printed, stops the loop early.
 */
package com.priveto.parse;

import com.priveto.bean.MyCouponMsg;
import com.priveto.javabean.TaskOrder_SelectTaskOrderListByUserId;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class MyPayCouponParse {

	/**
	 * 解析用户服务中己有优惠券接口
	 * 
	 * @param resultStr
	 * @return
	 */
	public static List<MyCouponMsg> getData(String resultStr) {
		List<MyCouponMsg> list = new ArrayList<MyCouponMsg>();

		JSONTokener jsonParser = new JSONTokener(resultStr);
		try {
			JSONObject resultObj = (JSONObject) jsonParser.nextValue();
			JSONArray dataArr = resultObj.getJSONArray("data");

			for (int i = 0; i < dataArr.length(); i++) {
				MyCouponMsg myCoupon = new MyCouponMsg();
				JSONObject resultsObj = dataArr.getJSONObject(i);
				JSONObject couponCodeObj = resultsObj.getJSONObject("couponCode");
				JSONObject couponObj = resultsObj.getJSONObject("coupon");

				//判断优惠券类型，然后获取相应的数据
				switch (setIntegerData(couponCodeObj.getString("couponType"))) {
				case 1:
					myCoupon.discountratio = setData(couponCodeObj.getString("discountRatio"));
					myCoupon.name = couponCodeObj.getString("name");
					break;
				case 2:
					myCoupon.discountratio = setData(couponCodeObj.getString("discountRatio"));
					myCoupon.name= couponCodeObj.getString("name");
					break;
				case 3:
					// couponAmount is stored as text holding the truncated whole number, e.g.
					// "15.80" becomes "15".
					myCoupon.couponAmount =""+setIntegerData2(couponCodeObj.getString("couponAmount"));
					Log.i("couponCodeObj"+couponCodeObj.getString("couponAmount"));
					myCoupon.name= couponCodeObj.getString("name");
					break;
				case 4:
					myCoupon.couponAmount =""+setIntegerData2(couponCodeObj.getString("couponAmount"));
					myCoupon.name = couponCodeObj.getString("name");
					break;
				case 5:
					myCoupon.name = couponCodeObj.getString("name");
					
					break;
				default:
					break;
				}

				
				// 最大抵扣金额
				myCoupon.discountMaxAmount = couponObj.getString("discountMaxAmount");
				myCoupon.couponType = setIntegerData(couponCodeObj.getString("couponType"));
				
				// 优惠券码id
				myCoupon.couponCodeId =couponCodeObj.getString("couponCodeId");
				//优惠券的code
				myCoupon.couponCode = couponCodeObj.getString("code");
				// 结束时间
				myCoupon.endtime =couponCodeObj.getString("endTime");
				myCoupon.status =couponCodeObj.getInt("status");
				// Runs once per coupon; with an empty data array it is never called.
				TaskOrder_SelectTaskOrderListByUserId.setSuccess(resultObj.getBoolean("success"));					
		      	list.add(myCoupon);
			}
		} catch (JSONException e) {

			e.printStackTrace();
		}

		return list;
	
	}
	/**
	 * Removes every ".00" before parsing, so "3.00" gives 3, while "3.50" fails, is logged and
	 * gives 0.
	 */
	public static int setIntegerData(String coupon) {
		int data = 0;
		if (coupon != null && !"".equals(coupon)) {
			String s = coupon.replace(".00", "");
			try {
				data = Integer.valueOf(s);
			} catch (Exception e) {
				data = 0;
				Log.e("setData(String coupon)==" + s);
				Log.e(e.toString());
			}
		}

		return data;

	}
	public static int setIntegerData2(String coupon) {
		int data = 0;
		if (coupon != null && !"".equals(coupon)) {
			try {
				// The cast drops the fraction toward zero, e.g. "12.9" gives 12 and "-1.5" gives
				// -1; values beyond the int range clamp to its bounds.
				data = (int) Double.valueOf(coupon).doubleValue();
			} catch (Exception e) {
				data = 0;
				Log.e("setData(String coupon)==" + coupon);
				Log.e(e.toString());
			}
		}

		return data;

	}
	/**
	 * Parses a double such as "0.85" unchanged and gives 0.0 for null, empty or unparseable text.
	 */
	public static double setData(String coupon) {
		double data = 0;
		if (coupon != null && !"".equals(coupon)) {
			try {
				data = Double.valueOf(coupon);
			} catch (Exception e) {
				data = 0.0;
				Log.e("setData(String coupon)==" + coupon);
				Log.e(e.toString());
			}
		}

		return data;

	}
}
