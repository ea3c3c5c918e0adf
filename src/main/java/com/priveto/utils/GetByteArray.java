/*
 * Builds the byte packets the client sends to its messaging server: registration and login,
 * password changes, friend and profile requests, one-to-one and group messages, group management,
 * location and search. Apart from the picture-identify, SMS-code, registration, server-time and
 * logout packets, each method follows the same path. It fills a protobuf builder, serializes it,
 * and encrypts the bytes with a Cryptor keyed by a session key string. It then builds a header
 * with LRHead.getHead and hands header and body to RegLogUtils.result_byte, whose output is
 * returned. The earlier methods take key, sig, phone and OS version as parameters, while the group
 * and search methods read them from SharedPreferencesUtils through the getHeadMethod overloads and
 * the shared encrypt helper. Many of those later methods store their header in the private static
 * head field just before encrypting.
 */
package com.priveto.utils;

import android.util.Log;

import com.google.protobuf.ByteString;
import com.priveto.encode.Cryptor;
import com.priveto.encode.EncodeMD5;
import com.priveto.proto.LRHead;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import rennevia.im.RenneViaIMAddFriend;
import rennevia.im.RenneViaIMDeleteFirend;
import rennevia.im.RenneViaIMGetBuddyInfo;
import rennevia.im.RenneViaIMGetBuddyUidList;
import rennevia.im.RenneViaIMGetServerTime;
import rennevia.im.RenneViaIMSetInfo;
import rennevia.im.RenneViaIMTelephoneBook;
import rennevia.im.rennevia_im_active_abort_group;
import rennevia.im.rennevia_im_alter_group_info;
import rennevia.im.rennevia_im_alter_passwd;
import rennevia.im.rennevia_im_apply_for_group;
import rennevia.im.rennevia_im_create_group;
import rennevia.im.rennevia_im_delete_group_member;
import rennevia.im.rennevia_im_get_group_id_list;
import rennevia.im.rennevia_im_get_group_info;
import rennevia.im.rennevia_im_group_comm;
import rennevia.im.rennevia_im_group_send_msg;
import rennevia.im.rennevia_im_invite_to_group;
import rennevia.im.rennevia_im_msg_head;
import rennevia.im.rennevia_im_msg_login;
import rennevia.im.rennevia_im_msg_register;
import rennevia.im.rennevia_im_position_information_msg;
import rennevia.im.rennevia_im_release_group;
import rennevia.im.rennevia_im_search_group;
import rennevia.im.rennevia_im_search_user;
import rennevia.im.rennevia_im_send_msg;
import rennevia.im.rennevia_im_set_group_administrator;

/**
 * All members are static, so the class is used without an instance; the only state it keeps
 * between calls is the version value and the scratch head field.
 */
public class GetByteArray {
	/**
	 * Passed as the version argument to each LRHead.getHead call in this class; it is static and
	 * not final, so changing it alters every header built afterwards.
	 */
	static int version = 131329;

	/**
	 * Produces a header-only packet: the caller's cmd and key go into the header with uid 0, spec
	 * version 1 and the values 16 and 16 in the client-version and content-crypt positions, and
	 * the body is a zero-length array.
	 */
	public static byte[] getPicIdentify(int cmd, String OsVersion, String key) {
		// A fresh random value per call fills the header's random slot, so two identical calls
		// yield different packets.
		int R = RegLogUtils.getRandomInt(4);

		String md5 = "";

		byte[] head = LRHead.getHead(md5, key, version, 0, cmd, 0,
				R, 0, 0, 0, 0, "", 1, 16, 16, "", "".getBytes(), 0, OsVersion);
		// The empty body is handed to result_byte as is, without passing through Cryptor.
		byte[] req_pInBuf_byte_regist = new byte[0];
		byte[] byte_4add5_regist = RegLogUtils.result_byte(head,
				req_pInBuf_byte_regist);
		return byte_4add5_regist;
	}

	// AlterPassword
	public static byte[] Alter_passwd_req(String newPsd,
                                   String oldPsd, String key, String sig, String phoneNum,
                                   String OsVersion) {
		Log.i("phoneNum************", phoneNum+"             "+ SharedApplication.uid);
		// The old password is run through EncodeMD5.hash twice and the resulting string's bytes
		// are wrapped, so the server receives a double hash rather than the plain text; the new
		// password gets the same treatment on the next line.
		ByteString bytesPasswdMd5SaltOld = ByteString.copyFrom(EncodeMD5.hash(EncodeMD5.hash(oldPsd)).getBytes());

		ByteString bytesPasswdMd5SaltNew = ByteString.copyFrom(EncodeMD5.hash(EncodeMD5.hash(newPsd)).getBytes());

		rennevia_im_alter_passwd.alter_passwd_req.Builder alterPsd = rennevia_im_alter_passwd.alter_passwd_req.newBuilder()
				.setBytesPasswdMd5SaltNew(bytesPasswdMd5SaltNew)
				.setBytesPasswdMd5SaltOld(bytesPasswdMd5SaltOld)
				.setStrPhoneNum(phoneNum);

		// 构造下行包体数组
		byte[] reqPInBufByteAlterPasswdReq = alterPsd.build().toByteArray();

		// The serialized request is encrypted with the caller's key string converted by the
		// platform's default charset; the same key string is also passed to the header below.
		Cryptor cryptor = new Cryptor();
		byte[] encodeAlterPasswdReq = cryptor.encrypt(
				reqPInBufByteAlterPasswdReq, key.getBytes());

		String md5 = "";
		// The header's uid comes from the global SharedApplication.uid rather than a parameter, so
		// a user must already be set there before this is called.
		int uid = SharedApplication.uid;
		int length = 0;
		int random = RegLogUtils.getRandomInt(4);

		// Parsing "783" in radix 10 gives the command number 783.
		int cmd = Integer.parseInt("783", 10);
		int retcode = 0;
		int Spec_version = 1;
		// Parsing "1" in radix 16 gives 1, the value used for the header's client version in this
		// and the other session-request headers.
		int client_version = Integer.parseInt("1", 16);
		int content_crypt = 2;
		// The sig arrives as a hex string and is decoded to raw bytes for the header's service id
		// position.
		byte[] service_id = RegLogUtils.hexStringToBytes(sig);
		int transdata_len = 0;
		int transdata_off = 0;
		// 构造包头数组
		byte[] head = LRHead.getHead(md5, key, version, uid, cmd,
				length, random, retcode, transdata_len, transdata_off, 0, "0",
				Spec_version, client_version, content_crypt, phoneNum,
				service_id, 0, OsVersion);

		// The header is joined with the encrypted body, not the plain serialized request.
		byte[] byte_4add5_regist = RegLogUtils.result_byte(head,
				encodeAlterPasswdReq);

		return byte_4add5_regist;

	}

	// Request code and regist
	public static byte[] getReqCode(String mobileNum,
									   int cmd, String OsVersion,
									   String ValideCode,
									   ByteString ValideCodeSig) {

		// The SMS-code request body carries only the phone number.
		rennevia_im_msg_register.register_getsms_num_req.Builder req_code = rennevia_im_msg_register.register_getsms_num_req
				.newBuilder().setStrPhoneNum(mobileNum);

		// 构造下行包体数组
		byte[] req_pInBuf_byte_code = req_code.build().toByteArray();

		// A new 16-character random string is generated per call and passed as the header's key;
		// the body below is appended unencrypted, so this key is not applied to it here.
		String randomKey = RegLogUtils.getRandomString(16);
		String md5 = "";
		int uid = 0;
		int length = 0;
		int random = RegLogUtils.getRandomInt(4);

		// These header values match the ones in getreRegist: spec version 1, client version 16,
		// content crypt 16, an empty service id and zero transfer data.
		int Spec_version = 1;
		int client_version = 16;
		int content_crypt = 16;
		byte[] service_id = "".getBytes();
		int transdata_len = 0;
		int transdata_off = 0;

		// 构造包头数组
		byte[] head_code = LRHead.getHead(md5, randomKey, version, uid,
				cmd, length, random, 0, transdata_len, transdata_off, 0, "",
				Spec_version, client_version, content_crypt, mobileNum,
				service_id, 0, OsVersion);

		// The plain serialized request is joined to the header, unlike the session requests that
		// go through Cryptor first.
		byte[] byte_4add5_code = RegLogUtils.result_byte(head_code,
				req_pInBuf_byte_code);

		return byte_4add5_code;

	}

