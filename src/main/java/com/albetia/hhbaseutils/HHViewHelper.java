/*
 * Wraps findViewById and casts the result to whatever view type the caller expects.
 */
package com.albetia.hhbaseutils;

import android.view.View;

public class HHViewHelper {
	@SuppressWarnings("unchecked")
	public static <T> T getViewByID(View parentview, int viewid) {
		return (T) parentview.findViewById(viewid);
	}
}
