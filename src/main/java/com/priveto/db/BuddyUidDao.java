package com.priveto.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.priveto.bean.ChatMessage;
import com.priveto.bean.ContactBlackBean;
import com.priveto.bean.ContactInfo;
import com.priveto.bean.GroupForApplyBean;
import com.priveto.bean.GroupInfoMsg;
import com.priveto.bean.GroupMsgInfo;
import com.priveto.bean.NewsBean;
import com.priveto.bean.SysNewsBean;
import com.priveto.bean.UserBaseInfoBean;
import com.priveto.utils.ConstantValue;
import com.priveto.utils.GlobalValue;
import com.priveto.utils.SharedApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/********************************************
 * 功能说明: 本地消息库 (好友、黑名单、单聊消息、消息列表、未读数、系统消息、群、群成员、群消息、入群申请)
 * 表名见 MyCommonUtils.setGlobalDbTableName / getC2cMsgTableName / getGroupMemTableName / getGroupMsgTableName
 ********************************************/
public class BuddyUidDao {
	/** 消息状态: 发送中 */
	private static final int STATUS_SENDING = 3;

	private ZhandDbhelper helper;

	public BuddyUidDao(Context context) {
		helper = new ZhandDbhelper(context);
	}

	private SQLiteDatabase db() {
		return helper.getWritableDatabase();
	}

	/*************************** 建表 ***************************/

	/**
	 * 登录后创建当前用户的各张表
	 */
	public void createTable() {
		SQLiteDatabase db = db();
		db.execSQL("create table if not exists " + GlobalValue.PERSONAL_PROFILE_INFO + " (id Integer primary key autoincrement, uid Integer,"
				+ " nickName VARCHAR, avatar_uri VARCHAR, gen Integer, age Integer, Birthday_year Integer,"
				+ " Birthady_month Integer, Birthdya_day Integer, Contry_code VARCHAR, city VARCHAR,"
				+ " district VARCHAR, Modified_seq Integer, profession VARCHAR, personDesc VARCHAR,"
				+ " personImg VARCHAR, lastedModifyTime VARCHAR, flag Integer,"
				+ " remark1 VARCHAR, remark2 VARCHAR, remark3 VARCHAR, remark4 VARCHAR)");
		createUidTable(GlobalValue.BUDDY_UID_LIST);
		createUidTable(GlobalValue.BUDDY_BLACKLIST);
		db.execSQL("create table if not exists " + GlobalValue.BUDDY_NEWLIST + " (id Integer primary key autoincrement,"
				+ " from_uid Integer, to_uid Integer, msg_send_time Integer, msg_content VARCHAR, msg_type Integer,"
				+ " msg_subtype Integer, group_id Integer, type Integer, type_second Integer, msg_seq Integer,"
				+ " remark1 VARCHAR, remark2 VARCHAR, remark3 VARCHAR, remark4 VARCHAR)");
		db.execSQL("create table if not exists " + GlobalValue.BUDDY_NEWS_NUM + " (id Integer primary key autoincrement,"
				+ " from_uid Integer, to_uid Integer, group_id Integer, type Integer, msg_num Integer)");
		createSysTable(GlobalValue.BUDDY_SYSTEM);
		createSysTable(GlobalValue.BUDDY_SYSTEM_NOTIFY);
		createGroupInfoTable(GlobalValue.GROUP_LIST);
		createGroupInfoTable(GlobalValue.GROUP_STRANGER_LIST);
		db.execSQL("create table if not exists " + GlobalValue.GROUP_APPLY_BOX + " (id Integer primary key autoincrement,"
				+ " group_id Integer, applicant_uid Integer, bytes_sig VARCHAR, serial_number Integer, send_time Integer,"
				+ " result_code Integer, admin_id Integer, msg_seq Integer, msg_content VARCHAR)");
	}

	private void createUidTable(String table) {
		db().execSQL("create table if not exists " + table + " (id Integer primary key autoincrement, uid Integer)");
	}

	private void createSysTable(String table) {
		db().execSQL("create table if not exists " + table + " (id Integer primary key autoincrement,"
				+ " from_uid Integer, to_uid Integer, msg_type Integer, msg_subtype Integer, msg_seq Integer,"
				+ " msg_send_time Integer, msg_title VARCHAR, msg_status Integer, order_id VARCHAR, msg_content VARCHAR)");
	}

	private void createGroupInfoTable(String table) {
		db().execSQL("create table if not exists " + table + " (id Integer primary key autoincrement,"
				+ " group_id Integer, group_name VARCHAR, group_avator VARCHAR, group_create_uid Integer, admin_list VARCHAR,"
				+ " group_desc_info VARCHAR, group_location_latitude VARCHAR, group_location_longitude VARCHAR,"
				+ " group_location_txt_info VARCHAR, group_type_tag Integer, group_scale_type Integer, group_create_time VARCHAR,"
				+ " group_level Integer, lasted_modify_time VARCHAR, modified_seq Integer, distance Integer,"
				+ " group_mem_uptime Integer, sound_switch Integer, group_create_name VARCHAR, letter Integer, msg_seq Integer)");
	}

