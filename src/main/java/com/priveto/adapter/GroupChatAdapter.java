/*
 * Renders each group chat message as one list row, choosing among nine row layouts by message
 * subtype and by whether the sender's uid equals the signed-in uid read from preferences at
 * construction. getItemViewType classifies a message, and createViewByType inflates the matching
 * layout when no recycled view is offered. getView then fills the shared set of widgets for each
 * subtype and passes picture loading to dealWithImage. Avatars and pictures load through one
 * BitmapUtils limited to five loader threads. The owning screen supplies the list, replaces it
 * through updateNewList, and must register the image click listener before a picture is tapped.
 */
package com.priveto.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priveto.base.ViewHolder;
import com.priveto.bean.GroupInfoMsg;
import com.priveto.bean.GroupMsgInfo;
import com.priveto.bean.GroupTaskBean;
import com.priveto.listener.MyChatRecordListener;
import com.priveto.listener.MyTaskListener;
import com.priveto.utils.ConstantValue;
import com.priveto.utils.DateUtils;
import com.priveto.utils.MyCommonUtils;
import com.priveto.utils.MyHttpUtils;
import com.priveto.utils.RegLogUtils;
import com.priveto.utils.SharedPreferencesUtils;
import com.priveto.utils.TimeUtil;
import com.priveto.utils.XmlUtils;
import com.priveto.view.RoundImageView;
import com.priveto.zhand.FriendDataActivity;
import com.priveto.zhand.GroupChatActivity;
import com.priveto.zhand.R;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.List;

public class GroupChatAdapter extends BaseAdapter {
	
	/**
	 * Row type ids must stay within 0 to 8, because getViewTypeCount reports 9 and the list view
	 * uses the id to decide which recycled rows it passes back to getView.
	 */
	private final int TYPE_RECEIVER_TXT = 0;
    private final int TYPE_SEND_TXT = 1;
    private final int TYPE_SEND_IMAGE = 2;
    private final int TYPE_RECEIVER_IMAGE = 3;
    private final int TYPE_SEND_VOICE = 4;
    private final int TYPE_RECEIVER_VOICE = 5;
    private final int TYPE_BLACK = 6;
    private final int TYPE_SEND_TASK = 7;
    private final int TYPE_RECEIVER_TASK = 8;
    
    private Context context;
    private List<GroupMsgInfo> msgList;
    /**
     * Uid of the signed-in user, read once from preferences with 0 as the fallback, and compared
     * with send_uid to tell sent rows from received ones.
     */
    private int currentObjectId;
    private LayoutInflater mInflater;
    private BitmapUtils utils;
    private GroupInfoMsg groupInfo;
    
    /**
     * Set through setChatImageClickLis; the picture click handler calls it without a null check,
     * so it must be set before any picture is tapped.
     */
    GroupChatActivity.OnChatImageClickLis onChatImageClickLis;
    
	public GroupChatAdapter(Context context, GroupInfoMsg groupInfo, List<GroupMsgInfo> msgList) {
		this.context = context;
		currentObjectId = SharedPreferencesUtils.getInteger(context, "uid", 0);
		mInflater = LayoutInflater.from(context);
		this.msgList = msgList;
		this.groupInfo = groupInfo;
		utils = new BitmapUtils(context);
		utils.configThreadPoolSize(5);
	}
	
	public void setChatImageClickLis(GroupChatActivity.OnChatImageClickLis onChatImageClickLis) {
		this.onChatImageClickLis = onChatImageClickLis;
	}
	
	/**
	 * Stores the caller's list reference rather than a copy and redraws, so later changes to that
	 * list show up on the next redraw.
	 */
	public void updateNewList(List<GroupMsgInfo> newList) {
		msgList = newList;
		notifyDataSetChanged();
	}
	
	@Override
	public int getViewTypeCount() {
		// 条目类型总数
		return 9;
	}

	/**
	 * Example: a picture message whose send_uid equals currentObjectId gives TYPE_SEND_IMAGE (2),
	 * while any subtype other than picture, voice, text or task falls through to TYPE_BLACK (6).
	 */
	@Override
	public int getItemViewType(int position) {
		// 指定索引指向的条目类型，条目类型状态码指定(0 对方发的文本 1 自己发的文本 2 自己发的图片 3 对方发的图片)
		GroupMsgInfo message = msgList.get(position);
		if(message.msg_subtype == ConstantValue.MSGGROUPPIC) {
			if(message.send_uid == currentObjectId)
				return TYPE_SEND_IMAGE;
			return TYPE_RECEIVER_IMAGE;
		}else if(message.msg_subtype == ConstantValue.MSGGROUPVOICE) {
			if(message.send_uid == currentObjectId)
				return TYPE_SEND_VOICE;
			return TYPE_RECEIVER_VOICE;
		}else if(message.msg_subtype == ConstantValue.MSGGROUPTEXT) {
			if(message.send_uid == currentObjectId)
				return TYPE_SEND_TXT;
			return TYPE_RECEIVER_TXT;
		}else if (message.msg_subtype == ConstantValue.MSGGROUPTASK) {
			if(message.send_uid == currentObjectId)
				return TYPE_SEND_TASK;
			return TYPE_RECEIVER_TASK;
		}
		return TYPE_BLACK;
	}
	
