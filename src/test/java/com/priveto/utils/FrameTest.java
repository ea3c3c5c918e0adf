/*
 * Builds IM frames with GetByteArray and splits them back with RegLogUtils.getByte into a plain
 * protobuf Head and a body. The body is encrypted with the session key and must decrypt and parse
 * back to the same fields. A second test runs Cryptor alone: round trips over short inputs, and
 * null on a wrong key or damaged data.
 */
package com.priveto.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.priveto.ImPeer;
import com.priveto.encode.Cryptor;

import rennevia.im.rennevia_im_group_comm;
import rennevia.im.rennevia_im_msg_head.Head;
import rennevia.im.rennevia_im_msg_login;
import rennevia.im.rennevia_im_send_msg;

/** IM 协议帧：GetByteArray 拼的帧由 RegLogUtils 拆回同样的包头和包体，包体用会话密钥加解密。 */
@RunWith(RobolectricTestRunner.class)
public class FrameTest {

	@Test
	public void loginAndChatFramesSliceBack() throws Exception {
		String key = RegLogUtils.getRandomString(16);
		byte[] login = GetByteArray.firstLogin("pw123456", "13800060001", key, ImPeer.OS);
		// The frame's leading integer, read by byteArrayToInt, must equal the frame's own total
		// length.
		assertEquals(login.length, RegLogUtils.byteArrayToInt(login));
		Head head = Head.parseFrom(RegLogUtils.getByte(login, "head"));
		// The head stays readable without the key, carrying command 289 and the phone; the same
		// phone must also come out of the decrypted body.
		assertEquals(289, head.getMsgCshead().getInt32Maincmd());
		assertEquals("13800060001", head.getMsgCshead().getStrPhoneNum());
		assertEquals(ImPeer.OS, head.getMsgCshead().getStrOsVersion());
		rennevia_im_msg_login.login_pw_request req = rennevia_im_msg_login.login_pw_request
				.parseFrom(new Cryptor().decrypt(RegLogUtils.getByte(login, "body"), key.getBytes()));
		assertEquals("13800060001", req.getStrPhoneNum());

		// The signature travels as raw bytes in the head, so it is compared in the hex form built
		// here.
		String sig = RegLogUtils.bytesToHexString(RegLogUtils.getRandomString(24).getBytes());
		int seq = RegLogUtils.getRandomInt(9);
		byte[] chat = GetByteArray.sendMessage("13800060001", sig, key, "你好 hi", 70001, 70002, 0, seq, 1700000000,
				ImPeer.OS, 0);
		head = Head.parseFrom(RegLogUtils.getByte(chat, "head"));
		assertEquals(305, head.getMsgCshead().getInt32Maincmd());
		assertEquals(70001, head.getMsgCshead().getInt32FromUid());
		assertEquals(70002, head.getMsgCshead().getInt32ToUid());
		assertEquals(seq, head.getMsgCshead().getInt32MsgSeq());
		assertEquals(sig, RegLogUtils.bytesToHexString(head.getMsgLoginSig().getBytesSig().toByteArray()));
		byte[] body = RegLogUtils.getByte(chat, "body");
		rennevia_im_group_comm.msg_info msg = rennevia_im_send_msg.send_msg
				.parseFrom(new Cryptor().decrypt(body, key.getBytes())).getMsgSendMsg();
		assertEquals("你好 hi", msg.getMsgTxtAttr().getMsgContent());
		assertEquals(seq, msg.getUint32MsgRandomSeq());
		assertEquals(1700000000, msg.getUint32MsgSendTime());
		// Decrypting the same body with another random 16-character key must give null rather than
		// garbage.
		assertNull(new Cryptor().decrypt(body, RegLogUtils.getRandomString(16).getBytes()));
	}

	@Test
	public void cipherRoundTripsAndRefusesWrongKeyOrDamage() {
		Cryptor c = new Cryptor();
		byte[] key = "0123456789abcdef".getBytes();
		// Lengths run from empty up to 17, one past the key's 16 bytes.
		for (int n = 0; n <= 17; n++) {
			byte[] in = RegLogUtils.getRandomString(n).getBytes();
			byte[] enc = c.encrypt(in, key);
			assertArrayEquals(in, c.decrypt(enc, key));
			assertNull(c.decrypt(enc, "0123456789abcdeX".getBytes()));
			// This flips one bit of the last byte; it must come after the wrong-key check, because
			// enc is altered in place.
			enc[enc.length - 1] ^= 1;
			assertNull(c.decrypt(enc, key));
		}
	}
}