	/**
	 * Builds the registration packet that submits the phone number together with the code the user
	 * entered; it uses the same header layout as getReqCode and sends the body unencrypted.
	 */
	public static byte[] getreRegist(String mobileNum, String identify,
                              int cmd, String OsVersion, String ValideCode,
                              ByteString ValideCodeSig) {

		// The identify argument goes into the secure-number field next to the phone number.
		rennevia_im_msg_register.register_req.Builder req_regist = rennevia_im_msg_register.register_req.newBuilder()
				.setStrPhoneNum(mobileNum).setStrSecureNum(identify);

		// 构造下行包体数组
		byte[] req_pInBuf_byte_regist = req_regist.build().toByteArray();

		// As in getReqCode, a fresh random 16-character string fills the header's key position for
		// each call.
		String randomKey = RegLogUtils.getRandomString(16);
		String md5 = "";
		int uid = 0;
		int length = 0;
		int random = RegLogUtils.getRandomInt(4);

		int Spec_version = 1;
		int client_version = 16;
		int content_crypt = 16;
		byte[] service_id = "".getBytes();
		int transdata_len = 0;
		int transdata_off = 0;

		// 构造包头数组
		byte[] head_regist = LRHead.getHead(md5, randomKey, version, uid,
				cmd, length, random, 0, transdata_len, transdata_off, 0, "",
				Spec_version, client_version, content_crypt, mobileNum,
				service_id, 0, OsVersion);

		byte[] byte_4add5_regist = RegLogUtils.result_byte(head_regist,
				req_pInBuf_byte_regist);

		return byte_4add5_regist;

	}

	/**
	 * 首次安装登录成功后,上传密码
	 */
	public static byte[] setPass(String pass, int uid, String phone,
										String key, int cmd, String OsVersion) {
		// 构造包体
		ByteString ByteStringpass = ByteString.copyFrom(EncodeMD5.hash(
				EncodeMD5.hash(pass)).getBytes());

		// The body combines the caller's uid, the double-hashed password and the phone number.
		rennevia_im_msg_register.register_set_passwd_req.Builder setPasswdReq = rennevia_im_msg_register.register_set_passwd_req
				.newBuilder().setInt32Uid(uid)
				.setBytesPasswdMd5Salt(ByteStringpass).setStrPhoneNum(phone)
				.setBytesPasswdMd5Salt(ByteStringpass);

		byte[] setPasswdReqByte = setPasswdReq.build().toByteArray();

		// The body is encrypted with the caller's key, while the header gets a separately
		// generated random string in its key position.
		Cryptor cryptor = new Cryptor();
		byte[] encodeSetPasswdReq = cryptor.encrypt(setPasswdReqByte,
				key.getBytes());

		// This random string only goes into the header; it has no part in encrypting the body.
		String randomKey = RegLogUtils.getRandomString(16);
		String md5 = "";
		int length = 0;
		int random = RegLogUtils.getRandomInt(4);
		int retcode = 0;
		int Spec_version = 1;
		int client_version = 16;
		int content_crypt = 16;
		int transdata_len = 0;
		int transdata_off = 0;

		// 构造包头
		byte[] head_code = LRHead.getHead(md5, randomKey, version, uid,
				cmd, length, random, retcode, transdata_len, transdata_off, 0,
				"", Spec_version, client_version, content_crypt, phone,
				"".getBytes(), 0, OsVersion);

		byte[] byte_4add5 = RegLogUtils.result_byte(head_code,
				encodeSetPasswdReq);

		return byte_4add5;

	}

	/**
	 * 自动登录过程 first Login 不需要outer sig,service Id 为空
	 */
	public static byte[] firstLogin(String pass, String phone, String key,
									   String OsVersion) {

		// Parsing "289" in radix 10 gives the password-login command 289.
		int cmd = Integer.parseInt("289", 10);
		// The pass argument goes into the header's first position, which other methods fill with
		// an empty md5 string; the uid is 0 because the account is not yet identified, and content
		// crypt is 2.
		byte[] head = LRHead.getHead(pass, key, version, 0,// int uid,
				cmd, 0, RegLogUtils.getRandomInt(4), 0, 0, 0, 0, "0", 1, Integer
						.parseInt("1", 16), 2, phone, "".getBytes(), 0,
				OsVersion);

		// 构造包体
		rennevia_im_msg_login.login_pw_request.Builder login = rennevia_im_msg_login.login_pw_request.newBuilder()
				.setInt32Uid(0).setStrPhoneNum(phone);

		// The login body, which carries uid 0 and the phone number, is encrypted with the caller's
		// key.
		Cryptor cryptor = new Cryptor();
		byte[] enByte = cryptor.encrypt(login.build().toByteArray(),
				key.getBytes());

		// 包头封装[包体封装完毕]
		byte[] tolbyte = RegLogUtils.result_byte(head, enByte); // 封装完毕

		return tolbyte;

	}

	/**
	 * second Login 需要outer sig,service Id 为空
	 * @param sig
	 * @param key
	 * @param phone
	 * @param uid
	 */
	public static byte[] secondLogin(String sig, String key,
											String phone, int uid, String OsVersion) {

		// Cookie login uses command 291.
		int cmd = 291;
		// Unlike most session headers here, this one uses spec version 2 in the spec position, and
		// it leaves both the md5 and key positions empty.
		byte[] head = LRHead.getHead("", "", version, uid,// int uid,
				cmd, 0, RegLogUtils.getRandomInt(4), 0, 0, 0, 0, "0", 2, Integer
						.parseInt("1", 16), 2, phone, RegLogUtils
						.hexStringToBytes(sig), 0, OsVersion);

		Log.i("OsVersion",OsVersion);

		// The sig is used twice in different forms: hex-decoded into bytes for the header above,
		// and copied as UTF-8 text into the body's cookie field here.
		rennevia_im_msg_login.cookie_login_req.Builder clogin = rennevia_im_msg_login.cookie_login_req.newBuilder().setBytesCookieSig(ByteString.copyFromUtf8(sig)).setInt32Uid(uid);

		Cryptor cryptor = new Cryptor();
		byte[] enByte = cryptor.encrypt(clogin.build().toByteArray(),
				key.getBytes());

		byte[] second_loogin = RegLogUtils.result_byte(head, enByte); // 封装完毕

		return second_loogin;
	}

	// 获取用户详细信息
	public static byte[] getUserInfo() {
		// The header is built by getHeadMethod(cmd), which reads uid, phone, sig and OS version
		// from SharedPreferencesUtils.
		byte[] head =	getHeadMethod(ConstantValue.QUERY_USER_INFO_REQ);

		// A single entry asks for the current user's profile; a profile sequence of 0 is sent with
		// it.
		RenneViaIMGetBuddyInfo.UidLastedSeq.Builder uidLastedSeq = RenneViaIMGetBuddyInfo.UidLastedSeq.newBuilder().setInt32BuddyUid(SharedApplication.uid).setInt32BuddyProfileSeq(0);

		// 包体
		RenneViaIMGetBuddyInfo.GetBuddyBaseInfoReq.Builder getbuddyBaseInfoReq = RenneViaIMGetBuddyInfo.GetBuddyBaseInfoReq
				.newBuilder().setInt32ReqBuddyNum(1)
				.addRptBuddyListReq(uidLastedSeq);

		// The key comes from SharedApplication.key here, whereas the group methods read it from
		// SharedPreferencesUtils under "key".
		byte[] byte_getbase = encrypt(getbuddyBaseInfoReq.build().toByteArray(),SharedApplication.key,head);

		return byte_getbase;
	}

	// 电话簿 BuddyUidListBodyReq ,cmd: 515
	public static byte[] getBuddyList(String phone, String sig,
									  String key, int local_buddy_num, int local_buddy_seq,
									  int last_uid, int uid, String OsVersion) {

		// Parsing "515" in radix 10 gives command 515.
		int cmd = Integer.parseInt("515", 10);
		byte[] head = LRHead.getHead("", "", version, uid,// int uid,
				cmd, 0, RegLogUtils.getRandomInt(4), 0, 0, 0, 0, "0", 1, Integer
						.parseInt("1", 16), 2, phone, RegLogUtils
						.hexStringToBytes(sig), 0, OsVersion);

		// The body reports the locally cached buddy count and list sequence, and begins the
		// listing at last_uid, so paging continues from the last uid the caller already holds.
		RenneViaIMGetBuddyUidList.BuddyUidListBodyReq.Builder getBuddyList = RenneViaIMGetBuddyUidList.BuddyUidListBodyReq
				.newBuilder().setInt32BuddyNumLocal(local_buddy_num)
				.setInt32BuddyListSeqLocal(local_buddy_seq)
				.setInt32BeginUid(last_uid);

		Cryptor cryptor = new Cryptor();
		byte[] enByte68 = cryptor.encrypt(getBuddyList.build().toByteArray(),
				key.getBytes());
		byte[] getBuddy = RegLogUtils.result_byte(head, enByte68);
		return getBuddy;
	}

