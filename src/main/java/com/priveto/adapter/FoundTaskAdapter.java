/*
 * Binds task rows from FoundTaskBean: the creator's avatar and name, either the text content or a
 * voice clip with its duration, the minutes left adjusted by a stored clock offset, a shortened
 * destination, the total amount, distance, an identity badge and a status label that can replace
 * the timer. Each getView first copies the row's bean and its userBeanInfo, taskWall and userGrade
 * into fields, then reads them for the rest of the call. Tapping the avatar sends a Message with
 * what = 1 to the Handler given to the constructor, carrying data from the tapped row.
 */
package com.priveto.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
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

public class FoundTaskAdapter extends MyBaseAdapter<FoundTaskBean> {
    private Context context;
    private List<FoundTaskBean> list;
    /**
     * Per-bind scratch values: task, userBeanInfo, taskWall and userGrade are overwritten from
     * list.get(position) at the start of every getView.
     */
    private FoundTaskBean task;
    private UserBaseInfoBean userBeanInfo;
    private TaskWallBean taskWall;
    private UserGradeBean userGrade;
    /**
     * Receives the avatar-click messages built in the click listener.
     */
    private Handler handler;
    /**
     * Default text colors of the timer view, kept so a bind can undo a status recolor.
     */
    private ColorStateList timeDefaultColors;

