/*
 * Mutable holder for share content, and every field starts null. ShareUtils reads the title,
 * description and link. The thumbnail bitmap can be set, but this class offers no getter for it.
 */
package com.albetia.hhbaseutils.model;

import android.graphics.Bitmap;

/**
 * 分享的内容
 */
public class HHShareModel {
	/** 标题 */
	private String title;
	/** 描述 */
	private String description;
	/** 缩略图 */
	private Bitmap thumpBitmap;
	/** 链接 */
	private String linkUrl;

	public HHShareModel() {
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setThumpBitmap(Bitmap thumpBitmap) {
		this.thumpBitmap = thumpBitmap;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}
}
