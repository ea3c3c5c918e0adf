/*
 * Minimal message record: sender, recipient, sequence, type, subtype, time, content.
 */
package com.priveto.bean;

public class News_content
{
	public int from_uid;
	public int to_uid;
	public int msg_seq;
	public int msg_type;
	public int msg_subtype;
	
	public long msg_send_time;
	public String msg_content;
}