	// 查询被添加uid的设置ZsAppIMAddFriend.QueryBeAddUidSettingReq ,cmd:519
	public static byte[] addUidSettingReq(String sig, String key,
										  int uid, String phone, int to_uid, String OsVersion) {

		// The body names the requesting uid and the uid whose add-friend setting is being queried.
		RenneViaIMAddFriend.QueryBeAddUidSettingReq.Builder queryBeAddUidSettingReq = RenneViaIMAddFriend.QueryBeAddUidSettingReq
				.newBuilder().setInt32FromUid(uid).setInt32ToUid(to_uid);

		byte[] queryBeAddUidSettingReq2byte = queryBeAddUidSettingReq.build()
				.toByteArray();

		Cryptor cryptor = new Cryptor();
		byte[] encrypt_builder2byte = cryptor.encrypt(
				queryBeAddUidSettingReq2byte, key.getBytes());

		// The header carries ConstantValue.QUERY_BUDDY_REQ as its command and 0 in the target-uid
		// position.
		byte[] head = LRHead.getHead("", "", version, uid,// int uid,
				ConstantValue.QUERY_BUDDY_REQ, 0, RegLogUtils.getRandomInt(4), 0,
				0, 0, 0, "0", 1, Integer.parseInt("1", 16), 2, phone,
				RegLogUtils.hexStringToBytes(sig), 0, OsVersion);

		byte[] byteQueryBeAddUidSettingReq = RegLogUtils.result_byte(head,
				encrypt_builder2byte);

		return byteQueryBeAddUidSettingReq;
	}

	// delete 535
	public static byte[] deleteFriendReq(String sig, String key,
										 String phone, int deleteUid, int uid, String OsVersion) {

		// The body asks the server to remove deleteUid from uid's friends.
		RenneViaIMDeleteFirend.DeleteFriendReq.Builder deleteFriendReq = RenneViaIMDeleteFirend.DeleteFriendReq.newBuilder()
				.setInt32FromUid(uid).setInt32ToUid(deleteUid);

		byte[] deleteFriendReq2byte = deleteFriendReq.build().toByteArray();

		Cryptor cryptor = new Cryptor();
		byte[] encrypt_builder2byte = cryptor.encrypt(deleteFriendReq2byte,
				key.getBytes());

		// head，cmd:535
		byte[] head = LRHead.getHead("", "", version, uid,
				Integer.parseInt("535", 10), 0, RegLogUtils.getRandomInt(4), 0, 0,
				0, 0, "0", 1, Integer.parseInt("1", 16), 2, phone,
				RegLogUtils.hexStringToBytes(sig), 0, OsVersion);

		byte[] deleteFriendbyte = RegLogUtils.result_byte(head,
				encrypt_builder2byte);

		return deleteFriendbyte;

	}

	// 主动申请加好友/结束双方会话，RenneViaIMAddFriend.ActiveAddFriendReq ,cmd:561
	public static byte[] addFriendreq(String sig, String key,
									  String phone, int formUid, int to_uid, String OsVersion) {

		// The channel value is fixed at 0 for every add-friend request built here.
		RenneViaIMAddFriend.ActiveAddFriendReq.Builder addfriend = RenneViaIMAddFriend.ActiveAddFriendReq.newBuilder()
				.setInt32FromUid(formUid).setInt32ToUid(to_uid)
				.setInt32ChannelsWay(0);

		byte[] addFriendByte = addfriend.build().toByteArray();

		Cryptor cryptor = new Cryptor();
		byte[] encrypt = cryptor.encrypt(addFriendByte, key.getBytes());

		// Unlike most friend headers here, this one puts to_uid in the header's target position as
		// well as in the body.
		byte[] head = LRHead.getHead("", "", version, formUid,// int uid,
				ConstantValue.INSERT_BUDDY_REQ, 0, RegLogUtils.getRandomInt(4), 0, 0,
				0, 0, "0", 1, Integer.parseInt("1", 16), 2, phone,
				RegLogUtils.hexStringToBytes(sig), to_uid, OsVersion);



        System.out.println(to_uid+"              addFriendreq");

		byte[] addFriendByte1 = RegLogUtils.result_byte(head, encrypt);

		return addFriendByte1;

	}

	// 被动由接单方作出响应，cmd=567, outer sig
	public static byte[] agreeAddFriend(String sig, String key,
										String phone, int formUid, int to_uid, int add_friend_result, String OsVersion) {

		// The reply body echoes the two uids and carries the caller's add_friend_result as the
		// chosen option.
		RenneViaIMAddFriend.PassiveBeAddFriendPushRsp.Builder addfriend = RenneViaIMAddFriend.PassiveBeAddFriendPushRsp
				.newBuilder().setInt32FromUid(formUid).setInt32ToUid(to_uid)
				.setInt32BeAddedFriendOption(add_friend_result);

		byte[] agreeAddFriendByte = addfriend.build().toByteArray();

		Cryptor cryptor = new Cryptor();
		byte[] encrypt = cryptor.encrypt(agreeAddFriendByte, key.getBytes());

		// The header swaps the roles: to_uid is the header's sender and formUid its target, the
		// reverse of the body's from/to fields.
		byte[] head = LRHead.getHead("", "", version, to_uid,// int uid,
				Integer.parseInt("567", 10), 0, RegLogUtils.getRandomInt(4), 0, 0,
				0, 0, "0", 1, Integer.parseInt("1", 16), 2, phone,
				RegLogUtils.hexStringToBytes(sig), formUid, OsVersion);

		byte[] agreeAddFriend = RegLogUtils.result_byte(head, encrypt);

		return agreeAddFriend;
	}

	// send_msg 305 Outer sig,content:txt_attr
	public static byte[] sendMessage(String phone, String sig,
									 String key, String news, int formuid, int touid,
									 int Subtype, int mathRandom, int time, String OsVersion, long RecorderTime) {
		// All three attributes start as null and are filled only for Subtype 0, 1 or 2, so callers
		// should pass one of those values.
		rennevia_im_group_comm.txt_attr Body_txt_attr = null;
		rennevia_im_group_comm.pic_attr body_img_attr = null;
		rennevia_im_group_comm.voice_attr body_video_attr = null;
		// head
		byte[] head = LRHead.getHead("", "", version, formuid,// int uid,
				Integer.parseInt("305", 10), 0, mathRandom, 0, 0,
				0, 0, "0", 1, Integer.parseInt("1", 16), 2, phone,
				RegLogUtils.hexStringToBytes(sig), // signature
				touid,
				OsVersion);
		// Subtype 0 puts the text into the text attribute and leaves the picture and voice
		// attributes with empty strings and zero sizes.
		if (Subtype == 0) {
			// body
			Body_txt_attr = rennevia_im_group_comm.txt_attr.newBuilder().setMsgContent(news).build();

			body_img_attr = rennevia_im_group_comm.pic_attr.newBuilder().setStrPicUrl("")
					.setInt32Height(0).setInt32Widght(0).setStrPicMd5("")
					.build();

			// The voice duration is set from RecorderTime in every branch; the int cast keeps only
			// its low 32 bits, so 5000L becomes 5000.
			body_video_attr = rennevia_im_group_comm.voice_attr.newBuilder().setStrVoiceUrl("")
					.setInt32Size(0).setInt32Time((int)RecorderTime).setStrVoiceMd5("").build();

		} else if (Subtype == 1) {

			Body_txt_attr = rennevia_im_group_comm.txt_attr.newBuilder().setMsgContent("").build();

			// For Subtype 1 the news string is treated as the picture URL and the text content is
			// left empty.
			body_img_attr = rennevia_im_group_comm.pic_attr.newBuilder().setStrPicUrl(news)
					.setInt32Height(0).setInt32Widght(0).setStrPicMd5("")
					.build();

			body_video_attr = rennevia_im_group_comm.voice_attr.newBuilder().setStrVoiceUrl("")
					.setInt32Size(0).setInt32Time((int)RecorderTime).setStrVoiceMd5("").build();
		} else if (Subtype == 2) {

			Body_txt_attr = rennevia_im_group_comm.txt_attr.newBuilder().setMsgContent("").build();

			// Subtype 2 writes news into both the picture URL and the voice URL, with the text
			// content left empty.
			body_img_attr = rennevia_im_group_comm.pic_attr.newBuilder().setStrPicUrl(news)
					.setInt32Height(0).setInt32Widght(0).setStrPicMd5("")
					.build();

			body_video_attr = rennevia_im_group_comm.voice_attr.newBuilder().setStrVoiceUrl(news)
					.setInt32Size(0).setInt32Time((int)RecorderTime).setStrVoiceMd5("").build();
		}

		// The message's sender uid is the formuid argument, the same value used as the header's
		// uid.
		int uid = formuid;

		// The message is typed 1 with format 1 and a fixed server sequence of 12; mathRandom is
		// written both to the header's random position and to the body's random sequence, so the
		// two carry the same number.
		rennevia_im_send_msg.send_msg Body_send_msg=rennevia_im_send_msg.send_msg.newBuilder().setMsgSendMsg(
				rennevia_im_group_comm.msg_info.newBuilder()
						.setInt32MsgVersion(1)
						.setInt32FromUid(uid)
						.setInt32ToUid(touid)
						.setInt32MsgType(1)
						.setInt32MsgSubtype(Subtype)
						.setInt32MsgFormatType(1)
						.setUint32MsgRandomSeq(mathRandom)
						.setUint32MsgSendTime(time)
						.setMsgTxtAttr(Body_txt_attr)
						.setUint32MsgSeqSvr(12)
						.setMsgPicAttr(body_img_attr)//img attr
						.setMsgVoiceAttr(body_video_attr)//video attr
						.build())
				.build();

		byte[] Body_send_msg_byte = Body_send_msg.toByteArray();

		// The message is encrypted with the caller's key before being joined to the header.
		Cryptor cryptor = new Cryptor();
		byte[] encrypt_builder2byte = cryptor.encrypt(Body_send_msg_byte,
				key.getBytes());

		byte[] byte_4add5 = RegLogUtils.result_byte(head,
				encrypt_builder2byte);

		return byte_4add5;
	}

