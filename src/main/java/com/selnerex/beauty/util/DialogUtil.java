/*
 * Groups two dialogs behind a lazily built singleton that holds no state of its own: a plain
 * AlertDialog with one button, and a ShareChooseWiFiDialog shown through the activity's support
 * FragmentManager.
 */
package com.selnerex.beauty.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v4.app.FragmentActivity;

import com.selnerex.beauty.pages.personal.view.ShareChooseWiFiDialog;
import com.selnerex.beauty.pages.wifi.model.ShowWiFiData;

public class DialogUtil {

    private static DialogUtil instance;

    private DialogUtil() {
    }

    /**
     * synchronized so that two threads calling it first at the same time still share one instance.
     */
    public static synchronized DialogUtil getInstance() {
        if (instance == null) {
            instance = new DialogUtil();
        }
        return instance;
    }

    /**
     * Tells the user that sharing cannot start yet: no location has been found or the scan has
     * found no WiFi.
     */
    public void showWifiNotReadyDialog(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("WiFi信息尚未准备好（正在定位或扫描附近WiFi），请稍后再试");
        // A null listener leaves the button with its default action, which closes the dialog.
        builder.setPositiveButton("确定", null);
        builder.create().show();
    }

    /**
     * Opens the chooser over the scanned WiFi list with wifi marked as selected.
     */
    public void showChooseWiFiDialog(FragmentActivity activity, ShowWiFiData wifi,
            ShareChooseWiFiDialog.OnShareChooseWiFiDialogListener listener) {
        ShareChooseWiFiDialog dialog = ShareChooseWiFiDialog.getInstance(activity, wifi, listener);
        // ShareChooseWiFiDialog.getInstance may give null; then nothing is shown and the listener
        // is never called.
        if (dialog != null) {
            // The simple class name serves as the fragment tag, under which the FragmentManager
            // can find the shown dialog.
            dialog.show(activity.getSupportFragmentManager(), ShareChooseWiFiDialog.class.getSimpleName());
        }
    }
}
