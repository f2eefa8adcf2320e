/*
 * Serializable record of one gallery photo, holding its file path, its size in bytes and whether
 * it is selected.
 */
package com.albetia.utils.model;

import java.io.Serializable;

/**
 * 系统相册中的图片
 */
public class SystemPhotoModel implements Serializable {
	/** 文件路径 */
	private String filePath;
	/** 文件大小(字节) */
	private long size;
	/** 是否选中 */
	private boolean select;

	public SystemPhotoModel() {
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