	/**
	 * 群成员表: 个人资料的列加上成员类型(1群主 2长老 3成员)
	 */
	private void createGroupMemTable(String table) {
		db().execSQL("create table if not exists " + table + " (id Integer primary key autoincrement, uid Integer,"
				+ " mem_type Integer, group_id Integer, nickName VARCHAR, avatar_uri VARCHAR, gen Integer, age Integer,"
				+ " Birthday_year Integer, Birthady_month Integer, Birthdya_day Integer, Contry_code VARCHAR, city VARCHAR,"
				+ " district VARCHAR, Modified_seq Integer, profession VARCHAR, personDesc VARCHAR, personImg VARCHAR)");
	}

	/**
	 * 群消息表, msg_kind: 1聊天 2通知
	 */
	private void createGroupMsgTable(String table) {
		db().execSQL("create table if not exists " + table + " (id Integer primary key autoincrement,"
				+ " msg_kind Integer, group_id Integer, from_uid Integer, to_uid Integer, send_uid Integer, msg_type Integer,"
				+ " msg_subtype Integer, msg_format_type Integer, msg_seq Integer, msg_seq_svr Integer, msg_status Integer,"
				+ " msg_send_time Integer, msg_content VARCHAR, msg_local_content VARCHAR, type_second Integer,"
				+ " remark1 VARCHAR, remark2 VARCHAR, remark3 VARCHAR, remark4 VARCHAR)");
	}

	/**
	 * 单聊消息表
	 */
	public void creatTable(String table) {
		db().execSQL("create table if not exists " + table + " (id Integer primary key autoincrement,"
				+ " from_uid Integer, to_uid Integer, msg_type Integer, msg_subtype Integer, msg_seq Integer,"
				+ " msg_send_time Integer, msg_content VARCHAR, msg_status Integer)");
	}

	public boolean tabbleIsExist(String table) {
		Cursor c = db().rawQuery("select count(*) from sqlite_master where type='table' and name=?",
				new String[] { table });
		try {
			return c.moveToFirst() && c.getInt(0) > 0;
		} finally {
			c.close();
		}
	}

	/*************************** 单聊消息 ***************************/

	public void insertNews(String table, int fromUid, int toUid, int msgType, int subType, int seq, int time,
			String content, int status) {
		creatTable(table);
		ContentValues cv = new ContentValues();
		cv.put("from_uid", fromUid);
		cv.put("to_uid", toUid);
		cv.put("msg_type", msgType);
		cv.put("msg_subtype", subType);
		cv.put("msg_seq", seq);
		cv.put("msg_send_time", time);
		cv.put("msg_content", content);
		cv.put("msg_status", status);
		db().insert(table, null, cv);
	}

	/**
	 * 最近的limit条消息, 按时间从旧到新
	 */
	public List<ChatMessage> getChatData(String table, int limit) {
		creatTable(table);
		List<ChatMessage> list = new ArrayList<ChatMessage>();
		Cursor c = db().rawQuery("select * from (select * from " + table
				+ " order by msg_send_time desc, id desc limit ?) order by msg_send_time asc, id asc",
				new String[] { String.valueOf(limit) });
		try {
			while (c.moveToNext()) {
				ChatMessage msg = new ChatMessage();
				msg.FromUser = getInt(c, "from_uid");
				msg.FromContent = getString(c, "msg_content");
				msg.MsgType = getInt(c, "msg_subtype");
				msg.MsgTime = getInt(c, "msg_send_time");
				msg.MsgStatus = getInt(c, "msg_status");
				msg.msg_seq = getInt(c, "msg_seq");
				list.add(msg);
			}
		} finally {
			c.close();
		}
		return list;
	}

	public int getCountMsg(String table) {
		creatTable(table);
		return count("select count(*) from " + table, new String[0]);
	}

	/**
	 * 按随机序号更新消息状态; 只改仍在发送中的消息, 已送达或已失败的保持不变
	 */
	public void updateStatusRandom(String table, int seq, int status) {
		creatTable(table);
		ContentValues cv = new ContentValues();
		cv.put("msg_status", status);
		db().update(table, cv, "msg_seq=? and msg_status=?",
				new String[] { String.valueOf(seq), String.valueOf(STATUS_SENDING) });
	}

	/**
	 * 把表中仍在发送中的消息改为status
	 */
	public void updateStatus(String table, int status) {
		ContentValues cv = new ContentValues();
		cv.put("msg_status", status);
		db().update(table, cv, "msg_status=?", new String[] { String.valueOf(STATUS_SENDING) });
	}

	/*************************** 消息列表 ***************************/

	public void insertNewList(String table, int fromUid, int toUid, int time, String content, int msgType,
			int subType, int groupId, int type) {
		insertNewList(table, fromUid, toUid, time, content, msgType, subType, groupId, null, null, null, null,
				type, 0, 0);
	}

	public void insertNewList(String table, int fromUid, int toUid, int time, String content, int msgType,
			int subType, int groupId, int type, int seq) {
		insertNewList(table, fromUid, toUid, time, content, msgType, subType, groupId, null, null, null, null,
				type, 0, seq);
	}

