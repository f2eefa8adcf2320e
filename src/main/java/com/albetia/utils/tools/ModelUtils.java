/*
 * Maps a server JSON reply onto model classes by reflection. getModel and getModelList first read
 * the return code. On the success code they pass the result object or array to setModelValues,
 * which creates an instance, walks its declared fields and fills each one by name, recursing for
 * annotated nested objects and for List fields. Any other code yields an empty model or list, and
 * any exception while parsing yields null.
 */
package com.albetia.utils.tools;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

/**
 * Json转实体：实体的属性名与json的键相同(String类型)。<br>
 * ArrayList/List属性从同名json数组解析；带@InstanceModel注解的属性从同名json对象解析；
 * 带@Ignore注解或名称以Ignore结尾的属性跳过
 */
public class ModelUtils {
	private static final String tag = "ModelUtils";
	/** 成功的返回码 */
	private static final String SUCCESS_CODE = "100";

	/**
	 * 获取实体
	 * 
	 * @param codeName
	 *            返回码的键
	 * @param resultName
	 *            结果的键
	 * @param clazz
	 *            实体类型
	 * @param json
	 *            服务器返回数据
	 * @param isDecode
	 *            属性值是否需要解密(Base64Utils.decode(值, 1))
	 * @return 数据为空或解析出错返回null；返回码不是100时返回空实体
	 */
	public static <T> T getModel(String codeName, String resultName, Class<T> clazz, String json,
			boolean isDecode) {
		T model = null;
		if (json != null) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				if (SUCCESS_CODE.equals(jsonObject.optString(codeName))) {
					// If the result key is missing, setModelValues gets null and returns null, so
					// the caller receives null despite the success code.
					model = setModelValues(clazz, jsonObject.optJSONObject(resultName), isDecode);
				} else {
					// A non-success code gives a blank instance built with the no-argument
					// constructor.
					model = clazz.newInstance();
				}
			} catch (Exception e) {
				Log.i(tag, "获取实例错误==" + e.getClass() + "==" + e.getMessage());
				model = null;
			}
		}
		return model;
	}

	/**
	 * 获取实体集合
	 * 
	 * @return 数据为空或解析出错返回null；返回码不是100时返回空集合
	 */
	public static <T> List<T> getModelList(String codeName, String resultName, Class<T> clazz, String json,
			boolean isDecode) {
		List<T> list = null;
		if (json != null) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				if (SUCCESS_CODE.equals(jsonObject.optString(codeName))) {
					list = setModelValues(clazz, jsonObject.optJSONArray(resultName), isDecode);
				} else {
					list = new ArrayList<T>();
				}
			} catch (Exception e) {
				Log.i(tag, "获取实例集合错误==" + e.getClass() + "==" + e.getMessage());
				list = null;
			}
		}
		return list;
	}

	/**
	 * jsonArray变成实体集合，jsonArray为null时为空集合
	 */
	private static <T> ArrayList<T> setModelValues(Class<T> clazz, JSONArray jsonArray, boolean isDecode)
			throws Exception {
		ArrayList<T> list = new ArrayList<T>();
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				list.add(setModelValues(clazz, jsonArray.getJSONObject(i), isDecode));
			}
		}
		return list;
	}

	/**
	 * jsonObject变成实体，jsonObject为null时返回null
	 */
	private static <T> T setModelValues(Class<T> clazz, JSONObject jsonObject, boolean isDecode) throws Exception {
		if (jsonObject == null) {
			return null;
		}
		T object = clazz.newInstance();
		// Only fields declared on the class itself are filled; inherited fields keep their
		// defaults.
		for (Field field : clazz.getDeclaredFields()) {
			int modifiers = field.getModifiers();
			String fieldName = field.getName();
			// Static and final fields are skipped, as are fields whose names end in Ignore, e.g.
			// remarkIgnore.
			if (Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers) || fieldName.endsWith("Ignore")
					|| hasAnnotation(field, "Ignore")) {
				continue;
			}
			field.setAccessible(true);
			if (hasAnnotation(field, "InstanceModel")) {
				// The nested object is parsed the same way; a missing key leaves the field null.
				field.set(object, setModelValues(field.getType(), jsonObject.optJSONObject(fieldName), isDecode));
			} else if (List.class.isAssignableFrom(field.getType())) {
				ParameterizedType pType = (ParameterizedType) field.getGenericType();
				// Uses the first type argument, e.g. a List<Item> field parses each array element
				// as Item; a missing array gives an empty list.
				Class<?> typeClass = (Class<?>) pType.getActualTypeArguments()[0];
				field.set(object, setModelValues(typeClass, jsonObject.optJSONArray(fieldName), isDecode));
			} else {
				// Every other field is set from a String, so plain model fields must be String. A
				// missing key gives an empty string.
				String value = jsonObject.optString(fieldName);
				if (isDecode) {
					// One Base64 pass per value, only when isDecode is set.
					value = Base64Utils.decode(value, 1);
				}
				field.set(object, value);
			}
		}
		return object;
	}

	/**
	 * 属性是否带有指定简单名称的注解(按名称匹配，工具库不依赖应用中的注解类)
	 */
	private static boolean hasAnnotation(Field field, String simpleName) {
		// Matches by simple name, so any annotation called Ignore or InstanceModel counts whatever
		// its package; getAnnotations sees only annotations kept at runtime.
		for (Annotation annotation : field.getAnnotations()) {
			if (annotation.annotationType().getSimpleName().equals(simpleName)) {
				return true;
			}
		}
		return false;
	}
}
