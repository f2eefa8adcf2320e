/*
 * Callbacks for an upload's progress and for its failure or success result.
 */
package com.albetia.utils.imp;

/**
 * 文件上传监听
 */
public interface OnUploadSizeChangeListener {
	void onUploadSizeChange(long totalSize, long uploadSize, int percent);

	void onUploadFaild(String result);

	void onUploadSuccess(String result);
}
