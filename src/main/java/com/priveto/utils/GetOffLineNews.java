/*
 * Pulls offline messages from the server's one-to-one (c2c), server-to-client (s2c) and group
 * endpoints, unpacks each binary batch and stores every record through the shared DAO.
 * getOffLineNums posts the last stored sequence of each known group to learn unread counts, then
 * starts a ranged group fetch for each group that has unread messages. The getOffLineNews
 * overloads run an HTTP GET on an AsyncTask and pass the body to msgByteResolve, which reads a
 * 12-byte header and walks length-prefixed records into getNewsByte. getNewsByte parses the
 * protobuf head and, by main command, dispatches to handlers that write chat, friend and
 * group-notice rows. The instance fields carry the current record's values between getNewsByte and
 * its helpers, and the c2c and s2c flags decide whether another fetch round starts.
 */
package com.priveto.utils;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.protobuf.InvalidProtocolBufferException;
import com.priveto.bean.GroupInfoMsg;
import com.priveto.bean.GroupMsgInfo;
import com.priveto.bean.GroupMsgNumBySeq;
import com.priveto.bean.UserBaseInfoBean;
import com.priveto.neturl.CIpUrl;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONException;
import org.json.JSONObject;

import rennevia.im.RenneViaIMAddFriend;
import rennevia.im.rennevia_im_active_abort_group;
import rennevia.im.rennevia_im_alter_group_info;
import rennevia.im.rennevia_im_apply_for_group;
import rennevia.im.rennevia_im_delete_group_member;
import rennevia.im.rennevia_im_group_comm;
import rennevia.im.rennevia_im_group_send_msg;
import rennevia.im.rennevia_im_invite_to_group;
import rennevia.im.rennevia_im_msg_head;
import rennevia.im.rennevia_im_release_group;
import rennevia.im.rennevia_im_send_msg;
import rennevia.im.rennevia_im_set_group_administrator;

