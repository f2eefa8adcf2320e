package com.albetia.utils.imp;

/**
 * 带索引的条目(IndexAdapter使用)
 */
public interface Indexable {
	/** 索引(如首字母) */
	String getIndex();

	/** 条目显示的名称 */
	String getIndexName();
}
