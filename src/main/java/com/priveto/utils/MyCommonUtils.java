/*
 * Static helpers for an Android app that cover device feedback (vibration and a notification
 * sound), dp/px conversion, package and manifest queries, storage folders, and string checks such
 * as URL, numeric and version comparison. Several methods read or write process-wide state in
 * SharedApplication and GlobalValue. logOut clears the stored session, setGlobalDbTableName builds
 * per-user table names from SharedApplication.uid and installs a new dao, and the table-name
 * getters embed that same uid, so uid must be set before any of them runs. Other helpers parse a
 * bundled city JSON asset, rebuild the cached user profile from preferences, and turn task message
 * type codes into notification text.
 */
package com.priveto.utils;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Vibrator;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.priveto.bean.CityCenterToJsonBean;
import com.priveto.bean.CityInfoBean;
import com.priveto.bean.UserBaseInfoBean;
import com.priveto.db.BuddyUidDao;
import com.priveto.encode.EncodeMD5;
import com.priveto.zhand.ActivityChooseExecutor;
import com.priveto.zhand.R;
import com.ta.utdid2.android.utils.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance state; every method is static, and some take a Context while others reach the
 * app-wide SharedApplication.mContext.
 */
public class MyCommonUtils {
	/**
	 * 震动指定时长
	 * @param milliseconds 震动时长(毫秒)
	 */
	public static void Vibrate(Context context, long milliseconds) {
		Vibrator vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		vib.vibrate(milliseconds);
	}

	/**
	 * 按节奏震动
	 * @param pattern 震动与停止的间隔时间
	 * @param isRepeat 是否重复
	 */
	public static void Vibrate(Context context, long[] pattern, boolean isRepeat) {
		Vibrator vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		// Repeat index 1 makes each pass restart at pattern[1], skipping the initial wait in
		// pattern[0]; -1 plays the pattern once.
		vib.vibrate(pattern, isRepeat ? 1 : -1);
	}

