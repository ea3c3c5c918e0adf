/*
 * Binds each MyTaskInfoMsg in the list to a recycled task_mygrab row. getView takes the task at
 * the given position and shows either a voice block or a text title. It then fills in the date,
 * place, time, status, amount and colour, and writes raw status, id and type values into more text
 * views as strings. Last it shows the attached user's nickname and avatar, or fixed defaults when
 * there is no user. The current task is held in the myTask field, which each getView call
 * overwrites.
 */
package com.priveto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priveto.base.MyBaseAdapter;
import com.priveto.base.ViewHolder;
import com.priveto.bean.MyTaskInfoMsg;
import com.priveto.bean.UserBaseInfoBean;
import com.priveto.utils.RegLogUtils;
import com.priveto.utils.TimeUtil;
import com.priveto.zhand.R;
import com.lidroid.xutils.BitmapUtils;

import java.text.DecimalFormat;
import java.util.List;

//抢到任务适配器  
public class PersonGrabTaskAdapter extends MyBaseAdapter<MyTaskInfoMsg> {
	private Context context;
	private List<MyTaskInfoMsg> listData;
	private MyTaskInfoMsg myTask;

	public PersonGrabTaskAdapter(Context context, List<MyTaskInfoMsg> list) {
		super(context, list);
		this.context = context;
		this.listData = list;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A row is inflated only when no recycled view is passed in. A reused row keeps its old
		// contents, so every view below is set on each call, and both branches of each condition
		// write the same views.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.task_mygrab, null);
			
		}
		TextView tv_tasktitle = ViewHolder.get(convertView, R.id.tv_tasktitle);
		TextView tv_taskdata = ViewHolder.get(convertView, R.id.tv_taskdata);
		TextView tv_theaddress = ViewHolder.get(convertView,
				R.id.tv_theaddress);

		TextView tv_thetime = ViewHolder.get(convertView, R.id.tv_thetime);

		TextView tv_status = ViewHolder.get(convertView, R.id.tv_state);

		TextView tv_totalmoney = ViewHolder.get(convertView,
				R.id.tv_totalmoney);

		TextView task_creatby = ViewHolder.get(convertView, R.id.task_creatby);
		TextView task_status = ViewHolder.get(convertView, R.id.task_status);
		TextView task_statusOther = ViewHolder.get(convertView,
				R.id.task_statusOther);
		TextView task_orderid = ViewHolder.get(convertView, R.id.task_orderid);
		TextView task_getBy = ViewHolder.get(convertView, R.id.task_getby);

		TextView avatarUri = ViewHolder.get(convertView, R.id.grab_avatarUri);
		TextView nickName = ViewHolder.get(convertView, R.id.grab_nickname);
		TextView tv_myvoicetime = ViewHolder.get(convertView,
				R.id.tv_myvoicetime);
		
		TextView task_type = ViewHolder.get(convertView, R.id.task_type);
		TextView task_flag = ViewHolder.get(convertView, R.id.grab_flag);
		ImageView money_img= ViewHolder.get(convertView, R.id.money_img);
		ImageView iv_myheadimg= ViewHolder.get(convertView, R.id.iv_myheadimg);
		TextView task_owner = ViewHolder.get(convertView, R.id.task_owner);
		RelativeLayout rl_myvoice = ViewHolder.get(convertView, R.id.rl_myvoice);
		TextView tv_grab_status = ViewHolder.get(convertView, R.id.grab_status);
		// task_title and task_statustext are compared with equals below, so both must be non-null.
		myTask = listData.get(position);
		/* 判断发布任务是否是语音评论 */
		if (myTask.task_title.equals("[语音]") || myTask.task_title.equals("")) {
			// An empty title is handled like the voice marker, so it also shows the voice block.
			rl_myvoice.setVisibility(View.VISIBLE);// 显示语音布局
			tv_tasktitle.setVisibility(View.GONE);// 影藏说的话
			// Takes the part of the voice URL after its last underscore and keeps only what comes
			// before the first dot; for example, a URL ending in rec_15.amr shows 15.
			tv_myvoicetime.setText(myTask.task_voiceurl.split("\\_")[myTask.task_voiceurl.split("\\_").length-1].split("\\.")[0]);
		} else {
			rl_myvoice.setVisibility(View.GONE);// 隐藏语音布局
			tv_tasktitle.setVisibility(View.VISIBLE);// 显示说的话
			tv_tasktitle.setText(myTask.task_title);
		}

		/* 设置发布任务时间 */
		tv_taskdata.setText(TimeUtil.getTime(myTask.task_data));
		/* 设置任务地点 */
		tv_theaddress.setText(myTask.task_positionto);

		/* 设置任务时间 */
		tv_thetime.setText(myTask.task_time);

		/* 设置任务状态 */
		tv_status.setText(myTask.task_statustext);

		// Only these two status texts grey out the money icon; any other text gets the purple
		// background.
		if(myTask.task_statustext.equals("已失效")||myTask.task_statustext.equals("已取消")){
			money_img.setBackgroundResource(R.color.font_gray);
		}else{
			money_img.setBackgroundResource(R.color.grab_purple);
		}
		/* 设置任务金额 */
		DecimalFormat dformat=new DecimalFormat();
		// At least two decimals are shown, so 3 becomes 3.00; grouping and the decimal sign follow
		// the default locale.
		dformat.setMinimumFractionDigits(2);
		tv_totalmoney.setText(dformat.format(myTask.task_totalmoney));

		/* 设置状态颜色 */
		tv_status.setTextColor(myTask.color);

		/* 设置状态，用于判断 */
		task_status.setText(myTask.task_status+"");

		/* 设置其它状态,用于判断 */
		task_statusOther.setText(myTask.task_otherStatus+"");

		/* 设置发布任务人的UID,用于判断 */
		task_creatby.setText(myTask.creatBy);

		/* 设置订单Id,用于跳转时的执行参 */

		task_orderid.setText(myTask.task_orderid);

		/* 设置这这单者UID */
		task_getBy.setText(myTask.getBy);
		
		/* 设置标记用于排序 */
		task_flag.setText(myTask.flag+"");
		
		/**
		 * 订单分类，为了做判断
		 */
		task_type.setText(myTask.orderType+"");
		
		task_owner.setText(myTask.owner);
		
		// The numeric values here and above get +"" so that setText receives a String; a bare int
		// would be read as a string resource id.
		tv_grab_status.setText(myTask.grabStatus+"");
		
		UserBaseInfoBean userBaseInfo = listData.get(position).userBaseInfo;
		if (userBaseInfo!=null) {
			avatarUri.setText(userBaseInfo.avatarUri);
			nickName.setText(userBaseInfo.nickName);
			// A new BitmapUtils is built for each row and shows default_img while loading and on
			// failure. The avatar URL first goes through getScalingImgUrl with "@30p".
			BitmapUtils bt = new BitmapUtils(context);
			bt.configDefaultLoadingImage(R.drawable.default_img);// 默认背景图片
			bt.configDefaultLoadFailedImage(R.drawable.default_img);// 加载失败图片
			bt.display(iv_myheadimg, RegLogUtils.getScalingImgUrl(userBaseInfo.avatarUri,"@30p"));		  
		}else{
			// With no user, the row is reset to a blank avatar text, a fixed nickname and the
			// default image, so a recycled row does not keep the previous user's picture.
			avatarUri.setText("");
			nickName.setText("左手" );
			iv_myheadimg.setImageResource(R.drawable.default_img);
		}
		
		return convertView;
	}

}
