/*
 * Builds and splits length-prefixed binary frames. It also supplies helpers for random strings and
 * numbers, hex conversion, reading a whole file, image URL scaling suffixes and character-width
 * counting. result_byte writes three big-endian int32 lengths followed by the head and the body.
 * getByte reads the second and third lengths back to slice one part out. intToByteArray and
 * byteArrayToInt are the matching big-endian converters both sides depend on.
 */
package com.priveto.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

/**
 * 协议帧的拼装和拆分，以及随机数、十六进制、文件、图片缩放地址和字数计算的小工具。
 * 帧格式：int32 总长 | int32 包头长 | int32 包体长 | 包头 | 包体（整数均为大端）。
 */
public class RegLogUtils {

	private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
	private static final Random RANDOM = new Random();

	/** 用包头和包体拼成一帧 */
	public static byte[] result_byte(byte[] head, byte[] body) {
		// A null body becomes empty, so its length field is written as 0.
		if (body == null) {
			body = new byte[0];
		}
		// The total includes the 12 length bytes. Example: a 5-byte head and a 3-byte body give
		// fields 20, 5 and 3 and a frame of 20 bytes.
		byte[] lens = arraycat(arraycat(intToByteArray(12 + head.length + body.length), intToByteArray(head.length)),
				intToByteArray(body.length));
		return arraycat(arraycat(lens, head), body);
	}

	/** 从一帧中取出 "head"（包头）或 "body"（包体） */
	public static byte[] getByte(byte[] frame, String part) {
		// The frame needs at least the 12 length bytes; the total length at offset 0 is not read.
		int headLen = byteArrayToInt(new byte[] { frame[4], frame[5], frame[6], frame[7] });
		int bodyLen = byteArrayToInt(new byte[] { frame[8], frame[9], frame[10], frame[11] });
		byte[] out;
		// Any part string other than "head" returns the body.
		if ("head".equals(part)) {
			out = new byte[headLen];
			System.arraycopy(frame, 12, out, 0, headLen);
		} else {
			out = new byte[bodyLen];
			// The body starts right after the head, at offset 12 plus the head length.
			System.arraycopy(frame, 12 + headLen, out, 0, bodyLen);
		}
		return out;
	}

	/** 4 字节大端转 int */
	public static int byteArrayToInt(byte[] b) {
		// Masking with 0xff stops negative bytes from sign-extending. Example: bytes 0, 0, 1, 0xFF
		// give 256 + 255 = 511.
		return ((b[0] & 0xff) << 24) | ((b[1] & 0xff) << 16) | ((b[2] & 0xff) << 8) | (b[3] & 0xff);
	}

	private static byte[] intToByteArray(int v) {
		// Unsigned shifts emit the highest byte first, which is big-endian order; each cast keeps
		// only the low 8 bits.
		return new byte[] { (byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v };
	}

	public static byte[] arraycat(byte[] a, byte[] b) {
		// Always allocates a new array holding a followed by b; neither argument may be null.
		byte[] out = new byte[a.length + b.length];
		System.arraycopy(a, 0, out, 0, a.length);
		System.arraycopy(b, 0, out, a.length, b.length);
		return out;
	}

	/** 指定长度的随机字母数字串 */
	public static String getRandomString(int length) {
		StringBuilder sb = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			// Each character is drawn uniformly from the 62 letters and digits.
			sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
		}
		return sb.toString();
	}

	/** 指定位数的随机正整数（首位不为 0） */
	public static int getRandomInt(int digits) {
		// low becomes 10^(digits-1), and the result lies in [low, 10*low). Example: digits 3 gives
		// low = 100 and values 100 to 999; digits 1 or less gives 1 to 9.
		int low = 1;
		for (int i = 1; i < digits; i++) {
			low *= 10;
		}
		return low + RANDOM.nextInt(9 * low);
	}

	/** 十六进制串转字节；null 或空串得到空数组 */
	public static byte[] hexStringToBytes(String hex) {
		if (hex == null || hex.length() == 0) {
			return new byte[0];
		}
		// Two hex characters make one byte; with an odd length the last character is not read.
		byte[] out = new byte[hex.length() / 2];
		for (int i = 0; i < out.length; i++) {
			// Each pair is parsed as 0 to 255 and narrowed, so "ff" is stored as -1; a pair that
			// is not hex makes parseInt throw NumberFormatException.
			out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return out;
	}

	/** 字节转小写十六进制串；null 得到空串 */
	public static String bytesToHexString(byte[] src) {
		if (src == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(src.length * 2);
		for (byte b : src) {
			// Masking each nibble makes negative bytes print as exactly two digits. Example: -1
			// becomes "ff".
			sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
		}
		return sb.toString();
	}

	public static byte[] getBytesFromFile(File file) {
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			// Reads in 8 KB chunks until end of stream, so the whole file ends up in memory.
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			// Returns null on any I/O failure, including a missing file, so callers must check for
			// null.
			return null;
		} finally {
			// The stream is closed on every path, and an error while closing is ignored.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/** 图片地址加上缩放后缀，例如 "@30p"（按百分比缩放）；空地址原样返回 */
	public static String getScalingImgUrl(String url, String scaling) {
		// The literal text "null" is also treated as no address and returned unchanged.
		if (url == null || url.length() == 0 || url.equals("null")) {
			return url;
		}
		return url + scaling;
	}

	/** 按档位缩放：1、2、3、4 档分别为 10%、20%、30%、40% */
	public static String getScalingImgUrl(String url, int level) {
		// Example: level 3 appends "@30p"; the level is not range-checked.
		return getScalingImgUrl(url, "@" + level * 10 + "p");
	}

	/** 字数：汉字等全角字符记 1，半角字符记 0.5，不满一个按一个算 */
	public static int calculatePlaces(String str) {
		// Example: "a中" counts 1.5, which is rounded up to 2.
		return (int) Math.ceil(places(str));
	}

	/** 字数：同上，只算满的 */
	public static int calculatePlaces2(String str) {
		// The cast truncates, so "a中" gives 1.
		return (int) places(str);
	}

	private static float places(String str) {
		float m = 0;
		for (char c : str.toCharArray()) {
			// Characters up to U+00FF, covering ASCII and Latin-1, count as half; anything above
			// counts as one.
			if (c <= '\u00FF') {
				m += 0.5;
			} else {
				m += 1;
			}
		}
		return m;
	}
}
