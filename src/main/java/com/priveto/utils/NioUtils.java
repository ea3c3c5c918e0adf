/*
 * Reassembles length-prefixed frames that arrive on a naga socket and dispatches each one by the
 * command code in its protobuf head. The inner observer Imp_NIO appends incoming bytes to a
 * 20480-byte buffer, cuts out every complete frame and passes it to analyzePacket. analyzePacket
 * parses the head, drops matching entries from ThreadUtils.resend_list, and then does one of two
 * things: it forwards a Message with the raw body to SharedApplication.mainHandler, or it decrypts
 * the body with the stored key, writes rows through the DAO, queues an ack with
 * SharedApplication.addSendList and calls vibrateMedia. The handlers share the fields key,
 * from_uid, msg_send_time, msg_content and message, so packetReceived must load key before any
 * handler decrypts.
 */
package com.priveto.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.google.protobuf.InvalidProtocolBufferException;
import com.priveto.bean.GroupInfoMsg;
import com.priveto.bean.GroupMsgInfo;
import com.priveto.bean.ResendListNode;
import com.priveto.bean.UserBaseInfoBean;
import com.priveto.encode.Cryptor;
import com.priveto.service.GetOffLineService;
import com.priveto.service.ServiceNotifition;
import com.priveto.zhand.GrabTaskDialog;
import com.priveto.zhand.LeftHandActivity;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.Arrays;
import java.util.Iterator;

import naga.NIOService;
import naga.NIOSocket;
import naga.SocketObserver;

import org.json.JSONException;
import org.json.JSONObject;

import rennevia.im.RenneViaIMAddFriend;
import rennevia.im.rennevia_im_active_abort_group;
import rennevia.im.rennevia_im_alter_group_info;
import rennevia.im.rennevia_im_apply_for_group;
import rennevia.im.rennevia_im_delete_group_member;
import rennevia.im.rennevia_im_group_send_msg;
import rennevia.im.rennevia_im_invite_to_group;
import rennevia.im.rennevia_im_msg_head;
import rennevia.im.rennevia_im_release_group;
import rennevia.im.rennevia_im_send_msg;
import rennevia.im.rennevia_im_set_group_administrator;

/**
 * Holds per-connection state for one socket observer. Handlers communicate partly through instance
 * fields rather than parameters, so calls are expected to come one packet at a time from the
 * observer.
 */
public class NioUtils {
    /**
     * The observer to register with the socket. Its receive buffer and fill count persist across
     * callbacks, which lets a frame split over several callbacks be rejoined, so every packet of
     * one stream must reach this same instance.
     */
    public Imp_NIO socb = new Imp_NIO();

    /**
     * Decryption key read from SharedPreferences "key" at the start of every packetReceived call.
     * Every handler passes it to Cryptor.decrypt as key.getBytes(), which uses the platform
     * default charset.
     */
    private String key;
    private String phone;
    private String sig;
    private Context context;
    private String OsVersion;
    private String strDstIp;
    private String strDstPort;

    private int uid;
    private String socketIp;
    private String socketPort;
    /**
     * The Message being built for the current packet in analyzePacket, replaced with a fresh one
     * by several switch cases; it is a field, so it still holds the last packet's Message after
     * analyzePacket returns.
     */
    private Message message;
    /**
     * Bundle for the default Message: it carries "srv_body", "resultcode" and "head_seq", and some
     * cases add "MsgError".
     */
    private Bundle bundle;
    private int toUid;
    private String tableName;
    /**
     * Scratch values that each notification handler overwrites before its DAO writes. Group
     * notifications set from_uid to 0 so their rows look like system entries, while cases 564 and
     * 576 take from_uid and to_uid from the decrypted body.
     */
    private int from_uid;
    private int to_uid;
    private int msg_send_time;
    private String msg_content;
    /**
     * Head sequence of the last chat packet (getChatMsg) or friend request (case 564), used as the
     * sequence of the new-list row case 564 writes.
     */
    private int ackSeq;
    private String msgContent;
    private int msgSeq;
    byte[] byte_add2add;

    /**
     * Reads OsVersion, strDstIp and strDstPort from SharedPreferences with "" as the default. The
     * key is not loaded here; packetReceived loads it on every packet.
     */
    public NioUtils(Context context, NIOService service, String socketIp, String socketPort) {
        this.context = context;
        OsVersion = SharedPreferencesUtils.getString(context, "OsVersion", "");

        strDstIp = SharedPreferencesUtils.getString(context, "strDstIp", "");
        strDstPort = SharedPreferencesUtils.getString(context, "strDstPort", "");
    }

    /**
     * SocketObserver for naga: packetReceived does the framing, connectionOpened and
     * connectionBroken update the global socket flags, and packetSent does nothing.
     */
    public class Imp_NIO implements SocketObserver {
        /**
         * Holds bytes not yet consumed. Its length is also the largest frame isValidPkgLength
         * accepts, so a frame longer than 20480 bytes is never delivered.
         */
        public byte[] sRecvPkgBuff = new byte[1024 * 20]; // 接收数据包缓冲区
        /**
         * Invariant: bytes [0, nRecvPkgBuffLen) are unconsumed data that begin at a frame
         * boundary, because the drain loop shifts leftover bytes to index 0 after each frame.
         */
        public int nRecvPkgBuffLen = 0; // 缓冲区中已接收的字节数

        // 数据返回

        @Override
        public void packetReceived(NIOSocket socket, byte[] packet) {
            // Loaded again per packet, so a key stored after login is the one used for the next
            // decryption; phone and sig are refreshed the same way.
            key = SharedPreferencesUtils.getString(context, "key", "");
            phone = SharedPreferencesUtils.getString(context, "phone", "");
            sig = SharedPreferencesUtils.getString(context, "sig", "");
            // Incoming bytes are appended only when the free space in sRecvPkgBuff can hold the
            // whole packet. Otherwise the packet is split so that the part that fits is handled
            // first and the rest afterwards.
            if (sRecvPkgBuff.length - nRecvPkgBuffLen < packet.length) {
                // Example: with 20000 bytes buffered and a 1000-byte packet, fit is 480, so the
                // first 480 bytes are appended and any complete frames are drained, which frees
                // space. The other 520 bytes then go through the same check.
                int fit = sRecvPkgBuff.length - nRecvPkgBuffLen;
                packetReceived(socket, Arrays.copyOfRange(packet, 0, fit));
                packetReceived(socket, Arrays.copyOfRange(packet, fit, packet.length));
                return;
            }
            // Reached only when the packet fits, because the branch above returns otherwise; the
            // new bytes go right after the data already buffered.
            if (sRecvPkgBuff.length - nRecvPkgBuffLen >= packet.length) {
                System.arraycopy(packet, 0, sRecvPkgBuff, nRecvPkgBuffLen,
                        packet.length);
                nRecvPkgBuffLen += packet.length;
                Log.i("nRecvPkgBuffLen", nRecvPkgBuffLen + "");
                // The 12-byte prefix holds three 4-byte lengths: total at offset 0, head at 4 and
                // body at 8. With fewer bytes buffered the frame size is unknown, so the method
                // waits for the next callback.
                if (nRecvPkgBuffLen < 12)
                    return;
                // 获取4个字节包的总长度
                byte[] total_length_buf = new byte[4];
                System.arraycopy(sRecvPkgBuff, 0, total_length_buf, 0,
                        total_length_buf.length);
                // total_length counts the whole frame including the 12-byte prefix, since exactly
                // total_length bytes from offset 0 are cut out as one frame.
                int total_length = RegLogUtils.byteArrayToInt(total_length_buf);
                Log.i("total_length", total_length + "");
                // A total below 12 or above the buffer size can never be completed, so all
                // buffered bytes are discarded and the next callback has to start on a frame
                // boundary.
                if (!isValidPkgLength(total_length)) {
                    nRecvPkgBuffLen = 0;
                    return;
                }
                // 获取4个字节头的总长度
                byte[] head_length_buf = new byte[4];
                System.arraycopy(sRecvPkgBuff, 4, head_length_buf, 0,
                        head_length_buf.length);
                // head_length and body_length are only logged here; analyzePacket locates the head
                // and body itself through RegLogUtils.getByte.
                int head_length = RegLogUtils.byteArrayToInt(head_length_buf);

                // 获取4个字节包体的总长度
                byte[] body_length_buf = new byte[4];
                System.arraycopy(sRecvPkgBuff, 8, body_length_buf, 0,
                        body_length_buf.length);
                int body_length = RegLogUtils.byteArrayToInt(body_length_buf);
                Log.i("head_length", head_length + "      body_length      "
                        + body_length);

                //分包
                while (nRecvPkgBuffLen >= total_length) {

                    byte[] pkg_buffer = new byte[total_length];
                    System.arraycopy(sRecvPkgBuff, 0, pkg_buffer, 0, total_length);
                    nRecvPkgBuffLen -= total_length;
                    // Source and destination overlap in the same array; System.arraycopy behaves
                    // as if through a temporary copy, so shifting left is correct.
                    System.arraycopy(sRecvPkgBuff, total_length, sRecvPkgBuff, 0,
                            nRecvPkgBuffLen);
                    Log.i("pkg_buffer的长度", pkg_buffer.length + "");
                    // Frames are handled synchronously in arrival order, on the thread that called
                    // packetReceived, before the next frame is cut out.
                    analyzePacket(pkg_buffer);
                    // With fewer than 12 bytes left, the next frame's total length cannot be read
                    // yet.
                    if (nRecvPkgBuffLen < 12 || sRecvPkgBuff.length < 12)
                        break;
                    System.arraycopy(sRecvPkgBuff, 0, total_length_buf, 0,
                            total_length_buf.length);
                    // Only the total length is re-read for each following frame; the head and body
                    // lengths of later frames are not decoded here.
                    total_length = RegLogUtils.byteArrayToInt(total_length_buf);
                    if (!isValidPkgLength(total_length)) {
                        nRecvPkgBuffLen = 0;
                        break;
                    }
                }
            }
        }

        /**
         * Accepts totals from 12, the bare prefix, up to 20480, the buffer capacity.
         */
        private boolean isValidPkgLength(int len) {
            return len >= 12 && len <= sRecvPkgBuff.length;
        }

