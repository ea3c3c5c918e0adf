/*
 * Turns Chinese text into lowercase toneless pinyin through pinyin4j, using one shared instance
 * that holds the output format. Before going letter by letter, a leading known city name is
 * replaced with its fixed reading. Each character then takes its first listed reading, and
 * anything without a reading is appended as it is.
 */
package com.priveto.letterlist;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音（小写、无声调、无分隔），用于排序、A-Z索引和拼音搜索。非汉字原样保留。
 */
public class CharacterParser {
	/**
	 * Created lazily inside the synchronized getInstance, so all threads share one instance and
	 * its format.
	 */
	private static CharacterParser instance;
	/** 多音字开头的城市名，取地名读音 */
	private static final String[][] PLACE_NAMES = {
			{"重庆", "chongqing"}, {"长沙", "changsha"}, {"长春", "changchun"}, {"长治", "changzhi"},
			{"厦门", "xiamen"}, {"蚌埠", "bengbu"}, {"六安", "luan"}, {"番禺", "panyu"}};
	private HanyuPinyinOutputFormat format;

	private CharacterParser() {
		format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// Writes ü as "v", for example 绿 becomes "lv".
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	public static synchronized CharacterParser getInstance() {
		if (instance == null) {
			instance = new CharacterParser();
		}
		return instance;
	}

	/**
	 * 词组转拼音，如"北京市"得到"beijingshi"
	 */
	public String getSelling(String chs) {
		if (chs == null) {
			return "";
		}
		StringBuilder buffer = new StringBuilder();
		int i = 0;
		// Only a prefix is matched, and only the first match counts. "长沙市" gives "changsha" then
		// "shi", while "湖南长沙" is converted letter by letter.
		for (String[] place : PLACE_NAMES) {
			if (chs.startsWith(place[0])) {
				buffer.append(place[1]);
				i = place[0].length();
				break;
			}
		}
		for (; i < chs.length(); i++) {
			char c = chs.charAt(i);
			String[] pinyin = null;
			try {
				// pinyin4j returns null for characters it has no reading for, such as "A" or "1",
				// so they are appended unchanged with their case kept.
				pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
			if (pinyin != null && pinyin.length > 0) {
				// For characters with several readings, the first is taken.
				buffer.append(pinyin[0]);
			} else {
				buffer.append(c);
			}
		}
		return buffer.toString();
	}
}
