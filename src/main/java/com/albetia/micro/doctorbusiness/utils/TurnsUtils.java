package com.albetia.micro.doctorbusiness.utils;

/**
 * 字符串转数字，失败不抛异常
 */
public class TurnsUtils {

	/**
	 * @return 转换失败时返回-1
	 */
	public static int getInt(String value) {
		try {
			return Integer.parseInt(value.trim());
		} catch (Exception e) {
			return -1;
		}
	}

	/**
	 * @return 转换失败时返回0
	 */
	public static float getFloat(String value) {
		try {
			return Float.parseFloat(value.trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