        // 连接成功
        @Override
        public void connectionOpened(NIOSocket socket) {
            // Sets socketSta to true and firstLoginSta to false. The offline-message service is
            // started only when HEART_NUMS is above 0 and a sig is stored; analyzePacket resets
            // HEART_NUMS to 0 when command 1538 returns result 0.
            LoggerManager.i("网络重新连接1************");
            GlobalValue.socketSta = true;
            GlobalValue.firstLoginSta = false;
            if (GlobalValue.HEART_NUMS > 0 && !StringUtils.isEmpty(SharedApplication.getSig())) {
                SharedApplication.mContext.startService(new Intent(SharedApplication.mContext, GetOffLineService.class));
            }
        }

        // 连接断开
        @Override
        public void connectionBroken(NIOSocket socket, Exception e) {
            // Sets socketSta to false and clears SharedApplication.list. The receive buffer is not
            // reset here, so any partial frame left in it stays in front of the next bytes that
            // arrive.
            LoggerManager.i("Nioutils", "网络连接异常3************");
            GlobalValue.socketSta = false;
            SharedApplication.list.clear();
            try {
                boolean isRun = ThreadUtils.isRun;
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        /**
         * No work is needed once a packet has been written.
         */
        @Override
        public void packetSent(NIOSocket socket, Object tag) {
        }
    }

    /**
     * Maps a received command to the command it answers, so delRend_list can match resend entries
     * stored under the outgoing command: 292 gives 291, 306 gives 305, and SEND_GROUP_MSG_ACK
     * gives SEND_GROUP_MSG. Any other value gives 0, which matches only resend nodes whose MainCmd
     * is 0.
     */
    public int CSRecvCmd2OriendCmdMap(int nRecvCmd) {
        int OriendCmd = 0;
        switch (nRecvCmd) {
            case 292:
                OriendCmd = 291;
                break;
            case 306:
                OriendCmd = 305;
                break;
            case ConstantValue.SEND_GROUP_MSG_ACK:
                OriendCmd = ConstantValue.SEND_GROUP_MSG;
                break;

            default:
                break;
        }
        return OriendCmd;
    }

    private void dealFriendApply(byte[] srv_body, rennevia_im_msg_head.Head head) {

    }

    /**
     * Handles a notice that a member was removed from a group, and does nothing at all when the
     * head result code is non-zero. It updates the cached group, moves the removed member's
     * profile out of the group member table, adds a new-list row, a counter row and a group
     * message row, then notifies the UI and refreshes badges.
     */
    public void deleteGroupMemberNotify(byte[] srv_body, rennevia_im_msg_head.Head head) {
        int resultCode = head.getMsgCshead().getUint32ResultCode();
        int msgSeq = head.getMsgCshead().getInt32MsgSeq();

        if (resultCode == 0) {
            // The ack is queued before the body is decrypted, so the server is acknowledged even
            // if parsing then throws InvalidProtocolBufferException.
            byte[] addfriendPushAck = GetByteArray.commonAck(ConstantValue.DELETE_GROUP_MEMBER_RESULT_ACK, head);
            SharedApplication.addSendList(addfriendPushAck);

            Cryptor crypt = new Cryptor();

            // Relies on key having been loaded by packetReceived earlier in the same call chain.
            byte[] body = crypt.decrypt(srv_body, key.getBytes());
            try {

                rennevia_im_delete_group_member.delete_group_member_notify groupMem = rennevia_im_delete_group_member.delete_group_member_notify.parseFrom(body);
                groupMem.getInt32AdminUid();
                int kickOutUid = groupMem.getInt32KickOutUid();
                int admin_uid = groupMem.getInt32AdminUid();
                int groupId = groupMem.getInt32GroupId();
                msg_send_time = groupMem.getUint32MsgSendTime();
                from_uid = 0;
                // The display text is a fixed phrase placed between the admin uid and the removed
                // uid; names are not resolved here.
                msg_content = admin_uid + "\u5df2\u5c06" + kickOutUid + "\u79fb\u51fa\u65cf\u7fa4";
                GroupInfoMsg groupInfo = SharedApplication.getDao().querySigGroupInfo(GlobalValue.GROUP_LIST, groupId);


                // The branches, in order: group not cached and the current user removed, fetch
                // with (10, 3); not cached and someone else removed, fetch with (1, 1); cached and
                // the current user removed, copy the group into GROUP_STRANGER_LIST and delete it
                // from the group list. A cached group with another member removed needs nothing
                // here.
                if (groupInfo == null && SharedApplication.uid == kickOutUid) {
                    MyHttpUtils.getData(String.valueOf(groupId), 10, 3);
                } else if (groupInfo == null && SharedApplication.uid != kickOutUid) {
                    MyHttpUtils.getData(String.valueOf(groupId), 1, 1);
                } else if (SharedApplication.uid == kickOutUid) {
                    SharedApplication.getDao().insertGroupInfo(GlobalValue.GROUP_STRANGER_LIST, groupInfo);
                    SharedApplication.getDao().delGroupInfo(groupId);
                }

                // Before the member row is deleted, it is written into PERSONAL_PROFILE_INFO so
                // the uid can still be displayed. Only when the uid is in neither table is the
                // profile fetched over HTTP.
                UserBaseInfoBean groupMemInfo = SharedApplication.getDao().queryGroupMem(MyCommonUtils.getGroupMemTableName(groupId), kickOutUid);
                if (groupMemInfo != null) {
                    SharedApplication.getDao().updateUidData(GlobalValue.PERSONAL_PROFILE_INFO, groupMemInfo);
                    SharedApplication.getDao().deleteUid(MyCommonUtils.getGroupMemTableName(groupId), kickOutUid);
                } else if (SharedApplication.getDao().queryUidData(GlobalValue.PERSONAL_PROFILE_INFO, kickOutUid) == null) {
                    MyHttpUtils.getUserInfoData(String.valueOf(kickOutUid), 1, 0, null);
                }

                // The admin's profile is fetched only when the admin is missing from this group's
                // member table.
                UserBaseInfoBean adminUidGroupMem = SharedApplication.getDao().queryGroupMem(MyCommonUtils.getGroupMemTableName(groupId), admin_uid);
                if (adminUidGroupMem == null) {
                    MyHttpUtils.getUserInfoData(String.valueOf(admin_uid), 1, 0, null);
                }


                // The new-list row stores the removed uid and the admin uid as strings, with type
                // 100 and second type 5; the 5 matches gMsgBean.type_second below, so both views
                // classify the event alike.
                SharedApplication.getDao().insertNewList(GlobalValue.BUDDY_NEWLIST, 0, SharedApplication.uid, msg_send_time, msg_content, 0, 0, groupId, String.valueOf(kickOutUid), String.valueOf(admin_uid), null, null, 100, 5, msgSeq);
                SharedApplication.getDao().insertMsgNum(GlobalValue.BUDDY_NEWS_NUM, from_uid, SharedApplication.uid, groupId, 100, 0);

                // Adds the event as a row in the group's own message table, with MSGGROUPBLACK as
                // subtype and the two uids in remark1 and remark2.
                String tableGroupMsgName = MyCommonUtils.getGroupMsgTableName(groupId);
                GroupMsgInfo gMsgBean = new GroupMsgInfo();
                gMsgBean.from_uid = from_uid;
                gMsgBean.to_uid = SharedApplication.uid;
                gMsgBean.msg_send_time = msg_send_time;
                gMsgBean.msg_content = msg_content;
                gMsgBean.msg_seq = msgSeq;
                gMsgBean.remark1 = String.valueOf(kickOutUid);
                gMsgBean.remark2 = String.valueOf(admin_uid);
                gMsgBean.type_second = 5;
                gMsgBean.msg_subtype = ConstantValue.MSGGROUPBLACK;

                SharedApplication.getDao().insertGroupMsgTable(tableGroupMsgName, 2, groupId, gMsgBean);


                // The UI is told only if a handler is registered for 2214. arg1 carries groupId
                // and the Bundle is empty.
                if (SharedApplication.getCmdMapHandler().get(2214) != null) {
                    Message message = Message.obtain();
                    Bundle bundle = new Bundle();
                    message.what = 2214;
                    message.arg1 = groupId;
                    message.setData(bundle);
                    SharedApplication.mainHandler.sendMessage(message);

                }
                // Passes 2 with the removed uid, the same code activeAbortGroup passes for a
                // member who left.
                SharedApplication.getDao().updateGroupInfo(groupId, kickOutUid, 2);
                // Passing false refreshes badges and the notification service without sound or
                // vibration.
                vibrateMedia(groupId, false);
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * On result 0 it only queues the SEND_GROUP_MSG_ACK ack; srv_body is not read.
     */
    public void sendGroupMsg(byte[] srv_body, rennevia_im_msg_head.Head head) {
        int resultCode = head.getMsgCshead().getUint32ResultCode();
        if (resultCode == 0) {
            byte[] addfriendPushAck = GetByteArray.commonAck(ConstantValue.SEND_GROUP_MSG_ACK, head);
            SharedApplication.addSendList(addfriendPushAck);
        }
    }

    /**
     * Handles a notice that a member left a group, following the same steps as
     * deleteGroupMemberNotify with second type 3 and no second uid; nothing is done when the head
     * result code is non-zero.
     */
    public void activeAbortGroup(byte[] srv_body, rennevia_im_msg_head.Head head) {
        int resultCode = head.getMsgCshead().getUint32ResultCode();
        int msgSeq = head.getMsgCshead().getInt32MsgSeq();
        if (resultCode == 0) {
            byte[] addfriendPushAck = GetByteArray.commonAck(ConstantValue.ACTIVE_ABORT_GROUP_REQ_RESULT_ACK, head);
            SharedApplication.addSendList(addfriendPushAck);

            Cryptor crypt = new Cryptor();
            byte[] body = crypt.decrypt(srv_body, key.getBytes());
            try {

                rennevia_im_active_abort_group.active_abort_group_req_notify activeAbortGroupNotify = rennevia_im_active_abort_group.active_abort_group_req_notify.parseFrom(body);

                int groupId = activeAbortGroupNotify.getInt32GroupId();
                int uid = activeAbortGroupNotify.getInt32Uid();

                msg_send_time = activeAbortGroupNotify.getUint32MsgSendTime();
                from_uid = 0;
                // Text: the leaving uid, a fixed phrase and the group id in quotes.
                msg_content = uid + "\u5df2\u9000\u51fa" + "\"" + groupId + "\"";

                GroupInfoMsg groupInfo = SharedApplication.getDao().querySigGroupInfo(GlobalValue.GROUP_LIST, groupId);
                // Only an uncached group is fetched; unlike a removal, a member leaving never
                // moves the group to the stranger list.
                if (groupInfo == null) {
                    MyHttpUtils.getData(String.valueOf(groupId), 1, 1);
                }

                UserBaseInfoBean groupMem = SharedApplication.getDao().queryGroupMem(MyCommonUtils.getGroupMemTableName(groupId), uid);
                if (groupMem != null) {
                    SharedApplication.getDao().updateUidData(GlobalValue.PERSONAL_PROFILE_INFO, groupMem);
                    SharedApplication.getDao().deleteUid(MyCommonUtils.getGroupMemTableName(groupId), uid);
                } else if (SharedApplication.getDao().queryUidData(GlobalValue.PERSONAL_PROFILE_INFO, uid) == null) {
                    MyHttpUtils.getUserInfoData(String.valueOf(uid), 1, 0, null);
                }

                SharedApplication.getDao().insertNewList(GlobalValue.BUDDY_NEWLIST, from_uid, SharedApplication.uid, msg_send_time, msg_content, 0, 0, groupId, String.valueOf(uid), null, null, null, 100, 3, msgSeq);
                SharedApplication.getDao().insertMsgNum(GlobalValue.BUDDY_NEWS_NUM, from_uid, SharedApplication.uid, groupId, 100, 0);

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


                if (SharedApplication.getCmdMapHandler().get(2214) != null) {
                    Message message = Message.obtain();
                    Bundle bundle = new Bundle();
                    message.what = 2214;
                    message.arg1 = groupId;
                    message.setData(bundle);
                    SharedApplication.mainHandler.sendMessage(message);

                }
                SharedApplication.getDao().updateGroupInfo(groupId, uid, 2);
                vibrateMedia(groupId, false);
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles a notice that a group has a new message. It queues no ack and stores nothing
     * directly: it decrypts only to read the group id, then asks GetOffLineNews to pull that
     * group's messages (mode 2).
     */
    public void sendGroupMsgNotify(byte[] srv_body, rennevia_im_msg_head.Head head) {
        int resultCode = head.getMsgCshead().getUint32ResultCode();
        int displayId = head.getMsgCshead().getInt32FromUid();

        if (resultCode == 0) {
            Cryptor crypt = new Cryptor();
            byte[] body = crypt.decrypt(srv_body, key.getBytes());

            try {
                rennevia_im_group_send_msg.send_group_msg_notify sendGroupMsg = rennevia_im_group_send_msg.send_group_msg_notify.parseFrom(body);
                int groupId = sendGroupMsg.getInt32GroupId();
                sendGroupMsg.getInt32Uid();

                msg_send_time = Long.valueOf(System.currentTimeMillis() / 1000).intValue();
                msg_content = "\u60a8\u6709\u65b0\u7684\u6d88\u606f,\u8bf7\u6ce8\u610f\u67e5\u6536";

                new GetOffLineNews().getOffLineNews(2, groupId);//有新消息拉取离线消息


                // displayId is the head's sender uid, so a message the current user sent and gets
                // back as a notice plays no sound or vibration.
                if (displayId != SharedApplication.uid) {
                    vibrateMedia(groupId, true);
                }


            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Handles a notice that an applicant joined a group, and does nothing when the head result
     * code is non-zero. It fetches an uncached group and the applicant's profile when the
     * applicant is not in the member table, then adds new-list, counter and group message rows
     * with second type 2 before notifying the UI. Unlike the removal and leave handlers, it does
     * not call updateGroupInfo.
     */
    public void applyForGroupNotify(byte[] srv_body, rennevia_im_msg_head.Head head) {
        int resultCode = head.getMsgCshead().getUint32ResultCode();
        int msgSeq = head.getMsgCshead().getInt32MsgSeq();


        if (resultCode == 0) {
            byte[] addfriendPushAck = GetByteArray.commonAck(ConstantValue.APPLYFORGROUPRESULTACKNOTIFY, head);
            SharedApplication.addSendList(addfriendPushAck);

            Cryptor crypt = new Cryptor();
            byte[] body = crypt.decrypt(srv_body, key.getBytes());

            try {
                rennevia_im_apply_for_group.apply_for_group_notify applyForGroupNotify = rennevia_im_apply_for_group.apply_for_group_notify.parseFrom(body);
                int applicantUid = applyForGroupNotify.getInt32ApplicantUid();
                int groupAdminId = applyForGroupNotify.getInt32GroupAdminId();
                int groupId = applyForGroupNotify.getInt32GroupId();
                applyForGroupNotify.getInt32ResultCode();
                from_uid = 0;
                msg_send_time = applyForGroupNotify.getUint32MsgSendTime();
                msg_content = "\u6b22\u8fce" + applicantUid + "\u52a0\u5165\u65cf\u7fa4";
                GroupInfoMsg groupInfo = SharedApplication.getDao().querySigGroupInfo(GlobalValue.GROUP_LIST, groupId);
                if (groupInfo == null) {
                    MyHttpUtils.getData(String.valueOf(groupId), 1, 1);
                }

                UserBaseInfoBean groupMem = SharedApplication.getDao().queryGroupMem(MyCommonUtils.getGroupMemTableName(groupId), applicantUid);
                if (groupMem == null) {
                    // Fetches with mode 2 and 3 plus the group id; 3 is the same value
                    // setGroupAdministratorNotify passes as memType when operationCode is not 1.
                    MyHttpUtils.getUserInfoData(String.valueOf(applicantUid), 2, 3, String.valueOf(groupId));
                }

                SharedApplication.getDao().insertNewList(GlobalValue.BUDDY_NEWLIST, from_uid, SharedApplication.uid, msg_send_time, msg_content, 0, 0, groupId, String.valueOf(applicantUid), String.valueOf(groupAdminId), null, null, 100, 2, msgSeq);
                SharedApplication.getDao().insertMsgNum(GlobalValue.BUDDY_NEWS_NUM, from_uid, SharedApplication.uid, groupId, 100, 0);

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

                if (SharedApplication.getCmdMapHandler().get(2214) != null) {
                    Message message = Message.obtain();
                    Bundle bundle = new Bundle();
                    message.what = 2214;
                    message.arg1 = groupId;
                    message.setData(bundle);
                    SharedApplication.mainHandler.sendMessage(message);
                }
                vibrateMedia(groupId, false);
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Handles a notice that a member's admin role changed. operationCode 1 selects memType 2 and
     * the first text; any other value selects memType 3 and the second text. For example,
     * operationCode 0 for uid 7 gives memType 3.
     */
    public void setGroupAdministratorNotify(byte[] srv_body, rennevia_im_msg_head.Head head) {
        int resultCode = head.getMsgCshead().getUint32ResultCode();
        int msgSeq = head.getMsgCshead().getInt32MsgSeq();


        if (resultCode == 0) {
            byte[] addfriendPushAck = GetByteArray.commonAck(ConstantValue.SET_GROUP_ADMINISTRATOR_RESULT_ACK, head);
            SharedApplication.addSendList(addfriendPushAck);

            Cryptor crypt = new Cryptor();
            byte[] body = crypt.decrypt(srv_body, key.getBytes());

            try {
                rennevia_im_set_group_administrator.set_group_administrator_notify setGroupAdmin = rennevia_im_set_group_administrator.set_group_administrator_notify.parseFrom(body);
                int groupId = setGroupAdmin.getInt32GroupId();
                int uid = setGroupAdmin.getInt32Uid();
                int operationCode = setGroupAdmin.getInt32OperationCode();
                from_uid = 0;
                msg_send_time = setGroupAdmin.getUint32MsgSendTime();
                int memType = 0;
                if (operationCode == 1) {
                    msg_content = "\u65cf\u957f\u5df2\u7ecf\u5c06:" + uid + "\u664b\u5347\u4e3a\u957f\u8001";
                    memType = 2;
                } else {
                    msg_content = "\u65cf\u957f\u5df2\u7ecf\u5c06:" + uid + "\u53d6\u6d88\u957f\u8001";
                    memType = 3;
                }

                GroupInfoMsg groupInfo = SharedApplication.getDao().querySigGroupInfo(GlobalValue.GROUP_LIST, groupId);
                if (groupInfo == null) {
                    MyHttpUtils.getData(String.valueOf(groupId), 1, 1);
                }

                // A cached member is written again with the new memType. An uncached one is
                // fetched with mode 2 and that memType, plus the group id.
                UserBaseInfoBean groupMem = SharedApplication.getDao().queryGroupMem(MyCommonUtils.getGroupMemTableName(groupId), uid);
                if (groupMem != null) {
                    SharedApplication.getDao().insertSingleGroupMem(MyCommonUtils.getGroupMemTableName(groupId), memType, groupId, groupMem);
                } else {
                    MyHttpUtils.getUserInfoData(String.valueOf(uid), 2, memType, String.valueOf(groupId));
                }

                SharedApplication.getDao().insertNewList(GlobalValue.BUDDY_NEWLIST, from_uid, SharedApplication.uid, msg_send_time, msg_content, 0, 0, groupId, String.valueOf(uid), String.valueOf(operationCode), null, null, 100, 4, msgSeq);
                SharedApplication.getDao().insertMsgNum(GlobalValue.BUDDY_NEWS_NUM, from_uid, SharedApplication.uid, groupId, 100, 0);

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
                // The raw operationCode goes to updateGroupInfo, so codes other than 1 are passed
                // on as received.
                SharedApplication.getDao().updateGroupInfo(groupId, uid, operationCode);

                if (SharedApplication.getCmdMapHandler().get(2214) != null) {
                    Message message = Message.obtain();
                    Bundle bundle = new Bundle();
                    message.what = 2214;
                    message.arg1 = groupId;
                    message.setData(bundle);
                    SharedApplication.mainHandler.sendMessage(message);

                }
                vibrateMedia(groupId, false);
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Handles a join request sent to a group admin, and does nothing when the head result code is
     * non-zero. It stores the request with the sig as hex, the serial number and the current time
     * through insertApplyForGroup, then adds a new-list row of type 3 and a counter of type 3.
     */
    public void applyForGroupAdminAck(byte[] srv_body, rennevia_im_msg_head.Head head) {
        int resultCode = head.getMsgCshead().getUint32ResultCode();
        int msgSeq = head.getMsgCshead().getInt32MsgSeq();

        if (resultCode == 0) {
            byte[] addfriendPushAck = GetByteArray.commonAck(ConstantValue.APPLYFORGROUPADMINREQACK, head);
            SharedApplication.addSendList(addfriendPushAck);

            Cryptor crypt = new Cryptor();
            byte[] body = crypt.decrypt(srv_body, key.getBytes());

            try {
                rennevia_im_apply_for_group.apply_for_group_admin_req applyForGroupAdmin = rennevia_im_apply_for_group.apply_for_group_admin_req.parseFrom(body);
                int applicantUid = applyForGroupAdmin.getInt32ApplicantUid();
                int serialnNumber = applyForGroupAdmin.getInt32SerialNumber();
                int groupId = applyForGroupAdmin.getInt32GroupId();
                // This local sig shadows the field sig and holds the request's signature bytes as
                // a hex string.
                String sig = RegLogUtils.bytesToHexString(applyForGroupAdmin.getBytesSig().toByteArray());
                LoggerManager.i("入群申请sig", String.valueOf(applicantUid));
                from_uid = 0;
                // Uses the device clock in seconds, cast to int, because this body carries no send
                // time.
                msg_send_time = Long.valueOf(System.currentTimeMillis() / 1000).intValue();
                msg_content = applicantUid + "\u8bf7\u6c42\u52a0\u5165\u7fa4" + groupId;

                if (SharedApplication.getDao().queryUidData(GlobalValue.PERSONAL_PROFILE_INFO, applicantUid) == null) {
                    MyHttpUtils.getUserInfoData(String.valueOf(applicantUid), 1, 0, null);
                }


                SharedApplication.getDao().insertApplyForGroup(groupId, applicantUid, sig, serialnNumber, msg_send_time, 2, msgSeq);//加入群提示信息
                // The numeric group column is 0 here and the group id and applicant uid go into
                // the string columns, so the row counts under type 3 rather than under the group.
                SharedApplication.getDao().insertNewList(GlobalValue.BUDDY_NEWLIST, from_uid, SharedApplication.uid, msg_send_time, msg_content, 0, 0, 0, String.valueOf(groupId), String.valueOf(applicantUid), null, null, 3, 0, msgSeq);
                SharedApplication.getDao().insertMsgNum(GlobalValue.BUDDY_NEWS_NUM, from_uid, SharedApplication.uid, 0, 3, 0);
                vibrateMedia(groupId, false);

            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles the outcome of a group application, and does nothing when the head result code is
     * non-zero. It queues the APPLYFORGROUPRESULTACK ack, then adds a new-list row whose text ends
     * with the numeric result code and a counter under the group. It writes no group message row,
     * sends no UI message and does not vibrate.
     */
    public void applyForGroupAdminApplyAck(byte[] srv_body, rennevia_im_msg_head.Head head) {
        int resultCode = head.getMsgCshead().getUint32ResultCode();
        if (resultCode == 0) {
            byte[] ack = GetByteArray.commonAck(ConstantValue.APPLYFORGROUPRESULTACK, head);
            SharedApplication.addSendList(ack);

            Cryptor crypt = new Cryptor();
            byte[] body = crypt.decrypt(srv_body, key.getBytes());

            try {
                rennevia_im_apply_for_group.apply_for_group_result applyForGroupRsp = rennevia_im_apply_for_group.apply_for_group_result.parseFrom(body);
                applyForGroupRsp.getInt32ApplicantUid();
                applyForGroupRsp.getInt32GroupAdminId();
                int groupId = applyForGroupRsp.getInt32GroupId();
                int resultCodeGroup = applyForGroupRsp.getInt32ResultCode();
                from_uid = 0;
                msg_send_time = Long.valueOf(System.currentTimeMillis() / 1000).intValue();
                msg_content = "\u7fa4\u4e3b\u548c\u7ba1\u7406\u5458\u540c\u610f\u4e0e\u5426:" + resultCodeGroup;

                SharedApplication.getDao().insertNewList(GlobalValue.BUDDY_NEWLIST, from_uid, SharedApplication.uid, msg_send_time, msg_content, 0, 0, groupId, 100);
                Log.e("from_uid", from_uid + "     to_uid     " + to_uid);
                SharedApplication.getDao().insertMsgNum(GlobalValue.BUDDY_NEWS_NUM, from_uid, SharedApplication.uid, groupId, 100, 0);
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles a notice that a group's info changed, and does nothing when the head result code is
     * non-zero. It always refetches the group with (0, 2), whether cached or not, then adds
     * new-list, counter and group message rows with no remarks or second type.
     */
    public void alterGroupInfoAck(byte[] srv_body, rennevia_im_msg_head.Head head) {

        int resultCode = head.getMsgCshead().getUint32ResultCode();
        int msgSeq = head.getMsgCshead().getInt32MsgSeq();

        if (resultCode == 0) {
            byte[] addfriendPushAck = GetByteArray.commonAck(ConstantValue.ALTERGROUPINFONOTIFY_ACK, head);
            SharedApplication.addSendList(addfriendPushAck);

            Cryptor crypt = new Cryptor();
            byte[] body = crypt.decrypt(srv_body, key.getBytes());

            try {
                rennevia_im_alter_group_info.alter_group_info_notify alterGroupInfo = rennevia_im_alter_group_info.alter_group_info_notify.parseFrom(body);

                alterGroupInfo.getInt32AdminUid();
                int groupId = alterGroupInfo.getInt32GroupId();
                from_uid = 0;
                msg_send_time = alterGroupInfo.getUint32MsgSendTime();
                msg_content = "\u7fa4\u8d44\u6599\u5df2\u4fee\u6539";

                MyHttpUtils.getData(String.valueOf(groupId), 0, 2);


                SharedApplication.getDao().insertNewList(GlobalValue.BUDDY_NEWLIST, from_uid, SharedApplication.uid, msg_send_time, msg_content, 0, 0, groupId, 100);
                Log.e("from_uid", from_uid + "     to_uid     " + to_uid);
                SharedApplication.getDao().insertMsgNum(GlobalValue.BUDDY_NEWS_NUM, from_uid, SharedApplication.uid, groupId, 100, 0);

                // Despite its name, this holds the group message table name from
                // getGroupMsgTableName.
                String tableGroupMemName = MyCommonUtils.getGroupMsgTableName(groupId);
                GroupMsgInfo gMsgBean = new GroupMsgInfo();
                gMsgBean.from_uid = from_uid;
                gMsgBean.to_uid = SharedApplication.uid;
                gMsgBean.msg_send_time = msg_send_time;
                gMsgBean.msg_content = msg_content;
                gMsgBean.msg_seq = msgSeq;
                gMsgBean.msg_subtype = ConstantValue.MSGGROUPBLACK;
                SharedApplication.getDao().insertGroupMsgTable(tableGroupMemName, 2, groupId, gMsgBean);


                if (SharedApplication.getCmdMapHandler().get(2214) != null) {
                    Message message = Message.obtain();
                    Bundle bundle = new Bundle();
                    message.what = 2214;
                    message.arg1 = groupId;
                    message.setData(bundle);
                    SharedApplication.mainHandler.sendMessage(message);

                }
                vibrateMedia(groupId, false);
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles a notice that a group was released, and does nothing when the head result code is
     * non-zero. It queues the RELEASEGROUPNOTIFYACK ack and then a groupSynchronizationReq for the
     * same group, adds a new-list row of type 101 with the group name, avatar and owner, and
     * deletes the cached group and its type-100 counter.
     */
    private void groupSynchronization(byte[] srv_body, rennevia_im_msg_head.Head head) {
        int resultCode = head.getMsgCshead().getUint32ResultCode();
        int msgSeq = head.getMsgCshead().getInt32MsgSeq();


        if (resultCode == 0) {
            byte[] addfriendPushAck = GetByteArray.commonAck(ConstantValue.RELEASEGROUPNOTIFYACK, head);
            SharedApplication.addSendList(addfriendPushAck);

            Cryptor crypt = new Cryptor();
            byte[] body = crypt.decrypt(srv_body, key.getBytes());

            try {
                rennevia_im_release_group.release_group_notify releaseGroupNotify = rennevia_im_release_group.release_group_notify.parseFrom(body);
                int groupId = releaseGroupNotify.getInt32GroupId();
                String groupName = releaseGroupNotify.getStrGroupName();
                int groupOwerUid = releaseGroupNotify.getInt32GroupOwerUid();
                String groupAvator = releaseGroupNotify.getStrGroupAvator();
                SharedApplication.addSendList(GetByteArray.groupSynchronizationReq(groupId));
                from_uid = 0;
                msg_send_time = releaseGroupNotify.getUint32MsgSendTime();
                // The text depends on whether the current user owns the group; both texts embed
                // the group name.
                if (groupOwerUid == SharedApplication.uid) {
                    msg_content = "\u60a8\u5df2\u89e3\u6563" + groupName + "，朋友江湖再见";
                } else {
                    msg_content = "组群" + groupName + "已被解散，朋友江湖再见";
                }

                SharedApplication.getDao().insertNewList(GlobalValue.BUDDY_NEWLIST, from_uid, SharedApplication.uid, msg_send_time, msg_content, 0, 0, groupId, groupName, groupAvator, String.valueOf(groupOwerUid), "", 101, 0, msgSeq);
                SharedApplication.getDao().delGroupInfo(groupId);
                SharedApplication.getDao().delMsgNum(GlobalValue.BUDDY_NEWS_NUM, 0, SharedApplication.uid, groupId, 100);
                // Only non-owners get the 2214 UI message; vibrateMedia runs for everyone.
                if (SharedApplication.uid != groupOwerUid) {
                    if (SharedApplication.getCmdMapHandler().get(2214) != null) {
                        Message message = Message.obtain();
                        Bundle bundle = new Bundle();
                        message.what = 2214;
                        message.arg1 = groupId;
                        message.setData(bundle);
                        SharedApplication.mainHandler.sendMessage(message);

                    }
                }
                vibrateMedia(groupId, false);

            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Handles a notice that someone was invited into a group, and does nothing when the head
     * result code is non-zero. It mirrors applyForGroupNotify with second type 1, storing the
     * invitee in remark1 and the inviter in remark2.
     */
    public void InsertGroupDb(byte[] srv_body, rennevia_im_msg_head.Head head) {
        int resultCode = head.getMsgCshead().getUint32ResultCode();
        int msgSeq = head.getMsgCshead().getInt32MsgSeq();


        if (resultCode == 0) {
            byte[] addfriendPushAck = GetByteArray.commonAck(ConstantValue.INVITETOGROUPNOTIFY_ACK, head);
            SharedApplication.addSendList(addfriendPushAck);

            Cryptor crypt = new Cryptor();
            byte[] body = crypt.decrypt(srv_body, key.getBytes());

            try {

                rennevia_im_invite_to_group.invite_to_group_notify inviteToGroupNotify = rennevia_im_invite_to_group.invite_to_group_notify.parseFrom(body);
                int inviteeUid = inviteToGroupNotify.getInt32InviteeUid();
                int inviterUid = inviteToGroupNotify.getInt32InviterUid();
                int groupId = inviteToGroupNotify.getInt32GroupId();
                from_uid = 0;
                msg_send_time = inviteToGroupNotify.getUint32MsgSendTime();
                msg_content = "\u6b22\u8fce" + inviteeUid + "\u52a0\u5165\u7fa4";


                GroupInfoMsg groupInfo = SharedApplication.getDao().querySigGroupInfo(GlobalValue.GROUP_LIST, groupId);
                if (groupInfo == null) {
                    MyHttpUtils.getData(String.valueOf(groupId), 1, 1);
                }

                UserBaseInfoBean groupMem = SharedApplication.getDao().queryGroupMem(MyCommonUtils.getGroupMemTableName(groupId), inviteeUid);
                if (groupMem == null) {
                    MyHttpUtils.getUserInfoData(String.valueOf(inviteeUid), 2, 3, String.valueOf(groupId));
                }

                SharedApplication.getDao().insertNewList(GlobalValue.BUDDY_NEWLIST, from_uid, SharedApplication.uid, msg_send_time, msg_content, 0, 0, groupId, String.valueOf(inviteeUid), String.valueOf(inviterUid), null, null, 100, 1, msgSeq);
                Log.e("from_uid", from_uid + "     to_uid     " + SharedApplication.uid);
                SharedApplication.getDao().insertMsgNum(GlobalValue.BUDDY_NEWS_NUM, from_uid, SharedApplication.uid, groupId, 100, 0);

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

                SharedApplication.getDao().insertGroupMsgTable(tableGroupMsgName, 2, groupId, gMsgBean);

                if (SharedApplication.getCmdMapHandler().get(2214) != null) {
                    Message message = Message.obtain();
                    Bundle bundle = new Bundle();
                    message.what = 2214;
                    message.arg1 = groupId;
                    message.setData(bundle);
                    SharedApplication.mainHandler.sendMessage(message);

                }
                vibrateMedia(groupId, false);


            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Removes every pending resend node answered by this head. A node must match sender, receiver,
     * sequence and the command mapped by CSRecvCmd2OriendCmdMap. Example: a 292 from uid 5 to uid
     * 9 with sequence 7 removes nodes with MainCmd 291, FormUid 5, ToUid 9 and MsgSeq 7.
     */
    public void delRend_list(rennevia_im_msg_head.Head head) {
        int MainCmd = CSRecvCmd2OriendCmdMap(head.getMsgCshead().getInt32Maincmd());
        int FormUid = head.getMsgCshead().getInt32FromUid();
        int ToUid = head.getMsgCshead().getInt32ToUid();
        int MsgSeq = head.getMsgCshead().getInt32MsgSeq();
        if (ThreadUtils.resend_list.size() > 0) {
            Iterator<ResendListNode> sListIterator = ThreadUtils.resend_list.iterator();
            while (sListIterator.hasNext()) {
                ResendListNode s = sListIterator.next();
                if (s.FormUid == FormUid && s.MainCmd == MainCmd && s.ToUid == ToUid && s.MsgSeq == MsgSeq) {
                    // Removal goes through the iterator, so the list is not modified behind the
                    // loop, which would make next() throw ConcurrentModificationException.
                    sListIterator.remove();
                }
            }
        }
    }

    /**
     * Decrypts a send_msg body and stores it according to msg_type and cmd: type 1 as a one-to-one
     * chat, type 2 with cmd 1282 as a task notice, and type 2 with cmd 1284 as a system notice.
     * Other combinations store nothing.
     */
    public void getChatMsg(byte[] srv_body, rennevia_im_msg_head.Head head, int cmd, Message handlerMsg) {

        int resultCode = head.getMsgCshead().getUint32ResultCode();
        ackSeq = head.getMsgCshead().getInt32MsgSeq();


        try {
            // A non-zero result or an empty decrypted body returns early, and because the return
            // is inside the try, the vibrateMedia call at the end is skipped as well.
            if (resultCode != 0) {
                return;
            }

            Cryptor crypt = new Cryptor();
            byte[] body = crypt.decrypt(srv_body, key.getBytes());
            if (body == null || body.length <= 0) {
                return;
            }
            // A parse failure is caught at the bottom, so vibrateMedia still runs for a malformed
            // body.
            rennevia_im_send_msg.send_msg receiver_msg = rennevia_im_send_msg.send_msg.parseFrom(body);
            int msg_type = receiver_msg.getMsgSendMsg().getInt32MsgType();
            int subType = receiver_msg.getMsgSendMsg().getInt32MsgSubtype();
            int FromUid = receiver_msg.getMsgSendMsg().getInt32FromUid();
            int ToUid = receiver_msg.getMsgSendMsg().getInt32ToUid();
            Integer reveiver_time = receiver_msg.getMsgSendMsg().getUint32MsgSendTime();
            int msgSeq = receiver_msg.getMsgSendMsg().getUint32MsgRandomSeq();

            if (msg_type == 1) {
                // Ack 307 is queued for every type-1 message, whatever its subtype.
                byte[] receiveNewsAck = GetByteArray.commonAck(307, head);
                tableName = MyCommonUtils.getC2cMsgTableName(FromUid);
                SharedApplication.addSendList(receiveNewsAck);
                // Subtype 0 stores the text, 1 the picture URL and 2 the voice URL. Each creates
                // the sender's table, inserts the row and adds a new-list row of type 50 whose
                // subtype column equals subType. Any other subtype only adds the counter.
                if (subType == 0) {
                    msgContent = receiver_msg.getMsgSendMsg().getMsgTxtAttr().getMsgContent();
                    SharedApplication.getDao().creatTable(tableName);
                    SharedApplication.getDao().insertNews(tableName, FromUid, ToUid, 1, subType, msgSeq, reveiver_time, msgContent, resultCode);

                    SharedApplication.getDao().insertNewList(GlobalValue.BUDDY_NEWLIST, FromUid, ToUid, reveiver_time.intValue(), msgContent, 1, 0, 0, 50, msgSeq);
                } else if (subType == 1) {
                    msgContent = receiver_msg.getMsgSendMsg().getMsgPicAttr().getStrPicUrl();
                    SharedApplication.getDao().creatTable(tableName);
                    SharedApplication.getDao().insertNews(tableName, FromUid, ToUid, 1, subType, msgSeq, reveiver_time, msgContent, resultCode);

                    SharedApplication.getDao().insertNewList(GlobalValue.BUDDY_NEWLIST, FromUid, ToUid, reveiver_time.intValue(), msgContent, 1, 1, 0, 50, msgSeq);
                } else if (subType == 2) {
                    msgContent = receiver_msg.getMsgSendMsg().getMsgVoiceAttr().getStrVoiceUrl();
                    SharedApplication.getDao().creatTable(tableName);
                    SharedApplication.getDao().insertNews(tableName, FromUid, ToUid, 1, subType, msgSeq, reveiver_time, msgContent, resultCode);

                    SharedApplication.getDao().insertNewList(GlobalValue.BUDDY_NEWLIST, FromUid, ToUid, reveiver_time.intValue(), msgContent, 1, 2, 0, 50, msgSeq);
                }

                // The per-sender counter for type 50 is incremented for every type-1 message,
                // including subtypes that stored no row.
                SharedApplication.getDao().insertMsgNum(GlobalValue.BUDDY_NEWS_NUM, FromUid, ToUid, 0, 50, 0);
            } else if (msg_type == 2 && cmd == 1282) {
                String sysTableName = GlobalValue.BUDDY_SYSTEM;
                if (subType == 0) {
                    msgContent = receiver_msg.getMsgSendMsg().getMsgTxtAttr().getMsgContent();
                    try {
                        JSONObject object = new JSONObject(msgContent);
                        String mtitle = object.getString("msgTitle");
                        String orderid = object.getString("orderId");
                        String orderTitle = object.getString("orderTitle");
                        String msgType = object.getString("msgType");

                        // msgType 1002 opens the grab-task dialog instead of storing the news
                        if (msgType.equals("1002")) {
                            // The activity is started from the application context, so Android
                            // requires FLAG_ACTIVITY_NEW_TASK. The return that follows skips
                            // storage, the counter and the final vibrateMedia.
                            Intent it = new Intent(SharedApplication.mContext, GrabTaskDialog.class);
                            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            it.putExtra("orderId", orderid);
                            SharedApplication.mContext.startActivity(it);
                            return;
                        }

                        // insertTaskNews builds the last-news text from msgType, orderTitle and
                        // orderid, and that text is stored next to the title.
                        String lastNewsConent = MyCommonUtils.insertTaskNews(msgType, orderTitle, orderid);
                        SharedApplication.getDao().insertSysNews(sysTableName, FromUid, ToUid, 1, subType, msgSeq, reveiver_time, mtitle, resultCode, orderid, lastNewsConent);
                        SharedApplication.getDao().insertNewList(GlobalValue.BUDDY_NEWLIST, FromUid, ToUid, reveiver_time.intValue(), mtitle, 2, 0, 0, null, null, null, null, 2, 0, msgSeq);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Runs for any subtype of a 1282 type-2 message, even when the JSON could not be
                // parsed.
                SharedApplication.getDao().insertMsgNum(GlobalValue.BUDDY_NEWS_NUM, FromUid, ToUid, 0, 2, 0);

            } else if (msg_type == 2 && cmd == 1284) {
                // System notices use the keys msgTitle, msgBody, orderId and url, are stored with
                // from uid 0, and count under type 1.
                String sysTableName = GlobalValue.BUDDY_SYSTEM_NOTIFY;
                if (subType == 0) {
                    msgContent = receiver_msg.getMsgSendMsg().getMsgTxtAttr().getMsgContent();
                    Log.i("msgContent系统消息", msgContent);
                    try {
                        JSONObject object = new JSONObject(msgContent);
                        String mtitle = object.getString("msgTitle");
                        String msgBody = object.getString("msgBody");
                        // The value is discarded, but getString still throws when orderId is
                        // absent, so a notice without it is not stored.
                        object.getString("orderId");
                        String url = object.getString("url");
                        Log.i("msgSeq", msgSeq + "");
                        SharedApplication.getDao().insertSysNews(sysTableName, 0, ToUid, 1, subType, msgSeq, reveiver_time, mtitle, resultCode, url, msgBody);
                        SharedApplication.getDao().insertNewList(GlobalValue.BUDDY_NEWLIST, FromUid, ToUid, reveiver_time.intValue(), mtitle, 2, 0, 0, null, null, null, null, 1, 0, msgSeq);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                SharedApplication.getDao().insertMsgNum(GlobalValue.BUDDY_NEWS_NUM, FromUid, ToUid, 0, 1, 0);
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        // groupId 0 with true skips the per-group mute check and goes straight to the user's sound
        // and vibration switches.
        vibrateMedia(0, true);
    }

    /**
     * Parses one complete frame and dispatches on its main command. delRend_list runs before the
     * switch for every head that parses. The default Message carries what = cmd plus srv_body,
     * resultcode and head_seq, and most cases post it only when getCmdMapHandler() has a non-null
     * entry for that command, so responses nobody registered for are dropped.
     */
    void analyzePacket(byte[] pkg_buffer) {

        try {
            // getByte returns the head section of the frame; its length is logged before parsing.
            byte[] re_head = RegLogUtils.getByte(pkg_buffer, "head");
            Log.i("服务器返回的re_head", re_head.length + "");

            rennevia_im_msg_head.Head head = rennevia_im_msg_head.Head.parseFrom(re_head);
            int cmd = head.getMsgCshead().getInt32Maincmd();
            Log.i("服务器返回的cmd: ", "0x" + Integer.toHexString(cmd));
            delRend_list(head);
            byte[] srv_body = RegLogUtils.getByte(pkg_buffer, "body");

            int resultcode = head.getMsgCshead().getUint32ResultCode();

            // Built before the switch, so a case that only forwards can post it as is; cases 546,
            // INSERT_PHONE_RSP, QUERY_USER_RSP, 772, 774, 776, 784 and 1540 replace it with one
            // that has no head_seq.
            message = Message.obtain();
            bundle = new Bundle();
            bundle.putByteArray("srv_body", srv_body);
            bundle.putInt("resultcode", resultcode);
            bundle.putInt("head_seq", head.getMsgCshead().getInt32MsgSeq());
            message.setData(bundle);
            message.what = cmd;
            System.out.println("resultcode:" + resultcode);
            switch (cmd) {
                case 258:
                    if (SharedApplication.getCmdMapHandler().get(258) != null) {
                        SharedApplication.mainHandler.sendMessage(message);
                    }
                    break;
                case 260:
                    if (SharedApplication.getCmdMapHandler().get(260) != null) {
                        SharedApplication.mainHandler.sendMessage(message);
                    }
                    break;
                case 262:
                    if (SharedApplication.getCmdMapHandler().get(262) != null) {
                        bundle.putString("MsgError", head.getMsgCshead().getStrErrorMsg());
                        SharedApplication.mainHandler.sendMessage(message);
                    }
                    break;
                case 264:
                    if (SharedApplication.getCmdMapHandler().get(264) != null) {
                        SharedApplication.mainHandler.sendMessage(message);
                    }
                    break;
                case 290:
                    if (SharedApplication.getCmdMapHandler().get(290) != null) {
                        bundle.putString("MsgError", head.getMsgCshead().getStrErrorMsg());
                        SharedApplication.mainHandler.sendMessage(message);
                    }
                    break;
                case 292:
                    if (SharedApplication.getCmdMapHandler().get(292) != null) {
                        SharedApplication.mainHandler.sendMessage(message);
                    }
                    break;
                case 306:
                    if (SharedApplication.getCmdMapHandler().get(306) != null) {
                        Log.i("case_返回的cmd", "0x132");
                        SharedApplication.mainHandler.sendMessage(message);
                    }
                    break;
                // The body is decrypted here only to read the sender. A blacklisted sender gets
                // ack 307 and nothing else: the break leaves the switch before storage or any UI
                // message.
                case 308: {
                    Cryptor crypt = new Cryptor();
                    byte[] body = crypt.decrypt(srv_body, key.getBytes());
                    int FromUid = rennevia_im_send_msg.send_msg.parseFrom(body).getMsgSendMsg().getInt32FromUid();
                    if (Boolean.valueOf(SharedApplication.getDao().queryUidIsExist(GlobalValue.BUDDY_BLACKLIST, FromUid))) {
                        byte[] commonAck = GetByteArray.commonAck(307, head);
                        SharedApplication.addSendList(commonAck);
                        break;
                    }
                    tableName = MyCommonUtils.getC2cMsgTableName(FromUid);
                    Log.i("tableName", tableName + "    ");
                    // A sender missing from the buddy uid list has its profile fetched with mode
                    // 4; the chat is stored either way.
                    if (!SharedApplication.getDao().queryUidIsExist(GlobalValue.BUDDY_UID_LIST, FromUid)) {
                        MyHttpUtils.getUserInfoData(String.valueOf(FromUid), 4, 0, null);
                    }
                    if (!SharedApplication.getDao().tabbleIsExist(tableName)) {
                        SharedApplication.getDao().creatTable(tableName);
                    }
                    // getChatMsg decrypts the body again, stores the message and queues ack 307
                    // itself.
                    getChatMsg(srv_body, head, 308, null);

                    if (SharedApplication.getCmdMapHandler().get(308) != null) {
                        // The UI gets a fresh Message with only what = 308 and no Bundle, so the
                        // receiver has to reload from the database.
                        message = Message.obtain();
                        message.what = 308;
                        SharedApplication.mainHandler.sendMessage(message);
                    } else {
                        LoggerManager.i("0x134为空");
                    }
                }
                break;
                case 320:
                    // uid takes the head's receiver and toUid its sender. Only a non-zero receiver
                    // equal to the current user leads to ack 321, removal of every activity except
                    // LeftHandActivity, and a new LeftHandActivity started with Rcmd 320.
                    uid = head.getMsgCshead().getInt32ToUid();
                    toUid = head.getMsgCshead().getInt32FromUid();
                    this.msgSeq = head.getMsgCshead().getInt32MsgSeq();
                    if (uid != 0 && uid == SharedApplication.uid) {
                        message = Message.obtain();
                        message.what = 320;
                        byte[] loginByte = GetByteArray.commonAck(321, head);
                        SharedApplication.addSendList(loginByte);
                        Intent intent = new Intent(context, LeftHandActivity.class);
                        intent.putExtra("Rcmd", 320);
                        intent.putExtra("uid", uid);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        MyApplication.getInstance().delExceptLeftHand();
                        context.startActivity(intent);
                    }
                    break;
                case 322:
                    // Same flow as 320, with ack 323 and Rcmd 322.
                    uid = head.getMsgCshead().getInt32ToUid();
                    toUid = head.getMsgCshead().getInt32FromUid();
                    this.msgSeq = head.getMsgCshead().getInt32MsgSeq();
                    if (uid != 0 && uid == SharedApplication.uid) {
                        message = Message.obtain();
                        byte[] loginByte = GetByteArray.commonAck(323, head);
                        SharedApplication.addSendList(loginByte);
                        Intent intent = new Intent(context, LeftHandActivity.class);
                        intent.putExtra("Rcmd", 322);
                        intent.putExtra("uid", uid);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        MyApplication.getInstance().delExceptLeftHand();
                        context.startActivity(intent);
                    }
                    break;
                case 516:
                    if (SharedApplication.getCmdMapHandler().get(516) != null) {
                        SharedApplication.mainHandler.sendMessage(message);
                    }
                    break;
                case ConstantValue.QUERY_USER_INFO_RSP:
                    if (SharedApplication.getCmdMapHandler().get(ConstantValue.QUERY_USER_INFO_RSP) != null) {
                        SharedApplication.mainHandler.sendMessage(message);
                    }
                    break;
                case ConstantValue.QUERY_BUDDY_RSP:
                    if (SharedApplication.getCmdMapHandler().get(ConstantValue.QUERY_BUDDY_RSP) != null) {
                        SharedApplication.mainHandler.sendMessage(message);
                    }
                    break;
                case 536:
                    if (SharedApplication.getCmdMapHandler().get(536) != null) {
                        SharedApplication.mainHandler.sendMessage(message);
                    }
                    break;
                // The Message is rebuilt with srv_body and resultcode only, then posted only if a
                // handler for 546 is registered.
                case 546: {
                    Log.i("case返回的cmd", "" + cmd);
                    message = Message.obtain();
                    message.what = 546;
                    bundle = new Bundle();
                    bundle.putByteArray("srv_body", srv_body);
                    bundle.putInt("resultcode", resultcode);
                    message.setData(bundle);
                    if (SharedApplication.getCmdMapHandler().get(546) != null) {
                        SharedApplication.mainHandler.sendMessage(message);
                    }
                }
                break;
                case ConstantValue.INSERT_PHONE_RSP: {
                    Log.i("case返回的cmd", "" + cmd);
                    message = Message.obtain();
                    message.what = ConstantValue.INSERT_PHONE_RSP;
                    bundle = new Bundle();
                    bundle.putByteArray("srv_body", srv_body);
                    bundle.putInt("resultcode", resultcode);
                    message.setData(bundle);
                    if (SharedApplication.getCmdMapHandler().get(ConstantValue.INSERT_PHONE_RSP) != null) {
                        SharedApplication.mainHandler.sendMessage(message);
                    }
                }
                break;
                case ConstantValue.QUERY_USER_RSP: {
                    Log.i("case返回的cmd", "" + cmd);
                    message = Message.obtain();
                    message.what = ConstantValue.QUERY_USER_RSP;
                    bundle = new Bundle();
                    bundle.putByteArray("srv_body", srv_body);
                    bundle.putInt("resultcode", resultcode);
                    message.setData(bundle);
                    if (SharedApplication.getCmdMapHandler().get(ConstantValue.QUERY_USER_RSP) != null) {
                        SharedApplication.mainHandler.sendMessage(message);
                    }
                }
                break;
                case ConstantValue.INSERT_BUDDY_RSP:
                    if (SharedApplication.getCmdMapHandler().get(ConstantValue.INSERT_BUDDY_RSP) != null) {
                        SharedApplication.mainHandler.sendMessage(message);
                    }
                    break;
                // On result 0 it decrypts the friend-request push, fetches the requester's profile
                // if PERSONAL_PROFILE_INFO lacks it, and adds a new-list row of type 51 keyed by
                // ackSeq. Ack 565 is queued only after that row is written.
                case 564:
                    if (resultcode == 0) {
                        ackSeq = head.getMsgCshead().getInt32MsgSeq();
                        Cryptor crypt = new Cryptor();
                        byte[] body = crypt.decrypt(srv_body, key.getBytes());
                        RenneViaIMAddFriend.PassiveBeAddFriendPushRecv addSrvpush = RenneViaIMAddFriend.PassiveBeAddFriendPushRecv.parseFrom(body);
                        from_uid = addSrvpush.getInt32FromUid();
                        to_uid = addSrvpush.getInt32ToUid();
                        msg_send_time = Long.valueOf(System.currentTimeMillis() / 1000).intValue();
                        msg_content = "\u8bf7\u6c42\u6dfb\u52a0\u4f60\u4e3a\u597d\u53cb";

                        if (SharedApplication.getDao().queryUidData(GlobalValue.PERSONAL_PROFILE_INFO, Integer.valueOf(from_uid).intValue()) == null) {
                            MyHttpUtils.getUserInfoData(String.valueOf(from_uid), 1, 0, null);
                        }
                        SharedApplication.getDao().insertNewList(GlobalValue.BUDDY_NEWLIST, from_uid, to_uid, msg_send_time, msg_content, 0, 0, 0, 51, ackSeq);
                        Log.e("from_uid", from_uid + "     to_uid     " + to_uid);

                        byte[] addfriendPushAck = GetByteArray.commonAck(565, head);
                        Log.e("ack服务器", "NioUtils");
                        SharedApplication.addSendList(addfriendPushAck);
                    }

                    // Forwarding and vibrateMedia run whatever the result code; the 1 passed as
                    // groupId has no effect because isNotify is false.
                    if (SharedApplication.cmdMapHandler.get(564) != null) {
                        SharedApplication.mainHandler.sendMessage(message);
                    }
                    vibrateMedia(1, false);

                    break;
                case 568:
                    dealFriendApply(srv_body, head);
                    if (SharedApplication.getCmdMapHandler().get(568) != null) {
                        SharedApplication.mainHandler.sendMessage(message);
                    }
                    break;
                // On result 0 it decrypts the outcome of a friend request the user sent. Result 1
                // adds the friend and a greeting row, 2 stores a refusal row, and any other value
                // only queues ack 577.
                case 576:
                    if (resultcode == 0) {
                        // This local msgSeq shadows the field; it is the head sequence and keys
                        // both rows below.
                        int msgSeq = head.getMsgCshead().getInt32MsgSeq();

                        Cryptor crypt = new Cryptor();
                        byte[] body = crypt.decrypt(srv_body, key.getBytes());
                        RenneViaIMAddFriend.ActiveAddFriendResultPushRecv activeAddFriendResultPushRecv = RenneViaIMAddFriend.ActiveAddFriendResultPushRecv.parseFrom(body);
                        int addFriendResutl = activeAddFriendResultPushRecv.getInt32AddFriendResutl();
                        from_uid = activeAddFriendResultPushRecv.getInt32FromUid();
                        to_uid = activeAddFriendResultPushRecv.getInt32ToUid();
                        // Device time in seconds plus the stored "timePoor" offset; for example, a
                        // clock at 1000 s with timePoor -3 gives 997.
                        msg_send_time = Integer.valueOf((int) (System.currentTimeMillis()
                                / 1000)) + SharedPreferencesUtils.getInteger(context, "timePoor", 0);
                        Log.i("addFriendResutl*************", addFriendResutl + "");
                        if (addFriendResutl == 1) {
                            // If the uid is already a buddy, ack 577 is sent and break leaves the
                            // whole switch, so no rows are added, no Message is posted and nothing
                            // vibrates.
                            if (SharedApplication.getDao().queryUidIsExist(GlobalValue.BUDDY_UID_LIST, to_uid)) {
                                SharedApplication.addSendList(GetByteArray.commonAck(577, head));
                                break;
                            }
                            MyHttpUtils.getUserInfoData(String.valueOf(to_uid), 3, 0, null);
                            // The uid is added to the buddy list right away, while its profile is
                            // fetched with mode 3.
                            SharedApplication.getDao().queryByuidAndInsert(GlobalValue.BUDDY_UID_LIST, to_uid);

                            msg_content = "\u4f60\u4eec\u5df2\u7ecf\u662f\u597d\u53cb\u4e86\uff0c\u548c\u5bf9\u65b9\u804a\u804a\u5427~";
                            SharedApplication.getDao().insertNewList(GlobalValue.BUDDY_NEWLIST, from_uid, to_uid, msg_send_time, msg_content, 0, 0, 0, null, null, null, null, 52, 1, msgSeq);
                            String tablePersonName = MyCommonUtils.getC2cMsgTableName(to_uid);
                            LoggerManager.i("to_uid:" + tablePersonName);
                            SharedApplication.getDao().creatTable(tablePersonName);
                            // The greeting also goes into the one-to-one table for that uid with
                            // subtype 100, so it shows inside the chat.
                            SharedApplication.getDao().insertNews(tablePersonName, from_uid, to_uid, 1, 100, msgSeq, msg_send_time, msg_content, 0);

                        } else if (addFriendResutl == 2) {
                            // A refusal is stored only as a new-list row of type 53, second type
                            // 2.
                            msg_content = "\u62d2\u7edd\u4e86\u60a8\u7684\u7533\u8bf7";

                            SharedApplication.getDao().insertNewList(GlobalValue.BUDDY_NEWLIST, from_uid, to_uid, msg_send_time, msg_content, 0, 0, 0, null, null, null, null, 53, 2, msgSeq);
                        }
                        // Reached for result 0 unless the existing-buddy branch broke out, so
                        // every other outcome is acknowledged with 577.
                        byte[] addfriendPushAck = GetByteArray.commonAck(577, head);
                        SharedApplication.addSendList(addfriendPushAck);
                    }

                    if (SharedApplication.getCmdMapHandler().get(576) != null) {
                        SharedApplication.mainHandler.sendMessage(message);
                    }
                    vibrateMedia(0, false);

                    break;
                // Same rebuilt Message as 546, plus the head's error text under "MsgError".
                case 772: {
                    Log.i("case返回的cmd", "" + cmd);
                    message = Message.obtain();
                    message.what = 772;
                    bundle = new Bundle();
                    bundle.putByteArray("srv_body", srv_body);
                    bundle.putInt("resultcode", resultcode);
                    bundle.putString("MsgError", head.getMsgCshead().getStrErrorMsg());
                    message.setData(bundle);
                    if (SharedApplication.getCmdMapHandler().get(772) != null) {
                        SharedApplication.mainHandler.sendMessage(message);
                    }
                }
                break;
                case 774: {
                    Log.i("case返回的cmd", "" + cmd);
                    message = Message.obtain();
                    message.what = 774;
                    bundle = new Bundle();
                    bundle.putByteArray("srv_body", srv_body);
                    bundle.putInt("resultcode", resultcode);
                    message.setData(bundle);
                    // Posted with no registration check, as are 776, 784 and 1540.
                    SharedApplication.mainHandler.sendMessage(message);
                }
                break;
                case 776: {
                    Log.i("case返回的cmd", "" + cmd);
                    message = Message.obtain();
                    message.what = 776;
                    bundle = new Bundle();
                    bundle.putByteArray("srv_body", srv_body);
                    bundle.putInt("resultcode", resultcode);
                    message.setData(bundle);
                    SharedApplication.mainHandler.sendMessage(message);
                }
                break;
                case 784: {
                    Log.i("case返回的cmd", "" + cmd);
                    message = Message.obtain();
                    message.what = 784;
                    bundle = new Bundle();
                    bundle.putByteArray("srv_body", srv_body);
                    bundle.putInt("resultcode", resultcode);
                    message.setData(bundle);
                    SharedApplication.mainHandler.sendMessage(message);
                }
                break;
                case 1282: {
                    Log.i("case返回的cmd", "" + cmd);
                    // Ack 1283 is queued before the body is inspected.
                    SharedApplication.addSendList(GetByteArray.commonAck(1283, head));
                    message = Message.obtain();
                    message.what = 1282;
                    bundle = new Bundle();
                    bundle.putByteArray("srv_body", srv_body);
                    message.setData(bundle);
                    // A non-null body goes to getChatMsg as a task notice. The else branch saves
                    // the current time and the hex form of srv_body in the "protobuf" preference.
                    if (srv_body != null) {
                        getChatMsg(srv_body, head, 1282, message);
                    } else {
                        SharedPreferencesUtils.saveString(context, "protobuf",
                                System.currentTimeMillis() + RegLogUtils.bytesToHexString(srv_body));
                    }
                    // The Message built here has srv_body but no resultcode.
                    if (SharedApplication.getCmdMapHandler().get(1282) != null) {
                        SharedApplication.mainHandler.sendMessage(message);
                    }
                }
                break;
                // Ack 1285 is queued, getChatMsg stores the system notice, and then the default
                // Message is posted if a handler is registered.
                case 1284:
                    SharedApplication.addSendList(GetByteArray.commonAck(1285, head));
                    getChatMsg(srv_body, head, 1284, null);
                    if (SharedApplication.getCmdMapHandler().get(1284) != null) {
                        SharedApplication.mainHandler.sendMessage(message);
                    }
                    break;
                // A successful 1538 resets HEART_NUMS to 0, and connectionOpened reads that
                // counter.
                case 1538:
                    if (resultcode == 0) {
                        GlobalValue.HEART_NUMS = 0;
                    }
                    break;
                case 1540: {
                    Log.i("case返回的cmd", cmd + "        0x604");
                    message = Message.obtain();
                    message.what = 1540;
                    bundle = new Bundle();
                    bundle.putByteArray("srv_body", srv_body);
                    bundle.putInt("resultcode", resultcode);
                    message.setData(bundle);
                    SharedApplication.mainHandler.sendMessage(message);
                }
                break;
                case 1542:
                    if (SharedApplication.getCmdMapHandler().get(1542) != null) {
                        // When both handlers are registered, MY_MSG_NUM_EMPTY is posted before the
                        // 1542 Message.
                        if (SharedApplication.getCmdMapHandler().get(ConstantValue.MY_MSG_NUM_EMPTY) != null) {
                            Message handlerMsg = Message.obtain();
                            handlerMsg.what = ConstantValue.MY_MSG_NUM_EMPTY;
                            SharedApplication.mainHandler.sendMessage(handlerMsg);
                        }
                        SharedApplication.mainHandler.sendMessage(message);
                    }
                    break;
                case ConstantValue.CREATEGROUPIDRSP:
                    if (SharedApplication.getCmdMapHandler().get(ConstantValue.CREATEGROUPIDRSP) != null) {
                        SharedApplication.mainHandler.sendMessage(message);
                    }
                    break;
                case ConstantValue.CREATEGROUPRSP:
                    if (SharedApplication.getCmdMapHandler().get(ConstantValue.CREATEGROUPRSP) != null) {
                        SharedApplication.mainHandler.sendMessage(message);
                    }
                    break;
                case ConstantValue.RELEASEGROUPRSP:
                    if (SharedApplication.getCmdMapHandler().get(ConstantValue.RELEASEGROUPRSP) != null) {
                        SharedApplication.mainHandler.sendMessage(message);
                    }
                    break;
                // The notify cases run their database work before posting the Message, so a
                // handler sees the stored state.
                case ConstantValue.RELEASEGROUPNOTIFY:
                    groupSynchronization(srv_body, head);
                    if (SharedApplication.getCmdMapHandler().get(ConstantValue.RELEASEGROUPNOTIFY) != null) {
                        SharedApplication.mainHandler.sendMessage(message);
                    }
                    break;
                case ConstantValue.APPLYFORGROUPRSP:
                    if (SharedApplication.getCmdMapHandler().get(ConstantValue.APPLYFORGROUPRSP) != null) {
                        SharedApplication.mainHandler.sendMessage(message);
                    }
                    break;
                case ConstantValue.APPLYFORGROUPADMINREQ:
                    applyForGroupAdminAck(srv_body, head);
                    if (SharedApplication.getCmdMapHandler().get(ConstantValue.APPLYFORGROUPADMINREQ) != null) {
                        SharedApplication.mainHandler.sendMessage(message);
                    }
                    break;
                case ConstantValue.APPLYFORGROUPADMINRSPACK:
                    if (SharedApplication.getCmdMapHandler().get(ConstantValue.APPLYFORGROUPADMINRSPACK) != null) {
                        SharedApplication.mainHandler.sendMessage(message);
                    }
                    break;
                // This case posts the Message first and runs applyForGroupAdminApplyAck
                // afterwards, the reverse of the other notify cases.
                case ConstantValue.APPLYFORGROUPRESULT:
                    if (SharedApplication.getCmdMapHandler().get(ConstantValue.APPLYFORGROUPRESULT) != null) {
                        SharedApplication.mainHandler.sendMessage(message);
                    }
                    applyForGroupAdminApplyAck(srv_body, head);
                    break;
                case ConstantValue.APPLYFORGROUPNOTIFY:
                    applyForGroupNotify(srv_body, head);
                    if (SharedApplication.getCmdMapHandler().get(ConstantValue.APPLYFORGROUPNOTIFY) != null) {
                        SharedApplication.mainHandler.sendMessage(message);
                    }
                    break;
                case ConstantValue.INVITETOGROUPRSP:
                    if (SharedApplication.getCmdMapHandler().get(ConstantValue.INVITETOGROUPRSP) != null) {
                        SharedApplication.mainHandler.sendMessage(message);
                    }
                    break;
                case ConstantValue.INVITETOGROUPNOTIFY:
                    InsertGroupDb(srv_body, head);
                    if (SharedApplication.getCmdMapHandler().get(ConstantValue.INVITETOGROUPNOTIFY) != null) {
                        SharedApplication.mainHandler.sendMessage(message);
                    }
                    break;
                case ConstantValue.DELETEGROUPMEMBERRSP:
                    if (SharedApplication.getCmdMapHandler().get(ConstantValue.DELETEGROUPMEMBERRSP) != null) {
                        SharedApplication.mainHandler.sendMessage(message);
                    }
                    break;
                case ConstantValue.DELETE_GROUP_MEMBER_NOTIFY:
                    deleteGroupMemberNotify(srv_body, head);
                    if (SharedApplication.getCmdMapHandler().get(ConstantValue.DELETE_GROUP_MEMBER_NOTIFY) != null) {
                        SharedApplication.mainHandler.sendMessage(message);
                    }
                    break;
                case ConstantValue.ACTIVE_ABORT_GROUP_RSP:
                    if (SharedApplication.getCmdMapHandler().get(ConstantValue.ACTIVE_ABORT_GROUP_RSP) != null) {
                        SharedApplication.mainHandler.sendMessage(message);
                    }
                    break;
                case ConstantValue.ACTIVE_ABORT_GROUP_REQ_NOTIFY:
                    activeAbortGroup(srv_body, head);
                    if (SharedApplication.getCmdMapHandler().get(ConstantValue.ACTIVE_ABORT_GROUP_REQ_NOTIFY) != null) {
                        SharedApplication.mainHandler.sendMessage(message);
                    }
                    break;
                case ConstantValue.ALTERGROUPINFORSP:
                    if (SharedApplication.getCmdMapHandler().get(ConstantValue.ALTERGROUPINFORSP) != null) {
                        SharedApplication.mainHandler.sendMessage(message);
                    }
                    break;
                case ConstantValue.ALTERGROUPINFONOTIFY:
                    alterGroupInfoAck(srv_body, head);
                    if (SharedApplication.getCmdMapHandler().get(ConstantValue.ALTERGROUPINFONOTIFY) != null) {
                        SharedApplication.mainHandler.sendMessage(message);
                    }
                    break;
                case ConstantValue.SEARCHGROUPRSP:
                    if (SharedApplication.getCmdMapHandler().get(ConstantValue.SEARCHGROUPRSP) != null) {
                        SharedApplication.mainHandler.sendMessage(message);
                        break;
                    }
                    // With no handler registered for SEARCHGROUPRSP, the response is only logged.
                    LoggerManager.i("2162cmd\u4e3a\u7a7a");
                    break;
                case ConstantValue.GETGROUPINFORSP:
                    if (SharedApplication.getCmdMapHandler().get(ConstantValue.GETGROUPINFORSP) != null) {
                        SharedApplication.mainHandler.sendMessage(message);
                    }
                    break;
                case ConstantValue.GETGROUPIDLISTRSP:
                    if (SharedApplication.getCmdMapHandler().get(ConstantValue.GETGROUPIDLISTRSP) != null) {
                        SharedApplication.mainHandler.sendMessage(message);
                    }
                    break;
                case ConstantValue.SET_GROUP_ADMINISTRATOR_RSP:
                    if (SharedApplication.getCmdMapHandler().get(ConstantValue.SET_GROUP_ADMINISTRATOR_RSP) != null) {
                        SharedApplication.mainHandler.sendMessage(message);
                    }
                    break;
                case ConstantValue.SET_GROUP_ADMINISTRATOR_NOTIFY:
                    setGroupAdministratorNotify(srv_body, head);
                    if (SharedApplication.getCmdMapHandler().get(ConstantValue.SET_GROUP_ADMINISTRATOR_NOTIFY) != null) {
                        SharedApplication.mainHandler.sendMessage(message);
                    }
                    break;
                case ConstantValue.SEND_GROUP_MSG_ACK:
                    if (SharedApplication.getCmdMapHandler().get(ConstantValue.SEND_GROUP_MSG_ACK) != null) {
                        SharedApplication.mainHandler.sendMessage(message);
                    }
                    break;
                case ConstantValue.SEND_GROUP_MSG_NOTIFY:
                    LoggerManager.i("\u6536\u52300x8A4");
                    // sendGroupMsgNotify pulls the group's messages, and the notify Message is
                    // posted after that call.
                    sendGroupMsgNotify(srv_body, head);
                    if (SharedApplication.getCmdMapHandler().get(ConstantValue.SEND_GROUP_MSG_NOTIFY) != null) {
                        SharedApplication.mainHandler.sendMessage(message);
                    }
                    break;
                default:
                    break;
            }
        } catch (InvalidProtocolBufferException e) {
            // A parse error in the head, or in the bodies of 308, 564 or 576, ends handling of
            // this frame; exceptions of other types propagate to packetReceived.
            LoggerManager.i("nio异常1");
            e.printStackTrace();
        }

    }

    /**
     * Posts MY_MSG_NUM when a handler is registered and starts ServiceNotifition with
     * SERVICE_START on every call, so badges and the notification service refresh even when
     * silent. Sound and vibration follow only when isNotify is true.
     */
    public void vibrateMedia(int groupId, boolean isNotify) {
        if (SharedApplication.getCmdMapHandler().get(ConstantValue.MY_MSG_NUM) != null) {
            Message handlerMsg = Message.obtain();
            handlerMsg.what = ConstantValue.MY_MSG_NUM;
            SharedApplication.mainHandler.sendMessage(handlerMsg);
        }
        Intent mIntent = new Intent(SharedApplication.mContext, ServiceNotifition.class);
        mIntent.putExtra("type", ServiceNotifition.SERVICE_START);
        SharedApplication.mContext.startService(mIntent);

        if (isNotify) {
            //单独群设置提示音和震动
            if (groupId != 0) {
                // A non-zero groupId is looked up, and a cached group whose sound_switch is 1
                // mutes both sound and vibration for that call.
                GroupInfoMsg groupInfo = SharedApplication.getDao().querySigGroupInfo(GlobalValue.GROUP_LIST, groupId);
                // The null check comes before the comparison so a group with no sound_switch value
                // does not mute.
                if (groupInfo != null && groupInfo.sound_switch != null && groupInfo.sound_switch == 1) {
                    return;
                }
            }
            // The switch keys are per user, e.g. "42voiceSwitch" for uid 42, and default to true,
            // so a user who never set them hears the sound.
            if (SharedPreferencesUtils.getBoolean(SharedApplication.mContext, SharedApplication.uid + "voiceSwitch", true)) {
                MyCommonUtils.mediaPlay();

            }
            // Vibrates for 150 ms when the user's "vibrateSwitch" key, true by default, is on,
            // independently of the sound switch.
            if (SharedPreferencesUtils.getBoolean(SharedApplication.mContext, SharedApplication.uid + "vibrateSwitch", true)) {
                MyCommonUtils.Vibrate(SharedApplication.mContext, 150L);
            }
        }
    }

}
