/*
 * Keeps one application-scoped writer for per-tag log files; saveLog creates the log directory on
 * demand and writes each body as UTF-8 in one call.
 */
package com.selnerex.common.crash;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

/**
 * Writes log text to files in the app's files directory, one file per tag: files/log/<tag>.log.
 */
public class LogFileStorage {

	private static LogFileStorage instance;

	private final Context context;

	private LogFileStorage(Context context) {
		// Only the application context is kept, so the singleton never holds on to an activity
		// passed in.
		this.context = context.getApplicationContext();
	}

	/**
	 * The first caller's context wins; later calls get the same instance whatever context they
	 * pass.
	 */
	public static synchronized LogFileStorage getInstance(Context context) {
		if (instance == null) {
			instance = new LogFileStorage(context);
		}
		return instance;
	}

	/**
	 * Appends body to the tag's file when append is true, otherwise replaces the file's content.
	 * Write failures are only printed.
	 */
	public synchronized void saveLog(String tag, String body, boolean append) {
		File dir = new File(context.getFilesDir(), "log");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		FileOutputStream out = null;
		try {
			// Appending adds no separator, so a body meant to end a line must carry its own
			// newline. The tag is used as the file name exactly as given.
			out = new FileOutputStream(new File(dir, tag + ".log"), append);
			out.write(body.getBytes(Charset.forName("UTF-8")));
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException ignored) {
				}
			}
		}
	}
}