	/**
	 * 每个会话只保留一条(最新的)记录, 会话的划分见 keySelection
	 */
	public void insertNewList(String table, int fromUid, int toUid, int time, String content, int msgType,
			int subType, int groupId, String remark1, String remark2, String remark3, String remark4, int type,
			int typeSecond, int seq) {
		delNewList(table, fromUid, toUid, groupId, type);
		// 与某人的会话: from_uid 记对方的uid (消息列表按 from_uid 打开聊天)
		if (groupId == 0 && type != 1 && type != 2 && type != 3 && fromUid == SharedApplication.uid) {
			fromUid = toUid;
			toUid = SharedApplication.uid;
		}
		ContentValues cv = new ContentValues();
		cv.put("from_uid", fromUid);
		cv.put("to_uid", toUid);
		cv.put("msg_send_time", time);
		cv.put("msg_content", content);
		cv.put("msg_type", msgType);
		cv.put("msg_subtype", subType);
		cv.put("group_id", groupId);
		cv.put("type", type);
		cv.put("type_second", typeSecond);
		cv.put("msg_seq", seq);
		cv.put("remark1", remark1);
		cv.put("remark2", remark2);
		cv.put("remark3", remark3);
		cv.put("remark4", remark4);
		db().insert(table, null, cv);
	}

	/**
	 * 会话列表, 最新的在前
	 */
	public List<NewsBean> queryNewList(String table) {
		List<NewsBean> list = new ArrayList<NewsBean>();
		Cursor c = db().rawQuery("select * from " + table + " order by msg_send_time desc, id desc", null);
		try {
			while (c.moveToNext()) {
				NewsBean bean = new NewsBean();
				bean.from_uid = getInt(c, "from_uid");
				bean.to_uid = getInt(c, "to_uid");
				bean.time = getInt(c, "msg_send_time");
				bean.msg_content = getString(c, "msg_content");
				bean.msg_type = getInt(c, "msg_type");
				bean.msg_subtype = getInt(c, "msg_subtype");
				bean.groupId = getInt(c, "group_id");
				bean.type = getInt(c, "type");
				bean.type_second = getInt(c, "type_second");
				bean.remark1 = getString(c, "remark1");
				bean.remark2 = getString(c, "remark2");
				bean.remark3 = getString(c, "remark3");
				bean.remark4 = getString(c, "remark4");
				list.add(bean);
			}
		} finally {
			c.close();
		}
		return list;
	}

	public void delNewList(String table, int fromUid, int toUid, int groupId, int type) {
		List<String> args = new ArrayList<String>();
		String where = keySelection(fromUid, toUid, groupId, type, args);
		db().delete(table, where, args.toArray(new String[args.size()]));
	}

	/**
	 * 语音已播放: remark4 记为 remark
	 */
	public void updateNewListBySeq(String table, int seq, String remark) {
		ContentValues cv = new ContentValues();
		cv.put("remark4", remark);
		db().update(table, cv, "msg_seq=?", new String[] { String.valueOf(seq) });
	}

	/**
	 * 会话的划分: 系统消息(1)、任务消息(2)、群通知(3)各为一个会话; 群相关(groupId不为0)按群和类型;
	 * 其余按双方uid(不分先后)和类型
	 */
	private String keySelection(int fromUid, int toUid, int groupId, int type, List<String> args) {
		args.add(String.valueOf(type));
		if (type == 1 || type == 2 || type == 3) {
			return "type=?";
		}
		if (groupId != 0) {
			args.add(String.valueOf(groupId));
			return "type=? and group_id=?";
		}
		args.add(String.valueOf(fromUid));
		args.add(String.valueOf(toUid));
		args.add(String.valueOf(toUid));
		args.add(String.valueOf(fromUid));
		return "type=? and group_id=0 and ((from_uid=? and to_uid=?) or (from_uid=? and to_uid=?))";
	}

	/*************************** 未读数 ***************************/

	/**
	 * num为0时未读数加1, 否则加num
	 */
	public void insertMsgNum(String table, int fromUid, int toUid, int groupId, int type, int num) {
		int add = num == 0 ? 1 : num;
		List<String> args = new ArrayList<String>();
		String where = keySelection(fromUid, toUid, groupId, type, args);
		String[] whereArgs = args.toArray(new String[args.size()]);
		int old = selectMsgNum(table, fromUid, toUid, groupId, type);
		db().delete(table, where, whereArgs);
		ContentValues cv = new ContentValues();
		cv.put("from_uid", fromUid);
		cv.put("to_uid", toUid);
		cv.put("group_id", groupId);
		cv.put("type", type);
		cv.put("msg_num", old + add);
		db().insert(table, null, cv);
	}

	public void delMsgNum(String table, int fromUid, int toUid, int groupId, int type) {
		List<String> args = new ArrayList<String>();
		String where = keySelection(fromUid, toUid, groupId, type, args);
		db().delete(table, where, args.toArray(new String[args.size()]));
	}

	public void delMsgNum(String table, int type) {
		db().delete(table, "type=?", new String[] { String.valueOf(type) });
	}

	public int selectMsgNum(String table, int fromUid, int toUid, int groupId, int type) {
		List<String> args = new ArrayList<String>();
		String where = keySelection(fromUid, toUid, groupId, type, args);
		return count("select sum(msg_num) from " + table + " where " + where,
				args.toArray(new String[args.size()]));
	}

