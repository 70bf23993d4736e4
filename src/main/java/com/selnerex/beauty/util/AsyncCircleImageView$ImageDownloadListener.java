package com.selnerex.beauty.util;

import android.graphics.Bitmap;

/**
 * Load callbacks. Failure also covers layout-editor mode and an empty URL.
 */
public interface AsyncCircleImageView$ImageDownloadListener {
    void onDownloadFailed();

    void onDownloadSuccess(Bitmap bitmap);
}
