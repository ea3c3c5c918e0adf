/*
 * Binds ContactMember rows for a contact list sorted into letter groups. Each row shows a letter
 * header if it is the first of its group, an avatar and nickname when userBaseInfo is present, and
 * the contact name, with the search key in blue when one was given. It also shows an action label
 * chosen from uid and buddyOrNoBuddy. Taps on that label are not handled here: they are packed
 * into a Message and sent to the caller's Handler. updateListView swaps the list field, which
 * getView, the section methods and the click listeners all read.
 */
package com.priveto.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.priveto.base.MyBaseAdapter;
import com.priveto.base.ViewHolder;
import com.priveto.bean.ContactMember;
import com.priveto.utils.RegLogUtils;
import com.priveto.view.RoundImageView;
import com.priveto.zhand.FriendDataActivity;
import com.priveto.zhand.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

//   ---------  群组中发现好友邀请   ------------
public class MailListAdapter extends MyBaseAdapter<ContactMember> implements SectionIndexer {
	private Context context = null;
	private List<ContactMember> list = null;
	private Handler handler;
	private String searchKey;

	public MailListAdapter(Context context, List<ContactMember> list, Handler handler) {
		super(context, list);
		this.context = context;
		this.list = list;
		this.handler = handler;
	}

	public MailListAdapter(Context context, List<ContactMember> list, Handler handler, String searchKey) {
		super(context, list);
		this.context = context;
		this.list = list;
		this.handler = handler;
		this.searchKey = searchKey;
	}

