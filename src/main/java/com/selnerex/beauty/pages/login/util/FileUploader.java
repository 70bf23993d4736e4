/*
 * Uploads form fields and files to a URL as one multipart/form-data POST on a single background
 * HandlerThread. upload lazily creates the singleton, whose constructor starts the thread and
 * stores a static handler for its looper. It then posts performUpload, so uploads run one at a
 * time in posting order. performUpload writes the text parts, then the file parts with progress
 * callbacks, then the closing boundary, and reports through the listener on the upload thread.
 */
package com.selnerex.beauty.pages.login.util;

import android.os.HandlerThread;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

/**
 * @ClassName: FileUploader
 * @Description: 文件上传类
 */
public class FileUploader
{
	/**
	 * All four callbacks are invoked on the FileUploader thread, not on the thread that called
	 * upload.
	 */
	public static interface FileUploadListener
	{
		/**
		 * Receives any exception other than a socket timeout, such as a bad URL or a file that
		 * cannot be read.
		 */
		void onError(Exception e);

		/**
		 * percent runs from 0 to 100 per file and starts again for each entry in the files map.
		 */
		void onProgress(int percent);

		// 连接或读取超时时回调
		void onComplete();

		/**
		 * Called only for HTTP 200, with the body decoded as UTF-8; any exception thrown by the
		 * implementation is swallowed.
		 */
		void onResponse(int respCode, String respContent);
	}

	private static FileUploader instance;
	private static FileUploadHandler handler;
	/**
	 * Generated once per process and reused by every upload: each part opens with "--" plus this
	 * value, and the body ends with "--", this value and "--".
	 */
	private static final String boundary = UUID.randomUUID().toString(); //边界标识 随机生成    

	/**
	 * Only one instance is ever created, so all uploads share this single worker thread.
	 */
	private HandlerThread thread = new HandlerThread("FileUploader");

	public static void upload(final String url, final Map<String, String> params, final Map<String, File> files, final FileUploadListener listener)
	{
		// Must run before post, because handler is only assigned in the constructor.
		getInstance();
		handler.post(new Runnable()
		{

			@Override
			public void run()
			{
				performUpload(url, params, files, listener);
			}
		});
	}

	private static FileUploader getInstance()
	{
		// The class lock stops two first callers from each creating an instance and starting a
		// second thread.
		synchronized (FileUploader.class)
		{
			if (instance == null)
			{
				instance = new FileUploader();
			}
		}
		return instance;
	}

	private FileUploader()
	{
		// The thread is started first because HandlerThread.getLooper only yields a looper once
		// the thread is running.
		thread.start();
		handler = new FileUploadHandler(this, thread.getLooper());
	}

