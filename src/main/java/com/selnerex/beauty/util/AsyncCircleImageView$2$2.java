package com.selnerex.beauty.util;

class AsyncCircleImageView$2$2 implements Runnable {
    final AsyncCircleImageView$2 parent;

    AsyncCircleImageView$2$2(AsyncCircleImageView$2 parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // Shows the placeholder on failure unless a newer URL has been requested since. With 0
        // the current image stays.
        if (!this.parent.url.equals(this.parent.view.currentUrl)) {
            return;
        }
        if (this.parent.placeholderRes != 0) {
            this.parent.view.setImageResource(this.parent.placeholderRes);
        } else {
            this.parent.view.setImageBitmap(null);
        }
    }
}