public class GetOffLineNews {
	/**
	 * Chat table name for the record being handled; getNewsByte (cmd 308) and getChatMsg set it,
	 * and insertNews reads it, so insertNews only writes to the right table when called after one
	 * of them.
	 */
	private String tableName;
	/**
	 * Text of the current message or notice, shared by getNewsByte, getChatMsg and insertNews.
	 */
	private String msgContent;
	/**
	 * Sender and receiver uids of the friend or group notice being handled; the group handlers set
	 * from_uid to 0 before storing rows.
	 */
	private int from_uid;
	private int to_uid;
	/**
	 * Send time in seconds of the notice being handled, taken from the notification or from the
	 * local clock depending on the command.
	 */
	private int msg_send_time;
	/**
	 * Head sequence of the last record, reused as the sequence stored in the new-list row and in
	 * the 565 acknowledgement.
	 */
	private int ackSeq;
	private int offLineC2cFlag = 1;	//服务端返回的c2c标志位,不为0时继续拉取
	/**
	 * Same as offLineC2cFlag but for s2c batches; starts at 1 and is overwritten by the header
	 * flag byte in msgByteResolve.
	 */
	private int offLineS2cFlag = 1;	
	/**
	 * Asks the group-count endpoint how many messages each locally known group has above its
	 * stored sequence, then fetches each group that has any; does nothing when the group list is
	 * empty or null.
	 */
	public void getOffLineNums(final int msgType) {
		List<GroupInfoMsg> groupInfos = SharedApplication.getDao().queryGroupInfos();
		if(groupInfos==null||groupInfos.size()==0){
			return;
		}
		HttpUtils_2 utils = new HttpUtils_2();
		RequestParams params = new RequestParams();
		// The request is only built and sent when a session signature and a non-zero uid exist;
		// otherwise the method returns without contacting the server.
		if (SharedApplication.sig != null && !SharedApplication.sig.isEmpty()
				&& SharedApplication.uid != 0) {
			params.addBodyParameter("cookies_sig", SharedApplication.sig);
			params.addBodyParameter("uid", SharedApplication.uid + "");
			params.addBodyParameter("gid_count",String.valueOf(groupInfos.size()));
        	StringBuffer gid_list = new StringBuffer();
        	for(GroupInfoMsg item:groupInfos){
        		// A group with no stored msg_seq is reported as sequence 0, so the server counts
        		// from the start.
        		int sequence_start = 0;
    			if(item.msg_seq != null){
    				sequence_start = item.msg_seq ;
    			}
    			// Each group adds a "gid,seq|" pair; with group 7 at seq 12 and group 9 with no
    			// seq the list becomes "7,12|9,0|" before trimming.
    			gid_list.append(item.getGroup_id()+","+sequence_start+"|");
        	}
        	// Removes the trailing separator left by the loop, giving "7,12|9,0" in the example
        	// above.
        	if(gid_list.length()>0){
        		gid_list.deleteCharAt(gid_list.length()-1);
        	}
        	params.addBodyParameter("gid_list",gid_list.toString());
        	LoggerManager.i(gid_list.toString());
        	String url=CIpUrl.gpnum;
        	// Ten-second socket timeout for the count request.
        	utils.configSoTimeout(10000);
        	utils.send(HttpRequest.HttpMethod.POST, url,
					params, new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException arg0, String arg1) {
							LoggerManager.i("fail");
						}

						@Override
						public void onSuccess(ResponseInfo<String> result) {
							LoggerManager.i(result.result);
							Gson gsonGpNum = new Gson(); 
							GroupMsgNumBySeq	gpNumsInfo;
							try {
								// A body that is not valid JSON is logged and dropped, leaving
								// every group unchanged.
								gpNumsInfo = gsonGpNum.fromJson(result.result, GroupMsgNumBySeq.class);
							} catch (JsonParseException e) {
								e.printStackTrace();
								return;
							}
							int msgNum = 0;
							// An empty or missing result stops here without touching the stored
							// sequences.
							if(gpNumsInfo== null ||gpNumsInfo.getGid_count()<=0||gpNumsInfo.getGrp_msg_count().size()==0||gpNumsInfo
									.getGid_count()!=gpNumsInfo.getGid_count()){
								return ;
							}
							for(GroupMsgNumBySeq.GroupMsgNum item:gpNumsInfo.getGrp_msg_count()){
								// A group with nothing unread has its stored sequence moved to
								// just before the server's start value, e.g. sequence_start 15
								// stores 14, so the next count query starts there.
								if(item.getMsg_unread_num()<=0){
									GroupInfoMsg groupInfoMsg = new GroupInfoMsg();
									groupInfoMsg.setGroup_id(item.getGid());
									groupInfoMsg.setMsg_seq(item.getSequence_start()-1);
									SharedApplication.getDao().updateGroupInfo(groupInfoMsg);
									continue;
								}
								msgNum += item.getMsg_unread_num();
								// Fetches exactly the unread range: start 15 with 3 unread asks
								// for sequences 0 to 17, since the lower bound passed is 0 and the
								// upper is 15 + 3 - 1; no handler is passed.
								getOffLineNews(msgType, item.getGid(), 0,item.getSequence_start()+item.getMsg_unread_num()-1, null);
								// Stores the unread count for this group in the message-number
								// table with type 100.
								SharedApplication.getDao().insertMsgNum(GlobalValue.BUDDY_NEWS_NUM,0, SharedApplication.uid, item.getGid(), 100,item.getMsg_unread_num());
							}
						}
					});
		}
	}

	/**
	 * Fetches a sequence range of one group on a background task. Type 4 uses seqMin..seqMax as
	 * given; type 5 asks for the ten sequences below seqMax. The body goes to msgByteResolve with
	 * the handler, and failures report a count of zero to the handler as what 5.
	 */
	public void getOffLineNews(final int msgType, final int groupId,final int seqMin,final int seqMax,final Handler handler) {// msgType:4主动拉取群消息,5判断是否有更多未读消息
			AsyncTask<Integer, Integer, Void> task = new AsyncTask<Integer, Integer, Void>() {

				@Override
				protected Void doInBackground(Integer... params) {
					HttpUtils_2 utils = new HttpUtils_2();
					HttpClient client = utils.getHttpClient();
					SharedPreferencesUtils.getInteger(
							SharedApplication.mContext, "timePoor", 0);
					String urlGet = null;
					switch (msgType) {
					case 4://主动拉取群消息
						 urlGet = "http://" + CIpUrl.g2c + "/grp_msg/get?"
								+ "uid=" + SharedApplication.uid + "&gid=" + groupId
								+ "&cookies_sig=" + SharedApplication.sig
								+ "&sequence_start="+seqMin+"&sequence_endup="+seqMax;
						break;
					case 5://判断是否有更多未读消息
						// Window for type 5: seqMax 25 gives 15..25, while seqMax 6 gives -4,
						// which is clamped to 0.
						int seqMin1 = seqMax - 10;
						if(seqMin1<=0){
							seqMin1 = 0;
						}
						 urlGet = "http://" + CIpUrl.g2c + "/grp_msg/get?"
						 				+ "uid=" + SharedApplication.uid + "&gid=" + groupId
						 				+ "&cookies_sig=" + SharedApplication.sig
						 				+ "&sequence_start="+seqMin1+"&sequence_endup="+seqMax;
						break;
					default:
						break;
					}
					// The URL is logged with the session signature masked.
					Log.i("offLineUrl", urlGet.replace("&cookies_sig=" + SharedApplication.sig, "&cookies_sig=***"));
					HttpGet get = new HttpGet(urlGet);
					InputStream is = null;
					try {
						HttpResponse response = client.execute(get);
						int code = response.getStatusLine().getStatusCode();
						// Only a 200 response is read; the body length comes from the
						// Content-Length header, which may be -1 when unknown, and readContent
						// handles that case.
						if (code == 200) {
							is = response.getEntity().getContent();
							// 获取内容长度
							int length = (int) response.getEntity()
									.getContentLength();
							// 按内容长度读取消息
							byte[] in_b = readContent(is, length);
							msgByteResolve(in_b, msgType,groupId,handler);
						}else{
							// A non-200 status is reported to the caller's handler as what 5 with
							// zero messages, the same shape msgByteResolve uses for a successful
							// type 4 fetch.
							Message msg = Message.obtain();
				            msg.what = 5;
				            msg.arg1 = 0;
				            handler.sendMessage(msg);
						}
					} catch (Exception e) {
						e.printStackTrace();
						// Network or parse exceptions also report zero messages, but only when a
						// handler was given.
						if (handler != null) {
							Message msg = Message.obtain();
							msg.what = 5;
							msg.arg1 = 0;
							handler.sendMessage(msg);
						}
					} finally {
						// The response stream is closed in every path once it was opened,
						// including after parse failures.
						if (is != null)
							try {
								is.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
					}
					return null;
				}

				

			};

			task.execute(msgType);
		

	}
	/**
	 * Fetches offline messages by kind on a background task: 1 for c2c, 2 for one group from its
	 * stored sequence onward, 3 for s2c. The result goes to msgByteResolve without a handler, and
	 * errors are only logged.
	 */
	public void getOffLineNews(final int msgType, final int groupId) {// msgType表示消息类型:1
		// 表示c2c,2表示群聊,3表示s2c
			AsyncTask<Integer, Integer, Void> task = new AsyncTask<Integer, Integer, Void>() {
				@Override
				protected Void doInBackground(Integer... params) {
					HttpUtils_2 utils = new HttpUtils_2();
					HttpClient client = utils.getHttpClient();
					int timePoor = SharedPreferencesUtils.getInteger(
							SharedApplication.mContext, "timePoor", 0);
					String urlGet = null;
					// params[0] is the msgType passed to task.execute below, so the switch follows
					// the caller's type.
					switch (params[0]) {
					case 1:
						// timestamp_now is (local milliseconds + timePoor) / 1000, so timePoor is
						// added in milliseconds: 5,000,000 ms with timePoor 3,000 gives 5,003
						// seconds.
						urlGet = "http://" + CIpUrl.c2c + "/c2c_msg/get?uid="
								+ SharedApplication.uid + "&cookies_sig="
								+ SharedApplication.sig + "&timestamp_now="
								+ (System.currentTimeMillis() + timePoor)/1000;
						break;
					case 2:
						// 获取上次同步该群消息的最后一条的msg_seq
						GroupInfoMsg	groupInfo = SharedApplication.getDao().querySigGroupInfo(GlobalValue.GROUP_LIST, groupId);
						int sequence_start = 0;
						if(groupInfo!=null&&groupInfo.msg_seq != null){
							sequence_start = groupInfo.msg_seq ;
						}
						urlGet = "http://" + CIpUrl.g2c + "/grp_msg/get?"
								+ "uid=" + SharedApplication.uid + "&gid=" + groupId
								+ "&cookies_sig=" + SharedApplication.sig
								+ "&sequence_start="+sequence_start;
						break;
					case 3:
						urlGet = "http://" + CIpUrl.s2c + "/s2c_msg/get?uid="
								+ SharedApplication.uid + "&cookies_sig="
								+ SharedApplication.sig + "&timestamp_now="
								+ (System.currentTimeMillis() + timePoor)/1000;
						break;
					default:
						break;
					}
					Log.i("offLineUrl", urlGet.replace("&cookies_sig=" + SharedApplication.sig, "&cookies_sig=***"));
					HttpGet get = new HttpGet(urlGet);
					InputStream is = null;
					try {
						HttpResponse response = client.execute(get);
						int code = response.getStatusLine().getStatusCode();
						if (code == 200) {
							is = response.getEntity().getContent();
							// 获取内容长度
							int length = (int) response.getEntity()
									.getContentLength();
							// 按内容长度读取消息
							byte[] in_b = readContent(is, length);
							// Passes the type back so msgByteResolve can update the flags, the
							// group sequence and the follow-up fetch for this kind.
							msgByteResolve(in_b, params[0],groupId,null);
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if (is != null)
							try {
								is.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
					}
					return null;
				}

			};

			task.execute(msgType);
		

	}
	/**
	 * Reads up to length bytes from the stream, or until end of stream when length is negative.
	 * With length 20000 the reads ask for 8192, 8192 and 3616 bytes; an early end of stream
	 * returns fewer bytes, and length 0 returns an empty array.
	 */
	private static byte[] readContent(InputStream is, int length) throws IOException {
		byte[] buffer = new byte[8192];
		ByteArrayOutputStream out = new ByteArrayOutputStream(
				length > 0 && length < buffer.length ? length : buffer.length);
		while (length < 0 || out.size() < length) {
			// Never asks for more than the bytes still missing, so no bytes beyond the declared
			// length are taken.
			int want = length < 0 ? buffer.length : Math.min(buffer.length, length - out.size());
			int rbyte = is.read(buffer, 0, want);
			if (rbyte == -1) {
				break;
			}
			out.write(buffer, 0, rbyte);
		}
		return out.toByteArray();
	}
	/**
	 * 解析获取到的离线消息集合
	 */
	public void msgByteResolve(byte[] msgByte, Integer msgType,Integer groupId,Handler handler) {
		// A batch shorter than the 12-byte header is ignored, so no flags, deletes or follow-up
		// fetches happen for it.
		if (msgByte == null || msgByte.length < 12) {
			return;
		}
		byte[] uid = new byte[4];// 用户id
		byte[] timestamp = new byte[4];// 接受消息时间
		byte[] msg_count = new byte[2];// 消息条数
		byte[] flag = new byte[1];// 标志位
		byte[] reserved = new byte[1];// 保留字
		 Message msg = null;
		// Header layout: bytes 0-3 uid, 4-7 timestamp (a sequence for group batches), 8-9 record
		// count, 10 flag, 11 reserved; the records follow from byte 12.
		System.arraycopy(msgByte, 0, uid, 0, 4);
		System.arraycopy(msgByte, 4, timestamp, 0, 4);
		System.arraycopy(msgByte, 8, msg_count, 0, 2);
		System.arraycopy(msgByte, 10, flag, 0, 1);
		System.arraycopy(msgByte, 11, reserved, 0, 1);
		// Only c2c and s2c batches update their continuation flag; a flag of 0 later stops further
		// fetch rounds for that kind.
		if(msgType==1){//c2c标志位
			offLineC2cFlag = bytetoint(flag);
		}else if(msgType==3){
			offLineS2cFlag = bytetoint(flag);
		}
		bytetoint(flag);
		// The two count bytes are read big-endian, e.g. 0x01 0x02 gives 258 records.
		int msgCount = bytetoint(msg_count);
		//timestamp 不为 0 时记录为该群的msg_seq
		if(msgType==2||msgType==5){
			if(RegLogUtils.byteArrayToInt(timestamp)!=0){
				GroupInfoMsg	groupInfo = new GroupInfoMsg();
				groupInfo.group_id = groupId;
				groupInfo.msg_seq = RegLogUtils.byteArrayToInt(timestamp);
				SharedApplication.getDao().updateGroupInfo(groupInfo);
			}
						
		}
		
		int offlineNewsLength = bytetoint(msg_count);
		
		// For a ranged type 4 fetch the record count is prepared for the caller's handler as what
		// 5; it is sent only after all records are handled.
		if(msgType == 4){//主动拉取群消息时把消息条数通知给handler
			msg = Message.obtain();
			msg.what = 5;
			msg.arg1 = offlineNewsLength;
		}
		
		byte[] msgNews = new byte[msgByte.length - 12];// 服务返回的全部离线消息的二进制
		System.arraycopy(msgByte, 12, msgNews, 0, msgNews.length);
		int msgTotalLength = 0;
		byte[] sysMsgByte;
		byte[] msgLength;
		byte[] nextMsg = new byte[0];
		int nextNum = 0;
		int nextMsgLength = 0;
		Log.i("nextMsg", RegLogUtils.bytesToHexString(msgByte));
		// Records are consumed back to back. Each one begins with a 4-byte length that counts the
		// whole record, prefix included, and the next record begins right after it. With a 30-byte
		// body holding records of 12 and 18 bytes, the first pass reads offset 0 with 30 bytes
		// remaining, and the second reads offset 12 with 18 remaining.
		while (offlineNewsLength > 0) {

			nextNum++;

			if (nextNum == 1) {

				// The first pass takes the whole body, since nothing has been consumed yet.
				nextMsgLength = msgNews.length - msgTotalLength;
				nextMsg = new byte[nextMsgLength];
				System.arraycopy(msgNews, msgNews.length - nextMsg.length,
						nextMsg, 0, nextMsgLength);

			} else {
				// Later passes subtract the previous record's length from the remaining count and
				// copy the tail of the body, which starts right after that record.
				nextMsgLength = nextMsgLength - msgTotalLength;
				nextMsg = new byte[nextMsgLength];
				System.arraycopy(msgNews, msgNews.length - nextMsg.length,
						nextMsg, 0, nextMsgLength);
			}
			// Fewer than 4 remaining bytes, or a length above 12040, negative or beyond the
			// remaining bytes, ends parsing with a return, which also skips the deletes, follow-up
			// fetches and handler messages below.
			if (nextMsgLength < 4) {
				return;
			}
			msgLength = new byte[4];
			System.arraycopy(nextMsg, 0, msgLength, 0, 4);
			if (RegLogUtils.byteArrayToInt(msgLength) > 12040
					|| RegLogUtils.byteArrayToInt(msgLength) < 0
					|| RegLogUtils.byteArrayToInt(msgLength) > nextMsgLength) {
				return;
			}
			// The record passed on keeps its 4-byte length prefix; RegLogUtils.getByte splits it
			// into head and body in getNewsByte.
			sysMsgByte = new byte[RegLogUtils.byteArrayToInt(msgLength)];
			System.arraycopy(nextMsg, 0, sysMsgByte, 0,
					RegLogUtils.byteArrayToInt(msgLength));
			msgTotalLength = RegLogUtils.byteArrayToInt(msgLength);
			// The header count bounds the loop, so surplus bytes after the last counted record are
			// left unread.
			offlineNewsLength--;
			getNewsByte(sysMsgByte,msgType);// 传入单条消息

		}
		
		// After a type 2 batch, the main handler gets command 2214 with the group id, but only
		// when a handler for 2214 is registered.
		if (msgType == 2&&SharedApplication.getCmdMapHandler().get(2214) != null) {
			Message message = Message.obtain();
			Bundle bundle = new Bundle();
			message.what = 2214;
			message.arg1 = groupId;
			message.setData(bundle);
			SharedApplication.mainHandler.sendMessage(message);
		}else if (msgCount != 0 && msgType == 1) {//有离线消息
			int timePoor = SharedPreferencesUtils.getInteger(
					SharedApplication.mContext, "timePoor", 0);
			delOffLineC2cNews(timePoor, RegLogUtils
					.byteArrayToInt(timestamp));
			if(offLineC2cFlag!=0){//标志位不为0则继续拉取c2c离线数据
				getOffLineNews(1, 0);
			}
		} else if (msgCount != 0 && msgType == 3) {
			int timePoor = SharedPreferencesUtils.getInteger(
					SharedApplication.mContext, "timePoor", 0);
			delOffLineS2cNews(timePoor, RegLogUtils
					.byteArrayToInt(timestamp));
			if(offLineS2cFlag!=0){//标志位不为0则继续拉取s2c离线数据
				getOffLineNews(3, 0);
			}
		}else if(msgType == 4){
			if(msg!=null){
				handler.sendMessage(msg);
			}
		}
		// Lets the screen registered under MY_MSG_NUM refresh its counts after any batch that was
		// parsed to the end.
		if (SharedApplication.getCmdMapHandler().get(ConstantValue.MY_MSG_NUM) != null) {
			Message msg2 = Message.obtain();
			msg2.what = ConstantValue.MY_MSG_NUM;
			SharedApplication.mainHandler.sendMessage(msg2);
		}
	}

	/**
	 *返回信息解析分类
	 */
	public void getNewsByte(byte[] newsByte, Integer msgType) {// 只单条解析消息集合
		// Splits one record into its protobuf head and its command-specific body.
		byte[] re_head = RegLogUtils.getByte(newsByte, "head");
		Log.i("服务器返回的re_head", re_head.length + "");
		byte[] srv_body = RegLogUtils.getByte(newsByte, "body");
		int resultcode;

		 rennevia_im_msg_head.Head headResPutAck;
		try {

			// Head parse errors are caught below, so a malformed record is skipped without
			// stopping the batch loop in msgByteResolve.
			headResPutAck = rennevia_im_msg_head.Head
					.parseFrom(re_head);
			resultcode = headResPutAck.getMsgCshead().getUint32ResultCode();
			int cmd = headResPutAck.getMsgCshead().getInt32Maincmd();
			Log.i("获取离线的cmd", Integer.toHexString(cmd)+"");
			Message message = Message.obtain();
			Bundle bundle = new Bundle();
			bundle.putByteArray("srv_body", srv_body);
			bundle.putInt("resultcode", resultcode);
			message.setData(bundle);
			// Dispatches on the head's main command; unknown commands, 305 and 1538 are only
			// logged or ignored.
			switch(cmd){
			case 305:
				Log.i("服务器返回的cmd", cmd+"");
				break;
			case 308:
				Log.i("服务器返回的cmd", cmd+"");
				// A c2c chat record is stored only when it has a body and its sender is not on the
				// blacklist.
				if (srv_body != null) {
					rennevia_im_send_msg.send_msg receiver_msg = rennevia_im_send_msg.send_msg
							.parseFrom(srv_body);
					int FromUid = receiver_msg.getMsgSendMsg().getInt32FromUid();
					//判断消息是否屏蔽
					Boolean isBlack = SharedApplication.getDao().queryUidIsExist(GlobalValue.BUDDY_BLACKLIST,
							FromUid);
					if(!isBlack){
						tableName = MyCommonUtils.getC2cMsgTableName(FromUid);
						Log.i("tableName", tableName + "    ");
						//不是好友则获取用户资料
						boolean buddyFlag = SharedApplication.getDao().queryUidIsExist(GlobalValue.BUDDY_UID_LIST, FromUid);
						// A sender who is not a buddy has the profile fetched with mode 4 so the
						// chat can show a name.
						if(!buddyFlag){
							MyHttpUtils.getUserInfoData(String.valueOf(FromUid), 4, 0, null);
						}
						//是否存在这样的聊天表，不存在则创建
						if (!SharedApplication.getDao().tabbleIsExist(tableName)) {
							SharedApplication.getDao().creatTable(tableName);
						}
						getChatMsg(srv_body, headResPutAck,cmd);//获取聊天消息
					}
				}
				break;
				//添加好友
			case 564:
				Log.i("服务器返回的cmd", cmd+"");
				// Friend request push: only handled when the head result code is 0.
				if (resultcode == 0) {
					ackSeq = headResPutAck.getMsgCshead().getInt32MsgSeq();
					RenneViaIMAddFriend.PassiveBeAddFriendPushRecv addSrvpush = RenneViaIMAddFriend.PassiveBeAddFriendPushRecv.parseFrom(srv_body);
					from_uid = addSrvpush.getInt32FromUid();
					to_uid = addSrvpush.getInt32ToUid();
					// The request time is the local clock in seconds, without the timePoor offset
					// used elsewhere.
					msg_send_time = Long.valueOf(System.currentTimeMillis() / 1000).intValue();
					msgContent = "请求添加你为好友";
					UserBaseInfoBean strangerUidInfo = SharedApplication.getDao().queryUidData(GlobalValue.PERSONAL_PROFILE_INFO,Integer.valueOf(from_uid));
					//查询用户资料
					if (strangerUidInfo == null) {
						MyHttpUtils.getUserInfoData(String.valueOf(from_uid), 1, 0,null);
					}
					// Stored in the new-list table with kind 51 and the head sequence, for the
					// friend-request screen.
					SharedApplication.getDao().insertNewList(GlobalValue.BUDDY_NEWLIST, from_uid, to_uid,msg_send_time, msgContent, 0, 0, 0,51,ackSeq);
					// Acknowledges the push with command 565 built from the same head; the bytes
					// are queued on the shared send list.
					byte[] addfriendPushAck = GetByteArray
							.commonAck(565,
									headResPutAck);
					//发送响应
					SharedApplication.addSendList(addfriendPushAck);
				}
				break;
			//添加好友结果 
			case 576:
				Log.i("服务器返回的cmd", cmd+"");
				RenneViaIMAddFriend.ActiveAddFriendResultPushRecv activeAddFriendResultPushRecv = RenneViaIMAddFriend.ActiveAddFriendResultPushRecv
						.parseFrom(srv_body);
				// addFriendResutl:1同意;2拒绝
				int addFriendResutl = activeAddFriendResultPushRecv
						.getInt32AddFriendResutl();
				from_uid = activeAddFriendResultPushRecv.getInt32FromUid();
				to_uid = activeAddFriendResultPushRecv.getInt32ToUid();
				// The local time in seconds plus the stored timePoor value.
				msg_send_time = new Long(
						System.currentTimeMillis() / 1000).intValue()
						+ SharedPreferencesUtils.getInteger(
								SharedApplication.mContext, "timePoor", 0);
				ackSeq = headResPutAck.getMsgCshead().getInt32MsgSeq();
				if (addFriendResutl == 1) {
					// On acceptance, the buddy row, new-list entry (kind 52), chat table and first
					// chat line are only written when to_uid is not already a buddy, so a repeated
					// push adds nothing.
					boolean isZhengQuery = SharedApplication.getDao().queryUidIsExist(GlobalValue.BUDDY_UID_LIST, to_uid);
					if (!isZhengQuery) {
						msgContent = "你们已经是好友了，和对方聊聊吧~";
						MyHttpUtils.getUserInfoData(String.valueOf(to_uid), 3, 0,null);
						SharedApplication.getDao().queryByuidAndInsert(GlobalValue.BUDDY_UID_LIST, to_uid);
						SharedApplication.getDao().insertNewList(GlobalValue.BUDDY_NEWLIST, from_uid, to_uid, msg_send_time, msgContent, 0, 0, 0,52,ackSeq);
						String tablePersonName = MyCommonUtils.getC2cMsgTableName(to_uid);
						LoggerManager.i("to_uid:" + tablePersonName);
						SharedApplication.getDao().creatTable(tablePersonName);
						SharedApplication.getDao().insertNews(tablePersonName,
								from_uid, to_uid, 1, 100, msg_send_time,
								msg_send_time, msgContent, 0);

					}
				} else if (addFriendResutl == 2) {
					msgContent = "拒绝了你的申请";
					// A refusal is recorded only in the new-list table, with kind 53.
					SharedApplication.getDao().insertNewList(GlobalValue.BUDDY_NEWLIST, from_uid, to_uid, msg_send_time, msgContent, 0, 0, 0,53,ackSeq);
				}
				break;	
			//系统消息或者任务通知
			case 1282:
				Log.i("服务器返回的cmd", cmd+"");
				getChatMsg(srv_body, headResPutAck,cmd);
				break;
			//系统消息或者任务通知
			case 1284:
				Log.i("服务器返回的cmd", cmd+"");
				getChatMsg(srv_body, headResPutAck,cmd);
				
				break;
			case 1538:
				Log.i("服务器返回的cmd", cmd+"");
				break;
				//解散族群通知
			case ConstantValue.RELEASEGROUPNOTIFY:
				groupSynchronization(srv_body,headResPutAck);
				break;
				//长老向族长申请入族申请
			case ConstantValue.APPLYFORGROUPADMINREQ:
				applyForGroupAdminAck(srv_body,headResPutAck);
				break;	
				//申请加入群通知
			case ConstantValue.APPLYFORGROUPNOTIFY:
				applyForGroupNotify(srv_body,headResPutAck);
				break;	
				//邀请群组通知
			case ConstantValue.INVITETOGROUPNOTIFY:
				InsertGroupDb(srv_body,headResPutAck);
				break;
				//群内踢人通知
			case ConstantValue.DELETE_GROUP_MEMBER_NOTIFY:
				deleteGroupMemberNotify(srv_body,headResPutAck);
				break;
				//主动退群通知
			case ConstantValue.ACTIVE_ABORT_GROUP_REQ_NOTIFY:
				activeAbortGroup(srv_body,headResPutAck);
				break;
				//通知成员修改了群信息
			case ConstantValue.ALTERGROUPINFONOTIFY:
				alterGroupInfoAck(srv_body,headResPutAck);
				break;	
				//晋升/取消长老通知
			case ConstantValue.SET_GROUP_ADMINISTRATOR_NOTIFY:
				setGroupAdministratorNotify(srv_body,headResPutAck);
				break;
				//群发消息推送分发
			case 2214:
				InsertGroupMsg(srv_body,headResPutAck,msgType);
				break;
			default: 
				break;
			}
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
		}

	}
	/**
	 * 获取群消息
	 */
	private void InsertGroupMsg(byte[] srv_body,rennevia_im_msg_head.Head headResPutAck,Integer msgType) {
		// Stores one group chat message from the batch in the group's message table and the
		// new-list table.
		int result_code = headResPutAck.getMsgCshead().getUint32ResultCode();
		int msg_seq = headResPutAck.getMsgCshead().getInt32MsgSeq();
		try {
			rennevia_im_group_send_msg.send_group_msg sendGMsg = rennevia_im_group_send_msg.send_group_msg.parseFrom(srv_body);
			sendGMsg.getInt32Uid();
			int groupId = sendGMsg.getInt32GroupId();
			rennevia_im_group_comm.msg_info msgSendMsg = sendGMsg.getMsgSendMsg();
			msgSendMsg.getInt32MsgVersion();
			int fromUid = msgSendMsg.getInt32FromUid();
			msgSendMsg.getInt32ToUid();
			msgSendMsg.getInt32MsgType();
			int msgSubtype = msgSendMsg.getInt32MsgSubtype();
			int msgFormatType = msgSendMsg.getInt32MsgFormatType();
			int msgRandomSeq = msgSendMsg.getUint32MsgRandomSeq();
			int msgSendTime = msgSendMsg.getUint32MsgSendTime();
			int msgSeqSvr = msgSendMsg.getUint32MsgSeqSvr();
			msgSendMsg.getInt32RealSendUid();
			String msgContent = null;
			// The stored content depends on subtype: text and task messages keep the text,
			// pictures and voice keep their URL, and any other subtype stores null.
			if(msgSubtype==ConstantValue.MSGGROUPTEXT||msgSubtype==ConstantValue.MSGGROUPTASK){
				msgContent = msgSendMsg.getMsgTxtAttr().getMsgContent();
			}else{
				if(msgSubtype==ConstantValue.MSGGROUPPIC){
					msgContent = msgSendMsg.getMsgPicAttr().getStrPicUrl();
				}else if(msgSubtype==ConstantValue.MSGGROUPVOICE){
					msgContent = msgSendMsg.getMsgVoiceAttr().getStrVoiceUrl();
					int time = msgSendMsg.getMsgVoiceAttr().getInt32Time();
				}
			}
			GroupMsgInfo gMsgBean = new GroupMsgInfo();
			gMsgBean.from_uid = fromUid;
			gMsgBean.group_id = groupId;
			gMsgBean.msg_content = msgContent;
			gMsgBean.msg_format_type = msgFormatType;
			gMsgBean.msg_send_time = msgSendTime;
			// msg_seq takes the sender's random sequence while msg_seq_svr keeps the server
			// sequence.
			gMsgBean.msg_seq = msgRandomSeq;
			gMsgBean.msg_seq_svr = msgSeqSvr;
			gMsgBean.msg_status = ConstantValue.MSGSENDSUCCESS;
			gMsgBean.msg_subtype = msgSubtype;
			// Fixed message type 3 with status MSGSENDSUCCESS, since these are received messages.
			gMsgBean.msg_type = 3;
			gMsgBean.send_uid = fromUid;
			String tableName = MyCommonUtils.getGroupMsgTableName(groupId);
			SharedApplication.getDao().insertGroupMsgTable(tableName, 1,
					groupId, gMsgBean);
			// The new-list row uses kind 100 and shows the latest message for the group.
			SharedApplication.getDao().insertNewList(GlobalValue.BUDDY_NEWLIST, 0, SharedApplication.uid, msgSendTime, msgContent, 3, msgSubtype, groupId,String.valueOf(fromUid),null,null, null, 100,0,msgRandomSeq);
			// Only a type 2 fetch adds a count row; ranged fetches (4 and 5) store messages
			// without touching the count.
			if(msgType==2){
			SharedApplication.getDao().insertMsgNum(GlobalValue.BUDDY_NEWS_NUM, 0, SharedApplication.uid, groupId, 100,0);
			}
			
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Folds the bytes big-endian into an int without sign extension, e.g. {0x01, 0x02} gives 258
	 * and {0xFF} gives 255; inputs here are 1 or 2 bytes long.
	 */
	public int bytetoint(byte[] byte1) {
		// 按大端读出无符号整数
		int result = 0;
		for (int i = 0; i < byte1.length; i++) {
			result = (result << 8) | (byte1[i] & 0xff);
		}
		return result;
	}
	/**
	 * 获取聊天的具体事情
	 * 
	 * @param srv_body
	 */
	public void getChatMsg(byte[] srv_body, rennevia_im_msg_head.Head headResPutAck,int cmd) {

		// Handles a chat-shaped body for commands 308, 1282 and 1284. It records the head sequence
		// and, only when the result code is 0, stores the message by type: type 1 goes to the
		// sender's chat table, and type 2 goes to the task or system notice table by command.
		int resultCode = headResPutAck.getMsgCshead()
				.getUint32ResultCode();
		
		ackSeq = headResPutAck.getMsgCshead().getInt32MsgSeq();
		try {
			if (resultCode == 0) {
				rennevia_im_send_msg.send_msg receiver_msg = rennevia_im_send_msg.send_msg
						.parseFrom(srv_body);
				 int msg_type = receiver_msg.getMsgSendMsg().getInt32MsgType();//消息类型
				 int subType = receiver_msg.getMsgSendMsg()
							.getInt32MsgSubtype();
				 int FromUid = receiver_msg.getMsgSendMsg()
							.getInt32FromUid();
				 int ToUid = receiver_msg.getMsgSendMsg()
							.getInt32ToUid();
				 Integer reveiver_time = receiver_msg.getMsgSendMsg()
							.getUint32MsgSendTime();
				 int msgSeq = receiver_msg.getMsgSendMsg()
							.getUint32MsgRandomSeq();
				 // C2C chat: the table is keyed by sender, and subtypes 0, 1 and 2 store text,
				 // picture URL or voice URL with the same subtype as display type.
				 if(msg_type==1){//C2C
					 tableName = MyCommonUtils.getC2cMsgTableName(FromUid);
					 if (subType == 0) {// 文字
							msgContent = receiver_msg.getMsgSendMsg()
									.getMsgTxtAttr().getMsgContent();
							Log.i("msgContent", msgContent);
							insertNews(FromUid,ToUid,subType,msgSeq,reveiver_time,msgContent,resultCode,0);
						}else if (subType == 1) {// 图片
							msgContent = receiver_msg.getMsgSendMsg()
									.getMsgPicAttr().getStrPicUrl();
							Log.i("msgContent",
									msgContent);
							insertNews(FromUid,ToUid,subType,msgSeq,reveiver_time,msgContent,resultCode,1);
						} else if (subType == 2) {// 声音
							msgContent = receiver_msg.getMsgSendMsg()
									.getMsgVoiceAttr().getStrVoiceUrl();
							Log.i("msgContent",
									msgContent);
							insertNews(FromUid,ToUid,subType,msgSeq,reveiver_time,msgContent,resultCode,2);
						}
					 // The unread count row (kind 50) is added for every C2C record, even when its
					 // subtype stored nothing.
					 SharedApplication.getDao().insertMsgNum(GlobalValue.BUDDY_NEWS_NUM, FromUid, ToUid, 0, 50,0);
				 }else if(msg_type==2&&cmd==1282){
					 String sysTableName = GlobalValue.BUDDY_SYSTEM;
					 if (subType == 0) {// 文字消息
							msgContent = receiver_msg.getMsgSendMsg()
									.getMsgTxtAttr().getMsgContent();
							Log.i("msgContent任务消息", msgContent);
							JSONObject object;
							try {
								object = new JSONObject(msgContent);
								String mtitle = object.getString("msgTitle");
								String orderid = object.getString("orderId");
								String orderTitle = object.getString("orderTitle");
								String msgType = object.getString("msgType");
								// Builds the summary line from the task message type and order
								// title.
								String lastNewsConent = MyCommonUtils.insertTaskNews(msgType, orderTitle, null);
								Log.i("msgSeq", msgSeq+"");
								SharedApplication.getDao().insertSysNews(sysTableName, FromUid, ToUid, 1,
										subType, msgSeq, reveiver_time,
										mtitle, resultCode,orderid,lastNewsConent);
								SharedApplication.getDao().insertNewList(GlobalValue.BUDDY_NEWLIST, FromUid, ToUid, reveiver_time, mtitle, 2, 0, 0,null,null,null,null,2,0,msgSeq);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					SharedApplication.getDao().insertMsgNum(GlobalValue.BUDDY_NEWS_NUM, FromUid, ToUid, 0, 2,0);
				 }else if(msg_type==2&&cmd==1284){
					 String sysTableName = GlobalValue.BUDDY_SYSTEM_NOTIFY;
					 if (subType == 0) {// 文字消息
							msgContent = receiver_msg.getMsgSendMsg()
									.getMsgTxtAttr().getMsgContent();
							Log.i("msgContent系统消息", msgContent);
							JSONObject object;
							try {
								object = new JSONObject(msgContent);
								String mtitle = object.getString("msgTitle");
								String msgBody = object.getString("msgBody");
								String orderid = object.getString("orderId");
								String url = object.getString("url");
								Log.i("msgSeq", msgSeq+"");
								SharedApplication.getDao().insertSysNews(sysTableName, 0, ToUid, 1,
										subType, msgSeq, reveiver_time,
										mtitle, resultCode,url,msgBody);
								SharedApplication.getDao().insertNewList(GlobalValue.BUDDY_NEWLIST, FromUid, ToUid, reveiver_time, mtitle, 2, 0, 0,null,null,null,null,1,0,msgSeq);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					SharedApplication.getDao().insertMsgNum(GlobalValue.BUDDY_NEWS_NUM, FromUid, ToUid, 0, 1,0);
				 }
		}
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes a C2C message into the table named by the tableName field and its summary into the
	 * new-list table with kind 50.
	 */
	public void insertNews(int FromUid,int ToUid ,int subType,int msgSeq,Integer reveiver_time,String msgContent,int resultCode,int type){
		SharedApplication.getDao().creatTable(tableName);
		SharedApplication.getDao().insertNews(tableName,
				FromUid, ToUid, 1, subType,
				msgSeq, reveiver_time, msgContent,
				resultCode);
		SharedApplication.getDao().insertNewList(
				GlobalValue.BUDDY_NEWLIST,
				FromUid, ToUid, reveiver_time,
				msgContent, 1, type, 0,50,
				msgSeq);
	}
	/**
	 * Tells the c2c server to drop offline messages up to timestamp_previous, the header timestamp
	 * of the batch just stored; the current time is sent in seconds with timePoor applied in
	 * milliseconds.
	 */
	public void delOffLineC2cNews(int timePoor, int timestamp_previous) {
		HttpUtils_2 utils = new HttpUtils_2();
		String delUrl;
				delUrl = "http://"
						+ CIpUrl.c2c
						+ "/c2c_msg/del?uid="
						+ SharedApplication.uid
						+ "&cookies_sig="
						+ SharedApplication.sig
						+ "&timestamp_now="
						+ (System.currentTimeMillis() + timePoor)/1000
						+ "&timestamp_previous="
						+ timestamp_previous;
		// Fire-and-forget: success is ignored and failure is only logged, so a failed delete does
		// not stop the next fetch round.
		utils.send(HttpRequest.HttpMethod.GET, delUrl,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.i("arg1", arg1);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
					}
				});
	}
	/**
	 * The s2c counterpart of delOffLineC2cNews, with the same parameters and timing rules.
	 */
	public void delOffLineS2cNews(int timePoor, int timestamp_previous) {
		HttpUtils_2 utils = new HttpUtils_2();
		String delUrl;
		delUrl = "http://"
				+ CIpUrl.s2c
				+ "/s2c_msg/del?uid="
				+ SharedApplication.uid
				+ "&cookies_sig="
				+ SharedApplication.sig
				+ "&timestamp_now="
				+ (System.currentTimeMillis() + timePoor)/1000
				+ "&timestamp_previous="
				+ timestamp_previous;
		// Logs the delete URL with the signature masked.
		LoggerManager.i("删除离线,"+delUrl.replace("&cookies_sig=" + SharedApplication.sig, "&cookies_sig=***"));
		utils.send(HttpRequest.HttpMethod.GET, delUrl,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.i("arg1", arg1);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						LoggerManager.i("delOffLineS2cNews----sucess");
					}
				});
	}
	/**
	 * Invite notice: someone joined a group by invitation. Missing group data and the invitee's
	 * profile are fetched, then a system line (type_second 1) is written to the new-list, count
	 * and group message tables.
	 */
	public void InsertGroupDb(byte[] srv_body,rennevia_im_msg_head.Head headResPutAck) {
		int resultCode = headResPutAck.getMsgCshead().getUint32ResultCode();
		int msgSeq = headResPutAck.getMsgCshead().getInt32MsgSeq();
		try {
			if (resultCode == 0) {
				rennevia_im_invite_to_group.invite_to_group_notify inviteToGroupNotify = rennevia_im_invite_to_group.invite_to_group_notify.parseFrom(srv_body);
					int inviteeUid = inviteToGroupNotify.getInt32InviteeUid();
					int inviterUid = inviteToGroupNotify.getInt32InviterUid();
					int groupId	= inviteToGroupNotify.getInt32GroupId();
					from_uid = 0;
                    msg_send_time = inviteToGroupNotify.getUint32MsgSendTime();
                    String msg_content = "欢迎"+inviteeUid+"加入群";
                    // getData with 1, 1 is used throughout for groups not yet in the local group
                    // list.
                    if(SharedApplication.getDao().querySigGroupInfo(GlobalValue.GROUP_LIST, groupId)==null){
                    	MyHttpUtils.getData(String.valueOf(groupId), 1, 1);
                    }
                    if(SharedApplication.getDao().queryGroupMem(MyCommonUtils.getGroupMemTableName(groupId), inviteeUid)==null){
                    	MyHttpUtils.getUserInfoData(String.valueOf(inviteeUid), 2,0,String.valueOf(groupId));//新用户进组查新用户资料
                    }
                    // remark fields carry the invitee and inviter uids so the notice can be
                    // rebuilt later; kind 100 marks group entries.
                    SharedApplication.getDao().insertNewList(GlobalValue.BUDDY_NEWLIST, from_uid, SharedApplication.uid, msg_send_time,msg_content,0, 0, groupId,String.valueOf(inviteeUid),String.valueOf(inviterUid),null,null,100,1,msgSeq);
                    Log.e("from_uid", from_uid + "     to_uid     " + SharedApplication.uid);
                    SharedApplication.getDao().insertMsgNum(GlobalValue.BUDDY_NEWS_NUM, from_uid, SharedApplication.uid,groupId, 100,0);
                    String tableGroupMsgName = MyCommonUtils.getGroupMsgTableName(groupId);
        			GroupMsgInfo gMsgBean = new GroupMsgInfo();
        			gMsgBean.from_uid = from_uid;
        			gMsgBean.to_uid = SharedApplication.uid;
        			gMsgBean.msg_send_time = msg_send_time;
        			gMsgBean.msg_content = msg_content;
        			gMsgBean.msg_seq = msgSeq;
        			gMsgBean.remark1 = String.valueOf(inviteeUid);
        			gMsgBean.remark2 = String.valueOf(inviterUid);
        			gMsgBean.type_second = 1;
        			gMsgBean.msg_subtype = ConstantValue.MSGGROUPBLACK;
        			// MSGGROUPBLACK marks the row as a system line inside the group chat.
        			SharedApplication.getDao().insertGroupMsgTable(tableGroupMsgName, 2, groupId, gMsgBean);
			}
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 入群申请通知
	 * @param srv_body
	 * @param headResPutAck
	 */
	public void applyForGroupNotify(byte[] srv_body,rennevia_im_msg_head.Head headResPutAck) {
		// Join-approved notice: mirrors InsertGroupDb, but it stores the applicant and the
		// approving admin, uses type_second 2 and fetches the applicant profile with mode 3.
		int resultCode = headResPutAck.getMsgCshead().getUint32ResultCode();
		int msgSeq = headResPutAck.getMsgCshead().getInt32MsgSeq();
		try {
			if (resultCode == 0) {
				rennevia_im_apply_for_group.apply_for_group_notify applyForGroupNotify = rennevia_im_apply_for_group.apply_for_group_notify.parseFrom(srv_body);
					int applicantUid = applyForGroupNotify.getInt32ApplicantUid();
					int groupAdminId = applyForGroupNotify.getInt32GroupAdminId();
					int groupId	= applyForGroupNotify.getInt32GroupId();
					int int32ResultCode = applyForGroupNotify.getInt32ResultCode();
					from_uid = 0;
                    msg_send_time = applyForGroupNotify.getUint32MsgSendTime();
                    String msg_content = "欢迎"+applicantUid+"加入族群";
                    if(SharedApplication.getDao().querySigGroupInfo(GlobalValue.GROUP_LIST, groupId)==null){
                    	MyHttpUtils.getData(String.valueOf(groupId), 1, 1);
                    }
                    if(SharedApplication.getDao().queryGroupMem(MyCommonUtils.getGroupMemTableName(groupId), applicantUid)==null){
                    	MyHttpUtils.getUserInfoData(String.valueOf(applicantUid), 2, 3, String.valueOf(groupId));//新用户进组查新用户资料
                    }
                    SharedApplication.getDao().insertNewList(GlobalValue.BUDDY_NEWLIST, from_uid, SharedApplication.uid, msg_send_time,msg_content,0, 0, groupId,String.valueOf(applicantUid),String.valueOf(groupAdminId),null,null,100,2,msgSeq);
                    SharedApplication.getDao().insertMsgNum(GlobalValue.BUDDY_NEWS_NUM, from_uid, SharedApplication.uid,groupId, 100,0);
                    String tableGroupMsgName = MyCommonUtils.getGroupMsgTableName(groupId);
        			GroupMsgInfo gMsgBean = new GroupMsgInfo();
        			gMsgBean.from_uid = from_uid;
        			gMsgBean.to_uid = SharedApplication.uid;
        			gMsgBean.msg_send_time = msg_send_time;
        			gMsgBean.msg_content = msg_content;
        			gMsgBean.msg_seq = msgSeq;
        			gMsgBean.remark1 = String.valueOf(applicantUid);
        			gMsgBean.remark2 = String.valueOf(groupAdminId);
        			gMsgBean.type_second = 2;
        			gMsgBean.msg_subtype = ConstantValue.MSGGROUPBLACK;
        			SharedApplication.getDao().insertGroupMsgTable(tableGroupMsgName, 2, groupId, gMsgBean);
			}
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 修改群信息资料
	 * @param srv_body
	 * @param headResPutAck
	 */
	public void alterGroupInfoAck(byte[] srv_body,rennevia_im_msg_head.Head headResPutAck) {
		// Group-info-changed notice: always re-fetches the group data, then writes a fixed system
		// line to the new-list, count and group message tables without remark fields.
		int resultCode = headResPutAck.getMsgCshead().getUint32ResultCode();
		int msgSeq = headResPutAck.getMsgCshead().getInt32MsgSeq();
		try {
			if (resultCode == 0) {
				rennevia_im_alter_group_info.alter_group_info_notify alterGroupInfo = rennevia_im_alter_group_info.alter_group_info_notify.parseFrom(srv_body);
					int adminUid = alterGroupInfo.getInt32AdminUid();
					int groupId	= alterGroupInfo.getInt32GroupId();
					from_uid = 0;
                    msg_send_time = alterGroupInfo.getUint32MsgSendTime();
                    String msg_content = "群资料已修改";
                    MyHttpUtils.getData(String.valueOf(groupId), 0, 2);
                    // This overload of insertNewList takes no remark arguments, unlike the other
                    // group handlers.
                    SharedApplication.getDao().insertNewList(GlobalValue.BUDDY_NEWLIST, from_uid, SharedApplication.uid, msg_send_time,msg_content,0, 0, groupId,100);
                    Log.e("from_uid", from_uid + "     to_uid     " + SharedApplication.uid);
                    SharedApplication.getDao().insertMsgNum(GlobalValue.BUDDY_NEWS_NUM, from_uid, SharedApplication.uid,groupId, 100,0);
                    String tableGroupMemName = MyCommonUtils.getGroupMsgTableName(groupId);
        			GroupMsgInfo gMsgBean = new GroupMsgInfo();
        			gMsgBean.from_uid = from_uid;
        			gMsgBean.to_uid = SharedApplication.uid;
        			gMsgBean.msg_send_time = msg_send_time;
        			gMsgBean.msg_content = msg_content;
        			gMsgBean.msg_seq = msgSeq;
        			gMsgBean.msg_subtype = ConstantValue.MSGGROUPBLACK;
        			SharedApplication.getDao().insertGroupMsgTable(tableGroupMemName, 2, groupId, gMsgBean);
			}
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 主动退群通知
	 * @param srv_body
	 * @param headResPutAck
	 */
	public void activeAbortGroup(byte[] srv_body,rennevia_im_msg_head.Head headResPutAck) {
		// Member-left notice: removes the member locally and records a system line with
		// type_second 3.
		int resultCode = headResPutAck.getMsgCshead().getUint32ResultCode();
		int msgSeq = headResPutAck.getMsgCshead().getInt32MsgSeq();
		try {
			if (resultCode == 0) {
				rennevia_im_active_abort_group.active_abort_group_req_notify activeAbortGroupNotify = rennevia_im_active_abort_group.active_abort_group_req_notify.parseFrom(srv_body);
					int	groupId	= activeAbortGroupNotify.getInt32GroupId();
					int	uid	= activeAbortGroupNotify.getInt32Uid();
					from_uid = 0;
					msg_send_time = activeAbortGroupNotify.getUint32MsgSendTime();
                    String msg_content = uid+"已退出\""+groupId+"\"";
                     if(SharedApplication.getDao().querySigGroupInfo(GlobalValue.GROUP_LIST, groupId)==null){
                    	 MyHttpUtils.getData(String.valueOf(groupId), 1, 1);
                     }
                     UserBaseInfoBean groupMem = SharedApplication.getDao().queryGroupMem(MyCommonUtils.getGroupMemTableName(groupId), uid);
                    // A known member's data is copied into the personal profile table before the
                    // member row is deleted, so the profile stays available; an unknown member
                    // gets a profile fetch only when no profile exists.
                    if(groupMem!=null){//如果群成员有群成员表
                    	SharedApplication.getDao().updateUidData(GlobalValue.PERSONAL_PROFILE_INFO, groupMem);
                    	SharedApplication.getDao().deleteUid(MyCommonUtils.getGroupMemTableName(groupId), uid);//删除成员因为成员已经退出
                    }else{
                    	if(SharedApplication.getDao().queryUidData(GlobalValue.PERSONAL_PROFILE_INFO,uid)==null){
							MyHttpUtils.getUserInfoData(String.valueOf(uid), 1,0,null);
						}
                    }
                    SharedApplication.getDao().insertNewList(GlobalValue.BUDDY_NEWLIST, from_uid, SharedApplication.uid, msg_send_time,msg_content,0, 0, groupId,String.valueOf(uid),null,null,null,100,3,msgSeq);
                    SharedApplication.getDao().insertMsgNum(GlobalValue.BUDDY_NEWS_NUM, from_uid, SharedApplication.uid,groupId, 100,0);
                    String tableGroupMsgName = MyCommonUtils.getGroupMsgTableName(groupId);
        			GroupMsgInfo gMsgBean = new GroupMsgInfo();
        			gMsgBean.from_uid = from_uid;
        			gMsgBean.to_uid = SharedApplication.uid;
        			gMsgBean.msg_send_time = msg_send_time;
        			gMsgBean.msg_content = msg_content;
        			gMsgBean.msg_seq = msgSeq;
        			gMsgBean.remark1 = String.valueOf(uid);
        			gMsgBean.type_second = 3;
        			gMsgBean.msg_subtype = ConstantValue.MSGGROUPBLACK;
        			SharedApplication.getDao().insertGroupMsgTable(tableGroupMsgName, 2, groupId, gMsgBean);
        			// Group info is updated last with the leaving uid and code 2.
        			SharedApplication.getDao().updateGroupInfo(groupId, uid, 2);
			}
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 给成员添加管理员/取消成员管理员
	 * @param srv_body
	 * @param headResPutAck
	 */
	public void setGroupAdministratorNotify(byte[] srv_body,rennevia_im_msg_head.Head headResPutAck) {
		// Admin change notice: operation code 1 promotes the member (member type 2) and any other
		// code demotes them (member type 3).
		int resultCode = headResPutAck.getMsgCshead().getUint32ResultCode();
		int msgSeq = headResPutAck.getMsgCshead().getInt32MsgSeq();
		try {
			if (resultCode == 0) {
				rennevia_im_set_group_administrator.set_group_administrator_notify setGroupAdmin = rennevia_im_set_group_administrator.set_group_administrator_notify.parseFrom(srv_body);
					int	groupId	= setGroupAdmin.getInt32GroupId();
					int	uid	= setGroupAdmin.getInt32Uid();
					int operationCode = setGroupAdmin.getInt32OperationCode();
					
					from_uid = 0;
                    msg_send_time = setGroupAdmin.getUint32MsgSendTime();
                    String msg_content = "";
                    //1晋升为长老,否则取消长老
                    int memType = 0;
                    if(operationCode==1){
                    	msg_content = "族长已经将:"+uid+"晋升为长老";
                    	memType = 2;
                    }else{
                    	msg_content = "族长已经将:"+uid+"取消长老";
                    	memType = 3;
                    }
                     if(SharedApplication.getDao().querySigGroupInfo(GlobalValue.GROUP_LIST, groupId)==null){
                    	 MyHttpUtils.getData(String.valueOf(groupId), 1, 1);
                     }
                    UserBaseInfoBean groupMem = SharedApplication.getDao().queryGroupMem(MyCommonUtils.getGroupMemTableName(groupId), uid);
                    // A known member is rewritten with the new member type; otherwise the profile
                    // is fetched with that type so the member row is created with it.
                    if(groupMem!=null){//如果群成员有群成员表
                    	SharedApplication.getDao().insertSingleGroupMem(MyCommonUtils.getGroupMemTableName(groupId), memType, groupId, groupMem);
                    }else{
                    	MyHttpUtils.getUserInfoData(String.valueOf(uid), 2,memType,String.valueOf(groupId));
                    }
                    SharedApplication.getDao().insertNewList(GlobalValue.BUDDY_NEWLIST, from_uid, SharedApplication.uid, msg_send_time,msg_content,0, 0, groupId,String.valueOf(uid),String.valueOf(operationCode),null,null,100,4,msgSeq);
                    SharedApplication.getDao().insertMsgNum(GlobalValue.BUDDY_NEWS_NUM, from_uid, SharedApplication.uid,groupId, 100,0);
                    String tableGroupMsgName = MyCommonUtils.getGroupMsgTableName(groupId);
        			GroupMsgInfo gMsgBean = new GroupMsgInfo();
        			gMsgBean.from_uid = from_uid;
        			gMsgBean.to_uid = SharedApplication.uid;
        			gMsgBean.msg_send_time = msg_send_time;
        			gMsgBean.msg_content = msg_content;
        			gMsgBean.msg_seq = msgSeq;
        			gMsgBean.remark1 = String.valueOf(uid);
        			gMsgBean.remark2 = String.valueOf(operationCode);
        			gMsgBean.type_second = 4;
        			gMsgBean.msg_subtype = ConstantValue.MSGGROUPBLACK;
        			SharedApplication.getDao().insertGroupMsgTable(tableGroupMsgName, 2, groupId, gMsgBean);
        			// The raw operation code is passed to updateGroupInfo, unlike activeAbortGroup
        			// which passes 2.
        			SharedApplication.getDao().updateGroupInfo(groupId, uid, operationCode);
        			
			}
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 解散族群通知
	 */
	private void groupSynchronization(byte[] srv_body,rennevia_im_msg_head.Head headResPutAck) {
		// Group-dissolved notice: queues a group sync request, stores a notice whose wording
		// depends on whether this user owned the group, then deletes the local group info.
		int resultCode = headResPutAck.getMsgCshead().getUint32ResultCode();
		int msgSeq = headResPutAck.getMsgCshead().getInt32MsgSeq();
		try {
			if (resultCode == 0) {
				 rennevia_im_release_group.release_group_notify releaseGroupNotify = rennevia_im_release_group.release_group_notify.parseFrom(srv_body);
					int groupId = releaseGroupNotify.getInt32GroupId();
					String groupName = releaseGroupNotify.getStrGroupName();
					int groupOwerUid = releaseGroupNotify.getInt32GroupOwerUid();
					String groupAvator = releaseGroupNotify.getStrGroupAvator();
                    // The sync request is queued before the local group row is deleted further
                    // down.
                    SharedApplication.addSendList(GetByteArray.groupSynchronizationReq(groupId));
					from_uid = 0;
                    msg_send_time = releaseGroupNotify.getUint32MsgSendTime();
                    String msg_content = "";
                    if(groupOwerUid==SharedApplication.uid){
                    	 msg_content = "您已解散" + groupName + "，朋友江湖再见";
                    }else{
                    	 msg_content = "组群" + groupName + "已被解散，朋友江湖再见";
                    }
                    // Kind 101 separates dissolution entries from other group entries, and the
                    // remarks carry the group name, avatar and owner.
                    SharedApplication.getDao().insertNewList(GlobalValue.BUDDY_NEWLIST, from_uid, SharedApplication.uid, msg_send_time, msg_content, 0, 0, groupId,groupName,groupAvator,String.valueOf(groupOwerUid),"",101,0,msgSeq);
                    SharedApplication.getDao().delGroupInfo(groupId);
			}
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 群内踢人
	 * @param srv_body
	 * @param headResPutAck
	 */
	public void deleteGroupMemberNotify(byte[] srv_body,rennevia_im_msg_head.Head headResPutAck) {
		// Kick notice: updates local group and member data depending on who was removed, then
		// stores a system line with type_second 5.
		int resultCode = headResPutAck.getMsgCshead().getUint32ResultCode();
		int msgSeq = headResPutAck.getMsgCshead().getInt32MsgSeq();
		try {
			if (resultCode == 0) {
				rennevia_im_delete_group_member.delete_group_member_notify groupMem = rennevia_im_delete_group_member.delete_group_member_notify.parseFrom(srv_body);
					int adminUid = groupMem.getInt32AdminUid();
					int kickOutUid = groupMem.getInt32KickOutUid();
					int adminUid2 = groupMem.getInt32AdminUid();
					int groupId	= groupMem.getInt32GroupId();
                    from_uid = 0;
                    msg_send_time = groupMem.getUint32MsgSendTime();
                    String msg_content = adminUid2+"已将"+kickOutUid+"移出族群";
                    GroupInfoMsg groupInfo = SharedApplication.getDao().querySigGroupInfo(GlobalValue.GROUP_LIST, groupId);
                    // Four cases: an unknown group where this user was kicked is fetched with mode
                    // 10, 3; an unknown group where someone else was kicked is fetched with 1, 1;
                    // a known group where this user was kicked moves to the stranger list and is
                    // deleted; a known group where someone else was kicked stays as it is.
                    if((groupInfo==null)&&(SharedApplication.uid==kickOutUid)){
                    	MyHttpUtils.getData(String.valueOf(groupId), 10, 3);
                    }else if((groupInfo==null)&&(SharedApplication.uid!=kickOutUid)){//如果群信息表木有该群信息
                           MyHttpUtils.getData(String.valueOf(groupId), 1, 1);
                    }else if(SharedApplication.uid==kickOutUid){
                    	SharedApplication.getDao().insertGroupInfo(GlobalValue.GROUP_STRANGER_LIST, groupInfo);
                    	SharedApplication.getDao().delGroupInfo(groupId);
                    }
                    //被踢者
                    UserBaseInfoBean groupMemInfo = SharedApplication.getDao().queryGroupMem(MyCommonUtils.getGroupMemTableName(groupId), kickOutUid);
                    // As in activeAbortGroup, a known member is copied into the profile table and
                    // then removed from the member table.
                    if(groupMemInfo!=null){//如果群成员有群成员表
                    	SharedApplication.getDao().updateUidData(GlobalValue.PERSONAL_PROFILE_INFO, groupMemInfo);//被踢出族群删除该群成员或者更新陌生人群数据
                    	SharedApplication.getDao().deleteUid(MyCommonUtils.getGroupMemTableName(groupId), kickOutUid);//从群成员列表，删除数据
                   }else{
                	   if(SharedApplication.getDao().queryUidData(GlobalValue.PERSONAL_PROFILE_INFO,kickOutUid)==null){
							MyHttpUtils.getUserInfoData(String.valueOf(kickOutUid), 1,0,null);
						}
                   }
                    //操作者
                    UserBaseInfoBean adminUidGroupMem = SharedApplication.getDao().queryGroupMem(MyCommonUtils.getGroupMemTableName(groupId), adminUid2);
                    // The operator's profile is fetched when they are not in the group's member
                    // table.
                    if(adminUidGroupMem==null){
                    	MyHttpUtils.getUserInfoData(String.valueOf(adminUid2), 1,0,null);
                    }
                    SharedApplication.getDao().insertNewList(GlobalValue.BUDDY_NEWLIST, from_uid, SharedApplication.uid, msg_send_time,msg_content,0, 0, groupId,String.valueOf(kickOutUid),String.valueOf(adminUid2),null,null,100,5,msgSeq);
                    SharedApplication.getDao().insertMsgNum(GlobalValue.BUDDY_NEWS_NUM, from_uid, SharedApplication.uid,groupId, 100,0);
                    String tableGroupMsgName = MyCommonUtils.getGroupMsgTableName(groupId);
        			GroupMsgInfo gMsgBean = new GroupMsgInfo();
        			gMsgBean.from_uid = from_uid;
        			gMsgBean.to_uid = SharedApplication.uid;
        			gMsgBean.msg_send_time = msg_send_time;
        			gMsgBean.msg_content = msg_content;
        			gMsgBean.msg_seq = msgSeq;
        			gMsgBean.remark1 = String.valueOf(kickOutUid);
        			gMsgBean.remark2 = String.valueOf(adminUid2);
        			gMsgBean.type_second = 5;
        			gMsgBean.msg_subtype = ConstantValue.MSGGROUPBLACK;
        			SharedApplication.getDao().insertGroupMsgTable(tableGroupMsgName, 2, groupId, gMsgBean);
        			// Group info is updated last with the kicked uid and code 2.
        			SharedApplication.getDao().updateGroupInfo(groupId, kickOutUid, 2);
			}
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 入群申请
	 * 1.存申请入群表
	 * @param srv_body
	 * @param headResPutAck
	 */
	public void applyForGroupAdminAck(byte[] srv_body,rennevia_im_msg_head.Head headResPutAck) {
		// Join request sent to this group admin: the request is stored in the apply table with its
		// serial number and signature, and a new-list entry with kind 3 is added.
		int resultCode = headResPutAck.getMsgCshead().getUint32ResultCode();
		int msgSeq = headResPutAck.getMsgCshead().getInt32MsgSeq();
		try {
			if (resultCode == 0) {
				rennevia_im_apply_for_group.apply_for_group_admin_req applyForGroupAdmin = rennevia_im_apply_for_group.apply_for_group_admin_req.parseFrom(srv_body);
					int applicantUid = applyForGroupAdmin.getInt32ApplicantUid();
					int int32SerialNumber = applyForGroupAdmin.getInt32SerialNumber();
					
					int	groupId	= applyForGroupAdmin.getInt32GroupId();
					// The signature bytes are stored as a hex string.
					String bytesSig = RegLogUtils.bytesToHexString(applyForGroupAdmin.getBytesSig().toByteArray());
					LoggerManager.i("入群申请", String.valueOf(applicantUid));
                    // The request time is the local clock in seconds, since this body carries no
                    // send time.
                    msg_send_time = Long.valueOf(System.currentTimeMillis()/1000).intValue();//申请时间
                    String msg_content = applicantUid + "请求加入群"+groupId;
                    if(SharedApplication.getDao().queryUidData(GlobalValue.PERSONAL_PROFILE_INFO,applicantUid)==null){
						MyHttpUtils.getUserInfoData(String.valueOf(applicantUid), 1,0,null);
					}
                    SharedApplication.getDao().insertApplyForGroup(groupId, applicantUid, bytesSig, int32SerialNumber, msg_send_time, 2,msgSeq);
                    SharedApplication.getDao().insertNewList(GlobalValue.BUDDY_NEWLIST, 0, SharedApplication.uid, msg_send_time,msg_content,0, 0, 0,String.valueOf(groupId),String.valueOf(applicantUid),null,null,3,0,msgSeq);
                    // The count row uses kind 3 with group 0, which matches the new-list entry
                    // above.
                    SharedApplication.getDao().insertMsgNum(GlobalValue.BUDDY_NEWS_NUM, 0, SharedApplication.uid,0, 3,0);
			}
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
		}
	}
}
