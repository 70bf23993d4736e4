/*
 * Static Wi-Fi helpers. They map scan capability strings to a SecurityType, a strength value to
 * one of five signal icons and a speed value to a quality label. They also report whether Wi-Fi is
 * on and remove surrounding quotes from a string.
 */
package com.selnerex.beauty.pages.wifi.util;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.selnerex.beauty.R;
import com.selnerex.beauty.application.WifiApplication;

public class WifiUtil {

	/**
	 * The checks run in order, so WEP wins over everything else and EAP wins over PSK.
	 * "[WPA2-EAP-CCMP]" gives EAP, and "[WPA-PSK-TKIP][WPA2-PSK-CCMP]" gives WPA_WPA2.
	 * "[WPA2-PSK-CCMP]" gives WPA2 because it lacks "WPA-PSK". Anything matching none of these,
	 * such as "[ESS]", stays NONE.
	 */
	public static SecurityType getSecurityType(String scanResultCapabilities) {

        SecurityType type = SecurityType.NONE;

        if (TextUtils.isEmpty(scanResultCapabilities)) {

            type = SecurityType.NONE;

        } else if (scanResultCapabilities.contains("WEP")) {

            type = SecurityType.WEP;

        } else if (scanResultCapabilities.contains("EAP")) {

            type = SecurityType.EAP;

        } else {

            boolean WPA = scanResultCapabilities.contains("WPA-PSK");
            boolean WPA2 = scanResultCapabilities.contains("WPA2-PSK");

            if (WPA && WPA2) {

                type = SecurityType.WPA_WPA2;

            } else if (WPA) {

                type = SecurityType.WPA;

            } else if (WPA2) {

                type = SecurityType.WPA2;
            }
        }
        return type;
	}

    public static int getSignalIconRes(int strength) {

        int result = R.drawable.wifi_signal_1;

        // The upper bounds are inclusive. Values of 10 or less, negatives included, give icon 1,
        // 45 gives icon 3, and 91 or more gives icon 5.
        if (strength <= 10) {
            result = R.drawable.wifi_signal_1;
        } else if (strength <= 30) {
            result = R.drawable.wifi_signal_2;
        } else if (strength <= 60) {
            result = R.drawable.wifi_signal_3;
        } else if (strength <= 90) {
            result = R.drawable.wifi_signal_4;
        } else {
            result = R.drawable.wifi_signal_5;
        }

        return result;
    }

    public static String getSpeedText(Context context, long unitSize) {
        String result = "";
        // The lower bounds are inclusive: 250 falls in the normal band, and 500 or more is
        // perfect.
        if (unitSize < 100) {
            result = context.getResources().getString(R.string.network_net);
        } else if (unitSize < 300) {
            result = context.getResources().getString(R.string.network_normal);
        } else if (unitSize < 500) {
            result = context.getResources().getString(R.string.network_good);
        } else {
            result = context.getResources().getString(R.string.network_perfect);
        }
        return result;
    }

    /**
     * @return true: on , false : off
     */
    public static boolean isWifiEnabled() {

        boolean result = false;

        WifiManager wifiManager = (WifiManager) WifiApplication.getAppContext().getSystemService(Context.WIFI_SERVICE);

        // When no WifiManager is available, Wi-Fi reads as off.
        if (wifiManager != null) {
            result = wifiManager.isWifiEnabled();
        }

        return result;
    }

    /**
     * Remove first and last double quote from a string, if both exist.
     *
     * @param string
     * @return string that is unquoted if quoted.
     */
    public static String stripQuotes(String string) {

        if (string != null) {
            int length = string.length();
            // The length must be above 1, so a lone quote character is returned as it is.
            // "\"Home\"" becomes Home, while "\"Home" is left unchanged.
            if ((length > 1) && (string.charAt(0) == '"') && (string.charAt(length - 1) == '"')) {
                return string.substring(1, length - 1);
            }
        }
        return string;
    }
}
