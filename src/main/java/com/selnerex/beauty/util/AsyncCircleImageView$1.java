package com.selnerex.beauty.util;

/**
 * Shows the placeholder for an empty URL. With 0, setImageBitmap(null) returns early and the
 * current image stays.
 */
class AsyncCircleImageView$1 implements Runnable {
    final AsyncCircleImageView view;
    final int placeholderRes;

    AsyncCircleImageView$1(AsyncCircleImageView view, int i) {
        this.view = view;
        this.placeholderRes = i;
    }

    @Override
    public void run() {
        if (this.placeholderRes != 0) {
            this.view.setImageResource(this.placeholderRes);
        } else {
            this.view.setImageBitmap(null);
        }
    }
}
