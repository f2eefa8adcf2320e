/*
 * Base for one element of an array parameter; the element supplies its own name-value pairs.
 */
package com.albetia.utils.model;

import org.apache.http.message.BasicNameValuePair;

import java.util.List;

/**
 * 数组参数中的一个元素，给出它的键值对
 */
public abstract class AbsNameValueModel {
	public abstract List<BasicNameValuePair> getNameValueList();
}
