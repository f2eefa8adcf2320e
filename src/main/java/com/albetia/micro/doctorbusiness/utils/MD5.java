package com.albetia.micro.doctorbusiness.utils;

import java.security.MessageDigest;

/**
 * MD5 摘要
 */
public class MD5 {

	/**
	 * @return 32位小写十六进制摘要
	 */
	public static String getMD5(String text) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] bytes = digest.digest(text.getBytes("UTF-8"));
			StringBuilder builder = new StringBuilder();
			for (byte b : bytes) {
				builder.append(String.format("%02x", b & 0xff));
			}
			return builder.toString();
		} catch (java.security.NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}
