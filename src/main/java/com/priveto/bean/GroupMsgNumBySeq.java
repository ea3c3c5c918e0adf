/*
 * Holds unread-message counts for several groups: a group count plus a list of per-group entries,
 * each with a group ID, an unread total and a starting sequence.
 */
package com.priveto.bean;

import java.util.List;

public class GroupMsgNumBySeq
{
	private Integer gid_count;
	
	public class GroupMsgNum
	{
		private Integer gid;
		private Integer msg_unread_num;
		private Integer sequence_unread_start;
		public Integer getGid() {
			return gid;
		}
		public void setGid(Integer gid) {
			this.gid = gid;
		}
		/**
		 * The accessor is named sequence_start, but it reads and writes the field
		 * sequence_unread_start.
		 */
		public Integer getSequence_start() {
			return sequence_unread_start;
		}
		public void setSequence_start(Integer sequence_start) {
			this.sequence_unread_start = sequence_start;
		}
		public Integer getMsg_unread_num() {
			return msg_unread_num;
		}
		public void setMsg_unread_num(Integer msg_unread_num) {
			this.msg_unread_num = msg_unread_num;
		}
	}

	public Integer getGid_count() {
		return gid_count;
	}

	public void setGid_count(Integer gid_count) {
		this.gid_count = gid_count;
	}

	public List<GroupMsgNum> getGrp_msg_count() {
		return grp_msg_count;
	}

	public void setGrp_msg_count(List<GroupMsgNum> grp_msg_count) {
		this.grp_msg_count = grp_msg_count;
	}

	/**
	 * Declared after its accessors; the position in the class does not affect behaviour.
	 */
	private List<GroupMsgNum> grp_msg_count;
}
