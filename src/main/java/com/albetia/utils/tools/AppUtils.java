/*
 * Reads an installed package's version code from the PackageManager.
 */
package com.albetia.utils.tools;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * 应用信息工具类
 */
public class AppUtils {
	/**
	 * 获取应用的版本号
	 * 
	 * @param context
	 * @param packageName
	 *            包名，为空时取当前应用
	 * @return 版本号，获取失败返回0
	 */
	public static int getVerCode(Context context, String packageName) {
		// A null or empty name falls back to this app's own package.
		if (TextUtils.isEmpty(packageName)) {
			packageName = context.getPackageName();
		}
		try {
			return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Reached only when the package is not found; 0 marks that failure.
		return 0;
	}
}
