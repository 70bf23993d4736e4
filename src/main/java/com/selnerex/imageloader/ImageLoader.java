/*
 * Resolves a URL to a bitmap in three layers, run on a fixed pool of three threads: a memory
 * cache, a disk file named by the URL's MD5, and an HTTP download that fills that file. load hands
 * the whole lookup to the pool and reports to the listener from the worker thread. loadBitmap
 * downloads only when the file is missing, decodes it down to the requested size and caches the
 * decoded bitmap. One instance is shared through getInstance until release shuts it down.
 */
package com.selnerex.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.selnerex.common.cache.KFileCacheManager;
import com.selnerex.common.util.MD5Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images by URL on its own threads. A downloaded image is kept on disk under
 * &lt;cache path&gt;/wifi510/image/&lt;MD5 of the URL&gt;, and that file is read first when it
 * exists, so a file put there by hand (a new avatar) is shown for its URL. Decoded bitmaps are
 * also kept in memory.
 */
public class ImageLoader {

	private static final int THREAD_COUNT = 3;
	private static final int TIMEOUT_MS = 15000;

	private static ImageLoader instance;

	private final Context context;
	private final ExecutorService executor;
	/** Keyed by the file, its modification time and the size asked for, so a replaced file is read again. */
	private final LruCache<String, Bitmap> memoryCache;

	private ImageLoader(Context context) {
		this.context = context;
		this.executor = Executors.newFixedThreadPool(THREAD_COUNT);
		// An eighth of the heap, counted in KB.
		int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
		this.memoryCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// Sizes are in KB to match the limit: a 1080 by 810 bitmap at four bytes a pixel
				// is 3,499,200 bytes, counted as 3417.
				return bitmap.getByteCount() / 1024;
			}
		};
	}

	public static synchronized ImageLoader getInstance(Context context) {
		if (instance == null) {
			// The application context is kept because the instance outlives any activity.
			instance = new ImageLoader(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Stops the loader threads and drops the bitmaps held in memory. The next getInstance starts
	 * afresh.
	 */
	public static synchronized void release() {
		if (instance != null) {
			// shutdownNow drops queued loads without running them, so their listeners are never
			// called.
			instance.executor.shutdownNow();
			instance.memoryCache.evictAll();
			instance = null;
		}
	}

	/**
	 * Loads loadContext's URL into a bitmap whose longer side is at most maxSize pixels, then
	 * tells the listener on a loader thread.
	 */
	public void load(final KLoadContext<Bitmap> loadContext, final LoaderListener<Bitmap> listener, final int maxSize) {
		// Any exception from the lookup goes to onLoadFailed. onLoadSuccess is called outside the
		// try, so a failure inside it is never reported as a failed load.
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					loadContext.setResult(loadBitmap(loadContext.getUrl(), maxSize));
				} catch (Exception e) {
					listener.onLoadFailed(loadContext, e);
					return;
				}
				listener.onLoadSuccess(loadContext);
			}
		});
	}

	private Bitmap loadBitmap(String url, int maxSize) throws IOException {
		String cachePath = KFileCacheManager.getInstance().getCachePath(context);
		if (cachePath == null) {
			throw new IOException("no cache directory");
		}
		// All URLs share one flat directory; the 32-character MD5 name turns any URL into a valid
		// file name.
		File file = new File(cachePath + "/wifi510/image/" + MD5Util.getMD5(url));
		// An existing file is used without contacting the server, so a cached image changes only
		// when the file is deleted or replaced.
		if (!file.exists()) {
			download(url, file);
		}
		// The same file asked for at two sizes is cached twice, and a file rewritten on disk gets
		// a new key.
		String key = file.getPath() + ":" + file.lastModified() + ":" + maxSize;
		Bitmap bitmap = memoryCache.get(key);
		if (bitmap == null) {
			bitmap = decode(file, maxSize);
			if (bitmap == null) {
				// Not an image: dropped, so the next load downloads it again.
				file.delete();
				throw new IOException("cannot decode " + url);
			}
			memoryCache.put(key, bitmap);
		}
		return bitmap;
	}

	/**
	 * Downloads into a temporary file of its own, renamed when complete, so neither a broken
	 * download nor two loads of one URL at once leave a bad file in the cache.
	 */
	private static void download(String url, File file) throws IOException {
		File dir = file.getParentFile();
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// createTempFile picks a unique name in the target's own directory, so two loads of one
		// URL each write their own file, and the rename stays within one file system.
		File temp = File.createTempFile(file.getName(), ".tmp", dir);
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(TIMEOUT_MS);
		connection.setReadTimeout(TIMEOUT_MS);
		try {
			// Any status but 200 fails the load before anything is written.
			int code = connection.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + code + " for " + url);
			}
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(temp);
			try {
				byte[] buffer = new byte[8192];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
			} finally {
				in.close();
				out.close();
			}
			// The rename is the only step that puts the file under its cache name, so a reader
			// never finds it half written.
			if (!temp.renameTo(file)) {
				throw new IOException("cannot write " + file);
			}
		} finally {
			connection.disconnect();
			// After a successful rename the temporary file no longer exists and this delete does
			// nothing; after any failure it removes the partial download.
			temp.delete();
		}
	}

	/**
	 * Decodes with the largest power-of-two subsampling that keeps the longer side at least
	 * maxSize, then scales down to exactly maxSize. A maxSize of 0 or less keeps the full size.
	 */
	private static Bitmap decode(File file, int maxSize) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This first pass reads only the header into outWidth and outHeight, without allocating
		// pixels.
		options.inJustDecodeBounds = true;
		decodeFile(file, options);
		int sampleSize = 1;
		if (maxSize > 0) {
			// Example: a 4000 by 3000 image with maxSize 1920 passes at sample 1 (2000 ≥ 1920) and
			// stops at sample 2 (1000 < 1920). It decodes at about 2000 by 1500, then scales by
			// 0.96 to 1920 by 1440.
			while (Math.max(options.outWidth, options.outHeight) / (sampleSize * 2) >= maxSize) {
				sampleSize *= 2;
			}
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		Bitmap bitmap = decodeFile(file, options);
		// A null bitmap means the file is not a readable image; loadBitmap then deletes it.
		if (bitmap == null || maxSize <= 0) {
			return bitmap;
		}
		int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (longer <= maxSize) {
			return bitmap;
		}
		float scale = (float) maxSize / longer;
		// Math.max keeps a very thin image at least one pixel wide and tall after rounding.
		return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
				Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
	}

	/**
	 * As BitmapFactory.decodeFile, through a stream closed here: decodeFile closes its own through
	 * libcore, which Robolectric's native graphics on Java 17 cannot do (the image never shows).
	 */
	private static Bitmap decodeFile(File file, BitmapFactory.Options options) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
	}
}
