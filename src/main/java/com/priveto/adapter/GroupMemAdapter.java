/*
 * Lists group members with avatars, names and rank badges, and opens a member's profile within the
 * group when a row is tapped. Members with mem_type 1 or 2 get a badge and no letter heading.
 * Their number is counted once in the constructor and shown in the header on row 0. Ordinary
 * members are grouped by the first character of their letter field, and the two SectionIndexer
 * lookups decide which row starts each letter group. updateListView replaces the displayed list
 * and redraws.
 */
package com.priveto.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.priveto.base.ViewHolder;
import com.priveto.bean.ContactMember;
import com.priveto.utils.LoggerManager;
import com.priveto.utils.RegLogUtils;
import com.priveto.zhand.FriendDataActivity;
import com.priveto.zhand.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class GroupMemAdapter extends BaseAdapter implements SectionIndexer
{
	private List<ContactMember> list;
	private List<ContactMember> checkedList = new ArrayList<ContactMember>();
	private Context context;
	
	/**
	 * Count of mem_type 1 and 2 members in the list given to the constructor; updateListView does
	 * not recount it.
	 */
	private int numManager = 0;
	private int groupId;
	
	private ListView listView;

	public GroupMemAdapter(Context context, List<ContactMember> list2,ListView listView,int grounpId)
	{
		this.context = context;
		this.list = list2;
		this.listView = listView;
		this.groupId = grounpId;
		for (ContactMember contactMember : list2) {
			if (contactMember.mem_type==1||contactMember.mem_type==2) {
				numManager++;
			}	
		}
	}
	public List<ContactMember> getCheckedContactList()
	{
		return checkedList;
	}

	public void updateListView(List<ContactMember> templist)
	{
		this.list = templist;
		notifyDataSetChanged();
	}

	public View getView(final int position, View view, ViewGroup arg2) {
		if(view==null){
			view = LayoutInflater.from(context).inflate(R.layout.group_mem_item, null);
		}
		TextView tv_letter = ViewHolder.get(view, R.id.letter);
		ImageView contact_img = ViewHolder.get(view, R.id.mail_img);
		TextView tv_phoneName = ViewHolder.get(view, R.id.phone_name);
		TextView tv_zs_nickname = ViewHolder.get(view, R.id.zs_nickname);
		TextView tv_view = ViewHolder.get(view, R.id.view);
		TextView tv_group_manager = ViewHolder.get(view, R.id.tv_group_manager);
		TextView tv_group_position = ViewHolder.get(view, R.id.tv_group_position);
		RelativeLayout rl_firstblock = ViewHolder.get(view, R.id.rl_firstblock);
		
		final ContactMember member = list.get(position);
		
		// The counted header shows on row 0 only when that member's mem_type is 1; other rows hide
		// it unless the branch below shows it again.
		if(position == 0&&member.mem_type==1){
			tv_group_manager.setText("族长、长老("+numManager+")");
			tv_group_manager.setVisibility(View.VISIBLE);
		}else{
			tv_group_manager.setVisibility(View.GONE);
		}
		
		// mem_type 1 and 2 rows use different badge drawables, and neither shows a letter heading.
		if (member.mem_type==1) {
			tv_letter.setVisibility(View.GONE);
			tv_view.setVisibility(View.GONE);
			tv_group_manager.setVisibility(View.VISIBLE);
			tv_group_position.setVisibility(View.VISIBLE);
			tv_group_position.setBackgroundResource(R.drawable.group_mem_crerate);
		}else if (member.mem_type==2) {
			tv_letter.setVisibility(View.GONE);
			tv_view.setVisibility(View.GONE);
			tv_group_position.setVisibility(View.VISIBLE);
			tv_group_position.setBackgroundResource(R.drawable.group_mem_manager);
		}
		else {
			tv_group_position.setVisibility(View.INVISIBLE);
			
			// Example: ordinary members with letters A, A and B at rows 2 to 4 give section 65 for
			// rows 2 and 3. getPositionForSection(65) returns 2, so only row 2 shows the A
			// heading, and row 4 shows B.
			int section = getSectionForPosition(position);
			if (position == getPositionForSection(section))
			{
				LoggerManager.i("true");
				tv_letter.setVisibility(View.VISIBLE);
				tv_letter.setText(member.letter);
				tv_view.setVisibility(View.VISIBLE);
			} else
			{
				LoggerManager.i("false");
				tv_view.setVisibility(View.GONE);
				tv_letter.setVisibility(View.GONE);
			}
		}
		
		tv_phoneName.setText(member.contact_name);
		BitmapUtils bitmap = new BitmapUtils(context);
		bitmap.display(contact_img, RegLogUtils.getScalingImgUrl(list.get(position).avatar,1));
		
		
		// Taps open FriendDataActivity with this adapter's groupId and the member's uid as a
		// string.
		rl_firstblock.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					//跳转到个人资料
					LoggerManager.i("个人资料");
					Intent intent = new Intent(context, FriendDataActivity.class);
					intent.putExtra("groupId", groupId);
					intent.putExtra("uid", member.uid+"");
					intent.putExtra("isGroup", true);
					context.startActivity(intent);
			}
		});
		

		return view;
	}

	@Override
	public int getSectionForPosition(int position)
	{

		// The section is the character code of the first letter; for example, 'B' gives 66.
		return list.get(position).letter.charAt(0);
	}

	@Override
	public int getPositionForSection(int section)
	{
		// Scans from the top, skipping mem_type 1 and 2 rows, and returns the first row whose
		// uppercased first letter equals the section code, or -1 if there is none.
		for (int i = 0; i < this.getCount(); i++)
		{
			if (list.get(i).mem_type==1||list.get(i).mem_type==2) {
				continue;
			}
			String sortStr = list.get(i).letter;
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section)
			{
				return i;
			}
		}

		return -1;
	}

	@Override
	public Object[] getSections()
	{
		// No section array is supplied, so only the two position lookups carry information.
		return null;
	}

	@Override
	public int getCount()
	{
		return this.list.size();
	}

	@Override
	public Object getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}
}
