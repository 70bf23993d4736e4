/*
 * Shows short toasts from any thread: show(String) drops empty text on the calling thread, then
 * builds the Toast inside a Runnable handed to MainThreadHandler.runOnMainThread, using the
 * application context so no Activity has to be alive.
 */
package com.selnerex.beauty.util;

import android.text.TextUtils;
import android.widget.Toast;

import com.selnerex.beauty.application.WifiApplication;
import com.selnerex.common.run.MainThreadHandler;

/**
 * Short toasts through the application context, callable from any thread.
 */
public class CustomToast {

    private CustomToast() {
    }

    /**
     * Null or empty text shows nothing.
     */
    public static void show(final String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        MainThreadHandler.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(WifiApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void show(int resId) {
        // An id that names no string makes getString throw Resources.NotFoundException; a string
        // resource that is empty shows nothing.
        show(WifiApplication.getInstance().getString(resId));
    }
}
