/*
 * Fills a ranking list in which each RichRollBean becomes a richrollitem row. A row shows the
 * user's nickname and avatar, the rank number, a medal, a total amount and two counts. The rank
 * comes only from the list position, so the list must already be in ranking order. The
 * userBeanInfo field is overwritten on each call.
 */
package com.priveto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.priveto.base.MyBaseAdapter;
import com.priveto.bean.RichRollBean;
import com.priveto.bean.UserBaseInfoBean;
import com.priveto.utils.RegLogUtils;
import com.priveto.view.RoundImageView;
import com.priveto.zhand.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

//排行榜单适配器
public class RichRollAdapter extends MyBaseAdapter<RichRollBean> {
	private Context context;
	private List<RichRollBean> listData;
	private UserBaseInfoBean userBeanInfo;

	public RichRollAdapter(Context context, List<RichRollBean> list) {
		super(context, list);
		this.context = context;
		this.listData = list;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A row is inflated only when there is no recycled view, so every view below is set on
		// each call.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.richrollitem, null);		
		}
		
		TextView tv_nickname = (TextView) convertView
				.findViewById(R.id.tv_nickname);
		TextView tv_totalmoney = (TextView) convertView
				.findViewById(R.id.tv_totalmoney);
		TextView tv_releasetaskcount = (TextView) convertView
				.findViewById(R.id.tv_releasetaskcount);
		TextView tv_gettaskcount = (TextView) convertView
				.findViewById(R.id.tv_gettaskcount);
		TextView iv_rankingnum = (TextView) convertView
				.findViewById(R.id.iv_rankingnum);
		ImageView iv_rankingicon = (ImageView) convertView
				.findViewById(R.id.iv_rankingicon);
		RoundImageView iv_headimg = (RoundImageView) convertView
				.findViewById(R.id.iv_headimg);

		userBeanInfo = listData.get(position).userBeanInfo;

		// With no user info, the default image and a fixed nickname are set so that a recycled row
		// does not show the previous user.
		if (userBeanInfo != null) {
			tv_nickname.setText(userBeanInfo.nickName);
			// A new BitmapUtils per row shows default_img while loading and on failure. The avatar
			// URL goes through getScalingImgUrl with "@30p".
			BitmapUtils bitmapUtils = new BitmapUtils(context);
			bitmapUtils.configDefaultLoadingImage(R.drawable.default_img);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_img);
			bitmapUtils.display(iv_headimg,RegLogUtils.getScalingImgUrl(userBeanInfo.avatarUri,"@30p"));
		} else {
			iv_headimg.setImageResource(R.drawable.default_img);
			tv_nickname.setText("左手");
		}

		/* 设置第几名次 */
		iv_rankingnum.setText((position + 1) + "");

		/* 设置荣誉勋章 */
		switch (position + 1) {
		// Positions 0, 1 and 2 become ranks 1 to 3 and get the gold, silver and bronze medals.
		// Position 3 (rank 4) and every later position get the common icon.
		case 1:
			iv_rankingicon.setBackgroundResource(R.drawable.rankinggolden);
			break;
		case 2:
			iv_rankingicon.setBackgroundResource(R.drawable.rankingsilver);
			break;
		case 3:
			iv_rankingicon.setBackgroundResource(R.drawable.rankingbronze);
			break;
		default:
			iv_rankingicon.setBackgroundResource(R.drawable.rankingothers);
			break;
		}

		/* 设置总金额 */
		tv_totalmoney.setText(listData.get(position).totalmoney);
		/* 设置撒种次数 */
		tv_releasetaskcount.setText(listData.get(position).createCount);
		/* 设置收割次数 */
		tv_gettaskcount.setText(listData.get(position).getCount);

		return convertView;
	}
}
