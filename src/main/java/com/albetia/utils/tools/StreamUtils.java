package com.albetia.utils.tools;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * @Title:StreamUtils
 * @Description:流与字符串转换工具
 */
public class StreamUtils {

	private static String tag = "StreamUtils";

	/**
	 * @param @param is
	 * @param @return 参数
	 * @return String 返回类型
	 * @throws
	 * @Description:将InputStream转换为String
	 */
	public static String streamToString(InputStream is) {
		// Reads the stream fully and closes it. Returns null when is is null or an IOException
		// occurs.
		try {
			if (is != null) {
				// available() is only an estimate and is used just for logging.
				LoggerUtils.i(tag, "available==" + is.available());
				ByteArrayOutputStream bos = new ByteArrayOutputStream();// 内存流
				byte[] buf = new byte[1024];// 每次读取的缓冲区
				int len;
				while ((len = is.read(buf))!=-1) {
					bos.write(buf, 0, len);
				}
				// The stream is closed only on success; if read throws, it is left open.
				is.close();
				bos.close();
				byte[] array = bos.toByteArray();
				// Bytes are decoded with the platform default charset, not with any charset the
				// response declares.
				return new String(array);
			}
		} catch (IOException e) {
			e.printStackTrace();
			LoggerUtils.iE(tag, tag, e);
		}		
		return null;
	}
	
	
	/**
	 * @param rawID 资源id
	 * @param @return 参数
	 * @return InputStream 返回类型
	 * @throws
	 * @Description:获取raw文件夹下的资源文件
	 */
	public static InputStream getInputStreamFromResource(Context context,int rawID){
		// The caller owns the returned stream and must close it.
		return context.getResources().openRawResource(rawID);
	}
}
