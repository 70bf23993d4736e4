/*
 * Static helpers that read the running app's device environment from Android system services and
 * Build constants. Only getAndroidId keeps state between calls, a static cache; the other methods
 * recompute their result each time.
 */
package com.selnerex.common.device;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.net.URLEncoder;
import java.util.Locale;

/**
 * 获取APP环境信息类
 */
public class AppEnvUtils {

	private static final String TAG = AppEnvUtils.class.getSimpleName();

	/**
	 * Shared cache; stays null until a lookup returns a non-null value.
	 */
	private static String androidId;

	private static Locale locale = null;

	/**
	 * 获取 ANDROID_ID，首次读取后缓存
	 */
	public static String getAndroidId(Context mContext) {
		if (androidId != null) {
			return androidId;
		}
		// A null result is not cached, so the next call queries the content resolver again.
		androidId = Settings.System.getString(mContext.getContentResolver(), "android_id");
		return androidId;
	}

	public static String getModel() {
		return Build.MODEL;
	}

	/**
	 * Obtain Build.BRAND after encoding
	 */
	public static String getEncodedBrand() {
		try {
			// Encodes for a URL query, so a space becomes '+'; any failure returns an empty string
			// instead of throwing.
			return URLEncoder.encode(Build.BRAND, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Obtain Build.MODEL after encoding
	 */
	public static String getEncodedModel() {
		try {
			return URLEncoder.encode(Build.MODEL, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	public static int getScreenWidth(Context c) {
		// Stays 0 when the window manager or the default display is unavailable.
		int screenWidth = 0;
		WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
		if (wm != null) {
			Display display = wm.getDefaultDisplay();
			if (display != null) {
				DisplayMetrics metrics = new DisplayMetrics();
				display.getMetrics(metrics);
				// Uses the shorter side, so the result is the same in either orientation:
				// 1080x1920 and 1920x1080 both give 1080.
				screenWidth = metrics.widthPixels > metrics.heightPixels ? metrics.heightPixels : metrics.widthPixels;
			}
		}
		return screenWidth;
	}
}
