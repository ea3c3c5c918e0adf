/*
 * Binds each found task in a list to one row of a task list: avatar and nickname, category icon,
 * minutes left, text or voice content, shortened address, money, distance, identity badge and a
 * "full" marker. getView reads the task at the row's position together with its nested user, wall
 * and grade beans, and fills the row's views from them. Tapping the avatar sends a Message to the
 * Handler given to the constructor, so the owner of that Handler does the follow-up work.
 */
package com.priveto.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priveto.base.MyBaseAdapter;
import com.priveto.base.ViewHolder;
import com.priveto.bean.FoundTaskBean;
import com.priveto.bean.TaskWallBean;
import com.priveto.bean.UserBaseInfoBean;
import com.priveto.bean.UserGradeBean;
import com.priveto.listener.MyTaskRecordListener;
import com.priveto.utils.MyCommonUtils;
import com.priveto.utils.RegLogUtils;
import com.priveto.utils.SharedPreferencesUtils;
import com.priveto.zhand.R;
import com.lidroid.xutils.BitmapUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

/**
 * 自定义适配器
 */
@SuppressWarnings("unused")
public class GrabFaileAdapter extends MyBaseAdapter<FoundTaskBean>{
	
	/**
	 * Kept alongside the superclass copy; the avatar click listener reads rows from this list by
	 * index.
	 */
	private Context context;
	private List<FoundTaskBean> list;
	/**
	 * These four fields are overwritten on every getView call and only hold the row currently
	 * being bound; the click listener does not use them.
	 */
	private FoundTaskBean task;
	private UserBaseInfoBean userBeanInfo;
	private TaskWallBean taskWall;
	private UserGradeBean userGrade;
	private Handler handler;
	
