/*
 * Uses CommentReleaseAdapter unchanged for the taker-side comment list and adds no behaviour of
 * its own.
 */
package com.priveto.adapter;

import android.content.Context;

import com.priveto.bean.CommentBean;

import java.util.List;

/**
 * 接单方向的评价列表，行与CommentReleaseAdapter相同：头像、昵称、评价内容和星级图片
 */
public class CommentGrabAdapter extends CommentReleaseAdapter {
	public CommentGrabAdapter(Context context, List<CommentBean> list) {
		super(context, list);
	}
}
