package com.selnerex.beauty.pages.merchant.view;

import android.content.Context;
import android.view.View;

import com.selnerex.beauty.pages.merchant.activity.MerchantDetailViewpagerActivity;

class MerchantViewPagerDetailContainer$2 implements View.OnClickListener {
    final MerchantViewPagerDetailContainer container;
    final Context context;

    MerchantViewPagerDetailContainer$2(MerchantViewPagerDetailContainer container, Context context) {
        this.container = container;
        this.context = context;
    }

    /**
     * Assumes the context is a MerchantDetailViewpagerActivity; any other context makes this cast
     * throw on click.
     */
    public void onClick(View v) {
        ((MerchantDetailViewpagerActivity) context).ensureLoadingDialog();
    }
}