	// SetBaseInfoReq, cmd 545
	public static byte[] RenneViaIMSetInfo(String key, String sig,
                                 int int32_uid, String str_nickname, String str_avatar,
                                 int nAget, int int32_birthday_year, int int32_birthday_month,
                                 int int32_birthday_day, String str_country, String str_city, String province, String str_district,
                                 String phone, String person_desc, String prorfession, String OsVersion, List<String> photo_wall) {

		// A null photo list is replaced with an empty one so addAllRptStrPersonImg always receives
		// a list.
		if (photo_wall == null) {
			photo_wall = new ArrayList<String>();
		}
		// 构造包体
		RenneViaIMSetInfo.UserSelfBaseInfo.Builder req_UserSelfBaseInfo;

		// The four location and avatar strings are compared against the literal text "null", not
		// against a Java null, so none of them may be a null reference. The five explicit branches
		// below decide which of avatar, province, city and district are set on the builder.
		if (str_avatar.equals("null")
				&& str_city.equals("null")
				&& province.equals("null")
				&& str_district.equals("null")) {
			// All four are "null": only the basic fields are set, and avatar and location are
			// omitted.
			req_UserSelfBaseInfo = RenneViaIMSetInfo.UserSelfBaseInfo
					.newBuilder()
					.setInt32Uid(int32_uid)
					.setStrNickname(str_nickname)
					.setNAget(nAget)
					.setInt32BirthdayYear(int32_birthday_year)
					.setInt32BirthdayMonth(int32_birthday_month)
					.setInt32BirthdayDay(int32_birthday_day)
					.setStrCountry(str_country)
					.setStrPersonDesc(person_desc)
					.setStrProfession(prorfession)
					.addAllRptStrPersonImg(photo_wall);
		} else if (!str_avatar.equals("null")
				&& str_city.equals("null")
				&& province.equals("null")
				&& str_district.equals("null")) {
			// Only the avatar is real: it is added, while province, city and district are omitted.
			req_UserSelfBaseInfo = RenneViaIMSetInfo.UserSelfBaseInfo
					.newBuilder()
					.setInt32Uid(int32_uid)
					.setStrNickname(str_nickname)
					.setStrAvatar(str_avatar)
					.setNAget(nAget)
					.setInt32BirthdayYear(int32_birthday_year)
					.setInt32BirthdayMonth(int32_birthday_month)
					.setInt32BirthdayDay(int32_birthday_day)
					.setStrCountry(str_country)
					.setStrPersonDesc(person_desc)
					.setStrProfession(prorfession)
					.addAllRptStrPersonImg(photo_wall);
		} else if (!str_avatar.equals("null")
				&& !str_city.equals("null")
				&& !province.equals("null")
				&& str_district.equals("null")) {
			// Avatar, city and province are real but district is "null": everything except
			// district is set.
			req_UserSelfBaseInfo = RenneViaIMSetInfo.UserSelfBaseInfo
					.newBuilder()
					.setInt32Uid(int32_uid)
					.setStrNickname(str_nickname)
					.setStrAvatar(str_avatar)
					.setNAget(nAget)
					.setInt32BirthdayYear(int32_birthday_year)
					.setInt32BirthdayMonth(int32_birthday_month)
					.setInt32BirthdayDay(int32_birthday_day)
					.setStrCountry(str_country)
					.setStrProvince(province)
					.setStrCity(str_city)
					.setStrPersonDesc(person_desc)
					.setStrProfession(prorfession)
					.addAllRptStrPersonImg(photo_wall);
		} else if (str_avatar.equals("null")
				&& !str_city.equals("null")
				&& !province.equals("null")
				&& str_district.equals("null")) {
			// City and province are real while avatar and district are "null": both location
			// fields are set without an avatar.
			req_UserSelfBaseInfo = RenneViaIMSetInfo.UserSelfBaseInfo
					.newBuilder()
					.setInt32Uid(int32_uid)
					.setStrNickname(str_nickname)
					.setNAget(nAget)
					.setInt32BirthdayYear(int32_birthday_year)
					.setInt32BirthdayMonth(int32_birthday_month)
					.setInt32BirthdayDay(int32_birthday_day)
					.setStrCountry(str_country)
					.setStrProvince(province)
					.setStrCity(str_city)
					.setStrPersonDesc(person_desc)
					.setStrProfession(prorfession)
					.addAllRptStrPersonImg(photo_wall);
		} else if (str_avatar.equals("null")
				&& !str_city.equals("null")
				&& !province.equals("null")
				&& !str_district.equals("null")) {
			// Only the avatar is "null": province, city and district are all set.
			req_UserSelfBaseInfo = RenneViaIMSetInfo.UserSelfBaseInfo
					.newBuilder()
					.setInt32Uid(int32_uid)
					.setStrNickname(str_nickname)
					.setNAget(nAget)
					.setInt32BirthdayYear(int32_birthday_year)
					.setInt32BirthdayMonth(int32_birthday_month)
					.setInt32BirthdayDay(int32_birthday_day)
					.setStrCountry(str_country)
					.setStrProvince(province)
					.setStrCity(str_city)
					.setStrDistrict(str_district)
					.setStrPersonDesc(person_desc)
					.setStrProfession(prorfession)
					.addAllRptStrPersonImg(photo_wall);
		} else {
			// Every combination not matched above lands here and sets all four fields as given.
			// For example, a real avatar with city "null" but a real province would send the
			// literal text "null" as the city.
			req_UserSelfBaseInfo = RenneViaIMSetInfo.UserSelfBaseInfo
					.newBuilder()
					.setInt32Uid(int32_uid)
					.setStrNickname(str_nickname)
					.setStrAvatar(str_avatar)
					.setNAget(nAget)
					.setInt32BirthdayYear(int32_birthday_year)
					.setInt32BirthdayMonth(int32_birthday_month)
					.setInt32BirthdayDay(int32_birthday_day)
					.setStrCountry(str_country)
					.setStrProvince(province)
					.setStrCity(str_city)
					.setStrDistrict(str_district)
					.setStrPersonDesc(person_desc)
					.setStrProfession(prorfession)
					.addAllRptStrPersonImg(photo_wall);
		}

		// The chosen profile builder is wrapped in the SetBaseInfoReq message, which is the body
		// sent to the server.
		RenneViaIMSetInfo.SetBaseInfoReq.Builder req_SetBaseInfoReq = RenneViaIMSetInfo.SetBaseInfoReq.newBuilder()
				.setUserBaseInfoReq(req_UserSelfBaseInfo);

		byte[] req_pInBuf_byte_setBaseInfoReq = req_SetBaseInfoReq.build()
				.toByteArray();

		Cryptor cryptor = new Cryptor();
		byte[] encrypt_builder2byte = cryptor.encrypt(
				req_pInBuf_byte_setBaseInfoReq, key.getBytes());

		// 构造包头
		byte[] head = LRHead.getHead("", "", version, int32_uid,// int uid,
				Integer.parseInt("545", 10), 0, RegLogUtils.getRandomInt(4), 0, 0,
				0, 0, "", 1, 16, 16, phone, RegLogUtils.hexStringToBytes(sig),
				0, OsVersion);

		// The header uses command 545, spec version 1, and 16 in both the client-version and
		// content-crypt positions, the same layout as loginAfterSetInfo.
		byte[] byte_4add5_regist = RegLogUtils.result_byte(head,
				encrypt_builder2byte);

		return byte_4add5_regist;
	}

