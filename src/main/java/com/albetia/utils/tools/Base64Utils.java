/*
 * Applies Base64 repeatedly to UTF-8 text. encode and decode each run type passes, so
 * decode(encode(s, n), n) gives s back.
 */
package com.albetia.utils.tools;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * 数据加密解密：类型N表示对UTF-8文本做N次Base64(NO_WRAP)，0表示不处理
 */
public class Base64Utils {
	private static final Charset UTF_8 = Charset.forName("UTF-8");

	/**
	 * 加密
	 * 
	 * @param text
	 *            原文
	 * @param type
	 *            Base64的次数
	 */
	public static String encode(String text, int type) {
		String result = text;
		// A type of 0 or below returns the text unchanged; type 2 encodes the Base64 output a
		// second time.
		for (int i = 0; i < type; i++) {
			result = new String(Base64.encode(result.getBytes(UTF_8), Base64.NO_WRAP), UTF_8);
		}
		return result;
	}

	/**
	 * 解密，还原type次Base64
	 * 
	 * @param text
	 *            密文
	 * @param type
	 *            Base64的次数
	 */
	public static String decode(String text, int type) {
		String result = text;
		for (int i = 0; i < type; i++) {
			// Input that is not valid Base64 makes android.util.Base64 throw
			// IllegalArgumentException.
			result = new String(Base64.decode(result, Base64.NO_WRAP), UTF_8);
		}
		return result;
	}
}
