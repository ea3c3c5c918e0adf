/*
 * Builds each row of the list of users who grabbed a task. It inflates taskdatils_task_single only
 * when no recycled row is given, and fetches the child views by id through ViewHolder.get. Data
 * comes from the GrabOrderBean at the position and its nested user info and grade objects. Fields
 * from a nested object are filled only when that object is non-null. Tapping the avatar opens
 * FriendDataActivity for that user.
 */
package com.priveto.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priveto.base.MyBaseAdapter;
import com.priveto.base.ViewHolder;
import com.priveto.bean.GrabOrderBean;
import com.priveto.bean.UserBaseInfoBean;
import com.priveto.bean.UserGradeBean;
import com.priveto.utils.RegLogUtils;
import com.priveto.zhand.FriendDataActivity;
import com.priveto.zhand.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/***************************************************************
 * 功能说明:任务详情抢单列表
 * 
 ***************************************************************/
public class TaskDatilsGetOrderAdapter extends MyBaseAdapter<GrabOrderBean> {
	private List<GrabOrderBean>     list;
	private Context                       context;
	/**
	 * Shared by every avatar click listener and replaced with a new Intent on each click.
	 */
	private Intent                           	intent;
    
	public TaskDatilsGetOrderAdapter(Context mContext, List<GrabOrderBean> mList) {
		super(mContext, mList);
		this.context = mContext;
		this.list = mList;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.taskdatils_task_single, null);
		}
   
		//获取用户头像
		ImageView order_img = (ImageView)ViewHolder.get(convertView,R.id.grab_img);
		
		//获取用户性别
		ImageView grab_sex = (ImageView) ViewHolder.get(convertView,R.id.grab_sex);
		
		
		//获取报名人是否是老徒
		ImageView grab_buddy = (ImageView) ViewHolder.get(convertView,R.id.grab_buddy);
		
		//获取用户昵称
		TextView order_name = (TextView)ViewHolder.get(convertView,R.id.grab_name);
		
		//获取用户年龄
		TextView order_age = (TextView)ViewHolder.get(convertView,R.id.grab_age);
		
		//获取用户等级
		TextView order_level = (TextView)ViewHolder.get(convertView,R.id.grab_level);
		
		//获取报名表ID
		TextView tv_getorderid = (TextView)ViewHolder.get(convertView,R.id.td_getorderid);
		
		//获取报名人留下的信息
		LinearLayout td_grab_remarks = (LinearLayout) ViewHolder.get(convertView,R.id.td_grab_remarks);
		TextView grab_reamarks = (TextView) ViewHolder.get(convertView,R.id.grab_remarks);
		
		//获取报名人ID
		TextView grab_userId = (TextView)ViewHolder.get(convertView,R.id.grab_userId);
		
		//获取报名人是否是实名认证，主要灰色小卡片
		ImageView grab_card = (ImageView) ViewHolder.get(convertView,R.id.grab_card);
		TextView grab_isIdentityConfirmed = (TextView) ViewHolder.get(convertView,R.id.grab_isIdentityConfirmed);
		
		TextView grab_distance = (TextView) ViewHolder.get(convertView,R.id.grab_distance);

		//获取每一个子节点
		GrabOrderBean ob = list.get(position);
		//获取每一个子节点中用户基本个人信息
		final UserBaseInfoBean userInfo = list.get(position).userBeanInfo;
        //获取每一个子节点中用户等级信息
		UserGradeBean userGrad = list.get(position).userGrade;
		// Avatar, nickname, age and sex icon are written only here, when the user info exists.
		if (userInfo != null) {
			
			BitmapUtils bitmapUtils = new BitmapUtils(context);
			bitmapUtils.configDefaultLoadingImage(R.drawable.default_img);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_img);
			// The avatar URL goes through RegLogUtils.getScalingImgUrl with the "@30p" argument.
			// default_img shows both while loading and if loading fails.
			bitmapUtils.display(order_img, RegLogUtils.getScalingImgUrl(userInfo.avatarUri, "@30p"));
			order_name.setText(userInfo.nickName);
			order_age.setText("" + userInfo.age);
			
			// A gen of 1 shows the man icon. Any other value, including 0, shows the woman icon.
			if(userInfo.gen==1){
 				grab_sex.setImageResource(R.drawable.man);
 			}else {
 				grab_sex.setImageResource(R.drawable.woman);
 			}
		}
		// The listener captures this row's userInfo, so each binding of a recycled row attaches a
		// new listener tied to its current entry.
		order_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if (userInfo == null) {
					return;
				}
				intent = new Intent(context, FriendDataActivity.class);
				
				Log.i("userInfo.uid", userInfo.uid+"       "+userInfo.nickName);

				// The uid is sent as a String extra built by concatenation, so uid 42 becomes
				// "42". The nickname goes under "uName".
				intent.putExtra("uid", ""+userInfo.uid);
				intent.putExtra("uName", userInfo.nickName);
				context.startActivity(intent);
			}
		});
		
		// A distance of 0 counts as unknown and the text is cleared. For example, 350 shows as
		// "距离350米".
		if(ob.diatance != 0){
			grab_distance.setText("距离"+ob.diatance+"米");
		}else {
			grab_distance.setText("");
		}
		
		if(userGrad != null){
			order_level.setText(""+userGrad.grade);
			// The raw flag is also written as text. A flag of 1 hides the grey card icon, and any
			// other value shows it.
			grab_isIdentityConfirmed.setText(""+userGrad.isIdentityConfirmed);
			
			if(userGrad.isIdentityConfirmed==1){
				grab_card.setVisibility(View.GONE);
			}else {
				grab_card.setVisibility(View.VISIBLE);
			}
		}
		
		tv_getorderid.setText(ob.getOrderId);
		
		grab_userId.setText(ob.userId);
		
		// getDesc must be non-null, since equals is called on it. An empty description makes the
		// remarks block visible with placeholder text. A non-empty one only replaces the text and
		// leaves the block's visibility as it is.
		if(ob.getDesc.equals("")){
			td_grab_remarks.setVisibility(View.VISIBLE);
			grab_reamarks.setText("T没有留下附加信息");
		}else {
			grab_reamarks.setText(ob.getDesc);
		}
		
		// The buddy badge shows only when buddyFlag is 1.
		if(ob.buddyFlag ==1){
			grab_buddy.setVisibility(View.VISIBLE);
		}else {
			grab_buddy.setVisibility(View.GONE);
		}
		
		return convertView;
	}

}
