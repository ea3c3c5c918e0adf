package com.priveto.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.priveto.bean.NewsBean;
import com.priveto.bean.UserBaseInfoBean;
import com.priveto.utils.RegLogUtils;
import com.priveto.utils.SharedApplication;
import com.priveto.utils.TimeUtil;
import com.priveto.view.RoundImageView;
import com.priveto.zhand.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class NewsAdapter extends BaseAdapter {

	private Context context;
	private List<NewsBean> list;
	private ViewHolder holder;
	private Handler handler;

	public NewsAdapter(Context context, List<NewsBean> list, Handler handler) {
		this.context = context;
		this.list = list;
		this.handler = handler;
	}

	public void UpdateList(List<NewsBean> list) {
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
		Log.i("NewsAdapter", "进入NewsAdapter");

		holder = new ViewHolder();
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.newlist_item, null);

			holder.img = (RoundImageView) convertView.findViewById(R.id.chat_img);
			holder.name = (TextView) convertView.findViewById(R.id.chat_name);
			holder.news = (TextView) convertView.findViewById(R.id.chat_news);
			holder.time = (TextView) convertView.findViewById(R.id.chat_time);
			holder.accept = (Button) convertView.findViewById(R.id.chat_accept);
			holder.from_uid = (TextView) convertView
					.findViewById(R.id.tv_from_uid);
			holder.to_uid = (TextView) convertView.findViewById(R.id.tv_to_uid);
			holder.tv_msgnum = (TextView) convertView
					.findViewById(R.id.tv_msgnum);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			holder.tv_msgnum.setVisibility(View.INVISIBLE);
			holder.news.setTextColor(0xFFCFCDC9);
		}

		final NewsBean nb = list.get(position);
		UserBaseInfoBean userBaseInfo = list.get(position).userBaseInfo;

		if(list.get(position).type == 3){
			holder.name.setText("群通知");
			holder.img.setImageResource(R.drawable.group_msg);
			holder.news.setText(nb.msg_content);
			holder.accept.setVisibility(View.GONE);
			holder.time.setText(TimeUtil.getDescriptionTime(nb.time));
			if(nb.msg_num!=0){
				holder.tv_msgnum.setVisibility(View.VISIBLE);
				if(nb.msg_num>99){
					holder.tv_msgnum.setText("···");
				}else{
					holder.tv_msgnum.setText(String.valueOf(nb.msg_num));
				}
			}
			
		}else if(list.get(position).type == 2){
			holder.name.setText("任务消息");
			holder.img.setImageResource(R.drawable.task_msg);
			holder.news.setText(nb.msg_content);
			holder.accept.setVisibility(View.GONE);
			holder.time.setText(TimeUtil.getDescriptionTime(nb.time));
			if(nb.msg_num!=0){
				holder.tv_msgnum.setVisibility(View.VISIBLE);
				if(nb.msg_num>99){
					holder.tv_msgnum.setText("···");
				}else{
					holder.tv_msgnum.setText(String.valueOf(nb.msg_num));
				}
			}
			
		}else if(list.get(position).type == 1){
			holder.name.setText("系统消息");
			holder.img.setImageResource(R.drawable.system_msg);
			holder.news.setText(nb.msg_content);
			holder.accept.setVisibility(View.GONE);
			holder.time.setText(TimeUtil.getDescriptionTime(nb.time));
			if(nb.msg_num!=0){
				holder.tv_msgnum.setVisibility(View.VISIBLE);
				if(nb.msg_num>99){
					holder.tv_msgnum.setText("···");
				}else{
					holder.tv_msgnum.setText(String.valueOf(nb.msg_num));
				}
			}
		} else if (list.get(position).type == 100) {
			if(nb.groupInfo!=null&&nb.groupInfo.group_name!=null){
				holder.name.setText(nb.groupInfo.group_name);
			}else{
				holder.name.setText("群:" + nb.groupId);
			}
			if(nb.groupInfo!=null&&nb.groupInfo.group_avator!=null){
				BitmapUtils bitmapUt = new BitmapUtils(context);
				bitmapUt.display(holder.img, RegLogUtils.getScalingImgUrl(nb.groupInfo.group_avator, 1));
			}
			
			if (nb.msg_subtype == 1) {
				holder.news.setText("[图片]");
			} else if (nb.msg_subtype == 2) {
				holder.news.setText("[语音]");
				holder.news.setTextColor(0xFF6EBEFF);
				if((nb.remark4!=null&&nb.remark4.equals("1"))||nb.remark1.equals(SharedApplication.uid+"")){
					holder.news.setTextColor(0xFFCFCDC9);
				}
			} else if (nb.msg_subtype == 3) {
				holder.news.setText("[任务]");
			}else {
				holder.news.setText(nb.msg_content);
			}
			holder.accept.setVisibility(View.GONE);
			holder.time.setText(TimeUtil.getDescriptionTime(nb.time));
			if(nb.msg_num!=0){
				holder.tv_msgnum.setVisibility(View.VISIBLE);
				if(nb.msg_num>99){
					holder.tv_msgnum.setText("···");
				}else{
					holder.tv_msgnum.setText(String.valueOf(nb.msg_num));
				}
			}
		} else if(list.get(position).type == 101){
			
			if(nb!=null&&nb.remark1!=null){
				holder.name.setText(nb.remark1);
			}
			BitmapUtils bitmapUt = new BitmapUtils(context);
			if(nb!=null&&nb.remark2!=null){
				bitmapUt.display(holder.img, RegLogUtils.getScalingImgUrl(nb.remark2, 1));
			}
			holder.news.setText(nb.msg_content);
			holder.accept.setVisibility(View.GONE);
			holder.time.setText(TimeUtil.getDescriptionTime(nb.time));
			if(nb.msg_num!=0){
				holder.tv_msgnum.setVisibility(View.VISIBLE);
				if(nb.msg_num>99){
					holder.tv_msgnum.setText("···");
				}else{
					holder.tv_msgnum.setText(String.valueOf(nb.msg_num));
				}
			}
			
		} else {
			holder.img.setImageResource(R.drawable.default_img);
			if(userBaseInfo!=null){
				holder.name.setText(userBaseInfo.nickName);
				if(userBaseInfo.avatarUri!=null){
					BitmapUtils bitmapUtils = new BitmapUtils(context);
					bitmapUtils.display(holder.img,RegLogUtils.getScalingImgUrl(userBaseInfo.avatarUri,1));
				}
			}else{
				String sendUid=null;
				if(nb.from_uid!=SharedApplication.uid&&nb.from_uid!=0){
					sendUid=String.valueOf(nb.from_uid);
				}else if(nb.to_uid!=SharedApplication.uid&&nb.to_uid!=0){
					sendUid=String.valueOf(nb.to_uid);
				}
				if(sendUid!=null&&!sendUid.isEmpty()){
					holder.name.setText(sendUid);
				}
			}
			if(nb.msg_num!=0){
				holder.tv_msgnum.setVisibility(View.VISIBLE);
				if(nb.msg_num>99){
					holder.tv_msgnum.setText("···");
				}else{
					holder.tv_msgnum.setText(String.valueOf(nb.msg_num));
				}
			}
			holder.time.setText(TimeUtil.getDescriptionTime(nb.time));
			if (list.get(position).type == 51) {
				holder.accept.setVisibility(View.VISIBLE);
				holder.accept.setText("接受");
			}else{
				holder.accept.setVisibility(View.GONE);
			}
			holder.from_uid.setText("" + nb.from_uid);
			holder.to_uid.setText("" + nb.to_uid);
			
			if (nb.msg_subtype == 1) {
				holder.news.setText("[图片]");
			} else if (nb.msg_subtype == 2) {
				holder.news.setText("[语音]");
				holder.news.setTextColor(0xFF6EBEFF);
				if((nb.remark4!=null&&nb.remark4.equals("1"))||nb.from_uid==SharedApplication.uid){
					 holder.news.setTextColor(0xFFCFCDC9);	
				}
			} else if (nb.msg_subtype == 3) {
				holder.news.setText("[任务]");
			}else{
				holder.news.setText(nb.msg_content);
			}
			
			if (holder.news.getText().toString().equals("你们现在已经是好友啦，来聊聊吧~")||nb.from_uid>10000) {
			}
			holder.accept.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Log.e("obj***", v.getTag() + ","
							+ holder.from_uid.getText().toString() + ","
							+ nb.from_uid + "," + nb.to_uid);
					Message msg = new Message();
					msg.obj = "agree";
					msg.arg1 = Integer.valueOf(nb.from_uid);
					msg.arg2 = Integer.valueOf(nb.to_uid);
					handler.sendMessage(msg);
				}
			});
		}

		return convertView;
	}

	class ViewHolder {

		TextView name;
		TextView news;
		TextView time;
		TextView from_uid;
		TextView to_uid;
		Button accept;
		TextView tv_msgnum;
		RoundImageView img;
	}

}
