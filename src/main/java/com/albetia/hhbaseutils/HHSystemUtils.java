/*
 * Passes resource-id lookups by name and type straight to SystemUtils.getResourceID.
 */
package com.albetia.hhbaseutils;

import android.content.Context;

import com.albetia.utils.tools.SystemUtils;

/**
 * 系统相关工具类，资源查找由SystemUtils完成
 */
public class HHSystemUtils {
	/**
	 * 根据名称和类型获取应用中的资源id，不存在时返回0
	 */
	public static int getResourceID(Context context, String name, String type) {
		return SystemUtils.getResourceID(context, name, type);
	}
}
