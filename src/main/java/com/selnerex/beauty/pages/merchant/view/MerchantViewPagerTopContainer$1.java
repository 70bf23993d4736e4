package com.selnerex.beauty.pages.merchant.view;

import android.os.Handler;
import android.os.Message;

class MerchantViewPagerTopContainer$1 extends Handler {
    final MerchantViewPagerTopContainer container;

    MerchantViewPagerTopContainer$1(MerchantViewPagerTopContainer container) {
        super();
        this.container = container;
    }

    /**
     * Runs on the thread that created the container, so the pager is touched there, never on the
     * worker thread.
     */
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        container.viewPager.setCurrentItem(1 + container.viewPager.getCurrentItem());
    }
}