    public FoundTaskAdapter(Context context, List<FoundTaskBean> list, Handler handler) {
        super(context, list);
        this.context = context;
        this.list = list;
        this.handler = handler;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.activity_money_listitem, null);
        }
        ImageView img = ViewHolder.get(convertView, R.id.found_img);
        ImageView found_voice_img = ViewHolder.get(convertView, R.id.found_voice_img);
        TextView uname = ViewHolder.get(convertView, R.id.found_name);
        TextView time = ViewHolder.get(convertView, R.id.last_time);
        TextView found_task = ViewHolder.get(convertView, R.id.task_content);
        TextView address = ViewHolder.get(convertView, R.id.found_endAddress);
        TextView money = ViewHolder.get(convertView, R.id.found_money);
        TextView orderId = ViewHolder.get(convertView, R.id.tv_orderid);
        TextView createBy = ViewHolder.get(convertView, R.id.task_createBy);
        TextView found_distance = ViewHolder.get(convertView, R.id.found_distance);
        ImageView iv_category = ViewHolder.get(convertView, R.id.iv_category);
        ImageView found_id_card = ViewHolder.get(convertView, R.id.found_id_card);
        TextView td_avatarUri = ViewHolder.get(convertView, R.id.td_avatarUri);
        TextView isIdentityConfirmed = ViewHolder.get(convertView, R.id.isIdentityConfirmed);
        LinearLayout found_text = ViewHolder.get(convertView, R.id.found_text);
        LinearLayout found_voice = ViewHolder.get(convertView, R.id.found_voice);
        TextView found_voice_time = ViewHolder.get(convertView, R.id.found_voice_time);
        ImageView found_voice_category = ViewHolder.get(convertView, R.id.found_voice_category);
        ImageView found_robbed_full = ViewHolder.get(convertView, R.id.found_robbed_full);
        ImageView found_reward_amount = ViewHolder.get(convertView, R.id.found_reward_amount);
        TextView found_browse = ViewHolder.get(convertView, R.id.found_browse);//流览次数
        TextView task_status = ViewHolder.get(convertView, R.id.task_status);//任务状态
        TextView last = ViewHolder.get(convertView, R.id.last);//还剩余时间
        TextView minute = ViewHolder.get(convertView, R.id.minute);//分钟

        task = list.get(position);
        userBeanInfo = list.get(position).userBeanInfo;
        taskWall = list.get(position).taskWall;
        userGrade = list.get(position).userGrade;

        // With creator info present, the avatar loads only when avatarUri passes isValidUrl;
        // otherwise the default image is shown. Without creator info, the default image and a
        // fixed placeholder name fill the row.
        if (userBeanInfo != null) {
            uname.setText(userBeanInfo.nickName);
            td_avatarUri.setText(userBeanInfo.avatarUri);
            if (MyCommonUtils.isValidUrl(userBeanInfo.avatarUri)) {
                BitmapUtils bitmapUtils = new BitmapUtils(context);
                bitmapUtils.configDefaultLoadingImage(R.drawable.default_img);
                bitmapUtils
                        .configDefaultLoadFailedImage(R.drawable.default_img);
                String avatarUri = RegLogUtils.getScalingImgUrl(
                        userBeanInfo.avatarUri, "@" + 30 + "p");
                Log.i("avatarUri", avatarUri);
                // 调用display方法设置要显示的图片的url
                bitmapUtils.display(img, avatarUri);
            } else {
                img.setImageResource(R.drawable.default_img);
            }

        } else {
            img.setImageDrawable(context.getResources().getDrawable(R.drawable.default_img));
            uname.setText("左手");
        }

        // The listener is set on every row, even in text mode where found_voice is hidden, so it
        // always holds the current task's voiceUrl.
        found_voice.setOnClickListener(new MyTaskRecordListener(task.voiceUrl, found_voice_img));
        // Category codes 1 to 6 map to an icon. Any other code leaves whatever icon the reused
        // view last showed.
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
        }
        // timePoor is a stored offset in seconds, scaled to milliseconds and added to the device
        // clock. Example: an endTime 150,000 ms past the adjusted now gives 150000 / 60000 = "2",
        // because integer division drops the partial minute. An endTime already passed shows "0".
        int timePoor = SharedPreferencesUtils.getInteger(context, "timePoor", 0);
        long lastTime = task.endTime - (System.currentTimeMillis() + timePoor * 1000);
        if (lastTime < 0) {
            time.setText("0");
        } else {
            time.setText(lastTime / 60000 + "");
        }
        // Content other than the "[语音]" marker or an empty string is shown as text. Otherwise the
        // voice panel is shown with its own copy of the category icon.
        if (!task.tcontent.equals("[语音]") && !task.tcontent.equals("")) {
            found_voice.setVisibility(View.GONE);
            found_text.setVisibility(View.VISIBLE);
            found_task.setText(task.tcontent);
        } else {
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
            }
            // The duration is the last '_'-separated piece of voiceUrl, cut at its first dot. For
            // example, "rec_a_12.amr" gives "12". voiceUrl must be non-null here.
            found_voice_time.setText( //语音时长
                    task.voiceUrl.split("\\_")[task.voiceUrl.split("\\_").length - 1].split("\\.")[0]
            );
        }
        // Destinations longer than 15 characters keep the first 15 plus "...". A 20-character
        // address therefore becomes 15 characters and an ellipsis.
        if (task.td_end_address.length() > 15) {
            address.setText(task.td_end_address.substring(0, 15) + "...");
        } else {
            address.setText(task.td_end_address);
        }
        // The amount is formatted with at least two decimals in the default locale's pattern. For
        // example, a reward of 5 plus a service amount of 1.5 prints "6.50". A positive reward
        // alone also shows the reward badge.
        DecimalFormat dformat = new DecimalFormat();
        dformat.setMinimumFractionDigits(2);
        double reward_amount = task.reward_amount;
        double Service_amout = task.Service_amount;
        if (reward_amount > 0) {
            found_reward_amount.setVisibility(View.VISIBLE);
        } else {
            found_reward_amount.setVisibility(View.GONE);
        }

        money.setText(dformat.format(reward_amount + Service_amout));
        orderId.setText(task.orderId);
        createBy.setText(task.creatBy);
        found_browse.setText("浏览" + task.count + "次");

        NumberFormat nf = new DecimalFormat("0.0");
        // dis is in metres. Above 1000 it is shown in kilometres with one decimal, so 2500 gives
        // "2.5"; at 1000 or less the raw metres are printed. taskWall must be non-null.
        String dis = nf.format(taskWall.dis / 1000.0);
        if (taskWall.dis > 1000) {
            // 保留1位小数
            found_distance.setText("距您" + dis + "公里");
        } else {
            found_distance.setText("距您" + taskWall.dis + "米");
        }

        // An identity value of 2 shows the ID badge. INVISIBLE keeps the badge's space so the row
        // layout does not shift. With no grade, the identity text defaults to "1".
        if (userGrade != null) {
            isIdentityConfirmed.setText(userGrade.isIdentityConfirmed + "");
            int user_isIdentityConfirmed = userGrade.isIdentityConfirmed;

            if (user_isIdentityConfirmed == 2) {
                found_id_card.setVisibility(View.VISIBLE);
            } else {
                found_id_card.setVisibility(View.INVISIBLE);
            }
        } else {
            isIdentityConfirmed.setText("1");
            found_id_card.setVisibility(View.INVISIBLE);
        }

        // The colors are captured once, from the first row bound, before any status branch
        // recolors it. Every bind restores them, so a reused row does not keep the green or orange
        // of a finished or running task.
        if (timeDefaultColors == null) {
            timeDefaultColors = time.getTextColors();
        }
        time.setTextColor(timeDefaultColors);
        // Status 10 shows the timer with its labels, plus the full badge when statusOther is 1.
        // Status 60 or 200 replaces the minutes with "已完成" in green. Statuses 31 to 59 show "进行中"
        // in orange. Any other status shows the plain timer.
        if (task.status == 10) {
            last.setVisibility(View.VISIBLE);
            minute.setVisibility(View.VISIBLE);
            if (task.statusOther == 1) {
                found_robbed_full.setVisibility(View.VISIBLE);
            } else {
                found_robbed_full.setVisibility(View.GONE);
            }
        } else if (task.status == 200 || task.status == 60) {
            last.setVisibility(View.GONE);
            minute.setVisibility(View.GONE);
            found_robbed_full.setVisibility(View.GONE);
            time.setText("已完成");
            time.setTextColor(context.getResources().getColor(R.color.t8_green));
        } else if (30 < task.status && task.status < 60) {
            last.setVisibility(View.GONE);
            minute.setVisibility(View.GONE);
            found_robbed_full.setVisibility(View.GONE);
            time.setText("进行中");
            time.setTextColor(context.getResources().getColor(R.color.t8_orange));
        } else {
            last.setVisibility(View.VISIBLE);
            minute.setVisibility(View.VISIBLE);
            found_robbed_full.setVisibility(View.GONE);
        }
        task_status.setText(task.status + "");


        // The click handler reads the row index back from this tag, so it always addresses the row
        // the image is currently bound to.
        img.setTag(position);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bundle always gets "creatBy". It gets "uName" only when the row has a grade,
                // and the value is the identity number, not a name.
                int index = Integer.valueOf(v.getTag().toString());
                Message msg = new Message();
                msg.what = 1;
                Bundle bundle = new Bundle();
                bundle.putString("creatBy", list.get(index).creatBy);
                if (list.get(index).userGrade != null) {
                    bundle.putString("uName", list.get(index).userGrade.isIdentityConfirmed + "");
                }
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        });
        return convertView;
    }
}
