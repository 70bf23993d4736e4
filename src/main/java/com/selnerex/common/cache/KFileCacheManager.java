/*
 * A lazily created singleton that maps a Context to the path of the app's cache directory; it
 * holds no state of its own.
 */
package com.selnerex.common.cache;

import android.content.Context;

import java.io.File;

/**
 * Where cached files live: the app's cache directory.
 */
public class KFileCacheManager {

	private static KFileCacheManager instance;

	private KFileCacheManager() {
	}

	/**
	 * synchronized, so two threads calling at once still share one instance.
	 */
	public static synchronized KFileCacheManager getInstance() {
		if (instance == null) {
			instance = new KFileCacheManager();
		}
		return instance;
	}

	/**
	 * Returns the absolute path of the app's cache directory, or null without a context or when
	 * the directory is not available.
	 */
	public String getCachePath(Context context) {
		if (context == null) {
			return null;
		}
		File dir = context.getCacheDir();
		return dir == null ? null : dir.getAbsolutePath();
	}
}
