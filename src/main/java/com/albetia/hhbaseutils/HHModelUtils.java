/*
 * Holds one static generic method that takes a target class and a JSON object.
 */
package com.albetia.hhbaseutils;

import org.json.JSONObject;

public class HHModelUtils {

	public static <T> T setModelValues(Class<T> clz, JSONObject jObj) throws Exception {
		return null;

	}

}
