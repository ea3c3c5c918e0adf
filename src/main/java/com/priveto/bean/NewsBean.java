package com.priveto.bean;

public class NewsBean
{
	public int msg_subtype; //8:临时任务 9:群通知验证消息 5:消息附件文件消息 
	 
	public int groupId;//指定系统消息TO的那个组
	 
	public String msg_content;; //文件消息才有的消息附件体，json字符串结构
	public GroupInfoMsg groupInfo;
	public int from_uid;//群管理员UID
	
	public UserBaseInfoBean userBaseInfo;
	/**
	 * An int, while News_content carries msg_send_time as a long, so copying between them narrows
	 * the value.
	 */
	public int time; //消息的时间
	public int type; //默认为0  1:申请为管理员   2:拒绝群成员加入
	public int msg_num; //消息未读数
	
	public int msg_type;
	public int to_uid;
	public int type_second;
	public String remark1;
	public String remark2;
	public String remark3;
	public String remark4;
}
