package com.selnerex.beauty.pages.merchant.view;

import android.os.SystemClock;

class MerchantViewPagerTopContainer$2 implements Runnable {
    final MerchantViewPagerTopContainer container;

    MerchantViewPagerTopContainer$2(MerchantViewPagerTopContainer container) {
        this.container = container;
    }

    public void run() {
        // The worker sleeps 3.5 s before each step, so the first advance comes 3.5 s after
        // starting. Once the container holds another worker or none, this one ends unstepped.
        while (container.autoScrolling) {
            SystemClock.sleep(3500L);
            if (container.autoScrollThread != Thread.currentThread()) {
                break;
            }
            container.handler.sendEmptyMessage(0);
        }
    }
}
