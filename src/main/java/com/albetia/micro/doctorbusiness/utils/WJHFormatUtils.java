package com.albetia.micro.doctorbusiness.utils;

/**
 * 格式校验
 */
public class WJHFormatUtils {

	/**
	 * 是否是手机号（11位，1开头）
	 */
	public static boolean isTel(String tel) {
		return tel != null && tel.matches("1[3-9]\\d{9}");
	}
}
