/*
 * Wraps one ProgressDialog per manager, built on the first show and kept afterwards; later shows
 * only change the message, and show it again if it was closed. cancelable and
 * canceledOnTouchOutside are read once, when the dialog is built. Before the first show, isShowing
 * returns false and dismiss does nothing, since both check for null.
 */
package com.selnerex.beauty.util;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * One loading dialog per owner: a spinner with a line of text.
 */
public class LoadingDlgManager {

    private final Activity activity;
    private final boolean cancelable;
    private final boolean canceledOnTouchOutside;
    private ProgressDialog dialog;

    /**
     * Back closes the dialog; a touch outside does not.
     */
    public LoadingDlgManager(Activity activity) {
        this(activity, true, false);
    }

    public LoadingDlgManager(Activity activity, boolean cancelable, boolean canceledOnTouchOutside) {
        this.activity = activity;
        this.cancelable = cancelable;
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    /**
     * Shows the dialog with text, or changes the text of the one showing. Every caller passes
     * mode 1, the only look the dialog has.
     */
    public void show(int mode, String text) {
        if (dialog == null) {
            // Built against the activity given to the constructor rather than the application
            // context, because a dialog needs an activity's window.
            dialog = new ProgressDialog(activity);
            dialog.setIndeterminate(true);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        }
        dialog.setMessage(text);
        // Checked so that a second show while the dialog is visible only updates the text.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void show(int mode, int stringRes) {
        show(mode, activity.getString(stringRes));
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            // The dialog object is kept, so the next show reuses it with the same cancel settings.
            dialog.dismiss();
        }
    }
}
