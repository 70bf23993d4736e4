/*
 * Pings each host address from .2 to .255 under the local prefix on a background thread, then
 * calls the activity's startApScan on the main thread. Runtime.exec starts each ping process and
 * returns without waiting, so the loop can end before the pings do.
 */
package com.selnerex.beauty.pages.wifi.activity;

import com.selnerex.beauty.pages.wifi.EBWiFiManager;
import com.selnerex.beauty.util.LoginLog;
import android.os.AsyncTask;

import java.io.IOException;

class SubnetScanTask extends AsyncTask {
    final WiFiClientManagerActivity activity;

    SubnetScanTask(WiFiClientManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        String ipPrefix = EBWiFiManager.getInstance().getIpPrefix();
        LoginLog.log("start scan ");
        // Ping each host address of the local subnet
        for (int k = 2; k < 256; k++) {
            String ip = ipPrefix + k;
            try {
                // Uses -c 1 for one echo request and -w 3 for a 3-second limit; an IOException is
                // printed and the loop goes on.
                Runtime.getRuntime().exec(
                        "ping -c 1 -w 3 " + ip);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        LoginLog.log("scanFinished");
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Object object) {
        super.onPostExecute(object);
        activity.startApScan();
    }
}
