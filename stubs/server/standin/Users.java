package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * 替身：IM 服务器与业务后台共用的用户表（内存）。
 * Stand-in for the IM server's account store, shared with standin.Backend.
 */
public class Users {

	public static class User {
		public int uid;
		/** 手机号（应用发来的形式） */
		public String phone;
		/** 密码：存 md5(明文) 的小写十六进制 */
		public String pwd;
		public String nick = "";
		public String avatar = "";
		/** 生日 "年-月-日"，与下面三个数同时由 545 写入 */
		public String birthday = "";
		public int birthYear, birthMonth, birthDay;
		public String sign = "";
		public String work = "";
		/** 照片墙，多个地址用 "|" 分隔 */
		public String photos = "";
		public String country = "", province = "", city = "", district = "";
		public int gender;
		/** 设置过性别（517 的 nGen 只在设置过时出现） */
		public boolean genderSet;
		public int age;
		/** 最近一次位置上报（1553） */
		public double lat, lng;
		public int provinceId, cityId, districtId;
		/** 会话 sig：应用保存并在 cookie_sig 中发送的十六进制形式 */
		public String sig = "";
		/** 会话密钥 str_cookie_key */
		public String key = "";
		/** 会话开始时间（毫秒） */
		public long sigTime;
		/** 资料修改序号（517 的 modified seq），0 表示从未设置资料 */
		public int seq;
		/** 加好友验证方式（519），0 表示可直接申请 */
		public int addSetting;
		/** 位置上报时间（秒） */
		public long posTime;
		/** 好友 uid，按 uid 排序 */
		public final Set<Integer> buddies = new TreeSet<Integer>();
		/** 好友列表序号（515），好友增删时加一 */
		public int buddySeq;
	}

	private static final Map<Integer, User> USERS = new LinkedHashMap<Integer, User>();
	/** 10001 是应用里的助手“小Z”（ChatActivity、FriendDataActivity），不发给注册用户 */
	private static int nextUid = 10002;

	public static synchronized User byUid(int uid) {
		return USERS.get(uid);
	}

	public static synchronized User byPhone(String phone) {
		if (phone == null) {
			return null;
		}
		for (User u : USERS.values()) {
			if (phone.equals(u.phone)) {
				return u;
			}
		}
		return null;
	}

	public static synchronized List<User> all() {
		return new ArrayList<User>(USERS.values());
	}

	/** sig 为该用户当前会话的 sig（十六进制，同 cookie_sig 头）时为真 */
	public static synchronized boolean checkSig(int uid, String sig) {
		User u = USERS.get(uid);
		return u != null && sig != null && u.sig.length() > 0 && u.sig.equalsIgnoreCase(sig);
	}

	/** 按手机号取用户，没有则新建（注册流程） */
	public static synchronized User create(String phone) {
		User u = byPhone(phone);
		if (u == null) {
			u = new User();
			u.uid = nextUid++;
			u.phone = phone;
			USERS.put(u.uid, u);
		}
		return u;
	}
}
