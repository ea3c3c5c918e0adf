package com.priveto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.priveto.base.ViewHolder;
import com.priveto.bean.ContactMember;
import com.priveto.utils.RegLogUtils;
import com.priveto.zhand.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：创建群组中的发现好友
 */
public class InviteFriendAdapter extends BaseAdapter implements SectionIndexer {

	/**
	 * Rows are addressed by position in list; checkedList keeps every member seen so far, including
	 * ones hidden by a filter.
	 */
	private Context context = null;
	private List<ContactMember> list = null;
	/**
	 * Holds the ContactMember objects of every list shown so far, a filtered list being a subset.
	 * Selection lives on each member's isChecked flag, not in a separate set.
	 */
	private List<ContactMember> checkedList = new ArrayList<ContactMember>();
	private int maxSelectedNum;
	private ListView listView;

	/**
	 * maxSelectedNum caps how many members can be checked at once. checkedList is filled from list
	 * so it starts with every member.
	 */
	public InviteFriendAdapter(Context context, List<ContactMember> list, ListView listView, int maxSelectedNum) {
		this.context = context;
		this.list = list;
		this.maxSelectedNum = maxSelectedNum;
		this.checkedList.clear();
		this.checkedList.addAll(list);
		this.listView = listView;
	}

	public List<ContactMember> getCheckedContactList() {
		return checkedList;
	}

	/**
	 * 功能 ： 在刷选的时候更改界面的数据
	 * @param list
	 */
	public void updateListView(List<ContactMember> list) {
		this.list = list;
		// Members not yet known are added so checked members hidden by the filter are kept.
		for (ContactMember member : list) {
			if (!checkedList.contains(member)) {
				checkedList.add(member);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.invitefrienditem, null);
		}
		TextView tv_letter = ViewHolder.get(convertView, R.id.letter);

		final ImageView contact_img = ViewHolder.get(convertView, R.id.mail_img);

		final TextView tv_phoneName = ViewHolder.get(convertView, R.id.phone_name);

		final TextView tv_zsNickname = ViewHolder.get(convertView, R.id.zs_nickname);

		TextView tv_view = ViewHolder.get(convertView, R.id.view);

		final CheckBox cb_invitegroupfriend = ViewHolder.get(convertView, R.id.cb_invitegroupfriend);

		final ContactMember contactMember = list.get(position);
		// 获取颗星的ascii
		int section = getSectionForPosition(position);
		// 通过char获取它首次出现在字母表中的位置
		if (position == getPositionForSection(section)) {
			tv_letter.setVisibility(View.VISIBLE);
			tv_letter.setText(contactMember.letter);
			tv_view.setVisibility(View.VISIBLE);
		} else {
			tv_view.setVisibility(View.GONE);
			tv_letter.setVisibility(View.GONE);
		}
		tv_phoneName.setText(contactMember.contact_name);
		BitmapUtils bitmap = new BitmapUtils(context);
		bitmap.display(contact_img, RegLogUtils.getScalingImgUrl(list.get(position).avatar, "@30p"));

		// A listener is attached on every bind so it captures this row's position, not the
		// position the recycled view last showed.
		cb_invitegroupfriend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (cb_invitegroupfriend.isChecked()) {
					// The box is already ticked at this point, so the count covers only the
					// members checked before this click.
					int checkedNum = 0;
					for (ContactMember item : checkedList) {
						if (item.isChecked) {
							checkedNum += 1;
						}
					}
					// With maxSelectedNum 5 and 5 already checked, 5 > 4, so the tick is undone
					// and a toast is shown.
					if (checkedNum > (maxSelectedNum - 1)) {
						contactMember.isChecked = false;
						cb_invitegroupfriend.setChecked(false);
						Toast.makeText(context, "sorry,邀请名额达上限~", Toast.LENGTH_SHORT).show();
					} else {
						contactMember.isChecked = true;
					}
				} else {
					contactMember.isChecked = false;
				}
			}
		});
		
		// Restores the recycled box from the model. setChecked does not fire the click listener,
		// so this does not recount.
		cb_invitegroupfriend.setChecked(contactMember.isChecked);
		return convertView;
	}

	@Override
	public int getSectionForPosition(int position) {

		// The section is the char code of the first char of letter. letter must be non-empty or
		// charAt(0) throws.
		return list.get(position).letter.charAt(0);
	}

	@Override
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).letter;
			// The first char is upper-cased before comparing, so "a" and "A" fall in the same
			// section.
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		// No row starts with this section, so the caller gets no header position.
		return -1;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
