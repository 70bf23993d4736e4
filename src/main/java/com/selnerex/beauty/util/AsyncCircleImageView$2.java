package com.selnerex.beauty.util;

import android.graphics.Bitmap;

import com.selnerex.common.run.MainThreadHandler;
import com.selnerex.imageloader.KLoadContext;
import com.selnerex.imageloader.LoaderListener;

/**
 * Loader callback bound to one request's URL, animation flag, listener and placeholder.
 */
class AsyncCircleImageView$2 implements LoaderListener<Bitmap> {
    final AsyncCircleImageView view;
    final String url;
    final boolean needAnimation;
    final AsyncCircleImageView$ImageDownloadListener listener;
    final int placeholderRes;

    AsyncCircleImageView$2(AsyncCircleImageView view, String str, boolean z, AsyncCircleImageView$ImageDownloadListener imageDownloadListener, int i) {
        this.view = view;
        this.url = str;
        this.needAnimation = z;
        this.listener = imageDownloadListener;
        this.placeholderRes = i;
    }

    @Override
    public void onLoadSuccess(KLoadContext<Bitmap> loadContext) {
        Bitmap bmp = loadContext.getResult();
        // Stale or null results are not posted at all. The URL is checked again when the post
        // runs.
        if (bmp != null && this.url.equals(this.view.currentUrl)) {
            MainThreadHandler.post(new AsyncCircleImageView$2$1(this, bmp));
        }
        // The listener hears of success even for a null or stale bitmap. It is called directly
        // from this callback, not posted to the main thread.
        if (this.listener != null) {
            this.listener.onDownloadSuccess(bmp);
        }
    }

    @Override
    public void onLoadFailed(KLoadContext<Bitmap> loadContext, Exception exception) {
        MainThreadHandler.post(new AsyncCircleImageView$2$2(this));
        if (this.listener != null) {
            this.listener.onDownloadFailed();
        }
    }
}
