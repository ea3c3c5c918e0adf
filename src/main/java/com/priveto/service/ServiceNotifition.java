/*
 * Keeps one notification whose text counts incoming messages. A start intent whose "type" extra is
 * SERVICE_START adds one to the count and reposts the notification, but only while the app is in
 * the background. SERVICE_STOP, or destroying the service, resets the count and removes the
 * notification. onCreate builds the notification builder and manager, which updateNOtify relies
 * on.
 */
package com.priveto.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.priveto.utils.MyCommonUtils;
import com.priveto.zhand.LeftHandActivity;
import com.priveto.zhand.R;

/**
 * 每次有未读消息时在这里处理一下通知
 *
 */
public class ServiceNotifition extends Service{

   /**
    * Static, so the count is shared by every instance and persists between service starts until
    * cancelNotify runs.
    */
   public static  int msgNumNotify = 0;//来消息的条数
   private NotificationCompat.Builder mBuilder;//来消息发的通知
   private NotificationManager mManager ;//来消息的通知控制
   /**
    * Every post uses this id, so each update replaces the previous notification instead of adding
    * a new one.
    */
   public static final int NOTIFICATIONID = 0xaa000001;
   public static final String INTENTFILTER = "com.priveto.service.NOTIFY";
   
   public static final int SERVICE_CREAT = 0;
   public  static final int SERVICE_START = 1;//来消息，发通知
   public static final int SERVICE_STOP = 2; 
   
	@Override
	public void onCreate() {

		
		
	createNotify(this);//初始化

		super.onCreate();
	}
	@Override
	@Nullable
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		
		// A missing "type" extra reads as 0, which is SERVICE_CREAT, and leads to no action.
		if (intent!=null&&intent.getIntExtra("type", 0) == SERVICE_STOP) {//取消通知
			
			
			cancelNotify();
			
		}else if (intent!=null&&intent.getIntExtra("type", 0) == SERVICE_START) {//来消息且应用在后台时，更新通知
			
			if (MyCommonUtils.isBackground(getApplicationContext())) {
				updateNOtify(intent);
			}
			
			
			
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		
		
		cancelNotify();
		
		super.onDestroy();
	}
	
	/**
	 * 初始化通知栏
	 * @param context
	 */
	public void createNotify(Context context) {
		
		Intent intent = new Intent(context, LeftHandActivity.class);
    	intent.putExtra("Rcmd", NOTIFICATIONID);
        // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent for this activity and request
        // code 0.
        PendingIntent pendingIntent = PendingIntent.getActivity(
        		context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    	
        mBuilder = new NotificationCompat.Builder(getApplication());
    	mBuilder.setContentTitle("左手")
        .setContentIntent(pendingIntent)
        .setPriority(NotificationCompat.PRIORITY_DEFAULT)
         .setAutoCancel(true)
        .setOngoing(false)
        .setDefaults(Notification.DEFAULT_LIGHTS)//指示灯:系统默认的 
       
        .setSmallIcon(R.drawable.abouthandsup)//小图标 
        .setLargeIcon(BitmapFactory.decodeResource(getResources(), 
         R.drawable.lefthand));//大图标 
    	
    	  mManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    
	
		
	}
	
   private void updateNOtify(Intent intent) {
	   
	   // Pre-increment, so with a count of 0 the first message shows 1 and the badge number
	   // becomes 1.
	   mBuilder .setContentText("联系人给您发来"+ ++msgNumNotify+"条信息。") 
       .setNumber(msgNumNotify)
       .setWhen(System.currentTimeMillis())
      
       .setTicker("您有新的消息，请注意查收");//通知首次出现在通知栏，带上升动画效果的
	   
	   mManager.notify(NOTIFICATIONID, mBuilder.build());
	
    }


    
    
   public void cancelNotify(){
	   msgNumNotify = 0;
		// mManager is set only in createNotify, so it is null-checked before cancelling.
		if (mManager!=null) {
			mManager.cancel(NOTIFICATIONID);
		}
   
   }
}
