/*
 * Turns a one-to-one chat message list into seven row kinds, chosen by message subtype and by
 * whether the sender is the logged-in user, and fills each kind's views. getItemViewType drives
 * both inflation in createViewByType and the per-kind filling in getView, so the type constants,
 * getViewTypeCount and the layouts must stay in step. Image rows go through dealWithImage, which
 * loads local or remote pictures with xUtils BitmapUtils, and voice rows hand their play path to
 * MyChatRecordListener. Avatar taps open the sender's profile, and picture taps go to the listener
 * set by setChatImageClickLis.
 */
package com.priveto.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priveto.base.ViewHolder;
import com.priveto.bean.ChatMessage;
import com.priveto.listener.MyChatRecordListener;
import com.priveto.utils.MyCommonUtils;
import com.priveto.utils.RegLogUtils;
import com.priveto.utils.SharedPreferencesUtils;
import com.priveto.utils.TimeUtil;
import com.priveto.view.RoundImageView;
import com.priveto.zhand.ChatActivity;
import com.priveto.zhand.FriendDataActivity;
import com.priveto.zhand.R;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.util.List;

/**
 * 单聊消息列表（GroupChatAdapter的单聊版）。MsgType为消息子类型：0 文本，1 图片，2 语音，100 系统提示；
 * FromUser等于自己的uid时用发送方布局。
 * 自己发的图片内容为"本地路径<&<%>&>网址"，自己发的语音内容为"本地路径^秒数"，收到的图片/语音内容为网址。
 */
public class ChatAdapter extends BaseAdapter {

	/**
	 * Row kinds returned by getItemViewType; they must stay within 0..6 because getViewTypeCount
	 * reports 7 kinds and the list recycles views per kind.
	 */
	private final int TYPE_RECEIVER_TXT = 0;
	private final int TYPE_SEND_TXT = 1;
	private final int TYPE_SEND_IMAGE = 2;
	private final int TYPE_RECEIVER_IMAGE = 3;
	private final int TYPE_SEND_VOICE = 4;
	private final int TYPE_RECEIVER_VOICE = 5;
	private final int TYPE_BLACK = 6;

	/** 图片消息里本地路径与网址的分隔符 */
	private static final String IMAGE_SEPARATOR = "<&<%>&>";

	private Context context;
	private List<ChatMessage> msgList;
	/**
	 * Logged-in uid read once at construction, defaulting to 0 when none is stored; a message
	 * whose FromUser equals it gets a sent layout.
	 */
	private int currentObjectId;
	private LayoutInflater mInflater;
	private BitmapUtils utils;

	/**
	 * Optional; picture taps do nothing while it is null.
	 */
	ChatActivity.OnChatImageClickLis onChatImageClickLis;

	public ChatAdapter(Context context, List<ChatMessage> msgList) {
		this.context = context;
		currentObjectId = SharedPreferencesUtils.getInteger(context, "uid", 0);
		mInflater = LayoutInflater.from(context);
		this.msgList = msgList;
		// One loader with five worker threads serves both avatar and picture loads.
		utils = new BitmapUtils(context);
		utils.configThreadPoolSize(5);
	}

	public void setChatImageClickLis(ChatActivity.OnChatImageClickLis onChatImageClickLis) {
		this.onChatImageClickLis = onChatImageClickLis;
	}

	@Override
	public int getViewTypeCount() {
		// Must equal the number of distinct TYPE_ constants.
		return 7;
	}

	@Override
	public int getItemViewType(int position) {
		ChatMessage message = msgList.get(position);
		boolean send = message.FromUser == currentObjectId;
		switch (message.MsgType) {
		case 0:
			return send ? TYPE_SEND_TXT : TYPE_RECEIVER_TXT;
		case 1:
			return send ? TYPE_SEND_IMAGE : TYPE_RECEIVER_IMAGE;
		case 2:
			return send ? TYPE_SEND_VOICE : TYPE_RECEIVER_VOICE;
		// Subtype 100 and any unrecognised subtype share TYPE_BLACK, the plain notice row, whoever
		// sent them.
		default:
			return TYPE_BLACK;
		}
	}

