/*
 * Wraps android.util.Log and System.out behind one switch, the public static LEVEL, which callers
 * may change at runtime. Each method prints only when LEVEL is greater than its own constant. The
 * exception variants first format the exception's class and message, optionally prefixed by a
 * name.
 */
package com.albetia.utils.tools;

import android.text.TextUtils;
import android.util.Log;

public class LoggerUtils {
	public static final int OUT = 6;
	public static final int VERBOSE = 1;
	public static final int DEBUG = 2;
	public static final int INFO = 3;
	public static final int WARN = 4;
	public static final int ERROR = 5;
	/**
	 * With the default 7 every method prints, since 7 exceeds OUT (6). Lowering it silences the
	 * higher constants first: at LEVEL 4, i, v and d still print while w, e and out do not.
	 */
	public static int LEVEL = 7;
	
	/**
	 * 获取异常信息
	 */
	public static String getExceptionInfo(Exception e) {
		// Concatenation turns a null message into the text null; a null e throws on getClass.
		return "异常类型==" + (e.getClass()) + "=====" + (e.getMessage());
	}
	
	/**
	 * 获取带前缀的异常信息
	 */
	public static String getExceptionInfo(String name, Exception e) {
		return name + "====异常类型==" + (e.getClass()) + "=====" + (e.getMessage());
	}
	
	public static void i(String tag, String msg) {
		if (LEVEL > INFO)
			Log.i(tag, msg);
	}

	public static void v(String tag, String msg) {
		if (LEVEL > VERBOSE)
			Log.v(tag, msg);
	}

	public static void d(String tag, String msg) {
		if (LEVEL > DEBUG)
			Log.d(tag, msg);
	}

	public static void w(String tag, String msg) {
		if (LEVEL > WARN)
			Log.w(tag, msg);
	}

	public static void e(String tag, String msg) {
		if (LEVEL > ERROR)
			Log.e(tag, msg);
	}
	
	public static void iE(String tag, Exception e) {
		if (LEVEL > INFO)
			i(tag, getExceptionInfo(e));
	}
	
	/**
	 * TextUtils.isEmpty treats both null and "" as empty, so a missing name falls back to the
	 * unprefixed format.
	 */
	public static void iE(String tag, String name, Exception e) {
		if (LEVEL > INFO){
			if (TextUtils.isEmpty(name)) {
				iE(tag, e);
			} else {
				i(tag, getExceptionInfo(name, e));
			}
		}
	}

	public static void vE(String tag, Exception e) {
		if (LEVEL > VERBOSE)
			v(tag, getExceptionInfo(e));
	}

	public static void vE(String tag, String name, Exception e) {
		if (LEVEL > VERBOSE){
			if (TextUtils.isEmpty(name)) {
				vE(tag, e);
			} else {
				v(tag, getExceptionInfo(name, e));
			}
		}
	}
	
	public static void dE(String tag, Exception e) {
		if (LEVEL > DEBUG)
			d(tag, getExceptionInfo(e));
	}

	public static void dE(String tag, String name, Exception e) {
		if (LEVEL > DEBUG) {
			if (TextUtils.isEmpty(name)) {
				vE(tag, e);
			} else {
				d(tag, getExceptionInfo(name, e));
			}
		}
	}
	
	public static void wE(String tag, Exception e) {
		if (LEVEL > WARN)
			w(tag, getExceptionInfo(e));
	}

	public static void wE(String tag, String name, Exception e) {
		if (LEVEL > WARN) {
			if (TextUtils.isEmpty(name)) {
				wE(tag, e);
			} else {
				w(tag, getExceptionInfo(name, e));
			}
		}
	}

	public static void eE(String tag, Exception e) {
		if (LEVEL > ERROR)
			e(tag, getExceptionInfo(e));
	}

	public static void eE(String tag, String name, Exception e) {
		if (LEVEL > ERROR) {
			if (TextUtils.isEmpty(name)) {
				eE(tag, e);
			} else {
				e(tag, getExceptionInfo(name, e));
			}
		}
	}

	/**
	 * Goes to standard output rather than Log, and prints only while LEVEL is above 6.
	 */
	public static void out(String msg) {
		if (LEVEL > OUT)
			System.out.println(msg);
	}

	public static void outE(Exception e) {
		if (LEVEL > OUT)
			System.out.println(getExceptionInfo(e));
	}
}
