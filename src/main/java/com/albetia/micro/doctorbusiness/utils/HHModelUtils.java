package com.albetia.micro.doctorbusiness.utils;

import com.albetia.utils.tools.ModelUtils;

/**
 * 解析带明细对象(@InstanceModel)的模型；解析由 ModelUtils 完成
 */
public class HHModelUtils {

	public static <T> T getModel(String codeName, String resultName, Class<T> clazz, String json, boolean isEncrypt) {
		return ModelUtils.getModel(codeName, resultName, clazz, json, isEncrypt);
	}
}
