/*
 * Reads a whole file by delegating to RegLogUtils.getBytesFromFile and returns its result
 * unchanged.
 */
package com.priveto.handimgup;

import java.io.File;

import com.priveto.utils.RegLogUtils;

/**
 * 功能说明: 读取文件内容
 */
public class FileToByte {

	/**
	 * 读取整个文件, 失败时返回null
	 */
	public static byte[] getBytesFromFile(File file) {
		return RegLogUtils.getBytesFromFile(file);
	}
}
