/*
 * Collects small helpers: finding this device's IPv4 address, formatting distances and speeds for
 * display, and choosing where to save files. getSaveDir falls back to getStoragePath whenever
 * external storage is not mounted or cannot be reached. The formatters use Locale.US, so the
 * decimal point is always '.' whatever the device's language.
 */
package com.selnerex.beauty.util;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Locale;

public class NormalTools {

    private NormalTools() {
    }

    /**
     * The first IPv4 address of an interface that is up and not loopback, or null when there is
     * none.
     */
    public static String getLocalIpAddress(Context context) {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // getNetworkInterfaces returns null when no interfaces are found, hence the check.
            while (interfaces != null && interfaces.hasMoreElements()) {
                NetworkInterface networkInterface = interfaces.nextElement();
                // Skipping interfaces that are down or loopback leaves out stale addresses and
                // 127.0.0.1.
                if (!networkInterface.isUp() || networkInterface.isLoopback()) {
                    continue;
                }
                Enumeration<InetAddress> addresses = networkInterface.getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    // IPv6 addresses are passed over. The first IPv4 address in enumeration order
                    // wins, so with both WiFi and mobile data up the result depends on that order.
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 距离（米）：不足 1 公里显示 "850m"，否则显示 "1.2km"。
     */
    public static String formatDistance(float meters) {
        if (meters < 1000) {
            // The cast drops the fraction: 999.9 gives "999m", while exactly 1000 already takes
            // the kilometre branch and gives "1.0km".
            return (int) meters + "m";
        }
        // One decimal, rounded: 1500 gives "1.5km" and 12345 gives "12.3km".
        return String.format(Locale.US, "%.1fkm", meters / 1000f);
    }

    /**
     * 速度（KB/s）：不足 1024 显示 "512KB/s"，否则显示 "1.5MB/s"。
     */
    public static String formatSpeed(long kbPerSecond) {
        if (kbPerSecond < 1024) {
            return kbPerSecond + "KB/s";
        }
        // 1536 gives "1.5MB/s"; 1024 itself gives "1.0MB/s".
        return String.format(Locale.US, "%.1fMB/s", kbPerSecond / 1024f);
    }

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean isSdcardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * The app's own files directory.
     */
    public static String getStoragePath(Activity activity) {
        return activity.getFilesDir().getAbsolutePath();
    }

    /**
     * Where saved images go: the app's external files directory when the SD card is there,
     * otherwise its own files directory.
     */
    public static String getSaveDir(Activity activity) {
        if (isSdcardAvailable()) {
            File dir = activity.getExternalFilesDir(null);
            // getExternalFilesDir can return null when storage is not ready even though the state
            // says mounted, and then the internal directory is used too.
            if (dir != null) {
                return dir.getAbsolutePath();
            }
        }
        return getStoragePath(activity);
    }
}
