/*
 * Multipart request body that reports upload progress. writeTo wraps the target stream in a
 * counting stream. Each write through that stream adds its byte count to a running total and
 * passes the total to the listener.
 */
package com.albetia.utils.model;

import org.apache.http.entity.mime.MultipartEntity;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 可以监听上传进度的MultipartEntity
 */
public class CustomMultipartEntity extends MultipartEntity {
	private final ProgressListener listener;

	public CustomMultipartEntity(ProgressListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public void writeTo(OutputStream outstream) throws IOException {
		// A new counter is created on each writeTo call, so every write-out counts from 0.
		super.writeTo(new CountingOutputStream(outstream, listener));
	}

	/**
	 * 上传进度监听
	 */
	public static interface ProgressListener {
		/**
		 * @param num 已写出的字节数
		 */
		void transferred(long num);
	}

	/**
	 * 统计写出字节数的输出流
	 */
	private static class CountingOutputStream extends FilterOutputStream {
		private final ProgressListener listener;
		private long transferred;

		public CountingOutputStream(OutputStream out, ProgressListener listener) {
			super(out);
			this.listener = listener;
			this.transferred = 0;
		}

		@Override
		public void write(byte[] b, int off, int len) throws IOException {
			// Forwarded in one call; FilterOutputStream's inherited version would write byte by
			// byte.
			out.write(b, off, len);
			transferred += len;
			// Reports the running total, not the chunk size: two 4096-byte writes report 4096 and
			// then 8192.
			listener.transferred(transferred);
		}

		@Override
		public void write(int b) throws IOException {
			out.write(b);
			transferred++;
			listener.transferred(transferred);
		}
	}
}
