package com.selnerex.beauty.pages.merchant.view;

import android.os.Handler;
import android.os.Message;

class MerchantViewPagerDetailContainer$1 extends Handler {
    final MerchantViewPagerDetailContainer container;

    MerchantViewPagerDetailContainer$1(MerchantViewPagerDetailContainer container) {
        super();
        this.container = container;
    }

    /**
     * Each message moves the pager forward by exactly one page from its current item.
     */
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        container.viewPager.setCurrentItem(1 + container.viewPager.getCurrentItem());
    }
}
