/*
 * Binds a list of task records to list rows, using one of two row layouts depending on whether the
 * task's creator id matches the user id read from shared preferences under "uid". That id is read
 * once, when the adapter is built. getView asks getItemViewType for the row kind and inflates the
 * matching layout only when no recycled view is passed in. It then fills every field from the
 * item: voice tasks show a duration instead of the title, and the creator's avatar is loaded when
 * user info is present.
 */
package com.priveto.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priveto.base.MyBaseAdapter;
import com.priveto.base.ViewHolder;
import com.priveto.bean.MyTaskInfoMsg;
import com.priveto.bean.UserBaseInfoBean;
import com.priveto.utils.RegLogUtils;
import com.priveto.utils.SharedApplication;
import com.priveto.utils.SharedPreferencesUtils;
import com.priveto.utils.TimeUtil;
import com.priveto.view.RoundImageView;
import com.priveto.zhand.R;
import com.lidroid.xutils.BitmapUtils;

import java.text.DecimalFormat;
import java.util.List;

public class MyTaskListAdapter extends MyBaseAdapter<MyTaskInfoMsg> {

	/**
	 * The same list is passed to the superclass, and both getItemViewType and getView read items
	 * from it directly by position.
	 */
	private List<MyTaskInfoMsg> listData;
	private LayoutInflater mInflater;
	private final int MY_GRAB = 0;
	private final int MY_REALSASE = 1;
	private int uid;

	public MyTaskListAdapter(Context context, List<MyTaskInfoMsg> list) {
		super(context, list);
		this.context = context;
		this.listData = list;
		this.mInflater = LayoutInflater.from(SharedApplication.mContext);
		// Read only once here, defaulting to 0 when the key is absent, so later preference changes
		// do not alter row types for this adapter instance.
		this.uid = SharedPreferencesUtils.getInteger(context, "uid", 0);
	}

	@Override
	public int getItemViewType(int position) {
		MyTaskInfoMsg myTask = listData.get(position);
		// creatBy is parsed as a decimal integer, so a non-numeric value throws
		// NumberFormatException; for example creatBy "42" with uid 42 gives MY_REALSASE (1),
		// anything else gives MY_GRAB (0).
		return (Integer.valueOf(myTask.creatBy) == (uid)) ? MY_REALSASE
				: MY_GRAB;
	}

	@Override
	public int getViewTypeCount() {
		// Must cover both values getItemViewType returns (0 and 1) so the list only hands back
		// recycled views of the same layout.
		return 2;
	}

