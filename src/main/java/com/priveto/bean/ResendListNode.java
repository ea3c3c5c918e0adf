/*
 * Entry in a resend list: command, sender, recipient, sequence, timing, count and raw body.
 */
package com.priveto.bean;

public class ResendListNode
{
	public int MainCmd;
	public int FormUid;
	public int ToUid;
	public int MsgSeq;
	public int LastResentTime;
	public int ResentCount;
	public byte[] ResendBody;
}
