/*
 * Wraps a task so that runs through one BackGroundThreadExecutor start at least periodMillis
 * apart. It uses the lastRunTime stored on that executor, which every wrapper of that executor
 * shares. The thread is switched to background priority before anything else.
 */
package com.selnerex.beauty.pages.wifi.util;

import android.os.Process;
import android.util.Log;

class ThrottledRunnable implements Runnable {

    final BackGroundThreadExecutor executor;
    private final int minIntervalMs;
    private final Runnable task;

    ThrottledRunnable(BackGroundThreadExecutor executor, Runnable task) {
        this.executor = executor;
        this.minIntervalMs = 20;
        this.task = task;
    }

    @Override
    public void run() {

        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

        try {

            long currentTime = System.currentTimeMillis();
            // For example, a period of 100 ms with the last run 30 ms ago gives a 70 ms sleep. An
            // interrupt during the sleep skips the task.
            if (currentTime - executor.lastRunTime < executor.periodMillis) {

                Thread.sleep(executor.periodMillis - (currentTime - executor.lastRunTime));
            }

            executor.lastRunTime = System.currentTimeMillis();
            task.run();

        } catch (InterruptedException e) {
            if (executor.running) {
                Log.d(BackGroundThreadExecutor.TAG, "executor has been closed");
            }
        }
    }

}
