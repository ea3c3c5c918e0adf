/*
 * Flat record of one group chat message: sender, recipient, sequence numbers, status, send time,
 * content and group ID, plus four free remark strings.
 */
package com.priveto.bean;

public class GroupMsgInfo
{
	public int from_uid;
	public int to_uid;
	public int msg_type;
	public int msg_subtype;
	public int msg_seq;
	public int msg_seq_svr;
	public int msg_status;
	public long msg_send_time;
	public String msg_content;
	
	public int group_id;
	
	public String remark1;
	public String remark2;
	public String remark3;
	public String remark4;
	
	public int type_second;
	public int send_uid;
	
	public String msg_local_content;
	public int msg_format_type;
	
	/**
	 * Holds the sender's profile.
	 */
	public UserBaseInfoBean user_bean;
	
}