	static void performUpload(String url, Map<String, String> params, Map<String, File> files, final FileUploadListener listener)
	{
		DataOutputStream ds = null;
		InputStream is = null;
		HttpURLConnection conn = null;
		boolean isSendVideo = false;
		long startTime = System.currentTimeMillis();
		long fileLength = 0;
		// Counts as a video only if there is exactly one entry and its key ends in ".mp4", e.g.
		// {"clip.mp4": file}.
		if (files != null && files.size() == 1)
		{
			for (Map.Entry<String, File> entry : files.entrySet())
			{
				String key = entry.getKey();
				if (key != null && key.endsWith(".mp4") && entry.getValue() != null)
				{
					isSendVideo = true;
					fileLength = entry.getValue().length();
					break;
				}
			}
		}
		try
		{
			URL uri = new URL(url);
			conn = (HttpURLConnection) uri.openConnection();
			// Allows 45 s to connect and 60 s per read; a timeout in either goes to the
			// SocketTimeoutException branch and calls onComplete, not onError.
			conn.setConnectTimeout(45 * 1000);
			conn.setReadTimeout(60 * 1000);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("connection", "keep-alive");
			conn.setRequestProperty("Charsert", "UTF-8");
			conn.setRequestProperty("Content-Type", "multipart/form-data;" + "boundary=" + boundary);
			ds = new DataOutputStream(conn.getOutputStream());
			StringBuilder sb = new StringBuilder();
			int length = 0;
			// 为每个参数构造请求数据
			if (params != null)
			{
				for (Iterator<Map.Entry<String, String>> it = params.entrySet().iterator(); it.hasNext();)
				{
					Map.Entry<String, String> entry = it.next();

					sb.append("--");
					sb.append(boundary);
					sb.append("\r\n");
					sb.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n");
					sb.append("Content-Type: text/plain; charset=UTF-8\r\n");
					sb.append("Content-Transfer-Encoding: 8bit\r\n");
					sb.append("\r\n");
					sb.append(entry.getValue());
					sb.append("\r\n");
				}
				// All text parts are buffered in sb and written in one call, encoded with the
				// platform default charset.
				ds.write(sb.toString().getBytes());
			}
			byte[] bt = null;
			// 添加文件
			if (files != null)
				for (Iterator<Map.Entry<String, File>> it = files.entrySet().iterator(); it.hasNext();)
				{
					Map.Entry<String, File> entry = it.next();
					// Every file part uses the field name "imgfile", and the map key becomes its
					// filename.
					String disposition = "Content-Disposition: form-data; name=\"imgfile\"; filename=\"" + entry.getKey() + "\"" + "\r\n";
					ds.write(("--" + boundary + "\r\n" + disposition + "Content-Type: application/octet-stream; charset=UTF-8" + "\r\n" + "\r\n").getBytes());
					InputStream istream = new FileInputStream(entry.getValue());
					bt = new byte[1024];
					float total = entry.getValue().length();
					// ds.size() counts the bytes written so far, so subtracting start leaves this
					// file's bytes. A 2048-byte file reports 50 after the first 1024-byte chunk
					// and 100 after the second; an empty file never reports progress.
					int start = ds.size();
					while ((length = istream.read(bt)) != -1)
					{
						ds.write(bt, 0, length); // 同时将要上传的内容通过输出流ud_im 入连接的DUTPUT流中
						float uploadedBytes = ds.size() - start;
						int percent = (int) ((uploadedBytes / total) * 100); // 显示现在上传的文件在整个上传过程中百分比。
						if (listener != null)
						{
							listener.onProgress(percent);
						}
					}
					istream.close();
					// A CRLF ends the file data before the next boundary line.
					ds.write("\r\n".getBytes());
				}

			// The closing delimiter is written and flushed before the response code is requested.
			ds.write(("--" + boundary + "--\r\n").getBytes());
			ds.flush();
			int respCode = conn.getResponseCode();
			is = conn.getInputStream();
			int nextByte = 0;
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			// Only a 200 response is read, byte by byte, and reported. Codes of 400 and above make
			// getInputStream throw, which reaches onError; other non-200 codes end with no
			// callback.
			if (respCode == 200)
			{
				while ((nextByte = is.read()) != -1)
				{
					body.write(nextByte);
				}
				if (listener != null)
				{
					try
					{
						listener.onResponse(respCode, body.toString("UTF-8"));
					} catch (Exception e)
					{
						// 忽略回调中的异常
					}
				}
			}
		} catch (SocketTimeoutException e)
		{
			if (listener != null)
			{
				listener.onComplete();
			}
		} catch (Exception e)
		{
			if (listener != null)
			{
				listener.onError(e);
			}
		} finally
		{
			// The stream, input and connection are released on every path, and close failures are
			// ignored.
			if (ds != null)
			{
				try
				{
					ds.close();
				} catch (IOException e)
				{
				}
			}
			if (is != null)
			{
				try
				{
					is.close();
				} catch (IOException e)
				{
				}
			}
			if (conn != null)
				conn.disconnect();
		}
		if (isSendVideo)
		{
			long endTime = System.currentTimeMillis();
			long totalTime = endTime - startTime;
		}
	}
}