	private View createViewByType(int position) {
		int type = getItemViewType(position);
		return (type == MY_GRAB) ? mInflater.inflate(
				R.layout.task_mygrab, null) : mInflater.inflate(
				R.layout.task_myrealsea, null);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.i("getView*********************", "getView");
		View view = convertView;
		if (view == null) {
			// A non-null convertView is reused without re-inflating, which is correct only because
			// the view-type count makes the recycled layout match this position's type.
			view = createViewByType(position);
		}

		TextView tv_tasktitle = ViewHolder.get(view, R.id.tv_tasktitle);
		TextView tv_taskdata = ViewHolder.get(view, R.id.tv_taskdata);
		TextView tv_theaddress = ViewHolder.get(view, R.id.tv_theaddress);
		TextView tv_thetime = ViewHolder.get(view, R.id.tv_thetime);
		TextView tv_status = ViewHolder.get(view, R.id.tv_state);
		TextView tv_totalmoney = ViewHolder.get(view, R.id.tv_totalmoney);
		TextView task_creatby = ViewHolder.get(view, R.id.task_creatby);
		TextView task_status = ViewHolder.get(view, R.id.task_status);
		TextView task_statusOther = ViewHolder.get(view, R.id.task_statusOther);
		TextView task_orderid = ViewHolder.get(view, R.id.task_orderid);
		TextView task_getBy = ViewHolder.get(view, R.id.task_getby);
		TextView avatarUri = ViewHolder.get(view, R.id.grab_avatarUri);
		TextView nickName = ViewHolder.get(view, R.id.grab_nickname);
		TextView iv_myvoiceUri = ViewHolder.get(view, R.id.iv_myvoiceUri);
		TextView tv_myvoicetime = ViewHolder.get(view, R.id.tv_myvoicetime);
		TextView task_flag = ViewHolder.get(view, R.id.grab_flag);
		TextView task_type = ViewHolder.get(view, R.id.task_type);
		TextView task_owner = ViewHolder.get(view, R.id.task_owner);
		
		RoundImageView iv_myheadimg = ViewHolder.get(view, R.id.iv_myheadimg);
		RelativeLayout rl_myvoice = ViewHolder.get(view, R.id.rl_myvoice);
		
		MyTaskInfoMsg myTaskItem = listData.get(position);
		UserBaseInfoBean userBeanInfo = listData.get(position).userBaseInfo;
		
		// A title equal to the marker literal or empty is treated as a voice task, so the text
		// title is hidden and the voice block shown.
		if( (myTaskItem.task_title.equals("[语音]")) || (myTaskItem.task_title.equals(""))  ){
			tv_tasktitle.setVisibility(View.GONE);
			// The duration label is the last underscore-separated segment of the voice URL, cut at
			// its first dot; for example "a_b_15.amr" gives "15".
			tv_myvoicetime.setText((myTaskItem.task_voiceurl.split("\\_")[(myTaskItem.task_voiceurl.split("\\_")).length-1]).split("\\.")[0]);
			rl_myvoice.setVisibility(View.VISIBLE);
		}else{
			tv_tasktitle.setText(myTaskItem.task_title);
			tv_tasktitle.setVisibility(View.VISIBLE);
			rl_myvoice.setVisibility(View.GONE);
		}
		// task_data is multiplied by 1000 as a long before formatting, treating it as seconds and
		// avoiding int overflow.
		tv_taskdata.setText(TimeUtil.getTime((myTaskItem.task_data) * 1000L));
		
		tv_theaddress.setText(myTaskItem.task_positionto);
		tv_thetime.setText(myTaskItem.task_time);
		tv_status.setText(myTaskItem.task_statustext);
		
		DecimalFormat dformat = new DecimalFormat();
		// Forces at least two decimals on the locale's default pattern, so 5 shows as "5.00".
		dformat.setMinimumFractionDigits(2);
		tv_totalmoney.setText(dformat.format(myTaskItem.task_totalmoney)); 
		
		// The status colour comes straight from the item as a colour int.
		tv_status.setTextColor(myTaskItem.color);
		task_status.setText(myTaskItem.task_status+"");
		task_statusOther.setText(myTaskItem.task_otherStatus+"");
		task_creatby.setText(myTaskItem.creatBy);
		task_orderid.setText(myTaskItem.task_orderid);
		task_getBy.setText(myTaskItem.getBy);
		task_flag.setText(myTaskItem.flag+"");
		task_type.setText(myTaskItem.orderType+"");
		task_owner.setText(myTaskItem.owner);
		
		if(userBeanInfo != null){
			nickName.setText(userBeanInfo.nickName);
			avatarUri.setText(userBeanInfo.avatarUri);
			// A new BitmapUtils is created for every row that has user info, with the default
			// image used both while loading and on failure.
			BitmapUtils bitmapUtils = new BitmapUtils(context);
			bitmapUtils.configDefaultLoadingImage(R.drawable.default_img);  
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_img);
			
			// The avatar URI goes through RegLogUtils.getScalingImgUrl with the "@30p" suffix
			// before loading.
			bitmapUtils.display(iv_myheadimg, RegLogUtils.getScalingImgUrl(userBeanInfo.avatarUri, "@30p"));
		}else{
			// Without user info the row is reset to the default image, an empty avatar URI and a
			// fixed placeholder nickname, so a recycled row does not keep another user's data.
			iv_myheadimg.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.default_img));
			avatarUri.setText("");
			nickName.setText("左手");
		}
		return view;
	}

}
