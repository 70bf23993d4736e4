/*
 * Runs tasks on a pooled executor whose work queue holds at most 20 pending tasks, and wraps each
 * task in a ThrottledRunnable that receives this object. The period and the last-run time are
 * package-visible fields, and lastRunTime starts at construction time.
 */
package com.selnerex.beauty.pages.wifi.util;

import java.util.concurrent.LinkedBlockingQueue;

public class BackGroundThreadExecutor {

    static final String TAG = BackGroundThreadExecutor.class.getSimpleName();
    final long periodMillis;
    boolean running = false;

    private final ThreadPoolExecutorCache executor;
    long lastRunTime;

    public BackGroundThreadExecutor(long period) {
        this.periodMillis = period;

        lastRunTime = System.currentTimeMillis();


        LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<>(20);
        executor = new ThreadPoolExecutorCache(20, queue, 3000, "RestrictGivenPeriodExecutor");
    }

    public void execute(final Runnable runnable) {
        try {
            // A task rejected with IllegalStateException is dropped without notice to the caller.
            this.executor.execute(new ThrottledRunnable(this, runnable));
        } catch (IllegalStateException e) {

        }
    }
}
