/*
 * Reads the server's JSON replies and builds the encoded parameter string for requests. Small
 * helpers pull a status code or one field, optionally running it through Base64Utils.decode. The
 * two setModelValues overloads fill model objects by reflection, matching each declared field name
 * to a JSON key. getModelList, getModelValue and getModelListValue first drill through nested keys
 * and then hand the inner object or array to setModelValues. Enstry goes the other way: it builds
 * a flat JSON object from a map with each value encoded, then encodes the whole text.
 */
package com.albetia.micro.doctorbusiness.data;

import android.text.TextUtils;
import android.util.Log;

import com.albetia.utils.tools.Base64Utils;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParse {
	public static int getResponceCode(String result) {
		// Uses "code" as the key of the status field.
		return getResponceCode(result, "code");
	}

	public static int getResponceCode(String result, String codeName) {
		// Stays -1 when the input is null or empty, is not valid JSON, or lacks the key.
		// {"code":"100"} gives 100.
		int code = -1;
		if (!TextUtils.isEmpty(result)) {
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(result);
				code = Integer.valueOf(jsonObject.getString(codeName));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return code;
	}

	/**
	 * Without a name, the value under resultName is decoded with the given rounds. With a name,
	 * that value is parsed as a JSON object and its name field is decoded. Any JSONException
	 * yields "".
	 */
	public static String getResult(String data, String resultName, String name,
			int rounds) {
		JSONObject jsonObject;
		String content = "";
		try {
			jsonObject = new JSONObject(data);
			 content = jsonObject.getString(resultName);
			if (TextUtils.isEmpty(name)) {
				content = Base64Utils.decode(content, rounds);
			} else {
				JSONObject jObject = new JSONObject(content);
				content = Base64Utils.decode(jObject.getString(name), rounds);
				
				Log.i("car", "is=="+rounds);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			content = "";
		}
		return content;
	}
	
	/**
	 * Same lookup as the overload above, but the value is returned as stored, without any
	 * decoding.
	 */
	public static String getResult(String data, String resultName, String name) {
		JSONObject jsonObject;
		String content = "";
		try {
			jsonObject = new JSONObject(data);
			 content = jsonObject.getString(resultName);
			if (!TextUtils.isEmpty(name)) {
				JSONObject jObject = new JSONObject(content);
				content =  jObject.getString(name);
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
			content = "";
		}
		return content;
	}
	
	

	public static String getParamInfo(String data, String paramName, int decode) {
		if (!TextUtils.isEmpty(data)) {
			try {
				JSONObject jsonObject = new JSONObject(data);
				String result = jsonObject.optString(paramName);
				// optString gives "" for a missing key. That case returns "" straight away rather
				// than passing it to decode.
				if (TextUtils.isEmpty(result)) {
					return "";
				}
				return Base64Utils.decode(result, decode);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return "";
	}

	public static String getParamInfo(String data, String paramName) {
		if (!TextUtils.isEmpty(data)) {
			try {
				JSONObject jsonObject = new JSONObject(data);
				String result = jsonObject.optString(paramName);
				if (TextUtils.isEmpty(result)) {
					result = "";
				}
				// Returns the value undecoded; null or empty input, a missing key or invalid JSON
				// all give "".
				return result;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return "";
	}

	/**
	 * Json转实体
	 * 
	 * @param resultName
	 * @param name
	 * @param clazz
	 * @return
	 */
	public static <T> List<T> getModelList(String codeName, String resultName,String name,int num,
			Class<T> clazz, String resultStr,boolean isString) {
		// Stays null only when resultStr is null or an exception occurs. If the code field is not
		// "100", an empty list is returned.
		List<T> list=null;
		if(resultStr!=null)
		try {
			list = new ArrayList<T>();
			JSONObject jsonObject = new JSONObject(resultStr);
			if (jsonObject.getString(codeName).equals("100")) {

				JSONArray array = jsonObject.getJSONArray(resultName);
				if(array!=null){
					// num selects which element of the result array to read. An index out of range
					// throws, and the catch turns that into null.
					JSONObject object = array.getJSONObject(num);
					if(object!=null&&!TextUtils.isEmpty(object.toString())){
						JSONArray jsonArray = object.getJSONArray(name);
						list = setModelValues(clazz, jsonArray, isString);
					}
				}
				
			}
		} catch (Exception e) {
			Log.i("ModelUtils",
					"获取 实例集合错误==" + e.getClass() + "==" + e.getMessage());
			list = null;
		}
		return list;

	}

	/**
	 * jsonarray变成实体集合
	 * 
	 * @param clazz
	 * @param jsonArray
	 * @return
	 * @throws Exception
	 */
	public static <T> ArrayList<T> setModelValues(Class<T> clazz,
			JSONArray jsonArray, boolean isEnstry) throws Exception {
		// A null array gives an empty list, not null.
		ArrayList<T> list = new ArrayList<T>();
		if (jsonArray != null)
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsob = jsonArray.getJSONObject(i);
				Log.i("chen", "object is===" + jsob.toString());
				list.add(setModelValues(clazz, jsob, isEnstry));
			}
		return list;
	}

	/**
	 * jsonObject变成实体
	 * 
	 * @param clazz
	 * @param jsonObject
	 * @return
	 * @throws Exception
	 */
	public static <T> T setModelValues(Class<T> clazz, JSONObject jsonObject,
			boolean isEnstry) throws Exception {
		T object = null;
		if (jsonObject != null) {

			// The model class needs an accessible no-argument constructor, or newInstance throws
			// to the caller.
			object = clazz.newInstance();
			// getDeclaredFields covers only fields declared in this class itself, so inherited
			// fields stay unset.
			Field[] fields = clazz.getDeclaredFields();
			for (Field field : fields) {
				field.setAccessible(true);
				String fieldName = field.getName();
				// Any field whose name ends in "Ignore", such as "listIgnore", is left at its
				// default value.
				if(fieldName.endsWith("Ignore")){
					continue;
				}
				// Only fields declared exactly as ArrayList are filled from arrays. The element
				// class comes from the generic argument, and a missing key throws JSONException.
				if (field.getType().equals(ArrayList.class)) {
					ParameterizedType pType = (ParameterizedType) field.getGenericType();
					Class<T> typeClass = (Class<T>) pType.getActualTypeArguments()[0];
					ArrayList<T> list = setModelValues(typeClass,
							jsonObject.getJSONArray(fieldName), isEnstry);
					field.set(object, list);
				} else {
					// optString turns a missing key into "". Every non-ArrayList field therefore
					// receives a String and must be declared as String, or field.set throws.
					String value = jsonObject.optString(fieldName);
					Log.i("ModelUtils", "测试==" + fieldName + "===" + value
							+ "===" + isEnstry);
					if (isEnstry) {
						// Decodes with rounds 1, the same per-value level Enstry and the upload
						// methods use when encoding.
						value = Base64Utils.decode(value, 1);
					}
					field.set(object, value);
				}
			}
		}
		return object;
	}

	/**
	 * 获得对象
	 * 
	 * @param data
	 * @param clazz
	 * @return
	 * @throws Exception
	 */
	public static <T> T getModelValue(Class<T> clazz, String data, String name)
			throws Exception {
		T object = null;
		if (TextUtils.isEmpty(data)) {
			return object;
		}
		JSONObject jsonObject;
		jsonObject = new JSONObject(data);
		// Walks result, then name, then the object itself. getString also returns a nested object
		// as its JSON text, so each level may be stored as an object or as a string. Values are
		// always decoded.
		String content = jsonObject.getString("result");
		jsonObject = new JSONObject(content);
		content = jsonObject.getString(name);
		jsonObject = new JSONObject(content);
		object = setModelValues(clazz, jsonObject, true);
		return object;
	}

	/**
	 * 获得集合
	 * 
	 * @param data
	 * @param clazz
	 * @return
	 * @throws Exception
	 */
	public static <T> List<T> getModelListValue(Class<T> clazz, String data,
			String name) throws Exception {
		List<T> list = null;
		if (TextUtils.isEmpty(data)) {
			return list;
		}
		JSONObject jsonObject;
		jsonObject = new JSONObject(data);
		String content = jsonObject.getString("result");
		jsonObject = new JSONObject(content);
		content = jsonObject.getString(name);
		JSONArray jsonArray = new JSONArray(content);
		// Like getModelValue, but the final level is parsed as an array and every element is
		// decoded into the model class.
		list = setModelValues(clazz, jsonArray, true);
		return list;
	}

	// 加密(参数定义为Map<String,String>)
	public static String Enstry(Map<String, String> suMap, int rounds) {
		String string = "";
		try {
			Set<String> setparm = suMap.keySet();
			Iterator<String> it = setparm.iterator();
			StringBuilder sb = new StringBuilder();
			sb.append("{");
			while (it.hasNext()) {
				sb.append("\"");
				String key = it.next();
				String value = suMap.get(key);
				sb.append(key + "\":\"");
				// Each value is encoded with rounds 1. Keys are written as they are, and every
				// entry is followed by a comma.
				sb.append(Base64Utils.encode(value, 1) + "\"");
				sb.append(",");
			}
			String en = sb.toString();
			// Drops the trailing comma, so {a=x} becomes {"a":"<x encoded>"} before the whole text
			// is encoded with the given rounds.
			en = en.substring(0, en.length() - 1);
			en = en + "}";
			Log.i("mifen", "en==" + en);
			 string = Base64Utils.encode(en, rounds);
		} catch (Exception e) {

		}
		// If anything fails, the exception is ignored and "" is returned.
		Log.i("mifen", "string==" + string);
		return string;
	}
}
