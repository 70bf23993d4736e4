package com.selnerex.beauty.util;

import android.graphics.Bitmap;
import android.view.animation.Animation;

class AsyncCircleImageView$2$1 implements Runnable {
    final AsyncCircleImageView$2 parent;
    final Bitmap bmp;

    AsyncCircleImageView$2$1(AsyncCircleImageView$2 parent, Bitmap bitmap) {
        this.parent = parent;
        this.bmp = bitmap;
    }

    @Override
    public void run() {
        // Checked again on the main thread because currentUrl may have changed since loading
        // finished. A running fade is cancelled and restarted before the bitmap is set.
        if (this.bmp != null && this.parent.url.equals(this.parent.view.currentUrl)) {
            if (!this.parent.needAnimation) {
                this.parent.view.setImageBitmap(this.bmp);
            } else {
                Animation animAlpha = this.parent.view.getAnimAlpha();
                if (animAlpha.hasStarted()) {
                    animAlpha.cancel();
                }
                this.parent.view.startAnimation(animAlpha);
                this.parent.view.setImageBitmap(this.bmp);
            }
        }
    }
}
