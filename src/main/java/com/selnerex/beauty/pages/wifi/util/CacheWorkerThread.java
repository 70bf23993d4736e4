/*
 * Worker loop for a ThreadPoolExecutorCache. Each pass takes one Runnable from the cache's
 * taskQueue and runs it. When keepAliveTime is positive the take waits up to that many
 * milliseconds; otherwise it does not wait at all. An empty take, or shutdownRequested seen at the
 * top of the loop, ends the thread after it removes itself from the cache's workers set. That set
 * is also the lock, and notifyAll on it fires once the last worker leaves. getTask lets other
 * threads see the task this worker is running.
 */
package com.selnerex.beauty.pages.wifi.util;

import java.util.concurrent.TimeUnit;

final class CacheWorkerThread extends Thread
{
    final ThreadPoolExecutorCache cache;
    private Runnable task;
    
    CacheWorkerThread(final ThreadPoolExecutorCache cache) {
        this.cache = cache;
    }
    
    CacheWorkerThread(final ThreadPoolExecutorCache cache, final String name) {
        super(name);
        this.cache = cache;
    }
    
    @Override
    public void run() {
        while (!this.cache.shutdownRequested) {
            try {
                // Clears any interrupt left over from the previous task, so that it can't make the
                // next timed poll throw at once.
                Thread.interrupted();
                if (this.cache.keepAliveTime > 0L) {
                    this.task = this.cache.taskQueue.poll(this.cache.keepAliveTime, TimeUnit.MILLISECONDS);
                }
                else {
                    this.task = this.cache.taskQueue.poll();
                }
                if (this.task != null) {
                    // A task that throws ends only itself, so this worker stays registered and
                    // keeps taking tasks.
                    try {
                        this.task.run();
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                    this.task = null;
                }
                else {
                    // No more work: unregister this worker and wake up waiters once all are gone
                    synchronized (this.cache.workers) {
                        this.cache.workers.remove(this);
                        if (this.cache.workers.isEmpty()) {
                            this.cache.workers.notifyAll();
                        }
                    }
                    return;
                }
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        synchronized (this.cache.workers) {
            this.cache.workers.remove(this);
            if (this.cache.workers.isEmpty()) {
                this.cache.workers.notifyAll();
            }
        }
    }
    
    final Runnable getTask() {
        return this.task;
    }
}
