/*
 * Version information for an app update, filled through setters. Edition name and update time have
 * setters but no getters here, so only the number, update content and address can be read back.
 */
package com.albetia.utils.model;

/**
 * 版本信息
 */
public class VersionModel {
	/** 版本号 */
	private String editionNum;
	/** 版本名称 */
	private String editionName;
	/** 更新内容 */
	private String updateContent;
	/** 更新时间 */
	private String updateTime;
	/** 下载地址 */
	private String address;

	public VersionModel() {
	}

	public String getEditionNum() {
		return editionNum;
	}

	public void setEditionNum(String editionNum) {
		this.editionNum = editionNum;
	}

	public void setEditionName(String editionName) {
		this.editionName = editionName;
	}

	public String getUpdateContent() {
		return updateContent;
	}

	public void setUpdateContent(String updateContent) {
		this.updateContent = updateContent;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