	/**
	 * 播放消息提示音
	 */
	public static void mediaPlay() {
		// MediaPlayer.create returns null if the player cannot be created; the exception that
		// start then throws is caught below, so the call simply plays nothing.
		MediaPlayer mp = MediaPlayer.create(SharedApplication.mContext, R.raw.msg_voice);
		try {
			mp.start();
			// Each call creates its own player, and the listener releases that player once
			// playback ends.
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer player) {
					player.release();
				}
			});
			LoggerManager.i("消息声音");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据手机分辨率从DP转成PX
	 * 
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive values to the nearest pixel: 11 dp at
		// density 1.5 is 16.5, plus 0.5 gives 17.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从PX(像素)转成DP
	 * 
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Same rounding in the other direction: 25 px at density 1.5 is 16.67, plus 0.5 is 17.17,
		// giving 17.
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * 判断文件夹是否存在
	 * @param strFolder 文件夹路径
	 * @return 文件夹绝对路径,如果不存在,自动创建
	 */
	public static String isFolderExist(String strFolder) {
		// The folder is resolved under the shared external storage root, not the app's own
		// directory, and its path is returned whether or not mkdirs succeeded.
		File lFolderFile = Environment.getExternalStoragePublicDirectory(strFolder);
		if (! (lFolderFile.exists() && lFolderFile.isDirectory()))  {
			lFolderFile.mkdirs();         
		}
		return lFolderFile.getAbsolutePath();
	}
	
	/**
	 * 获取本应用的版本名
	 * 
	 * @return 版本号名称
	 */
	public static String getAppVersion() {
		// Stays empty if the package lookup fails, so callers get "" rather than null.
		String versionName = "";
		PackageManager pm = SharedApplication.mContext.getPackageManager();
		PackageInfo packInfo;
		try {
			packInfo = pm.getPackageInfo(SharedApplication.mContext.getPackageName(),
					0);
			versionName = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}
	
	/**
	 * 安装apk
	 */
	public static void installApk(Context context, File file) {
		Intent intent = new Intent();
		// NEW_TASK is set because the passed context may not be an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT); // 申明category
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}
	
	/**
	 * 退出登录后删除sig、key, 设置uid phone为空
	 */
	public static void logOut() {
		// Both the stored preferences and the in-memory copies are cleared so the two agree; uid
		// becomes 0, which any table name built afterwards will embed.
		SharedPreferencesUtils.delSpData(SharedApplication.mContext, "sig");
		SharedPreferencesUtils.delSpData(SharedApplication.mContext, "key");
		SharedPreferencesUtils.delSpData(SharedApplication.mContext, "uid");
		SharedPreferencesUtils.delSpData(SharedApplication.mContext, "phone");
		
		SharedApplication.sig = "";
		SharedApplication.key = "";
		SharedApplication.uid = 0;
		SharedApplication.phone = "";
	}
	
	/**
	 * json格式解析； 通过与city_center文件比对， 获取省市id
	 */
	public static CityInfoBean getCityGson(Context context, String cityName, String provinceName) {
		StringBuffer bf = new StringBuffer();
		InputStream inStream = null;
		String info;
		try {
			// The whole asset is read into one string; lines are joined without separators, which
			// JSON parsing tolerates.
			inStream = context.getAssets().open("city_center.json"); // 文件路径
			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(inStream, "UTF-8"));
			while ((info = bufferedReader.readLine()) != null) {
				bf.append(info);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Only the raw stream is closed; the reader wraps it, so closing the stream releases
			// both.
			if (inStream != null) {
				try {
					inStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		Gson gson = new Gson();
		CityCenterToJsonBean lCityJson = gson.fromJson(bf.toString(),
				CityCenterToJsonBean.class);
		CityInfoBean cityInfo = new CityInfoBean();
		cityInfo.setCity_name(cityName);
		cityInfo.setProvince_name(provinceName);

		// The first entry whose city_name contains cityName sets both ids and stops the loop.
		// Before that, each entry whose province_name is contained in provinceName overwrites the
		// province id, so the last such match wins. Example: provinceName "Zhejiang Province"
		// matches an entry "Zhejiang" even if no city matches.
		for (CityCenterToJsonBean.city items : lCityJson.citys) {
			// An entry with any empty field is skipped, so Integer.valueOf below never sees an
			// empty string.
			if (StringUtils.isEmpty(items.city_id)
					|| StringUtils.isEmpty(items.province_id)
					|| StringUtils.isEmpty(items.city_name)
					|| StringUtils.isEmpty(items.province_name)) {

			} else {
				if (items.city_name.contains(cityName)) {
					// Integer.valueOf throws NumberFormatException for a non-numeric id, and
					// nothing here catches it.
					cityInfo.setCity_id(Integer.valueOf(items.city_id));
					cityInfo.setProvince_id(Integer
							.valueOf(items.province_id));
					break;
				} else {
					if (provinceName.contains(items.province_name)) {
						cityInfo.setProvince_id(Integer
								.valueOf(items.province_id));
					}
				}
			}
		}
		return cityInfo;
	}

	/**
	 * 获取Manifest中Meta-data值
	 */
	public static String getAppMetaData(Context ctx, String key) {
		// Also returns null when the key is absent, when there is no meta-data, or when the value
		// is not stored as a string.
		if (ctx == null || TextUtils.isEmpty(key)) {
			return null;
		}
		String resultData = null;
		try {
			PackageManager packageManager = ctx.getPackageManager();
			if (packageManager != null) {
				ApplicationInfo applicationInfo = packageManager
						.getApplicationInfo(ctx.getPackageName(),
								PackageManager.GET_META_DATA);
				if (applicationInfo != null) {
					if (applicationInfo.metaData != null) {
						resultData = applicationInfo.metaData.getString(key);
					}
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return resultData;
	}
	
	/**
	 * 判断app处于后台(true)or前台(false)
	 */
	public static boolean isBackground(Context context) {
		ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		// The importance of this app's own process is checked. A missing process is treated as foreground.
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo info : processes) {
				// Matching on the package name selects only the main process, not any separately
				// named process of the app.
				if (info.processName.equals(context.getPackageName())) {
					// Any importance other than FOREGROUND, such as visible or service, is
					// reported as background.
					return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
				}
			}
		}
		return false;
	}
	
	/**
	 * 设置每个用户独有的表名
	 */
	public static void  setGlobalDbTableName(){
		// Each name embeds the current uid, so this must run after login sets uid; with uid 0 the
		// names collide across users.
		GlobalValue.GROUP_UID = "group_" + SharedApplication.uid + "_uid_list";
		GlobalValue.BUDDY_UID_LIST = "personal_" + SharedApplication.uid + "_buddy_uid"; // 好友id
		GlobalValue.BUDDY_BLACKLIST = "personal_" + SharedApplication.uid + "_buddy_uid_blacklist"; // 黑名单
		GlobalValue.BUDDY_SYSTEM = "news_" + SharedApplication.uid + "_buddy_" + EncodeMD5.hash("10000");
		GlobalValue.BUDDY_NEWLIST = "news_" + SharedApplication.uid + "_messagelist";
		GlobalValue.BUDDY_NEWS_NUM = "news_" + SharedApplication.uid + "_news_num";
		GlobalValue.GROUP_LIST = "group_" + SharedApplication.uid + "_group_list";
		GlobalValue.GROUP_STRANGER_LIST = "group_" + SharedApplication.uid + "_group_stranger_list";
		GlobalValue.GROUP_APPLY_BOX = "news_" + SharedApplication.uid + "_group_apply_box";
		GlobalValue.BUDDY_SYSTEM_NOTIFY = "news_" + SharedApplication.uid + "_buddy_system";
		
		// A new dao replaces any previous one on every call, and its table is created before the
		// names are used.
		BuddyUidDao dao = new BuddyUidDao(SharedApplication.mContext);
		SharedApplication.setDao(dao);
		SharedApplication.getDao().createTable();
		
		LoggerManager.i("GlobalValue.BUDDY_NEWLIST", GlobalValue.BUDDY_NEWLIST);
	}
	
	/**
	 * 群成员表
	 */
	public static String getGroupMemTableName(Integer groupID) {
		// Example: uid 42 and group 7 give "group_42_7_member".
		return "group_" + SharedApplication.uid + "_" + groupID + "_member";
	}
	
	/**
	 * 群消息表
	 */
	public static String getGroupMsgTableName(Integer groupID) {
		return "group_" + SharedApplication.uid + "_" + groupID + "_msg";
	}
	
	/**
	 * 个人消息表
	 */
	public static String getC2cMsgTableName(Object buddyUid) { // 解析成object， 运用时不用换成String；
		// Example: uid 42 and buddy 1001, as Integer or String, both give
		// "personal_42_1001_person_msg".
		return "personal_" + SharedApplication.uid + "_" + buddyUid + "_person_msg";
	}

	/**
	 * 音频时长
	 */
	public static String getLastVoiceTime(String headIamge){
	    String lastTime = null;
	    // Takes the text after the last underscore and before its first dot, keeping it only if
	    // all digits. "a_b_12.amr" gives "12", "a_b_x.amr" gives null, and "a_.amr" gives ""
	    // because isNumeric accepts an empty string. split always yields at least one element, so
	    // the length test only guards against null.
	    if(headIamge!=null&&headIamge.split("\\_").length>=1){
	        lastTime = headIamge.split("\\_")[headIamge.split("\\_").length-1].split("\\.")[0];
            if(!MyCommonUtils.isNumeric(lastTime)) lastTime = null;
	    }
	    return lastTime;
	}
	
	/**
	 * 判断url是否为有效的http/https地址
	 */
	public static boolean isValidUrl(String str) {
		URI url;

		try {
			url = new URI(str);
		} catch (URISyntaxException ex) {
			ex.printStackTrace();
			return false;
		}

		return url.getHost() != null
				&& url.getScheme() != null
				&& (url.getScheme().equalsIgnoreCase("http") || url
						.getScheme().equalsIgnoreCase("https"));
	}
	
	/**
	 * 在线时拉取离线消息
	 */
	public static void getOffLineCommon(){
	    // Nothing is fetched unless the socket flag is set.
	    if(GlobalValue.socketSta){
	         GetOffLineNews mCommonUt = new GetOffLineNews();
	         mCommonUt.getOffLineNews(1, 0); // 离线信息
	         mCommonUt.getOffLineNews(3, 0);
	         // Group data is requested only when the per-user preference "<uid>_group" is true.
	         if(SharedPreferencesUtils.getBoolean(SharedApplication.mContext, SharedApplication.uid + "_group", false)) {
	        	 mCommonUt.getOffLineNums(5); // 读取离线群信息
	         }
	    }
	}
	
	/**
	 * 获取个人详细信息
	 */
	public static UserBaseInfoBean getGsonPersonInfo() {
		// The cached profile is stored per user under "<uid>_personInfo" and must hold a "data"
		// object. Any missing key or wrong type raises JSONException, which yields null, as does
		// an empty cache.
		String personInfo = SharedPreferencesUtils.getString(SharedApplication.mContext,
				SharedApplication.uid + "_personInfo", "");
		if (!personInfo.isEmpty()) {
			try {
				UserBaseInfoBean mOutGson = new UserBaseInfoBean();
				JSONObject personObject = new JSONObject(personInfo)
						.getJSONObject("data");
				mOutGson.uid = personObject.getInt("uid");
				mOutGson.avatarUri = personObject.getString("avatarUri");
				mOutGson.nickName = personObject.getString("nickName");
				mOutGson.gen = personObject.getInt("gen");
				mOutGson.age = personObject.getInt("age");
				mOutGson.birthdayYear = personObject.getInt("birthdayYear");
				mOutGson.birthdayMonth = personObject.getInt("birthdayMonth");
				mOutGson.birthdayDay = personObject.getInt("birthdayDay");
				mOutGson.countryCode = personObject.getString("countryCode");
				mOutGson.province = personObject.getString("province");
				mOutGson.city = personObject.getString("city");
				mOutGson.district = personObject.getString("district");
				mOutGson.profession = personObject.getString("profession");
				mOutGson.personDesc = personObject.getString("personDesc");
				mOutGson.personImg = personObject.getString("personImg");
				mOutGson.modifiedSeq = personObject.getInt("modifiedSeq");
				mOutGson.personImg = personObject.getString("personImg");
				return mOutGson;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	public static boolean isNumeric(String str) { 
		   // With matches(), "[0-9]*" accepts only digit strings, including the empty string, and
		   // has no sign or decimal point.
		   Pattern pattern = Pattern.compile("[0-9]*"); 
		   Matcher isNum = pattern.matcher(str);
		   return isNum.matches(); 
	}
	
	/**
	 * 当前最大、 最小的离线新消息
	 */
	public static Pair<Integer, Integer> getMaxMinValues(
			List<Integer> seqList, Integer seqMax) {
		// The window covers at most 20 sequence numbers below seqMax, floored at 0, and the loop
		// finds the largest and smallest numbers missing from seqList.
		int seqMin = seqMax - 20 > 0 ? seqMax - 20 : 0;
		int max = seqMin;
		int min = seqMax;
		for (int i = seqMin; i < seqMax; i++) {
			if (!seqList.contains(i)) {
				max = ((max >= i) ? max : i);
				min = ((min >= i) ? i : min);
			}
		}
		// Example: seqMax 25 gives a window of 5..24; if only 7 and 9 are missing, max is 9 and
		// min becomes 7 - 1 = 6, returning (6, 9). If none are missing, max stays 5 and min goes
		// from 25 to 24, returning (24, 5).
		min = --min > 0 ? min : 0;
		return new Pair<Integer, Integer>(min, max);
	}
	

	
	/**以下为任务清单消息 状态**/
	 
	public static String insertTaskNews(String msgType,String orderTitle, String orderId){
		String msgContent=null;
		/**
		* 根据msgType生成对应的任务通知内容msgContent
		**/
		int msgTypeIn = Integer.valueOf(msgType);
		// When the title is the literal text "null", every type returns null, even those whose
		// text has no title. An unlisted code also returns null, while 29 returns an empty string.
		if(!orderTitle.equals("null")){
		switch(msgTypeIn){
		case 2://发单人被抢单
		    msgContent ="您发布的“"+orderTitle+"”，有人抢单了，快去选中抢单人并完成支付吧！";
			break;
		case 3://执行人完成任务，发单人确认任务是否完成
			msgContent ="您发布的“"+orderTitle+"”，对方已经完成啦，快去确认完成并评价吧！有问题的话20小时内申请客服哦~";
			break;
		case 6://客服介入
			msgContent = "客服开始处理此订单，请耐心等候~";
			break;
		case 10:
    		msgContent ="“"+orderTitle+"”的任务款已打入您的账户，请注意查收！";
			break;
		case 11:
    		msgContent ="您发布的“"+orderTitle+"”客服同意退款，退款预计在明天打入您的账户，请耐心等待。";
			break;
		case 12:
    		msgContent ="您发布的“"+orderTitle+"”退款申请被驳回，任务自动完成。";
			break;
		case 13://执行人任务失败，任务款退回发单人
    		msgContent ="您抢到的“"+orderTitle+"”客服判定您执行任务失败，任务款退回给对方。赚钱的机会在后面呢，去看看下一单吧！";
			break;
		case 14:
    		msgContent ="您抢到的“"+orderTitle+"”，客服判定任务完成啦，任务款预计在明天打入您的账户，太棒啦。";
			break;
		case 21:
    		msgContent ="您发布的“"+orderTitle+"”退款成功，注意查收哦！";
			break;
		case 22:
    		msgContent="您的身份审核信息已通过，可以去接单喽~";  
			break;
		case 23:
    		msgContent="您的身份审核信息未通过，请重新上传您本人的身份信息";  
			break;
		case 25://发单人取消了任务
			msgContent ="您抢到的“"+orderTitle+"”已被发单人取消了，您可以继续抢单了！";
			break;
		case 26://无人抢单，任务失效
			msgContent = "您发布的“"+orderTitle+"”，因无人抢单已失效，小z觉得下次加点感谢费可能就好了。";
			break;
		case 27://发单人未在规定时间内选定执行人
			msgContent = "您发布的“"+orderTitle+"“，因未在规定时间内选定执行人已失效，您违规1次，选人要快哦！";
			break;
		case 28://发单人未在规定时间内支付
			msgContent = "您发布的“"+orderTitle+"”，因未在规定时间内支付已失效，您违规1次！";
			break;
		case 29://点赞提示已取消
			msgContent = "";
			break;
		case 30:
    		msgContent ="因您绑定的支付宝信息错误，任务款无法打入您的账户，请即时更正账号信息。";
			break;
		case 36://赠送优惠券 被邀请人首次confirm
			msgContent = "您因被好友邀请并完成了首笔订单，获得一张优惠券，已经放入您的钱包中！";
			break;
		case 37:
    		msgContent ="您抢到的“"+orderTitle+"”，未被选定为执行人，别灰心，再去看看其他的任务~。";  
			break;
		case 38://对方未支付，任务失效
			msgContent = "您发布的“"+orderTitle+"”对方未支付导致任务已失效，别灰心，再去看看其他的任务~";
			break;
		case 39:
    		msgContent ="发单人已完成支付，快点去完成任务并领取报酬吧~";
			break;
		case 40:
    		msgContent ="Ta评价你啦！去看看Ta对你的印象吧~";
			break;
		default : 
			break;
		}
	}
		return msgContent;
	}
	
	/**
	 * 新增任务预警--发单人被抢单，提示选择执行人
	 */
	public static void showGrabTaskDialog(final String orderId){
		  // The dialog is built on the application context, not on an Activity, so it is shown as
		  // a system alert window.
		  AlertDialog.Builder dialog = new AlertDialog.Builder(SharedApplication.mContext);
		  dialog.setTitle("有人抢单了");
		  dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() { // 设置确定按钮
			  	@Override
				public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(SharedApplication.mContext, ActivityChooseExecutor.class);
				// The chooser screen receives the order under the extra key "orderId".
				intent.putExtra("orderId", orderId);
				// This start uses the application context, so the NEW_TASK flag is set.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				SharedApplication.mContext.startActivity(intent);
			}
		  });
		  dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() { // 设置取消按钮
			  
			  @Override
			  public void onClick(DialogInterface dialog, int which) {
				// 点击取消后关闭对话框
				dialog.dismiss();
			}
		});
		  AlertDialog alert = dialog.create();
		  // The window type must be set before show, since the context has no Activity window
		  // token; showing a system alert needs the overlay permission.
		  alert.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		  alert.show();
	}	
	
	//按数字分段比较版本号; 非数字的一段按字符串比较
	public static int compareVersion(String a, String b) {
		// Missing segments count as "0", so "1.2" equals "1.2.0". Numeric segments compare as
		// longs, so "1.10" is greater than "1.9".
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		int n = Math.max(pa.length, pb.length);
		for (int i = 0; i < n; i++) {
			String sa = i < pa.length ? pa[i].trim() : "0";
			String sb = i < pb.length ? pb[i].trim() : "0";
			int c;
			try {
				long la = Long.parseLong(sa);
				long lb = Long.parseLong(sb);
				c = la < lb ? -1 : (la == lb ? 0 : 1);
			} catch (NumberFormatException e) {
				// When either segment is not a plain number, including an empty one, segments
				// compare as strings: "2a" vs "2b" gives a negative result, but "10a" sorts before
				// "9a". The result can be any nonzero value, so callers should test only its sign.
				c = sa.compareTo(sb);
			}
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}

	//两个金额按十进制相加, 不带二进制舍入的尾数, 如 10.1 + 0.2 为 "10.3"
	public static String addAmounts(double a, double b) {
		// BigDecimal.valueOf goes through Double.toString, so each input keeps its shortest
		// decimal form. toPlainString avoids exponent notation: 1e-7 plus 0 gives "0.00000010",
		// and 1.5 plus 2.5 gives "4.0".
		return BigDecimal.valueOf(a).add(BigDecimal.valueOf(b)).toPlainString();
	}
}
