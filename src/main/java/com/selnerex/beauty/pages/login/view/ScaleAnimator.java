/*
 * Zooms supportMatrix toward a target scale around a focal point in view pixels. Each frame
 * multiplies the scale by 1.07 or 0.93 and reposts itself through postOnAnimationCompat. Once the
 * target is reached or passed, it corrects the overshoot exactly.
 */
package com.selnerex.beauty.pages.login.view;

class ScaleAnimator implements Runnable {

    final CropRoundImageView view ;
    private final float targetScale;
    private final float focalX;
    private final float focalY;
    private final float step;

    public ScaleAnimator(CropRoundImageView view, float currentScale,
                         float target, float focalX, float focalY) {
        this.view = view;
        targetScale = target;
        this.focalX = focalX;
        this.focalY = focalY;
        // Equal scales pick 0.93, and the first run then goes straight to the final correction.
        if (currentScale < target) {
            step = 1.07f;
        } else {
            step = 0.93f;
        }
    }

    @Override
    public void run() {
        view.supportMatrix.postScale(
                step, step,
                focalX, focalY);
        view.updateDisplayMatrix();
        float scale = view.getScale();
        if ((step > 1f && scale < targetScale)
                || (step < 1f && targetScale < scale)) {
            view.postOnAnimationCompat(view, this);
        } else {
            // Example: zooming from 1.0 to 2.0 takes 11 steps to reach about 2.105, so fixScale =
            // 2/2.105, about 0.95, lands on 2.0.
            final float fixScale = targetScale / scale;
            view.supportMatrix.postScale(fixScale, fixScale,
                    focalX, focalY);
            view.updateDisplayMatrix();
        }
    }
}
