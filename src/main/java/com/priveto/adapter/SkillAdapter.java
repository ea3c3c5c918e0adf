/*
 * Fills a list with skill rows. Each row shows a picture loaded from its picUrl, the skill name,
 * and a checkmark image that is drawn checked only for the row whose position matches the stored
 * selection. Callers change the selection through setPosition, and the new value appears when
 * getView next runs for each row.
 */
package com.priveto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.priveto.bean.SkillBean;
import com.priveto.zhand.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/********************************************
 * 功能说明：技能标签适配器
 ********************************************/
public class SkillAdapter extends BaseAdapter{
	
	private List<SkillBean>     list;
	private Context               context;
	private ImageView 				img;
	private TextView 				 title;
	LayoutInflater					 inflater;
	/**
	 * Selected row index. It starts at 0, so the first row draws as checked until setPosition is
	 * called.
	 */
	private int                               position1;
	private int checkedPosition;
	
	public SkillAdapter(Context context, List<SkillBean> list) {
		this.context = context;
		this.list = list;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**@description: 设置选中的位置
	 */
	public void setPosition(int postion) {
		this.position1 = postion;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a new row from the layout and looks up its views again, whatever
		// convertView holds.
		convertView = LayoutInflater.from(context).inflate(R.layout.activity_skill_item,null);
		img = (ImageView) convertView.findViewById(R.id.skill_img);
		title = (TextView) convertView.findViewById(R.id.skill_name);
		final ImageView cb_skill =(ImageView) convertView.findViewById(R.id.cb_skill);
		//选中的位置显示选中状态
		if(position1 == position){
			cb_skill.setBackgroundResource(R.drawable.clickable);
		}else {
			cb_skill.setBackgroundResource(R.drawable.unclickable);
		}
		// A new BitmapUtils is built for each row. If the picture at picUrl fails to load,
		// default_img is shown instead.
		BitmapUtils bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_img);
		bitmapUtils.display(img, list.get(position).picUrl);
		SkillBean sb = list.get(position);
		title.setText(sb.skill_name);
		return convertView;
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
		// Item ids are simply list positions.
		return position;
	}

}
