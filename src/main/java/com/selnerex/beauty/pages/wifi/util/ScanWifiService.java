/*
 * Runs on each alarm that ScanWiFiUtil schedules. It asks EBWiFiManager for a Wi-Fi scan, then
 * cancels the repeating alarm if the app has gone to the background.
 */
package com.selnerex.beauty.pages.wifi.util;

import android.app.IntentService;
import android.content.Intent;

import com.selnerex.beauty.pages.wifi.EBWiFiManager;
import com.selnerex.beauty.util.AppUtil;

public class ScanWifiService extends IntentService {

	public ScanWifiService() {
		super("ScanWifiService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		EBWiFiManager.getInstance().requestScan();

		if (AppUtil.isAppInBackground(getApplicationContext())) {
			ScanWiFiUtil.stopScanning(getApplicationContext());
		}

	}

}
