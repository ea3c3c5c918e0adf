/*
 * Application subclass holding process-wide static state: session credentials, a queue of outgoing
 * byte buffers, a map from command numbers to BusinessMessageHandler, the DAO, and image loader
 * options. mainHandler sends each Message to the handler registered under msg.what. onCreate sets
 * mContext, which getDao, getApplication and initImageLoader read, so those only work after it has
 * run.
 */
package com.priveto.utils;

import android.annotation.SuppressLint;
import android.app.Application;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.priveto.db.BuddyUidDao;
import com.priveto.zhand.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class SharedApplication extends Application {
	public static String OsVersion;
	/**
	 * Queue of outgoing byte buffers; each add and remove method here locks on the list object
	 * itself.
	 */
	public static LinkedList<byte[]> list = new LinkedList<byte[]>();
	public static List<String> picFileList = new ArrayList<String>();
	private static BuddyUidDao dao;
	public static String phone;// 手机号码
	public static String key;// 随机码
	public static String sig;// 客户端凭证
	public static int uid;// 用户自己的uid
	public static String to_uid;// 朋友的uid
	public static String tableName;
	public static SharedApplication mContext;
	// 记录客户端上下级命令和对应的行为
	public static Map<Integer, BusinessMessageHandler> cmdMapHandler = new HashMap<Integer, BusinessMessageHandler>();
	public static boolean ISFIRSTLOGIN = false;// 是否第一次登录
	static SharedApplication global_instance = new SharedApplication();
	/**
	 * The no-argument Handler constructor binds to the looper of the thread that initializes this
	 * class; messages with no registered handler are dropped after logging.
	 */
	public static Handler mainHandler = new Handler() {
		public void handleMessage(Message msg) {
			LoggerManager.i("msg.what:" + msg.what);
			if (SharedApplication.getCmdMapHandler().get(msg.what) != null) {
				SharedApplication.getCmdMapHandler().get(msg.what)
						.handleMyMessage(msg);
			}
		};
	};
	boolean isRunThread = true;

	public static Map<Integer, BusinessMessageHandler> getCmdMapHandler() {
		return cmdMapHandler;
	}

	/**
	 * Falls back to the "sig" SharedPreferences entry when the field is null or empty; code that
	 * reads the sig field directly skips this fallback.
	 */
	public static String getSig() {
		if (TextUtils.isEmpty(sig)) {
			sig = SharedPreferencesUtils.getString(
					SharedApplication.getApplication(),
					"sig", "");
		}
		return sig;
	}

	/**
	 * Returns null until onCreate has set mContext.
	 */
	public static SharedApplication getApplication() {
		if (mContext != null) {
			return mContext;
		}
		return null;
	}

	public static void addSendList(byte[] send_buffer) {
		synchronized (list) {
			list.add(send_buffer);
		}
	}

	/**
	 * Puts the buffer at the head of the queue, ahead of everything already waiting.
	 */
	public static void addSendListFirst(byte[] send_buffer) {
		synchronized (list) {
			list.addFirst(send_buffer);
		}
	}

	public static void addSendListEpHeart(byte[] send_buffer) {
		synchronized (list) {
			ThreadUtils.getCSHead(send_buffer).getMsgCshead()
					.getInt32Maincmd();
			list.addFirst(send_buffer);
		}
	}

	public static void delSendList(List<byte[]> mList) {
		synchronized (list) {
			// removeAll matches by equals, and arrays use identity, so only the same array objects
			// are removed, not copies with equal bytes.
			list.removeAll(mList);
		}
	}

	public static void setCmdMapHandler(
			Map<Integer, BusinessMessageHandler> cmdMapHandler) {
		// Merges into the existing map, while initCmdMapHandler clears it first and the map form
		// of upCmdMapHandler has the same effect as this one.
		SharedApplication.cmdMapHandler.putAll(cmdMapHandler);
	}

	public static void initCmdMapHandler(
			Map<Integer, BusinessMessageHandler> cmdMapHandler) {
		SharedApplication.cmdMapHandler.clear();
		SharedApplication.cmdMapHandler.putAll(cmdMapHandler);
	}

	public static void upCmdMapHandler(
			Map<Integer, BusinessMessageHandler> cmdMapHandler) {
		for (Integer entry : cmdMapHandler.keySet()) {
			SharedApplication.cmdMapHandler.put(entry, cmdMapHandler.get(entry));
		}
	}

	public static void delCmdMapHandler(
			Map<Integer, BusinessMessageHandler> cmdMapHandler) {
		// Iterating a copy of the keys keeps removal correct even when the caller passes the
		// shared map itself.
		Map<Integer, BusinessMessageHandler> temp = new HashMap<Integer, BusinessMessageHandler>();
		if (cmdMapHandler == null || cmdMapHandler.size() == 0)
			return;
		temp.putAll(cmdMapHandler);
		for (Integer entry : temp.keySet()) {
			if (SharedApplication.cmdMapHandler.get(entry) != null) {
				SharedApplication.cmdMapHandler.remove(entry);
			}
		}
	}

	public static void delCmdMapHandler(Integer cmd) {
		if (cmdMapHandler.get(cmd) != null) {
			cmdMapHandler.remove(cmd);
		}
	}

	public static void upCmdMapHandler(Integer cmd, BusinessMessageHandler handler) {
		cmdMapHandler.put(cmd, handler);
	}

	/**
	 * Returns an instance built with new, which is not the framework-created Application; that one
	 * is held in mContext.
	 */
	public static SharedApplication getInstance() {
		if (global_instance == null) {
			global_instance = new SharedApplication();
		}
		return global_instance;

	}

	/**
	 * Synchronized so that concurrent first calls build a single BuddyUidDao; it is built with
	 * mContext, which is null before onCreate.
	 */
	public static synchronized BuddyUidDao getDao() {
		if(dao==null){
			dao=new BuddyUidDao(mContext);
		}
		return dao;
	}
	
	
	
	public static void setDao(BuddyUidDao dao) {
		SharedApplication.dao = dao;
	}

	@Override
	public void onCreate() {
		// Set first so the crash handler, the DAO and the image loader all find a context.
		mContext = this;
		// 获取CrashHandler实例
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(this);
		CrashReport.initCrashReport(mContext, "YOUR_BUGLY_APP_ID", false);
		super.onCreate();

		initImageLoader();
		
	}

	private static DisplayImageOptions options;
	public static DisplayImageOptions getImageOptions() {
        // Built once under the class lock with one placeholder for loading, empty URIs and
        // failures; RGB_565 uses 2 bytes per pixel.
        if (options == null) {
            synchronized (SharedApplication.class) {
                if (options == null) {
                    options = new DisplayImageOptions.Builder()
                            .showImageOnLoading(R.drawable.default_img) 
                            .showImageForEmptyUri(R.drawable.default_img) 
                            .showImageOnFail(R.drawable.default_img)
                            .cacheInMemory(true) 
                            .cacheOnDisk(true) 
                            .considerExifParams(true) 
                            .bitmapConfig(Bitmap.Config.RGB_565)
                            .build();           
                }
            }
        }
        return options;
    }
	
	public static void initImageLoader() {
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(
				mContext);
		// Thread priority is NORM_PRIORITY - 2 = 5 - 2 = 3, and the disk cache is 50 * 1024 * 1024
		// = 52,428,800 bytes.
		config.threadPriority(Thread.NORM_PRIORITY - 2);
		config.denyCacheImageMultipleSizesInMemory();
		config.discCacheFileNameGenerator(new Md5FileNameGenerator());
		config.discCacheSize(50 * 1024 * 1024); // 50 Mb
		// LIFO loads the most recently requested images first.
		config.tasksProcessingOrder(QueueProcessingType.LIFO);

		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config.build());
	}
	
	
	

}
