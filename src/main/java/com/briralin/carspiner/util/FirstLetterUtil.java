/*
 * Maps the first character of a name to a lowercase index letter. ASCII letters are simply
 * lowercased. Any other character is encoded to GB2312 and looked up in the table of pinyin region
 * starts, and everything that matches nothing gives "".
 */
package com.briralin.carspiner.util;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

/**
 * 取名称的首字母
 */
public class FirstLetterUtil {
	/**
	 * GB2312一级汉字按拼音排序，每个声母区的第一个汉字的区位码（啊 芭 擦 搭 蛾 发 噶 哈 击 喀 垃
	 * 妈 拿 哦 啪 期 然 撒 塌 挖 昔 压 匝），最后一个是一级汉字的结束（座的下一个）。没有以i、u、v
	 * 开头的拼音，所以没有这三个区。
	 */
	private static final int[] REGION_START = { 0xB0A1, 0xB0C5, 0xB2C1,
			0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE, 0xBBF7, 0xBFA6, 0xC0AC,
			0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA,
			0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1, 0xD7FA };
	/**
	 * Letter i covers codes from REGION_START[i] up to but not including REGION_START[i + 1], so
	 * REGION_START must stay exactly one entry longer than this array.
	 */
	private static final char[] REGION_LETTER = { 'a', 'b', 'c', 'd', 'e',
			'f', 'g', 'h', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's',
			't', 'w', 'x', 'y', 'z' };

	/**
	 * 返回第一个字符的小写首字母：英文字母原样转小写，一级汉字按拼音区查表。
	 * 空串、null、数字、符号和不在GB2312一级汉字中的字（二级汉字按部首排序，查不出拼音）返回""
	 */
	public static String getFirstLetter(String name) {
		if (name == null || name.length() == 0) {
			return "";
		}
		char ch = name.charAt(0);
		if ((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z')) {
			return String.valueOf(ch).toLowerCase(Locale.ENGLISH);
		}
		// Digits and symbols encode to a single byte, so gbCode gives 0, which lies below every
		// region start and falls through to "".
		int code = gbCode(ch);
		for (int i = 0; i < REGION_LETTER.length; i++) {
			if (code >= REGION_START[i] && code < REGION_START[i + 1]) {
				return String.valueOf(REGION_LETTER[i]);
			}
		}
		return "";
	}

	/**
	 * 汉字的GB2312编码（高字节在前），不是GB2312汉字时返回0
	 */
	private static int gbCode(char ch) {
		try {
			byte[] bytes = String.valueOf(ch).getBytes("GB2312");
			if (bytes.length < 2) {
				return 0;
			}
			return ((bytes[0] & 0xff) << 8) | (bytes[1] & 0xff);
		} catch (UnsupportedEncodingException e) {
			return 0;
		}
	}
}