	public GrabFaileAdapter(Context context,List<FoundTaskBean> list,Handler handler) {
		super(context, list);
		this.context =context;
		this.list = list;
		this.handler=handler;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled; a new row is inflated only when there is none to reuse, and every
		// view is reset below because a reused row still shows the previous task.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_money_listitem, null);
		}
		ImageView img = ViewHolder.get(convertView, R.id.found_img);// 放置用户图像
		ImageView found_voice_img = ViewHolder.get(convertView, R.id.found_voice_img);// 放置播放语音图像
		TextView uname = ViewHolder.get(convertView, R.id.found_name); // 放置用户昵称
		TextView time = ViewHolder.get(convertView, R.id.last_time); // 放置任务剩余时间
		TextView found_task = ViewHolder.get(convertView, R.id.task_content); // 放置任务内容
		TextView address = ViewHolder.get(convertView, R.id.found_endAddress); // 放置抢单目标地址
		TextView money = ViewHolder.get(convertView, R.id.found_money); // 放置动赏账
		TextView orderId = ViewHolder.get(convertView, R.id.tv_orderid);   // 放置订单ID
		TextView createBy = ViewHolder.get(convertView, R.id.task_createBy);   // 放置用户ID
		TextView found_distance = ViewHolder.get(convertView, R.id.found_distance);   // 放置任务距离
		ImageView iv_category = ViewHolder.get(convertView, R.id.iv_category);   // 任务种类
		ImageView found_id_card = ViewHolder.get(convertView, R.id.found_id_card); //认证标志
		TextView td_avatarUri = ViewHolder.get(convertView, R.id.td_avatarUri);    // 放置用户图像Url
		TextView isIdentityConfirmed = ViewHolder.get(convertView, R.id.isIdentityConfirmed);  //实名认证
		LinearLayout found_text = ViewHolder.get(convertView, R.id.found_text);   //放置抢单文本
		LinearLayout found_voice = ViewHolder.get(convertView, R.id.found_voice); //放置抢单语音布局
		TextView found_voice_time = ViewHolder.get(convertView, R.id.found_voice_time);  //放置语音时间
		ImageView found_voice_category = ViewHolder.get(convertView, R.id.found_voice_category);//放置语音任务种类
		ImageView found_robbed_full = ViewHolder.get(convertView, R.id.found_robbed_full); //放置抢单标志
		ImageView found_reward_amount = ViewHolder.get(convertView, R.id.found_reward_amount);
		TextView found_browse = ViewHolder.get(convertView, R.id.found_browse);
		TextView task_status = ViewHolder.get(convertView, R.id.task_status);
		// The nested beans are read separately: userBeanInfo and userGrade are checked for null
		// below, but taskWall is used without a check.
		task=list.get(position);
		userBeanInfo = list.get(position).userBeanInfo;
		taskWall=list.get(position).taskWall;
		userGrade=list.get(position).userGrade;
		if(userBeanInfo!=null){
			uname.setText(userBeanInfo.nickName);
			td_avatarUri.setText(userBeanInfo.avatarUri);
			
			//获取用户的头像
			if(MyCommonUtils.isValidUrl(userBeanInfo.avatarUri)){
				BitmapUtils bitmapUtils = new BitmapUtils(context);
				bitmapUtils.configDefaultLoadingImage(R.drawable.default_img);
				bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_img);
				bitmapUtils.display(img, RegLogUtils.getScalingImgUrl(userBeanInfo.avatarUri,"@30p"));
			}else{
				img.setImageResource(R.drawable.default_img);
			}
		}else{
			img.setImageDrawable(context.getResources().getDrawable(R.drawable.default_img));
			// With no user info, the default image and a fixed placeholder nickname are shown.
			uname.setText("左手");
		}
		// The voice listener is attached even when the voice section is hidden later.
		found_voice.setOnClickListener(new MyTaskRecordListener(task.voiceUrl,found_voice_img));
		
		// Only category values 1 to 6 set an icon; any other value leaves the ImageView unchanged.
		switch (task.iv_category) {
			case 1:
				iv_category.setImageDrawable(context.getResources().getDrawable(R.drawable.task_office));
				break;
			case 2:
				iv_category.setImageDrawable(context.getResources().getDrawable(R.drawable.task_community));
				break;
			case 3:
				iv_category.setImageDrawable(context.getResources().getDrawable(R.drawable.task_campus));
				break;
			case 4:
				iv_category.setImageDrawable(context.getResources().getDrawable(R.drawable.task_street));
				break;
			case 5:
				iv_category.setImageDrawable(context.getResources().getDrawable(R.drawable.task_travel));
				break;
			case 6:
				iv_category.setImageDrawable(context.getResources().getDrawable(R.drawable.task_abroad));
				break;

			default:
				break;
		}
		
		// timePoor is a stored offset in seconds (default 0), turned into milliseconds and added
		// to the current time. Example: endTime 600000 ms after the corrected now gives 600000, so
		// "10" is shown; 119999 gives "1" because the division truncates.
		int timePoor = SharedPreferencesUtils.getInteger(context,"timePoor",0);
		long lastTime=task.endTime-(System.currentTimeMillis()+timePoor*1000);
		if(lastTime<0){
			time.setText("0");
		}else{
			// 剩余分钟数
			time.setText(lastTime/60000L+ "");
		}
		
		// A real text shows the text section; an empty text or the voice marker string shows the
		// voice section instead.
		if(!task.tcontent.equals("[语音]")&&!task.tcontent.equals("")){
			found_voice.setVisibility(View.GONE);
			found_text.setVisibility(View.VISIBLE);
			found_task.setText(task.tcontent);
		}else{
			found_voice.setVisibility(View.VISIBLE);
			found_text.setVisibility(View.GONE);
			switch (task.iv_category) {
				case 1:
					found_voice_category.setImageDrawable(context.getResources().getDrawable(R.drawable.task_office));
					break;
				case 2:
					found_voice_category.setImageDrawable(context.getResources().getDrawable(R.drawable.task_community));
					break;
				case 3:
					found_voice_category.setImageDrawable(context.getResources().getDrawable(R.drawable.task_campus));
					break;
				case 4:
					found_voice_category.setImageDrawable(context.getResources().getDrawable(R.drawable.task_street));
					break;
				case 5:
					found_voice_category.setImageDrawable(context.getResources().getDrawable(R.drawable.task_travel));
					break;
				case 6:
					found_voice_category.setImageDrawable(context.getResources().getDrawable(R.drawable.task_abroad));
					break;
				default:
					break;
			}
			// The voice length label is the last underscore-separated part of voiceUrl up to its
			// first dot, e.g. "a_b_12.amr" gives "12".
			found_voice_time.setText(task.voiceUrl.split("\\_")[task.voiceUrl.split("\\_").length-1].split("\\.")[0]);
		}
		// Addresses longer than 15 characters are cut to their first 15 characters plus "...".
		if(task.td_end_address.length()>15){
			address.setText(task.td_end_address.substring(0, 15)+"...");
		}else{
			address.setText(task.td_end_address);
		}
		DecimalFormat dformat=new  DecimalFormat();
		  // At least two decimals are always shown, so a total of 12.5 shows as "12.50".
		  dformat.setMinimumFractionDigits(2);
		
		double reward_amount = task.reward_amount;  // 赏金 
		double Service_amout=task.Service_amount;   // 款项 
		// The reward icon appears only for a positive reward; the displayed money is the reward
		// plus the service amount.
		if(reward_amount>0){
			found_reward_amount.setVisibility(View.VISIBLE);
		}else{
			found_reward_amount.setVisibility(View.GONE);
		}
		money.setText(dformat.format(reward_amount + Service_amout));
		orderId.setText(task.orderId);
		createBy.setText(task.creatBy);
		found_browse.setText("浏览"+task.count+"次");
		// The pattern has a trailing space, so 2500 m formats as "2.5 " and is shown in
		// kilometres; 1000 or less is shown in metres as the raw value.
		NumberFormat nf=new DecimalFormat( "0.0 "); 
		String dis = nf.format(taskWall.dis/1000.0);
		
		if(taskWall.dis > 1000)
			found_distance.setText("距您"+ dis + "公里");
		else
			found_distance.setText("距您"+ taskWall.dis + "米");;
		
			
		if(userGrade!=null){
			Log.i("isIdentityConfirmed", userGrade.isIdentityConfirmed+"   *********************");
			isIdentityConfirmed.setText(userGrade.isIdentityConfirmed+"");
			int user_isIdentityConfirmed = userGrade.isIdentityConfirmed;  // 获取用户实名认证的状态
			// Only status 2 shows the badge; INVISIBLE keeps the badge's space in the layout so
			// the row does not shift.
			if(user_isIdentityConfirmed==2){
				found_id_card.setVisibility(View.VISIBLE);
			}else{
				found_id_card.setVisibility(View.INVISIBLE);
			}
		}else{
			// Without grade data the row carries "1" as its confirmation value and shows no badge.
			isIdentityConfirmed.setText("1");
			found_id_card.setVisibility(View.INVISIBLE);
		}
		
		Log.i("task.status", task.status+"            "+task.statusOther);
		// The full marker shows only when status is 10 and statusOther is 1.
		if(task.status==10){
			if(task.statusOther==1){
				found_robbed_full.setVisibility(View.VISIBLE);
			}else{
				found_robbed_full.setVisibility(View.GONE);
			}
		}else{
			found_robbed_full.setVisibility(View.GONE);
		}
		
		task_status.setText(task.status+"");
		
		// The position is stored on the view, since a recycled row's listener must read the row's
		// current position at click time.
		img.setTag(position);
		img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int index=Integer.valueOf(v.getTag().toString());
				//创建消息
				Message msg=new Message();
				// what=1 marks this as an avatar tap; the bundle carries the creator's id under
				// "creatBy" and, when grade data exists, the identity-confirmation value under
				// "uName".
				msg.what=1;
				//创建消息数据
				Bundle bundle=new Bundle();
				bundle.putString("creatBy",list.get(index).creatBy);
				if(list.get(index).userGrade!=null){
					bundle.putString("uName",list.get(index).userGrade.isIdentityConfirmed+"");
				}
				//添加到消息数据
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		});
		return convertView;
	}
}