	public int selectMsgNumAll(String table) {
		return count("select sum(msg_num) from " + table, new String[0]);
	}

	/*************************** 系统消息 / 任务消息 ***************************/

	public void insertSysNews(String table, int fromUid, int toUid, int msgType, int subType, int seq, int time,
			String title, int status, String orderId, String content) {
		ContentValues cv = new ContentValues();
		cv.put("from_uid", fromUid);
		cv.put("to_uid", toUid);
		cv.put("msg_type", msgType);
		cv.put("msg_subtype", subType);
		cv.put("msg_seq", seq);
		cv.put("msg_send_time", time);
		cv.put("msg_title", title);
		cv.put("msg_status", status);
		cv.put("order_id", orderId);
		cv.put("msg_content", content);
		db().insert(table, null, cv);
	}

	/**
	 * 最新的在前
	 */
	public List<SysNewsBean> querySysList(String table) {
		List<SysNewsBean> list = new ArrayList<SysNewsBean>();
		Cursor c = db().rawQuery("select * from " + table + " order by msg_send_time desc, id desc", null);
		try {
			while (c.moveToNext()) {
				SysNewsBean bean = new SysNewsBean();
				bean.orderId = getString(c, "order_id");
				bean.order_title = getString(c, "msg_content");
				bean.msg_title = getString(c, "msg_title");
				bean.msg_send_time = getInt(c, "msg_send_time");
				bean.seq = String.valueOf(getInt(c, "msg_seq"));
				list.add(bean);
			}
		} finally {
			c.close();
		}
		return list;
	}

	/**
	 * 按序号删除一条系统消息或入群申请
	 */
	public void deleteSysMsg(String table, String seq) {
		db().delete(table, "msg_seq=?", new String[] { seq });
	}

	/*************************** 好友、黑名单、个人资料 ***************************/

	public boolean queryUidIsExist(String table, int uid) {
		return count("select count(*) from " + table + " where uid=?", new String[] { String.valueOf(uid) }) > 0;
	}

	/**
	 * 列表中每个uid: 在表中为1, 否则为0
	 */
	public Map<Integer, Integer> queryUidIsExist(String table, List<ContactBlackBean> list) {
		Map<Integer, Integer> map = new HashMap<Integer, Integer>();
		if (list != null) {
			for (ContactBlackBean item : list) {
				map.put(item.uid, queryUidIsExist(table, item.uid) ? 1 : 0);
			}
		}
		return map;
	}

	/**
	 * 列表中每个uid: 是好友为1, 否则为0
	 */
	public Map<Integer, Integer> queryUidToBuddyIsExist(String table, List<Integer> uids) {
		Map<Integer, Integer> map = new HashMap<Integer, Integer>();
		if (uids != null) {
			for (Integer uid : uids) {
				map.put(uid, queryUidIsExist(table, uid) ? 1 : 0);
			}
		}
		return map;
	}

	/**
	 * uid不在表中时插入
	 */
	public void queryByuidAndInsert(String table, int uid) {
		if (!queryUidIsExist(table, uid)) {
			ContentValues cv = new ContentValues();
			cv.put("uid", uid);
			db().insert(table, null, cv);
		}
	}

	public List<ContactBlackBean> queryContact(String table) {
		List<ContactBlackBean> list = new ArrayList<ContactBlackBean>();
		for (Integer uid : queryUid(table)) {
			ContactBlackBean bean = new ContactBlackBean();
			bean.uid = uid;
			list.add(bean);
		}
		return list;
	}

	public List<Integer> queryUid(String table) {
		List<Integer> list = new ArrayList<Integer>();
		Cursor c = db().rawQuery("select uid from " + table + " order by id", null);
		try {
			while (c.moveToNext()) {
				list.add(c.getInt(0));
			}
		} finally {
			c.close();
		}
		return list;
	}

	public void deleteUid(String table, int uid) {
		db().delete(table, "uid=?", new String[] { String.valueOf(uid) });
	}

	/**
	 * 所有个人资料, 以uid为键
	 */
	public Map<Integer, UserBaseInfoBean> queryContactData(String table) {
		Map<Integer, UserBaseInfoBean> map = new HashMap<Integer, UserBaseInfoBean>();
		Cursor c = db().rawQuery("select * from " + table, null);
		try {
			while (c.moveToNext()) {
				UserBaseInfoBean bean = readUser(c);
				map.put(bean.uid, bean);
			}
		} finally {
			c.close();
		}
		return map;
	}

	public UserBaseInfoBean queryUidData(String table, int uid) {
		Cursor c = db().rawQuery("select * from " + table + " where uid=?", new String[] { String.valueOf(uid) });
		try {
			return c.moveToFirst() ? readUser(c) : null;
		} finally {
			c.close();
		}
	}

	public List<ContactInfo> queryUidData(String table) {
		List<ContactInfo> list = new ArrayList<ContactInfo>();
		Cursor c = db().rawQuery("select * from " + table + " order by id", null);
		try {
			while (c.moveToNext()) {
				list.add(readContact(c));
			}
		} finally {
			c.close();
		}
		return list;
	}

