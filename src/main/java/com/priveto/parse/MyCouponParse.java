/*
 * Parses the user's existing coupons from data.results into MyCouponMsg objects, each built from
 * that element's couponCode and coupon objects. The switch on couponType fills type-specific
 * fields. The lines after it fill the fields every coupon shares and record the root success flag
 * through TaskOrder_SelectTaskOrderListByUserId.setSuccess. Both JSONException and
 * NumberFormatException are printed and end the loop, keeping the earlier coupons.
 */
package com.priveto.parse;

import com.priveto.bean.MyCouponMsg;
import com.priveto.javabean.TaskOrder_SelectTaskOrderListByUserId;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class MyCouponParse {

	/**
	 * 解析用户己有优惠券接口
	 * 
	 * @param resultStr
	 * @return
	 */
	public static List<MyCouponMsg> getData(String resultStr) {
		List<MyCouponMsg> list = new ArrayList<MyCouponMsg>();

		JSONTokener jsonParser = new JSONTokener(resultStr);

		try {
			JSONObject resultObj = (JSONObject) jsonParser.nextValue();
			JSONArray dataArr = resultObj.getJSONObject("data").getJSONArray("results");
			System.out.println("走进来这个方法了吗");
			for (int i = 0; i < dataArr.length(); i++) {
				MyCouponMsg myCoupon = new MyCouponMsg();
				JSONObject resultsObj = dataArr.getJSONObject(i);
				JSONObject couponCodeObj = resultsObj.getJSONObject("couponCode");
				JSONObject couponObj = resultsObj.getJSONObject("coupon");

				//判断优惠券类型，然后获取相应的数据
				switch (Integer.valueOf(couponCodeObj.getString("couponType"))) {
				case 1:

					myCoupon.discountratio = Double.valueOf(couponCodeObj.getString("discountRatio"));
					myCoupon.name = couponCodeObj.getString("name");
					break;

				case 2:
					myCoupon.discountratio = Double.valueOf(couponCodeObj.getString("discountRatio"));
					myCoupon.name= couponCodeObj.getString("name");
					break;
				case 3:
					myCoupon.discountratio = Double.valueOf(couponCodeObj.getString("discountRatio"));
					myCoupon.name= couponCodeObj.getString("name");
					break;
				case 4:
					if(couponCodeObj.getString("discountMaxAmount")!=null){
						myCoupon.discountMaxAmount = couponObj.getString("discountMaxAmount");	
					}
					myCoupon.name = couponCodeObj.getString("name");
					break;
				case 5:
					// For type 5, discountratio holds consumptionAmount, not a ratio.
					myCoupon.discountratio = Double.valueOf(couponCodeObj.getString("consumptionAmount"));
					myCoupon.discountMaxAmount = couponObj.getString("discountMaxAmount");
					myCoupon.name = couponCodeObj.getString("name");
					
					break;
				default:
					break;
				}

				
				myCoupon.couponType = Integer.valueOf(couponCodeObj.getString("couponType"));

				// 最大抵扣金额
				myCoupon.discountMaxAmount = couponObj.getString("discountMaxAmount");

				// 优惠券码id
				myCoupon.couponCodeId =couponCodeObj.getString("couponCodeId");
			
				// couponCode holds the value of the couponId key here, whereas MyPayCouponParse
				// reads the code key.
				myCoupon.couponCode = couponCodeObj.getString("couponId");
				
				myCoupon.endtime =couponCodeObj.getString("endTime");
				myCoupon.status =couponCodeObj.getInt("status");
				// Called once per coupon with the same root value, so an empty results array never
				// calls it.
				TaskOrder_SelectTaskOrderListByUserId.setSuccess(resultObj.getBoolean("success"));					
		      	list.add(myCoupon);
			}
		} catch (JSONException e) {

			e.printStackTrace();
		} catch (NumberFormatException e) {

			e.printStackTrace();
		}

		return list;
	
	}
}
