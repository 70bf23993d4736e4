/*
 * Copies a file byte for byte, reports success as a boolean, and closes both streams on every
 * path.
 */
package com.selnerex.common.io;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

	private FileUtils() {
	}

	/**
	 * Copies source over target, creating the target's directories first. Failures are reported
	 * by returning false rather than thrown.
	 */
	public static boolean copyFile(File source, File target) {
		// A target with no parent, a bare relative name, skips directory creation.
		File parent = target.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(source);
			out = new FileOutputStream(target);
			// Copies in 8 KB chunks; read returns -1 only at end of stream, so a short read is
			// written and the loop goes on.
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.flush();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			// Closing runs after the return value is chosen, and a close failure is ignored, so it
			// cannot turn true into false.
			close(in);
			close(out);
		}
	}

	private static void close(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException ignored) {
			}
		}
	}
}