	public ContactInfo queryUidDataByUid(String table, int uid) {
		Cursor c = db().rawQuery("select * from " + table + " where uid=?", new String[] { String.valueOf(uid) });
		try {
			return c.moveToFirst() ? readContact(c) : null;
		} finally {
			c.close();
		}
	}

	/**
	 * 资料的修改序号, 没有该用户时返回-1
	 */
	public int queryUidDataSeq(String table, int uid) {
		Cursor c = db().rawQuery("select Modified_seq from " + table + " where uid=?",
				new String[] { String.valueOf(uid) });
		try {
			return c.moveToFirst() ? c.getInt(0) : -1;
		} finally {
			c.close();
		}
	}

	/**
	 * 保存个人资料: 已有则更新, 没有则插入
	 */
	public void updateUidData(String table, UserBaseInfoBean bean) {
		if (bean == null) {
			return;
		}
		ContentValues cv = userValues(bean);
		if (queryUidIsExist(table, bean.uid)) {
			db().update(table, cv, "uid=?", new String[] { String.valueOf(bean.uid) });
		} else {
			cv.put("uid", bean.uid);
			db().insert(table, null, cv);
		}
	}

	private ContentValues userValues(UserBaseInfoBean bean) {
		ContentValues cv = new ContentValues();
		cv.put("nickName", bean.nickName);
		cv.put("avatar_uri", bean.avatarUri);
		cv.put("gen", bean.gen);
		cv.put("age", bean.age);
		cv.put("Birthday_year", bean.birthdayYear);
		cv.put("Birthady_month", bean.birthdayMonth);
		cv.put("Birthdya_day", bean.birthdayDay);
		cv.put("Contry_code", bean.countryCode);
		cv.put("city", bean.city);
		cv.put("district", bean.district);
		cv.put("Modified_seq", bean.modifiedSeq);
		cv.put("profession", bean.profession);
		cv.put("personDesc", bean.personDesc);
		cv.put("personImg", bean.personImg);
		return cv;
	}

	private UserBaseInfoBean readUser(Cursor c) {
		UserBaseInfoBean bean = new UserBaseInfoBean();
		bean.uid = getInt(c, "uid");
		bean.nickName = getString(c, "nickName");
		bean.avatarUri = getString(c, "avatar_uri");
		bean.gen = getInt(c, "gen");
		bean.age = getInt(c, "age");
		bean.birthdayYear = getInt(c, "Birthday_year");
		bean.birthdayMonth = getInt(c, "Birthady_month");
		bean.birthdayDay = getInt(c, "Birthdya_day");
		bean.countryCode = getString(c, "Contry_code");
		bean.city = getString(c, "city");
		bean.district = getString(c, "district");
		bean.modifiedSeq = getInt(c, "Modified_seq");
		bean.profession = getString(c, "profession");
		bean.personDesc = getString(c, "personDesc");
		bean.personImg = getString(c, "personImg");
		if (c.getColumnIndex("mem_type") >= 0) {
			bean.memType = getInt(c, "mem_type");
		}
		return bean;
	}

	private ContactInfo readContact(Cursor c) {
		ContactInfo info = new ContactInfo();
		info.uid = getInt(c, "uid");
		info.modifysqe = getInt(c, "Modified_seq");
		info.nickname = getString(c, "nickName");
		info.avatar = getString(c, "avatar_uri");
		info.biryear = getInt(c, "Birthday_year");
		info.birmonth = getInt(c, "Birthady_month");
		info.birday = getInt(c, "Birthdya_day");
		info.ngen = getInt(c, "gen");
		info.age = getInt(c, "age");
		info.country = getString(c, "Contry_code");
		info.district = getString(c, "district");
		info.city = getString(c, "city");
		return info;
	}

	/*************************** 群 ***************************/

	/**
	 * 保存群资料: 已有则只更新传入的(非空)字段, 没有则插入
	 */
	public void insertGroupInfo(String table, GroupInfoMsg info) {
		if (info == null || info.group_id == null) {
			return;
		}
		createGroupInfoTable(table);
		ContentValues cv = groupValues(info);
		if (querySigGroupInfo(table, info.group_id) != null) {
			if (cv.size() > 0) {
				db().update(table, cv, "group_id=?", new String[] { String.valueOf(info.group_id) });
			}
		} else {
			cv.put("group_id", info.group_id);
			db().insert(table, null, cv);
		}
	}

	public GroupInfoMsg querySigGroupInfo(String table, int groupId) {
		createGroupInfoTable(table);
		Cursor c = db().rawQuery("select * from " + table + " where group_id=?",
				new String[] { String.valueOf(groupId) });
		try {
			return c.moveToFirst() ? readGroup(c) : null;
		} finally {
			c.close();
		}
	}

	/**
	 * 我的群(群列表表)
	 */
	public List<GroupInfoMsg> queryGroupInfos() {
		List<GroupInfoMsg> list = new ArrayList<GroupInfoMsg>();
		Cursor c = db().rawQuery("select * from " + GlobalValue.GROUP_LIST + " order by id", null);
		try {
			while (c.moveToNext()) {
				list.add(readGroup(c));
			}
		} finally {
			c.close();
		}
		return list;
	}

	/**
	 * 清空群列表表
	 */
	public void delGroupInfo() {
		db().delete(GlobalValue.GROUP_LIST, null, null);
	}

