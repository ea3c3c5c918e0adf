/*
 * Shows users from a search result as search_item rows with nickname, uid and avatar. getView
 * reads the UserBaseInfoBean at the given position, sets the two texts and starts an avatar load
 * through BitmapUtils.
 */
package com.priveto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.priveto.base.MyBaseAdapter;
import com.priveto.base.ViewHolder;
import com.priveto.bean.UserBaseInfoBean;
import com.priveto.utils.RegLogUtils;
import com.priveto.zhand.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

// 搜索具体适配器
public class SearchAdapter extends MyBaseAdapter<UserBaseInfoBean> {
	private List<UserBaseInfoBean> map;
	private Context context;

	public SearchAdapter(Context context, List<UserBaseInfoBean> map) {
		super(context, map);
		this.context = context;
		this.map = map;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.search_item, null);
		}

		TextView seach_name = ViewHolder
				.get(convertView, R.id.search_name);
		
		TextView seach_uid = ViewHolder
				.get(convertView, R.id.search_user_uid);
		
		ImageView seach_imd = ViewHolder.get(convertView, R.id.search_img);

		UserBaseInfoBean userInfo = map.get(position);
		seach_name.setText(userInfo.nickName);
		// Appending "" turns uid into a String, so setText does not treat a number as a string
		// resource id.
		seach_uid.setText(userInfo.uid+"");
		BitmapUtils utils = new BitmapUtils(context);
		utils.configDefaultLoadFailedImage(R.drawable.default_img);
		utils.configDefaultLoadFailedImage(R.drawable.default_img);
		// The avatar URL goes through getScalingImgUrl with "@30p", and default_img is shown if
		// loading fails.
		utils.display(seach_imd,RegLogUtils.getScalingImgUrl( userInfo.avatarUri ,"@30p"));
		return convertView;
	}

}
