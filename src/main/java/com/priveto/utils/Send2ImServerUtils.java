/*
 * Two static string helpers: parseString keeps the text before the first "|" minus its first
 * character, so "u123|x" gives "123".
 */
package com.priveto.utils;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class Send2ImServerUtils {

	public Send2ImServerUtils() {
		super();
	}
	/**
	 * 取以|分隔的第一段，并去掉其首字符
	 * 
	 * @param JsonStr
	 *            以|分隔的字符串
	 * @return 第一段去掉首字符后的字符串
	 */
	public static String parseString(String JsonStr) {
		String uid = "";
		String[] positionAt = JsonStr.split("\\|");
		// A first segment shorter than one character makes substring throw
		// StringIndexOutOfBoundsException.
		uid = positionAt[0].substring(1, positionAt[0].length());
		return uid;
	}

	public static JSONObject JsonStoken(String JSONStr) throws JSONException {
		JSONObject resultObj = null;
		try {
			JSONTokener jsonParser = new JSONTokener(JSONStr);
			// Invalid JSON is caught and yields null, but a top-level array fails the cast with
			// ClassCastException.
			resultObj = (JSONObject) jsonParser.nextValue();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return resultObj;
	}

}
