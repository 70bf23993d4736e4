/*
 * Appends timestamped lines to a log file through LogFileStorage; log uses the fixed tag "EBLog",
 * while writeLog takes any tag.
 */
package com.selnerex.beauty.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.selnerex.beauty.application.WifiApplication;
import com.selnerex.common.crash.LogFileStorage;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LoginLog {

    private static boolean enabled = true;
    private static String tag = "EBLog";

    public static void writeLog(String tag, String msg) {
        // Nothing is written while logging is disabled or when the message is null or empty.
        if (enabled && !TextUtils.isEmpty(msg)) {

            @SuppressLint("SimpleDateFormat")
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = new Date(System.currentTimeMillis());
            String dateStr = sdf.format(date);
            // Each line is prefixed with local time to the second in yyyy-MM-dd HH:mm:ss form and
            // ends with a newline.
            String body = dateStr + " " + msg + "\n";

            LogFileStorage.getInstance(WifiApplication.getInstance()).saveLog(tag, body, true);
        }
    }

    public static void log(String msg) {
        writeLog(tag, msg);
    }
}