	// get_server_time_req=1539, outer sig
	public static byte[] getSrvTime() {
		// Command 1539 is passed directly to getHeadMethod, which fills in the stored uid, phone,
		// sig and OS version.
		byte[] head = getHeadMethod(1539);

		// No fields are set on the request, so its serialized form carries no data beyond what the
		// message type defines.
		RenneViaIMGetServerTime.get_server_time_req.Builder srvTime = RenneViaIMGetServerTime.get_server_time_req.newBuilder();
		byte[] deleteFriendReq2byte = srvTime.build().toByteArray();

		// The serialized request is appended to the header without going through Cryptor.
		byte[] getSrvTime = RegLogUtils.result_byte(head, deleteFriendReq2byte);

		return getSrvTime;
	}

	/**
	 * Builds a location update: the header comes from the four-argument getHeadMethod with the
	 * current uid, a target of 0 and a fresh random sequence, and the body wraps the ids and
	 * coordinate strings with the current uid.
	 */
	public static byte[] positionInfo(String lat, String lng,
									  int provinceId, int cityId, int district) {
		// IM_MSG_TYPE_POSTION_INFORMATION_REQ = 1553
		head =  getHeadMethod(ConstantValue.POSITION_INFORMATION_MSG,SharedApplication.uid, 0, RegLogUtils.getRandomInt(9));
		// 更新位置信息请求包体
		rennevia_im_position_information_msg.im_client_location location = rennevia_im_position_information_msg.im_client_location.newBuilder().setInt32ProvinceId(provinceId).setInt32CityId(cityId)
				.setInt32District(district).setStrLatitude(lat).setStrLongitude(lng).build();
		// The location message built above is nested in the position-info message together with
		// SharedApplication.uid.
		rennevia_im_position_information_msg.im_position_info_message positonInfoMessage = rennevia_im_position_information_msg.im_position_info_message
				.newBuilder().setInt32Uid(SharedApplication.uid).setLocation(location).build();
		// The key is read from SharedPreferencesUtils under "key", and an empty string is used
		// when nothing is stored.
		return encrypt(positonInfoMessage.toByteArray(),SharedPreferencesUtils.getString("key",""),head);
	}

	/**
	 * Builds a header-only packet for the caller's cmd; as in getReqCode, a fresh random
	 * 16-character string fills the key position.
	 */
	public static byte[] logOut(int uid, String OsVersion,
                                String phone, String sig, int cmd) {

		byte[] head = LRHead.getHead(
				"",
				RegLogUtils.getRandomString(16),
				version,
				uid,
				cmd,
				0,
				RegLogUtils.getRandomInt(4),
				0, 0, 0, 0,
				"",
				1, 16, 16,
				phone,
				RegLogUtils.hexStringToBytes(sig),
				0, OsVersion);

		// The logout body is empty and is not encrypted.
		byte[] body = new byte[0];

		byte[] logOut = RegLogUtils.result_byte(head, body);
		return logOut;
	}

	/**
	 * Sends the first profile after login: uid, nickname, birthday, gender and age, with the
	 * avatar added only when one is given.
	 */
	public static byte[] loginAfterSetInfo(String OsVersion,
										   String phone, String key, String sig, String avatarUri,
										   String nickName, int sex, int year, int month, int day,
										   int uid,int age) {
		  Log.i("uid**************",""+uid);

		RenneViaIMSetInfo.UserSelfBaseInfo.Builder userSetInfo;
		// An empty avatarUri means no avatar field is set at all, rather than an empty avatar
		// being sent.
		if(avatarUri.equals("")){

			userSetInfo = RenneViaIMSetInfo.UserSelfBaseInfo
					.newBuilder()
					.setInt32Uid(uid)
					.setStrNickname(nickName)
					.setInt32BirthdayYear(year)
					.setInt32BirthdayMonth(month)
					.setInt32BirthdayDay(day)
					.setNGen(sex)
					.setNAget(age);

		}else {

			// Identical to the branch above apart from setStrAvatar.
			userSetInfo = RenneViaIMSetInfo.UserSelfBaseInfo
					.newBuilder()
					.setInt32Uid(uid)
					.setStrNickname(nickName)
					.setStrAvatar(avatarUri)
					.setInt32BirthdayYear(year)
					.setInt32BirthdayMonth(month)
					.setInt32BirthdayDay(day)
					.setNGen(sex)
					.setNAget(age);

		}

		// The profile is wrapped in a SetBaseInfoReq, the same outer message RenneViaIMSetInfo
		// sends under command 545.
		RenneViaIMSetInfo.SetBaseInfoReq.Builder req_SetBaseInfoReq = RenneViaIMSetInfo.SetBaseInfoReq.newBuilder()
				.setUserBaseInfoReq(userSetInfo);

		byte[] loginAfterSetInfo = req_SetBaseInfoReq.build().toByteArray();

		Cryptor cryptor = new Cryptor();
		byte[] encrypt_loginAfterSetInfo = cryptor.encrypt(loginAfterSetInfo,
				key.getBytes());

		// 构造包头
		byte[] head = LRHead.getHead("", "", version, uid,// int uid,
				Integer.parseInt("545", 10), 0, RegLogUtils.getRandomInt(4), 0, 0,
				0, 0, "", 1, 16, 16, phone, RegLogUtils.hexStringToBytes(sig),
				0, OsVersion);

		byte[] byte_setInfo = RegLogUtils.result_byte(head,
				encrypt_loginAfterSetInfo);

		return byte_setInfo;

	}

	/**
	 * 客户端请求注册群号,cmd:2049
	 */
	public static byte[] createGroupId() {
		// The header is written to the shared static head field and then passed to encrypt, so it
		// must be built before the body is encrypted within this same call.
		head = getHeadMethod(ConstantValue.CREATEGROUPIDREQ);
		// The body only names the current user as creator; the server's reply presumably supplies
		// the id used later by registeredGroup.
		rennevia_im_create_group.create_group_id_req createGroupId = rennevia_im_create_group.create_group_id_req.newBuilder().setInt32CreatorUid(SharedApplication.uid)
				.build();
		// The key is read from SharedPreferencesUtils, falling back to an empty string when
		// nothing is stored.
		return encrypt(createGroupId.toByteArray(), SharedPreferencesUtils.getString("key", ""), head);
	}

	/**
	 * 注册群
	 * 
	 * @param groupId
	 */
	public static byte[] registeredGroup(int groupId, String groupName, String groupAvator,
										 String groupDesc, String latitude, String longitude, String locationInfo, int grouptype,
										 int groupScale, ByteString groupSign) {

		// The shared head field is overwritten with a header for the create-group command.
		head = getHeadMethod(ConstantValue.CREATEGROUPREQ);

		// 设置常规信息
		rennevia_im_group_comm.group_info groupInfo = rennevia_im_group_comm.group_info.newBuilder().setInt32GroupId(groupId)
				.setInt32GroupOwner(SharedApplication.uid).setStrGroupName(groupName).setStrGroupAvator(groupAvator)
				.setStrGroupDescInfo(groupDesc).setStrGroupLocationLatitude(latitude)
				.setStrGroupLocationLongitude(longitude).setStrGroupLocationTxtInfo(locationInfo)
				.setInt32GroupTypeTag(grouptype)
				.setInt32GroupScaleType(groupScale).build();
		// 创建群请求包体
		rennevia_im_create_group.create_group_req createGroupReq = rennevia_im_create_group.create_group_req.newBuilder()
				.setInt32Uid(SharedApplication.uid).setInt32GroupUid(groupId)
				.setBytesGroupSig(groupSign)
				.setGroupInfo(groupInfo).build();
		return encrypt(createGroupReq.toByteArray(), SharedPreferencesUtils.getString("key", ""), head);
	}

	/**
	 * 请求群列表
	 */
	public static byte[] getGroupIdList() {
		// The list request needs only the current uid; everything else comes from the stored
		// header fields.
		head = getHeadMethod(ConstantValue.GETGROUPIDLISTREQ);
		rennevia_im_get_group_id_list.get_group_id_list_req getGroupId = rennevia_im_get_group_id_list.get_group_id_list_req.newBuilder().setInt32Uid(SharedApplication.uid)
				.build();
		return encrypt(getGroupId.toByteArray(), SharedPreferencesUtils.getString("key", ""), head);
	}

	/**
	 * 查询群信息
	 * 
	 * @param groupId
	 */
	public static byte[] getGroupInfo(int groupId) {
		// set head
		head = getHeadMethod(ConstantValue.GETGROUPINFOREQ);
		// The lookup is by id; the group name field is sent empty.
		rennevia_im_get_group_info.get_group_info_req getGroupInfo = rennevia_im_get_group_info.get_group_info_req.newBuilder().setInt32Uid(SharedApplication.uid)
				.setStrGroupName("").setInt32GroupId(groupId).build();
		return encrypt(getGroupInfo.toByteArray(), SharedPreferencesUtils.getString("key", ""), head);
	}

