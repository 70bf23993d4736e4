/*
 * Stand-in for the Umeng social SDK's UMImage: an image to share, from a drawable resource. The
 * stand-in share sends text only, so the image is not kept.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public UMImage(Context context, int resId) {
    }
}