	public void delGroupInfo(int groupId) {
		db().delete(GlobalValue.GROUP_LIST, "group_id=?", new String[] { String.valueOf(groupId) });
	}

	/**
	 * 更新群列表表中该群传入的(非空)字段
	 */
	public void updateGroupInfo(GroupInfoMsg info) {
		if (info == null || info.group_id == null) {
			return;
		}
		ContentValues cv = groupValues(info);
		if (cv.size() > 0) {
			db().update(GlobalValue.GROUP_LIST, cv, "group_id=?", new String[] { String.valueOf(info.group_id) });
		}
	}

	/**
	 * 长老任免: operation 1 加入管理员列表, 2 移出
	 */
	public void updateGroupInfo(int groupId, int uid, int operation) {
		GroupInfoMsg info = querySigGroupInfo(GlobalValue.GROUP_LIST, groupId);
		if (info == null) {
			return;
		}
		List<Integer> admins = info.admin_list;
		if (operation == 1 && !admins.contains(uid)) {
			admins.add(uid);
		} else if (operation == 2) {
			admins.remove(Integer.valueOf(uid));
		}
		ContentValues cv = new ContentValues();
		cv.put("admin_list", joinAdmins(admins));
		db().update(GlobalValue.GROUP_LIST, cv, "group_id=?", new String[] { String.valueOf(groupId) });
	}

	private ContentValues groupValues(GroupInfoMsg info) {
		ContentValues cv = new ContentValues();
		if (info.group_name != null) cv.put("group_name", info.group_name);
		if (info.group_avator != null) cv.put("group_avator", info.group_avator);
		if (info.group_create_uid != null) cv.put("group_create_uid", info.group_create_uid);
		if (info.admin_list != null) cv.put("admin_list", joinAdmins(info.admin_list));
		if (info.group_desc_info != null) cv.put("group_desc_info", info.group_desc_info);
		if (info.group_location_latitude != null) cv.put("group_location_latitude", info.group_location_latitude);
		if (info.group_location_longitude != null) cv.put("group_location_longitude", info.group_location_longitude);
		if (info.group_location_txt_info != null) cv.put("group_location_txt_info", info.group_location_txt_info);
		if (info.group_type_tag != null) cv.put("group_type_tag", info.group_type_tag);
		if (info.group_scale_type != null) cv.put("group_scale_type", info.group_scale_type);
		if (info.group_create_time != null) cv.put("group_create_time", info.group_create_time);
		if (info.group_level != null) cv.put("group_level", info.group_level);
		if (info.lasted_modify_time != null) cv.put("lasted_modify_time", info.lasted_modify_time);
		if (info.modified_seq != null) cv.put("modified_seq", info.modified_seq);
		if (info.distance != null) cv.put("distance", info.distance);
		if (info.group_mem_uptime != null) cv.put("group_mem_uptime", info.group_mem_uptime);
		if (info.sound_switch != null) cv.put("sound_switch", info.sound_switch);
		if (info.group_create_name != null) cv.put("group_create_name", info.group_create_name);
		if (info.letter != null) cv.put("letter", info.letter);
		if (info.msg_seq != null) cv.put("msg_seq", info.msg_seq);
		return cv;
	}

	private GroupInfoMsg readGroup(Cursor c) {
		GroupInfoMsg info = new GroupInfoMsg();
		info.group_id = getInt(c, "group_id");
		info.group_name = getString(c, "group_name");
		info.group_avator = getString(c, "group_avator");
		info.group_create_uid = getInt(c, "group_create_uid");
		info.admin_list = new ArrayList<Integer>();
		String admins = getString(c, "admin_list");
		if (admins != null && admins.length() > 0) {
			for (String uid : admins.split(",")) {
				info.admin_list.add(Integer.valueOf(uid));
			}
		}
		info.group_desc_info = getString(c, "group_desc_info");
		info.group_location_latitude = getString(c, "group_location_latitude");
		info.group_location_longitude = getString(c, "group_location_longitude");
		info.group_location_txt_info = getString(c, "group_location_txt_info");
		info.group_type_tag = getInt(c, "group_type_tag");
		info.group_scale_type = getInt(c, "group_scale_type");
		info.group_create_time = getString(c, "group_create_time");
		info.group_level = getInt(c, "group_level");
		info.lasted_modify_time = getString(c, "lasted_modify_time");
		info.modified_seq = getInt(c, "modified_seq");
		// 距离只有附近的群才有
		int index = c.getColumnIndex("distance");
		info.distance = c.isNull(index) ? null : c.getInt(index);
		info.group_mem_uptime = c.getLong(c.getColumnIndex("group_mem_uptime"));
		info.sound_switch = getInt(c, "sound_switch");
		info.group_create_name = getString(c, "group_create_name");
		// 没有记录分类时按群主判断: 我创建的群 / 我加入的群
		index = c.getColumnIndex("letter");
		if (c.isNull(index)) {
			info.letter = info.group_create_uid == SharedApplication.uid ? ConstantValue.MYOWNGROUP
					: ConstantValue.MYINGROUP;
		} else {
			info.letter = c.getInt(index);
		}
		info.msg_seq = getInt(c, "msg_seq");
		return info;
	}

