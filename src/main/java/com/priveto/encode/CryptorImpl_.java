/*
 * Encryption builds the framed plaintext and encrypts it block by block, XOR-ing each 8-byte block
 * with the previous ciphertext block first. Decryption undoes each block, XORs the result with the
 * previous ciphertext block, and then checks the frame. Both directions share toKey and the
 * big-endian word helpers, so keys and bytes map to words the same way.
 */
package com.priveto.encode;

import java.util.Random;

/**
 * Cryptor 背后的对称分组加密：TEA（64 位分组，16 字节密钥，32 轮），CBC 链接。
 * 明文先组成：1 字节头（低 3 位为填充长度）+ 填充随机字节 + 数据 + 7 个 0 字节，
 * 总长为 8 的倍数。解密时尾部 7 个 0 字节对不上（密钥错或数据损坏）就返回 null。
 */
public class CryptorImpl_ {

	private static final int DELTA = 0x9E3779B9;
	private static final int ROUNDS = 32;
	private static final int ZERO_TAIL = 7;

	/**
	 * Supplies only the random header bits and filler bytes; the key and the data do not depend on
	 * it.
	 */
	private final Random random = new Random();

	public byte[] encrypt(byte[] in, byte[] key) {
		if (in == null) {
			in = new byte[0];
		}
		int[] k = toKey(key);
		// Pad makes the total a multiple of 8. For 5 data bytes: (1+5+7)%8 = 5, so pad = 3 and the
		// total is 16. Empty input gives pad 0 and one 8-byte block.
		int pad = (8 - (1 + in.length + ZERO_TAIL) % 8) % 8;
		byte[] plain = new byte[1 + pad + in.length + ZERO_TAIL];
		// The low 3 bits hold pad (0..7), which decrypt reads back with & 7; the upper 5 bits are
		// random.
		plain[0] = (byte) ((random.nextInt(32) << 3) | pad);
		for (int i = 1; i <= pad; i++) {
			plain[i] = (byte) random.nextInt(256);
		}
		System.arraycopy(in, 0, plain, 1 + pad, in.length);

		byte[] out = new byte[plain.length];
		// Chaining starts from zero words, so the first block is XOR-ed with zeros.
		int prev0 = 0, prev1 = 0;
		for (int off = 0; off < plain.length; off += 8) {
			int v0 = getInt(plain, off) ^ prev0;
			int v1 = getInt(plain, off + 4) ^ prev1;
			int sum = 0;
			for (int r = 0; r < ROUNDS; r++) {
				sum += DELTA;
				v0 += ((v1 << 4) + k[0]) ^ (v1 + sum) ^ ((v1 >>> 5) + k[1]);
				v1 += ((v0 << 4) + k[2]) ^ (v0 + sum) ^ ((v0 >>> 5) + k[3]);
			}
			putInt(out, off, v0);
			putInt(out, off + 4, v1);
			prev0 = v0;
			prev1 = v1;
		}
		return out;
	}

	public byte[] decrypt(byte[] in, byte[] key) {
		if (in == null) {
			return null;
		}
		return decrypt(in, 0, in.length, key);
	}

	public byte[] decrypt(byte[] in, int off, int len, byte[] key) {
		// Rejects null input, ranges outside the array, and lengths that are not a whole number of
		// 8-byte blocks, before any bytes are read.
		if (in == null || len < 8 || len % 8 != 0 || off < 0 || off + len > in.length) {
			return null;
		}
		int[] k = toKey(key);
		byte[] plain = new byte[len];
		int prev0 = 0, prev1 = 0;
		for (int i = 0; i < len; i += 8) {
			int c0 = getInt(in, off + i);
			int c1 = getInt(in, off + i + 4);
			int v0 = c0, v1 = c1;
			// Starts sum at the value encryption reaches after 32 rounds (int overflow wraps
			// identically both ways) and undoes v1 before v0, mirroring the encrypt round in
			// reverse.
			int sum = DELTA * ROUNDS;
			for (int r = 0; r < ROUNDS; r++) {
				v1 -= ((v0 << 4) + k[2]) ^ (v0 + sum) ^ ((v0 >>> 5) + k[3]);
				v0 -= ((v1 << 4) + k[0]) ^ (v1 + sum) ^ ((v1 >>> 5) + k[1]);
				sum -= DELTA;
			}
			putInt(plain, i, v0 ^ prev0);
			putInt(plain, i + 4, v1 ^ prev1);
			// Chaining uses the ciphertext words of this block, not the decrypted ones, matching
			// what encrypt fed forward.
			prev0 = c0;
			prev1 = c1;
		}
		int pad = plain[0] & 7;
		int dataLen = len - 1 - pad - ZERO_TAIL;
		// A pad too large for the block count fails here. For example, len 8 with pad 3 gives
		// 8-1-3-7 = -3.
		if (dataLen < 0) {
			return null;
		}
		for (int i = len - ZERO_TAIL; i < len; i++) {
			if (plain[i] != 0) {
				return null;
			}
		}
		byte[] out = new byte[dataLen];
		System.arraycopy(plain, 1 + pad, out, 0, dataLen);
		return out;
	}

	/** 16 字节密钥分成 4 个大端 32 位字；不足补 0，多余不用 */
	private static int[] toKey(byte[] key) {
		byte[] k16 = new byte[16];
		if (key != null) {
			System.arraycopy(key, 0, k16, 0, Math.min(16, key.length));
		}
		return new int[] { getInt(k16, 0), getInt(k16, 4), getInt(k16, 8), getInt(k16, 12) };
	}

	/**
	 * Big-endian; & 0xff stops sign extension. Bytes 01 02 03 04 give 0x01020304, and putInt
	 * writes them back in that order.
	 */
	private static int getInt(byte[] b, int off) {
		return ((b[off] & 0xff) << 24) | ((b[off + 1] & 0xff) << 16) | ((b[off + 2] & 0xff) << 8) | (b[off + 3] & 0xff);
	}

	private static void putInt(byte[] b, int off, int v) {
		b[off] = (byte) (v >>> 24);
		b[off + 1] = (byte) (v >>> 16);
		b[off + 2] = (byte) (v >>> 8);
		b[off + 3] = (byte) v;
	}
}
