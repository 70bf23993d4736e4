/*
 * Asks the shared ImageLoader for a bitmap sized to the screen and applies it on the main thread,
 * but only if the view still wants that URL. currentUrl serves both as the guard against late
 * results and as the test for whether to blank the view. Loading the same URL again keeps the
 * current image up until the new result arrives.
 */
package com.selnerex.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.selnerex.common.run.MainThreadHandler;

/**
 * Image view that loads its image by URL through ImageLoader.
 */
public class AsyncImageView extends ImageView {

	private static final long FADE_IN_MS = 300;

	/**
	 * URL of the latest request. Results for any other URL are dropped, so a reused view never
	 * shows a stale image.
	 */
	private String currentUrl;

	public AsyncImageView(Context context) {
		this(context, null);
	}

	public AsyncImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Loads with no placeholder: the view is cleared while a new URL loads.
	 */
	public void loadImage(String url, boolean needAnimation) {
		loadImage(url, 0, needAnimation);
	}

	/**
	 * Shows placeholderRes (0 for none) when the URL changes, then the loaded image, faded in
	 * when needAnimation. On failure the placeholder stays.
	 */
	public void loadImage(final String url, int placeholderRes, final boolean needAnimation) {
		// Example: a recycled row going from URL A to B is cleared at once, while a repeated call
		// for A keeps A's image showing during the reload.
		if (currentUrl == null || !currentUrl.equals(url)) {
			if (placeholderRes != 0) {
				setImageResource(placeholderRes);
			} else {
				setImageDrawable(null);
			}
		}
		currentUrl = url;
		// An empty URL still clears the view and is recorded, so a load still running for the old
		// URL is dropped when it finishes.
		if (TextUtils.isEmpty(url)) {
			return;
		}
		ImageLoader.getInstance(getContext()).load(new KLoadContext<Bitmap>(url), new LoaderListener<Bitmap>() {
			@Override
			public void onLoadSuccess(KLoadContext<Bitmap> loadContext) {
				final Bitmap bitmap = loadContext.getResult();
				MainThreadHandler.post(new Runnable() {
					@Override
					public void run() {
						// Checked on the main thread, where currentUrl is written, so the
						// comparison sees the latest request.
						if (bitmap != null && url.equals(currentUrl)) {
							setImageBitmap(bitmap);
							if (needAnimation) {
								Animation fadeIn = new AlphaAnimation(0f, 1f);
								fadeIn.setDuration(FADE_IN_MS);
								startAnimation(fadeIn);
							}
						}
					}
				});
			}

			@Override
			public void onLoadFailed(KLoadContext<Bitmap> loadContext, Exception exception) {
				// Nothing to show: the placeholder stays.
			}
		}, getMaxSize());
	}

	/**
	 * The screen's longer side: the largest this view is shown (full-width pictures).
	 */
	private int getMaxSize() {
		return Math.max(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
	}
}
