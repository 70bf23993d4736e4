/*
 * Receives the outcome of connecting to the chosen WiFi. On success, the selected network is
 * converted, saved and reported as attempt 1; on failure, a toast is shown and the loading dialog
 * is closed.
 */
package com.selnerex.beauty.pages.personal.sharewifi.activity;

import com.selnerex.beauty.R;
import com.selnerex.beauty.pages.wifi.EBWiFiManager.ConnectWiFiListener;
import com.selnerex.beauty.pages.wifi.model.LinkedWiFi;
import com.selnerex.beauty.util.CustomToast;
import com.selnerex.beauty.util.LoginDataHelper;
import com.selnerex.beauty.util.LoginLog;

class WifiConnectListener implements ConnectWiFiListener {

	final ShareWifiActivity activity;

	WifiConnectListener(ShareWifiActivity activity) {
		this.activity = activity;
	}
	
	// 连接成功
	@Override
	public void onConnectSuccess() {
		LoginLog.log( "onConnectSuccess" );
		LinkedWiFi wifi = LoginDataHelper.getInstance().toLinkedWiFi(
				activity.mCurrentSelectWiFi );
		LoginDataHelper.getInstance().saveLinkedWiFi( wifi );
		// Count 1 marks the first report; the activity's retries increase it from there.
		activity.reportLinkedWiFi( wifi, 1 );
	}

	// 连接失败
	@Override
	public void onConnectFailure() {
		LoginLog.log( "onConnectFail" );
		CustomToast.show(activity.getString( R.string.share_wifi_phase_fail ));
		activity.dismissLoadingDialog();
	}

}
