/*
 * Shows the "new friends" list from the local DAO, with buttons to add friends by contacts, QR
 * scan or search. It also handles accepting requests, opening a profile or chat, and deleting
 * entries. An accept tap flows from NewFriendAdapter's button to the static handler, which stores
 * the two uids in static fields and queues a request. A reply with what 568 then reaches
 * msgHandler, which reads those same static fields to rewrite the local tables and rebuild the
 * list. getBuddyBaseInfo is the single place that rebuilds mNewFriends, and that list is the one
 * the adapter and the click handlers index by position.
 */
package com.priveto.zhand;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.priveto.base.BaseActivity;
import com.priveto.bean.NewsBean;
import com.priveto.bean.UserBaseInfoBean;
import com.priveto.utils.BusinessMessageHandler;
import com.priveto.utils.GetByteArray;
import com.priveto.utils.GlobalValue;
import com.priveto.utils.LoggerManager;
import com.priveto.utils.MyCommonUtils;
import com.priveto.utils.SharedApplication;
import com.priveto.utils.TimeUtil;
import com.priveto.view.RoundImageView;
import com.lidroid.xutils.BitmapUtils;
import com.zbar.lib.CaptureActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类描述：添加新朋友,被加好友确认，好友信息查看
 * 
 */
public class NewsFriendsActivity extends BaseActivity implements OnClickListener,OnItemLongClickListener,OnItemClickListener {

    private LinearLayout addPFriend;
    private LinearLayout addSweep;
    private LinearLayout mReturn;
    private LinearLayout news_friend_layout;

    private TextView mTitle;
    private EditText searchNum;
    private Intent intent;
    private float y;

    /**
     * Static, so the values survive until the reply arrives and are shared by every instance; the
     * most recent accept tap overwrites them.
     */
    private static int from_uid;
    private static int to_uid;

    private ListView lv_new_friend;
    private NewFriendAdapter mAdapter;
    private List<NewsBean> mNewFriends;

