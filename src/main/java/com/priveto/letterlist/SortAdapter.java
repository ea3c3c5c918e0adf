/*
 * Backs a list of SortModel rows grouped by first letter. Its section number is the char code of
 * the row's sortLetters. getView shows a letter header on a row only when getPositionForSection
 * reports that row as the first of its section. updateListView swaps in a new list, for example a
 * search result, and refreshes.
 */
package com.priveto.letterlist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.priveto.zhand.R;

import java.util.List;

/**
 * 按首字母分组的城市列表，每组第一行显示字母标题
 */
public class SortAdapter extends BaseAdapter implements SectionIndexer {
	private Context mContext;
	private List<SortModel> list;

	public SortAdapter(Context mContext, List<SortModel> list) {
		this.mContext = mContext;
		this.list = list;
	}

	/**
	 * 数据变化时（搜索过滤）更新列表
	 */
	public void updateListView(List<SortModel> list) {
		// Replaces the reference instead of copying, so the caller's list is shown from now on.
		this.list = list;
		notifyDataSetChanged();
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.sort_listitem, null);
			// The holder is stored as the tag so recycled rows skip the findViewById lookups.
			holder = new ViewHolder();
			holder.tvLetter = (TextView) convertView.findViewById(R.id.sort_catalog);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.sort_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SortModel mContent = list.get(position);
		// 该行是所属字母的第一行时显示字母标题
		if (position == getPositionForSection(getSectionForPosition(position))) {
			holder.tvLetter.setVisibility(View.VISIBLE);
			holder.tvLetter.setText(mContent.getSortLetters());
		} else {
			holder.tvLetter.setVisibility(View.GONE);
		}
		holder.tvTitle.setText(mContent.getName());
		return convertView;
	}

	static class ViewHolder {
		TextView tvLetter;
		TextView tvTitle;
	}

	/**
	 * 某一行所属分组：首字母的char值
	 */
	@Override
	public int getSectionForPosition(int position) {
		// sortLetters must be non-empty; "B" gives section 66.
		return list.get(position).getSortLetters().charAt(0);
	}

	/**
	 * 某分组（首字母的char值）第一次出现的行，没有则返回-1
	 */
	@Override
	public int getPositionForSection(int section) {
		// A linear scan from the top returns the first matching row, which getView relies on to
		// find where a group starts.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public Object[] getSections() {
		return null;
	}
}
