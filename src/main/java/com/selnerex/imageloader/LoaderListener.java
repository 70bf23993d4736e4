/*
 * Callback pair for one load; ImageLoader calls one of the two for each load it runs.
 */
package com.selnerex.imageloader;

/**
 * Told how a load ended. Called on a loader thread, not the main thread.
 */
public interface LoaderListener<T> {

	void onLoadSuccess(KLoadContext<T> loadContext);

	void onLoadFailed(KLoadContext<T> loadContext, Exception exception);
}
