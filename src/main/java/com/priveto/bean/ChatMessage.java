/*
 * Holds one chat record: sender avatar URL, sender, content, message type, time, status, sequence
 * number and a local image name. Most of these can be read both as public fields and through
 * getters and setters.
 */
package com.priveto.bean;

/*************************************************************
 * 功能说明: 聊天记录实体类
 *************************************************************/
public class ChatMessage {
	 public String imgurl;  // 头像
     public int FromUser;
     public String FromContent;  //会话内容
     public int MsgType;  //消息类型
     public long MsgTime;  //时间
     public int MsgStatus;  //消息状态
     public int getMsg_seq() {
		return msg_seq;
	}
	public void setMsg_seq(int msg_seq) {
		this.msg_seq = msg_seq;
	}
	/**
	 * Neither constructor sets this field, so it stays 0 until setMsg_seq is called.
	 */
	public int msg_seq;
	public int getMsgStatus() {
		return MsgStatus;
	}
	public void setMsgStatus(int msgStatus) {
		MsgStatus = msgStatus;
	}
    /**
     * This field has no accessor and neither constructor sets it, so it stays null unless assigned
     * directly.
     */
    public String LocalContent;  //本地存图名字 
     
     public ChatMessage (){
    	 
     }
     
     /**
      * Fills six fields from its arguments in order, while msg_seq and LocalContent keep their
      * defaults.
      */
     public ChatMessage(String imgurl,int FromUser,String FromContent,int MsgType,long MsgTime,int MsgStatus){
    	 this.imgurl=imgurl;
    	 this.FromUser=FromUser;
    	 this.FromContent=FromContent;
    	 this.MsgType=MsgType;
    	 this.MsgTime=MsgTime;
    	 this.MsgStatus=MsgStatus;
     }
	public String getImgurl() {
		return imgurl;
	}
	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}
	public int getFromUser() {
		return FromUser;
	}
	public void setFromUser(int fromUser) {
		FromUser = fromUser;
	}
	public String getFromContent() {
		return FromContent;
	}
	public void setFromContent(String fromContent) {
		FromContent = fromContent;
	}
	public int getMsgType() {
		return MsgType;
	}
	public void setMsgType(int msgType) {
		MsgType = msgType;
	}
	public long getMsgTime() {
		return MsgTime;
	}
	public void setMsgTime(long msgTime) {
		MsgTime = msgTime;
	}
     
}
