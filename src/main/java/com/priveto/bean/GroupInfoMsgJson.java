/*
 * Plain data holders for a group-info response: a success string plus a list of entries, each
 * pairing a list of admin user IDs with one group's details. There is no logic, so whatever reads
 * or fills the object sets the public fields directly.
 */
package com.priveto.bean;

import java.util.List;

public class GroupInfoMsgJson
{
	/**
	 * Each element holds one group; null until filled.
	 */
	public List<DataJson> data;
	public String success;
	
	/**
	 * DataJson and GroupInfo are non-static inner classes, so each instance needs an enclosing
	 * GroupInfoMsgJson instance.
	 */
	public class DataJson
	{
		public List<Integer> adminUidList;
		public GroupInfo imGroupInfo;
	}
	
	public class GroupInfo
	{
		public Integer letter;
		public Integer groupId;
		public String groupName;
		public String groupAvator;
		public Integer groupCreateUid;
		public String groupAdminCount;
		public String groupCreateName;
		public String groupDescInfo;
		public String groupLocationLatitude;
		public String groupLocationLongitude;
		public String groupLocationTxtInfo;
		public Integer groupTypeTag;
		public Integer groupScaleType;
		public String groupCreateTime;
		public Integer groupState;
		public Integer groupLevel;
		public Integer modifiedSeq;
		public Long lastedModifyTime;
		public String groupAdminUidList;
		@Override
		public String toString() {
			// String concatenation prints unset fields as "null".
			return "GroupInfo [letter=" + letter + ", groupId=" + groupId
					+ ", groupName=" + groupName + ", groupAvator="
					+ groupAvator + ", groupCreateUid=" + groupCreateUid
					+ ", groupAdminCount=" + groupAdminCount
					+ ", groupCreateName=" + groupCreateName
					+ ", groupDescInfo=" + groupDescInfo
					+ ", groupLocationLatitude=" + groupLocationLatitude
					+ ", groupLocationLongitude=" + groupLocationLongitude
					+ ", groupLocationTxtInfo=" + groupLocationTxtInfo
					+ ", groupTypeTag=" + groupTypeTag + ", groupScaleType="
					+ groupScaleType + ", groupCreateTime=" + groupCreateTime
					+ ", groupState=" + groupState + ", groupLevel="
					+ groupLevel + ", modifiedSeq=" + modifiedSeq
					+ ", lastedModifyTime=" + lastedModifyTime
					+ ", groupAdminUidList=" + groupAdminUidList + "]";
		}
	}
}
