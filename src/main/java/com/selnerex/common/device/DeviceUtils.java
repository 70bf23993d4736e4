/*
 * Static device checks built on Build values, plus a dp-to-pixel conversion using the context's
 * display density.
 */
package com.selnerex.common.device;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

/**
 * 读取设备信息类
 */
public class DeviceUtils {

	/**
	 * Read once, when the class loads.
	 */
	public static String model = Build.MODEL.toLowerCase();

	public static String fingerprint = Build.FINGERPRINT.toLowerCase();

	public static boolean isMeizuMx() {
		// Requires a case-insensitive manufacturer match and a hardware name of mx.
		return isManufacturer("meizu") && Build.HARDWARE.equalsIgnoreCase("mx");
	}

	public static boolean isManufacturer(String manufacturer) {
		// Build.MANUFACTURER 为空时返回 false
		return !TextUtils.isEmpty(manufacturer) && !TextUtils.isEmpty(Build.MANUFACTURER) ? Build.MANUFACTURER
				.equalsIgnoreCase(manufacturer) : false;
	}

	public static int dipToPx(Context mContext, float dpValue) {
		final float scale = mContext.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncation rounds non-negative values to the nearest pixel: 10dp at
		// density 2.75 gives 27.5 + 0.5, which is 28.
		return (int) (dpValue * scale + 0.5f);
	}

}
