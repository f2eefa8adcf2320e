/*
 * Passes display text through unchanged.
 */
package com.albetia.utils.tools;

/**
 * 显示用文本的解码
 */
public class DecodeUtils {
	/**
	 * 原样返回：版本更新内容在ModelUtils解析时已经解过Base64
	 */
	public static String decode(String text) {
		return text;
	}
}
