package com.selnerex.beauty.pages.personal.view;

import android.widget.FrameLayout;

/**
 * Adds nothing over FrameLayout. The override only defers to the superclass.
 */
public class InfromationDefaultLoadingView extends FrameLayout {
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    protected InfromationDefaultLoadingView() {
        super(null);
    }
}
