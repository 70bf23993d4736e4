/*
 * Lists devices on the local network from the kernel ARP table, looks up their host names in the
 * background, and can switch off the device's Wi-Fi hotspot. Results travel through EventBus:
 * scanClients posts the whole list as a GetDeviceListEvent, and fetchHostNames leads to one
 * WiFiAddDeviceEvent per device as each lookup ends. Hotspot control goes through WifiManager
 * methods reached by reflection. The manager is a lazily created singleton that holds a
 * WifiManager taken from the application context.
 */
package com.selnerex.beauty.pages.wifi.util;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.selnerex.beauty.application.WifiApplication;
import com.selnerex.beauty.pages.wifi.event.GetDeviceListEvent;
import com.selnerex.beauty.pages.wifi.event.WiFiAddDeviceEvent;
import com.selnerex.beauty.util.HttpProcessManager;
import com.selnerex.beauty.util.LoginLog;

import de.greenrobot.event.EventBus;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class EBWiFiAPManager {

    /**
     * Volatile so that the double-checked locking in getInstance does not hand out a half-built
     * instance.
     */
    public static volatile EBWiFiAPManager instance = null;
    private WifiManager wifiManager;

    private void init() {
    }

    private EBWiFiAPManager() {
        init();
        wifiManager = (WifiManager) WifiApplication.getContext().getSystemService(Context.WIFI_SERVICE);

    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static EBWiFiAPManager getInstance() {
        if (instance == null) {
            synchronized (EBWiFiAPManager.class) {
                if (instance == null) {
                    instance = new EBWiFiAPManager();
                }
            }
        }
        return instance;
    }

    /**
     * Reads the file on the calling thread. The list is posted even after a read error, so
     * subscribers may get a partial or empty list, but not null.
     */
    public void scanClients() {
        BufferedReader reader = null;
        ArrayList<ClientScanResult> result = null;
        try {
            result = new ArrayList<ClientScanResult>();
            reader = new BufferedReader(new FileReader("/proc/net/arp"));
            String line;

            while ((line = reader.readLine()) != null) {
                // Columns are split on runs of spaces: the IP is column 0 and the hardware address
                // is column 3. The header line splits into separate words, so its column 3 is
                // "type", which fails the MAC pattern below and is skipped.
                String[] segments = line.split(" +");
                if (segments == null || segments.length < 4) {
                    continue;
                }
                final String ip = segments[0];
                final String mac = segments[3];
                if (TextUtils.isEmpty(mac)) {
                    continue;
                }
                // The all-zero address of an entry not yet resolved is skipped.
                if (mac.equals("00:00:00:00:00:00")) {
                    continue;
                }
                // Each dot matches any character, so this only checks for six two-character
                // groups. Entries start as not the own device, with no host name, and reachable.
                if (mac.matches("..:..:..:..:..:..")) {
                    result.add(new ClientScanResult(false, ip, segments[3], null, true));
                } else {
                    continue;
                }
            }
        } catch (Exception e) {
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException ee) {
            }
        }
        EventBus.getDefault().post(new GetDeviceListEvent(result));
    }

    /**
     * Starts one background host-name lookup per device. Each task carries max = size - 1 and its
     * own index. The gateway (x.x.x.1) is not looked up; its index is posted with no device.
     */
    public void fetchHostNames(ArrayList<ClientScanResult> result) {
        if (result == null || result.isEmpty()) return;
        // max is the last index, e.g. 2 for three devices, and each event carries it with the
        // device's own index.
        final int max = result.size() - 1;
        for (int i = 0; i < result.size(); i++) {
            final int currInd = i;
            final ClientScanResult current = result.get(currInd);
            final String ip = current.ip;
            // The length check guards the substring below against very short strings.
            if (!TextUtils.isEmpty(ip) && ip.length() > 6) {
                String ap = ip.substring(0, ip.length() - 2) + ".1";
                if (ip.equalsIgnoreCase(ap)) {
                    EventBus.getDefault().post(new WiFiAddDeviceEvent(null, max, currInd));
                    continue;
                }
            }
            // Each lookup runs on the shared background executor, so its event can arrive after
            // this method has returned.
            HttpProcessManager.getInstance().getBackGroundThreadExecutor().execute(new HostNameTask(this, current, max, currInd));
        }
    }

    /**
     * Turns the hotspot off, waits up to about five seconds for the state to change, then turns
     * Wi-Fi back on.
     */
    public void stopWifiAp() {
        toggleWifiAp(false);
    }

    /**
     * Returns the hotspot state read right after the reflective toggle call, or -1 if any
     * reflective step failed. Only stopWifiAp calls it, with enabled false.
     */
    private int toggleWifiAp(boolean enabled) {
        int state = -1;
        if (enabled) { // disable WiFi
            if (wifiManager.getConnectionInfo() != null) {
                wifiManager.setWifiEnabled(false);
                try {
                    Thread.sleep(1500);
                } catch (Exception e) {
                }
            }
        }

        try {
            String ssid = null;
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                // getSSID gives the name in double quotes, so the first and last characters are
                // cut: a value of "Home" with its surrounding quotes becomes Home. An SSID of "0x"
                // is treated as none.
                ssid = wifiInfo.getSSID();
                if (!TextUtils.isEmpty(ssid)) {
                    if (ssid.equalsIgnoreCase("0x")) {
                        ssid = null;
                    } else {
                        ssid = ssid.substring(1, ssid.length() - 1);
                    }
                }
            }
            Method method = wifiManager.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
            WifiConfiguration netConfig = new WifiConfiguration();
            netConfig.SSID = ssid;
            // The hotspot call is made with false as its second argument.
            method.invoke(wifiManager, netConfig, false);
            Method state_method = wifiManager.getClass().getMethod("getWifiApState");
            state = (Integer) state_method.invoke(wifiManager);
        } catch (Exception e) {
            LoginLog.log("e = " + e);
        }
        if (!enabled) { // disable AP
            // Polls at most 10 times, 500 ms apart, while the state reads 0, 3 or 4. A failed read
            // gives -1 and ends the wait at once, and Wi-Fi is switched on afterwards whether or
            // not the state changed.
            int count = 10;
            while (count > 0 && (getWifiApState() == 0 || getWifiApState() == 3 || getWifiApState() == 4)) {
                try {
                    Thread.sleep(500);
                    count--;
                } catch (Exception e) {
                }
            }
            wifiManager.setWifiEnabled(true);
        } else if (enabled) { // enable AP
            // The same bounded wait, here while the state reads 2, 1 or 4.
            int count = 10;
            while (count > 0 && (getWifiApState() == 2 || getWifiApState() == 1 || getWifiApState() == 4)) {
                try {
                    Thread.sleep(500);
                    count--;
                } catch (Exception e) {
                }
            }
        }
        return state;
    }

    /**
     * Looks up and calls the state method by reflection on each call, and returns -1 if the method
     * is missing or fails.
     */
    private int getWifiApState() {
        int state = -1;
        try {
            Method state_method = wifiManager.getClass().getMethod("getWifiApState");
            state = (Integer) state_method.invoke(wifiManager);
        } catch (Exception e) {
            LoginLog.log("getWifiAPState e = " + e);
        }
        return state;
    }

    /**
     * Fills in one device's host name and reports it with its index and the last index. The
     * ClientScanResult object is the one held in the list given to fetchHostNames, so that list
     * sees the name too.
     */
    static class HostNameTask implements Runnable {
        final EBWiFiAPManager manager;
        final ClientScanResult result;
        final int lastIndex;
        final int index;

        HostNameTask(final EBWiFiAPManager manager, final ClientScanResult result, final int lastIndex, final int index) {
            this.manager = manager;
            this.result = result;
            this.lastIndex = lastIndex;
            this.index = index;
        }

        @Override
        public void run() {
            result.hostName = UdpGetClientMacAddr.getInstance().resolveHostName(result.ip);
            EventBus.getDefault().post(new WiFiAddDeviceEvent(result, lastIndex, index));
        }
    }
}
