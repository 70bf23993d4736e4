/*
 * A FrameLayout with only the constructor that layout inflation uses; onFinishInflate adds nothing
 * beyond the parent's behavior.
 */
package com.selnerex.beauty.pages.personal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class InfromationDefaultLoadingView extends FrameLayout {
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public InfromationDefaultLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
