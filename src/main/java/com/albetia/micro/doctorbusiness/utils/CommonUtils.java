/*
 * Returns the device identifier from the platform TelephonyManager for the given context.
 */
package com.albetia.micro.doctorbusiness.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class CommonUtils {
	
	/**
	 * 获取手机的imei号
	 * @param context
	 * @return
	 */
	public static String getIMEI(Context context){
		TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return manager.getDeviceId();
	}
}
