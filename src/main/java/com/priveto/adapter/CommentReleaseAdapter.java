/*
 * Fills each comment row from a CommentBean: the author's avatar and nickname from its
 * userBaseInfo, the comment text, and a star image chosen by starScore. Rows are recycled, so
 * every branch sets each view explicitly and no value from an earlier row carries over.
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
import com.priveto.bean.CommentBean;
import com.priveto.bean.UserBaseInfoBean;
import com.priveto.utils.RegLogUtils;
import com.priveto.view.RoundImageView;
import com.priveto.zhand.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class CommentReleaseAdapter extends MyBaseAdapter<CommentBean> {
	private Context context;
	private List<CommentBean> list;
	public CommentReleaseAdapter(Context context,
			List<CommentBean> list) {
		super(context, list);
		this.context = context;
		this.list = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is; only a null convertView inflates a new layout, and
		// child views are then fetched by id through ViewHolder.get.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.my_comment_release_item, null);
		}
		CommentBean mCommentBean = list.get(position);
		RoundImageView comment_img = ViewHolder.get(convertView,
				R.id.comment_img);
		TextView comment_nickname = ViewHolder.get(convertView,
				R.id.comment_nickname);
		TextView comment_content = ViewHolder.get(convertView,
				R.id.comment_content);
		ImageView comment_stars = ViewHolder.get(convertView,
				R.id.comment_stars);
		// When userBaseInfo is null, the row shows the default avatar and an empty nickname.
		UserBaseInfoBean mOtherUserInfoBean = mCommentBean.userBaseInfo;
		if (mOtherUserInfoBean != null) {
			// A new loader is made on each bind, with the default image for both loading and
			// failure; the avatar URL gets the "@30p" suffix through getScalingImgUrl.
			BitmapUtils mBitmapUtils = new BitmapUtils(context);
			mBitmapUtils.configDefaultLoadFailedImage(R.drawable.default_img);
			mBitmapUtils.configDefaultLoadingImage(R.drawable.default_img);
			mBitmapUtils.display(comment_img, RegLogUtils.getScalingImgUrl(
					mOtherUserInfoBean.avatarUri, "@" + 30 + "p"));
			comment_nickname.setText(mOtherUserInfoBean.nickName);
		} else {
			comment_img.setImageResource(R.drawable.default_img);
			comment_nickname.setText("");
		}
		// A literal "null" string counts as no content. commentContent itself must not be null,
		// since equals is called on it.
		if (mCommentBean.commentContent.equals("null")) {
			comment_content.setText("");
		} else {
			comment_content.setText(mCommentBean.commentContent);	
		}
		
		// Scores 1 to 5 each pick a star image. Any other value, such as 0, clears the image so a
		// reused row does not keep the previous row's stars.
		switch (mCommentBean.starScore) {
		case 1:
			comment_stars.setImageResource(R.drawable.one_stars);
			break;
		case 2:
			comment_stars.setImageResource(R.drawable.two_stars);
			break;
		case 3:
			comment_stars.setImageResource(R.drawable.three_stars);
			break;
		case 4:
			comment_stars.setImageResource(R.drawable.four_stars);
			break;
		case 5:
			comment_stars.setImageResource(R.drawable.five_stars);
			break;
		default:
			comment_stars.setImageDrawable(null);
			break;
		}

		return convertView;
	}

}
