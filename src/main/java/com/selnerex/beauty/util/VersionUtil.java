/*
 * Thin pass-throughs to AppUtil for the version name and code, plus one call that shows the update
 * dialog for a version model.
 */
package com.selnerex.beauty.util;

import android.app.Activity;
import android.content.Context;

import com.selnerex.beauty.pages.login.model.RespVersionModel;
import com.selnerex.beauty.pages.login.view.UpdateDialog;

public class VersionUtil {

    private VersionUtil() {
    }

    /**
     * The app's versionName, or null when the package lookup fails.
     */
    public static String getVersionName(Context context) {
        return AppUtil.getVersionName(context);
    }

    /**
     * The app's versionCode, or 0 when the package lookup fails.
     */
    public static int getVersionCode(Context context) {
        return AppUtil.getVersionCode();
    }

    /**
     * Shows the update dialog (download link, ignore) for the newer version in model.
     */
    public static void showUpdateDialog(RespVersionModel model, Activity activity) {
        // The dialog goes through the activity's platform fragment manager, tagged with its simple
        // class name.
        UpdateDialog.newInstance(model).show(activity.getFragmentManager(), UpdateDialog.class.getSimpleName());
    }
}
