package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 替身：IM 服务器的群组表（内存），与业务后台共用。
 * Stand-in for the IM server's group store, shared with standin.Backend.
 */
public class Groups {

	public static class Group {
		public int id;
		public String name = "";
		public String avatar = "";
		public String intro = "";
		public int ownerUid;
		/** 成员 uid（含群主），按加入顺序 */
		public final Set<Integer> members = new LinkedHashSet<Integer>();
		/** 管理员 uid（不含群主） */
		public final Set<Integer> admins = new LinkedHashSet<Integer>();
		public double lat, lng;
		/** 位置文字 */
		public String location = "";
		public int typeTag, scaleType, level;
		/** 创建时间（秒） */
		public long createTime;
		/** 最近修改时间（毫秒） */
		public long modifyTime;
		/** 群资料修改序号 */
		public int seq = 1;
		/** 群消息序号（最后一条群消息的服务端序号） */
		public int msgSeq;
	}

	private static final Map<Integer, Group> GROUPS = new LinkedHashMap<Integer, Group>();
	private static int nextId = 20001;

	public static synchronized Group byId(int id) {
		return GROUPS.get(id);
	}

	public static synchronized List<Group> all() {
		return new ArrayList<Group>(GROUPS.values());
	}

	public static synchronized List<Group> ofUser(int uid) {
		List<Group> l = new ArrayList<Group>();
		for (Group g : GROUPS.values()) {
			if (g.members.contains(uid)) {
				l.add(g);
			}
		}
		return l;
	}

	/** 预留一个群号（2049） */
	public static synchronized int newId() {
		return nextId++;
	}

	/** 用预留的群号建群（2051） */
	public static synchronized Group create(int id, int ownerUid) {
		Group g = new Group();
		g.id = id;
		g.ownerUid = ownerUid;
		g.members.add(ownerUid);
		g.createTime = System.currentTimeMillis() / 1000;
		g.modifyTime = System.currentTimeMillis();
		GROUPS.put(g.id, g);
		return g;
	}

	public static synchronized void remove(int id) {
		GROUPS.remove(id);
	}
}
