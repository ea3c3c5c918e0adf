/*
 * Shared integer and string constants for a messaging client. The hexadecimal codes name group and
 * buddy protocol messages, and in most pairs the response or acknowledgement is one above its
 * request, as 0x801 and 0x802 or 0x814 and 0x815. The small integers form separate groups: chat
 * channel types, member roles, content types and send states. Values repeat across groups (1 is
 * C2CMSG, GROUPCREATE and MSGGROUPPIC), so a value only means something within its own group.
 */
package com.priveto.utils;

public interface ConstantValue {
	// group id / group creation
	int CREATEGROUPIDREQ = 0x801;
	int CREATEGROUPIDRSP = 0x802;
	int CREATEGROUPREQ = 0x803;
	int CREATEGROUPRSP = 0x804;

	int RELEASEGROUPREQ = 0x811;
	int RELEASEGROUPRSP = 0x812;
	int RELEASEGROUPNOTIFY = 0x814;
	int RELEASEGROUPNOTIFYACK = 0x815;

	int GROUPSYNCHRONIZATIONREQ = 0x817;
	int GROUPSYNCHRONIZATIONRSP = 0x818;

	int APPLYFORGROUPREQ = 0x821;
	int APPLYFORGROUPRSP = 0x822;
	int APPLYFORGROUPADMINREQ = 0x824;
	int APPLYFORGROUPADMINREQACK = 0x825;
	int APPLYFORGROUPADMINRSP = 0x827;
	int APPLYFORGROUPADMINRSPACK = 0x828;
	int APPLYFORGROUPRESULT = 0x82A;
	int APPLYFORGROUPNOTIFY = 0x82C;
	int APPLYFORGROUPRESULTACK = 0x82D;
	int APPLYFORGROUPRESULTACKNOTIFY = 0x82F;

	int INVITETOGROUPREQ = 0x831;
	int INVITETOGROUPRSP = 0x832;
	int INVITETOGROUPNOTIFY = 0x834;
	int INVITETOGROUPNOTIFY_ACK = 0x835;

	int DELETEGROUPMEMBERREQ = 0x841;
	int DELETEGROUPMEMBERRSP = 0x842;
	int DELETE_GROUP_MEMBER_NOTIFY = 0x844;
	int DELETE_GROUP_MEMBER_RESULT_ACK = 0x845;

	int ACTIVE_ABORT_GROUP_REQ = 0x847;
	int ACTIVE_ABORT_GROUP_RSP = 0x848;
	int ACTIVE_ABORT_GROUP_REQ_NOTIFY = 0x84A;
	int ACTIVE_ABORT_GROUP_REQ_RESULT_ACK = 0x84B;

	int ALTERGROUPINFOREQ = 0x851;
	int ALTERGROUPINFORSP = 0x852;
	int ALTERGROUPINFONOTIFY = 0x854;
	int ALTERGROUPINFONOTIFY_ACK = 0x855;

	int SEARCHGROUPREQ = 0x861;
	int SEARCHGROUPRSP = 0x862;

	int GETGROUPINFOREQ = 0x871;
	int GETGROUPINFORSP = 0x872;

	int GETGROUPIDLISTREQ = 0x881;
	int GETGROUPIDLISTRSP = 0x882;

	int SET_GROUP_ADMINISTRATOR_REQ = 0x891;
	int SET_GROUP_ADMINISTRATOR_RSP = 0x892;
	int SET_GROUP_ADMINISTRATOR_NOTIFY = 0x894;
	int SET_GROUP_ADMINISTRATOR_RESULT_ACK = 0x895;

	int SEND_GROUP_MSG = 0x8A1;
	int SEND_GROUP_MSG_ACK = 0x8A2;
	int SEND_GROUP_MSG_NOTIFY = 0x8A4;

	// buddy / user queries
	int QUERY_BUDDY_REQ = 0x207;
	int QUERY_BUDDY_RSP = 0x208;
	int QUERY_USER_INFO_REQ = 0x205;
	int QUERY_USER_INFO_RSP = 0x206;
	int INSERT_PHONE_REQ = 0x223;
	int INSERT_PHONE_RSP = 0x224;
	int INSERT_BUDDY_REQ = 0x231;
	int INSERT_BUDDY_RSP = 0x232;
	int QUERY_USER_REQ = 0x225;
	int QUERY_USER_RSP = 0x226;

	int POSITION_INFORMATION_MSG = 0x611;
	int POSITION_INFORMATION_MSG_ACK = 0x612;

	// chat channel types
	int C2CMSG = 1;
	int GRPMSG = 2;
	int S2CMSG = 0x3;
	int GRPMSGMORE = 4;
	int GRPMSGLOGIN = 5;

	// group member roles
	int GROUPCREATE = 1;
	int GROUPMANAGER = 2;
	int GROUPMEM = 3;

	int GROUPINVITEMAXNUM = 10;
	int GROUPMANAGERMAXNUM = 5;

	int PULLNUMS = 20;
	int PULLMAXNUMS = 300;

	int MY_MSG_NUM = -1610612735;
	int MY_MSG_NUM_EMPTY = -1610612734;
	int MY_MSG_NUM_CONST = -1610612733;

	// group message content types
	int MSGGROUPTEXT = 0;
	int MSGGROUPPIC = 1;
	int MSGGROUPVOICE = 2;
	int MSGGROUPTASK = 3;

	// message send states
	int MSGSENDSUCCESS = 0;
	int MSGSENDFAIL = 2;
	int MSGSENDING = 3;

	int MSGGROUPBLACK = 100;

	String RELEASE_DATA = "releaseData";
	String TASK_TIME = "task_time";
	String TASK_TIME_STR = "task_time_str";

	/**
	 * Declared as boxed Integer rather than int, so comparing them to other Integer objects with
	 * == tests identity; equals or unboxing compares values.
	 */
	Integer MYOWNGROUP = 1;
	Integer MYINGROUP = 2;
	Integer MYOTHERGROUP = 3;

}