	/**
	 * 功能 ： 在刷选的时候更改界面的数据
	 *
	 * @param list
	 */
	public void updateListView(List<ContactMember> list) {
		this.list = list;
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.mail_list_item, null);
		}


		View tv_view = ViewHolder.get(convertView, R.id.view);
		TextView tv_letter = ViewHolder.get(convertView, R.id.letter);
		RoundImageView contact_img = ViewHolder.get(convertView, R.id.mail_img);
		final TextView tv_phoneName = ViewHolder.get(convertView, R.id.phone_name);
		final TextView tv_zsName = ViewHolder.get(convertView, R.id.zs_nickname);
		final LinearLayout zs_nickname_layout = ViewHolder.get(convertView, R.id.zs_nickname_layout);
		final TextView insert_or_invatation = ViewHolder.get(convertView, R.id.insert_or_invatation);
		final TextView mail_id = ViewHolder.get(convertView, R.id.mail_id);
		Log.i("list.size()",""+list.size());
		// Positions past the end of the current list return the view unbound. getCount is
		// inherited from MyBaseAdapter, which was given the constructor's list, so the count can
		// differ from list after updateListView.
		if(position< list.size()) {

			// 获取颗星的ascii
			int section = getSectionForPosition(position);
			// 通过char获取它首次出现在字母表中的位置
			if (position == getPositionForSection(section)) {
				tv_view.setVisibility(View.VISIBLE);
				tv_letter.setVisibility(View.VISIBLE);
				tv_letter.setText(list.get(position).letter);
			} else {
				tv_view.setVisibility(View.GONE);
				tv_letter.setVisibility(View.GONE);
			}
			// A non-zero uid gets "添加" and zero gets "邀请". If uid is null neither branch runs, so
			// the label keeps whatever the recycled view last showed.
			if (list.get(position).uid != null) {
				if (list.get(position).uid != 0) {

					insert_or_invatation.setText("添加");
					insert_or_invatation.setBackgroundResource(R.drawable.insert_phone);
					insert_or_invatation.setTextColor(context.getResources().getColor(R.color.white));
				} else {

					insert_or_invatation.setText("邀请");
					insert_or_invatation.setBackgroundResource(R.drawable.invatation_phone);
					insert_or_invatation.setTextColor(context.getResources().getColor(R.color.head_color));
				}
			}


			// This runs after the uid block, so a member with buddyOrNoBuddy == 1 always ends on
			// "已添加" with no background.
			if (list.get(position).buddyOrNoBuddy != null) {
				if (list.get(position).buddyOrNoBuddy == 1) {
					insert_or_invatation.setText("已添加");
					insert_or_invatation.setTextColor(context.getResources().getColor(R.color.font_gray));
					insert_or_invatation.setBackgroundResource(0);
				}
			}

			if (list.get(position).userBaseInfo != null) {
				zs_nickname_layout.setVisibility(View.VISIBLE);
				// A new BitmapUtils is built on every bind, with default_img as both the loading
				// and the failure image. The avatar URL gets the "@30p" scaling suffix.
				BitmapUtils utils = new BitmapUtils(context);
				utils.configDefaultLoadFailedImage(R.drawable.default_img);
				utils.configDefaultLoadingImage(R.drawable.default_img);
				utils.display(contact_img, RegLogUtils.getScalingImgUrl(list.get(position).userBaseInfo.avatarUri, "@30p"));
				tv_zsName.setText(list.get(position).userBaseInfo.nickName);
			} else {
				contact_img.setImageResource(R.drawable.default_img);
				zs_nickname_layout.setVisibility(View.INVISIBLE);
			}

			// The listener reads list at click time, not bind time, so it uses whatever list is
			// current then. Only a non-null, non-zero uid opens FriendDataActivity, passing the
			// uid as a String extra.
			contact_img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//判断是不是zs用户
					if(list.get(position).uid!=null&&list.get(position).uid!=0){
						Intent intent = new Intent(context, FriendDataActivity.class);
						intent.putExtra("uid", "" + list.get(position).uid);
						context.startActivity(intent);
					}
				}
			});
			// Only the first occurrence is highlighted, and indexOf is case-sensitive. For
			// example, name "Zhang San" with key "San" gives index 6 and a span over 6 to 9. The
			// black text color is set only on this branch.
			if (searchKey != null) {

				ForegroundColorSpan blueSpan = new ForegroundColorSpan(0xFF66C0FF);

				String groupSpanGroupNameStr = list.get(position).contact_name;
				SpannableStringBuilder builderName = new SpannableStringBuilder(groupSpanGroupNameStr);
				int indexOfName = groupSpanGroupNameStr.indexOf(searchKey);
				if (indexOfName >= 0) {
					builderName.setSpan(blueSpan, indexOfName, indexOfName + searchKey.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					tv_phoneName.setText(builderName);
				} else {
					tv_phoneName.setText(groupSpanGroupNameStr);
				}
				tv_phoneName.setTextColor(0xFF000000);
			} else {
				tv_phoneName.setText(list.get(position).contact_name);
			}

			// The uid is stored as text so the click handler can read it back; a null uid becomes
			// the string "null".
			mail_id.setText(list.get(position).uid + "");
			insert_or_invatation.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Message msg = new Message();
					Bundle bundle = new Bundle();
					// The label is captured before it may change to "等待验证", so the handler sees
					// the label the user tapped.
					bundle.putString("insert_or_invatation", insert_or_invatation.getText().toString());
					// For "null" the bundle gets no uid key; otherwise the text is parsed back
					// into an int.
					if (mail_id.getText().toString().equals("null") || mail_id.getText().toString() == null) {

					} else {
						bundle.putInt("uid", Integer.valueOf(mail_id.getText().toString()));
					}

					// This change is visual only and the bean is untouched, so rebinding the row
					// restores "添加". A second tap before that sends "等待验证" as the label.
					if (insert_or_invatation.getText().toString().equals("添加")) {
						insert_or_invatation.setText("等待验证");
						insert_or_invatation.setTextColor(context.getResources().getColor(R.color.font_gray));
						insert_or_invatation.setBackgroundResource(0);
					}
					bundle.putString("phone", list.get(position).contact_phone);
					msg.setData(bundle);
					// The message carries no what code, so the receiver must branch on the
					// bundle's label string.
					handler.sendMessage(msg);
				}
			});
		}
		return convertView;
	}

	@Override
	public int getSectionForPosition(int position) {

		// Returns the char code of the letter's first char, not upper-cased. An empty letter
		// throws.
		return list.get(position).letter.charAt(0);
	}

	@Override
	public int getPositionForSection(int section) {
		// A linear scan over all rows; -1 means no row starts with that char.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).letter;
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public Object[] getSections() {
		// Returning null means no section labels are supplied for fast scrolling.
		return null;
	}
}
