/*
 * Two ways to get a Runnable onto the main looper: always queued, or run inline when already on
 * it.
 */
package com.selnerex.common.run;

import android.os.Handler;
import android.os.Looper;

/**
 * Hands work to the main (UI) thread.
 */
public class MainThreadHandler {

	private MainThreadHandler() {
	}

	/**
	 * Queues the runnable on the main thread, even when called from it.
	 */
	public static void post(Runnable runnable) {
		// Each call makes a new Handler, but all of them feed the same main queue, so posts run in
		// the order they were made.
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	/**
	 * Runs the runnable at once when called on the main thread, otherwise queues it there.
	 */
	public static void runOnMainThread(Runnable runnable) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			runnable.run();
		} else {
			post(runnable);
		}
	}
}