	/**
	 * 解散群
	 * 
	 * @param groupId
	 */
	public static byte[] releaseGroup(int groupId) {
		// set head
		head = getHeadMethod(ConstantValue.RELEASEGROUPREQ);
		// The body names the current user as the group owner requesting release of groupId.
		rennevia_im_release_group.release_group_req releaseGroup = rennevia_im_release_group.release_group_req.newBuilder().setInt32GroupOwerUid(SharedApplication.uid)
				.setInt32GroupId(groupId).build();
		return encrypt(releaseGroup.toByteArray(), SharedPreferencesUtils.getString("key", ""), head);
	}

	/**
	 * 结束群
	 * 
	 * @param groupId
	 */
	public static byte[] abortGroup(int groupId) {

		// set head
		head = getHeadMethod(ConstantValue.ACTIVE_ABORT_GROUP_REQ);
		// The abort request pairs the group id with the current uid.
		rennevia_im_active_abort_group.active_abort_group_req activeAbortGroup = rennevia_im_active_abort_group.active_abort_group_req.newBuilder().setInt32GroupId(groupId)
				.setInt32Uid(SharedApplication.uid).build();
		return encrypt(activeAbortGroup.toByteArray(), SharedPreferencesUtils.getString("key", ""), head);
	}

	/**
	 * 邀请群友进群
	 * 
	 * @param inviteeUid
	 *            被邀请群友
	 * @param groupId
	 *            所邀请群
	 */
	public static byte[] inviteToGroup(int inviteeUid, int groupId) {
		// set head
		head = getHeadMethod(ConstantValue.INVITETOGROUPREQ);
		// The inviter is always the current user; the invitee and group come from the arguments.
		rennevia_im_invite_to_group.invite_to_group_req inviteGroupReq = rennevia_im_invite_to_group.invite_to_group_req.newBuilder().setInt32InviteeUid(inviteeUid)
				.setInt32InviterUid(SharedApplication.uid).setInt32GroupId(groupId).build();
		return encrypt(inviteGroupReq.toByteArray(), SharedPreferencesUtils.getString("key", ""), head);
	}

	/**
	 * 通知群友确认进群
	 */
	public static byte[] inviteToGroupNotify() {
		// set head
		head = getHeadMethod(ConstantValue.INVITETOGROUPNOTIFY_ACK);

		// The notify acknowledgement has an empty body, which is still passed through encrypt
		// together with the header.
		byte[] body = new byte[0];
		return encrypt(body, SharedPreferencesUtils.getString("key", ""), head);
	}

	/**
	 * 申请进群
	 * 
	 * @param groupId
	 */
	public static byte[] applyForGroup(int groupId) {
		// set head
		head = getHeadMethod(ConstantValue.APPLYFORGROUPREQ);
		// The applicant is the current user.
		rennevia_im_apply_for_group.apply_for_group_req applyForGroup = rennevia_im_apply_for_group.apply_for_group_req.newBuilder().setInt32ApplicantUid(SharedApplication.uid)
				.setInt32GroupId(groupId).build();
		return encrypt(applyForGroup.toByteArray(), SharedPreferencesUtils.getString("key", ""), head);
	}

	/**
	 * 申请进群的管理员的应答
	 * 
	 * @param applicantUid
	 *            申请群友
	 * @param resultCode
	 *            申请群的应答
	 * @param bytesSig
	 *            原请求Rsp携带的Outer sig
	 * @param groupId
	 *            所邀请群
	 * @param serialNumber
	 *            申请唯一标识
	 * @param seq
	 *            包头消息序号
	 */
	public static byte[] applyForGroupAdmin(int applicantUid, int resultCode, ByteString bytesSig, int groupId,
											int serialNumber, int seq) {
		// set head
		head = getHeadMethod(ConstantValue.APPLYFORGROUPADMINRSP, SharedApplication.uid, 0, seq);
		// The header's sequence position takes the caller's seq instead of the random value that
		// getHeadMethod(cmd) draws, and the current user is recorded as the admin giving the
		// answer.
		rennevia_im_apply_for_group.apply_for_group_admin_rsp applyForGroupAdmin = rennevia_im_apply_for_group.apply_for_group_admin_rsp.newBuilder()
				.setInt32ApplicantUid(applicantUid).setInt32GroupAdminId(SharedApplication.uid)
				.setInt32ResultCode(resultCode).setBytesSig(bytesSig).setInt32SerialNumber(serialNumber)
				.setInt32GroupId(groupId).build();
		return encrypt(applyForGroupAdmin.toByteArray(), SharedPreferencesUtils.getString("key", ""), head);
	}

	/**
	 * 修改群信息
	 * 
	 * @param groupId
	 *            必填入
	 * @param groupName
	 *            可以为null
	 * @param groupAvator
	 *            可以为null
	 * @param groupDesc
	 *            可以为null
	 * @param latitude
	 *            可以为null
	 * @param longitude
	 *            可以为null
	 * @param locationInfo
	 *            可以为null
	 * @param grouptype
	 * @param groupScale
	 */
	public static byte[] alterGroupInfo(int groupId, String groupName, String groupAvator,
										String groupDesc, String latitude, String longitude, String locationInfo, int grouptype,
										int groupScale) {
		// set head
		head = getHeadMethod(ConstantValue.ALTERGROUPINFOREQ);

		// 设置常规信息,空值不修改
		rennevia_im_group_comm.group_info.Builder groupBuilder = rennevia_im_group_comm.group_info.newBuilder().setInt32GroupId(groupId)
				.setInt32GroupOwner(SharedApplication.uid);
		if (!StringUtils.isEmpty(groupName)) {
			groupBuilder.setStrGroupName(groupName);
		}
		if (!StringUtils.isEmpty(groupAvator)) {
			groupBuilder.setStrGroupAvator(groupAvator);
		}
		if (!StringUtils.isEmpty(groupDesc)) {
			groupBuilder.setStrGroupDescInfo(groupDesc);
		}
		if (!StringUtils.isEmpty(latitude)) {
			groupBuilder.setStrGroupLocationLatitude(latitude);
		}
		if (!StringUtils.isEmpty(longitude)) {
			groupBuilder.setStrGroupLocationLongitude(longitude);
		}
		if (!StringUtils.isEmpty(locationInfo)) {
			groupBuilder.setStrGroupLocationTxtInfo(locationInfo);
		}

		// The admin uid in the outer request and the owner in the inner group info are both the
		// current user.
		rennevia_im_alter_group_info.alter_group_info_req alterGroupInfo = rennevia_im_alter_group_info.alter_group_info_req.newBuilder().setInt32AdminUid(SharedApplication.uid)
				.setInt32GroupId(groupId).setGroupInfo(groupBuilder).build();
		return encrypt(alterGroupInfo.toByteArray(), SharedPreferencesUtils.getString("key", ""), head);
	}

	/**
	 * 搜索群
	 * 
	 * @param groupId
	 *            搜索群keyword
	 * @param latitude
	 *            纬度信息
	 * @param longitude
	 *            经度信息
	 * @param skipNum
	 *            跳过多少量数据
	 * @param maxNum
	 *            要求返回多少量数据
	 */
	public static byte[] searchGroupId(String groupId, String latitude, String longitude, int radius, int skipNum,
									   int maxNum) {
		// set head
		head = getHeadMethod(ConstantValue.SEARCHGROUPREQ);
		// The search type follows from which arguments are non-null: keyword plus radius, keyword
		// only, or radius only.
		rennevia_im_search_group.search_group_req searchGroup;
		// With a keyword and both coordinates present, both the keyword info and the radius info
		// are attached.
		if (groupId != null && latitude != null && longitude != null) {
			rennevia_im_search_group.SearchConditionType searchType = rennevia_im_search_group.SearchConditionType.SEARCH_BY_KEY_WORD_AND_RADIUS;
			rennevia_im_search_group.search_key_word_info searchKeyWord = rennevia_im_search_group.search_key_word_info.newBuilder().setStrKeyWord(groupId).build();
			rennevia_im_search_group.search_radius_info searchRadiusInfo = rennevia_im_search_group.search_radius_info.newBuilder().setStrLatitude(latitude)
					.setStrLongitude(longitude).setInt32Radius(radius).build();
			searchGroup = rennevia_im_search_group.search_group_req.newBuilder().setType(searchType).setKeyWordInfo(searchKeyWord)
					.setRadiusInfo(searchRadiusInfo).setInt32SkipNum(skipNum).setInt32MaxNum(maxNum).build();
		} else if (groupId != null && (latitude == null || longitude == null)) {
			// Logs the requested page size for the keyword-only search.
			LoggerManager.i("maxNum:" + maxNum);
			// A keyword with either coordinate missing falls back to keyword search; for example,
			// a keyword with latitude null sends SEARCH_BY_KEY_WORD and no radius info.
			rennevia_im_search_group.SearchConditionType searchType = rennevia_im_search_group.SearchConditionType.SEARCH_BY_KEY_WORD;
			rennevia_im_search_group.search_key_word_info searchKeyWord = rennevia_im_search_group.search_key_word_info.newBuilder().setStrKeyWord(groupId).build();
			searchGroup = rennevia_im_search_group.search_group_req.newBuilder().setType(searchType).setKeyWordInfo(searchKeyWord)
					.setInt32SkipNum(skipNum).setInt32MaxNum(maxNum).build();
		} else {
			// This branch is reached only when groupId is null, and it then builds a radius search
			// from latitude and longitude.
			rennevia_im_search_group.SearchConditionType searchType = rennevia_im_search_group.SearchConditionType.SEARCH_BY_RADIUS;
			rennevia_im_search_group.search_radius_info searchRadiusInfo = rennevia_im_search_group.search_radius_info.newBuilder().setStrLatitude(latitude)
					.setStrLongitude(longitude).setInt32Radius(radius).build();
			searchGroup = rennevia_im_search_group.search_group_req.newBuilder().setType(searchType).setRadiusInfo(searchRadiusInfo)
					.setInt32SkipNum(skipNum).setInt32MaxNum(maxNum).build();
		}
		return encrypt(searchGroup.toByteArray(), SharedPreferencesUtils.getString("key", ""), head);
	}