	private String joinAdmins(List<Integer> admins) {
		StringBuilder sb = new StringBuilder();
		for (Integer uid : admins) {
			if (sb.length() > 0) {
				sb.append(",");
			}
			sb.append(uid);
		}
		return sb.toString();
	}

	/*************************** 群成员 ***************************/

	/**
	 * 保存群成员: 已有则更新资料和成员类型(群主的类型保持不变), 没有则插入
	 */
	public void insertSingleGroupMem(String table, int memType, int groupId, UserBaseInfoBean bean) {
		if (bean == null) {
			return;
		}
		createGroupMemTable(table);
		ContentValues cv = userValues(bean);
		cv.put("group_id", groupId);
		UserBaseInfoBean old = queryGroupMem(table, bean.uid);
		if (old != null) {
			cv.put("mem_type", old.memType == 1 ? 1 : memType);
			db().update(table, cv, "uid=?", new String[] { String.valueOf(bean.uid) });
		} else {
			cv.put("uid", bean.uid);
			cv.put("mem_type", memType);
			db().insert(table, null, cv);
		}
	}

	public UserBaseInfoBean queryGroupMem(String table, int uid) {
		createGroupMemTable(table);
		return queryUidData(table, uid);
	}

	/**
	 * 群成员, 按群主、长老、成员排列
	 */
	public List<UserBaseInfoBean> queryGroupMems(String table) {
		createGroupMemTable(table);
		List<UserBaseInfoBean> list = new ArrayList<UserBaseInfoBean>();
		Cursor c = db().rawQuery("select * from " + table + " order by mem_type, id", null);
		try {
			while (c.moveToNext()) {
				list.add(readUser(c));
			}
		} finally {
			c.close();
		}
		return list;
	}

	/**
	 * 更新已有成员的资料, 成员类型不变
	 */
	public void updateSingleGroupMem(String table, int groupId, UserBaseInfoBean bean) {
		if (bean == null) {
			return;
		}
		createGroupMemTable(table);
		ContentValues cv = userValues(bean);
		cv.put("group_id", groupId);
		db().update(table, cv, "uid=?", new String[] { String.valueOf(bean.uid) });
	}

	/*************************** 群消息 ***************************/

	/**
	 * 保存群消息(kind 1聊天 2通知); 同一条消息(服务器序号或随机序号相同)再次收到时只更新
	 */
	public void insertGroupMsgTable(String table, int kind, int groupId, GroupMsgInfo info) {
		createGroupMsgTable(table);
		ContentValues cv = new ContentValues();
		cv.put("msg_kind", kind);
		cv.put("group_id", groupId);
		cv.put("from_uid", info.from_uid);
		cv.put("to_uid", info.to_uid);
		cv.put("send_uid", info.send_uid);
		cv.put("msg_type", info.msg_type);
		cv.put("msg_subtype", info.msg_subtype);
		cv.put("msg_format_type", info.msg_format_type);
		cv.put("msg_seq", info.msg_seq);
		cv.put("msg_seq_svr", info.msg_seq_svr);
		cv.put("msg_status", info.msg_status);
		cv.put("msg_send_time", info.msg_send_time);
		cv.put("msg_content", info.msg_content);
		if (info.msg_local_content != null) {
			cv.put("msg_local_content", info.msg_local_content);
		}
		cv.put("type_second", info.type_second);
		cv.put("remark1", info.remark1);
		cv.put("remark2", info.remark2);
		cv.put("remark3", info.remark3);
		cv.put("remark4", info.remark4);
		String where;
		String[] args;
		if (info.msg_seq_svr != 0) {
			where = "msg_seq_svr=? or (msg_seq=? and msg_kind=?)";
			args = new String[] { String.valueOf(info.msg_seq_svr), String.valueOf(info.msg_seq), String.valueOf(kind) };
		} else {
			where = "msg_seq=? and msg_kind=?";
			args = new String[] { String.valueOf(info.msg_seq), String.valueOf(kind) };
		}
		if (count("select count(*) from " + table + " where " + where, args) > 0) {
			db().update(table, cv, where, args);
		} else {
			db().insert(table, null, cv);
		}
	}

	/**
	 * 最近的limit条群消息, 按时间从旧到新
	 */
	public LinkedList<GroupMsgInfo> queryGroupMsgTableLimit(String table, int limit) {
		createGroupMsgTable(table);
		LinkedList<GroupMsgInfo> list = new LinkedList<GroupMsgInfo>();
		Cursor c = db().rawQuery("select * from (select * from " + table
				+ " order by msg_send_time desc, id desc limit ?) order by msg_send_time asc, id asc",
				new String[] { String.valueOf(limit) });
		try {
			while (c.moveToNext()) {
				GroupMsgInfo info = new GroupMsgInfo();
				info.group_id = getInt(c, "group_id");
				info.from_uid = getInt(c, "from_uid");
				info.to_uid = getInt(c, "to_uid");
				info.send_uid = getInt(c, "send_uid");
				info.msg_type = getInt(c, "msg_type");
				info.msg_subtype = getInt(c, "msg_subtype");
				info.msg_format_type = getInt(c, "msg_format_type");
				info.msg_seq = getInt(c, "msg_seq");
				info.msg_seq_svr = getInt(c, "msg_seq_svr");
				info.msg_status = getInt(c, "msg_status");
				info.msg_send_time = c.getLong(c.getColumnIndex("msg_send_time"));
				info.msg_content = getString(c, "msg_content");
				info.msg_local_content = getString(c, "msg_local_content");
				info.type_second = getInt(c, "type_second");
				info.remark1 = getString(c, "remark1");
				info.remark2 = getString(c, "remark2");
				info.remark3 = getString(c, "remark3");
				info.remark4 = getString(c, "remark4");
				list.add(info);
			}
		} finally {
			c.close();
		}
		return list;
	}