    /**
     * Static handler that the adapter's accept button posts to. Only messages whose obj equals
     * "agree" do anything. arg1 and arg2 carry the requester and receiver uids, which are packed
     * with the session fields from SharedApplication into a byte request and appended to the send
     * queue.
     */
    static Handler handler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            if(msg.obj.equals("agree")) {
            	Log.i("from_uid", msg.arg1+"         "+msg.arg2);
            	from_uid = msg.arg1;
            	to_uid = msg.arg2;
            	byte[] bt =GetByteArray.agreeAddFriend(SharedApplication.sig, SharedApplication.key,SharedApplication.phone, from_uid, to_uid, 1,SharedApplication.OsVersion);
            	SharedApplication.addSendList(bt);
            }
        }
    };

    /**
     * Registered for command 568 in onCreate. It acts only when the bundle's resultcode is 0, and
     * then works from the static from_uid/to_uid set by the last accept.
     */
    BusinessMessageHandler msgHandler = new BusinessMessageHandler() {
        @Override
        public void handleMyMessage(android.os.Message msg) {
        	if (msg.what == 568){
        		Bundle packageBundle = msg.getData();
        		int resultcode = (Integer) packageBundle.get("resultcode");
                if(resultcode == 0) {
                	
                	 Log.i("newsfragment","添加好友成功");
                     
                     // Converts milliseconds to whole seconds in an int, for example 1700000000123
                     // ms becomes 1700000000.
                     int msg_send_time = Long.valueOf(System.currentTimeMillis() / 1000).intValue();
                     String msg_content = "你们现在已经是好友啦，来聊聊吧~";
                     int msg_type = 0;

                     // Rewrites the requester's profile row only when one is already stored.
                     UserBaseInfoBean strangerUidInfo = SharedApplication.getDao().queryUidData(GlobalValue.PERSONAL_PROFILE_INFO, Integer.valueOf(from_uid));
                     if(strangerUidInfo != null) {
                         SharedApplication.getDao().updateUidData(GlobalValue.PERSONAL_PROFILE_INFO, strangerUidInfo);
                     }
                     SharedApplication.getDao().queryByuidAndInsert(GlobalValue.BUDDY_UID_LIST, from_uid);

                     // Deletes the pair's type-51 row and inserts a type-50 row with type_second
                     // 1. Both kinds pass the filter in getBuddyBaseInfo, so the entry stays in
                     // the list but loses its accept button.
                     SharedApplication.getDao().delNewList(GlobalValue.BUDDY_NEWLIST, from_uid, to_uid, 0, 51);
                     LoggerManager.i("删除原加好友数据:"+from_uid+","+to_uid);
                     SharedApplication.getDao().insertNewList(GlobalValue.BUDDY_NEWLIST, from_uid, to_uid, msg_send_time, msg_content, msg_type,0,0, null, null, null, null, 50, 1, 0);
                 	
                     // The per-contact table is created before the greeting is inserted into it,
                     // so that later opening the chat from onItemClick finds the message.
                     String tablePersonName = MyCommonUtils.getC2cMsgTableName(from_uid);
                     SharedApplication.getDao().creatTable(tablePersonName);
                     SharedApplication.getDao().insertNews(tablePersonName,to_uid, from_uid, 1, 100,msg_send_time, msg_send_time, "你们已经是好友了，和对方聊聊吧~", 0);
                     
                     // Re-reads the list so the changed row shows at once.
                     getBuddyBaseInfo();
                     
            }}
        }
    };

    private Map<Integer,BusinessMessageHandler> cmdMapHandler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_friends);
        init();
        initData();
        registerListener();
        
        cmdMapHandler = new HashMap<Integer, BusinessMessageHandler>();
        // Paired with delCmdMapHandler(568) in onDestroy.
        SharedApplication.upCmdMapHandler(568, msgHandler);
        
        // An "insert" extra switches to add-friend mode, which hides the list; the list is still
        // loaded by initData above.
        if(getIntent().getStringExtra("insert") != null){
            mTitle.setText("添加朋友");
            lv_new_friend.setVisibility(View.GONE);
        } else {
            mTitle.setText("新的朋友");
        }
    }

	@Override
	protected void onDestroy() {
		SharedApplication.delCmdMapHandler(568);
		super.onDestroy();
	}
    
    private void init() {
        addPFriend = (LinearLayout) findViewById(R.id.add_Phonefriend);
        addSweep = (LinearLayout) findViewById(R.id.add_newsweep);
        mTitle = (TextView) findViewById(R.id.title);
        mReturn = (LinearLayout) findViewById(R.id.r_return);
        searchNum = (EditText) findViewById(R.id.edit_search);
        news_friend_layout = (LinearLayout)findViewById(R.id.news_friend_layout);
        lv_new_friend = (ListView) findViewById(R.id.lv_new_friend);
        lv_new_friend.setOnItemLongClickListener(this);
    }

    private void initData() {
    	getBuddyBaseInfo();
    }
    
    /**
     * Rebuilds mNewFriends from every BUDDY_NEWLIST row. Only type-51 rows and type-50 rows with
     * type_second 1 are kept, each with its profile attached, which may be null if no profile is
     * stored. The first call creates the adapter and later calls swap in the new list, so adapter
     * positions always match mNewFriends.
     */
    protected void getBuddyBaseInfo() {
    	UserBaseInfoBean strangerUidInfo;
    	mNewFriends = new ArrayList<NewsBean>();

        //新的朋友
        List<NewsBean> newList = SharedApplication.getDao().queryNewList(GlobalValue.BUDDY_NEWLIST);

        for (NewsBean item:newList) {
            // Rows of any other type are dropped and never shown.
            if(item.type == 51) {
                strangerUidInfo = SharedApplication.getDao().queryUidData(GlobalValue.PERSONAL_PROFILE_INFO, Integer.valueOf(item.from_uid));
                item.userBaseInfo = strangerUidInfo;
                mNewFriends.add(item);
            } else if(item.type == 50 && item.type_second == 1) {
                UserBaseInfoBean uidInfo = SharedApplication.getDao().queryUidData(GlobalValue.PERSONAL_PROFILE_INFO, Integer.valueOf(item.from_uid));
                item.userBaseInfo = uidInfo;
                mNewFriends.add(item);
            }
        }

        if (mAdapter==null) {
            mAdapter = new NewFriendAdapter(mNewFriends,this,handler);
            lv_new_friend.setAdapter(mAdapter);
        } else {
        	mAdapter.UpdateList(mNewFriends);
        }
    }

    private void registerListener() {
        addPFriend.setOnClickListener(this);
        addSweep.setOnClickListener(this);
        mReturn.setOnClickListener(this);
        searchNum.setOnClickListener(this);
        lv_new_friend.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.r_return:
                this.finish();
                break;
            case R.id.edit_search:
            	// y is the search field's offset inside its parent. The 50 ms animation slides the
            	// whole layout up by that amount, so the field reaches the top before the search
            	// screen opens.
            	y = searchNum.getY();
            	height = searchNum.getHeight();
            	TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -y);
            	animation.setDuration(50);
            	animation.setFillAfter(true);//设置动画结束后是否停留在动画结束的位置
            	animation.setAnimationListener(new AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						Intent intent = new Intent();
						intent.setClass(getApplicationContext(), SearchBuddyActivity.class);
						startActivityForResult(intent,100);
						overridePendingTransition(R.anim.animation_2, R.anim.animation_1);
						finish();
					}
				});
            	news_friend_layout.startAnimation(animation);
            	break;
            case R.id.add_Phonefriend:
                intent = new Intent(this, MailListActivity.class);
                startActivity(intent);
                break;
            case R.id.add_newsweep:
                intent = new Intent(this, CaptureActivity.class);
                startActivity(intent);
                break;
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
    		Intent data) {
    	// Plays the slide in reverse, from -y back to 0, over 500 ms, using the y recorded by the
    	// last search tap.
    	TranslateAnimation animation = new TranslateAnimation(0, 0, -y, 0);
    	animation.setDuration(500);
    	animation.setFillAfter(true);//设置动画结束后是否停留在动画结束的位置
    	news_friend_layout.startAnimation(animation);
    	super.onActivityResult(requestCode, resultCode, data);
    }
    
    /**
     * 添加新朋友
     */
    class NewFriendAdapter extends BaseAdapter{
        List<NewsBean> list;
        Context context;
        Handler handler;
        
        NewFriendAdapter(List<NewsBean> list,Context context,Handler handler){
            this.list = list;
            this.context = context;
            this.handler = handler;
        }
        
        /**
         * Replaces the reference rather than copying, so the caller's list becomes the adapter's
         * data.
         */
        public void UpdateList(List<NewsBean> li) {
       	 this.list = li;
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
            Log.i("NewsAdapter","进入NewsAdapter");
            // A fresh holder is built on every call but is replaced by the tagged one when a
            // recycled view is passed in.
            ViewHolder holder = new ViewHolder();
            if (convertView == null) {  
                convertView = LayoutInflater.from(context).inflate(R.layout.newlist_item, null);  
                holder.img = (RoundImageView)convertView.findViewById(R.id.chat_img);
                holder.name = (TextView)convertView.findViewById(R.id.chat_name);
                holder.news = (TextView)convertView.findViewById(R.id.chat_news);
                holder.time = (TextView)convertView.findViewById(R.id.chat_time);
                holder.accept = (Button)convertView.findViewById(R.id.chat_accept);
                holder.tv_msgnum = (TextView)convertView.findViewById(R.id.tv_msgnum);
                convertView.setTag(holder);
            } else {  
                holder = (ViewHolder) convertView.getTag();
            }  
            final NewsBean nb = list.get(position);
            UserBaseInfoBean userBaseInfo = list.get(position).userBaseInfo;
            // A row with no stored profile keeps whatever name and avatar its recycled view last
            // showed.
            if(userBaseInfo != null) {
                if(userBaseInfo.nickName != null)
                    holder.name.setText(userBaseInfo.nickName);
                if(userBaseInfo.avatarUri != null) {
                    // A new BitmapUtils is created for each row that has an avatar, and it loads
                    // the image from avatarUri into the round image view.
                    BitmapUtils bitmapUtils = new BitmapUtils(context);
                    bitmapUtils.display(holder.img, userBaseInfo.avatarUri);
                }
            }

	        holder.time.setText(TimeUtil.getChatTime(nb.time));
	        // Only type-51 rows get the "接受" button; every other row hides it.
	        if(list.get(position).type == 51) {
	        	holder.accept.setVisibility(View.VISIBLE);
	            holder.accept.setText("接受");
	        } else {
	        	holder.accept.setVisibility(View.GONE);
	        }
	        // Subtypes 1, 2 and 3 show a bracketed placeholder, and any other value shows the raw
	        // message content.
	        if(nb.msg_subtype == 1) {
	        	holder.news.setText("[图片]");
	        } else if(nb.msg_subtype == 2) {
	        	holder.news.setText("[语音]");
	        } else if(nb.msg_subtype == 3) {
	        	holder.news.setText("[任务]");
	        } else {
	        	holder.news.setText(nb.msg_content);
	        }

            if(holder.news.getText().toString().equals("你们现在已经是好友啦，来聊聊吧~")) {
            }

	        // The listener is bound again on every call, so a recycled row sends the uids of the
	        // entry it now shows, not the one it first held.
	        holder.accept.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Message msg = new Message();
                    msg.obj = "agree";
                    msg.arg1 = Integer.valueOf(nb.from_uid);
                    msg.arg2 = Integer.valueOf(nb.to_uid);
                    handler.sendMessage(msg);
				}
			});
            return convertView;
        }
        class ViewHolder{
            RoundImageView img;
            TextView name;
            TextView news;
            TextView time;
            Button accept;
            TextView from_uid;
            TextView to_uid;
            TextView tv_msgnum;
        }
    }
    
    @Override
    public boolean onItemLongClick(AdapterView<?> arg0, View view, int position,
    		long arg3) {
    	// Returning true consumes the long press, so onItemClick does not also fire.
    	showPopupWindow(view,position);
    	return true;
    }

    /**
     * 长按弹出块
     * @param itemView
     * @param position
     */
    public void showPopupWindow(final View itemView,final int position) {
		View contentview = ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.del_popupwindow, null);
		contentview.setFocusable(true);
		contentview.setFocusableInTouchMode(true);
		final PopupWindow popupWindow = new PopupWindow(contentview, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// 点击其他、返回键的处理
		popupWindow.setOutsideTouchable(true);
		// Touches on the popup content that no child consumes dismiss the popup; the delete icon
		// still receives its own click.
		popupWindow.getContentView().setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
			    popupWindow.dismiss();
				return true;
			}
		});
		
		ImageView iv_del_item = (ImageView) contentview
				.findViewById(R.id.iv_del_item);
		
		iv_del_item.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
	            popupWindow.dismiss();
	           
	            // Deletes the unread counter and the list row under both uid orders. The swapped
	            // order is skipped when from_uid is 0, and the given order is always removed.
	            if(position >= 0) {
	            	NewsBean item = mNewFriends.get(position);

                    LoggerManager.i(item.from_uid+","+item.to_uid+","+item.groupId+","+item.type);

                    if(item.from_uid != 0) {
                        SharedApplication.getDao().delMsgNum(GlobalValue.BUDDY_NEWS_NUM, item.to_uid,item.from_uid, item.groupId, item.type);
                        SharedApplication.getDao().delNewList(GlobalValue.BUDDY_NEWLIST, item.to_uid,item.from_uid, item.groupId, item.type);
                    }

                    SharedApplication.getDao().delMsgNum(GlobalValue.BUDDY_NEWS_NUM, item.from_uid, item.to_uid, item.groupId, item.type);
                    SharedApplication.getDao().delNewList(GlobalValue.BUDDY_NEWLIST, item.from_uid, item.to_uid, item.groupId, item.type);

                    // The raw reload is unfiltered. When it is empty the adapter just gets the
                    // empty list; otherwise getBuddyBaseInfo re-reads and filters, replacing
                    // mNewFriends again.
                    mNewFriends = SharedApplication.getDao().queryNewList(GlobalValue.BUDDY_NEWLIST);
                    if (mNewFriends.size() == 0) {
                   	    mAdapter.UpdateList(mNewFriends);
                   } else {
    	            	getBuddyBaseInfo();
                   }
	            }
	            
			}
		});
		
		// The 100 dp offset serves for both axes. For example, with density 3 and an item at (0,
		// 400) that is 1080 px wide, xPos is 300 and the popup appears at (780, 100).
		int xPos = MyCommonUtils.dip2px(this,100);
		int[] location = new int[2];
		itemView.getLocationOnScreen(location);
		popupWindow.showAtLocation(itemView, Gravity.NO_GRAVITY,
				location[0] + itemView.getWidth() - xPos, location[1] - xPos);
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// The peer uid is whichever side of the entry is not the current user, so the same code
		// works for requests sent and received.
		NewsBean item = mNewFriends.get(arg2);
		String fromUid;
		if(item.from_uid == SharedApplication.uid) {
			fromUid = String.valueOf(item.to_uid);
		} else {
			fromUid = String.valueOf(item.from_uid);
		}

        // Type-51 entries open the peer's profile. Others clear the unread counter with groupId 0
        // and open a chat on the per-peer table, creating the table first so it exists before
        // ChatActivity reads it.
        if(item.type == 51) {
            Intent intent = new Intent(this, FriendDataActivity.class);
            intent.putExtra("uid", fromUid);
            startActivity(intent);
        } else {
            SharedApplication.getDao().delMsgNum(GlobalValue.BUDDY_NEWS_NUM, item.from_uid, item.to_uid, 0, item.type);
            String tableName = MyCommonUtils.getC2cMsgTableName(fromUid);
            SharedApplication.getDao().creatTable(tableName);
            intent = new Intent(this,ChatActivity.class);
            intent.putExtra("tableName", tableName);
            intent.putExtra("uid", fromUid);
            startActivity(intent);
        }
	    
	}
}