	/**
	 * Each branch must match getItemViewType for the same position, because the list only recycles
	 * a view into rows of the same type; inflating with a null parent means the root layout params
	 * from the XML are not applied against the list.
	 */
	private View createViewByType(GroupMsgInfo message, int position) {
		int type = message.msg_subtype;
		if(type == ConstantValue.MSGGROUPPIC) {
			if(getItemViewType(position) == TYPE_RECEIVER_IMAGE) {
				return mInflater.inflate(R.layout.item_group_chat_received_image, null);
			}else {
				return mInflater.inflate(R.layout.item_group_chat_sent_image, null);
			}
		}else if (type == ConstantValue.MSGGROUPVOICE) {
			if(getItemViewType(position) == TYPE_RECEIVER_VOICE) {
				return mInflater.inflate(R.layout.item_group_chat_received_voice, null);
			}else {
				return mInflater.inflate(R.layout.item_group_chat_sent_voice, null);
			}
		}else if (type == ConstantValue.MSGGROUPTEXT) {
			if(getItemViewType(position) == TYPE_RECEIVER_TXT) {
				return mInflater.inflate(R.layout.item_group_chat_received_message, null);
			}else {
				return mInflater.inflate(R.layout.item_group_chat_sent_message, null);
			}
		}else if(type == ConstantValue.MSGGROUPTASK) {
			if(getItemViewType(position) == TYPE_RECEIVER_TASK) {
				return mInflater.inflate(R.layout.item_group_chat_received_task, null);
			}else {
				return mInflater.inflate(R.layout.item_group_chat_sent_task, null);
			}
		}
		// Fallback layout used for TYPE_BLACK rows.
		return mInflater.inflate(R.layout.item_chat_message_group, null);
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final GroupMsgInfo item = msgList.get(position);
        
		// A non-null convertView comes from a row of the same view type, so it already has the
		// right layout and only its contents are rebound below.
		if (convertView == null) {
			convertView = createViewByType(item,position);
		}
		
		// Every widget id is looked up for every row, but each subtype branch below only touches
		// the widgets its own layout uses.
		RoundImageView iv_avatar = ViewHolder.get(convertView, R.id.iv_avatar);
		TextView tv_mem_name = ViewHolder.get(convertView, R.id.tv_mem_name);
		ImageView iv_fail_resend = ViewHolder.get(convertView, R.id.iv_fail_resend);
		TextView tv_send_status = ViewHolder.get(convertView, R.id.tv_send_status);
		TextView tv_time = ViewHolder.get(convertView, R.id.tv_time);
		TextView tv_message = ViewHolder.get(convertView, R.id.tv_message);
		TextView tv_voice_time = ViewHolder.get(convertView, R.id.tv_voice_time);
		RelativeLayout layout_voice = ViewHolder.get(convertView, R.id.layout_voice);
		ImageView iv_picture = ViewHolder.get(convertView, R.id.iv_picture);
		ProgressBar progress_load = ViewHolder.get(convertView, R.id.progress_load);
		ImageView iv_voice = ViewHolder.get(convertView, R.id.iv_voice);
		TextView tv_voice_length = ViewHolder.get(convertView, R.id.tv_voice_length);
		TextView tv_task_msg = ViewHolder.get(convertView, R.id.tv_task_msg);
		TextView tv_task_money = ViewHolder.get(convertView, R.id.tv_task_money);
		TextView tv_task_add = ViewHolder.get(convertView, R.id.tv_task_add);
		TextView tv_task_time = ViewHolder.get(convertView, R.id.tv_task_time);
		LinearLayout ll_task_click = (LinearLayout) ViewHolder.get(convertView, R.id.ll_task_click);
		LinearLayout ll_task_voice = (LinearLayout) ViewHolder.get(convertView, R.id.ll_task_voice);
		TextView tv_task_voice_time = (TextView) ViewHolder.get(convertView, R.id.tv_task_voice_time);
		
		tv_time.setText(TimeUtil.getChatTime(item.msg_send_time));
		
		//显示聊天对象头像
		if(item.user_bean != null) {
			// With a known sender, the avatar is drawn only when the URL passes
			// MyCommonUtils.isValidUrl, scaled through RegLogUtils.getScalingImgUrl with 1.
			if(item.user_bean.avatarUri != null && MyCommonUtils.isValidUrl(item.user_bean.avatarUri))
				utils.display(iv_avatar, RegLogUtils.getScalingImgUrl(item.user_bean.avatarUri,1));
		}else {
			// Without a user_bean, MyHttpUtils.getUserInfoGroupMem is given from_uid along with
			// the avatar and name views to fill.
			MyHttpUtils.getUserInfoGroupMem(String.valueOf(item.from_uid), groupInfo, item, utils, iv_avatar, tv_mem_name);
		}
		//发送消息失败与发送状态
		if(getItemViewType(position) == TYPE_SEND_TXT || getItemViewType(position) == TYPE_SEND_VOICE || getItemViewType(position) == TYPE_SEND_IMAGE) {
			// Only sent text, voice and image rows show a status: sending shows the spinner,
			// success hides both widgets, and any other status shows the resend icon. Sent task
			// rows are left out.
			if(item.msg_status == ConstantValue.MSGSENDING) {
				progress_load.setVisibility(View.VISIBLE);
				iv_fail_resend.setVisibility(View.INVISIBLE);
			}else if(item.msg_status == ConstantValue.MSGSENDSUCCESS){
				progress_load.setVisibility(View.INVISIBLE);
				iv_fail_resend.setVisibility(View.INVISIBLE);
			}else {
				progress_load.setVisibility(View.INVISIBLE);
				iv_fail_resend.setVisibility(View.VISIBLE);
			}
		}
		
		String content = item.msg_content;
		//处理消息的实际内容
		switch (item.msg_subtype) {
		case ConstantValue.MSGGROUPTEXT:
			try {
				tv_message.setText(content);
				if(getItemViewType(position) == TYPE_RECEIVER_TXT) {
					if(item.user_bean != null && item.user_bean.nickName != null)
						tv_mem_name.setText(item.user_bean.nickName);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case ConstantValue.MSGGROUPPIC:
			try {
				if(getItemViewType(position) == TYPE_RECEIVER_IMAGE) {
					if(item.user_bean != null && item.user_bean.nickName != null) {
						tv_mem_name.setText(item.user_bean.nickName);
					}
				}
				//图片内容及加载设置
				if((content != null && !content.isEmpty()) || ((item.msg_local_content != null) && !StringUtils.isEmpty(item.msg_local_content)))
					dealWithImage(position, progress_load, iv_fail_resend, tv_send_status, iv_picture, item);
				// The picture is loaded only when the remote or local content is non-empty, but
				// the click handler is attached in every case. A tap opens the local path when it
				// is non-empty and msg_content otherwise.
				iv_picture.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						if(TextUtils.isEmpty(item.msg_local_content))
							onChatImageClickLis.onChatImageClick(item.msg_content);
						else
							onChatImageClickLis.onChatImageClick(item.msg_local_content);
							
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case ConstantValue.MSGGROUPVOICE:
			// Cleared first so a recycled voice row never keeps the previous message's duration;
			// it is filled again only when getLastVoiceTime finds a value in the content.
			tv_voice_time.setText("");
			try {
				if(getItemViewType(position) == TYPE_RECEIVER_VOICE) {
					if(item.user_bean != null && item.user_bean.nickName != null)
						tv_mem_name.setText(item.user_bean.nickName);
				}
				//音频内容及监听
				if(content != null && !content.isEmpty()) {
					String last_time = MyCommonUtils.getLastVoiceTime(content);
					if(last_time != null)
						tv_voice_time.setText(last_time + "''");
					tv_voice_length.setVisibility(View.VISIBLE);
				}
				// For the user's own messages (from_uid equal to currentObjectId), a non-null
				// local path is used for playback instead of the remote content; other members'
				// voices play from msg_content.
				String url = null;
				if(item.from_uid == currentObjectId) {
					if(item.msg_local_content != null)
						url = item.msg_local_content;
					else
						url = content;
				}else {
					url = content;
				}
				layout_voice.setOnClickListener(new MyChatRecordListener(url, item.from_uid, currentObjectId, iv_voice, item.msg_seq));
			} catch (Exception e) {
			}
			break;
		case ConstantValue.MSGGROUPTASK:
			try {
				// The task payload is XML in msg_content; when no bean is parsed, the task text
				// widgets keep whatever they showed before.
				GroupTaskBean taskBean = XmlUtils.readTaskXML(item.msg_content);
				if(taskBean != null) {
					if(taskBean.task_position != null) {
						tv_task_add.setText(taskBean.task_position);
					}
					if(taskBean.task_reward != null) {
						tv_task_money.setText(taskBean.task_reward);
					}
					if(taskBean.task_time != null) {
						// task_time holds seconds and is scaled to milliseconds; for example,
						// "1500000000" becomes 1500000000000. A non-numeric value throws, and the
						// empty catch then ends binding for this row, including the click listener
						// below.
						tv_task_time.setText(DateUtils.getDateToString(Long.valueOf(taskBean.task_time)*1000));
					}
					if(taskBean.task_type.equals("1")) {
						tv_task_msg.setVisibility(View.VISIBLE);
						ll_task_voice.setVisibility(View.GONE);
						tv_task_msg.setText(taskBean.txt_content);
					}else if(taskBean.task_type.equals("2")) {
						tv_task_msg.setVisibility(View.GONE);
						ll_task_voice.setVisibility(View.VISIBLE);
						// The duration is the text between the last underscore and the last four
						// characters of the voice URL; for example, "v_12.amr" gives "12". Task
						// types other than "1" and "2" leave both views as they were.
						String seconds = taskBean.voice_url.substring(taskBean.voice_url.lastIndexOf("_")+1, taskBean.voice_url.length()-4);
						tv_task_voice_time.setText(seconds + "''");
					}
				}
				
				// Passing null when no bean was parsed clears any listener left over on a recycled
				// row.
				ll_task_click.setOnClickListener(taskBean != null ? new MyTaskListener(context, taskBean.task_id) : null);
				if(getItemViewType(position) == TYPE_RECEIVER_TASK) {
					if(item.user_bean != null && item.user_bean.nickName != null)
						tv_mem_name.setText(item.user_bean.nickName);
				}
			} catch (Exception e) {
			}
			break;
		case ConstantValue.MSGGROUPBLACK:
			try {
				tv_message.setText(content);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
		
		// Rows of the MSGGROUPBLACK subtype get no avatar handler. Other rows open the member's
		// profile within this group, passing group_id, from_uid as a string and the isGroup flag.
		if(item.msg_subtype != ConstantValue.MSGGROUPBLACK) {
			iv_avatar.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,FriendDataActivity.class);
					intent.putExtra("groupId", item.group_id);
					intent.putExtra("uid", String.valueOf(item.from_uid));
					intent.putExtra("isGroup", true);
					context.startActivity(intent);
				}
			});
		}
		
		return convertView;
    }
	
	/*
	 * 处理图片消息
	 */
	private void dealWithImage(final int position,final ProgressBar progress_load,final ImageView iv_fail_resend,
										TextView tv_send_status,ImageView iv_picture,
											final GroupMsgInfo item) {
		// A non-null local path replaces msg_content as the source for received pictures.
		String content = item.msg_content;
		//优先使用本地图片地址
		if(item.msg_local_content != null) {
			content = item.msg_local_content;
		}
		// Sent pictures repeat the status logic from getView and load without a callback, so the
		// spinner and resend icon reflect msg_status only.
		if(getItemViewType(position) == TYPE_SEND_IMAGE) {
			if(item.msg_status == ConstantValue.MSGSENDING) {
				progress_load.setVisibility(View.VISIBLE);
				iv_fail_resend.setVisibility(View.INVISIBLE);
			}else if(item.msg_status == ConstantValue.MSGSENDSUCCESS){
				progress_load.setVisibility(View.INVISIBLE);
				iv_fail_resend.setVisibility(View.INVISIBLE);
			}else {
				progress_load.setVisibility(View.INVISIBLE);
				iv_fail_resend.setVisibility(View.VISIBLE);
			}
			String url = null;
			if(item.msg_local_content == null)
				url = item.msg_content;
			else
				url = item.msg_local_content;
			if(url != null)
				utils.display(iv_picture, url);
		}else {
			// Received pictures load with a callback: success hides the spinner and resend icon,
			// and failure shows the placeholder and the resend icon. content must be non-null
			// here, because both Log.i and isEmpty use it directly.
			Log.i("imgUrl", content);
			if(!content.isEmpty())
				utils.display(iv_picture, content, new BitmapLoadCallBack<ImageView>() {

					@Override
					public void onLoadCompleted(ImageView imgView, String arg1, Bitmap bitmap,
							BitmapDisplayConfig arg3, BitmapLoadFrom arg4) {
						imgView.setImageBitmap(bitmap);
						progress_load.setVisibility(View.INVISIBLE);
						iv_fail_resend.setVisibility(View.INVISIBLE);
					}

					@Override
					public void onLoadFailed(ImageView imgView, String arg1, Drawable arg2) {
						imgView.setImageResource(R.drawable.background_image);
						iv_fail_resend.setVisibility(View.VISIBLE);
					}
				});
		}
	}

	@Override
	public int getCount() {
		return msgList.size();
	}

	@Override
	public Object getItem(int position) {
		return msgList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change whenever the list is replaced.
		return position;
	}
}