	/**
	 * Maps a row kind to its layout; a recycled convertView matches because the list reuses views
	 * only within the same kind.
	 */
	private View createViewByType(int viewType) {
		switch (viewType) {
		case TYPE_RECEIVER_TXT:
			return mInflater.inflate(R.layout.item_group_chat_received_message, null);
		case TYPE_SEND_TXT:
			return mInflater.inflate(R.layout.item_group_chat_sent_message, null);
		case TYPE_RECEIVER_IMAGE:
			return mInflater.inflate(R.layout.item_group_chat_received_image, null);
		case TYPE_SEND_IMAGE:
			return mInflater.inflate(R.layout.item_group_chat_sent_image, null);
		case TYPE_RECEIVER_VOICE:
			return mInflater.inflate(R.layout.item_group_chat_received_voice, null);
		case TYPE_SEND_VOICE:
			return mInflater.inflate(R.layout.item_group_chat_sent_voice, null);
		default:
			return mInflater.inflate(R.layout.item_chat_message_group, null);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ChatMessage item = msgList.get(position);
		final int viewType = getItemViewType(position);
		if (convertView == null) {
			convertView = createViewByType(viewType);
		}

		// Every view is looked up for every kind, and findViewById yields null for ids absent from
		// the inflated layout, so tv_mem_name is checked for null before use.
		RoundImageView iv_avatar = ViewHolder.get(convertView, R.id.iv_avatar);
		TextView tv_mem_name = ViewHolder.get(convertView, R.id.tv_mem_name);
		ImageView iv_fail_resend = ViewHolder.get(convertView, R.id.iv_fail_resend);
		TextView tv_time = ViewHolder.get(convertView, R.id.tv_time);
		TextView tv_message = ViewHolder.get(convertView, R.id.tv_message);
		TextView tv_voice_time = ViewHolder.get(convertView, R.id.tv_voice_time);
		RelativeLayout layout_voice = ViewHolder.get(convertView, R.id.layout_voice);
		ImageView iv_picture = ViewHolder.get(convertView, R.id.iv_picture);
		ProgressBar progress_load = ViewHolder.get(convertView, R.id.progress_load);
		ImageView iv_voice = ViewHolder.get(convertView, R.id.iv_voice);
		TextView tv_voice_length = ViewHolder.get(convertView, R.id.tv_voice_length);

		tv_time.setText(TimeUtil.getChatTime(item.MsgTime));
		String content = item.FromContent;

		// Notice rows show only time and text and skip avatar, status and media handling.
		if (viewType == TYPE_BLACK) {
			tv_message.setText(content);
			return convertView;
		}

		// 单聊不显示昵称
		if (tv_mem_name != null) {
			tv_mem_name.setVisibility(View.GONE);
		}
		// 头像
		if (item.imgurl != null && MyCommonUtils.isValidUrl(item.imgurl)) {
			utils.display(iv_avatar, RegLogUtils.getScalingImgUrl(item.imgurl, 1));
		} else {
			iv_avatar.setImageResource(R.drawable.default_img);
		}
		// The listener is set on every bind, so a recycled row opens the profile of its current
		// sender, passed as a string extra.
		iv_avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, FriendDataActivity.class);
				intent.putExtra("uid", String.valueOf(item.FromUser));
				context.startActivity(intent);
			}
		});

		// 发送状态：3 发送中，0 已发送，其他为发送失败
		if (viewType == TYPE_SEND_TXT || viewType == TYPE_SEND_IMAGE || viewType == TYPE_SEND_VOICE) {
			if (item.MsgStatus == 3) {
				progress_load.setVisibility(View.VISIBLE);
				iv_fail_resend.setVisibility(View.INVISIBLE);
			} else if (item.MsgStatus == 0) {
				progress_load.setVisibility(View.INVISIBLE);
				iv_fail_resend.setVisibility(View.INVISIBLE);
			} else {
				progress_load.setVisibility(View.INVISIBLE);
				iv_fail_resend.setVisibility(View.VISIBLE);
			}
		}

		switch (viewType) {
		case TYPE_SEND_TXT:
		case TYPE_RECEIVER_TXT:
			tv_message.setText(content);
			break;
		case TYPE_SEND_IMAGE:
		case TYPE_RECEIVER_IMAGE:
			// Loading is skipped for null or empty content, but the tap listener is still
			// attached.
			if (content != null && !content.isEmpty()) {
				dealWithImage(viewType, content, progress_load, iv_fail_resend, iv_picture);
			}
			iv_picture.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onChatImageClickLis != null) {
						// Passes the raw content, which for own images still holds both the local
						// path and the address.
						onChatImageClickLis.onChatImageClick(item.FromContent);
					}
				}
			});
			break;
		case TYPE_SEND_VOICE:
		case TYPE_RECEIVER_VOICE:
			// Cleared first so a recycled row does not keep an older message's duration.
			tv_voice_time.setText("");
			String url = content;
			if (content != null && !content.isEmpty()) {
				String seconds;
				// E.g. "a.amr^7" plays the local file a.amr and shows 7''. A trailing ^ with no
				// number splits into one part, so no duration is shown; content without ^ is the
				// address and its seconds come from MyCommonUtils.getLastVoiceTime.
				if (viewType == TYPE_SEND_VOICE && content.contains("^")) {
					// 自己发的语音："本地路径^秒数"，播放本地文件
					String[] parts = content.split("\\^");
					url = parts[0];
					seconds = parts.length > 1 ? parts[1] : null;
				} else {
					seconds = MyCommonUtils.getLastVoiceTime(content);
				}
				if (seconds != null) {
					tv_voice_time.setText(seconds + "''");
				}
				tv_voice_length.setVisibility(View.VISIBLE);
			}
			// url is the local path for own voice content containing ^, and the unchanged content
			// otherwise, null included.
			layout_voice.setOnClickListener(new MyChatRecordListener(url, item.FromUser, currentObjectId,
					iv_voice, item.msg_seq));
			break;
		default:
			break;
		}
		return convertView;
	}

	/*
	 * 处理图片消息：自己发的优先显示本地图片，收到的加载网址并在失败时显示失败标记
	 */
	private void dealWithImage(int viewType, String content, final ProgressBar progress_load,
			final ImageView iv_fail_resend, ImageView iv_picture) {
		if (viewType == TYPE_SEND_IMAGE) {
			// Own images show the part before the separator, e.g. "local<&<%>&>remote" displays
			// local; content without the separator is used whole, and the limit -1 keeps trailing
			// empty parts.
			String url = content.contains(IMAGE_SEPARATOR) ? content.split(IMAGE_SEPARATOR, -1)[0] : content;
			utils.display(iv_picture, url);
		} else {
			// Received images keep the spinner until the callback hides it; on failure the
			// placeholder and failure marker appear.
			progress_load.setVisibility(View.VISIBLE);
			iv_fail_resend.setVisibility(View.INVISIBLE);
			utils.display(iv_picture, content, new BitmapLoadCallBack<ImageView>() {
				@Override
				public void onLoadCompleted(ImageView imgView, String uri, Bitmap bitmap,
						BitmapDisplayConfig config, BitmapLoadFrom from) {
					imgView.setImageBitmap(bitmap);
					progress_load.setVisibility(View.INVISIBLE);
				}

				@Override
				public void onLoadFailed(ImageView imgView, String uri, Drawable drawable) {
					imgView.setImageResource(R.drawable.background_image);
					progress_load.setVisibility(View.INVISIBLE);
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
		// Ids are positions, so they shift when messages are inserted or removed.
		return position;
	}
}
