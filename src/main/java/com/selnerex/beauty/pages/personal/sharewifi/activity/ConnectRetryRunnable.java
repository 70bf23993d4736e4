/*
 * Delayed task that re-sends the share report for the event's WiFi. It raises the event's attempt
 * count by one first, so each retry reports its own number.
 */
package com.selnerex.beauty.pages.personal.sharewifi.activity;

import com.selnerex.beauty.pages.personal.sharewifi.event.ShareWiFiSelfEvent;

// 重试5次连接
class ConnectRetryRunnable implements Runnable {

	final ShareWifiActivity activity;
	
	final ShareWiFiSelfEvent event;
	
	ConnectRetryRunnable(ShareWifiActivity activity, ShareWiFiSelfEvent event) {
		this.activity = activity;
		this.event = event;
	}
	
	@Override
	public void run() {
		activity.reportLinkedWiFi(event.wifi, ++event.count);
	}

}
