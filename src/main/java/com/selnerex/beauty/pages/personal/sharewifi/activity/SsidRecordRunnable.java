package com.selnerex.beauty.pages.personal.sharewifi.activity;

import com.selnerex.beauty.statistics.StatisticsUtil;

/**
 * Task handed to the statistics executor that passes one shared SSID to
 * StatisticsUtil.reportWifiShare.
 */
class SsidRecordRunnable implements Runnable {

	final ShareWifiActivity activity;
	
	final String ssid;
	
	SsidRecordRunnable(ShareWifiActivity activity, String ssid) {
		this.activity = activity;
		this.ssid = ssid;
	}
	
	@Override
	public void run() {
		StatisticsUtil.getInstance().reportWifiShare( ssid );
	}

}
