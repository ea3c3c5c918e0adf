package standin;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;
import com.priveto.encode.Cryptor;
import com.priveto.utils.RegLogUtils;
import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import rennevia.im.RenneViaIMAddFriend;
import rennevia.im.RenneViaIMDeleteFirend;
import rennevia.im.RenneViaIMGetBuddyInfo;
import rennevia.im.RenneViaIMGetBuddyUidList;
import rennevia.im.RenneViaIMGetServerTime;
import rennevia.im.RenneViaIMRepeatLogin;
import rennevia.im.RenneViaIMSetInfo;
import rennevia.im.RenneViaIMTelephoneBook;
import rennevia.im.rennevia_im_active_abort_group;
import rennevia.im.rennevia_im_alter_group_info;
import rennevia.im.rennevia_im_alter_passwd;
import rennevia.im.rennevia_im_apply_for_group;
import rennevia.im.rennevia_im_create_group;
import rennevia.im.rennevia_im_delete_group_member;
import rennevia.im.rennevia_im_get_group_id_list;
import rennevia.im.rennevia_im_get_group_info;
import rennevia.im.rennevia_im_group_comm;
import rennevia.im.rennevia_im_group_send_msg;
import rennevia.im.rennevia_im_invite_to_group;
import rennevia.im.rennevia_im_msg_head.CSHead;
import rennevia.im.rennevia_im_msg_head.Head;
import rennevia.im.rennevia_im_msg_head.LoginSig;
import rennevia.im.rennevia_im_msg_login;
import rennevia.im.rennevia_im_msg_register;
import rennevia.im.rennevia_im_position_information_msg;
import rennevia.im.rennevia_im_release_group;
import rennevia.im.rennevia_im_search_group;
import rennevia.im.rennevia_im_search_user;
import rennevia.im.rennevia_im_send_msg;
import rennevia.im.rennevia_im_set_group_administrator;
import standin.Groups.Group;
import standin.Users.User;

/**
 * 替身：应用的 IM 服务器（TCP，应用自己的帧、Cryptor 和 rennevia.im 消息）、短信网关
 * （验证码写到控制台和 target/sms-codes.txt）和离线漫游 HTTP 服务（c2c/s2c/grp_msg）。
 * Stand-in for the app's IM server, its SMS gateway and its offline-roaming server; state in memory.
 * 包头用 rennevia_im_msg_head 直接拼（LRHead 会调用 android.util.Log，服务器可能不在 Robolectric 里运行）。
 */
public class ImServer {

	/** 任务和系统通知的发送者 uid（应用用 md5("10000") 命名任务通知表） */
	static final int SYSTEM_UID = 10000;
	static final int VERSION = 131329;
	static final String SMS_FILE = "target/sms-codes.txt";

	static final Object LOCK = new Object();
	static final SecureRandom RANDOM = new SecureRandom();
	static final Map<Integer, Conn> ONLINE = new HashMap<Integer, Conn>();
	/** 手机号 → 最近一次发出的短信验证码 */
	static final Map<String, String> SMS = new HashMap<String, String>();
	/** 预留的群号 → 群 sig（2049 发出，2051 核对） */
	static final Map<Integer, ByteString> RESERVED = new HashMap<Integer, ByteString>();
	/** 入群申请，按申请序号 */
	static final Map<Integer, Apply> APPLIES = new HashMap<Integer, Apply>();
	static int nextSerial = 1;
	/** 离线漫游：uid → 待取的帧（c2c：308/564/576；s2c：通知和群通知） */
	static final Map<Integer, List<Item>> C2C = new HashMap<Integer, List<Item>>();
	static final Map<Integer, List<Item>> S2C = new HashMap<Integer, List<Item>>();
	/** 群消息：群号 → 帧（2214，明文包体），下标 = 服务端序号 - 1 */
	static final Map<Integer, List<byte[]>> GROUP_MSGS = new HashMap<Integer, List<byte[]>>();
	static int lastStamp;
	/** 客户端回的 ack → 它确认的推送命令 */
	static final Map<Integer, Integer> ACKS = new HashMap<Integer, Integer>();

	static {
		int[] pairs = { 307, 308, 565, 564, 577, 576, 1283, 1282, 1285, 1284, 2069, 2068, 2085, 2084,
				2093, 2090, 2095, 2092, 2101, 2100, 2117, 2116, 2123, 2122, 2133, 2132, 2197, 2196, 321, 320, 323, 322 };
		for (int i = 0; i < pairs.length; i += 2) {
			ACKS.put(pairs[i], pairs[i + 1]);
		}
	}

	static class Item {
		int stamp, cmd, seq;
		byte[] frame;
	}

	static class Apply {
		int gid, applicant, handledBy;
		ByteString sig;
	}

	/** 一个客户端连接，一个线程 */
	static class Conn implements Runnable {
		final Socket socket;
		OutputStream out;
		int uid;

		Conn(Socket socket) {
			this.socket = socket;
		}

