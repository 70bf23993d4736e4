/*
 * Button handler for the WiFi-off dialog that turns WiFi on through the activity's WifiManager,
 * whichever button index is passed.
 */
package com.selnerex.beauty.pages.personal.sharewifi.activity;

import android.content.DialogInterface;

class WifiEnableClickListener implements android.content.DialogInterface.OnClickListener {

	final ShareWifiActivity activity;

	WifiEnableClickListener(ShareWifiActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.mWiFiManager.setWifiEnabled( true );
	}

}
