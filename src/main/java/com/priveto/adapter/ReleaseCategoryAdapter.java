/*
 * Shows each SkillBean as a categoryitem row with its picture and name. getView keeps the two
 * child views in a ViewHolder stored as the row's tag. It then loads picUrl through BitmapUtils
 * and sets the name text.
 */
package com.priveto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.priveto.base.MyBaseAdapter;
import com.priveto.bean.SkillBean;
import com.priveto.zhand.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

import org.apache.http.util.TextUtils;

public class ReleaseCategoryAdapter extends MyBaseAdapter<SkillBean> {

	private Context context;
	private List<SkillBean> list;
	private ViewHolder holder;

	public ReleaseCategoryAdapter(Context context, List<SkillBean> list) {
		super(context, list);
		this.context = context;
		this.list = list;
	}

	private int position1;

	public void setPosition(int postion) {
		position1 = postion;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The new holder is kept only for a freshly inflated row; for a recycled row it is
		// replaced by the one in the tag.
		holder = new ViewHolder();
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.categoryitem, null);
			holder.img = (ImageView) convertView.findViewById(R.id.skill_img);
			holder.title = (TextView) convertView.findViewById(R.id.skill_name);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 按分类图片的路径设置各个图片
		BitmapUtils bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_img);
		bitmapUtils.display(holder.img, list.get(position).picUrl);

		SkillBean sb = list.get(position);
		// A null or empty name sets an empty title, so a recycled row does not keep the previous
		// name.
		if (sb.skill_name == null || TextUtils.isEmpty(sb.skill_name)) {
			holder.title.setText("");
		} else {
			holder.title.setText(sb.skill_name);
		}

		return convertView;
	}

	class ViewHolder {
		public ImageView img;
		public TextView title;
	}
}
