/*
 * Keeps two maps keyed by BSSID, scan results and passwords, and pushes the whole scan list into
 * the shadow WifiManager each time a network is added. play() compares the manager's enabled flag
 * with the last one it announced and broadcasts any change. It then answers the newest network the
 * app enabled, once only, by remembering it in answered. A network is joined only when the enabled
 * configuration's SSID matches a network in the air and its unquoted key equals that network's
 * stored password.
 */
package com.selnerex.beauty.pages.wifi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Pair;

import com.selnerex.beauty.util.ServiceConfigManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The phone's WiFi and location for the WiFi tests, played through Robolectric's own shadows: the
 * networks in the air (scan results) with their real passwords, a last known location, the WiFi
 * address (a loopback one, so the device sweep stays on this machine), and what the system does
 * when the app enables a network or switches WiFi on (connection info, supplicant and state
 * broadcasts). Call {@link #play()} while waiting, as the system would run beside the app.
 */
public final class WifiDevice {

    /** Near the Salon-WiFi merchant of wifi.json. */
    public static final double LATI = 39.91000;
    /**
     * Both coordinates form the GPS last known location. The tests compare LATI, as text, with the
     * latitude the app reports.
     */
    public static final double LNG = 116.39750;

    public final Application app = RuntimeEnvironment.getApplication();
    /**
     * Its shadow holds the scan results, saved configurations, last enabled network and connection
     * info that the methods below set and read.
     */
    public final WifiManager wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
    /** BSSID to its scan result and real password ("" for an open network). */
    private final Map<String, ScanResult> air = new LinkedHashMap<>();
    /**
     * Keyed like air, with "" for an open network.
     */
    private final Map<String, String> passwords = new LinkedHashMap<>();
    /**
     * The enabled network already answered, compared by identity with what the shadow returns, so
     * the same enable is not answered twice.
     */
    private Pair<Integer, Boolean> answered;
    /**
     * The WiFi state last announced, so play() broadcasts only a change.
     */
    private boolean enabled;

    /** WiFi on and not connected, a loopback address, the location known, the guide seen. */
    public WifiDevice() {
        wifiManager.setWifiEnabled(true);
        // Mirrors the switch, so the first play() sends no state broadcast.
        enabled = true;
        WifiInfo info = ShadowWifiInfo.newInstance();
        try {
            // A loopback address keeps the app's subnet on this machine; address() reads it back.
            shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
        } catch (UnknownHostException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(wifiManager).setConnectionInfo(info);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(LATI);
        location.setLongitude(LNG);
        location.setTime(System.currentTimeMillis());
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        ServiceConfigManager.getInstance(app).setGuideShown(true);
    }

    /** A network in the air; the scan results list them in the order added. */
    public WifiDevice network(String ssid, String bssid, String capabilities, int level, String password) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.BSSID = bssid;
        result.capabilities = capabilities;
        result.level = level;
        air.put(bssid, result);
        passwords.put(bssid, password);
        // Adding an existing BSSID again replaces its entry but keeps its place in the
        // LinkedHashMap. The full list is pushed each time, so the shadow always holds every
        // network.
        shadowOf(wifiManager).setScanResults(new ArrayList<>(air.values()));
        return this;
    }

    /** A network the phone has saved, with the password it was saved with. */
    public void saved(String ssid, String password) {
        WifiConfiguration config = new WifiConfiguration();
        // Configurations hold SSID and key in double quotes, the form play() strips again.
        config.SSID = "\"" + ssid + "\"";
        config.preSharedKey = "\"" + password + "\"";
        wifiManager.addNetwork(config);
    }

    /** The phone is on this network of the air already, as when the app starts. */
    public void joined(String bssid) {
        WifiInfo info = wifiManager.getConnectionInfo();
        // Edits the current connection info in place. The BSSID must have been added with
        // network() first, or air.get returns null and this throws.
        shadowOf(info).setSSID(air.get(bssid).SSID);
        shadowOf(info).setBSSID(bssid);
    }

    /** WiFi switched off, as the user does in the system settings. */
    public void switchOff() {
        wifiManager.setWifiEnabled(false);
        // Plays at once, so the app receives the WiFi-disabled broadcast.
        play();
    }

    /** The WiFi address the app reads, as text. */
    public String address() {
        int ip = wifiManager.getConnectionInfo().getIpAddress();
        return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
    }

    /**
     * What the system does beside the app: announces a WiFi switched on or off, and answers a
     * network the app enabled: with the right key (none for an open network) the phone joins it
     * and the supplicant reports COMPLETED; with a wrong one it reports an authentication failure.
     * Returns true so it can stand in a waitFor condition.
     */
    public boolean play() {
        // Broadcasts only when the switch changed since the last play().
        if (wifiManager.isWifiEnabled() != enabled) {
            enabled = wifiManager.isWifiEnabled();
            app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE,
                    enabled ? WifiManager.WIFI_STATE_ENABLED : WifiManager.WIFI_STATE_DISABLED));
        }
        Pair<Integer, Boolean> last = shadowOf(wifiManager).getLastEnabledNetwork();
        // With nothing enabled or the same enable already answered, there is nothing to do, but
        // the method still returns true for waitFor.
        if (last == null || last == answered) {
            return true;
        }
        answered = last;
        WifiConfiguration config = shadowOf(wifiManager).getWifiConfiguration(last.first);
        // Strips the quotes around the stored SSID, so it expects the app to have quoted it.
        String ssid = config.SSID.substring(1, config.SSID.length() - 1);
        ScanResult network = null;
        // The first network in the air with this SSID wins, so when two BSSIDs share a name, the
        // one added earlier is joined.
        for (ScanResult result : air.values()) {
            if (result.SSID.equals(ssid)) {
                network = result;
                break;
            }
        }
        // An open network's configuration carries no key and counts as "", matching the "" stored
        // for open networks.
        String key = config.preSharedKey == null ? "" : config.preSharedKey.substring(1, config.preSharedKey.length() - 1);
        Intent supplicant = new Intent(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        // An unknown SSID and a wrong key both end as an authentication failure.
        if (network != null && passwords.get(network.BSSID).equals(key)) {
            WifiInfo info = wifiManager.getConnectionInfo();
            shadowOf(info).setSSID(ssid);
            shadowOf(info).setBSSID(network.BSSID);
            // The network id ties the connection info to the configuration the app enabled.
            shadowOf(info).setNetworkId(last.first);
            shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
            supplicant.putExtra(WifiManager.EXTRA_NEW_STATE, (android.os.Parcelable) SupplicantState.COMPLETED);
        } else {
            supplicant.putExtra(WifiManager.EXTRA_NEW_STATE, (android.os.Parcelable) SupplicantState.DISCONNECTED);
            supplicant.putExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, WifiManager.ERROR_AUTHENTICATING);
        }
        app.sendBroadcast(supplicant);
        return true;
    }
}