		public void run() {
			try {
				out = socket.getOutputStream();
				DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
				while (true) {
					int total = in.readInt();
					if (total < 12 || total > (1 << 20)) {
						break;
					}
					byte[] frame = new byte[total];
					System.arraycopy(intBytes(total), 0, frame, 0, 4);
					in.readFully(frame, 4, total - 4);
					synchronized (LOCK) {
						try {
							handle(this, frame);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			} catch (IOException e) {
				// 连接断开
			} finally {
				synchronized (LOCK) {
					if (uid != 0 && ONLINE.get(uid) == this) {
						ONLINE.remove(uid);
					}
				}
				close();
			}
		}

		synchronized void send(byte[] frame) {
			try {
				out.write(frame);
				out.flush();
			} catch (IOException e) {
				close();
			}
		}

		void close() {
			try {
				socket.close();
			} catch (IOException e) {
			}
		}
	}

	public static void start(int port) {
		final ServerSocket server;
		try {
			server = new ServerSocket();
			server.setReuseAddress(true);
			server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
		} catch (IOException e) {
			throw new RuntimeException("IM stand-in cannot listen on " + port, e);
		}
		Thread t = new Thread(new Runnable() {
			public void run() {
				while (true) {
					try {
						Thread c = new Thread(new Conn(server.accept()), "im-conn");
						c.setDaemon(true);
						c.start();
					} catch (IOException e) {
						return;
					}
				}
			}
		}, "im-server");
		t.setDaemon(true);
		t.start();
	}

	/** 断开用户当前的连接，如同网络掉线 */
	public static void drop(int uid) {
		synchronized (LOCK) {
			Conn c = ONLINE.get(uid);
			if (c != null) {
				c.close();
			}
		}
	}

	/** 给用户推送任务/系统通知（1282/1284，content 为 NioUtils 读的 JSON），不在线则留给 s2c 离线拉取 */
	public static void notice(int uid, int cmd, String content) {
		notice(uid, cmd, content, true);
	}

	/** keep 为 false 的通知只推给在线的应用（只作提示，应用的离线读取不认），不留给离线拉取 */
	static void notice(int uid, int cmd, String content, boolean keep) {
		synchronized (LOCK) {
			int seq = RegLogUtils.getRandomInt(9);
			rennevia_im_group_comm.msg_info info = rennevia_im_group_comm.msg_info.newBuilder().setInt32MsgVersion(1)
					.setInt32FromUid(SYSTEM_UID).setInt32ToUid(uid).setInt32MsgType(2).setInt32MsgSubtype(0)
					.setInt32MsgFormatType(1).setUint32MsgRandomSeq(seq).setUint32MsgSendTime(now())
					.setMsgTxtAttr(rennevia_im_group_comm.txt_attr.newBuilder().setMsgContent(content)).build();
			push(uid, keep ? S2C : null, cmd, SYSTEM_UID, uid, seq, rennevia_im_send_msg.send_msg.newBuilder().setMsgSendMsg(info).build());
		}
	}

	// ===================== 帧 =====================

	static int now() {
		return (int) (System.currentTimeMillis() / 1000);
	}

	static byte[] intBytes(int v) {
		return new byte[] { (byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v };
	}

	/** 与 LRHead 同样的字段拼一个包头 */
	static byte[] head(int cmd, int from, int to, int seq, int rc, String err) {
		CSHead.Builder cs = CSHead.newBuilder().setInt32Version(VERSION).setInt32FromUid(from).setInt32Maincmd(cmd)
				.setInt32Subcmd(0).setInt32MsgSeq(seq).setUint32RetryTimes(0).setUint32SessionId(0)
				.setUint32ResultCode(rc).setUint32ResultSubcode(0).setStrErrorMsg(err).setStrPhoneNum("")
				.setInt32ToUid(to).setStrOsVersion("");
		return Head.newBuilder().setInt32ModuleId(1).setInt32HeadType(2).setMsgCshead(cs)
				.setMsgLoginSig(LoginSig.newBuilder().setInt32SigType(1).setBytesSig(ByteString.EMPTY)).build().toByteArray();
	}

	/** 应答：命令 = 请求 + 1，from/to/seq 照抄请求 */
	static void reply(Conn c, CSHead cs, int rc, String err, byte[] body) {
		c.send(RegLogUtils.result_byte(head(cs.getInt32Maincmd() + 1, cs.getInt32FromUid(), cs.getInt32ToUid(),
				cs.getInt32MsgSeq(), rc, err), body));
	}

	static byte[] enc(User u, MessageLite m) {
		return new Cryptor().encrypt(m.toByteArray(), u.key.getBytes());
	}

	/** 推送给 uid：store 不为 null 时留一份明文帧待 ack 或离线拉取；在线则用其会话密钥加密推送 */
	static void push(int uid, Map<Integer, List<Item>> store, int cmd, int from, int to, int seq, MessageLite body) {
		byte[] h = head(cmd, from, to, seq, 0, "");
		if (store != null) {
			Item it = new Item();
			it.stamp = lastStamp = Math.max(now(), lastStamp + 1);
			it.cmd = cmd;
			it.seq = seq;
			it.frame = RegLogUtils.result_byte(h, body.toByteArray());
			queue(store, uid).add(it);
		}
		Conn c = ONLINE.get(uid);
		User u = Users.byUid(uid);
		if (c != null && u != null) {
			c.send(RegLogUtils.result_byte(h, enc(u, body)));
		}
	}

	static void acked(Map<Integer, List<Item>> store, int uid, int cmd, int seq) {
		Iterator<Item> i = queue(store, uid).iterator();
		while (i.hasNext()) {
			Item it = i.next();
			if (it.cmd == cmd && it.seq == seq) {
				i.remove();
			}
		}
	}

	static List<Item> queue(Map<Integer, List<Item>> store, int uid) {
		List<Item> l = store.get(uid);
		if (l == null) {
			l = new ArrayList<Item>();
			store.put(uid, l);
		}
		return l;
	}

	// ===================== 分发 =====================

	static void handle(Conn c, byte[] frame) throws Exception {
		Head head = Head.parseFrom(RegLogUtils.getByte(frame, "head"));
		byte[] body = RegLogUtils.getByte(frame, "body");
		CSHead cs = head.getMsgCshead();
		int cmd = cs.getInt32Maincmd();
		Integer pushed = ACKS.get(cmd);
		if (pushed != null) {
			// 客户端确认收到推送，删掉留存的那一份
			if (c.uid != 0) {
				acked(C2C, c.uid, pushed, cs.getInt32MsgSeq());
				acked(S2C, c.uid, pushed, cs.getInt32MsgSeq());
			}
			return;
		}
		switch (cmd) {
		case 257:
			captcha(c, cs);
			return;
		case 259:
		case 771:
			smsCode(c, cs, rennevia_im_msg_register.register_getsms_num_req.parseFrom(body).getStrPhoneNum());
			return;
		case 261:
		case 773:
			verify(c, cs, rennevia_im_msg_register.register_req.parseFrom(body));
			return;
		case 263:
		case 775:
			setPassword(c, cs, body);
			return;
		case 289:
			login(c, head, body);
			return;
		case 291:
			sigLogin(c, head, body);
			return;
		case 2071:
			return;
		}
		User me = session(c, head);
		if (me == null) {
			reply(c, cs, 1, "请先登录", null);
			return;
		}
		byte[] plain = body.length == 0 ? body : new Cryptor().decrypt(body, me.key.getBytes());
		if (plain == null) {
			reply(c, cs, 1, "数据错误", null);
			return;
		}
		switch (cmd) {
		case 515:
			buddyList(c, cs, me, RenneViaIMGetBuddyUidList.BuddyUidListBodyReq.parseFrom(plain));
			break;
		case 517:
			baseInfos(c, cs, me, RenneViaIMGetBuddyInfo.GetBuddyBaseInfoReq.parseFrom(plain));
			break;
		case 519: {
			RenneViaIMAddFriend.QueryBeAddUidSettingReq q = RenneViaIMAddFriend.QueryBeAddUidSettingReq.parseFrom(plain);
			User to = Users.byUid(q.getInt32ToUid());
			reply(c, cs, 0, "", enc(me, RenneViaIMAddFriend.QueryBeAddUidSettingRsp.newBuilder()
					.setInt32ValidateMode(to == null || to.pwd == null ? 2 : to.addSetting)
					.setInt32FromUid(q.getInt32FromUid()).setInt32ToUid(q.getInt32ToUid()).build()));
			break;
		}
		case 535:
			deleteFriend(c, cs, me, RenneViaIMDeleteFirend.DeleteFriendReq.parseFrom(plain));
			break;
		case 545:
			setInfo(c, cs, me, RenneViaIMSetInfo.SetBaseInfoReq.parseFrom(plain).getUserBaseInfoReq());
			break;
		case 547: {
			RenneViaIMTelephoneBook.QueryUidByTelephoneRsp.Builder rsp = RenneViaIMTelephoneBook.QueryUidByTelephoneRsp.newBuilder();
			for (String phone : RenneViaIMTelephoneBook.QueryUidByTelephoneReq.parseFrom(plain).getRptStrTelephoneList()) {
				// 没有账号的号码也答，uid 为 0（应用据此给出“邀请”）
				User u = Users.byPhone(phone);
				rsp.addRptTelephoneUid(RenneViaIMTelephoneBook.TelephoneUidList.newBuilder().setStrTelephone(phone)
						.setInt32Uid(u != null && u.pwd != null ? u.uid : 0));
			}
			reply(c, cs, 0, "", enc(me, rsp.build()));
			break;
		}
		case 549:
			searchUser(c, cs, me, rennevia_im_search_user.search_user_req.parseFrom(plain));
			break;
		case 561:
			addFriend(c, cs, me, RenneViaIMAddFriend.ActiveAddFriendReq.parseFrom(plain));
			break;
		case 567:
			answerFriend(c, cs, me, RenneViaIMAddFriend.PassiveBeAddFriendPushRsp.parseFrom(plain));
			break;
		case 305:
			chat(c, cs, me, rennevia_im_send_msg.send_msg.parseFrom(plain));
			break;
		case 783:
			alterPassword(c, cs, me, rennevia_im_alter_passwd.alter_passwd_req.parseFrom(plain));
			break;
		case 1537:
			reply(c, cs, 0, "", null);
			break;
		case 1539:
			reply(c, cs, 0, "", enc(me, RenneViaIMGetServerTime.get_server_time_rsp.newBuilder().setInt32Time(now()).build()));
			break;
		case 1541:
			me.sig = "";
			me.key = "";
			ONLINE.remove(me.uid);
			c.uid = 0;
			reply(c, cs, 0, "", null);
			break;
		case 1553: {
			rennevia_im_position_information_msg.im_client_location l = rennevia_im_position_information_msg.im_position_info_message
					.parseFrom(plain).getLocation();
			me.lat = parse(l.getStrLatitude());
			me.lng = parse(l.getStrLongitude());
			me.provinceId = l.getInt32ProvinceId();
			me.cityId = l.getInt32CityId();
			me.districtId = l.getInt32District();
			me.posTime = now();
			reply(c, cs, 0, "", null);
			break;
		}
		default:
			if (cmd >= 2049 && cmd <= 2212) {
				group(c, cs, me, cmd, plain);
			}
		}
	}

	/** 登录后的会话：连接已绑定用户，或包头 LoginSig 是该用户当前的 sig */
	static User session(Conn c, Head head) {
		if (c.uid != 0) {
			return Users.byUid(c.uid);
		}
		User u = Users.byUid(head.getMsgCshead().getInt32FromUid());
		if (u != null && u.sig.length() > 0
				&& u.sig.equalsIgnoreCase(RegLogUtils.bytesToHexString(head.getMsgLoginSig().getBytesSig().toByteArray()))) {
			bind(c, u);
			return u;
		}
		return null;
	}

	/** 连接绑定到用户；别处已登录的会话收到 320 */
	static void bind(Conn c, User u) {
		Conn old = ONLINE.get(u.uid);
		if (old != null && old != c) {
			push(u.uid, null, 320, 0, u.uid, RegLogUtils.getRandomInt(9), RenneViaIMRepeatLogin.repeat_login_req.newBuilder()
					.setStrUserIp(String.valueOf(c.socket.getInetAddress().getHostAddress())).build());
			old.uid = 0;
		}
		ONLINE.put(u.uid, c);
		c.uid = u.uid;
	}

	static double parse(String s) {
		try {
			return Double.parseDouble(s);
		} catch (Exception e) {
			return 0;
		}
	}

	// ===================== 账号 =====================

	static final String[] DIGITS = {
			" ### #   ##  ### # ###  ##   # ### ", "  #   ##    #    #    #    #   ### ",
			" ### #   #    #   #   #   #   #####", "#####   #   #     #     ##   # ### ",
			"   #   ##  # # #  # #####   #    # ", "######    ####     #    ##   # ### ",
			"  ##  #   #    #### #   ##   # ### ", "#####    #   #   #   #    #    #   ",
			" ### #   ##   # ### #   ##   # ### ", " ### #   ##   # ####    #   #  ##  " };

	/** 257：图片验证码（随机 4 位数字画成 PNG） */
	static void captcha(Conn c, CSHead cs) throws IOException {
		String code = String.valueOf(RegLogUtils.getRandomInt(4));
		int scale = 4;
		BufferedImage img = new BufferedImage(4 * 7 * scale + 2 * scale, 9 * scale, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < img.getWidth(); x++) {
			for (int y = 0; y < img.getHeight(); y++) {
				img.setRGB(x, y, RANDOM.nextInt(10) == 0 ? 0xc0c0c0 : 0xffffff);
			}
		}
		for (int i = 0; i < code.length(); i++) {
			String g = DIGITS[code.charAt(i) - '0'];
			for (int p = 0; p < 35; p++) {
				if (g.charAt(p) == '#') {
					int x0 = (2 + i * 7 + p % 5) * scale, y0 = (1 + p / 5) * scale;
					for (int dx = 0; dx < scale; dx++) {
						for (int dy = 0; dy < scale; dy++) {
							img.setRGB(x0 + dx, y0 + dy, 0x1a4fa0);
						}
					}
				}
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(img, "png", png);
		byte[] sig = new byte[16];
		RANDOM.nextBytes(sig);
		reply(c, cs, 0, "", rennevia_im_msg_register.get_register_page_rsp.newBuilder().setStrSecurePicUrl("")
				.setBytesValideCodeSig(ByteString.copyFrom(sig)).setBytesPicBinary(ByteString.copyFrom(png.toByteArray()))
				.build().toByteArray());
	}

	/** 259 注册 / 771 找回密码：发短信验证码（写到控制台和 target/sms-codes.txt） */
	static void smsCode(Conn c, CSHead cs, String phone) {
		User u = Users.byPhone(phone);
		boolean registered = u != null && u.pwd != null;
		if (cs.getInt32Maincmd() == 259 && registered) {
			reply(c, cs, 2, "该号码已注册", null);
			return;
		}
		if (cs.getInt32Maincmd() == 771 && !registered) {
			reply(c, cs, 6, "该号码还没有注册，请先注册", null);
			return;
		}
		String code = String.valueOf(RegLogUtils.getRandomInt(6));
		SMS.put(phone, code);
		System.out.println("[SMS] " + phone + " " + code);
		try {
			new File(SMS_FILE).getAbsoluteFile().getParentFile().mkdirs();
			FileWriter w = new FileWriter(SMS_FILE, true);
			w.write(phone + " " + code + "\n");
			w.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		reply(c, cs, 0, "", null);
	}

	/** 261 注册 / 773 找回密码：核对手机号和短信验证码，给出 uid */
	static void verify(Conn c, CSHead cs, rennevia_im_msg_register.register_req req) {
		String phone = req.getStrPhoneNum();
		User u = Users.byPhone(phone);
		boolean registered = u != null && u.pwd != null;
		if (cs.getInt32Maincmd() == 261 && registered) {
			reply(c, cs, 1, "该号码已注册", null);
		} else if (cs.getInt32Maincmd() == 773 && !registered) {
			reply(c, cs, 1, "该号码还没有注册", null);
		} else if (!req.getStrSecureNum().equals(SMS.get(phone))) {
			reply(c, cs, 1, "验证码错误或已失效", null);
		} else {
			u = Users.create(phone);
			reply(c, cs, 0, "", rennevia_im_msg_register.register_rsp.newBuilder().setInt32Uid(u.uid).build().toByteArray());
		}
	}

	/** 263 设密码 / 775 重设密码：包体用 短信验证码 + "ZuoShou@@@" 加密 */
	static void setPassword(Conn c, CSHead cs, byte[] body) throws Exception {
		User u = Users.byUid(cs.getInt32FromUid());
		String code = u == null ? null : SMS.get(u.phone);
		byte[] plain = code == null ? null : new Cryptor().decrypt(body, (code + "ZuoShou@@@").getBytes());
		if (plain == null) {
			reply(c, cs, 1, "验证码错误或已失效", null);
			return;
		}
		rennevia_im_msg_register.register_set_passwd_req req = rennevia_im_msg_register.register_set_passwd_req.parseFrom(plain);
		u.pwd = req.getBytesPasswdMd5Salt().toStringUtf8();
		u.sig = "";
		SMS.remove(u.phone);
		reply(c, cs, 0, "", null);
	}

	/** 289 密码登录：TGT 用 md5(md5(密码)) 前 16 位加密，里面最后 16 字节是本次的随机密钥 */
	static void login(Conn c, Head head, byte[] body) throws Exception {
		CSHead cs = head.getMsgCshead();
		User u = Users.byPhone(cs.getStrPhoneNum());
		if (u == null || u.pwd == null) {
			reply(c, cs, 2, "该号码还没有注册，请先注册", null);
			return;
		}
		byte[] tgt = new Cryptor().decrypt(head.getMsgLoginSig().getBytesSig().toByteArray(), u.pwd.substring(0, 16).getBytes());
		if (tgt == null || tgt.length < 16) {
			reply(c, cs, 3, "密码错误", null);
			return;
		}
		byte[] key = new byte[16];
		System.arraycopy(tgt, tgt.length - 16, key, 0, 16);
		byte[] plain = new Cryptor().decrypt(body, key);
		if (plain == null || !u.phone.equals(rennevia_im_msg_login.login_pw_request.parseFrom(plain).getStrPhoneNum())) {
			reply(c, cs, 3, "登录信息有误", null);
			return;
		}
		bind(c, u);
		byte[] sig = new byte[16];
		RANDOM.nextBytes(sig);
		u.sig = RegLogUtils.bytesToHexString(sig);
		u.key = RegLogUtils.getRandomString(16);
		u.sigTime = System.currentTimeMillis();
		reply(c, cs, 0, "", new Cryptor().encrypt(rennevia_im_msg_login.login_pw_rsp.newBuilder().setInt32Uid(u.uid)
				.setInt32LoginResultCode(0).setStrErrorMsg("").setStrCookieKey(u.key).setBytesCookieSig(ByteString.copyFrom(sig))
				.build().toByteArray(), key));
	}

	/** 291 sig 登录：0 成功，1 sig 不对（重新登录），2 未注册，5 会话超过 30 天 */
	static void sigLogin(Conn c, Head head, byte[] body) throws Exception {
		CSHead cs = head.getMsgCshead();
		User u = Users.byUid(cs.getInt32FromUid());
		if (u == null || u.pwd == null) {
			reply(c, cs, 2, "该账号还没有注册，请先注册", null);
			return;
		}
		byte[] plain = u.key.length() == 0 ? null : new Cryptor().decrypt(body, u.key.getBytes());
		if (plain == null || u.sig.length() == 0
				|| !u.sig.equalsIgnoreCase(rennevia_im_msg_login.cookie_login_req.parseFrom(plain).getBytesCookieSig().toStringUtf8())) {
			reply(c, cs, 1, "登录失败", null);
			return;
		}
		if (System.currentTimeMillis() - u.sigTime > 30L * 24 * 3600 * 1000) {
			u.sig = "";
			reply(c, cs, 5, "", null);
			return;
		}
		bind(c, u);
		reply(c, cs, 0, "", enc(u, rennevia_im_msg_login.cookie_login_rsp.newBuilder().setInt32Uid(u.uid)
				.setInt32CookieLoginResultCode(0).build()));
	}

	/** 783 改密码：旧密码对不上回 2 */
	static void alterPassword(Conn c, CSHead cs, User me, rennevia_im_alter_passwd.alter_passwd_req req) {
		if (!req.getBytesPasswdMd5SaltOld().toStringUtf8().equals(me.pwd)) {
			reply(c, cs, 2, "旧密码错误", null);
			return;
		}
		me.pwd = req.getBytesPasswdMd5SaltNew().toStringUtf8();
		me.sig = "";
		reply(c, cs, 0, "", null);
	}

	// ===================== 资料 =====================

	static RenneViaIMGetBuddyInfo.UserBaseInfo baseInfo(User u) {
		RenneViaIMGetBuddyInfo.UserBaseInfo.Builder b = RenneViaIMGetBuddyInfo.UserBaseInfo.newBuilder().setInt32Uid(u.uid)
				.setStrNickname(u.nick).setStrAvatar(u.avatar).setNAget(u.age).setInt32BirthdayYear(u.birthYear)
				.setInt32BirthdayMonth(u.birthMonth).setInt32BirthdayDay(u.birthDay).setStrCountry(u.country)
				.setStrProvince(u.province).setStrCity(u.city).setStrDistrict(u.district).setInt32ModifySeq(u.seq)
				.setStrPersonDesc(u.sign).setStrProfession(u.work);
		if (u.genderSet) {
			b.setNGen(u.gender);
		}
		for (String p : u.photos.split("\\|")) {
			if (p.length() > 0) {
				b.addRptStrPersonImg(p);
			}
		}
		return b.build();
	}

	/** 517：要的 seq 与服务端不同则 flag_need_update = 1 */
	static void baseInfos(Conn c, CSHead cs, User me, RenneViaIMGetBuddyInfo.GetBuddyBaseInfoReq req) {
		RenneViaIMGetBuddyInfo.GetBuddyBaseInfoRsp.Builder rsp = RenneViaIMGetBuddyInfo.GetBuddyBaseInfoRsp.newBuilder();
		for (RenneViaIMGetBuddyInfo.UidLastedSeq q : req.getRptBuddyListReqList()) {
			User u = Users.byUid(q.getInt32BuddyUid());
			if (u != null) {
				rsp.addRptUserBaseInfoListRsp(RenneViaIMGetBuddyInfo.UseBaseInfoRet.newBuilder()
						.setFlagNeedUpdate(q.getInt32BuddyProfileSeq() != u.seq ? 1 : 0).setUidBaseInfo(baseInfo(u)));
			}
		}
		rsp.setInt32RspBuddyNum(rsp.getRptUserBaseInfoListRspCount());
		reply(c, cs, 0, "", enc(me, rsp.build()));
	}

	/** 545：只改请求里带了的字段，资料序号加一 */
	static void setInfo(Conn c, CSHead cs, User me, RenneViaIMSetInfo.UserSelfBaseInfo i) {
		if (i.hasStrNickname()) me.nick = i.getStrNickname();
		if (i.hasStrAvatar()) me.avatar = i.getStrAvatar();
		if (i.hasNGen()) {
			me.gender = i.getNGen();
			me.genderSet = true;
		}
		if (i.hasNAget()) me.age = i.getNAget();
		if (i.hasInt32BirthdayYear()) {
			me.birthYear = i.getInt32BirthdayYear();
			me.birthMonth = i.getInt32BirthdayMonth();
			me.birthDay = i.getInt32BirthdayDay();
			me.birthday = me.birthYear + "-" + me.birthMonth + "-" + me.birthDay;
		}
		if (i.hasStrCountry()) me.country = i.getStrCountry();
		if (i.hasStrProvince()) me.province = i.getStrProvince();
		if (i.hasStrCity()) me.city = i.getStrCity();
		if (i.hasStrDistrict()) me.district = i.getStrDistrict();
		if (i.hasStrProfession()) me.work = i.getStrProfession();
		if (i.hasStrPersonDesc()) {
			// 完整资料（带个人说明）的请求同时带整面照片墙
			me.sign = i.getStrPersonDesc();
			StringBuilder sb = new StringBuilder();
			for (String p : i.getRptStrPersonImgList()) {
				sb.append(sb.length() > 0 ? "|" : "").append(p);
			}
			me.photos = sb.toString();
		}
		me.seq++;
		reply(c, cs, 0, "", enc(me, RenneViaIMSetInfo.SetBaseInfoRsp.newBuilder().setUserBaseInfoRsp(
				RenneViaIMSetInfo.UidLastedRsp.newBuilder().setInt32Uid(me.uid).setInt32ProfileSeq(me.seq)).build()));
	}

	/** 549：手机号、uid 相同或昵称包含关键词 */
	static void searchUser(Conn c, CSHead cs, User me, rennevia_im_search_user.search_user_req req) {
		String k = req.getKeyWordInfo().getStrKeyWord().trim();
		rennevia_im_search_user.search_user_rsp.Builder rsp = rennevia_im_search_user.search_user_rsp.newBuilder().setType(req.getType());
		for (User u : Users.all()) {
			if (u.pwd != null && k.length() > 0
					&& (k.equals(u.phone) || k.equals(String.valueOf(u.uid)) || u.nick.contains(k))) {
				rsp.addResult(rennevia_im_search_user.search_user_result.newBuilder().setInt32Uid(u.uid));
			}
		}
		reply(c, cs, 0, "", enc(me, rsp.build()));
	}

	// ===================== 好友 =====================

	static final int PAGE = 50;

	/** 515：本地 seq 与服务端相同时，从 begin_uid 之后续传，没有更多则不需更新；否则从头分页 */
	static void buddyList(Conn c, CSHead cs, User me, RenneViaIMGetBuddyUidList.BuddyUidListBodyReq req) {
		boolean same = req.getInt32BuddyListSeqLocal() != 0 && req.getInt32BuddyListSeqLocal() == me.buddySeq;
		int begin = same ? req.getInt32BeginUid() : 0;
		List<Integer> rest = new ArrayList<Integer>();
		for (Integer uid : me.buddies) {
			if (uid > begin) {
				rest.add(uid);
			}
		}
		RenneViaIMGetBuddyUidList.BuddyUidListBodyRsp.Builder rsp = RenneViaIMGetBuddyUidList.BuddyUidListBodyRsp.newBuilder()
				.setInt32BuddyNumSvr(me.buddies.size()).setInt32BuddyCurrentRsp(me.buddies.size())
				.setInt32BuddyListSeqSvr(me.buddySeq);
		if (same && rest.isEmpty()) {
			rsp.setFlagNeedUpdate(0).setInt32UpdateCompleteFlag(0);
		} else {
			List<Integer> page = rest.subList(0, Math.min(PAGE, rest.size()));
			rsp.setFlagNeedUpdate(1).addAllRptBuddyListSvr(page).setInt32UpdateCompleteFlag(rest.size() > PAGE ? 1 : 0);
		}
		reply(c, cs, 0, "", enc(me, rsp.build()));
	}

	static void link(User a, User b, boolean add) {
		if (add ? a.buddies.add(b.uid) : a.buddies.remove(b.uid)) {
			a.buddySeq++;
		}
		if (add ? b.buddies.add(a.uid) : b.buddies.remove(a.uid)) {
			b.buddySeq++;
		}
	}

	/** 561 → 564 推给被加的人 */
	static void addFriend(Conn c, CSHead cs, User me, RenneViaIMAddFriend.ActiveAddFriendReq req) {
		User to = Users.byUid(req.getInt32ToUid());
		if (to == null || to.pwd == null || to.uid == me.uid) {
			reply(c, cs, 1, "没有这个人", null);
			return;
		}
		reply(c, cs, 0, "", null);
		push(to.uid, C2C, 564, me.uid, to.uid, RegLogUtils.getRandomInt(9), RenneViaIMAddFriend.PassiveBeAddFriendPushRecv
				.newBuilder().setInt32FromUid(me.uid).setInt32ToUid(to.uid).build());
	}

	/** 567：被加的人答复（1 同意，2 拒绝），576 把结果推给申请人 */
	static void answerFriend(Conn c, CSHead cs, User me, RenneViaIMAddFriend.PassiveBeAddFriendPushRsp req) {
		User from = Users.byUid(req.getInt32FromUid());
		if (from == null || req.getInt32ToUid() != me.uid) {
			reply(c, cs, 1, "", null);
			return;
		}
		int option = req.getInt32BeAddedFriendOption();
		if (option == 1) {
			link(me, from, true);
		}
		reply(c, cs, 0, "", null);
		push(from.uid, C2C, 576, me.uid, from.uid, RegLogUtils.getRandomInt(9), RenneViaIMAddFriend.ActiveAddFriendResultPushRecv
				.newBuilder().setInt32AddFriendResutl(option).setInt32FromUid(from.uid).setInt32ToUid(me.uid).build());
	}

	/** 535：双方互删 */
	static void deleteFriend(Conn c, CSHead cs, User me, RenneViaIMDeleteFirend.DeleteFriendReq req) {
		User other = Users.byUid(req.getInt32ToUid());
		int rc = other != null && me.buddies.contains(other.uid) ? 0 : 1;
		if (rc == 0) {
			link(me, other, false);
		}
		reply(c, cs, 0, "", enc(me, RenneViaIMDeleteFirend.DeleteFrinedRsp.newBuilder().setInt32ResultCode(rc)
				.setInt32ToUid(req.getInt32ToUid()).setInt32SvrLastedSeq(me.buddySeq).build()));
	}

	// ===================== 单聊 =====================

	/** 305：回 306（按 head seq），消息留给接收方离线漫游，在线则推 308，接收方 307 后删除 */
	static void chat(Conn c, CSHead cs, User me, rennevia_im_send_msg.send_msg msg) {
		User to = Users.byUid(msg.getMsgSendMsg().getInt32ToUid());
		if (to == null) {
			reply(c, cs, 1, "没有这个人", null);
			return;
		}
		reply(c, cs, 0, "", null);
		push(to.uid, C2C, 308, me.uid, to.uid, cs.getInt32MsgSeq(), msg);
	}

	// ===================== 群 =====================

	static void group(Conn c, CSHead cs, User me, int cmd, byte[] plain) throws Exception {
		switch (cmd) {
		case 2049: {
			int id = Groups.newId();
			byte[] sig = new byte[16];
			RANDOM.nextBytes(sig);
			RESERVED.put(id, ByteString.copyFrom(sig));
			reply(c, cs, 0, "", enc(me, rennevia_im_create_group.create_group_id_rsp.newBuilder().setInt32GroupUid(id)
					.setBytesGroupSig(ByteString.copyFrom(sig)).build()));
			return;
		}
		case 2051: {
			rennevia_im_create_group.create_group_req req = rennevia_im_create_group.create_group_req.parseFrom(plain);
			ByteString sig = RESERVED.remove(req.getInt32GroupUid());
			if (sig == null || !sig.equals(req.getBytesGroupSig())) {
				reply(c, cs, 1, "群号无效", null);
				return;
			}
			Group g = Groups.create(req.getInt32GroupUid(), me.uid);
			edit(g, req.getGroupInfo());
			g.typeTag = req.getGroupInfo().getInt32GroupTypeTag();
			g.scaleType = req.getGroupInfo().getInt32GroupScaleType();
			reply(c, cs, 0, "", null);
			return;
		}
		case 2161: {
			Group g = Groups.byId(rennevia_im_get_group_info.get_group_info_req.parseFrom(plain).getInt32GroupId());
			if (g == null) {
				reply(c, cs, 7, "此群已解散", null);
				return;
			}
			reply(c, cs, 0, "", enc(me, rennevia_im_get_group_info.get_group_info_rsp.newBuilder().setGroupInfo(detail(g)).build()));
			return;
		}
		case 2177: {
			rennevia_im_get_group_id_list.get_group_id_list_rsp.Builder rsp = rennevia_im_get_group_id_list.get_group_id_list_rsp.newBuilder();
			for (Group g : Groups.ofUser(me.uid)) {
				rsp.addInt32GroupId(g.id);
			}
			// 没有群时回空包体，应用按“解不出”当作没有群
			reply(c, cs, 0, "", rsp.getInt32GroupIdCount() == 0 ? null : enc(me, rsp.build()));
			return;
		}
		case 2145:
			searchGroup(c, cs, me, rennevia_im_search_group.search_group_req.parseFrom(plain));
			return;
		case 2209:
			groupMsg(c, cs, me, rennevia_im_group_send_msg.send_group_msg.parseFrom(plain));
			return;
		case 2087:
			answerApply(c, cs, me, rennevia_im_apply_for_group.apply_for_group_admin_rsp.parseFrom(plain));
			return;
		}
		int gid;
		switch (cmd) {
		case 2065: gid = rennevia_im_release_group.release_group_req.parseFrom(plain).getInt32GroupId(); break;
		case 2081: gid = rennevia_im_apply_for_group.apply_for_group_req.parseFrom(plain).getInt32GroupId(); break;
		case 2097: gid = rennevia_im_invite_to_group.invite_to_group_req.parseFrom(plain).getInt32GroupId(); break;
		case 2113: gid = rennevia_im_delete_group_member.delete_group_member_req.parseFrom(plain).getInt32GroupId(); break;
		case 2119: gid = rennevia_im_active_abort_group.active_abort_group_req.parseFrom(plain).getInt32GroupId(); break;
		case 2129: gid = rennevia_im_alter_group_info.alter_group_info_req.parseFrom(plain).getInt32GroupId(); break;
		case 2193: gid = rennevia_im_set_group_administrator.set_group_administrator_req.parseFrom(plain).getInt32GroupId(); break;
		default: return;
		}
		Group g = Groups.byId(gid);
		if (g == null) {
			reply(c, cs, 7, "此群已解散", null);
			return;
		}
		boolean owner = g.ownerUid == me.uid, admin = owner || g.admins.contains(me.uid);
		int t = now();
		switch (cmd) {
		case 2065:
			if (!owner) break;
			Groups.remove(g.id);
			GROUP_MSGS.remove(g.id);
			reply(c, cs, 0, "", null);
			for (int uid : g.members) {
				push(uid, S2C, 2068, me.uid, uid, RegLogUtils.getRandomInt(9), rennevia_im_release_group.release_group_notify.newBuilder()
						.setInt32GroupId(g.id).setStrGroupName(g.name).setInt32GroupOwerUid(g.ownerUid)
						.setStrGroupAvator(g.avatar).setUint32MsgSendTime(t).build());
			}
			return;
		case 2081: {
			if (g.members.contains(me.uid)) break;
			Apply a = new Apply();
			a.gid = g.id;
			a.applicant = me.uid;
			byte[] sig = new byte[16];
			RANDOM.nextBytes(sig);
			a.sig = ByteString.copyFrom(sig);
			int serial = nextSerial++;
			APPLIES.put(serial, a);
			reply(c, cs, 0, "", null);
			for (int uid : g.members) {
				if (uid == g.ownerUid || g.admins.contains(uid)) {
					push(uid, S2C, 2084, me.uid, uid, RegLogUtils.getRandomInt(9), rennevia_im_apply_for_group.apply_for_group_admin_req
							.newBuilder().setInt32ApplicantUid(me.uid).setInt32SerialNumber(serial).setInt32GroupId(g.id)
							.setBytesSig(a.sig).build());
				}
			}
			return;
		}
		case 2097: {
			rennevia_im_invite_to_group.invite_to_group_req req = rennevia_im_invite_to_group.invite_to_group_req.parseFrom(plain);
			User invitee = Users.byUid(req.getInt32InviteeUid());
			if (!g.members.contains(me.uid) || invitee == null || g.members.contains(invitee.uid)) break;
			g.members.add(invitee.uid);
			reply(c, cs, 0, "", null);
			for (int uid : g.members) {
				push(uid, S2C, 2100, me.uid, uid, RegLogUtils.getRandomInt(9), rennevia_im_invite_to_group.invite_to_group_notify
						.newBuilder().setInt32InviteeUid(invitee.uid).setInt32InviterUid(me.uid).setInt32GroupId(g.id)
						.setUint32MsgSendTime(t).build());
			}
			return;
		}
		case 2113: {
			int kick = rennevia_im_delete_group_member.delete_group_member_req.parseFrom(plain).getInt32KickOutUid();
			if (!admin || kick == g.ownerUid || !g.members.contains(kick) || (!owner && g.admins.contains(kick))) break;
			List<Integer> told = new ArrayList<Integer>(g.members);
			g.members.remove(kick);
			g.admins.remove(kick);
			reply(c, cs, 0, "", null);
			for (int uid : told) {
				push(uid, S2C, 2116, me.uid, uid, RegLogUtils.getRandomInt(9), rennevia_im_delete_group_member.delete_group_member_notify
						.newBuilder().setInt32AdminUid(me.uid).setInt32KickOutUid(kick).setInt32GroupId(g.id)
						.setUint32MsgSendTime(t).build());
			}
			return;
		}
		case 2119:
			if (owner || !g.members.contains(me.uid)) break;
			g.members.remove(me.uid);
			g.admins.remove(me.uid);
			reply(c, cs, 0, "", null);
			for (int uid : g.members) {
				push(uid, S2C, 2122, me.uid, uid, RegLogUtils.getRandomInt(9), rennevia_im_active_abort_group.active_abort_group_req_notify
						.newBuilder().setInt32GroupId(g.id).setInt32Uid(me.uid).setUint32MsgSendTime(t).build());
			}
			return;
		case 2129:
			if (!admin) break;
			edit(g, rennevia_im_alter_group_info.alter_group_info_req.parseFrom(plain).getGroupInfo());
			reply(c, cs, 0, "", null);
			for (int uid : g.members) {
				push(uid, S2C, 2132, me.uid, uid, RegLogUtils.getRandomInt(9), rennevia_im_alter_group_info.alter_group_info_notify
						.newBuilder().setInt32AdminUid(me.uid).setInt32GroupId(g.id).setUint32MsgSendTime(t).build());
			}
			return;
		case 2193: {
			rennevia_im_set_group_administrator.set_group_administrator_req req = rennevia_im_set_group_administrator.set_group_administrator_req
					.parseFrom(plain);
			int uid0 = req.getInt32Uid(), op = req.getInt32OperationCode();
			if (!owner || uid0 == g.ownerUid || !g.members.contains(uid0) || (op != 1 && op != 2)) break;
			if (op == 1) {
				g.admins.add(uid0);
			} else {
				g.admins.remove(uid0);
			}
			g.seq++;
			g.modifyTime = System.currentTimeMillis();
			reply(c, cs, 0, "", null);
			for (int uid : g.members) {
				push(uid, S2C, 2196, me.uid, uid, RegLogUtils.getRandomInt(9), rennevia_im_set_group_administrator.set_group_administrator_notify
						.newBuilder().setInt32GroupId(g.id).setInt32Uid(uid0).setInt32OperationCode(op).setUint32MsgSendTime(t).build());
			}
			return;
		}
		}
		reply(c, cs, 1, "没有权限", null);
	}

	/** 改群资料：只改带了的字段 */
	static void edit(Group g, rennevia_im_group_comm.group_info i) {
		if (i.hasStrGroupName()) g.name = i.getStrGroupName();
		if (i.hasStrGroupAvator()) g.avatar = i.getStrGroupAvator();
		if (i.hasStrGroupDescInfo()) g.intro = i.getStrGroupDescInfo();
		if (i.hasStrGroupLocationLatitude()) g.lat = parse(i.getStrGroupLocationLatitude());
		if (i.hasStrGroupLocationLongitude()) g.lng = parse(i.getStrGroupLocationLongitude());
		if (i.hasStrGroupLocationTxtInfo()) g.location = i.getStrGroupLocationTxtInfo();
		g.seq++;
		g.modifyTime = System.currentTimeMillis();
	}

	static rennevia_im_group_comm.group_detail_info detail(Group g) {
		return rennevia_im_group_comm.group_detail_info.newBuilder().setInt32GroupId(g.id).setStrGroupName(g.name)
				.setStrGroupAvator(g.avatar).setInt32GroupCreateUid(g.ownerUid).addAllRptAdminList(g.admins)
				.setStrGroupDescInfo(g.intro).setStrGroupLocationLatitude(String.valueOf(g.lat))
				.setStrGroupLocationLongitude(String.valueOf(g.lng)).setStrGroupLocationTxtInfo(g.location)
				.setInt32GroupTypeTag(g.typeTag).setInt32GroupScaleType(g.scaleType)
				.setStrGroupCreateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(g.createTime * 1000)))
				.setInt32GroupLevel(g.level).setStrLastedModifyTime(String.valueOf(g.modifyTime)).setInt32ModifiedSeq(g.seq).build();
	}

	/** 两点间距离（米） */
	static int distance(double lat1, double lng1, double lat2, double lng2) {
		double r = Math.PI / 180, a = Math.sin((lat2 - lat1) * r / 2), b = Math.sin((lng2 - lng1) * r / 2);
		return (int) (2 * 6371000 * Math.asin(Math.sqrt(a * a + Math.cos(lat1 * r) * Math.cos(lat2 * r) * b * b)));
	}

	/** 2145：按关键词（群名包含或群号相同）和/或到给定点的半径（米）查，按 skip/max 分页；没有结果回空包体 */
	static void searchGroup(Conn c, CSHead cs, User me, rennevia_im_search_group.search_group_req req) {
		rennevia_im_search_group.SearchConditionType type = req.getType();
		boolean byWord = type != rennevia_im_search_group.SearchConditionType.SEARCH_BY_RADIUS;
		boolean byRadius = type != rennevia_im_search_group.SearchConditionType.SEARCH_BY_KEY_WORD;
		String k = req.getKeyWordInfo().getStrKeyWord().trim();
		rennevia_im_search_group.search_radius_info ri = req.getRadiusInfo();
		double lat = parse(ri.getStrLatitude()), lng = parse(ri.getStrLongitude());
		rennevia_im_search_group.search_group_rsp.Builder rsp = rennevia_im_search_group.search_group_rsp.newBuilder()
				.setType(byWord ? rennevia_im_search_group.SearchConditionType.SEARCH_BY_KEY_WORD
						: rennevia_im_search_group.SearchConditionType.SEARCH_BY_RADIUS);
		int skip = req.getInt32SkipNum(), max = req.hasInt32MaxNum() ? req.getInt32MaxNum() : Integer.MAX_VALUE;
		for (Group g : Groups.all()) {
			int d = distance(lat, lng, g.lat, g.lng);
			if (byWord && (k.length() == 0 || !(g.name.contains(k) || k.equals(String.valueOf(g.id))))) continue;
			if (byRadius && d > ri.getInt32Radius()) continue;
			if (skip-- > 0) continue;
			if (rsp.getResultCount() >= max) break;
			rsp.addResult(rennevia_im_search_group.search_group_result.newBuilder().setInt32GroupId(g.id)
					.setRadiusInfo(rennevia_im_search_group.search_radius_info.newBuilder().setStrLatitude(String.valueOf(g.lat))
							.setStrLongitude(String.valueOf(g.lng)).setInt32Radius(byRadius ? d : 0)));
		}
		reply(c, cs, 0, "", rsp.getResultCount() == 0 ? null : enc(me, rsp.build()));
	}

	/** 2087：群主/长老答复入群申请；已被别人处理过回 10 并带处理人 */
	static void answerApply(Conn c, CSHead cs, User me, rennevia_im_apply_for_group.apply_for_group_admin_rsp req) {
		Apply a = APPLIES.get(req.getInt32SerialNumber());
		Group g = a == null ? null : Groups.byId(a.gid);
		if (g == null || !a.sig.equals(req.getBytesSig()) || (g.ownerUid != me.uid && !g.admins.contains(me.uid))) {
			reply(c, cs, 1, "申请无效", null);
			return;
		}
		if (a.handledBy != 0) {
			reply(c, cs, 10, "", enc(me, rennevia_im_apply_for_group.apply_for_group_admin_rsp_ack.newBuilder()
					.setInt32GroupAdminId(a.handledBy).setInt32ResultCode(1).build()));
			return;
		}
		a.handledBy = me.uid;
		int result = req.getInt32ResultCode();
		reply(c, cs, 0, "", null);
		push(a.applicant, S2C, 2090, me.uid, a.applicant, RegLogUtils.getRandomInt(9), rennevia_im_apply_for_group.apply_for_group_result
				.newBuilder().setInt32ApplicantUid(a.applicant).setInt32GroupAdminId(me.uid).setInt32GroupId(g.id)
				.setInt32ResultCode(result).build());
		if (result == 1) {
			g.members.add(a.applicant);
			for (int uid : g.members) {
				push(uid, S2C, 2092, me.uid, uid, RegLogUtils.getRandomInt(9), rennevia_im_apply_for_group.apply_for_group_notify
						.newBuilder().setInt32ApplicantUid(a.applicant).setInt32GroupAdminId(me.uid).setInt32GroupId(g.id)
						.setInt32ResultCode(result).setUint32MsgSendTime(now()).build());
			}
		}
	}

	/** 2209：回 2210，存成 2214 帧供 grp_msg 拉取，2212 通知在线成员 */
	static void groupMsg(Conn c, CSHead cs, User me, rennevia_im_group_send_msg.send_group_msg msg) {
		Group g = Groups.byId(msg.getInt32GroupId());
		if (g == null || !g.members.contains(me.uid)) {
			reply(c, cs, 1, "不在群里", null);
			return;
		}
		g.msgSeq++;
		rennevia_im_group_send_msg.send_group_msg stored = msg.toBuilder().setInt32Uid(me.uid)
				.setMsgSendMsg(msg.getMsgSendMsg().toBuilder().setUint32MsgSeqSvr(g.msgSeq).setInt32RealSendUid(me.uid)).build();
		List<byte[]> l = GROUP_MSGS.get(g.id);
		if (l == null) {
			l = new ArrayList<byte[]>();
			GROUP_MSGS.put(g.id, l);
		}
		l.add(RegLogUtils.result_byte(head(2214, me.uid, 0, cs.getInt32MsgSeq(), 0, ""), stored.toByteArray()));
		reply(c, cs, 0, "", null);
		for (int uid : g.members) {
			push(uid, null, 2212, me.uid, uid, RegLogUtils.getRandomInt(9), rennevia_im_group_send_msg.send_group_msg_notify
					.newBuilder().setInt32GroupId(g.id).setInt32Uid(me.uid).build());
		}
	}

	// ===================== 离线漫游 HTTP =====================

	/** c2c_msg/get|del、s2c_msg/get|del、grp_msg/get（GetOffLineNews 解析的二进制）、grp_msg/count（JSON） */
	public static void roaming(HttpExchange ex) {
		try {
			Map<String, String> p = params(ex);
			String path = ex.getRequestURI().getPath();
			int uid = toInt(p.get("uid"));
			byte[] out;
			String type = "application/octet-stream";
			synchronized (LOCK) {
				if (!Users.checkSig(uid, p.get("cookies_sig"))) {
					out = null;
				} else if (path.endsWith("/c2c_msg/get") || path.endsWith("/s2c_msg/get")) {
					List<Item> q = queue(path.startsWith("/c2c") ? C2C : S2C, uid);
					int n = Math.min(100, q.size());
					ByteArrayOutputStream frames = new ByteArrayOutputStream();
					for (int i = 0; i < n; i++) {
						frames.write(q.get(i).frame);
					}
					out = batch(uid, n == 0 ? 0 : q.get(n - 1).stamp, n, q.size() > n, frames.toByteArray());
				} else if (path.endsWith("_msg/del")) {
					int before = toInt(p.get("timestamp_previous"));
					Iterator<Item> i = queue(path.startsWith("/c2c") ? C2C : S2C, uid).iterator();
					while (i.hasNext()) {
						if (i.next().stamp <= before) {
							i.remove();
						}
					}
					out = "{\"success\":true}".getBytes("UTF-8");
					type = "application/json";
				} else if (path.endsWith("/grp_msg/get")) {
					out = groupPull(uid, toInt(p.get("gid")), toInt(p.get("sequence_start")),
							p.containsKey("sequence_endup") ? toInt(p.get("sequence_endup")) : Integer.MAX_VALUE);
				} else if (path.endsWith("/grp_msg/count")) {
					StringBuilder sb = new StringBuilder();
					int n = 0;
					for (String item : String.valueOf(p.get("gid_list")).split("\\|")) {
						String[] gs = item.split(",");
						Group g = gs.length == 2 ? Groups.byId(toInt(gs[0])) : null;
						if (g == null || !g.members.contains(uid)) continue;
						int seq = toInt(gs[1]);
						sb.append(n++ > 0 ? "," : "").append("{\"gid\":").append(g.id).append(",\"msg_unread_num\":")
								.append(Math.max(0, g.msgSeq - seq)).append(",\"sequence_unread_start\":").append(seq + 1).append("}");
					}
					out = ("{\"gid_count\":" + n + ",\"grp_msg_count\":[" + sb + "]}").getBytes("UTF-8");
					type = "application/json";
				} else {
					out = new byte[0];
				}
			}
			if (out == null) {
				ex.sendResponseHeaders(403, -1);
			} else {
				ex.getResponseHeaders().set("Content-Type", type);
				ex.sendResponseHeaders(200, out.length == 0 ? -1 : out.length);
				ex.getResponseBody().write(out);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			ex.close();
		}
	}

	/** 批量头：uid(4) timestamp(4) msg_count(2) flag(1) reserved(1)，后接各帧 */
	static byte[] batch(int uid, int timestamp, int count, boolean more, byte[] frames) {
		byte[] h = new byte[12];
		System.arraycopy(intBytes(uid), 0, h, 0, 4);
		System.arraycopy(intBytes(timestamp), 0, h, 4, 4);
		h[8] = (byte) (count >> 8);
		h[9] = (byte) count;
		h[10] = (byte) (more ? 1 : 0);
		return RegLogUtils.arraycat(h, frames);
	}

	/** 群消息：序号大于 start、不大于 end 的最近 100 条；timestamp 为其中最大序号 */
	static byte[] groupPull(int uid, int gid, int start, int end) throws IOException {
		Group g = Groups.byId(gid);
		List<byte[]> l = GROUP_MSGS.get(gid);
		if (g == null || !g.members.contains(uid) || l == null) {
			return batch(uid, 0, 0, false, new byte[0]);
		}
		int last = Math.min(end, l.size());
		int first = Math.max(Math.max(start, 0), last - 100);
		ByteArrayOutputStream frames = new ByteArrayOutputStream();
		for (int s = first + 1; s <= last; s++) {
			frames.write(l.get(s - 1));
		}
		int n = Math.max(0, last - first);
		return batch(uid, n == 0 ? 0 : last, n, false, frames.toByteArray());
	}

	static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<String, String>();
		String q = ex.getRequestURI().getRawQuery();
		if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
			InputStream in = ex.getRequestBody();
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				b.write(buf, 0, n);
			}
			q = (q == null ? "" : q + "&") + b.toString("UTF-8");
		}
		if (q != null) {
			for (String kv : q.split("&")) {
				int i = kv.indexOf('=');
				if (i > 0) {
					p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
				}
			}
		}
		return p;
	}

	static int toInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
