/*
 * Turns touches on a CropRoundImageView into pan, pinch-zoom and double-tap zoom by changing its
 * supportMatrix and then calling updateDisplayMatrix. The owner passes every MotionEvent to
 * handleTouch. handleTouch offers each event first to the GestureDetector for double taps, then to
 * the ScaleGestureDetector, which calls back onScale, and finally drags the image by the movement
 * of the pointers' averaged focus. Drag state, held in the focus, pointer-count and isDragging
 * fields, restarts whenever the finger count changes or a gesture ends.
 */
package com.selnerex.beauty.pages.login.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

class ImageTouchListener extends GestureDetector.SimpleOnGestureListener implements
        ScaleGestureDetector.OnScaleGestureListener {

    final CropRoundImageView imageView;

    private final ScaleGestureDetector scaleDetector;

    private final GestureDetector gestureDetector;

    private VelocityTracker velocityTracker;

    private boolean isDragging;

    private float lastFocusX;

    private float lastFocusY;

    private final float touchSlop;

    private float lastPointerCount;

    public ImageTouchListener(CropRoundImageView imageView, Context context) {
        this.imageView = imageView;
        scaleDetector = new ScaleGestureDetector(context, this);
        gestureDetector = new GestureDetector(context, this);
        gestureDetector.setOnDoubleTapListener(this);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float scale = imageView.getScale();
        float scaleFactor = detector.getScaleFactor();
        // Acts only when there is a drawable and the pinch moves toward the allowed range, so
        // pinching out at maxScale or in at minScale does nothing.
        if (imageView.getDrawable() != null
                && ((scale < imageView.maxScale && scaleFactor > 1f) || (scale > imageView.minScale && scaleFactor < 1f))) {
            // Clamp so the result lands on the limit: at scale 2.8, maxScale 3 and factor 1.2, the
            // product 3.36 overshoots and the factor becomes 3/2.8, about 1.071.
            if (scaleFactor * scale < imageView.minScale) {
                scaleFactor = imageView.minScale / scale;
            }
            if (scaleFactor * scale > imageView.maxScale) {
                scaleFactor = imageView.maxScale / scale;
            }
            // Zoom pivots on the view centre, not on the pinch focus.
            imageView.supportMatrix.postScale(scaleFactor, scaleFactor, imageView.getWidth() / 2,
                    imageView.getHeight() / 2);
            imageView.updateDisplayMatrix();
        }
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {

    }

    public boolean handleTouch(MotionEvent event) {

        // Check to see if the user double tapped
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }

        scaleDetector.onTouchEvent(event);

        int pointerCount = event.getPointerCount();
        float x = 0f, y = 0f;
        for (int i = 0; i < pointerCount; i++) {
            x += event.getX(i);
            y += event.getY(i);

        }
        x = x / pointerCount;
        y = y / pointerCount;

        // Adding or lifting a finger shifts the centroid; restarting from the new centroid keeps
        // the image from jumping by that shift.
        if (pointerCount != lastPointerCount) {
            isDragging = false;
            if (velocityTracker != null) {
                velocityTracker.clear();
            }
            lastFocusX = x;
            lastFocusY = y;
        }

        lastPointerCount = pointerCount;
        // getAction() is unmasked, so secondary-pointer down and up events match no case; the
        // pointer-count check above covers them.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                } else {
                    velocityTracker.clear();
                }
                velocityTracker.addMovement(event);

                lastFocusX = x;
                lastFocusY = y;
                isDragging = false;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float dx = (x - lastFocusX);
                float dy = (y - lastFocusY);

                // Focus stays put until dragging starts, so small moves add up: with slop 16, an
                // offset of 10,12 (about 15.6) is ignored, while 12,12 (about 17) starts the drag
                // and pans the full 12,12.
                if (!isDragging) {
                    // Use Pythagoras to see if drag length is larger than
                    // touch slop
                    isDragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
                }

                if (isDragging) {
                    if (imageView.getDrawable() != null) {
                        imageView.supportMatrix.postTranslate(dx, dy);
                        imageView.updateDisplayMatrix();
                    }

                    lastFocusX = x;
                    lastFocusY = y;

                    if (velocityTracker != null) {
                        velocityTracker.addMovement(event);
                    }
                }
                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                lastPointerCount = 0;
                if (velocityTracker != null) {
                    // Recycle Velocity Tracker
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            }
        }

        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        try {
            float scale = imageView.getScale();
            float x = imageView.getWidth() / 2;
            float y = imageView.getHeight() / 2;

            // Below midScale the zoom goes to midScale, from midScale up to maxScale, and at or
            // above maxScale back to minScale, animated around the view centre on the UI thread.
            if (scale < imageView.midScale) {
                imageView.post(new ScaleAnimator(imageView, scale, imageView.midScale, x, y));
            } else if (scale >= imageView.midScale && scale < imageView.maxScale) {
                imageView.post(new ScaleAnimator(imageView, scale, imageView.maxScale, x, y));
            } else {
                imageView.post(new ScaleAnimator(imageView, scale, imageView.minScale, x, y));
            }
        } catch (Exception e1) {
        }

        return true;
    }
}
