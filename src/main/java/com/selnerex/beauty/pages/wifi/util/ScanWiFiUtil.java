package com.selnerex.beauty.pages.wifi.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class ScanWiFiUtil {

	private static boolean scheduled = false;

	/**
	 * Stops periodic scans by cancelling the alarm that starts ScanWifiService.
	 */
	public static void stopScanning(Context context) {
		scheduled = false;
		cancelServiceAlarm(context, ScanWifiService.class,
				"com.selnerex.beauty.pages.wifi.util.ScanWifiService");
	}

	/**
	 * Retrieves a PendingIntent that will launch a service, and cancels it.
	 * 
	 * @param context
	 * @param service
	 *            The service class the alarm targets.
	 * @param name
	 *            The action set on the intent
	 */
	private static void cancelServiceAlarm(Context context, Class<?> service,
			String name) {
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		// Component, action and request code 0 must match the scheduled intent, or cancel finds no
		// PendingIntent to cancel.
		Intent intent = new Intent(context, service);
		intent.setAction(name);
		am.cancel(PendingIntent.getService(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT));
	}
}
