/*
 * Relative layout that, once its XML children are inflated, finds the child with id
 * id_loading_progressbar and keeps it as a ProgressBar; the two-argument constructor is the one
 * layout inflation calls.
 */
package com.selnerex.beauty.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.selnerex.beauty.R;

public class LoadingLineProgressNormalView extends RelativeLayout {

    private ProgressBar progressBar;

    @SuppressLint("NewApi")
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children exist only after inflation finishes, so this lookup cannot move into the
        // constructor; the cast throws if that id names a view that is not a ProgressBar.
        progressBar = (ProgressBar) this.findViewById(R.id.id_loading_progressbar);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public LoadingLineProgressNormalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
