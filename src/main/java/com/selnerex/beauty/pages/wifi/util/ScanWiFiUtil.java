package com.selnerex.beauty.pages.wifi.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

public class ScanWiFiUtil {

	private static boolean scheduled = false;

	/**
	 * Starts periodic scans: an alarm starts ScanWifiService now and then every interval
	 * milliseconds. Does nothing while the alarm is already set.
	 */
	public static void startScanning(Context context, long interval) {
		if (scheduled) {
			return;
		}
		scheduled = true;
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		// The same component, action and request code as cancelServiceAlarm uses.
		Intent intent = new Intent(context, ScanWifiService.class);
		intent.setAction("com.selnerex.beauty.pages.wifi.util.ScanWifiService");
		am.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(), interval,
				PendingIntent.getService(context, 0, intent,
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
	}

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
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
	}
}
