package com.priveto;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import com.google.protobuf.ByteString;
import com.priveto.encode.Cryptor;
import com.priveto.neturl.CIpUrl;
import com.priveto.utils.GetByteArray;
import com.priveto.utils.RegLogUtils;
import com.priveto.utils.SharedApplication;
import com.priveto.utils.SharedPreferencesUtils;

import rennevia.im.rennevia_im_msg_head;
import rennevia.im.rennevia_im_msg_login;
import rennevia.im.rennevia_im_msg_register;

/**
 * A second user, played through the app's own request builders (GetByteArray) on a socket of its
 * own to the IM stand-in. GetByteArray reads the session from the preferences, so they hold this
 * peer's session while one of its frames is built (as()).
 */
public class ImPeer {
	public static final String OS = "android_15|V1.0.0|Build0";

	private final Socket socket;
	private final DataInputStream in;
	private final OutputStream out;
	/** Frames that arrived while another command was awaited. */
	public final List<Frame> seen = new ArrayList<Frame>();
	public int uid;
	public String phone, sig, key;

	public static class Frame {
		public rennevia_im_msg_head.Head head;
		public byte[] body;

		public int cmd() {
			return head.getMsgCshead().getInt32Maincmd();
		}

		public int result() {
			return head.getMsgCshead().getUint32ResultCode();
		}
	}

	public ImPeer() throws IOException {
		socket = new Socket(CIpUrl.cLogin, 8000);
		socket.setSoTimeout(200);
		in = new DataInputStream(socket.getInputStream());
		out = socket.getOutputStream();
	}

	public void send(byte[] frame) throws IOException {
		out.write(frame);
		out.flush();
	}

	/** The next frame with main command cmd, within ms. */
	public Frame await(int cmd, long ms) throws IOException {
		for (Frame f : seen) {
			if (f.cmd() == cmd) {
				seen.remove(f);
				return f;
			}
		}
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			byte[] lens = new byte[12];
			try {
				in.readFully(lens, 0, 4);
			} catch (java.net.SocketTimeoutException e) {
				continue;
			}
			socket.setSoTimeout(5000);
			in.readFully(lens, 4, 8);
			byte[] frame = new byte[RegLogUtils.byteArrayToInt(lens)];
			System.arraycopy(lens, 0, frame, 0, 12);
			in.readFully(frame, 12, frame.length - 12);
			socket.setSoTimeout(200);
			Frame f = new Frame();
			f.head = rennevia_im_msg_head.Head.parseFrom(RegLogUtils.getByte(frame, "head"));
			f.body = RegLogUtils.getByte(frame, "body");
			if (f.cmd() == cmd) {
				return f;
			}
			seen.add(f);
		}
		throw new AssertionError("no reply " + cmd + " for " + phone);
	}

	/** The body of f decrypted with this peer's session key. */
	public byte[] open(Frame f) {
		return new Cryptor().decrypt(f.body, key.getBytes());
	}

	/** Builds a frame as this peer. */
	public byte[] as(Callable<byte[]> build) throws Exception {
		String[] names = { "phone", "sig", "key" };
		String[] mine = { phone, sig, key };
		String[] saved = new String[3];
		for (int i = 0; i < 3; i++) {
			saved[i] = SharedPreferencesUtils.getString(names[i], "");
			SharedPreferencesUtils.saveString(SharedApplication.mContext, names[i], mine[i]);
		}
		int savedUid = SharedPreferencesUtils.getInteger("uid", 0);
		int appUid = SharedApplication.uid;
		String appSig = SharedApplication.sig, appKey = SharedApplication.key, appPhone = SharedApplication.phone;
		SharedPreferencesUtils.saveInteger(SharedApplication.mContext, "uid", uid);
		SharedApplication.uid = uid;
		SharedApplication.sig = sig;
		SharedApplication.key = key;
		SharedApplication.phone = phone;
		try {
			return build.call();
		} finally {
			for (int i = 0; i < 3; i++) {
				SharedPreferencesUtils.saveString(SharedApplication.mContext, names[i], saved[i]);
			}
			SharedPreferencesUtils.saveInteger(SharedApplication.mContext, "uid", savedUid);
			SharedApplication.uid = appUid;
			SharedApplication.sig = appSig;
			SharedApplication.key = appKey;
			SharedApplication.phone = appPhone;
		}
	}

	/** The last SMS code the stand-in "sent" to phone. */
	public static String smsCode(String phone) throws IOException {
		String code = null;
		for (String line : Files.readAllLines(Paths.get("target/sms-codes.txt"), StandardCharsets.UTF_8)) {
			if (line.startsWith(phone + " ")) {
				code = line.substring(phone.length() + 1).trim();
			}
		}
		return code;
	}

	/** Registers phone with pwd by RegisterActivity's requests (259, 261, 263) and logs in (289). */
	public static ImPeer register(String phone, String pwd) throws Exception {
		ImPeer p = new ImPeer();
		p.phone = phone;
		p.send(GetByteArray.getReqCode(phone, 0x0103, OS, "", ByteString.EMPTY));
		p.await(0x0104, 5000);
		String code = smsCode(phone);
		p.send(GetByteArray.getreRegist(phone, code, 0x0105, OS, "", ByteString.EMPTY));
		p.uid = rennevia_im_msg_register.register_rsp.parseFrom(p.await(0x0106, 5000).body).getInt32Uid();
		p.send(GetByteArray.setPass(pwd, p.uid, phone, code + "ZuoShou@@@", 0x0107, OS));
		p.await(0x0108, 5000);
		p.login(pwd);
		return p;
	}

	/** Password login (289 → 290), as LoginActivity sends it. */
	public void login(String pwd) throws Exception {
		String k = RegLogUtils.getRandomString(16);
		send(GetByteArray.firstLogin(pwd, phone, k, OS));
		Frame f = await(0x0122, 5000);
		rennevia_im_msg_login.login_pw_rsp lg = rennevia_im_msg_login.login_pw_rsp
				.parseFrom(new Cryptor().decrypt(f.body, k.getBytes()));
		sig = RegLogUtils.bytesToHexString(lg.getBytesCookieSig().toByteArray());
		key = lg.getStrCookieKey();
		uid = lg.getInt32Uid();
	}

	public void close() throws IOException {
		socket.close();
	}

	static String text(byte[] b) {
		return new String(b, StandardCharsets.UTF_8);
	}

	/** Like await, the app's main looper running meanwhile (for frames the app sends from its callbacks). */
	public Frame awaitRunning(final int cmd, long ms) throws Exception {
		final Frame[] got = new Frame[1];
		AppHost.waitFor("frame " + cmd + " for " + phone, new Callable<Boolean>() {
			public Boolean call() throws Exception {
				try {
					got[0] = await(cmd, 50);
				} catch (AssertionError notYet) {
				}
				return got[0] != null;
			}
		}, ms);
		return got[0];
	}
}
