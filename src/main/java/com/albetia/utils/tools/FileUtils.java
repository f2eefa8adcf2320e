/*
 * Copies an input stream into a file. It creates missing parent folders first and closes both
 * streams when done.
 */
package com.albetia.utils.tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件工具类
 */
public class FileUtils {
	/**
	 * 把输入流写到文件中，写完后关闭输入流
	 * 
	 * @param is
	 *            输入流
	 * @param savePath
	 *            保存路径，父目录不存在时创建
	 */
	public static void writeFileFromInputStream(InputStream is, String savePath) throws IOException {
		File file = new File(savePath);
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		// Opening the stream replaces any existing contents at savePath.
		FileOutputStream fos = new FileOutputStream(file);
		try {
			byte[] buffer = new byte[4096];
			int length;
			while ((length = is.read(buffer)) != -1) {
				fos.write(buffer, 0, length);
			}
			fos.flush();
		} finally {
			// Runs after an error as well; the caller's input stream is closed here along with the
			// file.
			fos.close();
			is.close();
		}
	}
}
