/*
 * BroadcastReceiver that, on every broadcast it receives, looks up the active network through
 * ConnectivityManager and passes it to each registered listener. The listener list and its lock
 * are static, so every receiver instance shares one registry, and adding, removing and notifying
 * all synchronize on that lock.
 */
package com.selnerex.common.http;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

public class NetworkStateObserver extends BroadcastReceiver {

	public static interface NetworkStateListener {
		public void onNetworkStateChanged(NetworkInfo ni);
	}

	/**
	 * Zero-length array used only as a monitor; every access to listeners synchronizes on it.
	 */
	private static Integer[] lock = new Integer[0];

	private static NetworkStateObserver instance = null;

	private static List<NetworkStateListener> listeners = new ArrayList<NetworkStateListener>();

	@Override
	public void onReceive(Context context, Intent intent) {
		notifyListeners(getNetworkInfo(context));
	}

	public static void addListener(NetworkStateListener listener) {
		synchronized (lock) {
			listeners.add(listener);
		}
	}

	public static void removeListener(NetworkStateListener listener) {
		synchronized (lock) {
			listeners.remove(listener);
		}
	}

	private void notifyListeners(NetworkInfo ni) {
		synchronized (lock) {
			// Callbacks run while the lock is held; a callback must not add or remove listeners,
			// since changing the list during this loop throws ConcurrentModificationException.
			// Null entries are skipped.
			for (NetworkStateListener listener : listeners) {
				if (listener != null) {
					listener.onNetworkStateChanged(ni);
				}
			}
		}
	}

	/**
	 * Returns null for a null context; otherwise returns getActiveNetworkInfo's result, which is
	 * null when no network is active.
	 */
	public static NetworkInfo getNetworkInfo(Context context) {
		if (context == null) {
			return null;
		}
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return connectivityManager.getActiveNetworkInfo();
	}
}