	/**
	 * 获取多个用户信息
	 * 
	 * @param Uidlist
	 */
	public static byte[] getBuddyInfolist(List<Integer> Uidlist) {
		// Each uid becomes an entry with profile sequence 0, and the count sent equals the list
		// size; for example, uids 7 and 9 give two entries and a count of 2, while an empty list
		// gives a count of 0 and no entries.
		List<RenneViaIMGetBuddyInfo.UidLastedSeq> list = new ArrayList<>();
		for (int i = 0; i < Uidlist.size(); i++) {
			RenneViaIMGetBuddyInfo.UidLastedSeq.Builder uidLastedSeq = RenneViaIMGetBuddyInfo.UidLastedSeq.newBuilder().setInt32BuddyUid(Uidlist.get(i))
					.setInt32BuddyProfileSeq(0);
			list.add(uidLastedSeq.build());
		}
		// 包体
		RenneViaIMGetBuddyInfo.GetBuddyBaseInfoReq.Builder buddyBaseInfo = RenneViaIMGetBuddyInfo.GetBuddyBaseInfoReq.newBuilder().setInt32ReqBuddyNum(list.size())
				.addAllRptBuddyListReq(list);
		// The header is built inline from ConstantValue.QUERY_USER_INFO_REQ, so this method does
		// not touch the shared head field.
		byte[] byte_getbase = encrypt(buddyBaseInfo.build().toByteArray(),
				SharedPreferencesUtils.getString("key", ""), getHeadMethod(ConstantValue.QUERY_USER_INFO_REQ));
		return byte_getbase;
	}

	/**
	 * 同步群
	 * 
	 * @param groupId
	 */
	public static byte[] groupSynchronizationReq(int groupId) {
		// set head
		head = getHeadMethod(ConstantValue.GROUPSYNCHRONIZATIONREQ);
		// The synchronization request carries only the group id and the current uid.
		rennevia_im_release_group.group_synchronization_req groupSynchronizationReq = rennevia_im_release_group.group_synchronization_req.newBuilder()
				.setInt32GroupId(groupId).setInt32Uid(SharedApplication.uid).build();
		return encrypt(groupSynchronizationReq.toByteArray(), SharedPreferencesUtils.getString("key", ""), head);
	}

	/**
	 * 删除群成员
	 * 
	 * @param groupId
	 *            群ID
	 * @param kickUid
	 *            所踢群友
	 */
	public static byte[] deleteGroupMember(int groupId, int kickUid) {
		// set head
		head = getHeadMethod(ConstantValue.DELETEGROUPMEMBERREQ, SharedApplication.uid, 0,
				RegLogUtils.getRandomInt(9));
		// The header uses a freshly drawn random sequence through the four-argument overload; the
		// body names the current user as the admin removing kickUid.
		rennevia_im_delete_group_member.delete_group_member_req delGroupMem = rennevia_im_delete_group_member.delete_group_member_req.newBuilder().setInt32AdminUid(SharedApplication.uid)
				.setInt32GroupId(groupId).setInt32KickOutUid(kickUid).build();
		return encrypt(delGroupMem.toByteArray(), SharedPreferencesUtils.getString("key", ""), head);
	}

	/**
	 * 用收到的包头回复空包体的应答
	 */
	public static byte[] commonAck(int cmd, rennevia_im_msg_head.Head mHead) {
		// Reuses the sender, receiver and sequence number from the received header so the empty
		// acknowledgement refers back to that message.
		int formUid = mHead.getMsgCshead().getInt32FromUid();
		int toUid = mHead.getMsgCshead().getInt32ToUid();
		int msgSeq = mHead.getMsgCshead().getInt32MsgSeq();
		boolean hasStrTransforIp = mHead.getMsgCshead().hasStrTransforIp();
		boolean hasInt32TransforPort = mHead.getMsgCshead().hasInt32TransforPort();
		// Both values are already computed, so the non-short-circuit & gives the same result as
		// &&; the transfer address is forwarded only when both the IP and the port are present.
		if (hasStrTransforIp & hasInt32TransforPort) {
			String ip = mHead.getMsgCshead().getStrTransforIp();
			int port = mHead.getMsgCshead().getInt32TransforPort();
			// The six-argument overload passes the transfer IP and port on to LRHead.getHead.
			head = getHeadMethod(cmd, formUid, toUid, msgSeq, ip, port);
		} else {
			// Without a complete transfer address, the plain four-argument header is used.
			head = getHeadMethod(cmd, formUid, toUid, msgSeq);
		}
		// The acknowledgement body is empty but still goes through encrypt, which applies the
		// stored key to it.
		return encrypt(new byte[0], SharedPreferencesUtils.getString("key", ""), head);

	}

	/**
	 * 设置管理员/解散管理员的请求
	 * 
	 * @param mamagerUid
	 *            所操作的管理者
	 * @param groupId
	 *            所操作的群
	 * @param operation
	 *            操作码
	 */
	public static byte[] setGroupAdministrator(int mamagerUid, int groupId, int operation) {
		// set head
		head = getHeadMethod(ConstantValue.SET_GROUP_ADMINISTRATOR_REQ);
		// The current user is recorded as the group creator; the operation code decides between
		// setting and removing the manager.
		rennevia_im_set_group_administrator.set_group_administrator_req setGroupAdministrator = rennevia_im_set_group_administrator.set_group_administrator_req.newBuilder()
				.setInt32Uid(mamagerUid).setInt32GroupId(groupId).setInt32GroupCreator(SharedApplication.uid)
				.setInt32OperationCode(operation).build();
		return encrypt(setGroupAdministrator.toByteArray(), SharedPreferencesUtils.getString("key", ""), head);
	}