	/**
	 * 本地已有的、小于maxSeq的最近20个服务器序号
	 */
	public List<Integer> queryGroupMsgTablePull(String table, int maxSeq) {
		createGroupMsgTable(table);
		List<Integer> list = new ArrayList<Integer>();
		Cursor c = db().rawQuery("select distinct msg_seq_svr from " + table
				+ " where msg_seq_svr>0 and msg_seq_svr<? and msg_seq_svr>=? order by msg_seq_svr",
				new String[] { String.valueOf(maxSeq), String.valueOf(maxSeq - 20) });
		try {
			while (c.moveToNext()) {
				list.add(c.getInt(0));
			}
		} finally {
			c.close();
		}
		return list;
	}

	/**
	 * 按随机序号更新群消息状态; 只改仍在发送中的消息
	 */
	public void updateGroupMsgStatus(String table, int status, int seq) {
		createGroupMsgTable(table);
		ContentValues cv = new ContentValues();
		cv.put("msg_status", status);
		db().update(table, cv, "msg_seq=? and msg_status=?",
				new String[] { String.valueOf(seq), String.valueOf(STATUS_SENDING) });
	}

	/*************************** 入群申请 ***************************/

	/**
	 * 保存入群申请(同一人对同一群只保留一条)
	 */
	public void insertApplyForGroup(int groupId, int applicantUid, String sig, int serialNumber, int time,
			int status, int seq) {
		ContentValues cv = new ContentValues();
		cv.put("group_id", groupId);
		cv.put("applicant_uid", applicantUid);
		cv.put("bytes_sig", sig);
		cv.put("serial_number", serialNumber);
		cv.put("send_time", time);
		cv.put("result_code", status);
		cv.put("msg_seq", seq);
		String[] args = new String[] { String.valueOf(groupId), String.valueOf(applicantUid) };
		if (count("select count(*) from " + GlobalValue.GROUP_APPLY_BOX + " where group_id=? and applicant_uid=?",
				args) > 0) {
			db().update(GlobalValue.GROUP_APPLY_BOX, cv, "group_id=? and applicant_uid=?", args);
		} else {
			db().insert(GlobalValue.GROUP_APPLY_BOX, null, cv);
		}
	}

	/**
	 * 最新的在前
	 */
	public List<GroupForApplyBean> queryApplyForGroup() {
		List<GroupForApplyBean> list = new ArrayList<GroupForApplyBean>();
		Cursor c = db().rawQuery("select * from " + GlobalValue.GROUP_APPLY_BOX + " order by send_time desc, id desc",
				null);
		try {
			while (c.moveToNext()) {
				GroupForApplyBean bean = new GroupForApplyBean();
				bean.group_id = getInt(c, "group_id");
				bean.applicant_uid = getInt(c, "applicant_uid");
				bean.bytes_sig = getString(c, "bytes_sig");
				bean.serial_number = getInt(c, "serial_number");
				bean.send_time = c.getLong(c.getColumnIndex("send_time"));
				bean.result_code = getInt(c, "result_code");
				bean.admin_id = getInt(c, "admin_id");
				bean.msg_seq = getInt(c, "msg_seq");
				bean.msg_content = getString(c, "msg_content");
				list.add(bean);
			}
		} finally {
			c.close();
		}
		return list;
	}

	/**
	 * 管理员处理结果, 按发送处理请求时记下的序号查找
	 */
	public void updateApplyForGroupStatus(int seq, int resultCode, int adminId) {
		ContentValues cv = new ContentValues();
		cv.put("result_code", resultCode);
		cv.put("admin_id", adminId);
		db().update(GlobalValue.GROUP_APPLY_BOX, cv, "msg_seq=?", new String[] { String.valueOf(seq) });
	}

	/**
	 * 发送处理请求前记下序号
	 */
	public void updateApplyForGroupSeq(int seq, int groupId, int applicantUid) {
		ContentValues cv = new ContentValues();
		cv.put("msg_seq", seq);
		db().update(GlobalValue.GROUP_APPLY_BOX, cv, "group_id=? and applicant_uid=?",
				new String[] { String.valueOf(groupId), String.valueOf(applicantUid) });
	}

	/*************************** 工具 ***************************/

	private int count(String sql, String[] args) {
		Cursor c = db().rawQuery(sql, args);
		try {
			return c.moveToFirst() ? c.getInt(0) : 0;
		} finally {
			c.close();
		}
	}

	private int getInt(Cursor c, String column) {
		return c.getInt(c.getColumnIndex(column));
	}

	private String getString(Cursor c, String column) {
		return c.getString(c.getColumnIndex(column));
	}
}
