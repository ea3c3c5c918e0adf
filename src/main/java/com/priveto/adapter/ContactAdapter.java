/*
 * Shows contacts grouped by the first letter of their name. A row gets a visible header and
 * divider only when it is the first entry in the list whose name starts with that letter, so
 * entries sharing an initial form one group only if the list is ordered that way. A badge marks
 * contacts whose black flag is 1. Every entry needs a non-null baseInfo with a non-empty name,
 * because charAt(0) is read from it.
 */
package com.priveto.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.priveto.base.MyBaseAdapter;
import com.priveto.base.ViewHolder;
import com.priveto.bean.ContactBlackBean;
import com.priveto.bean.UserBaseInfoBean;
import com.priveto.utils.RegLogUtils;
import com.priveto.view.RoundImageView;
import com.priveto.zhand.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * @Description 联系人adapter
 * 
 */
public class ContactAdapter extends MyBaseAdapter<ContactBlackBean> implements
		SectionIndexer {

	private Context context;
	private List<ContactBlackBean> list;
	private UserBaseInfoBean userInfo;

	public ContactAdapter(Context context, List<ContactBlackBean> uidList) {
		super(context, uidList);
		this.context = context;
		this.list = uidList;
	}

	/**
	 * Replaces the list this adapter reads in getView and the section lookups, then asks the view
	 * to redraw.
	 */
	public void updateListView(List<ContactBlackBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.contac_item, null);
		}
		TextView catalog = ViewHolder.get(convertView, R.id.user_catalog);
		RoundImageView user_img = ViewHolder.get(convertView, R.id.user_img);
		TextView user_name = ViewHolder.get(convertView, R.id.userName);
		TextView user_uid = ViewHolder.get(convertView, R.id.user_uid);
		View view = ViewHolder.get(convertView, R.id.view);
		ImageView mBeBlackImage = ViewHolder.get(convertView, R.id.black_img);
		ContactBlackBean mGrabOrderBean = list.get(position);

		userInfo = list.get(position).baseInfo;
		// 获取section选项卡的位置
		int section = getSectionForPosition(position);
		// 此处是判断item在section中是否第一个元素
		if (position == getPositionForSection(section)) {
			// The header text is the whole name of the first contact in the group, not just its
			// initial.
			view.setVisibility(View.VISIBLE);
			catalog.setVisibility(View.VISIBLE);
			// 给对应的section选项卡赋上所属类别
			catalog.setText(mGrabOrderBean.baseInfo.name);
		} else {
			view.setVisibility(View.GONE);
			catalog.setVisibility(View.GONE);
		}
		// A new loader is made per bind, with only a load-failure default; the avatar URL gets the
		// "@30p" suffix.
		BitmapUtils mBitmapUtils = new BitmapUtils(context);
		mBitmapUtils.configDefaultLoadFailedImage(R.drawable.default_img);
		mBitmapUtils.display(user_img, RegLogUtils.getScalingImgUrl(mGrabOrderBean.baseInfo.avatarUri,
				"@"+30+"p"));
		user_uid.setText(String.valueOf(mGrabOrderBean.baseInfo.uid));
		user_name.setText(mGrabOrderBean.baseInfo.nickName);
		// Only black == 1 shows the badge; any other value hides it, which also resets a reused
		// row.
		if (mGrabOrderBean.black == 1) {
			mBeBlackImage.setVisibility(View.VISIBLE);
		} else {
			mBeBlackImage.setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public int getSectionForPosition(int position) {
		// The section is the char code of the name's first character as stored. For example,
		// "Anna" gives 65 ('A').
		return list.get(position).baseInfo.name.charAt(0);
	}

	@Override
	public int getPositionForSection(int section) {
		Log.i("section", section + "");
		// Linear scan over getCount() entries comparing the upper-cased first character, so each
		// bind costs a pass over the list and logs every entry it checks. It returns the first
		// match. It returns -1 when nothing matches, and since no position equals -1, no row then
		// shows a header.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).baseInfo.name;
			char firstChar = sortStr.toUpperCase().charAt(0);
			Log.i("sortStr", sortStr + "         " + firstChar);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

}
