/*
 * Formats and parses dates with SimpleDateFormat, using a new formatter for each call, and
 * converts a date string from one pattern to another.
 */
package com.albetia.utils.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期格式化工具类
 */
public class FormatUtils {
	/**
	 * 把日期格式化为字符串
	 */
	public static String getFormatDateString(String pattern, Date date) {
		return new SimpleDateFormat(pattern).format(date);
	}

	/**
	 * 把日期字符串从一种格式转成另一种格式
	 * 
	 * @return 转换后的字符串，原字符串无法解析时原样返回
	 */
	public static String getFormatDateString(String srcPattern, String dstPattern, String text) {
		// Unparsable text comes back unchanged, e.g. "abc" stays "abc".
		Date date = getFormatDate(srcPattern, text);
		if (date == null) {
			return text;
		}
		return getFormatDateString(dstPattern, date);
	}

	/**
	 * 把字符串解析为日期
	 * 
	 * @return 日期，无法解析时返回null
	 */
	public static Date getFormatDate(String pattern, String text) {
		try {
			// Uses the default locale and time zone; parse reads from the start of the text and
			// ignores anything after a match.
			return new SimpleDateFormat(pattern).parse(text);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}
}