	/**
	 * 发送群消息
	 * 
	 * @param groupId
	 *            群ID
	 * @param news
	 * @param Subtype
	 * @param mathRandom
	 * @param time
	 */
	public static byte[] sendGroupMsg(int groupId, String news, int Subtype, int mathRandom, int time,
									  long RecorderTime) {
		// The attributes stay null unless Subtype matches one of the four group constants below,
		// so callers should pass one of those.
		rennevia_im_group_comm.txt_attr Body_txt_attr = null;
		rennevia_im_group_comm.pic_attr body_img_attr = null;
		rennevia_im_group_comm.voice_attr body_video_attr = null;
		// head
		byte[] head = getHeadMethod(ConstantValue.SEND_GROUP_MSG, SharedApplication.uid, 0, mathRandom);
		// 分别设定不同的消息展现形式,0:文本消息;1:图片消息; 2:语音消息
		if (Subtype == ConstantValue.MSGGROUPTEXT || Subtype == ConstantValue.MSGGROUPTASK) {
			// Text and task subtypes share this branch: news becomes the text content and the
			// picture and voice attributes are blank.
			Body_txt_attr = rennevia_im_group_comm.txt_attr.newBuilder().setMsgContent(news).build();
			body_img_attr = rennevia_im_group_comm.pic_attr.newBuilder().setStrPicUrl("").setInt32Height(0).setInt32Widght(0).setStrPicMd5("")
					.build();
			body_video_attr = rennevia_im_group_comm.voice_attr.newBuilder().setStrVoiceUrl("").setInt32Size(0).setInt32Time((int) RecorderTime)
					.setStrVoiceMd5("").build();
		} else if (Subtype == ConstantValue.MSGGROUPPIC) {
			// For picture messages news is the picture URL and the text content is empty.
			Body_txt_attr = rennevia_im_group_comm.txt_attr.newBuilder().setMsgContent("").build();
			body_img_attr = rennevia_im_group_comm.pic_attr.newBuilder().setStrPicUrl(news).setInt32Height(0).setInt32Widght(0).setStrPicMd5("")
					.build();
			body_video_attr = rennevia_im_group_comm.voice_attr.newBuilder().setStrVoiceUrl("").setInt32Size(0).setInt32Time((int) RecorderTime)
					.setStrVoiceMd5("").build();
		} else if (Subtype == ConstantValue.MSGGROUPVOICE) {
			// Voice messages put news into both the picture URL and the voice URL, the same layout
			// sendMessage uses for subtype 2.
			Body_txt_attr = rennevia_im_group_comm.txt_attr.newBuilder().setMsgContent("").build();
			body_img_attr = rennevia_im_group_comm.pic_attr.newBuilder().setStrPicUrl(news).setInt32Height(0).setInt32Widght(0).setStrPicMd5("")
					.build();
			body_video_attr = rennevia_im_group_comm.voice_attr.newBuilder().setStrVoiceUrl(news).setInt32Size(0).setInt32Time((int) RecorderTime)
					.setStrVoiceMd5("").build();
		}
		// Group messages use message type 3 where one-to-one messages use 1, and, unlike
		// sendMessage, no server sequence is set.
		rennevia_im_group_comm.msg_info Body_msg_info = rennevia_im_group_comm.msg_info.newBuilder().setInt32MsgVersion(1)
				.setInt32FromUid(SharedApplication.uid)
				.setInt32ToUid(0) // 群消息此处传0
				.setInt32MsgType(3)
				.setInt32MsgSubtype(Subtype)
				.setInt32MsgFormatType(1)
				.setUint32MsgRandomSeq(mathRandom)
				.setUint32MsgSendTime(time)
				.setMsgTxtAttr(Body_txt_attr)
				.setMsgPicAttr(body_img_attr) // image attr
				.setMsgVoiceAttr(body_video_attr) // voice attr
				.build();

		// 发送群消息
		rennevia_im_group_send_msg.send_group_msg sendGroupMsg = rennevia_im_group_send_msg.send_group_msg.newBuilder().setInt32GroupId(groupId)
				.setInt32Uid(SharedApplication.uid) // 消息发送者
				.setMsgSendMsg(Body_msg_info)
				.build();

		// The same mathRandom value goes into the header's sequence and the body's random
		// sequence.
		return encrypt(sendGroupMsg.toByteArray(), SharedPreferencesUtils.getString("key", ""), head);
	}

	/**
	 * 查询手机通讯录中哪些手机号已注册，cmd=547
	 *
	 * @param phoneList
	 */
	public static byte[] getRegisterPhoneNum(List<String> phoneList) {
		// Built through getHeadMethod(cmd), so the header uses a random sequence and the stored
		// uid, phone, sig and OS version.
		byte[] head =	getHeadMethod(ConstantValue.INSERT_PHONE_REQ);


		// Every number in phoneList is added as a repeated telephone entry; an empty list sends a
		// request with no entries.
		RenneViaIMTelephoneBook.QueryUidByTelephoneReq.Builder phonereq = RenneViaIMTelephoneBook.QueryUidByTelephoneReq
				.newBuilder()
					.addAllRptStrTelephone(phoneList);

		// The header and encrypted body are returned together, though the local variable is named
		// body.
		byte[] body = encrypt(phonereq.build().toByteArray(),SharedPreferencesUtils.getString("key",""),head);

		return body;
	}

	/**
	 * 按关键词搜索用户，cmd=549
	 * @param Info
	 */
	public static byte[] getQueryData(String Info){

		// The header for the user search comes from the stored account fields.
		byte[] head = getHeadMethod(ConstantValue.QUERY_USER_REQ);

		// The keyword condition holds the raw search text given by the caller.
		rennevia_im_search_user.search_keyword_cond.Builder searchInfo = rennevia_im_search_user.search_keyword_cond.newBuilder().setStrKeyWord(Info);

		// Only the keyword search type is used, so no location condition is attached to this
		// request.
		rennevia_im_search_user.search_user_req.Builder serch_user = rennevia_im_search_user.search_user_req.newBuilder().setType(rennevia_im_search_user.SearchCondType.SEARCH_BY_KEY_WORD).setKeyWordInfo(searchInfo);

		byte[] body = encrypt(serch_user.build().toByteArray(),SharedPreferencesUtils.getString("key",""),head);
		return body;
	}


	/**
	 * Scratch buffer written by many group and location methods just before their encrypt call;
	 * methods that declare a local head variable shadow it and leave this field unchanged.
	 */
	private static byte[] head;

	/**
	 * Builds a session header entirely from stored values: uid, phone, sig and OS version from
	 * SharedPreferencesUtils, a random sequence from getRandomInt(9), target uid 0, spec version
	 * 1, client version 1 and content crypt 2.
	 */
	private static byte[] getHeadMethod(int cmd) {
		// Converting cmd to a string and parsing it back in radix 10 returns the same number; for
		// example, 1539 becomes "1539" and then 1539 again.
		byte[] head = LRHead.getHead("", "", version,
				SharedPreferencesUtils.getInteger("uid", 0),// int uid,
				Integer.parseInt("" + cmd, 10), 0, RegLogUtils.getRandomInt(9),
				0, 0, 0, 0, "0", 1, Integer.parseInt("1", 16), 2,
				SharedPreferencesUtils.getString("phone", ""),
				RegLogUtils.hexStringToBytes(SharedPreferencesUtils
						.getString("sig", "")),
				0, SharedPreferencesUtils.getString("OsVersion", ""));
		return head;
	}
	

	/**
	 * Same as the one-argument overload except that toUid fills the header's target-uid position
	 * instead of 0.
	 */
	private static byte[] getHeadMethod(int cmd, int toUid) {

		byte[] head = LRHead.getHead("", "", version,
				SharedPreferencesUtils.getInteger("uid", 0),// int uid,
				Integer.parseInt("" + cmd, 10), 0, RegLogUtils.getRandomInt(9),
				0, 0, 0, 0, "0", 1, Integer.parseInt("1", 16), 2,
				SharedPreferencesUtils.getString("phone", ""),
				RegLogUtils.hexStringToBytes(SharedPreferencesUtils
						.getString("sig", "")),
				toUid, SharedPreferencesUtils.getString("OsVersion", ""));

		return head;
	}

	/**
	 * Takes the sender, target and sequence from the caller instead of the stored uid and a random
	 * number; phone, sig and OS version are still read from SharedPreferencesUtils.
	 */
	private static byte[] getHeadMethod(int cmd, int formUid, int toUid, int msgSeq) {

		byte[] head = LRHead.getHead("", "", version, formUid,// int uid,
				Integer.parseInt("" + cmd, 10), 0, msgSeq, 0, 0, 0, 0, "0", 1,
				Integer.parseInt("1", 16), 2, SharedPreferencesUtils.getString("phone", ""),
				RegLogUtils.hexStringToBytes(SharedPreferencesUtils.getString("sig", "")), toUid,
				SharedPreferencesUtils.getString("OsVersion", ""));

		return head;
	}

	/**
	 * Identical to the four-argument overload plus the transfer IP and port, which are appended to
	 * the LRHead.getHead call.
	 */
	private static byte[] getHeadMethod(int cmd, int formUid, int toUid, int msgSeq, String transforIp,
										int transforPort) {
		byte[] head = LRHead.getHead("", "", version, formUid,// int uid,
				Integer.parseInt("" + cmd, 10), 0, msgSeq, 0, 0, 0, 0, "0", 1,
				Integer.parseInt("1", 16), 2, SharedPreferencesUtils.getString("phone", ""),
				RegLogUtils.hexStringToBytes(SharedPreferencesUtils.getString("sig", "")), toUid,
				SharedPreferencesUtils.getString("OsVersion", ""), transforIp, transforPort);

		return head;
	}

	/**
	 * Shared last step for the later methods: it encrypts msg with the key string's
	 * default-charset bytes and hands the header and ciphertext to RegLogUtils.result_byte. A new
	 * Cryptor is created on each call, so no cipher state carries over between packets.
	 */
	static byte[] encrypt(byte[] msg, String key, byte[] head) {
		Cryptor cryptor = new Cryptor();
		byte[] encrypt_builder2byte = cryptor.encrypt(msg, key.getBytes());
		return RegLogUtils.result_byte(head, encrypt_builder2byte);
	}

}
