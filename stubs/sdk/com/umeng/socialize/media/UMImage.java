/*
 * Stand-in for the Umeng social SDK's UMImage: an image to share, from a drawable resource. The
 * stand-in share sends text only, so the image is kept but not sent.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    final int resId;

    public UMImage(Context context, int resId) {
        this.resId = resId;
    }
}
