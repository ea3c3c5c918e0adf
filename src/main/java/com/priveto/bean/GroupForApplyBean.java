/*
 * Holds one request to join a group: group and applicant ids, nested user info, sequence, send
 * time, message, bytes_sig, admin id and result code.
 */
package com.priveto.bean;

public class GroupForApplyBean {
	public Integer serial_number;
	public UserBaseInfoBean userBean;
	public Integer group_id;
	public Integer msg_seq;
	public Integer applicant_uid;
	public Long send_time;
	public String msg_content;
	public String bytes_sig;
	public Integer admin_id;
	public Integer result_code;
}
