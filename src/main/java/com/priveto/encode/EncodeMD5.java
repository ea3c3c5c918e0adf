/*
 * Returns the MD5 digest of a string or of raw bytes as lowercase hex. hash encodes the string as
 * UTF-8 and passes the bytes to hashByte, which builds the text.
 */
package com.priveto.encode;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要，结果为 32 位小写十六进制字符串。
 */
public class EncodeMD5 {

	/** 字符串（UTF-8）的 MD5 */
	public static String hash(String str) {
		try {
			// UTF-8 is a charset every Java platform must support, so this wrapper is not expected
			// to throw.
			return hashByte(str.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/** 数据的 MD5，例如文件内容，用作上传文件名 */
	public static String hashByte(byte[] data) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(data);
			StringBuilder sb = new StringBuilder(32);
			for (byte b : digest) {
				// Two hex digits per byte, high nibble first. The masks drop sign extension, so
				// byte -1 (0xff) becomes "ff". 16 digest bytes give 32 characters.
				sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
	}
}
