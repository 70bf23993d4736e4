package com.selnerex.beauty.pages.wifi.util;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Future whose result is handed over once through a one-count latch; isDone turns true only after
 * setResult has counted it down.
 */
final class CacheFutureTask<T> implements Future<T>
{
    final ThreadPoolExecutorCache cache;
    private final CountDownLatch latch;
    private boolean cancelled;
    private Runnable task;
    private T result;
    
    CacheFutureTask(final ThreadPoolExecutorCache cache) {
        this.cache = cache;
        this.latch = new CountDownLatch(1);
    }
    
    void setTask(final Runnable task) {
        this.task = task;
    }
    
    @Override
    public boolean cancel(final boolean mayInterruptIfRunning) {
        // Cancelling is delegated to the cache for the stored task, and isCancelled reports the
        // outcome of the last such call.
        return this.cancelled = this.cache.cancelTask(this.task, mayInterruptIfRunning);
    }
    
    @Override
    public boolean isCancelled() {
        return this.cancelled;
    }
    
    @Override
    public boolean isDone() {
        return this.latch.getCount() == 0L;
    }
    
    @Override
    public T get() throws InterruptedException {
        // Blocks until setResult has run; a task that stored null still returns null here.
        this.latch.await();
        return this.result;
    }
    
    @Override
    public T get(final long timeout, final TimeUnit unit) throws InterruptedException {
        this.latch.await(timeout, unit);
        return this.result;
    }
    
    // Stores the result and releases every thread waiting in get()
    void setResult(final T result) {
        this.result = result;
        this.latch.countDown();
    }
}
